/*
 * Constant leaf of an expression tree that holds a string value. Two constants are equal when
 * their values are equal, and a clone copies the value.
 */
package com.taldador.coreman.sdk.rule;

public class BasicConstant extends Expression {
  private String mValue;

  public BasicConstant() {
    super();
  }

  public String getValue() {
    return mValue;
  }

  public void setValue(String inValue) {
    mValue = inValue;
  }

  public String toString() {
    StringBuffer result = new StringBuffer(100);
    result.append("(");
    result.append(getValue());
    result.append(")");
    return result.toString();
  }

  /**
   * Any exception, such as one from a null value on this side, is caught and reported as not
   * equal.
   */
  public boolean equals(Object obj) {
    try {
      if (obj == null || !(obj instanceof BasicConstant)) {
        return false;
      }

      BasicConstant var = (BasicConstant)obj;
      if (!getValue().equals(var.getValue())) {
        return false;
      }

      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public Object clone() {
    BasicConstant result = new BasicConstant();
    result.setValue(getValue());
    return result;
  }
}
