/*
 * Month filter set to the clock's current month, with no offset.
 */
package com.cytera.workwork.core.filters;

import com.cytera.workwork.core.IClock;

public class ThisMonthFilter extends MonthFilter {

	public ThisMonthFilter(IClock clock) {
		super(clock, 0);
	}

}
