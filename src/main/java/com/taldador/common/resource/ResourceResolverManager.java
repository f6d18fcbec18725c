/*
 * Keeps one shared resolver behind class-synchronized accessors; getInstance returns null until
 * setInstance runs.
 */
package com.taldador.common.resource;

public class ResourceResolverManager {
	private static IResourceResolver m_resolver;

	public static synchronized void setInstance(IResourceResolver resolver) {
		m_resolver = resolver;
	}

	public static synchronized IResourceResolver getInstance() {
		return m_resolver;
	}
}
