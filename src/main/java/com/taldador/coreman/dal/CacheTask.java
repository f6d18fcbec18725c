/*
 * Runs as a scheduler task that calls reloadCache on an ICachedStore. The constructor stores the
 * store, converts the interval from seconds to milliseconds and schedules the task at once through
 * TaskSchedulerFactory. Under the object's lock, run checks and sets a status flag, so a run that
 * starts while another is still working is skipped. The flag is reset in a finally block so a
 * failed reload does not block later runs.
 */
package com.taldador.coreman.dal;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.Task;
import com.taldador.ccore.util.scheduler.TaskSchedulerFactory;
import com.taldador.coreman.sdk.CoremanException;

/**
 *
 * Utility class to reload a store's cache upon a specified interval
 *
 */
public class CacheTask
        extends Task
{
    private static ILogger LOGGER = LogManager.getLogger(CacheTask.class);

    public CacheTask(int inInterval, ICachedStore inStore) throws CoremanException
            {
        mStore = inStore;
        // The interval is taken in seconds, so 60 becomes 60000 milliseconds.
        setScheduleTime(inInterval * 1000);
        schedule_task();
    }

    protected void schedule_task()
            throws CoremanException
            {
        LOGGER.log(Level.FINEST, "Scheduling cache task");
        try
        {
            // Passes the current time and the millisecond interval, so scheduling starts from the
            // moment of construction.
            setSchedule(System.currentTimeMillis(), getScheduleTime());
	    TaskSchedulerFactory.getInstance().schedule(this, null);
        } catch (Exception e)
        {
            // Any scheduling failure is wrapped, which makes the constructor itself throw.
            throw new CoremanException("Could not schedule cache task", e);
        }
    }

    public void run()
    {
        // The check and the set happen in one synchronized block, so two overlapping runs cannot
        // both see SLEEPING and reload at once.
        synchronized (this)
        {
            if (m_status == WORKING)
            {
                LOGGER.log(Level.FINEST, "Clear cache is already at work. Skipping");
                return;
            }
            m_status = WORKING;
        }

        try
        {
            mStore.reloadCache();
        }
        catch (Exception e)
        {
            // Reload failures are only logged, so they never escape run.
            LOGGER.log(Level.SEVERE, "Could not clear cache : " + e, e);
        }
        finally
        {
            // Resetting in finally means the next run is not skipped forever after an exception.
            synchronized (this)
            {
                m_status = SLEEPING;
            }
        }
    }

    public String getStatus()
    {
        switch (m_status)
        {
        case WORKING:
            return "WORKING";
        case SLEEPING:
            return "SLEEPING";
        }
        return "UNKNOWN";
    }

    /**
     * Set the Time for this task for execution
     *
     */
    public void setScheduleTime(long inValue)
    {
        mScheduleTime = inValue;
    }

    /**
     * Get the Time this task is scheduled for execution
     *
     */
    public long getScheduleTime()
    {
        return mScheduleTime;
    }

    public String toString()
    {
        return mStore.toString() + " : " + this.getName() + " : " + getStatus();
    }

    private int m_status = SLEEPING;
    private long mScheduleTime;
    private static final int WORKING = 0;
    private static final int SLEEPING = 1;
    ICachedStore mStore;
    public static int DEFAULT_INTERVAL = 60;
}
