/*
 * Implements a fixed set of encryption modes as a type-safe enumeration: each constant is one
 * instance that registers itself under its string value, fromValue looks a string up in that
 * registry, and equality is identity because this class builds only one instance per value.
 */
package oracle.security.wss.saml.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumerated type - Encryption Mode 
 */
public class EncryptModeEnum {

    protected EncryptModeEnum(String v) {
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

    public static EncryptModeEnum fromValue(String value) {
        EncryptModeEnum obj = (EncryptModeEnum)valueMap.get(value);
        if (obj == null) {
            throw new IllegalArgumentException();
        } else {
            return obj;
        }
    }

    public static EncryptModeEnum fromString(String str) {
        return fromValue(str);
    }

    public static String[] getEnumValues() {
        return _enumValues;
    }

    /**
     * Must stay declared above the constants, since static fields initialize in text order and
     * each constructor call puts into this map.
     */
    private static final Map valueMap = new HashMap();
    public static final String _CONTENT = "CONTENT";
    public static final EncryptModeEnum CONTENT = new EncryptModeEnum(_CONTENT);
    public static final String _ELEMENT = "ELEMENT";
    public static final EncryptModeEnum ELEMENT = new EncryptModeEnum(_ELEMENT);
    private static String _enumValues[] = {
        _CONTENT, _ELEMENT
    };
    private final String value;

}
