/*
 * Serves a page that starts rule runs on the "nerveReports" engine and reports their progress and
 * record counts for each rule. A request first resolves locale-specific stylesheet and
 * message-catalog paths. It then binds a session user, checking single sign-on when the server
 * configuration enables it, and copies request parameters into a page-scoped trigger bean. When
 * ruleAction is "trigger" the selected rule names are fired, and the page shows either the engine
 * status with a statistics table or a failure message. While the engine is busy the page reloads
 * itself every five seconds; once idle it links to the results list.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.ResultStatistics;
import com.taldador.ccore.rules.exceptions.EngineAccessException;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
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

import org.apache.jasper.runtime.JspException;

/**
 * Holds no per-request fields: everything a request needs is a local of _jspService, and the only
 * field is the static initialisation flag shared by all instances.
 */
public class _RuleProcessStatistics extends HttpJspBase
{
    /**
     * Formats p_date as date and time text in the localizer's locale, passing p_dateStyle as the
     * style constant to OraSimpleDateFormat.
     */
    String format_DateTime (Date p_date,int p_dateStyle,Localizer I18NM)
    {
        OraDateFormat dtFormatter;
        dtFormatter = OraSimpleDateFormat.getDateTimeInstance(p_dateStyle,I18NM.getLocale());
        return (dtFormatter.format(p_date));
    }

    /**
     * MessageFormat treats a single quote as the start of quoted literal text, so an unmasked
     * "Don't {0}" would print "{0}" instead of the argument. Quotes are swapped for "&apos;"
     * before formatting and restored afterwards, so apostrophes in translated messages print as
     * written.
     */
    public String format( String globalizedMsg, Object[] arguments )
    {
        /* MessageFormat.format neglects "'" char, so it is masked while formatting */
        globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
        String globalizedCompoundMessage = MessageFormat.format( globalizedMsg, arguments );
        // This also turns any "&apos;" that was already in the message or an argument into a plain
        // quote.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
        return globalizedCompoundMessage;
    }

    /**
     * Replaces the five characters that are significant in HTML with entities, so the text can sit
     * inside element content or a quoted attribute; a null input returns null. The page applies it
     * to engine exception messages before printing them.
     */
    private static String escapeHtml(String text)
    {
        if (text == null)
        {
            return null;
        }
        // The initial capacity is the input length. Each escaped character grows the buffer, for
        // example "<a>" becomes "&lt;a&gt;".
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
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
     * Picks the most specific localized copy of a web resource that exists in the servlet context,
     * trying a locale folder, then a language_country folder, then a language folder next to the
     * file. It falls back to p_url when none is found. Example for "/styles/ccore_am.css" and
     * locale fr_CA: it tries "/styles/fr_CA/ccore_am.css", then the same path again, then
     * "/styles/fr/ccore_am.css".
     */
    String rewriteURL( String p_url,    HttpServletRequest request, ServletContext ctxt)
    {
        try
        {
            Locale locale = request.getLocale();
            File f = new File(p_url);
            String n = f.getName();
            // A bare file name has no parent, so getParentFile returns null and the resulting
            // exception is caught below, which yields p_url unchanged.
            String p = f.getParentFile().getPath();
            // File.getPath uses the platform separator, so backslashes are turned into forward
            // slashes to form a context resource path.
            String localepath = new String(new StringBuffer().append(p).append("/").append(locale.toString()).append("/").append(n).toString()).replace('\\','/');
            if( ctxt.getResourceAsStream(localepath) != null)
            return localepath;
            // Differs from localepath only when the locale carries a variant: for de_DE_EURO this
            // tries "de_DE" where localepath used "de_DE_EURO".
            String countrypath = new String(new StringBuffer().append(p).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(n).toString()).replace('\\','/');
            if( ctxt.getResourceAsStream(countrypath) != null)
            return countrypath;
            // Language-only fallback, for example "fr" for both fr_FR and fr_CA.
            String lpath = new String(new StringBuffer().append(p).append("/").append(locale.getLanguage()).append("/").append(n).toString()).replace('\\','/');
            if( ctxt.getResourceAsStream(lpath) != null)
            return lpath;
            else
            return p_url;
        }
        catch ( Exception e )
        {
            // Any failure while building or probing paths degrades to the unlocalized URL, so the
            // page still links to a resource.
            return p_url;
        }
    }

    /**
     * Same fallback order as rewriteURL, but the locale is added as a file-name suffix instead of
     * a folder. Example for "/js/messageCatalog.js" and fr_CA: "/js/messageCatalog_fr_CA.js", then
     * "/js/messageCatalog_fr_CA.js" again, then "/js/messageCatalog_fr.js", else the original
     * path.
     */
    String getMsgCatalogURL( String p_url,
      HttpServletRequest request, ServletContext ctxt )
    {
        try
        {
            Locale locale = request.getLocale();
            File f = new File(p_url);
            String n = f.getName();
            String p = f.getParentFile().getPath();
            // Splits the name at its last dot into base and extension. For a name without a dot,
            // lastIndexOf gives -1, substring(0,-1) throws, and the catch returns p_url.
            String n1 = n.substring(0,n.lastIndexOf('.'));
            String e = n.substring(n.lastIndexOf('.')+1, n.length());
            String localepath = new String(new StringBuffer().append(p).append("/").append(n1).append("_").append(locale.toString()).append(".").append(e).toString()).replace('\\','/');
            if( ctxt.getResourceAsStream(localepath) != null)
            return localepath;
            String countrypath = new String(new StringBuffer().append(p).append("/").append(n1).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(e).toString()).replace('\\','/');
            if( ctxt.getResourceAsStream(countrypath) != null )
            return countrypath;
            String lpath = new String(new StringBuffer().append(p).append("/").append(n1).append("_").append(locale.getLanguage()).append(".").append(e).toString()).replace('\\','/');
            if( ctxt.getResourceAsStream(lpath) != null )
            return lpath;
            else
            return p_url;
        }
        catch ( Exception ex )
        {
            // Falls back to the catalog without a locale suffix.
            return p_url;
        }
    }

    /**
     * Shorthand that uses the "MSG_" key prefix.
     */
    final String createGlobalizedMessage( String msg,Localizer localizer )
    {
        return createGlobalizedMessage(msg, "MSG_", localizer);
    }

    /**
     * Derives a message key from free text and looks it up, returning the text itself when the
     * lookup throws.
     */
    final String createGlobalizedMessage( String msg, String key,Localizer localizer)
    {
        String delMessage;

        try
        {
            // Spaces become underscores and the text is upper-cased before it is appended to the
            // prefix: "Add rule" with "MSG_" gives "MSG_ADD_RULE".
            key+=msg.replace(' ', '_').toUpperCase();

            delMessage = localizer.getMessage(key);
        }
        catch (Exception e)
        {
            // Also reached when msg is null, because msg.replace then throws; the result is then
            // null.
            delMessage=msg;
        }

        return delMessage;
    }

    // splits the trailing digits off the step name; null if the name does not end with a digit
    final String[] splitStepName (String p_stepName)
    {
        // Example: "Load Step 12" gives i = 11 (the '2'); the loop below stops at index 9 (the
        // space), giving ["Load Step ", "12"].
        int i = p_stepName.length()-1;
        if (!Character.isDigit(p_stepName.charAt(i)))
        {
            return null;
        }

        // Walks left from the last character while it is a digit, so i ends on the last non-digit
        // character.
        while (Character.isDigit(p_stepName.charAt(i)) && i>=0)
        {
            i--;
        }

        String [] nameElements = new String [2];
        // The prefix up to and including index i, which may end in a space that later becomes an
        // underscore in the key.
        nameElements[0] = p_stepName.substring(0,i+1);
        // The run of trailing digits, kept as text so leading zeros survive.
        nameElements[1] = p_stepName.substring(i+1);
        return nameElements;
    }

    /**
     * Translates a step name while keeping its trailing number untranslated. Names without
     * trailing digits are translated whole.
     */
    final String getGlobalizedStepName(String p_stepName,Localizer I18NM)
    {
        // strip the numeric element of the step name (the end of the name) and resore it back to the String
        String delMessage;

        try
        {
            String parts[] = splitStepName(p_stepName);
            // Example: "Load Step 12" is looked up under "MSG_STEP_NAME_LOAD_STEP_" and "12" is
            // appended to the translation.
            if (parts != null)
            {
                // append the numeric element back to the step name
                delMessage = createGlobalizedMessage(parts[0],"MSG_STEP_NAME_",I18NM).concat(parts[1]);
            }
            else
            {
                delMessage = createGlobalizedMessage(p_stepName,"MSG_STEP_NAME_",I18NM);
            }
        }
        catch (Exception e)
        {
            // Any failure during the split or lookup shows the step name as given.
            delMessage=p_stepName;
        }

        return delMessage;
    }

    /**
     * Static, so one-time initialisation is tracked per class, not per instance.
     */
    private static boolean _jspx_inited = false;
    public final void _jspx_init() throws JspException {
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
        Stack _jspxTagObjects = new Stack();


        try
        {
            // Double-checked under the instance lock so that _jspx_init runs only once even when
            // the first requests arrive at the same time.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type is set before the page context is obtained, so the writer created
            // for this response encodes UTF-8.
            response.setContentType("text/html; charset=UTF-8");
            // No error-page URL, a session is required, an 8192-character buffer is used, and
            // autoflush is on, so output beyond the buffer may be sent before an exception occurs.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

            out.write("<!-- Changed due to build errors -->\r\n<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Example for i18n changes 6/6/2005-->\r\n");
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            // This Localizer supplies every label and message printed below, and the helpers
            // receive it for their lookups.
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);
            out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
            // Resource paths are context-relative, so the context path is prefixed to make a URL
            // the browser can resolve.
            out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
            out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
            // Loads the localized JavaScript message catalog, falling back to the base file when
            // no localized one exists.
            out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
            out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');


    // Avoid garbled UTF-8 characters
    request.setCharacterEncoding("UTF-8");

            out.write("\r\n\r\n");
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            // The user bean lives in session scope and is shared by all pages of the session.
            com.taldador.webui.uibeans.SessionUser sessionUser = null;
            boolean _jspx_specialsessionUser = false;
            // Locking the session keeps two concurrent requests of one session from each creating
            // and storing their own SessionUser.
            synchronized (session) {
                sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
                if (sessionUser == null){
                    _jspx_specialsessionUser = true;
                    sessionUser = new com.taldador.webui.uibeans.SessionUser();
                    pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
                }
            }
            out.write("\r\n");

	// Failures in the authentication block below are logged here.
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	// Single sign-on is enabled only when the configured value is "true" in any letter case.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	// The configured timeout is in minutes. A non-numeric value throws here and ends in the page
	// exception handler.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	
	
	// With single sign-on, the container must have authenticated the caller in role "owsm_admin";
	// otherwise the request fails before any session state is touched.
	if(useSSO)
	{
	if(request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))
	{
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	}

	// A session that already has a user is kept, and under single sign-on it is reconciled with
	// the container identity. A session without a user gets a new sign-on session when single
	// sign-on is on, and otherwise needs an existing token or fails with a session timeout.
	if(sUser != null && !sUser.equals("")){
		if(useSSO)
		{
		// The token is created only once per session and reused on later requests through the
		// "token" attribute.
		if(authToken == null)
		{
			authToken = LoginBean.createSSOSession();
			if(authToken == null)
			{	
				iLOGGER.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			session.setAttribute("token", authToken);
			// setMaxInactiveInterval takes seconds, so a configured 30 minutes becomes 1800.
			session.setMaxInactiveInterval(60 * timeoutMin);
		}
		
		// When the container user differs from the stored user (for example after another login in
		// the same browser), the bean is reset and rebound to the container user with an access
		// session for the token.
		if(!sUser.equals(request.getRemoteUser()))
		{

			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
			sessionUser.reset();
		   	AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
		   	sessionUser.setUserId(request.getRemoteUser());
		   	sessionUser.setAccessSession(accessSession);
		}
	    	}
		}
		else
		{
			if(useSSO)	//Must be only if New user has access to SSO to create a new session
			{
	   			// Each request that reaches this branch creates a fresh token, since no session
	   			// user exists yet.
	   			authToken = LoginBean.createSSOSession();
				if(authToken == null){
					iLOGGER.log(Level.INFO, "Error in SSO creation");
					throw new ServletException("Error creating SSO session");
				}

				iLOGGER.log(Level.INFO, "New user session");
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60 * timeoutMin);

				// Reset before rebinding so that no state from an earlier user remains in the
				// bean.
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
		   		sessionUser.setUserId(request.getRemoteUser());
		   		sessionUser.setAccessSession(accessSession);
			}
			else if(authToken == null)    
		    		throw new com.taldador.webui.exception.SessionTimeoutException();
		}


            out.write("\r\n");
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            com.taldador.webui.uibeans.bizcockpit.TriggerBean ruleTriggerBean = null;
            boolean _jspx_specialruleTriggerBean = false;
            // Page scope means a new bean for each request, so no trigger state carries over
            // between requests.
            synchronized (pageContext) {
                ruleTriggerBean = (com.taldador.webui.uibeans.bizcockpit.TriggerBean) pageContext.getAttribute("ruleTriggerBean", PageContext.PAGE_SCOPE);
                if (ruleTriggerBean == null){
                    _jspx_specialruleTriggerBean = true;
                    ruleTriggerBean = new com.taldador.webui.uibeans.bizcockpit.TriggerBean();
                    pageContext.setAttribute("ruleTriggerBean", ruleTriggerBean, PageContext.PAGE_SCOPE);
                }
            }
            out.write("\r\n\r\n");
            // Copies each request parameter into the bean property of the same name. Parameters
            // are decoded as UTF-8 because the request encoding was set above, before the first
            // parameter read.
            org.apache.jasper.runtime.JspRuntimeLibrary.introspect(pageContext.findAttribute("ruleTriggerBean"), request);
            out.write("\r\n\r\n");


    // A request without the trigger action leaves success true and only shows the current status.
    boolean success = true;
    String errorStr = "";
    boolean processing = false;

    // get all the trigger list the user has selected
    String[] triggerList;

    // Only the value "trigger" starts rules; any other value or none just displays status.
    String action = request.getParameter("ruleAction");

    if (action != null && action.equals("trigger"))
    {
        // Null when no ruleName checkbox was submitted; that case is reported as a failure below.
        triggerList = request.getParameterValues("ruleName");
        if (triggerList != null)
        {
            try
            {
                // Rules start on the "nerveReports" engine, the same engine whose status and
                // statistics are read later.
                ruleTriggerBean.fireRules(triggerList, "nerveReports", I18NM);
                success = true;
            }
            catch (EngineAccessException eaexp)
            {
                 success = false;
                 // Engine access errors show their own message, HTML-escaped because it is printed
                 // into the page unchanged.
                 errorStr = escapeHtml(eaexp.getMessage());
            }
            catch (Exception exp)
            {
                success = false;
                // Any other failure shows a generic localized message and hides the exception
                // text.
                errorStr = I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
            }
        }
        else
        {
            // Triggering with nothing selected is treated as an error with the generic message.
            success = false;
            errorStr = I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
        }
    }

            out.write("\r\n\r\n<title>\r\n");
            // The window title uses this message key.
            out.print(I18NM.getMessage("MSG_ADD_DOCUMENT_TYPE"));
            out.write("\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
            out.print(I18NM.getMessage("LABELS_TRIGGER_RULES"));
            out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
            out.print(I18NM.getMessage("LABELS_TRIGGER_RULES_"));
            out.write("</td>\r\n              </tr>\r\n            </table>\r\n    ");
 // Success shows status and statistics; failure shows only the error box. Either table is closed
 // by the shared closing tag written further down.
 if (success) { 
            out.write("\r\n    <table width=\"275\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n        ");
 // Any status other than "IDLE" counts as still running, which turns on the auto-refresh and the
 // Refresh button further down.
 if (!ruleTriggerBean.getEngineStatus("nerveReports").equals("IDLE")){
            // we are still processing so give the user some options
            processing = true; 
            out.write("\r\n        <tr class=\"table_row_red\">\r\n          <td class=\"text_small_333333_bold\">");
            out.print(I18NM.getMessage("LABELS_RULE_EXECUTION_STATUS_"));
            out.write("</td>\r\n          <td class=\"text_small_black\">");
            out.print(I18NM.getMessage("LABELS_PROCESSING"));
            out.write("</td>\r\n        </tr>\r\n        ");
 }
            else
            {
            // no processing, give ther user the statistics 
            processing = false;
            out.write("\r\n        <tr class=\"table_row_green\">\r\n          <td class=\"text_small_333333_bold\">");
            out.print(I18NM.getMessage("LABELS_RULE_EXECUTION_STATUS_"));
            out.write("</td>\r\n          <td class=\"text_small_black\">");
            out.print(I18NM.getMessage("LABELS_DONE_PROCESSING"));
            out.write("</td>\r\n        </tr>\r\n        ");
 } 
            // The statistics table is shown in both engine states, so counts can be watched while
            // the run progresses.
            out.write("\r\n    </table>\r\n    <BR>\r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                  <td class=\"table_header\">\r\n                     ");
            out.print(I18NM.getMessage("LABELS_RULE_NAME"));
            out.write(" \r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ");
            out.print(I18NM.getMessage("LABELS_RECORD_READ"));
            out.write("\r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ");
            out.print(I18NM.getMessage("LABELS_RECORD_IGNORED"));
            out.write("\r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ");
            out.print(I18NM.getMessage("LABELS_RECORD_FILTERED"));
            out.write("\r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ");
            out.print(I18NM.getMessage("LABELS_RECORD_PROCESSED"));
            out.write("\r\n                  </td>\r\n              </tr>\r\n              ");

                // One row per result from the same engine, in the order the bean returns them.
                ResultStatistics [] results = ruleTriggerBean.getRuleProcessStatistics("nerveReports");
                for (int i = 0; i < results.length; i++)
                {
            out.write("\r\n              <tr>\r\n                  <td class=\"text_small_black\">\r\n                  ");
            out.print( results[i].getID() );
            out.write("\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ");
            out.print( results[i].getReadCount() );
            out.write("\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ");
            out.print( results[i].getIgnoredCount() );
            out.write("\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ");
            out.print( results[i].getFilteredCount() );
            out.write("\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ");
            out.print( results[i].getProcessedCount() );
            out.write("\r\n                  </td>\r\n\r\n              </tr>\r\n              ");

                }
            out.write("\r\n    ");
 } 
    else // ERRORS
    { 
            // The error table uses the same width and border styling as the statistics table.
            out.write("\r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">");
            out.print(I18NM.getMessage("LABELS_OPERATION_FAILED"));
            out.write("</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ");
            // Either the escaped engine message or the localized generic message chosen above.
            out.print( errorStr );
            out.write("\r\n                  </td>\r\n              </tr>\r\n    ");
 } 
            // Closes whichever table the success or error branch opened.
            out.write("\r\n    </table>\r\n    <BR>\r\n    <!-- if processing show \"Refresh\" button and add javascript for auto fresh -->\r\n    ");
 // processing is true only when the success branch found the engine busy; a failed trigger never
 // sets it.
 if (processing) { 
            // The script reloads the page by GET after 5000 ms; without a ruleAction parameter
            // that reload only reads status and never fires the rules again.
            out.write("\r\n    <script language=\"JavaScript\">\r\n    function refresh() {\r\n      window.location=\"RuleProcessStatistics.jsp\"\r\n    }\r\n    setTimeout(\"refresh()\", 5000)\r\n    </script>\r\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n      <tr>\r\n        <td width=\"163\">\r\n          <form action=\"RuleProcessStatistics.jsp\" method=\"POST\">\r\n          <input type=\"hidden\" name=\"submit\" value=\"Refresh\"/>\r\n          <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"");
            out.print(I18NM.getMessage("LABELS_REFRESH"));
            out.write("\"/>\r\n          </form>\r\n        </td>\r\n      </tr>\r\n    </table>\r\n    ");
 } 
 else { 
            out.write("\r\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n     <tr>\r\n      <td class=\"text_small_black\" height=\"60\">\r\n\t\t\t");
            // The two arguments wrap part of the localized text in a link, so a message such as
            // "Click {0}here{1}" becomes "Click <a href=...>here</a>". format keeps apostrophes in
            // the translation intact.
            out.print(format(I18NM.getMessage("MSG_CLICK_HERE_TO_GO_TO_REPORTS_PAGE"),new Object[]{"<a href=\"listRuleResults.jsp\">","</a>"}));
            out.write("\r\n      </td>\r\n     </tr>\r\n    </table>\r\n    ");
 } 
            out.write("\r\n\r\n    <!-- end processing \"Refresh\" -->\r\n          <BR></td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
        }
        catch (Throwable t) {
            // Discards buffered page output so the error handling starts on a clean buffer;
            // content already flushed by autoflush cannot be taken back.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            // Hands the failure, including the ServletException and SessionTimeoutException thrown
            // above, to the container's page exception handling.
            if (pageContext != null)
                pageContext.handlePageException(t);
        } finally {
            // Releases any tag handlers still on the stack before the page context is returned.
            while (!_jspxTagObjects.empty()) {
                ((Tag)_jspxTagObjects.pop()).release();
            }
            // Returns the page context to the factory on every path, including after an exception.
            if (_jspxFactory != null)
                _jspxFactory.releasePageContext(pageContext);
        }
    }
}
