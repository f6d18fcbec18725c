/*
 * Processing action that deletes old measurements from the store it is given, using a fixed time
 * window. The window is held in milliseconds and set once at construction. Each run takes the
 * cut-off from the current clock, logs it, and passes it to the store's delete call.
 */
package com.taldador.coreman.dal.mstore.processing;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.IMStore;

import java.text.SimpleDateFormat;
import java.util.Date;

// ----------------------------------------------------------------------- //
// ---( class definition )------------------------------------------------ //
// ----------------------------------------------------------------------- //
public class CleanWindow implements IProcessingAction
{
    // ----( Static operations )-------------------------------------------- //
    private static ILogger LOGGER = LogManager.getLogger(CleanWindow.class);

    public static CleanWindow create(Object[] inParams)
    {
        // The first parameter is a whole number of minutes given as text. For "30" this gives 30 *
        // 1000 * 60 = 1,800,000 ms. A missing or non-numeric value makes creation fail with an
        // exception.
        return new CleanWindow(new Long((String) inParams[0]).longValue() * 1000 * 60);
    }

    // ----( Attributes )--------------------------------------------------- //
    private long mWindowSize = 0;
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd 'at' hh:mm:ss");

    // ----( Constructors )------------------------------------------------- //
    public CleanWindow(long inWindowSize)
    {
        // The constructor takes the window already in milliseconds, unlike create, which converts
        // from minutes.
        mWindowSize = inWindowSize;
    }

    // ----( Interface implementations )------------------------------------ //
    public void processStore(IMStore inStore) throws CoremanException
    {
        try
        {
            // A single clock reading sets the cut-off and also marks the start of the elapsed-time
            // measurement, so the logged cut-off and the deleted cut-off are the same.
            long now = System.currentTimeMillis();
            LOGGER.log(Level.FINE, "Deleting data older than : " + get_date(now - mWindowSize));
            inStore.dbDeleteMeasurements(now - mWindowSize);
            LOGGER.log(Level.FINE, "Window cleaned in : " + (System.currentTimeMillis() - now));
        }
        catch (Exception pe)
        {
            // Failures are logged with their stack trace and swallowed, so processStore returns
            // normally after a failed delete.
            LOGGER.log(Level.WARNING, "Could not drop measurement : " + pe, pe);
        }
    }

    // ----( Other member methods )----------------------------------------- //
    private String get_date(long inTime)
    {
        return formatter.format(new Date(inTime));
    }
}
