/*
 * Serves one step of a business rule builder: it checks the session user and any SSO login,
 * applies the posted ruleAction to the Rule held by the session's RuleBean, and then writes an
 * HTML table of that rule's parameters with forms to delete one or add another. The helper methods
 * localize the output: rewriteURL and getMsgCatalogURL pick the most locale-specific stylesheet or
 * script that the servlet context holds, createGlobalizedMessage turns English text into catalog
 * keys, and escapeHtml encodes rule data before it is printed. _jspService runs in a fixed order:
 * page context setup, authentication, action handling with possible redirects, then page output.
 * Every form posts back to ruleParam.jsp, and the 'done' action hands off to ruleFilter.jsp.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.DataTypes;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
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

import org.apache.jasper.runtime.JspException;

/**
 * The helper methods keep no state of their own, so one instance can serve many requests at once;
 * the only field is the init flag.
 */
public class _ruleParam extends HttpJspBase {

  //Locale specific date String creation (DateFormat)
  String format_DateTime (Date dateTimeObj, int dateStyle, Localizer I18NM) {
	// The format uses the Localizer's locale, not the request's locale, so the date follows
	// whatever locale the Localizer resolved.
	OraDateFormat dateFmt = OraSimpleDateFormat.getDateTimeInstance (dateStyle, I18NM.getLocale());   
	String gloablizedDateTimeMessage = dateFmt.format (dateTimeObj);	
	return gloablizedDateTimeMessage;
  }  // format_DateTime

  // Locale specific Compund Message Creation (MessageFormat)
  public String format (String globalizedMsg, Object[] compundeMsgTokens)
  {  
    // MessageFormat treats an apostrophe as a quote character, so a raw one in a message such as
    // "Don't {0}" would quote the placeholder and stop it being filled. Masking it first keeps the
    // substitution working.
    String replaceStr = "&apos;";
    // replace all apostrophe by &apos; as the message format has an issue with apostrophe    
    String regex = "'";
    // Worked example: "Don't {0}" becomes "Don&apos;t {0}", formats to "Don&apos;t x" with token
    // "x", and is restored to "Don't x".
    globalizedMsg = globalizedMsg.replaceAll(regex, replaceStr);
  
    // create compound message
    String globalizedCompoundMessage = MessageFormat.format (globalizedMsg, compundeMsgTokens );
  
    // replace all global replaceStr i.e. &apos; by apostrophe
    regex = "&apos;";
    // This puts the masked apostrophes back. Any "&apos;" text that was already in the message or
    // in a token also becomes an apostrophe.
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll(regex, "'");
  
    // A null globalizedMsg fails at the first replaceAll with an exception that the caller has to
    // handle.
    return globalizedCompoundMessage;            
  }  // format
  
//Locale specific path i.e includes the application path - for images and other files
String rewriteURL (String fileNamePath, HttpServletRequest request, ServletContext   cxt ) 
{
  // Any exception in the lookup falls through to the catch block and returns the input path. This
  // covers a path with no parent directory, where getParentFile returns null.
  try 
  {
    // The request's locale (from Accept-Language) drives the lookup, so two users can get
    // different resources for the same page.
    Locale    locale	= request.getLocale();   
	// File path with base (cannon) name with extension
	File  f			   = new File (fileNamePath); 
			
	// Get the base name including extension
	String   fname 		= f.getName();
		  
	// Get the path
	String   path 		= f.getParentFile().getPath();   
		
	// get the resource for resolving the RESOURCES - (Try with complete locale
	// i.e. lang + _+ country first)
	String resourceToCheck = 
			new String( path + "/" + locale.toString() + "/" + fname ).replace('\\', '/');
	
	// ServletContext.getResource returns null when nothing exists at that context path. Worked
	// example: locale en_US and "/styles/ccore_am.css" check "/styles/en_US/ccore_am.css" first.
	if ( cxt.getResource(resourceToCheck) != null ) 
	{
		return resourceToCheck;                // i.e. complete language and country resource exists
	}
	
	// try with only the language and country
	resourceToCheck = 
			new String ( path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + fname ).replace('\\', '/');
	
	// For a locale with no variant, toString already equals language_country, so this probe
	// repeats the first. It differs only for a variant locale, where toString gives something like
	// "ja_JP_JP".
	if ( cxt.getResource(resourceToCheck) != null ) 
	{
		return resourceToCheck;                // i.e. language_country resource exists
	}
	
	// try with only the language specific
	resourceToCheck = 
			new String ( path + "/" + locale.getLanguage() + "/"+ fname ).replace('\\', '/');
		
	// With en_US this checks "/styles/en/ccore_am.css".
	if ( cxt.getResource(resourceToCheck) != null ) 
	{
		return resourceToCheck;                // i.e. resource_language exists
	}
	
    // When no localized copy exists, the caller gets the path unchanged, so the default resource
    // is used.
    return fileNamePath;
	
  } // try
  catch (Exception e)
  {
	// The result is always a context-relative path. Callers prepend the context path themselves.
	return fileNamePath;     // in case of error return default path with default file          
  }    
}  // rewriteURL (String)


// Locale specific path \ file name i.e includes the application path for locale specific MSG_CATLOG
// ie. messageCatalog_en_US.js 
String getMsgCatalogURL (String fileNamePath, HttpServletRequest request, ServletContext cxt ) 
{
  // Works like rewriteURL, except that the locale goes into the file name as a suffix rather than
  // into a subdirectory.
  try 
  {
    Locale    locale	= request.getLocale();   
	// File path with base (cannon) name with extension
	File  f			   = new File (fileNamePath); 
			
	// Get the base name including extension
	String   fileNameExtension 		= f.getName();
		  
	// Get the path
	String   path 		= f.getParentFile().getPath();   
	// Get only the fileName without extension
    String   fileName 	= fileNameExtension.substring (0, fileNameExtension.lastIndexOf ('.'));
	// A name with no dot makes lastIndexOf return -1, so the substring above throws and the catch
	// block returns the input path.
	String   extension  = fileNameExtension.substring (fileNameExtension.lastIndexOf('.') + 1, fileNameExtension.length());
   
   
	// get the resource for resolving the RESOURCES - (Try with complete locale
	// i.e. lang + _+ country first)
	String resourceToCheck = 
			new String( path + "/" + fileName + "_" + locale.toString() + "." + extension ).replace('\\', '/');
	
	// Worked example: "/js/messageCatalog.js" with locale en_US checks
	// "/js/messageCatalog_en_US.js" first.
	if ( cxt.getResource(resourceToCheck) != null ) 
	{
		return resourceToCheck;                // i.e. complete language and country resource exists
	}
	
	// try with only the language and country
	resourceToCheck = 
			new String ( path + "/" + fileName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + extension ).replace('\\', '/');
	
	if ( cxt.getResource(resourceToCheck) != null ) 
	{
		return resourceToCheck;                // i.e. language_country resource exists
	}
	
	// try with only the language specific
	resourceToCheck = 
			new String ( path + "/" + fileName + "_" + locale.getLanguage() + "."+ extension ).replace('\\', '/');
		
	// With en_US this checks "/js/messageCatalog_en.js" before falling back to the unsuffixed
	// file.
	if ( cxt.getResource(resourceToCheck) != null ) 
	{
		return resourceToCheck;                // i.e. resource_language exists
	}
	
    return fileNamePath; 
  } // try
  catch (Exception e)
  {
	return fileNamePath;     // in case of error return default path with default file          
  }    
}  // getMsgCatalogURL (String)

// Look up the localized text for an English message.
// Key format used - MSG_ + upper-cased message with spaces replaced by underscores
final String createGlobalizedMessage (String englishMsg, Localizer I18NM) {
  
  // Worked example: "Rule name exists" becomes the key "MSG_RULE_NAME_EXISTS".
  return createGlobalizedMessage (englishMsg, "MSG_", I18NM);
  
}

/**
 * The prefix lets callers put lookups in a separate key family, as getGlobalizedStepName does with
 * "MSG_STEP_NAME_".
 */
final String createGlobalizedMessage(String englishMsg, String prefix, Localizer I18NM) 
{ 
	String globalizedMessage;
    
	try
	{
		// Spaces become underscores and the text is upper-cased with the default locale. Other
		// punctuation is kept as is in the key.
		String keyString = prefix + englishMsg.replace(' ', '_').toUpperCase();
		// Any exception from the Localizer, such as a missing key, falls back to the English text,
		// so the page never shows an empty label for this path.
		globalizedMessage = I18NM.getMessage(keyString);
	}
	catch( Exception e )
	{
		// The lookup failed, use the English message instead
		globalizedMessage = englishMsg;
	}
	
	return globalizedMessage;
}

/**
 * Splits a name into its text and its trailing run of digits, or returns null when the last
 * character is not a digit.
 */
final String[] splitStepName (String globalizedMsg) {
		
  // The scan starts at the last character and moves left while it sees digits.
  int stringLength = globalizedMsg.length()-1;
  
  if ( !Character.isDigit (globalizedMsg.charAt (stringLength)) ) 
  {
	return null;
  }
  // Worked example: "Step12" starts at index 5 ('2'), steps past '2' and '1', and stops at index 3
  // ('p').
  while ( ( Character.isDigit (globalizedMsg.charAt (stringLength)) ) 
		                  && ( stringLength >= 0)) 
  {
	stringLength -- ;
  }
  
  String[] retStrings  = new String [2];
  // With the stop index 3 this gives "Step" and "12"; the cut falls just after the last non-digit.
  retStrings [0]	   = globalizedMsg.substring(0, stringLength + 1);
  retStrings [1]	   = globalizedMsg.substring(stringLength + 1);  
  return retStrings;  
  
}

// for the step name
final String getGlobalizedStepName (String stepName, Localizer I18NM) {
		
	// Split off the trailing number
	try 
	{
		// Any exception from the split or the lookup lands in the catch block and returns stepName
		// unchanged.
		String[] chunks	= splitStepName (stepName);
		if ( chunks != null ) 
		{
			// Only the text part is localized, and the digits are appended as they are. "Step12"
			// looks up "MSG_STEP_NAME_STEP" and then adds "12".
			return createGlobalizedMessage (chunks[0], "MSG_STEP_NAME_", I18NM) + chunks[1];		
		}
		else 
		{
			return createGlobalizedMessage (stepName, "MSG_STEP_NAME_", I18NM);
		}  
	}
	catch(Exception e)
	{
		// The lookup failed, use the English message instead
		return stepName;
	}
}	// getGlobalizedStepName(String)

// Escape text for output inside HTML markup
String escapeHtml (Object value) {
	// String.valueOf turns null into the text "null" rather than throwing.
	String text = String.valueOf(value);
	StringBuffer escaped = new StringBuffer(text.length());
	// The five characters that can end an HTML attribute or start a tag or entity are replaced.
	// For example a<b"c becomes a&lt;b&quot;c, and all other characters pass through.
	for (int i = 0; i < text.length(); i++) {
		char c = text.charAt(i);
		switch (c) {
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '&': escaped.append("&amp;"); break;
			case '"': escaped.append("&quot;"); break;
			case '\'': escaped.append("&#39;"); break;
			default: escaped.append(c);
		}
	}
	return escaped.toString();
}

  /**
   * The flag is static, so it is shared by every instance of the page class.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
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

    String _value = null;
    Stack _jspxTagObjects = new Stack();

    try {


      // The second check inside the lock skips _jspx_init if another thread set the flag while
      // this one waited.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context exists and before any output is written,
      // so the response declares UTF-8.
      response.setContentType("text/html; charset=UTF-8");

      // The arguments ask for a session, an 8 KB buffer and auto-flush. Because a session is
      // requested, session below is non-null.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();



      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Pell for i18n changes 6/6/2005-->\r\n");








      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

	// Get the Localizer	
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);
	
      out.write("\r\n");
      out.write("\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The stylesheet and the message catalog script use the locale-specific lookups, while
      // I18NFunctions.js is always the unlocalized file.
      out.print( request.getContextPath() + rewriteURL ("/styles/ccore_am.css", request, application ));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( request.getContextPath() + getMsgCatalogURL ("/js/messageCatalog.js", request, application ));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() + "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      
	// Parameters are first read from the request further down, so they are decoded as UTF-8. This
	// call has no effect once parameters have been read.
	request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

    SessionUser sessionUser = null;
    boolean _jspx_specialsessionUser = false;
    // Locking on the session stops two concurrent requests from each creating and storing a
    // separate SessionUser.
    synchronized (session) {
        sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
            _jspx_specialsessionUser = true;
            sessionUser = new SessionUser();
            pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
    }
    out.write("\r\n");
 // get the logger instance
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser	= sessionUser.getUserId();

	// SSO is on only when the configured "/jsso/enable" value is "true", ignoring case.
	boolean	useSSO = ServerConfig.getInstance()
			.getConfig()
			.getElementValue("/jsso/enable").equalsIgnoreCase("true");

	String authToken = (String)session.getAttribute("token");

	// The configured timeout is in minutes and is turned into seconds when it is applied. For
	// example, 30 gives setMaxInactiveInterval(1800).
	int timeoutMin 		= Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	// With SSO enabled the user must be logged in to the server in the admin role
	if ( useSSO && ( request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
	{
		iLOGGER.log(Level.INFO, "User not in role");
		throw	new ServletException ("No user is logged. Bad JSSO Configuration");
	}
	// The cases are: a known user with SSO gets a token if missing and is rebound to the remote
	// user if the names differ; an unknown user with SSO always gets a new token and identity; an
	// unknown user without SSO and without a token is sent to login. All other cases carry on.
	if( sUser != null && !sUser.equals(""))
	{
		if ( useSSO )
		{
			/**
			 * Create an SSO session if an SSO session has not been created yet
			 */
			if( authToken == null )
			{
				// The token is stored in the session only after it is non-null, so a failed
				// creation leaves no token behind for later requests.
				authToken = LoginBean.createSSOSession();
				if( authToken == null )
				{
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(timeoutMin * 60 );

			}
			/** if the user from the user principal != session user ... just reset the sessionUser
			 */
			if(!sUser.equals(request.getRemoteUser()))
			{
				// The session user is reset before its id and access session are set again, so
				// state left from the earlier user is cleared.
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		}
	} else if ( useSSO )
	{
		// Unlike the branch above, a new SSO session is created here even if the session already
		// holds a token, and that token is replaced.
		authToken = LoginBean.createSSOSession();
		if( authToken == null)
		{
			iLOGGER.log(Level.INFO, "Error in SSO creation");
			throw new ServletException("Error creating SSO session");
		}
		iLOGGER.log(Level.INFO, "New user session");
		session.setAttribute("token", authToken);
		session.setMaxInactiveInterval(timeoutMin * 60 );
		sessionUser.reset();
		AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser()); 
		sessionUser.setAccessSession(accessSession);
	} else if ( authToken == null )
	{
		// force the user to go to the login page
		throw new SessionTimeoutException();
	}

      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

  // Both beans come from the session, so the Rule being edited persists across the posts this page
  // makes to itself.
  RuleBean ruleBean = RuleBean.getSessionInstance(session);
  NewDocBean docBean = NewDocBean.getSessionInstance(session);
  Rule rule = ruleBean.getRule();
  // With no rule in progress the page only redirects. The else branch holds all of the page
  // output, so nothing is written after the redirect.
  if (rule == null) {
    response.sendRedirect( I18NM.encodeURL (request.getContextPath()+"/bizcockpit/ruleMain.jsp") );
  }
  else {
    // By default the input row for a new parameter appears only while the rule has no parameters.
    // The actions below can change this.
    boolean showInput = (rule.getParamList().size()== 0);
    String ruleAction = request.getParameter("ruleAction");
    if (ruleAction !=null) {
      // "next" carries the rule's name, description and document type into the Rule. The
      // first-step form is not one this page renders.
      if (ruleAction.equals("next")) {
        
        // The duplicate check runs only when the submitted name differs, ignoring case, from the
        // rule's current name, so resubmitting an unchanged name is allowed.
        if (!rule.getName().equalsIgnoreCase(request.getParameter("name"))) {
        	 String ruleNameUser = request.getParameter("name");
        	 String[] ruleNames = ruleBean.getExistingRuleNames();
        		
        	 for (int i = 0; i < ruleNames.length; i++)
             { 
        		 // The submitted name is trimmed before the comparison, but the untrimmed value is
        		 // what gets stored below.
        		 if (ruleNameUser.trim().equalsIgnoreCase(ruleNames[i]))
                 { 
                  
                	 // The error page gets its header, action, message and status as localized
                	 // text in query parameters. The return stops any further output after the
                	 // redirect.
                	 response.sendRedirect( I18NM.encodeURL (  "CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") +
                       "&action=" + I18NM.getMessage("MSG_RULE_COULD_NOT_BE_ADDED_OR_MODIFIED_BECAUSE_") +
                       "&message=" + I18NM.getMessage("MSG_RULE_NAME_EXISTS") +
                       "&status=" + I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
                  return;
                  
                 }
              }
            
        }
      
      
        rule.setName(request.getParameter("name"));
        rule.setDescription(request.getParameter("description"));
        // Only one document type is stored. The input row later lists nodes for getDocType(0).
        rule.setDocTypes(new String [] {request.getParameter("docType")});
        rule.setNameSpaceNode(docBean.getNameSpaceNode());
      }
      else if (ruleAction.equals("delete")) {
        // The index comes from the hidden field of the row's own delete form, which is the row's
        // position k in the parameter list.
        rule.deleteParam(Integer.parseInt(request.getParameter("index")));
        // After a delete, the input row shows only if the list is now empty.
        showInput = (rule.getParamList().size() == 0);
      }
      else if (ruleAction.equals("Add More")) {
        // "Add More" always shows the input row on the next render, even when nothing is added.
        showInput = true;
        String paramName = request.getParameter("paramName");
        String paramType = request.getParameter("paramType");
        String paramExpression =  request.getParameter("paramExpression");
      if (paramName!=null && paramType!=null && paramExpression!=null) {
		// A parameter is added only when all three fields were posted and the expression is not
		// blank. A blank expression is ignored without any message.
		if (paramExpression.trim().length()!=0) { 
        	RuleParam param = new RuleParam(paramName, paramType, paramExpression);
        	rule.addParam(param);
      		}
		}  
      }
      else if (ruleAction.equals("done")) {
        // "done" adds the pending parameter under the same rules as "Add More" before moving on,
        // so input typed into the row is kept.
        String paramName = request.getParameter("paramName");
        String paramType = request.getParameter("paramType");
        String paramExpression =  request.getParameter("paramExpression");
        if (paramName!=null && paramType!=null && paramExpression!=null) {
      		if (paramExpression.trim().length()!=0) {
        	RuleParam param = new RuleParam(paramName, paramType, paramExpression);
        	rule.addParam(param);
        	}
        }
        // The filter step is the next page; the return skips the rest of this page.
        response.sendRedirect( I18NM.encodeURL (request.getContextPath()+"/bizcockpit/ruleFilter.jsp") );
        return;
      }
    }
      out.write("\r\n<title>\r\n");
      out.print( I18NM.getMessage("MSG_BUSINESS_RULE_BUILDER") );
      // The inline showName copies the chosen option's text into paramName. It also sets or
      // appends its "${...}" value to paramExpression, joining with " + ", so several elements can
      // be combined.
      out.write("\r\n</title>\r\n</head>\r\n<SCRIPT language='JavaScript'>\r\nfunction showName(form) {\r\n   form.paramName.value = form.docElement.options[form.docElement.selectedIndex].text\r\n   if (form.paramExpression.value.length == 0) {\r\n      form.paramExpression.value = form.docElement.options[form.docElement.selectedIndex].value\r\n   } else {\r\n      form.paramExpression.value += \" + \" +\r\n                    form.docElement.options[form.docElement.selectedIndex].value\r\n   }\r\n}\r\n</SCRIPT>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("MSG_RULES") );
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print( request.getContextPath() );
      out.write("/help/BAHelp.jsp?cid=AddNewRule2','Help','scrollbars=yes,width=400,height=500')\">\r\n                     ");
      out.print( I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\"> ");
      out.print( I18NM.getMessage("MSG_SPECIFY_DATA_ELEMENTS") );
      out.write("&nbsp;");
      out.print( escapeHtml( rule.getName() ) );
      out.write("</td>\r\n                  <td align=\"right\" width=\"100\">\r\n                  </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_2_OF_5") );
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n              <!--Begin Table for Data Elements-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td class=\"column_header\">");
      out.print( I18NM.getMessage("LABELS_DATA_ELEMENT") );
      out.write("</td>\r\n                  <td class=\"column_header\">");
      out.print( I18NM.getMessage("LABELS_LABEL") );
      out.write("</td>\r\n                  <td class=\"column_header\">");
      out.print( I18NM.getMessage("LABELS_TYPE") );
      out.write("</td>\r\n                  <td class=\"column_header\">");
      out.print( I18NM.getMessage("LABELS_ACTION") );
      out.write("</td>\r\n                </tr>\r\n                ");
    // Each parameter row is its own form carrying its index and a fixed "delete" action, so each
    // Delete button removes only its own row.
    List params = rule.getParamList();
    for ( int k=0; k<params.size(); k++) {
      RuleParam rp = (RuleParam)params.get(k);
      
      out.write("\r\n<form action=\"ruleParam.jsp\" method=\"POST\">\r\n\t\t\t\t\r\n                <tr class=\"text_small_black\">\r\n                  <td align=\"center\"> ");
      out.print( escapeHtml( rp.getValue() ) );
      out.write(" </td>\r\n                  <td align=\"center\"> ");
      out.print( escapeHtml( rp.getName() ) );
      out.write(" </td>\r\n                  <td align=\"center\"> ");
      out.print( escapeHtml( rp.getType() ) );
      out.write(" </td>\r\n                  <td align=\"center\">\r\n                    <input type=\"hidden\" name=\"index\" value=\"");
      out.print( k );
      out.write("\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"delete\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"");
      out.print( I18NM.getMessage("MSG_DELETE") );
      out.write("\">\r\n                  </td>\r\n                </tr>\r\n</form>\r\n");
    }
      // This form wraps the input row and the buttons. Its hidden ruleAction is "Add More" by
      // default, and the buttons' onclick handlers set it before submitting.
      out.write("\r\n<form action=\"ruleParam.jsp\" method=\"POST\">\r\n<input type=\"hidden\" name=\"ruleAction\" value=\"Add More\">\r\n");

    if (showInput) {
      
      out.write("\r\n                <tr type=\"text_small_black\" class=\"table_row\">\r\n                  <td class=\"text_small_black\">\r\n                    <select class=\"input_text\" name=\"docElement\" onChange=\"showName(this.form)\">\r\n                      <option value=\"\" selected>");
      out.print( I18NM.getMessage("MSG_SELECT_ONE") );
      out.write("</option>\r\n                      ");

      // The choices are the nodes of the rule's first document type, taken from the document bean.
      String nodes[] = docBean.findNodesForDocType(rule.getDocType(0));
      
      for ( int i=0; i<nodes.length; i++ ) {
      
      out.write("\r\n                      <option value='");
      // The option value wraps the node in "${...}" for the expression, while the visible text is
      // the bare node name that showName copies into the label.
      out.print( "${" + nodes[i] + "}" );
      out.write("'>");
      out.print( nodes[i] );
      out.write("</option>\r\n                      ");
      }
      
      out.write("\r\n                    </select>\r\n                    ");
      out.print( I18NM.getMessage("MSG_OR_TYPE_BELOW_") );
      out.write(" <br>\r\n                    <input class=\"input_text\" type=text name=\"paramExpression\" size=40>\r\n                  </td>\r\n                  <td align=\"center\">\r\n                    <input class=\"input_text\" type=text name=\"paramName\" value='");
      // The default label numbers the next parameter. With two parameters already in the rule it
      // is "variable3".
      out.print( "variable"+(params.size()+1) );
      out.write("' size=20>\r\n                  </td>\r\n                  <td align=\"center\">\r\n                    <select  class=\"input_text\" name=\"paramType\">\r\n                      ");
 // Each type option has no value attribute, so the browser submits its text. Because of the spaces
 // written around the type, the posted paramType may include spaces.
 for ( int i=0; i<DataTypes.stringTypes.length; i++) { 
      out.write("\r\n                      <option  > ");
      out.print( DataTypes.stringTypes[i] );
      out.write(" </option>\r\n                      ");
 } 
      out.write("\r\n                    </select>\r\n                  </td>\r\n                  <td align=\"center\">\r\n                  </td>\r\n                </tr>\r\n                ");
    }
      out.write("\r\n              </table>\r\n              <!--End Table for Data Elements-->\r\n              <!--Begin Table for Next and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n        <td valign=\"bottom\">\r\n                    \r\n                    <input class=\"input_button\" type=\"submit\" name=\"ruleActionBtn\" value=\"");
      out.print( I18NM.getMessage("BTN_ADD_MORE") );
      out.write("\" onclick=\"this.form.ruleAction.value='Add More'\">\r\n                </td>\r\n        <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"ruleActionBtn\" value=\"");
      out.print( I18NM.getMessage("BTN_NEXT") );
      // The Next button sends "done", which runs the add-then-redirect branch above.
      out.write("\" onclick=\"this.form.ruleAction.value='done'\">\r\n                </td>\r\n</table>\r\n              <!--End Table for Next and Cancel Buttons-->\r\n              <!--Begin Table for \"Go Back\"-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ruleMain.jsp?ruleToEdit=\" class=\"text_small_333333_bold\">\r\n                    ");
      out.print( I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP") );
      out.write("</a>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for \"Go Back\"-->\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");

  } //end else

    } catch (Throwable t) {
      // On any failure the buffered page output is discarded before the error page is shown,
      // provided the output is buffered.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // The tag stack is emptied and the page context released in every case, including the early
      // returns after a redirect.
      while (!_jspxTagObjects.empty()) {
        ((Tag) _jspxTagObjects.pop()).release();
      }
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
