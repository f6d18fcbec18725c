package com.taldador.agent.messagelog.writer;

import com.taldador.agent.messagelog.data.MessageLogData;
import com.taldador.policysteps.sdk.AgentContext;

import java.io.IOException;

/**
 * Lifecycle contract: init once, then any number of writeMessageLog calls, then destroy.
 */
public interface IMessageLogWriter {

	/**
	 * Write a set of Message Log data
	 * 
	 * @param logData
	 * @throws MessageLogWriterException
	 * @throws IOException
	 */
	public abstract void writeMessageLog(MessageLogData logData)
			throws MessageLogWriterException, IOException;

	/**
	 * Initialize the writer
	 * 
	 * @param agentContext
	 * @throws IOException
	 * @throws MessageLogWriterException
	 */
	public abstract void init(AgentContext agentContext)
			throws MessageLogWriterException, IOException;

	/**
	 * Cleanup the writer
	 * 
	 * @throws MessageLogWriterException
	 * @throws IOException
	 */
	public abstract void destroy() throws MessageLogWriterException,
			IOException;

}
