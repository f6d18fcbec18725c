// Stand-in for the WebSphere JSP runtime class com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase:
// base servlet of the precompiled WebSphere pages. Plain stand-in so those pages run as servlets
// in Tomcat on Tomcat's own JSP factory (Jasper).
package com.ibm.ws.webcontainer.jsp.runtime;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.HttpJspPage;
import javax.servlet.jsp.JspFactory;

public abstract class HttpJspBase extends HttpServlet implements HttpJspPage {

  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    synchronized (JspFactory.class) {
      if (JspFactory.getDefaultFactory() == null) {
        JspFactory.setDefaultFactory(new org.apache.jasper.runtime.JspFactoryImpl());
      }
    }
    jspInit();
  }

  public void jspInit() {
  }

  public void jspDestroy() {
  }

  public void destroy() {
    jspDestroy();
    super.destroy();
  }

  protected void service(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    _jspService(request, response);
  }

  public abstract void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException;
}
