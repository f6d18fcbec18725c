// Stand-in for oracle.security.xmlsec.keys.KeyValue (working): a ds:KeyValue holding an RSA or DSA public key.
package oracle.security.xmlsec.keys;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.RSAPublicKeySpec;
import oracle.security.crypto.core.PublicKey;
import oracle.security.xmlsec.util.XMLNode;
import org.w3c.dom.Element;

public class KeyValue extends XMLNode {
    public KeyValue(Element e) {
        super(e);
    }

    private BigInteger num(Element parent, String local) {
        Element e = childElement(parent, DS_NS, local);
        return e == null ? null : new BigInteger(1, java.util.Base64.getMimeDecoder().decode(e.getTextContent().trim()));
    }

    public PublicKey getPublicKey() {
        try {
            Element rsa = childElement(node, DS_NS, "RSAKeyValue");
            if (rsa != null) {
                return new PublicKey(KeyFactory.getInstance("RSA")
                        .generatePublic(new RSAPublicKeySpec(num(rsa, "Modulus"), num(rsa, "Exponent"))));
            }
            Element dsa = childElement(node, DS_NS, "DSAKeyValue");
            if (dsa != null) {
                return new PublicKey(KeyFactory.getInstance("DSA").generatePublic(
                        new DSAPublicKeySpec(num(dsa, "Y"), num(dsa, "P"), num(dsa, "Q"), num(dsa, "G"))));
            }
            return null;
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable KeyValue: " + e, e);
        }
    }
}
