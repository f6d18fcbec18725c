/*
 * Renders an HTML page asking the user to confirm deletion of the rule whose id the session's
 * MPRBean holds, with all visible text taken from the request's localizer. Before the body it
 * links a stylesheet and a message-catalog script chosen by rewriteURL and getMsgCatalogURL, which
 * probe the servlet context for locale-specific variants and fall back to the given path. It then
 * sets UTF-8 request decoding, runs the session check (SSO role, token and user binding), and
 * fetches or creates the session-scoped MPRBean. The emitted script posts the form to
 * MPRControl.jsp with a theAction value chosen by the pressed button. The formatting, key-building
 * and step-name helpers keep no state between calls.
 */
package org.apache.jsp.opcockpit;

import java.io.File;
import java.text.MessageFormat;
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

import oracle.i18n.servlet.ServletHelper;

public final class MPRConfirm_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Formats the date with the date-and-time pattern of dateStyle in the localizer's locale; a new
   * formatter is built on each call.
   */
  String format_DateTime(java.util.Date date, int dateStyle, oracle.i18n.servlet.Localizer I18NM) {
    oracle.i18n.text.OraDateFormat dateFormat =
    oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
    return dateFormat.format(date);
  }

  /**
   * MessageFormat treats a single quote as the start of quoted text, so apostrophes are swapped
   * for "&apos;" before formatting and swapped back afterwards. For example, "Don't delete {0}"
   * with "R7" would otherwise come out as "Dont delete {0}"; with the swap it becomes "Don't
   * delete R7".
   */
  public String format(String globalizedMsg, Object[] arguments){
     // Replacing "'" with the corresponding html character code.
     globalizedMsg = globalizedMsg.replaceAll("\'", "&apos;");
     String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
     // Replacing the html character code with its corresponding character.
     globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");
     return globalizedCompoundMessage;
  }

    /**
     * Looks for a copy of resource u in a locale-named folder beside it and returns the first one
     * the servlet context finds, else u. For "/styles/ccore_am.css" and locale en_US it tries
     * "/styles/en_US/ccore_am.css", then the same path again, then "/styles/en/ccore_am.css".
     */
    String rewriteURL (String u, HttpServletRequest req, ServletContext ctxt) {

      try {
        Locale reqLocale = req.getLocale();
        File f1 = new File(u);
        String fileName = f1.getName();
        File p = f1.getParentFile();
        String pPath = p.getPath();
        // File.getPath uses the platform separator, so backslashes are turned back into the
        // forward slashes that resource paths need.
        String newURL = new String(pPath+"/"+reqLocale.toString()+"/"+fileName).replace('\\','/');
        // check if this url actually exists, if so change, if not return existing url
        if (ctxt.getResource(newURL) == null) {
           // Language and country joined by an underscore; this differs from the first try only
           // when the locale has a variant, e.g. ja_JP_JP versus ja_JP.
           String newURL1 = new String(pPath+"/"+reqLocale.getLanguage()+"_"+reqLocale.getCountry()+"/"+fileName).replace('\\','/');
           if (ctxt.getResource(newURL1) == null) {
              // The last try uses the language alone, so a request in fr_CA can fall back to an
              // "fr" folder.
              String newURL2 = new String(pPath+"/"+reqLocale.getLanguage()+"/"+fileName).replace('\\','/');
              if (ctxt.getResource(newURL2) == null) {
                 return u;
              }
              else
                 return newURL2;
           }
           else
              return newURL1;
        }
        else
           return newURL;
      } catch (Exception e) {
        // Any exception while probing, such as a path with no parent folder making p null, yields
        // the unchanged path.
        return u;
      }
    }


      /**
       * Same probing order as rewriteURL, but the locale goes into the file name before the
       * extension: "/js/messageCatalog.js" with en_US tries "/js/messageCatalog_en_US.js", then
       * the same name again, then "/js/messageCatalog_en.js".
       */
      String getMsgCatalogURL (String u, HttpServletRequest req, ServletContext ctxt) {

      try {
        Locale reqLocale = req.getLocale();
        File f1 = new File(u);
        String fileName = f1.getName();
	File p = f1.getParentFile();
        String pPath = p.getPath();
	// A file name without a dot gives lastIndexOf -1, so substring throws and the catch returns u
	// unchanged.
	String baseName = fileName.substring(0, fileName.lastIndexOf('.'));
	String extension = (fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length()));
        String newURL = new String(pPath+"/"+baseName+"_"+reqLocale.toString()+'.'+extension).replace('\\','/');
        // check if this url actually exists, if so change, if not return existing url
        if (ctxt.getResource(newURL) == null) {
           String newURL1 = new String(pPath+"/"+baseName+"_"+reqLocale.getLanguage()+"_"+reqLocale.getCountry()+'.'+extension).replace('\\','/');
           if (ctxt.getResource(newURL1) == null) {
              String newURL2 = new String(pPath+"/"+baseName+"_"+reqLocale.getLanguage()+'.'+extension).replace('\\','/');
              if (ctxt.getResource(newURL2) == null) {
                  return u;
              }
              else {
                  return newURL2;
              }
           }
           else {
              return newURL1;
           }
        }
        else {
           return newURL;
        }
      } catch (Exception e) {
        return u;
      }
    }

   /**
    * Shorthand for the three-argument form using the "MSG_" key prefix.
    */
   final String createGlobalizedMessage (String message, oracle.i18n.servlet.Localizer I18NMessage) {
    return createGlobalizedMessage(message, "MSG_", I18NMessage);  // uses default prefix to the message catalog key
   }

   /**
    * Builds a catalog key from the prefix plus the message with spaces turned into underscores and
    * upper-cased, then returns the localizer's text for that key. For example, "Rule saved" gives
    * key "MSG_RULE_SAVED"; any exception returns the message itself.
    */
   final String createGlobalizedMessage (String message, String messageKeyPrefix, oracle.i18n.servlet.Localizer I18NMessage)
   {

    try {
        // Make a message key from message and prefix ex. "MSG_", "MSG_XDR_"  etc.
        String messageKey         = new StringBuffer().append(messageKeyPrefix)
                                                      .append(message.replace(' ','_').toUpperCase())
                                                      .toString();

        String localizedMessage   = I18NMessage.getMessage(messageKey);

        return localizedMessage;
    }
    catch (Exception e) {
        return message;
    }
   }

   /**
    * Splits a name into its text and its trailing run of digits, e.g. "Approve12" into "Approve"
    * and "12". Returns null when the last character is not a digit; an all-digit name such as "42"
    * runs index down to -1, where the index >= 0 test stops the loop, giving "" and "42".
    */
   final String[] splitStepName (String name) {
    int index = name.length() - 1;
    if (!(Character.isDigit(name.charAt(index)))) {
        return null;
    }
    while (index >= 0 && Character.isDigit(name.charAt(index))) {
        index--;
    }
    String[] result = new String[2];
    result[0] = name.substring(0, index+1);
    result[1] = name.substring(index+1);
    return result;
   }


   /**
    * Localizes only the text part with the "MSG_STEP_NAME_" prefix and re-appends the digits, so
    * "Review3" looks up "MSG_STEP_NAME_REVIEW" and adds "3". Names without trailing digits are
    * looked up whole, and any failure returns the name unchanged.
    */
   final String getGlobalizedStepName (String message, oracle.i18n.servlet.Localizer I18NMessage) {
    try {
        String[] nameparts = null;
        nameparts = splitStepName(message);
        if (nameparts != null) {
            return new StringBuffer().append(createGlobalizedMessage(nameparts[0], "MSG_STEP_NAME_", I18NMessage))
                                     .append(nameparts[1])
                                     .toString();
        }
        else {
            return createGlobalizedMessage(message, "MSG_STEP_NAME_", I18NMessage);
        }
    }
    catch (Exception e) {
        return message;
    }
   }

  /**
   * Names the two files this page is built with; getDependants returns this same Vector.
   */
  private static java.util.Vector jspxDependants = new java.util.Vector(2);
  static {
    jspxDependants.add("/I18N.inc");
    jspxDependants.add("/CheckSession.inc");
  }

  public java.util.List getDependants() {
    return jspxDependants;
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
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before the page context and writer are created, so output is written as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
      // This request's localizer supplies every label and message printed below.
      oracle.i18n.servlet.Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is prefixed because rewriteURL returns a path inside the web application.
      out.print(request.getContextPath()+ rewriteURL("/styles/ccore_am.css", request, application));
      out.write("\"></link>\r\n\t");
      out.write("\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath()+ getMsgCatalogURL("/js/messageCatalog.js", request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath()+("/js/I18NFunctions.js"));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

		// Only request parameters read after this call are decoded as UTF-8.
		request.setCharacterEncoding("UTF-8");
	
      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");
      com.taldador.webui.uibeans.SessionUser sessionUser = null;
      // Locking the session keeps concurrent requests of one session from each creating and
      // storing their own SessionUser.
      synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          sessionUser = new com.taldador.webui.uibeans.SessionUser();
          _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write('\r');
      out.write('\n');

   com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");

   String sUser = sessionUser.getUserId();

   // SSO is on only when the configured value equals "true" ignoring case.
   boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().
      getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

   String authToken = (String) session.getAttribute("token");
   String strCXFTimeout= com.taldador.ccore.util.config.ServerConfig.getInstance().
      getConfig().getElementValue("/session/timeout");

   // The timeout is in minutes; a non-numeric value throws here and ends in handlePageException.
   int timeoutMin = Integer.parseInt(strCXFTimeout);
            /**
               When Application is configured for SSO, with how we create
               Http session.
        1. If HTTP session/authsession are null, then we create
           Http session and authsession provides by SSO.
        2. If HTTP session, Auth session are established, but changed user
           we create new http session and auth session.
      */
            if (useSSO  && (( request.getUserPrincipal() == null)
                || !(request.isUserInRole("owsm_admin")) )) {
              // With SSO on, a missing principal or one outside the admin role stops the request
              // before any session state changes.
              iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
                 "User not in role");
              throw new ServletException ("No user is logged. Bad JSSO Configuration");
            }

            // A null or empty stored user id means this session is not yet bound to a user.
            if (sUser == null || sUser.equals("")) {

               if (useSSO) {
                  authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                  if (authToken == null) {

                     iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
                     throw new ServletException(
                        "Error creating SSO session");
                  }
                  iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
                     "New user session");

                  session.setAttribute("token", authToken);
                  // Minutes become the seconds setMaxInactiveInterval expects: 30 gives 1800.
                  session.setMaxInactiveInterval(60 * timeoutMin);

                  sessionUser.reset();
                  com.taldador.access.AccessSession accessSession = null;
                  accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);

                  sessionUser.setUserId(request.getRemoteUser());
                  sessionUser.setAccessSession(accessSession);
               } else if (authToken == null) {
                  throw new com.taldador.webui.exception.SessionTimeoutException();
               }

            } else {
            /**
            When User change in SSO, we will change authsession , userid to
            handling this, current user and session user are compared.
            */
               if (useSSO) {
                  // A known user whose session lacks a token gets a fresh one with the same
                  // timeout.
                  if (authToken == null) {
                     authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                     if (authToken == null) {
                        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
                           "error creating sso session");
                        throw new ServletException(
                           "Error creating SSO session");
                     }
                     session.setAttribute("token", authToken);
                     session.setMaxInactiveInterval(60 * timeoutMin);
                  }
                  // sUser is non-null here, so a different remote user, including null, resets
                  // SessionUser and rebinds it to the token's access session.
                  if (!sUser.equals(request.getRemoteUser())) {

                     iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
                        "sso user different from session user, auth token available");
                     sessionUser.reset();
                     com.taldador.access.AccessSession accessSession = null;
                     accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);

                     sessionUser.setUserId(request.getRemoteUser());
                     sessionUser.setAccessSession(accessSession);
                  }
               }
            }
            /**
            End of SSO session validation
            */

      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n");
      com.taldador.webui.uibeans.opcockpit.MPRBean mprBean = null;
      // The same session lock ensures only one MPRBean is stored per session.
      synchronized (session) {
        mprBean = (com.taldador.webui.uibeans.opcockpit.MPRBean) _jspx_page_context.getAttribute("mprBean", PageContext.SESSION_SCOPE);
        if (mprBean == null){
          mprBean = new com.taldador.webui.uibeans.opcockpit.MPRBean();
          _jspx_page_context.setAttribute("mprBean", mprBean, PageContext.SESSION_SCOPE);
        }
      }
      // The emitted script makes Cancel post to MPRControl.jsp with theAction 5 and nextUrl
      // MPRMain.jsp. Delete posts with theAction 3 and a nextUrl of MPRControl.jsp with theAction
      // 5; the numbers are printed into the script by the calls that follow.
      out.write("\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction openBrWindow(theURL,winName,features) { //v2.0\r\n\t//window.open(theURL,winName,features);\r\n\twindow_handle = window.open(theURL,winName,features);\r\n\twindow_handle.focus();\r\n\treturn false;\r\n}\r\n\r\nfunction changeAction(theButton) {\r\n\t//alert(theButton.value);\r\n\tvar theForm = document.forms[0];\r\n\tif(theButton.name == \"Cancel\") {\r\n\t\ttheForm.nextUrl.value = \"MPRMain.jsp\";\r\n\t\ttheForm.action = \"MPRControl.jsp?theAction=\"\r\n\t\t\t+ \"");
      out.print(5);
      out.write("\";\r\n\t}else if( theButton.name == \"Delete\") {\r\n\t\ttheForm.action = \"MPRControl.jsp?theAction=\"\r\n\t\t\t+ \"");
      out.print(3);
      out.write("\"\r\n\t\ttheForm.nextUrl.value = \"MPRControl.jsp?theAction=\"\r\n\t\t\t+ \"");
      out.print(5);
      out.write("\";\r\n\t}\r\n\ttheForm.submit();\r\n}\r\n-->\r\n</script>\r\n\r\n\r\n\r\n\r\n<HTML>\r\n<HEAD>\r\n<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n<title>\r\nType Of Rules\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n");
      out.write("              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      // The page heading comes from the localizer rather than fixed text.
      out.print(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n\t\t<!--jhoy-->\r\n\t\t<!--\r\n                  <a href=\"javascript:;\" onClick=\"openBrWindow('/ccore/HelpScreens/OM_Rule_Management/rule_management.htm','Help','scrollbars=yes,width=400,height=500')\">\r\n                    <img src=\"/ccore/images/img_btn_help.gif\" width=\"64\" height=\"25\" border=\"0\"/>\r\n                  </a>\r\n\t\t-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n<form name=\"formX\" method=\"post\" action=\"MPRControl.jsp\">\r\n\t\t    <input type=\"hidden\" name=\"nextUrl\" value=\"\">\r\n\r\n\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n\t\t\t\t<tr>\r\n\t\t\t\t\t<td class=\"text_small_333333_bold\"> \r\n\t\t\t\t\t");

				// The id comes from the session bean, not from the request, so the page shows
				// whatever rule id the bean currently holds.
				String selectedRuleId = mprBean.getSelectedRuleId();
			
      out.write("\r\n\t\t\t\t\t");
      // format fills placeholder {0} of the localized text with the rule id while keeping
      // apostrophes in that text.
      out.print(format(I18NM.getMessage("MSG_REQUEST_TO_DELETE_RULE"), new Object[] { selectedRuleId }));
      out.write(" <br>\r\n\t\t\t\t\t");
      out.print(I18NM.getMessage("MSG_CLICK_ON_DELETE_TO_PROCEED"));
      out.write("</td>\r\n\t\t\t\t</tr>\r\n\t\t\t</table>\r\n\t\t\t<br>\r\n\r\n\r\n\t\t    <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\" width=\"500\">\r\n                <tr>\r\n                <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"button\" name=\"Delete\" value=\"");
      // Only the button's displayed value is localized; its name stays "Delete" because
      // changeAction picks the action by name.
      out.print(I18NM.getMessage("MSG_DELETE"));
      out.write("\" onClick=\"changeAction(this)\"></td>\r\n                <td valign=\"bottom\" width=\"96%\">\r\n                    <input class=\"input_button\" type=\"button\" name=\"Cancel\" value=\"");
      out.print(I18NM.getMessage("BTN_CANCEL"));
      out.write("\" onClick=\"changeAction(this)\"></td>\r\n\t\t\t\t</tr>\r\n             </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException is swallowed; for other errors the buffered output is cleared before the
      // page context's error handling runs.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context whether the page finished or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
