/*
 * Rule action that queues each measurement passed to execute in the buffer the factory returns for
 * the id "TO_BE_AGGREGATED", where it waits for later aggregation. The buffer is looked up once,
 * when the action is constructed.
 */
package com.taldador.coreman.mpr.action;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.measurement.MeasurementBufferFactory;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;
import com.taldador.coreman.sdk.rule.IMpAction;

/**
 * The action to aggregate a measurement
 */
public class Aggregate implements IMpAction {
    private static ILogger LOGGER = LogManager.getLogger(Aggregate.class);
    
    /**
     * The buffer where to store the data for future aggregation.
     */
    private MeasurementBuffer mBuffer = MeasurementBufferFactory.getBuffer("TO_BE_AGGREGATED");
    
    /**
     * Creates the action from the rule parameters.
     */
    public static Aggregate create(Object[] inParams) {
        // The rule parameters only show up in FINEST logging, so every call yields an equivalent
        // action.
        for (int i=0; i<inParams.length; i++) {
            LOGGER.log(Level.FINEST, "Param : " + i + "=" + inParams[i]);
        }
        return new Aggregate();
    }
    
    /**
     * {@inheritDoc}
     */
    public void execute(Measurement inMeasurement) {
        try {
            mBuffer.addDataToBuffer(inMeasurement);
        } catch (Exception e) {
            // A null buffer or a failed add lands here, so execute returns normally but the
            // measurement is not queued.
            LOGGER.log(Level.WARNING, "Could not schedule measurement for aggregation : " + e);
        }
    }
}
