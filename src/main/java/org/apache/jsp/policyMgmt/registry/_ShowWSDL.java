/*
 * Serves the WSDL document of one registered service as UTF-8 XML. The service method first makes
 * sure a SessionUser is stored in the HTTP session. When JSSO is enabled in the server config, it
 * requires the admin role and binds that user to an SSO auth token and access session. Without
 * JSSO, a request with neither a user id nor a token gets a SessionTimeoutException. It then reads
 * the serviceId parameter and asks a session-scoped ServicesBean for the WSDL. An empty or invalid
 * document redirects to a localized message page; otherwise the buffered output is cleared and the
 * trimmed WSDL is written.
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
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.IOException;
import java.net.URLEncoder;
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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

import org.apache.jasper.runtime.JspException;

public class _ShowWSDL extends HttpJspBase {
	
	/**
	 * Static flag, checked before and again inside the lock, so the init step is skipped once the
	 * flag has been set.
	 */
	private static boolean jspInited = false;
	public final void _jspx_init() throws JspException {
	}
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {
			JspFactory factory = null;
			PageContext pageContext = null;
			HttpSession session = null;
			ServletContext application = null;
			ServletConfig config = null;
			JspWriter out = null;
			Object page = this;
			String value = null;
			Stack tagObjects = new Stack();
		try
		{
			if (jspInited == false) {
				synchronized (this) {
					if (jspInited == false) {
						_jspx_init();
						jspInited = true;
					}
				}
			}
			factory = JspFactory.getDefaultFactory();
			// Set before any output is written, so the response is declared as UTF-8 XML.
			response.setContentType("text/xml; charset=UTF-8");
			// Arguments are: no error page URL, session required, an 8192-byte buffer and
			// autoflush on.
			pageContext = factory.getPageContext(
				this,request,response,
				"", true, 8192, true);
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();

			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			
            out.write("\r\n");

	SessionUser sessionUser = null;
	boolean specialSessionUser = false;
	// Locking on the session keeps two concurrent requests of one session from each creating and
	// storing its own SessionUser.
	synchronized(session) {
		sessionUser = (SessionUser) pageContext.getAttribute( "sessionUser",pageContext.SESSION_SCOPE);
		if( sessionUser==null ) {
			specialSessionUser = true;
			sessionUser = new SessionUser();
			pageContext.setAttribute("sessionUser", sessionUser, pageContext.SESSION_SCOPE);
		}
	}

			out.write("\r\n");

	ILogger iLOGGER = LogManager.getLogger(
				"com.taldador.JSPErrors");
	String sUser =  sessionUser.getUserId();
	boolean useSSO = ServerConfig.getInstance().getConfig().
				getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String) session.getAttribute("token");

	// The configured timeout is in minutes and is multiplied by 60 below, because
	// setMaxInactiveInterval takes seconds; for example, 30 becomes 1800.
	int TIMEOUT_MIN  = Integer.parseInt(ServerConfig.getInstance().
		getConfig().getElementValue("/session/timeout"));

	// with JSSO enabled, the caller must be logged in with the admin role

	if (useSSO && !(request.getUserPrincipal() != null && request.
		isUserInRole("owsm_admin"))) {
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException(
			"No user is logged. Bad JSSO Configuration" );
	}
	
	if ((sUser!=null) && (!sUser.equals(""))) {
		if (useSSO) {
			// User ID already in session, check auth token
			if (authToken == null) {
				// No auth token, create SSO session
				authToken = LoginBean.createSSOSession();
				if(authToken == null){
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException(
						"Error creating SSO session" );
				}
				session.setAttribute( "token",authToken );
				session.setMaxInactiveInterval( 60 * TIMEOUT_MIN);
			}

			//check if the user has changed
			if(!sUser.equals( request.getRemoteUser())){
				iLOGGER.log(Level.INFO,
					"sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession accessSession = null;
				accessSession = AccessSessionFactory.getInstance().
					getSession(authToken);
				sessionUser.setUserId( request.getRemoteUser() );
				sessionUser.setAccessSession(accessSession);
			}
		}
	} else {
		// User ID not defined, create a new SSO session if SSO is enabled
		if (useSSO) {
			authToken = LoginBean.createSSOSession();
			if(authToken == null){
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException(
					"Error creating SSO session" );
			}else{
				iLOGGER.log(Level.INFO, "New user session");
				session.setAttribute( "token",authToken );
				session.setMaxInactiveInterval( 60 * TIMEOUT_MIN);
				sessionUser.reset();
				AccessSession accessSession = null;
				accessSession = AccessSessionFactory.getInstance().
					getSession(authToken);
				sessionUser.setUserId( request.getRemoteUser() );
				sessionUser.setAccessSession(accessSession);
			}
		} else // No user, no session, create Session Timeout Exception.
			if( authToken == null )
				throw new SessionTimeoutException();
	}



out.write("\r\n");

			Localizer I18NM = ServletHelper.getLocalizerInstance( request );
						ServicesBean servicesBean = null;
boolean specialServicesBean = false;
synchronized(session) {
	servicesBean = (ServicesBean) pageContext.getAttribute(
			"servicesBean", pageContext.SESSION_SCOPE);
			if( servicesBean==null ) {
		specialServicesBean = true;
		servicesBean = new ServicesBean();
		pageContext.setAttribute("servicesBean", servicesBean, pageContext.SESSION_SCOPE);
	}
}
			// The parameter is required: if it is absent, getParameter returns null, trim throws,
			// and the catch block passes the error to handlePageException.
			String serviceId = request.getParameter("serviceId").trim();

            String wsdl = null;
			wsdl = servicesBean.getServiceWSDL(serviceId, sessionUser);

			if (wsdl == null || wsdl.trim().length() == 0) {
			/* Redirect to error page */
			String headerMsg = I18NM.getMessage("MSG_SERVICES");
			String messageMsg1 = I18NM.getMessage("EXPN_WSDL_DOCUMENT_IS_EMPTY");
			// The target points back to step 2 of ListServices for the same service; serviceId is
			// URL-encoded, so "a b" becomes "a+b". The whole URL then goes through the localizer's
			// encodeURL.
			String sRedirect = request.getContextPath()+
			    "/policyMgmt/CustomMessage.jsp?header="+ headerMsg +
			    "&message="+messageMsg1 +
				"&target=registry/ListServices.jsp?step=2&serviceId=" +
				URLEncoder.encode(serviceId, "UTF-8") ;
			response.sendRedirect(I18NM.encodeURL(sRedirect));

			// Returning here skips writing the WSDL, while the finally block still releases the
			// page context.
			return;
		}else if (!servicesBean.isWSDLValid(serviceId, wsdl)) {
			String headerMsg = I18NM.getMessage("MSG_SERVICES");
			String messageMsg1 = I18NM.getMessage("EXPN_WSDL_DOCUMENT_IS_NOT_VALID");
			String sRedirect = request.getContextPath()+
			    "/policyMgmt/CustomMessage.jsp?header="+ headerMsg +
			    "&message="+messageMsg1 +
				"&target=registry/ListServices.jsp?step=2&serviceId=" +
				URLEncoder.encode(serviceId, "UTF-8") ;
			response.sendRedirect( I18NM.encodeURL(sRedirect));

			return;
		}else{
			wsdl = wsdl.trim();
		}


    // Discards the line breaks buffered so far, so the response body begins with the WSDL text
    // itself.
    out.clear();
    out.println(wsdl);

out.write("\r\n");
		}
		catch( Throwable t ) {
			// Drops any partial output before the exception is handed to the page context.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (pageContext != null) pageContext.handlePageException(t);
		}
		finally {
			while (!tagObjects.empty())
				((Tag) tagObjects.pop()).release();
			// Runs whether the request succeeded, redirected or failed, returning the page context
			// to the factory.
			if (factory != null)
				factory.releasePageContext(pageContext);
		}
	}
}
