package com.taldador.coreman.measurement;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;

import java.util.Hashtable;

/** This manages the set of measurement buffers */

public class MeasurementBufferFactory {


    private static ILogger LOGGER = LogManager.getLogger(MeasurementBufferFactory.class);
    /**
     * Shared by all threads through static methods; Hashtable locks single calls but not a
     * containsKey followed by put or get.
     */
    private static Hashtable mBuffers = new Hashtable();

    /**
     * Returns the buffer for the given id, creating it with the given
     * maximum size if it doesn't exist yet
     */
    public static MeasurementBuffer createBuffer(String inId, int inMaxSize) {
        // Only the first call for an id sets the maximum size; later calls with another size get
        // the existing buffer unchanged.
        if (!mBuffers.containsKey(inId)) {
            MeasurementBuffer new_buf = new MeasurementBuffer(inMaxSize);
            mBuffers.put(inId, new_buf);
        }
        return (MeasurementBuffer) mBuffers.get(inId);
    }

    /**
     * Returns measurement buffer for given id
     *
     * @param inId id of buffer
     * @return MeasurementBuffer corresponding to id or null if not exists
     */
    public static MeasurementBuffer getBuffer(String inId) {
        if (mBuffers.containsKey(inId)) {
            return (MeasurementBuffer) mBuffers.get(inId);
        } else {
            return null;
        }
    }

    /**
     * Returns a list of IDs for all buffers in this factory
     */

    public static String[] getBufferIds() {
        // The array is sized before the keys are copied; a buffer added in between makes toArray
        // return a new array, which is ignored here.
        String[] result = new String[mBuffers.size()];
        mBuffers.keySet().toArray(result);
        return result;
    }

    /**
     * Shuts down all buffers and removes them from this factory
     */

    public static void shutdown() {
        String[] ids = getBufferIds();
        for (int t = 0; t < ids.length; t++) {
            // Ids come from the current table, so each lookup finds a buffer unless one is removed
            // concurrently.
            MeasurementBuffer buf = getBuffer(ids[t]);
            buf.shutdown();
        }
        // Cleared only after every buffer is shut down; a later createBuffer with an old id builds
        // a fresh buffer.
        mBuffers.clear();
    }

    public static void printState() {
        System.out.println("*** Measurement Buffers");
        String[] queue_ids = MeasurementBufferFactory.getBufferIds();
        for (int t = 0; t < queue_ids.length; t++) {
            MeasurementBuffer current_buffer = MeasurementBufferFactory.getBuffer(queue_ids[t]);
            System.out.println(queue_ids[t] +
                    "=" +
                    current_buffer.getSize() +
                    " (Max=" +
                    current_buffer.getMaxSize() +
                    " Filled=" +
                    current_buffer.getFillProportion() + "% )");
        }
    }
}
