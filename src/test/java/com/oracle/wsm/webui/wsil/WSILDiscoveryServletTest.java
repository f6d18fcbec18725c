package com.oracle.wsm.webui.wsil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oracle.wsm.discovery.DiscoveryResponse;
import com.oracle.wsm.discovery.ServiceInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Test;

/**
 * The console's WSIL discovery form: the servlet browses a WS-Inspection document served over
 * HTTP, keeps the result in the session and shows the services page; a missing URL sends the
 * user to the message page.
 */
public class WSILDiscoveryServletTest {
    private static final String GDKAPP = "<gdkapp><application-locales><locale default=\"yes\">en-US</locale></application-locales>"
        + "<message-bundles><resource-bundle name=\"default\">com.taldador.common.i18n.Translations</resource-bundle></message-bundles></gdkapp>";
    private static final String WSIL = "<?xml version=\"1.0\"?><inspection xmlns=\"http://schemas.xmlsoap.org/ws/2001/10/inspection/\">"
        + "<service><abstract>Stock quotes</abstract><name>Quote</name>"
        + "<description referencedNamespace=\"http://schemas.xmlsoap.org/wsdl/\" location=\"http://localhost:8080/quote?wsdl\"/></service></inspection>";

    private HttpServer server;
    private final Map<String, Object> session = new HashMap<>();
    private final Map<String, Object> context = new HashMap<>();
    private final String[] forwarded = new String[1];
    private final String[] redirected = new String[1];

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void browsesAnInspectionDocumentOverHttp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/inspection.wsil", x -> {
            byte[] b = WSIL.getBytes("UTF-8");
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/inspection.wsil";

        new WSILDiscoveryServlet().doPost(form("wsil", "wsilService", "services", url), response());

        assertEquals(WSILUIConstants.JSP.WSILDISPLAYSERVICES, forwarded[0]);
        DiscoveryResponse found = (DiscoveryResponse) session.get(WSILUIConstants.SessionAttributes.DISCOVERYRESPONSE);
        assertNull(found.getErrorMessage());
        List services = found.getServices();
        assertEquals(1, services.size());
        assertEquals("Quote", ((ServiceInfo) services.get(0)).getName());
        assertEquals("http://localhost:8080/quote?wsdl", ((ServiceInfo) services.get(0)).getWSDLUrl());
    }

    @Test
    public void missingUrlGoesToTheMessagePage() throws Exception {
        new WSILDiscoveryServlet().doPost(form("wsil", "wsilService", "services", ""), response());

        String to = URLDecoder.decode(redirected[0], "UTF-8");
        assertTrue(to, to.startsWith("/console/policyMgmt/CustomMessage.jsp?header=Missing"));
        assertTrue(to, to.contains("&target=/console" + WSILUIConstants.JSP.IMPORTSERVICES));
        assertTrue(to, to.contains("&message=Please enter the discovery service URL"));
    }

    /** The discovery form as the browser posts it (multipart, it carries the WSIL file field). */
    private HttpServletRequest form(String mechanism, String source, String view, String url) throws Exception {
        StringBuilder b = new StringBuilder();
        String[][] fields = { { "discoveryMechanism", mechanism }, { "wsilSourceType", source }, { "viewType", view }, { "discoveryUrl", url } };
        for (String[] f : fields) {
            b.append("--XYZ\r\nContent-Disposition: form-data; name=\"").append(f[0]).append("\"\r\n\r\n").append(f[1]).append("\r\n");
        }
        b.append("--XYZ--\r\n");
        final byte[] body = b.toString().getBytes("UTF-8");
        final InputStream in = new ByteArrayInputStream(body);
        final ServletContext sc = (ServletContext) proxy(ServletContext.class, (m, a) -> {
            switch (m) {
                case "getResourceAsStream": return new ByteArrayInputStream(GDKAPP.getBytes("UTF-8"));
                case "getAttribute": return context.get(a[0]);
                case "setAttribute": context.put((String) a[0], a[1]); return null;
                default: return null;
            }
        });
        final HttpSession hs = (HttpSession) proxy(HttpSession.class, (m, a) -> {
            switch (m) {
                case "getServletContext": return sc;
                case "getAttribute": return session.get(a[0]);
                case "setAttribute": session.put((String) a[0], a[1]); return null;
                case "removeAttribute": session.remove(a[0]); return null;
                default: return null;
            }
        });
        return (HttpServletRequest) proxy(HttpServletRequest.class, (m, a) -> {
            switch (m) {
                case "getMethod": return "POST";
                case "getContentType": return "multipart/form-data; boundary=XYZ";
                case "getContentLength": return body.length;
                case "getContextPath": return "/console";
                case "getSession": return hs;
                case "getInputStream": return new ServletInputStream() {
                    public int read() throws java.io.IOException { return in.read(); }
                };
                case "getRequestDispatcher": forwarded[0] = (String) a[0];
                    return proxy(RequestDispatcher.class, (n, c) -> null);
                default: return null;
            }
        });
    }

    private HttpServletResponse response() {
        return (HttpServletResponse) proxy(HttpServletResponse.class, (m, a) -> {
            if (m.equals("sendRedirect")) {
                redirected[0] = (String) a[0];
            }
            return null;
        });
    }

    interface Call { Object on(String method, Object[] args) throws Exception; }

    private static Object proxy(Class<?> type, Call call) {
        return Proxy.newProxyInstance(WSILDiscoveryServletTest.class.getClassLoader(), new Class[] { type },
            (p, m, a) -> call.on(m.getName(), a));
    }
}
