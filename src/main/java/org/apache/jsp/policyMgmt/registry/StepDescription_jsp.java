/*
 * Renders an HTML page that describes one step template and the properties it defines, and closes
 * with a button that closes the window. Each request resolves locale-specific stylesheet and
 * message-catalog paths, makes sure the session holds a SessionUser and reconciles it with single
 * sign-on settings read from server configuration, then builds a StepTemplateBean from request
 * parameters and writes its name, description and property definitions as tables. Throwables other
 * than SkipPageException go to the page context's error handling, and the page context is released
 * on every path.
 */
package org.apache.jsp.policyMgmt.registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;

import java.io.File;
import java.text.MessageFormat;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public final class StepDescription_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {
String format_DateTime(java.util.Date aDate, int style, Localizer I18NM)

   {
	   // The style constant chooses both the date and the time length, and the Localizer supplies
	   // the locale, so the same Date prints differently per user.
	   OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(style,
	   									 I18NM.getLocale());
       return (dateFormat.format(aDate));
	   
	}
/**
 * Format the <code>Object</code> array into the string.
 *
 * @param	globalizedMsg	the string to format.
 * @param	arguments		the array to be inserted into the string.
 * @return string the formatted string
 */
public String format(String globalizedMsg, Object[] arguments)  {
	String globalizedCompoundMessage;
	// MessageFormat treats a single quote as the start of quoted literal text, so an apostrophe
	// would swallow placeholders. Masking it first keeps them live: "Can't open {0}" with {"x"}
	// becomes "Can&apos;t open x" and then "Can't open x". A literal "&apos;" already in the
	// message also comes back as an apostrophe.
	globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
	globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
	return globalizedCompoundMessage;	
}
/**
 * Utility method to rewrite the path of a file to its locale specific location.
 *
 * @param	filename	name of the file.
 * @param	request		<code>HttpServletRequest</code> object containing the request for this file.
 * @param	ctxt		<code>ServletContext</code> object.
 * @return 		string The path of the file
 */ 
String rewriteURL( String filename, HttpServletRequest request, ServletContext ctxt )
{
	try {
      // Candidates are tried most specific first, and the first one the ServletContext can resolve
      // wins. For "/styles/ccore_am.css" and locale fr_CA, the order is
      // /styles/fr_CA/ccore_am.css, then /styles/fr_CA/ccore_am.css again, then
      // /styles/fr/ccore_am.css. If none resolves, the original name is returned.
      Locale loc = request.getLocale();
      File f = new File(filename);
      String name = f.getName();
      // A name with no parent directory, such as "a.css", makes getParentFile return null. The
      // resulting exception is caught below, and the unchanged filename is returned.
      String dir = f.getParentFile().getPath();
      // The backslash replacement keeps the resource path in URL form where File uses the platform
      // separator.
      String path = new String(
	  					 dir + "/" + loc.toString() + "/" + name).replace('\\', '/');
							 
       if( ctxt.getResource( path ) != null )
	      return path;
	  
	  // Built from language and country only, so a locale with a variant, whose toString adds the
	  // variant, still finds a language_country directory.
	  path = new String(
	  					 dir + "/" + loc.getLanguage() + "_" + loc.getCountry()
					     + "/" + name).replace('\\', '/');
		if( ctxt.getResource( path ) != null )
	    	 return path;

	  path = new String(
	  					 dir + "/" + loc.getLanguage() + "/" + name).replace('\\', '/');
		if( ctxt.getResource( path ) != null )
	    	 return path;
     
	  return filename;
	} catch(Exception ex)
	{
		return filename;
	}
}
/**
 * Utility method to rewrite the Message Catalog's path to its locale specific file.
 *
 * @param	filename	name of the Message Catalog.
 * @param	request		<code>HttpServletRequest</code> object containing the request for this module.
 * @param	ctxt		<code>ServletContext</code> object. 
 * @return the filename 
 */ 
String getMsgCatalogURL( String filename, HttpServletRequest request, ServletContext ctxt )
{
	try {
      // The locale goes into the file name rather than into a directory. For
      // "/js/messageCatalog.js" and locale fr_CA, the candidates are /js/messageCatalog_fr_CA.js,
      // /js/messageCatalog_fr_CA.js and /js/messageCatalog_fr.js, and the input name is returned
      // if none exists.
      Locale loc = request.getLocale();
      File f = new File(filename);
      String name = f.getName();
      String dir = f.getParentFile().getPath();
	  // A name without a dot gives lastIndexOf -1, and substring(0, -1) then throws. The catch
	  // turns that into the unchanged filename.
	  String fs = name.substring(0, name.lastIndexOf('.'));
	  String t = name.substring( name.lastIndexOf('.') + 1,  name.length() );
      String path = new String(
	  					 dir + "/" + fs + "_" + loc.toString() + "." + t).replace('\\', '/');
							 
       if( ctxt.getResource( path ) != null )
	      return path;
	  
	  path = new String(
	  					 dir + "/" + fs + "_" + loc.getLanguage() + "_" + loc.getCountry() + "." + t).replace('\\', '/');
		if( ctxt.getResource( path ) != null )
	    	 return path;

	  
	  path = new String(
	  					 dir  + "/" + fs + "_" + loc.getLanguage() + "." + t).replace('\\', '/');
		if( ctxt.getResource( path ) != null )
	    	 return path;
     
	  return filename;
	} catch(Exception ex)
	{
		return filename;
	}
}
/**
 * This method takes the inputString and puts it in upper case and replaces all spaces with underscores and
 * returns a globalized string	.
 * 
 * @param	inputString		input string to be globalized.
 * @param	I18NM			the <code>Localizer</code> object.
 * @return the global string from the input string  
 */ 
final String createGlobalizedMessage(String inputString, Localizer I18NM) {
	// Uses the default "MSG_" key prefix.
	return createGlobalizedMessage(inputString, "MSG_", I18NM);
}
/**
 * This method takes the inputString and puts it in upper case and replaces all spaces with underscores and
 * returns a globalized string	.
 * 
 * @param	inputString		input string to be globalized.
 * @param	messagePrefix	prefix to the input string.
 * @param	I18NM			the <code>Localizer</code> object.
 * @return the global string from the input string  with the prefix  
 */ 
final String createGlobalizedMessage(String inputString, String messagePrefix, Localizer I18NM) {
	try {
		// The key is the prefix plus the input with spaces turned into underscores and
		// upper-cased. For example, "step name" with "MSG_" looks up "MSG_STEP_NAME". Any
		// exception, including a null input, returns the input text unchanged.
		String messageKey = messagePrefix + inputString.replace(' ', '_').toUpperCase();
		return I18NM.getMessage(messageKey);
	} catch (Exception ex) {
		return inputString;
	}	
}
/**
 * Split the step name into the word and numeric parts
 * @param stepName part to split
 * @return String[] result of split
 */
final String[] splitStepName(String stepName)
{
	// Scans back from the end over trailing digits. "Log12" gives {"Log", "12"}, "123" gives {"",
	// "123"}, and "Log" gives null because its last character is not a digit. An empty name throws
	// StringIndexOutOfBoundsException.
	int lastNdx = stepName.length() - 1;
	if(!Character.isDigit(stepName.charAt(lastNdx)))
		return null;
	// The lower bound check stops the scan at -1 when the whole name is digits, so charAt is never
	// called with a negative index.
	while((lastNdx >= 0)
				 && Character.isDigit(stepName.charAt(lastNdx)))
		lastNdx--;
	String[] retArray = new String[2];
	retArray[0] = stepName.substring(0, lastNdx + 1);
	retArray[1] = stepName.substring(lastNdx + 1);
	return retArray;
}

/**
 * Returns the globalized step name for the argument Step name
 * @param stepName	Step Name to be globalized
 * @param I18NM <code>Localizer</code> object
 * @return the globalized step name	
 */
final String getGlobalizedStepName(String stepName, Localizer I18NM)
{
	try {
		// Only the word part is translated and the numeric suffix is kept as is. For example,
		// "Log2" looks up MSG_STEP_NAME_LOG and appends "2".
		String[] splitArray 
				= splitStepName(stepName);
		if(splitArray != null) {
			String prefix 
				= createGlobalizedMessage(splitArray[0], "MSG_STEP_NAME_", I18NM);
			// If the key is not found, createGlobalizedMessage hands back its input, so the result
			// degrades to the word part followed by the suffix.
			return prefix + splitArray[1];
		} else
			return  createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
	} catch (Exception ex) {
		// Covers exceptions from splitStepName, such as an empty or null name, by showing the raw
		// step name.
		return stepName;
	}	
}

private static String escapeHtml(String text)
{
	// Replaces the five characters that are significant in HTML text and attributes and copies all
	// others. For example, a<b becomes a&lt;b. Null passes through as null.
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
   * Paths of the include files this page depends on. getDependants returns this shared static
   * Vector itself rather than a copy.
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

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // The content type is set before the page context and writer are obtained, so the UTF-8
      // charset applies to everything written.
      response.setContentType("text/html;  charset=UTF-8");
      // Parameters are no error page, session participation on, an 8192-character output buffer
      // and auto-flush. Because output is buffered, the catch block below can still discard it
      // before handing off the error.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!-- Changed due to build errors -->\r\n");
      out.write("\r\n\r\n<html>\r\n<head>\r\n");
      out.write("\r\n\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
      
	// The request-scoped Localizer is passed to StepTemplateBean below so that step text is built
	// for the caller's locale.
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print( request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application) );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application) );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() + "/js/I18NFunctions.js" );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

  // This runs before any getParameter call further down, so stepName, agentId and the other
  // parameters are decoded as UTF-8.
  request.setCharacterEncoding("UTF-8");

	

      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n");
      out.write("\r\n");

	SessionUser sessionUser = null;
	// Locking the session makes the read-then-create check atomic. Concurrent requests in one
	// session therefore store only one SessionUser, and the later code always sees a non-null
	// object.
	synchronized (session) 
	{
		sessionUser = (SessionUser) pageContext.getAttribute("sessionUser",
				PageContext.SESSION_SCOPE);
		if (sessionUser == null) 
		{
			sessionUser = new SessionUser();
			pageContext.setAttribute("sessionUser", sessionUser,
					PageContext.SESSION_SCOPE);
		}
	}
	

      out.write('\r');
      out.write('\n');

//Log Errors from the JSP
ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
String sUser =  sessionUser.getUserId();
// Both configuration values are read on every request. If /session/timeout is not an integer,
// parseInt throws and the request fails in the catch block below.
boolean useSSO = (ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true"));
String authToken = (String)session.getAttribute("token");
int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
// With single sign-on enabled, the container must have authenticated the caller in role
// owsm_admin, or the request is refused before any session state changes.
if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
     iLOGGER.log(Level.INFO, "User not in role");
     throw new ServletException("No user is logged. Bad JSSO Configuration");
}
// An empty or missing user id means this session has not been bound to a user yet.
if(sUser == null || sUser.equals("")) {
    if(useSSO) {
        // Creates a new token, stores it in the session, and sets the idle limit in seconds from
        // the minutes value. For example, a timeout of 30 gives 1800 seconds. The SessionUser is
        // then reset and rebound to the remote user and an AccessSession for that token.
        authToken = LoginBean.createSSOSession();
	    if(authToken == null) {
		     iLOGGER.log(Level.INFO, "Error in SSO creation");
		     throw new ServletException("Error creating SSO session");
		}
		else {
		     iLOGGER.log(Level.INFO, "New user session");
		     session.setAttribute("token", authToken);
			 session.setMaxInactiveInterval(60 * timeoutMin);
			 sessionUser.reset();
             AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
             sessionUser.setUserId(request.getRemoteUser());
             sessionUser.setAccessSession(accessSession); 
		}
	} else
       if(authToken == null)
          throw new SessionTimeoutException();
}
else {
    if(useSSO)  {
        // A session that already has a user but lost its token gets a fresh token and timeout. The
        // user is not rebound in that step.
        if(authToken == null){
	        authToken = LoginBean.createSSOSession();
		    if(authToken == null) {
		     iLOGGER.log(Level.INFO, "error creating sso session");
		     throw new ServletException("Error creating SSO session");
		    } else {
			     session.setAttribute("token", authToken);
				 session.setMaxInactiveInterval(60 * timeoutMin);	
			}
		}
		// If the container's remote user differs from the stored one, the SessionUser is reset and
		// rebound to the current token and remote user. This stops one session from carrying
		// another user's identity.
		if(!sUser.equals(request.getRemoteUser())){
		   iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
		   sessionUser.reset();
           AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
           sessionUser.setUserId(request.getRemoteUser());
           sessionUser.setAccessSession(accessSession); 
		}
    } 
}

      out.write("\r\n\r\n");

	// Two lookup modes: when agentId is absent, the template is found by agent type, version and
	// container type, and agentType must parse as an int or the request fails. Otherwise it is
	// found by component id. A null or blank stepName leaves stepBean null.
	String stepName = request.getParameter("stepName");
	StepTemplateBean stepBean = null;
	String componentId = request.getParameter("agentId");
	if(componentId == null)
	{
		String agentType = request.getParameter("agentType");
		String agentVersion = request.getParameter("agentVersion");
		String containerT = request.getParameter("containerType");
		if(stepName != null && stepName.trim().length() > 0)
			stepBean 
				= StepTemplateBean.createStepTemplate(stepName, Integer.parseInt(agentType), agentVersion, containerT, I18NM);
	} else
		if(stepName != null && stepName.trim().length() > 0)
			stepBean 
				= StepTemplateBean.createStepTemplate(stepName, componentId, I18NM);

      out.write("\r\n\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">Services</td>\r\n              </tr>\r\n            </table>\r\n");
      out.write("            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle and Submission button-->\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_black\"><span class=\"text_small_333333_bold\">Step: </span>\r\n\t\t  ");
      // The step name goes through escapeHtml before it is written into the page.
      out.print(escapeHtml(stepBean.getName()));
      out.write("\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle and Submission button-->\r\n            <!--Begin Table for Role List-->\r\n            <table width=\"100%\" cellspacing=\"0\" cellpadding=\"3\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr align=\"center\">\r\n                <td class=\"step_header\" width=\"100\">Step Name</td>\r\n                <td class=\"step_header\" width=\"100\">Description</td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_black\" align=\"center\">");
      out.print(escapeHtml(stepBean.getName()));
      out.write("</td>\r\n                <td class=\"text_small_black\">");
      out.print(stepBean.getDescription());
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle and Submission button-->\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">Description of Properties for\r\n                  this Step:</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle and Submission button-->\r\n            <!--Begin Table for Role List-->\r\n            <table width=\"100%\" cellspacing=\"0\" cellpadding=\"3\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr align=\"center\">\r\n                <td class=\"step_header\" width=\"100\">Property Name</td>\r\n                <td class=\"step_header\">Description</td>\r\n              </tr>\r\n\t      ");

      	  // Each property definition becomes one table row with its name and description, in array
      	  // order.
      	  PropertyDefinitionBean[] properties = stepBean.getPropertyDefinitions();

		  	for(int pi = 0; pi < properties.length; pi ++)
		  {

      out.write("\r\n              <tr>\r\n                <td class=\"text_small_black\" align=\"center\">");
      out.print(properties[pi].getName());
      out.write("</td>\r\n                <td class=\"text_small_black\">");
      out.print(properties[pi].getDescription());
      out.write("</td>\r\n              </tr>\r\n\t      ");

		  }  // for
	      

      out.write("\r\n            </table>\r\n            <!--End Table for Role List-->\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td align=\"right\">\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"40\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"Close Window\"/>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n");
      out.write("</body>\r\n\r\n</html>\r\n\r\n");
    } catch (Throwable t) {
      // SkipPageException means the page ended on purpose, so it is swallowed without error
      // handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Buffered but unsent output is discarded so that the error handling does not append to a
        // half-written page.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, returning the page context to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
