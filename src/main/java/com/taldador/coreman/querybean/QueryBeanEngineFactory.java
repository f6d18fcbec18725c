package com.taldador.coreman.querybean;

/**
 * Create a QueryBeanEngine to collect and view data.
 */
public class QueryBeanEngineFactory
{

	private static IQueryBeanEngine mQueryEngine;

	/**
	 * Lazy creation is unsynchronized; threads calling this at the same time may each create and
	 * use a separate engine.
	 */
	public static IQueryBeanEngine getQueryEngine()
	{
		if (mQueryEngine == null)
		{
			mQueryEngine = new QueryBeanEngine();
		}
		return mQueryEngine;
	}
}
