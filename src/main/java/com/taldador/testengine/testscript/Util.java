package com.taldador.testengine.testscript;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Text helpers of the test script runner.
 */
public class Util {

    private Util() {
    }

    /**
     * @return the stack trace of the throwable as printed by printStackTrace
     */
    public static String getTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        // Flushing pushes anything the PrintWriter holds into the StringWriter before it is read.
        pw.flush();
        return sw.toString();
    }

    /**
     * Escapes text for XML element content or a quoted attribute value; null gives "".
     */
    public static String toXMLText(String text) {
        if (text == null) {
            return "";
        }
        // Sixteen spare chars give room for a few entities before the buffer has to grow.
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
                    buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Splits a comma-separated parameter list such as "name1=value1,name2=value2" into its
     * trimmed, non-empty entries; null or "" gives an empty array.
     */
    public static String[] parseParams(String params) {
        String[] parts = splitString(params, ',');
        ArrayList list = new ArrayList(parts.length);
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            // Pieces of only spaces are empty after trim and dropped, e.g. "a, ,b" gives {"a",
            // "b"}.
            if (part.length() > 0) {
                list.add(part);
            }
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Splits text at every separator, dropping empty pieces, e.g. "a  b" at ' ' gives
     * {"a", "b"}; null or "" gives an empty array.
     */
    public static String[] splitString(String text, char separator) {
        ArrayList list = new ArrayList();
        if (text != null) {
            int start = 0;
            // The loop runs to i == length so the last piece, after the final separator, is also
            // added.
            for (int i = 0; i <= text.length(); i++) {
                if (i == text.length() || text.charAt(i) == separator) {
                    if (i > start) {
                        list.add(text.substring(start, i));
                    }
                    // Adjacent separators leave i == start, so no empty piece is added.
                    start = i + 1;
                }
            }
        }
        return (String[]) list.toArray(new String[list.size()]);
    }
}
