/*
 * Records periodic activity into today's status and asks for the day's plans on the first activity
 * of a day. registerActivity turns the Calendar into an hour, minute and second and registers it
 * on the today status from the global status. It prompts only when no activity had been recorded
 * before. While paused, ticks are ignored.
 */
package com.cytera.workwork.core;

import java.util.Calendar;

public class Tracker {

	private final IGlobalStatus global;
	private final IUserInterface user;
	/**
	 * Volatile, so a pause set on another thread is seen by the timer thread that calls
	 * registerActivity.
	 */
	private volatile boolean isPaused;

	public Tracker(IGlobalStatus globalStatus, IUserInterface userInterface) {
		this.global = globalStatus;
		this.user = userInterface;
	}

	public void registerActivity(Calendar when) {
		if(isPaused) {
			return;
		}

		ITodayStatus today = global.getTodayStatus();

		// Read before registering, so null means this tick is the day's first activity.
		Time lastActivity = today.getLastRegisteredActivity();
		today.registerActivity(new Time(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), when.get(Calendar.SECOND)));

		if(lastActivity == null) {
			// If the plans window is already open, it is raised instead of opening a second
			// prompt.
			if(user.isShowing()) {
				user.bringToFront();
			} else {
				IDayInfo info = user.askTodayPlans();
				if(info != null) {
					today.setInfo(info);
				}
			}
		}
	}

	public boolean isPaused() {
		return isPaused;
	}

	public void pause() {
		isPaused = true;
	}

	public void resume() {
		isPaused = false;
	}

}
