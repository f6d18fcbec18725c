/*
 * Serves a page that takes an uploaded zip of HTML help files and extracts it into the configured
 * external help directory. _jspService writes the page head, makes sure the session has a
 * SessionUser (and an SSO token when SSO is on), then, holding the instance lock, resets the
 * shared fields and takes one of three paths: Cancel deletes a kept temporary zip,
 * overwriteCustomHelp reopens it, and a multipart post saves its ZIPFILE part to a new temporary
 * zip. validateZip fills fileList, Errors and invalidFilesCustom, and extractZip runs only when it
 * passes. The page then lists the uploaded files, the errors, or the name conflicts with Yes and
 * No forms that post back with the temporary file name.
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
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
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
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;

/**
 * Servlet implementation class for Servlet: zipUpload
 *
 */
public final class __zipUpload extends weblogic.servlet.jsp.JspBase
        implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Formats a date and time in the given DateFormat style, in the locale carried by the
     * localizer rather than the server default.
     */
    String format_DateTime(java.util.Date date,
            int dateStyle,
            Localizer I18NM) {
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,
                I18NM.getLocale());
        return dateFormat.format(date);
    }

    /**
     * Fills the {n} placeholders of a localized message. MessageFormat treats a single quote as a
     * quoting character, so the quotes are swapped for a marker before formatting and restored
     * after. For example, "File '{0}' exists" with argument "a.html" would come out as "File {0}
     * exists" if passed straight through. With the swap it comes out as "File 'a.html' exists".
     * Any "&apos;" already in the message is also turned into a plain quote at the end.
     */
    public String format(String globalizedMsg, Object[] arguments) {
        //protect single quotes from MessageFormat.format
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);

        //decode the single quote
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

    // escapes text for output into HTML content and attributes
    private static String escapeHtml(String text) {
        // Each character is handled exactly once, so the order of the cases does not matter and
        // "&lt;" already in the input becomes "&amp;lt;" rather than staying as it is. A null text
        // throws, which is why callers wrap values in String.valueOf.
        StringBuffer escaped = new StringBuffer();
        // Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;, and an empty text gives an empty
        // result.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    // tells whether the file lies inside the directory used for temporary uploads
    private static boolean isInTempDirectory(java.io.File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the prefix test, so a name such
        // as tmpdir/../etc/x is judged by where it really points. getCanonicalPath can throw
        // IOException, which reaches the caller.
        String tempDir = new java.io.File(System.getProperty("java.io.tmpdir")).getCanonicalPath();
        // The trailing separator stops a sibling such as /tmp2/x from matching a temporary
        // directory of /tmp.
        if (!tempDir.endsWith(java.io.File.separator)) {
            tempDir = tempDir + java.io.File.separator;
        }
        return file.getCanonicalPath().startsWith(tempDir);
    }

    /**
     * Looks for a locale specific copy of the given resource. For a file
     * <code>dir/file</code> it tries <code>dir/&lt;locale&gt;/file</code>,
     * then <code>dir/&lt;language&gt;_&lt;country&gt;/file</code>, then
     * <code>dir/&lt;language&gt;/file</code>, using the locale of the request.
     * If none of them exists the given url is returned.
     *
     * @param url location of the resource
     * @param request a httpservlet request object.
     * @param ctxt a ServletContext object for the application that you are
     * using
     * @return The url for the resource in the request's locale
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Every lookup goes through the servlet context, so paths are relative to the web
        // application, not the file system. With locale fr_FR and url /styles/ccore_am.css, the
        // first two candidates are both /styles/fr_FR/ccore_am.css and the third is
        // /styles/fr/ccore_am.css. With locale fr, the candidates are /styles/fr/…, /styles/fr_/…
        // and /styles/fr/…. Any exception, such as a url with no parent directory, leaves the url
        // unchanged.
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            /*  check for FullLocal i.e The full tag  */
            String fullLocalePath = new String(new StringBuffer().append(path).append("/").append(locale.toString()).append("/").append(name).toString()).replace('\\', '/');
            if (ctxt.getResourceAsStream(fullLocalePath) != null) {
                return fullLocalePath;
            }
            /* check for The Intermidate i.e the Language Country tag*/
            String languageCountryPath = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name).toString()).replace('\\', '/');
            if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                return languageCountryPath;
            }
            /* check for the Language Path */
            String languagePath = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("/").append(name).toString()).replace('\\', '/');
            if (ctxt.getResourceAsStream(languagePath) != null) {
                return languagePath;
            }

        } catch (Exception ex) {}
        return url;
    }

    /**
     * Looks for a locale specific copy of the given message catalog. For a file
     * <code>dir/name.ext</code> it tries <code>dir/name_&lt;locale&gt;.ext</code>,
     * then <code>dir/name_&lt;language&gt;_&lt;country&gt;.ext</code>, then
     * <code>dir/name_&lt;language&gt;.ext</code>, using the locale of the
     * request. If none of them exists the given url is returned.
     *
     * @param url location of the message catalog
     * @param request a httpservlet request object.
     * @param ctxt a ServletContext object for the application that you are
     * using
     * @return The url for the message catalog in the request's locale
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // With url /js/messageCatalog.js and locale en_US, the candidates are
        // /js/messageCatalog_en_US.js (twice, since the full tag and the language_country form are
        // the same here) and then /js/messageCatalog_en.js. A name without a dot makes
        // substring(0, -1) throw, and the catch returns the url unchanged.
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            // lastIndexOf splits at the final dot, so "a.b.js" gives the base name "a.b" and the
            // extension "js".
            String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
            String extension = name.substring(name.lastIndexOf('.') + 1, name.length());
            /*  check for FullLocal i.e The full tag  */
            String fullLocalePath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.toString()).append(".").append(extension).toString()).replace('\\', '/');
            if (ctxt.getResourceAsStream(fullLocalePath) != null) {
                return fullLocalePath;
            }
            /* check for The Intermidate i.e the Language Country tag*/
            String languageCountryPath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(extension).toString()).replace('\\', '/');
            if (ctxt.getResourceAsStream(languageCountryPath) != null) {
                return languageCountryPath;
            }
            /* check for the Language Path */
            String languagePath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.getLanguage()).append(".").append(extension).toString()).replace('\\', '/');
            if (ctxt.getResourceAsStream(languagePath) != null) {
                return languagePath;
            }
        } catch (Exception ex) {}
        return url;
    }

    /*
     *  Looks up the localized text under the key prefix + message (upper case,
     *  spaces turned into underscores); falls back to the message itself.
     *  Step names ending in digits are looked up without the digits, which are
     *  appended to the result.
     */
    final String createGlobalizedMessage(String message, Localizer localizer) {
        // Uses the general "MSG_" key prefix; for example "Upload help" is looked up as
        // MSG_UPLOAD_HELP.
        return this.createGlobalizedMessage(message, 
                                            "MSG_",
                                            localizer);
    }

    /**
     * The message text itself comes back only when building the key or the lookup throws. Whatever
     * getMessage returns otherwise, null included, is passed through unchanged.
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {

        try {
            String globalizedMessage = null;
            // Example: prefix MSG_STEP_NAME_ and message "log step" give the key
            // MSG_STEP_NAME_LOG_STEP. toUpperCase follows the default locale of the JVM.
            String messageId = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
            globalizedMessage = localizer.getMessage(messageId);
            return globalizedMessage;
        } catch (Exception e) {
            return message;
        }
    }

    /**
     * Splits a trailing run of digits off a name by walking back from the last character. For
     * "Step12", index starts at 5, passes the digits '2' and '1', and stops at 3 ('p'), giving
     * {"Step", "12"}. A name whose last character is not a digit gives null. An empty name makes
     * charAt(-1) throw, which getGlobalizedStepName catches.
     */
    final String[] splitStepName(String name) {
        int index = name.length() - 1;
        if (!Character.isDigit(name.charAt(index))) return null;
        while (Character.isDigit(name.charAt(index)) && index >= 0)
            index--;
        String[] split = new String[2];
        split[0] = name.substring(0, index + 1);
        split[1] = name.substring(index + 1);
        return split;
    }

    /**
     * Localizes a step name under the MSG_STEP_NAME_ prefix, keeping any numeric suffix out of the
     * key. For example "Step12" is looked up as MSG_STEP_NAME_STEP, and "12" is appended to the
     * text found. Any exception returns the name as given.
     */
    final String getGlobalizedStepName(String message, Localizer localizer) {
        try {
            String[] split = splitStepName(message);
            if (split != null)
                return new StringBuffer().append(this.createGlobalizedMessage(split[0], 
                                                             "MSG_STEP_NAME_",
                                                             localizer)).append(split[1]).toString();
            else
                return createGlobalizedMessage(message, 
                                               "MSG_STEP_NAME_",
                                               localizer);
        } catch (Exception e) {
            return message;
        }
    }

    /**
     * These fields carry the state of one upload between _jspService, validateZip,
     * validateFileCustom and extractZip. One servlet instance serves every request, so _jspService
     * resets and uses them only inside synchronized(this). That keeps two requests from mixing
     * their lists.
     */
    boolean conflictWithCustomSteps = false;
    boolean conflictWithDefaultSteps = false;
    LinkedList invalidFilesDefault = null;
    LinkedList invalidFilesCustom = null;
    /**
     * Every non-directory entry name that validateZip sees, in zip order; shown as the list of
     * uploaded files on success.
     */
    LinkedList fileList = null;
    /**
     * Localized error texts collected during the request. A non-empty list switches the page from
     * the success view to the error view.
     */
    LinkedList Errors = null;
    /**
     * Target directory for extraction and for conflict checks, read from the
     * "help/externalHelpLocation" configuration element on each request.
     */
    String customBase = null;
    boolean overwriteCustomHelp = false;

    /**
     * Writes every entry of the zip under Base and returns true. On any exception it prints the
     * stack trace and returns false, and files written before the failure stay on disk. Entries
     * skipped by the containment check do not make the result false.
     */
    boolean extractZip(java.util.zip.ZipFile zipFile, String Base) {
        try {
            java.io.File HelpDirectory = new java.io.File(Base);
            // The separator is appended so that an entry resolving to a sibling directory, such as
            // help2/x when Base is help, fails the prefix test.
            String helpDirectoryPrefix = HelpDirectory.getCanonicalPath() + java.io.File.separator;
            java.util.zip.ZipEntry ze;

            for (java.util.Enumeration list = zipFile.entries(); list.hasMoreElements(); ) {

                ze = (java.util.zip.ZipEntry) list.nextElement();
                if (!ze.isDirectory()) {
                    java.io.File file = new java.io.File(HelpDirectory, ze.getName());
                    // skip entries that would end up outside the help directory
                    if (!file.getCanonicalPath().startsWith(helpDirectoryPrefix)) {
                        continue;
                    }
                    // Zips often omit explicit directory entries, so the parent folders of each
                    // file are created on demand.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    java.io.InputStream inp = zipFile.getInputStream(ze);
                    java.io.OutputStream op = new java.io.FileOutputStream(file);
                    // Copies in chunks of at most 16 KB (16 * 1024 = 16384 bytes) while the entry
                    // stream reports available data.
                    while (inp.available() != 0) {
                        byte[] bytes = new byte[inp.available() < 16 * 1024 ? inp.available() : 16 * 1024];
                        int read = inp.read(bytes);
                        if (read > 0) {
                            op.write(bytes, 0, read);
                        }
                    }
                    inp.close();
                    op.close();

                } else {

                    // Directory entries get the same containment check as files before they are
                    // created.
                    java.io.File file = new java.io.File(HelpDirectory, ze.getName());
                    if (!file.getCanonicalPath().startsWith(helpDirectoryPrefix)) {
                        continue;
                    }
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                }


            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Makes sure Base exists as a directory, creating it if missing, and records
     * MSG_INCORRECT_DOCUMENT_BASE in Errors when it can't be created or is a plain file. Then it
     * reports whether relName is still free under Base. It returns true when no file exists there
     * and false when one does, or on any exception. Errors must already be set by _jspService.
     * Example: if Base is /help and /help/a/b.html exists, then "a/b.html" gives false and is
     * counted as a conflict.
     */
    boolean validateFileCustom(String relName, String Base, Localizer I18NM) {
        java.io.File baseDirectory = new java.io.File(Base);
        try {
            if (!baseDirectory.exists() || !baseDirectory.isDirectory()) {
                if (!baseDirectory.exists()) {
                    if (!baseDirectory.mkdirs()) {
                        Errors.add(format(I18NM.getMessage("MSG_INCORRECT_DOCUMENT_BASE"),
                                              new Object[] {
                                              Base }));
                    }

                } else {
                    Errors.add(format(I18NM.getMessage("MSG_INCORRECT_DOCUMENT_BASE"),
                                          new Object[] {
                                          Base }));
                }
            }
            // The check still runs after a base error is recorded; Errors being non-empty is what
            // stops the upload later.
            java.io.File file = new java.io.File(baseDirectory, relName);
            if (!file.exists()) {

                return true;
            } else {

                return false;
            }
        } catch (Exception e) {
            return false;
        }


    }

    /**
     * Checks every file entry of the zip and returns true only if all of them pass. Each name is
     * recorded in fileList before it is checked. The first name whose lower-case form doesn't end
     * in "html" adds MSG_ONLY_HTML_FILES and returns at once, so fileList stops at that entry.
     * "x.HTML" and "x.xhtml" pass and "x.htm" fails. Without overwriteCustomHelp, every name that
     * already exists under customBase is added to invalidFilesCustom and sets
     * conflictWithCustomSteps, and the loop goes on so all conflicts are listed. Directory entries
     * are not checked.
     */
    boolean validateZip(java.util.zip.ZipFile zipFile, boolean overwriteCustomHelp, HttpServletRequest request,
                        ServletContext application,
                        Localizer I18NM) throws Exception {
        java.util.zip.ZipEntry ze;
        int ctr = 0;
        boolean noError = true;
        for (java.util.Enumeration list = zipFile.entries(); list.hasMoreElements(); ) {

            ctr++;

            ze = (java.util.zip.ZipEntry) list.nextElement();
            String name = ze.getName();
            if (!ze.isDirectory()) {
                fileList.add(name);
                String nameLC = name.toLowerCase();
                if (!nameLC.endsWith("html")) {
                    noError = false;
                    Errors.add(I18NM.getMessage("MSG_ONLY_HTML_FILES"));
                    return false;
                }
                if (!overwriteCustomHelp) {
                    if (!validateFileCustom(name, customBase, I18NM)) {
                        noError = false;
                        invalidFilesCustom.add(name);
                        conflictWithCustomSteps = true;
                    }
                }
            }
        }
        return noError;
    }

    /**
     * Tells the container whether the page source or either of its two included files changed
     * after this class was built, so it can be reloaded. Each call compares one resource with the
     * modification time recorded for it.
     */
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0;
        if (sci.isResourceStale("/policyMgmt/policyserver/zipUpload.jsp", 1181761691716L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        return false;
    }

    /**
     * Same three checks as _isStale, for callers that hold a StaleChecker but no servlet instance.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        File f = null;
        long lastModWhenBuilt = 0;
        if (sci.isResourceStale("/policyMgmt/policyserver/zipUpload.jsp", 1181761691716L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        return false;
    }

    /**
     * Writes a fixed block of page text. When UTF-8 bytes were prepared and the response still
     * uses UTF-8, the ready bytes go straight to the writer and skip encoding. Otherwise the
     * string is printed and the writer encodes it.
     */
    private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
        throws IOException
    {
        if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
            ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
        }
        else {
            out.print(block);
        }
    }

    private static boolean _hasEncodingChanged(ServletResponse rsp) {
        // Only the exact name "UTF-8" counts as unchanged; any other name, including a differently
        // cased one or null, sends the text through print.
        if ("UTF-8".equals(rsp.getCharacterEncoding())) {
            return false;
        }
        return true;
    }

    /**
     * Cleared once and for all by _getBytes if UTF-8 is unsupported. From then on every block is
     * printed as text, because its byte array is null.
     */
    private static boolean _WL_ENCODED_BYTES_OK = true;
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

    /**
     * Runs while the class is initialized, once for each text block below, so the byte copies
     * exist before the first request.
     */
    private static byte[] _getBytes(String block) {
        try {
            return block.getBytes(_WL_ORIGINAL_ENCODING);
        }
        catch (java.io.UnsupportedEncodingException u) {
            _WL_ENCODED_BYTES_OK = false;
            return null;
        }
    }

    /**
     * Fixed page text written in sequence by _jspService, with dynamic values printed between
     * blocks. Each block has a UTF-8 byte copy for _writeText. Many blocks are only line breaks.
     */
    private static final String _wl_block0 ="\r\n<HTML>\r\n<HEAD>\r\n";    private static final byte []_wl_block0Bytes = _getBytes( _wl_block0 );

    
    
    private static final String _wl_block1 ="\r\n";    private static final byte []_wl_block1Bytes = _getBytes( _wl_block1 );

    
    
    private static final String _wl_block2 ="\r\n";    private static final byte []_wl_block2Bytes = _getBytes( _wl_block2 );

    
    
    private static final String _wl_block3 ="\r\n";    private static final byte []_wl_block3Bytes = _getBytes( _wl_block3 );

    
    
    private static final String _wl_block4 ="\r\n";    private static final byte []_wl_block4Bytes = _getBytes( _wl_block4 );

    
    
    private static final String _wl_block5 ="\r\n";    private static final byte []_wl_block5Bytes = _getBytes( _wl_block5 );

    
    
    private static final String _wl_block6 ="\r\n";    private static final byte []_wl_block6Bytes = _getBytes( _wl_block6 );

    
    
    private static final String _wl_block7 ="\r\n";    private static final byte []_wl_block7Bytes = _getBytes( _wl_block7 );

    
    
    private static final String _wl_block8 ="\r\n";    private static final byte []_wl_block8Bytes = _getBytes( _wl_block8 );

    
    
    private static final String _wl_block9 ="\r\n";    private static final byte []_wl_block9Bytes = _getBytes( _wl_block9 );

    
    
    /**
     * Ends inside the href attribute; _jspService prints the localized stylesheet path next, and
     * block11 closes the quote.
     */
    private static final String _wl_block10 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";    private static final byte []_wl_block10Bytes = _getBytes( _wl_block10 );

    
    
    private static final String _wl_block11 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";    private static final byte []_wl_block11Bytes = _getBytes( _wl_block11 );

    
    
    private static final String _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";    private static final byte []_wl_block12Bytes = _getBytes( _wl_block12 );

    
    
    private static final String _wl_block13 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";    private static final byte []_wl_block13Bytes = _getBytes( _wl_block13 );

    
    
    private static final String _wl_block14 ="\r\n\r\n";    private static final byte []_wl_block14Bytes = _getBytes( _wl_block14 );

    
    
    private static final String _wl_block15 ="\r\n\r\n";    private static final byte []_wl_block15Bytes = _getBytes( _wl_block15 );

    
    
    private static final String _wl_block16 ="\r\n";    private static final byte []_wl_block16Bytes = _getBytes( _wl_block16 );

    
    
    private static final String _wl_block17 ="\r\n";    private static final byte []_wl_block17Bytes = _getBytes( _wl_block17 );

    
    
    private static final String _wl_block18 ="\r\n";    private static final byte []_wl_block18Bytes = _getBytes( _wl_block18 );

    
    
    private static final String _wl_block19 ="\r\n";    private static final byte []_wl_block19Bytes = _getBytes( _wl_block19 );

    
    
    private static final String _wl_block20 ="\r\n";    private static final byte []_wl_block20Bytes = _getBytes( _wl_block20 );

    
    
    private static final String _wl_block21 ="\r\n";    private static final byte []_wl_block21Bytes = _getBytes( _wl_block21 );

    
    
    private static final String _wl_block22 ="\r\n";    private static final byte []_wl_block22Bytes = _getBytes( _wl_block22 );

    
    
    private static final String _wl_block23 ="\r\n";    private static final byte []_wl_block23Bytes = _getBytes( _wl_block23 );

    
    
    private static final String _wl_block24 ="\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n\t\t\t\t<TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><A\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">";    private static final byte []_wl_block24Bytes = _getBytes( _wl_block24 );

    
    
    private static final String _wl_block25 ="</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">";    private static final byte []_wl_block25Bytes = _getBytes( _wl_block25 );

    
    
    /**
     * Ends inside an href query. The HTML-escaped agentId is printed next, and block27 closes the
     * attribute.
     */
    private static final String _wl_block26 ="</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\thref=\"Steps.jsp?jspAction=show&amp;agentId=";    private static final byte []_wl_block26Bytes = _getBytes( _wl_block26 );

    
    
    private static final String _wl_block27 ="\">";    private static final byte []_wl_block27Bytes = _getBytes( _wl_block27 );

    
    
    private static final String _wl_block28 ="</A>&nbsp;&gt;&nbsp;\r\n                                          ";    private static final byte []_wl_block28Bytes = _getBytes( _wl_block28 );

    
    
    private static final String _wl_block29 ="</TD>\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"content_headline\" valign=\"top\" nowrap>";    private static final byte []_wl_block29Bytes = _getBytes( _wl_block29 );

    
    
    private static final String _wl_block30 ="</TD>\r\n\t\t\t\t\t\t<TD class=\"content_headline\" valign=\"top\" align=\"right\" width=\"65\"><A\r\n\t\t\t\t\t\t\thref=\"#\"\r\n\t\t\t\t\t\t\tonclick=\"openBrWindow('/ccore/help/PMHelp.jsp?cid=uploadCustomHelp',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                                          ";    private static final byte []_wl_block30Bytes = _getBytes( _wl_block30 );

    
    
    private static final String _wl_block31 ="\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t</TABLE>\r\n\r\n";    private static final byte []_wl_block31Bytes = _getBytes( _wl_block31 );

    
    
    private static final String _wl_block32 ="\r\n\r\n\r\n";    private static final byte []_wl_block32Bytes = _getBytes( _wl_block32 );

    
    
    private static final String _wl_block33 ="\r\n\t\t\t";    private static final byte []_wl_block33Bytes = _getBytes( _wl_block33 );

    
    
    /**
     * Starts a link back to fileUpload.jsp; the escaped agentId is printed between this block and
     * block35.
     */
    private static final String _wl_block34 =" <a href=\"fileUpload.jsp?agentId=";    private static final byte []_wl_block34Bytes = _getBytes( _wl_block34 );

    
    
    private static final String _wl_block35 ="\">";    private static final byte []_wl_block35Bytes = _getBytes( _wl_block35 );

    
    
    private static final String _wl_block36 ="</a>\r\n\t\t\t\r\n\t\t";    private static final byte []_wl_block36Bytes = _getBytes( _wl_block36 );

    
    
    private static final String _wl_block37 ="\r\n\t\t\t<br />\r\n\t\t\t";    private static final byte []_wl_block37Bytes = _getBytes( _wl_block37 );

    
    
    private static final String _wl_block38 ="<br/>\r\n\t\t\t";    private static final byte []_wl_block38Bytes = _getBytes( _wl_block38 );

    
    
    private static final String _wl_block39 ="\r\n\t\t\t<ul>\r\n\t\t\t";    private static final byte []_wl_block39Bytes = _getBytes( _wl_block39 );

    
    
    private static final String _wl_block40 ="\r\n\t\t\t\t\t<li>";    private static final byte []_wl_block40Bytes = _getBytes( _wl_block40 );

    
    
    private static final String _wl_block41 ="</li>\r\n\t\t\t\t";    private static final byte []_wl_block41Bytes = _getBytes( _wl_block41 );

    
    
    /**
     * Closes the success list and offers an Ok form that goes back to ListAgents.jsp.
     */
    private static final String _wl_block42 ="\r\n\t\t\t</ul>\r\n\t\t\r\n\t\t\t<form action=\"ListAgents.jsp\" action=\"POST\">\r\n\t\t\t\t<input type=\"submit\" value=\"Ok\" />\r\n\t\t\t</form>\r\n\t\t\r\n\t\t";    private static final byte []_wl_block42Bytes = _getBytes( _wl_block42 );

    
    
    private static final String _wl_block43 ="\r\n\t\t\t\t<H2><font color=\"red\">";    private static final byte []_wl_block43Bytes = _getBytes( _wl_block43 );

    
    
    private static final String _wl_block44 ="</font></H2>\r\n\t\t\t\t";    private static final byte []_wl_block44Bytes = _getBytes( _wl_block44 );

    
    
    private static final String _wl_block45 ="\r\n\t\t\t\t<ul>\r\n\t\t\t";    private static final byte []_wl_block45Bytes = _getBytes( _wl_block45 );

    
    
    private static final String _wl_block46 ="\r\n\t\t\t\t\t<li>";    private static final byte []_wl_block46Bytes = _getBytes( _wl_block46 );

    
    
    private static final String _wl_block47 ="</li>\r\n\t\t\t";    private static final byte []_wl_block47Bytes = _getBytes( _wl_block47 );

    
    
    private static final String _wl_block48 ="\r\n\t\t\t\t</ul><br/>\r\n\t\t\t\t<form action=\"ListAgents.jsp\" action=\"POST\">\r\n\t\t\t\t\t<input type=\"submit\" value=\"Ok\" />\r\n\t\t\t\t</form>\r\n\t\t\t";    private static final byte []_wl_block48Bytes = _getBytes( _wl_block48 );

    
    
    private static final String _wl_block49 ="\r\n\t\t\t\t<H2><font color=\"red\">";    private static final byte []_wl_block49Bytes = _getBytes( _wl_block49 );

    
    
    private static final String _wl_block50 ="</font></H2>\r\n\t\t\t\t";    private static final byte []_wl_block50Bytes = _getBytes( _wl_block50 );

    
    
    private static final String _wl_block51 =" ";    private static final byte []_wl_block51Bytes = _getBytes( _wl_block51 );

    
    
    private static final String _wl_block52 ="\r\n\t\t\t\t<ul>\r\n\t\t\t";    private static final byte []_wl_block52Bytes = _getBytes( _wl_block52 );

    
    
    private static final String _wl_block53 ="\r\n\t\t\t\t\t<li>";    private static final byte []_wl_block53Bytes = _getBytes( _wl_block53 );

    
    
    private static final String _wl_block54 ="</li>\r\n\t\t\t";    private static final byte []_wl_block54Bytes = _getBytes( _wl_block54 );

    
    
    private static final String _wl_block55 ="\r\n\t\t\t\t</ul><br/>\r\n\t\t\t\t<table>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td>\r\n\t\t\t\t\t\t\t";    private static final byte []_wl_block55Bytes = _getBytes( _wl_block55 );

    
    
    /**
     * Opens the Yes form; the escaped overwrite URL is printed as its action.
     */
    private static final String _wl_block56 ="\r\n\t\t\t\t\t\t\t<form action=\"";    private static final byte []_wl_block56Bytes = _getBytes( _wl_block56 );

    
    
    private static final String _wl_block57 ="\" method=\"POST\">\r\n\t\t\t\t\t\t\t<input type=\"submit\" value=\"Yes\" />\r\n\t\t\t\t\t\t\t</form>\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t<td>\r\n\t\t\t\t\t\t\t";    private static final byte []_wl_block57Bytes = _getBytes( _wl_block57 );

    
    
    /**
     * Opens the No form; the escaped cancel URL is printed as its action.
     */
    private static final String _wl_block58 ="\r\n\t\t\t\t\t\t\t<form action=\"";    private static final byte []_wl_block58Bytes = _getBytes( _wl_block58 );

    
    
    private static final String _wl_block59 ="\" method=\"POST\">\r\n\t\t\t\t\t\t\t<input type=\"submit\" value=\"No\" />\r\n\t\t\t\t\t\t\t</form>\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t";    private static final byte []_wl_block59Bytes = _getBytes( _wl_block59 );

    
    
    /**
     * Error layout used when the request carries neither a multipart body nor an overwrite
     * confirmation.
     */
    private static final String _wl_block60 ="\r\n\t\t<b><font color=red>";    private static final byte []_wl_block60Bytes = _getBytes( _wl_block60 );

    
    
    private static final String _wl_block61 ="</font>\r\n\t\t";    private static final byte []_wl_block61Bytes = _getBytes( _wl_block61 );

    
    
    private static final String _wl_block62 ="\r\n\t\t<form action=\"ListAgents.jsp\" action=\"POST\">\r\n\t\t\t<input type=\"submit\" value=\"Ok\" />\r\n\t\t</form>\r\n\t";    private static final byte []_wl_block62Bytes = _getBytes( _wl_block62 );

    
    
    /**
     * Closes the content border table and the body; written after the synchronized block on every
     * path that ends without an exception.
     */
    private static final String _wl_block63 ="\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n";    private static final byte []_wl_block63Bytes = _getBytes( _wl_block63 );




    /**
     * Handles each request in a fixed order: page head, localizer, session and SSO checks,
     * breadcrumb, and then the upload work under the instance lock. Any Throwable unwinds nested
     * body writers back to the original writer and goes to the page exception handler. That covers
     * session timeouts and bad configuration values too.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {
        ServletConfig config = getServletConfig();

        ServletContext application = config.getServletContext();

        JspFactory factory = JspFactory.getDefaultFactory();
        Object page = this;
        JspWriter _originalOut;
        // The page context supplies the JSP writer, here with an 8192-byte buffer that flushes
        // automatically when full.
        javax.servlet.jsp.PageContext pageContext = factory.getPageContext(this,request,response,
            null, true,   8192, true);
        response.setHeader("Content-Type","text/html; charset=UTF-8");
        Tag _activeTag = null;
        JspWriter out = pageContext.getOut();

        _originalOut = out;
        HttpSession session = request.getSession(true);
        try {

            response.setContentType("text/html;  charset=UTF-8");
            /*
             * zipUpload.jsp - uploads a zip file of help documents and
             * extracts it into the custom help location
             */
            _writeText(response,out,_wl_block0,_wl_block0Bytes );
            _writeText(response,out,_wl_block1,_wl_block1Bytes );
            _writeText(response,out,_wl_block2,_wl_block2Bytes );
            _writeText(response,out,_wl_block3,_wl_block3Bytes );
            _writeText(response,out,_wl_block4,_wl_block4Bytes );
            _writeText(response,out,_wl_block5,_wl_block5Bytes );
            _writeText(response,out,_wl_block6,_wl_block6Bytes );
            _writeText(response,out,_wl_block7,_wl_block7Bytes );
            _writeText(response,out,_wl_block8,_wl_block8Bytes );
            _writeText(response,out,_wl_block9,_wl_block9Bytes );

              Localizer I18NM;
              // A localizer made for this request; all later message lookups go through it.
              I18NM = ServletHelper.getLocalizerInstance(request);

            
            _writeText(response,out,_wl_block10,_wl_block10Bytes);
            // rewriteURL returns a path inside the application, so the context path is put in
            // front. For example, "/app" plus "/styles/fr/ccore_am.css".
            out.print( String.valueOf( request.getContextPath()+ rewriteURL("/styles/ccore_am.css", request ,application) ) );
            _writeText(response,out,_wl_block11,_wl_block11Bytes);
            out.print( String.valueOf( request.getContextPath()+ getMsgCatalogURL("/js/messageCatalog.js",request,application) ) );
            _writeText(response,out,_wl_block12,_wl_block12Bytes);
            out.print( String.valueOf( request.getContextPath() + "/js/I18NFunctions.js" ) );
            _writeText(response,out,_wl_block13,_wl_block13Bytes);
            _writeText(response,out,_wl_block14,_wl_block14Bytes);
             // Setting the encoding here, before any parameter is read, makes the later
             // getParameter calls decode values as UTF-8.
             request.setCharacterEncoding("UTF-8"); 
            _writeText(response,out,_wl_block15,_wl_block15Bytes);


            /*
             * Make sure the session holds a SessionUser object.
             */
            
            _writeText(response,out,_wl_block16,_wl_block16Bytes);
            _writeText(response,out,_wl_block17,_wl_block17Bytes);
            _writeText(response,out,_wl_block18,_wl_block18Bytes);
            _writeText(response,out,_wl_block19,_wl_block19Bytes);
            _writeText(response,out,_wl_block20,_wl_block20Bytes);
            _writeText(response,out,_wl_block21,_wl_block21Bytes);

              SessionUser sessionUser=null;
              // Double-checked creation under the session lock, so concurrent requests in one
              // session end up sharing a single SessionUser.
              sessionUser = (SessionUser)session.getAttribute("sessionUser");
              if (sessionUser == null) {
                  synchronized(session)
                  {
                    sessionUser = (SessionUser)session.getAttribute("sessionUser");
                    if (sessionUser == null) {
                      sessionUser = new com.taldador.webui.uibeans.SessionUser();
                      session.setAttribute("sessionUser", sessionUser);
                    }
                  }
              }
          
            
            _writeText(response,out,_wl_block22,_wl_block22Bytes);


              ILogger iLOGGER =
                  LogManager.getLogger("com.taldador.JSPErrors");
              String sUser = sessionUser.getUserId();
              // SSO counts as on only when the /jsso/enable element equals "true", ignoring case.
              boolean useSSO =
                  ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").
                  equalsIgnoreCase("true");
              String authToken = (String)session.getAttribute("token");
              // A value that isn't an integer throws NumberFormatException, which ends at the page
              // exception handler.
              int timeoutMin =
                  Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));


              // With SSO on, the request must carry an authenticated principal in role owsm_admin.
              // Otherwise the page stops with a ServletException.
              if (
                  useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
                  iLOGGER.log(Level.INFO, "User not in role");
                  throw new ServletException("No user is logged. Bad JSSO Configuration");
              }

          
            /*
             * With a session user, make sure the SSO session matches it.
             * Without one, create an SSO session, or report a session
             * timeout when SSO is off and no token is present.
             */
            if ((sUser) != null && !sUser.equals("")) {
            
                        // Without SSO an existing session user goes on unchecked here; with SSO a
                        // token is created if missing, and the user is realigned with the SSO
                        // identity.
                        if (useSSO) {
            
                            if (authToken == null) {
                                authToken = LoginBean.createSSOSession();
                                if (authToken == null) {
                                    iLOGGER.log(Level.INFO, "error creating sso session");
                                    throw new ServletException("Error creating SSO session");
                                }
                                session.setAttribute("token",
                                                     authToken);
                                // The timeout is configured in minutes and the session wants
                                // seconds: 30 minutes gives 1800.
                                session.setMaxInactiveInterval(60 * timeoutMin);
                            }
            
                            //The session user might not be the one authenticated
                            // by the SSO server. In such case, we need to reset the user
                            if (!sUser.equals(request.getRemoteUser())) {
            
                                iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                                // The old state is cleared first so nothing from the previous user
                                // stays after the user id and access session are replaced.
                                sessionUser.reset();
                                AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
                                sessionUser.setUserId(request.getRemoteUser());
                                sessionUser.setAccessSession(as);
            
                            }
            
                        }
            
                } else { //(sUser)== null
            
                    // Reached when the user id is null or empty. With SSO a fresh token and access
                    // session are bound to the remote user. Without SSO, a missing token means the
                    // session has expired.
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
            
                        AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(as);
            
                    } else {
                        if (authToken == null) {
                            throw new SessionTimeoutException();
                        }
                    }
                }


          
            _writeText(response,out,_wl_block23,_wl_block23Bytes);
            _writeText(response,out,_wl_block24,_wl_block24Bytes);
            out.print( String.valueOf( I18NM.getMessage("MENU_POLICY_MANAGEMENT") ) );
            _writeText(response,out,_wl_block25,_wl_block25Bytes);
            out.print( String.valueOf( I18NM.getMessage("MSG_MANAGE_POLICIES") ) );
            _writeText(response,out,_wl_block26,_wl_block26Bytes);
            // String.valueOf turns a missing agentId into the text "null"; escaping keeps a
            // supplied value from breaking out of the href attribute.
            out.print( escapeHtml( String.valueOf( request.getParameter( "agentId" ) ) ) );
            _writeText(response,out,_wl_block27,_wl_block27Bytes);
            out.print( String.valueOf( I18NM.getMessage("MSG_STEPS") ) );
            _writeText(response,out,_wl_block28,_wl_block28Bytes);
            out.print( String.valueOf( I18NM.getMessage("BTN_UPLOAD_HELP") ) );
            _writeText(response,out,_wl_block29,_wl_block29Bytes);
            out.print( String.valueOf( I18NM.getMessage("BTN_UPLOAD_HELP") ) );
            _writeText(response,out,_wl_block30,_wl_block30Bytes);
            out.print( String.valueOf( I18NM.getMessage("MSG_HELP") ) );
            _writeText(response,out,_wl_block31,_wl_block31Bytes);
            _writeText(response,out,_wl_block32,_wl_block32Bytes);


              // All reading and writing of the shared fields, and the output that depends on them,
              // happen under this lock. Uploads through this page therefore run one at a time.
              synchronized (this) {
              conflictWithCustomSteps= false;
              conflictWithDefaultSteps=false;
              invalidFilesDefault=null;
              invalidFilesCustom=null;
              fileList=null;
              Errors=null;
              overwriteCustomHelp=false;

              // Read fresh each request, so a configuration change takes effect on the next
              // upload.
              customBase = ServerConfig.getInstance().getConfig().getElementValue("help/externalHelpLocation");

              Errors = new LinkedList();
              invalidFilesDefault = new LinkedList();
              invalidFilesCustom = new LinkedList();
              fileList = new LinkedList();

              String filename = null;

              // Boolean.valueOf gives true only for "true" in any case; a missing parameter gives
              // false.
              overwriteCustomHelp = Boolean.valueOf(request.getParameter("overwriteCustomHelp")).booleanValue();

              boolean cancel = Boolean.valueOf(request.getParameter("Cancel")).booleanValue();
              // Cancel path: the No form of a conflict prompt. It removes the kept temporary zip,
              // but only when the named file really lies under the temporary directory.
              if (cancel) {

                filename = request.getParameter("tempFileName");

                  try {
                      // A missing tempFileName makes the File constructor throw
                      // NullPointerException, which the catch below records.
                      java.io.File temp = new java.io.File(filename);
                      if (isInTempDirectory(temp) && temp.exists()) temp.delete();
                      
                      _writeText(response,out,_wl_block33,_wl_block33Bytes );
                      out.print( String.valueOf( I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED") ) );
                      _writeText(response,out,_wl_block34,_wl_block34Bytes);
                      out.print( escapeHtml( String.valueOf( request.getParameter("agentId") ) ) );
                      _writeText(response,out,_wl_block35,_wl_block35Bytes);
                      out.print( String.valueOf( I18NM.getMessage("MSG_TRY_AGAIN") ) );
                      _writeText(response,out,_wl_block36,_wl_block36Bytes );

                  } catch (Exception e) {
                      Errors.add(I18NM.getMessage("MSG_COULD_NOT_DELETE_TEMPORARY_FILE"));
                  }
              } else {
                  /*
                   * Test for correct data
                   */
                  if ((!FileUpload.isMultipartContent(request)) && (!overwriteCustomHelp)) {
                      
                      _writeText(response,out,_wl_block60,_wl_block60Bytes );
                      out.print( String.valueOf( I18NM.getMessage("MSG_ERROR_") ) );
                      _writeText(response,out,_wl_block61,_wl_block61Bytes );
                      out.print( String.valueOf( I18NM.getMessage("MSG_NO_ZIP_ATTACHMENT") ) );
                      _writeText(response,out,_wl_block62,_wl_block62Bytes );

                  } else {
                      // condition to test if this is a confirmation true
                      if (overwriteCustomHelp) {

                        // The path comes from the request, so it is opened only when
                        // isInTempDirectory confirms it is inside the temporary directory. Here
                        // validateZip skips the conflict check and enforces only the HTML-only
                        // rule.
                        filename = request.getParameter("tempFileName");
                          if (filename != null) {
                              try {
                                  java.io.File temp = new java.io.File(filename);
                                  if (!isInTempDirectory(temp)) {
                                      Errors.add(I18NM.getMessage("MSG_INVALID_ZIP"));
                                  } else {
                                      // Any failure to open or read the zip, or a non-zip file,
                                      // lands in the catch as MSG_INVALID_ZIP.
                                      java.util.zip.ZipFile zFile = new java.util.zip.ZipFile(temp);
                                      if (validateZip(zFile, overwriteCustomHelp, request, application, I18NM)) {
                                          if (!extractZip(zFile, customBase)) {
                                              Errors.add(format(I18NM.getMessage("MSG_INCORRECT_DOCUMENT_BASE"), new Object[] { customBase }));
                                          }
                                      }
                                      zFile.close();
                                  }
                              } catch (Exception e) {
                                  Errors.add(I18NM.getMessage("MSG_INVALID_ZIP"));
                              }

                          }
                      } else {
                          /*
                               * When user uploads a ZIP File
                               */
                          DiskFileUpload fileUpload = new DiskFileUpload();
                          // Parses the whole multipart body; only parts named ZIPFILE are handled.
                          // If more than one is sent, filename keeps the last.
                          List fileItems = fileUpload.parseRequest(request);
                          if (fileItems != null && fileItems.size() > 0) {
                              FileItem fileItem = null;
                              for (int i = 0; i < fileItems.size(); i++) {
                                  fileItem =
                                          (FileItem)fileItems.get(i);
                                  if (fileItem.getFieldName().equals("ZIPFILE")) {
                                      // Created in the default temporary directory, so a later
                                      // confirmation or cancel can pass isInTempDirectory.
                                      // deleteOnExit covers files that are never confirmed or
                                      // cancelled.
                                      java.io.File temp = java.io.File.createTempFile("uploadFile", ".zip");
                                      
                                      filename = temp.getAbsolutePath();
                                      temp.deleteOnExit();
                                      java.io.InputStream inp = fileItem.getInputStream();
                                      java.io.OutputStream op = new java.io.FileOutputStream(temp);

                                      while (inp.available() != 0) {
                                          byte[] bytes = new byte[inp.available() < 16 * 1024 ? inp.available() : 16 * 1024];
                                          inp.read(bytes);
                                          op.write(bytes);
                                      }
                                      inp.close();
                                      op.close();

                                      try {
                                          java.util.zip.ZipFile zFile = new java.util.zip.ZipFile(temp);
                                          if (validateZip(zFile, overwriteCustomHelp, request, application, I18NM)) {
                                              if (extractZip(zFile, customBase)) {
                                                  // The temporary zip is removed only after a full
                                                  // extraction. When conflicts stop validation it is
                                                  // kept, because the Yes and No forms name it.
                                                  temp.delete();
                                              } else {
                                                  Errors.add(format(I18NM.getMessage("MSG_INCORRECT_DOCUMENT_BASE"), new Object[] { customBase }));
                                              }
                                          }
                                          zFile.close();
                                      } catch (Exception e) {
                                          Errors.add(I18NM.getMessage("MSG_INVALID_ZIP"));
                                      }
                                  }

                              }
                          }

                      }
                      // Success needs both an empty error list and no name conflicts; fileList
                      // then holds every file name from the zip.
                      if ((Errors.isEmpty()) && (!conflictWithCustomSteps)) {
                          
                          _writeText(response,out,_wl_block37,_wl_block37Bytes );
                          out.print( String.valueOf( I18NM.getMessage("MSG_HELP_DOCUMENT_UPLOADED_SUCCESSFULLY") ) );
                          _writeText(response,out,_wl_block38,_wl_block38Bytes);
                          out.print( String.valueOf( I18NM.getMessage("MSG_LIST_OF_FILES_UPLOADED") ) );
                          _writeText(response,out,_wl_block39,_wl_block39Bytes);
                          
                          Iterator it = fileList.iterator();
                          while (it.hasNext()) {
                              Object temp = it.next();
                              
                              _writeText(response,out,_wl_block40,_wl_block40Bytes);
                              // Entry names come from the uploaded zip, so they are escaped before
                              // going into the list items.
                              out.print( escapeHtml( String.valueOf( temp ) ) );
                              _writeText(response,out,_wl_block41,_wl_block41Bytes);
                          }
                          _writeText(response,out,_wl_block42,_wl_block42Bytes);
                          
                          
                      } else {

                        boolean AcceptOnConfirm = true;

                          if (!Errors.isEmpty()) {
                              AcceptOnConfirm = false;
                              
                              _writeText(response,out,_wl_block43,_wl_block43Bytes);
                              out.print( String.valueOf( I18NM.getMessage("MSG_ERROR_") ) );
                              _writeText(response,out,_wl_block44,_wl_block44Bytes );
                              out.print( String.valueOf( I18NM.getMessage("MSG_FOLLOWING_ERRORS_OCCURED") ) );
                              _writeText(response,out,_wl_block45,_wl_block45Bytes);
                              
                              Iterator it = Errors.iterator();
                              while (it.hasNext()) {
                                  Object temp = it.next();
                                  
                                  _writeText(response,out,_wl_block46,_wl_block46Bytes);
                                  out.print( String.valueOf( temp.toString() ) );
                                  _writeText(response,out,_wl_block47,_wl_block47Bytes);
                              }
                              _writeText(response,out,_wl_block48,_wl_block48Bytes);
                              
                          }
                          // The conflict prompt appears only when there are no errors. It lists
                          // the clashing names and offers Yes (overwrite) and No (cancel), both
                          // pointing back to this page with the same temporary file.
                          if (conflictWithCustomSteps && (Errors.isEmpty())) {
                              
                              _writeText(response,out,_wl_block49,_wl_block49Bytes);
                              out.print( String.valueOf( I18NM.getMessage("MSG_CONFLICT_") ) );
                              _writeText(response,out,_wl_block50,_wl_block50Bytes);
                              out.print( String.valueOf( I18NM.getMessage("MSG_NAME_CONFLICT_CUSTOM_FILES") ) );
                              _writeText(response,out,_wl_block51,_wl_block51Bytes );
                              if (AcceptOnConfirm) {
                                  out.print( String.valueOf( I18NM.getMessage("MSG_DO_YOU_WANT_TO_OVERWRITE_THESE_") ) );
                              } else {
                                  out.print( String.valueOf( I18NM.getMessage("MSG_REMOVE_TO_AVOID_OVERWRITE") ) );
                              }
                              _writeText(response,out,_wl_block52,_wl_block52Bytes);
                              
                              Iterator it = invalidFilesCustom.iterator();
                              while (it.hasNext()) {
                                  Object temp = it.next();
                                  
                                  _writeText(response,out,_wl_block53,_wl_block53Bytes);
                                  // Conflicting names come from the zip, so they are escaped like
                                  // the success list.
                                  out.print( escapeHtml( String.valueOf( temp.toString() ) ) );
                                  _writeText(response,out,_wl_block54,_wl_block54Bytes);
                              }
                              _writeText(response,out,_wl_block55,_wl_block55Bytes);
                              
                              // The temp path is URL-encoded as a query value. The whole URL is
                              // then HTML-escaped below, so each "&" reaches the form action
                              // attribute as "&amp;" and the browser decodes it back.
                              String overwriteUrl = "zipUpload.jsp?agentId=" + request.getParameter("agentId") + "&overwriteCustomHelp=true&tempFileName=" + java.net.URLEncoder.encode(filename);
                              
                              _writeText(response,out,_wl_block56,_wl_block56Bytes);
                              out.print( escapeHtml( String.valueOf( overwriteUrl ) ) );
                              _writeText(response,out,_wl_block57,_wl_block57Bytes);
                              
                              // Posting this URL sets Cancel=true, which sends the next request
                              // down the branch that deletes the temporary zip. URLEncoder turns a
                              // path such as /tmp/uploadFile1.zip into %2Ftmp%2FuploadFile1.zip.
                              String cancelUrl = "zipUpload.jsp?agentId=" + request.getParameter("agentId") + "&Cancel=true&tempFileName=" + java.net.URLEncoder.encode(filename);
                              
                              _writeText(response,out,_wl_block58,_wl_block58Bytes);
                              out.print( escapeHtml( String.valueOf( cancelUrl ) ) );
                              _writeText(response,out,_wl_block59,_wl_block59Bytes);
                              
                              
                          }
                      }
                  }
              }

            
              }
            // Written after the lock is released, closing the layout opened by block24 whichever
            // branch ran.
            _writeText(response,out,_wl_block63,_wl_block63Bytes);
        } catch(Throwable __ee) {
            while(out != null && out != _originalOut) out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(__ee);
        }
    }
}
