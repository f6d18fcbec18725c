/*
 * Renders and processes the last step of a rule-builder wizard, where the rule held in the
 * session's RuleBean gets its pie graph report title, drill-down rule, data label, value parameter
 * and operation. Each request first settles login state: it binds a single-sign-on token and user
 * into the session-scoped SessionUser, or fails with a servlet or session-timeout exception. It
 * then fetches or creates a session-scoped UIUtility. A form post with formAction Finish copies
 * the fields into the rule's first action param and redirects to the save page, and Next resets
 * the action params when the action class changes; otherwise the page is drawn with the rule's
 * current values preselected. Helper methods resolve locale-specific stylesheet and script paths,
 * build message keys for the Localizer and escape values written into the HTML.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

import java.text.MessageFormat;
import java.util.List;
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

/**
 * Formats a date and time in the Localizer's locale, passing FORMAT_STYLE straight to the
 * date-time format factory as its style constant.
 */
public class _pieGraphParam extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase{ String format_DateTime(java.util.Date date,int FORMAT_STYLE,Localizer I18NM) {
        OraDateFormat sdf=OraSimpleDateFormat.getDateTimeInstance(FORMAT_STYLE, I18NM.getLocale());
        return sdf.format(date);
    }
/**
 * Fills a MessageFormat pattern with arguments. For example, the pattern It's {0} with the
 * argument done becomes It&apos;s done inside MessageFormat and then It's done on return.
 * Unmasked, the apostrophe would open a quoted section, so the placeholder would be printed
 * literally instead of being filled.
 */
public String format(String MsgFormat,Object msgArgs[])
  {	 
  //apostrophes are masked as &apos; so MessageFormat does not treat them as quotes, then restored afterwards.
   MsgFormat = MsgFormat.replaceAll("\'","&apos;"); 	
	
	String globalizedCompoundMessage = MessageFormat.format( MsgFormat, msgArgs);	
	
   globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","\'"); 	
 
 return globalizedCompoundMessage;
 }
/**
 * Looks for a copy of a resource in a locale subfolder beside it, trying three folder names in
 * turn and returning the first the servlet context can open. For /styles/ccore_am.css and locale
 * fr_CA the tries are /styles/fr_CA/ccore_am.css, then the same folder built from language and
 * country, then /styles/fr/ccore_am.css. The first two differ only when Locale.toString adds more
 * than language_country, or when the country is empty, where the second try becomes
 * /styles/fr_/ccore_am.css.
 */
String rewriteURL(String htmlPath, HttpServletRequest req, ServletContext sc) {
	try{
	  Locale locale = req.getLocale ();
	  java.io.File file = new java.io.File(htmlPath);
	  String fileName = file.getName ();
	  String path = file.getParentFile().getPath ();
	  // Backslashes become forward slashes because File builds the parent path with the platform
	  // separator, while servlet resource paths use forward slashes.
	  String resultingPath = new String (new StringBuffer (path).append("/").append (locale.toString ()).append ("/").append (fileName)).replace('\\', '/');
    // getResourceAsStream returning non-null is the only existence test; the opened stream itself
    // is not used.
    if (sc.getResourceAsStream (resultingPath) != null)	 	
     return  resultingPath;
    resultingPath = new String (new StringBuffer (path).append("/").append (locale.getLanguage ()).append ("_").append (locale.getCountry ()).append ("/").append (fileName)).replace('\\', '/');
    if (sc.getResourceAsStream (resultingPath) != null)
       return  resultingPath;	  
    resultingPath = new String (new StringBuffer (path).append("/").append (locale.getLanguage ()).append ("/").append (fileName)).replace('\\', '/');
    if (sc.getResourceAsStream (resultingPath) != null)
       return  resultingPath;
	}
	catch(Exception e){}
  return htmlPath;
}

/**
 * Looks for a locale-suffixed sibling of a file rather than a subfolder. For /js/messageCatalog.js
 * and locale fr_CA it tries /js/messageCatalog_fr_CA.js, then the same name built from language
 * and country, then /js/messageCatalog_fr.js. It returns the first one the servlet context can
 * open, and otherwise the path as given.
 */
String getMsgCatalogURL(String htmlPath, HttpServletRequest req, ServletContext sc){
	try{
	Locale locale = req.getLocale ();
	// The File object is used only to split the path into folder and name; no file system access
	// happens.
	java.io.File file = new java.io.File(htmlPath);
	//get the file name
	String fileName = file.getName ();
	//get the directory
	String path = file.getParentFile().getPath ();
	//get the filename withiout the extension
	String sfileName = fileName.substring (0, fileName.lastIndexOf ('.'));
	//get the filename's extension
	String fileExtension = fileName.substring (fileName.lastIndexOf ('.') + 1, fileName.length ());
	//construct the locale specific file
	//first try the locale specific path
	String resultingPath = new String (new StringBuffer (path).append("/").append (sfileName).append ("_").append (locale.toString ()).append (".").append (fileExtension)).replace('\\', '/');
	if (sc.getResourceAsStream (resultingPath) != null)
	  return  resultingPath;
	//locale specific path failed.. so try a generic path. 
	resultingPath = new String (new StringBuffer (path).append("/").append (sfileName).append ("_").append (locale.getLanguage ()).append ("_").append (locale.getCountry ()).append (".").append (fileExtension)).replace('\\', '/');
	if (sc.getResourceAsStream (resultingPath) != null) 
	  return  resultingPath;
	//generic path failed... try with just the language part
	resultingPath = new String (new StringBuffer (path).append("/").append (sfileName).append ("_").append (locale.getLanguage ()).append (".").append (fileExtension)).replace('\\', '/');
	if (sc.getResourceAsStream (resultingPath) != null)
	  return  resultingPath;
	}catch(Exception e){}
  return htmlPath;
}

  /**
   * Creates a globalized message name based on the message.
   * For example given "You Have A Baby Boy" it will return the MSG_YOU_HAVE_A_BABY_BOY key 
   * to be used in calling the globalization as in a call such as getMessage("MSG_YOU_HAVE_A_BABY_BOY")
   */
  final String createGlobalizedMessage(String messageName, Localizer I18NM) {
  	// Delegates with the MSG_ prefix, so the one-argument form shares the same key building and
  	// fallback.
  	return createGlobalizedMessage(messageName,"MSG_",I18NM);
  
  }

  /**
   * Create globalized message using a message name and a prefix value
   */
   final String createGlobalizedMessage(String messageName,String prefixValue,Localizer I18NM){
  	 // Spaces become underscores before upper-casing, so the name Pie Data with the prefix
  	 // MSG_STEP_NAME_ looks up MSG_STEP_NAME_PIE_DATA.
  	 try{
  	  StringBuffer sb=new StringBuffer(prefixValue);
  	  sb.append((messageName.replace(' ','_')).toUpperCase());
  	 	return I18NM.getMessage(sb.toString());
  	 }catch(Exception e){
        // If building or looking up the key throws, the readable name itself is shown rather than
        // failing the page.
        return messageName;	
  	 }
  	
  }                  
  /**
   * Splits a step name. Ex: "Step1" will give {"Step","1"}
   */
  final String[] splitStepName(String input){
  	// Scans back from the last character over the trailing digits. For Step12, ct starts at 5,
  	// steps past 2 and 1 and stops at 3 on p, so the split gives Step and 12.
  	int ct= input.length()-1;
  	
  	// A name with no trailing digit, such as Step, yields null, and the caller then looks the name
  	// up whole.
  	if( !(Character.isDigit(input.charAt(ct)))){
  		//the input does not end in digits
  		return null;
  	}
  	while(Character.isDigit(input.charAt(ct)) && ct>=0){
    	ct--;
  	}
  	String output[]=new String[2];
  	// ct + 1 is the index of the first trailing digit, so the two parts together always rebuild
  	// the input exactly.
  	output[0]=input.substring(0,ct+1);
  	output[1]=input.substring(ct+1);
  	return output;
  }  
  /**
   * Gets a globalized step name by appending numeric suffix after globalizing 
   * the leading alpha
   */
   final String getGlobalizedStepName(String stepName,Localizer I18NM){
  	 // For Step12 the key MSG_STEP_NAME_STEP is looked up and 12 is appended to its text, so every
  	 // numbered step shares one message; any exception returns the name as passed.
  	 try{
  	 	String splitName[]=splitStepName(stepName);
  	 	if(splitName!=null){
				StringBuffer sb=new StringBuffer(createGlobalizedMessage(splitName[0],"MSG_STEP_NAME_",I18NM));  	
				return sb.append(splitName[1]).toString();
  	 	}else{
				return createGlobalizedMessage(stepName,"MSG_STEP_NAME_",I18NM);
  	 	
  	 	}
  	 	
  	 	
  	 }catch(Exception e){
        return stepName;	
  	 }
  	
  }    

/**
 * Builds, but does not look up, a message key from an operation label: Greater than becomes
 * LABELS_UIUTILITY_OPERATIONS_GREATER_THAN, which the caller passes to I18NM.getMessage.
 */
String getGlobalizedOperationString(String operationString){
	String msg= "LABELS_UIUTILITY_OPERATIONS_"+ operationString.toUpperCase().replace(' ', '_');
	return msg;
}                               

/**
 * Replaces the five HTML-special characters with entities. Each input character is handled once,
 * so an inserted &amp; is never escaped again; a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Null
 * comes back as null, which the JspWriter print calls below write as the text null.
 */
private static String escapeHtml(String value) {
	if (value == null) {
		return null;
	}
	StringBuffer sb = new StringBuffer(value.length());
	for (int i = 0; i < value.length(); i++) {
		char c = value.charAt(i);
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
   * Static, so it is shared by every instance of this page class and set once the init hook has
   * run.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
      
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String _value = null;
    Stack _tag_stack_o = new Stack();
    try {
      // Checked once without the lock and again inside it, so concurrent first requests run
      // _jspx_init only once.
      if (_jspx_inited == false) {
        synchronized (this) {
          if (_jspx_inited == false) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Requests a page context with a session, an 8192-character output buffer and auto-flush;
      // the servlet context, config, session and writer below all come from it.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Dana Brooks for i18n changes 6/6/2005-->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

// The Localizer supplies the translated labels written below and also encodes the redirect URLs
// built further down.
Localizer I18NM = ServletHelper.getLocalizerInstance(request); 

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is put in front of the locale-resolved stylesheet path, so the link
      // resolves from the application root rather than from this page's folder.
      out.print(new StringBuffer(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
 // Set before the first getParameter call further down, because a request character encoding only
 // affects parameters read after it is set.
 request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      com.taldador.webui.uibeans.SessionUser sessionUser = null;
      boolean _jspx_specialsessionUser = false;
      // Locking the session stops two concurrent requests from one user each creating and storing
      // their own SessionUser.
      synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          _jspx_specialsessionUser = true;
          sessionUser = new com.taldador.webui.uibeans.SessionUser();
          pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");
      
	com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
	
	String sUser = sessionUser.getUserId();
 			
	// Compared with equalsIgnoreCase, so only the text true, in any letter case, turns single
	// sign-on on.
	String useJSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable");
	//AUTH to determine if we should use JSSO or UI specific login.
	boolean		useSSO = (useJSSO.equalsIgnoreCase("true"));
	String sSSOToken = null;
	
	//get the sso token and set it as the session key if one is not already there. 
	sSSOToken = (String) session.getAttribute("token");
	
	// The timeout is treated as minutes and multiplied by 60 below, because setMaxInactiveInterval
	// takes seconds; a configured 30 gives 1800. A non-numeric value makes parseInt throw, which
	// lands in the page's exception handler.
	String sessionTimeout = ServerConfig.getInstance().getConfig().getElementValue("/session/timeout");
	int iTimeout = Integer.parseInt(sessionTimeout);
	
	// With single sign-on on, every request must carry a user principal in the required role,
	// whatever state the session is in.
	if(useSSO){
		
		//Check for JSSO specific role
		
		if(request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")){
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"User not in role");
				throw new ServletException("No user is logged. Bad JSSO Configuration");
			
		}

	}
	
	//logged in already through this bean?
	if(sUser != null && !sUser.equals(""))
	{
		// The session already has a user. With single sign-on, a missing token is created again
		// and the session user is checked against the container's remote user.
		if(useSSO)
		{
		//check if the last logged username is equal to sso user
			if( sSSOToken == null)//sso session timed out.. create new one
			{
				sSSOToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
				if(sSSOToken == null)
				{
						iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"error creating sso session");
						throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token", sSSOToken);
						
				// Each time a token is stored, the session's idle limit is reset from the
				// configured timeout.
				int tout = 60*iTimeout;
				session.setMaxInactiveInterval(tout);
			}

			// If the container reports a different remote user than the session holds, the bean is
			// reset and rebound to that user with an access session for the current token.
			if (sUser.equals(request.getRemoteUser())){
				 //same user as the sso user, nothing to do
			}
			else{
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
				sessionUser.reset();
							 com.taldador.access.AccessSession aSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(sSSOToken);
							 sessionUser.setUserId(request.getRemoteUser());
							 sessionUser.setAccessSession(aSession);
	
			}
		}
	
	}//login into the new UI 
	else
	{
		// No user yet. With single sign-on, a new token is created and the session user is bound
		// to the remote user. Without it, a missing token is taken as a lapsed session and
		// SessionTimeoutException is thrown, while a present token lets the page continue.
		if(useSSO){
			sSSOToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if(sSSOToken == null)
			{
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			else
			{
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"New user session"); //first login
				session.setAttribute("token", sSSOToken);
				
				int tout = 60*iTimeout;
				session.setMaxInactiveInterval(tout);
				sessionUser.reset();	
				com.taldador.access.AccessSession aSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(sSSOToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(aSession);
				 }	
		
		}
		else	if(sSSOToken == null)
							throw new com.taldador.webui.exception.SessionTimeoutException();
	}



      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
      com.taldador.webui.uibeans.bizcockpit.UIUtility utilityBean = null;
      boolean _jspx_specialutilityBean = false;
      // Same get-or-create under the session lock as for sessionUser, giving one UIUtility per
      // session; it supplies the operation list drawn below.
      synchronized (session) {
        utilityBean = (com.taldador.webui.uibeans.bizcockpit.UIUtility) pageContext.getAttribute("utilityBean", PageContext.SESSION_SCOPE);
        if (utilityBean == null){
          _jspx_specialutilityBean = true;
          utilityBean = new com.taldador.webui.uibeans.bizcockpit.UIUtility();
          pageContext.setAttribute("utilityBean", utilityBean, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");
      out.write("\r\n");

	// A rule must already be in progress in the session; without one, the wizard restarts at
	// ruleMain.jsp. The return still runs the finally block, which releases the page context.
	RuleBean ruleBean = RuleBean.getSessionInstance(session);
	Rule rule = ruleBean.getRule();
  if (rule == null) {
    response.sendRedirect(I18NM.encodeURL(new StringBuffer(request.getContextPath()).append("/bizcockpit/ruleMain.jsp").toString()));
    return;
  }
	// With no formAction the page is simply drawn from the rule's current state; only the values
	// Next and Finish change the rule.
	String formAction = request.getParameter("formAction");
    if ((formAction != null)) {
		if (formAction.equals("Next")) {
      String actionClass = request.getParameter("actionClass");
      // Only a change of action class discards the old action params and adds one fresh
      // RuleActionParam. Posting the same class again keeps the earlier choices, and either way
      // index 0 exists for this page.
      if (!rule.getActionClassName().equals(actionClass)) {
        rule.clearActionParams();
        RuleActionParam actionParam = new RuleActionParam();
        rule.addActionParam(actionParam);
        rule.setActionClassName(actionClass);
      }
		}
		else if (formAction.equals("Finish")) {
      // Finish writes the form fields into the first action param. The drill-down choice is stored
      // as ReportServer?rule= plus the rule name, for example ReportServer?rule=Sales, and an
      // empty or blank choice is stored as an empty string.
      RuleActionParam actionParam = (RuleActionParam)(rule.getActionParams()).get(0);
      actionParam.setName(request.getParameter("actionParamName"));
      actionParam.setOperationClassName(request.getParameter("actionOperationClass"));
      actionParam.setOperationParam(request.getParameter("paramName"));
      String drillDownUrl = request.getParameter("drillDownUrl");
      if ((drillDownUrl == null) || (drillDownUrl.trim().length() == 0)) {
        rule.setDrillDownURL ("");
      }
      else {
        rule.setDrillDownURL ("ReportServer?rule=" + drillDownUrl);
      }
      rule.setReportTitle (request.getParameter("reportTitle"));
      // Redirects to the save step, and the return keeps any HTML from being written after the
      // redirect.
      response.sendRedirect(I18NM.encodeURL("ruleSave.jsp"));

      return;
		}
	}
	// Each row pairs an operation class name, used as the option value, with a label that is
	// turned into a message key for the visible text.
	String operations[][] = utilityBean.getAvailableOperations();

				// Collects the rule's param names in list order to offer as the value choices.
				List paramList = rule.getParamList();	
				String params[] = new String[paramList.size()];
				for (int i = 0; i < paramList.size(); i++) {
					params[i] = ((RuleParam)paramList.get(i)).getName();
				}
				List actionParamList = rule.getActionParams();

				// The page edits only the first action param; the grouping link below also
				// addresses it as index 0.
				RuleActionParam actionParam = (RuleActionParam)actionParamList.get(0);
			

      out.write("\r\n\r\n<TITLE> ");
      out.print(I18NM.getMessage("MSG_OWSM_CORE_NERVE_RULE_BUILDER"));
      out.write(" </TITLE>\r\n<SCRIPT langauage='JavaScript'>\r\nfunction showGrouping(link, paramIndex, paramName) {\r\n  groupingWindow=window.open(\"\", \"groupingWindow\",\r\n       \"toolbar=no,location=no,directories=no,status=no,menubar=no,resizable=yes,width=600,height=300\")\r\n  link.href=\"ruleParamGroup.jsp?action=Show&actionParam=\" + paramIndex + \"&paramName=\" + paramName\r\n  link.target=\"groupingWindow\"\r\n  groupingWindow.focus();\r\n\r\n}\r\n</SCRIPT>\r\n\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form method=\"POST\" name=\"actionParam\" action=\"pieGraphParam.jsp\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">Rules</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AddNewRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for sibtitle and progress indicator-->\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_SPECIFY_REPORT_DATA_FOR_RULE_"));
      out.write("&nbsp;");
      out.print(escapeHtml(rule.getName()));
      out.write("<BR>\r\n                  </td>\r\n                  <td align=\"right\">&nbsp; </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_STEP_5_OF_5"));
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n<!--Begin Table for Data Elements-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                  <td  class=\"table_header\"> ");
      out.print(I18NM.getMessage("LABELS_PIE_GRAPH_REPORT_"));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n<!--Nested table for report title and drill-down rule-->\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" width=110> ");
      out.print(I18NM.getMessage("LABELS_REPORT_TITLE_"));
      out.write("</td>\r\n                        <td>\r\n                          <input type=\"text\" name=\"reportTitle\" value=\"");
      out.print(escapeHtml(rule.getReportTitle()));
      out.write("\" size='30' class=\"input_text\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_DRILL_DOWN_RULE_"));
      out.write("</td>\r\n                        <td>\r\n      <select  class=\"text_small_black\" name=\"drillDownUrl\">\r\n        <option selected value=\"\"> ");
      out.print(I18NM.getMessage("LABELS_SELECT_ONE"));
      out.write(" </option>\r\n");

    // The stored drill-down URL has its ReportServer?rule= prefix cut off, so
    // ReportServer?rule=Sales becomes Sales and can be matched against the rule names to preselect
    // that option.
    String[] ruleNames = ruleBean.getExistingRuleNames();
    String drillDownUrl = rule.getDrillDownURL();
    // An empty URL is left empty, so it matches no rule name and only the Select one option
    // carries the selected mark.
    if (drillDownUrl.length() != 0) {
      drillDownUrl = drillDownUrl.substring("ReportServer?rule=".length());
    }
    for (int i = 0; i < ruleNames.length; i++) {
      // Rule names beginning with an underscore are left out of the drill-down list.
      if (ruleNames[i].charAt(0) != '_') {
        if (ruleNames[i].equals(drillDownUrl)) {

      out.write("\r\n       <option selected value=\"");
      out.print(escapeHtml(ruleNames[i]));
      out.write("\"> ");
      out.print(escapeHtml(ruleNames[i]));
      out.write(" </option>\r\n");
 
        } else {

      out.write("\r\n       <option value=\"");
      out.print(escapeHtml(ruleNames[i]));
      out.write("\"> ");
      out.print(escapeHtml(ruleNames[i]));
      out.write(" </option>\r\n");
 
        }
      }
    }

      out.write("\r\n      </select>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End nested table-->\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td align=\"center\"><BR>\r\n<!--Nested table for data elements-->\r\n                    <table cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\" width=\"96%\">\r\n                      <tr>\r\n                        <td class=\"column_header_large\" width=\"150\">");
      out.print(I18NM.getMessage("LABELS_LABEL"));
      out.write("</td>\r\n                        <td class=\"column_header_large\">");
      out.print(I18NM.getMessage("LABELS_VALUE"));
      out.write("</td>\r\n                        <td class=\"column_header_large\">");
      out.print(I18NM.getMessage("LABELS_OPERATION"));
      out.write("</td>\r\n                        <td class=\"column_header_large\">");
      out.print(I18NM.getMessage("LABELS_ADVANCED"));
      out.write("</td>\r\n                      </tr>\r\n");

					// A missing or blank action param name is shown as pie data, and Finish saves
					// that text unless the user changes it.
					String actionParamNameValue = actionParam.getName();
					if (actionParamNameValue == null || actionParamNameValue.trim().length() == 0) { 
					  actionParamNameValue = "pie data"; 
					}
					// paramChecked and opClass decide which option in each of the two selects
					// below is marked selected.
					String paramChecked = actionParam.getOperationParam();
          String opClass = actionParam.getOperationClassName();

      out.write("\r\n                      <tr>\r\n                        <td align=\"center\">\r\n                          <input class=\"input_text\" type=text name=\"actionParamName\" value=\"");
      out.print(escapeHtml(actionParamNameValue));
      out.write("\" size=20>\r\n                        </td>\r\n                        <td align=\"center\">\r\n                        <select  class=\"text_small_black\" name=\"paramName\">\r\n\r\n");
 		
// The param whose name equals the saved operation param is marked selected; with none saved, no
// option is marked and the browser shows the first.
for (int j = 0; j < params.length; j++) {
                if (params[j].equals(paramChecked)) {

      out.write("\r\n                            <option selected value=\"");
      out.print(escapeHtml(params[j]));
      out.write("\" > ");
      out.print(escapeHtml(params[j]));
      out.write(" </option>\r\n");
 }
                else {

      out.write("\r\n\r\n                            <option value=\"");
      out.print(escapeHtml(params[j]));
      out.write("\" > ");
      out.print(escapeHtml(params[j]));
      out.write(" </option>\r\n");
 }
					  }

      out.write("\r\n                        </select>\r\n                        </td>\r\n                        <td align=\"center\">\r\n      <select  class=\"text_small_black\" name=\"actionOperationClass\">\r\n");

        // The option value is the operation class name and the visible text is the translated
        // label; for a label of Sum, the message key is LABELS_UIUTILITY_OPERATIONS_SUM.
        for (int j = 0; j < operations.length; j++) {
          if (operations[j][0].equals(opClass)) {

      out.write("\r\n       <option selected value=\"");
      out.print(operations[j][0]);
      out.write("\"> ");
      out.print(I18NM.getMessage(getGlobalizedOperationString(operations[j][1])));
      out.write(" </option>\r\n");
 
          } else {

      out.write("\r\n       <option value=\"");
      out.print(operations[j][0]);
      out.write("\"> ");
      out.print(I18NM.getMessage( getGlobalizedOperationString(operations[j][1])));
      out.write(" </option>\r\n");
 
          }
        }

      // The grouping link opens ruleParamGroup.jsp in its own window for action param 0 and
      // whichever value param is selected when it is clicked.
      out.write("\r\n      </select>\r\n                        </td>\r\n                        <td align=\"center\"><a href=\"\" onclick=\"showGrouping(this, 0, document.actionParam.paramName.value)\" class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_GROUPING"));
      out.write("</a>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End nested table-->\r\n                    <BR>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Finish button-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n        <input class=\"Button\" type=\"submit\" name=\"submitButon\" value=\"");
      out.print(I18NM.getMessage("BTN_FINISH"));
      out.write("\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Link to go back to the previous step-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ruleAction.jsp\"  class=\"text_small_333333_bold\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP"));
      out.write("</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Next\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n            </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Buffered output not yet sent is discarded, so the error output does not follow a
      // half-drawn form.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // Hands the throwable, including the ServletException and SessionTimeoutException thrown
      // above, to the page context's error handling.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Runs on every exit, including the returns after redirects: any tags left on the stack are
      // released, and the page context goes back to the factory.
      while (!_tag_stack_o.empty())
        ((Tag) _tag_stack_o.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
