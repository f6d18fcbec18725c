package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 * <p>Represents an instance of a measurement that has already been
 * aggregated.</p>
 * 
 */
public class AggregatedMeasurement extends Measurement 
implements Serializable {
    /**
     * start time - beginning for the period covered
     */
    private long mStartTime;
    
    /**
     * end time -- ending for the period covered
     */
    private long mEndTime;
    
    /**
     * flag set upon completion of this object 
     */
    private boolean mCompleted;
    
    /**
     * count of number of incoming measurements that have been aggregated
     */
    private int mCount;
    
    /**
     * Creates an instance of the object
     * @param inId measurement id
     */
    public AggregatedMeasurement(String inId) {
        // The completed flag starts false; only setCompleted changes it.
        super(inId);
        setCompleted(false);
    }
    
    /**
     * Returns start time
     * @return start time
     */
    public long getStartTime() {
        return mStartTime;
    }
    
    /**
     * Sets start time
     * @param inTime start time value
     */
    public void setStartTime(long inTime) {
        mStartTime = inTime;
    }
    
    /**
     * Returns end time
     * @return end time
     */
    public long getEndTime() {
        return mEndTime;
    }
    
    /**
     * Sets end time 
     * @param inTime end time value 
     */
    public void setEndTime(long inTime) {
        mEndTime = inTime;
    }
    
    public AggregatedVariable getAggregatedVariable(String inId) {
        return (AggregatedVariable)getVariable(inId);
    }
    
    
    /**
     * The copy carries id, contexts, times, definition id, count, storage key slot 0 and the
     * completed flag, then a clone of each variable. Every variable must be an AggregatedVariable
     * or the cast throws ClassCastException.
     */
    public Object clone() {
        AggregatedMeasurement result = new AggregatedMeasurement(getId());
        result.setContext(getContext());
        result.setParentContext(getParentContext());
        result.setStartTime(getStartTime());
        result.setEndTime(getEndTime());
        result.setDefinitionId(getDefinitionId());
        result.setCount(getCount());
        // Only storage key index 0 is copied to the clone.
        result.setStorageKey(0, getStorageKey(0));
        result.setCompleted(getCompleted());
        
        String ids[] = getVariableIds();
        for (int index=0; index<ids.length; index++) {
            // Variables are cloned one by one, so the copy does not share variable objects with
            // this measurement.
            result.addVariable((Variable)((AggregatedVariable)getVariable(ids[index])).clone());
        }
        
        return result;
    }
    
    /**
     * Returns completed flag.
     * @return <b>true</b> if completed, <b>false</b> otherwise
     */
    public boolean getCompleted() {
       return mCompleted;
    }
    
    /**
     * Sets completed flag
     * @param inCompleted <b>true</b> if object is completed, <b>false</b> otherwise
     */
    public void setCompleted(boolean inCompleted) {
        mCompleted = inCompleted;
    }
    
    /**
     * Gets the count of number of instances that has been aggregated together to build this object
     * @return aggregated instance count
     */
    public int getCount() {
        return mCount;
    }
    
    /**
     * Sets the count of number of instances that has been aggregated together to build this object
     */
    public void setCount(int inCount) {
        mCount = inCount;
    }
    
    /**
     * The count line comes first, then the parent's text.
     */
    public String toString() {
        StringBuffer result = new StringBuffer(1000);

        result.append("<Agg Measurement> ").append("Count=").append(getCount()).append("\n");
        result.append(super.toString());

        return result.toString();
    }
}
