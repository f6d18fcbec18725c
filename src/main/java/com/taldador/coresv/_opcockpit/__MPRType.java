/*
 * Renders the HTML form on which a user names a new rule, describes it, picks the measurement or
 * alarm type it applies to and chooses its rule action. `_jspService` checks the session user and
 * any single sign-on setup first. It then reads the wizard state from the session's MPRBean and
 * streams fixed UTF-8 markup blocks with values printed between them. The page's JavaScript posts
 * the form to MPRControl.jsp, with nextUrl set to MPRExpression.jsp for Next or to MPRMain.jsp for
 * Cancel or Back. The helper methods choose locale-specific resource paths, look up translated
 * messages and escape values for HTML and JavaScript.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.MPRBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;

/**
 * Implementing StaleIndicator lets the container call `_isStale` to ask whether any of the page
 * resources listed there has changed.
 */
public final class __MPRType extends JspBase implements
		weblogic.servlet.jsp.StaleIndicator {
	/**
	 * Builds a new OraDateFormat on each call, so calls share no formatter state. The one style
	 * value and the Localizer's locale decide the shape of the date and time text.
	 */
	String format_DateTime(Date date, int style, Localizer I18NM) {
		OraDateFormat ora_dateFormat = null;
		ora_dateFormat = OraSimpleDateFormat.getDateTimeInstance(style, I18NM
				.getLocale());
		String dateString = ora_dateFormat.format(date);
		return dateString;
	}

	/**
	 * Fills {n} placeholders by their index. For example, the pattern "Rule {0} has {1} steps"
	 * with {"A", 3} gives "Rule A has 3 steps". The static MessageFormat.format uses the JVM's
	 * default locale for numbers and dates, not the Localizer's locale.
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		// MessageFormat treats a single quote as the start of quoted literal text, so "Can't open
		// {0}" would print "Cant open {0}" without substitution. Hiding apostrophes as &apos;
		// during formatting and restoring them afterwards keeps them literal: "Can't open {0}"
		// with "x" gives "Can't open x".
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		// A placeholder with no matching argument, such as {2} when only two arguments are given,
		// stays in the result as the literal text {2}.
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,
				arguments);
		// Any &apos; already in the message, or brought in by an argument, also comes out as a
		// plain apostrophe.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll(
				"&apos;", "'");
		return globalizedCompoundMessage;
	}

	// Looks for a locale specific copy of the resource in a sub directory
	// named after the full locale, then language_country, then language.
	String rewriteURL(String url, HttpServletRequest request,
			ServletContext ctxt) {
		// Any exception falls through to the catch and returns url unchanged. One case is a bare
		// file name such as "a.css", whose getParentFile is null.
		try {
			// The locale comes from the request's Accept-Language header, or from the server
			// default when the header is absent.
			Locale locale = request.getLocale();
			File f = new File(url);
			String n = f.getName();
			// For "/styles/ccore_am.css", p is "/styles" and n is "ccore_am.css". File may rebuild
			// the path with the platform separator, which is why each candidate later turns
			// backslashes into forward slashes.
			String p = f.getParentFile().getPath();
			// First candidate uses the whole locale string. For fr_CA it is
			// "/styles/fr_CA/ccore_am.css". For a locale with a variant, such as de_DE_EURO, it is
			// "/styles/de_DE_EURO/ccore_am.css".
			String localePath = (new String(new StringBuffer().append(p).append(
					"/").append(locale.toString()).append("/").append(n)
					.toString())).replace('\\', '/');
			// ServletContext.getResource returns null when no resource exists at that path in the
			// web application, so the search moves on to the next candidate.
			if (ctxt.getResource(localePath) != null)
				return localePath;
			// Second candidate drops any variant. de_DE_EURO tries "/styles/de_DE/ccore_am.css".
			// For locales without a variant this repeats the first path.
			localePath = (new String(new StringBuffer().append(p).append("/")
					.append(locale.getLanguage()).append("_").append(
							locale.getCountry()).append("/").append(n)
					.toString())).replace('\\', '/');
			if (ctxt.getResource(localePath) != null)
				return localePath;
			// Last candidate keeps only the language, for example "/styles/fr/ccore_am.css". If
			// that is also absent, the original url is returned.
			localePath = (new String(new StringBuffer().append(p).append("/")
					.append(locale.getLanguage()).append("/").append(n)
					.toString())).replace('\\', '/');
			if (ctxt.getResource(localePath) != null)
				return localePath;
			else
				return url;
		} catch (Exception e) {
			return url;
		}
	}

	// Looks for a locale suffixed variant of the file (name_locale.ext),
	// falling back to the given url.
	String getMsgCatalogURL(String url, HttpServletRequest request,
			ServletContext ctxt) {
		// Same three-step search as rewriteURL, except the locale goes into the file name as a
		// suffix instead of into a subdirectory.
		try {
			Locale locale = request.getLocale();
			File f = new File(url);
			String n = f.getName();
			String p = f.getParentFile().getPath();
			// Splits at the last dot, so "messageCatalog.js" gives name "messageCatalog" and extn
			// "js". A name with no dot makes lastIndexOf return -1, substring throws, and the
			// catch returns url.
			String name = n.substring(0, n.lastIndexOf('.'));
			String extn = n.substring(n.lastIndexOf('.') + 1, n.length());
			// For locale fr_CA the first candidate is "/js/messageCatalog_fr_CA.js".
			String localePath = (new String(new StringBuffer().append(p).append(
					"/").append(name).append("_").append(locale.toString())
					.append(".").append(extn).toString()))
					.replace('\\', '/');
			if (ctxt.getResource(localePath) != null)
				return localePath;
			localePath = (new String(new StringBuffer().append(p).append("/")
					.append(name).append("_").append(locale.getLanguage())
					.append("_").append(locale.getCountry()).append(".")
					.append(extn).toString())).replace('\\', '/');
			if (ctxt.getResource(localePath) != null)
				return localePath;
			// Language-only fallback: fr_CA tries "/js/messageCatalog_fr.js" before giving up and
			// returning the plain catalog url.
			localePath = (new String(new StringBuffer().append(p).append("/")
					.append(name).append("_").append(locale.getLanguage())
					.append(".").append(extn).toString())).replace('\\', '/');
			if (ctxt.getResource(localePath) != null)
				return localePath;
			else
				return url;
		} catch (Exception e) {
			return url;
		}
	}

	/**
	 * Uses the default key prefix "MSG_", so "Rule name" is looked up as "MSG_RULE_NAME".
	 */
	final String createGlobalizedMessage(String msg, Localizer I18NM) {
		return createGlobalizedMessage(msg, "MSG_", I18NM);
	}

	/**
	 * Builds the key as pre plus msg with spaces turned into underscores and then upper-cased. For
	 * example, "step one" with "MSG_STEP_NAME_" becomes "MSG_STEP_NAME_STEP_ONE".
	 */
	final String createGlobalizedMessage(String msg, String pre, Localizer I18NM) {
		try {
			String MSG_KEY = new StringBuffer().append(pre).append(
					msg.replace(' ', '_').toUpperCase()).toString();
			// If building the key or the lookup throws, the catch swallows it and the untranslated
			// msg is returned, so callers always get text back rather than an exception. A null
			// msg fails in replace and comes back as null.
			return I18NM.getMessage(MSG_KEY);
		} catch (Exception e) {
		}
		return msg;
	}

	// Splits a step name into its text part and trailing number,
	// or returns null when it does not end with a digit.
	final String[] splitStepName(String StepName) {
		String[] NameParts = new String[2];
		// The cursor starts on the last character. The early return means only names ending in a
		// digit are split.
		int cursor = StepName.length() - 1;
		if (!Character.isDigit(StepName.charAt(cursor)))
			return null;
		// Walks left over the run of trailing digits. For "Step12" the cursor stops at index 3
		// ('p'), giving "Step" and "12".
		while (Character.isDigit(StepName.charAt(cursor)) && cursor >= 0) {
			cursor--;
		}
		NameParts[0] = StepName.substring(0, cursor + 1);
		NameParts[1] = StepName.substring(cursor + 1);
		return NameParts;
	}

	/**
	 * Only the text part is translated and the trailing number is appended unchanged. "Step12"
	 * becomes the message for "MSG_STEP_NAME_STEP" followed by "12". A name without trailing
	 * digits is looked up whole, and any failure returns StepName as given.
	 */
	final String getGlobalizedStepName(String StepName, Localizer I18NM) {
		try {
			String[] NameParts = splitStepName(StepName);
			if (NameParts != null)
				return (new StringBuffer()).append(
						createGlobalizedMessage(NameParts[0],
								"MSG_STEP_NAME_", I18NM)).append(NameParts[1])
						.toString();
			else
				return createGlobalizedMessage(StepName, "MSG_STEP_NAME_",
						I18NM);
		} catch (Exception e) {
		}
		return StepName;
	}

	// Encodes text for use inside HTML element content and attribute values.
	private static String escapeHtml(String s) {
		// A null value passes through as null. JspWriter.print of a null String writes the four
		// characters "null".
		if (s == null)
			return null;
		// Each input character is examined once, so an & from the text becomes &amp; while the
		// entities appended for other characters are never encoded again.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			// Example: the input a<b & "c" comes out as a&lt;b &amp; &quot;c&quot;, which is safe
			// both between tags and inside a double-quoted attribute.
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
			// The apostrophe uses the numeric reference &#39; because HTML 4 does not define the
			// named entity &apos;.
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	// Encodes text for use inside a quoted JavaScript string literal.
	private static String escapeJs(String s) {
		// A null value passes through as null, like escapeHtml.
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			// The backslash is handled per character like the other cases, so backslashes added
			// for quotes are never doubled again. For example, a'b becomes a\'b and a\b becomes
			// a\\b.
			case '\\':
				sb.append("\\\\");
				break;
			case '\'':
				sb.append("\\'");
				break;
			case '"':
				sb.append("\\\"");
				break;
			// Raw carriage returns and line feeds cannot appear inside a JavaScript string
			// literal, so they are written as the escape sequences \r and \n.
			case '\r':
				sb.append("\\r");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '<':
				sb.append("\\u003C");
				break;
			case '>':
				sb.append("\\u003E");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Only the bean's placeholder constant is replaced by its translated prompt. Any other value,
	 * such as a class name the user typed, is returned unchanged.
	 */
	private String globalizeCustomType(String inString, Localizer I18NM) {
		// Calling equals on the constant keeps a null inString from throwing; null is simply
		// returned.
		if (MPRBean.MSG_ENTER_CLASS_NAME_FOR_CUSTOM_ACTION.equals(inString))
			return I18NM.getMessage("MSG_ENTER_CLASS_NAME_FOR_CUSTOM_ACTION");
		else
			return inString;
	}

	/**
	 * Reports true as soon as any of the three listed resources is stale, checking the page first
	 * and then its two included files.
	 */
	public boolean _isStale() {
		// The container's servlet context is expected to implement StaleChecker; otherwise this
		// cast throws ClassCastException.
		weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig()
				.getServletContext();
		File f = null;
		long lmt = 0L;
		// Each check passes the resource path together with the fixed values recorded for that
		// resource; isResourceStale compares them with the resource's current state.
		if (sci.isResourceStale("/opcockpit/MPRType.jsp", 1181761691294L,
				"8.1.3.0", "GMT-08:00"))
			return true;
		if (sci
				.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
						"GMT-08:00"))
			return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L,
				"8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}

	/**
	 * Runs the same three checks as `_isStale`, but takes the checker as an argument, so it can be
	 * called without a page instance or servlet config.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
		File f = null;
		long lmt = 0L;
		if (sci.isResourceStale("/opcockpit/MPRType.jsp", 1181761691294L,
				"8.1.3.0", "GMT-08:00"))
			return true;
		if (sci
				.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
						"GMT-08:00"))
			return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L,
				"8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}

	// Writes the pre-encoded bytes when possible, otherwise the text.
	private static void _writeText(ServletResponse rsp, JspWriter out,
			String block, byte[] blockBytes) throws IOException {
		// The pre-encoded bytes are only correct while every block encoded successfully and the
		// response still uses UTF-8. Otherwise print lets the writer encode the text in the
		// current charset. The cast assumes the page writer is a WebLogic ByteWriter.
		if (encodedBytesOk && !_hasEncodingChanged(rsp)) {
			((ByteWriter) out).write(blockBytes, block);
		} else {
			out.print(block);
		}
	}

	private static boolean _hasEncodingChanged(ServletResponse rsp) {
		// The comparison is exact and case-sensitive. A response charset of "utf-8" or
		// "ISO-8859-1" counts as changed and falls back to printing text, which still produces
		// correct output.
		if ("UTF-8".equals(rsp.getCharacterEncoding()))
			return false;
		else
			return true;
	}

	/**
	 * This field is declared above the block fields on purpose. Static initializers run in textual
	 * order, so it is already true when the first toBytes runs. If it came after the blocks, its
	 * initializer would reset it to true after a failed encoding.
	 */
	private static boolean encodedBytesOk = true;

	/**
	 * Names the charset the byte blocks are encoded in. toBytes and `_hasEncodingChanged` spell
	 * the same name out literally.
	 */
	private static final String originalEncoding = "UTF-8";

	/**
	 * Every Java platform must support UTF-8, so the catch branch is not expected to run. If it
	 * did, it would switch every block to the text path through encodedBytesOk.
	 */
	private static byte[] toBytes(String block) {
		try {
			return block.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			encodedBytesOk = false;
			return null;
		}
	}

	/**
	 * Each blockN string is a fixed stretch of the page and blockNBytes is its UTF-8 form, built
	 * once when the class loads. `_jspService` writes them in numeric order and prints dynamic
	 * values between consecutive blocks.
	 */
	private static final String block0 = "\r\n\r\n<HTML>\r\n<HEAD>\r\n";

	private static final byte[] block0Bytes = toBytes(block0);

	private static final String block1 = "\r\n";

	private static final byte[] block1Bytes = toBytes(block1);

	private static final String block2 = "\r\n";

	private static final byte[] block2Bytes = toBytes(block2);

	private static final String block3 = "\r\n";

	private static final byte[] block3Bytes = toBytes(block3);

	private static final String block4 = "\r\n";

	private static final byte[] block4Bytes = toBytes(block4);

	private static final String block5 = "\r\n";

	private static final byte[] block5Bytes = toBytes(block5);

	private static final String block6 = "\r\n";

	private static final byte[] block6Bytes = toBytes(block6);

	private static final String block7 = "\r\n";

	private static final byte[] block7Bytes = toBytes(block7);

	private static final String block8 = "\r\n";

	private static final byte[] block8Bytes = toBytes(block8);

	/**
	 * Ends inside the stylesheet href attribute. The localized stylesheet URL is printed next,
	 * followed by block10, which closes the link tag and opens the message catalog script tag.
	 */
	private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

	private static final byte[] block9Bytes = toBytes(block9);

	private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

	private static final byte[] block10Bytes = toBytes(block10);

	private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

	private static final byte[] block11Bytes = toBytes(block11);

	private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

	private static final byte[] block12Bytes = toBytes(block12);

	private static final String block13 = "\r\n\r\n";

	private static final byte[] block13Bytes = toBytes(block13);

	private static final String block14 = "\r\n\r\n";

	private static final byte[] block14Bytes = toBytes(block14);

	private static final String block15 = "\r\n";

	private static final byte[] block15Bytes = toBytes(block15);

	private static final String block16 = "\r\n";

	private static final byte[] block16Bytes = toBytes(block16);

	private static final String block17 = "\r\n";

	private static final byte[] block17Bytes = toBytes(block17);

	private static final String block18 = "\r\n";

	private static final byte[] block18Bytes = toBytes(block18);

	private static final String block19 = "\r\n";

	private static final byte[] block19Bytes = toBytes(block19);

	private static final String block20 = "\r\n";

	private static final byte[] block20Bytes = toBytes(block20);

	private static final String block21 = "\r\n";

	private static final byte[] block21Bytes = toBytes(block21);

	private static final String block22 = "\r\n";

	private static final byte[] block22Bytes = toBytes(block22);

	private static final String block23 = "\r\n";

	private static final byte[] block23Bytes = toBytes(block23);

	private static final String block24 = "\r\n";

	private static final byte[] block24Bytes = toBytes(block24);

	private static final String block25 = "\r\n\r\n";

	private static final byte[] block25Bytes = toBytes(block25);

	private static final String block26 = "\r\n\r\n\r\n";

	private static final byte[] block26Bytes = toBytes(block26);

	/**
	 * Defines the page's client-side functions. changeAction sets nextUrl by the pressed button's
	 * value and submits the first form. The block ends inside a string after "MPRMain.jsp?" + ",
	 * where the bean's init action is printed.
	 */
	private static final String block27 = "\r\n\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction openBrWindow(theURL,winName,features) { //v2.0\r\n        //window.open(theURL,winName,features);\r\n        window_handle = window.open(theURL,winName,features);\r\n        window_handle.focus();\r\n        return false;\r\n}\r\n\r\nfunction changeAction(theButton) {\r\n        //alert(theButton.value);\r\n        var theForm = document.forms[0];\r\n        if(theButton.value == \"Cancel\") {\r\n                theForm.nextUrl.value = \"MPRMain.jsp?\"\r\n                        + \"";

	private static final byte[] block27Bytes = toBytes(block27);

	private static final String block28 = "\";\r\n        }\r\n        else if( theButton.value == \"Next\") {\r\n                theForm.nextUrl.value = \"MPRExpression.jsp\";\r\n";

	private static final byte[] block28Bytes = toBytes(block28);

	/**
	 * Written only when the wizard function is "alert". It copies the visible text of the selected
	 * ofType option into the hidden ofAlarmType field before the Next branch continues.
	 */
	private static final String block29 = "\r\n        //update the ofAlarmType value\r\n        theForm.ofAlarmType.value =\r\n                theForm.ofType.options[theForm.ofType.selectedIndex].text;\r\n";

	private static final byte[] block29Bytes = toBytes(block29);

	/**
	 * Starts the Next-button validation: an empty name triggers an alert whose translated text is
	 * printed between this block and block31.
	 */
	private static final String block30 = "\r\n                if (theForm.name.value.length==0) {\r\n                        alert(\"";

	private static final byte[] block30Bytes = toBytes(block30);

	private static final String block31 = "\");\r\n                        return false;\r\n                }\r\n                else {\r\n                  if (theForm.ruleIds != null) {\r\n                    if (theForm.ruleIds.value == theForm.name.value) {\r\n                      alert(\"";

	private static final byte[] block31Bytes = toBytes(block31);

	private static final String block32 = "\");\r\n                      return false;\r\n                    }\r\n                    /* Following code was removed to fix Bug#4699973 */\r\n                   /* if (escape(theForm.name.value) != theForm.name.value) {\r\n                      alert(\"";

	private static final byte[] block32Bytes = toBytes(block32);

	private static final String block33 = "\");\r\n                      return false;\r\n                    }*/\r\n                    for (i=0; i<theForm.ruleIds.length; i++) {\r\n                      if (theForm.ruleIds[i].value == theForm.name.value) {\r\n                        alert(\"";

	private static final byte[] block33Bytes = toBytes(block33);

	/**
	 * Opens another JavaScript comment that runs to block36. The numbers printed after this block
	 * and block35 sit inside it and are never evaluated by the browser.
	 */
	private static final String block34 = "\");\r\n                        return false;\r\n                      }\r\n                    }\r\n                  }\r\n                }\r\n                /*\r\n                var checkedRuleType;\r\n                for (i=0; i<theForm.ruleType.length; i++) {\r\n                  if (theForm.ruleType[i].checked)\r\n                    checkedRuleType = theForm.ruleType[i];\r\n                }\r\n                if (checkedRuleType.value==";

	private static final byte[] block34Bytes = toBytes(block34);

	private static final String block35 = ") {\r\n                  if (theForm.snmpOk.value == \"false\") {\r\n                    alert(\"SNMP V1 properties of your server are not set\\n\" +\r\n                          \"You need to configure the SNMP V1 properties of your server before\\n\"+\r\n                          \"creating an SNMP V1 notification rule.\");\r\n                    return false;\r\n                  }\r\n                }\r\n                else if (checkedRuleType.value==";

	private static final byte[] block35Bytes = toBytes(block35);

	private static final String block36 = ") {\r\n                  if (theForm.mailOk.value == \"false\") {\r\n                    alert(\"Mail Server properties of your server are not set\\n\" +\r\n                          \"You need to configure the Mail Server properties of your server before\\n\"+\r\n                          \"creating an Email notification rule.\");\r\n                    return false;\r\n                  }\r\n                }\r\n                */\r\n        }\r\n        else if(theButton.value == \"Back\"){\r\n                theForm.nextUrl.value = \"MPRMain.jsp?\"\r\n                        + \"";

	private static final byte[] block36Bytes = toBytes(block36);

	private static final String block37 = "\";\r\n        }\r\n        theForm.submit();\r\n}\r\nfunction doEnable(theElement) {\r\n        var theForm = document.forms[0];\r\n\r\n        if (theElement.checked) {\r\n                theForm.enabled.value = \"true\";\r\n        } else {\r\n                theForm.enabled.value = \"false\";\r\n        }\r\n}\r\nfunction changeOfType() {\r\n        var theForm = document.forms[0];\r\n        theForm.nextUrl.value = \"MPRExpression.jsp\";\r\n        //theForm.clause.value = \"\";\r\n        //theForm.removeClauses.value = \"\";\r\n";

	private static final byte[] block37Bytes = toBytes(block37);

	private static final String block38 = "\r\n        //update the ofAlarmType value\r\n        theForm.ofAlarmType.value =\r\n                theForm.ofType.options[theForm.ofType.selectedIndex].text;\r\n";

	private static final byte[] block38Bytes = toBytes(block38);

	private static final String block39 = "\r\n        //theForm.submit();\r\n}\r\nfunction setCustomState(textbox, enabled, value) {\r\n  if (enabled) {\r\n    textbox.disabled = false;\r\n    textbox.value = value;\r\n    textbox.select();\r\n  }\r\n  else {\r\n    textbox.disabled = true;\r\n    textbox.value = \"\"; \r\n    // textbox.deselect();\r\n    \r\n  }\r\n}\r\n-->\r\n</script>\r\n\r\n<title>\r\n";

	private static final byte[] block39Bytes = toBytes(block39);

	/**
	 * Closes the head and opens the bordered layout tables. The page title from
	 * LABELS_TYPE_OF_RULES has already been printed inside the title element just before this
	 * block.
	 */
	private static final String block40 = "\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            ";

	private static final byte[] block40Bytes = toBytes(block40);

	private static final String block41 = "\r\n              <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                  <A href=\"Snapshot.jsp?all=reset\">";

	private static final byte[] block41Bytes = toBytes(block41);

	private static final String block42 = "</A>&nbsp;&gt;&nbsp;<A href=\"MPRControl.jsp?func=processing\">";

	private static final byte[] block42Bytes = toBytes(block42);

	private static final String block43 = "</A>&nbsp;&gt;&nbsp;\r\n\t\t\t  ";

	private static final byte[] block43Bytes = toBytes(block43);

	private static final String block44 = "\r\n\t\t\t\t\t";

	private static final byte[] block44Bytes = toBytes(block44);

	private static final String block45 = "\r\n\t\t\t  ";

	private static final byte[] block45Bytes = toBytes(block45);

	private static final String block46 = "\r\n\t\t\t\t\t";

	private static final byte[] block46Bytes = toBytes(block46);

	private static final String block47 = "\r\n\t\t\t  ";

	private static final byte[] block47Bytes = toBytes(block47);

	private static final String block48 = "\r\n\t\t\t\t\t";

	private static final byte[] block48Bytes = toBytes(block48);

	private static final String block49 = "\r\n\t\t\t  ";

	private static final byte[] block49Bytes = toBytes(block49);

	private static final String block50 = "\r\n\r\n                </TD>\r\n              </TR>\r\n            ";

	private static final byte[] block50Bytes = toBytes(block50);

	private static final String block51 = "\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">\r\n\t\t\t  ";

	private static final byte[] block51Bytes = toBytes(block51);

	private static final String block52 = "\r\n\t\t\t\t\t";

	private static final byte[] block52Bytes = toBytes(block52);

	private static final String block53 = "\r\n\t\t\t  ";

	private static final byte[] block53Bytes = toBytes(block53);

	private static final String block54 = "\r\n\t\t\t\t\t";

	private static final byte[] block54Bytes = toBytes(block54);

	private static final String block55 = "\r\n\t\t\t  ";

	private static final byte[] block55Bytes = toBytes(block55);

	private static final String block56 = "\r\n\t\t\t\t\t";

	private static final byte[] block56Bytes = toBytes(block56);

	private static final String block57 = "\r\n\t\t\t  ";

	private static final byte[] block57Bytes = toBytes(block57);

	private static final String block58 = "\r\n\r\n\t\t\t\t</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n";

	private static final byte[] block58Bytes = toBytes(block58);

	/**
	 * The help link opens a 400 by 500 pop-up through openBrWindow. The URL is assembled from the
	 * context path, "/help/OMHelp.jsp?cid=" and the help id printed between these blocks.
	 */
	private static final String block59 = "\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";

	private static final byte[] block59Bytes = toBytes(block59);

	private static final String block60 = "/help/OMHelp.jsp?cid=";

	private static final byte[] block60Bytes = toBytes(block60);

	private static final String block61 = "','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";

	private static final byte[] block61Bytes = toBytes(block61);

	/**
	 * Ends in the form's action query string right after "theAction=". `_jspService` prints 0
	 * there.
	 */
	private static final String block62 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n<form name=\"formX\" method=\"post\" action=\"MPRControl.jsp?theAction=";

	private static final byte[] block62Bytes = toBytes(block62);

	private static final String block63 = "\">\r\n\r\n                    <input type=\"hidden\" name=\"nextUrl\" value=\"\">\r\n                    <input type=\"hidden\" name=\"ofAlarmType\" value=\"\">\r\n";

	private static final byte[] block63Bytes = toBytes(block63);

	/**
	 * Written once per existing rule id, so the browser-side check can reject a name that is
	 * already used.
	 */
	private static final String block64 = "\r\n  <input type=\"hidden\" name=\"ruleIds\" value=\"";

	private static final byte[] block64Bytes = toBytes(block64);

	private static final String block65 = "\">\r\n";

	private static final byte[] block65Bytes = toBytes(block65);

	private static final String block66 = "\r\n                        <table width=\"700\">\r\n                                <tr>\r\n                                        <td class=\"text_small_333333_bold\">";

	private static final byte[] block66Bytes = toBytes(block66);

	private static final String block67 = "</td>\r\n                                </tr>\r\n                        </table>\r\n                        <table rules=\"rows\" frame=\"border\" bordercolorlight=\"#999999\" bordercolordark=\"white\" cellpadding=\"2\" cellspacing=\"0\" width=\"700\">\r\n                          <tr>\r\n                                        <td colspan=\"2\" class=\"table_header\">";

	private static final byte[] block67Bytes = toBytes(block67);

	private static final String block68 = "</td>\r\n                          <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">";

	private static final byte[] block68Bytes = toBytes(block68);

	private static final String block69 = "(*):</td>\r\n                                          <td><input class=\"input_text\" type=\"text\" name=\"name\" size=\"60\" value=\"";

	private static final byte[] block69Bytes = toBytes(block69);

	private static final String block70 = "\"></td>\r\n                          </tr>\r\n                          <tr>\r\n                                        <td class=\"text_small_333333_bold\" width=\"20%\">";

	private static final byte[] block70Bytes = toBytes(block70);

	private static final String block71 = "</td>\r\n                                          <td><input class=\"input_text\" type=\"text\" name=\"description\" maxSize=\"100\" size=\"60\" value=\"";

	private static final byte[] block71Bytes = toBytes(block71);

	private static final String block72 = "\"></td>\r\n                          </tr>\r\n<!-- Start type selection -->\r\n\r\n                          <tr>\r\n                               <td class=\"text_small_333333_bold\">";

	private static final byte[] block72Bytes = toBytes(block72);

	private static final String block73 = " ";

	private static final byte[] block73Bytes = toBytes(block73);

	private static final String block74 = "</td>\r\n                                <td><select name=\"ofType\">\r\n        ";

	private static final byte[] block74Bytes = toBytes(block74);

	/**
	 * One option per type id. Its value attribute, optional selected flag and visible text are
	 * printed between this block and block78.
	 */
	private static final String block75 = "\r\n                <option value=\"";

	private static final byte[] block75Bytes = toBytes(block75);

	private static final String block76 = "\" ";

	private static final byte[] block76Bytes = toBytes(block76);

	private static final String block77 = ">";

	private static final byte[] block77Bytes = toBytes(block77);

	private static final String block78 = "</option>\r\n        ";

	private static final byte[] block78Bytes = toBytes(block78);

	private static final String block79 = "\r\n                                </select>\r\n                                </td>\r\n                          </tr>\r\n\r\n<!-- End type selection -->\r\n\r\n                ";

	private static final byte[] block79Bytes = toBytes(block79);

	private static final String block80 = "\r\n                          <tr>\r\n                            <td colspan=\"2\">\r\n                              <table>\r\n                                <tr>\r\n                                    <td class=\"text_small_333333_bold\">";

	private static final byte[] block80Bytes = toBytes(block80);

	private static final String block81 = "</td>\r\n                                <tr/>\r\n                                <tr>\r\n                                   <td class=\"text_small_black\"><input type=\"radio\" name=\"ruleType\" value=\"";

	private static final byte[] block81Bytes = toBytes(block81);

	private static final String block82 = "\" ";

	private static final byte[] block82Bytes = toBytes(block82);

	private static final String block83 = ">";

	private static final byte[] block83Bytes = toBytes(block83);

	private static final String block84 = "</td>\r\n                                <tr/>\r\n                               </table>\r\n                             </td>\r\n                          </tr>\r\n                ";

	private static final byte[] block84Bytes = toBytes(block84);

	private static final String block85 = "\r\n                     <input type=\"hidden\" name=\"snmpOk\" value=\"";

	private static final byte[] block85Bytes = toBytes(block85);

	private static final String block86 = "\"/>\r\n                     <input type=\"hidden\" name=\"mailOk\" value=\"";

	private static final byte[] block86Bytes = toBytes(block86);

	private static final String block87 = "\"/>\r\n                          <tr>\r\n                            <td colspan=\"2\">\r\n                              <table>\r\n                                <tr>\r\n                                  <td class=\"text_small_333333_bold\">";

	private static final byte[] block87Bytes = toBytes(block87);

	/**
	 * Choosing one of these non-custom actions calls setCustomState with false, which disables and
	 * empties the customType text box.
	 */
	private static final String block88 = "</td>\r\n                                <tr/>\r\n                                <tr>\r\n                                  <td colspan=\"2\" class=\"text_small_black\"><input type=\"radio\" onClick=\"setCustomState(this.form.customType, false, 'ignored')\" name=\"ruleType\" value=\"";

	private static final byte[] block88Bytes = toBytes(block88);

	private static final String block89 = "\" ";

	private static final byte[] block89Bytes = toBytes(block89);

	private static final String block90 = ">";

	private static final byte[] block90Bytes = toBytes(block90);

	private static final String block91 = "</td>\r\n                                </tr>\r\n                                <tr>\r\n                                  <td colspan=\"2\" class=\"text_small_black\"><input type=\"radio\" onClick=\"setCustomState(this.form.customType, false, 'ignored')\" name=\"ruleType\" value=\"";

	private static final byte[] block91Bytes = toBytes(block91);

	private static final String block92 = "\" ";

	private static final byte[] block92Bytes = toBytes(block92);

	private static final String block93 = ">";

	private static final byte[] block93Bytes = toBytes(block93);

	private static final String block94 = "</td>\r\n                                </tr>\r\n                                <tr>\r\n                                  <td colspan=\"2\" class=\"text_small_black\"><input type=\"radio\" onClick=\"setCustomState(this.form.customType, false, 'ignored')\" name=\"ruleType\" value=\"";

	private static final byte[] block94Bytes = toBytes(block94);

	private static final String block95 = "\" ";

	private static final byte[] block95Bytes = toBytes(block95);

	private static final String block96 = ">";

	private static final byte[] block96Bytes = toBytes(block96);

	private static final String block97 = "</td>\r\n                                </tr>\r\n                                <tr>\r\n                                  <td colspan=\"2\" class=\"text_small_black\"><input type=\"radio\" onClick=\"setCustomState(this.form.customType, false, 'ignored')\" name=\"ruleType\" value=\"";

	private static final byte[] block97Bytes = toBytes(block97);

	private static final String block98 = "\" ";

	private static final byte[] block98Bytes = toBytes(block98);

	private static final String block99 = ">";

	private static final byte[] block99Bytes = toBytes(block99);

	private static final String block100 = "</td>\r\n                                </tr>\r\n                                <tr>\r\n                                 ";

	private static final byte[] block100Bytes = toBytes(block100);

	/**
	 * The custom action's radio button passes the current custom type into setCustomState, so
	 * selecting it re-enables the text box with that value and selects its text.
	 */
	private static final String block101 = "\r\n                                  <td class=\"text_small_black\"><input type=\"radio\" onClick=\"setCustomState(this.form.customType, true, '";

	private static final byte[] block101Bytes = toBytes(block101);

	private static final String block102 = "')\" name=\"ruleType\" value=\"";

	private static final byte[] block102Bytes = toBytes(block102);

	private static final String block103 = "\" ";

	private static final byte[] block103Bytes = toBytes(block103);

	private static final String block104 = ">";

	private static final byte[] block104Bytes = toBytes(block104);

	private static final String block105 = "</td>\r\n                                  <td><input class=\"text_small_black\" type=\"text\" size=\"50\" name=\"customType\" value=\"";

	private static final byte[] block105Bytes = toBytes(block105);

	private static final String block106 = "\" ";

	private static final byte[] block106Bytes = toBytes(block106);

	private static final String block107 = "/></td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                ";

	private static final byte[] block107Bytes = toBytes(block107);

	private static final String block108 = "\r\n                          <tr>\r\n                            <td colspan=\"2\">\r\n                              <table>\r\n                                <tr>\r\n                                    <td class=\"text_small_333333_bold\">";

	private static final byte[] block108Bytes = toBytes(block108);

	private static final String block109 = "</td>\r\n                                <tr/>\r\n                                <tr>\r\n                                  <td class=\"text_small_black\"><input type=\"radio\" name=\"ruleType\" value=\"";

	private static final byte[] block109Bytes = toBytes(block109);

	private static final String block110 = "\" ";

	private static final byte[] block110Bytes = toBytes(block110);

	private static final String block111 = ">";

	private static final byte[] block111Bytes = toBytes(block111);

	private static final String block112 = "</td>\r\n                                 <tr/>\r\n                                 <tr>\r\n                                   <td class=\"text_small_black\"><input type=\"radio\" name=\"ruleType\" value=\"";

	private static final byte[] block112Bytes = toBytes(block112);

	private static final String block113 = "\" ";

	private static final byte[] block113Bytes = toBytes(block113);

	private static final String block114 = "  >";

	private static final byte[] block114Bytes = toBytes(block114);

	private static final String block115 = "</td>\r\n                                 </tr>\r\n                               </table>\r\n                             </td>\r\n                          </tr>\r\n                ";

	private static final byte[] block115Bytes = toBytes(block115);

	/**
	 * Closes the rule table and opens the button row. The translated Next and Cancel captions are
	 * printed into the button value attributes.
	 */
	private static final String block116 = "\r\n            </table>\r\n                        <br>\r\n\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\" width=\"549\">\r\n                <tr>\r\n                <td valign=\"bottom\" align=\"left\">\r\n\t\t\t\t<input type=\"hidden\" name=\"hiddenNext\" />\r\n\t\t\t\t<input class=\"input_button\" type=\"button\" value=\"";

	private static final byte[] block116Bytes = toBytes(block116);

	private static final String block117 = "\" onClick=\"this.form.hiddenNext.value='Next';changeAction(this.form.hiddenNext)\">\r\n\t\t\t\t</td>\r\n                <td valign=\"bottom\" align=\"left\" width=\"96%\">\r\n\t\t\t\t<input type=\"hidden\" name=\"hiddenCancel\" />\r\n                <input class=\"input_button\" type=\"button\" value=\"";

	private static final byte[] block117Bytes = toBytes(block117);

	private static final String block118 = "\" onClick=\"this.form.hiddenCancel.value='Cancel';changeAction(this.form.hiddenCancel)\">\r\n\t\t\t\t</td>\r\n                </tr>\r\n              </table>\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</form>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";

	private static final byte[] block118Bytes = toBytes(block118);

	/**
	 * Renders the whole page in one pass. It validates the session user first, then reads the
	 * MPRBean. Any Throwable, including the session and SSO errors raised here, goes to the page
	 * context's exception handling instead of propagating.
	 */
	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws java.io.IOException,
			ServletException {
		JspFactory _jspxFactory = null;
		javax.servlet.jsp.tagext.Tag _activeTag = null;
		JspWriter out = null;
		JspWriter originalOut = null;
		Object page = this;
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		PageContext pageContext = null;
		// Passing true creates a session when none exists, so session is never null below.
		HttpSession session = request.getSession(true);
		_jspxFactory = JspFactory.getDefaultFactory();
		// The page context gets no error page URL, takes part in the session, uses an 8192-byte
		// buffer and flushes automatically when the buffer fills.
		pageContext = _jspxFactory.getPageContext(this, request, response, null,
				true, 8192, true);
		// Both this header and setContentType name UTF-8, which is the charset
		// `_hasEncodingChanged` expects. That keeps `_writeText` on the pre-encoded byte path.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		out = pageContext.getOut();
		originalOut = out;
		try {
			response.setContentType("text/html;  charset=UTF-8");
			_writeText(response, out, block0, block0Bytes);
			_writeText(response, out, block1, block1Bytes);
			_writeText(response, out, block2, block2Bytes);
			_writeText(response, out, block3, block3Bytes);
			_writeText(response, out, block4, block4Bytes);
			_writeText(response, out, block5, block5Bytes);
			_writeText(response, out, block6, block6Bytes);
			_writeText(response, out, block7, block7Bytes);
			_writeText(response, out, block8, block8Bytes);
			// The Localizer comes from the request, so each user gets messages in their own
			// language. Every later I18NM.getMessage call uses it.
			Localizer I18NM = ServletHelper.getLocalizerInstance(request);
			_writeText(response, out, block9, block9Bytes);
			// Prefixes the context path, so with context "/app" and a French locale the link may
			// read "/app/styles/fr/ccore_am.css".
			out.print((new StringBuffer()).append(request.getContextPath())
					.append(
							rewriteURL("/styles/ccore_am.css", request,
									application)).toString());
			_writeText(response, out, block10, block10Bytes);
			out
					.print((new StringBuffer())
							.append(request.getContextPath())
							.append(
									getMsgCatalogURL("/js/messageCatalog.js",
											request, application)).toString());
			_writeText(response, out, block11, block11Bytes);
			// The shared function script has a single, non-localized path.
			out.print((new StringBuffer()).append(request.getContextPath())
					.append("/js/I18NFunctions.js").toString());
			_writeText(response, out, block12, block12Bytes);
			_writeText(response, out, block13, block13Bytes);
			// Request parameters are decoded as UTF-8 only if the encoding is set before any
			// parameter is read. Nothing in this method reads parameters earlier.
			request.setCharacterEncoding("UTF-8");
			_writeText(response, out, block14, block14Bytes);
			_writeText(response, out, block15, block15Bytes);
			_writeText(response, out, block16, block16Bytes);
			_writeText(response, out, block17, block17Bytes);
			_writeText(response, out, block18, block18Bytes);
			_writeText(response, out, block19, block19Bytes);
			_writeText(response, out, block20, block20Bytes);
			SessionUser sessionUser = null;
			// Check, lock the session, then check again. Two concurrent requests in one session
			// therefore end up sharing a single SessionUser instead of each storing its own.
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
			_writeText(response, out, block21, block21Bytes);
			ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
			String sUser = sessionUser.getUserId();
			// SSO is on only when /jsso/enable holds "true" in any letter case. Any other value
			// leaves it off.
			boolean useSSO = ServerConfig
					.getInstance()
					.getConfig()
					.getElementValue("/jsso/enable")
					.equalsIgnoreCase("true");
			String authToken = (String) session.getAttribute("token");
			// The timeout is read in minutes. A non-numeric value throws NumberFormatException,
			// which the catch at the end turns into a page error.
			int timeoutMin = (Integer.parseInt(ServerConfig.getInstance()
					.getConfig().getElementValue("/session/timeout")));
			// With SSO on, the container must already have authenticated the caller in the
			// owsm_admin role. Otherwise rendering stops with a ServletException before any user
			// state changes.
			if (useSSO
					&& (request.getUserPrincipal() == null || !request
							.isUserInRole("owsm_admin"))) {
				iLOGGER.log(Level.INFO, "User not in role");
				throw new ServletException(
						"No user is logged. Bad JSSO Configuration");
			}
			// An empty or missing user id means this session has not yet been bound to a user.
			if (sUser == null || sUser.equals("")) {
				if (useSSO) {
					// A new SSO session gets a fresh token. The session timeout is set in seconds,
					// so a configured 30 becomes 1800. The SessionUser is then reset and rebound
					// to the container's remote user.
					authToken = LoginBean.createSSOSession();
					if (authToken == null) {
						iLOGGER.log(Level.INFO, "Error in SSO creation");
						throw new ServletException("Error creating SSO session");
					} else {
						iLOGGER.log(Level.INFO, "New user session");
						session.setAttribute("token", authToken);
						session.setMaxInactiveInterval(60 * timeoutMin);
						sessionUser.reset();
						com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory
								.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(accessSession);
					}
				} else if (authToken == null)
					throw new SessionTimeoutException();
			} else if (useSSO) {
				// A known user under SSO still needs a token. One is created once and stored, with
				// the same timeout as above.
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
				// If the container's authenticated user differs from the stored user, the
				// SessionUser is rebuilt for the authenticated user. Without this, the page would
				// keep acting for the previous user.
				if (!sUser.equals(request.getRemoteUser())) {
					iLOGGER
							.log(Level.INFO,
									"sso user different from session user, auth token available");
					sessionUser.reset();
					com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory
							.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(accessSession);
				}
			}
			_writeText(response, out, block22, block22Bytes);
			_writeText(response, out, block23, block23Bytes);
			_writeText(response, out, block24, block24Bytes);
			_writeText(response, out, block25, block25Bytes);
			MPRBean mprBean = null;
			// Same check, lock and check again pattern as for sessionUser. The MPRBean carries the
			// rule being built across the wizard pages, so later steps see what earlier steps
			// stored.
			mprBean = (MPRBean) session.getAttribute("mprBean");
			if (mprBean == null) {
				synchronized (session) {
					mprBean = (MPRBean) session.getAttribute("mprBean");
					if (mprBean == null) {
						mprBean = new MPRBean();
						session.setAttribute("mprBean", mprBean);
					}
				}
			}
			_writeText(response, out, block26, block26Bytes);
			_writeText(response, out, block27, block27Bytes);
			out.print(mprBean.getInitAction());
			_writeText(response, out, block28, block28Bytes);
			if ("alert".equals(mprBean.getFunc())) {
				_writeText(response, out, block29, block29Bytes);
			}
			_writeText(response, out, block30, block30Bytes);
			// The translated texts land inside double-quoted alert calls. The second and fourth
			// messages repeat MSG_NAME_ALREADY_IN_USE for the single-id and multi-id cases of the
			// browser-side check.
			out.print(I18NM.getMessage("MSG_PlS_ENTER_VALUE_FOR_REQD_FIELDS"));
			_writeText(response, out, block31, block31Bytes);
			out.print(I18NM.getMessage("MSG_NAME_ALREADY_IN_USE"));
			_writeText(response, out, block32, block32Bytes);
			out.print(I18NM.getMessage("MSG_ENTERED_NON_ALPHANUMERIC_CHARS"));
			_writeText(response, out, block33, block33Bytes);
			out.print(I18NM.getMessage("MSG_NAME_ALREADY_IN_USE"));
			_writeText(response, out, block34, block34Bytes);
			// These two numbers land in the commented-out JavaScript. They match the values used
			// for the SNMP V1 (4) and email (3) radio buttons written later.
			out.print(4);
			_writeText(response, out, block35, block35Bytes);
			out.print(3);
			_writeText(response, out, block36, block36Bytes);
			out.print(mprBean.getInitAction());
			_writeText(response, out, block37, block37Bytes);
			if ("alert".equals(mprBean.getFunc())) {
				_writeText(response, out, block38, block38Bytes);
			}
			_writeText(response, out, block39, block39Bytes);
			out.print(I18NM.getMessage("LABELS_TYPE_OF_RULES"));
			_writeText(response, out, block40, block40Bytes);
			// The breadcrumb row is shown only for the processing and alert functions.
			if (mprBean.isProcessingFunction() || mprBean.isAlertFunction()) {
				_writeText(response, out, block41, block41Bytes);
				out.print(I18NM.getMessage("LABELS_OM"));
				_writeText(response, out, block42, block42Bytes);
				out.print(I18NM.getMessage("LABELS_ALARM_RULES"));
				_writeText(response, out, block43, block43Bytes);
				// Titles are compared with fixed English strings. The three tests are independent,
				// so a title matching none of them leaves only the surrounding markup with no
				// label.
				if (mprBean.getMPRTitle().equals("Alarm Processing Rules")) {
					_writeText(response, out, block44, block44Bytes);
					out.print(I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES"));
					_writeText(response, out, block45, block45Bytes);
				}
				if (mprBean.getMPRTitle().equals("Alarm Creation Rules")) {
					_writeText(response, out, block46, block46Bytes);
					out.print(I18NM.getMessage("LABELS_ALARM_CREATION_RULES"));
					_writeText(response, out, block47, block47Bytes);
				}
				if (mprBean.getMPRTitle().equals("Measurement Processing Rules")) {
					_writeText(response, out, block48, block48Bytes);
					out.print(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES"));
					_writeText(response, out, block49, block49Bytes);
				}
				_writeText(response, out, block50, block50Bytes);
			}
			_writeText(response, out, block51, block51Bytes);
			if (mprBean.getMPRTitle().equals("Alarm Processing Rules")) {
				_writeText(response, out, block52, block52Bytes);
				out.print(I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES"));
				_writeText(response, out, block53, block53Bytes);
			}
			if (mprBean.getMPRTitle().equals("Alarm Creation Rules")) {
				_writeText(response, out, block54, block54Bytes);
				out.print(I18NM.getMessage("LABELS_ALARM_CREATION_RULES"));
				_writeText(response, out, block55, block55Bytes);
			}
			if (mprBean.getMPRTitle().equals("Measurement Processing Rules")) {
				_writeText(response, out, block56, block56Bytes);
				out.print(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES"));
				_writeText(response, out, block57, block57Bytes);
			}
			_writeText(response, out, block58, block58Bytes);
			String helpcid;
			// Picks the help topic: processing gives "ACRType", alert gives "APRType" and anything
			// else gives "MPRType". Processing is tested first.
			if (mprBean.isProcessingFunction())
				helpcid = "ACRType";
			else if (mprBean.isAlertFunction())
				helpcid = "APRType";
			else
				helpcid = "MPRType";
			_writeText(response, out, block59, block59Bytes);
			out.print(request.getContextPath());
			_writeText(response, out, block60, block60Bytes);
			out.print(helpcid);
			_writeText(response, out, block61, block61Bytes);
			out.print(I18NM.getMessage("MSG_HELP"));
			_writeText(response, out, block62, block62Bytes);
			// The form always posts with theAction=0.
			out.print(0);
			_writeText(response, out, block63, block63Bytes);
			// With one id, theForm.ruleIds is a single field compared through .value. With several
			// ids it is a collection that the script walks by index. With none it is undefined, so
			// the duplicate-name check is skipped.
			String[] ruleIds = mprBean.getRuleIds("asdf");
			for (int z = 0; z < ruleIds.length; z++) {
				_writeText(response, out, block64, block64Bytes);
				out.print(escapeHtml(ruleIds[z]));
				_writeText(response, out, block65, block65Bytes);
			}
			_writeText(response, out, block66, block66Bytes);
			out.print(I18NM.getMessage("LABELS_ADD_NEW_RULE"));
			_writeText(response, out, block67, block67Bytes);
			out.print(I18NM.getMessage("LABELS_CREATE_RULE"));
			_writeText(response, out, block68, block68Bytes);
			// For the processing function the name field is labelled as an alarm type; otherwise
			// it gets the plain name label.
			out.print(mprBean.isProcessingFunction() ? I18NM
					.getMessage("LABELS_ALARM_TYPE1") : I18NM
					.getMessage("LABELS_NAME1"));
			_writeText(response, out, block69, block69Bytes);
			out.print(escapeHtml(mprBean.getName()));
			_writeText(response, out, block70, block70Bytes);
			out.print(I18NM.getMessage("LABELS_DESCRIPTION_"));
			_writeText(response, out, block71, block71Bytes);
			out.print(escapeHtml(mprBean.getDescription()));
			_writeText(response, out, block72, block72Bytes);
			out.print(mprBean.isAlertFunction() ? I18NM
					.getMessage("LABELS_ALARM") : I18NM
					.getMessage("LABELS_MEASURMENT"));
			_writeText(response, out, block73, block73Bytes);
			out.print(I18NM.getMessage("LABELS_TYPE2"));
			_writeText(response, out, block74, block74Bytes);
			String value, id, ofType, selected;
			// defIds supplies every option's value attribute.
			Vector defIds = mprBean.getTypeSelectionIds("asdf");
			Vector alarmRuleIds = null;
			String func = mprBean.getFunc();
			boolean alertFunction = "alert".equals(func);
			// Only the alert function loads alarmRuleIds. It must have at least as many entries as
			// defIds, because the loop indexes both lists with the same i.
			if (alertFunction)
				alarmRuleIds = mprBean.getAlarmProcessingRuleIds();
			// The current selection comes from the alarm type in alert mode and from the plain
			// type otherwise.
			if (alertFunction)
				ofType = mprBean.getOfAlarmType();
			else
				ofType = mprBean.getOfType();
			// selected is reassigned on every pass, so at most the options whose compared id
			// equals ofType carry the flag.
			selected = "";
			// In alert mode the option text and the selection test use the alarm rule id. For
			// example, defIds ["d1","d2"], alarmRuleIds ["r1","r2"] and ofAlarmType "r2" give a
			// selected option with value "d2" and text "r2".
			for (int i = 0; i < defIds.size(); i++) {
				id = (String) defIds.elementAt(i);
				value = id;
				// for alarm rules the option text comes from the processing rule ids
				if (alertFunction) {
					id = (String) alarmRuleIds.elementAt(i);
					if (id != null && id.equals(ofType))
						selected = "selected";
					else
						selected = "";
				} else if (id != null && id.equals(ofType))
					selected = "selected";
				else
					selected = "";
				_writeText(response, out, block75, block75Bytes);
				out.print(escapeHtml(value));
				_writeText(response, out, block76, block76Bytes);
				out.print(selected);
				_writeText(response, out, block77, block77Bytes);
				out.print(escapeHtml(id));
				_writeText(response, out, block78, block78Bytes);
			}
			_writeText(response, out, block79, block79Bytes);
			// The action choices depend on the function: processing offers value 0, alert offers
			// values 3 to 7, and any other function offers values 1 and 2. Each radio button is
			// checked when the value equals the bean's rule type.
			if ("processing".equals(mprBean.getFunc())) {
				_writeText(response, out, block80, block80Bytes);
				out.print(I18NM.getMessage("LABEL_RULE_ACTION2"));
				_writeText(response, out, block81, block81Bytes);
				out.print(0);
				_writeText(response, out, block82, block82Bytes);
				out.print(0 == mprBean.getRuleType() ? "checked" : "");
				_writeText(response, out, block83, block83Bytes);
				out.print(I18NM.getMessage("LABELS_TRIGGER_AN_ALARM"));
				_writeText(response, out, block84, block84Bytes);
			} else if ("alert".equals(mprBean.getFunc())) {
				boolean mailOk, snmpOk;
				// Both flags are fixed at true here. They fill the hidden snmpOk and mailOk fields
				// read only by the commented-out script.
				mailOk = true;
				snmpOk = true;
				_writeText(response, out, block85, block85Bytes);
				out.print(snmpOk);
				_writeText(response, out, block86, block86Bytes);
				out.print(mailOk);
				_writeText(response, out, block87, block87Bytes);
				out.print(I18NM.getMessage("LABEL_RULE_ACTION2"));
				_writeText(response, out, block88, block88Bytes);
				out.print(3);
				_writeText(response, out, block89, block89Bytes);
				out.print(3 == mprBean.getRuleType() ? "checked" : "");
				_writeText(response, out, block90, block90Bytes);
				out.print(I18NM.getMessage("MSG_EMAIL_NOTIFICATION"));
				_writeText(response, out, block91, block91Bytes);
				out.print(4);
				_writeText(response, out, block92, block92Bytes);
				out.print(4 == mprBean.getRuleType() ? "checked" : "");
				_writeText(response, out, block93, block93Bytes);
				out.print(I18NM.getMessage("MSG_SNMP_V1_EVENT"));
				_writeText(response, out, block94, block94Bytes);
				out.print(5);
				_writeText(response, out, block95, block95Bytes);
				out.print(5 == mprBean.getRuleType() ? "checked" : "");
				_writeText(response, out, block96, block96Bytes);
				out.print(I18NM.getMessage("MSG_SNMP_V3_EVENT"));
				_writeText(response, out, block97, block97Bytes);
				out.print(6);
				_writeText(response, out, block98, block98Bytes);
				out.print(6 == mprBean.getRuleType() ? "checked" : "");
				_writeText(response, out, block99, block99Bytes);
				out.print(I18NM.getMessage("MSG_SERVICE_INVOCATION"));
				_writeText(response, out, block100, block100Bytes);
				// Rule type 7 is the custom action. It controls the radio button's checked state,
				// the text box value and the disabled attribute below.
				boolean customType = 7 == mprBean.getRuleType();
				_writeText(response, out, block101, block101Bytes);
				// The custom class name lands in a JavaScript string inside an onClick attribute,
				// so it is escaped for JavaScript first and for HTML second. The browser removes
				// HTML entities before the script is parsed. In the other order an apostrophe
				// would become &#39;, be decoded back into a bare quote and end the string early.
				out
						.print(escapeHtml(escapeJs(globalizeCustomType(
								mprBean.getCustomType(), I18NM))));
				_writeText(response, out, block102, block102Bytes);
				out.print(7);
				_writeText(response, out, block103, block103Bytes);
				out.print(customType ? "checked" : "");
				_writeText(response, out, block104, block104Bytes);
				out.print(I18NM.getMessage("LABELS_CUSTOM"));
				_writeText(response, out, block105, block105Bytes);
				// The text box shows the translated custom type only while the custom action is
				// chosen. It is otherwise empty and disabled until setCustomState fills it on
				// selection.
				out.print(customType ? escapeHtml(globalizeCustomType(mprBean
						.getCustomType(), I18NM)) : "");
				_writeText(response, out, block106, block106Bytes);
				out.print(customType ? "" : "disabled");
				_writeText(response, out, block107, block107Bytes);
			} else {
				_writeText(response, out, block108, block108Bytes);
				out.print(I18NM.getMessage("LABEL_RULE_ACTION2"));
				_writeText(response, out, block109, block109Bytes);
				out.print(1);
				_writeText(response, out, block110, block110Bytes);
				out.print(1 == mprBean.getRuleType() ? "checked" : "");
				_writeText(response, out, block111, block111Bytes);
				out.print(I18NM.getMessage("LABELS_PERSIST_MEASUREMENTS"));
				_writeText(response, out, block112, block112Bytes);
				out.print(2);
				_writeText(response, out, block113, block113Bytes);
				out.print(2 == mprBean.getRuleType() ? "checked" : "");
				_writeText(response, out, block114, block114Bytes);
				out.print(I18NM.getMessage("LABELS_AGGREGATE_MEASUREMENTS"));
				_writeText(response, out, block115, block115Bytes);
			}
			_writeText(response, out, block116, block116Bytes);
			// The Next and Cancel captions are translated, but changeAction compares the hidden
			// fields' fixed values "Next" and "Cancel", so translation does not affect navigation.
			out.print(I18NM.getMessage("BTN_NEXT"));
			_writeText(response, out, block117, block117Bytes);
			out.print(I18NM.getMessage("BTN_CANCEL"));
			_writeText(response, out, block118, block118Bytes);
		} catch (Throwable t) {
			while (out != null && out != originalOut)
				out = pageContext.popBody();
			((PageContextImpl) pageContext).handlePageException(t);
		}
	}
}
