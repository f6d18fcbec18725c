/*
 * Scheduler task that drives one MStoreProcessing instance and calls its doRun each time the
 * scheduler fires. A RUNNING/SLEEPING flag is read and written only under the task's own lock. If
 * a firing arrives while an earlier run is still in progress, it returns at once rather than
 * running the action twice concurrently. The status is also exposed as text through getStatus and
 * toString.
 */
package com.taldador.coreman.dal.mstore.processing;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.Task;

// -------------------------------------------------------------------------- //
// ---( class definition )---------------------------------------------------- //
// -------------------------------------------------------------------------- //
class ProcessingTask extends Task
{
    // ----( Static operations )-------------------------------------------- //
    private static ILogger LOGGER = LogManager.getLogger(ProcessingTask.class);

    // ----( Attributes )--------------------------------------------------- //
    private long mScheduleTime;
    MStoreProcessing mStoreProcessing;
    private static final int RUNNING = 0;
    private static final int SLEEPING = 1;
    private int m_status;

    public ProcessingTask(MStoreProcessing inStoreProcessing)
    {
        mStoreProcessing = inStoreProcessing;
        // Starts SLEEPING so that the first firing is allowed to run.
        m_status = SLEEPING;
    }

    public String getStatus()
    {
        switch (m_status)
        {
        case RUNNING:
            return "RUNNING";
        case SLEEPING:
            return "SLEEPING";
        default:
            return "UNKNOWN";
        }
    }

    public void run()
    {
        // -- If a task is still running, skip the next one
        synchronized (this)
        {
            // The check and the switch to RUNNING happen in one synchronized block. Without this,
            // two concurrent calls could both see SLEEPING and both proceed.
            if (m_status == RUNNING)
            {
                LOGGER.log(Level.FINE, "Task is already running. Skipping");
                return;
            }
            else
            {
                m_status = RUNNING;
            }
        }

        try
        {
            // doRun runs outside the lock, so the lock is held only briefly. Overlapping calls
            // still stop at the check above.
            mStoreProcessing.doRun();
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Could not perform the processing : " + e);
        }
        finally
        {
            // Reset in finally, so a failing run cannot leave the task stuck in RUNNING and
            // skipping every later firing.
            synchronized (this)
            {
                m_status = SLEEPING;
            }
        }
    }

    // ----( Other member methods )----------------------------------------- //
    public String toString()
    {
        return mStoreProcessing.toString() + " : " + getStatus();
    }
}
