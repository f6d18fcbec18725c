/*
 * Handles one page of a rule-building wizard. Each request checks the login state, then applies
 * the posted ruleAction to the rule held in the session's RuleBean, and finally renders the rule's
 * data-element parameters plus an optional input row for a new one. The action branch can redirect
 * and stop: when no rule is in progress, when the new name is a duplicate, and when the user
 * presses Next. Every form posts back to ruleParam.jsp, so the hidden ruleAction field set by the
 * buttons picks the branch on the next request. The helper methods resolve locale-specific files
 * and catalog messages through the Localizer, and escapeHtml is applied to the rule name,
 * parameter fields and document element names before they enter the markup.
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

/**
 * Keeps no instance fields, so all request state lives in _jspService locals and in the session.
 */
public final class ruleParam_jsp extends HttpJspBase
    implements JspSourceDependent {


  /**
 * This method is used to get the formatted date in accordance with
 * a particular locale
 *
 */

  String format_DateTime(Date date,
                         int dateStyle,
                         Localizer I18NM)
  {
    // The formatter is obtained per call and kept in a local, so nothing is held on the page
    // instance between requests.
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,
                                                                   I18NM.getLocale());
    
    return dateFormat.format(date);
    
  }

  /* This is the superset of the MessageFormat.format function, which also handles the
 * apostopie symbol in the globalized message
 *
 */ 

  public String format (String globalizedMsg, Object[] arguments)
  {
    // MessageFormat treats a single quote as the start of quoted literal text, so "It's {0}" would
    // print "Its {0}". Turning quotes into &apos; first keeps both the apostrophe and the
    // placeholder.
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
    // Turns the placeholder back into a plain apostrophe. Any &apos; already present in the
    // message or in an argument's text also comes out as '. Example: "It's {0}" with {"done"}
    // gives "It's done".
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
    return globalizedCompoundMessage;
  }

  /* This method provides specialized treatment of image (gif,png, etc,.) files.
 * The method verifies if the locale-specific image file 
 * exists and if yes returns the name the resource.
 * If there is no locale specific version of image files, the
 * default ones are rendered
 */
  String rewriteURL(String url,
                    HttpServletRequest request,
                    ServletContext ctxt)
  {
    // Candidates are tried most specific first, each as a locale subfolder beside the file. For
    // locale fr_CA and url /images/logo.gif, it tries /images/fr_CA/logo.gif, then the same path
    // built from language and country, then /images/fr/logo.gif, and otherwise returns the url
    // itself.
    try
    {
      Locale locale = request.getLocale();
      File file = new File(url);
      String name = file.getName();
      // A url with no parent folder, such as "logo.gif", gives a null parent here, and the
      // exception is caught below. File.getPath uses the platform separator, which is why each
      // candidate swaps backslashes for the forward slashes getResource expects.
      String path = file.getParentFile().getPath();
      
      // Path point to the file next to the original url expecting the localized file
      String fullLocalePath = new String(path + "/" + locale.toString() + "/" + name).replace('\\', '/');
      
      // The file exists then return it
      if ( ctxt.getResource(fullLocalePath) != null )
      {
      return fullLocalePath;
      }
      
      // Path point to the localized file
      String languageCountryPath = new String(path + "/" + locale.getLanguage() + "_" +
                                              locale.getCountry() + "/" + name).replace('\\', '/');
      
      // The file exists then return it
      if ( ctxt.getResource(languageCountryPath) != null )
      {
        return languageCountryPath;
      }

      // Path point to the localized file
      String languagePath = new String(path + "/" + locale.getLanguage() + "/" +
                                       name).replace('\\', '/');

      // The file exists then return it
      if ( ctxt.getResource(languagePath) == null )
      {
        return url;
      }
      else
      {
        return languagePath;
      }
    }
    catch (Exception ex)
    {
      // Any failure, such as a path getResource rejects, falls back to the unlocalized url.
      return url;
    }
  }

  /* getMsgCatalogURL returns the correct Locale specific message catalog front begining 
 * language specific beginning. The Message catalog is language specific
 * It will return the proper message catalog if it exist otherwise 
 * return the default one
 */

  String getMsgCatalogURL(String url,
                          HttpServletRequest request,
                          ServletContext ctxt)
  {
    // Same search as rewriteURL, but the locale becomes a file-name suffix. With de_DE,
    // /js/messageCatalog.js tries /js/messageCatalog_de_DE.js, then the same name built from
    // language and country, then /js/messageCatalog_de.js, and otherwise returns the url.
    try
    {
      Locale locale = request.getLocale();
      File file = new File(url);
      String name = file.getName();
      String path = file.getParentFile().getPath();
      
      // Seperate name from extension
      
      String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
      // Only the last dot splits name and extension, so "a.b.js" gives "a.b" and "js". A name with
      // no dot makes lastIndexOf return -1; the substring on the previous line then throws, and
      // the catch returns the url.
      String extension = name.substring(name.lastIndexOf('.') + 1, name.length());
      
      // Path point to the file next to the original url expecting the localized file
      String fullLocalePath = new String(path + "/" + nameWithoutExtension + "_" + locale.toString() + "." +
                                         extension).replace('\\', '/');
      
      // The file exists then return it
      if ( ctxt.getResource(fullLocalePath) != null )
      {
        return fullLocalePath;
      }
      
      // Path point to the localized file
      String languageCountryPath = new String (path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "_" +
                                               locale.getCountry() + "." + extension).replace('\\', '/');
      
      // The file exists then return it
      if ( ctxt.getResource(languageCountryPath) != null )
      {
        return languageCountryPath;
      }

      // Path point to the localized file
      String languagePath = new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() +
                                       "." + extension).replace('\\', '/');

      // The file exists then return it
      if ( ctxt.getResource(languagePath) == null )
      {
        return url;
      }
      else
      {
        return languagePath;
      }
    }
    catch (Exception ex)
    {
      return url;
    }
  } 

  /**
   * Shorthand for general messages with the MSG_ prefix, so "Save As" looks up MSG_SAVE_AS.
   */
  final String createGlobalizedMessage(String message , Localizer localizer
                                       ) {

    return createGlobalizedMessage(message,
                                   "MSG_",
                                   localizer
                                   );

  }

  final String createGlobalizedMessage(String message , String prefix, Localizer localizer
                                       )
  {

    try {
      // Only spaces become underscores before upper-casing: prefix MSG_STEP_NAME_ and "Review doc"
      // give MSG_STEP_NAME_REVIEW_DOC.
      String key = prefix + message.replace(' ', '_').toUpperCase();
      return localizer.getMessage(key);

    } catch (Exception e) {

      // If building the key or the lookup throws, for example on a null message, the raw message
      // is shown instead of failing the page.
      return message;
    }

  }

  /**
   * Splits a name ending in digits into its text and its numeric tail, so only the text part is
   * translated; returns null when the last character is not a digit. Trace for "Approve 12": index
   * starts at 9 ('2'), moves past '1' and stops at 7 (the space), giving "Approve " and "12".
   */
  final String [] splitStepName(String name) {

    int index = name.length() - 1;
    if(!Character.isDigit(name.charAt(index)))
      return null;

    while (Character.isDigit(name.charAt(index)) && index >= 0)
      index--;

    String [] split = new String[2];
    split[0] = name.substring(0, index + 1);
    split[1] = name.substring(index + 1);
    return split;
  }

  /**
   * Translates step names with the MSG_STEP_NAME_ prefix and re-appends any trailing number.
   * "Approve 12" looks up MSG_STEP_NAME_APPROVE_ and appends "12", while "Approve" looks up
   * MSG_STEP_NAME_APPROVE. Any exception yields the name unchanged.
   */
  final String getGlobalizedStepName(String message, Localizer localizer)
  {

    try {

      String [] split = splitStepName(message);
      if (split != null) {

        return createGlobalizedMessage(split[0],
                                       "MSG_STEP_NAME_",
                                       localizer
                                       )
          + split[1];
      }
      else
      {
        return createGlobalizedMessage(message,
                                       "MSG_STEP_NAME_",
                                       localizer
                                       );
      }

    } catch ( Exception e) {
      return message;
    }
  }


  /**
   * Escapes the characters that can end an HTML text node or an attribute quoted either way, so
   * values can go both into element text and into the single-quoted option values below; null
   * stays null.
   */
  private static String escapeHtml(Object value)
  {
    if (value == null)
      return null;
    String s = value.toString();
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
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
   * Include files this page depends on; the container reads this list through getDependants to
   * track sources beyond the page itself.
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
      // Opens a page context with a session and an 8192-character buffer with autoflush. The head
      // written before the action branch stays buffered, so the sendRedirect calls further down
      // still find an uncommitted response.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Reyes for i18n changes 6/6/2005-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

  // Get an instance of Localizer's java implementation from ServletHelper utility
  // This object should be used to access I18N methods
  Localizer I18NM = ServletHelper.getLocalizerInstance (request);

      // The stylesheet and message catalog URLs go through the locale lookups above, so a
      // localized copy is used whenever the web application contains one.
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print( request.getContextPath() +
      	   rewriteURL("/styles/ccore_am.css",request,application) );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( request.getContextPath() + 
      	   getMsgCatalogURL("/js/messageCatalog.js",request,application) );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() +
      	   "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

// Set the encoding for the request
// This sets the encoding for reading  text values from http
// web requests.
request.setCharacterEncoding("UTF-8");

      // Parameters are first read further down, after the UTF-8 request encoding has been set;
      // setting it after a getParameter call would not change how parameters decode.
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n");


SessionUser sessionUser = null;
// Synchronizing on the session makes the check-and-create atomic, so two simultaneous requests in
// one session share a single SessionUser.
synchronized (session) {
	// These statements allocate
	// a new session bean instance
	// if one does not already exist
	sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
	if (sessionUser == null) {
		sessionUser = new SessionUser();
		pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
	}
}

      out.write('\r');
      out.write('\n');

ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
String sUser = sessionUser.getUserId();
// SSO counts as on only when /jsso/enable reads true, in any letter case.
boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
String authToken = (String) session.getAttribute("token");
// Session timeout from configuration, in minutes. It is multiplied by 60 below because
// setMaxInactiveInterval takes seconds, so 30 becomes 1800. A non-numeric value throws here and
// goes to the page's error handling.
int max = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
      
//if sso enabled and there is no session user, create a new sso session and access session
//if sso enabled and the session user differs from the remote user, set up a new access session
//if sso not enabled and there is no session user, the session must still hold a token


if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
// if we are here and jsso is enabled, and user hasn't authenticated, something has gone wrong
    iLOGGER.log(Level.INFO, "User not in role");
	// With SSO on, a request that has no principal or lacks the owsm_admin role stops here, before
	// any rule work.
	throw new ServletException("No user is logged. Bad JSSO Configuration"); 
}

// When there is no user yet, SSO sets up a new token and access session for the remote user;
// without SSO a stored token is still required, otherwise the session counts as timed out. A
// non-SSO session that already has a user passes without further checks.
if (sUser == null || sUser.equals("")) {
	if (useSSO) {
		authToken = LoginBean.createSSOSession(); 
		if (authToken == null) { //didn't work
			iLOGGER.log(Level.INFO, "Error in SSO creation");
			throw new ServletException("Error creating SSO session");
		} else {
			iLOGGER.log(Level.INFO, "New user session");
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60*max);
			// reset clears the old bean state before the bean is bound to the remote user and to
			// an AccessSession built from the new token.
			sessionUser.reset();
        	AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
	} else {
	  if (authToken == null) {
        throw new SessionTimeoutException();
      }
	}
} else {
	if (useSSO) {
		// An SSO session that has a user but no token gets one, with the same timeout as a new
		// session.
		if (authToken == null) {
			authToken = LoginBean.createSSOSession();
			if (authToken == null) { //didn't work
				iLOGGER.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			} else {
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60*max);
			}
		}
		// If the container's remote user no longer matches the stored user, the bean is rebuilt
		// for the remote user, reusing the session's token.
		if (!sUser.equals(request.getRemoteUser())) {
			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
			sessionUser.reset(); 
        	AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		} 
	}
}

      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");


  // Both beans come from the session, so the rule being edited persists across the posts this page
  // makes to itself.
  RuleBean ruleBean = RuleBean.getSessionInstance(session);
  NewDocBean docBean = NewDocBean.getSessionInstance(session);

  // Without a rule in progress, go back to the rule main page
  Rule rule = ruleBean.getRule();
  if (rule == null)
  {
    response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/ruleMain.jsp"));
    // Returning right after each redirect keeps the rest of the page from being rendered after the
    // redirect.
    return;
  }

  // By default the input row appears only while the rule has no parameters; once parameters exist,
  // the user must press Add More to get it.
  boolean showInput = rule.getParamList().size() == 0;

  String ruleAction = request.getParameter("ruleAction");
  // A null ruleAction, as on a plain GET, changes nothing and just renders the page.
  if (ruleAction != null)
  {
  // Store the rule info into the rule
    if(ruleAction.equals("next"))
    {

      //We have to check first if there is already a rule with
      //that name.
    if (!rule.getName().equalsIgnoreCase(request.getParameter("name")))                     {
        // The duplicate check runs only when the posted name differs from the current rule name
        // ignoring case, so resubmitting the same name never conflicts with itself. The posted
        // name is trimmed and compared ignoring case against each existing name.
        String ruleName = request.getParameter("name");
        String[] existingRules = ruleBean.getExistingRuleNames();
        for(int i= 0; i < existingRules.length; i++)
        {
          if (ruleName.trim().equalsIgnoreCase(existingRules[i]))
	  {
              // The error page receives its header, action, message and status texts as query
              // parameters, each taken from the message catalog.
              response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header=" + 
                                                    I18NM.getMessage("MSG_BUSINESS_ANALYSIS") +
                                                    "&action=" + I18NM.getMessage("MSG_RULE_COULD_NOT_BE_ADDED_OR_MODIFIED_BECAUSE_") +
                                                    "&message=" + I18NM.getMessage("MSG_RULE_NAME_EXISTS") +
                                                    "&status=" + I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
              return;
            }

        }
      }
 
      rule.setName(request.getParameter("name"));
      rule.setDescription(request.getParameter("description"));

      // The rule keeps a single document type as a one-element array, which the element list below
      // reads back with getDocType(0).
      rule.setDocTypes(new String[] {request.getParameter("docType")});
      // The namespace node comes from the session's NewDocBean, not from the request.
      rule.setNameSpaceNode( docBean.getNameSpaceNode() );
    }

    else if(ruleAction.equals("delete"))
    {
      // index is the hidden field of the submitted row form, holding that row's position when the
      // page was rendered; a non-numeric value throws.
      rule.deleteParam(Integer.parseInt(request.getParameter("index")));
      // Recomputed so that deleting the last parameter brings the input row back.
      showInput = rule.getParamList().size() == 0;
    }
    else if (ruleAction.equals("Add More"))
    {
    // Add More always shows the input row, even when the posted fields are incomplete and nothing
    // is added. A first press on a page without the row posts no fields at all and simply opens
    // the row.
    showInput = true;
    // Get the parms
      String paramName = request.getParameter("paramName");
      String paramType = request.getParameter("paramType");
      String paramExpression = request.getParameter("paramExpression");

      // They must all be non-null and expression non-blank 

      if (paramName != null && paramType != null &&
          paramExpression != null && paramExpression.trim().length() != 0)
      {
        // Now add the new parms
        RuleParam param = new RuleParam(paramName, paramType, paramExpression);
        rule.addParam(param);
      }
    }
    else if (ruleAction.equals("done"))
    {
    // Get the parms
      String paramName = request.getParameter("paramName");
      String paramType = request.getParameter("paramType");
      String paramExpression = request.getParameter("paramExpression");

      // They must all be non-null and expression non-blank 

      if (paramName != null && paramType != null &&
          paramExpression != null && paramExpression.trim().length() != 0)
      {
        // Now add the new parms
        RuleParam param = new RuleParam(paramName, paramType, paramExpression);
        // done adds a completed row the same way Add More does before moving on. A blank
        // expression is dropped silently and the redirect still happens.
        rule.addParam(param);
      }

      response.sendRedirect(I18NM.encodeURL(request.getContextPath() +  "/bizcockpit/ruleFilter.jsp"));
      return;
    }
  }


      out.write("\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_BUSINESS_RULE_BUILDER"));
      out.write("\r\n</title>\r\n</head>\r\n<SCRIPT language='JavaScript'>\r\nfunction showName(form) {\r\n   form.paramName.value = form.docElement.options[form.docElement.selectedIndex].text\r\n   if (form.paramExpression.value.length == 0) {\r\n      form.paramExpression.value = form.docElement.options[form.docElement.selectedIndex].value\r\n   } else {\r\n      form.paramExpression.value += \" + \" +\r\n                    form.docElement.options[form.docElement.selectedIndex].value\r\n   }\r\n}\r\n</SCRIPT>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n");
      out.write("      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AddNewRule2','Help','scrollbars=yes,width=400,height=500')\">\r\n                     ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\"> ");
      out.print(I18NM.getMessage("MSG_SPECIFY_DATA_ELEMENTS"));
      out.write("&nbsp;");
      // The rule name is user input, so it is escaped before going into the page heading.
      out.print(escapeHtml(rule.getName()));
      out.write("</td>\r\n                  <td align=\"right\" width=\"100\">\r\n                  </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_2_OF_5")); 
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n              <!--Begin Table for Data Elements-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_DATA_ELEMENT"));
      out.write("</td>\r\n                  <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_LABEL"));
      out.write("</td>\r\n                  <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_TYPE"));
      out.write("</td>\r\n                  <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_ACTION"));
      out.write("</td>\r\n                </tr>\r\n                ");

  // Each existing parameter gets its own small form that posts ruleAction=delete with its list
  // position as index.
  List params = rule.getParamList();
  for (int i =0; i < params.size(); i++)
  {
    RuleParam param = (RuleParam)params.get(i);

      out.write("\r\n<form action=\"ruleParam.jsp\" method=\"POST\">\r\n\t\t\t\t\r\n                <tr class=\"text_small_black\">\r\n                  <td align=\"center\"> ");
      out.print( escapeHtml(param.getValue()) );
      out.write(" </td>\r\n                  <td align=\"center\"> ");
      out.print( escapeHtml(param.getName()) );
      out.write(" </td>\r\n                  <td align=\"center\"> ");
      out.print( escapeHtml(param.getType()) );
      out.write(" </td>\r\n                  <td align=\"center\">\r\n                    <input type=\"hidden\" name=\"index\" value=\"");
      // Rows are renumbered from zero on every render, so after a delete the remaining rows carry
      // their new positions.
      out.print(i);
      out.write("\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"delete\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"");
      out.print(I18NM.getMessage("MSG_DELETE"));
      out.write("\">\r\n                  </td>\r\n                </tr>\r\n</form>\r\n");

  }  // end of for loop

      // The main form's hidden ruleAction defaults to Add More; the Add More and Next buttons set
      // it to 'Add More' or 'done' in their onclick before submitting.
      out.write("\r\n<form action=\"ruleParam.jsp\" method=\"POST\">\r\n<input type=\"hidden\" name=\"ruleAction\" value=\"Add More\">\r\n");

  if (showInput)
  {

      out.write("\r\n                <tr type=\"text_small_black\" class=\"table_row\">\r\n                  <td class=\"text_small_black\">\r\n                    <select class=\"input_text\" name=\"docElement\" onChange=\"showName(this.form)\">\r\n                      <option value=\"\" selected>");
      out.print(I18NM.getMessage("MSG_SELECT_ONE"));
      out.write("</option>\r\n                      ");

    // Element names come from the NewDocBean for the rule's first document type. Each option's
    // value wraps the name as ${name}, which the showName script copies into paramExpression,
    // joining later picks with " + ": choosing a and then b gives ${a} + ${b}, and the option text
    // becomes the label.
    String[] elems = docBean.findNodesForDocType(rule.getDocType(0));
    for (int i = 0; i < elems.length; i++)
    {

      out.write("\r\n                      <option value='");
      out.print(escapeHtml("${" + elems[i] + "}"));
      out.write('\'');
      out.write('>');
      out.print( escapeHtml(elems[i]) );
      out.write("</option>\r\n                      ");

    }

      out.write("\r\n                    </select>\r\n                    ");
      out.print(I18NM.getMessage("MSG_OR_TYPE_BELOW_"));
      out.write(" <br>\r\n                    <input class=\"input_text\" type=text name=\"paramExpression\" size=40>\r\n                  </td>\r\n                  <td align=\"center\">\r\n                    <input class=\"input_text\" type=text name=\"paramName\" value='");
      // The default label counts one past the current number of parameters: with two parameters it
      // proposes variable3.
      out.print("variable" + (params.size()+1));
      out.write("' size=20>\r\n                  </td>\r\n                  <td align=\"center\">\r\n                    <select  class=\"input_text\" name=\"paramType\">\r\n                      ");

    // The options have no value attribute, so the browser submits the option text as paramType.
    for (int i = 0; i < DataTypes.stringTypes.length; i++)
    {

      out.write("\r\n                      <option  > ");
      out.print(DataTypes.stringTypes[i] );
      out.write(" </option>\r\n                      ");

    }

      out.write("\r\n                    </select>\r\n                  </td>\r\n                  <td align=\"center\">\r\n                  </td>\r\n                </tr>\r\n                ");

  }

      // Both buttons share the name ruleActionBtn, which is distinct from ruleAction, so the
      // button label never replaces the hidden action field.
      out.write("\r\n              </table>\r\n              <!--End Table for Data Elements-->\r\n              <!--Begin Table for Next and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n        <td valign=\"bottom\">\r\n                    \r\n                    <input class=\"input_button\" type=\"submit\" name=\"ruleActionBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_ADD_MORE"));
      out.write("\" onclick=\"this.form.ruleAction.value=\'Add More\'\">\r\n                </td>\r\n        <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"ruleActionBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_NEXT")); 
      out.write("\" onclick=\"this.form.ruleAction.value=\'done\'\">\r\n                </td>\r\n</table>\r\n              <!--End Table for Next and Cancel Buttons-->\r\n              <!--Begin Table for \"Go Back\"-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ruleMain.jsp?ruleToEdit=\" class=\"text_small_333333_bold\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP"));
      out.write("</a>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for \"Go Back\"-->\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException only ends the page. Any other throwable first discards buffered output
      // so a half-built page is not sent, then goes to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Returns the page context to the factory on every path, including after a redirect return
      // or an error.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
