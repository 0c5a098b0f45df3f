/*
 * Asks the user for the day's plans and shows or raises the plans window.
 */
package com.cytera.workwork.core;

public interface IUserInterface {

	IDayInfo askTodayPlans();

	boolean isShowing();

	void bringToFront();

}
