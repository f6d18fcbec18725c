package com.taldador.coreman.mpr.action;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.measurement.MeasurementBufferFactory;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.rule.IMpAction;

/**
 * Action to drop the measurement into buffer - e.g. aggregated buffer.
 */
public class DropIntoBuffer implements IMpAction {
    // Logger
    private static ILogger LOGGER = LogManager.getLogger(DropIntoBuffer.class);
    
    /**
     * The id of the buffer to drop the data in
     */
    private String mBufferId = "";
    
    /**
     * Creates the action from the rule parameters.
     */
    public static DropIntoBuffer create(Object[] inParams) {
        // The first parameter must be a String buffer id; an empty array throws
        // ArrayIndexOutOfBoundsException.
        return new DropIntoBuffer((String) inParams[0]);
    }
    
    /**
     * Creates the action for the given buffer id.
     */
    public DropIntoBuffer(String inBufferId) {
        LOGGER.log(Level.FINEST, "Creating for buffer : " + inBufferId);
        mBufferId = inBufferId;
    }
    
    /**
     * {@inheritDoc}
     */
    public void execute(Measurement inMeasurement) {
        try {
            LOGGER.log(Level.FINEST, "Persisting : " + inMeasurement);
            // The buffer is looked up by id on every call rather than once at construction, so it
            // picks up whichever buffer the factory returns at that moment.
            MeasurementBufferFactory.getBuffer(mBufferId).addDataToBuffer(inMeasurement);
        } catch (Exception e) {
            // Any failure, including one from the buffer lookup, is logged and swallowed so the
            // rule carries on.
            LOGGER.log(Level.WARNING, "Could not drop measurement : " + e);
        }
    }
}
