// Stand-in for the Oracle WS-Security header oracle.security.xmlsec.wss.WSSecurity (working): a
// wsse:Security element with its tokens, signatures (made and checked with the JDK's
// javax.xml.crypto.dsig; rsa-md5, which it does not offer, with Apache Santuario) and encrypted
// keys/data (made and opened with Apache Santuario's XMLCipher).
package oracle.security.xmlsec.wss;

import java.security.Key;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import javax.crypto.KeyGenerator;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.xmlsec.dsig.XSKeyInfo;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.enc.XEDataReference;
import oracle.security.xmlsec.enc.XEEncryptedKey;
import oracle.security.xmlsec.util.XMLNode;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.saml.SAMLAssertionToken;
import oracle.security.xmlsec.wss.util.WSSignatureParams;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifier;
import org.apache.xml.security.algorithms.JCEMapper;
import org.apache.xml.security.encryption.EncryptedData;
import org.apache.xml.security.encryption.EncryptedKey;
import org.apache.xml.security.encryption.ReferenceList;
import org.apache.xml.security.encryption.XMLCipher;
import org.apache.xml.security.transforms.Transforms;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WSSecurity extends XMLNode {
    static {
        org.apache.xml.security.Init.init();
    }

    public WSSecurity(Element e) {
        super(e);
    }

    public static WSSecurity newInstance(Document doc) {
        return new WSSecurity(createElement(doc, WSSE_NS, "wsse:Security"));
    }

    public static WSSecurity newInstance(Document doc, String id) {
        WSSecurity s = newInstance(doc);
        s.setWsuId(id);
        return s;
    }

    public List getSignatures() {
        List l = new ArrayList();
        for (Element e : childElements(node, DS_NS, "Signature")) {
            l.add(new XSSignature(e));
        }
        return l;
    }

    public List getEncryptedKeys() {
        List l = new ArrayList();
        for (Element e : childElements(node, XENC_NS, "EncryptedKey")) {
            l.add(new XEEncryptedKey(e));
        }
        return l;
    }

    public List getBinaryTokens() {
        List l = new ArrayList();
        for (Element e : childElements(node, WSSE_NS, "BinarySecurityToken")) {
            l.add(new X509BinarySecurityToken(e));
        }
        return l;
    }

    public List getSAMLAssertionTokens() {
        List l = new ArrayList();
        for (Element e : childElements(node, SAML_NS, "Assertion")) {
            l.add(new SAMLAssertionToken(e));
        }
        return l;
    }

    public WSUTimestamp getTimestamp() {
        Element t = childElement(node, WSU_NS, "Timestamp");
        return t == null ? null : new WSUTimestamp(t);
    }

    /** Puts the token first in the header, so getBinaryTokens().get(0) is the latest one added. */
    public void addX509CertificateToken(X509BinarySecurityToken token) {
        node.insertBefore(own(token.getNode()), node.getFirstChild());
    }

    public void addSecurityTokenReference(WSSecurityTokenReference ref) {
        appendChild(ref.getNode());
    }

    public void addSAMLAssertionToken(SAMLAssertionToken token) {
        appendChild(token.getNode());
    }

    /** A new ds:Signature placed at the end of this header, to be filled and computed by the caller. */
    public XSSignature createSignature() {
        XSSignature sig = new XSSignature(getOwnerDocument());
        appendChild(sig.getNode());
        return sig;
    }

    /**
     * Signs the elements with the given "#id" URIs and the given token references; the ds:Signature goes
     * at the end of this header. With a certificate in the parameters, it goes in as a BinarySecurityToken
     * referenced from the signature's KeyInfo.
     */
    public void sign(String[] uris, WSSecurityTokenReference[] refs, WSSignatureParams params) throws WSSException {
        if (params.getPrivateKey() == null) {
            throw new WSSException(WSSException.INVALID_SECURITY, "no signing key");
        }
        try {
            XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
            String c14n = params.isInclusiveC14N() ? CanonicalizationMethod.INCLUSIVE : CanonicalizationMethod.EXCLUSIVE;
            List<String> targets = new ArrayList<String>();
            if (uris != null) {
                Collections.addAll(targets, uris);
            }
            if (refs != null) {
                for (WSSecurityTokenReference r : refs) {
                    targets.add("#" + (r.getWsuId() != null ? r.getWsuId() : r.getId()));
                }
            }
            if (XSSignature.RSA_MD5.equals(params.getSignatureMethod())) {
                XSSignature.registerIds(null, getOwnerDocument());
                org.apache.xml.security.signature.XMLSignature s = new org.apache.xml.security.signature.XMLSignature(
                        getOwnerDocument(), "", XSSignature.RSA_MD5, c14n);
                node.appendChild(s.getElement());
                for (String uri : targets) {
                    Transforms t = new Transforms(getOwnerDocument());
                    t.addTransform(c14n);
                    s.addDocument(uri, t, DigestMethod.SHA1);
                }
                s.sign(params.getPrivateKey().getJavaKey());
            } else {
                List<Reference> rs = new ArrayList<Reference>();
                for (String uri : targets) {
                    rs.add(fac.newReference(uri, fac.newDigestMethod(DigestMethod.SHA1, null), Collections.singletonList(
                            fac.newTransform(c14n, (TransformParameterSpec) null)), null, null));
                }
                SignedInfo si = fac.newSignedInfo(fac.newCanonicalizationMethod(c14n, (C14NMethodParameterSpec) null),
                        fac.newSignatureMethod(params.getSignatureMethod(), null), rs);
                DOMSignContext ctx = new DOMSignContext(params.getPrivateKey().getJavaKey(), node);
                ctx.setDefaultNamespacePrefix("ds");
                XSSignature.registerIds(ctx, getOwnerDocument());
                fac.newXMLSignature(si, null).sign(ctx);
            }
            XSSignature sig = new XSSignature((Element) node.getLastChild());
            if (params.getX509Certificate() != null) {
                X509BinarySecurityToken bst = new X509BinarySecurityToken(getOwnerDocument());
                bst.setId(XMLUtils.randomName());
                bst.setToken(params.getX509Certificate());
                node.insertBefore(bst.getNode(), sig.getNode());
                WSSecurityTokenReference str = new WSSecurityTokenReference(getOwnerDocument());
                str.setSTReference(new WSSReference(getOwnerDocument(), "#" + bst.getWsuId(), bst.getValueType()));
                XSKeyInfo ki = sig.createKeyInfo();
                ki.addKeyInfoData(str);
                sig.setKeyInfo(ki);
            }
        } catch (Exception e) {
            throw new WSSException(WSSException.INVALID_SECURITY, "XML signing failed: " + e);
        }
    }

    /**
     * Encrypts each element (or only its content) with a new key of the data algorithm, and puts that key,
     * encrypted for the recipient's public key, first in this header as an xenc:EncryptedKey listing the
     * encrypted parts. A subject key identifier, when given, names the recipient's certificate.
     */
    public void encrypt(List elements, boolean[] contentOnly, String dataAlgorithm, Key dataKey,
            java.security.PublicKey recipientKey, String keyTransportAlgorithm, String keyName, byte[] subjectKeyId)
            throws WSSException {
        try {
            Document doc = getOwnerDocument();
            Key dk = dataKey != null ? dataKey : newKey(dataAlgorithm);
            java.security.PublicKey kek = recipientKey instanceof oracle.security.crypto.core.PublicKey
                    ? ((oracle.security.crypto.core.PublicKey) recipientKey).getJavaKey() : recipientKey;
            XMLCipher kc = XMLCipher.getInstance(keyTransportAlgorithm);
            kc.init(XMLCipher.WRAP_MODE, kek);
            EncryptedKey ek = kc.encryptKey(doc, dk);
            ReferenceList rl = kc.createReferenceList(ReferenceList.DATA_REFERENCE);
            for (int i = 0; i < elements.size(); i++) {
                Object o = elements.get(i);
                Element el = (Element) (o instanceof XMLNode ? ((XMLNode) o).getNode() : o);
                boolean content = contentOnly != null && i < contentOnly.length && contentOnly[i];
                String id = XMLUtils.randomName();
                XMLCipher dc = XMLCipher.getInstance(dataAlgorithm);
                dc.init(XMLCipher.ENCRYPT_MODE, dk);
                EncryptedData ed = dc.encryptData(doc, el, content);
                ed.setId(id);
                Element edEl = dc.martial(doc, ed);
                if (content) {
                    while (el.getFirstChild() != null) {
                        el.removeChild(el.getFirstChild());
                    }
                    el.appendChild(edEl);
                } else {
                    el.getParentNode().replaceChild(edEl, el);
                }
                rl.add(rl.newDataReference("#" + id));
            }
            ek.setReferenceList(rl);
            Element ekEl = kc.martial(doc, ek);
            if (subjectKeyId != null) {
                Element ki = createElement(doc, DS_NS, "ds:KeyInfo");
                WSSecurityTokenReference str = new WSSecurityTokenReference(doc);
                str.setSTReference(new X509KeyIdentifier(doc, subjectKeyId));
                ki.appendChild(str.getNode());
                Element m = childElement(ekEl, XENC_NS, "EncryptionMethod");
                ekEl.insertBefore(ki, m != null ? m.getNextSibling() : ekEl.getFirstChild());
            }
            node.insertBefore(ekEl, node.getFirstChild());
        } catch (Exception e) {
            throw new WSSException(WSSException.INVALID_SECURITY, "XML encryption failed: " + e);
        }
    }

    private static Key newKey(String algorithmURI) throws Exception {
        String jce = JCEMapper.getJCEKeyAlgorithmFromURI(algorithmURI);
        KeyGenerator g = KeyGenerator.getInstance(jce);
        if ("AES".equals(jce)) {
            g.init(algorithmURI.contains("256") ? 256 : algorithmURI.contains("192") ? 192 : 128);
        }
        return g.generateKey();
    }

    /** Opens the encrypted key with the private key and decrypts, in place, the data it lists. */
    public static void decrypt(XEEncryptedKey encryptedKey, PrivateKey key) throws WSSException {
        try {
            Document doc = encryptedKey.getOwnerDocument();
            List<Element> data = new ArrayList<Element>();
            Vector refs = encryptedKey.getDataReferences();
            for (Object o : refs) {
                Element ed = XMLUtils.getElementById(doc, XMLUtils.getIdFromURI(((XEDataReference) o).getURI()));
                if (ed != null) {
                    data.add(ed);
                }
            }
            if (data.isEmpty()) {
                return;
            }
            Element method = childElement(data.get(0), XENC_NS, "EncryptionMethod");
            XMLCipher kc = XMLCipher.getInstance();
            kc.init(XMLCipher.UNWRAP_MODE, key.getJavaKey());
            EncryptedKey ek = kc.loadEncryptedKey(doc, encryptedKey.getElement());
            Key dk = kc.decryptKey(ek, method.getAttribute("Algorithm"));
            for (Element ed : data) {
                XMLCipher dc = XMLCipher.getInstance();
                dc.init(XMLCipher.DECRYPT_MODE, dk);
                dc.doFinal(doc, ed);
            }
        } catch (Exception e) {
            throw new WSSException(WSSException.FAILED_CHECK, "XML decryption failed: " + e);
        }
    }
}
