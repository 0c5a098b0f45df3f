/*
 * Accepts day statuses whose date has the same year, month and day of month as the clock's current
 * time.
 */
package com.cytera.workwork.core.filters;

import com.cytera.workwork.core.IClock;
import com.cytera.workwork.core.IFilter;

import java.util.Calendar;

public class DayFilter extends CalendarFilter {

	public DayFilter(final IClock clock) {
		super(new IFilter<Calendar>() {

			@Override
			public boolean accepts(Calendar thing) {
				// The clock is read on every call, so a filter that lives a long time moves on as
				// the date changes.
				Calendar day = clock.now();

				if(day.get(Calendar.YEAR) == thing.get(Calendar.YEAR)
						&& day.get(Calendar.MONTH) == thing.get(Calendar.MONTH)
						&& day.get(Calendar.DAY_OF_MONTH) == thing.get(Calendar.DAY_OF_MONTH)) {
					return true;
				}

				return false;
			}

		});
	}

}
