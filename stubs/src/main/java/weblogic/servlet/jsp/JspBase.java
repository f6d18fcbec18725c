// Stand-in for the WebLogic JSP runtime class weblogic.servlet.jsp.JspBase: base servlet of the
// precompiled WebLogic pages. Plain stand-in so those pages run as servlets in Tomcat: each
// request goes to _jspService, whose page output is sent when it returns.
package weblogic.servlet.jsp;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.HttpJspPage;
import javax.servlet.jsp.PageContext;

public abstract class JspBase extends HttpServlet implements HttpJspPage {

  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    JspFactoryImpl.install();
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
    JspFactoryImpl.install();
    // a page included by another page has its own page context; the includer's comes back after
    PageContextImpl includer = JspFactoryImpl.swapCurrent(null);
    boolean failed = true;
    try {
      _jspService(request, response);
      failed = false;
    } finally {
      PageContextImpl pc = JspFactoryImpl.swapCurrent(includer);
      if (pc != null) {
        try {
          pc.finish(failed);
        } finally {
          pc.release();
        }
      }
    }
  }

  /** The page context of one request to this page (asked for by JspFactoryImpl). */
  public PageContext _newPageContext(ServletRequest request, ServletResponse response,
                                     String errorPageURL, boolean needsSession, int bufferSize,
                                     boolean autoFlush) {
    PageContextImpl pc = new PageContextImpl();
    pc.initialize(this, request, response, errorPageURL, needsSession, bufferSize, autoFlush);
    JspFactoryImpl.swapCurrent(pc);
    return pc;
  }

  public abstract void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException;
}
