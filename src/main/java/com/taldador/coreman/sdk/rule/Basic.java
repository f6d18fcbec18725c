/*
 * Named expression node whose only state is its name, held as a plain string.
 */
package com.taldador.coreman.sdk.rule;

public class Basic extends Expression {
  public final int VARIABLE = 0;
  public final int CONSTANT = 1;
  private String mName;

  public Basic() {
  }

  public String getName() {
    return mName;
  }

  public void setName(String inName) {
    mName = inName;
  }
}
