// Stand-in for the TSIK verifier com.verisign.xmlsig.Verifier (working, on the JDK's javax.xml.crypto.dsig):
// checks one ds:Signature of a document and reports its key and the elements it covers.
package com.verisign.xmlsig;

import com.verisign.xpath.XPath;
import java.io.PrintStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Verifier {
    private final Document doc;
    private final Element signature;
    private PrintStream debug;

    public Verifier(Document doc, XPath signatureLocation) {
        this.doc = doc;
        Node n = signatureLocation.selectNode(doc);
        if (!(n instanceof Element)) {
            throw new com.verisign.xpath.XPathException("signature not found: " + signatureLocation);
        }
        this.signature = (Element) n;
    }

    public void setDebug(PrintStream out, int level) {
        debug = level > 0 ? out : null;
    }

    private KeyInfo keyInfo() {
        for (Node c = signature.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element && "KeyInfo".equals(c.getLocalName()) && KeyInfo.DS.equals(c.getNamespaceURI())) {
                return KeyInfo.fromElement((Element) c);
            }
        }
        return null;
    }

    /** Public key named inside the signature's own ds:KeyInfo, or null. */
    public PublicKey getVerifyingKey() {
        KeyInfo ki = keyInfo();
        return ki == null ? null : ki.getKeyValue();
    }

    public X509Certificate[] getCertificateChain() {
        KeyInfo ki = keyInfo();
        return ki == null ? null : ki.getCertificateChain();
    }

    public boolean verify(VerifyingKey key) throws GeneralSecurityException {
        try {
            DOMValidateContext ctx = new DOMValidateContext(key.getPublicKey(), signature);
            ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
            Ids.register(ctx, doc);
            XMLSignature sig = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx);
            boolean ok = sig.validate(ctx);
            if (!ok && debug != null) {
                debug.println("signature value valid: " + sig.getSignatureValue().validate(ctx));
            }
            return ok;
        } catch (Exception e) {
            throw new GeneralSecurityException("signature cannot be checked: " + e, e);
        }
    }

    public Element[] getReferencedElements() {
        List<Element> l = new ArrayList<Element>();
        for (Node c = signature.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element && "SignedInfo".equals(c.getLocalName())) {
                for (Node r = c.getFirstChild(); r != null; r = r.getNextSibling()) {
                    if (r instanceof Element && "Reference".equals(r.getLocalName())) {
                        XPath x = XPath.fromXPointer(((Element) r).getAttribute("URI"));
                        Node n = x == null ? null : x.selectNode(doc);
                        if (n instanceof Element) {
                            l.add((Element) n);
                        }
                    }
                }
            }
        }
        return l.toArray(new Element[0]);
    }
}
