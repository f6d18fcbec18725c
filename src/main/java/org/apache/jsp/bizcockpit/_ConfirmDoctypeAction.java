/*
 * Renders the confirmation page shown before a document type is deleted. _jspService first
 * resolves locale-specific stylesheet and message-catalog paths through rewriteURL and
 * getMsgCatalogURL. It then loads or creates the session's SessionUser and checks login: by single
 * sign-on when the server config enables it, otherwise by requiring an existing session token.
 * Finally it writes a bordered page that shows the requested docType and two POST forms to
 * DocTypeList.jsp. The Delete form resends docAction and docType as hidden fields, while the
 * Cancel form sends no fields.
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
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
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

public class _ConfirmDoctypeAction extends HttpJspBase {

	/**
	 * Formats d as date and time in the Localizer's locale, passing the same style value to
	 * OraSimpleDateFormat.getDateTimeInstance.
	 */
	String format_DateTime(Date d, int style, Localizer l) {
		OraDateFormat tstzFormat = OraSimpleDateFormat.getDateTimeInstance(
				style, l.getLocale());
		String timeStamp = tstzFormat.format(d);

		return timeStamp;
	}

	/**
	 * Fills {n} placeholders in pattern from arguments and keeps literal apostrophes in the
	 * output.
	 */
	public String format(String pattern, Object arguments[]) {
		/*
		 * handling apostrophes where pattern = "Were you at '{0}' yesterday?'"
		 * strings/files which needs to be formatted should be passed arguments
		 * inside the function like the above example.
		 */

		pattern = pattern.replaceAll("'", "&apos;");
		// MessageFormat treats a single quote as the start of quoted literal text, so "Were you at
		// '{0}' yesterday?" would print "{0}" unreplaced. Quotes are swapped for &apos; before
		// formatting and restored afterwards, so with "home" the result is "Were you at 'home'
		// yesterday?".
		String temp = MessageFormat.format(pattern, arguments);
		temp = temp.replaceAll("&apos;", "'");
		/*
		 * calls the standard java.text.MessageFormat formatter.
		 */
		return temp;
	}

	/* Escapes HTML special characters in request-supplied values. */
	String escapeHtml(String value) {
		if (value == null)
			return null;
		// The ampersand is replaced first; replacing it later would turn the "&lt;" already
		// produced for "<" into "&amp;lt;". A null value stays null rather than becoming an empty
		// string.
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	/**
	 * Looks for a locale-specific copy of URL in a subdirectory named after the request locale and
	 * returns the first match that the ServletContext can resolve, falling back to URL itself.
	 */
	String rewriteURL(String URL, HttpServletRequest req, ServletContext ctx) {
		try {
			Locale loc = req.getLocale();
			File f = new File(URL);

			String baseFilename = f.getName();
			// A URL with no parent directory makes getParentFile() return null, and the resulting
			// exception is caught below so URL is returned unchanged.
			String baseDirectory = f.getParentFile().getPath();

			String filename;

			// The first candidate uses the full locale string. For "/styles/ccore_am.css" and
			// locale fr_CA this is "/styles/fr_CA/ccore_am.css". The backslash replacement undoes
			// the separators File.getPath() produces on Windows, because ServletContext paths need
			// "/".
			filename = new String(new StringBuffer().append(baseDirectory)
					.append("/").append(loc.toString()).append("/").append(
							baseFilename).toString()).replace('\\', '/');
			if (ctx.getResource(filename) != null)
				return filename;
			// The second candidate is language_country without any variant. For fr_CA it is the
			// same path as the first; it differs only when the locale carries a variant.
			filename = new String(new StringBuffer().append(baseDirectory)
					.append("/").append(loc.getLanguage()).append("_").append(
							loc.getCountry()).append("/").append(baseFilename)
					.toString()).replace('\\', '/');
			if (ctx.getResource(filename) != null)
				return filename;
			// The last candidate uses the language alone, e.g. "/styles/fr/ccore_am.css".
			filename = new String(new StringBuffer().append(baseDirectory)
					.append("/").append(loc.getLanguage()).append("/").append(
							baseFilename).toString()).replace('\\', '/');
			if (ctx.getResource(filename) != null)
				return filename;
			return URL;
		} catch (Exception ex) {
			return URL;
		}
	}

	/**
	 * Same fallback chain as rewriteURL, but the locale is added as a filename suffix instead of a
	 * directory. For "/js/messageCatalog.js" and de_DE it tries "/js/messageCatalog_de_DE.js",
	 * then "/js/messageCatalog_de.js", then returns URL.
	 */
	String getMsgCatalogURL(String URL, HttpServletRequest req,
			ServletContext ctx) {
		try {
			Locale loc = req.getLocale();
			File f = new File(URL);

			String baseFilename = f.getName();
			String baseDirectory = f.getParentFile().getPath();

			// The name is split at its last dot. A name without a dot makes lastIndexOf return -1,
			// substring throws, and the catch returns URL.
			String catRootName = baseFilename.substring(0, baseFilename
					.lastIndexOf('.'));
			String catExtension = baseFilename.substring(baseFilename
					.lastIndexOf('.') + 1, baseFilename.length());

			String filename;
			filename = new String(new StringBuffer().append(baseDirectory)
					.append("/").append(catRootName).append("_").append(
							loc.toString()).append(".").append(catExtension)
					.toString()).replace('\\', '/');
			if (ctx.getResource(filename) != null)
				return filename;
			filename = new String(new StringBuffer().append(baseDirectory)
					.append("/").append(catRootName).append("_").append(
							loc.getLanguage()).append("_").append(
							loc.getCountry()).append(".").append(catExtension)
					.toString()).replace('\\', '/');
			if (ctx.getResource(filename) != null)
				return filename;
			filename = new String(new StringBuffer().append(baseDirectory)
					.append("/").append(catRootName).append("_").append(
							loc.getLanguage()).append(".").append(catExtension)
					.toString()).replace('\\', '/');
			if (ctx.getResource(filename) != null)
				return filename;
			return URL;
		} catch (Exception ex) {
			return URL;
		}
	}

	final String createGlobalizedMessage(String orig, Localizer l) {
		return createGlobalizedMessage(orig, "MSG_", l);
	}

	/**
	 * Builds the message key by upper-casing orig, turning spaces into underscores and adding the
	 * prefix, so "Order Entry" becomes "MSG_ORDER_ENTRY". If the lookup throws, the original text
	 * is shown instead.
	 */
	final String createGlobalizedMessage(String orig, String prefix,
			Localizer l) {
		try {
			String key = new StringBuffer().append(prefix).append(
					orig.replace(' ', '_').toUpperCase()).toString();
			String msg = l.getMessage(key);
			return msg;
		} catch (Exception e) {
			return orig;
		}
	}

	/**
	 * Splits a trailing run of digits off a name: "Approve12" gives {"Approve", "12"}. Returns
	 * null when the last character is not a digit.
	 */
	final String[] splitStepName(String orig) {
		int start = orig.length() - 1;
		if (!Character.isDigit(orig.charAt(start)))
			return null;
		// Walks left from the last character while it is a digit. start ends on the last
		// non-digit, so start + 1 is where the number begins.
		while (Character.isDigit(orig.charAt(start)) && start >= 0)
			--start;
		String result[] = new String[2];
		result[0] = orig.substring(0, start + 1);
		result[1] = orig.substring(start + 1);
		return result;
	}

	/**
	 * Localizes only the text part of a step name and keeps its number. "Approve12" becomes the
	 * message for "MSG_STEP_NAME_APPROVE" followed by "12".
	 */
	final String getGlobalizedStepName(String orig, Localizer l) {
		try {
			String parts[] = splitStepName(orig);

			String result;
			if (parts != null)
				result = new StringBuffer()
						.append(createGlobalizedMessage(parts[0],
								"MSG_STEP_NAME_", l)).append(parts[1])
						.toString();
			else
				result = createGlobalizedMessage(orig, "MSG_STEP_NAME_", l);
			return result;
		} catch (Exception e) {
			return orig;
		}
	}

	/**
	 * Static, so the init runs once for the class rather than once per instance.
	 */
	private static boolean _jspx_inited = false;

	public final void _jspx_init() throws JspException {
	}

	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws IOException,
			ServletException {

		JspFactory _jspxFactory = null;
		PageContext pageContext = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;

		Stack tagObjects = new Stack();

		try {
			// The flag is checked again inside the lock, so concurrent first requests call
			// _jspx_init only once.
			if (!_jspx_inited) {
				synchronized (this) {
					if (!_jspx_inited) {
						_jspx_init();
						_jspx_inited = true;
					}
				}
			}
			_jspxFactory = JspFactory.getDefaultFactory();
			// Set before the page context creates its writer, so the UTF-8 charset applies to all
			// output.
			response.setContentType("text/html; charset=UTF-8");
			// The arguments request a session, an 8192-character buffer and auto-flush. The buffer
			// is what lets the catch block discard partial output.
			pageContext = _jspxFactory.getPageContext(this, request, response,
					"", true, 8192, true);
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();

			out
					.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan for i18n changes 6/6/2005-->\r\n<!-- look out for exceptions not yet finished-->\r\n");

			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			Localizer I18NM = null;

			I18NM = ServletHelper.getLocalizerInstance(request);

			out
					.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
			out
					.print(request.getContextPath()
							+ rewriteURL("/styles/ccore_am.css", request,
									application));
			out.write("\"></link>\r\n\t\r\n");
			/* Including language specific js script */
			out
					.write("<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
			out
					.print(request.getContextPath()
							+ getMsgCatalogURL("/js/messageCatalog.js",
									request, application));
			out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

			out
					.write("<script src=\"");
			out.print(request.getContextPath() + "/js/I18NFunctions.js");
			out
					.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

			out.write("\r\n");

			out.write("\r\n");
			// This has to come before the getParameter calls below, or docAction and docType would
			// not be decoded as UTF-8.
			request.setCharacterEncoding("UTF-8");
			out.write("\r\n\r\n");

			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");

			SessionUser sessionUser = null;

			boolean _jspx_freshSessionUserCreated = false;
			// Locking on the session stops two concurrent requests from each creating and storing
			// a different SessionUser.
			synchronized (session) {
				sessionUser = (SessionUser) pageContext
						.getAttribute("sessionUser",
								javax.servlet.jsp.PageContext.SESSION_SCOPE);
				if (sessionUser == null) {
					_jspx_freshSessionUserCreated = true;
					sessionUser = new SessionUser();
					pageContext
							.setAttribute(
									"sessionUser",
									sessionUser,
									javax.servlet.jsp.PageContext.SESSION_SCOPE);
				}
			}

			out.write("\r\n");
			ILogger logger = LogManager.getLogger("com.taldador.JSPErrors");
			String userId = sessionUser.getUserId();

			// With SSO on, a request is accepted only if the container reports an authenticated
			// principal in the owsm_admin role. Otherwise a ServletException aborts the page.
			boolean useSSO = ServerConfig.getInstance().getConfig()
					.getElementValue("/jsso/enable").equalsIgnoreCase("true");

			String token = (String) session.getAttribute("token");
			// The configured timeout is in minutes, and setMaxInactiveInterval below takes
			// seconds, so 30 becomes 1800.
			int tout = Integer.parseInt(ServerConfig.getInstance().getConfig()
					.getElementValue("/session/timeout"));

			if (useSSO) {
				if (request.getUserPrincipal() == null
						|| !request.isUserInRole("owsm_admin")) {
					logger.log(Level.INFO, "User not in role");
					throw new ServletException(
							"No user is logged. Bad JSSO Configuration");
				}
			}

			// A session without a user id is bound to the SSO user and a new token when SSO is on.
			// Without SSO it must already hold a token, or a SessionTimeoutException is thrown.
			if (userId == null || userId.equals("")) {
				if (useSSO) {
					token = LoginBean.createSSOSession();
					if (token == null) {
						logger.log(Level.INFO, "Error in SSO creation");
						throw new ServletException("Error creating SSO session");
					}

					logger.log(Level.INFO, "New user session");
					session.setAttribute("token", token);
					session.setMaxInactiveInterval(60 * tout); // min * 60
					AccessSession as = null;

					// The user is reset before the new id and AccessSession are set, so nothing
					// from a previous user is carried over.
					sessionUser.reset();
					as = AccessSessionFactory.getInstance().getSession(token);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(as);
				} else if (token == null)
					throw new SessionTimeoutException();

			} else if (useSSO) {
				// A known user whose session has lost its token gets a new SSO session, so the
				// AccessSession lookup below has a token to use.
				if (token == null) {
					token = LoginBean.createSSOSession();
					if (token == null) {
						logger.log(Level.INFO, "error creating sso session");
						throw new ServletException("Error creating SSO session");
					}
					session.setAttribute("token", token);
					session.setMaxInactiveInterval(60 * tout); // min * 60
				}
				// If the container's remote user differs from the user stored in the session, the
				// SessionUser is rebound to the remote user under the current token.
				if (!userId.equals(request.getRemoteUser())) {
					logger
							.log(Level.INFO,
									"sso user different from session user, auth token available");
					AccessSession as = null;
					sessionUser.reset();
					as = AccessSessionFactory.getInstance().getSession(token);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(as);
				}
			}

			out.write("\r\n");
			out.write("\r\n");
			out
					.write("<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

			String strDocAction = request.getParameter("docAction");
			String strDocType = request.getParameter("docType");

			out
					.write("\r\n\r\n\r\n<title>\r\n");
			out.print(I18NM.getMessage("MSG_DOCUMENT_TYPE_ACTION_CONFIRM"));
			out.write("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n");
			/* Begin Content Border Work */
			out
					.write("<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n");
			/* Begin Table for Content Headline (Page Title) */
			out
					.write("<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
			out.print(I18NM.getMessage("MSG_DOCUMENT_TYPES"));
			out
					.write("</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n");
			/* End Table for Page Title */
			out
					.write("\r\n            <table height=\"50\" cellpadding=\"1\" cellspacing=\"0\" border=\"0\" width=\"725\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  ");
			// The docType is HTML-escaped before it is substituted for {0}. format keeps any
			// apostrophes in the localized message text.
			out
					.print(format(
							I18NM.getMessage("MSG_REQUESTED_DELETE_DOCUMENT_TYPE"),
							new Object[] { escapeHtml(strDocType) }));
			out
					.write("\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");
			out.print(I18NM.getMessage("MSG_CLICK_ON_DELETE_TO_PROCEED"));
			out
					.write("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <br/>\r\n");
			/* Table for the Buttons */
			out
					.write("            <table height=\"30\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n             <tr>\r\n              <td valign=\"bottom\">\r\n               <form method=\"POST\" action=\"DocTypeList.jsp\">\r\n                 <input name=\"docAction\" type=\"hidden\" value=\"");
			// Both hidden fields are escaped because they sit inside double-quoted attribute
			// values. Delete posts them back to DocTypeList.jsp, while Cancel posts no fields.
			out.print(escapeHtml(strDocAction));
			out
					.write("\"/>\r\n                 <input name=\"docType\" type=\"hidden\" value=\"");
			out.print(escapeHtml(strDocType));
			out.write("\"/>\r\n                 <input value=\"");
			out.print(I18NM.getMessage("MSG_DELETE"));
			out
					.write("\" class=\"input_button\" type=\"submit\" />\r\n               </form>\r\n              </td>\r\n              <td valign=\"bottom\">\r\n               <form method=\"POST\" action=\"DocTypeList.jsp\">\r\n                 <input value=\"");
			out.print(I18NM.getMessage("BTN_CANCEL"));
			out
					.write("\" class=\"input_button\" type=\"submit\" />\r\n               </form>\r\n              </td>\r\n             </tr>\r\n            </table>\r\n");
			/* Table ends here */

			out
					.write("\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n");
			/* End Content Border Work */
			out.write("</BODY>\r\n</HTML>\r\n");
		} catch (Throwable t) {
			// Clears the buffered partial page so the error page handled by handlePageException is
			// not appended to half-written HTML.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (pageContext != null)
				pageContext.handlePageException(t);
		} finally {
			// Releases any tag handlers in reverse order of use, even when rendering failed.
			while (!tagObjects.empty())
				((Tag) tagObjects.pop()).release();
			// Returns the page context to the factory that issued it; it is skipped when the
			// factory was never obtained.
			if (_jspxFactory != null)
				_jspxFactory.releasePageContext(pageContext);
		}
	}
}
