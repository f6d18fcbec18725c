/*
 * Builds one rule with a derived number parameter (quantity times price), a greater-than filter
 * and a recording action, then streams a three-order log through a SaxMapper driven by the
 * executor's tag trackers. It checks which values reached the action and the executor's read,
 * processed, filtered and ignored counts. A second test puts an executor with an overridden
 * processDataElement straight into a RuleEngine's private executor map, and samples the engine's
 * status from inside a run and after it. Both tests start from the same Settings, with SAX parsing
 * on, and the static ROWS list is the state shared between the executor and the test.
 */
package com.taldador.ccore.rules.engine;

import testsupport.Settings;
import static org.junit.Assert.assertEquals;

import com.taldador.ccore.rules.IAction;
import com.taldador.ccore.rules.data.ActionDataParam;
import com.taldador.ccore.rules.data.DataTypes;
import com.taldador.ccore.rules.data.ResultStatistics;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.rules.expression.BooleanExpression;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * A business rule built as the console's rule pages build it, run by the rule engine's SAX path
 * (the rule's tag trackers merged into one network, a message log document streamed through the
 * SaxMapper) and handed to its action.
 */
public class RuleExecutorTest {

    /** Rows the action received, shared because the executor creates the action by class name. */
    static final List ROWS = new ArrayList();

    /**
     * Only addDataElement and performAction leave a trace; every other IAction call is accepted
     * and ignored, so ROWS shows just the values delivered and whether the action was performed.
     */
    public static class RecordingAction implements IAction {
        public void setRule(Rule rule) {
        }

        public void setMetaData(List metaParams) {
        }

        public void setOutputDirectory(String outputDirectory) {
        }

        public void addDataElement(List rowElement) {
            // Keeps only the first column, which is enough because the rule has a single action
            // param; for the passing order this is 3 * 50, seen by the test as the Double 150.0.
            ROWS.add(((ActionDataParam) rowElement.get(0)).getParamValue());
        }

        public void performAction(Date startDate, Date endDate) {
            // Appended after the data rows, so its place in ROWS shows that the action was
            // performed after the row was delivered.
            ROWS.add("performed");
        }

        public String getDisplayName() {
            return "recording";
        }
    }

    @Test
    public void ruleParamsAreEvaluatedOnStreamedLogAndFiltered() throws Exception {
        initConfig();
        // ROWS is static and outlives each test, so it must be emptied before the rows are
        // counted.
        ROWS.clear();

        Rule rule = new Rule();
        rule.setName("bigOrders");
        rule.setDocTypes(new String[] {"o:Order"});
        ((Element) rule.getNameSpaceNode()).setAttribute("xmlns:o", "urn:orders");
        // total is a NUMBER computed from the order's Qty and Price children: 3 * 50 = 150 for the
        // first order and 1 * 20 = 20 for the second.
        rule.addParam(new RuleParam("total", DataTypes.typeAsString(DataTypes.NUMBER),
                "${o:Qty} * ${o:Price}"));
        // Keeps a row only when total > 100: 150 passes and 20 is filtered.
        BooleanExpression filter = new BooleanExpression();
        filter.setLHSExpression("${total}");
        filter.setComparator(BooleanExpression.GT);
        filter.setRHSExpression("100");
        rule.setConditionTree(filter);
        rule.setActionClassName(RecordingAction.class.getName());
        // The action column is named total and points at the rule param total, so the action
        // receives the computed value rather than a raw element.
        RuleActionParam actionParam = new RuleActionParam();
        actionParam.setName("total");
        actionParam.setOperationParamType(RuleActionParam.typeAsString(1));
        actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.NUMBER));
        actionParam.setOperationParam("total");
        rule.addActionParam(actionParam);

        RuleExecutor executor = new RuleExecutor(rule, "results");
        // The executor's trackers are merged into an empty root, as they would be alongside other
        // rules, and the mapper dispatches parsed elements only through that root.
        TagTracker root = new TagTracker();
        root.mergeTrackers(executor.getTagTrackerTree());
        SaxMapper mapper = new SaxMapper();
        mapper.setTagTrackerNetwork(root);

        // The orders sit two levels below the log's root; the third has no Price, so its total
        // cannot be computed.
        String log = "<log xmlns:o='urn:orders'><batch>"
                + "<o:Order><o:Qty>3</o:Qty><o:Price>50</o:Price></o:Order>"
                + "<o:Order><o:Qty>1</o:Qty><o:Price>20</o:Price></o:Order>"
                + "<o:Order><o:Qty>2</o:Qty></o:Order>"
                + "</batch></log>";
        // The run is bracketed: startProcess before the stream is parsed and endProcess, here with
        // null dates, after it.
        executor.startProcess();
        mapper.fromXML(new ByteArrayInputStream(log.getBytes("UTF-8")), "client", "service");
        executor.endProcess(null, null);

        // 3 x 50 passes the filter, 1 x 20 is filtered out, the order without a price is ignored
        assertEquals(2, ROWS.size());
        assertEquals(new Double(150.0), ROWS.get(0));
        assertEquals("performed", ROWS.get(1));
        // The counts balance: 3 read = 1 processed + 1 filtered + 1 ignored.
        ResultStatistics stats = executor.getStatistics();
        assertEquals(3, stats.getReadCount());
        assertEquals(1, stats.getProcessedCount());
        assertEquals(1, stats.getFilteredCount());
        assertEquals(1, stats.getIgnoredCount());
    }

    /** A status page reading the loaded rules while a rule runs: the run keeps the engine until it ends. */
    @Test
    public void engineStaysProcessingWhileAnAccessorReadsIt() throws Exception {
        initConfig();
        final RuleEngine engine = new RuleEngine("statusTest");
        final List seen = new ArrayList();
        Rule rule = new Rule();
        rule.setName("orders");
        rule.setDocTypes(new String[] {"o:Order"});
        rule.setActionClassName(RecordingAction.class.getName());
        // The override keeps the data away from any action; it reads the engine during the run,
        // listing the loaded rules first and then recording the status.
        RuleExecutor executor = new RuleExecutor(rule, "results") {
            public void processDataElement(Map valueMap) {
                engine.getLoadedRuleNames();
                seen.add(engine.getStatus());
            }
        };
        // Registered through reflection under the rule's name, so processData finds the executor
        // without any rule being loaded from files.
        Field rules = RuleEngine.class.getDeclaredField("mRuleExecMap");
        rules.setAccessible(true);
        ((Map) rules.get(engine)).put("orders", executor);

        // One o:Order with an empty value map: the status is PROCESSING while the executor runs
        // and IDLE again once processData has returned.
        engine.processData("o:Order", Collections.EMPTY_MAP);
        assertEquals("[PROCESSING]", seen.toString());
        assertEquals("IDLE", engine.getStatus());
    }

    private static void initConfig() throws Exception {
        // Rule engine settings: working directory, date pattern and SAX parsing switched on, which
        // matches the streamed path the first test drives.
        Settings.initialize("<config><ruleEngine><directory>engine</directory><datePattern>yyyy-MM-dd</datePattern>"
                + "<saxParsing>true</saxParsing></ruleEngine></config>");
    }
}
