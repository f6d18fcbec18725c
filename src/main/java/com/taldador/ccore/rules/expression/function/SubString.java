/*
 * Implements a three-argument expression function. It pops an end index, a start index and a
 * string from the evaluation stack and pushes the characters between the two indexes. Any argument
 * of the wrong type raises a ParseException.
 */
package com.taldador.ccore.rules.expression.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;
import org.nfunk.jep.function.PostfixMathCommandI;

 /**
  *  This function extracts only those characters from the message content which is specified by the start and end characters
  *
  */
public class SubString extends PostfixMathCommand implements PostfixMathCommandI
{
	public SubString()
	{
		numberOfParameters = 3;
	}

        public void run(Stack inStack) throws ParseException
	{
		checkStack(inStack);//check the stack

		// Arguments come off the stack in reverse order, so the first value popped is the last
		// argument, the end index.
		Object param = inStack.pop();

		if(param instanceof Double)
		{
			// intValue truncates toward zero, so an end index of 4.9 becomes 4.
			int endIndex =	((Double) param).intValue();

			param = inStack.pop();

			if(param instanceof Double)
			{
				int startIndex =	((Double) param).intValue();

	                param = inStack.pop();

                         if(param instanceof String)
                         {
                            String str = (String) param;

                            // The start index is inclusive and the end index exclusive, so
                            // "abcdef" with 1 and 4 yields "bcd".
                            String resultStr = str.substring(startIndex,endIndex);

                            inStack.push(resultStr); // push the parse result
                          }
                         else
                          throw new ParseException("Invalid parameter type --> " +
                                    "First argument of SubString() function should be of String type");

	        	}
		else
                 throw new ParseException("Invalid parameter type --> " +
                    "Second argument of SubString() function should be of Double type");
      }
     else
      throw new ParseException("Invalid parameter type --> " +
            "Third arguement of SubString() function should be of Double type");
	}
}
