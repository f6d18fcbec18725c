// Stand-in for the TSIK write cursor com.verisign.domutil.DOMWriteCursor (working): a DOMCursor that
// adds elements, attributes and text; new elements declare their namespace where it is not in scope.
package com.verisign.domutil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMWriteCursor extends DOMCursor {
    public DOMWriteCursor(Document doc) {
        super(doc);
    }

    private DOMWriteCursor(Document doc, Node cur) {
        super(doc, cur);
    }

    public DOMWriteCursor cloneWriteCursor() {
        return new DOMWriteCursor(doc, cur);
    }

    /** Appends a new last child element and returns a cursor on it. */
    public DOMWriteCursor addUnder(String uri, String prefix, String local) {
        Element e = create(uri, prefix, local, cur);
        cur.appendChild(e);
        return new DOMWriteCursor(doc, e);
    }

    /** Inserts a new element just before the current one and returns a cursor on it. */
    public DOMWriteCursor addBefore(String uri, String prefix, String local) {
        Element e = create(uri, prefix, local, cur.getParentNode());
        cur.getParentNode().insertBefore(e, cur);
        return new DOMWriteCursor(doc, e);
    }

    public void setAttribute(String name, String value) {
        ((Element) cur).setAttributeNS(null, name, value);
    }

    public void setAttribute(String uri, String prefix, String local, String value) {
        if (uri == null) {
            setAttribute(local, value);
            return;
        }
        Element e = (Element) cur;
        e.setAttributeNS(uri, prefix + ":" + local, value);
        if (!uri.equals(e.lookupNamespaceURI(prefix))) {
            e.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, uri);
        }
    }

    public void setText(String text) {
        cur.setTextContent(text);
    }

    private Element create(String uri, String prefix, String local, Node parent) {
        Element e = doc.createElementNS(uri, prefix == null || prefix.length() == 0 ? local : prefix + ":" + local);
        String inScope = parent == null ? null : parent.lookupNamespaceURI(prefix);
        if (uri != null && !uri.equals(inScope)) {
            e.setAttributeNS("http://www.w3.org/2000/xmlns/",
                    prefix == null || prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix, uri);
        }
        return e;
    }
}
