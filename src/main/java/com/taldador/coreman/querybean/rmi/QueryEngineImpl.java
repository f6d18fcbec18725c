/*
 * Exposes named query beans to remote callers over Java RMI. Each public method looks up the bean
 * by name through the engine from QueryBeanEngineFactory and hands the call on to that bean. Calls
 * that return a query result copy it into a new QueryResultBean before returning it. The token
 * arguments are accepted but never read, and the class keeps no state of its own between calls.
 */
package com.taldador.coreman.querybean.rmi;

import com.taldador.coreman.querybean.QueryBeanEngineFactory;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.query.IQueryBean;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.QueryBeanException;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.coreman.sdk.query.QueryResultBean;
import com.taldador.coreman.sdk.query.rmi.IQueryEngine;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Extending UnicastRemoteObject makes each instance a remote object that is exported when it is
 * constructed, so creating one is enough for it to accept remote calls once a stub is handed out.
 */
public class QueryEngineImpl extends UnicastRemoteObject implements IQueryEngine
{

	public QueryEngineImpl() throws RemoteException
	{
		// The no-argument UnicastRemoteObject constructor exports the object on an anonymous port
		// and throws RemoteException if that export fails.
		super();
	}

	public long getQueryBeanStartTime(String inBeanName) throws RemoteException, QueryBeanException
	{
		IQueryBean the_bean = find_bean_by_name(inBeanName);

		long temp_result = the_bean.getStartTime();

		return temp_result;
	}

	public long getQueryBeanEndTime(String inBeanName) throws RemoteException, QueryBeanException
	{
		IQueryBean the_bean = find_bean_by_name(inBeanName);

		long temp_result = the_bean.getEndTime();

		return temp_result;
	}

	/**
	 * The string returned is whatever the bean's registerView gives back for the view, passed
	 * through unchanged.
	 */
	public String registerView(String inBeanName, QueryBeanView inQuery) throws RemoteException, QueryBeanException
	{
		IQueryBean the_bean = find_bean_by_name(inBeanName);

		String the_process_token = the_bean.registerView(inQuery);

		return the_process_token;
	}

	/**
	 * The token is dropped, so this behaves exactly like the two-argument overload.
	 */
	public String registerView(String inToken, String inBeanName, QueryBeanView inQuery) throws RemoteException, QueryBeanException
	{
		return registerView(inBeanName, inQuery);
	}

	/**
	 * The bean's result is not returned as is; shallow_clone copies its measurements and status
	 * into a fresh QueryResultBean.
	 */
	public IQueryResult getSnapShot(String inToken, String inBeanName, String inViewId) throws RemoteException, QueryBeanException
	{
		IQueryBean the_bean = find_bean_by_name(inBeanName);

		IQueryResult temp_result = the_bean.getSnapShot(inViewId);

		return shallow_clone(temp_result);
	}

	/**
	 * The session id and fetch size go to the bean unchanged; getNext passes the same view id and
	 * session id to the bean's getNext.
	 */
	public IQueryResult getSnapShot(String inToken, String inBeanName, String inViewId, String inSessionId, int inFetchSize) throws RemoteException, QueryBeanException
	{
		IQueryBean the_bean = find_bean_by_name(inBeanName);

		IQueryResult temp_result = the_bean.getSnapShot(inViewId, inSessionId, inFetchSize);

		return shallow_clone(temp_result);
	}

	public IQueryResult getNext(String inToken, String inBeanName, String inViewId, String inSessionId) throws RemoteException, QueryBeanException
	{
		IQueryBean the_bean = find_bean_by_name(inBeanName);

		IQueryResult temp_result = the_bean.getNext(inViewId, inSessionId);

		return shallow_clone(temp_result);
	}

	public IQueryResult getOverallSnapshot(String inToken, String inBeanName, QueryBeanView inView) throws RemoteException, QueryBeanException
	{
		IQueryBean the_bean = find_bean_by_name(inBeanName);

		IQueryResult temp_result = the_bean.getOverallSnapshot(inView);

		return shallow_clone(temp_result);
	}

	public IQueryResult getOverallSnapshot(String inToken, String inBeanName, QueryBeanView inView, String inSessionId) throws RemoteException, QueryBeanException
	{
		IQueryBean the_bean = find_bean_by_name(inBeanName);

		IQueryResult temp_result = the_bean.getOverallSnapshot(inView, inSessionId);

		return shallow_clone(temp_result);
	}

	public IQueryResult getMeasurement(String inToken, String inBeanName, String inMeasurementId) throws RemoteException, QueryBeanException
	{
		IQueryBean the_bean = find_bean_by_name(inBeanName);

		IQueryResult temp_result = the_bean.getMeasurement(inMeasurementId);

		return shallow_clone(temp_result);
	}

	public IQueryResult getMeasurement(String inToken, String inBeanName, String inMeasurementId, String inSessionId) throws RemoteException, QueryBeanException
	{
		IQueryBean the_bean = find_bean_by_name(inBeanName);

		IQueryResult temp_result = the_bean.getMeasurement(inMeasurementId, inSessionId);

		return shallow_clone(temp_result);
	}

	/**
	 * The key values and outKeyIndex are passed straight to the bean, and its array is returned
	 * without copying.
	 */
	public String[] getKeySet(String inToken, String inBeanName, String[] inKeyValues, int outKeyIndex) throws RemoteException, QueryBeanException
	{
		IQueryBean the_bean = find_bean_by_name(inBeanName);

		return the_bean.getKeySet(inKeyValues, outKeyIndex);
	}

	public String[][] getKeySet(String inToken, String inBeanName, int[] groupFunctions, int[] functionOperandKeys, String[] inKeyValues, int[] groupKeys) throws RemoteException, QueryBeanException
	{
		IQueryBean the_bean = find_bean_by_name(inBeanName);
		return the_bean.getKeySet(groupFunctions, functionOperandKeys, inKeyValues, groupKeys);
	}

	public String[][] getKeySet(String inToken, String inBeanName, int[] groupFunctions, int[] functionOperandKeys, String[] inKeyValues, int[] groupKeys, long inStartTime, long inEndTime) throws RemoteException, QueryBeanException
	{
		IQueryBean the_bean = find_bean_by_name(inBeanName);
		return the_bean.getKeySet(groupFunctions, functionOperandKeys, inKeyValues, groupKeys, inStartTime, inEndTime);
	}

	/**
	 * No state is held here, so there is nothing to clear.
	 */
	public void reset() throws RemoteException
	{
	}

	/**
	 * The bean is looked up again on every call, with no caching, so each call sees whatever the
	 * engine maps the name to at that moment; a QueryBeanException from the lookup reaches the
	 * remote caller.
	 */
	private IQueryBean find_bean_by_name(String inBeanName) throws QueryBeanException
	{
		debug_print("In QueryEngineImpl find_bean_by_name");

		return QueryBeanEngineFactory.getQueryEngine().findBeanByName(inBeanName);
	}

	// Debug output is disabled.
	private void debug_print(String inMessage)
	{
	}

	/**
	 * Builds a new QueryResultBean holding the same measurement objects by reference, not copies
	 * of them. For example, a source with 2 atomic, 0 aggregated and 1 overall measurement gives a
	 * result with those same 2 and 1 objects. Each of the three getters must return a non-null
	 * array, because its length is read directly.
	 */
	private QueryResultBean shallow_clone(IQueryResult inSource)
	{
		QueryResultBean result = new QueryResultBean();
		AtomicMeasurement[] atm = inSource.getAtomicMeasurements();
		for (int index = 0; index < atm.length; index++)
		{
			result.addAtomicMeasurement(atm[index]);
		}

		AggregatedMeasurement[] ata = inSource.getAggregatedMeasurements();
		for (int index = 0; index < ata.length; index++)
		{
			result.addAggregatedMeasurement(ata[index]);
		}

		AggregatedMeasurement[] atao = inSource.getOverallAggregatedMeasurements();
		for (int index = 0; index < atao.length; index++)
		{
			result.addOverallAggregatedMeasurement(atao[index]);
		}

		// The status is copied after the three measurement lists, and the finished bean is
		// returned.
		result.setStatus(inSource.getStatus());
		return result;
	}

}
