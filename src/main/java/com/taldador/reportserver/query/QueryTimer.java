package com.taldador.reportserver.query;

import java.util.Date;
import java.util.Timer;

/**
 * An interface to the timer.
 * All query types extend the TimerTask class and thus
 * provide a run method which gets the query results
 * from coreman and stores them.
 * Repeated queries are scheduled once with their delay as
 * the period; the timer runs them again after each delay.
 */
public class QueryTimer
{
	/**
	 * One timer thread is shared by all queries, so a slow run delays every query after it.
	 */
	private static Timer m_timer = new Timer();
	
	public static void schedule(IQuery query)
	{
		long startTime = query.getStartTime();
		boolean repeated = query.isForRepeatedExecution();
		if (repeated)
		{
			long delay = query.getDelay();
			// A start time in the past makes the timer run at once; a delay of 0 is rejected by
			// Timer.
			m_timer.schedule(query, new Date(startTime), delay);
		}
		else
		{
			m_timer.schedule(query, new Date(startTime));
		}
	}
	
	public static void cancel(IQuery query)
	{
		// A TimerTask cannot be scheduled again once it is canceled; the persisted file is left
		// untouched.
		query.cancel();
	}
}
