/*
 * Builds coreman measurements for flow events, invocations and component state changes, and hands
 * them off along one of two delivery paths chosen in the constructor. If the threadpool property
 * is true, a ThreadedCoremanClient owns sending. Otherwise each measurement is wrapped in a
 * MeasurementTask and put on a static bounded queue. A single shared CoremanClientDaemon drains
 * that queue and calls back sendMeasurementsInternal. The adaptor connection is created lazily on
 * the first internal send, and resetConnection discards it after a failure so that the next send
 * reconnects.
 */
package com.taldador.policysteps;

import com.taldador.ccore.util.BoundedTaskQueue;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.client.CoremanAdaptorFactory;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.util.ws.WsCoremanAdaptor;
import com.taldador.policysteps.sdk.InvocationStatus;

import java.rmi.RemoteException;
import java.util.HashMap;

public class CoremanClient {
    private static final ILogger LOGGER =
            LogManager.getLogger(CoremanClient.class);
    private final static boolean DEBUG = false;
    private static CoremanClient m_instance = null;
    protected ICoremanAdaptor m_adaptor;
    /**
     * The queue and daemon are static, so every queue-path client feeds the same queue and the
     * same sending thread.
     */
    private static BoundedTaskQueue m_taskQueue;
    private static CoremanClientDaemon m_daemon;
    /**
     * True only after initInternal has obtained an adaptor. resetConnection clears it so the next
     * internal send reconnects.
     */
    private boolean m_initialized;
    private HashMap m_properties;
    private ThreadedCoremanClient m_threadedCoremanClient;

    /**
     * Stops only the threaded path, and the null check makes repeated calls harmless. The shared
     * daemon stops through its own shutdown hook.
     */
    public synchronized void shutdown() {
        if (m_threadedCoremanClient != null) {
            m_threadedCoremanClient.stop();
            m_threadedCoremanClient.destroy();
            m_threadedCoremanClient = null;
        }
    }

    public CoremanClient(HashMap properties) {

        // Boolean.valueOf accepts only "true", ignoring case, so "TRUE" selects the threaded path,
        // while "yes" or a missing property selects the queue path.
        String threadPoolEnabledStr = (String) properties.get("taldador.monitor.threadpool.enabled");

        LOGGER.log(Level.FINEST, "Picking deamon : " + (threadPoolEnabledStr != null && Boolean.valueOf(threadPoolEnabledStr).booleanValue()));
        if (threadPoolEnabledStr != null && Boolean.valueOf(threadPoolEnabledStr).booleanValue()) {
            m_threadedCoremanClient = new ThreadedCoremanClient(properties);
            // The threaded client is initialized before its thread starts.
            m_threadedCoremanClient.init();
            m_threadedCoremanClient.start();
        } else {
            // the task queue and its daemon are shared by all non-threaded clients
            synchronized (CoremanClient.class) {
                // The check runs under the class lock, so concurrent constructors create just one
                // queue of capacity 1000 and one daemon.
                if (m_taskQueue == null || m_daemon == null) {
                    m_taskQueue = new BoundedTaskQueue(1000);
                    m_daemon = new CoremanClientDaemon(m_taskQueue);
                    m_daemon.start();
                }
            }
            // The properties are kept only on the queue path, where initInternal later uses them
            // to build the adaptor.
            m_properties = properties;
        }
    }

    /**
     * The daemon calls this after a failed batch, so the next internal send runs initInternal
     * again.
     */
    public void resetConnection() {
        m_initialized = false;
        m_adaptor = null;
    }

    /**
     * On CoremanException it only logs and leaves m_initialized false. The calling send then skips
     * its measurement, and the next send retries the connection.
     */
    private void initInternal() {
        try {
            LOGGER.log(Level.FINEST, "initInternal called");
            HashMap p = m_properties;
            m_adaptor = CoremanAdaptorFactory.getCoremanAdaptor(m_properties);
            m_initialized = true;
        } catch (CoremanException e) {
            LOGGER.log(Level.WARNING, "Fail to connect to coreman, {0}", e.getMessage());
            LOGGER.log(Level.FINEST, "Fail to connect to coreman", e);
        }
    }

    public void sendCreateFlowMeasurement(String context,
                                          String parentContext,
                                          String flowType,
                                          int eventId,
                                          int eventStatus)
            throws CoremanException, RemoteException {
        LOGGER.log(Level.FINEST, "Sending Create Flow measurement with context={0}, parentContext={1}, flowType={2}, flowEvent={3}, status={4}",
                new Object[]{context, parentContext, flowType, new Integer(eventId), new Integer(eventStatus)});

        // Flow events are timestamped with the current time when they are built, not when they are
        // delivered.
        AtomicMeasurement measurement = new AtomicMeasurement("flow-event");
        measurement.setDefinitionId("flow-event");
        measurement.setTimeStamp(System.currentTimeMillis());
        measurement.addVariable(new AtomicVariable("type", flowType));
        measurement.setContext(context);
        measurement.setParentContext(parentContext);
        measurement.addVariable(new AtomicVariable("status", new Integer(eventStatus)));
        measurement.addVariable(new AtomicVariable("event-id", new Integer(eventId)));
        sendMeasurement(measurement);
    }

    public void sendInvocationMeasurement(String serviceName,
                                          String correlationContext,
                                          long latency,
                                          int status, String componentId)
            throws CoremanException, RemoteException {

        // A null component id is replaced so that the component-id variable is always present.
        if (componentId == null) {
            componentId = "Unknown";
        }
        LOGGER.log(Level.FINEST, "creating invocation measurement with serviceName={0}, correlationContext={1}, latency={2}, status={3}, componentId={4}",
                new Object[]{serviceName, correlationContext, new Long(latency), new Integer(status), componentId});

        AtomicMeasurement measurement = WsCoremanAdaptor.createInvocationMeasurement(serviceName,
                correlationContext,
                latency,
                status);
        measurement.addVariable(new AtomicVariable("component-id", componentId));
        sendMeasurement(measurement);
    }

    /**
     * Each InvocationStatus field is added only when it differs from its "absent" value. That is
     * -1 for the status codes, a negative number for latency, service latency and size, and null
     * for strings. For example, a latency of 0 is kept and a latency of -1 is omitted. The
     * timestamp is overridden only when getTime is positive.
     */
    public void sendInvocationMeasurement(String serviceID,
                                          String userID,
                                          String componentId,
                                          InvocationStatus is)
            throws CoremanException, RemoteException {
        if (componentId == null) {
            componentId = "Unknown";
        }
        AtomicMeasurement measurement = new AtomicMeasurement("invocation");
        measurement.setDefinitionId("invocation");

        if (is.getTime() > 0)
            measurement.setTimeStamp(is.getTime());
        if (serviceID != null)
            measurement.addVariable(new AtomicVariable("service-id", serviceID));
        if (userID != null)
            measurement.addVariable(new AtomicVariable("user-id", userID));
        if (is.getServiceName() != null)
            measurement.addVariable(new AtomicVariable("service-name", is.getServiceName()));
        if (is.getAuthenticationStatus() != -1)
            measurement.addVariable(new AtomicVariable("authentication-status", new Integer(is.getAuthenticationStatus())));
        if (is.getAuthorizationStatus() != -1)
            measurement.addVariable(new AtomicVariable("authorization-status", new Integer(is.getAuthorizationStatus())));
        if (is.getInvocationStatus() != -1)
            measurement.addVariable(new AtomicVariable("status", new Integer(is.getInvocationStatus())));
        if (is.getServiceStatus() != -1)
            measurement.addVariable(new AtomicVariable("service-status", new Integer(is.getServiceStatus())));
        if (is.getLatency() >= 0)
            measurement.addVariable(new AtomicVariable("latency", new Integer(is.getLatency())));
        if (is.getServiceLatency() >= 0)
            measurement.addVariable(new AtomicVariable("service-latency", new Integer(is.getServiceLatency())));
        if (is.getCorrelationContext() != null)
            measurement.setContext(is.getCorrelationContext());
        if (is.getFlowID() != null)
            measurement.setParentContext(is.getFlowID());
        if (is.getSize() >= 0)
          measurement.addVariable(new AtomicVariable("size", new Integer(is.getSize())));
        // The operation variable is always present, with "Unknown" standing in when no method is
        // given.
        if (is.getMethod() != null)
            measurement.addVariable(new AtomicVariable("operation", is.getMethod()));
        else
            measurement.addVariable(new AtomicVariable("operation", "Unknown"));
          
        if (is.getErrorMessage() != null)
            measurement.addVariable(new AtomicVariable("error-message", is.getErrorMessage()));

        measurement.addVariable(new AtomicVariable("component-id", componentId));
        LOGGER.log(Level.FINEST, "creating invocation measurement with serviceStatus={0}, invocationstatus={1}, componentId={2}",
                new Object[]{new Integer(is.getServiceStatus()), new Integer(is.getInvocationStatus()), componentId});
        sendMeasurement(measurement);
    }


    public void sendStateChangeMeasurement(
            String oldState, String newState, String componentId) throws
            CoremanException, RemoteException {
        AtomicMeasurement m = new AtomicMeasurement("component-state-change");
        m.setTimeStamp(System.currentTimeMillis());
        m.setDefinitionId("component-state-change");
        m.addVariable(new AtomicVariable("component-id", componentId));
        m.addVariable(new AtomicVariable("old-state", oldState));
        m.addVariable(new AtomicVariable("new-state", newState));
        sendMeasurement(m);
    }

    /**
     * On the queue path this returns as soon as the task is enqueued. Delivery failures then
     * surface in the daemon thread, not to this caller.
     */
    public void sendMeasurement(AtomicMeasurement m)
            throws CoremanException, RemoteException {
        if (m_threadedCoremanClient != null) {
            m_threadedCoremanClient.sendMeasurement(m);
        } else {
            MeasurementTask task = new MeasurementTask(this, m);
            m_taskQueue.addLast(task, 0L);
        }
    }

    /**
     * Connects lazily if needed, and drops the measurement when the connection cannot be made.
     */
    void sendMeasurementInternal(AtomicMeasurement m)
            throws CoremanException, RemoteException {

        if (!m_initialized) {
            initInternal();
        }
        if (m_initialized) {
            m_adaptor.sendMeasurement("", m);
        }
    }

    /**
     * Batch form used by the daemon, with the same lazy-connect and skip-on-failure behavior as
     * the single send.
     */
    void sendMeasurementsInternal(AtomicMeasurement[] m)
            throws CoremanException, RemoteException {

        if (!m_initialized) {
            initInternal();
        }
        if (m_initialized) {
            m_adaptor.sendMeasurement("", m);
        }
    }
}
