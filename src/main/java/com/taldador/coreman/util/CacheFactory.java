package com.taldador.coreman.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps the monitor's named caches.
 */
public class CacheFactory {

    private static final HashMap CACHES = new HashMap();

    private CacheFactory() {
    }

    /**
     * Creates the named cache, replacing a cache of that name.
     *
     * @param inName    name of the cache
     * @param inMaxSize maximum number of entries
     */
    public static synchronized Cache createCache(String inName, int inMaxSize) {
        Cache cache = new Cache(inName, inMaxSize);
        // The old cache of that name is only dropped from the map, not cleared, and holders of it
        // keep using it.
        CACHES.put(inName, cache);
        return cache;
    }

    /**
     * @return the named cache, or null
     */
    public static synchronized Cache getCache(String inName) {
        return (Cache) CACHES.get(inName);
    }

    /**
     * Empties and forgets every cache.
     */
    public static synchronized void shutdown() {
        Iterator itr = CACHES.values().iterator();
        while (itr.hasNext()) {
            ((Cache) itr.next()).clear();
        }
        CACHES.clear();
    }
}
