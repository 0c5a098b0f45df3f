/*
 * Parses one day's status from a character stream, with the file name passed separately, and
 * Default is the DayStatusReader implementation.
 */
package com.cytera.workwork.core;

import com.cytera.workwork.internal.core.DayStatusReader;

import java.io.IOException;
import java.io.Reader;

public interface IDayStatusReader {

	IDayStatusReader Default = new DayStatusReader();

	IDayStatus read(Reader reader, String filename) throws IOException;

}
