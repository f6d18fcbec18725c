/*
 * Enumerates encryption methods as shared instances keyed by string value; fromValue and
 * fromString resolve a name such as "AES-128" to its instance through the static map that the
 * constructor fills.
 */
package oracle.security.wss.saml.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumerated type - Encryption Methods
 */
public class EncryptionMethodEnum {

    protected EncryptionMethodEnum(String v) {
        value = v;
        // A later instance with the same value, for example one built by a subclass through this
        // protected constructor, replaces the earlier one in the map, so fromValue then returns
        // the newer one.
        valueMap.put(v, this);
    }

    public String toString() {
        return value;
    }

    public String getValue() {
        return value;
    }

    public final int hashCode() {
        return super.hashCode();
    }

    public final boolean equals(Object o) {
        return super.equals(o);
    }

    public static EncryptionMethodEnum fromValue(String value) {
        EncryptionMethodEnum obj = (EncryptionMethodEnum)valueMap.get(value);
        if (obj == null) {
            // Thrown without a message for any unregistered string, including null and a case
            // mismatch such as "aes-128".
            throw new IllegalArgumentException();
        } else {
            return obj;
        }
    }

    public static EncryptionMethodEnum fromString(String str) {
        return fromValue(str);
    }

    public static String[] getEnumValues() {
        return _enumValues;
    }

    private static final Map valueMap = new HashMap();
    public static final String _3_DES = "3DES";
    public static final EncryptionMethodEnum DES_EDE = new EncryptionMethodEnum(_3_DES);
    public static final String _AES_128 = "AES-128";
    public static final EncryptionMethodEnum AES_128 = new EncryptionMethodEnum(_AES_128);
    public static final String _AES_256 = "AES-256";
    public static final EncryptionMethodEnum AES_256 = new EncryptionMethodEnum(_AES_256);
    public static final String _enumValues[] = {
        _AES_128, _3_DES, _AES_256
    };
    private final String value;

}
