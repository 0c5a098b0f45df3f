/*
 * Holds summed times for a set of days and works out per-day averages on demand by dividing
 * seconds by the day count with integer division. The totals are set once in the constructor, and
 * the per-day getters build new values on each call. With a day count of zero, each per-day getter
 * returns the totals unchanged, which avoids dividing by zero. toString prints the totals, the
 * averages and a per-project, per-task breakdown, first summed and then per day.
 */
package com.cytera.workwork.internal.core;

import com.cytera.workwork.core.IProject;
import com.cytera.workwork.core.IStatistics;
import com.cytera.workwork.core.Time;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Statistics implements IStatistics {

	private final int numberOfDays;
	private Time totalTime;
	private Time activeTime;
	private Set<IProject> projects;

	public Statistics(int numberOfDays, Time totalTime, Time activeTime, Set<IProject> projects) {
		this.numberOfDays = numberOfDays;
		this.totalTime = totalTime;
		this.activeTime = activeTime;
		this.projects = projects;
	}

	@Override
	public Time getActiveTime() {
		return activeTime;
	}
	
	@Override
	public Time getActiveTimePerDay() {
		if (numberOfDays == 0) {
			// With no days the totals come back as they are; GlobalStatus then passes zero times,
			// so the average reads as zero.
			return activeTime;
		}
		// Integer division drops the remainder, e.g. 100 s of active time over 3 days gives 33 s
		// per day.
		return Time.fromSeconds(activeTime.getTotalSeconds() / numberOfDays);
	}

	@Override
	public Set<IProject> getProjects() {
		return projects;
	}
	
	@Override
	public Set<IProject> getProjectsPerDay() {
		if (numberOfDays == 0) {
			// This is the same set object as getProjects, not a copy.
			return projects;
		}
		
		Set<IProject> projectsPerDay = new TreeSet<IProject>();
		for (IProject oldProject : projects) {
			// New Project objects are built so that dividing never alters the stored totals.
			Project newProject = new Project(oldProject.getName());
			for (Map.Entry<String, Time> entry : oldProject.getActiveTimePerTask().entrySet()) {
				// Each task is divided and truncated on its own, e.g. two tasks of 50 s each over
				// 3 days give 16 s apiece.
				newProject.getActiveTimePerTask().put(entry.getKey(), Time.fromSeconds(entry.getValue().getTotalSeconds() / numberOfDays));
			}
			projectsPerDay.add(newProject);
		}
		return projectsPerDay;
	}

	@Override
	public Time getTotalTime() {
		return totalTime;
	}
	
	@Override
	public Time getTotalTimePerDay() {
		if (numberOfDays == 0) {
			return totalTime;
		}
		return Time.fromSeconds(totalTime.getTotalSeconds() / numberOfDays);
	}

	@Override
	public int getNumberOfDays() {
		return numberOfDays;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Number of days: ");
		sb.append(numberOfDays);
		sb.append("\n");
		sb.append("Computer turned on for: ");
		sb.append(totalTime);
		sb.append("\n");
		sb.append("Work time: ");
		sb.append(activeTime);
		sb.append("\n");
		sb.append("Computer turned on each day: ");
		sb.append(getTotalTimePerDay());
		sb.append("\n");
		sb.append("Work time each day: ");
		sb.append(getActiveTimePerDay());
		sb.append("\n");
		// The per-project block is left out entirely when no project has recorded time.
		if (!projects.isEmpty()) {
			sb.append("\n");
			sb.append("Working time per project\n");
			sb.append("----------------------------------\n");
			for (IProject project : projects) {
				sb.append(project.getName());
				sb.append(": ");
				sb.append(project.getTime());
				sb.append("\n");
				for (Map.Entry<String, Time> entry : project.getActiveTimePerTask().entrySet()) {
					sb.append(" - ");
					sb.append(entry.getKey());
					sb.append(": ");
					sb.append(entry.getValue());
					sb.append("\n");
				}
			}
		}
		// The per-day set is computed again here, so each toString call builds fresh Project
		// objects.
		Set<IProject> projectsPerDay = getProjectsPerDay();
		if (!projectsPerDay.isEmpty()) {
			sb.append("\n");
			sb.append("Working time per project per day\n");
			sb.append("----------------------------------\n");
			for (IProject project : projectsPerDay) {
				sb.append(project.getName());
				sb.append(": ");
				sb.append(project.getTime());
				sb.append("\n");
				for (Map.Entry<String, Time> entry : project.getActiveTimePerTask().entrySet()) {
					sb.append(" - ");
					sb.append(entry.getKey());
					sb.append(": ");
					sb.append(entry.getValue());
					sb.append("\n");
				}
			}
		}
		// The header lines are always appended, so the buffer is never empty here; only the final
		// newline is removed so the text ends on its last line of content.
		if (sb.length() >= 1 && sb.charAt(sb.length() - 1) == '\n') {
			sb.setLength(sb.length() - 1);
		}
		
		return sb.toString();
	}

}
