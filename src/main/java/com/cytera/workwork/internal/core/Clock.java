/*
 * Gives the current moment as a new GregorianCalendar in the default time zone and locale on each
 * call, so callers may change it freely.
 */
package com.cytera.workwork.internal.core;

import com.cytera.workwork.core.IClock;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Clock implements IClock {

	@Override
	public Calendar now() {
		return new GregorianCalendar();
	}

}
