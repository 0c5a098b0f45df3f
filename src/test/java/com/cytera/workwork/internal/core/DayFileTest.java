/*
 * Round-trip tests of DayStatusWriter and DayStatusReader through in-memory text: a status is
 * written, read back and written again, and the two texts must match. They also check how lunch
 * times are read and which file names the reader accepts.
 */
package com.cytera.workwork.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cytera.workwork.core.IDayStatus;
import com.cytera.workwork.core.Time;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DayFileTest {

	private final DayStatusWriter writer = new DayStatusWriter();
	private final DayStatusReader reader = new DayStatusReader();

	@Test
	public void whatIsWrittenReadsBackTheSame() throws IOException {
		// Calendar months are zero-based, so 2 is March.
		DayStatus status = new DayStatus(new GregorianCalendar(2026, 2, 11));
		status.getInfo().setProject("Alpha");
		// A task whose name holds ": " must survive the write and read intact.
		status.getInfo().setTask("build: nightly");
		status.getInfo().setLunchTime(new Time(12, 0, 0), new Time(13, 0, 0));
		status.setFirstRegisteredActivity(new Time(9, 0, 0));
		status.setLastRegisteredActivity(new Time(17, 30, 5));
		status.setTotalTime(new Time(8, 30, 5));
		status.setActiveTime(new Time(7, 5, 9));
		Project alpha = new Project("Alpha");
		alpha.getActiveTimePerTask().put("build: nightly", new Time(5, 0, 0));
		alpha.getActiveTimePerTask().put("test", new Time(2, 0, 0));
		Project beta = new Project("Beta");
		beta.getActiveTimePerTask().put("review", new Time(0, 5, 9));
		// Beta is added before Alpha; the TreeSet orders them by name, so the written order does
		// not depend on insertion.
		status.getProjects().add(beta);
		status.getProjects().add(alpha);

		String text = write(status);
		assertTrue(text.contains("Has lunch: from 12:00:00 to 13:00:00"));
		IDayStatus read = reader.read(new StringReader(text), "20260311.txt");
		// Comparing the written texts covers every field that is written without comparing the
		// objects.
		assertEquals(text, write(read));

		status.getInfo().setDoesntHaveLunch();
		// A file name without ".txt" is accepted as well.
		read = reader.read(new StringReader(write(status)), "20260311");
		assertFalse(read.getInfo().hasLunch());
	}

	@Test
	public void lunchReadsInHoursAndMinutes() throws IOException {
		IDayStatus read = reader.read(new StringReader("Has lunch: from 12:35 to 13:55\n"), "20260311.txt");
		assertEquals("12:35:00", read.getInfo().getLunchStart().toString());
		assertEquals("13:55:00", read.getInfo().getLunchEnd().toString());
		// A total that was never in the text stays null.
		assertNull(read.getTotalTime());
	}

	@Test
	public void onlyDayNamesRead() throws IOException {
		// Names that are not a date give null, whether or not they end in ".txt".
		assertNull(reader.read(new StringReader(""), "notes.txt"));
		assertNull(reader.read(new StringReader(""), "notes"));
	}

	private String write(IDayStatus status) throws IOException {
		StringWriter text = new StringWriter();
		writer.write(status, text);
		return text.toString();
	}

}
