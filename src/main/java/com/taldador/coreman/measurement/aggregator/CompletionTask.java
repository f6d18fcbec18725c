/*
 * Runs the aggregation engine's completion rules on a schedule. run() claims the task by switching
 * the status from SLEEPING to COMPLETING under a lock on this object, so an overlapping call
 * returns without doing anything. Exceptions from the rules are logged as severe and are not
 * passed to the caller. The finally block logs the elapsed time and restores SLEEPING whatever
 * happened.
 */
package com.taldador.coreman.measurement.aggregator;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.Task;

import java.text.DateFormat;
import java.util.Date;

/**
 * CompletionTask is used to trigger the completion rules of the aggregation engine. The CompletionTask is run on a
 * schedule defined by a parameter
 */

public class CompletionTask
        extends Task {

    private static ILogger LOGGER = LogManager.getLogger(CompletionTask.class);
    private long mScheduleTime;

    private IAggregationEngine mAggregator;

    private static final int COMPLETING = 0;
    private static final int SLEEPING = 1;
    private int m_status;

    public CompletionTask(long inScheduleTime,
                          IAggregationEngine inAggregationEngine) {
        setScheduleTime(inScheduleTime);
        mAggregator = inAggregationEngine;
        m_status = SLEEPING;
    }

    public long getScheduleTime() {
        return mScheduleTime;
    }

    public void setScheduleTime(long inScheduleTime) {
        mScheduleTime = inScheduleTime;
    }

    public String getStatus() {
        switch (m_status) {
            case COMPLETING:
                return "COMPLETING";

            case SLEEPING:
                return "SLEEPING";
        }

        return "UNKNOWN";
    }

    public void run() {
        long currentTime;
        synchronized (this) {
            if (m_status == COMPLETING) {
                LOGGER.log(Level.FINEST, "Completion is already running. Skipping");
                return;
            } else {
                m_status = COMPLETING;
            }
        }

        currentTime = System.currentTimeMillis();

        try {
            LOGGER.log(Level.FINEST, "Completion task running");
            LOGGER.log(Level.FINEST, "Running completion rules");
            // Any Exception thrown by the rules is caught below, so it does not reach the
            // scheduler.
            mAggregator.runCompletionRules();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Could not complete aggregation completion : " + e, e);
        } finally {
            long elapsed = (System.currentTimeMillis() - currentTime);
            LOGGER.log(Level.FINEST, "Completion task done. Elapsed time  : " + elapsed + " ms");

            synchronized (this) {
                m_status = SLEEPING;
            }

        }

    }

    /**
     * Formats a millisecond time as a date-only string in the default style and locale of
     * DateFormat.getDateInstance.
     */
    private String get_date(long inTime) {
        DateFormat df = DateFormat.getDateInstance();

        Date d = new Date(inTime);

        return df.format(d);
    }

    /**
     * Joins the scheduler task name and the current status with " : ", showing COMPLETING while
     * the rules run.
     */
    public String toString() {
        return super.getName() + " : " + this.getStatus();
    }
}
