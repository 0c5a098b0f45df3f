/*
 * Parses the text that DayStatusWriter produces back into a DayStatus, taking the day's date from
 * the file name. A first loop reads "key: value" header lines until the "Working time per project"
 * line. A second loop then reads project names, each followed by its task lines, until the end of
 * the stream.
 */
package com.cytera.workwork.internal.core;

import com.cytera.workwork.core.IDayStatus;
import com.cytera.workwork.core.IDayStatusReader;
import com.cytera.workwork.core.Time;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DayStatusReader implements IDayStatusReader {

	/**
	 * Pattern for file names: a four-digit year, then a two-digit month and day.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	@Override
	public IDayStatus read(Reader reader, String filename) throws IOException {
		BufferedReader buf = new BufferedReader(reader);
		Calendar calendar = getCalendarFor(filename);
		// A name that does not parse as a date gives null instead of a status.
		if(calendar == null) {
			return null;
		}

		DayStatus status = new DayStatus(calendar);

		String line;
		while((line = buf.readLine()) != null) {
			// Only the first colon splits key from value, so a value such as 1:30:00 stays whole.
			int colon = line.indexOf(':');

			if(colon == -1) {
				// Keys and the section title are compared in lower case, so letter case in the
				// file does not matter.
				line = line.trim().toLowerCase();
				if("working time per project".equals(line)) {
					break;
				}
			} else {
				String name = line.substring(0, colon).trim().toLowerCase();
				String value = line.substring(colon + 1).trim();

				// Keys that are not recognised are skipped.
				if("current project".equals(name)) {
					status.getInfo().setProject(value);
				} else if("current task".equals(name)) {
					status.getInfo().setTask(value);
				} else if("has lunch".equals(name)) {
					if("no".equals(value)) {
						status.getInfo().setDoesntHaveLunch();
					} else {
						parseLunchTime(value, status.getInfo());
					}
				} else if("first activity".equals(name)) {
					status.setFirstRegisteredActivity(Time.parse(value));
				} else if("last activity".equals(name)) {
					status.setLastRegisteredActivity(Time.parse(value));
				} else if("computer turned on for".equals(name)) {
					status.setTotalTime(Time.parse(value));
				} else if("working time".equals(name)) {
					status.setActiveTime(Time.parse(value));
				}
			}
		}

		Project project = null;
		while((line = buf.readLine()) != null) {
			// The dashed underline below the section title is skipped before trimming, and task
			// lines begin with " - ".
			if(line.startsWith("---")) {
				continue;
			}

			line = line.trim();
			// A line without a leading dash starts a new project, and the previous project is
			// added only now, once all its tasks have been read.
			if(!line.startsWith("-")) {
				if(project != null) {
					status.getProjects().add(project);
				}
				project = new Project(line.trim());
			} else {
				int colon = getTaskColon(line);
				// Task lines with fewer than three colons are dropped.
				if(colon == -1) {
					continue;
				}

				String name = line.substring(0, colon).trim();
				if(name.startsWith("-")) {
					name = name.substring(1).trim();
				}
				String value = line.substring(colon + 1).trim();
				project.getActiveTimePerTask().put(name, Time.parse(value));
			}
		}
		// Adds the last project, since no later project line closes it.
		if(project != null) {
			status.getProjects().add(project);
		}

		return status;
	}

	/**
	 * Returns the third colon from the end, which separates the task name from an h:mm:ss time, so
	 * task names that contain colons stay whole. For " - a:b: 2:05:00" the last two colons belong
	 * to the time, and the colon after "b" is returned. With fewer than three colons, lastIndexOf
	 * gives -1.
	 */
	private int getTaskColon(String line) {
		int lastColon = line.lastIndexOf(':');
		if(lastColon == -1) {
			return -1;
		}

		int secondLastColon = line.lastIndexOf(':', lastColon - 1);
		if(secondLastColon == -1) {
			return -1;
		}

		return line.lastIndexOf(':', secondLastColon - 1);
	}

	static Calendar getCalendarFor(String filename) {
		if(filename.endsWith(".txt")) {
			filename = filename.substring(0, filename.length() - 4);
		}

		// Fields the pattern lacks, such as the time of day, come out as midnight in the default
		// time zone.
		GregorianCalendar calendar = new GregorianCalendar();
		try {
			calendar.setTime(dateFormat.parse(filename));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Parses "from A to B". For "from 12:35:00 to 13:55:00" it drops "from", splits at the first
	 * space to get "12:35:00", then drops "to" from the rest to get "13:55:00".
	 */
	private void parseLunchTime(String value, DayInfo info) {
		// from 12:35 to 13:55
		if(value.startsWith("from")) {
			value = value.substring(4).trim();
		}

		int space = value.indexOf(' ');
		Time from = Time.parse(value.substring(0, space));
		value = value.substring(space + 1).trim();
		if(value.startsWith("to")) {
			value = value.substring(2).trim();
		}
		Time to = Time.parse(value);

		info.setLunchTime(from, to);
	}

}
