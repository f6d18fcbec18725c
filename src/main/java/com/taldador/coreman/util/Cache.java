package com.taldador.coreman.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named in-memory cache holding at most a fixed number of entries. Storing into a full cache
 * drops the least recently used entry (stored or read longest ago).
 */
public class Cache {

    private final String mName;

    private final int mMaxSize;

    private final LinkedHashMap mEntries;

    /**
     * @param inName    name of the cache
     * @param inMaxSize maximum number of entries; zero or less means no limit
     */
    public Cache(String inName, int inMaxSize) {
        mName = inName;
        mMaxSize = inMaxSize;
        // The third argument turns on access order: get and put move an entry to the end, so the
        // eldest entry is the least recently used.
        mEntries = new LinkedHashMap(16, 0.75f, true) {
            protected boolean removeEldestEntry(Map.Entry eldest) {
                // Checked after each put, so the size can briefly reach mMaxSize + 1 before the
                // eldest entry goes. A limit of zero or less never drops anything.
                return mMaxSize > 0 && size() > mMaxSize;
            }
        };
    }

    public String getName() {
        return mName;
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    /**
     * Stores a value under a key, replacing any value the key had.
     */
    public synchronized void store(Object inKey, Object inValue) {
        mEntries.put(inKey, inValue);
    }

    /**
     * @return the value of the key, or null
     */
    public synchronized Object get(Object inKey) {
        // In access order a get reorders the map, so reads need the lock as much as writes.
        return mEntries.get(inKey);
    }

    /**
     * @return the value the key had, or null
     */
    public synchronized Object remove(Object inKey) {
        return mEntries.remove(inKey);
    }

    /**
     * @return the keys, as text, from least to most recently used
     */
    public synchronized String[] getKeys() {
        String[] keys = new String[mEntries.size()];
        Iterator itr = mEntries.keySet().iterator();
        for (int i = 0; itr.hasNext(); i++) {
            // String.valueOf turns a null key into "null".
            keys[i] = String.valueOf(itr.next());
        }
        return keys;
    }

    public synchronized int size() {
        return mEntries.size();
    }

    public synchronized void clear() {
        mEntries.clear();
    }
}
