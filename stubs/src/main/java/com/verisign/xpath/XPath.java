// Stand-in for the TSIK location type com.verisign.xpath.XPath (working): an XPath expression with its
// namespace bindings, evaluated with the JDK's javax.xml.xpath; also same-document ID references.
package com.verisign.xpath;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Node;

public class XPath {
    private final String expr;
    private final Map<String, String> namespaces = new HashMap<String, String>();
    private String id;

    public XPath(String expr) {
        this.expr = expr;
    }

    public XPath(String expr, Map nsMap) {
        this(expr);
        if (nsMap != null) {
            for (Object o : nsMap.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                namespaces.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
    }

    public void addNamespace(String prefix, String uri) {
        namespaces.put(prefix, uri);
    }

    /** Location of the element whose Id (any namespace) is the given value. */
    public static XPath fromID(String id) {
        XPath x = new XPath("//*[@*[local-name()='Id']='" + id + "']");
        x.id = id;
        return x;
    }

    /** "#id" or "#xpointer(id('id'))"; null for anything else. */
    public static XPath fromXPointer(String ref) {
        if (ref == null || !ref.startsWith("#") || ref.length() < 2) {
            return null;
        }
        String s = ref.substring(1);
        if (s.startsWith("xpointer(id(") && s.endsWith("))")) {
            s = s.substring(12, s.length() - 2).replace("'", "").replace("\"", "");
        } else if (s.startsWith("xpointer(")) {
            return null;
        }
        return fromID(s);
    }

    public String toID() {
        return id;
    }

    public String getXPath() {
        return expr;
    }

    public Map getNamespaces() {
        return namespaces;
    }

    /** First node this location selects below (or at) the given context, or null. */
    public Node selectNode(Node context) {
        try {
            javax.xml.xpath.XPath xp = XPathFactory.newDefaultInstance().newXPath();
            xp.setNamespaceContext(new NamespaceContext() {
                public String getNamespaceURI(String prefix) {
                    String uri = namespaces.get(prefix);
                    return uri == null ? XMLConstants.NULL_NS_URI : uri;
                }

                public String getPrefix(String uri) {
                    for (Map.Entry<String, String> e : namespaces.entrySet()) {
                        if (e.getValue().equals(uri)) {
                            return e.getKey();
                        }
                    }
                    return null;
                }

                public Iterator getPrefixes(String uri) {
                    return namespaces.keySet().iterator();
                }
            });
            return (Node) xp.evaluate(expr, context, XPathConstants.NODE);
        } catch (Exception e) {
            throw new XPathException("cannot evaluate " + expr, e);
        }
    }

    public String toString() {
        return expr;
    }
}
