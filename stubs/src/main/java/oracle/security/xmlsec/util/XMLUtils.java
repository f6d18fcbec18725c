// Stand-in for the Oracle XML security toolkit helpers oracle.security.xmlsec.util.XMLUtils (working):
// new documents, random identifiers and same-document ID lookups.
package oracle.security.xmlsec.util;

import java.security.SecureRandom;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class XMLUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A fresh NCName usable as an element Id. */
    public static String randomName() {
        byte[] b = new byte[10];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder("id-");
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    public static Document createDocument() {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            return f.newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** "#abc" gives "abc". */
    public static String getIdFromURI(String uri) {
        return uri != null && uri.startsWith("#") ? uri.substring(1) : uri;
    }

    /** The element whose Id attribute (no namespace, wsu or any other) has that value, or null. */
    public static Element getElementById(Document doc, String id) {
        return find(doc.getDocumentElement(), id);
    }

    private static Element find(Element e, String id) {
        if (e == null || id == null) {
            return null;
        }
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            String local = a.getLocalName() != null ? a.getLocalName() : a.getNodeName();
            if (("Id".equals(local) || "AssertionID".equals(local)) && id.equals(a.getNodeValue())) {
                return e;
            }
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) {
                Element f = find((Element) c, id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
