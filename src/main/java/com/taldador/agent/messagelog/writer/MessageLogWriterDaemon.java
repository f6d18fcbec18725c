/*
 * Background worker that drains the shared BoundedTaskQueue and hands each queued record to the
 * wrapped writer. It never reads the queue itself; the base class passes each task to doWork and
 * any failure to doHandleError.
 */
package com.taldador.agent.messagelog.writer;

import com.taldador.agent.messagelog.data.MessageLogData;
import com.taldador.ccore.util.BoundedTaskQueue;
import com.taldador.ccore.util.TaskQueueDaemon;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

class MessageLogWriterDaemon extends TaskQueueDaemon {

	private static final ILogger LOGGER = LogManager.getLogger(MessageLogWriterDaemon.class);
	
	private IMessageLogWriter m_realWriter;

	public MessageLogWriterDaemon(BoundedTaskQueue q, IMessageLogWriter realWriter) {
		super("MessageLogWriterDaemon", q);
		m_realWriter = realWriter;
	}

	protected void doWork(Object task) throws Exception {
		// The cast holds only while every task in the queue is a MessageLogData; any other object
		// throws ClassCastException.
		MessageLogData logData = (MessageLogData) task;
		m_realWriter.writeMessageLog(logData);		
	}

	/**
	 * Failures are only logged at warning level, so a failed record is dropped and not retried.
	 */
	protected void doHandleError(Object task, Throwable t) {
		LOGGER.log(Level.WARNING, "Message log writing failed", t);
	}

	
}
