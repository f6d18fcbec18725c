/*
 * Serves a page that checks the session, runs the enabled tests of a session-held TestEngineBean,
 * and returns fixed HTML naming the test type and linking to the results file. Each request goes
 * through _jspService in this order: get or make the SessionUser, apply the SSO and token checks,
 * get or make the TestEngineBean, run the tests, then write the markup. Static text goes out
 * through _writeText, which sends UTF-8 bytes prepared at class load. It falls back to printing
 * the text when the response encoding is no longer UTF-8 or when encoding failed, a state shared
 * through the encodedBytesOk flag. _isStale and _staticIsStale tell the container whether the two
 * page resources they check have changed. Any Throwable raised while serving goes to the page
 * context's exception handler.
 */
package com.taldador.coresv._testengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletConfig;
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

/**
 * Runs as the servlet for the page: JspBase supplies the servlet plumbing, and StaleIndicator lets
 * the container ask whether the page must be reloaded.
 */
public final class __RunTests
  extends JspBase
  implements StaleIndicator
{
  /**
   * Encodes a text block as UTF-8 once, at class load. Every Java platform must support UTF-8, so
   * the catch only satisfies the checked exception. If it did run, that block's bytes would be
   * null, and clearing encodedBytesOk makes _writeText print the text instead for every block.
   */
  private static final byte[] _getBytes(String str)
  {
    byte[] bytes = null;
    try {
      bytes = str.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      encodedBytesOk = false;
    }
    
    return bytes;
  }
  
  // Writes the pre-encoded bytes when the response still uses the original encoding
  private static void _writeText(ServletResponse response, JspWriter writer, String text, byte[] bytes)
    throws IOException
  {
    // Either condition sends text through the character writer. A cleared flag means some byte
    // array may be null, and a changed encoding means the UTF-8 bytes would not match what the
    // response declares. For example, if the response encoding were ISO-8859-1, the writer encodes
    // the printed text itself. The byte path casts the writer to ByteWriter, so it relies on the
    // container's writer type.
    if ((!encodedBytesOk) || (_hasEncodingChanged(response)))
      writer.print(text);
    else
      ((ByteWriter)writer).write(bytes, text);
  }
  
  /**
   * Compares the current encoding with the literal UTF-8 exactly. A differently cased name such as
   * utf-8, or a null encoding, therefore counts as changed and selects the text path.
   */
  private static boolean _hasEncodingChanged(ServletResponse response)
  {
    return !"UTF-8".equals(response.getCharacterEncoding());
  }
  
  /**
   * Static initializers run in textual order, so this flag is set to true before the byte arrays
   * below are built. If it were declared after them, its initializer would overwrite a false left
   * by a failed encoding.
   */
  private static boolean encodedBytesOk = true;
  private static final String originalEncoding = "UTF-8";
  /**
   * Each textBlockN string and its textBlockNBytes twin hold the same static markup, so _writeText
   * can be handed either form of a block.
   */
  private static final String textBlock0 = "\r\n";
  private static final byte[] textBlock0Bytes = _getBytes("\r\n");
  private static final String textBlock1 = "\r\n";
  private static final byte[] textBlock1Bytes = _getBytes("\r\n");
  private static final String textBlock2 = "\r\n";
  private static final byte[] textBlock2Bytes = _getBytes("\r\n");
  private static final String textBlock3 = "\r\n";
  private static final byte[] textBlock3Bytes = _getBytes("\r\n");
  private static final String textBlock4 = "\r\n";
  private static final byte[] textBlock4Bytes = _getBytes("\r\n");
  private static final String textBlock5 = "\r\n";
  private static final byte[] textBlock5Bytes = _getBytes("\r\n");
  private static final String textBlock6 = "\r\n";
  private static final byte[] textBlock6Bytes = _getBytes("\r\n");
  private static final String textBlock7 = "\r\n";
  private static final byte[] textBlock7Bytes = _getBytes("\r\n");
  private static final String textBlock8 = "\r\n";
  private static final byte[] textBlock8Bytes = _getBytes("\r\n");
  private static final String textBlock9 = "\r\n";
  private static final byte[] textBlock9Bytes = _getBytes("\r\n");
  private static final String textBlock10 = "\r\n";
  private static final byte[] textBlock10Bytes = _getBytes("\r\n");
  private static final String textBlock11 = "\r\n\r\n";
  private static final byte[] textBlock11Bytes = _getBytes("\r\n\r\n");
  /**
   * Holds the page head, the opening of the border table and the start of the headline cell; the
   * test type is printed right after this block.
   */
  private static final String textBlock12 = "\r\n\r\n<HTML>\r\n<HEAD>\r\n<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n<title>\r\nList Tests\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] textBlock12Bytes = _getBytes("\r\n\r\n<HTML>\r\n<HEAD>\r\n<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n<title>\r\nList Tests\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
  /**
   * Holds the rest of the headline, the fixed success message with its link to the results XML,
   * and the closing border markup and end of the document.
   */
  private static final String textBlock13 = "&nbsp;Test Management</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n\r\n<!--Begin Table for Test Listing-->\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">Test suite ran successfully.&nbsp;\r\n                  <a href=\"/ccore/descriptors/testengine/result_test.xml\">Results </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\r\n<!--End Table for Test Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] textBlock13Bytes = _getBytes("&nbsp;Test Management</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n\r\n<!--Begin Table for Test Listing-->\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">Test suite ran successfully.&nbsp;\r\n                  <a href=\"/ccore/descriptors/testengine/result_test.xml\">Results </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\r\n<!--End Table for Test Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
  
  /**
   * Asks the servlet context whether either page resource differs from the recorded values; the
   * cast fails unless the context is the container's StaleChecker. Returning true on the first
   * changed resource lets the container reload the page.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();

    File f = null;
    long lastModWhenBuilt = 0L;
    if (checker.isResourceStale("/testengine/RunTests.jsp", 1181761692044L, "8.1.3.0", "GMT-08:00")) return true;
    if (checker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
  }
  
  /**
   * Runs the same check as _isStale, but with the checker passed in, so no servlet instance is
   * needed.
   */
  public static boolean _staticIsStale(StaleChecker checker)
  {
    File f = null;
    long lastModWhenBuilt = 0L;
    if (checker.isResourceStale("/testengine/RunTests.jsp", 1181761692044L, "8.1.3.0", "GMT-08:00")) return true;
    if (checker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
  }
  
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    config.getServletContext();
    Tag activeTag = null;
    Object page = this;
    int bufferSize = 8192;
    // Builds the page context with no error page, a session, an 8192-character buffer and
    // autoflush. All output goes through its writer, so markup is held until the buffer fills or
    // the page finishes.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, bufferSize, true);
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    JspWriter originalOut = out;
    // Creates a session if the request has none, since both beans and the token live in session
    // attributes.
    HttpSession session = request.getSession(true);
    try {
      response.setContentType("text/html; charset=UTF-8");
      _writeText(response, out, "\r\n", textBlock0Bytes);
      _writeText(response, out, "\r\n", textBlock1Bytes);
      _writeText(response, out, "\r\n", textBlock2Bytes);
      _writeText(response, out, "\r\n", textBlock3Bytes);
      _writeText(response, out, "\r\n", textBlock4Bytes);
      _writeText(response, out, "\r\n", textBlock5Bytes);
      SessionUser sessionUser = null;
      // Double-checked lookup: the first read skips the lock once the user exists. The second read
      // inside the lock keeps two concurrent requests on the same session from each storing their
      // own SessionUser.
      sessionUser = (SessionUser)session.getAttribute("sessionUser");
      if (sessionUser == null) {
        synchronized (session) {
          sessionUser = (SessionUser)session.getAttribute("sessionUser");
          if (sessionUser == null) {
            sessionUser = new SessionUser();
            session.setAttribute("sessionUser", sessionUser);
          }
        }
      }
      _writeText(response, out, "\r\n", textBlock6Bytes);
      
      // Session check: with SSO the container user must hold the admin role
      ILogger logger = LogManager.getLogger("com.taldador.JSPErrors");
      String sUser = sessionUser.getUserId();
      // SSO counts as enabled only when the configured value reads true, in any letter case.
      boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
      String authToken = (String)session.getAttribute("token");
      // The timeout is parsed as whole minutes before any branch runs. A non-numeric value
      // therefore throws NumberFormatException on every request, and the catch block hands it to
      // the exception handler.
      int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
      
      // Under SSO, a request without an authenticated principal, or outside the owsm_admin role,
      // stops here before the tests run.
      if (useSSO && ((request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin"))))
      {
        logger.log(Level.INFO, "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
      }
      
      // A non-empty session user keeps its session. Without SSO nothing more is checked for it,
      // even when no token is stored.
      if ((sUser != null) && (!sUser.equals("")))
      {
        if (useSSO)
        {
          // A token is created only when the session lacks one. setMaxInactiveInterval takes
          // seconds, so a configured timeout of 30 minutes gives 1800.
          if (authToken == null)
          {
            authToken = LoginBean.createSSOSession();
            if (authToken == null)
            {
              logger.log(Level.INFO, "error creating sso session");
              throw new ServletException("Error creating SSO session");
            }
            
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60 * timeoutMin);
          }
          
          // When the container's remote user differs from the stored user id, the SessionUser is
          // cleared and rebound to the remote user. It gets an access session for the stored or
          // newly made token, so later steps see the SSO identity.
          if (!sUser.equals(request.getRemoteUser())) {
            logger.log(Level.INFO, "sso user different from session user, auth token available");
            sessionUser.reset();
            
            AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
          }
        }
      }
      else if (useSSO)
      {
        // With no user yet under SSO, a fresh token is always made here, replacing any stored one.
        // The session user is then reset and filled from the remote user.
        authToken = LoginBean.createSSOSession();
        if (authToken == null)
        {
          logger.log(Level.INFO, "Error in SSO creation");
          throw new ServletException("Error creating SSO session");
        }
        
        logger.log(Level.INFO, "New user session");
        
        session.setAttribute("token", authToken);
        session.setMaxInactiveInterval(60 * timeoutMin);
        
        sessionUser.reset();
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(accessSession);
      }
      else if (authToken == null)
      {
        throw new SessionTimeoutException();
      }
      _writeText(response, out, "\r\n", textBlock7Bytes);
      _writeText(response, out, "\r\n", textBlock8Bytes);
      TestEngineBean opTestEngineBean = null;
      // Fetched with the same double-checked pattern as the SessionUser, so one TestEngineBean is
      // kept per session and its state carries across requests.
      opTestEngineBean = (TestEngineBean)session.getAttribute("opTestEngineBean");
      if (opTestEngineBean == null) {
        synchronized (session) {
          opTestEngineBean = (TestEngineBean)session.getAttribute("opTestEngineBean");
          if (opTestEngineBean == null) {
            opTestEngineBean = new TestEngineBean();
            session.setAttribute("opTestEngineBean", opTestEngineBean);
          }
        }
      }
      _writeText(response, out, "\r\n", textBlock9Bytes);
      _writeText(response, out, "\r\n", textBlock10Bytes);
      _writeText(response, out, "\r\n\r\n", textBlock11Bytes);
      
      // The tests run to completion before any page body is written. If runEnabledTests throws,
      // the catch block takes over and the success message is never written. A normal return
      // always yields the fixed success text, whatever the tests found.
      opTestEngineBean.runEnabledTests(sessionUser.getUserId());
      _writeText(response, out, "\r\n\r\n<HTML>\r\n<HEAD>\r\n<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n<title>\r\nList Tests\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">", textBlock12Bytes);
      
      // The test type is read from the bean after the run and placed between the two static
      // blocks.
      out.print(String.valueOf(opTestEngineBean.getTestTypeAsString()));
      _writeText(response, out, "&nbsp;Test Management</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n\r\n<!--Begin Table for Test Listing-->\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">Test suite ran successfully.&nbsp;\r\n                  <a href=\"/ccore/descriptors/testengine/result_test.xml\">Results </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\r\n<!--End Table for Test Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n", textBlock13Bytes);
    }
    catch (Throwable t)
    {
      // Pops body writers from the page context until the current writer is the page's own writer
      // or null. This way the exception handler writes to the response rather than into a nested
      // body.
      for (;;) {
        if ((out == null) || (out == originalOut)) break;
        out = pageContext.popBody();
      }
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
