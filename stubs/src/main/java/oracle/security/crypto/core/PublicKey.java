// Stand-in for the Oracle crypto toolkit key type oracle.security.crypto.core.PublicKey (working): wraps a
// JDK public key and can be used wherever a java.security.PublicKey is expected.
package oracle.security.crypto.core;

public class PublicKey implements java.security.PublicKey {
    private final java.security.PublicKey key;

    public PublicKey(java.security.PublicKey key) {
        this.key = key;
    }

    public java.security.PublicKey getJavaKey() {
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

    public boolean equals(Object o) {
        return o instanceof PublicKey && key.equals(((PublicKey) o).key);
    }

    public int hashCode() {
        return key.hashCode();
    }
}
