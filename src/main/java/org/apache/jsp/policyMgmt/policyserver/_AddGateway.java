/*
 * Serves a page for registering a gateway: it shows a form and handles that form when it is posted
 * back. Each request sets up the page context and a localizer. It links the stylesheet and message
 * catalog for the request's locale, then checks or builds the session user, creating an SSO token
 * and access session when SSO is enabled. The jspAction parameter then picks the path: "Register"
 * fills the session-scoped agent bean, saves it and redirects to a message or error page, "Cancel"
 * redirects with a cancellation message, and otherwise the HTML form is written.
 */
package org.apache.jsp.policyMgmt.policyserver;

import java.io.File;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * Of the helper methods below, _jspService calls rewriteURL, getMsgCatalogURL, format and
 * urlParam. The others turn message text into localizer keys or format dates.
 */
public class _AddGateway extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase
   {
  
  // called to format a date based on locale
  String format_DateTime(java.util.Date date, int dateStyle, oracle.i18n.servlet.Localizer I18NM) {
  	// One style constant sets both the date part and the time part, and the localizer's locale
  	// picks the pattern.
  	oracle.i18n.text.OraDateFormat dateFormat = 
          oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
  	return dateFormat.format(date);
  }
 
  public String format(String globalizedMsg, Object[] arguments) {
  	
  	String globalizedCompoundMessage;
  	
  	//Since java.text.MessageFormat treats quote element of some characters
  	//Replace single quote character with HTML Encoding before MessageFormat processes
  	globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
  	
  	// With the quote masked, "Don't add {0}" with argument GW1 formats to "Don&apos;t add GW1" and
  	// is restored to "Don't add GW1". Unmasked, MessageFormat would read the quote as the start of
  	// literal text and print "Dont add {0}" with no substitution.
  	globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg, arguments);
  	
  	//Decode the quote character 
  	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;" ,"'");
  	
  	return globalizedCompoundMessage;
  }	 

  private static String urlParam(String value) throws java.io.UnsupportedEncodingException {
  	// String.valueOf turns a null value into the text "null" instead of throwing. UTF-8 encoding
  	// lets localized text with spaces or non-ASCII characters go into a redirect query string,
  	// with spaces becoming '+'.
  	return java.net.URLEncoder.encode(String.valueOf(value), "UTF-8");
  }
  
  // called to rewrite the url
  String rewriteURL(String url, javax.servlet.http.HttpServletRequest request, 
                                          javax.servlet.ServletContext ctxt) {
    // Inserts a locale directory before the file name and returns the first candidate the servlet
    // context can open. For locale fr_CA and "/styles/ccore_am.css" it tries
    // "/styles/fr_CA/ccore_am.css", then the language_country form (the same here), then
    // "/styles/fr/ccore_am.css". If none is found it returns the url unchanged.
    try {
        java.util.Locale locale=request.getLocale();
        //Transform System.getProperty("file.separator")
        File file = new File(url);
        String name = file.getName();
        // A bare name such as "x.css" has no parent, so getParentFile() returns null and the
        // exception lands in the catch, which returns the url as given.
        String path = file.getParentFile().getPath();

        //Computing the full locale path
        String fullLocalePath = (new String(new StringBuffer().append(path).append("/").append(
				locale.toString()).append("/").append(name))).replace('\\','/');
        // Candidates are checked from most to least specific, so a country-specific copy wins over
        // a language-only copy.
        if (ctxt.getResourceAsStream(fullLocalePath) != null)
            return fullLocalePath;

        //There is not a full locale path, computing a language country path
		String languageCountryPath = (new String(new StringBuffer().append(path).append("/").append(locale.
				getLanguage()).append("_").append(locale.getCountry()).append("/").append(name))).replace('\\','/');
        if (ctxt.getResourceAsStream(languageCountryPath) != null)
            return languageCountryPath;

        //There is not a language country path, computing a language path
		String languagePath = (new String(new StringBuffer().append(path).append("/").append(locale.
				getLanguage()).append("/").append(name))).replace('\\','/');
        if (ctxt.getResourceAsStream(languagePath) != null)
            return languagePath;
            
    } 
    catch(Exception ex) {
        //Mostly like the Resource is not an Asset
        return url;
    }

    //No path found, defaulting by returning the actual Asset real path
    return url;
}	

/* called to obtain the url of messageCatalog for current locale */
String getMsgCatalogURL(String url, javax.servlet.http.HttpServletRequest request, 
                                          javax.servlet.ServletContext ctxt) {
    // Works like rewriteURL, but adds the locale to the file name instead of a directory. For
    // fr_CA, "/js/messageCatalog.js" is tried as "messageCatalog_fr_CA.js", then the
    // language_country form, then "messageCatalog_fr.js". The original url is the fallback.
    try {
        java.util.Locale locale=request.getLocale();
        //Transform System.getProperty("file.separator")
        File file = new File(url);
        String name = file.getName();
        String path = file.getParentFile().getPath();

        //Transform document name
	    String nameWithoutExtension = name.substring(0,name.lastIndexOf('.'));
	    // A name with no '.' makes lastIndexOf return -1, so the substring above throws and the
	    // catch returns the url unchanged.
	    String extension = name.substring(name.lastIndexOf('.')+1, name.length());	

        //Computing the full locale path
        String fullLocalePath = (new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append(
				"_").append(locale.toString()).append(".").append(extension))).replace('\\','/');
        if (ctxt.getResourceAsStream(fullLocalePath) != null)
            return fullLocalePath;

        //There is not a full locale path, computing a language country path
		String languageCountryPath = (new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.
				getLanguage()).append("_").append(locale.getCountry()).append(".").append(extension))).replace('\\','/');
        if (ctxt.getResourceAsStream(languageCountryPath) != null)
            return languageCountryPath;

        //There is not a language country path, computing a language path
		String languagePath = (new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.
				getLanguage()).append(".").append(extension))).replace('\\','/');
        if (ctxt.getResourceAsStream(languagePath) != null)
            return languagePath;
            
    } 
    catch(Exception ex) {
        //Mostly like the Resource is not an Asset
        return url;
    }

    //No path found, defaulting by returning the actual Asset real path
    return url;
}

/**
 * Create a globalized message.
 * @param message The message to retrieve.
 * @param localizer oracle.i18n.servlet.Localizer object that result created global message
 * @return The globalized message.
 */
final String createGlobalizedMessage(String message, oracle.i18n.servlet.Localizer localizer) {
	// Uses the default "MSG_" prefix, so "Add gateway" is looked up as "MSG_ADD_GATEWAY".
	return createGlobalizedMessage(message, "MSG_", localizer);
}

/**
 * Create a globalized message.
 * @param message The message to retrieve.
 * @param prefix The prefix that will be added to the message name.
 * @param localizer oracle.i18n.servlet.Localizer object that result created global message
 * @return The globalized message.
 */
final String createGlobalizedMessage(String message, String prefix, oracle.i18n.servlet.Localizer localizer)
{
	try {
		// Spaces become underscores and the text is upper-cased. For example, prefix "MSG_" and
		// message "Add gateway" give the key "MSG_ADD_GATEWAY".
		String msg_key=  prefix+message.replace(' ','_').toUpperCase();
		return(localizer.getMessage(msg_key));
	}
	catch (Exception e) {
		// If building the key or the lookup throws, the untranslated input is shown instead.
		return message;
	}
}

/**
 * Split a step name into the basic name and the step number, if any.
 * @param message The message to split.
 * @return An array with an entry for the basic name and an entry for the step number.
 */
final String[] splitStepName (String message)
{
	// An empty message makes index -1 and charAt throws. getGlobalizedStepName catches this and
	// returns the message.
	int index = message.length()-1;
	// null means there is no trailing number, so callers translate the whole text.
	if( Character.isDigit(message.charAt(index)) == false)
		return null;
	
	// Walks left over the trailing digits. For "Step 12", index stops at the space (position 4).
	while (Character.isDigit(message.charAt(index)) && index >= 0)
		index -= 1;
	
	String[] splittedStepName = new String[2];
	// Continuing "Step 12": [0] is "Step " (with its trailing space) and [1] is "12".
	splittedStepName[0] = message.substring(0, index+1);
	splittedStepName[1] = message.substring(index+1);

	return splittedStepName;
}

/**
 * Retrieves a message from the appropriate globalized message file
 * based on the current locale.
 * @param message The key in the string format.
 * @param localizer oracle.i18n.servlet.Localizer object that result created global message
 * @return A message in the current language.
 */
final String getGlobalizedStepName(String message, oracle.i18n.servlet.Localizer localizer)
{
	try {
		String[] splittedStepName;
		splittedStepName = splitStepName(message);
		
		// For "Step 2", the base "Step " becomes the key "MSG_STEP_NAME_STEP_", and "2" is
		// appended to the translated text.
		if (splittedStepName != null) { // this means that we have a numbered message such as 'Step 2'
			return createGlobalizedMessage(splittedStepName[0], "MSG_STEP_NAME_", localizer)+splittedStepName[1]; // so we translate only 'Step' and not the number
		} else { // there is not a common prefix so we translate the whole string
			return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
		}
	}
	catch (Exception e) {
		// Any failure falls back to showing the step name untranslated.
		return message;
	}
}
           
  /**
   * Static, so the first request to any instance of this class runs _jspx_init and later requests
   * skip it.
   */
  private static boolean _jspx_inited = false;
        public final void _jspx_init()
                throws org.apache.jasper.runtime.JspException
            {
        }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
                throws java.io.IOException, ServletException
            {
                JspFactory _jspxFactory = null;
                PageContext pageContext = null;
                HttpSession session = null;
                ServletContext application = null;
                ServletConfig config = null;
                JspWriter out = null;
                Object page = this;
                String _value = null;
                java.util.Stack _jspxTagObjects = new java.util.Stack();
		        try {
                // Checking the flag again inside the lock stops two first requests from both
                // running init.
                if (!_jspx_inited) {
                    synchronized (this) {
                        if (!_jspx_inited) {
                            _jspx_init();
                            _jspx_inited = true;
                        }
                    }
                }
                _jspxFactory = JspFactory.getDefaultFactory();
                // The content type is set before any output, so the UTF-8 charset applies to
                // everything the page writes.
                response.setContentType("text/html;  charset=UTF-8");
                // The arguments give no error page, a session, an 8192-byte buffer and autoflush.
                // The buffer keeps the early head markup uncommitted, which lets the sendRedirect
                // calls below still work after it is written.
                pageContext = _jspxFactory.getPageContext(this, request, response,
                			"", true, 8192, true);
                application = pageContext.getServletContext();
                config = pageContext.getServletConfig();
                session = pageContext.getSession();
                out = pageContext.getOut();

                                    out.write("\r\n<html>\r\n<head>\r\n\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        oracle.i18n.servlet.Localizer I18NM=null;
            // This per-request localizer supplies all visible text, redirect messages and URL
            // encoding on the page.
            I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

         out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
// rewriteURL returns a context-relative path, so the context path is put in front to form the
// browser URL.
out.print( request.getContextPath()+rewriteURL("/styles/ccore_am.css", request, application));
out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
out.print( request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js", request, application)); 
out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
out.print( request.getContextPath()+"/js/I18NFunctions.js"); 
out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
        out.write("\r\n");
        out.write("\r\n");
        
    // Set before this page's own getParameter calls, so the name, version and URL fields are
    // decoded as UTF-8.
    request.setCharacterEncoding("UTF-8");

        out.write("\r\n\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");
        
  com.taldador.webui.uibeans.SessionUser sessionUser = null;
  boolean _jspx_specialsessionUser = false;
  // Locking on the session stops two concurrent requests in the same session from each creating
  // and storing a different SessionUser.
  synchronized (session) {
     sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
    if (sessionUser == null){
       _jspx_specialsessionUser = true;
       sessionUser = new com.taldador.webui.uibeans.SessionUser();
      pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
    }
  }
 out.write('\r');
 out.write('\n');
 
	com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");

	String sUser = sessionUser.getUserId();
	// SSO is on only when the "/jsso/enable" setting equals "true", ignoring case.
	boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true"); 
	String authToken = (String)session.getAttribute("token");
	// The timeout is in minutes. A non-numeric value throws NumberFormatException, which the outer
	// catch passes to handlePageException.
	int timeoutMin = Integer.parseInt( 
		com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout")); 
	// Under SSO, the request must carry an authenticated principal in the required role, or
	// rendering stops with an exception.
	if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
		iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO , "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}

	// A stored user id means an existing login. With SSO, the token is reused, or created once if
	// it is missing.
	if(sUser != null && !sUser.equals("")) {
		if (useSSO) {
			// create the sso auth_token once and keep it in the session
			if (authToken == null) {
				authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
				if (authToken == null) {
					iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO  , "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token", authToken); //for next time
				// Minutes are converted to seconds, so a timeout of 30 gives 1800.
				session.setMaxInactiveInterval(60*timeoutMin);   
			}
			// When the container-authenticated user differs from the stored id, the session user
			// is reset and rebound to the remote user with an access session for the token.
			if (!sUser.equals(request.getRemoteUser())) {
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO , "sso user different from session user, auth token available");
				sessionUser.reset();
				com.taldador.access.AccessSession asession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(asession);
			}
		}
	} else {
		// With no stored user and SSO on, a new token is created, stored, and bound to the remote
		// user.
		if (useSSO) {
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if (authToken == null) {
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO , "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}

			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO , "New user session");
			session.setAttribute("token", authToken); //for next time 

			session.setMaxInactiveInterval(60*timeoutMin);   
			
			// The session user is reset before the new id and access session are set, so the fresh
			// login starts from the bean's reset state.
			sessionUser.reset();
			com.taldador.access.AccessSession asession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(asession);
		} else if (authToken == null) 
			throw new com.taldador.webui.exception.SessionTimeoutException();
	}
 out.write("\r\n");
        out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../../js/I18NFunction.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
 
 com.taldador.ccore.util.logging.ILogger LoggerBean=null;
 boolean _jspx_specialLoggerBean=false;
 // The logger bean must already exist in application scope. If it is missing, the
 // InstantiationException goes to handlePageException.
 synchronized (application) {
   LoggerBean = (com.taldador.ccore.util.logging.ILogger) pageContext.getAttribute("LoggerBean", PageContext.APPLICATION_SCOPE);
   if (LoggerBean == null){
     throw new  java.lang.InstantiationException("bean LoggerBean  not found within scope ");
   }
 }
        out.write("\r\n");
 
 com.taldador.webui.uibeans.agent.AgentBean agentBean = null;
 boolean _jspx_specialagentBean=false;
 synchronized (session) {
   // The bean is session-scoped, so the same AgentBean is reused across requests in this session.
   agentBean = (com.taldador.webui.uibeans.agent.AgentBean) pageContext.getAttribute("agentBean", PageContext.SESSION_SCOPE);
   if (agentBean == null){
     _jspx_specialagentBean = true;
     agentBean =  new com.taldador.webui.uibeans.agent.AgentBean();
     pageContext.setAttribute("agentBean",agentBean,PageContext.SESSION_SCOPE);
   }
 }
        out.write("\r\n\r\n");

    // The value comes from the hidden jspAction field the form's buttons fill in.
    String action = request.getParameter("jspAction");

    if (action.equals("Register")) {
        // reset runs before the setters, so each registration starts from the bean's reset state
        // and not from earlier input.
        agentBean.reset();
        agentBean.setName(request.getParameter("name").trim());
        agentBean.setVersion(request.getParameter("version").trim());
        agentBean.setType(33);
        agentBean.setManageable(true);
        agentBean.setContainerType("CONFLUENT");

        try {
            // An unparseable management URL goes to the error page with a localized "malformed
            // URL" message, and the bean is not saved.
            agentBean.setMgmtUrl(request.getParameter("managementUrl").trim());
        } catch (java.net.MalformedURLException exp) {
            String header = I18NM.getMessage("MSG_GATEWAYS");
            String action2 =  I18NM.getMessage("MSG_FAILED_TO_ADD_NEW_GATEWAY");
            String message2 = I18NM.getMessage("MSG_MALFORMED_MANAGEMENT_URL");
            String status = I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_");
            response.sendRedirect(I18NM.encodeURL(request.getContextPath()+
                    "/policyMgmt/CustomError.jsp?header="+urlParam(header)+"&action="+urlParam(action2)+"&message="+urlParam(message2)+"&status="+urlParam(status)));
            // The return stops the page from writing the form after the redirect has been sent.
            return;
        }

        try {
            agentBean.save(I18NM);
        } catch (Exception exp) {
            LoggerBean.log(com.taldador.ccore.util.logging.Level.WARNING,
                    "Failed to add new gateway", exp);
            
            String header = I18NM.getMessage("MSG_GATEWAYS");
            String action2 =  I18NM.getMessage("MSG_FAILED_TO_ADD_NEW_GATEWAY");
            // The exception text after the last colon and the space after it is used as a message
            // key. For example, "Save failed: MSG_X" gives "MSG_X", which is then localized.
            String message2 = exp.getMessage();                 
            message2 = message2.substring(message2.lastIndexOf(":")+2);
            message2 = I18NM.getMessage(message2);
            String status = I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_");            
            response.sendRedirect(I18NM.encodeURL(request.getContextPath()+
                    "/policyMgmt/CustomError.jsp?header="+urlParam(header)+"&action="+urlParam(action2)+"&message="+urlParam(message2)+"&status="+urlParam(status)));
            return;
        }

        String header = I18NM.getMessage("MSG_GATEWAYS");
        // The localized success text gets the saved gateway's id in place of {0}, via format's
        // quote handling.
        String message = format(I18NM.getMessage("MSG_GATEWAY_IS_ADDED_SUCCESSFULLY"), new Object[] { agentBean.getId() });
        // The message page receives ListGateways.jsp with jspAction=show as its target.
        response.sendRedirect(I18NM.encodeURL(request.getContextPath()+
                "/policyMgmt/CustomMessage.jsp?header="+urlParam(header)+"&message="+urlParam(message)+"&target=policyserver/ListGateways.jsp&jspAction=show"));
        return;
    } else if (action.equals("Cancel")) {
        String header = I18NM.getMessage("MSG_GATEWAYS");
        String message = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
        // Cancel saves nothing and sends the user to the same message page with a cancellation
        // notice.
        response.sendRedirect(I18NM.encodeURL(request.getContextPath()+
                "/policyMgmt/CustomMessage.jsp?header="+urlParam(header)+"&message="+urlParam(message)+"&target=policyserver/ListGateways.jsp&jspAction=show"));
        return;
    }

        // Only reached when jspAction is neither "Register" nor "Cancel". The form is then
        // written.
        out.write("\r\n<title>");
out.print(I18NM.getMessage("MSG_REGISTER_GATEWAY"));
        // The form posts back to this page, so the Register and Cancel branches above handle its
        // fields.
        out.write("</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n\t  <form action=\"AddGateway.jsp\" method=\"POST\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
out.print(I18NM.getMessage("MSG_GATEWAYS"));
        out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
out.print( request.getContextPath());
        out.write("/help/PMHelp.jsp?cid=AddNewGateway',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ");
out.print(I18NM.getMessage("MSG_HELP"));
        out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  ");
out.print(I18NM.getMessage("LABELS_ADD_NEW_GATEWAY_"));
        out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\t    <!--Begin table for gateway information-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\" colspan=\"2\">");
out.print(I18NM.getMessage("MSG_BASIC_PARAMETERS"));
        out.write("</td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("LABELS_GATEWAY_NAME_"));
        out.write("</td>\r\n\t\t<td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"name\" size=\"30\">\r\n                </td>\r\n              </tr>\r\n              <tr class=\"table_row\">\r\n                <td height=\"24\" class=\"text_small_333333_bold\"><span class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("LABELS_GATEWAY_VERSION_"));
        out.write("</span></td>\r\n\t\t<td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"version\" size=\"10\">\r\n                </td>\r\n              </tr>\r\n\t      ");
        out.write("\r\n              <tr>\r\n                <td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("LABELS_MANAGEMENT_URL_"));
        // The management URL field starts with a template value for the user to replace.
        out.write("</td>\r\n\t\t<td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"managementUrl\" size=\"55\"\r\n\t\t     value=\"http://[Host Name]:[Port Number]/gateway/admin/AgentController\">\r\n                </td>\r\n              </tr>\r\n\t      ");
        // Each button's onclick writes its action into the hidden jspAction field, which is the
        // value the branches above compare against.
        out.write("\r\n            </table>\r\n\t<!--End table for gateway information-->\r\n\t<br/>\r\n\t<!-- Begin table for Register button -->\r\n         <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"hidden\" name=\"jspAction\" >\r\n                  <input type=\"button1\" class=\"input_button\" name=\"jspAction\" value=\"");
out.print(I18NM.getMessage("BTN_REGISTER"));
        // Register also runs checkAscii on the management URL, from the included scripts.
        out.write("\" onclick=\"this.form.jspAction.value='Register';return checkAscii(this.form.managementUrl.value)\">\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"button1\" class=\"input_button\" name=\"jspAction\" value=\"");
out.print(I18NM.getMessage("BTN_CANCEL"));
        out.write("\" onclick=\"this.form.jspAction.value='Cancel'\"/>\r\n                </td>\r\n\t      </tr>\r\n         </table>\r\n\t<!-- End table for Register button -->\r\n        <br/>\r\n\t</form>\r\n        </td>\r\n        <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n");
            } catch( Throwable t) {
                // Buffered output is discarded so a partly written page is not mixed into the
                // error output that handlePageException produces.
                if( out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if( pageContext != null ) pageContext.handlePageException(t);
            } finally {
                // Runs on success, on redirect returns and on error, so the page context is always
                // handed back to the factory.
                while (!_jspxTagObjects.empty())
                    ((Tag) _jspxTagObjects.pop()).release();
                if(_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
            }
        }
   }
