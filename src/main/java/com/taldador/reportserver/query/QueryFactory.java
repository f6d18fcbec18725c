package com.taldador.reportserver.query;

import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.reportserver.util.QueryIdGenerator;

/**
 * Contains a set of factory methods to create a
 * repository query.
 */
public class QueryFactory {
	/**
	 * Creates a repeated Static query. The first occurence of the
	 * query has to happen at startTime and subsequent occurences
	 * each after delay milliseconds. The query is to be answered
	 * by the COREMAN using the specified queryBeanView.
	 *
	 * @param startTime
	 *	the time in milliseconds (since January 1, 1970) after
	 *	which the query results will be collected from COREMAN.
	 * @param delay
	 *	the time interval in milliseconds after which the query
	 *	should be scheduled again
	 * @param queryBeanView
	 *	the QueryBeanView object to be sent to COREMAN as part of
	 *	this query
	 */
	public static IQuery createRepeatedStaticQuery(
			long startTime,
			long delay,
			QueryBeanView queryBeanView)
	{
		// Each factory method takes a fresh id from QueryIdGenerator, and QueryStore uses that id
		// as the query's directory and file name.
		return new StaticQuery(getNextQueryId(), startTime, delay, queryBeanView);
	}
	
	/**
	 * Creates a repeated Static query. The first occurence of the
	 * query has to happen at startTime and subsequent occurences
	 * each after delay milliseconds. The query is to be answered by
	 * the QueryBean identified by queryBeanName. The query is to be
	 * answered
	 * using the specified queryBeanView.
	 *
	 * @param startTime
	 *	the time in milliseconds (since January 1, 1970) after
	 *	which the query results will be collected from COREMAN.
	 * @param delay
	 *	the time interval in milliseconds after which the query
	 *	should be scheduled again
	 * @param queryBeanName
	 *	the name of the QueryBean to be used for this query
	 * @param queryBeanView
	 *	the QueryBeanView object to be sent to COREMAN as part of
	 *	this query
	 */
	public static IQuery createRepeatedStaticQuery(
			long startTime,
			long delay,
			String queryBeanName,
			QueryBeanView queryBeanView)
	{
		// The queryBeanName given here replaces the default "GENERIC_QUERY_BEAN" that the other
		// overload keeps.
		return new StaticQuery(getNextQueryId(), startTime, delay, queryBeanName, queryBeanView);
	}
	
	/**
	 * Creates a one-time Static query. The query has to happen at startTime.
	 * The query is to be answered by the COREMAN using the specified
	 * queryBeanView.
	 *
	 * @param startTime
	 *	the time in milliseconds (since January 1, 1970) after
	 *	which the query results will be collected from COREMAN.
	 * @param queryBeanView
	 *	the QueryBeanView object to be sent to COREMAN as part of
	 *	this query
	 */
	public static IQuery createOneTimeStaticQuery(
			long startTime,
			QueryBeanView queryBeanView)
	{
		// One-time queries are built with repeated false and delay 0, so QueryTimer schedules them
		// without a period.
		return new StaticQuery(getNextQueryId(), startTime, queryBeanView);
	}
	
	/**
	 * Creates a one-time Static query. The query has to happen at startTime.
	 * The query is to be answered by the QueryBean identified by queryBeanName.
	 * The query is to be answered
	 * using the specified queryBeanView.
	 *
	 * @param startTime
	 *	the time in milliseconds (since January 1, 1970) after
	 *	which the query results will be collected from COREMAN.
	 * @param queryBeanName
	 *	the name of the QueryBean to be used for this query
	 * @param queryBeanView
	 *	the QueryBeanView object to be sent to COREMAN as part of
	 *	this query
	 */
	public static IQuery createOneTimeStaticQuery(
			long startTime,
			String queryBeanName,
			QueryBeanView queryBeanView)
	{
		// Same as the other one-time overload, except that the given bean name is used instead of
		// the default.
		return new StaticQuery(getNextQueryId(), startTime, queryBeanName, queryBeanView);
	}
	
	/**
	 * Creates a repeated dynamic query. The first occurence of the
	 * query has to happen at startTime and subsequent occurences
	 * each after delay milliseconds. The query is to be answered by
	 * the COREMAN using the specified queryBeanView.
	 *
	 * @param startTime
	 *	the time in milliseconds (since January 1, 1970) after
	 *	which the query results will be collected from COREMAN.
	 * @param delay
	 *	the time interval in milliseconds after which the query
	 *	should be scheduled again
	 * @param queryBeanView
	 *	the QueryBeanView object to be sent to COREMAN as part of
	 *	this query
	 */
	public static IQuery createRepeatedDynamicQuery(
			long startTime,
			long delay,
			QueryBeanView queryBeanView)
	{
		// Dynamic queries are always repeated; a delay of 0 reaches Timer.schedule, which rejects
		// a period that is not positive.
		return new DynamicQuery(getNextQueryId(), startTime, delay, queryBeanView);
	}
	
	/**
	 * Creates a repeated Dynamic query. The first occurence of the
	 * query has to happen at startTime and subsequent occurences
	 * each after delay milliseconds. The query is to be answered by
	 * the QueryBean identified by queryBeanName. The query is to be
	 * answered using the specified queryBeanView.
	 *
	 * @param startTime
	 *	the time in milliseconds (since January 1, 1970) after
	 *	which the query results will be collected from COREMAN.
	 * @param delay
	 *	the time interval in milliseconds after which the query
	 *	should be scheduled again
	 * @param queryBeanName
	 *	the name of the QueryBean to be used for this query
	 * @param queryBeanView
	 *	the QueryBeanView object to be sent to COREMAN as part of
	 *	this query
	 */
	public static IQuery createRepeatedDynamicQuery(
			long startTime,
			long delay,
			String queryBeanName,
			QueryBeanView queryBeanView)
	{
		// Same as the other dynamic overload, but with an explicit query bean name.
		return new DynamicQuery(getNextQueryId(), startTime, delay, queryBeanName, queryBeanView);
	}
	
	/**
	 * @return a unique String to represent the queryId.
	 */
	private static String getNextQueryId()
	{
		return QueryIdGenerator.nextQueryId();
	}
}
