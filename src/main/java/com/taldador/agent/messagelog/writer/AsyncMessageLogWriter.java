package com.taldador.agent.messagelog.writer;

import com.taldador.agent.AgentRuntime;
import com.taldador.agent.messagelog.data.MessageLogData;
import com.taldador.ccore.util.BoundedTaskQueue;
import com.taldador.ccore.util.logging.Level;
import com.taldador.policysteps.sdk.AgentContext;

import java.io.IOException;

/**
 * Decorator that hands each entry to a bounded queue and lets a single daemon thread pass it to
 * the wrapped writer, so callers do not wait on the real write.
 */
public class AsyncMessageLogWriter implements IMessageLogWriter {

	public static final String PROPERTY_ENABLED = "taldador.messagelog.asyncwriter.enabled";
	
	public static final String PROPERTY_MAXENTRIES = "taldador.messagelog.asyncwriter.maxEntries";
	
	public static final String PROPERTY_MAXMEMORY = "taldador.messagelog.asyncwriter.maxMemory";
	
	public static final String PROPERTY_BLOCKWHENFULL = "taldador.messagelog.asyncwriter.blockWhenFull";

	private int m_maxEntries;

	/**
	 * Read, defaulted and logged in init, but not passed to the queue; only the entry count bounds
	 * the queue.
	 */
	private int m_maxMemoryUsed;

	private boolean m_blockWhenFull;

	private IMessageLogWriter m_realWriter;

	private MessageLogWriterDaemon m_daemon;

	private BoundedTaskQueue m_taskQueue;

	public AsyncMessageLogWriter(IMessageLogWriter realWriter) {
		m_realWriter = realWriter;
	}

	/**
	 * Since this implementation writes to the queue to handle an asynchronous
	 * write, this method calls BoundedTaskQueue.addLast() to write into the
	 * queue. If configured to not "blockWhenFull", it calls
	 * BoundedTaskQueue.addLast(<task>, 0) so it does not wait for space,
	 * otherwise it blocks until data can be put in.
	 * 
	 */
	public void writeMessageLog(MessageLogData logData)
			throws MessageLogWriterException, IOException {
		// Blocking mode waits for a free slot; otherwise a zero timeout means the call does not
		// wait for space when the queue is full.
		if (m_blockWhenFull) {
			m_taskQueue.addLast(logData);
		} else {
			m_taskQueue.addLast(logData, 0L);
		}
	}

	/**
	 * Optional parameters: "taldador.messagelog.asyncwriter.maxEntries" is an
	 * integer defining the maximum entries to keep in the in-memory queue, min
	 * value = 1 "taldador.messagelog.asyncwriter.maxMemory" is a number of
	 * bytes, default 5 MB when unset or not positive
	 * "taldador.messagelog.asyncwriter.blockWhenFull" defines what to do when
	 * the queue is full, "true" means block until space available, "false"
	 * means do not wait
	 */
	public void init(AgentContext agentContext)
			throws MessageLogWriterException, IOException {

		m_maxEntries = agentContext.getIntProperty(PROPERTY_MAXENTRIES, 1000);
		// Zero or negative counts become 1, so the queue always holds at least one entry.
		if (m_maxEntries <= 0) {
			m_maxEntries = 1;
		}

		m_maxMemoryUsed = agentContext.getIntProperty(PROPERTY_MAXMEMORY, (1024 * 1024 * 5));
		// 5 MB is 5 * 1024 * 1024 = 5242880 bytes.
		if (m_maxMemoryUsed <= 0) {
			m_maxMemoryUsed = 1024 * 1024 * 5;
		}

		String blockWhenFull = agentContext.getStringProperty(PROPERTY_BLOCKWHENFULL);
		// Anything but "true" in any letter case, including an unset property, gives false, so the
		// default is non-blocking.
		m_blockWhenFull = new Boolean(blockWhenFull).booleanValue();

		// The real writer is initialised before the daemon starts, so the first queued entry never
		// reaches an uninitialised writer.
		m_realWriter.init(agentContext);

		m_taskQueue = new BoundedTaskQueue("AsyncMessageLog", m_maxEntries);

		m_daemon = new MessageLogWriterDaemon(m_taskQueue, m_realWriter);
		m_daemon.start();
		
		(AgentRuntime.CSWLOGGER).log(Level.INFO, "AsyncMessageLogWriter paramemeters: maxEntries={0} maxMemory={1} blockWhenFull={2}",
				new Object[] {new Integer(m_maxEntries), new Integer(m_maxMemoryUsed), new Boolean(m_blockWhenFull)});
	}

	public void destroy() throws MessageLogWriterException, IOException {
		// The daemon is stopped before the real writer is destroyed, so the thread does not write
		// through a destroyed writer.
		m_daemon.shutdown();
		if (m_realWriter != null) {
			m_realWriter.destroy();
		}
		m_realWriter = null;
	}

}
