package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 * An instance of a bucket of a variable.
 * 
 * 
 **/
public class Bucket extends BaseElement implements Serializable {

    /**
     * Count of number of entries to be added to this bucket.
     */
    private int mCount;
    
    
    /**
     * Creates a a bucket with the definition id
     * @param inId bucket id within the definition
     */
    public Bucket(String inId) {
        super(inId);
    }
    
    /**
     * Returns the count of variable value that falls within this bucket range
     * @return count 
     */
    public int getCount() {
        return mCount;
    }
    
    /**
     * Sets the count for number of variable values within this bucket range
     * @param inCount count value
     */
    public void setCount(int inCount) {
        mCount = inCount;
    }
    
    /**
     * Copies the definition id and count; the Coreman timestamp is not copied.
     */
    public Object clone() {
        Bucket result = new Bucket(getId());
        
        result.setDefinitionId(getDefinitionId());
        result.setCount(getCount());
        
        return result;
    }

    public String toString() {
        StringBuffer result = new StringBuffer(100);
        
        result.append("Bucket\n");
        result.append(super.toString());
        result.append(" Count=").append(getCount());
        
        return( result.toString() );
    }
}
