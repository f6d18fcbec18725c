/*
 * RMI remote interface through which clients add static or dynamic queries, one-time or repeated,
 * each add returning a query id string that the other methods take to remove the query or read its
 * current, latest or past results. Every method declares RemoteException, as java.rmi requires of
 * methods on a Remote interface, and all but getQueryIds also declare ReportServerException.
 */
package com.taldador.reportserver.sdk.rmi;

import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.reportserver.ReportServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IRemoteReportServer extends Remote {
	public String[] getQueryIds() throws RemoteException;
	/**
	 * Repeated queries take an interval and a startTime; the overload below also takes a
	 * queryBeanName beside the view.
	 */
	public String addRepeatedStaticQuery(long interval, long startTime, QueryBeanView queryBeanView) throws ReportServerException, RemoteException;
	public String addRepeatedStaticQuery(long interval, long startTime, String queryBeanName, QueryBeanView queryBeanView) throws ReportServerException, RemoteException;
	/**
	 * One-time queries take only the time at which to execute.
	 */
	public String addOneTimeStaticQuery(long executeTime, QueryBeanView queryBeanView) throws ReportServerException, RemoteException;
	public String addOneTimeStaticQuery(long executeTime, String queryBeanName, QueryBeanView queryBeanView) throws ReportServerException, RemoteException;
	public String addRepeatedDynamicQuery(long interval, long startTime, QueryBeanView queryBeanView) throws ReportServerException, RemoteException;
	public String addRepeatedDynamicQuery(long interval, long startTime, String queryBeanName, QueryBeanView queryBeanView) throws ReportServerException, RemoteException;
	public void removeQuery(String queryId) throws ReportServerException, RemoteException;
	public IQueryResult getQueryResult(String queryId) throws ReportServerException, RemoteException;
	public IQueryResult getLatestQueryResult(String queryId) throws ReportServerException, RemoteException;
	public IQueryResult[] getQueryResultHistory(String queryId) throws ReportServerException, RemoteException;
	public IQueryResult[] getQueryResultHistory(String queryId, long startTime, long endTime) throws ReportServerException, RemoteException;
}
