package com.taldador.common.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A resource to read. isFile and isURL report which access forms an implementation offers, and
 * isWritable says whether getOutputStream can succeed.
 */
public interface IResource {
	public InputStream getInputStream() throws IOException;

	public long lastModified();

	public boolean isFile();

	public boolean isURL();

	public boolean isWritable();

	/**
	 * @return the IResource as a URL.
	 * @throws IOException
	 * @throws MalformedURLException
	 */
	public URL getAsURL() throws IOException, MalformedURLException;

	/**
	 * This function will throw an IOException if the output stream cannot be
	 * retrieved for this resource.
	 */
	public OutputStream getOutputStream() throws IOException;
}
