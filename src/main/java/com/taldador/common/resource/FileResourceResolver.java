/*
 * Resolves resource names against a home directory on the local file system: absolute names are
 * used as given, relative ones are joined to the home, and the empty name means the home itself.
 * The constructor checks that the home exists and is a directory, then stores its canonical form
 * as the base for every later join. getResource and getResourceResolver throw an IOException for
 * missing paths, while createNewResource, deleteResource and resourceExists act directly on the
 * derived File.
 */
package com.taldador.common.resource;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class FileResourceResolver implements IResourceResolver {
	private File m_home;

	public FileResourceResolver(String home) throws IOException {
		this(new File(home));
	}

	public FileResourceResolver(File homeFile) throws IOException {
		if (homeFile == null) {
			throw new NullPointerException(
					"FileResourceResolver: home directory cannot be null");
		} else if (!homeFile.exists()) {
			throw new IOException(new StringBuffer().append(
					"FileResourceResolver: path ").append(homeFile).append(
					" does not exists").toString());
		} else if (!homeFile.isDirectory()) {
			throw new IOException(new StringBuffer().append(
					"FileResourceResolver: path ").append(homeFile).append(
					" is not a directory").toString());
		}
		try {
			// Canonicalising resolves links and . or .. segments once, so m_home stays a fixed
			// absolute base for all later lookups.
			m_home = homeFile.getCanonicalFile();
		} catch (IOException e) {
			throw new IOException(new StringBuffer().append(
					"FileResourceResolver: Failed to convert ").append(homeFile)
					.append(
							" to canonical path: ").append(e.getMessage())
					.toString());
		}
	}

	public IResource getResource(String name) throws IOException {
		if (name == null)
			throw new NullPointerException(
					"FileResourceResolver: resource name cannot be null");
		// The empty name maps to the home directory itself rather than to a child of it.
		if ("".equals(name))
			return new FileResource(m_home);
		File file = new File(name);
		// With home /data, "conf/a.xml" becomes /data/conf/a.xml, while "/etc/a.xml" is kept as
		// given.
		if (!file.isAbsolute()) {
			file = new File(m_home, name);
		}
		// The returned resource holds the canonical path, so its URL and toString show the
		// resolved location.
		if (file.exists())
			return new FileResource(file.getCanonicalFile());
		throw new IOException(new StringBuffer().append(
				"FileResourceResolver: File ").append(file).append(
				" does not exist under ").append(m_home).toString());
	}

	public IResource[] getAllResources(String name) throws IOException {
		// A directory holds at most one file per name, so the array has exactly one element or the
		// call throws.
		return new IResource[] { getResource(name) };
	}

	public String[] getResourcePaths(String name) throws IOException {
		if (name == null)
			throw new NullPointerException(
					"FileResourceResolver: resource name cannot be null");
		File file = null;
		if ("".equals(name))
			file = m_home;
		else {
			file = new File(name);
			if (!file.isAbsolute()) {
				file = new File(m_home, name);
			}
		}
		if (!file.isDirectory()) {
			throw new IOException(new StringBuffer().append(
					"FileResourceResolver: File ").append(file).append(
					" is not a directory").toString());
		}
		// list returns null on an I/O error, which is turned into an empty array below.
		String[] files = file.list();
		if (files == null)
			return new String[0];
		for (int i = 0; i < files.length; i++) {
			// Entries get the requested name as a prefix so they can be fed back to getResource:
			// name "conf" with entry "a.xml" gives "conf/a.xml". For the empty name the entries
			// stay bare.
			if (!"".equals(name))
				files[i] = new StringBuffer().append(name).append("/").append(
						files[i]).toString();
		}
		return files;
	}

	public IResourceResolver getResourceResolver(String name)
			throws IOException {
		if (name == null) {
			throw new NullPointerException(
					"FileResourceResolver: name cannot be null");
		}
		if ("".equals(name))
			return this;
		File f = new File(name);
		// The new resolver's constructor repeats the existence and directory checks, so a missing
		// path or a plain file throws an IOException here.
		if (f.isAbsolute())
			return new FileResourceResolver(f);
		else
			return new FileResourceResolver(new File(m_home, name));
	}

	public URL getHomeAsURL() throws IOException, MalformedURLException {
		return m_home.toURL();
	}

	public File getHomeAsFile() throws IOException {
		return m_home;
	}

	public boolean createNewResource(String name) throws IOException {
		if (name == null)
			throw new NullPointerException(
					"FileResourceResolver: resource name cannot be null");
		// The home directory is known to exist, so the empty name reports success without touching
		// the disk.
		if ("".equals(name))
			return true;
		File file = new File(name);
		if (!file.isAbsolute()) {
			file = new File(m_home, name);
		}
		// createNewFile returns false when the file already exists and throws if its parent
		// directory is missing.
		return file.createNewFile();
	}

	public void deleteResource(String name) throws IOException {
		if (name == null)
			throw new NullPointerException(
					"FileResourceResolver: resource name cannot be null");
		File file = null;
		if ("".equals(name))
			file = m_home;
		else {
			file = new File(name);
			if (!file.isAbsolute()) {
				file = new File(m_home, name);
			}
		}
		// For the empty name this targets the home directory itself, which File.delete removes
		// only when it is empty.
		file.delete();
	}

	public boolean resourceExists(String name) {
		if (name == null)
			throw new NullPointerException(
					"FileResourceResolver: resource name cannot be null");
		if ("".equals(name))
			return true;
		File file = new File(name);
		if (!file.isAbsolute())
			file = new File(m_home, name);
		return file.exists();
	}

	public String toString() {
		return new StringBuffer().append(getClass().getName()).append(": ")
				.append(m_home).toString();
	}
}
