// Stand-in for the Oracle XML security toolkit base type oracle.security.xmlsec.util.XMLNode (working): a
// wrapper over one DOM element; every toolkit element type (signature, security header, token, ...)
// reads and writes its element through it. Two wrappers are equal when they wrap the same element.
package oracle.security.xmlsec.util;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLNode {
    public static final String WSSE_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    public static final String WSU_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
    public static final String DS_NS = "http://www.w3.org/2000/09/xmldsig#";
    public static final String XENC_NS = "http://www.w3.org/2001/04/xmlenc#";
    public static final String SAML_NS = "urn:oasis:names:tc:SAML:1.0:assertion";
    static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

    protected Element node;

    public XMLNode(Element element) {
        this.node = element;
    }

    /** A new element (not yet placed in the tree) of the given document, declaring its namespace. */
    protected XMLNode(Document doc, String ns, String qname) {
        this(createElement(doc, ns, qname));
    }

    public static Element createElement(Document doc, String ns, String qname) {
        Element e = doc.createElementNS(ns, qname);
        int i = qname.indexOf(':');
        e.setAttributeNS(XMLNS_NS, i < 0 ? "xmlns" : "xmlns:" + qname.substring(0, i), ns);
        return e;
    }

    public Node getNode() {
        return node;
    }

    public Element getElement() {
        return node;
    }

    public Document getOwnerDocument() {
        return node.getOwnerDocument();
    }

    protected Node own(Node n) {
        return n.getOwnerDocument() == getOwnerDocument() ? n : getOwnerDocument().importNode(n, true);
    }

    public Node appendChild(Node child) {
        return node.appendChild(own(child));
    }

    public Node insertBefore(Node child, Node ref) {
        return node.insertBefore(own(child), ref);
    }

    public Node removeChild(Node child) {
        return child.getParentNode() == null ? child : child.getParentNode().removeChild(child);
    }

    public void removeChild(XMLNode child) {
        removeChild(child.getNode());
    }

    public Node getFirstChild() {
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return n;
            }
        }
        return null;
    }

    public void setAttributeNS(String ns, String qname, String value) {
        node.setAttributeNS(ns, qname, value);
    }

    public void removeAttribute(String name) {
        node.removeAttribute(name);
    }

    public NodeList getElementsByTagNameNS(String ns, String local) {
        return node.getElementsByTagNameNS(ns, local);
    }

    /** Direct child elements with that name. */
    public NodeList getChildElementsByTagNameNS(String ns, String local) {
        final List<Element> l = childElements(node, ns, local);
        return new NodeList() {
            public Node item(int i) {
                return i < l.size() ? l.get(i) : null;
            }

            public int getLength() {
                return l.size();
            }
        };
    }

    public static List<Element> childElements(Element parent, String ns, String local) {
        List<Element> l = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (local == null || local.equals(n.getLocalName()))
                    && (ns == null || ns.equals(n.getNamespaceURI()))) {
                l.add((Element) n);
            }
        }
        return l;
    }

    public static Element childElement(Element parent, String ns, String local) {
        List<Element> l = childElements(parent, ns, local);
        return l.isEmpty() ? null : l.get(0);
    }

    /** wsu:Id of this element (declaring the wsu namespace when needed). */
    public void setWsuId(String id) {
        setWsuId(node, id);
    }

    public static void setWsuId(Element e, String id) {
        e.setAttributeNS(WSU_NS, "wsu:Id", id);
        if (!WSU_NS.equals(e.lookupNamespaceURI("wsu"))) {
            e.setAttributeNS(XMLNS_NS, "xmlns:wsu", WSU_NS);
        }
    }

    public String getWsuId() {
        String id = node.getAttributeNS(WSU_NS, "Id");
        return id == null || id.length() == 0 ? null : id;
    }

    public String getText() {
        return node.getTextContent() == null ? null : node.getTextContent().trim();
    }

    public String toStringXML() throws TransformerException {
        Transformer t = TransformerFactory.newDefaultInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(node), new StreamResult(w));
        return w.toString();
    }

    public boolean equals(Object o) {
        return o instanceof XMLNode && ((XMLNode) o).node == node;
    }

    public int hashCode() {
        return System.identityHashCode(node);
    }

    public String toString() {
        try {
            return toStringXML();
        } catch (TransformerException e) {
            return String.valueOf(node);
        }
    }
}
