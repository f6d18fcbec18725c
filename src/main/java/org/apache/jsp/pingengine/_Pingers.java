/*
 * Renders a ping-scheduler console page and applies the user's action to the PingEngine singleton
 * before listing its resources. Each request first links localized stylesheet and script paths,
 * then checks the login and SSO state kept in the HTTP session under "sessionUser" and "token". It
 * then reads the posted "submit" value to add, start, stop, re-time or remove resources, and
 * finally draws a table with one checkbox row per resource. The form posts back to Pingers.jsp,
 * and the button that was clicked writes its action name into a hidden field, which the next
 * request reads. Helper methods turn resource paths and message keys into locale-specific forms,
 * falling back to the input when nothing matches.
 */
package org.apache.jsp.pingengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pingengine.PingEngine;
import com.taldador.pingengine.data.HttpPingProtocol;
import com.taldador.pingengine.data.Resource;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

/**
 * Page servlet; helpers above _jspService hold no state, so one instance can serve concurrent
 * requests apart from the shared init flag.
 */
public class _Pingers extends HttpJspBase
{
 /**
  * Builds a new formatter on every call, using the Localizer's locale with the given DateFormat
  * style constant.
  */
 String format_DateTime(Date date,int dateStyle,Localizer I18NM){
	OraDateFormat dateFormat=OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
	return dateFormat.format(date);
}

public String format(String globalizedMsg,Object arguments[]) {
	// Protect single quotes from MessageFormat's quoting rules
	globalizedMsg=globalizedMsg.replaceAll("'","&apos;");
	String globalizedCompoundMessage = MessageFormat.format(
	globalizedMsg,
	arguments);
	// Putting the apostrophes back after formatting means a pattern like "it's {0}" with argument
	// "x" yields "it's x"; left as a raw quote, MessageFormat would treat "s {0}" as literal text
	// and skip the substitution.
	globalizedCompoundMessage=globalizedCompoundMessage.replaceAll("&apos;","'");
	return globalizedCompoundMessage;
}

// Looks for a locale specific copy of the resource in a locale named sub directory
String rewriteURL(String url,HttpServletRequest request,ServletContext ctxt){
	// Candidates are tried from most to least specific: a locale named directory, then
	// language_country, then language only. For "/styles/ccore_am.css" and locale fr_CA this tries
	// "/styles/fr_CA/ccore_am.css" twice, then "/styles/fr/ccore_am.css". The first two differ
	// only when the locale has a variant.
	try{
		Locale locale = request.getLocale();
		File f = new File(url);
		String fileName = f.getName();
		String filePathName = f.getParentFile().getPath();
		// File.getPath uses the platform separator, so backslashes are turned into the forward
		// slashes that servlet context paths require.
		String localeUrl = new String(new StringBuffer().append(filePathName).append("/").append(locale.toString()).
				append("/").append(fileName).toString()).replace('\\', '/');
		// A non-null stream means the context holds that resource; the path itself is returned,
		// not the stream.
		if(ctxt.getResourceAsStream(localeUrl) != null){
			return localeUrl;	
		}
		String languageCountryUrl = new String(new StringBuffer().append(filePathName).append("/").
				append(locale.getLanguage()).append("_").append(locale.getCountry()).
				append("/").append(fileName).toString()).replace('\\', '/');
		if(ctxt.getResourceAsStream(languageCountryUrl) != null){
			return languageCountryUrl;	
		}
		String languageUrl = new String(new StringBuffer().append(filePathName).append("/").
				append(locale.getLanguage()).append("/").append(fileName).toString()).replace('\\', '/');
		if(ctxt.getResourceAsStream(languageUrl) != null){
			return languageUrl;	
		}
	}
	catch(Exception ex){
		// Any exception, for example from a url with no parent directory, leaves the original url
		// in use.
		return url;
	}
	return url;
}

// Looks for a locale specific copy of the message catalog with a locale suffix in its name
String getMsgCatalogURL(String url,HttpServletRequest request,ServletContext ctxt){
	try{
		Locale locale = request.getLocale();
		File f = new File(url);
		String fileName = f.getName();
		String filePathName = f.getParentFile().getPath();
		// The locale suffix goes before the extension, so "/js/messageCatalog.js" with locale
		// de_DE tries "/js/messageCatalog_de_DE.js" and then "/js/messageCatalog_de.js". A name
		// with no dot makes substring throw, and the catch then returns the url unchanged.
		String mfilename = fileName.substring(0,fileName.lastIndexOf('.'));
		String extn = fileName.substring(fileName.lastIndexOf('.')+1, fileName.length());
		String localeUrl = new String(new StringBuffer().append(filePathName).append("/").append(mfilename).append("_").
				append(locale.toString()).append(".").append(extn).toString()).replace('\\', '/');
		if(ctxt.getResourceAsStream(localeUrl) != null){
			return localeUrl;	
		}
		String languageCountryUrl = new String(new StringBuffer().append(filePathName).append("/").append(mfilename).
				append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).
				append(".").append(extn).toString()).replace('\\', '/');
		if(ctxt.getResourceAsStream(languageCountryUrl) != null){
			return languageCountryUrl;	
		}
		String languageUrl = new String(new StringBuffer().append(filePathName).append("/").append(mfilename).
				append("_").append(locale.getLanguage()).append(".").append(extn).toString()).replace('\\', '/');
		if(ctxt.getResourceAsStream(languageUrl) != null){
			return languageUrl;	
		}
	}
	catch(Exception ex){
		return url;
	}
	return url;
}
/**
 * Uses the default "MSG_" key prefix.
 */
final String createGlobalizedMessage(String message,Localizer localizer)  {
	return createGlobalizedMessage(message,"MSG_",localizer);	
}
final String  createGlobalizedMessage(String message,String constantsPrefix,Localizer localizer){
  	try{
	// Key is the prefix plus the text upper-cased with spaces turned into underscores, so "Add New
	// Service" becomes "MSG_ADD_NEW_SERVICE".
	String globalizedMsgKey = new StringBuffer().append(constantsPrefix)
		.append(message.replace(' ','_')
		.toUpperCase()).toString();
	String msg=localizer.getMessage(globalizedMsgKey);
	return msg;
  	}catch(Exception e){
		// If the lookup throws, the raw text is shown instead of a localized one.
		return message;
  	}
}
// Splits a trailing number off the step name, or returns null if there is none
final String[] splitStepName(String stepName){
	// Needs a non-empty name, because charAt(-1) throws on an empty string.
	int index=stepName.length()-1;
  	if (!Character.isDigit(stepName.charAt(index))){
       	return null;
	}
	// Walks left over the trailing digits. "Step12" stops at index 3 and splits into "Step" and
	// "12"; "123" runs to -1 and gives "" and "123".
	while(index>=0 && Character.isDigit(stepName.charAt(index))){
			index--;
	}        	
	String [] name=new String[2];
	name[0]=stepName.substring(0,index+1);
	name[1]=stepName.substring(index+1);    
	return name;
}
/**
 * The text part is localized under "MSG_STEP_NAME_" and the number is appended unchanged, so
 * "Login2" becomes the message for "MSG_STEP_NAME_LOGIN" followed by "2". An empty name throws
 * inside splitStepName, and the name is then returned as given.
 */
final String getGlobalizedStepName(String stepName,Localizer localizer){
  	try{
	String [] stepNameArray=splitStepName(stepName);
	if(stepNameArray!=null)
    	return new StringBuffer().append(createGlobalizedMessage(stepNameArray[0],"MSG_STEP_NAME_",localizer)).append(stepNameArray[1]).toString();
	else
    	return createGlobalizedMessage(stepName,"MSG_STEP_NAME_",localizer);
  	}catch(Exception e){
	return stepName;
  	}              
}

// Escapes text for output into HTML content and attribute values
private static String escapeHtml(String value){
	// Null passes through; otherwise the five characters that can end text or a quoted attribute
	// are replaced, so "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
	if(value==null)
		return value;
	StringBuffer escaped=new StringBuffer(value.length());
	for(int i=0;i<value.length();i++){
		char c=value.charAt(i);
		switch(c){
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
   * Static flag read under double-checked locking in _jspService, so _jspx_init runs once per
   * class load.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
  }

  /**
   * Builds the whole page for one request. Every exception goes to the catch at the end, and the
   * finally block always releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String _value = null;
    // Any Tag objects left on this stack are released in the finally block.
    Stack _jspxTagObjects = new Stack();


    try {
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory  = JspFactory.getDefaultFactory();
      // The content type is set before the page context creates its writer, so the output is
      // encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for a session, an 8192-character buffer and auto-flush. Creating the
      // session here is what makes the later synchronized(session) blocks safe to enter.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config  = pageContext.getServletConfig();
      session = pageContext.getSession();
      out     = pageContext.getOut();



      out.write("<html>\r\n<head>\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      Localizer I18NM = null;
      I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is joined to the localized or fallback stylesheet path.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append( request.getContextPath() ).append(getMsgCatalogURL("/js/messageCatalog.js",request, application) ).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append( request.getContextPath() ).append("/js/I18NFunctions.js" ).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // This must run before any request parameter is read, so the form fields read below are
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
      // The lookup and creation are locked on the session, so two requests arriving together in
      // one session share one SessionUser instead of each storing their own.
      synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          _jspx_specialsessionUser = true;
          sessionUser = new com.taldador.webui.uibeans.SessionUser();
          pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");
      // Check the user's authentication and SSO session
ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
String sUser = sessionUser.getUserId();  
// SSO is on only when the configured value equals "true", ignoring case.
boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
String authToken = (String)session.getAttribute("token");
// Get Session Timeout in minutes from config file
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));	
// With SSO enabled, the container must report an authenticated principal in role owsm_admin before
// any session work is done.
if ( useSSO && ( request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))){
iLOGGER.log(Level.INFO,"User not in role");
throw new ServletException("No user is logged. Bad JSSO Configuration");
}
// No user id is stored yet, so this is the first request for the session or a reset one.
if ( (sUser == null) || (sUser.equals("")) ) {
	if(useSSO)
	{
		// A new SSO token is stored in the session, and the inactive interval is set in seconds; a
		// timeout of 30 minutes gives 1800.
		authToken = LoginBean.createSSOSession();
		if(authToken != null)
		{
			iLOGGER.log(Level.INFO,"New user session");
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
			// Resetting before binding the new id and access session keeps nothing from a previous
			// identity.
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		} else
		{
			iLOGGER.log(Level.INFO,"Error in SSO creation");
			throw new ServletException("Error creating SSO session");
		}
	} else{
		// Without SSO, a missing token means the login has lapsed. A token with no user id lets
		// the page continue.
		if(authToken == null)
			throw new SessionTimeoutException();
	}
} else {
	// A user is already stored. Under SSO, a missing token is recreated, and the stored identity
	// is checked against the container's remote user.
	if(useSSO)
	{
		if (authToken == null) {
			authToken = LoginBean.createSSOSession();
			if (authToken != null) {
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
			} else {
				iLOGGER.log(Level.INFO,"error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
		}	
		// If the container user differs from the stored id, the SessionUser is rebound to the
		// container user and given an access session for the current token.
		if (!sUser.equals(request.getRemoteUser())) {
			iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
	}
}

      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n\r\n");
      com.taldador.webui.uibeans.opcockpit.BaseBean baseBean = null;
      boolean _jspx_specialbaseBean = false;
      // Same get-or-create under the session lock as for sessionUser, keyed "baseBean".
      synchronized (session) {
        baseBean = (com.taldador.webui.uibeans.opcockpit.BaseBean) pageContext.getAttribute("baseBean", PageContext.SESSION_SCOPE);
        if (baseBean == null){
          _jspx_specialbaseBean = true;
          baseBean = new com.taldador.webui.uibeans.opcockpit.BaseBean();
          pageContext.setAttribute("baseBean", baseBean, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");
      // The bean is linked to the session user only the first time, when it has none.
      if (baseBean.getSessionUser() == null) {
        baseBean.setSessionUser(sessionUser);
      }
      PingEngine pingEngine = PingEngine.getInstance();

	// The selected checkbox values, one "componentId:serviceId" string per ticked row; null when
	// no row is ticked.
	String[] inResourceIds = request.getParameterValues("resourceId");
	String submit = request.getParameter("submit");
	// Actions match by prefix of the hidden "submit" value that the buttons' onClick handlers set.
	// The default "Cancel" matches no branch and only redisplays the list.
	if (submit != null) {
		if (submit.startsWith("Add")) {
			response.sendRedirect(I18NM.encodeURL("AddPinger.jsp"));
		} else if (submit.startsWith("Save")) {
			// A resource is added only when component, service and URL are all non-empty;
			// otherwise the request adds nothing and reports no error.
			String component = request.getParameter("componentId");
			String service = request.getParameter("serviceId");
			String url = request.getParameter("pingUrl");
			if (component != null && component.length() > 0 &&
			    service != null && service.length() > 0 &&
			    url != null && url.length() > 0) {
				// New resources take the engine's default delay and active flag, and the URL is
				// trimmed before it is wrapped in an HTTP ping protocol.
				Resource resource = new Resource(component, service,
					PingEngine.PINGER_DELAY_DEFAULT, PingEngine.PINGER_IS_ACTIVE_DEFAULT);
				resource.setPingProtocol(new HttpPingProtocol(url.trim()));
				PingEngine.getInstance().addResource(resource);
			}
		}
	}
	// Start, Stop, Change and Remove need at least one ticked row, and then apply to every
	// selected id in order.
	if (submit != null && inResourceIds != null) {
		if (submit.startsWith("Start")) {
			for (int r = 0; r < inResourceIds.length; r++) {
				pingEngine.startPinger(inResourceIds[r]);
			}
		} else if (submit.startsWith("Stop")) {
			for (int r = 0; r < inResourceIds.length; r++) {
				pingEngine.stopPinger(inResourceIds[r]);
			}
		} else if (submit.startsWith("Change")) {
			// A delay such as " 5000 " is trimmed and parsed to 5000. Text that does not parse
			// leaves 0, and any value of 0 or less changes nothing.
			String delayStr = request.getParameter("delay").trim();
			long delay = 0;
			try {
				delay = Long.parseLong(delayStr);
			} catch (Exception ignored) {}
			if (delay > 0) {
				for (int r = 0; r < inResourceIds.length; r++) {
					pingEngine.setPingerDelay(inResourceIds[r], delay);
				}
			}
		} else if (submit.startsWith("Remove")) {
			for (int r = 0; r < inResourceIds.length; r++) {
				pingEngine.removeResource(inResourceIds[r]);
			}
		}
	}
	// The list is read after the actions, so the table shows their effect in this same response.
	Resource[] resources = pingEngine.getResources();

      out.write("\r\n\r\n<title>");
      out.print(I18NM.getMessage("MSG_PING_ENGINE_CONSOLE"));
      // check and uncheck test length because a form with one resourceId checkbox exposes a single
      // element rather than a collection; with no rows, the field is undefined and the functions
      // return at once.
      out.write("</title>\r\n<script language=\"JavaScript\">\r\nfunction check(field) {\r\n\tif(typeof(field) == \"undefined\") return;\r\n  if (field.length > 0) {\r\n    for (i=0; i<field.length; i++) {\r\n      field[i].checked = true;\r\n    }\r\n  }\r\n  else {\r\n    field.checked = true;\r\n  }\r\n}\r\n\r\nfunction uncheck(field) {\r\n\tif(typeof(field) == \"undefined\") return;\r\n  if (field.length > 0) {\r\n    for (i=0; i<field.length; i++) {\r\n      field[i].checked = false;\r\n    }\r\n  }\r\n  else {\r\n    field.checked = false;\r\n  }\r\n}\r\n</script>\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"");
      out.print(request.getContextPath());
      // The hidden "submit" field defaults to "Cancel", and each button's onClick overwrites it,
      // so the server always sees an English action name whatever the localized button label says.
      out.write("/images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <form action=\"Pingers.jsp\" method=\"POST\">\r\n\t\t<input type=\"hidden\" name=\"submit\" value=\"Cancel\" />\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_PING_SCHEDULER"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/THelp.jsp?cid=PingEngine','Help','scrollbars=yes,width=400,height=500')\">\r\n                    <!--<img src=\"");
      out.print(rewriteURL("/images/img_btn_help.gif",request, application));
      out.write("\" width=\"64\" height=\"25\" border=\"0\"/>-->\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_LIST_OF_PING_SERVICES"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n");
 // With no resources, only the add button and a no-services note are drawn, and the checkbox table
 // is skipped.
 if (resources == null || resources.length == 0) { 
      out.write("\r\n            <span class=\"text_small_black\">");
      out.print(I18NM.getMessage("MSG_CLICK_ON_ADD_NEW_SERVICES"));
      out.write("</span>\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td/>\r\n\t\t\t\t \r\n                <TD align=\"right\" width=\"120\">\r\n                   <INPUT type=\"submit\" name=\"submitButton\" value=\"");
      out.print(I18NM.getMessage("MSG_ADD_NEW_SERVICE"));
      out.write("\"  onClick=\"this.form.submit.value='Add New Service'\" class=\"input_button\"/>\r\n                </TD>\r\n              </tr>\r\n              <tr><td height=\"10\">&#x00A0;<td></tr>\r\n              <tr>\r\n                <td class=\"text_small_black\">");
      out.print(I18NM.getMessage("MSG_NO_AVAILABLE_SERVICES"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n");
 } else { 
      out.write("\r\n            <span class=\"text_small_black\">");
      out.print(I18NM.getMessage("MSG_CLICK_ON_ADD_NEW_SERVICES"));
      out.write("\r\n            <br/>");
      out.print(I18NM.getMessage("MSG_UPDATE_SETTINGS"));
      out.write("</span>\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td/>\r\n                <TD align=\"right\" width=\"100\">\r\n                   <INPUT type=\"submit\" name=\"submitButton\" value=\"");
      out.print(I18NM.getMessage("MSG_ADD_NEW_SERVICE"));
      out.write("\" class=\"input_button\"/ onClick=\"this.form.submit.value='Add New Service'\" />\r\n                </TD>\r\n              </tr>\r\n            </table>\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td/>\r\n                <td align=\"right\" width=\"100\">\r\n                  <input type=\"submit\" name=\"submitButton\" value=\"");
      out.print(I18NM.getMessage("BTN_REMOVE_SERVICE"));
      out.write("\" class=\"input_button\" onClick=\"this.form.submit.value='Remove Service'\" />\r\n                </td>\r\n                <td align=\"right\" width=\"100\">\r\n                  <input type=\"submit\" name=\"submitButton\" value=\"");
      out.print(I18NM.getMessage("BTN_START_PINGING"));
      out.write("\" class=\"input_button\" onClick=\"this.form.submit.value='Start Pinging'\" />\r\n                </td>\r\n                <td align=\"right\" width=\"100\">\r\n                  <input type=\"submit\" name=\"submitButton\" value=\"");
      out.print(I18NM.getMessage("BTN_STOP_PINGING"));
      out.write("\" class=\"input_button\" onClick=\"this.form.submit.value='Stop Pinging'\" />\r\n                </td>\r\n                <td align=\"right\" width=\"100\">\r\n                  <input type=\"submit\" name=\"submitButton\" value=\"");
      out.print(I18NM.getMessage("BTN_CHANGE_DELAY"));
      out.write("\" class=\"input_button\" onClick=\"this.form.submit.value='Change Delay To:'\" />\r\n                </td>\r\n                <td class=\"text_small_black\" width=\"80\" align=\"center\">\r\n                  <input type=\"text\" name=\"delay\" class=\"input_text\" size=\"7\"> ");
      out.print(I18NM.getMessage("MSG_MILLISECONDS"));
      out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\"\r\n                   width=\"100%\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr >\r\n                <td class=\"column_header\">\r\n                  <input type=\"checkbox\" name=\"toggleAll\"\r\n                         onclick=\"if (this.checked) check(this.form.resourceId);\r\n                                  else uncheck(this.form.resourceId)\">\r\n                </td>\r\n                <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_COMPONENT1"));
      out.write("</td>\r\n                <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_SERVICE"));
      out.write("</td>\r\n                <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_PING_URL"));
      out.write("</td>\r\n                <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_PINGER_STATE"));
      out.write("</td>\r\n                <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_PINGER_DELAY"));
      out.write("</td>\r\n              </tr>\r\n              ");
 // One table row per resource, in the order the engine returned them.
 for(int i=0;i<resources.length;i++){ 
	Resource resource=resources[i];
	String componentId=resource.getComponentId();
	String serviceId=resource.getServiceId();
	// The row's checkbox value joins both ids with a colon, so component "db" and service "query"
	// post back "db:query".
	String resourceId=new StringBuffer().append(componentId).append(":").append(serviceId).toString();
	String componentName=baseBean.getComponentName(componentId);
	String serviceName=baseBean.getServiceName(componentId,serviceId);
	boolean isStarted=resource.getPingState();
	String state= isStarted ? I18NM.getMessage("MSG_STARTED"): I18NM.getMessage("MSG_STOPPED");
	// Every resource's protocol is cast to HttpPingProtocol; any other protocol type throws
	// ClassCastException into the page's catch.
	String[] urls=((HttpPingProtocol)resource.getPingProtocol()).getPingUrls();
	String url="";
	// Only the first ping URL is shown, and an empty cell appears when there is none.
	if (urls!=null && urls.length>0)
		url = urls[0];
	long delay=resource.getPingDelay();
	// Rows alternate shading: even indexes get no class and odd ones get "table_row", so rows 0
	// and 1 differ.
	String trclass=(i%2==0) ? "" : " class=\"table_row\"";
      out.write("\r\n                <tr ");
      out.print(trclass);
      out.write(">\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    <input type=\"checkbox\" name=\"resourceId\" value=\"");
      // The id is escaped because it is written inside a quoted attribute value.
      out.print(escapeHtml(resourceId));
      out.write("\">\r\n                  </td>\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    ");
      out.print(componentName);
      out.write("\r\n                  </td>\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    ");
      out.print(serviceName);
      out.write("\r\n                  </td>\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    ");
      out.print(escapeHtml(url));
      out.write("\r\n                  </td>\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    ");
      out.print(state);
      out.write("\r\n                  </td>\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    ");
      out.print(delay);
      out.write(" ");
      out.print(I18NM.getMessage("MSG_MILLISECONDS"));
      out.write("\r\n                  </td>\r\n                </tr>\r\n              ");
 } 
      out.write("\r\n            </table>\r\n");
 } 
      out.write("\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        </form>\r\n      </table>\r\n    </td>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>");
    } catch( Throwable t ) {
      // Buffered page output is discarded so the error handling does not append to a half-written
      // page.
      if( out != null && out.getBufferSize() != 0 ) out.clearBuffer();
      if( pageContext != null ) pageContext.handlePageException( t );
    } finally {
      while (!_jspxTagObjects.empty()) ((Tag)_jspxTagObjects.pop()).release();
      // Runs on both normal and failed requests to return the page context to the factory.
      if( _jspxFactory != null ) _jspxFactory.releasePageContext( pageContext );
    }
  }
}
