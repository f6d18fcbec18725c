package com.taldador.coreman.querybean.bean;

import com.taldador.coreman.sdk.measurement.QueryBehavior;

/**
 * Helper class to keep track of the ongoing queries.
 * 
 */
class QueryStatus
{
  
  private QueryBehavior mBehavior;
  private int mMeasurementStoreIndex;
  private int mNbSteps;
  private long mLastTimeUsed;
  private String mViewId;
  
  /**
   * Holds condition values indexed by view level; unset levels are null.
   */
  String[] mKeys;
  
  /**
   * Creates new query status.
   * @param inBehavior    The behavior for this query.
   * @param inKeys        The secondary key (level?) corresponding to that query.
   * @param inViewId      The view id associated with that query.
   */
  public QueryStatus(QueryBehavior inBehavior, String[] inKeys, String inViewId)
  {
    this.mBehavior = inBehavior;
    // Starts the timeout clock when the query is made, so a query that never fetches a batch can
    // still expire.
    this.mLastTimeUsed = System.currentTimeMillis();
    setKeys(inKeys);
    // Every new query begins with the first measurement store. The step count starts at zero,
    // which means the full query has not been sent yet.
    setMeasurementStoreIndex(0);
    setViewId(inViewId);
  }

  public void setMeasurementStoreIndex(int inIndex)
  {
    this.mMeasurementStoreIndex = inIndex;
  }
  public int getMeasurementStoreIndex()
  {
    return mMeasurementStoreIndex;
  }  
  public void setNbSteps(int inIndex)
  {
    this.mNbSteps = inIndex;
  }  
  public int getNbSteps()
  {
    return mNbSteps;
  }  
  public void setKeys(String[] inKeys)
  {
    this.mKeys = inKeys;
  }
  public String[] getSecondLevelKey()
  {
    return mKeys;
  }
  public QueryBehavior getBehavior()
  {
    return mBehavior;
  }
  public long getLastTimeUsed()
  {
    return mLastTimeUsed;
  }
  public void setLastTimeUsed(long inTime)
  {
    this.mLastTimeUsed = inTime;
  }
  public String getViewId()
  {
    return mViewId;
  }
  public void setViewId(String inViewId)
  {
    this.mViewId = inViewId;
  }

}
