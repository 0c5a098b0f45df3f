/*
 * Accepts days that fall in the week lag weeks away from the clock's current week, using the
 * Calendar's own week rules.
 */
package com.cytera.workwork.core.filters;

import com.cytera.workwork.core.IClock;
import com.cytera.workwork.core.IFilter;

import java.util.Calendar;

public class WeekFilter extends CalendarFilter {

	public WeekFilter(final IClock clock, final int lag) {
		super(new IFilter<Calendar>() {

			@Override
			public boolean accepts(Calendar thing) {
				Calendar week = clock.now();
				if(lag != 0) {
					week.add(Calendar.WEEK_OF_YEAR, lag);
				}

				// The week-based year is compared, not the calendar year, so late-December days
				// that count as week 1 of the next year still match week 1.
				if(week.getWeekYear() == thing.getWeekYear()
						&& week.get(Calendar.WEEK_OF_YEAR) == thing.get(Calendar.WEEK_OF_YEAR)) {
					return true;
				}

				return false;
			}

		});
	}

}
