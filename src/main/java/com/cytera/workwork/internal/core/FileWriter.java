/*
 * Opens a file for writing with the platform default charset, creating it or replacing what it
 * held.
 */
package com.cytera.workwork.internal.core;

import com.cytera.workwork.core.IFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

public class FileWriter implements IFileWriter {

	@Override
	public Writer write(File file) throws IOException {
		return new java.io.FileWriter(file);
	}

}
