package com.taldador.coreman.dal.mstore.processing;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.measurement.MeasurementBufferFactory;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;

// ----------------------------------------------------------------------- //
// ---( class definition )------------------------------------------------ //
// ----------------------------------------------------------------------- //
public class ReadToBuffer implements IProcessingAction
{
    // ----( Static operations )-------------------------------------------- //
    private static ILogger LOGGER = LogManager.getLogger(ReadToBuffer.class);

    /**
     * The first parameter is the buffer id; the second is any object whose text is an integer
     * batch size.
     */
    public static ReadToBuffer create(Object[] inParams)
    {
        return new ReadToBuffer((String) inParams[0], Integer.parseInt(inParams[1].toString()));
    }

    // ----( Attributes )--------------------------------------------------- //
    private String mBufferId = "";
    private int mSize = 0;

    // ----( Constructors )------------------------------------------------- //
    public ReadToBuffer(String inBufferId, int size)
    {
        LOGGER.log(Level.FINEST, "Creating for buffer : " + inBufferId);
        mBufferId = inBufferId;
        mSize = size;
    }

    // ----( Interface implementations )------------------------------------ //
    public void processStore(IMStore inStore) throws CoremanException
    {
        try
        {
            // -- If any buffer is more than half full, don't read from the store
            String[] bufferIds = MeasurementBufferFactory.getBufferIds();
            // A single buffer over half full, not only the target one, stops this run.
            for (int b = 0; b < bufferIds.length; b++)
            {
                MeasurementBuffer buffer = MeasurementBufferFactory.getBuffer(bufferIds[b]);
                if (buffer != null)
                {
                    // The proportion is compared against 50, so it is treated as a percentage;
                    // exactly 50 still allows reading.
                    if (buffer.getFillProportion() > 50)
                    {
                        LOGGER.log(Level.FINE, "Buffer " + bufferIds[b] + " is half full, skipped ReadToBuffer");
                        return;
                    }
                }
            }

            MeasurementBuffer buffer = MeasurementBufferFactory.getBuffer(mBufferId);
            if (buffer != null)
            {
                LOGGER.log(Level.FINEST, "Reading data from range to buffer");
                // Reads up to mSize measurements and marks them in the store, so later calls do
                // not return them again.
                Measurement[] m = inStore.dbGetAndMarkMeasurements(mSize);
                for (int index = 0; index < m.length; index++)
                {
                    // The aggregation flag is cleared before buffering so these measurements are
                    // processed again.
                    m[index].setHasBeenAggregated(false);
                    buffer.addDataToBuffer(m[index]);
                }
            }
            else
            {
                LOGGER.log(Level.FINE, "Buffer " + mBufferId + " is not initialized yet");
            }
        }
        catch (Exception pe)
        {
            // Errors are logged and passed on to the caller; measurements already marked in the
            // store before a failure are not unmarked here.
            LOGGER.log(Level.WARNING, "Could not get measurements : ", pe);
            throw new CoremanException("Could not get measurements", pe);
        }
    }
}
