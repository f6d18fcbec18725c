package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 * Represents the atomic variable instance.
 * An atomic variable maintains the id of the variable definition, the timestamp at which
 * the variable instance was observed and the data value
 * 
 **/
public class AtomicVariable extends Variable implements Serializable {
    private Object mValue;
    private long mTimeStamp;
    
    public AtomicVariable(String inId) {
        super(inId);
        // The definition id defaults to the variable id; callers may override it later.
        setDefinitionId(inId); // assume that variable definition id matches the variable id.
    }
    
    public AtomicVariable( String inId, Object inValue) {
        this(inId);
        setValue(inValue);
    }
    
    public Object getValue() {
        return mValue;
    }
    
    public void setValue(Object inValue) {
        mValue = inValue;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }
    
    public void setTimeStamp(long inTimeStamp) {
        mTimeStamp = inTimeStamp;
    }
 
    public Object clone() {
        AtomicVariable result = new AtomicVariable(getId());
        
        result.setDefinitionId(getDefinitionId());
        result.setTimeStamp(getTimeStamp());
        // The value reference is copied, not the value object, so a mutable value is shared with
        // the clone.
        result.setValue(getValue());

        return result;
    }
    
    public String toString() {
        StringBuffer result = new StringBuffer(100);
        
        result.append("<AtomicVariable> ");
        result.append("ID=").append(getId());
        result.append(" VALUE=").append(getValue()).append("\n");
        
        return result.toString();
    }
}
