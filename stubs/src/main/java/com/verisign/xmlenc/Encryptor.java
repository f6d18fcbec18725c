// Stand-in for the TSIK encryptor com.verisign.xmlenc.Encryptor (working, on Apache Santuario's XMLCipher):
// replaces elements (or their content) with xenc:EncryptedData, and writes xenc:EncryptedKey elements.
package com.verisign.xmlenc;

import com.verisign.xmlsig.KeyInfo;
import com.verisign.xpath.XPath;
import com.verisign.xpath.XPathException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.cert.X509Certificate;
import org.apache.xml.security.encryption.EncryptedKey;
import org.apache.xml.security.encryption.XMLCipher;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Encryptor {
    static {
        org.apache.xml.security.Init.init();
    }

    private final Document doc;
    private final Key key;
    private final AlgorithmType algorithm;
    private final KeyInfo keyInfo;
    private boolean content;

    public Encryptor(Document doc, Key key, AlgorithmType algorithm) {
        this(doc, key, algorithm, null);
    }

    public Encryptor(Document doc, Key key, AlgorithmType algorithm, KeyInfo keyInfo) {
        this.doc = doc;
        this.key = key;
        this.algorithm = algorithm;
        this.keyInfo = keyInfo;
    }

    public void setContentEncryption(boolean content) {
        this.content = content;
    }

    public void encryptInPlace(XPath location) throws GeneralSecurityException {
        Node n = location.selectNode(doc);
        if (!(n instanceof Element)) {
            throw new XPathException("content to be encrypted not found: " + location);
        }
        try {
            XMLCipher cipher = XMLCipher.getInstance(algorithm.getURI());
            cipher.init(XMLCipher.ENCRYPT_MODE, key);
            cipher.doFinal(doc, (Element) n, content);
        } catch (Exception e) {
            throw new GeneralSecurityException("XML encryption failed: " + e, e);
        }
    }

    /** Encrypts dataKey with this key; the xenc:EncryptedKey goes under the location or just before it. */
    public void encryptKeyInPlace(Key dataKey, XPath location, boolean insertBefore) throws GeneralSecurityException {
        Node at = location.selectNode(doc);
        if (at == null) {
            throw new XPathException("key location not found: " + location);
        }
        try {
            XMLCipher cipher = XMLCipher.getInstance(algorithm.getURI());
            cipher.init(XMLCipher.WRAP_MODE, key);
            EncryptedKey ek = cipher.encryptKey(doc, dataKey);
            X509Certificate cert = keyInfo == null ? null : keyInfo.getCertificate();
            if (cert != null) {
                org.apache.xml.security.keys.KeyInfo ki = new org.apache.xml.security.keys.KeyInfo(doc);
                org.apache.xml.security.keys.content.X509Data xd = new org.apache.xml.security.keys.content.X509Data(doc);
                xd.addCertificate(cert);
                ki.add(xd);
                ek.setKeyInfo(ki);
            }
            Element e = cipher.martial(doc, ek);
            if (insertBefore) {
                at.getParentNode().insertBefore(e, at);
            } else {
                at.appendChild(e);
            }
        } catch (Exception e) {
            throw new GeneralSecurityException("key encryption failed: " + e, e);
        }
    }
}
