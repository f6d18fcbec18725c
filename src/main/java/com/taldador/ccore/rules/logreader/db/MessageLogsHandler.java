/*
 * Serves message log rows by invoke time through a MessageLogIterator and turns row Hashtables
 * into DBMessageLogRecords. getLogRecords captures the date range in a MessageLogFunctor, whose
 * table and fetch size the iterator sets before any invoke. The iterator then calls createRecord
 * for each row.
 */
package com.taldador.ccore.rules.logreader.db;

import com.taldador.ccore.rules.exceptions.RegistryException;
import com.taldador.db.logs.MessageLogsTable;
import com.taldador.utils.db.DBException;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class MessageLogsHandler implements IMessageLogsHandler {
	public MessageLogsHandler() {
	}

	public MessageLogIterator getLogRecords(Date startTime, Date endTime) throws RegistryException {
		// The local copies are final so that the anonymous functor may capture them.
		final Date st = startTime;
		final Date et = endTime;
		MessageLogFunctor functor = new MessageLogFunctor() {
			public Vector invoke() throws DBException {
				return m_mlt.getMessageLogsByInvokeTime(m_fetchSize, st, et);
			}
		};

		return new MessageLogIterator(functor);
	}
	
	//create a record with its message from the hashtable
	static DBMessageLogRecord createRecord(MessageLogsTable mlt, Hashtable ht) throws RegistryException {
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

		// A null CREATED_ON becomes timestamp -1, and the thread id is always null here.
		DBMessageLogRecord record = new DBMessageLogRecord(Long.toString(logid), sid, source, dest, invokeTime.getTime(), null, createdOn == null ? -1 : createdOn.getTime(),
				status, serverid);
		byte[] bytes = (byte[]) ht.get("LOG_MESSAGE");

		// A missing LOG_MESSAGE is loaded through the caller's table, unlike
		// DBMessageLogBundle.createRecord, which builds its own, and a DBException is rethrown as
		// RegistryException.
		if (bytes == null) {
			try {
        bytes = mlt.getLogMessage(logid);
      } catch (DBException e) {
        throw new RegistryException(e);
      }
		}

		record.initMessage(null, contentType, guid, requestGuid);
		record.getMessage().setMsgInputStream(new ByteArrayInputStream(bytes));

		return record;
	}
	

	
}
