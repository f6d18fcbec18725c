/*
 * Caches HTTPClient connections per thread, keyed by URI. Keep-alive posts from one thread reuse a
 * connection, while connections are never shared between threads.
 */
package com.taldador.gateway.steps;

import HTTPClient.HTTPConnection;
import HTTPClient.URI;

import com.taldador.ccore.util.ClassUtils;

import java.util.HashMap;
import java.util.Map;

public class HTTPConnectionManager {

	/* Per-thread cache of connections keyed by URI. */
	private static ThreadLocal m_map = new ThreadLocal();

	public static HTTPConnection getConnection(URI uri) throws Exception {
		Map map = (Map) m_map.get();
		if (map == null) {
			map = new HashMap(11);
			m_map.set(map);
		}

		// The cache is created lazily on each thread's first call and is never cleared here.
		HTTPConnection c = (HTTPConnection) map.get(uri);
		if (c == null) {
			c = new HTTPConnection(uri);
			c.setAllowUserInteraction(false);
			c.removeModule(ClassUtils
					.forName("HTTPClient.AuthorizationModule"));
			map.put(uri, c);
		}

		return c;
	}

}
