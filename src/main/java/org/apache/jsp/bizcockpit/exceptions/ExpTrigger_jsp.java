/*
 * Renders an HTML form that lets the session user pick alert rules to trigger over a time window,
 * and posts the choice to ExpTriggerResult.jsp. _jspService first writes stylesheet and script
 * links for the request locale, chosen by rewriteURL and getMsgCatalogURL. It then gets or creates
 * the session-scoped SessionUser and, depending on the SSO setting, creates a token, rebinds the
 * user or throws. Finally it fills the form with a begin time one day back and an end time of now,
 * both from format_DateTime, plus one checked box per rule name from the session's exception bean,
 * escaped by escapeHtml.
 */
package org.apache.jsp.bizcockpit.exceptions;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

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

/**
 * The only field is the static dependency list, so the helper methods keep no state between calls
 * and depend only on their arguments.
 */
public final class ExpTrigger_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {



/**
 * Builds a new formatter on each call from dateStyle and the Localizer's locale, then formats date
 * with it; the page passes the same style for the begin and end fields so both read alike.
 */
String format_DateTime(java.util.Date date, 
                                  int dateStyle, 
                                  oracle.i18n.servlet.Localizer I18NM) 
 {
  oracle.i18n.text.OraDateFormat formatter = 
    oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(
                                                    dateStyle,
                                                    I18NM.getLocale());
  return (formatter.format(date));
}


   /**
    * A null aCompoundMessage throws NullPointerException at the first replaceAll. Example: "It's
    * {0}" with {"done"} becomes "It&apos;s {0}", then "It&apos;s done", and finally "It's done".
    */
   public String format (String aCompoundMessage,Object[] aParamObjs) {
   
        // MessageFormat treats a single quote as a quoting character and would drop it or swallow
        // the placeholders after it. Turning apostrophes into &apos; first keeps them literal, and
        // line 44 turns them back. A literal "&apos;" already in the message or in a parameter
        // also comes out as "'".
        aCompoundMessage = aCompoundMessage.replaceAll("'","&apos;" );
        String parsedString = java.text.MessageFormat.format(aCompoundMessage,aParamObjs);
        
        parsedString = parsedString.replaceAll("&apos;", "'");
        return parsedString;
                   
   }

 
/**
 * Returns the first locale subfolder copy of origURL that the servlet context can open, or else
 * origURL itself. Example: "/styles/ccore_am.css" with locale fr_CA tries
 * "/styles/fr_CA/ccore_am.css" twice, then "/styles/fr/ccore_am.css". The first two candidates
 * differ only when the locale carries a variant.
 */
String rewriteURL(String origURL, HttpServletRequest request, ServletContext context) {
  try {
    java.util.Locale aLocale = request.getLocale();
    // File only splits the path. Where the platform separator is a backslash, getPath returns
    // backslashes, which the replace calls turn back into '/' for resource lookup.
    File fileName = new File(origURL);
    String justName = fileName.getName();
    // A path with no parent, such as "x.css", makes getParentFile return null, and the
    // NullPointerException falls into the catch, which returns origURL.
    String justDir = fileName.getParentFile().getPath();
    // First Priority language-country
    String newFileName = 
        new String(justDir + "/" + aLocale.toString() + "/" +
                   justName).replace('\\','/');
    // Second Priority language-country
    if (context.getResourceAsStream(newFileName) != null)
      return newFileName;
    newFileName =
            new String(justDir + "/" + aLocale.getLanguage() + "_" + 
                       aLocale.getCountry()+ "/" + justName).replace('\\','/');
    if (context.getResourceAsStream(newFileName) != null)
      return newFileName;
    // Third Priority. Just language
    newFileName =
            new String(justDir + "/" + aLocale.getLanguage() + "/" +
                       justName).replace('\\','/');
    // Only the language-only candidate is tested here; if it is missing too, the unchanged origURL
    // is returned.
    if (context.getResourceAsStream(newFileName) == null)
      newFileName = origURL;
    return newFileName;
  } 
  catch (Exception ex) {
    // Hope for the best. Try with original path for any exception.
    return origURL;
  }
}

/**
 * Uses the same three-step fallback as rewriteURL, but puts the locale into the file name before
 * the extension. Example: "/js/messageCatalog.js" with de_DE tries "/js/messageCatalog_de_DE.js"
 * twice, then "/js/messageCatalog_de.js", and otherwise returns the original path.
 */
String getMsgCatalogURL(String origURL, HttpServletRequest request, ServletContext context) {
  try {
    java.util.Locale aLocale = request.getLocale();
    File fileName = new File(origURL);
    String justName = fileName.getName();
    String justDir = fileName.getParentFile().getPath();
    // A file name without '.' makes lastIndexOf return -1, so substring(0,-1) throws, and the
    // catch returns origURL.
    String fName = justName.substring(0,justName.lastIndexOf('.'));
    // The split is at the last dot: "a.b.js" gives fName "a.b" and ext "js".
    String ext = justName.substring(justName.lastIndexOf('.')+1,justName.length());
    // First Priority language-country
    String newFileName =
        new String(justDir + "/" + fName + "_"  + aLocale.toString() + "." +
                   ext).replace('\\','/');
    // Second Priority language-country
    if (context.getResourceAsStream(newFileName) != null)
      return newFileName;
    newFileName =
            new String(justDir + "/" + fName + "_" + 
                       aLocale.getLanguage() + "_" + 
                       aLocale.getCountry()+ "." + ext).replace('\\','/');
    if (context.getResourceAsStream(newFileName) != null)
      return newFileName;
    // Third Priority. Just language
    newFileName =
            new String(justDir + "/" + fName + "_" + aLocale.getLanguage() + "." +
                       ext).replace('\\','/');
    if (context.getResourceAsStream(newFileName) == null)
      newFileName = origURL;
    return newFileName;
  }
  catch (Exception ex) {
    // Hope for the best. Try with original path for any exception.
    return origURL;
  }
}


/**
 * Uses the "MSG_" prefix, so "Trigger rules" is looked up as "MSG_TRIGGER_RULES".
 */
final  String
createGlobalizedMessage(String nonGlobalizedMessage,
                        oracle.i18n.servlet.Localizer I18NM)
{
    return createGlobalizedMessage(nonGlobalizedMessage,"MSG_",I18NM);
}


final  String
createGlobalizedMessage(String nonGlobalizedMessage,
                        String prefix,
                        oracle.i18n.servlet.Localizer I18NM)
{
    try
    {
        // Spaces become underscores and toUpperCase uses the JVM default locale. Example: prefix
        // "MSG_STEP_NAME_" and "Federate Project " give "MSG_STEP_NAME_FEDERATE_PROJECT_".
        String messageKey = prefix + nonGlobalizedMessage.replace(' ','_').toUpperCase();
        return I18NM.getMessage(messageKey);
    }
    catch (Exception e)
    {
        // Any exception in building or looking up the key returns the caller's text unchanged; a
        // null message gets here through NullPointerException.
        return nonGlobalizedMessage;
    }
}

final  String[]
splitStepName(String input)
{
    //_ This method returns an array of Strings whereby the 1st is the actual step
    //   name and the 2nd is the step number.
    int indexStart = input.length() - 1;
    // An empty input makes indexStart -1, so charAt throws StringIndexOutOfBoundsException;
    // getGlobalizedStepName catches it.
    if (!Character.isDigit(input.charAt(indexStart)))
        return null;
    else
    {
        // The indexStart >= 0 test stops the scan for an all-digit input, so "123" yields {"",
        // "123"}.
        while (indexStart >= 0 && Character.isDigit(input.charAt(indexStart)))
            indexStart--;
    }
    // Example: "Federate Project 12" stops at the space, giving {"Federate Project ", "12"}; the
    // trailing space stays in the first part.
    String splitStrings[] = {input.substring(0, indexStart+1), input.substring(indexStart+1)};
    return splitStrings;
}

final  String
getGlobalizedStepName(String projectStepName,
                      oracle.i18n.servlet.Localizer I18NM)
{
    //_ This function attempts to handle the globalization of a step name,
    //   element which unfortunately cannot be done in the same fashion as
    //   the other globalization because the names of the steps have number
    //   appended to them (i.e. - "Federate Project #")
    try
    {
        String splitStrings[] = splitStepName(projectStepName);
        // The number is appended after the lookup and never translated. Example: "Federate Project
        // 3" becomes the text for "MSG_STEP_NAME_FEDERATE_PROJECT_" followed by "3".
        if (splitStrings != null)
            return createGlobalizedMessage(splitStrings[0], "MSG_STEP_NAME_", I18NM) + splitStrings[1];
        else
            return createGlobalizedMessage(projectStepName, "MSG_STEP_NAME_", I18NM);
    }
    catch (Exception e)
    {
        // This is reached, for example, when an empty name makes splitStepName throw.
        return projectStepName;
    }
}

  /**
   * Maps the five HTML-special characters to entities, so a rule name can sit in both a quoted
   * attribute and element text; null becomes "". Example: a"b<c becomes a&quot;b&lt;c.
   */
  private static String escapeHtml(String s) {
    if (s == null)
      return "";
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        // Each input character is handled once, so the '&' of a newly written entity is never
        // escaped a second time.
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

  private static java.util.Vector _jspx_dependants;

  static {
    // Lists the two include files this page is built from; getDependants returns this same Vector.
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
      // The arguments request a session, an 8192-character buffer and auto-flush, so session and
      // out below are set up for every request. The content type is set first, giving the writer
      // UTF-8.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Vale for i18n changes 6/6/2005-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
      oracle.i18n.servlet.Localizer I18NM = null;
      // This Localizer supplies every label and the locale used for dates on the page.
      I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is prepended because rewriteURL returns a path relative to the web
      // application.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

    // This only affects how request parameters are decoded, and only if none have been read before
    // this point.
    request.setCharacterEncoding("UTF-8");
    
      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");

	com.taldador.webui.uibeans.SessionUser su = null;
	// Locking the session object keeps two requests that share it from each storing a different
	// SessionUser.
	synchronized( session ) 
	{ 
		su = (com.taldador.webui.uibeans.SessionUser)_jspx_page_context.getAttribute( "sessionUser", 
			PageContext.SESSION_SCOPE ); 
		if( null == su )
		{ 
			su = new com.taldador.webui.uibeans.SessionUser(); 
			_jspx_page_context.setAttribute( "sessionUser", su, 
				PageContext.SESSION_SCOPE );
		} 
	}
	
      out.write('\r');
      out.write('\n');

  // getting iLOGGER and User info
  com.taldador.ccore.util.logging.ILogger iLOGGER = null;
  iLOGGER = 
      com.taldador.ccore.util.logging.LogManager.getLogger
        ("com.taldador.JSPErrors");
  // su is never null here, since the block above creates it when the session has none.
  String sUser = su.getUserId();

  // The configuration entry must be present; "true" in any letter case turns on SSO.
  boolean isSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().
                   getConfig().getElementValue("/jsso/enable").
                   equalsIgnoreCase("true");
  // test for invalid sso only
  String token = (String)session.getAttribute("token");
  // The value is read as minutes and multiplied by 60 below for setMaxInactiveInterval, so 30
  // gives 1800 seconds. Non-numeric text throws NumberFormatException.
  int sessto = Integer.parseInt(
                 com.taldador.ccore.util.config.ServerConfig.getInstance().
                    getConfig().getElementValue("/session/timeout"));
  // Outcomes: under SSO, a missing principal or role throws. An empty user id under SSO creates a
  // token and binds the remote user. Without SSO, an empty id throws SessionTimeoutException only
  // when no token exists, otherwise the page continues. A known user under SSO gets a token if
  // missing and is rebound when the id differs.
  if (isSSO)
  {
    if (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))
    {
      iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"User not in role");
      throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
  }
  // if user id null or empty, reset session objects
  if (sUser == null || sUser.equals(""))
  {
    // if isSSO - create token (dbtoken)
    if (isSSO)
    {
      // A new token is created here even if the session already holds one.
      token = com.taldador.webui.uibeans.LoginBean.createSSOSession();
      if (token == null)
      {
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
        throw new ServletException("Error creating SSO session");
      }
      else
      {
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"New user session");
        session.setAttribute("token",token);
        session.setMaxInactiveInterval(60*sessto);
        // reset runs before the new user id and access session are set, so nothing from the
        // earlier user stays in su.
        su.reset();
        // hook to user data
        com.taldador.access.AccessSessionFactory asFactory = null;
        com.taldador.access.AccessSession as = null;
        asFactory = com.taldador.access.AccessSessionFactory.getInstance();
        as = asFactory.getSession(token);
        // set fields
        su.setUserId(request.getRemoteUser());
        su.setAccessSession(as);                                      
      }
    }
    else if (token == null)
    {
      // non sso case - if no token, time-out
      throw new com.taldador.webui.exception.SessionTimeoutException();
    }
  } // end if session user id null or empty
  else if (isSSO)
  {
    // if isSSO and token null - create token (dbtoken)
    if (token == null)
    {
      // The user is kept; the token is only replaced because the session lost it.
      token = com.taldador.webui.uibeans.LoginBean.createSSOSession();
      if (token == null)
      {
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"error creating sso session");
        throw new ServletException("Error creating SSO session");
      }
      session.setAttribute("token",token);
      session.setMaxInactiveInterval(60*sessto);
    }
    // sUser is non-null on this branch, so a null remote user makes the test true and rebinds su
    // with a null id.
    if (!sUser.equals(request.getRemoteUser()))
    {
      // sso user not the same as non sso session user
      iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
      // As in the empty-user branch, reset must precede the new fields.
      su.reset();
      // hook to user data
      com.taldador.access.AccessSessionFactory asFactory = null;
      com.taldador.access.AccessSession as = null;
      asFactory = com.taldador.access.AccessSessionFactory.getInstance();
      as = asFactory.getSession(token);
      // set fields
      su.setUserId(request.getRemoteUser());
      su.setAccessSession(as);                                      
    }
  }

      out.write('\r');
      out.write('\n');

//End_AccessManagement_Login_Check_Code
//******************************************************************************
    
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");


  // get exception bean
  com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean eb = 
    com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean
    .getSessionInstance(session);
  
  DateFormat.getDateTimeInstance();

  // get beginning time (last 24 hrs)
  Calendar now = Calendar.getInstance();
  Date nowDate = new Date();
  now.setTime(nowDate);
  // add(Calendar.DATE,-1) goes back one calendar day from the same instant as nowDate. Example:
  // 10:00 today gives a begin of 10:00 yesterday. Across a daylight-saving change, that is not
  // exactly 24 hours.
  now.add(Calendar.DATE,-1);

      out.write("\r\n\r\n\r\n<title>\r\n");
      out.print( I18NM.getMessage("LABELS_TRIGGER_RULES") );
      out.write("\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction checkAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++){\r\n        field[i].checked = true ;\r\n   }\r\n}\r\n\r\nfunction uncheckAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++) {\r\n        field[i].checked = false ;\r\n   }\r\n}\r\n</SCRIPT>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form name=\"ruleTrigger\" action=\"ExpTriggerResult.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n");
      out.write("          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("LABELS_TRIGGER_RULES") );
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=TriggerAlertRules','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print( I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_FOR_EVALUATION_ONLY") );
      out.write("</DIV></BR>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                <td width=\"35%\" class=\"table_header\">");
      out.print( I18NM.getMessage("MSG_FOR_EVALUATION_ONLY") );
      out.write("</td>\r\n                </tr>\r\n                <tr bgcolor=\"#FFFFFF\">\r\n                  <td class=\"text_small_black\">\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
      out.print( I18NM.getMessage("LABELS_LOG_FILTER_BEGIN_TIME") );
      out.write("</td>\r\n                        <td>\r\n                         <input class=\"input_text\" type=text name=\"logFilterBeginTime\" size=35 value=\"");
      out.print( format_DateTime(now.getTime(), 127, I18NM) );
      out.write("\" >\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");
      out.print( I18NM.getMessage("LABELS_LOG_FILTER_END_TIME") );
      out.write("</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"logFilterEndTime\" size=35 value=\"");
      out.print( format_DateTime(nowDate, 127, I18NM) );
      out.write("\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td colspan=\"2\" class=\"text_small_black\" >");
      out.print( I18NM.getMessage("LABELS_LOG_FILTER_END_TIME") );
      out.print( I18NM.getMessage("LABELS_SELECT_ALERT_RULE_TO_BE_TRIGGERED") );
      out.write("</td>\r\n                      </tr>\r\n                      <tr>\r\n                      <td colspan=\"2\">\r\n                      <!-- begin table for rule names -->\r\n                      <table>\r\n       ");

        // Every box shares the name ruleName, so the form posts all checked names under that one
        // parameter.
        String ruleNames[] = eb.getExistingRuleNames();
        for (int i=0; i<ruleNames.length; i++)
        {
       
      out.write("\r\n                      <tr>\r\n                        <td class=\"text_small_black\">\r\n                          <input type=CHECKBOX name=\"ruleName\" value=\"");
      // The value and the visible label are escaped separately because one sits in an attribute
      // and the other in text.
      out.print(escapeHtml(ruleNames[i]));
      out.write("\" CHECKED>\r\n                          \"");
      out.print(escapeHtml(ruleNames[i]));
      out.write("\"\r\n                        </td>\r\n                        <td></td>\r\n                      </tr>\r\n       ");
 
        }
       
      out.write("\r\n                      </table>\r\n                      <!-- end table for rule names -->\r\n                      </td>\r\n                      </tr>\r\n\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                    </table>\r\n                </tr>\r\n              </table>\r\n              ");

                // The check and uncheck buttons are written only when there is at least one rule;
                // the submit button below is written in every case.
                if (ruleNames.length > 0)
                 {
              
      out.write("\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\" width=\"90\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"CheckAll\" value=\"");
      out.print( I18NM.getMessage("LABELS_CHECK_ALL") );
      out.write("\" onClick=\"checkAll(document.ruleTrigger.ruleName)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"UnCheckAll\" value=\"");
      out.print( I18NM.getMessage("LABELS_UNCHECK_ALL") );
      out.write("\" onClick=\"uncheckAll(document.ruleTrigger.ruleName)\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              ");
} // end if nonzero rule name len
      // The hidden ruleAction=trigger goes out with every submission of this form.
      out.write("\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n                <tr>\r\n                  <td width=\"163\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"trigger\"/>\r\n                    <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"");
      out.print( I18NM.getMessage("LABELS_TRIGGER_RULES") );
      out.write("\" />\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for reports-->\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException means the page stopped on purpose, so it is not reported. For other
      // errors, unsent buffered output is dropped before handlePageException takes over.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // This runs on success and failure alike, returning the page context to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
