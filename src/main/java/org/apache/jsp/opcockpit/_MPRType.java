/*
 * Renders the page for the first step of adding a rule: name, description, a type drop-down and a
 * rule-action radio group, posted to MPRControl.jsp. Each request first builds locale-specific
 * stylesheet and message-catalog links through rewriteURL and getMsgCatalogURL. It then checks or
 * rebuilds the session-scoped SessionUser against the single sign-on settings. Next it fetches or
 * creates the session-scoped MPRBean, whose function, title, name, ids and rule type decide every
 * conditional branch of the markup. Labels come from a per-request Localizer, and bean values pass
 * through escapeHtml and, inside script strings, escapeJavaScript before being written.
 */
package org.apache.jsp.opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.MPRBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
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
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.JspException;

/**
 * Servlet whose _jspService writes the whole page; the helper methods hold no state, and the only
 * shared field is the static init flag.
 */
public class _MPRType extends HttpJspBase {
       /**
        * Formats both the date and the time part with the same style, in the locale the Localizer
        * reports, so wording and order follow the user's language.
        */
       String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
              OraDateFormat dateFormat =
                             OraSimpleDateFormat.getDateTimeInstance (dateStyle, I18NM.getLocale());
              return dateFormat.format(date);
       }

       public String format(String globalizedMsg, Object[] arguments) {
              // MessageFormat treats a single quote as the start of a quoted literal and drops it.
              // Every quote in the catalog text is swapped for the entity before formatting and
              // swapped back afterwards, so apostrophes survive. For example, "l'{0}" with
              // argument "x" gives "l'x" and not "l{0}". An "&apos;" already in the message or in
              // an argument also comes back as a plain quote.
              globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
              // MessageFormat fills {0}, {1} and so on from arguments by index; a placeholder with
              // no matching argument is written back literally, and a malformed pattern throws
              // IllegalArgumentException to the caller.
              String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
              globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
              return globalizedCompoundMessage;
       }

      /**
       * This method takes the passed in url and returns a corresponding url
       * that points to a locale specific file. The extended url will have the
       * following format:
       *   urlPath + "/" + locale + "/" + urlFileName
       * For example, if the passed in url is "styles/file.css" and the locale is
       * the French language, then the returned locale url will be
       * "styles/fr/file.css"
       * @param url the passed in url
       * @param request the servlet request
       * @param ctxt the servlet context
       * @returns the locale url if found, otherwise just return
       * the passed in url.
       */
       String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
              try {
                     // Get the locale from the request object
                     Locale locale = request.getLocale();
                     // File is used only to split the path: "/styles/ccore_am.css" gives the name
                     // "ccore_am.css" and the parent "/styles". A url with no slash has no parent,
                     // getParentFile returns null, the next call throws, and the catch returns the
                     // url unchanged.
                     File file = new File(url);
                     String urlFileName = file.getName();
                     String urlPath     = file.getParentFile().getPath();

                     // Check for the full locale string (e.g. - "en_US_WIN"): we have
                     // this format: urlPath/en_US_WIN/urlFileName. Just return this
                     // value is we succeeded, otherwise we'll try shorter formats.
                     String selectedUrl =
                            new String( new StringBuffer().append(urlPath).
                                                          append("/")    .
                                                          append(locale.toString()).
                                                          append("/")    .
                                                          append(urlFileName). 
                                                          toString() ).replace('\\', '/');
                     // File.getPath uses the platform separator, so the replace turns any
                     // backslash into a slash and the probe stays a servlet resource path. A
                     // non-null stream means the resource exists; for locale fr_CA this first
                     // probe is "/styles/fr_CA/ccore_am.css".
                     if(ctxt.getResourceAsStream(selectedUrl) != null)
                       return selectedUrl;

                     // Check for the language + country locale (e.g. - "en_US"): we have
                     // this format: urlPath/en_US/urlFileName. Just return this
                     // value is we succeeded, otherwise we'll try shorter formats.
                     selectedUrl =
                            new String( new StringBuffer().append(urlPath).
                                                          append("/")    .
                                                          append(locale.getLanguage()).
                                                          append("_")    .
                                                          append(locale.getCountry()).
                                                          append("/")    .
                                                          append(urlFileName).
                                                          toString() ).replace('\\', '/');
                     // For a locale without a variant this repeats the first probe, since toString
                     // already gives "fr_CA"; for a language-only locale such as "fr" the country
                     // is empty and the probe becomes "/styles/fr_/ccore_am.css".
                     if(ctxt.getResourceAsStream(selectedUrl) != null)
                       return selectedUrl;

                     // Check for the language only locale (e.g. - "en"): we have
                     // this format: urlPath/en/urlFileName. If nothing is found, 
                     // just return the passed in value.
                     selectedUrl =
                            new String( new StringBuffer().append(urlPath).
                                                          append("/")    .
                                                          append(locale.getLanguage()).
                                                          append("/")    .
                                                          append(urlFileName). 
                                                          toString() ).replace('\\', '/');
                     // Falls back from most to least specific: with fr_CA and only
                     // "/styles/fr/ccore_am.css" present, the first two probes miss and this one
                     // is returned.
                     if(ctxt.getResourceAsStream(selectedUrl) != null)
                       return selectedUrl;
                     else
                       return url;
              } catch(Exception ex) {
                     // Any runtime failure, such as the null parent above, yields the original
                     // url, so the page still links the default resource.
                     return url;
              }
       }

      /**
       * This method takes the passed in file url for the message catalog
       * and returns a locale translated message catalog url. The returned url
       * is checked for existance and if it does not exists, the passed in
       * url is just returned to the caller. The returned url will have the
       * following format:
       *   urlPath + "/" + urlFileName + "_" + locale + "." + extension
       * For example, if the passed in url is "cccore1/client/js/imagecatalog.js"
       * and the locale is the French language, then the returned locale url
       * will be "cccore1/client/js/imagecatalog_fr.js"
       * @param url the passed in url
       * @param request the servlet request
       * @param ctxt the servlet context
       * @returns the locale url if found, otherwise just return
       * the passed in url.
       */
       String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
              try {
                     // Get the locale from the request object
                     Locale locale = request.getLocale();
                     File file = new File(url);
                     String urlFileName  = file.getName();
                     String urlPath      = file.getParentFile().getPath();
                     // Splits at the last dot: "messageCatalog.js" gives name "messageCatalog" and
                     // extension "js". A file name without a dot makes lastIndexOf return -1,
                     // substring(0, -1) throws, and the catch returns the url unchanged.
                     String urlName      = urlFileName.substring(0, urlFileName.lastIndexOf('.'));
                     String urlExtension = urlFileName.substring(urlFileName.lastIndexOf('.') + 1, urlFileName.length());

                     // Check for the full locale string (e.g. - "en_US_WIN"): we have
                     // this format: urlPath + "/" + urlName + "_" + locale + "." + extension.
                     String selectedUrl =
                            new String( new StringBuffer().append(urlPath)      .
                                                          append("/")           .
                                                          append(urlName)       .
                                                          append("_")           .
                                                          append(locale.toString()) .
                                                          append(".")           .
                                                          append(urlExtension)  .
                                                          toString() ).replace('\\', '/');
                     // The locale goes between name and extension: for en_US the first probe is
                     // "/js/messageCatalog_en_US.js" and the language-only probe
                     // "/js/messageCatalog_en.js".
                     if(ctxt.getResourceAsStream(selectedUrl) != null)
                       return selectedUrl;

                     // Check for the language + country locale (e.g. - "en_US"): we have
                     // this format: urlPath + "/" + urlName + "_" + locale + "." + extension.
                     selectedUrl =
                            new String( new StringBuffer().append(urlPath)      .
                                                          append("/")           .
                                                          append(urlName)       .
                                                          append("_")           .
                                                          append(locale.getLanguage()) .
                                                          append("_")           .
                                                          append(locale.getCountry()).
                                                          append(".")           .
                                                          append(urlExtension)  .
                                                          toString() ).replace('\\', '/');
                     // As in rewriteURL, this repeats the first probe when the locale has no
                     // variant, and with an empty country it becomes the name plus "_en_" before
                     // the extension.
                     if(ctxt.getResourceAsStream(selectedUrl) != null)
                       return selectedUrl;

                     // Check for the language only locale (e.g. - "en"): we have
                     // this format: urlPath + "/" + urlName + "_" + locale + "." + extension.
                     selectedUrl =
                            new String( new StringBuffer().append(urlPath)      .
                                                          append("/")           .
                                                          append(urlName)       .
                                                          append("_")           .
                                                          append(locale.getLanguage()) .
                                                          append(".")           .
                                                          append(urlExtension)  .
                                                          toString() ).replace('\\', '/');
                     if(ctxt.getResourceAsStream(selectedUrl) != null)
                       return selectedUrl;

                     // No locale-specific catalog exists, so the page loads the default catalog at
                     // the path it asked for.
                     return url;
              } catch(Exception ex) {
                     return url;
              }
       }

      /**
       *  Looks up the message catalog entry for the given message,
       *  using the "MSG_" key prefix.
       */
       final String createGlobalizedMessage(String message, Localizer localizer) {
              return createGlobalizedMessage(message, "MSG_", localizer);
       }

       /**
        * Builds the key from the prefix plus the message upper-cased with spaces turned to
        * underscores: "Step one" with "MSG_" becomes "MSG_STEP_ONE".
        */
       final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
              try {
                     //key will have the generatedKey from message parameter as its suffix
                     String key = new StringBuffer().append(prefix).
                                                     append(message.replace(' ','_').toUpperCase()).
                                                     toString();

                     // Get the global bundle message
                     message = localizer.getMessage(key);
                     // Whatever the Localizer returns for the key is passed on, including its
                     // result for a missing key; the original message comes back only when
                     // building the key or the lookup throws, e.g. null for a null message.
                     return message;
              } catch(Exception e) {
                    return message;
              }
       }

       /**
        * Splits a trailing run of digits off a name: "Step12" gives {"Step", "12"}, "123" gives
        * {"", "123"}, and a name not ending in a digit gives null. An empty name makes charAt(-1)
        * throw StringIndexOutOfBoundsException.
        */
       final String[] splitStepName(String name) {
              int index = name.length() -1 ;

              if (!Character.isDigit(name.charAt(index)))
                     return null;

              // The index >= 0 guard stops an all-digit name at -1, so substring(0, 0) yields the
              // empty prefix instead of reading before the start.
              while (index >=0 && Character.isDigit(name.charAt(index)))
                     index--;

              String[] split = new String[2];
              split[0] = name.substring(0, index+1);
              split[1] = name.substring(index+1);

              return split;
       }

       /**
        * Localizes only the text part of a numbered step name and re-attaches the number: "Step12"
        * looks up MSG_STEP_NAME_STEP and appends "12". Names without a trailing number are looked
        * up whole, and any exception, including the one splitStepName throws for an empty name,
        * returns the input.
        */
       final String getGlobalizedStepName(String message, Localizer localizer) {
              try {

                     String[] split = splitStepName(message);

                     if (split != null) {
                            return new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).
                                                      append(split[1]).
                                                      toString();
                     }
                     else
                            return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
              } catch(Exception e) {
                    return message;
              }
       }
       /**
        * Swaps the bean's placeholder text for a custom action class with its catalog translation;
        * any other value, including null, is returned as it is.
        */
       private String globalizeCustomType(String inString, Localizer I18NM) {
          if (MPRBean.MSG_ENTER_CLASS_NAME_FOR_CUSTOM_ACTION.equals(inString)) {
              // Show the default placeholder text in the user's language
              return I18NM.getMessage("MSG_ENTER_CLASS_NAME_FOR_CUSTOM_ACTION");
          }
          return inString;
       }

       // Escapes text for output inside HTML element content and attribute values
       private static String escapeHtml(String text) {
              // Null passes through, and out.print then writes the four letters "null" into the
              // page.
              if (text == null)
                     return null;
              StringBuffer escaped = new StringBuffer(text.length());
              for (int i = 0; i < text.length(); i++) {
                     char c = text.charAt(i);
                     // One pass replaces the five characters that can end an attribute value or
                     // start markup: "a<b" becomes "a&lt;b", and an existing "&lt;" becomes
                     // "&amp;lt;" so it shows as typed.
                     switch (c) {
                            case '&': escaped.append("&amp;"); break;
                            case '<': escaped.append("&lt;"); break;
                            case '>': escaped.append("&gt;"); break;
                            case '"': escaped.append("&quot;"); break;
                            case '\'': escaped.append("&#39;"); break;
                            default: escaped.append(c);
                     }
              }
              return escaped.toString();
       }

       // Escapes text for output inside a single- or double-quoted JavaScript string literal
       private static String escapeJavaScript(String text) {
              if (text == null)
                     return null;
              StringBuffer escaped = new StringBuffer(text.length());
              for (int i = 0; i < text.length(); i++) {
                     char c = text.charAt(i);
                     switch (c) {
                            // Each character is mapped once in a single pass, so the backslashes
                            // this method adds are never escaped again.
                            case '\\': escaped.append("\\\\"); break;
                            case '\'': escaped.append("\\'"); break;
                            case '"': escaped.append("\\\""); break;
                            case '\n': escaped.append("\\n"); break;
                            case '\r': escaped.append("\\r"); break;
                            case '<': escaped.append("\\u003C"); break;
                            case '>': escaped.append("\\u003E"); break;
                            // U+2028 and U+2029 count as line terminators inside JavaScript string
                            // literals, so they are written as escapes as well.
                            case '\u2028': escaped.append("\\u2028"); break;
                            case '\u2029': escaped.append("\\u2029"); break;
                            default:
                                   if (c < 0x20) {
                                          escaped.append("\\u00");
                                          if (c < 0x10)
                                                 escaped.append('0');
                                          escaped.append(Integer.toHexString(c));
                                   } else {
                                          escaped.append(c);
                                   }
                     }
              }
              return escaped.toString();
       }

      /**
       * Shared by every instance of this class and set once _jspx_init has returned.
       */
      private static boolean _jspx_inited = false;

      /**
       * The body is empty, so the one-time init step does no work.
       */
      public final void _jspx_init() throws JspException {
        }

      public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String _value = null;

      // The finally block pops and releases every handler left on this stack.
      Stack _jspxTagObjects = new Stack();

    try {
      // The flag is read, then read again under the instance lock, so concurrent first requests on
      // one instance call _jspx_init once.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // Setting the UTF-8 content type before the page context creates its writer makes the whole
      // response use that encoding.
      response.setContentType("text/html;  charset=UTF-8");
      // Arguments: no error page URL, a session is required (so session below is non-null), an
      // 8192-character buffer, and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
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
      out.write("\r\n");
      // One Localizer per request; every label and alert text below is read from it by catalog
      // key.
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // rewriteURL returns a path inside the web application, so the context path is prefixed to
      // make a browser URL such as "/app" + "/styles/fr/ccore_am.css".
      out.print( request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application) );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      // Same prefixing for the catalog script; the locale suffix comes from getMsgCatalogURL.
      out.print( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application) );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() + "/js/I18NFunctions.js" );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
 // Fetches the session's SessionUser or stores a new empty one; locking on the session keeps two
 // concurrent requests of one session from each storing their own.
 SessionUser sessionUser = null;
            boolean _jspx_specialsessionUser = false;
            synchronized (session)
            {
                sessionUser =
                    (SessionUser)pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE) ;
                if ( sessionUser == null)
                {
                    _jspx_specialsessionUser = true;
                    sessionUser = new SessionUser();
                    pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
                }
            }
            out.write("\r\n");
 	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	// Null or empty for a freshly created SessionUser, which sends the request into the new-user
	// branch below.
	String sUser = sessionUser.getUserId();
	// Single sign-on is on only when the configured value is "true" in any letter case.
	boolean useSSO =
		ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true") ;
	String authToken = (String)session.getAttribute("token");
	// The timeout is configured in minutes; a non-numeric value throws NumberFormatException,
	// which the outer catch hands to handlePageException.
	int timeoutMin = Integer.parseInt(
		ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	// sUser is NULL for new session
	if (useSSO && (request.getUserPrincipal() == null || ! request.isUserInRole("owsm_admin"))) {
		// With single sign-on on, the request must carry an authenticated principal in role
		// owsm_admin; otherwise the page stops with a ServletException before any session state is
		// changed.
		iLOGGER.log(Level.INFO,"User not in role");
		throw new ServletException( "No user is logged. Bad JSSO Configuration") ;
	}

	if (sUser == null || sUser.equals("")) {
		// With single sign-on, a new token is created and stored with the session's idle limit,
		// then the SessionUser is reset and bound to the container's remote user and an access
		// session for that token.
		if (useSSO) {
			authToken = LoginBean.createSSOSession() ;
			if (authToken == null) {
				iLOGGER.log(Level.INFO,"Error in SSO creation");
				throw new ServletException( "Error creating SSO session") ;
			}
			iLOGGER.log(Level.INFO,"New user session");
			session.setAttribute("token",authToken);
			// The setting is in minutes and the API takes seconds: 30 minutes becomes 1800.
			session.setMaxInactiveInterval(
				60 * timeoutMin);
			sessionUser.reset();
			AccessSession accSess = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accSess);
		} else {
			// Without single sign-on, no user and no token means the login session is gone; with a
			// token present, rendering goes on with the empty user.
			if (authToken == null) {
				throw new SessionTimeoutException();
			}
		}
	} else {
		// A user is already stored: a token is created only if the session lacks one, then the
		// stored id is compared with the remote user.
		if(useSSO) {
			if (authToken == null) {
			authToken = LoginBean.createSSOSession() ;
			if (authToken == null) {
					iLOGGER.log(Level.INFO,"error creating sso session");
					throw new ServletException( "Error creating SSO session") ;
				}
				session.setAttribute("token",authToken);
				session.setMaxInactiveInterval(
					60 * timeoutMin);
			}
			// When the container reports a different user than the one stored, the SessionUser is
			// reset and rebound, so the session stops carrying the earlier user's access session.
			if (!sUser.equals(request.getRemoteUser())) {
					iLOGGER.log(Level.INFO,
						"sso user different from session user, auth token available");
					sessionUser.reset();
			AccessSession accSess =
				AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accSess);
			}
		}
	}
 out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n\r\n");
 // Same fetch-or-create step for the session's MPRBean, which holds the rule being edited across
 // requests of the session.
 MPRBean mprBean = null;
            boolean _jspx_specialmprBean = false;
            synchronized (session)
            {
                mprBean =
                    (MPRBean)pageContext.getAttribute("mprBean", PageContext.SESSION_SCOPE) ;
                if ( mprBean == null)
                {
                    _jspx_specialmprBean = true;
                    mprBean = new MPRBean();
                    pageContext.setAttribute("mprBean", mprBean, PageContext.SESSION_SCOPE);
                }
            }
      out.write("\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction openBrWindow(theURL,winName,features) { //v2.0\r\n        //window.open(theURL,winName,features);\r\n        window_handle = window.open(theURL,winName,features);\r\n        window_handle.focus();\r\n        return false;\r\n}\r\n\r\nfunction changeAction(theButton) {\r\n        //alert(theButton.value);\r\n        var theForm = document.forms[0];\r\n        if(theButton.value == \"Cancel\") {\r\n                theForm.nextUrl.value = \"MPRMain.jsp?\"\r\n                        + \"");
      // Cancel returns to MPRMain.jsp with the bean's init action appended as the query string.
      out.print(mprBean.getInitAction());
      out.write("\";\r\n        }\r\n        else if( theButton.value == \"Next\") {\r\n                theForm.nextUrl.value = \"MPRExpression.jsp\";\r\n");
 // Only for the alert function does the script copy the chosen option's visible text into the
 // hidden ofAlarmType field; for alerts that text is an alarm rule id from the option loop below.
 if ("alert".equals(mprBean.getFunc())) { 
      out.write("\r\n        //update the ofAlarmType value\r\n        theForm.ofAlarmType.value =\r\n                theForm.ofType.options[theForm.ofType.selectedIndex].text;\r\n");
 } 
      out.write("\r\n                if (theForm.name.value.length==0) {\r\n                        alert(\"");
      out.print(I18NM.getMessage("MSG_PlS_ENTER_VALUE_FOR_REQD_FIELDS"));
      out.write("\");\r\n                        return false;\r\n                }\r\n                else {\r\n                  if (theForm.ruleIds != null) {\r\n                    if (theForm.ruleIds.value == theForm.name.value) {\r\n                      alert(\"");
      // The duplicate-name check reads the hidden ruleIds fields: with one id the field is a
      // single element and its value is compared, with several the loop walks the collection.
      out.print(I18NM.getMessage("MSG_NAME_ALREADY_IN_USE"));
      out.write("\");\r\n                      return false;\r\n                    }\r\n                    /* Following code was removed to fix Bug#4699973 */\r\n                   /* if (escape(theForm.name.value) != theForm.name.value) {\r\n                      alert(\"");
      out.print(I18NM.getMessage("MSG_ENTERED_NON_ALPHANUMERIC_CHARS"));
      out.write("\");\r\n                      return false;\r\n                    }*/\r\n                    for (i=0; i<theForm.ruleIds.length; i++) {\r\n                      if (theForm.ruleIds[i].value == theForm.name.value) {\r\n                        alert(\"");
      out.print(I18NM.getMessage("MSG_NAME_ALREADY_IN_USE"));
      out.write("\");\r\n                        return false;\r\n                      }\r\n                    }\r\n                  }\r\n                }\r\n                /*\r\n                var checkedRuleType;\r\n                for (i=0; i<theForm.ruleType.length; i++) {\r\n                  if (theForm.ruleType[i].checked)\r\n                    checkedRuleType = theForm.ruleType[i];\r\n                }\r\n                if (checkedRuleType.value==");
      out.print(4);
      out.write(") {\r\n                  if (theForm.snmpOk.value == \"false\") {\r\n                    alert(\"SNMP V1 properties of your server are not set\\n\" +\r\n                          \"You need to configure the SNMP V1 properties of your server before\\n\"+\r\n                          \"creating an SNMP V1 notification rule.\");\r\n                    return false;\r\n                  }\r\n                }\r\n                else if (checkedRuleType.value==");
      out.print(3);
      out.write(") {\r\n                  if (theForm.mailOk.value == \"false\") {\r\n                    alert(\"Mail Server properties of your server are not set\\n\" +\r\n                          \"You need to configure the Mail Server properties of your server before\\n\"+\r\n                          \"creating an Email notification rule.\");\r\n                    return false;\r\n                  }\r\n                }\r\n                */\r\n        }\r\n        else if(theButton.value == \"Back\"){\r\n                theForm.nextUrl.value = \"MPRMain.jsp?\"\r\n                        + \"");
      // Back returns to the same URL as Cancel.
      out.print(mprBean.getInitAction());
      out.write("\";\r\n        }\r\n        theForm.submit();\r\n}\r\nfunction doEnable(theElement) {\r\n        var theForm = document.forms[0];\r\n\r\n        if (theElement.checked) {\r\n                theForm.enabled.value = \"true\";\r\n        } else {\r\n                theForm.enabled.value = \"false\";\r\n        }\r\n}\r\nfunction changeOfType() {\r\n        var theForm = document.forms[0];\r\n        theForm.nextUrl.value = \"MPRExpression.jsp\";\r\n        //theForm.clause.value = \"\";\r\n        //theForm.removeClauses.value = \"\";\r\n");
 if ("alert".equals(mprBean.getFunc())) { 
      out.write("\r\n        //update the ofAlarmType value\r\n        theForm.ofAlarmType.value =\r\n                theForm.ofType.options[theForm.ofType.selectedIndex].text;\r\n");
 } 
      out.write("\r\n        //theForm.submit();\r\n}\r\nfunction setCustomState(textbox, enabled, value) {\r\n  if (enabled) {\r\n    textbox.disabled = false;\r\n    textbox.value = value;\r\n    textbox.select();\r\n  }\r\n  else {\r\n    textbox.disabled = true;\r\n    textbox.value = \"\"; \r\n    // textbox.deselect();\r\n    \r\n  }\r\n}\r\n-->\r\n</script>\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("LABELS_TYPE_OF_RULES"));
      out.write("\r\n</title>\r\n</head>\r\n");
      out.write("<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\"");
      out.write(">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            ");
 // The breadcrumb row appears only for the processing and alert functions; any other function
 // shows the headline alone.
 if (mprBean.isProcessingFunction() || mprBean.isAlertFunction()) { 
      out.write("\r\n              <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                  <A href=\"Snapshot.jsp?all=reset\">");
      out.print(I18NM.getMessage("LABELS_OM"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"MPRControl.jsp?func=processing\">");
      out.print(I18NM.getMessage("LABELS_ALARM_RULES"));
      out.write("</A>&nbsp;&gt;&nbsp;\r\n\t\t\t  ");
 // The bean's title is matched against fixed English strings to pick a catalog label; a title
 // matching none of the three prints nothing here or in the headline below.
 if (mprBean.getMPRTitle().equals("Alarm Processing Rules")) { 
      out.write("\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES"));
      out.write("\r\n\t\t\t  ");
 } 
 if (mprBean.getMPRTitle().equals("Alarm Creation Rules")) { 
      out.write("\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("LABELS_ALARM_CREATION_RULES"));
      out.write("\r\n\t\t\t  ");
 } 
 if (mprBean.getMPRTitle().equals("Measurement Processing Rules")) { 
      out.write("\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES"));
      out.write("\r\n\t\t\t  ");
 } 
      out.write("\r\n\r\n                </TD>\r\n              </TR>\r\n            ");
 } 
      out.write("\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">\r\n\t\t\t  ");
 if (mprBean.getMPRTitle().equals("Alarm Processing Rules")) { 
      out.write("\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES"));
      out.write("\r\n\t\t\t  ");
 } 
 if (mprBean.getMPRTitle().equals("Alarm Creation Rules")) { 
      out.write("\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("LABELS_ALARM_CREATION_RULES"));
      out.write("\r\n\t\t\t  ");
 } 
 if (mprBean.getMPRTitle().equals("Measurement Processing Rules")) { 
      out.write("\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES"));
      out.write("\r\n\t\t\t  ");
 } 
      out.write("\r\n\r\n\t\t\t\t</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n");
 // Picks the topic id passed to OMHelp.jsp: processing maps to ACRType, alert to APRType, anything
 // else to MPRType.
 String helpcid;
                  if (mprBean.isProcessingFunction()) helpcid = "ACRType";
                  else if (mprBean.isAlertFunction()) helpcid = "APRType";
                  else helpcid = "MPRType";  
      out.write("\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/OMHelp.jsp?cid=");
      out.print(helpcid);
      out.write("','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n<form name=\"formX\" method=\"post\" action=\"MPRControl.jsp?theAction=");
      // The form posts with theAction=0, and changeAction fills the hidden nextUrl field before
      // submitting.
      out.print(0);
      out.write("\">\r\n\r\n                    <input type=\"hidden\" name=\"nextUrl\" value=\"\">\r\n                    <input type=\"hidden\" name=\"ofAlarmType\" value=\"\">\r\n");
 // Each existing rule id becomes a hidden ruleIds input for the duplicate-name check; an empty
 // array writes none, theForm.ruleIds is then undefined and the check is skipped.
 String[] ruleIds = mprBean.getRuleIds("asdf");
                     for (int z = 0; z < ruleIds.length; z++) {  
      out.write("\r\n  <input type=\"hidden\" name=\"ruleIds\" value=\"");
      out.print(escapeHtml(ruleIds[z]));
      out.write("\">\r\n");
 } 
      out.write("\r\n                        <table width=\"700\">\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_ADD_NEW_RULE"));
      out.write("</td>\r\n                                </tr>\r\n                        </table>\r\n                        <table rules=\"rows\" frame=\"border\" bordercolorlight=\"#999999\" bordercolordark=\"white\" cellpadding=\"2\" cellspacing=\"0\" width=\"700\">\r\n                          <tr>\r\n                                        <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_CREATE_RULE"));
      out.write("</td>\r\n                          <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">");
      // The first field is labelled as an alarm type for the processing function and as a name
      // otherwise.
      out.print(mprBean.isProcessingFunction() ? I18NM.getMessage("LABELS_ALARM_TYPE1") : I18NM.getMessage("LABELS_NAME1"));
      out.write("(*):</td>\r\n                                          <td><input class=\"input_text\" type=\"text\" name=\"name\" size=\"60\" value=\"");
      // Bean values sit inside double-quoted attributes, so they are HTML-escaped; a quote in the
      // name would otherwise end the value.
      out.print(escapeHtml(mprBean.getName()));
      out.write("\"></td>\r\n                          </tr>\r\n                          <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">");
      out.print(I18NM.getMessage("LABELS_DESCRIPTION_"));
      out.write("</td>\r\n                                          <td><input class=\"input_text\" type=\"text\" name=\"description\" maxSize=\"100\" size=\"60\" value=\"");
      out.print(escapeHtml(mprBean.getDescription()));
      out.write("\"></td>\r\n                          </tr>\r\n<!-- Start type selection -->\r\n\r\n                          <tr>\r\n                               <td class=\"text_small_333333_bold\">");
      out.print(mprBean.isAlertFunction() ? I18NM.getMessage("LABELS_ALARM") : I18NM.getMessage("LABELS_MEASURMENT"));
      out.write(' ');
      out.print(I18NM.getMessage("LABELS_TYPE2"));
      out.write("</td>\r\n                                <td><select name=\"ofType\">\r\n        ");
 
                      // defIds supplies the option values. For alerts the option text and the
                      // selection test use alarmRuleIds at the same index, so that vector needs an
                      // entry for each index of defIds; a shorter one throws
                      // ArrayIndexOutOfBoundsException, which the outer handler receives.
                      Vector defIds = mprBean.getTypeSelectionIds("asdf");
                      Vector alarmRuleIds = null;
                      String func = mprBean.getFunc();
                      boolean alertFunction = "alert".equals(func);
                      if (alertFunction)
                         alarmRuleIds = mprBean.getAlarmProcessingRuleIds();

                      String value, selected;
                      String id = null;
                      // The preselected entry comes from getOfAlarmType for alerts and from
                      // getOfType otherwise.
                      String ofType = alertFunction ? mprBean.getOfAlarmType() : mprBean.getOfType();
                      for (int i=0; i<defIds.size(); i++) {
                         id = (String)defIds.elementAt(i);
                         value = id;
                         if (alertFunction) {
                            id = (String)alarmRuleIds.elementAt(i);
                            // Example: with defIds[2] = "T3", alarmRuleIds[2] = "R3" and
                            // ofAlarmType "R3", the option written is value "T3", selected,
                            // showing "R3".
                            if (id!=null && id.equals(ofType))
                               selected = "selected";
                            else selected = "";
                         } else {
                            // Outside alerts the option value and text are both the defIds entry,
                            // selected when it equals ofType.
                            if (id!=null && id.equals(ofType))
                               selected = "selected";
                            else selected = "";
                         }
        
      out.write("\r\n                <option value=\"");
      out.print(escapeHtml(value));
      out.write('"');
      out.write(' ');
      out.print(selected);
      out.write('>');
      out.print(escapeHtml(id));
      out.write("</option>\r\n        ");
}
      out.write("\r\n                                </select>\r\n                                </td>\r\n                          </tr>\r\n\r\n<!-- End type selection -->\r\n\r\n                ");
 // The action radios depend on the function: processing offers value 0, alert offers 3 to 7, any
 // other function offers 1 and 2; each is checked when it equals the bean's rule type.
 if ("processing".equals(mprBean.getFunc())) { 
      out.write("\r\n                          <tr>\r\n                            <td colspan=\"2\">\r\n                              <table>\r\n                                <tr>\r\n                                    <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABEL_RULE_ACTION2"));
      out.write("</td>\r\n                                <tr/>\r\n                                <tr>\r\n                                   <td class=\"text_small_black\"><input type=\"radio\" name=\"ruleType\" value=\"");
      out.print(0);
      out.write("\" ");
      out.print(0 ==  mprBean.getRuleType() ? "checked" : "");
      out.write(">");
      out.print(I18NM.getMessage("LABELS_TRIGGER_AN_ALARM"));
      out.write("</td>\r\n                                <tr/>\r\n                               </table>\r\n                             </td>\r\n                          </tr>\r\n                ");
 } else if ("alert".equals(mprBean.getFunc())) {
                   // Both flags are true on every render, so the hidden snmpOk and mailOk fields
                   // always carry true.
                   boolean mailOk = true;
                   boolean snmpOk = true;
      out.write("\r\n                     <input type=\"hidden\" name=\"snmpOk\" value=\"");
      out.print(snmpOk);
      out.write("\"/>\r\n                     <input type=\"hidden\" name=\"mailOk\" value=\"");
      out.print(mailOk);
      out.write("\"/>\r\n                          <tr>\r\n                            <td colspan=\"2\">\r\n                              <table>\r\n                                <tr>\r\n                                  <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABEL_RULE_ACTION2"));
      // These radios call setCustomState with false, which clears and disables the custom text
      // box; the third argument is not read on that path.
      out.write("</td>\r\n                                <tr/>\r\n                                <tr>\r\n                                  <td colspan=\"2\" class=\"text_small_black\"><input type=\"radio\" onClick=\"setCustomState(this.form.customType, false, 'ignored')\" name=\"ruleType\" value=\"");
      out.print(3);
      out.write("\" ");
      out.print(3 ==  mprBean.getRuleType() ? "checked" : "");
      out.write(">");
      out.print(I18NM.getMessage("MSG_EMAIL_NOTIFICATION"));
      out.write("</td>\r\n                                </tr>\r\n                                <tr>\r\n                                  <td colspan=\"2\" class=\"text_small_black\"><input type=\"radio\" onClick=\"setCustomState(this.form.customType, false, 'ignored')\" name=\"ruleType\" value=\"");
      out.print(4);
      out.write("\" ");
      out.print(4 ==  mprBean.getRuleType() ? "checked" : "");
      out.write(">");
      out.print(I18NM.getMessage("MSG_SNMP_V1_EVENT"));
      out.write("</td>\r\n                                </tr>\r\n                                <tr>\r\n                                  <td colspan=\"2\" class=\"text_small_black\"><input type=\"radio\" onClick=\"setCustomState(this.form.customType, false, 'ignored')\" name=\"ruleType\" value=\"");
      out.print(5);
      out.write("\" ");
      out.print(5 ==  mprBean.getRuleType() ? "checked" : "");
      out.write(">");
      out.print(I18NM.getMessage("MSG_SNMP_V3_EVENT"));
      out.write("</td>\r\n                                </tr>\r\n                                <tr>\r\n                                  <td colspan=\"2\" class=\"text_small_black\"><input type=\"radio\" onClick=\"setCustomState(this.form.customType, false, 'ignored')\" name=\"ruleType\" value=\"");
      out.print(6);
      out.write("\" ");
      out.print(6 ==  mprBean.getRuleType() ? "checked" : "");
      out.write(">");
      out.print(I18NM.getMessage("MSG_SERVICE_INVOCATION"));
      out.write("</td>\r\n                                </tr>\r\n                                <tr>\r\n                                 ");
      // The custom action (value 7) is the one with a text box; it is filled and enabled only when
      // that type is already chosen, and empty and disabled otherwise.
      boolean customType = 7 ==  mprBean.getRuleType();
      out.write("\r\n                                  <td class=\"text_small_black\"><input type=\"radio\" onClick=\"setCustomState(this.form.customType, true, '");
      // The value lands in a single-quoted script string inside a double-quoted onClick attribute,
      // so it is JavaScript-escaped first and HTML-escaped second; the browser removes the HTML
      // layer before running the script. Example: O'Brien becomes O\'Brien, then O\&#39;Brien in
      // the markup.
      out.print(escapeHtml(escapeJavaScript(globalizeCustomType(mprBean.getCustomType(),I18NM))));
      out.write("')\" name=\"ruleType\" value=\"");
      out.print(7);
      out.write("\" ");
      out.print(customType ? "checked" : "");
      out.write(">");
      out.print(I18NM.getMessage("LABELS_CUSTOM"));
      out.write("</td>\r\n                                  <td><input class=\"text_small_black\" type=\"text\" size=\"50\" name=\"customType\" value=\"");
      out.print(customType ? escapeHtml(globalizeCustomType(mprBean.getCustomType(),I18NM)) : "");
      out.write("\" ");
      out.print(customType ? "" : "disabled");
      out.write("/></td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                ");
 } else {
      // Any function other than processing and alert gets the persist and aggregate measurement
      // actions, values 1 and 2.
      out.write("\r\n                          <tr>\r\n                            <td colspan=\"2\">\r\n                              <table>\r\n                                <tr>\r\n                                    <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABEL_RULE_ACTION2"));
      out.write("</td>\r\n                                <tr/>\r\n                                <tr>\r\n                                  <td class=\"text_small_black\"><input type=\"radio\" name=\"ruleType\" value=\"");
      out.print(1);
      out.write("\" ");
      out.print(1 ==  mprBean.getRuleType() ? "checked" : "");
      out.write(">");
      out.print(I18NM.getMessage("LABELS_PERSIST_MEASUREMENTS"));
      out.write("</td>\r\n                                 <tr/>\r\n                                 <tr>\r\n                                   <td class=\"text_small_black\"><input type=\"radio\" name=\"ruleType\" value=\"");
      out.print(2);
      out.write("\" ");
      out.print(2 ==  mprBean.getRuleType() ? "checked" : "");
      out.write("  >");
      out.print(I18NM.getMessage("LABELS_AGGREGATE_MEASUREMENTS"));
      out.write("</td>\r\n                                 </tr>\r\n                               </table>\r\n                             </td>\r\n                          </tr>\r\n                ");
 } 
      out.write("\r\n            </table>\r\n                        <br>\r\n\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\" width=\"549\">\r\n                <tr>\r\n                <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t<input type=\"hidden\" name=\"hiddenNext\" />\r\n\t\t\t\t<input class=\"input_button\" type=\"button\" value=\"");
      out.print(I18NM.getMessage("BTN_NEXT"));
      // The buttons show catalog labels, so each first writes a fixed English word into its hidden
      // field and passes that field to changeAction, whose comparisons with "Next" and "Cancel"
      // then hold in every language.
      out.write("\" onClick=\"this.form.hiddenNext.value='Next';changeAction(this.form.hiddenNext)\">\r\n\t\t\t\t</td>\r\n                <td valign=\"bottom\" align=\"left\" width=\"96%\">\r\n\t\t\t\t<input type=\"hidden\" name=\"hiddenCancel\" />\r\n                <input class=\"input_button\" type=\"button\" value=\"");
      out.print(I18NM.getMessage("BTN_CANCEL"));
      out.write("\" onClick=\"this.form.hiddenCancel.value='Cancel';changeAction(this.form.hiddenCancel)\">\r\n\t\t\t\t</td>\r\n                </tr>\r\n              </table>\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</form>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n");
      out.write("</BODY>\r\n");
      out.write("</HTML>\r\n");
    } catch (Throwable t) {
      // On any failure, output still held in the buffer is discarded before the page context's
      // exception handling runs.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Runs after success and failure alike: leftover tag handlers are released and the page
      // context goes back to the factory; the null check covers a failure before the factory was
      // obtained.
      while (!_jspxTagObjects.empty())
        ((Tag)_jspxTagObjects.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
