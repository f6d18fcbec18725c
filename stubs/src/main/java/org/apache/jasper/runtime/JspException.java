// Stand-in for the JSP exception class org.apache.jasper.runtime.JspException of the JSP runtime
// bundled with WebSphere (Tomcat's own Jasper has no such class): thrown by a precompiled page's
// _jspx_init. Plain stand-in for running those pages in Tomcat.
package org.apache.jasper.runtime;

public class JspException extends javax.servlet.jsp.JspException {

  public JspException(String message) {
    super(message);
  }
}
