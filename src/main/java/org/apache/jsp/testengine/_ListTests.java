/*
 * Renders the saved-tests page for the session user: a table with one row per stored test, each
 * with links to run, edit and delete it. _jspService first sets up the page context and checks the
 * session, binding an SSO token and user when SSO is enabled. It then handles a delete request by
 * redirecting to a message page, or otherwise draws the list from an application-wide
 * TestEngineBean. The helper methods resolve locale-specific style sheet and message catalog paths
 * and build localized messages from resource keys. The session-scoped SessionUser and the
 * application-scoped TestEngineBean are shared with other requests.
 */
package org.apache.jsp.testengine;

import com.taldador.testengine.data.BasicTest;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.testengine.TestEngineBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Stack;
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
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

/*******************************************************************************
 * Page listing the saved tests of the session user, with links to run, edit
 * and delete each test.
 *
 *******************************************************************************/

public class _ListTests extends HttpJspBase {

	/**
	 * Utilty method to set the format for time and date.
	 * 
	 * @param date
	 *            Object with time and date in it.
	 * @param dateStyle
	 *            enum to specify short, long and meduim.
	 * @param I18NM
	 *            localizer supplying the locale
	 * @return formated string.
	 */
	String format_DateTime(java.util.Date date, int dateStyle,
			oracle.i18n.servlet.Localizer I18NM) {
		// Formats the date with the locale taken from the given localizer, so the text follows the
		// user's locale and not the server's.
		oracle.i18n.text.OraDateFormat dateFormat = oracle.i18n.text.OraSimpleDateFormat
				.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return dateFormat.format(date);

	}

	/*
	 * Formats a compound message, protecting single quotes from MessageFormat.
	 */
	public String format(String globalizedMsg, Object[] arguments) {

		// MessageFormat treats a single quote as the start of a quoted section, so "Can't delete
		// {0}" would print {0} literally. Swapping quotes for &apos; first gives "Can&apos;t
		// delete 7", and swapping back gives "Can't delete 7". An argument that itself contains
		// "&apos;" also comes out with a plain quote.
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,
				arguments);
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll(
				"&apos;", "'");

		return globalizedCompoundMessage;
	}
	

	/**
	 * To get localized URL.
	 * 
	 * @param url,request,ctxt
	 * @return String URL
	 */
	String rewriteURL(String url, HttpServletRequest request,
			ServletContext ctxt) {
		try {
			// Tries up to three locale folders under the file's parent folder, from the most to
			// the least specific, and falls back to the unlocalized url. For
			// "/styles/ccore_am.css" and locale fr_CA it tries "/styles/fr_CA/ccore_am.css" and
			// then "/styles/fr/ccore_am.css".
			java.util.Locale locale = request.getLocale();
			// Split the filename and the parent path
			java.io.File file = new java.io.File(url);
			String name = file.getName();
			// A url with no parent folder makes getParentFile() return null. The resulting
			// exception is caught below, and the url is returned unchanged.
			String path = file.getParentFile().getPath();

			// Localized URL
			String url0 = new String(path + "/" + locale.toString() + "/"
					+ name).replace('\\', '/');
			// java.io.File may rebuild the path with the platform separator, which is why each
			// candidate has backslashes turned into forward slashes. ServletContext.getResource
			// returns null when nothing is deployed at that path.
			if (ctxt.getResource(url0) != null)
				return url0;

			// Country Localized URL
			url0 = new String(path + "/" + locale.getLanguage() + "_"
					+ locale.getCountry() + "/" + name).replace('\\', '/');
			if (ctxt.getResource(url0) != null)
				return url0;

			// Language URL
			url0 = new String(path + "/" + locale.getLanguage() + "/" + name)
					.replace('\\', '/');
			if (ctxt.getResource(url0) != null)
				return url0;
			else
				return url;
		} catch (Exception e) {
			// A malformed path or any other failure falls back to the url exactly as given.
			return url;
		}
	}

	/**
	 * To get localized message catalog.
	 * 
	 * @param url
	 * @param request
	 * @param ctxt
	 * @return String catalog URL
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request,
			ServletContext ctxt) {
		// Same search as rewriteURL, but the locale goes into the file name before the extension
		// instead of into a folder. For "/js/messageCatalog.js" and locale de_DE it tries
		// "/js/messageCatalog_de_DE.js" and then "/js/messageCatalog_de.js".
		try {
			java.util.Locale locale = request.getLocale();
			// Strip the extension and filename part
			java.io.File file = new java.io.File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// A name with no dot gives lastIndexOf -1, so substring(0, -1) throws. The catch then
			// returns the original url.
			String nameWithoutExtension = name.substring(0,
					name.lastIndexOf('.'));
			String extension = name.substring(name.lastIndexOf('.') + 1, name
					.length());

			// Localized URL
			String url0 = new String(path + "/" + nameWithoutExtension + "_"
					+ locale.toString() + "." + extension).replace('\\', '/');
			if (ctxt.getResource(url0) != null)
				return url0;

			// Country Localized URL
			url0 = new String(path + "/" + nameWithoutExtension + "_"
					+ locale.getLanguage() + "_" + locale.getCountry() + "."
					+ extension).replace('\\', '/');
			if (ctxt.getResource(url0) != null)
				return url0;

			// Language URL
			url0 = new String(path + "/" + nameWithoutExtension + "_"
					+ locale.getLanguage() + "." + extension)
					.replace('\\', '/');
			if (ctxt.getResource(url0) != null)
				return url0;
			else
				return url;
		} catch (Exception e) {
			// Any failure yields the unlocalized catalog path, so the page still loads a catalog.
			return url;
		}
	}

	/**
	 * Generates the global resource key for the localized message. The prefix
	 * "MSG_" is assumed to identify a message in the resource file.
	 * 
	 * @param message
	 *            Message to localize
	 * @return localized message
	 */
	final String createGlobalizedMessage(String message,
			Localizer localizer) {
		// For example, "list tests" becomes the key "MSG_LIST_TESTS".
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	/**
	 * @param message
	 *            Message to localize
	 * @param prefix
	 *            tell how the global resource name should be prefixed with
	 * @return localized message, or the message itself if the lookup fails
	 */
	final String createGlobalizedMessage(String message, String prefix,
			Localizer localizer) {
		try {
			// Keys are built by replacing spaces with underscores and upper-casing the result
			// after the prefix. Two messages that differ only in case or in space versus
			// underscore therefore map to the same key.
			String key = prefix
					+ message.replace(' ', '_').toUpperCase();
			return localizer.getMessage(key);
		} catch (Exception e) {
			// Whatever the localizer throws here, such as on a missing key, the untranslated
			// message is shown instead.
			return message;
		}

	}

	/**
	 * Splits a step name into its text and its trailing number; null if the
	 * name does not end in a digit.
	 */
	final String[] splitStepName(String name) {
		// Scans backward from the last character over the trailing run of digits. For "Step12" the
		// loop stops at i = 3, giving {"Step", "12"}. An all-digit name like "42" ends at i = -1
		// and gives {"", "42"}. An empty name makes charAt(-1) throw.
		int i = name.length() - 1;

		if (!Character.isDigit(name.charAt(i)))
			return null;

		// The i >= 0 check must come first, so that charAt is never called with -1 once every
		// character has been consumed.
		for (; (i >= 0) && (Character.isDigit(name.charAt(i))); i--)
			;

		String[] split = new String[2];

		split[0] = name.substring(0, i + 1);
		split[1] = name.substring(i + 1);
		return split;
	}

	/** Localizes a step name, keeping its trailing number. */
	final String getGlobalizedStepName(String message,
			Localizer localizer) {
		try {

			// Only the text part is looked up, so "Step12" uses the key "MSG_STEP_NAME_STEP" and
			// then has "12" appended. Names without a trailing number are looked up whole.
			String[] split = splitStepName(message);
			if (split != null)
				return (createGlobalizedMessage(split[0], "MSG_STEP_NAME_",
						localizer) + split[1]);
			else
				return createGlobalizedMessage(message, "MSG_STEP_NAME_",
						localizer);
		} catch (Exception e) {
			// This also catches the exception splitStepName throws for an empty name, returning
			// the name unchanged.
			return message;
		}

	}

	/**
	 * Static, so the flag is shared by every instance of this page class in the class loader. Once
	 * set, _jspx_init is not run again.
	 */
	private static boolean _jspx_inited = false;

	public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
	}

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

			// The check is made again inside the lock so that two requests racing past the first
			// check do not both run _jspx_init.
			if (!_jspx_inited) {
				synchronized (this) {
					if (!_jspx_inited) {
						_jspx_init();
						_jspx_inited = true;
					}
				}
			}
			// The content type and UTF-8 charset are set before the page context is created and
			// its writer is obtained, so the writer encodes in UTF-8. The page context is created
			// with a session, an 8192-character buffer and auto-flush.
			_jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
			response.setContentType("text/html; charset=UTF-8");
			pageContext = _jspxFactory.getPageContext(this, request, response,
					"", true, 8192, true);
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();

			out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Doe for i18n changes 6/6/2005-->\r\n");
			out.write("\r\n");
			out
					.write("\r\n"
							+ "\r\n"
							+ "\r\n"
							+ "\r\n"
							+ "\r\n"
							+ "\r\n"
							+ "\r\n"
							+ "\r\n");

			/**
			 * Following code parses the user locale for every Servlet Request The
			 * locale is extracted from the Browser settings
			 */

			Localizer I18NM = ServletHelper.getLocalizerInstance(request);

			out
					.write("\r\n"
							+ "\r\n"
							+ "<!-- Include a language specific StyleSheet -->\r\n"
							+ "<link rel=\"stylesheet\" type=\"text/css\"\r\n"
							+ "\thref=\"");
			// The context path is prepended because rewriteURL returns a path relative to the web
			// application.
			out
					.print(request.getContextPath()
							+ rewriteURL("/styles/ccore_am.css", request,
									application));
			out.write("\"></link>\r\n"
					+ "\t\r\n"
					+ "<!-- Including language specific js script this contains the language specific String -->\r\n"
					+ "<script src=\"");
			// The catalog path comes from the locale-specific file search, while I18NFunctions.js
			// below is always the single unlocalized file.
			out
					.print(request.getContextPath()
							+ getMsgCatalogURL("/js/messageCatalog.js", request,
									application));
			out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
					+ "<script src=\"");
			out.print(request.getContextPath()
					+ "/js/I18NFunctions.js");
			out
					.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
			out.write("\r\n");
			out.write("\r\n");
			
			   // This must run before any request.getParameter call, such as testAction and test
			   // below, so that those parameters are decoded as UTF-8.
			   request.setCharacterEncoding("UTF-8");
		
			out
					.write("\r\n\r\n"
							+ "\r\n"
							+ "\r\n"
							+ "\r\n"
							+ "\r\n"
							+ "\r\n"
							+ "\r\n");

			/**
			 * Following code initializes the beans for every Servlet Request
			 */
			com.taldador.webui.uibeans.SessionUser sessionUser = null;
			// Locking on the session keeps two concurrent requests of one user from each creating
			// and storing their own SessionUser.
			synchronized (session) {
				sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext
						.getAttribute("sessionUser",
								PageContext.SESSION_SCOPE);
				if (sessionUser == null) {
					sessionUser = new com.taldador.webui.uibeans.SessionUser();
					pageContext.setAttribute("sessionUser", sessionUser,
							PageContext.SESSION_SCOPE);
				}
			}
			out.write("\r\n");

			com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager
					.getLogger("com.taldador.JSPErrors");

			String sUser = sessionUser.getUserId();

			// Any value other than "true", ignoring case, turns SSO off. A missing config element
			// would make this call fail, and the page's exception handler would then take over.
			boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance()
					.getConfig().getElementValue("/jsso/enable")
					.equalsIgnoreCase("true");

			String authToken = (String) session.getAttribute("token");

			// A non-numeric timeout makes parseInt throw, and the request then goes to the page's
			// exception handler.
			int timeoutMin = Integer
					.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance()
							.getConfig().getElementValue("/session/timeout"));

			// With SSO enabled, the request must carry an authenticated principal in the
			// owsm_admin role before any session handling happens.
			if (useSSO) {
				// user not authenticated or not in the admin role
				if (request.getUserPrincipal() == null
						|| !request.isUserInRole("owsm_admin")) {
					iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
					throw new ServletException(
							"No user is logged. Bad JSSO Configuration");
				} 
			}

			// An empty user id is treated the same as null, as a session with no user yet.
			if (sUser != null && !sUser.equals("")) {

				if (useSSO) {
					// The SSO token is created at most once per session and stored as the "token"
					// attribute, which later requests check here.
					if (authToken == null) {
						authToken = LoginBean.createSSOSession();

						if (authToken == null) {
							iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
									"error creating sso session");
							throw new ServletException(
									"Error creating SSO session");
						} else {
							session.setAttribute("token", authToken);
							// setMaxInactiveInterval takes seconds, so a configured timeout of 30
							// minutes becomes 1800.
							session.setMaxInactiveInterval(60 * timeoutMin);
						}
					} 

					// If the container's remote user differs from the stored user id, the
					// SessionUser is reset and rebound to the remote user with an access session
					// taken from the existing token.
					if (!sUser.equals(request.getRemoteUser())) {
						//session user has changed
						iLOGGER
							.log(
									com.taldador.ccore.util.logging.Level.INFO,
									"sso user different from session user, auth token available");
							sessionUser.reset();
						
							com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory
							.getInstance().getSession(authToken);
						
							sessionUser.setUserId(request.getRemoteUser());
							sessionUser.setAccessSession(accessSession);
					}

				}

			} else {
				// A session with no user gets a new SSO token and is bound to the container's
				// remote user. Without SSO, a missing token is reported as a session timeout.
				if (useSSO) {
					authToken = LoginBean.createSSOSession();

					if (authToken == null) {
						iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
								"Error in SSO creation");
						throw new ServletException("Error creating SSO session");
					} else {
						iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
						session.setAttribute("token", authToken);
						session.setMaxInactiveInterval(60 * timeoutMin);
						// reset() runs before the new user id and access session are set, so no
						// state from an earlier user is kept.
						sessionUser.reset();
						com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory
						.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(accessSession);
						
					}
				} else {
					if (authToken == null) {
						throw new com.taldador.webui.exception.SessionTimeoutException();
					}
				}
			}
			// Session actions end

			out
					.write("\r\n"
							+ "\r\n"
							+ "<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
			TestEngineBean opTestEngineBean = null;
			// The bean is application-scoped, so every user shares one TestEngineBean. The lock on
			// the application keeps concurrent first requests from creating two of them.
			synchronized (application) {
				opTestEngineBean = (TestEngineBean) pageContext
						.getAttribute(
								"opTestEngineBean",
								PageContext.APPLICATION_SCOPE);
				if (opTestEngineBean == null) {
					opTestEngineBean = new TestEngineBean();
					pageContext.setAttribute("opTestEngineBean",
							opTestEngineBean, PageContext.APPLICATION_SCOPE);
				}
			}
			out.write("\r\n");
			out.write("\r\n");
			out.write("\r\n" + "\r\n");

			// Delete requests arrive from the confirmation page with testAction=delete and the
			// test id. They end in a redirect, so nothing from the listing is written for them.
			String testAction = request.getParameter("testAction");
			if (testAction != null) {
				if (testAction.equals("delete")) {
					String confirm = request.getParameter("confirm");
					// only a test of the session's user, as the list shows them
					BasicTest testToDelete = opTestEngineBean.getTest(request.getParameter("test"));
					// Deletion needs a confirm parameter, an existing test and a test owned by the
					// session user, the same filter the list applies through getAllTests. Any
					// other delete request is reported as cancelled.
					if (confirm != null && testToDelete != null
							&& testToDelete.getSessionUserID().equals(sessionUser.getUserId())) {
						//perform delete
						String testID = request.getParameter("test");
						//Call the standard delete...
						opTestEngineBean.deleteTest(testID);
						//Redirect to the result message
						String headerMsg = I18NM.getMessage("MENU_SAVED_TESTS");
						String messageMsg1 = format(I18NM.getMessage("MSG_TEST_IS_DELETED_SUCCESSFULLY"), new Object[]{testID});
						String redirectURL = request.getContextPath()
								+ "/policyMgmt/CustomMessage.jsp?header="
								+ headerMsg + "&message=" + messageMsg1
								+ "&target=../testengine/ListTests.jsp&jspAction=review";
						// Both redirects go to the shared CustomMessage page, whose target
						// parameter sends the user back to this list after the message.
						redirectURL = I18NM.encodeURL(redirectURL);
						response.sendRedirect(redirectURL);
						// Returning right after sendRedirect stops the rest of the page from being
						// written into the redirect response.
						return;
					} else {
						//do not perform delete
						String headerMsg = I18NM.getMessage("MENU_SAVED_TESTS");
						String messageMsg1 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
						String redirectURL = request.getContextPath()
								+ "/policyMgmt/CustomMessage.jsp?header="
								+ headerMsg + "&message=" + messageMsg1
								+ "&target=../testengine/ListTests.jsp&jspAction=review";
						redirectURL = I18NM.encodeURL(redirectURL);
						response.sendRedirect(redirectURL);
						return;
					}
				}
			}

			String typeOfTest = request.getParameter("testClass");

			if (typeOfTest != null) {
				// The type is stored on the application-wide bean, so it also applies to later
				// requests from other sessions.
				opTestEngineBean.setTestType(typeOfTest.trim());
			}

			out.write("\r\n" + "\r\n" + "<title>\r\n");
			out.print(I18NM.getMessage("MSG_LIST_TESTS"));
			out.write("\r\n" + "</title>\r\n" + "</head>\r\n"
					+ "<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n"
					+ "<!--Begin Content Border Work-->\r\n"
					+ "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n"
					+ "  <tr>\r\n"
					+ "    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n"
					+ "    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n"
					+ "    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n"
					+ "  </tr>\r\n" + "  <tr>\r\n"
					+ "    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n"
					+ "    <td valign=\"top\">\r\n"
					+ "      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"
					+ "        <tr>\r\n"
					+ "          <td width=\"15\">&nbsp;</td>\r\n"
					+ "          <td valign=\"top\">\r\n"
					+ "            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n"
					+ "              <tr>\r\n"
					+ "                <td class=\"content_headline\" valign=\"top\">");
			out.print(I18NM.getMessage("MENU_SAVED_TESTS"));
			out.write("</td>\r\n"
					+ "                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n"
					+ "  <!-- help not available                <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
			out.print(request.getContextPath());
			out.write("/help/THelp.jsp?cid=TestEngine','Help','scrollbars=yes,width=400,height=500')\">\r\n"
							+ "                    ");
			out.print(I18NM.getMessage("MSG_HELP"));
			out.write("\r\n"
					+ "                  </a>\r\n"
					+ "                  -->\r\n"
					+ "                </td>\r\n"
					+ "              </tr>\r\n"
					+ "            </table>\r\n"
					+ "            <!-- remove disclaimer -- This functionality is provided for evaluation only\r\n"
					+ "            <BR><DIV class=\"text_small_333333_bold\">");
			out.print(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY"));
			out.write("</DIV><BR/>\r\n"
					+ "            -->\r\n"
					+ "            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n");
			out.write("<form name=\"formX\" method=\"post\" action=\"wsdl.jsp\" >\r\n"
					+ "\t\t\t\t<input type=\"hidden\" name=\"Submit\" />\r\n");
			out.write("              <tr>\r\n"
					+ "                <td class=\"text_small_333333_bold\">");
			out.print(I18NM.getMessage("LABELS_LIST_OF_TESTS"));
			out.write("</td>\r\n"
					+ "                <td align=\"right\">&nbsp; </td>\r\n"
					+ "                <td align=\"right\" width=\"120\">\r\n"
					+ "                  <input type=\"submit\" name=\"SubmitBtn\" value=\"");
			out.print(I18NM.getMessage("BTN_CREATE_NEW_TESTS"));
			out.write("\" class=\"input_button\" onclick=\"this.form.Submit.value='Create New Test'\">\r\n"
					+ "                </td>\r\n" + "              </tr>\r\n"
					+ "</form>\r\n" + "            </table>\r\n"
					+ "<!--Begin Table for Test Listing-->\r\n"
					+ "              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n");
			out.write("           <form name=\"form1\" method=\"post\" action=\"ListTests.jsp\">\r\n");
			out
					.write("                <tr bgcolor=\"#CCCCEE\">\r\n"
							+ "\t\t  <td class=\"column_header\">");
			out.print(I18NM.getMessage("LABELS_TEST_ID"));
			out
					.write("</td>\r\n"
							+ "                  <td class=\"column_header\">");
			out.print(I18NM.getMessage("LABELS_TEST_NAME"));
			out
					.write("</td>\r\n"
							+ "                  <td class=\"column_header\" width=\"80\">");
			out.print(I18NM.getMessage("LABELS_RUN_TEST"));
			out
					.write("</td>\r\n"
							+ "                  <td class=\"column_header\" width=\"80\">");
			out.print(I18NM.getMessage("LABELS_EDIT"));
			out
					.write("</td>\r\n"
							+ "                  <td class=\"column_header\" width=\"80\">");
			out.print(I18NM.getMessage("MSG_DELETE"));
			out.write("</td>\r\n" + "                </tr>\r\n"
					+ "                ");

			// Only tests stored under the session user's id are listed, one table row each. An
			// empty Vector leaves just the header row.
			Vector all_tests = opTestEngineBean.getAllTests(sessionUser
					.getUserId());
			Enumeration e = all_tests.elements();

			while (e.hasMoreElements()) {
				BasicTest current_test = (BasicTest) e.nextElement();
				out
						.write("\r\n"
								+ "                <tr  bgcolor=\"#FFFFFF\" align=\"center\">\r\n"
								+ "\t\t          <td class=\"text_small_black\">");
				out.print(current_test.getID());
				out
						.write("</td>\r\n"
								+ "                  <td class=\"text_small_black\">");
				// Angle brackets in the test name are escaped so that a name cannot open HTML tags
				// in the page. The id is printed as it is.
				out
						.print(current_test.getName().replaceAll("<", "&lt;")
								.replaceAll(">", "&gt;"));
				out
						.write("</td>\r\n"
								+ "                  <td class=\"text_small_black\"><a href=\"response.jsp?testId=");
				out.print(current_test.getID());
				out
						.write("\"><img src=\"../images/testmgt.gif\" width=\"14\" height=\"14\" alt=\"");
				out.print(I18NM.getMessage("LABELS_RUN_TEST"));
				out.write("\" border=\"0\"></a></td>\r\n"
						+ "                  <td class=\"text_small_black\"><a href=\"test.jsp?testToEdit=");
				out.print(current_test.getID());
				out
						.write("\"><img src=\"../images/img_btn_pencil.gif\" width=\"14\" height=\"14\" alt=\"");
				out.print(I18NM.getMessage("MSG_EDIT_TEST"));
				out
						.write("\" border=\"0\"></a></td>\r\n"
								+ "                  <td class=\"text_small_black\">\r\n  \r\n"
								+ "                    "
								+ "   \r\n"
								+ "                    "
					);

							// globalized compound message for the delete confirmation link
							String headerMsg = I18NM.getMessage("MENU_SAVED_TESTS");
							// The delete confirmation text uses format so the test id fills the
							// placeholder, and apostrophes in the translation survive.
							String messageMsg1 =  format(I18NM.getMessage("MSG_YOU_REQUESTED_TO_DELETE_THE_TEST"), new Object[]{current_test.getID()});		
							// The link goes to the confirmation page, whose target brings the user
							// back here with testAction=delete and the test id. The delete branch
							// above then handles that request.
							String hrefLink = I18NM.encodeURL("../policyMgmt/CustomConfirm.jsp?header=" + headerMsg + "&message="
									+messageMsg1+"&action="
									+ I18NM.getMessage("MSG_DEACTIVATE_TEST")
									+ "&target=../testengine/ListTests.jsp&testAction=delete&test="
									+ current_test.getID());							

								out.write("                    \r\n"
								+ "                    <a href=\"");
						out.print(hrefLink);
						out
								.write("\">\r\n"
										+ "                      <img src=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\" alt=\"");
						out.print(I18NM.getMessage("MSG_DEACTIVATE_TEST"));
						out
								.write("\" border=\"0\">\r\n"
										+ "                    </a>\r\n"
										+ "                  </td>                                             \r\n"
										+ "                </tr>\r\n");
			}
			out.write("\r\n" + "</form>\r\n" + "</table>\r\n"
					+ "<!--End Table for Test Listing-->\r\n"
					+ "            <BR>\r\n" + "          </td>\r\n"
					+ "          <td width=\"15\">&nbsp;</td>\r\n"
					+ "        </tr>\r\n" + "      </table>\r\n" + "</td>\r\n"
					+ "    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n"
					+ "  </tr>\r\n" + "  <tr>\r\n"
					+ "    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n"
					+ "    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n"
					+ "    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n"
					+ "  </tr>\r\n" + "</table>\r\n"
					+ "<!--End Content Border Work-->\r\n" + "</BODY>\r\n"
					+ "</HTML>\r\n");
		} catch (Throwable t) {
			// Discards any buffered page output before error handling, so the error page is not
			// mixed with partial HTML.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (pageContext != null)
				pageContext.handlePageException(t);
		} finally {
			// Releases any tag handlers pushed during rendering, whether or not an exception
			// occurred.
			while (!_jspxTagObjects.empty()) {
				((Tag) _jspxTagObjects.pop()).release();
			}
			if (_jspxFactory != null) {
				// The page context is handed back to the factory on every path, including the
				// early return after a redirect.
				_jspxFactory.releasePageContext(pageContext);
			}
		}
	}
}
