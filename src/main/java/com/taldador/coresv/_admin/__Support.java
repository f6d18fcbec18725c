/*
 * Serves an administration support page: it writes fixed HTML blocks interleaved with localized
 * labels, context-path prefixes, a formatted build-version message and a configured contact email.
 * Each request enters _jspService, which gets a Localizer for the request and writes every block
 * through writeText, which sends either pre-encoded UTF-8 bytes or the plain string depending on
 * the response encoding. The stylesheet and message-catalog URLs are chosen by probing the servlet
 * context for locale-specific variants and falling back to the given path. The step-name and
 * message helpers turn text into resource keys and fall back to the input when a lookup throws.
 * Two staleness checks compare two resources with recorded timestamps.
 */
package com.taldador.coresv._admin;

import com.taldador.ccore.util.BuildVersion;
import com.taldador.ccore.util.config.ServerConfig;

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
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Holds no per-request state, so one instance can serve concurrent requests. The only mutable
 * static is the encoding flag, which is set during class initialization.
 */
public final class __Support 
    extends    JspBase
    implements StaleIndicator {


    /**
     * Uses the same dateStyle for both the date part and the time part, with the Localizer's
     * locale.
     */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM) {

        // The formatter is built fresh on each call, so no formatter instance is shared between
        // threads.
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,
                I18NM.getLocale());
        return dateFormat.format(date);
    }

    /*
     * @param globalizedMsg - the global message @param arguments - the value which need
     * to be replaced with the actual value e.g. {0} etc
     *  
     */

    public String format(String globalizedMsg, Object[] arguments) {
       
       // In MessageFormat a single quote starts a quoted literal, so a translation such as "Don't
       // use {0}" would lose its apostrophe and leave {0} unfilled. Hiding quotes as &apos; first
       // avoids that: "Don&apos;t use {0}" with argument "x" becomes "Don&apos;t use x", which the
       // next step turns back into "Don't use x".
       globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
       // Throws IllegalArgumentException if the pattern has a malformed placeholder, and nothing
       // here catches it. A null globalizedMsg fails one line earlier, in replaceAll.
       String globalizedCompoundMessage =  MessageFormat.format(globalizedMsg, arguments);

       // This also turns any "&apos;" that was already in the message, or in an argument, into a
       // plain apostrophe.
       globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
       // Both placeholders and apostrophes are resolved by this point, so the result can go
       // straight into the page text.
       return globalizedCompoundMessage;

    }
    /*
     * Locate and return the appropriate locale-specific resource. If no locale-specific
     * resource exists, the passed in url is returned.
     * 
     * @param url resource to locate @return appropriate locale-specific resource
     */

    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Tries three candidate paths in order and returns the first one the servlet context can
        // open. Any exception, including a missing parent directory, gives the original url.
        try {

            // Uses the client's preferred locale from the request. Per the servlet API this is the
            // server default when the request has no Accept-Language header.
            Locale locale = request.getLocale();

            // File is used only to split the path into directory and file name. Nothing on disk is
            // read; every lookup goes through the servlet context.
            File file = new File(url);
            String name = file.getName();
            // getParentFile is null for a bare name such as "x.css", so getPath throws a
            // NullPointerException. The catch then returns url unchanged.
            String path = file.getParentFile().getPath();

            // 1. Look for path/locale/name
            String fullLocalePath = new String(path + "/" + locale.toString() + "/" +
                    name).replace('\\', '/');
            // For "/styles/ccore_am.css" with locale fr_CA this tries
            // "/styles/fr_CA/ccore_am.css". The replace turns Windows backslash separators from
            // File back into resource-path slashes.
            if (ctxt.getResourceAsStream(fullLocalePath) != null)
                return fullLocalePath;

            // 2. Look for path/language_country/name
            String languageCountryPath = new String(path + "/" + locale.getLanguage() + "_" +
                    locale.getCountry() + "/" + name).replace('\\', '/');
            // For a locale without a variant, toString already equals language_country, so this
            // candidate repeats the first one. It differs only when a variant is present, e.g.
            // toString "fr_CA_X" against "fr_CA".
            if (ctxt.getResourceAsStream(languageCountryPath) != null)
                return languageCountryPath;

            // 3. Look for path/language/name
            String languagePath = new String(path + "/" + locale.getLanguage() + "/" +
                    name).replace('\\', '/');
            // The last candidate, "/styles/fr/ccore_am.css" in the fr_CA example, is the broadest.
            // If it is also absent, the unlocalized url is used.
            if (ctxt.getResourceAsStream(languagePath) == null)
                return url;

            // The streams opened for each probe are not kept; only the path string goes back to
            // the caller.
            return languagePath;
        } catch (Exception ex) {
        }
        return url;
    }

    /**
     * Completes the message catalog JavaScript file url by adding the request's locale
     * to the file name. If no file for that locale is found, returns the passed in URL.
     * 
     * @param url resource to locate @return appropriate locale-specific resource
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Works like rewriteURL, except the locale goes into the file name before the extension
        // rather than into a subdirectory. Failures also fall back to url.
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();

            // Splits at the last dot. "messageCatalog.js" gives "messageCatalog" and "js". A name
            // with no dot makes lastIndexOf return -1, substring throws, and url is returned.
            String modName = name.substring(0, name.lastIndexOf('.'));
            String extension = name.substring(name.lastIndexOf('.') + 1, name.length());

            // 1. Look for path/name_locale.extension
            String fullLocalePath = new String(path + "/" + modName + "_" + locale.toString() + "." +
                    extension).replace('\\', '/');
            // With locale fr_CA, "/js/messageCatalog.js" first becomes
            // "/js/messageCatalog_fr_CA.js".
            if (ctxt.getResourceAsStream(fullLocalePath) != null)
                return fullLocalePath;

            // 2. Look for path/name_language_country.extension
            String languageCountryPath = new String(path + "/" + modName + "_" + locale.getLanguage() +
                    "_" + locale.getCountry() + "." + extension).replace('\\', '/');
            // As in rewriteURL, this equals the first candidate unless the locale has a variant.
            if (ctxt.getResourceAsStream(languageCountryPath) != null)
                return languageCountryPath;

            // 3. Look for path/name_language.extension
            String languagePath = new String(path + "/" + modName + "_" + locale.getLanguage() +
                    "." + extension).replace('\\', '/');
            // Third candidate is "/js/messageCatalog_fr.js". If that is missing too, the base
            // catalog at url is used.
            if (ctxt.getResourceAsStream(languagePath) == null)
                return url;

            return languagePath;
        } catch (Exception ex) {
        }
        return url;
    }

    /**
     * Shortcut for the general "MSG_" key namespace.
     */
    final String createGlobalizedMessage(String message, Localizer localizer) {
        return createGlobalizedMessage(message, "MSG_", localizer);
    }

    /*
     * Create globalized message based on key which will be "message" prefixed with
     * prefix
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
        // Any failure in building the key or in the lookup, such as a null message or a Localizer
        // exception, returns the original text, so the page shows untranslated text instead of
        // failing.
        try {
            // Spaces become underscores and letters are uppercased. "Step Name" with prefix
            // "MSG_STEP_NAME_" looks up "MSG_STEP_NAME_STEP_NAME". toUpperCase uses the default
            // locale.
            String key = prefix + message.replace(' ', '_').toUpperCase();
            return localizer.getMessage(key);
        } catch (Exception e) {
            return message;
        }
    }// end of method

    /*
     * This method tries to split the step name into two parts, first part is name part
     * and second is numeric identifier part. The possible splits are: 1. name digit.. or
     * namedigit 2. somename1 some name1
     * 
     * the method returns a two element array containing the [0] name [1] digit in string
     * format if it can't split then it returns null
     * 
     * The method apparently assumes that the string has either space delimited
     * [name][space][digits], i.e. "somename 01" or no space [name][digits], i.e.
     * somename01. This method should be used only when the name / trailing digit part are
     * not explicitly specified
     * 
     * @param name - the step name
     * 
     * @return - name parts in the way described above.
     */

    final String[] splitStepName(String name) {

        // Find the last index.
        int index = name.length() - 1;
        // Only a trailing digit allows a split; "review" returns null. An empty string throws
        // StringIndexOutOfBoundsException here, and a null name throws NullPointerException.
        if (!Character.isDigit(name.charAt(index))) {
            return null;
        }
        // Walk back to the last character before the trailing digits.
        for (; (index >= 0) && Character.isDigit(name.charAt(index)); index--);
        // Construct output with name and digits.
        String[] split = new String[2];
        // Any space before the digits stays in the name part. "Sign 01" walks back to the space at
        // index 4 and gives "Sign " and "01". "somename01" gives "somename" and "01". An all-digit
        // name such as "123" leaves index at -1 and gives "" and "123".
        split[0] = name.substring(0, index + 1);
        split[1] = name.substring(index + 1);
        return split;

    }// end of method

    /*
     * Returns the globalized message corresponding to message. Concatenates the name
     * with number identifier if its matched.
     * 
     * @param message - the original value to globalized @return the globalized message
     * string, or if globalized message is not found it returns same message.
     */
    final String getGlobalizedStepName(String message, Localizer localizer) {
        // The digit suffix is appended after translation, so one key covers every numbered
        // instance of a step.
        try {
            // Try to split the name into name and number part.
            String[] split = splitStepName(message);
            // For "Sign 01" the trailing space of "Sign " becomes an underscore, so the key is
            // "MSG_STEP_NAME_SIGN_" and "01" is appended to its translation. If the lookup fails,
            // createGlobalizedMessage returns "Sign " and the result is "Sign 01" again.
            if (split != null)
                return createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)
                        + split[1];
            else
                return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
        } catch (Exception e) {
            // Catches the exception splitStepName throws on an empty string, so the caller gets
            // the input back.
            return message;
        }

    }// end of method

    /**
     * Returns true when either resource the page depends on is reported changed since the recorded
     * timestamps. The cast assumes the servlet context also implements StaleChecker.
     */
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0L;
        // The arguments after the path, a timestamp and two fixed strings, are passed through to
        // the checker unchanged. The first check is for the page's own resource.
        if (sci.isResourceStale("/admin/Support.jsp", 1181761690529L, "8.1.3.0", "GMT-08:00"))
            return true;
        // The second check is for the shared include file.
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;

        return false;
    }

    /**
     * Does the same two checks as _isStale, but with a checker passed in, so no instance or
     * servlet config is needed.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        File f = null;
        long lastModWhenBuilt = 0L;

        if (sci.isResourceStale("/admin/Support.jsp", 1181761690529L, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;
        return false;
    }

    /**
     * Each fixed block is kept both as a String and as its UTF-8 bytes. The bytes are written
     * directly only while they match the output encoding; otherwise the writer encodes the string
     * itself. The cast requires the page writer to be a ByteWriter.
     */
    private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
            throws IOException {
        // blockBytes is null only if encoding failed during class setup, and the flag check keeps
        // the write call from ever receiving that null.
        if (encodedBytesOk && !hasEncodingChanged(rsp)) {
            ((ByteWriter) out).write(blockBytes, block);

        } else {
            // Fallback path: the JspWriter re-encodes the text in whatever charset the response
            // currently uses.
            out.print(block);
        }
    }

    /**
     * The comparison is exact and case-sensitive. An encoding reported as "utf-8", or as null,
     * counts as changed and sends output through the slower print path.
     */
    private static boolean hasEncodingChanged(ServletResponse rsp) {
        if ("UTF-8".equals(rsp.getCharacterEncoding())) {
            return false;
        }
        return true;
    }

    /**
     * Has to be declared before the byte-array fields. Static initializers run in text order, so
     * this true value is set first and a later toBytes failure can clear it. If it were declared
     * after them, it would reset to true.
     */
    private static boolean encodedBytesOk = true;

    private static final String originalEncoding = "UTF-8";

    /**
     * Each blockN String and its blockNBytes must hold identical text, because writeText sends one
     * or the other depending on the encoding check.
     */
    private static final String block0 = "\r\n\r\n<html>\r\n<head>\r\n";

    /**
     * UTF-8 is a charset every Java platform must support, so the catch branch is not expected to
     * run. If it did, it turns off byte output for all blocks.
     */
    private static byte[] toBytes(String block) {
        try {
            return block.getBytes("UTF-8");
        } catch (UnsupportedEncodingException u) {
            encodedBytesOk = false;
            return null;
        }
    }

    /**
     * Built once during class initialization and shared by all requests.
     */
    private static final byte[] block0Bytes = toBytes("\r\n\r\n<html>\r\n<head>\r\n");

    private static final String block1 = "\r\n";

    private static final byte[] block1Bytes = toBytes("\r\n");

    private static final String block2 = "\r\n";

    private static final byte[] block2Bytes = toBytes("\r\n");

    private static final String block3 = "\r\n";

    private static final byte[] block3Bytes = toBytes("\r\n");

    private static final String block4 = "\r\n";

    private static final byte[] block4Bytes = toBytes("\r\n");

    private static final String block5 = "\r\n";

    private static final byte[] block5Bytes = toBytes("\r\n");

    private static final String block6 = "\r\n";

    private static final byte[] block6Bytes = toBytes("\r\n");

    private static final String block7 = "\r\n";

    private static final byte[] block7Bytes = toBytes("\r\n");

    private static final String block8 = "\r\n";

    private static final byte[] block8Bytes = toBytes("\r\n");

    private static final String block9 = "\r\n";

    private static final byte[] block9Bytes = toBytes("\r\n");

    private static final String block10 = "\r\n";

    private static final byte[] block10Bytes = toBytes("\r\n");

    private static final String block11 = "\r\n";

    private static final byte[] block11Bytes = toBytes("\r\n");

    /**
     * Ends inside an open href attribute; _jspService prints the resolved stylesheet URL and
     * block13 closes it.
     */
    private static final String block12 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

    private static final byte[] block12Bytes = toBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");

    /**
     * Opens the src attribute for the message-catalog script, which block14 closes before opening
     * the one for the I18N functions script.
     */
    private static final String block13 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

    private static final byte[] block13Bytes = toBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");

    private static final String block14 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

    private static final byte[] block14Bytes = toBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");

    private static final String block15 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

    private static final byte[] block15Bytes = toBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

    private static final String block16 = "\r\n\r\n";

    private static final byte[] block16Bytes = toBytes("\r\n\r\n");

    private static final String block17 = "\r\n\r\n";

    private static final byte[] block17Bytes = toBytes("\r\n\r\n");

    /**
     * Writes the page head's closing part and opens the bordered layout table. Each image src left
     * open here and in the following blocks is completed by the context path printed between
     * blocks.
     */
    private static final String block18 = "\r\n\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";

    private static final byte[] block18Bytes = toBytes("\r\n\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"");

    private static final String block19 = "/images/img_contentborder_TL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"";

    private static final byte[] block19Bytes = toBytes("/images/img_contentborder_TL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"");

    private static final String block20 = "/images/img_contentborder_T_04.gif\"></td>\r\n    <td width=\"18\"><img src=\"";

    private static final byte[] block20Bytes = toBytes("/images/img_contentborder_T_04.gif\"></td>\r\n    <td width=\"18\"><img src=\"");

    private static final String block21 = "/images/img_contentborder_TR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";

    private static final byte[] block21Bytes = toBytes("/images/img_contentborder_TR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"");

    /**
     * Ends inside the breadcrumb link, where the first localized label is printed.
     */
    private static final String block22 = "/images/img_contentborder_L_04.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n    \t\t\t<TD class=\"text_small_black\"  valign=\"top\">\r\n    \t\t\t\t<A href=\"Support.jsp\">";

    private static final byte[] block22Bytes = toBytes("/images/img_contentborder_L_04.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n    \t\t\t<TD class=\"text_small_black\"  valign=\"top\">\r\n    \t\t\t\t<A href=\"Support.jsp\">");

    private static final String block23 = "</A>&nbsp;&gt;&nbsp;";

    private static final byte[] block23Bytes = toBytes("</A>&nbsp;&gt;&nbsp;");

    private static final String block24 = "\r\n    \t\t\t</TD>\r\n    \t\t</TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

    private static final byte[] block24Bytes = toBytes("\r\n    \t\t\t</TD>\r\n    \t\t</TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");

    private static final String block25 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";

    private static final byte[] block25Bytes = toBytes("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");

    /**
     * Completes the help-window call that block25 starts, after the context path has been printed
     * between them.
     */
    private static final String block26 = "/help/CMHelp.jsp?cid=Support','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";

    private static final byte[] block26Bytes = toBytes("/help/CMHelp.jsp?cid=Support','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");

    private static final String block27 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";

    private static final byte[] block27Bytes = toBytes("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");

    private static final String block28 = "</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";

    private static final byte[] block28Bytes = toBytes("</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">");

    /**
     * Ends with an unquoted href= attribute that the configured contact email value fills
     * directly.
     */
    private static final String block29 = "</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td>\r\n                  <a href=";

    private static final byte[] block29Bytes = toBytes("</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td>\r\n                  <a href=");

    private static final String block30 = " target=\"_blank\" class=\"text_small_black\">\r\n                    ";

    private static final byte[] block30Bytes = toBytes(" target=\"_blank\" class=\"text_small_black\">\r\n                    ");

    private static final String block31 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <br/>\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"";

    private static final byte[] block31Bytes = toBytes("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <br/>\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"");

    private static final String block32 = "/images/img_contentborder_R_04.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";

    private static final byte[] block32Bytes = toBytes("/images/img_contentborder_R_04.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"");

    private static final String block33 = "/images/img_contentborder_BL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"";

    private static final byte[] block33Bytes = toBytes("/images/img_contentborder_BL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"");

    private static final String block34 = "/images/img_contentborder_B_04.gif\"></td>\r\n    <td><img src=\"";

    private static final byte[] block34Bytes = toBytes("/images/img_contentborder_B_04.gif\"></td>\r\n    <td><img src=\"");

    /**
     * Closes the layout table and the body; this is the last text written for the page.
     */
    private static final String block35 = "/images/img_contentborder_BR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n<html>\r\n";

    private static final byte[] block35Bytes = toBytes("/images/img_contentborder_BR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n<html>\r\n");

    /**
     * Writes the whole page in a fixed order: context setup, twelve leading blocks, then a
     * Localizer-scoped section that alternates fixed blocks with dynamic values. Any Throwable
     * goes to the page context's exception handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _originalOut;
        config = getServletConfig();
        application = config.getServletContext();

        _jspxFactory = JspFactory.getDefaultFactory();

        // The arguments request no error page, session participation, an 8192-character buffer and
        // automatic flushing.
        pageContext = _jspxFactory.getPageContext(this, request, response, null, true,
                8192, true);
        // The header is set before the writer is obtained, so the writer is created for UTF-8
        // output, which is what the pre-encoded blocks assume.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");

        out = pageContext.getOut();
        _originalOut = out;

        // Makes sure a session exists, creating one if needed, while the response is still
        // buffered and headers can still be sent.
        request.getSession(true);
        try {
            // Repeats the charset inside the try block, so a failure here goes to the page's
            // exception handling.
            response.setContentType("text/html; charset=UTF-8");
            {
                // The leading blocks are fixed line breaks and the opening html and head tags;
                // none depends on the request.
                writeText(response, out, block0, block0Bytes);
            }
            {
                writeText(response, out, block1, block1Bytes);
            }
            {
                writeText(response, out, block2, block2Bytes);
            }
            {
                writeText(response, out, block3, block3Bytes);
            }
            {
                writeText(response, out, block4, block4Bytes);
            }
            {
                writeText(response, out, block5, block5Bytes);
            }
            {
                writeText(response, out, block6, block6Bytes);
            }
            {
                writeText(response, out, block7, block7Bytes);
            }
            {
                writeText(response, out, block8, block8Bytes);
            }
            {
                writeText(response, out, block9, block9Bytes);
            }
            {
                writeText(response, out, block10, block10Bytes);
            }
            {
                writeText(response, out, block11, block11Bytes);
            }
            {
                // Gets the request's Localizer once and uses it for every label below. All later
                // lookups depend on it.
                Localizer I18NM = ServletHelper.getLocalizerInstance(request);
                {
                    writeText(response, out, block12, block12Bytes);
                }
                {
                    // The context path is prefixed because the helper returns an
                    // application-relative path, e.g. "/styles/fr/ccore_am.css".
                    out.print(request.getContextPath() +
                            rewriteURL("/styles/ccore_am.css", request, application));
                }
                {
                    writeText(response, out, block13, block13Bytes);
                }
                {
                    // Chooses the most specific message catalog for the locale, or the base file
                    // if none exists.
                    out.print(request.getContextPath() +
                            getMsgCatalogURL("/js/messageCatalog.js", request, application));
                }
                {
                    writeText(response, out, block14, block14Bytes);
                }
                {
                    // This script has no locale variant and always comes from the same path.
                    out.print(request.getContextPath() + ("/js/I18NFunctions.js"));
                }
                {
                    writeText(response, out, block15, block15Bytes);
                }
                {
                    writeText(response, out, block16, block16Bytes);
                }
                {
                    // Under the servlet API this only changes how request parameters read after
                    // this call are decoded.
                    request.setCharacterEncoding("UTF-8");
                    writeText(response, out, block17, block17Bytes);
                }
                {
                    writeText(response, out, block18, block18Bytes);
                }
                {
                    // This value and the next three are the image paths for the border's top and
                    // left edges.
                    out.print(String.valueOf(request.getContextPath()));
                }
                {
                    writeText(response, out, block19, block19Bytes);
                }
                {
                    out.print(String.valueOf(request.getContextPath()));
                }
                {
                    writeText(response, out, block20, block20Bytes);
                }
                {
                    out.print(String.valueOf(request.getContextPath()));
                }
                {
                    writeText(response, out, block21, block21Bytes);
                }
                {
                    out.print(String.valueOf(request.getContextPath()));
                }
                {
                    writeText(response, out, block22, block22Bytes);
                }
                {
                    // The breadcrumb shows a link labelled with LABELS_CA, then the Support label.
                    out.print(String.valueOf(I18NM.getMessage("LABELS_CA")));
                }
                {
                    writeText(response, out, block23, block23Bytes);
                }
                {
                    out.print(String.valueOf(I18NM.getMessage("LABELS_SUPPORT")));
                }
                {
                    writeText(response, out, block24, block24Bytes);
                }
                {
                    // The same Support label is reused as the page headline.
                    out.print(String.valueOf(I18NM.getMessage("LABELS_SUPPORT")));
                }
                {
                    writeText(response, out, block25, block25Bytes);
                }
                {
                    // Prefixes the help page path inside the openBrWindow call.
                    out.print(String.valueOf(request.getContextPath()));
                }
                {
                    writeText(response, out, block26, block26Bytes);
                }
                {
                    // Link text for the help pop-up.
                    out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
                }
                {
                    writeText(response, out, block27, block27Bytes);
                }
                {
                    // Goes through format instead of plain MessageFormat so apostrophes in the
                    // translated text survive. The version and build number are passed as
                    // arguments 0 and 1.
                    out.print(String.valueOf(format(I18NM.getMessage("MSG_OWSM_BUILD_VERSION"),
                            new Object[] {
                                BuildVersion.getVersion(),
                                BuildVersion.getBuildno() })));
                }
                {
                    writeText(response, out, block28, block28Bytes);
                }
                {
                    // Text shown after the version line, in the following row.
                    out.print(String.valueOf(I18NM.getMessage("MSG_INCLUDE_VERSION_NO_IN_EMAIL")));
                }
                {
                    writeText(response, out, block29, block29Bytes);
                }
                {
                    // Reads the contact address from the server configuration element
                    // "contact/email" on every request and uses it as the link target opened in a
                    // new window.
                    out.print(String.valueOf(ServerConfig.getInstance()
                            .getConfig().getElementValue("contact/email")));
                }
                {
                    writeText(response, out, block30, block30Bytes);
                }
                {
                    // Link text for the contact link.
                    out.print(String.valueOf(I18NM.getMessage("MSG_CONTACT_OWSM_ADMIN")));
                }
                {
                    writeText(response, out, block31, block31Bytes);
                }
                {
                    // This value and the next three complete the image paths for the border's
                    // right edge and bottom row.
                    out.print(String.valueOf(request.getContextPath()));
                }
                {
                    writeText(response, out, block32, block32Bytes);
                }
                {
                    out.print(String.valueOf(request.getContextPath()));
                }
                {
                    writeText(response, out, block33, block33Bytes);
                }
                {
                    out.print(String.valueOf(request.getContextPath()));
                }
                {
                    writeText(response, out, block34, block34Bytes);
                }
                {
                    out.print(String.valueOf(request.getContextPath()));
                }
                {
                    // Closes the layout and the document. The buffered output is flushed by the
                    // page context.
                    writeText(response, out, block35, block35Bytes);
                }
            }

        } catch (Throwable ee) {
            // Unwind any nested body writers back to the page writer.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();

            ((PageContextImpl) pageContext).handlePageException(ee);

        }

    }

}
