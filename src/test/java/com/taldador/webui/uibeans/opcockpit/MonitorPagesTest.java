package com.taldador.webui.uibeans.opcockpit;

import static org.junit.Assert.assertTrue;

import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.client.ClientFactory;
import com.taldador.policymanager.sdk.client.IComponentConfigurator;
import com.taldador.webui.util.MeasurementToolsTest;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

import testsupport.Database;
import testsupport.Host;

/**
 * The console's monitor pages in the running host: an Aggregate rule saved from the measurement
 * processing rule pages (MPRType, MPRExpression) is listed and aggregates the invocations
 * LoadMeasurementData sends for two registered agents with different service counts; the
 * snapshot, latency and traffic pages then show each component's figures.
 */
public class MonitorPagesTest {

    private static String call(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
        return in == null ? "" : new String(in.readAllBytes(), "UTF-8");
    }

    private static String agent(String services, String name) throws Exception {
        IComponentConfigurator pm = ClientFactory.getComponentConfigurator(ClientFactory.ACCESSOR_SOAP,
            services + "RegistrationService", null);
        Component agent = new Component();
        agent.setName(name);
        agent.setType(Component.SERVER_AGENT);
        agent.setVersion("4.0");
        agent.setContainerType("AXIS");
        return pm.register(agent, null);
    }

    /**
     * The page as the menu opens it, then for the component chosen in its form, once its chart holds
     * the expected text (the page's figures).
     */
    private static void page(String url, String component, String expected) throws Exception {
        String page = "";
        for (long end = System.currentTimeMillis() + 60000; !page.contains(expected) && System.currentTimeMillis() < end;
            Thread.sleep(1000)) {
            call(url + "?all=reset", null);
            page = call(url + "?componentId=" + component, null);
        }
        assertTrue(url + ": " + page + "; log: " + Host.log(), page.contains(expected));
    }

    @Test
    public void savedAggregateRuleFeedsThePages() throws Exception {
        Database.assumeConfigured();
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        String base = Host.start("/console");
        Host.start("/coreman");
        String a = agent(base + "/policymanager/services/", "agent-a");
        String b = agent(base + "/policymanager/services/", "agent-b");

        String console = base + "/console";
        call(console + "/Login.jsp", "username=admin&password=admin123&submit=Login");
        String mpr = console + "/opcockpit/";
        call(mpr + "MPRControl.jsp?func=meas_processing", null);
        call(mpr + "MPRType.jsp", null);
        call(mpr + "MPRControl.jsp?theAction=0", "nextUrl=MPRExpression.jsp&name=aggregate-calls"
            + "&description=calls&ofType=invocation&ruleType=2&hiddenNext=Next");
        call(mpr + "MPRExpression.jsp", null);
        call(mpr + "MPRControl.jsp?theAction=4", "nextUrl=MPRMain.jsp%3FtheAction%3D5&clause=&removeClauses="
            + "&actionError=false&enabled=true&timeZone=+&daysOfWeek=+&timeIntervals=+&hiddenNextSave=Save");
        String rules = call(mpr + "MPRMain.jsp?theAction=5", null);
        assertTrue(rules + "; log: " + Host.log(), rules.contains("aggregate-calls"));

        MeasurementToolsTest.load(a, b, "2977");

        // overall latency 900 ms, service latency 800 ms, no failure
        page(mpr + "Snapshot.jsp", a, "OLgraph.setGaugeValue(900");
        page(mpr + "Snapshot.jsp", b, "SLgraph.setGaugeValue(800");
        // the services of a (from the monitor's resource repository), each at 800 ms
        page(mpr + "ServiceLatency.jsp", a, "graph.setcategories(S1;S2;");
        // messages and bytes per service of b: two calls of 500
        page(mpr + "MessageTraffic.jsp", b, "messages.setseries(S3;2)");
        page(mpr + "MessageTraffic.jsp", b, "bytes.setseries(S3;1000)");
    }
}
