package com.taldador.ccore.util;

/**
 * A daemon thread that takes tasks from a BoundedTaskQueue and passes each one to doWork(). It
 * keeps running after a task fails.
 */
public class TaskQueueDaemon extends Thread
{
    private BoundedTaskQueue m_taskQueue;
    private volatile boolean m_running;
    
    /**
     * Class constructor.
     * @param name the daemon thread name
     * @param q the task queue from which tasks are removed for processing
     */
    public TaskQueueDaemon(String name, BoundedTaskQueue q)
    {
        super(name);
        m_running = true;
        // Must be set before start(); a daemon thread does not keep the JVM alive.
        this.setDaemon(true);
        if (q == null) {
        	throw new NullPointerException("TaskQueueDaemon: BoundedTaskQueue cannot be null");
        }
        m_taskQueue = q;
    }
    
    /**
     * Thread run method.
     */
    public void run()
    {
        // After shutdown clears m_running, the loop still drains any queued tasks before the
        // thread ends.
        while (m_running || m_taskQueue.size() > 0)
        {
            Object task = m_taskQueue.removeFirst();
            try
            {
                // removeFirst() returns null when interrupted, which shutdown() causes, so null is
                // skipped rather than processed.
                if (task != null)
                {
                	doWork(task);
                }
            }
            catch (Throwable t)
            {
                try
                {
                	doHandleError(task, t);
                }
                catch (Throwable ignore)
                {
                    // prevent any exceptions thrown in doHandleError() from killing the daemon thread
                }
            }
        }
    }
    
    public void shutdown()
    {
        m_running = false;
        // Wakes the thread if it is blocked in removeFirst() so that it sees the cleared flag.
        this.interrupt();
        try
        {
            // Waits for the queue to drain; calling this from the daemon thread itself would block
            // forever.
            this.join();
        }
        catch (java.lang.InterruptedException e)
        {
            // ignore
        }
    }
    
    // sub-classes implement these methods

    /**
     * Method called by the thread run() method to process the task that was removed from the
     * queue.  Sub-classes implement these method.
     * @param task the task removed from the queue
     * @throws Exception thrown by subclass
     */
	protected void doWork(Object task) throws Exception {}// sub-classes implement this method
	
    /**
     * Method called by the thread run() method if a Throwable was caught by the code in 
     * doWork().  Sub-classes implement these methods.
     * @param task the task removed from the queue
     * @param t the Throwable caught
     */
	protected void doHandleError(Object task, Throwable t) {}// sub-classes implement this method
}
