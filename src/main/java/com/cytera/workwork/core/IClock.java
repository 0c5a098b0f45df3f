package com.cytera.workwork.core;

import com.cytera.workwork.internal.core.Clock;

import java.util.Calendar;

public interface IClock {

	/**
	 * Returns a new calendar on each call, so callers may modify it.
	 */
	IClock Default = new Clock();

	Calendar now();

}
