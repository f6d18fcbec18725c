/*
 * Thread that carries a display name and a buffer collecting its output.
 */
package com.taldador.testengine.testscript;

class AThread extends Thread {
  public String name = "";
  public StringBuffer outbuf = new StringBuffer();

  public AThread() {
  }

  public void run() {
  }
}
