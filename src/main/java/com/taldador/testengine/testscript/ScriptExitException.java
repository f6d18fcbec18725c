/*
 * Error that stops script processing early, with the given reason.
 */
package com.taldador.testengine.testscript;

class ScriptExitException extends Error {
  public ScriptExitException(String reason) {
    super(reason);
  }
}
