/*
 * Serves step three of a five-step rule wizard, where the user adds, lists and deletes filter
 * conditions on the rule held in the session's ExceptionHandlerBean. Each request first picks
 * locale-specific stylesheet and message-catalog paths. It then makes sure the session holds a
 * SessionUser and, under single sign-on, an auth token bound to the remote user. Posted actions
 * change the bean's condition list before any markup about it is written; "Next" and a missing
 * rule leave by redirect instead. The page then prints one delete form per stored condition and a
 * shared form with an optional entry row and the Add More and Next buttons.
 */
package org.apache.jsp.bizcockpit.exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.rules.expression.BooleanExpression;
import com.taldador.ccore.rules.expression.JoinOperator;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

import java.io.File;
import java.io.InputStream;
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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

/**
 * _jspService handles every request; the only field is the static dependency list, so the helper
 * methods keep no per-request state.
 */
public final class ExpHandlerFilter_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    /**
     * Formats d as a date and time using style i in the Localizer's locale; a new formatter is
     * made on each call.
     */
    String format_DateTime(Date d, int i, Localizer l)
    {
        OraDateFormat format = OraSimpleDateFormat.getDateTimeInstance(i,l.getLocale());
                
        return format.format(d);
    }
    
    /**
     * Method escaping single quote and then calling formatter.
     * @param globalizedMsg message to be formatted
     * @param arguments array of objects (strings or numbers) to be contains in message 
     * @return The formated output string
     */    
    public String format(String globalizedMsg, Object[] arguments)
    {
    	// MessageFormat treats a single quote as the start of a quoted literal, so quotes are
    	// swapped out before formatting and put back afterwards. For example, "Rule '{0}'" with
    	// {"A"} gives "Rule 'A'" instead of the literal text "Rule {0}". Text that already holds
    	// "&apos;" also comes back as a plain quote. A null message throws.
    	globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage= MessageFormat.format(globalizedMsg, arguments);
        // Arguments are inserted after the swap, so an argument already escaped by escapeHtml
        // keeps its "&#39;" form; only "&apos;" in the result is turned back into a quote.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
        return globalizedCompoundMessage;
    }    
    
    // Encodes plain text for output into HTML content and attribute values.
    private static String escapeHtml(String s)
    {
        // Null passes straight through rather than throwing.
        if (s == null)
            return null;
        // The initial size is only the input length; the buffer grows as entities lengthen the
        // text, e.g. "a<b" (3 chars) becomes "a&lt;b" (6 chars).
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // Single quotes are encoded too, because this page puts escaped values inside
                // single-quoted attributes such as the data item option values.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Finds a locale-specific copy of a web resource by putting a locale folder between the parent
     * directory and the file name. It tries the full locale, then language_country, then the
     * language alone; e.g. "/styles/ccore_am.css" for fr_CA tries "/styles/fr_CA/ccore_am.css" and
     * then "/styles/fr/ccore_am.css". The first path the ServletContext resolves is returned,
     * otherwise url unchanged.
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
    	try
    	{
	    	Locale lz = request.getLocale();
	    	
			File f = new File(url);
			String child = f.getName();
			// A url with no parent folder makes getParentFile return null; the resulting
			// NullPointerException is caught below, so url comes back as given.
			String parent = f.getParentFile().getPath();
			// File builds paths with the platform separator, so backslashes are turned into
			// slashes to keep the value a valid context path on Windows.
			String childWithLoc = new String(parent + "/" + lz.toString() + "/" + child).replace('\\','/');
			java.net.URL resource = ctxt.getResource(childWithLoc);
			if ( null != resource )
				return childWithLoc;
				
			// For a locale with no variant this is the same as the first candidate; it differs
			// only when toString adds a variant, such as "fr_CA_X".
			childWithLoc = new String(parent + "/" + lz.getLanguage() + "_" + lz.getCountry() + "/" + child).replace('\\','/');
			resource = ctxt.getResource(childWithLoc);
			if ( null != resource )
				return childWithLoc;
				
    		childWithLoc = new String(parent + "/" + lz.getLanguage() + "/" + child).replace('\\','/');
			resource = ctxt.getResource(childWithLoc);
			if ( null != resource )
				return childWithLoc;
    	}
        catch (Exception e)
        {
            return url;
        }
        
        return url;
    }
    
    /**
     * Works like rewriteURL, but puts the locale in the file name before the extension:
     * "/js/messageCatalog.js" for de_DE tries "/js/messageCatalog_de_DE.js" and then
     * "/js/messageCatalog_de.js", else returns url.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
    	try
    	{
	    	Locale lz = request.getLocale();
	    	
			File f = new File(url);
			String child = f.getName();
			String parent = f.getParentFile().getPath();
			
			// A file name with no dot gives lastIndexOf -1, so substring(0, -1) throws and the
			// catch returns url unchanged.
			String fileBase = child.substring( 0, child.lastIndexOf('.') );
			String fileExt = child.substring( child.lastIndexOf('.')+1, child.length() );
			
			String childWithLoc = new String(parent + "/" + fileBase + "_" + lz.toString() + "." + fileExt).replace('\\','/');
			java.net.URL resource = ctxt.getResource(childWithLoc);
			if ( null != resource )
				return childWithLoc;
				
			childWithLoc = new String(parent + "/" + fileBase + "_" + lz.getLanguage() + "_" + lz.getCountry() + "." + fileExt).replace('\\','/');
			resource = ctxt.getResource(childWithLoc);
			if ( null != resource )
				return childWithLoc;
				
    		childWithLoc = new String(parent + "/"  + fileBase + "_" + lz.getLanguage() + "." + fileExt).replace('\\','/');
			resource = ctxt.getResource(childWithLoc);
			if ( null != resource )
				return childWithLoc;
    	}
        catch (Exception e)
        {
            return url;
        }
        
        return url;
    }
    // default "MSG_" message prefix
    final String createGlobalizedMessage(String key, Localizer l)
    {
        // Uses the "MSG_" prefix, so "Delete" becomes the key "MSG_DELETE".
        return createGlobalizedMessage(key, "MSG_", l);
    }
    
    // message with an explicit key prefix; falls back to the given text
    final String createGlobalizedMessage(String str, String prefix, Localizer l)
    {
        try
        {
            // Spaces become underscores and letters become upper case, so "Start Step" with prefix
            // "MSG_STEP_NAME_" gives "MSG_STEP_NAME_START_STEP"; toUpperCase here uses the
            // server's default locale.
            String key = prefix + str.replace(' ', '_').toUpperCase();
            String s = l.getMessage(key);
            return s;
        }
        catch (Exception e)
        {
            // Any lookup failure falls back to the raw text, so the caller still has something
            // readable to show.
            return str;
        }
    }
    
    // This is a utility method. Given a step name, the method will split
    // up the step name into the string part and the numeric suffix part.
    // The output is an array of two sub-strings, the first sub-string is
    // the string part and the second sub-string is the numeric suffix.
    // If the given step name does not have a numeric suffix, then the return
    // value will be null.
    // Example Set 1 :
    //     given "Step"  return value will be null
    // Example Set 2 :
    //     given "Step1" return value will be ["Step","1"]
    // Example Set 3 :
    //     given "Step10" return value will be ["Step","10"]
    final String[] splitStepName(String s)
    {
        // An empty name gives n = -1, and charAt throws StringIndexOutOfBoundsException, which
        // getGlobalizedStepName catches.
        int n      = s.length()-1;
        // If there is no suffix numeric, return null;
        if (Character.isDigit(s.charAt(n)) == false) 
            return null;
        
        // mark start index for numeric suffix
        for (; (n >= 0) && (Character.isDigit(s.charAt(n))); --n)
            ;
            
        // String 1 - String part excl the number.
        // String 2 - Numeric suffix 
        String ans[] = new String[2];
        ans[0] = s.substring(0,n+1);
        ans[1] = s.substring(n+1);
        
        return ans;
    }
    
    // Splits the step name into its text part and numeric suffix, globalizes
    // the text part with the "MSG_STEP_NAME_" prefix and appends the suffix again.
    final String getGlobalizedStepName(String stepName, Localizer l)
    {
        try
        {
            String ans[] = splitStepName(stepName);
            
            //no numeric suffix. Best effort is to globalize the string as is.
            if (ans == null) 
                return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", l);
            
            // For example, "Step10" looks up "MSG_STEP_NAME_STEP" and appends "10", so only the
            // text part is translated.
            return new StringBuffer().append(createGlobalizedMessage(ans[0], "MSG_STEP_NAME_", l))
                                     .append(ans[1])
                                     .toString();
        }
        catch (Exception e)
        {
            // Returns the name untouched, for example for an empty string that splitStepName
            // cannot split.
            return stepName;
        }
    }
    /**
     * Paths of the two included fragments this page depends on; getDependants hands out this same
     * Vector, so callers share one instance.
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
            response.setContentType("text/html; charset=UTF-8");
            // Requests a page context with session support, an 8192-character output buffer and
            // autoflush. Because the buffer is not yet committed, the redirects below can still be
            // sent and the error handler can discard earlier output.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Moreau for i18n changes 6/10/2005-->\r\n<!-- REVISIT THIS JSP TO CHECK IF THE BEAN OUTPUT NEEDS INTERNATIONALIZATION -->\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
 // One Localizer, chosen from the request, supplies every message and URL encoding below.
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
 // Set before any request parameter is read below, so posted form values decode as UTF-8; the call
 // has no effect once parameters have been read.
 request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");

// adding session timeout support


SessionUser sessionUser = null;  

// Locking on the session stops two parallel requests from each creating and storing a different
// SessionUser for the same session.
synchronized(session)
{
	sessionUser = (SessionUser)_jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
	if(sessionUser == null)
	{
		sessionUser = new SessionUser();
		_jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
	}
}

      out.write('\r');
      out.write('\n');

ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

String sUser = sessionUser.getUserId();

// The configured value is compared case-insensitively, so "TRUE" also turns single sign-on on.
boolean useSSO = 
	ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

String authToken = (String)session.getAttribute("token");

// The timeout is in minutes and is multiplied by 60 below because setMaxInactiveInterval takes
// seconds, so 30 gives 1800. A non-numeric value makes parseInt throw NumberFormatException, which
// reaches the page error handling.
int timeoutMin = 
	Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

// Under SSO, every request needs an authenticated principal in role "owsm_admin". This is checked
// before the session user is looked at.
if ( useSSO && ((request.getUserPrincipal() == null) || !request.isUserInRole("owsm_admin")))
{
	iLOGGER.log(Level.INFO, "User not in role");
	throw new ServletException("No user is logged. Bad JSSO Configuration");
}

// Four cases follow. With no session user and SSO, a token is created and the remote user is
// bound. With no user, no SSO and no token, SessionTimeoutException is thrown. A known user under
// SSO gets a token if missing and is rebound if the remote user changed. A user who already has a
// token without SSO passes with no further check.
if ( sUser == null || sUser.equals("") )
{
	if ( useSSO )
	{
		authToken = LoginBean.createSSOSession();

		if ( authToken == null )
		{
			iLOGGER.log(Level.INFO, "Error in SSO creation");
			throw new ServletException("Error creating SSO session");
		}
		
		iLOGGER.log(Level.INFO,"New user session");
		
		session.setAttribute("token", authToken);
		session.setMaxInactiveInterval(60*timeoutMin);

		// Resets the session user before binding the access session for the new token and the
		// remote user name.
		sessionUser.reset();	
		AccessSession access = 
			AccessSessionFactory.getInstance().getSession(authToken);
		
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(access);
	}
	else
	{
		if ( authToken == null )
			throw new SessionTimeoutException();
	}
}
else
{
	if ( useSSO )
	{
		if ( authToken == null )
		{
			authToken = LoginBean.createSSOSession();
			
			if ( authToken == null )
			{
				iLOGGER.log(Level.INFO,"error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
		}	

		// Compared with getRemoteUser, so a different signed-in user within the same HTTP session
		// replaces the stored identity; the existing token is reused for the new access session.
		if ( !(sUser.equals(request.getRemoteUser()) ))
		{
			iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
			
			sessionUser.reset();	
			AccessSession access = 
				AccessSessionFactory.getInstance().getSession(authToken);
			
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(access);
		}
	}
}

      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
 
	// The wizard state lives in this session-held bean; earlier steps must already have put a rule
	// in it.
	ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);
	Rule rule = handlerBean.getRule();
	// Without a rule there is nothing to filter, so the user goes back to the main page; the
	// return stops all later output.
	if( rule==null )
	{
		// redirect back to main page
		response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/ExpHandlerMain.jsp"));
		return;
	}
	
	// The entry row shows by default only while the bean has no condition list at all.
	boolean showInput = (handlerBean.getConditionList()==null);
	// These action values are fixed English strings set by the buttons' onclick handlers and the
	// delete forms, not the localized button labels, so they match in every locale.
	String str = request.getParameter("action");
	if( str!=null )
	{
		if( str.equals("Delete") )
		{
			// index is the row position printed in each delete form; showInput is then recomputed
			// from the updated list.
			handlerBean.deleteAction(request.getParameter("index"));
			showInput = (handlerBean.getConditionList()==null);
		}	
		else if( str.equals("Add More") )
		{
			showInput = true;
			// addNew is posted only when the entry row was rendered, so a form without that row
			// adds nothing.
			if( request.getParameter("addNew")!=null )
			{
				String value = request.getParameter("element");
				// A blank selection, which is the "select one" option with value "", adds no
				// condition.
				if( value.trim().length()!=0 )
				{
					BooleanExpression e = new BooleanExpression();
					// The selected value has the "${name}" form built in the option list below.
					e.setLHSExpression(value);
					e.setComparatorAsString( request.getParameter("comparator") );
					e.setRHSExpression( request.getParameter("value") );
					handlerBean.addAction(e);
				}
			}
		}
		else if( str.equals("Next") )
		{
			// Next saves a pending entry the same way Add More does, then always moves on to the
			// action step.
			if( request.getParameter("addNew")!=null )
			{
				String value = request.getParameter("element");
				if( value.trim().length()!=0 )
				{
					BooleanExpression e = new BooleanExpression();
					e.setLHSExpression(value);
					e.setComparatorAsString( request.getParameter("comparator") );
					e.setRHSExpression( request.getParameter("value") );
					handlerBean.addAction(e);
				}
			}
			// go to next page
			response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerAction.jsp"));
			return;
		}
	}	

	rule.getConditionTree();
	List paramlist = rule.getParamList();
	// The rule's parameter names become the choices in the data item list.
	String[] params = new String[paramlist.size()];
	for( int i=0; i<paramlist.size(); i++ )
		params[i] = ((RuleParam)paramlist.get(i)).getName();
	

      out.write("\r\n\r\n\r\n<title>\r\n");
      out.print( I18NM.getMessage("MSG_ALERT_RULE_BUILDER") );
      out.write("\r\n</title>\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("MSG_ALERT_RULES") );
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print( request.getContextPath() );
      out.write("/help/BAHelp.jsp?cid=AddNewAlertRule3','Help','scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t");
      out.print( I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\">");
      // The rule name is HTML-escaped and prefixed with a non-breaking space before it is placed
      // as the message's first argument.
      out.print( format(I18NM.getMessage("MSG_SPECIFY_DATA_FILTER"), new Object[]{"&nbsp;" + escapeHtml(rule.getName())}) );
      out.write("</td>\r\n                  <td align=\"right\" width=\"100\">\r\n                  </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_STEP_3_OF_5") );
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n\r\n            <!--Begin Table for Data Filters-->\r\n            <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"column_header\">");
      out.print( I18NM.getMessage("LABELS_DATA_ITEM") );
      out.write("</td>\r\n                <td class=\"column_header\">");
      out.print( I18NM.getMessage("LABELS_CONDITION") );
      out.write("</td>\r\n                <td class=\"column_header\">");
      out.print( I18NM.getMessage("LABELS_VALUE") );
      out.write("</td>\r\n                <td class=\"column_header\"></td>\r\n                <td class=\"column_header\">");
      out.print( I18NM.getMessage("LABELS_ACTION") );
      out.write("</td>\r\n              </tr>\r\n              ");

				// Stored rows come from the bean; comparators and joins come from static lists
				// used both for display and for the entry row's choices.
				String[] comparators = BooleanExpression.getSupportedComparators();		
				String[] joins = JoinOperator.getSupportedOperators();
				List s = handlerBean.getConditionList();
				if( s != null )
					for( int i=0; i<s.size(); i++ )
					{
						BooleanExpression be = (BooleanExpression)s.get(i);
						String temp = be.getLHSExpression();				  
					      out.write("\r\n<form method=\"POST\" action=\"ExpHandlerFilter.jsp\">\r\n                <tr align=\"center\">\r\n                  <td class=\"text_small_black\"> ");
      // Strips the "${" prefix and "}" suffix added by the option values, so "${amount}" shows as
      // "amount".
      out.print( escapeHtml(temp.substring(2, temp.length()-1)) );
      out.write(" </td>\r\n                  <td class=\"text_small_black\"> ");
      out.print( escapeHtml(be.getComparatorAsString()) );
      out.write(" </td>\r\n                  <td class=\"text_small_black\"> ");
      out.print( escapeHtml(be.getRHSExpression()) );
      out.write(" </td>\r\n                  <td class=\"text_small_black\"> ");
      // Every stored row shows the first supported join operator, whatever was chosen in the join
      // list.
      out.print( joins[0] );
      out.write(" </td>\r\n                  <td>\r\n                    <input type=\"hidden\" name=\"index\" value= ");
      // Each row has its own form, so the posted index names exactly the row whose Delete button
      // was pressed.
      out.print( i );
      out.write(">\r\n\t\t\t\t\t<input type=\"hidden\" name=\"action\" value=\"Delete\">\r\n\t\t\t\t\t<input class=\"input_button\" type=\"submit\" name=\"actionBtn\" value=\"");
      out.print( I18NM.getMessage("MSG_DELETE") );
      out.write("\"  />\r\n                  </td>\r\n                </tr>\r\n</form>\r\n");

					}
			      // The shared form's action field starts empty; the onclick of whichever button
			      // is pressed fills it before submit.
			      out.write("\r\n<form method=\"POST\" action=\"ExpHandlerFilter.jsp\">\r\n<input type=\"hidden\" name=\"action\" />\r\n<!--   add one extra row for data entry -->\r\n");
 if( showInput ) { 
      out.write("\r\n                <tr align=\"center\" class=\"table_row\">\r\n                  <td>\r\n                    <select  class=\"input_text\" name=\"element\">\r\n                      <option value=\"\" selected>");
      out.print( I18NM.getMessage("MSG_SELECT_ONE") );
      out.write("</option>\r\n                      ");
 for( int i=0; i<params.length; i++ ) { 
      out.write("\r\n                      ");
 // Option values are single-quoted, which is why escapeHtml also encodes single quotes.
 out.println("<option value='${" + escapeHtml(params[i]) + "}'>"); 
      out.print( escapeHtml(params[i]) );
      out.write("</option>\r\n                      ");

                      }
      out.write("\r\n                    </select>\r\n                  </td>\r\n                  <td>\r\n                    <select  class=\"input_text\" name=\"comparator\">\r\n                      ");
for( int i=0; i<comparators.length; i++ ) { 
      out.write("\r\n                      <option value=\"");
      out.print( comparators[i] );
      out.write("\" > ");
      out.print( comparators[i] );
      out.write("\r\n                      </option>\r\n                      ");
 } 
      out.write("\r\n                    </select>\r\n                  </td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=text name=\"value\" size=10>\r\n                  </td>\r\n                  <td>\r\n                    <select class=\"input_text\" name=\"join\">\r\n                      ");
 for( int i=0; i<joins.length; i++ ) { 
      out.write("\r\n                      <option value=\"");
      out.print(joins[i] );
      out.write("\" > ");
      out.print( joins[i] );
      out.write(" </option>\r\n                      ");
 } 
      out.write("\r\n                    </select>\r\n                  </td>\r\n                  <td>\r\n                    <input type=\"hidden\" name=\"addNew\" value=\"true\">\r\n                  </td>\r\n                </tr>\r\n                ");
 } 
      out.write("\r\n\r\n            </table>\r\n            <!--End Table for Data Filters-->\r\n            <!--Begin Table for Next and Cancel Buttons-->\r\n<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n        <tr>\r\n        <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"actionBtn\" value=\"");
      out.print( I18NM.getMessage("BTN_ADD_MORE") );
      // Sets the hidden action to "Add More", which the handler above answers by staying on this
      // page with the entry row shown.
      out.write("\" onclick=\"this.form.action.value='Add More'\">\r\n                </td>\r\n        <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"actionBtn\" value=");
      out.print( I18NM.getMessage("BTN_NEXT") );
      // "Next" makes the handler save any pending entry and redirect to ExpHandlerAction.jsp.
      out.write(" onclick=\"this.form.action.value='Next'\">\r\n                </td>\r\n</table>\r\n              <!--End Table for Done and Cancel Buttons-->\r\n              <!--Begin Table for \"Go Back\"-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ExpHandlerParam.jsp\" class=\"text_small_333333_bold\">\r\n                    ");
      out.print( I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP") );
      out.write("</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Next\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for \"Go Back\"-->\r\n              </form>\r\n<br>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
        } catch (Throwable t) {
            // SkipPageException only signals a halted page, so it is not treated as an error. Any
            // other throwable, including SessionTimeoutException and the login failures above,
            // discards the buffered output and goes to the page's error handling.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every path, including the early returns after redirects, so the page context
            // is always released.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
