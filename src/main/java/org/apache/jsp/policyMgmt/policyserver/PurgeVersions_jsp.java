/*
 * Renders the page for purging old policy-set versions and carries out a purge when the form posts
 * back to it. Each request first sets up localized style and script links and checks the session
 * and single sign-on state, then loads or creates the session beans. A confirmed POST that echoes
 * the session's purge token has its version checked against the server's current range and passed
 * to the policy set bean. Afterwards the version list is read again, so the range shown and the
 * status message reflect the purge. Helper methods pick locale-specific resources and build
 * localized messages.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.base.VersionInfo;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;

import java.io.File;
import java.util.Date;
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
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public final class PurgeVersions_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	//# This is a date format function; it is used to format the date and time both.
	String format_DateTime(Date ddt, int datestyle,Localizer I18NM)
	{
	    // The one style value is used for both the date part and the time part, and the locale
	    // comes from the Localizer rather than from the request.
	    OraDateFormat dfInstance = OraSimpleDateFormat.getDateTimeInstance(datestyle, I18NM.getLocale());
	    return dfInstance.format(ddt);
	}

	/**
	 * Formats a localized pattern with MessageFormat but keeps apostrophes literal; for example
	 * "Can't purge {0}" with {"3"} gives "Can't purge 3", while a raw quote would make
	 * MessageFormat treat the rest of the pattern as quoted text and leave {0} unfilled.
	 */
	public String format(String globalizedMsg, Object[] arguments)
	{
		// Hides every single quote from MessageFormat as an entity; if the pattern already
		// contains "&apos;", that text is also turned into a quote by the next step.
		globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
		String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg,arguments);
		// Restores the quotes hidden above, so the caller gets plain apostrophes.
		globalizedCompoundMessage=globalizedCompoundMessage.replaceAll("&apos;","'");
		return globalizedCompoundMessage;
	}

	//looks for path/locale/name, path/languageCode_CountryCode/name or path/languageCode/name
	String rewriteURL(String urlStr, HttpServletRequest request, ServletContext application)
	{
        try {
			Locale locale = request.getLocale();

			// If urlStr has no parent directory, getParentFile returns null, the next line throws,
			// and the catch returns urlStr unchanged.
			File       resourceFile          = new File(urlStr);
			String     resourceName          = resourceFile.getName();
			String     resourcePath = resourceFile.getParentFile().getPath();
			// Backslashes are turned into slashes because File may build the path with the
			// platform separator, while ServletContext resource paths must use '/'.
			String     fullLocaleResourceName= (new String(resourcePath+"/"+locale.toString()+"/"+resourceName)).replace('\\','/');
			if  (application.getResourceAsStream(fullLocaleResourceName)!=null) return fullLocaleResourceName;	//check if fullLocaleResource name is available

			// For example, with locale fr_CA and "/styles/ccore_am.css", this tries
			// "/styles/fr_CA/ccore_am.css". It differs from the previous candidate only when the
			// locale string carries more than language and country.
			String     languageCountryResourceName= (new String(resourcePath+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+resourceName)).replace('\\','/');
			if  (application.getResourceAsStream(languageCountryResourceName)!=null) return languageCountryResourceName;

			// This is the last fallback before the unlocalized path, for example
			// "/styles/fr/ccore_am.css".
			String     languageResourceName= (new String(resourcePath+"/"+locale.getLanguage()+"/"+resourceName)).replace('\\','/');
			if  (application.getResourceAsStream(languageResourceName)!=null) return languageResourceName;
			return urlStr;
        }
        catch (Exception e)
        {
			// Any failure while building or probing the candidates falls back to the path exactly
			// as given.
			return urlStr;
        }
	}

	//looks for xxxx_locale.ext, xxxx_languageCode_CountryCode.ext or xxxx_languageCode.ext
	String getMsgCatalogURL(String urlStr, HttpServletRequest request, ServletContext application)
	{
        try {
			Locale locale = request.getLocale();

			File       resourceFile          = new File(urlStr);
			String     resourceName          = resourceFile.getName();
			String     resourcePath = resourceFile.getParentFile().getPath();
			// A name with no '.' makes lastIndexOf return -1, so substring throws and the catch
			// returns urlStr.
			String     resourceNameWithoutExtension= resourceName.substring(0,resourceName.lastIndexOf('.'));
			String     resourceExtension          = resourceName.substring(resourceName.lastIndexOf('.')+1,resourceName.length()); //not including '.'

			// For "/js/messageCatalog.js" and locale fr_CA this tries
			// "/js/messageCatalog_fr_CA.js", then "/js/messageCatalog_fr_CA.js" again via language
			// and country, then "/js/messageCatalog_fr.js".
			String     fullLocaleResourceName= (new String(resourcePath+"/"+resourceNameWithoutExtension+"_"+locale.toString()+"."+resourceExtension)).replace('\\','/');
			if  (application.getResourceAsStream(fullLocaleResourceName)!=null) return fullLocaleResourceName;	//check if fullLocaleResource name is available

			String     languageCountryResourceName= (new String(resourcePath+"/"+resourceNameWithoutExtension+"_"+locale.getLanguage()+"_"+locale.getCountry()+"."+resourceExtension)).replace('\\','/');
			if  (application.getResourceAsStream(languageCountryResourceName)!=null) return languageCountryResourceName;

			String     languageResourceName= (new String(resourcePath+"/"+resourceNameWithoutExtension+"_"+locale.getLanguage()+"."+resourceExtension)).replace('\\','/');
			if  (application.getResourceAsStream(languageResourceName)!=null) return languageResourceName;
			return urlStr;
        }
        catch (Exception e)
        {
			// Any failure falls back to the base catalog, so the page still loads the default
			// message strings.
			return urlStr;
        }
	}

/**
 * Uses the default "MSG_" key prefix.
 */
final String createGlobalizedMessage(String msgStr, Localizer I18NM)
{
	return createGlobalizedMessage(msgStr,"MSG_",I18NM);
}

/**
 * Maps free text to a message key: "purge versions" with the prefix "MSG_" becomes
 * "MSG_PURGE_VERSIONS".
 */
final String createGlobalizedMessage(String msgStr, String globalizedMsg_prefix , Localizer I18NM)
{
	String message;

	try
	{
		// Only spaces are replaced, so any other punctuation stays in the key as it is.
		String messageStr = globalizedMsg_prefix + msgStr.replace(' ', '_').toUpperCase();
		message= I18NM.getMessage(messageStr);
	}

	catch (Exception e)
	{
		// If the lookup throws, the raw text is shown instead of a key.
		message= msgStr;
	}

		return message;
}

/**
 * Splits a trailing number off a name: "Stage12" gives {"Stage", "12"}. A name that does not end
 * in a digit gives null. An empty name throws at charAt, and getGlobalizedStepName catches that.
 */
final String[] splitStepName(String stepName)
{
	String stepNames[];

	int i=stepName.length()-1;

	// i starts at the last character, so only a trailing run of digits is split off.
	if (!Character.isDigit(stepName.charAt(i)))
		return null;

	while (Character.isDigit(stepName.charAt(i)) && i>=0) i--;

	// After the loop, i indexes the last non-digit, so i+1 is where the number starts.
	stepNames = new String[2];
	stepNames[0]=stepName.substring(0,i+1);
	stepNames[1]=stepName.substring(i+1);

	return stepNames;
}

/**
 * Localizes a step name while keeping its number: "Stage12" looks up "MSG_STEP_NAME_STAGE" and
 * appends "12".
 */
final String getGlobalizedStepName(String stageName,Localizer I18NM )
{
	String message;

	try
	{
		String stageNames[]=splitStepName(stageName);

		if (stageNames!=null)
		{
			// Only the text part is localized; the digits are appended untranslated.
			message= createGlobalizedMessage(stageNames[0],"MSG_STEP_NAME_", I18NM)+stageNames[1];			
		}
		else
		{
			message= createGlobalizedMessage(stageName,"MSG_STEP_NAME_", I18NM);
		}
	}

	catch (Exception e)
	{
		message= stageName;
	}

		return message;
}


  /**
   * Lists the tag libraries and included files this page is built from, so the container can tell
   * which files the page depends on.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(4);
    _jspx_dependants.add("/WEB-INF/tld/c.tld");
    _jspx_dependants.add("/WEB-INF/tld/pager-taglib.tld");
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  /**
   * Returns the shared static list itself, not a copy.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Pooled c:out handlers, borrowed and returned by writeContextPathOut.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_out_value;

  /**
   * The pool must exist before any request reaches writeContextPathOut, so it is created when the
   * page is initialized.
   */
  public void _jspInit() {
    _jspx_tagPool_c_out_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers when the page is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_c_out_value.release();
  }

  /**
   * Handles each request, writing the head, session checks, purge handling and body in order into
   * one buffered writer, so an error before the buffer is flushed can still discard the partial
   * page.
   */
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
      // Asks for a session (true), an 8192-character buffer and auto-flush (true); the session is
      // needed because the beans and purge token live there.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n\r\n\r\n<HTML>\r\n<HEAD>\r\n\r\n\r\n\r\n\r\n");

/* including I18N.inc */
out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

//**************Set up Globalization Object********
  Localizer I18NM = ServletHelper.getLocalizerInstance(request);

out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
// The resource helpers return context-relative paths, so the context path is prefixed to make a
// usable URL.
out.print(request.getContextPath()+rewriteURL("/styles/ccore_am.css",request,application));
out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
out.print(request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js",request,application));
out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
out.print(request.getContextPath()+"/js/I18NFunctions.js");
out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
out.write("\r\n\r\n");
// This has to run before the first getParameter call further down, or the form fields would be
// decoded with the container's default encoding.
request.setCharacterEncoding("UTF-8");
out.write("\r\n\r\n");
out.write("\r\n");
out.write("\r\n\r\n\r\n\r\n\r\n");
 
com.taldador.webui.uibeans.SessionUser sessionUser = null;
		// Locking the session means two concurrent requests in one session cannot each create and
		// store a separate SessionUser; the other bean lookups below use the same pattern.
		synchronized (session) {
			sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
			if (sessionUser == null){
				sessionUser = new com.taldador.webui.uibeans.SessionUser();
				pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
			}
		}
	
out.write("\r\n");

		ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
		String sUser = sessionUser.getUserId();
		// Reads the SSO switch as text; only "true" in any letter case turns SSO on.
		boolean useSSO = (com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true");
		String authToken = (String)session.getAttribute("token");
		// The configured timeout is in minutes; setMaxInactiveInterval takes seconds, so 30
		// becomes 1800.
		int timeoutMin = Integer.parseInt((com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout")));
		// Access is allowed when SSO is off, or when the container has authenticated the user in
		// the required role; SSO on without that role always ends in the ServletException below.
		if (!useSSO || ( request.getUserPrincipal()!=null && request.isUserInRole("owsm_admin"))) {
			// No user bound to this session yet.
			if (sUser == null || sUser.equals("")) {
				if (useSSO) {
					// Under SSO, a fresh token is created and the session user is rebuilt from the
					// container's remote user.
					authToken = LoginBean.createSSOSession();
					if (authToken!=null){
						iLOGGER.log(Level.INFO,"New user session");
						session.setAttribute("token", authToken);
						session.setMaxInactiveInterval(60*timeoutMin);
						sessionUser.reset();
						AccessSession aSession = AccessSessionFactory.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(aSession);
					} else {
						iLOGGER.log(Level.INFO,"Error in SSO creation");
						throw new ServletException("Error creating SSO session");
					}
				} else {
					// Without SSO, a session with no user and no token counts as timed out; a
					// token without a user lets the page continue.
					if (authToken == null) {
						throw new SessionTimeoutException();
					}
				}
			} else if (useSSO) {
				// A known user under SSO still needs a token in the session; one is created if it
				// is missing.
				if (authToken == null) {
					authToken = LoginBean.createSSOSession();
					if (authToken == null) {
						iLOGGER.log(Level.INFO,"error creating sso session");
						throw new ServletException("Error creating SSO session");
					}
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60*timeoutMin);
				}
				// If the container's user differs from the one stored in the session, the session
				// user is reset and rebound to the current token.
				if (!sUser.equals(request.getRemoteUser())) {
					iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
					sessionUser.reset();
					AccessSession aSession = AccessSessionFactory.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(aSession);
				}
			}
		}else {
			iLOGGER.log(Level.INFO,"User not in role");;
			throw new ServletException("No user is logged. Bad JSSO Configuration");
		}
		
out.write("\r\n");
out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../../js/I18NFunctions.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
 
com.taldador.webui.uibeans.agent.AgentBean agentBean = null;
		synchronized (session) {
			agentBean = (com.taldador.webui.uibeans.agent.AgentBean) pageContext.getAttribute("agentBean", PageContext.SESSION_SCOPE);
			if (agentBean == null){
				agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
				pageContext.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
			}
		}
	
out.write("\r\n");
 
com.taldador.webui.uibeans.policy.PolicySetBean policySetBean = null;
		synchronized (session) {
			policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean) pageContext.getAttribute("policySetBean", PageContext.SESSION_SCOPE);
			if (policySetBean == null){
				policySetBean = new com.taldador.webui.uibeans.policy.PolicySetBean();
				pageContext.setAttribute("policySetBean", policySetBean, PageContext.SESSION_SCOPE);
			}
		}
	
// The form submits whether or not the check passes. jspAction is set to "purgeVersions" only when
// the trimmed value is digits or digits.digits and the user confirms, so any other submit just
// redisplays the page.
out.write("\r\n\r\n<SCRIPT language=\"JavaScript\">\r\n\r\nfunction submitPurgeVersion()\r\n{\r\n\tvar arguments = new Array(1);\r\n\r\n\tvar x=document.purgeform.versionId.value\r\n\t\r\n\tvar d = x.toString()\r\n\td=d.replace(/^\\s*/, \"\").replace(/\\s*$/, \"\");\r\n\tvar y=d\r\n\targuments[0] = d\r\n\r\n\tvar anum=/(^\\d+$)|(^\\d+\\.\\d+$)/\r\n\tif (anum.test(y))\r\n\t{\r\n\t\tvar agree=confirm(formatMessage(MSG_DO_YOU_WANT_TO_PURGE,arguments,0));\r\n\t  \tif(agree)\r\n  \t\t{\r\n  \t   \t\tdocument.purgeform.jspAction.value=\"purgeVersions\";\r\n  \t   \t\tdocument.purgeform.versionId.value=y;\r\n\t\t}\r\n\t}\r\n\telse\r\n\t{\r\n\t\talert(formatMessage(MSG_NOT_VALID_POLICY_SET))\r\n\t}\r\n    \r\n}\r\n\r\n</SCRIPT>\r\n");

	policySetBean.getAgent().getId();
	boolean isPurged=false;
	String policySetVersion = "";
	String lastVersionId = "";
	String firstVersionId = "";
	// Status codes compared against stat below: -1 means the requested version is outside the
	// range, and 0 means nothing is purged; positive values come from the purge service.
	int INVALID_VERSION_NUMBER = -1;
	int VERSION_NOT_AVAILABLE = 0;
	String status = "";
	int stat = 0;
	String action = request.getParameter("jspAction");
	// One random token per session; a purge runs only when the posted purgeToken matches it, so
	// the request has to come from a form this session was served.
	String purgeToken = (String) session.getAttribute("purgeToken");
	if (purgeToken == null) {
		// The token is a SecureRandom long in hex and is kept for the rest of the session.
		purgeToken = Long.toHexString(new java.security.SecureRandom().nextLong());
		session.setAttribute("purgeToken", purgeToken);
	}
	// All three conditions must hold: the purge action, the POST method and the matching token. A
	// plain GET only renders the page.
	if(action != null && action.equals("purgeVersions")
		&& "POST".equalsIgnoreCase(request.getMethod())
		&& purgeToken.equals(request.getParameter("purgeToken")))
	{
		policySetVersion = request.getParameter("versionId");
		List curVersions = policySetBean.getPolicySetVersions();
		// The list is ordered newest first, so the last element is the oldest version. An empty
		// list makes get throw, and the page's exception handler takes over.
		firstVersionId = ((VersionInfo)curVersions.get(curVersions.size()-1)).getVersion().toString();
		lastVersionId = ((VersionInfo)curVersions.get(0)).getVersion().toString();
		// The version and the bounds read from the server are parsed as floats, so a non-numeric
		// or missing versionId throws NumberFormatException, and the page ends up in
		// handlePageException. Because "1.10" parses to 1.1, it compares equal to "1.1".
		if(Float.isNaN(Float.parseFloat(policySetVersion)) || Float.parseFloat(policySetVersion) < Float.parseFloat(firstVersionId) || Float.parseFloat(policySetVersion) > Float.parseFloat(lastVersionId)) {
			stat = INVALID_VERSION_NUMBER;
		}
		else{
			isPurged=true;
			// Purging up to the oldest version leaves nothing to remove, so the service is not
			// called and stat stays 0. For example, with a range of 1.0 to 5.0, "1.0" reaches here
			// and "3" goes to the service.
			if(Float.parseFloat(firstVersionId) == Float.parseFloat(policySetVersion))
			{
				stat = VERSION_NOT_AVAILABLE;
			}
			else
			{
				// The service reply must be an integer string; anything else throws
				// NumberFormatException. A reply of -1 would show the not-valid message.
				status = policySetBean.purgePolicySetVersions(policySetVersion);
				stat = Integer.parseInt(status);
			}
			
		}
	}
	
	//Get the lastest policy set version number
	List lstVersions = policySetBean.getPolicySetVersions();
	// The list is read again after any purge, so the range shown is the one left on the server.
	VersionInfo versionInfo = (VersionInfo)lstVersions.get(0);
	lastVersionId = versionInfo.getVersion().toString();
	//Get the first available policy set Id
	VersionInfo fversionInfo = (VersionInfo)lstVersions.get(lstVersions.size()-1);
	firstVersionId = fversionInfo.getVersion().toString();
	

// The breadcrumb links carry the agent bean's id, so they point back to the same agent's policy
// and version pages.
out.write("\r\n\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG\r\nsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\"\r\nwidth=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n      <TABLE width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n        <TR>\r\n          <TD width=\"15\" height=\"416\">&#x00A0;</TD>\r\n          <TD valign=\"top\" height=\"416\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n        \t<TR>\r\n        \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t\t\t\t\t        \t\t<A href=\"ListAgents.jsp\">");
out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">");
out.print(I18NM.getMessage("MSG_MANAGE_POLICIES"));
out.write("</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\t\t\thref=\"ListPolicies.jsp?jspAction=show&amp;agentId=");
out.print(agentBean.getId());
out.write('"');
out.write('>');
out.print(I18NM.getMessage("MSG_POLICIES"));
out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ViewVersions.jsp?jspAction=show&amp;agentId=");
out.print(agentBean.getId());
out.write("\">\r\n\t\t\t\t\t\t\t\t\t");
out.print(I18NM.getMessage("MSG_POLICY_VERSIONS"));
out.write("</A>&nbsp;&gt;&nbsp;");
out.print(I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS"));
out.write("\r\n\t        \t</TD>\r\n        \t</TR>\r\n              <TR>\r\n                <TD class=\"content_headline\" valign=\"top\">");
out.print(I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS"));
out.write("</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                \t<A href=\"javascript:;\" onclick=\"openBrWindow('");
// If the c:out tag asks to skip the rest of the page, the request ends here without writing the
// remaining HTML.
if (writeContextPathOut(_jspx_page_context)) return;
out.write("/help/PMHelp.jsp?cid=PurgeVersions',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t");
out.print(I18NM.getMessage("MSG_HELP"));
out.write(" </A></TD>\r\n              </TR>\r\n            </TABLE>\r\n            <BR/>\r\n            \r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"4\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">");
out.print(I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS"));
out.write("</td>\r\n              </tr>\r\n              <tr>          \r\n            \r\n\t\t\t\t <FORM name=\"purgeform\" action=\"PurgeVersions.jsp\"  method=\"POST\"  onSubmit=\"javascript:submitPurgeVersion()\"> \r\n   \t\t\t\t <input type=\"hidden\" name=\"jspAction\">  \r\n   \t\t\t\t <input type=\"hidden\" name=\"firstVersionIdVal\" value=");
// These values are written without quotes into the hidden fields and posted back as
// firstVersionIdVal and lastVersionIdVal. The next purge request checks against the range read
// from the server, not these values.
out.print(firstVersionId);
// The token is written into the form so the next POST can echo it back for the check above.
out.print("> <input type=\"hidden\" name=\"purgeToken\" value=\"" + purgeToken + "\"");
out.write(">  \r\n   \t\t\t\t <input type=\"hidden\" name=\"lastVersionIdVal\" value=");
out.print(lastVersionId);
out.write(">  \r\n                  <td class=\"text_small_black\" height=\"35\">\r\n                  \r\n               \t\t<!--Begin Table for Version Number Control Dropdowns-->\t\t\t\t\t\t\t\r\n             \t\t\r\n             \t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n             \t\t\r\n             \t\t <tr>\r\n             \t\t <td class=\"text_small_333333_bold\">");
// Shows the current range, for example "{0}" = 1.0 and "{1}" = 5.0, using format so apostrophes in
// the message stay literal.
out.print(format(I18NM.getMessage("MSG_POLICY_VERSION_RANGE"),
             		  new Object[]{firstVersionId,lastVersionId}));
out.write("&nbsp;\r\n             \t\t  </td>\r\n             \t\t </tr>\r\n             \t\t  <tr>\r\n             \t\t   <td> <HR>&nbsp;</HR></td>\r\n             \t\t  </tr> \r\n             \t\t  <tr>\r\n             \t\t   <td &nbsp;</td>\r\n             \t\t  </tr> \r\n             \t\t  <tr>\r\n             \t\t   <td &nbsp;</td>\r\n             \t\t  </tr> \r\n             \t\t \r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS_UPTO"));
out.write("&nbsp;&nbsp;\r\n                        <input type=\"Text\" name=\"versionId\">  \r\n                       </td>\r\n                        \r\n                       </tr>\r\n                     </table> \r\n\t   \t\t\t    \r\n\t   \t\t\t   <br/>\r\n\t\t\t\t\t<INPUT type=\"submit\" value=\"");
out.print(I18NM.getMessage("BTN_PURGE"));
out.write("\" class=\"input_button\">\r\n\t\t\t\t\t  </tr>\r\n            </table>\r\n            </form>\r\n            <br/>\r\n           \r\n\t\t\t\t\t");
 // Exactly one message block is written: the invalid-number message for -1, a confirmation for any
 // positive status, the not-available message for an accepted request with status 0, and otherwise
 // an empty cell.
 if (stat == INVALID_VERSION_NUMBER ) { 
out.write("\r\n\t\t\t\t\t <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t\t\t");
out.print(format(I18NM.getMessage("MSG_PURGE_POLICY_VERSION_NOT_VALID"),new Object[]{policySetVersion}));
out.write("</TD>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t</table>\r\n\t\t\t\t\t ");
 } else if(stat > 0) { 
out.write("\r\n\t\t\t\t\t  \t\t \t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t\t");
out.print(format(I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS_CONFIRMATION"),new Object[]{policySetVersion}));
out.write("</TD>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t\t</table>\r\n\t\t\t\t\t \t\r\n\t\t\t\t\t ");
 } else if(isPurged){ 
out.write("\t\t\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t\t <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t\t\t");
out.print(format(I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS_NOT_AVAILABLE"),new Object[]{policySetVersion}));
out.write("</TD>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t</table>\t\t\t\t\r\n\r\n\t\t\t\t\t ");
 isPurged=false;
					} else { 
out.write("\r\n\t\t\t\t\t   \r\n\t\t\t\t\t     <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">&nbsp;</td>\r\n\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t</table>\t\t\t\t\r\n\t\t\t\t\t\t   \r\n\t\t\t\t\t  ");
 }  
out.write("\r\n\t\t\t\t\r\n\t\t\t</TR>\r\n      </TABLE>\r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\"\r\nwidth=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <td><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\nheight=\"18\"/></TD>\r\n  </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</body>\r\n</HTML>");
    } catch (Throwable t) {
      // SkipPageException means a tag has already ended the page on purpose, so it is not treated
      // as an error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Buffered output is cleared so the partial page is not sent ahead of the error page.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // The page context passes the throwable to the configured error page or rethrows it.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is always returned to the factory, whether or not an error occurred.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the request's context path through a pooled c:out tag; the returned value tells the
   * caller whether the rest of the page must be skipped.
   */
  private boolean writeContextPathOut(javax.servlet.jsp.PageContext pageContext) throws Throwable {
    javax.servlet.jsp.PageContext _jspx_page_context = pageContext;
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_0 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jspx_tagPool_c_out_value.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent(null);
    _jspx_th_c_out_0.setValue("${pageContext.request.contextPath}");
    int _jspx_eval_c_out_0 = _jspx_th_c_out_0.doStartTag();
    // When SKIP_PAGE is returned, the method returns before the reuse call below.
    if (_jspx_th_c_out_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    // The handler goes back to the pool only after it has finished normally.
    _jspx_tagPool_c_out_value.reuse(_jspx_th_c_out_0);
    return false;
  }
}
