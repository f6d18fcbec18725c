/*
 * Writes message-log records as database rows through MessageLogsTable, using a connection pool
 * that belongs to this writer alone. init reads the connection settings from the agent context,
 * builds a unique pool name and registers the pool; writeMessageLog then opens a table object on
 * that pool for each record, and destroy removes the pool. init must therefore run first, since
 * the pool name stays null until then. Only byte[] payloads are stored, and the textual log level
 * is stored as a bit mask.
 */
package com.taldador.agent.messagelog.writer.db;

import com.taldador.agent.messagelog.data.MessageLogData;
import com.taldador.agent.messagelog.writer.IMessageLogWriter;
import com.taldador.agent.messagelog.writer.MessageLogWriterException;
import com.taldador.ccore.util.GUIDFactory;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.db.logs.MessageLogsTable;
import com.taldador.policysteps.sdk.AgentContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.util.Date;
import java.util.Properties;

/**
 * Simplified DB Writer for Message Log Data.
 */
public class DBMessageLogWriter implements IMessageLogWriter {

	private final String PROPERTY_DB_DRIVER = "taldador.messagelog.db.driver";

	private final String PROPERTY_DB_URL = "taldador.messagelog.db.url";

	private final String PROPERTY_DB_USERID = "taldador.messagelog.db.userid";

	private final String PROPERTY_DB_PWD = "taldador.messagelog.db.password";

	private final String PROPERTY_DB_RETRY_COUNT = "taldador.messagelog.db.retrycount";

	private final String PROPERTY_DB_RETRY_WAIT = "taldador.messagelog.db.retrywait";

	private final String PROPERTY_DB_MAX_CONN = "taldador.messagelog.db.maxconnections";

	private final String PROPERTY_DB_CONN_TIME = "taldador.messagelog.db.maxconnectiontime";
	
	/**
	 * Bit flags meant to be OR-ed together: "envelope" becomes 1|2 = 3 and "all" becomes 1|2|4 =
	 * 7.
	 */
	private static final int BODY = 1;

	private static final int HEADER = 2;

	private static final int ATTACHMENT = 4;


	/**
	 * Set by init and read by both writeMessageLog and destroy to find the same pool.
	 */
	private String m_dbPoolName = null;
	
	private static final ILogger LOGGER = LogManager.getLogger(DBMessageLogWriter.class);

	public DBMessageLogWriter() {
	}

	public void writeMessageLog(MessageLogData logData) throws MessageLogWriterException {
		// TODO - how to detect if message log was headers, body, attachments, etc?
		// right now is byte[], if we want to support sending non-String or byte[],
		// need to define the contract...
		
		try {
			// TODO - properly support headers, body, all, etc. for non String or byte[]
			if (!(logData.getMessageLog() instanceof byte[])) {
				// A String payload is rejected here even though MessageLogData allows one; because
				// the catch below takes only DBException, this exception reaches the caller
				// unwrapped.
				throw new MessageLogWriterException("MessageLogData only supports byte[] currently");
			}
			// A new table object is built for each record, bound to this writer's pool by name.
			MessageLogsTable logsTable = new MessageLogsTable(m_dbPoolName);
			// The long invoke time becomes a java.util.Date, and the log level is passed as the
			// mask from getLogLevel rather than as the original string.
			logsTable.addMessageLog(logData.getServiceID(), new Date(logData.getInvokeTime()), logData.getMessageID(), logData.getContextID(), logData.getContentType(), 
					logData.getMessageSource(), logData.getMessageDestination(), 0, getLogLevel(logData.getLogLevel()), logData.getComponentID(), logData.getLogType(), (byte[])logData.getMessageLog());
		} catch (DBException dbex) {
			// Keeps the database error as the cause, so callers see only
			// MessageLogWriterException.
			throw new MessageLogWriterException(dbex.getMessage(), dbex);
		}
	}

	public void init(AgentContext agentContext) throws MessageLogWriterException {

		LOGGER.log(Level.FINEST, "Initializing DBMessageLogWriter");

		// Mandatory parameters
		String dbDriver = agentContext.getStringProperty(PROPERTY_DB_DRIVER);
		String dbUrl = agentContext.getStringProperty(PROPERTY_DB_URL);
		String dbUserid = agentContext.getStringProperty(PROPERTY_DB_USERID);
		String dbPassword = agentContext.getStringProperty(PROPERTY_DB_PWD);

		// Optional parameters
		int dbRetryCount = agentContext.getIntProperty(PROPERTY_DB_RETRY_COUNT, 0);
		int dbRetryWait = agentContext.getIntProperty(PROPERTY_DB_RETRY_WAIT, 0);
		int dbMaxConn = agentContext.getIntProperty(PROPERTY_DB_MAX_CONN, 10);
		int dbConnTime = agentContext.getIntProperty(PROPERTY_DB_CONN_TIME, 2 * 60);


		// Properties rejects null values, so leaving any of the four mandatory settings unset
		// fails here with a NullPointerException.
		Properties props = new Properties();
		props.setProperty("url", dbUrl);
		props.setProperty("driver", dbDriver);
		props.setProperty("user", dbUserid);
		props.setProperty("password", dbPassword);
		
		// Pool name is the agent ID (when present) plus a GUID, unique per writer
		String agentId = agentContext.getAgentID();
		// A fresh GUID per writer keeps two writers in one agent from sharing or overwriting a
		// pool.
		String guid = GUIDFactory.getInstance().createGUID();
		
		// An agent ID of "a1" gives "a1-" followed by the GUID; a null or empty ID leaves the GUID
		// alone as the name.
		if (agentId != null && agentId.length() > 0) {
			m_dbPoolName = new StringBuffer().append(agentId).append("-").append(guid).toString();
		} else {
			m_dbPoolName = guid;
		}

		try {
			// The pool is registered under this name, which writeMessageLog and destroy use later
			// to reach it.
			DBContextFactory.createContextPool(m_dbPoolName, props);
		} catch (DBException dbex) {
			throw new MessageLogWriterException(dbex.getMessage(), dbex);
		}
	}
	
	public void destroy() throws MessageLogWriterException {
		DBContextFactory.removeContextPool(m_dbPoolName);
	}

	/**
	 * Matching is exact and case-sensitive: "header" gives 2 and "envelope" gives 3, while "Body",
	 * null or any unknown value gives 0.
	 */
	private int getLogLevel(String logLevel) {
		int level = 0;
		if ("body".equals(logLevel)) {
			level = BODY;
		} else if ("header".equals(logLevel)) {
			level = HEADER;
		} else if ("envelope".equals(logLevel)) {
			level = BODY | HEADER;
		} else if ("all".equals(logLevel)) {
			level = BODY | HEADER | ATTACHMENT;
		}
		return level;
	}

}
