package com.taldador.ccore.rules.logreader.db;

import com.taldador.db.logs.MessageLogsTable;
import com.taldador.utils.db.DBException;

import java.util.Vector;

/** 
 * This abstract class is used for fetching result batches
 * from message logs table. It will be implemented
 * through an anonymous inner class since Java
 * has no function pointers. The inner class should
 * use the message logs table to invoke a method that 
 * returns a Vector of results from the database. The 
 * Vector of results should contain Hashtables as the 
 * row data. 
 *
 */
abstract class MessageLogFunctor {

	/**
	 * Set by MessageLogIterator before the first invoke call.
	 */
	protected MessageLogsTable m_mlt;
	protected int m_fetchSize;
	
	void setMessageLogsTable(MessageLogsTable mlt) {
		m_mlt = mlt;
	}
	
	/**
	 * Number of rows each invoke call should return; a negative size makes the iterator stop after
	 * the first batch.
	 */
	void setFetchSize(int size) {
		m_fetchSize = size;
	}
	
	/**
	 * Returns the next batch of rows as Hashtables; null or a short batch marks the end.
	 */
	abstract Vector invoke() throws DBException;

}
