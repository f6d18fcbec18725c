/*
 * Processing action that copies measurements recorded since its previous run from the store into a
 * named measurement buffer. Each run reads the store over the range from the last run's time to
 * now. It then looks the buffer up by id through the buffer factory and adds the measurements one
 * by one. The last-run time is the only state kept between runs, so the very first run only
 * records the time and copies nothing.
 */
package com.taldador.coreman.dal.mstore.processing;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.measurement.MeasurementBufferFactory;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;

import java.text.SimpleDateFormat;
import java.util.Date;

// ----------------------------------------------------------------------- //
// ---( class definition )------------------------------------------------ //
// ----------------------------------------------------------------------- //
public class RangeToBuffer implements IProcessingAction
{
    // ----( Static operations )-------------------------------------------- //
    private static ILogger LOGGER = LogManager.getLogger(RangeToBuffer.class);

    public static RangeToBuffer create(Object[] inParams)
    {
        // The first parameter is used as the buffer id without checks. A non-String value fails
        // with a ClassCastException.
        return new RangeToBuffer((String) inParams[0]);
    }

    // ----( Attributes )--------------------------------------------------- //
    private String mBufferId = "";
    /**
     * Time in ms of the previous run; 0 means there has been no run yet.
     */
    private long mTimeCalledLast = 0;
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd 'at' hh:mm:ss");

    // ----( Constructors )------------------------------------------------- //
    public RangeToBuffer(String inBufferId)
    {
        LOGGER.log(Level.FINEST, "Creating for buffer : " + inBufferId);
        mBufferId = inBufferId;
    }

    // ----( Interface implementations )------------------------------------ //
    public void processStore(IMStore inStore) throws CoremanException
    {
        long now = System.currentTimeMillis();
        try
        {
            // On the first run the start shown is the date for time 0, because no previous time
            // exists yet.
            LOGGER.log(Level.INFO, "Moving data from : " + get_date(mTimeCalledLast) + " to " + get_date(now));
            // Skipping when the time is 0 avoids reading the store's whole history on the first
            // run. For example, runs at t=1000 and t=61000 first copy nothing, then copy the range
            // 1000 to 61000.
            if (mTimeCalledLast > 0)
            {
                Measurement[] m = inStore.dbGetMeasurements(mTimeCalledLast, now);
                MeasurementBuffer b = MeasurementBufferFactory.getBuffer(mBufferId);
                // If the buffer is not available, the measurements fetched for this range are
                // dropped, not kept for the next run.
                if (b != null)
                {
                    for (int index = 0; index < m.length; index++)
                    {
                        b.addDataToBuffer(m[index]);
                    }
                }
                else
                {
                    LOGGER.log(Level.FINE, "Buffer " + mBufferId + " is not initialized yet");
                }
            }
        }
        catch (Exception pe)
        {
            LOGGER.log(Level.WARNING, "Could not get measurements : " + pe, pe);
        }
        finally
        {
            // Advancing in finally means a failed or skipped run still moves the start of the next
            // range forward, so its measurements are not fetched again.
            mTimeCalledLast = now;
        }
    }

    // ----( Other member methods )----------------------------------------- //
    private String get_date(long inTime)
    {
        return formatter.format(new Date(inTime));
    }
}
