package com.taldador.webui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldador.coreman.sdk.client.CoremanAdaptorFactory;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;
import com.taldador.coreman.sdk.measurement.XmlFactory;
import com.taldador.coreman.sdk.rule.IRuleStoreStub;
import com.taldador.coreman.sdk.rule.RuleStoreStubFactory;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import testsupport.Database;
import testsupport.Host;
import testsupport.ToolRunner;

/**
 * LoadMeasurementData sends invocations to the monitor's RMI server; QueryMeasurementData reads
 * their count and latency sums back through the RMI query engine.
 */
public class MeasurementToolsTest {

    @Test
    public void loadedInvocationsAreQueriedBack() throws Exception {
        Database.assumeConfigured();
        // the host runs once per JVM: a registry port of its own, unless a test set one before
        String port = Host.systemProperties.getProperty("coreman.rmi.port");
        if (port == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = String.valueOf(s.getLocalPort());
            }
            Host.systemProperties.setProperty("coreman.rmi.port", port);
        }
        String services = Host.start("/coreman") + "/coreman/services/";
        String component = "C" + System.currentTimeMillis();

        // the default invocation definition (component at KEY0, service at KEY1, ...) with the latency at KEY16 (the
        // column of the tool's latency-stats.count category)
        StringBuilder vars = new StringBuilder();
        for (String v : "component-id service-id operation error-message user-id service-name correlation-context".split(" ")) {
            vars.append("<atomicvariabledef><id>").append(v).append("</id><type>string</type></atomicvariabledef>");
        }
        for (String v : "status authentication-status authorization-status service-status latency service-latency size".split(" ")) {
            vars.append("<atomicvariabledef><id>").append(v).append("</id><type>integer</type></atomicvariabledef>");
        }
        ICoremanAdaptor rmi = CoremanAdaptorFactory.getRMIClient("localhost", Integer.parseInt(port));
        rmi.sendMeasurementDefinition("", XmlFactory.buildMeasurementDef(
            "<atomicmeasurementdef><id>invocation</id><description>calls</description><enabled>true</enabled>"
            + "<atomicvariabledefs>" + vars + "</atomicvariabledefs><storage><levels>"
            + "<level><rank>0</rank><ids><id>component-id</id></ids></level>"
            + "<level><rank>1</rank><ids><id>service-id</id></ids></level>"
            + "<level><rank>2</rank><ids><id>operation</id></ids></level>"
            + "<level><rank>3</rank><ids><id>status</id></ids></level>"
            + "<level><rank>4</rank><ids><id>authentication-status</id></ids></level>"
            + "<level><rank>5</rank><ids><id>authorization-status</id></ids></level>"
            + "<level><rank>6</rank><ids><id>service-status</id></ids></level>"
            + "<level><rank>16</rank><ids><id>latency</id></ids></level>"
            + "</levels></storage></atomicmeasurementdef>"));
        IRuleStoreStub rules = RuleStoreStubFactory.getSoapRuleStoreStub(services + "CoremanRuleStore");
        rules.storeRule("", "main", com.taldador.coreman.sdk.rule.XmlFactory.buildRule(
            "<prule><id>" + component + "-persist</id><description>p</description><enabled>true</enabled>"
            + "<condition><class><name>com.taldador.coreman.mpr.condition.IsOfType</name><params><param>invocation"
            + "</param></params></class></condition><action><class><name>com.taldador.coreman.mpr.action.Persist</name>"
            + "<params><param>persisted_store</param></params></class></action></prule>"));
        try {
            loadAndQuery(component, port);
        } finally {
            rules.removeRule("", "main", component + "-persist");
        }
    }

    private static void loadAndQuery(String component, String port) throws Exception {
        File dir = Files.createTempDirectory("measurementtools").toFile();
        File load = new File(dir, "LoadConfig.xml");
        Files.write(load.toPath(), ("<LoadConfig numberOfLoops=\"1\" numMeasurementsPerService=\"2\" userID=\"guest\""
            + " numberOfThreads=\"1\"><ComponentList><Component id=\"" + component + "\"><Services>S1;S2</Services>"
            + "</Component></ComponentList><Measurement size=\"500\"><Status value=\"0\"/>"
            + "<AuthenticationStatus value=\"0\"/><AuthorizationStatus value=\"0\"/><ServiceStatus value=\"0\"/>"
            + "<Latency value=\"900\"/><ServiceLatency value=\"800\"/></Measurement></LoadConfig>")
            .getBytes(StandardCharsets.UTF_8));
        String sent = ToolRunner.run(dir, null, LoadMeasurementData.class.getName(), "-load_invocation_data",
            load.getPath(), "localhost", port);

        StringBuilder queries = new StringBuilder();
        for (String f : "COUNT SUM MIN MAX COUNT COUNT COUNT".split(" ")) {
            queries.append("<Query funcType=\"").append(f).append("\" category=\"latency-stats.count\"/>");
        }
        File query = new File(dir, "QueryConfig.xml");
        Files.write(query.toPath(), ("<QueryConfig><ComponentList><Component id=\"" + component + "\">"
            + "<ServiceList><Service serviceID=\"S1\"/></ServiceList>"
            + "<ConstraintList><Constraint name=\"invocation\"/></ConstraintList>"
            + "<QueryList startTime=\"0\" endTime=\"0\">" + queries + "</QueryList></Component></ComponentList>"
            + "</QueryConfig>").getBytes(StandardCharsets.UTF_8));
        // two calls of 900 ms on S1 (each stored once per rule that persists invocations: other tests may have
        // left one): count, sum, min, max
        Pattern twoCalls = Pattern.compile("invocation\t(\\d*[02468])\t(\\d+)\t900\t900\t\\1\t\\1\t\\1\t\\1\n");
        String read = "";
        Matcher row = twoCalls.matcher(read);
        for (long end = System.currentTimeMillis() + 60000; !row.find() && System.currentTimeMillis() < end; Thread.sleep(1000)) {
            read = ToolRunner.run(dir, null, QueryMeasurementData.class.getName(), query.getPath(), "localhost", port);
            row = twoCalls.matcher(read);
        }
        assertTrue(sent + read + "; log: " + Host.log(), twoCalls.matcher(read).find());
        assertEquals(read, 900 * Long.parseLong(row.group(1)), Long.parseLong(row.group(2)));
    }
}
