/*
 * Renders an HTML page that shows one component's lifecycle stage (development, stage, production)
 * and lets the user promote or demote it with checkboxes whose form posts back to this same page.
 * _jspService runs in a fixed order: it writes the head markup, resolves a locale-specific
 * stylesheet and message catalog, checks the session (with or without single sign-on), and checks
 * that the requested agentId is in the session's "components" list. It then loads a DSPAgentBean,
 * applies any promote or demote action, and writes the body by interleaving constant markup blocks
 * with localized messages and bean values. Each markup block is held as a string together with its
 * UTF-8 bytes, and writeText chooses between them for every response. _isStale and _staticIsStale
 * report whether any of four page resources has changed since the recorded timestamps.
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
import com.taldador.webui.uibeans.agent.DSPAgentBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.taglibs.standard.tag.el.core.OutTag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.servlet.jsp.StandardTagLib;
import weblogic.utils.StringUtils;

/**
 * Serves the migrate page; as a StaleIndicator it also answers whether the resources it was built
 * from have changed.
 */
public final class __MigrateComponent extends JspBase implements StaleIndicator{
    /**
     * Releases a tag and all of its parent tags.
     *
     * @param t first tag
     */
    private static void releaseTags(Tag t) {
        // Walks from the given tag up through its parents, releasing each one; a null start
        // releases nothing.
        while (t != null) {
            Tag tmp = t;
            // The parent is read before release() is called on the tag, so the walk does not
            // depend on what state release() leaves behind.
            t = t.getParent();

            // An exception from one tag's release() is swallowed so that the remaining ancestors
            // are still released.
            try {
                tmp.release();
            } catch(Exception ignore) {
                // ignore any exceptions
            }
        }
    }

    /**
     * Builds an OraDateFormat for the given style and the localizer's locale, and formats the date
     * with it; a new formatter is created on every call.
     */
    String format_DateTime(final Date date, int dateStyle, Localizer I18NM) {
        OraDateFormat dateFormat = OraSimpleDateFormat
                .getDateTimeInstance(dateStyle, I18NM.getLocale());
        return dateFormat.format(date);
    }    
    /**
     * MessageFormat treats a single quote as the start of quoted text, which would also stop
     * placeholder substitution.
     */
    public String format(String globalizedMsg, Object[] arguments) {
        // Quotes are swapped for "&apos;" before formatting and swapped back afterwards, so "Can't
        // open {0}" with argument "x" gives "Can't open x" rather than "Cant open {0}". Any
        // literal "&apos;" already in the message or its arguments also comes back as "'".
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;

    }

    /**
     * Tries three context-relative paths in order and returns the first one the servlet context
     * can open; otherwise it returns url. For "/styles/ccore_am.css" and locale fr_CA it tries
     * "/styles/fr_CA/ccore_am.css", then "/styles/fr_CA/ccore_am.css" again, then
     * "/styles/fr/ccore_am.css".
     */
    String rewriteURL(final String url, final HttpServletRequest request, final ServletContext ctxt) {
        try {
            final Locale locale = request.getLocale();
            final File file = new File(url);
            final String name = file.getName();
            // A url with no parent directory gives a null parent, and the resulting
            // NullPointerException falls into the catch block, which returns url.
            final String path = file.getParentFile().getPath();

            // i.e. /styles/<locale>/ccore_am.css
            final String fullLocalePath = new String(new StringBuffer().append(path).append("/").append(locale.toString()).append("/")
                    .append(name).toString()).replace('\\', '/');
            // getResourceAsStream returns non-null only when the resource exists, so it serves as
            // the existence test for each candidate.
            if (ctxt.getResourceAsStream(fullLocalePath) != null) {
                return fullLocalePath;
            }

            // i.e. /styles/<language>_<country>/ccore_am.css
            final String languageCountryPath = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage())
                    .append("_").append(locale.getCountry()).append("/").append(name).toString()).replace('\\',
                    '/');
            if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                return languageCountryPath;
            }

            // i.e. /styles/<language>/ccore_am.css
            final String languagePath = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage())
                    .append("/").append(name).toString()).replace('\\', '/');
            if (ctxt.getResourceAsStream(languagePath) != null) {
                return languagePath;
            }

            // just use the default language
            return url;

        } catch (Exception ex) {
            // just use the default language
            return url;
        }
    }

    /**
     * Checks for a Message Catalog File with the request's locale
     *
     * @param url
     *            default Message Catalog URL
     * @param request
     *            current request
     * @param ctxt
     *            servlet context used to look up the resource
     * @return String Name of the new Message Catalog JavaScript URL
     */
    String getMsgCatalogURL(final String url, final HttpServletRequest request, final ServletContext ctxt) {
        // Works like rewriteURL but puts the locale into the file name instead of a directory. For
        // "/js/messageCatalog.js" and locale de_DE the candidates are
        // "/js/messageCatalog_de_DE.js", "/js/messageCatalog_de_DE.js" and
        // "/js/messageCatalog_de.js", and the original url is the last fallback.
        try {
            final Locale locale = request.getLocale();
            final File file = new File(url);
            final String name = file.getName();
            final String path = file.getParentFile().getPath();

            // get file name without extension
            final String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));

            // get extension
            final String extension = name.substring(name.lastIndexOf('.') + 1, name.length());

            // i.e. /js/messageCatalog_<locale>.js
            final String fullLocalePath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension)
                    .append("_").append(locale.toString()).append(".").append(extension).toString()).replace('\\',
                    '/');
            if (ctxt.getResourceAsStream(fullLocalePath) != null) {
                return fullLocalePath;
            }

            // i.e. /js/messageCatalog_<language>_<country>.js
            final String languageCountryPath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension)
                    .append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".")
                    .append(extension).toString()).replace('\\', '/');
            if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                return languageCountryPath;
            }

            // i.e. /js/messageCatalog_<language>.js
            final String languagePath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension)
                    .append("_").append(locale.getLanguage()).append(".").append(extension).toString()).replace('\\',
                    '/');
            if (ctxt.getResourceAsStream(languagePath) != null) {
                return languagePath;
            }

            // just use the default language
            return url;

        } catch (Exception ex) {
            // just use the default language
            return url;
        }
    }

    /**
     * Uses "MSG_" as the default key prefix.
     */
    final String createGlobalizedMessage(String message, final Localizer localizer) {
        return createGlobalizedMessage(message, "MSG_", localizer);
    }

    /**
     * Generate a globalized message by concatenating the message ID prefix to
     * the message parameter which represents the MessageId. This message is the
     * key into the l10n Bundle.
     */
    final String createGlobalizedMessage(String message, final String prefix, final Localizer localizer) {
        try {
            // the key is the prefix followed by the upper-cased message with spaces replaced by '_';
            // if the lookup fails the message is returned as it is
            String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
            // For example, "Log in" with prefix "MSG_" becomes key "MSG_LOG_IN". A null message
            // fails at replace() and is returned as null through the catch block.
            return localizer.getMessage(key);
        } catch (Exception e) {
            return message;
        }
    }

    /**
     * Utility method to split the step name into two portions. One portion will
     * have the alphabet letters and the other portion will have the numeric
     * values.
     */
    final String[] splitStepName(final String name) {
        // Starts at the last character and scans backwards over the trailing digits. An empty name
        // makes charAt(-1) throw here; the exception is not caught in this method.
        int index = name.length() - 1;

        // A name that does not end in a digit, such as "Logging", yields null, which tells the
        // caller to localize the whole name.
        if (!Character.isDigit(name.charAt(index))) {
            return null;
        }

        // The index >= 0 test comes first so that an all-digit name stops at -1 without calling
        // charAt(-1).
        while ((index >= 0) && (Character.isDigit(name.charAt(index)))) {
            index--;
        }

        String split[] = new String[2];
        // For "Step12" the scan stops at index 3, giving "Step" and "12". For "123" it stops at
        // -1, giving "" and "123".
        split[0] = name.substring(0, index + 1);
        split[1] = name.substring(index + 1);
        return split;
    }

    /**
     * Get globalized name by splitting the step name into two groups and then
     * globalizing the initial portion of the string and then concatenating the
     * remaining portion to it.
     */
    final String getGlobalizedStepName(final String message, final Localizer localizer) {
        // "Log2" is looked up under "MSG_STEP_NAME_LOG" and the "2" is appended after the
        // localized text. A name without trailing digits is looked up whole. Any exception, for
        // example from an empty name, returns the message unchanged.
        try {
            String[] split = splitStepName(message);
            if (split != null) {
                return new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(
                        split[1]).toString();
            }

            return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);

        } catch (Exception e) {
            return message;
        }
    }

    public boolean _isStale() {
        // Relies on the servlet context also implementing StaleChecker; if it does not, the cast
        // throws ClassCastException.
        StaleChecker sci = (StaleChecker) this.getServletConfig().getServletContext();
        File f = null;

        long lastModWhenBuilt = 0;

        // Checks the page itself and then its three include resources, each against the timestamp
        // recorded for it; the first stale resource ends the check with true.
        if (sci.isResourceStale("/policyMgmt/policyserver/MigrateComponent.jsp", 1181761691606L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/policyMgmt/policyserver/CheckRole.inc", 1181761691481L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        return false;
    }

    /**
     * Performs the same four checks as _isStale but with a caller-supplied checker, so it works
     * without a servlet instance.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        File f = null;

        long lastModWhenBuilt = 0;

        if (sci.isResourceStale("/policyMgmt/policyserver/MigrateComponent.jsp", 1181761691606L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        if (sci.isResourceStale("/policyMgmt/policyserver/CheckRole.inc", 1181761691481L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        return false;
    }

    // ************************************************************
    // This section contains static variables for each block of
    // template data. We convert the chars to bytes once, and save them
    // for future calls.
    private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
        // Writes the cached bytes only when every block converted to bytes successfully and the
        // response still uses exactly "UTF-8". Otherwise it prints the string so that the writer
        // encodes it. The cast assumes the page writer is a ByteWriter.
        if (encodedBytesOk && !hasEncodingChanged(rsp))
            ((ByteWriter) out).write(blockBytes, block);
        else
            out.print(block);

    }

    private static boolean hasEncodingChanged(ServletResponse rsp) {
        // The comparison is exact and case-sensitive: "utf-8" or a null encoding counts as
        // changed, which sends output through the slower print path.
        if (originalEncoding.equals(rsp.getCharacterEncoding())) {
            return false;
        }
        return true;
    }

    /**
     * Shared by every request. This field is declared before the byte fields, so it is set to true
     * before any toBytes call runs; if it came after them, its initializer would overwrite a false
     * set by a failed conversion.
     */
    private static boolean encodedBytesOk = true;

    /**
     * Used both to precompute the block bytes and to set the response Content-Type charset, so the
     * bytes and the header agree.
     */
    private static final String originalEncoding = "UTF-8";

    /**
     * Starts the HTML document and its HEAD element.
     */
    private static final String block0 = "\r\n\r\n\r\n<HTML>\r\n<HEAD>\r\n\r\n";

    /**
     * Returns null on failure and clears encodedBytesOk, so a null byte array never reaches the
     * ByteWriter.
     */
    private static byte[] toBytes(String block) {
        try {
            return block.getBytes(originalEncoding);
        } catch (UnsupportedEncodingException u) {
            encodedBytesOk = false;
        }
        return null;
    }

    private static final byte[] block0Bytes = toBytes(block0);

    private static final String block1 = "\r\n\r\n";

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

    private static final String block9 = "\r\n";

    private static final byte[] block9Bytes = toBytes(block9);

    /**
     * Opens the stylesheet link; the context path plus the rewriteURL result fills href before
     * block11 closes it.
     */
    private static final String block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

    private static final byte[] block10Bytes = toBytes(block10);

    /**
     * Opens the script tag whose src is the localized message catalog path.
     */
    private static final String block11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

    private static final byte[] block11Bytes = toBytes(block11);

    /**
     * Closes the catalog script and opens the one for I18NFunctions.js.
     */
    private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

    private static final byte[] block12Bytes = toBytes(block12);

    private static final String block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

    private static final byte[] block13Bytes = toBytes(block13);

    private static final String block14 = "\r\n\r\n";

    private static final byte[] block14Bytes = toBytes(block14);

    private static final String block15 = "\r\n\r\n";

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

    /**
     * Loads OpenWindowScript.js relative to this page's directory.
     */
    private static final String block24 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

    private static final byte[] block24Bytes = toBytes(block24);

    private static final String block25 = "\t\r\n\r\n\t\r\n";

    private static final byte[] block25Bytes = toBytes(block25);

    /**
     * Together with block27, wraps the no-permission message in a centered heading.
     */
    private static final String block26 = "\r\n\t\t<HTML>\r\n\t\t\t<H1  align=\"center\" > ";

    private static final byte[] block26Bytes = toBytes(block26);

    private static final String block27 = "</H1>\r\n\t\t</HTML>\r\n\t\t";

    private static final byte[] block27Bytes = toBytes(block27);

    private static final String block28 = "\r\n";

    private static final byte[] block28Bytes = toBytes(block28);

    private static final String block29 = "\r\n";

    private static final byte[] block29Bytes = toBytes(block29);

    private static final String block30 = "\r\n\r\n<TITLE>";

    private static final byte[] block30Bytes = toBytes(block30);

    /**
     * Closes TITLE and defines checkSubmit. Checking a box sets the hidden jspAction field to
     * "promote" and unchecking it sets "demote"; either way it shows an alert and submits the
     * box's form. It then starts the body layout and the breadcrumb link.
     */
    private static final String block31 = "</TITLE>\r\n<SCRIPT language=\"JavaScript\">\r\nfunction checkSubmit(chkBox) {\r\n\tif(chkBox.checked) {\r\n\t\tchkBox.form.jspAction.value = \"promote\";\r\n\t\talert('  Component is promoted       ');\r\n\t} else {\r\n\t\tchkBox.form.jspAction.value = \"demote\";\r\n\t\talert('  Component is demoted       ');\r\n\t}\r\n\tchkBox.form.submit();\r\n}\r\n</SCRIPT>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n\t<TR>\r\n\t\t<TD height=\"18\" width=\"18\"><IMG src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n\t\t<TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n\t\t<TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n\t</TR>\r\n\t<TR>\r\n\t\t<TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n\t\t<TD valign=\"top\">\r\n\t\t\t<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t\t<TR>\r\n\t\t\t\t\t<TD width=\"15\">&#x00A0;</TD>\r\n\t\t\t\t\t<TD valign=\"top\">\r\n\t\t\t\t\t\t<!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t\t\t<TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t\t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t\t\t\t\t\t\t\t\t<A href=\"ListAgents.jsp\">";

    private static final byte[] block31Bytes = toBytes(block31);

    private static final String block32 = "</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">";

    private static final byte[] block32Bytes = toBytes(block32);

    private static final String block33 = "</A>&nbsp;&gt;&nbsp;";

    private static final byte[] block33Bytes = toBytes(block33);

    private static final String block34 = "\r\n\t\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t\t<TD class=\"content_headline\" valign=\"top\">";

    private static final byte[] block34Bytes = toBytes(block34);

    private static final String block35 = "</TD>\r\n\t\t\t\t\t\t\t\t<TD class=\"content_headline\" valign=\"top\" align=\"left\">\r\n\t\t\t\t\t\t\t\t\t<A href=\"javascript:;\"\r\n\t\t\t\t\t\t\t\t\t\t\tonclick=\"openBrWindow('";

    private static final byte[] block35Bytes = toBytes(block35);

    /**
     * Completes the help URL as context path plus "/help/PMHelp.jsp?cid=Migrate". MSG_HELP inside
     * the onclick is script text, while the MSG_HELP printed after this block is the link text.
     */
    private static final String block36 = "/help/PMHelp.jsp?cid=Migrate',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t\t\t\t\t";

    private static final byte[] block36Bytes = toBytes(block36);

    private static final String block37 = "\r\n\t\t\t\t\t\t\t\t\t</A>\r\n\t\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t</TABLE>\r\n\t\t\t\t\t\t<!--End Table for Content Headline (Page Title)-->\r\n\t\t\t\t\t\t<!--Begin Table for Subtitle--><BR>\r\n\t\t\t\t\t\t<TABLE width=\"700\" border=\"0\" cellspacing=\"0\" >\r\n\t\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t\t";

    private static final byte[] block37Bytes = toBytes(block37);

    private static final String block38 = " &quot;";

    private static final byte[] block38Bytes = toBytes(block38);

    private static final String block39 = "&quot;\r\n\t\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t</TABLE>\r\n\t\t\t\t\t\t<!--End Table for Subtitle-->\r\n\t\t\t\t\t\t<!--Begin 1st table for agent information--><BR>\r\n\t\t\t\t\t\t<TABLE width=\"721\" cellspacing=\"0\">\r\n\t\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t\t<TD height=\"24\" class=\"text_small_333333_bold\" width=\"21%\">";

    private static final byte[] block39Bytes = toBytes(block39);

    private static final String block40 = "</TD>\r\n\t\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"128\">";

    private static final byte[] block40Bytes = toBytes(block40);

    private static final String block41 = "</TD>\r\n\t\t\t\t\t\t\t\t<TD class=\"step_header_red\" rowspan=\"3\" width=\"443\">";

    private static final byte[] block41Bytes = toBytes(block41);

    private static final String block42 = "<BR/>\r\n\t\t\t\t\t\t\t\t\t";

    private static final byte[] block42Bytes = toBytes(block42);

    private static final String block43 = "\r\n\t\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t\t<TR class=\"table_row\">\r\n\t\t\t\t\t\t\t\t<TD height=\"24\" class=\"text_small_333333_bold\" width=\"152\">\r\n\t\t\t\t\t\t\t\t\t<SPAN class=\"text_small_333333_bold\">Component Version:</SPAN></TD>\r\n\t\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"128\">";

    private static final byte[] block43Bytes = toBytes(block43);

    private static final String block44 = "</TD>\r\n\t\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t\t<TD height=\"24\" class=\"text_small_333333_bold\" width=\"152\">";

    private static final byte[] block44Bytes = toBytes(block44);

    private static final String block45 = "</TD>\r\n\t\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"128\">";

    private static final byte[] block45Bytes = toBytes(block45);

    /**
     * Opens the migrate form, which posts back to this page; the URL-encoded agentId is printed
     * after this block to complete its action.
     */
    private static final String block46 = "</TD>\r\n\t\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t</TABLE>\r\n\t\t\t\t\t\t<!--End 1st table for agent information-->\r\n\t\t\t\t\t\t<BR/>\r\n\t\t\t\t\t\t<BR>\r\n\t\t\t\t<TABLE width=\"725\">\r\n\t\t\t\t\t\t<FORM action=\"MigrateComponent.jsp?agentId=";

    private static final byte[] block46Bytes = toBytes(block46);

    /**
     * Declares the hidden jspAction field that checkSubmit fills. The development checkbox is
     * always checked and disabled.
     */
    private static final String block47 = "\" method=\"POST\">\r\n\t\t\t\t\t\t<INPUT type=\"hidden\" name=\"jspAction\">\r\n\t\t\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"center\" width=\"40\" height=\"73\">\r\n\t\t\t\t\t\t\t\t\t\t<INPUT type=\"checkbox\" name=\"Dev\" value=\"Dev\" checked disabled>\r\n\t\t\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"center\" width=\"111\" height=\"73\">\r\n\t\t\t\t\t\t\t\t\t\t<IMG border=\"0\"\r\n\t\t\t\t\t\t\t\t\t\t\t\tsrc=\"../../images/devMigrate1.gif\" alt=\"";

    private static final byte[] block47Bytes = toBytes(block47);

    private static final String block48 = "\" title=\"";

    private static final byte[] block48Bytes = toBytes(block48);

    private static final String block49 = "\">\r\n\t\t\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"left\" class=\"text_small_black\" width=\"564\" height=\"73\" valign=\"top\"><H5>";

    private static final byte[] block49Bytes = toBytes(block49);

    private static final String block50 = "</H5><WBR>";

    private static final byte[] block50Bytes = toBytes(block50);

    /**
     * Opens the stage checkbox tag; the checked and disabled attributes are appended afterwards
     * depending on the component's state.
     */
    private static final String block51 = "</TD>\r\n\t\t\t\t\t\t\t\t</TR>\r\n\r\n\t\t\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"center\" width=\"40\" height=\"10\"></TD>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"center\" width=\"111\" height=\"10\"></TD>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"left\" width=\"564\" height=\"10\"></TD>\r\n\t\t\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"center\" width=\"40\">\r\n\t\t\t\t\t\t\t\t\t\t<INPUT type=\"checkbox\" name=\"Stage\" value=\"Stage\" ";

    private static final byte[] block51Bytes = toBytes(block51);

    /**
     * Appended when the component is in staging.
     */
    private static final String block52 = " checked ";

    private static final byte[] block52Bytes = toBytes(block52);

    private static final String block53 = " ";

    private static final byte[] block53Bytes = toBytes(block53);

    /**
     * Appended when the component is in production, so the stage box cannot be changed then.
     */
    private static final String block54 = " disabled ";

    private static final byte[] block54Bytes = toBytes(block54);

    private static final String block55 = " onClick=\"checkSubmit(this);\">\r\n\t\t\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"center\" height=\"73\" width=\"111\"><IMG border=\"0\"\r\n\t\t\t\t\t\t\t\t\t\t\tsrc=\"../../images/";

    private static final byte[] block55Bytes = toBytes(block55);

    private static final String block56 = "\" alt=\"";

    private static final byte[] block56Bytes = toBytes(block56);

    private static final String block57 = "\" title=\"";

    private static final byte[] block57Bytes = toBytes(block57);

    private static final String block58 = "\"></TD>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"left\" class=\"text_small_black\" width=\"564\" valign=\"top\"><H5>";

    private static final byte[] block58Bytes = toBytes(block58);

    private static final String block59 = "</H5><WBR>";

    private static final byte[] block59Bytes = toBytes(block59);

    /**
     * Opens the production checkbox tag, whose attributes are also appended depending on state.
     */
    private static final String block60 = "</TD>\r\n\t\t\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"center\" width=\"40\"></TD>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"center\" height=\"18\" width=\"111\"></TD>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"left\" width=\"564\"></TD>\r\n\t\t\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"center\" width=\"40\"><INPUT type=\"checkbox\" name=\"Prod\"\r\n\t\t\t\t\t\t\t\t\t\tvalue=\"Prod\" ";

    private static final byte[] block60Bytes = toBytes(block60);

    /**
     * Appended when the component is not in staging.
     */
    private static final String block61 = " disabled ";

    private static final byte[] block61Bytes = toBytes(block61);

    private static final String block62 = "  ";

    private static final byte[] block62Bytes = toBytes(block62);

    /**
     * Appended when the component is in production.
     */
    private static final String block63 = " checked ";

    private static final byte[] block63Bytes = toBytes(block63);

    private static final String block64 = " onClick=\"checkSubmit(this);\"></TD>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"center\" height=\"73\" width=\"111\"><IMG border=\"0\"\r\n\t\t\t\t\t\t\t\t\t\tsrc=\"../../images/";

    private static final byte[] block64Bytes = toBytes(block64);

    private static final String block65 = "\" alt=\"Stage\" title=\"Stage\"></TD>\r\n\t\t\t\t\t\t\t\t\t<TD align=\"left\" class=\"text_small_black\" width=\"564\" valign=\"top\"><H5>";

    private static final byte[] block65Bytes = toBytes(block65);

    private static final String block66 = "</H5><WBR>";

    private static final byte[] block66Bytes = toBytes(block66);

    /**
     * Closes the migrate form and opens a second form whose OK button posts to ListAgents.jsp with
     * jspAction=show.
     */
    private static final String block67 = "</TD>\r\n\t\t\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t\t</TBODY>\r\n\t\t\t\t\t\t</FORM>\r\n\t\t\t\t\t\t</TABLE>\r\n\r\n\t\t\t\t\t\t<BR/>\r\n\t\t\t\t\t\t<TABLE cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n\t\t\t\t\t\t<FORM action=\"ListAgents.jsp?jspAction=show\" method=\"POST\">\r\n\t\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t\t<TD valign=\"bottom\">\r\n\t\t\t\t\t\t\t\t\t<INPUT type=\"submit\" class=\"input_button\" value=\"";

    private static final byte[] block67Bytes = toBytes(block67);

    /**
     * Closes the border layout, the body and the document.
     */
    private static final String block68 = "\"/>\r\n\t\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t</FORM>\r\n\t\t\t\t\t\t</TABLE>\r\n\t\t\t\t\t\t<!--Begin Table for OK Button-->\r\n\t\t\t\t\t</TD>\r\n\t\t\t\t\t<TD width=\"15\">&#x00A0;</TD>\r\n\t\t\t\t</TR>\r\n\t\t\t</TABLE>\r\n\t\t</TD>\r\n\t\t<TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n\t</TR>\r\n\t<TR>\r\n\t\t<TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n\t\t<TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n\t\t<TD><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n\t</TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>";

    private static final byte[] block68Bytes = toBytes(block68);

    // ************************************************************
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();

        Tag activeTag = null;
        int startResult = 0;
        OutTag outTag = null;
        Object page = this;
        PageContext pageContext;
        JspWriter out = null;
        JspWriter originalOut;
        HttpSession session;

        // Requests a page context with a session, an 8192-byte buffer and autoflush enabled.
        pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192,
                true);

        // The header is set before any output, with the same charset used for the cached bytes.
        response.setHeader("Content-Type", "text/html; charset=" + originalEncoding);

        out = pageContext.getOut();

        // Remembered so that the catch block can pop any nested body writers back to this one.
        originalOut = out;
        // Creates a session if none exists, so the synchronized block below always has a non-null
        // session to lock.
        session = request.getSession(true);

        try {
            response.setContentType("text/html;  charset=UTF-8");

            writeText(response, out, block0, block0Bytes);
            writeText(response, out, block1, block1Bytes);
            writeText(response, out, block2, block2Bytes);
            writeText(response, out, block3, block3Bytes);
            writeText(response, out, block4, block4Bytes);
            writeText(response, out, block5, block5Bytes);
            writeText(response, out, block6, block6Bytes);
            writeText(response, out, block7, block7Bytes);
            writeText(response, out, block8, block8Bytes);
            writeText(response, out, block9, block9Bytes);

            // Supplies every localized message printed below, using the locale taken from the
            // request.
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            writeText(response, out, block10, block10Bytes);

            // The helpers return context-relative paths, so the context path is prepended to form
            // the browser URL.
            out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));

            writeText(response, out, block11, block11Bytes);

            out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));

            writeText(response, out, block12, block12Bytes);

            out.print(request.getContextPath() + "/js/I18NFunctions.js");

            writeText(response, out, block13, block13Bytes);

            writeText(response, out, block14, block14Bytes);
            // Set before any request parameter is read below, since the request encoding has no
            // effect once parameters have been parsed.
            request.setCharacterEncoding("UTF-8");

            writeText(response, out, block15, block15Bytes);
            writeText(response, out, block16, block16Bytes);
            writeText(response, out, block17, block17Bytes);
            writeText(response, out, block18, block18Bytes);
            writeText(response, out, block19, block19Bytes);
            writeText(response, out, block20, block20Bytes);
            writeText(response, out, block21, block21Bytes);

            SessionUser sessionUser = null;
            // Locking on the session ensures that concurrent requests from the same session create
            // and store a single SessionUser.
            synchronized (session) {
                sessionUser = (SessionUser) session.getAttribute("sessionUser");
                if (sessionUser == null) {
                    sessionUser = new SessionUser();
                    session.setAttribute("sessionUser", sessionUser);

                }
            }

            writeText(response, out, block22, block22Bytes);

            // Session check: with single sign-on the remote user must be an admin and an SSO session
            // token is created when missing; without it a missing token means the session timed out.
            ILogger logger = LogManager.getLogger("com.taldador.JSPErrors");
            // A non-numeric "/session/timeout" value makes parseInt throw; like every exception
            // here, it reaches the catch block and handlePageException.
            String userId = sessionUser.getUserId();
            boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")
                    .equalsIgnoreCase("true");
            String authToken = (String) session.getAttribute("token");
            int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
            // With SSO enabled, the request must carry a principal in the owsm_admin role before
            // any session handling happens.
            if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
                logger.log(Level.INFO, "User not in role");
                throw new ServletException("No user is logged. Bad JSSO Configuration");
            }
            // Four cases: a known user with SSO refreshes the token and identity; a known user
            // without SSO passes through; an unknown user with SSO always gets a new token and
            // identity; an unknown user without SSO passes only if a token is already stored.
            if (userId != null && !userId.equals("")) {
                if (useSSO) {
                    if (authToken == null) {
                        // A token is created only when none is stored, so repeated requests reuse
                        // the existing SSO session.
                        authToken = LoginBean.createSSOSession();
                        if (authToken == null) {
                            logger.log(Level.INFO, "error creating sso session");
                            throw new ServletException("Error creating SSO session");
                        }
                        session.setAttribute("token", authToken);
                        // Converts minutes to the seconds this method expects; for example, a
                        // timeout of 30 gives 1800.
                        session.setMaxInactiveInterval(60 * timeoutMin);
                    }
                    // When the SSO remote user differs from the stored user, the SessionUser is
                    // cleared and rebound to the remote user and to an access session for the
                    // token.
                    if (!userId.equals(request.getRemoteUser())) {
                        logger.log(Level.INFO, "sso user different from session user, auth token available");
                        sessionUser.reset();
                        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }
                }
            } else if (useSSO) {
                authToken = LoginBean.createSSOSession();
                if (authToken == null) {
                    logger.log(Level.INFO, "Error in SSO creation");
                    throw new ServletException("Error creating SSO session");
                }
                logger.log(Level.INFO, "New user session");
                session.setAttribute("token", authToken);
                session.setMaxInactiveInterval(60 * timeoutMin);
                sessionUser.reset();
                AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(accessSession);
            } else if (authToken == null) {
                // An unknown user without SSO and without a token is treated as a timed-out
                // session.
                throw new SessionTimeoutException();
            }

            writeText(response, out, block23, block23Bytes);
            writeText(response, out, block24, block24Bytes);
            writeText(response, out, block25, block25Bytes);

            // Role check: a requested component must be one of the components allowed in this session
            String agentBeanId = request.getParameter("agentId");
            if (agentBeanId != null) {
                String[] componentList = (String[]) session.getAttribute("components");
                boolean isPermitted = false;
                // A missing or empty components list leaves isPermitted false, so any requested id
                // is refused.
                if (componentList != null && componentList.length > 0) {
                    for (int index = 0; index < componentList.length; index++) {
                        if (agentBeanId.equals(componentList[index])) {
                            isPermitted = true;
                            break;
                        }
                    }
                }
                // A refused id gets only the heading with the no-permission message; the method
                // returns before the bean is loaded or any action is applied.
                if (!isPermitted) {
                    writeText(response, out, block26, block26Bytes);
                    out.print(I18NM.getMessage("MSG_NO_ACCESS_URL_PERMISSION"));
                    writeText(response, out, block27, block27Bytes);
                    return;
                }
            }

            writeText(response, out, block28, block28Bytes);
            writeText(response, out, block29, block29Bytes);

            // Reads the same parameter that was checked above.
            String agentId = request.getParameter("agentId");

            DSPAgentBean agentBean = new DSPAgentBean();
            // Super users load the component by id with the localizer; other users load it with
            // their role ids.
            if (sessionUser.isSuperUser()) {
                agentBean.load(agentId, I18NM);
            } else {
                agentBean.load(agentId, sessionUser.getRoleIds());
            }

            // Stored in page scope under "agentBean" so that expressions on the page can reach it.
            pageContext.setAttribute("agentBean", agentBean, PageContext.PAGE_SCOPE);

            String jspAction;
            jspAction = request.getParameter("jspAction");
            // The action runs before the state is read, so the page shows the state after
            // promoting or demoting. Any other jspAction value is ignored.
            if (jspAction != null) {
                if (jspAction.equals("promote")) {
                    // promote the component
                    agentBean.promote();
                } else if (jspAction.equals("demote")) {
                    // demote the component
                    agentBean.demote();
                }
            }

            agentBean.isInDevelopment();
            // test means in staging and prod means in production; together they decide the
            // checkbox attributes and the images below.
            boolean test = agentBean.isInStaging();
            boolean prod = agentBean.isInProduction();

            writeText(response, out, block30, block30Bytes);
            out.print(I18NM.getMessage("LABELS_AGENT"));

            writeText(response, out, block31, block31Bytes);
            out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));

            writeText(response, out, block32, block32Bytes);
            out.print(I18NM.getMessage("MSG_MANAGE_POLICIES"));

            writeText(response, out, block33, block33Bytes);
            out.print(I18NM.getMessage("MSG_LIFECYLE"));

            writeText(response, out, block34, block34Bytes);
            out.print(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"));

            writeText(response, out, block35, block35Bytes);

            // outTag is always null at this point, so a new tag is created on every request.
            if (outTag == null) {
                outTag = new OutTag();
            }
            outTag.setPageContext(pageContext);
            outTag.setParent(null);

            // Tracked so that an exception thrown while the tag runs lets the catch block release
            // it.
            activeTag = outTag;
            // Evaluates the request context path, which becomes the prefix of the help URL in the
            // onclick handler.
            outTag.setValue(StringUtils.valueOf("${pageContext.request.contextPath}"));
            startResult = outTag.doStartTag();
            StandardTagLib.fakeEmptyBodyTag(pageContext, outTag, startResult, true);

            // SKIP_PAGE means the rest of the page must not be rendered, so the tag is released
            // and the method returns.
            if (outTag.doEndTag() == Tag.SKIP_PAGE) {
                activeTag = null;
                releaseTags(outTag);
                return;
            }
            // The tag has no parent, so activeTag goes back to null once the tag is done.
            activeTag = outTag.getParent();
            outTag.release();

            writeText(response, out, block36, block36Bytes);
            out.print(I18NM.getMessage("MSG_HELP"));

            writeText(response, out, block37, block37Bytes);
            out.print(I18NM.getMessage("MSG_MIGRATE_COMPONENT_"));

            writeText(response, out, block38, block38Bytes);
            // String.valueOf prints a null id as "null".
            out.print(String.valueOf(agentBean.getId()));

            writeText(response, out, block39, block39Bytes);
            out.print(I18NM.getMessage("LABELS_COMPONENT_NAME_"));

            writeText(response, out, block40, block40Bytes);
            out.print(String.valueOf(agentBean.getName()));

            writeText(response, out, block41, block41Bytes);
            out.print(I18NM.getMessage("LABELS_NOTE_"));

            writeText(response, out, block42, block42Bytes);
            out.print(I18NM.getMessage("MSG_MIGRATE_MESSAGE"));

            writeText(response, out, block43, block43Bytes);
            out.print(String.valueOf(agentBean.getVersion()));

            writeText(response, out, block44, block44Bytes);
            out.print(I18NM.getMessage("LABELS_COMPONENT_TYPE_"));

            writeText(response, out, block45, block45Bytes);
            out.print(String.valueOf(agentBean.getTypeAsString()));

            writeText(response, out, block46, block46Bytes);
            // The id is URL-encoded into the form action so that the post-back carries the same
            // agentId; a null id is encoded as "null".
            out.print(URLEncoder.encode(String.valueOf(agentId), "UTF-8"));

            writeText(response, out, block47, block47Bytes);
            out.print(I18NM.getMessage("MSG_DEVELOPMENT"));

            writeText(response, out, block48, block48Bytes);
            out.print(I18NM.getMessage("MSG_DEVELOPMENT"));

            writeText(response, out, block49, block49Bytes);
            out.print(I18NM.getMessage("MSG_DEVELOPMENT"));

            writeText(response, out, block50, block50Bytes);
            out.print(I18NM.getMessage("MSG_COMPONENT_IS_IN_DEVELOPMENT_ENVIRONMENT"));

            writeText(response, out, block51, block51Bytes);

            // For example, staging true and production false give " checked " then " ": the stage
            // box is checked and enabled, and unchecking it submits "demote".
            if (test) {
                writeText(response, out, block52, block52Bytes);
            }

            writeText(response, out, block53, block53Bytes);

            if (prod) {
                writeText(response, out, block54, block54Bytes);
            }

            writeText(response, out, block55, block55Bytes);

            // The colored stage image appears only in staging; otherwise the gray one is shown.
            out.print(test ? "testMigrate1.gif" : "testMigrate_gray1.gif");

            writeText(response, out, block56, block56Bytes);
            out.print(I18NM.getMessage("MSG_STAGE"));

            writeText(response, out, block57, block57Bytes);
            out.print(I18NM.getMessage("MSG_STAGE"));

            writeText(response, out, block58, block58Bytes);
            out.print(I18NM.getMessage("MSG_STAGE"));

            writeText(response, out, block59, block59Bytes);
            out.print(I18NM.getMessage("MSG_COMPONENT_HAS_BEEN_MIGRATED_ALREADY_TO_STAGE_ENVIRONMENT"));

            writeText(response, out, block60, block60Bytes);

            // For example, staging false and production false leave the production box disabled
            // and unchecked, with the gray production image.
            if (!test) {
                writeText(response, out, block61, block61Bytes);
            }

            writeText(response, out, block62, block62Bytes);

            if (prod) {
                writeText(response, out, block63, block63Bytes);
            }

            writeText(response, out, block64, block64Bytes);

            // The colored production image appears only in production.
            out.print(prod ? "prodMigrate1.gif" : "prodMigrate_gray1.gif");

            writeText(response, out, block65, block65Bytes);
            out.print(I18NM.getMessage("MSG_PRODUCTION"));

            writeText(response, out, block66, block66Bytes);
            out.print(I18NM.getMessage("MSG_COMPONENT_HAS_BEEN_MIGRATED_ALREADY_TO_PRODUCTION_ENVIRONMENT"));

            writeText(response, out, block67, block67Bytes);
            out.print(I18NM.getMessage("BTN_OK"));

            writeText(response, out, block68, block68Bytes);

        } catch (Throwable throwable) {
            // Pops any nested body writers until the original writer is current again, so that the
            // error is handled on the page's own writer.
            while (out != null && out != originalOut) {
                out = pageContext.popBody();
            }
            // Releases whichever tag chain was active when the exception was thrown; a null
            // activeTag releases nothing.
            releaseTags(activeTag);

            ((PageContextImpl) pageContext).handlePageException(throwable);
        }
    }
}
