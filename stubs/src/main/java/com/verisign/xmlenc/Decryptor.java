// Stand-in for the TSIK decryptor com.verisign.xmlenc.Decryptor (working, on Apache Santuario's XMLCipher):
// opens an xenc:EncryptedKey or puts the plain content of an xenc:EncryptedData back in place.
package com.verisign.xmlenc;

import com.verisign.xpath.XPath;
import com.verisign.xpath.XPathException;
import java.security.GeneralSecurityException;
import java.security.Key;
import javax.crypto.spec.SecretKeySpec;
import org.apache.xml.security.algorithms.JCEMapper;
import org.apache.xml.security.encryption.EncryptedKey;
import org.apache.xml.security.encryption.XMLCipher;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Decryptor {
    static {
        org.apache.xml.security.Init.init();
    }

    private static final String XENC = "http://www.w3.org/2001/04/xmlenc#";

    private final Document doc;
    private final Key key;
    private final Element element;

    public Decryptor(Document doc, Key key, XPath location) {
        this.doc = doc;
        this.key = key;
        Node n = location.selectNode(doc);
        if (!(n instanceof Element)) {
            throw new XPathException("encrypted element not found: " + location);
        }
        this.element = (Element) n;
    }

    /** The symmetric key inside the xenc:EncryptedKey, unwrapped with this (private) key. */
    public Key decryptKey() throws GeneralSecurityException {
        try {
            XMLCipher cipher = XMLCipher.getInstance();
            cipher.init(XMLCipher.UNWRAP_MODE, key);
            EncryptedKey ek = cipher.loadEncryptedKey(doc, element);
            return cipher.decryptKey(ek, XMLCipher.AES_128);
        } catch (Exception e) {
            throw new GeneralSecurityException("key decryption failed: " + e, e);
        }
    }

    public void decryptInPlace() throws GeneralSecurityException {
        try {
            Key k = key;
            NodeList m = element.getElementsByTagNameNS(XENC, "EncryptionMethod");
            if (m.getLength() > 0 && k.getEncoded() != null && !(k instanceof java.security.PrivateKey)) {
                String jce = JCEMapper.getJCEKeyAlgorithmFromURI(((Element) m.item(0)).getAttribute("Algorithm"));
                k = new SecretKeySpec(k.getEncoded(), jce);
            }
            XMLCipher cipher = XMLCipher.getInstance();
            cipher.init(XMLCipher.DECRYPT_MODE, k);
            cipher.doFinal(doc, element);
        } catch (Exception e) {
            throw new GeneralSecurityException("decryption failed: " + e, e);
        }
    }
}
