/*
 * Serves the page that triggers or schedules the rules selected in a form, and reports the outcome
 * as localized HTML. A request runs through _jspService in order. It links locale-specific style
 * and message files found by rewriteURL and getMsgCatalogURL. It then binds or rebuilds the
 * session-scoped SessionUser according to the SSO setting and the session token, and fills a
 * page-scoped TriggerBean from request parameters. Finally it calls fireRules or scheduleRules for
 * the ruleName values and renders a success or failure panel; a bad date or a non-integer schedule
 * interval redirects to an error page instead. The message and step-name helpers share one key
 * scheme: a prefix plus the upper-cased text with spaces turned into underscores, falling back to
 * the text itself.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.TriggerBean;

import java.io.File;
import java.text.MessageFormat;
import java.text.ParseException;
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

import org.apache.jasper.runtime.JspRuntimeLibrary;

public final class triggerRule_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {
	/**
	 * Formats a date and time with the given style constant for the locale held by the localizer,
	 * so the output follows the request's language settings.
	 */
	String format_DateTime( Date date, int dateStyle, Localizer I18NM ){
		OraDateFormat dateFormat= OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
	}
	
	/**
	 * MessageFormat treats a single quote as a quoting character, so quotes are hidden as &apos;
	 * and restored afterward; an &apos; already in the message or arguments also comes out as a
	 * plain quote.
	 */
	public String format( String globalizedMsg, Object[] arguments )
	{
		//MessageFormat doesn't work if there are single quotes in the global msg.
		//Therefore replace all single quotes with &apos; 
		//and put the single quotes back after formatting
		globalizedMsg = globalizedMsg.replaceAll("\'","&apos;") ;
		// Example: "It's {0}" with argument "ok" becomes "It&apos;s {0}", formats to "It&apos;s
		// ok", and comes back as "It's ok".
		String globalizedCompoundMessage = MessageFormat.format( globalizedMsg, arguments );
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","\'");
		return globalizedCompoundMessage;
	}

	/**
	 * Escapes the five HTML-special characters so the text can be printed inside element content
	 * or a quoted attribute; null passes through as null. Example: <a & 'b'> becomes &lt;a &amp;
	 * &#39;b&#39;&gt;.
	 */
	private static String escapeHtml(String text)
	{
		if (text == null)
			return null;
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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
			 * Returns a context-relative path to a locale-specific copy of the resource if the
			 * servlet context has one, and otherwise the URL unchanged; the caller prefixes the
			 * context path. For "/styles/ccore_am.css" and locale en_US, path is "/styles", name
			 * is "ccore_am.css", and the first candidate is "/styles/en_US/ccore_am.css".
			 */
			String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
			{
					try
					{
							Locale locale=request.getLocale();
							File file=new File(url);
							String name=file.getName( );
							// A URL with no parent directory, such as "ccore_am.css", gives a null
							// parent and a NullPointerException here, which the catch turns into
							// returning the URL as given.
							String path=file.getParentFile( ).getPath( );
							
							// get language specific URLs
							//The URL format has a directory for each locale (en_US). File name remains same
							
							//general URL pattern  "BASE_URL/styles/ccore_am.css"
							//Language specific URL (for en locale)  "BASE_URL/styles/en/ccore_am.css"
							//Country/region specific URL (for en_US locale)  "BASE_URL/styles/en_US/ccore_am.css"
							
							//URL fall back order (for American english (en_US))
							//1. URL with country-specific path en_US/ccore_am.css.
							//2. URL with language and country-specific path en_US/ccore_am.css.
							//3. URL with language-specific path en/ccore_am.css.
							//4. general URL styles/ccore_am.css.
							
							String localePath = new String(path + "/" + locale.toString() +  "/" +  name).replace( '\\', '/' );
							// getResource is used only as an existence check; the first
							// path found wins and the plain URL is the last fallback.
							if(ctxt.getResource(localePath) != null)
								return localePath;
							// File builds the parent path with the platform separator, so each
							// candidate has backslashes turned into slashes to keep it a URL path.
							// Locale.toString() also includes a variant when one is present, so
							// the first candidate can differ from this one.
							String langCountryPath = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() +  "/" +  name).replace( '\\', '/' );
							if(ctxt.getResource(langCountryPath) != null)
									return langCountryPath;
							String langPath = new String(path + "/" + locale.getLanguage() +  "/" +  name).replace( '\\', '/' );
							if(ctxt.getResource(langPath) != null)
								return langPath;
							// Reached only when none of the three locale candidates exists in the
							// web application.
							return url;
					}
					catch (Exception e)
					{
							// getResource throws MalformedURLException for a path that does not
							// start with "/", so any failure while probing falls back to the plain
							// URL.
							return url;
					}
			}
			
			/**
			 * Uses the same lookup as rewriteURL, but the locale goes into the file name as a
			 * suffix before the extension rather than into a directory. For
			 * "/js/messageCatalog.js" and en_US, the candidates are "/js/messageCatalog_en_US.js",
			 * then "/js/messageCatalog_en.js", then the URL itself.
			 */
			String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
			{
					try
					{
							Locale locale=request.getLocale();
							File file=new File(url);
							String name=file.getName( );
							String path=file.getParentFile( ).getPath( );
							
							// get language specific URLs
							//general URL pattern: "BASE_URL/js/MessageCatalog.js"
							//language-specific URL (for en locale): "BASE_URL/js/MessageCatalog_en.js"
							//country/region-specific URL (for en_US locale): "BASE_URL/js/MessageCatalog_en_US.js"		
							
							//URL fall back order (for American English)
							//1. URL with country-specific path js/MessageCatalog_en_US.js
							//2. URL with language- and country-specific path js/MessageCatalog_en_US.js
							//3. URL with language-specific path js/MessageCatalog_en.js
							//4. general URL js/MessageCatalog.js
							
							String nameExtless = name.substring(0, name.lastIndexOf('.'));
							// lastIndexOf('.') is -1 for a name without an extension, so the
							// substring above throws and the catch returns the URL unchanged. For
							// "a.b.js", only "js" is taken as the extension.
							String extension = name.substring(name.lastIndexOf('.')+1, name.length() );
							String localePath = new String(path + "/" + nameExtless + "_" + locale.toString() +  "." + extension).replace( '\\', '/' );
							if(ctxt.getResource(localePath) != null)
								return localePath;
							String langCountryPath = new String(path + "/" + nameExtless + "_" + locale.getLanguage() + "_" + locale.getCountry() +  "." + extension ).replace( '\\', '/' );
							if(ctxt.getResource(langCountryPath) != null)
									return langCountryPath;
							String langPath = new String( path + "/" + nameExtless + "_" + locale.getLanguage() +  "." + extension).replace( '\\', '/' );
							if(ctxt.getResource(langPath) != null)
								return langPath;
							return url;
					}
					catch (Exception e)
					{
							return url;
					}
			}
			
    /**
     * Uses the default "MSG_" key prefix.
     */
    final String createGlobalizedMessage(String message, Localizer localizer) {
			return createGlobalizedMessage(message,"MSG_",localizer);
    }
	
    /**
     * Builds a catalog key by replacing spaces with underscores, upper-casing, and adding the
     * prefix, then asks the localizer for it. Example: "rule name" with "MSG_" looks up
     * "MSG_RULE_NAME". If the lookup throws, the original text is returned.
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
			try
			{
					prefix=new StringBuffer().append(prefix).append(message.replace(' ','_').toUpperCase()).toString();
					return localizer.getMessage(prefix);
			}
			catch (Exception e)
			{
					return message;
			}
    }
	
    /**
     * Splits a trailing run of digits off a name. "Step12" gives {"Step","12"}, a name not ending
     * in a digit gives null, and an all-digit name "42" gives {"","42"}. An empty name makes
     * charAt(-1) throw, so callers must catch that.
     */
    final String[] splitStepName(String name) {
    	int index = name.length() - 1;
		if (!Character.isDigit(name.charAt(index))) {
			return null;
		}
		// The index >= 0 test stops the scan at the start of an all-digit name instead of reading
		// charAt(-1).
		while (index >=0 && Character.isDigit(name.charAt(index))) {
			index--;
		}

		String[] split = new String[2];
		split[0] = name.substring(0, index + 1);
		split[1] = name.substring(index + 1);
		return  split;
	}

    /**
     * Localizes the text part of a step name under the "MSG_STEP_NAME_" prefix and re-appends the
     * number, so "Step12" becomes the message for MSG_STEP_NAME_STEP followed by "12". Names
     * without a numeric suffix are looked up whole, and any exception, such as one from an empty
     * name, returns the name as given.
     */
    final String getGlobalizedStepName(String message, Localizer localizer ) {
            try
            {
                    String[] split = splitStepName(message);
                    if (split != null) {
                            return new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
                    } else {
										return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer );
                    }
            }
            catch (Exception e)
            {
                    return message;
            }
    }
	/**
	 * Lists the include files this page was built from; Jasper reads the list through
	 * getDependants to decide when the page must be recompiled after an include changes.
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
      response.setContentType("text/html;  charset=UTF-8");             
      // Creates the page context with a session, an 8192-byte buffer and autoflush. While less
      // than the buffer has been written, nothing is committed, which lets the error path below
      // clear partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, 
      			null, true, 8192, true);                                  
      _jspx_page_context = pageContext;                                 
      application = pageContext.getServletContext();                    
      config = pageContext.getServletConfig();                          
      session = pageContext.getSession();                               
      out = pageContext.getOut();                                       
      _jspx_out = out;                                                  

out.write("<!-- Changed due to build errors -->\r\n");
out.write("\r\n\r\n\r\n");
out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
 // The localizer built from the request supplies every message, URL encoding and locale used later
 // in the page.
 Localizer I18NM = ServletHelper.getLocalizerInstance(request);								
out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
// The stylesheet and the message catalog are resolved to the closest locale match, while
// I18NFunctions.js is always linked at its plain path.
out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application )).toString());
out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
out.write("\r\n\r\n");
 // The request encoding only governs parameters read after this call, so it has to come before any
 // getParameter below.
 request.setCharacterEncoding("UTF-8"); 
out.write("\r\n\r\n");
out.write("\r\n");
out.write("\r\n\r\n\r\n\r\n\r\n");

	// associating scopeSessionUser bean's object with session...
	SessionUser sessionUser = null;
	// Locking the session keeps two concurrent requests of the same session from each creating and
	// storing their own SessionUser.
	synchronized( session )
	{
		sessionUser =  (SessionUser) _jspx_page_context.getAttribute("sessionUser",PageContext.SESSION_SCOPE);
		if ( sessionUser == null )
		{
			sessionUser = new SessionUser();
			_jspx_page_context.setAttribute("sessionUser",sessionUser,PageContext.SESSION_SCOPE);
		}
	}
out.write("\r\n");

	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	
	// sUser is the session user
	String sUser = sessionUser.getUserId();
	String configVal;	
	boolean useSSO;
	String authToken;	
	
	configVal = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable");
	// A missing /jsso/enable value leaves configVal null, so this call throws and the outer catch
	// hands the exception to handlePageException.
	useSSO = configVal.equalsIgnoreCase("true");
	authToken = (String)session.getAttribute("token");

	// timeout in minutes
	String timeoutVal = ServerConfig.getInstance().getConfig().getElementValue("/session/timeout");	
	// The configured timeout is in minutes. A non-integer value throws NumberFormatException here,
	// outside the form-parsing catch below, so it reaches the outer handler.
	int timeoutMin = Integer.parseInt(timeoutVal);
	
	// if sso is on, check that the user is in the owsm_admin role
	if( useSSO && (request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin"))){
				iLOGGER.log(Level.INFO,"User not in role");
				throw new ServletException("No user is logged. Bad JSSO Configuration");
	}

	// No user is bound to this session yet. With SSO, a new token is created and stored, and the
	// session user is rebuilt for the remote user; without SSO, a missing token means the session
	// has timed out.
	if(sUser == null || sUser.equals("") )	{	
		if(useSSO){
			authToken =  LoginBean.createSSOSession();
			 if(authToken==null){
					iLOGGER.log(Level.INFO,"Error in SSO creation");
					throw new ServletException("Error creating SSO session");
			 }
		    iLOGGER.log(Level.INFO,"New user session");
			session.setAttribute("token",authToken);
			// setMaxInactiveInterval takes seconds, so a timeout of 30 minutes becomes 1800.
			session.setMaxInactiveInterval(timeoutMin*60);
			
			// reset runs before the new access session and user id are set, so nothing from an
			// earlier user stays on the bean.
			sessionUser.reset();
			AccessSession m_accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(m_accessSession);
		}else{
			if (authToken == null)
			{
					throw new com.taldador.webui.exception.SessionTimeoutException();
			}		
		}
	}
	else{
		// A user is already bound. With SSO, a token is created if missing, and when the
		// container's remote user differs from the stored id, the session user is rebuilt for the
		// new identity.
		if(useSSO){
			if(authToken==null){
				authToken =  LoginBean.createSSOSession();
				 if(authToken==null){
						iLOGGER.log(Level.INFO,"error creating sso session");
						throw new ServletException("Error creating SSO session");
				 }
				 session.setAttribute("token",authToken);
				 session.setMaxInactiveInterval(timeoutMin*60);				
			}
			if(!sUser.equals(request.getRemoteUser())){
				iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");				
				sessionUser.reset();
				AccessSession m_accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(m_accessSession);
			}
		}	
	}
out.write("\r\n");
out.write("\r\n\r\n");

	//attribute in "page" scope corresponding to the bean, ruleTriggerBean
	TriggerBean ruleTriggerBean  = null;
  
  
  // The bean lives in page scope, so each request gets a fresh TriggerBean unless one is already
  // present in page scope.
  synchronized (_jspx_page_context) {
    ruleTriggerBean  = (TriggerBean)_jspx_page_context.getAttribute("ruleTriggerBean" , PageContext.PAGE_SCOPE);

    if(ruleTriggerBean == null) {
    	ruleTriggerBean = new TriggerBean();
      _jspx_page_context.setAttribute("ruleTriggerBean" , ruleTriggerBean, PageContext.PAGE_SCOPE);
    }
  }
out.write("\r\n\r\n");

	try
	{
		//set all values given via form submission or query string in the bean...
		if ( request.getParameter("logFilterBeginTime") != null && 
					!request.getParameter("logFilterBeginTime").trim().equals(""))
			ruleTriggerBean.setLogFilterBeginTimeI18N(request.getParameter("logFilterBeginTime"), I18NM, 127);

		// Only the begin time is skipped when blank; the end time and schedule start are passed on
		// even when empty. These localized setters are the calls in this block that can raise the
		// ParseException caught below.
		if ( request.getParameter("logFilterEndTime") != null )
			ruleTriggerBean.setLogFilterEndTimeI18N(request.getParameter("logFilterEndTime"), I18NM, 127);

		if ( request.getParameter("scheduleStartTime") != null )
			ruleTriggerBean.setScheduleStartTimeI18N(request.getParameter("scheduleStartTime"), I18NM, 127);

		// The parsed value is discarded; a non-integer interval only serves to raise
		// NumberFormatException and trigger the redirect.
		if ( request.getParameter("scheduleInterval") != null )
		{
			// only checks that the interval is a valid integer
			Integer.parseInt(request.getParameter("scheduleInterval"));
		}
out.write("\r\n\r\n");
				
	}
	catch ( ParseException pexp )
	{
		// Redirects to the error page with a localized header, action, message and status, encoded
		// through the localizer. The return skips the rest of the page, and the finally block
		// still releases the page context.
		response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/CustomError.jsp?" +
				"header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")+"&"+
				"action="+I18NM.getMessage("MSG_RULE_COULD_NOT_BE_TRIGGERED_BECAUSE_")+"&" +
				"message="+I18NM.getMessage("EXPN_ERR_PARSING_DATE")+"&"+
				"status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
		return;
	}
	catch ( NumberFormatException nfexp )
	{
		// Uses the same redirect as for a bad date, with the interval-specific message.
		response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/CustomError.jsp?" +
				"header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")+"&"+
				"action="+I18NM.getMessage("MSG_RULE_COULD_NOT_BE_TRIGGERED_BECAUSE_")+"&" +
				"message="+I18NM.getMessage("EXPN_SCHEDULE_INTERVAL_NOT_VALID_INTEGER")+"&"+
				"status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
		return;
	}
out.write("\r\n");
// Copies each request parameter whose name matches a bean property onto the bean, as a setProperty
// with "*" would. It runs after the localized setters above.
JspRuntimeLibrary.introspect(_jspx_page_context.findAttribute("ruleTriggerBean"), request);
out.write("\r\n\r\n\r\n");
 
	//process the form and its parameters
	//retreive the list of all selected rules
	boolean trigger = true;

	// ruleName can repeat, once per selected rule. The result is null when none was sent, which
	// leads to the "no rules specified" failure.
	String [] triggerList = request.getParameterValues("ruleName");
	boolean success = false;
	String errorStr = "";
	if ( triggerList != null  )
	{

		String action = request.getParameter("ruleAction");
		// When ruleAction is missing or is neither "trigger" nor "schedule", success stays false
		// with an empty errorStr. The failure panel then shows no message under the trigger
		// heading.
		if ( action != null )
		{
	
			if ( action.equals("trigger") )
			{
				trigger = true;
				try
				{
					ruleTriggerBean.fireRules(triggerList, "nerveReports", I18NM);
					success = true;
				}
				catch ( com.taldador.ccore.rules.exceptions.EngineAccessException eaexp )
				{
					success = false;
					// The engine message is escaped because the failure panel prints errorStr as
					// it is.
					errorStr =  escapeHtml(eaexp.getMessage());
				}
				catch ( Exception exp )
				{
					success = false;
					// Any other exception shows only a generic localized message, without its
					// details.
					errorStr =  I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
				}
			}
			else if ( action.equals("schedule") )
			{
				// trigger is set to false only here; it selects the schedule heading and the
				// schedule success text.
				trigger = false;
				try
				{
					ruleTriggerBean.scheduleRules(triggerList, "nerveReportsScheduler", I18NM);
					success = true;
				}
				catch ( com.taldador.ccore.rules.exceptions.EngineAccessException eaexp )
				{
					success = false;
					errorStr =  escapeHtml(eaexp.getMessage());
				}
				catch ( Exception exp )
				{
					success = false;
					errorStr =  I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
				}
			}
		}

	}
	else
	{
		success = false;
		errorStr =  I18NM.getMessage("MSG_NO_RULES_SPECIFIED");
	}

out.write("\r\n\r\n<title>\r\n");
out.print(I18NM.getMessage("MSG_ADD_DOCUMENT_TYPE"));
out.write("\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
out.print(I18NM.getMessage("LABELS_TRIGGER_RULES"));
out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                ");
 // The heading follows the chosen action, defaulting to trigger when no schedule action ran.
 if ( trigger ) { 
out.write("\r\n                <td class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("LABELS_TRIGGER_RULES_"));
out.write("</td>\r\n                ");
 } else {
out.write("\r\n                <td class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("LABELS_SCHEDULE_RULES_"));
out.write("</td>\r\n                ");
}
out.write("\r\n              </tr>\r\n            </table>\r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n    ");
 if ( success ) { 
out.write("\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">");
out.print(I18NM.getMessage("MSG_OPERATION_SUCCESSFUL"));
out.write("</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  ");
 if ( trigger ) { 
out.write("\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n\t\t\t\t  ");
out.print(I18NM.getMessage("MSG_SUCCESSFULLY_TRIGGERED_RULE_ENGINE"));
out.write("\r\n                  </td>\r\n                  ");
 } else { 
out.write("\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                       ");
out.print(I18NM.getMessage("LABELS_RULES_SCHEDULED"));
out.write("\r\n                  </td>\r\n\r\n                  ");
 } 
out.write("\r\n              </tr>\r\n    ");
 } else { 
out.write("\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">");
out.print(I18NM.getMessage("LABELS_OPERATION_FAILED"));
out.write("</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ");
// errorStr is written without escaping. It is HTML-escaped engine text, a localized catalog
// message, or empty.
out.print(errorStr);
out.write("\r\n                  </td>\r\n              </tr>\r\n    ");
 } 
out.write("\r\n    </table>\r\n\r\n          <BR></td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch( Throwable t ) {
      // SkipPageException marks a deliberate stop and is passed over silently. Any other throwable
      // first discards buffered output, so no half-rendered page precedes the error handling.
      if( !(t instanceof SkipPageException) ){
        out = _jspx_out;
        if( out != null && out.getBufferSize() != 0 ) {
          out.clearBuffer();
        }
        if( _jspx_page_context != null ) _jspx_page_context.handlePageException( t );
      }
    } finally {
      // Runs on every path, including the early returns after the redirects.
      if( _jspxFactory != null ) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
