package com.taldador.ccore.nerve.operations;

import com.taldador.ccore.nerve.NerveNumberFormat;
import com.taldador.ccore.rules.IOperation;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.LinkedList;

/**
* The {@link com.taldador.ccore.rules.IOperation} interface defines
* support for Variance operation on the reducer value.
*/
public class Variance implements IOperation {
    /**
    * Format in which numeric results will be returned.
    */
    private NumberFormat numberFormat = NerveNumberFormat.getInstance();
    /**
    * Values passed to us to begin the variance calculation.
    */
    private LinkedList valueList = new LinkedList();
    private double sum = 0;
    private int count = 0;
    /**
    * Constructor.
    */
    public Variance() {
    }
    /**
    * Add the data point to the Variance.
    */
    public void addValue(Object value) {
        if (value instanceof Number){
            sum += ((Number)value).doubleValue();
            count ++;
            valueList.add(value);
        } else{
            throw new IllegalArgumentException("" + value + 
                            " being added to operation 'Variance' " +
                            "is not of Number type");
        }
    }
    /**
    * Gets the result for the Variance.
    * @return Resulting total.
    */
    public String getResult() {
        // This is the population variance, dividing by count: values 2 and 4 give mean 3 and
        // variance (1+1)/2 = 1. With no values it yields NaN.
        double mean = sum / count;
        double result = 0, addendum;  
        Iterator itr = valueList.iterator();
        while (itr.hasNext()){
            addendum = ((Number)itr.next()).doubleValue() - mean;
            addendum = Math.pow(addendum,2);
            result += addendum;
        }
        return (numberFormat.format(result/count).toString());
    }
    /**
    * Clones itself.
    * @return Our clone.
    */
    public Object clone(){
        try {
            Variance varianceClone = (Variance)super.clone();
            // The list is copied so later additions to either object do not affect the other,
            // while sum and count are copied as primitives.
            varianceClone.valueList = (LinkedList)valueList.clone();
    
            return varianceClone;
        } catch (CloneNotSupportedException cns_exp){
        	return new Variance();
        }
    }
}
