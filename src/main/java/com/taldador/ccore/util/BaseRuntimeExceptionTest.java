/*
 * Checks that BaseRuntimeException chains its cause when printing to a PrintWriter. A
 * NullPointerException is provoked and wrapped. The combined trace is written to a StringWriter.
 * The test then asserts that the cause's type and the separator line both appear in the output.
 */
package com.taldador.ccore.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class BaseRuntimeExceptionTest extends TestCase
{
   public BaseRuntimeExceptionTest(String name) 
   {
     super(name);
   }
   
   /**
    * Run the test cases
    * 
    * @param args Runtime arguments
    */
   public static void main(String[] args) {
     TestRunner.run(BaseRuntimeExceptionTest.class);
   }
   
   public void testPrintStackTrace()
   {
       try
       {
           Object object = null;
           // Calling a method on null yields a real NullPointerException to use as the cause.
           object.toString();
       }
       catch (Exception e1)
       {
           BaseRuntimeException e = new BaseRuntimeException("BaseRuntimeException message", e1); 
           StringWriter sw = new StringWriter();
           PrintWriter w = new PrintWriter(sw);
           e.printStackTrace(w);
           // Without the flush, buffered output might not yet be in the StringWriter.
           w.flush();
           String stackTrace = sw.toString();
           // The NullPointerException name appears only if the cause's trace was appended after
           // the wrapper's own.
           assertTrue(stackTrace.indexOf("NullPointerException") > 0);
           assertTrue(stackTrace.indexOf("The following is the cause of the above exception") > 0);
       }
   }
}
