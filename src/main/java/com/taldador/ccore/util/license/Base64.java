package com.taldador.ccore.util.license;

/**
 * Base64 for keys and signatures of licenses. Encoding yields one line; decoding ignores line
 * breaks and other characters outside the Base64 alphabet.
 */
class Base64 {

    static String encodeBytes(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Invalid padding or a bad final group still throws IllegalArgumentException.
     */
    static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
