/*
 * Serves the rule-save page. _jspService first writes links to the localized stylesheet and
 * scripts. It then makes sure the session holds a SessionUser, checks that the user is logged in
 * (through SSO or an existing session token), and saves and clears the rule kept in the session's
 * RuleBean. A missing rule redirects to the rule main page, and a failed save redirects to an
 * error page with localized text. Otherwise it renders a confirmation that names the rule and
 * links to it. The helper methods pick locale-specific resource URLs, look up messages by derived
 * keys and escape text for HTML.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public final class ruleSave_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


  String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
	// The pattern comes from the dateStyle passed in and the locale held by the Localizer, not
	// from the request.
	OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
	return dateFormat.format(date);
  }

  public String format(String globalizedMsg, Object[] arguments) {
	// MessageFormat treats a single quote as the start of quoted literal text, so "don't show {0}"
	// would lose its quote and leave {0} unfilled. Turning each quote into an entity first hides
	// it from MessageFormat, and the next steps put it back.
	globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
	String globalizedCompoundMessage =  MessageFormat.format(globalizedMsg , arguments);
	// This also turns any "&apos;" that came in through the arguments into a raw quote. escapeHtml
	// writes "&#39;" instead, so escaped rule names are not changed by this step.
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
	return globalizedCompoundMessage;
  }

  /* Escapes characters with special meaning in HTML text and attribute values */
  private static String escapeHtml(String text) {
	// Null is passed straight through, so callers printing a null name get "null" from the writer
	// rather than an exception here.
	if (text == null)
		return null;
	StringBuffer escaped = new StringBuffer();
	// Each character is copied or swapped for its entity, so "a<b" becomes "a&lt;b". Only these
	// five characters change.
	for (int i = 0; i < text.length(); i++) {
		char c = text.charAt(i);
		switch (c) {
			case '&': escaped.append("&amp;"); break;
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '"': escaped.append("&quot;"); break;
			// Writes the numeric entity rather than "&apos;", so the restore step in format leaves
			// it alone.
			case '\'': escaped.append("&#39;"); break;
			default: escaped.append(c);
		}
	}
	return escaped.toString();
  }

  /* The rewriteURL method can be applied on a URL to dynamically rewrite the URL 
	 to display the resource available for the Locale of the incoming request.

	 eg: rewriteURL("/images/ImageWebEng. (1024x220).jpg", request, application); 
	will return image URL in the following order:
	
	/images/en_UK/ImageWebEng. (1024x220).jpg
	/images/en/ImageWebEng. (1024x220).jpg
	/images/ImageWebEng. (1024x220).jpg [Default]
  */
  String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
	try{
		// The accept-language locale of the request drives the lookup, e.g. en_US for a US English
		// browser.
		Locale locale = request.getLocale();
		File file = new File(url);
		String name=file.getName();
		// A URL with no parent directory makes getParentFile return null, and the exception is
		// caught below so the original URL comes back.
		String path = file.getParentFile().getPath();
		// The backslash replacement keeps the path usable as a servlet resource path where File
		// uses backslashes as separators.
		String fullLocalePath = new String(new StringBuffer().append(path).
		append("/").append(locale.toString()).append("/").append(name).toString()).replace('\\', '/');
		// ServletContext.getResource returns null when the web application has no such resource,
		// so each null moves on to the next, less specific candidate.
		if (ctxt.getResource(fullLocalePath) != null)
			return fullLocalePath;
		// Built from language and country, this equals the full-locale path unless the locale has
		// a variant, so for en_US it checks "/styles/en_US/ccore_am.css" a second time before
		// falling back to "/styles/en/ccore_am.css".
		String languageCountryPath = new String(new StringBuffer().append(path).
			append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name).toString()).replace('\\', '/');
		if (ctxt.getResource(languageCountryPath) != null)
			return languageCountryPath;
		String languagePath = new String(new StringBuffer().append(path).
			append("/").append(locale.getLanguage()).append("/").append(name).toString()).replace('\\', '/');
		if (ctxt.getResource(languagePath) != null)
			return languagePath;
		return url;
	}
	catch(Exception ex){
		return url;
	}
   }

	/* The getMsgCatalogURL method can be applied on a URL to dynamically select 
	   the locale specific Message Catalog.

	   eg: getMsgCatalogURL("/js/messageCatalog.js", request, application); 
	   will return Message Catalog URL in the following order:

   	   /js/messageCatalog_en_UK.js 
   	   /js/messageCatalog_en.js
   	   /js/messageCatalog.js [Default]
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try{
			Locale locale = request.getLocale();
			File file = new File(url);
			String name=file.getName();
			String path = file.getParentFile().getPath();
			// The split is at the last dot, so "messageCatalog.js" gives "messageCatalog" and
			// "js". A name without a dot makes substring throw, and the catch returns the URL
			// unchanged.
			String name_without_extension = name.substring(0, name.lastIndexOf('.'));
			String extension=name.substring(name.lastIndexOf('.')+1, name.length());
			String fullLocalePath = new String(new StringBuffer().append(path).
				append("/").append(name_without_extension).append("_").append(locale.toString()).append(".").append(extension).toString()).replace('\\', '/');
			if (ctxt.getResource(fullLocalePath) != null)
				return fullLocalePath;
			String languageCountryPath = new String(new StringBuffer().append(path).
				append("/").append(name_without_extension).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(extension).toString()).replace('\\', '/');
			if (ctxt.getResource(languageCountryPath) != null)
				return languageCountryPath;
			String languagePath = new String(new StringBuffer().append(path).
				append("/").append(name_without_extension).append("_").append(locale.getLanguage()).append(".").append(extension).toString()).replace('\\', '/');
			if (ctxt.getResource(languagePath) != null)
				return languagePath;
			return url;
		}
		catch(Exception ex){
			return url;
		}
	}
	/* Create a globalized string from the US English message 'message' which is either
	   a hint message or a UI label */
	final String createGlobalizedMessage(String message, Localizer localizer) {
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
		try {
			// The key is the prefix plus the message upper-cased with spaces as underscores, so
			// "Rule saved" becomes "MSG_RULE_SAVED".
			String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
			return localizer.getMessage(key);
		}
		catch(Exception e) {
			// A failed lookup, or a null message, falls back to the text passed in, which may
			// itself be null.
			return message; /* return US English */
		}
	}

	/* All step names are english names followed by digits (eg, <name><number> is a 
	   standard format of generating step names).  
	   This method splits step names into 2 parts - name portion and digit portion
	   eg:
	       basicparse1 would split into basicparse  and 1
	       regexsieve10 would be split as regexsieve and 10
	   When the step is localized, only the name portion is localized
	*/
	final String[] splitStepName (String name) {
		// Scanning starts at the last character. An empty name makes charAt throw, and
		// getGlobalizedStepName catches that and returns the name unchanged.
		int index = name.length()-1;
 
		if (!Character.isDigit(name.charAt(index)))
			return null;

		// For "regexsieve10" the scan stops at index 9, the final 'e', so the split below gives
		// "regexsieve" and "10".
		while (  (Character.isDigit(name.charAt(index))) && (index >= 0) )
			index--;

		String[] split = new String[2];
		split[0] = name.substring(0, index+1);
		split[1] = name.substring(index+1);

		return split;
	}
	final String getGlobalizedStepName(String message, Localizer localizer) {
		try {
			String[] split = splitStepName(message);
			// Only the letter part is looked up under the MSG_STEP_NAME_ prefix. The digits are
			// appended as they are, so "basicparse1" becomes the localized form of "basicparse"
			// followed by "1".
			if (split != null) 
				return new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
			else
				return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);

		}
		catch(Exception e) {
			return message;
		}
	}
  /**
   * Lists the included fragments this page depends on. Through JspSourceDependent, Jasper can
   * check these files when deciding whether the page needs rebuilding.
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
      response.setContentType("text/html; charset=UTF-8");
      // No error page is given, a session is required, output is buffered in 8192 characters and
      // the buffer auto-flushes. Because a session is required, session is not null for the
      // synchronized block below.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Dana Whitlow for i18n changes 6/6/2005-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
      // Every localized label, message and encoded URL on the page comes from this Localizer,
      // which is chosen from the request.
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n");
      out.write("<!-- Include a language specific StyleSheet -->\r\n");
      out.write("<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print((request.getContextPath()+rewriteURL("/styles/ccore_am.css", request, application)));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js", request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath()+"/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n\r\n");
      // This affects only request parameters decoded after this call.
      request.setCharacterEncoding("UTF-8"); 
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");

  SessionUser sessionUser = null;
  // Locking on the session stops two concurrent requests from each creating a SessionUser, so only
  // one is stored and shared.
  synchronized (session) {
    sessionUser = (SessionUser)_jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
    if (sessionUser == null){
      sessionUser = new SessionUser();
      _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
    }
  }
  out.write('\r');
  out.write('\n');
 
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId(); 

	// The SSO switch and the timeout come from server configuration. A timeout value that is not a
	// number makes parseInt throw, and the outer catch hands that to the page-exception handler.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String) session.getAttribute("token");
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With SSO on, every request needs an authenticated principal in the owsm_admin role, whatever
	// the session already holds.
	if (useSSO){
		if (!(request.getUserPrincipal()!=null && request.isUserInRole("owsm_admin"))){
			iLOGGER.log(Level.INFO, "User not in role");
			throw new ServletException ("No user is logged. Bad JSSO Configuration");
		}
	}
   
	if ( sUser != null && !(sUser.equals(""))){
		if (useSSO){ // using jsso
		    // The session already has a user but no token, so a new SSO session is created.
		    // setMaxInactiveInterval takes seconds, so a configured 30 minutes becomes 1800.
		    if ( authToken == null ) {
				authToken =  LoginBean.createSSOSession() ;
				if (authToken == null) {
					iLOGGER.log(Level.INFO , "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
		        session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60* timeoutMin);
			}
			// When the SSO login differs from the cached user, the SessionUser is reset and
			// rebound to the remote user with an AccessSession for the token, so the page acts as
			// the current SSO user.
			if (! sUser.equals(request.getRemoteUser())){
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId (request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}

		} // end useSSO

	}
	else { // sUser is null or empty
		 if (useSSO){ // using jsso
	        // With no cached user under SSO, a fresh token is always created, even if one is
	        // already stored, and the SessionUser is rebuilt from the remote user.
	        authToken =  LoginBean.createSSOSession() ;
			if (authToken == null) // something wrong
			{    
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");  
			}
			iLOGGER.log(Level.INFO, "New user session");
	        session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId (request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);                          
		}
		else { // no sso
			// Without SSO, a missing user is only rejected when no token exists either. A session
			// holding a token but no user id carries on.
			if (authToken == null) {
				// not login yet
				throw new SessionTimeoutException();
			}
		} // else no sso
	} // else sUser is null or empty
 
  out.write("\r\n\r\n");

RuleBean ruleBean = RuleBean.getSessionInstance(session); 
// The local rule keeps the reference read here, so the confirmation below can still show the
// rule's name after clearRule.
Rule rule = ruleBean.getRule();

try {
	// The return stops the page so no confirmation is rendered. Because that branch returns,
	// clearRule runs only after saveRule has completed without an exception.
	if ( rule==null) {
		response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/ruleMain.jsp"));
		return;
	} else
		/* Now that the rule is valid, save it. */
		ruleBean.saveRule();
		ruleBean.clearRule();
} catch (Exception exp) {
	// Any exception from saveRule or clearRule sends the user to the error page, with the header,
	// action, message and status texts passed as query parameters in the user's language.
	response.sendRedirect (I18NM.encodeURL("CustomError.jsp?" + "header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_RULE_COULD_NOT_BE_ADDED_BECAUSE_") + "&message=" + I18NM.getMessage("MSG_INVALID_RULE_PLEASE_GO_BACK_AND_CREATE_RULE_AGAIN") + "&status=" + I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
	return;
}

  out.write("\r\n\r\n<title>\r\n");
  out.print(I18NM.getMessage("MSG_OWSM_CORE_NERVE_RULE_BUILDER"));
  out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\" class=\"text_small_black\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
  out.print(I18NM.getMessage("MSG_RULES"));
  out.write("</td>\r\n              </tr>\r\n            </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <!--Begin Table for message dialog-->\r\n              <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\">");
  out.print(I18NM.getMessage("MSG_OPERATION_SUCCESSFUL"));
  out.write("</td>\r\n                </tr>\r\n              </table>\r\n              <table table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n\r\n                <td class=\"table_header\">");
  out.print(I18NM.getMessage("MSG_CONFIRMATION_MESSAGE"));
  out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\r\n                      <tr>\r\n\r\n                      <td class=\"text_small_black\">");
  // The name is escaped before it goes into format, so a name like O'Brien becomes O&#39;Brien,
  // which format's quote handling leaves as it is. The &quot; entities around it display as
  // quotation marks.
  out.print(format(I18NM.getMessage("MSG_RULE_WAS_CREATED_SUCCESSFULLY"), new Object [] {"&quot;" + escapeHtml(rule.getName()) + "&quot;"}));
  out.write("</td>\r\n                    </tr>\r\n                      <tr>\r\n\r\n                      <td class=\"text_small_black\">");
  // The link's opening and closing tags are passed as {0} and {1}, so each translation decides
  // which of its words become the link text.
  out.print(format(I18NM.getMessage("MSG_CLICK_HERE_TO_VIEW"), new Object [] {"<a href=\"ShowRule.jsp?rule=" + escapeHtml(rule.getName()) + "\">", "</a>"}));
  out.write("\r\n                      </tr>\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <BR>\r\n              <!--End Table for message dialog-->\r\n              <!--Begin Table for OK button-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                  <form action=\"ListRules.jsp\" method=\"POST\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"");
  out.print(I18NM.getMessage("BTN_OK"));
  out.write("\">\r\n                  </form>\r\n                  </td>\r\n\t\t\t\t </tr>\r\n              </table>\r\n              <!--End Table for OK button-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
  } catch (Throwable t) {
    // SkipPageException means the page was stopped on purpose and is not treated as an error.
    // Anything else has its buffered output discarded before the page context handles the
    // exception.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Runs whether the page succeeded, redirected or failed, and returns the page context to the
    // factory that issued it.
    if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
