/*
 * Is one project's name, its time, and a map from each task name to that task's active time.
 */
package com.cytera.workwork.core;

import java.util.Map;

public interface IProject {

	String getName();

	Time getTime();

	Map<String, Time> getActiveTimePerTask();

}
