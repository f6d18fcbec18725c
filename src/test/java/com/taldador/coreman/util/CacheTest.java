package com.taldador.coreman.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The monitor's correlation caches are created with a maximum size; a full cache makes room by
 * dropping the entry used longest ago.
 */
public class CacheTest {

    @Test
    public void fullCacheDropsLeastRecentlyUsedEntry() {
        Cache cache = CacheFactory.createCache("res_corr", 2);
        cache.store("a", new Long(1));
        cache.store("b", new Long(2));
        cache.get("a");
        cache.store("c", new Long(3));

        assertEquals(2, cache.getKeys().length);
        assertNull(cache.get("b"));
        assertEquals(new Long(1), cache.get("a"));
        assertEquals(new Long(3), cache.remove("c"));

        CacheFactory.shutdown();
        assertEquals(0, cache.getKeys().length);
    }
}
