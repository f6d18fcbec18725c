/*
 * Renders a localized HTML form that lists the existing rules as checkboxes, together with a
 * log-filter time window, and posts the selection to triggerRule.jsp. Each request first picks
 * locale-specific stylesheet and message-catalog paths. It then runs a session check: when single
 * sign-on is enabled it creates or replaces the access token and rebinds the session user, and
 * otherwise it rejects a request that has neither a token nor a user. Only after that check passes
 * does it read the rule names from a session-bound RuleBean and emit the page. The helper methods
 * keep no state of their own; the page shares state with other pages only through HttpSession
 * attributes such as "sessionUser" and "token".
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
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
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

/**
 * Servlet class generated for the page. The JspSourceDependent interface lets the container learn,
 * through getDependants, which included files the page was built from.
 */
public final class fireRule_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


/**
 * Formats dt in the Localizer's locale, with date_format used as the style code for both date and
 * time. The page passes 127 for both filter fields, so the two fields always share one display
 * format.
 */
String format_DateTime (Date dt, int date_format, Localizer I18NM)  {
   OraDateFormat fmt = OraSimpleDateFormat.getDateTimeInstance (date_format, 
                       (I18NM.getLocale()));
        return (fmt.format (dt));
} // End of format_DateTime method


/**
 * MessageFormat treats a single quote as the start of quoted text, so quotes in the pattern are
 * swapped for "&apos;" before formatting and swapped back after. Without this, a pattern like
 * "Rule '{0}' fired" would print the placeholder literally instead of the argument.
 */
public String format( String globalizedMsg, Object[] arguments) {
   // MessageFormat uses ' as an escape sequence
   globalizedMsg = globalizedMsg.replaceAll ("'", "&apos;");

   // After the swap the pattern holds no quotes, so every {n} placeholder is substituted. For
   // example, "Rule '{0}'" with {"A"} becomes "Rule &apos;A&apos;" and then "Rule 'A'". Any
   // literal "&apos;" inside an argument also comes out as a plain quote.
   String globalizedCompoundMessage = MessageFormat.format (globalizedMsg,
                               arguments);
   // restore the escaped quotes
   // this allows inserted strings to have '
   globalizedCompoundMessage = globalizedCompoundMessage.replaceAll ("&apos;","'");
   return globalizedCompoundMessage;
}  // End of format method

/*
   Returns the path of a locale-specific variant of the resource (fDir/<locale>/fName),
   or the original URL if none exists.
*/
String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
  // Any failure falls to the catch and yields the unchanged url. One example is a url with no
  // parent directory, where getParentFile returns null.
  try {
   	// The locale comes from the request, so the browser's preferred language decides which variant
   	// is served.
   	Locale locale = request.getLocale();
	File f = new File(url);
	String fName = f.getName();
	String fDir = f.getParentFile().getPath();

	// See if fDir/<locale>/fName exists
	String t1 = new String (fDir + "/" + locale.toString() + "/" + fName).replace('\\', '/');
	// The backslash replacement keeps the path usable as a resource path when File builds it with
	// the platform separator. Example: "/styles/ccore_am.css" with locale ja_JP is tried as
	// "/styles/ja_JP/ccore_am.css". getResourceAsStream returns null for a missing resource, so
	// null here means the next candidate is tried.
	if (ctxt.getResourceAsStream(t1) != null) return t1;

	// See if fDir/<alt-locale>/fName exists
	String t2 = new String(fDir + "/" + locale.getLanguage() + "_" + locale.getCountry() + 
                           "/" + fName).replace('\\', '/');

	// This language_country form is the same as t1 unless the locale has a variant, because
	// toString adds the variant to t1 only. For a language-only locale such as "ja" the folder
	// becomes "ja_".
	if (ctxt.getResourceAsStream(t2) != null) return t2;
        // The last candidate drops the country, e.g. "/styles/ja/ccore_am.css", so one
        // language-level folder can serve every country of that language.
        String t3 = new String (fDir + "/" + locale.getLanguage() + "/" + fName).replace('\\', '/'); 
        if (ctxt.getResourceAsStream(t3) != null)
                    return t3;  
       
	// return the original URL
	return url;
  } catch (Exception e) {
	return url;
  }
} // End of rewriteURL


           /*  Looks up a locale-specific variant of the file by appending the locale
               to the file name, separated by "_".
               Eg. request for : catlog.js ,Locale: ja looks for catlog_ja.js
			*/
String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) { 
       		String fNameMain="", fNameExt="";
       try {
              
              // Get the Locale From Request 
        Locale locale = request.getLocale();

         // Identify the file-name and its path                 
         File f = new File(url);                    
         String fName = f.getName();                
         String fDir = f.getParentFile().getPath();  
         
         // lastIndexOf finds the last dot, so "a.b.js" splits into "a.b" and "js". With no dot it
         // returns -1, and the substring call below throws, which ends in returning url unchanged.
         int dotPos  = fName.lastIndexOf( '.' );    
                                        
         fNameMain   = fName.substring( 0, dotPos ) ;	
         fNameExt    = fName.substring( dotPos + 1, fName.length() );               
        
         // check for file "messageCatalog_<Locale>.js"
        String t1 = new String (fDir +"/"+ fNameMain+"_"+locale.toString()+"."+fNameExt).replace('\\', '/');
        // Example: "/js/messageCatalog.js" with locale fr_CA first tries
        // "/js/messageCatalog_fr_CA.js".
        if (ctxt.getResourceAsStream(t1) != null)
              return t1;
        
             // check for file "messageCatalog_<alt-locale>.js"                
              String t2 = new String(fDir +"/"+ fNameMain+"_"+ locale.getLanguage() 
                  + "_" + locale.getCountry()+"."+fNameExt).replace('\\', '/');
              // The same as t1 unless the locale carries a variant. A locale without a country
              // yields a name ending in "_", such as "messageCatalog_fr_.js".
              if (ctxt.getResourceAsStream(t2) != null)
                  return t2;    
                
                // check for file "messageCatalog_<language>.js"
               String t3 = new String (fDir +"/"+ fNameMain+"_"+ locale.getLanguage()+"."+fNameExt).replace('\\', '/');
         
               // Falls back to the language alone, e.g. "/js/messageCatalog_fr.js", before
               // returning the original url.
               if (ctxt.getResourceAsStream(t3) != null)
                   return t3;                      
                            
                            // return the original URL
                 return url;
          } catch (Exception e) {
                    return url;   
          }          
       } // End of getMsgCatalogURL 


	/** Create a globalized message.
	 * 
	 * The passed string is converted in to a key like
	 * MSG_<the message with spaces replaced by underscores, in all caps>
	 * and the globalized message is looked up with 'getMessage' of Localizer.
	 * If the lookup fails, the passed message is returned.
	 * @param  message        Eg. Stage Name (key MSG_STAGE_NAME).
	 * @return String         the globalized message
	 *
	**/
	final String createGlobalizedMessage(String message, Localizer locale){
		// Uses the default prefix, so "Stage Name" yields the key "MSG_STAGE_NAME".
		return createGlobalizedMessage(message,"MSG_",locale); 		
	} // End of createGlobalizedMessage method


	/** Overload of createGlobalizedMessage that creates the key
	 * by prepending the prefix passed to it, 
	 * eg. "MSG_STEP_NAME_" for keys like 'MSG_STEP_NAME_<Step-Name>'.
	 *
	**/
	final String createGlobalizedMessage(String message, String prefix, Localizer locale){
		try {
           // Only spaces are replaced, so other punctuation stays in the key. A null message
           // throws here, and the catch then returns that null message.
           String key = prefix+(message.replace(' ','_').toUpperCase()); 
           // Whatever getMessage returns is passed on; only a thrown exception makes this method
           // fall back to the raw message.
           return locale.getMessage(key);
        } catch(Exception e){ return message; }
	} // End of createGlobalizedMessage method


	/** Spliting Step Name to Alpha - Number combination
	*/
	final String[] splitStepName(String stepName){		
		// An empty stepName makes lastIndex -1, so charAt throws StringIndexOutOfBoundsException.
		// getGlobalizedStepName catches it and returns the name unchanged.
		int lastIndex=stepName.length()-1;
				
		// Find the beginning of any numeric characters at the end
		// of stepName
		if(!Character.isDigit(stepName.charAt(lastIndex))) {
			// last char is NOT a digit
			// just use the stepName as it was
			return null;
		} else {
			// From the back of stepName, find the first character position that is not a digit
			while(lastIndex >= 0
				  && Character.isDigit(stepName.charAt(lastIndex)))
					lastIndex--;
		}
		// After the loop, lastIndex points at the last non-digit, or is -1 if every character is a
		// digit. Example: "Step12" stops at index 3, giving {"Step", "12"}; "42" gives {"", "42"}.
		String[] splitName = new String[2];
		splitName[0] = stepName.substring(0, lastIndex+1);
		splitName[1] = stepName.substring(lastIndex + 1);
		return splitName;
	} // End of splitStepName method


	/** Used to globalize the Step Name
	*/
	final String getGlobalizedStepName(String stepName, Localizer locale){
		try {
 			// Only the text before the trailing digits is looked up. "Review2" looks up
 			// MSG_STEP_NAME_REVIEW and appends "2", so one key serves every numbered copy of a
 			// step.
 			String[] splitName = splitStepName(stepName);
			if(splitName != null){
				return createGlobalizedMessage(splitName[0],"MSG_STEP_NAME_",locale) + splitName[1]; 
			} else {
				// Names that do not end in a digit are looked up whole.
				return createGlobalizedMessage(stepName,"MSG_STEP_NAME_",locale); 
			}
		} catch(Exception e){return stepName;}
	} // End of getGlobalizedStepName method



  /**
   * Paths of the included files this page was built from. getDependants returns this list so the
   * container can tell when the page needs rebuilding.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

  /**
   * Returns the shared static list itself, not a copy.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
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
      response.setContentType("text/html; charset=UTF-8");
      // The arguments request a session (true), an 8192-character output buffer and auto-flush.
      // Because a session is requested, session below is non-null and can be synchronized on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Pat Sample for i18n changes 6/6/2005-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

    // The Localizer built from the request supplies every label printed below through getMessage.
    // It also supplies the locale used by format_DateTime.
    Localizer I18NM  = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // rewriteURL returns a context-relative path, so the context path is prepended to form a URL
      // the browser can use.
      out.print( request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application) );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request,application) );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() +"/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

  // The servlet API applies this encoding only if no request parameter has been read yet. That
  // holds here, since none has been.
  request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");

    SessionUser sessionUser;
    // Locking on the session keeps two concurrent requests from each creating and storing their
    // own SessionUser.
    synchronized (session) {
      sessionUser =
        (com.taldador.webui.uibeans.SessionUser) _jspx_page_context.getAttribute(
           "sessionUser", PageContext.SESSION_SCOPE);
      if (sessionUser == null) {
        sessionUser = new SessionUser();
        _jspx_page_context.setAttribute("sessionUser", sessionUser,
          PageContext.SESSION_SCOPE);
      }
    }

      out.write('\r');
      out.write('\n');

     // Logger shared by the messages of the session check below.
     ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
     String sUser = sessionUser.getUserId();
     // The single sign-on switch is read from server configuration on each request; the value
     // "true" in any letter case enables it.
     boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
     String authToken = (String)session.getAttribute("token");
     // The timeout is in minutes. parseInt throws NumberFormatException on a non-numeric value,
     // and the outer catch hands that to handlePageException.
     int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

     // With SSO on, a request that lacks an authenticated principal or the required role is
     // rejected before any session state is touched.
     if(useSSO){
         if(request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")){
            iLOGGER.log(Level.INFO,"User not in role");
            throw new ServletException("No user is logged. Bad JSSO Configuration");
         }
     }

     // Known user: under SSO, this makes sure a token exists and that the session user still
     // matches the container's remote user.
     if(sUser != null && !sUser.equals("")) {
         if(useSSO){
           if(authToken == null) {
             // createSSOSession returns null on failure. That aborts the request with a
             // ServletException instead of storing a null token.
             authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
  
             if(authToken == null) {
                iLOGGER.log(Level.INFO,"error creating sso session");
                throw new ServletException("Error creating SSO session");
             }
             session.setAttribute("token", authToken);
             // setMaxInactiveInterval takes seconds, so a configured 30 minutes becomes 1800.
             session.setMaxInactiveInterval(60*timeoutMin);
         }
                  
         // check whether both are same
          
         if(!sUser.equals( request.getRemoteUser())) {
              AccessSession sess = null;
              iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
              authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
              if(authToken == null) {
                 iLOGGER.log(Level.INFO,"error creating sso session");
                 throw new ServletException("Error creating SSO session");
              }
              session.setAttribute("token", authToken);
              sessionUser.reset();
              sess = AccessSessionFactory.getInstance().getSession(authToken);
              sessionUser.setUserId(request.getRemoteUser());
              sessionUser.setAccessSession(sess);
          }         
     } //end if useSSO
   }
   else {
      // No user id in the session yet: under SSO, a new token, timeout and AccessSession are set
      // up for the remote user.
      if(useSSO) {
           authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
           if(authToken == null) {
              iLOGGER.log(Level.INFO,"Error in SSO creation");
              throw new ServletException("Error creating SSO session");
           }
           iLOGGER.log(Level.INFO,"New user session");
           session.setAttribute("token", authToken);
           session.setMaxInactiveInterval(60*timeoutMin);
           sessionUser.reset();
           AccessSession sess = null;
           sess = AccessSessionFactory.getInstance().getSession(authToken);
           sessionUser.setUserId(request.getRemoteUser());
           sessionUser.setAccessSession(sess);
    }   else {
         // Without SSO, a missing token means the login has expired. With a token but no user id,
         // the page still renders.
         if(authToken ==  null) {
           throw new SessionTimeoutException();
         }         
   }
}

      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

  // Use this RuleBean to get the rule information.
  RuleBean ruleBean = RuleBean.getSessionInstance(session);

  DateFormat.getDateTimeInstance();
  
  // The default filter window spans one calendar day back from now. Calendar.add handles rollover,
  // so going back from the first day of a month lands in the previous month.
  Calendar beginEndLogCal = Calendar.getInstance();
  // endDate is both the end filter value and the base for the begin value, so both come from one
  // clock reading.
  Date endDate = new Date();
  beginEndLogCal.setTime(endDate);
  beginEndLogCal.add(Calendar.DATE, -1);

      out.write("\r\n\r\n<HTML>\r\n<HEAD>\r\n<!--New stylesheet to be used for the page below-->\r\n<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n<title>\r\n");
      // The page title and the headline use the same message key.
      out.print(I18NM.getMessage( "LABELS_TRIGGER_RULES"));
      out.write("\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction checkAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++){\r\n        field[i].checked = true ;\r\n   }\r\n}\r\n\r\nfunction uncheckAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++) {\r\n        field[i].checked = false ;\r\n   }\r\n}\r\n</SCRIPT>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form name=\"ruleTrigger\" action=\"triggerRule.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage( "LABELS_TRIGGER_RULES"));
      out.write("</td>\r\n");
      out.write("                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath() );
      out.write("/help/BAHelp.jsp?cid=TriggerRules','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage( "MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n");
      out.write("              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage( "MSG_FOR_EVALUATION_ONLY"));
      out.write("</DIV><BR/>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                <td width=\"35%\" class=\"table_header\">");
      out.print(I18NM.getMessage( "LABELS_TRIGGER_RULES_"));
      out.write("</td>\r\n                </tr>\r\n                <tr bgcolor=\"#FFFFFF\">\r\n                  <td class=\"text_small_black\">\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
      out.print(I18NM.getMessage( "LABELS_LOG_FILTER_BEGIN_TIME"));
      out.write("</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"logFilterBeginTime\" size=35 value=\"");
      // The begin field shows endDate minus one day, formatted in the request locale.
      out.print(format_DateTime(beginEndLogCal.getTime(),127, I18NM));
      out.write("\" >\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
      out.print(I18NM.getMessage( "LABELS_LOG_FILTER_END_TIME"));
      out.write("</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"logFilterEndTime\" size=35 value=\"");
      out.print(format_DateTime(endDate,127, I18NM));
      out.write("\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td colspan=\"2\" class=\"text_small_black\">");
      out.print(I18NM.getMessage( "LABELS_SELECT_RULES_TO_BE_TRIGGERED_"));
      out.write("</td>\r\n                      </tr>\r\n                      <tr>\r\n                      <td colspan=\"2\">\r\n                      <!-- begin table for rule names -->\r\n                      <table>\r\n       ");
 
           // Rule names come from the session's RuleBean. An empty array leaves the rule table
           // with no rows.
           String[] nameArray = ruleBean.getExistingRuleNames();
           for(int i=0; i<nameArray.length; i++)
           {
              
      // Every checkbox shares the name "ruleName". The form therefore posts one value per checked
      // rule, and the checkAll and uncheckAll scripts walk them as a collection.
      out.write("\r\n                      <tr>\r\n                        <td class=\"text_small_black\">\r\n                          <input type=CHECKBOX name=\"ruleName\" value=\"");
      // The name is escaped both as the attribute value and as the visible text, so names
      // containing markup characters do not break the HTML.
      out.print(com.taldador.ccore.util.xml.DOMUtils.escape(nameArray[i]));
      out.write("\">\r\n                          \"");
      out.print(com.taldador.ccore.util.xml.DOMUtils.escape(nameArray[i]));
      out.write("\"\r\n                        </td>\r\n                        <td></td>\r\n                      </tr>\r\n       ");
 
           }
       
      out.write("\r\n                      </table>\r\n                      <!-- end table for rule names -->\r\n                      </td>\r\n                      </tr>\r\n\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                    </table>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\" width=\"90\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"Check All\" value=\"");
      out.print(I18NM.getMessage( "LABELS_CHECK_ALL"));
      out.write("\" onClick=\"checkAll(document.ruleTrigger.ruleName)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"Uncheck All\" value=\"");
      out.print(I18NM.getMessage( "LABELS_UNCHECK_ALL"));
      // The hidden "submit" field comes before the localized submit button. getParameter("submit")
      // on the target therefore returns the fixed value "Trigger Rules" whatever the page
      // language.
      out.write("\" onClick=\"uncheckAll(document.ruleTrigger.ruleName)\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n                <tr>\r\n                  <td width=\"163\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"trigger\"/>\r\n                    <input type=\"hidden\" name=\"submit\" value=\"Trigger Rules\"/>\r\n                    <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"");
      out.print(I18NM.getMessage( "LABELS_TRIGGER_RULES"));
      out.write("\"/>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for reports-->\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException signals a deliberate stop of the page, so only other throwables are
      // handled as errors.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing the partly written, buffered HTML keeps it out of the response.
        // handlePageException then forwards to the error page or rethrows.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releasing the page context in finally returns it to the factory whether the page completed
      // or failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
