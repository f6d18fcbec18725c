/*
 * Renders the operations cockpit's message log page: it checks and sets up the user's session,
 * picks a component, loads that component's message logs for a chosen time window or context id,
 * and writes them as a paged HTML table. The helper methods resolve locale-specific stylesheet and
 * script paths and build localized messages and dates for the page. _jspService drives the whole
 * request, keeping three beans: a SessionUser, an AgentBean and a MessageLogsBean held in the HTTP
 * session across requests, plus a PolicySetBean built fresh each request. Tag handler pools are
 * created in _jspInit, borrowed and returned while rendering, and released in _jspDestroy, so the
 * container must call _jspInit before any request.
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
import com.jsptags.navigation.pager.IndexTag;
import com.jsptags.navigation.pager.ItemTag;
import com.jsptags.navigation.pager.NextTag;
import com.jsptags.navigation.pager.PagerTag;
import com.jsptags.navigation.pager.PagesTag;
import com.jsptags.navigation.pager.ParamTag;
import com.jsptags.navigation.pager.PrevTag;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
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
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.taglibs.standard.tag.el.core.OutTag;

/**
 * A single instance serves all requests at once, so request data lives in _jspService locals or in
 * scoped beans, never in instance fields; the only instance fields are the tag handler pools set
 * up at init.
 */
public final class MessageLogs_jsp extends HttpJspBase
    implements JspSourceDependent {


    /**
     * Shared by all requests of this page; the service method also fetches a logger with the same
     * name into a local, so both write to the same log category.
     */
    private static ILogger LOGGER=LogManager.getLogger( "com.taldador.JSPErrors");


    /**
     * Builds a date-and-time formatter for the given DateFormat style and the Localizer's locale,
     * so the same Date prints differently per user locale; the page calls it with DateFormat.LONG
     * for each row's invocation time.
     */
    String format_DateTime( Date date, int style, Localizer I18NM )
	{
		OraDateFormat dDateTimeFmt = OraSimpleDateFormat.getDateTimeInstance( style, I18NM.getLocale() );
		return dDateTimeFmt.format(date);	
	}

    /**
     * MessageFormat treats a single quote as the start of a quoted literal, so "Can't open {0}"
     * would otherwise leave {0} unsubstituted and drop the quote.
     */
    public String format(String msg, Object[] obj)
	{
	    // replaces all single quotes with &apos;
	    msg = msg.replaceAll("'", "&apos;");
		// Each {n} placeholder is filled from obj by index; any literal "&apos;" inside the
		// arguments will also be turned into a single quote by the next step, since the reverse
		// replacement cannot tell them apart.
		String retStr = MessageFormat.format(msg, obj);
		// replaces back the &apos; translation with single quotes
		retStr = retStr.replaceAll("&apos;", "'");
		return retStr;
	}

    /**
     * Looks for a locale-specific copy of a web resource inside a locale folder next to the file
     * and returns the first one found, otherwise the path as given; the result is relative to the
     * web application, so callers prepend the context path. For "/styles/ccore_am.css" and locale
     * en_US it tries "/styles/en_US/ccore_am.css", then the same folder built from language and
     * country, then "/styles/en/ccore_am.css".
     */
    String rewriteURL( String path, HttpServletRequest request, ServletContext ctx )
    {
        try {

            Locale locale = request.getLocale();
            // File is used only to split the path into parent folder and file name; on Windows
            // getPath returns backslashes, which is why each candidate is passed through
            // replace('\\', '/').
            File f = new File( path );
            String filename = f.getName();
            String parent = f.getParentFile().getPath();

            // check ll_CC
            String aPath = new String( parent + "/" + locale.toString() + "/" + filename ).replace( '\\', '/' );
            // ServletContext.getResourceAsStream returns null when no resource exists at the path,
            // which is the existence test used here.
            if ( ctx.getResourceAsStream( aPath ) != null )
            {
                return aPath;   // yes, return this one..
            }

            // check ll_COUNTRY
            aPath = new String( parent + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + filename ).replace( '\\', '/' );
            if ( ctx.getResourceAsStream( aPath ) != null )
            {
                return aPath;   // yes, return this one..
            }

            // check ll
            aPath = new String( parent + "/" + locale.getLanguage() + "/" + filename ).replace( '\\', '/' );
            if ( ctx.getResourceAsStream( aPath ) != null )
            {
                return aPath;   // yes, return this one..
            }

            // Otherwise return given path
            return path;

        }
        catch ( Exception ex ) {
            return path;
        }
    }

    /**
     * Like rewriteURL, but the locale goes into the file name rather than a folder: for
     * "/js/messageCatalog.js" and locale de_DE it tries "/js/messageCatalog_de_DE.js", then the
     * language_country form, then "/js/messageCatalog_de.js", and otherwise returns the path
     * unchanged.
     */
    String getMsgCatalogURL( String path, HttpServletRequest request, ServletContext ctx )
    {
        try {

            Locale locale = request.getLocale();
            File f = new File( path );
            String filename = f.getName();
            String parent = f.getParentFile().getPath();

	    // The name is split at the last dot, so "a.min.js" gives "a.min" and "js"; a name with no
	    // dot makes substring(0, -1) throw, and the catch below returns the original path.
	    String nameWExt = filename.substring( 0, filename.lastIndexOf( '.' ) );
	    String ext = filename.substring( filename.lastIndexOf( '.' ) + 1, filename.length() );

            // check ll_CC
            String aPath =
		new String( parent + "/" +
			    nameWExt + "_" + locale.toString() +
			    "." +
			    ext
			    ).replace( '\\', '/' );
            if ( ctx.getResourceAsStream( aPath ) != null )
            {
                return aPath;
            }

            // check ll_COUNTRY
            aPath =
		new String( parent + "/" +
			    nameWExt + "_" + locale.getLanguage() + "_" + locale.getCountry() +
			    "." +
			    ext
			    ).replace( '\\', '/' );
            if ( ctx.getResourceAsStream( aPath ) != null )
            {
                return aPath;   // yes, return this one..
            }

            // check ll
            aPath =
		new String( parent + "/" +
			    nameWExt + "_" + locale.getLanguage() +
			    "." +
			    ext
			    ).replace( '\\', '/' );

            if ( ctx.getResourceAsStream( aPath ) != null )
            {
                return aPath;
            }
	    else
	    {
		return path;
	    }

        }
        catch ( Exception ex ) {
            return path;
        }
    }

    /**
     * Turns free text into a message key by replacing spaces with underscores and upper-casing,
     * then asks the Localizer for it; with prefix "MSG_" the text "message logs" becomes key
     * "MSG_MESSAGE_LOGS".
     */
    final String createGlobalizedMessage(String msg, String prefix, Localizer localizer)
	{
                try
                {
                        prefix = prefix+msg.replace(' ','_').toUpperCase();
                        // Whatever the Localizer returns is passed back unchanged; only an
                        // exception from the lookup triggers the fallback below.
                        String globalizedMsg = localizer.getMessage(prefix);
                        return globalizedMsg;
                }
                catch(Exception e)
                {
                        // On a failed lookup the caller gets the original, untranslated text
                        // rather than the built key.
                        return msg;
                }
        }
	
	/**
	 * Uses the default "MSG_" prefix, so callers need pass only the text and the Localizer.
	 */
	final String createGlobalizedMessage(String msg, Localizer localizer)
	{
		return createGlobalizedMessage(msg, "MSG_", localizer); 
	}

	/**
	 * Splits a step name into its text part and its trailing digits, scanning back from the last
	 * character while it is a digit; "Step12" starts at index 5, stops at index 3 and returns
	 * {"Step", "12"}. A name whose last character is not a digit returns null.
	 */
	final String [] splitStepName(String stepName)
	{
		int i = stepName.length()-1;
		// Only names ending in a digit are split; the caller then localizes the whole name as one
		// key.
		if(! Character.isDigit( stepName.charAt(i)))
		  return null;
		while(Character.isDigit( stepName.charAt(i)) && i>=0)
			i--;
		String[] tempStrArry = new String[2];
		// substring(0, i + 1) keeps everything up to and including the last non-digit, and
		// substring(i + 1) keeps the digit run, so the two parts concatenate back to the input.
		tempStrArry[0] = stepName.substring(0,(i+1));
		tempStrArry[1] = stepName.substring(i+1);
		return tempStrArry;
	}

	/**
	 * Localizes a step name while keeping its numeric suffix: "Step12" looks up key
	 * "MSG_STEP_NAME_STEP" and appends "12" to the translated text.
	 */
	final String getGlobalizedStepName(String stepName, Localizer localizer)
	{
	    try
	    {
		// Any exception from splitting or lookup is caught below and yields the step name as
		// given.
		String[] tempArry = splitStepName(stepName);
		if ( tempArry != null)
		{
			String str = createGlobalizedMessage(tempArry[0],"MSG_STEP_NAME_", localizer);
			return str+tempArry[1];
		}
		return createGlobalizedMessage(stepName,"MSG_STEP_NAME_", localizer);
	    }
            catch(Exception e)
	    {
                      return stepName;
	    }
	}

    /**
     * Names of the included files and tag library descriptors this page depends on, reported
     * through getDependants so the container can tell when they change.
     */
    private static List _jspx_dependants;

    /**
     * One pool per distinct tag-and-attribute combination; a handler is taken with get,
     * configured, run, and returned with reuse once its end tag is done.
     */
    private TagHandlerPool _jspx_tagPool_c_out_value_nobody;
    private TagHandlerPool _jspx_tagPool_pg_pager_maxPageItems_maxIndexPages_items_index_id_export;
    private TagHandlerPool _jspx_tagPool_pg_param_name_nobody;
    private TagHandlerPool _jspx_tagPool_pg_item;
    private TagHandlerPool _jspx_tagPool_pg_index;
    private TagHandlerPool _jspx_tagPool_pg_prev;
    private TagHandlerPool _jspx_tagPool_pg_pages;
    private TagHandlerPool _jspx_tagPool_pg_next;

    /**
     * Class objects for the pager tags, filled on first use through class$ and then reused as pool
     * lookup keys.
     */
    static Class class$com$jsptags$navigation$pager$PagerTag;
    static Class class$com$jsptags$navigation$pager$ItemTag;
    static Class class$com$jsptags$navigation$pager$IndexTag;
    static Class class$com$jsptags$navigation$pager$PrevTag;
    static Class class$com$jsptags$navigation$pager$PagesTag;
    static Class class$com$jsptags$navigation$pager$NextTag;
    static Class class$com$jsptags$navigation$pager$ParamTag;

    static {
        // Sized for the four entries added below.
        _jspx_dependants = new Vector(4);
        _jspx_dependants.add("/I18N.inc");
        _jspx_dependants.add("/CheckSession.inc");
        _jspx_dependants.add("/WEB-INF/tld/c.tld");
        _jspx_dependants.add("/WEB-INF/tld/pager-taglib.tld");
    }

    /**
     * Returns the shared static list itself, not a copy.
     */
    public List getDependants() {
        return _jspx_dependants;
    }

    /**
     * All pools are bound to this servlet's config; they must exist before the first request,
     * because the service method and helper methods use them without null checks.
     */
    public void _jspInit() {
        _jspx_tagPool_c_out_value_nobody = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_pg_pager_maxPageItems_maxIndexPages_items_index_id_export = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_pg_param_name_nobody = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_pg_item = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_pg_index = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_pg_prev = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_pg_pages = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _jspx_tagPool_pg_next = TagHandlerPool
                .getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases every pooled tag handler when the page is taken out of service; no request may be
     * running after this point.
     */
    public void _jspDestroy() {
        _jspx_tagPool_c_out_value_nobody.release();
        _jspx_tagPool_pg_pager_maxPageItems_maxIndexPages_items_index_id_export
                .release();
        _jspx_tagPool_pg_param_name_nobody.release();
        _jspx_tagPool_pg_item.release();
        _jspx_tagPool_pg_index.release();
        _jspx_tagPool_pg_prev.release();
        _jspx_tagPool_pg_pages.release();
        _jspx_tagPool_pg_next.release();
    }

    /**
     * Handles one request end to end: session and login checks, bean setup, choosing the component
     * and time window, fetching logs, then writing the HTML. Any of several early returns ends the
     * response at that point: the database error redirect or a tag asking to skip the rest of the
     * page.
     */
    public void _jspService(HttpServletRequest request,
            HttpServletResponse response) throws IOException,
            ServletException {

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
            // The page context gets this servlet, no error page, a session (created if missing),
            // an 8192-character output buffer and auto-flush on.
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html; charset=UTF-8");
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

            // The Localizer is taken from the request and used for every message, number and date
            // printed below.
            Localizer I18NM = ServletHelper.getLocalizerInstance( request );

            out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
            // Both resource paths resolve against the request's locale, so a French browser can
            // receive a French stylesheet and message catalog if they exist in the web
            // application.
            out.print( request.getContextPath() + rewriteURL( "/styles/ccore_am.css", request, application ) );
            out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
            out.print( request.getContextPath() + getMsgCatalogURL( "/js/messageCatalog.js", request, application ) );
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
            out.print( request.getContextPath() + "/js/I18NFunctions.js" );
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
            out.write("\r\n");
            out.write("\r\n");

            // Under the servlet rules this only affects parameters read after it, so it has to
            // come before the first getParameter call further down for POSTed form values to
            // decode as UTF-8.
            request.setCharacterEncoding("UTF-8");

            out.write("\r\n\r\n");
            out.write("\r\n");
            out.write("\r\n\r\n\r\n\r\n\r\n");

/**
	File:			CheckSession.inc
	Description:	This file will be included in all the Core Monitor jsp pages.
			It validates the url parameters and creates session objects needed for
			subsequent operations in all the jsp pages.
**/

SessionUser sessionUser = null;
// Locking the session makes the check-then-create atomic, so two concurrent requests of one
// session cannot each create and store a separate SessionUser.
synchronized( session )
{
	sessionUser = (SessionUser) _jspx_page_context.getAttribute( "sessionUser", PageContext.SESSION_SCOPE );
	if( sessionUser == null )
	{
		sessionUser = new SessionUser();
		_jspx_page_context.setAttribute( "sessionUser", sessionUser, PageContext.SESSION_SCOPE );
	}
}

      out.write("\r\n");

ILogger iLOGGER=LogManager.getLogger( "com.taldador.JSPErrors");

		String sUser = sessionUser.getUserId();

		// Single sign-on is on when the configured value equals "true" in any letter case.
		boolean useSSO=ServerConfig.getInstance().getConfig().getElementValue( "/jsso/enable" ).equalsIgnoreCase( "true");
		String authToken = (String)session.getAttribute("token");

		// The configured timeout is in minutes; setMaxInactiveInterval takes seconds, hence the 60
		// * timeoutMin below, so a value of 30 gives 1800 seconds.
		int timeoutMin=Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue( "/session/timeout" ) );
		// With single sign-on, every request must carry an authenticated principal in the
		// owsm_admin role, whether or not the session already knows a user.
		if ( useSSO )
		{
			//check jsso user login
			if ( request.getUserPrincipal() == null  ||
				!request.isUserInRole( "owsm_admin" ) ) {
				iLOGGER.log(Level.INFO, "User not in role");
				throw new ServletException("No user is logged. Bad JSSO Configuration");
			}

		}

		// A null or empty user id means no one has been bound to this session yet.
		if( sUser==null || sUser.equals("") )  // no user in the session yet
		{
			if(useSSO) //log user using SSO
			{
				// A new token is created for this session; a null token stops the request with a
				// ServletException before anything is stored.
				authToken=LoginBean.createSSOSession();
				if(authToken==null)
				{
					iLOGGER.log(Level.INFO, "Error in SSO creation");
					throw new ServletException("Error creating SSO session");
				}
				iLOGGER.log(Level.INFO, "New user session");
				session.setAttribute("token",authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
				// The SessionUser is reset before being bound to the new token's access session
				// and to the container's remote user name.
				sessionUser.reset();
				AccessSessionFactory accessSessionFactory = AccessSessionFactory.getInstance();
				AccessSession accessSession =null;
				accessSession=accessSessionFactory.getSession(authToken);
				sessionUser.setUserId( request.getRemoteUser() );
				sessionUser.setAccessSession(accessSession);
			}
			else
			{
				// Without single sign-on, a session with neither a user nor a token is treated as
				// expired; with a token but no user, processing continues with the user id left
				// empty.
				if(authToken==null)
				{
				throw new SessionTimeoutException();
				}
			}
		}
		else  // user already in the session
		{
			// With a user already in the session under single sign-on, a missing token is
			// recreated, and the session is rebound if the signed-on user has changed.
			if(useSSO)
			{

				if( authToken==null )
				{
					authToken=LoginBean.createSSOSession();

					if (authToken==null)
					{
						iLOGGER.log(Level.INFO, "error creating sso session");
						throw new ServletException("Error creating SSO session");
					}
					session.setAttribute("token",authToken);
					session.setMaxInactiveInterval(60*timeoutMin);
				}
				// If the container now reports a different remote user than the one stored, the
				// old user's state is reset and the session is rebound to the new user and the
				// current token.
				if(!sUser.equals(request.getRemoteUser() )) //different user logged in
				{
					iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
					sessionUser.reset();
					AccessSessionFactory accessSessionFactory = AccessSessionFactory.getInstance();
					AccessSession accessSession =null;
					accessSession=accessSessionFactory.getSession(authToken);
					sessionUser.setUserId( request.getRemoteUser() );
					sessionUser.setAccessSession(accessSession);
				}
			}
		}

      out.write("\r\n");
      out.write("\r\n<title>");
      out.print( I18NM.getMessage("MSG_OWSM_CORE_MONITOR") );
      out.write("</title>\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n\r\n\r\n");

	AgentBean agentBean = null;
	// AgentBean lives in the session, so the component chosen on another page (its id) is visible
	// here.
	synchronized( session )
	{
		agentBean = (AgentBean) _jspx_page_context.getAttribute( "agentBean", PageContext.SESSION_SCOPE );
		if( agentBean == null )
		{
			agentBean = new AgentBean();
			_jspx_page_context.setAttribute( "agentBean", agentBean, PageContext.SESSION_SCOPE );
		}
	}

      out.write("\r\n");

	PolicySetBean policySetBean = null;
	// PolicySetBean is page scoped, so a fresh one is created and loaded on every request; locking
	// the page context has no other sharers here.
	synchronized( _jspx_page_context )
	{
		policySetBean = (PolicySetBean) _jspx_page_context.getAttribute( "policySetBean", PageContext.PAGE_SCOPE );
		if( policySetBean == null )
		{
			policySetBean = new PolicySetBean();
			_jspx_page_context.setAttribute( "policySetBean", policySetBean, PageContext.PAGE_SCOPE );
		}
	}

      out.write("\r\n");

	MessageLogsBean messageLogsBean = null;
	// MessageLogsBean lives in the session and keeps the selected component and the setters'
	// values between requests.
	synchronized( session )
	{
		messageLogsBean = (MessageLogsBean) _jspx_page_context.getAttribute( "messageLogsBean", PageContext.SESSION_SCOPE );
		if( messageLogsBean == null )
		{
			messageLogsBean = new MessageLogsBean();
			_jspx_page_context.setAttribute( "messageLogsBean", messageLogsBean, PageContext.SESSION_SCOPE );
		}
	}

      out.write("\r\n");
      // These calls copy the request parameters interval, updateTime and all onto the bean's
      // properties of the same names through bean introspection.
      JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("messageLogsBean"), "interval",
              request.getParameter("interval"), request, "interval", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("messageLogsBean"), "updateTime",
              request.getParameter("updateTime"), request, "updateTime", false);
      out.write("\r\n\r\n");
      out.write("\r\n");
// The bean keeps the first SessionUser it is given; later requests in the same session do not
// replace it.
if( messageLogsBean.getSessionUser() == null )
	messageLogsBean.setSessionUser( sessionUser );

	Vector messagelogs =  null;
	boolean componentAvailable = true;

      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("messageLogsBean"), "all",
              request.getParameter("all"), request, "all", false);
      out.write("\r\n");

	// Component choice, in order: the componentId request parameter, then the id held by
	// AgentBean, then the first id the logs bean offers; if none of these exist the page shows a
	// "no component" message instead of logs.
	String componentId = request.getParameter( "componentId" );
	if (componentId == null )
	{
	        String componentIds[] = messageLogsBean.getComponentIds();

		// check if agentBean had a id (dashboard/componentList)
		// if so then explicitly set the selected combo box with the value
		if( agentBean.getId() != null)
		{
			componentId = agentBean.getId();
			LOGGER.log( Level.FINEST , "ID at level one   : " + componentId );
		}
	        else if ( componentIds != null && componentIds.length > 0)
		{
	            componentId = componentIds[0];
	    	    LOGGER.log( Level.FINEST , "ID at level one   : " + componentId );
	    	}
	    	else
	    	{
	    	// With componentAvailable false, messagelogs stays null and all log fetching and the
	    	// search form are skipped.
	    	componentAvailable = false;
	    	}
    	}
	
	if( componentAvailable )
	{
	    	// This is stored in the session bean, so the dropdown below marks it as selected.
	    	messageLogsBean.setComponentId( componentId );
    	    final String contextId = request.getParameter( "contextId" );	
    	if( componentId != null )
    	{
    		// Component details are loaded into AgentBean first, because PolicySetBean.load reads
    		// from it to produce the AgentProperties used in the queries.
    		agentBean.loadComponentDetails( componentId );
    	}
    	policySetBean.load(agentBean, I18NM);
    	final AgentProperties agentProperties = policySetBean.getAgentProperties();
	    	// The range parameter is a window in minutes; a missing or non-numeric value makes
	    	// parseInt throw and falls back to 60.
	    	int pullInterval = 60; 
	    	try
		{
		   pullInterval = Integer.parseInt( request.getParameter( "range" ) );
		}
		catch( Exception e )
	    	{
		  pullInterval = 60;
	    	}

    	try
    	{
		LOGGER.log( Level.FINEST , "Time range is  : " + pullInterval );
		// The window ends at the current time and starts pullInterval minutes earlier: with range
		// 120 at 10:00 the query covers 08:00 to 10:00.
		Calendar cal = Calendar.getInstance();
	    	Date endDate = cal.getTime();	
	    	cal.add( Calendar.MINUTE, 0 - pullInterval );
    		Date stDate = cal.getTime();
    		// A non-blank contextId switches to a lookup by that id, and the time window is then
    		// not passed to the query.
    		if( contextId != null && contextId.trim().length() > 0)
		    	messagelogs = messageLogsBean.getMessageLogsByContextId( agentProperties, componentId, contextId );
		else 
		    	messagelogs = messageLogsBean.getMessageLogs( agentProperties, componentId, stDate, endDate );
    	}
        catch( Exception ex)
     	{
   		// Any failure while fetching is logged as a database connection error, and the user is
   		// sent to a custom error page whose header, action and status texts are localized messages
   		// passed as URL parameters.
   		LOGGER.log( Level.SEVERE, "Error connecting to database", ex);
   		response.sendRedirect( I18NM.encodeURL( request.getContextPath() + "/policyMgmt/CustomError.jsp?header="+ I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR") + "&action="+ I18NM.getMessage("MSG_ERR_OCCUR_WHILE_CONNECT_DATABASE") + "&status="+ I18NM.getMessage("MSG_PLS_CHK_DATABASE_CONFIG") ));
  		// Returning here stops the page so no HTML follows the redirect.
  		return;
  	}
  }

      out.write("\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"");
      // Each of these helpers writes the context path in front of an image path; a true result
      // means the tag asked to skip the rest of the page, so rendering stops.
      if (_jspx_meth_c_out_0(_jspx_page_context))
        return;
      out.write("/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
      if (_jspx_meth_c_out_1(_jspx_page_context))
        return;
      out.write("/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"");
      if (_jspx_meth_c_out_2(_jspx_page_context))
        return;
      out.write("/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"");
      if (_jspx_meth_c_out_3(_jspx_page_context))
        return;
      out.write("/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n              <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                       <A href=\"Snapshot.jsp?all=reset\">");
      out.print( I18NM.getMessage("LABELS_OM") );
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp?all=reset\">");
      out.print( I18NM.getMessage("MSG_OVERALL_STATISTICS") );
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print( I18NM.getMessage("MSG_MESSAGE_LOGS") );
      out.write("\r\n              </TD>\r\n            </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("MSG_MESSAGE_LOGS") );
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      if (_jspx_meth_c_out_4(_jspx_page_context))
        return;
      out.write("/help/OMHelp.jsp?cid=MessageLogs','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print( I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n\t\t\t");
 // The search form and the log table appear only when a component was found; otherwise the else
 // branch near the end shows the "no component registered" message.
 if( componentAvailable ) { 
      out.write("\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"4\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">");
      out.print( I18NM.getMessage("LABELS_MSG_LOGS_SEARCH_CRITERIA") );
      out.write("</td>\r\n              </tr>\r\n              <tr>              \r\n                <form name=\"myform\" action=\"MessageLogs.jsp\"  method=\"POST\">\r\n                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\t\t\t\t\t\t\t\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_COMPONENT") );
      out.write("\r\n                          <select name=\"componentId\">\r\n                            ");

	        // With no component selected yet, the first id becomes the selection; with no ids at
	        // all, a single option labelled with the localized "All" message is written and the
	        // loop below writes nothing.
	        String componentIds[] = messageLogsBean.getComponentIds();
	        String selected = messageLogsBean.getComponentId();
		if( selected == null && componentIds.length > 0 )
		{
		   selected = componentIds[0];
		}
		else if( componentIds.length == 0 ) {
	                String componentName = I18NM.getMessage("MSG_ALL");
		      out.write("\r\n                            <option> ");
      out.print( componentName );
      out.write(" </option>\r\n                            ");

	                }
		for( int i=0; i< componentIds.length; i++)
		{
		   	String componentId2 = componentIds[i];
		       	String componentName = messageLogsBean.getComponentName( componentId2 );
		   	// The option whose id equals the selected id gets the selected attribute, so the
		   	// dropdown shows the component being viewed.
		   	if( selected.equals( componentId2 ) )
			{
		      out.write("\r\n                            <option value=\"");
      out.print( componentId2 );
      out.write("\" selected=\"\"> ");
      out.print( componentName );
      out.write(" </option>\r\n                            ");

			} else {
		      out.write("\r\n                            <option value=\"");
      out.print( componentId2 );
      out.write('"');
      out.write('>');
      out.write(' ');
      out.print( componentName );
      out.write(" </option>\r\n                            ");
 
		   	}
		}
      out.write("\r\n                          </select>\r\n                          \r\n                        </td>\r\n                       \r\n                        <td class=\"text_small_333333_bold\" align=\"center\">");
      out.print( I18NM.getMessage("LABELS_TIME_RANGE") );
      // Option values are minutes: 1440 is one day, 21600 is 15 days (15 × 1440), 43200 is 30 days
      // and 86400 is 60 days; 60 is selected by default.
      out.write("<select name=\"range\">\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"10\">");
      out.print( I18NM.getMessage("MSG_LAST_TEN_MINUTES") );
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"60\" selected>");
      out.print( I18NM.getMessage("MSG_LAST_HOUR") );
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"120\">");
      out.print( I18NM.getMessage("MSG_LAST_TWO_HOURS") );
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"1440\">");
      out.print( I18NM.getMessage("MSG_LAST_DAY") );
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"21600\">");
      out.print( I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS") );
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"43200\">");
      out.print( I18NM.getMessage("MSG_LAST_THIRTY_DAYS") );
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t\t<option value=\"86400\">");
      out.print( I18NM.getMessage("MSG_LAST_SIXTY_DAYS") );
      out.write("</option>\r\n\t\t\t\t\t\t\t\t\t</select></td>\r\n                       \r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Search Pending Message Options-->\r\n                  <br/>\r\n\t\t\t\t\t\t<input type=\"submit\" name=\"button1\" value=\"");
      out.print( I18NM.getMessage("BTN_SEARCH") );
      // The inline script walks the range options and selects the one matching the submitted
      // range, so the form reopens with the window the user last chose.
      out.write("\"\r\n\t\t\t\t\t\t\tclass=\"input_button\" >\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"jspAction\" value=\"Search\"/>\r\n                \t\t\t<script language=\"JavaScript\">\r\n\t\t\t\t\t\t\t\t\t\tvar sel = document.forms[0].range;\r\n\t\t\t\t\t\t\t\t\t\tvar selValue = \"");
      String rangeParam = request.getParameter( "range" );
      // only a numeric range is echoed into the script
      out.print( rangeParam != null && !rangeParam.matches( "\\d+" ) ? "" : rangeParam );
      out.write("\";\r\n\t\t\t\t\t\t\t\t\t\tfor(var i=0; i<sel.options.length; i++) {\r\n\t\t\t\t\t\t\t\t\t\t\tif(sel.options[i].value == selValue) {\r\n\t\t\t\t\t\t\t\t\t\t\t\tsel.options[i].selected = true;\r\n\t\t\t\t\t\t\t\t\t\t\t}\r\n\t\t\t\t\t\t\t\t\t\t}\r\n\t\t\t\t\t\t\t\t\t</script></td>              \r\n              </tr>\r\n            </table>\r\n            </form>\r\n            <br>\r\n\r\n\r\n            <br>\r\n           ");
 // An empty result shows a "no message log available" notice instead of the pager and table.
 if( messagelogs.size() == 0 ) {
	      out.write(" <!-- Start empty list table --> <br>\r\n\t\r\n\t\t\t\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_NO_MSG_LOG_AVAILABLE") );
      out.write("</td>\r\n\t\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t\t</table>\r\n\t\t\t\t\t\t\t<br/>\r\n\t\t\t\t\t\t\t<!-- End empty list table --> \r\n\t\t\t");
 } else { 
      out.write("\r\n\t\t\t\t");
      //  pg:pager
      PagerTag _jspx_th_pg_pager_0 = (PagerTag) _jspx_tagPool_pg_pager_maxPageItems_maxIndexPages_items_index_id_export
              .get(class$com$jsptags$navigation$pager$PagerTag == null ? (class$com$jsptags$navigation$pager$PagerTag = class$("com.jsptags.navigation.pager.PagerTag"))
                      : class$com$jsptags$navigation$pager$PagerTag);
      // The pager is given the total row count, 15 rows per page and at most 10 page links in the
      // index; with 40 rows there are three pages holding 15, 15 and 10 rows.
      _jspx_th_pg_pager_0.setPageContext(_jspx_page_context);
      _jspx_th_pg_pager_0.setParent(null);
      _jspx_th_pg_pager_0.setId("pg");
      _jspx_th_pg_pager_0.setIndex("center");
      // The pager's current page number is exported under the name currentPageNumber, read below
      // to mark the current page in the index.
      _jspx_th_pg_pager_0.setExport("currentPageNumber=pageNumber");
      _jspx_th_pg_pager_0.setItems(messagelogs.size());
      _jspx_th_pg_pager_0.setMaxPageItems(15);
      _jspx_th_pg_pager_0.setMaxIndexPages(10);
      // SKIP_BODY means the pager writes no body; otherwise the body runs at least once and
      // repeats while doAfterBody asks for EVAL_BODY_AGAIN.
      int _jspx_eval_pg_pager_0 = _jspx_th_pg_pager_0.doStartTag();
      if (_jspx_eval_pg_pager_0 != Tag.SKIP_BODY) {
        Integer currentPageNumber = null;
        currentPageNumber = (Integer) _jspx_page_context.findAttribute("currentPageNumber");
        do {
          out.write("\r\n\t\t\t\t");
          // Both parameter tags attach to this pager as their parent, registering the names "20"
          // and "range" with it before any page links are built.
          if (_jspx_meth_pg_param_0((JspTag) _jspx_th_pg_pager_0, _jspx_page_context))
            return;
          out.write("\r\n\t\t\t\t");
          if (_jspx_meth_pg_param_1((JspTag) _jspx_th_pg_pager_0, _jspx_page_context))
            return;
          out.write("\r\n\t\t\t\t\t<table width=\"725\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n\t\t\t\t\t\tframe=\"border\">\r\n\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t<tr align=\"center\">\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\">");
          out.print( I18NM.getMessage("LABELS_INDEX") );
          out.write("</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\" width=\"263\">");
          out.print( I18NM.getMessage("LABELS_SERVICE_ID") );
          out.write("</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\" width=\"284\">");
          out.print( I18NM.getMessage("LABELS_ACCESS_TIME") );
          out.write("</td>\r\n\t\t\t\t\t\t\t\t<td class=\"column_header\" align=\"center\" width=\"136\">");
          out.print( I18NM.getMessage("LABELS_LOG_TYPE") );
          out.write("</td>\r\n\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t ");

				if( messagelogs.size() > 0 )
				{
				          	// Every row of the result is visited, but each one is wrapped in an
				          	// item tag, which lets the pager decide whether that row belongs to
				          	// the current page and writes its body only in that case.
				          	for( int i=0; i< messagelogs.size(); i++ )
                  				{
                  					// Each row is a Hashtable keyed by column name: LOGID,
                  					// CONTENT_TYPE, SERVICEID, INVOKE_TIME and LOG_TYPE.
                  					Hashtable ht = (Hashtable) messagelogs.get( i );
						        	Long id = (Long)ht.get( "LOGID" );
                  					String ct = (String) ht.get( "CONTENT_TYPE"  );
                  					LOGGER.log(Level.FINEST, "Content Type for row : " + i + " is " +  ct );
                			
          out.write("\r\n\t\t\t\t\t\t\t");
          //  pg:item
          ItemTag _jspx_th_pg_item_0 = (ItemTag) _jspx_tagPool_pg_item
                  .get(class$com$jsptags$navigation$pager$ItemTag == null ? (class$com$jsptags$navigation$pager$ItemTag = class$("com.jsptags.navigation.pager.ItemTag"))
                          : class$com$jsptags$navigation$pager$ItemTag);
          _jspx_th_pg_item_0.setPageContext(_jspx_page_context);
          _jspx_th_pg_item_0.setParent(_jspx_th_pg_pager_0);
          // The item tag is parented to the pager so it counts against the pager's item position.
          int _jspx_eval_pg_item_0 = _jspx_th_pg_item_0.doStartTag();
          if (_jspx_eval_pg_item_0 != Tag.SKIP_BODY) {
            do {
              out.write("\r\n\t\t\t\t\t\t\t\t<tr class=\"table_row\">\r\n\t\t\t\t\t\t\t\t");

								// The row number shown is the position in the whole result,
								// one-based, so the first row of page 2 shows 16, formatted with
								// the user's locale.
								String str_value = String.valueOf( i + 1 );
        						Long long_obj = Long.valueOf( str_value );
         						long value = long_obj.longValue();

              out.write("\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\"><a href=\"javascript:;\"\r\n\t\t\t\t\t\t\t\t\t\t\tonClick=\"openBrWindow('Logs.jsp?componentId=");
              // The single-argument URLEncoder.encode uses the platform default encoding; the
              // component id and content type are encoded for the query string that opens Logs.jsp
              // in a popup.
              out.print( URLEncoder.encode( componentId ));
              out.write("&logid=");
              out.print( id);
              out.write("&contentType=");
              out.print( URLEncoder.encode( ct ));
              out.write("','Logs','scrollbars=yes,width=550,height=500')\">");
              out.print( I18NM.formatNumber( value ));
              out.write("</a></td>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\" width=\"149\">");
              out.print( (String) ht.get( "SERVICEID" ) );
              out.write("</td>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\" width=\"249\">");
              // The invocation time is printed with a long date and time style in the user's
              // locale.
              out.print( format_DateTime( (Date) ht.get( "INVOKE_TIME"), DateFormat.LONG, I18NM ) );
              out.write("</td>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_black\">");
              out.print( (String) ht.get( "LOG_TYPE" ) );
              out.write("</td>\r\n\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_pg_item_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          // A SKIP_PAGE result ends the whole response; otherwise the handler goes back to its
          // pool for the next row.
          if (_jspx_th_pg_item_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_pg_item.reuse(_jspx_th_pg_item_0);
          out.write("\r\n\t\t\t\t\t\t\t");
 				}
				}
      out.write("\r\n\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t</table>\r\n\t\t\t\t\t\r\n\t\t\t\t\t\t");
      //  pg:index
      IndexTag _jspx_th_pg_index_0 = (IndexTag) _jspx_tagPool_pg_index
              .get(class$com$jsptags$navigation$pager$IndexTag == null ? (class$com$jsptags$navigation$pager$IndexTag = class$("com.jsptags.navigation.pager.IndexTag"))
                      : class$com$jsptags$navigation$pager$IndexTag);
      _jspx_th_pg_index_0.setPageContext(_jspx_page_context);
      _jspx_th_pg_index_0.setParent(_jspx_th_pg_pager_0);
      int _jspx_eval_pg_index_0 = _jspx_th_pg_index_0.doStartTag();
      // The index tag writes the navigation line: a previous link, numbered page links and a next
      // link, each a child tag of this index.
      if (_jspx_eval_pg_index_0 != Tag.SKIP_BODY) {
        do {
          out.write("\r\n\t\t\t\t\t\t\t\t\t<font class=\"text_smaller_helvetica\">");
          out.print( I18NM.getMessage("LABELS_COMPONENT_LOGS_COLON") );
          out.write(' ');
          //  pg:prev
          PrevTag _jspx_th_pg_prev_0 = (PrevTag) _jspx_tagPool_pg_prev
                  .get(class$com$jsptags$navigation$pager$PrevTag == null ? (class$com$jsptags$navigation$pager$PrevTag = class$("com.jsptags.navigation.pager.PrevTag"))
                          : class$com$jsptags$navigation$pager$PrevTag);
          _jspx_th_pg_prev_0.setPageContext(_jspx_page_context);
          _jspx_th_pg_prev_0.setParent(_jspx_th_pg_index_0);
          int _jspx_eval_pg_prev_0 = _jspx_th_pg_prev_0.doStartTag();
          // The previous tag sets pageUrl and pageNumber as page attributes; they are read before
          // the first pass and again after each doAfterBody because the tag may change them
          // between passes.
          if (_jspx_eval_pg_prev_0 != Tag.SKIP_BODY) {
            String pageUrl = null;
            Integer pageNumber = null;
            pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
            pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
            do {
              out.write("&nbsp;<a\r\n\t\t\t\t\t\t\t\t\t\t\thref=\"");
              out.print(pageUrl);
              out.write('"');
              out.write('>');
              out.print( I18NM.getMessage("MSG_PREV") );
              out.write("</a>\r\n\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_pg_prev_0.doAfterBody();
              pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
              pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_pg_prev_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_pg_prev.reuse(_jspx_th_pg_prev_0);
          out.write(' ');
          //  pg:pages
          PagesTag _jspx_th_pg_pages_0 = (PagesTag) _jspx_tagPool_pg_pages
                  .get(class$com$jsptags$navigation$pager$PagesTag == null ? (class$com$jsptags$navigation$pager$PagesTag = class$("com.jsptags.navigation.pager.PagesTag"))
                          : class$com$jsptags$navigation$pager$PagesTag);
          _jspx_th_pg_pages_0.setPageContext(_jspx_page_context);
          _jspx_th_pg_pages_0.setParent(_jspx_th_pg_index_0);
          int _jspx_eval_pg_pages_0 = _jspx_th_pg_pages_0.doStartTag();
          if (_jspx_eval_pg_pages_0 != Tag.SKIP_BODY) {
            String pageUrl = null;
            Integer pageNumber = null;
            // When the pages tag asks for a buffered body, output is redirected into a BodyContent
            // that the tag owns until the matching popBody below restores the page writer.
            if (_jspx_eval_pg_pages_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_pg_pages_0.setBodyContent((BodyContent) out);
              _jspx_th_pg_pages_0.doInitBody();
            }
            pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
            pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
            do {
              out.write("\r\n\t\t\t\t\t\t\t\t\t\t");
              // Page numbers below 10 get a leading non-breaking space, so one-digit and two-digit
              // numbers take up similar width in the index.
              if (pageNumber.intValue() < 10)
                out.write("&nbsp;");
              // The current page is written in bold without a link; every other page number links
              // to its pageUrl.
              if (pageNumber.equals(currentPageNumber)) {
                out.write("\r\n\t\t\t\t\t\t\t\t\t\t<b>");
                out.print( I18NM.formatNumber( pageNumber.longValue() ));
                out.write("</b>\r\n\t\t\t\t\t\t\t\t\t\t");
              } else {
                out.write("\r\n\t\t\t\t\t\t\t\t\t\t<a href=\"");
                out.print(pageUrl);
                out.write('"');
                out.write('>');
                out.print( I18NM.formatNumber( pageNumber.longValue() ));
                out.write("</a>\r\n\t\t\t\t\t\t\t\t\t\t");
              }
              out.write("\r\n\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_pg_pages_0.doAfterBody();
              pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
              pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            // This must mirror the pushBody above, otherwise later output would keep going into
            // the tag's body buffer.
            if (_jspx_eval_pg_pages_0 != Tag.EVAL_BODY_INCLUDE)
              out = _jspx_page_context.popBody();
          }
          if (_jspx_th_pg_pages_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_pg_pages.reuse(_jspx_th_pg_pages_0);
          out.write(' ');
          //  pg:next
          NextTag _jspx_th_pg_next_0 = (NextTag) _jspx_tagPool_pg_next
                  .get(class$com$jsptags$navigation$pager$NextTag == null ? (class$com$jsptags$navigation$pager$NextTag = class$("com.jsptags.navigation.pager.NextTag"))
                          : class$com$jsptags$navigation$pager$NextTag);
          _jspx_th_pg_next_0.setPageContext(_jspx_page_context);
          _jspx_th_pg_next_0.setParent(_jspx_th_pg_index_0);
          int _jspx_eval_pg_next_0 = _jspx_th_pg_next_0.doStartTag();
          if (_jspx_eval_pg_next_0 != Tag.SKIP_BODY) {
            String pageUrl = null;
            Integer pageNumber = null;
            // The next tag supplies pageUrl in the same way as the previous tag, and its link text
            // is the localized "next" label.
            pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
            pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
            do {
              out.write("&nbsp;<a href=\"");
              out.print(pageUrl);
              out.write('"');
              out.write('>');
              out.print( I18NM.getMessage("BTN_NEXT") );
              out.write("</a>\r\n\t\t\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_pg_next_0.doAfterBody();
              pageUrl = (String) _jspx_page_context.findAttribute("pageUrl");
              pageNumber = (Integer) _jspx_page_context.findAttribute("pageNumber");
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_pg_next_0.doEndTag() == Tag.SKIP_PAGE)
            return;
          _jspx_tagPool_pg_next.reuse(_jspx_th_pg_next_0);
          out.write(" <br />\r\n\t\t\t\t\t\t\t\t\t</font>\r\n\t\t\t\t\t\t");
          // The index body runs once unless the index tag asks for another pass.
          int evalDoAfterBody = _jspx_th_pg_index_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_pg_index_0.doEndTag() == Tag.SKIP_PAGE)
        return;
      _jspx_tagPool_pg_index.reuse(_jspx_th_pg_index_0);
      out.write("\r\n\t\r\n\t\t\t\t\t");
      // The exported current page number is read again after each pager pass, for any later pass
      // of the pager body.
      int evalDoAfterBody = _jspx_th_pg_pager_0.doAfterBody();
      currentPageNumber = (Integer) _jspx_page_context.findAttribute("currentPageNumber");
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
  }
  // The pager's end tag may stop the page; otherwise it returns to its pool.
  if (_jspx_th_pg_pager_0.doEndTag() == Tag.SKIP_PAGE)
    return;
  _jspx_tagPool_pg_pager_maxPageItems_maxIndexPages_items_index_id_export
          .reuse(_jspx_th_pg_pager_0);
  out.write("<br/>\r\n\t\t\t\t\t");
 	} } else {
      // Shown when no component id could be found at all, in place of the search form and table.
      out.write("\t\r\n\t\t\t\t\t<br/>\r\n\t\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_NO_COMP_REG_TO_VIEW_MSG_LOGS") );
      out.write("</td>\r\n\t\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t\t</table>\r\n\t\t\t\t\t<br/>\r\n\t\t\t\t\t\r\n\t\t\t\t");
 } 
      out.write("\r\n          \r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"");
      // The remaining helpers write the context path for the right and bottom edges of the border
      // table.
      if (_jspx_meth_c_out_5(_jspx_page_context))
        return;
      out.write("/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"");
      if (_jspx_meth_c_out_6(_jspx_page_context))
        return;
      out.write("/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
      if (_jspx_meth_c_out_7(_jspx_page_context))
        return;
      out.write("/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"");
      if (_jspx_meth_c_out_8(_jspx_page_context))
        return;
      out.write("/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n\r\n");
    } catch (Throwable t) {
      // SkipPageException is the normal way a tag ends the page and is ignored; any other error
      // discards buffered, unsent output and is handed to the page context's error handling.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null)
          _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context goes back to the factory on every path, including early returns and
      // errors.
      if (_jspxFactory != null)
        _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Runs a c:out tag that prints the request's context path with the expression language, then
   * returns the handler to its pool. Returns true only when the tag answers SKIP_PAGE, telling the
   * caller to stop rendering; in that case the handler is not returned to the pool.
   */
  private boolean _jspx_meth_c_out_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_0 = (OutTag) _jspx_tagPool_c_out_value_nobody
            .get(OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent(null);
    _jspx_th_c_out_0.setValue("${pageContext.request.contextPath}");
    // c:out has no body here, so the start result is not checked before the end tag is called.
    int _jspx_eval_c_out_0 = _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
    return false;
  }

  /**
   * Same context-path output as the other c:out helpers; each instance gets its own method and
   * handler.
   */
  private boolean _jspx_meth_c_out_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_1 = (OutTag) _jspx_tagPool_c_out_value_nobody
            .get(OutTag.class);
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent(null);
    _jspx_th_c_out_1.setValue("${pageContext.request.contextPath}");
    int _jspx_eval_c_out_1 = _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_1);
    return false;
  }

  private boolean _jspx_meth_c_out_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_2 = (OutTag) _jspx_tagPool_c_out_value_nobody
            .get(OutTag.class);
    _jspx_th_c_out_2.setPageContext(_jspx_page_context);
    _jspx_th_c_out_2.setParent(null);
    _jspx_th_c_out_2.setValue("${pageContext.request.contextPath}");
    int _jspx_eval_c_out_2 = _jspx_th_c_out_2.doStartTag();
    if (_jspx_th_c_out_2.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_2);
    return false;
  }

  private boolean _jspx_meth_c_out_3(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_3 = (OutTag) _jspx_tagPool_c_out_value_nobody
            .get(OutTag.class);
    _jspx_th_c_out_3.setPageContext(_jspx_page_context);
    _jspx_th_c_out_3.setParent(null);
    _jspx_th_c_out_3.setValue("${pageContext.request.contextPath}");
    int _jspx_eval_c_out_3 = _jspx_th_c_out_3.doStartTag();
    if (_jspx_th_c_out_3.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_3);
    return false;
  }

  private boolean _jspx_meth_c_out_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_4 = (OutTag) _jspx_tagPool_c_out_value_nobody
            .get(OutTag.class);
    _jspx_th_c_out_4.setPageContext(_jspx_page_context);
    _jspx_th_c_out_4.setParent(null);
    _jspx_th_c_out_4.setValue("${pageContext.request.contextPath}");
    int _jspx_eval_c_out_4 = _jspx_th_c_out_4.doStartTag();
    if (_jspx_th_c_out_4.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_4);
    return false;
  }

  /**
   * Sets up a pager parameter tag named "20" under the pager passed in, so the pager knows this
   * parameter when it builds its page links; true means the rest of the page must be skipped.
   */
  private boolean _jspx_meth_pg_param_0(JspTag _jspx_th_pg_pager_0,
          PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  pg:param
    ParamTag _jspx_th_pg_param_0 = (ParamTag) _jspx_tagPool_pg_param_name_nobody
            .get(class$com$jsptags$navigation$pager$ParamTag == null ? (class$com$jsptags$navigation$pager$ParamTag = class$("com.jsptags.navigation.pager.ParamTag"))
                    : class$com$jsptags$navigation$pager$ParamTag);
    _jspx_th_pg_param_0.setPageContext(_jspx_page_context);
    // The parent must be the enclosing pager tag, since that is the tag that collects its
    // parameters.
    _jspx_th_pg_param_0.setParent((Tag) _jspx_th_pg_pager_0);
    _jspx_th_pg_param_0.setName("20");
    int _jspx_eval_pg_param_0 = _jspx_th_pg_param_0.doStartTag();
    if (_jspx_th_pg_param_0.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_pg_param_name_nobody.reuse(_jspx_th_pg_param_0);
    return false;
  }

  /**
   * Registers the range parameter with the pager in the same way, so the pager has the chosen time
   * window among its parameters when building page links.
   */
  private boolean _jspx_meth_pg_param_1(JspTag _jspx_th_pg_pager_0,
          PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  pg:param
    ParamTag _jspx_th_pg_param_1 = (ParamTag) _jspx_tagPool_pg_param_name_nobody
            .get(class$com$jsptags$navigation$pager$ParamTag == null ? (class$com$jsptags$navigation$pager$ParamTag = class$("com.jsptags.navigation.pager.ParamTag"))
                    : class$com$jsptags$navigation$pager$ParamTag);
    _jspx_th_pg_param_1.setPageContext(_jspx_page_context);
    _jspx_th_pg_param_1.setParent((Tag) _jspx_th_pg_pager_0);
    _jspx_th_pg_param_1.setName("range");
    int _jspx_eval_pg_param_1 = _jspx_th_pg_param_1.doStartTag();
    if (_jspx_th_pg_param_1.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_pg_param_name_nobody.reuse(_jspx_th_pg_param_1);
    return false;
  }

  /**
   * Prints the context path for the right border image, following the same pool and skip-page
   * rules as the first c:out helper.
   */
  private boolean _jspx_meth_c_out_5(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_5 = (OutTag) _jspx_tagPool_c_out_value_nobody
            .get(OutTag.class);
    _jspx_th_c_out_5.setPageContext(_jspx_page_context);
    _jspx_th_c_out_5.setParent(null);
    _jspx_th_c_out_5.setValue("${pageContext.request.contextPath}");
    int _jspx_eval_c_out_5 = _jspx_th_c_out_5.doStartTag();
    if (_jspx_th_c_out_5.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_5);
    return false;
  }

  private boolean _jspx_meth_c_out_6(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_6 = (OutTag) _jspx_tagPool_c_out_value_nobody
            .get(OutTag.class);
    _jspx_th_c_out_6.setPageContext(_jspx_page_context);
    _jspx_th_c_out_6.setParent(null);
    _jspx_th_c_out_6.setValue("${pageContext.request.contextPath}");
    int _jspx_eval_c_out_6 = _jspx_th_c_out_6.doStartTag();
    if (_jspx_th_c_out_6.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_6);
    return false;
  }

  private boolean _jspx_meth_c_out_7(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_7 = (OutTag) _jspx_tagPool_c_out_value_nobody
            .get(OutTag.class);
    _jspx_th_c_out_7.setPageContext(_jspx_page_context);
    _jspx_th_c_out_7.setParent(null);
    _jspx_th_c_out_7.setValue("${pageContext.request.contextPath}");
    int _jspx_eval_c_out_7 = _jspx_th_c_out_7.doStartTag();
    if (_jspx_th_c_out_7.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_7);
    return false;
  }

  /**
   * Last of the context-path helpers, used for the bottom-right border image.
   */
  private boolean _jspx_meth_c_out_8(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    OutTag _jspx_th_c_out_8 = (OutTag) _jspx_tagPool_c_out_value_nobody
            .get(OutTag.class);
    _jspx_th_c_out_8.setPageContext(_jspx_page_context);
    _jspx_th_c_out_8.setParent(null);
    _jspx_th_c_out_8.setValue("${pageContext.request.contextPath}");
    int _jspx_eval_c_out_8 = _jspx_th_c_out_8.doStartTag();
    if (_jspx_th_c_out_8.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_8);
    return false;
  }

  /**
   * Looks up a class by name for the pager tag fields above; they call it only while their cached
   * value is still null.
   */
  static Class class$(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing tag class is reported as a NoClassDefFoundError carrying the lookup's message,
      // so it surfaces as a linkage error instead of a checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
