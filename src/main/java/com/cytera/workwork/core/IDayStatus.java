/*
 * Holds one recorded day: its plans, total and active time, per-project times, the first and last
 * activity, and the date as a Calendar.
 */
package com.cytera.workwork.core;

import java.util.Calendar;
import java.util.Set;

public interface IDayStatus {

	IDayInfo getInfo();

	Time getTotalTime();

	Time getActiveTime();

	Set<IProject> getProjects();

	Time getFirstRegisteredActivity();

	Time getLastRegisteredActivity();

	Calendar getCalendar();

}
