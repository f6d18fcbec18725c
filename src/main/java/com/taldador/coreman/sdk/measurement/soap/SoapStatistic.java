/*
 * Serializable bean describing one statistic. Total, average, minimum, maximum and last value are
 * all kept as strings, while the count and type code are ints. The three public constants are the
 * type codes that setType can carry. setType does not check its argument, and a new instance has
 * type 0, which matches none of them.
 */
package com.taldador.coreman.sdk.measurement.soap;

/**
 * Definition of a statistic
 */ 
public class SoapStatistic implements java.io.Serializable {

    // Constant values for the different data types
	public static final int INT_TYPE = 1;
	public static final int STRING_TYPE = 2;
	public static final int LONG_TYPE = 3;
	
	/**
	 * The five value fields stay strings whatever mType holds; nothing in this class converts them
	 * to numbers.
	 */
	private String mTotal;
	private String mAverage;
	private String mMin;
	private String mMax;
	private String mLast;
	/**
	 * A plain int, set independently of the value fields; nothing ties it to how many values were
	 * seen.
	 */
	private int	   mCount;
	private int	   mType;
	
    public SoapStatistic() {
    }
    
    public String getAverage() {
        return mAverage;
    }
    
    public void setAverage(String inAverage) {
        mAverage = inAverage;
    }
    
    public String getMin() {
        return mMin;
    }
    
    public void setMin(String inMin) {
        mMin = inMin;
    }
    
    public String getMax() {
        return mMax;
    }
    
    public void setMax(String inMax) {
        mMax = inMax;
    }

    public String getTotal() {
        return mTotal;
    }
    
    public void setTotal(String inTotal) {
        mTotal = inTotal;
    }
    
    public String getLast() {
        return mLast;
    }
    
    public void setLast(String inLast) {
        mLast = inLast;
    }
    
    public int getType() {
        return mType;
    }
    
    public void setType(int inType) {
        mType = inType;
    }
    
    public int getCount() {
        return mCount;
    }
    
    public void setCount(int inCount) {
        mCount = inCount;
    }
}
