/*
 * Writes a day status as "Key: value" lines, and then, when there are projects, a "Working time
 * per project" section that lists each project name followed by " - task: time" lines. Times are
 * written as hours followed by minutes and seconds padded to two digits. The buffer is flushed at
 * the end, but the Writer passed in is left open for the caller.
 */
package com.cytera.workwork.internal.core;

import com.cytera.workwork.core.IDayStatus;
import com.cytera.workwork.core.IDayStatusWriter;
import com.cytera.workwork.core.IProject;
import com.cytera.workwork.core.Time;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class DayStatusWriter implements IDayStatusWriter {

	/**
	 * The platform line ending, read once for every line written.
	 */
	private static final String lineSeparator = System.getProperty("line.separator");

	@Override
	public void write(IDayStatus status, Writer writer) throws IOException {
		BufferedWriter buf = new BufferedWriter(writer);

		writeKeyValue("Current project", status.getInfo().getProject(), buf);
		writeKeyValue("Current task", status.getInfo().getTask(), buf);
		// Lunch is written as "Has lunch: from 12:35:00 to 13:55:00" or as "Has lunch: no", the
		// two forms DayStatusReader accepts.
		if(status.getInfo().hasLunch()) {
			buf.write("Has lunch: from ");
			write(status.getInfo().getLunchStart(), buf);
			buf.write(" to ");
			write(status.getInfo().getLunchEnd(), buf);
			buf.write(lineSeparator);
		} else {
			writeKeyValue("Has lunch", "no", buf);
		}
		writeKeyValue("First activity", status.getFirstRegisteredActivity(), buf);
		writeKeyValue("Last activity", status.getLastRegisteredActivity(), buf);
		writeKeyValue("Computer turned on for", status.getTotalTime(), buf);
		writeKeyValue("Working time", status.getActiveTime(), buf);

		if(!status.getProjects().isEmpty()) {
			buf.write(lineSeparator);
			buf.write("Working time per project");
			buf.write(lineSeparator);
			buf.write("------------------------");
			buf.write(lineSeparator);
			for(IProject project: status.getProjects()) {
				buf.write(project.getName());
				buf.write(lineSeparator);
				
				// Task keys get a " - " prefix, which the reader uses to tell task lines from
				// project names.
				for(Map.Entry<String, Time> task: project.getActiveTimePerTask().entrySet()) {
					writeKeyValue(" - " + task.getKey(), task.getValue(), buf);
				}
			}
		}

		buf.flush();
	}

	/**
	 * A null value writes nothing, so the key is missing from the file and the field stays unset
	 * when read back.
	 */
	public void writeKeyValue(String key, String value, BufferedWriter buf) throws IOException {
		if(value == null) {
			return;
		}
		buf.write(key);
		buf.write(": ");
		buf.write(value);
		buf.write(lineSeparator);
	}

	public void writeKeyValue(String key, Time value, BufferedWriter buf) throws IOException {
		if(value == null) {
			return;
		}
		buf.write(key);
		buf.write(": ");
		write(value, buf);
		buf.write(lineSeparator);
	}

	/**
	 * Hours are not padded, but minutes and seconds are: 9 hours 5 minutes 7 seconds becomes
	 * 9:05:07.
	 */
	public void write(Time value, BufferedWriter buf) throws IOException {
		buf.write(String.valueOf(value.getHours()));
		buf.write(":");
		writePadTwo(value.getMinutes(), buf);
		buf.write(":");
		writePadTwo(value.getSeconds(), buf);
	}

	private void writePadTwo(int value, BufferedWriter buf) throws IOException {
		if(value < 10) {
			buf.write("0");
		}
		buf.write(String.valueOf(value));
	}

}
