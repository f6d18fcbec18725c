// Stand-in for the TSIK Base64 codec com.verisign.datatypes.Base64 (working, on java.util.Base64).
package com.verisign.datatypes;

public final class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text.trim());
    }
}
