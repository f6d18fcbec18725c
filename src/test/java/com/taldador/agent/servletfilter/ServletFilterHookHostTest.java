/*
 * Starts the /filteragent web app on the test host and posts one SOAP getVersion request in
 * several ways, to check the servlet-filter agent that sits in front of the service. A request
 * with credentials is retried until the agent answers 200. A request without them must get 401 and
 * a fault that mentions credentials. The message-log directory named in the agent's
 * PolicySet.properties must then hold a file, changed since the test began, that contains the
 * call. post builds every request and read drains either the answer or the error stream.
 */
package com.taldador.agent.servletfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;

import org.junit.Test;

import testsupport.Database;
import testsupport.Host;

/**
 * A SOAP call to /filteragent passes the servlet-filter agent (ServletFilterHook in its web.xml,
 * agents/filteragent) before the service: with credentials of the agent's htpasswd file it gets
 * the service's answer and is written to the message log; without them the agent answers 401
 * with its SOAP fault.
 */
public class ServletFilterHookHostTest {

    /**
     * Body of every request: an empty getVersion element in the urn:test namespace.
     */
    private static final String GET_VERSION =
        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
        + "<soapenv:Body><ns1:getVersion xmlns:ns1=\"urn:test\"/></soapenv:Body></soapenv:Envelope>";

    @Test
    public void callPassesTheFilterOrGetsItsFault() throws Exception {
        Database.assumeConfigured();
        String url = Host.start("/filteragent") + "/filteragent/services/Version";
        // Taken before the first call, so the log check below only counts files written during
        // this test.
        long before = System.currentTimeMillis();

        // the agent loads its policy set in the background when it starts
        HttpURLConnection ok = post(url, "alice:secret");
        // Up to 20 retries, 500 ms apart, give the agent about ten seconds to start letting calls
        // through. getResponseCode is what actually sends the request and waits for the status.
        for (int i = 0; ok.getResponseCode() != 200 && i < 20; i++) {
            Thread.sleep(500);
            ok = post(url, "alice:secret");
        }
        assertEquals("host log: " + Host.log(), 200, ok.getResponseCode());
        String answer = read(ok.getInputStream());
        assertTrue(answer, answer.contains("getVersionResponse") && answer.contains("Axis"));

        // With null credentials post sets no Authorization header, so the agent has nothing to
        // check.
        HttpURLConnection refused = post(url, null);
        assertEquals(401, refused.getResponseCode());
        // For a 4xx status HttpURLConnection gives the body through getErrorStream; getInputStream
        // would throw instead.
        String fault = read(refused.getErrorStream());
        assertTrue(fault, fault.contains("Fault") && fault.contains("credentials"));

        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("agents/filteragent/PolicySet.properties")) {
            p.load(in);
        }
        File dir = new File(p.getProperty("taldador.messagelog.file.logDirectory"));
        boolean logged = false;
        for (File f : dir.listFiles()) {
            // The one second of slack before the start lets a file count even when its timestamp
            // was rounded down.
            logged |= f.lastModified() >= before - 1000
                && new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("getVersion");
        }
        assertTrue("message log in " + dir + " shows the call", logged);
    }

    private static HttpURLConnection post(String url, String credentials) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setReadTimeout(30000);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // An empty quoted SOAPAction, as SOAP 1.1 over HTTP expects.
        c.setRequestProperty("SOAPAction", "\"\"");
        if (credentials != null) {
            // The header value is "Basic " followed by the Base64 of the "user:password" text.
            c.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString(credentials.getBytes("UTF-8")));
        }
        // Closing the stream finishes the body. The exchange completes when the caller asks for
        // the status.
        try (OutputStream out = c.getOutputStream()) {
            out.write(GET_VERSION.getBytes("UTF-8"));
        }
        return c;
    }

    /**
     * Collects every byte until read returns -1 and decodes only at the end, so a UTF-8 character
     * split across two 4096-byte chunks stays intact.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }
}
