/*
 * Lets the cache key entries and judge them stale.
 */
package com.taldador.ccore.util.cache;

public interface Cacheable {
    public boolean isExpired();
    public boolean isTimedout();
    public long getLastUsageTime();
    public Object getIdentifier();
}
