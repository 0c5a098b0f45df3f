package com.cytera.workwork.core;

import java.util.Calendar;

/**
 * An immutable time of day or duration, kept in whole seconds; hours are not wrapped at 24.
 */
public class Time {

	private final int totalSeconds;

	public Time(int hours, int minutes, int seconds) {
		this.totalSeconds = hours * 3600 + minutes * 60 + seconds;
	}

	public static Time fromSeconds(int seconds) {
		return new Time(0, 0, seconds);
	}

	public static Time from(Calendar calendar) {
		return new Time(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
	}

	/**
	 * Reads "h:mm:ss" or "h:mm"; returns null for text that is not a time.
	 */
	public static Time parse(String text) {
		String[] parts = text.trim().split(":");
		if(parts.length < 2 || parts.length > 3) {
			return null;
		}
		try {
			int hours = Integer.parseInt(parts[0]);
			int minutes = Integer.parseInt(parts[1]);
			int seconds = parts.length == 3 ? Integer.parseInt(parts[2]) : 0;
			if(hours < 0 || minutes < 0 || minutes > 59 || seconds < 0 || seconds > 59) {
				return null;
			}
			return new Time(hours, minutes, seconds);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public Time add(Time other) {
		return fromSeconds(totalSeconds + other.totalSeconds);
	}

	public Time subtract(Time other) {
		return fromSeconds(totalSeconds - other.totalSeconds);
	}

	public int getHours() {
		return totalSeconds / 3600;
	}

	public int getMinutes() {
		return totalSeconds / 60 % 60;
	}

	public int getSeconds() {
		return totalSeconds % 60;
	}

	public int getTotalSeconds() {
		return totalSeconds;
	}

	public int getTotalMinutes() {
		return totalSeconds / 60;
	}

	public boolean isLessThen(Time other) {
		return totalSeconds < other.totalSeconds;
	}

	/**
	 * The form DayStatusWriter writes: 1 h 5 min 9 s is 1:05:09.
	 */
	@Override
	public String toString() {
		return String.format("%d:%02d:%02d", getHours(), getMinutes(), getSeconds());
	}

}
