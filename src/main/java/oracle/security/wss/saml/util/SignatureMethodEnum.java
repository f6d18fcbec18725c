/*
 * Enumerates signature algorithms as shared instances keyed by their string value; the constructor
 * registers each one in the static map, and fromValue or fromString turns a name like "RSA-SHA1"
 * back into that instance.
 */
package oracle.security.wss.saml.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumerated type -  Signature Algorithm
 */
public class SignatureMethodEnum {

    protected SignatureMethodEnum(String v) {
        value = v;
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

    public static SignatureMethodEnum fromValue(String value) {
        SignatureMethodEnum obj = (SignatureMethodEnum)valueMap.get(value);
        // The lookup is exact and case-sensitive, so "rsa-sha1" or null ends here with an
        // IllegalArgumentException that has no message.
        if (obj == null) {
            throw new IllegalArgumentException();
        } else {
            return obj;
        }
    }

    public static SignatureMethodEnum fromString(String str) {
        return fromValue(str);
    }

    public static String[] getEnumValues() {
        return _enumValues;
    }

    /**
     * Declared before the constants so the map exists when their constructors run; static fields
     * initialize top to bottom.
     */
    private static final Map valueMap = new HashMap();
    public static final String _RSA_SHA_1 = "RSA-SHA1";
    public static final SignatureMethodEnum RSA_SHA_1 = new SignatureMethodEnum(_RSA_SHA_1);
    public static final String _RSA_MD_5 = "RSA-MD5";
    public static final SignatureMethodEnum RSA_MD_5 = new SignatureMethodEnum(_RSA_MD_5);
    public static final String _DSA_SHA_1 = "DSA-SHA1";
    public static final SignatureMethodEnum DSA_SHA_1 = new SignatureMethodEnum(_DSA_SHA_1);
    public static final String _enumValues[] = {
        _RSA_SHA_1, _RSA_MD_5, _DSA_SHA_1
    };
    private final String value;

}
