/*
 * Renders an HTML form for scheduling alert rules: a localized start time, an interval in hours
 * and one checkbox per existing rule, posted to ExpTriggerResult.jsp. Each request runs through
 * _jspService, which writes the page head, confirms or sets up the session user (optionally
 * through single sign-on), then writes the body. Locale-specific stylesheet and message catalog
 * paths come from helpers that probe the servlet context for localized copies. Errors are sent
 * through the page context's exception handling after the buffer is cleared, and the page context
 * is always released at the end.
 */
package org.apache.jsp.bizcockpit.exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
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

import org.apache.jasper.runtime.JspException;

/**
 * Page servlet whose _jspService the container calls once per request; the helper methods keep no
 * fields, so they hold no state between calls.
 */
public class _ExpSchedule extends HttpJspBase
 {
  /**
   * Builds a new formatter on every call from the given style and the Localizer's locale, so the
   * output follows the request's language rather than the server default.
   */
  String format_DateTime(Date date,int dateStyle,Localizer I18NM){
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
		return dateFormat.format(date);
  }
	/**
    * Inject compound varargs into message format for globalization
    * 
    * @param globalizedMsg
    *  format portion of message, globalized by this point
    * @param arguments
    *  object array of arguments to be inserted into the message
    * @return
    *  fully formatted string, with arguments injected
    */
   public String format(String globalizedMsg, Object[] arguments) {
	   // MessageFormat treats a single quote as the start of quoted literal text, so "Can't open
	   // {0}" with argument "x" would come out as "Cant open {0}"; masking apostrophes first keeps
	   // the placeholders live.
	   globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
	   String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
       // reset &apos; back to '
       globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
       // The reverse replacement runs over the whole result, so an "&apos;" that arrives inside an
       // argument also comes back as a plain apostrophe.
       return globalizedCompoundMessage;
   }
   /**
    * Returns the first localized copy of a resource that exists in the web application, trying a
    * locale folder beside the file. For "/styles/ccore_am.css" and locale fr_CA it probes
    * "/styles/fr_CA/ccore_am.css", then the language_country form (the same path unless the locale
    * has a variant), then "/styles/fr/ccore_am.css", and otherwise returns the URL unchanged.
    */
   String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {

		try {
			Locale locale = request.getLocale();

			File file = new File(url);
			String name = file.getName();
			// A URL with no parent directory gives a null parent and throws here; the catch at the
			// end then returns the original URL.
			String path = file.getParentFile().getPath();
			// File.getPath uses the platform separator, so backslashes are turned into the forward
			// slashes that servlet resource paths need.
			String fullLocalePath = new String(path + "/" + locale.toString() + "/" + name).replace('\\', '/');

			// look for locale specific version
			if (ctxt.getResourceAsStream(fullLocalePath) != null) {
				return fullLocalePath;
			}

			// For a locale with no country, such as "fr", this becomes "/styles/fr_/ccore_am.css",
			// which normally fails and moves on to the language-only probe.
			String languageCountryPath = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\', '/');

			// look for language/country version
			if (ctxt.getResourceAsStream(languageCountryPath) != null) {
				return languageCountryPath;
			}

			String languagePath = new String(path + "/" + locale.getLanguage() + "/" + name).replace('\\', '/');

			// look for language version
			if (ctxt.getResourceAsStream(languagePath) == null) {
				return url;
			} else {
				return languagePath;
			}
		}

		catch (Exception ex) {
			return url;
		}

	}
   /**
    * Works like rewriteURL but puts the locale suffix into the file name instead of a folder:
    * "/js/messageCatalog.js" with fr_CA is probed as "messageCatalog_fr_CA.js", then the
    * language_country form, then "messageCatalog_fr.js", and finally the original URL.
    */
   String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {

		try {
			Locale locale = request.getLocale();

			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// A file name without a dot makes lastIndexOf return -1 and substring throw, which the
			// catch turns into returning the original URL.
			String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
			String extension = name.substring(name.lastIndexOf('.') + 1, name.length());
			String fullLocalePath = new String(path + "/" + nameWithoutExtension + "_" + locale.toString() + "." + extension).replace('\\', '/');
			// look for locale specific version
			if (ctxt.getResourceAsStream(fullLocalePath) != null) {
				return fullLocalePath;
			}

			String languageCountryPath = new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + extension).replace('\\', '/');

			// look for language/country version
			if (ctxt.getResourceAsStream(languageCountryPath) != null) {
				return languageCountryPath;
			}

			String languagePath = new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "." + extension).replace('\\', '/');

			// look for language version
			if (ctxt.getResourceAsStream(languagePath) == null) {
				return url;
			} else {
				return languagePath;
			}
		}

		catch (Exception ex) {
			return url;
		}

	}
   /**
    * Uses "MSG_" as the default key prefix.
    */
   final String createGlobalizedMessage(String message, Localizer localizer) {
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
		try {
			// The key is the prefix followed by the message upper-cased, with spaces turned into
			// underscores; "Schedule rules" becomes "MSG_SCHEDULE_RULES". If building the key or
			// the lookup throws, the raw message is returned instead.
			String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
			return localizer.getMessage(key);
		} catch (Exception e) {
			return message;
		}
	}

	/**
	 * Splits a name into its text and its trailing digits: "Step12" gives {"Step", "12"} and an
	 * all-digit "123" gives {"", "123"}. A name that does not end in a digit gives null. An empty
	 * name throws at charAt, which callers must handle.
	 */
	final String[] splitStepName(String name) {
		int index = name.length() - 1;

		// only preserve names that end numerically
		if (!Character.isDigit(name.charAt(index))) {
			return null;
		}

		// strip digits
		for (; index >= 0 && Character.isDigit(name.charAt(index)); index--) {
		}

		// After the scan, index points at the last non-digit (or -1), so index + 1 is where the
		// number begins.
		String[] split = new String[2];

		// first part of the name
		split[0] = name.substring(0, index + 1);

		// the numeric part
		split[1] = name.substring(index + 1);

		return split;
	}

	/**
	 * Localizes only the text part of a numbered step name and adds the number back unchanged.
	 * "Approve 2" splits into "Approve " and "2", looks up "MSG_STEP_NAME_APPROVE_" and appends
	 * "2". An empty name throws in splitStepName and is returned as it is.
	 */
	final String getGlobalizedStepName(String message, Localizer localizer) {
		try {
			String[] split = splitStepName(message);

			// the name ends with a number
			if (split != null) {
				return new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
			}

			return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
		} catch (Exception e) {
			return message;
		}
	}
	
    /**
     * Static, so it is shared by every instance of this page; _jspService checks it twice, outside
     * and inside a lock on this, so _jspx_init runs once.
     */
    private static boolean _jspx_inited = false;
    public final void _jspx_init()
          throws JspException
      {
      }
    /**
     * Writes the whole page in order. The head comes first, then the session and SSO checks, which
     * can throw before any body markup is written, then the form, with one checkbox per rule name.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws IOException, ServletException
      {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        String          _value = null;
// Holds tag handlers that the finally block pops and releases, whatever way the request ends.
Stack _jspxTagObjects=new Stack();

      try {
        if (!_jspx_inited) {
          synchronized (this) {
            if (!_jspx_inited) {
              _jspx_init();
              _jspx_inited = true;
            }
          }
        }
       
        _jspxFactory = JspFactory.getDefaultFactory();
        response.setContentType("text/html; charset=UTF-8");
        // The arguments ask for no error page URL, a session, an 8192-byte buffer and auto-flush.
        // Output stays in the buffer until 8 KB builds up, which is what lets the catch block
        // discard a partly written page.
        pageContext = _jspxFactory.getPageContext(this, request, response,
		"", true, 8192, true);
        application = pageContext.getServletContext();
        config = pageContext.getServletConfig();
        session = pageContext.getSession();
        out = pageContext.getOut();

     out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Example for i18n changes 6/6/2005-->\r\n<!-- REVISIT THIS JSP TO CHECK IF THE BEAN OUTPUT NEEDS INTERNATIONALIZATION -->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
 	// The Localizer is fetched per request, so every message key below resolves in that request's
 	// language.
 	Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // rewriteURL returns a path relative to the web application, so the context path is put in
      // front to make a usable href.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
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
      out.write("\r\n");
 
		SessionUser	sessionUser = null;
		// check for special condition if SessionUser is being created
		boolean _jspx_specialsessionUser = false;
		// Locking on the session stops two requests from the same browser from both creating and
		// storing a separate SessionUser.
		synchronized (session) {
			sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
			if (sessionUser == null){
				_jspx_specialsessionUser = true;
				sessionUser = new SessionUser();
				pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
			}
		}
      out.write("\r\n");
	 ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	 String sUser = sessionUser.getUserId();
     // The SSO switch and the session timeout in minutes come from server configuration on every
     // request; a timeout value that is not a number makes parseInt throw, and the page exception
     // handling takes over.
     boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
     String authToken = (String)session.getAttribute("token");
     int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
     // With SSO on, the request must carry an authenticated principal in the "owsm_admin" role;
     // otherwise the page stops with a ServletException before any form output.
     if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
    	 // user not in group that can login
    	 iLOGGER.log(Level.INFO, "User not in role");
    	 throw new ServletException("No user is logged. Bad JSSO Configuration");
     }
     // There are four cases. With no user id and SSO on, a new SSO session is created and the user
     // bean is rebuilt. With no user id and SSO off, a missing token means the session timed out.
     // With a user id and SSO on, a missing token is created and a changed remote user is rebound.
     // With a user id and SSO off, nothing changes.
     if(sUser == null || sUser.equals("")) {
    	 if(useSSO) {
    		 // Create a new sso Session
    		 authToken = LoginBean.createSSOSession();
    		 if(authToken == null) {
    			 iLOGGER.log(Level.INFO, "Error in SSO creation");
    			 throw new ServletException("Error creating SSO session");
    		 } else {
    			 iLOGGER.log(Level.INFO, "New user session");
    			 session.setAttribute("token", authToken);
    			 // setMaxInactiveInterval takes seconds, so the configured minutes are multiplied
    			 // by 60; a timeout of 30 gives 1800.
    			 session.setMaxInactiveInterval(60 * timeoutMin);
    			 // without this sessionUser was populated but the underlying access session was not
    			 sessionUser.reset();
    			 // The access session is looked up with the token just created, so the bean's user
    			 // id and its access session belong to the same SSO login.
    			 AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
    			 sessionUser.setUserId(request.getRemoteUser());
    			 sessionUser.setAccessSession(accessSession);
    		 }
    	 } else {
    		 // Without SSO there is no way to create a token here, so a session with neither a
    		 // user id nor a token is reported as timed out.
    		 if(authToken == null) {
    	         throw new SessionTimeoutException();
    	     }
    	 }
     } else {
    	 if(useSSO) {
    		 if(authToken == null) {
    			 authToken = LoginBean.createSSOSession();
    			 if(authToken == null) {
    				 iLOGGER.log(Level.INFO, "error creating sso session");
    				 throw new ServletException("Error creating SSO session");
    			 }
    			 // A new token is stored with the same inactivity limit as the first-login case,
    			 // so both paths expire the session alike.
    			 session.setAttribute("token", authToken);
    			 session.setMaxInactiveInterval(60 * timeoutMin);
    		 }
    		 // sUser is known to be non-empty here, so it is compared directly against the
    		 // container's remote user to spot a different SSO identity on the same session.
    		 if(!sUser.equals(request.getRemoteUser())) {
    			 iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
    			 // here we just need to update the user in the session
    			 // this happens during webseal based sso so the auth token should
    			 // be okay, all we need to do is to re-populate the user bean
    			 sessionUser.reset();
    			 AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
    			 sessionUser.setUserId(request.getRemoteUser());
    			 sessionUser.setAccessSession(accessSession);
    		 }
    	 }
     }
      out.write("\r\n");
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
  	// get handler instance
	ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);

   	// set default start date/time
	DateFormat dateFormat = DateFormat.getDateTimeInstance();
	Calendar calendar = Calendar.getInstance();
	// This instant is what the start-time field shows by default at the format_DateTime call
	// below.
	Date currentDate = new Date();
	calendar.setTime(currentDate);
	calendar.add(Calendar.DAY_OF_MONTH, -1); // set to 24 hours ago
      out.write("\r\n\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_SCHEDULE_RULES"));
      out.write("\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction checkAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++){\r\n        field[i].checked = true ;\r\n   }\r\n}\r\n\r\nfunction uncheckAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++) {\r\n        field[i].checked = false ;\r\n   }\r\n}\r\n</SCRIPT>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form name=\"ruleSchedule\" action=\"ExpTriggerResult.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_SCHEDULE_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=ScheduleAlertRules','Help','scrollbars=yes,width=400,height=500')\">\r\n                     ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
      out.write("</DIV></BR>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                <td width=\"35%\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_SCHEDULE_RULES_"));
      out.write("</td>\r\n                </tr>\r\n                <tr bgcolor=\"#FFFFFF\">\r\n                  <td class=\"text_small_black\">\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SCHEDULE_START_TIMES_"));
      out.write("</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"scheduleStartTime\" size=35 value=\"");
      // Fills in the start time as the current date and time, formatted for the request's locale
      // by format_DateTime.
      out.print(format_DateTime(currentDate, 127,I18NM));
      out.write("\" >\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SCHEDULE_INTERVAL_IN_HOURS"));
      // The interval field starts at 24 hours; the user can change it before submitting.
      out.write("</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"scheduleInterval\" size=35 value=\"24\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td colspan=\"2\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SELECT_ALERT_RULE_TO_BE_SCHEDULED_"));
      out.write("</td>\r\n                      </tr>\r\n                      <tr>\r\n                      <td colspan=\"2\">\r\n                      <!-- begine table for rule names -->\r\n                      <table>\r\n       ");
 // Rule names come from the handler bean stored in the session. Each one becomes a checkbox that
 // starts checked and is named "ruleName", so a submit posts every selected name under that single
 // parameter.
 String ruleNames[] = handlerBean.getExistingRuleNames(); 
				for (int i=0; i<ruleNames.length; i++) { 
      out.write("\r\n                      <tr>\r\n                        <td class=\"text_small_black\">\r\n                          <input type=CHECKBOX name=\"ruleName\" value=\"");
      out.print(ruleNames[i]);
      out.write("\" CHECKED>\r\n                          \"");
      out.print(ruleNames[i]);
      out.write("\"\r\n                        </td>\r\n                        <td></td>\r\n                      </tr>\r\n       ");
 				} // end for 
      out.write("\r\n                      </table>\r\n                      <!-- end table for rule names -->\r\n                      </td>\r\n                      </tr>\r\n\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                    </table>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\" width=\"90\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"CheckAll\" value=\"");
      out.print(I18NM.getMessage("LABELS_CHECK_ALL"));
      out.write("\" onClick=\"checkAll(document.ruleSchedule.ruleName)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"UnCheckAll\" value=\"");
      out.print(I18NM.getMessage("LABELS_UNCHECK_ALL"));
      // The hidden "ruleAction" field is posted with the form as "schedule", together with the
      // selected rule names, start time and interval.
      out.write("\" onClick=\"uncheckAll(document.ruleSchedule.ruleName)\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n                <tr>\r\n                  <td width=\"163\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"schedule\"/>\r\n                    <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"");
      out.print(I18NM.getMessage("MSG_SCHEDULE_RULES"));
      out.write("\" />\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for reports-->\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
      } catch( Throwable t )  {
        // Clears whatever is still in the buffer, so the exception handling output is not mixed
        // into a half-written form.
        if( out != null && out.getBufferSize() != 0 )
          out.clearBuffer();
        if( pageContext != null ) pageContext.handlePageException( t );
      } finally {
        // Runs after success or failure, so tag handlers and the pooled page context are always
        // returned to the container.
        while (!_jspxTagObjects.empty())
          ((Tag) _jspxTagObjects.pop()).release();
       if( _jspxFactory != null ) _jspxFactory.releasePageContext(pageContext);
      }
    }
}
