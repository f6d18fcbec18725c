/*
 * Extends the JUnit text TestRunner with a no-argument and a PrintStream constructor, plus a
 * CCORE_HOME key constant.
 */
package com.taldador.testing;

import java.io.PrintStream;

import junit.textui.TestRunner;

/**
 * Custom TestRunner for CCore testing.
 */
public class CCoreTestRunner extends TestRunner
{
   public static final String CCORE_HOME = "ccore_home";
   
   public CCoreTestRunner()
   {
   }
   
   public CCoreTestRunner(PrintStream writer)
   {
      super(writer);
   }
   
}
