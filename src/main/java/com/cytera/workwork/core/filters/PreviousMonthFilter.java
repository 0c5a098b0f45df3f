/*
 * Month filter set one month before the clock's current month.
 */
package com.cytera.workwork.core.filters;

import com.cytera.workwork.core.IClock;

public class PreviousMonthFilter extends MonthFilter {

	public PreviousMonthFilter(IClock clock) {
		super(clock, -1);
	}

}
