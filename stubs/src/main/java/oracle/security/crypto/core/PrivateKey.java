// Stand-in for the Oracle crypto toolkit key type oracle.security.crypto.core.PrivateKey (working): a
// private key read from its PKCS#8 encoding, usable as a java.security.PrivateKey.
package oracle.security.crypto.core;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

public abstract class PrivateKey implements java.security.PrivateKey {
    private final java.security.PrivateKey key;

    protected PrivateKey(String algorithm, byte[] pkcs8) throws IOException {
        try {
            key = KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
        } catch (Exception e) {
            throw new IOException("cannot read " + algorithm + " private key: " + e, e);
        }
    }

    public java.security.PrivateKey getJavaKey() {
        return key;
    }

    public String getAlgorithm() {
        return key.getAlgorithm();
    }

    public String getFormat() {
        return key.getFormat();
    }

    public byte[] getEncoded() {
        return key.getEncoded();
    }
}
