package com.taldador.ccore.nerve.operations;

import com.taldador.ccore.nerve.NerveNumberFormat;
import com.taldador.ccore.rules.IOperation;

import java.text.NumberFormat;

/**
* The {@link com.taldador.ccore.rules.IOperation} interface defines
* support for Average operation on the reducer value.
*/
public class Average implements IOperation {
    /**
    * Format in which numeric results will be returned.
    */
    private NumberFormat numberFormat = NerveNumberFormat.getInstance();
    /**
    * Values passed to us to begin the average calculation.
    */
    double sum = 0;
    int count = 0;
    /**
    * Constructor.
    */
    public Average() {
    }
    /**
    * Add the data point to the Average.
    */
    public void addValue(Object value) {
        if (value instanceof Number){
            // Every Number type is widened to double, so very large long values can lose precision
            // in the sum.
            sum += ((Number)value).doubleValue();
            count++;
        } else{
            throw new IllegalArgumentException("" + value + 
                            " being added to operation 'Average' " +
                            "is not of Number type");
        }
    }
    /**
    * Gets the result for the Average.
    * @return Resulting total.
    */
    public String getResult() {
        // With no values added this divides zero by zero, so the result is the format of NaN
        // rather than an error.
        return ((numberFormat.format(sum/count)).toString());
    }
    /**
    * Clones itself.
    * @return Our clone.
    */
    public Object clone(){
        try {
            // The shallow clone shares the NumberFormat instance with the original, while sum and
            // count are copied as primitives.
            Average AverageClone = (Average)super.clone();
        
            return AverageClone;
        } catch (CloneNotSupportedException cns_exp){
        	return new Average();
        }
    }
}
