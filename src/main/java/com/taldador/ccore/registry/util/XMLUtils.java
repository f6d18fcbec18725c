package com.taldador.ccore.registry.util;

/**
 * XML helpers of the service registry.
 */
public class XMLUtils {

    private XMLUtils() {
    }

    /**
     * Escapes text for element content or attribute values: the five XML special characters
     * become entity references. A null text gives "".
     */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        // The 16 extra chars leave room for a few entity expansions, e.g. "a&b" (3 chars) becomes
        // "a&amp;b" (7 chars).
        StringBuffer buf = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    buf.append("&amp;");
                    break;
                case '<':
                    buf.append("&lt;");
                    break;
                case '>':
                    buf.append("&gt;");
                    break;
                case '"':
                    buf.append("&quot;");
                    break;
                case '\'':
                    buf.append("&apos;");
                    break;
                default:
                    // All other characters, control characters included, are copied unchanged one
                    // char at a time.
                    buf.append(c);
            }
        }
        return buf.toString();
    }
}
