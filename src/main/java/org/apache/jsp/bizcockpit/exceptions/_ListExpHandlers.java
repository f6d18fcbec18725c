/*
 * Renders the alert-rule listing page as HTML. It first checks the session user and, under single
 * sign-on, rebuilds that user. On a POST it may delete one rule, and it then lists the session's
 * exception-handler rules with view, edit and delete links. _jspService does all of this in one
 * pass: it writes markup through the page's JspWriter and calls the helper methods above it for
 * localized stylesheet and script paths, messages and HTML escaping. The request's Localizer
 * supplies every visible label, while the session holds the SessionUser, the token attribute and
 * the ExceptionHandlerBean. Any failure clears buffered output and is handed to the page context's
 * exception handling.
 */
package org.apache.jsp.bizcockpit.exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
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
 * Servlet for the alert-rule list; its helper methods keep no instance state, and the only field
 * is the static initialization flag.
 */
public class _ListExpHandlers extends HttpJspBase {

    /**
     * Builds a new formatter on each call for the given style and the Localizer's locale, then
     * formats the date with it.
     */
    String format_DateTime(java.util.Date date, int dateStyle, Localizer I18NM) {

        OraDateFormat dateFormat =
        OraSimpleDateFormat.getDateTimeInstance(
          dateStyle, I18NM.getLocale());

        String formattedDate = dateFormat.format(date);
        return formattedDate;
    }


    /**
     * Formats a globalized message using the specified set of mesage
     * arguments. This method will correctly handle the use of single
     * quotes in globalized messages; i.e. single quotes are temporarily
     * replaced with &apos; so that they are not treated as quote
     * characters by java.text.MessageFormat.
     *
     * @param globalizedMsg The globalized message
     * @param arguments The arguments for the message
     * @return The formatted globalized message
     *
     * @see java.text.MessageFormat
     */
    public String format(String globalizedMsg, Object[] arguments) {
      // Replace all instances of single quote in the globalized message
      // with &apos;
      globalizedMsg = globalizedMsg.replaceAll("\'", "&apos;");
      // Example: "Can't find {0}" with {"R1"} becomes "Can&apos;t find {0}", formats to
      // "Can&apos;t find R1", and the next step yields "Can't find R1"; without the swap
      // MessageFormat would treat the quote as opening a literal, drop it and leave {0}
      // unreplaced.
      String globalizedCompoundMessage =
              java.text.MessageFormat.format(globalizedMsg, arguments);
      // Turn all instances of &apos; back into single quotes
      globalizedCompoundMessage =
              globalizedCompoundMessage.replaceAll("&apos;", "\'");
      return globalizedCompoundMessage;
    }

    // Returns the URL of the locale specific variant of the file, which
    // resides in a subdirectory named after the locale, or the passed URL
    // if no such variant exists.
    String rewriteURL(String Url, HttpServletRequest req, 
                                         ServletContext ctx) {
      // Every candidate is checked with ServletContext.getResource, so a path is returned only if
      // that resource exists in the web application. Any exception falls through to returning Url
      // unchanged, for example a URL with no parent directory, where getParentFile returns null.
      try{
         java.util.Locale m_language = req.getLocale();

         File f = new File(Url);
         String RelativePath = f.getName();
         // For "/styles/ccore_am.css" the name is "ccore_am.css" and the prefix "/styles"; the
         // backslash replacement below keeps the paths in servlet form where File uses backslashes
         // as separator.
         String ContextPrefix = f.getParentFile().getPath();

         // The first candidate uses Locale.toString; for fr_CA this is
         // "/styles/fr_CA/ccore_am.css".
         String Relative = new String(ContextPrefix+"/"+m_language.toString() 
                              + "/" + RelativePath).replace('\\','/');

         if(ctx.getResource(Relative) != null)
           return Relative;

         // check if the locale specific file exists, if not
         // get the locale specific file like fr_CA
         String language_country =   new String(ContextPrefix + "/" +
                                                m_language.getLanguage()  + "_" 
                                                + m_language.getCountry() 
                                                + "/" + RelativePath)
                                                .replace('\\','/');

         if(ctx.getResource(language_country) != null)
           return language_country;


         // The last fallback is the bare language directory, e.g. "/styles/fr/ccore_am.css", so a
         // French-Canadian request can still use a general French stylesheet.
         String language =   new String(ContextPrefix + "/" +
                                        m_language.getLanguage()  + "/" 
                                        + RelativePath)
                                        .replace('\\','/');

         if(ctx.getResource(language) != null)
           return language;

      }
      catch(Exception e){}
      // Reached when no variant exists or an exception was swallowed; the caller prefixes the
      // context path to whatever is returned.
      return Url;
    }

    /**
     * Returns the location of the language specific message catalog for
     * the locale specified by the request. The name of the file starts
     * with the name passed in without the extension name, followed by
     * the locale name and then the extension name, and resides in the
     * same directory as the passed file.
     *
     * The name of the file is resolved in the following order,
     * 'baseName_locale.extension', 'baseName_language_country.extension',
     * 'baseName_language.extension'; if none of them exists, the passed
     * URL is returned.
     * -where 'baseName' is the base name of the file.
     * -where 'language' is req.getLocale().getLanguage();
     * -where 'country' is req.getLocale().getCountry();
     */
     String getMsgCatalogURL(String Url, HttpServletRequest req, 
                                        ServletContext context) 
     {
      try{
         Locale m_language = req.getLocale();
         File f = new File(Url);
         String fileName = f.getName();
         String ContextPrefix = f.getParentFile().getPath();
         // A file name without a dot makes lastIndexOf return -1 and substring throw, so such a
         // URL is returned unchanged via the catch. For "messageCatalog.js" the base is
         // "messageCatalog" and the extension "js".
         String baseName = fileName.substring(0, fileName.lastIndexOf('.'));
         String extension =
           fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());

         // For de_DE the candidates are "/js/messageCatalog_de_DE.js", the same path again built
         // from language and country, then "/js/messageCatalog_de.js".
         String relative = new String(ContextPrefix+"/"+baseName+"_"
                                       + m_language.toString() + "." + extension).replace('\\','/');

         if(context.getResource(relative) != null)
           return relative;

         // check if the locale specific file exists, if not
         // get the locale specific file like fr_CA
         String language_country =   new String(ContextPrefix + "/" 
                                              + baseName + "_"
                                              + m_language.getLanguage() + "_" 
                                              + m_language.getCountry() 
                                              + "." + extension)
                                              .replace('\\','/');

         if(context.getResource(language_country) != null)
           return language_country;


         String language =   new String(ContextPrefix + "/" 
                                        + baseName + "_" 
                                        + m_language.getLanguage() + "." 
                                        + extension).replace('\\','/');

         if(context.getResource(language) != null)
           return language;
      }
      catch(Exception e){}
      return Url;
    }

     /**
      * Uses the default "MSG_" prefix.
      */
     final String createGlobalizedMessage(String label, Localizer I18NM){
         return(createGlobalizedMessage(label, "MSG_", I18NM));
     }

     // The message key is the prefix followed by the label with all spaces
     // replaced by underscores and converted to upper case.
     final String createGlobalizedMessage(String label, String msgPrefix, Localizer I18NM){
        try{
            // Example: label "Order Entry" with prefix "MSG_" gives key "MSG_ORDER_ENTRY". Any
            // exception here, including one from a null label, returns the label unchanged, so the
            // page shows untranslated text instead of failing.
            String msgKey = msgPrefix + label.replace(' ', '_').toUpperCase();
            return( I18NM.getMessage(msgKey) );
        }
        catch(Exception x){
            return(label);
        }
     }

     // This method will split a step name into step name + step number
     // For e.g Validate1 will result in : Validate, 1 at index 0 and 1 of the stringarray
     final String[] splitStepName(String stepname){
         // len starts at the last index; an empty name makes charAt(-1) throw, which
         // getGlobalizedStepName catches.
         int len = stepname.length()-1;
         if( ! Character.isDigit( stepname.charAt(len) )){
             return(null);
         }
         // Walks back over the trailing digits; the len >= 0 guard stops at the start for an
         // all-digit name such as "123", which yields an empty name piece and "123".
         while( len >=0 && Character.isDigit( stepname.charAt(len) ) ){
             len--;
         }
         String[] stepPieces = new String[2];
         // For "Validate12" the loop stops at len 7 ('e'), giving "Validate" and "12".
         stepPieces[0] = stepname.substring(0, len+1);
         stepPieces[1] = stepname.substring(len+1);
         return(stepPieces);
     }

     final String getGlobalizedStepName(String stepName, Localizer I18NM){

         try{
             // Only the text part is translated and the digits are appended unchanged, e.g.
             // "Validate1" looks up MSG_STEP_NAME_VALIDATE and adds "1"; names without a trailing
             // number are looked up whole.
             String[] splitstepNamePieces = splitStepName(stepName);
             if(splitstepNamePieces != null){
                 return( createGlobalizedMessage(splitstepNamePieces[0],"MSG_STEP_NAME_", I18NM) + splitstepNamePieces[1] );
             }
             else{
                 return( createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM) );
             }
         }
         catch(Exception ex){
             // Catches the exception splitStepName throws for an empty name and returns the raw
             // name.
             return(stepName);
         }
     }

     // Escapes text for output inside HTML content and attribute values
     final String escapeHtml(String text){
         // Null passes through as null rather than becoming an empty string.
         if(text == null){
             return(null);
         }
         // The input length is only the starting capacity; the buffer grows as entities are
         // appended.
         StringBuffer escaped = new StringBuffer(text.length());
         for(int i = 0; i < text.length(); i++){
             char c = text.charAt(i);
             // Five characters are replaced, covering element content and both double- and
             // single-quoted attributes; e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
             switch(c){
                 case '<': escaped.append("&lt;"); break;
                 case '>': escaped.append("&gt;"); break;
                 case '&': escaped.append("&amp;"); break;
                 case '"': escaped.append("&quot;"); break;
                 case '\'': escaped.append("&#39;"); break;
                 default: escaped.append(c);
             }
         }
         return(escaped.toString());
     }

  /**
   * Static flag read by _jspService; it is set after _jspx_init has run, so later requests skip
   * the synchronized block.
   */
  private static boolean _jspx_inited = false;

  /**
   * Has no body, so the first-request initialization only ends up setting the flag.
   */
  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request,
                          HttpServletResponse response)
        throws java.io.IOException, ServletException {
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

      // Double-checked: the unsynchronized read skips locking once the flag is set, and the
      // re-check inside the block stops a thread that was waiting on the lock from calling
      // _jspx_init again.
      if (!_jspx_inited) {
        synchronized (this) {
          if(!_jspx_inited){
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context creates the writer, so output is encoded
      // as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page, a session is required, an 8192-byte buffer and auto-flush;
      // getSession below relies on the session flag.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
        out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Sample for i18n changes 6/6/2005-->\r\n");

        out.write("\r\n\r\n");

        out.write("\r\n\r\n");

        out.write("\r\n");

        out.write("\r\n");

        out.write("\r\n");

        out.write("\r\n");

	//this obj is used to get the Globalized messages
	
        out.write("\r\n");

	// Localizer for this request; every label, title and button text below is looked up through
	// it.
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);

        out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
        // rewriteURL and getMsgCatalogURL return context-relative paths, so the context path is
        // prepended to make them absolute URLs.
        out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
        out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
        out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
        out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
        out.print(request.getContextPath() + "/js/I18NFunctions.js");
        out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

        out.write("\r\n\r\n");

    	// Set before any request parameter is read below, which the servlet API requires for UTF-8
    	// decoding of the posted rule name to take effect.
    	request.setCharacterEncoding("UTF-8");
        out.write("\r\n\r\n");

        out.write("\r\n");

        out.write("\r\n");

        out.write("\r\n");

        out.write("\r\n");

        out.write("\r\n");

        out.write("\r\n");

	SessionUser sessionUser = null;
	boolean _jspx_specialsessionUser = false;
	// Locks the session so that two concurrent requests in the same session cannot each create and
	// store their own SessionUser.
	synchronized (session) {
		sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
		if (sessionUser == null) {
			_jspx_specialsessionUser = true;
			sessionUser = new SessionUser();
			pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
		}
	}

        out.write("\r\n");

	// Logger for JSP
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

	String sUser = sessionUser.getUserId();
	// SSO is on only when the configured value equals "true", ignoring case.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String) session.getAttribute("token");
	// The timeout is configured in minutes, but setMaxInactiveInterval takes seconds, hence 60 *
	// timeoutMin; e.g. 30 becomes 1800.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));//in minutes

	// With SSO enabled, the request must carry an authenticated principal in role owsm_admin;
	// otherwise the ServletException goes to the catch block and handlePageException.
	if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}

	// A null or empty user id marks a new or expired session user. Under SSO a fresh token is
	// created and the SessionUser rebuilt for the container's remote user. Without SSO, a missing
	// token means a timeout, raised as SessionTimeoutException.
	if (sUser == null || sUser.equals("")) {
		// if session user timed-out
		// SSO needs to be handled 
		if (useSSO) {
		  authToken = LoginBean.createSSOSession();
		  if (authToken == null) {    
		    iLOGGER.log(Level.INFO, "Error in SSO creation");
		    throw new ServletException("Error creating SSO session");
		  }

		  iLOGGER.log(Level.INFO, "New user session");
		  session.setAttribute("token", authToken);
		  session.setMaxInactiveInterval(60 * timeoutMin);

		  // The access session is looked up by the new token and bound, together with the remote
		  // user id, to the reset SessionUser.
		  sessionUser.reset();
		  AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
		  sessionUser.setUserId(request.getRemoteUser());
		  sessionUser.setAccessSession(accessSession);
		}
		else if (authToken == null) {
			// else it is a session time out scenario
			throw new SessionTimeoutException();			
		}	
	}
	else {
		// Case where there is session user
		if (useSSO){
			// A logged-in user without a token gets one created and stored, with the same
			// inactivity timeout as in the branch above.
			if (authToken == null) {
				authToken = LoginBean.createSSOSession();
				if (authToken == null) {    
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60 * timeoutMin);
			}
			// If the SSO identity differs from the stored user id, the SessionUser is rebuilt for
			// the remote user with the current token, so the page runs as the signed-on user.
			if (!sUser.equals(request.getRemoteUser())) {
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		}
	}


        out.write("\r\n");

        out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

	// exception handler bean of this session
	ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);  
	// Deletion needs both ruleAction=delete and a POST; the delete links rendered below are plain
	// GETs to ConfirmExpAction.jsp, so following one never deletes directly.
	String ruleAction = request.getParameter("ruleAction");
	// the confirmation page posts the delete
	if ( ruleAction != null && ruleAction.equals("delete") && request.getMethod().equals("POST") ) {
            String ruleName = request.getParameter("rule");
            // deleteRules takes an array, so the single rule name is wrapped in a one-element
            // array. This runs before the rule names are fetched below, so the listing is read
            // after the delete.
            String[] ruleNames = new String[1];
            ruleNames[0] = ruleName;
            handlerBean.deleteRules(ruleNames);
	}

        out.write("\r\n\r\n");

        out.write("\r\n<title>\r\n");
        // The same message key serves as both the window title and the page headline.
        out.print(I18NM.getMessage("MSG_ALERT_RULES"));

        out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n");
	            out.write("<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n");
	            out.write("                <td class=\"content_headline\" valign=\"top\">");
	                       out.print(I18NM.getMessage("MSG_ALERT_RULES"));
	                       out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n");
	                             out.write("                     onClick=\"openBrWindow('");
	                             out.print(request.getContextPath());
	                                   // Help opens in a named popup through openBrWindow from
	                                   // OpenWindowScript.js, which is included above.
	                                   out.write("/help/BAHelp.jsp?cid=AlertRules','Help','scrollbars=yes,width=400,height=500')\">\r\n");
	                             out.write("                     ");
	                             out.print(I18NM.getMessage("MSG_HELP"));
        out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n");
        out.write("            <BR><DIV class=\"text_small_333333_bold\"> ");
                                              out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
        out.write("</DIV>\r\n");

        out.write("<!--End Table for Content Headline (Page Title)-->\r\n");

        out.write("<br>\r\n");

        // This form only navigates to ExpHandlerMain.jsp to add a new rule; its only field is the
        // submit button.
        out.write("            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<form name=\"formX\" method=\"post\" action=\"ExpHandlerMain.jsp\">\r\n              <tr>\r\n");
        out.write("                <td class=\"text_small_333333_bold\">");
        out.print(I18NM.getMessage("LABELS_LIST_OF_ALERT_RULES"));
        out.write("</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" width=\"120\">\r\n");
        out.write("                  <input type=\"submit\" name=\"Submit\" value=\"");
        out.print(I18NM.getMessage("BTN_ADD_NEW_ALERT_RULE"));
        out.write("\" class=\"input_button\">\r\n");

        out.write("                </td>\r\n              </tr>\r\n</form>\r\n            </table>\r\n");
        out.write("<!--Begin Table for Rule Listing-->\r\n");

        out.write("              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n");
        // form1 posts back to this page but has no inputs; each action in the rows inside it is a
        // link.
        out.write("           <form name=\"form1\" method=\"post\" action=\"ListExpHandlers.jsp\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n");
        out.write("                  <td class=\"column_header\">");
        out.print(I18NM.getMessage("LABELS_RULE_NAME"));
        out.write("</td>\r\n");
        out.write("                  <td class=\"column_header\" width=\"80\">");
        out.print(I18NM.getMessage("LABELS_VIEW_DETAILS"));
        out.write("</td>\r\n");
        out.write("                  <td class=\"column_header\" width=\"80\">");
        out.print(I18NM.getMessage("LABELS_EDIT"));
        out.write("</td>\r\n");
        out.write("                  <td class=\"column_header\" width=\"80\">");
        out.print(I18NM.getMessage("MSG_DELETE"));
        out.write("</td>\r\n                </tr>\r\n                ");

                  // Rows are written in the order in which the bean returns the names.
                  String[] listing = handlerBean.getExistingRuleNames();
                  for (int i=0; i < listing.length; i++)
                  {
                 
                     if ( listing[i].charAt(0) != '_' ) 
                                {// Rules beginning with an underscore 
                                 // are not displayed to the user.
                     
        out.write("\r\n                <tr  bgcolor=\"#FFFFFF\" align=\"center\">\r\n                  <td class=\"text_small_black\">");
        // Each name is HTML-escaped wherever it is written, both as cell text and inside the href
        // query strings of the three links.
        out.print(escapeHtml(listing[i]));
        out.write("</td>\r\n");
        out.write("                  <td class=\"text_small_black\"><a href=\"ShowRule.jsp?rule=");
        out.print(escapeHtml(listing[i]));
        out.write("\"><img src=\"../../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" alt=\"");
        out.print(I18NM.getMessage("MSG_VIEW_HANDLER_DETAILS"));
        out.write("\" border=\"0\"></a></td>\r\n");
        out.write("                  <td class=\"text_small_black\"><a href=\"ExpHandlerMain.jsp?ruleToEdit=");
        out.print(escapeHtml(listing[i]));
        out.write("\"><img src=\"../../images/img_btn_pencil.gif\" width=\"14\" height=\"14\" alt=\"");
        out.print(I18NM.getMessage("MSG_EDIT_HANDLER"));
        out.write("\" border=\"0\"></a></td>\r\n");
        // The delete link leads to the confirmation page with the two parameters the check above
        // reads, ruleAction=delete and rule.
        out.write("                  <td class=\"text_small_black\"><a href=\"ConfirmExpAction.jsp?ruleAction=delete&rule=");
        out.print(escapeHtml(listing[i]));
        out.write("\"><img src=\"../../images/img_btn_cross.gif\" width=\"14\" height=\"14\" alt=\"");
        out.print(I18NM.getMessage("MSG_DELETE_HANDLER"));
        out.write("\" border=\"0\"></a></td>\r\n                </tr>\r\n");

                                }
                }
                
        out.write("\r\n</form>\r\n              </table>\r\n");
        out.write("<!--End Table for Rule Listing-->\r\n");

        out.write("            <BR>\r\n");
        out.write("          </td>\r\n");
        out.write("          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n");
	            out.write("    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n");
        out.write("</BODY>\r\n");

        out.write("</HTML>\r\n");
    } catch (Throwable t) {
      // Buffered partial markup is discarded so the error output is not appended to half a page;
      // handlePageException then handles the throwable, including the ServletException and
      // SessionTimeoutException raised above.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Runs on both success and failure: any tag handlers left on the stack are released, then
      // the page context goes back to the factory. The null check covers a failure before the
      // factory was obtained.
      while (!_jspxTagObjects.empty())
        ((Tag)_jspxTagObjects.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
