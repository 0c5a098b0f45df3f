/*
 * Adapts a filter on Calendar values into a filter on day statuses by testing each status's
 * getCalendar() result.
 */
package com.cytera.workwork.core.filters;

import com.cytera.workwork.core.IDayStatus;
import com.cytera.workwork.core.IFilter;

import java.util.Calendar;

public class CalendarFilter implements IFilter<IDayStatus> {

	private final IFilter<Calendar> calendarFilter;

	public CalendarFilter(IFilter<Calendar> calendarFilter) {
		this.calendarFilter = calendarFilter;
	}

	@Override
	public boolean accepts(IDayStatus thing) {
		return calendarFilter.accepts(thing.getCalendar());
	}

}
