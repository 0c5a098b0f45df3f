/*
 * Writes day files into a temporary folder with the default writer, then builds a GlobalStatus
 * over them with a fixed clock. It checks how many days each date filter picks and what the
 * statistics sum and average for one week. The days sit around the week, month and year boundaries
 * of Wednesday 11 March 2026.
 */
package com.cytera.workwork.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cytera.workwork.core.IClock;
import com.cytera.workwork.core.IDayStatus;
import com.cytera.workwork.core.IDayStatusReader;
import com.cytera.workwork.core.IDayStatusWriter;
import com.cytera.workwork.core.IFileReader;
import com.cytera.workwork.core.IFileWriter;
import com.cytera.workwork.core.IFilter;
import com.cytera.workwork.core.IProject;
import com.cytera.workwork.core.IStatistics;
import com.cytera.workwork.core.Time;
import com.cytera.workwork.core.filters.DayFilter;
import com.cytera.workwork.core.filters.MonthAndPreviousMonthFilter;
import com.cytera.workwork.core.filters.NullFilter;
import com.cytera.workwork.core.filters.PreviousMonthFilter;
import com.cytera.workwork.core.filters.PreviousWeekFilter;
import com.cytera.workwork.core.filters.ThisMonthFilter;
import com.cytera.workwork.core.filters.ThisWeekFilter;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GlobalStatusTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static IClock clock(final int year, final int month, final int day) {
		return new IClock() {
			@Override
			public Calendar now() {
				// A new Calendar on each call, at 10:00 of the given day; month is zero-based.
				return new GregorianCalendar(year, month, day, 10, 0, 0);
			}
		};
	}

	// A Wednesday, so that the week holds the Tuesday before whichever day the locale starts it on.
	private final IClock clock = clock(2026, Calendar.MARCH, 11);

	private GlobalStatus global() {
		return new GlobalStatus(folder.getRoot(), IFileReader.Default, IFileWriter.Default, IDayStatusReader.Default, IDayStatusWriter.Default, clock);
	}

	@Test
	public void eachPeriodTakesItsDays() throws IOException {
		// The days are: a year before, the last day of 2025, February, the previous Wednesday,
		// yesterday (Tuesday) and today.
		day("20250101", "Alpha", "1:00:00");
		day("20251231", "Alpha", "1:00:00");
		day("20260215", "Alpha", "1:00:00");
		day("20260304", "Alpha", "1:00:00");
		day("20260310", "Alpha", "0:30:00", "Beta", "0:20:00");
		day("20260311", "Alpha", "1:00:00");
		GlobalStatus global = global();

		assertDays(1, global, new DayFilter(clock));
		// This week holds the 10th and the 11th; the previous week holds only the 4th.
		assertDays(2, global, new ThisWeekFilter(clock));
		assertDays(1, global, new PreviousWeekFilter(clock));
		// Near New Year one week spans two calendar years.
		assertDays(1, global, new ThisWeekFilter(clock(2026, Calendar.JANUARY, 2)));
		assertDays(1, global, new ThisWeekFilter(clock(2025, Calendar.DECEMBER, 31)));
		// March holds the 4th, 10th and 11th; February holds the 15th; together that is 4.
		assertDays(3, global, new ThisMonthFilter(clock));
		assertDays(1, global, new PreviousMonthFilter(clock));
		assertDays(4, global, new MonthAndPreviousMonthFilter(clock));
		// From January 2026 only 31 December counts; 1 January 2025 is a year too early.
		assertDays(1, global, new MonthAndPreviousMonthFilter(clock(2026, Calendar.JANUARY, 5)));
		assertDays(0, global, new NullFilter());

		IStatistics week = global.getStatistics(new ThisWeekFilter(clock));
		// 0:30 + 0:20 on the 10th plus 1:00 on the 11th is 1:50, and 1:50 over 2 days is 0:55 per
		// day.
		assertEquals("1:50:00", week.getActiveTime().toString());
		assertEquals("0:55:00", week.getActiveTimePerDay().toString());
		Iterator<IProject> projects = week.getProjects().iterator();
		// Projects come in name order, so Alpha is first, with build at 0:30 + 1:00 = 1:30.
		assertEquals("1:30:00", projects.next().getActiveTimePerTask().get("build").toString());
		assertEquals("Beta", projects.next().getName());
		Iterator<IProject> perDay = week.getProjectsPerDay().iterator();
		// Alpha's build per day: 1:30 over 2 days is 0:45.
		assertEquals("0:45:00", perDay.next().getActiveTimePerTask().get("build").toString());

		// The 10th is the latest file before today.
		assertEquals(10, global.getLastBeforeTodayStatus().getCalendar().get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void noDayBeforeTodayWithOneFile() throws IOException {
		day("20260311", "Alpha", "1:00:00");
		// With only today's file there is no earlier day, so the result is null.
		assertNull(global().getLastBeforeTodayStatus());
	}

	private void assertDays(int days, GlobalStatus global, IFilter<IDayStatus> filter) {
		// Both entry points must agree on the count.
		assertEquals(days, global.getStatistics(filter).getNumberOfDays());
		assertEquals(days, global.getDayStatus(filter).length);
	}

	/**
	 * Writes a day file with the given projects, each with one task "build" of the given time.
	 */
	private void day(String date, String... projectsAndTimes) throws IOException {
		// No calendar is needed here; the date is given only through the file name.
		DayStatus status = new DayStatus(null);
		status.setTotalTime(new Time(0, 0, 0));
		// Total time stays 0:00:00, and active time is rebuilt as the sum of the project times:
		// for "Alpha 0:30:00, Beta 0:20:00" it ends at 0:50:00.
		status.setActiveTime(status.getTotalTime());
		for(int i = 0; i < projectsAndTimes.length; i += 2) {
			Project project = new Project(projectsAndTimes[i]);
			project.getActiveTimePerTask().put("build", Time.parse(projectsAndTimes[i + 1]));
			status.getProjects().add(project);
			status.setActiveTime(status.getActiveTime().add(project.getTime()));
		}
		Writer writer = IFileWriter.Default.write(new File(folder.getRoot(), date + ".txt"));
		IDayStatusWriter.Default.write(status, writer);
		// The file is closed before any GlobalStatus reads the folder.
		writer.close();
	}

}
