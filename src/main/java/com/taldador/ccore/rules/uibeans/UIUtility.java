/*
 * Converts between display text with ${name} placeholders and an expression string whose literal
 * runs are quoted and joined to the placeholders with '+', and back.
 */
package com.taldador.ccore.rules.uibeans;

public class UIUtility {

    /**
     * Scans character pairs so a '$' can be matched with the following '{'; the loop stops before
     * the last character, which the switch handles so a quote closes without a trailing '+'.
     * ab${x} becomes "ab"+${x}, and ${x}c becomes ${x}+"c". A '$' not followed by '{' is literal
     * text.
     */
    public static String toStringExpression(String strValue) {
        boolean stringLiteral = false;
        boolean variable = false;

        StringBuffer exprBuf = new StringBuffer();
        final char quote = '"';
        final char plus = '+';

        char nextChar = Character.MIN_VALUE;
        char curChar;
        int i, strSize = strValue.length() - 1;
        for (i = 0; i < strSize; i++) {
            curChar = strValue.charAt(i);
            nextChar = strValue.charAt(i+1);
            // A ${ inside an open placeholder throws, so placeholders cannot nest.
            if (curChar == '$' && nextChar == '{') {
                if (stringLiteral) {
                    exprBuf.append(quote).append(plus).append(curChar);
                    stringLiteral = false;
                    variable = true;
                } else if (variable) {
                    throw new IllegalArgumentException("Error while parsing string '" +
                                                       strValue +
                                                       "' => bad character at " +
                                                       i);
                } else {
                    exprBuf.append(curChar);
                    variable = true;
                }
            } else if (curChar == '}') {
                if (!variable) {
                    throw new IllegalArgumentException("Error while parsing string '" +
                                                       strValue +
                                                       "' => bad character at " +
                                                       i);
                }
                exprBuf.append(curChar).append(plus);
                variable = false;
            } else if (stringLiteral) {
                exprBuf.append(curChar);
            } else if (variable) {
                exprBuf.append(curChar);
            } else {
                exprBuf.append(quote).append(curChar);
                stringLiteral = true;
            }
        }
        // strSize is length minus one: -1 for empty input gives an empty result, and 0 falls into
        // default with the single character, so a gives "a". Input ending in '$' or '{', or ending
        // while a placeholder is open, throws, reporting the last index.
        switch (strSize) {
        case -1:
            break;
        case 0:
            nextChar = strValue.charAt(0);
        default:
            if (nextChar == '$' || nextChar == '{') {
                throw new IllegalArgumentException("Error while parsing string '" +
                        strValue + "' => bad character at " + i);
            } else if (nextChar == '}') {
                if (!variable) {
                    throw new IllegalArgumentException("Error while parsing string '" +
                                                       strValue +
                                                       "' => bad character at " +
                                                       i);
                }
                exprBuf.append(nextChar);
                variable = false;
            } else if (stringLiteral) {
                exprBuf.append(nextChar).append(quote);
                stringLiteral = false;
            } else if (variable) {
                throw new IllegalArgumentException("Error while parsing string '" +
                                                   strValue +
                                                   "' => bad character at " +
                                                   i);
            } else {
                exprBuf.append(quote).append(nextChar).append(quote);
            }
        }
        return exprBuf.toString();
    }

    /**
     * Removes every '"' and '+', including any that were part of the literal text, so "ab"+${x}
     * gives ab${x}.
     */
    public static String toDisplayString(String exprStr) {
        StringBuffer displayBuf = new StringBuffer();
        final char quote = '"';
        final char plus = '+';
        char ch;
        for (int i = 0; i < exprStr.length(); i++) {
            ch = exprStr.charAt(i);
            if (ch != quote && ch != plus) {
                displayBuf.append(ch);
            }
        }
        return displayBuf.toString();
    }
}
