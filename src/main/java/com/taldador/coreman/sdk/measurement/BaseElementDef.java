package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 * Represents the definition of an Base Element (a variable or a bucket)<br>
 * <br><b>Note:</b> Objects BaseElementDef is not created directly, but used to extend
 * other objects like variables or buckets.
 * 
 **/
public class BaseElementDef implements Serializable {
    
    /**
     * id for base element
     */
    private String mId;
    
    /**
     * Description for the definition
     */
    private String mDescription;
    
    /**
     * Creates a base element def without setting the id or description. It is provided
     * as a utility method.
     */
    BaseElementDef() {}

    /**
     * Builds the variable definition with the id provided.
     * @param inId id for the variable or bucket
     */
    public BaseElementDef( String inId ) {
        setId(inId);
    }  


    
    /**
     * Builds the variable definition with the id and description provided
     * @param inId id for the variable or bucket
     * @param inDescription description of the element
     */
    public BaseElementDef( String inId, String inDescription ) {
        setId(inId);
        setDescription(inDescription);
    }

    /**
     * Returns the id of the element defined
     * @return element id
     */
    public String getId() {
        return mId;
    }

    /**
     * Sets the base element id
     * @param inId id for base element
     */
    public void setId(String inId) {
        mId = inId;
    }

    /**
     * Returns base element description
     * @return base element description
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Sets base element description
     * @param inDescription base element description
     */
    public void setDescription(String inDescription) {
        mDescription = inDescription;
    }
    
    /**
     * Returns the stringified representation of the base element
     * return string representation of base element
     * <b>Debug Usage Only</b>
     */
    public String toString() {
        StringBuffer result = new StringBuffer(100);
    
        result.append("<ID=").append(getId());
        result.append(",DESCRIPTION=").append(getDescription());
        result.append(">\n");
        
        return( result.toString() );
    }

    /**
     * Compare the passed object with this base element 
     */
    public boolean equals( Object obj ) {
        try {
            if( (obj == null) || !(obj instanceof BaseElementDef) ) {
                return(false);
            }
            BaseElementDef def = (BaseElementDef)obj;
            // Both ids and descriptions are compared after trimming, with null equal to empty.
            return( get_safe_value(getId()).equals(get_safe_value(def.getId())) && 
                    get_safe_value(getDescription()).equals(get_safe_value(def.getDescription())) );
        } catch( Exception e ) {
            // Any exception during the comparison makes the result false.
            return(false);
        }
    }
    /**
	 * strip leading and trailing spaces; null becomes an empty string
	 */
	protected String get_safe_value( String in ) {
		// Lets callers compare values without checking for null first; for example, null and "  "
		// both become "".
		if( in == null ) {
			return( "" );
		}

		return( in.trim() );
	}
}
