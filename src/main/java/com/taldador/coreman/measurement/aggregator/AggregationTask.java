/*
 * Periodically feeds buffered measurements to an aggregation engine in batches. run() first claims
 * the task under a lock on this object by switching the status from SLEEPING to AGGREGATING, so a
 * run that starts while another is still active returns at once. The finally block puts the status
 * back even if the loop throws. Each batch resets the engine's timer, aggregates every measurement
 * on its own so one bad measurement is logged and dropped without losing the rest, then reports to
 * the timer. The batch size comes from configuration and falls back to 250.
 */
package com.taldador.coreman.measurement.aggregator;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.Task;
import com.taldador.coreman.collector.CollectorEngine;
import com.taldador.coreman.measurement.MeasurementBufferFactory;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;
import com.taldador.coreman.util.Coreman;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Scheduled task that drains a measurement buffer in batches and hands each measurement to the aggregation engine.
 */

public class AggregationTask
        extends Task {

    private int DEFAULT_BATCH_SIZE = 250;
    private int m_buffer_batch_size = DEFAULT_BATCH_SIZE;
    private static ILogger LOGGER = LogManager.getLogger(AggregationTask.class);

    private long mScheduleTime;

    private MeasurementBuffer mBuffer;

    IAggregationEngine mAggregator;

    private static final int AGGREGATING = 0;
    private static final int SLEEPING = 1;
    private int m_status;

    private boolean DEBUG_FLAG = false;

    public AggregationTask(MeasurementBuffer inBuffer,
                           long inScheduleTime,
                           IAggregationEngine inAggregationEngine) {

        setScheduleTime(inScheduleTime);
        setBuffer(inBuffer);
        mAggregator = inAggregationEngine;
        m_status = SLEEPING;

        // The second argument is the default handed to the configuration lookup, which is 250
        // here.
        m_buffer_batch_size = Coreman.getInt("monitor/aggregator/buffer/batch", DEFAULT_BATCH_SIZE);
    }

    public long getScheduleTime() {
        return mScheduleTime;
    }

    public void setScheduleTime(long inScheduleTime) {
        mScheduleTime = inScheduleTime;
    }

    public MeasurementBuffer getBuffer() {
        return mBuffer;
    }

    public void setBuffer(MeasurementBuffer inBuffer) {
        mBuffer = inBuffer;
    }

    public String getStatus() {
        switch (m_status) {
            case AGGREGATING:
                return "AGGREGATING";

            case SLEEPING:
                return "SLEEPING";
        }

        return "UNKNOWN";
    }


    public void run() {


        // Checking and setting the status under the same lock makes the claim atomic, so two
        // concurrent calls cannot both see SLEEPING.
        synchronized (this) {
            // Debugging
            if (DEBUG_FLAG == true) {
                MeasurementBufferFactory.printState();
                CollectorEngine.getInstance().getInputBuffers().printState();
            }

            if (m_status == AGGREGATING) {
                LOGGER.log(Level.FINEST, "Aggregation is already running. Skipping");
                return;
            } else {
                m_status = AGGREGATING;
            }
        }

        // Taken once per run, so the elapsed time logged after each batch is cumulative: with a
        // batch size of 250 and batches of 250, 250 and 100 returned, the third log covers all
        // three batches.
        long currentTime = System.currentTimeMillis();

        java.util.Vector measurements_to_process = null;


        try {
            measurements_to_process = getBuffer().getBufferContents(m_buffer_batch_size);
            // The loop keeps requesting batches until the buffer returns null or an empty vector,
            // so one run can process many batches.
            while (measurements_to_process != null && measurements_to_process.size() > 0) {
                LOGGER.log(Level.FINEST,
                        "Aggregation task triggers (To be aggregated : " + measurements_to_process.size() + ")");
                mAggregator.getTimer().resetTable();
                for (Enumeration e = measurements_to_process.elements(); e.hasMoreElements();) {
                    try {
                        mAggregator.aggregateMeasurement((Measurement) e.nextElement());
                    } catch (Exception ae) {
                        LOGGER.log(Level.WARNING, "Dropping invalid measurement : " + ae);
                    }
                }

                mAggregator.getTimer().report("Measurement processed : " + measurements_to_process.size());

                long elapsed = (System.currentTimeMillis() - currentTime);
                LOGGER.log(Level.FINEST, "Elapsed time  : " + elapsed + " ms");

                measurements_to_process = getBuffer().getBufferContents(m_buffer_batch_size);
            }

        } finally {
            measurements_to_process = null;
            synchronized (this) {
                m_status = SLEEPING;
            }
        }
    }


    public String toString() {
        return super.getName() + " : " + this.getStatus();
    }

}
