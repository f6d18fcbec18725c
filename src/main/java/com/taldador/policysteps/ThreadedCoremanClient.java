/*
 * Decouples callers from sending measurements: sendMeasurement only enqueues, into an in-memory
 * bounded buffer or a file-backed PersistedQueue chosen at init, and a single daemon ReaderThread
 * drains that queue into batches that SendMeasurementTask sends on a PooledExecutor, with each
 * pool thread keeping its own adaptor. Calls must come in the order constructor, init, start, then
 * sendMeasurement, then stop and destroy, because init builds the executor and queue the others
 * use. Settings come from the property map, with fallbacks when a key is missing or unparsable.
 */
package com.taldador.policysteps;

import EDU.oswego.cs.dl.util.concurrent.BoundedBuffer;
import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import EDU.oswego.cs.dl.util.concurrent.ThreadFactory;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.client.CoremanAdaptorFactory;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.policysteps.util.PersistedQueue;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementation of Coreman Sdk where measurement is sent on pooled threads.
 *
 **/
public class ThreadedCoremanClient {
    static final String MONITOR_THREADPOOL_ENABLED = "taldador.monitor.threadpool.enabled";
    private static final String MONITOR_THREADPOOL_MAXQUEUESIZE = "taldador.monitor.threadpool.maxQueueSize";
    private static final String MONITOR_THREADPOOL_BATCHSIZE = "taldador.monitor.threadpool.batchSize";
    private static final String MONITOR_THREADPOOL_MAXTHREADS = "taldador.monitor.threadpool.maxThreads";
    private static final String MONITOR_THREADPOOL_MINTHREADS = "taldador.monitor.threadpool.minThreads";
    private static final String MONITOR_THREADPOOL_KEEPALIVETIME = "taldador.monitor.threadpool.keepAliveTime";
    private static final String MONITOR_THREADPOOL_BLOCKWHENFULL = "taldador.monitor.threadpool.blockWhenFull";
    private static final String MONITOR_PERSISTEDQUEUE_ENABLED = "taldador.monitor.persistedQueue.enabled";
    private static final String MONITOR_PERSISTEDQUEUE_FILENAME = "taldador.monitor.persistedQueue.fileName";

    private static final ILogger LOGGER = LogManager.getLogger(ThreadedCoremanClient.class);
    /**
     * Static, so shared by every instance: each pool worker thread keeps its own adaptor here,
     * created on that thread's first task and cleared after a failed send.
     */
    private static ThreadLocal m_adaptor = new ThreadLocal();
    /**
     * String-keyed settings, also passed whole to the adaptor factory, so connection settings for
     * the adaptor live in the same map.
     */
    private HashMap m_properties;
    private PooledExecutor m_executor;
    /**
     * Built by init only when the persisted queue is disabled; otherwise it stays null and
     * m_persistedQueue is used instead.
     */
    private BoundedBuffer m_queue;
    private PersistedQueue m_persistedQueue;
    private boolean m_usePersistedQueue;
    private int m_batchSize;
    private boolean m_blockWhenFull;
    private ReaderThread m_readerThread;

    ThreadedCoremanClient(HashMap properties)
    {
        m_properties = properties;
    }

    /**
     * Only enqueues, so a failed delivery never reaches this caller; init must have run, since
     * both queue fields are null before it. With blockWhenFull the caller waits for space in the
     * buffer; otherwise offer with a zero timeout returns at once, leaving the measurement out of
     * the buffer when it is full.
     */
    public void sendMeasurement(AtomicMeasurement measurement)
            throws CoremanException, RemoteException
    {

        if (m_usePersistedQueue) {
            try {
                // The file-backed path ignores blockWhenFull; an IOException is wrapped with its
                // cause.
                m_persistedQueue.add(measurement);
            } catch (IOException e) {
                throw new CoremanException("Fail to add measurement to sender queue", e);
            }
        } else {
            try {
                if (m_blockWhenFull) {
                    m_queue.put(measurement);
                } else {
                    m_queue.offer(measurement, 0);
                }
            } catch (InterruptedException ie) {
                // An interrupted put or offer surfaces as CoremanException, and the measurement is
                // not queued.
                throw new CoremanException("Fail to add measurement to sender queue");
            }
        }
    }

    void init() {
        final int maxThreads = getIntProperty(MONITOR_THREADPOOL_MAXTHREADS, 5);
        final int minThreads = getIntProperty(MONITOR_THREADPOOL_MINTHREADS, 0);
        final int batchSize = getIntProperty(MONITOR_THREADPOOL_BATCHSIZE, 10);
        // The property is in seconds and the executor takes milliseconds, so the default 10
        // becomes 10000.
        final int keepAliveTime = getIntProperty(MONITOR_THREADPOOL_KEEPALIVETIME, 10) * 1000;
        final int maxQueueSize = getIntProperty(MONITOR_THREADPOOL_MAXQUEUESIZE, 1000);
        final boolean blockWhenFull = getBooleanProperty(MONITOR_THREADPOOL_BLOCKWHENFULL, true);

        // Built with only a maximum size, so tasks are handed straight to a thread;
        // waitWhenBlocked makes execute wait while all maxThreads are busy, which stalls the
        // reader, lets the queue fill and pushes back onto sendMeasurement.
        PooledExecutor pool = new PooledExecutor(maxThreads);
        pool.setMinimumPoolSize(minThreads);
        pool.setKeepAliveTime(keepAliveTime);
        pool.waitWhenBlocked();

        // add minThread threads to pool right now
        pool.createThreads(minThreads);

        m_executor = pool;

        LOGGER.log(Level.INFO,
                "Threaded Monitor Client is configured with maxThreads={0}, minThreads={1}, keepAliveTime={2}ms, batchSize={3}, maxQueueSize={4} blockWhenFull={5}",
                new Object[]{new Integer(maxThreads), new Integer(minThreads), new Integer(keepAliveTime),
                             new Integer(batchSize), new Integer(maxQueueSize), new Boolean(blockWhenFull)} );

        // create our persisted queue
        m_usePersistedQueue= getBooleanProperty(MONITOR_PERSISTEDQUEUE_ENABLED, false);
        if ( m_usePersistedQueue ) {
            // There is no default file name, so persisted mode fails in init rather than at the
            // first send.
            String fn= (String)m_properties.get(MONITOR_PERSISTEDQUEUE_FILENAME);
            if ( fn == null ) {
                throw new RuntimeException("Property " + MONITOR_PERSISTEDQUEUE_FILENAME + " is not specified");
            } else {
                try {
                    m_persistedQueue= new PersistedQueue(fn, 100*1024, new AtomicMeasurementItemHandler());
                } catch(IOException ie) {
                    LOGGER.log(Level.SEVERE, "Failed to create PersistedQueue", ie);
                    throw new IllegalStateException("Failed to create PersistedQueue");
                }
            }
        } else {
            // maxQueueSize only sizes this buffer and has no effect in persisted mode.
            m_queue = new BoundedBuffer(maxQueueSize);
        }

        // Stored last; sendMeasurement and the reader read these only after init returns.
        m_batchSize = batchSize;
        m_blockWhenFull = blockWhenFull;
    }

    /**
     * Must follow init; each call creates a new ReaderThread.
     */
    void start() {
        // start reader thread
        m_readerThread= new ReaderThread();
        m_readerThread.start();
    }

    /**
     * Clearing the flag alone would leave the reader blocked in take on an empty buffer or in its
     * sleep, so the interrupt wakes it.
     */
    void stop() {
        // stop reader thread
        m_readerThread.setRunFlag(false);
        m_readerThread.interrupt();
    }

    /**
     * Must follow stop: join waits for the reader to exit, and in buffer mode the reader keeps
     * looping while the flag is set. Batches already handed to the executor finish before
     * awaitTermination returns, and the persisted queue is closed only after the reader is gone.
     */
    void destroy() {
        // wait for reader thread
        try {
            m_readerThread.join();

            // shut down executor
            m_executor.shutdownAfterProcessingCurrentlyQueuedTasks();

            m_executor.awaitTerminationAfterShutdown();
        }
        catch(InterruptedException ie) {
        } catch(Throwable t) {
            LOGGER.log(Level.WARNING, "Error shutting down Threaded Coreman Client", t);
        }
        m_executor= null;

        if ( m_usePersistedQueue ) {
            try {
                m_persistedQueue.close();
            } catch(IOException ie) {
                LOGGER.log(Level.WARNING, "Error shutting down Persisted Queue", ie);
            }
        }
    }

    private int getIntProperty(String propName, int defaultValue) {
        try {
            // A missing key gives parseInt(null), which throws NumberFormatException, as does
            // non-numeric text; both yield the default, so an absent maxThreads gives 5.
            return Integer.parseInt((String) m_properties.get(propName));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private boolean getBooleanProperty(String propName, boolean defaultValue) {
        try {
            String value = (String) m_properties.get(propName);
            if (value == null) {
                return defaultValue;
            }
            // Any text other than true, ignoring case, gives false, so the value yes turns
            // blockWhenFull off; only a missing key yields the default.
            return Boolean.valueOf(value).booleanValue();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    class CoremanClientThreadFactory implements ThreadFactory {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "CoremanClient Worker");
            return t;
        }
    }

    /**
     * Single consumer that turns queued measurements into batches of at most m_batchSize and hands
     * each batch to the executor.
     */
    class ReaderThread extends Thread
    {
        /**
         * Read and written only through the synchronized accessors, so the flag cleared in stop is
         * seen by this thread.
         */
        private boolean m_running= true;

        ReaderThread() {
            // Daemon, so a reader that was never stopped does not keep the JVM alive.
            setDaemon(true);
        }

        synchronized void setRunFlag(boolean flag) {
            m_running= flag;
        }
        synchronized boolean isRunning() { return m_running; }

        public void run() {
            if ( m_usePersistedQueue ) {
                runUsingPersistedQueue();
            } else {
                runUsingBoundedBuffer();
            }
        }

        private void runUsingBoundedBuffer() {
            // Keeps looping after stop while items remain, so the buffer is drained; the interrupt
            // from stop ends the loop only once the buffer is empty.
            while ( isRunning() || m_queue.size() > 0 ) {
                ArrayList list= new ArrayList();

                try {
                    LOGGER.log(Level.FINEST, "Queue size is {0}", new Integer(m_queue.size()));
                    // Blocks for the first item, then polls without waiting: with batchSize 10 and
                    // three items queued it takes one, polls two more, the next poll returns null
                    // and a batch of three is sent.
                    AtomicMeasurement measurement = (AtomicMeasurement) m_queue.take();
                    list.add(measurement);
                    for (int i = 1; i < m_batchSize; i++) {
                        measurement = (AtomicMeasurement) m_queue.poll(0);
                        if (measurement == null) {
                            break;
                        }
                        list.add(measurement);
                    }
                    if (list.size() > 0) {
                        LOGGER.log(Level.FINEST, "Calling adaptor to send {0} measurements", new Integer(list.size()));
                        m_executor.execute(new SendMeasurementTask(list));
                    }
                } catch (InterruptedException ie) {
                }
            }
        }

        private void runUsingPersistedQueue() {
            // BUGBUG multiple reader threads?
            try {
                // Unlike buffer mode, this loop stops as soon as the flag clears; an interrupt
                // from stop during the sleep throws InterruptedException, which the outer catch
                // logs and which also ends the reader.
                while ( isRunning() ) {
                    ArrayList list= new ArrayList();

                    // remove returns null when the file queue is empty, so this mode polls every
                    // 500 ms instead of blocking.
                    AtomicMeasurement measurement = (AtomicMeasurement) m_persistedQueue.remove();
                    if ( measurement == null ) {
                        // BUGBUG just keep waiting... do we need to be interrupted?
                        // should we exponentially back off?
                        sleep(500);
                        continue;
                    }
                    list.add(measurement);
                    for (int i = 1; i < m_batchSize; i++) {
                        measurement = (AtomicMeasurement) m_persistedQueue.remove();
                        if (measurement == null) {
                            break;
                        }
                        list.add(measurement);
                    }
                    if (list.size() > 0) {
                        LOGGER.log(Level.FINEST, "Calling adaptor to send {0} measurements", new Integer(list.size()));
                        m_executor.execute(new SendMeasurementTask(list));
                    }
                }
            } catch(Exception e) {
                LOGGER.log(Level.SEVERE, "Error reading persisted queue", e);
            }
        }
    }

    /**
     * Sends one batch on a pool thread, reusing the adaptor stored for that thread.
     */
    class SendMeasurementTask implements Runnable {
        ArrayList m_measurements;

        SendMeasurementTask( ArrayList list ) {
            m_measurements= list;
        }

        private ICoremanAdaptor getAdaptor() {
            return (ICoremanAdaptor) m_adaptor.get();
        }

        private void setAdaptor( ICoremanAdaptor adaptor ) {
            m_adaptor.set( adaptor );
        }

        public void run() {

            ICoremanAdaptor adaptor = getAdaptor();

            if (adaptor == null) {
                // no adaptor on this thread yet
                try {
                    LOGGER.log(Level.FINEST, "Creating adaptor");
                    // Created from the whole property map; on failure this batch is logged and
                    // dropped, and the next task on this thread tries to connect again.
                    adaptor = CoremanAdaptorFactory.getCoremanAdaptor(m_properties);
                    setAdaptor(adaptor);
                } catch (Exception e) {
                    // best effort if coreman isn't available for now
                    LOGGER.log(Level.WARNING, "Fail to connect to coreman, {0}", e.getMessage());
                    LOGGER.log(Level.FINEST, "Fail to connect to coreman", e);
                }
            }

            // send measurement
            if (adaptor != null) {
                try {
                    // The whole batch goes in one call as a Measurement array.
                    adaptor.sendMeasurement("", (Measurement[]) m_measurements.toArray(new Measurement[m_measurements.size()]));
                } catch (Exception e) {
                    // The failed batch is not retried; clearing the thread's adaptor below forces
                    // a fresh connection for the next task run on this thread.
                    LOGGER.log(Level.WARNING, "Fail to send measurement to coreman, {0}", e.getMessage());
                    LOGGER.log(Level.FINEST, "Fail to send measurement to coreman", e);
                    // reset adaptor, reconnect on next message
                    setAdaptor(null);
                }
            }
        }
    }
}
