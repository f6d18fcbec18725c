package org.apache.jsp.bizcockpit;

import java.io.File;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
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

import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public class _ruleMain extends HttpJspBase {

    /**
     *   Formats a date using the DateTime format style *
     **/
    String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
        // The same style constant is used for both the date part and the time part.
        OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        return df.format(date);
    }

    /**
     *   Formats a message using the format method of MessageFormat.
     *   Single quotes are replaced with &apos; before formatting so that MessageFormat
     *   does not treat them as quoting characters, and are restored afterwards.
     **/
    public String format(String globalizedMsg, Object[] arguments) {
        // Example: "It's {0}" becomes "It&apos;s {0}", is formatted, and then comes back as "It's
        // x". Any literal "&apos;" already in the message also comes out as a plain quote.
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

    /**
     *   Rewrite URL to include the locale.
     **/
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
            Locale l = request.getLocale();
            // File is used only to split the path. On Windows it produces backslashes, which the
            // replace calls turn back into URL slashes.
            File f = new File(url);
            String fileName = f.getName();
            // A url with no directory part gives a null parent. The NullPointerException is caught
            // and the url is returned unchanged.
            String baseDir = f.getParentFile().getPath();
            // For "/styles/ccore_am.css" and locale fr_CA, the candidates are tried in order:
            // "/styles/fr_CA/ccore_am.css", the same path built from language and country (which
            // differs only when the locale has a variant), then "/styles/fr/ccore_am.css".
            String file = new String(baseDir + "/" + l.toString() + "/" + fileName).replace('\\', '/');
            if (ctxt.getResourceAsStream(file) != null)
                return file;
            file = new String(baseDir + "/" + l.getLanguage() + "_" + l.getCountry() + "/" + fileName).replace('\\', '/');
            if (ctxt.getResourceAsStream(file) != null)
                return file;
            file = new String(baseDir + "/" + l.getLanguage() + "/" + fileName).replace('\\', '/');
            if (ctxt.getResourceAsStream(file) != null)
                return file;
        } catch (Exception e) {
        }
        // If no localized resource exists, or any step throws, the unlocalized path is used.
        return url;
    }

    /**
     * Function to return the URL of the language specific message catalog.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
            Locale l = request.getLocale();
            /* Example:: url = "/js/messageCatalog.js" */
            File f = new File(url);
            // A file name without a dot makes lastIndexOf return -1, so substring throws. That
            // exception is caught and the original url is returned.
            String fileName = f.getName();
            /* Example:: fileName = "messageCatalog.js" */
            String baseDir = f.getParentFile().getPath();
            /* Example:: baseDir = "/js" */
            String root = fileName.substring(0, fileName.lastIndexOf('.'));
            /* Example:: root = "messageCatalog" */
            String extn = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            /* Example:: extn = "js" */
            String file = new String(baseDir + "/" + root + "_" + l.toString() + "." + extn).replace('\\', '/');
            /* Example:: file = "/js/messageCatalog_fr_CA.js" */
            if (ctxt.getResourceAsStream(file) != null)
                return file;
            // If the locale has no country, this builds "messageCatalog_fr_.js". That is simply
            // not found, and the language-only name is tried next.
            file = new String(baseDir + "/" + root + "_" + l.getLanguage() + "_" + l.getCountry() + "." + extn).replace('\\', '/');
            /* Example:: file = "/js/messageCatalog_fr_CA.js" */
            if (ctxt.getResourceAsStream(file) != null)
                return file;
            file = new String(baseDir + "/" + root + "_" + l.getLanguage() + "." + extn).replace('\\', '/');
            /* Example:: file = "/js/messageCatalog_fr.js" */
            if (ctxt.getResourceAsStream(file) != null)
                return file;
        } catch (Exception e) {
        }
        return url;
    }

    final String createGlobalizedMessage(String message, Localizer l) {
        /*
       *  This a convenience method and invoking this method would be equivalent to
       *  invoking the other method with prefix as  "MSG_".
       */
        return createGlobalizedMessage(message, "MSG_", l);
    }

    final String createGlobalizedMessage(String message, String prefix, Localizer l) {
        /*
       * Use this method only when you intend to use a prefix other than the default "MSG_"
       */
        try {
            // For example, "Any Group" with prefix "MSG_STEP_NAME_" gives the key
            // "MSG_STEP_NAME_ANY_GROUP". toUpperCase uses the default locale of the JVM.
            String key = prefix + message.replace(' ', '_').toUpperCase();
            return l.getMessage(key);
        } catch (Exception e) {
        }
        // If the lookup throws, the raw text is shown instead of a key. A null message also ends
        // up here, and null is returned.
        return message;
    }

    /**
     * Splits a <code>stepName</code> into two substrings, the leading part and the
     * trailing digits. For example the step name "Any Group4", will be split into
     * "Any Group" and "4" as the two strings.
     *
     * @param stepName as one of the predefined steps.
     * @return a String array containing the two substrings, or null if the name has no trailing digits.
     */
    final String[] splitStepName(String stepName) {
        /** The input is "Any Group4"
         *  The resultant substring array will have
         *  [0] = "Any Group";
         *  [1] = "4"; */
        int i = stepName.length() - 1;
        /** Check for the last character in stepName
         *  and see if at all it is a number. */
        if (Character.isDigit(stepName.charAt(i)))// true
        {
            /** Start traversing the stepName character by character from the end
             *  and find the index where the change happens from alphabet to number. */
            while ((i >= 0) && Character.isDigit(stepName.charAt(i))) {
                // An all-digit name such as "42" stops at i = -1, giving "" and "42". An empty
                // name throws at the first charAt, before this loop.
                i--;
            }
        } else {
            /** The last character is not a number, so there is nothing to split off. */
            return null;
        }
        /** Extract the substrings out of the input material. */
        String[] subStr = new String[2];
        // i is the last non-digit index, so i + 1 is where the trailing digits begin. For "Any
        // Group4", i = 8.
        subStr[0] = stepName.substring(0, i + 1);
        subStr[1] = stepName.substring(i + 1);
        return subStr;
    }

    /**
     * Creates a globalized string containing additional trailing characters of the <code>stepName</code>. For example,
     * "Any Group4", will result into 4 being split from the string and only the remaining substring being globalized.
     *
     * @param stepName as one of the predefined steps, which could possibly contain
     *                 numerics.
     * @param l        is the instance of {@link oracle.i18n.servlet.Localizer
     *                 Localizer} to retrieve locale specific message from message catalog.
     * @return a globalized string of the <code>stepName</code>
     */
    final String getGlobalizedStepName(String stepName, Localizer l) {
        /*
       * The incoming stepName could have trailing numerics, which would not match
       * a key in the message catalog. So this method splits the numeric part from
       * the actual string and translates only the non-numeric part.
       */
        try {
            /** Find out if the input String has any trailing numbers. */
            String subStr[] = splitStepName(stepName);
            // The digits are appended untranslated, so "Any Group4" becomes the translated "Any
            // Group" followed by "4".
            if (subStr != null) {
                /** Construct a globalized string with the prefix of "MSG_STEP_NAME_" */
                return createGlobalizedMessage(subStr[0], "MSG_STEP_NAME_", l) + subStr[1];
            } else {
                /** Input string does not contain any trailing numbers. */
                return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", l);
            }
        } catch (Exception e) {
        }
        /** In case there is any unforeseen exception, return the
         *  stepName unchanged without the formatting changes. */
        return stepName;
    }

    /**
     * Escapes characters that are significant in HTML so the value can be written into the page as text.
     */
    private static String escapeHtml(String value) {
        // Null is passed through. JspWriter.print then writes it as the text "null".
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                // Each character is escaped in a single pass, so the "&" produced by the other
                // replacements is never escaped a second time.
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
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
        String _value = null;
        Stack _jspxTagObjects = new Stack();
        try {

            // Initialization runs at most once per class, and the lock keeps concurrent first
            // requests from running it twice.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type is set before the page context and writer are obtained so that the
            // writer encodes the output as UTF-8.
            response.setContentType("text/html; charset=UTF-8");
            // Sessions are enabled, with an 8192-character buffer and autoFlush on. The buffer is
            // what lets the catch block discard a half-written page, and session scope is needed
            // by the sessionUser lookup and the token checks below.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                    "", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

            out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan for i18n changes 6/11/2005-->\r\n");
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
            out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
            out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
            out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
            out.print(request.getContextPath() + "/js/I18NFunctions.js");
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
            out.write("\r\n");
            out.write("\r\n");
            // This must run before the request parameters are first read at the ruleToEdit lookup,
            // or a non-ASCII rule name is decoded with the container default.
            request.setCharacterEncoding("UTF-8");

            out.write("\r\n\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            // <jsp:useBean id="sessionUser" scope="session" class="com.taldador.webui.uibeans.SessionUser" />
            com.taldador.webui.uibeans.SessionUser sessionUser = null;
            boolean _jspx_specialsessionUser = false;
            // Locking on the session stops two parallel requests in the same session from each
            // creating and storing their own SessionUser.
            synchronized (session) {
                sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
                if (sessionUser == null) {
                    _jspx_specialsessionUser = true;
                    // A bean created here has no user id. Under SSO it is filled below; otherwise
                    // a missing token leads to the session-timeout exception.
                    sessionUser = new com.taldador.webui.uibeans.SessionUser();
                    pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
                }
            }
            out.write("\r\n");

            com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
            String sUser = sessionUser.getUserId();
            // This throws a NullPointerException if the setting is absent, and the catch block
            // turns that into the error page. Any value other than "true", in any case, disables
            // SSO.
            boolean useSSO = (com.taldador.ccore.util.config.ServerConfig.getInstance()
                                                                        .getConfig()
                                                                        .getElementValue("/jsso/enable")
                                                                        .equalsIgnoreCase("true"));
            String authToken = (String) session.getAttribute("token");
            // The configured value is in minutes. A non-numeric value throws
            // NumberFormatException, which ends the request.
            int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance()
                                                                                              .getConfig()
                                                                                              .getElementValue("/session/timeout"));

            // Under SSO, every request must carry a principal in the owsm_admin role before any
            // session state is touched.
            if (useSSO) {
                if ((request.getUserPrincipal() == null) || !(request.isUserInRole("owsm_admin"))) {
                    iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
                    throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");
                }
            }
            // If the session has no user id yet, SSO builds a fresh token and user. Without SSO, a
            // missing token is treated as an expired session.
            if ((sUser == null) || (sUser.equals(""))) {
                if ((useSSO)) {
                    //Create new authorization token
                    authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                    if (authToken == null) {
                        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
                        throw new javax.servlet.ServletException("Error creating SSO session");
                    }
                    //Add authorization token to the session
                    iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
                    session.setAttribute("token", authToken);
                    // The session interval is in seconds, so a timeout of 30 gives 1800.
                    session.setMaxInactiveInterval(60 * timeoutMin);
                    // The bean is reset before the new user id and access session are set, so
                    // nothing from an earlier user remains.
                    sessionUser.reset();
                    com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance()
                                                                                                            .getSession(authToken);
                    sessionUser.setUserId(request.getRemoteUser());
                    sessionUser.setAccessSession(accessSession);

                } else {
                    if (authToken == null) {
                        throw new com.taldador.webui.exception.SessionTimeoutException();
                    }
                }
            } else {
                if ((useSSO)) {
                    //Create an authorization token if the session has none yet
                    if (authToken == null) {
                        authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                        if (authToken == null) {
                            iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
                            throw new javax.servlet.ServletException("Error creating SSO session");
                        }
                        session.setAttribute("token", authToken);
                        session.setMaxInactiveInterval(60 * timeoutMin);
                    }
                    //Check if the current user is different for this session
                    if (!(sUser.equals(request.getRemoteUser()))) {
                        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
                        sessionUser.reset();
                        com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance()
                                                                                                                .getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }
                }
            }
            out.write("\r\n");

            out.write("\r\n");
            out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

    // Both beans are looked up in the session, so the rule and document choices carry over between
    // the steps of this wizard.
    com.taldador.webui.uibeans.bizcockpit.RuleBean ruleBean = com.taldador.webui.uibeans.bizcockpit.RuleBean.getSessionInstance(session);
    com.taldador.webui.uibeans.bizcockpit.NewDocBean docBean = com.taldador.webui.uibeans.bizcockpit.NewDocBean.getSessionInstance(session);

    String userId = sessionUser.getUserId();  // Get the owner from session user

    String ruleName = request.getParameter("ruleToEdit");

    com.taldador.ccore.rules.data.Rule rule;

    // A missing parameter always starts a new rule. A blank one reuses the rule held in the bean
    // and starts a new rule only if none exists. Any other value loads that rule by name.
    if ( ruleName == null ) {  // No rule requested - start a new one
      rule = ruleBean.newRule();

      rule.setOwner(userId);
      rule.setType(1);
    }

    else if ( ruleName.trim().length() == 0 ) { // Blank name - first check
      rule = ruleBean.getRule();                 // if there is an active rule in the bean

      if ( rule == null ) {
        rule = ruleBean.newRule();

        rule.setOwner(userId);
        rule.setType(1);
      }
    }

    else {                                       // Load requested rule
      // The rule is loaded purely by name. The page assumes loadRule returns a rule, because
      // rule.getName() below is called on it without a check.
      rule = ruleBean.loadRule(ruleName);
    }

            out.write("\r\n\r\n<title>\r\n");
            out.print(I18NM.getMessage("MSG_BUSINESS_RULE_BUILDER"));
            out.write("\r\n</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n  <form action=\"ruleParam.jsp\" method=\"POST\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
            out.print(I18NM.getMessage("MSG_RULES"));
            out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
            out.print(request.getContextPath());
            out.write("/help/BAHelp.jsp?cid=AddNewRule1','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
            out.print(I18NM.getMessage("MSG_HELP"));
            out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n");
            // This test is on null only, so a blank ruleToEdit shows the "metadata for" heading
            // followed by an empty name.
            if ( ruleName == null ) {
            out.write("\r\n                  <td  class=\"text_small_333333_bold\">");
            out.print(I18NM.getMessage("MSG_RULE_METADATA_FOR_NEW_RULE"));
            out.write("</td>\r\n");
            } else {
            out.write("\r\n                  <td class=\"text_small_333333_bold\">");
            out.print(I18NM.getMessage("MSG_RULE_METADATA_FOR_"));
            out.write("&nbsp;");
            out.print(escapeHtml(ruleName));
            out.write("</td>\r\n");
            }
            out.write("\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
            out.print(I18NM.getMessage("MSG_STEP_1_OF_5"));
            out.write("</td>\r\n                </tr>\r\n              </table>\r\n\r\n              <!--Begin Table for Data Filters-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
            out.print(I18NM.getMessage("LABELS_RULE_METADATA"));
            out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">");
            out.print(I18NM.getMessage("LABELS_RULE_NAME_"));
            out.write("</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"name\" value=\"");
            out.print(escapeHtml(rule.getName()));
            out.write("\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_black\">");
            out.print(I18NM.getMessage("LABELS_RULE_DESCRIPTION"));
            out.write("</td>\r\n                  <td>\r\n                    <textarea align=\"left\" name=\"description\" rows=\"3\" cols=\"50\" wrap=\"hard\" class=\"input_text\">");
            out.print(escapeHtml(rule.getDescription()));
            out.write("</textarea>\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_black\">");
            out.print(I18NM.getMessage("LABELS_RULE_OWNER"));
            // This attribute is delimited by single quotes, which is why escapeHtml also encodes
            // the apostrophe.
            out.write("</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"owner\" size=\"50\" value='");
            out.print(escapeHtml(rule.getOwner()));
            out.write("' disabled >\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td class=\"text_small_black\">");
            out.print(I18NM.getMessage("LABELS_SELECT_DOCUMENT_TYPE_TO_EVALUATE_RULE_"));
            out.write("</td>\r\n                  <td>\r\n        ");
  String[] names = docBean.getDocTypes();
      int   docTypeCnt  = names.length;

            out.write("\r\n                    <select class=\"input_text\" name=\"docType\" size=\"1\">\r\n        ");

        int foundIndex = ruleBean.docTypeIndex(names);    // Position of rule document type if modifying

        // If the rule's document type is not in the list, the first type is preselected. If the
        // list is empty, no option is written and the value is never used.
        foundIndex = ( (foundIndex == -1) ? 0 : foundIndex );  // If not found, default to first type

        for (int i=0; i<docTypeCnt; i++) {
          if ( i == foundIndex ) {
            out.write("\r\n                      <option selected value=\"");
            out.print(escapeHtml(names[i]));
            out.write("\"> ");
            out.print(escapeHtml(names[i]));
            out.write("\r\n                      </option>\r\n        ");
          } else {
            out.write("\r\n                      <option value=\"");
            out.print(escapeHtml(names[i]));
            out.write("\"> ");
            out.print(escapeHtml(names[i]));
            out.write(" </option>\r\n        ");
          }
        }

            out.write("\r\n                    </select>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Data Filters-->\r\n              <!--Begin Table for Name Spaces-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n                <tr>\r\n                  <td height=\"25\" align=\"center\">\r\n                    <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                      <tr>\r\n                        <td width=\"25%\" class=\"text_small_333333_bold\">");
            out.print(I18NM.getMessage("LABELS_NAME_SPACE_REFERENCE"));
            out.write("</td>\r\n                      </tr>\r\n");

                      // Each namespace is shown as "prefix : uri". Keys and values are cast to
                      // String, so any other type ends the page with a ClassCastException.
                      Map                nsMap  = docBean.getNameSpaceMap();
                      Iterator           nsItr  = nsMap.entrySet().iterator();
                      Map.Entry          entry;

                      while ( nsItr.hasNext() ) {

                        entry = (Map.Entry)nsItr.next();

                        String uri = (String)entry.getKey();
                        String ref = (String)entry.getValue();

                    
            out.write("\r\n\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
            out.print(escapeHtml(ref));
            out.write(" : ");
            out.print(escapeHtml(uri));
            out.write("</td>\r\n                      </tr>\r\n");
                      }
                    
            out.write("\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Name Spaces-->\r\n              <!--Begin Table for Next and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"next\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"");
            out.print(I18NM.getMessage("BTN_NEXT"));
            out.write("\">\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                </td>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Next and Cancel Buttons-->\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
        } catch (Throwable t) {
            // Partial output is dropped only while the page is still buffered. Once the
            // 8192-character buffer has auto-flushed, part of the page has already reached the
            // client, and the error page is appended after it.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            // Tag handlers are released even when the page fails.
            while (!_jspxTagObjects.empty()) {
                ((Tag) _jspxTagObjects.pop()).release();
            }
            // The page context is always returned to the factory, but only if the factory was
            // obtained before any failure.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
