/*
 * Renders the page where a user picks which action a rule triggers. _jspService writes fixed HTML
 * blocks with localized text between them. It first builds a Localizer from the request and
 * resolves locale-specific stylesheet and message-catalog URLs through rewriteURL and
 * getMsgCatalogURL. It then checks the session user and the optional SSO state, both kept in the
 * session attributes "sessionUser" and "token". Next it reads the rule from the session's
 * ExceptionHandlerBean, redirecting to ExpHandlerMain.jsp when there is none, and emits one radio
 * button per action class with the rule's current class preselected. All static text goes through
 * writeText, which chooses between pre-encoded UTF-8 bytes and plain printing.
 */
package com.taldador.coresv._bizcockpit._exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.Level;
import com.taldador.webui.uibeans.LoginBean;

import java.io.File;
import java.text.MessageFormat;
import java.util.Date;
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Servlet page class. As a StaleIndicator it lets the WebLogic container ask, through _isStale or
 * _staticIsStale, whether the page source or its included files have changed.
 */
public final class __ExpHandlerAction extends JspBase implements StaleIndicator {
	/**
	 * Formats a date with an OraDateFormat built from the Localizer's locale. The same dateStyle
	 * value is used for both the date part and the time part. For example, a long style gives a
	 * long date and a long time in the request's language.
	 */
	String format_DateTime(Date val, int dateStyle,	Localizer I18NM) {
	    // format the date according to Locale
	    OraDateFormat  OraFormatter;
	    String         dateString;
	    
	    OraFormatter   = 
                OraSimpleDateFormat.getDateTimeInstance(dateStyle
				                                       ,I18NM.getLocale());

	    // format
	    dateString = OraFormatter.format(val);
	    
	    return dateString;
	}
	
    /**
     * Fills MessageFormat placeholders such as {0} with the given arguments while keeping literal
     * apostrophes. MessageFormat treats a single quote as a quoting character. Unescaped, "Rule
     * '{0}' saved" with argument "X" would come out as "Rule {0} saved". With the swap below it
     * comes out as "Rule 'X' saved".
     */
    public String format(String globalizedMsg, Object[] arguments) {
       // Every apostrophe is hidden as &apos; so MessageFormat sees no quoting. A null message
       // throws NullPointerException here.
       globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

       // The static MessageFormat.format uses the JVM default locale to format any number or date
       // arguments, not the request's locale.
       String globalizedCompoundMessage
          = MessageFormat.format(globalizedMsg, arguments);

       // The hidden apostrophes are put back. Any "&apos;" already in the message or in the
       // formatted arguments is also turned into "'".
       globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");

       return globalizedCompoundMessage;
    }
    
	/*
     * Checks if the URL is a locale specific one and if available rewrite the
     * url to be a locale specific one.
     * @param url URL path
     * @param request Http Servlet Request
     * @param ctxt pointer to the Servlet Context
     *
     */
	String rewriteURL(String url, HttpServletRequest request,
                       ServletContext ctxt) {
      // Splits the url into its parent directory and file name and tries three locale
      // subdirectories in turn; the first one that exists in the web application wins. For
      // "/styles/ccore_am.css" and locale fr_CA the candidates are "/styles/fr_CA/ccore_am.css"
      // (twice) and then "/styles/fr/ccore_am.css". For locale "en" with no country, the second
      // candidate becomes "/styles/en_/ccore_am.css".
      try {
        Locale locale = request.getLocale();
        File f = new File(url);
        String name = f.getName();
        // A url with no parent directory makes getParentFile return null. The resulting exception
        // is caught below, and the url is returned unchanged.
        String path = f.getParentFile().getPath();
  
        // try with locale
        String fullLocalePath = new String(path + "/" + locale.toString() + "/"
                                            + name).replace('\\', '/');
        // A non-null stream from the servlet context means a resource exists at that path inside
        // the web application.
        if (ctxt.getResourceAsStream(fullLocalePath) != null) {
          return fullLocalePath;
        }
  
        // try with language_country path
        String languageCountryPath = new String(path + "/" + locale.getLanguage()
                                                + "_" + locale.getCountry() + "/"
                                                + name).replace('\\', '/');
        // For a locale without a variant, this candidate is the same string as fullLocalePath. It
        // differs only when Locale.toString carries a variant as a third part.
        if (ctxt.getResourceAsStream(languageCountryPath) != null) {
          return languageCountryPath;
        }
  
        // try with language only
        String languagePath = new String(path + "/" + locale.getLanguage() + "/"
                                          + name).replace('\\', '/');
        if (ctxt.getResourceAsStream(languagePath) != null) {
          return languagePath;
        } else
          return url;
      } catch (Exception e) {
        return url;
      }
	}
	
    /**
     * Checks if the URL is a locale specific one and if available returns
     * catalog urls
     * @param url a URL to a message catalog.
     * @param request Http Servlet Request
     * @param ctxt pointer to the Servlet Context
     *
     */
	String getMsgCatalogURL(String url, HttpServletRequest request,
                             ServletContext ctxt) {
	  // Uses the same three-step fallback as rewriteURL, but inserts the locale into the file name
	  // before the extension instead of adding a subdirectory. For "/js/messageCatalog.js" and
	  // locale de_DE it tries "/js/messageCatalog_de_DE.js", then the same name again, then
	  // "/js/messageCatalog_de.js", and otherwise returns the url.
	  try{
	    Locale locale = request.getLocale();
  	  File f = new File(url);
  	  String name = f.getName();
  	  String path = f.getParentFile().getPath();
  	  // For a name without a dot, lastIndexOf returns -1 and substring(0, -1) throws. The catch
  	  // below then returns the url unchanged.
  	  String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
  	  String extension = name.substring(name.lastIndexOf('.') + 1, name.length());
  
  	  //try with locale
  	  String fullLocalePath = new String(path + "/" + nameWithoutExtension +
                                       "_" + locale.toString() + "."
                                       + extension).replace('\\', '/');
  	  if(ctxt.getResourceAsStream(fullLocalePath) != null){
  		return fullLocalePath;
  	  }
  
  	  //try with language_country path
  	  String languageCountryPath = new String(path + "/" + nameWithoutExtension +
                                              "_" + locale.getLanguage() + "_"
                                              + locale.getCountry() + "."
                                              + extension).replace('\\', '/');
  	  if(ctxt.getResourceAsStream(languageCountryPath) != null){
  		return languageCountryPath;
  	  }
  
  	  //try with language only
  	  String languagePath = new String(path + "/" + nameWithoutExtension +
                                       "_" + locale.getLanguage() + "."
                                       + extension).replace('\\', '/');
  	  if(ctxt.getResourceAsStream(languagePath) != null){
  		return languagePath;
  	  }
  	  else
  		return url;
	  }catch(Exception e){
		  return url;
	  }
	}
	
	
    /**
     * Creates a globalized String for the English string passed in.
     * @param message The English string that needs to be translated.
     **/
    final String createGlobalizedMessage(String message, Localizer LOCALIZER) {
      // Uses the general "MSG_" key prefix. Step names use "MSG_STEP_NAME_" through the overload.
      return createGlobalizedMessage(message, "MSG_", LOCALIZER);
    }

    final String createGlobalizedMessage(String message, String prefix, Localizer LOCALIZER) {
      String key;

      try {
        // Builds the catalog key by replacing spaces with underscores and upper-casing. For
        // example, "Rule Name" gives "MSG_RULE_NAME". toUpperCase without an argument uses the JVM
        // default locale.
        key = prefix + message.replace(' ', '_').toUpperCase();

        // If the lookup throws, message keeps its English value. A null message throws on the
        // replace above and comes back as null.
        message = LOCALIZER.getMessage(key);
      } catch (Exception e) {
        // no translation available: fall back to the original message
      }

      return message;
    }
    
    /**
     * Splits a name into its text and its trailing run of digits, or returns null when the last
     * character is not a digit. For "Step12", i starts at 5 and stops at 3 ('p'), giving {"Step",
     * "12"}. An all-digit name such as "42" gives {"", "42"}. An empty name throws
     * StringIndexOutOfBoundsException on charAt(-1).
     */
    final String[] splitStepName(String name) {
      int i = name.length() - 1;

      if (!Character.isDigit(name.charAt(i))) {
        return null;
      }
      
      // The i >= 0 test stops the scan before index -1 when every character is a digit.
      while (i >= 0 && Character.isDigit(name.charAt(i))) {
        i--;
      }
      
      String[] elements = new String[2];
      
      // i + 1 is the index of the first trailing digit, so the text part ends just before it.
      elements[0] = name.substring(0, i + 1);
      
      elements[1] = name.substring(i + 1);
      
      return elements;
    }
	

    /**
     * Translates the text part of a step name under the "MSG_STEP_NAME_" prefix and appends the
     * number unchanged. "Approve 3" splits into "Approve " and "3", looks up
     * "MSG_STEP_NAME_APPROVE_" (the trailing space becomes an underscore), then appends "3". A
     * name without trailing digits is translated whole.
     */
    final String getGlobalizedStepName(String name, Localizer LOCALIZER) {
      try {
        String[] elements = splitStepName(name);
        
        if (elements != null) {
          return createGlobalizedMessage(elements[0], "MSG_STEP_NAME_", LOCALIZER) + elements[1];
        } else {
          return createGlobalizedMessage(name, "MSG_STEP_NAME_", LOCALIZER);
        }
      } catch (Exception e) {}
      
      return name;
    }

  /**
   * Asks the container, reached by casting the servlet context to StaleChecker, whether the page
   * source or either of its two included files changed compared with the stamps recorded here. The
   * first stale path returns true at once.
   */
  public boolean _isStale() { 
    StaleChecker sci = 
      (StaleChecker) getServletConfig().getServletContext();
    // If any of the resourcePaths is stale, return true!
    long lastModWhenBuilt = 0;
    File f = null;
    
    if (sci.isResourceStale("/bizcockpit/exceptions/ExpHandlerAction.jsp",
                            1181761691122L, "8.1.3.0", "GMT-08:00"))
      return true; 
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
      return true; 
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0",
                            "GMT-08:00"))
      return true; 
    return false;
  }
	 
  /**
   * Performs the same three checks as _isStale, but with a checker supplied by the caller, so the
   * test needs no servlet instance. The paths and stamps here must match those in _isStale.
   */
  public static boolean _staticIsStale(StaleChecker sci) { 
    long lastModWhenBuilt = 0;
    File f = null;
    
    if (sci.isResourceStale("/bizcockpit/exceptions/ExpHandlerAction.jsp",
                            1181761691122L, "8.1.3.0", "GMT-08:00"))
      return true; 
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
      return true; 
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0",
                            "GMT-08:00"))
      return true; 
    return false;
  }

  /**
   * Handles one request. It sets the content type, emits the head with localized resource URLs,
   * checks the session user and SSO state, loads the rule from the session bean, then writes the
   * form with one radio button per action. Any Throwable thrown along the way goes to the page
   * context for error handling.
   */
  public void _jspService(HttpServletRequest request, 
                          HttpServletResponse response) 
    throws java.io.IOException, ServletException { 
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    JspWriter out = null;
    Tag t = null;
    Object page = this;
    
    // The arguments request no error page URL, a session, an 8192-character output buffer and
    // auto-flush. Output therefore stays buffered until the buffer fills or the page ends.
    PageContext pageContext =
    JspFactory.getDefaultFactory().getPageContext(this, request, response, 
                                                  null, true, 
                                                  8192, 
                                                  true);
    // The UTF-8 content type is set before any text is written, so the pre-encoded UTF-8 byte
    // blocks match the response encoding that hasEncodingChanged checks.
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    out = pageContext.getOut();
    // Keeps the writer the page started with, so the catch block can pop any nested body writers
    // back to it.
    JspWriter originalOut = out;
    // Passing true creates a session when none exists, so the session attribute reads below never
    // run against a null session.
    HttpSession session = request.getSession(true);
    try { 
        response.setContentType("text/html; charset=UTF-8");
        // Each writeText call passes the text together with its pre-encoded bytes. The literal
        // here must match the static blockN string of the same index.
        writeText(response, out, "\r\n<HTML>\r\n<HEAD>\r\n\r\n", block0Bytes);
      writeText(response, out, "\r\n", block1Bytes);
      writeText(response, out, "\r\n", block2Bytes);
      writeText(response, out, "\r\n", block3Bytes);
      writeText(response, out, "\r\n", block4Bytes);
        writeText(response, out, "\r\n", block5Bytes);
      writeText(response, out, "\r\n", block6Bytes);
        writeText(response, out, "\r\n", block7Bytes);
      writeText(response, out, "\r\n", block8Bytes);
        
        Localizer I18NM = null;
        
        // create a Localizer instance 
        I18NM = ServletHelper.getLocalizerInstance(request);
        
        writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", block9Bytes);
        // The context path is prepended because rewriteURL returns a path relative to the web
        // application.
        out.print(String.valueOf( request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application)) );
        writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", block10Bytes);
        // The message catalog gets the file-name locale suffix from getMsgCatalogURL, unlike the
        // stylesheet's locale subdirectory.
        out.print(String.valueOf( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application)) );
        writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", block11Bytes);
        out.print(String.valueOf( request.getContextPath() + "/js/I18NFunctions.js") );
        writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", block12Bytes);
        writeText(response, out, "\r\n\r\n", block13Bytes);
      // tell the request that encoding is UTF-8
        request.setCharacterEncoding("UTF-8");
        
        writeText(response, out, "\r\n\r\n", block14Bytes);
        writeText(response, out, "\r\n", block15Bytes);
      writeText(response, out, "\r\n", block16Bytes);
      writeText(response, out, "\r\n", block17Bytes);
      writeText(response, out, "\r\n", block18Bytes);
      writeText(response, out, "\r\n", block19Bytes);
      
       /*
       * Session check: make sure a SessionUser is present in the session and
       * validate the login / SSO state of the current user.
       */
        
        writeText(response, out, "\r\n", block20Bytes);
        writeText(response, out, "\r\n", block21Bytes);
        com.taldador.webui.uibeans.SessionUser sessionUser = null;
        // Reads the session's user object. When it is absent, a new one is created inside the
        // synchronized block. The second lookup under the session lock keeps two concurrent
        // requests in the same session from each storing their own SessionUser.
        sessionUser = (com.taldador.webui.uibeans.SessionUser) session.
                                                                getAttribute("sessionUser");
      if(sessionUser == null){
        synchronized(session){
          sessionUser = (com.taldador.webui.uibeans.SessionUser) session.
                                                               getAttribute("sessionUser");          
          if(sessionUser == null){                                                    
            sessionUser = new com.taldador.webui.uibeans.SessionUser();
            session.setAttribute("sessionUser", sessionUser);
          }
        }
      }
      writeText(response, out, "\r\n", block22Bytes);
      com.taldador.ccore.util.logging.ILogger iLOGGER = 
          com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
      
          String sUser = sessionUser.getUserId();

          // SSO is on only when the "/jsso/enable" setting equals "true", ignoring case. Any other
          // value leaves it off.
          boolean useSSO = ServerConfig.getInstance()
          .getConfig().getElementValue("/jsso/enable")
      	.equalsIgnoreCase("true");
          String authToken = (String) session.getAttribute("token");
          // The session timeout setting is in minutes. A non-numeric value throws
          // NumberFormatException, which the outer catch passes to the page context.
          int timeoutMin = Integer.parseInt(ServerConfig
                                  .getInstance().getConfig().getElementValue(
                                              "/session/timeout"));
          
          if(useSSO){
	          // With SSO on, the request needs an authenticated principal in the "owsm_admin"
	          // role. Otherwise the page stops with a ServletException before any user checks run.
	          if(! ((request.getUserPrincipal() != null) && (request.isUserInRole("owsm_admin")))) {
	              iLOGGER.log(Level.INFO, "User not in role");
	              throw new ServletException(
		                          "No user is logged. Bad JSSO Configuration");
	          }
          }
                      
          // Takes one of three paths. A known user under SSO may get a token and is matched
          // against the remote user. No user under SSO starts a fresh SSO session. No user, no SSO
          // and no token throws SessionTimeoutException. A token with no user and no SSO falls
          // through and the page renders.
          if(sUser != null && !sUser.equals("")){
		if(useSSO){
		  // A token is created only once per session and then reused from the "token" attribute.
		  if(authToken == null){
		      authToken = LoginBean.createSSOSession();
		      if (authToken == null) {
			  iLOGGER.log(Level.INFO, "error creating sso session");
			  throw new ServletException("Error creating SSO session");
		      }
		      session.setAttribute("token", authToken);
		      // The idle timeout is set in seconds from the minute setting. For example, 30
		      // minutes gives 60 * 30 = 1800 seconds.
		      session.setMaxInactiveInterval(60 * timeoutMin);
		  }
		  // When the SSO remote user differs from the stored user id, the SessionUser is reset and
		  // rebound to the remote user, with an access session taken from the token.
		  if(!sUser.equals(request.getRemoteUser())){
		      iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
		      sessionUser.reset();
		      AccessSession as = AccessSessionFactory.getInstance()
			  .getSession(authToken);
		      sessionUser.setUserId(request.getRemoteUser());
		      sessionUser.setAccessSession(as);
		  }
		}
          } else if(useSSO){
              // new session
	      authToken = LoginBean.createSSOSession();
	      if (authToken == null) {
		  iLOGGER.log(Level.INFO, "Error in SSO creation");
		  throw new ServletException("Error creating SSO session");
	      }
	      iLOGGER.log(Level.INFO, "New user session");
	      session.setAttribute("token", authToken);
	      session.setMaxInactiveInterval(60 * timeoutMin);
	      sessionUser.reset();
	      AccessSession as = AccessSessionFactory.getInstance()
		  .getSession(authToken);
	      sessionUser.setUserId(request.getRemoteUser());
	      sessionUser.setAccessSession(as);
          } else if(authToken == null){
              // Without SSO, a session that has neither a user id nor a token is treated as timed
              // out.
              throw new com.taldador.webui.exception.SessionTimeoutException(); 
          }
      writeText(response, out, "\r\n", block23Bytes);
      writeText(response, out, "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n", block24Bytes);
        // The handler bean kept in the session holds the rule being edited across the pages of
        // this flow.
        com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean handlerBean = 
          com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean.getSessionInstance(session);
        
        com.taldador.ccore.rules.data.Rule rule = null;
      
        rule = handlerBean.getRule();
        
        // NOTE: if the rule is null then redirect back to ExpHandlerMain.jsp
        // since we have no rule to work on here.
        if (rule == null) {
          response.sendRedirect(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerMain.jsp");
          return;
        }
        
        // Each row pairs an action class name with its localized label. The class names must match
        // the strings that the redirect script in block26 maps to handler pages. A name missing
        // there would submit the form without a new target page.
        String[][] actions = { 
          { "com.taldador.ccore.nerve.actions.EMailNotify", I18NM.getMessage("MSG_EMAIL_NOTIFICATION") },
          { "com.taldador.ccore.nerve.actions.SNMPV1Notify", I18NM.getMessage("MSG_SNMP_V1_EVENT") },
          { "com.taldador.ccore.nerve.actions.SNMPV3Notify", I18NM.getMessage("MSG_SNMP_V3_EVENT") },
          { "com.taldador.ccore.nerve.actions.HttpServiceInvocation", I18NM.getMessage("MSG_SERVICE_INVOCATION") }
        };
        
        writeText(response, out, "\r\n\r\n<title>\r\n", block25Bytes);
        out.print(String.valueOf( I18NM.getMessage("MSG_ALERT_RULE_BUILDER")));
        writeText(response, out, "\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction redirect(form) {\r\n  var i;\r\n  for (i=0; i < form.actionClass.length; i++) {\r\n     if (form.actionClass[i].checked) {\r\n      if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.EMailNotify\") {\r\n        form.action=\"MailHandler.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.SNMPV1Notify\") {\r\n        form.action=\"SNMPV1Handler.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.SNMPV3Notify\") {\r\n        form.action=\"SNMPV3Handler.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.HttpServiceInvocation\") {\r\n        form.action=\"ServiceHandler.jsp\";\r\n      }\r\n     }\r\n  }\r\n  form.submit();\r\n}\r\n</SCRIPT>\r\n\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<form name=\"classForm\" method=\"POST\" >\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">", block26Bytes);
        out.print(String.valueOf( I18NM.getMessage("MSG_ALERT_RULES")));
        writeText(response, out, "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('", block27Bytes);
        out.print(String.valueOf( request.getContextPath()));
        writeText(response, out, "/help/BAHelp.jsp?cid=AddNewAlertRule4','Help','scrollbars=yes,width=400,height=500')\">\r\n                     ", block28Bytes);
        out.print(String.valueOf( I18NM.getMessage("MSG_HELP")));
        writeText(response, out, "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                  <td class=\"text_small_333333_bold\"> ", block29Bytes);
        out.print(String.valueOf( I18NM.getMessage("MSG_SPECIFY_ACTION_FOR_RULE")));
        writeText(response, out, "&nbsp;", block30Bytes);
        // The rule name is HTML-escaped, so characters such as < or & show as text instead of
        // changing the markup. A null name reaches escapeHtml as the string "null" through
        // String.valueOf.
        out.print(escapeHtml(String.valueOf( rule.getName())));
        writeText(response, out, "</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">", block31Bytes);
        out.print(String.valueOf( I18NM.getMessage("MSG_STEP_4_OF_5")));
        writeText(response, out, "</td>\r\n              </tr>\r\n            </table>\r\n              <!--Begin Table for Rule Action-->\r\n              <table table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td class=\"table_header\">", block32Bytes);
        out.print(String.valueOf( I18NM.getMessage("LABEL_RULE_ACTION")));
        writeText(response, out, "</td>\r\n                </tr>\r\n", block33Bytes);
        // The action class the rule currently has, compared below with each known class. A null or
        // unknown value matches no row.
        String actionClass = rule.getActionClassName();
        
        boolean matchFound = false;
        
        for (int i = 0; i < actions.length; i++) {
          writeText(response, out, "\r\n                <tr>\r\n                  <td width=\"40%\">\r\n", block34Bytes);
          // Only the row whose class equals the rule's action class gets the checked attribute.
          // The other rows are written unchecked.
          if (actions[i][0].equals(actionClass)) {
            matchFound = true;
            writeText(response, out, "\r\n                          <input type=\"radio\" checked name=\"actionClass\" value=\"", block35Bytes);
            out.print(String.valueOf( actions[i][0]));
            writeText(response, out, "\">\r\n                          <span class=\"text_small_black\">", block36Bytes);
            out.print(String.valueOf( actions[i][1]));
            writeText(response, out, "</span><br>\r\n", block37Bytes);
          } else {
            writeText(response, out, "\r\n                          <input type=\"radio\" name=\"actionClass\" value=\"", block38Bytes);
            out.print(String.valueOf( actions[i][0]));
            writeText(response, out, "\">\r\n                          <span class=\"text_small_black\">", block39Bytes);
            out.print(String.valueOf( actions[i][1]));
            writeText(response, out, "</span><br>\r\n", block40Bytes);
          }
          writeText(response, out, "\r\n                  </td>\r\n                </tr>\r\n", block41Bytes);
        }
        
        // check if the match was found
        if (matchFound == false) {
          writeText(response, out, "\r\n<script language=\"JavaScript\">\r\n  document.classForm.actionClass[0].checked = true;\r\n</script>\r\n", block42Bytes);
        }
        
        writeText(response, out, "\r\n              </table>\r\n              <!--End Table for Rule Action-->\r\n              <!--Begin Table for Finish and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Next\">\r\n                    <input class=\"input_Button\" type=\"button\" value=\"", block43Bytes);
        out.print(String.valueOf( I18NM.getMessage("BTN_NEXT") ) );
        writeText(response, out, "\" onClick=\"redirect(this.form)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Done and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ExpHandlerFilter.jsp\" class=\"text_small_333333_bold\">\r\n                    ", block44Bytes);
        out.print(String.valueOf( I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP")));
        writeText(response, out, "</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"", block45Bytes);
        out.print(String.valueOf( I18NM.getMessage("LABEL_RULE_ACTION")));
        writeText(response, out, "\" onclick=\"this.value='Next'\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <p>&nbsp;</p>\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n", block46Bytes);
    } 
    catch (Throwable ex_) { 
      while (out != null && out != originalOut)
        out = pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(ex_);
    } 
  } 

  /**
   * Writes one block of static text. When the bytes were built and the response is still UTF-8,
   * the pre-encoded bytes go straight through the ByteWriter. Otherwise the string is printed, so
   * the writer encodes it in the response's current charset.
   */
  private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
        throws java.io.IOException {
        if (encodedBytesOk && (!hasEncodingChanged(rsp))) {
          ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
        } else {
          out.print(block);
        }
  }

  /**
   * Replaces the five characters that are special in HTML text and attributes with entities. For
   * example, "A<B & 'C'" becomes "A&lt;B &amp; &#39;C&#39;". A null argument throws
   * NullPointerException on s.length().
   */
  private static String escapeHtml(String s) {
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++) {
          char c = s.charAt(i);
          switch (c) {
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
   * Reports a change for any charset name other than the exact string "UTF-8". Because equals is
   * case-sensitive, "utf-8" also counts as changed and sends writeText to the printing path.
   */
  private static boolean hasEncodingChanged(ServletResponse rsp) {
      // If using UTF-8, the encoding never needs to change.
      if ("UTF-8".equals(rsp.getCharacterEncoding())) {
         return false;
      } else {
         return true;
      }
  }


  /**
   * Becomes false if UTF-8 encoding fails while the byte blocks are built; writeText then prints
   * strings. It is declared before every blockNBytes field so its initializer runs first. Declared
   * after them, its "= true" would overwrite a false set by getBytes.
   */
  private static boolean encodedBytesOk = true;

  /**
   * Names the charset the byte blocks are encoded in. getBytes and hasEncodingChanged each use the
   * same "UTF-8" literal.
   */
  private static final String originalEncoding = "UTF-8";
  /**
   * Each blockN string pairs with a blockNBytes array that holds its UTF-8 bytes. The byte path
   * writes the array and the print path writes the literal given at the call, so the string here
   * and the literal in _jspService must stay identical.
   */
  private static final String block0 = "\r\n<HTML>\r\n<HEAD>\r\n\r\n";
  /**
   * Encodes a block as UTF-8. If the charset is unsupported, it clears encodedBytesOk and returns
   * null, which keeps writeText off the byte path.
   */
  private static byte[] getBytes(String block) {
    try {
      return block.getBytes("UTF-8");
    } catch (java.io.UnsupportedEncodingException u) {
      encodedBytesOk = false;
      return null;
    }
  }
  private static final byte[] block0Bytes = getBytes(block0);
  private static final String block1 = "\r\n";
  private static final byte[] block1Bytes = getBytes(block1);
  private static final String block2 = "\r\n";
  private static final byte[] block2Bytes = getBytes(block2);
  private static final String block3 = "\r\n";
  private static final byte[] block3Bytes = getBytes(block3);
  private static final String block4 = "\r\n";
  private static final byte[] block4Bytes = getBytes(block4);
  private static final String block5 = "\r\n";
  private static final byte[] block5Bytes = getBytes(block5);
  private static final String block6 = "\r\n";
  private static final byte[] block6Bytes = getBytes(block6);
  private static final String block7 = "\r\n";
  private static final byte[] block7Bytes = getBytes(block7);
  private static final String block8 = "\r\n";
  private static final byte[] block8Bytes = getBytes(block8);
  /**
   * Opens the stylesheet link; the localized stylesheet URL is printed right after this block.
   */
  private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] block9Bytes = getBytes(block9);
  private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] block10Bytes = getBytes(block10);
  private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] block11Bytes = getBytes(block11);
  private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] block12Bytes = getBytes(block12);
  private static final String block13 = "\r\n\r\n";
  private static final byte[] block13Bytes = getBytes(block13);
  private static final String block14 = "\r\n\r\n";
  private static final byte[] block14Bytes = getBytes(block14);
  private static final String block15 = "\r\n";
  private static final byte[] block15Bytes = getBytes(block15);
  private static final String block16 = "\r\n";
  private static final byte[] block16Bytes = getBytes(block16);
  private static final String block17 = "\r\n";
  private static final byte[] block17Bytes = getBytes(block17);
  private static final String block18 = "\r\n";
  private static final byte[] block18Bytes = getBytes(block18);
  private static final String block19 = "\r\n";
  private static final byte[] block19Bytes = getBytes(block19);
  private static final String block20 = "\r\n";
  private static final byte[] block20Bytes = getBytes(block20);
  private static final String block21 = "\r\n";
  private static final byte[] block21Bytes = getBytes(block21);
  private static final String block22 = "\r\n";
  private static final byte[] block22Bytes = getBytes(block22);
  private static final String block23 = "\r\n";
  private static final byte[] block23Bytes = getBytes(block23);
  /**
   * Loads the script that provides openBrWindow, which the help link in block27 calls.
   */
  private static final String block24 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
  private static final byte[] block24Bytes = getBytes(block24);
  private static final String block25 = "\r\n\r\n<title>\r\n";
  private static final byte[] block25Bytes = getBytes(block25);
  /**
   * Holds the client-side redirect function, which sets the form's target page from the checked
   * actionClass radio button before submitting. Its class names must stay in step with the actions
   * array in _jspService.
   */
  private static final String block26 = "\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction redirect(form) {\r\n  var i;\r\n  for (i=0; i < form.actionClass.length; i++) {\r\n     if (form.actionClass[i].checked) {\r\n      if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.EMailNotify\") {\r\n        form.action=\"MailHandler.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.SNMPV1Notify\") {\r\n        form.action=\"SNMPV1Handler.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.SNMPV3Notify\") {\r\n        form.action=\"SNMPV3Handler.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.HttpServiceInvocation\") {\r\n        form.action=\"ServiceHandler.jsp\";\r\n      }\r\n     }\r\n  }\r\n  form.submit();\r\n}\r\n</SCRIPT>\r\n\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<form name=\"classForm\" method=\"POST\" >\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] block26Bytes = getBytes(block26);
  private static final String block27 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  private static final byte[] block27Bytes = getBytes(block27);
  /**
   * Completes the help link begun in block27. The context path is printed between the two blocks,
   * so the link opens the help page for this step in a 400 by 500 window.
   */
  private static final String block28 = "/help/BAHelp.jsp?cid=AddNewAlertRule4','Help','scrollbars=yes,width=400,height=500')\">\r\n                     ";
  private static final byte[] block28Bytes = getBytes(block28);
  private static final String block29 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                  <td class=\"text_small_333333_bold\"> ";
  private static final byte[] block29Bytes = getBytes(block29);
  private static final String block30 = "&nbsp;";
  private static final byte[] block30Bytes = getBytes(block30);
  private static final String block31 = "</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">";
  private static final byte[] block31Bytes = getBytes(block31);
  private static final String block32 = "</td>\r\n              </tr>\r\n            </table>\r\n              <!--Begin Table for Rule Action-->\r\n              <table table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td class=\"table_header\">";
  private static final byte[] block32Bytes = getBytes(block32);
  private static final String block33 = "</td>\r\n                </tr>\r\n";
  private static final byte[] block33Bytes = getBytes(block33);
  private static final String block34 = "\r\n                <tr>\r\n                  <td width=\"40%\">\r\n";
  private static final byte[] block34Bytes = getBytes(block34);
  /**
   * Radio-button markup for the preselected action. block38 is the same markup without the checked
   * attribute, used for the other rows.
   */
  private static final String block35 = "\r\n                          <input type=\"radio\" checked name=\"actionClass\" value=\"";
  private static final byte[] block35Bytes = getBytes(block35);
  private static final String block36 = "\">\r\n                          <span class=\"text_small_black\">";
  private static final byte[] block36Bytes = getBytes(block36);
  private static final String block37 = "</span><br>\r\n";
  private static final byte[] block37Bytes = getBytes(block37);
  private static final String block38 = "\r\n                          <input type=\"radio\" name=\"actionClass\" value=\"";
  private static final byte[] block38Bytes = getBytes(block38);
  private static final String block39 = "\">\r\n                          <span class=\"text_small_black\">";
  private static final byte[] block39Bytes = getBytes(block39);
  private static final String block40 = "</span><br>\r\n";
  private static final byte[] block40Bytes = getBytes(block40);
  private static final String block41 = "\r\n                  </td>\r\n                </tr>\r\n";
  private static final byte[] block41Bytes = getBytes(block41);
  /**
   * Fallback selection script, written only when the rule's action class matched no row.
   */
  private static final String block42 = "\r\n<script language=\"JavaScript\">\r\n  document.classForm.actionClass[0].checked = true;\r\n</script>\r\n";
  private static final byte[] block42Bytes = getBytes(block42);
  /**
   * Closes the action table and opens the Next button. The localized button label is printed right
   * after this block.
   */
  private static final String block43 = "\r\n              </table>\r\n              <!--End Table for Rule Action-->\r\n              <!--Begin Table for Finish and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Next\">\r\n                    <input class=\"input_Button\" type=\"button\" value=\"";
  private static final byte[] block43Bytes = getBytes(block43);
  /**
   * Binds the Next button to redirect(this.form) and starts the link back to ExpHandlerFilter.jsp,
   * whose label follows.
   */
  private static final String block44 = "\" onClick=\"redirect(this.form)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Done and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ExpHandlerFilter.jsp\" class=\"text_small_333333_bold\">\r\n                    ";
  private static final byte[] block44Bytes = getBytes(block44);
  private static final String block45 = "</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"";
  private static final byte[] block45Bytes = getBytes(block45);
  /**
   * Closes the form, the content table and the page border.
   */
  private static final String block46 = "\" onclick=\"this.value='Next'\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <p>&nbsp;</p>\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] block46Bytes = getBytes(block46);
}
