// Stand-in for the TSIK SOAP message com.verisign.messaging.SOAPMessage (working): a SOAP envelope DOM
// (wrapping a bare document in one) whose security operations go to a MessageSecurity; one given no
// locations signs and encrypts the SOAP body.
package com.verisign.messaging;

import com.verisign.domutil.DOMCursor;
import com.verisign.xmlenc.AlgorithmType;
import com.verisign.xmlenc.KeyResolver;
import com.verisign.xmlsig.KeyInfo;
import com.verisign.xmlsig.SigningKey;
import com.verisign.xmlsig.VerifyingKey;
import com.verisign.xpath.XPath;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmltrustcenter.verifier.TrustVerificationException;
import org.xmltrustcenter.verifier.TrustVerifier;

public class SOAPMessage {
    static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

    private final Document doc;
    private final MessageSecurity security;

    public SOAPMessage(Document doc) {
        this(doc, null);
    }

    public SOAPMessage(Document doc, MessageSecurity security) {
        this.doc = doc;
        this.security = security;
        if (getSOAPVersion(new DOMCursor(doc)) == null) {
            Element env = doc.createElementNS(SOAP11, "soap:Envelope");
            env.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:soap", SOAP11);
            Element body = doc.createElementNS(SOAP11, "soap:Body");
            env.appendChild(body);
            Element old = doc.getDocumentElement();
            if (old != null) {
                doc.replaceChild(env, old);
                body.appendChild(old);
            } else {
                doc.appendChild(env);
            }
        }
    }

    /** "1.1" or "1.2" for a SOAP envelope document, else null. */
    public static String getSOAPVersion(DOMCursor c) {
        Element e = c.getDocument().getDocumentElement();
        if (e == null || !"Envelope".equals(e.getLocalName())) {
            return null;
        }
        if (SOAP11.equals(e.getNamespaceURI())) {
            return "1.1";
        }
        return SOAP12.equals(e.getNamespaceURI()) ? "1.2" : null;
    }

    public Document getDocument() {
        return doc;
    }

    private Element child(String local) {
        Element env = doc.getDocumentElement();
        for (Node n = env.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && local.equals(n.getLocalName()) && env.getNamespaceURI().equals(n.getNamespaceURI())) {
                return (Element) n;
            }
        }
        return null;
    }

    public Element[] getHeaders() {
        List<Element> l = new ArrayList<Element>();
        Element h = child("Header");
        for (Node n = h == null ? null : h.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                l.add((Element) n);
            }
        }
        return l.toArray(new Element[0]);
    }

    public Element getBody() {
        return child("Body");
    }

    private MessageSecurity security() {
        if (security == null) {
            throw new IllegalStateException("no MessageSecurity given");
        }
        return security;
    }

    /** The security, given the SOAP body to sign and to encrypt where its caller named nothing. */
    private MessageSecurity bodyByDefault() {
        XPath[] body = {new XPath("/soap:Envelope/soap:Body",
                Collections.singletonMap("soap", doc.getDocumentElement().getNamespaceURI()))};
        MessageSecurity s = security();
        if (s.getSigningLocations() == null) {
            s.setSigningLocations(body);
        }
        if (s.getEncryptingLocations() == null) {
            s.setEncryptingLocations(body);
        }
        return s;
    }

    public void sign(SigningKey signingKey, KeyInfo keyInfo) throws GeneralSecurityException {
        bodyByDefault().sign(doc, signingKey, keyInfo);
    }

    public void encrypt(Key dataEncryptionKey, AlgorithmType dataEncryptionAlgorithm, Key keyEncryptionKey,
            AlgorithmType keyEncryptionAlgorithm, KeyInfo keyInfo) throws GeneralSecurityException {
        bodyByDefault().encrypt(doc, dataEncryptionKey, dataEncryptionAlgorithm, keyEncryptionKey, keyEncryptionAlgorithm,
                keyInfo);
    }

    public void signAndEncrypt(SigningKey signingKey, KeyInfo signingKeyInfo, Key dataEncryptionKey,
            AlgorithmType dataEncryptionAlgorithm, Key keyEncryptionKey, AlgorithmType keyEncryptionAlgorithm,
            KeyInfo encryptingKeyInfo) throws GeneralSecurityException {
        bodyByDefault().signAndEncrypt(doc, signingKey, signingKeyInfo, dataEncryptionKey, dataEncryptionAlgorithm,
                keyEncryptionKey, keyEncryptionAlgorithm, encryptingKeyInfo);
    }

    public MessageValidity[] verify(TrustVerifier trustVerifier) throws SignatureException,
            TrustVerificationException, GeneralSecurityException {
        return security().verify(doc, trustVerifier, null, null);
    }

    public void decrypt(Key decryptionKey) throws GeneralSecurityException {
        security().decrypt(doc, decryptionKey, null);
    }

    public MessageValidity[] verifyAndDecrypt(TrustVerifier trustVerifier, VerifyingKey verifyingKey,
            Key decryptionKey, KeyResolver keyResolver) throws SignatureException, TrustVerificationException,
            GeneralSecurityException {
        return security().verifyAndDecrypt(doc, trustVerifier, verifyingKey, decryptionKey, keyResolver);
    }
}
