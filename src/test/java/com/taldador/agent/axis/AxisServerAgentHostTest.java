package com.taldador.agent.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.configuration.FileProvider;
import org.junit.Test;

import testsupport.Database;
import testsupport.Host;

/**
 * A call to the sample service of /axisagent passes the Axis server agent's pipeline (its
 * server-config.wsdd, agents/serveragent): with credentials of the agent's htpasswd file it gets
 * the service's answer (also through the generic hook, and from a client calling through the
 * Axis client agent and the generic client hook) and is written to the message log; without them it gets the agent's fault.
 */
public class AxisServerAgentHostTest {

    private static final String GET_VERSION =
        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
        + "<soapenv:Body><ns1:getVersion xmlns:ns1=\"urn:test\"/></soapenv:Body></soapenv:Envelope>";

    @Test
    public void callPassesTheAgentOrGetsItsFault() throws Exception {
        Database.assumeConfigured();
        String base = Host.start("/axisagent");
        File logDir = messageLogDirectory("agents/serveragent");
        // Marks the start of the test, so log files written earlier are ignored.
        long before = System.currentTimeMillis();

        String url = base + "/axisagent/services/Version";
        // each agent loads its policy set in the background when it meets its first call
        HttpURLConnection ok = postUntilAnswered(url);
        assertEquals("host log: " + Host.log(), 200, ok.getResponseCode());
        String answer = read(ok.getInputStream());
        assertTrue(answer, answer.contains("getVersionResponse") && answer.contains("Axis"));

        // the generic hook (OWSMAxisServerAgentHook) in front of the same service
        HttpURLConnection generic = postUntilAnswered(base + "/axisagent/services/GenericVersion");
        assertEquals(200, generic.getResponseCode());
        assertTrue(read(generic.getInputStream()).contains("getVersionResponse"));

        HttpURLConnection refused = post(url, null);
        assertEquals(401, refused.getResponseCode());
        // A non-2xx answer's body is in the error stream, not the input stream.
        String fault = read(refused.getErrorStream());
        assertTrue(fault, fault.contains("Server.Unauthorized") && fault.contains("PolicyFailure"));

        assertTrue("message log in " + logDir + " shows the call", logged(logDir, before, "getVersion"));

        // a client in this JVM calling through the Axis client agent of the web app's
        // client-config.wsdd (outside a web app the agent home is given as an absolute path)
        System.setProperty("http.port", base.substring(base.lastIndexOf(':') + 1));
        // The relative home "clientagent" is replaced by an absolute path, since this client runs
        // outside the web app.
        String wsdd = new String(Files.readAllBytes(new File("webapps/axisagent/WEB-INF/classes/client-config.wsdd").toPath()), "UTF-8")
            .replace("value=\"clientagent\"", "value=\"" + new File("agents/clientagent").getAbsolutePath() + "\"");
        // The provider reads the edited text from memory, so the file on disk is used unchanged.
        Call call = (Call) new Service(new FileProvider(new ByteArrayInputStream(wsdd.getBytes("UTF-8")))).createCall();
        call.setTargetEndpointAddress(new URL(url));
        call.setOperationName(new QName("urn:test", "getVersion"));
        call.setUsername("alice");
        call.setPassword("secret");
        assertTrue(String.valueOf(call.invoke(new Object[0])).contains("Axis"));
        File clientLog = messageLogDirectory("agents/clientagent");
        assertTrue("client message log in " + clientLog + " shows the call", logged(clientLog, before, "getVersion"));
        // both client hooks of client-config.wsdd (the Axis and the generic one) logged the request
        int requests = 0;
        for (File f : clientLog.listFiles()) {
            // Only files touched since about 1 s before the start are counted. Limit -1 keeps
            // trailing empty parts, so a file ending with the marker is still counted: "x LogType:
            // Request y LogType: Request" splits into 3 parts, giving 2.
            if (f.lastModified() >= before - 1000) {
                requests += new String(Files.readAllBytes(f.toPath()), "UTF-8").split("LogType: Request", -1).length - 1;
            }
        }
        // One request from each of the two client hooks. Any other request logged since the start
        // would change the count.
        assertEquals(2, requests);
    }

    /** Posts the request with the agent's credentials until the agent, once its policy set is loaded, lets it through. */
    static HttpURLConnection postUntilAnswered(String url) throws Exception {
        HttpURLConnection ok = post(url, "alice:secret");
        // Up to 20 retries, 500 ms apart. The last connection is returned even if it never got
        // 200.
        for (int i = 0; ok.getResponseCode() != 200 && i < 20; i++) {
            Thread.sleep(500);
            ok = post(url, "alice:secret");
        }
        return ok;
    }

    /** Posts the getVersion request, with HTTP basic credentials "user:password" if given. */
    static HttpURLConnection post(String url, String credentials) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        // Reads give up after 30 s instead of blocking the test.
        c.setReadTimeout(30000);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // An empty quoted SOAPAction, as SOAP 1.1 over HTTP requires the header.
        c.setRequestProperty("SOAPAction", "\"\"");
        if (credentials != null) {
            // The basic scheme: Base64 of "user:password".
            c.setRequestProperty("Authorization", "Basic "
                + java.util.Base64.getEncoder().encodeToString(credentials.getBytes("UTF-8")));
        }
        try (OutputStream out = c.getOutputStream()) {
            // Only the body is sent here. The response is read when the caller asks for its code
            // or streams.
            out.write(GET_VERSION.getBytes("UTF-8"));
        }
        return c;
    }

    static File messageLogDirectory(String home) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(home + "/PolicySet.properties")) {
            p.load(in);
        }
        // The directory comes from the agent's own PolicySet.properties. A missing key makes the
        // File constructor throw NullPointerException.
        return new File(p.getProperty("taldador.messagelog.file.logDirectory"));
    }

    static boolean logged(File dir, long since, String text) throws Exception {
        File[] files = dir.listFiles();
        // listFiles gives null when the directory does not exist, which counts as not logged.
        if (files != null) {
            for (File f : files) {
                // The 1 s margin allows for file systems that store modification times coarsely.
                if (f.lastModified() >= since - 1000 && new String(Files.readAllBytes(f.toPath()), "UTF-8").contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read returns -1 at the end of the stream. It never returns 0 here, because the buffer is
        // not empty.
        for (int n; (n = in.read(b)) > 0;) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }
}
