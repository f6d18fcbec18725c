/*
 * Renders a confirmation page for deleting a document type: a Delete form posts the escaped
 * docAction and docType back to DocTypeList.jsp, and a Cancel form posts to the same page with no
 * fields. _jspService first writes locale-specific stylesheet and message-catalog links, chosen by
 * rewriteURL and getMsgCatalogURL, which probe the servlet context for localized resources. It
 * then loads or creates the session-scoped SessionUser and checks the login: under SSO the request
 * must carry a principal in the owsm_admin role and may get a new auth token and a rebound session
 * user; without SSO a missing user id together with a missing token raises a session-timeout
 * exception. Any throwable other than SkipPageException clears the buffered output and goes to the
 * page context's error handling, and the page context is released in finally.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.uibeans.SessionUser;

import java.io.File;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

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

public final class ConfirmDoctypeAction_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Method for displaying a date according to the currently set locale.
   */
  String format_DateTime (Date dt, int flag, oracle.i18n.servlet.Localizer I18NM)
  {
    // The flag is passed as the formatter's style, and the locale comes from the localizer, so one
    // Date prints differently for each request locale.
    oracle.i18n.text.OraDateFormat dtFormat = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance (flag, I18NM.getLocale ());
    return dtFormat.format (dt);
  }

  public String format(String aArg, Object[] aArgArray) {
        // MessageFormat treats a single quote as the start of a quoted section, so "It's {0}"
        // would print "Its {0}" without substituting; hiding apostrophes as &apos; first keeps
        // them literal.
        aArg = aArg.replaceAll("\'", "&apos;");
        String result = MessageFormat.format (aArg, aArgArray);
       // Turns the hidden apostrophes back: "It's {0}" with {"x"} goes to "It&apos;s {0}", then
       // "It&apos;s x", then "It's x". Arguments escaped by escapeHtml carry &#39; rather than
       // &apos;, so their quotes stay encoded.
       result = result.replaceAll("&apos;", "'");
        return(result);
   }

  // Escapes request values written into the HTML page
  String escapeHtml(String value)
  {
    // A null result reaches out.print, and JspWriter prints a null String as the text "null".
    if (value == null)
      return null;
    // Sized to the input length as a starting capacity. Each escaped character grows the buffer:
    // "a<b" becomes "a&lt;b".
    StringBuffer buf = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&#39;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }

   String rewriteURL(String srcFile, HttpServletRequest aRequest, ServletContext aContext)
    {
     // Any exception in the lookup, such as a bare file name with no parent or a path that
     // getResource rejects as malformed, falls back to the unlocalized srcFile.
     try {
      //get locale from request
      Locale locale = aRequest.getLocale();
      //get filename and path
      File file = new File(srcFile);
      String name = file.getName();
      // On Windows File.getPath uses backslashes, so "/styles" comes back as "\styles"; each
      // candidate URL below turns them back into forward slashes.
      String path = file.getParentFile().getPath();
      //try with full locale
      String newURL = new String(path + "/" + locale.toString() + "/" + name).replace('\\', '/');
      if(aContext.getResource(newURL) != null)
        return newURL;

      //try with country and language
      newURL = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\', '/');
      if(aContext.getResource(newURL) != null)
        return newURL;

      //try with language
      newURL = new String(path + "/" + locale.getLanguage() + "/" + name).replace('\\', '/');
      // Last, the language alone is tried, e.g. "/styles/fr/ccore_am.css"; when no resource exists
      // there the original path is returned.
      if(aContext.getResource(newURL) == null)
        newURL = srcFile;

      //return the right URL
      return newURL;
        }
      catch (Exception e)
      {
        return srcFile;
      }
    }

   String getMsgCatalogURL (String srcFile, HttpServletRequest aRequest, ServletContext aContext)
   {
    // A name without a dot makes lastIndexOf return -1, so substring(0, -1) throws and the catch
    // returns srcFile.
    try {
      //get locale from request
      Locale locale = aRequest.getLocale();
      //get filename and path
      File file = new File(srcFile);
      String name = file.getName();
      String path = file.getParentFile().getPath();
      //parse out the filename without the extension
      String newfileName = name.substring(0, name.lastIndexOf('.'));
      //parse out the filename extension
      String fileExt = name.substring(name.lastIndexOf('.') + 1, name.length());
      //try with full locale
      String newURL = new String(path + "/" + newfileName + "_" + locale.toString() + "." + fileExt).replace('\\','/');
      // The locale is added as a suffix before the extension: "/js/messageCatalog.js" with fr_CA
      // is tried as "/js/messageCatalog_fr_CA.js", then the same without a variant, then
      // "/js/messageCatalog_fr.js".
      if(aContext.getResource(newURL) != null)
        return newURL;
      //try with language and country
      newURL = new String(path + "/" + newfileName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + fileExt).replace('\\','/');
      if(aContext.getResource(newURL) != null)
        return newURL;
      //try with language
      newURL = new String(path + "/" + newfileName + "_" + locale.getLanguage() + "." + fileExt).replace('\\', '/');
      //return the right URL
      if(aContext.getResource(newURL) != null)
        return newURL;
        }
      catch (Exception e)
      {
        return srcFile;
      }
      // Reached when none of the three localized catalogs exists.
      return srcFile;
  }

final String createGlobalizedMessage(String msg, oracle.i18n.servlet.Localizer I18NM)
  {
    return createGlobalizedMessage(msg, "MSG_", I18NM);
  }
  final String createGlobalizedMessage(String msg, String prefix, oracle.i18n.servlet.Localizer I18NM)
  {
    String key = null;

    try {
      // The key is the prefix followed by the upper-cased text with spaces turned into
      // underscores: "Step one" becomes "MSG_STEP_ONE".
      key = prefix + msg.replace (' ', '_').toUpperCase ();
      return I18NM.getMessage (key);
    } catch (Exception e) {
      // A null msg, or any exception from the lookup, yields the untranslated text.
      return msg;
    }
  }

  final String[] splitStepName(String name)
  {
    // An empty name gives pos -1, so charAt throws here; getGlobalizedStepName catches it and
    // returns the name.
    int pos = name.length() - 1;

    // Quick determination to see if we have a name we can apply
    // the replacement rules to
    if( Character.isDigit( name.charAt( pos ) ) == false ) {
        return null;
    }

    // Search backwards through string to determine where the message name
    // ends and the digits start
    // If the name consists only of digits, charAt(-1) throws an exception.
    for( ; Character.isDigit( name.charAt(pos) ) && pos >= 0; pos-- ){ }

    String[] temp = new String[2];
    // Worked case: for "Approve12" pos starts at 8 and the loop stops at 6 on 'e', so the parts
    // are "Approve" and "12".
    temp[0] = name.substring( 0, pos + 1 ); // base name
    temp[1] = name.substring( pos + 1 ); // extension

    return temp;
  }

  final String getGlobalizedStepName(String name, oracle.i18n.servlet.Localizer I18NM)
  {
    try {
      String[] split = splitStepName(name);
      if (split!=null)
      {
        // Only the base is translated and the digits are appended: "Approve12" looks up
        // "MSG_STEP_NAME_APPROVE" and then adds "12".
        return createGlobalizedMessage(split[0], "MSG_STEP_NAME_", I18NM) + split[1];
      }
      return createGlobalizedMessage(name, "MSG_STEP_NAME_", I18NM);
    } catch (Exception e) {
      // Catches the exceptions splitStepName throws for names it cannot split, returning the name
      // unchanged.
      return name;
    }
  }


  private static java.util.Vector _jspx_dependants;

  static {
    // The two included fragments, reported through getDependants so that Jasper can recompile the
    // page when either changes.
    _jspx_dependants = new java.util.Vector<String>(2);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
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
      response.setContentType("text/html; charset=UTF-8");
      // The page gets a session and an 8192-character autoflushing buffer; the buffer is what lets
      // the catch block discard partial output before error handling.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n");
      out.write("<HEAD>\r\n");
      out.write("<!--  modified : Pat Example for i18n changes 6/6/2005-->\r\n");
      out.write("<!-- look out for exceptions not yet finished-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance( request ); 	// Type Localizer - Used for localization 

  String StyleSheetFilePath="/styles/ccore_am.css";

  String MessageCatalogFilePath="/js/messageCatalog.js";

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Resource URLs are prefixed with the context path because the chosen paths are relative to
      // the web application root.
      out.print( new StringBuffer(5).append(request.getContextPath()).append(rewriteURL(StyleSheetFilePath,request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( new StringBuffer(5).append(request.getContextPath()).append(getMsgCatalogURL(MessageCatalogFilePath,request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( new StringBuffer(4).append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

// The servlet spec requires this to run before request parameters are read; docAction and docType
// are read only later in this method.
request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");

  SessionUser sessionUser = null;
  // Locking on the session keeps two concurrent requests of one session from each creating a
  // SessionUser and overwriting the other's.
  synchronized(session)
  {
           sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
          
           if(sessionUser == null) 
            {
                    sessionUser = new SessionUser();
                    _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
            }  
  }  

      out.write('\r');
      out.write('\n');

  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
  String sUser = sessionUser.getUserId();
  // A config value other than "true", in any case, turns SSO off.
  boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  String authToken = (String) session.getAttribute("token");
  // The timeout is configured in minutes; a non-numeric value throws NumberFormatException, which
  // reaches the page's error handling through the outer catch.
  int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
  
  if(useSSO)
  {       	
      // Both conditions are required: an authenticated principal and membership in the owsm_admin
      // role.
      if ( (request.getUserPrincipal() == null) || (request.isUserInRole("owsm_admin") == false)  )
      { 
              iLOGGER.log(Level.INFO, "User not in role");
              throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");
      }

      //check for change of user
      //first check if an authenticated user is accessing the page
      if( (sUser == null ) || (sUser.equals("")) )
      {          
          //not authenticated: create the authentication token
          authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession ();
          // A null token from createSSOSession stops the request instead of binding a session user
          // without access.
          if(authToken == null)
          {
              iLOGGER.log(Level.INFO, "Error in SSO creation");
              throw new javax.servlet.ServletException("Error creating SSO session");
          }else{        
              iLOGGER.log(Level.INFO, "New user session");
              session.setAttribute("token", authToken);
              // setMaxInactiveInterval takes seconds, so a configured 30 minutes becomes 1800.
              session.setMaxInactiveInterval(60*timeoutMin);	            
          }  

          // The session user is reset and then rebound to the container's remote user with an
          // access session opened for the token; the user-change branch below repeats the same
          // three steps.
          sessionUser.reset();
	      AccessSession access = AccessSessionFactory.getInstance().getSession(authToken);	
	      sessionUser.setUserId(request.getRemoteUser());	
	      sessionUser.setAccessSession(access);	
      }else{
      	  //has an authToken been previously created
          if(authToken == null)
          {            
              // A session that already has a user id but no token gets one here, so the rebinding
              // below always has a token to open an access session with.
              authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession ();
              if(authToken == null)
              {
                  iLOGGER.log(Level.INFO, "error creating sso session");
                  throw new javax.servlet.ServletException("Error creating SSO session");
              }else{        
                  session.setAttribute("token", authToken);
                  session.setMaxInactiveInterval(60*timeoutMin);	            
              }
          }                
          //now check if the authenticated user is not the session user
          if(sUser.equals(request.getRemoteUser()) == false)
          {
              //yes: change the session user with the authenticated user
              iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");              
              // Reached when the SSO identity no longer matches the stored id, for example the
              // session holds user A while the request authenticates as user B.
              sessionUser.reset();	
              AccessSession access = AccessSessionFactory.getInstance().getSession(authToken);
              sessionUser.setUserId(request.getRemoteUser());
              sessionUser.setAccessSession(access);	 
          }
	  }                  
  }
  else 
  {       	
      // no SSO: without a session user and without a token the session has expired
      if(((sUser == null) || sUser.equals("")) && authToken == null)
      	   throw new com.taldador.webui.exception.SessionTimeoutException();            
        		
  }
  
  

      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
 
 // Both parameters are used raw and may be null; every place they are written into HTML passes
 // them through escapeHtml.
 String docAction = request.getParameter("docAction");
 String docType = request.getParameter("docType");

      out.write("\r\n\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_DOCUMENT_TYPE_ACTION_CONFIRM"));
      out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_DOCUMENT_TYPES"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n\r\n            <table height=\"50\" cellpadding=\"1\" cellspacing=\"0\" border=\"0\" width=\"725\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  ");
      // The message pattern's {0} receives the escaped docType, and format keeps apostrophes in
      // the translated text intact.
      out.print(format(I18NM.getMessage("MSG_REQUESTED_DELETE_DOCUMENT_TYPE"), new Object[] { escapeHtml(docType) }));
      out.write("\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_CLICK_ON_DELETE_TO_PROCEED"));
      out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <br/>\r\n            <table height=\"30\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n             <tr>\r\n              <td valign=\"bottom\">\r\n               <form method=\"POST\" action=\"DocTypeList.jsp\">\r\n                 <input name=\"docAction\" type=\"hidden\" value=\"");
      // The hidden fields carry both values back to DocTypeList.jsp when Delete is pressed; the
      // Cancel form posts no fields at all.
      out.print(escapeHtml(docAction));
      out.write("\"/>\r\n                 <input name=\"docType\" type=\"hidden\" value=\"");
      out.print(escapeHtml(docType));
      out.write("\"/>\r\n                 <input value=\"");
      out.print(I18NM.getMessage("MSG_DELETE"));
      out.write("\" class=\"input_button\" type=\"submit\" />\r\n               </form>\r\n              </td>\r\n              <td valign=\"bottom\">\r\n               <form method=\"POST\" action=\"DocTypeList.jsp\">\r\n                 <input value=\"");
      out.print(I18NM.getMessage("BTN_CANCEL"));
      out.write("\" class=\"input_button\" type=\"submit\" />\r\n               </form>\r\n              </td>\r\n             </tr>\r\n            </table>\r\n\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException only signals that page processing should stop, so it is neither cleared
      // nor reported.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // clearBuffer drops output not yet sent, so a half-rendered page is not mixed with the
        // error output.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, so the page context obtained from the factory is always
      // handed back.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
