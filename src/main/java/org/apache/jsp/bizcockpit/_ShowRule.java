package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.IOException;
import java.util.Stack;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

/**
 * Generated JSP servlet that serves a BizCockpit rule as XML.
 * <p>
 * The page checks the session user (optionally through jSSO), then reads the rule named by the request
 * parameter "rule" from the session's {@link RuleBean} and writes it to the response.
 * </p>
 */
public class _ShowRule extends HttpJspBase
{

  /**
   * A flag indicating whether the page has been initialized.
   */
  private static boolean initialized = false;

  /**
   * Page initialization hook; nothing to initialize.
   */
  public final void _jspx_init()
      throws JspException
  {
  }

  /**
   * {@inheritDoc}
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
  {
    JspFactory factory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String value = null;

    final Stack tagObjects = new Stack();

    try
    {
      // Double-checked so _jspx_init runs once per class; the flag is static but the lock is on
      // this instance, so two servlet instances could both run the init.
      if (!initialized)
      {
        synchronized (this)
        {
          if (!initialized)
          {
            _jspx_init();
            initialized = true;
          }
        }
      }

      factory = JspFactory.getDefaultFactory();
      // The content type and charset must be set before the page context and writer are created,
      // otherwise the writer may not encode as UTF-8.
      response.setContentType("text/xml; charset=UTF-8");
      // Requests a session (true), an 8192-byte buffer and auto-flush, so session is never null
      // below and output can still be cleared on error until 8192 bytes are written.
      pageContext = factory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

      /**
       * Set to true when the sessionUser attribute did not exist yet and was created by this request.
       */
      boolean specialSessionUser = false;
      SessionUser sessionUser = null;
      // Locked on the session so two concurrent requests in one session cannot each create and
      // store a different SessionUser.
      synchronized (session)
      {
        sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null)
        {
          specialSessionUser = true;
          // Initialize the session user object
          sessionUser = new SessionUser();
          pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }

      out.write("\r\n");

      /**
       * Gets an instance of the logger which is used to log errors and information messages. The name of
       * the logger to which loggings will be delivered for this page is 'com.taldador.JSPErrors'.
       * <p>
       * A sample logger usage is as:<br>
       * 
       * <pre>
       * iLOGGER.log(Level.INFO, &quot;Your information message&quot;);
       * </pre>
       * 
       * </p>
       */
      ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

      String sUser = sessionUser.getUserId();

      String authToken = null; // jSSO authentication token
      // A missing "/jsso/enable" element would throw here, and a non-numeric "/session/timeout"
      // makes parseInt throw; both end in the page exception handler.
      boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")
          .equalsIgnoreCase("true");
      authToken = (String) session.getAttribute("token");
      int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue(
          "/session/timeout"));
      // With jSSO on, the container principal must exist and hold the owsm_admin role before any
      // session user is set up.
      if (useSSO
          && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
      {
        iLOGGER.log(Level.INFO, "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
      }

      // An empty user ID counts as no user, so a freshly created SessionUser always takes this
      // branch.
      if (sUser == null || sUser.equals(""))
      {
        if (useSSO)
        {
          authToken = LoginBean.createSSOSession();
          if (authToken == null)
          {
            iLOGGER.log(Level.INFO, "Error in SSO creation");
            throw new ServletException("Error creating SSO session");
          }
          iLOGGER.log(Level.INFO, "New user session");
          session.setAttribute("token", authToken);

          // The timeout is configured in minutes and the servlet API takes seconds, so 30 becomes
          // 1800.
          session.setMaxInactiveInterval(60 * timeoutMin);

          // Clean the old user object
          sessionUser.reset();

          // prepare the access session for the user object
          AccessSessionFactory sFactory = AccessSessionFactory.getInstance();
          AccessSession accessSession = sFactory.getSession(authToken);

          // Set user ID and access session into the session user object (sessionUser)
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
        }
        else
        {
          // No user and no session token: the session has timed out
          if (authToken == null)
          {

            // Without jSSO, a session that has neither a user nor a token is treated as expired.
            throw new SessionTimeoutException();
           
          }

        }
      }
      else
      {
        if (useSSO)
        { // check if there was another user previously
          // time out? check the other user is the same than the current session
          if (authToken == null)
          {
            // A known user with no token gets a new jSSO session, but the user object is rebuilt
            // only if the remote user changed.
            authToken = LoginBean.createSSOSession();
            if (authToken == null)
            {
              iLOGGER.log(Level.INFO, "error creating sso session");
              throw new ServletException("Error creating SSO session");
            }

            // assume a new session

            session.setAttribute("token", authToken);

            session.setMaxInactiveInterval(60 * timeoutMin);

          }

          // If the container user differs from the stored one, the old user state is reset and
          // rebound to the current token.
          if (!sUser.equals(request.getRemoteUser()))
          {
            iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
            // Clean the old user object
            sessionUser.reset();

            // prepare the access session for the user object
            AccessSessionFactory sFactory = AccessSessionFactory.getInstance();
            AccessSession accessSession = sFactory.getSession(authToken);

            // Set user ID and access session into the session user object (sessionUser)
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);

          }

        }
      }

      out.write("\r\n");
      out.write("\r\n\r\n");

      RuleBean ruleBean = RuleBean.getSessionInstance(session);
      String ruleName = request.getParameter("rule");

      out.write("\r\n");
      // The rule name is passed as given and may be null when the "rule" parameter is absent; the
      // result is written without escaping into the XML response.
      out.print(ruleBean.readRule(ruleName));
      out.write("\r\n");
    }
    catch (Throwable t)
    {
      // Clearing drops partial output so the error page is not mixed with it; this fails once the
      // buffer has already been flushed.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null)
        pageContext.handlePageException(t);
    }
    finally
    {
      // Nothing is ever pushed onto tagObjects, so this loop does no work here.
      while (!tagObjects.empty())
        ((Tag) tagObjects.pop()).release();

      if (factory != null)
        factory.releasePageContext(pageContext);
    }
  }
}
