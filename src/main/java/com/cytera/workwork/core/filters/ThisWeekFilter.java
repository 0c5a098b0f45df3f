/*
 * Week filter set to the clock's current week, with no offset.
 */
package com.cytera.workwork.core.filters;

import com.cytera.workwork.core.IClock;

public class ThisWeekFilter extends WeekFilter {

	public ThisWeekFilter(IClock clock) {
		super(clock, 0);
	}

}
