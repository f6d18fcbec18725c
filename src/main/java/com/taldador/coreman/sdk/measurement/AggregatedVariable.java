package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 * <p><b>INTERNAL USAGE ONLY</b><br>
 * Aggregated variable is defined as the aggregation of another atomic variable
 * over a period of time.</p>
 * 
 **/

public class AggregatedVariable extends Variable implements Serializable {
    /**
     * Count of number of aggregated variables
     */
    private int mCount;
    
    /**
     * Creates an aggregated variable with the stated definition id
     * @param inId id of the aggregated variable
     */
    public AggregatedVariable(String inId) {
        super(inId);
    }
    
    public void setCount(int inValue) {
        mCount = inValue;
    }
    
    public int getCount() {
        return mCount;
    }

    /**
     * Copies only the id, definition id and count; subclasses override this to copy their own
     * fields.
     */
    public Object clone() {
        AggregatedVariable result = new AggregatedVariable(getId());
        
        result.setDefinitionId(getDefinitionId());
        result.setCount(getCount());
        
        return result;
    }
    
    public String toString() {
        StringBuffer result = new StringBuffer(100);
        
        result.append("<AggVariable> Count=").append(getCount());
        result.append(" ID=").append(getId());
        
        return result.toString();
    }
}
