/*
 * Is a day status that can still change, letting callers set its plans, record activity times and
 * get it as a plain day status.
 */
package com.cytera.workwork.core;

public interface ITodayStatus extends IDayStatus {

	void setInfo(IDayInfo info);

	void registerActivity(Time time);

	IDayStatus asDayStatus();

}
