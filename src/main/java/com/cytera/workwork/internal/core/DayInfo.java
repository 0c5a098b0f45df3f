/*
 * Holds the plans for one day: a project, a task and an optional lunch interval, read through
 * IDayInfo and filled in by the setters. setLunchTime sets the flag together with both times.
 */
package com.cytera.workwork.internal.core;

import com.cytera.workwork.core.IDayInfo;
import com.cytera.workwork.core.Time;

/**
 * A new DayInfo has no project, no task and no lunch.
 */
public class DayInfo implements IDayInfo {

	private String project;
	private String task;
	private boolean hasLunch;
	private Time lunchStart;
	private Time lunchEnd;

	@Override
	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	@Override
	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	@Override
	public boolean hasLunch() {
		return hasLunch;
	}

	@Override
	public Time getLunchStart() {
		return lunchStart;
	}

	@Override
	public Time getLunchEnd() {
		return lunchEnd;
	}

	public void setLunchTime(Time start, Time end) {
		this.hasLunch = true;
		this.lunchStart = start;
		this.lunchEnd = end;
	}

	/**
	 * Only the flag is cleared, so getLunchStart and getLunchEnd still return the times from the
	 * last setLunchTime.
	 */
	public void setDoesntHaveLunch() {
		this.hasLunch = false;
	}

}
