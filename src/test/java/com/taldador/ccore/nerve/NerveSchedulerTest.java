/*
 * Tests NerveScheduler and the rule beans against a real database. Each database test reloads it,
 * builds the console configuration in a temporary home through a proxy ServletContext
 * (initConfig), opens the "UI Pool" pool from the JDBC_URL, JDBC_USER and JDBC_PASSWORD
 * environment variables, and loads the rule resources. logOrders writes two orders into the
 * message logs and saveRule stores rules. Results are then polled through RuleEngineConfig,
 * because scheduled runs happen on other threads or in a child JVM. config supplies the XML for
 * both the console home and the command-line home; only the start hour and the interval differ.
 */
package com.taldador.ccore.nerve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldador.ccore.nerve.actions.HTMLTable;
import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.rules.data.DataTypes;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.rules.expression.BooleanExpression;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.db.logs.MessageLogsTable;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.w3c.dom.Element;

import testsupport.Database;

/**
 * A business rule saved as the rule pages save it, scheduled through NerveScheduler: the rule
 * engine runs it over the message logs of the database, and its HTML table action writes the
 * rows that pass the rule's filter into the rule's results.
 */
public class NerveSchedulerTest {

    /**
     * Web app directory whose files the proxy context serves as resources.
     */
    private static final File WEB_APP = new File("webapps/console");

    @Test
    public void scheduledRuleRunsOverMessageLogsAndWritesTable() throws Exception {
        // Starts from a reloaded database, so the rows in the table come from this test's
        // logOrders.
        Database.reload();
        // Initialises ServerConfig from the proxy context and returns that context for
        // initResources.
        ServletContext context = initConfig();
        Properties pool = new Properties();
        pool.setProperty("url", System.getenv("JDBC_URL"));
        pool.setProperty("driver", "org.mariadb.jdbc.Driver");
        pool.setProperty("user", System.getenv("JDBC_USER"));
        pool.setProperty("password", System.getenv("JDBC_PASSWORD"));
        // MessageLogsTable in logOrders is opened on this same pool name.
        DBContextFactory.createContextPool("UI Pool", pool);

        // the console's rule resources, as its start copies them into the resource store
        RuleEngineConfig.initResources(context);

        // The orders are logged and the rule saved before scheduling, so the first run already
        // sees both.
        logOrders();

        saveRule("bigOrders", BooleanExpression.GT);

        // The first run starts now and the next one an hour later (3600000 ms), so only the first
        // run can fall inside the polling window.
        NerveScheduler.scheduleRules("nerveReportsScheduler", new String[] {"bigOrders.xml"}, null,
                new Date(), 3600000L, null);

        String table = null;
        // Polls up to 100 times, 200 ms apart, about 20 seconds, for the latest result page.
        for (int i = 0; i < 100 && table == null; i++) {
            Thread.sleep(200);
            if (RuleEngineConfig.resourceExists("results/bigOrders/current.html")) {
                InputStream in = RuleEngineConfig.getResourceInputStream("results/bigOrders/current.html");
                table = new String(in.readAllBytes(), "UTF-8");
            }
        }
        assertTrue("no result table was written", table != null);
        // The column name given in saveRule.
        assertTrue(table, table.contains("Order total"));
        // 3 x 50 passes the rule's filter, 1 x 20 does not
        assertTrue(table, table.contains("<td>150.0</td>"));
        // Its absence shows that the filter drops rows, not only that the passing one is present.
        // 1 x 20 = 20 does not exceed 100.
        assertTrue(table, !table.contains("<td>20.0</td>"));
    }

    @Test
    public void exceptionHandlerBeanSavesListsAndDeletesRuleAsThePagesCallIt() throws Exception {
        Database.reload();
        ServletContext context = initConfig();
        Properties pool = new Properties();
        pool.setProperty("url", System.getenv("JDBC_URL"));
        pool.setProperty("driver", "org.mariadb.jdbc.Driver");
        pool.setProperty("user", System.getenv("JDBC_USER"));
        pool.setProperty("password", System.getenv("JDBC_PASSWORD"));
        DBContextFactory.createContextPool("UI Pool", pool);
        RuleEngineConfig.initResources(context);
        // Backs the proxy session. putValue stores, getValue reads, and every other method returns
        // null, so values put by the bean are there for later lookups.
        final Map values = new HashMap();
        HttpSession session = (HttpSession) Proxy.newProxyInstance(
                NerveSchedulerTest.class.getClassLoader(), new Class[] {HttpSession.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        if (m.getName().equals("putValue")) {
                            return values.put(args[0], args[1]);
                        }
                        return m.getName().equals("getValue") ? values.get(args[0]) : null;
                    }
                });

        // ExpHandlerMain.jsp starts a rule, ExpHandlerSave.jsp saves it, ListExpHandlers.jsp lists
        // and deletes it, each through the session's handler bean
        ExceptionHandlerBean bean = ExceptionHandlerBean.getSessionInstance(session);
        // The rule is started through bean, as the first page would start it.
        Rule rule = bean.newRule();
        rule.setName("lateOrders");
        rule.setDocTypes(new String[] {"o:Order"});
        rule.setActionClassName(HTMLTable.class.getName());
        // Saved through a fresh session lookup, as a separate page would do it. The rule begun
        // through bean must therefore be found through the session.
        ExceptionHandlerBean.getSessionInstance(session).saveRule();
        // Cleared before the checks, so they read the saved rule back rather than the one held in
        // memory.
        bean.clearRule();

        bean = ExceptionHandlerBean.getSessionInstance(session);
        assertTrue(Arrays.asList(bean.getExistingRuleNames()).contains("lateOrders"));
        // The bean saves under exceptions/, not rules/ as saveRule below does.
        assertTrue(RuleEngineConfig.resourceExists("exceptions/lateOrders.xml"));
        assertEquals("lateOrders", bean.loadRule("lateOrders").getName());
        // deleteRules reports success; the listing afterwards confirms the name is gone.
        assertTrue(bean.deleteRules(new String[] {"lateOrders"}));
        assertTrue(!Arrays.asList(bean.getExistingRuleNames()).contains("lateOrders"));
    }

    /** The command line reads the settings of the home that -Dcom.taldador.ccorehome names. */
    @Test
    public void commandLineReadsTheHomeItsUsageNames() throws Exception {
        // The home's config.xml names only a rules directory, and that directory is never created,
        // so main prints the no-rules message checked below.
        File home = Files.createTempDirectory("nerve").toFile();
        File rules = new File(home, "myrules");
        Files.write(new File(home, "config.xml").toPath(),
                ("<config><nerve><rules><directory>" + rules + "</directory></rules></nerve></config>").getBytes("UTF-8"));
        System.setProperty("com.taldador.ccorehome", home.getPath());
        // System.out is swapped to capture what main prints and restored in finally, even if main
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            NerveScheduler.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("No Rules found in rules directory : " + rules));
    }

    /**
     * The command line, on a home like the console's, creates the console's pool from it, runs
     * the console's saved rules that its rules folder names at its schedule and keeps running;
     * each run writes its own report.
     */
    @Test
    public void commandLineRunsTheConsolesSavedRulesAtItsSchedule() throws Exception {
        Database.reload();
        initConfig();
        Properties pool = new Properties();
        pool.setProperty("url", System.getenv("JDBC_URL"));
        pool.setProperty("driver", "org.mariadb.jdbc.Driver");
        pool.setProperty("user", System.getenv("JDBC_USER"));
        pool.setProperty("password", System.getenv("JDBC_PASSWORD"));
        DBContextFactory.createContextPool("UI Pool", pool);
        logOrders();
        // Same orders, opposite filters: bigOrders keeps totals above 100 (150) and smallOrders
        // totals of 100 or less (20).
        saveRule("bigOrders", BooleanExpression.GT);
        saveRule("smallOrders", BooleanExpression.LTE);

        // Working directory of the child JVM. It holds home/config.xml and a rules folder of empty
        // files whose names pick the saved rules to run.
        File dir = Files.createTempDirectory("nerve").toFile();
        new File(dir, "home").mkdir();
        // A 6000 ms interval lets three runs fit inside the 30-second polling window below.
        Files.write(new File(dir, "home/config.xml").toPath(), config("-1", "6000").getBytes("UTF-8"));
        new File(dir, "rules").mkdir();
        new File(dir, "rules/bigOrders.xml").createNewFile();
        new File(dir, "rules/smallOrders.xml").createNewFile();
        // A separate JVM with the same class path and its home set by -Dcom.taldador.ccorehome,
        // run with the argument logs. Its working directory is dir, so relative paths resolve
        // there. Output and errors go to out.txt.
        Process tool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), "-Dcom.taldador.ccorehome=" + new File(dir, "home"),
                NerveScheduler.class.getName(), "logs").directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, "out.txt")).start();
        try {
            String[] reports = new String[0];
            // Up to 150 polls, 200 ms apart, about 30 seconds, until the bigOrders results hold at
            // least three names.
            for (int i = 0; i < 150 && reports.length < 3; i++) {
                Thread.sleep(200);
                reports = RuleEngineConfig.listChildBaseNames("results/bigOrders");
            }
            String out = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), "UTF-8");
            assertTrue(out, out.contains("INFO: Scheduling the first run at"));
            // isAlive shows that the tool keeps running after its runs rather than exiting.
            assertTrue(out + Arrays.asList(reports), reports.length >= 3 && tool.isAlive());
            // the first run reads the orders logged before it, the next ones none
            int withOrder = 0;
            for (int i = 0; i < reports.length; i++) {
                // current.html is skipped so that each dated report counts once. Only the first
                // run saw the orders logged a minute earlier, so exactly one report has the 150
                // row.
                if (!reports[i].equals("current.html") && report("bigOrders", reports[i]).contains("<td>150.0</td>")) {
                    withOrder++;
                }
            }
            assertEquals(Arrays.asList(reports).toString(), 1, withOrder);
            String[] small = RuleEngineConfig.listChildBaseNames("results/smallOrders");
            // Two reports show that the second rule named in the rules folder is run on the same
            // schedule.
            assertTrue(Arrays.asList(small).toString(), small.length >= 2);
        } finally {
            // In finally, so the child JVM never outlives the test.
            tool.destroy();
        }
    }

    private static String report(String rule, String name) throws Exception {
        InputStream in = RuleEngineConfig.getResourceInputStream("results/" + rule + "/" + name);
        return new String(in.readAllBytes(), "UTF-8");
    }

    /** Two orders in the message logs, a minute old: 3 x 50 and 1 x 20. */
    private static void logOrders() throws Exception {
        // Both entries are dated 60000 ms back, one minute before the test.
        MessageLogsTable logs = new MessageLogsTable("UI Pool");
        Date before = new Date(System.currentTimeMillis() - 60000);
        logs.addMessageLog("orders", before, "m1", "c1", "text/xml", "client", "service", 1, 1, "gateway1", "request",
                order(3, 50).getBytes("UTF-8"));
        logs.addMessageLog("orders", before, "m2", "c2", "text/xml", "client", "service", 1, 1, "gateway1", "request",
                order(1, 20).getBytes("UTF-8"));
    }

    /** A rule saved as the rule pages save it: the orders whose total compares with 100, as an HTML table. */
    private static void saveRule(String name, int comparator) throws Exception {
        // Builds the rule in memory and saves it to rules/<name>.xml.
        Rule rule = new Rule();
        rule.setName(name);
        rule.setDocTypes(new String[] {"o:Order"});
        ((Element) rule.getNameSpaceNode()).setAttribute("xmlns:o", "urn:orders");
        // Derived value: for order(3, 50) total is 3 * 50 = 150, and for order(1, 20) it is 20.
        rule.addParam(new RuleParam("total", DataTypes.typeAsString(DataTypes.NUMBER), "${o:Qty} * ${o:Price}"));
        BooleanExpression filter = new BooleanExpression();
        filter.setLHSExpression("${total}");
        // With GT, 150 > 100 passes and 20 does not. With LTE it is the other way round.
        filter.setComparator(comparator);
        filter.setRHSExpression("100");
        rule.setConditionTree(filter);
        rule.setActionClassName(HTMLTable.class.getName());
        RuleActionParam column = new RuleActionParam();
        column.setName("Order total");
        column.setOperationParamType(RuleActionParam.typeAsString(1));
        column.setOperationParamDataType(DataTypes.typeAsString(DataTypes.NUMBER));
        // The table column shows the derived total parameter.
        column.setOperationParam("total");
        rule.addActionParam(column);
        rule.saveRule("rules/" + name + ".xml");
    }

    /**
     * Builds a SOAP envelope with one o:Order. For example, order(3, 50) gives Qty 3 and Price 50.
     */
    private static String order(int qty, int price) {
        return "<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>"
                + "<o:Order xmlns:o='urn:orders'><o:Qty>" + qty + "</o:Qty><o:Price>" + price + "</o:Price></o:Order>"
                + "</soap:Body></soap:Envelope>";
    }

    private static ServletContext initConfig() throws Exception {
        // Canonical path, so component.home names the real directory.
        File home = Files.createTempDirectory("console").toFile().getCanonicalFile();
        OutputStream out = new FileOutputStream(new File(home, "config.xml"));
        // Start hour 0 and an interval of one day (86400000 ms).
        out.write(config("0", "86400000").getBytes("UTF-8"));
        out.close();
        // Backslashes become forward slashes because properties text treats a backslash as an
        // escape.
        final String properties = "component.home=" + home.getPath().replace('\\', '/') + "\n";
        ServletContext context = (ServletContext) Proxy.newProxyInstance(
                NerveSchedulerTest.class.getClassLoader(), new Class[] {ServletContext.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
                        // Only this properties file is served from memory. Other paths are looked
                        // up under WEB_APP.
                        if (m.getName().equals("getResourceAsStream")
                                && "/WEB-INF/confluent.properties".equals(args[0])) {
                            // ISO-8859-1 is the charset Properties.load reads from a byte stream.
                            return new ByteArrayInputStream(properties.getBytes("ISO-8859-1"));
                        }
                        File file = new File(WEB_APP, (String) args[0]);
                        if (m.getName().equals("getResourceAsStream")) {
                            return file.isFile() ? new FileInputStream(file) : null;
                        }
                        // Lists a directory's direct children; directory entries end in "/", so
                        // "/WEB-INF/" plus a child folder rules gives "/WEB-INF/rules/".
                        if (m.getName().equals("getResourcePaths") && file.isDirectory()) {
                            Set paths = new HashSet();
                            File[] children = file.listFiles();
                            for (int i = 0; i < children.length; i++) {
                                paths.add(args[0] + children[i].getName() + (children[i].isDirectory() ? "/" : ""));
                            }
                            return paths;
                        }
                        // Any other method, or a path that does not exist, gets null.
                        return null;
                    }
                });
        System.setProperty("OracleLocalizer.Implementation", "GDK");
        ServerConfig.getInstance().initialize(context);
        return context;
    }

    /** The console's settings the rule engine reads, with the scheduler's start hour and interval. */
    private static String config(String startHour, String interval) {
        // One repository block, used twice: at the top level and inside ruleEngine.
        String repository = "<repository><url>" + System.getenv("JDBC_URL")
                + "</url><driver>org.mariadb.jdbc.Driver</driver><userid>" + System.getenv("JDBC_USER")
                + "</userid><password>" + System.getenv("JDBC_PASSWORD") + "</password><maxConnections>5"
                + "</maxConnections><maxConnectionTime>30</maxConnectionTime><idleConnectionTime>300"
                + "</idleConnectionTime></repository>";
        return "<config>" + repository + "<ruleEngine><directory>engine</directory><saxParsing>true</saxParsing>"
                + "<datePattern>yyyy-MM-dd HH:mm:ss</datePattern>" + repository + "</ruleEngine>"
                + "<nerve><nerveData><directory>data</directory></nerveData><rules><directory>rules</directory></rules>"
                + "<exceptions><directory>exceptions</directory></exceptions><results><directory>results</directory>"
                + "</results><schemas><directory>schemas</directory></schemas><schedule><startHour>" + startHour
                + "</startHour><interval>" + interval + "</interval></schedule><parseInteger>false</parseInteger>"
                + "<showSeparatorAlways>false</showSeparatorAlways><axFractionDigits>2</axFractionDigits></nerve>"
                + "<topMenuItems><businessAnalysis><enabled>true</enabled></businessAnalysis></topMenuItems>"
                + "</config>";
    }
}
