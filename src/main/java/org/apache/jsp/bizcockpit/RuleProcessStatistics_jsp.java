/*
 * Serves a page that can fire a set of named rules and then reports the rule engine's status and
 * per-rule record counts as HTML. Each request first resolves locale-specific stylesheet and
 * message-catalog URLs. It then checks or sets up the session user, using single sign-on when the
 * server config enables it, and copies request parameters into a page-scoped trigger bean. A
 * "trigger" ruleAction fires the posted ruleName values, and the outcome, held in success and
 * errorStr, chooses between the statistics table and a failure box. While the engine is not idle
 * the page reloads itself every five seconds; otherwise it links to the results list.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.ccore.rules.data.ResultStatistics;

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

public final class RuleProcessStatistics_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {
 /**
  * Passes timeZone straight through as the first argument of getDateTimeInstance and uses the
  * localizer's locale, so the output follows the request's language rather than the server
  * default.
  */
 String format_DateTime(java.util.Date date, int timeZone, oracle.i18n.servlet.Localizer I18NM) {
         oracle.i18n.text.OraDateFormat fmt= oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(timeZone,I18NM.getLocale());
         return fmt.format(date);	
   }  

   /**
    * Fills {n} placeholders in a localized pattern with args while keeping literal single quotes,
    * which MessageFormat would otherwise treat as quoting marks.
    */
   public String format(String mesgBuff, Object[] args)
   {
    // Without this swap, a pattern such as "{0}here{1} isn't ready" would open a quoted section at
    // the apostrophe, drop the quote and leave any later placeholder unfilled.
    mesgBuff = mesgBuff.replaceAll("'", "&apos;"); 

    String finalMesg = java.text.MessageFormat.format(mesgBuff, args);
    // This also turns any "&apos;" that came in through args back into a plain quote, because the
    // swap runs over the whole formatted result.
    finalMesg = finalMesg.replaceAll("&apos;", "'");

    return finalMesg; 
  }

  /**
   * Returns null for null input; otherwise each of the five characters below is replaced by its
   * entity and everything else is copied, so "a<b" becomes "a&lt;b".
   */
  private static String escapeHtml(String text)
  {
    if (text == null) return null;
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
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
 * Finds a locale-specific copy of baseURL by inserting a locale folder before the file name,
 * trying the full locale string, then language_country, then language alone, and returns baseURL
 * if none is a resource in ctx. For "/styles/ccore_am.css" and locale fr_CA the candidates are
 * "/styles/fr_CA/ccore_am.css" (tried twice) and "/styles/fr/ccore_am.css".
 */
String rewriteURL(String baseURL, HttpServletRequest request, ServletContext ctx)
{
	try
	{
		Locale lang = request.getLocale();
		// java.io.File is used only to split the path into folder and name; on Windows this turns
		// slashes into backslashes, which the replace calls below undo.
		java.io.File _file = new java.io.File(baseURL);

		String localeLessName = _file.getName();
		// A bare name with no folder has no parent, so this throws and the catch returns baseURL.
		String loc 			  = _file.getParentFile().getPath();
		
		String newURL = new String(loc + "/" +lang.toString() + "/" + localeLessName);
		newURL = newURL.replace('\\','/');
		
		//use the first locale specific resource that exists,
		//otherwise fall back onto the plain default name
		if(ctx.getResource(newURL) != null)	return newURL;
		
		newURL = new String(loc + "/" + lang.getLanguage() + "_" +lang.getCountry()+ "/" + localeLessName);
		newURL = newURL.replace('\\','/');

		if(ctx.getResource(newURL) != null)	return newURL;
		
		newURL = new String(loc + "/" + lang.getLanguage() + "/" + localeLessName);
		newURL = newURL.replace('\\','/');

		return (ctx.getResource(newURL)==null)?baseURL:newURL;
	}
	catch(Exception e) {
			// Any failure, including a MalformedURLException from getResource for a path without a
			// leading slash, falls back to the unlocalized URL.
			return baseURL;
	}
}


/**
 * Same three-step fallback as rewriteURL, but the locale is added to the file name before its
 * extension instead of as a folder: "/js/messageCatalog.js" with fr_CA tries
 * "/js/messageCatalog_fr_CA.js" and then "/js/messageCatalog_fr.js".
 */
String getMsgCatalogURL(String baseURL, HttpServletRequest request, ServletContext ctx)
{
	try
	{
		Locale lang = request.getLocale();
		java.io.File _file = new java.io.File(baseURL);

		String localeLessName = _file.getName();
		// A name without a dot gives lastIndexOf -1 and substring(0,-1) throws, so such a name
		// always comes back unchanged as baseURL.
		String filetype = localeLessName.substring(0,localeLessName.lastIndexOf('.'));
		String extn     = localeLessName.substring(localeLessName.lastIndexOf('.')+1,localeLessName.length());

		String loc 			  = _file.getParentFile().getPath();
		
		String newURL = new String(loc + "/" + filetype + "_" +lang.toString() + "."+extn);
		newURL = newURL.replace('\\','/');
		//use the first locale specific resource that exists,
		//otherwise fall back onto the plain default name
		if(ctx.getResource(newURL) != null) 
                  return newURL;

		newURL = new String(loc + "/" +filetype+ "_" + lang.getLanguage() +  "_" + lang.getCountry()+ "."+extn);
		newURL = newURL.replace('\\','/');

		if(ctx.getResource(newURL) != null)
                   return newURL;

		newURL = new String(loc + "/" +filetype+ "_" + lang.getLanguage()  + "." + extn);
		newURL = newURL.replace('\\','/');
		return (ctx.getResource(newURL)==null)? baseURL:newURL;
	}catch(Exception e) {
		return baseURL;
	}
}
final String createGlobalizedMessage(String msg, oracle.i18n.servlet.Localizer I18NM)
{
  return createGlobalizedMessage(msg, "MSG_", I18NM); 
}

/**
 * Builds a message key by upper-casing msg, turning spaces into underscores and adding prefix, so
 * "Add Step" looks up "MSG_ADD_STEP"; an exception during lookup yields msg itself.
 */
final String createGlobalizedMessage(String msg, String prefix, oracle.i18n.servlet.Localizer I18NM)
{
  String globalizedMsg = null;
  try
  {
    globalizedMsg = prefix+msg.replace(' ','_').toUpperCase();
    globalizedMsg = I18NM.getMessage(globalizedMsg);
  }
  catch(Exception e)
  {
    //any exception return the msg unchaged
    globalizedMsg = msg;
  }
  return globalizedMsg;
}

/**
 * Splits a trailing run of digits off a name: for "Filter12" the scan stops at i=5 ('r'), giving
 * {"Filter", "12"}. A name made only of digits gives {"", "123"}, and a name not ending in a digit
 * gives null.
 */
final String[] splitStepName(String name)
{
  String[] substrings = new String[2];
  
  int index = name.length() -1;
  //only names ending in a digit are split
  if( ! Character.isDigit(name.charAt(index)) ) return null;  

  int i = index;
  while(i>=0 && Character.isDigit(name.charAt(i))) i--;

  substrings[0] = name.substring(0,i+1);	
  substrings[1] = name.substring(i+1);	
  return substrings;
} 
    	
/**
 * Localizes only the non-numeric part so numbered steps share one key: "Filter12" becomes the text
 * for "MSG_STEP_NAME_FILTER" followed by "12".
 */
final String getGlobalizedStepName(String stepName, oracle.i18n.servlet.Localizer I18NM)
{
  try
  {
    String[] substrs = splitStepName(stepName); 
    if( substrs != null )
    {
      return 
      createGlobalizedMessage(
          substrs[0], "MSG_STEP_NAME_"
          , I18NM) + substrs[1];
    }
    else
    {
      return createGlobalizedMessage(
          stepName, "MSG_STEP_NAME_"
          , I18NM);
    }
  }
  catch(Exception e)
  {
    //any exception return the stepName unchaged
    return stepName;
  }
}
/* RuleProcessstatistics.jsp
*
*/
  private static java.util.Vector _jspx_dependants;

  static {
    // Lists the two included resources this page depends on, which getDependants hands to the
    // container.
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
  }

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
      // Asks for a session (true) and an 8192-byte autoflush buffer; the buffer lets the error
      // path below discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!-- Changed due to build errors -->\r\n<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Sample for i18n changes 6/6/2005-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
      // One localizer per request supplies every MSG_ and LABELS_ string written below.
      oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);//create an instance of the object
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print(new StringBuffer().append( request.getContextPath()).append(rewriteURL( "/styles/ccore_am.css", request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append( request.getContextPath()).append(getMsgCatalogURL( "/js/messageCatalog.js", request, application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append( request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

	// Placed before the first getParameter call in this method so that ruleAction and ruleName are
	// decoded as UTF-8.
	request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");
      //  jsp:useBean
      com.taldador.webui.uibeans.SessionUser sessionUser = null;
      // Locking the session stops two concurrent requests in one session from each creating and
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
// The SSO flag and timeout come from server config; a non-numeric "/session/timeout" makes
// parseInt throw, and the outer catch then sends the error to the page's exception handling.
boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().
		 getElementValue("/jsso/enable").equalsIgnoreCase("true");
String authToken = (String)session.getAttribute("token");
int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().
		 getElementValue("/session/timeout"));
if(useSSO){
	 // In SSO mode every request must carry an authenticated principal in role "owsm_admin",
	 // whatever the session holds.
	 if(request.getUserPrincipal() == null || (request.isUserInRole("owsm_admin")==false)){
		 iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
		 throw new ServletException("No user is logged. Bad JSSO Configuration");
	 }
 }
// An empty user id counts the same as none. With a user present and SSO off, nothing further is
// checked here.
if(sUser!= null && (!sUser.equals("")))
 {	//a user is already bound to the session
	if (useSSO) {
		if (authToken == null) {
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if (authToken == null) { //session creation failed
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			session.setAttribute("token", authToken);
			// setMaxInactiveInterval takes seconds, so a configured timeout of 30 minutes becomes
			// 1800.
			session.setMaxInactiveInterval(60 * timeoutMin);
		} 
		//the SSO user differs from the session user, so rebind the session user
		if(sUser.equals(request.getRemoteUser()) == false) {
			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
			sessionUser.reset();				
			com.taldador.access.AccessSession as = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(as);
		}
	}
 }else{
	// With no bound user, SSO mode creates a token and binds the container's remote user to a
	// fresh access session.
	if(useSSO == true) {//create a new session
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if (authToken == null) { //session creation failed
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60 * timeoutMin);
			sessionUser.reset();
	
			com.taldador.access.AccessSession as = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(as);
			
	 }
	 else
	 if(authToken == null){
		throw new com.taldador.webui.exception.SessionTimeoutException();
	 }
 }

      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n");
      //  bizcockpit:ruleTrigger
      com.taldador.webui.uibeans.bizcockpit.TriggerBean ruleTriggerBean = null;
      // The bean is page-scoped, so each request starts with a new TriggerBean; the lock only
      // guards the lookup-then-store step.
      synchronized (_jspx_page_context) {
        ruleTriggerBean = (com.taldador.webui.uibeans.bizcockpit.TriggerBean) _jspx_page_context.getAttribute("ruleTriggerBean", PageContext.PAGE_SCOPE);
        if (ruleTriggerBean == null){
          ruleTriggerBean = new com.taldador.webui.uibeans.bizcockpit.TriggerBean();
          _jspx_page_context.setAttribute("ruleTriggerBean", ruleTriggerBean, PageContext.PAGE_SCOPE);
        }
      }
      out.write("\r\n\r\n");

  // Copies request parameters whose names match bean properties into ruleTriggerBean via its
  // setters.
  org.apache.jasper.runtime.JspRuntimeLibrary.introspect(_jspx_page_context.findAttribute("ruleTriggerBean"), request);

      out.write("\r\n\r\n");
 
// success starts true so a plain visit with no ruleAction goes straight to the status and
// statistics view.
boolean success = true;
String errorStr = "";
boolean processing = false;

String action = request.getParameter("ruleAction");
if ((action != null) && action.equals("trigger")) {
    String ruleNames[] = request.getParameterValues("ruleName");
    if ( ruleNames != null ) {
        try {
            // Fires all posted rule names against the "nerveReports" target; the same name is used
            // below for status and statistics, so those lines must stay in step.
            ruleTriggerBean.fireRules(ruleNames,"nerveReports",I18NM);
            success = true;
        } 
        catch ( com.taldador.ccore.rules.exceptions.EngineAccessException eaexp ) {
            success = false;
            // Only the engine's own message is shown to the user, and it is escaped because it is
            // printed raw into the error cell below.
            errorStr = escapeHtml(eaexp.getMessage());
        } 
        catch(Exception exp) {
            success = false;
            errorStr = I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
        }
    }
    else {
       // A trigger request with no ruleName values is reported as a failure with the generic
       // message.
       success = false;
       errorStr = I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
    }
}

      out.write("\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_ADD_DOCUMENT_TYPE"));
      out.write("\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("LABELS_TRIGGER_RULES"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_TRIGGER_RULES_"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n    ");
if ( success ) {

      out.write("\r\n    <table width=\"275\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n        ");
// Any status other than exactly "IDLE" counts as still running and sets processing, which later
// turns on auto-refresh.
if (!ruleTriggerBean.getEngineStatus("nerveReports").equals("IDLE")) {
   processing = true;

      out.write("\r\n        <tr class=\"table_row_red\">\r\n          <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_RULE_EXECUTION_STATUS_"));
      out.write("</td>\r\n          <td class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_PROCESSING"));
      out.write("</td>\r\n        </tr>\r\n        ");
 } else {
   processing = false;

      out.write("\r\n        <tr class=\"table_row_green\">\r\n          <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_RULE_EXECUTION_STATUS_"));
      out.write("</td>\r\n          <td class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_DONE_PROCESSING"));
      out.write("</td>\r\n        </tr>\r\n        ");
     }

      out.write("\r\n    </table>\r\n    <BR>\r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                  <td class=\"table_header\">\r\n                     ");
      out.print(I18NM.getMessage("LABELS_RULE_NAME"));
      out.write(" \r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ");
      out.print(I18NM.getMessage("LABELS_RECORD_READ"));
      out.write("\r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ");
      out.print(I18NM.getMessage("LABELS_RECORD_IGNORED"));
      out.write("\r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ");
      out.print(I18NM.getMessage("LABELS_RECORD_FILTERED"));
      out.write("\r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ");
      out.print(I18NM.getMessage("LABELS_RECORD_PROCESSED"));
      out.write("\r\n                  </td>\r\n              </tr>\r\n              ");
 
               // Statistics are read after the status check, so one row appears per
               // ResultStatistics even while the engine is still running.
               ResultStatistics[] results = ruleTriggerBean.getRuleProcessStatistics("nerveReports");  

          	   for(int i=0; i<results.length; i++) {

      out.write("\r\n              <tr>\r\n                  <td class=\"text_small_black\">\r\n                  ");
      out.print(results[i].getID() );
      out.write("\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ");
      out.print( results[i].getReadCount());
      out.write("\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ");
      out.print( results[i].getIgnoredCount());
      out.write("\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ");
      out.print( results[i].getFilteredCount());
      out.write("\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ");
      out.print( results[i].getProcessedCount());
      out.write("\r\n                  </td>\r\n\r\n              </tr>\r\n              ");
     }

      out.write("\r\n    ");
          } else {

      out.write("\r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">");
      out.print(I18NM.getMessage("LABELS_OPERATION_FAILED"));
      out.write("</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ");
      // errorStr is either escaped engine text or a localized message, and is empty only when
      // success is true, in which case this branch is not reached.
      out.print( errorStr);
      out.write("\r\n                  </td>\r\n              </tr>\r\n    ");
 } 

      out.write("\r\n    </table>\r\n    <BR>\r\n    <!-- if processing show \"Refresh\" button and add javascript for auto fresh -->\r\n    ");
 // processing stays false on failure, so a failed trigger shows the reports link instead of
 // refreshing.
 if (processing) { 

      // The script reloads RuleProcessStatistics.jsp after 5000 ms without a ruleAction parameter,
      // so refreshing only re-reads the status and never fires the rules again.
      out.write("\r\n    <script language=\"JavaScript\">\r\n    function refresh() {\r\n      window.location=\"RuleProcessStatistics.jsp\"\r\n    }\r\n    setTimeout(\"refresh()\", 5000)\r\n    </script>\r\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n      <tr>\r\n        <td width=\"163\">\r\n          <form action=\"RuleProcessStatistics.jsp\" method=\"POST\">\r\n          <input type=\"hidden\" name=\"submit\" value=\"Refresh\"/>\r\n          <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"");
      out.print(I18NM.getMessage("LABELS_REFRESH"));
      out.write("\"/>\r\n          </form>\r\n        </td>\r\n      </tr>\r\n    </table>\r\n    ");
 } else {

      out.write("\r\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n     <tr>\r\n      <td class=\"text_small_black\" height=\"60\">\r\n\t\t\t");
      // The two args wrap part of the localized sentence in a link, so the message is expected to
      // contain {0} and {1} around the clickable text.
      out.print( format(I18NM.getMessage("MSG_CLICK_HERE_TO_GO_TO_REPORTS_PAGE"), new Object[] {"<a href=\"listRuleResults.jsp\">", "</a>"}));
      out.write("\r\n      </td>\r\n     </tr>\r\n    </table>\r\n    ");
 } 

      out.write("\r\n\r\n    <!-- end processing \"Refresh\" -->\r\n          <BR></td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException means the page chose to stop, so only other throwables clear the
      // buffered output and go to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context on every path, normal or exceptional, once a factory was
      // obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
