/*
 * Renders step 1 of 5 of an alert-rule builder page. It writes a head that links a locale-specific
 * stylesheet and message-catalog script, then checks the session user against the single sign-on
 * settings. Next it chooses the rule to edit from the ruleToEdit parameter and draws a form that
 * posts the rule's metadata and document type to ExpHandlerParam.jsp. The helper methods resolve
 * locale-specific resource paths and build localized text through the Localizer. State lives in
 * the session: the sessionUser bean, the "token" attribute and the ExceptionHandlerBean and
 * NewDocBean session instances.
 */
package org.apache.jsp.bizcockpit.exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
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
 * The helper methods keep no instance state, so concurrent requests can share one servlet
 * instance; the only field is the static init flag.
 */
public class _ExpHandlerMain extends HttpJspBase {




      String format_DateTime (Date date,int dateStyle, Localizer I18NM )
      {
        // A new formatter is built on each call in the Localizer's locale, so no formatter object
        // is shared between requests.
        OraDateFormat dateFormat =
          OraSimpleDateFormat.getDateTimeInstance(dateStyle,
                                                  I18NM.getLocale());
        String dateString = dateFormat.format (date );
        return dateString;
      }


    /**
    * Formats a compound message, keeping apostrophes from being treated
    * as quote characters by MessageFormat.
    **/
    public String format(String globalizedMsg, Object[] arguments){
        // Apostrophes are hidden before MessageFormat sees them, because a single quote there
        // starts a quoted section. In "Don't use {0}", the text after the quote would be printed
        // literally and {0} would never be replaced. Any literal "&apos;" already in the message
        // also comes back as a plain apostrophe.
        globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
        // Placeholders such as {0} are filled after the apostrophes are hidden: "Don't edit {0}"
        // with "X" becomes "Don&apos;t edit X", and the next line turns it back into "Don't edit
        // X".
        String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg, arguments);
        // The replacement runs over the substituted arguments too, so an argument containing
        // "&apos;" is also printed as an apostrophe.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
        return globalizedCompoundMessage;
    }   

    /**
     * Encodes text for use in HTML element content and attribute values.
     **/
    private static String escapeHtml(String text) {
        // A null value stays null; JspWriter.print prints a null String as the text "null".
        if (text == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each of the five characters that can open markup or end a quoted attribute becomes
            // an entity, so `a<b"c` is written as `a&lt;b&quot;c`. Encoding the single quote keeps
            // values inside single-quoted attributes closed.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
       
    /**
     * Looks for a locale specific variant of the resource (full locale,
     * language_country, then language directory) and falls back to the
     * given URL.
     */
     String rewriteURL ( String urlValue,
                          HttpServletRequest request,
                          ServletContext application
    )
    {
        // With locale fr_CA, the lookup tries "/styles/fr_CA/ccore_am.css" and then the
        // language_country form. For a locale without a variant that second path is the same. The
        // last try is "/styles/fr/ccore_am.css".
        try {
            java.util.Locale l = request.getLocale();
            java.io.File origFile = new java.io.File(urlValue) ;
            String fName = origFile.getName();
            // For a path with no directory part, getParentFile returns null; the
            // NullPointerException is caught below and urlValue is returned.
            String sParent = origFile.getParentFile().getPath();
            // File.getPath uses the platform separator, so backslashes are turned into '/'.
            // ServletContext.getResource expects '/'-separated paths.
            String tName=(new java.lang.String (new StringBuffer(String.valueOf(sParent)).append("/").append(l.toString()).append("/").append(fName).toString())).replace('\\', '/');
            // getResource returns null when the web application has no such resource, which moves
            // the lookup on to the next, less specific candidate.
            java.net.URL resource = 
                application.getResource(tName);
            if (resource != null) {
                return tName;
            } else {
                tName = (new java.lang.String (new StringBuffer(String.valueOf(sParent)).append("/").append(l.getLanguage()).append("_").append(l.getCountry()).append("/").append(fName).toString())).replace('\\', '/');
                resource = application.getResource(tName);
                if (resource != null) {
                    return tName;
                } else {
                    tName = (new java.lang.String (new StringBuffer(String.valueOf(sParent)).append("/").append(l.getLanguage()).append("/").append(fName).toString())).replace('\\', '/');
                    resource = application.getResource(tName);
                    if (resource != null) {
                        return tName;
                    } else {
                        return urlValue;
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a malformed path, falls back to the default resource, so the
            // page still links a stylesheet.
            return urlValue;
        }
    }
    
    /**
     * Looks for a locale specific message catalog (name_locale.ext,
     * name_language_country.ext, then name_language.ext) and falls back
     * to the given URL.
     */
    String getMsgCatalogURL (
							String urlValue, 
							HttpServletRequest request,
							ServletContext application) {
		
		// Unlike rewriteURL, the locale goes into the file name rather than a subdirectory: with
		// de_DE the candidates for "/js/messageCatalog.js" are "/js/messageCatalog_de_DE.js", the
		// language_country form, and then "/js/messageCatalog_de.js".
		try {
			java.util.Locale l = request.getLocale();
			java.io.File origFile = new java.io.File(urlValue) ;
			String fName = origFile.getName();
			String sParent = origFile.getParentFile().getPath();			
			String basefName = fName;
			// Only the last dot splits off the extension, so "a.b.js" gives base "a.b" and
			// extension "js". A name with no dot gives -1, and substring(0, -1) then throws, which
			// returns urlValue.
			int posExtension = basefName.lastIndexOf('.');
			basefName = basefName.substring( 0,posExtension );
			String fExtn = fName.substring( posExtension + 1 , fName.length() );
			
			String tName= ( new java.lang.String(
						sParent + "/" + basefName + "_" + l.toString() +
							"." + fExtn ) ).replace('\\', '/');
 
			java.net.URL resource = application.getResource(
							tName ); 
			
			if (resource != null) { 
				return tName;
			} else {
 				tName = ( new java.lang.String(
							  sParent + "/" + basefName 
							  + "_" + l.getLanguage() + "_" +
							  l.getCountry() + "." +
							  fExtn	) ).replace('\\', '/');
				  resource = application.getResource( tName );

				  if ( resource != null ) {
 					return tName	;
				} else	{

					tName = ( new java.lang.String(
								 sParent + "/" + basefName 
								 + "_" + l.getLanguage() + "." +
								 fExtn	) ).replace('\\', '/');
					resource = application.getResource( tName );

				    if (resource != null)
						return tName;
				    else  
 	  	  			    return urlValue; 	
				  }    
		}
        } catch (Exception ex) {
             // A failed lookup or a malformed name returns the original catalog path, so the
             // default catalog is still loaded.
             return urlValue;
        }
			
      } 

     /**
     * This Method creates a Globalized message from application specific
     * message catalog file, using the "MSG_" prefix.
     */
    final String createGlobalizedMessage(String message, Localizer _I18NM)
    {
        return createGlobalizedMessage( message, "MSG_" , _I18NM );
    }

   /**
     * This Method creates a Globalized message from application specific
     * message catalog file, falling back to the message itself.
     */
     final String createGlobalizedMessage(String message, String  _messageIDPrefix, 
    		 															  Localizer _I18NM)
    {
        try
        {
          // The key is the prefix plus the message with spaces changed to underscores and
          // upper-cased: "Order Received" with "MSG_" gives "MSG_ORDER_RECEIVED".
          StringBuffer _messageID = new StringBuffer(_messageIDPrefix)
          													.append( 	message.replace( ' ', '_').
          														toUpperCase() );
          String globalizedMessage = _I18NM.getMessage(_messageID.toString());
          return globalizedMessage;
        }
        catch(Exception e)
        {
            // A null message or any exception thrown by the lookup returns the raw message text
            // unchanged.
            return message;
        }
    }

    /**
     * Step names end in numbers (for e.g. Step1, Step21) and hence
     * they should be treated as special case. instead of just looking
     * up the step name, it is split into two parts, First String and
     * last one or more Digits (last item will be the Step Number).
     * @return String array indicating the split step name.
     * example : "Step21" --> { "Step", "21" }.
     *           "44" --> { "", "44" }.
     *           "Step_Id" --> null ( indicates as being nonStep name)
     *
     * Used to globalize step names by prepending "MSG_STEP_NAME_".
     */
    final String [] splitStepName(String stepName )
    {

        // An empty name gives lastIndex -1, and charAt(-1) throws StringIndexOutOfBoundsException.
        // This method does not catch it; getGlobalizedStepName does.
        int lastIndex = stepName.length() - 1;

        if ( ! Character.isDigit( stepName.charAt( lastIndex ) ) )
        {
            return null ;
        }

        // The scan walks back from the end over digits and stops at the first non-digit, or at -1
        // when every character is a digit. "Step_21" stops at the '_' and splits into "Step_" and
        // "21".
        while ( lastIndex >= 0 &&
                Character.isDigit( stepName.charAt( lastIndex ) ) ) { lastIndex-- ; }

        String [] str = new  String[2] ;

        // lastIndex now points at the last non-digit, so the prefix ends there and the number
        // starts just after it.
        str[ 0 ] = stepName.substring( 0       , lastIndex + 1 ) ;
        str[ 1 ] = stepName.substring( lastIndex +1            ) ;

        return str  ;
    }

   /**
     * Method to handle the StepName specifics.
     */
     final String getGlobalizedStepName( String message, Localizer _I18NM)
    {
        try
        {
       	String[] split = splitStepName( message );

         // "Step21" looks up key "MSG_STEP_NAME_STEP" and appends "21" to the localized text. "44"
         // looks up "MSG_STEP_NAME_" and appends "44". A name without a trailing number is looked
         // up whole.
         if ( split != null )
        {
            String globalizedMessage =
            createGlobalizedMessage( split[0], "MSG_STEP_NAME_", _I18NM ) +
            split[1];
            return globalizedMessage;
        }
        else
        {
          return createGlobalizedMessage( message,"MSG_STEP_NAME_", _I18NM );
         }
        }
        catch(Exception e)
        {
            // Reached for an empty step name, whose split throws; the raw name is returned.
            return message;
        }
    }
   

/**
 * Static, so the init flag is shared by every instance of this class in the class loader.
 */
private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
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
    String  _value = null;
    Stack _jspxTagObjects = new Stack();
    try {

      // The check is repeated inside the synchronized block so _jspx_init runs once, even when
      // several first requests arrive together.
      if (_jspx_inited == false) {
        synchronized (this) {
          if (_jspx_inited == false) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type and charset are set before the page context creates the writer, so the
      // output is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are no error page URL, a session required, an 8192-byte buffer and
      // auto-flush. Because output is buffered, the catch block can still discard content that has
      // not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was asked for a session, session is non-null here, which the
      // synchronized block below relies on.
      session = pageContext.getSession();
      out = pageContext.getOut();

      
      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Morrow for i18n changes 6/10/2005-->\r\n");
      
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

    // Every message lookup and label on this page goes through this request-bound Localizer.
    Localizer I18NM = 
        ServletHelper.getLocalizerInstance(request);

      
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Locale-specific paths are relative to the web application, so the context path is
      // prepended to form a URL the browser can use.
      out.print( request.getContextPath()+rewriteURL("/styles/ccore_am.css", 
			       request, 
			       application) );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( request.getContextPath()+
                              getMsgCatalogURL("/js/messageCatalog.js", request, application) );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath()+"/js/I18NFunctions.js" );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
 // The servlet API applies this only if no parameter has been read yet; ruleToEdit is read further
 // down, so it is decoded as UTF-8.
 request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
  com.taldador.webui.uibeans.SessionUser sessionUser = null;
    boolean _jspx_specialsessionUser = false;
    // Locking on the session keeps two concurrent requests in one session from each creating and
    // storing their own SessionUser.
    synchronized (session) {
      sessionUser = (com.taldador.webui.uibeans.SessionUser)pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
      if (sessionUser == null) {
        _jspx_specialsessionUser = true;
        sessionUser = new com.taldador.webui.uibeans.SessionUser();
        pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
      }
    }
      out.write("\r\n");
 ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
String sUser = sessionUser.getUserId();
// The SSO flag is read as a case-insensitive "true", and the timeout is given in minutes. A
// non-numeric timeout throws NumberFormatException, which ends in handlePageException.
boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue( "/jsso/enable" ).equalsIgnoreCase("true") ;
String authToken = (String) session.getAttribute( "token" );
int timeoutMin = Integer.parseInt( ServerConfig.getInstance().getConfig().getElementValue( "/session/timeout" ) );
// With SSO on, a request without a principal, or whose principal lacks the owsm_admin role, fails
// before any session-user handling.
if ( useSSO && ( request.getUserPrincipal() == null || !request.isUserInRole( "owsm_admin" ) ) ){
	iLOGGER.log( Level.INFO, "User not in role" );
	throw new ServletException( "No user is logged. Bad JSSO Configuration" );
}
// The four branches are as follows. A known user with SSO gets a token if missing and is rebound
// if the SSO user differs. A known user without SSO passes through. An unknown user with SSO gets
// a new SSO session. An unknown user without SSO and with no token gets a timeout.
if ( sUser != null && ! sUser.equals( "" ) ){
	if (useSSO) {
		if ( authToken == null ){
			authToken = LoginBean.createSSOSession();
			if ( authToken == null ){
				iLOGGER.log( Level.INFO, "error creating sso session" );
				throw new ServletException("Error creating SSO session");
			}

			session.setAttribute( "token", authToken );
			// setMaxInactiveInterval takes seconds, so a configured 30 minutes becomes 1800.
			session.setMaxInactiveInterval( 60 * timeoutMin );
		}
		// When the container's remote user differs from the stored one, the bean is reset and
		// rebound to that user and to an access session built from the current token.
		if ( ! sUser.equals(request.getRemoteUser() ) ){
			iLOGGER.log( Level.INFO, "sso user different from session user, auth token available" );
			sessionUser.reset();
			AccessSession as = null;
			as = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser() );
			sessionUser.setAccessSession(as);
		}
	}
} else {
	if ( useSSO ) {
		authToken = LoginBean.createSSOSession();
		if ( authToken == null ){
			iLOGGER.log( Level.INFO, "Error in SSO creation" );
			throw new ServletException( "Error creating SSO session");
		}
		iLOGGER.log( Level.INFO, "New user session" );
		session.setAttribute( "token", authToken );
		session.setMaxInactiveInterval( 60 * timeoutMin );
		sessionUser.reset();
		AccessSession as = null;
		as = AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser() );
		sessionUser.setAccessSession(as);
	} else if ( authToken == null ) { 
	    // Thrown inside the try block, so it reaches the Throwable catch and is passed to
	    // handlePageException.
	    throw new SessionTimeoutException(); 
	}
}
      out.write("\r\n");
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

  ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);
  NewDocBean docBean = NewDocBean.getSessionInstance (session);
  String userId = sessionUser.getUserId ();

  // Absent gives a new rule owned by the current user. Empty or whitespace, such as "ruleToEdit="
  // or "ruleToEdit=%20", reuses the rule held in handlerBean, or a new one if there is none. Any
  // other value loads the rule by that name.
  String ruleName = request.getParameter ("ruleToEdit");

  Rule rule = null;
  if ( ruleName == null )
  {
     rule = handlerBean.newRule ();
     rule.setOwner ( userId );
  }
  else if ( ruleName.trim ().length() == 0 )
  {
     rule = handlerBean.getRule ();
     if ( rule == null )
     {
        rule = handlerBean.newRule ();
        rule.setOwner ( userId );
     }
  }
  else
  {
     rule = handlerBean.loadRule (ruleName);
  }


      
      out.write("\r\n\r\n\r\n<title>\r\n");
      out.print( I18NM.getMessage("MSG_ALERT_RULE_BUILDER"));
      out.write("\r\n</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n  <form action=\"ExpHandlerParam.jsp\" method=\"POST\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(  I18NM.getMessage("MSG_ALERT_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print( request.getContextPath() );
      out.write("/help/BAHelp.jsp?cid=AddNewAlertRule1','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print( I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n");

                  // The heading depends only on whether the parameter is absent, so a blank
                  // ruleToEdit shows the edit label with an empty name.
                  if ( ruleName == null )
                  {
                  
      out.write("\r\n                  <td  class=\"text_small_333333_bold\">");
      // "&nbsp;" is passed as the argument on purpose, so it lands in the page as markup.
      out.print( format(I18NM.getMessage("LABELS_ENTER_NEW_ALERT_RULE_METADATA"),new Object[] {"&nbsp;"}) );
      out.write("</td>\r\n");

              }
                  else
                  {
                  
      out.write("\r\n                  <td class=\"text_small_333333_bold\">");
      // The name comes from the request and is escaped before formatting. escapeHtml turns an
      // apostrophe into "&#39;", which format's "&apos;" handling leaves alone.
      out.print( format(I18NM.getMessage("LABELS_ENTER_ALERT_RULE_METADATA"),new Object[] {"&nbsp;"+escapeHtml(ruleName)}) );
      out.write("</td>\r\n");

              }
                  
      out.write("\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_STEP_1_OF_5") );
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n\r\n              <!--Begin Table for Data Filters-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print( I18NM.getMessage("LABELS_RULE_METADATA"));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">");
      out.print( I18NM.getMessage("LABELS_RULE_NAME_") );
      out.write("</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"name\" value=\"");
      // Rule fields are escaped because they are written inside an attribute value and a textarea.
      out.print(escapeHtml(rule.getName()));
      out.write("\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_black\">");
      out.print( I18NM.getMessage("LABELS_RULE_DESCRIPTION") );
      out.write("</td>\r\n                  <td>\r\n                    <textarea align=\"left\" name=\"description\" rows=\"3\" cols=\"50\" wrap=\"hard\" class=\"input_text\">");
      out.print(escapeHtml(rule.getDescription ()));
      out.write("</textarea>\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_black\">");
      out.print( I18NM.getMessage("LABELS_RULE_OWNER") );
      // The owner value sits in a single-quoted attribute, which is why escapeHtml also encodes
      // the single quote. The field is disabled, so browsers do not submit it.
      out.write("</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"owner\" size=\"50\" value='");
      out.print( escapeHtml(rule.getOwner ()) );
      out.write("' disabled >\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td class=\"text_small_black\"> ");
      out.print( I18NM.getMessage("LABELS_SELECT_DOCUMENT_TYPE") );
      out.write("</td>\r\n                  <td>\r\n        ");
   // The list box height equals the number of document types, so every type is visible without
   // scrolling.
   String[] names = docBean.getDocTypes ();
          int docTypeCnt = names.length;
        
      out.write("\r\n                    <select class=\"input_text\" name=\"docType\" size=\"");
      out.print( docTypeCnt );
      out.write("\">\r\n        ");

             // A result of -1 selects the first option; an empty list draws no options, so nothing
             // is selected.
             int foundIndex = handlerBean.docTypeIndex (names);
               foundIndex = foundIndex == -1 ? 0 : foundIndex;
               for (int i = 0; i < docTypeCnt; i++ )
               {
                 if ( i == foundIndex )
                 {
                 
      out.write("\r\n                      <option selected value=\"");
      out.print( names[i] );
      out.write("\"> ");
      out.print( names[i] );
      out.write("\r\n                      </option>\r\n        ");
 }
               else
                 { 
      out.write("\r\n                      <option value=\"");
      out.print( names[i] );
      out.write("\"> ");
      out.print( names[i] );
      out.write(" </option>\r\n        ");
 }
               }    
      out.write("\r\n                    </select>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Data Filters-->\r\n              <!--Begin Table for Name Spaces-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n                <tr>\r\n                  <td height=\"25\" align=\"center\">\r\n                    <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                      <tr>\r\n                        <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("LABELS_NAME_SPACE_REFERENCE"));
      out.write("</td>\r\n                      </tr>\r\n");
   
                        // Each entry is shown as "prefix : URI", in the map's iteration order.
                        Map nsMap = docBean.getNameSpaceMap ();
                        Set nsEntries = nsMap.entrySet ();
                       for (Iterator nsItr = nsEntries.iterator ();nsItr.hasNext ();)
                       {
                         Map.Entry entry = (Map.Entry) nsItr.next ();
                         String uri = (String) entry.getKey ();
                         String ref = (String) entry.getValue ();                      
                      
      out.write("\r\n\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
      out.print( ref);
      out.write(" : ");
      out.print( uri);
      out.write("</td>\r\n                      </tr>\r\n");
   } 
      // The hidden ruleAction field posts "next" along with the form fields to
      // ExpHandlerParam.jsp.
      out.write("\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Name Spaces-->\r\n              <!--Begin Table for Next and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"next\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"");
      out.print( I18NM.getMessage("BTN_NEXT") );
      out.write("\" >\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                </td>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Next and Cancel Buttons-->\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Output still in the buffer is discarded so the error handling does not follow a
      // half-written page.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspxTagObjects.empty()) {
        ((Tag) _jspxTagObjects.pop()).release();
      }
      // Runs on success and on failure, handing the page context and its writer back to the
      // factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
