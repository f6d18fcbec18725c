/*
 * Declares the operations of a query session: it holds measurement stores by string id, registers
 * QueryBeanView objects, and answers with IQueryResult snapshots, measurements and key sets.
 * Failures surface as QueryBeanException. Name, id and session timeout are plain properties.
 * Extending Serializable lets an implementation be written out with Java serialization.
 */
package com.taldador.coreman.sdk.query;

import com.taldador.coreman.sdk.measurement.IMStore;

import java.io.Serializable;

/**
 *
 * Represents a session with the query engine.
 *
 */
public interface IQueryBean extends Serializable {

  /**
   * MIN, MAX, SUM and COUNT are distinct int codes from 0 to 3.
   */
  public static final int MIN = 0;

  public static final int MAX = 1;

  public static final int SUM = 2;

  public static final int COUNT = 3;

  public int getId();

  public void setId(int id);

  public IMStore getMeasurementStore(String mStoreId);

  public void addMeasurementStore(String mStoreId,
      IMStore inStore);

  public String[] getMeasurementStoreIds();

  public QueryBeanView getView(String viewId) throws QueryBeanException;

  public QueryBeanView getDefaultView() throws QueryBeanException;

  public String getName();

  public void setName(String inName);

  public String registerView(QueryBeanView inQueryView)
      throws QueryBeanException;

  public IQueryResult getSnapShot() throws QueryBeanException;

  public IQueryResult getSnapShot(String measurementType)
      throws QueryBeanException;

  public IQueryResult getSnapShot(String measurementType, String key, int length)
      throws QueryBeanException;

  public IQueryResult getNext(String measurementType, String key)
      throws QueryBeanException;

  public IQueryResult getOverallSnapshot(QueryBeanView inQueryResult)
      throws QueryBeanException;

  public IQueryResult getOverallSnapshot(QueryBeanView inQueryResult,
      String storeId) throws QueryBeanException;

  public IQueryResult getMeasurement(String m) throws QueryBeanException;

  public IQueryResult getMeasurement(String m, String storeId) throws QueryBeanException;

  public long getStartTime() throws QueryBeanException;

  public long getEndTime() throws QueryBeanException ;

  public String[] getKeySet(String[] mIds, int level)
      throws QueryBeanException;

  /**
   * The array form takes arrays of type ids, store ids, measurement ids and levels, and returns
   * one String array per row of the result.
   */
  public String[][] getKeySet(int[] mTypeIds, int[] storeIds, String[] mIds,
      int[] levels) throws QueryBeanException;

  /**
   * Same as the form above, narrowed by a startTime and endTime given as longs.
   */
  public String[][] getKeySet(int[] mTypeIds, int[] storeIds, String[] mIds,
      int[] levels, long startTime, long endTime) throws QueryBeanException;

  public void destroy();
  
  /**
   * The timeout is an int, so it can reach at most Integer.MAX_VALUE, about 24.8 days if counted
   * in milliseconds.
   */
  public void setSessionTimeout(int inTimeoutInMillis);
  
  public int getSessionTimeout();

}
