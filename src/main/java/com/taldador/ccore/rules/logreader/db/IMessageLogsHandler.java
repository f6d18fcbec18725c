package com.taldador.ccore.rules.logreader.db;

import com.taldador.ccore.rules.exceptions.RegistryException;

import java.util.Date;

/**
 * Interface for accessing the message logs in the database.
 */
public interface IMessageLogsHandler {
	/**
	 * Returns an iterator of message log records.
	 * Note that the iterator needs to be closed by calling 
	 * the close method after finishing using the iterator.
	 * 
	 * @param startTime  Start time of the records to be returned.
	 * @param endTime    End time of the records to be returned.
	 * @return an iterator over the matching records
	 * @throws RegistryException if the records cannot be read
	 */
	public MessageLogIterator getLogRecords(Date startTime, Date endTime) throws RegistryException;
	
}
