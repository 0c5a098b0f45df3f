/*
 * Drives a Tracker from a java.util.Timer, calling registerActivity with the clock's current time
 * at once and then every period milliseconds.
 */
package com.cytera.workwork.core;

import java.util.Timer;
import java.util.TimerTask;

public class TrackerDeamon {

	private final Tracker tracker;
	private final IClock clock;
	private final long period;
	private Timer timer;

	public TrackerDeamon(Tracker tracker, IClock clock, long period) {
		this.tracker = tracker;
		this.clock = clock;
		this.period = period;
	}

	public void start() {
		// A non-daemon timer thread, which keeps the JVM alive for as long as ticks are scheduled.
		timer = new Timer(false);
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				tracker.registerActivity(clock.now());
			}
		}, 0, period);
	}

}
