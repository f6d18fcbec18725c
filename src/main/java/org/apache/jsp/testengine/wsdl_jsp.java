/*
 * Serves a page where a signed-in user types a WSDL address and posts it to test.jsp. Each request
 * first runs a session check. That check makes sure the session holds a SessionUser bean, can
 * enforce single sign-on with a role test and token creation, and then chooses locale-specific
 * stylesheet and message-catalog paths before writing the HTML. The helper methods turn text into
 * message-catalog keys and probe the servlet context for localized resources. They return their
 * input unchanged when nothing matches or an exception occurs. Any throwable except
 * SkipPageException discards buffered output and goes to the page context's exception handling.
 */
package org.apache.jsp.testengine;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Date;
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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;
import oracle.j2ee.ws.testpage.I18nUtil;

public final class wsdl_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    /**
     * The same style constant sets both the date part and the time part, and the localizer's
     * locale decides field order and month or day names.
     */
    String format_DateTime(Date date, int style, Localizer I18NM) {
    OraDateFormat formatter = OraSimpleDateFormat.getDateTimeInstance(
      style,
      I18NM.getLocale());
    return formatter.format(date);
    }

    /**
     * Fills a localized pattern such as "{0} of {1}" with args. An "&apos;" already present in the
     * pattern or args also comes out as a literal quote.
     */
    public String format(String globalizedMsg, Object[] args) {
      // Convert all single quotes into a char entity so MessageFormat
      // does not treat them as quoting characters

      globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

      String globalizedCompoundMessage;
      // Because the quotes are now entities, MessageFormat sees no quoted sections and fills every
      // placeholder; "it's {0}" with "x" gives "it's x" instead of keeping {0} literal.
      globalizedCompoundMessage = MessageFormat.format(globalizedMsg, args);

      // Convert single quote char entities back into a single quote

      globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
      return globalizedCompoundMessage;
    }

    /**
     * Returns the first of three locale subfolder paths next to the file that the servlet context
     * can resolve, or url itself. The caller prefixes the result with the context path.
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
        try {
            // The servlet API gives the Accept-Language locale, or the server default when the
            // header is absent.
            java.util.Locale locale = request.getLocale();
            File f = new File(url);
            String fleName = f.getName();
            // A bare name such as "a.css" has no parent, so getParentFile() is null and the
            // exception path returns url.
            String path = f.getParentFile().getPath();

            // check for the existence of the resource in the
            // following order
            //
            // 1) dir/locale/filename
            // 2) dir/lang_TERRITORY/filename
            // 3) dir/lang/filename
            String testFile = new String (new StringBuffer().append(path).append("/").append(locale.toString()).append("/").append(fleName)).replace('\\', '/');
            // The URL only serves as an existence test; the name, not the content, is returned.
            java.net.URL resource = ctxt.getResource(testFile);
            if (resource != null)
                return testFile;

            // With locale fr_CA and "/styles/ccore_am.css", this candidate is
            // "/styles/fr_CA/ccore_am.css". On Windows, File paths use backslashes, so replace()
            // makes them slash-separated for getResource.
            testFile = new String (new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(fleName)).replace('\\', '/');
            resource = ctxt.getResource(testFile);
            if (resource != null)
                return testFile;

            // The last candidate uses the language only, such as "/styles/fr/ccore_am.css".
            testFile = new String (new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("/").append(fleName)).replace('\\', '/');
            resource = ctxt.getResource(testFile);
            if (resource != null)
                return testFile;

            // none found, assume they produced the right name
            return url;
        }
        catch(Exception e) {
            // Any failure, including a malformed path passed to getResource, falls back to the
            // name the caller gave.
            return url;
        }
    }

    /**
     * Works like rewriteURL, but puts the locale into the file name before the extension instead
     * of into a subfolder.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)

    {
        try  {
            java.util.Locale locale = request.getLocale();
            File f = new File(url);
            String fleName = f.getName();
            String path = f.getParentFile().getPath();
            // A name with no dot makes lastIndexOf return -1 and substring throw, so url is
            // returned unchanged.
            String justFileName = fleName.substring(0, fleName.lastIndexOf('.'));
            String ext = fleName.substring(fleName.lastIndexOf('.')+1, fleName.length());
            // For "/js/messageCatalog.js" and fr_CA, the candidates in order are
            // "/js/messageCatalog_fr_CA.js", then "/js/messageCatalog_fr_CA.js" from the language
            // and country, then "/js/messageCatalog_fr.js".
            String testFile = new String (new StringBuffer().append(path).append("/").append(justFileName).append("_").append(locale.toString()).append(".").append(ext)).replace('\\', '/');
            java.net.URL resource = ctxt.getResource(testFile);

            if (resource != null)
                return testFile;

            testFile = new String (new StringBuffer().append(path).append("/").append(justFileName).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(ext)).replace('\\', '/');
            resource = ctxt.getResource(testFile);
            if (resource != null)
                return testFile;

            testFile = new String (new StringBuffer().append(path).append("/").append(justFileName).append("_").append(locale.getLanguage()).append(".").append(ext)).replace('\\', '/');
            resource = ctxt.getResource(testFile);
            if (resource != null)
                return testFile;

            // none found, assume they produced the right name
            return url;

        }
        catch(Exception e) {
            return url;
        }
    }

    final String createGlobalizedMessage(String message, Localizer localizer) {
        // Uses "MSG_" as the default key prefix.
        return createGlobalizedMessage(message, "MSG_", localizer);
    }
    final String createGlobalizedMessage(String message, String msgPrefix, Localizer localizer) {
        try {
            // Spaces become underscores and the text is upper-cased, so "step one" with prefix
            // "MSG_" looks up "MSG_STEP_ONE".
            String msgName = new StringBuffer().append(msgPrefix).append(
                message.replace(' ', '_').toUpperCase()).toString();
            // If the lookup throws, or message is null so replace() throws, the catch falls
            // through and message itself is returned.
            return localizer.getMessage(msgName);
        } catch (Exception e) {
        }
        return message;
    }

    // splits the step name into an array of two elements where the first
    // element is the string value of the action and the second element contains
    // the string value of the order number, returns null if no order number
    // is found
    final String [] splitStepName (String name) {
        int idx;
        // Scans left from the last character past the run of trailing digits, so idx ends on the
        // last non-digit character.
        idx = name.length() - 1;

        // A name whose last character is not a digit has no order number, and the method returns
        // null.
        if (Character.isDigit(name.charAt(idx))) {
            while (Character.isDigit(name.charAt(idx)) && idx >= 0) {
                idx--;
            }
        } else {
            return null;
        }
        String splitName [] = new String [2];
        // For "Step12", idx stops at 3, giving ["Step", "12"].
        splitName[0] = name.substring(0, idx + 1);
        splitName[1] = name.substring(idx + 1);
        return splitName;
    }


    /**
     * Localizes only the action part and appends the order number unchanged, using the
     * "MSG_STEP_NAME_" key prefix.
     */
    final String getGlobalizedStepName(String message, Localizer localizer) {
        try {
            String splitName [] = splitStepName(message);
            if (splitName != null) {
                // For example, "Login2" becomes the message for "MSG_STEP_NAME_LOGIN" followed by
                // "2".
                return
                  new StringBuffer().append(createGlobalizedMessage(splitName[0], "MSG_STEP_NAME_" , localizer)).append(
                        splitName[1]).toString();
            }
            // With no trailing number, the whole name is looked up as the key.
            return createGlobalizedMessage(message, "MSG_STEP_NAME_" , localizer);
        } catch (Exception e) {

        }
        return message;
    }


    //  files included by this page, so we can tell when they change
    private static java.util.Vector jspDependants = new java.util.Vector(2);
    static {
        // These are the resources the page content includes; the container can compare their
        // timestamps to decide whether the page must be rebuilt.
        jspDependants.add("/CheckSession.inc");
        jspDependants.add("/I18N.inc");
    }

    public java.util.List getDependants() {
        // Hands out the shared static Vector itself, not a copy.
        return jspDependants;
    }


  /**
   * Handles each request in order: the session and SSO check, then the localized resource links,
   * then the WSDL entry form. Failures in any step are routed through the page context.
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
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context and writer are created, so the output is
      // written as UTF-8.
      response.setContentType("text/html;charset=UTF-8");
      // The arguments are: no error page, session enabled, an 8192-character buffer, and autoflush
      // on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n\r\n\r\n");

      out.write("\r\n\r\n\r\n\r\n\r\n");
          
	/* CheckSession.inc */
	com.taldador.webui.uibeans.SessionUser sessionUser = null;
	// Locking on the session means concurrent requests in the same session create and store at
	// most one SessionUser.
	synchronized(session) {
	sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", pageContext.SESSION_SCOPE);
	if (sessionUser == null) 
	{
		// Put new SessionUser bean in the session.
		sessionUser = new com.taldador.webui.uibeans.SessionUser();
		pageContext.setAttribute("sessionUser", sessionUser, pageContext.SESSION_SCOPE);
	} 
	}
      out.write("\r\n");

	//////////////////////////////////////////////
	// start logging into JSP errors
	//////////////////////////////////////////////
	com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
	
	// A bean created just above yields whatever user id it starts with, which the empty-or-null
	// test below treats as no active user.
	String sUser = sessionUser.getUserId();

	boolean useSSO = false;
	String authToken;
	int timeoutMin;
	// The SSO switch is on only when the configured value is "true", ignoring case. A missing
	// element would make the call chain throw, and the outer catch would handle it.
	useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	authToken = (String)session.getAttribute("token");
	// The configured timeout is in minutes and is later multiplied by 60 for
	// setMaxInactiveInterval, which takes seconds; 30 becomes 1800. A non-numeric value throws
	// NumberFormatException here.
	timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	
	// Check for SSO authorization
	if (useSSO) {
		// With SSO on, every request needs an authenticated principal in the "owsm_admin" role, or
		// the page stops with a ServletException before anything else is set up.
		if (
			(request.getUserPrincipal() == null) ||
			!request.isUserInRole("owsm_admin")
		) {
			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
			
			throw new ServletException("No user is logged. Bad JSSO Configuration");
		}
	}
	
	// Start session with first request
	if(sUser == null || sUser.equals("")){
		// if no active session and sso has been configured
		if (useSSO) {
			// Create an SSO session token
			authToken= com.taldador.webui.uibeans.LoginBean.createSSOSession();
			// A null token means the SSO session could not be created, so the request fails
			// instead of continuing without a token.
			if (authToken == null) {
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");

				throw new ServletException("Error creating SSO session");
			} else {
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
				// Put the token into session
				
				session.setAttribute("token",authToken);
				
				// Set the maximum inactive interval
				session.setMaxInactiveInterval(timeoutMin * 60);

				// Get access session and put it onto the SessionUser
				sessionUser.reset();
				// The bean was reset above, so the new access session and the remote user id
				// replace all earlier state.
				com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken); 
					sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);		
			}
		} else{
			// Without SSO, a request that has neither a user nor a token in the session is treated
			// as timed out. A token alone lets the request continue.
			if (authToken == null){
				//  no session
				throw new com.taldador.webui.exception.SessionTimeoutException();
			}
		}
	}else {
		// Active session exists
		if (useSSO) {
			// An existing user may still lack a token, for example after SSO was switched on; in
			// that case a token is created and the timeout is set.
			if (authToken == null) {
				// Create an SSO session token
				authToken= com.taldador.webui.uibeans.LoginBean.createSSOSession();
				if (authToken == null) {
					iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
					
					throw new ServletException("Error creating SSO session");
				} else {
					// Put the token into session
					session.setAttribute("token",authToken);
					// Set the maximum inactive interval
					session.setMaxInactiveInterval(timeoutMin * 60);
				}
			}

			// If the container's remote user differs from the stored user, the bean is reset and
			// rebound to the SSO user and token.
			if (!sUser.equals(request.getRemoteUser())) {
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
				
				// SSO User different than session user
				sessionUser.reset();
				// Get access session and put it onto the SessionUser
				com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken); 
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		}
	}
	
	
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
 /* I18N.inc */

	Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      // The localizer created just above is used later for the MSG_HELP text.
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is prepended because rewriteURL returns a path relative to the
      // application root.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      // This link points to the message-catalog variant that getMsgCatalogURL picked for the
      // request locale.
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n\r\n");


    // The request encoding only affects parameters parsed after this call; this page reads none
    // before it.
    request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");


      out.write("\r\n\r\n<html>\r\n  <head><title>WSDL navigation</title>\r\n      <link rel=\"stylesheet\" type=\"text/css\"\r\n          href=\"/ccore/styles/ccore_am.css\"></link>\r\n    <!-- Including language specific js script this contains the language specific String -->\r\n    <script src=\"/ccore/js/messagecatalog.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n    <script src=\"/ccore/js/I18NFunctions.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n    <script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n      <link rel=\"StyleSheet\" href=\"editor.css\" type=\"text/css\"/>\r\n\r\n  </head>\r\n  <body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n  ");
      
  // The visible strings below come from I18nUtil using the request locale, while MSG_HELP uses the
  // localizer.
  Locale locale = request.getLocale();

      out.write("\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n                <td class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                       <a href=\"wsdl.jsp\">");
      out.print( I18nUtil.getString("MSG_TESTPAGE_TOOLS_CRUMB", locale) );
      out.write("</a>\r\n                    &nbsp;&gt;&nbsp;");
      out.print( I18nUtil.getString("MSG_TESTPAGE_WSDL_CRUMB", locale) );
      out.write("\r\n                </td>\r\n              </tr>\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print( I18nUtil.getString("MSG_TESTPAGE_HEADING", locale) );
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                    <!-- no help available\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print( request.getContextPath());
      out.write("/help/THelp.jsp?cid=AddNewTest1','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      // MSG_HELP is still looked up and written, but it lands inside an HTML comment, so the
      // browser does not show it.
      out.print( I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                  -->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\"> <tr><td class=\"text_small_333333_bold\">\r\n            ");
      out.print( I18nUtil.getString("MSG_TESTPAGE_WSDL_USAGE", locale) );
      // The form posts the entered address as the "wsdl" parameter to test.jsp.
      out.write("\r\n            </td></tr><tr><td>\r\n               <form name=\"browser\" action=\"test.jsp\" method=\"POST\">\r\n                    <input name=\"wsdl\" size=\"50\" />\r\n\r\n                    <input name=\"wsdlURL\" type=\"submit\" value=\"");
      out.print( I18nUtil.getString("LABEL_TESTPAGE_SUBMIT_QUERY", locale) );
      out.write("\" />\r\n               </form>\r\n             </td></tr> </table>\r\n              <BR>\r\n            </td>\r\n            <td width=\"15\">&nbsp;</td>\r\n          </tr>\r\n        </table>\r\n  </td>\r\n      <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n    </tr>\r\n    <tr>\r\n      <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n      <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n      <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n    </tr>\r\n  </table>\r\n\r\n\r\n  </body>\r\n</html>");
    } catch (Throwable t) {
      // SkipPageException means the page was deliberately stopped, so it is swallowed without any
      // error output.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing the buffer drops partial HTML that has not yet been flushed, so the error
        // handling starts from an empty body.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released in every case, so pooled objects go back to the factory even
      // after an exception.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
