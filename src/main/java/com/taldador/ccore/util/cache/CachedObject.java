/*
 * Wraps any value with the key and limits of AbstractCachedObject for storage in Cache. Replacing
 * the value leaves expiry unchanged.
 */
package com.taldador.ccore.util.cache;

public class CachedObject extends AbstractCachedObject {
    
    private Object value;
	
    public CachedObject(Object value, Object id, int minutesToLive, int minutesToTimeout) {
        super(id, minutesToLive, minutesToTimeout);
        this.value = value;
    }
    
    public void setValue(Object newValue) {
        value = newValue;
    }
    
    public Object getValue() {
        return value;
    }
}
