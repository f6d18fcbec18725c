/*
 * Accumulates numeric samples: update turns a String, Integer or Long into a long and folds it
 * into max, min, running total, integer average and the latest value by timestamp. The count and
 * last timestamp live in Statistic, and clone copies them along with the long fields.
 */
package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

public class IntStatistic extends Statistic implements Serializable
{
	public long getMax()
	{
		return mMax;
	}
	public void setMax(long inMax)
	{
		mMax = inMax;
	}
	public long getMin()
	{
		return mMin;
	}
	public void setMin(long inMin)
	{
		mMin = inMin;
	}
	public long getLast()
	{
		return mLast;
	}
	public void setLast(long inLast)
	{
		mLast = inLast;
	}
	public long getAverage()
	{
		return mAverage;
	}
	public void setAverage(long inAverage)
	{
		mAverage = inAverage;
	}
	public long getTotal()
	{
		return mTotal;
	}
	public void setTotal(long inTotal)
	{
		mTotal = inTotal;
	}

	public void update(long inTimeStamp, Object inInt) throws MeasurementException
	{
		// The base update bumps the count first, so the division below always includes this sample
		// and never divides by zero.
		super.update(inTimeStamp, inInt);
	  	if (debug_flag) debug("Updating : "+inInt+" ("+inInt.getClass()+")");
	  	// For a type other than String, Integer or Long, the exception is thrown after the count
	  	// has already been raised.
	  	long local_long = 0;
	  	if (inInt instanceof String)
	  	{
	  		// A String is parsed as a long, the same as a Long value.
	  		// A non-numeric string throws NumberFormatException, not MeasurementException.
	  		local_long = new Long((String)inInt).longValue();
	  	} else if (inInt instanceof Integer)
		{
	  		local_long = ((Integer)inInt).longValue();
	  	} else if (inInt instanceof Long)
		{
	  		local_long = ((Long)inInt).longValue();
	  	} else throw new MeasurementException("Invalid type");
	  	
	  	// Max starts at Long.MIN_VALUE and min at Long.MAX_VALUE, so the first sample sets both.
	  	if (local_long> getMax()) setMax(local_long);
	  	if (local_long< getMin()) setMin(local_long);
	  	
	  	// The total uses plain long addition and wraps silently on overflow.
	  	setTotal(getTotal() + local_long);
	  	// Integer division truncates: samples 3 and 4 give total 7, count 2, average 3.
	  	setAverage(getTotal()/getCount()); //algorithm could be better !
	  	
	  	// An equal timestamp still replaces last. An older one counts toward min, max and total
	  	// but leaves last unchanged.
	  	if (inTimeStamp >= getLastTimeStamp())
	  	{
	  		setLast(local_long);
	  		setLastTimeStamp(inTimeStamp);
	  	}
	}
	
	/**
	 * The copy includes last and the last timestamp along with the other values.
	 */
	public Object clone()
	{
		IntStatistic result = new IntStatistic();
		result.setCount(getCount());
		result.setMax(getMax());
		result.setMin(getMin());
		result.setTotal(getTotal());
		result.setAverage(getAverage());
		result.setLast(getLast());
		result.setLastTimeStamp(getLastTimeStamp());
		return result;
	}

  	//=========================================================================
  	// Private members
  	//=========================================================================
  	private long mMax = Long.MIN_VALUE;
  	/**
  	 * Until the first update, min is greater than max, and both print as these extremes.
  	 */
  	private long mMin = Long.MAX_VALUE;
  	private long mAverage;
  	private long mTotal;
  	private long mLast;

  	private static boolean debug_flag = false;
  	private static void debug(String inMessage)
  	{
	  		System.out.println("<IntStatistic> "+inMessage);
  	}

  	/**
  	 * Last and its timestamp are not shown here.
  	 */
  	public String toString()
  	{
  		StringBuffer result = new StringBuffer(100);
  		result.append("<IntStatistic> ");
  		result.append(" Count=");result.append(getCount());
  		result.append(" Min=");result.append(getMin());
  		result.append(" Max=");result.append(getMax());
  		result.append(" Avg=");result.append(getAverage());
  		result.append(" Total=");result.append(getTotal());
  		return result.toString();
  	}
}
