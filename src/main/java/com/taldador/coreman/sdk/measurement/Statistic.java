package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;

/**
 * Statistic is a base object for various types of statistics like
 * number statistics, string statistics etc... This is mostly used in
 * aggregation operations. Each aggregated variable maps to an instance of statistic
 * in an aggregated measurement.
 */
public abstract class Statistic  implements Serializable
{
  public int getCount() {return mCount;}
  public void setCount(int inCount) { mCount = inCount; }

  /**
   * Timestamp of last update
   */
  public long getLastTimeStamp() { return mLastTimeStamp; }

  /**
   * Setter for last timestamp
   */
  public void setLastTimeStamp(long inLastTimeStamp)
  {
	  mLastTimeStamp = inLastTimeStamp;
  }

  public Statistic()
  {
	  setLastTimeStamp(0);
  }

  /**
   * Updates the statistic based on given timestamp and object
   * @param inTimeStamp timestamp of the update
   * @param inObject object
   */
  public void update(long inTimeStamp, Object inObject) throws MeasurementException
  {
	// This increments even when a subclass later rejects the value, so the count includes failed
	// updates.
	mCount++;
  }

  /**
   * Clones the value of the statistics object
   */
  public abstract Object clone();

  private int mCount;
  /**
   * Zero means never updated, so any non-negative first timestamp is accepted as the newest one.
   */
  private long mLastTimeStamp; //we keep the timestamp of the last update
}
