/*
 * Wraps a JEP parser so expressions can name variables as ${name}, and registers extra parser
 * functions from a class table. The calls go in this order. First, parseExpression rewrites each
 * ${name} to a generated VARn name, records the mapping and parses the result. Next,
 * setVariableValue binds values by real name through that mapping. Finally, getResult evaluates.
 * For a blank expression, parsing is skipped and getResult returns a default value for the result
 * type.
 */
package com.taldador.ccore.rules.expression;

import com.taldador.ccore.rules.data.DataTypes;
import com.taldador.ccore.util.ClassUtils;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.util.HashMap;
import java.util.Set;

import org.nfunk.jep.JEP;
import org.nfunk.jep.function.PostfixMathCommandI;

public class ExpressionEvaluator {

    /**
     * Expression parser from JEP package
     */
    protected JEP mParser;

    /**
     * Data type of the result
     */
    protected int mResultType;

    /**
     * Original Expression
     */
    protected String mOriginalExpression;

    /**
     * This is the processed version of the expression - with all the variable names
     * moved to VAR1, VAR2 ....etc. The <code>mVariableNameMap</code> contains the
     * real name to <code>VAR</code> mappings.
     */
    protected String mProcessedExpression;

    /**
     * Maps real variable name to processed variable name ( VAR1 ...etc )
     */
    protected HashMap mVariableNameMap;

    /**
     * Stays true until a non-blank expression is parsed, so getResult before any parse returns the
     * default value for result type -1.
     */
    protected boolean mNullExpression = true;

    private static String VARIABLE_NAME_PREFIX = "VAR";

    /**
     * Each row holds a class name and the function name it is registered under in the parser.
     */
    private static String functionTable[][] = {
            {"com.taldador.ccore.rules.expression.function.Date", "date"},
            {"com.taldador.ccore.rules.expression.function.SubString", "substring"},
            {"com.taldador.ccore.rules.expression.function.Upper", "upper"}};

    private final static ILogger LOGGER = LogManager.getLogger(ExpressionEvaluator.class);
    private final static String CLASSNAME = ExpressionEvaluator.class.getName();

    /**
     * Default Constructor
     */
    public ExpressionEvaluator() {
        mParser = new JEP();
        // Undeclared variables are allowed so the rewritten VARn names parse before any value has
        // been bound.
        mParser.setAllowUndeclared(true);
        loadFunctions();

        mVariableNameMap = new HashMap();
        mResultType = -1;
    }

    private void loadFunctions() {
        // A row whose class cannot be loaded, created or cast is logged and skipped, and the
        // remaining functions still register.
        for (int i = 0; i < functionTable.length; i++) {
            try {
                mParser.addFunction(functionTable[i][1], (PostfixMathCommandI) ClassUtils.forName(functionTable[i][0]).newInstance());
            } catch (Exception exp) {
                LOGGER.logp(Level.WARNING, CLASSNAME, "loadFunctions", "Failed to load function : " + functionTable[i][1], exp);
            }
        }
    }

    public void setDebug(boolean value) {
        mParser.setTraverse(value);
    }

    /**
     * newExpression must not be null because it is trimmed first. The result type is stored even
     * when the expression is blank.
     */
    public void parseExpression(String newExpression, int resultDataType) {
        mResultType = resultDataType;
        if (newExpression.trim().length() != 0) {

            mNullExpression = false;
            /* Set the Original Expression*/
            mOriginalExpression = newExpression;

            /* Populate the Variable Name Map */
            populateVariableNameMap();

            // Runs after the placeholders are rewritten because it checks how many variables were
            // found.
            processExpressionForType();
            mParser.parseExpression(mProcessedExpression);

        } else {
            mNullExpression = true;
        }
    }

    protected void processExpressionForType() {
        // With no variables and result type code 2, the whole expression is wrapped in a date call
        // with the default pattern, so "x" becomes "date(x," + pattern + ")". The pattern is
        // appended as it is.
        if (mVariableNameMap.size() == 0 &&
                mResultType == 2) {
            mProcessedExpression = new StringBuffer().append("date(").append(mProcessedExpression).append(",").
                    append(DataTypes.defaultDatePattern).append(")").toString();
        }
    }

    protected void populateVariableNameMap() {
        StringBuffer exprBuf = new StringBuffer();
        int varCount = 0, startIndex, endIndex;
        String realName, varName;

        int previousEndIndex = 0;

        // Cleared so names from an earlier parse do not carry over.
        mVariableNameMap.clear();

        // Trace for "${a} + ${b} * ${a}": the text before each "${" is copied, and the name up to
        // the next "}" is looked up. A new VARn is made only for a name not yet seen. The result
        // is "VAR1 + VAR2 * VAR1", with a mapped to VAR1 and b to VAR2.
        while ((startIndex = mOriginalExpression.indexOf("${", previousEndIndex)) != -1) {
            exprBuf.append(mOriginalExpression.substring(previousEndIndex, startIndex));
            endIndex = mOriginalExpression.indexOf("}", startIndex);
            // A "${" with no closing brace anywhere after it makes the whole expression invalid.
            if (endIndex == -1) {
                throw new IllegalArgumentException("Failed to parse expression : " + mOriginalExpression);
            }
            realName = mOriginalExpression.substring(startIndex + 2, endIndex);
            varName = (String) mVariableNameMap.get(realName);
            if (varName == null) {
                varCount++;
                varName = new StringBuffer().append(VARIABLE_NAME_PREFIX).append(varCount).toString();
                mVariableNameMap.put(realName, varName);
            }
            exprBuf.append(varName);
            previousEndIndex = endIndex + 1;
        }
        // Copies whatever follows the last placeholder, or the whole text if there were no
        // placeholders.
        exprBuf.append(mOriginalExpression.substring(previousEndIndex, mOriginalExpression.length()));
        mProcessedExpression = exprBuf.toString();
    }

    /**
     * Returns the map's live key view, so its contents change with the next parse.
     */
    public Set getVariableNames() {
        //Returns the real variable names defined in the expression.
        return mVariableNameMap.keySet();
    }

    public void setVariableValue(String name, double value) {

        // Names are given without the ${ } wrapper. A name the last parse did not find is
        // rejected.
        String varName = (String) mVariableNameMap.get(name);
        if (varName == null) {
            throw new IllegalArgumentException("Variable with name - " + name + " not found");
        }

        /* Set the new value for the numeric variable */
        mParser.addVariable(varName, value);
    }

    public void setVariableValue(String name, Object value) {

        String varName = (String) mVariableNameMap.get(name);
        if (varName == null) {
            throw new IllegalArgumentException("Variable with name - " + name + " not found");
        }

        /* Set the new value for the variable as a Object */
        mParser.addVariable(varName, value);
    }

    public Object getResult() {

        Object result = null;

        if (mNullExpression) {
            /* If Expression is null then return default value as result */
            return (DataTypes.getDefaultValue(mResultType));
        }

        // A null value from the parser means evaluation failed. It is logged with the symbol table
        // and error info, and null is returned.
        result = mParser.getValueAsObject();
        if (result != null) {
            return (result);
        } else {
            LOGGER.logp(Level.WARNING, CLASSNAME, "getResult", "Failed to evalute the expression : [" +
                    mOriginalExpression + "] for Values : " + mParser.getSymbolTable().toString() + "\nReason --> " +
                    mParser.getErrorInfo());
            return (null);
        }
    }

    public static void main(String args[]) {

        // Demo with one placeholder bound to a string value.
        ExpressionEvaluator eval = new ExpressionEvaluator();
        eval.parseExpression("\"last\" + ${name}", 1);
        System.out.println(eval.getVariableNames());
        String vars[] = new String[2];
        vars = (String[]) eval.getVariableNames().toArray(vars);
        eval.setVariableValue(vars[0], "Robin");
        System.out.println("Processed Expression : " + eval.mProcessedExpression + " Values : " + eval.mParser.getSymbolTable().toString());
        System.out.println(eval.getResult());
    }

}
