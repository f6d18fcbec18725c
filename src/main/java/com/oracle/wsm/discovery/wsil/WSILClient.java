/*
 * Implements a discovery client that reads a WSIL inspection document and turns it into a
 * DiscoveryResponse. fetch accepts only requests whose protocol type is "http" or "file" and whose
 * location ends in "wsil". It hands the request to HTTPWSILBrowser or FileWSILBrowser to get a
 * DOM, then passes that DOM to parseDoc. parseDoc turns the root's service and link children into
 * ServiceInfo and LinkInfo entries and stamps the response with protocol type and location. Any
 * exception becomes a response that carries the exception message, so callers read failures from
 * the response instead of catching them.
 */
package com.oracle.wsm.discovery.wsil;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;
import com.oracle.wsm.discovery.DiscoveryRequest;
import com.oracle.wsm.discovery.DiscoveryResponse;
import com.oracle.wsm.discovery.IDiscoveryClient;
import com.oracle.wsm.discovery.LinkInfo;
import com.oracle.wsm.discovery.ServiceInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WSILClient implements IDiscoveryClient {

    /**
     * Each fetch overwrites location, protocolType and doc, so between calls they hold the values
     * of the last request.
     */
    private String location;

    private String protocolType;

    Document doc;

    /**
     * These are the element and attribute names that parseDoc matches in the DOM; LINKS holds the
     * singular element name "link".
     */
    public static String SERVICE = "service";

    public static String NAME = "name";

    public static String ABSTRACT = "abstract";

    public static String DESCRIPTION = "description";

    public static String LOCATION = "location";

    public static String INSPECTION = "inspection";

    public static String LINKS = "link";

    private static final ILogger LOGGER = LogManager.getLogger(WSILClient.class.getName());

    public WSILClient() {

    }

    public DiscoveryResponse fetch(DiscoveryRequest req) {

        try {

            this.location = req.getLocation();
            doc = null;

            this.protocolType = req.getProtocolType();

            // The protocol comparison is case-sensitive, so "HTTP", a null type, or a location
            // such as "a.xml" all fall through to MSG_NOT_WSIL_TYPE.
            if (protocolType != null && protocolType.equals("http")
                    && isWSIL(location) == true) {

                HTTPWSILBrowser wsilBrowser = new HTTPWSILBrowser();
                doc = wsilBrowser.fetch(req);

                return parseDoc(doc, location, protocolType);

            } else if (protocolType != null && protocolType.equals("file")
                    && isWSIL(location) == true) {

                FileWSILBrowser wsilBrowser = new FileWSILBrowser();
                doc = wsilBrowser.fetch(req);

                return parseDoc(doc, location, protocolType);
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage());
            return new DiscoveryResponse(e.getMessage());
        }
        return new DiscoveryResponse("MSG_NOT_WSIL_TYPE");
    }

    /**
     * Builds the response from a parsed DOM and copies location and protocolType onto it, so the
     * caller can tell which source produced it.
     */
    private DiscoveryResponse parseDoc(Document doc, String location, String protocolType) {
        DiscoveryResponse response = new DiscoveryResponse();

        // A null document ends parsing early with MSG_ERROR_WSIL_DOC, and the response gets no
        // location or protocol type.
        if (doc == null) {
            try {
                response.setErrorMessage("MSG_ERROR_WSIL_DOC");
                LOGGER.log(Level.SEVERE, "Check the location of the WSIL file");
                return response;
            } catch (Exception e) {
            }
        }

        // Services and links are read only when DOMUtils.getChildElement reports an inspection
        // child of the document. Otherwise the response has no entries but still gets location and
        // protocol type.
        Element inspection = DOMUtils.getChildElement(doc, INSPECTION);

        if (inspection != null) {
            Node docRoot = doc.getDocumentElement();
            Element[] serviceElements = DOMUtils.getChildElements(docRoot,
                    SERVICE);
            Element[] linkElements = DOMUtils.getChildElements(docRoot, LINKS);
            String serviceNameTextValue = null, abstractElementTextValue = null, descriptionAttrbiuteValue = null;

            // The three text holders are reset for each service, so a value from the previous
            // service never carries over.
            for (int j = 0; j < serviceElements.length; j++) {
                abstractElementTextValue = null;
                serviceNameTextValue = null;
                descriptionAttrbiuteValue = null;

                Element sElement = serviceElements[j];
                Element name = DOMUtils.getChildElement(sElement, NAME);
                if (name != null)
                    serviceNameTextValue = DOMUtils.getElementText(name);

                Element abstractElement = DOMUtils.getChildElement(sElement,
                        ABSTRACT);
                if (abstractElement != null)
                    abstractElementTextValue = DOMUtils
                            .getElementText(abstractElement);

                Element description = DOMUtils.getChildElement(sElement,
                        DESCRIPTION);
                // A service without a description sets MSG_ERROR_WSILDESC_NULL on the whole
                // response, but the loop still adds that service with a null location.
                if (description != null) {
                    descriptionAttrbiuteValue = description
                            .getAttribute(LOCATION);
                } else {
                    response.setErrorMessage("MSG_ERROR_WSILDESC_NULL");
                }
                // The display name falls back from the name text to the abstract text, then to the
                // description's location attribute. For example, a blank name with abstract
                // "Quotes" yields "Quotes".
                if (serviceNameTextValue == null
                        || serviceNameTextValue.trim().length() == 0) {
                    serviceNameTextValue = abstractElementTextValue;
                }

                if (serviceNameTextValue == null
                        || serviceNameTextValue.trim().length() == 0) {

                    serviceNameTextValue = descriptionAttrbiuteValue;
                }

                // The key combines location, chosen name and index, so two services with the same
                // name in one document still differ, as in "a.wsil-Quote-0" and "a.wsil-Quote-1".
                // Only the String hash of the key reaches ServiceInfo.
                String serviceKey = location + '-' + serviceNameTextValue + '-' + j;

                response.addService(new ServiceInfo(serviceNameTextValue,
                        abstractElementTextValue, descriptionAttrbiuteValue,
                        serviceKey.intern().hashCode()));
            }

            String linkAbstractTextValue = null;
            String linkAttributeText = null;

            for (int i = 0; i < linkElements.length; i++) {
                linkAbstractTextValue = null;
                linkAttributeText = null;

                Element lElement = linkElements[i];

                if (lElement != null)
                    linkAttributeText = lElement.getAttribute(LOCATION);

                // Each link entry keeps the location attribute and the optional abstract text. DOM
                // getAttribute returns an empty string, not null, when location is absent.
                Element abstractElement = DOMUtils.getChildElement(lElement,
                        ABSTRACT);
                if (abstractElement != null)
                    linkAbstractTextValue = DOMUtils
                            .getElementText(abstractElement);

                response.addLink(new LinkInfo(linkAttributeText,
                        linkAbstractTextValue));
            }
        }

        if (response != null) {
            response.setProtocolType(protocolType);
            response.setLocation(location);
        }

        return response;

    }

    /**
     * True when the location ends with "wsil", as in "services.wsil". The check is case-sensitive,
     * and a null location gives false because the NullPointerException is caught.
     */
    public boolean isWSIL(String url) {
        boolean seeksWSIL = false;

        try {
            seeksWSIL = url.endsWith("wsil");
        } catch (Exception ex) {
            seeksWSIL = false;
        }

        return seeksWSIL;
    }
}
