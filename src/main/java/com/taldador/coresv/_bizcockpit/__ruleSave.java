package com.taldador.coresv._bizcockpit;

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
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Rule was successfully created
 */
public final class __ruleSave extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Formats the date and time in the format of the current locale
     *
     * @param dt    date params to be formatted
     * @param style is the date style constant
     * @param i18nm object is used for getting the current Locale
     */
    String format_DateTime(java.util.Date dt, int style, Localizer i18nm) {
        OraDateFormat ondtf = OraSimpleDateFormat.getDateTimeInstance(style, i18nm.getLocale());
        String strDT = ondtf.format(dt);
        return strDT;
    }

    /**
     * Formats string passed as parameter so as to substitute the matching variable
     * placeholders such as {0}. Single quotes in the message are kept as they are.
     *
     * @param mverl message that contains the variable placeholders
     * @param args  values to substitute for the placeholders
     */
    public String format(String mverl, Object args[]) {
        // MessageFormat treats a single quote as the start of a quoted literal, so a bare
        // apostrophe would swallow the placeholders after it; hiding quotes as &apos; first keeps
        // {0} active. For "Rule '{0}' saved" with "A", the result is "Rule 'A' saved" instead of
        // "Rule {0} saved".
        mverl = mverl.replaceAll("'", "&apos;");
        mverl = java.text.MessageFormat.format(mverl, args);
        // This also turns any &apos; that came in through args back into a plain quote, so an
        // escaped argument may gain a literal apostrophe here.
        mverl = mverl.replaceAll("&apos;", "'");
        return mverl;
    }

    /**
     * Finds the Resource Directory according to the Locale
     * This will find the file under three subdirectories: fullLocale, language_country and language,
     * falling back to the original URL, and generate the correct relative path for the URL
     *
     * @param url      String is the original Relative URL
     * @param request  is the HttpServletRequest that uses this method to retrieve locale
     * @param servletCtx is the ServletContext
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext servletCtx) {
        //<LOCALE_DIR>
        try {
            // Tries locale subfolders from most to least specific. For fr_CA and /styles/a.css:
            // /styles/fr_CA/a.css, then /styles/fr_CA/a.css again as language_country, then
            // /styles/fr/a.css, then the original url.
            Locale locale = request.getLocale();
            File file = new File(url);
            // Find the filename
            String fileName = file.getName();

            // Find the directory
            String absolutePath = file.getParentFile().getPath();

            // Find first subdirectory
            String modULR1 = new String(absolutePath + "/" + locale.toString() + "/" + fileName);
            // replace all backslash to forward slash as File.getPath() will deliver path string in Windows environment with "\" character
            modULR1 = modULR1.replace('\\', '/');
            // Only checks that the resource exists; the opened stream is not read.
            InputStream input = servletCtx.getResourceAsStream(modULR1);
            if (input != null) {
                return modULR1;
            } else { // does not find message file on this folder

                // Find second subdirectory
                String modULR2 = new String(absolutePath + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + fileName);
                // replace all backslash to forward slash as File.getPath() will deliver path string in Windows environment with "\" character
                modULR2 = modULR2.replace('\\', '/');
                input = servletCtx.getResourceAsStream(modULR2);
                if (input != null) {
                    return modULR2;
                } else { // does not find message file on this folder
                    // Find third  subdirectory
                    String modULR3 = new String(absolutePath + "/" + locale.getLanguage() + "/" + fileName);
                    // replace all backslash to forward slash as File.getPath() will deliver path string in Windows environment with "\" character
                    modULR3 = modULR3.replace('\\', '/');
                    input = servletCtx.getResourceAsStream(modULR3);
                    if (input != null) {
                        return modULR3;
                    } else {
                        return url;
                    }
                }
            }
        } catch (Exception e) {
            return url;
        }
        //</LOCALE_DIR>
    }

    /**
     * Retrieve some specific message catalog according to the Locale
     * This will look for the file with a fullLocale, language_country or language suffix,
     * falling back to the original URL, and generate the correct relative path for the URL
     *
     * @param url     String is the original Relative URL
     * @param request is the HttpServletRequest that uses this method to retrieve locale
     * @param servletCtx is the ServletContext
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext servletCtx) {
        //<LOCALE_DIR>
        try {
            Locale locale = request.getLocale();

            // Inserts the locale before the extension: /js/messageCatalog.js under fr_CA is tried
            // as messageCatalog_fr_CA.js, then the same name as language_country, then
            // messageCatalog_fr.js.
            File file = new File(url);
            // Find the filename
            String fileNameOrg = file.getName();

            // Find the directory
            String absolutePath = file.getParentFile().getPath();

            // Find the file-base name without the suffix
            String fileName = fileNameOrg.substring(0, fileNameOrg.lastIndexOf('.'));
            // Find the file suffix in a "." part
            String suffix = fileNameOrg.substring(fileNameOrg.lastIndexOf('.') + 1, fileNameOrg.length());

            // Try the full locale suffix
            String modULR1 = new String(absolutePath + "/" + fileName + "_" + locale.toString() + "." + suffix);
            // replace all backslash to forward slash as File.getPath() will deliver path string in Windows environment
            // with "\" character
            modULR1 = modULR1.replace('\\', '/');
            InputStream input = servletCtx.getResourceAsStream(modULR1);
            if (input != null) {
                return modULR1;
            } else { // does not find message file

                // Try the language_country suffix
                String modULR2 = new String(absolutePath + "/" + fileName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + suffix);
                // replace all backslash to forward slash as File.getPath() will deliver path string in Windows environment
                // with "\" character
                modULR2 = modULR2.replace('\\', '/');
                input = servletCtx.getResourceAsStream(modULR2);
                if (input != null) {
                    return modULR2;
                } else { // does not find message file
                    // Try the language suffix
                    String modULR3 = new String(absolutePath + "/" + fileName + "_" + locale.getLanguage() + "." + suffix);
                    modULR3 = modULR3.replace('\\', '/');
                    // replace all backslash to forward slash as File.getPath() will deliver path string in Windows environment
                    // with "\" character
                    input = servletCtx.getResourceAsStream(modULR3);
                    if (input != null) {
                        return modULR3;
                    } else {
                        return url;
                    }
                }
            }
        } catch (Exception e) {
            return url;
        }
        //</LOCALE_DIR>
    }

    final String createGlobalizedMessage(String source, Localizer i18nm) {
        return createGlobalizedMessage(source, "MSG_", i18nm);
    }
    /**
     * Retrieves the globalized message from resource bundle
     *
     * @param source parameter name to be parsed
     * @param i18nm  object is used for getting the current Locale
     *
     */
    final String createGlobalizedMessage(String source, String prefix, Localizer i18nm) {
        String moduleDisplayName;
        try {
            // Spaces become underscores and the text is upper-cased, so "Rule name" with prefix
            // "MSG_" looks up MSG_RULE_NAME.
            String resourceId = prefix + source.replace(' ', '_').toUpperCase();
            moduleDisplayName = (i18nm.getMessage(resourceId));
        }
        catch (Exception exp) {
            moduleDisplayName = source;
        }
        return moduleDisplayName;
    }

    /**
     * Utility method to split the step name eg: Decide2 to Decide and 2
     *
     * @param source parameter name to be parsed
     */
    final String[] splitStepName(String source) {
        // An empty source makes idx -1, and charAt throws; callers here catch that.
        int idx = source.length() - 1;
        String result[];
        if (!Character.isDigit(source.charAt(idx)))
            return null; // there is no digit at the end of the string, skip processing

        // Scans left past the trailing digits; for "Decide2" idx stops at 5, giving "Decide" and
        // "2". An all-digit name such as "12" gives "" and "12".
        for (; (idx >= 0) && Character.isDigit(source.charAt(idx)); idx--) {
            // find the location of the last non-digit character
        }
        result = new String[2];
        result[0] = source.substring(0, idx + 1);
        result[1] = source.substring(idx + 1);
        return result;
    }
    /**
     * Globalizes a step name, keeping a trailing number of the name as it is
     *
     * @param strategyName parameter name to be parsed
     * @param i18nm        object is used for getting the current Locale
     */
    final String getGlobalizedStepName(String strategyName, Localizer i18nm) {
        String globalizedMessage;

        try {

            String result[] = splitStepName(strategyName);
            if (result != null)
                globalizedMessage = createGlobalizedMessage(result[0], "MSG_STEP_NAME_", i18nm) + result[1];
            else
                globalizedMessage = createGlobalizedMessage(strategyName, "MSG_STEP_NAME_", i18nm);
        }
        catch (Exception exp) {
            globalizedMessage = strategyName;
        }
        return globalizedMessage;
    }

    /**
     * Escapes text for use in HTML content and attribute values
     */
    String escapeHtml(String text) {
        if (text == null) {
            // A null text is rendered as the word "null", matching how String.valueOf prints null.
            return "null";
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                // Single quotes are escaped too, so the result is also usable inside single-quoted
                // attributes.
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }


    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        java.io.File f = null;
        long lastModWhenBuilt = 0;
        // Returns true as soon as the page or either included file changed since this class was
        // built, so the page is rebuilt.
        if (sci.isResourceStale("/bizcockpit/ruleSave.jsp", 1181761691185L, "8.1.3.0", "GMT-08:00")) return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
        return false;
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.io.File f = null;
        long lastModWhenBuilt = 0;
        if (sci.isResourceStale("/bizcockpit/ruleSave.jsp", 1181761691185L, "8.1.3.0", "GMT-08:00")) return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
        return false;
    }

    private static void _writeText(javax.servlet.ServletResponse rsp,
            javax.servlet.jsp.JspWriter out,
            String block, byte[] blockBytes) throws java.io.IOException {
        // Pre-encoded bytes are written only when the response still uses UTF-8, the encoding they
        // were built with; otherwise the text is printed and encoded by the writer.
        if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp))
            ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
        else
            out.print(block);
    }

    private static boolean _hasEncodingChanged(javax.servlet.ServletResponse rsp) {
        if ("UTF-8".equals(rsp.getCharacterEncoding()))
            return false;
        else
            return true;
    }

    private static boolean _WL_ENCODED_BYTES_OK = true;
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

    private static byte[] _getBytes(String block) {
        try {
            return block.getBytes(_WL_ORIGINAL_ENCODING);
        } catch (java.io.UnsupportedEncodingException e) {
            // Once UTF-8 is reported unsupported, every later write falls back to printing text.
            _WL_ENCODED_BYTES_OK = false;
            return null;
        }
    }

    private final static String _wl_block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Casey for i18n changes 6/6/2005-->\r\n\r\n";
    private final static byte[] _wl_block0Bytes = _getBytes(_wl_block0);
    private final static String _wl_block1 = "\r\n";
    private final static byte[] _wl_block1Bytes = _getBytes(_wl_block1);
    private final static String _wl_block2 = "\r\n";
    private final static byte[] _wl_block2Bytes = _getBytes(_wl_block2);
    private final static String _wl_block3 = "\r\n";
    private final static byte[] _wl_block3Bytes = _getBytes(_wl_block3);
    private final static String _wl_block4 = "\r\n";
    private final static byte[] _wl_block4Bytes = _getBytes(_wl_block4);
    private final static String _wl_block5 = "\r\n";
    private final static byte[] _wl_block5Bytes = _getBytes(_wl_block5);
    private final static String _wl_block6 = "\r\n";
    private final static byte[] _wl_block6Bytes = _getBytes(_wl_block6);
    private final static String _wl_block7 = "\r\n";
    private final static byte[] _wl_block7Bytes = _getBytes(_wl_block7);
    private final static String _wl_block8 = "\r\n";
    private final static byte[] _wl_block8Bytes = _getBytes(_wl_block8);
    private final static String _wl_block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private final static byte[] _wl_block9Bytes = _getBytes(_wl_block9);
    private final static String _wl_block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private final static byte[] _wl_block10Bytes = _getBytes(_wl_block10);
    private final static String _wl_block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private final static byte[] _wl_block11Bytes = _getBytes(_wl_block11);
    private final static String _wl_block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private final static byte[] _wl_block12Bytes = _getBytes(_wl_block12);
    private final static String _wl_block13 = "\r\n\r\n";
    private final static byte[] _wl_block13Bytes = _getBytes(_wl_block13);
    private final static String _wl_block14 = "\r\n\r\n";
    private final static byte[] _wl_block14Bytes = _getBytes(_wl_block14);
    private final static String _wl_block15 = "\r\n";
    private final static byte[] _wl_block15Bytes = _getBytes(_wl_block15);
    private final static String _wl_block16 = "\r\n";
    private final static byte[] _wl_block16Bytes = _getBytes(_wl_block16);
    private final static String _wl_block17 = "\r\n";
    private final static byte[] _wl_block17Bytes = _getBytes(_wl_block17);
    private final static String _wl_block18 = "\r\n";
    private final static byte[] _wl_block18Bytes = _getBytes(_wl_block18);
    private final static String _wl_block19 = "\r\n";
    private final static byte[] _wl_block19Bytes = _getBytes(_wl_block19);
    private final static String _wl_block20 = "\r\n";
    private final static byte[] _wl_block20Bytes = _getBytes(_wl_block20);
    private final static String _wl_block21 = "\r\n";
    private final static byte[] _wl_block21Bytes = _getBytes(_wl_block21);
    private final static String _wl_block22 = "\r\n";
    private final static byte[] _wl_block22Bytes = _getBytes(_wl_block22);
    private final static String _wl_block23 = "\r\n";
    private final static byte[] _wl_block23Bytes = _getBytes(_wl_block23);
    private final static String _wl_block24 = "\r\n\r\n";
    private final static byte[] _wl_block24Bytes = _getBytes(_wl_block24);
    private final static String _wl_block25 = "\r\n\r\n<title>\r\n";
    private final static byte[] _wl_block25Bytes = _getBytes(_wl_block25);
    private final static String _wl_block26 = "\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\" class=\"text_small_black\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private final static byte[] _wl_block26Bytes = _getBytes(_wl_block26);
    private final static String _wl_block27 = "</td>\r\n              </tr>\r\n            </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <!--Begin Table for message dialog-->\r\n              <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\">";
    private final static byte[] _wl_block27Bytes = _getBytes(_wl_block27);
    private final static String _wl_block28 = "</td>\r\n                </tr>\r\n              </table>\r\n              <table table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n\r\n                <td class=\"table_header\">";
    private final static byte[] _wl_block28Bytes = _getBytes(_wl_block28);
    private final static String _wl_block29 = "</td>\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\r\n                      <tr>\r\n\r\n                      <td class=\"text_small_black\">";
    private final static byte[] _wl_block29Bytes = _getBytes(_wl_block29);
    private final static String _wl_block30 = "</td>\r\n                    </tr>\r\n                      <tr>\r\n\r\n                      <td class=\"text_small_black\">";
    private final static byte[] _wl_block30Bytes = _getBytes(_wl_block30);
    private final static String _wl_block31 = "\r\n                      </tr>\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <BR>\r\n              <!--End Table for message dialog-->\r\n              <!--Begin Table for OK button-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                  <form action=\"ListRules.jsp\" method=\"POST\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"";
    private final static byte[] _wl_block31Bytes = _getBytes(_wl_block31);
    private final static String _wl_block32 = "\">\r\n                  </form>\r\n                  </td>\r\n\t\t\t\t </tr>\r\n              </table>\r\n              <!--End Table for OK button-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
    private final static byte[] _wl_block32Bytes = _getBytes(_wl_block32);

    public void _jspService(javax.servlet.http.HttpServletRequest request,
            javax.servlet.http.HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        javax.servlet.jsp.tagext.Tag _activeTag = null;
        java.lang.Object page = this;
        PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(
                        this, request, response, null, true, 8192, true);
        // The content type is set here and again inside the try, both as UTF-8, matching the byte
        // blocks written by _writeText.
        response.setHeader("Content-Type","text/html; charset=UTF-8");
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        javax.servlet.jsp.JspWriter _originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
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

	Localizer I18NM = ServletHelper.getLocalizerInstance(request);
            _writeText(response, out, _wl_block9, _wl_block9Bytes);
            // The context path is prefixed because the rewritten URLs are relative to the web
            // application root.
            out.print(String.valueOf(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application)));
            _writeText(response, out, _wl_block10, _wl_block10Bytes);
            out.print(String.valueOf(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application)));
            _writeText(response, out, _wl_block11, _wl_block11Bytes);
            out.print(String.valueOf(request.getContextPath() + "/js/I18NFunctions.js"));
            _writeText(response, out, _wl_block12, _wl_block12Bytes);

            _writeText(response, out, _wl_block13, _wl_block13Bytes);
   
	/*
     * Decode the request parameters as UTF-8
     */
    request.setCharacterEncoding("UTF-8");
            _writeText(response, out, _wl_block14, _wl_block14Bytes);
            _writeText(response, out, _wl_block15, _wl_block15Bytes);
            _writeText(response, out, _wl_block16, _wl_block16Bytes);
            _writeText(response, out, _wl_block17, _wl_block17Bytes);
            _writeText(response, out, _wl_block18, _wl_block18Bytes);
            _writeText(response, out, _wl_block19, _wl_block19Bytes);
            _writeText(response, out, _wl_block20, _wl_block20Bytes);

	SessionUser sessionUser = null;
	
	// try getting SessionUser bean from the session
	sessionUser = (SessionUser)session.getAttribute("sessionUser");
	if (sessionUser == null) {
		// Double-checked creation under the session lock, so two concurrent requests of one
		// session end up sharing a single SessionUser instead of each storing its own.
		synchronized(session)
		{
			sessionUser = (SessionUser)session.getAttribute("sessionUser");

			// if session user is null, create a new instance of sessionUser bean
			if (sessionUser == null) {
				sessionUser = new SessionUser();
				session.setAttribute("sessionUser", sessionUser);
			}
		}
	}
            _writeText(response, out, _wl_block21, _wl_block21Bytes);
            _writeText(response, out, _wl_block22, _wl_block22Bytes);
            ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
 
	String sUser = sessionUser.getUserId();
 
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
 
	String authToken = (String) session.getAttribute("token");

	// A missing or non-numeric timeout value throws here, before any user check runs.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With single sign-on on, a request without a principal or without the owsm_admin role is
	// rejected before any session state is touched.
	if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
	    iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
    } 
    else if ((sUser == null) || (sUser.equals(""))) {
	    if (useSSO) {
            authToken = LoginBean.createSSOSession();
			if (authToken == null) {
                iLOGGER.log(Level.INFO, "Error in SSO creation");
                throw new ServletException("Error creating SSO session");
			}
            iLOGGER.log(Level.INFO, "New user session");
			session.setAttribute("token", authToken);
			// The configured timeout is in minutes while setMaxInactiveInterval takes seconds; 30
			// becomes 1800.
			session.setMaxInactiveInterval(60*timeoutMin);
            sessionUser.reset();
            AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
		}
		else if (authToken == null) {
			throw new SessionTimeoutException();
		}
    } // given that the token is available, we still have to check if we need to reset the session or not
    // Runs after the branch above, so a user set there is checked again; the token is only created
    // when the session lacks one.
    if (useSSO && sUser != null && !sUser.equals("") ) {
        if (authToken == null) {
            authToken = LoginBean.createSSOSession();
			if (authToken == null) {
            	iLOGGER.log(Level.INFO, "error creating sso session");
            	throw new ServletException("Error creating SSO session");
            }
            session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
        }

        /* Some other user signed on */
        if (!sUser.equals(request.getRemoteUser())) {
            iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
            sessionUser.reset();
            AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
        }            	            
    }

            _writeText(response, out, _wl_block23, _wl_block23Bytes);
            _writeText(response, out, _wl_block24, _wl_block24Bytes);
	// Saving and clearing follow the session check, so only a validated user can persist the rule
	// held in the session.
	RuleBean ruleBean = RuleBean.getSessionInstance(session);
	Rule rule = ruleBean.getRule();
	try {
		// A null rule means nothing is pending, for example after a reload, so the page redirects
		// without writing its body.
		if (rule != null) {
			ruleBean.saveRule();

			// Clearing after a successful save means a reload of this page finds no rule and
			// redirects to the rule main page instead of saving twice.
			ruleBean.clearRule();
		}
		else {
			// no rule to save, go back to the rule main page
			response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/ruleMain.jsp"));
			return;
		}
	}
	catch(Exception exp) {
		response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")+"&action="+I18NM.getMessage("MSG_RULE_COULD_NOT_BE_ADDED_BECAUSE_")+"&message="+I18NM.getMessage("MSG_INVALID_RULE_PLEASE_GO_BACK_AND_CREATE_RULE_AGAIN")+"&status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
		return;
	}
            _writeText(response, out, _wl_block25, _wl_block25Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_OWSM_CORE_NERVE_RULE_BUILDER")));
            _writeText(response, out, _wl_block26, _wl_block26Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_RULES")));
            _writeText(response, out, _wl_block27, _wl_block27Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_OPERATION_SUCCESSFUL")));
            _writeText(response, out, _wl_block28, _wl_block28Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_CONFIRMATION_MESSAGE")));
            _writeText(response, out, _wl_block29, _wl_block29Bytes);
            // The rule name is HTML-escaped and wrapped in entity-encoded quotes before
            // substitution, so the name cannot break the markup; format() then only restores
            // apostrophes, leaving these entities intact.
            out.print(String.valueOf(format(I18NM.getMessage("MSG_RULE_WAS_CREATED_SUCCESSFULLY"), new Object[] {"&quot;"+escapeHtml(rule.getName())+"&quot;"})));
            _writeText(response, out, _wl_block30, _wl_block30Bytes);
            // The same escaped name is placed inside the href attribute; escapeHtml also encodes
            // double quotes, so the name cannot close the attribute. It is not URL-encoded, so
            // spaces or '&' in a name reach ShowRule.jsp as typed.
            out.print(String.valueOf(format(I18NM.getMessage("MSG_CLICK_HERE_TO_VIEW"), new Object[] {"<a href=\"ShowRule.jsp?rule=" + escapeHtml(rule.getName()) + "\">", "</a>"})));
            _writeText(response, out, _wl_block31, _wl_block31Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
            _writeText(response, out, _wl_block32, _wl_block32Bytes);
        } catch(Throwable t) {
            while (out != null && out != _originalOut) out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
