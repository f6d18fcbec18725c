package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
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
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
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

public class _ruleParamCondition extends HttpJspBase {
	String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(
				dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
	}

	/**
	 * This method is needed since the format method of the MessageFormat class
	 * doesn't allow the substitution parameters in a string that has a
	 * quote inside of it. For example, if you were trying to write out a line
	 * like <br>
	 * <br>
	 * User's {0} + {1} = User's {2} <br>
	 * <br>
	 * using MessageFormat.format, you would call the format method <br>
	 * <br>
	 * MessageFormat.format( "User's {0} + {1} = User's {2}", new Object[] {
	 * "value0", "value1", "value2" } ); <br>
	 * <br>
	 * but it doesn't work - it outputs the format string and does not
	 * perform the substitution.<br>
	 * <br>
	 * So what we have to do is to replace each quote ' with the escape sequence
	 * &apos;<br>
	 * <br>
	 * If we call the format method above with<br>
	 * <br>
	 * MessageFormat.format( "User&apos;s {0} + {1} = User&apos;s {2}", new
	 * Object[] { "value0", "value1", "value2" } ); <br>
	 * <br>
	 * we get "User&apos;s value0 + value1 = User&apos;s value2". The result
	 * still contains the escape sequence &apos; for a single quote. Therefore,
	 * as the last step, we have to go through the result and replace all
	 * occurrences of the escape sequence &apos; by the single quote.<br>
	 * <br>
	 * 
	 * Note: This method assumes that the message and all arguments do
	 * not already contain the escape sequence &apos;
	 * 
	 * @param globalizedMsg
	 *            message to parse for substitutions
	 * @param arguments
	 *            list of objects to insert into the substitutions
	 * @return returns message string with substitutions added
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		String globalizedCompoundMessage;

		// need to replace ' (single quote) with &apos because the MessageFormat
		// class gets confused with the single quotes. Even with the escape
		// sequence the escape sequence (&apos) has to be replaced with single
		// quotes in the resultant string.
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		// Example: "User's {0}" with argument "x" becomes "User&apos;s {0}", then "User&apos;s x",
		// then "User's x".
		globalizedCompoundMessage = MessageFormat.format(globalizedMsg,
				arguments);
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll(
				"&apos;", "'");
		return globalizedCompoundMessage;
	}

	String rewriteURL(String url, HttpServletRequest request,
			ServletContext ctxt) {
		String fullLocalePath, languagePath, languageCountryPath;

		try {
			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			// A url with no parent directory makes getParentFile return null. The exception is
			// caught below and the original url is returned.
			String path = file.getParentFile().getPath();

			// assumption 1: the original path is set up to point to the
			// "right" resource when
			// localization is not relevant. Of course, this assumption
			// might need to be revisited.

			// assumption 2: localized resources are placed under the same
			// directory as the default
			// one. One possible alternate way of organizing localized
			// resources is to mirror
			// in a different root directory the same structure as the rest
			// the the application. I.e.,
			// the default directory for resources can be /html or /styles,
			// and the the localized
			// resources could be placed under /fr/html and /fr/styles.
			// We're currenlty not supporting this layout. It could be
			// added.
			// Also, the current layout could be configurable - e.g., root
			// localized directory could
			// be specified as an attribute of the component calling this
			// method.

			fullLocalePath = new String(new StringBuffer().append(path)
					.append("/").append(locale.toString()).append("/")
					.append(name).toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(fullLocalePath) != null)
				return fullLocalePath;

			// If the resulting file was not found, handle the case where
			// only the first 2
			// characters of the locale are required (for example, suppose
			// user has locale
			// "en_US_variant1" and "en" is a supported locale. There should
			// still be
			// a happy way to use "en" locale resources).
			// ex: "en_US_variant1" -to-> "en_US", "en"
			// ja_JP_variant1 -to-> "ja_JP", "ja"

			languageCountryPath = new String(new StringBuffer().append(path)
					.append("/").append(locale.getLanguage()).append("_")
					.append(locale.getCountry()).append("/").append(name)
					.toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(languageCountryPath) != null)
				return languageCountryPath;

			languagePath = new String(new StringBuffer().append(path)
					.append("/").append(locale.getLanguage()).append("/")
					.append(name).toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(languagePath) != null)
				return languagePath;

		} catch (Exception ex) {
			// If there was an exception trying to localize the URL, default
			// back to original URL.
			return url;
		}
		return url;
	}

	String getMsgCatalogURL(String url, HttpServletRequest request,
			ServletContext ctxt) {
		String languagePath, languageCountryPath, fullLocalePath;
		try {
			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();

			// for messageCatalog.js
			String nameWithoutExtension = name.substring(0, name
					.lastIndexOf('.'));
			String extension = name.substring(name.lastIndexOf('.') + 1, name
					.length());

			// Example: "/js/messageCatalog.js" with locale ja_JP is tried as
			// "/js/messageCatalog_ja_JP.js", then "/js/messageCatalog_ja.js", and finally the url
			// itself.
			fullLocalePath = new String(new StringBuffer().append(path).append(
					"/").append(nameWithoutExtension).append("_").append(
					locale.toString()).append(".").append(extension).toString())
					.replace('\\', '/');
			if (ctxt.getResourceAsStream(fullLocalePath) != null)
				return fullLocalePath;

			languageCountryPath = new String(new StringBuffer().append(path)
					.append("/").append(nameWithoutExtension).append("_")
					.append(locale.getLanguage()).append("_").append(
							locale.getCountry()).append(".").append(extension)
					.toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(languageCountryPath) != null)
				return languageCountryPath;

			languagePath = new String(new StringBuffer().append(path).append(
					"/").append(nameWithoutExtension).append("_").append(
					locale.getLanguage()).append(".").append(extension)
					.toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(languagePath) != null)
				return languagePath;

		} catch (Exception ex) {
			// If there was an exception trying to localize the URL, default
			// back to original URL.
			return url;
		}
		return url;
	}

	/**
	 * The key resolution order shall be: 1. If the key is defined in the
	 * locale-specific .properties file, return globalized message 2. Else,
	 * return the original message string to pass through any unchecked cases.
	 */

	final String createGlobalizedMessage(String message, Localizer localizer) {
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	final String createGlobalizedMessage(String message, String prefix,
			Localizer localizer) {
		try {
			// Example: "Save draft" with prefix "MSG_" looks up "MSG_SAVE_DRAFT". Any exception
			// from the lookup returns the message unchanged.
			String key = new StringBuffer().append(prefix).append(
					message.replace(' ', '_').toUpperCase()).toString();
			return localizer.getMessage(key);
		} catch (Exception ex) {
			return message;
		}
	}

	/**
	 * Splits off trailing digits. "Step12" gives {"Step", "12"}, and "Step" gives null because its
	 * last character is not a digit.
	 */
	final String[] splitStepName(String name) {
		// assuming english here.
		int i = name.length() - 1;

		if (!Character.isDigit(name.charAt(i)))
			return null;

		while (Character.isDigit(name.charAt(i)) && i >= 0) {
			i--;
		}
		String[] retVal = new String[2];
		retVal[0] = name.substring(0, i + 1);
		retVal[1] = name.substring(i + 1);
		return retVal;
	}

	final String getGlobalizedStepName(String message, Localizer localizer) {
		try {
			// a trailing number is kept as is; only the name part is globalized
			String[] splits = splitStepName(message);
			if (splits != null) {
				// Example: "Approve 2" looks up "MSG_STEP_NAME_APPROVE_" and appends "2". Any
				// exception returns the message unchanged.
				return new StringBuffer().append(
						createGlobalizedMessage(splits[0], "MSG_STEP_NAME_",
								localizer)).append(splits[1]).toString();
			} else {
				return createGlobalizedMessage(message, "MSG_STEP_NAME_",
						localizer);
			}
		} catch (Exception ex) {
			return message;
		}
	}

	/**
	 * Escapes the five HTML-significant characters, so the result can be used in element text and
	 * in attribute values with either quote style. A null value is written as "null".
	 */
	private static String escapeHtml(Object value) {
		String text = String.valueOf(value);
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean _jspx_inited = false;

	public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
	}

	/**
	 * Handles one step of the rule wizard: checks the login state, applies a Show, Delete or Add
	 * on one action parameter's conditions, then renders that parameter's conditions.
	 */
	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws java.io.IOException,
			ServletException {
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
			// Runs _jspx_init once, before the first request is served; the second check inside
			// the lock keeps a concurrent first request from running it again.
			if (!_jspx_inited) {
				synchronized (this) {
					if (!_jspx_inited) {
						_jspx_init();
						_jspx_inited = true;
					}
				}
			}
			_jspxFactory = JspFactory.getDefaultFactory();
			// The charset has to be set before the writer is obtained from the page context, or
			// UTF-8 would not apply to the page output.
			response.setContentType("text/html; charset=UTF-8");
			// No error page, a session is required, an 8192-byte buffer and autoflush. The catch
			// block below can only clear output that is still in this buffer.
			pageContext = _jspxFactory.getPageContext(this, request, response,
					"", true, 8192, true);
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();

			out
					.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Doe for i18n changes 6/6/2005-->\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");

			Localizer I18NM = ServletHelper.getLocalizerInstance(request);

			out
					.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
			out.print(new StringBuffer().append(request.getContextPath())
					.append(
							rewriteURL("/styles/ccore_am.css", request,
									application)).toString());
			out
					.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
			out.print(new StringBuffer().append(request.getContextPath())
					.append(
							getMsgCatalogURL("/js/messageCatalog.js", request,
									application)).toString());
			out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
			out.print(new StringBuffer().append(request.getContextPath())
					.append("/js/I18NFunctions.js").toString());
			out
					.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

			out.write("\r\n");
			out.write("\r\n");
			// Setting content type to UTF-8 for the page
			request.setCharacterEncoding("UTF-8");

			out.write("\r\n\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n");

			com.taldador.webui.uibeans.SessionUser sessionUser = null;
			boolean _jspx_specialsessionUser = false;
			// Locking the session keeps two concurrent requests from each creating and storing
			// their own SessionUser.
			synchronized (session) {
				sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext
						.getAttribute("sessionUser",
								PageContext.SESSION_SCOPE);
				if (sessionUser == null) {
					_jspx_specialsessionUser = true;
					sessionUser = new com.taldador.webui.uibeans.SessionUser();
					pageContext.setAttribute("sessionUser", sessionUser,
							PageContext.SESSION_SCOPE);
				}
			}
			out.write("\r\n");
			// login page state machine
			{
				com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager
						.getLogger("com.taldador.JSPErrors");
				String sUser = sessionUser.getUserId();
				// Only the exact text "true", ignoring case, turns SSO on. Any other value means
				// SSO is off.
				boolean useSSO = ServerConfig.getInstance().getConfig()
						.getElementValue("/jsso/enable").equalsIgnoreCase(
								"true");
				String authToken = (String) session
						.getAttribute("token");
				// The timeout is read in minutes and passed to setMaxInactiveInterval in seconds,
				// so 30 becomes 1800. A value that is not numeric throws here on every request,
				// with or without SSO.
				int timeoutMin = Integer.parseInt(ServerConfig.getInstance()
						.getConfig().getElementValue("/session/timeout"));
				// if SSO is being used and the user is not in the appropriate
				// role, fail the request
				if (useSSO
						&& (request.getUserPrincipal() == null || !request
								.isUserInRole("owsm_admin"))) {
					iLOGGER.log(Level.INFO, "User not in role");
					throw new ServletException("No user is logged. "
							+ "Bad JSSO Configuration");
				}
				if (sUser != null && !sUser.equals("")) { // some user already
															// in session
					if (useSSO) {
						if (authToken == null) { // no auth token in the session
													// yet; create one
							authToken = LoginBean.createSSOSession();
							if (authToken == null) {
								iLOGGER.log(Level.INFO,
										"error creating sso session");
								throw new ServletException(
										"Error creating SSO session");
							} else {
								session
										.setAttribute("token",
												authToken);
								session.setMaxInactiveInterval(60 * timeoutMin);
							}
						}

						// The container's remote user wins over the session user. The old user is
						// reset and a new token and AccessSession replace it, so one user's access
						// session never carries over to the other.
						if (!sUser.equals(request.getRemoteUser())) { // the
																		// auth
																		// token
																		// belongs
																		// to
																		// another
																		// user.
							iLOGGER
									.log(Level.INFO,
											"sso user different from session user, auth token available");
							sessionUser.reset(); // clear out the old info (so
													// that a new AccessSession
													// can be created)
							authToken = LoginBean.createSSOSession();
							if (authToken == null) {
								iLOGGER.log(Level.INFO,
										"error creating sso session");
								throw new ServletException(
										"Error creating SSO session");
							}
							session.setAttribute("token", authToken);
							com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory
									.getInstance().getSession(authToken);
							sessionUser.setUserId(request.getRemoteUser());
							sessionUser.setAccessSession(accessSession);

						}
					}
				} else if (useSSO) { // login not completed in this session;
										// create new user from sso session
					authToken = LoginBean.createSSOSession();
					if (authToken == null) {
						iLOGGER.log(Level.INFO, "Error in SSO creation");
						throw new ServletException(
								"Error creating SSO session");
					}
					iLOGGER.log(Level.INFO, "New user session");
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60 * timeoutMin);
					sessionUser.reset();
					com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory
							.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(accessSession);
				} else if (authToken == null) { // no user has logged in,
												// send to expired page
					throw new SessionTimeoutException();
				}

			}
			out.write("\r\n");
			out.write("\r\n\r\n</HEAD>\r\n\r\n");

			// *********************************************************************************************
			//
			// Wizard for adding conditions for various parameters of rules
			//
			RuleBean ruleBean;

			// get the data from the session bean
			{
				ruleBean = RuleBean.getSessionInstance(session);
			}

			{
				NewDocBean.getSessionInstance(session);
			}

			// **********************************************************************************************************************
			Rule rule;
			// get the target rule
			{
				rule = ruleBean.getRule();
			}

			// **********************************************************************************************************************
			// get the selected action
			String action = request.getParameter("action");
			// A missing action or a missing rule sends the user back to the main page. The return
			// keeps anything more from being written after the redirect.
			if (action == null || rule == null) {
				response.sendRedirect(I18NM.encodeURL(request
						.getContextPath()
						+ "/bizcockpit/ruleMain.jsp"));
				return;
			}

			// **********************************************************************************************************************
			// create a list of the parameters that could be inputs to
			// conditions
			List paramList = rule.getParamList();
			String[] params = new String[paramList.size()];

			for (int j = 0; j < paramList.size(); j++)
				params[j] = ((RuleParam) paramList.get(j)).getName();

			// **********************************************************************************************************************
			RuleActionParam actionParam = (RuleActionParam) rule
					.getActionParams().get(
							Integer.parseInt(request.getParameter("actionParam")));

			// **********************************************************************************************************************
			// handle all the possible actions

			if (action.equals("Show"))
				;
			else if (action.equals("Delete")) {
				// The index is the row position k rendered in the Delete form below, so the
				// condition list must keep its order between the render and the post.
				actionParam.deleteCondition(Integer.parseInt(request
						.getParameter("index")));
			} else if (action.equals("Add")) {

				// conditionClass is the full class name, taken from the option values of the add
				// row.
				actionParam.addCondition(request.getParameter("conditionClass"),
						request.getParameter("conditionParam"));
			}

			// **********************************************************************************************************************
			// create a mapping of the condition class names(short and full
			// versions)
			String conditionMap[][] = {
					{ "com.taldador.ccore.nerve.operations.Unique", "Unique" }, };

			out
					.write("\r\n\r\n\r\n\r\n<BODY>\r\n\r\n  <table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"10\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n  </table>\r\n\r\n  <table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr>\r\n\r\n  <td height=\"10\"><spacer type=\"block\" width=\"5\"/></td>\r\n\r\n  <td>\r\n\r\n<!-- the main table -->\r\n\r\n<span class=\"bodylabel\">");
			out
					.print(I18NM
							.getMessage("MSG_SPECIFY_CONDITION_FOR_ACTION_PARAM_"));
			out
					.write("</span>\r\n\r\n  <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"5\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n  </table>\r\n\r\n\r\n\r\n<table border=\"0\" cellspacing=\"1\" cellpadding=\"1\" bgcolor=\"#000000\">\r\n\r\n<tr bgcolor=\"#FFFFFF\"><td>\r\n  <table border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n     <tr bgcolor=\"#CCCCEE\">\r\n\r\n      <td><span class=\"columnheader\">");
			out.print(I18NM.getMessage("LABELS_ELEMENT"));
			out.write("</span></td>\r\n\r\n      <td><span class=\"columnheader\">");
			out.print(I18NM.getMessage("LABELS_CONDITION"));
			out.write("</span></td>\r\n\r\n      <td><span class=\"columnheader\">");
			out.print(I18NM.getMessage("LABELS_ACTION"));
			out.write("</span></td>\r\n\r\n     </tr>\r\n");
			{
				// **********************************************************************************************************************
				// map the condition class name to the short name in this loop
				List conditionList = actionParam.getConditionList();
				for (int k = 0; k < conditionList.size(); k++) {

					RuleActionParam.ConditionData conditionData = (RuleActionParam.ConditionData) conditionList
							.get(k);

					String cParam = conditionData.parameter;
					String className = conditionData.className;
					String displayName = className;

					for (int i = 0; i < conditionMap.length; i++)
						if (conditionMap[i][0].equals(className))
							displayName = conditionMap[i][1];

					// Each condition row is a separate form, so a Delete posts only that row's
					// index.
					out.write("\r\n<form method=\"POST\" action=\"");
					out.print("ruleParamCondition.jsp");
					out.write("\">\r\n             <TR>\r\n                <TD class=\"text_small_black\"> ");
					out.print(escapeHtml(cParam));
					out.write(" </TD>\r\n                <TD class=\"text_small_black\"> ");
					out.print(escapeHtml(displayName));
					out.write(" </TD>\r\n                <TD>\r\n                    <input type=\"hidden\" name=\"actionParam\" value=\"");
					// Echoing the incoming actionParam keeps the next post on the same action
					// parameter. It is escaped because it comes straight from the request.
					out.print(escapeHtml(request.getParameter("actionParam")));
					out
							.write("\">\r\n                    <input type=\"hidden\" name=\"index\" value=\"");
					out.print(k);
					out
							.write("\">\r\n\t\t\t\t\t<input type=\"hidden\" name=\"action\" value=\"Delete\">\r\n                    <input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"");
					out.print(I18NM.getMessage("MSG_DELETE"));
					out
							.write("\">\r\n                </TD>\r\n\r\n                </TR>\r\n</form>\r\n");

				} // end for
			}

			out.write("\r\n\r\n<!--   add one extra row for data entry -->\r\n<form method=\"POST\" action=\"");
			out.print("ruleParamCondition.jsp");
			out
					.write("\">\r\n             <TR>\r\n                <TD>\r\n                        <select  class=\"text_small_black\" name=\"conditionParam\">\r\n\r\n");
			{
				for (int i = 0; i < params.length; i++) {
					out.write("\r\n\r\n                            <option value=\"");
					out.print(escapeHtml(params[i]));
					out.write("\" > ");
					out.print(escapeHtml(params[i]));
					out.write(" </option>\r\n");
				}
			}
			out
					.write("\r\n                        </select>\r\n\r\n                </TD>\r\n<td>\r\n      <select  class=\"text_small_black\" name=\"conditionClass\">\r\n");
			for (int i = 0; i < conditionMap.length; i++) {
				out.write("\r\n        <option value=\"");
				out.print(conditionMap[i][0]);
				out.write("\" > ");
				out.print(conditionMap[i][1]);
				out.write("</option>\r\n");
			}
			out
					.write("\r\n      </select>\r\n</td>\r\n\r\n                <TD>\r\n                    <input type=\"hidden\" name=\"actionParam\" value=\"");
			out.print(escapeHtml(request.getParameter("actionParam")));
			out
					.write("\">\r\n                    <input type=\"hidden\" name=\"action\" value=\"Add\">\r\n                    <input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"");
			out.print(I18NM.getMessage("BTN_ADD"));
			out
					.write("\">\r\n                </TD>\r\n\r\n                </TR>\r\n\r\n</form>\r\n  </table>\r\n</td><tr>\r\n\r\n</table>\r\n\r\n\r\n\r\n<table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"10\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n</table>\r\n\r\n\r\n\r\n<form method=\"POST\" action=\"");
			out.print("ruleActionParam.jsp");
			out
					.write("\">\r\n\r\n        <table>\r\n\r\n        <tr>\r\n\r\n        <td>\r\n        <input type=\"hidden\" name=\"action\" value=\"Continue\">\r\n        <input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"");
			out.print(I18NM.getMessage("BTN_CONTINUE"));
			out
					.write("\">\r\n\r\n        </td>\r\n\r\n        </tr>\r\n\r\n        </table>\r\n\r\n</form>\r\n\r\n\r\n\r\n  </td>\r\n  <td class=\"text_small_black\" valign='top' nowrap>");
			out.print(I18NM
					.getMessage("MSG_STEP_5_OF_5_OF_EDITING_RULE"));
			out.write("<br>");
			out.print(escapeHtml(rule.getName()));
			out.write("</td>\r\n  </tr>\r\n\r\n  </table>\r\n\r\n</BODY>\r\n\r\n</HTML>\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
		} catch (Throwable t) {
			// Output still in the buffer is discarded so the error output is not appended to a
			// half-rendered page. Output already flushed cannot be taken back.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (pageContext != null)
				pageContext.handlePageException(t);
		} finally {
			// The finally block also runs after the redirect return above, so the page context is
			// always released.
			while (!_jspxTagObjects.empty())
				((Tag) _jspxTagObjects.pop()).release();
			if (_jspxFactory != null)
				_jspxFactory.releasePageContext(pageContext);
		}
	}
}
