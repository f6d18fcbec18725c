/*
 * Renders a page whose form uploads a file to Upload.jsp for the current agent. The page is built
 * from fixed HTML blocks, with localized messages, the agent id and locale-specific stylesheet and
 * script URLs written between them. Before writing the body it makes sure the HTTP session holds a
 * SessionUser and an AgentBean. It then checks login state, either through single sign-on role and
 * token handling or through a session token, and throws when neither holds. Static text goes out
 * through writeText, which prefers the pre-encoded UTF-8 byte arrays paired with each block
 * string. Staleness checks compare the page and two include files against recorded values.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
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

import org.apache.taglibs.standard.tag.el.core.OutTag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.servlet.jsp.StandardTagLib;
import weblogic.utils.StringUtils;

 /**
  * Runs as a servlet through JspBase. Implementing StaleIndicator lets the container call _isStale
  * to learn whether this class is out of date with the resources it was built from.
  */
 public final class __AddSteps extends JspBase  implements StaleIndicator {

	/**
	 * Releases t and every ancestor up its parent chain; a null t does nothing. The parent is read
	 * before release, so the walk does not depend on the tag's state after release. An exception
	 * from one release is swallowed so the remaining ancestors are still released. This is called
	 * both when a tag ends the page early and from the error handler.
	 */
	private static void releaseTags(Tag t) {
    	while (t != null) {
		Tag tmp = t;
		t = t.getParent();
		try {
		    tmp.release();
		}
		catch (Exception ignore) {
		}
        }
    }
    /**
     * Formats both the date and the time of date for the locale held by the localizer, passing
     * dateStyle to the formatter as its style code.
     */
    String format_DateTime(java.util.Date date, int dateStyle, Localizer I18NM ) {
	java.util.Locale javaLocale = I18NM.getLocale();
	OraDateFormat dateFormat = OraSimpleDateFormat.
	getDateTimeInstance(dateStyle ,javaLocale); 
	return (dateFormat.format(date)); 
    }
    
    /**
     * MessageFormat treats a single quote as the start of quoted text, so an apostrophe in a
     * translated message would swallow the placeholders after it. Quotes are masked as &apos; for
     * the call and restored afterwards. For example "can't add {0}" with "A1" gives "can't add A1"
     * instead of losing the "{0}".
     */
    public String format(String globalizedMsg, Object arguments[]) {
	globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
	String globalizedCompoundMessage =  MessageFormat.format(globalizedMsg, arguments);
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
	return globalizedCompoundMessage;
    }
    /**
    *
    * This method checks if the resource to be retrieved specific to the
    * "locale" found using the "accept-language" 
    * header field in the request. For example for "de" if there is a image
    * "images/de/image.gif" then it returns this url back else it returns the
    * passed in URL. 
    *
    */
    
    String rewriteURL( String url, HttpServletRequest request , ServletContext ctxt){
        // All of the resolution runs inside this try. A url with no parent directory makes
        // getParentFile return null, and the resulting exception lands in the catch, which returns
        // url unchanged.
        try { 
            Locale locale = request.getLocale();    
            // dissect URL
            File file = new File( url );
            // For "/styles/ccore_am.css", name is "ccore_am.css" and path is "/styles".
            String name = file.getName();
            String path = file.getParentFile().getPath();
            // check if resource exists in the full locale directory
            String newURL = new String( new StringBuffer()
            .append( path ).append( "/")
            .append( locale.toString() ).append( "/" )
			.append( name ).toString() ).replace('\\','/');            
            // The replace turns backslashes into slashes because File.getPath uses the platform
            // separator, while ServletContext resource paths use '/'. A candidate counts as
            // existing when getResourceAsStream returns non-null.
            if( ctxt.getResourceAsStream(newURL) != null ){
                return newURL;
            }
            // check if resource exists in the "lang_COUNTRY" directory
            newURL = new String( new StringBuffer().append(path).append( "/")
             .append( locale.getLanguage() )// de
             .append( "_" )
             .append( locale.getCountry()) // DE
             .append("/").append(name).toString() ).replace('\\','/');
            if( ctxt.getResourceAsStream(newURL) != null ){
                return newURL;                
            }
            // check if resource exists in the "lang" directory
            newURL = new String( new StringBuffer().append(path).append("/")
            .append( locale.getLanguage() ).append("/")
            .append(name).toString() ).replace('\\','/');
            
            if( ctxt.getResourceAsStream(newURL) != null ){
                return newURL;                
            }  
        }
        catch( Exception ex){
            // fall back to the passed in url
        }
        // Reached when no locale candidate exists or an exception occurred. The passed-in url
        // itself is returned without checking that it exists.
        return url;
    }

	/**
	 * 
	 *  This method will check for the internalized file that is needed
	 *  the format of this file is "<name>_<loc>.<ext>" where
	 *  the "loc" portion is the two letter ISO language code and the 
	 *  two letter ISO country code each separated by an ('_')
	 *  
	 *  Cascading locales are looked for when a locale is not found. For
	 *  example lets take en_US with client requesting for a JSP page. The 
	 *  search would go on as shown below till a matching file is found:
	 *  
	 * 		1/ messageCatalog_en_US.js
	 * 		2/ messageCatalog_en.js
	 * 		3/ messageCatalog.js
	 * 
	 */

	String getMsgCatalogURL( String url, HttpServletRequest request , ServletContext ctxt){
	    // A file name without a '.' makes lastIndexOf return -1, so substring(0, -1) throws below
	    // and the catch returns the original url.
	    try {
		    Locale locale= request.getLocale();
		    //dissect URL
		    File file = new File( url );
		    String name= file.getName();
		    String path= file.getParentFile().getPath();
		    // dissect the name
		    String beforeExt = name.substring(0, name.lastIndexOf('.'));
		    // Only the last dot splits the name, so "a.b.js" gives beforeExt "a.b" and ext "js".
		    String ext = name.substring( 
		    name.lastIndexOf( '.' ) + 1, name.length());
			//check if resource exists in the specific 
			//locale exists
			String newURL = new String( new StringBuffer().append(path)
			.append( "/").append(beforeExt).append("_")
			.append( locale.toString() ).append(".")
			.append(ext).toString() ).replace('\\','/');          
			// For "/js/messageCatalog.js" and locale de_DE, this first candidate is
			// "/js/messageCatalog_de_DE.js".
			if( ctxt.getResourceAsStream(newURL) != null ){
			    return newURL;
			}
			// check if resource exists in language 
			// country specific locale.
            newURL = new String( new StringBuffer().append(path).append( "/")
            .append( beforeExt )
            .append( "_" )
            .append(locale.getLanguage() ) // de
            .append( "_" )
            .append( locale.getCountry()) // DE
            .append( "." )
            .append(ext).toString() ).replace('\\','/');
            if( ctxt.getResourceAsStream(newURL) != null ){
                return newURL;                
            }
            // check if resource exists in the "language" specific locale
            newURL = new String( new StringBuffer().append(path)
            .append( "/")
            .append( beforeExt )
            .append( "_" )
            .append(locale.getLanguage() ) // de
            .append( "." )
            .append(ext).toString() ).replace('\\','/');
            if( ctxt.getResourceAsStream(newURL) != null ){
                return newURL;                
            }		    
	    }
	    catch( Exception ex ){
	    	// fall back to the passed in url
	    }
		// The unsuffixed base file is the last resort and is returned without an existence check.
		return url;	    
	}
	


  //create an internalized message using the resource bundle for the locale
    
  final String createGlobalizedMessage (String message, Localizer localizer)  
  {
    // Uses the "MSG_" prefix, so "step added" is looked up as "MSG_STEP_ADDED".
    return createGlobalizedMessage(message, "MSG_", localizer);
  }


    /**
     * The key is the prefix plus the message with spaces turned into underscores and upper-cased
     * using the default locale. Any exception, whether from a null message or from the lookup,
     * returns the message unchanged. For example, "max retries" with "MSG_" looks up
     * "MSG_MAX_RETRIES".
     */
    final String createGlobalizedMessage (String message, String prefix, Localizer localizer)
    {
        try {    
                String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
		return localizer.getMessage( key );
        } catch (Exception e){}
        return message; 
    }

  //extract the name from names in "<name><number>" format.
  final String[] splitStepName (String name )
  {
    // An empty name gives index -1, and charAt throws StringIndexOutOfBoundsException.
    int index = name.length() - 1;
    if (Character.isDigit(name.charAt(index)))
    {
      int i = index;
      // The empty-bodied loop moves i left over the trailing digits and stops at the first
      // non-digit. For "Step12", i stops at 3 ('p'), giving s[0] "Step" and s[1] "12". A name made
      // only of digits drives i below zero, and charAt throws.
      for (; Character.isDigit(name.charAt(i)); i--);
      String s[] = new String[2];
      s[0] = name.substring(0, i+1);
      s[1] = name.substring(i+1);
      return s;
    }
    
    // null signals that the name does not end in a digit, for example "Logging".
    return null;
  }
  
  //get the internalized string for the step name "<name><number>" format.
  final String getGlobalizedStepName(String message, Localizer localizer)
  {
    // Any exception from splitStepName, such as one caused by an empty or all-digit name, is
    // caught below and the message is returned as given.
    try {
      String s[] = splitStepName (message);
      String key;
      if (s != null) {
        // "Step12" becomes the localized text for "MSG_STEP_NAME_STEP" followed by "12"; the
        // number is not translated. The variable key holds the final display text, not a lookup
        // key.
        key = new StringBuffer().append(createGlobalizedMessage(s[0], "MSG_STEP_NAME_",localizer)).append(s[1]).toString();
      } else {
        // The name has no trailing digits, so the whole name is looked up under the step-name
        // prefix.
        key = createGlobalizedMessage(message, "MSG_STEP_NAME_",localizer);
      }
      return key;
    } catch (Exception e){}
    return message;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = (Object)this;
    JspWriter out = null;
    JspWriter _originalOut = null;
    Tag activeTag = null;
    int __tagResult;
    OutTag __tag_1 = null;
    // Gets a page context with a session, an 8192-byte buffer and autoflush enabled; its writer
    // and body stack are used throughout the page.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
      this, request, response, null, 
      true, 8192, true);
    // The header is set before any output so the UTF-8 content type is in place when the buffer
    // first flushes.
    response.setHeader("Content-Type", "text/html; charset=UTF-8");

    out = pageContext.getOut();
    _originalOut = out;
    // Passing true creates a session when none exists, so the session attribute reads below never
    // run on a null session.
    HttpSession session = request.getSession(true);
    
    try
    {
      response.setContentType("text/html;  charset=UTF-8");

      writeText( response, out, "\r\n<HTML>\r\n<HEAD>\r\n\r\n\r\n",block0Bytes);writeText( response, out, "\r\n",block1Bytes);writeText( response, out, "\r\n",block2Bytes);writeText( response, out, "\r\n",block3Bytes);writeText( response, out, "\r\n",block4Bytes);writeText( response, out, "\r\n",block5Bytes);writeText( response, out, "\r\n",block6Bytes);writeText( response, out, "\r\n",block7Bytes);writeText( response, out, "\r\n",block8Bytes);writeText( response, out, "\r\n",block9Bytes);writeText( response, out, "\r\n",block10Bytes);writeText( response, out, "\r\n",block11Bytes);
      // The request's localizer is resolved once and supplies every translated string on the page.
      Localizer I18NM = ServletHelper.getLocalizerInstance( request );
      writeText( response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",block12Bytes);
      // rewriteURL returns a path starting at the context root, so the context path is prepended
      // to make the href absolute.
      out.print( request.getContextPath() + rewriteURL( "/styles/ccore_am.css", request, application ) );
      writeText( response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",block13Bytes);
      out.print( request.getContextPath() + getMsgCatalogURL( "/js/messageCatalog.js", request, application ) );
      writeText( response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"",block14Bytes);
      out.print( request.getContextPath()+ "/js/I18NFunctions.js" );
      writeText( response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",block15Bytes);
      writeText( response, out, "\r\n\r\n",block16Bytes);
      // Sets the request encoding to UTF-8, which affects only request parameters that have not
      // yet been decoded.
      request.setCharacterEncoding("UTF-8");
      writeText( response, out, "\r\n\r\n",block17Bytes);writeText( response, out, "\r\n",block18Bytes);writeText( response, out, "\r\n",block19Bytes);writeText( response, out, "\r\n",block20Bytes);writeText( response, out, "\r\n",block21Bytes);writeText( response, out, "\r\n",block22Bytes);writeText( response, out, "\r\n",block23Bytes);
 
	SessionUser sessionUser = null;
	// A first read is made without a lock. It is repeated under the session lock so that
	// concurrent requests in one session end up sharing one SessionUser instead of each storing
	// its own.
	sessionUser = (SessionUser) session.getAttribute("sessionUser");
	if (sessionUser == null) {
	    synchronized (session) {
		sessionUser = (SessionUser) session.getAttribute("sessionUser");
		if (sessionUser == null) {
		    sessionUser = new SessionUser();
		    session.setAttribute("sessionUser", sessionUser);
		}
	    }
	}
	
      writeText( response, out, "\r\n",block24Bytes);
 

    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
 
    // A null or empty user id is treated as "no user" by the branch below.
    String sUser = sessionUser.getUserId();

    // SSO is on when the "/jsso/enable" setting equals "true", ignoring case.
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");    
    String authToken = (String) session.getAttribute("token");    
    // The timeout is parsed on every request, SSO or not. A non-numeric value throws
    // NumberFormatException, which reaches the page error handler. It is in minutes and is
    // multiplied by 60 because setMaxInactiveInterval takes seconds, so 30 becomes 1800.
    int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

    /*
     * With sso the request must carry an admin principal; the session user is
     * then bound to an sso session token. Without sso a missing session user
     * and token means the session has timed out.
     */
    if (useSSO && ((request.getUserPrincipal() == null) || !request.isUserInRole("owsm_admin"))) {
		iLOGGER.log(Level.INFO, "User not in role");
		// This is thrown inside the try, so it goes through handlePageException like every other
		// failure on the page.
		throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
    // There are three outcomes. A known user keeps the session and may be rebound to the SSO user.
    // With no user and SSO on, a new SSO session is created. With no user, no SSO and no token,
    // SessionTimeoutException is thrown. With no user, no SSO and a token present, nothing happens
    // here.
    if (sUser != null && !sUser.equals("")) {
	if (useSSO) {
		// The SSO token is created once per session and stored under "token", so later requests
		// reuse it and skip this block.
		if (authToken == null) {
			authToken = LoginBean.createSSOSession();
			if (authToken == null) {
				iLOGGER.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
		    	}
		    	
		    	session.setAttribute("token", authToken);
		    	session.setMaxInactiveInterval(60*timeoutMin);
		}
		// When the SSO remote user differs from the stored user id, the session user is reset and
		// bound to the remote user and to the access session for the existing token.
		if (!sUser.equals(request.getRemoteUser())) {
			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
			// user has changed; rebind the session user to the sso user
			sessionUser.reset();
			AccessSession accessSession = 
			AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
	}
    }
    else if (useSSO) {
	    	// Same steps as the known-user path, but always run, because the session has no user
	    	// yet.
	    	authToken = LoginBean.createSSOSession();
	    	if (authToken == null) {
			iLOGGER.log(Level.INFO, "Error in SSO creation");
			throw new ServletException("Error creating SSO session");
	    	}
	    	
	    	iLOGGER.log(Level.INFO, "New user session");
	    	session.setAttribute("token", authToken);
	    	session.setMaxInactiveInterval(60*timeoutMin);
	    	sessionUser.reset();
	    	AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
	    	sessionUser.setUserId(request.getRemoteUser());
	    	sessionUser.setAccessSession(accessSession);	    	
    }
    else if (authToken == null) {
	    	// SessionTimeoutException propagates into the catch below and is passed to
	    	// handlePageException.
	    	throw new SessionTimeoutException();
    }

      writeText( response, out, "\r\n",block25Bytes);writeText( response, out, "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\"\r\n\ttype=\"text/JavaScript\"></script>\r\n",block26Bytes);
 
	AgentBean agentBean = null;
	// Same locked re-check as for SessionUser. The bean's id feeds the breadcrumb link, the
	// heading message and the cancel button.
	agentBean = (AgentBean) session.getAttribute("agentBean");
	if (agentBean == null) {
	    synchronized (session) {
		agentBean = (AgentBean) session.getAttribute("agentBean");
		if (agentBean == null) {
		    agentBean = new AgentBean();
		    session.setAttribute("agentBean", agentBean);
		}
	    }
	}
	
      // The localized alert text is printed between block27 and block28, so it lands inside a
      // JavaScript string literal in validateUpload.
      writeText( response, out, "\r\n\r\n<SCRIPT language=\"JavaScript\">\r\nfunction validateUpload(){\r\n\tvar theUrl = document.Uploadform.InputFile.value;\r\n\tif(theUrl == null || trim(theUrl).length <=0)\r\n\t{\r\n\t\talert(\"",block27Bytes);out.print(I18NM.getMessage("MSG_BROWSE_TO_UPLOAD_STEPTEMPLATE"));
      writeText( response, out, "\");\r\n\t\treturn false;\r\n\t}\r\n\t\r\n\treturn true;\r\n\r\n}\r\n\r\nfunction trim(input) {\r\n\tif(input == null || input.length <=0) return \"\";\r\n\tvar lre = /^\\s+/;\r\n\tinput = input.replace(lre, \"\");\r\n\tvar rre = /\\s+$/;\r\n\tinput = input.replace(rre, \"\");\r\n\treturn input;\r\n}\r\n\r\n</SCRIPT>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<TR>\r\n\t\t<TD height=\"18\" width=\"18\"><IMG\r\n\t\t\tsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\" /></TD>\r\n\t\t<TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n\t\t<TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></TD>\r\n\t</TR>\r\n\t<TR>\r\n\t\t<TD background=\"../../images/img_contentborder_L_01.gif\">&nbsp;</TD>\r\n\t\t<TD valign=\"top\">\r\n\t\t<TABLE width=\"829\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n\t\t\t<TR>\r\n\t\t\t\t<TD width=\"15\" height=\"597\">&#x00A0;</TD>\r\n\t\t\t\t<TD valign=\"top\" width=\"782\" height=\"597\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><A\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">",block28Bytes);out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      writeText( response, out, "</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">",block29Bytes);out.print(I18NM.getMessage("MSG_MANAGE_POLICIES"));
      writeText( response, out, "</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\thref=\"Steps.jsp?jspAction=show&amp;agentId=",block30Bytes);out.print(agentBean.getId());
      writeText( response, out, "\">",block31Bytes);out.print(I18NM.getMessage("MSG_STEPS"));
      writeText( response, out, "</A>&nbsp;&gt;&nbsp;\r\n                                          ",block32Bytes);out.print(I18NM.getMessage("MSG_ADD") );
      writeText( response, out, "</TD>\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"content_headline\" valign=\"top\" nowrap>",block33Bytes);out.print(I18NM.getMessage("LABELS_STEP_MANAGEMENT"));
      writeText( response, out, "</TD>\r\n\t\t\t\t\t\t<TD class=\"content_headline\" valign=\"top\" align=\"right\" width=\"65\"><A\r\n\t\t\t\t\t\t\thref=\"#\"\r\n\t\t\t\t\t\t\tonclick=\"openBrWindow('",block34Bytes);
      // OutTag evaluates ${pageContext.request.contextPath} with an empty default, which places
      // the help page URL under the context path inside the onclick handler.
      if (__tag_1 == null) {
      	__tag_1 = new OutTag();
      }
      __tag_1.setPageContext(pageContext);
      __tag_1.setParent((Tag) null);
      activeTag = __tag_1;
      __tag_1.setValue( StringUtils.valueOf("${pageContext.request.contextPath}" ));
      __tag_1.setDefault( StringUtils.valueOf("" ));
      __tagResult = __tag_1.doStartTag();
      // Handles the start-tag result for a tag that has no body.
      StandardTagLib.fakeEmptyBodyTag(pageContext, __tag_1, __tagResult, true);
      // SKIP_PAGE stops rendering: the tag chain is released and the method returns without
      // writing the rest of the page.
      if (__tag_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        activeTag = null;
        releaseTags( __tag_1);
        return;
      }
      // activeTag moves back to the parent, which is null, so the error handler does not release
      // an already released tag.
      activeTag = __tag_1.getParent();
      __tag_1.release();
      writeText( response, out, "/help/PMHelp.jsp?cid=AddSteps',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                                          ",block35Bytes);out.print(I18NM.getMessage("MSG_HELP") );
      // The translated sentence receives the agent id as argument {0} through format, which keeps
      // apostrophes in the translation intact.
      writeText( response, out, "\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">",block36Bytes);out.print( format( I18NM.getMessage("MSG_STEP_FOR_COMPONENT_ID"), new Object[] {agentBean.getId()}));
      writeText( response, out, "</td>\r\n\t\t\t\t</table>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<CENTER>\r\n\t\t\t\t<FORM NAME=\"Uploadform\" action=\"Upload.jsp\" method=\"POST\"\r\n\t\t\t\t\tenctype=\"multipart/form-data\">\r\n\t\t\t\t<TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"2\" height=\"4\">\r\n\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR align=\"center\">\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"580\" height=\"18\">\r\n                                          ",block37Bytes);out.print(I18NM.getMessage("MSG_BROWSE_TO_SELECT_STEP_TEMPLATE_TO_BE_UPLOADED") );
      writeText( response, out, "</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t<TR align=\"center\">\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"580\" height=\"25\"></TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t<TR align=\"center\">\r\n\t\t\t\t\t\t\t<TD align=\"center\" valign=\"top\" width=\"580\" height=\"67\"><INPUT\r\n\t\t\t\t\t\t\t\tname=\"InputFile\" type=\"file\" size=\"73\" />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t</TBODY>\r\n\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t<BR />\r\n\t\t\t\t</CENTER>\r\n\t\t\t\t<TABLE width=\"147\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD><INPUT type=\"Submit\" value=\"",block38Bytes);out.print(I18NM.getMessage("BTN_UPLOAD"));
      writeText( response, out, "\" class=\"input_button\" onClick=\"return validateUpload();\"></TD>\r\n\t\t\t\t\t\t\t<TD><INPUT type=\"button\" value=\"",block39Bytes);out.print(I18NM.getMessage("BTN_CANCEL"));
      writeText( response, out, "\" class=\"input_button\"\r\n\t\t\t\t\t\t\t\tonClick=\"location.replace('Steps.jsp?jspAction=show&amp;agentId=",block40Bytes);out.print(agentBean.getId());
      writeText( response, out, "');return false;\"></TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t</FORM>\r\n\t\t\t\t</TD>\r\n\t\t\t</TR>\r\n\t\t</TABLE>\r\n\t\t</TD>\r\n\t\t<TD background=\"../../images/img_contentborder_R_01.gif\">&nbsp;</TD>\r\n\t</TR>\r\n\t<TR>\r\n\t\t<TD height=\"0\"><IMG src=\"../../images/img_contentborder_BL_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></TD>\r\n\t\t<TD background=\"../../images/img_contentborder_B_01.gif\" height=\"0\"></TD>\r\n\t\t<TD height=\"0\"><IMG src=\"../../images/img_contentborder_BR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></TD>\r\n\t</TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n",block41Bytes);
    }
    catch (Throwable t)
    {
      // Pops any nested body writers pushed by tags until the page's own writer is current, so
      // error output reaches the original stream.
      while ((out != null) && (out != _originalOut)) {
         out = pageContext.popBody();
      }
      // Releases whichever tag chain was active when the failure happened, possibly none.
      releaseTags( activeTag);
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
 /**
  * Returns true as soon as the page or either of its two include files reports stale against the
  * values recorded here, checking them in that order.
  */
 public boolean _isStale()
    {
    long lastModWhenBuilt = 0L;
    File f = null;

    // The servlet context is cast to StaleChecker, so this check requires a context that
    // implements that interface.
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    if (checker.isResourceStale( "/policyMgmt/policyserver/AddSteps.jsp" ,1181761691466L , "8.1.3.0" , "GMT-08:00"))
      return true;
    if (checker.isResourceStale( "/I18N.inc" ,1181761690482L , "8.1.3.0" , "GMT-08:00"))
      return true;
    if (checker.isResourceStale( "/CheckSession.inc" ,1181761690466L , "8.1.3.0" , "GMT-08:00"))
      return true;
   return false;
  }
/**
 * Static form of _isStale taking the checker directly. It checks the same three resources with the
 * same recorded values, so both methods must change together.
 */
public static boolean _staticIsStale(StaleChecker checker)
    {
    File f = null;
    long lastModWhenBuilt = 0L;
if (checker.isResourceStale( "/policyMgmt/policyserver/AddSteps.jsp" ,1181761691466L , "8.1.3.0" , "GMT-08:00"))
      return true;
    if (checker.isResourceStale( "/I18N.inc" ,1181761690482L , "8.1.3.0" , "GMT-08:00"))
      return true;
    if (checker.isResourceStale( "/CheckSession.inc" ,1181761690466L , "8.1.3.0" , "GMT-08:00"))
      return true;
   return false;
  }

    /**
     * The fast path hands both the pre-encoded bytes and the string to the writer, which it casts
     * to ByteWriter. It is used only while encoding succeeded at class load and the response still
     * reports UTF-8. Otherwise the string is printed and the writer does its own encoding.
     */
    private static void writeText( ServletResponse rsp, JspWriter out, String block, byte [] blockBytes ) throws IOException
    {
	// Version optimized for ByteWriter
	if ( encodedBytesOk && !hasEncodingChanged( rsp ) )
	    ((ByteWriter)out).write( blockBytes, block );
	else
	    // Version that does not rely on ByteWriter, or handles
	    // the case where the encoding changed.
	    out.print(block);
    }

    // A reply might start with an encoding, and then switch at
    // runtime to another encoding. In such a case the recorded
    // byte arrays won't be used.

    private static boolean hasEncodingChanged( ServletResponse rsp ) 
    {
	// The match is a case-sensitive equals against "UTF-8", so a null encoding or one spelled
	// "utf-8" counts as changed and selects the print path.
	String currentEncoding = rsp.getCharacterEncoding();

	if (originalEncoding.equals( currentEncoding ))
	    // encoding is same as original
	    return false;
	
	// encoding differs from the original or is unknown
	return true;
    }
    
    // These are writeText() specific variables. Do not use elsewhere
    private static boolean encodedBytesOk = true;
    /**
     * encodedBytesOk is declared above every block byte field, so its true initializer runs first
     * during class initialization. getBytes can then set it to false without the value being
     * overwritten.
     */
    private static final String originalEncoding="UTF-8";
    private static final String block0="\r\n<HTML>\r\n<HEAD>\r\n\r\n\r\n";
    // converts block strings to byte[] using the original encoding
    private static byte [] getBytes( String block )
    {
	try {
	    return block.getBytes( originalEncoding );
	}
	catch( UnsupportedEncodingException u ){
	    // handled below
	}
	
	// Signals that encoded bytes are not ok - from now on we 
	// only print the block strings.
	encodedBytesOk = false;
	return null;
    }
    
    /**
     * Each blockN string is paired with blockNBytes. _jspService passes the same text as an inline
     * literal together with the bytes, so changing one without the other makes the print path and
     * the byte path emit different HTML.
     */
    private static final byte [] block0Bytes=getBytes(block0);
    private static final String block1="\r\n";
    private static final byte [] block1Bytes=getBytes(block1);
    private static final String block2="\r\n";
    private static final byte [] block2Bytes=getBytes(block2);
    private static final String block3="\r\n";
    private static final byte [] block3Bytes=getBytes(block3);
    private static final String block4="\r\n";
    private static final byte [] block4Bytes=getBytes(block4);
    private static final String block5="\r\n";
    private static final byte [] block5Bytes=getBytes(block5);
    private static final String block6="\r\n";
    private static final byte [] block6Bytes=getBytes(block6);
    private static final String block7="\r\n";
    private static final byte [] block7Bytes=getBytes(block7);
    private static final String block8="\r\n";
    private static final byte [] block8Bytes=getBytes(block8);
    private static final String block9="\r\n";
    private static final byte [] block9Bytes=getBytes(block9);
    private static final String block10="\r\n";
    private static final byte [] block10Bytes=getBytes(block10);
    private static final String block11="\r\n";
    private static final byte [] block11Bytes=getBytes(block11);
    private static final String block12="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte [] block12Bytes=getBytes(block12);
    private static final String block13="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte [] block13Bytes=getBytes(block13);
    private static final String block14="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte [] block14Bytes=getBytes(block14);
    private static final String block15="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte [] block15Bytes=getBytes(block15);
    private static final String block16="\r\n\r\n";
    private static final byte [] block16Bytes=getBytes(block16);
    private static final String block17="\r\n\r\n";
    private static final byte [] block17Bytes=getBytes(block17);
    private static final String block18="\r\n";
    private static final byte [] block18Bytes=getBytes(block18);
    private static final String block19="\r\n";
    private static final byte [] block19Bytes=getBytes(block19);
    private static final String block20="\r\n";
    private static final byte [] block20Bytes=getBytes(block20);
    private static final String block21="\r\n";
    private static final byte [] block21Bytes=getBytes(block21);
    private static final String block22="\r\n";
    private static final byte [] block22Bytes=getBytes(block22);
    private static final String block23="\r\n";
    private static final byte [] block23Bytes=getBytes(block23);
    private static final String block24="\r\n";
    private static final byte [] block24Bytes=getBytes(block24);
    private static final String block25="\r\n";
    private static final byte [] block25Bytes=getBytes(block25);
    private static final String block26="\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\"\r\n\ttype=\"text/JavaScript\"></script>\r\n";
    private static final byte [] block26Bytes=getBytes(block26);
    /**
     * block27 ends inside alert(" and block28 begins with "); so the message printed between them
     * is closed correctly.
     */
    private static final String block27="\r\n\r\n<SCRIPT language=\"JavaScript\">\r\nfunction validateUpload(){\r\n\tvar theUrl = document.Uploadform.InputFile.value;\r\n\tif(theUrl == null || trim(theUrl).length <=0)\r\n\t{\r\n\t\talert(\"";
    private static final byte [] block27Bytes=getBytes(block27);
    private static final String block28="\");\r\n\t\treturn false;\r\n\t}\r\n\t\r\n\treturn true;\r\n\r\n}\r\n\r\nfunction trim(input) {\r\n\tif(input == null || input.length <=0) return \"\";\r\n\tvar lre = /^\\s+/;\r\n\tinput = input.replace(lre, \"\");\r\n\tvar rre = /\\s+$/;\r\n\tinput = input.replace(rre, \"\");\r\n\treturn input;\r\n}\r\n\r\n</SCRIPT>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<TR>\r\n\t\t<TD height=\"18\" width=\"18\"><IMG\r\n\t\t\tsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\" /></TD>\r\n\t\t<TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n\t\t<TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></TD>\r\n\t</TR>\r\n\t<TR>\r\n\t\t<TD background=\"../../images/img_contentborder_L_01.gif\">&nbsp;</TD>\r\n\t\t<TD valign=\"top\">\r\n\t\t<TABLE width=\"829\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n\t\t\t<TR>\r\n\t\t\t\t<TD width=\"15\" height=\"597\">&#x00A0;</TD>\r\n\t\t\t\t<TD valign=\"top\" width=\"782\" height=\"597\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><A\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">";
    private static final byte [] block28Bytes=getBytes(block28);
    private static final String block29="</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">";
    private static final byte [] block29Bytes=getBytes(block29);
    /**
     * block30 ends at agentId= and block31 closes the href, with the agent id printed between
     * them.
     */
    private static final String block30="</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\thref=\"Steps.jsp?jspAction=show&amp;agentId=";
    private static final byte [] block30Bytes=getBytes(block30);
    private static final String block31="\">";
    private static final byte [] block31Bytes=getBytes(block31);
    private static final String block32="</A>&nbsp;&gt;&nbsp;\r\n                                          ";
    private static final byte [] block32Bytes=getBytes(block32);
    private static final String block33="</TD>\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"content_headline\" valign=\"top\" nowrap>";
    private static final byte [] block33Bytes=getBytes(block33);
    /**
     * block34 ends inside openBrWindow(' and block35 continues with the help path, with the
     * context path from OutTag written between them.
     */
    private static final String block34="</TD>\r\n\t\t\t\t\t\t<TD class=\"content_headline\" valign=\"top\" align=\"right\" width=\"65\"><A\r\n\t\t\t\t\t\t\thref=\"#\"\r\n\t\t\t\t\t\t\tonclick=\"openBrWindow('";
    private static final byte [] block34Bytes=getBytes(block34);
    private static final String block35="/help/PMHelp.jsp?cid=AddSteps',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                                          ";
    private static final byte [] block35Bytes=getBytes(block35);
    private static final String block36="\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
    private static final byte [] block36Bytes=getBytes(block36);
    private static final String block37="</td>\r\n\t\t\t\t</table>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<CENTER>\r\n\t\t\t\t<FORM NAME=\"Uploadform\" action=\"Upload.jsp\" method=\"POST\"\r\n\t\t\t\t\tenctype=\"multipart/form-data\">\r\n\t\t\t\t<TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"2\" height=\"4\">\r\n\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR align=\"center\">\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"580\" height=\"18\">\r\n                                          ";
    private static final byte [] block37Bytes=getBytes(block37);
    private static final String block38="</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t<TR align=\"center\">\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"580\" height=\"25\"></TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t<TR align=\"center\">\r\n\t\t\t\t\t\t\t<TD align=\"center\" valign=\"top\" width=\"580\" height=\"67\"><INPUT\r\n\t\t\t\t\t\t\t\tname=\"InputFile\" type=\"file\" size=\"73\" />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t</TBODY>\r\n\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t<BR />\r\n\t\t\t\t</CENTER>\r\n\t\t\t\t<TABLE width=\"147\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD><INPUT type=\"Submit\" value=\"";
    private static final byte [] block38Bytes=getBytes(block38);
    private static final String block39="\" class=\"input_button\" onClick=\"return validateUpload();\"></TD>\r\n\t\t\t\t\t\t\t<TD><INPUT type=\"button\" value=\"";
    private static final byte [] block39Bytes=getBytes(block39);
    /**
     * block40 and block41 surround the agent id in the cancel button's location.replace call,
     * which returns to the steps list for the same agent.
     */
    private static final String block40="\" class=\"input_button\"\r\n\t\t\t\t\t\t\t\tonClick=\"location.replace('Steps.jsp?jspAction=show&amp;agentId=";
    private static final byte [] block40Bytes=getBytes(block40);
    private static final String block41="');return false;\"></TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t</FORM>\r\n\t\t\t\t</TD>\r\n\t\t\t</TR>\r\n\t\t</TABLE>\r\n\t\t</TD>\r\n\t\t<TD background=\"../../images/img_contentborder_R_01.gif\">&nbsp;</TD>\r\n\t</TR>\r\n\t<TR>\r\n\t\t<TD height=\"0\"><IMG src=\"../../images/img_contentborder_BL_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></TD>\r\n\t\t<TD background=\"../../images/img_contentborder_B_01.gif\" height=\"0\"></TD>\r\n\t\t<TD height=\"0\"><IMG src=\"../../images/img_contentborder_BR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></TD>\r\n\t</TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
    private static final byte [] block41Bytes=getBytes(block41);
}
