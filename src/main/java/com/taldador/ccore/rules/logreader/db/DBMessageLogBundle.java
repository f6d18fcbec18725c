/*
 * Loads every message log row whose invoke time falls between two dates into memory at
 * construction and exposes them as one bundle. The constructor borrows a pooled connection, asks
 * MessageLogsTable for batches, turns each row Hashtable into a DBMessageLogRecord through
 * createRecord, and releases the connection in a finally block even when a query fails.
 * getLogRecords then enumerates the built list, while the other accessors return fixed values.
 */
package com.taldador.ccore.rules.logreader.db;

import com.taldador.ccore.rules.logreader.IMessageLogBundle;
import com.taldador.ccore.rules.logreader.IMessageLogRecord;
import com.taldador.db.logs.MessageLogsTable;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class DBMessageLogBundle implements IMessageLogBundle {

	private Date m_start, m_end;
	private Hashtable records = new Hashtable();;

	public DBMessageLogBundle(Date start, Date end) throws DBException {
		DBContext m_dbContext = null;
		MessageLogsTable m_mlt = null;
		m_start = start;
		m_end = end;
		try {
			m_dbContext = DBContextFactory.getContext(DBMessageLogReader.DBPOOL_NAME, "txnmode");
			m_dbContext.setAutoCommit(true);
			m_mlt = new MessageLogsTable(m_dbContext);
			msgRecords = new Vector();

			Vector records;

		    // Every batch is requested with the same start, end and fetch_size; a call returning
		    // 100 rows triggers another call, and one returning 37 ends the loop.
		    do {
		    	records = m_mlt.getMessageLogsByInvokeTime(fetch_size, m_start, m_end);
					
					Iterator recIterator = records.iterator();
	
					while (recIterator.hasNext()) {
						msgRecords.add(createRecord((Hashtable) recIterator.next()));
					}
			} while (records.size() >= fetch_size);
		
		} finally {
			if (m_dbContext != null) {
				m_dbContext.release();
			}
		}
	}

	public Enumeration getLogRecords() {
		return msgRecords.elements();
	}

	public IMessageLogRecord getLogRecord(String logId) {
		return null;
	}

	public String getId() {
		return "DBMessageLogBundle";
	}

	public long getDateCreated() {
		return 0;
	}

	public long getDateClosed() {
		return 0;
	}

	public int size() {
		return 0;
	}

	public void close() {
	}
	/**
	 * Expects LOGID as a Long, LOG_STATUS as an Integer and a non-null INVOKE_TIME, otherwise a
	 * cast or null dereference throws; a missing CREATED_ON becomes timestamp -1.
	 */
	static DBMessageLogRecord createRecord(Hashtable ht) throws DBException {
		
		MessageLogsTable mlt = new MessageLogsTable(DBMessageLogReader.DBPOOL_NAME);



		long logid = ((Long) ht.get("LOGID")).longValue();
		String sid = (String) ht.get("SERVICEID");
		Date invokeTime = (Date) ht.get("INVOKE_TIME");
		Date createdOn = (Date) ht.get("CREATED_ON");
		String guid = (String) ht.get("GUID");
		String requestGuid = (String) ht.get("REQUEST_GUID");
		String contentType = (String) ht.get("CONTENT_TYPE");
		String source = (String) ht.get("MESSAGE_SOURCE");
		String dest = (String) ht.get("MESSAGE_DESTINATION");
		int status = ((Integer) ht.get("LOG_STATUS")).intValue();
		String serverid = (String) ht.get("SERVERID");

		DBMessageLogRecord record = new DBMessageLogRecord(Long.toString(logid), sid, source, dest, invokeTime.getTime(), null, createdOn == null ? -1 : createdOn.getTime(),
				status, serverid);
		byte[] bytes = (byte[]) ht.get("LOG_MESSAGE");

		// When the row carries no message body, it is read separately by log id through a table
		// built from the pool name, not through the constructor's context.
		if (bytes == null) {
			bytes = mlt.getLogMessage(logid);
		}

		record.initMessage(null, contentType, guid, requestGuid);
		record.getMessage().setMsgInputStream(new ByteArrayInputStream(bytes));

		return record;
	}
	/**
	 * Records built by the constructor, in fetch order; getLogRecords enumerates this list.
	 */
	private Vector msgRecords;

	private int fetch_size = 100;

}
