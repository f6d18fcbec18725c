package com.taldador.ccore.util;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs ThreadPoolRunnable tasks on up to maxThreads threads, keeping at least minSpareThreads
 * (and one) alive; threads above that end after a minute idle. When every thread is busy, runIt
 * either parks the task in a bounded queue of queueSize, which a daemon hands on to the pool as
 * threads free up, or waits for a thread itself.
 */
public class ThreadPool
{
    private final ThreadPoolExecutor m_executor;
    private final BoundedTaskQueue m_queue;
    private final ThreadPoolQueueDaemon m_daemon;

    public ThreadPool(final String name, int maxThreads, int maxSpareThreads, int minSpareThreads, int queueSize) {
        // Example: minSpareThreads 0 and maxThreads 10 give 1 core thread; minSpareThreads 20 and
        // maxThreads 5 give 5.
        int core = Math.max(1, Math.min(minSpareThreads, maxThreads));
        // A SynchronousQueue holds nothing, so execute() is rejected as soon as all maximum
        // threads are busy, and that rejection drives the fallbacks in runIt.
        m_executor = new ThreadPoolExecutor(core, Math.max(core, maxThreads), 60, TimeUnit.SECONDS,
            new SynchronousQueue(), new ThreadFactory() {
                private int m_count;
                // Synchronized so concurrent thread creation still gives each thread a distinct
                // numbered name.
                public synchronized Thread newThread(Runnable r) {
                    Thread t = new Thread(r, name + "-" + (++m_count));
                    t.setDaemon(true);
                    return t;
                }
            });
        // Core threads are created now, not on the first tasks.
        m_executor.prestartAllCoreThreads();
        m_queue = new BoundedTaskQueue(name, queueSize);
        m_daemon = new ThreadPoolQueueDaemon(m_queue, this);
        m_daemon.setDaemon(true);
        m_daemon.start();
    }

    /**
     * Runs the task on a pool thread. With all threads busy, queue=true parks it in the bounded
     * queue (dropped when that stays full for a second); queue=false waits for a free thread.
     */
    public void runIt(final ThreadPoolRunnable r, boolean queue) {
        Runnable command = new Runnable() {
            public void run() {
                r.runIt(r.getInitData());
            }
        };
        try {
            m_executor.execute(command);
        }
        catch (RejectedExecutionException e) {
            // After shutdown the rejection goes to the caller instead of being queued or waited
            // on.
            if (m_executor.isShutdown()) {
                throw e;
            }
            if (queue) {
                // The ThreadPoolRunnable itself is queued, not the wrapper, and control returns at
                // once.
                m_queue.addLast(r, 1000);
                return;
            }
            try {
                // a busy thread takes it from the hand-off queue as soon as it is done
                m_executor.getQueue().put(command);
            }
            catch (InterruptedException ie) {
                // Restores the interrupt flag; the task is then not run.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Lets running tasks finish; tasks not yet started are not run.
     */
    public void shutdown() {
        m_executor.shutdown();
        // Does not wait for the queue daemon or for running tasks to end.
        m_daemon.interrupt();
    }
}
