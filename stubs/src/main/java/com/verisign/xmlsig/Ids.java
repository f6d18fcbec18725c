// Part of the TSIK stand-in (com.verisign.xmlsig): marks every "Id" attribute (any namespace) of a document
// as an XML ID so same-document references "#id" resolve in the JDK's XML signature contexts.
package com.verisign.xmlsig;

import javax.xml.crypto.dom.DOMCryptoContext;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class Ids {
    static void register(DOMCryptoContext ctx, Node n) {
        if (n instanceof Document) {
            n = ((Document) n).getDocumentElement();
        }
        if (!(n instanceof Element)) {
            return;
        }
        Element e = (Element) n;
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            String local = a.getLocalName() != null ? a.getLocalName() : a.getName();
            if ("Id".equals(local)) {
                if (ctx instanceof DOMSignContext) {
                    ((DOMSignContext) ctx).setIdAttributeNS(e, a.getNamespaceURI(), "Id");
                } else {
                    ((DOMValidateContext) ctx).setIdAttributeNS(e, a.getNamespaceURI(), "Id");
                }
            }
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            register(ctx, c);
        }
    }
}
