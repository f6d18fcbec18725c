package com.taldador.reportserver.query;

import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.reportserver.ReportServerException;

import java.io.Writer;
import java.util.TimerTask;

/**
 * Base class for all repository queries.
 */
public abstract class IQuery extends TimerTask
{
	/**
	 * Holds a unique id for this query.
	 */
	private String m_id;

	/**
	 * Holds the time (in milliseconds since January 1, 1970)
	 * when the query has to be executed.
	 */
	private long m_startTime;

	/**
	 * Indicates if this query has to be scheduled for repeated
	 * execution after the time indicated by startTime.
	 */
	private boolean m_forRepeatedExecution;

	/**
	 * Holds the time interval for the repeated execution of
	 * this query (specified in milliseconds).
	 */
	private long m_delay;
	
	/**
	 * Holds the name of the query bean used for this query.
	 */
	private String m_queryBeanName = "GENERIC_QUERY_BEAN";
	
	/**
	 * Holds the query bean view used for this query.
	 */
	private QueryBeanView m_queryBeanView;
	
	// package visible constructor
	IQuery()
	{
	}
	
	/**
	 * Negative start time or delay is clamped to 0; the query bean name keeps its default
	 * "GENERIC_QUERY_BEAN".
	 */
	IQuery(String id, long startTime, boolean repeated, long delay, QueryBeanView queryBeanView)
	{
		m_id = id;
		m_startTime = Math.max(0, startTime);
		m_forRepeatedExecution = repeated;
		m_delay = Math.max(0, delay);
		m_queryBeanView = queryBeanView;
	}
	
	/**
	 * Same as the other constructor, but the given query bean name replaces the default, even when
	 * it is null.
	 */
	IQuery(
		String id,
		long startTime,
		boolean repeated,
		long delay,
		String queryBeanName,
		QueryBeanView queryBeanView)
	{
		m_id = id;
		m_startTime = Math.max(0, startTime);
		m_forRepeatedExecution = repeated;
		m_delay = Math.max(0, delay);
		m_queryBeanName = queryBeanName;
		m_queryBeanView = queryBeanView;
	}
	
	/**
	 * @return Returns the id.
	 */
	public String getId()
	{
		return m_id;
	}
	
	/**
	 * @param id The id to set.
	 */
	void setId(String id)
	{
		m_id = id;
	}
	
	/**
	 * @return Returns the startTime.
	 */
	public long getStartTime()
	{
		return m_startTime;
	}
	
	/**
	 * @param startTime The startTime to set.
	 */
	void setStartTime(long startTime)
	{
		// Unlike the constructors, this setter and setDelay store the value without clamping it to
		// zero.
		m_startTime = startTime;
	}
	
	/**
	 * @return Returns the forRepeatedExecution.
	 */
	public boolean isForRepeatedExecution()
	{
		return m_forRepeatedExecution;
	}
	
	/**
	 * @param flag The forRepeatedExecution to set.
	 */
	void setForRepeatedExecution(boolean flag)
	{
		m_forRepeatedExecution = flag;
	}
	
	/**
	 * @return Returns the delay.
	 */
	public long getDelay()
	{
		return m_delay;
	}
	
	/**
	 * @param delay The delay to set.
	 */
	void setDelay(long delay)
	{
		m_delay = delay;
	}
	
	/**
	 * @return Returns the queryBeanName.
	 */
	public String getQueryBeanName()
	{
		return m_queryBeanName;
	}
	
	/**
	 * @param name The queryBeanName to set.
	 */
	void setQueryBeanName(String name)
	{
		m_queryBeanName = name;
	}
	
	/**
	 * @return Returns the queryBeanView.
	 */
	protected QueryBeanView getQueryBeanView()
	{
		return m_queryBeanView;
	}
	
	/**
	 * @param view The queryBeanView to set.
	 */
	void setQueryBeanView(QueryBeanView view)
	{
		m_queryBeanView = view;
	}
	
	/**
	 * Invoked by the timer the query is scheduled on.
	 */
	public abstract void run();
	
	/**
	 * Writes the query in its xml representation to the
	 * specified writer.
	 *
	 * @param out
	 *	the Writer used to write the xml representation.
	 */
	public abstract void xmlize(Writer out) throws ReportServerException;
}
