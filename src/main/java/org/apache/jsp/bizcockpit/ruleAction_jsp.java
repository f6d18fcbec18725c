/*
 * Renders step four of a five-step rule wizard, where the user picks the action (report type) for
 * the rule held in the session. Each request resolves locale-specific stylesheet and
 * message-catalog paths and checks or rebuilds the session user against the single sign-on
 * settings. It then loads the session's utility bean and rule bean, and redirects to the rule main
 * page when no rule is in progress. Otherwise it writes one radio button per available action,
 * preselecting the rule's current action class. A client-side script posts the form to a parameter
 * page chosen from the selected class.
 */
package org.apache.jsp.bizcockpit;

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
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
import com.taldador.webui.uibeans.bizcockpit.UIUtility;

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

public final class ruleAction_jsp extends HttpJspBase
    implements JspSourceDependent {

/* Globalization dateFormat */
    java.lang.String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
        // The same dateStyle value sets both the date and the time style, and the locale comes
        // from the request's Localizer rather than the JVM default.
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        return dateFormat.format(date);
    }


/**
 * General method to construct format-processed globalized compound messages
 * given a message and its arguments
* @param globalizedMsg the message to be processed
* @param arguments the message arguments
* @return returns a processed globalized compound message
 */
/* Globalization messageFormat */
    public java.lang.String format(java.lang.String globalizedMsg,
            java.lang.Object[] arguments) {
        // MessageFormat treats apostrophes as quoting, so hide them before
        // formatting and restore them afterwards.
        String oldString = "'";
        String newString = "&apos;";
        // In MessageFormat a single quote starts quoted text, so "{0}'s rule" would print "{0}s
        // rule" without this step. replaceAll takes a regex, but "'" and "&apos;" have no special
        // meaning there.
        globalizedMsg = globalizedMsg.replaceAll(oldString, newString);
        // Arguments are substituted by index, so arguments[0] fills {0}, arguments[1] fills {1},
        // and so on.
        String globalizedCompoundMessage =
                MessageFormat.format(globalizedMsg, arguments);
        oldString = "&apos;";
        newString = "'";
        // This restores the apostrophes, including any that came from the arguments as "&apos;".
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll(oldString, newString);

        return globalizedCompoundMessage;
    }

    
    
// Common function rewriteURL, which will check for existence of the lang-specific file, 
// and return it when available, else falls back to default file.
// All jsp's call rewriteURL, to find the right file to include
   java.lang.String rewriteURL(java.lang.String url,
                                                HttpServletRequest request,
                                                ServletContext ctxt) {

        // Tries three candidate paths in order and returns the first that the servlet context can
        // resolve. For "/styles/ccore_am.css" with locale fr_CA the candidates are
        // "/styles/fr_CA/ccore_am.css", again "/styles/fr_CA/ccore_am.css", then
        // "/styles/fr/ccore_am.css". For a language-only locale "fr" the second candidate becomes
        // "/styles/fr_/ccore_am.css".
        try {
              Locale locale = request.getLocale();
              File f = new File(url);
              String filename = f.getName();
              String dir = f.getParentFile().getPath();

              // File.getPath uses the platform separator, which is a backslash on Windows, while
              // ServletContext resource paths need forward slashes.
              String newurl = new String(dir + "/" + locale.toString() + "/" + filename).replace('\\','/');
              // getResource returns null when nothing is mapped at that path, so a null result
              // moves on to the next, broader candidate.
              if (ctxt.getResource(newurl) != null)
                  return newurl;

              newurl = new String(dir + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + filename).replace('\\','/');
              if (ctxt.getResource(newurl) != null)
                  return newurl;
 
              newurl = new String(dir + "/" + locale.getLanguage() + "/" + filename).replace('\\','/');
              if (ctxt.getResource(newurl) != null)
                  return newurl;
 
              // No localized copy exists, so the caller gets the default path back unchanged.
              return url;

        } catch (Exception e) {
              // Any failure also falls back to the default path. An example is a bare name like
              // "x.css", where getParentFile returns null.
              return url;
         }

 }
 

// Common function getMsgCatalogURL, which will check for existence of the lang-specific message file, 
// and return it when available, else falls back to default file
// this is a diff version of rewriteURL (the difference is in the order in which the language and filename are appended to get the new path)
// this is required since the language or country specific message files are named <name>_<langid>_<countryid>.js
// so it will be of the form: filename_language_country.js
 	java.lang.String getMsgCatalogURL(java.lang.String url,
                                                HttpServletRequest request,
                                                ServletContext ctxt) {

        // Builds localized names by suffixing the file name instead of adding a directory. For
        // "/js/messageCatalog.js" with locale de_DE it tries "/js/messageCatalog_de_DE.js" twice,
        // then "/js/messageCatalog_de.js", and otherwise returns the original.
        try {
              Locale locale = request.getLocale();
              File f = new File(url);
              String filename = f.getName();
              String dir = f.getParentFile().getPath();

	      // A file name with no dot makes lastIndexOf return -1, so substring throws and the catch
	      // below returns the original url.
	      String name = filename.substring(0,filename.lastIndexOf('.'));
              String ext = filename.substring(filename.lastIndexOf('.')+1,filename.length());

              String newurl = new String(dir + "/" + name + "_" +  locale.toString() + "." + ext).replace('\\','/');
              if (ctxt.getResource(newurl) != null)
                  return newurl;


              newurl = new String(dir + "/" + name + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + ext).replace('\\','/');
              if (ctxt.getResource(newurl) != null)
                  return newurl;
 
              newurl = new String(dir + "/" + name + "_" + locale.getLanguage()  + "." + ext).replace('\\','/');
              if (ctxt.getResource(newurl) != null)
                  return newurl;
 
              return url;

        } catch (Exception e) {
              return url;
         }

 }
 


//
// Message globalization functions
//
   final java.lang.String createGlobalizedMessage(java.lang.String message,
                                                Localizer localizer) {
        // Ordinary messages use the "MSG_" key prefix; step names use their own prefix via the
        // three-argument form.
        return createGlobalizedMessage(message, "MSG_" , localizer);
    }

    final java.lang.String createGlobalizedMessage(java.lang.String message,
                                                java.lang.String prefix,
                                                Localizer localizer) {
        try {
            // Spaces become underscores and the text is upper-cased, so "Add rule" looks up
            // "MSG_ADD_RULE". If the lookup throws, or message is null, the untranslated text is
            // returned.
            String key =  prefix  + message.replace(' ', '_').toUpperCase();
            return localizer.getMessage(key);
        } catch (Exception e) { return message; }
    }

    // Split a step name into the numeric part and the alphabetic part
    final java.lang.String[] splitStepName(java.lang.String name) {
        // Returns null when the name does not end in a digit. "Step12" yields {"Step", "12"} and
        // "42" yields {"", "42"}. An empty name throws at charAt, which getGlobalizedStepName
        // catches.
        int i = name.length()-1;
        // If last character is not a number then return null
        if (!Character.isDigit(name.charAt(i)))
            return null;
        // Split the name into alphabetic part and numeric part
        while (i >= 0 && Character.isDigit(name.charAt(i)))
            i--;
        String retval[] = new String[2];
        // When every character is a digit, the loop leaves i at -1 and this part is empty.
        retval[0] = name.substring(0, i + 1); // alphabetic name
        retval[1] = name.substring(i + 1);    // numeric tail
        return retval;
    }

    final java.lang.String getGlobalizedStepName(java.lang.String message,
                                               Localizer localizer) {
        try {
            // Only the alphabetic part is translated and the digits are appended unchanged.
            // "Approve3" looks up "MSG_STEP_NAME_APPROVE" and adds "3".
            String[] splitstr = splitStepName(message);
            if (splitstr != null) {
                return createGlobalizedMessage(splitstr[0], "MSG_STEP_NAME_",
                                               localizer) + splitstr[1];
            }
            return createGlobalizedMessage(message, "MSG_STEP_NAME_",
                                           localizer);
        } catch (Exception e) { return message; }
    }

   /* UIUtility doesn't have knowledge of globalization message formats and
    * globalization functions are part of the JSP pages, hence the following
    * functions are added for JSP to get the lookup key to globalize 
    * the strings returned by UIUtility. */
   java.lang.String getGlobalizedActionsString(java.lang.String s) {
       // Only builds the lookup key and does not translate it. "Pie Graph" becomes
       // "LABELS_UIUTILITY_ACTIONS_PIE_GRAPH", which the caller passes to the Localizer.
       s = "LABELS_UIUTILITY_ACTIONS_" + s.toUpperCase().replace(' ', '_');
       return s;
   }
   

  /**
   * Lists the include files merged into this page, which the JSP runtime can check to decide
   * whether the page must be rebuilt.
   */
  private static Vector _jspx_dependants;

  static {
    _jspx_dependants = new Vector(2);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  public List getDependants() {
    return _jspx_dependants;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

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
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required (so session below is non-null), an
      // 8192-byte buffer, and auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan for i18n changes 6/11/2005-->\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

      // Initialize the Localizer for this request
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");

      // rewriteURL returns an application-relative path, so the context path is prefixed to make a
      // usable browser URL.
      out.print(
        new StringBuffer()
        .append(request.getContextPath())
        .append(rewriteURL("/styles/ccore_am.css",request,application))
        .toString());
      
	        
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");

      out.print(
        new StringBuffer()
        .append(request.getContextPath())
        .append(getMsgCatalogURL("/js/messageCatalog.js",request,application))
        .toString());
        
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");

      out.print(
        new StringBuffer()
        .append(request.getContextPath())
        .append("/js/I18NFunctions.js")
        .toString());
        
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
      
    // Sets how request parameters are decoded; it only takes effect if no parameter has been read
    // yet.
    request.setCharacterEncoding("UTF-8");
   
      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');

      out.write("\r\n\r\n\r\n\r\n\r\n");

    SessionUser sessionUser = null;
    // Locking on the session stops two concurrent requests from the same session from each
    // creating a SessionUser and overwriting the other.
    synchronized (session) {
        sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
            sessionUser = new SessionUser();
            _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
    }
      out.write('\r');
      out.write('\n');
 
    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId();
    // SSO is on only when the configured value equals "true", ignoring case.
    boolean useSSO = (com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true");
    String authToken = (String)session.getAttribute("token");
    // The timeout is configured in minutes; setMaxInactiveInterval below takes seconds, so 30
    // becomes 1800.
    int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    
    // With SSO on, the request must carry a container-authenticated principal in the required
    // role. Otherwise the page stops here before touching the session.
    if(useSSO && (((request.getUserPrincipal())==null) || !request.isUserInRole("owsm_admin")))
 	{
	 	 iLOGGER.log(Level.INFO,"User not in role");
         throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
    
    // if null or blank user is in session try if sso active
    else if((sUser==null || sUser.equals("")))
 	{
		// No user is cached. With SSO a fresh token is created and bound to the container's remote
		// user. Without SSO a missing token ends in SessionTimeoutException, while an existing
		// token lets the page continue.
		if(useSSO)
		{
			authToken= LoginBean.createSSOSession();
		 	if(authToken == null)
			{
				iLOGGER.log(Level.INFO,"Error in SSO creation");
		  		throw new ServletException("Error creating SSO session");
			}
			else
			{
			    iLOGGER.log(Level.INFO,"New user session");
		    	// The token is stored in the session so later requests reuse it instead of
		    	// creating another SSO session.
		    	session.setAttribute("token",authToken);
		    	session.setMaxInactiveInterval(60*timeoutMin);
		    	// reset is called before the user id and access session are set again for the SSO
		    	// identity.
		    	sessionUser.reset();
	    	 	AccessSession accessSess = AccessSessionFactory.getInstance().getSession(authToken);
		    	sessionUser.setUserId(request.getRemoteUser());
		    	sessionUser.setAccessSession(accessSess);
			}
		 }
		 else if(authToken == null)
		     throw new SessionTimeoutException();
			
	}
	else if(useSSO) //sso is active and user was found in session
	{
		// A user is cached but the session may have no token yet, so one is created and stored the
		// same way as above.
		if(authToken == null)
	   	{	
		 	authToken = LoginBean.createSSOSession();
		  	if(authToken == null)
			{
				iLOGGER.log(Level.INFO,"error creating sso session");
				throw new ServletException("Error creating SSO session");
	  	  	}
	  	  	
	  	    session.setAttribute("token",authToken);
	  	    session.setMaxInactiveInterval(60*timeoutMin);
	    }
	
	    // If the container's authenticated user differs from the cached one, the session user is
	    // rebuilt for the new identity using the current token.
	    if(!sUser.equals(request.getRemoteUser()))
	    {
	    	 //entry logged in user is different than one in session. 
	    	 iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
	    	 sessionUser.reset();
	    	 AccessSession accessSess = AccessSessionFactory.getInstance().getSession(authToken);
	    	 sessionUser.setUserId(request.getRemoteUser());
	    	 sessionUser.setAccessSession(accessSess);
	    }
	}

	
      out.write("\r\n\r\n\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
  
    UIUtility utilityBean = null;
    // Uses the same lock-and-create pattern as sessionUser, so one UIUtility instance is kept per
    // session.
    synchronized (session) {
        utilityBean = (UIUtility) _jspx_page_context.getAttribute("utilityBean", PageContext.SESSION_SCOPE);
        if (utilityBean == null) {
          utilityBean = new UIUtility();
          _jspx_page_context.setAttribute("utilityBean", utilityBean, PageContext.SESSION_SCOPE);
        }
    }
      out.write("\r\n\r\n");
 
    // The RuleBean in the session carries the rule built in the earlier wizard steps.
    RuleBean ruleBean = RuleBean.getSessionInstance(session);
    Rule rule = ruleBean.getRule();
    // Without a rule in progress there is nothing to pick an action for, so the user is sent back
    // to the main rule page. The return stops any further output.
    if(rule == null) {
        response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/ruleMain.jsp"));
        return;
    }
    
    // Get a list of available actions and display them to user
    String[][] actions = utilityBean.getAvailableActions();

      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n<TITLE>");
      out.print(I18NM.getMessage("MSG_OWSM_CORE_NERVE_RULE_BUILDER"));
      // The redirect script picks the next page from the checked class. Pie goes to
      // pieGraphParam.jsp; bar, stack and scatter share barGraphParam.jsp; HTML table goes to
      // htmlTableParam.jsp; anything else goes to ruleActionParam.jsp. It then submits the form.
      out.write("</TITLE>\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction redirect(form) {\r\n  var i;\r\n  for (i=0; i < form.actionClass.length; i++) {\r\n     if (form.actionClass[i].checked) {\r\n      if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.PieGraph\") {\r\n        form.action=\"pieGraphParam.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.BarGraph\") {\r\n        form.action=\"barGraphParam.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.StackGraph\") {\r\n        form.action=\"barGraphParam.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.ScatterGraph\") {\r\n        form.action=\"barGraphParam.jsp\";\r\n      } else if (form.actionClass[i].value == \"com.taldador.ccore.nerve.actions.HTMLTable\") {\r\n        form.action=\"htmlTableParam.jsp\";\r\n      } else {\r\n        form.action=\"ruleActionParam.jsp\";\r\n      }\r\n     }\r\n  }\r\n  form.submit();\r\n}\r\n</SCRIPT>\r\n\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n");
      out.write("<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\"><form name=\"classForm\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AddNewRule4','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--subtitle and progress indication-->\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\"> ");
      out.print(I18NM.getMessage("MSG_SELECT_REPORT_TYPE_FOR_RULE"));
      out.write("</td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_STEP_4_OF_5"));
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n<!--Rule action-->\r\n              <table width=\"300\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                        <tr>\r\n\r\n                  <td class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_REPORT_TYPE"));
      out.write("</td>\r\n                        </tr>\r\n");

    // The class chosen on an earlier visit to this step is the one to preselect. On a first visit
    // it may be null, and then no row can match.
    String actionClass = rule.getActionClassName();
    boolean matchFound = false;

      out.write('\r');
      out.write('\n');

  // Writes one table row per available action; the branches below differ only by the checked
  // attribute.
  for (int i = 0; i < actions.length; i++) {
		
      out.write("\r\n                                <tr>\r\n                                        <td class=\"text_small_black\">\r\n");

			// An exact string comparison against the rule's class name decides which single radio
			// button starts checked.
			if (actions[i][0].equals(actionClass)) {					
                matchFound = true;

      out.write("\r\n<input type=\"radio\" checked name=\"actionClass\" value=\"");
      out.print(actions[i][0]);
      out.write("\">\r\n  ");
      // The label is translated through the key built from the action's display text, not from its
      // class name.
      out.print(I18NM.getMessage(getGlobalizedActionsString(actions[i][1])));
      out.write('\r');
      out.write('\n');

			} else {
                
      out.write("\r\n<input type=\"radio\" name=\"actionClass\" value=\"");
      out.print(actions[i][0]);
      out.write("\">\r\n  ");
      out.print(I18NM.getMessage(getGlobalizedActionsString(actions[i][1])));
      out.write('\r');
      out.write('\n');

			}
			
      out.write("\r\n                                        </td>\r\n                                </tr>\r\n");
	
  }

//Otherwise when revisiting this step, no action type is checked
  if (!matchFound) { 

      // This script is written after all radio buttons, so document.classForm.actionClass already
      // exists when it runs.
      out.write("\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n  document.classForm.actionClass[0].checked = true;\r\n</SCRIPT>\r\n");

  } 

      out.write("\r\n</table>\r\n<!--Next button-->\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30\" width=\"193\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"button\" name=\"formAction\" value=\"");
      // Next is a plain button rather than a submit, so the form is only sent through redirect()
      // after form.action is set.
      out.print(I18NM.getMessage("BTN_NEXT"));
      out.write("\" onClick=\"redirect(this.form)\">\r\n                  </td>\r\n</tr>\r\n</table>\r\n<!--Link to go back-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ruleFilter.jsp\" class=\"text_small_333333_bold\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP"));
      out.write("</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"");
      out.print(I18NM.getMessage("BTN_NEXT"));
      out.write("\" onclick=\"this.value='Next'\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException means the page chose to stop, so it passes silently. Any other error
      // clears unsent buffered output and goes to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
      return;
    } finally {
      // The page context is released whether the page finished, redirected or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
