// Stand-in for the WebLogic JSP runtime class weblogic.servlet.jsp.PageContextImpl: the page
// context of a precompiled page (scoped attributes, ByteWriter page/body writers, include,
// forward, page exceptions). Plain stand-in for running the pages in Tomcat.
package weblogic.servlet.jsp;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * Holds one request's servlet, request, response, optional session and page-scope map from
 * initialize until release; attribute calls go to that map or to the request, session or servlet
 * context, pushBody and popBody move out along a chain of JspWriterImpl body writers, and release
 * first sends the buffered output through finish.
 */
public class PageContextImpl extends PageContext {

  private Servlet servlet;
  private ServletRequest request;
  private ServletResponse response;
  private String errorPageURL;
  private HttpSession session;
  private JspWriterImpl baseOut;
  private JspWriter out;
  private final Map<String, Object> pageAttributes = new HashMap<String, Object>();

  public void initialize(Servlet servlet, ServletRequest request, ServletResponse response,
                         String errorPageURL, boolean needsSession, int bufferSize,
                         boolean autoFlush) {
    this.servlet = servlet;
    this.request = request;
    this.response = response;
    this.errorPageURL = errorPageURL;
    if (needsSession && request instanceof HttpServletRequest) {
      session = ((HttpServletRequest) request).getSession(true);
    }
    baseOut = new JspWriterImpl(response, bufferSize, autoFlush);
    out = baseOut;
    pageAttributes.put(PAGE, servlet);
    pageAttributes.put(PAGECONTEXT, this);
    pageAttributes.put(REQUEST, request);
    pageAttributes.put(RESPONSE, response);
    pageAttributes.put(CONFIG, getServletConfig());
    pageAttributes.put(APPLICATION, getServletContext());
    pageAttributes.put(OUT, out);
    if (session != null) {
      pageAttributes.put(SESSION, session);
    }
  }

  /** Sends what the page wrote to the response; unsent output is dropped on an error. */
  void finish(boolean failed) throws IOException {
    if (baseOut == null) {
      return;
    }
    if (failed && !response.isCommitted()) {
      baseOut.clearBuffer();
    } else {
      try {
        baseOut.flushBuffer();
      } catch (IllegalStateException e) {
        // the page wrote its answer through the output stream; its template text is dropped
        baseOut.clearBuffer();
      }
    }
  }

  /** Sends what is left of the page's output, then forgets the request. */
  public void release() {
    try {
      finish(false);
    } catch (IOException e) {
      // the client went away; nothing left to send
    }
    pageAttributes.clear();
    servlet = null;
    request = null;
    response = null;
    session = null;
    baseOut = null;
    out = null;
  }

  public HttpSession getSession() {
    return session;
  }

  public Object getPage() {
    return servlet;
  }

  public ServletRequest getRequest() {
    return request;
  }

  public ServletResponse getResponse() {
    return response;
  }

  public Exception getException() {
    Object t = request.getAttribute(EXCEPTION);
    return t instanceof Exception ? (Exception) t : null;
  }

  public ServletConfig getServletConfig() {
    return servlet.getServletConfig();
  }

  public ServletContext getServletContext() {
    return getServletConfig().getServletContext();
  }

  private String resolve(String path) {
    if (path.startsWith("/") || !(request instanceof HttpServletRequest)) {
      return path;
    }
    HttpServletRequest r = (HttpServletRequest) request;
    String uri = (String) r.getAttribute("javax.servlet.include.servlet_path");
    if (uri == null) {
      uri = r.getServletPath();
    }
    return uri.substring(0, uri.lastIndexOf('/') + 1) + path;
  }

  public void forward(String relativeUrlPath) throws ServletException, IOException {
    // Only the page writer is cleared, and once it has flushed, clear throws IOException, whereas
    // PageContext's contract names IllegalStateException for a forward that can no longer be made.
    baseOut.clear();
    request.getRequestDispatcher(resolve(relativeUrlPath)).forward(request, response);
  }

  public void include(String relativeUrlPath) throws ServletException, IOException {
    include(relativeUrlPath, true);
  }

  /** The included output goes to the current writer, after what the page wrote so far. */
  public void include(String relativeUrlPath, boolean flush) throws ServletException, IOException {
    if (flush && out == baseOut) {
      baseOut.flushBuffer();
    }
    final PrintWriter target = new PrintWriter(out);
    RequestDispatcher rd = request.getRequestDispatcher(resolve(relativeUrlPath));
    rd.include(request, new HttpServletResponseWrapper((HttpServletResponse) response) {
      public PrintWriter getWriter() {
        return target;
      }
    });
    target.flush();
  }

  public void handlePageException(Exception e) throws ServletException, IOException {
    handlePageException((Throwable) e);
  }

  /**
   * Keeps the exception in the request for an error page; forwards to the page's error page if it
   * has one, else hands the exception on to the container.
   */
  public void handlePageException(Throwable t) throws ServletException, IOException {
    request.setAttribute(EXCEPTION, t);
    request.setAttribute("javax.servlet.error.exception", t);
    if (errorPageURL != null && errorPageURL.length() > 0) {
      forward(errorPageURL);
      return;
    }
    if (t instanceof IOException) {
      throw (IOException) t;
    }
    if (t instanceof ServletException) {
      throw (ServletException) t;
    }
    if (t instanceof RuntimeException) {
      throw (RuntimeException) t;
    }
    if (t instanceof Error) {
      throw (Error) t;
    }
    throw new ServletException(t);
  }

  public void setAttribute(String name, Object value) {
    setAttribute(name, value, PAGE_SCOPE);
  }

  public void setAttribute(String name, Object value, int scope) {
    if (value == null) {
      removeAttribute(name, scope);
      return;
    }
    switch (scope) {
      case PAGE_SCOPE: pageAttributes.put(name, value); break;
      case REQUEST_SCOPE: request.setAttribute(name, value); break;
      case SESSION_SCOPE: session().setAttribute(name, value); break;
      case APPLICATION_SCOPE: getServletContext().setAttribute(name, value); break;
      default: throw new IllegalArgumentException("Bad scope " + scope);
    }
  }

  private HttpSession session() {
    if (session == null) {
      throw new IllegalStateException("Page has no session");
    }
    return session;
  }

  /**
   * PageContext specifies a NullPointerException for a null name, but the HashMap here simply
   * answers null, and setAttribute stores a value under a null key.
   */
  public Object getAttribute(String name) {
    return pageAttributes.get(name);
  }

  public Object getAttribute(String name, int scope) {
    switch (scope) {
      case PAGE_SCOPE: return pageAttributes.get(name);
      case REQUEST_SCOPE: return request.getAttribute(name);
      case SESSION_SCOPE: return session().getAttribute(name);
      case APPLICATION_SCOPE: return getServletContext().getAttribute(name);
      default: throw new IllegalArgumentException("Bad scope " + scope);
    }
  }

  public Object findAttribute(String name) {
    int scope = getAttributesScope(name);
    return scope == 0 ? null : getAttribute(name, scope);
  }

  public void removeAttribute(String name) {
    pageAttributes.remove(name);
    request.removeAttribute(name);
    if (session != null) {
      session.removeAttribute(name);
    }
    getServletContext().removeAttribute(name);
  }

  public void removeAttribute(String name, int scope) {
    switch (scope) {
      case PAGE_SCOPE: pageAttributes.remove(name); break;
      case REQUEST_SCOPE: request.removeAttribute(name); break;
      case SESSION_SCOPE: session().removeAttribute(name); break;
      case APPLICATION_SCOPE: getServletContext().removeAttribute(name); break;
      default: throw new IllegalArgumentException("Bad scope " + scope);
    }
  }

  public int getAttributesScope(String name) {
    if (pageAttributes.containsKey(name)) {
      return PAGE_SCOPE;
    }
    if (request.getAttribute(name) != null) {
      return REQUEST_SCOPE;
    }
    if (session != null && session.getAttribute(name) != null) {
      return SESSION_SCOPE;
    }
    if (getServletContext().getAttribute(name) != null) {
      return APPLICATION_SCOPE;
    }
    return 0;
  }

  @SuppressWarnings("unchecked")
  public Enumeration<String> getAttributeNamesInScope(int scope) {
    switch (scope) {
      case PAGE_SCOPE: return Collections.enumeration(pageAttributes.keySet());
      case REQUEST_SCOPE: return request.getAttributeNames();
      case SESSION_SCOPE: return session().getAttributeNames();
      case APPLICATION_SCOPE: return getServletContext().getAttributeNames();
      default: throw new IllegalArgumentException("Bad scope " + scope);
    }
  }

  public JspWriter getOut() {
    return out;
  }

  public BodyContent pushBody() {
    JspWriterImpl body = new JspWriterImpl(out);
    out = body;
    pageAttributes.put(OUT, out);
    return body;
  }

  public JspWriter popBody() {
    if (out instanceof BodyContent && ((BodyContent) out).getEnclosingWriter() != null) {
      out = ((BodyContent) out).getEnclosingWriter();
    }
    pageAttributes.put(OUT, out);
    return out;
  }

  /** The pages use no JSP 2 expression language (their tags evaluate their own). */
  public ExpressionEvaluator getExpressionEvaluator() {
    return null;
  }

  public VariableResolver getVariableResolver() {
    return null;
  }

  public ELContext getELContext() {
    return null;
  }
}
