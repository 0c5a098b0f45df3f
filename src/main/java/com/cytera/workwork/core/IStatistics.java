/*
 * Sums total and active time over several days, with per-day values, per-project times and the
 * number of days counted.
 */
package com.cytera.workwork.core;

import java.util.Set;

public interface IStatistics {

	Time getTotalTime();

	Time getActiveTime();

	Time getTotalTimePerDay();

	Time getActiveTimePerDay();

	Set<IProject> getProjects();

	Set<IProject> getProjectsPerDay();

	int getNumberOfDays();

}
