/*
 * JUnit test that compares an expected and a received value, given as strings, using the operator
 * chosen with setOp. Callers fill in name, expectedValue, receivedValue and type, then run the
 * test; JUnit calls testVariableValue because the test is constructed with that method name. With
 * an Integer or int type, both values are trimmed and parsed first, and the comparisons use the
 * parsed numbers.
 */
package com.taldador.testengine.testscript;

import junit.framework.TestCase;

public class ValueAsserter extends TestCase {

  // name of the checked expression
  public String name = "";

  // for assertEquals()
  public String expectedValue = "";

  // for assertEquals()
  public String receivedValue = "";

  /**
   * op is compared by reference in testVariableValue, so it must be one of the constants below;
   * setOp guarantees this.
   */
  protected String op = "EQ";
  /**
   * Only String, Integer and int are handled; any other type falls through every branch, so no
   * assertion is made.
   */
  Class type = String.class;

  static final String EQ = "EQ";
  static final String NEQ = "NEQ";
  static final String GT = "GT";
  static final String GTE = "GTE";
  static final String LT = "LT";
  static final String LTE = "LTE";
  static final String MEMBEROF = "MEMBEROF";
  static final String CONTAINS = "CONTAINS";
  static final String REGEXP = "REGEXP";

  // MEMBEROF, CONTAINS and REGEXP are accepted but not checked
  static final String[] ops = {
      EQ, NEQ, GT, GTE, LT, LTE, MEMBEROF, CONTAINS, REGEXP, };

  public ValueAsserter() {
    // JUnit uses this name to find the test method by reflection.
    super("testVariableValue"); //special - test method defined by name
  }

  // special jUnit method
  public void testVariableValue() {

    // These stay 0 unless the type is numeric; parsing happens only in that case.
    int intExpectedValue = 0;
    int intReceivedValue = 0;

    if (type == Integer.class || type == Integer.TYPE) {
      expectedValue = expectedValue.trim();
      receivedValue = receivedValue.trim();
      try {
	intExpectedValue = Integer.parseInt(expectedValue);
      }
      catch (NumberFormatException e) {
	// assertTrue with false fails at once, so a value that cannot be parsed stops the test before
	// any comparison.
	assertTrue("expected value '" + expectedValue +
		   "' cannot be casted to " + type,
		   false);
      }

      try {
	intReceivedValue = Integer.parseInt(receivedValue);
      }
      catch (NumberFormatException e) {
	assertTrue("received value '" + receivedValue +
		   "' cannot be casted to " + type,
		   false);
      }
    }

    // For EQ, strings are compared exactly with no trimming, whereas numbers are compared after
    // trimming, so " 5" equals "5" only as an int.
    if (op == EQ) {
      if (type == String.class) {
	assertEquals("expression '" + name + "' mismatch: ", expectedValue,
		     receivedValue);
      }
      else if (type == Integer.class || type == Integer.TYPE) {
	assertEquals("expression '" + name + "' mismatch: ", intExpectedValue,
		     intReceivedValue);
      }
    }
    else if (op == NEQ) {
      if (type == String.class) {
	assertTrue("expression '" + name + "' should mismatch, received '" +
		   receivedValue + "', expected '" + expectedValue +
		   "'", ! (expectedValue.equals(receivedValue)));
      }
      else if (type == Integer.class || type == Integer.TYPE) {
	assertTrue("expression '" + name + "' should mismatch, received '" +
		   intReceivedValue + "', expected '" + intExpectedValue +
		   "'", intExpectedValue != intReceivedValue);
      }

    }
    else if (op == GT) {
      // Ordering operators fail for any non-numeric type before the comparison runs.
      if ( (type != Integer.class && type != Integer.TYPE)) {
	assertTrue("operation '" + op +
		   "' is not implemented for operands of type '" + type +
		   "'",
		   false);
      }
      // The received value is the left operand: received 7 and expected 5 passes GT, since 7 > 5.
      assertTrue(intReceivedValue + " GT " + intExpectedValue + "' failed",
		 intReceivedValue > intExpectedValue);
    }
    else if (op == GTE) {
      if ( (type != Integer.class && type != Integer.TYPE)) {
	assertTrue("operation '" + op +
		   "' is not implemented for operands of type '" + type +
		   "'",
		   false);
      }
      assertTrue(intReceivedValue + " GTE " + intExpectedValue + "' failed",
		 intReceivedValue >= intExpectedValue);
    }
    else if (op == LT) {
      if ( (type != Integer.class && type != Integer.TYPE)) {
	assertTrue("operation '" + op +
		   "' is not implemented for operands of type '" + type +
		   "'",
		   false);
      }
      assertTrue(intReceivedValue + " LT " + intExpectedValue + "' failed",
		 intReceivedValue < intExpectedValue);
    }
    else if (op == LTE) {
      if ( (type != Integer.class && type != Integer.TYPE)) {
	assertTrue("operation '" + op +
		   "' is not implemented for operands of type '" + type +
		   "'",
		   false);
      }
      assertTrue(intReceivedValue + " LTE " + intExpectedValue + "' failed",
		 intReceivedValue <= intExpectedValue);
    }

  }

  /**
   * Matching ignores case and stores the canonical constant, for example "gte" becomes GTE. A null
   * sop throws NullPointerException from equalsIgnoreCase.
   */
  public void setOp(String sop) throws java.lang.Error {
    op = null;
    // The loop does not stop at the first match; the names in ops are all distinct, so at most one
    // matches.
    for (int i = 0; i < ops.length; i++) {
      if (sop.equalsIgnoreCase(ops[i])) {
	op = ops[i];

      }
    }

    // An operator name that is not in ops leaves op as null and raises an Error.
    if (op == null) {
      // todo: nicer/other message
      throw new java.lang.Error("not impl");
    }

  }

}
