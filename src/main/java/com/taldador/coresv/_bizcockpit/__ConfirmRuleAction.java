/*
 * Renders an HTML page that asks the user to confirm deleting a rule, and carries the rule name
 * and action forward to ListRules.jsp. The fixed markup is held in static text blocks, each with a
 * copy encoded in UTF-8 when the class loads. _jspService writes these blocks in order through
 * writeText and puts dynamic values between them: locale-specific stylesheet and script paths from
 * rewriteURL and getMsgCatalogURL, messages from an Oracle Localizer, and request parameters
 * passed through escapeHtml. Before the body is written, a session check creates or rebinds the
 * SessionUser and token, and fails the request when no valid session can be set up. _isStale and
 * _staticIsStale report whether the page or either of its two included files has changed.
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
 * A WebLogic JspBase servlet. Its only state is static: the text blocks, their encoded bytes, and
 * the encodedBytesOk flag that all requests share.
 */
public final class __ConfirmRuleAction extends JspBase implements StaleIndicator {

    /**
     * Formats both the date and the time in the localizer's locale, using the same style for each
     * part (for example DateFormat.SHORT).
     */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM) {

        // A new formatter is built on every call and is never shared, so concurrent requests
        // cannot interfere through it.
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());

        return dateFormat.format(date);

    }

    /**
     * Any literal "&apos;" in the arguments also comes back as a plain apostrophe, because the
     * restore step runs on the whole formatted result. escapeHtml emits "&#39;" instead, so
     * escaped arguments keep their entity.
     */
    public String format(String globalizedMsg, Object arguments[]) {

        // protect apostrophes so MessageFormat does not treat them as quote characters
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

        // For "Rule '{0}' deleted", the pattern becomes "Rule &apos;{0}&apos; deleted". {0} is
        // still replaced by the argument. Left as plain quotes, MessageFormat would treat '{0}' as
        // literal text and print it unreplaced.
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);

        // Turns the placeholder back into real apostrophes so the page shows the text as it was
        // written in the catalog.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");

        return globalizedCompoundMessage;
    }

    /**
     * Finds a locale-specific copy of a web resource by trying three folders in turn. It returns
     * the first one the servlet context can resolve, and falls back to the original url when none
     * resolve or when any step throws.
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {

        try {
            Locale locale = request.getLocale();

            // File is used here only to split the url into folder and file name. No file on disk
            // is read.
            File file = new File(url);

            String name = file.getName();
            // A bare name such as "a.css" has no parent, so this throws a NullPointerException,
            // and the catch below returns url unchanged.
            String path = file.getParentFile().getPath();
            // For "/styles/ccore_am.css" and locale fr_CA, the first candidate is
            // "/styles/fr_CA/ccore_am.css". The replace turns any backslashes from the platform
            // separator into the '/' that getResource expects.
            String fullLocalePath = new String(new StringBuffer().append(path).append("/").append(locale.toString())
                    .append("/").append(name).toString()).replace('\\', '/');

            if (ctxt.getResource(fullLocalePath) != null) {
                return fullLocalePath;
            }

            // Without a locale variant this is the same path as the first candidate. When the
            // locale has no country it becomes "/styles/fr_/ccore_am.css".
            String languageCountryPath = new String(new StringBuffer().append(path).append("/")
                    .append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name)
                    .toString()).replace('\\', '/');

            if (ctxt.getResource(languageCountryPath) != null) {
                return languageCountryPath;
            }

            // The last candidate uses the language alone, for example "/styles/fr/ccore_am.css".
            String languagePath = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage())
                    .append("/").append(name).toString()).replace('\\', '/');

            if (ctxt.getResource(languagePath) != null) {
                return languagePath;
            } else {
                return url;
            }
        } catch (Exception ex) {
            // A null locale, a bad path, or a MalformedURLException from getResource all lead
            // here, so the page still gets a usable path.
            return url;
        }
    }

    /**
     * Works like rewriteURL, but puts the locale into the file name instead of a folder. For
     * "/js/messageCatalog.js" and fr_CA it tries "/js/messageCatalog_fr_CA.js", then the
     * language_country form, then "/js/messageCatalog_fr.js", and finally the url itself.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
            Locale locale = request.getLocale();

            File file = new File(url);

            String name = file.getName();
            String path = file.getParentFile().getPath();
            // A name without a '.' gives lastIndexOf -1, so substring(0, -1) throws, and the catch
            // returns url.
            String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
            String extension = name.substring(name.lastIndexOf('.') + 1, name.length());

            // The suffix goes before the last dot only, so "a.min.js" becomes "a.min_fr_CA.js".
            String fullLocalePath = new String(new StringBuffer().append(path).append("/")
                    .append(nameWithoutExtension).append("_").append(locale.toString()).append(".").append(extension)
                    .toString()).replace('\\', '/');

            if (ctxt.getResource(fullLocalePath) != null) {
                return fullLocalePath;
            }

            String languageCountryPath = new String(new StringBuffer().append(path).append("/")
                    .append(nameWithoutExtension).append("_").append(locale.getLanguage()).append("_")
                    .append(locale.getCountry()).append(".").append(extension).toString()).replace('\\', '/');

            if (ctxt.getResource(languageCountryPath) != null) {
                return languageCountryPath;
            }

            String languagePath = new String(new StringBuffer().append(path).append("/")
                    .append(nameWithoutExtension).append("_").append(locale.getLanguage()).append(".")
                    .append(extension).toString()).replace('\\', '/');

            if (ctxt.getResource(languagePath) != null) {
                return languagePath;
            } else {
                return url;
            }
        } catch (Exception ex) {
            // Any failure while building or resolving a candidate falls back to the url that was
            // passed in.
            return url;
        }
    }

    /**
     * Builds the key "MSG_" plus the upper-cased message (spaces replaced by underscores) and returns the localized
     * text for that key, or the message itself if the lookup fails.
     */

    final String createGlobalizedMessage(String message, Localizer localizer) {
        return createGlobalizedMessage(message, "MSG_", localizer);
    }

    /**
     * The key is the prefix followed by the message with spaces turned into underscores and then
     * upper-cased. With prefix "MSG_STEP_NAME_", "Load data" looks up "MSG_STEP_NAME_LOAD_DATA".
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
        try {
            String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
            return localizer.getMessage(key);
        } catch (Exception e) {
            // If the lookup throws, the untranslated message is shown, so the page never fails on
            // a missing catalog entry.
            return message;
        }
    }

    // Splits a trailing number off a step name; returns null when the name does not end in a digit.
    final String[] splitStepName(String name) {
        // An empty name makes index -1, and charAt(-1) below throws
        // StringIndexOutOfBoundsException. This method does not catch it.
        int index = name.length() - 1;

        // A name that does not end in a digit is not split at all.
        if (!Character.isDigit(name.charAt(index))) {
            return null;
        } else {
            // Scans back past every trailing digit. For "Transform Step 12", index stops on the
            // space, so the parts are "Transform Step " and "12".
            while (index >= 0 && Character.isDigit(name.charAt(index))) {
                index--;
            }
        }

        String split[] = new String[2];

        // index + 1 is the first digit, so the two parts rejoin exactly to the original name.
        split[0] = name.substring(0, index + 1);
        split[1] = name.substring(index + 1);

        return split;
    }

    /**
     * Localizes a step name using the "MSG_STEP_NAME_" prefix, keeping any trailing step number as it is.
     */

    final String getGlobalizedStepName(String message, Localizer localizer) {
        try {
            // For "Transform Step 12" the key is "MSG_STEP_NAME_TRANSFORM_STEP_". The number "12"
            // is appended after the translation, so one catalog entry serves every numbered step.
            String split[] = splitStepName(message);
            if (split != null) {
                return new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer))
                        .append(split[1]).toString();
            } else {
                return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
            }
        } catch (Exception e) {
            // This also catches the exception that splitStepName throws for an empty name, and
            // returns the name unchanged.
            return message;
        }
    }

    /**
     * Reports whether the page or either included file has changed since the recorded build
     * values. The first stale resource ends the check.
     */
    @Override
    public boolean _isStale() {
        // The servlet context doubles as WebLogic's StaleChecker, which is why the cast is needed.
        StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0L;

        // "/bizcockpit/ConfirmRuleAction.jsp"
        if (sci.isResourceStale("/bizcockpit/ConfirmRuleAction.jsp", 1181761690669L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        // "/I18N.inc"
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        // "/CheckSession.inc"
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        return false;
    } // end _isStale()

    /**
     * Runs the same three checks without an instance. Its resource list must stay the same as the
     * one in _isStale.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        File f = null;
        long lastModWhenBuilt = 0L;

        // "/bizcockpit/ConfirmRuleAction.jsp"
        if (sci.isResourceStale("/bizcockpit/ConfirmRuleAction.jsp", 1181761690669L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        // "/I18N.inc"
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        // "/CheckSession.inc"
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }

        return false;
    }

    /**
     * Writes the pre-encoded bytes only when every block was encoded successfully and the response
     * still uses UTF-8. In every other case it prints the String, so the writer re-encodes it in
     * the response's charset.
     */
    private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
            throws IOException {
        // The cast to ByteWriter relies on the page context's writer being WebLogic's byte-capable
        // writer whenever this branch is taken.
        if (encodedBytesOk && !hasEncodingChanged(rsp)) {
            ((ByteWriter) out).write(blockBytes, block);
        } else {
            out.print(block);
        }
    }

    private static boolean hasEncodingChanged(ServletResponse rsp) {
        // The comparison is exact and case-sensitive, so a response charset of "utf-8" counts as
        // changed and uses the String path.
        if ("UTF-8".equals(rsp.getCharacterEncoding())) {
            return false;
        } else {
            return true;
        }
    }

    // Escapes characters that are special in HTML text and attribute values.
    private static String escapeHtml(String value) {
        // Null is returned as null, and out.print then writes the text "null".
        if (value == null) {
            return null;
        }
        // For a value like Tom's <rule>, the result is Tom&#39;s &lt;rule&gt;, which is safe
        // inside the double-quoted value attributes the page writes.
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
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
     * This flag must be declared before the first text*Bytes field. Static initializers run in
     * source order, so declared later, its "= true" would overwrite a false set by a failed
     * getBytes.
     */
    private static boolean encodedBytesOk = true;
    /**
     * This is the same charset the blocks are encoded in. It is also applied to the request before
     * the session code runs.
     */
    private static final String originalEncoding = "UTF-8";

    private static final String text0 = "<HTML>\r\n" + "<HEAD>\r\n" + "<!--  modified : Torvik for i18n changes 6/6/2005-->\r\n"
            + "\r\n";

    /**
     * Called only from static initializers. A failure returns null and switches every later write
     * to the String path.
     */
    private static byte[] getBytes(String block) {
        try {
            return block.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            encodedBytesOk = false;
            return null;
        }
    }

    /**
     * Each text block has a matching byte array, and writeText is always given the pair together.
     */
    private static final byte[] text0Bytes = getBytes(text0);

    private static final String text1 = "\r\n";

    private static final byte[] text1Bytes = getBytes(text1);

    private static final String text2 = "\r\n";

    private static final byte[] text2Bytes = getBytes(text2);

    private static final String text3 = "\r\n";

    private static final byte[] text3Bytes = getBytes(text3);

    private static final String text4 = "\r\n";

    private static final byte[] text4Bytes = getBytes(text4);

    private static final String text5 = "\r\n";

    private static final byte[] text5Bytes = getBytes(text5);

    private static final String text6 = "\r\n";

    private static final byte[] text6Bytes = getBytes(text6);

    private static final String text7 = "\r\n";

    private static final byte[] text7Bytes = getBytes(text7);

    private static final String text8 = "\r\n";

    private static final byte[] text8Bytes = getBytes(text8);

    /**
     * Ends inside an href attribute. The next output must be the stylesheet path, followed by
     * text10, which closes the quote.
     */
    private static final String text9 = "\r\n\r\n" + "<!-- Include a language specific StyleSheet -->\r\n"
            + "<link rel=\"stylesheet\" type=\"text/css\"\r\n" + "\thref=\"";

    private static final byte[] text9Bytes = getBytes(text9);

    /**
     * Closes the stylesheet link and opens a script src. The message catalog path is printed
     * between this block and text11.
     */
    private static final String text10 = "\"></link>\r\n"
            + "\t\r\n"
            + "<!-- Including language specific js script this contains the language specific String -->\r\n"
            + "<script src=\"";

    private static final byte[] text10Bytes = getBytes(text10);

    private static final String text11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
            + "<script src=\"";

    private static final byte[] text11Bytes = getBytes(text11);

    private static final String text12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

    private static final byte[] text12Bytes = getBytes(text12);

    private static final String text13 = "\r\n" + "\r\n";

    private static final byte[] text13Bytes = getBytes(text13);

    private static final String text14 = "\r\n" + "\r\n";

    private static final byte[] text14Bytes = getBytes(text14);

    private static final String text15 = "\r\n";

    private static final byte[] text15Bytes = getBytes(text15);

    private static final String text16 = "\r\n";

    private static final byte[] text16Bytes = getBytes(text16);

    private static final String text17 = "\r\n";

    private static final byte[] text17Bytes = getBytes(text17);

    private static final String text18 = "\r\n";

    private static final byte[] text18Bytes = getBytes(text18);

    private static final String text19 = "\r\n";

    private static final byte[] text19Bytes = getBytes(text19);

    private static final String text20 = "\r\n";

    private static final byte[] text20Bytes = getBytes(text20);

    private static final String text21 = "\r\n";

    private static final byte[] text21Bytes = getBytes(text21);

    private static final String text22 = "\r\n";

    private static final byte[] text22Bytes = getBytes(text22);

    private static final String text23 = "\r\n";

    private static final byte[] text23Bytes = getBytes(text23);

    private static final String text24 = "\r\n" + "<script src=\"../js/OpenWindowScript.js\" "
            + "language=\"JavaScript\" type=\"text/JavaScript\">" + "</script>\r\n" + "\r\n";

    private static final byte[] text24Bytes = getBytes(text24);

    /**
     * Ends inside an HTML comment's href. The context path printed next completes that
     * commented-out link.
     */
    private static final String text25 = "\r\n"
            + "\r\n"
            + "<HTML>\r\n"
            + "<HEAD>\r\n"
            + "<!--New stylesheet to be used for the page below-->\r\n"
            + "<link rel=\"stylesheet\" href=\"../styles/ccore_am.css\" type=\"text/css\">\r\n"
            + "<!--Original stylesheet<link rel=\"stylesheet\" type=\"text/css\" href=\"";

    private static final byte[] text25Bytes = getBytes(text25);

    private static final String text26 = "/styles/serviceReg.css\">-->\r\n" + "<title>\r\n";

    private static final byte[] text26Bytes = getBytes(text26);

    private static final String text27 = "\r\n"
            + "</title>\r\n"
            + "</head>\r\n"
            + "<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n"
            + "<!--Begin Content Border Work-->\r\n"
            + "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n"
            + "  <tr>\r\n"
            + "    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
            + "    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n"
            + "    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
            + "  </tr>\r\n" + "  <tr>\r\n" + "    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n" + "    <td valign=\"top\">\r\n"
            + "      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n" + "        <tr>\r\n"
            + "          <td width=\"15\">&nbsp;</td>\r\n" + "          <td valign=\"top\">\r\n"
            + "<!--Begin Table for Content Headline (Page Title)-->\r\n"
            + "            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n"
            + "              <tr>\r\n"
            + "                <td class=\"content_headline\" valign=\"top\">";

    private static final byte[] text27Bytes = getBytes(text27);

    private static final String text28 = "</td>\r\n" + "              </tr>\r\n" + "            </table>\r\n"
            + "<!--End Table for Content Headline (Page Title)-->\r\n" + "<br>\r\n" + "\r\n"
            + "            <table height=\"50\" cellpadding=\"1\" cellspacing=\"0\" border=\"0\" width=\"725\">\r\n"
            + "              <tr>\r\n" + "                <td class=\"text_small_333333_bold\">\r\n" + "\t\t\t\t\t ";

    private static final byte[] text28Bytes = getBytes(text28);

    private static final String text29 = "\r\n" + "                  \r\n" + "                </td>\r\n"
            + "              </tr>\r\n" + "              <tr>\r\n"
            + "                <td class=\"text_small_333333_bold\">";

    private static final byte[] text29Bytes = getBytes(text29);

    /**
     * Opens the delete form. It ends inside the ruleAction value attribute, so the value printed
     * next must be HTML-escaped.
     */
    private static final String text30 = "\r\n" + "                </td>\r\n" + "              </tr>\r\n"
            + "            </table>\r\n" + "            <br/>\r\n"
            + "            <table height=\"30\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n"
            + "             <tr>\r\n" + "              <td valign=\"bottom\">\r\n"
            + "               <form method=\"POST\" action=\"ListRules.jsp\">\r\n"
            + "                 <input name=\"ruleAction\" type=\"hidden\" value=\"";

    private static final byte[] text30Bytes = getBytes(text30);

    private static final String text31 = "\"/>\r\n" + "                 <input name=\"rule\" type=\"hidden\" value=\"";

    private static final byte[] text31Bytes = getBytes(text31);

    /**
     * The value printed after this block is the label on the submit button.
     */
    private static final String text32 = "\"/>\r\n" + "                 <input value=\"";

    private static final byte[] text32Bytes = getBytes(text32);

    /**
     * Closes the delete form and opens a second form for Cancel, which also posts to ListRules.jsp
     * but with no hidden fields.
     */
    private static final String text33 = "\" class=\"input_button\" type=\"submit\"/>\r\n"
            + "               </form>\r\n" + "              </td>\r\n" + "              <td valign=\"bottom\">\r\n"
            + "               <form method=\"POST\" action=\"ListRules.jsp\">\r\n"
            + "                 <input value=\"";

    private static final byte[] text33Bytes = getBytes(text33);

    private static final String text34 = "\" class=\"input_button\" type=\"submit\"/>\r\n"
            + "               </form>\r\n" + "              </td>\r\n" + "             </tr>\r\n"
            + "            </table>\r\n" + "\r\n" + "            <BR>\r\n" + "          </td>\r\n"
            + "          <td width=\"15\">&nbsp;</td>\r\n" + "        </tr>\r\n" + "      </table>\r\n" + "</td>\r\n"
            + "    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n" + "  </tr>\r\n" + "  <tr>\r\n"
            + "    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
            + "    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n"
            + "    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n" + "  </tr>\r\n"
            + "</table>\r\n" + "<!--End Content Border Work-->\r\n" + "</BODY>\r\n" + "</HTML>\r\n";

    private static final byte[] text34Bytes = getBytes(text34);

    /**
     * Builds the page in one pass. It writes the head, checks and sets up the session, and then
     * writes the confirmation body. Any Throwable thrown on the way goes to the page's error
     * handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = this;

        _jspxFactory = JspFactory.getDefaultFactory();
        // Requests a session, an 8192-byte buffer and auto-flush. Until that buffer fills, the
        // response is not committed, so an error page can still replace it.
        pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);

        // The content type is set both as a raw header and through setContentType, so the response
        // is declared UTF-8 either way. hasEncodingChanged relies on this.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        JspWriter originalOut = out;
        // Creates the session if there is none, so the session code below never sees a null
        // session.
        session = request.getSession(true);

        try {

            response.setContentType("text/html; charset=UTF-8");
            writeText(response, out, text0, text0Bytes);
            writeText(response, out, text1, text1Bytes);
            writeText(response, out, text2, text2Bytes);
            writeText(response, out, text3, text3Bytes);
            writeText(response, out, text4, text4Bytes);
            writeText(response, out, text5, text5Bytes);
            writeText(response, out, text6, text6Bytes);
            writeText(response, out, text7, text7Bytes);
            writeText(response, out, text8, text8Bytes);

            // The localizer follows the request's locale and supplies every page message below.
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            writeText(response, out, text9, text9Bytes);
            // The stylesheet URL is the context path followed by the locale-specific path, or
            // "/styles/ccore_am.css" when no localized copy exists.
            out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
            writeText(response, out, text10, text10Bytes);
            out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
            writeText(response, out, text11, text11Bytes);
            out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
            writeText(response, out, text12, text12Bytes);
            writeText(response, out, text13, text13Bytes);

            // The request is read as UTF-8. This matters because the rule and ruleAction
            // parameters are read only after this call.
            request.setCharacterEncoding(originalEncoding);

            writeText(response, out, text14, text14Bytes);
            writeText(response, out, text15, text15Bytes);
            writeText(response, out, text16, text16Bytes);
            writeText(response, out, text17, text17Bytes);
            writeText(response, out, text18, text18Bytes);
            writeText(response, out, text19, text19Bytes);
            writeText(response, out, text20, text20Bytes);
            writeText(response, out, text21, text21Bytes);

            /* Added for session objects */
            SessionUser sessionUser = null;

            // The check is repeated inside the lock so that two concurrent first requests in one
            // session end up sharing a single SessionUser.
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

            writeText(response, out, text22, text22Bytes);

            /* Check Session validity */

            String authToken = null; // connection token

            ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
            String sUser = sessionUser.getUserId();

            // SSO mode is on only when the configured "/jsso/enable" value equals "true", ignoring
            // case. Any other value means token-based sessions.
            boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

            authToken = (String) session.getAttribute("token");

            // The timeout is configured in minutes. For example, 30 becomes an inactivity interval
            // of 1800 seconds below. A value that is not a number throws here and goes to the
            // error handler.
            int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
            // In SSO mode, every request needs an authenticated principal in the owsm_admin role.
            // Otherwise it fails before any session is changed.
            if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
                iLOGGER.log(Level.INFO, "User not in role");
                throw new ServletException("No user is logged. Bad JSSO Configuration");
            }
            // A user id already in the session means the session was set up earlier. Only the
            // token and the SSO identity are checked again.
            if (sUser != null && !sUser.equals("")) {
                if (useSSO) {
                    // Creates a token the first time an SSO user reaches a session that has no
                    // token yet, and applies the configured timeout.
                    if (authToken == null) {
                        authToken = LoginBean.createSSOSession();
                        if (authToken == null) {
                            iLOGGER.log(Level.INFO, "error creating sso session");
                            throw new ServletException("Error creating SSO session");

                        }
                        session.setAttribute("token", authToken);
                        session.setMaxInactiveInterval(60 * timeoutMin);
                    }

                    // If SSO now reports a different remote user, the SessionUser is reset and
                    // bound to that user, with an access session for the current token.
                    if (!sUser.equals(request.getRemoteUser())) {
                        iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                        sessionUser.reset();
                        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }

                }
            } else {
                // A session without a user id always gets a fresh token in SSO mode, even if one
                // is already stored.
                if (useSSO) {
                    authToken = LoginBean.createSSOSession();
                    if (authToken == null) {
                        iLOGGER.log(Level.INFO, "Error in SSO creation");
                        throw new ServletException("Error creating SSO session");
                    }
                    iLOGGER.log(Level.INFO, "New user session");
                    session.setAttribute("token", authToken);
                    session.setMaxInactiveInterval(60 * timeoutMin);
                    sessionUser.reset();
                    AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                    sessionUser.setUserId(request.getRemoteUser());
                    sessionUser.setAccessSession(accessSession);

                } else {
                    // Without SSO, a session with no user id and no token is treated as timed out,
                    // and the page is not rendered.
                    if (authToken == null) {
                        throw new SessionTimeoutException();
                    }
                }
            }
            writeText(response, out, text23, text23Bytes);
            writeText(response, out, text24, text24Bytes);

            // Both parameters can be null. escapeHtml then returns null, which prints as "null".
            String ruleAction = request.getParameter("ruleAction");
            String ruleName = request.getParameter("rule");

            writeText(response, out, text25, text25Bytes);
            out.print(request.getContextPath());
            writeText(response, out, text26, text26Bytes);
            out.print(I18NM.getMessage("MSG_RULE_ACTION_CONFIRM"));
            writeText(response, out, text27, text27Bytes);
            out.print(I18NM.getMessage("MSG_RULES"));
            writeText(response, out, text28, text28Bytes);
            // The rule name is escaped before it is placed in the message. Because escapeHtml
            // writes &#39; rather than &apos;, apostrophes in the name stay escaped after format
            // restores the catalog's own apostrophes.
            out.print(format(I18NM.getMessage("MSG_REQUEST_TO_DELETE_RULE"), new Object[] { escapeHtml(ruleName) }));
            writeText(response, out, text29, text29Bytes);
            out.print(I18NM.getMessage("MSG_CLICK_ON_DELETE_TO_PROCEED"));
            writeText(response, out, text30, text30Bytes);
            // Both values go back into the hidden inputs unchanged except for escaping, so the
            // delete form posts the same ruleAction and rule to ListRules.jsp.
            out.print(escapeHtml(ruleAction));
            writeText(response, out, text31, text31Bytes);
            out.print(escapeHtml(ruleName));
            writeText(response, out, text32, text32Bytes);
            out.print(I18NM.getMessage("MSG_DELETE"));
            writeText(response, out, text33, text33Bytes);
            out.print(I18NM.getMessage("BTN_CANCEL"));
            writeText(response, out, text34, text34Bytes);

        } catch (Throwable t) {
            // Unwinds any nested body writers back to the page's own writer, so
            // handlePageException works with the original output stream.
            while (out != null && out != originalOut) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(t);
        }

    }

}
