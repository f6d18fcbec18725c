/*
 * Renders the gateway list page of the policy management console and carries out confirmed gateway
 * deletions. _jspService writes fixed HTML blocks interleaved with localized text, checks the
 * user's session and single sign-on state, and then either handles a delete request by
 * redirecting, or lists the gateways the user may see. While rendering the list it stores the
 * listed ids in the session attribute "components"; a later delete request is accepted only for an
 * id in that array. The helper methods work out locale-specific resource paths and message keys,
 * and the staleness methods compare the page and its includes against stored timestamps.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionConstants;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Arrays;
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
 * Servlet form of the ListGateways page; the container asks it through StaleIndicator whether the
 * page or its two include files changed after the stored timestamps.
 */
public final class __ListGateways extends JspBase implements StaleIndicator {
	/**
	 * Formats date and time with one style value for both parts, in the localizer's locale rather
	 * than the JVM default.
	 */
	String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
		OraDateFormat dateFormat = OraSimpleDateFormat
				.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
	}

	/**
	 * Fills MessageFormat placeholders in a localized message while keeping apostrophes literal.
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		// MessageFormat treats a single quote as the start of quoted text, so "Can't delete {0}"
		// would print "{0}" unreplaced; masking quotes as &apos; first lets the argument be
		// substituted.
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		// Restores the masked apostrophes, so an argument that itself contains the text &apos;
		// also comes out as a plain quote.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");

		return globalizedCompoundMessage;
	}

	/**
	 * Looks for a copy of a resource in a locale subfolder next to it, falling back to the given
	 * path when none exists or any step throws, for example when the path has no parent folder.
	 */
	String rewriteURL(String url, HttpServletRequest request, ServletContext context) {
		try {
			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// First try uses the full locale string; for "/styles/ccore_am.css" and locale en_US
			// this is "/styles/en_US/ccore_am.css". Backslashes are turned into slashes because
			// File may build the parent path with the platform separator.
			String npath = new String(new StringBuffer().append(path).append("/").append(locale.toString()).append("/")
					.append(name).toString()).replace('\\', '/');

			InputStream is = context.getResourceAsStream(npath);
			if (is != null)
				return npath;

			// Second try joins language and country with "_", which matches the first try when the
			// locale has no variant, and yields "en_" style folders when the country is empty.
			npath = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("_")
					.append(locale.getCountry()).append("/").append(name).toString()).replace('\\', '/');
			is = context.getResourceAsStream(npath);

			if (is != null)
				return npath;

			// Last try is the language alone, e.g. "/styles/en/ccore_am.css".
			npath = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("/")
					.append(name).toString()).replace('\\', '/');

			is = context.getResourceAsStream(npath);
			if (is != null)
				return npath;
		} catch (Exception e) {
		}

		// Reached when no localized copy exists or an exception was swallowed above.
		return url;
	}

	/**
	 * Finds a localized message catalog by adding a locale suffix to the file's base name instead
	 * of using a subfolder, with the same fallback to the given path.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext context) {
		try {
			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();

			// Splits at the last dot; a name without a dot makes substring throw, which the catch
			// turns into returning the given path.
			String fprefix = name.substring(0, name.lastIndexOf('.'));
			String fpostfix = name.substring(name.lastIndexOf('.') + 1, name.length());

			// For "/js/messageCatalog.js" and en_US the tries are "/js/messageCatalog_en_US.js",
			// the same with language_country, then "/js/messageCatalog_en.js".
			String npath = new String(new StringBuffer().append(path).append("/").append(fprefix).append("_")
					.append(locale.toString()).append(".").append(fpostfix).toString()).replace('\\', '/');

			InputStream is = context.getResourceAsStream(npath);
			if (is != null)
				return npath;

			npath = new String(new StringBuffer().append(path).append("/").append(fprefix).append("_")
					.append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(fpostfix)
					.toString()).replace('\\', '/');
			is = context.getResourceAsStream(npath);

			if (is != null)
				return npath;

			npath = new String(new StringBuffer().append(path).append("/").append(fprefix).append("_")
					.append(locale.getLanguage()).append(".").append(fpostfix).toString()).replace('\\', '/');

			is = context.getResourceAsStream(npath);
			if (is != null)
				return npath;
		} catch (Exception e) {
		}

		return url;
	}

	/**
	 * Shorthand that looks the text up under the "MSG_" key prefix.
	 */
	final String createGlobalizedMessage(String message, Localizer localizer) {
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	/**
	 * Builds a message key from free text and returns its localized value, or the text unchanged
	 * if the lookup throws.
	 */
	final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
		try {
			// Spaces become underscores and letters are upper-cased in the default locale, so with
			// prefix "MSG_" the text "Add new" becomes key "MSG_ADD_NEW".
			String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
			return localizer.getMessage(key);
		} catch (Exception e) {
			return message;
		}
	}

	/**
	 * Splits a name into its leading text and its trailing run of digits, or returns null when the
	 * last character is not a digit.
	 */
	final String[] splitStepName(String name) {
		int i = name.length() - 1;
		if (!Character.isDigit(name.charAt(i)))
			return (null);

		// Walks left over the digits; for "Step12" it stops at index 3, the 'p'.
		for (; Character.isDigit(name.charAt(i)) && i >= 0; i--)
			;

		String[] splitName = new String[2];
		// With i at 3, "Step12" gives {"Step", "12"}.
		splitName[0] = name.substring(0, i + 1);
		splitName[1] = name.substring(i + 1);

		return splitName;
	}

	/**
	 * Localizes a step name by its text part and appends any trailing number as is, so "Step12" is
	 * looked up under "MSG_STEP_NAME_STEP" and then gets "12" appended.
	 */
	final String getGlobalizedStepName(String stepName, Localizer localizer) {
		try {
			String[] splitName = splitStepName(stepName);
			if (splitName != null) {
				return new StringBuffer().append(createGlobalizedMessage(splitName[0], "MSG_STEP_NAME_", localizer))
						.append(splitName[1]).toString();
			}

			return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", localizer);
		} catch (Exception e) {
			// Any failure while splitting or looking up leaves the step name as given.
			return stepName;
		}
	}

	/**
	 * Returns true as soon as the page or one of its include files is reported stale against the
	 * timestamp stored for it; the checker is the servlet context cast to StaleChecker.
	 */
	public boolean _isStale() {
		StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0L;

		// Check individual files

		// Check timestamp of this file
		if (sci.isResourceStale("/policyMgmt/policyserver/ListGateways.jsp", 1181761691575L, "8.1.3.0", "GMT-08:00"))
			return true;

		// Check timestamp of include file
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
			return true;

		// Check timestamp of include file
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;

		return false;
	}

	/**
	 * Static method for external checking staleness of this JSP.
	 */
	static public boolean _staticIsStale(StaleChecker sci) {
		// Performs the same three checks as _isStale, with the checker passed in, so no servlet
		// instance is needed.
		File f = null;
		long lastModWhenBuilt = 0L;

		// Check individual files

		// Check timestamp of this file
		if (sci.isResourceStale("/policyMgmt/policyserver/ListGateways.jsp", 1181761691575L, "8.1.3.0", "GMT-08:00"))
			return true;

		// Check timestamp of include file
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
			return true;

		// Check timestamp of include file
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;

		return false;
	}

	/**
	 * Writes one template block, using its UTF-8 bytes directly when they exist and still match
	 * the response encoding, and printing the string otherwise so the writer encodes it.
	 */
	private static void writeText(ServletResponse response, JspWriter out, String block, byte[] blockBytes)
			throws IOException {
		// The cast assumes the page writer is a ByteWriter whenever pre-encoded bytes are used.
		if (encodedBytesOk && !hasEncodingChanged(response)) {
			((ByteWriter) out).write(blockBytes, block);
		} else {
			out.print(block);
		}
	}

	/**
	 * The comparison is exact and case-sensitive, so a response encoding reported as "utf-8"
	 * counts as changed and falls back to printing strings.
	 */
	private static boolean hasEncodingChanged(ServletResponse response) {
		if (originalEncoding.equals(response.getCharacterEncoding())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Must stay declared above the block fields: static initializers run in text order, so this
	 * assignment of true happens before toBytes can set it to false.
	 */
	private static boolean encodedBytesOk = true;
	/**
	 * Encoding used both for the pre-encoded blocks and for the page's content type.
	 */
	private final static String originalEncoding = "UTF-8";

	/**
	 * Encodes a template block once at class load; if UTF-8 is unsupported it returns null and
	 * turns off the byte path for every block.
	 */
	private static byte[] toBytes(String block) {
		try {
			return block.getBytes(originalEncoding);
		} catch (UnsupportedEncodingException e) {
			encodedBytesOk = false;
			return null;
		}
	}

	/**
	 * Fixed HTML pieces of the page, written in numeric order by _jspService with dynamic values
	 * printed between them, each paired with its UTF-8 bytes; the many blocks holding only line
	 * breaks keep the page's blank lines in the output.
	 */
	private final static String block0 = "\r\n\r\n";
	private final static byte[] block0Bytes = toBytes(block0);
	private final static String block1 = "\r\n";
	private final static byte[] block1Bytes = toBytes(block1);
	private final static String block2 = "\r\n";
	private final static byte[] block2Bytes = toBytes(block2);
	private final static String block3 = "\r\n";
	private final static byte[] block3Bytes = toBytes(block3);
	private final static String block4 = "\r\n";
	private final static byte[] block4Bytes = toBytes(block4);
	private final static String block5 = "\r\n";
	private final static byte[] block5Bytes = toBytes(block5);
	private final static String block6 = "\r\n";
	private final static byte[] block6Bytes = toBytes(block6);
	private final static String block7 = "\r\n";
	private final static byte[] block7Bytes = toBytes(block7);
	private final static String block8 = "\r\n";
	private final static byte[] block8Bytes = toBytes(block8);
	private final static String block9 = "\r\n";
	private final static byte[] block9Bytes = toBytes(block9);
	private final static String block10 = "\r\n";
	private final static byte[] block10Bytes = toBytes(block10);
	private final static String block11 = "\r\n";
	private final static byte[] block11Bytes = toBytes(block11);
	private final static String block12 = "\r\n";
	private final static byte[] block12Bytes = toBytes(block12);
	private final static String block13 = "\r\n";
	private final static byte[] block13Bytes = toBytes(block13);
	/**
	 * Ends in an open href attribute that _jspService completes with the localized stylesheet
	 * path.
	 */
	private final static String block14 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private final static byte[] block14Bytes = toBytes(block14);
	private final static String block15 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private final static byte[] block15Bytes = toBytes(block15);
	private final static String block16 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private final static byte[] block16Bytes = toBytes(block16);
	private final static String block17 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private final static byte[] block17Bytes = toBytes(block17);
	private final static String block18 = "\r\n\r\n";
	private final static byte[] block18Bytes = toBytes(block18);
	private final static String block19 = "\r\n\r\n";
	private final static byte[] block19Bytes = toBytes(block19);
	private final static String block20 = "\r\n";
	private final static byte[] block20Bytes = toBytes(block20);
	private final static String block21 = "\r\n";
	private final static byte[] block21Bytes = toBytes(block21);
	private final static String block22 = "\r\n";
	private final static byte[] block22Bytes = toBytes(block22);
	private final static String block23 = "\r\n";
	private final static byte[] block23Bytes = toBytes(block23);
	private final static String block24 = "\r\n";
	private final static byte[] block24Bytes = toBytes(block24);
	private final static String block25 = "\r\n";
	private final static byte[] block25Bytes = toBytes(block25);
	private final static String block26 = "\r\n";
	private final static byte[] block26Bytes = toBytes(block26);
	private final static String block27 = "\r\n";
	private final static byte[] block27Bytes = toBytes(block27);
	private final static String block28 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
	private final static byte[] block28Bytes = toBytes(block28);
	private final static String block29 = "\r\n\r\n";
	private final static byte[] block29Bytes = toBytes(block29);
	/**
	 * Opens the body and the bordered content table, ending inside the breadcrumb link back to
	 * ListAgents.jsp, whose text follows.
	 */
	private final static String block30 = "\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<tr>\r\n\t\t<td height=\"18\" width=\"18\"><img\r\n\t\t\tsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n\t\t<td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n\t\t<td valign=\"top\">\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t<tr>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t\t<td valign=\"top\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" valign=\"top\"  colspan=\"2\"><A\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">";
	private final static byte[] block30Bytes = toBytes(block30);
	private final static String block31 = " </A>&nbsp;&gt;&nbsp;";
	private final static byte[] block31Bytes = toBytes(block31);
	private final static String block32 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" width=\"68\">";
	private final static byte[] block32Bytes = toBytes(block32);
	/**
	 * Ends inside a JavaScript string that becomes the help page URL once the context path is
	 * printed after it.
	 */
	private final static String block33 = "</td>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"92\">\r\n\t\t\t\t\t\t<a href=\"javascript:;\"\r\n\t\t\t\t\t\t\tonClick=\"openBrWindow('";
	private final static byte[] block33Bytes = toBytes(block33);
	private final static String block34 = "/help/PMHelp.jsp?cid=Gateways',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                                    ";
	private final static byte[] block34Bytes = toBytes(block34);
	/**
	 * Starts the subtitle table, whose form posts to AddGateway.jsp; the form's submit button is
	 * printed inline rather than from a block.
	 */
	private final static String block35 = "\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Content Headline (Page Title)--> <!--Begin Table for Subtitle-->\r\n\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<form action=\"AddGateway.jsp?jspAction=show\" method=\"POST\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
	private final static byte[] block35Bytes = toBytes(block35);
	private final static String block36 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t</form>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Subtitle--> ";
	private final static byte[] block36Bytes = toBytes(block36);
	/**
	 * Opens the gateway table header, with its three column titles printed between this block and
	 * the next two.
	 */
	private final static String block37 = " <!--Begin Table for Router List--><BR>\r\n\t\t\t\t<table width=\"725\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"column_header\">";
	private final static byte[] block37Bytes = toBytes(block37);
	private final static String block38 = "</td>\r\n\t\t\t\t\t\t<td class=\"column_header\">";
	private final static byte[] block38Bytes = toBytes(block38);
	private final static String block39 = "</td>\r\n\t\t\t\t\t\t<td class=\"column_header\" width=\"70\">";
	private final static byte[] block39Bytes = toBytes(block39);
	private final static String block40 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t";
	private final static byte[] block40Bytes = toBytes(block40);
	/**
	 * Blocks 41 to 47 are written once per gateway to form one table row.
	 */
	private final static String block41 = "\r\n\t\t\t\t\t<tr align=\"center\"\r\n\t\t\t\t\t\tclass=\"";
	private final static byte[] block41Bytes = toBytes(block41);
	private final static String block42 = "\">\r\n\r\n\t\t\t\t\t\t<td class=\"text_small_black\">";
	private final static byte[] block42Bytes = toBytes(block42);
	private final static String block43 = "</td>\r\n\t\t\t\t\t\t<td class=\"text_small_black\">";
	private final static byte[] block43Bytes = toBytes(block43);
	private final static String block44 = "</td>\r\n\t\t\t\t\t\t<td class=\"text_small_black\"><a\r\n\t\t\t\t\t\t\thref=\"";
	private final static byte[] block44Bytes = toBytes(block44);
	/**
	 * The link target takes the URL-encoded gateway id printed right after this block.
	 */
	private final static String block45 = "/policyMgmt/registry/ListServices.jsp?agentId=";
	private final static byte[] block45Bytes = toBytes(block45);
	private final static String block46 = "\">";
	private final static byte[] block46Bytes = toBytes(block46);
	private final static String block47 = "</a>\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t";
	private final static byte[] block47Bytes = toBytes(block47);
	/**
	 * Closes the gateway table; block 49 and block 50 are used instead when the list is empty.
	 */
	private final static String block48 = "\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Router List--> <br />\r\n\t\t\t\t";
	private final static byte[] block48Bytes = toBytes(block48);
	private final static String block49 = " <!-- Start empty list table --> <br>\r\n\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n                                    ";
	private final static byte[] block49Bytes = toBytes(block49);
	private final static String block50 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!-- End empty list table --> ";
	private final static byte[] block50Bytes = toBytes(block50);
	/**
	 * Closes the content border table and the body; written after either the table or the
	 * empty-list message.
	 */
	private final static String block51 = "</td>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t\t</td>\r\n\t\t<td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n\t\t<td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t</tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>";
	private final static byte[] block51Bytes = toBytes(block51);

	/**
	 * Writes the page head, checks the session, then either handles jspAction=delete with a
	 * redirect or renders the gateway list. Any Throwable, including failed checks, ends in the
	 * page-level error handler at the bottom.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException,
			ServletException {
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Tag activeTag = null;
		Object page = this;
		// Page context with an 8192-byte buffer and autoflush; output stays uncommitted while it
		// fits, which the delete redirects below depend on.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true,
				8192, true);
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		JspWriter out = pageContext.getOut();
		// Kept so the error handler can unwind any nested body writers back to this one.
		JspWriter originalOut = out;
		// Creates the session if needed; the session user, token and component list are all kept
		// in it.
		HttpSession session = request.getSession(true);
		try {
			{
				response.setContentType("text/html;  charset=UTF-8");
				writeText(response, out, block0, block0Bytes);
				writeText(response, out, block1, block1Bytes);
				writeText(response, out, block2, block2Bytes);
				writeText(response, out, block3, block3Bytes);
				writeText(response, out, block4, block4Bytes);
				writeText(response, out, block5, block5Bytes);
				writeText(response, out, block6, block6Bytes);
				writeText(response, out, block7, block7Bytes);
				writeText(response, out, block8, block8Bytes);
				writeText(response, out, block9, block9Bytes);
				writeText(response, out, block10, block10Bytes);
				writeText(response, out, block11, block11Bytes);
				writeText(response, out, block12, block12Bytes);
				writeText(response, out, block13, block13Bytes);

				// Localizer for the request's locale, used for every message and for encoding
				// redirect URLs.
				Localizer I18NM = ServletHelper.getLocalizerInstance(request);

				writeText(response, out, block14, block14Bytes);
				// Context path plus the stylesheet path, which may point to a locale subfolder.
				out.print(String.valueOf(new StringBuffer().append(request.getContextPath())
						.append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
				writeText(response, out, block15, block15Bytes);
				// Context path plus the message catalog path, which may carry a locale suffix.
				out.print(String.valueOf(new StringBuffer().append(request.getContextPath())
						.append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
				writeText(response, out, block16, block16Bytes);
				out.print(String.valueOf(new StringBuffer().append(request.getContextPath())
						.append("/js/I18NFunctions.js").toString()));
				writeText(response, out, block17, block17Bytes);
				writeText(response, out, block18, block18Bytes);

				// Comes before any request.getParameter call below, so parameters are decoded as
				// UTF-8.
				request.setCharacterEncoding("UTF-8");

				writeText(response, out, block19, block19Bytes);
				writeText(response, out, block20, block20Bytes);
				writeText(response, out, block21, block21Bytes);
				writeText(response, out, block22, block22Bytes);
				writeText(response, out, block23, block23Bytes);
				writeText(response, out, block24, block24Bytes);
				writeText(response, out, block25, block25Bytes);

		// Gets or creates the shared SessionUser; the second lookup inside the session lock stops
		// two concurrent requests from each storing a new instance.
		SessionUser sessionUser = null;
		sessionUser = (SessionUser) session.getAttribute("sessionUser");
		if (sessionUser == null) {
			synchronized (session) {
				sessionUser = (SessionUser) session.getAttribute("sessionUser");
				if (sessionUser == null) {
					sessionUser = new SessionUser();
					session.setAttribute("sessionUser", sessionUser);
				}
			}
		}

				writeText(response, out, block26, block26Bytes);
				
				// Session check failures are logged under this logger name before the page throws.
				ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

				String sUser = sessionUser.getUserId();
				// Single sign-on is on when the "/jsso/enable" setting equals "true" in any case;
				// both this setting and "/session/timeout" must be present, and the timeout must
				// be a whole number of minutes.
				boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase(
						"true");
				String authToken = (String) session.getAttribute("token");
				int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue(
						"/session/timeout"));
				// With single sign-on, the request must carry an authenticated principal in role
				// owsm_admin before anything else is checked.
				if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
					iLOGGER.log(Level.INFO, "User not in role");
					throw new ServletException("No user is logged. Bad JSSO Configuration");
				}

				// A non-empty user id means the session user was set up on an earlier request.
				if (sUser != null && !sUser.equals("")) {
					if (useSSO) {
						// Without a token, a new sign-on session is created and the session
						// lifetime set from the configured minutes, e.g. 30 gives 1800 seconds.
						if (authToken == null) {
							authToken = LoginBean.createSSOSession();
							if (authToken == null) {
								iLOGGER.log(Level.INFO, "error creating sso session");
								throw new ServletException("Error creating SSO session");
							} else {
								session.setAttribute("token", authToken);
								session.setMaxInactiveInterval(60 * timeoutMin);
							}
						}

					// When the container's remote user differs from the stored user id, the
					// session user is reset and rebound to that user with an access session for
					// the token. This branch runs with or without single sign-on.
					if (!sUser.equals(request.getRemoteUser())) {
						iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
						sessionUser.reset();
						AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(accessSession);
					}
					}
				} else {
					// No user yet: with single sign-on, a fresh token is created and bound to the
					// remote user; without it, a session that has no token is treated as timed
					// out.
					if (useSSO) {
						authToken = LoginBean.createSSOSession();
						if (authToken == null) {
							iLOGGER.log(Level.INFO, "Error in SSO creation");
							throw new ServletException("Error creating SSO session");
						}
						iLOGGER.log(Level.INFO, "New user session");
						session.setAttribute("token", authToken);
						session.setMaxInactiveInterval(60 * timeoutMin);
						sessionUser.reset();
						AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(accessSession);
					} else {
						if (authToken == null)
							throw new SessionTimeoutException();
					}
				}

				writeText(response, out, block27, block27Bytes);
				writeText(response, out, block28, block28Bytes);

		// The logger must already be in application scope under "LoggerBean"; it is not created
		// here, and when it is missing the page fails with InstantiationException.
		ILogger LoggerBean = null;
		LoggerBean = (com.taldador.ccore.util.logging.ILogger) application
				.getAttribute("LoggerBean");
		if (LoggerBean == null) {
			synchronized (application) {
				LoggerBean = (com.taldador.ccore.util.logging.ILogger) application
						.getAttribute("LoggerBean");
				if (LoggerBean == null) {
					throw new InstantiationException(
							"Could instantiate bean 'LoggerBean',"
									+ " neither 'class' nor 'beanName' were specified");
				}
			}
		}

				writeText(response, out, block29, block29Bytes);

		// Delete requests need jspAction=delete and a confirm parameter; without confirm the page
		// redirects with a cancelled message.
		String action = request.getParameter("jspAction");
		if (action != null && action.equals("delete") == true) {
			String confirm = request.getParameter("confirm");
			if (confirm != null) {
				String agentId = request.getParameter("agentId");
				// The ids listed on the last render of this page in this session; a delete for any
				// other id, or with no list yet, is rejected before anything is removed.
				String[] allowedIds = (String[]) session.getAttribute("components");
				// DELETE_COMPONENT, as ListAgents.jsp checks before deleting a component
				if (agentId == null || allowedIds == null || !Arrays.asList(allowedIds).contains(agentId)
						|| !AccessSessionFactory.getInstance().getSession((String) session.getAttribute("token"))
								.isAuthorized(new ResourceRequest(1, null, 2L), I18NM))
					throw new ServletException("Gateway is not accessible for this user");
				// Loads the gateway so its registered services can be found and deleted before the
				// gateway itself.
				AgentBean agentBean = new AgentBean();
				agentBean.loadComponentDetails(agentId);
				try {
					ServicesBean servicesBean = new ServicesBean();
					servicesBean.setAgent(agentBean);
					// If removing the services fails, the gateway is left in place and the user is
					// sent to an error page asking to remove its services first.
					servicesBean.deleteAllServices(sessionUser);
				} catch (Exception exp) {
					LoggerBean.log(Level.WARNING, "Failed to delete gateway - failed to delete registered services", exp);
					String headerMsg = I18NM.getMessage("MSG_GATEWAYS");
					String actionMsg = format(I18NM.getMessage("MSG_FAILED_TO_DELETE_GATEWAY_ID"), new Object[] { agentId });
					String messageMsg1 = I18NM.getMessage("MSG_FAILED_TO_DELETE_SERVICES_WITH_GATEWAY");
					String messageMsg2 = exp.getMessage();
					String statusMsg = I18NM.getMessage("MSG_PLEASE_DELETE_ALL_SERVICES_REG_WITH_THIS_GATEWAY");
					// The error page takes its header, action, messages and status as query
					// parameters; the second message is the exception's own text.
					String redirectURL = new StringBuffer().append(request.getContextPath()).append(
							"/policyMgmt/CustomError.jsp?header=").append(headerMsg)
							.append("&action=").append(actionMsg).append("&message=").append(messageMsg1)
							.append("&message=").append(messageMsg2).append("&status=").append(statusMsg).toString();
					response.sendRedirect(I18NM.encodeURL(redirectURL));
					// Returning right after a redirect keeps the list from being rendered into the
					// same response.
					return;
				}
				try {
					// Deletes the gateway after its services are gone; on failure the status
					// message tells the user those services are deactivated.
					AgentBean.delete(agentId, I18NM);
				} catch (Exception exp) {
					LoggerBean.log(Level.WARNING, "Failed to delete gateway", exp);
					String headerMsg = I18NM.getMessage("MSG_GATEWAYS");
					String actionMsg = format(I18NM.getMessage("MSG_FAILED_TO_DELETE_GATEWAY_ID"), new Object[] { agentId });
					String messageMsg1 = exp.getMessage();
					String statusMsg = I18NM.getMessage("MSG_BUT_ALL_SERVICES_REG_WITH_THIS_GATEWAY_ARE_DEACTIVATED");
					String redirectURL = new StringBuffer().append(request.getContextPath()).append(
							"/policyMgmt/CustomError.jsp?header=").append(headerMsg)
							.append("&action=").append(actionMsg).append("&message=").append(messageMsg1)
							.append("&status=").append(statusMsg).toString();
					response.sendRedirect(I18NM.encodeURL(redirectURL));
					return;
				}
				String headerMsg = I18NM.getMessage("MSG_GATEWAYS");
				String messageMsg1 = format(I18NM.getMessage("MSG_GATEWAY_ID_IS_DELETELD_SUCCESSFULLY"), new Object[] { agentId });
				// Success redirects to a message page whose target points back to this page with
				// jspAction=show.
				String redirectURL = new StringBuffer().append(request.getContextPath())
						.append("/policyMgmt/CustomMessage.jsp?header=").append(headerMsg).append("&message=")
						.append(messageMsg1).append("&target=policyserver/ListGateways.jsp&jspAction=show").toString();
				response.sendRedirect(I18NM.encodeURL(redirectURL));
				return;
			} else {
				String headerMsg = I18NM.getMessage("MSG_GATEWAYS");
				String messageMsg1 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
				String redirectURL = new StringBuffer().append(request.getContextPath())
						.append("/policyMgmt/CustomMessage.jsp?header=").append(headerMsg).append("&message=")
						.append(messageMsg1).append("&target=policyserver/ListGateways.jsp&jspAction=show").toString();
				response.sendRedirect(I18NM.encodeURL(redirectURL));
				return;
			}
		}

		// Listing path, reached for any request that is not a delete, using the access session
		// bound to the session token.
		AccessSessionFactory factory = AccessSessionFactory.getInstance();
		AccessSession accessSession = factory.getSession((String) session.getAttribute("token"));
		ResourceRequest resRequest = new ResourceRequest();
		resRequest.setResourceType(ResourceRequest.SERVICE_TYPE);
		AgentBean[] routers = null;
		// Users authorized for either operation flag see every gateway; others get only the
		// gateways of their own groups.
		resRequest.setOperation(AccessSessionConstants.VIEW_DELETE_ALL_CORESV_COMPONENTS | AccessSessionConstants.VIEW_DELETE_ALL_DOMAIN_COMPONENTS);
		if (accessSession.isAuthorized(resRequest, I18NM)) {
			routers = AgentBean.getAgentList(33, null);
		} else {
			routers = AgentBean.getAgentList(33, accessSession
					.getGroups());
		}

				writeText(response, out, block30, block30Bytes);
				out.print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")));
				writeText(response, out, block31, block31Bytes);
				out.print(String.valueOf(I18NM.getMessage("MSG_REGISTER_SERVICES")));
				writeText(response, out, block32, block32Bytes);
				out.print(String.valueOf(I18NM.getMessage("MSG_GATEWAYS")));
				writeText(response, out, block33, block33Bytes);
				out.print(String.valueOf(request.getContextPath()));
				writeText(response, out, block34, block34Bytes);
				out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
				writeText(response, out, block35, block35Bytes);
				out.print(String.valueOf(I18NM.getMessage("LABELS_LIST_OF_GATEWAYS")));
				// The add button sits inside the form opened by block 35, so pressing it posts to
				// AddGateway.jsp.
				out.print("</td>\r\n\t\t\t\t\t\t<td align=\"right\"><input type=\"submit\" class=\"input_button\" value=\""
						+ I18NM.getMessage("MSG_ADD_NEW") + "\"/>");
				writeText(response, out, block36, block36Bytes);

		// the ids the Services pages below may be opened for
		String[] routerIds = new String[routers.length];
		for (int index = 0; index < routers.length; index++)
			routerIds[index] = routers[index].getId();
		// Replaces any earlier list on each render; an empty list stores an empty array, so later
		// delete requests are all rejected.
		session.setAttribute("components", routerIds);

		if (routers.length > 0) {

				writeText(response, out, block37, block37Bytes);
				out.print(String.valueOf(I18NM.getMessage("LABELS_GATEWAY_ID")));
				writeText(response, out, block38, block38Bytes);
				out.print(String.valueOf(I18NM.getMessage("LABELS_GATEWAY_NAME")));
				writeText(response, out, block39, block39Bytes);
				out.print(String.valueOf(I18NM.getMessage("MSG_SERVICES")));
				writeText(response, out, block40, block40Bytes);

			for (int index = 0; index < routers.length; index++) {
				AgentBean agent = routers[index];

				writeText(response, out, block41, block41Bytes);
				// Even rows, starting at row 0, get the "table_row" style and odd rows none, which
				// stripes the table.
				out.print(String.valueOf(index % 2 == 0 ? "table_row" : ""));
				writeText(response, out, block42, block42Bytes);
				// Id and name are escaped before being written into the HTML.
				out.print(com.taldador.ccore.util.xml.DOMUtils.escape(String.valueOf(agent.getId())));
				writeText(response, out, block43, block43Bytes);
				out.print(com.taldador.ccore.util.xml.DOMUtils.escape(String.valueOf(agent.getName())));
				writeText(response, out, block44, block44Bytes);
				out.print(String.valueOf(request.getContextPath()));
				writeText(response, out, block45, block45Bytes);
				// The id is URL-encoded for the query string, unlike the escaped id shown in the
				// cell.
				out.print(URLEncoder.encode(String.valueOf(agent.getId()), "UTF-8"));
				writeText(response, out, block46, block46Bytes);
				out.print(String.valueOf(I18NM.getMessage("MSG_SERVICES")));
				writeText(response, out, block47, block47Bytes);

			}

				writeText(response, out, block48, block48Bytes);

		} else {

				// Shown in place of the table when the user can see no gateways.
				writeText(response, out, block49, block49Bytes);
				out.print(String.valueOf(I18NM.getMessage("MSG_NO_PRE_REG_GATEWAYS_EXISTS")));
				writeText(response, out, block50, block50Bytes);

		}

				writeText(response, out, block51, block51Bytes);
			}
		} catch (Throwable t) {
			// Pops every nested body writer until the original page writer is current again, so
			// the error page is written to the real response.
			for (; out != null && out != originalOut; out = pageContext.popBody())
				;
			((PageContextImpl) pageContext).handlePageException(t);
		}
	}

}
