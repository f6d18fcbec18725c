/*
 * Renders an HTML page that lists measurement definitions, after running a session check inline
 * before any content is produced. The check first makes sure a session-scoped SessionUser exists.
 * It then reads the SSO flag from server config and, depending on that flag and on the user id and
 * token held in the session, either rejects the request, creates and stores an SSO token, rebinds
 * the session user to the request's remote user, or throws SessionTimeoutException. Next it
 * fetches the definitions with the session token and stores the array in the session. It writes
 * one table row per definition, whose View, Edit and Delete links carry only the array index. Any
 * Throwable except SkipPageException clears unflushed output and goes to the page context's
 * exception handling.
 */
package org.apache.jsp.opcockpit;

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

import java.io.IOException;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class MeasurementDefs_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Session attribute key for the auth token; it is read before the check and when fetching
   * definitions, and written whenever a new SSO session is created.
   */
  private static final String TOKEN = "token";
  /**
   * Holds the included session-check file, reported to the JSP container as a source dependency of
   * this page.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(1);
    _jspx_dependants.add("/CheckSession.inc");
  }

  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * String.valueOf turns a null argument into the text "null" rather than failing. Only the five
   * characters below are replaced, so "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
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
      response.setContentType("text/html");
      // The arguments mean no error page URL, a session is required, an 8192-byte buffer and
      // autoflush. The buffer is what lets the catch block discard partial output when an
      // exception occurs before it has been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");

    SessionUser sessionUser = null; 

    // Locking the session keeps two concurrent requests in one session from each creating a
    // SessionUser and replacing the other's.
    synchronized(session) {

      sessionUser = (SessionUser)_jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);

      if(sessionUser == null) {
           sessionUser = new com.taldador.webui.uibeans.SessionUser();
           _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
      }

    } 
   
      out.write('\r');
      out.write('\n');

    

    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    boolean useSSO = false;

    // A null or empty id is treated as no user in this session yet.
    String sUser = sessionUser.getUserId(); //authenticated user
    // Only the value "true", in any letter case, turns SSO on.
    useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    String authToken = (String)session.getAttribute(TOKEN);
    // The config value is in minutes and is multiplied by 60 for setMaxInactiveInterval, which
    // takes seconds, so 30 gives 1800. A non-numeric value throws NumberFormatException, which the
    // outer catch handles.
    int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	
	// With SSO on, every request needs a principal in role owsm_admin. This is checked before any
	// session state is touched, so a rejected request changes nothing.
	if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
    {
        iLOGGER.log(Level.INFO, "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
    
    if(sUser == null || sUser.equals("")) {

        // No user in the session, so a user is bound from the SSO login, or the request fails.
        if(useSSO) {
            //we use SSO to login admin

            String ssoToken = LoginBean.createSSOSession();
            if(ssoToken != null) {
                iLOGGER.log(Level.INFO, "New user session");
                session.setAttribute(TOKEN, ssoToken);
                session.setMaxInactiveInterval(60 * timeoutMin);
                // reset is called before the new user id and access session are set on the same
                // SessionUser object.
                sessionUser.reset();
       
                AccessSession accessSession = AccessSessionFactory.getInstance().getSession(ssoToken);
          
                // The user id comes from the container's authenticated remote user, not from any
                // request parameter.
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(accessSession);
           }
            else {
                iLOGGER.log(Level.INFO, "Error in SSO creation");
                throw new ServletException("Error creating SSO session");
           }
        }
        else {
            // Without SSO, a missing user fails only when there is also no token. A session
            // holding a token but no user goes on to render the page.
            if(authToken == null) {
                throw new SessionTimeoutException(); 
            }
        }
    }
    else {
        // A user is already present. Without SSO nothing more is checked here.
        if(useSSO) {
            // The token may be missing while a user is set, so a new SSO session is created and
            // stored before the user comparison below uses it.
            if(authToken == null) {
                authToken= LoginBean.createSSOSession();
                if(authToken== null)  {
                   iLOGGER.log(Level.INFO, "error creating sso session");
                   throw new ServletException("Error creating SSO session");
                }
                   
                session.setAttribute(TOKEN, authToken);
                session.setMaxInactiveInterval(60 * timeoutMin);
            } 
            // If the SSO login now differs from the stored user, the session user is rebound to
            // the remote user with an access session built from the current token.
            if(!sUser.equals(request.getRemoteUser())) {
                iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");

                sessionUser.reset();
                AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(accessSession);
            }
        }
    }
    

      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
      out.write("\r\n\r\n<HTML>\r\n<HEAD>\r\n<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n<title>\r\nList Measurement Definitions\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">Measurement Definitions</td>\r\n");
      out.write("                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/OMHelp.jsp?cid=MeasurementDefs','Help','scrollbars=yes,width=400,height=500')\">\r\n                    <img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_btn_help.gif\" width=\"64\" height=\"25\" border=\"0\"/>\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n            <form action=\"MeasurementDefCRUD.jsp?action=Add\" method=\"POST\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">List of Measurement Definitions:</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" width=\"120\">\r\n                  <input type=\"submit\" name=\"Submit\" value=\"Add New Meaurement Definition\" class=\"input_button\">\r\n                </td>\r\n              </tr>\r\n            </form>\r\n            </table>\r\n<!--Begin Table for Rule Listing-->\r\n              <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">Name</td>\r\n");
      out.write("                  <td class=\"column_header\">Description</td>\r\n                  <td class=\"column_header\" width=\"40\">Enabled</td>\r\n                  <td class=\"column_header\" width=\"40\">Details</td>\r\n                  <td class=\"column_header\" width=\"40\">Edit</td>\r\n                  <td class=\"column_header\" width=\"40\">Delete</td>\r\n                </tr>\r\n    ");

// The token is read again from the session, not from the local authToken variable. In the SSO
// paths it was stored there above, so both hold the same value.
MeasurementDef[] defs = CoremanClient.getInstance().getCoremanAdaptor().getMeasurementDefinitions((String)session.getAttribute(TOKEN));
// The array is kept in the session so that the index carried by each row's links refers to a
// position in this same array.
session.setAttribute("coreman.measurementDefs", defs);
// An empty array still produces the header row and the Add button, with no data rows.
for (int i = 0; i < defs.length; i++)
  {
    MeasurementDef current_def = defs[i];
    

      out.write("\r\n      <tr>\r\n        <td class=\"text_small_black\" align=\"center\">");
      // Id and description are escaped before they are written into the cell text.
      out.print( escapeHtml(current_def.getId()) );
      out.write("</td>\r\n        <td class=\"text_small_black\" align=\"center\">");
      out.print( escapeHtml(current_def.getDescription()) );
      out.write("</td>\r\n        <td class=\"text_small_black\" align=\"center\">");
      out.print( current_def.getEnabled() );
      out.write("</td>\r\n        <td class=\"text_small_black\" align=\"center\"><a href=\"MeasurementDefCRUD.jsp?action=View&index=");
      // The loop index becomes the link parameter, so the third row links with index=2.
      out.print( i );
      out.write("\"><img src=\"../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" alt=\"View details of rule\" border=\"0\"></a></td>\r\n        <td class=\"text_small_black\" align=\"center\"><a href=\"MeasurementDefCRUD.jsp?action=Edit&index=");
      out.print( i );
      out.write("\"><img src=\"../images/img_btn_pencil.gif\" width=\"14\" height=\"14\" alt=\"Edit rule\" border=\"0\"></a></td>\r\n        <td class=\"text_small_black\" align=\"center\"><a href=\"MeasurementDefCRUD.jsp?action=Delete&index=");
      out.print( i );
      out.write("\"><img src=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\" alt=\"Delete rule\" border=\"0\"></a></td>\r\n      </tr>\r\n    ");

    }

    

      out.write("\r\n              </table>\r\n<!--End Table for Rule Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch( Throwable t ) {
      // A SkipPageException means the page chose to stop early, so it is swallowed without further
      // handling.
      if( !(t instanceof SkipPageException) ) {
        out = _jspx_out;
        // Unflushed output is discarded so the error handling does not follow a half-written
        // table. Output already flushed cannot be taken back.
        if( out != null && out.getBufferSize() != 0 )
          out.clearBuffer();
        if( _jspx_page_context != null )
          _jspx_page_context.handlePageException( t );
      }
    } finally {
      // Runs on success and on failure, returning the page context to the factory. The factory
      // null check covers a failure inside getDefaultFactory.
      if( _jspxFactory != null ) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
