/*
 * Variable leaf of an expression tree, known only by its name, which decides its text form, its
 * copy and its equality.
 */
package com.taldador.coreman.sdk.rule;

public class BasicVariable extends Basic {
  public BasicVariable() {
    super();
  }

  public String toString() {
    StringBuffer result = new StringBuffer(100);
    result.append("(Variable ");
    result.append(getName());
    result.append(")");
    return result.toString();
  }

  public Object clone() {
    BasicVariable result = new BasicVariable();
    result.setName(getName());
    return result;
  }

  /**
   * A null name on this side throws inside the try and yields false.
   */
  public boolean equals(Object obj) {
    try {
      if (obj == null || !(obj instanceof BasicVariable)) {
        return false;
      }

      BasicVariable var = (BasicVariable)obj;
      if (!getName().equals(var.getName())) {
        return false;
      }

      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
