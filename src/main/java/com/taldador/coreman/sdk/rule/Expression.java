/*
 * Abstract serializable base of expression tree nodes; the base clone returns null.
 */
package com.taldador.coreman.sdk.rule;

import java.io.Serializable;

public abstract class Expression implements Serializable {
  public Expression() {
  }

  public Object clone() {
    return null;
  }

}
