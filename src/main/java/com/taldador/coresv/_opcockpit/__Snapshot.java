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
import com.taldador.webui.uibeans.opcockpit.SnapshotBean;

import java.io.File;
import java.io.IOException;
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
import javax.servlet.jsp.JspWriter;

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
 * Snapshot Page:
 * Request paramenters:
 * - startTimeMillis: restart period with this parameter
 * - endTimeMillis: restart period with this parameter
 */
public final class __Snapshot extends JspBase implements StaleIndicator {

	/**
	 * DateTime format. Analogue to DateFormat.getDateTimeInstance in Java.
	 */
	String format_DateTime(java.util.Date d, int style, Localizer I18NM)
	{
		// Builds a formatter for the given DateFormat style constant, such as DateFormat.LONG, in
		// the localizer's locale, so the same Date prints differently for users with different
		// locales; it is used below for the start and end times of the summary.
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
		return dateFormat.format(d);
	}

	/**
	 * Takes a compounded message from globalization support, replaces the ' by
	 * &apos; and uses MessageFormat to return the correct message.
	 * 
	 * @param globalizedMsg
	 *            Compounded message from globalization support
	 * @return the formatted message.
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		// MessageFormat treats a single quote as the start of quoted literal text, so quotes are
		// masked first; for the message "It's {0}" with argument "x", the unmasked pattern would
		// print "Its {0}", while the masked one yields "It&apos;s x".
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,
				arguments);
		// Turns the mask back into quotes after substitution, giving "It's x" in the example; a
		// literal &apos; that was already in the message or in an argument also becomes a quote
		// here.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll(
				"&apos;", "'");

		return globalizedCompoundMessage;
	}

	/**
	 * Builds the correct URL corresponding to the locale, this will redirect
	 * the locale to the specified locale directory, if not exists, then will
	 * return the current URL.
	 * 
	 * @param URL
	 *            Current URL to cache from resource bundle
	 * @param request
	 *            Actual HTTP request from the servlet.
	 * @param ctxt
	 *            Servlet context, needed in order to cache the resource from
	 *            the message catalog.
	 * @return the correct URL of the base name plus the locale as per resource
	 *         bundle.
	 */
	String rewriteURL(String URL, javax.servlet.http.HttpServletRequest request, javax.servlet.ServletContext ctxt) {
		try {
			// Candidates go from most to least specific and the first one the servlet context can
			// open wins; for locale en_US and "/styles/ccore_am.css" the order is
			// "/styles/en_US/ccore_am.css", the same path again from language and country,
			// "/styles/en/ccore_am.css", and finally the unchanged URL.
			Locale _locale = request.getLocale();
			File myFile = new File(URL);

			String fileName = myFile.getName();
			// A URL with no parent directory makes getParentFile() return null and this call
			// throw, which the catch below turns into returning the URL unchanged.
			String path = myFile.getParentFile().getPath();

			// File.getPath uses the platform separator, so backslashes are turned back into
			// forward slashes to keep a servlet-context resource path.
			String IL_URL = new String(
					new StringBuffer().append(path).append('/').append(_locale.toString()).append('/').append(fileName)
							.toString()).replace('\\', '/');
			// Only whether the resource can be opened matters; the path is returned, not the
			// stream.
			java.io.InputStream is = ctxt.getResourceAsStream(IL_URL);
			if (is != null)
				return IL_URL;

			// Differs from the first candidate only when Locale.toString gives more than language
			// and country, such as a variant; for a locale with no country it produces a folder
			// with a trailing underscore, such as "/styles/en_/ccore_am.css".
			IL_URL = new String(
					new StringBuffer().append(path).append('/').append(_locale.getLanguage()).append('_').append(
							_locale.getCountry()).append('/').append(fileName).toString()).replace('\\', '/');
			is = ctxt.getResourceAsStream(IL_URL);
			if (is != null)
				return IL_URL;
			IL_URL = new String(
					new StringBuffer().append(path).append('/').append(_locale.getLanguage()).append('/').append(
							fileName).toString()).replace('\\', '/');
			is = ctxt.getResourceAsStream(IL_URL);
			// No localized copy was found in any form, so the caller keeps the default resource.
			if (is == null)
				return URL;
			return IL_URL;
		} catch (Exception e) {
			// Any failure during the lookup falls back to the original URL, so page rendering
			// continues with the default resource.
			return URL;
		}
	}

	/**
	 * Looks up if the catalog properties exists for specific locale and return
	 * the correct URL, the returned file name is used by the resourcebundle,
	 * this make it interactively expect the correct subfix for each locale.
	 * 
	 * @param URL
	 *            Current URL to cache from resource bundle
	 * @param request
	 *            Actual HTTP request from the servlet.
	 * @param ctxt
	 *            Servlet context, needed in order to cache the resource from
	 *            the message catalog.
	 * @return the correct URL of the base name plus the locale as per resource
	 *         bundle.
	 */
	String getMsgCatalogURL(String URL, javax.servlet.http.HttpServletRequest request, javax.servlet.ServletContext ctxt) {
		try {
			// Same search order as rewriteURL, but the locale becomes a file-name suffix instead
			// of a folder: "/js/messageCatalog.js" with en_US tries "/js/messageCatalog_en_US.js",
			// then the language_country form, then "/js/messageCatalog_en.js", then the original
			// URL.
			Locale _locale = request.getLocale();
			java.io.File myFile = new java.io.File(URL);

			String fileName = myFile.getName();
			String path = myFile.getParentFile().getPath();
			// Splits at the last dot, so "a.b.js" gives base "a.b" and extension "js"; a name
			// without a dot makes substring(0, -1) throw, and the catch then returns URL
			// unchanged.
			String baseName = fileName.substring(0, fileName.lastIndexOf('.'));
			String properties = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
			String IL_URL = new String(
					new StringBuffer().append(path).append('/').append(baseName).append('_').append(_locale.toString())
							.append('.').append(properties).toString()).replace('\\', '/');
			java.io.InputStream is = ctxt.getResourceAsStream(IL_URL);
			if (is != null)
				return IL_URL;

			// Same as the first candidate for locales without a variant; for a locale with no
			// country the suffix ends in an underscore, such as "messageCatalog_en_.js".
			IL_URL = new String(
					new StringBuffer().append(path).append('/').append(baseName).append('_')
							.append(_locale.getLanguage()).append('_').append(_locale.getCountry()).append('.').append(
									properties).toString()).replace('\\', '/');
			is = ctxt.getResourceAsStream(IL_URL);
			if (is != null)
				return IL_URL;
			IL_URL = new String(
					new StringBuffer().append(path).append('/').append(baseName).append('_').append(
							_locale.getLanguage()).append('.').append(properties).toString()).replace('\\', '/');
			is = ctxt.getResourceAsStream(IL_URL);
			if (is == null)
				return URL;
			return IL_URL;
		} catch (Exception e) {
			return URL;
		}
	}

	/**
	 * from the String.properties will create the key, in order to retrieve the
	 * corresponding translated variable from the resource bundle loaded.
	 * 
	 * @param message -
	 *            compounded variable for which we need to return the correct
	 *            message.
	 * @param localizer -
	 *            localizer used to look up the translated message.
	 * @return a string which is the translated globalized text, if the lookup
	 *         fails the original message is returned.
	 */
	final String createGlobalizedMessage(String message, Localizer localizer) {
		// Uses the general "MSG_" prefix; step names go through the three-argument form with
		// "MSG_STEP_NAME_" instead.
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	final String createGlobalizedMessage(String message, String compundToken,
			Localizer localizer) {

		try {
			// The key is the prefix plus the message with spaces turned into underscores and
			// upper-cased; "last hour" with prefix "MSG_" becomes "MSG_LAST_HOUR".
			String var = new StringBuffer().append(compundToken).append(
					message.replace(' ', '_').toUpperCase()).toString();
			// Whatever the localizer returns is passed through as is; only an exception, including
			// the one a null message causes in replace, makes the method return message itself.
			String r = localizer.getMessage(var);
			return r;
		} catch (Exception e) {
			return message;
		}
	}

	/**
	 * splits the string name to an alpha (half) and numeric (half)
	 * 
	 * @param name
	 *            string to be split
	 * @return the split string in two strings the first with the leading text
	 *         and the second with the trailing number, or null if the name
	 *         does not end with a digit. Ex: step12 will return step and 12.
	 */
	final String[] splitStepName(String name) {
		// Scans backwards over trailing digits; for "step12" the scan starts at index 5 and stops
		// at index 3 ('p').
		int y = name.length() - 1;
		// A name whose last character is not a digit, such as "step", is not split and gives null.
		if (!Character.isDigit(name.charAt(y)))
			return null;
		while (Character.isDigit(name.charAt(y)) && y >= 0)
			y--;
		String[] m = new String[2];
		// y + 1 is the index of the first trailing digit, so m[0] is the text prefix and m[1] the
		// number text with leading zeros kept: "run007" gives "run" and "007".
		m[0] = name.substring(0, y + 1);
		m[1] = name.substring(y + 1);
		return m;
	}

	/**
	 * Globalilze the step name (service) and add a optional number at the end
	 * 
	 * @param message -
	 *            name to be globalized
	 * @param localizer -
	 *            localizer used to look up the translated message.
	 * @return return the globalized step name if exists a translation on the
	 *         messages properties, at the end of the method the optional number
	 *         is appended.
	 */
	final String getGlobalizedStepName(String message, Localizer localizer) {

		try {
			// Only the text part is translated and the number is appended unchanged; "step12"
			// looks up MSG_STEP_NAME_STEP and appends "12", so the catalog needs no separate key
			// for each numbered step.
			String[] tm = splitStepName(message);
			if (tm != null)
				return new StringBuffer().append(
						createGlobalizedMessage(tm[0], "MSG_STEP_NAME_", localizer)).append(
						tm[1]).toString();
			// Names without a trailing number are looked up whole under the same prefix, so
			// "collect data" becomes MSG_STEP_NAME_COLLECT_DATA.
			return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
		} catch (Exception e) {
			// Any exception from splitting or lookup yields the raw name, so a bad entry shows
			// untranslated instead of breaking the page.
			return message;
		}
	}

	public boolean _isStale() {
		// The servlet context is cast to StaleChecker, so this needs a container whose context
		// implements that interface; the static version below runs the same three checks with a
		// checker passed in.
		StaleChecker sci = (StaleChecker) getServletConfig()
				.getServletContext();
		java.io.File f = null;
		long lastModWhenBuilt = 0l;

		// Each resource is compared with the last-modified value recorded for it, and the first
		// stale one returns true at once, so false needs the page and both included files to be
		// unchanged.
		lastModWhenBuilt = 1181761691388L;
		if (sci.isResourceStale("/opcockpit/Snapshot.jsp",
				lastModWhenBuilt, "8.1.3.0", "GMT-08:00"))
			return true;
		lastModWhenBuilt = 1181761690482L;
		if (sci.isResourceStale("/I18N.inc", lastModWhenBuilt, "8.1.3.0",
				"GMT-08:00"))
			return true;
		lastModWhenBuilt = 1181761690466L;
		if (sci.isResourceStale("/CheckSession.inc", lastModWhenBuilt,
				"8.1.3.0", "GMT-08:00"))
			return true;
		// All three resources matched their recorded values.
		return false;
	}

	public static boolean _staticIsStale(StaleChecker sci) {
		// Same checks and order as _isStale, but callable without a servlet instance because the
		// checker comes in as an argument.
		java.io.File f = null;
		long lastModWhenBuilt = 0l;

		lastModWhenBuilt = 1181761691388L;
		if (sci.isResourceStale("/opcockpit/Snapshot.jsp",
				lastModWhenBuilt, "8.1.3.0", "GMT-08:00"))
			return true;
		lastModWhenBuilt = 1181761690482L;
		if (sci.isResourceStale("/I18N.inc", lastModWhenBuilt, "8.1.3.0",
				"GMT-08:00"))
			return true;
		lastModWhenBuilt = 1181761690466L;
		if (sci.isResourceStale("/CheckSession.inc", lastModWhenBuilt,
				"8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}

	// used to embed characters of unknown encoding into output - see
	// writeText(), below.
	private static boolean encodedBytesOk = true;
	/**
	 * Charset of every blockNBytes array. This field and encodedBytesOk are declared before all
	 * block fields, so both are set before the getBytes calls in the block initializers run; if
	 * encodedBytesOk's initializer moved below them, it would overwrite a false flag set by a
	 * failed getBytes.
	 */
	private static final String originalEncoding = "UTF-8";

	// end of encoded text support

	private static void writeText(ServletResponse response, JspWriter out,
			String blockText, byte[] blockBytes) throws IOException {
		// The byte path writes the UTF-8 bytes prepared at class load and needs out to be a
		// ByteWriter; it is taken only while the bytes exist and the response still reports UTF-8,
		// otherwise the String is printed so the writer encodes it in the current charset.
		if (encodedBytesOk && !hasEncodingChanged(response)) {
			((ByteWriter) out).write(blockBytes, blockText);
		} else {
			out.print(blockText);
		}
	}

	private static boolean hasEncodingChanged(ServletResponse response) {
		// An exact, case-sensitive comparison: a response reporting "utf-8" or no encoding (null)
		// counts as changed and takes the print path.
		if("UTF-8".equals(response.getCharacterEncoding() ))
			return false;
			else
				return true;
	}

	// used to embed text of unknown encoding into output - see
	// writeText(), above.
	private static byte[] getBytes(String blockText) {
		try {
			// Runs once per block while the class initializes, through the static block fields
			// below.
			return blockText.getBytes(originalEncoding);
		} catch (java.io.UnsupportedEncodingException ex) {
			// A failure sets the shared static flag, which switches every later writeText call,
			// for all requests, to the print path, so the null array returned here is never
			// written.
			encodedBytesOk = false;
			return null;
		}
	}

	// end of encoded text support

	private static final String block0 = "\r\n\r\n<HTML>\r\n<HEAD>\r\n";
	/**
	 * Each block has a String for the print path and a byte array derived from it at class load
	 * for the byte path, so changing the page text only means editing the String.
	 */
	private static final byte[] block0Bytes = getBytes(block0);
	private static final String block1 = "\r\n";
	private static final byte[] block1Bytes = getBytes(block1);
	private static final String block2 = "\r\n";
	private static final byte[] block2Bytes = getBytes(block2);
	private static final String block3 = "\r\n";
	private static final byte[] block3Bytes = getBytes(block3);
	private static final String block4 = "\r\n";
	private static final byte[] block4Bytes = getBytes(block4);
	private static final String block5 = "\r\n";
	private static final byte[] block5Bytes = getBytes(block5);
	private static final String block6 = "\r\n";
	private static final byte[] block6Bytes = getBytes(block6);
	private static final String block7 = "\r\n";
	private static final byte[] block7Bytes = getBytes(block7);
	private static final String block8 = "\r\n";
	private static final byte[] block8Bytes = getBytes(block8);
	/**
	 * block9 through block12 each end inside an open src or href value; the service method prints
	 * the context path plus the localized stylesheet, the message catalog and the I18NFunctions
	 * script path between them.
	 */
	private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] block9Bytes = getBytes(block9);

	private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] block10Bytes = getBytes(block10);
	private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] block11Bytes = getBytes(block11);
	private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] block12Bytes = getBytes(block12);
	private static final String block13 = "\r\n\r\n";
	private static final byte[] block13Bytes = getBytes(block13);
	private static final String block14 = "\r\n\r\n";
	private static final byte[] block14Bytes = getBytes(block14);
	private static final String block15 = "\r\n";
	private static final byte[] block15Bytes = getBytes(block15);
	private static final String block16 = "\r\n";
	private static final byte[] block16Bytes = getBytes(block16);
	private static final String block17 = "\r\n";
	private static final byte[] block17Bytes = getBytes(block17);
	private static final String block18 = "\r\n";
	private static final byte[] block18Bytes = getBytes(block18);
	private static final String block19 = "\r\n";
	private static final byte[] block19Bytes = getBytes(block19);
	private static final String block20 = "\r\n";
	private static final byte[] block20Bytes = getBytes(block20);
	private static final String block21 = "\r\n";
	private static final byte[] block21Bytes = getBytes(block21);
	private static final String block22 = "\r\n";
	private static final byte[] block22Bytes = getBytes(block22);
	/**
	 * This script path is relative to the page's folder, unlike the context-path-prefixed includes
	 * in block9 to block12.
	 */
	private static final String block23 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] block23Bytes = getBytes(block23);

	/**
	 * Plain HTML comments that go to the browser; all parameter handling happens in the service
	 * method between this block and block33.
	 */
	private static final String block24 = "\r\n<!-- When the page first loads none of these properties will be called. -->\r\n\r\n<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n";
	private static final byte[] block24Bytes = getBytes(block24);
	private static final String block25 = "\r\n";
	private static final byte[] block25Bytes = getBytes(block25);
	private static final String block26 = "\r\n\r\n<!-- The following properties are updated when the URL contains these parameters -->\r\n";
	private static final byte[] block26Bytes = getBytes(block26);
	private static final String block27 = "\r\n";
	private static final byte[] block27Bytes = getBytes(block27);
	private static final String block28 = "\r\n";
	private static final byte[] block28Bytes = getBytes(block28);
	private static final String block29 = "\r\n";
	private static final byte[] block29Bytes = getBytes(block29);
	private static final String block30 = "\r\n";
	private static final byte[] block30Bytes = getBytes(block30);
	private static final String block31 = "\r\n";
	private static final byte[] block31Bytes = getBytes(block31);
	private static final String block32 = "\r\n";
	private static final byte[] block32Bytes = getBytes(block32);
	private static final String block33 = "\r\n\r\n<title>";
	private static final byte[] block33Bytes = getBytes(block33);
	/**
	 * block34 to block37 and block131 to block135 each end in an open src or background value that
	 * the service method fills with the context path, so each image path starting the next block
	 * is resolved from the web application root.
	 */
	private static final String block34 = "</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";
	private static final byte[] block34Bytes = getBytes(block34);
	private static final String block35 = "/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
	private static final byte[] block35Bytes = getBytes(block35);
	private static final String block36 = "/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"";
	private static final byte[] block36Bytes = getBytes(block36);
	private static final String block37 = "/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";
	private static final byte[] block37Bytes = getBytes(block37);
	/**
	 * The breadcrumb link sends all=reset, which the next request passes to SnapshotBean.setAll.
	 */
	private static final String block38 = "/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                        <A href=\"Snapshot.jsp?all=reset\">";
	private static final byte[] block38Bytes = getBytes(block38);
	private static final String block39 = "</A>&nbsp;&gt;&nbsp;";
	private static final byte[] block39Bytes = getBytes(block39);
	private static final String block40 = "\r\n                </TD>\r\n                </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
	private static final byte[] block40Bytes = getBytes(block40);
	private static final String block41 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
	private static final byte[] block41Bytes = getBytes(block41);
	/**
	 * The help window URL is the context path followed by this help page with cid=Snapshot.
	 */
	private static final String block42 = "/help/OMHelp.jsp?cid=Snapshot','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
	private static final byte[] block42Bytes = getBytes(block42);
	private static final String block43 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"800\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">";
	private static final byte[] block43Bytes = getBytes(block43);
	/**
	 * The form posts back to this page with updateTime=update, so every submit also sets the
	 * bean's update time; the select names componentId, serviceId and interval match parameters
	 * read into the bean.
	 */
	private static final String block44 = "</td>\r\n              </tr>\r\n              <tr>\r\n                <form name=\"myform\" action=\"Snapshot.jsp\" method=\"POST\">\r\n                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">";
	private static final byte[] block44Bytes = getBytes(block44);
	/**
	 * The component select calls the script function newSelection(this) whenever the user picks
	 * another component.
	 */
	private static final String block45 = "\r\n                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n                            ";
	private static final byte[] block45Bytes = getBytes(block45);
	private static final String block46 = "\r\n                            <option> ";
	private static final byte[] block46Bytes = getBytes(block46);
	private static final String block47 = " </option>\r\n                            ";
	private static final byte[] block47Bytes = getBytes(block47);
	private static final String block48 = "\r\n                            <option value=\"";
	private static final byte[] block48Bytes = getBytes(block48);
	/**
	 * Empty selected attribute; its presence alone marks the option as selected.
	 */
	private static final String block49 = "\" selected=\"\"> ";
	private static final byte[] block49Bytes = getBytes(block49);
	private static final String block50 = " </option>\r\n                            ";
	private static final byte[] block50Bytes = getBytes(block50);
	private static final String block51 = "\r\n                            <option value=\"";
	private static final byte[] block51Bytes = getBytes(block51);
	private static final String block52 = "\"> ";
	private static final byte[] block52Bytes = getBytes(block52);
	private static final String block53 = " </option>\r\n                            ";
	private static final byte[] block53Bytes = getBytes(block53);
	private static final String block54 = "\r\n                          </select>\r\n                          ";
	private static final byte[] block54Bytes = getBytes(block54);
	/**
	 * For each component and service pair, block55 to block59 wrap two hidden inputs: one named by
	 * the component id holding the service id, and one named by the component id joined to the
	 * service id holding the service name.
	 */
	private static final String block55 = "\r\n                                <input type=\"hidden\" name=\"";
	private static final byte[] block55Bytes = getBytes(block55);
	private static final String block56 = "\" value=\"";
	private static final byte[] block56Bytes = getBytes(block56);
	private static final String block57 = "\">\r\n                                <input type=\"hidden\" name=\"";
	private static final byte[] block57Bytes = getBytes(block57);
	private static final String block58 = "\" value=\"";
	private static final byte[] block58Bytes = getBytes(block58);
	private static final String block59 = "\">\r\n                              ";
	private static final byte[] block59Bytes = getBytes(block59);
	private static final String block60 = "\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">";
	private static final byte[] block60Bytes = getBytes(block60);
	/**
	 * The first service option's value is printed by the service method as the fixed text "ALL
	 * SERVICES", with its localized label following in block62.
	 */
	private static final String block61 = "\r\n                          <select name=\"serviceId\">\r\n                            <option value=\"";
	private static final byte[] block61Bytes = getBytes(block61);
	private static final String block62 = "\">\r\n                              ";
	private static final byte[] block62Bytes = getBytes(block62);
	private static final String block63 = "\r\n                            </option>\r\n                            ";
	private static final byte[] block63Bytes = getBytes(block63);
	private static final String block64 = "\r\n                            <option value=\"";
	private static final byte[] block64Bytes = getBytes(block64);
	private static final String block65 = "\" selected=\"\"> ";
	private static final byte[] block65Bytes = getBytes(block65);
	private static final String block66 = " </option>\r\n                            ";
	private static final byte[] block66Bytes = getBytes(block66);
	private static final String block67 = "\r\n                            <option value=\"";
	private static final byte[] block67Bytes = getBytes(block67);
	private static final String block68 = "\"> ";
	private static final byte[] block68Bytes = getBytes(block68);
	private static final String block69 = " </option>\r\n                            ";
	private static final byte[] block69Bytes = getBytes(block69);
	private static final String block70 = "\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">";
	private static final byte[] block70Bytes = getBytes(block70);
	/**
	 * The interval select is filled with one option per time range from the bean.
	 */
	private static final String block71 = "\r\n                          <select name=\"interval\">\r\n                          ";
	private static final byte[] block71Bytes = getBytes(block71);
	private static final String block72 = "\r\n                            <option value=\"";
	private static final byte[] block72Bytes = getBytes(block72);
	/**
	 * block72 to block94 form the selected interval option and block95 to block117 the unselected
	 * one; each has seven label slots, of which at most one is filled per option.
	 */
	private static final String block73 = "\" selected=\"\">\r\n\t\t\t\t\t\t\t";
	private static final byte[] block73Bytes = getBytes(block73);
	private static final String block74 = "\r\n                            ";
	private static final byte[] block74Bytes = getBytes(block74);
	private static final String block75 = "\r\n                            ";
	private static final byte[] block75Bytes = getBytes(block75);
	private static final String block76 = "\r\n                            ";
	private static final byte[] block76Bytes = getBytes(block76);
	private static final String block77 = "\r\n\t\t\t\t\t\t\t\t\t";
	private static final byte[] block77Bytes = getBytes(block77);
	private static final String block78 = "\r\n                            ";
	private static final byte[] block78Bytes = getBytes(block78);
	private static final String block79 = "\r\n                            ";
	private static final byte[] block79Bytes = getBytes(block79);
	private static final String block80 = "\r\n\t\t\t\t\t\t\t\t\t";
	private static final byte[] block80Bytes = getBytes(block80);
	private static final String block81 = "\r\n                            ";
	private static final byte[] block81Bytes = getBytes(block81);
	private static final String block82 = "\r\n                            ";
	private static final byte[] block82Bytes = getBytes(block82);
	private static final String block83 = "\r\n\t\t\t\t\t\t\t\t\t";
	private static final byte[] block83Bytes = getBytes(block83);
	private static final String block84 = "\r\n                            ";
	private static final byte[] block84Bytes = getBytes(block84);
	private static final String block85 = "\r\n                            ";
	private static final byte[] block85Bytes = getBytes(block85);
	private static final String block86 = "\r\n\t\t\t\t\t\t\t\t\t";
	private static final byte[] block86Bytes = getBytes(block86);
	private static final String block87 = "\r\n                            ";
	private static final byte[] block87Bytes = getBytes(block87);
	private static final String block88 = "\r\n                            ";
	private static final byte[] block88Bytes = getBytes(block88);
	private static final String block89 = "\r\n\t\t\t\t\t\t\t\t\t";
	private static final byte[] block89Bytes = getBytes(block89);
	private static final String block90 = "\r\n                            ";
	private static final byte[] block90Bytes = getBytes(block90);
	private static final String block91 = "\r\n                            ";
	private static final byte[] block91Bytes = getBytes(block91);
	private static final String block92 = "\r\n\t\t\t\t\t\t\t\t\t";
	private static final byte[] block92Bytes = getBytes(block92);
	private static final String block93 = "\r\n                            ";
	private static final byte[] block93Bytes = getBytes(block93);
	private static final String block94 = "\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ";
	private static final byte[] block94Bytes = getBytes(block94);
	private static final String block95 = "\r\n                            <option value=\"";
	private static final byte[] block95Bytes = getBytes(block95);
	private static final String block96 = "\">\r\n\t\t\t\t\t\t\t";
	private static final byte[] block96Bytes = getBytes(block96);
	private static final String block97 = "\r\n\t\t\t\t\t\t\t\t\t";
	private static final byte[] block97Bytes = getBytes(block97);
	private static final String block98 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block98Bytes = getBytes(block98);
	private static final String block99 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block99Bytes = getBytes(block99);
	private static final String block100 = "\r\n\t\t\t\t\t\t\t\t\t";
	private static final byte[] block100Bytes = getBytes(block100);
	private static final String block101 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block101Bytes = getBytes(block101);
	private static final String block102 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block102Bytes = getBytes(block102);
	private static final String block103 = "\r\n\t\t\t\t\t\t\t\t\t";
	private static final byte[] block103Bytes = getBytes(block103);
	private static final String block104 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block104Bytes = getBytes(block104);
	private static final String block105 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block105Bytes = getBytes(block105);
	private static final String block106 = "\r\n\t\t\t\t\t\t\t\t\t";
	private static final byte[] block106Bytes = getBytes(block106);
	private static final String block107 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block107Bytes = getBytes(block107);
	private static final String block108 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block108Bytes = getBytes(block108);
	private static final String block109 = "\r\n\t\t\t\t\t\t\t\t\t";
	private static final byte[] block109Bytes = getBytes(block109);
	private static final String block110 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block110Bytes = getBytes(block110);
	private static final String block111 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block111Bytes = getBytes(block111);
	private static final String block112 = "\r\n\t\t\t\t\t\t\t\t\t";
	private static final byte[] block112Bytes = getBytes(block112);
	private static final String block113 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block113Bytes = getBytes(block113);
	private static final String block114 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block114Bytes = getBytes(block114);
	private static final String block115 = "\r\n\t\t\t\t\t\t\t\t\t";
	private static final byte[] block115Bytes = getBytes(block115);
	private static final String block116 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block116Bytes = getBytes(block116);
	private static final String block117 = "\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ";
	private static final byte[] block117Bytes = getBytes(block117);
	/**
	 * The submit button's label is localized; the hidden submit=Display field is sent with every
	 * post.
	 */
	private static final String block118 = "\r\n                          </select>\r\n                        </td>\r\n\r\n                      </tr>\r\n                    </table>\r\n                    <br/>\r\n                    <input type=\"submit\" name=\"button1\" value=\"";
	private static final byte[] block118Bytes = getBytes(block118);
	private static final String block119 = "\" class=\"input_button\" />\r\n\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\"/>\r\n                  </td>\r\n                </form>\r\n              </tr>\r\n            </table>\r\n            <br/>\r\n            <table width=\"800\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                        <td class=\"table_header\">";
	private static final byte[] block119Bytes = getBytes(block119);
	/**
	 * block120 to block129 surround the summary of component, service, start and end time.
	 */
	private static final String block120 = "</td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
	private static final byte[] block120Bytes = getBytes(block120);
	private static final String block121 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";
	private static final byte[] block121Bytes = getBytes(block121);
	private static final String block122 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
	private static final byte[] block122Bytes = getBytes(block122);
	private static final String block123 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";
	private static final byte[] block123Bytes = getBytes(block123);
	private static final String block124 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
	private static final byte[] block124Bytes = getBytes(block124);
	private static final String block125 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t";
	private static final byte[] block125Bytes = getBytes(block125);
	private static final String block126 = "\r\n                          ";
	private static final byte[] block126Bytes = getBytes(block126);
	private static final String block127 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
	private static final byte[] block127Bytes = getBytes(block127);
	private static final String block128 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t";
	private static final byte[] block128Bytes = getBytes(block128);
	private static final String block129 = "\r\n                          ";
	private static final byte[] block129Bytes = getBytes(block129);
	/**
	 * Opens the 400-pixel-high cell that receives the bean's embedded HTML report.
	 */
	private static final String block130 = "\r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"400\" align=\"center\" class=\"text_small_black\">\r\n                  ";
	private static final byte[] block130Bytes = getBytes(block130);
	private static final String block131 = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"";
	private static final byte[] block131Bytes = getBytes(block131);
	private static final String block132 = "/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";
	private static final byte[] block132Bytes = getBytes(block132);
	private static final String block133 = "/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
	private static final byte[] block133Bytes = getBytes(block133);
	private static final String block134 = "/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"";
	private static final byte[] block134Bytes = getBytes(block134);
	private static final String block135 = "/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n";
	private static final byte[] block135Bytes = getBytes(block135);

	public void _jspService(HttpServletRequest request,
	HttpServletResponse response) throws java.io.IOException, ServletException
	{
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		javax.servlet.jsp.tagext.Tag activeTag = null;
		java.lang.Object page = this;
		// Page context with an 8192-character buffer, autoFlush on and session use enabled; it
		// supplies out and the error handling used in the catch at the end.
		javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		// Both the header and the content type name UTF-8, which is the value hasEncodingChanged
		// checks before writeText takes the byte path.
		response.setHeader("Content-Type","text/html; charset=UTF-8");
		javax.servlet.jsp.JspWriter out = pageContext.getOut();
		JspWriter _originalOut = out;
		// getSession(true) creates a session when none exists, so every session attribute below
		// can be read and written.
		javax.servlet.http.HttpSession session = request.getSession(true);

		try
		{
			// Set again through the response API before any output, so getCharacterEncoding
			// reports UTF-8 for writeText.
			response.setContentType("text/html; charset=UTF-8");
			// Output block 0
			writeText(response, out, block0, block0Bytes);
			// Output block 1
			writeText(response, out, block1, block1Bytes);
			// Output block 2
			writeText(response, out, block2, block2Bytes);
			// Output block 3
			writeText(response, out, block3, block3Bytes);
			// Output block 4
			writeText(response, out, block4, block4Bytes);
			// Output block 5
			writeText(response, out, block5, block5Bytes);
			// Output block 6
			writeText(response, out, block6, block6Bytes);
			// Output block 7
			writeText(response, out, block7, block7Bytes);
			// Output block 8
			writeText(response, out, block8, block8Bytes);
			// The request's Localizer supplies every translated label and the locale for date
			// formatting below.
			Localizer I18NM = ServletHelper.getLocalizerInstance(request);
			// Output block 9
			writeText(response, out, block9, block9Bytes);
			// Context path plus the locale folder lookup, for example "/app" followed by
			// "/styles/en/ccore_am.css".
			out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
			// Output block 10
			writeText(response, out, block10, block10Bytes);
			// Context path plus the locale-suffixed catalog file, for example "/app" followed by
			// "/js/messageCatalog_en.js".
			out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
			// Output block 11
			writeText(response, out, block11, block11Bytes);
			out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
			// Output block 12
			writeText(response, out, block12, block12Bytes);
			// Output block 13
			writeText(response, out, block13, block13Bytes);
			// Only affects parameters that are not yet parsed, so it has to stay ahead of the
			// getParameter calls below.
			request.setCharacterEncoding("UTF-8");
			// Output block 14
			writeText(response, out, block14, block14Bytes);
			// Output block 15
			writeText(response, out, block15, block15Bytes);
			// Output block 16
			writeText(response, out, block16, block16Bytes);
			// Output block 17
			writeText(response, out, block17, block17Bytes);
			// Output block 18
			writeText(response, out, block18, block18Bytes);
			// Output block 19
			writeText(response, out, block19, block19Bytes);
			// Output block 20
			writeText(response, out, block20, block20Bytes);
				SessionUser sessionUser = null;
				// Double-checked creation: the unsynchronized read serves the common case, and the
				// second read inside synchronized(session) stops two concurrent first requests
				// from each storing their own SessionUser.
				sessionUser = (SessionUser) session.getAttribute("sessionUser");
				// if this is the first entry in the session create a new
				// instance.
				if ( sessionUser == null ) {
					// synchronize in case of multiple entry by same user
					// [thread]
					synchronized(session) {
						sessionUser = (SessionUser) session.getAttribute("sessionUser");
						if ( sessionUser == null ) {
							// create the session bean
							sessionUser = new SessionUser();
							session.setAttribute("sessionUser", sessionUser);
						}
					}
				}
			// Output block 21
			writeText(response, out, block21, block21Bytes);
			// Failures in the checks below are logged to this logger at INFO before the exception
			// is thrown.
			ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
			// The stored user id chooses the branch below; null or "" means the session has no
			// bound user yet.
			String sUser = sessionUser.getUserId();
			// SSO is on only when the /jsso/enable setting equals "true" in any letter case.
			boolean useSSO = (ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true"));
			String authToken = (String) session.getAttribute("token");
			// Minutes from configuration; parseInt throws on a non-numeric value, which ends the
			// page through the catch at the bottom.
			int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
			// With SSO, every request must carry an authenticated principal in the role owsm_admin
			// before any session work happens.
			if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
				iLOGGER.log(Level.INFO, "User not in role");
				throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");
			}
			// Outcomes: a known user under SSO gets a token if missing and is rebound if the
			// container user differs; a known user without SSO passes; no user under SSO gets a
			// new token and binding; no user without SSO passes only if a token is already stored,
			// else SessionTimeoutException.
			if (sUser != null && !sUser.equals("")) {
				if (useSSO) {
					if (authToken == null) {
						// Created at most once per session while a user is known; later requests
						// find it under "token" and reuse it.
						authToken = LoginBean.createSSOSession();
						if (authToken == null) {
							iLOGGER.log(Level.INFO, "error creating sso session");
							throw new javax.servlet.ServletException("Error creating SSO session");
						} else {
							session.setAttribute("token", authToken);
							// setMaxInactiveInterval takes seconds, so the configured minutes are
							// multiplied by 60: a setting of 30 gives 1800.
							session.setMaxInactiveInterval(60 * timeoutMin);
						}
					}
					// The container's remote user is authoritative under SSO; when it differs from
					// the stored id, the SessionUser is reset and rebound to that user with an
					// access session for the existing token.
					if (!sUser.equals(request.getRemoteUser())) {
						iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
						sessionUser.reset();
						AccessSession session1 = AccessSessionFactory.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(session1);
					}
				}
			} else if (useSSO) {
				// Every request that reaches here with no stored user gets a fresh token, which
				// replaces any token already in the session.
				authToken = LoginBean.createSSOSession();
				if (authToken == null) {
					iLOGGER.log(Level.INFO, "Error in SSO creation");
					throw new javax.servlet.ServletException("Error creating SSO session");
				} else {
					iLOGGER.log(Level.INFO, "New user session");
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60 * timeoutMin);
					// Reset before binding so no earlier user's data stays in the shared
					// SessionUser object.
					sessionUser.reset();
					AccessSession session1 = AccessSessionFactory.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(session1);
				}
			} else if (authToken == null) {
				// Without SSO, a missing user together with a missing token means the session
				// expired.
				throw new SessionTimeoutException();
			}
	// Output block 22
			writeText(response, out, block22, block22Bytes);
			// Output block 23
			writeText(response, out, block23, block23Bytes);
	SnapshotBean snapshotBean = null;
	// Same double-checked creation as for SessionUser; the bean holds the user's selections from
	// one request to the next.
	snapshotBean = (SnapshotBean) session.getAttribute("snapshotBean");
	
	// if this is the first entry in the session create a new
	// instance.
	if (snapshotBean == null) {
		// synchronize in case of multiple entry by same user [thread]
		synchronized(session) {
			snapshotBean = (SnapshotBean)session.getAttribute("snapshotBean");
			if ( snapshotBean == null ) {
				// create the session bean
				snapshotBean = new SnapshotBean();
				session.setAttribute("snapshotBean", snapshotBean);
			}
		}
	}
			// Output block 24
			writeText(response, out, block24, block24Bytes);
		// Pattern used for each parameter below: a present, non-empty value overwrites the bean
		// property, while an absent or empty one keeps the value from earlier requests; the bean
		// is stored back under the same key after each step.
		String param_6 = request.getParameter("interval");
		if ( param_6 != null && param_6.length() > 0) {
		snapshotBean.setInterval(StringUtils.valueOf(param_6));
		}
		session.setAttribute("snapshotBean", snapshotBean);
			// Output block 25
			writeText(response, out, block25, block25Bytes);
		// The form always sends updateTime=update, so a submit sets the bean's update time on each
		// post.
		String param_7 = request.getParameter("updateTime");
		if ( param_7 != null && param_7.length() > 0) {
		snapshotBean.setUpdateTime(StringUtils.valueOf(param_7));
		}
		session.setAttribute("snapshotBean", snapshotBean);
			// Output block 26
			writeText(response, out, block26, block26Bytes);
		String param_8 = request.getParameter("startTimeMillis");
		if ( param_8 != null && param_8.length() > 0) {
		// Long.valueOf throws NumberFormatException on input such as "abc", which aborts the page
		// through handlePageException.
		snapshotBean.setStartTimeMillis(Long.valueOf(StringUtils.valueOf(param_8)));
		}
		session.setAttribute("snapshotBean", snapshotBean);
			// Output block 27
			writeText(response, out, block27, block27Bytes);
		String param_9 = request.getParameter("endTimeMillis");
		if ( param_9 != null && param_9.length() > 0) {
		// Same conversion as startTimeMillis; both bound the period only when sent in the URL.
		snapshotBean.setEndTimeMillis(Long.valueOf(StringUtils.valueOf(param_9)));
		}
		session.setAttribute("snapshotBean", snapshotBean);
			// Output block 28
			writeText(response, out, block28, block28Bytes);
		String param_10 = request.getParameter("currentIndex");
		if ( param_10 != null && param_10.length() > 0) {
		snapshotBean.setCurrentIndex(StringUtils.valueOf(param_10));
		}
		session.setAttribute("snapshotBean", snapshotBean);
			// Output block 29
			writeText(response, out, block29, block29Bytes);
		String param_11 = request.getParameter("componentId");
		if ( param_11 != null && param_11.length() > 0) {
		snapshotBean.setComponentId(StringUtils.valueOf(param_11));
		}
		session.setAttribute("snapshotBean", snapshotBean);
			// Output block 30
			writeText(response, out, block30, block30Bytes);
		String param_12 = request.getParameter("serviceId");
		if ( param_12 != null && param_12.length() > 0) {
		snapshotBean.setServiceId(StringUtils.valueOf(param_12));
		}
		session.setAttribute("snapshotBean", snapshotBean);
			// Output block 31
			writeText(response, out, block31, block31Bytes);
		// The bean is linked to the session user only once; later requests keep that first link.
		if ( snapshotBean.getSessionUser() == null ) {
			snapshotBean.setSessionUser(sessionUser);
		}
			// Output block 32
			writeText(response, out, block32, block32Bytes);
		// "all" is applied after every other parameter of this request, so setAll sees their new
		// values; the breadcrumb link sends all=reset.
		String param_13 = request.getParameter("all");
		if ( param_13 != null && param_13.length() > 0) {
		snapshotBean.setAll(StringUtils.valueOf(param_13));
		}
		session.setAttribute("snapshotBean", snapshotBean);
			// Output block 33
			writeText(response, out, block33, block33Bytes);
			// Page title from the localized catalog.
			out.print(I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR"));
			// Output block 34
			writeText(response, out, block34, block34Bytes);
			out.print(request.getContextPath());
			// Output block 35
			writeText(response, out, block35, block35Bytes);
			out.print(request.getContextPath());
			// Output block 36
			writeText(response, out, block36, block36Bytes);
			out.print(request.getContextPath());
			// Output block 37
			writeText(response, out, block37, block37Bytes);
			out.print(request.getContextPath());
			// Output block 38
			writeText(response, out, block38, block38Bytes);
			out.print(I18NM.getMessage("LABELS_OM"));
			// Output block 39
			writeText(response, out, block39, block39Bytes);
			out.print(I18NM.getMessage("MENU_SNAPSHOT"));
			// Output block 40
			writeText(response, out, block40, block40Bytes);
			out.print(I18NM.getMessage("MENU_SNAPSHOT"));
			// Output block 41
			writeText(response, out, block41, block41Bytes);
			out.print(request.getContextPath());
			// Output block 42
			writeText(response, out, block42, block42Bytes);
			out.print(I18NM.getMessage("MSG_HELP"));
			// Output block 43
			writeText(response, out, block43, block43Bytes);
			out.print(I18NM.getMessage("LABELS_SNAPSHOT_DISPLAY_CRITERIA"));
			// Output block 44
			writeText(response, out, block44, block44Bytes);
			out.print(I18NM.getMessage("MSG_COMPONENT"));
			// Output block 45
			writeText(response, out, block45, block45Bytes);
				// Component ids and the stored selection are read after all parameters were
				// applied, so the form reflects this request's choices.
				String[] componentIds = snapshotBean.getComponentIds();
				String selectedComponent = snapshotBean.getComponentId();
				// if no component is selected then select the first one
				if ( selectedComponent == null && componentIds.length > 0) {
					// The default first component only affects this page's rendering and is not
					// written back to the bean.
					selectedComponent = componentIds[0];
				} else {
					// An empty list, with or without a stored selection, produces one option
					// labeled by MSG_ALL with no value.
					if ( componentIds.length == 0 ) {
					// Output block 46
					writeText(response, out, block46, block46Bytes);
					out.print(I18NM.getMessage("MSG_ALL"));
					// Output block 47
					writeText(response, out, block47, block47Bytes);
					}
				}
				// componentIds
				for ( int i = 0; i < componentIds.length; i++) { 
				// for loop
				String option = componentIds[i];
				String componentName = snapshotBean.getComponentName(option);
				// selectedComponent is never null here: the loop runs only with a non-empty list,
				// and then a null selection was replaced by the first id; the matching option is
				// marked selected.
				if ( selectedComponent.equals(option) ) {
			// Output block 48
			writeText(response, out, block48, block48Bytes);
			out.print(option);
			// Output block 49
			writeText(response, out, block49, block49Bytes);
			out.print(componentName);
			// Output block 50
			writeText(response, out, block50, block50Bytes);
				} else {
			// Output block 51
			writeText(response, out, block51, block51Bytes);
			out.print(option);
			// Output block 52
			writeText(response, out, block52, block52Bytes);
			out.print(componentName);
			// Output block 53
			writeText(response, out, block53, block53Bytes);
				}
				} //componentIds
				// Output block 54
				writeText(response, out, block54, block54Bytes);
				// Writes hidden inputs for every service of every component, not just the selected
				// one, so all pairs are present in the page whatever the selection is.
				for ( int i = 0; i < componentIds.length; i++) { 
				// for loop
				String componentId = componentIds[i];
				String[] sids = snapshotBean.getServiceIds(componentId);
					for ( int z = 0; z < sids.length; z++) { 
					// for loop
					String sid = sids[z];
				// Output block 55
				writeText(response, out, block55, block55Bytes);
				out.print(componentId);
				// Output block 56
				writeText(response, out, block56, block56Bytes);
				out.print(sid);
				// Output block 57
				writeText(response, out, block57, block57Bytes);
				// The id and service are joined without a separator, so component "C1" and service
				// "S2" give the input name "C1S2".
				out.print(new StringBuffer().append(componentId).append(sid).toString());
				// Output block 58
				writeText(response, out, block58, block58Bytes);
				out.print(snapshotBean.getServiceName(componentId, sid));
				// Output block 59
				writeText(response, out, block59, block59Bytes);
					}
				}
				// Output block 60
				writeText(response, out, block60, block60Bytes);
				// Service column label, followed by the service select starting with the ALL
				// SERVICES option.
				out.print(I18NM.getMessage("MSG_SERVICE"));
				// Output block 61
				writeText(response, out, block61, block61Bytes);
				SnapshotBean bean = snapshotBean;
				out.print("ALL SERVICES");
				// Output block 62
				writeText(response, out, block62, block62Bytes);
				out.print(I18NM.getMessage("LABELS_ALL_SERVICES"));
				// Output block 63
				writeText(response, out, block63, block63Bytes);
				// The stored service id decides which listed option is marked selected.
				String selectedService = snapshotBean.getServiceId();
				if ( componentIds.length > 0 ) {
				// Options are listed only for the effective selected component, from the bean's
				// cached ids; with no components only the ALL SERVICES option appears.
				String[] serviceIds = snapshotBean.getCachedServiceIds(selectedComponent);
				for ( int i = 0; i < serviceIds.length; i++) { 
						String option = serviceIds[i];
						String serviceName = snapshotBean.getServiceName(selectedComponent, option);
						// The matching id is written with selected=""; the others use the plain
						// option form.
						if ( selectedService.equals(option) ) {
			// Output block 64
			writeText(response, out, block64, block64Bytes);
			out.print(option);
			// Output block 65
			writeText(response, out, block65, block65Bytes);
			out.print(serviceName);
			// Output block 66
			writeText(response, out, block66, block66Bytes);
						} else {
			// Output block 67
			writeText(response, out, block67, block67Bytes);
			out.print(option);
			// Output block 68
			writeText(response, out, block68, block68Bytes);
			out.print(serviceName);
			// Output block 69
			writeText(response, out, block69, block69Bytes);
						}
				}
				}
				// Output block 70
				writeText(response, out, block70, block70Bytes);
				out.print(I18NM.getMessage("LABELS_TIME_RANGE"));
				// Output block 71
				writeText(response, out, block71, block71Bytes);
					// Each range value is compared with the bean's interval to mark one option
					// selected; the option value carries the raw text, and the label comes from
					// the seven fixed comparisons below.
					String[] ranges = snapshotBean.getTimeRanges();
				    String selected = snapshotBean.getInterval();
					String value = "";
					for ( int i = 0; i < ranges.length; i++) { 
					value = ranges[i];
					if ( value.equals(selected) ) {
				// Output block 72
				writeText(response, out, block72, block72Bytes);
				out.print(value);
				// Output block 73
				writeText(response, out, block73, block73Bytes);
							// At most one of the seven checks matches a value; "LAST HOUR" prints
							// only MSG_LAST_HOUR, and a range not among the seven gets an empty
							// label while the whitespace blocks between checks are still written.
							if ( value.equals("LAST 10 MINUTES") ) {
				// Output block 74
				writeText(response, out, block74, block74Bytes);
				out.print(I18NM.getMessage("MSG_LAST_TEN_MINUTES"));
				// Output block 75
				writeText(response, out, block75, block75Bytes);
							}
				// Output block 76
				writeText(response, out, block76, block76Bytes);
							if ( value.equals("LAST HOUR") ) {
				// Output block 77
				writeText(response, out, block77, block77Bytes);
				out.print(I18NM.getMessage("MSG_LAST_HOUR"));
				// Output block 78
				writeText(response, out, block78, block78Bytes);
							}
				// Output block 79
				writeText(response, out, block79, block79Bytes);
							if ( value.equals("LAST 2 HOURS") ) {
				// Output block 80
				writeText(response, out, block80, block80Bytes);
				out.print(I18NM.getMessage("MSG_LAST_TWO_HOURS"));
				// Output block 81
				writeText(response, out, block81, block81Bytes);
							}
				// Output block 82
				writeText(response, out, block82, block82Bytes);
							if ( value.equals("LAST DAY") ) {
				// Output block 83
				writeText(response, out, block83, block83Bytes);
				out.print(I18NM.getMessage("MSG_LAST_DAY"));
				// Output block 84
				writeText(response, out, block84, block84Bytes);
							}
				// Output block 85
				writeText(response, out, block85, block85Bytes);
							if ( value.equals("LAST 15 DAYS") ) {
				// Output block 86
				writeText(response, out, block86, block86Bytes);
				out.print(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS"));
				// Output block 87
				writeText(response, out, block87, block87Bytes);
							}
				// Output block 88
				writeText(response, out, block88, block88Bytes);
							if ( value.equals("LAST 30 DAYS") ) {
				// Output block 89
				writeText(response, out, block89, block89Bytes);
				out.print(I18NM.getMessage("MSG_LAST_THIRTY_DAYS"));
				// Output block 90
				writeText(response, out, block90, block90Bytes);
							}
				// Output block 91
				writeText(response, out, block91, block91Bytes);
							if ( value.equals("LAST 60 DAYS") ) {
				// Output block 92
				writeText(response, out, block92, block92Bytes);
				out.print(I18NM.getMessage("MSG_LAST_SIXTY_DAYS"));
				// Output block 93
				writeText(response, out, block93, block93Bytes);
							}
				// Output block 94
				writeText(response, out, block94, block94Bytes);
					} else {
				// Output block 95
				writeText(response, out, block95, block95Bytes);
				out.print(value);
				// Output block 96
				writeText(response, out, block96, block96Bytes);
						// Same seven comparisons as in the selected branch, for options that are
						// not selected.
						if ( value.equals("LAST 10 MINUTES") ) {
				// Output block 97
				writeText(response, out, block97, block97Bytes);
				out.print(I18NM.getMessage("MSG_LAST_TEN_MINUTES"));
				// Output block 98
				writeText(response, out, block98, block98Bytes);
						}
				// Output block 99
				writeText(response, out, block99, block99Bytes);
						if ( value.equals("LAST HOUR") ) {
				// Output block 100
				writeText(response, out, block100, block100Bytes);
				out.print(I18NM.getMessage("MSG_LAST_HOUR"));
				// Output block 101
				writeText(response, out, block101, block101Bytes);
						}
				// Output block 102
				writeText(response, out, block102, block102Bytes);
						if ( value.equals("LAST 2 HOURS") ) {
				// Output block 103
				writeText(response, out, block103, block103Bytes);
				out.print(I18NM.getMessage("MSG_LAST_TWO_HOURS"));
				// Output block 104
				writeText(response, out, block104, block104Bytes);
						}
				// Output block 105
				writeText(response, out, block105, block105Bytes);
						if ( value.equals("LAST DAY") ) {
				// Output block 106
				writeText(response, out, block106, block106Bytes);
				out.print(I18NM.getMessage("MSG_LAST_DAY"));
				// Output block 107
				writeText(response, out, block107, block107Bytes);
						}
				// Output block 108
				writeText(response, out, block108, block108Bytes);
						if ( value.equals("LAST 15 DAYS") ) {
				// Output block 109
				writeText(response, out, block109, block109Bytes);
				out.print(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS"));
				// Output block 110
				writeText(response, out, block110, block110Bytes);
						}
				// Output block 111
				writeText(response, out, block111, block111Bytes);
						if ( value.equals("LAST 30 DAYS") ) {
				// Output block 112
				writeText(response, out, block112, block112Bytes);
				out.print(I18NM.getMessage("MSG_LAST_THIRTY_DAYS"));
				// Output block 113
				writeText(response, out, block113, block113Bytes);
						}
				// Output block 114
				writeText(response, out, block114, block114Bytes);
						if ( value.equals("LAST 60 DAYS") ) {
				// Output block 115
				writeText(response, out, block115, block115Bytes);
				out.print(I18NM.getMessage("MSG_LAST_SIXTY_DAYS"));
				// Output block 116
				writeText(response, out, block116, block116Bytes);
						}
				// Output block 117
				writeText(response, out, block117, block117Bytes);
					}
					}
				// Output block 118
				writeText(response, out, block118, block118Bytes);
				// The submit button's label; the form's hidden fields are written by block119.
				out.print(I18NM.getMessage("BTN_DISPLAY"));
				// Output block 119
				writeText(response, out, block119, block119Bytes);
				out.print(I18NM.getMessage("MENU_SNAPSHOT"));
				// Output block 120
				writeText(response, out, block120, block120Bytes);
				out.print(I18NM.getMessage("MSG_COMPONENT"));
				// Output block 121
				writeText(response, out, block121, block121Bytes);
				// Prints an empty name when there is no selection, which happens only when the
				// bean has no component id and the list is empty.
				out.print(selectedComponent == null ? "" : snapshotBean.getComponentName(selectedComponent));
				// Output block 122
				writeText(response, out, block122, block122Bytes);
				out.print(I18NM.getMessage("LABELS_SERVICE"));
				// Output block 123
				writeText(response, out, block123, block123Bytes);
				// The bean's name for its current service, read after this request's serviceId was
				// applied.
				out.print(snapshotBean.getServiceName());
				// Output block 124
				writeText(response, out, block124, block124Bytes);
				out.print(I18NM.getMessage("LABELS_START"));
				// Output block 125
				writeText(response, out, block125, block125Bytes);
			    // new SimpleDateFormat() uses the default pattern of the JVM's default locale, so
			    // getStartTime and getEndTime must return text in that pattern; a ParseException
			    // ends the page through the catch.
			    DateFormat df = new SimpleDateFormat();
				Date date = df.parse(snapshotBean.getStartTime()); 
				// Output block 126
				writeText(response, out, block126, block126Bytes);
				// The parsed date is printed again in LONG style for the user's locale, so the
				// summary is localized even though parsing is not.
				out.print(format_DateTime(date, DateFormat.LONG, I18NM));
				// Output block 127
				writeText(response, out, block127, block127Bytes);
				out.print(I18NM.getMessage("LABELS_END"));
				// Output block 128
				writeText(response, out, block128, block128Bytes);
				// The same formatter parses the end time, so both values follow the same pattern.
				date = df.parse(snapshotBean.getEndTime());
				// Output block 129
				writeText(response, out, block129, block129Bytes);
				out.print(format_DateTime(date, DateFormat.LONG, I18NM));
				// Output block 130
				writeText(response, out, block130, block130Bytes);
				// The bean builds the report HTML from the request, and it is printed into the
				// page as is.
				out.print(snapshotBean.getEmbeddedHtml(request));
				// Output block 131
				writeText(response, out, block131, block131Bytes);
				// block131 to block135 close the layout table with the right and bottom border
				// images, each prefixed with the context path.
				out.print(request.getContextPath());
				// Output block 132
				writeText(response, out, block132, block132Bytes);
				out.print(request.getContextPath());
				// Output block 133
				writeText(response, out, block133, block133Bytes);
				out.print(request.getContextPath());
				// Output block 134
				writeText(response, out, block134, block134Bytes);
				out.print(request.getContextPath());
				// Output block 135
				writeText(response, out, block135, block135Bytes);
		}  catch ( java.lang.Throwable t ) { 
			// Unwinds any body writers pushed onto the page context so the error output goes to
			// the page's own writer, then hands the Throwable to the page context's error
			// handling.
			while (out != null && out != _originalOut) {
				out = pageContext.popBody();
			}
			((PageContextImpl) pageContext).handlePageException(t);
	}
	}
}
