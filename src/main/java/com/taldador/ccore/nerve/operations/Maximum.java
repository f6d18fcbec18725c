package com.taldador.ccore.nerve.operations;

import com.taldador.ccore.nerve.NerveNumberFormat;
import com.taldador.ccore.rules.IOperation;

import java.text.NumberFormat;

/**
* The {@link com.taldador.ccore.rules.IOperation} interface defines
* support for Maximum operation on the reducer value.
*/
public class Maximum implements IOperation {
	/**
	 * Format in which numeric results will be returned.
	 */
	private NumberFormat numberFormat = NerveNumberFormat.getInstance();
    /**
    * Largest value added so far.
    */
    double resultValue = 0;
    /**
    * Whether any value has been added yet.
    */
    boolean hasValue = false;
    /**
    * Constructor.
    */
    public Maximum(){
    }
    /**
    * Add the data point to the Maximum.
    */
    public void addValue(Object value) {
        if (value instanceof Number){
			double baseValue = ((Number)value).doubleValue();
			// The hasValue check makes the first value win even when it is below the initial 0, so
			// all-negative inputs give the right maximum.
			if (!hasValue || baseValue > resultValue)
				resultValue = baseValue;
			hasValue = true;
        } else{
            throw new IllegalArgumentException("" + value + 
            		" being added to operation 'Maximum' " +
					"is not of Number type");
        }
    }
    /**
    * Gets the result for the Maximum.
    * @return Resulting total.
    */
    public String getResult(){
        // With no values added this formats the initial 0, which cannot be told apart from a real
        // maximum of 0.
        return (numberFormat.format(resultValue).toString());
    }
    /**
    * Clones itself.
    * @return Our clone.
    */
    public Object clone(){
        try {
            Maximum MaximumClone = (Maximum)super.clone();
        
            return MaximumClone;
        } catch (CloneNotSupportedException cns_exp){
        	return new Maximum();
        }
    }
}
