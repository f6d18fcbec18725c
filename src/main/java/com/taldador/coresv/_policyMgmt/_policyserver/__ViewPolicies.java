/*
 * Renders the HTML page that lists the policies in one version of a policy set, for the agent held
 * in the HTTP session, as a WebLogic JSP servlet. _jspService first resolves the session user
 * against the single-sign-on and session-timeout rules. It then takes the policy set either from
 * request parameters or from the session, and writes fixed markup blocks interleaved with
 * localized labels and bean values. Each fixed block is a textN string with a UTF-8 byte copy made
 * once at class load, and writeText chooses between the two on each call. Helper methods resolve
 * locale-specific stylesheet and message-catalog paths, and _isStale and _staticIsStale let the
 * container detect changed page resources.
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
import com.taldador.webui.uibeans.policy.PolicyBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.taglibs.standard.tag.el.core.OutTag;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StandardTagLib;
import weblogic.utils.StringUtils;

/**
 * <p>
 * Title: ViewPolicies
 * </p>
 * <p>
 * Description: List of all policies deployed to the Agent.
 * </p>
 */
public final class __ViewPolicies extends JspBase implements
		weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Releases a tag and then each of its ancestors in turn, innermost first. The parent is read
	 * before release is called because release may clear the tag's state, including its parent
	 * link. An exception from one release is swallowed so the rest of the chain is still released,
	 * and a null argument does nothing.
	 */
	private static void releaseTags(javax.servlet.jsp.tagext.Tag t) {
		while (t != null) {
			javax.servlet.jsp.tagext.Tag tmp = t;
			t = t.getParent();
			try {
				tmp.release();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Formats date and time together in the given style, using the Localizer's locale rather than
	 * the server default locale.
	 */
	String format_DateTime(java.util.Date date, int dateStyle, Localizer I18NM) {
		OraDateFormat dateFormat;
		dateFormat = OraSimpleDateFormat
				.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
	}

	public String format(String globalizedMsg, Object arguments[]) {
		// APOS is a placeholder text built from two character codes, so the character it replaces
		// has no literal form in the source.
		final String APOS = Character.toString((char) 38) + "apos;";
		// Each occurrence of the code-39 character is swapped for APOS before MessageFormat runs
		// and swapped back afterwards, so MessageFormat never processes that character itself. Any
		// APOS text already present in the message is also turned into that character on the way
		// back.
		globalizedMsg = globalizedMsg.replaceAll(Character.toString((char) 39),
				APOS);
		String globalizedCompoundMessage = java.text.MessageFormat.format(
				globalizedMsg, arguments);
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll(APOS,
				Character.toString((char) 39));
		return globalizedCompoundMessage;
	}

	// this method rewrites the multi-language resource file names to append the
	// locale
	// information.

	String rewriteURL(String url, HttpServletRequest request,
			ServletContext ctxt) {
		// Any exception in the lookup returns url unchanged. Examples are a url with no parent
		// directory, where getParentFile returns null, or a path that getResource rejects.
		try {
			java.util.Locale locale = request.getLocale();
			java.io.File file = new java.io.File(url);
			String name = file.getName();
			// File is used only to split url into directory and name. On Windows the parent path
			// comes back with backslashes, which is why each candidate below maps backslashes to
			// slashes.
			String path = file.getParentFile().getPath();
			// try to load the Locale specific resource bundle
			// first try for language and country
			// then language alone
			// and finally return the original url
			// '/' is used always - no platform specific assumptions

			String pathLanguageCountry = new String(new StringBuffer().append(
					path).append("/").append(locale.toString()).append("/")
					.append(name).toString()).replace('\\', '/');
			// The first candidate uses locale.toString() as a folder: for locale fr_CA and
			// "/styles/ccore_am.css" it probes "/styles/fr_CA/ccore_am.css". getResource returns
			// null when the web application has no such resource.
			if (ctxt.getResource(pathLanguageCountry) != null)
				return pathLanguageCountry;

			// language + "_" + country matches the first candidate for a plain language_country
			// locale. It differs when the locale has a variant, where toString adds a third part,
			// or when the country is empty, giving a folder such as "fr_".
			String pathLanguageAndCountry = new String(new StringBuffer()
					.append(path).append("/").append(locale.getLanguage())
					.append("_").append(locale.getCountry()).append("/").append(
							name).toString()).replace('\\', '/');
			if (ctxt.getResource(pathLanguageAndCountry) != null)
				return pathLanguageAndCountry;

			// Language-only fallback, for example "/styles/fr/ccore_am.css".
			String pathLanguage = new String(new StringBuffer().append(path)
					.append("/").append(locale.getLanguage()).append("/")
					.append(name).toString()).replace('\\', '/');
			if (ctxt.getResource(pathLanguage) != null)
				return pathLanguage;
		} catch (Exception ex) {
			return url;
		}
		// No locale-specific copy exists, so the shared resource is used.
		return url;
	}

	// this method returns a message catlog language sepcific URL, if
	// available.
	// If not available the original URL is returned.

	String getMsgCatalogURL(String url, HttpServletRequest request,
			ServletContext ctxt) {
		// Same fallback order as rewriteURL, except that the locale is added as a filename suffix
		// instead of a folder. Any exception again yields the original url.
		try {
			java.util.Locale locale = request.getLocale();
			java.io.File file = new java.io.File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// try to load the Locale specific resource bundle
			// first try for language and country
			// then language alone
			// and finally return the original url
			// '/' is used always - no platform specific assumptions
			String nameWOExt = name.substring(0, name.lastIndexOf('.'));
			String ext = name.substring(name.lastIndexOf('.') + 1, name
					.length());
			String pathLanguageCountry = new String(new StringBuffer().append(
					path).append("/").append(nameWOExt).append("_").append(
					locale.toString()).append(".").append(ext).toString())
					.replace('\\', '/');
			// For locale de_DE and "/js/messageCatalog.js" this probes
			// "/js/messageCatalog_de_DE.js" first.
			if (ctxt.getResource(pathLanguageCountry) != null)
				return pathLanguageCountry;

			String pathLanguageAndCountry = new String(new StringBuffer()
					.append(path).append("/").append(nameWOExt).append("_")
					.append(locale.getLanguage()).append("_").append(
							locale.getCountry()).append(".").append(ext)
					.toString()).replace('\\', '/');
			if (ctxt.getResource(pathLanguageAndCountry) != null)
				return pathLanguageAndCountry;

			// Language-only candidate, for example "/js/messageCatalog_de.js".
			String pathLanguage = new String(new StringBuffer().append(path)
					.append("/").append(nameWOExt).append("_").append(
							locale.getLanguage()).append(".").append(ext)
					.toString()).replace('\\', '/');
			if (ctxt.getResource(pathLanguage) != null)
				return pathLanguage;
		} catch (Exception ex) {
			return url;
		}
		return url;
	}

	// this method creates a globalized message by replacing spaces with '_'
	// and appending a prefix to create the global message catalog key.

	final String createGlobalizedMessage(String message, Localizer localizer) {
		// Uses the default key prefix "MSG_".
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	final String createGlobalizedMessage(String message, String prefix,
			Localizer localizer) {
		try {
			// Builds the catalog key: "Policy Name" with prefix "MSG_" becomes "MSG_POLICY_NAME".
			// toUpperCase uses the JVM default locale.
			String key = new StringBuffer().append(prefix).append(
					message.replace(' ', '_').toUpperCase()).toString();
			// Any exception, including one from a null message or from the lookup, falls through
			// to returning the message text unchanged.
			return localizer.getMessage(key);
		} catch (Exception ex) {
			return message;
		}
	}

	/**
	 * Splits a name into its text and its run of trailing digits. For "Step12" the index starts at
	 * 5, steps back past '2' and '1', and stops at 3 ('p'), giving {"Step", "12"}.
	 */
	final String[] splitStepName(String name) {
		int index = name.length() - 1;
		// A name with no trailing digit, such as "Review", returns null and is not split.
		if (!Character.isDigit(name.charAt(index)))
			return null;
		while (Character.isDigit(name.charAt(index)) && index >= 0)
			index--;

		String split[] = new String[2];
		// index + 1 is the first digit position, so split[0] keeps the text up to and including
		// the last non-digit.
		split[0] = name.substring(0, index + 1);
		split[1] = name.substring(index + 1);
		return split;
	}

	/**
	 * Localizes a step name while keeping its number. "Step12" looks up key "MSG_STEP_NAME_STEP"
	 * and appends "12" to the result.
	 */
	final String getGlobalizedStepName(String message, Localizer localizer) {
		try {
			String split[] = splitStepName(message);
			if (split != null)
				return new StringBuffer().append(
						createGlobalizedMessage(split[0], "MSG_STEP_NAME_",
								localizer)).append(split[1]).toString();
			// Names without a trailing number are localized whole, with the same prefix.
			return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
		} catch (Exception ex) {
			return message;
		}
	}

	/**
	 * Reports the page out of date when any of its three source resources has changed. Each call
	 * passes the resource path and the modification time recorded for it, and the first stale
	 * resource ends the check with true.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig()
				.getServletContext();
		java.io.File f = null;
		long lastModWhenBuilt = 0;

		if (checker.isResourceStale("/policyMgmt/policyserver/ViewPolicies.jsp",
				lastModWhenBuilt = 1181761691684L, "8.1.3.0", "GMT-08:00"))
			return true;

		if (checker.isResourceStale("/I18N.inc", lastModWhenBuilt = 1181761690482L,
				"8.1.3.0", "GMT-08:00"))
			return true;

		if (checker.isResourceStale("/CheckSession.inc",
				lastModWhenBuilt = 1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;

		return false;
	}

	/**
	 * Static form of _isStale, with the checker supplied by the caller. It lists the same three
	 * resources, so the two lists must be changed together.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
		java.io.File f = null;
		long lastModWhenBuilt = 0;

		if (checker.isResourceStale("/policyMgmt/policyserver/ViewPolicies.jsp",
				lastModWhenBuilt = 1181761691684L, "8.1.3.0", "GMT-08:00"))
			return true;

		if (checker.isResourceStale("/I18N.inc", lastModWhenBuilt = 1181761690482L,
				"8.1.3.0", "GMT-08:00"))
			return true;

		if (checker.isResourceStale("/CheckSession.inc",
				lastModWhenBuilt = 1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;

		return false;
	}

	/**
	 * Writes one fixed markup block. When possible it writes the bytes encoded at class load
	 * through WebLogic's ByteWriter, which saves encoding on every request.
	 */
	private static void writeText(ServletResponse rsp, JspWriter out,
			String block, byte[] blockBytes) throws IOException {
		// Falls back to printing the string when encoding a block at class load failed, or when
		// the response encoding no longer matches the encoding the bytes were made with.
		if (!(encodedBytesOk) || hasEncodingChanged(rsp))
			out.print(block);
		else
			((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
	}

	private static boolean hasEncodingChanged(ServletResponse rsp) {
		// Compares the names with case-sensitive equals, so a response that reports "utf-8" counts
		// as changed and takes the string path.
		final String curEnc = rsp.getCharacterEncoding();
		if (originalEncoding.equals(curEnc))
			return false;
		else
			return true;
	}

	/**
	 * Escapes the five HTML-significant characters, so a<b"c becomes a&lt;b&quot;c. A null value
	 * prints as the text "null".
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		// The initial capacity is the input length. The buffer grows when entities lengthen the
		// text, for example five characters for each '<'.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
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

	/**
	 * Declared above the textNBytes fields on purpose: static initializers run in textual order.
	 * If it were placed after them, its "= true" would run after getBytes and overwrite a false
	 * that getBytes had set.
	 */
	private static boolean encodedBytesOk = true;

	/**
	 * Encodes a block once with originalEncoding. If the encoding is unsupported it returns null
	 * and clears encodedBytesOk, so writeText never touches the null arrays.
	 */
	private static final byte[] getBytes(String block) {
		try {
			return block.getBytes(originalEncoding);
		} catch (UnsupportedEncodingException u) {
			encodedBytesOk = false;
			return null;
		}
	}

	/**
	 * As a constant variable this value is inlined by the compiler, so getBytes can use it during
	 * static initialization even though it is declared below encodedBytesOk.
	 */
	private static final String originalEncoding = "UTF-8";

	/**
	 * Opens the document and its head section.
	 */
	private static final String text0 = new StringBuffer().append("\r\n\r\n")
			.append("<html>").append("\r\n").append("<head>").append("\r\n\r\n")
			.append("<title>Agent</title>").append("\r\n\r\n").toString();

	private static final byte text0Bytes[] = getBytes(text0);

	/**
	 * This block and many of the later numbered ones hold only line breaks. Each is written by its
	 * own writeText call, so removing one changes only whitespace in the output.
	 */
	private static final String text1 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text1Bytes[] = getBytes(text1);

	private static final String text2 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text2Bytes[] = getBytes(text2);

	private static final String text3 = new StringBuffer().append("\r\n\r\n")
			.toString();

	private static final byte text3Bytes[] = getBytes(text3);

	private static final String text4 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text4Bytes[] = getBytes(text4);

	private static final String text5 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text5Bytes[] = getBytes(text5);

	private static final String text6 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text6Bytes[] = getBytes(text6);

	private static final String text7 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text7Bytes[] = getBytes(text7);

	private static final String text8 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text8Bytes[] = getBytes(text8);

	private static final String text9 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text9Bytes[] = getBytes(text9);

	private static final String text10 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text10Bytes[] = getBytes(text10);

	private static final String text11 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text11Bytes[] = getBytes(text11);

	/**
	 * Ends inside an open href attribute. _jspService prints the localized stylesheet URL straight
	 * after it, and text13 then closes the quote.
	 */
	private static final String text12 = new StringBuffer()
			.append("\r\n\r\n")
			.append("<!-- Include a language specific StyleSheet -->\r\n")
			.append("<link rel=\"stylesheet\" type=\"text/css\"").append("\r\n\t")
			.append("href=\"").toString();

	private static final byte text12Bytes[] = getBytes(text12);

	/**
	 * Closes the stylesheet link and ends inside the src attribute for the localized
	 * message-catalog script.
	 */
	private static final String text13 = new StringBuffer()
			.append("\"></link>").append("\r\n\t").append("\r\n")
			.append("<!-- Including language specific js script ")
			.append("this contains the language specific String -->\r\n")
			.append("<script src=\"").toString();

	private static final byte text13Bytes[] = getBytes(text13);

	/**
	 * Closes the catalog script and opens the src attribute for the I18NFunctions script.
	 */
	private static final String text14 = new StringBuffer()
			.append(
					"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>")
			.append("\r\n").append("<script src=\"").toString();

	private static final byte text14Bytes[] = getBytes(text14);

	private static final String text15 = new StringBuffer()
			.append(
					"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>")
			.append("\r\n").toString();

	private static final byte text15Bytes[] = getBytes(text15);

	private static final String text16 = new StringBuffer().append("\r\n\r\n")
			.toString();

	private static final byte text16Bytes[] = getBytes(text16);

	private static final String text17 = new StringBuffer().append("\r\n\r\n")
			.toString();

	private static final byte text17Bytes[] = getBytes(text17);

	private static final String text18 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text18Bytes[] = getBytes(text18);

	private static final String text19 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text19Bytes[] = getBytes(text19);

	private static final String text20 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text20Bytes[] = getBytes(text20);

	private static final String text21 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text21Bytes[] = getBytes(text21);

	private static final String text22 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text22Bytes[] = getBytes(text22);

	private static final String text23 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text23Bytes[] = getBytes(text23);

	private static final String text24 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text24Bytes[] = getBytes(text24);

	private static final String text25 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text25Bytes[] = getBytes(text25);

	private static final String text26 = new StringBuffer().append("\r\n\r\n")
			.toString();

	private static final byte text26Bytes[] = getBytes(text26);

	private static final String text27 = new StringBuffer().append("\r\n")
			.toString();

	private static final byte text27Bytes[] = getBytes(text27);

	/**
	 * Loads the window-opening script, closes the head, starts the bordered layout table, and ends
	 * inside the first breadcrumb anchor, whose label is printed next.
	 */
	private static final String text28 = new StringBuffer()
			.append("\r\n")
			.append(
					"<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>")
			.append("\r\n").append("<title>Policies</title>").append("\r\n")
			.append("</head>").append("\r\n\r\n")
			.append(
					"<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">")
			.append("\r\n").append("<!--Begin Content Border Work-->").append(
					"\r\n").append("<table width=\"100%\" border=\"0\" ").append(
					"cellspacing=\"0\" cellpadding=\"0\"").append("\r\n\t")
			.append("height=\"100%\">").append("\r\n\t").append("<tr>").append(
					"\r\n\t\t").append("<td height=\"18\" width=\"18\"><img")
			.append("\r\n\t\t\t").append(
					"src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\" /></td>")
			.append("\r\n\t\t").append(
					"<td background=\"../../images/img_contentborder_T_01.gif\"></td>")
			.append("\r\n\t\t").append(
					"<td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\"")
			.append("\r\n\t\t\t").append("width=\"18\" height=\"18\" /></td>")
			.append("\r\n\t").append("</tr>").append("\r\n\t").append("<tr>")
			.append("\r\n\t\t").append(
					"<td background=\"../../images/img_contentborder_L_01.gif\"></td>")
			.append("\r\n\t\t").append("<td valign=\"top\">").append("\r\n\t\t")
			.append(
					"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">")
			.append("\r\n\t\t\t").append("<tr>").append("\r\n\t\t\t\t")
			.append("<td width=\"15\">&#x00A0;</td>").append("\r\n\t\t\t\t")
			.append("<td valign=\"top\">").append(
					"<!--Begin Table for Content Headline (Page Title)-->").append(
					"\r\n\t\t\t\t").append(
					"<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">").append(
					"\r\n\t\t\t\t\t").append("<TR>").append("\r\n        \t\t\t\t")
			.append("<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">")
			.append("\r\n        \t\t\t\t\t").append(
					"<A href=\"ListAgents.jsp\">").toString();

	private static final byte text28Bytes[] = getBytes(text28);

	private static final String text29 = new StringBuffer().append("</A>")
			.append("&nbsp;").append("&gt;").append("&nbsp;").append("<A ")
			.append("href=\"ListAgents.jsp\">").toString();

	private static final byte text29Bytes[] = getBytes(text29);

	/**
	 * Ends inside the agentId value of the policies-list link, so the agent id must be printed
	 * before text31 closes it.
	 */
	private static final String text30 = new StringBuffer().append("</A>")
			.append("&nbsp;").append("&gt;").append("&nbsp;").append("<A")
			.append("\r\n\t\t\t\t\t\t\t\t").append(
					"href=\"ListPolicies.jsp?jspAction=show&amp;agentId=")
			.toString();

	private static final byte text30Bytes[] = getBytes(text30);

	private static final String text31 = new StringBuffer().append("\">")
			.toString();

	private static final byte text31Bytes[] = getBytes(text31);

	private static final String text32 = new StringBuffer().append("</A>")
			.append("&nbsp;").append("&gt;").append("&nbsp;").toString();

	private static final byte text32Bytes[] = getBytes(text32);

	private static final String text33 = new StringBuffer()
			.append("\r\n        \t\t\t\t").append("</TD>").append(
					"\r\n        \t\t\t").append("</TR>").append("\r\n\t\t\t\t\t")
			.append("<tr>").append("\r\n\t\t\t\t\t\t").append(
					"<td class=\"content_headline\" valign=\"top\">").toString();

	private static final byte text33Bytes[] = getBytes(text33);

	/**
	 * Ends inside openBrWindow(' so the context path printed by OutTag becomes the start of the
	 * help URL. text35 supplies the rest of that URL.
	 */
	private static final String text34 = new StringBuffer().append("</td>")
			.append("\r\n\t\t\t\t\t\t").append(
					"<td class=\"content_headline\" valign=\"top\" align=\"right\"><a")
			.append("\r\n\t\t\t\t\t\t\t").append("href=\"javascript:;\"")
			.append("\r\n\t\t\t\t\t\t\t").append(
					"onClick=\"openBrWindow('").toString();

	private static final byte text34Bytes[] = getBytes(text34);

	/**
	 * MSG_HELP is not quoted here, so the browser reads it as a script variable, not as text.
	 */
	private static final String text35 = new StringBuffer()
			.append(
					"/help/PMHelp.jsp?cid=ViewPolicies',MSG_HELP,'scrollbars=yes,width=400,height=500')\">")
			.append("\r\n\t\t\t\t\t\t").toString();

	private static final byte text35Bytes[] = getBytes(text35);

	/**
	 * Closes the heading table and starts the agent summary table, ending in the label cell of its
	 * first row.
	 */
	private static final String text36 = new StringBuffer()
			.append(" </a></td>").append("\r\n\t\t\t\t\t").append("</tr>")
			.append("\r\n\t\t\t\t").append("</table>").append("\r\n\t\t\t\t")
			.append(
					"<!--End Table for Content Headline (Page Title)--> <!-- Begin policy update message box -->")
			.append("\r\n\r\n\t\t\t\t").append(
					"<TABLE width=\"391\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"")
			.append("\r\n\t\t\t\t\t").append("height=\"13\">").append(
					"\r\n\t\t\t\t\t").append("<TBODY>").append("\r\n\t\t\t\t\t\t")
			.append("<TR>").append("\r\n\t\t\t\t\t\t\t").append(
					"<TD class=\"text_small_333333_bold\" height=\"17\" width=\"182\">")
			.append("\r\n\t\t\t\t\t\t\t").toString();

	private static final byte text36Bytes[] = getBytes(text36);

	private static final String text37 = new StringBuffer()
			.append("</TD>").append("\r\n\t\t\t\t\t\t\t").append(
					"<TD class=\"text_small_black\" align=\"left\" height=\"17\" width=\"207\">")
			.toString();

	private static final byte text37Bytes[] = getBytes(text37);

	/**
	 * Opens an HTML comment with "<!--<TR>" that text40 closes with "</TR>-->". The version row
	 * between them is sent to the browser but not displayed.
	 */
	private static final String text38 = new StringBuffer()
			.append("</TD>").append("\r\n\t\t\t\t\t\t").append("</TR>")
			.append("\r\n\t\t\t\t\t\t").append("<!--<TR>").append(
					"\r\n\t\t\t\t\t\t\t").append(
					"<TD class=\"text_small_333333_bold\" height=\"24\" width=\"182\">")
			.append("\r\n\t\t\t\t\t\t\t").toString();

	private static final byte text38Bytes[] = getBytes(text38);

	private static final String text39 = new StringBuffer()
			.append("</TD>").append("\r\n\t\t\t\t\t\t\t").append(
					"<TD class=\"text_small_black\" align=\"left\" height=\"24\" width=\"207\">")
			.toString();

	private static final byte text39Bytes[] = getBytes(text39);

	private static final String text40 = new StringBuffer()
			.append("</TD>").append("\r\n\t\t\t\t\t\t").append("</TR>-->")
			.append("\r\n\t\t\t\t\t\t").append("<TR>").append(
					"\r\n\t\t\t\t\t\t\t").append(
					"<TD class=\"text_small_333333_bold\" height=\"21\" width=\"182\">")
			.append("\r\n\t\t\t\t\t\t\t").toString();

	private static final byte text40Bytes[] = getBytes(text40);

	private static final String text41 = new StringBuffer()
			.append("</TD>").append("\r\n\t\t\t\t\t\t\t").append(
					"<TD class=\"text_small_black\" align=\"left\" height=\"21\" width=\"207\">")
			.toString();

	private static final byte text41Bytes[] = getBytes(text41);

	private static final String text42 = new StringBuffer()
			.append("</TD>").append("\r\n\t\t\t\t\t\t").append("</TR>")
			.append("\r\n\t\t\t\t\t\t").append("<TR>").append(
					"\r\n\t\t\t\t\t\t\t").append(
					"<TD class=\"text_small_333333_bold\" height=\"21\" width=\"182\">")
			.toString();

	private static final byte text42Bytes[] = getBytes(text42);

	private static final String text43 = new StringBuffer()
			.append("</TD>").append("\r\n\t\t\t\t\t\t\t").append(
					"<TD class=\"text_small_black\" align=\"left\" height=\"21\" width=\"207\">")
			.toString();

	private static final byte text43Bytes[] = getBytes(text43);

	private static final String text44 = new StringBuffer()
			.append("</TD>").append("\r\n\t\t\t\t\t\t").append("</TR>")
			.append("\r\n\t\t\t\t\t").append("</TBODY>").append("\r\n\t\t\t\t")
			.append("</TABLE>").append("\r\n\t\t\t\t").append(
					"<!--Begin Table for Subtitle--> <BR>").append("\r\n\t\t\t\t")
			.append(
					"<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"")
			.append("\r\n\t\t\t\t\t").append("height=\"30\">").append(
					"\r\n\t\t\t\t\t").append("<TR>").append("\r\n\t\t\t\t\t\t")
			.append("<TD class=\"text_small_333333_bold\" width=\"341\">")
			.append("\r\n\t\t\t\t\t\t").toString();

	private static final byte text44Bytes[] = getBytes(text44);

	/**
	 * text45 and text46 put quotes around the agent id printed between them in the subtitle.
	 */
	private static final String text45 = new StringBuffer().append(" \"")
			.toString();

	private static final byte text45Bytes[] = getBytes(text45);

	private static final String text46 = new StringBuffer().append("\"</TD>")
			.append("\r\n\t\t\t\t\t").append("</TR>").append("\r\n\t\t\t\t")
			.append("</table>").append("\r\n\t\t\t\t").append(
					"<!--End Table for Subtitle--> ").toString();

	private static final byte text46Bytes[] = getBytes(text46);

	/**
	 * Opens the one-cell box used only when the policy list is empty. text48 closes it.
	 */
	private static final String text47 = new StringBuffer().append(" ").append(
			"<!-- Start empty list table --> <br>").append("\r\n\t\t\t\t")
			.append(
					"<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"")
			.append("\r\n\t\t\t\t\t").append("height=\"30\">").append(
					"\r\n\t\t\t\t\t").append("<tr>").append("\r\n\t\t\t\t\t\t")
			.append("<td class=\"text_small_333333_bold\">").append(
					"\r\n\t\t\t\t\t\t").toString();

	private static final byte text47Bytes[] = getBytes(text47);

	private static final String text48 = new StringBuffer().append("</td>")
			.append("\r\n\t\t\t\t\t").append("</tr>").append("\r\n\t\t\t\t")
			.append("</table>").append("\r\n\t\t\t\t").append(
					"<!-- End empty list table --> ").toString();

	private static final byte text48Bytes[] = getBytes(text48);

	/**
	 * Opens the policy table and its header row; the two column labels are printed between text49,
	 * text50 and text51.
	 */
	private static final String text49 = new StringBuffer().append(" ").append(
			"<!--Begin Table for Agent Policy List--><BR>").append("\r\n\t\t\t\t")
			.append(
					"<table width=\"700\" cellspacing=\"0\" cellpadding=\"2\"")
			.append("\r\n\t\t\t\t\t").append(
					"bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">")
			.append("\r\n\t\t\t\t\t").append("<tr>").append("\r\n\t\t\t\t\t\t")
			.append("<td class=\"column_header\">").toString();

	private static final byte text49Bytes[] = getBytes(text49);

	private static final String text50 = new StringBuffer().append("</td>")
			.append("\r\n\t\t\t\t\t\t").append(
					"<td class=\"column_header\" width=\"70\">").toString();

	private static final byte text50Bytes[] = getBytes(text50);

	private static final String text51 = new StringBuffer().append("</td>")
			.append("\r\n\t\t\t\t\t").append("</tr>").append("\r\n\t\t\t\t\t")
			.toString();

	private static final byte text51Bytes[] = getBytes(text51);

	/**
	 * Ends inside a row's class attribute; the stripe class is printed next.
	 */
	private static final String text52 = new StringBuffer()
			.append("\r\n\t\t\t\t\t").append("<tr align=\"center\"").append(
					"\r\n\t\t\t\t\t\t").append("class=\"").toString();

	private static final byte text52Bytes[] = getBytes(text52);

	private static final String text53 = new StringBuffer().append("\">")
			.append("\r\n\r\n\t\t\t\t\t\t").append("<td class=\"text_small_black\">")
			.toString();

	private static final byte text53Bytes[] = getBytes(text53);

	/**
	 * Ends inside the policyName value of the details link. text55 and text56 add the verid and
	 * policySetId parameters.
	 */
	private static final String text54 = new StringBuffer().append("</td>")
			.append("\r\n\t\t\t\t\t\t").append(
					"<td class=\"text_small_black\"><a").append("\r\n\t\t\t\t\t\t\t").append(
					"href=\"ReviewPolicySet.jsp?policyName=").toString();

	private static final byte text54Bytes[] = getBytes(text54);

	private static final String text55 = new StringBuffer().append("&verid=")
			.toString();

	private static final byte text55Bytes[] = getBytes(text55);

	private static final String text56 = new StringBuffer().append(
			"&policySetId=").toString();

	private static final byte text56Bytes[] = getBytes(text56);

	private static final String text57 = new StringBuffer()
			.append("\">")
			.append("\r\n\t\t\t\t\t\t").append(
					"<img src=\"../../images/img_btn_magnify.gif\" width=\"14\" height=\"14\"")
			.append("\r\n\t\t\t\t\t\t\t").append(
					"border=\"0\" alt=\"View policy details\" /> </a></td>")
			.append("\r\n\t\t\t\t\t").append("</tr>").append("\r\n\t\t\t\t\t")
			.toString();

	private static final byte text57Bytes[] = getBytes(text57);

	/**
	 * Closes the policy table and opens a GET form to ViewVersions.jsp. It ends inside the value
	 * of the hidden agentId field.
	 */
	private static final String text58 = new StringBuffer().append("\r\n\t\t\t\t")
			.append("</table>").append("\r\n\t\t\t\t").append(
					"<!--End Table for Agent Policy List--><BR>").append(
					"\r\n\t\t\t\t").append("<BR>").append("\r\n\t\t\t\t").append(
					"<form action=\"ViewVersions.jsp\" method=\"GET\">").append(
					"\r\n\t\t\t\t\t").append(
					"<INPUT type=\"hidden\" name=\"jspAction\" value=\"show\">")
			.append("\r\n\t\t\t\t\t").append(
					"<INPUT type=\"hidden\" name=\"agentId\" value=\"")
			.toString();

	private static final byte text58Bytes[] = getBytes(text58);

	private static final String text59 = new StringBuffer().append(
			"\">").append("\r\n\t\t\t\t\t").append(
			"<INPUT type=\"submit\"  name=\"Ok\" value=\"").toString();

	private static final byte text59Bytes[] = getBytes(text59);

	/**
	 * Closes the OK button, the form, the layout table, the body and the document.
	 */
	private static final String text60 = new StringBuffer().append(
			"\" class=\"input_button\" >").append("\r\n\t\t\t\t").append(
			"</form>").append("\r\n\t\t\t\t").append("</td>").append(
			"\r\n\t\t\t\t").append("<td width=\"15\">&#x00A0;</td>").append(
			"\r\n\t\t\t").append("</tr>").append("\r\n\t\t").append("</table>")
			.append("\r\n\t\t").append("</td>").append("\r\n\t\t").append(
					"<td background=\"../../images/img_contentborder_R_01.gif\"></td>")
			.append("\r\n\t").append("</tr>").append("\r\n\t").append("<tr>")
			.append("\r\n\t\t").append("<td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\"")
			.append("\r\n\t\t\t").append("width=\"18\" height=\"18\" /></td>")
			.append("\r\n\t\t").append(
					"<td background=\"../../images/img_contentborder_B_01.gif\"></td>")
			.append("\r\n\t\t").append(
					"<td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"")
			.append("\r\n\t\t\t").append("height=\"18\" /></td>").append(
					"\r\n\t").append("</tr>").append("\r\n").append("</table>")
			.append("\r\n").append("<!--End Content Border Work-->").append(
					"\r\n").append("</body>").append("\r\n").append("</html>")
			.append("\r\n").toString();

	private static final byte text60Bytes[] = getBytes(text60);

	public __ViewPolicies() {
	}

	/**
	 * Writes the page in the same order as the response text. Every textN that ends inside an
	 * attribute or element must be followed by the value that completes it, or the markup breaks.
	 */
	public void _jspService(javax.servlet.http.HttpServletRequest request,
			javax.servlet.http.HttpServletResponse response) throws IOException,
			ServletException {
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		javax.servlet.jsp.tagext.Tag activeTag = null;
		int tagResult = 0;
		OutTag outTag = null;
		Object page = this;
		// Arguments to getPageContext: no error page, session required, an 8192-byte buffer, and
		// autoflush on.
		PageContext pageContext = javax.servlet.jsp.JspFactory
				.getDefaultFactory().getPageContext(this, request, response,
						null, true, 8192, true);
		// Set before any output so the header is sent with the first flushed buffer.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		JspWriter out = pageContext.getOut();
		// Kept so that the catch block can pop any body writers pushed during rendering back to
		// this writer.
		JspWriter originalOut = out;
		// true creates the session if there is none, so the session attribute reads below never
		// see a null session.
		HttpSession session = request.getSession(true);

		try {
			// html tags
			response.setContentType("text/html;  charset=UTF-8");
			writeText(response, out, text0, text0Bytes);
			writeText(response, out, text1, text1Bytes);
			writeText(response, out, text2, text2Bytes);
			writeText(response, out, text3, text3Bytes);
			writeText(response, out, text4, text4Bytes);
			writeText(response, out, text5, text5Bytes);
			writeText(response, out, text6, text6Bytes);
			writeText(response, out, text7, text7Bytes);
			writeText(response, out, text8, text8Bytes);
			writeText(response, out, text9, text9Bytes);
			writeText(response, out, text10, text10Bytes);
			writeText(response, out, text11, text11Bytes);

			// initialize Localizer with request to get the Locale based
			// message bundles
			Localizer I18NM = ServletHelper.getLocalizerInstance(request);

			writeText(response, out, text12, text12Bytes);
			// Context path plus the localized stylesheet path, for example "/app" plus
			// "/styles/fr/ccore_am.css".
			out
					.print(new StringBuffer().append(request.getContextPath())
							.append(
									rewriteURL("/styles/ccore_am.css", request,
											application)).toString());
			writeText(response, out, text13, text13Bytes);
			out.print(new StringBuffer().append(request.getContextPath())
					.append(
							getMsgCatalogURL("/js/messageCatalog.js", request,
									application)).toString());
			writeText(response, out, text14, text14Bytes);
			out.print(new StringBuffer().append(request.getContextPath())
					.append("/js/I18NFunctions.js").toString());
			writeText(response, out, text15, text15Bytes);
			writeText(response, out, text16, text16Bytes);

			// Must come before the first getParameter call below for it to affect how request
			// parameters are decoded.
			request.setCharacterEncoding("UTF-8");

			writeText(response, out, text17, text17Bytes);

			writeText(response, out, text18, text18Bytes);
			writeText(response, out, text19, text19Bytes);
			writeText(response, out, text20, text20Bytes);
			writeText(response, out, text21, text21Bytes);
			writeText(response, out, text22, text22Bytes);
			writeText(response, out, text23, text23Bytes);

			SessionUser sessionUser = null;
			// Get-or-create: the attribute is read again inside the session lock, so concurrent
			// requests in one session end up sharing a single SessionUser.
			sessionUser = (SessionUser) session.getAttribute("sessionUser");
			if (sessionUser == null) {
				synchronized (session) {
					sessionUser = (SessionUser) session
							.getAttribute("sessionUser");
					if (sessionUser == null) {
						sessionUser = new SessionUser();
						session.setAttribute("sessionUser", sessionUser);
					}
				}
			}

			writeText(response, out, text24, text24Bytes);

			// check the session user and the SSO login
			ILogger logger = LogManager.getLogger("com.taldador.JSPErrors");
			String sUser = sessionUser.getUserId();
			// SSO is on when the /jsso/enable setting equals "true" in any letter case.
			boolean useSSO = ServerConfig.getInstance().getConfig()
					.getElementValue("/jsso/enable").equalsIgnoreCase("true");
			String authToken = (String) session.getAttribute("token");
			// The timeout setting is in minutes. A non-numeric value throws NumberFormatException,
			// which the catch hands to handlePageException.
			int timeoutMin = Integer.parseInt(ServerConfig.getInstance()
					.getConfig().getElementValue("/session/timeout"));

			// With SSO, every request must carry an authenticated principal in role owsm_admin,
			// checked before any session state is touched.
			if (useSSO) {
				if ((request.getUserPrincipal() == null)
						|| (!request.isUserInRole("owsm_admin"))) {
					logger.log(Level.INFO, "User not in role");
					throw new ServletException(
							"No user is logged. Bad JSSO Configuration");
				}
			}

			// Three cases follow: a session user already known, no user but SSO on, and no user
			// without SSO. In the last case a missing token means the session has timed out.
			if ((sUser != null) && (!sUser.equals(""))) {
				if (useSSO) {
					if (authToken == null) {
						authToken = LoginBean.createSSOSession();

						if (authToken == null) {
							logger.log(Level.INFO, "error creating sso session");
							throw new ServletException(
									"Error creating SSO session");
						} else {
							session.setAttribute("token", authToken);
							// Converts minutes to the seconds setMaxInactiveInterval expects, for
							// example 30 becomes 1800.
							session.setMaxInactiveInterval(60 * timeoutMin);
						}
					}

					// When the container's remote user differs from the stored user, the
					// SessionUser is reset and rebound to the remote user, with an access session
					// built from the token.
					if (!sUser.equals(request.getRemoteUser())) {
						logger
								.log(Level.INFO,
										"sso user different from session user, auth token available");
						sessionUser.reset();
						AccessSession accessSession = AccessSessionFactory
								.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(accessSession);
					}
				}
			} else if (useSSO) {
				// A session with no user id under SSO always gets a new SSO token, and the
				// SessionUser is bound to the container's remote user.
				authToken = LoginBean.createSSOSession();
				if (authToken == null) {
					logger.log(Level.INFO, "Error in SSO creation");
					throw new ServletException("Error creating SSO session");
				} else {
					logger.log(Level.INFO, "New user session");
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60 * timeoutMin);

					sessionUser.reset();
					AccessSession accessSession = AccessSessionFactory
							.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(accessSession);
				}
			} else if (authToken == null) {
				// Reached only without SSO, with no user id and no token. A session that has a
				// user id and no SSO passes on without a token check.
				throw new SessionTimeoutException();
			}

			writeText(response, out, text25, text25Bytes);
			writeText(response, out, text26, text26Bytes);

			// Use the AgentBean
			AgentBean agentBean = null;
			// Same double-checked get-or-create as for sessionUser. A new AgentBean starts empty,
			// and its id, name and version are printed below as they are.
			agentBean = (AgentBean) session.getAttribute("agentBean");
			if (agentBean == null) {
				synchronized (session) {
					agentBean = (AgentBean) session
							.getAttribute("agentBean");
					if (agentBean == null) {
						agentBean = new AgentBean();
						session.setAttribute("agentBean", agentBean);
					}
				}
			}

			// determine version and get the appropriate policy set bean
			writeText(response, out, text27, text27Bytes);

			Float policyVersion = null;
			PolicySetBean policySetBean = null;

			// A policySetId parameter selects a freshly loaded version. Otherwise the page shows
			// the policy set already stored in the session.
			if (request.getParameter("policySetId") != null) {
				policySetBean = new PolicySetBean();
				// A non-numeric policySetId throws NumberFormatException, which the catch hands to
				// handlePageException.
				policySetBean.setId(java.lang.Long.valueOf(request
						.getParameter("policySetId")));
				// loadVersion receives the raw verid text. The same text is then parsed as a Float
				// for display and for the detail links, so "2" prints as "2.0".
				policySetBean.loadVersion(request.getParameter("verid"), I18NM);
				policyVersion = java.lang.Float.valueOf(request
						.getParameter("verid"));
			} else {
				// Precondition: the session must already hold a PolicySetBean under
				// "policySetBean" whenever policySetId is absent.
				policySetBean = (PolicySetBean) session
						.getAttribute("policySetBean");
				policyVersion = policySetBean.getVersion();
			}

			// Every element is cast to PolicyBean in the loop below.
			Object policies[] = policySetBean.getPolicies();

			// The breadcrumb comes first: links back to the agent list and the policy list, then
			// the current page title.
			writeText(response, out, text28, text28Bytes);
			out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
			writeText(response, out, text29, text29Bytes);
			out.print(I18NM.getMessage("MSG_MANAGE_POLICIES"));
			writeText(response, out, text30, text30Bytes);
			out.print(agentBean.getId());
			writeText(response, out, text31, text31Bytes);
			out.print(I18NM.getMessage("MSG_POLICIES"));
			writeText(response, out, text32, text32Bytes);
			out.print(I18NM.getMessage("MSG_POLICY_VERSIONS"));
			writeText(response, out, text33, text33Bytes);
			out.print(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"));
			writeText(response, out, text34, text34Bytes);
			// outTag is always null here, so a new tag is created on every request.
			if (outTag == null)
				outTag = new OutTag();
			outTag.setPageContext(pageContext);
			outTag.setParent(null);
			activeTag = outTag;
			// The tag evaluates the expression to the request's context path and writes it inside
			// the help link.
			outTag.setValue(StringUtils
					.valueOf("${pageContext.request.contextPath}"));
			tagResult = outTag.doStartTag();
			StandardTagLib.fakeEmptyBodyTag(pageContext, outTag, tagResult,
					true);
			// 5 is Tag.SKIP_PAGE. If the tag asks to skip the rest of the page, the tag is
			// released and nothing more is written.
			if (outTag.doEndTag() == 5) {
				activeTag = null;
				releaseTags(outTag);
				return;
			} else {
				// The parent was set to null, so activeTag becomes null and the catch has no tag
				// left to release.
				activeTag = outTag.getParent();
				outTag.release();
				writeText(response, out, text35, text35Bytes);
				out.print(I18NM.getMessage("MSG_HELP"));
				writeText(response, out, text36, text36Bytes);
				out.print(I18NM.getMessage("LABELS_COMPONENT_NAME_"));
				writeText(response, out, text37, text37Bytes);
				// The agent name is HTML-escaped. The version and type values below are printed
				// without escaping.
				out.print(escapeHtml(agentBean.getName()));
				writeText(response, out, text38, text38Bytes);
				out.print(I18NM.getMessage("LABELS_COMPONENT_VERSION"));
				writeText(response, out, text39, text39Bytes);
				// This value lands inside the HTML comment opened by text38, so the browser does
				// not display it.
				out.print(agentBean.getVersion());
				writeText(response, out, text40, text40Bytes);
				out.print(I18NM.getMessage("LABELS_COMPONENT_TYPE"));
				writeText(response, out, text41, text41Bytes);
				out.print(agentBean.getTypeAsString());
				writeText(response, out, text42, text42Bytes);
				out.print(I18NM.getMessage("LABELS_POLICYSET_VERSION"));
				writeText(response, out, text43, text43Bytes);
				// Printed with Float.toString, for example 2.0. A null version prints as "null".
				out.print(policyVersion);
				writeText(response, out, text44, text44Bytes);
				out.print(I18NM.getMessage("MSG_POLICYSET_FOR_COMPONENT"));
				writeText(response, out, text45, text45Bytes);
				out.print(agentBean.getId());
				writeText(response, out, text46, text46Bytes);

				// Exactly one of the two branches runs: the empty-list message or the policy
				// table.
				if (policies.length == 0) {
					writeText(response, out, text47, text47Bytes);
					out.print(I18NM
							.getMessage("MSG_NO_POLICIES_DEFINED_FOR_COMPONENT"));
					writeText(response, out, text48, text48Bytes);
				}

				if (policies.length > 0) {
					writeText(response, out, text49, text49Bytes);
					out.print(I18NM.getMessage("LABELS_POLICY_NAME"));
					writeText(response, out, text50, text50Bytes);
					out.print(I18NM.getMessage("LABELS_VIEW_DETAILS"));
					writeText(response, out, text51, text51Bytes);

					for (int index = 0; index < policies.length; index++) {
						String policyName = ((PolicyBean) policies[index])
								.getName();
						String policyRefId = ((PolicyBean) policies[index])
								.getReferenceId();

						writeText(response, out, text52, text52Bytes);
						// Rows 0, 2, 4 and so on get the table_row class and odd rows get none.
						// With three policies, rows 0 and 2 are shaded.
						out.print(index % 2 == 0 ? "table_row" : "");
						writeText(response, out, text53, text53Bytes);
						out.print(escapeHtml(policyName));
						writeText(response, out, text54, text54Bytes);
						// The policyName link parameter carries the policy's reference id, not its
						// display name, escaped for the attribute.
						out.print(escapeHtml(policyRefId));
						writeText(response, out, text55, text55Bytes);
						out.print(policyVersion);
						writeText(response, out, text56, text56Bytes);
						// Every row links to the same policy set id and version, so only the
						// reference id differs between rows.
						out.print(policySetBean.getId());
						writeText(response, out, text57, text57Bytes);
					}
				}

				writeText(response, out, text58, text58Bytes);
				// The hidden agentId lets ViewVersions.jsp show the versions for the same agent.
				out.print(agentBean.getId());
				writeText(response, out, text59, text59Bytes);
				out.print(I18NM.getMessage("BTN_OK"));
				writeText(response, out, text60, text60Bytes);
				return;
			}
		} catch (Throwable e) {
			// Pops any nested body writers so the error output goes to the page's own writer.
			while (out != null && out != originalOut)
				out = pageContext.popBody();
			// Releases the tag that was active when the failure happened, if any, before
			// handlePageException renders or rethrows the error.
			releaseTags(activeTag);
			((PageContextImpl) pageContext).handlePageException(e);
		}
	}

}
