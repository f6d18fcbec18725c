// Stand-in for the TSIK key description com.verisign.xmlsig.KeyInfo (working): certificate (chain),
// bare public key or key identifier of a signer/recipient, read from a ds:KeyInfo element and checked
// against a TrustVerifier.
package com.verisign.xmlsig;

import com.verisign.domutil.DOMCursor;
import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmltrustcenter.verifier.TrustVerificationException;
import org.xmltrustcenter.verifier.TrustVerifier;

public class KeyInfo {
    static final String DS = "http://www.w3.org/2000/09/xmldsig#";

    private X509Certificate[] chain;
    private PublicKey keyValue;
    private byte[] keyIdentifier;

    public void setCertificate(X509Certificate cert) {
        chain = cert == null ? null : new X509Certificate[] {cert};
    }

    public X509Certificate getCertificate() {
        return chain == null || chain.length == 0 ? null : chain[0];
    }

    public void setCertificateChain(X509Certificate[] certs) {
        chain = certs;
    }

    public X509Certificate[] getCertificateChain() {
        return chain;
    }

    public void setKeyValue(PublicKey key) {
        keyValue = key;
    }

    public PublicKey getKeyValue() {
        if (keyValue != null) {
            return keyValue;
        }
        X509Certificate c = getCertificate();
        return c == null ? null : c.getPublicKey();
    }

    public void setKeyIdentifier(byte[] id) {
        keyIdentifier = id;
    }

    public byte[] getKeyIdentifier() {
        return keyIdentifier;
    }

    public String getSubjectName() {
        X509Certificate c = getCertificate();
        return c == null ? null : c.getSubjectX500Principal().getName();
    }

    public void verifyTrust(TrustVerifier verifier) throws TrustVerificationException {
        verifier.verifyTrust(chain, getKeyValue());
    }

    /** Reads the ds:KeyInfo element at the cursor; null when it names no certificate or key. */
    public static KeyInfo fromXML(DOMCursor c) {
        return fromElement(c.getElement());
    }

    static KeyInfo fromElement(Element ki) {
        if (ki == null) {
            return null;
        }
        try {
            KeyInfo info = new KeyInfo();
            NodeList certs = ki.getElementsByTagNameNS(DS, "X509Certificate");
            if (certs.getLength() > 0) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                List<X509Certificate> l = new ArrayList<X509Certificate>();
                for (int i = 0; i < certs.getLength(); i++) {
                    byte[] der = java.util.Base64.getMimeDecoder().decode(certs.item(i).getTextContent().trim());
                    l.add((X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der)));
                }
                info.setCertificateChain(l.toArray(new X509Certificate[0]));
                return info;
            }
            NodeList mod = ki.getElementsByTagNameNS(DS, "Modulus");
            NodeList exp = ki.getElementsByTagNameNS(DS, "Exponent");
            if (mod.getLength() > 0 && exp.getLength() > 0) {
                BigInteger m = new BigInteger(1, java.util.Base64.getMimeDecoder().decode(mod.item(0).getTextContent().trim()));
                BigInteger e = new BigInteger(1, java.util.Base64.getMimeDecoder().decode(exp.item(0).getTextContent().trim()));
                info.setKeyValue(KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(m, e)));
                return info;
            }
            return null;
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable KeyInfo: " + e, e);
        }
    }
}
