/*
 * Renders the rule editor's action-parameter step, where the action parameters of the rule held in
 * the session are listed, added and deleted. Each request first makes sure a session user exists,
 * binding a single sign-on token and access session when required. It then loads the rule from the
 * session's RuleBean and applies the posted Next, Delete or Add action to it. Finally it writes an
 * HTML table with one Delete form per parameter, an Add form and a Finish form that posts to
 * ruleSave.jsp. The helper methods build locale-specific resource paths, turn names into
 * message-catalog keys and escape HTML, and every label comes from the request's Localizer.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
import com.taldador.webui.uibeans.bizcockpit.UIUtility;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

/**
 * The helper methods keep no state; the only field is the static init flag, so every request's
 * data lives in locals of _jspService or in the session.
 */
public class _ruleActionParam extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {


/**
 * A new formatter is created on each call, using the given style for both date and time and the
 * Localizer's locale.
 */
String format_DateTime(java.util.Date date,int dateStyle, Localizer I18NM) 
{
    OraDateFormat dateFormat =  OraSimpleDateFormat.getDateTimeInstance( dateStyle, I18NM.getLocale() );
    return dateFormat.format(date);
}



/**
 * MessageFormat treats a single quote as the start of quoted literal text, so quotes are masked
 * before formatting and restored afterwards. For example, "Don't {0}" with ["go"] becomes
 * "Don&apos;t {0}", then "Don&apos;t go", then "Don't go". Without the masking, "{0}" would be
 * printed literally.
 */
public String format(String globalizedMsg, Object arguments[]) {
	// replace ' (single quotes) with &apos;
	globalizedMsg = globalizedMsg.replaceAll("\'", "&apos;");
	String globalizedCompoundMessage;
	// format the message
	globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg, arguments);
	// now replace &apos; in the final message with '
	 globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");
	 return globalizedCompoundMessage;
} 

/**
 * Looks for a copy of the resource inside a locale-named folder next to it and returns the first
 * path the servlet context can open. For "/styles/ccore_am.css" and locale de_DE it tries
 * "/styles/de_DE/ccore_am.css", then language_country (the same unless the locale has a variant),
 * then "/styles/de/ccore_am.css", and finally returns the url unchanged.
 */
String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
    try {
        Locale locale = request.getLocale();
        File file = new File(url);
        String name = file.getName();
        // A url with no parent directory makes getParentFile return null; the resulting exception
        // is caught below and the url is returned as given.
        String path = file.getParentFile().getPath();

        String fullLocalePath = new String(new StringBuffer().append(path).append("/").append(
                locale.toString()).append("/").append(name));

        // java.io.File may build the path with the platform separator, while servlet-context
        // resource paths need '/', so backslashes are normalised before each probe.
        if (fullLocalePath.indexOf('\\') != -1)
            fullLocalePath = fullLocalePath.replace('\\', '/');

        // A non-null stream is taken as proof that the resource exists. The stream is only tested,
        // never read.
        InputStream is = ctxt.getResourceAsStream(fullLocalePath);

        if (is != null)
            return fullLocalePath;
        else {
            String languageCountryPath = new String(new StringBuffer().append(path).append("/").append(
                    locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name));

            if (languageCountryPath.indexOf('\\') != -1)
                languageCountryPath = languageCountryPath
                        .replace('\\', '/');

            is = ctxt.getResourceAsStream(languageCountryPath);

            if (is != null)
                return languageCountryPath;
            else {
                String languagePath = new String(new StringBuffer().append(path).append("/").append(
                        locale.getLanguage()).append("/").append(name));

                if (languagePath.indexOf('\\') != -1)
                    languagePath = languagePath.replace('\\', '/');

                is = ctxt.getResourceAsStream(languagePath);
                if (is != null)
                    return languagePath;
                else {

                    // The url is returned as given when no localized variant exists.
                    return url;
                }
            }
        }
    } catch (Exception ex) {
        return url;
    }

}

/**
 * Same fallback order as rewriteURL, but the locale goes into the file name instead of a folder.
 * For "/js/messageCatalog.js" and de_DE it tries "/js/messageCatalog_de_DE.js", then the
 * language_country form, then "/js/messageCatalog_de.js", and otherwise returns the url unchanged.
 */
String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
    try {
        Locale locale = request.getLocale();
        File file = new File(url);

        String name = file.getName();
        String path = file.getParentFile().getPath();
        // A name with no '.' makes lastIndexOf return -1, and substring(0, -1) throws. The catch
        // below then returns the original url.
        String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
        String extension = name.substring(name.lastIndexOf('.') + 1,
                name.length());
        String fullLocalePath = new String(new StringBuffer().append(path).append(
                "/").append(nameWithoutExtension).append("_").append(
                locale.toString()).append(".").append(extension));

        if (fullLocalePath.indexOf('\\') != -1)
            fullLocalePath = fullLocalePath.replace('\\', '/');

        InputStream is = ctxt.getResourceAsStream(fullLocalePath);

        if (is != null)
            return fullLocalePath;
        else {
            String languageCountryPath = new String(new StringBuffer().append(path).append(
                    "/").append(nameWithoutExtension).append("_").append(
                    locale.getLanguage()).append("_").append(
                    locale.getCountry()).append(".").append(extension));

            if (languageCountryPath.indexOf('\\') != -1)
                languageCountryPath = languageCountryPath.replace('\\',
                        '/');

            is = ctxt.getResourceAsStream(languageCountryPath);

            if (is != null)
                return languageCountryPath;
            else {
                String languagePath = new String(new StringBuffer().append(path).append(
                        "/").append(nameWithoutExtension).append("_").append(
                        locale.getLanguage()).append(".").append(extension));

                if (languagePath.indexOf('\\') != -1)
                    languagePath = languagePath.replace('\\', '/');

                is = ctxt.getResourceAsStream(languagePath);
                if (is != null)
                    return languagePath;
                else {
                    return url;
                }
            }
        }
    } catch (Exception ex) {
        return url;

    }

}
 
/**
 * Creates globalized string. 
 * It prepends "MSG_" to this string and changes all
 * the spaces with underscore,
 * and then it tries to get the value from globalized message catalog.
 * If the lookup fails, the message is returned as is.
 */
final String createGlobalizedMessage(String message, Localizer I18NM) 
{
	return createGlobalizedMessage(message, "MSG_", I18NM);
}
/**
 * Creates globalized string. 
 * It prepends the given prefix to this string and changes all
 * the spaces with underscore,
 * and then it tries to get the value from globalized message catalog.
 * If the lookup fails, the message is returned as is.
 */
final String createGlobalizedMessage(String message, String prefix, Localizer I18NM) 
{
	try
	{
		String myKey;
		// The key is the prefix plus the upper-cased message with spaces turned to underscores:
		// "Step one" with "MSG_" becomes "MSG_STEP_ONE".
		myKey = prefix + message.replace(' ','_').toUpperCase();
		return I18NM.getMessage(myKey);
	}
	catch (Exception exp)
	{
		// The plain message is the fallback only when the lookup throws.
		return message;
	}
}
/**
 * returns an array with two strings, or null if the name doesn't end with a digit.
 * 'before' will contain everything up to the trailing digits
 * 'after' will contain the trailing digits.
 */
final String[] splitStepName ( String message)
{
	// An empty message makes charAt(-1) throw StringIndexOutOfBoundsException.
	// getGlobalizedStepName catches it and returns the message.
	final int length = message.length();
	int index;
	String [] aryStepName = null;

	index = length - 1;
	if (Character.isDigit(message.charAt(index)))
	{
		// The index >= 0 guard stops the scan at -1 when every character is a digit, so the whole
		// name ends up in the second element.
		while ((index>=0) && (Character.isDigit(message.charAt(index))))
			index--;
	}
	else 
		return null; //if a component name doesn't contain a number at the end...

	aryStepName = new String[2];
	// For "Transform12" the scan stops at index 8 ('m'), giving "Transform" and "12".
	aryStepName[0] = message.substring(0,index +1);
	aryStepName[1] = message.substring(index +1);
	return aryStepName;
}
final String getGlobalizedStepName(String message, Localizer I18NM) 
{
	try
	{
		String [] aryStepName = null;
		if ( (aryStepName = splitStepName(message)) != null )
		{
			// Only the text part is looked up, and the digits are appended unchanged:
			// "Transform12" becomes the value of MSG_STEP_NAME_TRANSFORM followed by "12".
			return (createGlobalizedMessage(aryStepName[0], "MSG_STEP_NAME_", I18NM) + aryStepName[1]);	
		}	
		else			
			return createGlobalizedMessage(message, "MSG_STEP_NAME_", I18NM);
	}
	catch (Exception exp)		
	{
		return message;
	}
}





// builds the message catalog key for an operation name
String getGlobalizedOperationString(String str) {
	String t ="";
	// "Equals To" becomes "LABELS_UIUTILITY_OPERATIONS_EQUALS_TO", the key used for both the
	// operation column and the operation drop-down.
	t = str.toUpperCase().replace(' ','_');
	return "LABELS_UIUTILITY_OPERATIONS_" +t;
}

// escapes HTML special characters in values written into the page
String escapeHtml(String value) {
	// Null passes straight through rather than becoming an empty string.
	if (value == null)
		return null;
	// Each of the five characters that could break markup or a quoted attribute is replaced with
	// an entity; every other character is copied as is.
	StringBuffer escaped = new StringBuffer();
	for (int i = 0; i < value.length(); i++) {
		char c = value.charAt(i);
		switch (c) {
			case '&': escaped.append("&amp;"); break;
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '"': escaped.append("&quot;"); break;
			case '\'': escaped.append("&#39;"); break;
			default: escaped.append(c);
		}
	}
	return escaped.toString();
}
  /**
   * Static, so it is shared by all instances of this page class; it records that _jspx_init has
   * already run.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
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
    String _value = null;

    java.util.Stack _jspxTagObjects_escapeEntity = new java.util.Stack();
    try {

      // Double-checked so that only the first requests pay for the lock; the second test stops a
      // thread that waited on the lock from running init again.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }

      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type and charset are set before the page context creates the writer, so output
      // is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page, session enabled, an 8192-character buffer, auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex for i18n changes 6/6/2005-->\r\n");
 
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

// This Localizer supplies every label and message on the page and encodes the redirect URL.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print( 
		request.getContextPath()+ rewriteURL("/styles/ccore_am.css",request,application) 
	 );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( 
		request.getContextPath()+ getMsgCatalogURL("/js/messageCatalog.js",request,application) 
	);
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() +"/js/I18NFunctions.js" );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // This must run before any request parameter is read, which first happens with formAction
      // below; otherwise posted non-ASCII values would be decoded with the default charset.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
     // declare the SessionUser objects, regardless of whether or not we redirect
    SessionUser sessionUser = null;
    boolean special_sessionUser = false;
    // Locking on the session keeps two concurrent requests from each creating and storing a
    // separate SessionUser.
    synchronized (session) {
        sessionUser = (SessionUser)pageContext.getAttribute("sessionUser", javax.servlet.jsp.PageContext.SESSION_SCOPE);
        if (sessionUser == null){
            special_sessionUser = true;
            sessionUser = new SessionUser();
            pageContext.setAttribute("sessionUser", sessionUser, javax.servlet.jsp.PageContext.SESSION_SCOPE);
        }
    }
    // check if there is a current valid session and not time out
     
    out.write("\r\n");
     com.taldador.ccore.util.logging.ILogger iLOGGER=com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId();
    // Single sign-on is on only when the "/jsso/enable" setting equals "true", ignoring case.
    boolean useSSO=
    com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    String authToken= (String)session.getAttribute("token");
    // The configured timeout is in minutes; a non-numeric value throws NumberFormatException,
    // which the outer catch passes to the page's error handling.
    int timeoutMin=Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    // With single sign-on on, a request with no principal or without the owsm_admin role is
    // rejected before any session data is touched.
    if (useSSO) {
        if ((request.getUserPrincipal()==null) || (!request.isUserInRole("owsm_admin")))
            {
         iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
         "User not in role");
        throw new ServletException ("No user is logged. Bad JSSO Configuration");

            }
    }

    // An empty or missing user id marks a session that has not been initialised yet.
    if ((sUser == null) || (sUser.equals(""))) //new user session. Initialize
    {
     if (useSSO)
        {
    // The new token is stored in the session under "token", and the later requests of this session
    // check it.
    authToken=com.taldador.webui.uibeans.LoginBean.createSSOSession();
     if (authToken==null)
        {
            iLOGGER.log(com.taldador.ccore.util.logging.Level.
                    INFO,
                    "Error in SSO creation");
            throw new ServletException("Error creating SSO session");
            }
    
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
        "New user session");

     session.setAttribute("token",authToken);
            // The inactivity interval is in seconds, so a configured 30 becomes 1800.
            session.setMaxInactiveInterval(timeoutMin*60);
 sessionUser.reset();
    // The user is reset before the new access session and remote user id are bound, so no state
    // from an earlier identity remains.
    com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
               sessionUser.setUserId(request.getRemoteUser());
               sessionUser.setAccessSession(accessSession);

    }
    else
    {
        // Without single sign-on, an uninitialised user who also has no token is treated as a
        // timed-out session.
        if (authToken==null)
            {
            throw new com.taldador.webui.exception.SessionTimeoutException();
            }
    }
    }
    else
        {
    //is there a user session for the same user under a different
     //name (SSO on and off)
     if (useSSO)
     {
    // An established user with no token, for example one who logged in while single sign-on was
    // off, gets a token created here.
    if (authToken==null)
        {
        authToken=com.taldador.webui.uibeans.LoginBean.createSSOSession();
        if (authToken==null)
            {
            iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
                    "error creating sso session");
            throw new ServletException("Error creating SSO session");
            }
        session.setAttribute("token",authToken);
        session.setMaxInactiveInterval(timeoutMin*60);
        }
    // When the remote user differs from the stored id, the SessionUser is rebound to the remote
    // user with a fresh access session built from the current token.
    if (!(sUser.equals(request.getRemoteUser())))
            {
                iLOGGER.log(com.taldador.ccore.util.logging.Level.
                        INFO,
                        "sso user different from session user, auth token available");
                sessionUser.reset();
                com.taldador.access.AccessSession accessSession =
                        com.taldador.access.AccessSessionFactory.
                        getInstance().getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(accessSession);

            }
    }
    }


      out.write("\r\n");
      out.write("\r\n\r\n");
 
	// declare the UIUtility objects, regardless of whether or not we redirect
	UIUtility utilityBean = null;
	boolean special_utilityBean = false;

	synchronized(session) {

		// The same per-session create-if-absent pattern as for sessionUser; the bean supplies the
		// operation table used below.
		utilityBean = (UIUtility)pageContext.getAttribute("utilityBean", javax.servlet.jsp.PageContext.SESSION_SCOPE);

		if(utilityBean==null) {
			special_utilityBean = true;
			utilityBean = new UIUtility();
			pageContext.setAttribute("utilityBean", utilityBean, javax.servlet.jsp.PageContext.SESSION_SCOPE);
		}
	}
 
      out.write("\r\n");
      out.write("\r\n");
 
	// declare the RuleBean objects, regardless of whether or not we redirect
	RuleBean ruleBean = RuleBean.getSessionInstance(session);

	NewDocBean.getSessionInstance(session); 

	// Without a rule in the session this step has nothing to edit, so the user is sent back to
	// ruleMain.jsp. The return stops all further output, and the finally block still releases the
	// page context.
	Rule rule = ruleBean.getRule();
	if(rule==null) {
		response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/ruleMain.jsp"));
		return;
	}
	// The names of the rule's parameters fill the value drop-down of the Add row.
	List paramList = rule.getParamList();
	String[] params = new String[paramList.size()];
	for(int j=0;j<paramList.size();j++) {
		params[j] = ((RuleParam)paramList.get(j)).getName();
	}
	// formAction takes precedence over action, and a missing value becomes "" so the comparisons
	// below never see null.
	String action = request.getParameter("formAction");
	if(action == null) action = request.getParameter("action");
	if(action == null) action = "";
	// "Next" arrives from the previous step and records the chosen action class on the rule.
	if(action.equals("Next")) {

		String actionClass = request.getParameter("actionClass");
		rule.setActionClassName(actionClass);

	} else if(action.equals("Delete")) {

		// The index is the row position k posted by a Delete form; a missing or non-numeric value
		// throws and falls to the outer catch.
		rule.deleteActionParam(Integer.parseInt(request.getParameter("index")));

	} else if(action.equals("Add")) {

		// The label, operation class and parameter name come from the three fields of the Add
		// row's form.
		RuleActionParam actionParam = new RuleActionParam();
		actionParam.setName(request.getParameter("actionParamName"));
		actionParam.setOperationClassName(request.getParameter("actionOperationClass"));
		actionParam.setOperationParam(request.getParameter("paramName"));
		rule.addActionParam(actionParam);
	}

	// Each row pairs an operation class name in column 0 with an operation name in column 1, from
	// which a message key is built.
	String operationMap[][] = utilityBean.getAvailableOperations();

      out.write("\r\n\r\n<HEAD>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(request.getContextPath());
      out.write("/styles/serviceReg.css\">\r\n<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"en-US\" xml:lang=\"en-US\">\r\n<TITLE> ");
      out.print( I18NM.getMessage("MSG_OWSM_CORE_NERVE_RULE_BUILDER"));
      out.write(" </TITLE>\r\n</HEAD>\r\n<BODY>\r\n  <table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"10\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n  </table>\r\n\r\n  <table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr>\r\n\r\n  <td height=\"10\"><spacer type=\"block\" width=\"5\"/></td>\r\n\r\n  <td>\r\n\r\n<!-- the main table -->\r\n\r\n<span class=\"bodylabel\">");
      out.print( I18NM.getMessage("LABELS_SPECIFY_PARAMETER_FOR_PREV_SELECTED_ACTION_"));
      out.write("</span>\r\n\r\n  <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"5\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n  </table>\r\n\r\n\r\n\r\n<table border=\"0\" cellspacing=\"1\" cellpadding=\"1\" bgcolor=\"#000000\">\r\n\r\n<tr bgcolor=\"#FFFFFF\"><td>\r\n  <table border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n     <tr bgcolor=\"#CCCCEE\">\r\n\r\n      <td><span class=\"columnheader\">");
      out.print( I18NM.getMessage("LABELS_LABEL"));
      out.write("</span></td>\r\n\r\n      <td><span class=\"columnheader\">");
      out.print( I18NM.getMessage("LABELS_VALUE"));
      out.write("</span></td>\r\n\r\n      <td><span class=\"columnheader\">");
      out.print( I18NM.getMessage("LABELS_OPERATION"));
      out.write("</span></td>\r\n\r\n      <td><span class=\"columnheader\">");
      out.print( I18NM.getMessage("LABELS_ADVANCED"));
      out.write("</span></td>\r\n\r\n      <td><span class=\"columnheader\">");
      out.print( I18NM.getMessage("LABELS_ACTION"));
      out.write("</span></td>\r\n\r\n     </tr>\r\n\r\n");

	List actionParams = rule.getActionParams();
	for(int k=0;k<actionParams.size();k++) {

		RuleActionParam actionParam = (RuleActionParam)actionParams.get(k);
		String opClass = actionParam.getOperationClassName();
		String displayValue = opClass;
		// A linear scan over the operation table; when no class matches, the raw class name is
		// shown.
		for(int i=0;i<operationMap.length;i++) {
			if(opClass.equals(operationMap[i][0])) {
			     displayValue = I18NM.getMessage(getGlobalizedOperationString(operationMap[i][1]));
			     break;
			}
		}

      out.write("\r\n<tr>\r\n<form method=\"POST\" action=\"ruleActionParam.jsp\">\r\n<td class=\"text_small_black\">");
      out.print(escapeHtml(actionParam.getName()));
      out.write("</td>\r\n<td class=\"text_small_black\">");
      out.print(escapeHtml(actionParam.getOperationParam()));
      out.write("</td>\r\n<td class=\"text_small_black\">");
      out.print(escapeHtml(displayValue));
      // The row index k is passed so that the condition and grouping pages act on this action
      // parameter.
      out.write("</td>\r\n<td  class=\"text_small_black\" nowrap>\r\n<a href=\"ruleParamCondition.jsp?action=Show&actionParam=");
      out.print(k);
      out.write("\">");
      out.print( I18NM.getMessage("LABELS_CONDITION"));
      out.write("</a>/\r\n<a href=\"ruleParamGroup.jsp?action=Show&actionParam=");
      out.print(k);
      out.write("\">");
      out.print( I18NM.getMessage("LABELS_GROUPING"));
      // The index is posted with action=Delete back to this page, which deletes that position from
      // the rule.
      out.write("</a>\r\n</td>\r\n<td>\r\n<input type=\"hidden\" name=\"index\" value=\"");
      out.print(k);
      out.write("\">\r\n<input type=\"hidden\" name=\"action\" value=\"Delete\">\r\n<input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"");
      out.print( I18NM.getMessage("MSG_DELETE"));
      out.write("\">\r\n</td>\r\n</form>\r\n</tr>\r\n");
	}
      out.write("\r\n<tr>\r\n<form method=\"POST\" action=\"ruleActionParam.jsp\">\r\n\r\n<td> <input class=\"text_small_black\" type=text name=\"actionParamName\" value='");
      // The suggested label follows the current count: with two parameters it is "label3".
      out.print("label"+(actionParams.size()+1));
      out.write("' size=20> </td>\r\n<TD>\r\n                        <select  class=\"text_small_black\" name=\"paramName\">\r\n\r\n");

                            for (int i = 0; i < params.length; i++) {

      out.write("\r\n\r\n                            <option value=\"");
      out.print(escapeHtml(params[i]));
      out.write("\" > ");
      out.print(escapeHtml(params[i]));
      out.write(" </option>\r\n");

                            }

      out.write("\r\n                        </select>\r\n\r\n</TD>\r\n<td>\r\n      <select  class=\"text_small_black\" name=\"actionOperationClass\">\r\n");

	// The option value is the class name that the Add branch stores, and the visible text is the
	// localized operation name.
	for(int i=0;i<operationMap.length;i++) {
      
      out.write("\r\n       <option value=\"");
      out.print(operationMap[i][0]);
      out.write("\"> ");
      out.print( I18NM.getMessage( getGlobalizedOperationString(operationMap[i][1]) ));
      out.write(" </option>\r\n");

	}

      out.write("\r\n      </select>\r\n</td>\r\n<td></td>\r\n\r\n<td>\r\n<input type=\"hidden\" name=\"action\" value=\"Add\">\r\n<input class=\"Button\" type=\"submit\" value=\"");
      out.print( I18NM.getMessage("BTN_ADD"));
      // The Finish form posts formAction=Finish to ruleSave.jsp rather than back to this page.
      out.write("\">\r\n</td>\r\n</form>\r\n</tr>\r\n</table>\r\n\r\n</td><tr>\r\n\r\n</table>\r\n\r\n<table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"10\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n</table>\r\n\r\n\r\n\r\n<form method=\"POST\" action=\"ruleSave.jsp\">\r\n\r\n        <table>\r\n\r\n        <tr>\r\n\r\n        <td>\r\n\r\n        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n        <input type=\"hidden\" name=\"submit\" value=\"Finish\">\r\n        <input class=\"Button\" type=\"submit\" name=\"submitBtn\" value=\"");
      out.print( I18NM.getMessage("BTN_FINISH"));
      out.write("\">\r\n\r\n        </td>\r\n\r\n        </tr>\r\n\r\n        </table>\r\n\r\n</form>\r\n\r\n  </td>\r\n  <td class=\"text_small_black\" valign='top' nowrap>");
      out.print( I18NM.getMessage("MSG_STEP_5_OF_5_OF_EDITING_RULE"));
      out.write("<br>");
      out.print(escapeHtml(rule.getName()));
      out.write("</td>\r\n  </tr>\r\n\r\n  </table>\r\n\r\n</BODY>\r\n\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Output that is still buffered is discarded so the error page does not start halfway
      // through this page's HTML.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Any tag handlers still on the stack are released, and then the page context goes back to
      // the factory, whether the request succeeded, redirected or failed.
      while (!_jspxTagObjects_escapeEntity.empty())
        ((Tag)_jspxTagObjects_escapeEntity.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
