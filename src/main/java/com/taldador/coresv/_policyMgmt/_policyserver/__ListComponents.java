/*
 * Renders an HTML page that lists the registered components, after making sure the HTTP session
 * belongs to a valid user. _jspService first writes the page head, with a locale-specific
 * stylesheet and message catalog found through rewriteURL and getMsgCatalogURL. It then sets up
 * the shared SessionUser and applies the single sign-on or token checks. Only after that does it
 * fetch the agent list and write either an empty-list notice or one table row per agent. Static
 * markup goes out through _writeText, which writes pre-encoded UTF-8 bytes while the response
 * encoding is still UTF-8 and otherwise prints the string. Labels come from the request's
 * Localizer.
 */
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

/**
 * Servlet page class; the StaleIndicator methods let the container decide whether the page's
 * source resources have changed since it was built.
 */
public final class __ListComponents extends JspBase implements
		StaleIndicator {

	/**
	 * Formats a date and time in the localizer's locale, using the given style constant for the
	 * output.
	 */
	String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(
				dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
	}

	/**
	 * This method formats a globalized compound message. The message passed to
	 * this method must use MessageFormat placeholders for substitution.
	 * 
	 * @param globalizedMsg globalized message retrieved from the global
	 *            message files.
	 * @param arguments the Object[] with the substitution objects.
	 * 
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		// MessageFormat treats a single quote as a quoting character, so "It's {0}" would drop the
		// quote and leave {0} unreplaced. Quotes are masked as &apos; before formatting and
		// restored afterwards: "It's {0}" with "x" gives "It's x". One side effect: an &apos;
		// already in the message also comes back as a plain quote.
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		// Placeholders with no matching argument, such as {2} when only two arguments are
		// supplied, stay in the output exactly as written.
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,
				arguments);
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll(
				"&apos;", "'");
		return globalizedCompoundMessage;
	}

	/**
	 * This method will take a valid url for a file and will return a new
	 * URL that will reflect the language & locale of the http servlet
	 * request.
	 * 
	 * @param url
	 *            the root relative (Context Sensitive) url of the file.
	 * @param request
	 *            HttpServletRequest.
	 * @param ctxt
	 *            ServletContext.
	 */

	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
		// Any failure, including a url with no parent directory (getParentFile returns null) or a
		// path the context rejects, falls through to the catch and returns the url unchanged.
		try {
			// looks for the file in locale-specific subdirectories of its
			// directory.
			Locale locale = request.getLocale();
			// java.io.File is used only to split the url into directory and name; on a
			// backslash-separator platform the parent path comes back with backslashes, which is
			// why each candidate is normalised with replace('\\','/').
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();

			// First candidate uses the full locale string, variant included: for
			// "/styles/ccore_am.css" and locale en_US it tries "/styles/en_US/ccore_am.css".
			String pathWithFileName = new String(path + "/" + locale.toString()
					+ "/" + name).replace('\\', '/');
			if (ctxt.getResource(pathWithFileName) != null)
				return pathWithFileName;

			// Second candidate drops any variant. For a locale with no variant it repeats the
			// first path, and for an empty country it yields "en_".
			pathWithFileName = new String(path + "/" + locale.getLanguage()
					+ "_" + locale.getCountry() + "/" + name).replace('\\', '/');
			if (ctxt.getResource(pathWithFileName) != null)
				return pathWithFileName;

			// Last candidate is the language only, e.g. "/styles/en/ccore_am.css"; if this is also
			// absent the original url is returned below.
			pathWithFileName = new String(path + "/" + locale.getLanguage()
					+ "/" + name).replace('\\', '/');
			if (ctxt.getResource(pathWithFileName) != null)
				return pathWithFileName;
		} catch (Exception ex) {
		}
		// Falling back to the unlocalised url means the page still links to a resource when no
		// locale folder exists.
		return url;
	}

	/**
	 * This method gets the url of message catalog files with locale extension
	 * which is used along with the extension as runtime
	 * 
	 * @param url
	 *            the root relative (Context Sensitive) url of the file.
	 * @param request
	 *            HttpServletRequest.
	 * @param ctxt
	 *            ServletContext.
	 */

	String getMsgCatalogURL(String url, HttpServletRequest request,
			ServletContext ctxt) {
		// Same locale fallback as rewriteURL, but the locale is added as a file-name suffix before
		// the extension instead of as a subdirectory.
		try {

			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// The split happens at the last dot: "messageCatalog.js" gives prefix "messageCatalog"
			// and suffix "js". A name without a dot makes substring(0,-1) throw, so the catch
			// returns the url.
			String prefix = name.substring(0, name.lastIndexOf('.'));
			String sufix = name.substring(name.lastIndexOf('.') + 1, name
					.length());

			// For "/js/messageCatalog.js" and en_US the first candidate is
			// "/js/messageCatalog_en_US.js".
			String pathWithFileName = new String(path + "/" + prefix + "_"
					+ locale.toString() + "." + sufix).replace('\\', '/');
			if (ctxt.getResource(pathWithFileName) != null)
				return pathWithFileName;

			pathWithFileName = new String(path + "/" + prefix + "_"
					+ locale.getLanguage() + "_" + locale.getCountry() + "."
					+ sufix).replace('\\', '/');
			if (ctxt.getResource(pathWithFileName) != null)
				return pathWithFileName;

			// Language-only candidate, e.g. "/js/messageCatalog_en.js", is tried after both
			// full-locale forms.
			pathWithFileName = new String(path + "/" + prefix + "_"
					+ locale.getLanguage() + "." + sufix).replace('\\', '/');
			if (ctxt.getResource(pathWithFileName) != null)
				return pathWithFileName;
		} catch (Exception ex) {
		}
		return url;
	}

	/**
	 * Uses "MSG_" as the default key prefix.
	 */
	final String createGlobalizedMessage(String message, Localizer localizer) {
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	/**
	 * Builds a message key from free text and looks it up in the localizer.
	 */
	final String createGlobalizedMessage(String message, String prefix,
			Localizer localizer) {
		try {
			// Spaces become underscores and the text is upper-cased: "Step Name" with prefix
			// "MSG_" gives key "MSG_STEP_NAME".
			String key = new StringBuffer().append(prefix).append(
					message.replace(' ', '_').toUpperCase()).toString();
			String globalizedMessage = localizer.getMessage(key);
			return globalizedMessage;
		} catch (Exception ex) {
			// If the lookup throws, the raw input text is shown instead, so the page keeps
			// rendering.
			return message;
		}
	}

	/*
	 * This method splits the firstname(StepID) into StepName and Step Number.
	 * 
	 * @param message
	 */

	final String[] splitStepName(String message) {
		// Scanning starts at the last character. A name whose last character is not a digit
		// returns null, which tells getGlobalizedStepName to localise the whole text.
		int length = message.length() - 1;
		int index = length;
		if (Character.isDigit(message.charAt(index)) == false) {
			return null;
		} else {
			// Walks left over the trailing digits. For "Approve12", index starts at 8 ('2'), stops
			// at 6 ('e'), and the split is "Approve" and "12".
			while (Character.isDigit(message.charAt(index)) && index >= 0) {
				index--;
			}
		}
		String[] splitStepName = new String[2];
		splitStepName[0] = message.substring(0, index + 1);
		splitStepName[1] = message.substring(index + 1);
		return splitStepName;
	}

	/**
	 * Localises the name part of a step label under the "MSG_STEP_NAME_" prefix and keeps the
	 * numeric suffix. "Approve12" looks up "MSG_STEP_NAME_APPROVE" and appends "12".
	 */
	final String getGlobalizedStepName(String message, Localizer localizer) {
		try {
			String stepNameArray[] = splitStepName(message);
			if (stepNameArray != null)
				return new StringBuffer().append(
						createGlobalizedMessage(stepNameArray[0],
								"MSG_STEP_NAME_", localizer)).append(
						stepNameArray[1]).toString();
			else
				return createGlobalizedMessage(message, "MSG_STEP_NAME_",
						localizer);

		} catch (Exception ex) {
			// Any exception from splitting or lookup yields the unmodified label.
			return message;
		}
	}

	/**
	 * Casts the servlet context to StaleChecker, so it relies on the container's context
	 * implementing that interface. It reports stale as soon as any one of the three checked
	 * resources is stale.
	 */
	public boolean _isStale() {
		StaleChecker sci = (StaleChecker) getServletConfig()
				.getServletContext();

		File f = null;
		long lastModWhenBuilt = 0;
		// The page source and both included files are checked in the same order and with the same
		// recorded values as in _staticIsStale; the two methods must be kept in step.
		if (sci
				.isResourceStale("/policyMgmt/policyserver/ListComponents.jsp",
						1181761691559L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
				"GMT-08:00"))
			return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0",
				"GMT-08:00"))
			return true;
		return false;
	}

	/**
	 * Static form of _isStale that takes the checker from the caller instead of reading it from
	 * the servlet config.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {

		File f = null;
		long lastModWhenBuilt = 0;
		if (sci
				.isResourceStale("/policyMgmt/policyserver/ListComponents.jsp",
						1181761691559L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
				"GMT-08:00"))
			return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0",
				"GMT-08:00"))
			return true;
		return false;
	}

	/**
	 * Bytes are written only when encoding to UTF-8 succeeded at class load and the response still
	 * reports UTF-8. In every other case the String is printed and the writer encodes it, so both
	 * arguments must hold the same text.
	 */
	private static void _writeText(ServletResponse rsp, JspWriter out,
			String block, byte[] blockBytes) throws IOException {
		// The cast assumes the page writer is a ByteWriter whenever the byte path is taken.
		if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp))
			((ByteWriter) out).write(blockBytes, block);
		else
			out.print(block);
	}

	/**
	 * The comparison with String.equals is case-sensitive, so a response that reports "utf-8" in
	 * lower case counts as changed and takes the print path.
	 */
	private static boolean _hasEncodingChanged(ServletResponse rsp) {
		return !(_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding()));
	}

	/**
	 * Declared before every byte-array field on purpose. Static initialisers run in text order, so
	 * this is already true when _getBytes runs, and a failed encoding can set it to false without
	 * being reset afterwards.
	 */
	private static boolean _WL_ENCODED_BYTES_OK = true;

	private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

	/**
	 * Each _wl_blockN string below is paired with a _wl_blockNBytes array holding the same text in
	 * UTF-8. The N-th pair is emitted at one fixed point in _jspService.
	 */
	private static final String _wl_block0 = "\r\n\r\n";

	/**
	 * Converts a block to UTF-8 once at class load. On failure it disables byte output for the
	 * whole class and returns null, and that null is then never written because _writeText checks
	 * the flag first.
	 */
	private static byte[] _getBytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			_WL_ENCODED_BYTES_OK = false;
			return null;
		}
	}

	private static final byte[] _wl_block0Bytes = _getBytes("\r\n\r\n");

	private static final String _wl_block1 = "\r\n";

	private static final byte[] _wl_block1Bytes = _getBytes("\r\n");

	private static final String _wl_block2 = "\r\n";

	private static final byte[] _wl_block2Bytes = _getBytes("\r\n");

	private static final String _wl_block3 = "\r\n";

	private static final byte[] _wl_block3Bytes = _getBytes("\r\n");

	private static final String _wl_block4 = "\r\n";

	private static final byte[] _wl_block4Bytes = _getBytes("\r\n");

	private static final String _wl_block5 = "\r\n";

	private static final byte[] _wl_block5Bytes = _getBytes("\r\n");

	private static final String _wl_block6 = "\r\n";

	private static final byte[] _wl_block6Bytes = _getBytes("\r\n");

	private static final String _wl_block7 = "\r\n";

	private static final byte[] _wl_block7Bytes = _getBytes("\r\n");

	private static final String _wl_block8 = "\r\n";

	private static final byte[] _wl_block8Bytes = _getBytes("\r\n");

	private static final String _wl_block9 = "\r\n";

	private static final byte[] _wl_block9Bytes = _getBytes("\r\n");

	private static final String _wl_block10 = "\r\n";

	private static final byte[] _wl_block10Bytes = _getBytes("\r\n");

	/**
	 * Ends by opening the stylesheet href attribute; _jspService prints the localised CSS path
	 * right after it and then writes block 12 to close it.
	 */
	private static final String _wl_block11 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

	private static final byte[] _wl_block11Bytes = _getBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");

	/**
	 * Closes the stylesheet link and opens the message-catalog script src, which is filled with
	 * the path from getMsgCatalogURL.
	 */
	private static final String _wl_block12 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

	private static final byte[] _wl_block12Bytes = _getBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");

	private static final String _wl_block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

	private static final byte[] _wl_block13Bytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");

	private static final String _wl_block14 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

	private static final byte[] _wl_block14Bytes = _getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

	private static final String _wl_block15 = "\r\n\r\n";

	private static final byte[] _wl_block15Bytes = _getBytes("\r\n\r\n");

	private static final String _wl_block16 = "\r\n\r\n";

	private static final byte[] _wl_block16Bytes = _getBytes("\r\n\r\n");

	private static final String _wl_block17 = "\r\n";

	private static final byte[] _wl_block17Bytes = _getBytes("\r\n");

	private static final String _wl_block18 = "\r\n";

	private static final byte[] _wl_block18Bytes = _getBytes("\r\n");

	private static final String _wl_block19 = "\r\n";

	private static final byte[] _wl_block19Bytes = _getBytes("\r\n");

	private static final String _wl_block20 = "\r\n";

	private static final byte[] _wl_block20Bytes = _getBytes("\r\n");

	private static final String _wl_block21 = "\r\n";

	private static final byte[] _wl_block21Bytes = _getBytes("\r\n");

	private static final String _wl_block22 = "\r\n";

	private static final byte[] _wl_block22Bytes = _getBytes("\r\n");

	private static final String _wl_block23 = "\r\n";

	private static final byte[] _wl_block23Bytes = _getBytes("\r\n");

	private static final String _wl_block24 = "\r\n";

	private static final byte[] _wl_block24Bytes = _getBytes("\r\n");

	private static final String _wl_block25 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

	private static final byte[] _wl_block25Bytes = _getBytes("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

	private static final String _wl_block26 = "\r\n\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

	private static final byte[] _wl_block26Bytes = _getBytes("\r\n\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");

	/**
	 * Opens the onClick handler of the help link. The context path is printed between this block
	 * and block 28, so the help URL is absolute within the web application.
	 */
	private static final String _wl_block27 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";

	private static final byte[] _wl_block27Bytes = _getBytes("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");

	private static final String _wl_block28 = "/help/PMHelp.jsp?cid=Agents',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";

	private static final byte[] _wl_block28Bytes = _getBytes("/help/PMHelp.jsp?cid=Agents',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ");

	private static final String _wl_block29 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n\t    ";

	private static final byte[] _wl_block29Bytes = _getBytes("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n\t    ");

	/**
	 * Blocks 30 and 31 wrap the notice shown when the agent list is empty; blocks 32 to 37 open
	 * the table and its four column headers instead.
	 */
	private static final String _wl_block30 = "\r\n\t    <!-- Start empty list table -->\r\n\t    <br>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";

	private static final byte[] _wl_block30Bytes = _getBytes("\r\n\t    <!-- Start empty list table -->\r\n\t    <br>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");

	private static final String _wl_block31 = "</td>\r\n              </tr>\r\n            </table>\r\n\t    <!-- End empty list table -->\r\n\t    ";

	private static final byte[] _wl_block31Bytes = _getBytes("</td>\r\n              </tr>\r\n            </table>\r\n\t    <!-- End empty list table -->\r\n\t    ");

	private static final String _wl_block32 = "\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";

	private static final byte[] _wl_block32Bytes = _getBytes("\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");

	private static final String _wl_block33 = "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle-->\r\n\r\n            <!--Begin Table for Server Side Agent List-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"column_header\">";

	private static final byte[] _wl_block33Bytes = _getBytes("</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle-->\r\n\r\n            <!--Begin Table for Server Side Agent List-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"column_header\">");

	private static final String _wl_block34 = "</td>\r\n                <td class=\"column_header\">";

	private static final byte[] _wl_block34Bytes = _getBytes("</td>\r\n                <td class=\"column_header\">");

	private static final String _wl_block35 = "</td>\r\n                <td class=\"column_header\">";

	private static final byte[] _wl_block35Bytes = _getBytes("</td>\r\n                <td class=\"column_header\">");

	private static final String _wl_block36 = "</td>\r\n                <td class=\"column_header\" width=\"70\">";

	private static final byte[] _wl_block36Bytes = _getBytes("</td>\r\n                <td class=\"column_header\" width=\"70\">");

	private static final String _wl_block37 = "</td>\r\n              </tr>\r\n              ";

	private static final byte[] _wl_block37Bytes = _getBytes("</td>\r\n              </tr>\r\n              ");

	/**
	 * Blocks 38 to 44 are written once per agent. Block 38 ends inside the row's class attribute
	 * so the loop can print the alternating row style.
	 */
	private static final String _wl_block38 = "\r\n                <tr align=\"center\" class=\"";

	private static final byte[] _wl_block38Bytes = _getBytes("\r\n                <tr align=\"center\" class=\"");

	private static final String _wl_block39 = "\">\r\n\r\n                  <td class=\"text_small_black\">";

	private static final byte[] _wl_block39Bytes = _getBytes("\">\r\n\r\n                  <td class=\"text_small_black\">");

	private static final String _wl_block40 = "</td>\r\n                  <td class=\"text_small_black\">";

	private static final byte[] _wl_block40Bytes = _getBytes("</td>\r\n                  <td class=\"text_small_black\">");

	private static final String _wl_block41 = "</td>\r\n\t\t  <td class=\"text_small_black\">";

	private static final byte[] _wl_block41Bytes = _getBytes("</td>\r\n\t\t  <td class=\"text_small_black\">");

	/**
	 * Ends inside the href query string, where the agent id is printed to build the link to that
	 * agent's policy list.
	 */
	private static final String _wl_block42 = "</td>\r\n                  <td class=\"text_small_black\">\r\n\t\t  \t<a href=\"ListComponentPolicies.jsp?jspAction=show&amp;agentId=";

	private static final byte[] _wl_block42Bytes = _getBytes("</td>\r\n                  <td class=\"text_small_black\">\r\n\t\t  \t<a href=\"ListComponentPolicies.jsp?jspAction=show&amp;agentId=");

	private static final String _wl_block43 = "\">";

	private static final byte[] _wl_block43Bytes = _getBytes("\">");

	private static final String _wl_block44 = "</a>\r\n\t\t  </td>\r\n                </tr>\r\n              ";

	private static final byte[] _wl_block44Bytes = _getBytes("</a>\r\n\t\t  </td>\r\n                </tr>\r\n              ");

	private static final String _wl_block45 = "\r\n            </table>\r\n\t    ";

	private static final byte[] _wl_block45Bytes = _getBytes("\r\n            </table>\r\n\t    ");

	/**
	 * Closes the content table and page body; it is written after both the empty and the non-empty
	 * branch.
	 */
	private static final String _wl_block46 = "\r\n            <!--End Table for Server Side Agent List-->\r\n            <br/>\r\n           </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n";

	private static final byte[] _wl_block46Bytes = _getBytes("\r\n            <!--End Table for Server Side Agent List-->\r\n            <br/>\r\n           </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n");

	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws IOException,
			ServletException {

		// The page context is created with session support, an 8192-character buffer and
		// auto-flush. Output that fills the buffer is flushed to the client before later checks
		// run.
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Tag activeTag = null;
		Object page = this;
		PageContext pageContext = JspFactory.getDefaultFactory()
				.getPageContext(this, request, response, null, true, 8192, true);
		// The charset header is set before any text is written, so the response reports UTF-8 and
		// _writeText can use the pre-encoded bytes.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		JspWriter out = pageContext.getOut();
		// Kept so that the error handler can unwind any nested body writers back to this one.
		JspWriter originalOut = out;
		HttpSession session = request.getSession(true);
		try {
			response.setContentType("text/html;  charset=UTF-8");

			// Every literal passed to _writeText must equal its paired _wl_block string. The
			// string is used on the print path and the bytes on the byte path, so a mismatch would
			// make the output depend on the encoding.
			_writeText(response, out, "\r\n\r\n", _wl_block0Bytes);

			_writeText(response, out, "\r\n", _wl_block1Bytes);

			_writeText(response, out, "\r\n", _wl_block2Bytes);

			_writeText(response, out, "\r\n", _wl_block3Bytes);

			_writeText(response, out, "\r\n", _wl_block4Bytes);

			_writeText(response, out, "\r\n", _wl_block5Bytes);

			_writeText(response, out, "\r\n", _wl_block6Bytes);

			_writeText(response, out, "\r\n", _wl_block7Bytes);

			_writeText(response, out, "\r\n", _wl_block8Bytes);

			_writeText(response, out, "\r\n", _wl_block9Bytes);

			_writeText(response, out, "\r\n", _wl_block10Bytes);

			// This one Localizer, chosen from the request, supplies every visible label on the
			// page.
			Localizer I18NM = ServletHelper.getLocalizerInstance(request);

			_writeText(response, out,
					"\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",
					_wl_block11Bytes);

			// Stylesheet href is the context path plus the first locale folder that exists under
			// /styles, or the plain stylesheet if none exists.
			out.print(String.valueOf(new StringBuffer().append(
					request.getContextPath()).append(
					rewriteURL("/styles/ccore_am.css", request, application))
					.toString()));
			_writeText(
					response,
					out,
					"\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",
					_wl_block12Bytes);

			// The message catalog script is localised by file-name suffix, not by folder.
			out.print(String.valueOf(new StringBuffer().append(
					request.getContextPath()).append(
					getMsgCatalogURL("/js/messageCatalog.js", request,
							application)).toString()));
			_writeText(response, out,
					"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"",
					_wl_block13Bytes);

			out.print(String.valueOf(new StringBuffer().append(
					request.getContextPath()).append("/js/I18NFunctions.js")
					.toString()));
			_writeText(response, out,
					"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
					_wl_block14Bytes);

			_writeText(response, out, "\r\n\r\n", _wl_block15Bytes);

			// Per the servlet API this affects only request parameters decoded after this call; it
			// does not change the response encoding.
			request.setCharacterEncoding("UTF-8");

			_writeText(response, out, "\r\n\r\n", _wl_block16Bytes);

			_writeText(response, out, "\r\n", _wl_block17Bytes);

			_writeText(response, out, "\r\n", _wl_block18Bytes);

			_writeText(response, out, "\r\n", _wl_block19Bytes);

			_writeText(response, out, "\r\n", _wl_block20Bytes);

			_writeText(response, out, "\r\n", _wl_block21Bytes);

			_writeText(response, out, "\r\n", _wl_block22Bytes);

			SessionUser sessionUser = null;
			// Concurrent requests in one session can arrive together. The attribute is read again
			// under the session lock, so only one SessionUser is created and all requests share
			// it.
			sessionUser = (com.taldador.webui.uibeans.SessionUser) session
					.getAttribute("sessionUser");

			if (sessionUser == null) {
				synchronized (session) {
					sessionUser = (com.taldador.webui.uibeans.SessionUser) session
							.getAttribute("sessionUser");

					if (sessionUser == null) {
						sessionUser = new com.taldador.webui.uibeans.SessionUser();
						session.setAttribute("sessionUser", sessionUser);
					}
				}
			}

			_writeText(response, out, "\r\n", _wl_block23Bytes);

			ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

			// An empty or null user id means the SessionUser has no logged-in user yet, and it
			// sends control to the new-session branch below.
			String sUser = sessionUser.getUserId();
			boolean useSSO = ServerConfig.getInstance().getConfig()
					.getElementValue("/jsso/enable").equalsIgnoreCase("true");
			String authToken = (String) session.getAttribute("token");
			// The timeout is read in minutes and converted to seconds below. A value that does not
			// parse throws here, and the outer catch sends it to the page's error handling.
			int timeoutMin = Integer.parseInt(ServerConfig.getInstance()
					.getConfig().getElementValue("/session/timeout"));

			// jsso is enabled but no admin user is authenticated
			if (useSSO
					&& (request.getUserPrincipal() == null || !request
							.isUserInRole("owsm_admin"))) {
				iLOGGER.log(Level.INFO, "User not in role");
				throw new ServletException(
						"No user is logged. Bad JSSO Configuration");
			}

			// if the session is not new, user should match the session
			if (sUser != null && !sUser.equals("")) {
				// An existing session under single sign-on gets a token on first use. Its
				// inactivity limit is set to 60 × timeoutMin seconds, e.g. 30 minutes gives 1800.
				if (useSSO) {
					if (authToken == null) {
						authToken = LoginBean.createSSOSession();
						if (authToken == null) {
							iLOGGER.log(Level.INFO,
									"error creating sso session");
							throw new ServletException(
									"Error creating SSO session");
						}

						session.setAttribute("token", authToken);
						session.setMaxInactiveInterval(60 * timeoutMin);
					}

					// If the container's remote user differs from the stored user, the SessionUser
					// is cleared and rebound to the remote user with an access session built from
					// the token.
					if (!sUser.equals(request.getRemoteUser())) {
						iLOGGER
								.log(Level.INFO,
										"sso user different from session user, auth token available");
						sessionUser.reset();
						AccessSession accessSession = AccessSessionFactory
								.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(accessSession);
					}
				}
			} else {
				// A session with no user under single sign-on always gets a fresh token, and the
				// SessionUser is bound to the request's remote user.
				if (useSSO) {
					authToken = LoginBean.createSSOSession();
					if (authToken == null) {
						iLOGGER.log(Level.INFO, "Error in SSO creation");
						throw new ServletException("Error creating SSO session");
					}

					iLOGGER.log(Level.INFO, "New user session");
					// set session variables
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60 * timeoutMin);

					sessionUser.reset();
					AccessSession accessSession = AccessSessionFactory
							.getInstance().getSession(authToken);

					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(accessSession);
				} else {
					// Without single sign-on, a session with no user and no token is treated as
					// expired, and SessionTimeoutException is raised for the error handler.
					if (authToken == null) {
						throw new SessionTimeoutException();
					}
				}
			}

			_writeText(response, out, "\r\n", _wl_block24Bytes);

			_writeText(response, out,
					"\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
					_wl_block25Bytes);

			// The agent list is fetched only after all the session checks have passed, so a
			// rejected request never reads component data.
			AgentBean[] componentList = AgentBean.getAgentList();

			_writeText(response, out, "\r\n\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">", _wl_block26Bytes);

			// The page title and the help link text are localised; the help popup opens PMHelp.jsp
			// with cid=Agents.
			out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENTS")));
			_writeText(response, out, "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('", _wl_block27Bytes);

			out.print(String.valueOf(request.getContextPath()));
			_writeText(
					response,
					out,
					"/help/PMHelp.jsp?cid=Agents',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ",
					_wl_block28Bytes);

			out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
			_writeText(response, out, "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n\t    ", _wl_block29Bytes);

			// An empty array shows the "no components" notice and no table. The array must not be
			// null, since its length is read directly.
			if (componentList.length == 0) {

				_writeText(response, out, "\r\n\t    <!-- Start empty list table -->\r\n\t    <br>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">", _wl_block30Bytes);

				out.print(String.valueOf(I18NM
						.getMessage("MSG_NO_PREREGISTERED_COMPONENTS_EXIST")));
				_writeText(response, out, "</td>\r\n              </tr>\r\n            </table>\r\n\t    <!-- End empty list table -->\r\n\t    ", _wl_block31Bytes);

			} else {

				_writeText(response, out, "\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">", _wl_block32Bytes);

				out.print(String
						.valueOf(I18NM.getMessage("LABELS_LIST_OF_COMPONENTS")));
				_writeText(response, out, "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle-->\r\n\r\n            <!--Begin Table for Server Side Agent List-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"column_header\">", _wl_block33Bytes);

				out.print(String.valueOf(I18NM
						.getMessage("LABELS_COMPONENT_ID")));
				_writeText(response, out, "</td>\r\n                <td class=\"column_header\">", _wl_block34Bytes);

				out.print(String.valueOf(I18NM
						.getMessage("LABELS_COMPONENT_NAME")));
				_writeText(response, out, "</td>\r\n                <td class=\"column_header\">", _wl_block35Bytes);

				out.print(String.valueOf(I18NM
						.getMessage("LABELS_COMPONENT_TYPE")));
				_writeText(response, out, "</td>\r\n                <td class=\"column_header\" width=\"70\">", _wl_block36Bytes);

				out.print(String.valueOf(I18NM.getMessage("MSG_POLICIES")));
				_writeText(response, out, "</td>\r\n              </tr>\r\n              ", _wl_block37Bytes);

				// Each agent becomes one row, in array order, with its id, name, type text and a
				// policies link.
				for (int i = 0; i < componentList.length; i++) {
					AgentBean thisAgent = componentList[i];

					_writeText(response, out, "\r\n                <tr align=\"center\" class=\"", _wl_block38Bytes);

					// Even indexes get the "table_row" style and odd ones an empty class, so rows
					// 0, 2, 4 are styled and rows 1, 3 are plain.
					out.print(String.valueOf((i % 2 == 0) ? "table_row" : ""));

					_writeText(response, out, "\">\r\n\r\n                  <td class=\"text_small_black\">", _wl_block39Bytes);

					out.print(String.valueOf(thisAgent.getId()));
					_writeText(response, out, "</td>\r\n                  <td class=\"text_small_black\">", _wl_block40Bytes);

					out.print(String.valueOf(thisAgent.getName()));
					_writeText(response, out, "</td>\r\n\t\t  <td class=\"text_small_black\">", _wl_block41Bytes);

					// The type column shows AgentBean's text for the agent's type string, not the
					// raw type value.
					out.print(String.valueOf(AgentBean.getComponentTypeText(thisAgent.getTypeAsString())));
					_writeText(response, out, "</td>\r\n                  <td class=\"text_small_black\">\r\n\t\t  \t<a href=\"ListComponentPolicies.jsp?jspAction=show&amp;agentId=", _wl_block42Bytes);

					// The same id is printed in the first cell and as the agentId parameter of the
					// policies link.
					out.print(String.valueOf(thisAgent.getId()));
					_writeText(response, out, "\">", _wl_block43Bytes);

					out.print(String.valueOf(I18NM.getMessage("MSG_POLICIES")));
					_writeText(response, out, "</a>\r\n\t\t  </td>\r\n                </tr>\r\n              ", _wl_block44Bytes);

				}

				// The table is closed only in the non-empty branch, matching the table opened by
				// block 33.
				_writeText(response, out, "\r\n            </table>\r\n\t    ", _wl_block45Bytes);

			}

			_writeText(response, out, "\r\n            <!--End Table for Server Side Agent List-->\r\n            <br/>\r\n           </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n", _wl_block46Bytes);

		} catch (Throwable e) {
			// Any failure, including the session exceptions above, unwinds nested body writers
			// back to the page's own writer. The page context then handles the error; output
			// already flushed cannot be recalled.
			while (out != null && out != originalOut) {
				out = pageContext.popBody();
			}
			((PageContextImpl) pageContext).handlePageException(e);
		}
	}
}
