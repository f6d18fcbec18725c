/*
 * Renders an HTML page listing measurement definitions, after making sure the HTTP session has a
 * user and a way to authenticate. The static markup sits in constant blocks that are pre-encoded
 * as Cp1252 bytes and interleaved with dynamic values: the context path, then one table row per
 * definition. The session check either creates or refreshes a single sign-on token when SSO is
 * enabled, or demands an existing user or token otherwise. That token fetches the definitions, and
 * the array is stored in the session so the row links' index parameters match its order. Any
 * Throwable is routed to the page context's exception handling.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.util.CoremanClient;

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
 * Reports staleness of its page resource and included session-check resource, and serves the
 * measurement definition list page.
 */
public final class __MeasurementDefs extends JspBase implements StaleIndicator {
  private static final String TOKEN = "token";
  public boolean _isStale() {
    StaleChecker _check = (StaleChecker) getServletConfig().getServletContext();
    File f = null;
    long lastModWhenBuilt = 0L;
    // The servlet context doubles as the StaleChecker, and a true result from either of the two
    // resources makes the whole page stale.
    if (_check.isResourceStale("/opcockpit/MeasurementDefs.jsp", 1181761691310L, "8.1.3.0", "GMT-08:00")) return true;
    if (_check.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
  }
  /**
   * Same check as _isStale, but with a checker passed in so it can run without an instance.
   */
  public static boolean _staticIsStale(StaleChecker _check) {
    File f = null;
    long lastModWhenBuilt = 0L;
    if (_check.isResourceStale("/opcockpit/MeasurementDefs.jsp", 1181761691310L, "8.1.3.0", "GMT-08:00")) return true;
    if (_check.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
  }
  /**
   * Writes the pre-encoded bytes only while every block converted successfully and the response
   * charset still matches a Cp1252-compatible one. Otherwise it prints the string and lets the
   * writer encode it. For example, a UTF-8 response makes _hasEncodingChanged true, so the block
   * is printed as text.
   */
  private static void _writeText(ServletResponse rsp,JspWriter out, String block, byte[] blockBytes) throws IOException{ if(encodedBytesOk && !_hasEncodingChanged(rsp)) { ((ByteWriter)out).write(blockBytes,block); }  else { out.print(block); }}
  /**
   * Returns false only for ISO-8859-1, Cp1252, ISO8859_1 and ASCII. Any other value returns true,
   * including a null charset, because equals on a literal never matches null.
   */
  private static boolean _hasEncodingChanged(ServletResponse rsp) { String encoding = rsp.getCharacterEncoding();  if("ISO-8859-1".equals(encoding) || "Cp1252".equals(encoding) || "ISO8859_1".equals(encoding) || "ASCII".equals(encoding)) { return false; }  else if("Cp1252".equals(encoding)) { return false; } else { return true; }}
  /**
   * Declared before the byte arrays on purpose, since static initializers run in text order. If it
   * came after them, its initializer would overwrite a false set by a failed _getBytes call.
   */
  private static boolean encodedBytesOk = true;
  private static final String originalEncoding = "Cp1252";
  /**
   * Each block ends where a dynamic value is inserted: block11 and block12 wrap the two context
   * path prints, and block14 through block20 surround the cells of one definition row.
   */
  private static final String block0 = "\r\n", block1 = "\r\n", block2 = "\r\n", block3 = "\r\n", block4 = "\r\n", block5 = "\r\n", block6 = "\r\n", block7 = "\r\n", block8 = "\r\n", block9 = "\r\n", block10 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n", block11 = "\r\n\r\n<HTML>\r\n<HEAD>\r\n<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n<title>\r\nList Measurement Definitions\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">Measurement Definitions</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('", block12 = "/help/OMHelp.jsp?cid=MeasurementDefs','Help','scrollbars=yes,width=400,height=500')\">\r\n                    <img src=\"", block13 = "/images/img_btn_help.gif\" width=\"64\" height=\"25\" border=\"0\"/>\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n            <form action=\"MeasurementDefCRUD.jsp?action=Add\" method=\"POST\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">List of Measurement Definitions:</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" width=\"120\">\r\n                  <input type=\"submit\" name=\"Submit\" value=\"Add New Meaurement Definition\" class=\"input_button\">\r\n                </td>\r\n              </tr>\r\n            </form>\r\n            </table>\r\n<!--Begin Table for Rule Listing-->\r\n              <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">Name</td>\r\n                  <td class=\"column_header\">Description</td>\r\n                  <td class=\"column_header\" width=\"40\">Enabled</td>\r\n                  <td class=\"column_header\" width=\"40\">Details</td>\r\n                  <td class=\"column_header\" width=\"40\">Edit</td>\r\n                  <td class=\"column_header\" width=\"40\">Delete</td>\r\n                </tr>\r\n    ", block14 = "\r\n      <tr>\r\n        <td class=\"text_small_black\" align=\"center\">", block15 = "</td>\r\n        <td class=\"text_small_black\" align=\"center\">", block16 = "</td>\r\n        <td class=\"text_small_black\" align=\"center\">", block17 = "</td>\r\n        <td class=\"text_small_black\" align=\"center\"><a href=\"MeasurementDefCRUD.jsp?action=View&index=", block18 = "\"><img src=\"../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" alt=\"View details of rule\" border=\"0\"></a></td>\r\n        <td class=\"text_small_black\" align=\"center\"><a href=\"MeasurementDefCRUD.jsp?action=Edit&index=", block19 = "\"><img src=\"../images/img_btn_pencil.gif\" width=\"14\" height=\"14\" alt=\"Edit rule\" border=\"0\"></a></td>\r\n        <td class=\"text_small_black\" align=\"center\"><a href=\"MeasurementDefCRUD.jsp?action=Delete&index=", block20 = "\"><img src=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\" alt=\"Delete rule\" border=\"0\"></a></td>\r\n      </tr>\r\n    ", block21 = "\r\n              </table>\r\n<!--End Table for Rule Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  /**
   * Computed once at class load. A null entry only occurs together with encodedBytesOk becoming
   * false, so _writeText never hands a null array to the ByteWriter.
   */
  private static final byte[] block0Bytes = _getBytes(block0), block1Bytes = _getBytes(block1), block2Bytes = _getBytes(block2), block3Bytes = _getBytes(block3), block4Bytes = _getBytes(block4), block5Bytes = _getBytes(block5), block6Bytes = _getBytes(block6), block7Bytes = _getBytes(block7), block8Bytes = _getBytes(block8), block9Bytes = _getBytes(block9), block10Bytes = _getBytes(block10), block11Bytes = _getBytes(block11), block12Bytes = _getBytes(block12), block13Bytes = _getBytes(block13), block14Bytes = _getBytes(block14), block15Bytes = _getBytes(block15), block16Bytes = _getBytes(block16), block17Bytes = _getBytes(block17), block18Bytes = _getBytes(block18), block19Bytes = _getBytes(block19), block20Bytes = _getBytes(block20), block21Bytes = _getBytes(block21);

    /**
     * On an unsupported encoding this clears the shared flag, so every later write falls back to
     * printing strings.
     */
    private static byte[] _getBytes(String s){ try{ return s.getBytes(originalEncoding); } catch(UnsupportedEncodingException u){ encodedBytesOk = false; return null; } }

    // Escapes HTML special characters of text written into the page
    private static String escapeHtml(String s) {
      // Replaces the five HTML-significant characters, so a<b"c becomes a&lt;b&quot;c. Callers
      // pass String.valueOf results, so a null value prints as the text null rather than failing.
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        switch (c) {
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          case '&': sb.append("&amp;"); break;
          case '"': sb.append("&quot;"); break;
          case '\'': sb.append("&#39;"); break;
          default: sb.append(c);
        }
      }
      return sb.toString();
    }

/**
 * Control runs in order through session user setup, the authentication checks, the page header,
 * the definition fetch and the row loop. An exception at any step skips the rest of the page.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException {
    ServletConfig config = getServletConfig();
    config.getServletContext();
    Tag activeTag = null;
    java.lang.Object page = this;
    // The arguments ask for a session-bound page context with an 8192-character buffer and
    // auto-flush, and no error page URL.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
          this, request, response, null,
          true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter originalOut = out;
    // Passing true creates a session when none exists, so the session attribute lookups below
    // always have a session to work on.
    HttpSession session = request.getSession(true);
    try {
      response.setContentType("text/html");
      _writeText(response,out,block0, block0Bytes);
      _writeText(response,out,block1, block1Bytes);
      _writeText(response,out,block2, block2Bytes);
      _writeText(response,out,block3, block3Bytes);
      _writeText(response,out,block4, block4Bytes);
      _writeText(response,out,block5, block5Bytes);
      _writeText(response,out,block6, block6Bytes);
      _writeText(response,out,block7, block7Bytes);
 

  // Checked again inside the session lock, so two concurrent first requests of one session end up
  // sharing a single SessionUser rather than each storing its own.
  SessionUser sessionUser = null;
  sessionUser = (SessionUser)session.getAttribute("sessionUser");
  if (sessionUser == null) {
    synchronized(session) {
      sessionUser = (SessionUser)session.getAttribute("sessionUser");
      if (sessionUser == null){
        sessionUser = new SessionUser();
        session.setAttribute("sessionUser",sessionUser);
      }
    }
  }


      _writeText(response,out,block8, block8Bytes);

  ILogger logger = LogManager.getLogger("com.taldador.JSPErrors");
  /*
   User handling in SSO must be treated different: If SSO per user session is not found or the
   user changes in SSO then recreate the session 
  */

  String sUser = sessionUser.getUserId();
  // The SSO switch and the timeout are read from server configuration on every request, so config
  // changes apply without reloading the page.
  boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  String authToken = (String)session.getAttribute(TOKEN);
  // A non-numeric timeout value throws NumberFormatException here, which the outer catch hands to
  // the page exception handler. With 30 minutes, the inactive interval below becomes 60 * 30 =
  // 1800 seconds.
  int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
  if (useSSO) {
      // In SSO mode the container must already have authenticated the request and placed it in the
      // owsm_admin role; anything else stops the page with a ServletException.
      if ((request.getUserPrincipal() == null) || !request.isUserInRole("owsm_admin")) {
          logger.log(Level.INFO,"User not in role");
          throw new ServletException("No user is logged. Bad JSSO Configuration");
      }
      // No user in the session yet: a new SSO token is created, stored with the session timeout,
      // and the user is rebound to the container's remote user and an access session for that
      // token.
      if ((sUser == null) || sUser.equals("")) {
          authToken = LoginBean.createSSOSession();
          if (authToken == null) {
              logger.log(Level.INFO,"Error in SSO creation");
              throw new ServletException("Error creating SSO session");
          } else {
              logger.log(Level.INFO,"New user session");
              session.setAttribute(TOKEN,authToken);
              session.setMaxInactiveInterval((60 * timeoutMin));
              // Reset comes before the new user id and access session are set. The same order is
              // used in the user-change branch below.
              sessionUser.reset();
              AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
              sessionUser.setUserId(request.getRemoteUser());
              sessionUser.setAccessSession(accessSession);
          }
      } else {
          // The session has a user but lost its token, so a fresh token is created before the user
          // comparison that follows.
          if (authToken == null) {
              authToken = LoginBean.createSSOSession();
              if (authToken == null) {
                  logger.log(Level.INFO,"error creating sso session");
                  throw new ServletException("Error creating SSO session");
              } else {
                  session.setAttribute(TOKEN,authToken);
                  session.setMaxInactiveInterval((60 * timeoutMin));
              }
          }
          // When the container's remote user differs from the one in the session, for example
          // after signing in as someone else, the session user is rebuilt with the current token.
          // A matching user keeps its existing access session.
          if (!sUser.equals(request.getRemoteUser())) {
              logger.log(Level.INFO,"sso user different from session user, auth token available");
              sessionUser.reset();
              AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
              sessionUser.setUserId(request.getRemoteUser());
              sessionUser.setAccessSession(accessSession);
          }
      }
  } else {
      // Without SSO, the page only stops when neither a user id nor a token is present.
      // SessionTimeoutException then goes through the outer catch.
      if ((sUser == null) || sUser.equals("")) {
          if (authToken == null) {
              throw new SessionTimeoutException();
          }
      }
  }

    
 

      _writeText(response,out,block9, block9Bytes);
      _writeText(response,out,block10, block10Bytes);
      _writeText(response,out,block11, block11Bytes);

  // The context path prefixes the help page link and the help button image, so both work under any
  // deployment path.
  out.print(String.valueOf(request.getContextPath()));

      _writeText(response,out,block12, block12Bytes);

  out.print(String.valueOf(request.getContextPath()));

      _writeText(response,out,block13, block13Bytes);


// Uses whichever token the session checks left in authToken, whether freshly created in SSO mode
// or already held by the session.
MeasurementDef[] defs = CoremanClient.getInstance().getCoremanAdaptor().getMeasurementDefinitions(authToken);
// Stored before rendering, so the index in each row's View, Edit and Delete links refers to a
// position in this same array.
session.setAttribute("coreman.measurementDefs", defs);



        
      // An empty array produces only the header row followed by the closing markup in block21.
      for(int i=0; i<defs.length; i++) {
       MeasurementDef currentDef = defs[i];

      
      _writeText(response,out,block14, block14Bytes);


      // The Name column shows the definition's id, escaped like the description.
      out.print(escapeHtml(String.valueOf(currentDef.getId())));

      _writeText(response,out,block15, block15Bytes);


      out.print(escapeHtml(String.valueOf(currentDef.getDescription())));

      _writeText(response,out,block16, block16Bytes);


      out.print(String.valueOf(currentDef.getEnabled()));

      _writeText(response,out,block17, block17Bytes);


      // The same loop index i goes into all three action links. For example, the third definition
      // gets index=2 for View, Edit and Delete.
      out.print(String.valueOf(i));

      _writeText(response,out,block18, block18Bytes);


      out.print(String.valueOf(i));

      _writeText(response,out,block19, block19Bytes);


      out.print(String.valueOf(i));

      _writeText(response,out,block20, block20Bytes);


}

      _writeText(response,out,block21, block21Bytes);
} catch( Throwable t ) {
        // Pops any nested body writers until the page's own writer is current again, so the
        // exception handler writes to the original output.
        while( out != null && out != originalOut ) {
            out = pageContext.popBody();
        }
        ((PageContextImpl)pageContext).handlePageException( t );
    }

  }

}
