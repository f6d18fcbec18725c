/*
 * Serves the policy registry's add-service page. It writes the page head with stylesheet and
 * message-catalog links chosen for the request locale, then checks the user's login, optionally
 * through single sign-on. It then fetches or creates the session beans the page needs. When the
 * jspAction parameter is "save", it stores the service held in the services bean and attaches a
 * default policy with a service-definition pipeline, then redirects to a message page. If a step
 * fails it logs, deletes the service once it has been stored, and redirects to an error page.
 */
package com.taldador.coresv._policyMgmt._registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PipelineTemplateBean;
import com.taldador.webui.uibeans.policy.PolicyBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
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

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Page servlet that also reports, through StaleIndicator, whether the page or either of its two
 * included files has changed since the fixed values it was built against.
 */
public final class __AddService_1 extends JspBase implements StaleIndicator {

	/**
	 * Formats date and time together by passing the one style value and the localizer's locale to
	 * OraSimpleDateFormat.
	 */
	String format_DateTime(Date date, int dateFormatStyle,
			Localizer localizer) {
		OraDateFormat oraFormat = OraSimpleDateFormat.getDateTimeInstance(
				dateFormatStyle, localizer.getLocale());

		return oraFormat.format(date);
	}

	// Apostrophes are masked so MessageFormat does not treat them as quotes.
	public String format(String pattern, Object[] arguments) {
		// Example: "{0} isn't ready" with {"S1"} becomes "{0} isn&apos;t ready", then "S1
		// isn&apos;t ready", then "S1 isn't ready"; unmasked, the apostrophe would start a quoted
		// run and {0} would stay literal. Any "&apos;" inside an argument is also turned into an
		// apostrophe by the last step.
		pattern = pattern.replaceAll("'", "&apos;");
		String formattedMsg = MessageFormat.format(pattern, arguments);
		formattedMsg = formattedMsg.replaceAll("&apos;", "'");
		return formattedMsg;
	}

	// Looks for a locale-specific copy of the resource in a subdirectory
	// named after the locale, then language_country, then language.
	String rewriteURL(String resourcePath, HttpServletRequest request,
			ServletContext servletContext) {
		// Any exception ends the search and returns resourcePath unchanged; a path with no parent,
		// whose getParentFile() is null, takes this route.
		try {
			Locale locale = request.getLocale();
			File resourceFile = new File(resourcePath);
			String resourceFileName = resourceFile.getName();
			String resourceParentPath = resourceFile.getParentFile().getPath();
			// First probe, e.g. "/styles/ccore_am.css" with locale fr_CA gives
			// "/styles/fr_CA/ccore_am.css"; a locale with a variant gives "fr_CA_variant".
			String pName = new StringBuffer().append(resourceParentPath)
					.append("/").append(locale.toString()).append("/")
					.append(resourceFileName).toString();
			// File.getPath() may use '\' as separator, but getResourceAsStream expects
			// '/'-separated paths.
			pName = new String(pName).replace('\\', '/');
			java.io.InputStream isPropFile = servletContext
					.getResourceAsStream(pName);
			// A non-null stream is only used as proof the resource exists; the path string is what
			// gets returned.
			if (isPropFile != null) {
				return pName;
			}

			// Language plus country without the variant; for a locale with no variant this is the
			// same path as the first probe.
			String pName2 = new StringBuffer().append(resourceParentPath)
					.append("/").append(locale.getLanguage()).append("_")
					.append(locale.getCountry()).append("/")
					.append(resourceFileName).toString();
			pName2 = new String(pName2).replace('\\', '/');
			isPropFile = servletContext.getResourceAsStream(pName2);
			if (isPropFile != null) {
				return pName2;
			}

			// Language only, e.g. "/styles/fr/ccore_am.css" for fr_CA.
			String pName3 = new StringBuffer().append(resourceParentPath)
					.append("/").append(locale.getLanguage()).append("/")
					.append(resourceFileName).toString();
			pName3 = new String(pName3).replace('\\', '/');
			isPropFile = servletContext.getResourceAsStream(pName3);
			if (isPropFile != null) {
				return pName3;
			}
		} catch (Exception ex) {
		}
		// Reached when no localized copy exists or an exception occurred, so the caller always
		// gets a usable path.
		return resourcePath;
	}

	// Looks for a locale-suffixed variant of the file (name_locale.ext),
	// then name_language_country.ext, then name_language.ext.
	String getMsgCatalogURL(String resourcePath, HttpServletRequest request,
			ServletContext servletContext) {
		// Same lookup order as rewriteURL, but the locale goes into the file name instead of a
		// subdirectory, and any exception returns resourcePath unchanged.
		try {
			Locale locale = request.getLocale();
			File resourceFile = new File(resourcePath);
			String resourceFileName = resourceFile.getName();
			String resourceParentPath = resourceFile.getParentFile().getPath();

			// A name with no '.' makes lastIndexOf return -1, so substring(0, -1) throws and the
			// original path is returned.
			String resourceFileNameOnly = resourceFileName.substring(0,
					resourceFileName.lastIndexOf('.'));
			String resourceFileNameFormat = resourceFileName
					.substring(
							resourceFileName.lastIndexOf('.') + 1,
							resourceFileName.length());
			// Example: "/js/messageCatalog.js" with fr_CA probes "/js/messageCatalog_fr_CA.js",
			// then "/js/messageCatalog_fr_CA.js" again without a variant, then
			// "/js/messageCatalog_fr.js".
			String pName = new StringBuffer().append(resourceParentPath)
					.append("/").append(resourceFileNameOnly).append("_")
					.append(locale.toString()).append(".")
					.append(resourceFileNameFormat).toString();
			pName = new String(pName).replace('\\', '/');
			java.io.InputStream isPropFile = servletContext
					.getResourceAsStream(pName);
			if (isPropFile != null) {
				return pName;
			}

			String pName2 = new StringBuffer().append(resourceParentPath)
					.append("/").append(resourceFileNameOnly).append("_")
					.append(locale.getLanguage()).append("_")
					.append(locale.getCountry()).append(".")
					.append(resourceFileNameFormat).toString();
			pName2 = new String(pName2).replace('\\', '/');
			isPropFile = servletContext.getResourceAsStream(pName2);
			if (isPropFile != null) {
				return pName2;
			}

			String pName3 = new StringBuffer().append(resourceParentPath)
					.append("/").append(resourceFileNameOnly).append("_")
					.append(locale.getLanguage()).append(".")
					.append(resourceFileNameFormat).toString();
			pName3 = new String(pName3).replace('\\', '/');
			isPropFile = servletContext.getResourceAsStream(pName3);
			if (isPropFile != null) {
				return pName3;
			}
		} catch (Exception ex) {
		}
		return resourcePath;
	}

	/**
	 * Uses the default "MSG_" prefix, so "Add service" looks up "MSG_ADD_SERVICE".
	 */
	final String createGlobalizedMessage(String propertyKey, Localizer localizer) {
		return createGlobalizedMessage(propertyKey, "MSG_", localizer);
	}

	final String createGlobalizedMessage(String propertyKey, String prefix,
			Localizer localizer) {
		try {
			// Spaces become underscores and the text is upper-cased before the prefix is added,
			// matching the MSG_* keys used in this page.
			String messageKey = propertyKey.replace(' ', '_');
			messageKey = messageKey.toUpperCase();
			messageKey = new StringBuffer().append(prefix)
					.append(messageKey).toString();
			return localizer.getMessage(messageKey);
		} catch (Exception e) {
			return propertyKey;
		}
	}

	// Splits a step name into its text part and trailing number,
	// or returns null if it does not end with a digit.
	final String[] splitStepName(String stepName) {
		// An empty name makes charAt(-1) throw; getGlobalizedStepName catches that and returns the
		// name as given.
		int last = stepName.length() - 1;
		if (!Character.isDigit(stepName.charAt(last))) {
			return null;
		}
		// Walks left over the trailing digits. "Log12" stops at index 2 and yields {"Log", "12"};
		// "123" runs to -1 and yields {"", "123"}.
		while ((last >= 0) && (Character.isDigit(stepName.charAt(last)))) {
			last--;
		}
		String[] strCmpn = new String[2];
		strCmpn[0] = stepName.substring(0, last + 1);
		strCmpn[1] = stepName.substring(last + 1);
		return strCmpn;
	}

	/**
	 * Translates only the text part with prefix "MSG_STEP_NAME_" and re-appends the number, so
	 * "Log12" becomes the message for MSG_STEP_NAME_LOG followed by "12".
	 */
	final String getGlobalizedStepName(String propertyKey, Localizer localizer) {
		try {
			String[] strCmpn = splitStepName(propertyKey);
			if (strCmpn != null) {
				return new StringBuffer().append(
						createGlobalizedMessage(strCmpn[0], "MSG_STEP_NAME_",
								localizer)).append(strCmpn[1]).toString();
			}

			// Names without a trailing number are translated whole.
			return createGlobalizedMessage(propertyKey, "MSG_STEP_NAME_",
					localizer);
		} catch (Exception e) {
			return propertyKey;
		}
	}

	public boolean _isStale() {
		// Relies on the servlet context also implementing StaleChecker; the cast fails otherwise.
		StaleChecker __currentStaleChecker = (StaleChecker) getServletConfig()
				.getServletContext();
		File f = null;
		long lastModWhenBuilt = 0L;
		// Checks the page, then each included file, and returns true at the first resource
		// reported stale.
		if (__currentStaleChecker.isResourceStale(
				"/policyMgmt/registry/AddService_1.jsp", 1181761691762L,
				"8.1.3.0", "GMT-08:00"))
			return true;
		if (__currentStaleChecker.isResourceStale("/I18N.inc",
				1181761690482L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (__currentStaleChecker.isResourceStale("/CheckSession.inc",
				1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}

	/**
	 * Same three checks as _isStale, using a checker the caller supplies, so no page instance is
	 * needed.
	 */
	public static boolean _staticIsStale(StaleChecker __currentStaleChecker) {
		File f = null;
		long lastModWhenBuilt = 0L;
		if (__currentStaleChecker.isResourceStale(
				"/policyMgmt/registry/AddService_1.jsp", 1181761691762L,
				"8.1.3.0", "GMT-08:00"))
			return true;
		if (__currentStaleChecker.isResourceStale("/I18N.inc",
				1181761690482L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (__currentStaleChecker.isResourceStale("/CheckSession.inc",
				1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}

	/**
	 * Set true in the static initializer before any encoding, and cleared by _getBytes if UTF-8 is
	 * unavailable; while false, _writeText prints text instead of writing bytes.
	 */
	private static boolean encodedBytesOk;
	private static final String originalEncoding = "UTF-8";
	/**
	 * Each blockN string pairs with blockNBytes; _jspService passes the same text as a literal, so
	 * a change to a block must also be made at its _writeText call and in the static initializer.
	 */
	private static final String block0 = "\r\n\r\n\r\n\r\n";
	private static final byte[] block0Bytes;
	private static final String block1 = "\r\n";
	private static final byte[] block1Bytes;
	private static final String block2 = "\r\n";
	private static final byte[] block2Bytes;
	private static final String block3 = "\r\n";
	private static final byte[] block3Bytes;
	private static final String block4 = "\r\n";
	private static final byte[] block4Bytes;
	private static final String block5 = "\r\n";
	private static final byte[] block5Bytes;
	private static final String block6 = "\r\n";
	private static final byte[] block6Bytes;
	private static final String block7 = "\r\n";
	private static final byte[] block7Bytes;
	private static final String block8 = "\r\n";
	private static final byte[] block8Bytes;
	private static final String block9 = "\r\n";
	private static final byte[] block9Bytes;
	private static final String block10 = "\r\n";
	private static final byte[] block10Bytes;
	private static final String block11 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] block11Bytes;
	private static final String block12 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] block12Bytes;
	private static final String block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] block13Bytes;
	private static final String block14 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] block14Bytes;
	private static final String block15 = "\r\n\r\n";
	private static final byte[] block15Bytes;
	private static final String block16 = "\r\n\r\n";
	private static final byte[] block16Bytes;
	private static final String block17 = "\r\n";
	private static final byte[] block17Bytes;
	private static final String block18 = "\r\n";
	private static final byte[] block18Bytes;
	private static final String block19 = "\r\n";
	private static final byte[] block19Bytes;
	private static final String block20 = "\r\n";
	private static final byte[] block20Bytes;
	private static final String block21 = "\r\n";
	private static final byte[] block21Bytes;
	private static final String block22 = "\r\n";
	private static final byte[] block22Bytes;
	private static final String block23 = "\r\n";
	private static final byte[] block23Bytes;
	private static final String block24 = "\r\n";
	private static final byte[] block24Bytes;
	private static final String block25 = "\r\n";
	private static final byte[] block25Bytes;
	private static final String block26 = "\r\n";
	private static final byte[] block26Bytes;
	private static final String block27 = "\r\n";
	private static final byte[] block27Bytes;
	private static final String block28 = "\r\n";
	private static final byte[] block28Bytes;
	private static final String block29 = "\r\n\r\n";
	private static final byte[] block29Bytes;
	private static final String block30 = "\r\n\r\n";
	private static final byte[] block30Bytes;

	// Writes pre-encoded bytes when the response still uses UTF-8,
	// otherwise falls back to printing the text.
	private static void _writeText(ServletResponse response,
			JspWriter out, String text, byte[] textBytes) throws IOException {
		// The cached bytes are UTF-8, so they are only valid while the response encoding is still
		// exactly UTF-8; the cast assumes the page writer is a ByteWriter.
		if ((encodedBytesOk) && (!_hasEncodingChanged(response)))
			((ByteWriter) out).write(textBytes, text);
		else
			out.print(text);
	}

	private static boolean _hasEncodingChanged(ServletResponse response) {
		// The comparison is exact and case-sensitive, so "utf-8" counts as changed and takes the
		// print path.
		if ("UTF-8".equals(response.getCharacterEncoding())) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null on failure but also clears encodedBytesOk, so a null array is never passed to
	 * ByteWriter.
	 */
	private static byte[] _getBytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedBytesOk = false;
		}
		return null;
	}

	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Tag activeTag = null;
		Object page = this;
		// No error page, session required, 8192-character buffer, auto-flush on.
		PageContext pageContext = JspFactory.getDefaultFactory()
				.getPageContext(this, request, response, null, true, 8192,
						true);
		// The UTF-8 content type is set both as a header and through setContentType, before any
		// text is written, so the byte path in _writeText stays valid.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		JspWriter out = pageContext.getOut();
		JspWriter originalOut = out;
		HttpSession session = request.getSession(true);
		try {
			response.setContentType("text/html; charset=UTF-8");
			_writeText(response, out, "\r\n\r\n\r\n\r\n", block0Bytes);

			_writeText(response, out, "\r\n", block1Bytes);

			_writeText(response, out, "\r\n", block2Bytes);

			_writeText(response, out, "\r\n", block3Bytes);

			_writeText(response, out, "\r\n", block4Bytes);

			_writeText(response, out, "\r\n", block5Bytes);

			_writeText(response, out, "\r\n", block6Bytes);

			_writeText(response, out, "\r\n", block7Bytes);

			_writeText(response, out, "\r\n", block8Bytes);

			_writeText(response, out, "\r\n", block9Bytes);

			_writeText(response, out, "\r\n", block10Bytes);

			// Localizer for this request; used later for error and success messages and for
			// encoding redirect URLs.
			Localizer I18NM = ServletHelper.getLocalizerInstance(request);

			_writeText(
					response,
					out,
					"\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",
					block11Bytes);
			// Context path plus the locale-specific stylesheet path, or the default path if no
			// localized copy exists.
			out.print(new StringBuffer().append(request.getContextPath())
					.append(
							rewriteURL("/styles/ccore_am.css", request,
									application)).toString());
			_writeText(
					response,
					out,
					"\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",
					block12Bytes);
			// Same pattern for the message catalog, using locale-suffixed file names.
			out.print(new StringBuffer().append(request.getContextPath())
					.append(
							getMsgCatalogURL("/js/messageCatalog.js", request,
									application)).toString());
			_writeText(
					response,
					out,
					"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"",
					block13Bytes);
			out.print(new StringBuffer().append(request.getContextPath())
					.append("/js/I18NFunctions.js").toString());
			_writeText(
					response,
					out,
					"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
					block14Bytes);
			_writeText(response, out, "\r\n\r\n", block15Bytes);

			// Must stay before the request.getParameter call below so request parameters are
			// decoded as UTF-8.
			request.setCharacterEncoding("UTF-8");
			_writeText(response, out, "\r\n\r\n", block16Bytes);

			_writeText(response, out, "\r\n", block17Bytes);

			_writeText(response, out, "\r\n", block18Bytes);

			_writeText(response, out, "\r\n", block19Bytes);

			_writeText(response, out, "\r\n", block20Bytes);

			_writeText(response, out, "\r\n", block21Bytes);

			_writeText(response, out, "\r\n", block22Bytes);
			SessionUser sessionUser = null;
			// Locking the session stops two concurrent requests in one session from each creating
			// and storing their own SessionUser.
			synchronized (session) {
				sessionUser = (SessionUser) session.getAttribute("sessionUser");
				if (sessionUser == null) {
					sessionUser = new SessionUser();
					session.setAttribute("sessionUser", sessionUser);
				}
			}
			_writeText(response, out, "\r\n", block23Bytes);

			ILogger iLOGGER = LogManager
					.getLogger("com.taldador.JSPErrors");
			String sUser = sessionUser.getUserId();
			// SSO is on only when the configured value equals "true", ignoring case.
			boolean useSSO = ServerConfig.getInstance().getConfig()
					.getElementValue("/jsso/enable")
					.equalsIgnoreCase("true");
			String authToken = (String) session.getAttribute("token");
			// A non-numeric timeout throws NumberFormatException, which the outer catch passes to
			// the page exception handler.
			int timeoutMin = Integer.parseInt(ServerConfig.getInstance()
					.getConfig().getElementValue("/session/timeout"));
			// Under SSO the container must supply a principal in role owsm_admin; otherwise the
			// request fails before any session state is touched.
			if ((useSSO)
					&& ((request.getUserPrincipal() == null) || (!request
							.isUserInRole("owsm_admin")))) {
				iLOGGER.log(Level.INFO, "User not in role");
				throw new ServletException(
						"No user is logged. Bad JSSO Configuration");
			}
			// Branches: known user (under SSO, ensure a token and match the container user); no
			// user with SSO (build a new session); no user without SSO (require an existing
			// token).
			if ((sUser != null) && (!sUser.equals(""))) {
				if (useSSO) {
					if (authToken == null) {
						authToken = LoginBean.createSSOSession();
						if (authToken == null) {
							iLOGGER.log(Level.INFO, "error creating sso session");
							throw new ServletException(
									"Error creating SSO session");
						}
						session.setAttribute("token", authToken);
						// Timeout is configured in minutes and set in seconds, e.g. 30 gives 1800.
						session.setMaxInactiveInterval(60 * timeoutMin);
					}
					// Example: session user "alice" with remote user "bob" resets the SessionUser
					// and rebinds it to "bob" with an access session from the current token.
					if (!sUser.equals(request.getRemoteUser())) {
						iLOGGER.log(Level.INFO,
								"sso user different from session user, auth token available");
						sessionUser.reset();
						AccessSession session1 = AccessSessionFactory
								.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(session1);
					}
				}
			} else if (useSSO) {
				// Same steps as the known-user branch, but always creating a token and rebinding
				// the SessionUser to the remote user.
				authToken = LoginBean.createSSOSession();
				if (authToken == null) {
					iLOGGER.log(Level.INFO, "Error in SSO creation");
					throw new ServletException("Error creating SSO session");
				}
				iLOGGER.log(Level.INFO, "New user session");
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60 * timeoutMin);
				sessionUser.reset();
				AccessSession session1 = AccessSessionFactory.getInstance()
						.getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(session1);
			} else {
				// Without SSO and without a user, a missing token is treated as an expired
				// session; with a token present the page continues.
				if (authToken == null) {
					throw new SessionTimeoutException();
				}
			}
			_writeText(response, out, "\r\n", block24Bytes);

			_writeText(response, out, "\r\n", block25Bytes);
			ILogger LoggerBean = null;
			// Unlike the session beans, LoggerBean is never created here; it must already be an
			// application attribute, or the exception goes to the outer handler.
			synchronized (application) {
				LoggerBean = (ILogger) application.getAttribute("LoggerBean");
				if (LoggerBean == null) {
					throw new InstantiationException(
							"Could instantiate bean 'LoggerBean', neither 'class' nor 'beanName' were specified");
				}
			}
			_writeText(response, out, "\r\n", block26Bytes);
			AgentBean agentBean = null;
			// Each session bean is fetched or created under the session lock so one instance is
			// shared by all requests in the session.
			synchronized (session) {
				agentBean = (AgentBean) session.getAttribute("agentBean");
				if (agentBean == null) {
					agentBean = new AgentBean();
					session.setAttribute("agentBean", agentBean);
				}
			}
			_writeText(response, out, "\r\n", block27Bytes);
			ServicesBean servicesBean = null;
			synchronized (session) {
				servicesBean = (ServicesBean) session
						.getAttribute("servicesBean");
				if (servicesBean == null) {
					servicesBean = new ServicesBean();
					session.setAttribute("servicesBean", servicesBean);
				}
			}
			_writeText(response, out, "\r\n", block28Bytes);
			PolicySetBean policySetBean = null;
			synchronized (session) {
				policySetBean = (PolicySetBean) session
						.getAttribute("policySetBean");
				if (policySetBean == null) {
					policySetBean = new PolicySetBean();
					session.setAttribute("policySetBean", policySetBean);
				}
			}
			_writeText(response, out, "\r\n\r\n", block29Bytes);

			// Only "save" triggers work; any other or missing value just writes the closing text.
			String action = request.getParameter("jspAction");
			if ("save".equals(action)) {
				try {
					// If storing the service fails nothing else has been changed, so the page only
					// logs and redirects to the error page.
					servicesBean.writeService(sessionUser);
				} catch (Exception exp) {
					LoggerBean.log(Level.INFO,
							"Failed to add new service", exp);
					String headerMsg = I18NM.getMessage("MSG_SERVICES");

					String actionMsg = I18NM
							.getMessage("MSG_FAILED_TO_ADD_SERVICES_");

					String messageMsg = I18NM.getMessage("MSG_REFER_LOGS");

					String statusMsg = I18NM
							.getMessage("MSG_USE_YOUR_BROWSER_BACK_");

					// Localized texts go into the query string as they are; only the whole URL is
					// passed to the localizer's encodeURL.
					String redirectURL = new StringBuffer()
							.append(request.getContextPath())
							.append("/policyMgmt/CustomError.jsp?header=")
							.append(headerMsg).append("&action=")
							.append(actionMsg).append("&message=")
							.append(messageMsg).append("&status=")
							.append(statusMsg).toString();
					response.sendRedirect(I18NM.encodeURL(redirectURL));

					// Returning stops the trailing text from being written after the redirect.
					return;
				}

				// Read after writeService so the id assigned to the stored service is used for the
				// policy reference.
				String serviceId = servicesBean.getService().getId();

				try {
					// Order matters: the current policy takes the service id, gains a
					// service-definition pipeline built from the agent and service, is attached to
					// the service, the services bean's attachments are updated, then the policy
					// set is saved.
					PolicyBean servicePolicy = policySetBean
							.getCurrentPolicy();
					servicePolicy.setReferenceId(serviceId, I18NM);
					PipelineBean serviceDefPipeline = PipelineTemplateBean
							.createServiceDefinitionPipeline(agentBean,
									servicesBean.getService());
					servicePolicy.addPipeline(serviceDefPipeline);
					policySetBean.addServicePolicyAttachment(
							servicesBean.getService(), I18NM);
					servicesBean.updatePolicyAttachments(policySetBean,
							sessionUser, I18NM);
					policySetBean.save(true, I18NM);
				} catch (Exception exp) {
					LoggerBean.log(Level.INFO,
							"Failed to add default policy for service", exp);
					// Deletes the stored service so it does not remain without its default policy;
					// a failed delete is logged as a warning and the error redirect still happens.
					try {
						servicesBean.deleteService(serviceId, sessionUser);
					} catch (Exception innerExp) {
						LoggerBean
								.log(Level.WARNING,
										"Failed to deactivate service after unsuccessful attempt to add default policy",
										innerExp);
					}
					String headerMsg = I18NM.getMessage("MSG_SERVICES");

					String actionMsg = I18NM
							.getMessage("MSG_FAILED_TO_ADD_SERVICES_");

					String messageMsg1 = I18NM
							.getMessage("MSG_FAILED_TO_ADD_DEFAULT_POLICY");

					String messageMsg2 = I18NM.getMessage("MSG_REFER_LOGS");

					String statusMsg = I18NM
							.getMessage("MSG_USE_YOUR_BROWSER_BACK_");

					// Carries two message parameters, the default-policy failure and the pointer
					// to the logs.
					String redirectURL = new StringBuffer()
							.append(request.getContextPath())
							.append("/policyMgmt/CustomError.jsp?header=")
							.append(headerMsg).append("&action=")
							.append(actionMsg).append("&message=")
							.append(messageMsg1).append("&message=")
							.append(messageMsg2).append("&status=")
							.append(statusMsg).toString();
					response.sendRedirect(I18NM.encodeURL(redirectURL));

					return;
				}

				String headerMsg = I18NM.getMessage("MSG_SERVICES");

				String messageMsg1 = I18NM
						.getMessage("MSG_SERVICE_IS_ADDED_SUCCESSFULLY");

				// Uses format so an apostrophe in the translated text survives while {0} is
				// replaced by the new service id.
				String messageMsg2 = format(
						I18NM.getMessage("MSG_ID_OF_NEW_SERVICE_SERVICEID"),
						new Object[] { serviceId });

				String messageMsg3 = I18NM
						.getMessage("MSG_PLEASE_COMMIT_THE_POLICIES_TO_REFLECT_CHANGES_IN_THE_GATEWAY");

				// The target and jspAction parameters send the user from the message page to the
				// service list in show mode.
				String redirectURL = new StringBuffer()
						.append(request.getContextPath())
						.append("/policyMgmt/CustomMessage.jsp?header=")
						.append(headerMsg).append("&message=")
						.append(messageMsg1).append("&message=")
						.append(messageMsg2).append("&message=")
						.append(messageMsg3)
						.append("&target=registry/ListServices.jsp&jspAction=show")
						.toString();

				response.sendRedirect(I18NM.encodeURL(redirectURL));

				return;
			}

			_writeText(response, out, "\r\n\r\n", block30Bytes);
		} catch (Throwable t) {
			// Pops any nested body writers back to the page's own writer before handing the
			// throwable to the page context's handler.
			while ((out != null) && (out != originalOut))
				out = pageContext.popBody();
			((PageContextImpl) pageContext).handlePageException(t);
		}
	}

	static {
		// Set first so a failure in any later _getBytes call leaves it false for the life of the
		// class.
		encodedBytesOk = true;
		byte[] tmpBytes = null;
		tmpBytes = _getBytes("\r\n\r\n\r\n\r\n");
		block0Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block1Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block2Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block3Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block4Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block5Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block6Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block7Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block8Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block9Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block10Bytes = tmpBytes;
		// The byte arrays must encode the same text passed with each block at its _writeText call.
		tmpBytes = _getBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
		block11Bytes = tmpBytes;
		tmpBytes = _getBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
		block12Bytes = tmpBytes;
		tmpBytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
		block13Bytes = tmpBytes;
		tmpBytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
		block14Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n\r\n");
		block15Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n\r\n");
		block16Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block17Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block18Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block19Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block20Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block21Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block22Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block23Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block24Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block25Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block26Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block27Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n");
		block28Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n\r\n");
		block29Bytes = tmpBytes;
		tmpBytes = _getBytes("\r\n\r\n");
		block30Bytes = tmpBytes;
	}
}
