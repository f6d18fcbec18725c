/*
 * Renders the page for scheduling alert rules: an HTML form that posts the chosen rule names, a
 * start time and an interval in hours to ExpTriggerResult.jsp. _jspService first resolves
 * locale-specific stylesheet and message-catalog paths through rewriteURL and getMsgCatalogURL. It
 * then makes sure a SessionUser exists in the session and validates or rebuilds the login,
 * optionally through single sign-on, before any rule data is read. Labels come from the request's
 * Localizer, and the rule names from the session's ExceptionHandlerBean pass through escapeHtml
 * before output. Of the remaining helpers, format_DateTime is used for the start time, while
 * format, createGlobalizedMessage and getGlobalizedStepName are not called by this page.
 */
package org.apache.jsp.bizcockpit.exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;

import java.io.File;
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

/**
 * The container calls _jspService once per request; the helpers keep no per-request state in
 * fields, so one instance can serve concurrent requests.
 */
public final class ExpSchedule_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    /**
     * Hands style unchanged to getDateTimeInstance together with the Localizer's locale. A new
     * formatter is built on every call, so no formatter object is shared between requests.
     */
    String format_DateTime(java.util.Date date, int style, oracle.i18n.servlet.Localizer I18NM) {
      	oracle.i18n.text.OraDateFormat dateFormat =
      		oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(style, 
      				I18NM.getLocale());   
      	return dateFormat.format(date);
      }
      

    /**
     * Method to resolve the locale specific parameterised message
     * @param globalizedMsg The globalized message
     * @param arguments All the arguments other than format specifiers
     * @return The resolved message
     */
    public String format(String globalizedMsg, Object[] arguments) {

        // Add additional single quote to make it behave as literal...
        // This is being done since java's standard formatting will remove
        // the single quote character. We want it to be retained...
        globalizedMsg = globalizedMsg.replaceAll("\'","&apos;");

        // MessageFormat treats a single quote as the start of a quoted literal, so "It's {0}" with
        // argument x would come out as "Its {0}". With the quote swapped out first, it formats to
        // "It&apos;s x", and the restore below turns that into "It's x".
        String globalizedCompoundMessage =
                java.text.MessageFormat.format(globalizedMsg, arguments);

        // Restore the single quotes and return
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        // Any "&apos;" already in the input is also turned into a plain quote, since the restore
        // cannot tell the two apart.
        return globalizedCompoundMessage;

    }

    /**
     * Looks for a copy of srcURL in a sub-directory named after the request locale, tries three
     * candidates in turn and returns the first one the ServletContext can find. For
     * /styles/ccore_am.css and a fr_FR request, the candidates are /styles/fr_FR/ccore_am.css, the
     * same path again (toString and language_country agree when there is no variant) and
     * /styles/fr/ccore_am.css.
     */
    String rewriteURL(String srcURL, HttpServletRequest request, ServletContext context) {
        try {
            Locale locale = request.getLocale();

            // File is used only to split the path into its last element and its parent. A path
            // with no parent makes getParentFile return null, and the resulting exception ends in
            // the catch, which returns srcURL.
            File srcFile = new File(srcURL);
            String srcFileName = srcFile.getName();
            String srcDirName = srcFile.getParentFile().getPath();

            // Check if file exists in language_country directory
            // For eg. if request is from fr_fr then,
            // Check if the file fname exists in /../lang_country/fname.ext
            String dstURL = new String(srcDirName + "/" + locale.toString() + "/" + srcFileName)
                    .replace('\\', '/');
            // The replace just before this turns any backslashes from File.getPath into forward
            // slashes, because getResource expects '/'-separated paths.
            if (context.getResource(dstURL) != null) {
                return dstURL;
            }

            // If not, then check /../lang_country/fname.ext built from
            // the language and country only
            dstURL = new String(srcDirName + "/" + locale.getLanguage() + "_" +
                        locale.getCountry() + "/" + srcFileName).replace('\\', '/');
            // This differs from the first try only when the locale has a variant or an empty
            // country; with no country, the directory name ends in an underscore, such as fr_.
            if (context.getResource(dstURL) != null) {
                return dstURL;
            }

            // Finally check the language directory, e.g. /../fr/fname.ext
            dstURL = new String(srcDirName + "/" + locale.getLanguage() + "/" + srcFileName)
                    .replace('\\', '/');
            if (context.getResource(dstURL) == null) {
                // Fall back to the default resource
                return srcURL;
            } else {
                return dstURL;
            }
        } catch (Exception e) {
            // Any exception, including the MalformedURLException that getResource throws for a
            // path not starting with a slash, yields the unlocalised path.
            return srcURL;
        }
    }


    /**
     * Works like rewriteURL but puts the locale into the file name instead of a directory. For
     * /js/messageCatalog.js and fr_FR, it tries /js/messageCatalog_fr_FR.js, then the
     * language_country form, then /js/messageCatalog_fr.js, and finally falls back to srcURL.
     */
    String getMsgCatalogURL(String srcURL, HttpServletRequest request, ServletContext context) {
        try {
            Locale locale = request.getLocale();

            File srcFile = new File(srcURL);
            String srcFileName = srcFile.getName();
            String srcDirName = srcFile.getParentFile().getPath();

            // The name is split at its last dot. A name with no dot makes lastIndexOf return -1,
            // so substring throws and the catch returns srcURL unchanged.
            String srcFileNameSub = srcFileName.substring(0, srcFileName.lastIndexOf('.'));
            String srcFileNameExt = srcFileName.substring((srcFileName.lastIndexOf('.') + 1),
                                                          srcFileName.length());

            // Check if resource exists for locale lang_country
            // For eg. if request is from fr_fr then,
            // Check if the file fname_fr_fr.ext exists.
            String dstURL = new String(srcDirName + "/" + srcFileNameSub + "_" + locale.toString() +
                                       "." + srcFileNameExt).replace('\\', '/');
            if (context.getResource(dstURL) != null) {
                return dstURL;
            }

            // If not, then check fname_lang_country.ext built from
            // the language and country only
            dstURL = new String(srcDirName + "/" + srcFileNameSub + "_" + locale.getLanguage() +
                                "_" + locale.getCountry() + "." + srcFileNameExt).replace('\\', '/');
            if (context.getResource(dstURL) != null) {
                return dstURL;
            }

            // Finally check for the language, e.g. fname_fr.ext
            dstURL = new String(srcDirName + "/" + srcFileNameSub + "_" + locale.getLanguage() + "." +
                                srcFileNameExt).replace('\\', '/');
            if (context.getResource(dstURL) == null) {
                // Fall back to the default resource
                return srcURL;
            } else {
                return dstURL;
            }
        } catch (Exception e) {
            return srcURL;
        }
    }

    /**
     * Shorthand with the MSG_ key prefix: for msg "schedule rules", the key looked up is
     * MSG_SCHEDULE_RULES.
     */
    final String createGlobalizedMessage(String msg, oracle.i18n.servlet.Localizer I18NM) {
        return createGlobalizedMessage(msg, "MSG_", I18NM);
    }

    /**
     * Builds a catalog key from the prefix plus msg, with spaces turned into underscores and the
     * result upper-cased, then returns the text found. If the lookup throws, or msg is null, the
     * raw msg is returned instead. toUpperCase uses the JVM default locale, so the key depends on
     * that locale's case rules.
     */
    final String createGlobalizedMessage(String msg, String prefix,
                                         oracle.i18n.servlet.Localizer I18NM) {
        String globalizedMsg;
        try {
            globalizedMsg =
                    I18NM.getMessage(prefix + msg.replace(' ', '_').toUpperCase());
        } catch (Exception e) {
            globalizedMsg = msg;
        }
        return globalizedMsg;
    }

    // splits step-name (e.g. Logger3) to Logger and 3
    final String[] splitStepName(String stepName) {
        // Scans backwards from the last character over the trailing run of digits. An empty name
        // makes charAt(-1) throw StringIndexOutOfBoundsException, which getGlobalizedStepName
        // catches.
        int i = stepName.length() - 1;
        if (!Character.isDigit(stepName.charAt(i))) {
            // null tells the caller that the name has no numeric suffix, as with Logger.
            return null;
        }
        // The i >= 0 bound stops the scan at the start for an all-digit name: 42 ends with i = -1
        // and gives the parts "" and 42.
        while ((i >= 0) && Character.isDigit(stepName.charAt(i))) {
            i--;
        }
        String[] ret = new String[2];
        // i now points at the last non-digit, so Logger3 (i = 5) splits into Logger and 3. Leading
        // zeros stay with the number: Step007 gives Step and 007.
        ret[0] = stepName.substring(0, i + 1);
        ret[1] = stepName.substring(i + 1);
        return ret;
    }

    /**
     * Localizes a step name under the MSG_STEP_NAME_ prefix and keeps any numeric suffix out of
     * the lookup: Logger3 looks up MSG_STEP_NAME_LOGGER and appends 3. If anything throws, for
     * example splitStepName on an empty or null name, the input is returned as it is.
     */
    final String getGlobalizedStepName(String msg, oracle.i18n.servlet.Localizer I18NM) {
        String globalizedMsg;
        try {
            String[] tmp = splitStepName(msg); // try parsing
            if (tmp != null) {
                globalizedMsg = createGlobalizedMessage(tmp[0], "MSG_STEP_NAME_", I18NM) + tmp[1];
            }
            else {
                globalizedMsg = createGlobalizedMessage(msg, "MSG_STEP_NAME_", I18NM);
            }
        } catch (Exception e) {
            globalizedMsg = msg;
        }
        return globalizedMsg;
    }

    /**
     * Replaces the five HTML-special characters with entities so that a rule name is written as
     * text inside an attribute value or element body. Every other character, non-ASCII included,
     * is copied unchanged, and a null input gives null. The builder starts at the input length and
     * grows as entities make the output longer.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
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
     * Paths of the include files merged into this page; getDependants returns them so that the
     * container can tell when one of them has changed.
     */
    private static java.util.Vector _jspx_dependants = new java.util.Vector(2);

    static {
        _jspx_dependants.add("/I18N.inc");
        _jspx_dependants.add("/CheckSession.inc");
    }

    public java.util.List getDependants() {
        return _jspx_dependants;
    }

    /**
     * Handles each request in one pass: set up the page objects, write the head with localized
     * resource links, check the session login, then write the scheduling form. Output goes into an
     * 8192-character buffer, so an exception thrown before the buffer first fills can still be
     * turned into an error page by the catch at the end.
     */
    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response)
        throws java.io.IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;


        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before the page writer exists, so the UTF-8 charset applies to everything
            // written below.
            response.setContentType("text/html; charset=UTF-8");
            // Arguments: no error-page URL, a session is required (one is created if missing), an
            // 8192-character buffer, and autoflush on.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                        null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan for i18n changes 6/6/2005-->\r\n");
            out.write("<!-- REVISIT THIS JSP TO CHECK IF THE BEAN OUTPUT NEEDS INTERNATIONALIZATION -->\r\n\r\n");
            out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

	// One Localizer serves the whole request and supplies every label below.
	Localizer I18NM = ServletHelper.getLocalizerInstance(request) ;

            out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
            // The context path is prepended because rewriteURL returns a path relative to the web
            // application.
            out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
            out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n");
            out.write("<script src=\"");
            out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
            out.print( request.getContextPath() + "/js/I18NFunctions.js");
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');

// This only affects request parameters that have not yet been parsed; the page itself reads none.
request.setCharacterEncoding("UTF-8"); 

            out.write("\r\n\r\n");
            out.write("\r\n\r\n");
            out.write("\r\n\r\n\r\n\r\n\r\n");

	  com.taldador.webui.uibeans.SessionUser sessionUser = null;
	  // Locking the session makes lookup and creation a single step, so two requests on the same
	  // session cannot each create and store a different SessionUser.
	  synchronized(session)
	  {
	    sessionUser = (com.taldador.webui.uibeans.SessionUser)_jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
	    if( sessionUser == null)
	    {
		sessionUser = new com.taldador.webui.uibeans.SessionUser();
		_jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
	    }
	  }

            out.write('\r');
            out.write('\n');

    com.taldador.ccore.util.logging.ILogger iLOGGER =
       com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
    // get the user for the session
    String sUser = sessionUser.getUserId();
    // check if JSSO is enabled
    boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance()
                         .getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    // The token stored in the session marks a login. It stays null until a login, or the SSO
    // branch below, stores one.
    String authToken = (String) session.getAttribute("token");
    // The timeout is read in minutes. A value that is not an integer makes parseInt throw, and the
    // page's catch turns that into an error page.
    int iSessionTimeout = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance()
                          .getConfig().getElementValue("/session/timeout"));
    // With SSO on, every request must carry a principal in the owsm_admin role; this is checked
    // before the session user is looked at. Otherwise the request is logged and refused with a
    // ServletException.
    if(useSSO)
    {
      // JSSO enabled, check if user logged in via JSSO
      if(request.getUserPrincipal() != null  && request.isUserInRole("owsm_admin"))
      {
        // logged in via JSSO with the required role
      }else{
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"User not in role");
        throw new ServletException( "No user is logged. Bad JSSO Configuration" );
      }
    }
    // An empty user id means either a first request or a SessionUser that holds no user yet.
    if ((sUser == null) || sUser.equals("")) {
      // new user session
      if (useSSO) {
        // get authentication token
        authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
        // createSSOSession returns a new token or null, and null is treated as failure. The stored
        // timeout is minutes times 60 seconds, so 30 becomes 1800.
        if (authToken == null) {
          iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
          throw new ServletException("Error creating SSO session");
        }
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"New user session");

        // store token in session
        session.setAttribute("token", authToken);
        // session timeout is configured in minutes
        session.setMaxInactiveInterval(60 * iSessionTimeout);

        // reset session user
        sessionUser.reset();
        // The access session is looked up by the token just stored and bound to the SessionUser
        // together with the container's remote user name. reset runs first so that nothing from an
        // earlier user stays behind.
        AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);

        // create a new session user for this user
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(as);
      }else{
        // Without SSO, the token must already be in the session from a login; otherwise
        // SessionTimeoutException ends the request.
        if(authToken == null) {
          // user not logged in, go to login page
          throw new com.taldador.webui.exception.SessionTimeoutException();
        }
      }
    } else {
      // A known user under SSO first has a lost token renewed and is then checked against the
      // remote user. Without SSO, a known user goes on with no further check.
      if (useSSO) {
        if (authToken == null) {
          // old user, invalid sso session, relogin to create a new session
          authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
          if (authToken == null) {
            iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"error creating sso session");
            throw new ServletException( "Error creating SSO session" );
          }

          // store token in session
          session.setAttribute("token", authToken);
          // session timeout is configured in minutes
          session.setMaxInactiveInterval(60 * iSessionTimeout);
        }

        // When the container's remote user differs from the stored user id, the same SessionUser
        // is reset and rebound to the new user with the current token.
        if (!sUser.equals(request.getRemoteUser())) {
          // user has changed, force login to create new session for this user
          iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
          // reset session user
          sessionUser.reset();
          AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);

          // create a new session user for this user
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(as);
        }
      }
    }


            out.write('\r');
            out.write('\n');
            out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
	
  // Get the session instance of ExceptionHandlerBean. It will be created if doesn't exist.
  com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean handlerBean =
                     com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean.getSessionInstance(session);
  // Yesterday's date is computed here but not used below
  java.text.DateFormat dateFormat = java.text.DateFormat.getDateTimeInstance();
  java.util.Calendar calendar  = java.util.Calendar .getInstance();
  // date, the current time, is also the default schedule start time written into the form below.
  java.util.Date date = new java.util.Date();
  calendar.setTime(date);
  calendar.add(java.util.Calendar.DATE, -1);



            out.write("\r\n\r\n\r\n<title>\r\n");
            out.print(I18NM.getMessage("MSG_SCHEDULE_RULES"));
            out.write("\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction checkAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++){\r\n        field[i].checked = true ;\r\n   }\r\n}\r\n\r\nfunction uncheckAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++) {\r\n        field[i].checked = false ;\r\n   }\r\n}\r\n</SCRIPT>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form name=\"ruleSchedule\" action=\"ExpTriggerResult.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n");
            out.write("          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
            out.print(I18NM.getMessage("MSG_SCHEDULE_RULES"));
            out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
            out.print( request.getContextPath() );
            out.write("/help/BAHelp.jsp?cid=ScheduleAlertRules','Help','scrollbars=yes,width=400,height=500')\">\r\n                     ");
            out.print(I18NM.getMessage("MSG_HELP"));
            out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">");
            out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
            out.write("</DIV></BR>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                <td width=\"35%\" class=\"table_header\">");
            out.print(I18NM.getMessage("LABELS_SCHEDULE_RULES_"));
            out.write("</td>\r\n                </tr>\r\n                <tr bgcolor=\"#FFFFFF\">\r\n                  <td class=\"text_small_black\">\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
            out.print(I18NM.getMessage("LABELS_SCHEDULE_START_TIMES_"));
            out.write("</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"scheduleStartTime\" size=35 value=\"");
            // The start-time field is prefilled with the current time, formatted by
            // format_DateTime for the user's locale; the interval field below defaults to 24
            // hours.
            out.print(format_DateTime(date, 127, I18NM));
            out.write("\" >\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
            out.print(I18NM.getMessage("LABELS_SCHEDULE_INTERVAL_IN_HOURS"));
            out.write("</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"scheduleInterval\" size=35 value=\"24\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td colspan=\"2\" class=\"text_small_black\">");
            out.print(I18NM.getMessage("LABELS_SELECT_ALERT_RULE_TO_BE_SCHEDULED_"));
            out.write("</td>\r\n                      </tr>\r\n                      <tr>\r\n                      <td colspan=\"2\">\r\n                      <!-- begine table for rule names -->\r\n                      <table>\r\n       ");

          // Each existing rule becomes a pre-checked checkbox named ruleName, so by default every
          // rule is scheduled, and the form posts all checked values under that one name. An empty
          // array leaves the rule table empty.
          String [] names = handlerBean.getExistingRuleNames();
          for(int i = 0; i < names.length; i++) {

            out.write("\r\n                      <tr>\r\n                        <td class=\"text_small_black\">\r\n                          <input type=CHECKBOX name=\"ruleName\" value=\"");
            // The name is escaped both in the value attribute and in the visible text. The browser
            // decodes the entities, so the posted value is the original name.
            out.print(escapeHtml(names[i]));
            out.write("\" CHECKED>\r\n                          \"");
            out.print(escapeHtml(names[i]));
            out.write("\"\r\n                        </td>\r\n                        <td></td>\r\n                      </tr>\r\n       ");

          }

            out.write("\r\n                      </table>\r\n                      <!-- end table for rule names -->\r\n                      </td>\r\n                      </tr>\r\n\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                    </table>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\" width=\"90\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"CheckAll\" value=\"");
            out.print(I18NM.getMessage("LABELS_CHECK_ALL"));
            out.write("\" onClick=\"checkAll(document.ruleSchedule.ruleName)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"UnCheckAll\" value=\"");
            out.print(I18NM.getMessage("LABELS_UNCHECK_ALL"));
            // The hidden ruleAction field is posted with the value schedule, alongside the rule
            // names, start time and interval.
            out.write("\" onClick=\"uncheckAll(document.ruleSchedule.ruleName)\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n                <tr>\r\n                  <td width=\"163\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"schedule\"/>\r\n                    <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"");
            out.print(I18NM.getMessage("MSG_SCHEDULE_RULES"));
            out.write("\" />\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for reports-->\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
        } catch (Throwable t) {
            // SkipPageException means the page ended on purpose and is left alone. Anything else
            // discards the buffered output that has not yet been flushed and is passed to
            // handlePageException.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every path, so the page context is released even after an error.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
