/*
 * Drives the console and the gateway over HTTP against a seeded database, with a local back-end
 * server that answers GET with a WSDL naming its own address and any other request with a SOAP
 * echo reply, counting those replies. Setup starts the back end and the host, installs a JVM-wide
 * cookie manager and logs in, so every later connection reuses that session. Tests register
 * services through the console's wizard, commit the gateway policies and poll the gateway until
 * its answer changes. The console and upload helpers overwrite the shared code and location fields
 * on every call, so each assertion on them must come directly after the request that set them.
 */
package com.taldador.webui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Database;
import testsupport.Host;

/**
 * The console and the gateway on the seeded database, the gateway running the policy set the
 * policy manager holds for it (gateway.policyManager.enabled): services registered from their
 * WSDLs get the default policy and the seeded pipeline templates, a step added from a step
 * template runs in the gateway, the services' policies open on the seeded templates, the
 * gateway's message logs open, the seeded roles are offered (the domain administrator role to one
 * group only) and an uploaded step template is checked against StepTemplate.xsd and gets the help
 * page uploaded for it.
 */
public class SeedDataHostTest {

    /**
     * The %s is the soap:address, filled with the back end's own /echo URL, so the gateway
     * forwards service calls back to this test's server.
     */
    private static final String WSDL =
        "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
        + " xmlns:tns='urn:Test:Echo' targetNamespace='urn:Test:Echo' name='Echo'>"
        + "<message name='echo'/><portType name='EchoPort'><operation name='echo'><input message='tns:echo'/>"
        + "<output message='tns:echo'/></operation></portType>"
        + "<binding name='EchoBinding' type='tns:EchoPort'><soap:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/>"
        + "<operation name='echo'><soap:operation soapAction=''/><input><soap:body use='literal'/></input>"
        + "<output><soap:body use='literal'/></output></operation></binding>"
        + "<service name='Echo'><port name='EchoPort' binding='tns:EchoBinding'><soap:address location='%s'/></port></service>"
        + "</definitions>";

    private static final String REQUEST = "<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>"
        + "<soap:Body><n:echo xmlns:n='urn:Test:Echo'>hello</n:echo></soap:Body></soap:Envelope>";

    /**
     * Bound to a free port chosen at start, so each run gets a fresh address.
     */
    private HttpServer backEnd;
    /**
     * Counts only non-GET requests, that is SOAP calls that actually reached the back end; a
     * policy step answering on its own leaves it unchanged.
     */
    private final AtomicInteger calls = new AtomicInteger();
    private String host;
    /**
     * Status and Location header of the last console or upload request; each such call overwrites
     * both.
     */
    private int code;
    private String location;

    @Before
    public void start() throws Exception {
        Database.assumeConfigured();
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default.
        backEnd = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Built after binding, because the real port is only known then.
        final String address = "http://localhost:" + backEnd.getAddress().getPort() + "/echo";
        backEnd.createContext("/echo", exchange -> {
            byte[] answer;
            // GET serves the ?wsdl fetch made at registration; the query string does not matter,
            // since the context matches on the /echo path alone.
            if ("GET".equals(exchange.getRequestMethod())) {
                answer = String.format(WSDL, address).getBytes(StandardCharsets.UTF_8);
            } else {
                calls.incrementAndGet();
                answer = ("<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>"
                    + "<n:echoResponse xmlns:n='urn:Test:Echo'>hello</n:echoResponse></soap:Body></soap:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            // The declared length must equal the bytes written next, or the exchange is cut short
            // or left hanging.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        backEnd.start();
        // Set before the host is started.
        Host.systemProperties.setProperty("gateway.policyManager.enabled", "true");
        host = Host.start("/ccore");
        // A null store gives the manager its in-memory default store; as the JVM default handler
        // it keeps the session cookie for every HttpURLConnection the helpers open, including
        // those made by the tests after setup.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        console("Login.jsp", "username=admin&password=admin123&submit=Login");
        // A successful login answers with a redirect, seen as 302 because console turns off
        // redirect following.
        assertEquals(302, code);
    }

    @After
    public void stop() {
        // JUnit still runs this when setup fails before the server is created, leaving the field
        // null.
        if (backEnd != null) {
            backEnd.stop(0);
        }
    }

    @Test
    public void registersServicesAndAStepAddedInThePolicyRunsInTheGateway() throws Exception {
        String wsdl = "http://localhost:" + backEnd.getAddress().getPort() + "/echo?wsdl";
        String first = register("EchoOne", wsdl);
        String second = register("EchoTwo", wsdl);
        // Both services were registered under gateway0, so the list must show the id returned for
        // the second one.
        assertTrue(console("policyMgmt/registry/ListServices.jsp?agentId=gateway0", null).contains(second));
        for (String[] service : new String[][] {{first, "EchoOne"}, {second, "EchoTwo"}}) {
            String id = service[0];
            assertTrue(console("policyMgmt/registry/ListServices.jsp?step=2&serviceId=" + id, null).contains(wsdl));
            assertTrue(console("policyMgmt/registry/EditService.jsp?step=2&serviceId=" + id, null).contains(service[1]));
            assertTrue(console("policyMgmt/registry/ShowWSDL.jsp?serviceId=" + id, null).contains("soap:address"));
            assertTrue(console("policyMgmt/registry/VersionCompatibility.jsp?step=2&serviceId=" + id, null).contains(service[1]));
        }
        // The gateway only picks up registered services after the commit, and then only once it
        // polls, hence await.
        commitGatewayPolicies();
        assertTrue(await(first, "echoResponse"));
        // Baseline count after the plain echo path works, taken before the policy changes.
        int reached = calls.get();

        // the first service's Request pipeline gets the seeded "Create Fault" step
        assertTrue(console("policyMgmt/registry/ConfigurePolicy.jsp?jspAction=show&serviceId=" + first, null).contains("Log"));
        // The step list offered for position 1 of the Request pipeline; its option values are
        // template ids.
        String steps = console("policyMgmt/registry/ConfigurePolicy.jsp?jspAction=addStep&pipeline=Request&index=1", null);
        // Captures the option value whose label is Create Fault, e.g. value="ab-12"> Create Fault
        // gives "ab-12".
        Matcher createFault = Pattern.compile("value=\"([\\w-]+)\">\\s*Create Fault").matcher(steps);
        assertTrue(steps, createFault.find());
        console("policyMgmt/registry/ConfigurePolicy.jsp?jspAction=addStepDone&pipeline=Request&index=1",
            "templateId=" + createFault.group(1) + "&submit=Ok");
        // An empty form still makes console send a POST, since any non-null form turns on output.
        console("policyMgmt/registry/ConfigurePolicy.jsp?jspAction=save", "");
        assertTrue(location, location.contains("is modified successfully"));
        commitGatewayPolicies();

        assertTrue(await(first, "<faultstring>Generic Fault</faultstring>"));
        // Re-read after await, because the polls made before the new policy took effect still
        // reached the back end.
        reached = calls.get();
        assertTrue(post(first).contains("Generic Fault"));
        // The fault is raised inside the gateway, so no call reaches the back end and the count
        // stays at the baseline.
        assertEquals(reached, calls.get());
        // The step was added only to the first service's policy, so the second still echoes.
        assertTrue(post(second).contains("echoResponse"));
    }

    /**
     * The services' policies open in Manage Policies on the seeded templates: the ServiceDefinition
     * step's template and its "Basic Properties" set (which WSIL publishing reads), its help page,
     * and the Request pipeline templates Replace Pipeline offers.
     */
    @Test
    public void servicePoliciesOpenOnTheSeededTemplates() throws Exception {
        String wsdl = "http://localhost:" + backEnd.getAddress().getPort() + "/echo?wsdl";
        String[] ids = {register("EchoClock", wsdl), register("EchoCalendar", wsdl)};
        commitGatewayPolicies();
        String wsil = "";
        // Polls once a second for up to 60 tries; starting from "" ensures at least one read, and
        // EchoCalendar, registered last, is the one waited for.
        for (int i = 0; i < 60 && !wsil.contains("<name>EchoCalendar</name>"); i++) {
            Thread.sleep(1000);
            wsil = read(new URL(host + "/gateway/wsil?inspection.wsil").openStream());
        }
        assertTrue(wsil, wsil.contains("<name>EchoClock</name>") && wsil.contains("<name>EchoCalendar</name>"));

        console("policyMgmt/policyserver/ListPolicies.jsp?jspAction=show&agentId=gateway0", null);
        for (String id : ids) {
            assertTrue(console("policyMgmt/policyserver/ConfigurePolicySet.jsp?jspAction=show&flow=MP&policyName=" + id, null)
                .contains("value=\"Next\""));
        }
        String details = console("policyMgmt/policyserver/ConfigurePolicySet.jsp?jspAction=stepDetails&pipeline=ServiceDefinition"
            + "&stepName=ServiceDefinition", null);
        assertTrue(details, details.contains("<i>Basic Properties</i>"));
        // the description of the last step of the page, the ServiceDefinition step
        Matcher help = Pattern.compile("StepDescription.jsp\\?stepName=([\\w-]+)&amp;agentId=gateway0").matcher(details);
        String template = null;
        while (help.find()) {
            template = help.group(1);
        }
        console("policyMgmt/policyserver/StepDescription.jsp?agentId=gateway0&stepName=" + template, null);
        // The description page answers with a redirect, so its content is read through follow.
        assertTrue(follow().contains("<h2>ServiceDefinition</h2>"));

        console("policyMgmt/registry/ConfigurePolicy.jsp?jspAction=show&serviceId=" + ids[0], null);
        String replace = console("policyMgmt/registry/ReplacePipeline.jsp?jspAction=show&pipeline=Request", null);
        // Captures the numeric id of the first option whose label starts with Log.
        Matcher log = Pattern.compile("<option value=\"(\\d+)\">\\s*Log").matcher(replace);
        assertTrue(replace, log.find());
        // The pipeline travels in the query and the action and template id in the posted form.
        console("policyMgmt/registry/ReplacePipeline.jsp?pipeline=Request", "jspAction=Replace&templateId=" + log.group(1));
        assertTrue(location, location.contains("ConfigurePolicy.jsp?jspAction=review"));
    }

    @Test
    public void opensTheGatewaysMessageLogs() throws Exception {
        String id = register("EchoLogged", "http://localhost:" + backEnd.getAddress().getPort() + "/echo?wsdl");
        commitGatewayPolicies();
        assertTrue(await(id, "echoResponse"));

        // A POSTed search over gateway0's logs; the test only relies on the call made just before
        // through await having been logged.
        String logs = console("opcockpit/MessageLogs.jsp", "updateTime=update&componentId=gateway0&range=60&jspAction=Search");
        assertEquals(logs, 200, code);
        // Captures the log id from a detail link; text%2Fxml is the URL-encoded text/xml content
        // type.
        Matcher m = Pattern.compile("Logs\\.jsp\\?componentId=gateway0&logid=(\\d+)&contentType=text%2Fxml").matcher(logs);
        assertTrue(logs, m.find());
        console("opcockpit/Logs.jsp?componentId=gateway0&logid=" + m.group(1) + "&contentType=text%2Fxml", null);
        assertEquals(302, code);
        // Logs.jsp redirects, and the page it leads to must show the logged request body with its
        // echo element.
        assertTrue(follow().contains("<n:echo"));
    }

    @Test
    public void mapsGroupsToTheSeededRoles() throws Exception {
        assertTrue(console("admin/Management.jsp", null).contains("<option value=\"3\">User"));
        // Two groups, each asking for the Domain Administrator role, in one mapping list; enc
        // encodes the spaces, semicolons and comma for the form.
        String refused = console("admin/Management.jsp", "jspAction=saveChanges&mappingArr="
            + enc("Operators;2;Domain Administrator,Auditors;2;Domain Administrator"));
        assertTrue(refused, refused.contains("This OWSM Domain Administrator Role is already assigned."));
        assertTrue(console("admin/RoleOperation.jsp", null).contains("Domain Administrator"));
    }

    @Test
    public void checksAnUploadedStepTemplateAgainstTheSchema() throws Exception {
        // The same two pages register opens before its wizard, visited before the upload.
        console("policyMgmt/policyserver/ListGateways.jsp", null);
        console("policyMgmt/registry/ListServices.jsp?agentId=gateway0", null);
        String template = "<csw:StepTemplate xmlns:csw='http://schemas.confluentsw.com/ws/2004/07/policy' id='UploadedLog'"
            + " name='Uploaded Log' package='test' timestamp='July 1, 2004, 10:00:00 AM' version='1'>"
            + "<csw:Implementation>com.taldador.policysteps.common.LoggerStep</csw:Implementation><csw:PropertyDefinitions>"
            + "<csw:PropertyDefinitionSet name='Basic Properties'><csw:PropertyDefinition name='LogLevel' type='string'>"
            + "<csw:DefaultValue><csw:Absolute>body</csw:Absolute></csw:DefaultValue></csw:PropertyDefinition>"
            + "</csw:PropertyDefinitionSet></csw:PropertyDefinitions><csw:Faults/></csw:StepTemplate>";
        // A valid template is accepted with a redirect to the step list.
        upload("Upload.jsp", "file", "step.xml", template.getBytes(StandardCharsets.UTF_8));
        assertEquals(302, code);
        assertTrue(location, location.contains("Steps.jsp"));

        // its help: none yet, then the page uploaded with Upload Help
        String description = "policyMgmt/policyserver/StepDescription.jsp?agentId=gateway0&stepName=UploadedLog";
        console(description, null);
        // With no help page yet the error text travels in the redirect's Location, not in a page
        // body.
        assertTrue(location, location.contains("Could not find the help directory"));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream finishes the entry and writes the zip directory, which must happen
        // before toByteArray reads the bytes.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The entry is named after the template's name attribute plus .html.
            out.putNextEntry(new ZipEntry("Uploaded Log.html"));
            out.write("<html><body>Logs the body.</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        upload("zipUpload.jsp?agentId=gateway0", "ZIPFILE", "help.zip", zip.toByteArray());
        assertEquals(200, code);
        // into the host's help folder (help/externalHelpLocation)
        assertTrue(new File(Host.log().getParentFile().getParentFile(), "help/Uploaded Log.html").isFile());
        assertTrue(console(description, null).contains("Logs the body."));

        // The replace renames both the opening and the closing tag, so the XML stays well-formed
        // but no longer matches the schema.
        upload("Upload.jsp", "file", "step.xml", template.replace("csw:Implementation", "csw:Impl").getBytes(StandardCharsets.UTF_8));
        assertTrue(location, location.contains("CustomError.jsp"));
        String error = follow();
        // cvc-complex-type.2.4.a is the schema validator's code for an element that is not
        // expected at its place.
        assertTrue(error, error.contains("cvc-complex-type.2.4.a"));
    }

    /** A step of a service's policy is configured on its own page (its Configure link). */
    @Test
    public void configuresAStepOfAServicesPolicy() throws Exception {
        String id = register("EchoConfigured", "http://localhost:" + backEnd.getAddress().getPort() + "/echo?wsdl");
        // the Policy link of the service list that the registration's message leads to
        String list = console("policyMgmt/registry/ListServices.jsp?jspAction=show", null);
        // The id is spliced into the regex unescaped, which works because register only returns
        // word characters; [^"]* takes the rest of the link's query.
        Matcher link = Pattern.compile("href=\"(ConfigurePolicy\\.jsp\\?jspAction=show&amp;serviceId=" + id + "[^\"]*)\"").matcher(list);
        assertTrue(list, link.find());
        // The link is HTML-escaped, so &amp; is turned back into & before it is requested.
        String policy = console("policyMgmt/registry/" + link.group(1).replace("&amp;", "&"), null);
        assertTrue(policy, policy.contains("Policy Definition:  \"" + id + "\""));
        assertTrue(policy, policy.contains("href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=Request&amp;stepName=Log\""));
        String step = console("policyMgmt/registry/ConfigureStep.jsp?jspAction=show&pipeline=Request&stepName=Log", null);
        // Before any edit the Log step shows its default level.
        assertTrue(step, step.contains("name=\"stepPropertyLogLevel\" value=\"envelope\""));
        // a value the property's type refuses: its own message, the page again
        step = console("policyMgmt/registry/ConfigureStep.jsp?pipeline=Request&stepName=Log",
            "stepPropertyEnabled=maybe&stepPropertyLogLevel=body&jspAction=OK");
        assertTrue(step, step.contains("\"maybe\" is not a valid value"));
        console("policyMgmt/registry/ConfigureStep.jsp?pipeline=Request&stepName=Log",
            "stepPropertyEnabled=true&stepPropertyLogLevel=body&jspAction=OK");
        // On success it redirects to the review page anchored at the first step of the Request
        // pipeline.
        assertTrue(location, location.endsWith("/ConfigurePolicy.jsp?jspAction=review#P_Request_S_0"));
        // the step's details show the value configured
        String details = console("policyMgmt/registry/ConfigurePolicy.jsp?jspAction=stepDetails&pipeline=Request&stepName=Log", null);
        assertEquals(details, 200, code);
        assertTrue(details, details.contains(">body</TD>"));
        console("policyMgmt/registry/ConfigurePolicy.jsp?jspAction=save", "");
        assertTrue(location, location.contains("is modified successfully"));
    }

    /** A deleted service's result page leads back to its gateway's service list. */
    @Test
    public void deletedServiceLeavesItsGatewaysList() throws Exception {
        String wsdl = "http://localhost:" + backEnd.getAddress().getPort() + "/echo?wsdl";
        String kept = register("EchoKept", wsdl);
        String deleted = register("EchoDeleted", wsdl);
        // Step 3 with Deactivate removes the service; the result page must link back to the
        // gateway's list.
        String done = console("policyMgmt/registry/DeleteService.jsp", "step=3&serviceId=" + deleted + "&submit=Deactivate");
        assertTrue(done, done.contains("href=\"ListServices.jsp?agentId=gateway0\""));
        String list = console("policyMgmt/registry/ListServices.jsp?agentId=gateway0", null);
        assertTrue(list, list.contains(kept) && !list.contains(deleted));
        // Cancel on the kept service leaves it registered and shows the cancel message with the
        // same link back.
        done = console("policyMgmt/registry/DeleteService.jsp", "step=3&serviceId=" + kept + "&submit=Cancel");
        assertTrue(done, done.contains("Operation was cancelled") && done.contains("href=\"ListServices.jsp?agentId=gateway0\""));
    }

    /** AddService.jsp (protocol HTTP(S)), ServiceProtocol.jsp (Finish) and AddService_1.jsp; returns the new id. */
    private String register(String name, String wsdl) throws Exception {
        console("policyMgmt/policyserver/ListGateways.jsp", null);
        console("policyMgmt/registry/ListServices.jsp?agentId=gateway0", null);
        assertTrue(console("policyMgmt/registry/AddService.jsp", null).contains("<option value=\"HTTP(S)\">"));
        console("policyMgmt/registry/AddService.jsp", "step=2&serviceName=" + name + "&serviceVersion=1.0&wsdlUrl="
            + enc(wsdl) + "&description=" + name + "&protocol=" + enc("HTTP(S)") + "&action=Add");
        assertTrue(location, location.contains("ServiceProtocol.jsp"));
        // the messenger step of the HTTP(S) template, its URL the service's address from the WSDL
        String protocol = follow();
        // Dropping ?wsdl from the WSDL URL gives the address the WSDL names, which the messenger
        // step must show as its target.
        assertTrue(protocol, protocol.contains("HTTP Messenger") && protocol.contains(wsdl.replace("?wsdl", "")));
        console("policyMgmt/registry/ServiceProtocol.jsp", "jspAction=Finish");
        // follow overwrites location with the Location header of the page it opens, and that
        // redirect carries the new id.
        follow();
        // \w+ stops at the first non-word character, e.g. "Id of the new service:ab12&x" gives
        // "ab12".
        Matcher m = Pattern.compile("Id of the new service:(\\w+)").matcher(location);
        assertTrue(location, m.find());
        return m.group(1);
    }

    /** Opens the page the last answer redirected to. */
    private String follow() throws Exception {
        // Keeps only what follows "/ccore/" (seven characters), so location must contain it;
        // spaces and double quotes in redirect messages are percent-encoded, e.g.
        // ".../ccore/a.jsp?m=b c" opens "a.jsp?m=b%20c".
        return console(location.substring(location.indexOf("/ccore/") + 7).replace(" ", "%20").replace("\"", "%22"), null);
    }

    private void commitGatewayPolicies() throws Exception {
        // A plain GET triggers the commit; success is reported only in the redirect's Location.
        console("policyMgmt/registry/ListServices.jsp?step=updateGatewayPolicy", null);
        assertTrue(location, location.contains("Gateway policies updated successfully."));
    }

    /** The gateway polls its policy set: waits until a call to the service answers with the text. */
    private boolean await(String serviceId, String text) throws Exception {
        // At most 60 tries one second apart; returns false instead of failing, leaving the
        // assertion to the caller.
        for (int i = 0; i < 60; i++) {
            if (post(serviceId).contains(text)) {
                return true;
            }
            Thread.sleep(1000);
        }
        return false;
    }

    private String post(String serviceId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host + "/gateway/services/" + serviceId).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // The WSDL's operation has an empty soapAction, sent here as an empty quoted string.
        c.setRequestProperty("SOAPAction", "\"\"");
        try (OutputStream out = c.getOutputStream()) {
            out.write(REQUEST.getBytes(StandardCharsets.UTF_8));
        }
        // For status 400 and above getInputStream throws, so the error stream is read, where SOAP
        // faults arrive; a null error stream yields "".
        InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
        return in == null ? "" : read(in);
    }

    /** Sends a file as the form field of a page of policyMgmt/policyserver. */
    private void upload(String page, String field, String fileName, byte[] content) throws Exception {
        // Redirects are not followed so the caller can check the Location header; the response
        // body is never read.
        HttpURLConnection c = (HttpURLConnection) new URL(host + "/ccore/policyMgmt/policyserver/" + page).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = c.getOutputStream()) {
            // A single-part multipart body with the fixed boundary XyZ, so the uploaded content
            // must not contain "--XyZ".
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(content);
            // The closing delimiter ends with two dashes after the boundary.
            out.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        code = c.getResponseCode();
        location = c.getHeaderField("Location");
    }

    private String console(String path, String form) throws Exception {
        // A null form makes a GET; any other form, even "", turns on output and so a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(host + "/ccore/" + path).openConnection();
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the status sends the request and must come before choosing which stream holds
        // the body.
        code = c.getResponseCode();
        location = c.getHeaderField("Location");
        // Bodies of 400 and above come from the error stream, which can be null, giving "".
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        return in == null ? "" : read(in);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        in.close();
        // Always decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }

    private static String enc(String s) throws Exception {
        // Form encoding turns spaces into + and encodes ; , ( ) and : as well.
        return URLEncoder.encode(s, "UTF-8");
    }
}
