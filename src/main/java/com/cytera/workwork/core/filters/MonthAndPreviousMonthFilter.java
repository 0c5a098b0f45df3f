/*
 * Accepts days in the clock's current month or in the month before it, matching on year and month.
 */
package com.cytera.workwork.core.filters;

import com.cytera.workwork.core.IClock;
import com.cytera.workwork.core.IFilter;

import java.util.Calendar;

public class MonthAndPreviousMonthFilter extends CalendarFilter {

	public MonthAndPreviousMonthFilter(final IClock clock) {
		super(new IFilter<Calendar>() {

			@Override
			public boolean accepts(Calendar thing) {
				Calendar now = clock.now();
				if(now.get(Calendar.YEAR) == thing.get(Calendar.YEAR)
						&& now.get(Calendar.MONTH) == thing.get(Calendar.MONTH)) {
					return true;
				}
				// add carries into YEAR, so in January this tests December of the year before, and
				// it changes the Calendar that clock.now() returned.
				now.add(Calendar.MONTH, -1);
				if(now.get(Calendar.YEAR) == thing.get(Calendar.YEAR)
						&& now.get(Calendar.MONTH) == thing.get(Calendar.MONTH)) {
					return true;
				}
				return false;
			}

		});
	}

}
