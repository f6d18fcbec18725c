/*
 * Drives the TIBCO SOAP plug-in's processors directly in this JVM, with no running host.
 * SoapContext objects are built around fixed request and response envelopes and handed to
 * TibcoInboundProcessor and TibcoOutboundProcessor. The agent home comes from the
 * coresv.serveragent.home system property. The first test retries a request with credentials until
 * the agent accepts it, runs the response with the same job map, expects a request without
 * credentials to throw SoapPluginException, and searches the message log for the request text. The
 * second test runs TibcoHostExample through ToolRunner with both agent homes and temporary request
 * and response files, then checks the lines it prints.
 */
package com.taldador.agent.tibco;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

import com.tibco.plugin.share.http.wssdk.HeldSoapMessage;
import com.tibco.plugin.soap.errors.SoapPluginException;
import com.tibco.plugin.soap.processors.SoapContext;
import com.tibco.plugin.soap.xdata.SoapServiceConfig;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.transport.TransportContext;

import testsupport.ToolRunner;

/**
 * A SOAP service of the TIBCO plug-in with the agent's processors in its pipeline
 * (agents/tibco/serveragent): the request goes through TibcoInboundProcessor, the service's
 * answer through TibcoOutboundProcessor; a request without credentials is refused with the
 * agent's fault; the message log shows the call.
 */
public class TibcoProcessorsTest {

    /**
     * Its body text tibcoHello is what the message-log check searches for.
     */
    private static final String REQUEST =
        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
        + "<soapenv:Body><ns1:echo xmlns:ns1=\"urn:test\">tibcoHello</ns1:echo></soapenv:Body></soapenv:Envelope>";

    /**
     * Handed to the outbound processor; its echoResponse element must still be in the processed
     * message.
     */
    private static final String RESPONSE =
        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
        + "<soapenv:Body><ns1:echoResponse xmlns:ns1=\"urn:test\">tibcoHello</ns1:echoResponse></soapenv:Body></soapenv:Envelope>";

    /**
     * One service config shared by the request and response contexts, so both describe the same
     * Echo service.
     */
    private static final SoapServiceConfig SERVICE =
        new SoapServiceConfig("http://localhost:8080/tibco/Echo", ExpandedName.makeName("urn:test", "Echo"));

    @Test
    public void serviceCallPassesTheAgentOrGetsItsFault() throws Exception {
        // Set before the first processor is created, so the agent reads its policies from this
        // home.
        System.setProperty("coresv.serveragent.home", new File("agents/tibco/serveragent").getAbsolutePath());
        long before = System.currentTimeMillis();

        // The job map carries one call's state from the inbound step to the outbound one. After a
        // refused attempt a fresh map is used, so nothing from that attempt reaches the response
        // step.
        Map job = new HashMap();
        // the agent loads its policy set in the background when it starts
        for (int i = 0; !request(job, "alice:secret"); i++) {
            // Reached after 20 refused attempts, about ten seconds of waiting.
            if (i == 20) {
                fail("agent never let the request pass");
            }
            Thread.sleep(500);
            job = new HashMap();
        }
        // false marks a response context, where request uses true. It shares the job map of the
        // request that passed.
        SoapContext response = new SoapContext(false, SERVICE, new HeldSoapMessage(RESPONSE.getBytes("UTF-8"), null), job);
        TibcoOutboundProcessor out = new TibcoOutboundProcessor();
        out.init(response);
        assertTrue(out.process());
        // getRawMessage gives the message bytes as the processor left them.
        assertTrue(new String(response.getRawMessage(), "UTF-8").contains("echoResponse"));

        try {
            // request rethrows the SoapPluginException when no credentials are given, so a refusal
            // lands in the catch. A normal return means the agent let the request pass.
            request(new HashMap(), null);
            fail("request without credentials passed");
        } catch (SoapPluginException refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("credentials"));
        }

        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("agents/tibco/serveragent/PolicySet.properties")) {
            p.load(in);
        }
        // The same directory the agent writes to, read from its PolicySet.properties.
        File dir = new File(p.getProperty("taldador.messagelog.file.logDirectory"));
        boolean logged = false;
        for (File f : dir.listFiles()) {
            // One second of slack, so a file whose timestamp was rounded down still counts.
            logged |= f.lastModified() >= before - 1000
                && new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("tibcoHello");
        }
        assertTrue("message log in " + dir + " shows the call", logged);
    }

    /** The example that does the host's part, run as its README command runs it. */
    @Test
    public void hostExampleHandsRequestAndResponseToBothAgents() throws Exception {
        // A fresh directory for the two envelopes, which the example reads by path.
        File dir = Files.createTempDirectory("tibco").toFile();
        File request = new File(dir, "request.xml");
        File response = new File(dir, "response.xml");
        Files.write(request.toPath(), REQUEST.getBytes("UTF-8"));
        Files.write(response.toPath(), RESPONSE.getBytes("UTF-8"));
        // Arguments, in order: server agent home, client agent home, service address, request
        // file, response file, user and password.
        String out = ToolRunner.run(new File("."), null, TibcoHostExample.class.getName(), "agents/tibco/serveragent",
            "agents/tibco/clientagent", "http://localhost:8080/tibco/Echo", request.getPath(), response.getPath(),
            "alice", "secret");
        // (?s) lets .* run across lines, so matches can test the whole output. [^\n]* keeps
        // echoResponse on the same line as the client response label.
        assertTrue(out, out.contains("client request (processed): ") && out.contains("server request (processed): ")
            && out.contains("server response (processed): ")
            && out.matches("(?s).*client response \\(processed\\): [^\n]*echoResponse.*"));
    }

    /** Runs the request through the inbound processor; false while the agent is not ready. */
    private static boolean request(Map job, String credentials) throws Exception {
        // Credentials travel as an Authorization field of the transport context, just as an HTTP
        // header would.
        TransportContext transport = new TransportContext();
        if (credentials != null) {
            transport.getFieldMap().put("Authorization", "Basic "
                + Base64.getEncoder().encodeToString(credentials.getBytes("UTF-8")));
        }
        // true marks a request context; the job map passed in is filled for the later response
        // step.
        SoapContext request = new SoapContext(true, SERVICE, new HeldSoapMessage(REQUEST.getBytes("UTF-8"), transport), job);
        TibcoInboundProcessor in = new TibcoInboundProcessor();
        in.init(request);
        try {
            return in.process();
        } catch (SoapPluginException e) {
            // With credentials, a refusal is read as the agent not being ready yet, and the caller
            // retries. Without credentials, the exception reaches the caller as the expected
            // refusal.
            if (credentials != null) {
                return false;
            }
            throw e;
        }
    }
}
