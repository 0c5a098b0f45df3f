/*
 * Holds one day's record: a calendar fixed at construction, four times set through setters, and a
 * DayInfo and project set that are created here. The getters hand out those two objects
 * themselves, so callers fill the day in place, as DayFileTest does through
 * getInfo().setProject(...) and getProjects().add(...).
 */
package com.cytera.workwork.internal.core;

import com.cytera.workwork.core.IDayStatus;
import com.cytera.workwork.core.IProject;
import com.cytera.workwork.core.Time;

import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

/**
 * One day's status as read from or written to its file; a time never set stays null.
 */
public class DayStatus implements IDayStatus {

	private final Calendar calendar;
	private final DayInfo info = new DayInfo();
	/**
	 * A TreeSet orders by the elements' compareTo; Project compares by name, so adding a second
	 * project with an existing name leaves the first one in place and drops the new one.
	 */
	private final Set<IProject> projects = new TreeSet<IProject>();
	private Time totalTime;
	private Time activeTime;
	private Time firstRegisteredActivity;
	private Time lastRegisteredActivity;

	/**
	 * The calendar is stored as given without a check; GlobalStatusTest passes null when only the
	 * file name carries the date.
	 */
	public DayStatus(Calendar calendar) {
		this.calendar = calendar;
	}

	@Override
	public DayInfo getInfo() {
		return info;
	}

	@Override
	public Time getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(Time totalTime) {
		this.totalTime = totalTime;
	}

	@Override
	public Time getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(Time activeTime) {
		this.activeTime = activeTime;
	}

	@Override
	public Set<IProject> getProjects() {
		return projects;
	}

	@Override
	public Time getFirstRegisteredActivity() {
		return firstRegisteredActivity;
	}

	public void setFirstRegisteredActivity(Time firstRegisteredActivity) {
		this.firstRegisteredActivity = firstRegisteredActivity;
	}

	@Override
	public Time getLastRegisteredActivity() {
		return lastRegisteredActivity;
	}

	public void setLastRegisteredActivity(Time lastRegisteredActivity) {
		this.lastRegisteredActivity = lastRegisteredActivity;
	}

	@Override
	public Calendar getCalendar() {
		return calendar;
	}

}
