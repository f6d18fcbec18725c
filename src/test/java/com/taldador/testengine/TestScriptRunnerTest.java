/*
 * Runs test scripts end to end. The two SOAP tests start an HTTP server on a free local port whose
 * Echo context queues each request body and answers with a fixed SOAP envelope. They then build a
 * SendSoapData pointing at it, write the message and the serialized script into the engine's
 * resources, and run TestScriptRunner. Each needs Database.reload, the settings from initConfig
 * and a "UI Pool" context pool from the JDBC environment variables in place before the runner
 * starts. The other two tests run the TestScript command-line main in its own JVM through
 * ToolRunner and check its printed output.
 */
package com.taldador.testengine;

import testsupport.Settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taldador.testengine.data.TestScriptData;
import com.taldador.testengine.data.helper.SendSoapData;
import com.taldador.testengine.data.helper.SendSoapFactory;
import com.taldador.utils.db.DBContextFactory;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import testsupport.Database;
import testsupport.ToolRunner;

/**
 * A send-SOAP test script as the test pages build it, kept with its message in the test engine's
 * resources, run by the script runner against a SOAP service on this machine; the service's
 * answer lands in the results file the pages show.
 */
public class TestScriptRunnerTest {

    @Test
    public void sendSoapScriptCallsServiceAndRecordsAnswer() throws Exception {
        Database.reload();
        // The handler runs on the server's threads, so bodies reach the test through a blocking
        // queue; offer drops a body rather than block once all 10 slots are full.
        final BlockingQueue requests = new ArrayBlockingQueue(10);
        // Port 0 lets the system choose; the real port is read back from getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/services/Echo", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                requests.offer(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
                byte[] answer = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                        + "<soapenv:Body><echoResponse xmlns=\"urn:echo\"><echoReturn>hello back</echoReturn>"
                        + "</echoResponse></soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
                // Passing the exact byte count sends a fixed-length answer, so the client reads
                // the whole envelope and knows where it ends.
                ex.sendResponseHeaders(200, answer.length);
                ex.getResponseBody().write(answer);
                // Closing the exchange finishes the response; the runner's call waits on it.
                ex.close();
            }
        });
        server.start();
        // The runner writes its results under java.io.tmpdir, which is pointed at this fresh
        // folder just before the run; the old value is kept so finally can put it back.
        File results = Files.createTempDirectory("results").toFile();
        String tmp = System.getProperty("java.io.tmpdir");
        try {
            // The engine settings and the "UI Pool" connection pool are set up before any runner
            // is created.
            initConfig();
            Properties pool = new Properties();
            pool.setProperty("url", System.getenv("JDBC_URL"));
            pool.setProperty("driver", "org.mariadb.jdbc.Driver");
            pool.setProperty("user", System.getenv("JDBC_USER"));
            pool.setProperty("password", System.getenv("JDBC_PASSWORD"));
            DBContextFactory.createContextPool("UI Pool", pool);

            // Both the service URL and the WSDL URL go to the same Echo context.
            String url = "http://localhost:" + server.getAddress().getPort() + "/services/Echo";
            SendSoapData data = new SendSoapData();
            data.setServiceUrl(url);
            data.setWsdlUrl(url + "?wsdl");
            data.setMethod("echo");
            data.setSoapAction("echo");
            // The message file is written below as tests/echo-request.xml, in the folder
            // initConfig names as the engine's directory.
            data.setFileToSend("echo-request.xml");
            data.setLibrary(SendSoapData.LIBRARY_AXIS);
            data.setServiceId("Echo");
            data.setTestId("t1");
            write("tests/echo-request.xml", "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soapenv:Body><echo xmlns=\"urn:echo\"><text>hello</text></echo></soapenv:Body></soapenv:Envelope>");
            // The script is the SendSoapData serialized by SendSoapFactory, stored at the folder
            // and file name given to TestScriptData below.
            write("tests/t1.xml", SendSoapFactory.getSendSoapDataAsString(data));

            TestScriptData test = new TestScriptData("t1");
            test.setFolder("tests");
            test.setFileName("t1.xml");
            // Set only now, so the results file of this run lands in the results folder.
            System.setProperty("java.io.tmpdir", results.getPath());
            new TestScriptRunner(test).runTest();

            // The request reaches the handler on another thread, so the test waits up to 20
            // seconds for it.
            String request = (String) requests.poll(20, TimeUnit.SECONDS);
            // String.valueOf turns a missing request into the message "null" instead of throwing.
            assertTrue(String.valueOf(request), request != null && request.contains("<text>hello</text>"));
            String result = new String(Files.readAllBytes(new File(results, "result_test.xml").toPath()), "UTF-8");
            // The results file must begin with a ServiceResult element named after the method,
            // with the answer inside Data.
            assertTrue(result, result.startsWith("<ServiceResult name=\"echo\"><Data>"));
            assertTrue(result, result.contains("hello back"));
        } finally {
            // Restored even when an assertion fails, so later tests see the usual temp directory.
            System.setProperty("java.io.tmpdir", tmp);
            server.stop(0);
        }
    }

    @Test
    public void stressScriptRunsBoundedThreadsAndLoops() throws Exception {
        Database.reload();
        final BlockingQueue requests = new ArrayBlockingQueue(100);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/services/Echo", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                requests.offer(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
                byte[] answer = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                        + "<soapenv:Body><echoResponse xmlns=\"urn:echo\"><echoReturn>hello back</echoReturn>"
                        + "</echoResponse></soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
                ex.sendResponseHeaders(200, answer.length);
                ex.getResponseBody().write(answer);
                ex.close();
            }
        });
        // Four handler threads let the three script threads be served at once; without an executor
        // the server handles exchanges on the one thread start creates.
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
        try {
            initConfig();
            Properties pool = new Properties();
            pool.setProperty("url", System.getenv("JDBC_URL"));
            pool.setProperty("driver", "org.mariadb.jdbc.Driver");
            pool.setProperty("user", System.getenv("JDBC_USER"));
            pool.setProperty("password", System.getenv("JDBC_PASSWORD"));
            DBContextFactory.createContextPool("UI Pool", pool);

            String url = "http://localhost:" + server.getAddress().getPort() + "/services/Echo";
            SendSoapData data = new SendSoapData();
            data.setServiceUrl(url);
            data.setWsdlUrl(url + "?wsdl");
            data.setMethod("echo");
            data.setSoapAction("echo");
            data.setFileToSend("stress-request.xml");
            data.setLibrary(SendSoapData.LIBRARY_AXIS);
            data.setUserdata("Stress");
            data.setServiceId("Echo");
            data.setTestId("s1");
            write("tests/stress-request.xml", "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soapenv:Body><echo xmlns=\"urn:echo\"><text>load</text></echo></soapenv:Body></soapenv:Envelope>");
            // the script's stress attributes: 3 threads, 2 loops each, at most 20 s
            write("tests/s1.xml", SendSoapFactory.getSendSoapDataAsString(data)
                    .replaceFirst("<_main ", "<_main threads=\"3\" loops=\"2\" timeout=\"20\" "));

            TestScriptData test = new TestScriptData("s1");
            test.setFolder("tests");
            test.setFileName("s1.xml");
            long start = System.currentTimeMillis();
            new TestScriptRunner(test).runTest();

            // runTest must return within 30,000 ms, above the script's own 20-second limit.
            assertTrue(System.currentTimeMillis() - start < 30000);
            // The pause gives bodies still in flight time to reach the queue before they are
            // counted.
            Thread.sleep(500);
            // Three threads times two loops gives six requests.
            assertEquals(6, requests.size());
            // peek reads the oldest body without removing it.
            assertTrue(String.valueOf(requests.peek()), String.valueOf(requests.peek()).contains("<text>load</text>"));
        } finally {
            server.stop(0);
        }
    }

    /** TestScript's main reads the script file, finds its tags in the tree's tags package and counts each assert. */
    @Test
    public void scriptFileRunsFromTheCommandLine() throws Exception {
        File dir = Files.createTempDirectory("script").toFile();
        Files.write(new File(dir, "s1.xml").toPath(), ("<suite><testcase><set greeting=\"hello ${user}\"/>"
                + "<print name=\"greeting\"/><CheckEnv/><assert what=\"${greeting}\" value=\"hello alice\"/>"
                + "<assert what=\"12\" value=\"7\" op=\"GT\" type=\"Integer\"/><assert what=\"${greeting}\" value=\"hello bob\"/>"
                + "</testcase></suite>").getBytes("UTF-8"));
        // The -user option supplies ${user}, so the set tag builds the greeting the print tag
        // echoes.
        String out = ToolRunner.run(dir, null, "com.taldador.testengine.testscript.TestScript", "s1.xml", "-user=alice");
        assertTrue(out, out.contains("greeting='hello alice'") && out.contains("***processing command: CheckEnv\n***completed"));
        // Of the three asserts only the last fails: the first greeting matches, 12 GT 7 holds as
        // integers, and the second greeting differs.
        assertTrue(out, out.contains("jUnit tests:\t3\njUnit failures:\t1") && out.contains("exceptions:\t0"));
    }

    /** A timed command in -xmlout mode still gives one well-formed XML document. */
    @Test
    public void timedScriptPrintsWellFormedXml() throws Exception {
        File dir = Files.createTempDirectory("script").toFile();
        Files.write(new File(dir, "t.xml").toPath(),
            "<suite><testcase time=\"true\"><assert what=\"a\" value=\"a\"/></testcase></suite>".getBytes("UTF-8"));
        String out = ToolRunner.run(dir, null, "com.taldador.testengine.testscript.TestScript", "t.xml", "-xmlout");
        // The parse throws on output that is not one well-formed XML document, which is this
        // test's only check.
        javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new org.xml.sax.InputSource(new java.io.StringReader(out)));
    }

    private static void write(String name, String text) throws Exception {
        // Names go through TestEngine's resource stream, so they are relative to its resource
        // store, such as tests/t1.xml.
        OutputStream out = TestEngine.getInstance().getResourceOutputStream(name);
        out.write(text.getBytes("UTF-8"));
        // Closing flushes the file before the runner reads it.
        out.close();
    }

    private static void initConfig() throws Exception {
        // The engine's directory, tests, is the folder the scripts and messages are written to.
        Settings.initialize("<config><testEngine><enabled>true</enabled><directory>tests</directory></testEngine>"
                + "<coremanClient><rmi><endpoint><host>localhost</host><port>1</port></endpoint></rmi>"
                + "</coremanClient></config>");
    }
}
