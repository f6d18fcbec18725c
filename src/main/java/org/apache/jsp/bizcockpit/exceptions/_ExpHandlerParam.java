/*
 * Serves step two of a five-step alert-rule builder, where the user lists the document data
 * elements, or parameters, of a Rule kept in the session's ExceptionHandlerBean. _jspService first
 * writes the page head, using rewriteURL and getMsgCatalogURL to pick locale-specific stylesheet
 * and script URLs. It then makes sure a SessionUser exists in session scope and reconciles it with
 * the single sign-on settings read from ServerConfig. Next it acts on the ruleAction request
 * parameter, changing the shared session Rule, and either redirects or renders the parameter table
 * with one delete form per parameter and an optional input row.
 */
package org.apache.jsp.bizcockpit.exceptions;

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
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
 * Holds no per-request state in fields. Request data lives in locals of _jspService, and only the
 * static init flag is shared across requests.
 */
public class _ExpHandlerParam extends HttpJspBase
{
  /**
   * Applies the same style to both the date and time parts, formatted for the Localizer's locale
   * with the Oracle i18n date format.
   */
  String format_DateTime(Date date, int dateStyle, Localizer I18NM)
  {
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
    return dateFormat.format(date);
  }
  /**
   * Assembles a parameterized message with java.text.MessageFormat while keeping
   * apostrophes literal: they are not treated as MessageFormat quote characters.
   *
   * @param globalizedMsg	The parameterized string that has all parameters tags specified in traditional java format ie. {0}
   * @param arguments		The list of arguments for the globalizedMsg to replace {0}, {1}, etc.
   * @return String			The parameterized string with all parameters substituted to create a complete globalized string.
   */
public String format(String globalizedMsg, Object[] arguments)
  {
    // Without this, MessageFormat treats an apostrophe as the start of quoted text; "Don't delete
    // {0}" would come out as "Dont delete {0}" with the placeholder left unfilled, instead of
    // "Don't delete X".
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
    // Restores the quotes. Any "&apos;" already present in the message or in an argument value
    // also comes out as a plain quote.
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
    return globalizedCompoundMessage;
  }

  /**
   * Escapes HTML special characters in text written into the page.
   */
  static String escapeHtml(Object value)
  {
    // String.valueOf turns a null value into the text "null", so a missing bean property prints as
    // that word rather than throwing.
    String text = String.valueOf(value);
    // Starts at the input length; the buffer grows as five-character entities replace single
    // characters.
    StringBuffer escaped = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Only these five characters change; for example a<b & "c" becomes a&lt;b &amp;
      // &quot;c&quot;, and every other character is copied as is.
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
   * Looks for a locale-specific copy of a resource by inserting a locale directory before the file
   * name. It tries three candidates in order and returns the first one the servlet context can
   * open, otherwise the url unchanged; for /styles/ccore_am.css and locale fr_CA it tries
   * /styles/fr_CA/ccore_am.css twice, then /styles/fr/ccore_am.css.
   */
  String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
  {
    try{
       Locale locale = request.getLocale();
    
       //split the url into directory and filename
       File file = new File(url);
       String name = file.getName();
       // A url with no directory part has no parent file, so this throws and the catch below
       // returns the url unchanged.
       String path = file.getParentFile().getPath();
       
       //test for url with locale info
       String localeURL  = new String(path + '/' + locale.toString()
                          + '/' + name).replace('\\', '/') ;
       InputStream istream = ctxt.getResourceAsStream(localeURL);
       if(istream!=null)return localeURL;

       //test for url with language and countrycode
       localeURL  = new String(path + '/' + locale.getLanguage() + '_' + locale.getCountry()
                          + '/' + name).replace('\\', '/') ;
       istream = ctxt.getResourceAsStream(localeURL);
       if(istream!=null)return localeURL;

       //test for url with language info
       localeURL  = new String(path + '/' + locale.getLanguage()
                          + '/' + name).replace('\\', '/') ;
       istream = ctxt.getResourceAsStream(localeURL);
       if(istream!=null)return localeURL;
    }
    catch(Exception ex){
       // Any failure while building or probing a candidate falls back to the original url.
       return url;
    }
    return url;
  }

  /**
   * Works like rewriteURL, but puts the locale as a suffix before the extension instead of as a
   * directory: /js/messageCatalog.js with fr_CA tries /js/messageCatalog_fr_CA.js twice, then
   * /js/messageCatalog_fr.js, and finally returns the original.
   */
  String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
  {
    try{
       Locale locale = request.getLocale();
    
       //split the url into directory and filename
       File file = new File(url);
       String name = file.getName();
       String path = file.getParentFile().getPath();

       //split the file name and extension
       String nowExtension = name.substring(0,name.lastIndexOf('.'));
       String nextExtension = name.substring(name.lastIndexOf('.')+1,name.length());        
       
       //test for url with locale info
       String localeURL  = new String(path + '/' + nowExtension +"_" + locale.toString()
                          + '.' + nextExtension).replace('\\', '/') ;
       InputStream istream = ctxt.getResourceAsStream(localeURL);
       if(istream!=null)return localeURL;

       //test for url with language and countrycode
       localeURL  = new String(path + '/' + nowExtension +
                          "_" + locale.getLanguage() + '_' + locale.getCountry()
                          + '.' + nextExtension).replace('\\', '/') ;
       istream = ctxt.getResourceAsStream(localeURL);
       if(istream!=null)return localeURL;

       //test for url with language info
       localeURL  = new String(path + '/' + nowExtension +
                          "_" + locale.getLanguage()
                          + '.' + nextExtension).replace('\\', '/') ;
       istream = ctxt.getResourceAsStream(localeURL);
       if(istream!=null)return localeURL;
    }
    catch(Exception ex){
       return url;
    }
    return url;
  }
  /**
   * Create i18n message by retrieving message's reference using the text 
   * @param textMsg the message text to be translated
   * @return globalizedMsg result of the globalized message
   */
	
	final String createGlobalizedMessage(String textMsg, Localizer I18NM) {
		// Uses MSG_ as the default key prefix.
		return createGlobalizedMessage(textMsg, "MSG_", I18NM);
	}
  
  /**
   * Create i18n message by retrieving message's reference
   * using text message and some mask
   * @param mask like MSG_
   * @param textMsg the message to be translated to message reference
   * @return globalizedMsg result of the globalized message
   */
	final String createGlobalizedMessage(String textMsg, String mask, Localizer I18NM) {
		String msgRef = "";
		try {
			// Builds the key from the prefix plus the text upper-cased with spaces turned into
			// underscores; "Step name" with MSG_ becomes MSG_STEP_NAME. If building the key or the
			// lookup throws, the untranslated text is returned.
			msgRef = mask + textMsg.replace(' ', '_').toUpperCase();
			return I18NM.getMessage(msgRef);
		} catch (Exception e) {
			return textMsg;
		}
	}

  /**
   * Step name might contain step type name and index:
   * TRANSFORM2 -> TRANSFORM, 2
   * @param stepName the step name
   * @return [name,number], or null if the name does not end with a digit
   */
	final String[] splitStepName(String stepName) {
		// Returns null for a name with no trailing digit, such as "FILTER", so callers look that
		// name up whole.
		if (!Character.isDigit(stepName.charAt(stepName.length() - 1))) {
			return null;
		}
		int idx = stepName.length() - 1;
		// Walks left over the trailing digits, so idx ends on the last non-digit character.
		while (Character.isDigit(stepName.charAt(idx)) && idx >= 0) {
			idx--;
		}
		String[] result = new String[2];
		// For "TRANSFORM12", idx stops at 8, giving "TRANSFORM" and "12".
		result[0] = stepName.substring(0, idx + 1);
		result[1] = stepName.substring(idx + 1);
		return result;
	}

	/**
	 * Get globalized message for builtin step name
	 * @param name the step name
	 * @return globalizedMsg result of the globalized message
	 */
	final String getGlobalizedStepName(String name, Localizer I18NM) {
		try {
			// "TRANSFORM2" looks up MSG_STEP_NAME_TRANSFORM and appends "2" to the translation.
			// Names without a trailing number are looked up whole, and any exception returns the
			// name unchanged.
			String[] split = splitStepName(name);
			if (split != null) {
				return createGlobalizedMessage(split[0], "MSG_STEP_NAME_", I18NM)
						+ split[1];
			}
			return createGlobalizedMessage(name, "MSG_STEP_NAME_", I18NM);
		} catch (Exception e) {
			return name;
		}
	}


  /**
   * Runs once, the first time _jspService is called; it has nothing to set up.
   */
  public final void _jspx_init() throws JspException {
}

  /**
   * Static, so it is shared by every instance. It is checked both outside and inside the lock so
   * _jspx_init runs once, even under concurrent first requests.
   */
  private static boolean _jspx_inited = false;
  /**
   * Handles every request: it writes the head, checks the session user, applies the requested rule
   * action and renders the form. Any Throwable is passed to the page context's error handling, and
   * the page context is always released.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;

    String _value = null;
    Stack _jspxTagObjects = new Stack();
    try {
      if (!_jspx_inited) {
        synchronized(this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before getPageContext obtains the writer, so the UTF-8 charset
      // applies to all output.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, session required, an 8192-byte output buffer, and auto-flush
      // on.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("<HTML>\r\n<HEAD>\r\n<!-- REVISIT THIS JSP TO CHECK IF THE DATE OUTPUT NEEDS INTERNATIONALIZATION -->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

// Supplies every message string and URL encoding used by the rest of the page, based on the
// request.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The stylesheet href is the context path followed by the localized resource path chosen by
      // rewriteURL.
      out.print( new StringBuffer().append(request.getContextPath()).append(  rewriteURL("/styles/ccore_am.css", request, application)  ).toString() );
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(
   							getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append( "/js/I18NFunctions.js" ).toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
 // The servlet API applies this encoding only if request parameters have not yet been read; they
 // are first read further down, in the session and rule-action logic.
 request.setCharacterEncoding("UTF-8"); 
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      //  jsp:useBean
      SessionUser sessionUser = null;
      boolean _jspx_specialsessionUser = false;
      // Locks on the session so two concurrent requests in the same session cannot both create and
      // store a separate SessionUser.
      synchronized (session) {
        sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          _jspx_specialsessionUser = true;
          sessionUser = new SessionUser();
          pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");


  						  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");				  
				          String sUser = sessionUser.getUserId();

						boolean useSSO = false;
						String authToken = null;
						int timeoutMin = 0;
						// SSO is on only when the /jsso/enable setting equals "true", ignoring
						// case.
						String setting = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable");
						if (setting.equalsIgnoreCase("true")) {
							useSSO = true;
						}
						authToken = (String) session.getAttribute("token");
						// The /session/timeout setting, in minutes; a non-numeric value throws
						// NumberFormatException, which goes to the page error handling.
						timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig()
								.getElementValue("/session/timeout"));

							// Under SSO the container must have authenticated the request and the
							// user must hold the owsm_admin role; otherwise the page fails with a
							// ServletException.
							if (useSSO) {
								if (request.getUserPrincipal() == null
										|| !request.isUserInRole("owsm_admin")) {
									iLOGGER.log(Level.INFO, "User not in role");
									throw new ServletException(
											"No user is logged. Bad JSSO Configuration");
								}
							}

							// An empty session user means no user is bound yet. With SSO a new
							// token is created and the user is bound from the container's remote
							// user; without SSO a missing token means the session has expired.
							if (sUser == null || sUser.equals("")) {
								if (useSSO) {
									authToken = LoginBean
											.createSSOSession();
									if (authToken == null) {
										iLOGGER.log(Level.INFO,
												"Error in SSO creation");
										throw new ServletException(
												"Error creating SSO session");
									}

									iLOGGER.log(Level.INFO, "New user session");
									// The stored token is what later requests check. The limit
									// below is 10 * 6 * timeoutMin, that is 60 seconds per
									// configured minute, so a setting of 30 gives 1800 seconds.
									session.setAttribute("token", authToken);
									// maximum inactive interval in seconds
									session
											.setMaxInactiveInterval(10 * 6 * timeoutMin);

									// reset is called before the remote user id and the access
									// session for the new token are bound.
									sessionUser.reset();
									AccessSession accessSession = AccessSessionFactory
											.getInstance().getSession(authToken);
									sessionUser.setUserId(request.getRemoteUser());
									sessionUser.setAccessSession(accessSession);
								} else {
									if (authToken == null) {
										throw new SessionTimeoutException();
									}
								}
							} else {
								// For an existing user under SSO, a token is created if the
								// session lacks one. The SessionUser is rebuilt whenever the
								// container's remote user differs from the stored id.
								if (useSSO) {
									if (authToken == null) {
										authToken = LoginBean
												.createSSOSession();
										if (authToken == null) {
											iLOGGER.log(Level.INFO,
													"error creating sso session");
											throw new ServletException(
													"Error creating SSO session");
										}

										session.setAttribute("token", authToken);
										// maximum inactive interval in seconds
										session
												.setMaxInactiveInterval(10 * 6 * timeoutMin);
									}
									// sUser is non-empty here. A null remote user compares
									// unequal, which also leads to the rebuild.
									if (!sUser.equals(request.getRemoteUser())) {
										iLOGGER.log(Level.INFO,
												"sso user different from session user, auth token available");
										sessionUser.reset();
										AccessSession accessSession = AccessSessionFactory
												.getInstance().getSession(authToken);
										sessionUser.setUserId(request.getRemoteUser());
										sessionUser.setAccessSession(accessSession);
									}

								}
							}
 
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\"  type=\"text/JavaScript\"></script>\r\n");

  // Both beans are per session, so changes to the Rule below persist across the wizard pages that
  // read the same bean.
  ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);
  NewDocBean docBean = NewDocBean.getSessionInstance(session);
  Rule rule = handlerBean.getRule();
  // With no rule in progress, the user is sent back to the main page, and nothing after the head
  // is written.
  if (rule == null) {
    response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerMain.jsp"));
    return;
  }
  else {
     // The input row is shown only when the rule has no parameters yet, or later when a delete
     // empties the list or the action is Add More.
     boolean showInput = (rule.getParamList().size() == 0) ? true : false;
     String ruleAction = request.getParameter("ruleAction");
     if (ruleAction != null) {
        // "next" is submitted from the previous step. A changed name must be non-blank and must
        // not match any existing rule name, trimmed and ignoring case; keeping the rule's current
        // name skips both checks.
        if (ruleAction.equals("next")) {

           if(!rule.getName().equalsIgnoreCase(request.getParameter("name"))){
	           String ruleName = request.getParameter("name");
	           if(ruleName.trim().equals("")){
	             // The localized texts are concatenated into the CustomError.jsp query string,
	             // which carries the header, action, message and status to show.
	             response.sendRedirect(I18NM.encodeURL(request.getContextPath()+"/bizcockpit/CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS")+"&action=" + I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON")+"&message=" + I18NM.getMessage("MSG_RULE_NAME_CAN_NOT_BE_EMPTY")+"&status=" + I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
	             return;
	           }
	           String[] existingRules = handlerBean.getExistingRuleNames();
	           for(int i=0;i<existingRules.length;i++){
	              if(ruleName.trim().equalsIgnoreCase(existingRules[i])){
	                response.sendRedirect(I18NM.encodeURL(request.getContextPath()+"/bizcockpit/CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS")+"&action=" + I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON")+"&message=" + I18NM.getMessage("MSG_RULE_NAME_EXISTS")+"&status=" + I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
	                return;
	              }
	           }
           }
           // Stores the name as submitted, not trimmed, plus the description, a single document
           // type, and the namespace node from the document bean.
           rule.setName(request.getParameter("name"));
           rule.setDescription(request.getParameter("description"));
           rule.setDocTypes(new String[] {request.getParameter("docType")});
           rule.setNameSpaceNode(docBean.getNameSpaceNode());
        }
        else if (ruleAction.equals("delete")) {
          // The index comes from the hidden field of the row's own delete form, which holds that
          // row's position in getParamList. After the delete, the input row is shown again only if
          // the list is now empty.
          int index = Integer.parseInt(request.getParameter("index"));
          rule.deleteParam(index);
          showInput = (rule.getParamList().size() == 0) ? true : false;
        }
        else if (ruleAction.equals("Add More")) {
          // A parameter is added only when name, type and expression are all present and the
          // expression is not blank. An empty submission simply redisplays the input row.
          showInput = true;
          String paramName = request.getParameter("paramName");
          String paramType = request.getParameter("paramType");
          String paramExpression = request.getParameter("paramExpression");
          if (paramName != null && paramType != null && paramExpression != null && paramExpression.trim().length() != 0) {
            RuleParam param = new RuleParam(paramName, paramType, paramExpression);
            rule.addParam(param);
          }
        }
        else if (ruleAction.equals("done")) {
          // save the last set of rule parameters filled out in the param page
          String paramName = request.getParameter("paramName");
          String paramType = request.getParameter("paramType");
          String paramExpression = request.getParameter("paramExpression");
          if (paramName != null && paramType != null && paramExpression != null && paramExpression.trim().length() != 0) {
            RuleParam param = new RuleParam(paramName, paramType, paramExpression);
            rule.addParam(param);
          }

          // After keeping the last filled-in parameter, control moves on to the filter step, and
          // this page writes nothing more.
          response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerFilter.jsp"));
          return;
        }
      }
    
      out.write("\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_ALERT_RULE_BUILDER"));
      // The inline showName script copies the chosen element's text into paramName. It either sets
      // the expression to the element's value or appends " + " and the value to an expression
      // already typed.
      out.write("\r\n</title>\r\n</head>\r\n<SCRIPT language='JavaScript'>\r\nfunction showName(form) {\r\n   form.paramName.value = form.docElement.options[form.docElement.selectedIndex].text\r\n   if (form.paramExpression.value.length == 0) {\r\n      form.paramExpression.value = form.docElement.options[form.docElement.selectedIndex].value\r\n   } else {\r\n      form.paramExpression.value += \" + \" +\r\n                    form.docElement.options[form.docElement.selectedIndex].value\r\n   }\r\n}\r\n</SCRIPT>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_ALERT_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AddNewAlertRule2','Help','scrollbars=yes,width=400,height=500')\">\r\n                     ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\">");
      out.print(I18NM.getMessage("MSG_SPECIFY_DATA_ELEMENTS"));
      out.write("&nbsp;");
      // The rule name comes from user input, so it is passed through escapeHtml before being
      // written.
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

          // Each parameter gets its own small form with its list index and ruleAction=delete, so
          // pressing Delete submits just that row's position.
          List params = rule.getParamList();
          for (int j = 0; j < params.size(); j++) {
             RuleParam param = (RuleParam)params.get(j);
        
      out.write("\r\n<form action=\"ExpHandlerParam.jsp\" method=\"POST\">\r\n                <tr class=\"text_small_black\">\r\n                  <td align=\"center\"> ");
      out.print(escapeHtml(param.getValue()));
      out.write(" </td>\r\n                  <td align=\"center\"> ");
      out.print(escapeHtml(param.getName()));
      out.write(" </td>\r\n                  <td align=\"center\"> ");
      out.print(escapeHtml(param.getType()));
      out.write(" </td>\r\n                  <td align=\"center\">\r\n                    <input type=\"hidden\" name=\"index\" value=\"");
      out.print(j);
      out.write("\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"delete\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"");
      out.print(I18NM.getMessage("MSG_DELETE"));
      out.write("\">\r\n                  </td>\r\n                </tr>\r\n</form>\r\n");
      
          }
        
      // This form holds the input row and the Add More and Next buttons. When showInput is false
      // the parameter fields are absent, so "done" adds nothing.
      out.write("\r\n<form action=\"ExpHandlerParam.jsp\" method=\"POST\">\r\n");
 
          if (showInput) {
        
      out.write("\r\n                <tr type=\"text_small_black\" class=\"table_row\">\r\n                  <td class=\"text_small_black\">\r\n                    <select class=\"input_text\" name=\"docElement\" onChange=\"showName(this.form)\">\r\n                      <option value=\"\" selected>");
      out.print(I18NM.getMessage("MSG_SELECT_ONE"));
      out.write("</option>\r\n                      ");

                     // Offers the data elements of the rule's first document type, which the
                     // "next" action set as the only entry.
                     String[] elems = docBean.findNodesForDocType(rule.getDocType(0));
                     for (int i = 0; i < elems.length; i++) {
                     
      out.write("\r\n                      ");
      // The option value wraps the element name as ${name} while the visible text is the plain
      // name; showName puts the wrapped form into the expression.
      out.println(new StringBuffer().append("<option value='${").append(elems[i]).append("}'>").toString());
      out.print(elems[i]);
      out.write("</option>\r\n                      ");
}
                   
      out.write("\r\n                    </select>\r\n                    ");
      out.print(I18NM.getMessage("MSG_OR_TYPE_BELOW_"));
      out.write("  <br>\r\n                    <input class=\"input_text\" type=text name=\"paramExpression\" size=40>\r\n                  </td>\r\n                  <td align=\"center\">\r\n                    <input class=\"input_text\" type=text name=\"paramName\" value='");
      // The default label is "variable" plus the next position; with two parameters already
      // defined it is variable3.
      out.print(new StringBuffer().append("variable").append(params.size()+1).toString());
      out.write("' size=20>\r\n                  </td>\r\n                  <td align=\"center\">\r\n                    <select  class=\"input_text\" name=\"paramType\">\r\n                      ");
 // One option per entry of DataTypes.stringTypes. The options have no value attribute, so the
 // browser submits each option's text as paramType.
 for(int i=0;i<DataTypes.stringTypes.length;i++){
      out.write("\r\n                      <option  > ");
      out.print(DataTypes.stringTypes[i]);
      out.write(" </option>\r\n                      ");

}
                   
      out.write("\r\n                    </select>\r\n                  </td>\r\n                  <td align=\"center\">\r\n                  </td>\r\n                </tr>\r\n                ");
 } 
      out.write("\r\n              </table>\r\n              <!--End Table for Data Elements-->\r\n              <!--Begin Table for Next and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n        <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"ruleActionBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_ADD_MORE"));
      // The hidden ruleAction defaults to "done", so Next finishes this step. The Add More
      // button's onclick rewrites this field to 'Add More' before its submit.
      out.write("\" onclick=\"this.form.ruleAction.value='Add More'\">\r\n                </td>\r\n        <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"done\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_NEXT"));
      out.write("\">\r\n                </td>\r\n</table>\r\n              <!--End Table for Next and Cancel Buttons-->\r\n              <!--Begin Table for \"Go Back\"-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ExpHandlerMain.jsp?ruleToEdit=\" class=\"text_small_333333_bold\">\r\n                   ");
      out.print(I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP"));
      out.write("</a>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for \"Go Back\"-->\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n");

  }
  
      out.write("\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Buffered output from the failed page is discarded, if any is buffered, before the page
      // context handles the error.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases any tag handlers left on the stack, then returns the page context to the factory
      // whether or not rendering succeeded.
      while (!_jspxTagObjects.empty()) {
        Tag tag = (Tag)_jspxTagObjects.pop();
        tag.release();
      }
      if (_jspxFactory != null) {
        _jspxFactory.releasePageContext(pageContext);
      }
    }
  }
}
