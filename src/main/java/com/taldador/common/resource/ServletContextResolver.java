/*
 * Resolves resource names inside a web application's servlet context, under a home path that
 * always begins and ends with "/". getResource prefers a real file: on Tomcat it maps the name
 * through getRealPath, and any absolute existing file becomes a FileResource; otherwise the name
 * is appended to the home path, normalized and looked up as a URL through the context. Absolute
 * names in getResourcePaths and getResourceResolver switch to plain file system handling, while
 * relative ones stay in the servlet context. Creating and deleting resources always throws.
 */
package com.taldador.common.resource;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

public class ServletContextResolver implements IResourceResolver {
	private ServletContext m_servletContext;

	private String m_homePath;

	/**
	 * The home path is made to start and end with "/".
	 */
	public ServletContextResolver(ServletContext servletContext, String homePath)
			throws IOException {
		if (servletContext == null) {
			throw new NullPointerException();
		}
		m_servletContext = servletContext;
		// A null home becomes "/", "web" becomes "/web/", and "/web/" is kept; later code appends
		// names directly after m_homePath, so the trailing slash is required.
		if (homePath == null)
			homePath = "/";
		if (!homePath.startsWith("/"))
			homePath = new StringBuffer().append("/").append(homePath)
					.toString();
		if (!homePath.endsWith("/"))
			homePath = new StringBuffer().append(homePath).append("/")
					.toString();
		m_homePath = homePath;
	}

	public IResource getResource(String name) throws IOException {
		if (name == null) {
			throw new NullPointerException(
					"ServletContextResolver: resource name cannot be null");
		}
		String realName = "";
		// Only when the server info starts with "Apache Tomcat" is the name mapped to a real path;
		// on other containers it goes unchanged to the file check below.
		String sServerInfo = m_servletContext.getServerInfo();
		if (sServerInfo == null
				|| !sServerInfo.startsWith("Apache Tomcat")) {
		} else {
			File tempFile = new File(name);
			if (tempFile.isAbsolute()) {
				// Absolute non-jar names are kept as file paths, while absolute jar names are
				// still passed through getRealPath.
				if (!name.endsWith(".jar")) {
					realName = name;
				} else {
					realName = m_servletContext.getRealPath(name);
				}
			} else {
				// With home "/web/", the name "conf/a.xml" asks for the real path of
				// "/web/conf/a.xml".
				realName = m_servletContext
						.getRealPath(new StringBuffer().append(m_homePath)
								.append(
								name).toString());
			}
			// getRealPath returns null when the container cannot map the path to disk, and the
			// original name is then kept.
			if (realName != null)
				name = realName;
		}
		// Any exception from the file check, such as a canonicalization failure, is swallowed so
		// the lookup falls through to the servlet context.
		try {
			File file = new File(name);
			if (file.isAbsolute() && file.exists())
				return new FileResource(file.getCanonicalFile());
		} catch (Exception exp) {
		}
		// normalizePath throws an IOException if .. climbs above the root, which ends the lookup
		// before the context is asked.
		URL url = m_servletContext.getResource(normalizePath(new StringBuffer()
				.append(m_homePath).append(name).toString()));
		if (url != null) {
			return new URLResource(url);
		}
		throw new IOException(new StringBuffer().append(
				"ServletContextResolver: ").append(name).append(
				" does not exist under ").append(m_homePath).toString());
	}

	public IResource[] getAllResources(String name) throws IOException {
		return new IResource[] { getResource(name) };
	}

	public String[] getResourcePaths(String name) throws IOException {
		if (name == null) {
			throw new NullPointerException(
					"ServletContextResolver: resource name cannot be null");
		}
		File file = new File(name);
		if (file.isAbsolute()) {
			return getFileResourcePaths(name);
		}
		// The container returns context-rooted paths, so entries under the home are trimmed: with
		// home "/web/", "/web/conf/" becomes "conf/", while any other entry keeps its full path.
		Set set = m_servletContext.getResourcePaths(normalizePath(new StringBuffer().append(m_homePath).append(name).toString()));
		// A null set means the context holds nothing at that path, which gives an empty result.
		if (set == null) {
			return new String[0];
		}
		Iterator iter = set.iterator();
		String[] rtn = new String[set.size()];
		for(int i = 0; iter.hasNext(); i++) {
			String s = (String)iter.next();
			if(s.startsWith(m_homePath)) {
				s = s.substring(m_homePath.length(), s.length());
			}
			rtn[i] = s;
		}
		return rtn;
	}

	/**
	 * Lists an absolute directory on disk, prefixing each entry with the name and "/", as
	 * FileResourceResolver does for non-empty names.
	 */
	private String[] getFileResourcePaths(String name) throws IOException {
		File file = new File(name);
		if (!file.isAbsolute()) {
		}
		if (!file.isDirectory()) {
			throw new IOException(new StringBuffer().append(
					"FileResourceResolver: File ").append(name).append(
					" is not a directory").toString());
		}
		String[] files = file.list();
		if (files == null)
			return new String[0];
		for (int i = 0; i < files.length; i++) {
			files[i] = new StringBuffer().append(name).append("/").append(
					files[i]).toString();
		}
		return files;
	}

	public IResourceResolver getResourceResolver(String name)
			throws IOException {
		if (name == null) {
			throw new NullPointerException(
					"ServletContextResolver: name cannot be null");
		}
		if ("".equals(name))
			return this;
		File f = new File(name);
		// An absolute name leaves the servlet context entirely; the FileResourceResolver
		// constructor throws unless that directory exists.
		if (f.isAbsolute())
			return new FileResourceResolver(f);
		// A relative name gives a child resolver on the same context: home "/web/" and "conf" give
		// "/web/conf/". The slash is added because normalizePath keeps a trailing one only if the
		// input had it.
		String homePath = normalizePath(new StringBuffer().append(m_homePath)
				.append(name).toString());
		if (!homePath.endsWith("/"))
			homePath = new StringBuffer().append(homePath).append("/")
					.toString();
		return new ServletContextResolver(m_servletContext, homePath);
	}

	public URL getHomeAsURL() throws IOException, MalformedURLException {
		return m_servletContext.getResource(m_homePath);
	}

	public boolean createNewResource(String name) throws IOException {
		throw new IOException("Cannot create resource in servlet context");
	}

	public void deleteResource(String name) throws IOException {
		throw new IOException("Cannot delete resource in servlet context");
	}

	public boolean resourceExists(String name) {
		if (name == null) {
			throw new NullPointerException(
					"ServletContextResolver: resource name cannot be null");
		}
		File file = new File(name);
		// An absolute existing file counts as present even though it lies outside the context.
		if (file.isAbsolute() && file.exists())
			return true;
		try {
			URL url = m_servletContext.getResource(normalizePath(new StringBuffer()
					.append(m_homePath).append(name).toString()));
			return url != null;
		} catch (MalformedURLException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	public String toString() {
		return new StringBuffer().append(getClass().getName()).append(": [")
				.append(m_servletContext.getServletContextName()).append(", ")
				.append(m_homePath).append("]").toString();
	}

	/**
	 * Splits on both / and \, drops . and empty segments, and lets .. remove the previous segment,
	 * then rejoins with /, keeping a leading or trailing slash if the input had one. For example,
	 * "/web/./a//../b/" becomes "/web/b/".
	 */
	private String normalizePath(String path) throws IOException {
		/**
		 * Eliminate /./, /../, and extra slashes.
		 */
		List list = new ArrayList();
		StringTokenizer tokens = new StringTokenizer(path, "/\\");
		while (tokens.hasMoreElements()) {
			String n = tokens.nextToken();
			if (n.equals("..")) {
				// A .. with no earlier segment to remove would climb above the root, so it is
				// rejected.
				if (list.size() == 0)
					throw new IOException(new StringBuffer().append(
							"Invalid path: ").append(path).toString());
				list.remove(list.size() -1);
			} else if (n.equals(".")) {
				// do nothing
			} else {
				list.add(n);
			}
		}
		StringBuffer sb = new StringBuffer(path.length());
		// charAt(0) needs a non-empty path; every caller prefixes m_homePath, which starts with
		// "/".
		if (path.charAt(0) == '/' || path.charAt(0) == '\\') {
			sb.append('/');
		}
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			String n = (String) iter.next();
			sb.append(n);
			if (iter.hasNext()) {
				sb.append('/');
			}
		}
		if (path.charAt(path.length() - 1) == '/'
				|| path.charAt(path.length() - 1) == '\\') {
			sb.append('/');
		}
		String rtn = sb.toString();
		return rtn;
	}
}
