/*
 * Accepts days that fall in the month lag months away from the clock's current month, matching on
 * year and month.
 */
package com.cytera.workwork.core.filters;

import com.cytera.workwork.core.IClock;
import com.cytera.workwork.core.IFilter;

import java.util.Calendar;

public class MonthFilter extends CalendarFilter {

	public MonthFilter(final IClock clock, final int lag) {
		super(new IFilter<Calendar>() {

			@Override
			public boolean accepts(Calendar thing) {
				Calendar month = clock.now();
				if(lag != 0) {
					// A lag of -1 in January gives December of the year before, since add carries
					// into YEAR.
					month.add(Calendar.MONTH, lag);
				}

				if(month.get(Calendar.YEAR) == thing.get(Calendar.YEAR)
						&& month.get(Calendar.MONTH) == thing.get(Calendar.MONTH)) {
					return true;
				}

				return false;
			}

		});
	}

}
