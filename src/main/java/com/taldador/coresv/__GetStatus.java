package com.taldador.coresv;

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
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.JspBase;

/**
 * Servlet for the status page. It writes a fixed XML status block, preceded by localized
 * stylesheet and script links. The XML is built for each request from the request's Localizer.
 */
public final class __GetStatus extends JspBase
        implements weblogic.servlet.jsp.StaleIndicator {

    String format_DateTime(Date date, int style, Localizer I18NM) {
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
        return dateFormat.format(date);
    }

    /**
     * This method is used to format the message with the passed in arguments
     * @param globalizedMsg
     * @param args
     * @return String
     */
    public String format(String globalizedMsg, Object[] args) {
        /* Replace all single apostrophes (') with &apos; so that
       * MessageFormat.format does not treat them as quote characters.
       */

        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

        // Now call the MessageFormat method provided by java.text package
        // to handle the replacement of placeholders with values given in
        // the function parameters.

        String globalizedCompoundMessage =
                MessageFormat.format(globalizedMsg, args);

        // Now that the placeholders are replaced, turn &apos; back
        // into a single apostrophe.

        globalizedCompoundMessage =
                globalizedCompoundMessage.replaceAll("&apos;", "'");

        // A literal "&apos;" already present in the message also comes back as an apostrophe.
        return globalizedCompoundMessage;
    }

    /**
     * This method appends the extra path info (directory) to <code>href</code> attributes to link with locale specific pages if possible
     */
    String rewriteURL(String url, HttpServletRequest request,
                      ServletContext ctxt) {

        try {
            Locale locale = request.getLocale();

            File file = new File(url);
            String filename = file.getName();
            // A url with no parent directory gives a null parent, and the call throws. The catch
            // then returns the url unchanged.
            String baseDir = file.getParentFile().getPath();

            // Lookup order is the full locale string, then language_country, then language alone.
            // The first resource the context can open wins. For "/styles/ccore_am.css" and en_US,
            // the first try is "/styles/en_US/ccore_am.css" and the last is
            // "/styles/en/ccore_am.css". Backslashes are replaced because File may build the path
            // with the platform separator.
            String fileURL =
                    new String(baseDir + "/" + locale.toString() + "/" +
                            filename).replace('\\', '/');
            // A non-null URL only marks the resource as present. Nothing is read here.
            if (ctxt.getResource(fileURL) != null)
                return fileURL;

            fileURL = new String(baseDir + "/" + locale.getLanguage() + "_" +
                    locale.getCountry() + "/" + filename).replace('\\', '/');
            if (ctxt.getResource(fileURL) != null)
                return fileURL;

            fileURL =
                    new String(baseDir + "/" + locale.getLanguage() + "/" +
                            filename).replace('\\', '/');
            if (ctxt.getResource(fileURL) != null)
                return fileURL;
            else
                return url;


        } catch (Exception ex) {
            return url;
        }

    }


    /**
     * This method appends the  name of locale '.' extension   to
     * <code>href</code> attributes to link with locale specific pages if possible
     * i.e  returns <code>messageCatalog_en_US.js</code>  for messageCatalog.js for locale 'en_US'
     */
    String getMsgCatalogURL(String url, HttpServletRequest request,
                            ServletContext ctxt) {

        try {
            Locale locale = request.getLocale();

            File file = new File(url);
            String filename = file.getName();
            String baseDir = file.getParentFile().getPath();

            // A file name without a dot gives -1 here, so substring throws and the original url is
            // returned. For "/js/messageCatalog.js" and en_US, the first candidate is
            // "/js/messageCatalog_en_US.js".
            int i = filename.lastIndexOf('.');
            String filePrefix = filename.substring(0, i);
            String fileSuffix = filename.substring(i + 1, filename.length());

            // Same fallback order as rewriteURL, but the locale goes into the file name instead of
            // a directory. If nothing matches, the untouched url is returned.
            String fileURL =
                    new String(baseDir + "/" + filePrefix + "_" +
                            locale.toString() + "." + fileSuffix).replace('\\',
                            '/');
            if (ctxt.getResource(fileURL) != null)
                return fileURL;

            // This matches the first candidate unless the locale has a variant or script, because
            // toString then adds more parts.
            fileURL = new String(baseDir + "/" + filePrefix + "_" +
                    locale.getLanguage() + "_" + locale.getCountry() + "." +
                    fileSuffix).replace('\\', '/');
            if (ctxt.getResource(fileURL) != null)
                return fileURL;

            fileURL =
                    new String(baseDir + "/" + filePrefix + "_" + locale.getLanguage() +
                            "." + fileSuffix).replace('\\', '/');
            if (ctxt.getResource(fileURL) != null)
                return fileURL;
            else
                return url;


        } catch (Exception ex) {
            return url;
        }

    }


    /**
     * This method converts unique string id  to human readable String. using the message catalog files.
     *
     * @param id unique string id
     * @return human readable String
     */
    final String createGlobalizedMessage(String id, Localizer I18NM) {
        return createGlobalizedMessage(id, "MSG_", I18NM);
    }

    /**
     * This method converts unique string id  to human readable String. using the message catalog files.
     *
     * @param id string id
     * @param prefix such as MSG_STEP_NAME_
     * @return human readable String
     */
    final String createGlobalizedMessage(String id, String prefix, Localizer I18NM) {
        try {

            // Spaces become underscores and the id is upper-cased. With prefix "MSG_STEP_NAME_",
            // "step name" becomes "MSG_STEP_NAME_STEP_NAME". Any lookup failure yields the raw id
            // instead of an exception.
            String msg = prefix + id.replace(' ', '_').toUpperCase();

            return I18NM.getMessage(msg);
        } catch (Exception e) {
            return id;
        }
    }

    /**
     * This method splits a string id ending with a number (i.e. "STEP NAME12")
     * into an array with 2 elements: the part which IS NOT a number and the
     * trailing number (i.e. ["STEP NAME", "12"]),
     * or null - if parameter doesn't end with a number (i.e. "STEP NAME")
     *
     * @param id string id
     * @return string array or null
     */
    final String[] splitStepName(String id) {

        // An empty id makes charAt(-1) throw. getGlobalizedStepName catches that and returns the
        // id.
        int pos = id.length() - 1;

        // check if parameter ends with number
        if (!Character.isDigit(id.charAt(pos)))
            return null;

        // if so move back while character are numbers
        while (pos >= 0 && Character.isDigit(id.charAt(pos)))
            pos--;

        // building result array
        String[] result = new String[2];
        // An id that is all digits, such as "12", gives ["", "12"]. The pos >= 0 test above keeps
        // the loop from reading before the start.
        result[0] = id.substring(0, pos + 1);
        result[1] = id.substring(pos + 1);

        return result;
    }

    /**
     * This method converts unique string id  to human readable String. using the message catalog files.
     *
     * @param id string id
     * @return human readable String
     */
    final String getGlobalizedStepName(String id, Localizer I18NM) {
        try {

            String[] pair = splitStepName(id);

            if (pair != null) {
                // Only the text part is looked up, and the trailing number is appended as-is.
                // "STEP NAME12" becomes the message for MSG_STEP_NAME_STEP_NAME followed by "12".
                return (createGlobalizedMessage(pair[0], "MSG_STEP_NAME_", I18NM) + pair[1]);
            } else
                return createGlobalizedMessage(id, "MSG_STEP_NAME_", I18NM);
        } catch (Exception e) {
            return id;
        }
    }

    public boolean _isStale() {

        weblogic.servlet.jsp.StaleChecker staleChecker =
                (weblogic.servlet.jsp.StaleChecker) getServletConfig()
                        .getServletContext();
        java.io.File f = null;
        long lastModWhenBuilt = 0;

        // The page must be rebuilt when either the page or its included file has changed since the
        // recorded build time. Both checks must stay in step with _staticIsStale.
        if (staleChecker.isResourceStale("/GetStatus.jsp", 1181761683768L,
                "8.1.3.0", "GMT-08:00")) return true;

        if (staleChecker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
                "GMT-08:00")) return true;

        return false;

    }

    public static boolean _staticIsStale(
            weblogic.servlet.jsp.StaleChecker staleChecker) {

        java.io.File f = null;
        long lastModWhenBuilt = 0;

        // Static form of _isStale for callers that hold only a StaleChecker. It checks the same
        // resources with the same values.
        if (staleChecker.isResourceStale("/GetStatus.jsp", 1181761683768L,
                "8.1.3.0", "GMT-08:00")) return true;

        if (staleChecker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
                "GMT-08:00")) return true;

        return false;

    }


    /**
     * Sends the UTF-8 bytes prepared ahead of time only while the response encoding is still the
     * UTF-8 those bytes were encoded with. Otherwise it prints the text so the writer encodes it
     * with the current charset.
     */
    private static void _writeText(ServletResponse rsp, JspWriter out, String text, byte[] bytes) throws IOException {
        // Once _getBytes has failed, this flag stays false for the whole class, so every later
        // write falls back to print.
        if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
            ((weblogic.servlet.jsp.ByteWriter) out).write(bytes, text);
        } else {
            out.print(text);
        }
    }

    private static boolean _hasEncodingChanged(ServletResponse rsp) {
        if (_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding())) {
            return false;
        }
        return true;
    }


    private static boolean _WL_ENCODED_BYTES_OK = true;
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

    private static byte[] _getBytes(String text) {
        try {
            return text.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException uee) {
            // Clears the class-wide flag, so _writeText never casts to ByteWriter or writes the
            // null bytes that are returned here.
            _WL_ENCODED_BYTES_OK = false;
            return null;
        }
    }

    private static final String _wl_block0 ="\r\n\r\n";
    private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);


    private static final String _wl_block1 ="\r\n";
    private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);


    private static final String _wl_block2 ="\r\n";
    private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);


    private static final String _wl_block3 ="\r\n";
    private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);


    private static final String _wl_block4 ="\r\n";
    private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);


    private static final String _wl_block5 ="\r\n";
    private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);


    private static final String _wl_block6 ="\r\n";
    private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);


    private static final String _wl_block7 ="\r\n";
    private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);


    private static final String _wl_block8 ="\r\n";
    private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);


    private static final String _wl_block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);


    private static final String _wl_block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);


    private static final String _wl_block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);


    private static final String _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);


    private static final String _wl_block13 ="\r\n\r\n";
    private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);


    private static final String _wl_block14 ="\r\n\r\n";
    private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);


    private static final String _wl_block15 ="\r\n";
    private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);


    private static final String _wl_block16 ="\r\n";
    private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);



    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response)
            throws IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        javax.servlet.jsp.tagext.Tag __oracle_jsp_tag = null;
        Object page = this;
        javax.servlet.jsp.PageContext pageContext =
                javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this,
                        request,
                        response,
                        null,
                        true,
                        8192,
                        true);
        // The content type is set before anything is written, because a charset given after the
        // response is committed is ignored.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        javax.servlet.jsp.JspWriter __wl_originalOut = out;
        request.getSession(true);
        try {

            response.setContentType("text/html; charset=UTF-8");

            _writeText(response,out,"\r\n\r\n",_wl_block0Bytes);

            _writeText(response,out,"\r\n",_wl_block1Bytes);

            _writeText(response,out,"\r\n",_wl_block2Bytes);

            _writeText(response,out,"\r\n",_wl_block3Bytes);

            _writeText(response,out,"\r\n",_wl_block4Bytes);

            _writeText(response,out,"\r\n",_wl_block5Bytes);

            _writeText(response,out,"\r\n",_wl_block6Bytes);

            _writeText(response,out,"\r\n",_wl_block7Bytes);

            _writeText(response,out,"\r\n",_wl_block8Bytes);


            // Localizer
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            // Each link is the context path followed by a path relative to the context. The
            // localized lookups return context-relative paths, so the prefix is added here.
            _writeText(response,out,"\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",_wl_block9Bytes);

            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString()));

            _writeText(response,out,"\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",_wl_block10Bytes);

            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString()));

            _writeText(response,out,"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"",_wl_block11Bytes);

            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));

            _writeText(response,out,"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",_wl_block12Bytes);


            _writeText(response,out,"\r\n\r\n",_wl_block13Bytes);

            // Set the character encoding to ensure it is set to UTF-8
            request.setCharacterEncoding("UTF-8");

            _writeText(response,out,"\r\n\r\n",_wl_block14Bytes);

            _writeText(response,out,"\r\n",_wl_block15Bytes);

            String	component= "policymanager";
            String 	status = " is running.";
            // The component name fills placeholder {0} of the localized message. format keeps any
            // apostrophes in the translation literal.
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<details>   " +
                    "<status> " + format(I18NM.getMessage("MSG_COMPONENT_IS_RUNNING"),
                    new Object[]{component}) + "  </status>" +
                    "</details>" ;

            out.print(String.valueOf(xml));

            _writeText(response,out,"\r\n",_wl_block16Bytes);

        } catch( Throwable __ee ) {
            // Nested body writers are popped back to the page's own writer before the exception is
            // handed to the page context, so the error output goes to the real response.
            while (out != null && out != __wl_originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(__ee);
        }
    }
}
