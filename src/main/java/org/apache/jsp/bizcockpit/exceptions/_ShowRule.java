/*
 * Serves an XML response holding the text of a rule named by the "rule" request parameter, read
 * through the session's ExceptionHandlerBean. Each request first finds or creates the session's
 * SessionUser. It then checks login: with SSO enabled, the request must carry a principal in the
 * owsm_admin role, and an auth token is created and stored if the session has none. Without SSO, a
 * session with no user and no token raises a session timeout exception. Any throwable clears
 * buffered output and goes to the page context's error handling, and the page context is released
 * in the finally block once obtained.
 */
package org.apache.jsp.bizcockpit.exceptions;

import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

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

public class _ShowRule extends HttpJspBase {
    /**
     * Static, so it is shared by all instances; it is set after _jspx_init first runs and read
     * without a lock on later requests.
     */
    static private boolean jspInited = false;

    /**
     * Empty, so the first-request check only sets the flag.
     */
    public final void _jspx_init() throws JspException {

    }

    public void _jspService(HttpServletRequest request,
            HttpServletResponse response) throws java.io.IOException,
            ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        Stack _jspx_bodyContextStack = new Stack();
            try {
                if (!jspInited) {
                    synchronized (this) {
                        if (!jspInited) {
                            _jspx_init();
                            jspInited = true;
                        }
                    }
                }
                _jspxFactory = JspFactory.getDefaultFactory();
                // The content type is set before the page context and writer exist, ahead of any
                // output.
                response.setContentType("text/xml; charset=UTF-8");
                // No error page URL, a session is required, an 8192-byte buffer, autoflush on.
                pageContext = _jspxFactory.getPageContext(this, request, response,
                        "", true, 8192, true);
                application = pageContext.getServletContext();
                config = pageContext.getServletConfig();
                session = pageContext.getSession();
                out = pageContext.getOut();

                out.write('\r');
                out.write('\n');
	com.taldador.webui.uibeans.SessionUser sessionUser=null;
	boolean specialSessionUser = false;
	// Locking the session stops two concurrent requests of the same session from each creating and
	// storing a different SessionUser.
	synchronized (session) {
		sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext	.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
		if (sessionUser == null){
			specialSessionUser = true;
			sessionUser = new com.taldador.webui.uibeans.SessionUser();
			pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
		}
	}
                out.write('\r');
                out.write('\n');
                out.write('\r');
                out.write('\n');
                out.write('\r');
                out.write('\n');
                out.write('\r');
                out.write('\n');
                out.write('\r');
                out.write('\n');
                out.write('\r');
                out.write('\n');

	// Make sure the session has a valid user and auth token (via SSO when enabled)
	com.taldador.ccore.util.logging.ILogger logger=com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	// Compared case-insensitively, so "TRUE" also enables SSO.
	boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String) session.getAttribute("token");
	// Read in minutes and multiplied by 60 for setMaxInactiveInterval, e.g. 30 gives 1800 seconds;
	// a non-numeric value throws and reaches the catch block.
	int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	// This runs before any user or token handling, so a request lacking the principal or role
	// never creates a token.
	if (useSSO && (request.getUserPrincipal() == null  || !request.isUserInRole("owsm_admin"))) {
		logger.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	// An empty user id is treated the same as null.
	if (sUser == null || sUser.equals("")) {
		if(useSSO){
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if(authToken == null){
				logger.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			else{
				logger.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60 * timeoutMin);
				// The stored user is cleared before the remote user's id and the token's access
				// session are bound to it.
				sessionUser.reset();
				com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		}
		else{
			// Without SSO, a present token lets the request continue with no user set; only a
			// missing token ends it.
			if(authToken==null){
				throw new com.taldador.webui.exception.SessionTimeoutException();
			}
		}
	}
	else if(useSSO){
		// A known user without a token gets a new token; the user is kept unless the remote user
		// differs.
		if (authToken == null) {
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if (authToken == null) {
				logger.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60 * timeoutMin);
		}
		// A null remote user also counts as different, so the user is rebound with a null id.
		if (!sUser.equals(request.getRemoteUser())) {
			logger.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
			sessionUser.reset();
			com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
	}
                out.write("\r\n");
                out.write("\r\n");
                out.write("\r\n");

    ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);  
	// Null when the parameter is absent; passed to readRule unchanged.
	String ruleName = request.getParameter("rule");
                out.write("\r\n");
                out.print(handlerBean.readRule(ruleName));
                out.write("\r\n");
            } catch (Throwable t) {
                // Buffered page text is dropped so error handling does not follow partial output.
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (pageContext != null) pageContext.handlePageException(t);
            } finally {
                while (!_jspx_bodyContextStack.empty()) {
                    ((Tag) _jspx_bodyContextStack.pop()).release();
                }
                // Guarded because an exception before the factory lookup leaves it null.
                if (_jspxFactory != null)
                    _jspxFactory.releasePageContext(pageContext);
            }
    }
}
