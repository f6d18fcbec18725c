/*
 * Renders an HTML form that lets a logged-in user tick existing rules and post them, with a begin
 * and end time, to triggerRule.jsp. Before any page content is written, _jspService checks the
 * session: it finds or creates a SessionUser in session scope and, under single sign-on, checks
 * the caller's role, creates a token and binds an access session when needed. The helper methods
 * localize the page: rewriteURL and getMsgCatalogURL pick a locale-specific resource path if the
 * servlet context can open one, createGlobalizedMessage and getGlobalizedStepName look up message
 * keys through the Localizer, and format_DateTime formats the default times. The rule names come
 * from the session's RuleBean.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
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
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;

import org.apache.jasper.runtime.JspException;

/**
 * All request state lives in local variables of _jspService; the only field is the static init
 * flag.
 */
public class _fireRule
    extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase
 {
    /**
     * Formats date in the Localizer's locale using the date-time style given by mask; the page
     * passes 127 for both time fields.
     */
    String format_DateTime(java.util.Date date, int mask, Localizer I18NM) {
            OraDateFormat simpleDateFormat = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(mask,I18NM.getLocale());
            return simpleDateFormat.format(date);
    }
      /**
       * Apostrophes are swapped for &apos; before formatting so that MessageFormat does not read
       * them as quote marks and drop them or leave {n} placeholders unexpanded. They are swapped
       * back afterwards. A message that already holds the literal text &apos; therefore comes out
       * as a plain apostrophe.
       */
      public String format(String globalizedMsg, Object[] args) {
          // keep apostrophes from being treated as MessageFormat quotes
          globalizedMsg = globalizedMsg.replaceAll("'","&apos;");;
          // Worked example: "It's {0}" becomes "It&apos;s {0}", formats with args {5} to
          // "It&apos;s 5", and the next line gives back "It's 5".
          String globalizedCompoundMessage =java.text.MessageFormat.format(globalizedMsg, args);
          globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
          return globalizedCompoundMessage;
    }
    /**
     * Returns url placed in a locale subfolder if the servlet context can open it, trying three
     * folder names in turn and otherwise returning url itself. For "/styles/ccore_am.css" and
     * locale de_DE it tries "/styles/de_DE/ccore_am.css", then the same path built from language
     * and country, then "/styles/de/ccore_am.css". The first two differ only when the locale's
     * toString adds more than language and country. Any exception, such as from a url with no
     * parent folder, also yields url unchanged.
     */
    String rewriteURL(String url,HttpServletRequest request,ServletContext app)
    {
            try
            {
                    Locale locale = request.getLocale();
                    File f = new File(url);
                    String fileName = f.getName();
                    String parent = f.getParentFile().getPath();
                    // File is used only to split the path into folder and name; the replace turns
                    // any backslashes that File gives on Windows into the slashes that resource
                    // paths need.
                    String localeUrl = (new String(parent + "/" + locale.toString() + "/" + fileName)).replace('\\','/');
                    InputStream is = null;
                    is = app.getResourceAsStream(localeUrl);
                    // A non-null stream only shows that the resource exists; the stream itself is
                    // not read.
                    if(is != null)
                    {
                            return localeUrl;
                    }
                    localeUrl = (new String(parent + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + fileName)).replace('\\','/');
                    is = app.getResourceAsStream(localeUrl);
                    if(is != null)
                    {
                            return localeUrl;
                    }
                    localeUrl = (new String(parent + "/" + locale.getLanguage() + "/" + fileName)).replace('\\','/');
                    is = app.getResourceAsStream(localeUrl);
                    if(is != null)
                    {
                            return localeUrl;
                    }
                    // No localized copy was found, so the caller gets back the path it passed in.
                    return url;
            }
            catch(Exception ex)
            {
            }
            return url;
    }
    /**
     * Same fallback order as rewriteURL, but the locale goes into the file name before the
     * extension rather than into a folder. For "/js/messageCatalog.js" and locale fr_CA it tries
     * "/js/messageCatalog_fr_CA.js" twice, then "/js/messageCatalog_fr.js", and otherwise returns
     * url. A file name with no dot makes lastIndexOf return -1, so substring throws and the catch
     * returns url.
     */
    String getMsgCatalogURL(String url,HttpServletRequest request,ServletContext app)
    {
            try
            {
                    Locale locale = request.getLocale();
                    File f = new File(url);
                    String fileName = f.getName();
                    String parent = f.getParentFile().getPath();
                    String fileNameWithoutExtension = fileName.substring(0,fileName.lastIndexOf('.'));
                    String extension = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());
                    String localeUrl = (new String(parent + "/" + fileNameWithoutExtension + "_" + locale.toString() + "." + extension)).replace('\\','/');
                    InputStream is = null;
                    is = app.getResourceAsStream(localeUrl);
                    if(is != null)
                    {
                            return localeUrl;
                    }
                    localeUrl = (new String(parent + "/" + fileNameWithoutExtension + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + extension)).replace('\\','/');
                    is = app.getResourceAsStream(localeUrl);
                    if(is != null)
                    {
                            return localeUrl;
                    }
                    localeUrl = (new String(parent + "/" + fileNameWithoutExtension + "_" + locale.getLanguage() + "." + extension)).replace('\\','/');
                    is = app.getResourceAsStream(localeUrl);
                    if(is != null)
                    {
                            return localeUrl;
                    }
                    return url;
            }
            catch(Exception ex)
            {
            }
            return url;
    }
    /**
     * Shorthand that looks message up under the "MSG_" prefix.
     */
    final String createGlobalizedMessage(String message,Localizer I18NM)
    {
      return createGlobalizedMessage(message,"MSG_",I18NM);
    }
    /**
     * Builds the key from the prefix plus message in upper case with spaces turned into
     * underscores, so "Log Filter" with "MSG_" gives "MSG_LOG_FILTER", and returns the Localizer's
     * text for that key. If building the key or the lookup throws, the untranslated message is
     * returned, so a null message comes back as null.
     */
    final String createGlobalizedMessage(String message,String messagePrefix,Localizer I18NM)
    {
              String globalizedMessage = null;
              try{
                      globalizedMessage = messagePrefix + message.replace(' ','_').toUpperCase();
                      globalizedMessage = I18NM.getMessage(globalizedMessage);
              }catch(Exception e)
              {
                      globalizedMessage = message;
              }
              return globalizedMessage;
    }
    // splits a trailing number off a step name; null if the name does not end in a digit
    final String[] splitStepName(String stepName)
    {
              // Scans back from the last character while it is a digit, so index ends on the last
              // non-digit, or on -1 when the whole name is digits. "Step12" stops at index 3 ('p')
              // and gives {"Step", "12"}; "42" gives {"", "42"}. An empty name throws at
              // charAt(-1).
              int index = stepName.length() - 1 ;
              String[] stepNameArray ;
              if(!Character.isDigit( stepName.charAt(index)) )
              {
                      return null;
              }
              for(; index >=0 ;index-- )
              {
                      if(!Character.isDigit(stepName.charAt(index) ))
                      {
                              break;
                      }
              }
             stepNameArray = new String[] { stepName.substring(0,index + 1) , stepName.substring(index + 1) };
             return stepNameArray;
    }
    /**
     * Only the text part is translated and the number is appended untouched, so "Step12" becomes
     * the text for "MSG_STEP_NAME_STEP" followed by "12". Exceptions from splitStepName, such as
     * for an empty or null name, are caught here and the name is returned as given.
     */
    final String getGlobalizedStepName(String stepName,Localizer I18NM)
    {
              String globalizedStepName = null;
              try
              {
                      String[] stepNameArray = splitStepName(stepName);
                      if(stepNameArray != null)
                      {
                              globalizedStepName = createGlobalizedMessage(stepNameArray[0],"MSG_STEP_NAME_",I18NM) + stepNameArray[1];
                      }else
                      {
                              globalizedStepName = createGlobalizedMessage(stepName,"MSG_STEP_NAME_",I18NM) ;
                      }
              }catch(Exception e)
              {
                      globalizedStepName = stepName;
              }
              return globalizedStepName;
    }

  private static boolean _jspx_init_done = false;
  public final void _jspx_init() throws JspException {  }
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String  _value = null;
    java.util.Stack _jspx_tagStack = new java.util.Stack();

    try {

      // The flag is checked again inside the lock before _jspx_init runs and the flag is set.
      if (_jspx_init_done == false) {
          synchronized (this) {
              if (_jspx_init_done == false) {
              _jspx_init();
              _jspx_init_done = true;
	      }
          } 
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Page context with a session, an 8192-byte buffer and auto flush; session, application and
      // out below all come from it.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Sample for i18n changes 6/6/2005-->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
  // Localizer for this request's locale; every label on the page is fetched through it.
  Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Stylesheet link: context path plus the locale-specific path rewriteURL found, or the
      // default path if none was found.
      out.print(
new StringBuffer(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      // Script holding the client-side message strings, localized by file name rather than by
      // folder.
      out.print(
new StringBuffer(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(
new StringBuffer(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
 // Parameter decoding follows this only if no request parameter or body has been read yet in this
 // request.
 request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      com.taldador.webui.uibeans.SessionUser sessionUser = null;
    boolean __newSessionUser = false;
	// Locking the session keeps two concurrent requests of one session from each creating and
	// storing their own SessionUser.
	synchronized(session) 
	{                                               
		// Session scope, so one SessionUser is shared by every page the session visits.
		sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
		if ( sessionUser == null ) 
		{						
			__newSessionUser = true;
			sessionUser = new com.taldador.webui.uibeans.SessionUser();
			pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);					
		}
	}
    
      out.write("\r\n");
    ILogger iLOGGER  = LogManager.getLogger("com.taldador.JSPErrors");
    
    String oWSMUserAttr =  sessionUser.getUserId();
    // SSO counts as enabled only when the config value /jsso/enable equals "true", ignoring case.
    boolean bSSO = (ServerConfig.getInstance().getConfig()).getElementValue("/jsso/enable").equalsIgnoreCase("true") ? true: false;
    // Token from an earlier login in this session, or null if there is none yet.
    String token = (String) session.getAttribute("token"); 
    
    // Session timeout from the config, in minutes; a non-numeric value throws here and ends up in
    // the page's catch block.
    int timeoutMin = Integer.parseInt((ServerConfig.getInstance().getConfig()).getElementValue("/session/timeout"));
    
   //check if user is logged in
   if(bSSO)
    {  
        // With SSO the container must already have authenticated the caller in role owsm_admin;
        // otherwise the request fails before any token or user id is set.
        if (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))
        {
           iLOGGER.log(Level.INFO,"User not in role");
           throw new ServletException("No user is logged. Bad JSSO Configuration");
        }
    }    
   
    
    
     // No user id in the session user yet: under SSO one is set up from the container login;
     // without SSO an existing token is required.
     if((oWSMUserAttr == null)||(oWSMUserAttr.equals("")))
     {
         if(bSSO)
            {
                 token = LoginBean.createSSOSession();
                //check for a null return value.
                if(token == null)
                {
                    iLOGGER.log(Level.INFO,"Error in SSO creation");
                    throw new ServletException ("Error creating SSO session");
                }
                
                //Create a session user and reset
                com.taldador.access.AccessSession accessSession = null; 
                iLOGGER.log(Level.INFO,"New user session");
                // The token is stored in the session and the session's idle limit is set in
                // seconds, so a timeout of 30 minutes gives 1800.
                session.setAttribute("token", token);  
    		    // timeout is configured in minutes, the interval is in seconds
			   	
			   	session.setMaxInactiveInterval(60*timeoutMin);
                // reset comes before setUserId and setAccessSession so that nothing from an
                // earlier user stays in the session user.
                sessionUser.reset();
                accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(token);
                
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(accessSession);
                
            }
      //non SSO case 
      else
         {
             // no session user and no token: the session has expired
	     if( token == null  )
             {
                // When a token is present no exception is thrown, and the page goes on to render
                // with an empty user id.
                throw new SessionTimeoutException();
             }
         }
     }
     else
     {     
         // User id already set. Under SSO a token is created if the session lacks one, and the
         // user is bound again if the container login names someone else; without SSO nothing is
         // checked here.
         com.taldador.access.AccessSession accessSession = null;
         if(bSSO)
         {   
             
             if(token == null)
			 {
			   	token = LoginBean.createSSOSession();
				//check for a null return value.
				if(token == null)
		   		{
				        iLOGGER.log(Level.INFO,"error creating sso session");
						throw new ServletException ("Error creating SSO session");
		   		}
		   			session.setAttribute("token", token);  
					session.setMaxInactiveInterval(60*timeoutMin);		   					
			  											
				}						
				
				// A mismatch with the container's remote user resets the session user and binds it
				// to the new user id and to the access session of the token already in the
				// session, which is reused rather than replaced.
				if(!oWSMUserAttr.equals(request.getRemoteUser()))
				{
				   // check that sso user and session user are the same
				   // SSO has changed
			    	iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
					sessionUser.reset();
					accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(token);
					sessionUser.setUserId(request.getRemoteUser());

					sessionUser.setAccessSession(accessSession);
				}
	    }
		                    
     }                   
     
      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
// Rule bean held in the session; it supplies the rule names listed in the form.
RuleBean ruleBean = RuleBean.getSessionInstance(session);
java.text.DateFormat df = java.text.DateFormat.getDateTimeInstance();
Calendar calendar = Calendar.getInstance();
java.util.Date presentTime = new java.util.Date();
calendar.setTime(presentTime);
// The default begin time is exactly one day before now; Calendar carries over month ends, so a
// time on the first of a month moves to the same time on the last day of the previous month.
calendar.add(Calendar.DAY_OF_MONTH, -1);


      out.write("\r\n\r\n<HTML>\r\n<HEAD>\r\n<!--New stylesheet to be used for the page below-->\r\n<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n<title>\r\n");
      out.print( I18NM.getMessage("LABELS_TRIGGER_RULES") );
      // The inline script backs the Check All and Uncheck All buttons, which pass it the ruleName
      // checkbox group of this form.
      out.write("\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction checkAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++){\r\n        field[i].checked = true ;\r\n   }\r\n}\r\n\r\nfunction uncheckAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++) {\r\n        field[i].checked = false ;\r\n   }\r\n}\r\n</SCRIPT>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form name=\"ruleTrigger\" action=\"triggerRule.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("LABELS_TRIGGER_RULES") );
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print( request.getContextPath() );
      out.write("/help/BAHelp.jsp?cid=TriggerRules','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print( I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_FOR_EVALUATION_ONLY") );
      out.write("</DIV><BR/>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                <td width=\"35%\" class=\"table_header\">");
      out.print( I18NM.getMessage("LABELS_TRIGGER_RULES_") );
      out.write("</td>\r\n                </tr>\r\n                <tr bgcolor=\"#FFFFFF\">\r\n                  <td class=\"text_small_black\">\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
      out.print( I18NM.getMessage("LABELS_LOG_FILTER_BEGIN_TIME") );
      out.write("</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"logFilterBeginTime\" size=35 value=\"");
      // The begin field defaults to the time from the Calendar above, formatted with the same mask
      // as the end field so that both read alike.
      out.print(  format_DateTime(calendar.getTime(),127, I18NM) );
      out.write("\" >\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
      out.print( I18NM.getMessage("LABELS_LOG_FILTER_END_TIME") );
      out.write("</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"logFilterEndTime\" size=35 value=\"");
      out.print( format_DateTime(presentTime,127, I18NM) );
      out.write("\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td colspan=\"2\" class=\"text_small_black\">");
      out.print( I18NM.getMessage("LABELS_SELECT_RULES_TO_BE_TRIGGERED_") );
      out.write("</td>\r\n                      </tr>\r\n                      <tr>\r\n                      <td colspan=\"2\">\r\n                      <!-- begin table for rule names -->\r\n                      <table>\r\n       ");

                         // One checkbox per existing rule, all named ruleName, so the post carries
                         // each ticked rule as one value of that parameter; each name goes through
                         // DOMUtils.escape both as the value and as the label.
                         String ruleNames[] = ruleBean.getExistingRuleNames();
                         for (int i =0; i < ruleNames.length; i++)
                        { 
      out.write("\r\n                      <tr>\r\n                        <td class=\"text_small_black\">\r\n                          <input type=CHECKBOX name=\"ruleName\" value=\"");
      out.print( com.taldador.ccore.util.xml.DOMUtils.escape(ruleNames[i]) );
      out.write("\">\r\n                          \"");
      out.print( com.taldador.ccore.util.xml.DOMUtils.escape(ruleNames[i]) );
      out.write("\"\r\n                        </td>\r\n                        <td></td>\r\n                      </tr>\r\n       ");
 } 
      out.write("\r\n                      </table>\r\n                      <!-- end table for rule names -->\r\n                      </td>\r\n                      </tr>\r\n\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                    </table>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\" width=\"90\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"Check All\" value=\"");
      out.print( I18NM.getMessage("LABELS_CHECK_ALL") );
      out.write("\" onClick=\"checkAll(document.ruleTrigger.ruleName)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"Uncheck All\" value=\"");
      out.print( I18NM.getMessage("LABELS_UNCHECK_ALL") );
      // Two inputs are named submit: the hidden one always sends the fixed text "Trigger Rules"
      // whatever the locale, and a pressed button adds its localized label; ruleAction is always
      // "trigger".
      out.write("\" onClick=\"uncheckAll(document.ruleTrigger.ruleName)\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n                <tr>\r\n                  <td width=\"163\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"trigger\"/>\r\n                    <input type=\"hidden\" name=\"submit\" value=\"Trigger Rules\"/>\r\n                    <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"");
      out.print( I18NM.getMessage("LABELS_TRIGGER_RULES") );
      out.write("\"/>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for reports-->\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // On any error, buffered output not yet sent is discarded so error handling starts from an
      // empty buffer, then the error is handed to the page context.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Runs after success and failure alike: releases any tags left on the stack and returns the
      // page context to the factory.
      while (!_jspx_tagStack.empty()) {
        ((Tag) _jspx_tagStack.pop()).release();
      }
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
