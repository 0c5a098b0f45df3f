package com.cytera.workwork.internal.core;

import com.cytera.workwork.core.IProject;
import com.cytera.workwork.core.Time;

import java.util.Map;
import java.util.TreeMap;

/**
 * Compared by name, so that projects can be kept in TreeSets without a comparator.
 */
public class Project implements IProject, Comparable<IProject> {

	private final String name;
	private final Map<String, Time> activeTimePerTask = new TreeMap<String, Time>();

	public Project(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * The sum of the task times.
	 */
	@Override
	public Time getTime() {
		Time time = new Time(0, 0, 0);
		for(Time taskTime: activeTimePerTask.values()) {
			time = time.add(taskTime);
		}
		return time;
	}

	@Override
	public Map<String, Time> getActiveTimePerTask() {
		return activeTimePerTask;
	}

	@Override
	public int compareTo(IProject other) {
		return name.compareTo(other.getName());
	}

}
