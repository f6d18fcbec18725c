package com.taldador.coresv._policyMgmt._policyserver;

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

public final class __GatewayDetails extends JspBase implements StaleIndicator {
	
	String format_DateTime(Date date, int statyle, Localizer I18NM) {
		
		// statyle is a DateFormat style constant such as DateFormat.SHORT. The locale comes from
		// the localizer, not from the request.
		OraDateFormat odf = OraSimpleDateFormat.getDateTimeInstance(statyle, I18NM.getLocale());
		return odf.format(date);
		
	}
	
	/**
	 * Formats globalized compound message with parameters.
	 * 
	 * @param globalizedMsg
	 *            - globalized message with parameters like "XML file \'{0}\' doesn&#039;t exist"
	 * @param arguments
	 *            - args for parameters in globalized message
	 * @return String - compound globalized message
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		// MessageFormat treats a single quote as the start of quoted literal text, so "File '{0}'
		// missing" would come out as "File {0} missing" with no substitution. Hiding the quotes as
		// &apos; lets every {n} be replaced.
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		// This turns back every "&apos;" in the result, including any that were already in the
		// message or in an argument, so such text comes out as a plain quote.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
		return globalizedCompoundMessage;
	}
	
	/**
	 * This method returns the path of a resource with respect to locale eg. for /styles/main.css the method checks for
	 * the file at /styles/ar_EG/main.css, then /styles/ar/main.css, and otherwise returns the given path.
	 */
	String rewriteURL(String name, HttpServletRequest request, ServletContext ctxt) {
		try {
			Locale locale = request.getLocale();
			File f = new File(name);
			String fn = f.getName();
			// A name with no parent directory gives a null parent and a NullPointerException. The
			// catch below then returns the name unchanged.
			String pn = f.getParentFile().getPath();
			// locale.toString() is e.g. "fr_FR", so /styles/ccore_am.css is first tried as
			// /styles/fr_FR/ccore_am.css. For a locale without a variant the next check builds the
			// same path again.
			String newPath = pn + "/" + locale.toString() + "/" + fn;
			// On Windows, File.getPath() uses backslashes. Resource paths need forward slashes.
			newPath = new String(newPath).replace('\\', '/');
			// Check if the file exists at the locale specific path
			if (ctxt.getResourceAsStream(newPath) == null) {
				// Check if the file exists at the language-country specific path
				newPath = pn + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + fn;
				newPath = new String(newPath).replace('\\', '/');
				if (ctxt.getResourceAsStream(newPath) == null) {
					// Check if the file exists at locale-laguage specific path
					newPath = pn + "/" + locale.getLanguage() + "/" + fn;
					newPath = new String(newPath).replace('\\', '/');
					if (ctxt.getResourceAsStream(newPath) == null) {
						newPath = name;
					}
				}
			}
			return newPath;
			
		} catch (Exception e) {
			return name;
		}
		
	}
	
	/**
	 * This method returns the path of a message catalog with respect to locale eg. for messageCatalog.js the method checks
	 * for the file at ./messageCatalog_ar_EG.js, then ./messageCatalog_ar.js, and otherwise returns the given path.
	 */
	String getMsgCatalogURL(String name, HttpServletRequest request, ServletContext ctxt) {
		try {
			Locale locale = request.getLocale();
			File f = new File(name);
			String fn = f.getName();
			String pn = f.getParentFile().getPath();
			
			// A file name without a dot gives lastIndexOf of -1, substring(0, -1) throws, and the
			// catch returns the name unchanged.
			String fName = fn.substring(0, fn.lastIndexOf('.'));
			String fTypeName = fn.substring(fn.lastIndexOf('.') + 1, fn.length());
			
			// For /js/messageCatalog.js and locale de_DE this tries /js/messageCatalog_de_DE.js,
			// then the same again, then /js/messageCatalog_de.js.
			String newPath = pn + "/" + fName + "_" + locale.toString() + "." + fTypeName;
			newPath = new String(newPath).replace('\\', '/');
			
			// Check if the file exists at the locale specific path
			if (ctxt.getResourceAsStream(newPath) == null) {
				
				// Check if the file exists at the language-country specific path
				newPath = pn + "/" + fName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + fTypeName;
				newPath = new String(newPath).replace('\\', '/');
				if (ctxt.getResourceAsStream(newPath) == null) {
					// Check if the file exists at locale-laguage specific path
					newPath = pn + "/" + fName + "_" + locale.getLanguage() + "." + fTypeName;
					newPath = new String(newPath).replace('\\', '/');
					if (ctxt.getResourceAsStream(newPath) == null) {
						newPath = name;
					}
				}
			}
			return newPath;
			
		} catch (Exception e) {
			return name;
		}
		
	}
	
	/**
	 * This method is used for creating globalized message from English messages. It converts the English message to
	 * corresponding globalized message. The English message is converted to upper case and white spaces between the words
	 * are replaced by "_".
	 * 
	 * @param message
	 *            - English message
	 * @return - globalized message
	 */
	final String createGlobalizedMessage(String message, Localizer l10nMgr) {
		return createGlobalizedMessage(message, "MSG_", l10nMgr);
	}
	
	/**
	 * This method is used to create a globalized message from an English message. It converts the English message to
	 * corresponding localized message. The English message is converted to upper case and white spaces between the words are
	 * replaced by "_".
	 * 
	 * @param message
	 *            - English message
	 * @param prefix
	 *            - prefix used for generating a mapping key
	 * @return - globalized message
	 */
	final String createGlobalizedMessage(String message, String prefix, Localizer l10nMgr) {
		try {
			// "Basic Parameters" with the default prefix becomes the key "MSG_BASIC_PARAMETERS". A
			// missing key or bundle, or a null message, falls through to the catch.
			String mapKey = prefix + message.replace(' ', '_').toUpperCase();
			return l10nMgr.getMessage(mapKey);
		} catch (Exception e) {
			// For locale, the resource bundle does not exist
			return message;
		}
	}
	
	/**
	 * This method splits a string in front of its trailing digits. For e.g. consider the following inputs and outputs.
	 * 
	 * Input : "PreProcessorst" Output : null
	 * 
	 * Input : "AuthorizeActionst10" Output : String[2] {"AuthorizeActionst", "10"}
	 * 
	 * @param stepName
	 *            the step name to split
	 * @return string array containing the split step name
	 */
	final String[] splitStepName(String stepName) {
		
		// check if string contains number at the end of the step name
		int position = (stepName.length() - 1);
		// An empty name makes charAt(-1) throw StringIndexOutOfBoundsException, so callers must
		// catch it. getGlobalizedStepName does.
		if (!(Character.isDigit(stepName.charAt(position)))) {
			return null;
		}
		
		// subtract position to point to the first charcater of the trailing
		// digits; a name made only of digits runs past the start and throws
		while ((Character.isDigit(stepName.charAt(position))) && (position >= 0)) {
			position--;
		}
		
		String[] splitName = new String[2];
		
		// For "AuthorizeActionst10" the loop stops at index 16, giving substring(0, 17) =
		// "AuthorizeActionst" and substring(17) = "10".
		splitName[0] = new String(stepName.substring(0, (position + 1)));
		
		splitName[1] = stepName.substring(position + 1);
		
		return splitName;
	}
	
	/**
	 * This method returns the globalized name of a step, keeping any trailing number of the English name.
	 * 
	 * @param stepName
	 *            step name
	 * @return globalized step name.
	 */
	
	final String getGlobalizedStepName(String stepName, Localizer l10nMgr)
	
	{
		try {
			String[] split = splitStepName(stepName);
			if (split != null) {
				// "AuthorizeActionst10" looks up MSG_STEP_NAME_AUTHORIZEACTIONST and appends "10".
				// A name without trailing digits is looked up whole.
				String prefixString = createGlobalizedMessage(split[0], "MSG_STEP_NAME_", l10nMgr);
				return new StringBuffer().append(prefixString).append(split[1]).toString();
			} else {
				return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", l10nMgr);
			}
		} catch (Exception e) {
			// For locale, the resource bundle does not exist
			return stepName;
		}
	}
	
	public boolean _isStale() {
		StaleChecker staleChecker = (StaleChecker) getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0L;
		// The page is reported stale when the JSP or either of its two includes differs from the
		// stamp recorded for it. _staticIsStale must check the same list.
		if (staleChecker.isResourceStale("/policyMgmt/policyserver/GatewayDetails.jsp", 1181761691528L, "8.1.3.0", "GMT-08:00")) return true;
		if (staleChecker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
		if (staleChecker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
		return false;
	}
	
	public static boolean _staticIsStale(StaleChecker staleChecker) {
		File f = null;
		long lastModWhenBuilt = 0L;
		if (staleChecker.isResourceStale("/policyMgmt/policyserver/GatewayDetails.jsp", 1181761691528L, "8.1.3.0", "GMT-08:00")) return true;
		if (staleChecker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
		if (staleChecker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
		return false;
	}
	
	private static void writeText(ServletResponse rsp, JspWriter out, String chunk, byte[] bytes) throws IOException {
		// Pre-encoded UTF-8 bytes are written only while the response encoding is still exactly
		// "UTF-8" and no earlier encoding failed. Otherwise the writer encodes the string itself,
		// so the output matches the response charset.
		if (encodedBytesOk && !hasEncodingChanged(rsp)) ((ByteWriter) out).write(bytes, chunk);
		else out.print(chunk);
	}
	
	/**
	 * Bean values land both in element text and inside &quot;…&quot;, so quotes are escaped along
	 * with markup, e.g. a<"b" becomes a&lt;&quot;b&quot;. The argument must be non-null. Callers
	 * pass String.valueOf, which yields "null" for a null object.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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
	
	private static boolean hasEncodingChanged(ServletResponse rsp) {
		// Only the exact string "UTF-8" counts as unchanged. A null encoding or "utf-8" in lower
		// case sends output down the print path.
		return !"UTF-8".equals(rsp.getCharacterEncoding()) ? true : false;
	}
	
	/**
	 * Static fields initialize in textual order, so this flag must stay declared above
	 * block0Bytes. If it came after, its "true" initializer would run after getBytes(block0) and
	 * wipe out a failure recorded there.
	 */
	private static boolean encodedBytesOk = true;
	
	private static final String originalEncoding = "UTF-8";
	
	private static final String block0 = "\r\n" + "<html>\r\n" + "<head>\r\n" + "\r\n" + "\r\n" + "";
	
	private static byte[] getBytes(String chunk) {
		try {
			return chunk.getBytes(originalEncoding);
		} catch (UnsupportedEncodingException u) {
			// The flag is static, so one failure here switches every later write, in every
			// request, to plain print.
			encodedBytesOk = false;
			return null;
		}
	}
	
	private static final byte[] block0Bytes = getBytes(block0);
	
	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Tag __activeTag = null;
		@SuppressWarnings("unused") Object page = (Object) this;
		// The page buffer holds 8192 chars and flushes automatically, so the response may already
		// be committed once more output than that has been written.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		
		JspWriter out = pageContext.getOut();
		JspWriter __originalOut = out;
		// Creating the session is required here. The attribute lookups below dereference it
		// without a null check.
		HttpSession session = request.getSession(true);
		try {
			
			response.setContentType("text/html;  charset=UTF-8");
			
			writeText(response, out, block0, block0Bytes);
			
			String block1 = "\r\n";
			byte[] block1Bytes = getBytes(block1);
			writeText(response, out, block1, block1Bytes);
			String block2 = "\r\n";
			byte[] block2Bytes = getBytes(block2);
			writeText(response, out, block2, block2Bytes);
			String block3 = "\r\n";
			byte[] block3Bytes = getBytes(block3);
			writeText(response, out, block3, block3Bytes);
			String block4 = "\r\n";
			byte[] block4Bytes = getBytes(block4);
			writeText(response, out, block4, block4Bytes);
			String block5 = "\r\n";
			byte[] block5Bytes = getBytes(block5);
			writeText(response, out, block5, block5Bytes);
			String block6 = "\r\n";
			byte[] block6Bytes = getBytes(block6);
			writeText(response, out, block6, block6Bytes);
			String block7 = "\r\n";
			byte[] block7Bytes = getBytes(block7);
			writeText(response, out, block7, block7Bytes);
			String block8 = "\r\n";
			byte[] block8Bytes = getBytes(block8);
			writeText(response, out, block8, block8Bytes);
			String block9 = "\r\n";
			byte[] block9Bytes = getBytes(block9);
			writeText(response, out, block9, block9Bytes);
			
			Localizer l10nMgr;
			l10nMgr = ServletHelper.getLocalizerInstance(request);
			
			String block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" " +
					"type=\"text/css\"\r\n" + "\thref=\"";
			byte[] block10Bytes = getBytes(block10);
			writeText(response, out, block10, block10Bytes);
			out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application))
					.toString()));
			String block11 = "\"></link>\r\n" + "\t\r\n"
					+ "<!-- Including language specific js script this contains the language specific String -->\r\n"
					+ "<script src=\"";
			byte[] block11Bytes = getBytes(block11);
			writeText(response, out, block11, block11Bytes);
			out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(
					getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
			String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n" + "<script src=\"";
			byte[] block12Bytes = getBytes(block12);
			writeText(response, out, block12, block12Bytes);
			out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
			String block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
			byte[] block13Bytes = getBytes(block13);
			writeText(response, out, block13, block13Bytes);
			String block14 = "\r\n\r\n";
			byte[] block14Bytes = getBytes(block14);
			writeText(response, out, block14, block14Bytes);
			
			// This has to stay ahead of the first getParameter call below (agentId). Once
			// parameters are parsed, the request encoding no longer affects how they are decoded.
			request.setCharacterEncoding("UTF-8");
			
			String block15 = "\r\n\r\n";
			byte[] block15Bytes = getBytes(block15);
			writeText(response, out, block15, block15Bytes);
			String block16 = "\r\n";
			byte[] block16Bytes = getBytes(block16);
			writeText(response, out, block16, block16Bytes);
			String block17 = "\r\n";
			byte[] block17Bytes = getBytes(block17);
			writeText(response, out, block17, block17Bytes);
			String block18 = "\r\n";
			byte[] block18Bytes = getBytes(block18);
			writeText(response, out, block18, block18Bytes);
			String block19 = "\r\n";
			byte[] block19Bytes = getBytes(block19);
			writeText(response, out, block19, block19Bytes);
			String block20 = "\r\n";
			byte[] block20Bytes = getBytes(block20);
			writeText(response, out, block20, block20Bytes);
			String block21 = "\r\n";
			byte[] block21Bytes = getBytes(block21);
			writeText(response, out, block21, block21Bytes);
			
			SessionUser sessionUser = null;
			sessionUser = (SessionUser) session.getAttribute("sessionUser");
			if (sessionUser == null) {
				// The second lookup inside the lock stops two concurrent requests of one session
				// from each creating a SessionUser and one overwriting the other.
				synchronized (session) {
					sessionUser = (SessionUser) session.getAttribute("sessionUser");
					if (sessionUser == null) {
						sessionUser = new SessionUser();
						session.setAttribute("sessionUser", sessionUser);
					}
				}
				
			}
			
			String block22 = "\r\n";
			byte[] block22Bytes = getBytes(block22);
			writeText(response, out, block22, block22Bytes);
			
			ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
			String sUser = sessionUser.getUserId();
			// Any value other than "true", ignoring case, leaves SSO off.
			boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
			String authToken = (String) session.getAttribute("token");
			// This is parsed on every request, even without SSO, so a non-numeric value fails the
			// whole page through handlePageException.
			int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
			
			// With SSO on, only an authenticated principal in the owsm_admin role may see the
			// page, whether or not a session user exists.
			if (useSSO) {
				// If the user is not in the owsm_admin role... go to error page
				if (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) {
					iLOGGER.log(Level.INFO, "User not in role");
					throw new ServletException("No user is logged. Bad JSSO Configuration");
				}
			}
			if (sUser != null && !sUser.equals("")) {
				if (useSSO) {
					// User already logged in
					if (authToken == null) {
						authToken = LoginBean.createSSOSession();
						if (authToken == null) {
							iLOGGER.log(Level.INFO, "error creating sso session");
							throw new ServletException("Error creating SSO session");
						}
						session.setAttribute("token", authToken);
						// The config value is in minutes and the servlet API expects seconds, e.g.
						// 30 becomes 1800.
						session.setMaxInactiveInterval(60 * timeoutMin);
					}
					// When the SSO principal differs from the user held in the session, the
					// SessionUser is reset and rebound to the principal, using the session's
					// token.
					if (!sUser.equals(request.getRemoteUser())) {
						iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
						sessionUser.reset();
						AccessSession newAccessSession = AccessSessionFactory.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(newAccessSession);
					}
				}
			} else {
				// No session user under SSO: a new SSO session is always created, even if a token
				// is already stored, and replaces the old token.
				if (useSSO) {
					// if logged in through SSO already means that there
					// must be already a valid token, so let's create a new
					// AccessSession with such token.
					authToken = LoginBean.createSSOSession();
					if (authToken == null) {
						iLOGGER.log(Level.INFO, "Error in SSO creation");
						throw new ServletException("Error creating SSO session");
					}
					iLOGGER.log(Level.INFO, "New user session");
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60 * timeoutMin);
					sessionUser.reset();
					AccessSession newAccessSession = AccessSessionFactory.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(newAccessSession);
				} else {
					// Without SSO, a missing user is tolerated only while a token remains. A user
					// that is present needs no token check.
					if (authToken == null) {
						// no session token: treat as timed out
						throw new SessionTimeoutException();
					}
					
				}
			}
			
			String block23 = "\r\n";
			byte[] block23Bytes = getBytes(block23);
			writeText(response, out, block23, block23Bytes);
			String block24 = "\r\n";
			byte[] block24Bytes = getBytes(block24);
			writeText(response, out, block24, block24Bytes);
			
			AgentBean agentBean = null;
			agentBean = (AgentBean) session.getAttribute("agentBean");
			if (agentBean == null) {
				// Same double-checked creation as sessionUser. The bean is shared by all pages of
				// the session, so load below replaces whatever agent it held before.
				synchronized (session) {
					agentBean = (AgentBean) session.getAttribute("agentBean");
					if (agentBean == null) {
						agentBean = new AgentBean();
						session.setAttribute("agentBean", agentBean);
					}
				}
				
			}
			
			String block25 = "\r\n\r\n";
			byte[] block25Bytes = getBytes(block25);
			writeText(response, out, block25, block25Bytes);
			
			String agentId = request.getParameter("agentId");
			agentBean.load(agentId, l10nMgr);
			
			String block26 = "\r\n\r\n<title>";
			byte[] block26Bytes = getBytes(block26);
			writeText(response, out, block26, block26Bytes);
			out.print(String.valueOf(l10nMgr.getMessage("LABELS_GATEWAY")));
			String block27 = "</title>\r\n" + "</head>\r\n" + "\r\n" + "<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n" + "<!--Begin Content Border Work-->\r\n"
					+ "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n" + "  <tr>\r\n"
					+ "    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n"
					+ "    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n"
					+ "    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n" + "  </tr>\r\n" + "  <tr>\r\n"
					+ "    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n" + "    <td valign=\"top\">\r\n"
					+ "      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n" + "        <tr>\r\n" + "          <td width=\"15\">&#x00A0;</td>\r\n"
					+ "          <td valign=\"top\">\r\n" + "            <!--Begin Table for Content Headline (Page Title)-->\r\n"
					+ "            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n" + "              <tr>\r\n"
					+ "                <td class=\"content_headline\" valign=\"top\">";
			byte[] block27Bytes = getBytes(block27);
			writeText(response, out, block27, block27Bytes);
			out.print(String.valueOf(l10nMgr.getMessage("MSG_GATEWAYS")));
			String block28 = "</td>\r\n" + "              </tr>\r\n" + "            </table>\r\n"
					+ "            <!--End Table for Content Headline (Page Title)-->\r\n" + "            <!--Begin Table for Subtitle-->\r\n"
					+ "            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n" + "              <tr>\r\n"
					+ "                <td class=\"text_small_333333_bold\">\r\n" + "                  ";
			byte[] block28Bytes = getBytes(block28);
			writeText(response, out, block28, block28Bytes);
			out.print(String.valueOf(l10nMgr.getMessage("MSG_DETAILS_OF_GATEWAY")));
			String block29 = "\r\n" + "                </td>\r\n" + "                <td class=\"text_small_333333_bold\">\r\n" + "                  &quot;";
			byte[] block29Bytes = getBytes(block29);
			writeText(response, out, block29, block29Bytes);
			// Every agent field goes through escapeHtml, because it is written between literal
			// &quot; entities.
			out.print(escapeHtml(String.valueOf(agentBean.getId())));
			String block30 = "&quot;\r\n" + "                </td>\r\n" + "              </tr>\r\n" + "            </table>\r\n"
					+ "            <!--End Table for Subtitle-->\r\n" + "\t    <!--Begin 1st table for agent information-->\r\n"
					+ "            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n"
					+ "              <tr>\r\n" + "                <td class=\"table_header\" colspan=\"2\">";
			byte[] block30Bytes = getBytes(block30);
			writeText(response, out, block30, block30Bytes);
			out.print(String.valueOf(l10nMgr.getMessage("MSG_BASIC_PARAMETERS")));
			String block31 = "</td>\r\n" + "              </tr>\r\n" + "              <tr>\r\n"
					+ "                <td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">";
			byte[] block31Bytes = getBytes(block31);
			writeText(response, out, block31, block31Bytes);
			out.print(String.valueOf(l10nMgr.getMessage("LABELS_GATEWAY_NAME")));
			String block32 = "</td>\r\n" + "                <td class=\"text_small_black\">";
			byte[] block32Bytes = getBytes(block32);
			writeText(response, out, block32, block32Bytes);
			out.print(escapeHtml(String.valueOf(agentBean.getName())));
			String block33 = "</td>\r\n" + "              </tr>\r\n" + "              <tr class=\"table_row\">\r\n"
					+ "                <td height=\"24\" class=\"text_small_333333_bold\"><span class=\"text_small_333333_bold\">";
			byte[] block33Bytes = getBytes(block33);
			writeText(response, out, block33, block33Bytes);
			out.print(String.valueOf(l10nMgr.getMessage("LABELS_GATEWAY_VERSION")));
			String block34 = "</span></td>\r\n" + "                <td class=\"text_small_black\">";
			byte[] block34Bytes = getBytes(block34);
			writeText(response, out, block34, block34Bytes);
			out.print(escapeHtml(String.valueOf(agentBean.getVersion())));
			String block35 = "</td>\r\n" + "              </tr>\r\n" + "\t      \r\n" + "              <tr>\r\n"
					+ "                  <td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">";
			byte[] block35Bytes = getBytes(block35);
			writeText(response, out, block35, block35Bytes);
			out.print(String.valueOf(l10nMgr.getMessage("LABELS_MANAGEMENT_URL")));
			String block36 = "</td>\r\n" + "                  <td class=\"text_small_black\">";
			byte[] block36Bytes = getBytes(block36);
			writeText(response, out, block36, block36Bytes);
			out.print(escapeHtml(String.valueOf(agentBean.getManagementUrl())));
			String block37 = "</td>\r\n" + "              </tr>\r\n" + "\t      \r\n" + "            </table>\r\n"
					+ "            <!--End 1st table for agent information-->\r\n" + "            <br/>\r\n"
					+ "            <!--Begin Table for OK Button-->\r\n"
					+ "            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n"
					+ "              <form action=\"ListGateways.jsp?jspAction=show\" method=\"POST\">\r\n" + "              <tr>\r\n" + "                <td valign=\"bottom\">\r\n"
					+ "                  <input type=\"submit\" class=\"input_button\" value=\"";
			byte[] block37Bytes = getBytes(block37);
			writeText(response, out, block37, block37Bytes);
			out.print(String.valueOf(l10nMgr.getMessage("BTN_OK")));
			String block38 = "\" />\r\n" + "                </td>\r\n" + "              </tr>\r\n" + "              </form>\r\n" + "            </table>\r\n"
					+ "            <!--Begin Table for OK Button-->\r\n" + "          </td>\r\n" + "          <td width=\"15\">&#x00A0;</td>\r\n" + "        </tr>\r\n"
					+ "      </table>\r\n" + "    </td>\r\n" + "    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n" + "  </tr>\r\n" + "  <tr>\r\n"
					+ "    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n"
					+ "    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n"
					+ "    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n" + "  </tr>\r\n" + "</table>\r\n"
					+ "<!--End Content Border Work-->\r\n" + "</body>\r\n" + "</html>\r\n";
			byte[] block38Bytes = getBytes(block38);
			writeText(response, out, block38, block38Bytes);
			
		} catch (Throwable t) {
			// Nested body writers are popped first, so the exception handler writes to the page's
			// original writer.
			while (out != null && out != __originalOut)
				out = pageContext.popBody();
			((PageContextImpl) pageContext).handlePageException(t);
		}
	}
}
