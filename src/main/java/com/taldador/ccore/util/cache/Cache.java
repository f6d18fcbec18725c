/*
 * Holds Cacheable entries keyed by their identifiers in a synchronized Hashtable of bounded size,
 * dropping stale entries lazily on lookup or when space runs out. When built with caching off, no
 * table exists and every operation returns early.
 */
package com.taldador.ccore.util.cache;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class Cache {

    private Hashtable m_cacheTable;
    private boolean m_on;
    private int m_maxSize;

    public Cache(boolean on, int maxSize) {
        m_on = on;
        if (m_on) {
            m_maxSize = maxSize;
            m_cacheTable = new Hashtable(m_maxSize);
        }
    }

    public synchronized void putCache(Cacheable object) {
        if (!m_on) {
            return;
        }
		// A full table is first pruned of expired and timed-out entries.
		if (m_cacheTable.size() >= m_maxSize) {
			// clean the cache
			cleanup();
		}
        Object id = object.getIdentifier();
        if (id == null) {
            return;
        }
        // If pruning freed nothing and the id is new, the whole table is cleared. For example,
        // with maxSize 2 and two live entries, a third new id leaves only itself stored. Replacing
        // an existing key never clears.
        if (m_cacheTable.size() >= m_maxSize && m_cacheTable.get(id) == null) {
            // clean the cache	
            invalidate();
        }
        m_cacheTable.put(id, object);
    }

    public synchronized Cacheable getCache(Object identifier) {
        if (!m_on) {
            return null;
        }
        // Hashtable rejects null keys with a NullPointerException, so a null id is treated as a
        // miss.
        if (identifier == null) {
            return null;
        }
        Cacheable object = (Cacheable) m_cacheTable.get(identifier);
        if (object == null) {
            return null;
        }
        // Stale entries are removed here so later lookups miss without checking again.
        if (!object.isExpired() && !object.isTimedout()) {
			return object;
        } else {
            removeCache(identifier);
            return null;
        }
    }

    public synchronized void removeCache(Object identifier) {
        if (!m_on) {
            return;
        }
        if (identifier == null) {
            return;
        }
        m_cacheTable.remove(identifier);
    }

    public synchronized void cleanup() {
        if (!m_on) {
            return;
        }
        Set keySet = m_cacheTable.keySet();
        Iterator keys = keySet.iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            Cacheable object = (Cacheable) m_cacheTable.get(key);
            if (object.isExpired() || object.isTimedout()) {
				// Removing through the key set iterator also removes the entry from the table.
				keys.remove();
            }        
        }
    }

    public synchronized void invalidate() {
        if (!m_on) {
            return;
        }
        m_cacheTable.clear();
    }

    public String toString() {
		StringBuffer sb = new StringBuffer();
        if (m_on) {
            sb.append("Cache Keys:\n");
            Enumeration keys = m_cacheTable.keys();
            while (keys.hasMoreElements()) {
                sb.append(keys.nextElement() + "\n");
            }
        } else {
            sb.append("Caching is NOT enabled");
        }
		return sb.toString();
    }
}
