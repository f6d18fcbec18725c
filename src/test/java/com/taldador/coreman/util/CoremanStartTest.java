/*
 * Starts the monitor web app on a free RMI port and defines, through the RMI client, a per-run
 * atomic measurement type and an aggregation of it. It then stores persist, aggregate, alarm and
 * invocation rules through the SOAP rule store. Next it sends one agent invocation and three
 * calls, two over SOAP and one over RMI. Four query views are polled once a second for up to a
 * minute until every expectation holds, and the final assertions report whichever did not, with
 * the host's log attached.
 */
package com.taldador.coreman.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldador.coreman.sdk.client.CoremanAdaptorFactory;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AggregatedStatistic;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.IntStatistic;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.Statistic;
import com.taldador.coreman.sdk.measurement.XmlFactory;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.coreman.sdk.query.QueryStubFactory;
import com.taldador.coreman.sdk.query.ViewCondition;
import com.taldador.coreman.sdk.rule.IRuleStoreStub;
import com.taldador.coreman.sdk.rule.RuleStoreStubFactory;

import com.taldador.policysteps.CoremanClient;

import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.Test;

import testsupport.Database;
import testsupport.Host;

/**
 * The monitor as its web app starts it: definitions, rules and measurements go in through the
 * SDK's RMI and SOAP clients; the measurements come back through the query client, aggregated, and a
 * latency above the rule's threshold comes back as an alarm. The alarm and invocation definitions are the
 * web app's defaults, loaded at start; an invocation comes in as an agent sends it.
 */
public class CoremanStartTest {

    /**
     * Builds one enabled prule element whose description repeats its id; each extra argument
     * becomes its own param element, in order, and no arguments give an empty params element.
     */
    private static String rule(String id, String condition, String action, String... params) {
        StringBuilder p = new StringBuilder();
        for (String param : params) {
            p.append("<param>").append(param).append("</param>");
        }
        return "<prule><id>" + id + "</id><description>" + id + "</description><enabled>true</enabled>"
            + "<condition>" + condition + "</condition>"
            + "<action><class><name>" + action + "</name><params>" + p + "</params></class></action></prule>";
    }

    /**
     * A condition element naming the IsOfType class with the given type as its single param, used
     * both alone and as the left side of the slow-call AND.
     */
    private static String isOfType(String type) {
        return "<class><name>com.taldador.coreman.mpr.condition.IsOfType</name><params><param>" + type
            + "</param></params></class>";
    }

    /** The latency total of the (one) aggregation of the three calls, -1 if there is none. */
    private static long latencyTotal(IQueryResult result) {
        // The loop returns on its first element, so only the first aggregation is read; the cast
        // assumes latency-stats holds an integer statistic, as the aggregated definition declares.
        for (AggregatedMeasurement m : result.getAggregatedMeasurements()) {
            Statistic statistic = ((AggregatedStatistic) m.getVariable("latency-stats")).getStatistic();
            return ((IntStatistic) statistic).getTotal();
        }
        // -1 can never equal the expected 560, so an empty result keeps the polling loop going.
        return -1;
    }

    /**
     * String.valueOf turns a null alarm-type value into "null" instead of throwing, so such an
     * alarm simply does not match.
     */
    private static boolean raised(IQueryResult alarms, String alarmType) {
        for (AtomicMeasurement alarm : alarms.getAtomicMeasurements()) {
            if (alarmType.equals(String.valueOf(((AtomicVariable) alarm.getVariable("alarm-type")).getValue()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void measurementsAreStoredAggregatedQueriedAndAlarmed() throws Exception {
        Database.assumeConfigured();
        String port;
        // Port 0 lets the operating system pick an unused port; the socket is closed at once so
        // the port is free again when the app opens its registry there.
        try (ServerSocket free = new ServerSocket(0)) { // a registry of its own: other hosts may hold 2977
            port = String.valueOf(free.getLocalPort());
        }
        // Set before Host.start; the RMI client below and the agent's map both connect to this
        // same port.
        Host.systemProperties.setProperty("coreman.rmi.port", port);
        String services = Host.start("/coreman") + "/coreman/services/";
        // The time suffix makes the type unique per run, so the queries below see only this run's
        // measurements and alarms.
        String type = "t-inv-" + System.currentTimeMillis();

        ICoremanAdaptor client = CoremanAdaptorFactory.getSoapClient(services + "CoremanMeasurementClient");
        // the definitions go through RMI: the SOAP beans carry no enabled flag
        ICoremanAdaptor rmi = CoremanAdaptorFactory.getRMIClient("localhost", Integer.parseInt(port));
        // Two variables, service-id as a string and latency as an integer, with one storage level
        // keyed by service-id.
        rmi.sendMeasurementDefinition("", XmlFactory.buildMeasurementDef(
            "<atomicmeasurementdef><id>" + type + "</id><description>calls</description><enabled>true</enabled>"
            + "<atomicvariabledefs><atomicvariabledef><id>service-id</id><type>string</type></atomicvariabledef>"
            + "<atomicvariabledef><id>latency</id><type>integer</type></atomicvariabledef></atomicvariabledefs>"
            + "<storage><levels><level><rank>1</rank><ids><id>service-id</id></ids></level></levels></storage>"
            + "</atomicmeasurementdef>"));
        // Aggregates the atomic type by service-id with a constant maturity of 0, keeping integer
        // statistics of latency under the name latency-stats that latencyTotal reads.
        rmi.sendMeasurementDefinition("", XmlFactory.buildMeasurementDef(
            "<aggregatedmeasurementdef><id>" + type + "-agg</id><description>calls</description><enabled>true</enabled>"
            + "<atm-id>" + type + "</atm-id><atv-ids><atv-id>service-id</atv-id></atv-ids>"
            + "<maturity><constant>0</constant></maturity>"
            + "<aggregatedvariabledefs><aggregatedvariabledef><id>latency-stats</id><type>integer</type>"
            + "<atv-id>latency</atv-id><statistics><condition><variable><name>latency</name></variable></condition>"
            + "</statistics></aggregatedvariabledef></aggregatedvariabledefs>"
            + "<storage><levels><level><rank>1</rank><ids><id>service-id</id></ids></level></levels></storage>"
            + "</aggregatedmeasurementdef>"));

        IRuleStoreStub rules = RuleStoreStubFactory.getSoapRuleStoreStub(services + "CoremanRuleStore");
        rules.storeRule("", "main", com.taldador.coreman.sdk.rule.XmlFactory.buildRule(rule(type + "-persist",
            isOfType(type), "com.taldador.coreman.mpr.action.Persist", "persisted_store")));
        rules.storeRule("", "main", com.taldador.coreman.sdk.rule.XmlFactory.buildRule(rule(type + "-aggregate",
            isOfType(type), "com.taldador.coreman.mpr.action.Aggregate")));
        // Matches this run's type only where latency > 100 (written &gt; inside the XML); of the
        // latencies 20, 40 and 500 only the last qualifies, so exactly one alarm is expected.
        rules.storeRule("", "main", com.taldador.coreman.sdk.rule.XmlFactory.buildRule(rule(type + "-slow",
            "<binaryoperation><operator>AND</operator><left>" + isOfType(type) + "</left><right><binaryoperation>"
            + "<operator>&gt;</operator><left><variable><name>latency</name></variable></left>"
            + "<right><constant>100</constant></right></binaryoperation></right></binaryoperation>",
            "com.taldador.coreman.alarm.AlarmAction", type + "-slow", "1")));
        // Stored in the alarm rule set, not main: it keeps measurements of type alarm in
        // alarm_store so that the alarm query can return them.
        rules.storeRule("", "alarm", com.taldador.coreman.sdk.rule.XmlFactory.buildRule(rule(type + "-keep",
            isOfType("alarm"), "com.taldador.coreman.alarm.PersistMeasurementAction", "alarm_store")));

        // an agent's invocation (policysteps client over RMI) is stored under the default definition
        rules.storeRule("", "main", com.taldador.coreman.sdk.rule.XmlFactory.buildRule(rule(type + "-inv",
            isOfType("invocation"), "com.taldador.coreman.mpr.action.Persist", "memory")));
        HashMap<String, String> agent = new HashMap<String, String>();
        agent.put("taldador.monitor.type", "rmi");
        agent.put("taldador.monitor.rmi.host", "localhost");
        agent.put("taldador.monitor.rmi.port", port);
        // Passes the run's type, which the invocations view below filters on, so only this
        // invocation matches.
        new CoremanClient(agent).sendInvocationMeasurement("S1", "ctx", 30, 0, type);
        QueryBeanView invocations = new QueryBeanView("invocation");
        invocations.addCondition(new ViewCondition(0, type));

        Measurement[] calls = new Measurement[3];
        // All three calls share service S1 and fall into one aggregation, whose latency total is
        // 20 + 40 + 500 = 560.
        int[] latencies = {20, 40, 500};
        for (int i = 0; i < calls.length; i++) {
            AtomicMeasurement m = new AtomicMeasurement(type);
            m.setDefinitionId(type);
            m.setTimeStamp(System.currentTimeMillis());
            m.addVariable(new AtomicVariable("service-id", "S1"));
            m.addVariable(new AtomicVariable("latency", Integer.valueOf(latencies[i])));
            calls[i] = m;
        }
        // The first two calls go in one SOAP batch and the third over RMI, so both send paths must
        // reach the same aggregation for the total to reach 560.
        client.sendMeasurement("", new Measurement[] {calls[0], calls[1]});
        rmi.sendMeasurement("", calls[2]);

        IQueryStub query = QueryStubFactory.getSoapQueryStub(services + "CoremanMeasurementQuery");
        IQueryResult stored = null;
        IQueryResult aggregated = null;
        IQueryResult alarms = null;
        IQueryResult invoked = null;
        QueryBeanView slowAlarms = new QueryBeanView("alarm");
        slowAlarms.addCondition(new ViewCondition(1, type + "-slow")); // the default alarm definition's level 1
        // The loop's update step is the one-second sleep; each pass registers the four views
        // afresh and takes snapshots of at most 100 entries.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(1000)) {
            stored = query.getSnapShot("", "GENERIC_QUERY_BEAN",
                query.registerView("GENERIC_QUERY_BEAN", new QueryBeanView(type)), "", 100);
            aggregated = query.getSnapShot("", "GENERIC_QUERY_BEAN",
                query.registerView("GENERIC_QUERY_BEAN", new QueryBeanView(type + "-agg")), "", 100);
            alarms = query.getSnapShot("", "ALARMS_QUERY_BEAN",
                query.registerView("ALARMS_QUERY_BEAN", slowAlarms), "", 100);
            invoked = query.getSnapShot("", "GENERIC_QUERY_BEAN",
                query.registerView("GENERIC_QUERY_BEAN", invocations), "", 100);
            // Leaves early only when all four expectations hold; on timeout the last snapshots
            // fall through to the assertions, which name the failing one.
            if (invoked.getAtomicMeasurements().length > 0 && stored.getAtomicMeasurements().length == 3
                && latencyTotal(aggregated) == 560
                && raised(alarms, type + "-slow")) {
                break;
            }
        }
        assertEquals("stored; log: " + Host.log(), 3, stored.getAtomicMeasurements().length);
        assertEquals("aggregated; log: " + Host.log(), 560, latencyTotal(aggregated));
        assertTrue("alarm; log: " + Host.log(), raised(alarms, type + "-slow"));
        assertTrue("agent's invocation; log: " + Host.log(), invoked.getAtomicMeasurements().length > 0);
    }
}
