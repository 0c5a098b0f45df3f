/*
 * Opens a File as a character Reader, which lets tests replace disk access, and Default is the
 * FileReader implementation.
 */
package com.cytera.workwork.core;

import com.cytera.workwork.internal.core.FileReader;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

public interface IFileReader {
	
	IFileReader Default = new FileReader();

	Reader read(File file) throws IOException;

}
