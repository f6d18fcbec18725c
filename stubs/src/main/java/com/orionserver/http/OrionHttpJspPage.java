// Stand-in for the OC4J (Orion) JSP runtime class com.orionserver.http.OrionHttpJspPage: base
// servlet of the precompiled OC4J pages. Plain stand-in so those pages run as servlets in Tomcat
// on Tomcat's own JSP factory (Jasper).
package com.orionserver.http;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.HttpJspPage;
import javax.servlet.jsp.JspFactory;

public abstract class OrionHttpJspPage extends HttpServlet implements HttpJspPage {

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
