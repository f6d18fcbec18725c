/*
 * Drives the console with HtmlUnit against a started host. It first registers a gateway component
 * through the registration SOAP service so that a service list exists for it. Each step starts
 * from the page the previous one returned, so the session's discovery state carries across: a URL
 * discovery of the gateway's published WSIL, a file discovery with no file, then an uploaded file
 * whose reference, details, selection and import are followed, and finally a re-import of the
 * gateway's own service, which the status page reports as failed.
 */
package com.oracle.wsm.webui.wsil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlButton;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlRadioButtonInput;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.client.ClientFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import testsupport.Database;
import testsupport.Host;

/**
 * The console's import of services from WS-Inspection documents, in the running host: from the
 * gateway's published document (its URL) and from an uploaded file with two services and a
 * reference; the references, a service's details, the selection and the import, after which the
 * gateway's service list holds both. A WSIL file chosen but not given is refused with the
 * servlet's message; a service whose description has no WSDL URL is not registered, with the
 * reason.
 */
public class WSILDiscoveryServletTest {

    @Test
    public void discoversAndImportsServices() throws Exception {
        Database.assumeConfigured();
        String host = Host.start("/ccore");
        String wsil = host + "/gateway/wsil?inspection.wsil";
        // The gateway's own TimeService WSDL serves as the description location of both file
        // services, so their registration has a WSDL to read.
        String wsdl = host + "/gateway/services/TimeService?wsdl";

        Component gateway = new Component();
        gateway.setName("gateway-a");
        gateway.setType(Component.GATEWAY_AGENT);
        gateway.setVersion("4.0");
        gateway.setContainerType("CONFLUENT");
        gateway.setUrl(host + "/gateway");
        // register returns the new component's id. The ListServices link on the gateways page
        // carries that id, which is how the anchor is found below.
        String agentId = ClientFactory.getComponentConfigurator(ClientFactory.ACCESSOR_SOAP,
            host + "/policymanager/services/RegistrationService", null).register(gateway, null);

        File file = File.createTempFile("services", ".wsil");
        file.deleteOnExit();
        // Every WSDL placeholder written by service is replaced with the real WSDL URL before
        // saving. The single link points at the gateway's published document, giving the file
        // exactly one reference.
        Files.write(file.toPath(), ("<?xml version=\"1.0\"?><inspection xmlns=\"http://schemas.xmlsoap.org/ws/2001/10/inspection/\">"
            + service("Clock", "Local time") + service("Calendar", "Dates") + "<link location=\"" + wsil
            + "\" referencedNamespace=\"http://schemas.xmlsoap.org/ws/2001/10/inspection/\"><abstract>Gateway A</abstract></link>"
            + "</inspection>").replace("WSDL", wsdl).getBytes(StandardCharsets.UTF_8));

        try (WebClient browser = new WebClient()) {
            browser.getOptions().setCssEnabled(false);
            // Script errors and failing status codes are tolerated, so every page can be asserted
            // on with its full text in the failure message.
            browser.getOptions().setThrowExceptionOnScriptError(false);
            browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
            HtmlPage login = browser.getPage(host + "/ccore/");
            HtmlForm form = login.getForms().get(0);
            form.getInputByName("username").setValueAttribute("admin");
            form.getInputByName("password").setValueAttribute("admin123");
            // Logging in sets the session cookie that every later request from this WebClient
            // reuses.
            form.getInputByName("submit").click();

            HtmlPage gateways = browser.getPage(host + "/ccore/policyMgmt/policyserver/ListGateways.jsp");
            HtmlPage services = gateways.getAnchorByHref("/ccore/policyMgmt/registry/ListServices.jsp?agentId=" + agentId).click();
            assertFalse(services.asNormalizedText(), services.asNormalizedText().contains("You do not have permission"));

            // from the gateway's URL
            HtmlPage page = discovery(services.getAnchorByHref("ImportServices.jsp").click(), null, wsil, "services");
            assertTrue(page.asNormalizedText(), page.asNormalizedText().contains(wsil));
            assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("TimeService"));

            // a WSIL file chosen but none given
            page = discovery(page.getAnchorByHref("ImportServices.jsp").click(), "", null, "services");
            // This is the servlet's refusal. Its Ok button is used next to get back to the import
            // page.
            assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("Either the WSIL filename was not specified"));

            // from an uploaded file: its reference, then its services and one's details
            page = discovery(button(page, " Ok "), file.getPath(), null, "wsilReferences");
            // The references view lists the link's URL, and its abstract as the description.
            assertTrue(page.asNormalizedText(), page.asNormalizedText().contains(wsil) && page.asNormalizedText().contains("Gateway A"));
            page = button(page, "Select Services");
            // The current location shows the uploaded-file message because the response's protocol
            // type is file, as WSILPage's where decides.
            assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("Uploaded WSIL file"));
            // The name link posts viewDetails with the service's hashCode as viewDetailsId.
            page = page.getAnchorByText("Calendar").click();
            assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("Dates") && page.asNormalizedText().contains(wsdl));
            // Back follows the target the details page was given, returning to the services list.
            page = button(page, "Back");

            List<HtmlCheckBoxInput> boxes = page.getByXPath("//input[@name='serviceId']");
            // Only the uploaded file's two services are listed, not those of the document it
            // refers to.
            assertEquals(2, boxes.size());
            for (HtmlCheckBoxInput box : boxes) {
                box.setChecked(true);
            }
            page = button(page, "Select");
            // asNormalizedText separates table cells with tabs, so this checks Clock's name,
            // description and Selected mark in that order.
            assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("Clock\tLocal time\tSelected"));
            page = button(page, "View Selected services");
            assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("Calendar\tDates"));

            page = register(page);
            String status = page.asNormalizedText();
            // Both chosen services are counted as processed, and no failure line appears.
            assertTrue(status, status.contains("2 of 2 services are processed"));
            assertFalse(status, status.contains("Could not register"));

            // Ok on the finished status page posts to the gateway's ListServices.jsp.
            page = button(page, " Ok ");
            String list = page.asNormalizedText();
            assertTrue(list, list.contains("Clock") && list.contains("Calendar"));

            // the gateway's own service has no WSDL URL in its document: the import says so
            page = discovery(page.getAnchorByHref("ImportServices.jsp").click(), null, wsil, "services");
            ((HtmlCheckBoxInput) page.getFirstByXPath("//input[@name='serviceId']")).setChecked(true);
            // The nested calls select the checked service, switch to the selected view, then
            // register.
            status = register(button(button(page, "Select"), "View Selected services")).asNormalizedText();
            assertTrue(status, status.contains("Could not register service \"TimeService\"")
                && status.contains("No service WSDL URL (i.e. overview document URL) is provided"));
        }
    }

    /** Registers the selected services and waits until the status page has processed them all. */
    private static HtmlPage register(HtmlPage page) throws Exception {
        page = button(page, "Register");
        // While the import runs, the status page would reload itself every five seconds. Here it
        // is refreshed each second instead, up to 60 times, until the processing line is gone.
        // After that the last page is returned as it stands.
        for (int i = 0; i < 60 && page.asNormalizedText().contains("Processing service"); i++) {
            Thread.sleep(1000);
            page = (HtmlPage) page.refresh();
        }
        return page;
    }

    /**
     * The description location holds the WSDL placeholder that the caller replaces with the real
     * URL.
     */
    private static String service(String name, String text) {
        return "<service><abstract>" + text + "</abstract><name>" + name + "</name>"
            + "<description referencedNamespace=\"http://schemas.xmlsoap.org/wsdl/\" location=\"WSDL\"/></service>";
    }

    /** Fills the import page for a WSIL discovery from a file (when given) or a URL, and sends it. */
    private static HtmlPage discovery(HtmlPage importPage, String file, String url, String viewType) throws Exception {
        // Chooses WSIL as the discovery kind, then a file or a URL as its source. The button whose
        // value is viewType picks the first view the servlet shows.
        HtmlForm form = importPage.getForms().get(0);
        ((HtmlRadioButtonInput) form.getInputByValue("wsil")).setChecked(true);
        ((HtmlRadioButtonInput) form.getInputByValue(file != null ? "wsilFile" : "wsilService")).setChecked(true);
        // An empty file name still takes this branch, which is how a file chosen but not given is
        // produced.
        if (file != null) {
            ((HtmlFileInput) form.getInputByName("wsilFile")).setValueAttribute(file);
        } else {
            form.getInputByName("discoveryUrl").setValueAttribute(url);
        }
        return ((HtmlButton) form.getFirstByXPath(".//button[@value='" + viewType + "']")).click();
    }

    private static HtmlPage button(HtmlPage page, String label) throws Exception {
        // The input is matched by its exact value, so labels must include any padding, as in " Ok
        // ".
        return ((HtmlInput) page.getFirstByXPath("//input[@value='" + label + "']")).click();
    }
}
