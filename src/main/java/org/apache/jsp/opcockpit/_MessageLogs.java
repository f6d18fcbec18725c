/*
 * Serves an operations page that lists the message log entries of one component, either over a
 * chosen time window or for a single context id. Each request first makes sure a user is bound to
 * the session, and creates a single-sign-on session when that mode is configured. It then resolves
 * the component from the request, the session agent bean or the first registered component. The
 * session-scoped message logs bean runs the query, and the rows are written as an HTML table that
 * a pager tag library cuts into pages of fifteen. Helper methods pick locale specific stylesheet
 * and script paths, build message catalog keys, and format dates and messages through the
 * request's Localizer. Tag handlers sit on a stack while they are active, so cleanup can release
 * any that are still open after an early return or an error.
 */
package org.apache.jsp.opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.opcockpit.MessageLogsBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.JspException;

/**
 * Per-request values are all locals of _jspService. The only fields are the shared logger and the
 * static init flag, so the helper methods carry no state between calls.
 */
public class _MessageLogs extends HttpJspBase {
	
	/**
	 * Formats the date and the time in the Localizer's locale, using one style number for both
	 * parts; the results table passes 1 for its access time column.
	 */
	String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
	

		
        // get the date format for the locale
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,
		        I18NM.getLocale());

		// format the date
		return(dateFormat.format(date));
	}

	/**
	 * Worked example: "Can't open {0}" with the argument "log" becomes "Can&apos;t open {0}", then
	 * "Can&apos;t open log", and is returned as "Can't open log".
	 */
	public String format(String globalizedMsg, Object[] arguments) {	    
	    // MessageFormat treats a single quote as the start of a quoted literal, so an apostrophe
	    // in a translated text would stop its {n} placeholders from being filled in. Quotes are
	    // masked as &apos; first and put back after formatting.
	    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
	    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
	    // Any literal "&apos;" that was already in the message text or in an argument is also
	    // turned into a plain quote here, so the round trip does not preserve that entity.
	    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
	    return globalizedCompoundMessage;
	}
	
	/**
	 * Looks up a locale specific variant of the given resource URL,
	 * falling back to the passed URL if none exists.
	 */
	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {

	    // Worked example: for "/styles/ccore_am.css" and a de_DE request, the candidates are
	    // "/styles/de_DE/ccore_am.css", the same path again from language and country, then
	    // "/styles/de/ccore_am.css". The first one the servlet context can open is returned.
	    try {
	        Locale locale = request.getLocale();
	        File file = new File(url);
	        String fileName = file.getName();
	        // getParentFile is null for a bare file name such as "a.css". Calling getPath on it
	        // then throws, and the catch below returns the URL unchanged.
	        String parent = file.getParentFile().getPath();
	        
	        // first try path with the full locale
	        StringBuffer resourcePath = new StringBuffer().append(parent).append("/");
	        // Locale.toString includes any variant, e.g. "ja_JP_JP", so this first try can differ
	        // from the language_country try; for a locale without a variant both give the same
	        // path.
	        resourcePath = resourcePath.append(locale.toString()).append("/").append(fileName);
	        // File turns separators into the platform's own, so backslashes produced on Windows
	        // are mapped back to forward slashes before the servlet context is asked.
	        String localizedURL = resourcePath.toString().replace('\\', '/');
	        
	        // getResourceAsStream returns null when nothing exists at that path, which serves as
	        // the existence test for each candidate.
	        if(ctxt.getResourceAsStream(localizedURL) != null) {
	            return localizedURL;
	        }
	        
	        // now try locale with just language and country
	        resourcePath = new StringBuffer().append(parent).append("/");
	        // With no country, e.g. a plain "en" locale, this builds "en_" as the directory name.
	        resourcePath = resourcePath.append(locale.getLanguage()).append("_").append(locale.getCountry());
	        resourcePath = resourcePath.append("/").append(fileName);
	        localizedURL = resourcePath.toString().replace('\\', '/');
	        
	        if(ctxt.getResourceAsStream(localizedURL) != null) {
	            return localizedURL;
	        }
	        
	        // now try locale with just language
	        resourcePath = new StringBuffer().append(parent).append("/");
	        resourcePath = resourcePath.append(locale.getLanguage());
	        resourcePath = resourcePath.append("/").append(fileName);
	        localizedURL = resourcePath.toString().replace('\\', '/');
	        
	        if(ctxt.getResourceAsStream(localizedURL) != null) {
	            return localizedURL;
	        }
	        else {
	            // No localized copy was found, so the caller gets the default resource path it
	            // passed in.
	            return url;
	        }
	    }
	    catch(Exception ex) {
	        return url;
	    }
	}
	

	/**
	 * Uses the same three-step fallback as rewriteURL, but puts the locale into the file name
	 * instead of a subdirectory. For "/js/messageCatalog.js" and de_DE it tries
	 * "/js/messageCatalog_de_DE.js", that again, then "/js/messageCatalog_de.js", and otherwise
	 * returns the URL unchanged.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
	    
	    try {
	        Locale locale = request.getLocale();
	        File file = new File(url);
	        String fileName = file.getName();
	        String parent = file.getParentFile().getPath();
	        
	        // A file name without a dot makes lastIndexOf return -1, so substring(0, -1) throws
	        // and the catch returns the original URL.
	        String baseName = fileName.substring(0, fileName.lastIndexOf('.'));
	        // The extension is only the text after the last dot, so "a.min.js" splits into
	        // baseName "a.min" and extension "js".
	        String extension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
	        
	        // first try path with the full locale
	        StringBuffer resourcePath = new StringBuffer().append(parent).append("/");
	        resourcePath = resourcePath.append(baseName).append("_").append(locale.toString());
	        resourcePath = resourcePath.append(".").append(extension);
	        String localizedURL = resourcePath.toString().replace('\\', '/');
	        
	        if(ctxt.getResourceAsStream(localizedURL) != null) {
	            return localizedURL;
	        }
	        
	        // now try locale with just language and country
	        resourcePath = new StringBuffer().append(parent).append("/");
	        resourcePath = resourcePath.append(baseName).append("_");
	        resourcePath = resourcePath.append(locale.getLanguage()).append("_").append(locale.getCountry());
	        resourcePath = resourcePath.append(".").append(extension);
	        localizedURL = resourcePath.toString().replace('\\', '/');
	        
	        if(ctxt.getResourceAsStream(localizedURL) != null) {
	            return localizedURL;
	        }
	        
	        // now try locale with just language
	        resourcePath = new StringBuffer().append(parent).append("/");
	        resourcePath = resourcePath.append(baseName).append("_");
	        resourcePath = resourcePath.append(locale.getLanguage());
	        resourcePath = resourcePath.append(".").append(extension);
	        localizedURL = resourcePath.toString().replace('\\', '/');
	        
	        if(ctxt.getResourceAsStream(localizedURL) != null) {
	            return localizedURL;
	        }
	        else {
	            return url;
	        }
	    }
	    catch(Exception ex) {
	        return url;
	    }
	}
	
	/**
	 * creates a localized string for the passed id
	 * the id will be converted to upper case, spaces replaced with underscores and prefixed with "MSG_"
	 * ie "Link 123456/1 to be enabled" will result in "MSG_LINK_123456/1_TO_BE_ENABLED"
	 * 
	 * @param message - the message id to convert into a localized string
	 * @param I18NM - the localizer object
	 * @return the localized string or the passed message on error
	 */
	final String createGlobalizedMessage(String message, Localizer I18NM) {
	    // Delegates with the default "MSG_" prefix; the three-argument overload holds the key
	    // rules.
	    return createGlobalizedMessage(message, "MSG_", I18NM);
	}
	
	/**
	 * Only spaces are replaced, so characters such as '/' or '-' stay in the key. If the lookup
	 * throws, the raw message text is shown instead of a translation, and a null message comes
	 * back as null.
	 */
	final String createGlobalizedMessage(String message, String prefix, Localizer I18NM) {
	    try {
	        // toUpperCase without an argument follows the server's default locale, so keys are
	        // upper-cased by that locale's rules.
	        String messageID = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
	        return I18NM.getMessage(messageID);
	    }
	    catch(Exception ex) {
	        return message;
	    }
	}
	
	/**
	 * Tries to split a step name into its name and id. This assumes the last sequence of digits is the id.
	 * If the subject does not end with a digit, null is returned.
	 * @param subject - the subject string
	 * @return null or a String array containing the name and id
	 */
	final String[] splitStepName(String subject) {
	    // find the last digit
	    int pos = subject.length() - 1;
	    // The last character is checked first. An empty subject has no last character, so
	    // charAt(-1) throws, and getGlobalizedStepName catches that.
	    if(!Character.isDigit(subject.charAt(pos))) {
	        return null;
	    }
	    // Walks left over the trailing digits; pos ends on the last non-digit, or at -1 when the
	    // whole subject is digits.
	    while(pos >= 0 && Character.isDigit(subject.charAt(pos)))
	        --pos;
	    
	    String[] result = new String[2];
	    // Worked example: "Step12" leaves pos at 3, giving "Step" and "12". An all-digit "42"
	    // gives "" and "42". Only the trailing run counts, so "A1B22" gives "A1B" and "22".
	    result[0] = subject.substring(0, pos + 1);
	    result[1] = subject.substring(pos + 1);
	    
	    return result;
	}
	
	/**
	 * create a globalized message for a step name
	 * the step name will be split in the digit and non digit part
	 * the non digit part is used to create the globalized message
	 * the digit part is then added to the result
	 * if the step name can not be split, the whole step name is directly used to create the globalized message
	 * @param message - the message to globalize
	 * @param I18NM - the localizer object
	 * @return the localized string or the passed message on error
	 */
	final String getGlobalizedStepName(String message, Localizer I18NM) {
	    
	    // Worked example: "Approve Step 3" splits into "Approve Step " and "3". The key becomes
	    // "MSG_STEP_NAME_APPROVE_STEP_", and "3" is appended after the looked-up text.
	    try {
	        String[] splitStepName = splitStepName(message);
	        if(splitStepName != null) {
	            // The digits are appended untranslated and without a separator, so any space
	            // before them must come from the catalog text.
	            return new StringBuffer().append(createGlobalizedMessage(splitStepName[0], "MSG_STEP_NAME_", I18NM)).append(splitStepName[1]).toString();
	        }
	        else {
	            return createGlobalizedMessage(message, "MSG_STEP_NAME_", I18NM);
	        }
	    }
	    catch(Exception ex) {
	        // Reached for instance with an empty message, where splitStepName throws; the name is
	        // then returned as given.
	        return message;
	    }
	}
	/**
	 * One logger shared by all requests; the service method also fetches a local logger of the
	 * same name for the sign-on checks.
	 */
	private static ILogger LOGGER =
	    LogManager.getLogger("com.taldador.JSPErrors");
	/**
	 * Static, so the guarded _jspx_init call happens once per loaded class rather than once per
	 * instance.
	 */
	private static boolean _jspx_inited = false;

	/**
	 * Empty; _jspService still calls it once through the _jspx_inited guard.
	 */
	public final void _jspx_init() throws JspException {
	}

	/**
	 * Renders one request, and the order of steps matters. The page context and writer must exist
	 * before any output, and the session user must be settled before the beans use it. The log
	 * query runs while only the head has been written, so a database failure can redirect instead
	 * of rendering the body. Every started tag is pushed on _jspxTagObjects and popped when
	 * released.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException{
	JspFactory _jspxFactory = null;
	PageContext pageContext = null;
	HttpSession session = null;
	ServletContext application = null;
	ServletConfig config = null;
	JspWriter out = null;
	Object page = this;
	String _value = null;
	// Holds the tag handlers that have been started but not yet released, innermost on top.
	Stack _jspxTagObjects = new Stack();
	try {
	

	        // Double-checked flag: concurrent first requests call _jspx_init once, and the flag is
	        // set only after it returns.
	        if (!_jspx_inited) {
	            synchronized(this) {
	                if (!_jspx_inited) {
	                    _jspx_init();
	                    _jspx_inited = true;
	                }
	            }
	        }
	
	        _jspxFactory = JspFactory.getDefaultFactory();
	        response.setContentType("text/html; charset=UTF-8");
	        // Arguments: no error page, a session is required because the beans below live in it,
	        // an 8192-character output buffer, and auto-flush on.
	        pageContext = _jspxFactory.getPageContext(this, request, response, /*errorPage*/"", true, 8192, true);
	        application = pageContext.getServletContext();
	        config = pageContext.getServletConfig();
	        session = pageContext.getSession();
	        // out is the page's buffered writer. It is swapped for a body buffer inside the pages
	        // tag and restored afterwards.
	        out = pageContext.getOut();
	
	

      out.write("\r\n");
      out.write("\r\n<html>\r\n<head>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

		
		// Generate a Localizer object
		Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Each asset URL is prefixed with the context path, because rewriteURL and getMsgCatalogURL
      // return paths relative to the web application root.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      // The shared function script has no localized variants and is linked directly.
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // Must run before any request parameter is read below, or parameters would be decoded with
      // the container's default encoding.
      request.setCharacterEncoding ("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

    SessionUser sessionUser = null;
    boolean _jspx_specialsessionUser = false;
    // Locking on the session makes lookup and creation one step, so parallel requests in one
    // session share a single SessionUser.
    synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
            _jspx_specialsessionUser = true;
            sessionUser = new com.taldador.webui.uibeans.SessionUser();
            pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
    }

      out.write("\r\n");

    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId(); 
    // Any value other than "true", in any letter case, turns single sign-on off.
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    String authToken = (String) session.getAttribute("token");
    // The timeout is in minutes. A non-numeric value throws NumberFormatException, which the outer
    // catch hands to handlePageException.
    int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
        
    // With single sign-on, the container must have authenticated the caller and granted the role
    // "owsm_admin". Otherwise the request fails before any session state changes.
    if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {      
        iLOGGER.log(Level.INFO,"User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
    
    // No user is bound to the session yet.
    if (sUser == null || sUser.equals("")) {
        if (useSSO) {
            // Opens a new sign-on session. Its token is stored in the HTTP session under "token",
            // so later requests reuse it.
            authToken = LoginBean.createSSOSession();
            if (authToken == null) {
                iLOGGER.log(Level.INFO,"Error in SSO creation");
                throw new ServletException("Error creating SSO session");
            }
            iLOGGER.log(Level.INFO,"New user session");
            session.setAttribute("token", authToken);
            // setMaxInactiveInterval takes seconds, so a configured 30 minutes becomes 1800.
            session.setMaxInactiveInterval(60 * timeoutMin);
                
            // reset and the setters change the same SessionUser object in place, so beans already
            // holding it, such as messageLogsBean, see the new identity.
            sessionUser.reset();
            AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
        } else {
            // not logged in and no session token --> session has timed out
            if (authToken == null) {
                // Without sign-on, a missing token ends the request with SessionTimeoutException.
                // If a token exists but no user id does, the page continues with the empty user.
                throw new SessionTimeoutException();
            }
        }         
    }
    else if (useSSO) {
        // The user is known but the session has no sign-on token, so a new one is created and
        // stored with the same timeout.
        if (authToken == null) {
            authToken = LoginBean.createSSOSession();
            if (authToken == null) {
                iLOGGER.log(Level.INFO,"error creating sso session");
                throw new ServletException("Error creating SSO session");
            }
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60 * timeoutMin);
        }

        // checking whether the session user matches the auth user
        if (!sUser.equals(request.getRemoteUser())) {
            // The container's authenticated user differs from the one in the session. The session
            // user is rebound to that identity, with an access session from the current token.
            iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
            sessionUser.reset();
            AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
        }
    }

      out.write("\r\n");
      out.write("\r\n<title>");
      // The title comes from the localized catalog.
      out.print( I18NM.getMessage("MSG_OWSM_CORE_MONITOR") );
      out.write("</title>\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

    AgentBean agentBean = null;
    boolean _jspx_specialagentBean = false;
    // Session scope: the agent bean persists across requests, and its id is the fallback when no
    // componentId is posted.
    synchronized (session) {
        agentBean = (com.taldador.webui.uibeans.agent.AgentBean) pageContext.getAttribute("agentBean", PageContext.SESSION_SCOPE);
        if (agentBean == null){
            _jspx_specialagentBean = true;
            agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
            pageContext.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
        }
    }

      out.write("\r\n");

    PolicySetBean policySetBean = null;
    boolean _jspx_specialpolicySetBean = false;
    // Page scope: a fresh PolicySetBean is created for each request, so its loaded data does not
    // carry over.
    synchronized (pageContext) {
        policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean) pageContext.getAttribute("policySetBean", PageContext.PAGE_SCOPE);
        if (policySetBean == null){
            _jspx_specialpolicySetBean = true;
            policySetBean = new com.taldador.webui.uibeans.policy.PolicySetBean();
            pageContext.setAttribute("policySetBean", policySetBean, PageContext.PAGE_SCOPE);
        }
    }

      out.write("\r\n");

    MessageLogsBean messageLogsBean = null;
    boolean _jspx_specialmessageLogsBean = false;
    // Session scope, so the component id, interval and update time set below persist for later
    // requests in the session.
    synchronized (session) {
        messageLogsBean = (com.taldador.webui.uibeans.opcockpit.MessageLogsBean) pageContext.getAttribute("messageLogsBean", PageContext.SESSION_SCOPE);
        if (messageLogsBean == null){
            _jspx_specialmessageLogsBean = true;
            messageLogsBean = new com.taldador.webui.uibeans.opcockpit.MessageLogsBean();
            pageContext.setAttribute("messageLogsBean", messageLogsBean, PageContext.SESSION_SCOPE);
        }
    }

      out.write("\r\n");
      // Copies the "interval" request parameter into the session bean through its setter, with
      // jsp:setProperty semantics; "updateTime" and "all" follow the same way.
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("messageLogsBean"), "interval", request.getParameter("interval"), request, "interval", false);
      out.write("\r\n");
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("messageLogsBean"), "updateTime", request.getParameter("updateTime"), request, "updateTime", false);
      out.write("\r\n\r\n");
      out.write("\r\n");
      
		// Links the bean to the session user once. Because the SessionUser is changed in place on
		// re-login, the link stays current.
		if (messageLogsBean.getSessionUser() == null) {
			messageLogsBean.setSessionUser(sessionUser);
		}
	
      
		// Stays null when no component is available, and is only read inside the
		// componentAvailable branches.
		Vector messagelogs = null;
		boolean componentAvailable = true;
	
      out.write("\r\n");
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("messageLogsBean"), "all", request.getParameter("all"), request, "all", false);
      out.write("\r\n");
      
			// Component precedence: the "componentId" request parameter, then the agent bean's id,
			// then the first registered component. With none of these, componentAvailable turns
			// false and the page shows the no-component notice.
			String agentId = request.getParameter("componentId");
			if (agentId == null) {
				String[] componentIds = messageLogsBean.getComponentIds();
				if (agentBean.getId() != null) {
					agentId = agentBean.getId();
					LOGGER.log(Level.FINEST, "ID at level one   : "
							+ agentId);
				} else if (componentIds != null && componentIds.length > 0) {
					agentId = componentIds[0];
					LOGGER.log(Level.FINEST, "ID at level one   : "
							+ agentId);
				} else {
					componentAvailable = false;
				}
			}
			if (componentAvailable) {
				// Storing the choice in the session bean lets the dropdown below preselect it.
				messageLogsBean.setComponentId(agentId);
				String contextId = request.getParameter("contextId");
				if (agentId != null) {
					agentBean.loadComponentDetails(agentId);
				}
				// Receives the agent bean just loaded for the selected component, so the agent
				// properties read next belong to it.
				policySetBean.load(agentBean, I18NM);
				AgentProperties agentProperties = policySetBean
						.getAgentProperties();
				// The range is in minutes. 60 is used when "range" is absent (parseInt(null)
				// throws) or is not an integer.
				int timeRange = 60;

				try {
					timeRange = Integer.parseInt(request
							.getParameter("range"));
				} catch (Exception e) {

					timeRange = 60;
				}
				try {
					
					LOGGER.log(Level.FINEST, "Time range is  : "
							+ timeRange);
					Calendar cal = Calendar.getInstance();
					Date endDate = cal.getTime();
					// The window ends now and starts timeRange minutes earlier; with range 120 at
					// 14:00 it spans 12:00 to 14:00.
					cal.add(Calendar.MINUTE, 0 - timeRange);
					Date stDate = cal.getTime();
			     // A non-blank contextId takes precedence, and the time window is then ignored.
			     if(contextId != null && contextId.trim().length() > 0){
			     
			         messagelogs = messageLogsBean.getMessageLogsByContextId(
                            agentProperties,agentId,contextId );
					
			     }else{
					messagelogs = messageLogsBean.getMessageLogs(
							agentProperties,agentId,stDate,endDate);
			     }
				} catch (Exception ex) {
					// Any failure of either query logs the exception and sends the browser to the
					// error page, with localized header, action and status texts.
					LOGGER.log(Level.SEVERE,
							"Error connecting to database", ex);
					response.sendRedirect(I18NM
									.encodeURL(request.getContextPath()
											+ "/policyMgmt/CustomError.jsp?header="
											+ I18NM
													.getMessage("MSG_CONFLUENT_CORE_MONITOR")
											+ "&action="
											+ I18NM
													.getMessage("MSG_ERR_OCCUR_WHILE_CONNECT_DATABASE")
											+ "&status="
											+ I18NM
													.getMessage("MSG_PLS_CHK_DATABASE_CONFIG")));
					// Returning skips the body, while the finally block still releases tags and
					// the page context.
					return;
				}

			}
		
      // Border images get the context path from the c:out helpers; a true result means a tag asked
      // to skip the rest of the page.
      out.write("\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"");
      if (_jspx_meth_c_out_0(pageContext, _jspxTagObjects))
        return;
      out.write("/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
      if (_jspx_meth_c_out_1(pageContext, _jspxTagObjects))
        return;
      out.write("/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"");
      if (_jspx_meth_c_out_2(pageContext, _jspxTagObjects))
        return;
      out.write("/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"");
      if (_jspx_meth_c_out_3(pageContext, _jspxTagObjects))
        return;
      // The breadcrumb links pass all=reset to the parent pages.
      out.write("/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n              <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                       <A href=\"Snapshot.jsp?all=reset\">");
      out.print(I18NM.getMessage("LABELS_OM"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp?all=reset\">");
      out.print(I18NM.getMessage("MSG_OVERALL_STATISTICS"));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("MSG_MESSAGE_LOGS"));
      out.write("\r\n              </TD>\r\n            </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_MESSAGE_LOGS"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      // The help popup URL is also built from the context path.
      if (_jspx_meth_c_out_4(pageContext, _jspxTagObjects))
        return;
      out.write("/help/OMHelp.jsp?cid=MessageLogs','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n\t\t\t");
 // The search form and results appear only when a component was resolved; otherwise the else
 // branch writes the no-component notice.
 if (componentAvailable) { 
      out.write("\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"4\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">");
      out.print( I18NM.getMessage("LABELS_MSG_LOGS_SEARCH_CRITERIA"));
      // The hidden updateTime field posts "update", which the updateTime property call applies to
      // the session bean on submit.
      out.write("</td>\r\n              </tr>\r\n              <tr>              \r\n                <form name=\"myform\" action=\"MessageLogs.jsp\"  method=\"POST\">\r\n                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\t\t\t\t\t\t\t\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_COMPONENT"));
      out.write("\r\n                          <select name=\"componentId\">\r\n                            ");

                                // Dropdown entries are the bean's registered component ids, shown
                                // by the names getComponentName returns.
                                String[] componentIds = messageLogsBean
														.getComponentIds();
                                
                                String selectedComponent = messageLogsBean
                                        .getComponentId();
                                // Falls back to the first id when none is stored. With no ids, an
                                // "All" option without a value is written and the loop below
                                // writes nothing.
                                if (selectedComponent == null && componentIds.length > 0) {
                                    selectedComponent = componentIds[0];
                                }
                                else if (componentIds.length == 0) {
                               
      out.write("\r\n                            <option> ");
      out.print(I18NM.getMessage("MSG_ALL"));
      out.write(" </option>\r\n                            ");
                                
                                }

                                for (int i = 0; i < componentIds.length; ++i) {
                                    String option = componentIds[i];
                                    String componentName = messageLogsBean.getComponentName(option);
                                    // Marks the current component as selected, so a reload keeps
                                    // it chosen.
                                    if (selectedComponent.equals(option)) {
                            
      out.write("\r\n                            <option value=\"");
      out.print(option);
      out.write("\" selected=\"\"> ");
      out.print(componentName);
      out.write(" </option>\r\n                            ");

                                    } else {
                            
      out.write("\r\n                            <option value=\"");
      out.print(option);
      out.write("\"> ");
      out.print(componentName);
      out.write(" </option>\r\n                            ");

                                    }
                                }
                            
      out.write("\r\n                          </select>\r\n                          \r\n                        </td>\r\n                       \r\n                        <td class=\"text_small_333333_bold\" align=\"center\">");
      out.print( I18NM.getMessage("LABELS_TIME_RANGE"));
      // Option values are minutes and feed the range parameter: 1440 is one day, 21600 is 15 x
      // 1440, 43200 is 30 x 1440 and 86400 is 60 x 1440. The last hour is preselected, matching
      // the 60-minute default.
      out.write("<select name=\"range\">\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"10\">");
      out.print( I18NM.getMessage("MSG_LAST_TEN_MINUTES"));
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"60\" selected>");
      out.print( I18NM.getMessage("MSG_LAST_HOUR"));
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"120\">");
      out.print( I18NM.getMessage("MSG_LAST_TWO_HOURS"));
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"1440\">");
      out.print( I18NM.getMessage("MSG_LAST_DAY"));
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"21600\">");
      out.print( I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS"));
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"43200\">");
      out.print( I18NM.getMessage("MSG_LAST_THIRTY_DAYS"));
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"86400\">");
      out.print( I18NM.getMessage("MSG_LAST_SIXTY_DAYS"));
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t</select></td>\r\n                       \r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Search Pending Message Options-->\r\n                  <br/>\r\n\t\t\t\t\t\t<input type=\"submit\" name=\"button1\" value=\"");
      out.print( I18NM.getMessage("BTN_SEARCH"));
      out.write("\"\r\n\t\t\t\t\t\t\tclass=\"input_button\" >\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"jspAction\" value=\"Search\"/>\r\n                \t\t\t<script language=\"JavaScript\">\r\n\t\t\t\t\t\t\t\t\t\tvar sel = document.forms[0].range;\r\n\t\t\t\t\t\t\t\t\t\tvar selValue = \"");
      // only numeric ranges are written into the script
      String selectedRange = request.getParameter("range");
      out.print(selectedRange != null && selectedRange.matches("\\d+") ? selectedRange : "");
      // The script then selects the option whose value equals the submitted range; an empty or
      // unknown value leaves the last hour selected.
      out.write("\";\r\n\t\t\t\t\t\t\t\t\t\tfor(var i=0; i<sel.options.length; i++) {\r\n\t\t\t\t\t\t\t\t\t\t\tif(sel.options[i].value == selValue) {\r\n\t\t\t\t\t\t\t\t\t\t\t\tsel.options[i].selected = true;\r\n\t\t\t\t\t\t\t\t\t\t\t}\r\n\t\t\t\t\t\t\t\t\t\t}\r\n\t\t\t\t\t\t\t\t\t</script></td>              \r\n              </tr>\r\n            </table>\r\n            </form>\r\n            <br>\r\n\r\n\r\n            <br>\r\n           ");
	 // Only reached with a resolved component, so messagelogs was assigned by one of the two
	 // queries.
	 if (messagelogs.size() == 0) {
      out.write(" <!-- Start empty list table --> <br>\r\n\t\r\n\t\t\t\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_NO_MSG_LOG_AVAILABLE"));
      out.write("</td>\r\n\t\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t\t</table>\r\n\t\t\t\t\t\t\t<br/>\r\n\t\t\t\t\t\t\t<!-- End empty list table --> \r\n\t\t\t");
 } else {
      out.write("\r\n\t\t\t\t");
      //  pg:pager
      com.jsptags.navigation.pager.PagerTag _jspx_th_pg_pager_0 = new com.jsptags.navigation.pager.PagerTag();
      _jspx_th_pg_pager_0.setPageContext(pageContext);
      _jspx_th_pg_pager_0.setParent(null);
      _jspx_th_pg_pager_0.setId("pg");
      _jspx_th_pg_pager_0.setIndex("center");
      // Exports the current page number as currentPageNumber, which the page index compares
      // against to highlight the active page.
      _jspx_th_pg_pager_0.setExport("currentPageNumber=pageNumber");
      _jspx_th_pg_pager_0.setItems(messagelogs.size());
      _jspx_th_pg_pager_0.setMaxPageItems(15);
      _jspx_th_pg_pager_0.setMaxIndexPages(10);
      _jspxTagObjects.push(_jspx_th_pg_pager_0);
      int _jspx_eval_pg_pager_0 = _jspx_th_pg_pager_0.doStartTag();
      if (_jspx_eval_pg_pager_0 != Tag.SKIP_BODY) {
        do {
          java.lang.Integer currentPageNumber = null;
          currentPageNumber = (java.lang.Integer) pageContext.findAttribute("currentPageNumber");
          out.write("\r\n\t\t\t\t");
          //  pg:param
          com.jsptags.navigation.pager.ParamTag _jspx_th_pg_param_0 = new com.jsptags.navigation.pager.ParamTag();
          _jspx_th_pg_param_0.setPageContext(pageContext);
          _jspx_th_pg_param_0.setParent(_jspx_th_pg_pager_0);
          _jspx_th_pg_param_0.setName("20");
          _jspxTagObjects.push(_jspx_th_pg_param_0);
          _jspx_th_pg_param_0.doStartTag();
          if (_jspx_th_pg_param_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          ((Tag) _jspxTagObjects.pop()).release();
          out.write("\r\n\t\t\t\t");
          //  pg:param
          com.jsptags.navigation.pager.ParamTag _jspx_th_pg_param_1 = new com.jsptags.navigation.pager.ParamTag();
          _jspx_th_pg_param_1.setPageContext(pageContext);
          _jspx_th_pg_param_1.setParent(_jspx_th_pg_pager_0);
          // Carrying "range" in the pager's links keeps the same time window when the user moves
          // between pages.
          _jspx_th_pg_param_1.setName("range");
          _jspxTagObjects.push(_jspx_th_pg_param_1);
          _jspx_th_pg_param_1.doStartTag();
          if (_jspx_th_pg_param_1.doEndTag() == Tag.SKIP_PAGE)
            return;
          ((Tag) _jspxTagObjects.pop()).release();
          out.write("\r\n\t\t\t\t\t<table width=\"725\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n\t\t\t\t\t\tframe=\"border\">\r\n\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t<tr align=\"center\">\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\">");
          out.print(I18NM.getMessage("LABELS_INDEX"));
          out.write("</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\" width=\"263\">");
          out.print(I18NM.getMessage("LABELS_SERVICE_ID"));
          out.write("</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\" width=\"284\">");
          out.print(I18NM.getMessage("LABELS_ACCESS_TIME"));
          out.write("</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\" align=\"center\" width=\"136\">");
          out.print( I18NM.getMessage("LABELS_LOG_TYPE"));
          out.write("</td>\r\n\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t ");
 if (messagelogs.size() > 0) {
									// Every row is visited, but the enclosing item tag renders the
									// body only for rows that fall on the current page.
									for (int i = 0; i < messagelogs.size(); i++) {
										// Each row is a Hashtable keyed by column name, read here
										// as LOGID, CONTENT_TYPE, SERVICEID, INVOKE_TIME and
										// LOG_TYPE.
										Hashtable ht = (Hashtable) messagelogs.get(i);
										Long logid = (Long) ht.get("LOGID");
										String contentType = (String) ht.get("CONTENT_TYPE");
										LOGGER.log(Level.FINEST,"Content Type for row : "+i+" is "+contentType);
      out.write("\r\n\t\t\t\t\t\t\t");
      //  pg:item
      com.jsptags.navigation.pager.ItemTag _jspx_th_pg_item_0 = new com.jsptags.navigation.pager.ItemTag();
      _jspx_th_pg_item_0.setPageContext(pageContext);
      _jspx_th_pg_item_0.setParent(_jspx_th_pg_pager_0);
      _jspxTagObjects.push(_jspx_th_pg_item_0);
      int _jspx_eval_pg_item_0 = _jspx_th_pg_item_0.doStartTag();
      // When the item tag returns SKIP_BODY, the row is outside the current page and nothing is
      // written for it.
      if (_jspx_eval_pg_item_0 != Tag.SKIP_BODY) {
        do {
          out.write("\r\n\t\t\t\t\t\t\t\t<tr class=\"table_row\">\r\n\t\t\t\t\t\t\t\t");

										// The shown index is the row's position in the full list,
										// not on the page, so the 16th row shows 16 on page two.
										// It becomes a long so the Localizer can format it for the
										// locale.
										String str_value = String.valueOf(i+1);
										Long long_obj = new Long(str_value);
										long long_value = long_obj.longValue();
								
          out.write("\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\"><a href=\"javascript:;\"\r\n\t\t\t\t\t\t\t\t\t\t\tonClick=\"openBrWindow('Logs.jsp?componentId=");
          // Opens the detail popup for this log. The component id and content type are URL-encoded
          // with the platform default charset, and the numeric log id is printed as is.
          out.print(agentId == null ? null : URLEncoder.encode(agentId));
          out.write("&logid=");
          out.print(logid);
          out.write("&contentType=");
          out.print(URLEncoder.encode(contentType));
          out.write("','Logs','scrollbars=yes,width=550,height=500')\">");
          out.print(I18NM.formatNumber(long_value));
          out.write("</a></td>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\" width=\"149\">");
          out.print((String) ht.get("SERVICEID"));
          out.write("</td>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\" width=\"249\">");
          // The access time is formatted in the request locale, with style 1 for both date and
          // time.
          out.print(format_DateTime((Date) ht.get("INVOKE_TIME"),1,I18NM));
          out.write("</td>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\">");
          out.print((String) ht.get("LOG_TYPE"));
          out.write("</td>\r\n\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t");
          // EVAL_BODY_AGAIN repeats the row body; any other value ends the item tag.
          int evalDoAfterBody = _jspx_th_pg_item_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_pg_item_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      ((Tag) _jspxTagObjects.pop()).release();
      out.write("\r\n\t\t\t\t\t\t\t");
 }
				} 
      out.write("\r\n\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t</table>\r\n\t\t\t\t\t\r\n\t\t\t\t\t\t");
      //  pg:index
      com.jsptags.navigation.pager.IndexTag _jspx_th_pg_index_0 = new com.jsptags.navigation.pager.IndexTag();
      _jspx_th_pg_index_0.setPageContext(pageContext);
      _jspx_th_pg_index_0.setParent(_jspx_th_pg_pager_0);
      _jspxTagObjects.push(_jspx_th_pg_index_0);
      int _jspx_eval_pg_index_0 = _jspx_th_pg_index_0.doStartTag();
      if (_jspx_eval_pg_index_0 != Tag.SKIP_BODY) {
        do {
          out.write("\r\n\t\t\t\t\t\t\t\t\t<font class=\"text_smaller_helvetica\">");
          out.print(I18NM.getMessage("LABELS_COMPONENT_LOGS_COLON"));
          out.write(" ");
          //  pg:prev
          com.jsptags.navigation.pager.PrevTag _jspx_th_pg_prev_0 = new com.jsptags.navigation.pager.PrevTag();
          _jspx_th_pg_prev_0.setPageContext(pageContext);
          _jspx_th_pg_prev_0.setParent(_jspx_th_pg_index_0);
          _jspxTagObjects.push(_jspx_th_pg_prev_0);
          int _jspx_eval_pg_prev_0 = _jspx_th_pg_prev_0.doStartTag();
          // The prev body renders only when the tag allows it; pageUrl is the link the pager
          // built.
          if (_jspx_eval_pg_prev_0 != Tag.SKIP_BODY) {
            do {
              java.lang.String pageUrl = null;
              pageUrl = (java.lang.String) pageContext.findAttribute("pageUrl");
              java.lang.Integer pageNumber = null;
              pageNumber = (java.lang.Integer) pageContext.findAttribute("pageNumber");
              out.write("&nbsp;<a\r\n\t\t\t\t\t\t\t\t\t\t\thref=\"");
              out.print(pageUrl);
              out.write("\">");
              out.print(I18NM.getMessage("MSG_PREV"));
              out.write("</a>\r\n\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_pg_prev_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_pg_prev_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          ((Tag) _jspxTagObjects.pop()).release();
          out.write(" ");
          //  pg:pages
          com.jsptags.navigation.pager.PagesTag _jspx_th_pg_pages_0 = new com.jsptags.navigation.pager.PagesTag();
          _jspx_th_pg_pages_0.setPageContext(pageContext);
          _jspx_th_pg_pages_0.setParent(_jspx_th_pg_index_0);
          _jspxTagObjects.push(_jspx_th_pg_pages_0);
          int _jspx_eval_pg_pages_0 = _jspx_th_pg_pages_0.doStartTag();
          // The pages tag repeats its body for each page link, exporting pageUrl and pageNumber
          // each time.
          if (_jspx_eval_pg_pages_0 != Tag.SKIP_BODY) {
            try {
              // When the tag buffers its body, out is swapped for a BodyContent. The finally block
              // swaps it back, so later output goes to the page writer again.
              if (_jspx_eval_pg_pages_0 != Tag.EVAL_BODY_INCLUDE) {
                out = pageContext.pushBody();
                _jspx_th_pg_pages_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                _jspx_th_pg_pages_0.doInitBody();
              }
              do {
                java.lang.String pageUrl = null;
                pageUrl = (java.lang.String) pageContext.findAttribute("pageUrl");
                java.lang.Integer pageNumber = null;
                pageNumber = (java.lang.Integer) pageContext.findAttribute("pageNumber");
                out.write("\r\n\t\t\t\t\t\t\t\t\t\t");
 // Pads single-digit page numbers with one non-breaking space, so the index keeps an even width.
 if (pageNumber < 10) { 
                out.write("&nbsp;");
 } 
 // The current page is shown bold without a link; the other pages link to their pageUrl.
 if (pageNumber.equals(currentPageNumber)) { 
                out.write("\r\n\t\t\t\t\t\t\t\t\t\t<b>");
                out.print(I18NM.formatNumber(pageNumber.longValue()));
                out.write("</b>\r\n\t\t\t\t\t\t\t\t\t\t");
 } else { 
                out.write("\r\n\t\t\t\t\t\t\t\t\t\t<a href=\"");
                out.print(pageUrl);
                out.write("\">");
                out.print(I18NM.formatNumber(pageNumber.longValue()));
                out.write("</a>\r\n\t\t\t\t\t\t\t\t\t\t");
 } 
                out.write("\r\n\t\t\t\t\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_pg_pages_0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while (true);
            } finally {
              // Must pair with pushBody; without it, the rest of the page would be written into
              // the tag's body buffer.
              if (_jspx_eval_pg_pages_0 != Tag.EVAL_BODY_INCLUDE)
                out = pageContext.popBody();
            }
          }
          if (_jspx_th_pg_pages_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          ((Tag) _jspxTagObjects.pop()).release();
          out.write(" ");
          //  pg:next
          com.jsptags.navigation.pager.NextTag _jspx_th_pg_next_0 = new com.jsptags.navigation.pager.NextTag();
          _jspx_th_pg_next_0.setPageContext(pageContext);
          _jspx_th_pg_next_0.setParent(_jspx_th_pg_index_0);
          _jspxTagObjects.push(_jspx_th_pg_next_0);
          int _jspx_eval_pg_next_0 = _jspx_th_pg_next_0.doStartTag();
          // The next body renders only when the tag allows it, linking to the following page.
          if (_jspx_eval_pg_next_0 != Tag.SKIP_BODY) {
            do {
              java.lang.String pageUrl = null;
              pageUrl = (java.lang.String) pageContext.findAttribute("pageUrl");
              java.lang.Integer pageNumber = null;
              pageNumber = (java.lang.Integer) pageContext.findAttribute("pageNumber");
              out.write("&nbsp;<a href=\"");
              out.print(pageUrl);
              out.write("\">");
              out.print(I18NM.getMessage("BTN_NEXT"));
              out.write("</a>\r\n\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_pg_next_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_pg_next_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          ((Tag) _jspxTagObjects.pop()).release();
          out.write(" <br />\r\n\t\t\t\t\t\t\t\t\t</font>\r\n\t\t\t\t\t\t");
          int evalDoAfterBody = _jspx_th_pg_index_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_pg_index_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      ((Tag) _jspxTagObjects.pop()).release();
      out.write("\r\n\t\r\n\t\t\t\t\t");
      // The whole results block repeats only while the pager returns EVAL_BODY_AGAIN.
      int evalDoAfterBody = _jspx_th_pg_pager_0.doAfterBody();
      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  // The pager ends after its index; releasing it empties the stack of everything this block
  // pushed.
  if (_jspx_th_pg_pager_0.doEndTag() == Tag.SKIP_PAGE)
    return;
  ((Tag) _jspxTagObjects.pop()).release();
  out.write("<br/>\r\n\t\t\t\t\t");
 }
 }
 else
{
      // Shown when no component could be resolved for the request.
      out.write("\t\r\n\t\t\t\t\t<br/>\r\n\t\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_NO_COMP_REG_TO_VIEW_MSG_LOGS"));
      out.write("</td>\r\n\t\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t\t</table>\r\n\t\t\t\t\t<br/>\r\n\t\t\t\t\t\r\n\t\t\t\t");
}
      out.write("\r\n          \r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"");
      // The right and bottom border pieces take the context path prefix just like the top ones.
      if (_jspx_meth_c_out_5(pageContext, _jspxTagObjects))
        return;
      out.write("/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"");
      if (_jspx_meth_c_out_6(pageContext, _jspxTagObjects))
        return;
      out.write("/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
      if (_jspx_meth_c_out_7(pageContext, _jspxTagObjects))
        return;
      out.write("/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"");
      if (_jspx_meth_c_out_8(pageContext, _jspxTagObjects))
        return;
      out.write("/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n\r\n");
    } catch (Throwable t) {
    // Discards buffered, unsent output so error handling starts with an empty buffer; with a
    // zero-size buffer there is nothing to clear.
    if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
    // Error handling goes through the page context once it has been created.
    if (pageContext != null) pageContext.handlePageException(t);
    } finally {
        // Releases any tag handlers left open by an early return or an exception, innermost first.
        while (!_jspxTagObjects.empty()) {
            ((Tag) _jspxTagObjects.pop()).release();
        }
        // Gives the page context back to the factory on every exit path, including the
        // database-error redirect.
        if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
  /**
   * Writes the request's context path through the standard c:out tag, as the prefix of the
   * top-left border image. Returns true when doEndTag asks to skip the rest of the page, which
   * makes _jspService return at once. Otherwise the tag is popped and released and false is
   * returned.
   */
  private boolean _jspx_meth_c_out_0(PageContext pageContext, Stack _jspxTagObjects)
          throws Throwable {
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_0 = new org.apache.taglibs.standard.tag.el.core.OutTag();
    _jspx_th_c_out_0.setPageContext(pageContext);
    _jspx_th_c_out_0.setParent(null);
    _jspx_th_c_out_0.setValue("${pageContext.request.contextPath}");
    _jspxTagObjects.push(_jspx_th_c_out_0);
    _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Same steps as _jspx_meth_c_out_0; supplies the prefix of the top border background image.
   */
  private boolean _jspx_meth_c_out_1(PageContext pageContext, Stack _jspxTagObjects)
          throws Throwable {
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_1 = new org.apache.taglibs.standard.tag.el.core.OutTag();
    _jspx_th_c_out_1.setPageContext(pageContext);
    _jspx_th_c_out_1.setParent(null);
    _jspx_th_c_out_1.setValue("${pageContext.request.contextPath}");
    _jspxTagObjects.push(_jspx_th_c_out_1);
    _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Same steps as _jspx_meth_c_out_0; supplies the prefix of the top-right border image.
   */
  private boolean _jspx_meth_c_out_2(PageContext pageContext, Stack _jspxTagObjects)
          throws Throwable {
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_2 = new org.apache.taglibs.standard.tag.el.core.OutTag();
    _jspx_th_c_out_2.setPageContext(pageContext);
    _jspx_th_c_out_2.setParent(null);
    _jspx_th_c_out_2.setValue("${pageContext.request.contextPath}");
    _jspxTagObjects.push(_jspx_th_c_out_2);
    _jspx_th_c_out_2.doStartTag();
    if (_jspx_th_c_out_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Same steps as _jspx_meth_c_out_0; supplies the prefix of the left border background.
   */
  private boolean _jspx_meth_c_out_3(PageContext pageContext, Stack _jspxTagObjects)
          throws Throwable {
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_3 = new org.apache.taglibs.standard.tag.el.core.OutTag();
    _jspx_th_c_out_3.setPageContext(pageContext);
    _jspx_th_c_out_3.setParent(null);
    _jspx_th_c_out_3.setValue("${pageContext.request.contextPath}");
    _jspxTagObjects.push(_jspx_th_c_out_3);
    _jspx_th_c_out_3.doStartTag();
    if (_jspx_th_c_out_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Same steps as _jspx_meth_c_out_0; supplies the prefix of the help page URL in the popup link.
   */
  private boolean _jspx_meth_c_out_4(PageContext pageContext, Stack _jspxTagObjects)
          throws Throwable {
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_4 = new org.apache.taglibs.standard.tag.el.core.OutTag();
    _jspx_th_c_out_4.setPageContext(pageContext);
    _jspx_th_c_out_4.setParent(null);
    _jspx_th_c_out_4.setValue("${pageContext.request.contextPath}");
    _jspxTagObjects.push(_jspx_th_c_out_4);
    _jspx_th_c_out_4.doStartTag();
    if (_jspx_th_c_out_4.doEndTag() == Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Same steps as _jspx_meth_c_out_0; supplies the prefix of the right border background.
   */
  private boolean _jspx_meth_c_out_5(PageContext pageContext, Stack _jspxTagObjects)
          throws Throwable {
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_5 = new org.apache.taglibs.standard.tag.el.core.OutTag();
    _jspx_th_c_out_5.setPageContext(pageContext);
    _jspx_th_c_out_5.setParent(null);
    _jspx_th_c_out_5.setValue("${pageContext.request.contextPath}");
    _jspxTagObjects.push(_jspx_th_c_out_5);
    _jspx_th_c_out_5.doStartTag();
    if (_jspx_th_c_out_5.doEndTag() == Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Same steps as _jspx_meth_c_out_0; supplies the prefix of the bottom-left border image.
   */
  private boolean _jspx_meth_c_out_6(PageContext pageContext, Stack _jspxTagObjects)
          throws Throwable {
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_6 = new org.apache.taglibs.standard.tag.el.core.OutTag();
    _jspx_th_c_out_6.setPageContext(pageContext);
    _jspx_th_c_out_6.setParent(null);
    _jspx_th_c_out_6.setValue("${pageContext.request.contextPath}");
    _jspxTagObjects.push(_jspx_th_c_out_6);
    _jspx_th_c_out_6.doStartTag();
    if (_jspx_th_c_out_6.doEndTag() == Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Same steps as _jspx_meth_c_out_0; supplies the prefix of the bottom border background.
   */
  private boolean _jspx_meth_c_out_7(PageContext pageContext, Stack _jspxTagObjects)
          throws Throwable {
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_7 = new org.apache.taglibs.standard.tag.el.core.OutTag();
    _jspx_th_c_out_7.setPageContext(pageContext);
    _jspx_th_c_out_7.setParent(null);
    _jspx_th_c_out_7.setValue("${pageContext.request.contextPath}");
    _jspxTagObjects.push(_jspx_th_c_out_7);
    _jspx_th_c_out_7.doStartTag();
    if (_jspx_th_c_out_7.doEndTag() == Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

  /**
   * Same steps as _jspx_meth_c_out_0; supplies the prefix of the bottom-right border image, the
   * last one the page writes.
   */
  private boolean _jspx_meth_c_out_8(PageContext pageContext, Stack _jspxTagObjects)
          throws Throwable {
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_8 = new org.apache.taglibs.standard.tag.el.core.OutTag();
    _jspx_th_c_out_8.setPageContext(pageContext);
    _jspx_th_c_out_8.setParent(null);
    _jspx_th_c_out_8.setValue("${pageContext.request.contextPath}");
    _jspxTagObjects.push(_jspx_th_c_out_8);
    _jspx_th_c_out_8.doStartTag();
    if (_jspx_th_c_out_8.doEndTag() == Tag.SKIP_PAGE)
      return true;
    ((Tag) _jspxTagObjects.pop()).release();
    return false;
  }

}
