package com.taldador.webui.uibeans.opcockpit;

import static org.junit.Assert.assertTrue;

import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.client.ClientFactory;
import com.taldador.policymanager.sdk.client.IComponentConfigurator;
import com.taldador.webui.uibeans.bizcockpit.BusinessAnalysisHostTest;
import com.taldador.webui.util.MeasurementToolsTest;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import uk.co.westhawk.snmp.event.TrapEvent;
import uk.co.westhawk.snmp.event.TrapListener;
import uk.co.westhawk.snmp.stack.DefaultTrapContext;

import testsupport.Database;
import testsupport.Host;

/**
 * The console's monitor pages in the running host: an Aggregate rule saved from the measurement
 * processing rule pages (MPRType, MPRExpression) is listed and aggregates the invocations
 * LoadMeasurementData sends for two registered agents with different service counts; the
 * snapshot, latency and traffic pages then show each component's figures (the seeded gateway's too,
 * for two calls through its TimeService), the SLA compliance page each service's share of fast calls, My Views
 * two views saved there, and the ping data page
 * those of two pingers added on the ping scheduler pages. An alarm creation rule
 * and an SNMP v1 alarm processing rule saved from the same pages send a trap for a slow call to
 * the manager of the monitor's settings.
 */
public class MonitorPagesTest {

    /**
     * Sends a POST with the form as its body when form is non-null and a GET otherwise, and
     * returns the response body as text, or "" when there is none.
     */
    private static String call(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        // getInputStream throws on 4xx and 5xx codes, so the error stream is read instead and
        // failing pages still return their body for the assertions.
        InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
        return in == null ? "" : new String(in.readAllBytes(), "UTF-8");
    }

    /**
     * Registers a server agent through the policy manager's SOAP RegistrationService and returns
     * what register gives back, which the pages later take as the componentId.
     */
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
        // Retries every second for up to 60 s, because the figures show up only after the posted
        // measurements have been processed.
        String page = "";
        for (long end = System.currentTimeMillis() + 60000; !page.contains(expected) && System.currentTimeMillis() < end;
            Thread.sleep(1000)) {
            // Opens the page the way the menu does (all=reset) before choosing the component, so
            // each attempt starts from the same form state.
            call(url + "?all=reset", null);
            page = call(url + "?componentId=" + component, null);
        }
        assertTrue(url + ": " + page + "; log: " + Host.log(), page.contains(expected));
    }

    /**
     * Saves a rule through the MPR pages of a function: the type page's form, a clause added on the
     * expression page, then Save there, or (for a notification) Next to the transformer page and Save
     * with its fields.
     */
    private static void saveRule(String mpr, String func, String type, String clause, String notification)
        throws Exception {
        // The clause field comes last so that a clause can be appended directly; "+" is a
        // form-encoded space.
        String expression = "removeClauses=&actionError=false&enabled=true&alarmLevel=3&timeZone=+&daysOfWeek=+"
            + "&timeIntervals=+&clause=";
        // Ends with "&" so that the caller's fields can follow.
        String save = "nextUrl=MPRMain.jsp%3FtheAction%3D5&hiddenSave=Save&hiddenNextSave=Save&";
        // Each page is opened before its form is posted, in the order of the MPR pages: function,
        // type, expression, then save or transformer.
        call(mpr + "MPRControl.jsp?func=" + func, null);
        call(mpr + "MPRType.jsp", null);
        call(mpr + "MPRControl.jsp?theAction=0", "nextUrl=MPRExpression.jsp&hiddenNext=Next&" + type);
        call(mpr + "MPRExpression.jsp", null);
        if (clause != null) {
            // The clause is URL-encoded because it can hold characters such as backticks and ">".
            call(mpr + "MPRControl.jsp", "nextUrl=MPRExpression.jsp&hiddenAdd=Add&" + expression
                + URLEncoder.encode(clause, "UTF-8"));
        }
        if (notification == null) {
            call(mpr + "MPRControl.jsp?theAction=4", save + expression);
        } else {
            call(mpr + "MPRControl.jsp", "nextUrl=MPRTransformer.jsp&hiddenNextSave=Next&" + expression);
            call(mpr + "MPRTransformer.jsp", null);
            call(mpr + "MPRControl.jsp?theAction=4", save + "notificationMessage="
                + URLEncoder.encode(notification, "UTF-8"));
        }
    }

    private static String login() throws Exception {
        Database.assumeConfigured();
        // Installed before any request so that the session cookie from Login.jsp is sent on every
        // later HttpURLConnection; this default is JVM-wide.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        String base = Host.start("/ccore");
        // Starts the monitor as well, which receives the measurements and runs the rules.
        Host.start("/coreman");
        call(base + "/ccore/Login.jsp", "username=admin&password=admin123&submit=Login");
        return base;
    }

    @Test
    public void savedAggregateRuleFeedsThePages() throws Exception {
        String base = login();
        String a = agent(base + "/policymanager/services/", "agent-a");
        String b = agent(base + "/policymanager/services/", "agent-b");
        String mpr = base + "/ccore/opcockpit/";
        saveRule(mpr, "meas_processing", "name=aggregate-calls&description=calls&ofType=invocation&ruleType=2", null, null);
        saveRule(mpr, "meas_processing", "name=persist-calls&description=calls&ofType=invocation&ruleType=1", null, null);
        String rules = call(mpr + "MPRMain.jsp?theAction=5", null);
        // Only the aggregate rule is checked on the list.
        assertTrue(rules + "; log: " + Host.log(), rules.contains("aggregate-calls"));

        // Sends 2 calls per service: a has S1 and S2, so 4 calls, and b has S3, so 2 calls. Each
        // call takes 900 ms, with 800 ms of service latency and 500 bytes.
        MeasurementToolsTest.load(a, b, "2977");

        // overall latency 900 ms, service latency 800 ms, no failure
        page(mpr + "Snapshot.jsp", a, "OLgraph.setGaugeValue(900");
        page(mpr + "Snapshot.jsp", b, "SLgraph.setGaugeValue(800");
        // the services of a (from the monitor's resource repository), each at 800 ms
        page(mpr + "ServiceLatency.jsp", a, "graph.setcategories(S1;S2;");
        // messages and bytes per service of b: two calls of 500
        page(mpr + "MessageTraffic.jsp", b, "messages.setseries(S3;2)");
        page(mpr + "MessageTraffic.jsp", b, "bytes.setseries(S3;1000)");
        // one service of a: its availability (no failure), not a fixed label, is the gauge's text
        page(mpr + "ActualTraffic.jsp", a + "&serviceId=S1", "value.setText(100%)");

        // the seeded gateway component: a call through its TimeService with the right password and
        // one with a wrong password, half of its calls failing authentication
        for (String user : new String[] {"gateway:secret123", "gateway:wrong"}) {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/gateway/services/TimeService").openConnection();
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes("UTF-8")));
            c.setRequestProperty("Content-Type", "text/xml");
            c.setDoOutput(true);
            c.getOutputStream().write(("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
                + "<t:getTime xmlns:t='urn:Test:GetTime'/></s:Body></s:Envelope>").getBytes("UTF-8"));
            // Reading the status sends the request and waits for the reply; the status itself is
            // not checked, since one call is meant to fail.
            c.getResponseCode();
        }
        page(mpr + "Snapshot.jsp", "gateway0", "AeFgraph.setGaugeValue(50,");
        // its TimeService per operation: the denied bar's popup text in the popup command
        page(mpr + "AccessControl.jsp", "gateway0&serviceId=TimeService", "Access denied,Operation: ");

        // SLA compliance of each service of the gateway and of a, and two views saved on My Views, both listed:
        // b's services and a's single calls
        String console = base + "/ccore/";
        String sla = console + BusinessAnalysisHostTest.menuItem(console, "Operational Management", "SLA Compliance");
        // The "?all=reset" is dropped from the menu URL because page() adds its own query string.
        page(sla.replace("?all=reset", ""), "gateway0", "Graph.SetCategories(TimeService;");
        page(sla.replace("?all=reset", ""), a, "Graph.SetCategories(S1;S2;");
        String views = console + BusinessAnalysisHostTest.menuItem(console, "Operational Management", "My Views");
        // Each row is name, component, measurement type and result-column prefix: b's aggregated
        // figures and a's single calls.
        for (String[] view : new String[][] {{"b-calls", b, "agginvocation", "agg"}, {"a-calls", a, "invocation", "atomic"}}) {
            // A new view is started on the search options page before each save.
            call(mpr + "SearchOptions.jsp?theAction=new&isWritable=true", "ignored=Create+New+View");
            call(views, "theAction=Save&searchName=" + view[0] + "&componentIds=" + view[1] + "&inputParams=startTime"
                + "&startTime=60&timeZone=GMT&measurementType=" + view[2] + "&inputParams=componentIds"
                + "&inputParams=" + view[3] + "ResultColumns&" + view[3] + "ResultColumns=0&" + view[3] + "ResultColumns=1");
        }
        String list = call(views, null);
        assertTrue(list, list.contains("searchName=b-calls") && list.contains("searchName=a-calls"));
        String summary = call(mpr + "SearchResults.jsp?theAction=run&searchName=b-calls", null);
        // The view of b lists only b's service, S3, and none of a's.
        assertTrue(summary, summary.contains(">S3</td>") && !summary.contains(">S1</td>"));
        String calls = call(mpr + "SearchResults.jsp?theAction=run&searchName=a-calls", null);
        // a has 2 calls on each of S1 and S2, so 4 single calls.
        assertTrue(calls, calls.contains("4 result(s) found"));

        // two pingers of the console's ping engine on services the monitor now knows (a reachable page
        // for a's S1, a missing one for b's S3), their pings aggregated by a rule: the ping data page
        saveRule(mpr, "meas_processing", "name=aggregate-pings&description=pings&ofType=ping&ruleType=2", null, null);
        String pingers = base + "/ccore/pingengine/";
        // a's pinger targets a page that exists and b's targets one that does not, giving 100% in
        // opposite series on the ping data page.
        String[][] pinged = {{a, "S1", base + "/ccore/"}, {b, "S3", base + "/ccore/no-such-page"}};
        for (String[] p : pinged) {
            call(pingers + "Pingers.jsp", "submit=Add+New+Service");
            call(pingers + "AddPinger.jsp", null);
            call(pingers + "Pingers.jsp", "submit=Save&componentId=" + p[0] + "&serviceId=" + p[1] + "&pingUrl="
                + URLEncoder.encode(p[2], "UTF-8"));
        }
        // Each pinger's resourceId is component:service (%3A is ":"); the field ends with
        // "submit=" so that the button label can follow.
        String both = "resourceId=" + a + "%3AS1&resourceId=" + b + "%3AS3&submit=";
        call(pingers + "Pingers.jsp", both + "Change+Delay+To%3A&delay=1000");
        call(pingers + "Pingers.jsp", both + "Start+Pinging");
        page(mpr + "SyntheticTraffic.jsp", a, "Graph.SetSeries(Accessible with low latency;100.0;");
        page(mpr + "SyntheticTraffic.jsp", b, "Graph.SetSeries(Not accessible;100.0;");
    }

    @Test
    public void alarmRulesSendATrap() throws Exception {
        String mpr = login() + "/ccore/opcockpit/";
        // the manager the monitor's settings name (snmp/mgrHost, mgrPort)
        final BlockingQueue<String> traps = new ArrayBlockingQueue<String>(100);
        DefaultTrapContext.getInstance(1162, "Standard").addTrapListener(new TrapListener() {
            public void trapReceived(TrapEvent evt) {
                // Keeps the raw message as text when the trap could not be decoded, so the text
                // check still runs.
                traps.offer(evt.isDecoded() ? evt.getPdu().toString() : new String(evt.getMessage()));
            }
        });
        // Every loaded call has a latency of 900 ms, so each one matches latency > 100.
        saveRule(mpr, "processing", "name=slow-calls&description=slow&ofType=invocation&ruleType=0", "latency`>`100", null);
        // The text after the backtick names ${service-id}, so a trap for S1, S2 or S3 contains
        // "slow call on S".
        saveRule(mpr, "alert", "name=trap-slow-calls&description=trap&ofType=invocation&ofAlarmType=slow-calls&ruleType=4",
            null, "1.3.6.1.4.1.3076.1`slow call on ${service-id}: ${latency} ms");
        String trap = null;
        // Loads again on every attempt and waits up to 10 s each time for a trap, for at most 60 s
        // in all.
        for (long end = System.currentTimeMillis() + 60000; trap == null && System.currentTimeMillis() < end; ) {
            MeasurementToolsTest.load("slowA", "slowB", "2977");
            trap = traps.poll(10, TimeUnit.SECONDS);
        }
        assertTrue(trap + "; log: " + Host.log(), trap != null && trap.contains("slow call on S"));
    }
}
