/*
 * Text helpers for XML output: escape turns markup characters into entity references for use
 * inside quoted attribute values, and the two pretty-character methods grow or shrink an
 * indentation string by one tab.
 */
package com.taldador.gateway.crouter.rules.language.serialize;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

public class XMLSerializerUtil {
    public static final String PRETTY_STRING = "\t";
    private static final int PRETTY_STRING_LENGTH = PRETTY_STRING.length();

    /**
     * Escapes the five XML special characters and the carriage return; each char above 127 becomes
     * a decimal reference of its UTF-16 unit, e.g. 'é' (233) gives "&#233;".
     */
    public static String escape(String str) {
        StringReader r = new StringReader(str);
        StringWriter w = new StringWriter();

        try {
            // Reading stops at end of input or at a NUL character.
            for (int c; ((c = r.read()) > 0);) {

                switch (c) {
                case '&':
                    w.write("&amp;");
                    break;
                case '<':
                    w.write("&lt;");
                    break;
                case '>':
                    w.write("&gt;");
                    break;
                case '\"':
                    w.write("&quot;");
                    break;
                case '\'':
                    w.write("&apos;");
                    break;
                case '\r':
                    w.write("&#xd;");
                    break;
                default:
                    if (c > 127) {
                        w.write("&#");
                        w.write(String.valueOf(c));
                        w.write(";");
                    } else {
                        w.write(c);
                    }
                }
            }
        } catch (IOException e) {
            // Both the reader and the writer work only in memory; if an IOException did occur, the
            // trace is printed and the text written so far is returned.
            e.printStackTrace();
        }

        return w.toString();
    }

    /**
     * Returns a new string one tab longer; strings are immutable, so callers must reassign the
     * result.
     */
    public static String addPrettyCharacter(String prettyStr) {
        return prettyStr.concat(PRETTY_STRING);
    }

    /**
     * Removes one tab's length from the end. Empty input comes back as is, and input no longer
     * than one tab becomes empty, so repeated removal never fails; e.g. two tabs give one tab.
     */
    public static String removePrettyCharacter(String prettyStr) {
        int strLength = prettyStr.length();

        if (strLength == 0) {
            return prettyStr;
        }

        if (strLength <= PRETTY_STRING_LENGTH) {
            return "";
        }

        return prettyStr.substring(0, strLength - PRETTY_STRING_LENGTH);
    }
}
