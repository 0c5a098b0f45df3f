/*
 * Opens a File as a character Writer, which lets tests replace disk access, and Default is the
 * FileWriter implementation.
 */
package com.cytera.workwork.core;

import com.cytera.workwork.internal.core.FileWriter;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

public interface IFileWriter {

	IFileWriter Default = new FileWriter();

	Writer write(File file) throws IOException;

}
