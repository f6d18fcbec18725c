/*
 * Renders the form on which a user creates, edits or only views a saved search ("view") over
 * components, services, a time window and result columns. Each request first makes sure the
 * session holds a SessionUser and checks login or single-sign-on state. It then gets or creates a
 * session SearchBean and copies the submitted form fields onto it. The bean drives everything
 * printed afterwards: a script that links each component to its services, client-side functions
 * that enable, fill and validate fields, and the form itself, whose inputs are prefilled from the
 * bean or swapped for hidden inputs and plain text when the bean is not writable. Helper methods
 * resolve locale-specific resource paths, look up localized messages and escape values for HTML
 * and JavaScript.
 */
package org.apache.jsp.opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.SearchBean;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * Page class whose request handler writes the whole page, using the helper methods declared before
 * it for locale paths, message lookup, date formatting and escaping.
 */
public final class SearchOptions_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


// JSP SEARCH OPTIONS
// ------------------



// REWRITE URLS & BUILD MESSAGE CATALOG URLS
// -----------------------------------------



  String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
     // Tries up to three locale directories inserted just before the file name and returns the
     // first that the servlet context can open, otherwise the url unchanged. For
     // "/styles/ccore_am.css" and a request locale of fr_CA, the candidates are
     // "/styles/fr_CA/ccore_am.css" (toString), again "/styles/fr_CA/ccore_am.css"
     // (language_country), then "/styles/fr/ccore_am.css" (language). The first two differ only
     // when the locale has a variant or no country; for a plain "de" locale the second candidate
     // becomes "/styles/de_/ccore_am.css".
     try {
        // Get the Locale from the request
        Locale l = request.getLocale();
        // Parse the passed url into directories and the file name.
        File diffs = new File(url);
        // getName keeps only the last path component, so directories in the url are left
        // untouched.
        String filename = diffs.getName();
        // getPath of the parent uses the platform separator, which is a backslash on Windows; the
        // replace after each candidate turns it back into the forward slashes that
        // getResourceAsStream expects. A url with no directory part makes getParentFile return
        // null, and the resulting exception is handled by the catch below.
        String url_path_and_locale = diffs.getParentFile().getPath();
        // Insert the Locale into the url, leaving directories alone.
        String localeUrl = new String(url_path_and_locale + "/" + l.toString() + "/" + filename) ;
        localeUrl = localeUrl.replace('\\','/');
        // Now test if this URL exists. If it does, return the URL, else continue.
        InputStream stream = ctxt.getResourceAsStream(localeUrl);
        // Only the presence of a stream is tested; a non-null value means the resource exists in
        // the web application, and its content is never read.
        if (stream != null)
        {
           return localeUrl;
        }
        // Second candidate, built from language and country joined by an underscore, without any
        // variant the locale may carry.
        localeUrl = new String(url_path_and_locale + "/" + l.getLanguage() + "_" +  l.getCountry() + "/" + filename) ;
        localeUrl = localeUrl.replace('\\','/');
        stream = ctxt.getResourceAsStream(localeUrl);
        if (stream != null)
        {
           return localeUrl;
        }
        // Last candidate uses only the language code, so a page requested with en_GB can still
        // pick up a resource under an "en" directory.
        localeUrl = new String(url_path_and_locale + "/" + l.getLanguage() + "/" + filename) ;
        localeUrl = localeUrl.replace('\\','/');
        stream = ctxt.getResourceAsStream(localeUrl);
        // When only the language directory matched, the path returned is that language directory,
        // which was actually found.
        if (stream != null)
        {
           // Return the language directory url that was found.
           localeUrl = new String(url_path_and_locale + "/" + l.getLanguage() + "/" + filename) ;
           localeUrl = localeUrl.replace('\\','/');
           return localeUrl;
        }
        else
        {
           // We didn't get a hit for the language on this url, return the original.
           return url;
        }
     }
     catch (Exception e)
     {
      // Any failure while building candidates, for example a url without a parent directory, falls
      // back to the url exactly as passed.
      return url;
     }
  }




  /**
   * Same three-step locale search as rewriteURL, but the locale goes into the file name as a
   * suffix before the extension rather than into a directory. For "/js/messageCatalog.js" and
   * locale en_US the candidates are "/js/messageCatalog_en_US.js" twice (toString, then
   * language_country) and "/js/messageCatalog_en.js"; if none opens, the original url is returned.
   */
  String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
     try {
        // Get the Locale from the request
        Locale l = request.getLocale();
        // Parse the passed url into directories and the file name.
        File diffs = new File(url);
        String filename = diffs.getName();
        String url_path_and_locale = diffs.getParentFile().getPath();
        // Insert the Locale into the file name, leaving directories alone.
        // Manually extract the base name and filename extension for msg catalogs.
        String basename = filename.substring(0, filename.lastIndexOf('.'));
        // Together with basename this splits the file name at its last dot: "messageCatalog.js"
        // becomes "messageCatalog" and "js". A file name with no dot makes the basename substring
        // get an end index of -1 and throw, which lands in the catch and returns url unchanged.
        String suffix = filename.substring(filename.lastIndexOf('.') + 1, filename.length());
        // First candidate inserts the full locale string between base name and extension.
        String localeUrl = new String(url_path_and_locale + "/" + basename + "_" + l.toString() + "." + suffix) ;
        localeUrl = localeUrl.replace('\\','/');
        // Now test if this URL exists. If it does, return the URL, else continue.
        InputStream stream = ctxt.getResourceAsStream(localeUrl);
        if (stream != null)
        {
           return localeUrl;
        }
        // Second candidate uses language and country only; for a locale without a country this
        // yields a name ending in an underscore before the extension.
        localeUrl = new String(url_path_and_locale + "/" + basename + "_" + l.getLanguage() + "_" +  l.getCountry() + "." + suffix) ;
        localeUrl = localeUrl.replace('\\','/');
        stream = ctxt.getResourceAsStream(localeUrl);
        if (stream != null)
        {
           return localeUrl;
        }
        // Final candidate with just the language code, the broadest match tried before giving up.
        localeUrl = new String(url_path_and_locale + "/" + basename + "_" + l.getLanguage() + "." + suffix) ;
        localeUrl = localeUrl.replace('\\','/');
        stream = ctxt.getResourceAsStream(localeUrl);
        if (stream != null)
        {
           // As in rewriteURL, a language-only hit returns the language-only file name that was
           // actually found.
           localeUrl = new String(url_path_and_locale + "/" + basename + "_" + l.getLanguage() + "." + suffix) ;
           localeUrl = localeUrl.replace('\\','/');
           return localeUrl;
        }
        else
        {
           // We didn't get a hit for the language on this url, return the original.
           return url;
        }
     }
     catch (Exception e)
     {
      // Any exception during parsing or lookup returns the url as passed, so the page still links
      // to the default catalog.
      return url;
     }
  }


  // Globalized message lookup
  // -----------------------------------------------------
  final String createGlobalizedMessage (String msg, oracle.i18n.servlet.Localizer I18NM)
  {
    // Convenience form that looks messages up under the "MSG_" key prefix.
    return createGlobalizedMessage(msg, "MSG_",  I18NM);
  }

  /**
   * Builds a catalog key from prefix and message: spaces become underscores and the text is
   * upper-cased, so "time zone" with prefix "MSG_" becomes "MSG_TIME_ZONE". Any exception raised
   * while building the key or looking it up is swallowed, and the original msg text is returned
   * instead of a localized one.
   */
  final String createGlobalizedMessage(String msg, String prefix, oracle.i18n.servlet.Localizer I18NM) {
    try {
      String msgKey =
        prefix + msg.replace(' ', '_').toUpperCase();
      return I18NM.getMessage(msgKey);
    } catch (Exception e) {}
    return msg;
  }

  /**Splits a name like XXXN, where N are trailing digits, into XXX and N.
   * Returns null if the name does not end with a digit.
   */
  final String[] splitStepName(String msgKey) {
    // Scans from the last character leftwards. For "Step12", index starts at 5 ('2'), the loop
    // moves past '2' and '1' and stops at index 3 ('p'); the split point is index+1 = 4, giving
    // "Step" and "12".
    int index = msgKey.length() - 1;
    // Only names whose last character is a digit are split; anything else falls through to the
    // null return.
    if (Character.isDigit(msgKey.charAt(index))) {
      while(Character.isDigit(msgKey.charAt(index))
	    && index >= 0) {
	index--;
      }
      String[] result = new String[2];
      // Prefix is everything up to and including the last non-digit character.
      result[0] = msgKey.substring(0, index+1);
      // Suffix holds the run of trailing digits, kept as text so leading zeros such as "07"
      // survive.
      result[1] = msgKey.substring(index+1);
      return result;
    }
    // A null result tells getGlobalizedStepName to translate the whole name rather than a prefix.
    return null;
  }

  /** This returns a globalized name of a step name.
   * Trailing digits are kept as they are.
   */
  final String getGlobalizedStepName(String stepName,
				     oracle.i18n.servlet.Localizer I18NM) {
    // Translates the non-numeric part of a step name and re-appends its trailing digits. For
    // "Step12" the key looked up is "MSG_STEP_NAME_STEP" and the localized text gets "12"
    // appended; for "Start" the key is "MSG_STEP_NAME_START". Any exception returns stepName as
    // passed.
    try {
      String[] result =
	splitStepName(stepName);
      // A non-null result means the name ended in digits and was split.
      if (result != null) {
	return createGlobalizedMessage(result[0], "MSG_STEP_NAME_",  I18NM) +
	  result[1];
      }
      return createGlobalizedMessage(stepName, "MSG_STEP_NAME_",  I18NM);
    } catch (Exception e) {
      // Falls back to the untranslated name on any failure, so a label is always printed.
      return stepName;
    }
  }


  /**
   * Formats a date with both date and time parts in the Localizer's locale; formatStyle is a
   * DateFormat style constant, and the time fields below pass DateFormat.LONG.
   */
  String format_DateTime( Date aDate, int formatStyle, oracle.i18n.servlet.Localizer I18NM)
  {
    oracle.i18n.text.OraDateFormat fmt =
      oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(formatStyle, I18NM.getLocale());
    return fmt.format(aDate);
  }


  /**
   * MessageFormat treats an apostrophe as the start of a quoted section, which would stop
   * placeholders after it from being filled. For "Can't open {0}" with argument "x", the text
   * passes through as "Can&apos;t open {0}", formats to "Can&apos;t open x" and comes back as
   * "Can't open x".
   */
  public java.lang.String format(java.lang.String globalizedMsg, java.lang.Object[] arguments) {
    // Apostrophes are hidden as "&apos;" before formatting so that MessageFormat cannot see them.
    globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
    // Placeholders such as {0} and {1} are replaced by arguments in array order.
    String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg, arguments);
    // The hidden apostrophes are restored afterwards. Any literal "&apos;" already present in the
    // message or produced by an argument is also turned into "'".
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
    return globalizedCompoundMessage;
  }

  /**
   * Replaces the five characters that are special in HTML text and quoted attribute values, so a
   * bean value cannot end an attribute or open a tag. For the input a<b & "c" the result is a&lt;b
   * &amp; &quot;c&quot;. A null input returns null.
   */
  private static String escapeHtml(String s) {
    if (s == null) return null;
    // Sized to the input length as a starting capacity; the buffer grows when escaping adds
    // characters.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Each input character is handled exactly once, so an ampersand produced by an earlier
      // replacement is never escaped a second time.
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        // The single quote is escaped numerically because "&apos;" is not defined in HTML 4.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }


  /**
   * Escapes a value for use inside a quoted JavaScript string literal in an inline script.
   */
  private static String escapeJs(String s) {
    // Makes a value safe inside a quoted JavaScript string in an inline script block. For
    // O'Neil</x> the result is O\'Neil\x3c/x\x3e. A null input returns null.
    if (s == null) return null;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        // Backslashes are doubled first in meaning, so a backslash already in the value cannot
        // combine with the following character into an escape sequence.
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\\""); break;
        case '\'': sb.append("\\'"); break;
        // A raw line break inside a JavaScript string literal is a syntax error, so carriage
        // returns and newlines are written as escapes.
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        // Angle brackets and ampersands are written as hex escapes so the value can never form a
        // closing script tag or an HTML entity while the browser is still parsing the surrounding
        // page.
        case '<': sb.append("\\x3c"); break;
        case '>': sb.append("\\x3e"); break;
        case '&': sb.append("\\x26"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Paths of the included files this page depends on, filled once in the static block and handed
   * out by getDependants.
   */
  private static java.util.Vector _jspx_dependants = new java.util.Vector(2);
  static {

    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  /**
   * Returns the shared static list itself, not a copy.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Handles one request: sets up the page context and writer, writes the head with locale-resolved
   * stylesheet and scripts, checks the session user and sign-on state, loads the SearchBean and
   * applies the submitted parameters, then writes the script block and the form. Every exception
   * other than SkipPageException is passed to the page context's error handling.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // The content type and UTF-8 charset must be set before the writer is obtained from the page
      // context, because the writer's encoding is fixed when it is created.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are: no error page URL, a session is required, an 8192-byte output buffer, and
      // automatic flushing when that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
    			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because a session was requested above, this is the request's session, created if needed;
      // the synchronized blocks below lock on it.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write('\t');
      out.write("\r\n\r\n<html>\r\n<head>\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

      // Localizer for this request; every label, button text and alert message on the page is
      // looked up through it.
      oracle.i18n.servlet.Localizer I18NM      = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // rewriteURL returns a path inside the web application, so the context path is prefixed to
      // make a link the browser can resolve.
      out.print( request.getContextPath()
		  + rewriteURL("/styles/ccore_am.css", request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      // Loads the localized message catalog script, picked by getMsgCatalogURL from the request
      // locale.
      out.print( request.getContextPath()
		  + getMsgCatalogURL("/js/messageCatalog.js", request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() + "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

// Makes request parameters decode as UTF-8; this has to happen before the first parameter is read,
// which is the searchName copy further down.
request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");
 
  SessionUser sessionUser = null;
  // Locking on the session means two concurrent requests in one session cannot each create their
  // own SessionUser with one overwriting the other.
  synchronized(session) {
	// Looks the user up in session scope only, under the name "sessionUser".
	sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
	if(sessionUser == null){
		sessionUser = new SessionUser();		
		// A newly created SessionUser is stored in the session at once, so later requests reuse
		// the same object.
		_jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
	}
  }

      out.write('\r');
      out.write('\n');
      com.taldador.ccore.util.logging.ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
      // For a freshly created SessionUser this is expected to be empty or null, which the check
      // below treats as "no user yet".
      String sUser = sessionUser.getUserId();
      // Single sign-on is on only when the configured value equals "true", ignoring case.
      boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
      String authToken = (String)session.getAttribute("token");
      // Session timeout in minutes from server configuration; a value that is not an integer
      // throws NumberFormatException, which ends in the page's exception handling.
      int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
      // With single sign-on on, the request must carry an authenticated principal who is in the
      // "owsm_admin" role; otherwise the page stops with a ServletException before anything is
      // read from the bean.
      if(useSSO) {
      	if((request.getUserPrincipal() == null || request.isUserInRole("owsm_admin") == false)){
      		iLOGGER.log(Level.INFO,"User not in role");
      		throw new ServletException("No user is logged. Bad JSSO Configuration");
      	} 
      }
      // No user bound to this session yet.
      if(sUser == null || sUser.equals("")) {
      	if(useSSO) {
      		// Creates a new sign-on token; a null token means creation failed and the request is
      		// refused.
      		authToken  = LoginBean.createSSOSession();
      		if(authToken == null){
      			iLOGGER.log(Level.INFO,"Error in SSO creation");
      			throw new ServletException("Error creating SSO session");
      		} 
      		iLOGGER.log(Level.INFO,"New user session");
      		session.setAttribute("token", authToken);
      		// setMaxInactiveInterval takes seconds, hence the factor 60: a configured timeout of
      		// 30 minutes gives 1800 seconds.
      		session.setMaxInactiveInterval(60 * timeoutMin);
      		// The user object is reset before the new identity and access session are set, so
      		// nothing from an earlier user stays attached.
      		sessionUser.reset();
      		AccessSessionFactory asf = AccessSessionFactory.getInstance();
      		AccessSession as  = asf.getSession(authToken);
      		// The user id comes from the container's authenticated remote user, not from any form
      		// field.
      		sessionUser.setUserId(request.getRemoteUser());
      		sessionUser.setAccessSession(as);
      	} else {
      	// Without single sign-on, an empty user together with a missing token is treated as an
      	// expired session.
      	if(authToken == null) {
      			throw new SessionTimeoutException();
      		}
      	}
      } else {
			// A user is already bound; with single sign-on the token is recreated if missing, and
			// the identity is rebuilt when the signed-on user has changed.
			if(useSSO) {
				if(authToken == null) {
					authToken = LoginBean.createSSOSession();
					if(authToken == null){
						iLOGGER.log(Level.INFO,"error creating sso session");
						throw new ServletException("Error creating SSO session");
					}
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60 * timeoutMin);
				}
				// Compares the stored id with the container's remote user; a mismatch means a
				// different person signed on in the same session.
				if(!sUser.equals(request.getRemoteUser())){
                                        /* Old session will be cleared.*/
					iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
					// Clears the previous user's state before binding the access session for the
					// current token and remote user.
					sessionUser.reset();
					AccessSessionFactory asf = AccessSessionFactory.getInstance();
					AccessSession as  = asf.getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(as);
				}
			}
      }

      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
 
  SearchBean searchBean = null;
  // Same get-or-create pattern as for the SessionUser: the search bean lives in the session so
  // that its fields survive between page submissions.
  synchronized(session) {
	searchBean= (SearchBean) _jspx_page_context.getAttribute("searchBean", PageContext.SESSION_SCOPE);
	if (searchBean == null){
		searchBean = new SearchBean();		
		_jspx_page_context.setAttribute("searchBean", searchBean, PageContext.SESSION_SCOPE);
	}
  }

      out.write("\r\n\r\n");
 // Links the bean to the session user only when it has none, so the first user stays attached to
 // this bean.
 if(searchBean.getSessionUser() == null) { searchBean.setSessionUser(sessionUser); } 
 // Stores this page, in view mode, as the session attribute "userViews.backUrl".
 session.setAttribute("userViews.backUrl","SearchOptions.jsp?theAction=view"); 
      out.write("\r\n\r\n");
      // Each of these calls copies the request parameter of the same name onto the bean property
      // of that name through its setter, so the fields posted by this form update the session bean
      // before the page renders it.
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("searchBean"), "searchName", request.getParameter("searchName"), request, "searchName", false);
      out.write('\r');
      out.write('\n');
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("searchBean"), "isWritable", request.getParameter("isWritable"), request, "isWritable", false);
      out.write('\r');
      out.write('\n');
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("searchBean"), "inputParams", request.getParameter("inputParams"), request, "inputParams", false);
      out.write('\r');
      out.write('\n');
      // componentIds and serviceIds come from multi-select lists and can carry several values in
      // one request.
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("searchBean"), "componentIds", request.getParameter("componentIds"), request, "componentIds", false);
      out.write('\r');
      out.write('\n');
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("searchBean"), "serviceIds", request.getParameter("serviceIds"), request, "serviceIds", false);
      out.write('\r');
      out.write('\n');
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("searchBean"), "timeZone", request.getParameter("timeZone"), request, "timeZone", false);
      out.write('\r');
      out.write('\n');
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("searchBean"), "startTime", request.getParameter("startTime"), request, "startTime", false);
      out.write('\r');
      out.write('\n');
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("searchBean"), "endTime", request.getParameter("endTime"), request, "endTime", false);
      out.write('\r');
      out.write('\n');
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("searchBean"), "duration", request.getParameter("duration"), request, "duration", false);
      out.write('\r');
      out.write('\n');
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("searchBean"), "measurementType", request.getParameter("measurementType"), request, "measurementType", false);
      out.write('\r');
      out.write('\n');
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("searchBean"), "atomicResultColumns", request.getParameter("atomicResultColumns"), request, "atomicResultColumns", false);
      out.write('\r');
      out.write('\n');
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("searchBean"), "aggResultColumns", request.getParameter("aggResultColumns"), request, "aggResultColumns", false);
      out.write('\r');
      out.write('\n');
      // theAction is copied after every other form field.
      org.apache.jasper.runtime.JspRuntimeLibrary.introspecthelper(_jspx_page_context.findAttribute("searchBean"), "theAction", request.getParameter("theAction"), request, "theAction", false);
      // Starts the inline script and creates the option list that ties the serviceIds select to
      // the componentIds select.
      out.write("\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\" SRC=\"../js/DynamicOptionList.js\"></SCRIPT>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nvar servicesList = new DynamicOptionList(\"serviceIds\",\"componentIds\");\r\n");

    // Ids of services already chosen in the bean, used to pre-select them in the generated list.
    String[] selectedServiceIds = searchBean.getSelectedServiceIds();
    List selectedServices = Arrays.asList(selectedServiceIds);
    String[] componentIds = searchBean.getComponentIds();
    // For every component and each of its services, writes one addOptions call, plus
    // setDefaultOption for services already chosen. A component "c1" with services "s1" and "s2",
    // where only "s2" is chosen, yields two addOptions lines and one setDefaultOption("c1","s2").
    for (int i = 0; i < componentIds.length; i++) {
        String componentId = componentIds[i];
        String serviceIds[] = searchBean.getServiceIds(componentId);
        for (int j = 0; j < serviceIds.length; j++) {
            String serviceId = serviceIds[j];
            String serviceName = searchBean.getServiceName(componentId, serviceId);

      out.write("\r\n    servicesList.addOptions(\"");
      // Ids and names are written into JavaScript string literals with JavaScript escaping.
      out.print(escapeJs(componentId));
      out.write("\",\"");
      out.print(escapeJs(serviceName));
      out.write("\",\"");
      out.print(escapeJs(serviceId));
      out.write("\");\r\n");

            // Arrays.asList gives a fixed-size view whose contains compares ids with equals.
            if (selectedServices.contains(serviceId)) {

      out.write("\r\n    servicesList.setDefaultOption(\"");
      out.print(escapeJs(componentId));
      out.write("\",\"");
      out.print(escapeJs(serviceId));
      out.write("\");\r\n");

            }
        }
    }

      // init runs from the body's onLoad: it links the select lists to the form, enables the
      // result column set matching the bean's query type, then applies the time field rules.
      out.write("\r\n\r\nfunction init() {\r\n    var theform = document.forms[0];\r\n    servicesList.init(theform);\r\n    ");
 if (searchBean.isAtomicQuery()) { 
      out.write("\r\n        enableForAtomicResults(theform);\r\n    ");
 } else { 
      out.write("\r\n        enableForAggregatedResults(theform);\r\n    ");
 } 
      out.write("\r\n    checkTimeParams(theform);\r\n}\r\nfunction enableForAtomicResults(form) {\r\n    for (var i=0; i<");
 // Loop bounds come from the same column-name arrays that produce the checkboxes further down, so
 // the script indexes exactly as many checkboxes as are written.
 out.print(SearchBean.ATOMIC_RESULT_COLUMN_NAMES.length); 
      out.write("; i++)\r\n        form.atomicResultColumns[i].disabled = false || ");
 // Printed as "true" when the bean is read-only, which keeps the checkboxes disabled even in the
 // active column set.
 out.print(!searchBean.getIsWritable()); 
      out.write(";\r\n    for (var i=0; i<");
 out.print(SearchBean.AGG_RESULT_COLUMN_NAMES.length); 
      // inputParams[5] is the sixth form element named inputParams: the start, end and duration
      // checkboxes are 0 to 2, then the hidden fields for componentIds (3), serviceIds (4) and the
      // result column list (5). The functions rewrite index 5 to name whichever column list is
      // active.
      out.write("; i++)\r\n        form.aggResultColumns[i].disabled = true;\r\n\r\n    form.inputParams[5].value = 'atomicResultColumns';\r\n\r\n    //setFgColor('aggResultText', 'lightgrey');\r\n    //elemDisplay('aggResultColumns', 'none');\r\n    //setFgColor('atomicResultText', 'black');\r\n    //elemDisplay('atomicResultColumns', 'block');\r\n\r\n    elemDisplay('aggResultText', 'none');\r\n    elemDisplay('atomicResultText', 'block');\r\n}\r\nfunction enableForAggregatedResults(form) {\r\n    for (var i=0; i<");
 out.print(SearchBean.ATOMIC_RESULT_COLUMN_NAMES.length); 
      out.write("; i++)\r\n        form.atomicResultColumns[i].disabled = true;\r\n    for (var i=0; i<");
 out.print(SearchBean.AGG_RESULT_COLUMN_NAMES.length); 
      out.write("; i++)\r\n        form.aggResultColumns[i].disabled = false || ");
 out.print(!searchBean.getIsWritable()); 
      // checkTimeParams keeps at most two of start, end and duration active. If start and end are
      // both checked, or neither is, duration is cleared and disabled; start plus duration
      // disables end, and end plus duration disables start. Duration defaults to 60 when checked
      // and empty, and unchecked rows have their values cleared.
      out.write(";\r\n\r\n    form.inputParams[5].value = 'aggResultColumns';\r\n\r\n    //setFgColor('atomicResultText', 'lightgrey');\r\n    //elemDisplay('atomicResultColumns', 'none');\r\n    //setFgColor('aggResultText', 'black');\r\n    //elemDisplay('aggResultColumns', 'block');\r\n\r\n    elemDisplay('atomicResultText', 'none');\r\n    elemDisplay('aggResultText', 'block');\r\n}\r\nfunction checkTimeParams(form) {\r\n    if (");
 // When the bean is read-only, every time input is disabled and the function returns before any of
 // the checkbox rules run.
 out.print(!searchBean.getIsWritable()); 
      out.write(") {\r\n        form.inputParams[0].disabled = true;\r\n        form.inputParams[1].disabled = true;\r\n        form.inputParams[2].disabled = true;\r\n        //form.startTimeText.disabled = true;\r\n        /*\r\n        * Added to fix bug :- 4689886\r\n        */\r\n        form.startTimeText_Month.disabled = true\r\n\tform.startTimeText_Day.disabled = true\r\n\tform.startTimeText_Year.disabled = true\r\n\tform.startTimeText_Hour.disabled = true\r\n\tform.startTimeText_Min.disabled = true\r\n        //form.endTimeText.disabled = true;\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.endTimeText_Month.disabled = true\r\n\tform.endTimeText_Day.disabled = true\r\n\tform.endTimeText_Year.disabled = true\r\n\tform.endTimeText_Hour.disabled = true\r\n\tform.endTimeText_Min.disabled = true\r\n        \r\n        form.duration.disabled = true;\r\n        form.startTimeSelection.disabled = true;\r\n        form.endTimeSelection.disabled = true;\r\n        return;\r\n    }\r\n\r\n    if ((form.inputParams[0].checked && form.inputParams[1].checked) ||\r\n        (!form.inputParams[0].checked && !form.inputParams[1].checked)){\r\n");
      // When start is checked with no relative choice and an empty month field, the five parts are
      // filled with the placeholders MM, dd, yyyy, HH and mm.
      out.write("        form.duration.value = \"\";\r\n        form.inputParams[2].checked = false;\r\n        form.inputParams[2].disabled = true;\r\n        form.duration.disabled = true;\r\n    }\r\n    else {\r\n        form.inputParams[2].disabled = false;\r\n        form.duration.disabled = false;\r\n    }\r\n\r\n    if (form.inputParams[0].checked && form.inputParams[2].checked)\r\n        form.inputParams[1].disabled = true;\r\n    else\r\n        form.inputParams[1].disabled = false;\r\n\r\n    if (form.inputParams[1].checked && form.inputParams[2].checked)\r\n        form.inputParams[0].disabled = true;\r\n    else\r\n        form.inputParams[0].disabled = false;\r\n\r\n    if (!form.inputParams[0].checked) {\r\n        form.startTimeText.value = \"\";\r\n        form.startTimeSelection.value = \"\";\r\n    }\r\n    else if (form.startTimeSelection.value == \"\") {\r\n       // if (form.startTimeText.value == \"\")\r\n       \t\t\t//form.startTimeText.value = \"MM-dd-yyyy HH:mm\";\r\n       \t/*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n       \tif (form.startTimeText_Month.value == \"\")\r\n");
      out.write("\t{\r\n\t\t //form.startTimeText.value = \"MM-dd-yyyy HH:mm\";\r\n\t\tform.startTimeText_Month.value = \"MM\"\r\n\t\tform.startTimeText_Day.value = \"dd\"\r\n\t\tform.startTimeText_Year.value = \"yyyy\"\r\n\t\tform.startTimeText_Hour.value = \"HH\"\r\n\t\tform.startTimeText_Min.value = \"mm\"\r\n\t}\r\n            \r\n    }\r\n    else\r\n        form.startTimeText.value = \"\";\r\n\r\n    if (!form.inputParams[1].checked) {\r\n        form.endTimeText.value = \"\";\r\n        form.endTimeSelection.value = \"\";\r\n    }\r\n    else if (form.endTimeSelection.value == \"\") {\r\n        //if (form.endTimeText.value == \"\")\r\n        //    form.endTimeText.value = \"MM-dd-yyyy HH:mm\";\r\n        /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        if (form.endTimeText_Month.value == \"\")\r\n\t{\r\n    \t\tform.endTimeText_Month.value = \"MM\"\r\n\t\tform.endTimeText_Day.value = \"dd\"\r\n\t\tform.endTimeText_Year.value = \"yyyy\"\r\n\t\tform.endTimeText_Hour.value = \"HH\"\r\n\t\tform.endTimeText_Min.value = \"mm\"\r\n\r\n\t}\r\n    }\r\n    else\r\n        form.endTimeText.value = \"\";\r\n\r\n    if (!form.inputParams[2].checked)\r\n");
      out.write("        form.duration.value = \"\";\r\n    else if (form.duration.value == \"\")\r\n        form.duration.value = \"60\";\r\n\r\n    if (form.inputParams[0].checked) {\r\n        //form.startTimeText.disabled = false;\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.startTimeText_Month.disabled = false\r\n\tform.startTimeText_Day.disabled = false\r\n\tform.startTimeText_Year.disabled = false\r\n\tform.startTimeText_Hour.disabled = false\r\n\tform.startTimeText_Min.disabled = false\r\n        form.startTimeSelection.disabled = false;\r\n        //setFgColor('startTimeText', 'black');\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        setFgColor('startTimeText_Month', 'black');\r\n        setFgColor('startTimeText_Day', 'black');\r\n        setFgColor('startTimeText_Year', 'black');\r\n        setFgColor('startTimeText_Hour', 'black');\r\n        setFgColor('startTimeText_Min', 'black');\r\n    }\r\n    else {\r\n        //form.startTimeText.disabled = true;\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.startTimeText_Month.disabled = true\r\n");
      out.write("\tform.startTimeText_Day.disabled = true\r\n\tform.startTimeText_Year.disabled = true\r\n\tform.startTimeText_Hour.disabled = true\r\n\tform.startTimeText_Min.disabled = true\r\n        form.startTimeSelection.disabled = true;\r\n        //setFgColor('startTimeText', 'lightgrey');\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        setFgColor('startTimeText_Month', 'lightgrey');\r\n        setFgColor('startTimeText_Day', 'lightgrey');\r\n        setFgColor('startTimeText_Year', 'lightgrey');\r\n        setFgColor('startTimeText_Hour', 'lightgrey');\r\n        setFgColor('startTimeText_Min', 'lightgrey');\r\n    }\r\n\r\n    if (form.inputParams[1].checked) {\r\n        //form.endTimeText.disabled = false;\r\n        /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.endTimeText_Month.disabled = false\r\n\tform.endTimeText_Day.disabled = false\r\n\tform.endTimeText_Year.disabled = false\r\n\tform.endTimeText_Hour.disabled = false\r\n\tform.endTimeText_Min.disabled = false\t\r\n\t\r\n        form.endTimeSelection.disabled = false;\r\n        //setFgColor('endTimeText', 'black');\r\n");
      out.write("         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        setFgColor('endTimeText_Month', 'black');\r\n        setFgColor('endTimeText_Day', 'black');\r\n        setFgColor('endTimeText_Year', 'black');\r\n        setFgColor('endTimeText_Hour', 'black');\r\n        setFgColor('endTimeText_Min', 'black');\r\n    }\r\n    else {\r\n        //form.endTimeText.disabled = true;\r\n        /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.endTimeText_Month.disabled = true\r\n\tform.endTimeText_Day.disabled = true\r\n\tform.endTimeText_Year.disabled = true\r\n\tform.endTimeText_Hour.disabled = true\r\n\tform.endTimeText_Min.disabled = true\t\r\n        form.endTimeSelection.disabled = true;\r\n        //setFgColor('endTimeText', 'lightgrey');\r\n        setFgColor('endTimeText_Month', 'lightgrey');\r\n        setFgColor('endTimeText_Day', 'lightgrey');\r\n        setFgColor('endTimeText_Year', 'lightgrey'); \r\n        setFgColor('endTimeText_Hour', 'lightgrey');\r\n        setFgColor('endTimeText_Min', 'lightgrey');\r\n    }\r\n\r\n    if (form.inputParams[2].checked) {\r\n");
      // validate requires a view name, a well-formed start or end text when that row is checked
      // without a relative choice, a duration when its box is checked, and at least one ticked
      // column in the result set matching the chosen measurement type.
      out.write("        form.duration.disabled = false;\r\n        setFgColor('durationText', 'black');\r\n    }\r\n    else {\r\n        form.duration.disabled = true;\r\n        setFgColor('durationText', 'lightgrey');\r\n    }\r\n}\r\nfunction validate (form) {\r\n    if (trim(form.searchName.value) == \"\") {\r\n        alert(\"");
      // Message text is printed straight into the quoted alert string.
      out.print(I18NM.getMessage("MSG_VIEW_NAME_IS_NOT_SPECIFIED"));
      out.write("\");\r\n        return false;\r\n    }\r\n\r\n    var formatMessage = \"\\n");
      out.print(I18NM.getMessage("MSG_USE_DATE_FORMAT"));
      out.write("\"\r\n    if (form.inputParams[0].checked && form.startTimeSelection.value == \"\") {\r\n        var ok = checkTime(form.startTimeText.value);\r\n        if (!ok) {\r\n            alert(\"");
      out.print(I18NM.getMessage("MSG_START_TIME_FORMAT_IS_INVALID"));
      out.write("\"+formatMessage);\r\n            return false;\r\n        }\r\n    }\r\n    if (form.inputParams[1].checked && form.endTimeSelection.value == \"\") {\r\n        var ok = checkTime(form.endTimeText.value);\r\n        if (!ok) {\r\n            alert(\"");
      out.print(I18NM.getMessage("MSG_END_TIME_FORMAT_IS_INVALID"));
      out.write("\"+formatMessage);\r\n            return false;\r\n        }\r\n    }\r\n    if (form.inputParams[2].checked) {\r\n        if (form.duration.value == \"\") {\r\n            alert(\"");
      out.print(I18NM.getMessage("MSG_DURATION_IS_NOT_SPECIFIED"));
      // The measurement type is read from whichever of the two radio buttons is checked; only the
      // value "agginvocation" selects the aggregated column set for the at-least-one check.
      out.write("\");\r\n            return false;\r\n        }\r\n    }\r\n\r\n    var isAggInvocationSelected = false;\r\n    if(form.measurementType[0].checked == true) {\r\n        if(form.measurementType[0].value == \"agginvocation\") isAggInvocationSelected = true;\r\n    } else if(form.measurementType[1].checked == true) {\r\n        if(form.measurementType[1].value == \"agginvocation\") isAggInvocationSelected = true;    \r\n    }\r\n\r\n    var result;\r\n    if(isAggInvocationSelected) result = checkAtleastOneSelected(form.aggResultColumns);\r\n    else result = checkAtleastOneSelected(form.atomicResultColumns);\r\n    if(result == false) {\r\n        alert(\"");
      out.print(I18NM.getMessage("MSG_SELECT_ATLEAST_ONE_PROPERTY"));
      // checkTime accepts month 1 to 12 with optional leading zero, a day, a four-digit year, then
      // an hour 0 to 23 after a space, with up to two optional ":mm" groups, all after trimming
      // spaces.
      out.write("\");\r\n        return false;\r\n    } \r\n    \r\n    return true;\r\n}\r\n\r\n\r\nfunction checkAtleastOneSelected(myelement) {\r\n    var result = false;\r\n    \r\n    for(var i=0; i< myelement.length; i++) {\r\n      if(myelement[i].checked) {\r\n          result = true;\r\n          break;\r\n      }\r\n    }\r\n    return result;\r\n    \r\n}\r\n\r\nfunction checkTime(token) {\r\n    token = trim(token);\r\n    var ok = /^([0]?[1-9]|[1][0-2])(-[0-2]?[0-9]|-[3][01])(-[0-9][0-9][0-9][0-9])( [01]?[0-9]| [2][0-3])(:[0-5][0-9])?(:[0-5][0-9])?$/.test(token);\r\n    return ok;\r\n}\r\nfunction trim(inputString) {\r\n   // Removes leading and trailing spaces from the passed string. If something besides\r\n   // a string is passed in (null, custom object, etc.) then return the input.\r\n   if (typeof inputString != \"string\") { return inputString; }\r\n   var retValue = inputString;\r\n   var ch = retValue.substring(0, 1);\r\n   while (ch == \" \") { // Check for spaces at the beginning of the string\r\n      retValue = retValue.substring(1, retValue.length);\r\n      ch = retValue.substring(0, 1);\r\n");
      // setAction stores the action and, for Save and Run only, joins the five start parts into
      // "month-day-year hour:min"; if the parts still hold the placeholders the joined text equals
      // "MM-dd-yyyy HH:mm" and is replaced by an empty string, so untouched placeholders are not
      // posted as a date.
      out.write("   }\r\n   ch = retValue.substring(retValue.length-1, retValue.length);\r\n   while (ch == \" \") { // Check for spaces at the end of the string\r\n      retValue = retValue.substring(0, retValue.length-1);\r\n      ch = retValue.substring(retValue.length-1, retValue.length);\r\n   }\r\n   return retValue; // Return the trimmed string back to the user\r\n} // Ends the \"trim\" function\r\n\r\nfunction setAction(form, action, url) {\r\n    form.theAction.value = action;\r\n    if (action == \"Save\" || action == \"Run\") {\r\n\t //if(form.startTimeText_Month != null && form.startTimeText_Month.value != \"\"){\r\n\tif(form.startTimeText_Month.value != \"\"){\t \r\n\t\t\t/*\r\n\t\t\t*  The following code sets the value of the startTimeText by retrieving the \r\n\t\t\t* individual values in the startTimeText_Month, etc fileds. We had to also add a\r\n\t\t\t* check like startTimeText_Value == MM-dd-yyyy HH:mm \r\n\t\t\t* in order to avoid the Date Parsing errors.\r\n\t\t\t*/\r\n\t\t\tvar startTimeText_Value = \"\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Month.value;\r\n\t\t\tstartTimeText_Value += \"-\";\r\n");
      out.write("\t\t\tstartTimeText_Value += form.startTimeText_Day.value;\r\n\t\t\tstartTimeText_Value += \"-\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Year.value;\r\n\t\t\tstartTimeText_Value += \" \";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Hour.value;\t\r\n\t\t\tstartTimeText_Value += \":\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Min.value;\r\n\t\t\t//alert(\"startTimeText_Value IS \" + startTimeText_Value);\r\n\t\t\tif(startTimeText_Value == \"MM-dd-yyyy HH:mm\")\r\n\t\t\t\tstartTimeText_Value = \"\";\r\n\r\n\t\t\tform.startTimeText.value = startTimeText_Value;\r\n\t\t}else\r\n\t\t\tform.startTimeText.value = \"\";\r\n\t\t//if(form.endTimeText_Month != null && form.endTimeText_Month.value != \"\"){\r\n\t\tif(form.endTimeText_Month.value != \"\"){\r\n\t\t\tvar endTimeText_Value = \"\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Month.value;\r\n\t\t    endTimeText_Value += \"-\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Day.value;\r\n\t\t\tendTimeText_Value += \"-\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Year.value;\r\n\t\t\tendTimeText_Value += \" \";\r\n\t\t\tendTimeText_Value += form.endTimeText_Hour.value;\t\r\n");
      // After validation the view name field is enabled because browsers do not submit disabled
      // fields; the hidden startTime and endTime receive the typed text if any, otherwise the
      // relative selection. Other actions submit without validating.
      out.write("\t\t\tendTimeText_Value += \":\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Min.value;\r\n\t\t\t//alert(\"endTimeText_Value IS \" + endTimeText_Value);\r\n\t\t\tif(endTimeText_Value == \"MM-dd-yyyy HH:mm\")\r\n\t\t\t\t\tendTimeText_Value = \"\";\r\n\r\n\t\t\tform.endTimeText.value = endTimeText_Value;\r\n\t\t}else\r\n\t\tform.endTimeText.value = \"\";\r\n\t    \r\n        if (validate(form)) {\r\n        \tform.searchName.disabled = false;\r\n            form.action = url;\r\n            if (form.startTimeText.value.length > 0)\r\n                form.startTime.value = form.startTimeText.value;\r\n            else if (form.startTimeSelection.value.length > 0)\r\n                form.startTime.value = form.startTimeSelection.value;\r\n            if (form.endTimeText.value.length > 0)\r\n                form.endTime.value = form.endTimeText.value;\r\n            else if (form.endTimeSelection.value.length > 0)\r\n                form.endTime.value = form.endTimeSelection.value;\r\n            form.submit();\r\n            return true;\r\n        }\r\n        else\r\n            return false;\r\n");
      // setFgColor and setBgColor look the element up by the first lookup API the browser offers
      // and handle either a collection or a single element.
      out.write("    }\r\n    else {\r\n        form.action = url;\r\n        form.submit();\r\n        return true;\r\n    }\r\n}\r\n\r\nfunction setFgColor (section, color) {\r\n    var cells;\r\n    if (document.all)\r\n        cells = eval(\"document.all.\"+section);\r\n    else if (document.getElementById)\r\n        cells = document.getElementById(section);\r\n    else if (document.layers)\r\n        cells = eval(\"document.\"+section);\r\n\r\n    if (cells.length > 0) {\r\n        var i;\r\n        for (i=0; i<cells.length; i++)\r\n            cells[i].style.color = color;\r\n    }\r\n    else\r\n        cells.style.color = color;\r\n}\r\n\r\nfunction setBgColor (section, color) {\r\n    var cells;\r\n    if (document.all)\r\n        cells = eval(\"document.all.\"+section);\r\n    else if (document.getElementById)\r\n        cells = document.getElementById(section);\r\n    else if (document.layers)\r\n        cells = eval(\"document.\"+section);\r\n\r\n    if (cells.length > 0) {\r\n        var i;\r\n        for (i=0; i<cells.length; i++)\r\n            cells[i].bgColor = color;\r\n    }\r\n    else\r\n        cells.bgColor = color;\r\n");
      out.write("}\r\n\r\nfunction elemDisplay (section, displayValue) {\r\n    var cells;\r\n    if (document.all)\r\n        cells = eval(\"document.all.\"+section);\r\n    else if (document.getElementById)\r\n        cells = document.getElementById(section);\r\n    else if (document.layers)\r\n        cells = eval(\"document.\"+section);\r\n\r\n    var i;\r\n    for (i=0; i<cells.length; i++)\r\n        cells[i].style.display = displayValue; //either 'none' or 'block'\r\n}\r\n\r\n</SCRIPT>\r\n</style>\r\n<title>\r\n");
      // The window title uses the same label as the page heading.
      out.print(I18NM.getMessage("LABELS_MY_VIEWS"));
      out.write("\r\n</title>\r\n</head>\r\n\r\n");
 boolean isWritable = searchBean.getIsWritable();
   // A new view is one that is writable and whose name is blank after trimming; only then is the
   // name field editable.
   boolean isNewView = isWritable && searchBean.getSearchName().trim().length() == 0;
   // Printed into select and radio tags so a read-only view shows its settings without allowing
   // changes.
   String disabled = isWritable ? "" : "disabled"; 
      out.write("\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"init()\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                        <A href=\"Snapshot.jsp?all=reset\">");
      out.print(I18NM.getMessage("LABELS_OM"));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("LABELS_MY_VIEWS"));
      out.write("\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("LABELS_MY_VIEWS"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/OMHelp.jsp?cid=CreateViews','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<FORM METHOD=\"POST\">\r\n              <tr>\r\n                <td>\r\n                  <table cellspacing=\"0\" cellpadding=\"3\"\r\n                        bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                    <tr>\r\n                      <td class=\"table_header\" colspan=\"2\">\r\n                        ");
 // The heading reads "create new view" for a new view, "edit" plus the name when writable, or
 // "view details" plus the name otherwise.
 if (isNewView) { 
      out.write("\r\n                          ");
      out.print(I18NM.getMessage("BTN_CREATE_NEW_VIEW"));
      out.write("\r\n                        ");
 } else if (isWritable) { 
      out.write("\r\n                          ");
      out.print(I18NM.getMessage("LABELS_EDIT_VIEW1"));
      out.write(' ');
      // The view name comes from the bean, so it is HTML-escaped before being placed in the
      // heading.
      out.print(escapeHtml(searchBean.getSearchName()));
      out.write("\r\n                        ");
 } else { 
      out.write("\r\n                          ");
      out.print(I18NM.getMessage("LABELS_VIEW_DETAILS1"));
      out.write(' ');
      out.print(escapeHtml(searchBean.getSearchName()));
      out.write("\r\n                        ");
 } 
      out.write("\r\n                      </td>\r\n                    </tr>\r\n                    <tr>\r\n                      <TD valign=\"top\" height=\"50\">\r\n                        <table>\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n                        <table>\r\n                          <tr>\r\n                            <TD class=\"text_small_333333_bold\">\r\n                              ");
      out.print(I18NM.getMessage("LABELS_VIEW_NAME1"));
      out.write("\r\n                            </TD>\r\n                            <td>\r\n                              <input class=\"input_text\" type=\"text\" name=\"searchName\" size='50'\r\n                                     ");
      // The name can only be typed for a new view; setAction enables the field just before
      // submitting so the name is still posted.
      out.print(isNewView ? "" : "disabled");
      out.write("\r\n                                     value=\"");
      out.print(escapeHtml(searchBean.getSearchName()));
      out.write("\">\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n                            </td>\r\n                            <td></td>\r\n                            <td></td>\r\n                          </tr>\r\n\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n\r\n                        <table>\r\n                          <tr>\r\n                            <td height=\"25\" class=\"text_small_333333_bold\">\r\n                              ");
      out.print(I18NM.getMessage("LABELS_SEARCH_FIELDS"));
      out.write("\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td height=\"25\" class=\"text_small_333333_bold\">\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n                              <table height=\"310\" width=\"400\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                                <tr>\r\n                                  <td valign=\"top\">\r\n\r\n                              <table>\r\n                                <tr>\r\n                                  <td colspan=5 height=5/>\r\n                                </tr>\r\n                                <tr>\r\n                                  <td class=\"text_small_black\" valign=\"top\">\r\n                                    ");
      out.print(I18NM.getMessage("LABELS_COMPONENTS_STAR"));
      // Changing the component selection makes the option list rebuild the services list for the
      // components now selected.
      out.write("\r\n                                  </td>\r\n                                  <td>\r\n                                    <select NAME=\"componentIds\" multiple=\"\" size=\"10\" ");
      out.print(disabled);
      out.write("\r\n                                            onChange=\"servicesList.populate();\">\r\n                    ");

                      // Selected component ids from the bean, used to mark options as selected
                      // when the list is written.
                      String[] selectedComponentIds = searchBean.getSelectedComponentIds();
                      List selectedComponents = Arrays.asList(selectedComponentIds);
                      // Iterates the same componentIds array used for the script block above, so
                      // the select and the option list cover the same components.
                      for (int i = 0; i < componentIds.length; i++) {
                          String componentId = componentIds[i];
                          String componentName = searchBean.getComponentName(componentId);
                          String selected = (selectedComponents.contains(componentId))
                                          ? "selected" : "";

      out.write("\r\n                                       <option VALUE=\"");
      out.print(escapeHtml(componentId));
      out.write("\" ");
      out.print(selected);
      out.write(" >");
      // Component names are written with escapeHtml, like the view name.
      out.print(escapeHtml(componentName));
      out.write("\r\n                    ");

                      }

      out.write("\r\n                                    </select>\r\n                                  </td>\r\n                                  <td width=\"15\"/>\r\n                                  <td class=\"text_small_black\" valign=\"top\">\r\n                                    ");
      out.print(I18NM.getMessage("LABELS_SERVICES_STAR"));
      out.write("\r\n                                  </td>\r\n                                  <td>\r\n                                    <select NAME=\"serviceIds\" multiple=\"\" size=\"10\" ");
      out.print(disabled);
      // The services list has no server-side options; printOptions writes them from the addOptions
      // data while the page loads.
      out.write(">\r\n                                      <SCRIPT LANGUAGE=\"JavaScript\">servicesList.printOptions()</SCRIPT>\r\n                                    </select>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n\r\n                              <p>\r\n                              <span class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_TIME_FIELDS"));
      out.write("</span>\r\n                              <table>\r\n");

                              // An absolute start time contains '-' and has the form "MM-dd-yyyy
                              // HH:mm"; whitespace splits it into date and time, '-' splits the
                              // date into month, day and year, and ':' splits the time into hour
                              // and minute. Any other value, including an empty one, is treated as
                              // a relative number of minutes such as "60". A value with a '-' but
                              // no space-separated time part makes the second nextToken throw,
                              // which ends in the page's exception handling.
                              String startTime = searchBean.getStartTime();
                              String startMonth = "";
                              String startDay = "";
                              String startYear = "";
                              String startHour = "";
                              String startMin = "";
                              boolean isRelativeTime;
                              if(startTime.length() > 0 && startTime.indexOf("-") >= 0){
                                isRelativeTime = false;
                                StringTokenizer strTok = new StringTokenizer(startTime);
                                String startDate = strTok.nextToken();
                                String startTime_1 = strTok.nextToken();
                                if(startDate != null && startDate.length() > 0){
                                  StringTokenizer strTokDate = new StringTokenizer(startDate,"-",false);
                                  startMonth = strTokDate.nextToken();
                                  startDay = strTokDate.nextToken();
                                  startYear = strTokDate.nextToken();
                                }
                                if(startTime_1 != null && startTime_1.length() > 0){
                                  StringTokenizer strTokTime = new StringTokenizer(startTime_1,":",false);
                                  startHour = strTokTime.nextToken();
                                  startMin = strTokTime.nextToken();
                                }
                              }
                              else
                                isRelativeTime = true;

      out.write("\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"startTime\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ");
      // The start row is checked whenever the bean holds any start time, relative or absolute.
      out.print(startTime.length() > 0 ? "checked" : "");
      out.write(">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ");
      out.print(I18NM.getMessage("LABELS_START_TIME"));
      // Hidden field left empty here; setAction fills it before Save or Run from the text parts or
      // the relative selection.
      out.write("\r\n                                  </td>\r\n                                  <input type=\"hidden\" name=\"startTime\" value=\"\"/>\r\n                              ");
 // Writable: a select of relative choices plus five text boxes for an absolute time; focusing the
 // month box clears the relative selection so only one form of input is kept.
 if (isWritable) { 
      out.write("\r\n                                  <td nowrap id=\"startTimeText\" class=\"text_small_black\"> ");
      out.print(I18NM.getMessage("BTN_SELECT"));
      out.write("\r\n                                    <select name=\"startTimeSelection\"\r\n                                            onChange=\"checkTimeParams(document.forms[0])\">\r\n                                      <option value=\"\"></option>\r\n                                      <option value=\"10\" ");
      // An option is marked selected only when the start time is relative and equals its minute
      // value, e.g. "1440" for LABELS_1_DAY.
      out.print(isRelativeTime && startTime.equals("10") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_10_MINUTES"));
      out.write("</option>\r\n                                      <option value=\"60\" ");
      out.print(isRelativeTime && startTime.equals("60") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_1_HOUR"));
      out.write("</option>\r\n                                      <option value=\"120\" ");
      out.print(isRelativeTime && startTime.equals("120") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_2_HOURS"));
      out.write("</option>\r\n                                      <option value=\"1440\" ");
      out.print(isRelativeTime && startTime.equals("1440") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_1_DAY"));
      out.write("</option>\r\n                                      <option value=\"2880\" ");
      out.print(isRelativeTime && startTime.equals("2880") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_2_DAYS"));
      out.write("</option>\r\n                                      <option value=\"21600\" ");
      out.print(isRelativeTime && startTime.equals("21600") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_15_DAYS"));
      out.write("</option>\r\n                                      <option value=\"43200\" ");
      out.print(isRelativeTime && startTime.equals("43200") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_30_DAYS"));
      out.write("</option>\r\n                                    </select>\r\n                                  </td>\r\n                                  <td nowrap id=\"startTimeText\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_OR_ENTER"));
      out.write("\r\n                                    <!-- \r\n                                         Fix for bug :- 4689886\r\n                                         Changed the following text field to hidden as we are going to add individual text fields for\r\n                                          taking the month, day, year, hour and minute information from the user \r\n                                     -->\r\n                                    <input class=\"input_text\" type=\"hidden\" name=\"startTimeText\" size=22\r\n                                           value=\"");
      // The combined hidden text field carries the absolute time only; for relative times it
      // starts empty.
      out.print(isRelativeTime ? "" : escapeHtml(startTime));
      out.write("\"\r\n                                           onFocus='document.forms[0].startTimeSelection.value=\"\";'>\r\n                                           <input class=\"input_text\" type=\"text\" name=\"startTimeText_Month\" size=\"2\" value=\"");
      out.print(isRelativeTime ? "" : escapeHtml(startMonth));
      out.write("\" \r\n                                           onFocus='document.forms[0].startTimeSelection.value=\"\";'>\r\n\t\t\t\t\t   MM\r\n\t\t\t\t\t-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Day\" size=\"2\"  value=\"");
      out.print(isRelativeTime ? "" : escapeHtml(startDay));
      out.write("\">\r\n\t\t\t\t\tdd-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Year\" size=\"4\"  value=\"");
      out.print(isRelativeTime ? "" : escapeHtml(startYear));
      out.write("\" >\r\n\t\t\t\t\tyyyy\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Hour\" size=\"2\"  value=\"");
      out.print(isRelativeTime ? "" : escapeHtml(startHour));
      out.write("\" >\r\n\t\t\t\t\tHH :\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Min\" size=\"2\"  value=\"");
      out.print(isRelativeTime ? "" : escapeHtml(startMin));
      out.write("\">\r\n\t\t\t\t\tmm\r\n                                  </td>\r\n                              ");
 } else if (isRelativeTime) { 
          // Stays empty for any value not in the list, including an empty start time, so nothing
          // is shown.
          String display = "";
          if (startTime.equals("10"))
              display = I18NM.getMessage("LABELS_10_MINUTES");
          else if (startTime.equals("60"))
              display = I18NM.getMessage("LABELS_1_HOUR");
          else if (startTime.equals("120"))
              display = I18NM.getMessage("LABELS_2_HOURS");
          else if (startTime.equals("1440"))
              display = I18NM.getMessage("LABELS_1_DAY");
          else if (startTime.equals("2880"))
              display = I18NM.getMessage("LABELS_2_DAYS");
          else if (startTime.equals("21600"))
              display = I18NM.getMessage("LABELS_15_DAYS");
          else if (startTime.equals("43200"))
              display = I18NM.getMessage("LABELS_30_DAYS");

      out.write("\r\n                                  <input name=\"startTimeSelection\" type=\"hidden\" value=\"");
      out.print(escapeHtml(startTime));
      out.write("\"/>\r\n                                  <input name=\"startTimeText\" type=\"hidden\" value=\"\"/>\r\n                                  <!--\r\n                                      Added for fixing Bug :- 4689886\r\n                                  -->\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Month\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Day\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Year\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Hour\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Min\" size=\"2\"  value=\"\">\r\n                                  <td colspan=\"2\" id=\"startTimeText\" class=\"text_small_black\">\r\n                                    ");
      out.print(display);
      out.write("\r\n                                  </td>\r\n                              ");
 } else { 
      out.write("\r\n                                  <input name=\"startTimeSelection\" type=\"hidden\" value=\"\"/>\r\n                                  <input name=\"startTimeText\" type=\"hidden\" value=\"");
      out.print(escapeHtml(startTime));
      out.write("\"/>\r\n                                  <!-- Added for fixing bug 4689886 -->\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Month\" size=\"2\"  value=\"");
      out.print(escapeHtml(startMonth));
      out.write("\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Day\" size=\"2\"  value=\"");
      out.print(escapeHtml(startDay));
      out.write("\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Year\" size=\"4\"  value=\"");
      out.print(escapeHtml(startYear));
      out.write("\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Hour\" size=\"2\"  value=\"");
      out.print(escapeHtml(startHour));
      out.write("\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Min\" size=\"2\"  value=\"");
      out.print(escapeHtml(startMin));
      out.write("\" >\r\n                                  <td colspan=\"2\" id=\"startTimeText\" class=\"text_small_black\">\r\n                                    <!--\r\n\t\t\t\t     Code changes for bug :- 4689886\r\n\t\t\t\t     The following code will format the date according to the locale and display to the end user,\r\n                                    -->\r\n                                    ");

                                    // The pattern must match the one the time is stored in; text
                                    // that does not parse throws ParseException and ends in the
                                    // page's exception handling.
                                    DateFormat dateFmt = new SimpleDateFormat("MM-dd-yyyy HH:mm");
                                    Date date = dateFmt.parse(startTime);

      out.write("\r\n                                    ");
      out.print(format_DateTime( date, DateFormat.LONG, I18NM));
      out.write("\r\n                                  </td>\r\n                              ");
 } 
      out.write("\r\n                                </tr>\r\n");

                             // End time is split the same way as the start time. isRelativeTime is
                             // reused and overwritten here, so the start row has to be finished
                             // before this block runs.
                             String endMonth = "";
                             String endDay = "";
                             String endYear = "";
                             String endHour = "";
                             String endMin = "";

                             String endTime = searchBean.getEndTime();
                             if(endTime.length() > 0 && endTime.indexOf("-") >= 0){
                              isRelativeTime = false;
                              StringTokenizer strTok = new StringTokenizer(endTime);
                              String endDate = strTok.nextToken();
                              String endTime_1 = strTok.nextToken();
                              if(endDate != null && endDate.length() > 0){
                                StringTokenizer strTokDate = new StringTokenizer(endDate,"-",false);
                                endMonth = strTokDate.nextToken();
                                endDay = strTokDate.nextToken();
                                endYear = strTokDate.nextToken();
                              }
                              if(endTime_1 != null && endTime_1.length() > 0){
                                StringTokenizer strTokTime = new StringTokenizer(endTime_1,":",false);
                                endHour = strTokTime.nextToken();
                                endMin = strTokTime.nextToken();
                              }
                             }
                             else
                               isRelativeTime = true;

      out.write("\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"endTime\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ");
      out.print(endTime.length() > 0 ? "checked" : "");
      out.write(">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ");
      out.print(I18NM.getMessage("LABELS_END_TIME"));
      out.write("\r\n                                  </td>\r\n                                  <input type=\"hidden\" name=\"endTime\" value=\"\"/>\r\n                              ");
 if (isWritable) { 
      out.write("\r\n                                  <td nowrap id=\"endTimeText\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("BTN_SELECT"));
      // Unlike the start list, the end list offers "0", labelled LABELS_NOW, for an end at the
      // current time.
      out.write("\r\n                                    <select name=\"endTimeSelection\"\r\n                                            onChange=\"checkTimeParams(document.forms[0])\">\r\n                                      <option value=\"\"></option>\r\n                                      <option value=\"0\" ");
      out.print(isRelativeTime && endTime.equals("0") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_NOW"));
      out.write("</option>\r\n                                      <option value=\"10\" ");
      out.print(isRelativeTime && endTime.equals("10") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_10_MINUTES"));
      out.write("</option>\r\n                                      <option value=\"60\" ");
      out.print(isRelativeTime && endTime.equals("60") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_1_HOUR"));
      out.write("</option>\r\n                                      <option value=\"120\" ");
      out.print(isRelativeTime && endTime.equals("120") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_2_HOURS"));
      out.write("</option>\r\n                                      <option value=\"1440\" ");
      out.print(isRelativeTime && endTime.equals("1440") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_1_DAY"));
      out.write("</option>\r\n                                      <option value=\"2880\" ");
      out.print(isRelativeTime && endTime.equals("2880") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_2_DAYS"));
      out.write("</option>\r\n                                      <option value=\"21600\" ");
      out.print(isRelativeTime && endTime.equals("21600") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_15_DAYS"));
      out.write("</option>\r\n                                      <option value=\"43200\" ");
      out.print(isRelativeTime && endTime.equals("43200") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_30_DAYS"));
      out.write("</option>\r\n                                    </select>\r\n                                  </td>\r\n                                  <td nowrap id=\"endTimeText\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_OR_ENTER"));
      out.write("\r\n                                    <!--\r\n                                        Made the endTime text box hidded and added individual text boxes for taking the Month, day, year\r\n                                        hour and minute. Bug Fix :- 4689886\r\n                                    -->\r\n                                    <input class=\"input_text\" type=\"hidden\" name=\"endTimeText\" size=22 ");
      out.print(disabled);
      out.write("\r\n                                           value=\"");
      out.print(isRelativeTime ? "" : escapeHtml(endTime));
      out.write("\"\r\n                                           onFocus='document.forms[0].endTimeSelection.value=\"\";'>\r\n                                     <input class=\"input_text\" type=\"text\" name=\"endTimeText_Month\" size=\"2\" value=\"");
      out.print(isRelativeTime ? "" : escapeHtml(endMonth));
      out.write("\"\r\n\t\t\t\t\tonFocus='document.forms[0].endTimeSelection.value=\"\";'>\r\n\t\t\t\t\tMM\r\n\t\t\t\t\t-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Day\" size=\"2\"  value=\"");
      out.print(isRelativeTime ? "" : escapeHtml(endDay));
      out.write("\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tdd-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Year\" size=\"4\"  value=\"");
      out.print(isRelativeTime ? "" : escapeHtml(endYear));
      out.write("\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tyyyy\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Hour\" size=\"2\"  value=\"");
      out.print(isRelativeTime ? "" : escapeHtml(endHour));
      out.write("\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tHH :\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Min\" size=\"2\"  value=\"");
      out.print(isRelativeTime ? "" : escapeHtml(endMin));
      out.write("\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tmm \r\n                                  </td>\r\n                              ");
 } else if (isRelativeTime) { 
          String display = "";
          // Maps the stored minute value to its label, with "0" shown as LABELS_NOW; unlisted
          // values show nothing.
          if (endTime.equals("0"))
              display = I18NM.getMessage("LABELS_NOW");
          else if (endTime.equals("10"))
              display = I18NM.getMessage("LABELS_10_MINUTES");
          else if (endTime.equals("60"))
              display = I18NM.getMessage("LABELS_1_HOUR");
          else if (endTime.equals("120"))
              display = I18NM.getMessage("LABELS_2_HOURS");
          else if (endTime.equals("1440"))
              display = I18NM.getMessage("LABELS_1_DAY");
          else if (endTime.equals("2880"))
              display = I18NM.getMessage("LABELS_2_DAYS");
          else if (endTime.equals("21600"))
              display = I18NM.getMessage("LABELS_15_DAYS");
          else if (endTime.equals("43200"))
              display = I18NM.getMessage("LABELS_30_DAYS");

      out.write("\r\n                                  <input name=\"endTimeSelection\" type=\"hidden\" value=\"");
      out.print(escapeHtml(endTime));
      out.write("\"/>\r\n                                  <input name=\"endTimeText\" type=\"hidden\" value=\"\"/>\r\n                                  <!--\r\n                                      Added for fixing bug :- 4689886\r\n                                  -->\r\n                                  <input type=\"hidden\" name=\"endTimeText_Month\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Day\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Year\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Hour\" value=\"\" >\r\n\t\t\t\t<input type=\"hidden\" name=\"endTimeText_Min\" value=\"\" >\r\n                                  <td colspan=\"2\" id=\"endTimeText\" class=\"text_small_black\">\r\n                                    ");
      out.print(display);
      out.write("\r\n                                  </td>\r\n                              ");
 } else { 
      // Read-only absolute end: same hidden fields and locale-formatted display as for the start
      // time.
      out.write("\r\n                                  <input name=\"endTimeSelection\" type=\"hidden\" value=\"\"/>\r\n                                  <input name=\"endTimeText\" type=\"hidden\" value=\"");
      out.print(escapeHtml(endTime));
      out.write("\"/>\r\n                                <!--\r\n                                \tAdded for fixing bug :- 4689886\r\n                                -->\r\n                                 <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Month\" size=\"2\"  value=\"");
      out.print(escapeHtml(endMonth));
      out.write("\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Day\" size=\"2\"  value=\"");
      out.print(escapeHtml(endDay));
      out.write("\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Year\" size=\"4\"  value=\"");
      out.print(escapeHtml(endYear));
      out.write("\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Hour\" size=\"2\"  value=\"");
      out.print(escapeHtml(endHour));
      out.write("\" >\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Min\" size=\"2\"  value=\"");
      out.print(escapeHtml(endMin));
      out.write("\" >\r\n                                  <td colspan=\"2\" id=\"endTimeText\" class=\"text_small_black\">\r\n                                    <!--\r\n                                       Code changes for bug :- 4689886\r\n                                       The following code will format the date according to the locale and display to the end user,\r\n                                    -->\r\n                                    ");

                                    DateFormat dateFmt = new SimpleDateFormat("MM-dd-yyyy HH:mm");
                                    // Same "MM-dd-yyyy HH:mm" parsing as the start time; a
                                    // mismatching value throws and ends in the page's exception
                                    // handling.
                                    Date date = dateFmt.parse(endTime);

      out.write("\r\n                                    ");
      out.print(format_DateTime( date, DateFormat.LONG, I18NM));
      out.write("\r\n                                  </td>\r\n                              ");
 } 
      out.write("\r\n                                </tr>\r\n");
 String duration = searchBean.getDuration(); 
      out.write("\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"duration\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ");
      // The duration checkbox is ticked whenever the bean holds a non-empty duration.
      out.print(searchBean.getDuration().length() > 0 ? "checked" : "");
      out.write(">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ");
      out.print(I18NM.getMessage("LABELS_DURATION"));
      out.write("\r\n                                  </td>\r\n                              ");
 if (isWritable) { 
      out.write("\r\n                                  <td nowrap id=\"durationText\" class=\"text_small_black\" colspan=2>");
      out.print(I18NM.getMessage("BTN_SELECT"));
      // The blank option is selected when no duration is stored; duration labels use the keys
      // ending in "1", separate from the start and end labels.
      out.write("\r\n                                    <select name=\"duration\">\r\n                                      <option value=\"\" ");
      out.print(duration.equals("") ? "selected" : "");
      out.write("></option>\r\n                                      <option value=\"10\" ");
      out.print(duration.equals("10") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_10_MINUTES1"));
      out.write("</option>\r\n                                      <option value=\"60\" ");
      out.print(duration.equals("60") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_1_HOUR1"));
      out.write("</option>\r\n                                      <option value=\"120\" ");
      out.print(duration.equals("120") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_2_HOURS1"));
      out.write("</option>\r\n                                      <option value=\"1440\" ");
      out.print(duration.equals("1440") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_1_DAY1"));
      out.write("</option>\r\n                                      <option value=\"2880\" ");
      out.print(duration.equals("2880") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_2_DAYS1"));
      out.write("</option>\r\n                                      <option value=\"21600\" ");
      out.print(duration.equals("21600") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_15_DAYS1"));
      out.write("</option>\r\n                                      <option value=\"43200\" ");
      out.print(duration.equals("43200") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_30_DAYS1"));
      out.write("</option>\r\n                                    </select>\r\n                                  </td>\r\n                              ");
 } else { 
                  String display = "";
                  if (duration.equals("10"))
                      display = I18NM.getMessage("LABELS_10_MINUTES1");
                  else if (duration.equals("60"))
                      display = I18NM.getMessage("LABELS_1_HOUR1");
                  else if (duration.equals("120"))
                      display = I18NM.getMessage("LABELS_2_HOURS1");
                  else if (duration.equals("1440"))
                      display = I18NM.getMessage("LABELS_1_DAY1");
                  else if (duration.equals("2880"))
                      display = I18NM.getMessage("LABELS_2_DAYS1");
                  else if (duration.equals("21600"))
                      display = I18NM.getMessage("LABELS_15_DAYS1");
                  else if (duration.equals("43200"))
                      display = I18NM.getMessage("LABELS_30_DAYS1");

      out.write("\r\n                                  <input name=\"duration\" type=\"hidden\" value=\"");
      out.print(escapeHtml(duration));
      out.write("\"/>\r\n                                  <td id=\"durationText\" class=\"text_small_black\" colspan=2>\r\n                                    ");
      out.print(display);
      out.write("\r\n                                  </td>\r\n                              ");
 } 
      out.write("\r\n                                </tr>\r\n                              </table>\r\n\r\n");
 String timezone = searchBean.getTimeZone(); 
      out.write("\r\n                              <p>\r\n                              <table>\r\n                                <tr>\r\n                                  <td class=\"text_small_black\">\r\n                                    ");
      out.print(I18NM.getMessage("LABELS_CALC_TIME_FLDS_IN_TIMEZONE"));
      out.write("\r\n                              ");
 if (isWritable) { 
      // Eight fixed GMT offsets are offered; a stored time zone outside this list leaves no option
      // marked, so the browser shows the first one.
      out.write("\r\n                                         <select name=\"timeZone\">\r\n                                                <option value=\"GMT-8:00\" ");
      out.print(timezone.equals("GMT-8:00") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_PACIFIC_STANDARD_TIME"));
      out.write("</option>\r\n                                                <option value=\"GMT-7:00\" ");
      out.print(timezone.equals("GMT-7:00") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_MOUNTAIN_STANDARD_TIME"));
      out.write("</option>\r\n                                                <option value=\"GMT-6:00\" ");
      out.print(timezone.equals("GMT-6:00") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_CENTRAL_STANDARD_TIME"));
      out.write("</option>\r\n                                                <option value=\"GMT-5:00\" ");
      out.print(timezone.equals("GMT-5:00") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_EASTERN_STANDARD_TIME"));
      out.write("</option>\r\n                                                <option value=\"GMT-4:00\" ");
      out.print(timezone.equals("GMT-4:00") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_ATLANTIC_STANDARD_TIME"));
      out.write("</option>\r\n                                                <option value=\"GMT\" ");
      out.print(timezone.equals("GMT") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_GREENWICH_MEAN_TIME"));
      out.write("</option>\r\n                                                <option value=\"GMT+1:00\" ");
      out.print(timezone.equals("GMT+1:00") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_CENTRAL_EUROPEAN_TIME"));
      out.write("</option>\r\n                                                <option value=\"GMT+2:00\" ");
      out.print(timezone.equals("GMT+2:00") ? "selected" : "");
      out.write('>');
      out.print(I18NM.getMessage("LABELS_EASTERN_EUROPEAN_TIME"));
      out.write("</option>\r\n                                         </select>\r\n                                    ");
      out.write("\r\n                              ");
 } else {
                // Read-only: the stored zone is mapped to its label, and a zone outside the eight
                // offsets prints nothing.
                String display = "";
                if (timezone.equals("GMT-8:00"))
                    display = I18NM.getMessage("LABELS_PACIFIC_STANDARD_TIME");
                else if (timezone.equals("GMT-7:00"))
                    display = I18NM.getMessage("LABELS_MOUNTAIN_STANDARD_TIME");
                else if (timezone.equals("GMT-6:00"))
                    display = I18NM.getMessage("LABELS_CENTRAL_STANDARD_TIME");
                else if (timezone.equals("GMT-5:00"))
                    display = I18NM.getMessage("LABELS_EASTERN_STANDARD_TIME");
                else if (timezone.equals("GMT-4:00"))
                    display = I18NM.getMessage("LABELS_ATLANTIC_STANDARD_TIME");
                else if (timezone.equals("GMT"))
                    display = I18NM.getMessage("LABELS_GREENWICH_MEAN_TIME");
                else if (timezone.equals("GMT+1:00"))
                    display = I18NM.getMessage("LABELS_CENTRAL_EUROPEAN_TIME");
                else if (timezone.equals("GMT+2:00"))
                    display = I18NM.getMessage("LABELS_EASTERN_EUROPEAN_TIME");
            
      out.write("\r\n                                    ");
      out.print(display);
      out.write("\r\n                              ");
 } 
      out.write("\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                            </td>\r\n                            <td align=\"left\" valign=\"top\" width=20>\r\n                            </td>\r\n                            <td align=\"left\" valign=\"top\">\r\n\r\n                        ");
      out.write("\r\n\r\n                        <table>\r\n                          <tr>\r\n                            <td height=\"25\" nowrap class=\"text_small_333333_bold\">\r\n                              ");
      out.print(I18NM.getMessage("LABELS_DISPLAY_FIELDS"));
      // The aggregated radio is checked when the bean is not an atomic query; validate reads the
      // two radios by position and compares their values.
      out.write("\r\n                            </td>\r\n                            <td class=\"text_small_black\">\r\n                              <input type=\"radio\" name=\"measurementType\" value=\"agginvocation\" ");
      out.print(disabled);
      out.write("\r\n                                     onClick=\"javascript:enableForAggregatedResults(document.forms[0])\"\r\n                                     ");
      out.print(searchBean.isAtomicQuery() ? "" : "checked");
      out.write(' ');
      out.write('>');
      out.print(I18NM.getMessage("LABELS_AGGREGATED"));
      out.write("\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td height=\"25\" nowrap class=\"text_small_333333_bold\">\r\n                              \r\n                            </td>\r\n                            <td class=\"text_small_black\">\r\n                              <input type=\"radio\" name=\"measurementType\" value=\"invocation\" ");
      out.print(disabled);
      out.write("\r\n                                     onClick=\"javascript:enableForAtomicResults(document.forms[0])\"\r\n                                     ");
      // Exactly one of the two radios is checked, decided by isAtomicQuery, matching the column
      // set that init enables.
      out.print(searchBean.isAtomicQuery() ? "checked" : "");
      out.write(' ');
      out.write('>');
      out.print(I18NM.getMessage("LABELS_ATOMIC"));
      out.write("\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td valign=\"top\" colspan=\"3\">\r\n                              <table height=\"310\" width=\"250\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n                                   id=\"aggResultText\" >\r\n                                <tr>\r\n                                  <td valign=\"top\" class=\"text_small_black\">\r\n        ");
    SearchBean searchBeanT = searchBean; 

          // Each aggregated column gets a checkbox whose value is its index in
          // AGG_RESULT_COLUMN_NAMES, not its name; it is checked when the bean's selected names
          // contain the column name. The label key is "MSG_" plus the name upper-cased with spaces
          // turned into underscores, so "Total Count" looks up "MSG_TOTAL_COUNT".
          String[] AGG_RESULT_COLUMN_NAMES = SearchBean.AGG_RESULT_COLUMN_NAMES;
          List selectedAggResults = Arrays.asList(searchBean.getAggResultColumnNames());

      out.write("\r\n                                    <table id=\"aggResultText\" >\r\n\r\n                ");

                for (int i = 0; i < AGG_RESULT_COLUMN_NAMES.length; i++) {
                    String columnName = AGG_RESULT_COLUMN_NAMES[i];
                    String checked = selectedAggResults.contains(columnName) ? "checked" : "";
                    columnName = I18NM.getMessage("MSG_"+columnName.toUpperCase().replace(' ','_'));

      out.write("\r\n                                      <tr>\r\n                                        <td width=20><span id=\"aggResultColumns\"><input type=\"checkbox\" name=\"aggResultColumns\" value=\"");
      out.print(i);
      out.write("\" ");
      out.print(checked);
      out.write(" ></span></td>\r\n                                        <td class=\"text_small_black\">");
      out.print(columnName);
      out.write("</td>\r\n                                      </tr>\r\n                ");
 } 
      out.write("\r\n\r\n                                    </table>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                              <table height=\"310\" width=\"250\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n                                   id=\"atomicResultText\" >\r\n                                <tr>\r\n                                  <td valign=\"top\" class=\"text_small_black\">\r\n        ");
      SearchBean searchBeanE = searchBean;

          // Atomic columns follow the same index-valued checkbox and label-key scheme as the
          // aggregated ones.
          String[] ATOMIC_RESULT_COLUMN_NAMES = SearchBean.ATOMIC_RESULT_COLUMN_NAMES;
          List selectedAtomicResults = Arrays.asList(searchBean.getAtomicResultColumnNames());

      out.write("\r\n                                    <table id=\"atomicResultText\" >\r\n                ");

                for (int i = 0; i < ATOMIC_RESULT_COLUMN_NAMES.length; i++) {
                    String columnName = ATOMIC_RESULT_COLUMN_NAMES[i];
                    String checked = selectedAtomicResults.contains(columnName) ? "checked" : "";
                    columnName = "MSG_"+columnName.toUpperCase().replace(' ','_');
                    columnName = I18NM.getMessage(columnName);

      out.write("\r\n                                      <tr>\r\n                                        <td width=20><span id=\"atomicResultColumns\"><input type=\"checkbox\" name=\"atomicResultColumns\" value=\"");
      out.print(i);
      out.write("\" ");
      out.print(checked);
      out.write(" ></span></td>\r\n                                        <td class=\"text_small_black\">");
      out.print(columnName);
      out.write("</td>\r\n                                      </tr>\r\n                ");
 } 
      // These hidden inputs become inputParams elements 3, 4 and 5 after the three time
      // checkboxes; the script rewrites element 5 when the user switches column sets, so this
      // order must be kept.
      out.write("\r\n                                    </table>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"componentIds\"/>\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"serviceIds\"/>\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"");
      out.print(searchBean.isAtomicQuery() ? "atomicResultColumns" : "aggResultColumns");
      // theAction starts empty and is set by setAction to "Save", "list" or "Run" just before the
      // form is submitted.
      out.write("\"/>\r\n\r\n                  <p>\r\n                  <input class=\"input_button\" type=\"hidden\" name=\"theAction\" value=\"\"/>\r\n                  ");
 // Save is offered only for a writable view and posts to the list page; Cancel, shown as OK when
 // read-only, posts "list" without validation; Run is offered for any view that already has a name
 // and posts to the results page.
 if (isWritable) { 
      out.write("\r\n                  <input class=\"input_button\" type=\"button\" value=\"");
      out.print(I18NM.getMessage("BTN_SAVE"));
      out.write("\" onClick=\"setAction(document.forms[0], 'Save', 'SearchList.jsp')\"/>\r\n                  ");
 } 
      out.write("\r\n                  <input class=\"input_button\" type=\"button\" value=\"");
      out.print(isWritable ? I18NM.getMessage("BTN_CANCEL") : I18NM.getMessage("BTN_OK"));
      out.write("\" onClick=\"setAction(document.forms[0],'list', 'SearchList.jsp')\"/>\r\n                  ");
 if (!isNewView) { 
      out.write("\r\n                  <input class=\"input_button\" type=\"button\" value=\"");
      out.print(I18NM.getMessage("LABELS_RUN"));
      out.write("\" onClick=\"setAction(document.forms[0],'Run', 'SearchResults.jsp')\"/>\r\n                  ");
 } 
      out.write("\r\n                </td>\r\n              </tr>\r\n</FORM>\r\n\r\n            </table>\r\n<!--End Table for Test Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException is let through without output changes; for any other error the unsent
      // buffered output is discarded so no half page reaches the browser, and the page context
      // handles the exception.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including errors, so the page context obtained at the start is always
      // returned to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
