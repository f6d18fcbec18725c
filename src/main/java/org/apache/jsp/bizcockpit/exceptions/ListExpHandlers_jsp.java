/*
 * Renders an HTML page that lists alert rules from a session-scoped ExceptionHandlerBean, with
 * view, edit and delete links for each rule. Each request first resolves locale-specific
 * stylesheet and message-catalog paths. It then makes sure a SessionUser exists in the session and
 * checks authentication, either through single sign-on (creating a token and access session when
 * needed) or by requiring an existing session token. A POST with ruleAction=delete removes the
 * named rule before the list is read, so the rendered list already omits it. Any throwable other
 * than SkipPageException discards buffered output and goes to the page context's exception
 * handler.
 */
package org.apache.jsp.bizcockpit.exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Date;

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
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public final class ListExpHandlers_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Replaces the five HTML-significant characters with entities and copies every other character
   * unchanged; null gives an empty string. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
   * Rule names pass through this before they go into element text and href attributes.
   */
  private static String escapeHtml(String s)
  {
    if (s == null) return "";
    StringBuffer sb = new StringBuffer(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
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
   * Formats sDate as date and time for the Localizer's locale, passing iDateFormatType as the
   * style argument.
   */
  String format_DateTime(Date sDate, int iDateFormatType, Localizer I18NM)
  {
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(iDateFormatType, I18NM.getLocale() );
    String sDateFormat = dateFormat.format( sDate );
    return sDateFormat;
  }
 public String format(String msgKey, Object[] arguments)
  {
    // MessageFormat treats a single quote as the start of quoted literal text, so "Can't open {0}"
    // would lose the quote and leave {0} unsubstituted. Quotes are therefore swapped for &apos;
    // before formatting and restored afterwards. Any &apos; already present in the key or in the
    // arguments also comes back as a quote.
    msgKey = msgKey.replaceAll("'","&apos;"); // Replace single quotes with corresponding html entity in message
    String retMsg = MessageFormat.format(msgKey,arguments);
    retMsg =  retMsg.replaceAll("&apos;", "'"); // Replace html entity with single quotes in formated messages
    return retMsg;
  }
  /**
   * Returns the first locale-specific copy the servlet context can find, built by inserting a
   * locale directory before the file name: full locale string, then language_country, then
   * language alone; otherwise the original path. For example, /styles/ccore_am.css with locale
   * fr_CA tries /styles/fr_CA/ccore_am.css, the same path again, and then /styles/fr/ccore_am.css.
   * Any exception, such as a path with no parent directory, returns starURL unchanged.
   */
  String rewriteURL(String starURL, HttpServletRequest status, ServletContext application)
  {
    try{
	
	String startLocale = status.getLocale().toString();
	
	File imgFile = new File(starURL);
	String starFileName = imgFile.getName();
	String starPath = imgFile.getParentFile().getPath();
	
	String imageURL = new String (starPath+"/"+startLocale+"/"+starFileName);
	// File.getPath uses the platform separator, so on Windows the parent comes back with
	// backslashes; getResource needs forward-slash paths.
	imageURL = imageURL.replace('\\', '/');
	java.net.URL resource = application.getResource(imageURL);
	if( resource != null)
	    return imageURL;

	// Differs from the first candidate only when the locale carries more than language and
	// country, because toString then appends extra parts.
	imageURL= new String (starPath+"/"+status.getLocale().getLanguage()+"_"+status.getLocale().getCountry()+"/"+starFileName);
	imageURL = imageURL.replace('\\', '/');
	resource = application.getResource(imageURL);
	if( resource != null)
	    return imageURL;

	imageURL= new String (starPath+"/"+status.getLocale().getLanguage()+"/"+starFileName);
	imageURL = imageURL.replace('\\', '/');
	resource = application.getResource(imageURL);
	if(resource == null)
	{
	    return starURL;
	}
	return imageURL;
    }
    catch(Exception e){
	return starURL;
    }
  }

    /**
     * Uses the same three-step fallback as rewriteURL, but adds the locale as a suffix before the
     * extension. For example, /js/messageCatalog.js with de_DE tries messageCatalog_de_DE.js, then
     * the same name again, and then messageCatalog_de.js.
     */
    String getMsgCatalogURL(String starURL, HttpServletRequest status, ServletContext application)
  {
    try{
	
	String startLocale = status.getLocale().toString();
	
	File imgFile = new File(starURL);
	String starFileName = imgFile.getName();
	String starPath = imgFile.getParentFile().getPath();
	// A file name without a dot makes lastIndexOf return -1, so substring throws and the catch
	// returns the original path.
	String pre = starFileName.substring(0,starFileName.lastIndexOf('.'));
	String post = starFileName.substring(starFileName.lastIndexOf('.')+1,starFileName.length());
	String imageURL = new String (starPath+"/"+pre+"_"+startLocale+"."+post);
	imageURL = imageURL.replace('\\', '/');
	java.net.URL resource = application.getResource(imageURL);
	if( resource != null)
	    return imageURL;
	imageURL= new String (starPath+"/"+pre+"_"+status.getLocale().getLanguage()+"_"+status.getLocale().getCountry()+"."+post);
	imageURL = imageURL.replace('\\', '/');
	resource = application.getResource(imageURL);
	if( resource != null)
	    return imageURL;
	imageURL= new String (starPath+"/"+pre+"_"+status.getLocale().getLanguage()+"."+post);
	imageURL = imageURL.replace('\\', '/');
	resource = application.getResource(imageURL);
	if(resource == null)
	{
	    return starURL;
	}
	return imageURL;
    }
    catch(Exception e){
	return starURL;
    }
  }
     final String createGlobalizedMessage(String simpleMsg, Localizer I18NM)
  {
    // Uses MSG_ as the default key prefix.
    return createGlobalizedMessage(simpleMsg,"MSG_",I18NM);
  }
  final String createGlobalizedMessage(String simpleMsg, String msgPrefix, Localizer I18NM)
  {
    try{
	// The key is the prefix plus the text with spaces turned into underscores and upper-cased. For
	// example, "Alert rules" with MSG_ becomes MSG_ALERT_RULES. Any exception from the lookup
	// returns the input text.
	String globalizedNum = new StringBuffer().append(msgPrefix).append(simpleMsg.replace(' ','_').toUpperCase()).toString();
	return I18NM.getMessage(globalizedNum);
    }
    catch(Exception e){return simpleMsg;}
  }

  final String [] splitStepName(String simpleStepName)
  {
    // An empty name makes charAt(-1) throw below; getGlobalizedStepName catches that and returns
    // the input.
    int j = simpleStepName.length()-1;
    // required format of name is <text><digits>, where j is the index of last character in simpleStepName
    // if last character is not digit then the format is not correct and return null
    // also, if entire simpleStepName is made of digit, then function should return null

    if( !Character.isDigit( simpleStepName.charAt(j) ) )
    {
	return null;
    }

    // Walks left past the trailing digits. For "Step12" this stops at j=3, giving {"Step","12"}.
    // For "Step" the earlier check already returned null, and for "12" j reaches -1.
    while( j>=0 && Character.isDigit( simpleStepName.charAt(j) ))
    {
	j--;
    }

    if( j < 0 )
    {
	return null;
    }

    String [] stepNameDigits = new String[2];
    stepNameDigits[0] = simpleStepName.substring(0,j+1);
    stepNameDigits[1] = simpleStepName.substring(j+1);
    return stepNameDigits;
  }

  /**
   * Translates only the text part, under the MSG_STEP_NAME_ prefix, and re-appends the digits
   * unchanged. For example, "Approve3" becomes the message for MSG_STEP_NAME_APPROVE followed by
   * 3. A name that does not split is translated whole, and any exception returns the original
   * name.
   */
  final String getGlobalizedStepName(String simpleStepName, Localizer I18NM)
  {
      try
      {
          String[] stepNameSplit = splitStepName(simpleStepName);
          if(stepNameSplit != null) {
	      return new StringBuffer().append(createGlobalizedMessage(stepNameSplit[0],"MSG_STEP_NAME_",I18NM)).append(stepNameSplit[1]).toString();

          }
          else {
              return createGlobalizedMessage(simpleStepName,"MSG_STEP_NAME_",I18NM);
          }
      }
      catch(Exception e)
      {
	  return simpleStepName;
      }
  }


  /**
   * Holds the included fragments this page depends on; Jasper reads them through getDependants to
   * decide whether the page must be recompiled when an include changes.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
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
      // The content type is set before the page context creates its writer, so the writer encodes
      // in UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The request joins a session, uses an 8192-byte output buffer and flushes automatically.
      // The buffer is what lets the error path clear output that has not yet been sent.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jane Doe for i18n changes 6/6/2005-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

  // This per-request Localizer supplies every MSG_, LABELS_ and BTN_ lookup further down the page.
  oracle.i18n.servlet.Localizer I18NM  = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);



      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The helper returns a path relative to the web application root, so the context path is
      // prefixed to make a usable href.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

  //setting UTF-8 encoding
  request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");

/*
//Get http session and sessionuser
*/


    SessionUser userBean = null ;

    // Locking on the session keeps concurrent requests from the same browser from each creating a
    // SessionUser and overwriting one another.
    synchronized (session) {
      userBean = (SessionUser) _jspx_page_context.getAttribute("sessionUser",PageContext.SESSION_SCOPE);
      if (userBean == null){
        userBean = new SessionUser();
        _jspx_page_context.setAttribute("sessionUser", userBean, PageContext.SESSION_SCOPE);
      }
    }

      out.write('\r');
      out.write('\n');

/*
//Get logger instance for logging
	*/

ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

/*
//Get authenticated status of  session
*/

String sUser = userBean.getUserId();
String auth_token = null;
boolean sso_enabled = false;
// The default of 15 is always replaced from server config below.
int timeout = 15;
//checking if jsso is enabled
sso_enabled = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
// Outside SSO, the presence of this session token is what lets a request with no user id continue.
auth_token= (String)session.getAttribute("token");

// The configured value is in minutes, so it is multiplied by 60 for setMaxInactiveInterval, which
// takes seconds. A non-numeric value throws NumberFormatException, which the outer catch handles
// as a page exception.
timeout = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

/*
//check if user is in owsm_admin role if sso enabled
*/
if (sso_enabled && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
	// With SSO enabled, a request without a principal in the required role stops here, before any
	// session state is touched.
	iLOGGER.log(Level.INFO, "User not in role");
	throw new ServletException("No user is logged. Bad JSSO Configuration");
}
else {
	if ((sUser == null) || (sUser.equals("")))
	{
		if(sso_enabled)
		{
			// SSO is on but the session has no user: create a token, store it with the session
			// timeout, and rebuild the bean for the container's remote user with an access session
			// bound to that token.
			auth_token = LoginBean.createSSOSession();
			if (auth_token == null) {
				iLOGGER.log(Level.INFO ,"Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			else {
				iLOGGER.log(Level.INFO ,"New user session");
				session.setAttribute("token",auth_token);
				session.setMaxInactiveInterval(timeout*60);
				userBean.reset();
				AccessSession aSession = AccessSessionFactory.getInstance().getSession(auth_token);
				userBean.setUserId(request.getRemoteUser());
				userBean.setAccessSession(aSession);
			} 
		} //sso check end
		else
		{
			// SSO is off and there is no user id: a missing token means the session has expired. A
			// token without a user id lets the page continue.
			if (auth_token == null)
			{
				throw new SessionTimeoutException();
			}
		}			
	} //user login check end
	else { //login user, sso enabled
		if (sso_enabled) {
			// The user is already known but has no token yet, so one is created and stored the
			// same way as in the no-user branch.
			if(auth_token == null) {
				auth_token = LoginBean.createSSOSession();
				if (auth_token == null) {
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				else {
					session.setAttribute("token",auth_token);
					session.setMaxInactiveInterval(timeout*60);
				}
			}
			// sUser cannot be null in this branch. If the SSO identity changed, the bean is reset
			// and rebuilt for the new remote user, using the token that is now present.
			if(!sUser.equals(request.getRemoteUser())) {
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				userBean.reset();
				AccessSession aSession = AccessSessionFactory.getInstance().getSession(auth_token);
				userBean.setUserId(request.getRemoteUser());
				userBean.setAccessSession(aSession);
			}
		}
	}
}

      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

// The same session-held bean serves both the delete below and the listing, so a deletion shows up
// in this response.
ExceptionHandlerBean topEh = ExceptionHandlerBean.getSessionInstance(session);
String formAction = request.getParameter("ruleAction");
	//if page is doing delete, as the confirmation page posts it
	if(formAction != null && formAction.equals("delete") && request.getMethod().equals("POST"))
	{
		String ruleToDelete = request.getParameter("rule");
		// deleteRules takes an array, so the single rule name is wrapped in a one-element array.
		String[] ruleArray = new String[1];
		ruleArray[0] = ruleToDelete;
		topEh.deleteRules(ruleArray);
	}

      out.write("\r\n\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_ALERT_RULES"));
      out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_ALERT_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AlertRules','Help','scrollbars=yes,width=400,height=500')\">\r\n                     ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\"> ");
      out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
      out.write("</DIV>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<form name=\"formX\" method=\"post\" action=\"ExpHandlerMain.jsp\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_LIST_OF_ALERT_RULES"));
      out.write("</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" width=\"120\">\r\n                  <input type=\"submit\" name=\"Submit\" value=\"");
      out.print(I18NM.getMessage("BTN_ADD_NEW_ALERT_RULE"));
      out.write("\" class=\"input_button\">\r\n                </td>\r\n              </tr>\r\n</form>\r\n            </table>\r\n<!--Begin Table for Rule Listing-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n           <form name=\"form1\" method=\"post\" action=\"ListExpHandlers.jsp\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_RULE_NAME"));
      out.write("</td>\r\n                  <td class=\"column_header\" width=\"80\">");
      out.print(I18NM.getMessage("LABELS_VIEW_DETAILS"));
      out.write("</td>\r\n                  <td class=\"column_header\" width=\"80\">");
      out.print(I18NM.getMessage("LABELS_EDIT"));
      out.write("</td>\r\n                  <td class=\"column_header\" width=\"80\">");
      out.print(I18NM.getMessage("MSG_DELETE"));
      out.write("</td>\r\n                </tr>\r\n                ");

                        // Names are read after any delete above has run.
                        String [] ruleArray = topEh.getExistingRuleNames();
                        for(int i = 0; i < ruleArray.length; i++)
			{
                            // rule names starting with '_' are not listed
                            if(ruleArray[i].charAt(0) == '_') continue;
                            
      out.write("\r\n                <tr  bgcolor=\"#FFFFFF\" align=\"center\">\r\n                  <td class=\"text_small_black\">");
      // The name is HTML-escaped because it goes into element text as is.
      out.print( escapeHtml(ruleArray[i]));
      out.write("</td>\r\n                  <td class=\"text_small_black\"><a href=\"ShowRule.jsp?rule=");
      // The name is URL-encoded so it arrives as one query value; for example, "A&B" becomes
      // A%26B. URLEncoder output holds none of the characters escapeHtml replaces, so the escape
      // leaves it unchanged.
      out.print( escapeHtml(URLEncoder.encode(ruleArray[i], "UTF-8")));
      out.write("\"><img src=\"../../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" alt=\"");
      out.print(I18NM.getMessage("MSG_VIEW_HANDLER_DETAILS"));
      out.write("\" border=\"0\"></a></td>\r\n                  <td class=\"text_small_black\"><a href=\"ExpHandlerMain.jsp?ruleToEdit=");
      out.print( escapeHtml(URLEncoder.encode(ruleArray[i], "UTF-8")));
      out.write("\"><img src=\"../../images/img_btn_pencil.gif\" width=\"14\" height=\"14\" alt=\"");
      out.print(I18NM.getMessage("MSG_EDIT_HANDLER"));
      // This link goes to the confirmation page with ruleAction=delete; that page posts back here
      // to do the actual delete.
      out.write("\" border=\"0\"></a></td>\r\n                  <td class=\"text_small_black\"><a href=\"ConfirmExpAction.jsp?ruleAction=delete&rule=");
      out.print( escapeHtml(URLEncoder.encode(ruleArray[i], "UTF-8")));
      out.write("\"><img src=\"../../images/img_btn_cross.gif\" width=\"14\" height=\"14\" alt=\"");
      out.print(I18NM.getMessage("MSG_DELETE_HANDLER"));
      out.write("\" border=\"0\"></a></td>\r\n                </tr>\r\n");
                        }

      out.write("\r\n</form>\r\n              </table>\r\n<!--End Table for Rule Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException signals a deliberate stop, such as a forward, so it gets no error
      // handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A buffer size of 0 means output is unbuffered and nothing can be cleared. Otherwise only
        // output that has not been flushed is discarded before the error is handled.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // handlePageException forwards to the configured error page or rethrows the throwable as a
        // servlet exception.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, so the pooled page context is always returned to the
      // factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
