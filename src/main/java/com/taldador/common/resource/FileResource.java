/*
 * Wraps one local File as an IResource, opening plain file streams on it for reading and writing
 * and taking its timestamp and URL from the File itself. FileResourceResolver and
 * ServletContextResolver create these, passing a canonical file or the resolver's home directory.
 */
package com.taldador.common.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * trivial implementation to access local files.
 */
class FileResource implements IResource {
	private File m_file;

	FileResource(File file) {
		m_file = file;
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(m_file);
	}

	public boolean isFile() {
		return true;
	}

	public boolean isURL() {
		return true;
	}

	public boolean isWritable() {
		return true;
	}

	public File getAsFile() throws IOException {
		return m_file;
	}

	public URL getAsURL() throws IOException, MalformedURLException {
		return m_file.toURL();
	}

	public long lastModified() {
		// File.lastModified gives 0 when the file is missing, so callers cannot tell a missing
		// file from one with a zero timestamp.
		return m_file.lastModified();
	}

	public OutputStream getOutputStream() throws IOException {
		// Opening the stream creates the file or truncates an existing one, and throws an
		// IOException if the path is a directory.
		return new FileOutputStream(m_file);
	}

	public String toString() {
		return new StringBuffer().append(getClass().getName()).append(": ")
				.append(m_file).toString();
	}
}
