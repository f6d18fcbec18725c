/*
 * Handles a posted edit action for an agent's property sets and, for each recognised action,
 * answers with a redirect. Every request first writes a fixed prologue of text blocks plus
 * localized stylesheet and script tags. It then makes sure a user is signed in, through single
 * sign-on where configuration enables it, and fetches or creates the session-scoped SessionUser,
 * AgentBean and PolicySetBean. The jspAction parameter then picks one branch (SaveEdit,
 * CancelEdit, Save, Cancel or Delete), which changes or discards the AgentProperties held by the
 * PolicySetBean and redirects to an edit, list or message page; Save also checks message-log
 * directories and persists the set. The helper methods above the request handler resolve
 * locale-specific resource paths and message keys, and anything thrown while handling the request
 * is passed to the page context's exception handler.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.ChecksumException;
import com.taldador.common.util.StringChecksum;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.ComponentPropertyDefinitionsBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;

/**
 * Servlet class for the edit-agent action; implementing StaleIndicator through _isStale lets the
 * server ask whether any of the three resources listed there has changed.
 */
public final class __EditAgentAction extends
		weblogic.servlet.jsp.JspBase implements
		weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Uses the one dateForm value as both the date style and the time style, in the localizer's
	 * locale.
	 */
	String format_DateTime(Date dateTime, int dateForm, Localizer I18NM) {
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(
				dateForm, I18NM.getLocale());
		return dateFormat.format(dateTime);
	}

	/**
	 * MessageFormat treats a single quote as the start of a quoted section, so "Can't open {0}"
	 * with "x" would come out as "Cant open {0}"; hiding quotes as &apos; first and restoring them
	 * afterwards gives "Can't open x".
	 */
	public String format(String msg, Object[] oraNumberParam) {
		msg = msg.replaceAll("\'", "&apos;");
		String formattedMsg = java.text.MessageFormat.format(msg,
				oraNumberParam);
		formattedMsg = formattedMsg.replaceAll("&apos;", "\'");
		return formattedMsg;
	}


	/**
	 * Returns the first existing locale folder variant of a resource path, or the input unchanged;
	 * for "/styles/ccore_am.css" and locale fr_CA it tries "/styles/fr_CA/ccore_am.css", then the
	 * language_country folder, then "/styles/fr/ccore_am.css".
	 */
	String rewriteURL(String relativeName, HttpServletRequest request, ServletContext servletContext)
	{

		try
		{
			// The servlet API falls back to the server's default locale when the request carries
			// no Accept-Language header.
			Locale currLocale = request.getLocale();
			File resourceName = new File(relativeName);
			String fileName = resourceName.getName();

			//See if a resource bundle exists for the currLocale
			String fullLocalePath = new String( resourceName.getParentFile().getPath() + "/"
												+ currLocale.toString() + "/" + fileName).replace('\\', '/');

			// getResourceAsStream returns null for a path absent from the web application, which
			// is the existence test used for each candidate.
			if( servletContext.getResourceAsStream(fullLocalePath) != null )
				return fullLocalePath;

			//See if a general RB exists for the language,country combination
			String localeLangCountryPath = new String( resourceName.getParentFile().getPath() + "/"
												       + currLocale.getLanguage() + "_" + currLocale.getCountry() + "/" + fileName).replace('\\', '/');
			// For a locale without a variant this path equals the first one; for a language-only
			// locale such as "fr" the folder becomes "fr_".
			if( servletContext.getResourceAsStream(localeLangCountryPath) != null )
				return localeLangCountryPath;

			//See if a general RB exists for the language
			String localeLangPath = new String( resourceName.getParentFile().getPath() + "/"
												+ currLocale.getLanguage() + "/" + fileName).replace('\\', '/');
			if( servletContext.getResourceAsStream(localeLangPath) != null )
				return localeLangPath;

			//Nothing has worked yet, so just return the plain old string. This wont do any I18N
			//translation but will at least work which is better than throwing a IOException/FileNotFound
			//exception
			return relativeName;
		}
		catch (Exception e) {
			// Any failure, for example getParentFile returning null for a bare file name, falls
			// back to the unlocalized path so the page still renders.
			return relativeName;
		}


	}

	/**
	 * Like rewriteURL but puts the locale into the file name instead of a folder:
	 * "/js/messageCatalog.js" with fr_CA tries "/js/messageCatalog_fr_CA.js", the language_country
	 * name, then "/js/messageCatalog_fr.js".
	 */
	String getMsgCatalogURL(String relativeName, HttpServletRequest request, ServletContext servletContext)
	{

		try
		{
			Locale currLocale = request.getLocale();
			File resourceName = new File(relativeName);
			String fileName = resourceName.getName();

			String parentPath =  resourceName.getParentFile().getPath();
			// A file name without a dot makes lastIndexOf return -1, so substring throws and the
			// catch below returns the input unchanged.
			String baseFileName = fileName.substring(0, fileName.lastIndexOf('.'));
			String extension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());

			//See if a resource bundle exists for the currLocale
			String fullLocalePath = new String( parentPath + "/"
												+ baseFileName +  "_" + currLocale.toString() + "." + extension).replace('\\', '/');

			if( servletContext.getResourceAsStream(fullLocalePath) != null )
				return fullLocalePath;

			//See if a general RB exists for the language,country combination
			String localeLangCountryPath = new String( parentPath + "/"
												       + baseFileName + "_" +  currLocale.getLanguage() + "_" + currLocale.getCountry() + "." + extension).replace('\\', '/');
			if( servletContext.getResourceAsStream(localeLangCountryPath) != null )
				return localeLangCountryPath;

			//See if a general RB exists for the language
			String localeLangPath = new String( parentPath + "/"
												+ baseFileName + "_" + currLocale.getLanguage() + "." + extension).replace('\\', '/');
			if( servletContext.getResourceAsStream(localeLangPath) != null )
				return localeLangPath;

			//Nothing has worked yet, so just return the plain old string. This wont do any I18N
			//translation but will at least work which is better than throwing a IOException/FileNotFound
			//exception
			return relativeName;
		}
		catch (Exception e) {
			return relativeName;
		}


	}
	
	/**
	 * Shortcut that uses the "MSG_" prefix.
	 */
	final String createGlobalizedMessage(String key, Localizer I18NM)
	{
		 return createGlobalizedMessage(key, "MSG_", I18NM);
	 }
	 
	 final String createGlobalizedMessage(String key, String prefix, Localizer I18NM)
	{
		try
		{
			// Spaces become underscores and letters are upper-cased, so key "Save Edit" looks up
			// "MSG_SAVE_EDIT".
			String msgKey = prefix + key.replace(' ', '_').toUpperCase();
			return I18NM.getMessage(msgKey);
		}catch (Exception e)
		{
			// If the lookup throws, or key is null, the raw key is shown instead of a translation.
			return key;
		}
	}
	 
	 /**
	  * Splits a trailing run of digits off a step name: "Step12" gives {"Step", "12"}; a name not
	  * ending in a digit gives null.
	  */
	 final String[] splitStepName(String key)
	{
		int ptr = key.length()-1;
		if(! Character.isDigit(key.charAt(ptr))){
			return null;
		}
		while(Character.isDigit(key.charAt(ptr)) && ptr>=0){
			ptr --;
		}
		// ptr stops on the last non-digit, so ptr + 1 is where the numeric suffix starts.
		return new String[] { key.substring(0, ptr+1), key.substring(ptr+1)};
	}
	
	final String getGlobalizedStepName(String key, Localizer I18NM)
	{
		try
		{
			String[] stepNameFormat = splitStepName(key);
			if(stepNameFormat != null){
				// The text part is translated and the number kept as is: "Step12" looks up
				// "MSG_STEP_NAME_STEP" and appends "12".
				return createGlobalizedMessage(stepNameFormat[0],"MSG_STEP_NAME_", I18NM)+ stepNameFormat[1];
			}else
			{
				return createGlobalizedMessage(key,"MSG_STEP_NAME_", I18NM);
			}
		}catch (Exception e)
		{
			// An empty key makes charAt(-1) throw in splitStepName; that and any other failure
			// returns the key unchanged.
			return key;
		}
	}


	 /**
	  * Reports true as soon as one of the page, I18N.inc or CheckSession.inc has a modification
	  * time differing from the one recorded here.
	  */
	 public boolean _isStale() {
		 StaleChecker sci = (StaleChecker) this.getServletConfig().getServletContext();
		 long lastModWhenBuilt;
		 File f = null;

		 lastModWhenBuilt = 0L;
		 if (sci.isResourceStale("/policyMgmt/policyserver/EditAgentAction.jsp", 1181761691513L, "8.1.3.0", "GMT-08:00")) return true;
		 if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
		 if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
		 return false;
	 }
	 /**
	  * Same three checks as _isStale, but the caller supplies the checker instead of it coming
	  * from the servlet context.
	  */
	 public static boolean _staticIsStale(StaleChecker sci) {
		 long lastModWhenBuilt;
		 File f = null;

		 lastModWhenBuilt = 0L;
		 if (sci.isResourceStale("/policyMgmt/policyserver/EditAgentAction.jsp", 1181761691513L, "8.1.3.0", "GMT-08:00")) return true;
		 if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
		 if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
		 return false;
	 }

	 /**
	  * Writes the pre-encoded UTF-8 bytes only while encoding succeeded at class load and the
	  * response still uses UTF-8; otherwise prints the text and lets the writer encode it.
	  */
	 private static void _writeText(ServletResponse response, JspWriter out, String  text, byte[] textBytes)
	 	throws IOException {
			// Are we permitted to use the bytes instead?
		 	if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(response))
				((ByteWriter)out).write(textBytes, text);
		 	else
			out.print(text);
	 }



	 // Return true if there is a known encoding-change
	 private static boolean _hasEncodingChanged(ServletResponse response) {
			// Exact, case-sensitive match, so a response encoding reported as "utf-8" counts as
			// changed and takes the print path.
			if ("UTF-8".equals(response.getCharacterEncoding()))
				return false;
			return true;
	 }




	 // Shared static variables
	 static private boolean _WL_ENCODED_BYTES_OK = true;

	 // Original Encoding
	 private final static String _WL_ORIGINAL_ENCODING = "UTF-8";

	 // Initialize block chunks
	 private final static java.lang.String  _wl_block0 ="<!--\r\n  Copyright (c) 1996-2005, Example Corp All Rights Reserved.\r\n"
		+"  author -jdoe\r\n  -- modified by Sam Sample for I18N changes\r\n-->\r\n\r\n";

	 // Utility method to create byte arrays of block chunks
	 private static byte[] _getBytes(String s) {
		 // If UTF-8 were unsupported the flag turns false for the whole class and the byte arrays
		 // are null, so _writeText never uses them.
		 try {
			 return s.getBytes(_WL_ORIGINAL_ENCODING);
		 } catch (java.io.UnsupportedEncodingException u) {
			 _WL_ENCODED_BYTES_OK = false;
			 return null;
		 }
	 }

	 /**
	  * The flag is declared above these arrays, so it is already true before any _getBytes call
	  * can turn it false.
	  */
	 private final static byte[]  _wl_block0Bytes =
		 _getBytes(_wl_block0);


	/**
	 * Blocks 1 to 8 and 13 to 29 are line breaks written between include and declaration sections
	 * to keep the response layout.
	 */
	private final static java.lang.String  _wl_block1 ="\r\n";
	private final static byte[]  _wl_block1Bytes = _getBytes(_wl_block1);


	private final static java.lang.String  _wl_block2 ="\r\n";
	private final static byte[]  _wl_block2Bytes = _getBytes(_wl_block2);


	private final static java.lang.String  _wl_block3 ="\r\n";
	private final static byte[]  _wl_block3Bytes = _getBytes(_wl_block3);


	private final static java.lang.String  _wl_block4 ="\r\n";
	private final static byte[]  _wl_block4Bytes = _getBytes(_wl_block4);


	private final static java.lang.String  _wl_block5 ="\r\n";
	private final static byte[]  _wl_block5Bytes = _getBytes(_wl_block5);


	private final static java.lang.String  _wl_block6 ="\r\n";
	private final static byte[]  _wl_block6Bytes = _getBytes(_wl_block6);


	private final static java.lang.String  _wl_block7 ="\r\n";
	private final static byte[]  _wl_block7Bytes = _getBytes(_wl_block7);


	private final static java.lang.String  _wl_block8 ="\r\n";
	private final static byte[]  _wl_block8Bytes = _getBytes(_wl_block8);


	/**
	 * Ends inside the href attribute; the print after it supplies the stylesheet URL and block10
	 * closes the tag.
	 */
	private final static java.lang.String  _wl_block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"styles"
		+"heet\" type=\"text/css\"\r\n\thref=\"";
	private final static byte[]  _wl_block9Bytes = _getBytes(_wl_block9);


	/**
	 * Closes the stylesheet link and opens the src attribute that receives the message catalogue
	 * script URL.
	 */
	private final static java.lang.String  _wl_block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this co"
		+"ntains the language specific String -->\r\n<script src=\"";
	private final static byte[]  _wl_block10Bytes = _getBytes(_wl_block10);


	/**
	 * Closes the catalogue script tag and opens the src attribute for the I18N functions script.
	 */
	private final static java.lang.String  _wl_block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<scr"
		+"ipt src=\"";
	private final static byte[]  _wl_block11Bytes = _getBytes(_wl_block11);


	private final static java.lang.String  _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private final static byte[]  _wl_block12Bytes = _getBytes(_wl_block12);


	private final static java.lang.String  _wl_block13 ="\r\n\r\n";
	private final static byte[]  _wl_block13Bytes = _getBytes(_wl_block13);


	private final static java.lang.String  _wl_block14 ="\r\n\r\n";
	private final static byte[]  _wl_block14Bytes = _getBytes(_wl_block14);


	private final static java.lang.String  _wl_block15 ="\r\n";
	private final static byte[]  _wl_block15Bytes = _getBytes(_wl_block15);


	private final static java.lang.String  _wl_block16 ="\r\n";
	private final static byte[]  _wl_block16Bytes = _getBytes(_wl_block16);


	private final static java.lang.String  _wl_block17 ="\r\n";
	private final static byte[]  _wl_block17Bytes = _getBytes(_wl_block17);


	private final static java.lang.String  _wl_block18 ="\r\n";
	private final static byte[]  _wl_block18Bytes = _getBytes(_wl_block18);


	private final static java.lang.String  _wl_block19 ="\r\n";
	private final static byte[]  _wl_block19Bytes = _getBytes(_wl_block19);


	private final static java.lang.String  _wl_block20 ="\r\n";
	private final static byte[]  _wl_block20Bytes = _getBytes(_wl_block20);


	private final static java.lang.String  _wl_block21 ="\r\n";
	private final static byte[]  _wl_block21Bytes = _getBytes(_wl_block21);


	private final static java.lang.String  _wl_block22 ="\r\n";
	private final static byte[]  _wl_block22Bytes = _getBytes(_wl_block22);


	private final static java.lang.String  _wl_block23 ="\r\n";
	private final static byte[]  _wl_block23Bytes = _getBytes(_wl_block23);


	private final static java.lang.String  _wl_block24 ="\r\n";
	private final static byte[]  _wl_block24Bytes = _getBytes(_wl_block24);


	private final static java.lang.String  _wl_block25 ="\r\n";
	private final static byte[]  _wl_block25Bytes = _getBytes(_wl_block25);


	private final static java.lang.String  _wl_block26 ="\r\n";
	private final static byte[]  _wl_block26Bytes = _getBytes(_wl_block26);


	private final static java.lang.String  _wl_block27 ="\r\n";
	private final static byte[]  _wl_block27Bytes = _getBytes(_wl_block27);


	private final static java.lang.String  _wl_block28 ="\r\n";
	private final static byte[]  _wl_block28Bytes = _getBytes(_wl_block28);


	private final static java.lang.String  _wl_block29 ="\r\n";
	private final static byte[]  _wl_block29Bytes = _getBytes(_wl_block29);



		 /**
		  * Request entry point: builds the page context, writes the prologue, checks the sign-in,
		  * loads the session beans, then runs at most one jspAction branch, each of which ends
		  * with a redirect.
		  */
		 public void _jspService(HttpServletRequest request,
			HttpServletResponse response )
			throws IOException, ServletException {
				javax.servlet.ServletConfig config = getServletConfig();
			ServletContext application = config.getServletContext();
			Tag _activeTag = null;
			Object page = this;
			javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
			// Page context with an 8192-byte buffer that flushes automatically and takes part in
			// the session.
			javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);

			response.setHeader("Content-Type", "text/html; charset=UTF-8");

			JspWriter out=pageContext.getOut();
			// Kept so the catch at the end can pop nested body writers back to this one before
			// reporting an error.
			JspWriter _originalOut = out;
			// Creates a session when none exists, so the session attributes read below always have
			// a session to live in.
			javax.servlet.http.HttpSession session = request.getSession(true);

            try {
        response.setContentType("text/html;  charset=UTF-8");
       // Block 0 is a static HTML comment written at the top of every response.
       _writeText(response, out, _wl_block0,  _wl_block0Bytes);

//Including Includes
// header files
       _writeText(response, out, _wl_block1,  _wl_block1Bytes);

       _writeText(response, out, _wl_block2,  _wl_block2Bytes);
 

       _writeText(response, out, _wl_block3,  _wl_block3Bytes);

       _writeText(response, out, _wl_block4,  _wl_block4Bytes);

       _writeText(response, out, _wl_block5,  _wl_block5Bytes);

       _writeText(response, out, _wl_block6,  _wl_block6Bytes);
 
       _writeText(response, out, _wl_block7,  _wl_block7Bytes);

       _writeText(response, out, _wl_block8,  _wl_block8Bytes);
 
	// The localizer for this request supplies every message text and the encodeURL calls used for
	// redirects below.
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);


// Rewrite the URLs to point to the correct resources
       _writeText(response, out, _wl_block9,  _wl_block9Bytes);

       // Context path plus the locale-resolved stylesheet path from rewriteURL.
       out.print(   String.valueOf(  new StringBuffer().append( request.getContextPath()).append( rewriteURL("/styles/ccore_am.css", request, application)).toString()));

       _writeText(response, out, _wl_block10,  _wl_block10Bytes);

       // Context path plus the locale-resolved message catalogue file from getMsgCatalogURL.
       out.print(   String.valueOf(   new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));

       _writeText(response, out, _wl_block11,  _wl_block11Bytes);

       // This script path is fixed and is not resolved per locale.
       out.print(   String.valueOf(  new StringBuffer().append( request.getContextPath()).append( "/js/I18NFunctions.js").toString()));

       _writeText(response, out, _wl_block12,  _wl_block12Bytes);

// Setup Language encoding
		
       _writeText(response, out, _wl_block13,  _wl_block13Bytes);

 // Parameters are read only further down, so this still governs how their bytes are decoded;
 // moving a getParameter call above it would lose that.
 request.setCharacterEncoding("UTF-8") ;

       _writeText(response, out, _wl_block14,  _wl_block14Bytes);
 
/**
  This JSP is the action handler for all edit agent/container operations
  It edits the component

  @param jspAction actions to be performed of the component
  @validvals jspAction {SaveEdit,CancelEdit,Save,Cancel,Delete}
*/

       _writeText(response, out, _wl_block15,  _wl_block15Bytes );

       _writeText(response, out, _wl_block16,  _wl_block16Bytes );

       _writeText(response, out, _wl_block17,  _wl_block17Bytes );

       _writeText(response, out, _wl_block18,  _wl_block18Bytes );

       _writeText(response, out, _wl_block19,  _wl_block19Bytes );

       _writeText(response, out, _wl_block20,  _wl_block20Bytes );

// -- UIBeans --

	SessionUser sessionUser = null;
// Reads the session user, and creates one only if the attribute is missing.
sessionUser = (SessionUser)session.getAttribute(
        "sessionUser");
if (sessionUser == null) {
    // Checking again under the session lock keeps two concurrent requests from each storing their
    // own new SessionUser.
    synchronized (session) {
        sessionUser = (SessionUser)session.getAttribute(
                "sessionUser");
        if (sessionUser == null) {
            sessionUser = new SessionUser();
            session.setAttribute("sessionUser", sessionUser);
        }
    }
}

       _writeText(response, out, _wl_block21,  _wl_block21Bytes );
 
//
//	CheckSession.inc
//
// 	Make sure a user is logged in, using SSO where it is enabled
//

ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
/**
* Retrieve the current signed on user from the session.
* If there is no user signed on and no SSO, the session has timed out.
*/
String sUser = sessionUser.getUserId();
// Single sign-on is on when the "/jsso/enable" configuration value equals "true" in any letter
// case.
boolean useSSO = ServerConfig.getInstance()
.getConfig().getElementValue("/jsso/enable")
.equalsIgnoreCase("true");
String authToken =
(String)session.getAttribute("token");
// Configured in minutes; a non-numeric value throws here and ends in the page exception handler.
int timeoutMin = Integer.parseInt(ServerConfig.getInstance()
.getConfig().getElementValue("/session/timeout"));
// With single sign-on, every request must carry an authenticated principal in the required admin
// role, whatever the session holds.
if (useSSO && (request.getUserPrincipal() == null ||
!request.isUserInRole("owsm_admin"))) {
iLOGGER.log(Level.INFO, "User not in role");
throw new ServletException(
"No user is logged. Bad JSSO Configuration");
}
// No user yet in the session: with single sign-on a new token and user binding are created,
// otherwise a session with no token counts as timed out.
if (sUser == null || sUser.equals("")) {
if (useSSO) {
authToken = LoginBean.createSSOSession();
if (authToken == null) {
iLOGGER.log(Level.INFO, "Error in SSO creation");
throw new ServletException(
"Error creating SSO session");
}
iLOGGER.log(Level.INFO, "New user session");
session.setAttribute("token", authToken);
// The session timeout is set in seconds, so a configured 30 becomes 1800.
session.setMaxInactiveInterval(timeoutMin*60);
// Clears the old session user state before binding the new access session and the container's
// remote user.
sessionUser.reset();
AccessSession aSession =
AccessSessionFactory.getInstance().getSession(authToken);
sessionUser.setUserId(request.getRemoteUser());
sessionUser.setAccessSession(aSession);
} else {
// Without single sign-on, no user and no token means the login has lapsed, and
// SessionTimeoutException is thrown.
if (authToken == null) {
throw new SessionTimeoutException();
}
}
} else {
if (useSSO) {
if (authToken == null) {
// An existing user with no token gets a fresh single sign-on token and the configured timeout.
authToken = LoginBean.createSSOSession();
if (authToken == null) {
	iLOGGER.log(Level.INFO, "error creating sso session");
	throw new ServletException(
	"Error creating SSO session");
}
session.setAttribute("token", authToken);
session.setMaxInactiveInterval(timeoutMin*60);
}
// If the signed-on principal differs from the stored user, the session user is reset and rebound
// to the current principal.
if (!sUser.equals(request.getRemoteUser())) {
iLOGGER.log(Level.INFO,
"sso user different from session user, auth token available");
sessionUser.reset();
AccessSession aSession =
AccessSessionFactory.getInstance().getSession(authToken);
sessionUser.setUserId(request.getRemoteUser());
sessionUser.setAccessSession(aSession);
}
}
}

       _writeText(response, out, _wl_block22,  _wl_block22Bytes );

       _writeText(response, out, _wl_block23,  _wl_block23Bytes );

       _writeText(response, out, _wl_block24,  _wl_block24Bytes );

       _writeText(response, out, _wl_block25,  _wl_block25Bytes );

       _writeText(response, out, _wl_block26,  _wl_block26Bytes );


/**
* Used to get hold of the AgentBean which contains the Agent
* for the selected Agent
*/

      _writeText(response, out, _wl_block27,  _wl_block27Bytes );

	// Same get-or-create pattern as for the session user; a new AgentBean is empty until another
	// page fills it.
	AgentBean agentBean = null;
agentBean = (AgentBean)session.getAttribute(
        "agentBean");
if (agentBean == null) {
    synchronized (session) {
        agentBean = (AgentBean)session.getAttribute(
                "agentBean");
        if (agentBean == null) {
            agentBean = new AgentBean();
            session.setAttribute("agentBean", agentBean);
        }
    }
}

       _writeText(response, out, _wl_block28,  _wl_block28Bytes );

	// The PolicySetBean holds the AgentProperties that every action branch below reads or changes.
	PolicySetBean policySetBean = null;
policySetBean = (PolicySetBean)session.getAttribute(
        "policySetBean");
if (policySetBean == null) {
    synchronized (session) {
        policySetBean = (PolicySetBean)session.getAttribute(
                "policySetBean");
        if (policySetBean == null) {
            policySetBean = new PolicySetBean();
            session.setAttribute("policySetBean", policySetBean);
        }
    }
}

       _writeText(response, out, _wl_block29,  _wl_block29Bytes );
 

	// jspAction picks the branch; agentId is only echoed back in error redirects.
	String jspAction = request.getParameter("jspAction");
	String agentId = request.getParameter("agentId");

	// Missing parameters become empty strings, so an absent or unknown action matches no branch
	// and the response is only the prologue text.
	if(agentId == null) agentId = "";
	if(jspAction == null) jspAction = "";


	// SaveEdit appends one new property to a property set when both a name and a value were
	// posted.
	if(jspAction.equals("SaveEdit")) {
		if (request.getParameter("propName") != null && request.getParameter("propValue") != null) {
			AgentProperties agentProperties = policySetBean.getAgentProperties();
			// A missing or non-numeric propSetId throws NumberFormatException, which reaches the
			// page exception handler.
			PropertySet propertySet = agentProperties.getPropertySet(Integer.parseInt(request.getParameter("propSetId")));
			if (propertySet != null) {
				// Name and value are trimmed before storing; type and description are stored as
				// posted.
				Property property = new Property(request.getParameter("propName").trim(), request.getParameter("propType"));
				property.getPropertyValue().setValue(request.getParameter("propValue").trim());
				property.setDescription(request.getParameter("propDescription"));
				propertySet.addProperty(property);
			}
		}

		// The redirect happens even when nothing was added, returning to the properties page
		// flagged as modified.
		response.sendRedirect(I18NM.encodeURL("EditAgentProperties.jsp?modified=true"));
		return;
	}


	// CancelEdit discards the posted fields and returns to the same page as SaveEdit.
	if(jspAction.equals("CancelEdit")) {

		response.sendRedirect(I18NM.encodeURL("EditAgentProperties.jsp?modified=true"));
		return;
	}


	// Save applies any posted XML of changed values, validates message-log directories, persists
	// the policy set and clears the edit beans from the session.
	if(jspAction.equals("Save")) {
		if (request.getParameter("propXml") != null && request.getParameter("propXml").length() > 0) {
			try {
				SAXBuilder builder = new SAXBuilder();
				// do not resolve external entities of the posted XML
				builder.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				// Parses the propXml parameter into a JDOM document.
				Document doc = builder.build(new StringReader(request.getParameter("propXml")));
				Element root = doc.getRootElement();

				AgentProperties agentProperties = policySetBean.getAgentProperties();
				// Expected shape: root with PropertySet children carrying an id attribute, each
				// with Property children carrying an id and a Value child.
				Iterator ite = root.getChildren("PropertySet").iterator();
				while (ite.hasNext()) {
					Element propSetEle = (Element) ite.next();
					// A PropertySet whose id matches no set is skipped, together with all its
					// Property children.
					int propSetId = Integer.parseInt(propSetEle.getAttributeValue("id"));
					PropertySet propertySet = agentProperties.getPropertySet(propSetId);
					if (propertySet != null) {
						Property[] properties = propertySet.getProperties();
						Iterator propIte = propSetEle.getChildren("Property").iterator();
						while (propIte.hasNext()) {
							Element propEle = (Element) propIte.next();
							int propId = Integer.parseInt(propEle.getAttributeValue("id"));
							// The Property id is an index into the set's property array; an index
							// out of range throws and ends in the ServletException below.
							Property property = properties[propId];
							// The text is trimmed with inner whitespace collapsed; a Property
							// element without a Value child gives null, and the next check then
							// throws.
							String value = propEle.getChildTextNormalize("Value");
							// A value written as "${name}" is stored without its wrapper, so
							// "${log.dir}" becomes "log.dir", with type code 52 instead of the 51
							// used for literal values.
							if (value.startsWith("${") && value.endsWith("}")) {
								// value is system property
								property.getPropertyValue().setValue(value.substring(2, value.length() - 1));
								property.getPropertyValue().setValueType(52);
							} else {
								// set the value
								// encode it if it is password
								String displayTypeStr = property.getDisplayType() == null ? null : property.getDisplayType().getName();

								String encodedValue = null;
								// Values of properties whose display type is "password" are stored
								// as StringChecksum.MD5 output rather than as posted.
								if (displayTypeStr != null && displayTypeStr.equals("password")) {
									try {
										encodedValue = StringChecksum.MD5(value);
									} catch (ChecksumException e) {
										// A ChecksumException whose message is "Already Encoded"
										// keeps the value as posted; any other checksum failure is
										// rethrown.
										if (!e.getMessage().equals("Already Encoded")) {
											throw e;
										}
										encodedValue = value;
									}
									property.getPropertyValue().setValue(encodedValue);
								} else {
									property.getPropertyValue().setValue(value);
								}
								property.getPropertyValue().setValueType(51);
							}
						}
					}
				}
			} catch (Exception e) {
				// Every parse, number or checksum failure becomes a ServletException; values
				// already changed on the bean before the failure stay changed in the session.
				throw new ServletException(e);
			}
		}
		// Names of the three message-log properties checked below.
		final String PROPERTY_ENABLED = "taldador.messagelog.enabled";
		final String PROPERTY_TYPE = "taldador.messagelog.type";
		final String PROPERTY_LOG_DIRECTORY = "taldador.messagelog.file.logDirectory";
		
		AgentProperties agentProperties = policySetBean.getAgentProperties();
		
		ComponentPropertyDefinitionsBean componentPropertyDefinitionsBean = new ComponentPropertyDefinitionsBean(
				agentBean.getType(), agentBean.getVersion(), agentBean
						.getContainerType());
	    
		// Checks the message-log settings of every property set, indexing sets from 0 to
		// propertySetListSize() - 1.
		if (agentProperties != null && agentProperties.propertySetListSize() > 0) {
			for (int k = 0; k < agentProperties.propertySetListSize(); k++) {
				PropertySet propertySet = agentProperties.getPropertySet(k);
				if (propertySet != null) {
					Property[] properties = propertySet.getProperties();
					for(int i=0;i<properties.length;i++)
					{
						// Matches only when these three properties are adjacent in this order:
						// enabled is "true", the next is type "file", and the one after is the log
						// directory.
						if(  (PROPERTY_ENABLED.equalsIgnoreCase(properties[i].getName())) &&
								("true".equalsIgnoreCase(properties[i].getPropertyValue().getValue()))
								 	&& (PROPERTY_TYPE.equalsIgnoreCase(properties[i+1].getName())) 
								 		&& ("file".equalsIgnoreCase(properties[i+1].getPropertyValue().getValue()))
								 			&& (PROPERTY_LOG_DIRECTORY.equalsIgnoreCase(properties[i+2].getName())))
						{
									// The directory value is taken as a file system path on the
									// server.
									File newDir = new File(properties[i+2].getPropertyValue().getValue());
									// A relative path such as "logs" is rejected before anything
									// is created on disk.
									if(!newDir.isAbsolute())
									{
										try
										{
											// The exception only carries the already URL-encoded
											// message into the catch, which turns it into an error
											// redirect.
											throw  new Exception(java.net.URLEncoder.encode(format(I18NM.getMessage("EXPN_INVALID_ABSOLUTE_PATH"), new Object[] { newDir,PROPERTY_LOG_DIRECTORY }), "UTF-8"));
										} catch(Exception exp)
										{
											String msg = exp.getMessage();
											String headerMsg = java.net.URLEncoder.encode(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"), "UTF-8");
											String actionMsg = java.net.URLEncoder.encode(format(I18NM.getMessage("MSG_FAILED_TO_EDIT_COMPONENT"), new Object[] { agentBean.getName() }), "UTF-8");
											 								
											// Shows the error page with two message lines and a
											// link back to this agent's properties page; the bean
											// changes are kept but not saved.
											String redirectURL = new StringBuffer().append(request.getContextPath())
														 .append("/policyMgmt/CustomMessage.jsp?header=")
														 	.append(headerMsg)
														 .append("&message=")
														 	.append(actionMsg)
														 .append("&message=")
													 		.append(msg)
													 .append("&target=policyserver/EditAgentProperties.jsp&jspAction=show&agentId=")
													 	.append(agentId)
													 .toString();
												response.sendRedirect(redirectURL);
												return;
										}
									}
									
									// mkdir creates only the last path element, so a path whose
									// parent does not exist stays missing and fails the check
									// below.
									if(!newDir.exists())
									{
										newDir.mkdir();
									}
									
									// Catches a path that names an existing file, or one that
									// could not be created.
									if(!newDir.isDirectory())
									{
										try
										{
											// Same pattern as the absolute-path check, with the
											// directory message.
											throw  new Exception(java.net.URLEncoder.encode(format(I18NM.getMessage("EXPN_INVALID_LOG_DIRECTORY_PATH"), new Object[] { newDir,PROPERTY_LOG_DIRECTORY }), "UTF-8"));
										} catch(Exception exp)
										{
											String msg = exp.getMessage();
											String headerMsg = java.net.URLEncoder.encode(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"), "UTF-8");
											String actionMsg = java.net.URLEncoder.encode(format(I18NM.getMessage("MSG_FAILED_TO_EDIT_COMPONENT"), new Object[] { agentBean.getName() }), "UTF-8");
											 								
											String redirectURL = new StringBuffer().append(request.getContextPath())
														 .append("/policyMgmt/CustomMessage.jsp?header=")
														 	.append(headerMsg)
														 .append("&message=")
														 	.append(actionMsg)
														 .append("&message=")
													 		.append(msg)
													 .append("&target=policyserver/EditAgentProperties.jsp&jspAction=show&agentId=")
													 	.append(agentId)
													 .toString();
												response.sendRedirect(redirectURL);
												return;
												
										}
										
									}
						}
					}
				}
				
			}
			
		}
		
		// Persists the whole policy set, then drops both edit beans so the next edit starts from
		// fresh session state.
		policySetBean.save(true,I18NM);
		session.removeAttribute("policySetBean");
		session.removeAttribute("agentBean");
		
			String headerMsg = java.net.URLEncoder.encode(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"), "UTF-8");
			// agentBean is still held in this local variable, so its name is available after
			// removal from the session.
			String messageMsg1 = java.net.URLEncoder.encode(format(I18NM.getMessage("MSG_COMPONENT_ID_IS_UPDATED_SUCCESSFULLY"), new Object[] { agentBean.getName() }), "UTF-8");
			String messageMsg2 = java.net.URLEncoder.encode(I18NM.getMessage("MSG_PLEASE_COMMIT_THE_POLICIES"), "UTF-8");
			
			String redirectURL = new StringBuffer().append(request.getContextPath())
						 .append("/policyMgmt/CustomMessage.jsp?header=")
						 	.append(headerMsg)
						 .append("&message=")
						 	.append(messageMsg1)
						 .append("&message=")
					 		.append(messageMsg2)
					 .append("&target=policyserver/ListAgents.jsp&jspAction=show")
					 .toString();
			// The success page tells the user that policies still need committing and links to the
			// agent list.
			response.sendRedirect(redirectURL);
			
		return;
	}


	// Cancel discards all unsaved edits by dropping both beans and shows a cancelled message.
	if(jspAction.equals("Cancel")) {
		session.removeAttribute("policySetBean");
		session.removeAttribute("agentBean");
		
		
		String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
		String messageMsg1 =   I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
		
		String redirectURL = new StringBuffer().append(request.getContextPath())
					 .append("/policyMgmt/CustomMessage.jsp?header=")
					 	.append(headerMsg)
					 .append("&message=")
					 	.append(messageMsg1)
					 .append("&target=policyserver/ListAgents.jsp&jspAction=show")
					 .toString();
		// Unlike Save, the message texts are not URL-encoded; the whole URL goes through the
		// localizer's encodeURL.
		response.sendRedirect(I18NM.encodeURL(redirectURL));
		return;
	}


	// Delete removes one property only when the confirm parameter is present; otherwise it only
	// reports cancellation.
	if(jspAction.equals("Delete")) {
		if(request.getParameter("confirm") != null) {
			AgentProperties agentProperties = policySetBean.getAgentProperties();
			PropertySet propertySet = agentProperties.getPropertySet(Integer.parseInt(request.getParameter("propSetId")));
			// propSetId and propId must both be numeric; the property is removed from the
			// in-memory set, and the change is persisted only on a later Save.
			propertySet.removeProperty(Integer.parseInt(request.getParameter("propId")));
			
			
			String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
			String messageMsg1 =   I18NM.getMessage("MSG_COMPONENT_PROPERTY_IS_DELETED_SUCCESSFULLY");
			
			String redirectURL = new StringBuffer().append(request.getContextPath())
						 .append("/policyMgmt/CustomMessage.jsp?header=")
						 	.append(headerMsg)
						 .append("&message=")
						 	.append(messageMsg1)
						 .append("&target=policyserver/EditAgentProperties.jsp?modified=true")
						 .toString();
				// The target parameter carries its own "?modified=true" so the message page can
				// return to the edit page.
				response.sendRedirect(I18NM.encodeURL(redirectURL));
			return;
		}
		else {
			
			// Without confirmation no property is removed and the user returns to the same edit
			// page.
			String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
			String messageMsg =   I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
			
			String redirectURL = new StringBuffer().append(request.getContextPath())
						 .append("/policyMgmt/CustomMessage.jsp?header=")
						 	.append(headerMsg)
						 .append("&message=")
						 	.append(messageMsg)
						 .append("&target=policyserver/EditAgentProperties.jsp?modified=true")
						 .toString();
				response.sendRedirect(I18NM.encodeURL(redirectURL));
				
			return;
		}
	}

     }
     catch(Throwable __ee) {
	// Pops any nested body writers so the exception handler writes to the page's original output.
	while (out != null && out != _originalOut)
	{
		out = pageContext.popBody();
	}
	((PageContextImpl)(Object)pageContext).handlePageException(__ee);
     }
 }

}
