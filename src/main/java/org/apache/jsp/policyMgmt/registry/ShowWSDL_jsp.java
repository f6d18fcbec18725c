/*
 * Serves the WSDL document of one registered service as UTF-8 XML, after the session checks from
 * the included CheckSession page have passed. The request first gets a session-scoped SessionUser
 * and is checked against the single sign-on settings, which may create an auth token and rebind
 * the user. A session-scoped ServicesBean then fetches the WSDL for the serviceId parameter. An
 * empty or invalid document redirects to a message page that links back to the service list;
 * otherwise the trimmed WSDL replaces everything buffered so far.
 */
package org.apache.jsp.policyMgmt.registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class ShowWSDL_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Static list built once when the class loads; it holds one include path, which getDependants
   * returns.
   */
  private static Vector dependants = new Vector(1);
  static {
                                    dependants.add("/CheckSession.inc");
                                  }

  public List getDependants() {
    return dependants;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/xml; charset=UTF-8");
      // The arguments mean no error page, the page takes part in the session, an 8192-byte buffer
      // and autoflush; the buffer is what lets out.clear() further down discard the blank lines
      // written earlier.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write("\r\n\r\n\r\n\r\n\r\n");

  SessionUser sessionUser = null;

  // Locking the session stops two concurrent requests in the same session from each creating a
  // SessionUser and overwriting the other's attribute.
  synchronized (session) {
      sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);

      if(sessionUser == null) {
        sessionUser = new SessionUser();
        _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
      }
  }

      out.write('\r');
      out.write('\n');

 ILogger iLOGGER =  LogManager.getLogger("com.taldador.JSPErrors");
 String sUser = sessionUser.getUserId();
 // SSO counts as enabled only when the configured value equals "true", ignoring case.
 boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true")?true:false;
 String authToken = (String)session.getAttribute("token");
 // The timeout is configured in minutes and multiplied by 60 for setMaxInactiveInterval, so 30
 // becomes 1800 seconds.
 int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
 // When SSO is on, the request must carry an authenticated principal in the owsm_admin role before
 // any session user handling happens.
 if (useSSO == true) {
    if (request.getUserPrincipal() == null || request.isUserInRole("owsm_admin") == false) {
       iLOGGER.log(Level.INFO, "User not in role");
       throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
 }


 // There are three cases: no user id with SSO creates a token and binds the remote user; no user
 // id without SSO requires an existing token or throws SessionTimeoutException; a known user with
 // SSO ensures a token and rebinds on mismatch. A known user without SSO passes through unchanged.
 if ((sUser == null) || (sUser.equals(""))) {
    if (useSSO == true) {
      authToken = LoginBean.createSSOSession();
        if (authToken != null) {
          iLOGGER.log(Level.INFO, "New user session");
          session.setAttribute("token", authToken);
          session.setMaxInactiveInterval(60 * timeoutMin);
          // Reset clears any earlier state before the new access session and user id are attached.
          sessionUser.reset();
            AccessSession accessSession = AccessSessionFactory.getInstance()
              .getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
        }
        else {
          iLOGGER.log(Level.INFO, "Error in SSO creation");
          throw new ServletException("Error creating SSO session");
        }
    }
    else {

      if (authToken == null)
          throw new SessionTimeoutException();
    }
  } else if (useSSO) {
      if (authToken == null) {
         authToken = LoginBean.createSSOSession();
         if (authToken != null)
            session.setAttribute("token", authToken);
         else {
            iLOGGER.log(Level.INFO, "error creating sso session");
            throw new ServletException("Error creating SSO session");
         }
         // The inactivity timeout is set only when a new token was created here.
         session.setMaxInactiveInterval(60 * timeoutMin);
      }

      if (sUser.equals(request.getRemoteUser()) == false) {
        // SSO user differs from the session user: rebind the session user to the SSO user.
         iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
         sessionUser.reset();
	 AccessSession accessSession = AccessSessionFactory.getInstance()
    	                            .getSession(authToken);
	 sessionUser.setUserId(request.getRemoteUser());
         sessionUser.setAccessSession(accessSession);
      }
   }

      out.write('\r');
      out.write('\n');

                Localizer I18NM = ServletHelper.getLocalizerInstance(request);
                ServicesBean servicesBean = null;

                synchronized (session) {
                    servicesBean = (ServicesBean) _jspx_page_context.getAttribute("servicesBean", PageContext.SESSION_SCOPE);

                    if (servicesBean == null) {
                      servicesBean = new ServicesBean();
                      _jspx_page_context.setAttribute("servicesBean", servicesBean, PageContext.SESSION_SCOPE);
                    }
                }

                // The trimmed id is used both for the WSDL lookup and, URL-encoded as UTF-8, in
                // the link back to the service list.
                String serviceId  = request.getParameter("serviceId").trim();
                String wsdl = servicesBean.getServiceWSDL(serviceId, sessionUser);

                // A null or whitespace-only WSDL sends the browser to the message page, whose
                // target returns to step 2 of ListServices for the same service.
                if (wsdl == null || wsdl.trim().length() == 0) {
                    String headerMsg = I18NM.getMessage("MSG_SERVICES");
                    String messageMsg1 = I18NM.getMessage("EXPN_WSDL_DOCUMENT_IS_EMPTY");

                    String redirectURL= request.getContextPath() + "/policyMgmt/CustomMessage.jsp" +
                                        "?header=" + headerMsg + "&message=" + messageMsg1 +
                                        "&target=registry/ListServices.jsp?step=2&serviceId=" + URLEncoder.encode(serviceId, "UTF-8");

                    response.sendRedirect(I18NM.encodeURL(redirectURL));

                    // The return stops the page before any WSDL output is written.
                    return;
                }

                // The second check asks the bean whether the fetched document is valid for this
                // service; failure uses the same redirect with a different message key.
                if (! servicesBean.isWSDLValid(serviceId, wsdl)) {
                    String headerMsg = I18NM.getMessage("MSG_SERVICES");
                    String messageMsg1 = I18NM.getMessage("EXPN_WSDL_DOCUMENT_IS_NOT_VALID");

                    String redirectURL= request.getContextPath() + "/policyMgmt/CustomMessage.jsp" +
                                        "?header=" + headerMsg + "&message=" + messageMsg1 +
                                        "&target=registry/ListServices.jsp?step=2&serviceId=" + URLEncoder.encode(serviceId, "UTF-8");

                    response.sendRedirect(I18NM.encodeURL(redirectURL));

                    return;
                }

                wsdl = wsdl.trim();
                // Clearing drops the buffered line breaks so the XML response starts with the WSDL
                // itself. JspWriter.clear throws IOException if the buffer had already been
                // flushed.
                out.clear();
                out.println(wsdl);
                out.write('\r');
        out.write('\n');
      } catch (Throwable t) {
        // SkipPageException ends the page quietly; any other error has its partial output
        // discarded and is passed to handlePageException.
        if (!(t instanceof SkipPageException)){
          out = _jspx_out;
          if (out != null && out.getBufferSize() != 0)
            out.clearBuffer();
          if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        }
      } finally {
        // Runs on every path, including the early returns after a redirect, so the page context is
        // always released.
        if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }
}
