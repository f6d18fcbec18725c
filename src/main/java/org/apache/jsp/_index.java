/*
 * Builds the main frameset page of the web console after checking the user's session and optional
 * single sign-on. _jspService resolves locale-specific stylesheet and message-catalog paths
 * through rewriteURL and getMsgCatalogURL. It then gets or creates the SessionUser bean in session
 * scope and reconciles it with the container login and a token kept in the session. Finally it
 * picks the start page from the menu components the user may see and writes the frames, looking up
 * their labels through the Localizer.
 */
package org.apache.jsp;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.MenuBean;
import com.taldador.webui.uibeans.SessionUser;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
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

import org.apache.jasper.runtime.JspException;

public class _index extends HttpJspBase {

	/**
	 * Formats the date and the time with the same style constant, in the locale the Localizer
	 * carries.
	 */
	String format_DateTime(Date date, int datestyle, Localizer I18NM) {
		OraDateFormat oraDateFormat = OraSimpleDateFormat.getDateTimeInstance(datestyle, I18NM.getLocale());
		return oraDateFormat.format(date);
	}

	/**
	 * MessageFormat treats single quotes as quoting, so "Can't open {0}" would lose the apostrophe
	 * and leave {0} unfilled. Swapping quotes for &apos; before formatting and back afterwards
	 * keeps them literal. Any &apos; already present in the message or in the arguments also comes
	 * out as a plain quote.
	 */
	public String format(String globalizedMsg, Object[] arguments){
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;"); 
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
		return globalizedCompoundMessage;
	}

	/**
	 * Looks for a locale-specific copy of url by inserting a locale folder before the file name,
	 * most specific form first. For /styles/ccore_am.css and locale fr_CA it tries
	 * /styles/fr_CA/ccore_am.css, then the language_country form, which is the same unless the
	 * locale has a variant, then /styles/fr/ccore_am.css. It returns the first path the context
	 * can resolve, or url itself.
	 */
	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try {
			Locale locale = request.getLocale();

			File file = new File(url);
			String name = file.getName();
			// A url with no parent folder makes getParentFile return null; the resulting exception
			// is caught and url comes back unchanged.
			String path = file.getParentFile().getPath();

			// Try appending the locale to the supplied url
			String fullLocalePath = new String(path + "/" +
									   locale.toString() +
									   "/" +
									   name).replace('\\','/');

			// The backslash replacement above matters where File uses backslashes, because
			// resource paths must use forward slashes.
			if (ctxt.getResource(fullLocalePath) != null)
			{
				return fullLocalePath;
			}

			// Try language_Country 
			String languageCountryPath = new String(path + "/" +
									   locale.getLanguage() + "_" + locale.getCountry() +
									   "/" +
									   name).replace('\\','/');

			if (ctxt.getResource(languageCountryPath) != null)
			{
				return languageCountryPath;
			}

			// Try language 
			String languagePath = new String(path + "/" +
									       locale.getLanguage() + 
									   "/" +
									   name).replace('\\','/');

			if (ctxt.getResource(languagePath) != null)
			{
				return languagePath;
			}

			// Otherwise, accept the default
			return url;
		}
		catch (Exception ex)
		{
			return url;
		}
	}

	/**
	 * Same search order as rewriteURL, but the locale goes into the file name before the
	 * extension. For example, /js/messageCatalog.js with locale fr_CA tries
	 * /js/messageCatalog_fr_CA.js, the language_country form, then /js/messageCatalog_fr.js.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try {
			Locale locale = request.getLocale();

			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();

			// A name without a dot makes lastIndexOf return -1 and substring throw, which the
			// catch turns into the unchanged url.
			String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
			String extension = name.substring(name.lastIndexOf('.') + 1, name.length());

			// Try appending the locale to the supplied url
			String fullLocalePath = new String(path + "/" +
									   nameWithoutExtension + "_" + locale.toString() + "." +
									   extension).replace('\\','/');

			if (ctxt.getResource(fullLocalePath) != null)
			{
				return fullLocalePath;
			}

			// Try language_Country 
			String languageCountryPath = new String(path + "/" +
									   nameWithoutExtension + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." +
									   extension).replace('\\','/');

			if (ctxt.getResource(languageCountryPath) != null)
			{
				return languageCountryPath;
			}

			// Try language 
			String languagePath = new String(path + "/" +
									       nameWithoutExtension + "_" + locale.getLanguage() +  "." +
									   extension).replace('\\','/');

			if (ctxt.getResource(languagePath) != null)
			{
				return languagePath;
			}

			// Otherwise, accept the default
			return url;
		}
		catch (Exception ex)
		{
			return url;
		}
	}


	final String createGlobalizedMessage(String message, Localizer I18NM){
		return createGlobalizedMessage(message, "MSG_", I18NM);
	}

	final String createGlobalizedMessage(String message, String messagePrefix, Localizer I18NM){
		try{
			// Spaces become underscores and the text is upper-cased before the prefix is added, so
			// 'Save draft' with the default prefix looks up MSG_SAVE_DRAFT. If the lookup throws,
			// the raw message is returned instead.
			String cookMessage = messagePrefix + message.replace(' ', '_').toUpperCase();
			return I18NM.getMessage(cookMessage);
		}catch(Exception e){
			return message;
		}
	}

	/**
	 * Splits off a trailing run of digits: 'Step12' gives ['Step', '12']. Returns null when the
	 * last character is not a digit. An all-digit name such as '42' drives h to -1 and gives ['',
	 * '42']; an empty name makes charAt throw, which the caller catches.
	 */
	final String [] splitStepName(String stepName)
	{
		int h = stepName.length() - 1;
		if (!Character.isDigit(stepName.charAt(h)))
			return null;

		while ((h >= 0) && (Character.isDigit(stepName.charAt(h))))
			h--;

		String [] s = new String[2];
		s[0] = stepName.substring(0, h + 1);
		s[1] = stepName.substring(h + 1);
		return s;
	}

	final String getGlobalizedStepName(String stepName, Localizer localizer)
	{
		try
		{
			// Only the text part is translated and the digits are appended back, so 'Log3' looks
			// up MSG_STEP_NAME_LOG and then appends 3.
			String [] formattedStepName = splitStepName(stepName);
			if(null!=formattedStepName)
				return createGlobalizedMessage(formattedStepName[0],"MSG_STEP_NAME_", localizer)+formattedStepName[1];
			else
				return createGlobalizedMessage(stepName,"MSG_STEP_NAME_", localizer);
		}
		catch(Exception e)
		{
			// Any failure shows the step name untranslated.
			return stepName;
		}
	}


    public _index( ) {
    }

    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        Throwable exception = (Throwable)request.getAttribute("javax.servlet.jsp.jspException");
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        String  _value = null;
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
	    _jspxFactory = JspFactory.getDefaultFactory();
	    // UTF-8 here matches the request encoding set further down, so localized labels are
	    // written intact.
	    response.setContentType("text/html; charset=UTF-8");
	    pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
	    application = pageContext.getServletContext();
	    config = pageContext.getServletConfig();
	    session = pageContext.getSession();
	    out = pageContext.getOut();


      out.write("\r\n\r\n");
      out.write("\r\n<HTML>\r\n<HEAD>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

        // The Localizer is derived from the request and serves every label lookup on the page.
        Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath() + "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // This has effect only if request parameters or the reader have not been used yet.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
  
	SessionUser sessionUser = null;
	boolean _jspx_specialsessionUser = false;
	// Locking the session prevents two concurrent requests in one session from each creating and
	// storing a separate SessionUser.
	synchronized (session) {
		sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
		if (sessionUser == null){
			_jspx_specialsessionUser = true;
			sessionUser = new SessionUser();
			pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
		}
	}

      out.write("\r\n");
      
	// session expiration support.
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

	String sUser =  sessionUser.getUserId();
	String configBoolean = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable");
	// Any value other than 'true', in any letter case, turns single sign-on off.
	boolean useSSO = (configBoolean.equalsIgnoreCase("true")) ? true : false;
	String authToken = (String) session.getAttribute("token");
	// The configured timeout is in minutes; 60*tMinutes converts it to seconds for
	// setMaxInactiveInterval, so 30 becomes 1800.
	int tMinutes = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With SSO on, the container must already have authenticated the user and placed them in the
	// owsm_admin role, whatever the session state.
	if (useSSO) {
			if (((request.getUserPrincipal() == null)) ||
				(!request.isUserInRole("owsm_admin"))) {
					iLOGGER.log(Level.INFO, "User not in role");
					throw new ServletException("No user is logged. Bad JSSO Configuration");
			}
	}

	// Known session user: with SSO, a token is created once per session and kept under 'token'.
	if (sUser != null && !sUser.equals("")) {
		if (useSSO) {
			if (authToken == null) {
				authToken = LoginBean.createSSOSession();
				if (authToken == null) {
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				} else {
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60*tMinutes);
				}
			}
			String loggedOnUser = request.getRemoteUser();
			// A different container login in the same browser session replaces the identity in
			// place: reset, the new user id, and an access session opened from the existing token.
			if (!sUser.equals(loggedOnUser)) {
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession newAccess = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(loggedOnUser);
				sessionUser.setAccessSession(newAccess);
			}
		}
	}
	else {
		// No session user yet: with SSO, a new token and access session are created for the
		// container user. Without SSO, a missing token means the session has lapsed, and
		// SessionTimeoutException is raised.
		if (useSSO) {
			authToken = LoginBean.createSSOSession();
			if (authToken == null) {
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO, "New user session");
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60*tMinutes);
			sessionUser.reset();
			AccessSession newAccess = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(newAccess);
		}
		else 
			if (authToken == null)
				throw new SessionTimeoutException();
	}
 
      out.write("\r\n");
      out.write("\r\n\r\n");
  
    // This stays empty if the user has neither component, which leaves the body frame with no src
    // attribute.
    String firstPageSrc = "";
    MenuBean menuBean = new MenuBean();

    // Start page: Policy Management if the user may access it,
    // otherwise Operational Management.
	if(menuBean.activeUIcomponents.contains("Policy Management"))
		firstPageSrc = "src=\"" + request.getContextPath() + "/policyMgmt/policyserver/ListAgents.jsp\"";
	else
		if(menuBean.activeUIcomponents.contains("Operational Management"))
			firstPageSrc = "src=\""+ request.getContextPath() + "/opcockpit/Snapshot.jsp?all=reset\"";

      out.write("\r\n\r\n\r\n\r\n   <TITLE>");
      out.print(I18NM.getMessage("LABELS_ORACLE_WEB_SERVICES_MANAGER"));
      // The top bar is 60 pixels high, the menu column is 230 wide, and the body frame fills the
      // rest; firstPageSrc is printed as a ready-made attribute.
      out.write("</TITLE>\r\n</HEAD>\r\n   <!-- MASTER FRAMESET -->\r\n   <FRAMESET  rows=\"60,*\" border=\"0\"\r\n              framespacing=\"0\"  spacing=\"0\" frameborder=\"0\">\r\n           <FRAME  src=\"top.jsp\"\r\n                marginwidth=\"0\" marginheight=\"0\"  border=\"0\"\r\n                name=\"top\"  scrolling=\"no\"    noresize>\r\n           <FRAMESET  cols=\"230,*\"  border=\"0\" framespacing=\"0\"\r\n                   spacing=\"0\"  frameborder=\"0\">\r\n            <FRAME src=\"Menu.jsp\"  marginwidth=\"0\"\r\n                   marginheight=\"0\"  name=\"menu\" scrolling=\"no\" noresize>\r\n            <FRAME ");
      out.print(firstPageSrc);
      out.write(" marginwidth=\"0\" marginheight=\"0\" name=\"body\">\r\n        </FRAMESET>\r\n   </FRAMESET>\r\n   <NOFRAMES>\r\n   <BODY>\r\n      <BLOCKQUOTE>\r\n      <H4>\r\n         ");
      out.print(I18NM.getMessage("MSG_USE_BROWSER_SUPPORTS_FRM"));
      out.write("\r\n      </H4>\r\n      </BLOCKQUOTE>\r\n   </BODY>\r\n   </NOFRAMES>\r\n</HTML>\r\n");
    } catch (Throwable t) {
	// Clears any buffered partial page so that only the error output from handlePageException
	// reaches the client.
	if (out != null && out.getBufferSize() != 0)
	    out.clearBuffer();
	if (pageContext != null) pageContext.handlePageException(t);
    } finally {
	while (!_jspxTagObjects.empty()) ((Tag)_jspxTagObjects.pop()).release();
	// Runs on every path once the factory is set, returning the page context after success or
	// failure.
	if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
    }
}
