/*
 * Holds a day's plans: the project and task being worked on, and the lunch start and end times
 * when there is a lunch.
 */
package com.cytera.workwork.core;

public interface IDayInfo {

	String getProject();

	String getTask();

	boolean hasLunch();

	Time getLunchStart();

	Time getLunchEnd();

}
