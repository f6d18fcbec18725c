package org.apache.jsp.testengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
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
import oracle.j2ee.ws.testpage.I18nUtil;

import org.apache.jasper.runtime.JspException;

/**
 * Page where the user enters a WSDL URL. It first enforces the session and SSO checks, and it also
 * carries the localisation helpers below.
 */
public class _wsdl extends HttpJspBase {
	 String format_DateTime( Date date, int dateStyle, Localizer I18NM )
	{
		// dateStyle is one of the DateFormat style constants. The cast relies on the factory
		// returning an OraDateFormat.
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance( dateStyle, I18NM.getLocale() );
		return dateFormat.format( date );
	}
    /**
     *  Formats messages that contain single quotes.
     *  MessageFormat takes single quotes and uses them for escaping,
     *  so something like {0}'s changes would not be formatted as expected
     *  because the quote would be taken as the start of an escape pair.
     *
     *  The approach to get around this problem is to explicitly escape the
     *  apostrophes,  and then unescape them once the message has been formatted with
     *  arguments.
     */

    public  String format(String globalizedMsg,Object[] args)
    {
        //escape the apostrophe's
        globalizedMsg = globalizedMsg.replaceAll("'","&apos;");

        //now we can format the message
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,args) ;
        // unescape the apostrophes
        globalizedCompoundMessage =
                globalizedCompoundMessage.replaceAll("&apos;","'");
        // For example, "{0}'s" becomes "{0}&apos;s", which formats to "Bob&apos;s" and unescapes
        // to "Bob's". As a result, quote escaping cannot be used in these messages, and any
        // literal "&apos;" in the text or arguments also comes back as "'".
        return globalizedCompoundMessage;
    }

    /** This method will insert the language & country code into the url if a
     * matching resource exists.  If none is found the passed url is returned.
     * @param url The un-localized url
     * @param request The ServletRequest object
     * @return The url that is most appropriate for the given request language.
     */
    String rewriteURL(String url,
      HttpServletRequest request, ServletContext ctxt){
        // For "/styles/ccore_am.css" and locale en_US, this tries "/styles/en_US/ccore_am.css",
        // then language_country (the same path for a locale with no variant), then
        // "/styles/en/ccore_am.css", and otherwise returns url. Any exception also returns url
        // unchanged, including a url with no parent directory.
        try{
          // Get the language supported by the user's browser
          Locale locale = request.getLocale();
          // File is used only to split the path into parent and name. Backslashes are then turned
          // into '/' so the platform separator never reaches the resource lookup.
          File f = new File(url);
          String fileName = f.getName();
          String filePath = f.getParentFile().getPath();

          //Full localized path
          String rewrite = new String(new StringBuffer().append(filePath)
                    .append('/').append(locale.toString()).append('/')
                    .append(fileName)
                    .toString()).replace('\\', '/');
          // A non-null URL means the resource exists in the web application.
          if(ctxt.getResource(rewrite) != null)
            return rewrite;
          //Localized to language and country
          String shortRewrite = new String(new StringBuffer().append(filePath).append('/')
                    .append(locale.getLanguage()).append('_')
                    .append(locale.getCountry()).append('/')
                    .append(fileName)
                    .toString()).replace('\\', '/');
          if(ctxt.getResource(shortRewrite) != null)
            return shortRewrite;

          //Localized to the language only
          String shortestRewrite = new String(new StringBuffer().append(filePath).append('/')
                    .append(locale.getLanguage()).append('/')
                    .append(fileName)
                    .toString()).replace('\\', '/');
          if(ctxt.getResource(shortestRewrite) != null)
            return shortestRewrite;
        } catch(Exception ex){
          return url;
        }
        return url;
      }

      /** This method will append the language & country code to the file name if a
       * matching resource exists.  If none is found the passed url is returned.  It injects
       * the locale in btw the file name and the extension in order to get the localized file
       * @param url The un-localized url
       * @param request The ServletRequest object
       * @return The url that is most appropriate for the given request language.
       */
      String getMsgCatalogURL(String url, HttpServletRequest request,
        ServletContext ctxt){
          // For "/js/messageCatalog.js" and locale fr_CA, this tries
          // "/js/messageCatalog_fr_CA.js", then the same name built from language and country,
          // then "/js/messageCatalog_fr.js", and otherwise returns url. Any exception returns url.
          try{
            // Get the language supported by the user's browser
            Locale locale = request.getLocale();
            File f = new File(url);
            String fileName = f.getName();
            String filePath = f.getParentFile().getPath();
            String actualFile;
            String extension;
            // The last dot is used, so "a.b.js" splits into "a.b" and "js".
            int dotIndex = fileName.lastIndexOf('.');
            // With no extension there is nowhere to put the locale suffix, so no localised lookup
            // is tried.
            if(dotIndex == -1){
              return url;
            } else{
              actualFile = fileName.substring(0,dotIndex);
              extension = fileName.substring(dotIndex+1,fileName.length());
            }
            //Full localized path
            String rewrite = new String(new StringBuffer().append(filePath)
                    .append('/').append(actualFile).append('_')
                    .append(locale.toString()).append('.')
                    .append(extension).toString()).replace('\\', '/');
            if(ctxt.getResource(rewrite) != null)
              return rewrite;
            //Localized to language and country
            String shortRewrite = new String(new StringBuffer().append(filePath).append('/')
                    .append(actualFile).append('_').append(locale.getLanguage()).append('_')
                    .append(locale.getCountry()).append('.')
                    .append(extension).toString()).replace('\\', '/');
            if(ctxt.getResource(shortRewrite) != null)
              return shortRewrite;

            //Localized to the language only
            String shortestRewrite = new String(new StringBuffer().append(filePath).append('/')
                    .append(actualFile).append('_')
                    .append(locale.getLanguage()).append('.')
                    .append(extension).toString()).replace('\\', '/');
            if(ctxt.getResource(shortestRewrite) != null)
              return shortestRewrite;
          } catch(Exception ex){
            return url;
          }
          return url;
        }

/**
 * Create a globalized message with the passed message, using the
 * key prefix <code>MSG_</code>.  If an exception
 * occurs or a message not found error occurs, the returned string
 * will be the same as the passed <code>message</code> parameter.
 *
 * This method does not replace literal substitution strings like
 * <code>{0}</code>.
 *
 * @param message The hard coded message to create a globalized
 * version of.
 *
 * @param I18NM The Localizer providing globalization.
 *
 * @see #createGlobalizedMessage( String, String, Localizer )
 */
final String createGlobalizedMessage( String message, Localizer I18NM ) {
    return createGlobalizedMessage(message, "MSG_", I18NM);

} // createGlobalizedMessage( String, Localizer )


/**
 * Create a globalized message with the passed message, using the
 * specified key prefix.  If an exception
 * occurs or a message not found error occurs, the returned string
 * will be the same as the passed <code>message</code> parameter.
 *
 * This method does not replace literal substitution strings like
 * <code>{0}</code>.
 *
 * @param message The hard coded message to create a globalized
 * version of.
 *
 * @param prefix The prefix of the message key.
 *
 * @param I18NM The Localizer providing globalization.
 *
 * @see #createGlobalizedMessage( String, Localizer )
 */
final String createGlobalizedMessage( String message, String prefix,
        Localizer I18NM )
{
    // For example, "Start Process" with prefix "MSG_" gives the key "MSG_START_PROCESS". Only
    // spaces are replaced, and upper-casing uses the default locale. A missing key, or a null
    // message, falls into the catch.
    try {
        // convert message to it's equivelant key
        String key = new StringBuffer().append(prefix).append(
                message.replace( ' ', '_' ).toUpperCase() ).toString();

        return I18NM.getMessage( key );
    } catch ( Exception e ) {
        return message;
    }

} // createGlobalizedMessage( String, String, Localizer )


/**
 * Splits the passed <code>name</code> into the base name and
 * the step number, if possible.  If the last character of the
 * passed <code>name</code> is not a digit, then this method
 * returns <code>null</code>, otherwise it returns an array
 * containing a String containing the base <code>name</code>,
 * and one containing the step number.
 *
 * @param name The name of the step.
 *
 * @return The split name and number.
 */
final String[] splitStepName( String name ) {
    // find the first non digit character from the end of the name
    int index = name.length() - 1;
    
    // The caller's catch has to absorb the failures here: an empty name throws
    // StringIndexOutOfBoundsException and a null name throws NullPointerException.
    if ( !Character.isDigit( name.charAt( index ) ) )
    {
        return null;
    }

    // The index >= 0 guard covers all-digit names. "Step12" gives ["Step", "12"] and "123" gives
    // ["", "123"].
    while ( (index >= 0) &&
                (Character.isDigit( name.charAt( index ) )) )
    {
        --index;
    }
    
    String[] split = new String[ 2 ];
    // copy the name to a separate string
    split[0] = name.substring( 0, index + 1 );
    
    // copy the index to a separate string
    split[1] = name.substring( index + 1 );
    
    return split;

} // splitStepName( String )


/**
 * Calls <code>createGlobalizedMessage( String, String, Localizer )</code>
 * taking into account that a process step name may end with
 * digits, which need to be kept seperate from the name.
 *
 * @param message The message to Globalize.
 *
 * @param I18NM The Localizer object providing globalization.
 *
 * @return The Globalized message.
 * @see #createGlobalizedMessage( String, String, Localizer )
 *
 */
final String getGlobalizedStepName( String message, Localizer I18NM ) {
    try {
        String[] split = splitStepName( message );
        
        // Only the base name is looked up. "Step12" returns the MSG_STEP_NAME_STEP message
        // followed by "12", with the digits left as they are.
        if ( split != null ) {
            return new StringBuffer().append(
                    createGlobalizedMessage( split[0],
                            "MSG_STEP_NAME_", I18NM ) ).append(
                            	    split[1] ).toString();

        } else { // not a split name
            return createGlobalizedMessage( message, "MSG_STEP_NAME_", I18NM );
        }
    } catch ( Exception e ) {
		// Any failure returns the step name unchanged.
		return message;
    }

} // getGlobalizedStepName( String, Localizer )

    /**
     * Static, so one flag is shared by every instance of this class.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;


        String _value = null;
      Stack _jspxTagObjects = new Stack();
      try {
        if (_jspx_inited == false) {
            synchronized (this) {
                if (_jspx_inited == false) {
                    _jspx_init();
                    _jspx_inited = true;
                }
            }
        }
        _jspxFactory = JspFactory.getDefaultFactory();
        response.setContentType("text/html;charset=UTF-8");
        pageContext = _jspxFactory.getPageContext(this, request, response,
        			"", true, 8192, true);
        application = pageContext.getServletContext();
        config = pageContext.getServletConfig();
        session = pageContext.getSession();
        out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      com.taldador.webui.uibeans.SessionUser sessionUser = null;
      boolean _jspx_specialsessionUser = false;
      // The lock on the session keeps two concurrent requests in one session from each creating
      // and storing a different SessionUser.
      synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute( "sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          _jspx_specialsessionUser = true;
          sessionUser = new com.taldador.webui.uibeans.SessionUser();
          pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }

  // get the user and token for the current user
  // if it exists.  If there is no valid session then
  // a SessionTimeoutException is thrown
  
      out.write("\r\n");

   	// get logger
   	ILogger iLOGGER = LogManager.getLogger( "com.taldador.JSPErrors" );	
   	 
   String sUser = sessionUser.getUserId();
   // A missing config element fails here. The exception reaches the outer catch and is handled as
   // a page exception.
   boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    
  String authToken = (String)session.getAttribute("token");
  // The config value is in minutes, while setMaxInactiveInterval takes seconds, so 30 becomes
  // 1800. A non-numeric value throws NumberFormatException.
  int timeoutMin =Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
   /* Check if user has admin role*/
  if(useSSO) {
		// users who don't have the owsm_admin role are not allowed to logon
		if((request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin"))){
			// This check runs before any session state is read or changed, so a rejected request
			// leaves the session as it was.
			iLOGGER.log(Level.INFO,"User not in role");
			throw new ServletException( "No user is logged. Bad JSSO Configuration"
			);
		}

  }
  // A non-empty user id marks an already authenticated session.
  if (sUser != null && !sUser.equals("")) {
	  // If there is a sessionUser.getUserId(), we know we have an authenticated session

	  // if jsso is enabled then we need to check if the user actually changed identities.
	  // if so, then we have to build a new access session for the new identity
	  // the token is the flag that we have already authenticated a session
	  if( useSSO )
	  {
		  // create a token if the session does not have one yet
		  if( authToken == null)
		  	{
			  	// The token is created once per session and reused on later requests. The session
			  	// timeout is applied only when a new token is stored.
			  	authToken = LoginBean.createSSOSession();
			  	if( authToken != null )
		  			{
				  		session.setAttribute("token",authToken);
			  			session.setMaxInactiveInterval(60*timeoutMin);
			  		}
			  	else 
			  		{
			  			iLOGGER.log(Level.INFO,"error creating sso session");
			  			throw new ServletException( "Error creating SSO session"
			  			);
			  		}
		    }
		  // The identity behind SSO has changed. The existing token is reused to build a new
		  // access session for the new remote user.
		  if( !sUser.equals(request.getRemoteUser()) ) {
			  
			  iLOGGER.log(Level.INFO,"sso user different from session user, auth token available" );
			  sessionUser.reset();
			  AccessSession accessSession =
					  AccessSessionFactory.getInstance()
					  .getSession( authToken );
			  // make sure to set the user id before setting the access session
			  sessionUser.setUserId(request.getRemoteUser());
			  sessionUser.setAccessSession(accessSession);
		  }
		  
			      
	  }
  } else { // there is no active session
    // With SSO, a fresh token replaces any stored one. Without SSO, a stored token alone lets the
    // page render even though no user id is set.
    if( useSSO )
    	{
    		authToken = LoginBean.createSSOSession();
    		if( authToken == null )
    			{
		  			iLOGGER.log(Level.INFO,"Error in SSO creation");
    				throw new ServletException( "Error creating SSO session" );
    			}
    		iLOGGER.log(Level.INFO,"New user session");	
    		session.setAttribute("token",authToken);
    		session.setMaxInactiveInterval(60*timeoutMin);
    			sessionUser.reset();
    		AccessSession accessSession =
    				AccessSessionFactory.getInstance()
    				.getSession( authToken );
    		// The user id is set before the access session, in the same order as the
    		// identity-change branch above.
    		sessionUser.setUserId(request.getRemoteUser());
    		sessionUser.setAccessSession(accessSession);
    	}
    else if( authToken == null )
    {
    	throw new SessionTimeoutException();
    }
  }
    
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
 Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The rewrite helpers return context-relative paths, so the context path is prepended here.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");

      // By the servlet contract this only takes effect if no request parameter has been read
      // before this point.
      request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n\r\n<html>\r\n  <head><title>WSDL navigation</title>\r\n      <link rel=\"stylesheet\" type=\"text/css\"\r\n          href=\"/ccore/styles/ccore_am.css\"></link>\r\n    <!-- Including language specific js script this contains the language specific String -->\r\n    <script src=\"/ccore/js/messagecatalog.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n    <script src=\"/ccore/js/I18NFunctions.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n    <script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n      <link rel=\"StyleSheet\" href=\"editor.css\" type=\"text/css\"/>\r\n\r\n  </head>\r\n  <body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n  ");
 // Used for the I18nUtil lookups below. The Localizer above serves the help link.
 Locale locale = request.getLocale(); 
      out.write("\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n                <td class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                       <a href=\"wsdl.jsp\">");
      out.print( I18nUtil.getString( "MSG_TESTPAGE_TOOLS_CRUMB", locale ) );
      out.write("</a>\r\n                    &nbsp;&gt;&nbsp;");
      out.print( I18nUtil.getString( "MSG_TESTPAGE_WSDL_CRUMB", locale ) );
      out.write("\r\n                </td>\r\n              </tr>\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print( I18nUtil.getString( "MSG_TESTPAGE_HEADING", locale ) );
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                    <!-- no help available\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print( request.getContextPath() );
      out.write("/help/THelp.jsp?cid=AddNewTest1','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print( I18NM.getMessage( "MSG_HELP" ) );
      out.write("\r\n                  </a>\r\n                  -->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\"> <tr><td class=\"text_small_333333_bold\">\r\n            ");
      out.print( I18nUtil.getString( "MSG_TESTPAGE_WSDL_USAGE", locale ) );
      // The form posts the entered URL as parameter "wsdl" to test.jsp. The submit button's name,
      // "wsdlURL", is sent along with it.
      out.write("\r\n            </td></tr><tr><td>\r\n               <form name=\"browser\" action=\"test.jsp\" method=\"POST\">\r\n                    <input name=\"wsdl\" size=\"50\" />\r\n\r\n                    <input name=\"wsdlURL\" type=\"submit\" value=\"");
      out.print( I18nUtil.getString( "LABEL_TESTPAGE_SUBMIT_QUERY", locale ) );
      out.write("\" />\r\n               </form>\r\n             </td></tr> </table>\r\n              <BR>\r\n            </td>\r\n            <td width=\"15\">&nbsp;</td>\r\n          </tr>\r\n        </table>\r\n  </td>\r\n      <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n    </tr>\r\n    <tr>\r\n      <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n      <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n      <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n    </tr>\r\n  </table>\r\n\r\n\r\n  </body>\r\n</html>");
      } catch (Throwable t) {
          // Drops buffered, unsent output before the exception is handed to the page context.
          if (out != null && out.getBufferSize() != 0)
            out.clearBuffer();
          if (pageContext != null) pageContext.handlePageException(t);
      } finally {
          // Runs even after a failure: leftover tag handlers are released, then the page context
          // is returned.
          while (!_jspxTagObjects.empty())
            ((Tag) _jspxTagObjects.pop()).release();
          if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    
    }
}
