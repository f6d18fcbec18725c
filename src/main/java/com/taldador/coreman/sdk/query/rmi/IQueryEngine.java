/*
 * Remote RMI version of the query stub contract, so every method declares RemoteException; it adds
 * per-bean start and end time lookups and a reset.
 */
package com.taldador.coreman.sdk.query.rmi;

import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.query.QueryBeanException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/***
 * An interface with additional methods for the query engine
 */

public interface IQueryEngine extends IQueryStub, Remote
{
   long getQueryBeanStartTime(String inBeanName) throws RemoteException, QueryBeanException;

   long getQueryBeanEndTime(String inBeanName) throws RemoteException, QueryBeanException;

   void reset() throws RemoteException;
}
