package com.taldador.policymanager.sdk.base.serialize.xml.sax;

/**
 * Helpers shared by the string-building XML serializers: escaping of text and attribute values,
 * and the indent ("pretty string") that grows by one tab per nesting level.
 */
public class XMLSerializerUtil {
    /**
     * Each level adds exactly one character, so removePrettyCharacter can undo a level by dropping
     * one character.
     */
    public static final char PRETTY_CHARACTER = '\t';

    private XMLSerializerUtil() {
    }

    /**
     * Escapes the five XML special characters; null gives the empty string.
     */
    public static String escape(String str) {
        if (str == null) {
            return "";
        }
        // The 16 spare characters leave room for a few entities before the buffer grows. For
        // example "a<b" (3 chars) becomes "a&lt;b" (6 chars).
        StringBuffer sbuf = new StringBuffer(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
            case '&':
                sbuf.append("&amp;");
                break;
            case '<':
                sbuf.append("&lt;");
                break;
            case '>':
                sbuf.append("&gt;");
                break;
            case '"':
                sbuf.append("&quot;");
                break;
            // The apostrophe is escaped too, so the result can sit inside attribute values quoted
            // with either ' or ".
            case '\'':
                sbuf.append("&apos;");
                break;
            default:
                sbuf.append(c);
            }
        }
        return sbuf.toString();
    }

    /**
     * One indent level deeper.
     */
    public static String addPrettyCharacter(String prettyStr) {
        return prettyStr + PRETTY_CHARACTER;
    }

    /**
     * One indent level less; an empty indent stays empty.
     */
    public static String removePrettyCharacter(String prettyStr) {
        if (prettyStr == null || prettyStr.length() == 0) {
            return "";
        }
        // Drops only the last character. After addPrettyCharacter that is a tab, so "\t\t" becomes
        // "\t".
        return prettyStr.substring(0, prettyStr.length() - 1);
    }
}
