package com.cytera.workwork.core;

public interface IDayInfo {

	/**
	 * Lunch start and end are written only when hasLunch returns true.
	 */
	String getProject();

	String getTask();

	boolean hasLunch();

	Time getLunchStart();

	Time getLunchEnd();

}
