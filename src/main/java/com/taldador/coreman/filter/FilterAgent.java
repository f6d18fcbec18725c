/*
 * A scheduled task that drains a shared measurement buffer in batches, runs each measurement
 * through the prioritized rule groups and hands the accepted ones to the primary processing
 * engine. The rule map is the same TreeMap object that FilterEngine holds, so rules added there
 * later take effect on the next measurement. A status flag, switched under the object's lock,
 * stops overlapping runs of the same agent from filtering at once.
 */
package com.taldador.coreman.filter;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.Task;
import com.taldador.ccore.util.scheduler.TaskSchedulerFactory;
import com.taldador.coreman.mpr.MpEngineFactory;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;
import com.taldador.coreman.util.CoremanInit;
import com.taldador.coreman.util.PersistUtil;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class FilterAgent extends Task
{
    private static ILogger LOGGER                 = LogManager.getLogger(FilterAgent.class);
    static int                  counter                         = 0;
    private TreeMap              mRules                          = null;
    private MeasurementBuffer   mInputBuffer                    = null;
    private long                mFilterTime                     = 0L;
    private static final int    FILTERING                       = 0;
    private static final int    SLEEPING                        = 1;
    private int                 m_status                        = SLEEPING;
    private int                 DEFAULT_BATCH_SIZE              = 250;
    /**
     * Upper bound on the measurements requested per getBufferContents call; the constructor
     * replaces the default.
     */
    private int                 m_filter_batch_size             = DEFAULT_BATCH_SIZE;

    public FilterAgent(int inInterval, MeasurementBuffer inBuffer, int inBatchSize, TreeMap inRules) throws FilterException
    {
        mInputBuffer = inBuffer;
        mRules = inRules;
        m_filter_batch_size = inBatchSize;
        schedule_task (inInterval);
    }

    protected void schedule_task(int inInterval) throws FilterException
    {
        // The interval is in seconds; for example, 30 becomes a period of 30000 milliseconds.
        setFilterTime (inInterval * 1000);
        LOGGER.log (Level.FINEST, "Scheduling filter agent task with " + getFilterTime ());
        try
        {
            // The first run is due immediately and then once every period. Any scheduling failure
            // is rethrown as FilterException, so construction fails as well.
            setSchedule (System.currentTimeMillis (), getFilterTime ());
            TaskSchedulerFactory.getInstance ().schedule (this, null);
        }
        catch (Exception e)
        {
            throw new FilterException ("Could not schedule filter task", e);
        }
    }

    public void run()
    {
        synchronized (this)
        {
            // A run that starts while another is still filtering returns at once instead of
            // waiting, so that tick is skipped.
            if (m_status == FILTERING)
            {
                LOGGER.log (Level.FINEST, "Filtering is already running. Skipping");
                return;
            }
            m_status = FILTERING;
        }
        try
        {
            // Returning here still passes through the finally block, so the status goes back to
            // SLEEPING.
            if (CoremanInit.getInstance().buffersStopped())
            {
    			return;
    		}
            // Batches are pulled until the buffer returns null or an empty vector, so one run may
            // process many batches.
            for (Vector new_measurements = mInputBuffer.getBufferContents(m_filter_batch_size); new_measurements != null && new_measurements
                    .size () > 0; new_measurements = mInputBuffer.getBufferContents(m_filter_batch_size))
            {
                Enumeration e_data = new_measurements.elements ();
                while (e_data.hasMoreElements ())
                {
                    boolean data_accepted = true;
                    Measurement current_data = (Measurement) e_data.nextElement ();
                    try
                    {
                    // Every measurement gets a fresh id before any rule sees it.
                    current_data.setId (PersistUtil.getUniqueId());
                    // TreeMap iterates its Integer priority keys in ascending order, so lower
                    // numbers run first.
                    Iterator i_level = mRules.values ().iterator ();
                    Vector rules = null;
                    IRule current_rule = null;
                    while (i_level.hasNext () && data_accepted)
                    {
                        rules = (Vector) i_level.next ();
                        // The update clause applies the rule picked in the body. This loop and the
                        // outer one stop at the first rule that returns false, so later rules
                        // never see a rejected measurement, and an empty group applies nothing.
                        for (Enumeration e_rules = rules.elements (); e_rules.hasMoreElements () && data_accepted; data_accepted = current_rule
                                .processRule (current_data))
                        {
                            current_rule = (IRule) e_rules.nextElement ();
                        }

                    }

                    if (data_accepted)
                    {
                        MpEngineFactory.getEngine ("primary").processMeasurement (current_data);
                    }
                    }
                    catch (Exception e)
                    {
                        // Only this measurement is lost when a rule or the engine throws; the rest
                        // of the batch continues.
                        LOGGER.log (Level.SEVERE, "Could not filter measurement : " + e, e);
                    }
                }
            }

        }
        catch (Exception e)
        {
            // A failure outside a single measurement ends the whole run; what is left in the buffer
            // waits for the next scheduled run.
            LOGGER.log (Level.SEVERE, "Could not filter data : " + e, e);
        }
        finally
        {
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
            case FILTERING:
                return "FILTERING";
            case SLEEPING:
                return "SLEEPING";
        }
        return "UNKNOWN";
    }

    public void setFilterTime(long inValue)
    {
        mFilterTime = inValue;
    }

    public long getFilterTime()
    {
        return mFilterTime;
    }

    public String toString()
    {
        return super.getName () + " : " + getStatus ();
    }
}
