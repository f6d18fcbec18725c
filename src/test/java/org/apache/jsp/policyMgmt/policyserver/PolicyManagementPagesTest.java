/*
 * Drives the console's policy management JSP pages over plain HTTP, the way one logged-in browser
 * would. A static setup starts the host, installs a process-wide cookie manager and logs in as the
 * administrator. Each test then chains requests through the shared call helper, which keeps the
 * status code and Location header of the last response in instance fields. Redirects are not
 * followed, so tests read each outcome from the redirect's Location and fetch the next page
 * themselves. The pages keep per-session state such as the opened component or the policy or
 * template being built, so every test calls its pages in the order a user would.
 */
package org.apache.jsp.policyMgmt.policyserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.Database;
import testsupport.Host;

/**
 * Policy management in the running console, followed as a user follows it from the component
 * list: the pages below it open for the components it lists, components are added, edited (their
 * properties too) and deleted through the pages, a pipeline template gets the seeded Create Fault
 * step and a handler for its fault, a gateway is saved from its Edit page, a user whose role does
 * not see all services gets his groups' services of the opened gateway only, and the help windows
 * show their text.
 */
public class PolicyManagementPagesTest {

    private static final String FAULT = "http%3A%2F%2Fschemas.vendor.example%3AGenericFault";

    /**
     * Denial text the pages print for a refused agentId; tests look for it in the body rather than
     * checking a status code.
     */
    private static final String DENIED = "You do not have permission to access this URL";

    /**
     * Static and set once in logIn, so every test instance shares the same base URLs.
     */
    private static String console;
    private static String pages;
    /**
     * Outcome of the most recent call; JUnit 4 creates a new instance for each test method, so
     * these start empty in every test.
     */
    private int code;
    private String location;

    /**
     * Runs once before all tests. CookieHandler.setDefault is process-wide, so every later
     * HttpURLConnection sends the session cookie that the login call receives. The login runs on a
     * throwaway instance, and its code and location are discarded.
     */
    @BeforeClass
    public static void logIn() throws Exception {
        Database.assumeConfigured();
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        console = Host.start("/ccore") + "/ccore";
        pages = console + "/policyMgmt/policyserver/";
        new PolicyManagementPagesTest().call(console + "/Login.jsp", "username=admin&password=admin123&submit=Login");
    }

    private String call(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The redirect is left unfollowed so its Location header, which carries the page's
        // message, stays readable.
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        code = c.getResponseCode();
        location = c.getHeaderField("Location");
        // For statuses of 400 and above getInputStream throws, so the error stream is read
        // instead; it may be null, which yields "".
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        return in == null ? "" : new String(in.readAllBytes(), "UTF-8");
    }

    /** The value of the page's option for the named step template. */
    private static String option(String page, String name) {
        // name goes into the regex unquoted, so it must hold no regex metacharacters; "Create
        // Fault" and "Format Fault" have none. The option value must match [\w-]+, and a missing
        // option fails the test with the whole page as the message.
        Matcher option = Pattern.compile("<option value=\"([\\w-]+)\">\\s*" + name + "\\s*<").matcher(page);
        assertTrue(page, option.find());
        return option.group(1);
    }

    /** Registers a component through AddAgent.jsp and returns the id the page reports. */
    private String add(String name, String type, String container) throws Exception {
        // The list is opened first, as a user would open it before registering.
        call(pages + "ListAgents.jsp", null);
        // The fields are not URL-encoded, so name must be URL-safe; the names used here contain
        // only letters and hyphens.
        call(pages + "AddAgent.jsp", "name=" + name + "&type=" + type + "&containerType=" + container
            + "&compVersion=4.0&url=http://localhost/" + name + "&compModifyGroups=Administrators&jspAction=Register");
        // The Location is form-encoded, so it is decoded first: + turns into a space and %22 into
        // a quote, which lets the quoted-id pattern match.
        Matcher id = Pattern.compile("Id of the new Component is \"(\\w+)\"").matcher(java.net.URLDecoder.decode(location, "UTF-8"));
        assertTrue(location, id.find());
        return id.group(1);
    }

    @Test
    public void componentsAreAddedListedEditedAndDeleted() throws Exception {
        // A blank name is refused, and the refusal comes back in the redirect's Location, not in
        // the body.
        call(pages + "AddAgent.jsp", "name=&type=ServerAgent&containerType=AXIS&compVersion=4.0&jspAction=Register");
        assertTrue(location, location.contains("cannot be NULL or blank"));
        String agent = add("billing-agent", "ServerAgent", "AXIS");
        String gateway = add("billing-gateway", "Gateway", "CONFLUENT");

        String list = call(pages + "ListAgents.jsp", null);
        assertTrue(list, list.contains("billing-agent</td><td class=\"text_small_black\">Server Agent"));
        assertTrue(list, list.contains("billing-gateway</td><td class=\"text_small_black\">Gateway"));
        // Only the gateway's row links to its services; the agent's row must not.
        assertTrue(list, list.contains("ListServices.jsp?agentId=" + gateway));
        assertFalse(list, list.contains("ListServices.jsp?agentId=" + agent));

        // the pages below the list open for the listed components only
        assertFalse(call(pages + "Steps.jsp?jspAction=show&agentId=" + agent, null).contains(DENIED));
        assertFalse(call(pages + "MigrateComponent.jsp?agentId=" + agent, null).contains(DENIED));
        // An id that is not in the list gets the denial text, on both the Steps and the
        // property-edit pages.
        assertTrue(call(pages + "Steps.jsp?jspAction=show&agentId=C9999999", null).contains(DENIED));
        assertTrue(call(pages + "EditAgentProperties.jsp?jspAction=show&agentId=C9999999", null).contains(DENIED));

        String props = call(pages + "AgentProps.jsp?jspAction=show&agentId=" + agent, null);
        // the properties of the default policy set the agent was registered with (the seed's)
        assertTrue(props, props.contains("<td>taldador.messagelog.db.url</td>"));
        props = call(pages + "AgentProps.jsp?jspAction=show&agentId=C9999999", null);
        assertTrue(props, props.contains("No active component exists with given ID - C9999999"));
        String details = call(pages + "AgentDetails.jsp", null);
        assertTrue(details, details.contains("Details of Component:") && details.contains("&quot;billing-agent&quot;"));

        // the agent's properties saved (checked against the component property definitions of its platform)
        String edit = call(pages + "EditAgentProperties.jsp?jspAction=show&agentId=" + agent, null);
        // The textarea body is HTML-escaped, so [^<]* cannot stop inside the XML. Only &lt;, &gt;
        // and &quot; are undone afterwards.
        Matcher xml = Pattern.compile("<textarea name=\"propXml\"[^>]*>([^<]*)</textarea>").matcher(edit);
        assertTrue(edit, xml.find());
        String propXml = xml.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
            .replace("3306/taldador", "3306/billing");
        // URLEncoder is needed because the XML's &, = and spaces would otherwise break the form
        // into wrong fields.
        call(pages + "EditAgentAction.jsp", "agentId=" + agent + "&jspAction=Save&propXml=" + java.net.URLEncoder.encode(propXml, "UTF-8"));
        // This Location is still form-encoded, hence the + between words.
        assertTrue(location, location.contains("is+updated+successfully"));
        assertTrue(call(pages + "AgentProps.jsp?jspAction=show&agentId=" + agent, null).contains("jdbc:mariadb://localhost:3306/billing"));

        // Opens the property page for the gateway before the EditAgent save; its body is not used.
        call(pages + "EditAgentProperties.jsp?jspAction=show&agentId=" + gateway, null);
        call(pages + "EditAgent.jsp?agentId=" + gateway, "name=billing-gateway-2&url=http://localhost/gw&compModifyGroups=Administrators&jspAction=Save");
        assertTrue(call(pages + "ListAgents.jsp", null).contains("billing-gateway-2"));

        // Without confirm and with a Cancel submit, the agent must survive. The second call, with
        // confirm=true and Delete, removes it.
        call(pages + "ListAgents.jsp?agentId=" + agent + "&jspAction=delete", "submit=Cancel");
        assertTrue(location, location.contains("Operation+was+cancelled"));
        call(pages + "ListAgents.jsp?agentId=" + agent + "&jspAction=delete&confirm=true", "submit=Delete");
        assertTrue(location, location.contains("is+deleted+successfully"));
        // The remaining "billing-gateway-2" row does not contain the text billing-agent, so it
        // cannot disturb this check.
        assertFalse(call(pages + "ListAgents.jsp", null).contains("billing-agent"));
    }

    @Test
    public void gatewayListOpensTheServicesOfItsGateways() throws Exception {
        String gateway = add("orders-gateway", "Gateway", "CONFLUENT");
        // a session that has not opened the component list
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        call(console + "/Login.jsp", "username=admin&password=admin123&submit=Login");
        String gateways = call(pages + "ListGateways.jsp", null);
        assertTrue(gateways, gateways.contains("<form action=\"AddGateway.jsp?jspAction=show\"")
            && gateways.contains("type=\"submit\""));
        // Opened in the new session right after the gateway list; the 200 below shows the page
        // rendered instead of redirecting.
        String services = call(console + "/policyMgmt/registry/ListServices.jsp?agentId=" + gateway, null);
        assertEquals(200, code);
        assertTrue(services, services.contains("orders-gateway"));
        // its Edit page saved
        call(pages + "EditGateway.jsp?agentId=" + gateway + "&jspAction=show", null);
        call(pages + "EditGateway.jsp?agentId=" + gateway, "name=orders-gateway&managementUrl=http://localhost/gw&jspAction=Save");
        assertTrue(location, location.contains("Gateway \"" + gateway + "\" is updated successfully."));
    }

    /** A user whose role does not see all services gets his groups' services of the gateway opened only. */
    @Test
    public void groupsServicesListTheOpenedGatewaysOnly() throws Exception {
        // Kept so the finally block restores the admin session even when an insert, the login or
        // an assertion fails.
        CookieHandler admin = CookieHandler.getDefault();
        try (Connection c = Database.connect(); Statement st = c.createStatement()) {
            st.execute("INSERT INTO USERS (USERID,USER_NAME,USER_PASSWORD,USER_STAT) VALUES ('viewer','Viewer',SHA1('view123'),'A')");
            st.execute("INSERT INTO GROUPS VALUES ('Viewers','Viewers','Y')");
            st.execute("INSERT INTO USER_GROUP_MAPPINGS VALUES ('viewer','Viewers','Y')");
            st.execute("INSERT INTO GROUP_ROLE_MAPPINGS VALUES ('Viewers',3,'Y')");
            // Both services are mapped to the Viewers group, but they sit on different gateways;
            // only the one on gateway0 may appear for agentId=gateway0.
            st.execute("INSERT INTO SERVICES (SERVICEID,SERVICE_NAME,SERVICE_VERSION,SERVICE_STATUS,SERVERID)"
                + " VALUES ('SID0009901','EchoHere','1.0','A','gateway0'),('SID0009902','EchoElsewhere','1.0','A','gateway9')");
            st.execute("INSERT INTO SERVICE_GROUP_MAPPINGS VALUES ('SID0009901','Viewers'),('SID0009902','Viewers')");
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
            call(console + "/Login.jsp", "username=viewer&password=view123&submit=Login");
            // Opens the gateway list first, as the user path does, before asking for one gateway's
            // services.
            call(pages + "ListGateways.jsp", null);
            String services = call(console + "/policyMgmt/registry/ListServices.jsp?agentId=gateway0", null);
            assertTrue(services, services.contains("EchoHere") && !services.contains("EchoElsewhere"));
        } finally {
            CookieHandler.setDefault(admin);
        }
    }

    @Test
    public void componentPoliciesOpenByReferenceId() throws Exception {
        String agent = add("stock-agent", "ServerAgent", "AXIS");
        call(pages + "ListPolicies.jsp?jspAction=show&agentId=" + agent, null);
        // An empty form makes this a POST with no fields.
        call(pages + "ConfigurePolicySet.jsp?jspAction=NewPolicy&flow=MP", "");
        // the Request pipeline gets the seeded Create Fault step, its fault a Format Fault handler
        String steps = call(pages + "ConfigurePolicySet.jsp?jspAction=addStep&pipeline=Request&index=0", null);
        // The template id is read from the step picker page fetched just before, so it never has
        // to be known in advance.
        call(pages + "ConfigurePolicySet.jsp?jspAction=addStepDone&pipeline=Request&index=0",
            "templateId=" + option(steps, "Create Fault") + "&submit=Ok");
        // Selects the step, so the handler page below acts on Create Fault.
        call(pages + "ConfigurePolicySet.jsp?jspAction=stepDetails&pipeline=Request&stepName=Create+Fault", null);
        String handlers = call(pages + "ConfigurePolicySet.jsp?jspAction=addFaultHandler&pipeline=Request"
            + "&stepName=Create+Fault&faultCode=" + FAULT, null);
        call(pages + "ConfigurePolicySet.jsp?jspAction=addFaultHandlerDone", "pipeline=Request&stepName=Create+Fault"
            + "&faultCode=" + FAULT + "&templateId=" + option(handlers, "Format Fault") + "&submit=Ok");
        // The policy is saved first and then named through AddPolicy.jsp.
        call(pages + "ConfigurePolicySet.jsp?jspAction=save", null);
        call(pages + "AddPolicy.jsp", "policyName=stock-policy");

        String policies = call(pages + "ListComponentPolicies.jsp?jspAction=show&agentId=" + agent, null);
        // the agent's policies: the default policy set's and the one added
        Matcher link = Pattern.compile("ReviewPolicySet.jsp\\?jspAction=show&amp;policyName=([^\"]+)").matcher(policies);
        String review = "";
        while (!review.contains("Policy Definition: \"stock-policy\"") && link.find()) {
            review = call(pages + "ReviewPolicySet.jsp?jspAction=show&policyName=" + link.group(1), null);
        }
        assertTrue(policies, review.contains("Policy Definition: \"stock-policy\""));
        // the step's details show the handler's own properties
        String details = call(pages + "ReviewPolicySet.jsp?jspAction=stepDetails&show=yes&policyName=" + link.group(1)
            + "&pipeline=Request&stepName=Create+Fault", null);
        assertTrue(details, details.contains("XSLTFileName"));

        // Add New Component after the policies page (browser Back) registers a new component
        call(pages + "ListPolicies.jsp?jspAction=show&agentId=" + agent, null);
        call(pages + "AddAgent.jsp", "name=stock-agent-2&type=ServerAgent&containerType=AXIS&compVersion=4.0"
            + "&url=http://localhost/stock-agent-2&compModifyGroups=Administrators&jspAction=Register");
        String added = java.net.URLDecoder.decode(location, "UTF-8");
        // The new id must differ from the existing agent's id.
        assertTrue(added, added.contains("Id of the new Component is \"") && !added.contains(agent));
        // The original agent's row still shows its own name next to its id.
        assertTrue(call(pages + "ListAgents.jsp", null).contains(agent + "</td><td class=\"text_small_black\">stock-agent<"));
    }

    @Test
    public void pipelineTemplateIsAddedThroughItsTwoPages() throws Exception {
        String type = "compType=ServerAgent&containerType=AXIS&compVersion=4.0&pipelineType=Request";
        call(pages + "AddPipelineTemplate_1.jsp", type + "&templateName=audit-template&jspAction=Next");
        assertTrue(location, location.endsWith("AddPipelineTemplate_2.jsp?jspAction=show"));
        String second = call(location, null);
        assertTrue(second, second.contains("&quot;audit-template&quot;") && second.contains("value=\"addStepDone\""));
        // the seeded Create Fault step declares its fault, which gets a handler
        Matcher createFault = Pattern.compile("<option value=\"([\\w-]+)\">Create Fault<").matcher(second);
        assertTrue(second, createFault.find());
        // Posting the chosen step returns the page with the step's declared fault and a link to
        // add a handler for it.
        String withStep = call(pages + "AddPipelineTemplate_2.jsp", "jspAction=addStepDone&index=0&templateId=" + createFault.group(1));
        assertTrue(withStep, withStep.contains("http://schemas.vendor.example:GenericFault")
            && withStep.contains("jspAction=addFaultHandlerDone&amp;stepName=Create+Fault"));
        // The action, step and fault go in the query string, and the handler's template id goes in
        // the body.
        call(pages + "AddPipelineTemplate_2.jsp?jspAction=addFaultHandlerDone&stepName=Create+Fault&faultCode=" + FAULT,
            "templateId=" + option(withStep, "Format Fault"));
        call(pages + "AddPipelineTemplate_2.jsp", "jspAction=Save");
        // Still form-encoded: %22 is the closing quote and + is a space.
        assertTrue(location, location.contains("audit-template%22+is+added+successfully"));
        String list = call(pages + "ListPipelineTemplates.jsp?jspAction=show&" + type, null);
        assertTrue(list, list.contains("audit-template"));

        // the list's Delete link names the console's context
        Matcher delete = Pattern.compile("href=\"(/ccore/policyMgmt/policyserver/ListPipelineTemplates.jsp\\?jspAction=delete[^\"]*templateName=audit-template[^\"]*)\"").matcher(list);
        assertTrue(list, delete.find());
        // its step's details show the handler's own properties
        Matcher id = Pattern.compile("templateId=(\\d+)").matcher(delete.group(1));
        assertTrue(id.find());
        // Opens the template first, so the stepDetails call without a templateId refers to it.
        call(pages + "ViewPipelineTemplate.jsp?jspAction=show&templateId=" + id.group(1)
            + "&type=ServerAgent&containerType=AXIS&compVersion=4.0", null);
        String details = call(pages + "ViewPipelineTemplate.jsp?jspAction=stepDetails&pipeline=Request&stepName=Create+Fault", null);
        assertTrue(details, details.contains("XSLTFileName"));
        // Removing "/ccore" from console leaves the scheme, host and port. The href already starts
        // with /ccore, and &amp; goes back to & because the href is HTML-escaped.
        call(console.substring(0, console.length() - "/ccore".length()) + delete.group(1).replace("&amp;", "&"), null);
        assertTrue(location, location.contains("audit-template\" is deleted successfully"));
        assertFalse(call(pages + "ListPipelineTemplates.jsp?jspAction=show&" + type, null).contains("audit-template"));
    }

    @Test
    public void helpWindowsShowTheirText() throws Exception {
        // Each help page picks its text by cid, and an unknown cid gets the fallback text.
        assertTrue(call(console + "/help/PMHelp.jsp?cid=Agents", null).contains("The registered agents and gateways."));
        assertTrue(call(console + "/help/BAHelp.jsp?cid=Rules", null).contains("The report rules."));
        assertTrue(call(console + "/help/THelp.jsp?cid=PingEngine", null).contains("ping engine"));
        assertTrue(call(console + "/help/PMHelp.jsp?cid=Nothing", null).contains("No help content available"));
    }

    @Test
    public void policyIsDeletedThroughTheDeleteLinkOfItsList() throws Exception {
        String agent = add("tax-agent", "ServerAgent", "AXIS");
        call(pages + "ListPolicies.jsp?jspAction=show&agentId=" + agent, null);
        call(pages + "ConfigurePolicySet.jsp?jspAction=NewPolicy&flow=MP", "");
        call(pages + "ConfigurePolicySet.jsp?jspAction=save", null);
        call(pages + "AddPolicy.jsp", "policyName=tax-policy");
        String list = call(pages + "ListPolicies.jsp?jspAction=show&agentId=" + agent, null);
        // the link's confirmation message quotes the policy name
        Matcher delete = Pattern.compile("href=\"\\.\\./(CustomConfirm\\.jsp\\?[^\"]*tax-policy[^\"]*)\"").matcher(list);
        assertTrue(list, delete.find());
        // Undoes the HTML escaping and encodes what HttpURLConnection cannot send: &quot; becomes
        // %22, &amp; becomes &, and a space becomes %20.
        String confirm = call(console + "/policyMgmt/" + delete.group(1).replace("&quot;", "%22").replace("&amp;", "&").replace(" ", "%20"), null);
        // The confirmation page carries the actual delete action in its POST form.
        Matcher form = Pattern.compile("<form action=\"([^\"]*)\" method=\"POST\">").matcher(confirm);
        assertTrue(confirm, form.find() && form.group(1).contains("jspAction=delete"));
        // The form action is relative to /policyMgmt/ as well.
        call(console + "/policyMgmt/" + form.group(1).replace("&amp;", "&"), "submit=Delete");
        assertTrue(location, location.contains("is deleted successfully"));
        assertFalse(call(pages + "ListPolicies.jsp?jspAction=show&agentId=" + agent, null).contains("tax-policy"));
    }

    /** The confirmation and message pages hand their other values on to the target unchanged. */
    @Test
    public void confirmAndMessagePagesPassValuesToTheirTarget() throws Exception {
        // as the My Views Delete link sends a view named "R&D"
        String confirm = call(console + "/policyMgmt/CustomConfirm.jsp?header=My+Views&message=Delete&action=Delete"
            + "&target=../opcockpit/SearchList.jsp?theAction=delete&searchName=R%26D&decodeFlag=true", null);
        // R%26D must come through still encoded. Decoded, its & would split the value into
        // searchName=R and a stray D field.
        assertTrue(confirm, confirm.contains("theAction=delete&amp;searchName=R%26D&amp;"));
        String message = call(console + "/policyMgmt/CustomMessage.jsp?header=Services&message=Empty"
            + "&target=registry/ListServices.jsp?step=2&serviceId=R%26D", null);
        // The same rule holds on the message page: serviceId keeps %26 encoded.
        assertTrue(message, message.contains("step=2&amp;serviceId=R%26D&amp;"));
    }

    /** Errors of the pipeline template pages show in full on the error page. */
    @Test
    public void pipelineTemplateErrorsShowOnTheErrorPage() throws Exception {
        // templateName=+ decodes to a single space, which counts as a blank name.
        call(pages + "AddPipelineTemplate_1.jsp", "compType=ServerAgent&containerType=AXIS&compVersion=4.0"
            + "&pipelineType=Request&templateName=+&jspAction=Next");
        // The refusal redirects to the error page, which is fetched from the Location.
        String error = call(location, null);
        assertTrue(error, error.contains("Pipeline Template name cannot be NULL")
            && error.contains("Use your browsers \"Back\" button if you would like to try again."));
        // AddPipelineTemplate_2.jsp's failed Save sends no status
        error = call(console + "/policyMgmt/CustomError.jsp?header=Pipelines&action=Failed&message=Not+saved", null);
        // The error page is expected to answer with 200.
        assertEquals(error, 200, code);
        assertTrue(error, error.contains("Not saved"));
    }
}
