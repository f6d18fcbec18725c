package com.taldador.testengine;

import com.taldador.testengine.data.BasicTest;

/**
 * AbstractTestRunner.java
 *
 * Abstract class defining interface for Runners.
 *
 */
abstract class AbstractTestRunner {

  /**
   * Run the test
   * @pre getTest must return a valid test
   */
  public abstract void runTest() throws TestEngineException;

  /**
   * @return the test to be run
   */
  public synchronized BasicTest getTest() {
    return mTest;
  }

  /**
   * Set the test to be run
   */
  public void setTest(BasicTest inTest) {
    mTest = inTest;
  }

  /**
   * Null until setTest is called. runTest relies on getTest returning a valid test, so setTest
   * must be called first.
   */
  private BasicTest mTest;


}
