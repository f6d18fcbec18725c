/*
 * Serves one service's WSDL as UTF-8 XML, but only after the caller's session is checked and, when
 * single sign-on is enabled in server config, the container principal and role are checked too.
 * Each request goes through _jspService. It creates sessionUser and servicesBean in the HTTP
 * session on first use and matches the session user to the SSO identity and token. It then asks
 * servicesBean for the WSDL named by the serviceId parameter. An empty or invalid WSDL sends a
 * redirect to a message page; otherwise the buffered output is cleared and the trimmed WSDL is
 * printed. The static byte blocks and writeText send fixed text as pre-encoded UTF-8 bytes while
 * the response encoding is still UTF-8.
 */
package com.taldador.coresv._policyMgmt._registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.io.File;
import java.net.URLEncoder;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleIndicator;

public final class __ShowWSDL extends JspBase
  implements StaleIndicator
{

  /**
   * Checks the page source and the session-check include against their recorded modification
   * times, using the servlet context cast to a stale checker, and returns true on the first stale
   * resource.
   */
  public boolean _isStale()
  {
    weblogic.servlet.jsp.StaleChecker _stub = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    File _source = null;
    long _lastModified;
    long _mostRecentLastModified = 0L;
    _lastModified = 1181761691919L;
    if(_stub.isResourceStale("/policyMgmt/registry/ShowWSDL.jsp", _lastModified, "8.1.3.0", "GMT-08:00"))
        return true;
    _lastModified = 1181761690466L;
    if(_stub.isResourceStale("/CheckSession.inc", _lastModified, "8.1.3.0", "GMT-08:00"))
        return true;
    return false;
  }

  /**
   * Performs the same check as _isStale, but takes the checker as a parameter so it can run
   * without an instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _stub)
  {
    File _source = null;
    long _lastModified;
    long _mostRecentLastModified = 0L;
    _lastModified = 1181761691919L;
    if(_stub.isResourceStale("/policyMgmt/registry/ShowWSDL.jsp", _lastModified, "8.1.3.0", "GMT-08:00"))
        return true;
    _lastModified = 1181761690466L;
    if(_stub.isResourceStale("/CheckSession.inc", _lastModified, "8.1.3.0", "GMT-08:00"))
        return true;
    return false;
  }

  /**
   * Writes the pre-encoded bytes through the ByteWriter only if every getBytes call succeeded and
   * the response still uses UTF-8; otherwise it prints the string and lets the writer encode it
   * with the current charset.
   */
  private static void writeText(ServletResponse rsp, JspWriter out, String str, byte b[])
    throws java.io.IOException
  {
    if(encodedBytesOk && !hasEncodingChanged(rsp))
        ((ByteWriter)out).write(b, str);
    else
        out.print(str);
  }

  /**
   * Any encoding other than exactly "UTF-8", including null, counts as changed.
   */
  private static boolean hasEncodingChanged(ServletResponse rsp)
  {
    String enc2 = rsp.getCharacterEncoding();
    if("UTF-8".equals(enc2))
        return false;
    else
        return true;
  }

  /**
   * getBytes sets this to false if UTF-8 encoding fails, which turns off the byte path in
   * writeText for every later request.
   */
  private static boolean encodedBytesOk = true;
  private static final String originalEncoding = "UTF-8";
  private static final String block0 = "\r\n";

  private static byte[] getBytes(String str)
  {
    byte bytes[];
    try
    {
        bytes = str.getBytes("UTF-8");
    }
    catch(java.io.UnsupportedEncodingException uee)
    {
        // The null return always comes with encodedBytesOk set to false, so writeText never passes
        // a null array to the ByteWriter.
        encodedBytesOk = false;
        bytes = null;
    }
    return bytes;
  }

  private static final byte block0Bytes[] = getBytes("\r\n");
  private static final String block1 = "\r\n";
  private static final byte block1Bytes[];
  private static final String block2 = "\r\n";
  private static final byte block2Bytes[];
  private static final String block3 = "\r\n";
  private static final byte block3Bytes[];
  private static final String block4 = "\r\n";
  private static final byte block4Bytes[];
  private static final String block5 = "\r\n";
  private static final byte block5Bytes[];
  private static final String block6 = "\r\n";
  private static final byte block6Bytes[];
  private static final String block7 = "\r\n";
  private static final byte block7Bytes[];

  /**
   * Fills the remaining final byte arrays at class load, before _jspService can pass them to
   * writeText.
   */
  static 
  {
    block1Bytes = getBytes("\r\n");
    block2Bytes = getBytes("\r\n");
    block3Bytes = getBytes("\r\n");
    block4Bytes = getBytes("\r\n");
    block5Bytes = getBytes("\r\n");
    block6Bytes = getBytes("\r\n");
    block7Bytes = getBytes("\r\n");
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig(); config.getServletContext();Object page = this;

    // Uses an 8192-char buffer with autoflush on. The buffer matters because out.clear() later
    // discards text already written, which only works while nothing has been flushed.
    javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
        /* errorPage */ null, true, 8192, true);
    // Set before any output, so the header is in place before the buffer can be committed.
    response.setHeader("Content-Type", "text/xml; charset=UTF-8");
    JspWriter out=pageContext.getOut();
    javax.servlet.jsp.JspWriter _originalOut = out;
    javax.servlet.http.HttpSession session = request.getSession(true);

    try {

       response.setContentType("text/xml; charset=UTF-8");
writeText(response, out, "\r\n", block0Bytes);

writeText(response, out, "\r\n", block1Bytes);

writeText(response, out, "\r\n", block2Bytes);

writeText(response, out, "\r\n", block3Bytes);

writeText(response, out, "\r\n", block4Bytes);
       // session-scoped user bean, created once per session
       com.taldador.webui.uibeans.SessionUser sessionUser = null;
      // Checks once, then checks again while holding the session lock, so concurrent requests in
      // one session share a single SessionUser instead of each storing its own.
      sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
      if (sessionUser == null) {
      synchronized (session) { sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser"); 
      if(sessionUser == null){ sessionUser = new com.taldador.webui.uibeans.SessionUser();session.setAttribute("sessionUser", sessionUser); } } 
      }

writeText(response, out, "\r\n", block5Bytes);
       
       ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
       String sUser = sessionUser.getUserId();
    
   // Any value other than "true", ignoring case, leaves SSO off.
   boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true")? true: false;

   String authToken = (String)session.getAttribute("token");
   // The timeout is in minutes and is multiplied by 60 when set as the inactive interval in
   // seconds; for example, 30 gives 1800.
   int TIMEOUT = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

   // With SSO on, a request without a principal or without the owsm_admin role is rejected before
   // any session state changes.
   if(useSSO){
       if (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) {
       iLOGGER.log(Level.INFO,"User not in role" );
       throw new ServletException("No user is logged. Bad JSSO Configuration");
       }
   }
   
	
   // Known session user: under SSO, make sure a token exists, and rebind the session user if the
   // container's remote user differs from it.
   if(sUser != null && !sUser.equals("")){
   if(useSSO){
      if(authToken == null){
          authToken=LoginBean.createSSOSession();
          if(authToken == null){
              iLOGGER.log(Level.INFO,"error creating sso session");
       throw new ServletException("Error creating SSO session");
          }
          session.setAttribute("token", authToken);
          session.setMaxInactiveInterval(60 * TIMEOUT);
      }
      // Rebuilds the session user from the remote user and an access session tied to the token, so
      // a different SSO login in the same HTTP session does not keep the old identity.
      if(!sUser.equals(request.getRemoteUser())){
      
       iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
       sessionUser.reset();
       AccessSession aSession = AccessSessionFactory.getInstance().getSession(authToken);
       sessionUser.setUserId(request.getRemoteUser());
       sessionUser.setAccessSession(aSession);
      }
  }
}else {
   // No session user yet: under SSO, always create a fresh token and bind the remote user. Without
   // SSO, a missing token means the session has expired, and SessionTimeoutException goes to the
   // catch block below.
   if(useSSO){
      authToken=LoginBean.createSSOSession();
      if(authToken == null){
       iLOGGER.log(Level.INFO,"Error in SSO creation");
       throw new ServletException("Error creating SSO session");
      }
      iLOGGER.log(Level.INFO,"New user session");
      session.setAttribute("token", authToken);
      session.setMaxInactiveInterval(60 * TIMEOUT);
      sessionUser.reset();
      
      AccessSession aSession = AccessSessionFactory.getInstance().getSession(authToken);
      sessionUser.setUserId(request.getRemoteUser());
      sessionUser.setAccessSession(aSession);
   }else{
      if(authToken == null){
         throw new SessionTimeoutException();
     }
   }
}

writeText(response, out, "\r\n", block6Bytes);
       // Supplies the message texts and the URL encoding used for the redirects below.
       Localizer I18NM = ServletHelper.getLocalizerInstance(request);

       ServicesBean servicesBean = null;
      // Uses the same check-lock-recheck pattern as sessionUser, under the "servicesBean" key.
      servicesBean = (ServicesBean)session.getAttribute("servicesBean");
      if (servicesBean == null) {
      synchronized (session) { servicesBean = (ServicesBean)session.getAttribute("servicesBean"); 
      if(servicesBean == null){ servicesBean = new ServicesBean();session.setAttribute("servicesBean", servicesBean); } } 
      }

      java.lang.String serviceId = request.getParameter("serviceId").trim();
      // Fetches the WSDL with the session user, so the result depends on that user's access
      // session.
      java.lang.String wsdl      = servicesBean.getServiceWSDL(serviceId, sessionUser);

      String headerMsg, messageMsg, redirectURL;

       // Null, empty or whitespace-only text counts as empty; for example, "  " trims to length 0
       // and leads to the redirect.
       if (null==wsdl || 0==wsdl.trim().length()) {
          headerMsg = I18NM.getMessage("MSG_SERVICES");
          messageMsg = I18NM.getMessage("EXPN_WSDL_DOCUMENT_IS_EMPTY");
           // Builds a URL for the message page carrying header and message, plus a target back to
           // step 2 of the service list for this service. serviceId is URL-encoded, and the whole
           // URL then passes through the localizer's encodeURL.
           redirectURL = (new StringBuffer(request.getContextPath())).
             append("/policyMgmt/CustomMessage.jsp?header=").append(headerMsg).
             append("&message=").append(messageMsg).
             append("&target=registry/ListServices.jsp?step=2&serviceId=").
             append(URLEncoder.encode(serviceId, "UTF-8")).toString();

          response.sendRedirect(I18NM.encodeURL(redirectURL));
          // Returns after the redirect so no WSDL text is written.
          return;
      }

      // A non-empty WSDL must still pass the bean's validity check for this service before it is
      // served.
      if (!servicesBean.isWSDLValid(serviceId,wsdl)) {
          headerMsg = I18NM.getMessage("MSG_SERVICES");
          messageMsg = I18NM.getMessage("EXPN_WSDL_DOCUMENT_IS_NOT_VALID");
          redirectURL = (new StringBuffer(request.getContextPath())).
             append("/policyMgmt/CustomMessage.jsp?header=").append(headerMsg).
             append("&message=").append(messageMsg).
             append("&target=registry/ListServices.jsp?step=2&serviceId=").
             append(URLEncoder.encode(serviceId, "UTF-8")).toString();
          response.sendRedirect(I18NM.encodeURL(redirectURL));
          return;
      }
      wsdl = wsdl.trim();
      // Discards the blank lines already buffered, so any XML declaration in the WSDL sits at the
      // very start of the response, as XML requires.
      out.clear();
      out.println(wsdl);

// Adds a trailing line break after the document.
writeText(response, out, "\r\n", block7Bytes);
      

    } catch( Throwable __exception__ ) { 
        // Clear any buffers 
        while((out != null) && (out != _originalOut))
            out = pageContext.popBody();
        // this will deal with the exception
        ((PageContextImpl)pageContext).handlePageException( __exception__ );
    }

  }
}
