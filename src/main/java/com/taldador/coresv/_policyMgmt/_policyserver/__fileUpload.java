/*
 * Serves an HTML page for uploading a zip file for one agent: it writes fixed markup blocks,
 * localized labels and the agentId request parameter, and its form posts the chosen file to
 * zipUpload.jsp. _jspService sets up the page context and a UTF-8 response and resolves
 * locale-specific stylesheet and message-catalog URLs through rewriteURL and getMsgCatalogURL. It
 * then makes sure the session holds a SessionUser and, when single sign-on is enabled in the
 * server config, an auth token and an access session for the remote user. Static text goes out
 * through _writeText, which writes pre-encoded UTF-8 bytes when it can and plain text otherwise.
 * Any Throwable raised while rendering, including from the session checks, goes to the page
 * context's exception handler.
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
 * Renders the upload page in _jspService, and implements StaleIndicator so the container can ask,
 * through _isStale or _staticIsStale, whether the page or its included files have changed.
 */
public final class __fileUpload extends JspBase implements StaleIndicator {

    /**
     * Formats a date and time in the localizer's locale.
     */
    String format_DateTime(Date date, int calendarStyle, Localizer I18NM) {
	// The calendar style picks the length of the date and time text, and the locale comes from the
	// localizer rather than from the request.
	OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(calendarStyle, I18NM.getLocale());
	return (dateFormat.format(date));
    }

    /**
     * To handle UI special character and substitute arguments in the MessageFormat.format call.
     */
    public String format(String globalizedMsg, Object[] arguments) {
	String globalizedCompoundMessage = globalizedMsg;
	// MessageFormat treats a single quote as the start of quoted literal text, so quotes are
	// hidden before formatting and restored after it; for example "Can't open {0}" with "x.zip"
	// passes through "Can&apos;t open {0}" and comes back as "Can't open x.zip", whereas unmasked
	// it would come out as "Cant open {0}" with no substitution.
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("'", "&apos;");
	globalizedCompoundMessage = MessageFormat.format(globalizedCompoundMessage, arguments);
	// Any "&apos;" that was already in the message or in an argument also becomes a plain quote
	// here.
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
	return globalizedCompoundMessage;
    }

    /**
     * Returns the locale specific variant of a resource URL if one exists, otherwise the URL itself.
     */
    String rewriteURL(String originalURL, HttpServletRequest request, ServletContext application) {
	// Any failure, such as a URL with no parent directory making getParentFile return null, falls
	// through to the catch and yields the unchanged URL.
	try {
	    Locale locale = request.getLocale();

	    File fileObject = new File(originalURL);
	    String fileName = fileObject.getName();
	    String path = fileObject.getParentFile().getPath();

	    // Probes a locale subdirectory beside the file; for "/styles/ccore_am.css" and locale
	    // fr_CA this tries "/styles/fr_CA/ccore_am.css", and the backslash replace keeps paths
	    // built on Windows usable as resource paths.
	    String full = new String(path + "/" + locale.toString() + "/" + fileName).replace('\\', '/');

	    if (application.getResourceAsStream(full) != null) { return full; }

	    // This candidate differs from the first only when the locale has a variant, because
	    // toString then appends it after language and country.
	    full = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + fileName).replace(
		    '\\', '/');

	    if (application.getResourceAsStream(full) != null) { return full; }

	    // Last probe uses the language alone, e.g. "/styles/fr/ccore_am.css", before falling back
	    // to the original URL.
	    full = new String(path + "/" + locale.getLanguage() + "/" + fileName).replace('\\', '/');

	    if (application.getResourceAsStream(full) != null) { return full; }

	    return originalURL;
	} catch (Exception e) {
	    return originalURL;
	}
    }

    /**
     * Returns the locale specific message catalog URL if one exists, otherwise the URL itself.
     */
    String getMsgCatalogURL(String originalURL, HttpServletRequest request, ServletContext application) {
	// Unlike rewriteURL, the locale goes into the file name rather than into a subdirectory, and
	// the same catch-all returns the original URL on any failure.
	try {
	    Locale locale = request.getLocale();

	    File fileObject = new File(originalURL);
	    String fileName = fileObject.getName();
	    String path = fileObject.getParentFile().getPath();

	    // split the name and extension of the file
	    String fileExtension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
	    // A name with no dot makes lastIndexOf return -1, so this substring throws and the method
	    // returns the original URL from the catch.
	    fileName = fileName.substring(0, fileName.lastIndexOf('.'));

	    // For "/js/messageCatalog.js" and locale fr_CA this first tries
	    // "/js/messageCatalog_fr_CA.js".
	    String full = new String(path + "/" + fileName + "_" + locale.toString() + "." + fileExtension).replace(
		    '\\', '/');

	    if (application.getResourceAsStream(full) != null) { return full; }

	    full = new String(path + "/" + fileName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "."
		    + fileExtension).replace('\\', '/');

	    if (application.getResourceAsStream(full) != null) { return full; }

	    // Language-only fallback, e.g. "/js/messageCatalog_fr.js".
	    full = new String(path + "/" + fileName + "_" + locale.getLanguage() + "." + fileExtension)
		    .replace('\\', '/');

	    if (application.getResourceAsStream(full) != null) { return full; }

	    return originalURL;
	} catch (Exception e) {
	    return originalURL;
	}
    }

    /**
     * Looks up the globalized message for the given text under the "MSG_" prefix.
     */
    final String createGlobalizedMessage(String originalMessage, Localizer I18NM) {
	// Same lookup with the default "MSG_" prefix.
	return createGlobalizedMessage(originalMessage, "MSG_", I18NM);
    }

    /**
     * Looks up the globalized message for the given text under the given prefix; falls back to the text.
     */
    final String createGlobalizedMessage(String originalMessage, String prefix, Localizer I18NM) {
	// The key is the prefix plus the text upper-cased with spaces turned into underscores, so
	// "Upload file" becomes "MSG_UPLOAD_FILE"; if building the key or the lookup throws, the
	// original text is returned instead.
	try {
	    // Build the message resource key
	    String messageResourceKey = String.valueOf(new StringBuffer().append(prefix).append(
		    originalMessage.replace(' ', '_').toUpperCase()));
	    String globalizedMessage = I18NM.getMessage(messageResourceKey);
	    return globalizedMessage;
	} catch (Exception e) {
	    return originalMessage;
	}
    }

    /**
     * Splits a step name into its text part and trailing number, or returns null if it has no trailing digit.
     */
    final String[] splitStepName(String originalStepName) {
	// Scans backwards from the last character over the run of trailing digits.
	int i = originalStepName.length() - 1;
	String temp[] = null;

	// A name that does not end in a digit has nothing to split, and null tells the caller to look
	// up the whole name.
	if (!Character.isDigit(originalStepName.charAt(i))) { return null; }

	// For "Step12" the index starts at 5 and stops at 3, the 'p', so the split below gives "Step"
	// and "12".
	while (Character.isDigit(originalStepName.charAt(i)) && i >= 0) {
	    i--;
	}

	// The first element is the text before the digits and the second the digits themselves,
	// leading zeros included.
	temp = new String[2];
	temp[0] = originalStepName.substring(0, i + 1);
	temp[1] = originalStepName.substring(i + 1);

	return temp;
    }

    /**
     * Returns the globalized step name, keeping any trailing number.
     */
    final String getGlobalizedStepName(String originalStepName, Localizer I18NM) {
	try {
	    // Only the text part is looked up, under "MSG_STEP_NAME_", and the number is appended
	    // unchanged; "Step12" becomes the message for "MSG_STEP_NAME_STEP" followed by "12".
	    String temp[] = splitStepName(originalStepName);

	    if (temp != null) {
		return (String.valueOf(new StringBuffer().append(
			createGlobalizedMessage(temp[0], "MSG_STEP_NAME_", I18NM)).append(temp[1])));
	    } else {
		return createGlobalizedMessage(originalStepName, "MSG_STEP_NAME_", I18NM);
	    }
	} catch (Exception e) {
	    // Any exception, from splitting or from the lookup, leaves the step name as given.
	    return originalStepName;
	}
    }

    public boolean _isStale() {
	// The servlet context must also be a StaleChecker for this cast to succeed.
	StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
	File f = null;
	long lastModWhenBuilt = 0;

	// Returns true as soon as the page itself or either included file reports stale against its
	// recorded timestamp.
	if (sci.isResourceStale("/policyMgmt/policyserver/fileUpload.jsp", 1181761691684L, "8.1.3.0", "GMT-08:00"))
	    return true;
	if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
	return false;
    }

    /**
     * Runs the same three checks with a caller-supplied checker, so no page instance is needed.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
	File f = null;
	long lastModWhenBuilt = 0;

	if (sci.isResourceStale("/policyMgmt/policyserver/fileUpload.jsp", 1181761691684L, "8.1.3.0", "GMT-08:00"))
	    return true;
	if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
	return false;
    }

    /**
     * Cleared when the text blocks could not be encoded; text is then printed instead of written as bytes.
     */
    private static boolean _WL_ENCODED_BYTES_OK = true;

    /**
     * Whether the response encoding differs from the encoding the text blocks were encoded in.
     */
    private static boolean _hasEncodingChanged(ServletResponse rsp) {
	// Only the exact string "UTF-8" counts as unchanged; any other value, including a different
	// spelling of the same charset, sends output down the print path.
	if ("UTF-8".equals(rsp.getCharacterEncoding()))
	    return false;
	else
	    return true;
    }

    /**
     * Each call writes one static markup block; callers pass the block's text together with its
     * bytes computed at class load.
     */
    private static void _writeText(ServletResponse rsp, JspWriter out, String
	    textToWrite, byte bytesToWrite[]) throws IOException {
	// Falls back to printing the text when encoding failed at class load or the response charset
	// is not exactly UTF-8, because only then could the stored bytes be wrong or null.
	if (!_WL_ENCODED_BYTES_OK || _hasEncodingChanged(rsp)) {
	    out.print(textToWrite);
	} else {
	    ((ByteWriter) out).write(bytesToWrite, textToWrite);
	}
    }

    /**
     * 
     * The encoding we are inititally using to convert text to bytes
     */
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

    /* Returns the bytes of the text in the original encoding.
     * If that encoding is not supported, _WL_ENCODED_BYTES_OK is cleared and null is returned.
     */
    private static byte[] _getBytes(String text) {
	try {
	    // Runs during static initialization for every block below, so _WL_ENCODED_BYTES_OK must
	    // already hold true, as its earlier declaration ensures, before the first call can clear
	    // it.
	    return text.getBytes(_WL_ORIGINAL_ENCODING);
	} catch (UnsupportedEncodingException u) {
	    _WL_ENCODED_BYTES_OK = false;
	    /* There's nothing else to do, the encoding is not supported.  */
	    return null;
	}
    }

    /**
     * Each block string pairs with its bytes encoded once at class load, and the blocks are
     * written strictly in numeric order by _jspService, with dynamic values printed between
     * consecutive blocks.
     */
    private static final String _wl_block0 = "\r\n<html>\r\n<head>\r\n\r\n\r\n";
    private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);

    private static final String _wl_block1 = "\r\n";
    private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);

    private static final String _wl_block2 = "\r\n";
    private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);

    private static final String _wl_block3 = "\r\n";
    private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);

    private static final String _wl_block4 = "\r\n";
    private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);

    private static final String _wl_block5 = "\r\n";
    private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);

    private static final String _wl_block6 = "\r\n";
    private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);

    private static final String _wl_block7 = "\r\n";
    private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);

    private static final String _wl_block8 = "\r\n";
    private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);

    private static final String _wl_block9 = "\r\n";
    private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);

    /**
     * Ends inside an open href attribute, so the next printed value, the localized stylesheet URL,
     * supplies the link target and block 11 closes the quote.
     */
    private static final String _wl_block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);

    private static final String _wl_block11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);

    private static final String _wl_block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);

    private static final String _wl_block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);

    private static final String _wl_block14 = "\r\n\r\n";
    private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);

    private static final String _wl_block15 = "\r\n\r\n";
    private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);

    private static final String _wl_block16 = "\r\n";
    private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);

    private static final String _wl_block17 = "\r\n";
    private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);

    private static final String _wl_block18 = "\r\n";
    private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);

    private static final String _wl_block19 = "\r\n";
    private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);

    private static final String _wl_block20 = "\r\n";
    private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);

    private static final String _wl_block21 = "\r\n";
    private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);

    private static final String _wl_block22 = "\r\n";
    private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);

    private static final String _wl_block23 = "\r\n";
    private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);

    /**
     * Opens the bordered page frame and the breadcrumb, ending inside the first link so the
     * policy-management label is printed as its text.
     */
    private static final String _wl_block24 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n\t\t\t\t<TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><A\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">";
    private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);

    private static final String _wl_block25 = "</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">";
    private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);

    /**
     * Ends inside a double-quoted href query string, so the agentId printed after it must not
     * contain a raw double quote.
     */
    private static final String _wl_block26 = "</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\thref=\"Steps.jsp?jspAction=show&amp;agentId=";
    private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);

    private static final String _wl_block27 = "\">";
    private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);

    private static final String _wl_block28 = "</A>&nbsp;&gt;&nbsp;\r\n                                          ";
    private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);

    private static final String _wl_block29 = "</TD>\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"content_headline\" valign=\"top\" nowrap>";
    private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);

    /**
     * The help link's onclick passes MSG_HELP as a bare JavaScript identifier, not a quoted
     * string.
     */
    private static final String _wl_block30 = "</TD>\r\n\t\t\t\t\t\t<TD class=\"content_headline\" valign=\"top\" align=\"right\" width=\"65\"><A\r\n\t\t\t\t\t\t\thref=\"#\"\r\n\t\t\t\t\t\t\tonclick=\"openBrWindow('/ccore/help/PMHelp.jsp?cid=uploadCustomHelp',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                                          ";
    private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);

    /**
     * Ends inside the form action, so the agentId printed next travels as a query parameter to
     * zipUpload.jsp.
     */
    private static final String _wl_block31 = "\r\n\t\t\t\t\t</TR>\r\n\t\t\r\n\t\t\t\t</TABLE>\r\n\t<br />\r\n\t<br />\r\n\t<br />\r\n\t<br />\r\n\t<br />\r\n\t<br />\r\n\t<form action=\"zipUpload.jsp?agentId=";
    private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);

    /**
     * The multipart encoding is what lets the browser send the selected file's contents with the
     * POST.
     */
    private static final String _wl_block32 = "\" method=\"POST\" enctype=\"multipart/form-data\">\r\n\t<CENTER>\r\n\r\n\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\"  height=4>\r\n\t\t<tr class=\"text_small_333333_bold\" width=\"580\" height=\"18\">\r\n\t\t\t<td align=\"center\">\r\n\t\t\t\t ";
    private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);

    /**
     * The file input is named ZIPFILE, and the block ends inside the submit button's value
     * attribute.
     */
    private static final String _wl_block33 = "\r\n\t\t\t</td>\r\n\t\t</tr>\r\n\t\t<TR align=\"center\">\r\n\t\t\t<TD class=\"text_small_333333_bold\" width=\"580\" height=\"25\"></TD>\r\n\t\t</TR>\r\n\r\n\t\t<tr align=\"center\">\r\n\t\t\t<td align=\"center\" valign=\"top\" width=\"580\" height=\"67\">\r\n\t\t\t\t<INPUT name=\"ZIPFILE\" type=\"file\" size=\"73\" />&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\r\n\t\t\t</td>\r\n\t\t</tr>\r\n\t</table>\r\n\t<br>\r\n\t</CENTER>\r\n\t<table>\r\n\t\t<TBODY>\r\n\t\t\t<TR>\r\n\t\t\t\t<TD><INPUT type=\"Submit\" value=\"";
    private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);

    private static final String _wl_block34 = "\" class=\"input_button\"></TD>\r\n\t\t\t\t<TD><INPUT type=\"button\" value=\"";
    private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);

    /**
     * Ends inside a single-quoted JavaScript string that sits within a double-quoted onClick
     * attribute, which is why the agentId printed after it gets extra escaping.
     */
    private static final String _wl_block35 = "\" class=\"input_button\" onClick=\"location.replace('Steps.jsp?jspAction=show&amp;agentId=";
    private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);

    private static final String _wl_block36 = "');return false;\"></TD>\r\n\t\t\t</TR>\r\n\t\t</TBODY>\t\r\n\t</table>\r\n\t</form>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n\r\n\r\n";
    private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException,
	    ServletException {

	// The application variable is needed by rewriteURL and getMsgCatalogURL to probe for
	// resources.
	ServletConfig config = getServletConfig();
	ServletContext application = config.getServletContext();

	JspFactory _jspxFactory = null;

	Tag _activeTag = null;

	Object page = this;

	JspWriter out = null;

	PageContext pageContext = null;
	/* get the JspFactory */

	_jspxFactory = JspFactory.getDefaultFactory();

	//initialize the page context for the page 
	pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
	/* set the mime type of the response */
	response.setHeader("Content-Type", "text/html; charset=UTF-8");

	/* set up convenience variables for this page */

	out = pageContext.getOut();
	// The original writer is kept so the catch block can pop any nested body writers back down to
	// it.
	JspWriter _originalOut = out;

	//Variables for session condition checking Retrieve Session 
	HttpSession session = request.getSession(true);

	// Everything from here on, including the session checks, is inside this try so its failures
	// reach the page context's handler.
	try {

	    // <<<< START CODE >>>>

	    response.setContentType("text/html;  charset=UTF-8");

            // Static markup is emitted in block order, and any dynamic values are printed in
            // between.
            _writeText(response, out, _wl_block0, _wl_block0Bytes);
            _writeText(response, out, _wl_block1, _wl_block1Bytes);

	    /**
	     * NOTE: If the page uses I18N then I18N.inc should be included at the top.
	     */
// This is I18N.inc start

            _writeText(response, out, _wl_block2, _wl_block2Bytes);
            _writeText(response, out, _wl_block3, _wl_block3Bytes);
            _writeText(response, out, _wl_block4, _wl_block4Bytes);
            _writeText(response, out, _wl_block5, _wl_block5Bytes);
            _writeText(response, out, _wl_block6, _wl_block6Bytes);
            _writeText(response, out, _wl_block7, _wl_block7Bytes);
            _writeText(response, out, _wl_block8, _wl_block8Bytes);
            _writeText(response, out, _wl_block9, _wl_block9Bytes);

	    // <<<< I18N Start Code >>>>

	    Localizer I18NM = ServletHelper.getLocalizerInstance(request);

	// <<<< I18N End Code >>>>

            _writeText(response, out, _wl_block10, _wl_block10Bytes);
            // The context path is prepended because rewriteURL returns a path relative to the web
            // application.
            out.print(String.valueOf(new StringBuffer(request.getContextPath()).append(
		    rewriteURL("/styles/ccore_am.css", request, application)))); //  replace URL
            _writeText(response, out, _wl_block11, _wl_block11Bytes);
            // The message catalog goes through getMsgCatalogURL, which puts the locale in the file
            // name, whereas the stylesheet uses a locale subdirectory.
            out.print(String.valueOf(new StringBuffer(request.getContextPath()).append(
		    getMsgCatalogURL("/js/messageCatalog.js", request, application)))); //  replace URL
            _writeText(response, out, _wl_block12, _wl_block12Bytes);
            // The functions script has no locale variants and is always served from the same path.
            out.print(String.valueOf(new StringBuffer(request.getContextPath()).append("/js/I18NFunctions.js")));
            _writeText(response, out, _wl_block13, _wl_block13Bytes);
            _writeText(response, out, _wl_block14, _wl_block14Bytes);

// This is I18N.inc end

	    request.setCharacterEncoding("UTF-8");
	    // <<<< START_VALUE CODE >>>>

            _writeText(response, out, _wl_block15, _wl_block15Bytes);
            _writeText(response, out, _wl_block16, _wl_block16Bytes);
            _writeText(response, out, _wl_block17, _wl_block17Bytes);
            _writeText(response, out, _wl_block18, _wl_block18Bytes);
            _writeText(response, out, _wl_block19, _wl_block19Bytes);
            _writeText(response, out, _wl_block20, _wl_block20Bytes);
            _writeText(response, out, _wl_block21, _wl_block21Bytes);

	    //<<<<<<<<<<<<<<<<<<< Check SessionCode Starts <<<<<<<<<<<<<<<<<<<

	    SessionUser sessionUser = null;
	    // A fast unsynchronized read first; only when it finds nothing does the code lock the
	    // session.
	    sessionUser = (SessionUser) session.getAttribute("sessionUser");

	    if (sessionUser == null) {
		// The second read inside the lock stops two concurrent requests of the same session from
		// each storing their own SessionUser.
		synchronized (session) {
		    sessionUser = (SessionUser) session.getAttribute("sessionUser");

		    if (sessionUser == null) {
			sessionUser = new SessionUser();
			session.setAttribute("sessionUser", sessionUser);
		    }
		}
	    }
 //end of check session

            _writeText(response, out, _wl_block22, _wl_block22Bytes);

ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

String sUser = sessionUser.getUserId();

// Single sign-on is on only when the config value equals "true", ignoring case.
boolean useSSO = (ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true");

String authToken = (String)session.getAttribute("token");

// The timeout is configured in minutes; setMaxInactiveInterval below takes seconds, so 30 becomes
// 1800.
int timeoutMin = Integer.parseInt((ServerConfig.getInstance().getConfig().getElementValue("/session/timeout")));


if(useSSO) {

	// With single sign-on, the request must carry an authenticated principal in the required role,
	// otherwise the page fails with a ServletException before any session handling.
	if(request.getUserPrincipal() != null && request.isUserInRole("owsm_admin") == true) {
	} else {
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
}

// No user id in the session means either a new single sign-on login or, without single sign-on, a
// session that must still hold a token to continue.
if(sUser == null || sUser.equals("")) {
	if(useSSO) {
		// A new token is created, stored in the session, and used to bind a fresh access session
		// to the SessionUser, whose id becomes the container's remote user.
		authToken = LoginBean.createSSOSession();

		if(authToken == null) {
			iLOGGER.log(Level.INFO,"Error in SSO creation");
			throw new ServletException("Error creating SSO session");
		}

		iLOGGER.log(Level.INFO, "New user session");
		session.setAttribute("token", authToken);
		session.setMaxInactiveInterval(60*timeoutMin);
		// set up the session user for the SSO user
		sessionUser.reset();
		AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(accessSession);
	} else if(authToken == null) {
		// Without single sign-on, a session that has neither a user id nor a token is treated as
		// timed out.
		throw new SessionTimeoutException();
	}

} else {
	if(useSSO) {

		// A known user still needs a token; one is created only if the session lacks it.
		if(authToken == null)
		{
			authToken = LoginBean.createSSOSession();

			if(authToken == null) {
				iLOGGER.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}

			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
		}

		// If the signed-on user no longer matches the stored user id, the SessionUser is rebuilt
		// for the remote user so its access session belongs to the right identity.
		if(!sUser.equals(request.getRemoteUser())) {
			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");

			// sso user is different from session user
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
	}
}

//<<<<<<<<<<<<<<<<<<<< Check SessionCode Ends <<<<<<<<<<<<<<<<<<<<<<<<<<<<<

            _writeText(response, out, _wl_block23, _wl_block23Bytes);
            _writeText(response, out, _wl_block24, _wl_block24Bytes);
            // Breadcrumb labels are printed as returned by the localizer, with no HTML escaping.
            out.print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")));
            _writeText(response, out, _wl_block25, _wl_block25Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_MANAGE_POLICIES")));
            _writeText(response, out, _wl_block26, _wl_block26Bytes);
            // Only double quotes are percent-encoded here, because the value sits inside a
            // double-quoted href.
            out.print(String.valueOf(request.getParameter("agentId").replaceAll("\"", "%22")));
            _writeText(response, out, _wl_block27, _wl_block27Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_STEPS")));
            _writeText(response, out, _wl_block28, _wl_block28Bytes);
            // The same label is printed twice: as the last breadcrumb entry and, after block 29,
            // as the page headline.
            out.print(String.valueOf(I18NM.getMessage("BTN_UPLOAD_HELP")));
            _writeText(response, out, _wl_block29, _wl_block29Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_UPLOAD_HELP")));
            _writeText(response, out, _wl_block30, _wl_block30Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
            _writeText(response, out, _wl_block31, _wl_block31Bytes);
            // Same double-quote encoding, this time for the form action URL.
            out.print(String.valueOf(request.getParameter("agentId").replaceAll("\"", "%22")));
            _writeText(response, out, _wl_block32, _wl_block32Bytes);
            // The instruction text above the file chooser.
            out.print(String.valueOf(I18NM.getMessage("MSG_BROWSE_TO_SELECT_ZIP")));
            _writeText(response, out, _wl_block33, _wl_block33Bytes);
            // The localized labels fill the value attributes of the upload and cancel buttons.
            out.print(String.valueOf(I18NM.getMessage("BTN_UPLOAD")));
            _writeText(response, out, _wl_block34, _wl_block34Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
            _writeText(response, out, _wl_block35, _wl_block35Bytes);
            // the value lands in a JavaScript string inside an HTML attribute
            out.print(String.valueOf(request.getParameter("agentId").replaceAll("&", "%26").replaceAll("\\\\", "%5C")
		    .replaceAll("'", "%27").replaceAll("\"", "%22")));
            // Closes the form, the content border table and the document.
            _writeText(response, out, _wl_block36, _wl_block36Bytes);

	} catch (Throwable _ee) {
	    // unwind any nested body writers before handing the error to the page context
	    while (out != null && out != _originalOut)
		out = pageContext.popBody();
	    ((PageContextImpl) pageContext).handlePageException(_ee);
	}

    }
}
