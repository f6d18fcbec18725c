/*
 * Saves the exception-handler rule held in the user's session and renders a localized confirmation
 * page for it. A request first gets the HTML head, with stylesheet and message-catalog URLs chosen
 * for the request locale, then a per-session SessionUser is created if absent and the login is
 * checked either through SSO or through a stored token. The session's ExceptionHandlerBean is then
 * consulted: with no rule the request is redirected to ExpHandlerMain.jsp, otherwise the rule is
 * saved, cleared from the bean and named in the confirmation text. Static markup goes through
 * _writeText, and any Throwable during rendering is handed to the page context's exception
 * handling.
 */
package com.taldador.coresv._bizcockpit._exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Page servlet for the save step; the two staleness methods tell the container to reload it when
 * the page or either of its two included resources changes.
 */
public final class __ExpHandlerSave extends weblogic.servlet.jsp.JspBase implements
        weblogic.servlet.jsp.StaleIndicator {
    /**
     * date time formatting
     * 
     * @param date -
     *            Date
     * @param dateStyle -
     *            DateFormat.SHORT/LONG
     * @param l
     */
    String format_DateTime(Date date, int dateStyle, Localizer l) {

        // getting date/time/date+time instance. Locale is got from the
        // Localiser.
        OraDateFormat odf = OraSimpleDateFormat.getDateTimeInstance(dateStyle, l.getLocale());

        // getting date time data
        return odf.format(date);
    }

    /**
     * Every apostrophe in the pattern is masked as &apos; and restored after formatting, so
     * MessageFormat never treats it as a quote. An &apos; already in an argument is also turned
     * into an apostrophe, and a pattern with malformed braces makes MessageFormat throw.
     */
    public String format(String pattern, Object[] args) {
        // the pattern may contain apostrophes, which MessageFormat treats
        // as quotes; mask them as &apos; before formatting
        pattern = pattern.replaceAll("'", "&apos;");
        // formatting.
        String globalizedCompoundMessage = MessageFormat.format(pattern, args);
        // restoring the apostrophes in the formatted message
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        // Worked example: pattern "Rule {0} can't run" becomes "Rule {0} can&apos;t run", formats
        // with "X" to "Rule X can&apos;t run", and is restored to "Rule X can't run".
        return globalizedCompoundMessage;
    }

    // escapes text for output inside HTML content and attribute values
    private static String escapeHtml(String text) {
        // Null passes straight through, so a null value concatenated by a caller prints as the
        // text null.
        if (text == null)
            return null;
        // Sized to the input length as a starting capacity; the buffer grows as five- and
        // six-character entities are appended.
        StringBuffer escaped = new StringBuffer(text.length());
        // Each character is checked on its own, e.g. "a<b & 'c'" becomes "a&lt;b &amp;
        // &#39;c&#39;".
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            // Ampersands are always escaped, so text already holding an entity is escaped again:
            // "&amp;" becomes "&amp;amp;".
            case '&':
                escaped.append("&amp;");
                break;
            case '<':
                escaped.append("&lt;");
                break;
            case '>':
                escaped.append("&gt;");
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

    /**
     * This routine changes the URL so that it can call the external (like
     * JavaScript) files or html that has the locale information contained in
     * it. Falls back to the given url if no localized resource exists.
     */
    String rewriteURL(String url, HttpServletRequest req, ServletContext cntxt) {
        // Tries up to three locale-specific paths in the same folder and returns the first that
        // the servlet context can open as a resource.
        InputStream inpStr = null;
        String newURL = url;
        try {

            Locale locale = req.getLocale();
            File fname = new File(url);
            String flnm = fname.getName();
            // A url with no parent folder gives a null parent, and the resulting
            // NullPointerException is swallowed by the catch below, so the plain url is returned.
            String pth = fname.getParentFile().getPath();

            // Check if the js file is available for the current Locale
            // language_country.
            newURL = new String(pth + "/" + locale.toString() + "/" + flnm).replace('\\', '/');
            // A non-null stream is the only test of existence; the resource content is not read.
            inpStr = cntxt.getResourceAsStream(newURL);
            if (inpStr != null)
                return newURL;

            // Check if the js file is available for the current Language and
            // Country.
            newURL = new String(pth + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + flnm)
                    .replace('\\', '/');
            inpStr = cntxt.getResourceAsStream(newURL);
            if (inpStr != null)
                return newURL;

            // Check If the js file is available for the current Language.
            newURL = new String(pth + "/" + locale.getLanguage() + "/" + flnm).replace('\\', '/');
            inpStr = cntxt.getResourceAsStream(newURL);
            if (inpStr != null)
                return newURL;

        } catch (Exception e) {
        }
        // Reached when no probe found a resource or any step threw; the caller then gets the
        // unlocalized url.
        return url;
    }

    /**
     * This routine changes the URL so that it can call the external
     * message catalog file. For More : see the above rewriteURL
     */
    String getMsgCatalogURL(String url, HttpServletRequest req, ServletContext cntxt) {
        // Same three-step search as rewriteURL, but the locale goes into the file name as a suffix
        // instead of into a subfolder.
        InputStream inpStr = null;
        String newURL = url;
        try {

            Locale locale = req.getLocale();
            File fname = new File(url);
            String flnm = fname.getName();
            String pth = fname.getParentFile().getPath();

            // A file name with no dot makes lastIndexOf return -1, substring throws, and the catch
            // falls back to the original url.
            String fl = flnm.substring(0, flnm.lastIndexOf('.'));
            // For "messageCatalog.js" this gives fl "messageCatalog" and ext "js"; only the last
            // dot splits, so "a.b.js" gives "a.b" and "js".
            String ext = flnm.substring(flnm.lastIndexOf('.') + 1, flnm.length());

            // Check if the file is available for the current Locale
            // (i.e <fileName>_en_US.js)
            newURL = new String(pth + "/" + fl + "_" + locale.toString() + "." + ext).replace('\\', '/');
            inpStr = cntxt.getResourceAsStream(newURL);
            if (inpStr != null)
                return newURL;

            // Check if the file is available for the current Language and
            // Country. (i.e <fileName>_en_US.js)
            newURL = new String(pth + "/" + fl + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + ext)
                    .replace('\\', '/');
            inpStr = cntxt.getResourceAsStream(newURL);
            if (inpStr != null)
                return newURL;
            // Check If the js file is available for the current Language.
            // (i.e <fileName>_en.js)
            newURL = new String(pth + "/" + fl + "_" + locale.getLanguage() + "." + ext).replace('\\', '/');
            inpStr = cntxt.getResourceAsStream(newURL);
            if (inpStr != null)
                return newURL;

        } catch (Exception e) {
        }
        // Fallback to the unsuffixed catalog when no localized file is found or anything throws.
        return url;
    }

    /**
     * Creates a Globalized Message of the format MSG_<caps> space by _ , used
     * in message catalog.
     */

    final String createGlobalizedMessage(String englishText, Localizer l) {
        // Delegates with the default "MSG_" prefix.
        return createGlobalizedMessage(englishText, "MSG_", l);
    }

    /**
     * Creates a Globalized Message of the format <prefix><caps> space by _ ,
     * used in message catalog.
     */
    final String createGlobalizedMessage(String englishText, String prefix, Localizer l) {

        try {
            // Example: "Alert rules" becomes "MSG_ALERT_RULES"; toUpperCase uses the JVM default
            // locale, and a null englishText throws here and ends in the catch.
            String msg = prefix + englishText.replace(' ', '_').toUpperCase();

            // Whatever the Localizer returns for the key is passed back as is; only a thrown
            // exception leads to the englishText fallback.
            msg = l.getMessage(msg);
            
            return msg;
        } catch (Exception e) {} // intentionally not logging anything

        // Fallback when building the key or the lookup threw, so the caller still gets displayable
        // text.
        return englishText;
    }

    /**
     * Splits a name into its leading text and its trailing run of digits: "Approve12" gives
     * ["Approve", "12"], while "Approve" gives null.
     */
    final String[] splitStepName(String name) {
        // An empty name gives ix of -1, and charAt(-1) throws StringIndexOutOfBoundsException;
        // getGlobalizedStepName catches it.
        int ix = name.length() - 1;

        // if the last character is not a number, then return null
        // (the step is unnamed).
        if (!Character.isDigit(name.charAt(ix)))
            return null;

        // The ix >= 0 guard stops the scan for an all-digit name: "42" gives ["", "42"].
        while (ix >= 0 && Character.isDigit(name.charAt(ix)))
            ix--;

        String arr[] = new String[2];

        // ix now points at the last non-digit, so ix + 1 is where the numeric suffix starts.
        arr[0] = name.substring(0, ix + 1);
        arr[1] = name.substring(ix + 1);

        return arr;
    }

    /**
     * The number is kept outside the message key so every numbered copy of a step shares one
     * catalog entry.
     */
    final String getGlobalizedStepName(String name, Localizer l) {

        try {

            // step names are looked up as MSG_STEP_NAME_<NAME>,
            // with a trailing number kept outside the key

            String splitted[] = splitStepName(name);

            // "Review2" yields key MSG_STEP_NAME_REVIEW; "Review 2" keeps its trailing space,
            // which becomes an underscore, giving MSG_STEP_NAME_REVIEW_.
            if (splitted != null) { // it has a number

                String msg = createGlobalizedMessage(splitted[0], "MSG_STEP_NAME_", l);

                // The digits are appended after the translated text, e.g. the translation of
                // REVIEW followed by "2".
                return msg + splitted[1];
            } else
                return createGlobalizedMessage(name, "MSG_STEP_NAME_", l);
        } catch (Exception e) {} // intentionally not logging anything

        // Reached only when splitStepName throws, as for an empty or null name, because
        // createGlobalizedMessage catches its own errors.
        return name;
    }

    /**
     * Reports the page stale when the container's checker says any of its three source resources
     * changed since the recorded timestamps; the first stale one ends the check.
     */
    public boolean _isStale() {
        // Relies on the servlet context also implementing StaleChecker; otherwise the cast throws
        // ClassCastException.
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig()
                .getServletContext();
        java.io.File f = null;
        long lastModWhenBuilt = 0L;

        // the parent resource is stale
        if (sci.isResourceStale("/bizcockpit/exceptions/ExpHandlerSave.jsp", 1181761691122L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
            return true;
        return false;
    }

    /**
     * Same checks as _isStale, but takes the checker as an argument so it can run without a page
     * instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.io.File f = null;
        long lastModWhenBuilt = 0L;
        if (sci.isResourceStale("/bizcockpit/exceptions/ExpHandlerSave.jsp", 1181761691122L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
            return true;
        return false;
    }

    /**
     * Writes a block of static markup either as its pre-encoded UTF-8 bytes or as text that the
     * writer encodes itself.
     */
    private static void _writeText(javax.servlet.ServletResponse rsp, JspWriter out, String varText, byte varBytes[])
            throws java.io.IOException {
        // The byte path is valid only if conversion succeeded at class load and the response still
        // uses UTF-8; otherwise the bytes would not match the response charset.
        if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
            ((weblogic.servlet.jsp.ByteWriter) out).write(varBytes, varText);
        } else {
            out.print(varText);
        }
    }

    /**
     * The match is exact and case-sensitive: "utf-8" or a null encoding counts as changed and
     * selects the print path.
     */
    private static boolean _hasEncodingChanged(javax.servlet.ServletResponse rsp) {
        if ("UTF-8".equals(rsp.getCharacterEncoding())) {
            return false;
        }
        return true;
    }

    /**
     * Shared by all requests; _getBytes clears it if UTF-8 conversion fails, which switches every
     * later write to the print path.
     */
    private static boolean _WL_ENCODED_BYTES_OK = true;
    /**
     * Charset used both to pre-encode the blocks and as the only encoding _hasEncodingChanged
     * accepts.
     */
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8";
    /**
     * The block pairs below hold the page's static markup, each stored as text plus its UTF-8
     * bytes, and are written in numeric order.
     */
    private static final String _wl_block0 = "<HTML>\r\n<HEAD>\r\n\r\n";

    /**
     * Returns null on failure, but the cleared flag keeps _writeText from ever passing that null
     * to the byte writer.
     */
    private static byte[] _getBytes(String s) {
        try {
            return s.getBytes(_WL_ORIGINAL_ENCODING);
        } catch (java.io.UnsupportedEncodingException u) {
            _WL_ENCODED_BYTES_OK = false;
            return null;
        }
    }

    /**
     * Static initializers run in declaration order, so the flag above is already set to true
     * before any _getBytes call can clear it; declaring it after these fields would reset it.
     */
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

    /**
     * Ends inside an open href attribute; the stylesheet URL printed next completes it.
     */
    private static final String _wl_block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);

    /**
     * Closes the stylesheet link and leaves a script src attribute open for the message catalog
     * URL.
     */
    private static final String _wl_block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);

    /**
     * Closes the catalog script and opens the next script src for the I18N functions file.
     */
    private static final String _wl_block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);

    private static final String _wl_block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);

    private static final String _wl_block13 = "\r\n\r\n";
    private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);

    private static final String _wl_block14 = "\r\n\r\n";
    private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);

    private static final String _wl_block15 = "\r\n";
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

    private static final String _wl_block24 = "\r\n\r\n";
    private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);

    private static final String _wl_block25 = "\r\n\r\n\r\n<title>\r\n";
    private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);

    /**
     * Ends inside the headline cell, where the localized page title is printed.
     */
    private static final String _wl_block26 = "\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\" class=\"text_small_black\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);

    private static final String _wl_block27 = "</td>\r\n              </tr>\r\n            </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <!--Begin Table for message dialog-->\r\n              <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\">";
    private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);

    private static final String _wl_block28 = "</td>\r\n                </tr>\r\n              </table>\r\n              <table table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n\r\n                <td class=\"table_header\">";
    private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);

    private static final String _wl_block29 = "</td>\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\r\n                      <tr>\r\n\r\n                      <td class=\"text_small_black\"> ";
    private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);

    private static final String _wl_block30 = "</td>\r\n                    </tr>\r\n                      <tr>\r\n\r\n                      <td class=\"text_small_black\"> ";
    private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);

    /**
     * Ends inside the value attribute of the OK button, which posts back to ListExpHandlers.jsp.
     */
    private static final String _wl_block31 = "</td>\r\n                      </tr>\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for message dialog-->\r\n              <!--Begin Table for OK button-->\r\n              <br/>\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                  <form action=\"ListExpHandlers.jsp\" method=\"POST\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"";
    private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);

    private static final String _wl_block32 = "\">\r\n                  </form>\r\n                  </td>\r\n\t\t\t\t</tr>\r\n              </table>\r\n              <!--End Table for OK button-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n\t</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
    private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);

    /**
     * Serves one request: writes the head, checks the login, then either redirects or saves the
     * rule and writes the confirmation.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException,
            javax.servlet.ServletException {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        javax.servlet.jsp.tagext.Tag _activeTag = null;
        Object page = this;
        javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        // Page context with a session, an 8192-byte buffer and auto-flush enabled.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);

        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        // Kept so the error path can unwind any nested body writers back to this one.
        JspWriter _originalOut = out;
        // Creates the session if missing, so session is never null below.
        HttpSession session = request.getSession(true);
        try {
            response.setContentType("text/html; charset=UTF-8");
            _writeText(response, out, _wl_block0, _wl_block0Bytes);

            _writeText(response, out, _wl_block1, _wl_block1Bytes);

            _writeText(response, out, _wl_block2, _wl_block2Bytes);

            _writeText(response, out, _wl_block3, _wl_block3Bytes);

            _writeText(response, out, _wl_block4, _wl_block4Bytes);

            _writeText(response, out, _wl_block5, _wl_block5Bytes);

            _writeText(response, out, _wl_block6, _wl_block6Bytes);

            _writeText(response, out, _wl_block7, _wl_block7Bytes);

            _writeText(response, out, _wl_block8, _wl_block8Bytes);

            // Localizer for this request, used for every message below and for encoding the
            // redirect URL.
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            _writeText(
                    response,
                    out,
                    _wl_block9,
                    _wl_block9Bytes);
            // With context "/app" and locale en_US this prints "/app/styles/en_US/ccore_am.css"
            // when that file exists, else "/app/styles/ccore_am.css".
            out.print(request.getContextPath()
                    + rewriteURL("/styles/ccore_am.css", request, application));
            _writeText(
                    response,
                    out,
                    _wl_block10,
                    _wl_block10Bytes);
            // Prints the catalog URL with its locale suffix, e.g.
            // "/app/js/messageCatalog_en_US.js", or the plain catalog path.
            out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
            _writeText(response, out, _wl_block11, _wl_block11Bytes);
            // This script is not localized, so its path is printed directly.
            out.print(request.getContextPath() + "/js/I18NFunctions.js");
            _writeText(response, out, _wl_block12, _wl_block12Bytes);

            _writeText(response, out, _wl_block13, _wl_block13Bytes);
            //Set the character encoding of the request 
            request.setCharacterEncoding("UTF-8");
            

            _writeText(response, out, _wl_block14, _wl_block14Bytes);

            _writeText(response, out, _wl_block15, _wl_block15Bytes);

            _writeText(response, out, _wl_block16, _wl_block16Bytes);

            _writeText(response, out, _wl_block17, _wl_block17Bytes);

            _writeText(response, out, _wl_block18, _wl_block18Bytes);

            _writeText(response, out, _wl_block19, _wl_block19Bytes);

            _writeText(response, out, _wl_block20, _wl_block20Bytes);

            _writeText(response, out, _wl_block21, _wl_block21Bytes);

            // init the sessionUser
            SessionUser sessionUser = null;
            // Double-checked creation: the second read under the session lock keeps two concurrent
            // requests from each storing their own SessionUser.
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

            _writeText(response, out, _wl_block22, _wl_block22Bytes);

            // Login problems below are logged at INFO level to this logger before the request is
            // refused.
            ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
            String sUser = sessionUser.getUserId();
            // SSO is on only when the configured value equals "true", ignoring case.
            boolean useSSO = ServerConfig.getInstance().getConfig()
                    .getElementValue("/jsso/enable").equalsIgnoreCase("true");
            String authToken = (String) session.getAttribute("token");
            // Timeout is configured in minutes; a non-numeric value makes parseInt throw, which
            // ends in the page exception handler.
            int timeoutMin = Integer.parseInt(ServerConfig.getInstance()
                    .getConfig().getElementValue("/session/timeout"));

            // With SSO on, a request without a principal or without the owsm_admin role is refused
            // before any user handling.
            if (useSSO
                    && (request.getUserPrincipal() == null || !request
                            .isUserInRole("owsm_admin"))) {
                iLOGGER.log(Level.INFO, "User not in role");
                throw new ServletException(
                        "No user is logged. Bad JSSO Configuration");
            }
            // A session user already exists; with SSO off nothing more is checked on this path.
            if (sUser != null && !sUser.equals("")) {
                if (useSSO) {
                    // First SSO request for this user: create and store a token, e.g. a timeout of
                    // 30 minutes sets 60 * 30 = 1800 seconds of allowed inactivity.
                    if (authToken == null) {
                        authToken = LoginBean.createSSOSession();
                        if (authToken == null) {
                            iLOGGER.log(Level.INFO, "error creating sso session");
                            throw new ServletException(
                                    "Error creating SSO session");
                        }else{
							//Set authToken as session variable
							session.setAttribute("token",authToken);
							session.setMaxInactiveInterval(60*timeoutMin);
						}

                    }
                    // When the SSO login name differs from the stored user, the SessionUser is
                    // reset and rebound to the remote user with an AccessSession for the token.
                    if (!sUser.equals(request.getRemoteUser())) {
                        iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
                        sessionUser.reset();
                        AccessSession accessSession = AccessSessionFactory.getInstance()
                                .getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);

                    }

                }
            } else {
                // no session user yet: create an Access session when SSO is on
                if (useSSO) {
                    // No session user yet under SSO: a new SSO session, token and AccessSession
                    // are set up for the remote user.
                    authToken = LoginBean.createSSOSession();
                    if (authToken == null) {
                        iLOGGER.log(Level.INFO,"Error in SSO creation");
                        throw new ServletException("Error creating SSO session");
                    }
                    iLOGGER.log(Level.INFO,"New user session");
                    session.setAttribute("token", authToken);
                    session.setMaxInactiveInterval(60*timeoutMin);
                    sessionUser.reset();
                    AccessSession accessSession = AccessSessionFactory.getInstance()
                            .getSession(authToken);
                    sessionUser.setUserId(request.getRemoteUser());
                    sessionUser.setAccessSession(accessSession);
                } else {
                    // Without SSO, a missing token means the login has lapsed; the thrown
                    // exception goes to the catch below and from there to the page context.
                    if (authToken == null)
                        throw new SessionTimeoutException();
                }
            }

            _writeText(response, out, _wl_block23, _wl_block23Bytes);

            _writeText(response, out, _wl_block24, _wl_block24Bytes);

            // One bean per session holds the rule being built.
            ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);            
            Rule rule=handlerBean.getRule();
            
            // Only the small head has been written, which stays in the 8192-byte buffer, so the
            // response is not yet committed and the redirect can still replace it.
            if (rule == null) {
                response.sendRedirect(I18NM.encodeURL(request.getContextPath()
                        + "/bizcockpit/exceptions/ExpHandlerMain.jsp"));
                return;
            }

            // Save must come first, since clearing first would drop the rule; the local rule
            // variable keeps the name for the messages below.
            handlerBean.saveRule();
            handlerBean.clearRule();

            // From here on the page title, headings, confirmation text and button label all come
            // from the message catalog.
            _writeText(response, out, _wl_block25, _wl_block25Bytes);
            out.print(I18NM.getMessage("MSG_ALERT_RULE_BUILDER"));
            _writeText(response, out, _wl_block26, _wl_block26Bytes);
            out.print(I18NM.getMessage("MSG_ALERT_RULES"));
            _writeText(response, out, _wl_block27, _wl_block27Bytes);
            out.print(I18NM.getMessage("MSG_OPERATION_SUCCESSFUL"));
            _writeText(response, out, _wl_block28, _wl_block28Bytes);
            out.print(I18NM.getMessage("MSG_CONFIRMATION_MESSAGE"));
            _writeText(response, out, _wl_block29, _wl_block29Bytes);
            // The rule name is HTML-escaped before it fills {0}, and format protects apostrophes
            // in the translated pattern.
            out
                    .print(format(I18NM.getMessage("MSG_HANDLER_CREATED"),
                    		new Object[] { "&quot;" + escapeHtml(rule.getName()) + "&quot" }));
            _writeText(response, out, _wl_block30, _wl_block30Bytes);
            // {0} opens a link to ShowRule.jsp for this rule and {1} closes it, so each
            // translation chooses which words carry the link.
            out
                    .print(format(I18NM.getMessage("MSG_CLICK_HERE_TO_VIEW"),
                            new Object[] { "<a href=\"ShowRule.jsp?rule=" + escapeHtml(rule.getName()) + "\">", "</a>" }));
            _writeText(response, out, _wl_block31, _wl_block31Bytes);
            out.print(I18NM.getMessage("BTN_OK"));
            _writeText(response, out, _wl_block32, _wl_block32Bytes);

        } catch (Throwable __ee) {
            // Pops nested body writers until the page's own writer is current again, so the error
            // output is not lost in an inner buffer.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(__ee);
        }
    }
}
