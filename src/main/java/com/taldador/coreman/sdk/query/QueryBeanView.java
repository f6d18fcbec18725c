/*
 * Mutable, serializable description of a query: measurement type, time window, fetch size, session
 * id, two context strings and an ordered list of ViewCondition filters. A new view has fetch size
 * DEFAULT_FETCH_SIZE and session id "DEFAULT"; its start and end times stay 0 and its contexts
 * stay null until set.
 */
package com.taldador.coreman.sdk.query;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class QueryBeanView implements Serializable {

  public static final String GENERIC_QUERY_BEAN = "GENERIC_QUERY_BEAN";

  public static final String ALARMS_QUERY_BEAN = "ALARMS_QUERY_BEAN";

  /**
   * Not final, so a new value reaches only views built afterwards; each view copies it into
   * mFetchSize at construction.
   */
  public static int DEFAULT_FETCH_SIZE = 100;

  private long mStartTime;

  private long mEndTime;

  private String mTypeOfMeasurement;

  private int mFetchSize;

  private String mSessionId;

  private String mContext;

  private String mParentContext;

  /**
   * Vector keeps insertion order and accepts duplicate levels and null elements.
   */
  private Vector mConditions = new Vector();

  public QueryBeanView(String inMeasurementType) {
    mTypeOfMeasurement = inMeasurementType;
    setFetchSize(DEFAULT_FETCH_SIZE);
    setSessionId("DEFAULT");
  }

  public String getMeasurementType() {
    return mTypeOfMeasurement;
  }

  public void setMeasurementType(String inMeasurementType) {
    mTypeOfMeasurement = inMeasurementType;
  }

  public void setStartTime(long inTime) {
    mStartTime = inTime;
  }

  public long getStartTime() {
    return mStartTime;
  }

  public void setEndTime(long inTime) {
    mEndTime = inTime;
  }

  public long getEndTime() {
    return mEndTime;
  }

  public void setSessionId(String inSessionId) {
    mSessionId = inSessionId;
  }

  public String getSessionId() {
    return mSessionId;
  }

  public void setFetchSize(int inFetchSize) {
    mFetchSize = inFetchSize;
  }

  public int getFetchSize() {
    return mFetchSize;
  }

  public String getContext() {
    return mContext;
  }

  public void setContext(String inContext) {
    mContext = inContext;
  }

  public String getParentContext() {
    return mParentContext;
  }

  public void setParentContext(String inParentContext) {
    mParentContext = inParentContext;
  }

  public void clearConditions() {
    mConditions.clear();
  }

  public void addCondition(ViewCondition inCondition) {
    mConditions.addElement(inCondition);
  }

  /**
   * Builds a fresh array each call, so changing the array leaves the view's list untouched, though
   * the ViewCondition objects are shared.
   */
  public ViewCondition[] getConditions() {
    ViewCondition[] rtn = new ViewCondition[mConditions.size()];
    mConditions.toArray(rtn);
    return rtn;
  }

  /**
   * A linear scan in insertion order returns the first match, so after adding (2,"a") then
   * (2,"b"), level 2 gives the "a" condition. It returns null when no level matches, and a null
   * element in the list would throw NullPointerException.
   */
  public ViewCondition getConditionByLevel(int inLevel) {
    Enumeration e = mConditions.elements();
    ViewCondition current_condition = null;
    while (e.hasMoreElements()) {
      current_condition = (ViewCondition) e.nextElement();
      if (current_condition.getLevel() == inLevel)
        return current_condition;
    }
    return null;
  }

}
