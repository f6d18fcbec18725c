/*
 * Turns a rule expression into a Java value. A variable is looked up in the caller's map, and a
 * constant is converted according to its declared type tag: string, int (Integer), float (Float)
 * or null. The Class objects used for the type checks are cached lazily in static fields. The
 * result feeds both condition comparison and action field assignment.
 */
package com.taldador.gateway.crouter.rules.engine;

import com.taldador.gateway.crouter.rules.exception.InvalidRuleException;
import com.taldador.gateway.crouter.rules.language.Constant;
import com.taldador.gateway.crouter.rules.language.IExpression;
import com.taldador.gateway.crouter.rules.language.Variable;

import java.util.Map;

/**
 * Evaluator for expressions of given rule
 */
public class ExpressionEvaluator 
{
	/**
	 * Evaluate given expression
	 */
	public static Object evaluate(IExpression exp, Map varMap) throws InvalidRuleException
	{
		// Stays null for any expression that is neither a Variable nor a Constant, which is then
		// returned without error.
		Object returnValue = null;
		
	    // Check expression type
	    if (exp.getClass().isAssignableFrom(variableClass == null ? (variableClass = classForName("com.taldador.gateway.crouter.rules.language.Variable")) : variableClass))
	    {
	        // Check whether variable is already defined
	        String varName = ((Variable)exp).getName();
	        // containsKey separates a variable mapped to null, which returns null, from an absent
	        // one, which throws. A null map treats every variable as undefined.
	        if ((varMap == null) || (!varMap.containsKey(varName)))
	        {
	            throw new InvalidRuleException("Undefined variable - " + ((Variable)exp).getName());
	        }
	        returnValue = varMap.get(varName);
        } 
	    else if (exp.getClass().isAssignableFrom(constantClass == null ? (constantClass = classForName("com.taldador.gateway.crouter.rules.language.Constant")) : constantClass))
	    {
	        String type = ((Constant)exp).getType();
	        // Type tags are matched case-sensitively, so "String" falls into the invalid-type
	        // branch.
	        if (type.equals("string"))
	        {
	            returnValue = ((Constant)exp).getValue();
	        } 
	        else if (type.equals("int"))
	        {
	            try {
	                // Parses base-10 integers: "12" becomes Integer 12, while "1.5" or a value out
	                // of int range throws NumberFormatException and is reported as invalid.
	                returnValue = new Integer(((Constant)exp).getValue());
	            } catch (NumberFormatException nfe) {
	                throw new InvalidRuleException("Invalid integer value - " + ((Constant)exp).getValue());
	            }
	        } 
	        else if(type.equals("float"))
	        {
	            try {
	                // Accepts any value Float can parse: "1.5" becomes 1.5f, and "1" becomes 1.0f,
	                // which is not equal to Integer 1 under "eq".
	                returnValue = new Float(((Constant)exp).getValue());
	            } catch (NumberFormatException nfe) {
	                throw new InvalidRuleException("Invalid float value - " + ((Constant)exp).getValue());
	            }
	        }
	        else if (type.equals("null"))
	        {
	            // The null tag yields null without reading the constant's value.
	            returnValue = null;
	        }
	        else
	        {
	            throw new InvalidRuleException("Invalid constant type - " + type);
	        }
        }

	    return returnValue;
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
    static Class variableClass;
    static Class constantClass;
}
