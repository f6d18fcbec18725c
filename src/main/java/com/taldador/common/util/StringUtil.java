package com.taldador.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String list helpers.
 */
public class StringUtil
{
    /**
     * Splits a comma-separated list.
     */
    public static String[] split(String value) {
        return split(value, ",");
    }

    /**
     * The trimmed, non-empty items between the separator characters; null gives an empty array.
     */
    public static String[] split(String value, String separators) {
        List list = new ArrayList();
        if (value != null) {
            // Each character of separators is a delimiter, and adjacent delimiters give no empty
            // item, so "a,,b" gives two items.
            StringTokenizer st = new StringTokenizer(value, separators);
            while (st.hasMoreTokens()) {
                String token = st.nextToken().trim();
                // Items that are only whitespace are dropped after trimming. Example: "a, ,b"
                // gives {"a","b"}.
                if (token.length() > 0) {
                    list.add(token);
                }
            }
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Joins the items with the separator; null gives "".
     */
    public static String convertToString(String[] values, String separator) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; values != null && i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // A null item is appended as the text "null".
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
