/*
 * Script failure carrying a message or another throwable's trace text.
 */
package com.taldador.testengine.testscript;

class ScriptError extends Error {
  public ScriptError(String s) {
    super(s);
  }

  public ScriptError(Throwable t) {
    super(Util.getTrace(t));
  }
}
