package com.taldador.webui.util;

import static org.junit.Assert.assertTrue;

import com.taldador.coreman.sdk.rule.IRuleStoreStub;
import com.taldador.coreman.sdk.rule.RuleStoreStubFactory;
import com.taldador.webui.uibeans.bizcockpit.BusinessAnalysisHostTest;

import java.io.File;
import java.io.StringReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

import testsupport.Database;
import testsupport.Host;
import testsupport.ToolRunner;

/**
 * LoadMeasurementData sends invocations to the monitor's RMI server; the shipped agginvocation definition
 * aggregates them once an Aggregate rule exists, and QueryMeasurementData reads the figures back per component
 * through the RMI query engine. SendTestData's flow (its port, 2005, is the monitor's here) is aggregated by the
 * shipped correlated-flow definition and listed on the console's Flows page.
 */
public class MeasurementToolsTest {

    /** The monitor's registry port: SendTestData's, fixed in its code. */
    private static final String PORT = "2005";

    @Test
    public void loadedInvocationsAreQueriedBack() throws Exception {
        // A new component id on each run keeps data aggregated in earlier runs out of the sums.
        String component = "C" + System.currentTimeMillis();
        // the shipped definitions: invocations aggregated per component, service and operation (agginvocation)
        IRuleStoreStub rules = aggregate(component + "-aggregate", "invocation");
        try {
            loadAndQuery(component, PORT);
        } finally {
            // Removed even when the query fails, so later tests do not keep aggregating
            // invocations under this rule.
            rules.removeRule("", "main", component + "-aggregate");
        }
    }

    @Test
    public void sentFlowIsListedOnTheFlowsPage() throws Exception {
        // the shipped correlated-flow definition aggregates a flow's events per flow
        aggregate("aggregate-flows", "flow-event");
        // Runs SendTestData in an empty temporary directory; it sends to port 2005, which is the
        // monitor's.
        ToolRunner.run(Files.createTempDirectory("flow").toFile(), null, SendTestData.class.getName());

        String console = Host.start("/ccore") + "/ccore/";
        // Installed before the login request so that its session cookie goes with every
        // page.openStream call.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        HttpURLConnection login = (HttpURLConnection) new URL(console + "Login.jsp").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("username=admin&password=admin123&submit=Login".getBytes(StandardCharsets.UTF_8));
        login.getResponseCode();
        URL page = new URL(console + BusinessAnalysisHostTest.menuItem(console, "Operational Management",
            "Overall Statistics", "Flows"));
        String flows = "";
        // Waits up to 30 s for the aggregated flow to be listed as Success.
        for (long end = System.currentTimeMillis() + 30000; !flows.contains("Success")
            && System.currentTimeMillis() < end; Thread.sleep(1000)) {
            flows = new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(flows + "; log: " + Host.log(), flows.contains("Flow.jsp?tabularView=true")
            && flows.contains("Sample flow") && flows.contains("Success"));
    }

    /** A query config whose QueryList names no time range is read (from and to -1, all the data). */
    @Test
    public void queryConfigWithoutTimeRangeIsRead() throws Exception {
        // Only constructed: the test passes when reading the config does not throw.
        new QueryMeasurementData(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
            new StringReader("<QueryConfig><ComponentList><Component id=\"c\"><QueryList><Query funcType=\"SUM\""
            + " category=\"latency-stats.count\"/></QueryList></Component></ComponentList></QueryConfig>"))),
            "localhost", PORT);
    }

    /** Starts the monitor and stores an Aggregate rule for the given measurement type. */
    private static IRuleStoreStub aggregate(String id, String type) throws Exception {
        Database.assumeConfigured();
        // Set before the monitor starts so that its RMI server listens on the port the tools use.
        Host.systemProperties.setProperty("coreman.rmi.port", PORT);
        IRuleStoreStub rules = RuleStoreStubFactory.getSoapRuleStoreStub(Host.start("/coreman")
            + "/coreman/services/CoremanRuleStore");
        // The rule matches measurements of the given type (IsOfType) and aggregates them
        // (Aggregate).
        rules.storeRule("", "main", com.taldador.coreman.sdk.rule.XmlFactory.buildRule(
            "<prule><id>" + id + "</id><description>a</description><enabled>true</enabled>"
            + "<condition><class><name>com.taldador.coreman.mpr.condition.IsOfType</name><params><param>" + type
            + "</param></params></class></condition><action><class><name>com.taldador.coreman.mpr.action.Aggregate</name>"
            + "<params/></class></action></prule>"));
        return rules;
    }

    /**
     * Sends through LoadMeasurementData 2 calls of 900 ms (service 800 ms, 500 bytes) per service of a (S1, S2)
     * and b (S3); returns the tool's output.
     */
    public static String load(String a, String b, String port) throws Exception {
        File dir = Files.createTempDirectory("measurementtools").toFile();
        File load = new File(dir, "LoadConfig.xml");
        // 1 loop × 2 measurements per service × 1 thread gives 2 calls per service.
        Files.write(load.toPath(), ("<LoadConfig numberOfLoops=\"1\" numMeasurementsPerService=\"2\" userID=\"guest\""
            + " numberOfThreads=\"1\"><ComponentList><Component id=\"" + a + "\"><Services>S1;S2</Services>"
            + "</Component><Component id=\"" + b + "\"><Services>S3</Services></Component></ComponentList>"
            + "<Measurement size=\"500\"><Status value=\"0\"/><AuthenticationStatus value=\"0\"/>"
            + "<AuthorizationStatus value=\"0\"/><ServiceStatus value=\"0\"/><Latency value=\"900\"/>"
            + "<ServiceLatency value=\"800\"/></Measurement></LoadConfig>").getBytes(StandardCharsets.UTF_8));
        // The tool is given the port as its last argument; callers pass the monitor's.
        return ToolRunner.run(dir, null, LoadMeasurementData.class.getName(), "-load_invocation_data",
            load.getPath(), "localhost", port);
    }

    private static void loadAndQuery(String component, String port) throws Exception {
        // two components with different service counts: 2 calls per service, 6 in all
        String sent = load(component + "A", component + "B", port);
        File dir = Files.createTempDirectory("measurementtools").toFile();

        StringBuilder queries = new StringBuilder();
        for (String c : ("latency-stats.count latency-stats.total service-latency-stats.total message-stats.total"
            + " latency-buckets.low_latency service-status-buckets.succeeded"
            + " access-control-buckets.access-control-succeeded").split(" ")) {
            queries.append("<Query funcType=\"SUM\" category=\"").append(c).append("\"/>");
        }
        // Used for both components; it closes the Component element that each caller opens before
        // it.
        String list = "<ConstraintList><Constraint name=\"agginvocation\"/></ConstraintList>"
            + "<QueryList startTime=\"0\" endTime=\"0\">" + queries + "</QueryList></Component>";
        File query = new File(dir, "QueryConfig.xml");
        Files.write(query.toPath(), ("<QueryConfig><ComponentList><Component id=\"" + component + "A\"><ServiceList>"
            + "<Service serviceID=\"S1\"/><Service serviceID=\"S2\"/></ServiceList>" + list
            + "<Component id=\"" + component + "B\"><ServiceList><Service serviceID=\"S3\"/></ServiceList>" + list
            + "</ComponentList></QueryConfig>").getBytes(StandardCharsets.UTF_8));
        // per component: calls, latency total, service latency total, bytes, fast, service successes, access
        // granted (the last printed twice)
        String figures = "agginvocation\t4\t3600\t3200\t2000\t4\t4\t4\t4\n"
            + "agginvocation\t2\t1800\t1600\t1000\t2\t2\t2\t2\n";
        String read = "";
        // Queries again every second for up to 60 s, until the aggregated figures for both
        // components appear together.
        for (long end = System.currentTimeMillis() + 60000; !read.contains(figures) && System.currentTimeMillis() < end;
            Thread.sleep(1000)) {
            read = ToolRunner.run(dir, null, QueryMeasurementData.class.getName(), query.getPath(), "localhost", port);
        }
        // The message carries both tools' output and the host log, for diagnosis.
        assertTrue(sent + read + "; log: " + Host.log(), read.contains(figures));
    }
}
