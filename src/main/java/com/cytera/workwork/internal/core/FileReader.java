/*
 * Opens a file for reading with the platform default charset, and returns null instead of a reader
 * when the file does not exist.
 */
package com.cytera.workwork.internal.core;

import com.cytera.workwork.core.IFileReader;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

public class FileReader implements IFileReader {

	@Override
	public Reader read(File file) throws IOException {
		if(file.exists()) {
			return new java.io.FileReader(file);
		} else {
			return null;
		}
	}

}
