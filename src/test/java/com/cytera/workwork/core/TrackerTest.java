/*
 * Drives Tracker.registerActivity with a fake clock and a fake user interface, and checks how
 * ticks feed today's totals, task times, lunch handling and the first question of a day. tick()
 * moves the shared Calendar `now`, then hands the tracker a clone of it. The fields answer and
 * showing set what the tracker sees, while asked and raised count what it did. JUnit builds a new
 * instance for each test, so these start at null, zero and false every time.
 */
package com.cytera.workwork.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cytera.workwork.internal.core.DayInfo;
import com.cytera.workwork.internal.core.GlobalStatus;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrackerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Calendar now = new GregorianCalendar(2026, Calendar.MARCH, 11, 9, 0, 0);
	private final IClock clock = new IClock() {
		@Override
		public Calendar now() {
			// A clone, so moving `now` in a later tick leaves Calendars already handed to the
			// tracker unchanged.
			return (Calendar) now.clone();
		}
	};

	private IDayInfo answer;
	private int asked;
	private boolean showing;
	private int raised;
	private final IUserInterface user = new IUserInterface() {
		@Override
		public IDayInfo askTodayPlans() {
			asked++;
			return answer;
		}

		@Override
		public boolean isShowing() {
			return showing;
		}

		@Override
		public void bringToFront() {
			raised++;
		}
	};

	private GlobalStatus global;
	private ITodayStatus today;
	private Tracker tracker;

	@Before
	public void setUp() throws IOException {
		// Files go to the per-test temporary folder; today is taken before the tracker exists and
		// is the object the assertions read.
		global = new GlobalStatus(folder.getRoot(), IFileReader.Default, IFileWriter.Default, IDayStatusReader.Default, IDayStatusWriter.Default, clock);
		today = global.getTodayStatus();
		tracker = new Tracker(global, user);
	}

	@Test
	public void ticksAddToTimeOnWorkAndTheCurrentTask() {
		answer = info("Alpha", "build", null, null);
		tick(9, 0);
		tick(9, 1);
		tick(9, 2);
		assertEquals("Alpha", today.getInfo().getProject());
		// Ticks at 9:00, 9:01 and 9:02 give two one-minute gaps, so 0:02:00; the first tick adds
		// no time.
		assertEquals("0:02:00", today.getTotalTime().toString());
		assertEquals("0:02:00", today.getActiveTime().toString());
		assertEquals("0:02:00", taskTime("Alpha", "build"));

		// A gap of 15 minutes counts as on, not as working.
		tick(9, 17);
		// Total grows by the whole 15-minute gap (2 + 15 = 17 minutes) while active time stays at
		// 2.
		assertEquals("0:17:00", today.getTotalTime().toString());
		assertEquals("0:02:00", today.getActiveTime().toString());
		// Every tick so far falls on the same day, so the plans are asked for once.
		assertEquals(1, asked);

		// Configure... replaces the task from then on.
		today.setInfo(info("Beta", "review", null, null));
		// The tick after the change is booked to Beta/review, and Alpha/build keeps its earlier
		// 0:02:00.
		tick(9, 18);
		assertEquals("0:02:00", taskTime("Alpha", "build"));
		assertEquals("0:01:00", taskTime("Beta", "review"));
	}

	@Test
	public void lunchTimeIsNotWorkingTime() {
		answer = info("Alpha", "build", new Time(12, 0, 0), new Time(13, 0, 0));
		tick(11, 55);
		// Ticks at 12:05, 12:15, 12:25, 12:35, 12:45 and 12:55, inside the lunch from 12:00 to
		// 13:00.
		for(int minute = 5; minute < 60; minute += 10) {
			tick(12, minute);
		}
		tick(13, 4);
		// 11:55 to 13:04 is 69 minutes on, of which 9 count as working.
		assertEquals("1:09:00", today.getTotalTime().toString());
		assertEquals("0:09:00", today.getActiveTime().toString());
		assertEquals("0:09:00", taskTime("Alpha", "build"));
	}

	@Test
	public void firstTickOfADayAsksOnceOrRaisesTheOpenDialog() {
		tick(9, 0);
		tick(9, 1);
		assertEquals(1, asked);
		// answer is still null here, so the question returns no plans and the project stays null.
		assertNull(today.getInfo().getProject());

		// A new day while the plans dialog is open: the test expects it to be raised rather than
		// asked for a second time.
		now.add(Calendar.DAY_OF_MONTH, 1);
		showing = true;
		tick(9, 0);
		assertEquals(1, asked);
		assertEquals(1, raised);
	}

	@Test
	public void pausedTicksAreDropped() {
		tick(9, 0);
		tracker.pause();
		tick(9, 1);
		// The tick at 9:01 came while paused, so the last activity is still 9:00.
		assertEquals("9:00:00", today.getLastRegisteredActivity().toString());
		tracker.resume();
		tick(9, 2);
		// After resume the tick at 9:02 counts the full gap from 9:00.
		assertEquals("0:02:00", today.getTotalTime().toString());
	}

	/**
	 * Only hour and minute change; the date and the zero seconds stay as they are.
	 */
	private void tick(int hour, int minute) {
		now.set(Calendar.HOUR_OF_DAY, hour);
		now.set(Calendar.MINUTE, minute);
		tracker.registerActivity(clock.now());
	}

	private String taskTime(String project, String task) {
		for(IProject each: today.getProjects()) {
			if(each.getName().equals(project)) {
				// String.valueOf turns a missing task into the text "null"; real null is returned
				// only when no project has the name.
				return String.valueOf(each.getActiveTimePerTask().get(task));
			}
		}
		return null;
	}

	private static IDayInfo info(String project, String task, Time lunchStart, Time lunchEnd) {
		DayInfo info = new DayInfo();
		info.setProject(project);
		info.setTask(task);
		// Lunch is set only when a start is given, so passing null leaves the day without lunch.
		if(lunchStart != null) {
			info.setLunchTime(lunchStart, lunchEnd);
		}
		return info;
	}

}
