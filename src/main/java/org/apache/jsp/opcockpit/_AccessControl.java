package org.apache.jsp.opcockpit;

import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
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

import org.apache.jasper.runtime.JspRuntimeLibrary;

public class _AccessControl extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {

/**
 * The cast holds only while getDateTimeInstance returns an OraDateFormat. The style is a
 * DateFormat constant such as DateFormat.LONG, and the locale comes from the localizer rather than
 * from the request.
 */
String format_DateTime( Date dateToConvert, int dateFormat_Style, Localizer I18NM )
{
    OraDateFormat ourDateFormat = OraSimpleDateFormat.getDateTimeInstance( dateFormat_Style, I18NM.getLocale());
    return ourDateFormat.format( dateToConvert );
}


	/**
	 * This method formats String msg according to Objects[].It escapes any
	 * single Quotes passed in the String msg
	 */
	public String format(String globalizedMsg, Object[] arguments)  {
		// MessageFormat treats a single quote as the start of a quoted literal, so "Don't delete
		// {0}" would lose the quote and leave {0} unsubstituted. Swapping quotes for &apos; first
		// keeps every placeholder live, and they are restored afterwards: with ["x"] the result is
		// "Don't delete x".
		String eMsg = globalizedMsg.replaceAll("'","&apos;");
		String globalizedCompoundMessage =MessageFormat.format( eMsg, arguments );
		// This turns every "&apos;" in the formatted text back into a quote, including any that
		// arrived inside the arguments.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
		return globalizedCompoundMessage;
	}	

	/**
	 * Encodes plain text for output in HTML element content and attribute values.
	 */
	private static String htmlEncode(String text) {
		// A null input is passed through as null rather than turned into an empty string.
		if (text == null) {
			return null;
		}
		// The capacity is only a starting size; every escaped character makes the output longer
		// than the input.
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				// All five characters are handled in a single pass, so an ampersand produced by an
				// escape is never escaped again. For example "a<b & 'c'" becomes "a&lt;b &amp;
				// &#39;c&#39;".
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
	The rewriteURL is used by the JSP to return a string of a URL pointing to the
	resource appropriate for the language and locale of the client.  The rewriteURL
	will be used for things such as stylesheets, JS files, etc.   The rewriteURL
	will look for the resource in the following directories below the directory
	of the requested resource, in direct proportion to the way the request's
	locale matches the existing files:

		locale/filename.ext
		language_country/filename.ext
		language/filename.ext

	where filename.ext is the requested resource name, locale is the request's
	locale, language is the request's locale's language and country is the
	request's locale's country.  If none of them exists, the url is returned.

	Arguments:
		url - The path of the file requested.
		request - The HttpServletRequest object for this JSP.
		myContext - The ServletContext object for this JSP.

  */
	  String rewriteURL(String url, HttpServletRequest request,  ServletContext myContext) {
		try {
	
		// The locale is the browser's preferred one from Accept-Language, not the localizer's.
		Locale l = request.getLocale();
		//build the file name based on the language and country from the locale
		String language = l.toString();
		//get the base name of this URL
		File f = new File(url);
	
		// If the url has no parent directory, getParentFile returns null and the next line throws.
		// The catch below then returns the url unchanged.
		String simpleName = f.getName();
		String baseName = f.getParentFile().getPath();
			
	
		// File.getPath uses the platform separator, but ServletContext resource paths need '/'.
		// For "/styles/ccore_am.css" and locale en_US this probes "/styles/en_US/ccore_am.css".
		String fullLocalePath = new String(baseName + "/"+language+"/"+simpleName).replace('\\','/');
	
		//check to see if a file of this name exists, if so, then return the string
		if (myContext.getResource(fullLocalePath) != null)
		   return (fullLocalePath);
		//locale specific file doesn't exist, try language and country
		String basicLanguagePath = new String(baseName + "/"+l.getLanguage()+"_"+l.getCountry()+"/"+simpleName).replace('\\','/');
		// For a locale with no country this probes a directory ending in "_", for example
		// "/styles/fr_/ccore_am.css".
		if (myContext.getResource(basicLanguagePath) != null)
		   return(basicLanguagePath);
		//country specific file doesn't exist, now try the language specific file
		String genericPath = new String(baseName + "/"+l.getLanguage()+"/"+simpleName).replace('\\','/');
		if (myContext.getResource(genericPath) != null)
		   return(genericPath);

		} catch (Exception e){}

		// This is reached when no localized copy exists or any step threw, so callers always get a
		// usable path.
		return url;
  
		}

	/**
		The getMsgCatalogURL is used by the JSP to return a string of a URL pointing to the
		resource appropriate for the language and locale of the client.  This is
		most often used to fetch a language specific message catalog file.
		The getMsgCatalogURL will look for the following files, in direct proportion to the way the
		request's locale matches the existing files:

			filename_locale.ext
			filename_language_country.ext
			filename_language.ext
			filename.ext

		where filename is the requested resource name, ext is the file extension of
		the resource, locale is the request's locale, language is the request's
		locale's language and country is the request's locale's country.

		Arguments:
			url - The path of the file requested.
			request - The HttpServletRequest object for this JSP.
			myContext - The ServletContext object for this JSP.
	
	  */
		  String getMsgCatalogURL(String url, HttpServletRequest request,  ServletContext myContext) {
			try {
			// The probes run from most to least specific and the first resource found wins. A
			// locale with a variant is tried with it first.
			Locale l = request.getLocale();
			//build the file name based on the language and country from the locale
			String language = l.toString();

			//get the base name of this URL
			File f = new File(url);
		
			String simpleName = f.getName();
			String baseName = f.getParentFile().getPath();
		
			//strip off the file extension from the file name (bar.roo => bar);
			//a name without extension fails here and falls back to the url
			int dotIndex = simpleName.lastIndexOf('.');
			// For "/js/messageCatalog.js" and en_US, root is "messageCatalog" and the first probe
			// is "/js/messageCatalog_en_US.js". The last probe is "/js/messageCatalog_en.js".
			String root = simpleName.substring(0,dotIndex);
		
			//get the extension 
			String extension = simpleName.substring(dotIndex+1,simpleName.length());
			//now stitch together the name
			//filename_locale.ext    (English in the US is _en_US.xml)
			String fullLocalePath = new String(baseName + "/"+root+"_"+language+"."+extension).replace('\\','/');
		
			//check to see if a file of this name exists, if so, then return the string
			if (myContext.getResource(fullLocalePath) != null)
			return (fullLocalePath);
		
			//locale specific file doesn't exist, try language and country
			//filename_language_country.ext
			fullLocalePath = new String(baseName + "/"+root+"_"+l.getLanguage()+"_"+l.getCountry()+"."+extension).replace('\\','/');
		
			// With no variant in the locale this path equals the first probe, so the same lookup
			// runs twice.
			if (myContext.getResource(fullLocalePath) != null)
			return (fullLocalePath);
		
			//try just the language
			//filename_language.ext    (English is _en.xml)
			fullLocalePath = new String(baseName + "/"+root+"_"+l.getLanguage()+"."+extension).replace('\\','/');
			if (myContext.getResource(fullLocalePath) != null)
			return (fullLocalePath);
		
			}
			catch(Exception e){}
			// The unsuffixed file is the url itself, so it is the final fallback, also used after
			// any exception.
			return url;
			}

 /**
 * This synthesis of a localized message from an empty prefix of MSG_ and
 * the passed message with spaces replaced with underscores and converted
 * to UPPERCASE.  The prepared string is used to attempt to localize the
 * passed message by matching a message key of the same value.
 *
 * @param  message  the input message that is used to form a message key
 * @param  I18NM    the message localizer for the session lcoale.
 *
 * @return           the localized message.
 */
final String createGlobalizedMessage(String message, Localizer I18NM) {
       // This is the same as the three-argument form with the general "MSG_" prefix.
       return createGlobalizedMessage( message, "MSG_", I18NM );
}

/**
 * This synthesis of a localized message from an empty prefix of MSG_ and
 * the passed message with spaces replaced with underscores and converted
 * to UPPERCASE.  The prepared string is used to attempt to localize the
 * passed message by matching a message key of the same value.
 *
 * @param  message   the input message that is used to form a message key
 * @param  prefix    the prefix used to form a more specific message catagory.
 * @param  I18NM     the message localizer for the session lcoale.
 *
 * @return           the localized message.
 */
final String createGlobalizedMessage(String message, String prefix, Localizer I18NM) {
 
       try {
              // The key is built as prefix plus message, with spaces turned into underscores and
              // upper-cased in the default locale. For example "Start Step" with "MSG_STEP_NAME_"
              // gives "MSG_STEP_NAME_START_STEP".
              String action = prefix + message.replace(' ','_').toUpperCase();
              return  I18NM.getMessage(action);
       } catch (Exception e) {
              // A null message or any failure from the localizer falls back to the raw message, so
              // the page still shows text.
              return message;
       }
}

/**
 * Returns an array of two elements, containing the contents of the givn test
 * string, with the first element holding the input string up to its
 * trailing digits.  The second element holds the trailing digits.
 * Returns null if the input string does not end in at
 * least one digit, as specified by Character.isDigit method.
 */
final String[] splitStepName(String test) {
       // An empty string makes charAt(-1) throw here. This method does not catch it;
       // getGlobalizedStepName does.
       int pos = test.length() - 1;

       // check that the last character is a digit
       if ( !Character.isDigit(test.charAt(pos)) ) {
              return null;
       }
       
       // determine index position of first trailing digit
       while ( Character.isDigit(test.charAt(pos)) && pos >= 0 ) {
              pos--;
       }
       
       // populate two element String array with the leading part
       // and trailing string of digits
       String[] stringArray = new String[2];
       // For "Step12" the loop stops at 'p', giving ["Step", "12"].
       stringArray[0] = test.substring(0, pos + 1);
       stringArray[1] = test.substring(pos + 1);
       
       return stringArray;
}

/**
 * This method will attempt to return globalized text for step names.
 */
final String getGlobalizedStepName(String message, Localizer I18NM) {
       // If the name ends in digits, globalize the non-digit part of the
       // string, then append the saved digit string.
       try {
              String [] splitStepName = splitStepName( message );
              if ( splitStepName != null ) {
                     // Only the leading part is localized and the digits are appended unchanged.
                     // "Approve 2" splits into "Approve " and "2", and the trailing space makes
                     // the key "MSG_STEP_NAME_APPROVE_".
                     return createGlobalizedMessage( splitStepName[0],
                            "MSG_STEP_NAME_", I18NM ) + splitStepName[1];
              } else {
                     return createGlobalizedMessage( message,
                            "MSG_STEP_NAME_", I18NM );
              }
       } catch (Exception e) {
              // Any exception, such as an empty name, returns the name unlocalized.
              return message;
       }
}


  
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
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


    Stack      _jspxTagObjects = new Stack();
    String     _value = null;
    try {

      // Double-checked under the instance lock so that _jspx_init runs once before the first
      // request is served.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before getPageContext so the writer obtained below encodes UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: no error page, a session is required (so one is created if absent), an
      // 8 KB buffer, and autoflush. Only output still in this buffer can be discarded by the error
      // handling at the end.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n<HTML>\r\n<HEAD>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");     // declare the localizer instance
      	Localizer I18NM = ServletHelper.getLocalizerInstance(request );
	
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application ) );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application ) );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath() + "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");

	// This affects only parameters read after it. The first getParameter call is in the bean
	// setters further down, so this line must stay ahead of them.
	request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");     
                  com.taldador.webui.uibeans.SessionUser sessionUser = null;
                // Locking on the session makes concurrent requests of one session share a single
                // SessionUser instead of each creating its own.
                synchronized (session) {
                    sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext
			                .getAttribute(
			                    "sessionUser",
			                    PageContext.SESSION_SCOPE);
			        if (sessionUser == null) {
			            sessionUser = new com.taldador.webui.uibeans.SessionUser();
			            pageContext.setAttribute(
			                "sessionUser",
			                sessionUser,
			                PageContext.SESSION_SCOPE);
			        }
                }
                
      out.write("\r\n");
 com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors"); 
	String sUser = sessionUser.getUserId();
	// The "/jsso/enable" value must be present; any case of "true" turns SSO on.
	boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	// The configured timeout is in minutes and setMaxInactiveInterval takes seconds, so 30 becomes
	// 1800. A non-numeric value throws and goes to the page exception handler.
	int timeout = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	
	// With SSO on, the container must already have authenticated the user in role owsm_admin. This
	// runs before any session state is touched.
	if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
		iLOGGER.log( com.taldador.ccore.util.logging.Level.INFO, "User not in role");
		throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");
	}
	// There is no user id on the session yet. With SSO a fresh token and access session are built
	// for the container's remote user; without SSO a missing token is reported as a session
	// timeout.
	if(sUser == null || sUser.equals("")){
		if(useSSO){
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if(authToken == null){
				iLOGGER.log( com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
				throw new javax.servlet.ServletException("Error creating SSO session");
			}
			iLOGGER.log( com.taldador.ccore.util.logging.Level.INFO, "New user session");
			session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60 * timeout);
			// The reset runs before the new id and access session are set, so nothing from an
			// earlier identity survives.
			sessionUser.reset();
			com.taldador.access.AccessSession session1 = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(session1);
		}
		else{
			if(authToken == null){
				throw new com.taldador.webui.exception.SessionTimeoutException();	
			}
		}
	}
	else {	
		// A user id is already stored. With SSO a missing token is recreated, and if the
		// container's user differs from the stored id the session user is rebuilt for the new
		// identity with the existing token.
		if(useSSO){
			if(authToken == null){
				authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
				if(authToken == null){
					iLOGGER.log( com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
					throw new javax.servlet.ServletException("Error creating SSO session");
				}
				session.setAttribute("token", authToken);
                session.setMaxInactiveInterval(60 * timeout);
			}
			if(!sUser.equals(request.getRemoteUser())){
				iLOGGER.log( com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				com.taldador.access.AccessSession session1 = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(session1);
			}
		}
	}
    
      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
                 // The bean is session-scoped, so the values set below persist across requests of
                 // the same session.
                 com.taldador.webui.uibeans.opcockpit.AccessControlBean accessControlBean = null;
                synchronized (session) {
                    accessControlBean = (com.taldador.webui.uibeans.opcockpit.AccessControlBean) pageContext
			                .getAttribute(
			                    "accessControlBean",
			                    PageContext.SESSION_SCOPE);
			        if (accessControlBean == null) {
			            accessControlBean = new com.taldador.webui.uibeans.opcockpit.AccessControlBean();
			            pageContext.setAttribute(
			                "accessControlBean",
			                accessControlBean,
			                PageContext.SESSION_SCOPE);
			        }
                }
                
      out.write("\r\n<!-- When the page first loads none of these properties will be called. -->\r\n\r\n<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n");
      // Each setter copies the request parameter of the same name into the bean. Parameters absent
      // from this request leave the earlier session value in place.
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("accessControlBean"), "interval", request.getParameter("interval"), request, "interval", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("accessControlBean"), "updateTime", request.getParameter("updateTime"), request, "updateTime", false);
      out.write("\r\n\r\n<!-- The following properties are updated when the URL contains these parameters -->\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("accessControlBean"), "startTimeMillis", request.getParameter("startTimeMillis"), request, "startTimeMillis", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("accessControlBean"), "endTimeMillis", request.getParameter("endTimeMillis"), request, "endTimeMillis", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("accessControlBean"), "op", request.getParameter("op"), request, "op", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("accessControlBean"), "currentIndex", request.getParameter("currentIndex"), request, "currentIndex", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("accessControlBean"), "componentId", request.getParameter("componentId"), request, "componentId", false);
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("accessControlBean"), "serviceId", request.getParameter("serviceId"), request, "serviceId", false);
      out.write("\r\n");
      // The session user is attached only once and is not replaced on later requests. The "all"
      // property is applied after it.
      if (accessControlBean.getSessionUser() == null) {
   		accessControlBean.setSessionUser(sessionUser);
	  }
      out.write("\r\n");
      JspRuntimeLibrary.introspecthelper(pageContext.findAttribute("accessControlBean"), "all", request.getParameter("all"), request, "all", false);
      out.write("\r\n\r\n<title>");
      out.print(I18NM.getMessage("MSG_CONFLUENT_MONITOR"));
      out.write("</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n              <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                <A href=\"Snapshot.jsp?all=reset\">");
      out.print(I18NM.getMessage("LABELS_OM"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"AccessControl.jsp?all=reset\">");
      out.print(I18NM.getMessage("LABELS_SECURITY_STATISTICS"));      
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("LABELS_ACCESS_CONTROL"));
      out.write("\r\n              </TD>\r\n            </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("LABELS_ACCESS_CONTROL"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print( request.getContextPath() );
      out.write("/help/OMHelp.jsp?cid=AccessControl','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for Snapshot Data-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_ACCESS_CONTROL_DISP_CRITERIA"));
      out.write("</td>\r\n              </tr>\r\n              <tr>\r\n                <form name=\"myform\" action=\"AccessControl.jsp\" method=\"POST\">\r\n                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_COMPONENT"));
      out.write("\r\n                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n                            ");

                                        String option;
                                        String componentIds[] = accessControlBean.getComponentIds();
                                        String selectedComponent = accessControlBean
                                                .getComponentId();
                                        // When nothing is selected, the first component is the
                                        // default. With no components the list shows a single
                                        // "All" option with no value.
                                        if (selectedComponent == null
                                                && componentIds.length > 0) {
                                            selectedComponent = componentIds[0];
                                        } else if (componentIds.length == 0) {

                                            
      out.write("\r\n                            <option> ");
      out.print(I18NM.getMessage("MSG_ALL"));
      out.write(" </option>\r\n                            ");

                                    }
                                    // This loop runs only when components exist, and in that case
                                    // selectedComponent was defaulted above, so it is not null
                                    // here.
                                    for (int i = 0; i < componentIds.length; i++) {
                                        option = componentIds[i];
                                        String componentName = accessControlBean
                                                .getComponentName(option);
                                        if (selectedComponent.equals(option)) {
                                            
      out.write("\r\n                            <option value=\"");
      out.print( htmlEncode( option ) );
      out.write("\" selected=\"\"> ");
      out.print( htmlEncode( componentName ) );
      out.write(" </option>\r\n                            ");

                                        }                            
                                            else {
                                            
      out.write("\r\n                            <option value=\"");
      out.print( htmlEncode( option ) );
      out.write("\"> ");
      out.print( htmlEncode( componentName ) );
      out.write(" </option>\r\n                            ");

                                        }
                                    }
                                    
      out.write("\r\n                          </select>\r\n                          ");
 
                              // Every component/service pair is written as hidden inputs. The name
                              // is the component id with the service id as value, and the name is
                              // component id plus service id with the service name as value. The
                              // full mapping is in the page without another request.
                              for( int componentIndex = 0; componentIndex < componentIds.length; componentIndex++)
                              {
                                  String componentId = componentIds[componentIndex];
                                  String serviceIds[] = accessControlBean.getServiceIds(componentId);
                                  for( int serviceIndex = 0; serviceIndex < serviceIds.length; serviceIndex++)
                                  {
                                      String serviceId = serviceIds[serviceIndex];
                              
      out.write("\r\n                                <input type=\"hidden\" name=\"");
      out.print( htmlEncode( componentId ) );
      out.write("\" value=\"");
      out.print( htmlEncode( serviceId ) );
      out.write("\">\r\n                                <input type=\"hidden\" name=\"");
      out.print( htmlEncode( componentId + serviceId ) );
      out.write("\" value=\"");
      out.print( htmlEncode( accessControlBean.getServiceName(componentId, serviceId) ) );
      out.write("\">\r\n                              ");

                                  }
                              }
                              
      out.write("\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_SERVICE"));
      out.write("\r\n                          <select name=\"serviceId\">\r\n                            <option value=\"");
{
                                // The fixed value "ALL SERVICES" is what gets submitted; only the
                                // label is localized.
                                String value = "ALL SERVICES";
      out.print( value);
      out.write("\">\r\n                              ");
      out.print( I18NM.getMessage("LABELS_ALL_SERVICES"));
                                
      out.write("\r\n                            </option>\r\n                            ");
}
 
                                // Service options are listed only when at least one component
                                // exists. They come from the cached ids of the selected component.
                                if( componentIds.length > 0 )
                                {
                                    String serviceIds[] = accessControlBean.getCachedServiceIds(selectedComponent);
                                    String selectedService = accessControlBean.getServiceId();
                                    for( int i = 0; i < serviceIds.length; i++ )
                                    {
                                        option = serviceIds[i];
                                        String serviceName = accessControlBean.getServiceName(selectedComponent, option);
                                        // The bean's service id must be non-null here, since
                                        // equals is called on it.
                                        if( selectedService.equals(option))
                                        {
                                            
      out.write("\r\n                            <option value=\"");
      out.print( htmlEncode( option ) );
      out.write("\" selected=\"\"> ");
      out.print( htmlEncode( serviceName ) );
      out.write(" </option>\r\n                            ");
                                        }
                                        else
                                        {
                                            
      out.write("\r\n                            <option value=\"");
      out.print( htmlEncode( option ) );
      out.write("\"> ");
      out.print( htmlEncode( serviceName ) );
      out.write(" </option>\r\n                            ");
}
                                    }
                                }
                                
      out.write("\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_TIME_RANGE"));
      out.write("\r\n                          <select name=\"interval\">\r\n                          ");
 
                                 String timeRanges[] = accessControlBean.getTimeRanges();
                                 String selection = accessControlBean.getInterval();
                                 String timeRange = "";
                                 for( int i = 0; i < timeRanges.length; i++ )
                                 {
                                        timeRange = timeRanges[i];
                                        // Every range literal below maps to its own message key. A
                                        // range string not listed gets an option with an empty
                                        // label.
                                        if( timeRange.equals( selection ) )
                                        {
                                            
      out.write("\r\n                            <option value=\"");
      out.print( htmlEncode( timeRange ) );
      out.write("\" selected=\"\">\r\n                            ");
                                          if (timeRange.equals("LAST 10 MINUTES")) { 
                                            
      out.write("\r\n                            ");
      out.print(I18NM.getMessage("MSG_LAST_TEN_MINUTES"));
      out.write("\r\n                            ");
}  
      out.write("\r\n                            ");
 if (timeRange.equals("LAST HOUR")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_HOUR"));
      out.write("\r\n                            ");
}  
      out.write("\r\n                            ");
 if (timeRange.equals("LAST 2 HOURS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_TWO_HOURS"));
      out.write("\r\n                            ");
}  
      out.write("\r\n                            ");
 if (timeRange.equals("LAST DAY")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_DAY"));
      out.write("\r\n                            ");
}  
      out.write("\r\n                            ");
 if (timeRange.equals("LAST 15 DAYS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS"));
      out.write("\r\n                            ");
}  
      out.write("\r\n                            ");
 if (timeRange.equals("LAST 30 DAYS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_THIRTY_DAYS"));
      out.write("\r\n                            ");
}  
      out.write("\r\n                            ");
 if (timeRange.equals("LAST 60 DAYS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_SIXTY_DAYS"));
      out.write("\r\n                            ");
}  
      out.write("\r\n                            </option>\r\n                          ");
}
                                        else
                                        {
                                           
      out.write("\r\n                          \t<option value=\"");
      out.print( htmlEncode( timeRange ) );
      out.write("\">\r\n                          \t");
                                            if (timeRange.equals("LAST 10 MINUTES")) { 
                                            
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_TEN_MINUTES"));
      out.write("\r\n\t\t\t\t\t\t\t");
}  
      out.write("\r\n\t\t\t\t\t\t\t");
 if (timeRange.equals("LAST HOUR")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_HOUR"));
      out.write("\r\n\t\t\t\t\t\t\t");
}  
      out.write("\r\n\t\t\t\t\t\t\t");
 if (timeRange.equals("LAST 2 HOURS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_TWO_HOURS"));
      out.write("\r\n\t\t\t\t\t\t\t");
}  
      out.write("\r\n\t\t\t\t\t\t\t");
 if (timeRange.equals("LAST DAY")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_DAY"));
      out.write("\r\n\t\t\t\t\t\t\t");
}  
      out.write("\r\n\t\t\t\t\t\t\t");
 if (timeRange.equals("LAST 15 DAYS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS"));
      out.write("\r\n\t\t\t\t\t\t\t");
}  
      out.write("\r\n\t\t\t\t\t\t\t");
 if (timeRange.equals("LAST 30 DAYS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_THIRTY_DAYS"));
      out.write("\r\n\t\t\t\t\t\t\t");
}  
      out.write("\r\n\t\t\t\t\t\t\t");
 if (timeRange.equals("LAST 60 DAYS")) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_LAST_SIXTY_DAYS"));
      out.write("\r\n\t\t\t\t\t\t\t");
}  
      out.write("\r\n                            </option>\r\n                          ");
                                        }
                                 }
                          
      out.write("\r\n                          </select>\r\n                        </td>\r\n\r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Probe Control Dropdowns-->\r\n                    <br/>\r\n                    <input type=\"submit\" name=\"button1\" value=\"");
      out.print( I18NM.getMessage("BTN_DISPLAY"));
      out.write("\" class=\"input_button\" />\r\n\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\"/>\r\n                  </td>\r\n                </form>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Snapshot Data-->\r\n<!--Use this BR between the table above and Corda chart--><br>\r\n<!--Begin container for Corda chart-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                        <td class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_ACCESS_CONTROL"));
      out.write("</td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("MSG_COMPONENT"));
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ");
      out.print(selectedComponent == null ? "" : htmlEncode(accessControlBean.getComponentName(selectedComponent)));
      out.write("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_SERVICE"));
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ");
      out.print(htmlEncode(accessControlBean.getServiceName()));
      out.write("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_START"));
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ");
 // This uses the default SimpleDateFormat pattern of the default locale, so the bean's start and
 // end strings must be in that pattern. A ParseException goes to the page exception handler.
 DateFormat     dateFormat = new SimpleDateFormat();
                                     Date date = dateFormat.parse( accessControlBean.getStartTime());
                            
      out.write("\r\n                          ");
      // The parsed instant is shown again in the long style of the localizer's locale.
      out.print( format_DateTime( date, DateFormat.LONG, I18NM ) );
      out.write("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_END"));
      out.write("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ");
 date = dateFormat.parse(accessControlBean.getEndTime());
                            
      out.write("\r\n                          ");
      out.print( format_DateTime( date, DateFormat.LONG, I18NM ) );
      out.write("\r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"312\" align=\"center\" class=\"text_small_black\">\r\n                  ");
      // The bean's HTML is printed as-is, without htmlEncode.
      out.print(accessControlBean.getEmbeddedHtml(request));
      out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Unflushed output is cleared so the error page is not appended to a half-written page.
      // Output already flushed cannot be withdrawn.
      if (out != null && out.getBufferSize() != 0) 
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases any tag handlers pushed during the request. This page pushes none, so the stack
      // is empty here.
      while (!_jspxTagObjects.empty())
  	   ((Tag) _jspxTagObjects.pop()).release();
      // The page context is returned to the factory on every path, including after an error.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
