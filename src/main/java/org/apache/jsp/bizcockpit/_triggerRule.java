/*
 * Fires or schedules the business rules named in the request and writes an HTML panel reporting
 * the result. Each request first links a stylesheet and a message-catalog script, each chosen for
 * the locale by rewriteURL or getMsgCatalogURL. It then makes sure the session holds a
 * SessionUser, reconciling it with single sign-on when the configuration enables that. Time and
 * interval parameters are checked and copied onto a page-scoped TriggerBean, and any parse failure
 * redirects to an error page. The ruleAction parameter then picks fireRules or scheduleRules, and
 * the success flag and error text decide which message block is written.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.exceptions.EngineAccessException;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.TriggerBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;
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
import org.apache.jasper.runtime.JspRuntimeLibrary;

public class _triggerRule extends HttpJspBase {

  /**
   * Formats date with a formatter chosen by dateStyle and the locale of the given localizer; a new
   * formatter is requested on every call.
   */
  String format_DateTime(Date date,int dateStyle, Localizer I18NM)

  {

    OraDateFormat dateTimeFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());

    String dateTimeStr=dateTimeFormat.format(date);

    return dateTimeStr;

  } 

  

/**
 * Worked example: "it's {0}" with argument "x" becomes "it&apos;s {0}", is formatted to "it&apos;s
 * x", then comes back as "it's x".
 */
public String format(String globalizedMsg, Object[] arguments) {

		/*

		 * MessageFormat treats a single quote as the start of quoted text, which would

		 * swallow the rest of the message. The quotes are replaced with an HTML entity

		 * before formatting and substituted back afterwards.

		 */

		

		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");	

		// Placeholders such as {0} are filled from arguments. Text that already contained "&apos;"
		// also comes back as a plain quote.
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);

		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");

		return globalizedCompoundMessage;

}

 
		
    /**
     * Looks for a locale-specific copy of a resource in a subfolder beside it and returns the
     * first path that exists, or url itself. For "/styles/ccore_am.css" and locale fr_CA it tries
     * "/styles/fr_CA/ccore_am.css", then the same path built from language and country, then
     * "/styles/fr/ccore_am.css".
     */
    String rewriteURL(String url, 
                      HttpServletRequest request, 
                      ServletContext ctxt) {

      try {
        Locale locale      = request.getLocale();
        File   file        = new File(url);
        String filename    = file.getName();
        // A url with no parent folder makes getParentFile return null, and the resulting exception
        // falls to the catch, which returns url unchanged.
        String parent      = file.getParentFile().getPath();

        //
        // Check for file with the full locale
        //
        String language    = 
          new String(parent + "/" + locale.toString() + "/" + filename).
               replace('\\','/');

        // The stream is used only as an existence test: non-null means the web application holds
        // that resource.
        if (ctxt.getResourceAsStream(language) != null) {
          return language;
        }

        //
        // Check for file with Both language and country
        //
        String language_country = 
           new String(parent + "/" + locale.getLanguage() + "_" + 
                      locale.getCountry() + "/" + filename).replace('\\','/');
        if (ctxt.getResourceAsStream(language_country) != null) {
          return language_country;
        }
        //
        // Check for file with language only, otherwise use the given url
        //
        String default_language = 
          new String(parent + "/" + locale.getLanguage() + "/" + 
                     filename).replace('\\','/');

        // Language-only is the last fallback; when it is missing, the caller's url is returned as
        // given.
        if (ctxt.getResourceAsStream(default_language)  == null) {
          return url;
        } else {
          return default_language;
        }
      } catch (Exception e) {
        // Any failure while building or probing paths returns the caller's url, so page rendering
        // goes on with the default resource.
        return url;
      }
    }

        
    /**
     * Works like rewriteURL, but puts the locale into the file name rather than a folder. For
     * "/js/messageCatalog.js" and locale de_DE it tries "/js/messageCatalog_de_DE.js", then the
     * language and country form, then "/js/messageCatalog_de.js", and falls back to url.
     */
    String getMsgCatalogURL(String url, 
                            HttpServletRequest request, 
                            ServletContext ctxt) {

      /*
       * Check for messageCatalog file
       * The format is messageCatalog_langcode_countycode.js
       */
      try {
        Locale locale      = request.getLocale();
        File   file        = new File(url);
        String filename    = file.getName();
        String parent      = file.getParentFile().getPath();
        // A file name with no dot gives lastIndexOf of -1, so substring throws and the catch
        // returns url unchanged.
        String onlyname    = filename.substring(0,filename.lastIndexOf('.'));
        String extName = 
          filename.substring(filename.lastIndexOf('.') + 1,filename.length());
        //
        // Check for file with the full locale
        //
        String language    = 
          new String(parent + "/" + onlyname + "_" + locale.toString() + "." + 
                     extName).replace('\\','/');

        if (ctxt.getResourceAsStream(language) != null) {
          return language;
        }

        //
        // Check for file with Both language and country
        //
        String language_country = 
           new String(parent + "/" + onlyname + "_" + locale.getLanguage() + "_" + 
                      locale.getCountry() + "." + extName).
                              replace('\\','/');

        if (ctxt.getResourceAsStream(language_country) != null) {
          return language_country;
        }
        //
        // Check for file with language only, otherwise use the given url
        //
        String default_language = 
          new String(parent + "/" +
                     onlyname + "_" + locale.getLanguage() + "." +
                     extName).replace('\\','/');

        if (ctxt.getResourceAsStream(default_language) == null) {
          return url;
        } else {
          return default_language;        
        }
      } catch (Exception e) {
        return url;
      }
    }
  /**
    * Constructs the globalized message key name given a non-globalized message
    * using the prefix "MSG_".
    * @param message The non-globalized message
    * @param localizer The localizer to use in message key translations
    */
  final String createGlobalizedMessage(String message, Localizer localizer) {
    // Shorthand for the general form with the "MSG_" prefix.
    return createGlobalizedMessage(message, "MSG_", localizer);
  }


  /**
    * Constructs the globalized message key name given an unglobalized message,
    * and globalized message prefix
    * @param message The non-globalized message
    * @param prefix The prefix of the message (e.g., MSG_ or MSG_STEP_NAME)
    * @param localizer The localizer to use in message key translations
    */
  final String createGlobalizedMessage(String message, String prefix,
      Localizer localizer) {
    try {
      // The key is the prefix plus the message with spaces turned into underscores and
      // upper-cased: "Rule fired" with "MSG_" looks up "MSG_RULE_FIRED". Any exception from the
      // lookup returns the original message.
      return localizer.getMessage(prefix + message.replace(' ', '_').toUpperCase());
    }
    catch (Exception mnfe)
    {
      return message;
    }
  }


  /**
    * Splits a workflow step name like MyStep1 into MyStep and 1
    *
    */

  final String[] splitStepName(String step) {

    int index = step.length() - 1;

    // A name that does not end in a digit returns null, which tells getGlobalizedStepName to
    // localize the whole name.
    if (!Character.isDigit(step.charAt(index))) {
      return null;
    }

    // Walks left over the trailing digits, leaving index on the last non-digit. For "MyStep12"
    // index goes 7, 6, then stops at 5, giving {"MyStep", "12"}.
    for (; Character.isDigit(step.charAt(index)) && index >= 0; index--) {

      ; /* DO NOTHING */

    }

    return new String[] {step.substring(0, index + 1), step.substring(index + 1)};

  }


  final String getGlobalizedStepName(String stepName, Localizer localizer) {

    try {

      String[] tokens = splitStepName(stepName);

      if (tokens != null) {

        // Only the text part is localized and the number is appended back: "Approve2" looks up
        // "MSG_STEP_NAME_APPROVE" and adds "2".
        return createGlobalizedMessage(tokens[0], "MSG_STEP_NAME_", localizer) + tokens[1];

      } else {

        return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", localizer);

      }

    } catch (Exception mnfe) {

      // Any exception, including one thrown inside splitStepName, returns the step name as given.
      return stepName;

    }
  }


  public final void _jspx_init() throws JspException {
  }

  /**
   * Replaces the five HTML-significant characters with entities so text can be written into
   * markup. For example, "a<b" becomes "a&lt;b", and null is returned as null.
   */
  private static String escapeHtml(String text) {
    if (text == null) {
      return null;
    }
    StringBuffer buf = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '&': buf.append("&amp;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&#39;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }

  /**
   * Set once _jspx_init has run. It is checked both before and inside the lock, so only the first
   * requests take the lock.
   */
  private static boolean inited = false;


  public void _jspService(HttpServletRequest request, HttpServletResponse response)

    throws IOException, ServletException {
  	JspFactory factory = null;

	PageContext pageContext = null;

	HttpSession session = null;

	ServletContext application = null;

	ServletConfig config = null;

	JspWriter out = null;

	Object page = this;

	java.lang.String value = null;
	

	// Any Tag handler pushed here is released in the finally block.
	Stack tagObjects = new Stack();

    try {
      if (inited == false) {
        synchronized (this) {
          if (inited == false) {
            _jspx_init();
            inited = true;
          }
        }
      }

		factory = JspFactory.getDefaultFactory();

		response.setContentType("text/html;  charset=UTF-8");

		// No error page URL, a session is required, an 8192-character output buffer is used, and
		// it flushes automatically when full.
		pageContext = factory.getPageContext(this, request, response, "", true, 8192, true);

		application = pageContext.getServletContext();

		config = pageContext.getServletConfig();

		session = pageContext.getSession();

		out = pageContext.getOut();	

	

      out.write("<!-- Changed due to build errors -->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
 // This localizer supplies every message, URL encoding and date parsing used below.
 Localizer I18NM = ServletHelper.getLocalizerInstance(request); 
      out.write("\r\n");
      out.write("\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The rewritten path is relative to the web application, so the context path is put in front
      // of it.
      out.print(request.getContextPath()+ rewriteURL("/styles/ccore_am.css", request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application ));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() + "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");

// This only changes parameter decoding if no parameter has been read yet, and the first
// getParameter calls come after it.
request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
 
	SessionUser sessionUser = null;
	boolean specialSessionUser = false;
	// Locks on the session so two concurrent requests of one session cannot each create and store
	// a separate SessionUser.
	synchronized(session) {
		sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
		if (sessionUser == null){
			specialSessionUser = true;
			sessionUser = new SessionUser();
			pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
		}
	}
		ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
      out.write("\r\n");

String sUser=sessionUser.getUserId();
boolean useSSO=(ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true"));
String authToken= (String)session.getAttribute("token");
String timeoutPeriod=ServerConfig.getInstance().getConfig().getElementValue("/session/timeout");
// The timeout is read as minutes and is later multiplied by 60. A value of "30" gives 1800
// seconds, and a non-numeric value throws, which the outer catch hands to handlePageException.
int timeout=Integer.parseInt(timeoutPeriod);
// When SSO is on, a request needs an authenticated principal in the owsm_admin role; anything else
// stops the page with a ServletException.
if (useSSO && ((request.getUserPrincipal() == null)||(!request.isUserInRole("owsm_admin")))) {
iLOGGER.log(Level.INFO, "User not in role");
     throw new ServletException("No user is logged. Bad JSSO Configuration");
} else if ((sUser==null) || (sUser.equals(""))) {
	if (useSSO) {
		authToken= LoginBean.createSSOSession();
		if (authToken==null){
iLOGGER.log(Level.INFO, "Error in SSO creation");
			throw new ServletException("Error creating SSO session");
		}
		iLOGGER.log(Level.INFO, "New user session");
	 	session.setAttribute("token",authToken);
		session.setMaxInactiveInterval(timeout*60);
		sessionUser.reset();
		AccessSession session2 = AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(session2);
	} else if (authToken==null) {
		throw new SessionTimeoutException();
	}
} else if (useSSO) {
	if (authToken==null) {
		authToken= LoginBean.createSSOSession();
		if (authToken==null){
iLOGGER.log(Level.INFO, "error creating sso session");
			throw new ServletException("Error creating SSO session");
		}
	 	session.setAttribute("token",authToken);
		session.setMaxInactiveInterval(timeout*60);
	}
   	   if (!sUser.equals(request.getRemoteUser())) {
	   iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
	   sessionUser.reset();
	   AccessSession session2 = AccessSessionFactory.getInstance().getSession(authToken);
	   sessionUser.setUserId(request.getRemoteUser());
	   sessionUser.setAccessSession(session2);
        }
}
      out.write("\r\n");
      out.write("\r\n\r\n");

	TriggerBean ruleTriggerBean = null;
	boolean specialRuleTriggerBean = false;
	// The bean is page-scoped, so it is normally created fresh for each request.
	synchronized(pageContext) {
		ruleTriggerBean = (TriggerBean) pageContext.getAttribute("ruleTriggerBean", PageContext.PAGE_SCOPE);
		if (ruleTriggerBean == null){
			specialRuleTriggerBean = true;
			ruleTriggerBean = new TriggerBean();
			pageContext.setAttribute("ruleTriggerBean", ruleTriggerBean, PageContext.PAGE_SCOPE);
		}
	}
	try {
      out.write("\r\n\r\n");
     
		// The begin time is set only when it is non-blank, while the end and start times are set
		// whenever the parameter exists, even if it is empty.
		if ( request.getParameter( "logFilterBeginTime" ) != null &&

			   !request.getParameter("logFilterBeginTime").trim().equals("") ) {

		   ruleTriggerBean.setLogFilterBeginTimeI18N(request.getParameter( "logFilterBeginTime" ),I18NM,127);

		}

		if ( request.getParameter( "logFilterEndTime" ) != null ) {

		   ruleTriggerBean.setLogFilterEndTimeI18N(request.getParameter( "logFilterEndTime" ),I18NM,127);

		}

 		if ( request.getParameter( "scheduleStartTime" ) != null ) {

		   ruleTriggerBean.setScheduleStartTimeI18N(request.getParameter( "scheduleStartTime" ),I18NM,127);

		}

        if ( request.getParameter( "scheduleInterval" ) != null ) {

		   // only validates that the interval is an integer
		   Integer.parseInt( request.getParameter( "scheduleInterval" ));

		}
      out.write("\r\n\r\n");
    }
	// Redirect to the error page on an invalid date or interval
	catch(ParseException pexp) {
					// Builds the error page query from localized texts and returns at once, so no
					// result panel is written after the redirect.
					response.sendRedirect( I18NM.encodeURL(request.getContextPath() +"/bizcockpit/CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS") +
			"&action="+I18NM.getMessage("MSG_RULE_COULD_NOT_BE_TRIGGERED_BECAUSE_")+
			"&message="+I18NM.getMessage("EXPN_ERR_PARSING_DATE")+						
			"&status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))
			);
		return;
	} catch (NumberFormatException nfexp) {
		response.sendRedirect( I18NM.encodeURL(request.getContextPath() +"/bizcockpit/CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS") +
			"&action="+I18NM.getMessage("MSG_RULE_COULD_NOT_BE_TRIGGERED_BECAUSE_")+
			"&message="+I18NM.getMessage("EXPN_SCHEDULE_INTERVAL_NOT_VALID_INTEGER")+			
			"&status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))
			);
		return;
	}
      out.write("\r\n");
// Copies every request parameter whose name matches a bean property onto ruleTriggerBean.
JspRuntimeLibrary.introspect(pageContext.findAttribute("ruleTriggerBean"), request);
      out.write("\r\n\r\n\r\n");


	// Defaults to trigger, so the trigger heading shows whenever the action is missing or
	// unrecognised.
	boolean trigger = true;

	String[] triggerRules = request.getParameterValues("ruleName");

	boolean success = false;
	String  strError = "";

	// If ruleName is present but ruleAction is missing or neither value, success stays false and
	// strError stays empty. The failure panel then shows with no message.
	if(triggerRules != null)
	{
		String selectedAction = request.getParameter("ruleAction");

		if(selectedAction != null)
		{
			if(selectedAction.equals("trigger"))
			{
				trigger = true;

				try
				{
					ruleTriggerBean.fireRules(triggerRules, "nerveReports", I18NM);
					success = true;
				}
				catch( EngineAccessException eaexp )
				{
					success = false;
					// The engine's message is escaped because it is printed straight into the
					// HTML; the localized fallback below is written as is.
					strError = escapeHtml(eaexp.getMessage());
				}
				catch( Exception exp)
				{
					success = false;
					strError = I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
				}
			}
			else if(selectedAction.equals("schedule"))
			{
				trigger = false;
				try
				{

					// Scheduling relies on the schedule start time and interval that were set on
					// the bean earlier.
					ruleTriggerBean.scheduleRules(triggerRules, "nerveReportsScheduler", I18NM);
					success = true;
				}
				catch( EngineAccessException eaexp )
				{
					success = false;
					strError = escapeHtml(eaexp.getMessage());
				}
				catch( Exception exp)
				{
					success = false;
					strError = I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
				}

			}
		}
	}
	else
	{
		// Without any ruleName parameter nothing is fired, and the failure panel shows the
		// no-rules message.
		success = false;
		strError = I18NM.getMessage("MSG_NO_RULES_SPECIFIED");
	}

      out.write("\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_ADD_DOCUMENT_TYPE"));
      out.write("\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("LABELS_TRIGGER_RULES"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                ");
 // The heading follows the chosen action, not the outcome.
 if(trigger){ 
      out.write("\r\n                <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_TRIGGER_RULES_"));
      out.write("</td>\r\n                ");
 }else{ 
      out.write("\r\n                <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_SCHEDULE_RULES_"));
      out.write("</td>\r\n                ");
 } 
      out.write("\r\n              </tr>\r\n            </table>\r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n    ");
 // Shows either the success text for the chosen action or the failure heading with strError.
 if(success == true)
	{
      out.write("\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">");
      out.print( I18NM.getMessage("MSG_OPERATION_SUCCESSFUL"));
      out.write("</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  ");
 if(trigger) { 
      out.write("\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n\t\t\t\t  ");
      out.print( I18NM.getMessage("MSG_SUCCESSFULLY_TRIGGERED_RULE_ENGINE"));
      out.write("\r\n                  </td>\r\n                  ");
 }else{ 
      out.write("\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                       ");
      out.print(I18NM.getMessage("LABELS_RULES_SCHEDULED"));
      out.write("\r\n                  </td>\r\n\r\n                  ");
 } 
      out.write("\r\n              </tr>\r\n    ");
}else{ 
      out.write("\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">");
      out.print(I18NM.getMessage("LABELS_OPERATION_FAILED"));
      out.write("</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ");
      out.print(strError);
      out.write("\r\n                  </td>\r\n              </tr>\r\n    ");
}
      out.write("\r\n    </table>\r\n\r\n          <BR></td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    }

    catch (Throwable t) {
      // Drops any buffered partial HTML so error handling does not start with a half-written page.
      if (out != null && out.getBufferSize() != 0)
      	out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    }
    finally {
    	// Runs on every path, including the returns after a redirect, releasing tag handlers and
    	// then giving the page context back to the factory.
    	while (!tagObjects.empty())
    		((Tag)tagObjects.pop()).release();

      	   if (factory != null)
			factory.releasePageContext(pageContext);
	}
  }

}
