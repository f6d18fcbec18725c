/*
 * Rule error type that only forwards a message, a cause, or both to CoremanException.
 */
package com.taldador.coreman.sdk.rule;

import com.taldador.coreman.sdk.CoremanException;

public class MpException extends CoremanException {
  public MpException(String s) {
    super(s);
  }

  public MpException(Exception e) {
    super(e);
  }

  public MpException(String s, Exception e) {
    super(s, e);
  }
}
