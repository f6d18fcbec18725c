/*
 * Runs the ping engine end to end in one test. A local HTTP server records each request URI in a
 * queue. An RMI registry on a free port hosts the monitor's notification handler. Settings and a
 * database pool named UI Pool point the engine at both. The test adds one resource, waits for two
 * pings, changes its delay and counts live pinger threads by name, then shuts the engine down and
 * reads the first measurement from the collector buffer before reloading the resource repository
 * from the database. The finally block stops the HTTP server and unexports both RMI objects.
 */
package com.taldador.pingengine;

import testsupport.Settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taldador.coreman.client.rmi.RmiHandlerImpl;
import com.taldador.coreman.collector.BufferElement;
import com.taldador.coreman.collector.CollectorEngine;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.pingengine.data.HttpPingProtocol;
import com.taldador.pingengine.data.Resource;
import com.taldador.pingengine.util.ResourceRepository;
import com.taldador.utils.db.DBContextFactory;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import testsupport.Database;

/**
 * A ping resource added to the engine is kept in the database's resource repository, pinged over
 * HTTP on its delay, and the engine's CoremanClient sends its measurements over RMI to the monitor's
 * notification service, which puts them in the monitor's collector buffer.
 */
public class PingEngineTest {

    @Test
    public void addedResourceIsKeptPingedAndMeasurementsReachMonitor() throws Exception {
        // The repository read at the end takes element 0 as this test's resource, so the database
        // is reloaded before anything is added.
        Database.reload();
        // Capacity 100: offer drops any hits past that instead of blocking the server thread, and
        // the timed polls below fail the test rather than hang it.
        final BlockingQueue hits = new ArrayBlockingQueue(100);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/service", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                hits.offer(ex.getRequestURI().toString());
                // A length of -1 sends no body, so each ping gets status 200 with nothing to read.
                ex.sendResponseHeaders(200, -1);
                ex.close();
            }
        });
        server.start();

        // the monitor's RMI notification service, with the collector buffer it fills
        int rmiPort = freePort();
        Registry registry = LocateRegistry.createRegistry(rmiPort);
        // Created under the name rmi_notification, the same name whose contents are read back
        // after shutdown.
        CollectorEngine.getInstance().getInputBuffers().createBuffer("rmi_notification");
        RmiHandlerImpl monitor = new RmiHandlerImpl();
        // Bound as RmiNotification in the registry whose port goes into the coremanClient endpoint
        // settings.
        registry.rebind("RmiNotification", monitor);

        initConfig(rmiPort);
        Properties pool = new Properties();
        pool.setProperty("url", System.getenv("JDBC_URL"));
        pool.setProperty("driver", "org.mariadb.jdbc.Driver");
        pool.setProperty("user", System.getenv("JDBC_USER"));
        pool.setProperty("password", System.getenv("JDBC_PASSWORD"));
        // Built from the same JDBC environment variables used for the test database.
        DBContextFactory.createContextPool("UI Pool", pool);

        try {
            PingEngine engine = PingEngine.getInstance();
            engine.initialize();
            String url = "http://localhost:" + server.getAddress().getPort() + "/service?wsdl";
            Resource resource = new Resource("gateway1", "orders", 100, Resource.STARTED);
            resource.setPingProtocol(new HttpPingProtocol(url));
            engine.addResource(resource);
            // The first request must carry exactly the path and query of the URL given to
            // HttpPingProtocol.
            assertEquals("/service?wsdl", hits.poll(20, TimeUnit.SECONDS));
            // a second ping means the first one's measurement is buffered
            assertNotNull(hits.poll(20, TimeUnit.SECONDS));
            // a new delay restarts the pinger: its old thread ends, one thread pings on
            engine.setPingerDelay("gateway1:orders", 200);
            long until = System.currentTimeMillis() + 5000;
            // Checks every 50 ms for up to 5000 ms, because the old pinger thread takes some time
            // to end after the delay change.
            while (pingerThreads() > 1 && System.currentTimeMillis() < until) {
                Thread.sleep(50);
            }
            assertEquals(1, pingerThreads());
            // shutting down stops the pingers and hands the buffered measurements on
            engine.shutdown();

            // Holds BufferElement entries; only element 0 is checked, and its content is cast to
            // AtomicMeasurement.
            Vector received = CollectorEngine.getInstance().getInputBuffers().getBufferContents("rmi_notification");
            assertTrue("no measurement reached the monitor", received.size() > 0);
            AtomicMeasurement m = (AtomicMeasurement) ((BufferElement) received.get(0)).getContent();
            assertEquals("orders", m.getAtomicVariable(PingDataCollector.SERVICE_ID).getValue());
            assertEquals(url, m.getAtomicVariable(PingDataCollector.URL).getValue());
            // STATUS 0 and HTTP_STATUS 200 match the empty 200 reply sent by the handler above.
            assertEquals(new Integer(0), m.getAtomicVariable(PingDataCollector.STATUS).getValue());
            assertEquals(new Integer(200), m.getAtomicVariable(PingDataCollector.HTTP_STATUS).getValue());

            // the resource list was saved in the database and reads back
            ResourceRepository.read();
            Resource saved = (Resource) ResourceRepository.getResources().get(0);
            assertEquals("gateway1:orders", saved.getComponentId() + ":" + saved.getServiceId());
        } finally {
            server.stop(0);
            UnicastRemoteObject.unexportObject(monitor, true);
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }

    /**
     * Matches the exact thread name built from component id gateway1 and service id orders, so
     * pinger threads of any other resource are not counted.
     */
    private static int pingerThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().equals("gateway1:orders pinger thread")) {
                n++;
            }
        }
        return n;
    }

    /**
     * Binding port 0 gives a free port. The socket is closed before the method returns, so the
     * registry can then bind that port.
     */
    private static int freePort() throws java.io.IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Enables the ping engine with a default pinger delay of 30000, and points the coreman
     * client's RMI endpoint at localhost on the given port.
     */
    private static void initConfig(int rmiPort) throws Exception {
        Settings.initialize("<config><pingEngine><enabled>true</enabled><defaultPingerParams><delay>30000</delay>"
                + "<isActive>true</isActive></defaultPingerParams></pingEngine>"
                + "<coremanClient><rmi><endpoint><host>localhost</host><port>" + rmiPort
                + "</port></endpoint></rmi></coremanClient></config>");
    }
}
