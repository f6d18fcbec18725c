/*
 * Renders an HTML page that lists the rules held in a session-scoped MPRBean, with localized
 * labels and, for each rule, links to view details, edit or delete it. _jspService writes fixed
 * text blocks in a set order through _writeText and fills the gaps with Localizer messages and
 * bean values. Before the listing it makes sure a SessionUser exists and, when single sign-on is
 * enabled in the server config, that the session has an auth token and an access session. The
 * session attributes "sessionUser", "mprBean" and "token" carry state from one request to the
 * next. The locale helpers return their input unchanged on any failure, and the two staleness
 * methods report whether the page or its two include resources have changed.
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
import com.taldador.webui.uibeans.opcockpit.MPRBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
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
 * Extends WebLogic's JspBase and implements StaleIndicator, so the container can call _isStale or
 * _staticIsStale to ask whether the page must be rebuilt, and _jspService to serve each request.
 * The class has no instance fields, so all per-request state lives in locals and session
 * attributes.
 */
public final class __MPRMain extends JspBase implements StaleIndicator {

	/**
	 * Uses one style constant for both the date part and the time part, in the locale the
	 * Localizer reports. Nothing here checks that selDateFormat is a style value that
	 * getDateTimeInstance accepts.
	 */
	String format_DateTime(Date _date, int selDateFormat, Localizer I18NM) {
		OraDateFormat df2;
		{
			df2 = OraSimpleDateFormat.getDateTimeInstance(selDateFormat,
					I18NM.getLocale());
		}

		return df2.format(_date);
	}

	/**
	 * Side effect of the swap: any literal "&apos;" already in msgText or in the substituted
	 * values also comes back as "'". Example: "It's {0}" with {"x"} gives "It's x". Without the
	 * swap, MessageFormat would treat the quote as opening a literal section and return "Its {0}".
	 */
	public String format(String msgText, Object[] values) {
		// Protect single quotes from MessageFormat's quoting rules
		String temp = msgText.replaceAll("'", "&apos;");
		String formattedMsg = MessageFormat.format(temp, values);
		// replaceAll takes a regular expression, but "&apos;" has no special characters in it, so
		// it matches only that literal text.
		formattedMsg = formattedMsg.replaceAll("&apos;", "'");

		return formattedMsg;

	}

	/**
	 * Looks for a locale-specific copy of a resource in a subfolder named after the request
	 * locale. It tries three folder names in order and returns the first path that the
	 * ServletContext can resolve, or the input path if none can. Example: "/styles/ccore_am.css"
	 * with locale de_DE tries "/styles/de_DE/ccore_am.css", then the language_country form, then
	 * "/styles/de/ccore_am.css".
	 */
	String rewriteURL(String pathToRewrite, HttpServletRequest req,
			ServletContext ctxt) {

		try {
			// getLocale returns the preferred locale from the request's Accept-Language header, or
			// the server default when the header is absent.
			Locale locale = req.getLocale();
			File f = new File(pathToRewrite);
			String fileName = f.getName();
			// A path with no parent makes getParentFile return null. The resulting exception is
			// caught below and the original path is returned. The later replace of '\\' turns
			// File's platform separator back into the '/' that getResource expects.
			String parentPath = f.getParentFile().getPath();

			// See if a variant for the full locale exists first...
			String newPathG = new String(parentPath + "/" + locale.toString()
					+ "/" + fileName).replace('\\', '/');

			if (ctxt.getResource(newPathG) != null)
				return newPathG;

			// Then see if a <language>_<country> specific variant exists second...
			String newPathL = new String(parentPath + "/"
					+ locale.getLanguage() + "_" + locale.getCountry() + "/"
					+ fileName).replace('\\', '/');

			// For a locale with no variant, locale.toString() already equals language_country, so
			// this probe repeats the first one. It differs only when the locale has a variant, or
			// has no country, in which case "fr" gives "fr_" here.
			if (ctxt.getResource(newPathL) != null)
				return newPathL;

			//See if a <language> specific variant exists 3rd preference
			String newPathC = new String(parentPath + "/"
					+ locale.getLanguage() + "/" + fileName).replace('\\', '/');

			// The bare language folder is the last choice. A miss at all three levels returns
			// pathToRewrite, so the page links to the default resource.
			if (ctxt.getResource(newPathC) != null)
				return newPathC;
			else
				return pathToRewrite;
		} catch (Exception e) {
			return pathToRewrite;
		}
	}

	/**
	 * Runs the same three-step locale probe as rewriteURL, but puts the locale into the file name
	 * before the extension instead of into a folder. Example: "/js/messageCatalog.js" with fr_FR
	 * tries "/js/messageCatalog_fr_FR.js", then the language_country name, then
	 * "/js/messageCatalog_fr.js", and otherwise returns the input.
	 */
	String getMsgCatalogURL(String pathToRewrite, HttpServletRequest req,
			ServletContext ctxt) {

		try {
			Locale locale = req.getLocale();
			File f = new File(pathToRewrite);
			String fileName = f.getName();
			// getParentFile returns null for a name with no directory part; the
			// NullPointerException goes to the catch, which returns the input path.
			String parentPath = f.getParentFile().getPath();

			// With no '.' in the file name, idx is -1 and substring(0, -1) throws, so the catch
			// returns the input. For "a.b.js" the split happens at the last dot, giving "a.b" and
			// "js".
			int idx = fileName.lastIndexOf('.');
			String fileNameNoExt = fileName.substring(0, idx);
			String ext = fileName.substring(fileName.lastIndexOf('.') + 1,
					fileName.length());

			// See if a variant for the full locale exists first...
			String newPathG = new String(parentPath + "/" + fileNameNoExt
					+ "_" + locale.toString() + "." + ext).replace('\\', '/');

			if (ctxt.getResource(newPathG) != null)
				return newPathG;

			// Then see if a <language>_<country> specific variant exists second...
			String newPathL = new String(parentPath + "/" + fileNameNoExt
					+ "_" + locale.getLanguage() + "_" + locale.getCountry()
					+ "." + ext).replace('\\', '/');

			if (ctxt.getResource(newPathL) != null)
				return newPathL;

			//See if a <language> specific variant exists 3rd preference
			String newPathC = new String(parentPath + "/" + fileNameNoExt
					+ "_" + locale.getLanguage() + "." + ext)
					.replace('\\', '/');

			if (ctxt.getResource(newPathC) != null)
				return newPathC;
			else
				return pathToRewrite;
		} catch (Exception e) {
			return pathToRewrite;
		}
	}

	/**
	 * Uses the "MSG_" prefix and otherwise behaves like the three-argument form.
	 */
	final String createGlobalizedMessage(String methodName, Localizer I18NM) {
		String prefix = "MSG_";
		return createGlobalizedMessage(methodName, prefix, I18NM);
	}

	/**
	 * Builds a message key from the prefix plus the name with spaces turned into underscores and
	 * upper-cased. For example, "Alarm Type" with "MSG_" gives "MSG_ALARM_TYPE". Whatever
	 * getMessage returns is passed through. Only an exception makes it fall back to methodName
	 * itself, and a null methodName therefore yields null.
	 */
	final String createGlobalizedMessage(String methodName, String prefix,
			Localizer I18NM) {

		try {
			String keyName = prefix
					+ methodName.replace(' ', '_').toUpperCase();
			return I18NM.getMessage(keyName);
		} catch (Exception e) {
			return methodName;
		}
	}

	/**
	 * Splits a name that ends in digits into its leading text and its trailing run of digits.
	 * "STEP12" starts with i at 5, the loop stops at i=3, and the result is {"STEP","12"}. An
	 * all-digit name such as "42" drives i to -1 and gives {"","42"}. A name that does not end in
	 * a digit returns null. An empty name throws StringIndexOutOfBoundsException from charAt(-1),
	 * which getGlobalizedStepName catches.
	 */
	final String[] splitStepName(String stepName) {

		//// We assume that the Step Name is in the format <ALPHABETS><1234>

		int i = stepName.length() - 1;
		// Does the Name End with Numbers?
		if (!Character.isDigit(stepName.charAt(i)))
			return null;
		// Find the start of the numbers
		while ((i >= 0) && Character.isDigit(stepName.charAt(i)))
		{
			i--;
		}

		String[] stepNameParts = new String[2];
		stepNameParts[0] = stepName.substring(0, i + 1);
		stepNameParts[1] = stepName.substring(i + 1);

		return stepNameParts;

	}

	/**
	 * Localizes only the text part and appends the digits unchanged. For example, "Backup3" looks
	 * up "MSG_STEP_NAME_BACKUP" and adds "3". A name without trailing digits is looked up whole
	 * with the same prefix, and any exception returns stepName.
	 */
	final String getGlobalizedStepName(String stepName, Localizer I18NM) {

		try {
			String[] stepNameParts = splitStepName(stepName);

			if (stepNameParts != null) {
				return createGlobalizedMessage(stepNameParts[0],
						"MSG_STEP_NAME_", I18NM)
						+ stepNameParts[1];
			}

			else {
				return createGlobalizedMessage(stepName, "MSG_STEP_NAME_",
						I18NM);
			}
		} catch (Exception e) {
			return stepName;
		}

	}

	/**
	 * Returns true as soon as the container's StaleChecker reports any of three resources as
	 * stale. It checks them in order: the page itself, then /I18N.inc, then /CheckSession.inc.
	 */
	public boolean _isStale() {
		StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
		File f=null;
		long lastModWhenBuilt=0;
		if (sci.isResourceStale("/opcockpit/MPRMain.jsp",	1181761691294L, "8.1.3.0",	"GMT-08:00"))
				return true;
		if (sci.isResourceStale("/I18N.inc",	1181761690482L, "8.1.3.0",	"GMT-08:00"))
				return true;
		if (sci.isResourceStale("/CheckSession.inc",	1181761690466L, "8.1.3.0",	"GMT-08:00"))
				return true;
		return false;
	}

	/**
	 * Static form of _isStale, for a caller that has a StaleChecker but no instance. Its resource
	 * list and arguments must stay identical to those in _isStale.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
		File f=null;
		long lastModWhenBuilt=0;
		if (sci.isResourceStale("/opcockpit/MPRMain.jsp",	1181761691294L, "8.1.3.0",	"GMT-08:00"))
				return true;
		if (sci.isResourceStale("/I18N.inc",	1181761690482L, "8.1.3.0",	"GMT-08:00"))
				return true;
		if (sci.isResourceStale("/CheckSession.inc",	1181761690466L, "8.1.3.0",	"GMT-08:00"))
				return true;
		return false;
	}

	/**
	 * Writes a fixed block in one of two ways. It sends the block's prepared UTF-8 bytes through
	 * WebLogic's ByteWriter only when every block encoded at class load and the response encoding
	 * is still exactly "UTF-8". Otherwise it prints the string, so the output follows the
	 * response's current charset.
	 */
	private static void _writeText(ServletResponse resp, javax.servlet.jsp.JspWriter out, String text, byte[] textBytes) throws IOException {
		if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(resp)) {
			((weblogic.servlet.jsp.ByteWriter) out).write(textBytes, text);
		} else {
			out.print(text);
		}
	}

	private static boolean _hasEncodingChanged(ServletResponse resp) {
		// The check is an exact string comparison, so a null encoding or "utf-8" in lower case
		// counts as changed and sends writes down the print path.
		if ("UTF-8".equals(resp.getCharacterEncoding())) {
			return false;
		}
		return true;
	}

	/**
	 * Its declaration must stay above the first byte-array field. Static initializers run in text
	 * order, so a declaration placed later would reset a false value set by a failed _getBytes
	 * back to true.
	 */
	private static boolean _WL_ENCODED_BYTES_OK = true;
	/**
	 * _getBytes and _hasEncodingChanged use the same literal rather than this constant, so all
	 * three must agree.
	 */
	private static final String _WL_ORIGINAL_ENCODING = "UTF-8";
	/**
	 * Each _wl_blockN string holds a stretch of fixed page text, and _wl_blockNBytes holds its
	 * UTF-8 form, derived at class load. _jspService writes the blocks in numeric order between
	 * dynamic values, so editing markup means editing only the string.
	 */
	private static final String _wl_block0 ="\r\n\r\n<HTML>\r\n<HEAD>\r\n";
	/**
	 * Returns null instead of throwing, so class loading still succeeds. The cleared flag then
	 * sends every write through out.print, so the null arrays are never read.
	 */
	private static byte[] _getBytes(final String string) {

		try {
			return string.getBytes("UTF-8");
		} catch (UnsupportedEncodingException u) {
			_WL_ENCODED_BYTES_OK = false;
			return null;
		}

	}
	private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);


	private static final String _wl_block1 ="\r\n";
	private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);


	private static final String _wl_block2 ="\r\n";
	private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);


	private static final String _wl_block3 ="\r\n";
	private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);


	private static final String _wl_block4 ="\r\n";
	private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);


	private static final String _wl_block5 ="\r\n";
	private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);


	private static final String _wl_block6 ="\r\n";
	private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);


	private static final String _wl_block7 ="\r\n";
	private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);


	private static final String _wl_block8 ="\r\n";
	private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);


	/**
	 * Ends inside an href attribute. _jspService prints the localized stylesheet URL right after
	 * it, and _wl_block10 closes the quote.
	 */
	private static final String _wl_block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);


	private static final String _wl_block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);


	private static final String _wl_block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);


	private static final String _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);


	private static final String _wl_block13 ="\r\n\r\n";
	private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);


	private static final String _wl_block14 ="\r\n\r\n";
	private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);


	private static final String _wl_block15 ="\r\n";
	private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);


	private static final String _wl_block16 ="\r\n";
	private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);


	private static final String _wl_block17 ="\r\n";
	private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);


	private static final String _wl_block18 ="\r\n";
	private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);


	private static final String _wl_block19 ="\r\n";
	private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);


	private static final String _wl_block20 ="\r\n";
	private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);


	private static final String _wl_block21 ="\r\n";
	private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);


	private static final String _wl_block22 ="\r\n";
	private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);


	private static final String _wl_block23 ="\r\n\r\n";
	private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);


	private static final String _wl_block24 ="\r\n";
	private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);


	private static final String _wl_block25 ="\r\n";
	private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);


	private static final String _wl_block26 ="\r\n\r\n";
	private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);


	private static final String _wl_block27 ="\r\n";
	private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);


	/**
	 * Defines the openBrWindow script that the help link's onClick calls; it opens a window named
	 * winName, or reuses one with that name, and focuses it. The block ends inside <title>, which
	 * is then filled with the MSG_LIST_RULES text.
	 */
	private static final String _wl_block28 ="\r\n\r\n\r\n<script language=\"JavaScript\">\r\n<!--\r\nfunction openBrWindow(theURL,winName,features) { //v2.0\r\n//window.open(theURL,winName,features);\r\nwindow_handle = window.open(theURL,winName,features);\r\nwindow_handle.focus();\r\nreturn false;\r\n}\r\n\r\n\r\n-->\r\n</script>\r\n\r\n<title>\r\n";
	private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);


	private static final String _wl_block29 ="\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            ";
	private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);


	private static final String _wl_block30 ="\r\n              <TR>\r\n\t       \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t          <A href=\"Snapshot.jsp?all=reset\">";
	private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);


	private static final String _wl_block31 ="</A>&nbsp;&gt;&nbsp;<A href=\"MPRControl.jsp?func=processing\">";
	private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);


	private static final String _wl_block32 ="</A>&nbsp;&gt;&nbsp;\r\n\t\t\t  ";
	private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);


	private static final String _wl_block33 ="\r\n\t\t\t\t\t";
	private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);


	private static final String _wl_block34 ="\r\n\t\t\t  ";
	private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);


	private static final String _wl_block35 ="\r\n\t\t\t\t\t";
	private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);


	private static final String _wl_block36 ="\r\n\t\t\t  ";
	private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);


	private static final String _wl_block37 ="\r\n\t\t\t\t\t";
	private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);


	private static final String _wl_block38 ="\r\n\t\t\t  ";
	private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);


	private static final String _wl_block39 ="\r\n\r\n\t        </TD>\r\n              </TR>\r\n            ";
	private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);


	private static final String _wl_block40 ="\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">\r\n\t\t\t  ";
	private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);


	private static final String _wl_block41 ="\r\n\t\t\t\t\t";
	private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);


	private static final String _wl_block42 ="\r\n\t\t\t  ";
	private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);


	private static final String _wl_block43 ="\r\n\t\t\t\t\t";
	private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);


	private static final String _wl_block44 ="\r\n\t\t\t  ";
	private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);


	private static final String _wl_block45 ="\r\n\t\t\t\t\t";
	private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);


	private static final String _wl_block46 ="\r\n\t\t\t  ";
	private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);


	private static final String _wl_block47 ="\r\n\r\n\t\t\t\t</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n";
	private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);


	/**
	 * Together with _wl_block49 and _wl_block50 this forms the help link. The URL is the context
	 * path, then "/help/OMHelp.jsp?cid=", then the help id chosen in _jspService, opened in a 400
	 * by 500 window named Help.
	 */
	private static final String _wl_block48 ="\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
	private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);


	private static final String _wl_block49 ="/help/OMHelp.jsp?cid=";
	private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);


	private static final String _wl_block50 ="','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
	private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);


	/**
	 * Holds a form that posts to MPRType.jsp. The visible submit button's label is localized, but
	 * the hidden "Submit" field always sends "Add New Rule".
	 */
	private static final String _wl_block51 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<form name=\"formX\" method=\"post\" action=\"MPRType.jsp\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);


	private static final String _wl_block52 ="</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" width=\"120\">\r\n                  <input type=\"submit\" name=\"button1\" value=\"";
	private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);


	/**
	 * Ends inside the first column header of the rule table. The five header texts are printed
	 * between this block and _wl_block58.
	 */
	private static final String _wl_block53 ="\" class=\"input_button\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"Submit\" value=\"Add New Rule\" />\r\n                </td>\r\n              </tr>\r\n</form>\r\n            </table>\r\n<!--Begin Table for Rule Listing-->\r\n              <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">";
	private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);


	private static final String _wl_block54 ="</td>\r\n                  <td width=\"80\" class=\"column_header\">";
	private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);


	private static final String _wl_block55 ="</td>\r\n                  <td class=\"column_header\" width=\"80\">";
	private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);


	private static final String _wl_block56 ="</td>\r\n                  <td class=\"column_header\" width=\"80\">";
	private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);


	private static final String _wl_block57 ="</td>\r\n                  <td class=\"column_header\" width=\"80\">";
	private static final byte[] _wl_block57Bytes = _getBytes(_wl_block57);


	private static final String _wl_block58 ="</td>\r\n                </tr>\r\n\t";
	private static final byte[] _wl_block58Bytes = _getBytes(_wl_block58);


	private static final String _wl_block59 ="\r\n\t\t<tr>\r\n\t\t";
	private static final byte[] _wl_block59Bytes = _getBytes(_wl_block59);


	/**
	 * Blocks 60 through 68 frame one table row: the rule text, the enabled value, and then the
	 * details, edit and delete links. Their hrefs and alt texts are printed into the attributes
	 * these blocks leave open.
	 */
	private static final String _wl_block60 ="\r\n\t\t<td class=\"text_small_black\">";
	private static final byte[] _wl_block60Bytes = _getBytes(_wl_block60);


	private static final String _wl_block61 ="</td>\r\n\t\t<td class=\"text_small_black\" align=\"center\">";
	private static final byte[] _wl_block61Bytes = _getBytes(_wl_block61);


	private static final String _wl_block62 ="</td>\r\n        <td class=\"text_small_black\" align=\"center\"><a href=\"";
	private static final byte[] _wl_block62Bytes = _getBytes(_wl_block62);


	private static final String _wl_block63 ="\"><img src=\"../images/img_btn_magnify.gif\" width=\"14\" height=\"14\" alt=\"";
	private static final byte[] _wl_block63Bytes = _getBytes(_wl_block63);


	private static final String _wl_block64 ="\" border=\"0\"></a></td>\r\n        <td class=\"text_small_black\" align=\"center\"><a href=\"";
	private static final byte[] _wl_block64Bytes = _getBytes(_wl_block64);


	private static final String _wl_block65 ="\" ><img src=\"../images/img_btn_pencil.gif\" width=\"14\" height=\"14\" alt=\"";
	private static final byte[] _wl_block65Bytes = _getBytes(_wl_block65);


	private static final String _wl_block66 ="\" border=\"0\"></a></td>\r\n        <td class=\"text_small_black\" align=\"center\"><a href=\"";
	private static final byte[] _wl_block66Bytes = _getBytes(_wl_block66);


	private static final String _wl_block67 ="\"><img src=\"../images/img_btn_cross.gif\" width=\"14\" height=\"14\" alt=\"";
	private static final byte[] _wl_block67Bytes = _getBytes(_wl_block67);


	private static final String _wl_block68 ="\" border=\"0\"></a></td>\r\n        </tr>\r\n\t";
	private static final byte[] _wl_block68Bytes = _getBytes(_wl_block68);


	private static final String _wl_block69 ="\r\n\r\n              </table>\r\n<!--End Table for Rule Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
	private static final byte[] _wl_block69Bytes = _getBytes(_wl_block69);


	/**
	 * Serves one request. It writes fixed blocks and localized values in page order, settles the
	 * user and SSO state, loads or creates the session MPRBean, applies an optional theAction
	 * parameter, and then lists the bean's rules. Any Throwable, including the ServletExceptions
	 * thrown for login failures, reaches the catch at the end and goes to the page context's
	 * exception handling.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Tag _activeTag = null;
		 Object page = this;
		// The arguments mean no error page URL, a session is required, an 8192-character buffer is
		// used, and auto-flush is on.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		// The charset is set both as a raw header and through setContentType below. Both say
		// UTF-8, which is what _hasEncodingChanged checks before using the byte path.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		JspWriter out = pageContext.getOut();
		final JspWriter _originalOut = out;
		HttpSession session = request.getSession(true);

		try {
			response.setContentType("text/html;  charset=UTF-8");
			_writeText(response, out, _wl_block0, _wl_block0Bytes);
			_writeText(response, out, _wl_block1, _wl_block1Bytes);
			_writeText(response, out, _wl_block2, _wl_block2Bytes);
			_writeText(response, out, _wl_block3, _wl_block3Bytes);
			_writeText(response, out, _wl_block4, _wl_block4Bytes);
			_writeText(response, out, _wl_block5, _wl_block5Bytes);
			_writeText(response, out, _wl_block6, _wl_block6Bytes);
			_writeText(response, out, _wl_block7, _wl_block7Bytes);
			_writeText(response, out, _wl_block8, _wl_block8Bytes);
	
	// The Localizer is obtained per request from ServletHelper, and every getMessage call below
	// goes through it.
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);

			_writeText(response, out, _wl_block9, _wl_block9Bytes);
			// A locale-specific copy replaces the path when one exists, and the context path is
			// prefixed so the link resolves under the application's mount point.
			out.print(String.valueOf(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application)));
			_writeText(response, out, _wl_block10, _wl_block10Bytes);
			out.print(String.valueOf(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application)));
			_writeText(response, out, _wl_block11, _wl_block11Bytes);
			out.print(String.valueOf(request.getContextPath() + "/js/I18NFunctions.js"));
			_writeText(response, out, _wl_block12, _wl_block12Bytes);
			_writeText(response, out, _wl_block13, _wl_block13Bytes);

	// This affects only how request parameters are decoded, so it must stay ahead of the read of
	// theAction below. The servlet API ignores it once parameters have been parsed.
	request.setCharacterEncoding("UTF-8");

			_writeText(response, out, _wl_block14, _wl_block14Bytes);
			_writeText(response, out, _wl_block15, _wl_block15Bytes);
			_writeText(response, out, _wl_block16, _wl_block16Bytes);
			_writeText(response, out, _wl_block17, _wl_block17Bytes);
			_writeText(response, out, _wl_block18, _wl_block18Bytes);
			_writeText(response, out, _wl_block19, _wl_block19Bytes);
			_writeText(response, out, _wl_block20, _wl_block20Bytes);
	
    // Uses double-checked creation. The unsynchronized read covers the common case, and the second
    // read under the session lock means two concurrent requests in one session end up sharing a
    // single SessionUser.
    SessionUser sessionUser = null;
	sessionUser = (SessionUser) session.getAttribute("sessionUser");
	if (sessionUser == null) {	/// no bean 
		synchronized (session) {
			/// create one and save it into session
			sessionUser = (SessionUser) session.getAttribute("sessionUser");
			if (sessionUser == null) {
				sessionUser = new com.taldador.webui.uibeans.SessionUser();
				session.setAttribute("sessionUser", sessionUser);
			} // if (sessionUser==null)
			}	// synchronized
   	}
_writeText(response, out, _wl_block21, _wl_block21Bytes);

	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	// SSO is on only when "/jsso/enable" equals "true", ignoring case; any other value takes the
	// non-SSO path.
	boolean useSSO =(ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	// The timeout is read as whole minutes. A non-numeric value makes parseInt throw
	// NumberFormatException, which goes to the catch at the end.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));	

	// With SSO on, every request must carry an authenticated principal in role owsm_admin.
	// Otherwise the page stops before any user state changes.
	if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
		iLOGGER.log(Level.INFO,"User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}

	// This branch handles a session with no user id yet. Under SSO, a token is created and stored
	// and the session timeout is set; then sessionUser is reset and bound to an AccessSession for
	// that token, with the remote user as its id. Without SSO, a missing token raises
	// SessionTimeoutException, while a token with no user lets the page continue.
	if(sUser == null || sUser.equals("")) {
		if(useSSO) {
			authToken = LoginBean.createSSOSession();
			if(authToken == null) {
		  		iLOGGER.log(Level.INFO,"Error in SSO creation");
		  		throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO,"New user session");
			session.setAttribute("token",authToken);  
			// setMaxInactiveInterval takes seconds, so the minutes are multiplied by 60; a
			// configured 30 becomes 1800.
			session.setMaxInactiveInterval(60*timeoutMin);		

			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser()); 
			sessionUser.setAccessSession(accessSession);		
		} else if(authToken == null ) { 
			throw new SessionTimeoutException(); 
		}	
	} else {
		// This branch handles a known user under SSO. A missing token is recreated. If the SSO
		// login name no longer matches the stored id, the session user is rebuilt for the new
		// login with the current token. Without SSO, a known user passes through unchanged.
		if(useSSO) {
			if(authToken == null) {
				authToken = LoginBean.createSSOSession();
				if(authToken == null) {
					iLOGGER.log(Level.INFO,"error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token",authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
			}
		
			if(!sUser.equals(request.getRemoteUser())) {
				iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		}
	}

_writeText(response, out, _wl_block22, _wl_block22Bytes);
_writeText(response, out, _wl_block23, _wl_block23Bytes);
_writeText(response, out, _wl_block24, _wl_block24Bytes);
_writeText(response, out, _wl_block25, _wl_block25Bytes);
_writeText(response, out, _wl_block26, _wl_block26Bytes);
	
    // Follows the same double-checked pattern as sessionUser, keyed "mprBean", so state set on the
    // bean persists between requests in the session.
    MPRBean mprBean = null;
	
	mprBean = (MPRBean) session.getAttribute("mprBean");
	if (mprBean == null) {	/// no bean 
		synchronized (session) {
			/// create one and save it into session
			mprBean = (MPRBean) session.getAttribute("mprBean");
			if (mprBean == null) {
				mprBean = new com.taldador.webui.uibeans.opcockpit.MPRBean();
				session.setAttribute("mprBean", mprBean);
			} // if (mprBean==null)
			}	// synchronized
   	}
_writeText(response, out, _wl_block27, _wl_block27Bytes);

	String _propertyValue=null;	

	// When theAction is present and non-empty, it is converted through StringUtils.valueOf and
	// Integer.valueOf. A non-numeric value throws NumberFormatException and aborts the rest of the
	// page.
	_propertyValue=request.getParameter("theAction");
	if (_propertyValue!=null && _propertyValue.length()>0) {  // if property has value in the request or query string
		mprBean.setTheAction(Integer.valueOf(StringUtils.valueOf(_propertyValue)));
	} 
	// The bean is stored again even when unchanged, so the attribute is set anew after any change
	// to theAction.
	session.setAttribute("mprBean",mprBean);

			_writeText(response, out, _wl_block28, _wl_block28Bytes);
			out.print(String.valueOf(I18NM.getMessage("MSG_LIST_RULES")));
			_writeText(response, out, _wl_block29, _wl_block29Bytes);
	
	// The breadcrumb row is written only for the processing or alert function. It links to
	// Snapshot.jsp and MPRControl.jsp and then names the current rule set.
	if(mprBean.isProcessingFunction() || mprBean.isAlertFunction()) {	

				_writeText(response, out, _wl_block30, _wl_block30Bytes);
				out.print(String.valueOf(I18NM.getMessage("LABELS_OM")));
				_writeText(response, out, _wl_block31, _wl_block31Bytes);
				out.print(String.valueOf(I18NM.getMessage("LABELS_ALARM_RULES")));
				_writeText(response, out, _wl_block32, _wl_block32Bytes);
	
				// The title is matched against fixed English strings, so a title equal to none of
				// the three prints no label. The three tests are independent, but at most one can
				// match.
				if (mprBean.getMPRTitle().equals("Alarm Processing Rules"))  {

				_writeText(response, out, _wl_block33, _wl_block33Bytes);
				out.print(String.valueOf(I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES")));
				_writeText(response, out, _wl_block34, _wl_block34Bytes);
	
				} 
				if (mprBean.getMPRTitle().equals("Alarm Creation Rules"))  {

				_writeText(response, out, _wl_block35, _wl_block35Bytes);
				out.print(String.valueOf(I18NM.getMessage("LABELS_ALARM_CREATION_RULES")));
				_writeText(response, out, _wl_block36, _wl_block36Bytes);
	
				} 
				if (mprBean.getMPRTitle().equals("Measurement Processing Rules"))  {

				_writeText(response, out, _wl_block37, _wl_block37Bytes);
				out.print(String.valueOf(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES")));
				_writeText(response, out, _wl_block38, _wl_block38Bytes);
	
				}

			_writeText(response, out, _wl_block39, _wl_block39Bytes);
	}
_writeText(response, out, _wl_block40, _wl_block40Bytes);

				// Repeats the same title match, this time for the page headline.
				if (mprBean.getMPRTitle().equals("Alarm Processing Rules"))  {

				_writeText(response, out, _wl_block41, _wl_block41Bytes);
				out.print(String.valueOf(I18NM.getMessage("LABELS_ALARM_PROCESSING_RULES")));
				_writeText(response, out, _wl_block42, _wl_block42Bytes);
	
				} 
				if (mprBean.getMPRTitle().equals("Alarm Creation Rules"))  {

				_writeText(response, out, _wl_block43, _wl_block43Bytes);
				out.print(String.valueOf(I18NM.getMessage("LABELS_ALARM_CREATION_RULES")));
				_writeText(response, out, _wl_block44, _wl_block44Bytes);
	
				} 
				if (mprBean.getMPRTitle().equals("Measurement Processing Rules"))  {

				_writeText(response, out, _wl_block45, _wl_block45Bytes);
				out.print(String.valueOf(I18NM.getMessage("LABELS_MEASUREMENT_PROCESSING_RULES")));
				_writeText(response, out, _wl_block46, _wl_block46Bytes);
	
				}

			_writeText(response, out, _wl_block47, _wl_block47Bytes);
	
  String helpcid;
  
	// Chooses the help id: the processing function gives "ACRMain", the alert function "APRMain",
	// and anything else "MPRMain". Processing wins if both flags are set.
	if(mprBean.isProcessingFunction()) {
		helpcid = "ACRMain";
	}
	else if(mprBean.isAlertFunction()) {
		helpcid = "APRMain";
	}
	else {
       helpcid = "MPRMain";
    }
            
			_writeText(response, out, _wl_block48, _wl_block48Bytes);
			out.print(String.valueOf(request.getContextPath()));
			_writeText(response, out, _wl_block49, _wl_block49Bytes);
			out.print(String.valueOf(helpcid));
			_writeText(response, out, _wl_block50, _wl_block50Bytes);
			out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
			_writeText(response, out, _wl_block51, _wl_block51Bytes);
			out.print(String.valueOf(I18NM.getMessage("MSG_LIST_OF_RULES_")));
			_writeText(response, out, _wl_block52, _wl_block52Bytes);
			out.print(String.valueOf(I18NM.getMessage("BTN_ADD_NEW_RULE")));
			_writeText(response, out, _wl_block53, _wl_block53Bytes);
			// The first column header depends on the function: the alarm type label for the
			// processing function, the name label otherwise.
			out.print(String.valueOf(mprBean.isProcessingFunction() ? I18NM.getMessage("LABELS_ALARM_TYPE1") : I18NM.getMessage("LABELS_NAME1")));
			_writeText(response, out, _wl_block54, _wl_block54Bytes);
			out.print(String.valueOf(I18NM.getMessage("LABELS_ENABLED1")));
			_writeText(response, out, _wl_block55, _wl_block55Bytes);
			out.print(String.valueOf(I18NM.getMessage("LABELS_DETAILS")));
			_writeText(response, out, _wl_block56, _wl_block56Bytes);
			out.print(String.valueOf(I18NM.getMessage("LABELS_EDIT")));
			_writeText(response, out, _wl_block57, _wl_block57Bytes);
			out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
			_writeText(response, out, _wl_block58, _wl_block58Bytes);

				// Each element of the returned Vector is cast to a String[] row. Rows whose first
				// cell is "persist_alarm" are skipped and get no table row.
				Vector rules = mprBean.getRuleList("asdf");
				Enumeration enumeration = rules.elements();
	 			while(enumeration.hasMoreElements()){
		 		String[] rule = (String[]) enumeration.nextElement();
				if("persist_alarm".equals(rule[0])) { continue; }


			_writeText(response, out, _wl_block59, _wl_block59Bytes);

		
// Column positions in each row are 0 for the text shown first, 5 for the enabled value, and 2, 3
// and 4 for the details, edit and delete queries. Each index passes through String and Long only
// to come back as the same long, so a row shorter than six cells throws
// ArrayIndexOutOfBoundsException.
String str_rule_id_field = String.valueOf(0);  
							Long long_obj_rule_id_field = new Long (str_rule_id_field) ;    
				        	long long_rule_id_field = long_obj_rule_id_field.longValue();
 
String str_rule_enabled_field = String.valueOf(5);  
							Long long_obj_rule_enabled_field = new Long (str_rule_enabled_field) ;    
				        	long long_rule_enabled_field = long_obj_rule_enabled_field.longValue();
 
String str_rule_detail_field = String.valueOf(2);  
							Long long_obj_rule_detail_field = new Long (str_rule_detail_field) ;    
				        	long long_rule_detail_field = long_obj_rule_detail_field.longValue();
  
String str_rule_edit_field = String.valueOf(3);  
							Long long_obj_rule_edit_field = new Long (str_rule_edit_field) ;    
				        	long long_rule_edit_field = long_obj_rule_edit_field.longValue();
 
String str_rule_delete_field = String.valueOf(4);  
							Long long_obj_rule_delete_field = new Long (str_rule_delete_field) ;    
				        	long long_rule_delete_field = long_obj_rule_delete_field.longValue();
    	
		        	// Each link is "MPRControl.jsp?" followed by the row's cell as it stands, so a
		        	// cell "x=1" gives "MPRControl.jsp?x=1".
		        	String alarmDetails = "MPRControl.jsp?" + rule[(int)long_rule_detail_field];
						
		        	String alarmEdit = "MPRControl.jsp?" + rule[(int)long_rule_edit_field];
		        	
		        	String alarmDelete = "MPRControl.jsp?" + rule[(int)long_rule_delete_field];
		
		
			_writeText(response, out, _wl_block60, _wl_block60Bytes);
			// Cell 0 is URL-decoded as UTF-8, and < and > are then replaced by &lt; and &gt;
			// before printing. A malformed percent sequence makes decode throw
			// IllegalArgumentException, which goes to the page's exception handling.
			out.print(String.valueOf(URLDecoder.decode(rule[(int)long_rule_id_field],"UTF-8").replaceAll("<", "&lt;").replaceAll(">", "&gt;")));
			_writeText(response, out, _wl_block61, _wl_block61Bytes);
			// The enabled cell is printed unchanged.
			out.print(String.valueOf(rule[(int)long_rule_enabled_field]));
			_writeText(response, out, _wl_block62, _wl_block62Bytes);
			out.print(String.valueOf(alarmDetails));
			_writeText(response, out, _wl_block63, _wl_block63Bytes);
			out.print(String.valueOf(I18NM.getMessage("MSG_VIEW_DETAILS_OF_RULE")));
			_writeText(response, out, _wl_block64, _wl_block64Bytes);
			out.print(String.valueOf(alarmEdit));
			_writeText(response, out, _wl_block65, _wl_block65Bytes);
			out.print(String.valueOf(I18NM.getMessage("MSG_EDIT_RULES")));
			_writeText(response, out, _wl_block66, _wl_block66Bytes);
			out.print(String.valueOf(alarmDelete));
			_writeText(response, out, _wl_block67, _wl_block67Bytes);
			out.print(String.valueOf(I18NM.getMessage("MSG_DELETE_RULE")));
			_writeText(response, out, _wl_block68, _wl_block68Bytes);

	 		}

			// Closes the rule table and the border tables after the last row. With an empty list,
			// the table keeps only its header row.
			_writeText(response, out, _wl_block69, _wl_block69Bytes);
		} catch (Throwable __ee) {
			// Pops any nested body writers until out is the page's original writer again, and only
			// then hands the Throwable to the page context.
			while (out != null && out != _originalOut)
				out = pageContext.popBody();
			 ((PageContextImpl) (Object) pageContext).handlePageException(__ee);
		}
	}
}
