package org.apache.jsp.bizcockpit;

import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.File;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

@SuppressWarnings("all")
public final class ConfirmRuleAction_jsp extends HttpJspBase implements JspSourceDependent {
String format_DateTime(java.util.Date dt, int dateStyle, oracle.i18n.servlet.Localizer I18NM) {
     oracle.i18n.text.OraDateFormat df = 
     oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
    return df.format(dt);
}

/**
 * Formats a globalized message with the given arguments. ' characters in the
 * message are replaced with &apos; before formatting so that MessageFormat
 * does not treat them as quotes, and are restored afterwards.
 *
 * @param globalizedMsg the globalized message from getMessage
 * @param arguments the arguments for the message
 */
public String format(String globalizedMsg, Object[] arguments) {
        // MessageFormat treats ' as a quote character. In "Delete rule '{0}'?", the {0} would
        // print literally instead of being replaced. Swapping ' for &apos; keeps placeholders
        // inside apostrophes live.
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

        String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg, arguments);

        // Any &apos; that was already in the catalog text also comes back as a plain ', because
        // the swap cannot tell it apart from the ones added above.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");

	return globalizedCompoundMessage;
    }

    // Escapes HTML special characters so request values can be written into the page safely
    private static String escapeHtml(String value) {
        if (value == null) return null;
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
 * Lookups run from the most specific path to the least specific, and the first resource found
 * wins. For /styles/ccore_am.css and locale fr_CA, the order is /styles/fr_CA/ccore_am.css, then
 * /styles/fr_CA/ccore_am.css again (language_country, which differs only when the locale has a
 * variant), then /styles/fr/ccore_am.css, and finally the original url.
 */
String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
    try {
       java.util.Locale locale = request.getLocale();
       File f = new File(url);
       String fn = f.getName();
       // A url with no parent directory makes getParentFile return null. The resulting exception
       // is caught, and the original url is returned.
       String pd =  f.getParentFile().getPath();
       // File builds paths with the platform separator. Backslashes are turned into / because
       // getResource expects forward slashes.
       String newName = new String(new StringBuffer(pd).append("/").append(locale.toString()).append("/").append(fn).toString()).replace('\\','/');
       if (ctxt.getResource(newName) == null) {
           // If the locale has no country, this tries a directory like "fr_".
           newName = new String(new StringBuffer(pd).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(fn).toString()).replace('\\','/');
           if (ctxt.getResource(newName) == null) {
               newName = new String(new StringBuffer(pd).append("/").append(locale.getLanguage()).append("/").append(fn).toString()).replace('\\','/');
               if (ctxt.getResource(newName) == null)
                   return url;
           }
       }
       return newName;
    }
    catch (Exception e) {
        return url;
    }
}

    /**
     * Get the localized variant of a message catalog file. The full locale is
     * tried first, then language and country, then the language alone, each
     * appended to the file name before its extension.
     *
     * @param  url resource relative URL, e.g. /js/messageCatalog.js
     * @param  request request providing the desired locale
     * @param  ctxt servlet context used to look up the resources
     * @returns URL of the first localized resource found, otherwise url
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
            try {
                java.util.Locale locale = request.getLocale();
                File f = new File(url);
                String fn = f.getName();
                String pd =  f.getParentFile().getPath();
                // A file name without a dot makes lastIndexOf return -1, and this substring
                // throws. The catch below then returns url unchanged.
                String bn = fn.substring(0,fn.lastIndexOf('.'));
                String ext = fn.substring(fn.lastIndexOf('.')+1,fn.length());
                // For /js/messageCatalog.js and locale fr_CA, the first try is
                // /js/messageCatalog_fr_CA.js, and the last is /js/messageCatalog_fr.js.
                String newName = new String(new StringBuffer(pd).append("/").append(bn).append("_").append(locale.toString()).append(".").append(ext).toString()).replace('\\','/');
                if (ctxt.getResource(newName) == null) {
                    newName = new String(new StringBuffer(pd).append("/").append(bn).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(ext).toString()).replace('\\','/');
                    if (ctxt.getResource(newName) == null) {
                        newName = new String(new StringBuffer(pd).append("/").append(bn).append("_").append(locale.getLanguage()).append(".").append(ext).toString()).replace('\\','/');
                        if (ctxt.getResource(newName) == null)
                            return url;
                    }
                }
                return newName;
            }
            catch (Exception e) {
                return url;
            }
    }

    final String createGlobalizedMessage(String key, oracle.i18n.servlet.Localizer localizer) {
        return createGlobalizedMessage(key, "MSG_", localizer);
    }

    final String createGlobalizedMessage(String key, String prefix, oracle.i18n.servlet.Localizer localizer) {
        try {
            // Spaces become underscores and the result is upper-cased, so "rule name" is looked up
            // as MSG_RULE_NAME. Any failure, including a missing entry or a null key, returns the
            // key unchanged.
            String msgTxt = prefix + key.replace(' ','_').toUpperCase();
            return localizer.getMessage(msgTxt);
        } catch (Exception e) {
            return key;
        }
    }

    // Splits a trailing numeric suffix off a step name; returns null if there is none
    final String[] splitStepName(String msgKey) {
        // The key must be non-empty. On "" the charAt below throws, and getGlobalizedStepName then
        // falls back to the raw key.
        int kind = msgKey.length()-1;
        // Only names ending in a digit have a suffix
        if (!Character.isDigit(msgKey.charAt(kind))) return null;

        // Walk back over the trailing digits
        while( (kind >= 0) && (Character.isDigit(msgKey.charAt(kind))) ) {
            kind--;
        }

        // For "Approve12" the result is {"Approve", "12"}. For an all-digit name like "42", kind
        // ends at -1 and the result is {"", "42"}.
        String[] result = new String[2];
        // Store off message without suffix
        result[0] = msgKey.substring(0, kind+1);

        // Store suffix too
        result[1] = msgKey.substring(kind+1);

        return result;
    }

    final String getGlobalizedStepName(String key, oracle.i18n.servlet.Localizer localizer) {
        try {
            String[] split = splitStepName(key);

            String msgTxt = null;
            if (split != null)
            { // Suffix was present
                // Globalize the name without the suffix and stick the suffix back on the end
                msgTxt = createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer) + split[1];
            }
            else
            {
                msgTxt = createGlobalizedMessage(key, "MSG_STEP_NAME_", localizer);
            }

            return msgTxt;
        } catch (Exception e) {
            return key;
        }
    }

  /**
   * These are the included files that this page depends on, as reported through getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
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
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The page has a session and an 8192-byte buffer with autoflush. The session parameter is
      // why session is non-null below.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan Avery for i18n changes 6/6/2005-->\r\n\r\n");
out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");


oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print( request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application ));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application) );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( request.getContextPath() + "/js/I18NFunctions.js" );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
// This must run before the first getParameter call, or ruleAction and rule are decoded with the
// container default encoding.
request.setCharacterEncoding("UTF-8");

      out.write("\r\n\r\n");
out.write("\r\n\r\n");
out.write("\r\n\r\n\r\n\r\n\r\n");


    //this include will enforce that we have a user and that they have been validated
    com.taldador.webui.uibeans.SessionUser sessionUser = null;
    // Locking on the session stops two concurrent requests from each creating and storing their
    // own SessionUser.
    synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null) {
            sessionUser = new com.taldador.webui.uibeans.SessionUser();
	        _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
    }

      out.write('\r');
      out.write('\n');

	com.taldador.ccore.util.logging.ILogger iLOGGER = null;
	iLOGGER =LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
 	// This throws if /jsso/enable has no value, and so does the timeout lookup below on a
 	// non-numeric value. Such exceptions reach the page error handling at the end.
 	boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With SSO on, every request needs an authenticated principal in the owsm_admin role, whatever
	// the session holds.
	if (useSSO && (request.getUserPrincipal() == null || (!request.isUserInRole("owsm_admin"))) ) {

		iLOGGER.log(Level.INFO,"User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}

	else {
		if ( sUser != null && !sUser.equals("") ) { //session user is present
			if (useSSO) {
				if (authToken == null) {
					authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();

					if (authToken == null) {
						iLOGGER.log(Level.INFO,"error creating sso session");
						throw new ServletException("Error creating SSO session");
					}
					session.setAttribute("token", authToken);
					// setMaxInactiveInterval takes seconds, so a /session/timeout of 30 minutes
					// becomes 1800.
					session.setMaxInactiveInterval(60*timeoutMin);
				}
				//session exists, auth token exists, check user from jsso header is the same as in session
				if (!sUser.equals(request.getRemoteUser())) { //need to replace existing user
					iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
					sessionUser.reset();
					com.taldador.access.AccessSession newAccess = com.taldador.access.AccessSessionFactory.getInstance().getSession (authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(newAccess);
				}
			}
		} //no user in session
		else { //no session user, must be returning from sso login
			if (useSSO) {
				authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();

                if (authToken == null) {
					iLOGGER.log(Level.INFO,"Error in SSO creation");
					throw new ServletException("Error creating SSO session");
				}
				iLOGGER.log(Level.INFO,"New user session");
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
				sessionUser.reset();
				com.taldador.access.AccessSession newAccess = com.taldador.access.AccessSessionFactory.getInstance().getSession (authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(newAccess);
			}//end if use SSO
			//user not logged in, throw exception
			else {
				if (authToken == null) {
					throw new com.taldador.webui.exception.SessionTimeoutException();
				}
			}
		}//end else sessionUser is absent

	}  //end else userPrincipal not absent

      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

        String ruleAction = request.getParameter("ruleAction");
        String ruleName = request.getParameter("rule");

      out.write("\r\n\r\n<HTML>\r\n<HEAD>\r\n<!--New stylesheet to be used for the page below-->\r\n<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n<!--Original stylesheet<link rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(request.getContextPath());
      out.write("/styles/serviceReg.css\">-->\r\n<title>\r\n");
out.print(I18NM.getMessage("MSG_RULE_ACTION_CONFIRM"));
      out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
out.print(I18NM.getMessage("MSG_RULES"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n\r\n            <table height=\"50\" cellpadding=\"1\" cellspacing=\"0\" border=\"0\" width=\"725\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t ");
// The rule name is HTML-escaped before it is passed to format, so the markup comes only from the
// catalog message. Because escapeHtml turns ' into &#39;, the apostrophe swap in format never
// touches the argument.
out.print( format(I18NM.getMessage("MSG_REQUEST_TO_DELETE_RULE"), new Object[]{escapeHtml(ruleName)}) );
      out.write("\r\n                  \r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
out.print(I18NM.getMessage("MSG_CLICK_ON_DELETE_TO_PROCEED"));
      out.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <br/>\r\n            <table height=\"30\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n             <tr>\r\n              <td valign=\"bottom\">\r\n               <form method=\"POST\" action=\"ListRules.jsp\">\r\n                 <input name=\"ruleAction\" type=\"hidden\" value=\"");
// Both hidden fields carry the request values back to ListRules.jsp. They are escaped because they
// come straight from the request and go into attribute values.
out.print(escapeHtml(ruleAction));
      out.write("\"/>\r\n                 <input name=\"rule\" type=\"hidden\" value=\"");
out.print(escapeHtml(ruleName));
      out.write("\"/>\r\n                 <input value=\"");
out.print(I18NM.getMessage("MSG_DELETE"));
      out.write("\" class=\"input_button\" type=\"submit\"/>\r\n               </form>\r\n              </td>\r\n              <td valign=\"bottom\">\r\n               <form method=\"POST\" action=\"ListRules.jsp\">\r\n                 <input value=\"");
out.print(I18NM.getMessage("BTN_CANCEL"));
      out.write("\" class=\"input_button\" type=\"submit\"/>\r\n               </form>\r\n              </td>\r\n             </tr>\r\n            </table>\r\n\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException only ends the page early and is not treated as an error. For other
      // failures, the buffered partial HTML is discarded before the error page is written.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including errors, so it can be reused by the
      // factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
