package com.taldador.coreman.sdk.client;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;
import com.taldador.coreman.sdk.measurement.MeasurementDef;

import java.rmi.RemoteException;

/**
 * This class is a wrapper class that buffers the data, before sending it to the
 * coreman server.
 *
 */
public class BufferedClient implements ICoremanAdaptor {

    private ICoremanAdaptor mDirectClient = null;
    private MeasurementBuffer mBuffer = null;
    private CoremanClientDaemon mDeamon;
    private boolean DEBUG_FLAG = false;
    /**
     * Not used by this class; the buffer capacity comes from the constructor argument instead.
     */
    private static final int QUEUE_SIZE = 1000;

    private IBufferedClientListener mListener;

    /**
     * Seconds; the daemon multiplies by 1000, so the default is one second between flushes.
     */
    public static final int DEFAULT_SLEEP_TIME = 1;
    public static final int DEFAULT_MAX_READ = 100;
    public static final int DEFAULT_BUFFER_SIZE = 10000;

    /**
     * Constructs a BufferedClient from an existing Coreman Client
     *
     * @param inDirectClient
     *            a coreman client either RMI or SOAP
     *
     * @param inListener
     *            a Listener that will get notify up exception
     */
    public BufferedClient(ICoremanAdaptor inDirectClient,
            IBufferedClientListener inListener) {
        this(inDirectClient, inListener, DEFAULT_BUFFER_SIZE, DEFAULT_MAX_READ,
                DEFAULT_SLEEP_TIME);
    }

    /**
     * Constructor
     *
     * @param inDirectClient
     *            a coreman client either RMI or SOAP
     *
     * @param inListener
     *            a Listener that will get notify up exception
     * @param inBufferSize
     *            the size of the buffer
     * @param inBufferReadBatchSize
     *            size of the batch after which the data is sent
     * @param inTimeIntervalSecond
     *            time interval after which the data is sent
     *
     */
    public BufferedClient(ICoremanAdaptor inDirectClient,
            IBufferedClientListener inListener, int inBufferSize,
            int inBufferReadBatchSize, int inTimeIntervalSecond) {
        debug_print("Creating");
        mDirectClient = inDirectClient;
        // Must run before the daemon is built, because the daemon receives the listener as it is
        // at construction time; a later registerListener call does not reach the daemon.
        registerListener(inListener);
        mBuffer = new MeasurementBuffer(inBufferSize);
        mDeamon = new CoremanClientDaemon(mBuffer, mDirectClient, mListener,
                inBufferReadBatchSize, inTimeIntervalSecond);
        // The daemon starts draining the buffer immediately, so measurements may be sent before
        // the constructor returns to the caller.
        mDeamon.start();

    }

    /**
     * Sets the direct client, also on the client daemon
     *
     * @param inDirectClient
     *            a coreman client either RMI or SOAP
     */
    public void setCoremanAdaptor(ICoremanAdaptor inDirectClient) {
        mDirectClient = inDirectClient;
        // The daemon holds its own reference and clears it after a failed send; setting a new
        // adaptor here is how sending resumes after a failure.
        mDeamon.setCoremanAdaptor(mDirectClient);
    }

    /**
     * @param inListener
     *            listener class that will get notified on exception
     * @see IBufferedClientListener
     */
    public void registerListener(IBufferedClientListener inListener) {
        mListener = inListener;
    }

    /**
     * Stops the CoremanClientDaemon
     */
    public void stop() {
        // Only asks the daemon to stop; it keeps sending until the buffer is empty and this call
        // does not wait for it.
        mDeamon.shutdown();
    }

    /**
     * Buffers the measurement; it is sent later by the client daemon.
     *
     * @see ICoremanAdaptor#sendMeasurement(String, Measurement)
     */
    public void sendMeasurement(String inToken, Measurement inMeasurement)
            throws CoremanException, RemoteException {
        try {
            debug_print("Buffering measurement");
            // Any failure from the buffer, such as a full buffer, is wrapped into a
            // CoremanException; the token is ignored because the daemon sends with its own token.
            mBuffer.addDataToBuffer(inMeasurement);
        } catch (Exception e) {
            throw new CoremanException("Could not process measurement", e);
        }
    }

    /**
     * Buffers each of the measurements.
     *
     * @see ICoremanAdaptor#sendMeasurement(String, Measurement[])
     */
    public void sendMeasurement(String inToken, Measurement[] inMeasurements)
            throws CoremanException, RemoteException {
        // Each measurement is buffered separately, so if one fails the ones before it stay
        // buffered and the rest are not added; a null array throws NullPointerException.
        for (int index = 0; index < inMeasurements.length; index++) {
            sendMeasurement(inToken, inMeasurements[index]);
        }

    }

    /**
     * Delegates to the direct client
     */
    public void removeMeasurementDefinition(String inToken,
            String inMeasurementId) throws CoremanException, RemoteException {
        // Definition operations bypass the buffer and go straight to the current direct client, so
        // they can fail while buffered measurements are still pending.
        mDirectClient.removeMeasurementDefinition(inToken, inMeasurementId);
    }

    /**
     * Delegates to the direct client
     */
    public void sendMeasurementDefinition(String inToken, MeasurementDef inData)
            throws CoremanException, RemoteException {
        mDirectClient.sendMeasurementDefinition(inToken, inData);

    }

    /**
     * Delegates to the direct client
     */
    public MeasurementDef getMeasurementDefinition(String inToken,
            String inMeasurementId) throws CoremanException, RemoteException {
        return mDirectClient
                .getMeasurementDefinition(inToken, inMeasurementId);
    }

    /**
     * Delegates to the direct client
     */
    public MeasurementDef[] getMeasurementDefinitions(String inToken)
            throws CoremanException, RemoteException {
        return mDirectClient.getMeasurementDefinitions(inToken);
    }

    /**
     * Delegates to the direct client
     */
    public String[] getAggregatedMeasurementDefinitionIds(String inToken)
            throws CoremanException, RemoteException {
        return mDirectClient.getAggregatedMeasurementDefinitionIds(inToken);
    }

    /**
     * Delegates to the direct client
     */
    public String[] getAtomicMeasurementDefinitionIds(String inToken)
            throws CoremanException, RemoteException {
        return mDirectClient.getAtomicMeasurementDefinitionIds(inToken);
    }

    public long getCoremanTime(String inToken) throws CoremanException,
            RemoteException {
        return mDirectClient.getCoremanTime(inToken);
    }

    private void debug_print(String inMessage) {
        if (DEBUG_FLAG)
            System.out.println("Buffered Client : " + inMessage);
    }

}
