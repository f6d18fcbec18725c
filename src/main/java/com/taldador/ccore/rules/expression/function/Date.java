package com.taldador.ccore.rules.expression.function;

import com.taldador.ccore.rules.data.DataTypes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;
import org.nfunk.jep.function.PostfixMathCommandI;

/**
 * Returns a Date object parsing <parameter>string</parameter>
 * using the date format pattern <parameter>pattern</parameter>.
 * <p>
 *
 * <b>Syntax:</b><br>
 * <code>
 * date(<parameter>string</parameter>, <parameter>pattern</parameter>)
 * </code>
 * </p>
 * <p>
 *
 * <b>Example:</b><br>
 * <code>
 * date('07/02/02&nbsp;10&nbsp;OCT&nbsp;200', 'MM/dd/yy&nbsp;hh&nbsp;MMM&nbsp;yyyy')
 * </code>
 * </p>
 */


public class Date extends PostfixMathCommand implements PostfixMathCommandI {
    public Date() {
        numberOfParameters = 2;
    }

    /**
     * run function of Date class
     *
     * @param inStack param passed.
     */
    public void run(Stack inStack)
            throws ParseException {
        // JEP pops arguments in reverse order, so the first pop yields the pattern (second
        // argument) and the next pop yields the date string (first argument).
        checkStack(inStack); // check the stack

        // get the parameter from the stack
        Object param = inStack.pop();
        if (param instanceof String) {
            String pattern = (String) param;

            // get the parameter from the stack
            param = inStack.pop();
            if (param instanceof String) {
                String dateStr = (String) param;
                java.util.Date date;

                try {
                    // The pattern is applied to a copy of the shared static DataTypes.dateFormat,
                    // so the shared formatter keeps its own pattern for any later user of it.
                    DateFormat format = (DateFormat) DataTypes.dateFormat.clone();
                    if (format instanceof SimpleDateFormat) {
                        ((SimpleDateFormat) format).applyPattern(pattern);
                    }

                    // A java.text.ParseException from an unparseable string is rethrown as the JEP
                    // ParseException so the expression evaluator reports it like any other
                    // evaluation error.
                    date = format.parse(dateStr);
                } catch (java.text.ParseException e) {
                    throw new ParseException(e.getMessage());
                }

                inStack.push(date); // push the parse result
            } else {
                throw new ParseException(
                        "Invalid parameter type --> " +
                                "First Arguement of date() function should be of string type");
            }
        } else {
            throw new ParseException(
                    "Invalid parameter type --> " +
                            "Second Arguement of date() function should be of string type");
        }
    }


    /**
     * Parses a sample date with a fixed pattern and prints the result.
     */
    public static void main(String[] args) {

        try {
            // Sample run: "07/02/02" with pattern "MM/dd/yyy" gives July 2 in year 2 rather than
            // 2002, because the "yyy" field takes the two digits literally.
            String str = "07/02/02";

            DateFormat dateFormat =
                    DateFormat.getDateTimeInstance();

            ((SimpleDateFormat) dateFormat).applyPattern("MM/dd/yyy");
            java.util.Date date = dateFormat.parse(str);

            System.out.println("DATE : " + date);

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
