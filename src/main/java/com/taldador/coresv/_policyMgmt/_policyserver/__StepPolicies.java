/*
 * Renders an HTML page that lists policies, each linked to a page that shows that policy's
 * configuration, under two warnings about deleting steps. The page pulls its text from a
 * per-request Localizer and picks locale-specific stylesheet and message-catalog paths when those
 * resources exist. _jspService writes fixed markup blocks through _writeText, interleaved with
 * dynamic values. Before any policy markup it checks the session user and, when SSO is enabled,
 * the auth token. It then runs a forEach over the request attribute plist, building a URL and a
 * link for each entry. _isStale and _staticIsStale report whether the page or its two include
 * resources have changed.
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
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.ParamTag;
import org.apache.taglibs.standard.tag.el.core.UrlTag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.servlet.jsp.StandardTagLib;
import weblogic.utils.StringUtils;

/*
 * _policyMgmt\policyserver\StepPolicies.jsp
 * This page contains StepPolicies information
 * It lists all StepPolicies and provides an option to navigate 
 * details of a Policy
 */
public final class __StepPolicies extends JspBase implements StaleIndicator {
    /**
     * Walks from the given tag up through its parents and releases each one. An exception from any
     * release is swallowed, so one failing tag does not stop the rest of the chain from being
     * released. A null argument does nothing.
     */
    private static void _releaseTags(Tag t) {
        while (t != null) {
            Tag tmp = t;
            t = t.getParent();

            try {
                tmp.release();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Formats the date with the Oracle date-time formatter for the Localizer's locale, passing
     * dateStyle as the single style argument. Nothing in this class calls it.
     */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        return dateFormat.format(date);
    }

    /**
     * Fills the {0}, {1}... placeholders of a localized message. Single quotes are hidden as
     * &apos; while formatting, because MessageFormat treats a quote as the start of literal text
     * and drops it. For example, "Can't find {0}" with "P1" gives "Can't find P1" rather than
     * "Cant find {0}".
     */
    public String format(String globalizedMsg, Object[] arguments) {
        // "'" is special char in MessageFormat.format - needs to be replaced first
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        // Turns the placeholder back into a quote after formatting. Any "&apos;" that was already
        // in the message text also comes back as a plain quote.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

    //rewrites URL
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Tries locale subfolders beside the file in three steps and returns the first path the
        // servlet context can open. For "/styles/ccore_am.css" and locale fr_CA, it tries
        // "/styles/fr_CA/ccore_am.css", then the language_country form (the same path here), then
        // "/styles/fr/ccore_am.css". If none exists, it returns the input unchanged.
        try {
            Locale locale = request.getLocale();

            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();

            // Locale.toString also carries a variant when there is one, so this first try can
            // differ from the language_country path below. Backslashes from File on Windows are
            // turned into forward slashes to make a resource path.
            String fullLocalePath = (new String(path + "/" + locale.toString() + "/" + name)).replace('\\', '/');
            if (ctxt.getResourceAsStream(fullLocalePath) != null) {
                return fullLocalePath;
            }

            String languageCountryPath = (new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name)).replace('\\',
                                                                                                                                          '/');
            if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                return languageCountryPath;
            }

            String languagePath = (new String(path + "/" + locale.getLanguage() + "/" + name)).replace('\\', '/');
            if (ctxt.getResourceAsStream(languagePath) != null) {
                return languagePath;
            }

        } catch (Exception ex) {
            // Any failure falls back to the unlocalized url. One example is a bare name with no
            // parent, where getParentFile returns null.
            return url;
        }

        return url;
    }

    // gets the locale specific message catalog URL
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Works like rewriteURL but puts the locale into the file name instead of a folder. For
        // "/js/messageCatalog.js" and de_DE, it tries "/js/messageCatalog_de_DE.js", then the same
        // language_country name, then "/js/messageCatalog_de.js", and otherwise returns the input.
        try {
            Locale locale = request.getLocale();

            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();

            // A name with no dot gives lastIndexOf -1, so substring(0, -1) throws and the catch
            // below returns the original url.
            String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
            String extension = name.substring(name.lastIndexOf('.') + 1, name.length());

            String fullLocalePath = (new String(path + "/" + nameWithoutExtension + "_" + locale.toString() + "." +
                                                extension)).replace('\\', '/');

            if (ctxt.getResourceAsStream(fullLocalePath) != null)
                return fullLocalePath;


            // For a locale with no country this builds a name like "messageCatalog_de_.js", which
            // normally does not exist, so the lookup moves on to the language-only name.
            String languageCountryPath =
                (new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "_" +
                            locale.getCountry() + "." + extension)).replace('\\', '/');

            if (ctxt.getResourceAsStream(languageCountryPath) != null)
                return languageCountryPath;


            // Fall back to a catalog for the language only

            String languagePath =
                (new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "." + extension)).replace('\\',
                                                                                                                       '/');
            if (ctxt.getResourceAsStream(languagePath) != null)
                return languagePath;

        } catch (Exception ex) {
            return url;
        }

        return url;
    }

    // returns the resource corresponding to the message that's passed to this method.
    // the lookup key is the prefix followed by the upper-cased message with spaces as underscores
    final String createGlobalizedMessage(String message, Localizer localizer) {
        // Uses the default "MSG_" prefix. For example, "Step Added" becomes the key
        // "MSG_STEP_ADDED".
        return createGlobalizedMessage(message, "MSG_", localizer);
    }

    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
        try {

            // Builds the key by replacing each space with an underscore and upper-casing, using
            // the default locale's case rules. With prefix "MSG_STEP_NAME_" and message "Stage",
            // the key is "MSG_STEP_NAME_STAGE".
            String key = prefix+message.replace(' ', '_').toUpperCase();

            return localizer.getMessage(key);
        }
        catch(Exception e) {
            // Any exception, from a null message or from the lookup, returns the raw message, so
            // the caller always gets displayable text.
            return message;
        }

    }

    /*
     * Splits a name that ends in digits into the leading text and the
     * trailing number, e.g. 'Stage1' into 'Stage' and '1'.
     * Returns null if the name does not end in a digit.
     */
    final String[] splitStepName(String name) {
        // Starts at the last character. An empty name makes charAt(-1) throw here.
        int index = name.length() - 1;

        // get the numerical first
        if (!Character.isDigit(name.charAt(index))) {
            return null;
        }

        // Steps left past the run of trailing digits. For "Stage12" it stops at index 4 ('e'), so
        // the split is "Stage" and "12".
        while ((Character.isDigit(name.charAt(index))) && (index >= 0)) {
            index--;
        }

        String[] split = new String[2];
        // Index + 1 is where the digit run begins. The first part keeps everything before it,
        // including any trailing space.
        split[0] = name.substring(0, index + 1);
        split[1] = name.substring(index + 1);
        return split;
    }

    /*
     * This method converts a step name like 'StepName<NUMBER>' into 'LOCALIZED_Step_Name<NUMBER>'
     */
    final String getGlobalizedStepName(String message, Localizer localizer) {
        try {
            // Only the text part is localized, and the number is appended unchanged. For "Stage1"
            // the result is the message for "MSG_STEP_NAME_STAGE" followed by "1". A name with no
            // trailing digits is looked up whole under the same prefix.
            String[] split = splitStepName(message);
            if(split != null) {
                return createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer) + split[1];
            } 
            else {
                return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
            }
        }
        catch(Exception e) {
            // Falls back to the raw step name if splitting or lookup throws.
            return message;
        }
    }

    /*  if the JSP is stale, we don't want to use it. */
    public boolean _isStale() {
        // Asks the servlet context, used as a StaleChecker, whether the page or either of its two
        // included files is stale against the recorded values. The first stale resource makes the
        // method return true at once.
        StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0L;

        if (sci.isResourceStale("/policyMgmt/policyserver/StepPolicies.jsp",
                                1181761691638L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
                                "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L,
                                "8.1.3.0", "GMT-08:00"))
            return true;
        return false;
    }

    /**
     * Runs the same three checks as _isStale against a checker passed in, so it can be called
     * without an instance.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        File f = null;
        long lastModWhenBuilt = 0L;

        if (sci.isResourceStale("/policyMgmt/policyserver/StepPolicies.jsp",
                                1181761691638L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
                                "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L,
                                "8.1.3.0", "GMT-08:00"))
            return true;
        return false;
    }

    /**
     * Writes the pre-encoded bytes straight to the byte writer only while encoding to bytes worked
     * at class load and the response still uses the same character encoding. Otherwise it prints
     * the string and lets the writer encode it. Because of this guard, the null byte arrays left
     * by a failed _getBytes are never written.
     */
    private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
        if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
            ((ByteWriter) out).write(blockBytes, block);
        } else {
            out.print(block);
        }
    }

    /**
     * A null encoding from the response also counts as changed, because equals returns false for
     * null.
     */
    private static boolean _hasEncodingChanged(ServletResponse rsp) {
        if (_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding())) {
            return false;
        }
        return true;
    }

    /**
     * Cleared by _getBytes if UTF-8 encoding fails. It must stay declared before the byte-array
     * fields: static initializers run in textual order, so declaring it after them would set it
     * back to true after a failure.
     */
    private static boolean _WL_ENCODED_BYTES_OK = true;
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

    /**
     * Each fixed markup block is kept as a string together with its UTF-8 bytes, encoded once when
     * the class loads. _jspService passes both to _writeText in this order.
     */
    private static final String _wl_block0 =
        "<!--\r\n  Copyright (c) 1996-2005, Oracle All Rights Reserved.\r\n  -- author : Jane Roe\r\n  -- modified by John Doe for I18N changes\r\n-->\r\n\r\n\r\n\r\n";

    /**
     * On an unsupported encoding it returns null and turns off the byte path for every later
     * write.
     */
    private static byte[] _getBytes(String block) {
        try {
            return block.getBytes(_WL_ORIGINAL_ENCODING); } catch (UnsupportedEncodingException u) { _WL_ENCODED_BYTES_OK = false; return null; 
            } }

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
     * The stylesheet href is left open. The context path and the rewriteURL result are printed
     * between this block and the next.
     */
    private static final String _wl_block10 =
        "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

    private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);

    private static final String _wl_block11 =
        "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

    private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);

    private static final String _wl_block12 =
        "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

    private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);

    private static final String _wl_block13 =
        "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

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
     * Ends inside the headline cell, where the localized page title is printed.
     */
    private static final String _wl_block24 =
        "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n        <tr>\r\n          <td width=\"15\" height=\"416\">&#x00A0;\r\n\r\n\t\t\t\t</td>\r\n          <td valign=\"top\" height=\"416\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

    private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);

    /**
     * Ends inside the openBrWindow argument. The context path from an out tag is written next, and
     * the following block completes the help URL.
     */
    private static final String _wl_block25 =
        "</td>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"right\"><A\r\n\t\t\t\t\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\t\t\t\t\tonclick=\"openBrWindow('";

    private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);

    private static final String _wl_block26 =
        "/help/PMHelp.jsp?cid=AgentDetails',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t\t\t\t";

    private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);

    /**
     * Ends inside the red warning cell, which receives two localized warnings separated by the
     * next block's line break.
     */
    private static final String _wl_block27 =
        "</A></TD>\r\n              </tr>\r\n            </table>\r\n\r\n\r\n\t\t\t\t<TABLE width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_red_bold\" nowrap>";

    private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);

    private static final String _wl_block28 =
        "<BR>\r\n\t\t\t\t\t\t\t";

    private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);

    private static final String _wl_block29 =
        "<BR><BR>\r\n\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t</TR>\r\n\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" nowrap>\r\n\t\t\t\t\t\t\t\t<UL>\r\n\t\t\t\t\t\t\t\t";

    private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);

    private static final String _wl_block30 =
        "\r\n\t\t\t\t\t\t\t\t\t";

    private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);

    /**
     * Each list item's href is filled with the policyURL variable, then the next block closes the
     * attribute before the policy name is written.
     */
    private static final String _wl_block31 =
        "\r\n\t\t\t\t\t\t\t\t\t<LI><A href=\"";

    private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);

    private static final String _wl_block32 =
        "\">";

    private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);

    private static final String _wl_block33 =
        "</A></LI>\r\n\t\t\t\t\t\t\t\t";

    private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);

    /**
     * Closes the list and the border table. The Back button moves two entries back in browser
     * history.
     */
    private static final String _wl_block34 =
        "\r\n\t\t\t\t\t\t\t\t</UL>\r\n\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t</TR>\r\n\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<input type=\"button\" onClick=\"history.go(-2)\" class=\"input_button\" value=\" Back \"/>\r\n\t\t\t\t</tr>\r\n\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n";

    private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);

    /**
     * Runs in this order: page setup, localized head resources, the session and SSO checks, the
     * headline and help link, the warnings, then one list item per policy. Any Throwable goes to
     * the catch at the end, which restores the writer and passes the error to the page context.
     */
    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response)
        throws java.io.IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag _activeTag = null;
        // Scratch holders for tag return codes at each nesting depth. They are reused across tags.
        int _int0 = 0;
        int _int1 = 0;
        int _int2 = 0;

        ForEachTag _c_forEach0 = null;
        UrlTag _c_url0 = null;
        OutTag _c_out0 = null;
        ParamTag _c_param0 = null;
        Object page = this;
        JspWriter out = null;
        Object o = null;
        // The arguments request no error page, a session, an 8192-character buffer and auto-flush.
        PageContext pageContext =
            JspFactory.getDefaultFactory().getPageContext(this, request,
                                                          response, null, true,
                                                          8192, true);
        // _writeText only uses the pre-encoded bytes while the response's character encoding
        // equals UTF-8, so these content-type settings and _WL_ORIGINAL_ENCODING need to agree.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        out = pageContext.getOut();
        // Keeps the page's own writer so the catch block can pop any pushed body buffers until out
        // is this writer again.
        o = out;
        HttpSession session = request.getSession(true);
        try {
            response.setContentType("text/html;  charset=UTF-8");
            _writeText(response, out,
                       "<!--\r\n  Copyright (c) 1996-2005, Oracle All Rights Reserved.\r\n  -- author : Jane Roe\r\n  -- modified by John Doe for I18N changes\r\n-->\r\n\r\n\r\n\r\n",
                       _wl_block0Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block1Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block2Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block3Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block4Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block5Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block6Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block7Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block8Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block9Bytes);
            // The Localizer for this request supplies all the page text used below.
            Localizer I18NM =
                ServletHelper.getLocalizerInstance(request);
            _writeText(response, out,
                       "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",
                       _wl_block10Bytes);
            // The context path is prepended because rewriteURL returns a path relative to the
            // application.
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",
                                                                                                           request,
                                                                                                           application)).toString()));
            _writeText(response, out,
                       "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",
                       _wl_block11Bytes);
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",
                                                                                                               request,
                                                                                                               application)).toString()));
            _writeText(response, out,
                       "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"",
                       _wl_block12Bytes);
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
            _writeText(response, out,
                       "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
                       _wl_block13Bytes);
            _writeText(response, out,
                       "\r\n\r\n",
                       _wl_block14Bytes);
            // Sets UTF-8 as the encoding for reading request parameters.
            request.setCharacterEncoding("UTF-8");
            _writeText(response, out,
                       "\r\n\r\n",
                       _wl_block15Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block16Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block17Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block18Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block19Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block20Bytes);
            _writeText(response, out,
                       "\r\n",
                       _wl_block21Bytes);
            SessionUser sessionUser = null;

            // Get a reference to an attribute SessionUser.  If it does not exist, create a new
            // one.

            sessionUser =
                    (SessionUser) session.getAttribute("sessionUser"); // get the bean reference
            // Checks a second time while holding the session lock, so two concurrent requests in
            // one session cannot each store their own SessionUser bean.
            if (sessionUser == null) {
                // bean has not been created yet
                synchronized (session) {
                    sessionUser =
                            (SessionUser) session.getAttribute("sessionUser"); // get the bean reference
                    if (sessionUser == null) {
                        sessionUser = new SessionUser();
                        session.setAttribute("sessionUser", sessionUser);
                    }
                }
            }
            _writeText(response, out,
                       "\r\n",
                       _wl_block22Bytes);
            //some config variables
            ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
            String sUser = sessionUser.getUserId();
            // SSO is on only when the configured value equals "true", ignoring case.
            boolean useSSO =
                ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
            String authToken = (String) session.getAttribute("token");
            // The configured timeout is in minutes and is multiplied by 60 wherever it is applied.
            // For example, 30 becomes 1800 seconds. A non-numeric value throws here and ends in
            // the page's exception handling.
            int timeoutMin =
                Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
            // With SSO on, the request must carry an authenticated principal in role owsm_admin
            // before anything else is checked.
            if (useSSO) {
                if ((request.getUserPrincipal() == null) ||
                    !request.isUserInRole("owsm_admin")) {
                    iLOGGER.log(Level.INFO, "User not in role");
                    throw new ServletException("No user is logged. Bad JSSO Configuration");
                }
            }

            // A session with no user id is set up from scratch. With SSO, the code creates a
            // token, stores it, applies the timeout, then resets the bean and binds it to the
            // remote user and the access session for that token. Without SSO, a missing token is
            // treated as a timed-out session.
            if (sUser == null || sUser.equals("")) { //no sessionuser found, create new session
                if (useSSO) { //use sso
                    authToken = LoginBean.createSSOSession();
                    if (authToken == null) { //if authtoken null bale out
                        iLOGGER.log(Level.INFO, "Error in SSO creation");
                        throw new ServletException("Error creating SSO session");
                    } else { //create new session user
                        iLOGGER.log(Level.INFO, "New user session");
                        session.setAttribute("token", authToken);
                        session.setMaxInactiveInterval(timeoutMin * 60);
                        sessionUser.reset();
                        AccessSession _session =
                            AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(_session);
                    }

                } else { ///non sso, check for authtoken in session
                    if (authToken == null) {
                        throw new SessionTimeoutException();
                    }
                }
            } else { //sessionuser exists
                // For an existing user, only SSO mode is checked further. A missing token is
                // recreated, and if the container's remote user differs from the stored id, the
                // bean is reset and rebound to the new user.
                if (useSSO) {
                    if (authToken == null) { //SSO is used , but token does not exist
                        authToken = LoginBean.createSSOSession();
                        if (authToken == null) { //if we cant get new tocken, bale out
                            iLOGGER.log(Level.INFO,
                                        "error creating sso session");
                            throw new ServletException("Error creating SSO session");
                        } else {
                            session.setAttribute("token", authToken);
                            session.setMaxInactiveInterval(60 * timeoutMin);
                        }
                    }
                    if (!sUser.equals(request.getRemoteUser())) { //switch sso accounts
                        iLOGGER.log(Level.INFO,
                                    "sso user different from session user, auth token available");

                        sessionUser.reset();
                        AccessSession _session =
                            AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(_session);
                    }
                }
            }

            _writeText(response, out,
                       "\r\n",
                       _wl_block23Bytes);
            _writeText(response, out,
                       "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n        <tr>\r\n          <td width=\"15\" height=\"416\">&#x00A0;\r\n\r\n\t\t\t\t</td>\r\n          <td valign=\"top\" height=\"416\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">",
                       _wl_block24Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_STEP_MANAGEMENT")));
            _writeText(response, out,
                       "</td>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"right\"><A\r\n\t\t\t\t\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\t\t\t\t\tonclick=\"openBrWindow('",
                       _wl_block25Bytes);
            // Each tag handler is created once, then reconfigured for every use and released
            // afterwards. If doEndTag returns SKIP_PAGE, the tag chain is released and the rest of
            // the page is not written.
            if (_c_out0 == null) {
                _c_out0 = new OutTag();
            }
            _c_out0.setPageContext(pageContext);
            _c_out0.setParent(null);
            _activeTag = _c_out0;
            // Writes the context path into the help link so the link works under any deployment
            // path.
            _c_out0.setValue(StringUtils.valueOf("${pageContext.request.contextPath}"));
            _int0 = _c_out0.doStartTag();
            StandardTagLib.fakeEmptyBodyTag(pageContext, _c_out0,
                                            _int0, true);
            if (_c_out0.doEndTag() == BodyTag.SKIP_PAGE) {
                _activeTag = null;
                _releaseTags(_c_out0);
                return;
            }
            _activeTag = _c_out0.getParent();
            _c_out0.release();
            _writeText(response, out,
                       "/help/PMHelp.jsp?cid=AgentDetails',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t\t\t\t",
                       _wl_block26Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
            _writeText(response, out,
                       "</A></TD>\r\n              </tr>\r\n            </table>\r\n\r\n\r\n\t\t\t\t<TABLE width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_red_bold\" nowrap>",
                       _wl_block27Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_STEP_ADDED_DELETING_STEP_WILL_INVALIDATE")));
            _writeText(response, out,
                       "<BR>\r\n\t\t\t\t\t\t\t",
                       _wl_block28Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_REMOVE_STEP_FROM_POLICIES_BEFORE_DELETE_STEP")));
            _writeText(response, out,
                       "<BR><BR>\r\n\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t</TR>\r\n\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" nowrap>\r\n\t\t\t\t\t\t\t\t<UL>\r\n\t\t\t\t\t\t\t\t",
                       _wl_block29Bytes);
            // Iterates over the request attribute plist and exposes each element as the page
            // variable policy.
            if (_c_forEach0 == null) {
                _c_forEach0 = new ForEachTag();
            }
            _c_forEach0.setPageContext(pageContext);
            _c_forEach0.setParent(null);
            _activeTag = _c_forEach0;
            _c_forEach0.setVar(StringUtils.valueOf("policy"));
            _c_forEach0.setItems(StringUtils.valueOf("${requestScope.plist}"));
            try {
                _int0 = _c_forEach0.doStartTag();
                // Buffered evaluation is rejected because this handler does not implement BodyTag,
                // so no body buffer could be set up for it.
                if (_int0 == BodyTag.EVAL_BODY_BUFFERED) {
                    throw new JspTagException("Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
                }
                if (_int0 != Tag.SKIP_BODY) {
                    // The body repeats while doAfterBody returns EVAL_BODY_BUFFERED. That constant
                    // has the same value, 2, as EVAL_BODY_AGAIN, which is what an iteration tag
                    // returns for each further item.
                    do {
                        _writeText(response, out,
                                   "\r\n\t\t\t\t\t\t\t\t\t",
                                   _wl_block30Bytes);
                        // The url tag stores its result in the page variable policyURL instead of
                        // writing it. Its nested params are appended to
                        // ConfigurePolicySet.jsp?flow=MP.
                        if (_c_url0 == null) {
                            _c_url0 = new UrlTag();
                        }
                        _c_url0.setPageContext(pageContext);
                        _c_url0.setParent(_c_forEach0);
                        _activeTag = _c_url0;
                        _c_url0.setVar(StringUtils.valueOf("policyURL"));
                        _c_url0.setValue(StringUtils.valueOf("ConfigurePolicySet.jsp?flow=MP"));
                        _int1 = _c_url0.doStartTag();
                        if (_int1 != Tag.SKIP_BODY) {
                            if (_int1 == BodyTag.EVAL_BODY_BUFFERED) {
                                // When the url tag asks for buffering, output is redirected into a
                                // BodyContent for the tag. The finally block below pops it, so out
                                // always returns to the enclosing writer.
                                out = pageContext.pushBody();
                                _c_url0.setBodyContent((BodyContent)out);
                                _c_url0.doInitBody();
                            }
                            try {
                                do {
                                    out.print("\r\n\t\t\t\t\t\t\t\t\t\t");
                                    if (_c_param0 == null) {
                                        _c_param0 = new ParamTag();
                                    }
                                    _c_param0.setPageContext(pageContext);
                                    _c_param0.setParent(_c_url0);
                                    _activeTag = _c_param0;
                                    // The first param asks the target page to show the policy, and
                                    // the second passes the policy's referenceId as policyName.
                                    // Both are attached to the stored URL.
                                    _c_param0.setName(StringUtils.valueOf("jspAction"));
                                    _c_param0.setValue(StringUtils.valueOf("show"));
                                    _int2 = _c_param0.doStartTag();
                                    StandardTagLib.fakeEmptyBodyTag(pageContext,
                                                                    _c_param0,
                                                                    _int2,
                                                                    true);
                                    if (_c_param0.doEndTag() == BodyTag.SKIP_PAGE) {
                                        _activeTag = null;
                                        _releaseTags(_c_param0);
                                        return;
                                    }
                                    _activeTag = _c_param0.getParent();
                                    _c_param0.release();
                                    out.print("\r\n\t\t\t\t\t\t\t\t\t\t");
                                    if (_c_param0 == null) {
                                        _c_param0 = new ParamTag();
                                    }
                                    _c_param0.setPageContext(pageContext);
                                    _c_param0.setParent(_c_url0);
                                    _activeTag = _c_param0;
                                    _c_param0.setName(StringUtils.valueOf("policyName"));
                                    _c_param0.setValue(StringUtils.valueOf("${policy.referenceId}"));
                                    _int2 = _c_param0.doStartTag();
                                    StandardTagLib.fakeEmptyBodyTag(pageContext,
                                                                    _c_param0,
                                                                    _int2,
                                                                    true);
                                    if (_c_param0.doEndTag() == BodyTag.SKIP_PAGE) {
                                        _activeTag = null;
                                        _releaseTags(_c_param0);
                                        return;
                                    }
                                    _activeTag = _c_param0.getParent();
                                    _c_param0.release();
                                    out.print("\r\n\t\t\t\t\t\t\t\t\t");
                                } while (_c_url0.doAfterBody() ==
                                         BodyTag.EVAL_BODY_BUFFERED);
                            }
                            finally {
                                // Pops only when a body was pushed above. This keeps push and pop
                                // paired even if the body throws.
                                if (_int1 == BodyTag.EVAL_BODY_BUFFERED)
                                out = pageContext.popBody();
                            }
                        }
                        if (_c_url0.doEndTag() == BodyTag.SKIP_PAGE) {
                            _activeTag = null;
                            _releaseTags(_c_url0);
                            return;
                        }
                        _activeTag = _c_url0.getParent();
                        _c_url0.release();
                        _writeText(response, out,
                                   "\r\n\t\t\t\t\t\t\t\t\t<LI><A href=\"",
                                   _wl_block31Bytes);
                        // Writes policyURL into the href through an out tag, whose output escapes
                        // XML by default.
                        if (_c_out0 == null) {
                            _c_out0 = new OutTag();
                        }
                        _c_out0.setPageContext(pageContext);
                        _c_out0.setParent(_c_forEach0);
                        _activeTag = _c_out0;
                        _c_out0.setValue(StringUtils.valueOf("${policyURL}"));
                        _int2 = _c_out0.doStartTag();
                        StandardTagLib.fakeEmptyBodyTag(pageContext,
                                                        _c_out0,
                                                        _int2, true);
                        if (_c_out0.doEndTag() == BodyTag.SKIP_PAGE) {
                            _activeTag = null;
                            _releaseTags(_c_out0);
                            return;
                        }
                        _activeTag = _c_out0.getParent();
                        _c_out0.release();
                        _writeText(response, out,
                                   "\">",
                                   _wl_block32Bytes);
                        if (_c_out0 == null) {
                            _c_out0 = new OutTag();
                        }
                        _c_out0.setPageContext(pageContext);
                        _c_out0.setParent(_c_forEach0);
                        _activeTag = _c_out0;
                        // The link text is the policy's name, while the URL identifies the policy
                        // by referenceId.
                        _c_out0.setValue(StringUtils.valueOf("${policy.name}"));
                        _int1 = _c_out0.doStartTag();
                        StandardTagLib.fakeEmptyBodyTag(pageContext,
                                                        _c_out0,
                                                        _int1, true);
                        if (_c_out0.doEndTag() == BodyTag.SKIP_PAGE) {
                            _activeTag = null;
                            _releaseTags(_c_out0);
                            return;
                        }
                        _activeTag = _c_out0.getParent();
                        _c_out0.release();
                        _writeText(response, out,
                                   "</A></LI>\r\n\t\t\t\t\t\t\t\t",
                                   _wl_block33Bytes);
                    } while (_c_forEach0.doAfterBody() ==
                             BodyTag.EVAL_BODY_BUFFERED);
                }
                // Runs after the last item, or straight away when plist gives no items and
                // doStartTag skips the body.
                if (_c_forEach0.doEndTag() == BodyTag.SKIP_PAGE) {
                    _activeTag = null;
                    _releaseTags(_c_forEach0);
                    return;
                }
                _activeTag = _c_forEach0.getParent();
                _c_forEach0.release();
            }
            catch (Throwable _t) {
                // Any failure during the loop is passed to the tag's doCatch, and doFinally always
                // runs so the tag can clean up its iteration state.
                _c_forEach0.doCatch(_t);
            }
            finally {
                _c_forEach0.doFinally();
            }
            _writeText(response, out,
                       "\r\n\t\t\t\t\t\t\t\t</UL>\r\n\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t</TR>\r\n\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<input type=\"button\" onClick=\"history.go(-2)\" class=\"input_button\" value=\" Back \"/>\r\n\t\t\t\t</tr>\r\n\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n",
                       _wl_block34Bytes);
        }
        catch (Throwable __ee) {
            // Pops any body buffers still pushed, releases the tag chain from the active tag
            // upward, and hands the exception to the page context so the container reports it.
            while (out != null && out != o)
                out = pageContext.popBody();
            _releaseTags(_activeTag);
            // Let the JSP container handle the exception.
            ((PageContextImpl) pageContext).handlePageException(__ee);
        }
    }
}
