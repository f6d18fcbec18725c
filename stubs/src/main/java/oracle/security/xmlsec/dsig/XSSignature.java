// Stand-in for the Oracle XML signature oracle.security.xmlsec.dsig.XSSignature (working, on the JDK's
// javax.xml.crypto.dsig): a ds:Signature element that can be built up (SignedInfo, references, KeyInfo),
// computed in place, and verified with a public key. rsa-md5, which the JDK's API does not offer, is
// checked by Apache Santuario.
package oracle.security.xmlsec.dsig;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.xml.crypto.dom.DOMCryptoContext;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.crypto.core.PublicKey;
import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XSSignature extends XMLNode {
    public static final String RSA_MD5 = "http://www.w3.org/2001/04/xmldsig-more#rsa-md5";

    static {
        org.apache.xml.security.Init.init();
    }

    private XSSignedInfo pendingSignedInfo;
    private XSKeyInfo pendingKeyInfo;

    public XSSignature(Element e) {
        super(e);
    }

    /** An empty ds:Signature to be filled and computed; place it in the tree before computeSignature. */
    public XSSignature(Document doc) {
        super(doc, DS_NS, "ds:Signature");
    }

    public XSKeyInfo getKeyInfo() {
        Element e = childElement(node, DS_NS, "KeyInfo");
        return e == null ? null : new XSKeyInfo(e);
    }

    public void setKeyInfo(XSKeyInfo keyInfo) {
        Element sv = childElement(node, DS_NS, "SignatureValue");
        if (sv == null) {
            pendingKeyInfo = keyInfo;
            return;
        }
        Node ki = own(keyInfo.getNode());
        Element old = childElement(node, DS_NS, "KeyInfo");
        if (old != null) {
            node.replaceChild(ki, old);
        } else {
            node.insertBefore(ki, sv.getNextSibling());
        }
    }

    public XSKeyInfo createKeyInfo() {
        return new XSKeyInfo(getOwnerDocument());
    }

    public XSSignedInfo createSignedInfo(String c14nMethod, String signatureMethod, String id) {
        return new XSSignedInfo(getOwnerDocument(), c14nMethod, signatureMethod, id);
    }

    public void setSignedInfo(XSSignedInfo signedInfo) {
        pendingSignedInfo = signedInfo;
    }

    public XSSignedInfo getSignedInfo() {
        if (pendingSignedInfo != null && childElement(node, DS_NS, "SignedInfo") == null) {
            return pendingSignedInfo;
        }
        Element e = childElement(node, DS_NS, "SignedInfo");
        return e == null ? null : new XSSignedInfo(e);
    }

    public XSReference createReference(String id, String uri, String type, String digestAlgorithm) {
        return new XSReference(getOwnerDocument(), id, uri, type, digestAlgorithm);
    }

    public Vector getObjects() {
        Vector v = new Vector();
        for (Element e : childElements(node, DS_NS, "Object")) {
            v.add(new XSObject(e));
        }
        return v;
    }

    /** Signs the SignedInfo set on this signature, in place (this element must already be in the tree). */
    public XSSignatureValue computeSignature(PrivateKey key, Object params) throws java.security.GeneralSecurityException {
        if (pendingSignedInfo == null || node.getParentNode() == null) {
            throw new IllegalStateException("signature has no SignedInfo or is not placed in a document");
        }
        try {
            XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
            List<Reference> refs = new ArrayList<Reference>();
            for (Object o : pendingSignedInfo.getReferences()) {
                XSReference r = (XSReference) o;
                List<Transform> transforms = null;
                Element ts = childElement(r.getElement(), DS_NS, "Transforms");
                if (ts != null) {
                    transforms = new ArrayList<Transform>();
                    for (Element t : childElements(ts, DS_NS, "Transform")) {
                        transforms.add(fac.newTransform(t.getAttribute("Algorithm"), (TransformParameterSpec) null));
                    }
                }
                refs.add(fac.newReference(r.getURI(), fac.newDigestMethod(r.getDigestMethod(), null), transforms,
                        r.getType(), r.getId()));
            }
            javax.xml.crypto.dsig.SignedInfo si = fac.newSignedInfo(
                    fac.newCanonicalizationMethod(pendingSignedInfo.method("CanonicalizationMethod"),
                            (C14NMethodParameterSpec) null),
                    fac.newSignatureMethod(pendingSignedInfo.method("SignatureMethod"), null), refs,
                    pendingSignedInfo.getIdAttr());
            Node parent = node.getParentNode();
            DOMSignContext ctx = new DOMSignContext(key.getJavaKey(), parent, node);
            ctx.setDefaultNamespacePrefix("ds");
            registerIds(ctx, getOwnerDocument());
            fac.newXMLSignature(si, null).sign(ctx);
            Element signed = (Element) node.getPreviousSibling();
            parent.removeChild(node);
            node = signed;
            pendingSignedInfo = null;
            if (pendingKeyInfo != null) {
                setKeyInfo(pendingKeyInfo);
                pendingKeyInfo = null;
            }
            return new XSSignatureValue(childElement(node, DS_NS, "SignatureValue"));
        } catch (java.security.GeneralSecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new java.security.GeneralSecurityException("XML signing failed: " + e, e);
        }
    }

    public void setSignatureValue(XSSignatureValue value) {
        // computeSignature already wrote the value in place
    }

    public boolean verify(PublicKey key) throws VerifyException {
        try {
            if (RSA_MD5.equals(getSignedInfo().method("SignatureMethod"))) {
                registerIds(null, getOwnerDocument());
                return new org.apache.xml.security.signature.XMLSignature(node, "", false)
                        .checkSignatureValue(key.getJavaKey());
            }
            DOMValidateContext ctx = new DOMValidateContext(key.getJavaKey(), node);
            ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
            registerIds(ctx, getOwnerDocument());
            XMLSignature sig = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx);
            return sig.validate(ctx);
        } catch (Exception e) {
            throw new VerifyException("signature cannot be checked: " + e, e);
        }
    }

    /**
     * Marks every "Id" attribute (any namespace) below n as an XML ID for same-document references: in
     * the context, or in the document itself when there is none (for Apache Santuario).
     */
    public static void registerIds(DOMCryptoContext ctx, Node n) {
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
                if (ctx == null) {
                    e.setIdAttributeNode(a, true);
                } else if (ctx instanceof DOMSignContext) {
                    ((DOMSignContext) ctx).setIdAttributeNS(e, a.getNamespaceURI(), "Id");
                } else {
                    ((DOMValidateContext) ctx).setIdAttributeNS(e, a.getNamespaceURI(), "Id");
                }
            }
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            registerIds(ctx, c);
        }
    }
}
