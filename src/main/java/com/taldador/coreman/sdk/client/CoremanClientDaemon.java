package com.taldador.coreman.sdk.client;

import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;

import java.util.Vector;

/**
 * Deamon thread notifying the Coreman Server of new measurements
 */

class CoremanClientDaemon extends Thread {

    private ICoremanAdaptor mDirectClient;
    private IBufferedClientListener mListener;
    /**
     * Not volatile and written by shutdown without the lock, so the loop may not see the change
     * until it next re-reads the field.
     */
    private boolean m_run;
    private MeasurementBuffer mBuffer;
    private long mTimeInterval;
    private int mBufferReadBatch;
    private boolean DEBUG_FLAG = false;

    CoremanClientDaemon(MeasurementBuffer inBuffer, ICoremanAdaptor inClient,
            IBufferedClientListener inListener, int inBufferReadBatchSize,
            int inTimeIntervalSecond) {
        mListener = inListener;
        mDirectClient = inClient;
        mBuffer = inBuffer;
        m_run = true;
        // A daemon thread does not keep the JVM alive, so measurements still buffered at exit can
        // be lost even after shutdown.
        setDaemon(true);
        // Seconds to milliseconds, e.g. 1 becomes 1000; the int product overflows for values above
        // about 2.1 million seconds.
        mTimeInterval = inTimeIntervalSecond * 1000;
        mBufferReadBatch = inBufferReadBatchSize;

    }

    /**
     * Sets the Coreman Adaptor
     *
     * @param inDirectClient
     *            a coreman client either RMI or SOAP
     */
    public void setCoremanAdaptor(ICoremanAdaptor inDirectClient) {
        // Blocks until run gives up the monitor, which only happens while it waits between
        // batches.
        synchronized (this) {
            mDirectClient = inDirectClient;
        }
    }

    /**
     * Publish measurement to Coreman Server
     */
    public void run() {
        synchronized (this) {
            // After shutdown the loop keeps going until the buffer is empty; if sending keeps
            // failing, the measurements go back into the buffer and the loop never ends.
            while ((m_run) || (mBuffer.getSize() > 0)) {
                if (mDirectClient != null) {
                    Vector to_send = mBuffer
                            .getBufferContents(mBufferReadBatch);
                    if ((to_send != null) && (to_send.size() > 0)) {
                        debug_print("To send : " + to_send.size());
                        Measurement[] m = new Measurement[to_send.size()];
                        to_send.toArray(m);
                        try {
                            // The token passed to the adaptor is fixed here, not the token the
                            // caller gave to BufferedClient.
                            mDirectClient.sendMeasurement("TOKEN", m);
                        } catch (Exception sendException) {
                            // After a failure the adaptor stays null and the listener is told on
                            // every pass until setCoremanAdaptor supplies a new one.
                            mDirectClient = null; // reset it so that the client
                            // doesn't try to use it again
                            // if the send fails for any reason
                            debug_print("Putting measurements back into the buffer");
                            // Add the Measurements back into the buffer
                            // because the sending did not go through
                            try {
                                for (int index = 0; index < m.length; index++) {
                                    // Re-added measurements go after anything buffered meanwhile,
                                    // so order is not kept; if the buffer rejects one, the rest of
                                    // the batch is dropped.
                                    mBuffer.addDataToBuffer(m[index]);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    debug_print("Notifying listener : " + mListener);
                    if (mListener != null)
                        mListener.sendingFailed();
                }
                debug_print("SLEEPING");
                try {
                    // wait rather than sleep releases the monitor so setCoremanAdaptor can run
                    // during the pause.
                    wait(mTimeInterval);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Stops the Coreman Daemon
     */
    public void shutdown() {
        m_run = false;
    }

    private void debug_print(String inMessage) {
        if (DEBUG_FLAG)
            System.out.println("Coreman Deamon : " + inMessage);
    }
}
