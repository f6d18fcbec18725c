package org.apache.jsp.bizcockpit.exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.DataTypes;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.rules.uibeans.UIUtility;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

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
 * This is step 5 of the alert rule wizard and edits the e-mail action parameters of the session
 * rule. "Finish" validates and stores them and then redirects to the save page. "Next" records the
 * chosen action class and shows the form.
 */
public final class MailHandler_jsp extends HttpJspBase
    implements JspSourceDependent {


/**
  * This function formats a date and time for the locale of the given Localizer,
  * using getDateTimeInstance() with the given style.
  *     
  * @param date The date to formated and displayed
  * @param dateStyle The style used for both the date and the time
  * @param I18NM The Localizer resource that tracks the locale
  * @return  Formatted date string
  */
	String format_DateTime(Date date, int dateStyle, Localizer I18NM) 
	{
		// Use OraSimpleDateFormat and getDateTimeInstance for formatting
		// Date and Time.
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
	}

  /**
   * Fills the arguments into a globalized message pattern with MessageFormat.
   * Single quotes in the pattern are kept as literal quotes.
   * 
   * @param globalizedMsg The globalized message pattern
   * @param arguments the values for the placeholders of the pattern
   * @return The globalized message with variables replaced
   */
	public String format(String globalizedMsg, Object[] arguments)
	{
		// Escape single quotes, MessageFormat would treat them as quoting characters
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        	String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        	// Quotes are restored after formatting: pattern "Rule '{0}' saved" with "A" gives
        	// "Rule 'A' saved", where MessageFormat alone would give "Rule {0} saved". Any
        	// "&apos;" text inside the arguments also comes out as a quote.
        	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
        	return globalizedCompoundMessage;
	}

  /**
   *  Rewrites the URL to a locale specific resource, if the servlet context
   *  has one. The following locations are tried in order:
   *
   *      /path/en_US/name
   *      /path/en_US/name  (language and country)
   *      /path/en/name
   *
   *  If none of them exists, the original URL is returned.
   */
   String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)  {
      //Create a localized virtual URL based on the language
      // of the currently selected locale.
      try
        {
          // With no Accept-Language header, getLocale returns the server's default locale.
          Locale locale = request.getLocale();
          // Extract each portion of the incoming filename
          File file = new File(url);
          String name = file.getName();
          // getParentFile is null for a URL with no '/', so this throws and the catch returns the
          // URL unchanged. Backslashes from a Windows File path are turned back into '/' for
          // getResource.
          String path = file.getParentFile().getPath();
          // Define the default virtual localized URL.
          String localeURL = new String( path + "/" +
                                     locale.toString() + "/" + name).replace('\\','/');
          // Locale.toString includes a variant if there is one (de_AT_X). The second try drops the
          // variant, so for a plain de_AT both paths are the same.
          if (ctxt.getResource(localeURL)!=null)
             {
                return localeURL;
             }
          else
             {
                // Search for a valid language exact match.
                // For example, es_ES is searched before es.
                localeURL = new String( path + "/" +
                  locale.getLanguage() + "_" + locale.getCountry() +
                  "/" + name).replace('\\','/');
                if (ctxt.getResource(localeURL)!=null)
                   return localeURL;
          // Search for a valid language broad match. Eg: es
                localeURL = new String( path + "/" +
                           locale.getLanguage() + "/" + name).replace('\\','/');
                if (ctxt.getResource(localeURL)!=null)
                   return localeURL;
          // There was no localized resource. Return original URL
      return url;
             }
        }
      catch (Exception ex) // An exception was generated
        {
          return url;
        }
    }

  /**
   *  Rewrites the URL of a message catalog to a locale specific variant,
   *  if the servlet context has one. The following names are tried in order:
   *
   *      materials_de_AT.js
   *      materials_de_AT.js  (language and country)
   *      materials_de.js
   *
   *  If none of them exists, the original URL is returned.
   **/
   String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)  {
      //Create a localized virtual URL based on the language
      // of the currently selected locale.
      try
        {
          Locale locale = request.getLocale();
          // Extract each portion of the incoming filename
          File file = new File(url);
          String name = file.getName();
          String path = file.getParentFile().getPath();
          // A name without '.' makes lastIndexOf return -1 and substring throw, and the original
          // URL is returned. With de_AT, "/js/messageCatalog.js" is tried as
          // /js/messageCatalog_de_AT.js and then /js/messageCatalog_de.js.
          String shortName = name.substring(0, name.lastIndexOf('.'));
          String extension = name.substring(name.lastIndexOf('.')+1, name.length());
          // Define the default virtual localized URL.
          String localeURL = new String( path + "/" +
                      shortName +"_"+
                      locale.toString() + "." + extension).replace('\\','/');
          if (ctxt.getResource(localeURL)!=null)
             {
                return localeURL;
             }
          else
             {
                // Search for a valid language exact match.
                // For example, es_ES is searched before es.
                localeURL = new String( path + "/" +
                      shortName +"_"+
                  locale.getLanguage() + "_" + locale.getCountry() + "." +
                  extension).replace('\\','/');
                if (ctxt.getResource(localeURL)!=null)
                   return localeURL;
          // Search for a valid language broad match. Eg: es
                localeURL = new String( path + "/" +
                           shortName +"_"+
                           locale.getLanguage() + "." + extension).replace('\\','/');
                if (ctxt.getResource(localeURL)!=null)
                   return localeURL;
          // There was no localized resource. Return original URL
      return url;
             }
        }
      catch (Exception ex) // An exception was generated
        {
          return url;
        }
    }

	/**
    * Translate/Globalize the message based on current locale
    * 
    * @param message - key which will be used for getting globalized message
    * @param localizer - Localizer object
    * @return globalized message
    */
	final String createGlobalizedMessage(String message, Localizer localizer) 
	{
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

    /**
	 * Translate/Globalize the message based on current locale
	 * 
	 * @param message
	 *            - key which will be used for getting globalized message
	 * @param prefix
	 *            - specify prefix for the key which will be used for getting
	 *            globalized message from the property bundle. eg. MSG_, ERR_,
	 *            LABELS_
	 * @param localizer
	 *            - Localizer object
	 * @return globalized message, or the input message if the lookup fails
	 */
	final String createGlobalizedMessage(String message, String prefix, Localizer localizer) 
	{
		String key = null;
		try {
			// For example, "Order Entry" with prefix "MSG_STEP_NAME_" becomes the key
			// "MSG_STEP_NAME_ORDER_ENTRY". A null message or a failing lookup returns the message
			// itself.
			key = prefix + message.replace(' ', '_').toUpperCase();
			return localizer.getMessage(key);
		} 
		catch (Exception e) 
		{
			return message;
		}
	}

	/**
	 * Split name of the step into two parts:
	 * <ul>
	 * 	<li>Name or prefix of the step
	 *  <li>Index
	 * </ul>
	 * @param name
	 *            - name of the step
	 * @return Two elements array of Strings. Returns null if last character of input name not a digit.
	 */
	final String[] splitStepName(String name)
	{
		// An empty name makes charAt(-1) throw StringIndexOutOfBoundsException, and
		// getGlobalizedStepName returns the name unchanged.
		int index = name.length() - 1;

		// return null if last character is not a digit.
		if (!Character.isDigit(name.charAt(index)))
			return null;

		// find index of first number from the last character of input string
		// where all the characters are digits
		while (index >= 0 && Character.isDigit(name.charAt(index)))
			--index;

		// index is now the last non-digit position, or -1 when the name is all digits. "Approve12"
		// gives {"Approve", "12"}, and "42" gives {"", "42"}.
		String[] result = new String[2];

		// first element contains prefix or initial part of step name
		result[0] = name.substring(0, index + 1);
		// second element contains final part of step name containing digits
		result[1] = name.substring(index + 1);

		return result;
	}

	/**
	 * Globalizes a step name with the prefix MSG_STEP_NAME_. A trailing
	 * number of the name is kept as it is and appended to the globalized name.
	 * @param message
	 * @param localizer
	 * @return globalized message
	 */
	final String getGlobalizedStepName(String message, Localizer localizer) 
	{
		String[] parts = null;
		
		try 
		{

			// "Approve12" becomes the message for MSG_STEP_NAME_APPROVE followed by "12". Any
			// exception returns the name as given.
			parts = splitStepName(message);
			
			// in case part is null, means name is not ending with any digit. echo out globalized message of input name. 
			if (parts != null)
				return createGlobalizedMessage(parts[0], "MSG_STEP_NAME_", localizer) + parts[1];
			else
				return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
		} 
		catch (Exception e) 
		{
			return message;
		}
	}

  /**
   * This escapes the five HTML-special characters for element text, quoted attributes and textarea
   * content. A null input returns null.
   */
  private static String htmlEncode(String s) {
    if (s == null)
      return null;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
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
   * These are the include files this page depends on; the JSP runtime reads the list through
   * getDependants.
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
      // The redirects later in this page need an uncommitted response. The markup written before
      // them is still held in this 8 KB buffer, so adding enough output ahead of them to overflow
      // it would break those redirects.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Doe for i18n changes 6/6/2005-->\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

// Create a Localizer to be used for this JSP page. This localizer will manage all string resource locating and extraction for this page.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print( (request.getContextPath()) + 
													rewriteURL( "/styles/ccore_am.css", request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print((request.getContextPath()) + getMsgCatalogURL("/js/messageCatalog.js", request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print((request.getContextPath()) + "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

// This must stay before the first request.getParameter call. After parameters are read the
// encoding cannot change, and the address, subject and body fields would be decoded wrongly.
request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");

  
  
  SessionUser sessionUser = null;
  // This locks on the session so that two concurrent requests sharing this session object cannot
  // each create a SessionUser and overwrite each other's.
  synchronized (session) {
    sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
    if (sessionUser == null) {
      			sessionUser = new SessionUser();
      			_jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
      		}
  }

      out.write('\r');
      out.write('\n');

	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
  	String sUser        = sessionUser.getUserId();
	// The value is compared case-insensitively, so "TRUE" also enables SSO.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String) session.getAttribute("token");
	// The timeout is configured in minutes; setMaxInactiveInterval takes seconds, so 30 becomes
	// 1800.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	
	// The role check comes before any session handling, so an SSO request without owsm_admin fails
	// before a token is created.
	if (useSSO)
	{
		if ( (request.getUserPrincipal() == null) || 
			(!request.isUserInRole("owsm_admin")) )
		{
			iLOGGER.log(Level.INFO, "User not in role");
			throw new ServletException("No user is logged. Bad JSSO Configuration");
		}
	}
	// This is a logged-in user. Without SSO nothing further is checked. With SSO, a token is
	// created only if the session has none yet.
	if (sUser != null && !sUser.equals(""))
	{
	    if (useSSO)
	    {
		/* create AS session using SSO and store all values */
		/* get user name from container */
			if (authToken == null)
			{  /* new login and might not have session yet */
				authToken = LoginBean.createSSOSession();
				if (authToken==null)
				{
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60 * timeoutMin );
			}
			// A container user that differs from the stored user id, including a null remote user,
			// rebinds the bean to the container user with the current token.
			if (!sUser.equals(request.getRemoteUser()))
			{
				AccessSession accessSession = null;
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
	    }
	}
	else
	{
		if (useSSO)
		{
			authToken = LoginBean.createSSOSession();
			if (authToken==null)
			{
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO, "New user session");
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60 * timeoutMin );
			sessionUser.reset();
			AccessSession accessSession = null;
			accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
		else
		{
		  	// This is the case of no user and no SSO. A missing token means the session has timed
		  	// out. If a token exists, the page continues with an empty user id.
		  	if (authToken == null)
	  		{
				   throw new SessionTimeoutException();
			}
		}
	 }

      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

// holds the rule object being processed
ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);
Rule rule = handlerBean.getRule(); 
// Without a rule in the session the wizard cannot continue, so the user is sent back to its first
// page. The return keeps the rest of the page from running after the redirect.
if (rule == null) { // has no rule, redirect to start of wizard
	// and let it restart the whole process
	response.sendRedirect(I18NM.encodeURL(
		(request.getContextPath()) + "/bizcockpit/exceptions/ExpHandlerMain.jsp"));
	return;
}
// default values for parameters of this page
String toAddress, fromAddress, replyToAddress, subject, body;
// The fields default to empty strings, so parameters the rule lacks show as blank inputs.
toAddress = fromAddress = replyToAddress = subject = body = "";
// have all parameters, check if enough parameters 
// were entered by user, if so save and redirect
// if not, redirect to the error page
// else pass through to display this form
String action = request.getParameter("formAction");
if (action != null) {
	if (action.equals("Finish") ) {
		// check to see if user setup enough parameters
		if (request.getParameter("FromAddress").trim().equals("")) {
			response.sendRedirect(I18NM.encodeURL(
					(request.getContextPath()) + "/bizcockpit/CustomError.jsp?header="
					+ I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
					+ "&action="
					+ I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON")
					+ "&message="
					+ I18NM.getMessage("MSG_FROM_ADDRESS_CANNOT_BE_EMPTY")
					+ "&status="
					+ I18NM.getMessage("MSG_FROM_ADDRESS_CANNOT_BE_EMPTY")));
			return;
		}
		if (request.getParameter("ReplyToAddress").trim().equals("")) {
			response.sendRedirect(I18NM.encodeURL(
					(request.getContextPath()) + "/bizcockpit/CustomError.jsp?header="
					+ I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
					+ "&action="
					+ I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON")
					+ "&message="
					+ I18NM.getMessage("MSG_REPLYTO_ADDR_CANNOT_BE_EMPTY")
					+ "&status="
					+ I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
			return;
		}
		if (request.getParameter("ToAddress").trim().equals("")) {
			response.sendRedirect(I18NM.encodeURL(
					(request.getContextPath()) + "/bizcockpit/CustomError.jsp?header="
					+ I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
					+ "&action="
					+ I18NM.getMessage("MSG_TO_CANNOT_BE_EMPTY")
					+ "&message="
					+ I18NM.getMessage("MSG_REPLYTO_ADDR_CANNOT_BE_EMPTY")
					+ "&status="
					+ I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
			return;
		}
		if (request.getParameter("Subject").trim().equals("")) {
			response.sendRedirect(I18NM.encodeURL(
					(request.getContextPath()) + "/bizcockpit/CustomError.jsp?header="
					+ I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
					+ "&action="
					+ I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON")
					+ "&message="
					+ I18NM.getMessage("MSG_SUBJECT_CANNOT_BE_EMPTY")
					+ "&status="
					+ I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
			return;
		}
		
		// now save data 
		rule.clearActionParams();
		RuleActionParam actionParam = new RuleActionParam();
		actionParam.setName("ToAddress");
		// Values are stored with UIUtility.toStringExpression and turned back into display text
		// with toDisplayString when the form is prefilled. The two calls must stay paired.
		actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("ToAddress")));
		actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
		actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
		rule.addActionParam(actionParam);
		
		actionParam = new RuleActionParam();
		actionParam.setName("FromAddress");
		actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("FromAddress")));
		actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
		actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
		rule.addActionParam(actionParam);
		
		actionParam = new RuleActionParam();
		actionParam.setName("ReplyToAddress");
		actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("ReplyToAddress")));
		actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
		actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
		rule.addActionParam(actionParam);
		
		actionParam = new RuleActionParam();
		actionParam.setName("Subject");
		actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("Subject")));
		actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
		actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
		rule.addActionParam(actionParam);

		actionParam = new RuleActionParam();
		actionParam.setName("Body");
		actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("Body")));
		actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
		actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
		rule.addActionParam(actionParam);

		// The data is stored on the session rule and the browser is sent on to the save page. The
		// return stops rendering after the redirect.
		response.sendRedirect(I18NM.encodeURL(
			(request.getContextPath()) + "/bizcockpit/exceptions/ExpHandlerSave.jsp"));
		return;
	}
	else if (action.equals("Next") ) {
		// user chose to setup an action body
		String className = request.getParameter("actionClass");
		// save the chosen action class on the rule
		rule.setActionClassName(className);

	}
}

// The form is prefilled from the rule's current action parameters. Unknown names are ignored. If a
// name occurs twice, the later value wins. Parameters that are absent keep the empty defaults.
List actionParamList = rule.getActionParams();
for (int j = 0; j < actionParamList.size(); j++) {
	RuleActionParam actionParam = (RuleActionParam) actionParamList.get(j);
	String paramName = actionParam.getName();
	if (paramName.equals("ToAddress"))
		toAddress = UIUtility.toDisplayString(actionParam.getOperationParam());
	else if (paramName.equals("FromAddress"))
		fromAddress = UIUtility.toDisplayString(actionParam.getOperationParam());
	else if (paramName.equals("ReplyToAddress"))
		replyToAddress = UIUtility.toDisplayString(actionParam.getOperationParam());
	else if (paramName.equals("Subject"))
		subject = UIUtility.toDisplayString(actionParam.getOperationParam());
	else if (paramName.equals("Body"))
		body = UIUtility.toDisplayString(actionParam.getOperationParam());
}

      out.write("\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_ALERT_RULE_BUILDER"));
      out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<form method=\"POST\" name=\"actionParam\" action=\"MailHandler.jsp\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_ALERT_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AddNewAlertRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n                     ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_EMAIL_NOTIFICATION_RULE"));
      out.write("&nbsp;");
      // The rule name and each field value are encoded before being written into text, attribute
      // values or the textarea.
      out.print(htmlEncode(rule.getName()));
      out.write("</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_STEP_5_OF_5"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                <tr>\r\n                  <td width=\"490\">\r\n<!--Begin Table for E-mail Data-->\r\n                    <table table width=\"475\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                <td class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_EMAIL_NOTIFICATION"));
      out.write("</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_333333_bold\" align=\"center\">\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n                    <tr>\r\n                        <td width=\"75\" align=\"right\" class=\"text_small_333333_bold\" height=\"37\">");
      out.print( I18NM.getMessage("LABELS_FROM_") );
      out.write("</td>\r\n                      <td height=\"37\">\r\n                        <input class=\"input_text\" type=\"text\" name=\"FromAddress\"\r\n                           value=\"");
      out.print(htmlEncode(fromAddress));
      out.write("\" size=\"70\">\r\n                      </td>\r\n                    </tr>\r\n                    <tr>\r\n                        <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("LABELS_REPLY_TO_") );
      out.write("</td>\r\n                      <td>\r\n                        <input class=\"input_text\" type=\"text\" name=\"ReplyToAddress\"\r\n                                    value=\"");
      out.print(htmlEncode(replyToAddress));
      out.write("\" size=\"70\">\r\n                      </td>\r\n                    </tr>\r\n                    <tr>\r\n                        <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("LABELS_TO_") );
      out.write("</td>\r\n                      <td>\r\n                        <input class=\"input_text\" type=\"text\" name=\"ToAddress\"\r\n                                    value=\"");
      out.print(htmlEncode(toAddress));
      out.write("\" size=\"70\">\r\n                      </td>\r\n                    </tr>\r\n                    <tr>\r\n                        <td align=\"right\" class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("LABELS_SUBJECT_") );
      out.write("</td>\r\n                      <td>\r\n                        <input class=\"input_text\" type=\"text\" name=\"Subject\"\r\n                                    value=\"");
      out.print(htmlEncode(subject));
      out.write("\" size=\"70\">\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"8\">\r\n                    <tr>\r\n                        <td>\r\n                          <textarea align=\"left\" name=\"Body\" rows=\"15\" cols=\"85\"\r\n                    wrap=\"hard\" class=\"input_text\">");
      out.print(htmlEncode(body));
      out.write("</textarea>\r\n                        </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n                    <!--End Table for E-mail Data-->\r\n                  </td>\r\n                  <td valign=\"top\">\r\n<!--Begin table for available variables-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n                      <tr>\r\n                        <td height=\"25\" align=\"center\">\r\n                          <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                            <tr>\r\n                              <td width=\"25%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_VARIABLE_LIST_"));
      out.write("</td>\r\n                            </tr>\r\n");

      List paramList = rule.getParamList();
      for (int j = 0; j < paramList.size(); j++) {

      out.write("\r\n                            <tr>\r\n                             <td class=\"text_small_black\">");
      // Each rule parameter is listed as ${name}, with the name HTML-encoded.
      out.print("${" + htmlEncode(((RuleParam) paramList.get(j)).getName()) + "}");
      out.write("</td>\r\n                            </tr>\r\n");

      }

      // The hidden formAction is always "Finish", so submitting this form always takes the
      // validate-and-save path.
      out.write("\r\n                          </table>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End table for available variables-->\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Begin Table for Finish and Cancel Buttons-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n                  <input class=\"input_button\" type=\"submit\" name=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_FINISH"));
      out.write("\">\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Done and Cancel Buttons-->\r\n<br>\r\n</form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException ends the page on purpose and is passed over. For any other error, the
      // unflushed part of the page is discarded before the error is handed to the page context.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including the early returns after redirects.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
