/*
 * Renders an HTML details page for the gateway named by the agentId request parameter, with every
 * label taken from a localizer tied to the request. _jspService drives the whole page. It sets up
 * the page context and writer, then writes the head with locale-specific stylesheet and
 * message-catalog URLs found by rewriteURL and getMsgCatalogURL. It then checks or builds the
 * session user, through SSO or a session token, before loading the agent bean and writing its id,
 * name, version and management URL. The sessionUser and agentBean objects are stored in the HTTP
 * session and shared by all requests of that session, so their creation is guarded by a lock on
 * the session. Failures clear the buffered output and go to the page context's exception handler
 * when one exists.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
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

public class _GatewayDetails extends HttpJspBase {

    // Format Date using I18NM
    String format_DateTime(java.util.Date dt, int type, Localizer I18NM) {
        // The locale comes from the localizer passed in, so the text follows its language rather
        // than the JVM default.
        OraDateFormat dtInstance = OraSimpleDateFormat.getDateTimeInstance(type, I18NM.getLocale());
        return dtInstance.format(dt);
    }

   /**
    * MessageFormat treats a single quote as a quoting character, so "It's {0}" would otherwise
    * lose the quote and leave {0} unsubstituted. Quotes are masked as &apos; for formatting and
    * turned back into quotes afterwards.
    */
   public String format(String pattern, Object[] arguments)
   {
           // Example: pattern "It's {0}" with argument "ok" becomes "It&apos;s {0}", formats to
           // "It&apos;s ok" and comes back as "It's ok".
           pattern = pattern.replaceAll("'","&apos;");
           String result = java.text.MessageFormat.format(pattern,arguments);
           // This also turns any "&apos;" produced by the arguments into a plain quote.
           result = result.replaceAll("&apos;","'");
           return result;
   }

    // Url Rewriting and fallback
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Probes up to three locale subfolders beside the file and returns the first that exists.
        // Example: "/styles/ccore_am.css" with locale fr_CA tries "/styles/fr_CA/ccore_am.css",
        // then the same path again (the first two probes coincide when the locale has only a
        // language and a country), then "/styles/fr/ccore_am.css". The backslash replace keeps
        // paths usable where File builds them with backslashes.
        try {
            Locale locale = request.getLocale();
            File ftemp = new File(url);
            String fname = ftemp.getName();
            // A url with no parent folder, such as "x.css", makes getParentFile return null; the
            // exception this causes is swallowed below and the url is returned unchanged.
            String fpath = ftemp.getParentFile().getPath();
            ftemp = null;
            // check for full locale path
            String tmpurl = new String(fpath + "/" + locale.toString() + "/" + fname).replace('\\', '/');
            // A non-null stream is used only as proof that the resource exists in the web
            // application.
            if (ctxt.getResourceAsStream(tmpurl) != null) {
                return(tmpurl);
            }
            // check for language + country path
            tmpurl = new String(fpath + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + fname).replace('\\', '/');
            if (ctxt.getResourceAsStream(tmpurl) != null) {
                return(tmpurl);
            }
            // check for language only path
            tmpurl = new String(fpath + "/" + locale.getLanguage() + "/" + fname).replace('\\', '/');
            if (ctxt.getResourceAsStream(tmpurl) != null) {
                return(tmpurl);
            }
        }
        catch(Exception ex) {
        }
        // Reached when no probe matches or any step throws, so callers always get a usable path.
        return(url);
    }

    /**
     * Same three-step probe as rewriteURL, but the locale goes into the file name instead of a
     * subfolder.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
            Locale locale = request.getLocale();
            File ftemp = new File(url);
            String fname = ftemp.getName();
            String fpath = ftemp.getParentFile().getPath();
            ftemp = null;
            // Example: "/js/messageCatalog.js" with de_DE tries "/js/messageCatalog_de_DE.js" and
            // then "/js/messageCatalog_de.js". A name with no dot makes substring(0, -1) throw, so
            // the original url is returned.
            String fprefix = fname.substring(0,fname.lastIndexOf('.'));
            String fsuffix = fname.substring(fname.lastIndexOf('.') + 1,fname.length());
            // check for full locale path
            String tmpurl = new String(fpath + "/" + fprefix + "_" + locale.toString() + "." + fsuffix).replace('\\', '/');
            if (ctxt.getResourceAsStream(tmpurl) != null) {
                return(tmpurl);
            }
            // check for language + country path
            tmpurl = new String(fpath + "/" + fprefix + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + fsuffix).replace('\\', '/');
            if (ctxt.getResourceAsStream(tmpurl) != null) {
                return(tmpurl);
            }
            // check for language only path
            tmpurl = new String(fpath + "/" + fprefix + "_" + locale.getLanguage() + "." + fsuffix).replace('\\', '/');
            if (ctxt.getResourceAsStream(tmpurl) != null) {
                return(tmpurl);
            }
        }
        catch(Exception ex) {
        }
        return(url);
    }

    final String createGlobalizedMessage(String message, Localizer I18NM) {
        return(createGlobalizedMessage(message, "MSG_", I18NM));
    }

    /**
     * The key is the prefix plus the message with spaces turned into underscores and the text
     * uppercased, so "Gateway name" looks up "MSG_GATEWAY_NAME". If the lookup throws, the raw
     * message is shown instead.
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer I18NM) {
        try {
            return(I18NM.getMessage(prefix + message.replace(' ','_').toUpperCase()));
        }
        catch(Exception ex) {
        }
        return(message);
    }

    /**
     * Splits a trailing run of digits from the name. Example: "Step12" starts at index 5 ('2'),
     * and the loop stops at index 3 ('p'), giving {"Step", "12"}. A name that does not end in a
     * digit gives null, and an empty name makes charAt(-1) throw.
     */
    final String[] splitStepName(String name) {
        String[] nameArr;
        int index = name.length() - 1;
        if (!Character.isDigit(name.charAt(index))) {
            return(null);
        }
        for (; Character.isDigit(name.charAt(index)) && index >= 0; index--) {
            // do nothing.
        }
        nameArr = new String[2];
        nameArr[0] = name.substring(0, index + 1);
        nameArr[1] = name.substring(index + 1);
        return(nameArr);
    }

    final String getGlobalizedStepName(String name, Localizer I18NM) {
        try {
            // Exceptions from the split are caught below, so the name is then shown unchanged.
            String[] tmpArr = splitStepName(name);
            if (tmpArr != null) {
                // Only the text part is localized and the number is appended as is: "Step12" looks
                // up "MSG_STEP_NAME_STEP" and then adds "12".
                return(createGlobalizedMessage(tmpArr[0], "MSG_STEP_NAME_", I18NM) + tmpArr[1]);
            }
            else {
                return(createGlobalizedMessage(name, "MSG_STEP_NAME_", I18NM));
            }
        }
        catch(Exception ex) {
        }
        return(name);
    }

    /**
     * Escapes the five HTML-special characters for use in element text or quoted attributes. A
     * null value prints as "null". Because '&' is escaped too, text that already holds "&lt;"
     * becomes "&amp;lt;".
     */
    private static String htmlEncode(Object value) {
        String s = String.valueOf(value);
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
    * Static, so one flag covers every instance of this page class.
    */
   private static boolean _jspx_inited = false;

public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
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
    String _value = null;
    Stack _jspxTagObjects = new Stack();
     

    try {
      // Checked again inside the lock so that only the first thread to get there runs _jspx_init.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;  charset=UTF-8");
      // No error page URL, a session is required, the buffer is 8192 characters and autoflush is
      // on. Output beyond the buffer is therefore sent early and can no longer be cleared in the
      // catch block.
      pageContext = _jspxFactory.getPageContext(this, request, response,"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      out.write("\r\n<html>\r\n<head>\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // One localizer per request, used for every label written below.
      final Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath() + "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // This affects only how request parameters are decoded, so it must stay before agentId is
      // read further down.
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
      // Locking on the session stops two concurrent requests of one session from each creating and
      // storing their own bean.
      synchronized (session) {
        sessionUser = (com.taldador.webui.uibeans.SessionUser)pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          _jspx_specialsessionUser = true;
          sessionUser = new com.taldador.webui.uibeans.SessionUser();
          pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n");

		ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
		String sUser = sessionUser.getUserId();
		// SSO is on only when the configured value equals "true", ignoring case.
		boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
		String authToken = (String)session.getAttribute("token");
		// The timeout is read in minutes, and a non-numeric value throws here and ends in the
		// catch block.
		int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

		// Under SSO the container must already have authenticated the caller in the owsm_admin
		// role; otherwise the page fails before any session state is touched.
		if (useSSO) {
			// Check if user is available because of the container
			if(request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) {
				iLOGGER.log(Level.INFO, "User not in role");
				throw new ServletException("No user is logged. Bad JSSO Configuration");
			}
		}		
		if (null != sUser && !sUser.equals("")) {
			if (useSSO) { // stateless SSO
				// The token is created once per session and kept in the "token" attribute, so
				// later requests reuse it.
				if (authToken == null) {
					authToken = LoginBean.createSSOSession();
					if(authToken == null) {
						iLOGGER.log(Level.INFO, "error creating sso session");
						throw new ServletException("Error creating SSO session");
					}
					session.setAttribute("token", authToken);
					// Converts minutes to the seconds that setMaxInactiveInterval expects, for
					// example 30 becomes 1800.
					session.setMaxInactiveInterval(60*timeoutMin);
				}
				// When the container's user differs from the stored one, the session user is reset
				// and bound again to the container user, with an access session for the existing
				// token.
				if (!sUser.equals(request.getRemoteUser())) {
					iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
					sessionUser.reset();
					com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(accessSession);
				}
			}
		} else {
			// With no stored user id, SSO always makes a fresh token and fills the session user
			// from the container's remote user.
			if (useSSO) {
				authToken = LoginBean.createSSOSession();
				if(authToken == null) {
					iLOGGER.log(Level.INFO, "Error in SSO creation");
					throw new ServletException("Error creating SSO session");
				}
				iLOGGER.log(Level.INFO, "New user session");
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
				sessionUser.reset();
				com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			} else {
				// With SSO off, a missing token means the session is no longer valid. With SSO off
				// and a non-empty user id, the page goes on without looking at the token.
				if (null == authToken) {
					throw new SessionTimeoutException();
				}
			}
		}
	
      out.write("\r\n");
      out.write("\r\n");
      com.taldador.webui.uibeans.agent.AgentBean agentBean = null;
      boolean _jspx_specialagentBean = false;
      // Same get-or-create pattern as sessionUser, for the session-scoped agent bean.
      synchronized (session) {
        agentBean = (com.taldador.webui.uibeans.agent.AgentBean)pageContext.getAttribute("agentBean", PageContext.SESSION_SCOPE);
        if (agentBean == null){
          _jspx_specialagentBean = true;
          agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
          pageContext.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
        }
      }
      out.write("\r\n\r\n");

	String agentId = request.getParameter("agentId");
	// The bean is filled before any of its getters are read below. Because it lives in the
	// session, it holds the last gateway loaded in that session.
	agentBean.load(agentId, I18NM);
	
      out.write("\r\n\r\n<title>");
      out.print(I18NM.getMessage("LABELS_GATEWAY"));
      out.write("</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_GATEWAYS"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  ");
      out.print(I18NM.getMessage("MSG_DETAILS_OF_GATEWAY"));
      out.write("\r\n                </td>\r\n                <td class=\"text_small_333333_bold\">\r\n                  &quot;");
      // This is encoded because it lands inside literal &quot; marks in the page text.
      out.print(htmlEncode(agentBean.getId()));
      out.write("&quot;\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle-->\r\n\t    <!--Begin 1st table for agent information-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\" colspan=\"2\">");
      out.print(I18NM.getMessage("MSG_BASIC_PARAMETERS"));
      out.write("</td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_GATEWAY_NAME"));
      out.write("</td>\r\n                <td class=\"text_small_black\">");
      // Bean values are encoded because they go into element text, while the localized labels are
      // printed as they are.
      out.print(htmlEncode(agentBean.getName()));
      out.write("</td>\r\n              </tr>\r\n              <tr class=\"table_row\">\r\n                <td height=\"24\" class=\"text_small_333333_bold\"><span class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_GATEWAY_VERSION"));
      out.write("</span></td>\r\n                <td class=\"text_small_black\">");
      out.print(htmlEncode(agentBean.getVersion()));
      out.write("</td>\r\n              </tr>\r\n\t      ");
      out.write("\r\n              <tr>\r\n                  <td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("LABELS_MANAGEMENT_URL"));
      out.write("</td>\r\n                  <td class=\"text_small_black\">");
      out.print(htmlEncode(agentBean.getManagementUrl()));
      out.write("</td>\r\n              </tr>\r\n\t      ");
      // The OK button posts back to the gateway list, resolved relative to this page's path.
      out.write("\r\n            </table>\r\n            <!--End 1st table for agent information-->\r\n            <br/>\r\n            <!--Begin Table for OK Button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <form action=\"ListGateways.jsp?jspAction=show\" method=\"POST\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\"");
      out.print(I18NM.getMessage("BTN_OK"));
      out.write("\" />\r\n                </td>\r\n              </tr>\r\n              </form>\r\n            </table>\r\n            <!--Begin Table for OK Button-->\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n");
    } catch (Throwable t) {
      // A buffer size of 0 means the writer is unbuffered, so there is nothing to clear.
      if (out != null && out.getBufferSize() != 0) {
        out.clearBuffer();
      }
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspxTagObjects.empty())
        ((Tag) _jspxTagObjects.pop()).release();
      // Done in finally so the page context is released even when the page fails.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
