/*
 * Binds one store to one processing action and runs that action on it periodically through the
 * shared task scheduler. The constructor converts the interval to milliseconds, wraps itself in a
 * ProcessingTask and schedules it. The scheduler then calls the task, the task calls doRun, and
 * doRun hands the store to the action. Failures while scheduling or while running the action are
 * logged, not thrown.
 */
package com.taldador.coreman.dal.mstore.processing;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.TaskSchedulerFactory;
import com.taldador.coreman.sdk.measurement.IMStore;

import java.text.SimpleDateFormat;
import java.util.Date;

// -------------------------------------------------------------------------- //
// ---( class definition )---------------------------------------------------- //
// -------------------------------------------------------------------------- //
/**
 * This class is used to run the specific routines on the mStore for processing
 * operations
 * 
 */
public class MStoreProcessing
{
    // ----( Static operations )-------------------------------------------- //
    private static ILogger LOGGER = LogManager.getLogger(MStoreProcessing.class);

    // ----( Attributes )--------------------------------------------------- //
    private IMStore mStore;
    private IProcessingAction mAction;
    long mInterval;
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd 'at' hh:mm:ss");

    // ----( Constructors )------------------------------------------------- //
    public MStoreProcessing(IMStore inStore, int inInterval, IProcessingAction inAction)
    {
        // The interval is given in seconds. The long literal keeps the multiplication in long
        // arithmetic, so 60 becomes 60,000 ms.
        mInterval = inInterval * 1000L;
        mStore = inStore;
        mAction = inAction;

        // -- Create the task to be scheduled
        ProcessingTask mTask = new ProcessingTask(this);
        // Passes a start time one interval from now and the interval itself. With 60 seconds, the
        // task is first due about a minute after construction.
        mTask.setSchedule(System.currentTimeMillis() + mInterval, mInterval);
        try
        {
            TaskSchedulerFactory.getInstance().schedule(mTask, null);
        }
        catch (Exception e)
        {
            // If scheduling fails, the object is still built, but this task will not run its
            // action.
            LOGGER.log(Level.SEVERE, "Could not schedule store processing task : " + e);
        }
    }

    public void doRun()
    {
        long now = System.currentTimeMillis();

        try
        {
            // A null action makes each run a no-op. Exceptions from the action are logged here, so
            // they do not reach the task.
            if (mAction != null)
                mAction.processStore(mStore);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.WARNING, "Could not process data : " + e, e);
        }
    }

    // ----( Other member methods )----------------------------------------- //
    private String get_date(long inTime)
    {
        return formatter.format(new Date(inTime));
    }

    public String toString()
    {
        return mStore.toString() + " : " + mAction.toString();
    }
}
