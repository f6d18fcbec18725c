// Stand-in for the TSIK signer com.verisign.xmlsig.Signer (working, on the JDK's javax.xml.crypto.dsig):
// signs the referenced parts of a document with an enveloped-in-place ds:Signature.
package com.verisign.xmlsig;

import com.verisign.xpath.XPath;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.ExcC14NParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Signer {
    private final Document doc;
    private final SigningKey key;
    private final List<XPath> references = new ArrayList<XPath>();
    private String c14n = CanonicalizationMethod.INCLUSIVE;
    private List inclusivePrefixes = Collections.EMPTY_LIST;

    public Signer(Document doc, SigningKey key) {
        this.doc = doc;
        this.key = key;
    }

    public void useExclusiveCanonicalizer(List prefixes) {
        c14n = CanonicalizationMethod.EXCLUSIVE;
        inclusivePrefixes = prefixes == null ? Collections.EMPTY_LIST : prefixes;
    }

    public void addReference(XPath location) {
        references.add(location);
    }

    /** Puts the signature as last child of the location, or just before it when insertBefore. */
    public Element signInPlace(XPath location, boolean insertBefore) throws GeneralSecurityException {
        Node at = location.selectNode(doc);
        if (at == null) {
            throw new com.verisign.xpath.XPathException("signature location not found: " + location);
        }
        try {
            XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
            List<Reference> refs = new ArrayList<Reference>();
            for (XPath x : references) {
                List<Transform> t = Collections.singletonList(fac.newTransform(c14n,
                        c14n.equals(CanonicalizationMethod.EXCLUSIVE)
                                ? new ExcC14NParameterSpec(inclusivePrefixes) : (TransformParameterSpec) null));
                refs.add(fac.newReference("#" + idOf(x), fac.newDigestMethod(DigestMethod.SHA256, null), t, null, null));
            }
            SignedInfo si = fac.newSignedInfo(fac.newCanonicalizationMethod(c14n,
                    c14n.equals(CanonicalizationMethod.EXCLUSIVE)
                            ? new ExcC14NParameterSpec(inclusivePrefixes) : (C14NMethodParameterSpec) null),
                    fac.newSignatureMethod(signatureMethod(key.getPrivateKey()), null), refs);
            DOMSignContext ctx = insertBefore ? new DOMSignContext(key.getPrivateKey(), at.getParentNode(), at)
                    : new DOMSignContext(key.getPrivateKey(), at);
            ctx.setDefaultNamespacePrefix("ds");
            Ids.register(ctx, doc);
            fac.newXMLSignature(si, null).sign(ctx);
            Node sig = insertBefore ? at.getPreviousSibling() : at.getLastChild();
            return (Element) sig;
        } catch (GeneralSecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new GeneralSecurityException("XML signing failed: " + e, e);
        }
    }

    private String idOf(XPath x) {
        if (x.toID() != null) {
            return x.toID();
        }
        Node n = x.selectNode(doc);
        if (!(n instanceof Element)) {
            throw new com.verisign.xpath.XPathException("content to be signed not found: " + x);
        }
        Element e = (Element) n;
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            if ("Id".equals(a.getLocalName())) {
                return a.getNodeValue();
            }
        }
        String id = "id-" + java.util.UUID.randomUUID();
        e.setAttributeNS(null, "Id", id);
        return id;
    }

    static String signatureMethod(PrivateKey k) {
        if ("DSA".equals(k.getAlgorithm())) {
            return SignatureMethod.DSA_SHA256;
        } else if ("EC".equals(k.getAlgorithm())) {
            return SignatureMethod.ECDSA_SHA256;
        }
        return SignatureMethod.RSA_SHA256;
    }
}
