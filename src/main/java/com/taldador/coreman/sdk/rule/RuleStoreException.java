/*
 * Error type for rule store operations that forwards a message, a cause, or both to
 * CoremanRuntimeException.
 */
package com.taldador.coreman.sdk.rule;

import com.taldador.coreman.sdk.util.CoremanRuntimeException;

public class RuleStoreException extends CoremanRuntimeException {

  public RuleStoreException(String s) {
    super(s);
  }

  public RuleStoreException(Exception e) {
    super(e);
  }

  public RuleStoreException(String s, Exception e) {
    super(s, e);
  }
}
