/*
 * Checks that BaseException, when printed to a PrintWriter, writes its own stack trace and then
 * its cause's trace after a separator line. A real NullPointerException is provoked, wrapped as
 * the cause, printed into an in-memory writer, and the captured text is searched.
 */
package com.taldador.ccore.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class BaseExceptionTest extends TestCase
{

  public BaseExceptionTest(String name) {
    super(name);
  }

  public static void main(String[] args)
  {
    TestRunner.run(BaseExceptionTest.class);
  }

  public void testPrintStackTrace()
  {
    try
    {
      Object object = null;
      // Dereferencing null throws a genuine NullPointerException, giving a cause with its own
      // stack trace.
      object.toString();
    }
    catch (Exception e1)
    {
      BaseException e = new BaseException("BaseException message", e1);
      StringWriter sw = new StringWriter();
      PrintWriter w = new PrintWriter(sw);
      e.printStackTrace(w);
      // Flushing pushes any buffered PrintWriter output into the StringWriter before its text is
      // read.
      w.flush();
      String stackTrace = sw.toString();
      // The wrapper's message never names NullPointerException, so this text can only come from
      // the printed cause.
      assertTrue(stackTrace.indexOf("NullPointerException") > 0);
      assertTrue(stackTrace.indexOf("The following is the cause of the above exception") > 0);
    }

  }
}
