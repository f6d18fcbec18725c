/*
 * Read-only IResource over a URL: reading opens the URL's stream, writing always throws, and a
 * modification time exists only for file URLs.
 */
package com.taldador.common.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

class URLResource implements IResource {
	private URL m_url;

	URLResource(URL url) {
		m_url = url;
	}

	public InputStream getInputStream() throws IOException {
		return m_url.openStream();
	}

	public boolean isFile() {
		return false;
	}

	public boolean isURL() {
		return true;
	}

	public boolean isWritable() {
		return false;
	}

	public URL getAsURL() throws IOException, MalformedURLException {
		return m_url;
	}

	public long lastModified() {
		// For a file URL the path is read as a local file, and a missing file gives 0 through
		// File.lastModified; every other protocol reports 0.
		if ("file".equalsIgnoreCase(m_url.getProtocol())) {
			return new File(m_url.getPath()).lastModified();
		}
		return 0;
	}

	public OutputStream getOutputStream() throws IOException {
		throw new IOException("URLResource is not writable");
	}

	public String toString() {
		return new StringBuffer().append(getClass().getName()).append(": ")
				.append(m_url).toString();
	}
}
