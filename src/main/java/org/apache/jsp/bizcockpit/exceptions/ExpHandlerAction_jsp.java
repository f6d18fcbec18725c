/*
 * Renders a rule-editing page that lets the session user choose which notification action an alert
 * rule will run. _jspService first writes the HTML head, resolving a locale-specific stylesheet
 * and message catalog through rewriteURL and getMsgCatalogURL. It then finds or creates the
 * session's SessionUser, checks or creates the SSO token, and loads the rule held by the session's
 * ExceptionHandlerBean. With no rule it redirects to ExpHandlerMain.jsp. Otherwise it draws one
 * radio button per action class, checks the one matching the rule, and emits a script that posts
 * the form to a handler page chosen by the selected class.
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
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Jasper page servlet whose helper methods are plain instance methods; the only per-request state
 * lives in locals of _jspService, and the only shared state is the static dependants list.
 */
public final class ExpHandlerAction_jsp extends HttpJspBase
    implements JspSourceDependent {

  /*
   * Globalization utility methods to be used with the jsps, among them :
   *  1. rewriteURL : Turns a URL of the form dir/xyz.ext into dir/<locale>/xyz.ext
   *                  when such a language specific resource exists.
   *  2. getMsgCatalogURL : Turns a URL of the form xyz.js into xyz_<locale>.js
   *                        This is used for the messageCatalog.js file . 
   */
  String format_DateTime(Date dateTime, int dateStyle,
            Localizer I18NM) {

        // Builds a date-time formatter for the localizer's locale, using dateStyle, and applies it
        // to dateTime; the result depends only on the arguments.
        OraDateFormat df =
             OraSimpleDateFormat.getDateTimeInstance(dateStyle,
                                                     I18NM.getLocale());
        return df.format(dateTime);
        }

        public String format(String globalizedMsg, Object[] arguments) {
                /*
                 * The MessageFormat class uses ' (single quote) as an escape character
                 * for its pattern arguments. And so ' (single quote) in the text is not
                 * preserved
		 */
                globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
                // Quotes are swapped out before MessageFormat and back after, because
                // MessageFormat treats a single quote as an escape and drops it. For example,
                // "Can't open {0}" with {"x"} becomes "Can&apos;t open {0}", then "Can&apos;t open
                // x", then "Can't open x". Any literal "&apos;" already in the message also comes
                // back as a quote.
                String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,
                        arguments);
                globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;",
                        "'");
                return globalizedCompoundMessage;
        }

String rewriteURL(String url , HttpServletRequest request , ServletContext ctxt)
  {
     // Tries three locale folders beside the file, in order: locale.toString(), language_country,
     // then language. For "/styles/ccore_am.css" and locale fr_CA it tries
     // /styles/fr_CA/ccore_am.css twice, because the first two candidates match unless the locale
     // has a variant, then /styles/fr/ccore_am.css, and finally falls back to url.
     try
     {
       Locale locale = request.getLocale() ;
       File file = new File (url) ;
       String name = file.getName() ;
       // For "/styles/x.css" the parent is "/styles". For a bare name such as "x.css",
       // getParentFile returns null and the NullPointerException is caught below, so url is
       // returned.
       String parent = file.getParentFile().getPath() ;
       // File.getPath uses the platform separator, so on Windows the parent becomes "\styles";
       // turning backslashes into slashes keeps the result a valid servlet resource path.
       String localeURL = new String(parent + "/" + locale.toString() +
                                     "/" + name ).replace('\\','/') ;
       // A non-null stream from the servlet context means the resource exists inside the web
       // application; only existence is tested here.
       if (ctxt.getResourceAsStream(localeURL ) != null)
       {
         return localeURL ;
       }
       // If the locale has no country this candidate ends in an underscore, e.g.
       // "/styles/fr_/x.css", which normally does not exist, so the search moves on.
       localeURL = new String(parent + "/" + locale.getLanguage() +
                              "_" + locale.getCountry() + "/" + name ).
         replace('\\','/') ;

       if (ctxt.getResourceAsStream(localeURL) != null)
       {
         return localeURL ;
       }
       localeURL = new String(parent + "/" + locale.getLanguage() +
                              "/" + name).replace('\\','/') ;

       if (ctxt.getResourceAsStream(localeURL) == null)
       {
         return url ;
       }
       else
       {
         return localeURL ;
       }
     }
     catch(Exception e)
     {
       // Any failure while building or probing paths leaves the caller with the unlocalized url,
       // so the page still links to the default resource.
       return url ;
     }
  }

/**
 * This function returns the correct Message Catalog File that is
 * to be used for the given locale.
 */
  String getMsgCatalogURL(String url, HttpServletRequest request , ServletContext ctxt)
  {
     // Same three-step search as rewriteURL, but the locale is added to the file name rather than
     // the folder. For "/js/messageCatalog.js" and de_DE it tries /js/messageCatalog_de_DE.js, the
     // same path again, /js/messageCatalog_de.js, and then url.
     try
     {
       Locale locale = request.getLocale() ;
       File file = new File (url) ;
       String name = file.getName() ;
       String parent = file.getParentFile().getPath() ;
       // A name with no dot gives lastIndexOf -1, so substring(0, -1) throws; the catch below then
       // returns url unchanged.
       String baseName = name.substring(0, name.lastIndexOf('.'));
       // Everything after the last dot is the extension, so "a.b.js" splits into base "a.b" and
       // extension "js".
       String extnName = name.substring( name.lastIndexOf('.')+1,name.length()) ;
       String localeURL = new String(parent + "/" +
                                     baseName + "_" +
                                     locale.toString() + "." +
                                     extnName ).replace('\\','/') ;

       if (ctxt.getResourceAsStream(localeURL) != null)
       {
         return localeURL ;
       }
       localeURL = new String(parent + "/" +
                              baseName + "_" +
                              locale.getLanguage() + "_" +
                              locale.getCountry() + "." +
                              extnName ).replace('\\','/') ;
       if (ctxt.getResourceAsStream(localeURL) != null)
       {
         return localeURL ;
       }
       localeURL = new String(parent + "/" +
                              baseName + "_" +
                              locale.getLanguage() + "." +
                              extnName ).replace('\\','/') ;
       if (ctxt.getResourceAsStream(localeURL) == null)
       {
         return url ;
       }
       else
       {
         return localeURL ;
       }
     }
     catch(Exception e)
     {
       return url ;
     }

  }/**
         * Method to create a globalized message for any given string
         *
         * @param message
         * @param localizer
         * @return the localized message, or the message itself if it cannot be looked up
         */
        final String createGlobalizedMessage(String message, Localizer localizer) {
                // Uses the default key prefix "MSG_", so "New Rule" is looked up as
                // "MSG_NEW_RULE".
                return createGlobalizedMessage(message, "MSG_", localizer);
        }

        /**
         * Method to create a globalized message for any given string
         *
         * @param message
         * @param key - the prefix of the message key
         * @param localizer
         * @return the localized message, or the message itself if it cannot be looked up
         */
        final String createGlobalizedMessage(String message, String key, Localizer localizer) {
                try {
                        // Spaces become underscores and the text is upper-cased in the default
                        // locale. For example, "data load" with prefix "MSG_STEP_NAME_" gives
                        // "MSG_STEP_NAME_DATA_LOAD".
                        key = key + message.replace(' ', '_').toUpperCase();
                        // Any exception, from the lookup or from a null message, makes the method
                        // return the raw message, so callers always get displayable text or null.
                        return localizer.getMessage(key);
                } catch (Exception e) {
			return message;
                }
        }

        /**
         * Method to split the step name into its alphabetical and numeric components
         *
         * @param name - the step name
         * @return String[0] - the alphabetic component
         *         String[1] - the numeric component
         */
        final String[] splitStepName(String name) {
                // Scans from the last character backward over digits. For "Load12", i starts at 5,
                // moves past '2' and '1' to i=3, and the split is {"Load", "12"}. An all-digit
                // "42" ends at i=-1 and gives {"", "42"}. An empty name throws
                // StringIndexOutOfBoundsException here.
                int i = name.length() - 1;
                if (Character.isDigit(name.charAt(i))) {
                        for (; i >= 0 && Character.isDigit(name.charAt(i)); i--);
                        String[] split = new String[2];
                        split[0] = name.substring(0, i + 1);
                        split[1] = name.substring(i + 1);
                        return split;
                } else
		return null;
        }

        /**
         * Method to get a globalized step name
         *
         * @param s - the step name
         * @return the localized step name, or the step name itself on failure
         */
        final String getGlobalizedStepName(String s, Localizer localizer) {
                try {
                        // "Load3" becomes the translation of MSG_STEP_NAME_LOAD followed by "3",
                        // so numbered steps share one message key. "Load" is looked up whole. A
                        // null or empty name throws inside splitStepName and is returned as is.
                        String[] split = splitStepName(s);
                        if (split != null) {
                                return createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer) +
                                split[1];
                        } else
			{
                                return createGlobalizedMessage(s, "MSG_STEP_NAME_", localizer);
                        }
                } catch (Exception e) {
                        return s;
                }
        }

  /**
   * Replaces the five HTML-special characters, so "A&B <x>" becomes "A&amp;B &lt;x&gt;". A null
   * input returns null, which JspWriter.print writes as the text "null".
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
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
   * Paths of the included fragments; Jasper checks these files to decide whether the page must be
   * recompiled.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(2);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  public List getDependants() {
    // Returns the shared static Vector itself, so every caller sees the same list.
    return _jspx_dependants;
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
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Requests a session (true), an 8192-byte buffer and autoflush. The buffer keeps the head
      // output uncommitted, so the later sendRedirect and the clearBuffer in the error path still
      // work while less than 8192 bytes have been written.
      pageContext = _jspxFactory.getPageContext(this, request, response,
                  null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n<HTML>\r\n<HEAD>\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

	       // This Localizer, built from the request, supplies every message key printed on the
	       // page.
	       Localizer I18NM =ServletHelper.getLocalizerInstance(request);
	    
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The helpers return context-relative paths, so the context path is prefixed to make the
      // href absolute.
      out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css" , request ,  application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js" , request ,  application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath() + "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");

   SessionUser sessionUser = null;
   // Locking the session means concurrent requests from one browser create at most one
   // SessionUser, instead of each storing its own and overwriting the other's.
   synchronized(session){
     sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser",PageContext.SESSION_SCOPE );
     if(sessionUser == null){
       sessionUser = new SessionUser();
       _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
     }
   }

      out.write('\r');
      out.write('\n');

	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	// Reads the SSO switch from server configuration and compares it case-insensitively. A missing
	// element makes equalsIgnoreCase throw on null, and that exception reaches the page error
	// handling below.
	boolean useSSO = (com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	// Session timeout in minutes; it is multiplied by 60 below because setMaxInactiveInterval
	// takes seconds, so 30 becomes 1800. A non-numeric value throws NumberFormatException.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	// With SSO enabled, the container must already have authenticated the caller in role
	// owsm_admin; otherwise the request fails before any session work.
	if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
	{
		iLOGGER.log(Level.INFO,"User not in role");
		throw new ServletException( "No user is logged. Bad JSSO Configuration");
	}
	// A non-empty user id means a login already exists, so only the SSO token and the user's
	// identity are checked.
	if((sUser!=null) && !sUser.equals(""))
	{
	    if (useSSO)
	    {
	    	// Creates a token only when the session lacks one, storing it and setting the
	    	// session's idle timeout.
	    	if(authToken==null){
	    		authToken = LoginBean.createSSOSession();
	    		if(authToken==null){
	    			iLOGGER.log(Level.INFO, "error creating sso session");
	    			throw new ServletException("Error creating SSO session");
	    		}
	    		session.setAttribute("token",authToken);
	    		session.setMaxInactiveInterval(60*timeoutMin);
	    	}
	    	// When the container's remote user differs from the stored user, the SessionUser is
	    	// reset and rebound to the remote user with an AccessSession for the existing token.
	    	if(!sUser.equals(request.getRemoteUser()))
	    	{
	    	    //Login again in this case
	    	    iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
	    	    sessionUser.reset();
	    	    AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
	    	    sessionUser.setUserId(request.getRemoteUser());
	    	    sessionUser.setAccessSession(accessSession);
	    	}
	    }
	}
	else if (useSSO)
	{
		// SSO with no stored user: creates a new token and binds the remote user, the same steps
		// as the mismatch case above.
		authToken = LoginBean.createSSOSession();
		if(authToken==null){
		    iLOGGER.log(Level.INFO,"Error in SSO creation");
		    throw new ServletException("Error creating SSO session");
		}
		iLOGGER.log(Level.INFO,"New user session");
		session.setAttribute("token",authToken);
		session.setMaxInactiveInterval(60*timeoutMin);
		sessionUser.reset();
		AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(accessSession);
	}
	else if(authToken == null)
	{
		// no user in the session and no token: the session has expired
		throw new SessionTimeoutException();
	}

      out.write('\r');
      out.write('\n');
      out.write("\r\n");
      out.write("<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

    // The bean held in the session keeps the rule being built across the wizard pages; this page
    // only reads the rule.
    ExceptionHandlerBean handlerBean = 
      ExceptionHandlerBean.getSessionInstance(session);
    Rule rule = handlerBean.getRule();
    // Without a rule in progress the user is sent back to the start page. The return skips all
    // later output, while the finally block still releases the page context.
    if (rule == null) {
      response.sendRedirect(request.getContextPath() +
                            "/bizcockpit/exceptions/ExpHandlerMain.jsp");
      return;
    }

    // Column 0 is the class name used as the radio value and matched by the client redirect
    // function; column 1 is its localized label. Row order matters, because row 0 is checked when
    // the rule's class matches none.
    String[][] actions = { 
      { "com.taldador.ccore.nerve.actions.EMailNotify" , I18NM.getMessage("MSG_EMAIL_NOTIFICATION") },
      { "com.taldador.ccore.nerve.actions.SNMPV1Notify" , I18NM.getMessage("MSG_SNMP_V1_EVENT") },
      { "com.taldador.ccore.nerve.actions.SNMPV3Notify" , I18NM.getMessage("MSG_SNMP_V3_EVENT") },
      { "com.taldador.ccore.nerve.actions.HttpServiceInvocation" , I18NM.getMessage("MSG_SERVICE_INVOCATION") }
    };

      out.write("\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_ALERT_RULE_BUILDER"));
      // The emitted script maps the checked class to its handler page. If nothing is checked,
      // form.action stays unset and the form posts back to this page's URL.
      out.write("\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction redirect(form) {\r\n  var i;\r\n  for (i=0; i < form.actionClass.length; i++) {\r\n     if (form.actionClass[i].checked) {\r\n      if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.EMailNotify\") {\r\n        form.action=\"MailHandler.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.SNMPV1Notify\") {\r\n        form.action=\"SNMPV1Handler.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.SNMPV3Notify\") {\r\n        form.action=\"SNMPV3Handler.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.HttpServiceInvocation\") {\r\n        form.action=\"ServiceHandler.jsp\";\r\n      }\r\n     }\r\n  }\r\n  form.submit();\r\n}\r\n</SCRIPT>\r\n\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n");
      out.write("    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<form name=\"classForm\" method=\"POST\" >\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_ALERT_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AddNewAlertRule4','Help','scrollbars=yes,width=400,height=500')\">\r\n                     ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                  <td class=\"text_small_333333_bold\"> ");
      out.print(I18NM.getMessage("MSG_SPECIFY_ACTION_FOR_RULE"));
      out.write("&nbsp;");
      // The rule name is escaped so any markup characters in it show as text instead of changing
      // the page.
      out.print( escapeHtml(rule.getName()) );
      out.write("</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_STEP_4_OF_5"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n              <!--Begin Table for Rule Action-->\r\n              <table table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td class=\"table_header\">");
      out.print(I18NM.getMessage("LABEL_RULE_ACTION"));
      out.write("</td>\r\n                </tr>\r\n");

  // A null action class never equals a table entry, so no radio button is checked server-side and
  // the fallback below applies.
  String actionClass = rule.getActionClassName();
  boolean matchFound = false;
  for(int i=0; i<actions.length; i++) {

      out.write("\r\n                <tr>\r\n                  <td width=\"40%\">\r\n");

    // Only the matching row gets the checked attribute; all other rows are identical except for
    // that attribute.
    if (actions[i][0].equals(actionClass)) {
      matchFound = true;

      out.write("\r\n                          <input type=\"radio\" checked name=\"actionClass\" value=\"");
      out.print( actions[i][0] );
      out.write("\">\r\n                          <span class=\"text_small_black\">");
      out.print(actions[i][1]);
      out.write("</span><br>\r\n");

    } else {

      out.write("\r\n                          <input type=\"radio\" name=\"actionClass\" value=\"");
      out.print( actions[i][0] );
      out.write("\">\r\n                          <span class=\"text_small_black\">");
      out.print(actions[i][1]);
      out.write("</span><br>\r\n");

    }

      out.write("\r\n                  </td>\r\n                </tr>\r\n");

  }
  // No match: an inline script checks the first radio, EMailNotify, so Next always has a selection
  // to redirect on.
  if (!matchFound) {

      out.write("\r\n<script language=\"JavaScript\">\r\n  document.classForm.actionClass[0].checked = true;\r\n</script>\r\n");

  }

      out.write("\r\n              </table>\r\n              <!--End Table for Rule Action-->\r\n              <!--Begin Table for Finish and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Next\">\r\n                    <input class=\"input_Button\" type=\"button\" value=\"");
      out.print(I18NM.getMessage("BTN_NEXT"));
      out.write("\" onClick=\"redirect(this.form)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Done and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ExpHandlerFilter.jsp\" class=\"text_small_333333_bold\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP"));
      out.write("</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"");
      out.print(I18NM.getMessage("LABEL_RULE_ACTION"));
      out.write("\" onclick=\"this.value='Next'\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <p>&nbsp;</p>\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable discards the unflushed
      // buffer, so error output is not appended to half-written HTML, and is then passed to the
      // container's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success, on error and after the redirect return, so the pooled page context is
      // always handed back.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
