/*
 * Renders the message traffic page as HTML. It first checks or sets up the user's login session,
 * then copies request parameters into a MessageTrafficBean kept in the session, then writes a form
 * of component, service and time-range drop-downs, a summary line and markup supplied by the bean.
 * Static text sits in paired String and UTF-8 byte constants, which _jspService writes in fixed
 * order through writeText, mixed with localized messages from a Localizer for the request's
 * locale. Helper methods pick locale-specific resource paths, build message keys and escape bean
 * values for HTML. The SessionUser and the bean live in the HttpSession, so a value sent once
 * stays in the bean until a later request or the bean itself replaces it.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.MessageTrafficBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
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
import weblogic.utils.StringUtils;

/**
 * Static fields are set up at class load in the order they are written, and the page output
 * depends on that order (see encodedBytesOk). The two staleness methods report whether any of the
 * page's three source resources has changed since the modification times recorded in them.
 */
public final class __MessageTraffic extends JspBase implements StaleIndicator {

	/**
	 * format datetime globalization
	 */
	String format_DateTime(java.util.Date date, int dateStyle, Localizer I18NM) {
		// A formatter is requested on each call from dateStyle and the Localizer's locale, so
		// requests in different locales never share one. _jspService passes DateFormat.LONG for
		// both the start and end time of the summary line.
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,
				I18NM.getLocale());
		return dateFormat.format(date);
	}

	/**
	 * Replace the {args} occurrences in the string with the corresponding
	 * object arguments from the argument array of objects.
	 * MessageFormat pattern reserves the characters {, }, and '. If these characters
	 * are to appear as literal characters in the formatted string, they must be
	 * enclosed in quotation marks (').
	 * Replace single quotes in the strings of the String globalizedMsg to support
	 * certain languages and then replace back the special quotes to single quotes
	 * @param globalizedMsg The globalized message string
	 * @param arguments The MessageFormat pattern arguments found in string
	 * @return the globalized message after applying the MessageFormat method
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		// Apostrophes are MessageFormat's quote character, so they are hidden as &apos; before
		// formatting and restored after. Example: "Don't {0}" with {"stop"} gives "Don't stop";
		// left unescaped, the quote would swallow the placeholder and give "Dont {0}". Any
		// "&apos;" already in the pattern or produced by an argument also comes out as a plain
		// apostrophe.
		globalizedMsg = globalizedMsg.replaceAll("'","&apos;" );
		// Arguments are inserted by index, so {1} takes arguments[1]. A placeholder with no
		// matching argument is left in the text as {1}, and any apostrophe an argument brings in
		// passes through the escaping step untouched.
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'" );			
		return globalizedCompoundMessage;
	}

	/**
	 * This method will rewrite a URL of a web page by inserting
	 * the Locale language and country strings info as a directory before the file name.
	 */
	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) { 
		// Any exception in the lookup falls through to returning url unchanged. For example, a
		// bare name such as "x.css" has no parent directory, so getParentFile returns null and the
		// next call throws.
		try {
			Locale locale = request.getLocale();
			// File is used only to split the path into a directory and a file name. Nothing is
			// read from disk here; existence is tested through the ServletContext below.
			File f = new File(url);
			String filename = f.getName();
			String path = f.getParentFile().getPath();
			String newURL;

			// First try to find this file using the format: locale/filename
			String strLocale = locale.toString();
			// First candidate is directory/locale/file. Example: url "/styles/ccore_am.css" with
			// locale en_US gives "/styles/en_US/ccore_am.css".
			StringBuffer sb = new StringBuffer();

			sb.append(path);
			sb.append("/");
			sb.append(strLocale);     // lang_country in locale format
			sb.append("/");
			sb.append(filename);

			// File.getPath uses the platform separator, so on Windows the directory comes back as
			// "\styles". ServletContext resource paths need '/', so every backslash is turned into
			// a slash before the lookup.
			newURL = new String(sb.toString()).replace('\\','/');

			// getResourceAsStream returns null when no resource exists at the path, so this works
			// as the existence test for the candidate.
			if (ctxt.getResourceAsStream(newURL) != null) {
				return newURL;
			}

			// Try to find this file using the format: lang_country/filename
			strLocale = locale.getLanguage();

			// The second candidate joins language and country with an underscore. For a locale
			// without a variant this is the same text as the first, e.g. "en_US". For a
			// language-only locale such as "fr" it gives "fr_".
			StringBuffer sb1 = new StringBuffer();

			sb1.append(path);
			sb1.append("/");
			sb1.append(strLocale);     // lang
			sb1.append("_");			// adding "_" between language + country
			sb1.append(locale.getCountry());
			sb1.append("/");
			sb1.append(filename);

			newURL = new String(sb1.toString()).replace('\\','/');

			if (ctxt.getResourceAsStream(newURL) != null) {
				return newURL;
			}

			// Try to find this file using the format: lang/filename
			StringBuffer sb2 = new StringBuffer();

			// The last candidate uses the language alone: en_US gives "/styles/en/ccore_am.css".
			sb2.append(path);
			sb2.append("/");
			sb2.append(strLocale);     // lang
			sb2.append("/");
			sb2.append(filename);

			newURL = new String(sb2.toString()).replace('\\','/');

			if (ctxt.getResourceAsStream(newURL) != null) {
				return newURL;
			}

		} catch (Exception ex) {
			// fall back to the unchanged url
		}
		// Reached when no candidate exists or any step threw. The caller then links the resource
		// at its default path.
		return (url); // return the url unchanged, can't get the correct URL to use
	} 

	/**
	 * This method will rewrite the message catalog file name by 
	 * appending to the URL the Locale language and country strings info and "xyz.js". 
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) { 
		// A file name with no '.' makes lastIndexOf return -1, so substring(0,-1) throws and the
		// url comes back unchanged. With several dots only the last one splits, so "a.b.js" gives
		// prefix "a.b" and suffix "js".
		try {
			Locale locale = request.getLocale();
			File f = new File(url);
			String filename = f.getName();
			String path = f.getParentFile().getPath();
			String newURL;

			// Extract the file name without extension: The following code will give the prefix "xyz"  
			String filePrefix = filename.substring(0,filename.lastIndexOf('.'));
			// Extract extension from filename
			String fileSuffix = filename.substring(filename.lastIndexOf('.')+1,filename.length());

			// First try to find this file using the format: xyz_locale.js
			String strLocale = locale.toString();
			// The locale goes between the base name and the extension instead of into a directory.
			// Example: "/js/messageCatalog.js" with en_US tries "/js/messageCatalog_en_US.js"
			// first.
			StringBuffer sb = new StringBuffer();

			sb.append(path);
			sb.append("/");
			sb.append(filePrefix);
			sb.append("_");
			sb.append(strLocale);        // lang_country in locale format
			sb.append(".");
			sb.append(fileSuffix);

			newURL = new String(sb.toString()).replace('\\','/');

			if (ctxt.getResourceAsStream(newURL) != null) {
				return newURL;
			}

			// Try to find this file using the format: xyz_lang_country.js
			strLocale = locale.getLanguage();

			// Language plus "_" plus country. For en_US this again gives
			// "messageCatalog_en_US.js".
			StringBuffer sb1 = new StringBuffer();

			sb1.append(path);
			sb1.append("/");
			sb1.append(filePrefix);      // xyz
			sb1.append("_");
			sb1.append(strLocale);       // lang
			sb1.append("_");			// adding "_" between language + country
			sb1.append(locale.getCountry());
			sb1.append(".");
			sb1.append(fileSuffix);      // js

			newURL = new String(sb1.toString()).replace('\\','/');

			if (ctxt.getResourceAsStream(newURL) != null) {
				return newURL;
			}

			// Try to find this file using the format: xyz_lang.js
			StringBuffer sb2 = new StringBuffer();

			// Language-only name, e.g. "/js/messageCatalog_en.js" for any English locale.
			sb2.append(path);
			sb2.append("/");
			sb2.append(filePrefix);
			sb2.append("_");
			sb2.append(strLocale);     // lang
			sb2.append(".");
			sb2.append(fileSuffix);

			newURL = new String(sb2.toString()).replace('\\','/');

			if (ctxt.getResourceAsStream(newURL) != null) {
				return newURL;
			}

		} catch (Exception ex) {
			// fall back to the unchanged url
		}
		// Without a localized catalog the page loads the file named by the caller.
		return (url); // return the url unchanged, can't get the correct URL to use
	} 

	/**
	 * This method will return the globalized message pattern that correspond
	 * to the specified message key. The message key has the 
	 *      "MSG_" prefix and is uppercase. Example:
	 *      "Monitor overview" -&#62; MSG_MONITOR_OVERVIEW
	 */
	final String createGlobalizedMessage(String message, Localizer localizer) {
		// Delegates with the fixed prefix "MSG_". For "Monitor overview" the key looked up is
		// MSG_MONITOR_OVERVIEW.
		return createGlobalizedMessage(message,"MSG_", localizer);
	}

	/**
	 * This method will return the globalized message pattern that correspond
	 * to the specified message key. The message key is built by combining 
	 * the given message prefix with the message. The message key is uppercase. Example:
	 *      ("MSG_OVERVIEW_", "Monitor overview") -&#62; MSG_OVERVIEW_MONITOR_OVERVIEW
	 */
	final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
		String key;
		try {
			// Only spaces are replaced. "Exception handle" becomes EXCEPTION_HANDLE, while other
			// punctuation such as a hyphen stays in the key as written.
			key = prefix + message.replace(' ', '_').toUpperCase();
			return localizer.getMessage(key);
		} catch (Exception e) {
			// Any exception returns the input text. This covers a null message, which fails on
			// replace, and a lookup that throws.
			return message;  // return original message if lookup fails
		}
	}

	/**
	 * Returns an array of two Strings: the first contains the name, the second contains the
	 * numbers at the end of that name (ie. xxx2 --&gt; { xxx, 2 } ) if exists, and returns null
	 * if there is no digit at the end of that name.
	 */
	final String[] splitStepName( String name ) {
		int i;

		// The scan starts at the last character, and null is returned at once when it is not a
		// digit. An empty name makes charAt(-1) throw StringIndexOutOfBoundsException, which
		// getGlobalizedStepName catches.
		i = name.length() - 1;
		if (! Character.isDigit(name.charAt(i))) {
			return null;
		} else {
			// Walks left over the trailing digits; i ends on the last character that is not a
			// digit. For "Step12" (indices 0 to 5) the digits sit at 4 and 5, so i stops at 3.
			for(; Character.isDigit(name.charAt(i)) && i >= 0; i--);
			String[] sn = new String[2];
			// Splits just after i: "Step12" gives {"Step", "12"}. Digits inside the name are kept,
			// so "A1b2" gives {"A1b", "2"}.
			sn[0] = name.substring(0, i+1);
			sn[1] = name.substring(i+1);
			return sn;
		}
	}


	/**
	 * This method will return the globalized message pattern that correspond
	 * to the specified step name key. The message key has the 
	 *      "MSG_STEP_NAME_" prefix and is uppercase. Example:
	 *      Step1 -&#62; MSG_STEP_NAME_STEP
	 *      Exception handle -&#62; MSG_STEP_NAME_EXCEPTION_HANDLE
	 *      Rest1 -&#62; MSG_STEP_NAME_REST
	 *      JMS1 -&#62; MSG_STEP_NAME_JMS
	 */
	final String getGlobalizedStepName( String stepName, Localizer localizer ) {
		try {
			// Only the text part is translated. The number is appended after translation, so
			// "Step2" looks up MSG_STEP_NAME_STEP and then adds "2".
			String sn[] = splitStepName(stepName);
			if ( sn != null ) {
				return createGlobalizedMessage(sn[0], "MSG_STEP_NAME_", localizer ) + sn[1];
			} else {
				return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", localizer );
			}
		} catch ( Exception e ) {
			// Any exception from splitting or from the lookup shows the step name unchanged.
			return stepName;
		}
	}


	/**
	 * Asks the container's StaleChecker whether each of the three resources differs from the
	 * modification time recorded here. The first stale one returns true at once. The cast requires
	 * the servlet context to implement StaleChecker.
	 */
	public boolean _isStale() {
		StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
		long lastModWhenBuilt = 0;
		java.io.File f = null;

		if (sci.isResourceStale("/opcockpit/MessageTraffic.jsp", 1181761691325L,"8.1.3.0", "GMT-08:00")) {
			return true;
		}
		if (sci.isResourceStale("/I18N.inc", 1181761690482L,"8.1.3.0", "GMT-08:00")) {
			return true;
		}
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L,"8.1.3.0", "GMT-08:00")) {
			return true;
		}
		return false;
	}

	/**
	 * Static form of the same three checks. It takes the checker as an argument, so it can run
	 * without an instance of the page. Its resource list and times must stay identical to those in
	 * _isStale.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {
		long lastModWhenBuilt = 0;
		java.io.File f = null;

		if (sci.isResourceStale("/opcockpit/MessageTraffic.jsp", 1181761691325L,
			"8.1.3.0", "GMT-08:00")) {
			return true;
		}
		if (sci.isResourceStale("/I18N.inc", 1181761690482L,
			"8.1.3.0", "GMT-08:00")) {
			return true;
		}
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L,
			"8.1.3.0", "GMT-08:00")) {
			return true;
		}
		return false;
	}

	/**
	 * Writes one static block. The pre-encoded bytes are used only while class-wide encoding
	 * succeeded and the response charset is still exactly "UTF-8". Otherwise the String is printed
	 * and the writer encodes it with the response's current charset. Whenever the byte path is
	 * taken, out must be a ByteWriter for the cast to succeed.
	 */
	private static void writeText(javax.servlet.ServletResponse rsp,
								  JspWriter   out,
								  String      block,
								  byte[]      blockBytes)
		throws java.io.IOException {
		if (encodedBytesOk  && ! hasEncodingChanged(rsp)) {
			((ByteWriter) out).write(blockBytes, block);
		}
		else {
			out.print(block);
		}
	}

	/**
	 * Exact, case-sensitive comparison. A response that reports "utf-8" counts as changed and
	 * takes the print path, which writes the same characters without the cached bytes.
	 */
	private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) {
		String current = rsp.getCharacterEncoding();
		return !("UTF-8".equals(current));
	}

	/**
	 * Escapes the five characters HTML treats specially, so a bean value inside an attribute or
	 * element shows as text instead of being read as markup. Example: a<b & "c" becomes a&lt;b
	 * &amp; &quot;c&quot;. A null input is returned as null, and JspWriter.print(String) then
	 * writes the text "null".
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				// Each input character is visited once, so entities produced here are never
				// escaped twice. An "&" already present in the input does become "&amp;".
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

	/**
	 * Cleared by toBytes if UTF-8 is not supported, which sends every later writeText call down
	 * the print path. The declaration must stay above the block fields. Static initializers run in
	 * text order, so an initializer placed after them would set the flag back to true after a
	 * failure.
	 */
	private static boolean encodedBytesOk = true;
	/**
	 * Charset used to pre-encode every block. hasEncodingChanged compares the response charset
	 * against the same name written as a separate literal, so the two must agree.
	 */
	private static final String originalEncoding = "UTF-8";

	/**
	 * First static block: line breaks plus the opening HTML and HEAD tags. Each blockN holds the
	 * literal text between two dynamic values and blockNBytes holds its UTF-8 form; _jspService
	 * writes them in ascending order.
	 */
	private static final String block0 =
		
		"\r\n\r\n"
			+"<HTML>\r\n"
			+"<HEAD>\r\n"
		;


	/**
	 * Called once per block while the class initializes. On failure it returns null and clears
	 * encodedBytesOk, so writeText never hands a null array to the ByteWriter.
	 */
	private static byte[] toBytes(String block)
	{
		try {
			return block.getBytes(originalEncoding);
		}
		catch (java.io.UnsupportedEncodingException u) {
			encodedBytesOk = false;
			return null;
		}
	}
	private static final byte[] block0Bytes = toBytes(block0);
	private static final String block1 =
		"\r\n"
		;


	private static final byte[] block1Bytes = toBytes(block1);
	private static final String block2 =
		"\r\n"
		;


	private static final byte[] block2Bytes = toBytes(block2);
	private static final String block3 =
		"\r\n"
		;


	private static final byte[] block3Bytes = toBytes(block3);
	private static final String block4 =
		"\r\n"
		;


	private static final byte[] block4Bytes = toBytes(block4);
	private static final String block5 =
		"\r\n"
		;


	private static final byte[] block5Bytes = toBytes(block5);
	private static final String block6 =
		"\r\n"
		;


	private static final byte[] block6Bytes = toBytes(block6);
	private static final String block7 =
		"\r\n"
		;


	private static final byte[] block7Bytes = toBytes(block7);
	private static final String block8 =
		"\r\n"
		;


	private static final byte[] block8Bytes = toBytes(block8);
	/**
	 * Ends inside the href attribute. The stylesheet path chosen by rewriteURL is printed right
	 * after it, and block10 closes the quote.
	 */
	private static final String block9 =
		"\r\n\r\n"
			+"<!-- Include a language specific StyleSheet -->\r\n"
			+"<link rel=\"stylesheet\" type=\"text/css\"\r\n"
			+"\thref=\""
		;


	private static final byte[] block9Bytes = toBytes(block9);
	/**
	 * Closes the stylesheet link and opens the src of the message-catalog script, whose path
	 * getMsgCatalogURL chooses.
	 */
	private static final String block10 =
		"\"></link>\r\n"
			+"\t\r\n"
			+"<!-- Including language specific js script this contains the language specific String -->\r\n"
			+"<script src=\""
		;


	private static final byte[] block10Bytes = toBytes(block10);
	/**
	 * Closes the catalog script and opens the src for the shared I18NFunctions.js, whose path is
	 * not localized.
	 */
	private static final String block11 =
		"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
			+"<script src=\""
		;


	private static final byte[] block11Bytes = toBytes(block11);
	private static final String block12 =
		"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
		;


	private static final byte[] block12Bytes = toBytes(block12);
	private static final String block13 =
		"\r\n\r\n"
		;


	private static final byte[] block13Bytes = toBytes(block13);
	private static final String block14 =
		"\r\n\r\n"
		;


	private static final byte[] block14Bytes = toBytes(block14);
	private static final String block15 =
		"\r\n"
		;


	private static final byte[] block15Bytes = toBytes(block15);
	private static final String block16 =
		"\r\n"
		;


	private static final byte[] block16Bytes = toBytes(block16);
	private static final String block17 =
		"\r\n"
		;


	private static final byte[] block17Bytes = toBytes(block17);
	private static final String block18 =
		"\r\n"
		;


	private static final byte[] block18Bytes = toBytes(block18);
	private static final String block19 =
		"\r\n"
		;


	private static final byte[] block19Bytes = toBytes(block19);
	private static final String block20 =
		"\r\n"
		;


	private static final byte[] block20Bytes = toBytes(block20);
	private static final String block21 =
		"\r\n"
		;


	private static final byte[] block21Bytes = toBytes(block21);
	private static final String block22 =
		"\r\n"
		;


	private static final byte[] block22Bytes = toBytes(block22);
	/**
	 * Loads the script that defines openBrWindow, which the help link in block43 calls.
	 */
	private static final String block23 =
		"\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
		;


	private static final byte[] block23Bytes = toBytes(block23);
	/**
	 * Only HTML comments and line breaks; written just before request parameters are copied into
	 * the bean.
	 */
	private static final String block24 =
		"\r\n"
			+"<!-- When the page first loads none of these properties will be called. -->\r\n"
			+"\r\n"
			+"<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n"
		;


	private static final byte[] block24Bytes = toBytes(block24);
	private static final String block25 =
		"\r\n"
		;


	private static final byte[] block25Bytes = toBytes(block25);
	private static final String block26 =
		"\r\n\r\n"
			+"<!-- The following properties are updated when the URL contains these parameters -->\r\n"
		;


	private static final byte[] block26Bytes = toBytes(block26);
	private static final String block27 =
		"\r\n"
		;


	private static final byte[] block27Bytes = toBytes(block27);
	private static final String block28 =
		"\r\n"
		;


	private static final byte[] block28Bytes = toBytes(block28);
	private static final String block29 =
		"\r\n"
		;


	private static final byte[] block29Bytes = toBytes(block29);
	private static final String block30 =
		"\r\n"
		;


	private static final byte[] block30Bytes = toBytes(block30);
	private static final String block31 =
		"\r\n"
		;


	private static final byte[] block31Bytes = toBytes(block31);
	private static final String block32 =
		"\r\n"
		;


	private static final byte[] block32Bytes = toBytes(block32);
	private static final String block33 =
		"\r\n"
		;


	private static final byte[] block33Bytes = toBytes(block33);
	/**
	 * Opens TITLE. The localized page title is printed between this block and block35.
	 */
	private static final String block34 =
		"\r\n\r\n"
			+"<title>"
		;


	private static final byte[] block34Bytes = toBytes(block34);
	/**
	 * Closes HEAD and opens BODY and the outer border table. Every image path in blocks 35 to 38
	 * and 133 to 136 begins with the context path printed just before its block.
	 */
	private static final String block35 =
		"</title>\r\n"
			+"</HEAD>\r\n"
			+"\r\n"
			+"<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n"
			+"<!--Begin Content Border Work-->\r\n"
			+"\r\n"
			+"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n"
			+"  <tr>\r\n"
			+"    <td height=\"18\" width=\"18\"><img src=\""
		;


	private static final byte[] block35Bytes = toBytes(block35);
	private static final String block36 =
		"/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n"
			+"    <td background=\""
		;


	private static final byte[] block36Bytes = toBytes(block36);
	private static final String block37 =
		"/images/img_contentborder_T_02.gif\"></td>\r\n"
			+"    <td width=\"18\"><img src=\""
		;


	private static final byte[] block37Bytes = toBytes(block37);
	private static final String block38 =
		"/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n"
			+"  </tr>\r\n"
			+"  <tr>\r\n"
			+"    <td background=\""
		;


	private static final byte[] block38Bytes = toBytes(block38);
	/**
	 * Opens the breadcrumb. Its first link goes to Snapshot.jsp with all=reset, and the label
	 * printed after it comes from LABELS_OM.
	 */
	private static final String block39 =
		"/images/img_contentborder_L_02.gif\"></td>\r\n"
			+"    <td valign=\"top\">\r\n"
			+"      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"
			+"        <tr>\r\n"
			+"          <td width=\"15\">&nbsp;</td>\r\n"
			+"          <td valign=\"top\">\r\n"
			+"<!--Begin Table for Content Headline (Page Title)-->\r\n"
			+"            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n"
			+"            <TR>\r\n"
			+"              <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n"
			+"                 <A href=\"Snapshot.jsp?all=reset\">"
		;


	private static final byte[] block39Bytes = toBytes(block39);
	private static final String block40 =
		"</A>&nbsp;&gt;&nbsp;<A href=\"ServiceLatency.jsp?all=reset\">"
		;


	private static final byte[] block40Bytes = toBytes(block40);
	private static final String block41 =
		"</A>&nbsp;&gt;&nbsp;"
		;


	private static final byte[] block41Bytes = toBytes(block41);
	private static final String block42 =
		"\r\n"
			+"              </TD>\r\n"
			+"            </TR>\r\n"
			+"              <tr>\r\n"
			+"                <td class=\"content_headline\" valign=\"top\">"
		;


	private static final byte[] block42Bytes = toBytes(block42);
	/**
	 * Opens an onClick call to openBrWindow. The context path printed next becomes the start of
	 * the help URL that block44 finishes.
	 */
	private static final String block43 =
		"</td>\r\n"
			+"                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n"
			+"                  <a href=\"javascript:;\"\r\n"
			+"                     onClick=\"openBrWindow('"
		;


	private static final byte[] block43Bytes = toBytes(block43);
	private static final String block44 =
		"/help/OMHelp.jsp?cid=MessageTraffic','Help','scrollbars=yes,width=400,height=500')\">\r\n"
			+"                    "
		;


	private static final byte[] block44Bytes = toBytes(block44);
	private static final String block45 =
		"\r\n"
			+"                  </a>\r\n"
			+"                </td>\r\n"
			+"              </tr>\r\n"
			+"            </table>\r\n"
			+"<!--End Table for Content Headline (Page Title)-->\r\n"
			+"<!--Begin Table for Snapshot Data-->\r\n"
			+"            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n"
			+"                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n"
			+"              <tr>\r\n"
			+"                <td class=\"table_header\">"
		;


	private static final byte[] block45Bytes = toBytes(block45);
	/**
	 * Form that posts back to this page. The hidden updateTime field makes every submit send
	 * updateTime=update, which _jspService copies into the bean.
	 */
	private static final String block46 =
		"</td>\r\n"
			+"              </tr>\r\n"
			+"              <tr>\r\n"
			+"                <form name=\"myform\" action=\"MessageTraffic.jsp\" method=\"POST\">\r\n"
			+"                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n"
			+"                  <td class=\"text_small_black\" height=\"35\">\r\n"
			+"<!--Begin Table for Probe Control Dropdowns-->\r\n"
			+"                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n"
			+"                      <tr>\r\n"
			+"                        <td class=\"text_small_333333_bold\">"
		;


	private static final byte[] block46Bytes = toBytes(block46);
	/**
	 * Component select. Its onChange handler passes the select element to newSelection.
	 */
	private static final String block47 =
		"\r\n"
			+"                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n"
			+"                            "
		;


	private static final byte[] block47Bytes = toBytes(block47);
	/**
	 * Placeholder option with no value attribute, written only when the bean lists no components.
	 */
	private static final String block48 =
		"\r\n"
			+"                            <option> "
		;


	private static final byte[] block48Bytes = toBytes(block48);
	private static final String block49 =
		" </option>\r\n"
			+"                            "
		;


	private static final byte[] block49Bytes = toBytes(block49);
	private static final String block50 =
		"\r\n"
			+"                            <option value=\""
		;


	private static final byte[] block50Bytes = toBytes(block50);
	private static final String block51 =
		"\" selected=\"\"> "
		;


	private static final byte[] block51Bytes = toBytes(block51);
	private static final String block52 =
		" </option>\r\n"
			+"                            "
		;


	private static final byte[] block52Bytes = toBytes(block52);
	private static final String block53 =
		"\r\n"
			+"                            <option value=\""
		;


	private static final byte[] block53Bytes = toBytes(block53);
	private static final String block54 =
		"\"> "
		;


	private static final byte[] block54Bytes = toBytes(block54);
	private static final String block55 =
		" </option>\r\n"
			+"                            "
		;


	private static final byte[] block55Bytes = toBytes(block55);
	private static final String block56 =
		"\r\n"
			+"                          </select>\r\n"
			+"                          "
		;


	private static final byte[] block56Bytes = toBytes(block56);
	/**
	 * Start of a hidden-field pair. The first input is named by the component id and holds a
	 * service id; the second is named by their concatenation and holds the service name.
	 */
	private static final String block57 =
		"\r\n"
			+"                                <input type=\"hidden\" name=\""
		;


	private static final byte[] block57Bytes = toBytes(block57);
	private static final String block58 =
		"\" value=\""
		;


	private static final byte[] block58Bytes = toBytes(block58);
	private static final String block59 =
		"\">\r\n"
			+"                                <input type=\"hidden\" name=\""
		;


	private static final byte[] block59Bytes = toBytes(block59);
	private static final String block60 =
		"\" value=\""
		;


	private static final byte[] block60Bytes = toBytes(block60);
	private static final String block61 =
		"\">\r\n"
			+"                              "
		;


	private static final byte[] block61Bytes = toBytes(block61);
	private static final String block62 =
		"\r\n"
			+"                        </td>\r\n"
			+"                        <td class=\"text_small_333333_bold\">"
		;


	private static final byte[] block62Bytes = toBytes(block62);
	/**
	 * The service select opens with a fixed first option. Its value is the literal ALL SERVICES
	 * and its label is localized.
	 */
	private static final String block63 =
		"\r\n"
			+"                          <select name=\"serviceId\">\r\n"
			+"                            <option value=\""
		;


	private static final byte[] block63Bytes = toBytes(block63);
	private static final String block64 =
		"\">\r\n"
			+"                              "
		;


	private static final byte[] block64Bytes = toBytes(block64);
	private static final String block65 =
		"\r\n"
			+"                            </option>\r\n"
			+"                            "
		;


	private static final byte[] block65Bytes = toBytes(block65);
	private static final String block66 =
		"\r\n"
			+"                            <option value=\""
		;


	private static final byte[] block66Bytes = toBytes(block66);
	private static final String block67 =
		"\" selected=\"\"> "
		;


	private static final byte[] block67Bytes = toBytes(block67);
	private static final String block68 =
		" </option>\r\n"
			+"                            "
		;


	private static final byte[] block68Bytes = toBytes(block68);
	private static final String block69 =
		"\r\n"
			+"                            <option value=\""
		;


	private static final byte[] block69Bytes = toBytes(block69);
	private static final String block70 =
		"\"> "
		;


	private static final byte[] block70Bytes = toBytes(block70);
	private static final String block71 =
		" </option>\r\n"
			+"                            "
		;


	private static final byte[] block71Bytes = toBytes(block71);
	private static final String block72 =
		"\r\n"
			+"                          </select>\r\n"
			+"                        </td>\r\n"
			+"                        <td class=\"text_small_333333_bold\">"
		;


	private static final byte[] block72Bytes = toBytes(block72);
	/**
	 * Interval select. Its options come from the bean's time ranges.
	 */
	private static final String block73 =
		"\r\n"
			+"                          <select name=\"interval\">\r\n"
			+"                          "
		;


	private static final byte[] block73Bytes = toBytes(block73);
	private static final String block74 =
		"\r\n"
			+"                            <option value=\""
		;


	private static final byte[] block74Bytes = toBytes(block74);
	/**
	 * Ends the opening tag of the selected interval option. The label block for the matching range
	 * follows, and block96 closes the option.
	 */
	private static final String block75 =
		"\" selected=\"\"> \r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block75Bytes = toBytes(block75);
	private static final String block76 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block76Bytes = toBytes(block76);
	private static final String block77 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block77Bytes = toBytes(block77);
	private static final String block78 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block78Bytes = toBytes(block78);
	private static final String block79 =
		"\r\n"
			+"\t\t\t\t\t\t\t\t\t"
		;


	private static final byte[] block79Bytes = toBytes(block79);
	private static final String block80 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block80Bytes = toBytes(block80);
	private static final String block81 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block81Bytes = toBytes(block81);
	private static final String block82 =
		"\r\n"
			+"\t\t\t\t\t\t\t\t\t"
		;


	private static final byte[] block82Bytes = toBytes(block82);
	private static final String block83 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block83Bytes = toBytes(block83);
	private static final String block84 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block84Bytes = toBytes(block84);
	private static final String block85 =
		"\r\n"
			+"\t\t\t\t\t\t\t\t\t"
		;


	private static final byte[] block85Bytes = toBytes(block85);
	private static final String block86 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block86Bytes = toBytes(block86);
	private static final String block87 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block87Bytes = toBytes(block87);
	private static final String block88 =
		"\r\n"
			+"\t\t\t\t\t\t\t\t\t"
		;


	private static final byte[] block88Bytes = toBytes(block88);
	private static final String block89 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block89Bytes = toBytes(block89);
	private static final String block90 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block90Bytes = toBytes(block90);
	private static final String block91 =
		"\r\n"
			+"\t\t\t\t\t\t\t\t\t"
		;


	private static final byte[] block91Bytes = toBytes(block91);
	private static final String block92 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block92Bytes = toBytes(block92);
	private static final String block93 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block93Bytes = toBytes(block93);
	private static final String block94 =
		"\r\n"
			+"\t\t\t\t\t\t\t\t\t"
		;


	private static final byte[] block94Bytes = toBytes(block94);
	private static final String block95 =
		"\r\n"
			+"                            "
		;


	private static final byte[] block95Bytes = toBytes(block95);
	/**
	 * Closes an option in the selected branch; block119 does the same for the other options.
	 */
	private static final String block96 =
		"\r\n\r\n"
			+"\t\t\t\t\t\t\t</option>\r\n"
			+"                          "
		;


	private static final byte[] block96Bytes = toBytes(block96);
	private static final String block97 =
		"\r\n"
			+"                            <option value=\""
		;


	private static final byte[] block97Bytes = toBytes(block97);
	/**
	 * Ends the opening tag of an interval option without the selected attribute.
	 */
	private static final String block98 =
		"\">\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block98Bytes = toBytes(block98);
	private static final String block99 =
		"\r\n"
			+"\t\t\t\t\t\t\t\t\t"
		;


	private static final byte[] block99Bytes = toBytes(block99);
	private static final String block100 =
		"\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block100Bytes = toBytes(block100);
	private static final String block101 =
		"\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block101Bytes = toBytes(block101);
	private static final String block102 =
		"\r\n"
			+"\t\t\t\t\t\t\t\t\t"
		;


	private static final byte[] block102Bytes = toBytes(block102);
	private static final String block103 =
		"\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block103Bytes = toBytes(block103);
	private static final String block104 =
		"\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block104Bytes = toBytes(block104);
	private static final String block105 =
		"\r\n"
			+"\t\t\t\t\t\t\t\t\t"
		;


	private static final byte[] block105Bytes = toBytes(block105);
	private static final String block106 =
		"\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block106Bytes = toBytes(block106);
	private static final String block107 =
		"\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block107Bytes = toBytes(block107);
	private static final String block108 =
		"\r\n"
			+"\t\t\t\t\t\t\t\t\t"
		;


	private static final byte[] block108Bytes = toBytes(block108);
	private static final String block109 =
		"\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block109Bytes = toBytes(block109);
	private static final String block110 =
		"\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block110Bytes = toBytes(block110);
	private static final String block111 =
		"\r\n"
			+"\t\t\t\t\t\t\t\t\t"
		;


	private static final byte[] block111Bytes = toBytes(block111);
	private static final String block112 =
		"\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block112Bytes = toBytes(block112);
	private static final String block113 =
		"\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block113Bytes = toBytes(block113);
	private static final String block114 =
		"\r\n"
			+"\t\t\t\t\t\t\t\t\t"
		;


	private static final byte[] block114Bytes = toBytes(block114);
	private static final String block115 =
		"\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block115Bytes = toBytes(block115);
	private static final String block116 =
		"\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block116Bytes = toBytes(block116);
	private static final String block117 =
		"\r\n"
			+"\t\t\t\t\t\t\t\t\t"
		;


	private static final byte[] block117Bytes = toBytes(block117);
	private static final String block118 =
		"\r\n"
			+"\t\t\t\t\t\t\t"
		;


	private static final byte[] block118Bytes = toBytes(block118);
	private static final String block119 =
		"\r\n\r\n"
			+"\t\t\t\t\t\t\t</option>\r\n"
			+"                          "
		;


	private static final byte[] block119Bytes = toBytes(block119);
	/**
	 * Closes the drop-down table and starts the submit button's value, which is filled with the
	 * localized Display label.
	 */
	private static final String block120 =
		"\r\n"
			+"                          </select>\r\n"
			+"                        </td>\r\n"
			+"\r\n"
			+"                      </tr>\r\n"
			+"                    </table>\r\n"
			+"<!--End Table for Probe Control Dropdowns-->\r\n"
			+"                    <br/>\r\n"
			+"                    <input type=\"submit\" name=\"button1\" value=\""
		;


	private static final byte[] block120Bytes = toBytes(block120);
	/**
	 * Adds a second hidden field, submit=Display, then opens the chart container and its header
	 * cell.
	 */
	private static final String block121 =
		"\" class=\"input_button\"/>\r\n"
			+"\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\" />\r\n"
			+"                  </td>\r\n"
			+"                </form>\r\n"
			+"              </tr>\r\n"
			+"            </table>\r\n"
			+"<!--End Table for Snapshot Data-->\r\n"
			+"<!--Use this BR between the table above and Corda chart--><br>\r\n"
			+"<!--Begin container for Corda chart-->\r\n"
			+"            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n"
			+"                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n"
			+"                   frame=\"border\">\r\n"
			+"              <tr>\r\n"
			+"                <td class=\"table_header\">\r\n"
			+"                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n"
			+"                    <tr>\r\n"
			+"                        <td class=\"table_header\">"
		;


	private static final byte[] block121Bytes = toBytes(block121);
	private static final String block122 =
		"</td>\r\n"
			+"                    </tr>\r\n"
			+"                  </table>\r\n"
			+"                </td>\r\n"
			+"              </tr>\r\n"
			+"              <tr>\r\n"
			+"                <td>\r\n"
			+"                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n"
			+"                    <tr>\r\n"
			+"                      <td>\r\n"
			+"                        <span class=\"text_small_333333_bold\">\r\n"
			+"                          "
		;


	private static final byte[] block122Bytes = toBytes(block122);
	private static final String block123 =
		"\r\n"
			+"                        </span>\r\n"
			+"                        <span class=\"text_small_black\">\r\n"
			+"                          "
		;


	private static final byte[] block123Bytes = toBytes(block123);
	private static final String block124 =
		"\r\n"
			+"                        </span>\r\n"
			+"                      </td>\r\n"
			+"                      <td>\r\n"
			+"                        <span class=\"text_small_333333_bold\">\r\n"
			+"                          "
		;


	private static final byte[] block124Bytes = toBytes(block124);
	private static final String block125 =
		"\r\n"
			+"                        </span>\r\n"
			+"                        <span class=\"text_small_black\">\r\n"
			+"                          "
		;


	private static final byte[] block125Bytes = toBytes(block125);
	private static final String block126 =
		"\r\n"
			+"                        </span>\r\n"
			+"                      </td>\r\n"
			+"                      <td>\r\n"
			+"                        <span class=\"text_small_333333_bold\">\r\n"
			+"                          "
		;


	private static final byte[] block126Bytes = toBytes(block126);
	private static final String block127 =
		"\r\n"
			+"                        </span>\r\n"
			+"                        <span class=\"text_small_black\">\r\n"
			+"\t\t\t"
		;


	private static final byte[] block127Bytes = toBytes(block127);
	private static final String block128 =
		"\r\n"
			+"                        "
		;


	private static final byte[] block128Bytes = toBytes(block128);
	private static final String block129 =
		"\r\n"
			+"                        </span>\r\n"
			+"                      </td>\r\n"
			+"                      <td>\r\n"
			+"                        <span class=\"text_small_333333_bold\">\r\n"
			+"                          "
		;


	private static final byte[] block129Bytes = toBytes(block129);
	private static final String block130 =
		"\r\n"
			+"                        </span>\r\n"
			+"                        <span class=\"text_small_black\">\r\n"
			+"\t\t\t"
		;


	private static final byte[] block130Bytes = toBytes(block130);
	private static final String block131 =
		"\r\n"
			+"                          "
		;


	private static final byte[] block131Bytes = toBytes(block131);
	/**
	 * Opens the tall, centered cell into which the bean's embedded HTML is printed.
	 */
	private static final String block132 =
		"\r\n"
			+"                        </span>\r\n"
			+"                      </td>\r\n"
			+"                    </tr>\r\n"
			+"                  </table>\r\n"
			+"                </td>\r\n"
			+"              </tr>\r\n"
			+"              <tr>\r\n"
			+"                <td height=\"312\" align=\"center\" class=\"text_small_black\">\r\n"
			+"                  "
		;


	private static final byte[] block132Bytes = toBytes(block132);
	private static final String block133 =
		"\r\n"
			+"                </td>\r\n"
			+"              </tr>\r\n"
			+"            </table>\r\n"
			+"          </td>\r\n"
			+"          <td width=\"15\">&nbsp;</td>\r\n"
			+"        </tr>\r\n"
			+"      </table>\r\n"
			+"    </td>\r\n"
			+"    <td background=\""
		;


	private static final byte[] block133Bytes = toBytes(block133);
	private static final String block134 =
		"/images/img_contentborder_R_02.gif\"></td>\r\n"
			+"  </tr>\r\n"
			+"  <tr>\r\n"
			+"    <td height=\"18\"><img src=\""
		;


	private static final byte[] block134Bytes = toBytes(block134);
	private static final String block135 =
		"/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n"
			+"    <td background=\""
		;


	private static final byte[] block135Bytes = toBytes(block135);
	private static final String block136 =
		"/images/img_contentborder_B_02.gif\"></td>\r\n"
			+"    <td><img src=\""
		;


	private static final byte[] block136Bytes = toBytes(block136);
	/**
	 * Closes the outer border table, BODY and HTML.
	 */
	private static final String block137 =
		"/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n"
			+"  </tr>\r\n"
			+"</table>\r\n"
			+"</BODY>\r\n"
			+"</HTML>\r\n"
		;


	private static final byte[] block137Bytes = toBytes(block137);
	/**
	 * Handles every request in a single pass: output setup, session and sign-on checks, copying
	 * parameters into the bean, then writing the page. Any Throwable from the try block, including
	 * number, parse and session errors, goes to the page context's exception handler.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException {
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Tag activeTag = null;

		
		Object page = this;
		// The page context has session support, an 8192-byte buffer and autoflush. The text
		// written before the session checks is far below 8192 bytes, so it is still held in the
		// buffer when those checks run.
		JspFactory _jspxFactory = JspFactory.getDefaultFactory(); PageContext pageContext= _jspxFactory.getPageContext(this,request,response,null,true,8192,true);

		// Both the header and setContentType name UTF-8, the charset that hasEncodingChanged
		// expects before writeText may use the cached bytes.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		JspWriter out = pageContext.getOut();
		// Kept so the error handler can unwind any nested body writers back to this one.
		JspWriter originalOut = out;

		// Creates a session if none exists. The session holds the user, the sign-on token and the
		// bean across requests.
		HttpSession session = request.getSession( true );


		try {
			response.setContentType("text/html;  charset=UTF-8");
			// Blocks 0 to 8 are the HTML and HEAD opening and line breaks, with no dynamic values
			// between them.
			writeText(response, out, block0, block0Bytes);
			writeText(response, out, block1, block1Bytes);
			writeText(response, out, block2, block2Bytes);
			writeText(response, out, block3, block3Bytes);
			writeText(response, out, block4, block4Bytes);
			writeText(response, out, block5, block5Bytes);
			writeText(response, out, block6, block6Bytes);
			writeText(response, out, block7, block7Bytes);
			writeText(response, out, block8, block8Bytes);


					// Localizer for the request's locale
					Localizer I18NM = ServletHelper.getLocalizerInstance(request);
			
			writeText(response, out, block9, block9Bytes);
			// Context path plus the first locale-specific stylesheet variant that exists, or else
			// the default stylesheet path.
			out.print( request.getContextPath()+rewriteURL("/styles/ccore_am.css",request,application));
			writeText(response, out, block10, block10Bytes);
			// Context path plus the message catalog for the request's locale, or else the default
			// catalog.
			out.print( request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js",request,application));
			writeText(response, out, block11, block11Bytes);
			// This script path is fixed and gets no locale variant, unlike the two before it.
			out.print( request.getContextPath()+"/js/I18NFunctions.js" );
			writeText(response, out, block12, block12Bytes);

 
 //******************************************************************
 //           This JSP demonstrates usage of a JavaBean
 //
 //           JSP source: MessageTraffic.jsp      
 //******************************************************************

 
			writeText(response, out, block13, block13Bytes);

			// set request encoding to UTF-8
      		request.setCharacterEncoding("UTF-8");

			
			writeText(response, out, block14, block14Bytes);
			writeText(response, out, block15, block15Bytes);
			writeText(response, out, block16, block16Bytes);
			writeText(response, out, block17, block17Bytes);
			writeText(response, out, block18, block18Bytes);
			writeText(response, out, block19, block19Bytes);
			writeText(response, out, block20, block20Bytes);


    // Read first without a lock. The session is locked and checked again only when the user is
    // missing, so two concurrent first requests of one session end up sharing one SessionUser.
    SessionUser sessionUser = null;
    sessionUser = (SessionUser)session.getAttribute("sessionUser");
    if (sessionUser == null) {
      synchronized (session) {
        sessionUser = (SessionUser)session.getAttribute("sessionUser");
        if (sessionUser == null) {
          sessionUser = new SessionUser();
          session.setAttribute("sessionUser", sessionUser);
        }
      }
    }


 // session check
 
	writeText(response, out, block21, block21Bytes);

 
  // Logger used only for the sign-on outcomes below.
  ILogger iLOGGER = LogManager.getLogger ("com.taldador.JSPErrors");
  String sUser=	sessionUser.getUserId();
  // Single sign-on is on when the setting equals "true" in any letter case, so "TRUE" also enables
  // it.
  boolean  useSSO = ServerConfig.getInstance ().getConfig ().getElementValue ("/jsso/enable").equalsIgnoreCase ("true");
  String authToken = (String) session.getAttribute ("token");
  // Timeout in minutes, read and parsed on every request. A non-integer value throws
  // NumberFormatException, which goes to the page exception handler.
  int timeoutMin= Integer.parseInt(ServerConfig.getInstance ().getConfig ().getElementValue ("/session/timeout"));
  // With single sign-on, every request needs an authenticated principal in role owsm_admin;
  // otherwise it fails before any session state changes.
  if (useSSO) {
	  // in SSO cases if there is no user in role fail the request.
	  if (request.getUserPrincipal()==null || ! request.isUserInRole ("owsm_admin")){
		iLOGGER.log(Level.INFO, "User not in role");  
        throw new ServletException("No user is logged. Bad JSSO Configuration");
	  }
	}

     // Splits on whether the session already knows a user id. Null and the empty string both count
     // as no user.
     if (sUser!=null && ! sUser.equals (""))
	 {
		if (useSSO) {

	    	// A token is created only when the session has none, so an existing token is reused
	    	// across requests.
	    	if (authToken==null) {
  	 			authToken = LoginBean.createSSOSession ();
  	 			if (authToken==null){
  	 			    iLOGGER.log(Level.INFO, "error creating sso session");  
                    throw new ServletException("Error creating SSO session");
        		}
        
        		// Stores the new token. The next line sets the idle timeout in seconds from the
        		// minute setting: a setting of 30 gives 60 * 30 = 1800.
        		session.setAttribute ("token", authToken);
        		// set timeout for session
        		session.setMaxInactiveInterval (60 * timeoutMin);
        	}
       
       		// user stored in session different from user stored in jsso cookie. Reset session user only.
       		if (!sUser.equals (request.getRemoteUser ()) ) { 
       			// The container's remote user wins over the stored one. The session user is reset
       			// and rebound to that name, with an access session for the current token, which is
       			// itself kept.
       			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");  
        		sessionUser.reset ();
				AccessSession accessSession = AccessSessionFactory.getInstance ().getSession (authToken);
   				sessionUser.setUserId (request.getRemoteUser ());
     			sessionUser.setAccessSession (accessSession);

       		} 
	 }
	 
	 }
	else {
		// No user yet. With single sign-on a new token is always created, even when the session
		// holds one, and the session user is filled from the remote user. Without single sign-on,
		// a session with no token throws SessionTimeoutException; with a token the request goes on
		// with no user id.
		if (useSSO) {
			 authToken = LoginBean.createSSOSession ();
  	     	if (authToken==null) {
  	 			iLOGGER.log(Level.INFO, "Error in SSO creation"); 
    			throw new ServletException("Error creating SSO session");
   	    	}
   	    	iLOGGER.log(Level.INFO, "New user session"); 
			session.setAttribute ("token", authToken);
     		// set timeout for session
     		session.setMaxInactiveInterval (60 * timeoutMin);
			
			// bean Session user and internal access session are not set once. They need to be set to have values.
			sessionUser.reset ();
			// Access session is looked up by the token just created, and then bound to the session
			// user together with the remote user name.
			AccessSession accessSession = AccessSessionFactory.getInstance ().getSession (authToken);
	  		
		    sessionUser.setUserId (request.getRemoteUser ());
		    sessionUser.setAccessSession (accessSession);
    	}
    	else if (authToken==null)
  	 		throw new com.taldador.webui.exception.SessionTimeoutException (); 
  	} 

 
			writeText(response, out, block22, block22Bytes);
			writeText(response, out, block23, block23Bytes);


 /* ************************************************
  * All page parameters are stored in the bean.
  */
  MessageTrafficBean  messageTrafficBean = null;
  // Same locked double check as for the SessionUser, so one bean serves every request of the
  // session.
  messageTrafficBean = (MessageTrafficBean)session.getAttribute("messageTrafficBean");
  if (messageTrafficBean == null) {
    synchronized (session) {
      messageTrafficBean = (MessageTrafficBean)session.getAttribute("messageTrafficBean");
      if (messageTrafficBean == null) {
        messageTrafficBean = new MessageTrafficBean();
        session.setAttribute("messageTrafficBean", messageTrafficBean);
      }
    }
  }


 // Reused for each parameter. A parameter that is absent or empty leaves the bean's current value
 // in place.
 String propertyValue = null;  
 


 
			writeText(response, out, block24, block24Bytes);
			 // Time range chosen in the form. It is compared later against the bean's list of
			 // ranges to mark the selected option.
			 propertyValue = request.getParameter("interval");
 
				if (propertyValue != null && propertyValue.length() > 0) {
					messageTrafficBean.setInterval(
						weblogic.utils.StringUtils.valueOf(propertyValue)
					);
				}
 				// The same bean object is bound again after each parameter; the attribute name and
 				// the value stay the same.
 				session.setAttribute("messageTrafficBean", messageTrafficBean);
 
			writeText(response, out, block25, block25Bytes);
			 
 			propertyValue = request.getParameter("updateTime");
 				if (propertyValue != null && propertyValue.length() > 0) {
 					messageTrafficBean.setUpdateTime(
 						weblogic.utils.StringUtils.valueOf(propertyValue)
 					);
 				}
 				session.setAttribute("messageTrafficBean", messageTrafficBean);
 
			writeText(response, out, block26, block26Bytes);
			 
 			// Must be a decimal long. "abc" makes Long.valueOf throw NumberFormatException, which
 			// ends in the page exception handler.
 			propertyValue = request.getParameter("startTimeMillis");
 				if (propertyValue != null && propertyValue.length() > 0) {
 					messageTrafficBean.setStartTimeMillis(
 						Long.valueOf(weblogic.utils.StringUtils.valueOf(propertyValue))
 					);
 				}
 				session.setAttribute("messageTrafficBean", messageTrafficBean);
 
			writeText(response, out, block27, block27Bytes);
			 
 			// Same rule as startTimeMillis: a non-numeric value aborts the page.
 			propertyValue = request.getParameter("endTimeMillis");
 				if (propertyValue != null && propertyValue.length() > 0) {
 					messageTrafficBean.setEndTimeMillis(
 						Long.valueOf(weblogic.utils.StringUtils.valueOf(propertyValue))
 					);
 				}
 				session.setAttribute("messageTrafficBean", messageTrafficBean);
 
			writeText(response, out, block28, block28Bytes);
			 
 			// op and currentIndex are passed to the bean as plain strings, with no checks here.
 			propertyValue = request.getParameter("op");
 				if (propertyValue != null && propertyValue.length() > 0) {
 					messageTrafficBean.setOp(
 						weblogic.utils.StringUtils.valueOf(propertyValue)
 					);
 				}
 				session.setAttribute("messageTrafficBean", messageTrafficBean);
 
			writeText(response, out, block29, block29Bytes);
			 
 			propertyValue = request.getParameter("currentIndex");
 				if (propertyValue != null && propertyValue.length() > 0) {
 					messageTrafficBean.setCurrentIndex(
 						weblogic.utils.StringUtils.valueOf(propertyValue)
 					);
 				}
 				session.setAttribute("messageTrafficBean", messageTrafficBean);
 
			writeText(response, out, block30, block30Bytes);
			 
 			// Component and service chosen in the drop-downs replace the bean's current selection.
 			propertyValue = request.getParameter("componentId");
 				if (propertyValue != null && propertyValue.length() > 0) {
 					messageTrafficBean.setComponentId(
 						weblogic.utils.StringUtils.valueOf(propertyValue)
 					);
 				}
 				session.setAttribute("messageTrafficBean", messageTrafficBean);
 
			writeText(response, out, block31, block31Bytes);
			 
 			propertyValue = request.getParameter("serviceId");
 				if (propertyValue != null && propertyValue.length() > 0) {
 					messageTrafficBean.setServiceId(
 						weblogic.utils.StringUtils.valueOf(propertyValue)
 					);
 				}
 				session.setAttribute("messageTrafficBean", messageTrafficBean);
 
			writeText(response, out, block32, block32Bytes);
			 

 			// The bean gets the session user only once. Later requests keep the same object, which
 			// the sign-on code resets and refills in place.
 			if(messageTrafficBean.getSessionUser()==null) messageTrafficBean.setSessionUser(sessionUser);

 
			writeText(response, out, block33, block33Bytes);
			 
 			// all is applied last, after every other parameter and the session user. The
 			// breadcrumb links send all=reset.
 			propertyValue = request.getParameter("all");
 				if (propertyValue != null && propertyValue.length() > 0) {
 					messageTrafficBean.setAll(
 						weblogic.utils.StringUtils.valueOf(propertyValue)
 					);
 				}
 				session.setAttribute("messageTrafficBean", messageTrafficBean);

			
			writeText(response, out, block34, block34Bytes);
			
					/* Including the globalized the Web page <Title> of this JSP */
			out.print( I18NM.getMessage("MSG_CONFLUENT_MONITOR") );
			// Each of the four corner and edge images at the top is prefixed with the context
			// path.
			writeText(response, out, block35, block35Bytes);
			out.print( request.getContextPath() );
			writeText(response, out, block36, block36Bytes);
			out.print( request.getContextPath() );
			writeText(response, out, block37, block37Bytes);
			out.print( request.getContextPath() );
			writeText(response, out, block38, block38Bytes);
			out.print( request.getContextPath() );
			writeText(response, out, block39, block39Bytes);
			// Breadcrumb labels: overview, service statistics, then the current page, which has no
			// link.
			out.print( I18NM.getMessage("LABELS_OM") );
			writeText(response, out, block40, block40Bytes);
			out.print( I18NM.getMessage("LABELS_SERVICE_STATISTICS") );
			writeText(response, out, block41, block41Bytes);
			out.print( I18NM.getMessage("LABELS_TRAFFIC_ANALYSIS") );
			writeText(response, out, block42, block42Bytes);
			out.print( I18NM.getMessage("LABELS_TRAFFIC_ANALYSIS") );
			// The help URL is the context path plus /help/OMHelp.jsp?cid=MessageTraffic, opened in
			// a 400 by 500 window.
			writeText(response, out, block43, block43Bytes);
			out.print( request.getContextPath() );
			writeText(response, out, block44, block44Bytes);
			out.print( I18NM.getMessage("MSG_HELP") );
			writeText(response, out, block45, block45Bytes);
			out.print( I18NM.getMessage("LABELS_TRAFFIC_ANALYSIS_DISP_CRITERIA") );
			writeText(response, out, block46, block46Bytes);
			out.print( I18NM.getMessage("MSG_COMPONENT") );
			writeText(response, out, block47, block47Bytes);

	
	// Component list and current selection come from the bean. With no selection and at least one
	// component, the first component is selected. With no components, the placeholder option is
	// written and the component loops below do nothing.
	String[] componentIds = messageTrafficBean.getComponentIds();
	String selectedComponent = messageTrafficBean.getComponentId();
	if (selectedComponent == null && componentIds.length > 0) {
		selectedComponent = componentIds[0];
	} else if (componentIds.length == 0) {
		
		writeText(response, out, block48, block48Bytes);
		out.print( I18NM.getMessage("MSG_ALL") );
		writeText(response, out, block49, block49Bytes);
	}
	for (int i=0;i<componentIds.length;++i) {
		String option = componentIds[i];
		String componentName = messageTrafficBean.getComponentName(option);
		// Only the option equal to selectedComponent gets the selected attribute. If the bean's
		// selection is not in the list, no option does.
		if (selectedComponent.equals(option)) {
			
			writeText(response, out, block50, block50Bytes);
			// Both the value and the visible name come from the bean, so both are escaped.
			out.print( escapeHtml(option) );
			writeText(response, out, block51, block51Bytes);
			out.print( escapeHtml(componentName) );
			writeText(response, out, block52, block52Bytes);
		} else {
			
			writeText(response, out, block53, block53Bytes);
			out.print( escapeHtml(option) );
			writeText(response, out, block54, block54Bytes);
			out.print( escapeHtml(componentName) );
			writeText(response, out, block55, block55Bytes);
		}
	}

			writeText(response, out, block56, block56Bytes);

	/* the following is for updating the service select box */

			for (int i=0;i<componentIds.length;++i) {
				// Every component is covered, not just the selected one, and each of its service
				// ids yields two hidden inputs. Example: component C1 with service S2 writes
				// name=C1 value=S2, then name=C1S2 value=the service name.
				String componentId = componentIds[i];
				String[] sids = messageTrafficBean.getServiceIds(componentId);
				
				for (int z=0; z < sids.length;++z) {
					String sid = sids[z];
					
			writeText(response, out, block57, block57Bytes);
			out.print( escapeHtml(componentId) );
			writeText(response, out, block58, block58Bytes);
			out.print( escapeHtml(sid) );
			writeText(response, out, block59, block59Bytes);
			// The second input's name is the component id and service id joined with no separator,
			// e.g. "C1" and "S2" give "C1S2".
			out.print( escapeHtml(new StringBuffer().append(componentId).append(sid).toString()) );
			writeText(response, out, block60, block60Bytes);
			out.print( escapeHtml(messageTrafficBean.getServiceName(componentId,sid)) );
			writeText(response, out, block61, block61Bytes);
				}
			}
			writeText(response, out, block62, block62Bytes);
			out.print( I18NM.getMessage("MSG_SERVICE") );
			writeText(response, out, block63, block63Bytes);
			// Fixed, untranslated value posted as serviceId when this option is chosen. Only the
			// visible label after it is localized.
			out.print( "ALL SERVICES" );
			writeText(response, out, block64, block64Bytes);
			out.print( I18NM.getMessage("LABELS_ALL_SERVICES") );
			writeText(response, out, block65, block65Bytes);

	// Service options come from the bean's cached list for the selected component. They are
	// skipped when there are no components, which leaves only the ALL SERVICES option.
	if (componentIds.length > 0) {
		String[] serviceIds = messageTrafficBean.getCachedServiceIds(selectedComponent);
		String selectedService = messageTrafficBean.getServiceId();
	
		for (int i=0;i<serviceIds.length;++i) {
		
			String option = serviceIds[i];
			String serviceName = messageTrafficBean.getServiceName(selectedComponent, option);
			// The option equal to the bean's serviceId is marked selected. When that id is ALL
			// SERVICES, no listed option matches and the browser shows the first option, which is
			// ALL SERVICES.
			if (selectedService.equals(option)) {
				
			writeText(response, out, block66, block66Bytes);
			out.print( escapeHtml(option) );
			writeText(response, out, block67, block67Bytes);
			out.print( escapeHtml(serviceName) );
			writeText(response, out, block68, block68Bytes);
			} else {
				
			writeText(response, out, block69, block69Bytes);
			out.print( escapeHtml(option) );
			writeText(response, out, block70, block70Bytes);
			out.print( escapeHtml(serviceName) );
			writeText(response, out, block71, block71Bytes);
			}
		}
	}

			writeText(response, out, block72, block72Bytes);
			out.print( I18NM.getMessage("LABELS_TIME_RANGE") );
			writeText(response, out, block73, block73Bytes);
 

	// Each range is written unescaped as the option value, and its label is chosen by comparing it
	// with seven fixed strings. A range matching none of them gets no label text.
	String[] ranges = messageTrafficBean.getTimeRanges();
	String selected = messageTrafficBean.getInterval();
	String value = "";

	for (int rangeIndex=0; rangeIndex < ranges.length; ++rangeIndex){
		value = ranges[rangeIndex];
		// Only the range equal to the bean's interval gets the selected attribute. The two
		// branches otherwise write the same label blocks.
		if (value.equals(selected)) {
			
			writeText(response, out, block74, block74Bytes);
			out.print( value );
			writeText(response, out, block75, block75Bytes);
			// Independent ifs, one per known range. The seven strings differ, so at most one label
			// is written per option.
			if (value.equals("LAST 10 MINUTES")){
				
							
			writeText(response, out, block76, block76Bytes);
			out.print( I18NM.getMessage("MSG_LAST_TEN_MINUTES") );
			writeText(response, out, block77, block77Bytes);
			}
			
			writeText(response, out, block78, block78Bytes);
			if (value.equals("LAST HOUR")){ 
				
							
			writeText(response, out, block79, block79Bytes);
			out.print( I18NM.getMessage("MSG_LAST_HOUR") );
			writeText(response, out, block80, block80Bytes);
			}
			
			writeText(response, out, block81, block81Bytes);
			if (value.equals("LAST 2 HOURS")) {
				
							
			writeText(response, out, block82, block82Bytes);
			out.print( I18NM.getMessage("MSG_LAST_TWO_HOURS") );
			writeText(response, out, block83, block83Bytes);
			 }
			
			writeText(response, out, block84, block84Bytes);
			if (value.equals("LAST DAY")) { 
				
							
			writeText(response, out, block85, block85Bytes);
			out.print( I18NM.getMessage("MSG_LAST_DAY") );
			writeText(response, out, block86, block86Bytes);
			 } 
			
			writeText(response, out, block87, block87Bytes);
			if (value.equals("LAST 15 DAYS")) { 
				
							
			writeText(response, out, block88, block88Bytes);
			out.print( I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS") );
			writeText(response, out, block89, block89Bytes);
			 } 
			
			writeText(response, out, block90, block90Bytes);
			if (value.equals("LAST 30 DAYS")) { 
				
							
			writeText(response, out, block91, block91Bytes);
			out.print( I18NM.getMessage("MSG_LAST_THIRTY_DAYS") );
			writeText(response, out, block92, block92Bytes);
			 } 
			
			writeText(response, out, block93, block93Bytes);
			if (value.equals("LAST 60 DAYS")) { 
				
							
			writeText(response, out, block94, block94Bytes);
			out.print( I18NM.getMessage("MSG_LAST_SIXTY_DAYS") );
			writeText(response, out, block95, block95Bytes);
			 } 
			
					
			writeText(response, out, block96, block96Bytes);
		} else {
			
			writeText(response, out, block97, block97Bytes);
			out.print( value );
			writeText(response, out, block98, block98Bytes);
			if (value.equals("LAST 10 MINUTES")){
				
							
			writeText(response, out, block99, block99Bytes);
			out.print( I18NM.getMessage("MSG_LAST_TEN_MINUTES") );
			writeText(response, out, block100, block100Bytes);
			}
			
			writeText(response, out, block101, block101Bytes);
			if (value.equals("LAST HOUR")){ 
				
							
			writeText(response, out, block102, block102Bytes);
			out.print( I18NM.getMessage("MSG_LAST_HOUR") );
			writeText(response, out, block103, block103Bytes);
			}
			
			writeText(response, out, block104, block104Bytes);
			if (value.equals("LAST 2 HOURS")) {
				
							
			writeText(response, out, block105, block105Bytes);
			out.print( I18NM.getMessage("MSG_LAST_TWO_HOURS") );
			writeText(response, out, block106, block106Bytes);
			 }
			
			writeText(response, out, block107, block107Bytes);
			if (value.equals("LAST DAY")) { 
				
							
			writeText(response, out, block108, block108Bytes);
			out.print( I18NM.getMessage("MSG_LAST_DAY") );
			writeText(response, out, block109, block109Bytes);
			 } 
			
			writeText(response, out, block110, block110Bytes);
			if (value.equals("LAST 15 DAYS")) { 
				
							
			writeText(response, out, block111, block111Bytes);
			out.print( I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS") );
			writeText(response, out, block112, block112Bytes);
			 } 
			
			writeText(response, out, block113, block113Bytes);
			if (value.equals("LAST 30 DAYS")) { 
				
							
			writeText(response, out, block114, block114Bytes);
			out.print( I18NM.getMessage("MSG_LAST_THIRTY_DAYS") );
			writeText(response, out, block115, block115Bytes);
			 } 
			
			writeText(response, out, block116, block116Bytes);
			if (value.equals("LAST 60 DAYS")) { 
				
							
			writeText(response, out, block117, block117Bytes);
			out.print( I18NM.getMessage("MSG_LAST_SIXTY_DAYS") );
			writeText(response, out, block118, block118Bytes);
			 } 
			
					
			writeText(response, out, block119, block119Bytes);
		}
	}

			writeText(response, out, block120, block120Bytes);
			// Localized text of the submit button; the posted value of the hidden submit field
			// stays "Display".
			out.print( I18NM.getMessage("BTN_DISPLAY") );
			writeText(response, out, block121, block121Bytes);
			out.print( I18NM.getMessage("LABELS_TRAFFIC_ANALYSIS") );
			writeText(response, out, block122, block122Bytes);
			out.print( I18NM.getMessage("MSG_COMPONENT") );
			writeText(response, out, block123, block123Bytes);
			// selectedComponent is null only when the bean had no selection and no components, and
			// then an empty name is printed.
			out.print( (selectedComponent == null) ? "" 
				: escapeHtml(messageTrafficBean.getComponentName(selectedComponent)) );
			writeText(response, out, block124, block124Bytes);
			out.print( I18NM.getMessage("MSG_SERVICE") );
			writeText(response, out, block125, block125Bytes);
			// The service name comes from the bean and is escaped. A null name prints as the text
			// "null".
			out.print( escapeHtml(messageTrafficBean.getServiceName()) );
			writeText(response, out, block126, block126Bytes);
			out.print( I18NM.getMessage("LABELS_START") );
			writeText(response, out, block127, block127Bytes);
			// SimpleDateFormat with the default pattern of the JVM's default locale parses the
			// bean's start time, so the bean's string must use that same pattern or ParseException
			// aborts the page. The parsed Date is then written in LONG style for the request's
			// locale.
			java.text.DateFormat dateFmt = new java.text.SimpleDateFormat();
			java.util.Date date = dateFmt.parse(messageTrafficBean.getStartTime());
			
			writeText(response, out, block128, block128Bytes);
			out.print( format_DateTime(date,DateFormat.LONG,I18NM) );
			writeText(response, out, block129, block129Bytes);
			out.print( I18NM.getMessage("LABELS_END") );
			writeText(response, out, block130, block130Bytes);
			// The same parser reads the end time. SimpleDateFormat keeps internal state, and
			// dateFmt is local to this request, so no other request uses it.
			java.util.Date  date1 = dateFmt.parse(messageTrafficBean.getEndTime());
			
			writeText(response, out, block131, block131Bytes);
			out.print( format_DateTime(date1,DateFormat.LONG,I18NM)  );
			writeText(response, out, block132, block132Bytes);
			// Printed without escaping, so the bean's text goes into the page as markup in the
			// chart cell.
			out.print( messageTrafficBean.getEmbeddedHtml(request) );
			writeText(response, out, block133, block133Bytes);
			// The bottom border images are prefixed with the context path, like the top ones.
			out.print( request.getContextPath() );
			writeText(response, out, block134, block134Bytes);
			out.print( request.getContextPath() );
			writeText(response, out, block135, block135Bytes);
			out.print( request.getContextPath() );
			writeText(response, out, block136, block136Bytes);
			out.print( request.getContextPath() );
			writeText(response, out, block137, block137Bytes);
		} catch( Throwable ee) {
			// Pops any body writers pushed by tags until out is the page's own writer again, so
			// the handler writes to the original stream.
			while((out != null) && (out != originalOut)) {
				out = pageContext.popBody();
			}
			((PageContextImpl) pageContext).handlePageException(ee);
		};
	}
	
}
