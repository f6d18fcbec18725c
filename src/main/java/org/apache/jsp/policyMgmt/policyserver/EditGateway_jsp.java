/*
 * Serves a page for editing one gateway agent. Each request first writes localized stylesheet and
 * script links, then checks the session user, optionally through single sign-on, and then branches
 * on the jspAction request parameter. "Save" checks the posted agentId against the session's
 * agentBean, copies the trimmed name and management URL into it, saves, and redirects to a message
 * or error page. "Cancel" redirects to a message page. Any other value loads the agent and renders
 * a form that posts back here. Because agentBean lives in the session, the agent loaded while
 * rendering is the one a later Save compares against and writes.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.ccore.util.config.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * <p>The servlet that implements the JSP page
 * <code>/policyMgmt/policyserver/EditGateway.jsp</code>.</p>
 *
 */
public final class EditGateway_jsp extends HttpJspBase implements JspSourceDependent {


  
	// Format a date time for a particular Locale

String format_DateTime(java.util.Date dt, int style, Localizer I18NM)
{
		// The pattern follows the Localizer's locale, not the JVM default locale, and style is
		// passed through unchanged.
		OraDateFormat odf = OraSimpleDateFormat.getDateTimeInstance(style,I18NM.getLocale());
        return(odf.format(dt));
}


	/*
	*
	* @params	globalizedMsg		String from a pseudo message catalog
	*		arguments		an array of arguments to deposit in the format-enabled string
	*/
	public String format(String globalizedMsg, Object [] arguments)
	{
		// keep apostrophes out of MessageFormat's quoting
		globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
		// MessageFormat treats an apostrophe as the start of quoted text, so "l'{0}" is sent in as
		// "l&apos;{0}" and formats with {"x"} to "l&apos;x".
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		// This turns "l&apos;x" back into "l'x". It also turns any "&apos;" that was already in
		// the message or in an argument into an apostrophe.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
		return globalizedCompoundMessage;
	}


	// Escape text for use inside an HTML attribute value
	String escapeHtml(String text)
	{
		// Ampersands are replaced first so the entities added by the later replacements are not
		// escaped again; for example, "a<b" becomes "a&lt;b" and not "a&amp;lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	
	/*
	 * @param url - URL resource to be rewritten based on Locale -for example, if the Locale is fr: /styles/ccore_am.css 
	 *                                                                                 becomes /styles/fr/ccore_am.css
	 * @param request - HttpServletRequest object
	 * @param context - ServletContext object (i.e the application object)
	 * @return The URL re-written per the request object's Locale.  If the file is not found,
	 *    then the original file is returned.
	 */	 
	 String rewriteURL(String url, HttpServletRequest request, ServletContext context)
	 {
		// Any exception here falls through to return the original url. For example, "x.css" has no
		// parent directory, so getParentFile() returns null and getPath() throws.
		try
		{
			// The request locale comes from the browser's preferred language, not from the
			// Localizer.
			Locale locale = request.getLocale();  // Get the Locale.
			File urlfile = new File(url);
			String filenm = urlfile.getName(); // Get the file name from the URL
      		// File splits the path using the platform separator, so the replace('\\', '/') calls
      		// below turn a backslash-joined path back into a URL path.
      		String path = urlfile.getParentFile().getPath(); // Get the file path from the URL
			
			// i.e /abc/xyz.css becomes /abc/<locale>/xyz.css
			String ret = (new StringBuffer(path).append("/").append(locale.toString()).append("/").append(filenm)).toString().replace('\\', '/');
		
			// A non-null stream from the context is taken to mean the localized resource exists in
			// the web application.
			if (context.getResourceAsStream(ret) != null)
			{
				return ret;
			}
			else
			{
				// Try a URL with the language and country codes.  i.e. /abc/fr_FR/xyz.css
				ret = (new StringBuffer(path).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(filenm)).toString().replace('\\', '/');
				// Tries language_country next. For fr_FR this is the same path as the first probe.
				// For a locale "fr" with no country, it becomes "/styles/fr_/ccore_am.css".
				if (context.getResourceAsStream(ret) != null)
				{
					return ret;
				}
				else
				{
					// Try a URL with the language code only.  i.e. /abc/fr/xyz.css
					ret = (new StringBuffer(path).append("/").append(locale.getLanguage()).append("/").append(filenm)).toString().replace('\\', '/');
					if (context.getResourceAsStream(ret) != null)
					{
						return ret;
					}
				}
			}
		}
		catch (Exception ex) { }
		// Reached when none of the three candidates exists or an exception was thrown.
		return url;
	 }
 
	
	/*
	 * @param url - The URL of the msg catalog that needs to be re-written, based on the locale
	 *              For example, /js/messageCatalog.js becomes /js/messageCatalog_fr.js
	 * @param request - HttpServletRequest object
	 * @param context - ServletContext object (i.e the application object)
	 * @return The URL re-written per the request object's Locale.  If the file is not found,
	 *    then the original file is returned.
	 */	 
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext context)
	{
		try
		{
			Locale locale = request.getLocale();  // Get the Locale.
			File urlfile = new File(url);  
			String urlNoDir = urlfile.getName(); // Get the file name from the URL
      		String path = urlfile.getParentFile().getPath();  // Get the file path from the URL

			// A file name without a dot gives lastIndexOf -1, and substring(0, -1) throws. The
			// catch below then returns the original url.
			String no_extension = urlNoDir.substring(0, urlNoDir.lastIndexOf('.'));  // get the name without the extension.
			// "messageCatalog.js" splits into "messageCatalog" and "js", so for de_DE the first
			// candidate is "/js/messageCatalog_de_DE.js".
			String extension = urlNoDir.substring(urlNoDir.lastIndexOf('.') + 1, urlNoDir.length());  // get the extension
			
			// i.e /abc/xyz_<locale>.js
			String ret = (new StringBuffer(path).append("/").append(no_extension)
							.append("_").append(locale.toString()).append(".").append(extension)).toString().replace('\\', '/');
			// Candidates are tried from most to least specific: full locale string, then
			// language_country, then language alone.
			if (context.getResourceAsStream(ret) != null)
			{
				return ret;
			}
			else
			{
				// Try a URL with the language and country codes - i.e. /abc/xyz_fr_FR.js
				ret = (new StringBuffer(path).append("/").append(no_extension)
							.append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(extension)).toString().replace('\\', '/');
				if (context.getResourceAsStream(ret) != null)
				{
					return ret;
				}
				else
				{
					// Try a URL with just the language code - i.e. /abc/xyz_fr.js
					ret = (new StringBuffer(path).append("/").append(no_extension)
									  .append("_").append(locale.getLanguage()).append(".").append(extension )).toString().replace('\\', '/');
					if (context.getResourceAsStream(ret) != null)
					{
						return ret;
					}
				}
			}
		}
		catch (Exception ex) { }
		return url;
	}
	

	final String createGlobalizedMessage(String msg, Localizer I18NM)
	{
		// Uses the default key prefix "MSG_".
		return createGlobalizedMessage(msg, "MSG_", I18NM);
	}
	
	final String createGlobalizedMessage(String msg, String msgKeyPrefix, Localizer I18NM)
	{
		// Translate the error message using the Localizer class with the convention as follows:
		// Replace ' ' by '_' and prefix with the supplied message key prefix

		try {
			// Only spaces become underscores before upper-casing. With prefix "MSG_", "Step not
			// found" gives the key "MSG_STEP_NOT_FOUND".
			String msgKey = new StringBuffer(msgKeyPrefix).append(msg.replace(' ', '_').toUpperCase()).toString();
			String translatedMsg = I18NM.getMessage(msgKey);
			return (translatedMsg);
		} catch (Exception e) {
			// Any exception from the lookup, including a null msg failing on replace, returns the
			// original msg untranslated.
			return (msg);
		}
	}
	
	final String[] splitStepName(String stepName)
	{
		// An empty stepName makes idx -1 and charAt throw. getGlobalizedStepName catches this.
		int idx = stepName.length() - 1;
		// check whether the stepname ends with a digit.
		if (!Character.isDigit(stepName.charAt(idx)))
			return (null);
		// Go to the idx where the trailing numeral starts.
		while (idx >= 0 && Character.isDigit(stepName.charAt(idx)))
			idx--;
		// split the stepName into two strings- the action/resource part and
		// the numeral part.
		String[] results = new String[2];
		// For "Sign12", idx walks back from 5 to 3 ('n'), giving "Sign" and "12". An all-digit
		// name such as "123" ends at idx -1 and gives "" and "123".
		results[0] = stepName.substring(0, idx + 1);
		results[1] = stepName.substring(idx + 1);
		return (results);
	}
	
	final String getGlobalizedStepName(String stepName, Localizer I18NM)
	{
		try {
			// Translate the stepName using the Localizer class with the convention as follows:
			// Strip the trailing numeral, prefix the base name with "MSG_STEP_NAME_" to arrive at the key,
			// then append the numeral to the translated text.
			String[] parts = splitStepName(stepName);
			if (parts != null) {
				// "Sign12" looks up "MSG_STEP_NAME_SIGN" and appends "12" to the translated text,
				// so the number itself is never translated.
				return createGlobalizedMessage(parts[0], "MSG_STEP_NAME_", I18NM) + parts[1];
			}
			// A name without a trailing digit is translated as a whole.
			return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
		} catch (Exception e) {
			return (stepName);
		}
	}
	
  /**
   * Holds the included files this page was built from. getDependants returns them so the JSP
   * container can tell when the page must be rebuilt.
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
        throws IOException, ServletException {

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
      // The content type is set before the writer is obtained so the output is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments mean no error page URL, a session is required, an 8192-byte buffer is used,
      // and auto-flush is on. The buffer lets the catch block clear partial output and lets the
      // redirects below run after the head has been written, as long as it has not been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write("<!-- Changed due to build errors-->\r\n<!--  modified : Sam Example for i18n changes 6/6/2005-->\r\n\r\n<html>\r\n<head>\r\n\r\n\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

	// Get an instance of the Localizer Class
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // rewriteURL returns a context-relative path, so the context path is prefixed to make a
      // usable link.
      out.print( new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString() );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
      
	// Decode the form variables as UTF-8.
	
	request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");

	com.taldador.webui.uibeans.SessionUser sessionUser = null;
	// Locking the session stops two concurrent requests of one session from each creating and
	// storing a separate SessionUser.
	synchronized (session) {
		sessionUser = (com.taldador.webui.uibeans.SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
		if (sessionUser == null){
			sessionUser = new com.taldador.webui.uibeans.SessionUser();
			_jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
		}
	}

      out.write('\r');
      out.write('\n');


	com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	
	// Single sign-on is on only when the configured value equals "true", in any case.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)(session.getAttribute("token"));
	// Read in minutes and multiplied by 60 below because setMaxInactiveInterval takes seconds. A
	// non-numeric value throws NumberFormatException.
	int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	
	// With SSO, the container must already have authenticated a principal in the owsm_admin role.
	// Otherwise the request stops here before any session setup.
	if (useSSO && ((request.getUserPrincipal() == null) || !request.isUserInRole("owsm_admin")))
	{
		 // No user is logged in. Bad JSSO Configuration.
		iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	
	// An empty or null user id means nobody is logged into this session yet.
	if ((sUser == null) || (sUser.equals("")))
	{
			// User not logged in.
		if (useSSO)
		{
			// Create the SSO token and session objects for the JSSO user.
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			// A null token means the SSO session could not be created, so the request fails rather
			// than binding a user without one.
			if (authToken ==  null)
			{
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			
			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
			session.setAttribute("token",authToken);
			// For a configured timeout of 30, the session idles out after 1800 seconds.
			session.setMaxInactiveInterval(60 * timeoutMin);
			// reset runs before the new user id and access session are set, so those are the
			// values left on the bean.
			sessionUser.reset();
			com.taldador.access.AccessSession sess = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(sess);
		}
		else
		{
			// No SSO and no logged-in user: the session has timed out
			throw new com.taldador.webui.exception.SessionTimeoutException();
		}
	}
	else
	{
		// For an existing session user under SSO, a missing token is created first so the user
		// check below has a token to rebind with.
		if (useSSO)
		{
			if (authToken == null)
			{
				// Create SSO session.
				authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
				if (authToken == null)
				{
					iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
			
				session.setAttribute("token",authToken);
				session.setMaxInactiveInterval(60 * timeoutMin);
			}
			
			// When the container's remote user differs from the stored user, the session user is
			// rebound to the remote user using the current token.
			if (!(sUser.equals(request.getRemoteUser())))
			{
				// SSO user is different from session user but auth token is available.
				// Reset the session.
			
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				com.taldador.access.AccessSession sess = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(sess);
			}	
		}
	}


      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../../js/I18NFunction.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      //  Application-scoped logger
      com.taldador.ccore.util.logging.ILogger LoggerBean = null;
      // LoggerBean must already be in application scope. Its absence throws
      // InstantiationException, which the outer catch passes to handlePageException.
      synchronized (application) {
        LoggerBean = (com.taldador.ccore.util.logging.ILogger) _jspx_page_context.getAttribute("LoggerBean", PageContext.APPLICATION_SCOPE);
        if (LoggerBean == null){
          throw new java.lang.InstantiationException("bean LoggerBean not found within scope");
        }
      }
      out.write('\r');
      out.write('\n');
      //  Agents 
      com.taldador.webui.uibeans.agent.AgentBean agentBean = null;
      // agentBean is session-scoped and created on first use, so it keeps the agent loaded by an
      // earlier request of the same session.
      synchronized (session) {
        agentBean = (com.taldador.webui.uibeans.agent.AgentBean) _jspx_page_context.getAttribute("agentBean", PageContext.SESSION_SCOPE);
        if (agentBean == null){
          agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
          _jspx_page_context.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n\r\n");

	String action = request.getParameter("jspAction");
	// The hidden jspAction field is filled by the Save and Cancel button handlers in the form
	// below. Only the exact values "Save" and "Cancel" select these branches, and anything else
	// falls through to load and render.
	if( action.equals("Save") )
	{
		String id = request.getParameter("agentId");
		// The form's action URL carries agentId, so a Save is rejected when the bean now holds a
		// different agent than the one the form was rendered for.
		if( !agentBean.getId().equals(id) )
		{
			// This exception is caught by the outer Throwable handler and passed to
			// handlePageException.
			throw new Exception(I18NM.getMessage("EXPN_GATEWAY_ID_DOES_NOT_MATCH"));
		}
		
		// Values are trimmed before being set, so surrounding whitespace typed into the form is
		// not saved.
		agentBean.setName(request.getParameter("name").trim());
		agentBean.setManagementUrl(request.getParameter("managementUrl").trim());
		try
		{
			agentBean.save(I18NM);
		}
		catch(Exception exp)
		{
			LoggerBean.log(com.taldador.ccore.util.logging.Level.WARNING, "Failed to modify gateway", exp);
			// The text after the last colon and one more character is tried as a message key.
			// "Save failed: ERR_X" gives "ERR_X", and a message with no colon loses its first
			// character. If the lookup throws, the raw message is kept.
			String messageMsg = exp.getMessage();
			try {
				messageMsg = I18NM.getMessage(messageMsg.substring(messageMsg.lastIndexOf(":")+2));
			} catch (Exception e) {} // not a message key: the text itself is shown
			
                    
				// The error page receives a header, an action text, the message and a status hint
				// as query parameters.
				response.sendRedirect(I18NM.encodeURL(new StringBuffer(request.getContextPath())
					.append("/policyMgmt/CustomError.jsp?header=")
					.append(I18NM.getMessage("MSG_GATEWAYS"))
					.append("&action=")
					.append(I18NM.getMessage("MSG_GATWAY_COULD_NOT_BE_MODIFIED_BECAUSE_OF_FOLLOWING_REASON_"))
					.append("&message=")
					.append(messageMsg)
					.append("&status=")
					.append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
			
			// Returning stops the form from being rendered after the redirect.
			return;
		}
		
              
			// On success, the gateway id fills {0} of the localized message, and the message page
			// links on to ListGateways.jsp with jspAction=show.
			response.sendRedirect(I18NM.encodeURL(new StringBuffer(request.getContextPath())
				.append("/policyMgmt/CustomMessage.jsp")
				.append("?header=").append(I18NM.getMessage("MSG_GATEWAYS"))
				.append("&message=")
				.append(format(I18NM.getMessage("MSG_GATEWAY_UPDATED_SUCCESSFULLY"), new Object[]{id}))
				.append("&target=policyserver/ListGateways.jsp")
				.append("&jspAction=show").toString()));
                
		return;
	}
	else if( action.equals("Cancel") )
	{
		
			// Cancel saves nothing and sends the user to the same gateway list target as a
			// successful save.
			response.sendRedirect(I18NM.encodeURL(new StringBuffer(request.getContextPath())
				.append("/policyMgmt/CustomMessage.jsp")
				.append("?header=").append(I18NM.getMessage("MSG_GATEWAYS"))
				.append("&message=").append(I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED"))
				.append("&target=policyserver/ListGateways.jsp")
				.append("&jspAction=show").toString()));
		return;
	}
	
	// The default branch loads the agent named by the agentId parameter into the session bean,
	// whose values fill the form below.
	String agentId = request.getParameter("agentId");
	agentBean.load(agentId, I18NM);

      out.write("\r\n\r\n<title>");
      out.print(I18NM.getMessage("MSG_EDIT_GATEWAY") );
      out.write("</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n\t  <form action=\"EditGateway.jsp?agentId=");
      // The id goes into the form action as escaped text, so a Save posts it back as the agentId
      // checked above.
      out.print(escapeHtml(String.valueOf(agentBean.getId())) );
      out.write("\" method=\"POST\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_GATEWAYS") );
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/PMHelp.jsp?cid=EditGateway',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  ");
      // The id is escaped before format fills it in, so markup in the id is shown as text in the
      // subtitle.
      out.print(format(I18NM.getMessage("MSG_EDIT_GATEWAY_"),new Object [] {escapeHtml(String.valueOf(agentBean.getId()))}) );
      out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\t    <!--Begin table for agent information-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\" colspan=\"2\">");
      out.print(I18NM.getMessage("MSG_BASIC_PARAMETERS") );
      out.write("</td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_GATEWAY_NAME_") );
      out.write("</td>\r\n\t\t<td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"name\" value=\"");
      out.print(escapeHtml(String.valueOf(agentBean.getName())) );
      out.write("\" size=\"30\">\r\n                </td>\r\n              </tr>\r\n              <tr class=\"table_row\">\r\n                <td height=\"24\" class=\"text_small_333333_bold\"><span class=\"text_small_333333_bold\"> ");
      out.print(I18NM.getMessage("LABELS_GATEWAY_VERSION") );
      out.write("</span></td>\r\n                <td class=\"text_small_black\">");
      out.print(escapeHtml(String.valueOf(agentBean.getVersion())) );
      out.write("</td>\r\n\t\t\r\n              </tr>\r\n\t      \r\n              <tr>\r\n                <td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_MANAGEMENT_URL_") );
      out.write("</td>\r\n\t\t<td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"managementUrl\" value=\"");
      out.print(escapeHtml(String.valueOf(agentBean.getManagementUrl())) );
      out.write("\" size=\"55\">\r\n                </td>\r\n              </tr>\r\n\t   \r\n            </table>\r\n\t    <!--End 1st table for agent information-->\r\n\t<br/>\r\n\t<!-- Begin table for save and cancel buttons -->\r\n         <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n         <input type=\"hidden\" name=\"jspAction\" >\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"jspActionBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_SAVE") );
      // The Save button sets jspAction to "Save", and the form is submitted only when checkAscii
      // returns true for the management URL.
      out.write("\" onclick=\"this.form.jspAction.value='Save';return checkAscii(this.form.managementUrl.value)\">\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"jspActionBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_CANCEL") );
      out.write("\" onclick=\"this.form.jspAction.value='Cancel'\"/>\r\n                </td>\r\n\t      </tr>\r\n         </table>\r\n\t<!-- End table for save and cancel buttons -->\r\n         <br/>\r\n\t </form>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n");
    } catch (Throwable t) {
      // SkipPageException only ends the page early, so it is not reported as an error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Partial page output still in the buffer is discarded so the error handling does not
        // follow half a page.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including redirects and errors.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
