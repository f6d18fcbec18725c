/*
 * Serves a popup page that shows the details of one alarm. It writes a fixed HTML skeleton
 * interleaved with localized text, after making sure the session holds a user and, under single
 * sign-on, an auth token. _jspService streams the static HTML blocks through writeText, which
 * sends UTF-8 bytes prepared at class load when the response charset still matches and falls back
 * to characters otherwise. The alarm's variables come from the session's AlarmsBean, are sorted by
 * name, have coded values mapped to labels, and are HTML-escaped before being written as table
 * rows. Style sheet and message catalog URLs are picked per request locale, and _isStale tells the
 * container when the page source or either include has changed.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.webui.uibeans.opcockpit.AlarmsBean;

import java.io.File;
import java.io.IOException;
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

import weblogic.servlet.jsp.PageContextImpl;

public final class __Alarm extends weblogic.servlet.jsp.JspBase
        implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * currentLocaleIndex is passed unchanged as the style argument of getDateTimeInstance, and the
     * localizer supplies the locale the date is formatted in.
     */
    String format_DateTime(Date currentDate, int currentLocaleIndex, Localizer I18NM) {
        OraDateFormat dt = null;
        dt = OraSimpleDateFormat.getDateTimeInstance(currentLocaleIndex, I18NM.getLocale());
        return dt.format(currentDate);
    }


    /**
     * Fills {0}, {1} and so on in msg from args in order, for example "Step {0} of {1}" with {"2",
     * "5"} gives "Step 2 of 5".
     */
    public String format(String msg, Object args[]) {
        // MessageFormat treats a single quote as the start of quoted text, which would stop {n}
        // placeholders after it from being filled. Quotes are hidden as &apos; during formatting
        // and put back afterwards, so an &apos; already in msg also comes back as a quote.
        msg = msg.replaceAll("'", "&apos;");
        String s = MessageFormat.format(msg, args);
        s = s.replaceAll("&apos;", "'");
        return s;
    }


    /* Used to rewrite URL's based on locale */
    String rewriteURL(String src, HttpServletRequest request, ServletContext ctxt) {
        try {
            // The locale comes from the request's Accept-Language header, not from the localizer.
            // Three candidate folders below the source's parent directory are tried, most specific
            // first, and the first one the servlet context can open wins.
            Locale currLoc = request.getLocale();
            File f = new File(src);
            String filename = f.getName();
            // getParentFile returns null for a bare name such as "x.css". The resulting
            // NullPointerException lands in the catch, and src is returned unchanged.
            String parentDir = f.getParentFile().getPath();

            String s;

            // eg. /styles/<full locale>/ccore_am.css
            s = new String(parentDir + "/" + currLoc.toString() + "/" + filename).replace('\\', '/');
            if (ctxt.getResourceAsStream(s) != null)
                return s;

            // eg. /styles/fr_CA/ccore_am.css
            s = new String(parentDir + "/" + currLoc.getLanguage() + "_" + currLoc.getCountry() + "/" + filename).replace('\\', '/');
            if (ctxt.getResourceAsStream(s) != null)
                return s;

            // eg. /styles/fr/ccore_am.css
            s = new String(parentDir + "/" + currLoc.getLanguage() + "/" + filename).replace('\\', '/');
            if (ctxt.getResourceAsStream(s) != null)
                return s;

            // No localized copy exists, so the caller gets the default path.
            return src;
        } catch (Exception e) {
            // Any failure while probing, such as a missing parent directory, also yields the
            // default path.
            return src;
        }
    }


    /* Used to rewrite message catalog URL's based on locale */
    String getMsgCatalogURL(String src, HttpServletRequest request, ServletContext ctxt) {
        try {
            Locale currLoc = request.getLocale();
            File f = new File(src);
            String filename = f.getName();
            String parentDir = f.getParentFile().getPath();

            // The name is split at its last dot, so "messageCatalog.js" gives prefix
            // "messageCatalog" and suffix "js". A name without a dot makes lastIndexOf return -1,
            // substring throws, and the catch returns src.
            String prefix = filename.substring(0, filename.lastIndexOf('.'));
            String suffix = filename.substring(filename.lastIndexOf('.') + 1, filename.length());

            String s;

            // eg. /js/messageCatalog_<full locale>.js
            s = new String(parentDir + "/" + prefix + "_" + currLoc.toString() + "." + suffix).replace('\\', '/');
            if (ctxt.getResourceAsStream(s) != null) return s;

            // eg. /js/messageCatalog_fr_CA.js
            s = new String(parentDir + "/" + prefix + "_" + currLoc.getLanguage() + "_" + currLoc.getCountry() + "." + suffix).replace('\\', '/');
            if (ctxt.getResourceAsStream(s) != null) return s;

            // eg. /js/messageCatalog_fr.js
            s = new String(parentDir + "/" + prefix + "_" + currLoc.getLanguage() + "." + suffix).replace('\\', '/');
            if (ctxt.getResourceAsStream(s) != null) return s;

            // No locale-specific catalog was found, so the default catalog path is used.
            return src;
        } catch (Exception e) {
            return src;
        }
    }

    // Looks up the message under the MSG_ prefix
    final String createGlobalizedMessage(String message, Localizer localizer) {
        return createGlobalizedMessage(message, "MSG_", localizer);
    }

    // Key is the prefix plus the upper-cased message with blanks as underscores; falls back to the message
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
        try {
            // For example, message "Order Received" with prefix "MSG_STEP_NAME_" gives the key
            // "MSG_STEP_NAME_ORDER_RECEIVED".
            prefix = prefix + message.replace(' ', '_').toUpperCase();
            return localizer.getMessage(prefix);
        } catch (Exception e) {
            // If building the key or the lookup throws, including on a null message, the raw
            // message becomes the displayed text.
            return message;
        }
    }

    // Splits a trailing number off a step name, or returns null if there is none
    final String[] splitStepName(String stepName) {
        // Works backwards from the last character over the run of digits. For "Step12", len stops
        // at 3, giving {"Step", "12"}; an all-digit name such as "42" gives {"", "42"}. An empty
        // name throws StringIndexOutOfBoundsException at charAt(-1).
        int len = stepName.length() - 1;
        if (!Character.isDigit(stepName.charAt(len))) {
            return null;
        }
        while (len >= 0 && Character.isDigit(stepName.charAt(len))) {
            len--;
        }
        String[] tmp = new String[2];
        tmp[0] = stepName.substring(0, len + 1);
        tmp[1] = stepName.substring(len + 1);
        return tmp;
    }

    /**
     * Localizes the name without its trailing number and then appends the number again. So
     * "Receive2" is looked up as MSG_STEP_NAME_RECEIVE and shown as that translation followed by
     * "2".
     */
    final String getGlobalizedStepName(String stepName, Localizer localizer) {
        try {
            String[] tmp = splitStepName(stepName);
            if (tmp != null)
                return createGlobalizedMessage(tmp[0], "MSG_STEP_NAME_", localizer) + tmp[1];
            else
                return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", localizer);
        } catch (Exception e) {
            // Reached when splitStepName throws, for example on an empty or null name; the name is
            // then shown as given.
            return stepName;
        }
    }

    /**
     * These are lower-case name fragments the detail rows test against. Variables whose names
     * start with DONT_SHOW are skipped, names containing TIME_VAR get TIME_DIMENSION appended, and
     * names containing STATUS_VAR have their numeric value mapped through STATUS_ENUM.
     */
    static final String DONT_SHOW = "alarm-original",
            TIME_VAR = "latency",
            TIME_DIMENSION = " milliseconds",
            STATUS_VAR = "status";

    /**
     * Indexed by the numeric status code stored as the variable value; a code outside the array
     * leaves the raw number displayed.
     */
    final static String[] STATUS_ENUM = com.taldador.webui.uibeans.opcockpit.MessageLogsBean.STATUS_ARRAY;

    /**
     * Matched exactly against the lower-cased variable name; its numeric value is replaced by the
     * matching SEVERITY_ENUM entry.
     */
    final static String SEVERITY_VAR = "alarm-level";
    final static String[] SEVERITY_ENUM = AlarmsBean.ALARM_LEVELS;


    /**
     * Variables whose names contain either fragment keep their raw value, even if they also
     * contain the latency or status fragments.
     */
    static final String BUCKET_VAR = ".bucket.",
            STAT_VAR = ".stat.";

    /**
     * Replaces the five HTML-special characters with entities, so markup characters in alarm names
     * and values show as text inside the table cells. A null input is returned as null.
     */
    private static String escapeHtml(String s) {
        if (s == null) return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Exchange sort of the names in ascending String.compareTo order, which is case-sensitive.
     * Each value moves with its name so the pairs stay aligned. The swaps happen in place, so the
     * caller's arrays are reordered and the returned pair holds those same two arrays. Example:
     * names {"b","a"} with values {"2","1"} become {"a","b"} and {"1","2"}.
     */
    private String[][] sortVariables(String[] v, String[] vals) {
        for (int i = 0; i < (v.length - 1); i++) {
            for (int j = i + 1; j < v.length; j++) {
                if (v[i].compareTo(v[j]) > 0) {
                    String tmpVar = v[j];
                    v[j] = v[i];
                    v[i] = tmpVar;
                    String tmpVal = vals[j];
                    vals[j] = vals[i];
                    vals[i] = tmpVal;
                }
            }
        }
        return new String[][]{v, vals};
    }

    /**
     * Asks the container's stale checker about the page source and both includes, returning true
     * at the first resource reported stale so the container can reload the page.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0;

        if (sci.isResourceStale("/opcockpit/Alarm.jsp", 1181761691232L, "8.1.3.0", "GMT-08:00"))
            return true;

        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;

        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
            return true;

        return false;
    }

    /**
     * Runs the same three checks as _isStale without an instance, using the checker the caller
     * passes in.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        File f = null;
        long lastModWhenBuilt = 0;

        if (sci.isResourceStale("/opcockpit/Alarm.jsp", 1181761691232L, "8.1.3.0", "GMT-08:00"))
            return true;

        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
            return true;

        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
            return true;

        return false;
    }

    /**
     * Encodes a static block as UTF-8 when the class loads. If that charset were unsupported, it
     * returns null and clears encodedBytesOk, which makes writeText print characters for every
     * block from then on.
     */
    private final static byte[] getBytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException u) { /* ignore */ }
        encodedBytesOk = false;
        return null;
    }

    /**
     * Static initializers run in textual order, so this starts as true before the block fields
     * below call getBytes, and a false set during their initialization is not overwritten.
     */
    private static boolean encodedBytesOk = true;

    /* Checks whether the response encoding differs from the one this jsp was compiled
     * with; if it does, character data is written instead of the precomputed bytes.
     */
    private static boolean hasEncodingChanged(ServletResponse rsp) {
        boolean ret;
        // originalEncoding is the receiver, so a null response charset counts as changed instead
        // of throwing.
        if (originalEncoding.equals(rsp.getCharacterEncoding())) {
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    /* Helper method to write data, if it finds compile time encoding to be the same
     * as runtime encoding, uses bytes for better performance else uses characters.
    */
    private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
            throws IOException {
        // The byte path relies on out being a WebLogic ByteWriter and passes both the bytes and
        // the text of the block.
        if (encodedBytesOk && !hasEncodingChanged(rsp)) {
            ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
        } else {
            out.print(block);
        }
    }

    /**
     * The charset the block bytes are encoded in; responses in any other charset receive the
     * blocks as characters.
     */
    private static final String originalEncoding = "UTF-8";

    /**
     * The blockN strings hold the page's fixed HTML in output order, each paired with its UTF-8
     * bytes. _jspService writes them in sequence between the dynamic values, so their order and
     * where they split must match the print calls there.
     */
    private final static String block0 = "\r\n\r\n<html>\r\n<head>\r\n";
    private final static byte[] block0Bytes = getBytes(block0);

    private final static String block1 = "\r\n";
    private final static byte[] block1Bytes = getBytes(block1);


    private final static String block2 = "\r\n";
    private final static byte[] block2Bytes = getBytes(block2);


    private final static String block3 = "\r\n";
    private final static byte[] block3Bytes = getBytes(block3);


    private final static String block4 = "\r\n";
    private final static byte[] block4Bytes = getBytes(block4);


    private final static String block5 = "\r\n";
    private final static byte[] block5Bytes = getBytes(block5);


    private final static String block6 = "\r\n";
    private final static byte[] block6Bytes = getBytes(block6);


    private final static String block7 = "\r\n";
    private final static byte[] block7Bytes = getBytes(block7);


    private final static String block8 = "\r\n";
    private final static byte[] block8Bytes = getBytes(block8);


    /**
     * Ends inside the href attribute; the locale-specific style sheet URL printed next is closed
     * by block10.
     */
    private final static String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private final static byte[] block9Bytes = getBytes(block9);


    private final static String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private final static byte[] block10Bytes = getBytes(block10);


    private final static String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private final static byte[] block11Bytes = getBytes(block11);


    private final static String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private final static byte[] block12Bytes = getBytes(block12);


    private final static String block13 = "\r\n\r\n";
    private final static byte[] block13Bytes = getBytes(block13);


    private final static String block14 = "\r\n\r\n";
    private final static byte[] block14Bytes = getBytes(block14);


    private final static String block15 = "\r\n";
    private final static byte[] block15Bytes = getBytes(block15);


    private final static String block16 = "\r\n";
    private final static byte[] block16Bytes = getBytes(block16);


    private final static String block17 = "\r\n";
    private final static byte[] block17Bytes = getBytes(block17);


    private final static String block18 = "\r\n";
    private final static byte[] block18Bytes = getBytes(block18);


    private final static String block19 = "\r\n";
    private final static byte[] block19Bytes = getBytes(block19);


    private final static String block20 = "\r\n";
    private final static byte[] block20Bytes = getBytes(block20);


    private final static String block21 = "\r\n";
    private final static byte[] block21Bytes = getBytes(block21);


    private final static String block22 = "\r\n";
    private final static byte[] block22Bytes = getBytes(block22);


    private final static String block23 = "\r\n";
    private final static byte[] block23Bytes = getBytes(block23);


    private final static String block24 = "\r\n";
    private final static byte[] block24Bytes = getBytes(block24);


    private final static String block25 = "\r\n\r\n";
    private final static byte[] block25Bytes = getBytes(block25);


    private final static String block26 = "\r\n\r\n";
    private final static byte[] block26Bytes = getBytes(block26);


    private final static String block27 = "\r\n\r\n";
    private final static byte[] block27Bytes = getBytes(block27);


    private final static String block28 = "\r\n\r\n    <title>";
    private final static byte[] block28Bytes = getBytes(block28);


    /**
     * Carries the page frame up to the headline cell, whose text is the localized alarms label
     * printed next.
     */
    private final static String block29 = "</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private final static byte[] block29Bytes = getBytes(block29);


    private final static String block30 = "</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\" colspan=\"2\">";
    private final static byte[] block30Bytes = getBytes(block30);


    private final static String block31 = " (";
    private final static byte[] block31Bytes = getBytes(block31);


    private final static String block32 = ")</td>\r\n              </tr>\r\n   ";
    private final static byte[] block32Bytes = getBytes(block32);


    /**
     * block33, block34 and block35 wrap one detail row, with the name cell before the value cell;
     * they are written once for each shown variable.
     */
    private final static String block33 = "\r\n              <tr>\r\n                <td height=\"24\" class=\"text_small_333333_bold\">";
    private final static byte[] block33Bytes = getBytes(block33);


    private final static String block34 = ":</td>\r\n                <td class=\"text_small_black\">";
    private final static byte[] block34Bytes = getBytes(block34);


    private final static String block35 = "</td>\r\n              </tr>\r\n   ";
    private final static byte[] block35Bytes = getBytes(block35);


    /**
     * Ends inside the Close button's value attribute, which is filled with the localized button
     * label.
     */
    private final static String block36 = "\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td align=\"right\">\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"40\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"";
    private final static byte[] block36Bytes = getBytes(block36);


    private final static String block37 = "\" />\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n</body>\r\n\r\n</html>\r\n\r\n";
    private final static byte[] block37Bytes = getBytes(block37);


    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException
    {

        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // Requests a context with a session and an 8192-byte auto-flushing buffer, which matches
        // request.getSession(true) below creating a session when none exists.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
                null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        // Kept so the error handler can pop nested body writers back to the page's own writer
        // before reporting.
        final JspWriter originalOut = out;
        HttpSession session = request.getSession(true);


        try
        {


            response.setContentType("text/html; charset=UTF-8");
            writeText(response, out, block0, block0Bytes);


            writeText(response, out, block1, block1Bytes);


            writeText(response, out, block2, block2Bytes);


            writeText(response, out, block3, block3Bytes);


            writeText(response, out, block4, block4Bytes);


            writeText(response, out, block5, block5Bytes);


            writeText(response, out, block6, block6Bytes);


            writeText(response, out, block7, block7Bytes);


            writeText(response, out, block8, block8Bytes);

            // Localizer for this request, used for every translated label on the page.
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            writeText(response, out, block9, block9Bytes);


            // Prefixes the web application's context path to the locale-specific style sheet path
            // chosen by rewriteURL.
            out.print(request.getContextPath() + (rewriteURL("/styles/ccore_am.css", request, application)));


            writeText(response, out, block10, block10Bytes);


            out.print(request.getContextPath() + (getMsgCatalogURL("/js/messageCatalog.js", request, application)));


            writeText(response, out, block11, block11Bytes);


            out.print(request.getContextPath() + ("/js/I18NFunctions.js"));


            writeText(response, out, block12, block12Bytes);


            writeText(response, out, block13, block13Bytes);
            // This must stay before the first getParameter call below, or the alarm parameters
            // would already be decoded with another charset.
            request.setCharacterEncoding("UTF-8");


            writeText(response, out, block14, block14Bytes);


            writeText(response, out, block15, block15Bytes);


            writeText(response, out, block16, block16Bytes);


            writeText(response, out, block17, block17Bytes);


            writeText(response, out, block18, block18Bytes);


            writeText(response, out, block19, block19Bytes);


            writeText(response, out, block20, block20Bytes);

            // Double-checked lookup of the session's SessionUser. The unsynchronized read covers
            // the usual case, and the re-check under the session lock stops two concurrent
            // requests from each storing a new instance.
            com.taldador.webui.uibeans.SessionUser sessionUser = null;
            sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
            if (sessionUser == null) {
                synchronized (session) {
                    sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
                    if (sessionUser == null) {
                        sessionUser = new com.taldador.webui.uibeans.SessionUser();
                        session.setAttribute("sessionUser", sessionUser);
                    }
                }
            }

            writeText(response, out, block21, block21Bytes);


            com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
            String sUser = sessionUser.getUserId();
            // Both configuration values are read on every request. If a missing /jsso/enable or a
            // non-numeric /session/timeout throws here, the exception goes to the page error
            // handler.
            boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
            String authToken = (String) session.getAttribute("token");
            int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

            // Under single sign-on, the container must have authenticated the request in the
            // owsm_admin role; otherwise the page fails with a ServletException.
            if (useSSO) {
                if (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) {
                    iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
                    throw new ServletException("No user is logged. Bad JSSO Configuration");
                }
            }

            // There are three cases. With no session user under SSO, a token is created and the
            // remote user is bound. With no session user and no SSO, an existing token is
            // required, or a session timeout is raised. A known user under SSO gets a token if it
            // is missing and is rebound when the container's remote user differs.
            if (sUser == null || sUser.equals("")) {
                if (useSSO) {
                    authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                    if (authToken == null) {
                        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
                        throw new ServletException("Error creating SSO session");
                    } else {
                        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
                        session.setAttribute("token", authToken);
                        // The configured timeout is in minutes, while setMaxInactiveInterval takes
                        // seconds, so 30 becomes 1800.
                        session.setMaxInactiveInterval(60 * timeoutMin);
                        // Clears the previous user state before attaching the access session
                        // obtained for the new token.
                        sessionUser.reset();

                        com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }
                } else if (authToken == null) {
                    throw new com.taldador.webui.exception.SessionTimeoutException();
                }
            } else {
                if (useSSO) {
                    if (authToken == null) {
                        authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                        if (authToken == null) {
                            iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
                            throw new ServletException("Error creating SSO session");
                        }

                        session.setAttribute("token", authToken);
                        session.setMaxInactiveInterval(60 * timeoutMin);
                    }

                    //while user changes in sso login
                    if (!sUser.equals(request.getRemoteUser())) {
                        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
                        sessionUser.reset();

                        com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }
                }
            }


            writeText(response, out, block22, block22Bytes);


            writeText(response, out, block23, block23Bytes);


            writeText(response, out, block24, block24Bytes);


            writeText(response, out, block25, block25Bytes);

            // Same double-checked creation as sessionUser, so the alarms bean and its alarm data
            // live across requests in the session.
            com.taldador.webui.uibeans.opcockpit.AlarmsBean alarmsBean = null;
            alarmsBean = (com.taldador.webui.uibeans.opcockpit.AlarmsBean) session.getAttribute("alarmsBean");
            if (alarmsBean == null) {
                synchronized (session) {
                    alarmsBean = (com.taldador.webui.uibeans.opcockpit.AlarmsBean) session.getAttribute("alarmsBean");
                    if (alarmsBean == null) {
                        alarmsBean = new com.taldador.webui.uibeans.opcockpit.AlarmsBean();
                        session.setAttribute("alarmsBean", alarmsBean);
                    }
                }
            }

            writeText(response, out, block26, block26Bytes);


            writeText(response, out, block27, block27Bytes);


            String indexStr = request.getParameter("alarmIndex");
            // A missing or non-numeric alarmIndex throws NumberFormatException, which the outer
            // catch passes to the page error handler. The index is only echoed in the table
            // heading.
            int index = Integer.parseInt(indexStr);
            String alarmid = request.getParameter("alarmId");
            String[] variableIds = null;
            String[] variableValues = null;
            // The details arrive as a two-element array holding parallel String arrays, names
            // first and values second. A null result, or any exception here such as a bad cast,
            // leaves both arrays null and the table without rows.
            try {
                Object alarmDetails[] = alarmsBean.getAlarmDetails(alarmid);
                if (alarmDetails != null) {
                    variableIds = (String[]) alarmDetails[0];
                    variableValues = (String[]) alarmDetails[1];

                    String[][] sortedSet = sortVariables(variableIds, variableValues);
                    variableIds = sortedSet[0];
                    variableValues = sortedSet[1];
                }
            } catch (Exception e) {
                /* ignore */
            }


            writeText(response, out, block28, block28Bytes);


            out.print(I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR"));


            writeText(response, out, block29, block29Bytes);


            out.print(I18NM.getMessage("LABELS_ALARMS"));


            writeText(response, out, block30, block30Bytes);


            out.print(I18NM.getMessage("LABELS_ALARM_DETAILS"));


            writeText(response, out, block31, block31Bytes);


            // Prints the requested alarm index in parentheses after the details label.
            out.print(index);


            writeText(response, out, block32, block32Bytes);


            if (variableIds != null) {
                for (int i = 0; i < variableIds.length; i++) {
                    // Names are lower-cased before every test and are also displayed lower-cased.
                    String id = variableIds[i].toLowerCase();
                    if (!id.startsWith(DONT_SHOW)) {
                        String value = variableValues[i];
                        // For example, alarm-level with value "2" shows SEVERITY_ENUM[2]; a
                        // non-numeric or out-of-range value keeps the raw text because the
                        // exception is ignored.
                        if (id.equals(SEVERITY_VAR)) {
                            try {
                                value = SEVERITY_ENUM[Integer.parseInt(value)];


                            } catch (Exception e) { /* ignore */ }

                        }
                        // Bucket and stat variables skip both conversions. For the others the
                        // latency test comes first, so a name containing both latency and status
                        // only gets the unit, e.g. "120" becomes "120 milliseconds".
                        if (!(id.indexOf(BUCKET_VAR) >= 0 || id.indexOf(STAT_VAR) >= 0)) {
                            if (id.indexOf(TIME_VAR) > -1) {
                                value = value + TIME_DIMENSION;


                            } else if (id.indexOf(STATUS_VAR) > -1) {
                                try {
                                    value = STATUS_ENUM[Integer.parseInt(value)];


                                } catch (Exception e) { /* ignore */ }

                            }
                        }

                        writeText(response, out, block33, block33Bytes);


                        // Both name and value come from the alarm data rather than from the page,
                        // so both are escaped.
                        out.print(escapeHtml(id));


                        writeText(response, out, block34, block34Bytes);


                        out.print(escapeHtml(value));


                        writeText(response, out, block35, block35Bytes);


                    }
                }
            }


            writeText(response, out, block36, block36Bytes);


            out.print(I18NM.getMessage("BTN_CLOSE_WINDOW"));


            writeText(response, out, block37, block37Bytes);


        }
        catch (Throwable t)
        {
            // Unwinds any body writers pushed by tags so error output reaches the page's writer,
            // then lets the WebLogic page context report the throwable. This includes the session
            // timeout and SSO failures raised above.
            while (out != null && out != originalOut)
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(t);
        }

    }
}
