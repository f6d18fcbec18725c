// Stand-in for the TSIK read cursor com.verisign.domutil.DOMCursor (working): a position on a DOM
// element that moves to children, siblings, parents and XPath locations.
package com.verisign.domutil;

import com.verisign.datatypes.QName;
import com.verisign.xpath.XPath;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMCursor {
    protected final Document doc;
    protected Node cur;

    public DOMCursor(Document doc) {
        this.doc = doc;
        moveToTop();
    }

    protected DOMCursor(Document doc, Node cur) {
        this.doc = doc;
        this.cur = cur;
    }

    public DOMCursor cloneCursor() {
        return new DOMCursor(doc, cur);
    }

    public Document getDocument() {
        return doc;
    }

    public Element getElement() {
        return cur instanceof Element ? (Element) cur : null;
    }

    public boolean isDocumentEmpty() {
        return doc.getDocumentElement() == null;
    }

    public void moveToTop() {
        cur = doc.getDocumentElement() != null ? doc.getDocumentElement() : doc;
    }

    public String getNamespaceURI() {
        return cur.getNamespaceURI();
    }

    public String getLocalName() {
        return cur.getLocalName() != null ? cur.getLocalName() : cur.getNodeName();
    }

    public boolean atElement(String uri, String local) {
        return cur instanceof Element && local.equals(getLocalName()) && same(uri, cur.getNamespaceURI());
    }

    public boolean moveToChild(String uri, String local) {
        for (Node n = cur.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && local.equals(n.getLocalName()) && same(uri, n.getNamespaceURI())) {
                cur = n;
                return true;
            }
        }
        return false;
    }

    /** n > 0: the n-th child element from the first; n < 0: from the last. */
    public boolean moveToChild(int n) {
        Node c = n > 0 ? cur.getFirstChild() : cur.getLastChild();
        int left = Math.abs(n);
        for (; c != null; c = n > 0 ? c.getNextSibling() : c.getPreviousSibling()) {
            if (c instanceof Element && --left == 0) {
                cur = c;
                return true;
            }
        }
        return false;
    }

    /** n > 0: the n-th following element sibling; n < 0: the n-th preceding one. */
    public boolean moveToSibling(int n) {
        int left = Math.abs(n);
        for (Node c = n > 0 ? cur.getNextSibling() : cur.getPreviousSibling(); c != null;
                c = n > 0 ? c.getNextSibling() : c.getPreviousSibling()) {
            if (c instanceof Element && --left == 0) {
                cur = c;
                return true;
            }
        }
        return false;
    }

    public boolean moveToParent() {
        Node p = cur.getParentNode();
        if (p instanceof Element) {
            cur = p;
            return true;
        }
        return false;
    }

    public String getAttribute(String name) {
        if (!(cur instanceof Element)) {
            return null;
        }
        Attr a = ((Element) cur).getAttributeNodeNS(null, name);
        if (a == null) {
            a = ((Element) cur).getAttributeNode(name);
        }
        return a == null ? null : a.getValue();
    }

    public String getAttribute(String uri, String local) {
        if (!(cur instanceof Element)) {
            return null;
        }
        Attr a = ((Element) cur).getAttributeNodeNS(uri, local);
        return a == null ? null : a.getValue();
    }

    /** Resolves a prefix:local text against the namespaces in scope here. */
    public QName getQNameInContext(String qname) {
        int i = qname.indexOf(':');
        String prefix = i < 0 ? null : qname.substring(0, i);
        String uri = cur.lookupNamespaceURI(prefix);
        return new QName(uri, prefix, qname.substring(i + 1));
    }

    public String getText() {
        return cur.getTextContent() == null ? null : cur.getTextContent().trim();
    }

    public XPath getXPathAttribute(String name) {
        String v = getAttribute(name);
        return v == null ? null : XPath.fromXPointer(v);
    }

    /**
     * An absolute location of the current element by qualified name and position among same-named
     * siblings, so it still holds after elements of other names are added around it.
     */
    public XPath createXPath() {
        StringBuilder sb = new StringBuilder();
        for (Node n = cur; n instanceof Element; n = n.getParentNode()) {
            int pos = 1;
            for (Node s = n.getPreviousSibling(); s != null; s = s.getPreviousSibling()) {
                if (s instanceof Element && same(s.getNamespaceURI(), n.getNamespaceURI())
                        && String.valueOf(s.getLocalName()).equals(n.getLocalName())) {
                    pos++;
                }
            }
            String ns = n.getNamespaceURI() == null ? "" : n.getNamespaceURI();
            sb.insert(0, "/*[namespace-uri()='" + ns + "' and local-name()='" + n.getLocalName() + "'][" + pos + "]");
        }
        return new XPath(sb.length() == 0 ? "/" : sb.toString());
    }

    public boolean moveToXPath(XPath xpath) {
        Node n = xpath.selectNode(doc);
        if (n instanceof Element) {
            cur = n;
            return true;
        }
        return false;
    }

    private static boolean same(String a, String b) {
        return (a == null || a.length() == 0) ? (b == null || b.length() == 0) : a.equals(b);
    }

    public String toString() {
        return createXPath().getXPath();
    }
}
