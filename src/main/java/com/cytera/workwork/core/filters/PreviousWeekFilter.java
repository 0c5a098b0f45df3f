/*
 * Week filter set one week before the clock's current week.
 */
package com.cytera.workwork.core.filters;

import com.cytera.workwork.core.IClock;

public class PreviousWeekFilter extends WeekFilter {

	public PreviousWeekFilter(IClock clock) {
		super(clock, -1);
	}

}
