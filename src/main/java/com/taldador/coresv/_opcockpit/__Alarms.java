/*
 * Serves an HTML page that checks the caller's session or single sign-on state, lets the user
 * filter alarms by component, type, time range and severity, and lists one page of matching alarm
 * measurements with a link to the next page. _jspService drives the whole request: it writes the
 * static markup held in paired text and UTF-8 byte constants through writeText, and between those
 * blocks it prints values from the request, the localizer and a session-scoped AlarmsBean. Filter
 * choices persist in that bean across requests, because each non-empty request parameter
 * overwrites the stored value. The helper methods find locale-specific resources and messages, and
 * escape or encode values before output.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.AlarmsBean;

import java.io.File;
import java.net.URLEncoder;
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
import javax.servlet.jsp.JspWriter;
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
 * Extends JspBase and implements StaleIndicator, so the container can ask _isStale or
 * _staticIsStale whether the page or either included file changed after the recorded timestamps,
 * and otherwise calls _jspService once per request. The instance helpers keep no per-request
 * fields, so one instance can serve concurrent requests. The only mutable state is the static
 * encodedBytesOk flag, which all requests share.
 */
public final class __Alarms extends JspBase implements StaleIndicator {

    // To format date and time according to the current locale.
    String format_DateTime(java.util.Date date,
                           int dateStyle,
                           Localizer I18NM) {
        // A new formatter is built on every call from the given style constant and the localizer's
        // locale, so the text follows the user's locale rather than the server default. Nothing is
        // cached between calls. A null localizer throws NullPointerException at getLocale.
        OraDateFormat dateFormat =
                OraSimpleDateFormat.getDateTimeInstance(dateStyle,
                                                        I18NM.getLocale());
        return dateFormat.format(date);
    }

    // Protects apostrophes from MessageFormat's quoting rules.
    public String format(String globalizedMsg, Object[] arguments) {
        // In MessageFormat a single quote starts a quoted literal, so "It's {0}" would print "{0}"
        // verbatim and drop the quote. Masking turns it into "It&apos;s {0}", formatting with "X"
        // gives "It&apos;s X", and the reverse replace yields "It's X". Any literal "&apos;"
        // already present in the message also comes out as a plain apostrophe.
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage =
                MessageFormat.format(globalizedMsg, arguments);
        globalizedCompoundMessage =
                globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

    /*
   * Utility method.  Returns the locale specific variant of the given resource path,
   * or the path itself when no such variant exists.
   */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {

        // Probes the servlet context for locale-specific copies of the resource and returns the
        // first path that resolves, or the unchanged url. Any exception, including a null locale
        // or a path without a parent directory, also falls back to the original url, so callers
        // always get a usable string.
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String fileName = file.getName();
            // For "/styles/ccore_am.css" this gives fileName "ccore_am.css" and dirName "/styles".
            // A bare name such as "a.css" has no parent, so getParentFile returns null and the
            // NullPointerException is caught below.
            String dirName = file.getParentFile().getPath();
            /*
       * First look for the directory consisting of lang_country,
       * if not found, then look for the directory consisting of lang only.
       * If not found, then look for the directory consisting of no lang/country
       */
            String urlPath =
                (new String(dirName + "/" + locale.toString() + "/" + fileName)).replace('\\',
                                                                                         '/');
            // A non-null stream from getResourceAsStream means the resource exists in the web
            // application. With locale en_US the first probe is "/styles/en_US/ccore_am.css". The
            // backslash replacement is needed because File.getPath uses the platform separator,
            // which on Windows would put backslashes into dirName.
            if (ctxt.getResourceAsStream(urlPath) != null) {
                return urlPath;
            }
            // Built from language and country alone, without any variant. For a locale with no
            // variant such as en_US this path equals the first probe, so the lookup repeats. For a
            // locale with a variant, the first probe includes the variant and this one does not.
            urlPath =
                    (new String(dirName + "/" + locale.getLanguage() + "_" + locale.getCountry() +
                                "/" + fileName)).replace('\\', '/');
            if (ctxt.getResourceAsStream(urlPath) != null) {
                return urlPath;
            }
            urlPath =
                    (new String(dirName + "/" + locale.getLanguage() + "/" + fileName)).replace('\\',
                                                                                                '/');
            // The language-only probe, for example "/styles/en/ccore_am.css". It lets a file
            // shared by all countries of one language serve every request in that language.
            if (ctxt.getResourceAsStream(urlPath) != null) {
                return urlPath;
            }
            // No localized copy exists, so the caller gets the default path under the original
            // directory.
            return url;
        } catch (Exception e) {
            return url;
        }
    }

    /*
   * Utility method. This method gets the file name of the message catalog corresponding to
   * or the best suited for the given locale.
   */
    String getMsgCatalogURL(String msgCatUrl, HttpServletRequest request,
                            ServletContext ctxt) {
        // Same probing strategy as rewriteURL, but the locale is inserted into the file name
        // before its extension rather than as a subdirectory. For "/js/messageCatalog.js" and
        // locale fr_FR the probes are "/js/messageCatalog_fr_FR.js" twice (toString and
        // language_country agree here) and then "/js/messageCatalog_fr.js", before falling back to
        // the given path.
        try {
            Locale locale = request.getLocale();

            File file = new File(msgCatUrl);
            String fileName = file.getName();
            String dirName = file.getParentFile().getPath();

            // lastIndexOf picks the final dot, so "a.b.js" splits into prefix "a.b" and suffix
            // "js". A name with no dot gives index -1, and substring(0, -1) throws. The catch
            // below then returns msgCatUrl unchanged.
            String filePrefix = fileName.substring(0, fileName.lastIndexOf('.'));
            String fileSuffix =
                fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            /*
       *  First, look for the file in the following order
      *       messageCatalog_<lang>_<country>.js
            *	messageCatalog_<lang>.js
      *       messageCatalog.js
       *
       *
       *  To get lang, Locale.getLanguage() is to be used.
       *  To get country, Locale.getCountry() is to be used.
       */

            String urlPath =
                (new String(dirName + "/" + filePrefix + "_" + locale.toString() + "." +
                            fileSuffix)).replace('\\', '/');
            if (ctxt.getResourceAsStream(urlPath) != null) {
                return urlPath;
            }
            urlPath =
                    (new String(dirName + "/" + filePrefix + "_" + locale.getLanguage() + "_" +
                                locale.getCountry() + "." + fileSuffix)).replace('\\', '/');
            if (ctxt.getResourceAsStream(urlPath) != null) {
                return urlPath;
            }
            urlPath =
                    (new String(dirName + "/" + filePrefix + "_" + locale.getLanguage() + "." +
                                fileSuffix)).replace('\\', '/');
            if (ctxt.getResourceAsStream(urlPath) != null) {
                return urlPath;
            } else {
                // None of the localized catalogs exists, so the caller uses the base catalog.
                return msgCatUrl;
            }
        } catch (Exception e) {
            return msgCatUrl;
        }
    }

    /*
   * Utility method.  Looks up a globalized message by forming its key from
   * the prefix and the given text.
   */

    final String createGlobalizedMessage(String strKey, Localizer I18NM) {
        // Defaults the key prefix to "MSG_", so "last hour" looks up "MSG_LAST_HOUR".
        return createGlobalizedMessage(strKey, "MSG_", I18NM);
    }

    final String createGlobalizedMessage(String strKey, String prefix,
                                         Localizer I18NM) {
        String retKey = null;
        try {
            // Spaces become underscores and the text is upper-cased before the prefix is added.
            // With prefix "MSG_STEP_NAME_" and text "ed", the key is "MSG_STEP_NAME_ED".
            // toUpperCase() uses the JVM default locale, not the request locale.
            retKey = prefix + (strKey.replace(' ', '_')).toUpperCase();
            return I18NM.getMessage(retKey);
        } catch (Exception e) {
            // A null strKey or an exception from getMessage returns the raw text, so the caller
            // prints the untranslated input instead of failing the page.
            return strKey;
        }
    }

    /*
   * Splits a step name in two strings .i.e eliminates the trailing number
   * printed in the Step Name string
   * For instance EDMNDNQ223 will be eliminated to two strings EDMNDNQ and 223
   *
   */

    final String[] splitStepName(String stepName) {
        // Scans back from the last character while it is a digit. An empty name makes charAt(-1)
        // throw StringIndexOutOfBoundsException, and a null name throws NullPointerException.
        // getGlobalizedStepName catches both.
        int eliminateIndex = stepName.length() - 1;

        if (!Character.isDigit(stepName.charAt(eliminateIndex)))
            return null;
        else {
            // The index >= 0 guard stops the scan for an all-digit name. For "223" the loop ends
            // at -1, which yields ["", "223"] below.
            while (eliminateIndex >= 0 &&
                   Character.isDigit(stepName.charAt(eliminateIndex))) {
                --eliminateIndex;
            }
        }
        String results[] = new String[2];
        // eliminateIndex points at the last non-digit. For "EDMNDNQ223" it is 6, so index 0 to 6
        // is the text part and 7 onward is the number.
        results[0] = stepName.substring(0, eliminateIndex + 1);
        results[1] = stepName.substring(eliminateIndex + 1);
        return results;
    }

    /*
   * Utility method.  This gets the globalized step name message
   *  when you only pass the english step name form of step code ex. "ED839847"
   *
   */

    final String getGlobalizedStepName(String strKey, Localizer I18NM) {
        // Translates only the text part of a step code and re-appends the digits unchanged.
        // "ED839847" becomes the message for "MSG_STEP_NAME_ED" followed by "839847". A name
        // without trailing digits is translated whole. Any failure returns the code as given.
        try {
            String results[] = splitStepName(strKey);

            if (results != null) {
                return createGlobalizedMessage(results[0], "MSG_STEP_NAME_",
                                               I18NM) + results[1];
            } else {
                return createGlobalizedMessage(strKey, "MSG_STEP_NAME_", I18NM);
            }
        } catch (Exception e) {
            return strKey;
        }
    }


    /**
     * Returns true as soon as any of the three monitored resources, the page and its two includes,
     * reports itself newer than the recorded timestamp. The container then reloads the page. The
     * servlet context is cast to StaleChecker, so this works only when the container's context
     * implements that interface.
     */
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
        java.io.File f = null;
        long lastModWhenBuilt = 0;
        /* monitor /opcockpit/Alarms.jsp */
        if (sci.isResourceStale("/opcockpit/Alarms.jsp", 1181761691247l, "8.1.3.0",
                                "GMT-08:00") == true)
            return true;

        /* monitor /I18N.inc */
        if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0",
                                "GMT-08:00") == true)
            return true;

        /* monitor CheckSession.inc */
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0",
                                "GMT-08:00") == true)
            return true;

        // All three resources are unchanged, so the current class keeps serving requests.
        return false;
    }

    /**
     * Static form of _isStale that takes the checker as a parameter, so the check can run without
     * an instance of the page. Its resource list and timestamps must stay in step with _isStale,
     * or the two checks will disagree.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        java.io.File f = null;
        long lastModWhenBuilt = 0;
        if (sci.isResourceStale("/opcockpit/Alarms.jsp", 1181761691247l, "8.1.3.0",
                                "GMT-08:00") == true)
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0",
                                "GMT-08:00") == true)
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0",
                                "GMT-08:00") == true)
            return true;
        return false;
    }

    // Escapes text for output inside HTML content and attribute values.
    private static String escapeHtml(String text) {
        // Null passes through as null. At the call sites String.valueOf then prints the four
        // characters "null" in the page.
        if (text == null) {
            return null;
        }
        // Sized to the input length as a starting capacity. Each replaced character grows the
        // output by up to five more characters, so the buffer may expand.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Covers the five characters that can end element text or a quoted attribute. For
            // example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The apostrophe becomes &#39;
            // so that values inside single-quoted attributes also stay closed.
            switch (c) {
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

    // Encodes a value for use as a URL query parameter.
    private static String encodeParam(String value)
        throws java.io.UnsupportedEncodingException {
        // Null passes through, and String.valueOf prints it as "null". Any other value is
        // form-encoded as UTF-8.
        if (value == null) {
            return null;
        }
        // Form encoding turns spaces into "+" and reserved characters into percent escapes. "a
        // b&c" becomes "a+b%26c", so an alarm id cannot split the query string of the popup URL.
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Shared by all requests and cleared only by toBytes. It is declared before the byte constants
     * so its true initializer runs first in static initialization. Declared after them, it would
     * overwrite a false set during encoding.
     */
    private static boolean encodedBytesOk = true;
    /**
     * Chooses between writing the pre-encoded bytes and printing the string. The byte path is used
     * only while the response still encodes as UTF-8, because the byte arrays were encoded that
     * way. Otherwise the JspWriter encodes the string itself.
     */
    private static void writeText(ServletResponse rsp, JspWriter out, String block, byte [] blockBytes)
        throws java.io.IOException
    {
      if(encodedBytesOk && !hasEncodingChanged(rsp))
      {
        // The cast assumes the container's JspWriter is a ByteWriter. write receives both the
        // bytes and the string, so it has the text form as well as the UTF-8 bytes.
        ByteWriter outb = (ByteWriter) out;
        outb.write(blockBytes, block);
      }
      else
      {
        out.print(block);
      }
    }

    /**
     * The check is an exact, case-sensitive match with "UTF-8". A response reporting "utf-8" or
     * any other name counts as changed, which sends writeText down the slower print path. The
     * output is still correct, because print encodes with the response's own charset.
     */
    private static boolean hasEncodingChanged(ServletResponse rsp)
    {
      String originalEncoding = "UTF-8"; 
      String currentEncoding = rsp.getCharacterEncoding();
      if(originalEncoding.equals(currentEncoding))
      {
        return false;
      }
      return true;
    }

    /**
     * Encodes each static block once, when the class loads. Java platforms must support UTF-8, so
     * the catch branch is a fallback. If it ran, it would return null and disable the byte path
     * for every request.
     */
    private static byte[] toBytes(String block)
    {
        try
        {
            return block.getBytes("UTF-8");
        }
        catch (java.io.UnsupportedEncodingException u)
        {
            // Clearing the flag here keeps writeText from ever passing a null array to ByteWriter.
            // From then on all blocks are printed as strings.
            encodedBytesOk = false;
            return null;
        }
    }

    /**
     * The page's fixed markup is cut into numbered blocks in output order, each with its UTF-8
     * bytes. _jspService writes block n between the dynamic values that belong around it, so a
     * block and its byte array must always change together. Many blocks hold only line breaks and
     * indentation left between dynamic sections.
     */
    private static final String text_0 = "\r\n\r\n<html>\r\n" +
        "<head>\r\n";
    private static final byte[]  text_0Bytes = toBytes(text_0);
    private static final String text_1 = "\r\n";
    private static final byte[]  text_1Bytes = toBytes(text_1);
    private static final String text_2 = "\r\n";
    private static final byte[]  text_2Bytes = toBytes(text_2);
    private static final String text_3 = "\r\n";
    private static final byte[]  text_3Bytes = toBytes(text_3);
    private static final String text_4 = "\r\n";
    private static final byte[]  text_4Bytes = toBytes(text_4);
    private static final String text_5 = "\r\n";
    private static final byte[]  text_5Bytes = toBytes(text_5);
    private static final String text_6 = "\r\n";
    private static final byte[]  text_6Bytes = toBytes(text_6);
    private static final String text_7 = "\r\n";
    private static final byte[]  text_7Bytes = toBytes(text_7);
    private static final String text_8 = "\r\n";
    private static final byte[]  text_8Bytes = toBytes(text_8);
    /**
     * Ends inside an open href attribute. The next print supplies the stylesheet path, and text_10
     * closes the quote and the link element.
     */
    private static final String text_9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n" +
        "<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[]  text_9Bytes = toBytes(text_9);
    /**
     * Closes the stylesheet link and opens the first script src. The localized message catalog
     * path is printed between this block and text_11, and the shared I18N functions script follows
     * in the same way.
     */
    private static final String text_10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n" +
        "<script src=\"";
    private static final byte[]  text_10Bytes = toBytes(text_10);
    private static final String text_11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n" +
        "<script src=\"";
    private static final byte[]  text_11Bytes = toBytes(text_11);
    private static final String text_12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[]  text_12Bytes = toBytes(text_12);
    private static final String text_13 = "\r\n\r\n";
    private static final byte[]  text_13Bytes = toBytes(text_13);
    private static final String text_14 = "\r\n\r\n";
    private static final byte[]  text_14Bytes = toBytes(text_14);
    private static final String text_15 = "\r\n";
    private static final byte[]  text_15Bytes = toBytes(text_15);
    private static final String text_16 = "\r\n";
    private static final byte[]  text_16Bytes = toBytes(text_16);
    private static final String text_17 = "\r\n";
    private static final byte[]  text_17Bytes = toBytes(text_17);
    private static final String text_18 = "\r\n";
    private static final byte[]  text_18Bytes = toBytes(text_18);
    private static final String text_19 = "\r\n";
    private static final byte[]  text_19Bytes = toBytes(text_19);
    private static final String text_20 = "\r\n";
    private static final byte[]  text_20Bytes = toBytes(text_20);
    private static final String text_21 = "\r\n";
    private static final byte[]  text_21Bytes = toBytes(text_21);
    private static final String text_22 = "\r\n";
    private static final byte[]  text_22Bytes = toBytes(text_22);
    /**
     * Loads the popup script used further down by the help link and by each alarm row, both of
     * which call openBrWindow.
     */
    private static final String text_23 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[]  text_23Bytes = toBytes(text_23);
    private static final String text_24 = "\r\n";
    private static final byte[]  text_24Bytes = toBytes(text_24);
    private static final String text_25 = "\r\n\r\n";
    private static final byte[]  text_25Bytes = toBytes(text_25);
    private static final String text_26 = "\r\n<!-- When the page first loads none of these properties will be called. -->\r\n";
    private static final byte[]  text_26Bytes = toBytes(text_26);
    private static final String text_27 = "\r\n";
    private static final byte[]  text_27Bytes = toBytes(text_27);
    private static final String text_28 = "\r\n";
    private static final byte[]  text_28Bytes = toBytes(text_28);
    private static final String text_29 = "\r\n";
    private static final byte[]  text_29Bytes = toBytes(text_29);
    private static final String text_30 = "\r\n";
    private static final byte[]  text_30Bytes = toBytes(text_30);
    private static final String text_31 = "\r\n";
    private static final byte[]  text_31Bytes = toBytes(text_31);
    private static final String text_32 = "\r\n";
    private static final byte[]  text_32Bytes = toBytes(text_32);
    /**
     * Opens the title element. The localized monitor title is printed next, and text_34 closes it.
     */
    private static final String text_33 = "\r\n\r\n\r\n    <title>";
    private static final byte[]  text_33Bytes = toBytes(text_33);
    private static final String text_34 = "</title>\r\n" +
        "</head>\r\n\r\n" +
        "<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n\r\n" +
        "<!--Begin Content Border Work-->\r\n" +
        "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n" +
        "  <tr>\r\n" +
        "    <td height=\"18\" width=\"18\"><img src=\"";
    private static final byte[]  text_34Bytes = toBytes(text_34);
    /**
     * Blocks text_34 to text_37 each end inside an image src or background attribute. The context
     * path is printed between them, so every border image resolves to an absolute path, for
     * example "/app/images/img_contentborder_T_02.gif".
     */
    private static final String text_35 = "/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n" +
        "    <td background=\"";
    private static final byte[]  text_35Bytes = toBytes(text_35);
    private static final String text_36 = "/images/img_contentborder_T_02.gif\"></td>\r\n" +
        "    <td width=\"18\"><img src=\"";
    private static final byte[]  text_36Bytes = toBytes(text_36);
    private static final String text_37 = "/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n" +
        "  </tr>\r\n" +
        "  <tr>\r\n" +
        "    <td background=\"";
    private static final byte[]  text_37Bytes = toBytes(text_37);
    private static final String text_38 = "/images/img_contentborder_L_02.gif\"></td>\r\n" +
        "    <td valign=\"top\">\r\n" +
        "      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n" +
        "        <tr>\r\n" +
        "          <td width=\"15\">&nbsp;</td>\r\n" +
        "          <td valign=\"top\">\r\n" +
        "<!--Begin Table for Content Headline (Page Title)-->\r\n" +
        "            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n" +
        "            <TR>\r\n" +
        "        \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n" +
        "        \t\t<A href=\"Snapshot.jsp?all=reset\">";
    private static final byte[]  text_38Bytes = toBytes(text_38);
    private static final String text_39 = "</A>&nbsp;&gt;&nbsp;";
    private static final byte[]  text_39Bytes = toBytes(text_39);
    private static final String text_40 = "\r\n        \t</TD>\r\n        \t</TR>\r\n" +
        "              <tr>\r\n" +
        "                <td class=\"content_headline\" valign=\"top\">";
    /**
     * Ends inside the headline cell. The alarms label printed next becomes the page heading.
     */
    private static final byte[]  text_40Bytes = toBytes(text_40);
    private static final String text_41 = "</td>\r\n" +
        "                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n" +
        "                  <a href=\"javascript:;\"\r\n" +
        "                     onClick=\"openBrWindow('";
    private static final byte[]  text_41Bytes = toBytes(text_41);
    /**
     * Completes the help popup call after the context path: it opens the help page for topic
     * "Alarms" in a 400 by 500 window.
     */
    private static final String text_42 = "/help/OMHelp.jsp?cid=Alarms','Help','scrollbars=yes,width=400,height=500')\">\r\n" +
        "                    ";
    private static final byte[]  text_42Bytes = toBytes(text_42);
    private static final String text_43 = "\r\n                  </a>\r\n" +
        "                </td>\r\n" +
        "              </tr>\r\n" +
        "            </table>\r\n" +
        "<!--End Table for Content Headline (Page Title)-->\r\n\r\n" +
        "            <table width=\"700\" cellspacing=\"0\" cellpadding=\"4\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n" +
        "              <tr>\r\n" +
        "                <td class=\"table_header\">";
    private static final byte[]  text_43Bytes = toBytes(text_43);
    /**
     * Opens the search form, which posts back to this page. It includes a hidden updateTime field,
     * so every search submits that parameter.
     */
    private static final String text_44 = "</td>\r\n" +
        "              </tr>\r\n" +
        "              <tr>\r\n" +
        "               <form method=\"post\" action=\"Alarms.jsp\">\r\n" +
        "                <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n" +
        "                <td class=\"text_small_black\" height=\"35\">\r\n" +
        "<!--Begin Table for Search Pending Message Options-->\r\n" +
        "                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n" +
        "                      <tr>\r\n" +
        "                        <td class=\"text_small_333333_bold\" width=\"13%\" nowrap>\r\n" +
        "                          ";
    private static final byte[]  text_44Bytes = toBytes(text_44);
    private static final String text_45 = "</td>\r\n" +
        "                        <td>\r\n" +
        "                          <select name=\"componentId\">\r\n" +
        "                            <option value=\"";
    private static final byte[]  text_45Bytes = toBytes(text_45);
    private static final String text_46 = "\">";
    private static final byte[]  text_46Bytes = toBytes(text_46);
    private static final String text_47 = "</option>\r\n" +
        "                            ";
    private static final byte[]  text_47Bytes = toBytes(text_47);
    /**
     * Blocks text_48 to text_50 produce a preselected option, and blocks text_51 to text_53 an
     * ordinary one. In both, the escaped key becomes the value attribute and the escaped name
     * becomes the label.
     */
    private static final String text_48 = "\r\n                            <option value=\"";
    private static final byte[]  text_48Bytes = toBytes(text_48);
    private static final String text_49 = "\" selected=\"\"> ";
    private static final byte[]  text_49Bytes = toBytes(text_49);
    private static final String text_50 = " </option>\r\n" +
        "                            ";
    private static final byte[]  text_50Bytes = toBytes(text_50);
    private static final String text_51 = "\r\n" +
        "                            <option value=\"";
    private static final byte[]  text_51Bytes = toBytes(text_51);
    private static final String text_52 = "\"> ";
    private static final byte[]  text_52Bytes = toBytes(text_52);
    private static final String text_53 = " </option>\r\n" +
        "                            ";
    private static final byte[]  text_53Bytes = toBytes(text_53);
    private static final String text_54 = "\r\n" +
        "                          </select>\r\n" +
        "                        </td>\r\n" +
        "                        <td class=\"text_small_333333_bold\" width=\"13%\" nowrap>\r\n" +
        "                          ";
    private static final byte[]  text_54Bytes = toBytes(text_54);
    private static final String text_55 = "</td>\r\n" +
        "                        <td>\r\n" +
        "                          <select name=\"alarmType\">\r\n" +
        "                            <option value=\"";
    private static final byte[]  text_55Bytes = toBytes(text_55);
    private static final String text_56 = "\">";
    private static final byte[]  text_56Bytes = toBytes(text_56);
    private static final String text_57 = "</option>\r\n" +
        "                            ";
    private static final byte[]  text_57Bytes = toBytes(text_57);
    /**
     * Preselected and ordinary alarm-type options, built like the component options. The same
     * escaped key fills both the value attribute and the label.
     */
    private static final String text_58 = "\r\n                            <option value=\"";
    private static final byte[]  text_58Bytes = toBytes(text_58);
    private static final String text_59 = "\" selected=\"\"> ";
    private static final byte[]  text_59Bytes = toBytes(text_59);
    private static final String text_60 = " </option>\r\n" +
        "                            ";
    private static final byte[]  text_60Bytes = toBytes(text_60);
    private static final String text_61 = "\r\n" +
        "                            <option value=\"";
    private static final byte[]  text_61Bytes = toBytes(text_61);
    private static final String text_62 = "\"> ";
    private static final byte[]  text_62Bytes = toBytes(text_62);
    private static final String text_63 = " </option>\r\n" +
        "                            ";
    private static final byte[]  text_63Bytes = toBytes(text_63);
    private static final String text_64 = "\r\n" +
        "                          </select>\r\n" +
        "                        </td>\r\n" +
        "                      </tr>\r\n" +
        "                      <tr>\r\n" +
        "                        <td class=\"text_small_333333_bold\">\r\n" +
        "                          ";
    private static final byte[]  text_64Bytes = toBytes(text_64);
    private static final String text_65 = "</td>\r\n" +
        "                        <td>\r\n" +
        "                          <select name=\"interval\">\r\n" +
        "                          ";
    private static final byte[]  text_65Bytes = toBytes(text_65);
    private static final String text_66 = "\r\n" +
        "                            <option value=\"";
    private static final byte[]  text_66Bytes = toBytes(text_66);
    /**
     * The time-range option is left open here. Its label is one of the seven conditional message
     * blocks that follow, and text_88 or text_111 closes it.
     */
    private static final String text_67 = "\" selected=\"\"> \r\n                            ";
    private static final byte[]  text_67Bytes = toBytes(text_67);
    private static final String text_68 = "\r\n\t\t\t\t";
    private static final byte[]  text_68Bytes = toBytes(text_68);
    private static final String text_69 = "\r\n\t\t\t\t";
    private static final byte[]  text_69Bytes = toBytes(text_69);
    private static final String text_70 = "\r\n\t\t\t\t";
    private static final byte[]  text_70Bytes = toBytes(text_70);
    private static final String text_71 = "\r\n\t\t\t\t";
    private static final byte[]  text_71Bytes = toBytes(text_71);
    private static final String text_72 = "\r\n\t\t\t\t";
    private static final byte[]  text_72Bytes = toBytes(text_72);
    private static final String text_73 = "\r\n\t\t\t\t";
    private static final byte[]  text_73Bytes = toBytes(text_73);
    private static final String text_74 = "\r\n\t\t\t\t";
    private static final byte[]  text_74Bytes = toBytes(text_74);
    private static final String text_75 = "\r\n\t\t\t\t";
    private static final byte[]  text_75Bytes = toBytes(text_75);
    private static final String text_76 = "\r\n\t\t\t\t";
    private static final byte[]  text_76Bytes = toBytes(text_76);
    private static final String text_77 = "\r\n\t\t\t\t";
    private static final byte[]  text_77Bytes = toBytes(text_77);
    private static final String text_78 = "\r\n\t\t\t\t";
    private static final byte[]  text_78Bytes = toBytes(text_78);
    private static final String text_79 = "\r\n\t\t\t\t";
    private static final byte[]  text_79Bytes = toBytes(text_79);
    private static final String text_80 = "\r\n\t\t\t\t";
    private static final byte[]  text_80Bytes = toBytes(text_80);
    private static final String text_81 = "\r\n\t\t\t\t";
    private static final byte[]  text_81Bytes = toBytes(text_81);
    private static final String text_82 = "\r\n\t\t\t\t";
    private static final byte[]  text_82Bytes = toBytes(text_82);
    private static final String text_83 = "\r\n\t\t\t\t";
    private static final byte[]  text_83Bytes = toBytes(text_83);
    private static final String text_84 = "\r\n\t\t\t\t";
    private static final byte[]  text_84Bytes = toBytes(text_84);
    private static final String text_85 = "\r\n\t\t\t\t";
    private static final byte[]  text_85Bytes = toBytes(text_85);
    private static final String text_86 = "\r\n\t\t\t\t";
    private static final byte[]  text_86Bytes = toBytes(text_86);
    private static final String text_87 = "\r\n\t\t\t\t";
    private static final byte[]  text_87Bytes = toBytes(text_87);
    private static final String text_88 = "\r\n" +
        "                            </option>\r\n" +
        "                          ";
    private static final byte[]  text_88Bytes = toBytes(text_88);
    private static final String text_89 = "\r\n" +
        "                            <option value=\"";
    private static final byte[]  text_89Bytes = toBytes(text_89);
    private static final String text_90 = "\">\r\n                            ";
    private static final byte[]  text_90Bytes = toBytes(text_90);
    private static final String text_91 = "\r\n\t\t\t\t     ";
    private static final byte[]  text_91Bytes = toBytes(text_91);
    private static final String text_92 = "\r\n\t\t\t\t";
    private static final byte[]  text_92Bytes = toBytes(text_92);
    private static final String text_93 = "\r\n\t\t\t\t";
    private static final byte[]  text_93Bytes = toBytes(text_93);
    private static final String text_94 = "\r\n\t\t\t\t     ";
    private static final byte[]  text_94Bytes = toBytes(text_94);
    private static final String text_95 = "\r\n\t\t\t\t";
    private static final byte[]  text_95Bytes = toBytes(text_95);
    private static final String text_96 = "\r\n\t\t\t\t";
    private static final byte[]  text_96Bytes = toBytes(text_96);
    private static final String text_97 = "\r\n\t\t\t\t     ";
    private static final byte[]  text_97Bytes = toBytes(text_97);
    private static final String text_98 = "\r\n\t\t\t\t";
    private static final byte[]  text_98Bytes = toBytes(text_98);
    private static final String text_99 = "\r\n\t\t\t\t";
    private static final byte[]  text_99Bytes = toBytes(text_99);
    private static final String text_100 = "\r\n\t\t\t\t     ";
    private static final byte[]  text_100Bytes = toBytes(text_100);
    private static final String text_101 = "\r\n\t\t\t\t";
    private static final byte[]  text_101Bytes = toBytes(text_101);
    private static final String text_102 = "\r\n\t\t\t\t";
    private static final byte[]  text_102Bytes = toBytes(text_102);
    private static final String text_103 = "\r\n\t\t\t\t     ";
    private static final byte[]  text_103Bytes = toBytes(text_103);
    private static final String text_104 = "\r\n\t\t\t\t";
    private static final byte[]  text_104Bytes = toBytes(text_104);
    private static final String text_105 = "\r\n\t\t\t\t";
    private static final byte[]  text_105Bytes = toBytes(text_105);
    private static final String text_106 = "\r\n\t\t\t\t     ";
    private static final byte[]  text_106Bytes = toBytes(text_106);
    private static final String text_107 = "\r\n\t\t\t\t";
    private static final byte[]  text_107Bytes = toBytes(text_107);
    private static final String text_108 = "\r\n\t\t\t\t";
    private static final byte[]  text_108Bytes = toBytes(text_108);
    private static final String text_109 = "\r\n\t\t\t\t     ";
    private static final byte[]  text_109Bytes = toBytes(text_109);
    private static final String text_110 = "\r\n\t\t\t\t";
    private static final byte[]  text_110Bytes = toBytes(text_110);
    private static final String text_111 = "\r\n" +
        "                            </option>\r\n" +
        "                          ";
    private static final byte[]  text_111Bytes = toBytes(text_111);
    private static final String text_112 = "\r\n" +
        "                          </select>\r\n" +
        "                        </td>\r\n" +
        "                        <td class=\"text_small_333333_bold\" width=\"13%\" nowrap>\r\n" +
        "                          ";
    private static final byte[]  text_112Bytes = toBytes(text_112);
    private static final String text_113 = "\r\n" +
        "                        </td>\r\n" +
        "                        <td>\r\n" +
        "                          <select name=\"alarmLevel\">\r\n" +
        "                            ";
    private static final byte[]  text_113Bytes = toBytes(text_113);
    /**
     * Opens a preselected severity option. As with time ranges, the label comes from one of the
     * conditional blocks up to text_136.
     */
    private static final String text_114 = "\r\n\t\t\t\t    <option value=\"";
    private static final byte[]  text_114Bytes = toBytes(text_114);
    private static final String text_115 = "\" selected=\"\">\r\n\t\t\t\t    ";
    private static final byte[]  text_115Bytes = toBytes(text_115);
    private static final String text_116 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_116Bytes = toBytes(text_116);
    private static final String text_117 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_117Bytes = toBytes(text_117);
    private static final String text_118 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_118Bytes = toBytes(text_118);
    private static final String text_119 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_119Bytes = toBytes(text_119);
    private static final String text_120 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_120Bytes = toBytes(text_120);
    private static final String text_121 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_121Bytes = toBytes(text_121);
    private static final String text_122 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_122Bytes = toBytes(text_122);
    private static final String text_123 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_123Bytes = toBytes(text_123);
    private static final String text_124 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_124Bytes = toBytes(text_124);
    private static final String text_125 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_125Bytes = toBytes(text_125);
    private static final String text_126 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_126Bytes = toBytes(text_126);
    private static final String text_127 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_127Bytes = toBytes(text_127);
    private static final String text_128 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_128Bytes = toBytes(text_128);
    private static final String text_129 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_129Bytes = toBytes(text_129);
    private static final String text_130 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_130Bytes = toBytes(text_130);
    private static final String text_131 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_131Bytes = toBytes(text_131);
    private static final String text_132 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_132Bytes = toBytes(text_132);
    private static final String text_133 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_133Bytes = toBytes(text_133);
    private static final String text_134 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_134Bytes = toBytes(text_134);
    private static final String text_135 = "\r\n\t\t\t\t    ";
    private static final byte[]  text_135Bytes = toBytes(text_135);
    private static final String text_136 = "\r\n\t\t\t\t    </option>\r\n\t\t\t\t";
    private static final byte[]  text_136Bytes = toBytes(text_136);
    private static final String text_137 = "\r\n" +
        "                            <option value=\"";
    private static final byte[]  text_137Bytes = toBytes(text_137);
    private static final String text_138 = "\"> \r\n                            ";
    private static final byte[]  text_138Bytes = toBytes(text_138);
    private static final String text_139 = "\r\n\t\t\t    ";
    private static final byte[]  text_139Bytes = toBytes(text_139);
    private static final String text_140 = "\r\n\t\t\t    ";
    private static final byte[]  text_140Bytes = toBytes(text_140);
    private static final String text_141 = "\r\n\t\t\t    ";
    private static final byte[]  text_141Bytes = toBytes(text_141);
    private static final String text_142 = "\r\n\t\t\t    ";
    private static final byte[]  text_142Bytes = toBytes(text_142);
    private static final String text_143 = "\r\n\t\t\t    ";
    private static final byte[]  text_143Bytes = toBytes(text_143);
    private static final String text_144 = "\r\n\t\t\t    ";
    private static final byte[]  text_144Bytes = toBytes(text_144);
    private static final String text_145 = "\r\n\t\t\t    ";
    private static final byte[]  text_145Bytes = toBytes(text_145);
    private static final String text_146 = "\r\n\t\t\t    ";
    private static final byte[]  text_146Bytes = toBytes(text_146);
    private static final String text_147 = "\r\n\t\t\t    ";
    private static final byte[]  text_147Bytes = toBytes(text_147);
    private static final String text_148 = "\r\n\t\t\t    ";
    private static final byte[]  text_148Bytes = toBytes(text_148);
    private static final String text_149 = "\r\n\t\t\t    ";
    private static final byte[]  text_149Bytes = toBytes(text_149);
    private static final String text_150 = "\r\n\t\t\t    ";
    private static final byte[]  text_150Bytes = toBytes(text_150);
    private static final String text_151 = "\r\n\t\t\t    ";
    private static final byte[]  text_151Bytes = toBytes(text_151);
    private static final String text_152 = "\r\n\t\t\t    ";
    private static final byte[]  text_152Bytes = toBytes(text_152);
    private static final String text_153 = "\r\n\t\t\t    ";
    private static final byte[]  text_153Bytes = toBytes(text_153);
    private static final String text_154 = "\r\n\t\t\t    ";
    private static final byte[]  text_154Bytes = toBytes(text_154);
    private static final String text_155 = "\r\n\t\t\t    ";
    private static final byte[]  text_155Bytes = toBytes(text_155);
    private static final String text_156 = "\r\n\t\t\t    ";
    private static final byte[]  text_156Bytes = toBytes(text_156);
    private static final String text_157 = "\r\n\t\t\t    ";
    private static final byte[]  text_157Bytes = toBytes(text_157);
    private static final String text_158 = "\r\n\t\t\t    ";
    private static final byte[]  text_158Bytes = toBytes(text_158);
    private static final String text_159 = "\r\n\r\n                            </option>\r\n" +
        "                            ";
    private static final byte[]  text_159Bytes = toBytes(text_159);
    private static final String text_160 = "\r\n" +
        "                          </select>\r\n" +
        "                        </td>\r\n" +
        "                      </tr>\r\n" +
        "                    </table>\r\n" +
        "<!--End Table for Search Pending Message Options-->\r\n" +
        "                  <input class=\"input_button\" type=\"submit\" name=\"button1\" value=\"";
    private static final byte[]  text_160Bytes = toBytes(text_160);
    /**
     * Closes the submit button and adds a hidden SearchAlarms field. The form then ends, so all
     * four selects and both hidden fields post together.
     */
    private static final String text_161 = "\" >\r\n" +
        "\t\t\t\t  <input type=\"hidden\" name=\"SearchAlarms\" value=\"Search\" />\r\n" +
        "                </td>\r\n" +
        "               </form>\r\n" +
        "              </tr>\r\n" +
        "            </table>\r\n" +
        "            <br>\r\n\r\n";
    private static final byte[]  text_161Bytes = toBytes(text_161);
    private static final String text_162 = "\r\n" +
        "            <span class=\"text_small_black\">";
    private static final byte[]  text_162Bytes = toBytes(text_162);
    private static final String text_163 = "</span>\r\n";
    private static final byte[]  text_163Bytes = toBytes(text_163);
    private static final String text_164 = "\r\n" +
        "            <span class=\"text_small_black\">";
    private static final byte[]  text_164Bytes = toBytes(text_164);
    private static final String text_165 = "</span>\r\n";
    private static final byte[]  text_165Bytes = toBytes(text_165);
    private static final String text_166 = "\r\n" +
        "            <span class=\"text_small_black\">";
    private static final byte[]  text_166Bytes = toBytes(text_166);
    private static final String text_167 = "</span>\r\n";
    private static final byte[]  text_167Bytes = toBytes(text_167);
    private static final String text_168 = "\r\n" +
        "            <br>\r\n" +
        "            <table width=\"700\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\"\r\n" +
        "                   bordercolorlight=\"#999999\" frame=\"border\">\r\n";
    private static final byte[]  text_168Bytes = toBytes(text_168);

    /**
     * Column header row, written only when results exist. Its five cells take the localized index,
     * component, type, severity and timestamp labels.
     */
    private static final String text_169 = "\r\n" +
        "              <tr>\r\n" +
        "                <td class=\"column_header\" width=\"5\">";
    private static final byte[]  text_169Bytes = toBytes(text_169);
    private static final String text_170 = "</td>\r\n" +
        "                <td class=\"column_header\">";
    private static final byte[]  text_170Bytes = toBytes(text_170);
    private static final String text_171 = "</td>\r\n" +
        "                <td class=\"column_header\">";
    private static final byte[]  text_171Bytes = toBytes(text_171);
    private static final String text_172 = "</td>\r\n" +
        "                <td class=\"column_header\">";
    private static final byte[]  text_172Bytes = toBytes(text_172);
    private static final String text_173 = "</td>\r\n" +
        "                <td class=\"column_header\">";
    private static final byte[]  text_173Bytes = toBytes(text_173);
    private static final String text_174 = "</td>\r\n" +
        "              </tr>\r\n\r\n";
    private static final byte[]  text_174Bytes = toBytes(text_174);

    /**
     * Ends inside the row tag, so the next print can insert a class attribute, or nothing, to
     * stripe alternate rows.
     */
    private static final String text_175 = "\r\n\r\n" +
        "              <tr height=\"19\" ";
    private static final byte[]  text_175Bytes = toBytes(text_175);
    /**
     * The popup URL's alarmId is printed next, encoded, followed by text_177 and the row index.
     * Both end up inside a single-quoted JavaScript string in the onClick attribute.
     */
    private static final String text_176 = ">\r\n" +
        "                <td nowrap class=\"text_small_black\" align=\"center\">\r\n" +
        "                  <a href=\"javascript:;\" onClick=\"openBrWindow('Alarm.jsp?alarmId=";
    private static final byte[]  text_176Bytes = toBytes(text_176);
    private static final String text_177 = "&alarmIndex=";
    private static final byte[]  text_177Bytes = toBytes(text_177);
    private static final String text_178 = "','Alarm','scrollbars=yes,width=400,height=500')\">\r\n" +
        "                    ";
    private static final byte[]  text_178Bytes = toBytes(text_178);
    private static final String text_179 = "\r\n                  </a>\r\n" +
        "                </td>\r\n" +
        "                <td nowrap class=\"text_small_black\" align=\"center\"> ";
    private static final byte[]  text_179Bytes = toBytes(text_179);
    private static final String text_180 = " </td>\r\n" +
        "                <td nowrap class=\"text_small_black\" align=\"center\"> ";
    private static final byte[]  text_180Bytes = toBytes(text_180);
    private static final String text_181 = " </td>\r\n" +
        "                <td nowrap class=\"text_small_black\" align=\"center\"> ";
    private static final byte[]  text_181Bytes = toBytes(text_181);
    private static final String text_182 = " </td>\r\n" +
        "                <td nowrap class=\"text_small_black\" align=\"center\"> ";
    private static final byte[]  text_182Bytes = toBytes(text_182);
    private static final String text_183 = " </td>\r\n" +
        "              </tr>\r\n";
    private static final byte[]  text_183Bytes = toBytes(text_183);
    private static final String text_184 = "\r\n" +
        "            </table>\r\n" +
        "            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\r\n" +
        "              <tr>\r\n" +
        "                <td align=\"right\">\r\n" +
        "                ";
    private static final byte[]  text_184Bytes = toBytes(text_184);
    /**
     * The next link always requests "next" with an empty value. A present but empty parameter is
     * enough to make _jspService fetch the following page instead of starting over.
     */
    private static final String text_185 = "\r\n" +
        "                  <a href=\"Alarms.jsp?next=\" class=\"text_small_333333_bold\">\r\n" +
        "                    ";
    private static final byte[]  text_185Bytes = toBytes(text_185);
    private static final String text_186 = "\r\n" +
        "                  </a>\r\n" +
        "                ";
    private static final byte[]  text_186Bytes = toBytes(text_186);
    private static final String text_187 = "\r\n" +
        "                </td>\r\n" +
        "              </tr>\r\n" +
        "            </table>\r\n" +
        "          </td>\r\n" +
        "          <td width=\"15\">&nbsp;</td>\r\n" +
        "        </tr>\r\n" +
        "      </table>\r\n\r\n" +
        "    </td>\r\n" +
        "    <td background=\"";
    private static final byte[]  text_187Bytes = toBytes(text_187);
    private static final String text_188 = "/images/img_contentborder_R_02.gif\"></td>\r\n" +
        "  </tr>\r\n" +
        "  <tr>\r\n" +
        "    <td height=\"18\"><img src=\"";
    private static final byte[]  text_188Bytes = toBytes(text_188);
    private static final String text_189 = "/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n" +
        "    <td background=\"";
    private static final byte[]  text_189Bytes = toBytes(text_189);
    private static final String text_190 = "/images/img_contentborder_B_02.gif\"></td>\r\n" +
        "    <td><img src=\"";
    private static final byte[]  text_190Bytes = toBytes(text_190);
    /**
     * Closes the border table, body and document. It is the last block written on the normal path.
     */
    private static final String text_191 = "/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n" +
        "  </tr>\r\n" +
        "</table>\r\n" +
        "<!--End Content Border Work-->\r\n" +
        "</BODY>\r\n" +
        "</HTML>\r\n";
    private static final byte[]  text_191Bytes = toBytes(text_191);



    /**
     * Request order matters here. Set the UTF-8 content type, bind or create the session user, and
     * apply the SSO or token checks, which may throw before any search work. Next, copy request
     * parameters into the session's AlarmsBean, write the filter form from the bean's lists, and
     * finally fetch and print the alarms. Any Throwable thrown along the way goes to the
     * container's page-exception handling.
     */
    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response) throws java.io.IOException,
                                                                 ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = this;
        // Requests a page context with a session, an 8192-character buffer and autoflush on.
        // Output is held in that buffer until it fills, so an exception thrown early can still be
        // turned into an error page.
        javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this,
                                                                                                                   request,
                                                                                                                   response,
                                                                                                                   null,
                                                                                                                   true,
                                                                                                                   8192,
                                                                                                                   true);
        JspWriter out = null;
        // The header and the later setContentType both name UTF-8. writeText relies on the
        // response reporting exactly "UTF-8" before it uses the pre-encoded bytes.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        out = pageContext.getOut();
        JspWriter originalOut = out;
        // Passing true creates a session when none exists, so session is never null below.
        // Synchronizing on it and storing attributes cannot fail on a missing session.
        HttpSession session = request.getSession(true);
        try {
            HttpServletRequest pageFlow_request = request;
            response.setContentType("text/html; charset=UTF-8");
            writeText(response, out, text_0, text_0Bytes);
            writeText(response, out, text_1, text_1Bytes);
            writeText(response, out, text_2, text_2Bytes);
            writeText(response, out, text_3, text_3Bytes);
            writeText(response, out, text_4, text_4Bytes);
            writeText(response, out, text_5, text_5Bytes);
            writeText(response, out, text_6, text_6Bytes);
            writeText(response, out, text_7, text_7Bytes);
            writeText(response, out, text_8, text_8Bytes);
            // The localizer supplies every label and message on the page. It is looked up from
            // this request, so each request can be rendered in a different locale.
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);
            writeText(response, out, text_9, text_9Bytes);
            // The stylesheet path is resolved per request locale and prefixed with the context
            // path. The default "/styles/ccore_am.css" becomes, for example,
            // "/app/styles/fr/ccore_am.css" when a French copy exists.
            out.print(String.valueOf(request.getContextPath() +
                                     rewriteURL("/styles/ccore_am.css", request,
                                                application)));
            writeText(response, out, text_10, text_10Bytes);
            // Same idea for the JavaScript message catalog, which the browser scripts use for
            // their localized strings.
            out.print(String.valueOf(request.getContextPath() +
                                     getMsgCatalogURL("/js/messageCatalog.js",
                                                      request, application)));
            writeText(response, out, text_11, text_11Bytes);
            out.print(String.valueOf(request.getContextPath() +
                                     "/js/I18NFunctions.js"));
            writeText(response, out, text_12, text_12Bytes);
            writeText(response, out, text_13, text_13Bytes);
            
            // The servlet API applies a request character encoding only if it is set before the
            // first parameter is read. This line precedes every getParameter call below, so
            // non-ASCII filter values decode as UTF-8.
            pageFlow_request.setCharacterEncoding("UTF-8");
            writeText(response, out, text_14, text_14Bytes);
            writeText(response, out, text_15, text_15Bytes);
            writeText(response, out, text_16, text_16Bytes);
            writeText(response, out, text_17, text_17Bytes);
            writeText(response, out, text_18, text_18Bytes);
            writeText(response, out, text_19, text_19Bytes);
            writeText(response, out, text_20, text_20Bytes);
            SessionUser sessionUser = null;
            // Double-checked lookup. The unsynchronized read serves the common case, and the
            // second read inside the session lock ensures two concurrent first requests do not
            // each store their own SessionUser.
            sessionUser =
                    (SessionUser)session.getAttribute("sessionUser");
            if (null == sessionUser) {
                synchronized (session) {
                    sessionUser =
                            (SessionUser)session.getAttribute("sessionUser");
                    if (sessionUser == null) {
                        sessionUser = new SessionUser();
                        session.setAttribute("sessionUser", sessionUser);
                    }
                }
            }

            writeText(response, out, text_21, text_21Bytes);
            ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

            String sUser = sessionUser.getUserId();
            // A missing "/jsso/enable" entry makes getElementValue's result unusable and throws.
            // So does a non-numeric "/session/timeout" in parseInt. Either case fails the page
            // through the handler at the end.
            boolean useSSO =
                ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
            String authToken = (String)session.getAttribute("token");
            int timeoutMin= Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

            // With SSO on, the container must already have authenticated the caller in role
            // owsm_admin. Otherwise the page stops before any user state is touched.
            if (useSSO == true &&
                (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
                iLOGGER.log(Level.INFO, "User not in role");
                throw new ServletException("No user is logged. Bad JSSO Configuration");
            }

            // Cases by state: a known user under SSO gets a token and is re-bound if the remote
            // user changed; no user under SSO gets a fresh token and identity; no user without SSO
            // and no token gets a session timeout. A known user without SSO passes through
            // unchecked here.
            if (sUser != null && !sUser.equals("")) {
                // With SSO, make sure there is a token and that the session user
                // matches the remote user
                if (useSSO) {
                    // The SSO session token is created once per HTTP session and reused while it
                    // stays in the "token" attribute.
                    if (authToken == null) {
                        //create ssoSession
                        authToken = LoginBean.createSSOSession();
                        if (authToken == null) {
                            iLOGGER.log(Level.INFO,
                                        "error creating sso session");
                            throw new ServletException("Error creating SSO session");
                        }
                        session.setAttribute("token", authToken);
                        // The timeout is configured in minutes and the API takes seconds. A value
                        // of 30 gives 1800 seconds of inactivity before the session expires.
                        session.setMaxInactiveInterval(60 * timeoutMin);
                    }

                    // If the container's authenticated user differs from the user stored in the
                    // session, the stored user is cleared and re-bound to the remote user with an
                    // access session from the token. Another login in the same browser therefore
                    // does not inherit the earlier user's access.
                    if (!sUser.equals(request.getRemoteUser())) {
                        iLOGGER.log(Level.INFO,
                                    "sso user different from session user, auth token available");
                        sessionUser.reset();
                        AccessSession accessSession =
                            AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }
                }
            } else {

                // First request under SSO: a token must exist before the access session can be
                // created from it. Its failure stops the page with a ServletException.
                if (useSSO) {
                    // create auth token and add to session
                    // set user
                    authToken = LoginBean.createSSOSession();
                    if (authToken == null) {
                        iLOGGER.log(Level.INFO, "Error in SSO creation");
                        throw new ServletException("Error creating SSO session");
                    }

                    iLOGGER.log(Level.INFO, "New user session");
                    session.setAttribute("token", authToken);
                    session.setMaxInactiveInterval(60 * timeoutMin);

                    sessionUser.reset();
                    AccessSession accessSession =
                        AccessSessionFactory.getInstance().getSession(authToken);
                    sessionUser.setUserId(request.getRemoteUser());
                    sessionUser.setAccessSession(accessSession);

                } else {
                    // Without SSO, a session with neither a user id nor a token is treated as
                    // expired. A token alone lets the page continue.
                    if (authToken == null) {
                        throw new SessionTimeoutException();
                    }
                }
            }


            writeText(response, out, text_22, text_22Bytes);
            writeText(response, out, text_23, text_23Bytes);
            writeText(response, out, text_24, text_24Bytes);
            writeText(response, out, text_25, text_25Bytes);
            AlarmsBean alarmsBean = null;
            alarmsBean =
                    (AlarmsBean)session.getAttribute("alarmsBean");
            // Same double-checked pattern as the session user. One AlarmsBean per session holds
            // the filter state and the paging position between requests.
            if (null == alarmsBean) {
                synchronized (session) {
                    alarmsBean =
                            (AlarmsBean)session.getAttribute("alarmsBean");
                    if (alarmsBean == null) {
                        alarmsBean = new AlarmsBean();
                        session.setAttribute("alarmsBean", alarmsBean);
                    }
                }
            }

            writeText(response, out, text_26, text_26Bytes);
            java.lang.String interval;
            // Only a non-empty parameter replaces the stored interval. A missing or blank one
            // keeps the previous choice, so a plain page reload shows the last search again. The
            // same rule applies to each parameter below.
            interval = pageFlow_request.getParameter("interval");
            if ((interval != null) && (interval.length() > 0)) {
                alarmsBean.setInterval(StringUtils.valueOf(interval));
            }

            // Stores the same bean instance under the same name again, replacing the existing
            // binding.
            session.setAttribute("alarmsBean", alarmsBean);

            writeText(response, out, text_27, text_27Bytes);
            java.lang.String updateTime;
            updateTime = pageFlow_request.getParameter("updateTime");
            if ((updateTime != null) && (updateTime.length() > 0)) {
                alarmsBean.setUpdateTime(StringUtils.valueOf(updateTime));
            }

            session.setAttribute("alarmsBean", alarmsBean);

            writeText(response, out, text_28, text_28Bytes);
            java.lang.String componentId;
            componentId = pageFlow_request.getParameter("componentId");
            if ((componentId != null) && (componentId.length() > 0)) {
                alarmsBean.setComponentId(StringUtils.valueOf(componentId));
            }

            session.setAttribute("alarmsBean", alarmsBean);

            writeText(response, out, text_29, text_29Bytes);
            java.lang.String alarmType;
            alarmType = pageFlow_request.getParameter("alarmType");
            if ((alarmType != null) && (alarmType.length() > 0)) {
                alarmsBean.setAlarmType(StringUtils.valueOf(alarmType));
            }

            session.setAttribute("alarmsBean", alarmsBean);

            writeText(response, out, text_30, text_30Bytes);
            java.lang.String alarmLevel;
            alarmLevel = pageFlow_request.getParameter("alarmLevel");
            if ((alarmLevel != null) && (alarmLevel.length() > 0)) {
                alarmsBean.setAlarmLevel(StringUtils.valueOf(alarmLevel));
            }

            session.setAttribute("alarmsBean", alarmsBean);

            writeText(response, out, text_31, text_31Bytes);
            // The bean is given the session user only once. Later requests keep the first user set
            // on it, even after the block above re-binds sessionUser's identity, because the
            // object reference is the same.
            if (alarmsBean.getSessionUser() == null) {
                alarmsBean.setSessionUser(sessionUser);
            }

            writeText(response, out, text_32, text_32Bytes);
            java.lang.String all;
            // The breadcrumb link sends all=reset, which reaches the bean through this parameter.
            all = pageFlow_request.getParameter("all");
            if ((all != null) && (all.length() > 0)) {
                alarmsBean.setAll(StringUtils.valueOf(all));
            }

            session.setAttribute("alarmsBean", alarmsBean);

            writeText(response, out, text_33, text_33Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_CONFLUENT_MONITOR")));
            writeText(response, out, text_34, text_34Bytes);
            out.print(String.valueOf(request.getContextPath()));
            writeText(response, out, text_35, text_35Bytes);
            out.print(String.valueOf(request.getContextPath()));
            writeText(response, out, text_36, text_36Bytes);
            out.print(String.valueOf(request.getContextPath()));
            writeText(response, out, text_37, text_37Bytes);
            out.print(String.valueOf(request.getContextPath()));
            writeText(response, out, text_38, text_38Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_OM")));
            writeText(response, out, text_39, text_39Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_ALARMS")));
            writeText(response, out, text_40, text_40Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_ALARMS")));
            writeText(response, out, text_41, text_41Bytes);
            out.print(String.valueOf(request.getContextPath()));
            writeText(response, out, text_42, text_42Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
            writeText(response, out, text_43, text_43Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_ALARMS_SEARCH_CRITERIA")));
            writeText(response, out, text_44, text_44Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_COMPONENT")));
            writeText(response, out, text_45, text_45Bytes);
            // key and val are reused by every option loop below. The leading "ALL" option is
            // written from a literal, so it needs no escaping.
            java.lang.String key;
            key = "ALL";
            java.lang.String val;
            val = "ALL";
            out.print(String.valueOf(val));
            writeText(response, out, text_46, text_46Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_ALL")));
            writeText(response, out, text_47, text_47Bytes);

            java.lang.String[] componentIds;
            componentIds = alarmsBean.getComponentIds();

            // The stored selection is compared against each id to mark one option selected. A null
            // selection would make equals throw, and the page would fail through the handler at
            // the end.
            java.lang.String selectedComponentId = alarmsBean.getComponentId();
            for (int i = 0; i < componentIds.length; i++) {
                key = componentIds[i];
                val = alarmsBean.getComponentName(key);
                // Exactly one option is written per id. The selected branch differs only in its
                // selected attribute, which makes the browser show the current filter.
                if (selectedComponentId.equals(key)) {

                    writeText(response, out, text_48, text_48Bytes);
                    out.print(String.valueOf(escapeHtml(key)));
                    writeText(response, out, text_49, text_49Bytes);
                    out.print(String.valueOf(escapeHtml(val)));
                    writeText(response, out, text_50, text_50Bytes);

                } else {

                    writeText(response, out, text_51, text_51Bytes);
                    out.print(String.valueOf(escapeHtml(key)));
                    writeText(response, out, text_52, text_52Bytes);
                    out.print(String.valueOf(escapeHtml(val)));
                    writeText(response, out, text_53, text_53Bytes);

                }

            }

            writeText(response, out, text_54, text_54Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_ALARM_TYPE")));
            writeText(response, out, text_55, text_55Bytes);
            key = "ALL";
            val = "ALL";
            out.print(String.valueOf(val));
            writeText(response, out, text_56, text_56Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_ALL")));
            writeText(response, out, text_57, text_57Bytes);

            java.lang.String[] alarmTypes;
            alarmTypes = alarmsBean.getAlarmTypes();

            // Alarm types are shown as their raw keys, escaped, with no translation. Only the ALL
            // option uses a localized label.
            java.lang.String selectedAlarmType = alarmsBean.getAlarmType();
            for (int i = 0; i < alarmTypes.length; i++) {
                key = alarmTypes[i];
                if (selectedAlarmType.equals(key)) {

                    writeText(response, out, text_58, text_58Bytes);
                    out.print(String.valueOf(escapeHtml(key)));
                    writeText(response, out, text_59, text_59Bytes);
                    out.print(String.valueOf(escapeHtml(key)));
                    writeText(response, out, text_60, text_60Bytes);

                } else {

                    writeText(response, out, text_61, text_61Bytes);
                    out.print(String.valueOf(escapeHtml(key)));
                    writeText(response, out, text_62, text_62Bytes);
                    out.print(String.valueOf(escapeHtml(key)));
                    writeText(response, out, text_63, text_63Bytes);

                }

            }

            writeText(response, out, text_64, text_64Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_TIME_RANGE")));
            writeText(response, out, text_65, text_65Bytes);

            java.lang.String[] times;
            times = alarmsBean.getTimeRanges();

            // Time-range values are posted back as the raw English strings, such as "LAST HOUR",
            // while the visible label is localized. A value outside the seven known strings
            // produces an option with an empty label.
            java.lang.String selectedTime = alarmsBean.getInterval();
            String s = "";
            for (int i = 0; i < times.length; i++) {
                s = times[i];
                if (s.equals(selectedTime)) {

                    writeText(response, out, text_66, text_66Bytes);
                    out.print(String.valueOf(escapeHtml(s)));
                    writeText(response, out, text_67, text_67Bytes);
                    // The seven tests run one after another instead of as an else-if chain, so at
                    // most one matches. Every blank block between them is still written.
                    if (s.equals("LAST 10 MINUTES")) {

                        writeText(response, out, text_68, text_68Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TEN_MINUTES")));
                        writeText(response, out, text_69, text_69Bytes);
                    }

                    writeText(response, out, text_70, text_70Bytes);
                    if (s.equals("LAST HOUR")) {

                        writeText(response, out, text_71, text_71Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_HOUR")));
                        writeText(response, out, text_72, text_72Bytes);
                    }

                    writeText(response, out, text_73, text_73Bytes);
                    if (s.equals("LAST 2 HOURS")) {

                        writeText(response, out, text_74, text_74Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TWO_HOURS")));
                        writeText(response, out, text_75, text_75Bytes);
                    }

                    writeText(response, out, text_76, text_76Bytes);
                    if (s.equals("LAST DAY")) {

                        writeText(response, out, text_77, text_77Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_DAY")));
                        writeText(response, out, text_78, text_78Bytes);
                    }

                    writeText(response, out, text_79, text_79Bytes);
                    if (s.equals("LAST 15 DAYS")) {

                        writeText(response, out, text_80, text_80Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS")));
                        writeText(response, out, text_81, text_81Bytes);
                    }

                    writeText(response, out, text_82, text_82Bytes);
                    if (s.equals("LAST 30 DAYS")) {

                        writeText(response, out, text_83, text_83Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_THIRTY_DAYS")));
                        writeText(response, out, text_84, text_84Bytes);
                    }

                    writeText(response, out, text_85, text_85Bytes);
                    if (s.equals("LAST 60 DAYS")) {

                        writeText(response, out, text_86, text_86Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_SIXTY_DAYS")));
                        writeText(response, out, text_87, text_87Bytes);
                    }

                    writeText(response, out, text_88, text_88Bytes);
                } else {

                    // Unselected time-range options mirror the selected branch above, with the
                    // same seven label tests.
                    writeText(response, out, text_89, text_89Bytes);
                    out.print(String.valueOf(escapeHtml(s)));
                    writeText(response, out, text_90, text_90Bytes);
                    if (s.equals("LAST 10 MINUTES")) {

                        writeText(response, out, text_91, text_91Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TEN_MINUTES")));
                        writeText(response, out, text_92, text_92Bytes);
                    }

                    writeText(response, out, text_93, text_93Bytes);
                    if (s.equals("LAST HOUR")) {

                        writeText(response, out, text_94, text_94Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_HOUR")));
                        writeText(response, out, text_95, text_95Bytes);
                    }

                    writeText(response, out, text_96, text_96Bytes);
                    if (s.equals("LAST 2 HOURS")) {

                        writeText(response, out, text_97, text_97Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TWO_HOURS")));
                        writeText(response, out, text_98, text_98Bytes);
                    }

                    writeText(response, out, text_99, text_99Bytes);
                    if (s.equals("LAST DAY")) {

                        writeText(response, out, text_100, text_100Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_DAY")));
                        writeText(response, out, text_101, text_101Bytes);
                    }

                    writeText(response, out, text_102, text_102Bytes);
                    if (s.equals("LAST 15 DAYS")) {

                        writeText(response, out, text_103, text_103Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS")));
                        writeText(response, out, text_104, text_104Bytes);
                    }

                    writeText(response, out, text_105, text_105Bytes);
                    if (s.equals("LAST 30 DAYS")) {

                        writeText(response, out, text_106, text_106Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_THIRTY_DAYS")));
                        writeText(response, out, text_107, text_107Bytes);
                    }

                    writeText(response, out, text_108, text_108Bytes);
                    if (s.equals("LAST 60 DAYS")) {

                        writeText(response, out, text_109, text_109Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_LAST_SIXTY_DAYS")));
                        writeText(response, out, text_110, text_110Bytes);
                    }

                    writeText(response, out, text_111, text_111Bytes);
                }

            }

            writeText(response, out, text_112, text_112Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_SEVERITY")));
            writeText(response, out, text_113, text_113Bytes);

            java.lang.String[] levels;
            levels = alarmsBean.getAlarmLevels();

            // Severity options follow the time-range pattern. Raw values such as "Major" are
            // posted back, and the label comes from the matching MSG_ key.
            java.lang.String selectedAlarmLevel = alarmsBean.getAlarmLevel();
            for (int i = 0; i < levels.length; i++) {
                key = levels[i];
                java.lang.String level = key;
                if (selectedAlarmLevel.equals(key)) {

                    writeText(response, out, text_114, text_114Bytes);
                    out.print(String.valueOf(escapeHtml(key)));
                    writeText(response, out, text_115, text_115Bytes);
                    // "ALL" appears here as an ordinary level from getAlarmLevels, not as a
                    // separately written first option as in the component and type selects.
                    if (level.equals("ALL")) {

                        writeText(response, out, text_116, text_116Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_ALL")));
                        writeText(response, out, text_117, text_117Bytes);
                    }

                    writeText(response, out, text_118, text_118Bytes);
                    if (level.equals("Normal")) {

                        writeText(response, out, text_119, text_119Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_NORMAL")));
                        writeText(response, out, text_120, text_120Bytes);
                    }

                    writeText(response, out, text_121, text_121Bytes);
                    if (level.equals("Warning")) {

                        writeText(response, out, text_122, text_122Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_WARNING")));
                        writeText(response, out, text_123, text_123Bytes);
                    }

                    writeText(response, out, text_124, text_124Bytes);
                    if (level.equals("Minor")) {

                        writeText(response, out, text_125, text_125Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_MINOR")));
                        writeText(response, out, text_126, text_126Bytes);
                    }

                    writeText(response, out, text_127, text_127Bytes);
                    if (level.equals("Major")) {

                        writeText(response, out, text_128, text_128Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_MAJOR")));
                        writeText(response, out, text_129, text_129Bytes);
                    }

                    writeText(response, out, text_130, text_130Bytes);
                    if (level.equals("Critical")) {

                        writeText(response, out, text_131, text_131Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_CRITICAL")));
                        writeText(response, out, text_132, text_132Bytes);
                    }

                    writeText(response, out, text_133, text_133Bytes);
                    if (level.equals("Unknown")) {

                        writeText(response, out, text_134, text_134Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_UNKNOWN")));
                        writeText(response, out, text_135, text_135Bytes);
                    }

                    writeText(response, out, text_136, text_136Bytes);
                } else {

                    writeText(response, out, text_137, text_137Bytes);
                    out.print(String.valueOf(escapeHtml(key)));
                    writeText(response, out, text_138, text_138Bytes);
                    if (level.equals("ALL")) {

                        writeText(response, out, text_139, text_139Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_ALL")));
                        writeText(response, out, text_140, text_140Bytes);
                    }

                    writeText(response, out, text_141, text_141Bytes);
                    if (level.equals("Normal")) {

                        writeText(response, out, text_142, text_142Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_NORMAL")));
                        writeText(response, out, text_143, text_143Bytes);
                    }

                    writeText(response, out, text_144, text_144Bytes);
                    if (level.equals("Warning")) {

                        writeText(response, out, text_145, text_145Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_WARNING")));
                        writeText(response, out, text_146, text_146Bytes);
                    }

                    writeText(response, out, text_147, text_147Bytes);
                    if (level.equals("Minor")) {

                        writeText(response, out, text_148, text_148Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_MINOR")));
                        writeText(response, out, text_149, text_149Bytes);
                    }

                    writeText(response, out, text_150, text_150Bytes);
                    if (level.equals("Major")) {

                        writeText(response, out, text_151, text_151Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_MAJOR")));
                        writeText(response, out, text_152, text_152Bytes);
                    }

                    writeText(response, out, text_153, text_153Bytes);
                    if (level.equals("Critical")) {

                        writeText(response, out, text_154, text_154Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_CRITICAL")));
                        writeText(response, out, text_155, text_155Bytes);
                    }

                    writeText(response, out, text_156, text_156Bytes);
                    if (level.equals("Unknown")) {

                        writeText(response, out, text_157, text_157Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_UNKNOWN")));
                        writeText(response, out, text_158, text_158Bytes);
                    }

                    writeText(response, out, text_159, text_159Bytes);
                }

            }

            writeText(response, out, text_160, text_160Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_SEARCH")));
            writeText(response, out, text_161, text_161Bytes);

            AtomicMeasurement[] alarms = null;

            // "next" is null on a fresh search or a form post, and non-null (even empty) when the
            // Next link was followed. That is what separates a new query from the following page.
            java.lang.String next = pageFlow_request.getParameter("next");

            try {
                // getAlarms(true) starts a new query from the bean's filters. getAlarms(false)
                // continues from the bean's current position.
                if (next == null) {
                    alarms = alarmsBean.getAlarms(true);
                } else {
                    alarms = alarmsBean.getAlarms(false);
                }
            } catch (Exception e) {
                // a failed search leaves alarms null, which is reported below
            }

            // Three outcomes: null means the fetch failed, so a request-failure message is shown;
            // an empty array means no matches; otherwise a results heading is shown. Replacing
            // null with an empty array lets the code below use alarms.length without checks.
            if (alarms == null) {
                alarms = new AtomicMeasurement[0];

                writeText(response, out, text_162, text_162Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_UNABLE_TO_PROCESS_REQ")));
                writeText(response, out, text_163, text_163Bytes);
            } else if (alarms.length == 0) {

                writeText(response, out, text_164, text_164Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_NO_RESULT_FOUND")));
                writeText(response, out, text_165, text_165Bytes);
            } else {

                writeText(response, out, text_166, text_166Bytes);
                out.print(String.valueOf(I18NM.getMessage("LABELS_SEARCH_RESULTS")));
                writeText(response, out, text_167, text_167Bytes);
            }

            writeText(response, out, text_168, text_168Bytes);

            // The header row is omitted for an empty result, so an error or no-match page shows an
            // empty bordered table.
            if (alarms.length > 0) {
                writeText(response, out, text_169, text_169Bytes);
                out.print(String.valueOf(I18NM.getMessage("LABELS_INDEX")));
                writeText(response, out, text_170, text_170Bytes);
                out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENT1")));
                writeText(response, out, text_171, text_171Bytes);
                out.print(String.valueOf(I18NM.getMessage("LABELS_ALARM_TYPE1")));
                writeText(response, out, text_172, text_172Bytes);
                out.print(String.valueOf(I18NM.getMessage("LABELS_SEVERITY1")));
                writeText(response, out, text_173, text_173Bytes);
                out.print(String.valueOf(I18NM.getMessage("LABELS_TIMESTAMP")));
                writeText(response, out, text_174, text_174Bytes);
            }

            String aId = null;
            String componentName = null;
            String aType = null;
            String aTimeStamp = null;

            // Read once before the loop. It offsets the displayed numbers so that later pages
            // continue the count instead of restarting at 1.
            int bStartIndex = alarmsBean.getCurrentIndex();

            for (int i = 0; i < alarms.length; i++) {
                AtomicMeasurement itemMeas = alarms[i];
                // A measurement without a component id falls back to "UNKNOWN", which is then
                // passed to getComponentName like any other id.
                String cIdentity =
                    (String)MeasurementUtil.getAnyAtomicVariableValue(itemMeas,
                                                                      "component-id",
                                                                      "UNKNOWN");
                componentName = alarmsBean.getComponentName(cIdentity);
                aType =
                        (String)itemMeas.getAtomicVariable("alarm-type").getValue();
                java.lang.String alarmLevelString = null;
                try {
                    alarmLevelString =
                            (String)itemMeas.getAtomicVariable("alarm-level").getValue();
                    // The stored level is a numeric string used as an index into ALARM_LEVELS, so
                    // "3" shows ALARM_LEVELS[3]. A missing value, non-numeric text or an
                    // out-of-range index all end in the catch and show the localized unknown
                    // label.
                    int alarmLevelInt = Integer.parseInt(alarmLevelString);
                    alarmLevelString = alarmsBean.ALARM_LEVELS[alarmLevelInt];
                } catch (Exception e) {
                    alarmLevelString =
                            I18NM.getMessage("MSG_UNKNOWN");
                }

                // Date.toString renders the timestamp in the server's default time zone and a
                // fixed English pattern, not the request locale.
                aTimeStamp = (new Date(itemMeas.getTimeStamp())).toString();
                aId = itemMeas.getId();
                // One-based display number. With currentIndex 20, the first row on this page shows
                // 21. The same number goes into the popup URL as alarmIndex.
                int index = i + bStartIndex + 1;
                java.lang.String alterCSS = "class=\"table_row\"";

                // Even positions get no class and odd positions get table_row. With i counting
                // from 0, the first row is plain and the second is shaded.
                if (i % 2 == 0)
                    alterCSS = "";

                writeText(response, out, text_175, text_175Bytes);
                out.print(String.valueOf(alterCSS));
                writeText(response, out, text_176, text_176Bytes);
                // The id is URL-encoded rather than HTML-escaped because it becomes a query value
                // in the popup URL.
                out.print(String.valueOf(encodeParam(aId)));
                writeText(response, out, text_177, text_177Bytes);
                out.print(String.valueOf(index));
                writeText(response, out, text_178, text_178Bytes);
                out.print(String.valueOf(index));
                writeText(response, out, text_179, text_179Bytes);
                out.print(String.valueOf(escapeHtml(componentName)));
                writeText(response, out, text_180, text_180Bytes);
                out.print(String.valueOf(escapeHtml(aType)));
                writeText(response, out, text_181, text_181Bytes);
                out.print(String.valueOf(escapeHtml(alarmLevelString)));
                writeText(response, out, text_182, text_182Bytes);
                out.print(String.valueOf(escapeHtml(aTimeStamp)));
                writeText(response, out, text_183, text_183Bytes);
            }

            writeText(response, out, text_184, text_184Bytes);
            // A page exactly as long as the fetch size is taken to mean more alarms may follow.
            // With a fetch size of 20, a page of 20 rows shows the Next link and a page of 13 does
            // not.
            if (alarms.length == alarmsBean.getFetchSize()) {

                writeText(response, out, text_185, text_185Bytes);
                // " &gt;&gt;" is already an HTML entity and is printed as is.
                out.print(String.valueOf(I18NM.getMessage("BTN_NEXT") +
                                         " &gt;&gt;"));
                writeText(response, out, text_186, text_186Bytes);
            }

            writeText(response, out, text_187, text_187Bytes);
            out.print(String.valueOf(request.getContextPath()));
            writeText(response, out, text_188, text_188Bytes);
            out.print(String.valueOf(request.getContextPath()));
            writeText(response, out, text_189, text_189Bytes);
            out.print(String.valueOf(request.getContextPath()));
            writeText(response, out, text_190, text_190Bytes);
            out.print(String.valueOf(request.getContextPath()));
            writeText(response, out, text_191, text_191Bytes);
        } catch (Throwable pageError) {
            // Unwinds nested body writers pushed by tags back to the page's own writer, so the
            // exception handler writes through the page writer, not a tag's buffer.
            while (out != null && out != originalOut) {
                out = pageContext.popBody();
            }
            ((PageContextImpl)(Object)pageContext).handlePageException(pageError);
        }
    }
}
