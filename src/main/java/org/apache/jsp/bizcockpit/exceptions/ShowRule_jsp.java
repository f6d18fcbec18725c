/*
 * Answers a request for one rule's text with a UTF-8 XML response. It loads or creates the
 * session-scoped SessionUser, runs the session check, then prints what the session's
 * ExceptionHandlerBean returns for the "rule" request parameter. The session check reads the SSO
 * switch and the session timeout from server configuration. With SSO on, it requires an
 * authenticated principal in the admin role, creates an auth token when the session lacks one, and
 * rebinds SessionUser when the SSO user differs from the stored one. Without SSO, a session with
 * no user id and no "token" attribute ends in SessionTimeoutException; any Throwable goes to the
 * page context's error handling.
 */
package org.apache.jsp.bizcockpit.exceptions;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class ShowRule_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Names the file this page is built with; getDependants hands back this same shared Vector.
   */
  private static java.util.Vector jspxDependants = new java.util.Vector(1);
  static {
    jspxDependants.add("/CheckSession.inc");
  }

  public java.util.List getDependants() {
    return jspxDependants;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context and its writer exist, so the UTF-8 charset
      // is in place before any output is written.
      response.setContentType("text/xml; charset=UTF-8");
      // The arguments ask for a session, an 8192-character output buffer and auto-flush; because a
      // session is requested, getSession below returns one.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");
      com.taldador.webui.uibeans.SessionUser sessionUser = null;
      // Locking the session keeps two concurrent requests of the same session from each creating
      // and storing their own SessionUser.
      synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          sessionUser = new com.taldador.webui.uibeans.SessionUser();
          _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write('\r');
      out.write('\n');

   com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");

   String sUser = sessionUser.getUserId();

   // SSO counts as on only when the configured value equals "true" ignoring case, so "TRUE"
   // enables it and "yes" does not.
   boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().
      getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

   String authToken = (String) session.getAttribute("token");
   String strCXFTimeout= com.taldador.ccore.util.config.ServerConfig.getInstance().
      getConfig().getElementValue("/session/timeout");

   // The timeout is configured in minutes; a non-numeric value throws NumberFormatException here,
   // which the outer catch passes to handlePageException.
   int timeoutMin = Integer.parseInt(strCXFTimeout);
            /**
               When Application is configured for SSO, with how we create
               Http session.
        1. If HTTP session/authsession are null, then we create
           Http session and authsession provides by SSO.
        2. If HTTP session, Auth session are established, but changed user
           we create new http session and auth session.
      */
            if (useSSO  && (( request.getUserPrincipal() == null)
                || !(request.isUserInRole("owsm_admin")) )) {
              // Reached with SSO on when there is no principal or the principal lacks the admin
              // role; the request stops here before any session state changes.
              iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
                 "User not in role");
              throw new ServletException ("No user is logged. Bad JSSO Configuration");
            }

            // A null or empty stored user id means this HTTP session has not yet been bound to a
            // user.
            if (sUser == null || sUser.equals("")) {

               if (useSSO) {
                  authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                  if (authToken == null) {

                     iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
                     throw new ServletException(
                        "Error creating SSO session");
                  }
                  iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
                     "New user session");

                  session.setAttribute("token", authToken);
                  // Converts minutes to the seconds setMaxInactiveInterval expects, e.g. a
                  // configured 30 gives 1800.
                  session.setMaxInactiveInterval(60 * timeoutMin);

                  // Clears the old state before binding the new token's access session and the
                  // container's remote user.
                  sessionUser.reset();
                  com.taldador.access.AccessSession accessSession = null;
                  accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);

                  sessionUser.setUserId(request.getRemoteUser());
                  sessionUser.setAccessSession(accessSession);
               } else if (authToken == null) {
                  throw new com.taldador.webui.exception.SessionTimeoutException();
               }

            } else {
            /**
            When User change in SSO, we will change authsession , userid to
            handling this, current user and session user are compared.
            */
               if (useSSO) {
                  // A known user whose session has lost its token gets a fresh one, with the same
                  // timeout as a new session.
                  if (authToken == null) {
                     authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                     if (authToken == null) {
                        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
                           "error creating sso session");
                        throw new ServletException(
                           "Error creating SSO session");
                     }
                     session.setAttribute("token", authToken);
                     session.setMaxInactiveInterval(60 * timeoutMin);
                  }
                  // sUser is non-null here, so a null remote user also counts as a different user
                  // and triggers a rebind.
                  if (!sUser.equals(request.getRemoteUser())) {

                     iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
                        "sso user different from session user, auth token available");
                     sessionUser.reset();
                     com.taldador.access.AccessSession accessSession = null;
                     accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);

                     sessionUser.setUserId(request.getRemoteUser());
                     sessionUser.setAccessSession(accessSession);
                  }
               }
            }
            /**
            End of SSO session validation
            */

      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n");
      // The handler is looked up per HTTP session through getSessionInstance.
      com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean handlerBean = com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean.getSessionInstance(session);
      String ruleName = request.getParameter("rule");
      out.write("\r\n");
      // out.print writes the returned text unchanged into the XML body, or the text "null" if
      // readRule returns null; ruleName itself is null when the request has no "rule" parameter.
      out.print(handlerBean.readRule(ruleName));
      out.write('\r');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException only means the page stopped on purpose, so it is swallowed; for other
      // errors the buffered output is discarded so error handling starts from an empty buffer.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and failure alike; _jspx_page_context may still be null if setup failed
      // early.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
