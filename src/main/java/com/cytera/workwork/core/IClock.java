/*
 * Gives the current moment as a Calendar, and Default is the system-clock implementation.
 */
package com.cytera.workwork.core;

import com.cytera.workwork.internal.core.Clock;

import java.util.Calendar;

public interface IClock {

	IClock Default = new Clock();

	Calendar now();

}
