package com.taldador.common.resource;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Resolves resource names against this resolver's root.
 */
public interface IResourceResolver {

	/**
	 * Given the resource name, return the corresponding resource under this
	 * resolver's resource root.
	 */
	public IResource getResource(String name) throws IOException;

	/**
	 * Given the resource name, return all the corresponding resources under
	 * this resolver's resource root.
	 */
	public IResource[] getAllResources(String name) throws IOException;

	/**
	 * @return the relative resourcePaths relative to this resolver's root given
	 *         the resource name.
	 */
	public String[] getResourcePaths(String name) throws IOException;

	/**
	 * Returns a resolver rooted at the named location, so nested lookups stay relative to it.
	 */
	public IResourceResolver getResourceResolver(String name)
			throws IOException;

	/**
	 * @return the resolver's root as a URL.
	 */
	public URL getHomeAsURL() throws IOException, MalformedURLException;

	public boolean createNewResource(String relativePath) throws IOException;

	public void deleteResource(String relativePath) throws IOException;

	/**
	 * Unlike the other lookups, this reports failure as false rather than as an IOException.
	 */
	public boolean resourceExists(String relativePath);
}
