/*
 * Evaluates small prefix-function expressions over strings, such as SUM(10, MULT(2,3)), and
 * returns the result as text. evaluateExpr trims its input, matches a function prefix, checks for
 * the closing parenthesis, strips both and hands the inner text to a helper for that function.
 * Each helper splits that text with tokenize at top-level commas and calls evaluateExpr again on
 * every argument, so nesting is handled by recursion. Arithmetic is done in float and the result
 * passed through trimNumber. A non-numeric argument makes that function return an empty string,
 * and unrecognized text comes back unchanged as a literal.
 */
package com.taldador.coreman.consolebean.report;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

public class ExpressionEvaluator {
    /**
     * The three characters that structure an expression; tokenize splits on all of them.
     */
    private static final String DELIMITER = ",";
    private static final String OPEN_P = "(";
    private static final String CLOSE_P = ")";

    // special constants
    public static final String BLANK = "BLANK";
    /**
     * These keywords, with BLANK above, produce characters that would otherwise be trimmed away or
     * read as syntax; for example, CONCAT(a, COMMA, b) gives "a,b".
     */
    public static final String COMMA = "COMMA";
    public static final String OPEN_PARANTHESIS = "OPEN_PARANTHESIS";
    public static final String CLOSE_PARANTHESIS = "CLOSE_PARANTHESIS";

    // special functions
    public static final String CONCAT = "CONCAT";
    public static final String SUM = "SUM";
    public static final String SUBT = "SUBT";
    public static final String MULT = "MULT";
    public static final String DIV = "DIV";
    public static final String DATE = "DATE"; // returns java.util.Date.toString() for given time

    // prefixes
    private static final String START_CONCAT = CONCAT + OPEN_P;
    /**
     * Each prefix includes the opening parenthesis, so a name must be followed directly by "(";
     * "SUM (1,2)" does not match and is returned as a literal.
     */
    private static final String START_SUM = SUM + OPEN_P;
    private static final String START_SUBT = SUBT + OPEN_P;
    private static final String START_MULT = MULT + OPEN_P;
    private static final String START_DIV = DIV + OPEN_P;
    private static final String START_DATE = DATE + OPEN_P;
    private static final String END = CLOSE_P;

    //--------------------------------------------
    public static String evaluateExpr(String inExp)
            throws MalformedExpressionException {
        // This trim removes the spaces around arguments such as " 20"; a literal space needs
        // BLANK.
        inExp = inExp.trim();

        String retval;
        if (inExp.startsWith(START_CONCAT)) {
            // Only the last character is checked here, not whether the parentheses balance.
            if (!inExp.endsWith(END))
                throw new MalformedExpressionException("Malformed expression: " + inExp);

            // Strips the prefix and the final ")", so "CONCAT(a,b)" leaves "a,b".
            String exp = inExp.substring(START_CONCAT.length(), inExp.length() - 1);
            retval = evaluateConcatExpr(exp);
        }
        else if (inExp.startsWith(START_SUM)) {
            if (!inExp.endsWith(END))
                throw new MalformedExpressionException("Malformed expression: " + inExp);

            String exp = inExp.substring(START_SUM.length(), inExp.length() - 1);
            // SUM(1.5, 2.5) gives the float text "4.0", which trimNumber turns into "4".
            retval = trimNumber(evaluateSumExpr(exp));
        }
        else if (inExp.startsWith(START_SUBT)) {
            if (!inExp.endsWith(END))
                throw new MalformedExpressionException("Malformed expression: " + inExp);

            String exp = inExp.substring(START_SUBT.length(), inExp.length() - 1);
            retval = trimNumber(evaluateSubtExpr(exp));
        }
        else if (inExp.startsWith(START_MULT)) {
            if (!inExp.endsWith(END))
                throw new MalformedExpressionException("Malformed expression: " + inExp);

            String exp = inExp.substring(START_MULT.length(), inExp.length() - 1);
            retval = trimNumber(evaluateMultExpr(exp));
        }
        else if (inExp.startsWith(START_DIV)) {
            if (!inExp.endsWith(END))
                throw new MalformedExpressionException("Malformed expression: " + inExp);

            String exp = inExp.substring(START_DIV.length(), inExp.length() - 1);
            retval = trimNumber(evaluateDivExpr(exp));
        }
        else if (inExp.startsWith(START_DATE)) {
            if (!inExp.endsWith(END))
                throw new MalformedExpressionException("Malformed expression: " + inExp);

            String exp = inExp.substring(START_DATE.length(), inExp.length() - 1);
            retval = evaluateDateExpr(exp);
        }
        else if (inExp.equals(BLANK)) {
            retval = " ";
        }
        else if (inExp.equals(COMMA)) {
            retval = DELIMITER;
        }
        else if (inExp.equals(OPEN_PARANTHESIS)) {
            retval = OPEN_P;
        }
        else if (inExp.equals(CLOSE_PARANTHESIS)) {
            retval = CLOSE_P;
        }

        else {
            // Unrecognized text, including numbers and words like asdf, passes through unchanged.
            retval = inExp;
        }

        return retval;
    }

    //--------------------------------------------
    private static String evaluateDateExpr(String inExp)
            throws MalformedExpressionException {
        // The argument is itself evaluated, so DATE(SUM(1000, 2000)) formats time 3000.
        String value = ExpressionEvaluator.evaluateExpr(inExp);

        try {
            long timestamp = Long.parseLong(value);
            // Date.toString uses the JVM's default time zone; a value that is not a whole number,
            // such as "1.5" or "", gives "".
            return new Date(timestamp).toString();
        }
        catch (Exception e) {
            return "";
        }
    }

    //--------------------------------------------
    private static String evaluateConcatExpr(String inExp)
            throws MalformedExpressionException {
        String retval = "";

        Iterator it = tokenize(inExp);
        while (it.hasNext()) {
            String exp = (String) it.next();

            // Each argument is trimmed inside evaluateExpr, so CONCAT(a , b) gives "ab".
            String value = ExpressionEvaluator.evaluateExpr(exp);
            retval += value;
        }

        return retval;
    }

    //--------------------------------------------
    private static String evaluateSumExpr(String inExp)
            throws MalformedExpressionException {
        // Starts at 0, so SUM() with no arguments gives "0".
        float retval = 0;

        Iterator it = tokenize(inExp);
        while (it.hasNext()) {
            String exp = (String) it.next();

            String strValue = ExpressionEvaluator.evaluateExpr(exp);

            try {
                float numValue = Float.parseFloat(strValue);
                retval += numValue;
            }
            catch (Exception e) {
                // One non-numeric argument discards the whole sum, so SUM(10, asdf) gives "".
                return "";
            }
        }

        return Float.toString(retval);
    }

    //--------------------------------------------
    private static String evaluateSubtExpr(String inExp)
            throws MalformedExpressionException {
        float retval = 0;

        Iterator it = tokenize(inExp);
        boolean firstToken = true;
        while (it.hasNext()) {
            String exp = (String) it.next();

            String strValue = ExpressionEvaluator.evaluateExpr(exp);

            try {
                float numValue = Float.parseFloat(strValue);

                // The first argument is the starting value and the rest are subtracted: SUBT(100,
                // 15, 35) is 100 - 15 - 35 = 50.
                if (firstToken) {
                    retval = numValue;
                    firstToken = false;
                }
                else
                    retval -= numValue;
            }
            catch (Exception e) {
                return "";
            }
        }

        return Float.toString(retval);
    }

    //--------------------------------------------
    private static String evaluateMultExpr(String inExp)
            throws MalformedExpressionException {
        // Starts at 0 rather than 1, so MULT() with no arguments gives "0"; MULT(1,2,3,4) gives
        // 24.
        float retval = 0;

        Iterator it = tokenize(inExp);
        boolean firstToken = true;
        while (it.hasNext()) {
            String exp = (String) it.next();

            String strValue = ExpressionEvaluator.evaluateExpr(exp);

            try {
                float numValue = Float.parseFloat(strValue);

                if (firstToken) {
                    retval = numValue;
                    firstToken = false;
                }
                else
                    retval *= numValue;
            }
            catch (Exception e) {
                return "";
            }
        }

        return Float.toString(retval);
    }

    //--------------------------------------------
    private static String evaluateDivExpr(String inExp)
            throws MalformedExpressionException {
        float retval = 0;

        Iterator it = tokenize(inExp);
        boolean firstToken = true;
        while (it.hasNext()) {
            String exp = (String) it.next();

            String strValue = ExpressionEvaluator.evaluateExpr(exp);

            try {
                float numValue = Float.parseFloat(strValue);

                // Each division is rounded half up to four decimals: DIV(50, 3) gives 16.666666,
                // which times 10000 is 166666.66, plus 0.5 floored is 166667, giving 16.6667. With
                // more divisors the rounding repeats after every step. Dividing by 0 gives a float
                // infinity or NaN, not an exception.
                if (firstToken) {
                    retval = numValue;
                    firstToken = false;
                }
                else
                    retval = (float) (Math.floor((double) (retval / numValue) * 10000 + 0.5) / 10000);
            }
            catch (Exception e) {
                return "";
            }
        }

        return Float.toString(retval);
    }

    //--------------------------------------------
    // splits on top-level delimiters, keeping nested expressions intact
    private static Iterator tokenize(String inExp) {
        ArrayList tokens = new ArrayList();

        // With returnDelims set to true, commas and parentheses come back as tokens of their own,
        // which lets depth be tracked.
        StringTokenizer st = new StringTokenizer(inExp, DELIMITER + OPEN_P + CLOSE_P, true);

        String currentToken = "";
        int depth = 0;
        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            if (str.equals(DELIMITER)) {
                // Only commas at depth 0 split arguments, so "10, MULT(1,2)" yields "10" and "
                // MULT(1,2)".
                if (depth == 0) {
                    // An empty argument between two commas is kept as "", so "1,,2" gives three
                    // tokens.
                    tokens.add(currentToken);
                    currentToken = "";
                }
                else
                    currentToken += str;
            }
            else if (str.equals(OPEN_P)) {
                currentToken += str;
                depth++;
            }
            else if (str.equals(CLOSE_P)) {
                currentToken += str;
                depth--;
            }
            else {
                currentToken += str;
            }
        }

        // A trailing empty argument is dropped, so "1,2," gives two tokens and an empty input
        // gives none.
        if (currentToken.length() > 0)
            tokens.add(currentToken);

        return tokens.iterator();
    }

    //--------------------------------------------
    // strip trailing 0s if any
    private static String trimNumber(String number) {
        // Only strings containing a dot are changed, so "100" stays as it is; "2.50" becomes
        // "2.5", and "50.0" becomes "50." and then "50" over two recursive calls.
        if ((number.indexOf(".") > -1) &&
            (number.endsWith("0") || number.endsWith("."))) {
            return trimNumber(number.substring(0, number.length() - 1));
        }

        return number;
    }

    //--------------------------------------------
    public static void main(String args[]) {
        // Sample expressions; the last one lacks its final ")" and so prints the
        // MalformedExpressionException message.
        String[] inExpr = {
            "assdf",
            "DATE(" + System.currentTimeMillis() + ")",
            "MULT(1,2,3,4)",
            "SUM(10, 20, asdf, MULT(1,2,3,4))",
            "CONCAT(assdf , BLANK, DATE(" + System.currentTimeMillis() + ") , BLANK, SUM(10, BLANK, 20, asdf, MULT(1,2,3,4)))",
            "SUBT(100, 15, 35)",
            "DIV(50, 3)",
            "DIV(SUBT(100, 15, 35), 3)",
            "SUM(16.67, 1, 2)",
            "SUM(DIV(SUBT(100, 15, 35), 3), 1, 2)",
            "SUM(DIV(SUBT(${...}, ${...}, ${...}), ${...}), ${...}, ${...})",
            "SUM(DIV(SUBT(${...}, ${...}, ${...}), ${...}), ${...}, ${...}"
        };

        for (int i = 0; i < inExpr.length; i++) {
            try {
                // Prints each input next to its evaluated result.
                System.out.println("\"" + inExpr[i] + "\" --> \"" + ExpressionEvaluator.evaluateExpr(inExpr[i]) + "\"");
            }
            catch (MalformedExpressionException ex) {
                System.out.println("\"" + inExpr[i] + "\" --> " + ex.getMessage());
            }
        }
    }
}
