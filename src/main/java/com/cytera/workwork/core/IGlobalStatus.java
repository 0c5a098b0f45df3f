/*
 * Gives today's status, the latest day before today, and arrays and statistics of the stored days
 * that a filter accepts.
 */
package com.cytera.workwork.core;

public interface IGlobalStatus {

	ITodayStatus getTodayStatus();

	IDayStatus getLastBeforeTodayStatus();

	IDayStatus[] getDayStatus(IFilter<IDayStatus> filter);

	IStatistics getStatistics(IFilter<IDayStatus> filter);

}
