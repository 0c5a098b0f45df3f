/*
 * Stands in for a day status stored in a file and reads the file only when a value other than the
 * date is asked for. The date comes from the file name at construction, so date filters can test
 * it without opening the file. The first other getter reads the file through the IFileReader and
 * IDayStatusReader and keeps the result, and later calls reuse it.
 */
package com.cytera.workwork.internal.core;

import com.cytera.workwork.core.IDayInfo;
import com.cytera.workwork.core.IDayStatus;
import com.cytera.workwork.core.IDayStatusReader;
import com.cytera.workwork.core.IFileReader;
import com.cytera.workwork.core.IProject;
import com.cytera.workwork.core.Time;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Calendar;
import java.util.Set;

public class DayStatusProxy implements IDayStatus {

	private final File file;
	private final Calendar calendar;
	private final IFileReader fileReader;
	private final IDayStatusReader statusReader;
	/**
	 * Null until the file has been read successfully.
	 */
	private IDayStatus realOne;

	public DayStatusProxy(File file, IFileReader fileReader, IDayStatusReader statusReader) {
		this.file = file;
		this.calendar = DayStatusReader.getCalendarFor(file.getName());
		this.fileReader = fileReader;
		this.statusReader = statusReader;
	}

	@Override
	public Time getActiveTime() {
		return getRealOne().getActiveTime();
	}

	@Override
	public Calendar getCalendar() {
		return calendar;
	}

	@Override
	public Time getFirstRegisteredActivity() {
		return getRealOne().getFirstRegisteredActivity();
	}

	@Override
	public IDayInfo getInfo() {
		return getRealOne().getInfo();
	}

	@Override
	public Time getLastRegisteredActivity() {
		return getRealOne().getLastRegisteredActivity();
	}

	@Override
	public Set<IProject> getProjects() {
		return getRealOne().getProjects();
	}

	@Override
	public Time getTotalTime() {
		return getRealOne().getTotalTime();
	}

	@Override
	public String toString() {
		return getRealOne().toString();
	}

	private IDayStatus getRealOne() {
		try {
			if(realOne == null) {
				Reader reader = fileReader.read(file);
				try {
					realOne = statusReader.read(reader, file.getName());
				} finally {
					// Closed whether parsing succeeds or throws.
					reader.close();
				}
			}
			return realOne;
		} catch (IOException e) {
			// The failure is not stored in realOne, so the next call tries the file again.
			e.printStackTrace();
			// An unreadable day counts as one with no times and no projects.
			return new DayStatus(calendar);
		}
	}

}
