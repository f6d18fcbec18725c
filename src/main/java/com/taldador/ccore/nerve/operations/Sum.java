package com.taldador.ccore.nerve.operations;

import com.taldador.ccore.nerve.NerveNumberFormat;
import com.taldador.ccore.rules.IOperation;

import java.text.NumberFormat;

/**
* The {@link com.taldador.ccore.rules.IOperation} interface defines
* support for Sum operation on the reducer value.
*/
public class Sum implements IOperation {
    /**
    * Format in which numeric results will be returned.
    */
    private NumberFormat numberFormat = NerveNumberFormat.getInstance();
    /**
    * Value passed to us to begin the sum calculation.
    */
    private double resultValue = 0.0;
    /**
    * Constructor.
    */
    public Sum() {
    }
    /**
    * Add the data point to the Sum.
    */
    public void addValue(Object value) throws IllegalArgumentException {
        if (value instanceof Number){
            // Values are widened to double, so for example adding 1 and 2 gives 3.0, which the
            // shared format then renders.
            resultValue += ((Number)value).doubleValue();
        } else{
            throw new IllegalArgumentException("" + value + 
                            " being added to operation 'Sum' " +
                            "is not of Number type");
        }
    }
    /**
    * Gets the resulting total for the Sum.
    * @return Resulting total.
    */
    public String getResult() {
        return ((numberFormat.format(resultValue)).toString());
    }
    /**
    * Clones itself.
    * @return Our clone.
    */
    public Object clone(){
        try {
            // The result is a primitive copy, and the clone shares the NumberFormat instance with
            // the original.
            Sum sumClone = (Sum)super.clone();
        
            return sumClone;
        } catch (CloneNotSupportedException cns_exp){
        	return new Sum();
        }
    }
}
