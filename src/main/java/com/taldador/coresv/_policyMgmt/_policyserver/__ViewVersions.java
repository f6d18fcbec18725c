package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.jsptags.navigation.pager.IndexTag;
import com.jsptags.navigation.pager.ItemTag;
import com.jsptags.navigation.pager.NextTag;
import com.jsptags.navigation.pager.PagerTag;
import com.jsptags.navigation.pager.PagesTag;
import com.jsptags.navigation.pager.ParamTag;
import com.jsptags.navigation.pager.PrevTag;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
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
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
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
import weblogic.servlet.jsp.StandardTagLib;
import weblogic.utils.StringUtils;

/**
 * Holds no instance fields: the shared state is the static block constants and the encodedBytesOk
 * flag, and all per-request state is local to _jspService, so each call works on its own handlers
 * and writers while the session beans are shared across calls.
 */
public final class __ViewVersions extends JspBase implements StaleIndicator {
	/**
	 * Walks from the given tag up through getParent, releasing each one. A null start, which the
	 * exit paths pass after clearing activeTag, ends the walk at once. The parent is read before
	 * release so the walk does not depend on anything release resets, and an exception from one
	 * handler is swallowed so its ancestors are still released.
	 */
	private static void releaseTags(Tag t) {
		while (t != null) {
			Tag current = t;
			t = t.getParent();
			try {
				current.release();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Uses the same style for both the date and the time part and formats in the Localizer's
	 * locale rather than the server default; the page calls it with DateFormat.SHORT for the
	 * working-version row and for every version row.
	 */
	String format_DateTime(java.util.Date date, int dateStyle, Localizer I18NM) {
		OraDateFormat dateFormat = OraSimpleDateFormat
				.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
	}

	/**
	 * MessageFormat treats a single quote as a quoting character, so an apostrophe in a translated
	 * text would stop the placeholders after it from being filled. Quotes are swapped for &apos;
	 * before formatting and swapped back after, e.g. "Don't restore {0}" with "3" becomes
	 * "Don&apos;t restore 3" and then "Don't restore 3". A literal &apos; already in the message
	 * also comes out as a quote.
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		// Replace Single Quote with its Escape Sequence.
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

		// Format the message
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,
				arguments);

		// Back-Replace Escape Sequence with Single Quotes
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll(
				"&apos;", "'");

		// Return
		return globalizedCompoundMessage;
	}

	// Escapes HTML special characters so request values can be shown in the page
	private static String escapeHtml(String text) {
		// Null passes straight through, so callers get null back rather than an exception.
		if (text == null) {
			return null;
		}
		// The buffer starts at the input length because the output is never shorter; each special
		// character expands in place, e.g. a<b"c becomes a&lt;b&quot;c.
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '&':
				escaped.append("&amp;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&#39;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/*
	 * Begin : for localization
	 */
	String rewriteURL(String url, HttpServletRequest request,
			ServletContext ctxt) {
		// Probes up to three locale-specific directories next to the file, in the order full
		// locale, language_country, then language alone, and returns the first one the servlet
		// context can open. If none exists, or any step throws, the original url is returned, so
		// the caller always gets a usable path.
		try {
			Locale locale = request.getLocale();
			// For "/styles/ccore_am.css" the name is ccore_am.css and the parent path is /styles;
			// a url with no parent directory gives a null parent, and the resulting exception
			// falls through to returning url.
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// With locale fr_CA this probes /styles/fr_CA/ccore_am.css. Backslashes are turned
			// into slashes because File.getPath uses the platform separator, while servlet
			// resource paths need forward slashes.
			String fullLocalePath = new String(new StringBuffer().append(path)
					.append("/").append(locale.toString()).append("/").append(
							name).toString()).replace('\\', '/');

			// Only whether the stream is non-null is checked; the stream itself is not read.
			if (ctxt.getResourceAsStream(fullLocalePath) != null)
				return fullLocalePath;

			// For a locale without a variant, toString already yields language_country, so this
			// probe repeats the first; they differ when the locale carries a variant, and a locale
			// with no country gives a directory ending in an underscore, e.g. fr_.
			String languageCountryPath = new String(new StringBuffer().append(
					path).append("/").append(locale.getLanguage()).append("_")
					.append(locale.getCountry()).append("/").append(name)
					.toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(languageCountryPath) != null)
				return languageCountryPath;

			// Last probe, language only, e.g. /styles/fr/ccore_am.css; if it is missing the
			// unmodified url is used.
			String languagePath = new String(new StringBuffer().append(path)
					.append("/").append(locale.getLanguage()).append("/")
					.append(name).toString()).replace('\\', '/');

			if (ctxt.getResourceAsStream(languagePath) == null) {
				return url;
			} else {
				return languagePath;
			}

		} catch (Exception ex) {
			return url;
		}

	}

	/**
	 * Same three-step probe order as rewriteURL, but the locale goes into the file name. For
	 * "/js/messageCatalog.js" and fr_CA it tries /js/messageCatalog_fr_CA.js, then the same
	 * language_country name again, then /js/messageCatalog_fr.js, and otherwise returns the
	 * original url.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request,
			ServletContext ctxt) {
		/**
		 * Implemented same as rewriteURL above, but the locale is appended to
		 * the file name instead of the directory.
		 */
		try {
			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// The extension is split at the last dot; a name with no dot makes lastIndexOf return
			// -1, substring throws, and the catch returns the original url.
			String nameWithoutExtension = name
					.substring(0, name.lastIndexOf('.'));
			String extension = name.substring(name.lastIndexOf('.') + 1, name
					.length());
			String fullLocalePath = new String(new StringBuffer().append(path)
					.append("/").append(nameWithoutExtension).append("_").append(
							locale.toString()).append(".").append(extension)
					.toString()).replace('\\', '/');

			if (ctxt.getResourceAsStream(fullLocalePath) != null)
				return fullLocalePath;

			String languageCountryPath = new String(new StringBuffer().append(
					path).append("/").append(nameWithoutExtension).append("_")
					.append(locale.getLanguage()).append("_").append(
							locale.getCountry()).append(".").append(extension)
					.toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(languageCountryPath) != null)
				return languageCountryPath;

			String languagePath = new String(new StringBuffer().append(path)
					.append("/").append(nameWithoutExtension).append("_")
					.append(locale.getLanguage()).append(".").append(extension)
					.toString()).replace('\\', '/');

			if (ctxt.getResourceAsStream(languagePath) == null) {
				return url;
			} else {
				return languagePath;
			}

		} catch (Exception ex) {
			return url;
		}

	}

	/**
	 * Shorthand that uses the MSG_ key prefix used by most page messages.
	 */
	final String createGlobalizedMessage(String message, Localizer localizer) {
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	final String createGlobalizedMessage(String message, String prefix,
			Localizer localizer) {
		try {
			// The key is the prefix plus the message with spaces turned into underscores and
			// upper-cased, e.g. "working version" with MSG_ becomes MSG_WORKING_VERSION.
			// Upper-casing uses the default locale.
			String key = new StringBuffer().append(prefix).append(
					message.replace(' ', '_').toUpperCase()).toString();

			// Get the globalized message
			String globalizedMessage = localizer.getMessage(key);
			return globalizedMessage;
		} catch (Exception e) {
			// Any exception, including one from getMessage or a null message, yields the
			// untranslated message, so a label is always returned.
			return message;
		}
	}

	/**
	 * Splits a name into its text and its trailing digits, e.g. "Step12" gives ["Step", "12"], and
	 * returns null when the last character is not a digit, e.g. "Step".
	 */
	final String[] splitStepName(final String name) {
		int index = name.length() - 1;
		if (!Character.isDigit(name.charAt(index))) {
			return null;
		}

		// Moves left past the trailing digits; afterwards index + 1 is the position of the first
		// digit of the run.
		while ((Character.isDigit(name.charAt(index))) && (index >= 0)) {
			index--;
		}
		String[] split = new String[2];
		split[0] = name.substring(0, index + 1);
		split[1] = name.substring(index + 1);
		return split;
	}

	/**
	 * Translates only the text part under the MSG_STEP_NAME_ prefix and re-attaches the number
	 * untouched, e.g. "Step12" looks up MSG_STEP_NAME_STEP and appends 12. Names without a
	 * trailing number are looked up whole, and any exception returns the input.
	 */
	final String getGlobalizedStepName(final String message,
			Localizer localizer) {
		try {
			String[] split = splitStepName(message);
			if (split != null) {
				return new StringBuffer().append(
						createGlobalizedMessage(split[0], "MSG_STEP_NAME_",
								localizer)).append(split[1]).toString();
			}
			return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
		} catch (Exception e) {
			return message;
		}

	}

	/*
	 * END: for localization
	 */

	public boolean _isStale() {
		// Returns true as soon as the container reports that the page or either of its two
		// included files differs from the values recorded here. Any of the three being changed
		// marks the page out of date.
		StaleChecker sci = (StaleChecker) this.getServletConfig()
				.getServletContext();
		File f = null;
		long lastModWhenBuilt = 0;

		if (sci
				.isResourceStale("/policyMgmt/policyserver/ViewVersions.jsp",
						1181761691684L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}

		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
				"GMT-08:00")) {
			return true;
		}

		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0",
				"GMT-08:00")) {
			return true;
		}

		return false;
	}

	/**
	 * Static form of _isStale that takes the checker directly, so staleness can be tested without
	 * an instance. The resource list and recorded values must stay identical to _isStale.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {
		File f = null;
		long lastModWhenBuilt = 0;

		if (sci
				.isResourceStale("/policyMgmt/policyserver/ViewVersions.jsp",
						1181761691684L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}

		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
				"GMT-08:00")) {
			return true;
		}

		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0",
				"GMT-08:00")) {
			return true;
		}

		return false;
	}

	/**
	 * Fast path: writes the UTF-8 bytes prepared at class load, but only while those bytes exist
	 * and the response still uses UTF-8. Otherwise it prints the string so the writer encodes it
	 * with whatever charset is now in effect. The fast path casts the writer to ByteWriter, which
	 * holds for the container's page writer.
	 */
	private static void writeText(ServletResponse rsp, JspWriter out,
			String block, byte[] blockBytes) throws IOException {
		if (encodedBytesOk && !hasEncodingChanged(rsp)) {
			((ByteWriter) out).write(blockBytes, block);
		} else {
			out.print(block);
		}
	}

	private static boolean hasEncodingChanged(ServletResponse rsp) {
		// The comparison is exact and case-sensitive, so a charset reported as "utf-8" or a null
		// encoding counts as changed and sends output through the slower print path.
		if (originalEncoding.equals(rsp.getCharacterEncoding())) {
			return false;
		}
		return true;
	}

	/**
	 * Cleared by getBlockBytes if UTF-8 encoding fails, which makes writeText skip the null byte
	 * arrays. It is declared before every blockNBytes field on purpose: static initializers run in
	 * textual order, and a later declaration would reset it to true after a failure.
	 */
	private static boolean encodedBytesOk = true;
	/**
	 * Must match the charset set on the response in _jspService; otherwise hasEncodingChanged is
	 * true on every call and no pre-encoded bytes are used.
	 */
	private static final String originalEncoding = "UTF-8";
	private static final String block0 = "\r\n\r\n\r\n<HTML>\r\n<HEAD>\r\n\r\n";

	/**
	 * Encodes a block once at class load. On failure it returns null and turns off the byte path
	 * for all blocks.
	 */
	private static byte[] getBlockBytes(String block) {
		try {
			return block.getBytes(originalEncoding);
		} catch (UnsupportedEncodingException u) {
			encodedBytesOk = false;
			return null;
		}

	}

	/**
	 * Each blockN string is one run of fixed markup that _jspService writes in order, and
	 * blockNBytes is its UTF-8 form. Editing a block changes the page markup directly, and every
	 * string must keep its matching byte field built from it.
	 */
	private static final byte[] block0Bytes = getBlockBytes(block0);
	private static final String block1 = "\r\n\r\n\r\n";
	private static final byte[] block1Bytes = getBlockBytes(block1);
	private static final String block2 = "\r\n";
	private static final byte[] block2Bytes = getBlockBytes(block2);
	private static final String block3 = "\r\n";
	private static final byte[] block3Bytes = getBlockBytes(block3);
	private static final String block4 = "\r\n";
	private static final byte[] block4Bytes = getBlockBytes(block4);
	private static final String block5 = "\r\n";
	private static final byte[] block5Bytes = getBlockBytes(block5);
	private static final String block6 = "\r\n";
	private static final byte[] block6Bytes = getBlockBytes(block6);
	private static final String block7 = "\r\n";
	private static final byte[] block7Bytes = getBlockBytes(block7);
	private static final String block8 = "\r\n";
	private static final byte[] block8Bytes = getBlockBytes(block8);
	private static final String block9 = "\r\n";
	private static final byte[] block9Bytes = getBlockBytes(block9);
	/**
	 * Blocks 10 to 13 end inside the stylesheet and script src attributes, whose localized URLs
	 * _jspService prints between them.
	 */
	private static final String block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] block10Bytes = getBlockBytes(block10);
	private static final String block11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] block11Bytes = getBlockBytes(block11);
	private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] block12Bytes = getBlockBytes(block12);
	private static final String block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] block13Bytes = getBlockBytes(block13);
	private static final String block14 = "\r\n\r\n";
	private static final byte[] block14Bytes = getBlockBytes(block14);
	private static final String block15 = "\r\n\r\n";
	private static final byte[] block15Bytes = getBlockBytes(block15);
	private static final String block16 = "\r\n";
	private static final byte[] block16Bytes = getBlockBytes(block16);
	private static final String block17 = "\r\n";
	private static final byte[] block17Bytes = getBlockBytes(block17);
	private static final String block18 = "\r\n";
	private static final byte[] block18Bytes = getBlockBytes(block18);
	private static final String block19 = "\r\n";
	private static final byte[] block19Bytes = getBlockBytes(block19);
	private static final String block20 = "\r\n";
	private static final byte[] block20Bytes = getBlockBytes(block20);
	private static final String block21 = "\r\n";
	private static final byte[] block21Bytes = getBlockBytes(block21);
	private static final String block22 = "\r\n";
	private static final byte[] block22Bytes = getBlockBytes(block22);
	private static final String block23 = "\r\n";
	private static final byte[] block23Bytes = getBlockBytes(block23);
	private static final String block24 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../../js/I18NFunctions.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] block24Bytes = getBlockBytes(block24);
	private static final String block25 = "\r\n";
	private static final byte[] block25Bytes = getBlockBytes(block25);
	/**
	 * Defines validateVersion, which restoreForm's onSubmit calls. It reads the hidden verid field
	 * that the clicked restore button has just filled and asks for confirmation, using a message
	 * from the localized message catalog loaded in the head.
	 */
	private static final String block26 = "\r\n\r\n<SCRIPT language=\"JavaScript\">\r\nfunction validateVersion()\r\n{\r\n\r\n        //Added to fix bug Number 5391675 - Dorin\r\n        //We create size one array since there will be only one value of version\r\n        //at a given point of time\r\n        var arguments = new Array(1);\r\n        arguments[0] = document.restoreForm.verid.value;\r\n\treturn confirm(formatMessage(MSG_DO_YOU_WANT_TO_RESTORE_TO_VERSION,arguments,0));\r\n}\r\n</SCRIPT>\r\n";
	private static final byte[] block26Bytes = getBlockBytes(block26);
	/**
	 * Opens the page body and the content border, ending inside the first breadcrumb link so the
	 * next print supplies its label.
	 */
	private static final String block27 = "\r\n\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG\r\nsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\"\r\nwidth=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n      <TABLE width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n        <TR>\r\n          <TD width=\"15\" height=\"416\">&#x00A0;</TD>\r\n          <TD valign=\"top\" height=\"416\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n        \t<TR>\r\n        \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n        \t\t<A href=\"ListAgents.jsp\">";
	private static final byte[] block27Bytes = getBlockBytes(block27);
	private static final String block28 = "</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">";
	private static final byte[] block28Bytes = getBlockBytes(block28);
	/**
	 * Ends in the agentId= query value of the policies link, which is completed with agentBean's
	 * id.
	 */
	private static final String block29 = "</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\t\thref=\"ListPolicies.jsp?jspAction=show&amp;agentId=";
	private static final byte[] block29Bytes = getBlockBytes(block29);
	private static final String block30 = "\">";
	private static final byte[] block30Bytes = getBlockBytes(block30);
	private static final String block31 = "</A>&nbsp;&gt;&nbsp;";
	private static final byte[] block31Bytes = getBlockBytes(block31);
	private static final String block32 = "\r\n        \t</TD>\r\n        \t</TR>\r\n              <TR>\r\n                <TD class=\"content_headline\" valign=\"top\">";
	private static final byte[] block32Bytes = getBlockBytes(block32);
	/**
	 * Ends inside the first argument of openBrWindow. The context path printed by the first OutTag
	 * plus the start of block 34 completes the help URL.
	 */
	private static final String block33 = "</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                \t<A href=\"javascript:;\" onclick=\"openBrWindow('";
	private static final byte[] block33Bytes = getBlockBytes(block33);
	private static final String block34 = "/help/PMHelp.jsp?cid=ViewVersions',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t";
	private static final byte[] block34Bytes = getBlockBytes(block34);
	private static final String block35 = " </A></TD>\r\n              </TR>\r\n            </TABLE>\r\n            <BR/>\r\n\r\n            <TABLE width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"583\">\r\n\t\t\t\t\t\t";
	private static final byte[] block35Bytes = getBlockBytes(block35);
	private static final String block36 = "</TD>\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"115\"></TD>\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t";
	private static final byte[] block36Bytes = getBlockBytes(block36);
	private static final String block37 = "\r\n\t\t\t\t\t\t<TD class=\"text_small_red_bold\" width=\"583\">";
	private static final byte[] block37Bytes = getBlockBytes(block37);
	private static final String block38 = "</TD>\r\n\t\t\t\t\t";
	private static final byte[] block38Bytes = getBlockBytes(block38);
	private static final String block39 = "\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"115\"></TD>\r\n\t\t\t\t\t</TR>\r\n\t\t\t</TABLE>\r\n\t\t\t\t<BR/>\r\n\t\t\t\t";
	private static final byte[] block39Bytes = getBlockBytes(block39);
	private static final String block40 = "\r\n\t\t\t\t";
	private static final byte[] block40Bytes = getBlockBytes(block40);
	private static final String block41 = "\r\n\t\t\t\t";
	private static final byte[] block41Bytes = getBlockBytes(block41);
	/**
	 * Opens restoreForm, a GET back to this page with a hidden verid field. The restore buttons
	 * later in each row set that field, so submitting produces a request that takes the verid
	 * restore branch.
	 */
	private static final String block42 = "\r\n\t\t\t\t\r\n\t\t\t\t\r\n\t\t\t\t<FORM name=\"restoreForm\" action=\"ViewVersions.jsp\" onSubmit=\"return validateVersion();\" method=\"get\">\r\n\t\t\t\t<input type=\"hidden\" name=\"verid\" >\r\n\t\t\t\t\r\n\t\t\t\t<TABLE width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" align=\"center\" width=\"218\">";
	private static final byte[] block42Bytes = getBlockBytes(block42);
	private static final String block43 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" align=\"center\" width=\"258\">";
	private static final byte[] block43Bytes = getBlockBytes(block43);
	private static final String block44 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\"  align=\"center\" width=\"115\">";
	private static final byte[] block44Bytes = getBlockBytes(block44);
	private static final String block45 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\"  align=\"center\" width=\"107\">";
	private static final byte[] block45Bytes = getBlockBytes(block45);
	/**
	 * Starts the fixed working-version row, which comes before the stored versions.
	 */
	private static final String block46 = "</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD width=\"218\" height=\"32\" align=\"center\" class=\"text_small_black\">\r\n\t\t\t\t\t\t\t<i>\t";
	private static final byte[] block46Bytes = getBlockBytes(block46);
	private static final String block47 = "</i></TD>\r\n\t\t\t\t\t\t\t<TD width=\"258\" height=\"32\" align=\"center\" class=\"text_small_black\">";
	private static final byte[] block47Bytes = getBlockBytes(block47);
	private static final String block48 = "</TD>\r\n\t\t\t\t\t\t\t<TD width=\"115\" align=\"center\" height=\"32\"><A\r\n\t\t\t\t\t\t\t\thref=\"ViewPolicies.jsp\"><IMG\r\n\t\t\t\t\t\t\t\tsrc=\"../../images/img_btn_magnify.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\t\tborder=\"0\" alt=\"";
	private static final byte[] block48Bytes = getBlockBytes(block48);
	private static final String block49 = "\"></A></TD>\r\n\t\t\t\t\t\t\t<TD  width=\"107\" align=\"center\"  height=\"31\" class=\"text_small_black\">\r\n\t\t\t\t\t\t\t<i>";
	private static final byte[] block49Bytes = getBlockBytes(block49);
	private static final String block50 = "</i></TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t";
	private static final byte[] block50Bytes = getBlockBytes(block50);
	private static final String block51 = "\r\n\t\t\t\t\t\t";
	private static final byte[] block51Bytes = getBlockBytes(block51);
	/**
	 * Starts one row per stored version; the version number is printed right after the PolicySet
	 * label.
	 */
	private static final String block52 = "\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD width=\"218\" height=\"31\" class=\"text_small_black\">\r\n\t\t\t\t\t\t\t\tPolicySet  ";
	private static final byte[] block52Bytes = getBlockBytes(block52);
	private static final String block53 = " ";
	private static final byte[] block53Bytes = getBlockBytes(block53);
	private static final String block54 = "<I>&nbsp;";
	private static final byte[] block54Bytes = getBlockBytes(block54);
	private static final String block55 = "<I> ";
	private static final byte[] block55Bytes = getBlockBytes(block55);
	private static final String block56 = "\r\n\t\t\t\t\t\t\t</TD>\r\n";
	private static final byte[] block56Bytes = getBlockBytes(block56);
	private static final String block57 = "\r\n\r\n\t\t\t\t\t\t\t<TD width=\"258\" height=\"31\" align=\"center\" class=\"text_small_black\">";
	private static final byte[] block57Bytes = getBlockBytes(block57);
	private static final String block58 = "</TD>\r\n\t\t\t\t\t\t\t<TD align=\"center\" width=\"115\" height=\"31\">\r\n\t\t\t\t\t\t\t";
	private static final byte[] block58Bytes = getBlockBytes(block58);
	private static final String block59 = "\r\n\t\t\t\t\t\t\t\t<A href=\"";
	private static final byte[] block59Bytes = getBlockBytes(block59);
	/**
	 * The view icon's alt text embeds the row's version between the quotes that open here and
	 * close in block 61.
	 */
	private static final String block60 = "\">\r\n\t\t\t\t\t\t\t\t\t<IMG\r\n\t\t\t\t\t\t\t\tsrc=\"../../images/img_btn_magnify.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\t\tborder=\"0\" alt=\"View '";
	private static final byte[] block60Bytes = getBlockBytes(block60);
	/**
	 * The restore button's onClick writes the row's version into the hidden verid field before the
	 * form submits.
	 */
	private static final String block61 = "' Version\"></A></TD>\r\n\t\t\t\t\t\t\t<TD width=\"107\" align=\"center\" height=\"31\"><INPUT type=\"submit\" class=\"input_button\"\r\n\t\t\t\t\t\t\t onClick=\"document.restoreForm.verid.value='";
	private static final byte[] block61Bytes = getBlockBytes(block61);
	private static final String block62 = "'\" value=\"";
	private static final byte[] block62Bytes = getBlockBytes(block62);
	private static final String block63 = "\" ></TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\r\n\t\t\t\t\t\t";
	private static final byte[] block63Bytes = getBlockBytes(block63);
	private static final String block64 = "\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t\t";
	private static final byte[] block64Bytes = getBlockBytes(block64);
	private static final String block65 = "\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t</FORM>\r\n\t\t\t\t<BR/>\r\n\t\t\t\t";
	private static final byte[] block65Bytes = getBlockBytes(block65);
	private static final String block66 = "\r\n\t\t\t\t<FONT class=\"text_smaller_helvetica\">";
	private static final byte[] block66Bytes = getBlockBytes(block66);
	private static final String block67 = "\r\n\t\t\t\t";
	private static final byte[] block67Bytes = getBlockBytes(block67);
	private static final String block68 = "&nbsp;<A href=\"";
	private static final byte[] block68Bytes = getBlockBytes(block68);
	private static final String block69 = "\">";
	private static final byte[] block69Bytes = getBlockBytes(block69);
	private static final String block70 = "</A>";
	private static final byte[] block70Bytes = getBlockBytes(block70);
	private static final String block71 = "\r\n\t\t\t\t";
	private static final byte[] block71Bytes = getBlockBytes(block71);
	private static final String block72 = "\r\n\t\t\t\t";
	private static final byte[] block72Bytes = getBlockBytes(block72);
	private static final String block73 = "&nbsp;<A href=\"";
	private static final byte[] block73Bytes = getBlockBytes(block73);
	private static final String block74 = "\">";
	private static final byte[] block74Bytes = getBlockBytes(block74);
	private static final String block75 = "</A>";
	private static final byte[] block75Bytes = getBlockBytes(block75);
	private static final String block76 = "\r\n\t\t\t\t<BR/></FONT>\r\n\t\t\t\t";
	private static final byte[] block76Bytes = getBlockBytes(block76);
	private static final String block77 = "\r\n\r\n\t\t\t\t";
	private static final byte[] block77Bytes = getBlockBytes(block77);
	/**
	 * The OK form posts to jspAction=save, which drives the save-and-redirect branch in
	 * _jspService.
	 */
	private static final String block78 = "\r\n\r\n\t\t\t\t\r\n\t\t\t\t <TABLE cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              \t<TR>\r\n                <TD valign=\"bottom\">\r\n                  <FORM action=\"ViewVersions.jsp?jspAction=save\" method=\"POST\">\r\n\t\t\t\t\t<INPUT type=\"submit\" value=\"";
	private static final byte[] block78Bytes = getBlockBytes(block78);
	/**
	 * The second form posts to PurgeVersions.jsp and carries no parameters of its own.
	 */
	private static final String block79 = "\" class=\"input_button\"\t>\r\n\t\t\t\t</FORM>\r\n\t\t\t\r\n\t\t\t<!-- Bug# 4464597 Adding The New Button To call \"Purge Policy Set Versions\" page. -->\r\n                </TD>\r\n                <TD valign=\"bottom\">\r\n                  <FORM action=\"PurgeVersions.jsp\" method=\"POST\"> \r\n\t\t\t\t\t <INPUT type=\"submit\" value=\"";
	private static final byte[] block79Bytes = getBlockBytes(block79);
	private static final String block80 = "\" class=\"input_button\">\r\n\t\t\t\t</FORM>\r\n                </TD>\r\n              </TR>\r\n            </TABLE>\r\n\t\t\t\t\r\n\t\t\t\t</TR>\r\n      </TABLE>\r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\"\r\nwidth=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <td><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\nheight=\"18\"/></TD>\r\n  </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</body>\r\n</HTML>";
	private static final byte[] block80Bytes = getBlockBytes(block80);

	/**
	 * Order of work: set up the page context and writer, write the head, check the login session,
	 * load the session beans, act on the request (the save branch redirects and returns before any
	 * body markup), then render the version table with its pager and the footer buttons. Any
	 * Throwable is passed to the page context's error handling.
	 */
	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {

		ServletConfig config = this.getServletConfig();
		ServletContext application = config.getServletContext();

		// Always the innermost handler currently started, so the catch at the end releases exactly
		// the handlers in progress.
		Tag activeTag = null;
		// The result slots are shared across nesting levels. Inside the UrlTag and PagesTag bodies
		// only other slots are assigned, which keeps tagResult3 and tagResult2 intact for the
		// popBody checks in their finally blocks.
		int tagResult0 = 0, tagResult1 = 0, tagResult2 = 0, tagResult3 = 0, tagResult4 = 0;

		// Tag handlers
		PagesTag pagesTag = null;
		PagerTag pagerTag = null;
		ItemTag itemTag = null;
		NextTag nextTag = null;
		PrevTag prevTag = null;
		IndexTag indexTag = null;
		ParamTag pagerParamTag = null;
		org.apache.taglibs.standard.tag.el.core.ForEachTag forEachTag = null;
		org.apache.taglibs.standard.tag.el.core.UrlTag urlTag = null;
		org.apache.taglibs.standard.tag.el.core.IfTag ifTag = null;
		org.apache.taglibs.standard.tag.el.core.OutTag outTag = null;
		org.apache.taglibs.standard.tag.el.core.ParamTag elParamTag = null;

		// Standard objects
		JspFactory jspFactory = JspFactory.getDefaultFactory();
		PageContext pageContext = null;
		Object pageStack = this;
		Object out = null;
		Object initialOut = null;

		// true creates a session when none exists, so session is never null below.
		HttpSession session = request.getSession(true);
		// Buffered page context with a session and an 8192-character buffer that autoflushes. The
		// head markup written before the save branch stays in this buffer, so the response is
		// still uncommitted when sendRedirect runs; output that overflowed the buffer first would
		// commit the response and make the redirect fail.
		pageContext = jspFactory.getPageContext(this, request, response, null,
				true, 8192, true);

		// The header and the setContentType call below both name UTF-8, the charset writeText
		// checks against.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");

		out = pageContext.getOut();
		// Remembered so the catch can pop any pushed body writers until output is back on this
		// writer.
		initialOut = out;

		try {
			response.setContentType("text/html;  charset=UTF-8");

			writeText(response, (JspWriter) out, block0, block0Bytes);

			writeText(response, (JspWriter) out, block1, block1Bytes);

			writeText(response, (JspWriter) out, block2, block2Bytes);

			writeText(response, (JspWriter) out, block3, block3Bytes);

			writeText(response, (JspWriter) out, block4, block4Bytes);

			writeText(response, (JspWriter) out, block5, block5Bytes);

			writeText(response, (JspWriter) out, block6, block6Bytes);

			writeText(response, (JspWriter) out, block7, block7Bytes);

			writeText(response, (JspWriter) out, block8, block8Bytes);

			writeText(response, (JspWriter) out, block9, block9Bytes);

			// The single Localizer used for every translated string and for date formatting in
			// this request.
			Localizer I18NM = ServletHelper.getLocalizerInstance(request);

			writeText(response, (JspWriter) out, block10, block10Bytes);

			((JspWriter) out).print(String.valueOf(request.getContextPath()
					+ rewriteURL("/styles/ccore_am.css", request, application)));

			writeText(response, (JspWriter) out, block11, block11Bytes);

			((JspWriter) out).print(String.valueOf(request.getContextPath()
					+ getMsgCatalogURL("/js/messageCatalog.js", request,
							application)));

			writeText(response, (JspWriter) out, block12, block12Bytes);

			((JspWriter) out).print(String.valueOf(request.getContextPath()
					+ "/js/I18NFunctions.js"));

			writeText(response, (JspWriter) out, block13, block13Bytes);

			writeText(response, (JspWriter) out, block14, block14Bytes);

			// Set before the first getParameter call, so verid, agent and jspAction are decoded as
			// UTF-8; a servlet container ignores this once parameters have been read.
			request.setCharacterEncoding("UTF-8");

			writeText(response, (JspWriter) out, block15, block15Bytes);

			writeText(response, (JspWriter) out, block16, block16Bytes);

			writeText(response, (JspWriter) out, block17, block17Bytes);

			writeText(response, (JspWriter) out, block18, block18Bytes);

			writeText(response, (JspWriter) out, block19, block19Bytes);

			writeText(response, (JspWriter) out, block20, block20Bytes);

			writeText(response, (JspWriter) out, block21, block21Bytes);

			com.taldador.webui.uibeans.SessionUser sessionUser = null;
			// The lock stops two concurrent requests in one session from each creating a
			// SessionUser and one overwriting the other; the same pattern is used for agentBean
			// and policySetBean.
			synchronized (session) {
				sessionUser = (com.taldador.webui.uibeans.SessionUser) session
						.getAttribute("sessionUser");
				if (sessionUser == null) {
					sessionUser = new com.taldador.webui.uibeans.SessionUser();
					session.setAttribute("sessionUser", sessionUser);
				}
			}

			writeText(response, (JspWriter) out, block22, block22Bytes);

			com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager
					.getLogger("com.taldador.JSPErrors");
			String sUser = sessionUser.getUserId();

			// SSO is on only when the /jsso/enable value equals "true" in any letter case; any
			// other value leaves it off.
			boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance()
					.getConfig().getElementValue("/jsso/enable").equalsIgnoreCase(
							"true");
			String authToken = (String) session.getAttribute("token");

			// Minutes from configuration, multiplied by 60 when applied as the session timeout in
			// seconds, e.g. 30 becomes 1800.
			final int timeoutMin = Integer
					.parseInt(com.taldador.ccore.util.config.ServerConfig
							.getInstance().getConfig().getElementValue(
									"/session/timeout"));

			// With SSO on, the request must carry a principal in the owsm_admin role; otherwise
			// the page fails before touching the session user.
			if (useSSO
					&& (request.getUserPrincipal() == null || !request
							.isUserInRole("owsm_admin"))) {
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
				throw new ServletException(
						"No user is logged. Bad JSSO Configuration");
			}

			// No user in the session: with SSO a new token is created and the container's remote
			// user is bound to a fresh access session; without SSO a missing token raises
			// SessionTimeoutException, while an existing token lets the request continue.
			if (sUser == null || sUser.equals("")) {
				if (useSSO) {
					authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
					if (authToken == null) {
						iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
								"Error in SSO creation");
						throw new ServletException("Error creating SSO session");
					} else {
						iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
						session.setAttribute("token", authToken);
						session.setMaxInactiveInterval(60 * timeoutMin);
						// The user is reset before the new user id and access session are set.
						sessionUser.reset();
						AccessSession accessSession = AccessSessionFactory
								.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(accessSession);
					}
				} else {
					if (authToken == null) {
						throw new com.taldador.webui.exception.SessionTimeoutException();
					}
				}
			} else {
				// A user is already present: with SSO a missing token is created, and if the
				// container's remote user differs from the stored one the session user is reset
				// and rebound. Without SSO nothing further is checked here.
				if (useSSO) {
					if (authToken == null) {
						authToken = com.taldador.webui.uibeans.LoginBean
								.createSSOSession();
						if (authToken == null) {
							iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
									"error creating sso session");
							throw new ServletException(
									"Error creating SSO session");
						} else {
							session.setAttribute("token", authToken);
							session.setMaxInactiveInterval(60 * timeoutMin);
						}

					}
					if (!sUser.equals(request.getRemoteUser())) {
						iLOGGER
								.log(com.taldador.ccore.util.logging.Level.INFO,
										"sso user different from session user, auth token available");
						sessionUser.reset();
						AccessSession accessSession = AccessSessionFactory
								.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(accessSession);

					}
				}
			}

			writeText(response, (JspWriter) out, block23, block23Bytes);

			writeText(response, (JspWriter) out, block24, block24Bytes);

			com.taldador.webui.uibeans.agent.AgentBean agentBean = null;
			synchronized (session) {
				agentBean = (com.taldador.webui.uibeans.agent.AgentBean) session
						.getAttribute("agentBean");
				if (agentBean == null) {
					agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
					session.setAttribute("agentBean", agentBean);
				}
			}

			writeText(response, (JspWriter) out, block25, block25Bytes);

			com.taldador.webui.uibeans.policy.PolicySetBean policySetBean = null;
			synchronized (session) {
				policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean) session
						.getAttribute("policySetBean");
				if (policySetBean == null) {
					policySetBean = new com.taldador.webui.uibeans.policy.PolicySetBean();
					session.setAttribute("policySetBean", policySetBean);
				}
			}

			writeText(response, (JspWriter) out, block26, block26Bytes);

			// The agent id used in the heading and in both redirects comes from the policy set's
			// agent, while the breadcrumb link uses agentBean's id.
			final String agentId = policySetBean.getAgent().getId();
			final String verid = request.getParameter("verid");
			// Any value of the agent parameter marks the session so the next save redirects to the
			// registry service list; the mark is removed after that redirect.
			if (request.getParameter("agent") != null)
				session.setAttribute("agent", "Gateway");
			boolean isRestored = false;
			// A non-empty verid loads that version, passing true for the gateway flag when
			// agentBean's type string is "Gateway". On success verid is kept under "restore" so a
			// later save knows a restored version is pending; on failure isRestored stays false
			// and the error row is shown.
			if (verid != null && verid.length() > 0) {
				isRestored = policySetBean.loadVersion(verid, agentBean
						.getTypeAsString().equals("Gateway"), I18NM);
				if (isRestored)
					session.setAttribute("restore", verid);
			}
			final String action = request.getParameter("jspAction");
			// Example: a GET with verid=3 loads version 3 and sets "restore", then a POST with
			// jspAction=save saves it, clears "restore" and redirects. A save with nothing pending
			// skips the save but still redirects.
			if (action != null && action.equals("save")) {
				if (session.getAttribute("restore") != null) {
					policySetBean.save(false, I18NM);
					session.removeAttribute("restore");
				}
				if ((session.getAttribute("agent") == null)) {
					response
							.sendRedirect(request.getContextPath()
									+ "/policyMgmt/policyserver/ListPolicies.jsp?jspAction=show&agentId="
									+ agentId);
				} else {
					response
							.sendRedirect(request.getContextPath()
									+ "/policyMgmt/registry/ListServices.jsp?agentId="
									+ agentId);
					session.removeAttribute("agent");
				}
				// Returning here leaves the body markup unwritten; the buffered head is not sent
				// because the response was redirected.
				return;
			}

			writeText(response, (JspWriter) out, block27, block27Bytes);

			((JspWriter) out).print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")));

			writeText(response, (JspWriter) out, block28, block28Bytes);

			((JspWriter) out).print(String.valueOf(I18NM.getMessage("MSG_MANAGE_POLICIES")));

			writeText(response, (JspWriter) out, block29, block29Bytes);

			((JspWriter) out).print(String.valueOf(agentBean.getId()));

			writeText(response, (JspWriter) out, block30, block30Bytes);

			((JspWriter) out).print(String.valueOf(I18NM.getMessage("MSG_POLICIES")));

			writeText(response, (JspWriter) out, block31, block31Bytes);

			((JspWriter) out).print(String.valueOf(I18NM.getMessage("MSG_POLICY_VERSIONS")));

			writeText(response, (JspWriter) out, block32, block32Bytes);

			((JspWriter) out).print(String.valueOf(I18NM.getMessage("MSG_ENFORCEMENT_POINTS")));

			writeText(response, (JspWriter) out, block33, block33Bytes);

			// Pattern used for every handler: reuse or create it, set page context and parent,
			// record it as activeTag, start it, end it, stop the page if doEndTag returns
			// SKIP_PAGE after releasing the chain, otherwise step activeTag back to the parent and
			// release the handler. This instance prints the context path into the help link.
			if (outTag == null) {
				outTag = new org.apache.taglibs.standard.tag.el.core.OutTag();
			}
			outTag.setPageContext(pageContext);
			outTag.setParent(null);
			activeTag = outTag;
			outTag.setValue(StringUtils
					.valueOf("${pageContext.request.contextPath}"));

			tagResult0 = outTag.doStartTag();

			StandardTagLib
					.fakeEmptyBodyTag(pageContext, outTag, tagResult0, true);

			if (outTag.doEndTag() == Tag.SKIP_PAGE) {
				activeTag = null;
				releaseTags(outTag);
				return;
			}
			activeTag = outTag.getParent();
			outTag.release();

			writeText(response, (JspWriter) out, block34, block34Bytes);

			((JspWriter) out).print(String.valueOf(I18NM.getMessage("MSG_HELP")));

			writeText(response, (JspWriter) out, block35, block35Bytes);

			((JspWriter) out)
					.print(String
							.valueOf(format(I18NM
									.getMessage("MSG_LIST_OF_POLICY_VERSIONS"),
									new Object[] { agentId })));

			writeText(response, (JspWriter) out, block36, block36Bytes);

			// Shown only when a verid was supplied and loadVersion failed. The value is escaped
			// because it comes straight from the request and lands in markup.
			if (verid != null && verid.length() > 0 && !isRestored) {
				writeText(response, (JspWriter) out, block37, block37Bytes);

				((JspWriter) out)
						.print(String
								.valueOf(format(
										I18NM
												.getMessage("MSG_YOU_CAN_NOT_RESTORE_TO_SERVICE_VERSION"),
										new Object[] { escapeHtml(verid) })));

				writeText(response, (JspWriter) out, block38, block38Bytes);
			}

			writeText(response, (JspWriter) out, block39, block39Bytes);

			// Pager sized from the same version list the forEach walks, ten rows per page and up
			// to ten page links; it exports the page number as currentPageNumber. Example: 23
			// versions give three pages of 10, 10 and 3.
			if (pagerTag == null) {
				pagerTag = new PagerTag();
			}
			pagerTag.setPageContext(pageContext);
			pagerTag.setParent(null);
			activeTag = pagerTag;
			pagerTag.setId(StringUtils.valueOf("pg"));
			pagerTag.setIndex(StringUtils.valueOf("center"));
			pagerTag.setExport(StringUtils
					.valueOf("currentPageNumber=pageNumber"));
			pagerTag.setItems(policySetBean.getPolicySetVersions().size());
			pagerTag.setMaxPageItems(Integer.valueOf(StringUtils.valueOf("10")));
			pagerTag.setMaxIndexPages(Integer
					.valueOf(StringUtils.valueOf("10")));
			tagResult0 = pagerTag.doStartTag();
			// These handlers are driven without body buffering, so a buffered-body result is
			// rejected with a JspTagException that the outer catch reports.
			if (tagResult0 == BodyTag.EVAL_BODY_BUFFERED) {
				throw new JspTagException(
						"Since tag class com.jsptags.navigation.pager.PagerTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
			}

			if (tagResult0 != Tag.SKIP_BODY) {
				do {
					// The pager's exported page number, read for each pass and compared later to
					// mark the current page.
					Integer currentPageNumber = null;
					currentPageNumber = (Integer) pageContext
							.findAttribute("currentPageNumber");

					writeText(response, (JspWriter) out, block40, block40Bytes);

					// Two ParamTags are given only the names jspAction and agentId, as children of
					// the pager, before the table markup.
					if (pagerParamTag == null) {
						pagerParamTag = new ParamTag();
					}
					pagerParamTag.setPageContext(pageContext);
					pagerParamTag.setParent(pagerTag);
					activeTag = pagerParamTag;
					pagerParamTag.setName(StringUtils.valueOf("jspAction"));
					tagResult1 = pagerParamTag.doStartTag();
					if (tagResult1 == BodyTag.EVAL_BODY_BUFFERED) {
						throw new JspTagException(
								"Since tag class com.jsptags.navigation.pager.ParamTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
					}

					if (pagerParamTag.doEndTag() == Tag.SKIP_PAGE) {
						activeTag = null;
						releaseTags(pagerParamTag);
						return;
					}
					activeTag = pagerParamTag.getParent();
					pagerParamTag.release();

					writeText(response, (JspWriter) out, block41, block41Bytes);

					if (pagerParamTag == null) {
						pagerParamTag = new ParamTag();
					}
					pagerParamTag.setPageContext(pageContext);
					pagerParamTag.setParent(pagerTag);
					activeTag = pagerParamTag;
					pagerParamTag.setName(StringUtils.valueOf("agentId"));
					tagResult1 = pagerParamTag.doStartTag();
					if (tagResult1 == BodyTag.EVAL_BODY_BUFFERED) {
						throw new JspTagException(
								"Since tag class com.jsptags.navigation.pager.ParamTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
					}

					if (pagerParamTag.doEndTag() == Tag.SKIP_PAGE) {
						activeTag = null;
						releaseTags(pagerParamTag);
						return;
					}
					activeTag = pagerParamTag.getParent();
					pagerParamTag.release();

					// Header row and working-version row are written once for each pass of the
					// pager body, ahead of the stored versions.
					writeText(response, (JspWriter) out, block42, block42Bytes);

					((JspWriter) out).print(String.valueOf(I18NM.getMessage("LABELS_VERSION_NO")));

					writeText(response, (JspWriter) out, block43, block43Bytes);

					((JspWriter) out).print(String.valueOf(I18NM.getMessage("LABELS_DATE")));

					writeText(response, (JspWriter) out, block44, block44Bytes);

					((JspWriter) out).print(String.valueOf(I18NM.getMessage("LABELS_VIEW")));

					writeText(response, (JspWriter) out, block45, block45Bytes);

					((JspWriter) out).print(String.valueOf(I18NM.getMessage("LABELS_RESTORE")));

					writeText(response, (JspWriter) out, block46, block46Bytes);

					((JspWriter) out)
							.print(String
									.valueOf(I18NM
											.getMessage("MSG_WORKING_VERSION")));

					writeText(response, (JspWriter) out, block47, block47Bytes);

					((JspWriter) out).print(String.valueOf(format_DateTime(Calendar
							.getInstance().getTime(), DateFormat.SHORT, I18NM)));

					writeText(response, (JspWriter) out, block48, block48Bytes);

					((JspWriter) out)
							.print(String
									.valueOf(I18NM
											.getMessage("MSG_WORKING_VERSION")));

					writeText(response, (JspWriter) out, block49, block49Bytes);

					((JspWriter) out).print(String.valueOf(I18NM.getMessage("MSG_CURRENT")));

					writeText(response, (JspWriter) out, block50, block50Bytes);

					// Iterates the session bean's policySetVersions through EL, exposing each
					// entry as policySet and the loop status as status. Because the pager was
					// sized from the same list, its counts match the rows.
					if (forEachTag == null) {
						forEachTag = new org.apache.taglibs.standard.tag.el.core.ForEachTag();
					}
					forEachTag.setPageContext(pageContext);
					forEachTag.setParent(pagerTag);
					activeTag = forEachTag;
					forEachTag.setVar(StringUtils.valueOf("policySet"));
					forEachTag
							.setItems(StringUtils
									.valueOf("${sessionScope.policySetBean.policySetVersions}"));
					forEachTag.setVarStatus(StringUtils.valueOf("status"));
					// forEach is driven with doCatch and doFinally, so every exit from its body,
					// including the early returns for SKIP_PAGE, runs doFinally.
					try {
						tagResult1 = forEachTag.doStartTag();
						if (tagResult1 == BodyTag.EVAL_BODY_BUFFERED) {
							throw new JspTagException(
									"Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
						}

						if (tagResult1 != Tag.SKIP_BODY) {
							do {
								writeText(response, (JspWriter) out, block51,
										block51Bytes);

								// ItemTag wraps each row so the pager counts it when deciding
								// which rows belong to the current page.
								if (itemTag == null) {
									itemTag = new ItemTag();
								}
								itemTag.setPageContext(pageContext);
								itemTag.setParent(forEachTag);
								activeTag = itemTag;
								tagResult2 = itemTag.doStartTag();
								if (tagResult2 == BodyTag.EVAL_BODY_BUFFERED) {
									throw new JspTagException(
											"Since tag class com.jsptags.navigation.pager.ItemTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
								}

								if (tagResult2 != Tag.SKIP_BODY) {
									do {
										writeText(
												response,
												(JspWriter) out,
												block52,
												block52Bytes);

										if (outTag == null) {
											outTag = new org.apache.taglibs.standard.tag.el.core.OutTag();
										}
										outTag.setPageContext(pageContext);
										outTag.setParent(itemTag);
										activeTag = outTag;
										outTag
												.setValue(StringUtils
														.valueOf("${policySet.version}"));

										tagResult3 = outTag.doStartTag();

										StandardTagLib.fakeEmptyBodyTag(
												pageContext, outTag, tagResult3,
												true);

										if (outTag.doEndTag() == Tag.SKIP_PAGE) {
											activeTag = null;
											releaseTags(outTag);
											return;
										}
										activeTag = outTag.getParent();
										outTag.release();

										writeText(response, (JspWriter) out,
												block53, block53Bytes);

										// Only the first entry of the list, where status.first is
										// true, gets the enforced-version label after its number.
										if (ifTag == null) {
											ifTag = new org.apache.taglibs.standard.tag.el.core.IfTag();
										}
										ifTag.setPageContext(pageContext);
										ifTag.setParent(itemTag);
										activeTag = ifTag;
										ifTag
												.setTest(StringUtils
														.valueOf("${status.first}"));
										tagResult3 = ifTag.doStartTag();
										if (tagResult3 == BodyTag.EVAL_BODY_BUFFERED) {
											throw new JspTagException(
													"Since tag class org.apache.taglibs.standard.tag.el.core.IfTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
										}

										if (tagResult3 != Tag.SKIP_BODY) {
											do {
												writeText(response,
														(JspWriter) out, block54,
														block54Bytes);

												((JspWriter) out)
														.print(String
																.valueOf(I18NM
																		.getMessage("MSG_ENFORCED_VERSION")));

												writeText(response,
														(JspWriter) out, block55,
														block55Bytes);
											} while (ifTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
										}

										if (ifTag.doEndTag() == Tag.SKIP_PAGE) {
											activeTag = null;
											releaseTags(ifTag);
											return;
										}
										activeTag = ifTag.getParent();
										ifTag.release();

										writeText(response, (JspWriter) out,
												block56, block56Bytes);
										// The row's entry is read from page scope; an object that
										// is not a VersionInfo leaves aVersionInfo null.
										java.lang.Object aVersionInfoObj = pageContext
												.getAttribute("policySet");
										com.taldador.policymanager.sdk.base.VersionInfo aVersionInfo = null;
										if ((aVersionInfoObj != null)
												&& (aVersionInfoObj instanceof com.taldador.policymanager.sdk.base.VersionInfo)) {
											aVersionInfo = (com.taldador.policymanager.sdk.base.VersionInfo) aVersionInfoObj;
										}
										// The stored date is formatted short in the request
										// locale, like the working-version row.
										Date aDate = aVersionInfo.getDate();
										String aDateStr = format_DateTime(
												aDate, DateFormat.SHORT,
												I18NM);

										writeText(response, (JspWriter) out,
												block57, block57Bytes);

										((JspWriter) out).print(String.valueOf(aDateStr));

										writeText(response, (JspWriter) out,
												block58, block58Bytes);

										// Builds a ViewPolicies.jsp URL with verid and policySetId
										// parameters and stores it in the page variable viewURL,
										// which the next OutTag prints into the view link.
										if (urlTag == null) {
											urlTag = new org.apache.taglibs.standard.tag.el.core.UrlTag();
										}
										urlTag.setPageContext(pageContext);
										urlTag.setParent(itemTag);
										activeTag = urlTag;
										urlTag.setVar(StringUtils
												.valueOf("viewURL"));
										urlTag
												.setValue(StringUtils
														.valueOf("ViewPolicies.jsp"));
										tagResult3 = urlTag.doStartTag();
										if (tagResult3 != Tag.SKIP_BODY) {
											if (tagResult3 == BodyTag.EVAL_BODY_BUFFERED) {
												// From here out points at the pushed body content,
												// so writes land there until popBody restores the
												// outer writer in the finally block, even on
												// exception.
												out = pageContext.pushBody();
												urlTag
														.setBodyContent((BodyContent) out);
												urlTag.doInitBody();
											}
											try {
												do {
													((JspWriter) out)
															.print("\r\n\t\t\t\t\t\t\t\t\t");

													if (elParamTag == null) {
														elParamTag = new org.apache.taglibs.standard.tag.el.core.ParamTag();
													}
													elParamTag
															.setPageContext(pageContext);
													elParamTag.setParent(urlTag);
													activeTag = elParamTag;
													elParamTag
															.setName(StringUtils
																	.valueOf("verid"));
													elParamTag
															.setValue(StringUtils
																	.valueOf("${policySet.version}"));

													tagResult4 = elParamTag
															.doStartTag();

													StandardTagLib.fakeEmptyBodyTag(
															pageContext,
															elParamTag,
															tagResult4, true);

													if (elParamTag.doEndTag() == Tag.SKIP_PAGE) {
														activeTag = null;
														releaseTags(elParamTag);
														return;
													}
													activeTag = elParamTag
															.getParent();
													elParamTag.release();

													((JspWriter) out)
															.print("\r\n\t\t\t\t\t\t\t\t\t");

													if (elParamTag == null) {
														elParamTag = new org.apache.taglibs.standard.tag.el.core.ParamTag();
													}
													elParamTag
															.setPageContext(pageContext);
													elParamTag.setParent(urlTag);
													activeTag = elParamTag;
													elParamTag
															.setName(StringUtils
																	.valueOf("policySetId"));
													elParamTag
															.setValue(StringUtils
																	.valueOf("${sessionScope.policySetBean.id}"));

													tagResult4 = elParamTag
															.doStartTag();

													StandardTagLib.fakeEmptyBodyTag(
															pageContext,
															elParamTag,
															tagResult4, true);

													if (elParamTag.doEndTag() == Tag.SKIP_PAGE) {
														activeTag = null;
														releaseTags(elParamTag);
														return;
													}
													activeTag = elParamTag
															.getParent();
													elParamTag.release();

													((JspWriter) out)
															.print("\r\n\t\t\t\t\t\t\t\t");
												} while (urlTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
											} finally {
												// Pops only when the body was buffered, using
												// tagResult3, which the body never reassigns.
												if (tagResult3 == BodyTag.EVAL_BODY_BUFFERED) {
													out = pageContext.popBody();
												}
											}
										}

										if (urlTag.doEndTag() == Tag.SKIP_PAGE) {
											activeTag = null;
											releaseTags(urlTag);
											return;
										}
										activeTag = urlTag.getParent();
										urlTag.release();

										writeText(response, (JspWriter) out,
												block59, block59Bytes);

										// Prints viewURL, set by the UrlTag just ended, into the
										// view link's href.
										if (outTag == null) {
											outTag = new org.apache.taglibs.standard.tag.el.core.OutTag();
										}
										outTag.setPageContext(pageContext);
										outTag.setParent(itemTag);
										activeTag = outTag;
										outTag
												.setValue(StringUtils
														.valueOf("${viewURL}"));

										tagResult4 = outTag.doStartTag();

										StandardTagLib.fakeEmptyBodyTag(
												pageContext, outTag, tagResult4,
												true);

										if (outTag.doEndTag() == Tag.SKIP_PAGE) {
											activeTag = null;
											releaseTags(outTag);
											return;
										}
										activeTag = outTag.getParent();
										outTag.release();

										writeText(response, (JspWriter) out,
												block60, block60Bytes);

										if (outTag == null) {
											outTag = new org.apache.taglibs.standard.tag.el.core.OutTag();
										}
										outTag.setPageContext(pageContext);
										outTag.setParent(itemTag);
										activeTag = outTag;
										outTag
												.setValue(StringUtils
														.valueOf("${policySet.version}"));

										tagResult3 = outTag.doStartTag();

										StandardTagLib.fakeEmptyBodyTag(
												pageContext, outTag, tagResult3,
												true);

										if (outTag.doEndTag() == Tag.SKIP_PAGE) {
											activeTag = null;
											releaseTags(outTag);
											return;
										}
										activeTag = outTag.getParent();
										outTag.release();

										writeText(response, (JspWriter) out,
												block61, block61Bytes);

										// Prints the version inside the onClick string that fills
										// the hidden verid field.
										if (outTag == null) {
											outTag = new org.apache.taglibs.standard.tag.el.core.OutTag();
										}
										outTag.setPageContext(pageContext);
										outTag.setParent(itemTag);
										activeTag = outTag;
										outTag
												.setValue(StringUtils
														.valueOf("${policySet.version}"));

										tagResult4 = outTag.doStartTag();

										StandardTagLib.fakeEmptyBodyTag(
												pageContext, outTag, tagResult4,
												true);

										if (outTag.doEndTag() == Tag.SKIP_PAGE) {
											activeTag = null;
											releaseTags(outTag);
											return;
										}
										activeTag = outTag.getParent();
										outTag.release();

										writeText(response, (JspWriter) out,
												block62, block62Bytes);

										((JspWriter) out)
												.print(String
														.valueOf(I18NM
																.getMessage("LABELS_RESTORE")));

										writeText(response, (JspWriter) out,
												block63, block63Bytes);
									} while (itemTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
								}

								if (itemTag.doEndTag() == Tag.SKIP_PAGE) {
									activeTag = null;
									releaseTags(itemTag);
									return;
								}
								activeTag = itemTag.getParent();
								itemTag.release();

								writeText(response, (JspWriter) out, block64,
										block64Bytes);
							} while (forEachTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
						}
						if (forEachTag.doEndTag() == Tag.SKIP_PAGE) {
							activeTag = null;
							releaseTags(forEachTag);
							return;
						}
						activeTag = forEachTag.getParent();
						forEachTag.release();
					} catch (Throwable t) {
						forEachTag.doCatch(t);
					} finally {
						forEachTag.doFinally();
					}

					writeText(response, (JspWriter) out, block65, block65Bytes);

					// Navigation under the table: previous link, numbered page links, next link,
					// all supplied by the pager.
					if (indexTag == null) {
						indexTag = new IndexTag();
					}
					indexTag.setPageContext(pageContext);
					indexTag.setParent(pagerTag);
					activeTag = indexTag;
					tagResult3 = indexTag.doStartTag();
					if (tagResult3 == BodyTag.EVAL_BODY_BUFFERED) {
						throw new JspTagException(
								"Since tag class com.jsptags.navigation.pager.IndexTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
					}

					if (tagResult3 != Tag.SKIP_BODY) {
						do {
							writeText(response, (JspWriter) out, block66,
									block66Bytes);

							((JspWriter) out)
									.print(String
											.valueOf(I18NM
													.getMessage("LABELS_VERSION_PAGES_")));

							writeText(response, (JspWriter) out, block67,
									block67Bytes);

							if (prevTag == null) {
								prevTag = new PrevTag();
							}
							prevTag.setPageContext(pageContext);
							prevTag.setParent(indexTag);
							activeTag = prevTag;
							tagResult4 = prevTag.doStartTag();
							if (tagResult4 == BodyTag.EVAL_BODY_BUFFERED) {
								throw new JspTagException(
										"Since tag class com.jsptags.navigation.pager.PrevTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
							}

							if (tagResult4 != Tag.SKIP_BODY) {
								do {
									String pageUrl = null;
									Integer pageNumber = null;
									// pageUrl and pageNumber are the link target and number the
									// pager exposes for this link.
									pageUrl = (String) pageContext
											.findAttribute("pageUrl");
									pageNumber = (Integer) pageContext
											.findAttribute("pageNumber");

									writeText(response, (JspWriter) out, block68,
											block68Bytes);

									((JspWriter) out).print(String.valueOf(pageUrl));

									writeText(response, (JspWriter) out, block69,
											block69Bytes);

									((JspWriter) out)
											.print(String
													.valueOf("[<< "
															+ I18NM
																	.getMessage("MSG_PREV")
															+ "]"));

									writeText(response, (JspWriter) out, block70,
											block70Bytes);
								} while (prevTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
							}

							if (prevTag.doEndTag() == Tag.SKIP_PAGE) {
								activeTag = null;
								releaseTags(prevTag);
								return;
							}
							activeTag = prevTag.getParent();
							prevTag.release();

							writeText(response, (JspWriter) out, block71,
									block71Bytes);

							if (pagesTag == null) {
								pagesTag = new PagesTag();
							}
							pagesTag.setPageContext(pageContext);
							pagesTag.setParent(indexTag);
							activeTag = pagesTag;
							tagResult2 = pagesTag.doStartTag();
							if (tagResult2 != Tag.SKIP_BODY) {
								if (tagResult2 == BodyTag.EVAL_BODY_BUFFERED) {
									out = pageContext.pushBody();
									pagesTag
											.setBodyContent((BodyContent) out);
									pagesTag.doInitBody();
								}
								try {
									do {
										String pageUrl = null;
										Integer pageNumber = null;
										pageUrl = (String) pageContext
												.findAttribute("pageUrl");
										pageNumber = (Integer) pageContext
												.findAttribute("pageNumber");

										// Single-digit page numbers get a leading non-breaking
										// space, e.g. 7 prints as &nbsp;7 while 12 prints bare.
										if (pageNumber.intValue() < 10) {
											((JspWriter) out).print("&nbsp;");
										}

										// The page matching currentPageNumber is printed bold with
										// no link; every other page becomes a link to its pageUrl.
										if (pageNumber == currentPageNumber) {
											((JspWriter) out).print("<B>");
											((JspWriter) out)
													.print(String
															.valueOf(pageNumber));
											((JspWriter) out).print("</B>");
										} else {
											((JspWriter) out)
													.print("<A href=\"");
											((JspWriter) out)
													.print(String
															.valueOf(pageUrl));
											((JspWriter) out).print("\">");
											((JspWriter) out)
													.print(String
															.valueOf(pageNumber));
											((JspWriter) out).print("</A>");
										}

										((JspWriter) out)
												.print("\r\n\t\t\t\t");
									} while (pagesTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
								} finally {
									// Pops only if PagesTag asked for a buffered body; tagResult2
									// is not reassigned inside the loop.
									if (tagResult2 == BodyTag.EVAL_BODY_BUFFERED) {
										out = pageContext.popBody();
									}
								}
							}

							if (pagesTag.doEndTag() == Tag.SKIP_PAGE) {
								activeTag = null;
								releaseTags(pagesTag);
								return;
							}
							activeTag = pagesTag.getParent();
							pagesTag.release();

							writeText(response, (JspWriter) out, block72,
									block72Bytes);

							if (nextTag == null) {
								nextTag = new NextTag();
							}
							nextTag.setPageContext(pageContext);
							nextTag.setParent(indexTag);
							activeTag = nextTag;
							tagResult1 = nextTag.doStartTag();
							if (tagResult1 == BodyTag.EVAL_BODY_BUFFERED) {
								throw new JspTagException(
										"Since tag class com.jsptags.navigation.pager.NextTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
							}

							if (tagResult1 != Tag.SKIP_BODY) {
								do {
									String pageUrl = null;
									Integer pageNumber = null;
									pageUrl = (String) pageContext
											.findAttribute("pageUrl");
									pageNumber = (Integer) pageContext
											.findAttribute("pageNumber");

									writeText(response, (JspWriter) out, block73,
											block73Bytes);

									((JspWriter) out).print(String.valueOf(pageUrl));

									writeText(response, (JspWriter) out, block74,
											block74Bytes);

									((JspWriter) out)
											.print(String
													.valueOf("["
															+ I18NM
																	.getMessage("MSG_NEXT")
															+ " >>]"));

									writeText(response, (JspWriter) out, block75,
											block75Bytes);
								} while (nextTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
							}

							if (nextTag.doEndTag() == Tag.SKIP_PAGE) {
								activeTag = null;
								releaseTags(nextTag);
								return;
							}
							activeTag = nextTag.getParent();
							nextTag.release();

							writeText(response, (JspWriter) out, block76,
									block76Bytes);
						} while (indexTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
					}

					if (indexTag.doEndTag() == Tag.SKIP_PAGE) {
						activeTag = null;
						releaseTags(indexTag);
						return;
					}
					activeTag = indexTag.getParent();
					indexTag.release();

					writeText(response, (JspWriter) out, block77, block77Bytes);
				} while (pagerTag.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
			}

			// The pager ends after its body passes; only a SKIP_PAGE result cuts off the footer.
			if (pagerTag.doEndTag() == Tag.SKIP_PAGE) {
				activeTag = null;
				releaseTags(pagerTag);
				return;
			}
			activeTag = pagerTag.getParent();
			pagerTag.release();

			// Footer with the OK button that posts jspAction=save and the purge button, followed
			// by the closing border markup.
			writeText(response, (JspWriter) out, block78, block78Bytes);

			((JspWriter) out).print(String.valueOf(I18NM.getMessage("BTN_OK")));

			writeText(response, (JspWriter) out, block79, block79Bytes);

			((JspWriter) out).print(String.valueOf(I18NM.getMessage("BTN_PURGE_POLICY_SETS")));

			writeText(response, (JspWriter) out, block80, block80Bytes);
		} catch (Throwable ee) {
			// Unwinds any body writers still pushed so the error is reported through the page's
			// own writer, then releases the handlers from activeTag upward. This also handles the
			// ServletException and SessionTimeoutException raised by the login checks.
			while (out != null && out != initialOut) {
				out = pageContext.popBody();
			}
			releaseTags(activeTag);
			((PageContextImpl) (Object) pageContext).handlePageException(ee);
		}
	}
}
