/*
 * Gives a cache entry its key and two optional limits: an absolute expiry time fixed at
 * construction, and an idle timeout measured from the last use. Cache asks isExpired and
 * isTimedout to decide whether an entry is stale, and a zero limit disables that check.
 */
package com.taldador.ccore.util.cache;

import java.util.Calendar;
import java.util.Date;

public abstract class AbstractCachedObject implements Cacheable {
	
    private Date dateofExpiration = null;
    private Long timeout;
    private Object identifier = null;
    
    /**
     * For example, minutesToLive 30 sets expiry to now plus 30 minutes, and minutesToTimeout 5
     * stores 300000 milliseconds.
     */
    public AbstractCachedObject(Object id, int minutesToLive, int minutesToTimeout) {
        identifier = id;
        if (minutesToLive != 0) {
            dateofExpiration = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateofExpiration);
            cal.add(Calendar.MINUTE, minutesToLive);
            dateofExpiration = cal.getTime();
        }
        if (minutesToTimeout != 0) {
        	timeout = new Long(minutesToTimeout * 60 * 1000);
        }
    }
    
    public boolean isExpired() {
        if (dateofExpiration != null) {
            if (dateofExpiration.before(new Date())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    public boolean isTimedout() {
        if (timeout != null) {
            if (System.currentTimeMillis() - getLastUsageTime() > timeout) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * The base version throws UnsupportedOperationException, so isTimedout works only when a
     * subclass supplies this time.
     */
    public long getLastUsageTime() {
    	throw new java.lang.UnsupportedOperationException();
    }

    public Object getIdentifier() {
        return identifier;
    }
}
