/*
 * Collects counts for one script run: executed commands, commands that raised exceptions, and
 * JUnit tests, failures and errors. Summaries from several runs can be merged with add and then
 * printed as either plain text or an XML fragment.
 */
package com.taldador.testengine.testscript;

import java.io.PrintStream;

class Summary {
  public int nErrors = 0;
  public int nFailures = 0;
  public int nExceptedCommands = 0;
  public int nTotalCommands = 0;
  public int nPlannedTests = 0;

  public Summary() {
  }

  public void clear() {
    nErrors = 0;
    nFailures = 0;
    nExceptedCommands = 0;
    nTotalCommands = 0;
    nPlannedTests = 0;
  }

  /**
   * Both formats print the same five counters; xml chooses between tab-separated lines and child
   * elements of a jUnit block.
   */
  public void print(PrintStream out, boolean xml) {
    if (!xml) {
      out.println();
      out.println("***** TOTALS: *****");
      out.
          println("commands:\t"+nTotalCommands);
      out.
          println("jUnit tests:\t"+nPlannedTests);
      out.println("jUnit failures:\t"+nFailures);
      out.println("jUnit errors:\t"+nErrors);
      out.println("exceptions:\t"+nExceptedCommands);

      // The failure marker depends only on failures and errors, so a run with excepted commands
      // alone still gets no marker.
      if (nFailures > 0 || nErrors > 0) {
	out.println("TestScriptFail");
      }
    }
    else {
      out.println();
      out.
          println(" <commands>"+nTotalCommands+"</commands>");
      out.println(" <jUnit>");
      out.
          println("  <tests>"+nPlannedTests+"</tests>");
      out.println("  <failures>"+nFailures+"</failures>");
      out.println("  <errors>"+nErrors+"</errors>");
      out.println(" </jUnit>");
      out.println(" <exceptions>"+nExceptedCommands+"</exceptions>");

      if (nFailures > 0 || nErrors > 0) {
	out.println("<TestScriptFail/>");
      }

    }

  }

   /**
    * Adds each counter of m into this one; m itself is left unchanged.
    */
   public void add(Summary m) {
    nErrors += m.nErrors;
    nFailures += m.nFailures;
    nExceptedCommands += m.nExceptedCommands;
    nTotalCommands += m.nTotalCommands;
    nPlannedTests += m.nPlannedTests;

  }

}
