/*
 * Renders the rule-scheduling page: a form posting to triggerRule.jsp with a start-time field set
 * to the current time, an interval field that defaults to 24, and one checkbox for each existing
 * rule name. _jspService writes the fixed text blocks in numeric order and fills the gaps between
 * them with localized messages from an oracle Localizer. It also fills in stylesheet and
 * message-catalog URLs, which rewriteURL and getMsgCatalogURL resolve for the requester's locale.
 * Before rendering any rule data, it makes sure a SessionUser is in the HTTP session and, when SSO
 * is enabled in ServerConfig, creates or replaces the SSO token and access session. Without SSO, a
 * session that has neither a user id nor a token raises SessionTimeoutException. The static blocks
 * are encoded to UTF-8 bytes once at class load and written as bytes while the response stays
 * UTF-8; any Throwable goes to the page context's exception handler.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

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

public final class __scheduleRule extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Formats the date with an Oracle date-time formatter built for the Localizer's locale, so the
     * prefilled start time follows the requester's conventions; dateStyle is passed to
     * getDateTimeInstance unchanged.
     */
    String format_DateTime(java.util.Date date, int dateStyle,
                           oracle.i18n.servlet.Localizer I18NM) {
        oracle.i18n.text.OraDateFormat dateFormat = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        return dateFormat.format(date);
    }

    /**
     * Single quotes are special in MessageFormat and would be dropped or would suppress
     * placeholders, so they are masked as &apos; before formatting and restored afterward. Any
     * literal &apos; already in the message also comes out as a plain quote.
     */
    public String format(String globalizedMsg, Object[] arguments) {
        // A null globalizedMsg throws NullPointerException here, before any formatting; the quote
        // has no regex meaning, so replaceAll matches it literally.
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg, arguments);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }


    /**
     * Looks for a locale-specific copy of a web resource in subdirectories of the URL's parent,
     * most specific first, and returns the first path the ServletContext can open; otherwise it
     * returns url. Example: /styles/ccore_am.css with locale fr_CA tries
     * /styles/fr_CA/ccore_am.css, then language_country (also fr_CA here, because Locale.toString
     * only differs when a variant is present), then /styles/fr/ccore_am.css.
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
            java.util.Locale locale = request.getLocale();

            // Extract individual components of our URL
            java.io.File file = new java.io.File(url);
            String name = file.getName();
            // A URL with no slash, such as "x.css", has no parent file, so getPath throws
            // NullPointerException; the catch then returns url unchanged.
            String path = file.getParentFile().getPath();

            // path/locale/file
            String fullLocalePath =
                    new String(new StringBuffer().
                            append(path).
                            append("/").
                            append(locale.toString()).
                            append("/").
                            append(name).toString()).replace('\\', '/');

            // getResourceAsStream is used only as an existence test; null means there is no
            // resource at that path.
            if (ctxt.getResourceAsStream(fullLocalePath) != null) {
                return fullLocalePath;
            }

            // path/language_country/file
            String languageCountryPath =
                    new String(new StringBuffer().
                            append(path).
                            append("/").
                            append(locale.getLanguage()).
                            append("_").
                            append(locale.getCountry()).
                            append("/").
                            append(name).toString()).replace('\\', '/');

            if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                return languageCountryPath;
            }

            // path/language/file
            String languagePath =
                    new String(new StringBuffer().
                            append(path).
                            append("/").
                            append(locale.getLanguage()).
                            append("/").
                            append(name).toString()).replace('\\', '/');

            if (ctxt.getResourceAsStream(languagePath) != null) {
                return languagePath;
            } else {
                return url;
            }
        } catch (java.lang.Exception ex) {
            return url;
        }
    }

    /**
     * Uses the same three-step fallback as rewriteURL, but puts the locale in the file name before
     * the extension. Example: /js/messageCatalog.js with locale de_DE tries
     * /js/messageCatalog_de_DE.js twice (full locale, then language_country), then
     * /js/messageCatalog_de.js, and otherwise returns the original.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
            java.util.Locale locale = request.getLocale();

            // Extract individual components of our URL
            java.io.File file = new java.io.File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            // For a name without a dot, lastIndexOf returns -1 and substring throws; the catch
            // then returns url unchanged.
            String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
            String extension = name.substring((name.lastIndexOf('.') + 1), name.length());

            // file_locale.extension
            String fullLocalePath =
                    new String(new StringBuffer().
                            append(path).
                            append("/").
                            append(nameWithoutExtension).
                            append("_").
                            append(locale.toString()).
                            append(".").
                            append(extension).toString()).replace('\\', '/');

            if (ctxt.getResourceAsStream(fullLocalePath) != null) {
                return fullLocalePath;
            }

            // file_language_country.extension
            String languageCountryPath =
                    new String(new StringBuffer().
                            append(path).
                            append("/").
                            append(nameWithoutExtension).
                            append("_").
                            append(locale.getLanguage()).
                            append("_").
                            append(locale.getCountry()).
                            append(".").
                            append(extension).toString()).replace('\\', '/');

            if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                return languageCountryPath;
            }

            // file_language.extension
            String languagePath =
                    new String(new StringBuffer().
                            append(path).
                            append("/").
                            append(nameWithoutExtension).
                            append("_").
                            append(locale.getLanguage()).
                            append(".").
                            append(extension).toString()).replace('\\', '/');

            if (ctxt.getResourceAsStream(languagePath) != null) {
                return languagePath;
            } else {
                return url;
            }
        } catch (java.lang.Exception ex) {
            return url;
        }
    }

    /**
     * @param message Is the unglobalized message
     * @return Returns the string with the prefix added and then retrieved the translated message from the message catalog.
     */
    final String createGlobalizedMessage(String message, Localizer localizer) {
        return createGlobalizedMessage(message, "MSG_", localizer);
    }

    /**
     * The key is the prefix plus the message with spaces turned into underscores and upper-cased.
     * Example: prefix MSG_ and "Schedule Rules" give MSG_SCHEDULE_RULES.
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
        try {
            String key = new StringBuffer().append(prefix).append((message.replace(' ',
                    '_')).toUpperCase()).toString();
            return localizer.getMessage(key);
        } catch (Exception e) {
            return message;
        }
    }

    /**
     * Splits a trailing run of digits off a name, or returns null when the last character is not a
     * digit. Example: "Approve12" gives {"Approve", "12"}, and "42" gives {"", "42"} because index
     * runs down to -1. An empty name throws StringIndexOutOfBoundsException at charAt(-1).
     */
    final String[] splitStepName(String name) {
        int index = name.length() - 1;
        String[] split;

        if (!(Character.isDigit(name.charAt(index)))) {
            return null;
        }
        // The index >= 0 guard stops an all-digit name from reading charAt(-1) after the first
        // character has been consumed.
        while (index >= 0 && Character.isDigit(name.charAt(index))) {
            index--;
        }
        split = new String[2];
        split[0] = name.substring(0, index + 1);
        split[1] = name.substring(index + 1);

        return split;
    }

    /**
     * Method to get the step name that has a digit appended to it.
     *
     * @param message Is the unglobalized message
     * @return Returns the string with the prefix added and then retrieved the translated message from the message catalog.
     */
    final String getGlobalizedStepName(String message, Localizer localizer) {
        try {

            String prefix = "MSG_STEP_NAME_";
            String[] split = splitStepName(message);

            // Only the text part is translated and the digits are appended unchanged, so
            // "Approve12" becomes the translation of MSG_STEP_NAME_APPROVE followed by 12.
            if (split == null) { //step name doesn't have an appended digit
                return createGlobalizedMessage(message, prefix, localizer);
            } else {
                return new StringBuffer().append(createGlobalizedMessage(split[0], prefix, localizer)).append(split[1]).toString();
            }

        } catch (Exception e) {
            return message;
        }
    }

    /**
     * Casts the ServletContext to the container's StaleChecker and reports true as soon as any of
     * the three resources (the page and its two include files) differs from its recorded
     * timestamp.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();

        java.io.File f = null;
        long lastModWhenBuilt = 0L;

        if (sci.isResourceStale("/bizcockpit/scheduleRule.jsp", 1181761691185L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
            return true;
        return false;
    }

    /**
     * Runs the same three checks as _isStale against a checker supplied by the caller, so no
     * servlet instance is needed.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {

        java.io.File f = null;
        long lastModWhenBuilt = 0L;

        if (sci.isResourceStale("/bizcockpit/scheduleRule.jsp", 1181761691185L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
            return true;
        return false;
    }

    /**
     * Writes a static block either as its UTF-8 bytes, encoded once at class load, or as text. The
     * byte path needs every block to have encoded (encodedBytesOk) and the response charset to
     * still be UTF-8, and it casts out to the container's ByteWriter. Otherwise out.print encodes
     * the text with the writer's current charset.
     */
    private static void _writeText(ServletResponse rsp, JspWriter out, String block,byte[] blockBytes)
            throws IOException {
        if (encodedBytesOk && !_hasEncodingChanged(rsp))
            ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes,block);
        else
            out.print(block);
    }

    private static boolean _hasEncodingChanged (ServletResponse rsp){
        // The match is exact and case-sensitive, so null or "utf-8" counts as changed and forces
        // the text path.
        if ("UTF-8".equals(rsp.getCharacterEncoding()))
            return false;
        return true;
    }

    // Escapes text for output inside HTML content and attribute values
    private static String escapeHtml(String text) {
        // A null name passes through, and String.valueOf at the call site then prints it as the
        // text null.
        if (text == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '&': escaped.append("&amp;"); break;
                case '"': escaped.append("&quot;"); break;
                // The single quote is escaped too, so a rule name cannot end a single-quoted
                // attribute value.
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Shared by all requests; toBytes clears it if UTF-8 encoding ever fails, after which every
     * block is printed as text.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";
    /**
     * Static page text is held as String/byte pairs, blockN and blockNBytes, that _jspService
     * writes in numeric order; many blocks end partway through a tag or attribute, where a dynamic
     * value continues it.
     */
    private final static String block0 ="<!-- Changed due to build errors -->\r\n<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan for i18n changes 6/6/2005-->\r\n\r\n";

    /**
     * Runs once for each block during static initialization. UTF-8 is required on every Java
     * platform, but if encoding failed, the null array would never be read because encodedBytesOk
     * would be false.
     */
    private static byte[] toBytes(String block) {
        try {
            return block.getBytes("UTF-8");
        } catch (UnsupportedEncodingException u) {
            // If we can't get the bytes from utf-8, we cant call _writeText at all,
            // because the text was written out with utf-8 in mind
            encodedBytesOk = false;
            return null;
        }
    }
    /**
     * Static fields initialize in textual order, so these arrays must come after encodedBytesOk;
     * if the flag were declared later, its initializer would reset it to true after toBytes had
     * cleared it.
     */
    private final static byte[] block0Bytes  = toBytes(block0);

    private final static String block1 ="\r\n";

    private final static byte[] block1Bytes  = toBytes(block1);

    private final static String block2 ="\r\n";

    private final static byte[] block2Bytes  = toBytes(block2);

    private final static String block3 ="\r\n";

    private final static byte[] block3Bytes  = toBytes(block3);

    private final static String block4 ="\r\n";

    private final static byte[] block4Bytes  = toBytes(block4);

    private final static String block5 ="\r\n";

    private final static byte[] block5Bytes  = toBytes(block5);

    private final static String block6 ="\r\n";

    private final static byte[] block6Bytes  = toBytes(block6);

    private final static String block7 ="\r\n";

    private final static byte[] block7Bytes  = toBytes(block7);

    private final static String block8 ="\r\n";

    private final static byte[] block8Bytes  = toBytes(block8);

    /**
     * Opens the stylesheet link; the href value printed next is the CSS path resolved for the
     * locale.
     */
    private final static String block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

    private final static byte[] block9Bytes  = toBytes(block9);

    /**
     * The script src that follows is the locale-specific message catalog chosen by
     * getMsgCatalogURL.
     */
    private final static String block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

    private final static byte[] block10Bytes  = toBytes(block10);

    private final static String block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

    private final static byte[] block11Bytes  = toBytes(block11);

    private final static String block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

    private final static byte[] block12Bytes  = toBytes(block12);

    private final static String block13 ="\r\n\r\n";

    private final static byte[] block13Bytes  = toBytes(block13);

    private final static String block14 ="\r\n\r\n";

    private final static byte[] block14Bytes  = toBytes(block14);

    private final static String block15 ="\r\n";

    private final static byte[] block15Bytes  = toBytes(block15);

    private final static String block16 ="\r\n";

    private final static byte[] block16Bytes  = toBytes(block16);

    private final static String block17 ="\r\n";

    private final static byte[] block17Bytes  = toBytes(block17);

    private final static String block18 ="\r\n";

    private final static byte[] block18Bytes  = toBytes(block18);

    private final static String block19 ="\r\n";

    private final static byte[] block19Bytes  = toBytes(block19);

    private final static String block20 ="\r\n";

    private final static byte[] block20Bytes  = toBytes(block20);

    private final static String block21 ="\r\n";

    private final static byte[] block21Bytes  = toBytes(block21);

    private final static String block22 ="\r\n";

    private final static byte[] block22Bytes  = toBytes(block22);

    private final static String block23 ="\r\n";

    private final static byte[] block23Bytes  = toBytes(block23);

    private final static String block24 ="\r\n";

    private final static byte[] block24Bytes  = toBytes(block24);

    private final static String block25 ="\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";

    private final static byte[] block25Bytes  = toBytes(block25);

    private final static String block26 ="\r\n<title>\r\n";

    private final static byte[] block26Bytes  = toBytes(block26);

    /**
     * Contains the checkAll and uncheckAll scripts, opens the ruleSchedule form that posts to
     * triggerRule.jsp, and ends inside the headline cell where the localized title is printed.
     */
    private final static String block27 ="\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction checkAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++){\r\n        field[i].checked = true ;\r\n   }\r\n}\r\n\r\nfunction uncheckAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++) {\r\n        field[i].checked = false ;\r\n   }\r\n}\r\n</SCRIPT>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form name=\"ruleSchedule\" action=\"triggerRule.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

    private final static byte[] block27Bytes  = toBytes(block27);

    /**
     * The context path is printed inside the openBrWindow argument, so the help URL resolves from
     * the application root.
     */
    private final static String block28 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";

    private final static byte[] block28Bytes  = toBytes(block28);

    private final static String block29 ="/help/BAHelp.jsp?cid=ScheduleRules','Help','scrollbars=yes,width=400,height=500')\">\r\n                   ";

    private final static byte[] block29Bytes  = toBytes(block29);

    private final static String block30 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">";

    private final static byte[] block30Bytes  = toBytes(block30);

    private final static String block31 ="</DIV></BR>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                <td width=\"35%\" class=\"table_header\">";

    private final static byte[] block31Bytes  = toBytes(block31);

    private final static String block32 ="</td>\r\n                </tr>\r\n                <tr bgcolor=\"#FFFFFF\">\r\n                  <td class=\"text_small_black\">\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">";

    private final static byte[] block32Bytes  = toBytes(block32);

    /**
     * The value attribute of the start-time input is completed by the formatted current date.
     */
    private final static String block33 ="</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"scheduleStartTime\" size=35 value=\"";

    private final static byte[] block33Bytes  = toBytes(block33);

    private final static String block34 ="\" >\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">";

    private final static byte[] block34Bytes  = toBytes(block34);

    /**
     * Unlike the start time, the interval field is fixed at 24 in the markup.
     */
    private final static String block35 ="</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"scheduleInterval\" size=35 value=\"24\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td colspan=\"2\" class=\"text_small_black\">";

    private final static byte[] block35Bytes  = toBytes(block35);

    private final static String block36 ="</td>\r\n                      </tr>\r\n                      <tr>\r\n                      <td colspan=\"2\">\r\n                      <!-- begine table for rule names -->\r\n                      <table>\r\n       ";

    private final static byte[] block36Bytes  = toBytes(block36);

    /**
     * Repeated once for each rule: a checkbox named ruleName whose value is the escaped rule name,
     * followed by the name as its label.
     */
    private final static String block37 ="\r\n                      <tr>\r\n                        <td class=\"text_small_black\">\r\n                          <input type=CHECKBOX name=\"ruleName\" value=\"";

    private final static byte[] block37Bytes  = toBytes(block37);

    private final static String block38 ="\">\r\n                          \"";

    private final static byte[] block38Bytes  = toBytes(block38);

    private final static String block39 ="\"\r\n                        </td>\r\n                        <td></td>\r\n                      </tr>\r\n       ";

    private final static byte[] block39Bytes  = toBytes(block39);

    private final static String block40 ="\r\n                      </table>\r\n                      <!-- end table for rule names -->\r\n                      </td>\r\n                      </tr>\r\n\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                    </table>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\" width=\"90\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"CheckAll\" value=\"";

    private final static byte[] block40Bytes  = toBytes(block40);

    private final static String block41 ="\" onClick=\"checkAll(document.ruleSchedule.ruleName)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"UnCheckAll\" value=\"";

    private final static byte[] block41Bytes  = toBytes(block41);

    /**
     * The hidden ruleAction field is posted with the form together with every checked ruleName
     * value.
     */
    private final static String block42 ="\" onClick=\"uncheckAll(document.ruleSchedule.ruleName)\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n                <tr>\r\n                  <td width=\"163\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"schedule\"/>\r\n                    <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"";

    private final static byte[] block42Bytes  = toBytes(block42);

    private final static String block43 ="\"/>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for reports-->\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";

    private final static byte[] block43Bytes  = toBytes(block43);


    /**
     * Writes the page from top to bottom. Each print must stay between the same two blocks,
     * because every block ends where a specific dynamic value belongs.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag _activeTag = null;
        Object page = this;
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;

        JspWriter out = null;
        JspWriter _originalOut = null;
        HttpSession session = null;
        _jspxFactory =  javax.servlet.jsp.JspFactory.getDefaultFactory();
        // No error page is given, sessions are required, and the output is buffered in 8192 bytes
        // with autoflush on.
        pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);

        // The page encoding is hard-coded to UTF-8
        response.setHeader("Content-Type", "text/html; charset=UTF-8");

        out = pageContext.getOut();
        _originalOut = out;
        // Passing true creates a session if there is none, so session is never null below.
        session = request.getSession(true);
        try {
            // Also sets the response's character encoding to UTF-8, which _hasEncodingChanged
            // checks before pre-encoded bytes are written.
            response.setContentType("text/html; charset=UTF-8");

            _writeText(response, out, block0,block0Bytes);
            _writeText(response, out, block1,block1Bytes);
            _writeText(response, out, block2,block2Bytes);
            _writeText(response, out, block3,block3Bytes);
            _writeText(response, out, block4,block4Bytes);
            _writeText(response, out, block5,block5Bytes);
            _writeText(response, out, block6,block6Bytes);
            _writeText(response, out, block7,block7Bytes);
            _writeText(response, out, block8,block8Bytes);

            // Localizer for this request's locale; it supplies every label and title printed
            // below.
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            _writeText(response, out, block9,block9Bytes);
            // The context path is prepended because rewriteURL returns a path relative to the web
            // application root.
            out.print(String.valueOf(request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application)));
            _writeText(response, out, block10,block10Bytes);
            out.print(String.valueOf(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request,application)));
            _writeText(response, out, block11,block11Bytes);
            out.print(String.valueOf(request.getContextPath()+"/js/I18NFunctions.js"));
            _writeText(response, out, block12,block12Bytes);
            _writeText(response, out, block13,block13Bytes);

         // Sets UTF-8 decoding for the request body; under the servlet API this only affects
         // parameters that have not been read yet.
         request.setCharacterEncoding("UTF-8");

            _writeText(response, out, block14,block14Bytes);
            _writeText(response, out, block15,block15Bytes);
            _writeText(response, out, block16,block16Bytes);
            _writeText(response, out, block17,block17Bytes);
            _writeText(response, out, block18,block18Bytes);
            _writeText(response, out, block19,block19Bytes);
            _writeText(response, out, block20,block20Bytes);
            _writeText(response, out, block21,block21Bytes);
            _writeText(response, out, block22,block22Bytes);

	SessionUser  sessionUser = null;
    // The check is repeated while holding the session lock, so concurrent requests in one session
    // end up sharing a single SessionUser instead of each storing its own.
    sessionUser=(SessionUser)session.getAttribute("sessionUser");
    if (sessionUser == null)
    {
		synchronized(session)
		{
			sessionUser=(SessionUser)session.getAttribute("sessionUser");
			if(sessionUser==null)
			{
				sessionUser=new SessionUser();
		  		session.setAttribute("sessionUser",sessionUser);
		    }
		}
    }
     _writeText(response, out, block23,block23Bytes);

	 ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

	// A null or empty id is treated below as no logged-in user.
	String sUser = sessionUser.getUserId();
	// SSO is on only when /jsso/enable reads true, ignoring case.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

	String authToken = (String)session.getAttribute("token");
	// The timeout is read in minutes and multiplied by 60 where it is used, because
	// setMaxInactiveInterval takes seconds; 30 gives 1800. A non-numeric value throws
	// NumberFormatException, which the catch at the end handles.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With SSO on, the container must already have authenticated the request and placed the user
	// in role owsm_admin; otherwise the page refuses to render.
	if(useSSO && (request.getUserPrincipal() == null || !(request.isUserInRole("owsm_admin"))))
 	{
	    iLOGGER.log(Level.INFO,"User not in role");
       	throw new ServletException("No user is logged. Bad JSSO Configuration");
    }

	if( sUser != null && !sUser.equals("") )
	{
	      if(useSSO)
	      {
		// The token is created only when the session lacks one and is stored so later requests
		// reuse it.
		if( authToken ==null )
		{
			authToken = LoginBean.createSSOSession();
			if (authToken == null)
			{
			    iLOGGER.log(Level.INFO,"error creating sso session");
	       		throw new ServletException("Error creating SSO session");
			}
		  session.setAttribute("token", authToken);
		  session.setMaxInactiveInterval(60 * timeoutMin);
		}

		// When the container's authenticated user differs from the stored id, the SessionUser is
		// reset and rebound to the remote user with an access session for the existing token.
		if(!sUser.equals(request.getRemoteUser()))
		{
		     iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
		     sessionUser.reset();
		     AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
		     sessionUser.setUserId(request.getRemoteUser() );
		     sessionUser.setAccessSession(accessSession);
		  }
	       }
	 }
	else
	{
	   	// With no user id and SSO on, a new token is always created, replacing any token the
	   	// session already holds.
	   	if(useSSO)
		{
			authToken = LoginBean.createSSOSession();

			if (authToken == null)
			{
				iLOGGER.log(Level.INFO,"Error in SSO creation");
		       		throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO,"New user session");

			session.setAttribute("token",authToken);
			session.setMaxInactiveInterval(60 * timeoutMin);

			sessionUser.reset();
			AccessSession accessSession=AccessSessionFactory.getInstance().getSession(authToken);

			sessionUser.setUserId(request.getRemoteUser() );
			sessionUser.setAccessSession(accessSession);
		}
	     else if (authToken == null)
	     {
	     	throw new SessionTimeoutException();
	     }
	 }

    _writeText(response, out, block24,block24Bytes);
    _writeText(response, out, block25,block25Bytes);

        // RuleBean bound to this session; it supplies the rule names listed in the form.
        RuleBean ruleBean = RuleBean.getSessionInstance(session);
        DateFormat defaultDateTimeInstance = DateFormat.getDateTimeInstance();

        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date();
        calendar.setTime(currentDate);
        calendar.add(Calendar.DATE,-1);

            _writeText(response, out, block26,block26Bytes);
 // The browser title and the page headline use the same message key.
 out.print(String.valueOf(I18NM.getMessage("MSG_SCHEDULE_RULES")));
            _writeText(response, out, block27,block27Bytes);
 out.print(String.valueOf(I18NM.getMessage("MSG_SCHEDULE_RULES")));
            _writeText(response, out, block28,block28Bytes);
 out.print(String.valueOf(request.getContextPath()));
            _writeText(response, out, block29,block29Bytes);
 out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
            _writeText(response, out, block30,block30Bytes);
 out.print(String.valueOf(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY")));
            _writeText(response, out, block31,block31Bytes);
 out.print(String.valueOf(I18NM.getMessage("LABELS_SCHEDULE_RULES_")));
            _writeText(response, out, block32,block32Bytes);
 out.print(String.valueOf(I18NM.getMessage("LABELS_SCHEDULE_START_TIMES_")));
            _writeText(response, out, block33,block33Bytes);
 // The start time is prefilled with the moment of the request, formatted for the requester's
 // locale.
 out.print(String.valueOf(format_DateTime(currentDate,127,I18NM)));
            _writeText(response, out, block34,block34Bytes);
 out.print(String.valueOf(I18NM.getMessage("LABELS_SCHEDULE_INTERVAL_IN_HOURS")));
            _writeText(response, out, block35,block35Bytes);
 out.print(String.valueOf(I18NM.getMessage("LABELS_SELECT_RULE_TO_BE_SCHEDULED_")));
            _writeText(response, out, block36,block36Bytes);

                        // If the array is empty, the rule table gets no rows, but the check-all
                        // buttons and the submit button still render.
                        String[] ruleNames = ruleBean.getExistingRuleNames();
                        for (int i = 0; i < ruleNames.length; i++) {
                            _writeText(response, out, block37,block37Bytes);
 // Each name is escaped because it is written into the checkbox's value attribute and again as its
 // label.
 out.print(String.valueOf(escapeHtml(ruleNames[i])));
                            _writeText(response, out, block38,block38Bytes);
 out.print(String.valueOf(escapeHtml(ruleNames[i])));
                            _writeText(response, out, block39,block39Bytes);
                        }
            _writeText(response, out, block40,block40Bytes);
 out.print(String.valueOf(I18NM.getMessage("LABELS_CHECK_ALL")));
            _writeText(response, out, block41,block41Bytes);
 out.print(String.valueOf(I18NM.getMessage("LABELS_UNCHECK_ALL")));
            _writeText(response, out, block42,block42Bytes);
 out.print(String.valueOf(I18NM.getMessage("MSG_SCHEDULE_RULES")));
            _writeText(response, out, block43,block43Bytes);
        } catch (Throwable t) {
            // Pops any nested body writers pushed by tags, so the exception handler writes to the
            // page's own writer.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }

}
