package com.taldador.ccore.nerve.operations;

import com.taldador.ccore.rules.IOperation;

/**
* The {@link com.taldador.ccore.rules.IOperation} interface defines
* support for a null operation on the reducer value.
*/
public class NullOperation implements IOperation {
    /**
    * Value passed to us.
    */
    private Object value;
    /**
    * Constructor.
    */
    public NullOperation(){
    }
    /**
    * Add the data point to the NullOperation.
    */
    public void addValue(Object value){
        // Only the latest value is kept, and it is passed through without any type check.
        this.value = value;
    }
    /**
    * Gets the result for the NullOperation.
    * @return Resulting total.
    */
    public String getResult(){
        // This throws NullPointerException if no value has been added or if null was added.
        return value.toString();
    }
    /**
    * Clones itself.
    * @return Our clone.
    */
    public Object clone(){
        try {
            NullOperation opClone = (NullOperation)super.clone();
        
            return opClone;
        } catch (CloneNotSupportedException cns_exp){
        	return new NullOperation();
        }
    }
}
