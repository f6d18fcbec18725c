package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 * Base class to represent a common element -- a bucket or variable.
 *
 **/
public class BaseElement implements Serializable {
    /**
     * id of the variable or bucket
     */
    private String mId;
    
    /**
     * id of the definition
     */
    private String mDefId;
    
    /**
     * Coreman timestamp. 
     */
    private long mCoremanTimeStamp;

    /**
     * Creates a base element
     * @param inId Id for the base object
     */
    public BaseElement( String inId ) {
        // The definition id starts as null and the Coreman timestamp as 0 until they are set.
        setId(inId);
    }
    
    /**
     * Gets base element id
     * @return element id
     */
    public String getId() {
        return mId;
    }

    /**
     * Sets base element id
     * @param inId element id
     */
    public void setId(String inId) {
        mId = inId;
    }

    /**
     * Gets base element definition id
     * @return base element definition id
     */
    public String getDefinitionId() {
        return mDefId;
    }


    /**
     * Sets base element definition id
     * @param inId definition id for this element
     */
    public void setDefinitionId(String inId) {
        mDefId = inId;
    }
    
    public long getCoremanTimeStamp() {
        return mCoremanTimeStamp;
    }
    
    public void setCoremanTimeStamp(long inValue) {
        mCoremanTimeStamp = inValue;
    }
    
    /**
     * Returns a stringified representation for this object
     * @return string rep for this object
     * <b>Debug Usage Only</b>
     */
    public String toString() {
        StringBuffer result = new StringBuffer(100);
        result.append("--> BaseElement ID=").append(getId()).append("\n");

        return( result.toString() );
    }
}
