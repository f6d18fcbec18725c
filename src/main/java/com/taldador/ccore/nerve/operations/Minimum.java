package com.taldador.ccore.nerve.operations;

import com.taldador.ccore.nerve.NerveNumberFormat;
import com.taldador.ccore.rules.IOperation;

import java.text.NumberFormat;

/**
* The {@link com.taldador.ccore.rules.IOperation} interface defines
* support for Minimum operation on the reducer value.
*/
public class Minimum implements IOperation {
	/**
	 * Format in which numeric result will be returned.
	 */
	private NumberFormat numberFormat = NerveNumberFormat.getInstance();
    /**
     * Smallest value added so far.
     */
    double resultValue = 0;
    /**
     * Whether any value has been added yet.
     */
    boolean hasValue = false;
    /**
     * Constructor.
     */
    public Minimum(){
    }
    /**
    * Add the data point to the Minimum.
    */
    public void addValue(Object value) {
        if (value instanceof Number){
			double baseValue = ((Number)value).doubleValue();
			// The hasValue check makes the first value win even when it is above the initial 0, so
			// all-positive inputs give the right minimum.
			if (!hasValue || baseValue < resultValue)
				resultValue = baseValue;
			hasValue = true;
        } else{
            throw new IllegalArgumentException("" + value + 
            		" being added to operation 'Minimum' " +
					"is not of Number type");
        }
    }
    /**
    * Gets the result for the Minimum.
    * @return resulting total.
    */
    public String getResult(){
        // With no values added this formats the initial 0, which cannot be told apart from a real
        // minimum of 0.
        return (numberFormat.format(resultValue).toString());
    }
    /**
    * Clones itself.
    * @return Our clone.
    */
    public Object clone(){
        try {
            Minimum MinimumClone = (Minimum)super.clone();
        
            return MinimumClone;
        } catch (CloneNotSupportedException cns_exp){
        	return new Minimum();
        }
    }
}
