package com.taldador.ccore.nerve.operations;

import com.taldador.ccore.rules.IOperation;

/**
* The {@link com.taldador.ccore.rules.IOperation} interface defines
* support for Last operation on the reducer value.
*/
public class Last implements IOperation {
    /**
    * Value passed to us to begin the last calculation.
    */
    Object resultValue;
    /**
    * Constructor.
    */
    public Last() {
    }
    /**
    * Add the data point to the Last.
    */
    public void addValue(Object value) {
		    // Each call replaces the previous value, so only the most recent one is kept, whatever
		    // its type.
		    resultValue = value;
    }
    /**
    * Gets the result for the Last.
    * @return Resulting total.
    */
    public String getResult() {
        // This throws NullPointerException if no value was added, or if the last value added was
        // null.
        return ((resultValue.toString()));
    }
    /**
    * Clones itself.
    * @return Our clone.
    */
    public Object clone(){
        try {
            Last lastClone = (Last)super.clone();
        
            return lastClone;
        } catch (CloneNotSupportedException cns_exp){
        	return new Last();
        }
    }
}
