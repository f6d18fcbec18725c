/*
 * Decides whether a rule's condition holds. Only simple conditions are accepted: their binary
 * expressions are evaluated in order and combined with logical AND, stopping at the first false
 * one. Each binary expression resolves both operands through ExpressionEvaluator against the
 * shared variable map and compares them with null-aware equality, where "eq" and "neq" are the
 * only operators. Any other condition type, expression type or operator raises
 * InvalidRuleException.
 */
package com.taldador.gateway.crouter.rules.engine;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.crouter.rules.exception.InvalidRuleException;
import com.taldador.gateway.crouter.rules.exception.RuleExecutionException;
import com.taldador.gateway.crouter.rules.language.BinaryExpression;
import com.taldador.gateway.crouter.rules.language.ICondition;
import com.taldador.gateway.crouter.rules.language.IExpression;
import com.taldador.gateway.crouter.rules.language.SimpleCondition;

import java.util.Map;

/**
 * Evaluator for 'condition' of given rule
 */
public class ConditionEvaluator 
{
	// Logger
    private static ILogger LOGGER = LogManager.getLogger(ConditionEvaluator.conditionEvaluatorClass == null ? (ConditionEvaluator.conditionEvaluatorClass = classForName("com.taldador.gateway.crouter.rules.engine.ConditionEvaluator")) : ConditionEvaluator.conditionEvaluatorClass);

    /**
     * A simple condition with no expressions yields true, because result starts true and the loop
     * never runs.
     */
    public boolean evaluate(ICondition condition, Map varMap) throws InvalidRuleException, RuleExecutionException {
		boolean result = false;
		
		// Check if the condition is simple condition type
		if (condition.getClass().isAssignableFrom(simpleConditionClass == null ? (simpleConditionClass = classForName("com.taldador.gateway.crouter.rules.language.SimpleCondition")) : simpleConditionClass))
		{
			// Evaluate rules
			SimpleCondition sCondition = (SimpleCondition)condition;
			int index = 0;
			result = true;
			// Short-circuits on the first false expression. For example, with expressions [a eq
			// "x", b neq null], a = "x" and b = null, the first yields true and the second yields
			// false, so the result is false. Expressions after a false one are not evaluated, so
			// their errors are never raised.
			while (result && (index < sCondition.expressionSize()))
			{
			    IExpression exp = sCondition.getExpression(index);
			    BinaryExpression binaryExp;
			    // Matches only BinaryExpression itself or a superclass of it, checked against the
			    // expression's runtime class.
			    if (exp.getClass().isAssignableFrom(binaryExpressionClass == null ? (binaryExpressionClass = classForName("com.taldador.gateway.crouter.rules.language.BinaryExpression")) : binaryExpressionClass))
			    {
			        binaryExp = (BinaryExpression)exp;
			    }
				else
				{
					throw new InvalidRuleException("Unsupported condition expression");
				}
				result = evaluateBinaryExpression(binaryExp, varMap);
				index++;
			}
		}
		else
		{
			// Raised for any condition whose runtime class is not SimpleCondition or a superclass
			// of it.
			throw new InvalidRuleException("Unsupported condition type");
		}

		return result;
	}

	private boolean evaluateBinaryExpression(BinaryExpression binaryExp, Map varMap) throws InvalidRuleException, RuleExecutionException {
		boolean result = false;
		
		// Evaluate left and right hand side expressions
        String opr = binaryExp.getOperator();
        IExpression lhsExp = binaryExp.getLHSExpression(); 
        IExpression rhsExp = binaryExp.getRHSExpression();
	    // Both operands are evaluated before the operator is checked, so an undefined variable is
	    // reported ahead of an unsupported operator.
	    Object lhsObject = ExpressionEvaluator.evaluate(lhsExp, varMap); 
	    Object rhsObject = ExpressionEvaluator.evaluate(rhsExp, varMap);

	    // Evaluate as per the given operator
	    if (opr.equals("eq"))
	    {
	        // Two nulls count as equal, one null counts as unequal, and otherwise equals decides.
	        // Types must match: Integer 5 and Float 5.0 are unequal, as are the string "5" and
	        // Integer 5.
	        if ((lhsObject == null) && (rhsObject == null))
	        {
	            result = true;
	        } 
	        else if ((lhsObject == null) || (rhsObject == null))
	        {
	            result = false;
	        }
	        else
	        {
	            result = lhsObject.equals(rhsObject);
	        }
	    }
	    else if (opr.equals("neq"))
	    {
            // Mirrors the "eq" branch exactly with the outcome inverted, including the null cases.
            if ((lhsObject == null) && (rhsObject == null))
            {
                result = false;
            } 
            else if ((lhsObject == null) || (rhsObject == null))
            {
                result = true;
            }
            else
            {
                result = !lhsObject.equals(rhsObject);
            }
	    }
	    else
	    {
	    	// Operator names are compared case-sensitively, so "EQ" is rejected.
	    	throw new InvalidRuleException("Unsupported binary expression operator - " + opr);
	    }
	    
	    return result;
	}

    // Loads a class by name, reporting a missing class as NoClassDefFoundError
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    /**
     * Set from the LOGGER initializer above; an explicit initializer here would overwrite that
     * value.
     */
    static Class conditionEvaluatorClass;
    static Class simpleConditionClass;
    static Class binaryExpressionClass;
}
