package com.taldador.ccore.rules.expression.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;
import org.nfunk.jep.function.PostfixMathCommandI;

 /**
  *  This function turns the given message content into upper case letters: upper("abc") is "ABC"
  *
  */
public class Upper extends PostfixMathCommand implements PostfixMathCommandI
{
	public Upper()
	{
		numberOfParameters = 1;
	}

	public void run(Stack inStack) throws ParseException
	{
		checkStack(inStack);//check the stack

		Object param = inStack.pop();

		if(param instanceof String)
		{
			// toUpperCase() uses the default locale, so some letters convert differently by
			// locale; any non-string argument is rejected.
			inStack.push(((String) param).toUpperCase());
		}
		else
			throw new ParseException("Invalid parameter type --> " +
				"Argument of Upper() function should be of String type");
	}
}
