package com.taldador.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.sun.net.httpserver.HttpServer;
import com.taldador.gateway.crouter.management.client.ContentRouterManagementServiceSoapBindingStub;
import com.taldador.webui.uibeans.testengine.sampleflow.GetTimeClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.Database;
import testsupport.Host;
import testsupport.ToolRunner;

/**
 * The gateway web app in the servlet host, running the shipped policy set (its service routed to a
 * back end in this test): a SOAP request with the right password goes through the policy pipeline
 * (credentials, password file, message log) to the back end and back; one with a wrong password
 * gets the pipeline's SOAP fault and never reaches the back end; ?wsdl gives the WSDL with the
 * gateway's address; the content router's rule set is read and replaced over its management
 * service; a call to a service it doesn't have is answered with that service's name; a service
 * that is not SOAP, whose back end answers with no markup, is answered with a fault. The console's
 * test page on the gateway's service, in a client that runs the page's scripts: the request its
 * script builds, sent with the credentials typed on the page, once and as a stress test.
 */
public class GatewayHostTest {

    private static final String REQUEST =
        "<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>"
        + "<n:getTime xmlns:n='urn:Test:GetTime'/></soap:Body></soap:Envelope>";

    private static final AtomicInteger calls = new AtomicInteger();
    private static HttpServer backEnd;
    private static File file;
    private static String host;
    private static String gateway;

    @BeforeClass
    public static void start() throws Exception {
        Database.assumeConfigured();
        backEnd = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        backEnd.createContext("/time", exchange -> {
            calls.incrementAndGet();
            byte[] answer = ("<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>"
                + "<n:getTimeResponse xmlns:n='urn:Test:GetTime'><Result>12:34</Result></n:getTimeResponse>"
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        backEnd.createContext("/plain", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("12:34".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        backEnd.start();
        // the shipped policy set, with the service's address pointed at the back end
        String policySet = new String(Files.readAllBytes(Paths.get("webapps/gateway/WEB-INF/home/PolicySet.xml")),
            StandardCharsets.UTF_8).replace("http://localhost:8080/ccore/TimeService.jsp",
            "http://localhost:" + backEnd.getAddress().getPort() + "/time");
        // and a copy of its service that is not SOAP, whose back end answers with no markup
        String policy = policySet.substring(policySet.indexOf("  <wsp:Policy "), policySet.indexOf("  <csw:PolicyAttachmentSet"));
        String attachment = policySet.substring(policySet.indexOf("    <wsp:PolicyAttachment "), policySet.indexOf("  </csw:PolicyAttachmentSet>"));
        policySet = policySet.replace("  <csw:PolicyAttachmentSet", plain(policy) + "  <csw:PolicyAttachmentSet")
            .replace("  </csw:PolicyAttachmentSet>", plain(attachment) + "  </csw:PolicyAttachmentSet>");
        file = File.createTempFile("PolicySet", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), policySet.getBytes(StandardCharsets.UTF_8));
        Host.systemProperties.setProperty("gateway.policySet.file", file.getAbsolutePath());
        host = Host.start("/gateway");
        gateway = host + "/gateway";
        waitForPolicies(gateway + "/services/TimeService");
    }

    @AfterClass
    public static void stop() {
        if (backEnd != null) {
            backEnd.stop(0);
        }
    }

    @Test
    public void soapRequestsGoThroughThePolicyPipeline() throws Exception {
        int base = calls.get();
        int logged = logs();
        assertTrue(get(gateway + "/GetStatus.jsp").contains("running"));

        String[] good = post(gateway + "/services/TimeService", "gateway:secret123");
        assertEquals(Host.log().toString(), "200", good[0]);
        assertTrue(good[1], good[1].contains("<Result>12:34</Result>"));
        assertEquals(base + 1, calls.get());
        assertEquals(logged + 2, logs()); // request and response logged

        String[] refused = post(gateway + "/services/TimeService", "gateway:wrong");
        assertEquals("401", refused[0]);
        assertTrue(refused[1], refused[1].contains("Fault>") && refused[1].contains("faultstring"));
        assertEquals(base + 1, calls.get());

        // the sample client's main, as its README command runs it
        String client = ToolRunner.run(file.getParentFile(), null, GetTimeClient.class.getName(),
            gateway + "/services/TimeService", "gateway", "secret123", "short");
        assertTrue(client, client.contains("<Result>12:34</Result>"));
        assertEquals(base + 2, calls.get());

        String wsdl = get(gateway + "/services/TimeService?wsdl");
        assertTrue(wsdl, wsdl.contains("location=\"" + gateway + "/services/TimeService\""));

        ContentRouterManagementServiceSoapBindingStub management = new ContentRouterManagementServiceSoapBindingStub(
            new URL(gateway + "/management/ContentRouterManagementService"), null);
        String rules = management.getRuleSet("crouter");
        assertTrue(rules, rules.contains("value=\"TimeService\""));
        management.updateRuleSet("crouter", rules.replace("value=\"TimeService\"", "value=\"TradeService\""));
        assertTrue(management.getRuleSet("crouter").contains("value=\"TradeService\""));
    }

    @Test
    public void replyOfAServiceThatIsNotSoapWithNoMarkupIsAFault() throws Exception {
        String[] answer = post(gateway + "/services/PlainService", "gateway:secret123");
        assertEquals(answer[1], "500", answer[0]);
        assertTrue(answer[1], answer[1].contains("Failed wrapping the response xml message"));
    }

    private static String plain(String service) {
        return service.replace("TimeService", "PlainService").replace("id=\"1\" referenceId", "id=\"2\" referenceId")
            .replace("/time<", "/plain<").replace("IsSoapService\" type=\"boolean\"><csw:Value><csw:Absolute>true",
            "IsSoapService\" type=\"boolean\"><csw:Value><csw:Absolute>false");
    }

    @Test
    public void callToAnUnknownServiceNamesIt() throws Exception {
        String[] answer = post(gateway + "/services/WeatherService", "gateway:secret123");
        assertTrue(answer[1], answer[1].contains("No policies found for service \"WeatherService\""));
        assertTrue(post(gateway + "/services/", "gateway:secret123")[1].contains("Service Id is not specified."));
    }

    @Test
    public void testPageSendsTheRequestItsScriptBuildsWithTheCredentialsTyped() throws Exception {
        try (WebClient web = new WebClient()) {
            // the page's script (served at /ccore/script?TimeServiceTimePort) builds the request editor
            HtmlPage page = testPage(web, "gateway", "secret123");
            String answer = invoke(page).getWebResponse().getContentAsString();
            assertTrue(answer, answer.contains("getTimeResponse") && answer.contains("12:34"));

            answer = invoke(testPage(web, "gateway", "wrong")).getWebResponse().getContentAsString();
            assertTrue(answer, answer.contains("Invalid username or password"));
        }
    }

    @Test
    public void stressTestSendsTheCredentialsTyped() throws Exception {
        try (WebClient web = new WebClient()) {
            HtmlPage page = testPage(web, "gateway", "secret123");
            ((HtmlCheckBoxInput) page.getFirstByXPath("//input[@name='stress' and @onclick]")).click();
            HtmlForm form = page.getFormByName("CreateMessage");
            form.getInputByName("stress_threadCount").setValueAttribute("2");
            form.getInputByName("stress_loopCount").setValueAttribute("2");
            form.getInputByName("stress_delay").setValueAttribute("0");
            // the report's own scripts are not what is checked here: its results are
            web.getOptions().setThrowExceptionOnScriptError(false);
            String report = invoke(page).getWebResponse().getContentAsString();
            assertEquals(report, 4, report.split(", false\\);</script>").length - 1);
        }
    }

    /** Tools > Test Page for the gateway's service, its transport options filled in. */
    private static HtmlPage testPage(WebClient web, String user, String password) throws Exception {
        web.getOptions().setCssEnabled(false);
        HtmlForm login = ((HtmlPage) web.getPage(host + "/ccore/")).getForms().get(0);
        login.getInputByName("username").type("admin");
        login.getInputByName("password").type("admin123");
        login.getInputByName("submit").click();
        HtmlForm wsdl = ((HtmlPage) web.getPage(host + "/ccore/testengine/wsdl.jsp")).getFormByName("browser");
        wsdl.getInputByName("wsdl").type(gateway + "/services/TimeService?wsdl");
        HtmlPage page = wsdl.getInputByName("wsdlURL").click();
        page.getAnchorByHref("javascript:toggleExpand('http-params', 'tp_http_transport')").click();
        HtmlForm form = page.getFormByName("CreateMessage");
        ((HtmlCheckBoxInput) form.getInputByName("transport-enablement")).setChecked(true);
        form.getInputByName("form_user").type(user);
        form.getInputByName("form_password").type(password);
        return page;
    }

    private static HtmlPage invoke(HtmlPage page) throws Exception {
        return page.getFormByName("CreateMessage").getInputByName("invoke").click();
    }

    private static int logs() throws Exception {
        try (Connection c = Database.connect(); ResultSet rs = c.createStatement().executeQuery(
                "SELECT COUNT(*) FROM MESSAGELOGS WHERE SERVICEID = 'TimeService'")) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /** The policy set is loaded in the background after the start: wait until the service is known. */
    private static void waitForPolicies(String url) throws Exception {
        for (int i = 0; i < 60; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() == 200) {
                return;
            }
            Thread.sleep(500);
        }
        throw new AssertionError("no policies for " + url + "; see " + Host.log());
    }

    private static String[] post(String url, String credentials) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setReadTimeout(60000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        c.setRequestProperty("SOAPAction", "\"\"");
        c.setRequestProperty("Authorization",
            "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = c.getOutputStream()) {
            out.write(REQUEST.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        return new String[] {String.valueOf(status), read(status < 400 ? c.getInputStream() : c.getErrorStream())};
    }

    private static String get(String url) throws Exception {
        return read(new URL(url).openConnection().getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        in.close();
        return out.toString("UTF-8");
    }
}
