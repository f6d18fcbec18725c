package com.taldador.common.util;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.xml.DOMUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Makes the WSDL and schema files a service's WSDL imports reachable through the gateway: each
 * import location is rewritten to <gateway>/gateway/services/<service id>/<file name>, and the
 * original location is remembered per service so that a request for that path can be served
 * from it.
 */
public class WSDLAndXSDHandler
{
    private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    /** service id -> (file name -> original absolute location) */
    private static final Map MAPPINGS = new HashMap();

    /**
     * Rewrites the wsdl:import locations and the xsd:import/include/redefine schema locations of
     * the document, read from url, and returns the document as text.
     */
    public static String rewriteImport(Document doc, String serviceID, String url) throws Exception {
        rewrite(doc.getElementsByTagNameNS(WSDL_NS, "import"), "location", ".wsdl", serviceID, url);
        String[] schemaTags = {"import", "include", "redefine"};
        for (int i = 0; i < schemaTags.length; i++) {
            rewrite(doc.getElementsByTagNameNS(XSD_NS, schemaTags[i]), "schemaLocation", ".xsd", serviceID, url);
        }
        return DOMUtils.toString(doc.getDocumentElement());
    }

    private static void rewrite(NodeList imports, String attribute, String suffix, String serviceID, String url)
        throws Exception
    {
        for (int i = 0; i < imports.getLength(); i++) {
            Element imp = (Element) imports.item(i);
            String location = imp.getAttribute(attribute);
            // getAttribute returns "" when the attribute is absent, so such imports are left as
            // they are.
            if (location.length() == 0) {
                continue;
            }
            // Relative locations are resolved against the document's url, so the stored original
            // is absolute. A url that is not a valid URL throws MalformedURLException.
            String original = new URL(new URL(url), location).toString();
            // Example: ".../types?xsd=1" gives "types_xsd_1", and the suffix check below makes it
            // "types_xsd_1.xsd".
            String name = original.substring(original.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
            if (!name.toLowerCase().endsWith(suffix)) {
                name = name + suffix;
            }
            synchronized (MAPPINGS) {
                Map files = (Map) MAPPINGS.get(serviceID);
                if (files == null) {
                    files = new HashMap();
                    MAPPINGS.put(serviceID, files);
                }
                // Two locations with the same file name in one service share a key, and the later
                // one replaces the earlier.
                files.put(name, original);
            }
            imp.setAttribute(attribute, getGatewayServicesURL() + serviceID + "/" + name);
        }
    }

    /**
     * Splits "<service id>/<file name>" at the first '/'; the file name is given back as the
     * original location it was rewritten from, when known.
     */
    public static String[] getServiceIDAndFileName(String path) {
        int index = path.indexOf('/');
        String serviceID = index < 0 ? path : path.substring(0, index);
        String fileName = index < 0 ? "" : path.substring(index + 1);
        synchronized (MAPPINGS) {
            Map files = (Map) MAPPINGS.get(serviceID);
            // An unknown file name is returned unchanged, and a path without '/' gives an empty
            // file name.
            if (files != null && files.get(fileName) != null) {
                fileName = (String) files.get(fileName);
            }
        }
        return new String[] {serviceID, fileName};
    }

    public static void deleteServiceIDMapping(String serviceID) {
        synchronized (MAPPINGS) {
            MAPPINGS.remove(serviceID);
        }
    }

    private static String getGatewayServicesURL() {
        Config config = ServerConfig.getInstance().getConfig();
        String port = config.getElementValue("server/port").trim();
        // Port 80 is left out of the URL. Host and port are trimmed before use.
        return "http://" + config.getElementValue("server/host").trim() + ("80".equals(port) ? "" : ":" + port) + "/gateway/services/";
    }
}
