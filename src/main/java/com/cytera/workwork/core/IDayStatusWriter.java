/*
 * Turns a day status into text on a Writer, and Default is the DayStatusWriter implementation,
 * which writes the format that DayStatusReader parses.
 */
package com.cytera.workwork.core;

import com.cytera.workwork.internal.core.DayStatusWriter;

import java.io.IOException;
import java.io.Writer;

public interface IDayStatusWriter {
	
	IDayStatusWriter Default = new DayStatusWriter();

	void write(IDayStatus status, Writer writer) throws IOException;
	
}
