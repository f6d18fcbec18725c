/*
 * Enumerates key transport algorithms as one instance per string value, registered by the
 * constructor so fromValue can resolve a name back to its shared instance; comparison is by
 * identity.
 */
package oracle.security.wss.saml.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumerted type -  Key Transport Algorithm
 */
public class KeytransportMethodEnum {

    protected KeytransportMethodEnum(String v) {
        value = v;
        valueMap.put(v, this);
    }

    public String toString() {
        return value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Kept final and identity-based so that, with one instance per value, == and equals agree and
     * subclasses cannot change this.
     */
    public final int hashCode() {
        return super.hashCode();
    }

    public final boolean equals(Object o) {
        return super.equals(o);
    }

    public static KeytransportMethodEnum fromValue(String value) {
        KeytransportMethodEnum obj = (KeytransportMethodEnum)valueMap.get(value);
        if (obj == null) {
            throw new IllegalArgumentException();
        } else {
            return obj;
        }
    }

    public static KeytransportMethodEnum fromString(String str) {
        return fromValue(str);
    }

    public static String[] getEnumValues() {
        return _enumValues;
    }

    private static final Map valueMap = new HashMap();
    public static final String _RSA_OAEP_MGF_1_P = "RSA-OAEP-MGF1P";
    public static final KeytransportMethodEnum RSA_OAEP_MGF_1_P = new KeytransportMethodEnum(_RSA_OAEP_MGF_1_P);
    public static final String _RSA_1_5 = "RSA-1_5";
    public static final KeytransportMethodEnum RSA_1_5 = new KeytransportMethodEnum(_RSA_1_5);
    /**
     * Lists the names in a different order from the declarations, so callers iterating it see
     * "RSA-1_5" first.
     */
    public static final String _enumValues[] = {
        _RSA_1_5, _RSA_OAEP_MGF_1_P
    };
    private final String value;

}
