/*
 * Drives the business analysis console end to end over HTTP, against a host started once for the
 * class. The class setup reroutes the gateway's policy set to a local back end, posts five orders
 * through the gateway, logs in as the administrator and adds a document type made from an order.
 * Each test builds rules or alert rules through the multi-step builder pages with buildRule, fires
 * or schedules them using the times the trigger pages fill in, and polls for results with waitFor.
 * Every page call goes through get, post or open, which resolve paths against the static console
 * address and share the default cookie handler, so the setup must run first to hold the logged-in
 * session. menuItem walks the menu as a user would, while receiveMail, a local HTTP service and a
 * trap listener collect what the alerts send.
 */
package com.taldador.webui.uibeans.bizcockpit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.taldador.ccore.notification.WhTrapReceiver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.Database;
import testsupport.Host;
import uk.co.westhawk.snmp.stack.DefaultTrapContext;

/**
 * The console's business analysis pages in the servlet host, as a user follows them: five orders
 * go through the gateway (region/amount EAST 10, EAST 15, WEST 7, WEST 20, NORTH 3), a document
 * type is made from one, rules and alert rules filtering amount >= 8 are built, fired with the
 * times the trigger pages show and scheduled; the reports (through ReportServer) hold the orders
 * that pass, and the alerts reach a service, the SMTP server and the trap receiver of the console's
 * settings.
 */
public class BusinessAnalysisHostTest {

    /**
     * SOAP envelope template with two %s slots, region first and amount second. The setup formats
     * it three ways: with empty values for the back end's answer, with each order's values for the
     * gateway posts, and with one order as the sample for the document type. The expressions in
     * buildRule address these same region and amount elements.
     */
    private static final String ORDER = "<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>"
        + "<soap:Body><o:order xmlns:o='urn:orders'><o:region>%s</o:region><o:amount>%s</o:amount></o:order>"
        + "</soap:Body></soap:Envelope>";

    /**
     * Base address of the console, ending in a slash and set once in the class setup. get, post,
     * open, waitFor and chart all prepend it to relative page paths.
     */
    private static String console;

    @BeforeClass
    public static void ordersAndDocumentType() throws Exception {
        Database.assumeConfigured();
        // Port 0 takes any free port; the port actually chosen is read back below to rewrite the
        // policy set.
        HttpServer backEnd = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        backEnd.createContext("/time", exchange -> {
            // Every request gets the envelope with empty values, sent as XML with its exact byte
            // length.
            byte[] answer = String.format(ORDER, "", "").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        backEnd.start();
        // the gateway's shipped policy set, its service routed to the back end
        Path policySet = Files.createTempFile("PolicySet", ".xml");
        // The rewrite is a plain text replace. If the shipped file does not contain that exact
        // address, the copy keeps its original target.
        Files.write(policySet, new String(Files.readAllBytes(Paths.get("webapps/gateway/WEB-INF/home/PolicySet.xml")),
            StandardCharsets.UTF_8).replace("localhost:8080/ccore/TimeService.jsp",
            "localhost:" + backEnd.getAddress().getPort() + "/time").getBytes(StandardCharsets.UTF_8));
        // Set before the host starts, so the property is already in place when the gateway comes
        // up.
        Host.systemProperties.setProperty("gateway.policySet.file", policySet.toString());
        String base = Host.start("/ccore");
        console = base + "/ccore/";
        String[][] orders = {{"EAST", "10"}, {"EAST", "15"}, {"WEST", "7"}, {"WEST", "20"}, {"NORTH", "3"}};
        // i advances only on a 200, so a refused order is sent again, while tries counts every
        // attempt and is never reset between orders. The retry budget is therefore shared by all
        // five orders. For example, failures at tries 0 through 59 each sleep 500 ms, and any
        // failure once tries has reached 60 throws with the host log.
        for (int i = 0, tries = 0; i < orders.length; tries++) {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/gateway/services/TimeService").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml");
            c.setRequestProperty("SOAPAction", "\"\"");
            // HTTP Basic credentials are the base64 form of user:password.
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                "gateway:secret123".getBytes(StandardCharsets.UTF_8)));
            try (OutputStream out = c.getOutputStream()) {
                out.write(String.format(ORDER, orders[i][0], orders[i][1]).getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() == 200) {
                i++;
            } else if (tries < 60) {
                Thread.sleep(500); // the gateway loads its policy set in the background
            } else {
                throw new AssertionError(c.getResponseCode() + " from the gateway; see " + Host.log());
            }
        }
        // The back end is not needed once all five orders are through.
        backEnd.stop(0);
        Thread.sleep(1000); // the trigger pages give their times to the second

        // Accepting all cookies keeps the session cookie from the log-in below. Every later
        // HttpURLConnection in the class therefore goes out as the administrator, including those
        // in the tests.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        post("Login.jsp", "username", "admin", "password", "admin123", "submit", "Login");
        // The sample is ORDER formatted with one order's values (EAST, 10).
        String added = post("bizcockpit/DocTypeGenerator.jsp", "xmlDocType", String.format(ORDER, "EAST", "10"),
            "formAction", "addDocType");
        assertTrue(added, added.contains("Document type was added successfully"));
    }

    @Test
    public void rulesFireAndScheduleIntoReports() throws Exception {
        // Builds the rule orders with the amount >= 8 filter. Of the five orders, EAST 10, EAST 15
        // and WEST 20 pass and WEST 7 and NORTH 3 do not, which the report assertions below check.
        buildRule("bizcockpit/", "orders", "ruleMain.jsp", "ruleParam.jsp", "ruleFilter.jsp");
        // Chooses the HTML table action; then one column is added per data element, and each Add
        // repeats the report title.
        post("bizcockpit/htmlTableParam.jsp", "actionClass", "com.taldador.ccore.nerve.actions.HTMLTable",
            "formAction", "Next");
        for (String[] column : new String[][] {{"Region", "region"}, {"Amount", "amount"}}) {
            post("bizcockpit/htmlTableParam.jsp", "actionParamName", column[0], "paramName", column[1],
                "actionOperationClass", "com.taldador.ccore.nerve.operations.NullOperation",
                "reportTitle", "Big orders", "formAction", "Add");
        }
        // The page quotes the rule name HTML-escaped, which is why the match contains &quot;.
        String saved = post("bizcockpit/htmlTableParam.jsp", "reportTitle", "Big orders", "formAction", "Finish");
        assertTrue(saved, saved.contains("orders&quot; was created successfully"));

        // fired with the filter window the page shows
        String page = get(menuItem(console, "Business Analysis", "Biz Reports", "Trigger Rules"));
        String fired = post("bizcockpit/triggerRule.jsp", "logFilterBeginTime", field(page, "logFilterBeginTime"),
            "logFilterEndTime", field(page, "logFilterEndTime"), "ruleName", "orders", "ruleAction", "trigger",
            "submit", "Trigger Rules");
        assertTrue(fired, fired.contains("Successfully triggered rule engine"));
        // The current report is polled up to 60 times, 500 ms apart, until EAST shows, because the
        // trigger page may answer before the report is written.
        String report = waitFor("bizcockpit/ReportServer?rule=orders&report=current.html", "EAST");
        // The report prints amounts as decimals (20 appears as 20.0), so the rows are matched in
        // that form.
        assertTrue(report, report.contains("<td>WEST</td><td>20.0</td>") && report.contains("<td>EAST</td><td>15.0</td>")
            && report.contains("<td>EAST</td><td>10.0</td>"));
        // The two rows below 8 must be absent. The check uses 7.0 rather than WEST because WEST 20
        // passes.
        assertFalse(report, report.contains("NORTH") || report.contains("7.0"));

        Thread.sleep(1000); // each result is named by the second it was made in
        page = get(menuItem(console, "Business Analysis", "Biz Reports", "Schedule Rules"));
        String scheduled = post("bizcockpit/triggerRule.jsp", "scheduleStartTime", field(page, "scheduleStartTime"),
            "scheduleInterval", field(page, "scheduleInterval"), "ruleName", "orders", "ruleAction", "schedule",
            "submit", "Schedule Rules");
        assertTrue(scheduled, scheduled.contains("Selected rules are scheduled"));
        // Needs two report=name_NN.html links anywhere in the history, with [\s\S]* spanning line
        // breaks: the triggered result plus at least one scheduled run.
        waitFor("bizcockpit/ReportHistory.jsp?rule=orders", "(report=\\w+_\\d\\d\\.html[\\s\\S]*){2}");

        // a date the page's format does not take: the page's own message
        HttpURLConnection c = open("bizcockpit/triggerRule.jsp", false, "logFilterBeginTime", "yesterday",
            "logFilterEndTime", "", "ruleName", "orders", "ruleAction", "trigger");
        assertTrue(c.getHeaderField("Location"), c.getHeaderField("Location").contains("Error parsing date"));

        // a link with the delete parameters leaves the rule: only the confirmation page's post deletes
        assertTrue(get("bizcockpit/ListRules.jsp?ruleAction=delete&rule=orders").contains("rule=orders"));
    }

    @Test
    public void alertsReachServiceMailAndTrapReceiver() throws Exception {
        // The SMTP port and the trap manager port are read from the console's own settings, so the
        // listeners sit where the console sends its alerts.
        String config = new String(Files.readAllBytes(Paths.get("webapps/console/WEB-INF/home/config.xml")),
            StandardCharsets.UTF_8);
        // Capacity 3 holds one entry each for the service, the mail and the trap. offer drops an
        // entry when the queue is full instead of blocking the sender.
        BlockingQueue<String> received = new ArrayBlockingQueue<>(3);
        HttpServer service = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        service.createContext("/orders", exchange -> {
            received.offer("service " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 with an empty body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        service.start();
        // Binds the SMTP port before any rule fires; the background thread answers a single
        // session and queues its text prefixed with mail.
        ServerSocket smtp = new ServerSocket(setting(config, "<smtp>.*?<port>(\\d+)"));
        new Thread(() -> received.offer("mail " + receiveMail(smtp))).start();
        // the trap receiver as its README command starts it, on the manager port of the console's settings
        WhTrapReceiver.main(new String[] {"-v1", "webapps/console/WEB-INF/home"});
        // Decoded traps are queued as their PDU text; undecoded ones are queued as their raw bytes
        // in ISO-8859-1, which maps every byte to one char.
        DefaultTrapContext.getInstance(setting(config, "<mgrPort>(\\d+)"), "Standard").addTrapListener(
            evt -> received.offer("trap " + (evt.isDecoded() ? evt.getPdu().toString()
                : new String(evt.getMessage(), StandardCharsets.ISO_8859_1))));
        try {
            buildRule("bizcockpit/exceptions/", "toService", "ExpHandlerMain.jsp", "ExpHandlerParam.jsp",
                "ExpHandlerFilter.jsp");
            post("bizcockpit/exceptions/ServiceHandler.jsp", "actionClass",
                "com.taldador.ccore.nerve.actions.HttpServiceInvocation", "formAction", "Next");
            // The URL uses the local server's chosen port and its /orders context, so the alert's
            // calls land in the handler above.
            post("bizcockpit/exceptions/ServiceHandler.jsp", "Url", "http://localhost:"
                + service.getAddress().getPort() + "/orders", "ContentType", "text/xml",
                "MsgBody", "<alert>big order</alert>", "SoapAction", "", "Realm", "", "User", "", "Password", "",
                "formAction", "Finish");
            buildRule("bizcockpit/exceptions/", "toMail", "ExpHandlerMain.jsp", "ExpHandlerParam.jsp",
                "ExpHandlerFilter.jsp");
            post("bizcockpit/exceptions/MailHandler.jsp", "actionClass",
                "com.taldador.ccore.nerve.actions.EMailNotify", "formAction", "Next");
            // ${region} and ${amount} name the data elements defined in buildRule; the mail
            // assertions below match them as Order of 1x.0 in EAST or WEST.
            post("bizcockpit/exceptions/MailHandler.jsp", "FromAddress", "console@localhost", "ReplyToAddress", "console@localhost",
                "ToAddress", "sales@localhost", "Subject", "Big order from ${region}",
                "Body", "Order of ${amount} in ${region}", "formAction", "Finish");
            buildRule("bizcockpit/exceptions/", "toTrap", "ExpHandlerMain.jsp", "ExpHandlerParam.jsp",
                "ExpHandlerFilter.jsp");
            post("bizcockpit/exceptions/SNMPV1Handler.jsp", "actionClass",
                "com.taldador.ccore.nerve.actions.SNMPV1Notify", "formAction", "Next");
            // TrapValue joins both elements as region:amount, the form the trap assertion expects
            // with a decimal amount.
            post("bizcockpit/exceptions/SNMPV1Handler.jsp", "TrapID", "7", "TrapValue", "${region}:${amount}",
                "formAction", "Finish");

            String page = get(menuItem(console, "Business Analysis", "Biz Alerts", "Trigger Rules"));
            // ruleName repeats once per rule, so all three alert rules fire in one request.
            String fired = post("bizcockpit/exceptions/ExpTriggerResult.jsp", "logFilterBeginTime",
                field(page, "logFilterBeginTime"), "logFilterEndTime", field(page, "logFilterEndTime"),
                "ruleName", "toService", "ruleName", "toMail", "ruleName", "toTrap", "ruleAction", "trigger");
            assertTrue(fired, fired.contains("Selected rules are triggered"));
            StringBuilder all = new StringBuilder();
            // Takes exactly three entries, waiting up to 30 s for each. A timeout appends the text
            // null, which then fails the assertions that follow.
            for (int i = 0; i < 3; i++) {
                all.append(received.poll(30, TimeUnit.SECONDS)).append('\n');
            }
            String text = all.toString();
            assertTrue(text, text.contains("service <alert>big order</alert>"));
            assertTrue(text, text.contains("RCPT TO:<sales@localhost>") && text.contains("Subject: Big order from ")
                && Pattern.compile("Order of 1\\d\\.0 in (EAST|WEST)").matcher(text).find());
            assertTrue(text, Pattern.compile("trap [\\s\\S]*(EAST|WEST):\\d+\\.0").matcher(text).find());

            page = get(menuItem(console, "Business Analysis", "Biz Alerts", "Schedule Rules"));
            // Only toService is scheduled, with an interval of 24 posted in place of the page's
            // value; the next entry polled must be its service call.
            String scheduled = post("bizcockpit/exceptions/ExpTriggerResult.jsp", "scheduleStartTime",
                field(page, "scheduleStartTime"), "scheduleInterval", "24", "ruleName", "toService",
                "ruleAction", "schedule");
            assertTrue(scheduled, scheduled.contains("Selected rules are scheduled"));
            assertEquals("service <alert>big order</alert>", received.poll(30, TimeUnit.SECONDS));
            // As in the report test, a GET carrying the delete parameters leaves toTrap in the
            // list.
            assertTrue(get("bizcockpit/exceptions/ListExpHandlers.jsp?ruleAction=delete&rule=toTrap").contains("rule=toTrap"));
        } finally {
            // Stopping in finally releases both ports even when an assertion fails. Closing smtp
            // also ends a pending accept in the mail thread, which then queues the exception text.
            service.stop(0);
            smtp.close();
        }
    }

    @Test
    public void summaryReportsCountTheDocumentTypes() throws Exception {
        String summary = get(menuItem(console, "Business Analysis", "Biz Reports", "Summary Reports"));
        // Before the summary rules are triggered, the page shows only this hint.
        assertTrue(summary, summary.contains("Make sure that you trigger the rule before viewing the result"));
        // a second document type, the order alone: the seeded summary rules take each type added
        String added = post("bizcockpit/DocTypeGenerator.jsp", "xmlDocType",
            "<o:order xmlns:o='urn:orders'><o:region/><o:amount/></o:order>", "formAction", "addDocType");
        assertTrue(added, added.contains("Document type was added successfully"));
        String page = get(menuItem(console, "Business Analysis", "Biz Reports", "Trigger Rules"));
        // The two seeded summary rules are fired by name. Their results are not checked in this
        // response but through the report frames below.
        post("bizcockpit/triggerRule.jsp", "logFilterBeginTime", field(page, "logFilterBeginTime"), "logFilterEndTime",
            field(page, "logFilterEndTime"), "ruleName", "_docTypeFraction", "ruleName", "_docTypeCount",
            "ruleAction", "trigger", "submit", "Trigger Rules");

        // the report frames of the summary page and of its second rule: the charts the rules made
        summary = waitFor(menuItem(console, "Business Analysis", "Biz Reports", "Summary Reports"), "<iframe");
        chart(summary);
        // The link whose text is 2 opens the second rule's summary, which is polled until its own
        // frame appears.
        chart(waitFor(link(summary, "2"), "<iframe"));
    }

    /**
     * The page of a menu item as a user reaches it: in the menu (Menu.jsp) the links of the module and the
     * submenus are followed until each shows open, then the item's link is taken.
     */
    public static String menuItem(String console, String... names) throws Exception {
        String menu = read(new URL(console + "Menu.jsp").openConnection().getInputStream());
        // Every name but the last is a menu level to open; the last is the item whose link is
        // returned.
        for (int i = 0; i < names.length - 1; i++) {
            // An open level shows "- name" and a closed one "+ name", and following the + link
            // reloads the menu. For Business Analysis, Biz Reports, Trigger Rules, the loop opens
            // Business Analysis, then Biz Reports, and then takes the Trigger Rules link.
            while (!menu.contains(">- " + names[i] + "</a>")) {
                Matcher m = Pattern.compile("<a href=\"(Menu\\.jsp[^\"]*)\">\\+ " + Pattern.quote(names[i]) + "</a>").matcher(menu);
                assertTrue(menu, m.find());
                // Spaces in the menu's own links are encoded as %20 before the URL is built.
                menu = read(new URL(console + m.group(1).replace(" ", "%20")).openConnection().getInputStream());
            }
        }
        return link(menu, names[names.length - 1]);
    }

    /** The address of the page's link with the given text. */
    private static String link(String page, String text) {
        // Matches an anchor whose text equals the given text, ignoring case; the first match on
        // the page wins.
        Matcher m = Pattern.compile("<a [^>]*href=\"([^\"]*)\"[^>]*>" + Pattern.quote(text) + "</a>",
            Pattern.CASE_INSENSITIVE).matcher(page);
        assertTrue(page, m.find());
        // Strips /ccore/ so that absolute links become relative to console, which already ends in
        // /ccore/.
        return m.group(1).replace("/ccore/", "");
    }

    /** The chart of the page's report frame, which the report server serves as an SVG image (the stand-in's, blank). */
    private static void chart(String page) throws Exception {
        // Only the first iframe on the page is checked, and its src is taken relative to
        // bizcockpit/.
        Matcher m = Pattern.compile("<iframe src=\"([^\"]*)\"").matcher(page);
        assertTrue(page, m.find());
        URLConnection c = new URL(console + "bizcockpit/" + m.group(1)).openConnection();
        String svg = read(c.getInputStream());
        // startsWith allows a charset suffix on the content type.
        assertTrue(c.getContentType() + " " + svg, c.getContentType().startsWith("image/svg+xml") && svg.contains("<svg"));
    }

    /** Steps 1-3 of the rule and alert rule builders: name, the two data elements, amount >= 8. */
    private static void buildRule(String dir, String name, String main, String param, String filter)
            throws Exception {
        post(dir + main, "Submit", "Add New Rule");
        post(dir + param, "name", name, "description", "", "owner", "admin", "docType", "COP1:Envelope",
            "ruleAction", "next");
        // Add More keeps step 2 open for the second element; done then closes it after amount.
        post(dir + param, "paramExpression", "${COP1:Body/COP2:order/COP2:region}", "paramName", "region",
            "paramType", "String", "ruleAction", "Add More");
        post(dir + param, "paramExpression", "${COP1:Body/COP2:order/COP2:amount}", "paramName", "amount",
            "paramType", "Number", "ruleAction", "done");
        // The filter keeps documents whose amount is at least 8.
        post(dir + filter, "element", "${amount}", "comparator", ">=", "value", "8", "join", "AND",
            "addNew", "true", "action", "Next", "formAction", "Next");
    }

    /** Answers one SMTP session and gives its commands and message. */
    private static String receiveMail(ServerSocket server) {
        StringBuilder mail = new StringBuilder();
        try (Socket s = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            // SMTP clients wait for the 220 greeting before sending their first command.
            out.print("220 localhost\r\n");
            out.flush();
            // Every command line up to QUIT is recorded and answered with 250, so greeting, sender
            // and recipient commands all succeed.
            for (String line = in.readLine(); line != null && !line.startsWith("QUIT"); line = in.readLine()) {
                mail.append(line).append('\n');
                // After DATA, 354 invites the message, whose lines up to the lone dot are recorded
                // before the closing 250.
                if (line.startsWith("DATA")) {
                    out.print("354 go on\r\n");
                    out.flush();
                    for (line = in.readLine(); line != null && !line.equals("."); line = in.readLine()) {
                        mail.append(line).append('\n');
                    }
                }
                out.print("250 ok\r\n");
                out.flush();
            }
            out.print("221 bye\r\n");
            out.flush();
        } catch (Exception e) {
            // Errors, including the one raised when the socket is closed during accept, become the
            // returned text, so the queue still gets an entry.
            mail.append(e);
        }
        return mail.toString();
    }

    /**
     * DOTALL lets a pattern such as <smtp>.*?<port> span lines to reach the port nested under
     * smtp. The first capture is parsed as an int.
     */
    private static int setting(String config, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(config);
        assertTrue(regex, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** The value of the page's input field. */
    private static String field(String page, String name) {
        // The pattern requires name to come before value within the same tag.
        Matcher m = Pattern.compile("name=\"" + name + "\"[^>]*value=\"([^\"]*)\"").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    /**
     * Starts with an empty page, so the first check fails and the first request follows a 500 ms
     * pause. It makes up to 60 polls, about 30 s, and counts a non-200 answer as empty. The last
     * page read is returned, and the final assertion requires it to match.
     */
    private static String waitFor(String path, String regex) throws Exception {
        String page = "";
        for (int i = 0; i < 60 && !Pattern.compile(regex).matcher(page).find(); i++) {
            Thread.sleep(500);
            HttpURLConnection c = (HttpURLConnection) new URL(console + path).openConnection();
            page = c.getResponseCode() == 200 ? read(c.getInputStream()) : "";
        }
        assertTrue(path + ": " + page, Pattern.compile(regex).matcher(page).find());
        return page;
    }

    private static String get(String path) throws Exception {
        // Redirects are followed by default, and an error status throws from getInputStream.
        return read(new URL(console + path).openConnection().getInputStream());
    }

    private static String post(String path, String... nameValues) throws Exception {
        HttpURLConnection c = open(path, true, nameValues);
        // Requires a 200 after any redirects; the failure message points to the host log.
        assertEquals(path + "; see " + Host.log(), 200, c.getResponseCode());
        return read(c.getInputStream());
    }

    /**
     * nameValues alternate name and value. Only the values are URL-encoded; names are sent as
     * written, and repeated names such as ruleName are all kept. Setting doOutput makes the
     * request a POST.
     */
    private static HttpURLConnection open(String path, boolean follow, String... nameValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
                .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(console + path).openConnection();
        c.setDoOutput(true);
        c.setInstanceFollowRedirects(follow);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    private static String read(InputStream in) throws Exception {
        // The stream is closed after it is read.
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
