/*
 * Handles one page request: it gets or creates the HTTP session, makes sure a session user exists
 * and is signed in (through single sign-on when the configuration enables it), copies each
 * non-empty rule field from the request into the session's MPR bean, and then redirects to a local
 * next URL or to MPRMain.jsp. The page text is kept as static blocks, each held both as a String
 * and as its UTF-8 bytes, and _writeText writes them in a fixed order. Between the blocks it
 * prints three script and style URLs, two of which are resolved for the request locale by
 * rewriteURL and getMsgCatalogURL. All requests share the static block fields and the
 * encodedBytesOk flag. The staleness methods tell the container whether the page or the two
 * resources it includes have changed.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.MPRBean;
import com.taldador.webui.uibeans.util.GUIDFactory;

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
import weblogic.utils.StringUtils;

/**
 * One instance serves concurrent requests, so per-request state lives only in local variables of
 * _jspService, and per-user state lives in the HTTP session.
 */
public final class __MPRControl extends JspBase implements StaleIndicator {
    String format_DateTime(Date date, int format, Localizer I18NM) {
        OraDateFormat i18NDateFormat = null;
        // The same style value and the localizer's locale pick the pattern, so one Date renders
        // differently for each request locale.
        i18NDateFormat = OraSimpleDateFormat.getDateTimeInstance(
                format, I18NM.getLocale());
        return i18NDateFormat.format(date);
    }
    
    public String format(String msg, Object[] params)
    {
        // MessageFormat treats a single quote as a quoting character. It would drop the quote and
        // leave the {n} placeholders after it unreplaced. Parking quotes as &apos; keeps "it's
        // {0}" working.
        msg = msg.replaceAll("'","&apos;");
        // Example: "it's {0}" becomes "it&apos;s {0}" and, with params {"5"}, formats to
        // "it&apos;s 5", which the next step turns back into "it's 5".
        String s = MessageFormat.format(msg, params);
        // This turns back every &apos;, including any that msg or a parameter value already held.
        // Those also come out as plain apostrophes.
        s = s.replaceAll("&apos;","'");
        return s;
    }
    
    /**
     * Changes the request/referred URL to the file in the right locale.
     * @param url the URL to be rewritten in the form "/styles/ccore_am.css"
     * @param req current servlet request
     * @param ctxt current servlet context
     */
    String rewriteURL(String url, HttpServletRequest req, ServletContext ctxt ) {
        try {
            Locale locale = req.getLocale();
            String newURL, fileName;
            String fileInLocale;
            File file;
            
            // File is used here only to split the path. For "/styles/ccore_am.css", getName gives
            // "ccore_am.css" and the parent path is "/styles".
            file = new File(url);
            fileName  = file.getName();
            // A URL with no directory part has no parent, so getParentFile returns null and this
            // line throws. The catch below then returns the URL unchanged.
            newURL    = file.getParentFile().getPath();
            
            // File.getPath may use the platform separator, so backslashes are turned into slashes
            // to keep a servlet-context resource path. Example for locale fr_CA:
            // "/styles/fr_CA/ccore_am.css".
            fileInLocale = new String (newURL+"/"+locale.toString()+"/"+fileName).replace('\\','/');
            // Check if this file exist in the local FullLocale
            if(ctxt.getResource(fileInLocale) != null) return fileInLocale;
            
            // Without a variant this builds the same path as the previous try. It differs only
            // when the locale has a variant, for example de_DE_X, whose first try was
            // "/styles/de_DE_X/…" and whose second is "/styles/de_DE/…".
            fileInLocale = new String (newURL+"/"+locale.getLanguage()+ "_"+ locale.getCountry()+"/"+fileName).replace('\\','/');
            // Check if this file exist in the local Language/Country
            if(ctxt.getResource(fileInLocale) != null) return fileInLocale;
            
            // The last fallback uses the language alone, for example "/styles/fr/ccore_am.css". If
            // none of the three resources exists, the caller gets the original URL back.
            fileInLocale = new String (newURL+"/"+locale.getLanguage()+"/"+fileName).replace('\\','/');
            // Check if this file exist in Language Specific
            if(ctxt.getResource(fileInLocale) != null) return fileInLocale;
        } catch(Exception ex) {
        }
        // Reached both when no localized file exists and when any step above threw, so callers
        // always get a usable path.
        return url;
    }
    
    /**
     * Changes the request/referred URL to the js file in the right locale
     * @param url the URL to be rewritten in the form "/js/messageCatalog.js"
     * @param req current servlet request
     * @param ctxt current servlet context
     */
    String getMsgCatalogURL(String url, HttpServletRequest req, ServletContext ctxt) {
        try {
            Locale locale = req.getLocale();
            String newURL, fileName, baseName, extension;
            String fileInLocale;
            File file;
            
            // Unlike rewriteURL, the locale goes into the file name rather than into a directory.
            // For "/js/messageCatalog.js" and locale en_US, the tries are
            // "/js/messageCatalog_en_US.js", then "/js/messageCatalog_en_US.js" again (they differ
            // only when there is a variant), then "/js/messageCatalog_en.js".
            file = new File(url);
            fileName  = file.getName();
            newURL    = file.getParentFile().getPath();
            // A file name with no dot gives lastIndexOf of -1, and substring(0, -1) throws. The
            // catch then makes the method return the URL unchanged.
            baseName = fileName.substring(0, fileName.lastIndexOf('.'));
            // Everything after the last dot, so "a.b.js" keeps base "a.b" and extension "js".
            extension = fileName.substring(fileName.lastIndexOf('.')+1, fileName.length());
            
            fileInLocale = new String (newURL+"/"+baseName+"_"+locale.toString()+"."+extension).replace('\\','/');
            // Check if this file exist in the local FullLocale
            if(ctxt.getResource(fileInLocale) != null) return fileInLocale;
            
            fileInLocale = new String (newURL+"/"+baseName+ "_"+ locale.getLanguage()+"_"+locale.getCountry()+"."+extension).replace('\\','/');
            // Check if this file exist in the local Language/Country
            if(ctxt.getResource(fileInLocale) != null) return fileInLocale;
            
            fileInLocale = new String (newURL+"/"+baseName+ "_"+ locale.getLanguage()+"."+extension).replace('\\','/');
            // Check if this file exist in Language Specific
            if(ctxt.getResource(fileInLocale) != null)
                return fileInLocale;
        } catch(Exception ex) {
        }
        
        return url;
    }
    
    
    /**
     * Creates a globalized message. The default resource bundle is used to
     * lookup the name of the message to be used for the input string.
     * @param msg the message name
     * @param I18NM the localizer instance
     * @return the translated message
     */
    final String createGlobalizedMessage(String msg, Localizer I18NM)
    {
        // Uses the "MSG_" prefix, so "Rule Type" is looked up as "MSG_RULE_TYPE".
        return createGlobalizedMessage(msg, "MSG_",I18NM);
    }
    
    /**
     * Creates a globalized message. The lookup key is the prefix followed by
     * the message name in upper case with spaces replaced by underscores.
     * @param msg the message name
     * @param prefix the prefix of the lookup key
     * @param I18NM the localizer instance
     * @return the translated message, or the message name if the lookup fails
     */
    final String createGlobalizedMessage(String msg, String prefix, Localizer I18NM)
    {
        String key = null;
        String tmpKey = null;
        
        try
        {
            tmpKey = prefix;
            // Only spaces are replaced, and upper-casing uses the default JVM locale. Example:
            // prefix "MSG_STEP_NAME_" with msg "Step" gives key "MSG_STEP_NAME_STEP".
            tmpKey += msg.replace(' ','_').toUpperCase();
            key = tmpKey;
            return I18NM.getMessage(key);
        }
        catch (Exception ex)
        {
            // Any exception from building the key or from the lookup falls back to the raw name,
            // so a missing translation shows the untranslated text instead of failing the page. A
            // null msg throws inside the try and returns null.
            return msg;
        }
    }
    
    /**
     * This method splits the step name in to text name and
     * associated integer value. This method is used by
     * getGlobalizedStepName
     * @param stepName Name of the step
     * @return String[] with 2 elements. First element is the
     * text name of the step and the second element is associated
     * numeric value. If the stepName does not end with a numerical
     * value null is returned.
     */
    final String[] splitStepName(String stepName)
    {
        String[] splitStepName = null;
        // Scanning starts at the last character. An empty name makes charAt(-1) throw, which
        // getGlobalizedStepName catches.
        int index = stepName.length() - 1;
        
        if (Character.isDigit(stepName.charAt(index)))
        {
            // Walks left over the trailing digit run. For "Step12", index moves from 5 past '2'
            // and '1' and stops at 3 ('p').
            while (Character.isDigit(stepName.charAt(index)) && (index >= 0))
                index--; // index decremented here
            
            splitStepName = new String[2];
            // With index at 3, the parts are "Step" (0..3) and "12" (4..end). Only the trailing
            // run is split, so "A1B2" gives "A1B" and "2".
            splitStepName[0] = stepName.substring(0,index+1);
            splitStepName[1] = stepName.substring(index+1);
        }
        return splitStepName;
    }
    
    
    /**
     * This method returns globalized stepName. The stepName
     * can be separated into 2 parts. First part is a text
     * string and the second part is a numeric value. The globalized
     * message is lookup in the default package. The globalized
     * message is appended with the numeric value associated with
     * the stepName and returned.
     *
     * @param msg stepName
     * @param I18NM Localizer instance
     * @return String globalized stepName with associated numeric value
     * appended at the end.
     */
    final String getGlobalizedStepName(String msg, Localizer I18NM)
    {
        String[] split = null;
        try{
            // The numeric suffix is kept out of the lookup key, so every numbered step shares one
            // translation. Example: "Step12" gives the translation of "MSG_STEP_NAME_STEP"
            // followed by "12".
            split = splitStepName(msg);
            if (split != null)
                return createGlobalizedMessage(split[0],"MSG_STEP_NAME_",I18NM) + split[1];
            else
                return createGlobalizedMessage(msg,"MSG_STEP_NAME_",I18NM);
        }
        catch (Exception ex)
        {
            // Catches the exception an empty or null name raises in splitStepName, and returns the
            // input as given.
            return ( msg );
        } // catch
        
    }
    
    
    /**
     * Tells whether the URL stays within this application, i.e. it names
     * neither a scheme nor a host.
     * @param url the URL to check
     * @return true if the URL is a relative reference without authority
     */
    private static boolean isLocalUrl(String url) {
        // Any control character below a space, or any backslash, anywhere in the raw string
        // rejects it before trimming. Browsers may read a backslash like a slash, which would turn
        // "/\host" into a host reference.
        for (int i = 0; i < url.length(); i++) {
            if (url.charAt(i) < ' ' || url.charAt(i) == '\\') return false;
        }
        String u = url.trim();
        // A leading "//" is a scheme-relative reference that names a host, so it is rejected even
        // without a colon.
        if (u.startsWith("//")) return false;
        for (int i = 0; i < u.length(); i++) {
            char c = u.charAt(i);
            if (c == ':') return false;
            if (c == '/' || c == '?' || c == '#') break;
        }
        // An empty or all-space string also reaches here and counts as local.
        return true;
    }
    
    // the following implement the weblogic.servlet.jsp.StaleIndicator interface
    public static boolean _staticIsStale(StaleChecker sci) {
        File f = null;
        long lastModWhenBuilt = 0L;
        
        if (sci.isResourceStale("/opcockpit/MPRControl.jsp", 1181761691278L, "8.1.3.0", "GMT-08:00")) {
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
    
    public boolean _isStale() {
        // The instance variant gets its checker by casting the servlet context, so it needs a
        // container whose context implements StaleChecker. The resources and values match the
        // static method, and the two must be kept in step.
        StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0L;
        
        if (sci.isResourceStale("/opcockpit/MPRControl.jsp", 1181761691278L, "8.1.3.0", "GMT-08:00")) {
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
     * write text to a stream
     */
    private static void _writeText(ServletResponse rsp, JspWriter out, String text, byte[] utf8bytes) throws IOException {
        // The precomputed bytes are used only when every block encoded at class load and the
        // response charset is still UTF-8. Otherwise the writer encodes the String itself in
        // whatever charset the response now uses.
        if (!encodedBytesOk || _hasEncodingChanged(rsp)) {
            out.print(text);
        } else {
            ((ByteWriter)out).write(utf8bytes, text);
        }
    }
    
    /**
     * method to determine if character encoding has changed
     */
    private static boolean _hasEncodingChanged(ServletResponse rsp) {
        // A null response encoding also counts as changed, so the text path is taken.
        return !"UTF-8".equals(rsp.getCharacterEncoding());
    }
    
    /**
     * Declared before the block fields, so its initializer runs first in static initialization. A
     * failing _getBytes call can then set it to false without being overwritten, and that sends
     * every later write through out.print.
     */
    private static boolean encodedBytesOk = true;
    
    private static final String originalEncoding="UTF-8";
    
    private static byte[] _getBytes(String text) {
        try {
            // Encoded once per block at class load, so per-request writes copy bytes instead of
            // re-encoding.
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // A single failure disables the byte path for all blocks, because _writeText checks
            // the shared flag, not the individual array.
            encodedBytesOk = false;
            return null;
        }
    }
    
    /**
     * Blocks 0 to 8, 13 to 48 and the other pure line-break blocks carry only layout whitespace
     * between page sections. Their order in _jspService fixes the order of the output.
     */
    private static final String block0 =
        "\r\n\r\n";
    
    private static final byte[] block0Bytes = _getBytes(block0);
    
    
    private static final String block1 =
        "\r\n";
    
    private static final byte[] block1Bytes = _getBytes(block1);
    
    
    private static final String block2 =
        "\r\n";
    
    private static final byte[] block2Bytes = _getBytes(block2);
    
    
    private static final String block3 =
        "\r\n";
    
    private static final byte[] block3Bytes = _getBytes(block3);
    
    
    private static final String block4 =
        "\r\n";
    
    private static final byte[] block4Bytes = _getBytes(block4);
    
    
    private static final String block5 =
        "\r\n";
    
    private static final byte[] block5Bytes = _getBytes(block5);
    
    
    private static final String block6 =
        "\r\n";
    
    private static final byte[] block6Bytes = _getBytes(block6);
    
    
    private static final String block7 =
        "\r\n";
    
    private static final byte[] block7Bytes = _getBytes(block7);
    
    
    private static final String block8 =
        "\r\n";
    
    private static final byte[] block8Bytes = _getBytes(block8);
    
    
    /**
     * Ends inside an open href attribute, so the next print must supply the stylesheet URL, and
     * block10 starts with the closing quote.
     */
    private static final String block9 =
        "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    
    private static final byte[] block9Bytes = _getBytes(block9);
    
    
    /**
     * Closes the link tag and opens a script src attribute that the message-catalog URL fills.
     */
    private static final String block10 =
        "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    
    private static final byte[] block10Bytes = _getBytes(block10);
    
    
    /**
     * Closes that script and opens a second src attribute for the fixed I18N functions script,
     * which block12 closes.
     */
    private static final String block11 =
        "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    
    private static final byte[] block11Bytes = _getBytes(block11);
    
    
    private static final String block12 =
        "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    
    private static final byte[] block12Bytes = _getBytes(block12);
    
    
    private static final String block13 =
        "\r\n\r\n";
    
    private static final byte[] block13Bytes = _getBytes(block13);
    
    
    private static final String block14 =
        "\r\n\r\n";
    
    private static final byte[] block14Bytes = _getBytes(block14);
    
    
    private static final String block15 =
        "\r\n";
    
    private static final byte[] block15Bytes = _getBytes(block15);
    
    
    private static final String block16 =
        "\r\n";
    
    private static final byte[] block16Bytes = _getBytes(block16);
    
    
    private static final String block17 =
        "\r\n";
    
    private static final byte[] block17Bytes = _getBytes(block17);
    
    
    private static final String block18 =
        "\r\n";
    
    private static final byte[] block18Bytes = _getBytes(block18);
    
    
    private static final String block19 =
        "\r\n";
    
    private static final byte[] block19Bytes = _getBytes(block19);
    
    
    private static final String block20 =
        "\r\n";
    
    private static final byte[] block20Bytes = _getBytes(block20);
    
    
    private static final String block21 =
        "\r\n";
    
    private static final byte[] block21Bytes = _getBytes(block21);
    
    
    private static final String block22 =
        "\r\n";
    
    private static final byte[] block22Bytes = _getBytes(block22);
    
    
    private static final String block23 =
        "\r\n\r\n";
    
    private static final byte[] block23Bytes = _getBytes(block23);
    
    
    private static final String block24 =
        "\r\n";
    
    private static final byte[] block24Bytes = _getBytes(block24);
    
    
    private static final String block25 =
        "\r\n";
    
    private static final byte[] block25Bytes = _getBytes(block25);
    
    
    private static final String block26 =
        "\r\n";
    
    private static final byte[] block26Bytes = _getBytes(block26);
    
    
    private static final String block27 =
        "\r\n\r\n";
    
    private static final byte[] block27Bytes = _getBytes(block27);
    
    
    private static final String block28 =
        "\r\n\r\n";
    
    private static final byte[] block28Bytes = _getBytes(block28);
    
    
    private static final String block29 =
        "\r\n";
    
    private static final byte[] block29Bytes = _getBytes(block29);
    
    
    private static final String block30 =
        "\r\n";
    
    private static final byte[] block30Bytes = _getBytes(block30);
    
    
    private static final String block31 =
        "\r\n";
    
    private static final byte[] block31Bytes = _getBytes(block31);
    
    
    private static final String block32 =
        "\r\n";
    
    private static final byte[] block32Bytes = _getBytes(block32);
    
    
    private static final String block33 =
        "\r\n";
    
    private static final byte[] block33Bytes = _getBytes(block33);
    
    
    private static final String block34 =
        "\r\n";
    
    private static final byte[] block34Bytes = _getBytes(block34);
    
    
    private static final String block35 =
        "\r\n";
    
    private static final byte[] block35Bytes = _getBytes(block35);
    
    
    private static final String block36 =
        "\r\n";
    
    private static final byte[] block36Bytes = _getBytes(block36);
    
    
    private static final String block37 =
        "\r\n";
    
    private static final byte[] block37Bytes = _getBytes(block37);
    
    
    private static final String block38 =
        "\r\n";
    
    private static final byte[] block38Bytes = _getBytes(block38);
    
    
    private static final String block39 =
        "\r\n";
    
    private static final byte[] block39Bytes = _getBytes(block39);
    
    
    private static final String block40 =
        "\r\n";
    
    private static final byte[] block40Bytes = _getBytes(block40);
    
    
    private static final String block41 =
        "\r\n";
    
    private static final byte[] block41Bytes = _getBytes(block41);
    
    
    private static final String block42 =
        "\r\n";
    
    private static final byte[] block42Bytes = _getBytes(block42);
    
    
    private static final String block43 =
        "\r\n";
    
    private static final byte[] block43Bytes = _getBytes(block43);
    
    
    private static final String block44 =
        "\r\n";
    
    private static final byte[] block44Bytes = _getBytes(block44);
    
    
    private static final String block45 =
        "\r\n\r\n";
    
    private static final byte[] block45Bytes = _getBytes(block45);
    
    
    private static final String block46 =
        "\r\n";
    
    private static final byte[] block46Bytes = _getBytes(block46);
    
    
    private static final String block47 =
        "\r\n\r\n";
    
    private static final byte[] block47Bytes = _getBytes(block47);
    
    
    private static final String block48 =
        "\r\n\r\n\r\n";
    
    private static final byte[] block48Bytes = _getBytes(block48);
    
    
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
        
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = this;
        JspWriter out = null;
        // A page buffer of 8192 characters with auto-flush means the short text written before the
        // redirect stays buffered, and the response is not yet committed when sendRedirect runs.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        out = pageContext.getOut();
        final JspWriter originalOut = out;
        // Passing true creates a session when none exists, so the session attributes read below
        // always have a session to live in.
        HttpSession session = request.getSession(true);
        
        try { 
            
            response.setContentType("text/html;  charset=UTF-8");
            _writeText(response, out, block0, block0Bytes);
            _writeText(response, out, block1, block1Bytes);
            _writeText(response, out, block2, block2Bytes);
            
            /*
             * Internationalisation Common Include File
             */
            
            _writeText(response, out, block3, block3Bytes);
            _writeText(response, out, block4, block4Bytes);
            _writeText(response, out, block5, block5Bytes);
            _writeText(response, out, block6, block6Bytes);
            _writeText(response, out, block7, block7Bytes);
            _writeText(response, out, block8, block8Bytes);
            // Resolves the localizer for this request's locale.
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);
            _writeText(response, out, block9, block9Bytes);
            // The context path is prefixed because rewriteURL returns a context-relative path.
            // Example: context "/app" and locale fr, when only the language folder exists, give
            // "/app/styles/fr/ccore_am.css".
            out.print( String.valueOf( new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
            _writeText(response, out, block10, block10Bytes);
            // The message catalog gets the same locale fallback but with a suffixed file name, for
            // example "/app/js/messageCatalog_fr.js".
            out.print( String.valueOf( new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
            _writeText(response, out, block11, block11Bytes);
            // This script has no locale variants and is always the same path under the context.
            out.print( String.valueOf( new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
            _writeText(response, out, block12, block12Bytes);
            _writeText(response, out, block13, block13Bytes);
            
            // Must run before the first getParameter call, because the servlet container fixes the
            // request body's decoding once parameters are read. All parameter reads in this method
            // come after this line.
            request.setCharacterEncoding("UTF-8");
            
            _writeText(response, out, block14, block14Bytes);
            
            _writeText(response, out, block15, block15Bytes);
            _writeText(response, out, block16, block16Bytes);
            _writeText(response, out, block17, block17Bytes);
            _writeText(response, out, block18, block18Bytes);
            _writeText(response, out, block19, block19Bytes);
            _writeText(response, out, block20, block20Bytes);
            SessionUser sessionUser = null;
        // The unsynchronized read is the fast path. The check is repeated under the session lock
        // so that two concurrent first requests do not each store their own SessionUser.
        sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
        if (sessionUser == null)
            {
            synchronized (session) {  // synchronize to ensure the session bean
                sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
        if (sessionUser == null) {
                sessionUser = new com.taldador.webui.uibeans.SessionUser();
            session.setAttribute("sessionUser",sessionUser);
            }
                }
            }
            
            _writeText(response, out, block21, block21Bytes);
            
    ILogger iLOGGER;
    iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId();
    // Only the exact text "true", in any case, enables single sign-on. The timeout value must
    // parse as an integer, or the NumberFormatException goes to the page-exception handler below.
    boolean useSSO = (ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true")) ? true : false;
    java.lang.String authToken = (String)session.getAttribute("token");
    String toutValue = ServerConfig.getInstance().getConfig().getElementValue("/session/timeout");
    int timeoutMin   = Integer.parseInt(toutValue);
    // With single sign-on on, every request must come from an authenticated principal in the
    // "owsm_admin" role. Otherwise the request fails before any session-user handling.
    if(useSSO) {
      // Is user part of the role?
      if(request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) {
        iLOGGER.log(Level.INFO,"User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
      }

    }
    
    if (sUser != null && !sUser.equals(""))
    {

      if(useSSO) {
        // The first request of a signed-in session has no token yet, so one is created and stored.
        // Later requests reuse the stored token.
        if(authToken == null) {
          authToken = LoginBean.createSSOSession();
          if(authToken != null) {
            session.setAttribute("token", authToken);
            // The configured timeout is in minutes and the servlet API wants seconds, so 30
            // becomes 1800.
            session.setMaxInactiveInterval(60*timeoutMin);
          } else {
            iLOGGER.log(Level.INFO,"error creating sso session");
            throw new ServletException("Error creating SSO session");
          }
          //authToken will not be null
        }

        // When the container's remote user no longer matches the stored user ID, the session user
        // is cleared and rebound to the remote user with an access session built from the existing
        // token.
        if (!(sUser.equals(request.getRemoteUser() ) ) ){
          iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
          //if sso user is different from session user
          sessionUser.reset();
          AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
        }
      }
    } else {
      // No user is stored yet. With single sign-on, the session user is filled from the remote
      // user and a new token. Without it, a missing token ends the request as a session timeout,
      // while an existing token lets it continue.
      if(useSSO) {
        // no user in the session yet
        authToken = LoginBean.createSSOSession();
        if(authToken != null) {
          iLOGGER.log(Level.INFO,"New user session");
          session.setAttribute("token", authToken);
          session.setMaxInactiveInterval(60*timeoutMin);
          sessionUser.reset();
          AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
        } else {
          iLOGGER.log(Level.INFO,"Error in SSO creation");
          throw new ServletException("Error creating SSO session");
        }
      } else {
        if(authToken == null) {
          throw new SessionTimeoutException();
        }
      }

    }
            
            _writeText(response, out, block22, block22Bytes);
            _writeText(response, out, block23, block23Bytes);
            _writeText(response, out, block24, block24Bytes);
            _writeText(response, out, block25, block25Bytes);
            _writeText(response, out, block26, block26Bytes);
            _writeText(response, out, block27, block27Bytes);
            
    MPRBean mprBean;
    // Double-checked under the session lock like sessionUser, so concurrent first requests share
    // one MPRBean.
    mprBean = (MPRBean)session.getAttribute("mprBean");
    if (mprBean == null){
      synchronized (session) {
        mprBean = (MPRBean)session.getAttribute("mprBean");
        if (mprBean == null){
          mprBean = new MPRBean();
          session.setAttribute("mprBean", mprBean);
        }
      }
    }
    
            
            _writeText(response, out, block28, block28Bytes);
            
    String propertyValue = "";
    // Every mprBeanN below refers to the same session bean, so each step updates one object in
    // place.
    MPRBean mprBean1 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("selectedRuleId" );
    // Only a present, non-empty parameter overwrites the field. Absent or empty parameters keep
    // the value from earlier requests in this session.
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean1.setSelectedRuleId(StringUtils.valueOf(propertyValue));
    }
        
    // Stores the same object again. Each later field repeats this after its update.
    session.setAttribute("mprBean", mprBean1);
            
            _writeText(response, out, block29, block29Bytes);
            
    propertyValue = "";
    MPRBean mprBean2 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("name" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean2.setName(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean2);
            
            _writeText(response, out, block30, block30Bytes);
            
    propertyValue = "";
    MPRBean mprBean3 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("ruleType" );
    if (propertyValue != null && propertyValue.length() > 0) {
      // A non-numeric ruleType makes Integer.valueOf throw NumberFormatException. The outer catch
      // then hands it to the page-exception handler, and the redirect below never happens.
      mprBean3.setRuleType(Integer.valueOf(StringUtils.valueOf(propertyValue)));
    }
        
    session.setAttribute("mprBean", mprBean3);
            
            _writeText(response, out, block31, block31Bytes);
            
    propertyValue = "";
    MPRBean mprBean4 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("customType" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean4.setCustomType(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean4);
            
            _writeText(response, out, block32, block32Bytes);
            
    propertyValue = "";
    MPRBean mprBean5 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("fromSource" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean5.setFromSource(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean5);
            
            _writeText(response, out, block33, block33Bytes);
            
    propertyValue = "";
    MPRBean mprBean6 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("ofType" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean6.setOfType(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean6);
            
            _writeText(response, out, block34, block34Bytes);
            
    propertyValue = "";
    MPRBean mprBean7 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("timeZone" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean7.setTimeZone(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean7);
            
            _writeText(response, out, block35, block35Bytes);
            
    propertyValue = "";
    MPRBean mprBean8 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("daysOfWeek" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean8.setDaysOfWeek(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean8);
            
            _writeText(response, out, block36, block36Bytes);
            
    propertyValue = "";
    MPRBean mprBean9 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("timeIntervals" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean9.setTimeIntervals(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean9);
            
            _writeText(response, out, block37, block37Bytes);
            
    propertyValue = "";
    MPRBean mprBean10 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("ofAlarmType" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean10.setOfAlarmType(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean10);
            
            _writeText(response, out, block38, block38Bytes);
            
    propertyValue = "";
    MPRBean mprBean11 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("enabled" );
    if (propertyValue != null && propertyValue.length() > 0) {
      // Boolean.valueOf gives true only for "true" in any case. Any other non-empty text, such as
      // "yes", sets the flag to false.
      mprBean11.setEnabled(Boolean.valueOf(StringUtils.valueOf(propertyValue)));
    }
        
    session.setAttribute("mprBean", mprBean11);
            
            _writeText(response, out, block39, block39Bytes);
            
    propertyValue = "";
    MPRBean mprBean12 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("alarmLevel" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean12.setAlarmLevel(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean12);
            
            _writeText(response, out, block40, block40Bytes);
            
    propertyValue = "";
    MPRBean mprBean13 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("description" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean13.setDescription(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean13);
            
            _writeText(response, out, block41, block41Bytes);
            
    propertyValue = "";
    MPRBean mprBean14 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("clause" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean14.setClause(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean14);
            
            _writeText(response, out, block42, block42Bytes);
            
    propertyValue = "";
    MPRBean mprBean15 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("removeClauses" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean15.setRemoveClauses(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean15);
            
            _writeText(response, out, block43, block43Bytes);
            
    propertyValue = "";
    MPRBean mprBean16 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("func" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean16.setFunc(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean16);
            
            _writeText(response, out, block44, block44Bytes);
            
    propertyValue = "";
    MPRBean mprBean17 = mprBean;
    
    propertyValue = null;
    propertyValue = request.getParameter("notificationMessage" );
    if (propertyValue != null && propertyValue.length() > 0) {
      mprBean17.setNotificationMessage(StringUtils.valueOf(propertyValue));
    }
        
    session.setAttribute("mprBean", mprBean17);
            
            _writeText(response, out, block45, block45Bytes);
            
    propertyValue = "";
    MPRBean mprBean18 = mprBean;
    
            _writeText(response, out, block46, block46Bytes);
            
    propertyValue = null;
    propertyValue = request.getParameter("theAction" );
    if (propertyValue != null && propertyValue.length() > 0) {
      // Same numeric rule as ruleType: a non-numeric theAction aborts the request through the
      // outer catch.
      mprBean18.setTheAction(Integer.valueOf(StringUtils.valueOf(propertyValue)));
    }
        
    session.setAttribute("mprBean", mprBean18);
            
            _writeText(response, out, block47, block47Bytes);
            
    String nextUrl = null;
    // Built before nextUrl is checked, so the bean's init action is read on every request. The
    // fresh GUID makes each default redirect URL distinct.
    final String DEFAULT_URL = "MPRMain.jsp?" + mprBean.getInitAction()+"&random="+GUIDFactory.getInstance().createGUID();
    nextUrl = request.getParameter("nextUrl");
    
    // A missing, empty or non-local nextUrl falls back to the default, so the redirect can only
    // point inside this application.
    if (nextUrl == null || nextUrl.length() <= 0 || !isLocalUrl(nextUrl)) {
      nextUrl = DEFAULT_URL;
    }
    // Sends the redirect after the bean updates. The container throws IllegalStateException if the
    // response is already committed, which the buffering set up above avoids for this page's short
    // output.
    response.sendRedirect(nextUrl);
    
            _writeText(response, out, block48, block48Bytes);
            
        } catch (Throwable ee) {
            // Tags may have pushed nested body writers. Popping back to the original writer makes
            // the error output go to the real response stream.
            while (  out != null  &&  out != originalOut ) {
               out = pageContext.popBody();
            }
            ((PageContextImpl)pageContext).handlePageException(ee);
        }
    }
}
