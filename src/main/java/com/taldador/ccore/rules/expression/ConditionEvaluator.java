/*
 * Evaluates a parsed expression as a true/false condition, using the base evaluator for parsing
 * and variable binding. The parser's numeric result counts as true only when it is exactly 1. Any
 * other number, or a result that is not a Double, gives false.
 */
package com.taldador.ccore.rules.expression;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

public class ConditionEvaluator extends ExpressionEvaluator {

    private final static ILogger LOGGER = LogManager.getLogger(ConditionEvaluator.class);
    private final static String CLASSNAME = ConditionEvaluator.class.getName();

    public ConditionEvaluator() {
        super();
    }

    public Object getResult() {

        // A blank expression skips the parser and returns the base class's default value for the
        // result type.
        if (mNullExpression) {
            /* If Expression is null then return default value as result */
            return super.getResult();
        }
        LOGGER.logp(Level.FINEST, CLASSNAME, "getResult", "Expression : [" +
                mOriginalExpression + "] for Values : " + mParser.getSymbolTable().toString());
        Object result = mParser.getValueAsObject();
        // A non-Double result, including null when evaluation failed, is logged with the parser's
        // error info and treated as false rather than thrown.
        if (result instanceof Double) {
            // For example, 1.0 gives TRUE, while 0.0 or 2.0 give FALSE.
            if (((Double) result).doubleValue() == 1) {
                return (Boolean.TRUE);
            } else {
                return (Boolean.FALSE);
            }
        } else {
            LOGGER.logp(Level.INFO, CLASSNAME, "getResult", "Failed to evalute boolean expression : [" +
                    mOriginalExpression + "] for Values : " + mParser.getSymbolTable().toString() + "\nReason --> " +
                    mParser.getErrorInfo());
            return (Boolean.FALSE);
        }
    }

    public boolean getBooleanResult() {
        // Casts whatever getResult returns to Boolean.
        return ((Boolean) getResult()).booleanValue();
    }

    public static void main(String args[]) {
        ConditionEvaluator eval = new ConditionEvaluator();
        // Demo: only Param1 gets a value before evaluation.
        eval.parseExpression("${Param1}>2000 && ${Param1}<3000 || ${Param2} == 1000", 3);
        eval.setVariableValue("Param1", new Double(2500));
        System.out.println(eval.getBooleanResult());
    }

}
