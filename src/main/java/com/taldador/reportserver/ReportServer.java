/*
 * Remote report service that keeps its scheduled queries in memory by id and serves their stored
 * results. The constructor reloads persisted queries from QueryStore, schedules each with
 * QueryTimer and registers it. Every add method builds a query through QueryFactory and passes it
 * to addNewQuery, which persists, schedules and registers it in that order. removeQuery
 * unregisters the query, cancels its timer and cancels its stored copy. Result lookups go straight
 * to QueryResultStore, and main is a separate client that looks up a running instance through the
 * RMI registry.
 */
package com.taldador.reportserver;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.reportserver.query.IQuery;
import com.taldador.reportserver.query.QueryFactory;
import com.taldador.reportserver.query.QueryStore;
import com.taldador.reportserver.query.QueryTimer;
import com.taldador.reportserver.queryresult.QueryResultStore;
import com.taldador.reportserver.sdk.rmi.IRemoteReportServer;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.List;

/**
 * Extending UnicastRemoteObject exports each instance as it is constructed, so it can receive the
 * calls that ReportServer_Skel dispatches to it.
 */
public class ReportServer extends UnicastRemoteObject implements
		IRemoteReportServer {

	private static ILogger LOGGER = LogManager
			.getLogger(com.taldador.reportserver.ReportServer.class);

	/**
	 * Maps a query id to its IQuery for the queries this server has scheduled. getQueryIds lists
	 * its keys and removeQuery looks up what to cancel here. Hashtable methods are synchronized,
	 * so concurrent remote calls can share it.
	 */
	private Hashtable m_queries;

	public static final String DATASTORE_PROPERTY = "reportserver/datastore";

	public ReportServer() throws RemoteException {

		m_queries = new Hashtable();
		// A failure while reading or scheduling stops the loop and is only logged, so the server
		// still starts, holding just the queries registered before the failure.
		try {
			List queries = QueryStore.readQueries();
			for (int i = 0; i < queries.size(); i++) {
				IQuery query = (IQuery) queries.get(i);
				// Scheduling comes before registration, so a query whose scheduling throws never
				// shows up in getQueryIds.
				QueryTimer.schedule(query);
				m_queries.put(query.getId(), query);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					"Exception when initializing the report server", ex);
		}
	}

	public String[] getQueryIds() {
		// Returns a new array snapshot of the ids. The empty String[0] only supplies the element
		// type, and an empty map yields an empty array.
		return (String[]) (m_queries.keySet()).toArray(new String[0]);
	}

	/**
	 * The add methods differ only in which QueryFactory overload builds the query. The variants
	 * taking queryBeanName pass it on, and each returns the id assigned by addNewQuery.
	 */
	public String addRepeatedStaticQuery(long startTime, long delay,
			QueryBeanView queryBeanView) throws ReportServerException,
			RemoteException {

		IQuery query = QueryFactory.createRepeatedStaticQuery(startTime, delay,
				queryBeanView);
		String queryId = addNewQuery(query);

		return queryId;
	}

	public String addRepeatedStaticQuery(long startTime, long delay,
			String queryBeanName, QueryBeanView queryBeanView)
			throws ReportServerException, RemoteException {

		IQuery query = QueryFactory.createRepeatedStaticQuery(startTime, delay,
				queryBeanName, queryBeanView);
		String queryId = addNewQuery(query);

		return queryId;
	}

	public String addOneTimeStaticQuery(long startTime,
			QueryBeanView queryBeanView) throws ReportServerException,
			RemoteException {

		IQuery query = QueryFactory.createOneTimeStaticQuery(startTime,
				queryBeanView);
		String queryId = addNewQuery(query);

		return queryId;
	}

	public String addOneTimeStaticQuery(long startTime, String queryBeanName,
			QueryBeanView queryBeanView) throws ReportServerException,
			RemoteException {

		IQuery query = QueryFactory.createOneTimeStaticQuery(startTime,
				queryBeanName, queryBeanView);
		String queryId = addNewQuery(query);

		return queryId;
	}

	public String addRepeatedDynamicQuery(long startTime, long delay,
			QueryBeanView queryBeanView) throws ReportServerException,
			RemoteException {

		IQuery query = QueryFactory.createRepeatedDynamicQuery(startTime,
				delay, queryBeanView);
		String queryId = addNewQuery(query);

		return queryId;
	}

	public String addRepeatedDynamicQuery(long startTime, long delay,
			String queryBeanName, QueryBeanView queryBeanView)
			throws ReportServerException, RemoteException {

		IQuery query = QueryFactory.createRepeatedDynamicQuery(startTime,
				delay, queryBeanName, queryBeanView);
		String queryId = addNewQuery(query);

		return queryId;
	}

	/**
	 * Steps run as persist, then schedule, then register. If writeQuery throws, nothing is
	 * scheduled or registered. If scheduling throws after a successful write, the query is stored
	 * but missing from m_queries, so removeQuery cannot reach it.
	 */
	private String addNewQuery(IQuery query) throws ReportServerException,
			RemoteException {

		QueryStore.writeQuery(query);

		QueryTimer.schedule(query);

		m_queries.put(query.getId(), query);

		return query.getId();
	}

	public void removeQuery(String queryId) throws ReportServerException,
			RemoteException {

		// An unknown or already removed id gives null and nothing else happens, so repeating a
		// removal has no effect.
		IQuery query = (IQuery) m_queries.remove(queryId);
		if (query != null) {
			QueryTimer.cancel(query);

			QueryStore.cancelQuery(query.getId());
		}
	}

	public IQueryResult getQueryResult(String queryId)
			throws ReportServerException, RemoteException {

		// Answers the same as getLatestQueryResult.
		return getLatestQueryResult(queryId);
	}

	public IQueryResult getLatestQueryResult(String queryId)
			throws ReportServerException, RemoteException {

		// Results are looked up by id alone and m_queries is not consulted, so ids of removed
		// queries are passed through too.
		return QueryResultStore.getLatestQueryResult(queryId);
	}

	public IQueryResult[] getQueryResultHistory(String queryId)
			throws ReportServerException, RemoteException {

		return QueryResultStore.getQueryResultHistory(queryId);
	}

	public IQueryResult[] getQueryResultHistory(String queryId,
			long startTime, long endTime) throws ReportServerException,
			RemoteException {

		// The time bounds are passed on unchanged; their meaning is whatever QueryResultStore
		// applies.
		return QueryResultStore.getQueryResultHistory(queryId, startTime,
				endTime);
	}

	/**
	 * Client-side check that looks up the object bound as ReportServer in the registry on
	 * localhost port 1099 and prints how many query ids it holds; it does not create or bind a
	 * server.
	 */
	public static void main(String[] args) {
		try {
			String urlOfRemoteServer = "//localhost:1099/ReportServer";
			IRemoteReportServer reportServer = (IRemoteReportServer) Naming
					.lookup(urlOfRemoteServer);

			String[] queryIds = reportServer.getQueryIds();
			System.out.println(queryIds.length);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
