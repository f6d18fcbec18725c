/*
 * Renders an admin page that lists group-to-role mappings ten per page, with a delete link on each
 * row, and carries out a delete when the request asks for one. Each request runs through
 * _jspService. It resolves locale-specific stylesheet and script paths with rewriteURL and
 * getMsgCatalogURL, ensures a SessionUser bean exists in the session, and brings that bean in line
 * with single sign-on state. It then checks a per-session delete token before deleting a mapping
 * and reading the list. Role id 1 is never deletable and role id 2 only when the access session
 * authorizes the menu operation; the same rule guards both the delete request and the link
 * rendering.
 */
package org.apache.jsp.admin;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.access.da.ManagementAccessor;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.jsptags.navigation.pager.IndexTag;
import com.jsptags.navigation.pager.ItemTag;
import com.jsptags.navigation.pager.NextTag;
import com.jsptags.navigation.pager.PagerTag;
import com.jsptags.navigation.pager.PagesTag;
import com.jsptags.navigation.pager.PrevTag;
import com.taldador.access.AccessSessionConstants;

import java.io.File;
import java.net.URLEncoder;
import java.text.MessageFormat;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Servlet for the group-role listing; the helper methods below are called only from _jspService,
 * and the six tag pools are per-servlet state shared by all requests.
 */
public final class ListGroupRole_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

/**
 * Formats a date and time in the localizer's locale using the given style constant, so the style
 * picks the verbosity while the locale picks the field order and wording.
 */
String format_DateTime( Date date_time, int nStyle, Localizer I18NM) {

	OraDateFormat simpleDateFormat = OraSimpleDateFormat.getDateTimeInstance(nStyle, I18NM.getLocale());
	return simpleDateFormat.format(date_time);
} //end of format_DateTime

/**
 * Substitutes arguments into a localized pattern. MessageFormat treats a single quote as the start
 * of quoted literal text, so "Can't open {0}" would lose the apostrophe and leave {0} unreplaced.
 * The quotes are therefore masked first. With argument "x" the pattern becomes "Can&apos;t open x"
 * and then "Can't open x". Any "&apos;" already in the pattern or the arguments also comes out as
 * a plain quote. A null pattern throws NullPointerException to the caller.
 */
public String format(String globalizedMsg, Object[] arguments)
  {
	// replace all occurances of "'" with "&apos;"
	globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
	
	// At this point no single quote remains in the pattern, so every {n} placeholder is
	// substituted.
	String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);

	// turn "&apos;" back into "'"
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
	return globalizedCompoundMessage;
  }



/**
 * Finds a locale-specific copy of a web resource by inserting a locale directory before the file
 * name. It tries the full locale, then language_country, then language alone, and falls back to
 * the input path. For "/styles/ccore_am.css" with locale fr_CA the candidates are
 * "/styles/fr_CA/ccore_am.css", the same path again, then "/styles/fr/ccore_am.css". The returned
 * path has no context path; callers prepend it.
 */
String rewriteURL(String sURL, HttpServletRequest request, ServletContext ctxt)
{
	// Any failure returns the input unchanged. One example is a path with no parent directory,
	// where getParentFile() is null and getPath() throws.
	try
	{
		// Uses the browser's preferred locale from the Accept-Language header, not the localizer's
		// locale.
		Locale loc = request.getLocale();
		// input URL will be of the form /parent/filename.ext
		File reqFile = new File(sURL);
		// Get the filename
		String sFileName = reqFile.getName();
		// Get the parent
		String sParentDir = reqFile.getParentFile().getPath();
		// Make the candidate directory path
		String sCandidateFileName = new String(sParentDir+
			"/"+loc.toString()+"/"+sFileName).replace('\\','/');
			// If resource exists return
		if (ctxt.getResourceAsStream(sCandidateFileName) != null)
		{
			// File.getPath may use backslashes on Windows, so each candidate is normalised to
			// forward slashes before the servlet context lookup.
			return sCandidateFileName;
		}
		else
		{
			// Try with only language and country code specified
			sCandidateFileName = new String(sParentDir+
				"/"+loc.getLanguage()+"_"+loc.getCountry()+"/"+sFileName).replace('\\','/');
			// For a locale with a variant, toString adds the variant, so this second try drops it.
			// Without a variant this candidate equals the first.
			if (ctxt.getResourceAsStream(sCandidateFileName) != null)
			{
				return sCandidateFileName;
			}
			else
			{
				// Try with only language specified
				sCandidateFileName = new String(sParentDir+"/"+loc.getLanguage()+
					"/"+sFileName).replace('\\','/');
				// Last try is language only, for example "fr" for fr_CA.
				if (ctxt.getResourceAsStream(sCandidateFileName) != null)
				{
					return sCandidateFileName;
				}
				else
				{
					// No such resource return input URL
					return sURL;
				}
			}
		}
	}
	catch (Exception e)
	{
		// Any error return URL
		return sURL;
	}
}

/**
 * Finds a locale-specific message catalog by inserting a locale suffix before the file extension,
 * with the same fallback order as rewriteURL. For "/js/messageCatalog.js" and locale fr_CA it
 * tries "/js/messageCatalog_fr_CA.js", then the language_country form, then
 * "/js/messageCatalog_fr.js", and otherwise returns the input.
 */
String getMsgCatalogURL(String messageCatalogURL ,HttpServletRequest request, ServletContext ctxt) {
	// A file name without a dot makes lastIndexOf return -1 and substring(0, -1) throw, so such
	// names land in the catch and come back unchanged.
	try {
		Locale loc = request.getLocale();
		// input URL will be of the form /parent/filename.ext
		File reqFile = new File(messageCatalogURL);
		// Get the filename
		String sFileName = reqFile.getName();
		// Get the parent
		String sParentDir = reqFile.getParentFile().getPath();
		
		// Splits at the last dot, so "a.b.js" gives base "a.b" and extension "js".
		String sFileNameWithOutExt = sFileName.substring(0,sFileName.lastIndexOf('.'));
		String sFileExt = sFileName.substring(sFileName.lastIndexOf('.') + 1,sFileName.length());
		
		
		String sCandidateFileName = new String(sParentDir+ "/" + sFileNameWithOutExt + "_" + loc.toString() + "." + sFileExt).replace('\\','/');
		// if resource exists retuen
		if (ctxt.getResourceAsStream(sCandidateFileName) != null)
		{
			// The resource stream is used only as an existence test; a non-null stream means the
			// candidate is packaged in the web application.
			return sCandidateFileName;
		}
		  else
		  {
			// Try with only language and country specified
			sCandidateFileName = new String(sParentDir+"/"+sFileNameWithOutExt+"_"+
				loc.getLanguage()+"_"+loc.getCountry()+"."+sFileExt).replace('\\','/');
			// Second candidate: language and country only, without any variant.
			if (ctxt.getResourceAsStream(sCandidateFileName) != null)
			{
				return sCandidateFileName;
			}
			else
			{
				// Try with only language specified
				sCandidateFileName = new String(sParentDir+"/"+sFileNameWithOutExt+"_"+
					loc.getLanguage()+"."+sFileExt).replace('\\','/');
				// Third candidate: language only.
				if (ctxt.getResourceAsStream(sCandidateFileName) != null)
				{
					return sCandidateFileName;
				}
				else
				{
					// No such resource return input URL
					return messageCatalogURL;
				}
			}
		}
	} catch (Exception e) {
		// Any error return URL
		return messageCatalogURL;
	}

}
	
	
		/**
	 * Returns the message in the specified language for the key
	 * "MSG_" + message.
	 */
	final String createGlobalizedMessage(String message,Localizer I18NM)
	{		
    	// Delegates with the default "MSG_" prefix, so "Save file" looks up key "MSG_SAVE_FILE".
    	return createGlobalizedMessage(message, "MSG_", I18NM);
	}

	/**
	 * Returns the message in the specified language for the key
	 * prefix + message.
	 */
	final String createGlobalizedMessage(String message, String prefix,Localizer I18NM)
	{
		// Builds the key by turning spaces into underscores and upper-casing the message. Any
		// lookup failure, or a null message, is caught and the raw message is returned, so the
		// page shows untranslated text instead of failing.
		try			
		{
			String globalizedStrKey
				= prefix + message.replace(' ', '_').toUpperCase();

			return I18NM.getMessage(globalizedStrKey);
		}
		catch (Exception e)
		{
		 return message;
		}
	}

	/**
	 * Splits a trailing number off the step name; returns null when the
	 * name does not end in a digit.
	 */
	final String[] splitStepName(String stepName)
	{
		// Scans backwards from the last character. For "Step12", i starts at 5, moves past '2' and
		// '1', and stops at 3 on 'p', giving {"Step", "12"}. An all-digit name such as "42" runs i
		// to -1 and gives {"", "42"}. An empty name throws StringIndexOutOfBoundsException here.
		int i = stepName.length() - 1;

		if (! Character.isDigit(stepName.charAt(i)))
		{

			return null;
		}

		// The i >= 0 check stops the loop before charAt(-1) when every character is a digit.
		while (i >= 0 && Character.isDigit(stepName.charAt(i)))
		{
		 i--;
		}

		String[] parts = new String[2];
		// i + 1 is the index of the first trailing digit, so the two parts together always rebuild
		// the input exactly.
		parts[0] = stepName.substring(0, i + 1);
		parts[1] = stepName.substring(i + 1);
	 
		return parts;
	}

	/**
	 * Translates a step name while keeping any trailing number literal. "Step12" becomes the
	 * translation of key "MSG_STEP_NAME_STEP" followed by "12". A name without trailing digits is
	 * translated whole. Any exception, including the one an empty name causes in splitStepName,
	 * returns the input unchanged.
	 */
	final String getGlobalizedStepName(String steppingStatus, Localizer I18NM)
	{
		try	{			
			String[] parts = splitStepName(steppingStatus);
			if (parts != null)
			{
			 return createGlobalizedMessage(parts[0], "MSG_STEP_NAME_", I18NM) +
			  parts[1];
			}
		 
			return createGlobalizedMessage(steppingStatus, "MSG_STEP_NAME_", I18NM);
		}
		catch (Exception e)
		{
			return steppingStatus;
		}
	}
	/**
	 * Percent-encodes a value for a query string as UTF-8. On failure, including a null value, it
	 * returns the input as given.
	 */
	final String urlEncode(String strVal)
	{
		try
		{
			return URLEncoder.encode(strVal,"UTF-8");
		}
		catch (Exception e)
		{
			return strVal;
		}
	}



    /**
     * Resources this page includes or uses as tag library descriptors, reported through
     * getDependants so the container can check them for changes.
     */
    private static java.util.Vector _jspx_dependants;

  
  /**
   * One handler pool per pager tag type. Each is created in _jspInit and released in _jspDestroy.
   * Within a request a handler is taken with get and handed back with reuse only after its
   * doEndTag completes.
   */
  private TagHandlerPool pagerTagPool;
  private TagHandlerPool itemTagPool;
  private TagHandlerPool indexTagPool;
  private TagHandlerPool prevTagPool;
  private TagHandlerPool pagesTagPool;
  private TagHandlerPool nextTagPool;

  static {
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/WEB-INF/tld/pager-taglib.tld");
    _jspx_dependants.add("/CheckSession.inc");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served, so the pools are ready before _jspService uses them.
   */
  public void _jspInit() {
    pagerTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    itemTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    indexTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    prevTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    pagesTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    nextTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Frees every pooled handler when the servlet is taken out of service.
   */
  public void _jspDestroy() {
    pagerTagPool.release();
    itemTagPool.release();
    indexTagPool.release();
    prevTagPool.release();
    pagesTagPool.release();
    nextTagPool.release();
  }

  /**
   * Handles one request in a fixed order: page context setup, header output, session and sign-on
   * checks, an optional delete, the mapping lookup, and then the paged table. The sign-on checks
   * must finish before the access session is fetched, because they may create the "token" session
   * attribute that the access session is looked up by.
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
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session-enabled page context with an 8192-byte buffer and autoflush, so
      // pageContext.getSession() creates a session if none exists.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n\r\n<html>\r\n<head>\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
  
  // The localizer supplies every label printed below and is passed to the authorization checks.
  Localizer I18NM = ServletHelper.getLocalizerInstance( request );

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Writes the context path followed by the locale-specific stylesheet path chosen by
      // rewriteURL.
      out.print( new StringBuffer().append( request.getContextPath() ).append( rewriteURL("/styles/ccore_am.css",request,application) ).toString() );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      // Loads the locale-specific message catalog script; the inline script below relies on
      // constants such as MSG_CONFIRM_DELETE_GROUP_ROLE_MAPPING that it is expected to define.
      out.print( new StringBuffer().append( request.getContextPath() ).append( getMsgCatalogURL("/js/messageCatalog.js",request,application))  .toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( new StringBuffer().append( request.getContextPath() ).append( "/js/I18NFunctions.js" ).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

  // Sets the parameter encoding before the first getParameter call below; once parameters have
  // been parsed, this setting no longer changes how they are decoded.
  request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n<title>");
      out.print( I18NM.getMessage("MSG_MANAGEMENT") );
      out.write("</title>\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");

  // Session-scoped bean that holds the logged-in user id and access session across requests.
  com.taldador.webui.uibeans.SessionUser sessionUser = null;

  // Synchronizes on the session so that two concurrent requests in the same session cannot each
  // create and store a separate SessionUser.
  synchronized (session) {
    sessionUser
      = (com.taldador.webui.uibeans.SessionUser)
        _jspx_page_context.getAttribute(
			"sessionUser", PageContext.SESSION_SCOPE);

    if (sessionUser == null) {
      sessionUser
        = new com.taldador.webui.uibeans.SessionUser ();
      _jspx_page_context.setAttribute(
			"sessionUser", sessionUser, PageContext.SESSION_SCOPE);
    }
  }

      out.write('\r');
      out.write('\n');

	//code only for supporting relogin to already existing session in case of sso login.
	com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
	// An empty or null user id means the bean has not been filled in for this session yet.
	String sUser = sessionUser.getUserId();
	String sResp = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable");
	// Sign-on mode is on only when the configured value is "true", ignoring case; any other value
	// selects the non-sign-on path.
	boolean bSso = sResp.equalsIgnoreCase("true");
	// The token keys the access session. It may be null here and set further down.
	String SSO_AUTHTOKEN = ((String)session.getAttribute("token"));
	String strTimeout = ServerConfig.getInstance().getConfig().getElementValue("/session/timeout");
	// The timeout setting is taken as minutes and converted to seconds for setMaxInactiveInterval:
	// 30 gives 1800 seconds. A non-numeric value throws here and the outer catch hands it to the
	// error page.
	int timeout = Integer.parseInt(strTimeout);
	//with sso, the request must come from an authenticated admin
	if(bSso) {
		// In sign-on mode every request must carry an authenticated principal in the required
		// container role; otherwise it fails before any session data is touched.
		if(request.getUserPrincipal()==null || (!request.isUserInRole("owsm_admin"))) {
		iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
		}
	}
	// No user in the bean: in sign-on mode a new token and access session are bound to the remote
	// user; otherwise a missing token means the session has expired.
	if(sUser==null||sUser.equals("")) {
		if(bSso) {
			// A new sign-on token is obtained and checked for null before it is stored, so the
			// session never keeps a null token.
			SSO_AUTHTOKEN = LoginBean.createSSOSession();
			// ensure SSO_AUTHTOKEN is not null
			if(SSO_AUTHTOKEN==null) {
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
			session.setAttribute("token", SSO_AUTHTOKEN);
			// Sets the idle timeout in seconds from the configured minutes.
			session.setMaxInactiveInterval(60*timeout);
			// Clears any stale bean data before binding the new user id and access session.
			sessionUser.reset();
			com.taldador.access.AccessSession accSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(SSO_AUTHTOKEN);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accSession);
			}
		else {
			//non-sso users: invalid session
			if(SSO_AUTHTOKEN==null) {
				// Without sign-on, a session with neither a user nor a token is treated as timed
				// out. A session that has a token but no user id continues on.
				throw new SessionTimeoutException();
				}
			}
		}
	else {
		// A user is already in the bean. In sign-on mode the token is created if missing, and the
		// bean is rebound when the sign-on identity differs from the stored user.
		if(bSso) {
			if(SSO_AUTHTOKEN==null) {
				//create sso session
				SSO_AUTHTOKEN = LoginBean.createSSOSession();
				/* ensure SSO_AUTHTOKEN is not null */
				if(SSO_AUTHTOKEN==null) {
					iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				// The token is stored before the user comparison below, so a rebind can look it
				// up.
				session.setAttribute("token", SSO_AUTHTOKEN);
				session.setMaxInactiveInterval(60*timeout);
			}
			// A different remote user in the same session would otherwise keep acting with the
			// previous user's access session, so the bean is reset and rebound.
			if(!sUser.equals(request.getRemoteUser())) {
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
				//sso user and session user are different
				//invalidate the session user data
				sessionUser.reset();
			//renew verbose access session
			com.taldador.access.AccessSession accSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(SSO_AUTHTOKEN);
			// The bean takes the remote user's identity and the access session for the current
			// token.
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accSession);
			}
		}
	}
      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
      out.write('\r');
      out.write('\n');

  // Fetches the access session for the current token, which may have been set during the sign-on
  // steps above. It is used for the role id 2 permission checks.
  AccessSessionFactory factory = AccessSessionFactory.getInstance();
  AccessSession accessSession = factory.getSession((String)session.getAttribute("token"));

  // Describes the menu operation that a user must be authorized for to delete mappings of role id
  // 2.
  ResourceRequest resRequest = new ResourceRequest();
  resRequest.setResourceType(ResourceRequest.MENU_TYPE);
  resRequest.setOperation(AccessSessionConstants.ADD_DELETE_DOMAIN_ADMIN_GRP);

  //construct the da for group role mappings
  ManagementAccessor da = new ManagementAccessor();
  // Per-session delete token: 130 random bits written in base 32, at most 26 characters. It is
  // created once and reused for the whole session. Every delete link embeds it, and a delete runs
  // only when the request echoes it back.
  String delToken = (String)session.getAttribute("grpRoleDelToken");
  if(delToken==null) {
  	delToken = new java.math.BigInteger(130, new java.security.SecureRandom()).toString(32);
  	session.setAttribute("grpRoleDelToken", delToken);
  }
  // A delete needs jspAction "Delete", any confirm value, and a matching delToken. All three are
  // checked before role_id is parsed, so a plain page view never parses it.
  if(request.getParameter("jspAction")!=null&&request.getParameter("jspAction").equals("Delete")
  		&&request.getParameter("confirm")!=null&&delToken.equals(request.getParameter("delToken"))) {
  		// A missing or non-numeric role_id throws NumberFormatException, which goes to the error
  		// page.
  		int delRoleId = Integer.parseInt(request.getParameter("role_id"));
  		boolean isDelAllowed = true;
  		// Applies the same rule as the row rendering below: role id 1 is never deletable, role id
  		// 2 needs authorization, and every other id is allowed.
  		switch(delRoleId) {
  			case 1: isDelAllowed = false; break;
  			case 2: isDelAllowed = accessSession.isAuthorized(resRequest,I18NM); break;
  			default: break;
  		}
  		if(isDelAllowed) {
  			// Deletes the mapping for the given group and role id; the group id comes straight
  			// from the request parameter.
  			da.deleteGroupRoleMappings(request.getParameter("group_id"),delRoleId);
  		}
  	}
  // Read after any delete so the list shows the result. The row loop splits each entry on ':' and
  // reads elem[0] as the group, elem[1] as the numeric role id and elem[2] as the role name.
  List roleMappings = da.getGroupRoleMappings();

      out.write("\r\n<script language=\"JavaScript\">\r\n/*\r\n * This function navigates to the next page\r\n */\r\nfunction navigateNext(destination)\r\n{\r\n\tvar form = document.forms[0];\r\n\tform.action = destination;\r\n\tform.submit();\r\n}\r\n\r\nfunction confirmDelete()\r\n{\r\n\tvar del=confirm(MSG_CONFIRM_DELETE_GROUP_ROLE_MAPPING);\r\n\tif (del)\r\n\t\treturn true ;\r\n\telse\r\n\t\treturn false ;\r\n}\r\n</script>\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<tr>\r\n\t\t<td height=\"18\" width=\"18\"><img\r\n\t\t\tsrc=\"../images/img_contentborder_TL_04.gif\" width=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../images/img_contentborder_T_04.gif\"></td>\r\n\t\t<td width=\"18\"><img src=\"../images/img_contentborder_TR_04.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td background=\"../images/img_contentborder_L_04.gif\"></td>\r\n\t\t<td valign=\"top\">\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t<tr>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n");
      out.write("\t\t\t\t<td valign=\"top\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><a\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\"></a><a href=\"Support.jsp\">");
      out.print( I18NM.getMessage("LABELS_CA") );
      out.write("</a>&nbsp;&gt;&nbsp;");
      out.print( I18NM.getMessage("LABELS_GRP_ROLES") );
      out.write("</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("LABELS_GRP_ROLE_MAPPING"));
      out.write("</td>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"left\"><a\r\n\t\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\t\tonClick=\"openBrWindow('");
      out.print( request.getContextPath() );
      out.write("/help/CMHelp.jsp?cid=Management','Help','scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t");
      out.print( I18NM.getMessage("MSG_HELP") );
      out.write(" </a></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<form action=\"\" method=\"GET\">\r\n\t\t\t\t<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"left\" width=\"296\">");
      out.print(I18NM.getMessage("LABELS_LIST_OF_GRP_ROLE_MAPPING") );
      out.write("</td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"right\" width=\"241\"><input\r\n\t\t\t\t\t\t\ttype=\"button\" onclick=\"navigateNext('RoleOperation.jsp');\"\r\n\t\t\t\t\t\t\tclass=\"input_button\" value=\"");
      out.print(I18NM.getMessage("BTN_ROLE_OPERATION_MAPPING"));
      out.write("\"></td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\" align=\"right\" width=\"162\"><input\r\n\t\t\t\t\t\t\tonclick=\"navigateNext('Management.jsp')\" type=\"button\"\r\n\t\t\t\t\t\t\tvalue=\"");
      out.print(I18NM.getMessage("BTN_ADD_NEW_GROUP_ROLE"));
      out.write("\" class=\"input_button\"></td>\r\n\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t</form>\r\n\t\t\t\t");
      //  pg:pager
      PagerTag _jspx_th_pg_pager_0 = (PagerTag) pagerTagPool.get(PagerTag.class);
      _jspx_th_pg_pager_0.setPageContext(_jspx_page_context);
      _jspx_th_pg_pager_0.setParent(null);
      _jspx_th_pg_pager_0.setId("pg");
      _jspx_th_pg_pager_0.setIndex("center");
      _jspx_th_pg_pager_0.setExport("currentPageNumber=pageNumber");
      _jspx_th_pg_pager_0.setItems(roleMappings.size());
      _jspx_th_pg_pager_0.setMaxPageItems(10);
      _jspx_th_pg_pager_0.setMaxIndexPages(10);
      int _jspx_eval_pg_pager_0 = _jspx_th_pg_pager_0.doStartTag();
      // The pager body runs once here and renders the table header, every row and the page index.
      if (_jspx_eval_pg_pager_0 != Tag.SKIP_BODY) {
        Integer currentPageNumber = null;
        // Read once before the body and again after doAfterBody, so it always holds the value the
        // pager exported.
        currentPageNumber = (Integer) _jspx_page_context.findAttribute("currentPageNumber");
        do {
          out.write("\r\n\t\t\t\t\t<table id=\"content\" width=\"700\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t\t<col width=\"258\" class=\"text_small_black\">\r\n\t\t\t\t\t\t<col width=\"273\" class=\"text_small_black\">\r\n\t\t\t\t\t\t<col width=\"20\" class=\"text_small_black\">\r\n\t\t\t\t\t\t<thead>\r\n\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\">");
          out.print( I18NM.getMessage("LABELS_GROUP_NAME") );
          out.write("</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\">");
          out.print(I18NM.getMessage("LABELS_ROLE_NAME") );
          out.write("</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\">");
          out.print(I18NM.getMessage("MSG_DELETE"));
          out.write("</td>\r\n\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t</thead>\r\n\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t");

  // Loops over every mapping; each pg:item reports one item to the enclosing pager, and the pager
  // decides whether that row's body is written for the current page.
  int len = roleMappings.size();
  for(int i=0; i<len; i++) {
  String[] elem = ((String)roleMappings.get(i)).split(":");
  // A non-numeric role id segment throws here and the page fails through the outer catch.
  int role_id = Integer.parseInt(elem[1]);
  // Decided per row with the same rule the delete request uses, so a link is shown only when the
  // matching delete would be allowed.
  boolean isDeleteAllowed = true;
  switch(role_id) {
  	case 1: isDeleteAllowed = false; break;
  	case 2: isDeleteAllowed = accessSession.isAuthorized(resRequest,I18NM); break;
  	default: break;
  	} 

          out.write("\r\n\t\t\t\t\t\t\t");
          //  pg:item
          ItemTag _jspx_th_pg_item_0 = (ItemTag) itemTagPool.get(ItemTag.class);
          _jspx_th_pg_item_0.setPageContext(_jspx_page_context);
          _jspx_th_pg_item_0.setParent(_jspx_th_pg_pager_0);
          int _jspx_eval_pg_item_0 = _jspx_th_pg_item_0.doStartTag();
          if (_jspx_eval_pg_item_0 != Tag.SKIP_BODY) {
            do {
              out.write("\r\n\t\t\t\t\t\t\t\t<tr id=\"row");
              out.print(i );
              out.write("\">\r\n\t\t\t\t\t\t\t\t\t<td>");
              // Group and role names are escaped before being written into HTML.
              out.print(com.taldador.ccore.util.xml.DOMUtils.escape(elem[0]) );
              out.write("</td>\r\n\t\t\t\t\t\t\t\t\t<td>");
              out.print(com.taldador.ccore.util.xml.DOMUtils.escape(elem[2]) );
              out.write("</td>\r\n\t\t\t\t\t\t\t\t\t<td align=\"center\">\r\n\t\t\t\t\t\t\t\t\t");

		// Allowed rows get a link back to this page carrying the group, the role id, the session
		// delete token and confirm=true. The browser confirmation dialog can cancel the
		// navigation.
		if(isDeleteAllowed) {
		URLEncoder.encode(elem[0],"UTF-8");

              out.write("\r\n\t\t\t\t\t\t\t\t\t<a\t\t\t\t\t\t\t\t\t\thref=\"ListGroupRole.jsp?jspAction=Delete&group_id=");
              // The group, role id and token are URL-encoded so that reserved characters in a
              // group name cannot split or add query parameters.
              out.print( urlEncode(elem[0]) );
              out.write("&role_id=");
              out.print( urlEncode(elem[1]) + "&delToken=" + urlEncode(delToken) );
              out.write("&confirm=true\" onclick=\"return confirmDelete()\"\r\n\t\t\t\t\t\t\t\t\ttarget=\"_self\"\r\n\t\t\t\t\t\t\t\t\tonmouseover=\"window.status=MSG_DEL_GRP_ROLE_MAPPING; return true\"\r\n\t\t\t\t\t\t\t\t\tonmouseout=\"window.status=''\" onclick=\"window.status=''\"><img\r\n\t\t\t\t\t\t\t\t\tsrc=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\t\t\talt=\"");
              out.print( I18NM.getMessage("MSG_DEL_GRP_ROLE_MAPPING") );
              out.write("\"\r\n\t\t\t\t\t\t\t\t\ttitle=\"");
              out.print( I18NM.getMessage("MSG_DEL_GRP_ROLE_MAPPING") );
              out.write("\" border=\"0\"></a> ");

		}else { 

              // Rows that cannot be deleted show a greyed icon with a no-permission tooltip
              // instead of a link.
              out.write("\r\n\t\t\t\t\t\t\t\t\t<img src=\"../images/img_btn_cross_gray.gif\" width=\"14\"\r\n\t\t\t\t\t\t\t\t\t\theight=\"14\"\r\n\t\t\t\t\t\t\t\t\t\talt=\"");
              out.print( I18NM.getMessage("MSG_NO_PERMISSION_TO_DEL_MAPPING") );
              out.write("\"\r\n\t\t\t\t\t\t\t\t\t\ttitle=\"");
              out.print( I18NM.getMessage("MSG_NO_PERMISSION_TO_DEL_MAPPING") );
              out.write("\"\r\n\t\t\t\t\t\t\t\t\t\tborder=\"0\">");

		} 

              out.write("</td>\r\n\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t");
              // Repeats the item body only when the tag asks for another evaluation.
              int evalDoAfterBody = _jspx_th_pg_item_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          // If the tag ends the page, the method returns without returning the handler to its
          // pool; the finally block still releases the page context.
          if (_jspx_th_pg_item_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          itemTagPool.reuse(_jspx_th_pg_item_0);
          out.write("\r\n\t\t\t\t\t\t\t");
  }
          out.write("\r\n\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t</table>\r\n\t\t\t\t\t<br/>\r\n\t\t\t\t\t");
          //  pg:index
          IndexTag _jspx_th_pg_index_0 = (IndexTag) indexTagPool.get(IndexTag.class);
          _jspx_th_pg_index_0.setPageContext(_jspx_page_context);
          _jspx_th_pg_index_0.setParent(_jspx_th_pg_pager_0);
          int _jspx_eval_pg_index_0 = _jspx_th_pg_index_0.doStartTag();
          if (_jspx_eval_pg_index_0 != Tag.SKIP_BODY) {
            do {
              out.write("\r\n\t\t\t\t\t\t<font class=\"text_smaller_helvetica\">");
              out.print( I18NM.getMessage("LABELS_GRP_ROLE_MAPPING_PAGES") );
              out.write(' ');
              //  pg:prev
              PrevTag _jspx_th_pg_prev_0 = (PrevTag) prevTagPool.get(PrevTag.class);
              _jspx_th_pg_prev_0.setPageContext(_jspx_page_context);
              _jspx_th_pg_prev_0.setParent(_jspx_th_pg_index_0);
              int _jspx_eval_pg_prev_0 = _jspx_th_pg_prev_0.doStartTag();
              if (_jspx_eval_pg_prev_0 != Tag.SKIP_BODY) {
                String pageUrl = null;
                Integer pageNumber = null;
                // The pager publishes pageUrl and pageNumber as attributes, and they are re-read
                // after each doAfterBody because the tag updates them for every pass.
                pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
                pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
                do {
                  out.write("&nbsp;<a\r\n\t\t\t\t\t\t\t\thref=\"");
                  out.print( pageUrl );
                  out.write('"');
                  out.write('>');
                  out.print( I18NM.getMessage("MSG_PREV") );
                  out.write("</a>\r\n\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_pg_prev_0.doAfterBody();
                  pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
                  pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_pg_prev_0.doEndTag() == Tag.SKIP_PAGE)
                return;
              prevTagPool.reuse(_jspx_th_pg_prev_0);
              out.write(' ');
              //  pg:pages
              PagesTag _jspx_th_pg_pages_0 = (PagesTag) pagesTagPool.get(PagesTag.class);
              _jspx_th_pg_pages_0.setPageContext(_jspx_page_context);
              _jspx_th_pg_pages_0.setParent(_jspx_th_pg_index_0);
              int _jspx_eval_pg_pages_0 = _jspx_th_pg_pages_0.doStartTag();
              // If doStartTag asks for buffering rather than direct inclusion, output is
              // redirected into a BodyContent for the tag. The same condition later pops it, so
              // out points back to the page writer.
              if (_jspx_eval_pg_pages_0 != Tag.SKIP_BODY) {
                String pageUrl = null;
                Integer pageNumber = null;
                if (_jspx_eval_pg_pages_0 != BodyTag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_pg_pages_0.setBodyContent((BodyContent) out);
                  _jspx_th_pg_pages_0.doInitBody();
                }
                pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
                pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
                do {
                  out.write("\r\n\t\t\t\t\t\t\t");
                  // Page numbers 1 to 9 get a leading non-breaking space, so single- and two-digit
                  // numbers take up closer widths in the index.
                  if (pageNumber.intValue() < 10) {
                    out.write("&nbsp;");
                  }
                  // The current page is shown in bold without a link. Integer.equals compares
                  // values, so the check holds even when the two Integer objects differ.
                  if (pageNumber.equals(currentPageNumber)) {
                    out.write("\r\n\t\t\t\t\t\t\t\t\t<b>");
                    // Page numbers are formatted for the locale by the localizer.
                    out.print( I18NM.formatNumber(pageNumber.longValue()) );
                    out.write("</b>\r\n\t\t\t\t\t\t\t\t\t");
                  } else {
                    out.write("\r\n\t\t\t\t\t\t\t\t\t<a href=\"");
                    out.print( pageUrl );
                    out.write('"');
                    out.write('>');
                    out.print( I18NM.formatNumber(pageNumber.longValue()) );
                    out.write("</a>\r\n\t\t\t\t\t\t\t\t\t");
                  }
                  out.write("\r\n\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_pg_pages_0.doAfterBody();
                  pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
                  pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                // Must mirror the pushBody above; skipping it would leave out writing into the
                // tag's buffer for the rest of the page.
                if (_jspx_eval_pg_pages_0 != BodyTag.EVAL_BODY_INCLUDE)
                  out = _jspx_page_context.popBody();
              }
              if (_jspx_th_pg_pages_0.doEndTag() == Tag.SKIP_PAGE)
                return;
              pagesTagPool.reuse(_jspx_th_pg_pages_0);
              out.write(' ');
              //  pg:next
              NextTag _jspx_th_pg_next_0 = (NextTag) nextTagPool.get(NextTag.class);
              _jspx_th_pg_next_0.setPageContext(_jspx_page_context);
              _jspx_th_pg_next_0.setParent(_jspx_th_pg_index_0);
              int _jspx_eval_pg_next_0 = _jspx_th_pg_next_0.doStartTag();
              // The next link is written only when the tag evaluates its body; otherwise nothing
              // is printed here.
              if (_jspx_eval_pg_next_0 != Tag.SKIP_BODY) {
                String pageUrl = null;
                Integer pageNumber = null;
                pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
                pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
                do {
                  out.write("&nbsp;<a href=\"");
                  out.print( pageUrl );
                  out.write('"');
                  out.write('>');
                  out.print( I18NM.getMessage("BTN_NEXT") );
                  out.write("</a>\r\n\t\t\t\t\t\t");
                  int evalDoAfterBody = _jspx_th_pg_next_0.doAfterBody();
                  pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
                  pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_pg_next_0.doEndTag() == Tag.SKIP_PAGE)
                return;
              nextTagPool.reuse(_jspx_th_pg_next_0);
              out.write(" <br />\r\n\t\t\t\t\t\t</font>\r\n\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_pg_index_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_pg_index_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          indexTagPool.reuse(_jspx_th_pg_index_0);
          out.write("\r\n\t\t\t\t");
          // The pager body is normally evaluated once; the loop repeats only if the tag asks for
          // another pass.
          int evalDoAfterBody = _jspx_th_pg_pager_0.doAfterBody();
          currentPageNumber = (Integer) _jspx_page_context.findAttribute("currentPageNumber");
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // The pager handler goes back to its pool only after it finishes normally.
      if (_jspx_th_pg_pager_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      pagerTagPool.reuse(_jspx_th_pg_pager_0);
      out.write("</td>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t\t</td>\r\n\t\t<td background=\"../images/img_contentborder_R_04.gif\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td height=\"18\"><img src=\"../images/img_contentborder_BL_04.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../images/img_contentborder_B_04.gif\"></td>\r\n\t\t<td><img src=\"../images/img_contentborder_BR_04.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t</tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n");
    } catch (Throwable t) {
      // SkipPageException just ends the response quietly. Any other throwable clears buffered
      // output that has not been sent yet and passes the throwable to the page context for error
      // handling.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always returns the page context to the factory, whether the request finished normally,
      // returned early on SKIP_PAGE, or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }


}
