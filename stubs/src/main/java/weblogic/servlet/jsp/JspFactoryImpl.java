// Stand-in for the WebLogic JSP factory: gives WebLogic page contexts (PageContextImpl) to the
// precompiled WebLogic pages (JspBase, of any web application) and hands every other servlet to
// the host's own JSP factory (Tomcat's Jasper). Plain stand-in for running the pages in Tomcat.
package weblogic.servlet.jsp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspApplicationContext;
import javax.servlet.jsp.JspEngineInfo;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

public class JspFactoryImpl extends JspFactory {

  /** The page context being served on this thread. */
  private static final ThreadLocal<PageContextImpl> CURRENT = new ThreadLocal<PageContextImpl>();

  private final JspFactory host;

  JspFactoryImpl(JspFactory host) {
    this.host = host != null ? host : new org.apache.jasper.runtime.JspFactoryImpl();
  }

  /**
   * Makes a factory of this kind the default one, keeping the host's for other pages. The JSP
   * factory is shared by all web applications, which each load their own copy of this class, so
   * the kind is told by name and the page is asked for its context by name (JspBase).
   */
  static synchronized void install() {
    JspFactory f = JspFactory.getDefaultFactory();
    if (f == null || !f.getClass().getName().equals(JspFactoryImpl.class.getName())) {
      JspFactory.setDefaultFactory(new JspFactoryImpl(f));
    }
  }

  /** Makes next the page context being served on this thread; gives the one before. */
  static PageContextImpl swapCurrent(PageContextImpl next) {
    PageContextImpl pc = CURRENT.get();
    if (next == null) {
      CURRENT.remove();
    } else {
      CURRENT.set(next);
    }
    return pc;
  }

  public PageContext getPageContext(Servlet servlet, ServletRequest request,
                                    ServletResponse response, String errorPageURL,
                                    boolean needsSession, int bufferSize, boolean autoFlush) {
    Method m;
    try {
      m = servlet.getClass().getMethod("_newPageContext", ServletRequest.class,
          ServletResponse.class, String.class, boolean.class, int.class, boolean.class);
    } catch (NoSuchMethodException e) {
      return host.getPageContext(servlet, request, response, errorPageURL, needsSession,
                                 bufferSize, autoFlush);
    }
    try {
      return (PageContext) m.invoke(servlet, request, response, errorPageURL, needsSession,
                                    bufferSize, autoFlush);
    } catch (InvocationTargetException e) {
      throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
          : new IllegalStateException(e.getCause());
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  public void releasePageContext(PageContext pc) {
    if (pc != null && pc.getClass().getName().equals(PageContextImpl.class.getName())) {
      pc.release();
    } else if (pc != null) {
      host.releasePageContext(pc);
    }
  }

  public JspEngineInfo getEngineInfo() {
    return host.getEngineInfo();
  }

  public JspApplicationContext getJspApplicationContext(ServletContext context) {
    return host.getJspApplicationContext(context);
  }
}
