/*
 * JUnit test that pushes 1000 identical invocation measurements through a CoremanClient built from
 * a property map, with the thread pool and the file-backed queue enabled and RMI named as the
 * transport type, then shuts the client down. It checks nothing beyond finishing without an
 * exception.
 */
package com.taldador.policysteps;

import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policysteps.sdk.InvocationStatus;

import java.util.HashMap;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class ThreadedCoremanClientTest extends TestCase {
    public ThreadedCoremanClientTest(String name) {
        super( name );
    }

    public void testAll() throws Exception {
        HashMap map= new HashMap();
        map.put("taldador.monitor.enabled", "true");
        // Uses the package-private constant; the other keys are written as literals and must match
        // the names ThreadedCoremanClient reads.
        map.put(ThreadedCoremanClient.MONITOR_THREADPOOL_ENABLED, "true");
        map.put("taldador.monitor.threadpool.maxQueueSize", "5000");
        map.put("taldador.monitor.threadpool.batchSize", "10");
        map.put("taldador.monitor.threadpool.maxThreads", "20");
        map.put("taldador.monitor.threadpool.minThreads", "1");
        map.put("taldador.monitor.threadpool.keepAliveTime", "20");
        map.put("taldador.monitor.threadpool.blockWhenFull", "true");
        // use rmi
        map.put("taldador.monitor.type", "rmi");
        map.put("taldador.monitor.rmi.host", "localhost");
        map.put("taldador.monitor.rmi.port", "2005");
        // use soap
        map.put("taldador.monitor.soap.endpoint", "http://localhost/coreman/axis/services/CoremanMeasurementClient");

        // use persisted queue
        map.put("taldador.monitor.persistedQueue.enabled", "true");
        // ThreadedCoremanClient.init throws when persisted mode is on and this key is absent.
        map.put("taldador.monitor.persistedQueue.fileName", "c:/temp/MeasurementsQueue");

        CoremanClient coremanClient = new CoremanClient(map);

        for (int i= 0; i < 1000; i++) {
            InvocationStatus status = new InvocationStatus();
            status.setTime(System.currentTimeMillis());
            status.setInvocationStatus( 0 );
            status.setServiceStatus(0);
            status.setLatency(1000);
            status.setServiceLatency(1000);
            status.setSize(10);
            coremanClient.sendInvocationMeasurement("NoService", "SomeUser", "C0003003", status );
        }
        coremanClient.shutdown();
    }

    public
    static void main(String[] args) {

        // Logging is configured before the run so the client's log calls use that setup.
        LogManager.configure("c:/taldador.main/ccorehome/config/serveragent/logging.xml");
        TestRunner.run(ThreadedCoremanClientTest.class);

    }
}
