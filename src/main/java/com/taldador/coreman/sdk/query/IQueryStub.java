/*
 * Remote form of the query operations, marked with java.rmi.Remote so it can be used over RMI, and
 * so every method declares RemoteException. Each query method takes leading id and name strings,
 * then the same arguments as the matching IQueryBean method. QueryStubFactory hands out instances
 * either through an RMI registry lookup or as a SOAP stub.
 */
package com.taldador.coreman.sdk.query;

import java.rmi.RemoteException;

public interface IQueryStub extends java.rmi.Remote {

  /**
   * One registerView form takes only a session string; the next takes a name and a session id.
   */
  public String registerView(String session, QueryBeanView inQueryBean) throws RemoteException, QueryBeanException;

  public String registerView(String name, String sessionId, QueryBeanView inQueryBean) throws RemoteException,
      QueryBeanException;

  public IQueryResult getOverallSnapshot(String id, String name, QueryBeanView inQueryBean) throws RemoteException,
      QueryBeanException;

  public IQueryResult getOverallSnapshot(String id, String name, QueryBeanView inQueryBean, String storeId)
      throws RemoteException, QueryBeanException;

  public IQueryResult getMeasurement(String id, String name, String m) throws RemoteException, QueryBeanException;

  public IQueryResult getMeasurement(String id, String name, String m, String storeId) throws RemoteException,
      QueryBeanException;

  public IQueryResult getSnapShot(String id, String name, String measurementType) throws RemoteException,
      QueryBeanException;

  public IQueryResult getSnapShot(String id, String name, String measurementType, String key, int length)
      throws RemoteException, QueryBeanException;

  public IQueryResult getNext(String id, String name, String measurementType, String key) throws RemoteException,
      QueryBeanException;

  /**
   * Key sets for one level across the given measurement ids come back as a flat String array.
   */
  public String[] getKeySet(String id, String name, String[] mIds, int level) throws RemoteException,
      QueryBeanException;

  public String[][] getKeySet(String id, String name, int[] mTypeIds, int[] storeIds, String[] mIds, int[] levels)
      throws RemoteException, QueryBeanException;

  /**
   * Adds a startTime and endTime to the array form above.
   */
  public String[][] getKeySet(String id, String name, int[] mTypeIds, int[] storeIds, String[] mIds, int[] levels,
      long startTime, long endTime) throws RemoteException, QueryBeanException;

}
