// Stand-in for the process-server infrastructure's WS-Inspection writer
// oracle.tip.pc.infra.wsil.WSILCreator. Working replacement: builds a WS-Inspection 1.0 document
// (an inspection element in the inspection namespace, unprefixed) with the JDK's DOM, one service
// element per addService and one link element per addLink.
package oracle.tip.pc.infra.wsil;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSILCreator {

    /** The WSDL namespace: what a service's description (or a link) refers to by default. */
    public static final String NS_DEFAULT_VALUE = "http://schemas.xmlsoap.org/wsdl/";

    private static final String NS_INSPECTION = "http://schemas.xmlsoap.org/ws/2001/10/inspection/";

    private final Document m_document;
    private final Element m_inspection;

    public WSILCreator() throws ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        m_document = dbf.newDocumentBuilder().newDocument();
        m_inspection = m_document.createElementNS(NS_INSPECTION, "inspection");
        m_inspection.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", NS_INSPECTION);
        m_document.appendChild(m_inspection);
    }

    /**
     * Adds a service: its abstract (when given), its name (when given) and a description element
     * pointing at the service description (e.g. its WSDL) in the referenced namespace.
     */
    public void addService(String name, String abstractText, String location, String referencedNamespace) {
        Element service = element(m_inspection, "service");
        if (abstractText != null) {
            element(service, "abstract").appendChild(m_document.createTextNode(abstractText));
        }
        if (name != null) {
            element(service, "name").appendChild(m_document.createTextNode(name));
        }
        Element description = element(service, "description");
        description.setAttribute("referencedNamespace", referencedNamespace);
        if (location != null) {
            description.setAttribute("location", location);
        }
    }

    /** Adds a link to another inspection document, with its abstract when given. */
    public void addLink(String location, String referencedNamespace, String abstractText) {
        Element link = element(m_inspection, "link");
        link.setAttribute("referencedNamespace", referencedNamespace);
        link.setAttribute("location", location);
        if (abstractText != null) {
            element(link, "abstract").appendChild(m_document.createTextNode(abstractText));
        }
    }

    public Document getDocument() {
        return m_document;
    }

    private Element element(Element parent, String localName) {
        Element e = m_document.createElementNS(NS_INSPECTION, localName);
        parent.appendChild(e);
        return e;
    }
}
