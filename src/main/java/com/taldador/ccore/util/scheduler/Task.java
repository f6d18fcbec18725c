package com.taldador.ccore.util.scheduler;

/**
 * Base of the scheduled tasks: holds the id, the schedule (first time and recurring interval in
 * milliseconds; an interval of zero or less runs once), the last run time and the cancelled flag.
 * Subclasses supply run() and getStatus().
 */
public abstract class Task implements ITask
{
    /**
     * Guarded by Task.class; the first task gets id 1.
     */
    private static long s_lastID = 0;

    private final long m_id;
    /**
     * -1 marks "not yet scheduled". m_lastRunTime likewise stays -1 until the first run starts.
     */
    private long m_firstTime = -1;
    private long m_interval = -1;
    private long m_lastRunTime = -1;
    /**
     * Volatile because the timer thread reads it without the task's lock.
     */
    private volatile boolean m_cancelled = false;
    private IScheduler m_scheduler;

    protected Task() {
        synchronized (Task.class) {
            m_id = ++s_lastID;
        }
    }

    public abstract void run();

    public abstract String getStatus();

    public long getID() {
        return m_id;
    }

    public synchronized void setSchedule(long firstTime, long interval) throws IllegalStateException {
        if (m_cancelled) {
            throw new IllegalStateException("Task " + getName() + " is cancelled");
        }
        m_firstTime = firstTime;
        m_interval = interval;
    }

    public long getScheduledFirstTime() {
        return m_firstTime;
    }

    public long getScheduledInterval() {
        return m_interval;
    }

    /**
     * The class name without its package, then '#' and the id.
     */
    public String getName() {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1) + "#" + m_id;
    }

    public boolean isCancelled() {
        return m_cancelled;
    }

    /**
     * Stops further runs; the scheduler, if any, drops the task.
     */
    public void cancel() {
        m_cancelled = true;
        // Read once into a local so the null check and the call see the same scheduler.
        IScheduler scheduler = m_scheduler;
        if (scheduler != null) {
            scheduler.cleanup(this);
        }
    }

    public long lastExecutionTime() {
        return m_lastRunTime;
    }

    public void setScheduler(IScheduler scheduler) {
        m_scheduler = scheduler;
    }

    /**
     * The scheduler sets this when a pool thread starts a run, before run(), so it also moves for
     * runs that fail.
     */
    public void setLastRunTime(long lastRunTime) {
        m_lastRunTime = lastRunTime;
    }
}
