/*
 * Serves the multi-step page for deactivating a registered service: it writes fixed HTML text,
 * adds locale-specific stylesheet and script links, and makes sure the session has a logged-in
 * user, with or without SSO. It then picks an XML payload from the "step" request parameter and
 * renders it with an XSL sheet, passing localized message strings to the sheet as a DOM parameter.
 * State is shared through the session attributes "sessionUser", "token", "servicesBean" and
 * "policySetBean", the application attribute "LoggerBean", and the instance field xmlBuffer, which
 * is only rebuilt and read inside synchronized(this). Step 1 lists service ids, step 2 shows one
 * service, and step 3 either cancels or deletes the service. After a successful delete, the
 * service's policy is removed and the policy set is saved; if that fails, the user is redirected
 * to an error page.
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
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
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
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.w3c.dom.Document;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __DeleteService extends JspBase 
    implements StaleIndicator
{
	/**
	 * Formats a date in the Localizer's locale; dtFormat is passed straight to
	 * OraSimpleDateFormat.getDateTimeInstance as its style for the date-time instance.
	 */
	String format_DateTime(
	    Date dt, int dtFormat, Localizer I18NM)
	{
		OraDateFormat formatter
		    = OraSimpleDateFormat.getDateTimeInstance(
	        dtFormat,
			I18NM.getLocale());
		return formatter.format(dt);
	}

	public String format(String msg, Object[] args)
	{
		// MessageFormat treats a single quote as the start of quoted text, so "Can't delete {0}"
		// would come out as "Cant delete {0}". Swapping apostrophes out first keeps them literal,
		// giving "Can't delete svc" for {"svc"}. Any "&apos;" already in the text or the arguments
		// also comes out as a plain apostrophe.
		msg = msg.replaceAll("'", "&apos;");
		msg = MessageFormat.format(msg, args);
		msg = msg.replaceAll("&apos;", "'");
		return msg;
	}

	/**
	 * Looks for a locale-specific copy of a resource in a subdirectory next to it, and returns the
	 * first candidate path the servlet context can open. For "/styles/ccore_am.css" and locale
	 * fr_CA it tries "/styles/fr_CA/ccore_am.css" twice (full locale string, then
	 * language_country, which match when there is no variant), then "/styles/fr/ccore_am.css", and
	 * otherwise returns the original path.
	 */
	String rewriteURL(
	   String relPath, HttpServletRequest request, ServletContext ctxt)
	{
		try {
			Locale locale = request.getLocale();
			File f = new File(relPath);
			String resName = f.getName();
			// A path with no directory part has no parent file, so getPath() fails here; the catch
			// below then returns relPath unchanged.
			String path = f.getParentFile().getPath();

			// File builds paths with the platform separator, so backslashes are turned into '/'
			// because servlet resource paths always use '/'.
			String relPath_l_c = new String(
			  path + "/" +
			  locale.toString() + "/" +
			  resName).replace('\\', '/');
			// getResourceAsStream gives null for a missing resource, so a non-null result is used
			// as the existence test.
			if (ctxt.getResourceAsStream(relPath_l_c) != null)
				return relPath_l_c;

			String relPath_lc_c = new String(
			  path + "/" +
			  locale.getLanguage() + "_" + locale.getCountry() + "/" +
			  resName).replace('\\', '/');
			if (ctxt.getResourceAsStream(relPath_lc_c) != null)
				return relPath_lc_c;

			String relPath_lc = new String(
			  path + "/" +
			  locale.getLanguage() + "/" +
			  resName).replace('\\', '/');
			if (ctxt.getResourceAsStream(relPath_lc) != null)
				return relPath_lc;
	
			return relPath;
		} catch (Exception e) {
			return relPath;
		}
	}

	/**
	 * Same fallback order as rewriteURL, but the locale goes into the file name instead of a
	 * directory. "/js/messageCatalog.js" with de_DE tries "/js/messageCatalog_de_DE.js", then the
	 * same name again, then "/js/messageCatalog_de.js", and finally the original path.
	 */
	String getMsgCatalogURL(
	   String relPath, HttpServletRequest request, ServletContext ctxt)
	{
		try {
			Locale locale = request.getLocale();
			File f = new File(relPath);
			String resName = f.getName();
			String path = f.getParentFile().getPath();
			// A name with no '.' makes lastIndexOf return -1 and substring throw; the catch
			// returns relPath.
			String resNameNoExt = resName.substring(0, resName.lastIndexOf('.'));
			String resNameExt = resName.substring(
				resName.lastIndexOf('.') + 1, resName.length());

			String relPath_l_c = new String(
			  path + "/" +
			  resNameNoExt + "_" +
			  locale.toString() + "." + resNameExt).replace('\\', '/');
			if (ctxt.getResourceAsStream(relPath_l_c) != null)
				return relPath_l_c;

			String relPath_lc_c = new String(
			  path + "/" +
			  resNameNoExt + "_" +
			  locale.getLanguage() + "_" + locale.getCountry() + "." + resNameExt).replace('\\', '/');
			if (ctxt.getResourceAsStream(relPath_lc_c) != null)
				return relPath_lc_c;

			String relPath_lc = new String(
			  path + "/" +
			  resNameNoExt + "_" +
			  locale.getLanguage() + "." + resNameExt).replace('\\', '/');
			if (ctxt.getResourceAsStream(relPath_lc) != null)
				return relPath_lc;

			return relPath;
		} catch (Exception e) {
			return relPath;
		}
	} 

	/*
	 * Following methods are used to construct a globalized message
	 */
	final String createGlobalizedMessage(String msg, Localizer Loclz)
	{
		// Uses "MSG_" as the default key prefix.
		return createGlobalizedMessage(msg, "MSG_", Loclz);
	}

	final String createGlobalizedMessage(String msg, String prefix, Localizer Loclz)
	{
		try {
			// Builds the catalog key from the text: "Service Name" with prefix "MSG_" becomes
			// "MSG_SERVICE_NAME". If the lookup throws, the caller gets the original text back.
			String key = prefix + msg.replace(' ', '_').toUpperCase();
			return Loclz.getMessage(key);
		} catch (Exception e) {
			return msg;
		}
	}

	/**
	 * Splits off trailing digits, so "Step12" gives {"Step", "12"}. It returns null when the last
	 * character is not a digit.
	 */
	final String[] splitStepName(String s)
	{
		int i = s.length()-1;
		if (!Character.isDigit(s.charAt(i)))
			return null;
		// Walks i back past the digit run, so i+1 is where the trailing number starts.
		while (Character.isDigit(s.charAt(i)) && i >= 0)
			i--;
		String res[] = new String[2];
		res[0] = s.substring(0, i+1);
		res[1] = s.substring(i+1);
		return res;
	}

	/**
	 * Localizes only the non-numeric part of a step name and re-appends the number. "Sign
	 * Message2" looks up "MSG_STEP_NAME_SIGN_MESSAGE" and adds "2"; a name without trailing digits
	 * is looked up whole.
	 */
	final String getGlobalizedStepName(String msg, Localizer Loclz)
	{
		try {
			String res[] = splitStepName(msg);
			if (res != null)
				return createGlobalizedMessage(res[0], "MSG_STEP_NAME_", Loclz)+res[1];
			return createGlobalizedMessage(msg, "MSG_STEP_NAME_", Loclz);
		} catch (Exception e) {
			return msg;
		}
	} 

	/**
	 * One buffer per servlet instance, shared by all concurrent requests. _jspService replaces it
	 * and reads it only inside synchronized(this), so appendToXML and getXML must only be called
	 * within that block.
	 */
	StringBuffer xmlBuffer = null;

	void appendToXML(String name, String value)
	{
		// Each entry becomes a str element keyed by its name attribute. Values are inserted as
		// given, so callers escape any request text themselves.
		xmlBuffer.append("<str name='"+name+"'>"+value+"</str>");
	}

	String getXML() 
	{
		// Wraps the entries in a single msgs root so the result parses as one XML document.
		return "<msgs>" + xmlBuffer.toString() + "</msgs>";
	}

	// Escapes request text before it is placed into the messages XML
	String escapeXml(String s)
	{
		// "&" is replaced first so the "&" inside the entities made for "<" and ">" is not escaped
		// again. For example, "a<b&c" becomes "a&lt;b&amp;c".
		return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}

	/**
	 * Reports the page as stale when the page or either of its two included files no longer
	 * matches the timestamp recorded here for it. Any one stale resource is enough to return true.
	 */
	public boolean _isStale()
	{
		StaleChecker staleChecker = (StaleChecker)getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0L;
		if (staleChecker.isResourceStale( "/policyMgmt/registry/DeleteService.jsp", 1181761691762L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (staleChecker.isResourceStale( "/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (staleChecker.isResourceStale( "/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}
	/**
	 * Static form of the same three checks, for callers that supply their own StaleChecker.
	 */
	public static boolean _staticIsStale(StaleChecker staleChecker)
	{
		File f = null;
		long lastModWhenBuilt = 0L;
		if (staleChecker.isResourceStale( "/policyMgmt/registry/DeleteService.jsp", 1181761691762L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (staleChecker.isResourceStale( "/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (staleChecker.isResourceStale( "/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}
	/**
	 * Writes one fixed block of text. When UTF-8 encoding worked at class load and the response
	 * still uses UTF-8, the pre-encoded bytes go out through ByteWriter; otherwise the string is
	 * printed and the writer encodes it. The ByteWriter path requires out to be a ByteWriter.
	 */
	private static void writeText(
		ServletResponse response, JspWriter out, String textBlock, 
		byte[] textBlockEncoded) throws IOException
	{
		if (encodedBytesOk &&
			!hasEncodingChanged(response))
			(((ByteWriter)out)).write(
			textBlockEncoded, textBlock);
		else 
			out.print(textBlock);
	}

	private static boolean hasEncodingChanged(ServletResponse response)
	{
		// Comparing from the constant side means a null response encoding counts as changed, which
		// selects the print path.
		if (originalEncoding.equals(
			response.getCharacterEncoding()))
		return false;
		return true;
	}

	/**
	 * Cleared by encodeBlock when UTF-8 is unsupported, which switches every later writeText call
	 * to out.print. It is declared before the byte arrays so that its initializer runs first;
	 * otherwise it would be reset to true after encodeBlock had cleared it.
	 */
	private static boolean encodedBytesOk = true;
	private static final String originalEncoding = "UTF-8";
	private static final String textBlock0 = "\r\n<html>\r\n" +
		"<head>\r\n\r\n";
	/**
	 * Called once per text block during static initialization, so the bytes are encoded only once
	 * per class load. On failure it returns null and disables the byte path.
	 */
	private static byte[] encodeBlock(String textBlock) 
	{
		try { 
			return textBlock.getBytes(originalEncoding); 
		} catch (UnsupportedEncodingException e) { 
			encodedBytesOk = false; 
			return null; 
		}
	}
	private static final byte[] textBlock0Bytes = 
		encodeBlock(textBlock0);

	private static final String textBlock1 = "\r\n";
	private static final byte[] textBlock1Bytes = 
		encodeBlock(textBlock1);

	private static final String textBlock2 = "\r\n";
	private static final byte[] textBlock2Bytes = 
		encodeBlock(textBlock2);

	private static final String textBlock3 = "\r\n";
	private static final byte[] textBlock3Bytes = 
		encodeBlock(textBlock3);

	private static final String textBlock4 = "\r\n";
	private static final byte[] textBlock4Bytes = 
		encodeBlock(textBlock4);

	private static final String textBlock5 = "\r\n";
	private static final byte[] textBlock5Bytes = 
		encodeBlock(textBlock5);

	private static final String textBlock6 = "\r\n";
	private static final byte[] textBlock6Bytes = 
		encodeBlock(textBlock6);

	private static final String textBlock7 = "\r\n";
	private static final byte[] textBlock7Bytes = 
		encodeBlock(textBlock7);

	private static final String textBlock8 = "\r\n";
	private static final byte[] textBlock8Bytes = 
		encodeBlock(textBlock8);

	private static final String textBlock9 = "\r\n";
	private static final byte[] textBlock9Bytes = 
		encodeBlock(textBlock9);

	private static final String textBlock10 = "\r\n";
	private static final byte[] textBlock10Bytes = 
		encodeBlock(textBlock10);

	private static final String textBlock11 = "\r\n";
	private static final byte[] textBlock11Bytes = 
		encodeBlock(textBlock11);

	private static final String textBlock12 = "\r\n";
	private static final byte[] textBlock12Bytes = 
		encodeBlock(textBlock12);

	private static final String textBlock13 = "\r\n";
	private static final byte[] textBlock13Bytes = 
		encodeBlock(textBlock13);

	private static final String textBlock14 = "\r\n";
	private static final byte[] textBlock14Bytes = 
		encodeBlock(textBlock14);

	private static final String textBlock15 = "\r\n";
	private static final byte[] textBlock15Bytes = 
		encodeBlock(textBlock15);

	private static final String textBlock16 = "\r\n";
	private static final byte[] textBlock16Bytes = 
		encodeBlock(textBlock16);

	private static final String textBlock17 = "\r\n";
	private static final byte[] textBlock17Bytes = 
		encodeBlock(textBlock17);

	/**
	 * Together with blocks 19 to 21, this surrounds the href and src values that _jspService
	 * prints in between: the stylesheet, the message catalog and the I18N functions script.
	 */
	private static final String textBlock18 = "\r\n\r\n<!-- Include a " +
		"language specific StyleSheet -->\r\n<link rel=\"styleshee" +
		"t\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] textBlock18Bytes = 
		encodeBlock(textBlock18);

	private static final String textBlock19 = "\"></link>" +
		"\r\n\t\r\n<!-- Including language specific js script t" +
		"his contains the language specific String -->" +
		"\r\n<script src=\"";
	private static final byte[] textBlock19Bytes = 
		encodeBlock(textBlock19);

	private static final String textBlock20 = "\" language" +
		"=\"JavaScript\" type=\"text/JavaScript\"></script" +
		">\r\n<script src=\"";
	private static final byte[] textBlock20Bytes = 
		encodeBlock(textBlock20);

	private static final String textBlock21 = "\" language" +
		"=\"JavaScript\" type=\"text/JavaScript\"></script" +
		">\r\n";
	private static final byte[] textBlock21Bytes = 
		encodeBlock(textBlock21);

	private static final String textBlock22 = "\r\n\r\n";
	private static final byte[] textBlock22Bytes = 
		encodeBlock(textBlock22);

	private static final String textBlock23 = "\r\n\r\n";
	private static final byte[] textBlock23Bytes = 
		encodeBlock(textBlock23);

	private static final String textBlock24 = "\r\n";
	private static final byte[] textBlock24Bytes = 
		encodeBlock(textBlock24);

	private static final String textBlock25 = "\r\n";
	private static final byte[] textBlock25Bytes = 
		encodeBlock(textBlock25);

	private static final String textBlock26 = "\r\n";
	private static final byte[] textBlock26Bytes = 
		encodeBlock(textBlock26);

	private static final String textBlock27 = "\r\n";
	private static final byte[] textBlock27Bytes = 
		encodeBlock(textBlock27);

	private static final String textBlock28 = "\r\n";
	private static final byte[] textBlock28Bytes = 
		encodeBlock(textBlock28);

	private static final String textBlock29 = "\r\n";
	private static final byte[] textBlock29Bytes = 
		encodeBlock(textBlock29);

	private static final String textBlock30 = "\r\n";
	private static final byte[] textBlock30Bytes = 
		encodeBlock(textBlock30);

	private static final String textBlock31 = "\r\n";
	private static final byte[] textBlock31Bytes = 
		encodeBlock(textBlock31);

	/**
	 * Opens the title element; the localized title text is printed between this block and the next
	 * one.
	 */
	private static final String textBlock32 = "\r\n\r\n\r\n" +
		"<title>";
	private static final byte[] textBlock32Bytes = 
		encodeBlock(textBlock32);

	private static final String textBlock33 = "</title>\r\n";
	private static final byte[] textBlock33Bytes = 
		encodeBlock(textBlock33);

	private static final String textBlock34 = "\r\n";
	private static final byte[] textBlock34Bytes = 
		encodeBlock(textBlock34);

	private static final String textBlock35 = "\r\n";
	private static final byte[] textBlock35Bytes = 
		encodeBlock(textBlock35);

	private static final String textBlock36 = "\r" +
		"\n</head>\r\n";
	private static final byte[] textBlock36Bytes = 
		encodeBlock(textBlock36);

	private static final String textBlock37 = "\r\n\r\n";
	private static final byte[] textBlock37Bytes = 
		encodeBlock(textBlock37);

	private static final String textBlock38 = "\r\n";
	private static final byte[] textBlock38Bytes = 
		encodeBlock(textBlock38);

	private static final String textBlock39 = "\r\n</html>\r\n";
	private static final byte[] textBlock39Bytes = 
		encodeBlock(textBlock39);


	/**
	 * Writes the page in a fixed order: head text and resource links, session and user checks,
	 * bean lookups, and then the XSL-rendered body. Any Throwable goes to the page exception
	 * handler at the end.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException
	{
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Tag activeTag = null;
		Object page = this;
		// The arguments ask for a page context with a session, an 8192-character buffer and
		// auto-flush.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		JspWriter out = pageContext.getOut();
		JspWriter _jspx_out = out;
		HttpSession session = request.getSession(true);

		try {
			response.setContentType("text/html; charset=UTF-8");
			
			writeText(response, out, textBlock0, textBlock0Bytes);
			writeText(response, out, textBlock1, textBlock1Bytes);
			writeText(response, out, textBlock2, textBlock2Bytes);
			writeText(response, out, textBlock3, textBlock3Bytes);
			writeText(response, out, textBlock4, textBlock4Bytes);
			writeText(response, out, textBlock5, textBlock5Bytes);
			writeText(response, out, textBlock6, textBlock6Bytes);
			writeText(response, out, textBlock7, textBlock7Bytes);
			writeText(response, out, textBlock8, textBlock8Bytes);
			writeText(response, out, textBlock9, textBlock9Bytes);
			writeText(response, out, textBlock10, textBlock10Bytes);
			writeText(response, out, textBlock11, textBlock11Bytes);
			writeText(response, out, textBlock12, textBlock12Bytes);
			writeText(response, out, textBlock13, textBlock13Bytes);
			writeText(response, out, textBlock14, textBlock14Bytes);
			writeText(response, out, textBlock15, textBlock15Bytes);
			writeText(response, out, textBlock16, textBlock16Bytes);
			writeText(response, out, textBlock17, textBlock17Bytes);
			
			// The request's Localizer supplies every localized message and the URL encoding for
			// the redirect.
			Localizer I18NM = ServletHelper.getLocalizerInstance(request);
			
			writeText(response, out, textBlock18, textBlock18Bytes);
			// Links are prefixed with the context path because the helper methods return
			// context-relative paths.
			out.print(String.valueOf(
			 request.getContextPath() 
			+ rewriteURL("/styles/ccore_am.css", request, application)
						)); 
			
			writeText(response, out, textBlock19, textBlock19Bytes);
			out.print(String.valueOf(
			 request.getContextPath() 
			+ getMsgCatalogURL("/js/messageCatalog.js", request, application)
						)); 
			
			writeText(response, out, textBlock20, textBlock20Bytes);
			out.print(String.valueOf(
			 request.getContextPath() 
			+ "/js/I18NFunctions.js" 
						)); 
			
			writeText(response, out, textBlock21, textBlock21Bytes);
			writeText(response, out, textBlock22, textBlock22Bytes);
			
			// This is set before the first getParameter call further down, so parameters such as
			// serviceId are decoded as UTF-8.
			request.setCharacterEncoding("UTF-8");
			
			writeText(response, out, textBlock23, textBlock23Bytes);
			writeText(response, out, textBlock24, textBlock24Bytes);
			writeText(response, out, textBlock25, textBlock25Bytes);
			writeText(response, out, textBlock26, textBlock26Bytes);
			writeText(response, out, textBlock27, textBlock27Bytes);
			writeText(response, out, textBlock28, textBlock28Bytes);
			writeText(response, out, textBlock29, textBlock29Bytes);

				SessionUser sessionUser = null;
				sessionUser = (SessionUser) session.getAttribute("sessionUser");
				// Checks again under the session lock, so concurrent requests in the same session
				// end up sharing a single SessionUser.
				if (sessionUser == null) {
					synchronized (session) {
						sessionUser = (SessionUser) session.getAttribute("sessionUser");
						if (sessionUser == null) {
							sessionUser = new SessionUser();
							session.setAttribute("sessionUser", sessionUser);

						}

					}

				}

			writeText(response, out, textBlock30, textBlock30Bytes);

					ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
					// get the request user
					String sUser = sessionUser.getUserId();
					// The timeout is read in minutes, and setMaxInactiveInterval below takes
					// seconds; a value of 30 becomes 1800. A non-numeric value makes parseInt
					// throw, and that exception reaches the page exception handler.
					boolean useSSO = ServerConfig.getInstance().getConfig()
						.getElementValue("/jsso/enable").equalsIgnoreCase("true");
					String authToken = (String) session.getAttribute("token");	
					int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig()
							.getElementValue("/session/timeout"));
					
					// With SSO on, the container must report a principal in the owsm_admin role,
					// or the request fails before any user setup.
					if (useSSO) {
						// running with SSO
						if (request.getUserPrincipal() == null ||
							!request.isUserInRole("owsm_admin")) {
							iLOGGER.log(Level.INFO, "User not in role");
							throw new ServletException(
									"No user is logged. Bad JSSO Configuration");
						}
					}
					
					// No user id in the session. With SSO, a new token is created and stored, and
					// the user is bound to the container's remote user. Without SSO, a missing
					// token is treated as a session timeout.
					if (sUser == null || sUser.equals("")) {
						// no user in the session, then create one
						if (useSSO) {
							// if using SSO, there should be only one user from container
							authToken = LoginBean.createSSOSession();
							if (authToken == null) {
								iLOGGER.log(Level.INFO, "Error in SSO creation");
								throw new ServletException("Error creating SSO session");
							}
							else {
								iLOGGER.log(Level.INFO, "New user session");
								session.setAttribute("token",authToken);
                                session.setMaxInactiveInterval(60*timeoutMin);

								// The user is reset before the new id and access session are set,
								// so nothing from an earlier login stays attached.
								sessionUser.reset();
								AccessSession aSession = AccessSessionFactory
										.getInstance().getSession(authToken);
								sessionUser.setUserId(request.getRemoteUser());
								sessionUser.setAccessSession(aSession);
							}
						}
						else if (authToken == null) {
							// not running with SSO and no token, so the session has timed out
							throw new SessionTimeoutException();
						}
					}
					else {
						// A user is already set. With SSO, a missing token is recreated first,
						// because the rebinding below needs a token to get the access session.
						if (useSSO) {
							// the same user is logged in session
							
							if (authToken == null) {
								authToken = LoginBean.createSSOSession();
								if (authToken == null) {
									iLOGGER.log(Level.INFO, "error creating sso session");
									throw new ServletException(
											"Error creating SSO session");
								}
								else {
									session.setAttribute("token",authToken);
					                session.setMaxInactiveInterval(60*timeoutMin);
								}
							}
							// If the container's remote user differs from the stored id, the
							// session user is reset and bound to the remote user with a fresh
							// access session.
							if (!sUser.equals(request.getRemoteUser())) {
								// sso user changed
								iLOGGER.log(Level.INFO, 
										"sso user different from session user, auth token available");
								sessionUser.reset();
								AccessSession aSession = AccessSessionFactory
										.getInstance().getSession(authToken);
								sessionUser.setUserId(request.getRemoteUser());
								sessionUser.setAccessSession(aSession);
							}
						}
					}

			writeText(response, out, textBlock31, textBlock31Bytes);
			writeText(response, out, textBlock32, textBlock32Bytes);
			// Fills the title element opened by textBlock32.
			out.print(I18NM.getMessage("MSG_DEACTIVATE_SERVICE"));
			writeText(response, out, textBlock33, textBlock33Bytes);
			
			ILogger LoggerBean = null;
			LoggerBean = (ILogger) application.getAttribute("LoggerBean");
			// LoggerBean must already be an application attribute. If it is missing, the
			// InstantiationException is caught below and sent to the page exception handler.
			if (LoggerBean == null) {
				synchronized (application) {
					LoggerBean = (ILogger) application.getAttribute(
                        "LoggerBean");
					if (LoggerBean == null) {
					    throw new InstantiationException(
                            "Could instantiate bean 'LoggerBean', " +
                            "neither 'class' nor 'beanName' were specified");
					}
				}
			}
			
			writeText(response, out, textBlock34, textBlock34Bytes);
			
			ServicesBean servicesBean = null;
			servicesBean = (ServicesBean) session.getAttribute("servicesBean");
			// The services bean is session-scoped and created on first use under the session lock,
			// the same way as sessionUser.
			if (servicesBean == null) {
				synchronized (session) {
					servicesBean = (ServicesBean) session.getAttribute(
                        "servicesBean");
					if (servicesBean == null) {
						servicesBean = new ServicesBean();
						session.setAttribute("servicesBean", servicesBean);
					}
				}
			}
			
			writeText(response, out, textBlock35, textBlock35Bytes);
			
			PolicySetBean policySetBean = null;
			policySetBean = (PolicySetBean)	session.getAttribute("policySetBean");
			// The policy set bean follows the same create-once-per-session pattern; step 3 uses it
			// to drop the deleted service's policy.
			if (policySetBean == null) {
			synchronized (session) {
			policySetBean = (PolicySetBean)	session.getAttribute("policySetBean");
				if (policySetBean == null) {
					policySetBean = new PolicySetBean();
					session.setAttribute("policySetBean", policySetBean);
				}
			}
			}
			
			writeText(response, out, textBlock36, textBlock36Bytes);
			writeText(response, out, textBlock37, textBlock37Bytes);
			
			String serviceId = "";
			// The XSL sheet is loaded from the web application and compiled on every request.
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer(new
				StreamSource(application.getResourceAsStream
                    ("/policyMgmt/registry/DeleteService.xsl")));
			StringWriter swriter = new StringWriter();
			// Chooses the XML the sheet renders: a missing step or "1" lists the service ids, "2"
			// shows details, and "3" cancels or deletes. Any other value yields "<Error/>".
			String step = request.getParameter("step");
			String XMLString;
			if(step == null || step.equals("1")) {
				// Existing services. 
				XMLString = servicesBean.getAllServiceIds(sessionUser);
			} else if(step.equals("2")) {
				// Service Name entered
				serviceId = request.getParameter("serviceId").trim();
				XMLString = servicesBean.getServiceDetails(serviceId,
					sessionUser);
			} else if(step.equals("3")) {
				// Confirmation submitted
				String submit = request.getParameter("submit");
				// The submit parameter must be present at step 3; only the exact text "Cancel"
				// cancels, and any other value deletes.
				if (submit.equals("Cancel")) {
					XMLString = "<Cancel/>";
				} else {
					serviceId = request.getParameter("serviceId").trim();
					XMLString = servicesBean.deleteService(serviceId, 
                        sessionUser);
					// A delete counts as successful when the returned XML contains no "<Error>"
					// element text.
					if (XMLString.indexOf("<Error>") == -1) {
						// Service has been successfully deleted
						try {
							// Order matters: the policy is removed, the attachments are updated,
							// and only then is the policy set saved. A failure at any point stops
							// the chain and redirects.
							policySetBean.removePolicy(serviceId);
							// Update the policy attachments, before saving the policy set
							servicesBean.updatePolicyAttachments(policySetBean, sessionUser, I18NM);
							
							policySetBean.save(true, I18NM);
						} catch (Exception exp) {
							LoggerBean.log(Level.INFO,
								"Failed to delete policy for a deleted service", exp);
							String headerMsg = I18NM.getMessage("MSG_SERVICES");
							String actionMsg = I18NM.getMessage("MSG_FAILED_TO_DELETE_POLICY_FOR_SERVICE");
							String messageMsg1 = I18NM.getMessage("MSG_REFER_LOGS");
							I18NM.getMessage("MSG_CONTACT_SUPPORT");
							// The error page gets its header, action and message from localized
							// strings, with a fixed status text and a return target of the service
							// list.
							String redirectUrl = request.getContextPath()
								+ "/policyMgmt/CustomError.jsp?header=" + headerMsg 
								+ "&action=" + actionMsg
								+ "&message=" + messageMsg1
								+ "&status=" + "Contact Support."
								+ "&target=registry/ListServices.jsp";
							// Returns right after the redirect so the XSL output is not written to
							// the response.
							response.sendRedirect(I18NM.encodeURL(redirectUrl));
							return;
						}
					}
				}
			} else {
				XMLString = "<Error/>";
			}
			
			Document dom;
			// Locks the instance because xmlBuffer is shared by every request on this servlet; the
			// buffer is rebuilt and parsed before the lock is released.
			synchronized (this) {
			xmlBuffer = new StringBuffer();
			appendToXML("MSG_SERVICES", I18NM.getMessage("MSG_SERVICES"));
			appendToXML("MSG_YOU_REQUESTED_TO_DEACTIVATE_THE_SERVICE",
				I18NM.getMessage("MSG_YOU_REQUESTED_TO_DEACTIVATE_THE_SERVICE"));
			appendToXML("MSG_SERVICE_NAME_",
				I18NM.getMessage("MSG_SERVICE_NAME_"));
			appendToXML("MSG_VERSION_",
				I18NM.getMessage("MSG_VERSION_"));
			appendToXML("MSG_ID_",
				I18NM.getMessage("MSG_ID_"));
			appendToXML("MSG_IRREVERISIBLE",
				I18NM.getMessage("MSG_IRREVERISIBLE"));
			appendToXML("MSG_CLICK_DEACTIVATE",
				I18NM.getMessage("MSG_CLICK_DEACTIVATE"));
			appendToXML("MSG_OPERATION_WAS_CANCELLED",
				I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED"));
			// The service id comes from the request, so it is escaped before it goes into the
			// message. "a<b" is inserted as "a&lt;b". For step 1 and for Cancel, serviceId stays
			// "".
			appendToXML("MSG_SERVICE_IS_DEACTIVATED",
				format(I18NM.getMessage("MSG_SERVICE_IS_DEACTIVATED"),
                new Object[]{escapeXml(serviceId)}));
			appendToXML("MSG_DEACTIAVED_SERVICE_NOT_ACCESSIBLE",
				I18NM.getMessage("MSG_DEACTIAVED_SERVICE_NOT_ACCESSIBLE"));
			appendToXML("MSG_MUST_BE_REREGISTERED",
				I18NM.getMessage("MSG_MUST_BE_REREGISTERED"));
			appendToXML("MSG_SERVICE_CAN_NOT_BE_DEACTIVATED",
				I18NM.getMessage("MSG_SERVICE_CAN_NOT_BE_DEACTIVATED"));
			appendToXML("MSG_USE_YOUR_BROWSER_BACK_",
				I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"));
			appendToXML("BTN_OK",
				I18NM.getMessage("BTN_OK"));
			appendToXML("BTN_DEACTIVATE",
				I18NM.getMessage("BTN_DEACTIVATE"));
			appendToXML("BTN_CANCEL",
				I18NM.getMessage("BTN_CANCEL"));
			
			// Parses the message XML into a DOM so the sheet can look strings up by name.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			dom = db.parse(new ByteArrayInputStream(
				this.getXML().getBytes("UTF-8")));
			}
			// The sheet receives the messages document's child nodes and the agent id from the
			// services bean as parameters.
			transformer.setParameter("messages", dom.getChildNodes());
			transformer.setParameter("AgentId", servicesBean.getAgent().getId());
			// Transforms the chosen XMLString into an in-memory string, which is written between
			// the last two text blocks.
			transformer.transform(new StreamSource(new StringReader(
				XMLString)), new StreamResult(swriter));
			
			writeText(response, out, textBlock38, textBlock38Bytes);
			out.print( 
			swriter.toString() 
						); 
			
			writeText(response, out, textBlock39, textBlock39Bytes);
		} 
		catch( Throwable t )
		{
			// Pops any nested body writers until out is the page's own writer again, then hands
			// the failure to the page context.
			while( (out != null) && (out != _jspx_out) )
				out = pageContext.popBody();
			((PageContextImpl)pageContext).handlePageException( t );
		}
		
	}
}
