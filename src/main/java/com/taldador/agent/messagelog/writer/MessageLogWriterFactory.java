package com.taldador.agent.messagelog.writer;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policysteps.sdk.AgentContext;

public class MessageLogWriterFactory {
	
	public static final String PROPERTY_ENABLED = "taldador.messagelog.enabled";

	/*
	 * Reuse of "alias" concept here, so when referencing by short name, user
	 * only specifies "file" or "db", but we find the actual name of the class
	 * implementation to use, depending on type
	 */
	public static final String PROPERTY_TYPE = "taldador.messagelog.type";

	public static final String FILE_WRITER_ALIAS = "file";

	private static final String FILE_WRITER = "com.taldador.agent.messagelog.writer.file.FileMessageLogWriter";

	public static final String DB_WRITER_ALIAS = "db";

	private static final String DB_WRITER = "com.taldador.agent.messagelog.writer.db.DBMessageLogWriter";

	
	private static ILogger LOGGER = LogManager.getLogger(MessageLogWriterFactory.class);

	public IMessageLogWriter create(AgentContext agentContext)
			throws Exception {

		// Logging is off unless the property is "true" in any letter case; null then tells the
		// caller that no writer exists.
		boolean enabled = new Boolean(agentContext
				.getStringProperty(PROPERTY_ENABLED)).booleanValue();
		if (!enabled) {
			return null;
		}
		
		// Alias "file" or "db", or a fully qualified class name
		String type = agentContext.getStringProperty(PROPERTY_TYPE);
		if (type == null) {
			throw new MessageLogWriterException("Property "+PROPERTY_TYPE+" not specified");
		}
		
		// resolve the implementation class name
		String className = null;
		if (FILE_WRITER_ALIAS.equals(type)) {
			className = FILE_WRITER;
		} else if (DB_WRITER_ALIAS.equals(type)) {
			className = DB_WRITER;
		} else {
			// may be fully qualified class name, try creating it
			className = type;
		}
		
		Class clazz = null;
		try {
			clazz = Class.forName(className);
		} catch(ClassNotFoundException cnfex) {
			// An unknown type is logged and gives null rather than an exception, the same result
			// as logging being disabled.
			LOGGER.log(Level.WARNING, "Invalid value for "+PROPERTY_TYPE+": Only '"+FILE_WRITER_ALIAS+"' and '"+DB_WRITER_ALIAS+"' are supported");
			return null;
		}
		// try to create it
		IMessageLogWriter realWriter = (IMessageLogWriter) clazz.newInstance();
		
		// check async flag
		boolean asyncEnabled = new Boolean(agentContext
				.getStringProperty(AsyncMessageLogWriter.PROPERTY_ENABLED)).booleanValue();
		// In synchronous mode the caller gets the real writer already initialised; in async mode
		// the wrapper initialises it in its own init.
		if (!asyncEnabled) {
			realWriter.init(agentContext);
			return realWriter;
		}

		// wrap in a new AsyncMessageLogWriter
		AsyncMessageLogWriter aw = new AsyncMessageLogWriter(realWriter);
		aw.init(agentContext);
		return aw;
	}


}
