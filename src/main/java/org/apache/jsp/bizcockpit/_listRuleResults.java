/*
 * Renders an HTML page that lists the rule names held by the session's RuleBean, each with links
 * to its current report and its report history. Before any content is written, the request is tied
 * to a session user: either single sign-on, which builds a token and access session, or an
 * existing token is required. Locale-specific stylesheet and message-catalog paths are found by
 * probing the servlet context for the request locale, falling back to the plain path. Page text
 * comes from the request's Localizer, and rule names and link targets pass through escapeHtml
 * before output. Any failure clears the buffered output and goes to the page context's exception
 * handler.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.MessageFormat;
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
 * Lists the existing rules with links to their current reports and report history.
 *
 */

public class _listRuleResults extends HttpJspBase {


    /**
     * Replaces the five markup-significant characters with entities and copies the rest unchanged,
     * so "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;"; a null input returns null rather than an
     * empty string.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        // The buffer starts at the input length and grows whenever an entity is longer than the
        // character it replaces.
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
     * Uses the same style for both the date and the time part, and takes the locale from the given
     * Localizer rather than from the request.
     */
    String format_DateTime(java.util.Date date, int dateStyle, oracle.i18n.servlet.Localizer I18NM) {
        OraDateFormat dateFormat =
            OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        return dateFormat.format(date);
    }

    /**
     * Formats an globalized message with the specified arguments using the
     * platform <code>MessageFormat</code> Object for actual substitution of values.
     *
     * IMPORTANT : All single quotes in globalizedMsg are required to be encoded with
     * HTML entity code (&apos;) to get the <code>MessageFormat</code> object to work correctly,
     * else the substitution will fail for messages containing placeholders.
     *
     * @param globalizedMsg the message that requires to be formatted with arguments
     * @param arguments the values to be substituted in the placeholders of the message
     * @return the message with arguments substituted in place of placeholders.
     */
    public String format(String globalizedMsg, Object[] arguments) {
	    // We need to encode all single quotes to &apos; sequences to get MessageFormat
	    // to do its magic
	    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
	    // The apostrophes were hidden before this call because MessageFormat treats a single quote
	    // as the start of quoted text, which would stop later placeholders from being filled. For
	    // example, "{0} isn't ready" becomes "{0} isn&apos;t ready", is formatted to "Rule1
	    // isn&apos;t ready", and is restored to "Rule1 isn't ready". A null message throws
	    // NullPointerException at the replaceAll above.
	    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
	    // Subsittute all single quotes encoded earlier with their original representation.
	    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
	    // Any "&apos;" that the message or an argument already held has also been turned into a
	    // plain apostrophe by the line above.
	    return globalizedCompoundMessage;
    }

    /**
     * Looks for a locale subdirectory next to the file and returns the first candidate that the
     * context can find. For "/styles/ccore_am.css" and locale fr_CA the candidates are
     * "/styles/fr_CA/ccore_am.css", then the language_country form (the same path when the locale
     * has no variant), then "/styles/fr/ccore_am.css", and finally the unchanged url. The returned
     * path is context-relative, so callers prepend the context path.
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            // A url with no parent directory makes getParentFile return null; the
            // NullPointerException is caught below and the original url is returned.
            String path = file.getParentFile().getPath();

            // File.getPath uses the platform separator, so backslashes are turned into slashes to
            // keep a valid resource path.
            String dirUrl = new String(new StringBuffer().
                                       append(path).
                                       append("/").
                                       append(locale.toString()).
                                       append("/").
                                       append(name).toString()).replace('\\', '/');

            // getResource returns null when nothing exists at the path, which moves on to the
            // next, less specific candidate.
            if ( ctxt.getResource(dirUrl) != null ) {
                return dirUrl;
            }

            // For a language-only locale such as "fr", the country is empty and this candidate
            // ends in "fr_", which normally finds nothing.
            dirUrl = new String(new StringBuffer().
                                append(path).
                                        append("/").
                                        append(locale.getLanguage()).
                                        append("_").
                                        append(locale.getCountry()).
                                append("/").
                                append(name).toString()).replace('\\', '/');
            if ( ctxt.getResource(dirUrl) != null ) {
                return dirUrl;
            }

            dirUrl = new String(new StringBuffer().
                                       append(path).
                                       append("/").
                                        append(locale.getLanguage()).
                                       append("/").
                                       append(name).toString()).replace('\\', '/');
            if ( ctxt.getResource(dirUrl) != null ) {
                return dirUrl;
            }
            else {
                return url;
            }
        }
        catch (Exception ex) {
            // Any failure, including a malformed path rejected by getResource, falls back to the
            // unlocalized url.
            return url;
        }
    }

    /**
     * Works like rewriteURL but puts the locale into the file name instead of a subdirectory. For
     * "/js/messageCatalog.js" and fr_CA it tries "/js/messageCatalog_fr_CA.js", then the
     * language_country form, then "/js/messageCatalog_fr.js", and otherwise returns the url
     * unchanged.
     */
    String getMsgCatalogURL ( String url, HttpServletRequest request, ServletContext ctxt ) {
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            // A name with no dot gives lastIndexOf of -1, so substring(0, -1) throws. The catch
            // then returns the original url.
            String name_notype = name.substring(0, name.lastIndexOf('.'));
            String type = name.substring(name.lastIndexOf('.') + 1, name.length());
            String dirUrl = new String(new StringBuffer().
                                       append(path).
                                       append("/").
                                       append(name_notype).
                                       append("_").
                                       append(locale.toString()).
                                       append(".").
                                       append(type).toString()).replace('\\', '/');

            if ( ctxt.getResource(dirUrl) != null ) {
                return dirUrl;
            }

            dirUrl = new String(new StringBuffer().
                                append(path).
                                append("/").
								append(name_notype).
                                append("_").
								append(locale.getLanguage()).
                                append("_").
								append(locale.getCountry()).
								append(".").
								append(type).toString()).replace('\\', '/');
            if ( ctxt.getResource(dirUrl) != null ) {
                return dirUrl;
            }

            dirUrl = new String(new StringBuffer().
								append(path).
								append("/").
								append(name_notype).
								append("_").
								append(locale.getLanguage()).
								append(".").
								append(type).toString()).replace('\\', '/');
            if ( ctxt.getResource(dirUrl) != null ) {
                return dirUrl;
            }
            else {
                return url;
            }
        }
        catch (Exception ex) {
            return url;
        }
    }
    /**
    * A convenience method for calling
    * createGlobalizedMessage(msg, "MSG_", i18n).
    */
    final String createGlobalizedMessage(String msg, Localizer i18n)
    {
	  // Uses "MSG_" as the key prefix.
	  return createGlobalizedMessage(msg, "MSG_", i18n);
    }

    final String createGlobalizedMessage(String msg, String prefix, Localizer i18n)
    {
	  String globalizedMessage;
        try
        {
	    // The key is the prefix plus the message with spaces turned into underscores and
	    // upper-cased, so "rule name" becomes "MSG_RULE_NAME". toUpperCase uses the JVM default
	    // locale.
	    String globalizedMsgKey =
		new StringBuffer().append(prefix).append(msg.replace(' ','_').toUpperCase()).toString();
	    // If the lookup throws, or msg is null, the catch returns msg itself.
	    globalizedMessage =i18n.getMessage(globalizedMsgKey );
        }
        catch (Exception e)
        {
		// If anything goes wrong, assume there is no globalized message, and just use
		// the default.
	  	globalizedMessage =msg;
        }

        return globalizedMessage;
    }

    /**
     * Splits off a trailing run of digits so only the text part is looked up: "Approve12" gives
     * {"Approve", "12"}. A name that does not end in a digit returns null.
     */
    final String[] splitStepName(String stepName)
    {
	  // Scanning starts at the last character and moves left while it sees digits.
	  int index = stepName.length() - 1;

	  // Check to see whether we should bother to split the name.
	  if(!Character.isDigit(stepName.charAt(index)))
	    return null;

	  // Search for the first non-digit character.
	  while(Character.isDigit(stepName.charAt(index)) && index >= 0)
	    index--;

	  // Do the split.
	  String[] splitName = new String[2];
	  // After the loop, index points at the last non-digit, so index + 1 is where the trailing
	  // number begins.
	  splitName[0] = stepName.substring(0, index + 1);
	  splitName[1] = stepName.substring(index + 1);

	  return splitName;
    }

    /**
     * The text part of the step name is looked up under "MSG_STEP_NAME_" and the trailing number
     * is appended unchanged, so "Approve3" becomes the message for MSG_STEP_NAME_APPROVE followed
     * by "3". If anything throws, the raw step name is returned.
     */
    final String getGlobalizedStepName( String stepName, Localizer i18n)
    {
        String globalizedMessage;
        try
        {
	    String[] splitName = splitStepName(stepName);
	    if(splitName != null)
	    {
	      globalizedMessage = new StringBuffer()
		.append(createGlobalizedMessage(splitName[0], "MSG_STEP_NAME_", i18n))
		.append(splitName[1]).toString();
	    }
	    else
	      globalizedMessage =createGlobalizedMessage(stepName, "MSG_STEP_NAME_", i18n);
	  }
        catch (Exception e)
        {
		// If anything goes wrong, assume there is no globalized message, and just use
		// the default.
	  	globalizedMessage =stepName;
        }
	  return globalizedMessage;
    }

 /**
  * Static, so the flag is shared by every instance of this page class in the class loader.
  */
 private static boolean _jspx_inited = false;

  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
  }



  /**
   * Order matters: the page context and writer come first, then the head with localized resources,
   * then session setup, then the rule listing. All output is buffered, so an exception can still
   * replace a partly written page.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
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
      // The flag is checked again inside the lock so _jspx_init runs once even when several
      // requests arrive at the same moment.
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
      // The arguments ask for session participation, an 8192-character output buffer and automatic
      // flushing when it fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Devika for i18n changes 6/6/2005-->\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
        // This Localizer supplies every visible message on the page and encodes the report links
        // below.
        final Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
    // The context path is prepended because rewriteURL returns a path relative to the web
    // application.
    out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
  
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
     out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
  
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
     out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
  
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");

    request.setCharacterEncoding("UTF-8");
  
      out.write("\r\n\r\n");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      com.taldador.webui.uibeans.SessionUser sessionUser = null;
      // Locking on the session keeps two concurrent requests in one session from each creating and
      // storing their own SessionUser.
      synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          sessionUser = new com.taldador.webui.uibeans.SessionUser();
          pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");
      ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
      String sUser = sessionUser.getUserId();
      // Single sign-on is on only when the configured value equals "true", ignoring case.
      boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
      String authToken = (String)session.getAttribute("token");
	  // The configured timeout is in minutes; it is multiplied by 60 below because
	  // setMaxInactiveInterval takes seconds, so 30 becomes 1800. A value that is not numeric
	  // throws here and goes to the page exception handler.
	  int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

      if (useSSO) {
        // In single sign-on mode the container must already have authenticated the caller and
        // placed them in the owsm_admin role; otherwise the page stops with an exception.
        if ((request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin"))) {
          iLOGGER.log(Level.INFO, "User not in role");
          throw new ServletException("No user is logged. Bad JSSO Configuration");
        }
      }

      // With no user id in the session, single sign-on builds a fresh token and access session for
      // the remote user. Without single sign-on a stored token is required, or
      // SessionTimeoutException is thrown. A non-SSO session that has a token but no user
      // continues with the empty user id.
      if ((sUser == null) || (sUser.equals(""))) {
			//start session
			if (useSSO) {
				authToken = LoginBean.createSSOSession();
				if (authToken == null) {
					iLOGGER.log(Level.INFO, "Error in SSO creation");
					throw new ServletException("Error creating SSO session");
				}
				iLOGGER.log(Level.INFO, "New user session");

				// The token is stored so that later requests go through the existing-user branch
				// instead of creating another session.
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(timeoutMin*60);
				// The session user is reset before the new identity and access session are bound,
				// so no state from an earlier user remains.
				sessionUser.reset();

				AccessSession aSess = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(aSess);
			}
			else if(authToken == null){ //non SSO case
				throw new com.taldador.webui.exception.SessionTimeoutException();
			}
      }
      else {
        // Without single sign-on, an existing user id is accepted as it is, and the token and
        // access session are left untouched.
        if(useSSO){
			if (authToken == null) {
					//start a new session
					authToken = LoginBean.createSSOSession();
					if (authToken == null){
						iLOGGER.log(Level.INFO, "error creating sso session");
						throw new ServletException("Error creating SSO session");
					};
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(timeoutMin*60);
			}
			// The container's remote user decides the identity. If it differs from the stored user
			// id, the session user is rebuilt from the existing or just-created token.
			if (!sUser.equals(request.getRemoteUser()))
			{
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				//get access session from existing token
				AccessSession aSess = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(aSess);
			}

		}//end else
	 }

      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
    // The RuleBean is kept per session, so the listing reflects what that session's bean holds.
    RuleBean ruleBean = RuleBean.getSessionInstance(session);
    String listing[] = ruleBean.getExistingRuleNames();
    String resultsDir = ruleBean.getResultsDir();
  
      out.write("\r\n<title>\r\n");
 out.print(I18NM.getMessage("MSG_VIEW_REPORTS")); 
      out.write("\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\"><form action=\"DocTypeGenerator.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
out.print(I18NM.getMessage("MSG_MY_REPORTS")); 
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
out.print(request.getContextPath()); 
      out.write("/help/BAHelp.jsp?cid=MyReports','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
 out.print(I18NM.getMessage("MSG_HELP")); 
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY")); 
      out.write("</DIV></BR>\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("MSG_MY_REPORTS_")); 
      out.write("</td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                          <td width=\"35%\" class=\"table_header\">");
out.print(I18NM.getMessage("LABELS_RULE_NAME")); 
      out.write("</td>\r\n                  <td class=\"table_header\">");
out.print(I18NM.getMessage("MSG_VIEW")); 
      out.write("</td>\r\n        </tr>\r\n");
	  for (int i = 0; i < listing.length; i++)  {
            // Names starting with an underscore are left out of the list. An empty name throws at
            // charAt(0), which ends the page through the catch below.
            if (listing[i].charAt(0) != '_'){
   
      out.write("\r\n     <tr bgcolor=\"#FFFFFF\">\r\n       <td class=\"text_small_black\">\r\n         ");
 // The rule name is escaped because it is written as element text.
 out.print(escapeHtml(listing[i])); 
      out.write("</td>\r\n       <td class=\"text_small_black\">\r\n                                <table cellpadding=\"3\" cellspacing=\"0\" border=\"0\">\r\n                      <tr>\r\n                                            <td width=\"110\"><a href=\"");
// The rule name is URL-encoded as a query value first, for example "Sales & Ops" becomes
// "Sales+%26+Ops". The Localizer then encodes the link, and the whole href is HTML-escaped last so
// any "&" in it becomes "&amp;" inside the attribute.
out.print(escapeHtml(I18NM.encodeURL("currentRuleResult.jsp?rule="+URLEncoder.encode(listing[i], "UTF-8")))); 
      out.write("\" class=\"text_small_black\">");
out.print(I18NM.getMessage("LABELS_CURRENT_REPORTS")); 
      out.write("</a></td>\r\n\t\t\t  \t\t    <td class=\"text_small_black\"><a href=\"");
out.print(escapeHtml(I18NM.encodeURL("ReportHistory.jsp?rule="+URLEncoder.encode(listing[i], "UTF-8")))); 
      out.write("\">");
out.print(I18NM.getMessage("LABELS_REPORTS_HISTORY")); 
      out.write("</a></td>\r\n                                </tr>\r\n                        </table>\r\n       </td>\r\n     </tr>\r\n");
 
                }
            }
      
      out.write("\r\n</table>\r\n              <!--End Table for reports-->\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Discards what is still buffered so the error page is not mixed with partial HTML; anything
      // already flushed after the 8192-character buffer filled has been sent and cannot be
      // withdrawn.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // Before the page context exists there is nothing to hand the error to, and the throwable is
      // not reported here.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases any tag handlers left on the stack, whether the page finished or failed.
      while (!_jspxTagObjects.empty()) {
        ((Tag) _jspxTagObjects.pop()).release();
      }
      // Returns the page context to the factory so its writer and buffer can be reused.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
