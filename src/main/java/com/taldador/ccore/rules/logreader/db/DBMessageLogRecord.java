/*
 * Database log record type that adds nothing to MessageLogRecord; its constructor passes every
 * argument unchanged to the superclass.
 */
package com.taldador.ccore.rules.logreader.db;

import com.taldador.ccore.rules.logreader.MessageLogRecord;

public class DBMessageLogRecord extends MessageLogRecord {

	public DBMessageLogRecord(String id, String sid, String from, String to, long invokeTime, String threadid, long timestamp, int status, String serverid) {
		super(id, sid, from, to, invokeTime, threadid, timestamp, status, serverid);
	}
	
}
