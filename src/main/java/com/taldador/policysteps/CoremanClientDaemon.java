/*
 * Background thread that drains the shared measurement queue about once a second and forwards each
 * drained batch through a client's sendMeasurementsInternal. The constructor marks it as a daemon
 * thread and registers a JVM shutdown hook that calls shutdown. shutdown clears m_run, interrupts
 * the thread and joins it. When a batch fails, the batch is not retried, and resetConnection is
 * called on the client of the last task taken.
 */
package com.taldador.policysteps;

import com.taldador.ccore.util.BoundedTaskQueue;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;

import java.rmi.RemoteException;

class CoremanClientDaemon extends Thread {

    private static final ILogger LOGGER =
            LogManager.getLogger(CoremanClientDaemon.class);
    private boolean m_run;
    private BoundedTaskQueue m_taskQueue;

    CoremanClientDaemon(BoundedTaskQueue taskQueue) {
        m_taskQueue = taskQueue;
        m_run = true;
        setDaemon(true);
        final CoremanClientDaemon daemon = this;
        try {
            // Attach to the shutdown hook so we can cleanly terminate
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    LOGGER.log(Level.INFO, "Shutting down Coreman Client");
                    if (daemon != null) {
                        daemon.shutdown();
                    }
                }
            });
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Failed to add shutdown hook: " + e);
        }
    }

    public void run() {
        // The thread holds its own monitor for the whole loop, and wait releases it between
        // passes.
        synchronized (this) {
            while (m_run == true) {
                // The size is taken once per pass, so tasks added during the drain wait for the
                // next pass.
                int local_size = m_taskQueue.size();
                if (local_size > 0) {
                    long time_before = System.currentTimeMillis();
                    MeasurementTask local_task = null;
                    try {
                        // drain the queued tasks and send them as one batch
                        AtomicMeasurement to_send[] = new AtomicMeasurement[local_size];
                        for (int index = 0; index < local_size; index++) {
                            local_task = (MeasurementTask) m_taskQueue.removeFirst();
                            to_send[index] = local_task.m_measurement;
                        }
                        // The whole batch goes through the adaptor of the last task's client, even
                        // when the tasks came from different CoremanClient instances sharing the
                        // queue.
                        sendMeasurements(to_send, local_task.m_client);
                    } catch (Exception e) {
                        LOGGER.log(Level.INFO, "Fail to send measurement to coreman. Reset  coreman connection", e);
                        //reset the client connection to Coreman.
                        if (local_task != null) {
                            // The failed batch has already been removed from the queue, so its
                            // measurements are lost and only the connection is reset.
                            local_task.m_client.resetConnection();
                        }
                    }
                    LOGGER.log(Level.FINEST, "Sent " + local_size + " measurements in " + (System.currentTimeMillis() - time_before) + " ms");
                }
                try {
                    // Waits up to 1000 ms between passes. The interrupt sent by shutdown ends the
                    // wait early so that m_run is rechecked.
                    wait(1000);
                } catch (Exception e) {
                    // ignore any wakeup exceptions
                }
            }
        }
        LOGGER.log(Level.INFO, "CoremanClient Daemon exiting");
    }


    public void old_run() {
        while (m_run || m_taskQueue.size() > 0) {

            MeasurementTask task = (MeasurementTask) m_taskQueue.removeFirst();
            try {
                if (task != null) {
                    sendMeasurement(task);
                }
            } catch (Exception e) {
                LOGGER.log(Level.INFO, "Fail to send measurement to coreman. Reset  coreman connection", e);
                //reset the client connection to Coreman.
                task.m_client.resetConnection();
            }
        }
        LOGGER.log(Level.INFO, "CoremanClient Daemon exiting");
    }

    /**
     * join blocks the caller, normally the shutdown hook thread, until run has finished its
     * current pass and exited.
     */
    public void shutdown() {
        //stop the loop and wait for the thread to exit
        m_run = false;
        interrupt();
        try {
            join();
        } catch (InterruptedException e) {
        }
    }

    private void sendMeasurement(MeasurementTask task) throws CoremanException, RemoteException {
        task.m_client.sendMeasurementInternal(task.m_measurement);
    }

    private void sendMeasurements(AtomicMeasurement inMeasurements[], CoremanClient inClient) throws CoremanException, RemoteException {
        inClient.sendMeasurementsInternal(inMeasurements);
    }
}
