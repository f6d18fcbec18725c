/*
 * Checks the console's pages in the running host through HttpURLConnection calls that never follow
 * redirects, so each test can assert the status and Location a page returns. Each test starts the
 * host, installs its own default cookie handler (or none), and logs in through Login.jsp or
 * SoaSSO.jsp. The fields code and location always describe the most recent call, so they must be
 * read before the next one. newTest takes a fresh test id from TestMain.jsp and posts the first
 * step; the saved-test tests build on it before finishing on SendSoapTest.jsp.
 */
package org.apache.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import testsupport.Database;
import testsupport.Host;

/**
 * The console in the running host: its start page is the log-in page, a wrong password is
 * refused with the page's message, the seeded administrator reaches the frameset and pages of
 * the menu open. SoaSSO.jsp signs on the user of the host's realm in the role ascontrol_admin (who
 * sees the registered gateway) and refuses one without it. A saved interoperability test keeps
 * the client library chosen on its page, each session lists the saved tests of its own test type,
 * and Auto generate says when the WSDL can't be read.
 */
public class LoginPageTest {

    /**
     * Status of the last call; call sets it and the tests' assertions read it.
     */
    private int code;
    private String location;

    private String call(String url, String form) throws Exception {
        return call(url, form, null);
    }

    /**
     * Redirects are never followed, so a 302 stays visible along with its Location. A non-null
     * form sends a POST and a null form sends a GET. For a status of 400 or above the error stream
     * is read, and a missing body yields an empty string.
     */
    private String call(String url, String form, String basicCredentials) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        if (basicCredentials != null) {
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(basicCredentials.getBytes("UTF-8")));
        }
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        code = c.getResponseCode();
        location = c.getHeaderField("Location");
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        return in == null ? "" : new String(in.readAllBytes(), "UTF-8");
    }

    @Test
    public void logsInAndOpensAPage() throws Exception {
        Database.assumeConfigured();
        // The jar is kept so the session cookies can be compared before and after log-in.
        CookieManager jar = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(jar);
        String console = Host.start("/ccore") + "/ccore";

        // The context root answers with the log-in form.
        assertTrue(call(console + "/", null).contains("name=\"password\""));

        // A wrong password stays on the page with status 200 instead of redirecting.
        String refused = call(console + "/Login.jsp", "username=admin&password=wrong&submit=Login");
        assertEquals(200, code);
        assertTrue(refused, refused.contains("Login failed."));
        String sessionBefore = jar.getCookieStore().getCookies().toString();

        call(console + "/Login.jsp", "username=admin&password=admin123&submit=Login");
        // A successful log-in redirects with 302 to index.jsp.
        assertEquals(302, code);
        assertTrue(location, location.endsWith("/ccore/index.jsp"));
        // the log-in starts a new session
        assertFalse(sessionBefore, jar.getCookieStore().getCookies().toString().equals(sessionBefore));

        String index = call(console + "/index.jsp", null);
        assertEquals(200, code);
        // index.jsp is the frameset that names the menu and top frames.
        assertTrue(index, index.contains("Menu.jsp") && index.contains("top.jsp"));

        String menu = call(console + "/Menu.jsp?name=Administration", null);
        assertTrue(menu, menu.contains("admin/ListGroupRole.jsp"));
        call(console + "/admin/ListGroupRole.jsp", null);
        assertEquals(200, code);
        // Support's contact link writes to the administrator
        assertTrue(menu, menu.contains("admin/Support.jsp"));
        assertTrue(call(console + "/admin/Support.jsp", null).contains("href=mailto:admin@localhost"));

        // after Logout a page shows the session time-out and its link to log in again
        call(console + "/Login.jsp?submit=Logout", null);
        String ended = call(console + "/admin/ListGroupRole.jsp", null);
        // The message and its link to the log-in page are checked together.
        assertTrue(ended, ended.contains("User session has timed out due to inactivity.")
            && ended.contains("href=/ccore/Login.jsp"));
    }

    @Test
    public void testEnginePagesOpenTheirLinks() throws Exception {
        Database.assumeConfigured();
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        String host = Host.start("/ccore");
        call(host + "/ccore/Login.jsp", "username=admin&password=admin123&submit=Login");
        // Saved Tests → Create New Test opens the WSDL page, whose style sheet and scripts name /ccore
        String wsdl = call(host + "/ccore/testengine/wsdl.jsp", "Submit=Create+New+Test");
        // the Run Tests page's Results link opens what the run wrote
        String run = call(host + "/ccore/testengine/RunTests.jsp", "");
        // Collects every href or src under /ccore ending in css, js or xml from both pages and
        // requires each one to answer 200. The set must then contain at least the four listed
        // below.
        Matcher link = Pattern.compile("(?:href|src)=\"(/ccore/[^\"]+\\.(?:css|js|xml))\"").matcher(wsdl + run);
        Set<String> links = new HashSet<>();
        while (link.find()) {
            call(host + link.group(1), null);
            assertEquals(link.group(1), 200, code);
            links.add(link.group(1));
        }
        assertTrue(links.toString(), links.containsAll(Arrays.asList("/ccore/styles/ccore_am.css",
            "/ccore/js/messagecatalog.js", "/ccore/js/I18NFunctions.js", "/ccore/descriptors/testengine/result_test.xml")));
        assertTrue(call(host + "/ccore/descriptors/testengine/result_test.xml", null).contains("<Results>"));
    }

    @Test
    public void savedTestKeepsItsLibraryAndAutoGenerateSaysTheWsdlIsUnreadable() throws Exception {
        Database.assumeConfigured();
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        String console = Host.start("/ccore") + "/ccore";
        String engine = console + "/testengine/";
        call(console + "/Login.jsp", "username=admin&password=admin123&submit=Login");
        // A minimal WSDL with one rpc operation, getTime, that has no parts. A local server
        // provides it so that Check operations can read it.
        byte[] wsdl = ("<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
            + " xmlns:tns='urn:Test:GetTime' name='TimeService' targetNamespace='urn:Test:GetTime'>"
            + "<message name='getTimeRequest'/><portType name='TimePortType'><operation name='getTime'>"
            + "<input message='tns:getTimeRequest'/></operation></portType>"
            + "<binding name='TimeBinding' type='tns:TimePortType'><soap:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/>"
            + "<operation name='getTime'><soap:operation soapAction=''/><input><soap:body use='encoded' namespace='urn:Test:GetTime'"
            + " encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'/></input></operation></binding>"
            + "<service name='TimeService'><port binding='tns:TimeBinding' name='TimePort'>"
            + "<soap:address location='http://localhost/time'/></port></service></definitions>").getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/time.wsdl", exchange -> {
            exchange.sendResponseHeaders(200, wsdl.length);
            exchange.getResponseBody().write(wsdl);
            exchange.close();
        });
        server.start();
        String check = "jspAction=Check+operations&wsdlUrl=http://localhost:" + server.getAddress().getPort() + "/time.wsdl";
        try {
            // Sets the session's test type to Interoperability before the test is created.
            call(engine + "LoadTests.jsp?testClass=Interoperability", null);
            String id = newTest(engine, "LibraryTest");
            assertTrue(call(engine + "SendSoapTest.jsp", check).contains("<option value=\"getTime\""));
            // libId=2 picks the client library, and the saved script must carry Library="2".
            call(engine + "SendSoapTest.jsp", "jspAction=Finish&libId=2&soapAction=&serviceUrl=http://localhost/time"
                + "&soapMessage=%3Ca%2F%3E&username=&password=");
            assertEquals(302, code);
            // The saved script is read directly from the database under the name
            // test_<id>_script.xml.
            try (Connection c = Database.connect(); PreparedStatement st = c.prepareStatement(
                    "SELECT RESOURCE_OBJECT FROM APPLICATION_RESOURCES WHERE RESOURCE_NAME = ?")) {
                st.setString(1, "test_" + id + "_script.xml");
                ResultSet rs = st.executeQuery();
                assertTrue(rs.next());
                String script = new String(rs.getBytes(1), "UTF-8");
                assertTrue(script, script.contains("Library=\"2\""));
            }

            newTest(engine, "UnreadableTest");
            call(engine + "SendSoapTest.jsp", check);
        } finally {
            server.stop(0);
        }
        // By this point the WSDL server has stopped, and the page is expected to report that it
        // could not parse the WSDL.
        String generated = call(engine + "GenerateSoap.jsp", "serviceMethod=getTime");
        assertTrue(generated, generated.contains("Could not parse WSDL"));
    }

    @Test
    public void savedTestsListTheTypeOfEachSession() throws Exception {
        Database.assumeConfigured();
        String console = Host.start("/ccore") + "/ccore";
        String engine = console + "/testengine/";
        // Two cookie managers act as two separate sessions: b logs in first, then a.
        CookieManager a = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieManager b = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(b);
        call(console + "/Login.jsp", "username=admin&password=admin123&submit=Login");
        CookieHandler.setDefault(a);
        call(console + "/Login.jsp", "username=admin&password=admin123&submit=Login");
        // session a saves a stress test and is sent to the saved stress tests
        call(engine + "LoadTests.jsp?testClass=Stress", null);
        newTest(engine, "StressOnlyTest");
        call(engine + "SendSoapTest.jsp", "jspAction=Finish&libId=2&soapAction=&serviceUrl=http://localhost/time"
            + "&soapMessage=%3Ca%2F%3E&username=&password=");
        assertEquals(302, code);
        // The redirect's Location is resolved against the engine address in case it is relative.
        String stress = call(new URL(new URL(engine), location).toString(), null);
        assertTrue(stress, stress.contains("StressOnlyTest"));
        // session b still lists its own (functional) tests
        CookieHandler.setDefault(b);
        String functional = call(engine + "ListTests.jsp", null);
        assertEquals(200, code);
        assertFalse(functional, functional.contains("StressOnlyTest"));
    }

    /** Test Page: the new test's name on TestMain, then Next; gives the test's id. */
    private String newTest(String engine, String name) throws Exception {
        // TestMain offers a fresh id in its ID field, and posting next with a name moves the test
        // on to the SOAP page.
        Matcher id = Pattern.compile("name=\"ID\" value=\"(\\w+)\"").matcher(call(engine + "TestMain.jsp", null));
        assertTrue(id.find());
        call(engine + "SendSoapTest.jsp", "testAction=next&description=&ID=" + id.group(1) + "&name=" + name);
        assertEquals(200, code);
        return id.group(1);
    }

    @Test
    public void signsOnTheHostsUser() throws Exception {
        Database.assumeConfigured();
        String console = Host.start("/ccore") + "/ccore";

        // without the session the host would keep the first user it signed in
        CookieHandler.setDefault(null);
        // With no cookie handler each call carries no session; guest lacks the ascontrol_admin
        // role and is refused with 403.
        call(console + "/SoaSSO.jsp", null, "guest:guest123");
        assertEquals(403, code);

        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));

        // A user who holds the role is signed on and redirected with 302 to index.jsp.
        call(console + "/SoaSSO.jsp", null, "admin:admin123");
        assertEquals(302, code);
        assertTrue(location, location.contains("/ccore/index.jsp"));
        String index = call(console + "/index.jsp", null);
        assertEquals(200, code);
        assertTrue(index, index.contains("Menu.jsp"));
        // the signed-on session's group holds the administrator role: the registered gateway shows
        String gateways = call(console + "/policyMgmt/policyserver/ListGateways.jsp", null);
        assertTrue(gateways, gateways.contains("ListServices.jsp?agentId=gateway0"));
    }
}
