/*
 * Renders an HTML page that lists rules, after resolving locale-specific stylesheet and script
 * paths and making sure the session holds a usable user, optionally through single sign-on. Each
 * request runs through _jspService, which sets up the page context, finds or creates the
 * session-scoped SessionUser, reconciles it with the "token" session attribute and the SSO
 * settings, carries out a posted delete, and then writes one table row per listed rule. rewriteURL
 * and getMsgCatalogURL probe the servlet context for locale-specific resources, from most to least
 * specific, and fall back to the given URL. The globalization helpers turn text into message codes
 * and look them up through a Localizer, returning the input unchanged when the lookup fails.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Date;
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

public class _ListRules extends HttpJspBase{
	

  
/**
 * Formats the specified Date Time according the locale
 * associated with the specified Localizer.
 */
String
format_DateTime(Date date, int dateStyle, Localizer I18NM)
{
	  // A new formatter is built for the Localizer's locale on every call, and the single
	  // dateStyle governs the output.
	  OraDateFormat dfmt = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale() );
	  return dfmt.format(date);
}


/**
 * Fills {n} placeholders while keeping literal apostrophes. Example: "Rule '{0}' saved" with
 * argument "A" becomes "Rule &apos;{0}&apos; saved", then "Rule &apos;A&apos; saved", then "Rule
 * 'A' saved". Plain MessageFormat would have printed "Rule {0} saved".
 */
public String format(String globalizedMsg, Object[] arguments) {
      // Single quotes are used to indicate that subsequent chars are "special"
      // and need not be converted.  For example, {0} would normally become the
      // first argument, but '{0}' would be converted as {0}.  To avoid this
      // behavior, we separate globalized message from its formatter.
      globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

      String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);

      // Undo single quote replacement
      globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
      return globalizedCompoundMessage;
}

    /**
     * Looks for a localized copy of a context-relative resource in a locale subdirectory and
     * returns the first path the servlet context can resolve. For "/styles/ccore_am.css" and
     * locale fr_CA it tries "/styles/fr_CA/ccore_am.css" twice (toString and language_country
     * agree unless a variant is set), then "/styles/fr/ccore_am.css", and otherwise returns the
     * original URL.
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
	try {
	    Locale loc = request.getLocale();
	    File file = new File(url);
	    String fileName      = file.getName();
	    // A URL with no directory part makes getParentFile return null, and the resulting
	    // exception sends control to the catch, which returns url unchanged.
	    String directoryName = file.getParentFile().getPath();

	    // File.getPath may use backslashes on some platforms, so every candidate is normalised to
	    // forward slashes before the servlet context is asked for it.
	    String newFileName = new String(
                                            new StringBuffer().
					    append(directoryName).
					    append("/").
					    append(loc.toString()).
					    append("/").
					    append(fileName).toString()
	                                   ).replace('\\', '/');
	    
	    // getResource yields null when nothing is mapped at the path, which moves the search on to
	    // the next, less specific candidate.
	    if (ctxt.getResource(newFileName) != null) {
            	return newFileName;
	    }
                    
   	    newFileName = new String(
                                     new StringBuffer().
				     append(directoryName).
				     append("/").
				     append(loc.getLanguage()).
				     append("_").
				     append(loc.getCountry()).
				     append("/").
				     append(fileName).toString()
			            )
			            .replace('\\', '/');
	    
	    if (ctxt.getResource(newFileName) != null) {
        	return newFileName;
	    }
    
   	    newFileName = new String(
                                    new StringBuffer().
				    append(directoryName).
				    append("/").
				    append(loc.getLanguage()).
				    append("/").
			    	    append(fileName).toString()
	                            )
	 			    .replace('\\', '/');
	 			    
	    
	    if (ctxt.getResource(newFileName) != null) {
            	return newFileName;
	    }
	    else
		return url;

	} catch(Exception ex) {
	    // Any failure while probing, including a malformed path, degrades to the unlocalized URL
	    // rather than breaking the page.
	    return url;
	}
    };


    /**
     * Same search as rewriteURL, but the locale is inserted into the file name instead of a
     * directory. For "/js/messageCatalog.js" and locale de_DE it tries
     * "/js/messageCatalog_de_DE.js", then the language_country form, then
     * "/js/messageCatalog_de.js", and otherwise returns url.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
      try {
        Locale loc = request.getLocale();
        File file = new File(url);
        String fileName      = file.getName();
        String directoryName = file.getParentFile().getPath();

        // A file name without a dot makes lastIndexOf return -1, so substring throws and the catch
        // returns url.
        String rootFileName = fileName.substring(0, fileName.lastIndexOf('.'));
        String extension    = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());

        // try "file_locale_Country.extension"
        String newFileName = new String(
                            new StringBuffer().
                      append(directoryName).
                      append("/").
            append(rootFileName).
          append("_").
          append(loc.toString()).
          append(".").
          append(extension).toString()
        ).replace('\\', '/');

        if (ctxt.getResource(newFileName) != null) {
          return newFileName;
        }

        // try "file_locale_COUNTRY.extension"
          newFileName = new String(
                                    new StringBuffer().
                        append(directoryName).
                        append("/").
                append(rootFileName).
              append("_").
              append(loc.getLanguage()).
              append("_").
            append(loc.getCountry()).
          append(".").
          append(extension).toString()
        )
        .replace('\\', '/');

        if (ctxt.getResource(newFileName) != null) {
          return newFileName;
        }

        // try "file_locale.extension" 
          newFileName = new String(
                                      new StringBuffer().
                      append(directoryName).
                      append("/").
                      append(rootFileName).
              append("_").
            append(loc.getLanguage()).
          append(".").
              append(extension).toString()
                    )
              .replace('\\', '/');


          if (ctxt.getResource(newFileName) != null) {
                return newFileName;
          }
          else
      return url;

      } catch(Exception ex) {
          return url;
      }
  };

/**
 * Shortcut that uses the general "MSG_" code prefix.
 */
final String createGlobalizedMessage(String message, Localizer localizer) {
    return createGlobalizedMessage(message, "MSG_", localizer);
}

final String createGlobalizedMessage(String message, String msgCodePrefix, Localizer localizer) {
    try {
        // Builds the message code by replacing spaces with underscores and upper-casing. Example:
        // "Add step" with prefix "MSG_STEP_NAME_" becomes "MSG_STEP_NAME_ADD_STEP". Any exception
        // from the lookup returns the original text.
        String code = new StringBuffer().append(msgCodePrefix).append(message.replace(' ', '_').toUpperCase()).toString();
        return localizer.getMessage(code);
    } catch (Exception e) {
	return message;
    }
}

/**
 * @param stepName
 * @return String Array of length 2, the first containing the identifiable text
 * and the second the numeric ID
 */
final String[] splitStepName(String stepName) {
    // Starts at the last character. An empty name makes charAt throw, which getGlobalizedStepName
    // catches.
    int idStart = stepName.length()-1;
    // Only names ending in a digit are split. Others return null, and the caller then globalizes
    // the whole name.
    if (!Character.isDigit(stepName.charAt(idStart))) 
	    {return null;} 			/* some steps may not contain the ID */
    // Walks left over the trailing digits. For "Approve12", idStart stops at index 6 ('e'), giving
    // "Approve" and "12". For an all-digit name such as "42" it reaches -1, giving "" and "42".
    for (; idStart>=0 && (Character.isDigit(stepName.charAt(idStart))); idStart--);
    String[] parts = new String[2];
    parts[0] = stepName.substring(0, idStart+1);
    parts[1] = stepName.substring(idStart+1);
    return parts;
}

/**
 * Translates only the text part of a step name and re-appends its numeric suffix. "Approve12"
 * becomes the lookup of MSG_STEP_NAME_APPROVE followed by "12".
 */
final String getGlobalizedStepName(String stepName, Localizer localizer) {
    try {
        String[] parts = splitStepName(stepName);
	if (parts != null)
	    return new StringBuffer().append(createGlobalizedMessage(parts[0], "MSG_STEP_NAME_", localizer)).append(parts[1]).toString();
	else 
	    return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", localizer);
    } catch (Exception e) {
	return stepName;
    }
}


  /**
   * Static, so _jspx_init runs at most once per loaded class. The check is repeated inside the
   * synchronized block so that concurrent first requests do not both run it.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
  {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String  _value = null;

    Stack _jspx_iparents = new Stack();
    try {
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page, a session is required, an 8192-byte buffer and autoflush.
      // Buffering lets the catch below discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Morgan for i18n changes 6/6/2005");
      out.write("-->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
    // Message lookups for every label on the page go through this request's Localizer.
    Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The helpers return context-relative paths, so the context path is prefixed to form a
      // browser-usable URL.
      out.print(
	new StringBuffer()
	.append(request.getContextPath())
	.append(rewriteURL("/styles/ccore_am.css",request,application))
	.toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(
	new StringBuffer()
	.append(request.getContextPath())
	.append(getMsgCatalogURL("/js/messageCatalog.js",request,application))
	.toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(
	new StringBuffer()
	.append(request.getContextPath())
	.append("/js/I18NFunctions.js")
	.toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
	    // Must come before request parameters are read for it to affect decoding. The getParameter
	    // calls further down come after it.
	    request.setCharacterEncoding("UTF-8");
	    
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
com.taldador.webui.uibeans.SessionUser sessionUser = null;
        boolean _jspx_specialsessionUser = false;
        
        // Locking on the session keeps two concurrent requests from the same browser from each
        // creating and storing their own SessionUser.
        synchronized (session) {
        	                             
             sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
          if (sessionUser == null){
            _jspx_specialsessionUser = true;
        	                             
             sessionUser = new com.taldador.webui.uibeans.SessionUser();
            pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
          }
          
        }
        
      out.write("\r\n");
ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	// SSO is on only when the configured value equals "true", ignoring case.
	boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true"); 
	String authToken = (String) session.getAttribute("token");
	// The configured timeout is in minutes and is multiplied by 60 wherever it is applied, because
	// setMaxInactiveInterval takes seconds. A non-numeric value throws here, and the outer catch
	// hands the error to the page context.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	// With SSO, the request must already carry an authenticated principal in the owsm_admin role,
	// or the page aborts before any session work.
	if (useSSO && (null == request.getUserPrincipal() || !request.isUserInRole("owsm_admin"))) {
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}

	// Get SSO info based on session User; whether user or token. 
	if (null != sUser && !sUser.equals("")) 
	{
		if (useSSO)
		{
			// A token is created only once per HTTP session and then reused on later requests.
			if (null == authToken)
			{
				authToken = LoginBean.createSSOSession();
				if (null == authToken)
				{
					iLOGGER.log(Level.INFO,"error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval((60*timeoutMin));
			}
			// User has changed: rebind the session user to the SSO user.
			if (! sUser.equals(request.getRemoteUser()))
			{
				iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(as);
			}
		} 
	} 
	else 
	{
		// No user in the session yet: with SSO a fresh token and user binding are created on the
		// spot.
		if (useSSO)
		{
			authToken = LoginBean.createSSOSession();
			if (null == authToken)
			{
				iLOGGER.log(Level.INFO,"Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO,"New user session");
			session.setAttribute("token", authToken);	
			session.setMaxInactiveInterval((60*timeoutMin));
			sessionUser.reset();
			AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(as);
		} 
		else if (null == authToken)
		{
			// Without SSO, a session with neither user nor token is treated as timed out. A
			// session holding a token but no user falls through and renders the page.
			throw new SessionTimeoutException();
		}
	}

//  Ends -- JSSO  code  -----------------------

      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

	// The rule bean is kept per session, so deletes and the listing below act on the same
	// instance.
	RuleBean ruleBean = RuleBean.getSessionInstance(session);
	
	String ruleAction = request.getParameter("ruleAction");
	// the confirmation page posts the delete
	if (ruleAction != null && ruleAction.equals("delete") && request.getMethod().equals("POST")) {
		String ruleName = request.getParameter("rule");
		String[] ruleListToDelete = new String[1];
		ruleListToDelete[0] = ruleName;
		// deleteRules takes an array, so the single rule name is wrapped in a one-element array.
		ruleBean.deleteRules(ruleListToDelete);
	}

      out.write("\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_LIST_RULES"));
      out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_RULES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=Rules','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
      out.write("</DIV>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<form name=\"formX\" method=\"post\" action=\"ruleMain.jsp\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_LIST_OF_RULES_"));
      out.write("</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" width=\"120\">\r\n                  <input type=\"hidden\" name=\"Submit\" value=\"Add New Rule\" />\r\n                  <input type=\"submit\" name=\"SubmitBtn\" value=\"");
      out.print(I18NM.getMessage("BTN_ADD_NEW_RULE"));
      out.write("\" class=\"input_button\">\r\n                </td>\r\n              </tr>\r\n</form>\r\n            </table>\r\n<!--Begin Table for Rule Listing-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n           <form name=\"form1\" method=\"post\" action=\"ListRules.jsp\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">");
      out.print(I18NM.getMessage("LABELS_RULE_NAME"));
      out.write("</td>\r\n                  <td class=\"column_header\" width=\"80\">");
      out.print(I18NM.getMessage("LABELS_VIEW_DETAILS"));
      out.write("</td>\r\n                  <td class=\"column_header\" width=\"80\">");
      out.print(I18NM.getMessage("LABELS_EDIT"));
      out.write("</td>\r\n                  <td class=\"column_header\" width=\"80\">");
      out.print(I18NM.getMessage("MSG_DELETE"));
      out.write("</td>\r\n                </tr>\r\n                ");

		// The listing is fetched after any delete above, so a just-deleted rule no longer appears.
		String[] listing = ruleBean.getExistingRuleNames();
		for (int i = 0; i < listing.length; i++) {
			if (listing[i].charAt(0) != '_') {
			
      out.write("\r\n                <tr  bgcolor=\"#FFFFFF\" align=\"center\">\r\n                  <td class=\"text_small_black\">");
      // The rule name is written escaped as cell text. In the three links below it is URL-encoded
      // as a query parameter instead.
      out.print(com.taldador.ccore.util.xml.DOMUtils.escape(listing[i]));
      out.write("</td>\r\n                  <td class=\"text_small_black\"><a href=\"ShowRule.jsp?rule=");
      out.print(URLEncoder.encode(listing[i], "UTF-8"));
      out.write("\"><img src=\"../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" alt=\"");
      out.print(I18NM.getMessage("MSG_VIEW_DETAILS_OF_RULE"));
      out.write("\" border=\"0\"></a></td>\r\n                  <td class=\"text_small_black\"><a href=\"ruleMain.jsp?ruleToEdit=");
      out.print(URLEncoder.encode(listing[i], "UTF-8"));
      out.write("\"><img src=\"../images/img_btn_pencil.gif\" width=\"14\" height=\"14\" alt=\"");
      out.print(I18NM.getMessage("MSG_EDIT_RULES"));
      out.write("\" border=\"0\"></a></td>\r\n                  <td class=\"text_small_black\"><a href=\"ConfirmRuleAction.jsp?ruleAction=delete&rule=");
      out.print(URLEncoder.encode(listing[i], "UTF-8"));
      out.write("\"><img src=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\" alt=\"");
      out.print(I18NM.getMessage("MSG_DELETE_RULE"));
      out.write("\" border=\"0\"></a></td>\r\n                </tr>\r\n");

			} // private ruleNames start with '_'
		}

		
      out.write("\r\n</form>\r\n              </table>\r\n<!--End Table for Rule Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Drops any buffered, partly written HTML so the error handling does not mix with it.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // If the failure came before the page context existed, nothing handles the throwable and it
      // is not rethrown.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspx_iparents.empty()) ((Tag)_jspx_iparents.pop()).release();;
      // Returns the page context to the factory on every path, including after an exception.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
