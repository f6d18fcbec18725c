package com.taldador.ccore.nerve.operations;

import com.taldador.ccore.nerve.NerveNumberFormat;
import com.taldador.ccore.rules.IOperation;

import java.text.NumberFormat;

/**
* The {@link com.taldador.ccore.rules.IOperation} interface defines
* support for a Count operation on the reducer value.
*/
public class Count implements IOperation {
    /**
     * Format in which numeric results will be returned.
     */
    private NumberFormat numberFormat = NerveNumberFormat.getInstance();
    /**
     * Values passed to us to begin the count calculation.
     */
    private int resultValue;
    /**
     * Constructor.
     */
    public Count() {
        resultValue = 0;
        // This changes the format instance held by this object so counts print with no fractional
        // digits.
        numberFormat.setMaximumFractionDigits(0);
    }
    /**
     * Add the data point to the Count.
     */
    public void addValue(Object value) {
            // Every value is counted, including null and non-numeric ones, since nothing here
            // checks the type.
            resultValue++;
    }
    /**
     * Gets the result for the Count.
     * @return Resulting total.
     */
    public String getResult()
    {
    	return ((numberFormat.format(resultValue)).toString());
    }
    /**
     * Clones itself.
     * @return Our clone.
     */
    public Object clone(){
        try {
            // The clone shares the NumberFormat instance with the original.
            Count countClone = (Count)super.clone();
        
            return countClone;
        } catch (CloneNotSupportedException cns_exp){
			return new Count();
        }
    }
}
