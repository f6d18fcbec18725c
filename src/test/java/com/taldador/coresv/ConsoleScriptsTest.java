/*
 * Drives the console's JSP pages in an HtmlUnit client that runs their scripts, logging in as the
 * seeded administrator each time. The first test adds two group-to-role mappings and checks the
 * duplicate-group message. It then registers an agent whose lists change with the chosen component
 * type, checks the required-field alert, and reads the stored row back from the database. The
 * second test adds a gateway, first hitting the malformed management URL and empty component URL
 * messages.
 */
package com.taldador.coresv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.CollectingAlertHandler;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;
import com.gargoylesoftware.htmlunit.html.HtmlTextInput;

import testsupport.Database;
import testsupport.Host;

/**
 * The console's forms whose values its scripts (webapps/console/js) build, in a client that
 * runs the scripts: group to role mappings from admin/Management.jsp, an agent whose container
 * type and version come from AddAgent.jsp's dependent lists, a gateway from AddGateway.jsp.
 */
public class ConsoleScriptsTest {

    /** Clicks the page's button whose onclick holds the given text. */
    private static HtmlPage click(HtmlPage page, String onclick) throws Exception {
        // Takes the first input whose onclick contains the text; clicking it returns whatever page
        // the click leads to, which can be the same page when a script stops the submit.
        for (DomElement e : page.getElementsByTagName("input")) {
            if (e.getAttribute("onclick").contains(onclick)) {
                return ((HtmlInput) e).click();
            }
        }
        // The page's text is put in the failure message so a missing button shows what was
        // rendered instead.
        throw new AssertionError("no button " + onclick + " in " + page.asNormalizedText());
    }

    private static void logIn(WebClient web, String console) throws Exception {
        // The first form on the console's root page is taken as the login form.
        HtmlForm login = ((HtmlPage) web.getPage(console + "/")).getForms().get(0);
        login.getInputByName("username").type("admin");
        login.getInputByName("password").type("admin123");
        login.getInputByName("submit").click();
    }

    private static List<String> values(HtmlSelect select) {
        // Option values in their list order, so a comparison also checks order.
        return Arrays.asList(select.getOptions().stream().map(o -> o.getValueAttribute()).toArray(String[]::new));
    }

    @Test
    public void scriptsBuildAndSendTheForms() throws Exception {
        Database.assumeConfigured();
        String console = Host.start("/ccore") + "/ccore";
        try (WebClient web = new WebClient()) {
            web.getOptions().setCssEnabled(false);
            // AddAgent.jsp also names "CommonFunctions.js." (answered 404, as in a browser)
            web.getOptions().setThrowExceptionOnFailingStatusCode(false);
            // Collects script alerts instead of showing them, so the test can compare their exact
            // text later.
            CollectingAlertHandler alerts = new CollectingAlertHandler();
            web.setAlertHandler(alerts);
            logIn(web, console);

            // two mappings: the row the page starts with and one added with "Add New"
            HtmlPage management = click(web.getPage(console + "/admin/ListGroupRole.jsp"), "Management.jsp");
            // addNew() adds a second row to the one the page starts with, which is why exactly two
            // groupName fields are expected.
            click(management, "addNew()");
            List<DomElement> names = management.getElementsByName("groupName");
            assertEquals(2, names.size());
            ((HtmlTextInput) names.get(0)).type("Auditors");
            ((HtmlTextInput) names.get(1)).type("Operators");
            // Selects option "3" in every select on the page, so both rows get the same role.
            for (DomElement role : management.getElementsByTagName("select")) {
                ((HtmlSelect) role).setSelectedAttribute("3", true);
            }
            String done = click(management, "SubmitForm()").asNormalizedText();
            assertTrue(done, done.contains("Group Role Mapping(s) is added successfully."));
            String list = ((HtmlPage) web.getPage(console + "/admin/ListGroupRole.jsp")).asNormalizedText();
            assertTrue(list, list.contains("Auditors") && list.contains("Operators"));
            // a group already mapped: the page's own message
            management = click(web.getPage(console + "/admin/ListGroupRole.jsp"), "Management.jsp");
            ((HtmlTextInput) management.getElementsByName("groupName").get(0)).type("Auditors");
            String refused = click(management, "SubmitForm()").asNormalizedText();
            assertTrue(refused, refused.contains("This Group is already mapped to OWSM role."));

            // an agent: the container types and versions follow the chosen component type
            HtmlPage agents = web.getPage(console + "/policyMgmt/policyserver/ListAgents.jsp");
            // The first submit-type input of the list's first form opens the add-agent page.
            HtmlPage add = ((HtmlInput) agents.getForms().get(0).getElementsByAttribute("input", "type", "submit").get(0)).click();
            HtmlForm form = add.getForms().get(0);
            // Before any choice the container list holds only CONFLUENT; choosing ServerAgent
            // fires the page's script, which refills both dependent lists.
            assertEquals(Arrays.asList("CONFLUENT"), values(form.getSelectByName("containerType")));
            form.getSelectByName("type").setSelectedAttribute("ServerAgent", true);
            assertEquals(Arrays.asList("AXIS"), values(form.getSelectByName("containerType")));
            assertEquals(Arrays.asList("4.0"), values(form.getSelectByName("compVersion")));
            // no name: the page's message, nothing sent
            assertEquals(add, click(add, "'Register'"));
            assertEquals(Arrays.asList("Please enter a value for the required fields."), alerts.getCollectedAlerts());
            form.getInputByName("name").type("Agent One");
            form.getSelectByName("modifyGroups").setSelectedAttribute("Auditors", true);
            // AddElements moves the selected group into compModifyGroups, the list that is sent
            // with the form.
            click(add, "AddElements");
            assertTrue(values(form.getSelectByName("compModifyGroups")).contains("Auditors"));
            done = click(add, "'Register'").asNormalizedText();
            assertTrue(done, done.contains("Component is added successfully."));
            list = ((HtmlPage) web.getPage(console + "/policyMgmt/policyserver/ListAgents.jsp?jspAction=show")).asNormalizedText();
            assertTrue(list, list.contains("Agent One"));
        }
        // Joins the component with its group mappings; the name is matched with its space stored
        // as &nbsp;, and the row must carry the type and version chosen through the dependent
        // lists.
        try (Connection con = Database.connect(); Statement st = con.createStatement();
             ResultSet rs = st.executeQuery("SELECT CONTAINER_TYPE, COMPONENT_VERSION, GROUP_ID FROM COMPONENTS c,"
                     + " COMPONENT_GROUP_MAPPINGS g WHERE c.COMPONENT_ID = g.COMPONENT_ID AND COMPONENT_NAME = 'Agent&nbsp;One'"
                     + " AND GROUP_ID = 'Auditors'")) {
            assertTrue(rs.next());
            assertEquals("AXIS", rs.getString(1));
            assertEquals("4.0", rs.getString(2));
        }
    }

    @Test
    public void gatewayIsAddedFromTheGatewaysList() throws Exception {
        Database.assumeConfigured();
        String console = Host.start("/ccore") + "/ccore";
        try (WebClient web = new WebClient()) {
            web.getOptions().setCssEnabled(false);
            logIn(web, console);
            // after the seeded gateway's services, so that the session holds that gateway
            HtmlPage gateways = web.getPage(console + "/policyMgmt/policyserver/ListGateways.jsp");
            gateways.getAnchorByHref("/ccore/policyMgmt/registry/ListServices.jsp?agentId=gateway0").click();
            // The list is fetched again after visiting the seeded gateway's services page, and its
            // Add New button is found by XPath.
            gateways = web.getPage(console + "/policyMgmt/policyserver/ListGateways.jsp");
            HtmlPage add = ((HtmlInput) gateways.getFirstByXPath("//input[@value='Add New']")).click();
            HtmlForm form = add.getForms().get(0);
            form.getInputByName("name").type("EdgeGateway");
            form.getInputByName("version").type("4.0");
            // setValueAttribute replaces the field's whole value, whereas type would add
            // keystrokes to any text already in it.
            form.getInputByName("managementUrl").setValueAttribute("no URL");
            form.getInputByName("url").type("http://localhost:9080/gateway/services");
            // a management URL that is none: the page's message
            String refused = click(add, "'Register'").asNormalizedText();
            assertTrue(refused, refused.contains("Malformed Management URL"));
            form.getInputByName("managementUrl").setValueAttribute("http://localhost:9080/gateway/management/ContentRouterManagementService");
            // no component URL: the code's message on the error page
            form.getInputByName("url").setValueAttribute("");
            String noUrl = click(add, "'Register'").asNormalizedText();
            assertTrue(noUrl, noUrl.contains("Component URL cannot be NULL or blank for Gateway"));
            form.getInputByName("url").setValueAttribute("http://localhost:9080/gateway/services");
            String done = click(add, "'Register'").asNormalizedText();
            assertTrue(done, done.contains("Gateway is added successfully."));
            String list = ((HtmlPage) web.getPage(console + "/policyMgmt/policyserver/ListGateways.jsp")).asNormalizedText();
            // In the normalized text table cells are tab-separated, so the seeded gateway0 row
            // must still be listed next to the new gateway.
            assertTrue(list, list.contains("EdgeGateway") && list.contains("gateway0\tGateway"));
        }
    }
}
