/*
 * Answers a request with the exception-handler text for the rule named in the "rule" parameter, as
 * an XML response. Before any lookup, the request goes through a session check. A SessionUser is
 * fetched from the HTTP session or created there under a lock. Under single sign-on, the caller
 * must be authenticated in the owsm_admin role and the session gets a token and user matching the
 * remote user; otherwise a session with neither user id nor token raises SessionTimeoutException.
 * The ExceptionHandlerBean held for the session then reads the rule, and fixed line breaks are
 * written as UTF-8 bytes prepared once when the class loads.
 */
package com.taldador.coresv._bizcockpit._exceptions;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __ShowRule extends JspBase implements StaleIndicator {

/**
 * Hands the servlet context, cast to StaleChecker, to _staticIsStale; the cast fails if the
 * context lacks that interface.
 */
public boolean _isStale() {
ServletContext context = getServletConfig().getServletContext();
StaleChecker checker = (StaleChecker) context;
if (_staticIsStale(checker))
return true;
return false;
}

public static boolean _staticIsStale(StaleChecker checker) {
File _source = null;
long _lastModified = 0;
// Checks the page source and then the included session-check file against their recorded
// timestamps; either being stale makes the page stale.
if (checker.isResourceStale("/bizcockpit/exceptions/ShowRule.jsp", 1181761691138L, "8.1.3.0", "GMT-08:00")) return true;
if (checker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;

return false;
}

public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
ServletConfig config    = getServletConfig();
ServletContext application = config.getServletContext();
Tag _tag = null;
Object page = this;
PageContext pageContext = null;
JspWriter out = null;
HttpSession session = null;
JspWriter _originalOut = null;
// Creates the page context with session support, an 8192-byte buffer and autoflush; the writer
// taken from it next is remembered so the catch block can unwind to it.
pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
response.setHeader("Content-Type", "text/xml; charset=UTF-8");
out = pageContext.getOut();
_originalOut = out;
// Passing true creates a missing session, so session is not null for the attribute calls and the
// synchronized block.
session  = request.getSession(true);

try {

response.setContentType("text/xml; charset=UTF-8");
writeText(response, out, "\r\n", block0Bytes);
writeText(response, out, "\r\n", block1Bytes);
writeText(response, out, "\r\n", block2Bytes);
writeText(response, out, "\r\n", block3Bytes);
writeText(response, out, "\r\n", block4Bytes);
writeText(response, out, "\r\n", block5Bytes);
 com.taldador.webui.uibeans.SessionUser sessionUser	= null; 
sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
				if (sessionUser == null) {
					// double-checked under the session lock so only one SessionUser is created
					synchronized(session) {
						sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
						if (sessionUser == null) {
							sessionUser = new com.taldador.webui.uibeans.SessionUser();
							session.setAttribute("sessionUser", sessionUser);
						}
					}
				}
			
writeText(response, out, "\r\n", block6Bytes);
		
         com.taldador.ccore.util.logging.ILogger log = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
         // May be null or empty when the SessionUser has just been created; equals is only reached
         // once that case has been ruled out.
         final String suser = sessionUser.getUserId();
         boolean ssoEnabled = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
         String tok = (String) session.getAttribute("token");
         // Read on every request; a value that is not a decimal integer throws
         // NumberFormatException inside the try, so the page context handles it.
         int sessTimeout = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
         if ( ssoEnabled ) {
             // SSO requires both a principal and the owsm_admin role; failing either throws before
             // the session is touched.
             if ( request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin") ) {
                 log.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
                 throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");
             }
             // First request for this session: a new token is stored with the timeout converted to
             // seconds (for example 20 minutes becomes 1200), and the SessionUser is reset and
             // bound to the remote user and that token's access session.
             if ( suser == null || suser.equals("") ) {
                 tok = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                 if ( tok == null ) {
                     log.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
                     throw new javax.servlet.ServletException("Error creating SSO session");
                 }
                 log.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
                 session.setAttribute("token", tok);
                 session.setMaxInactiveInterval(60 * sessTimeout);
                 sessionUser.reset();
                 com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(tok);
                 sessionUser.setUserId( request.getRemoteUser() );
                 sessionUser.setAccessSession( accessSession );
             }else {
                 // A user is already present but the token is gone, so a new token is created and
                 // stored without resetting the user.
                 if ( tok == null ) {
                     tok = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                     if ( tok  == null ) {
                         log.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
                         throw new javax.servlet.ServletException("Error creating SSO session");
                     }
                     session.setAttribute("token", tok);
                     session.setMaxInactiveInterval(60 * sessTimeout);
                 }
                 // Compares the stored user id with the remote user; on a mismatch the SessionUser
                 // is reset and rebound to the remote user, with an access session built from the
                 // token.
                 if ( !suser.equals(request.getRemoteUser())) {
                     log.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
                     sessionUser.reset();
                     com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(tok);
                     sessionUser.setUserId( request.getRemoteUser() );
                     sessionUser.setAccessSession( accessSession );
                 }
             }
         }else if ( suser == null || suser.equals("")) {
             if (tok  == null) {
                 throw new com.taldador.webui.exception.SessionTimeoutException();
             }
         }	
		
writeText(response, out, "\r\n", block7Bytes);
writeText(response, out, "\r\n\r\n", block8Bytes);
 com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean handlerBean	= null; 
 // The handler bean is looked up through the session; ruleName below stays null when the request
 // has no "rule" parameter.
 handlerBean = com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean.getSessionInstance(session); 
	java.lang.String ruleName = request.getParameter("rule");
	
writeText(response, out, "\r\n", block9Bytes);
// If readRule returns an object, a null result is printed as the text null by String.valueOf.
out.print(String.valueOf( handlerBean.readRule(ruleName)));
writeText(response, out, "\r\n", block10Bytes);
} catch (Throwable t) {
// unwind any nested body writers before handing the error to the page context
while (out != null && out != _originalOut) out = pageContext.popBody();
((PageContextImpl) pageContext).handlePageException(t);
}

}
/**
 * Uses the cached bytes only while encodedBytesOk holds and the response charset is still "UTF-8";
 * otherwise it prints the string so the writer converts it with the charset in effect.
 */
private static void writeText(ServletResponse res, JspWriter out, String blk, byte[] blkBytes) throws IOException {
if(encodedBytesOk && !hasEncodingChanged(res))
((ByteWriter) out).write(blkBytes, blk);
else
out.print(blk);
}

private static boolean hasEncodingChanged(ServletResponse res) {
// Returns true for any charset string not exactly equal to "UTF-8", including null and other
// spellings of the same charset.
return "UTF-8".equals(res.getCharacterEncoding())? false : true;
}

/**
 * Starts true and is set false by getBytes when encoding fails; once false, every block is written
 * as characters.
 */
private static boolean encodedBytesOk = true;
private static final String originalEncoding = "UTF-8";

/**
 * Called from the static initialisers below; a failed encoding yields null, and writeText then
 * takes the print path, so that null array is never written.
 */
private static byte[] getBytes(String str) {
byte[] rtn = null;
try {
rtn = str.getBytes(originalEncoding);
} 
catch (UnsupportedEncodingException uee) {
encodedBytesOk = false;
}
return rtn;
}

/**
 * Each block keeps its text and its bytes, encoded once; these fields sit below encodedBytesOk
 * because static initialisers run top-down, and a later true initialiser would overwrite a
 * failure.
 */
private static final String block0 = "\r\n";
private static final byte[] block0Bytes = getBytes(block0);

private static final String block1 = "\r\n";
private static final byte[] block1Bytes = getBytes(block1);

private static final String block2 = "\r\n";
private static final byte[] block2Bytes = getBytes(block2);

private static final String block3 = "\r\n";
private static final byte[] block3Bytes = getBytes(block3);

private static final String block4 = "\r\n";
private static final byte[] block4Bytes = getBytes(block4);

private static final String block5 = "\r\n";
private static final byte[] block5Bytes = getBytes(block5);

private static final String block6 = "\r\n";
private static final byte[] block6Bytes = getBytes(block6);

private static final String block7 = "\r\n";
private static final byte[] block7Bytes = getBytes(block7);

/**
 * Two line breaks written together, between the session check and the handler bean lookup.
 */
private static final String block8 = "\r\n\r\n";
private static final byte[] block8Bytes = getBytes(block8);

private static final String block9 = "\r\n";
private static final byte[] block9Bytes = getBytes(block9);

private static final String block10 = "\r\n";
private static final byte[] block10Bytes = getBytes(block10);

}
