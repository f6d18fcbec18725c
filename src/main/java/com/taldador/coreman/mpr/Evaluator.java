/*
 * Decides whether a rule condition holds for a measurement by rewriting the condition tree as
 * infix text and evaluating it with the JEP parser. create_expression walks the tree recursively
 * and wraps every node in parentheses. It replaces variables with values read from the
 * measurement, quotes non-numeric text and turns condition classes into 1 or 0. evaluate then
 * parses the string and treats any result above zero as true. One JEP instance is created lazily
 * and shared under a lock by all calls on this evaluator.
 */
package com.taldador.coreman.mpr;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.mte.Transformer;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.mte.MtException;
import com.taldador.coreman.sdk.rule.BasicClass;
import com.taldador.coreman.sdk.rule.BasicConstant;
import com.taldador.coreman.sdk.rule.BasicVariable;
import com.taldador.coreman.sdk.rule.BinaryOperation;
import com.taldador.coreman.sdk.rule.Expression;
import com.taldador.coreman.sdk.rule.IMpCondition;
import com.taldador.coreman.sdk.rule.MpException;

import org.nfunk.jep.JEP;

public class Evaluator
{
	private ILogger LOGGER = LogManager.getLogger(Evaluator.class);

	private JEP mParser = null;

	/**
	 * The lock that guards the shared parser; the parser is cleared, parsed and read as one step.
	 */
	private Object mToken = new Object();

	/**
	 * Rule operators are written as OR, AND and =, and convert_operator maps them to the parser's
	 * ||, && and ==; any other operator passes through unchanged.
	 */
	private static String OR_IN = "OR";

	private static String OR_OUT = " || ";

	private static String AND_IN = "AND";

	private static String AND_OUT = " && ";

	private static String EQUAL_IN = "=";

	private static String EQUAL_OUT = " == ";
	
	private static final String QUOTE = "\"";

	public Evaluator()
	{

	}

	public boolean evaluate(Expression inExpression,
			Measurement inMeasurement) throws MpException
	{
		try
		{
			String local_expression = create_expression(inExpression,
					inMeasurement).toString();
			return evaluate_expression(local_expression);
		}
		catch (Exception e)
		{
			// Any failure, including a variable that cannot be read at the top level, becomes an
			// MpException naming the expression.
			throw new MpException(
					"Could not evaluate exception : " + inExpression, e);
		}
	}

	protected StringBuffer create_expression(Expression inExpression,
			Measurement inMeasurement) throws MpException
	{
		if (inExpression instanceof BinaryOperation)
		{
			try
			{
				BinaryOperation op = (BinaryOperation) inExpression;
				String left = create_expression(op.getLeft(), inMeasurement)
						.toString();
				String right = create_expression(op.getRight(), inMeasurement)
						.toString();

				// The extra 10 characters cover the two parentheses and the longest translated
				// operator of four characters.
				StringBuffer result = new StringBuffer(left.length()
						+ right.length() + 10);
				result.append("(");
				result.append(left);
				result.append(convert_operator(BinaryOperation
						.convertOperator(op.getOperator())));
				result.append(right);

				result.append(")");
				return result;
			}
			catch (Exception e)
			{
				// A failure on either side, even a variable lookup error from deep inside, turns
				// the whole operation into (0). The enclosing expression then sees a false value
				// instead of an error.
				return new StringBuffer("(0)");
			}
		}
		else if (inExpression instanceof BasicClass)
		{
			StringBuffer result = new StringBuffer("(");
			try
			{
				BasicClass clazz = (BasicClass) inExpression;
				Object to_evaluate = ((BasicClass) inExpression).getInstance();
				// When the instance is null or not an IMpCondition, nothing is appended and the
				// node becomes "()".
				if ((to_evaluate != null)
						&& (to_evaluate instanceof IMpCondition))
				{
					result.append(String.valueOf(bool2int(((IMpCondition) to_evaluate)
							.evaluate(inMeasurement))));
				}

			}
			catch (Exception e)
			{
				// An exception from the condition counts as false.
				result.append("0");
			}
			result.append(")");

			return result;
		}
		else if(inExpression instanceof BasicConstant)
		{
			StringBuffer result = new StringBuffer("(");
			BasicConstant conztant = (BasicConstant) inExpression;
			result.append(fix_quotes(String.valueOf(conztant.getValue())));
			result.append(")");
			return result;
		}
		else if (inExpression instanceof BasicVariable)
		{
			StringBuffer result = new StringBuffer("(");
			try
			{
				BasicVariable local_var = (BasicVariable) inExpression;
				String element_value = Transformer.getElementValue(local_var
						.getName(), inMeasurement);
				// For example, if the variable's value is 90, it stays 90, while the value up
				// becomes "up" in quotes. If the converted operator is = and the constant is 80,
				// the operation becomes ((90) == (80)).
				result.append(fix_quotes(element_value));
				result.append(")");
				return result;
			}
			catch (MtException e)
			{
				throw new MpException("Could not get measurement element ", e);
			}
		}
		else
		{
			// Any unrecognised node type becomes empty parentheses.
			return new StringBuffer("()");
		}
	}

	private boolean evaluate_expression(String inExpression)
	{
		synchronized (mToken)
		{
			JEP parser = get_parser();
			// Clearing the symbol table keeps variables from an earlier expression from affecting
			// this one.
			parser.getSymbolTable().clear();
			parser.parseExpression(inExpression);
			// A numeric result above zero means true. For example, ((1) && (0)) yields 0 and so
			// false.
			return (parser.getValue() > 0); // here silly, we could return the
			// double
		}
	}

	private JEP get_parser()
	{
		if (mParser == null)
		{
			mParser = new JEP();
			mParser.addStandardFunctions();
			mParser.addStandardConstants();
		}
		return mParser;
	}

	private int bool2int(boolean inBool)
	{
		if (inBool)
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}

	private String convert_operator(String inOperator)
	{
		if (inOperator.equals(OR_IN))
		{
			return OR_OUT;
		}
		else if (inOperator.equals(EQUAL_IN))
		{
			return EQUAL_OUT;
		}
		else if (inOperator.equals(AND_IN))
		{
			return AND_OUT;
		}
		else
		{
			return inOperator;
		}
	}
	
	private String fix_quotes(String inValue)
	{
		try
		{
			// Text that Double.parseDouble accepts stays bare so the parser compares it as a
			// number; all other text is quoted and compared as a string.
			Double.parseDouble(inValue);
			return inValue;
		}
		catch(NumberFormatException e)
		{
			return QUOTE + inValue + QUOTE;
		}
	}
}
