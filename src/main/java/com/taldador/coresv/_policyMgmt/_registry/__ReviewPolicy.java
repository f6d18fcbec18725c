/*
 * Renders the policy review page for the currently selected service as HTML. It first checks or
 * rebuilds the user's login and single sign-on state, then fetches or creates the per-session
 * beans. For a stepDetails request it flips one step between collapsed and expanded. It then walks
 * the current policy's pipelines, steps, properties and fault handlers and prints each one.
 * _jspService alternates fixed markup blocks, written through _writeText from their UTF-8 bytes
 * encoded in advance, with values printed between them. Locale helpers pick localized stylesheet
 * and message-catalog paths, and all per-user state is kept in HttpSession attributes so it lasts
 * across requests of one session.
 */
package com.taldador.coresv._policyMgmt._registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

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
 * Implementing StaleIndicator lets the container call _isStale to ask whether this page's source
 * or either of its two included files has changed since the recorded timestamps.
 */
public final class __ReviewPolicy extends JspBase implements
        StaleIndicator {
    /**
     * Formats IDATE with an Oracle date-time formatter built for style IDTYPE and the localizer's
     * locale. A new formatter is created on each call, so concurrent requests never share
     * formatter state.
     */
    String format_DateTime(Date IDATE, int IDTYPE, Localizer I18NM)
    {
        OraDateFormat OraDateFormat_g = OraSimpleDateFormat.getDateTimeInstance(IDTYPE, 
        I18NM.getLocale());
        return ( OraDateFormat_g.format(IDATE));
    }
    /**
     * MessageFormat treats a single quote as the start of quoted text. Quotes are therefore
     * swapped out before formatting and restored afterwards. "Can't find {0}" with X becomes
     * "Can&apos;t find X" and then "Can't find X"; without the swap the quote would vanish and {0}
     * would not be replaced.
     */
    public String format(String source, Object[] params)
    {
        source = source.replaceAll("'", "&apos;");
        // Placeholders such as {0} are filled from params by position. Because the quotes were
        // swapped out first, every apostrophe in the message text counts as literal text here.
        String result = MessageFormat.format(source, params);
        // Any literal "&apos;" that was already in source before the call also turns into a plain
        // quote at this point, because after formatting it looks the same as the swapped ones.
        result = result.replaceAll("&apos;", "'");
        return result;
    }
    // Escapes text so that it can be placed inside HTML markup
    private static String escapeHtml(String text)
    {
        // null passes through as null. The five replaced characters cover element text and both
        // single- and double-quoted attribute values. For example, a<b & "c" becomes a&lt;b &amp;
        // &quot;c&quot;.
        if (text == null)
        {
            return null;
        }
        // The initial capacity is the input length, which is exact when nothing needs escaping;
        // the buffer grows as five- and six-character entities are appended.
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '&': escaped.append("&amp;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                // Every other character, including non-ASCII text, is copied unchanged. That works
                // because the page is sent as UTF-8 and needs no numeric character references.
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
    /**
     * Picks the most specific localized copy of a web resource that exists in the application,
     * trying directory forms based on the request locale and falling back to IURL. For
     * "/styles/ccore_am.css" and locale fr_CA it checks "/styles/fr_CA/ccore_am.css", then the
     * same path built from language and country, then "/styles/fr/ccore_am.css", and finally
     * returns the input unchanged.
     */
    String rewriteURL(String IURL, HttpServletRequest IREQ, ServletContext ICTXT)
    {
        try
        {
            // The servlet API takes this locale from the request's Accept-Language header, or uses
            // the server default when the header is absent, so the chosen variant can differ from
            // one browser to another.
            Locale loc = IREQ.getLocale();
            File F = new File(IURL);
            String fileName = F.getName();
            // If IURL has no directory part, getParentFile returns null and this line throws; the
            // catch at the end then returns IURL unchanged.
            String dirPath = F.getParentFile().getPath();
            // Backslashes are turned into forward slashes because File rebuilds the parent path
            // with the platform separator, and servlet resource paths need "/" on every platform.
            String localeSpecificPath = new String(dirPath+"/"+loc.toString()+"/"+fileName).replace('\\', 
            '/');
            // A non-null stream from getResourceAsStream serves only as proof that the localized
            // file exists in the web application.
            if (ICTXT.getResourceAsStream(localeSpecificPath) != null)
            {
                return localeSpecificPath;
    
            }
            else
            {
                // This is the same path as the first attempt unless the locale carries a variant.
                // For example, loc.toString() appends the variant, while language plus country
                // leaves it out.
                localeSpecificPath = new String(dirPath+"/"+loc.getLanguage()+"_"+loc.getCountry()+"/"+
        fileName).replace('\\', '/');
                if (ICTXT.getResourceAsStream(localeSpecificPath) != null)
                {
                    return localeSpecificPath;
                }
                else
                {
                    // The last localized attempt uses only the language. That lets one "fr"
                    // directory serve fr_CA, fr_FR and any other French region.
                    localeSpecificPath = new String(dirPath+"/"+loc.getLanguage()+"/"+fileName).replace('\\',
                     '/');
                    if (ICTXT.getResourceAsStream(localeSpecificPath) != null)
                    {
                        return localeSpecificPath;
                    }
                    else
                    {
                        return IURL; // language not supported for the given URL.
                    }
                }
            }
        }
        catch( Exception E )
        {
            // Any failure, such as a missing parent directory, means no localized variant is used
            // and the caller gets the original path.
            return IURL;
        }
    }
    /**
     * Like rewriteURL, but the locale is inserted into the file name before the extension instead
     * of used as a subdirectory. For "/js/messageCatalog.js" and locale de_DE it tries
     * "/js/messageCatalog_de_DE.js", then the language_country form, then
     * "/js/messageCatalog_de.js", and otherwise returns the input.
     */
    String getMsgCatalogURL(String IURL, HttpServletRequest IREQ, ServletContext ICTXT)
    {
        try
        {
            Locale loc = IREQ.getLocale();
            File F = new File(IURL);
            String fileName = F.getName();
            String dirPath = F.getParentFile().getPath();
            // Name and extension are split at the last dot, so "a.b.js" becomes "a.b" and "js". A
            // name with no dot makes lastIndexOf return -1, substring throws, and the catch
            // returns IURL.
            String fileNameWOExt = fileName.substring(0, fileName.lastIndexOf('.'));
            String fileExt = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            String localeSpecificPath = new String(dirPath+"/"+fileNameWOExt+"_"+loc.toString()+"."+fileExt)
        .replace('\\', '/');
            // A localized catalog counts as found only when the application can open it as a
            // resource; the stream itself is not read.
            if (ICTXT.getResourceAsStream(localeSpecificPath) != null)
            {
                return localeSpecificPath;
    
            }
            else
            {
                localeSpecificPath = new String(dirPath+"/"+fileNameWOExt+"_"+loc.getLanguage()+"_"+loc.getCountry()+
        "."+fileExt).replace('\\', '/');
                if (ICTXT.getResourceAsStream(localeSpecificPath) != null)
                {
                    return localeSpecificPath;
                }
                else
                {
                    // Language-only fallback, so one catalog per language covers every country of
                    // that language.
                    localeSpecificPath = new String(dirPath+"/"+fileNameWOExt+"_"+loc.getLanguage()+"."+fileExt
        ).replace('\\', '/');
                    if (ICTXT.getResourceAsStream(localeSpecificPath) != null)
                    {
                        return localeSpecificPath;
                    }
                    else
                    {
                        return IURL; // language not supported for the given URL.
                    }
                }
            }
        }
        catch( Exception E )
        {
            // On any exception, such as a path with no directory or no extension, the unlocalized
            // catalog path is used.
            return IURL;
        }
    }
    /**
     * Shorthand for the three-argument form with the default "MSG_" key prefix.
     */
    final String createGlobalizedMessage( String IMESSAGE, Localizer ILOCALIZER )
    {
        return( createGlobalizedMessage( IMESSAGE, "MSG_", ILOCALIZER));
    }
    final String createGlobalizedMessage( String IMESSAGE, String IPREFIX, Localizer ILOCALIZER )
    {
        try
        {
            // The key is built by turning spaces into underscores and upper-casing. With the
            // default prefix, "Start pipeline" becomes "MSG_START_PIPELINE". A null IMESSAGE
            // throws here and falls into the catch.
            String messageKey = IPREFIX+IMESSAGE.replace(' ', '_').toUpperCase();
            return( ILOCALIZER.getMessage(messageKey));
        }
        catch( Exception E )
        {
            // If key lookup or building throws, the untranslated text is shown instead, so a
            // missing catalog entry degrades to the raw message rather than an error page.
            return( IMESSAGE );
        }
    }
    /**
     * Splits a name at the start of its trailing run of digits, returning {prefix, digits}, or
     * null when the name does not end in a digit. For "Log12", cPtr starts at index 4 and moves
     * left past '2' and '1' to 2 ('g'), giving "Log" and "12". An empty string makes charAt(-1)
     * throw, so the caller here wraps the call in a try.
     */
    final String[] splitStepName( String IMESSAGE )
    {
        // cPtr begins at the last character and, after the loop, marks the last non-digit, so the
        // split point is cPtr+1.
        int cPtr = IMESSAGE.length()-1;
        if ( !Character.isDigit(IMESSAGE.charAt(cPtr)))
        {
            return( null );
        }
        while( Character.isDigit(IMESSAGE.charAt(cPtr)) && (cPtr>=0) )
            cPtr--;
        String[] ISSN = new String[2];
        // ISSN[0] keeps everything up to and including the last non-digit and becomes the
        // translatable part of the name.
        ISSN[0] = IMESSAGE.substring(0, cPtr+1);
        // ISSN[1] keeps the numeric suffix, which is appended untranslated so numbered steps keep
        // their numbers.
        ISSN[1] = IMESSAGE.substring(cPtr+1);
        return( ISSN );
    }
    /**
     * Translates a step name under the "MSG_STEP_NAME_" prefix while keeping any trailing number.
     * "Log12" looks up "MSG_STEP_NAME_LOG" and appends "12", while "Log" looks up
     * "MSG_STEP_NAME_LOG" alone.
     */
    final String getGlobalizedStepName( String IMESSAGE, Localizer ILOCALIZER )
    {
        try
        {
            String ISSN[] = splitStepName(IMESSAGE);
            if ( ISSN != null)
            {
                // Only the text part is localized; if that lookup fails, createGlobalizedMessage
                // returns the text part itself, so the result is still the original name.
                return( createGlobalizedMessage(ISSN[0], "MSG_STEP_NAME_", ILOCALIZER) + ISSN[1]);
            }
            return( createGlobalizedMessage(IMESSAGE, "MSG_STEP_NAME_", ILOCALIZER) );
        }
        catch( Exception E )
        {
            // Exceptions from splitStepName, such as those caused by an empty name, are absorbed
            // here and the name is shown as given.
            return( IMESSAGE );
        }
    }
    


    /**
     * Reports whether the page must be reloaded. It returns true as soon as any of the three
     * resources, the page itself and the two included files, is stale relative to the timestamp
     * recorded for it.
     */
    public  boolean _isStale() {
        // Relies on the servlet context also implementing StaleChecker. With a context that does
        // not, this cast throws ClassCastException.
        StaleChecker  sci = (StaleChecker) 
        getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0L;
        // Each check passes the resource path, its recorded last-modified time and version
        // details. The order only affects which check ends the method first, not the result.
        if (sci.isResourceStale("/policyMgmt/registry/ReviewPolicy.jsp", 1181761691903L, "8.1.3.0", "GMT-08:00"))
                return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
                return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
                return true;
        return false;
    }

    /**
     * Performs the same three checks as _isStale but takes the checker as an argument, so it can
     * be called without a servlet instance or config.
     */
    public static boolean _staticIsStale(StaleChecker  sci) {
        File f = null;
        long lastModWhenBuilt = 0L;
        if (sci.isResourceStale("/policyMgmt/registry/ReviewPolicy.jsp", 1181761691903L, "8.1.3.0", "GMT-08:00"))
                return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
                return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
                return true;
        return false;
    }

    /**
     * Writes one fixed markup block. When the bytes were encoded successfully and the response
     * still uses UTF-8, the prepared bytes go straight to the ByteWriter; otherwise the string is
     * printed and encoded by the writer. Both paths emit the same characters, so callers need not
     * care which one runs.
     */
    private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
        // The cast to ByteWriter is reached only on the fast path, which requires out to be the
        // container's byte-capable writer at that moment.
        if (encodedBytesOk && !_hasEncodingChanged(rsp))
            ((ByteWriter) out).write(blockBytes, block);
        else
            out.print(block);
    }

    /**
     * The comparison is case-sensitive. A response encoding reported as "utf-8" counts as changed
     * and sends every block through the slower print path, though the output is the same.
     */
    private static boolean _hasEncodingChanged( ServletResponse rsp ) {
        if ((originalEncoding).equals(rsp.getCharacterEncoding()))
            return false;
        else
            return true;
    }

    /**
     * This field is declared before any bytes field, and Java runs static initializers in text
     * order. So it is set to true before the first _getBytes call, and a failure during later
     * initializers is not overwritten back to true.
     */
    private static boolean encodedBytesOk = true;

    /**
     * This one constant both encodes the prepared blocks and is compared with the response
     * encoding. The Content-Type strings in _jspService use the same charset, so the byte path
     * stays active only while all three agree.
     */
    private static final String originalEncoding = "UTF-8";
    /**
     * Opens the document up to the start of head. Each block ends exactly where a printed value or
     * a Java branch belongs, so the blocks make valid HTML only in the order _jspService writes
     * them.
     */
    private static final String _wl_block0 ="<!-- Changed due to build errors -->\r\n"+
"<!--  modified : Jordan for i18n changes 6/6/2005-->\r\n"+
"\r\n"+
"<html>\r\n"+
"<head>\r\n";

    /**
     * Encodes a block once, at class initialization. On failure it returns null and clears
     * encodedBytesOk, which sends every later write, including blocks encoded before the failure,
     * through out.print.
     */
    private static byte[] _getBytes(String block) {
        try {
            return block.getBytes(originalEncoding);
        } catch (UnsupportedEncodingException ex) {
            // The flag is static, so one failed encoding switches the whole class to the print
            // path for its lifetime; _writeText then never reads the null array.
            encodedBytesOk = false;
            return null;
        }
    }

    /**
     * Each _wl_blockN string has a matching _wl_blockNBytes array made here. When editing a block,
     * keep both names paired in the _writeText call that uses them.
     */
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



    private static final String _wl_block7 =
"\r\n";
    private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);



    private static final String _wl_block8 =
"\r\n";
    private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);



    private static final String _wl_block9 =
"\r\n";
    private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);



    private static final String _wl_block10 =
"\r\n";
    private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);



    private static final String _wl_block11 =
"\r\n";
    private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);



    private static final String _wl_block12 ="\r\n";
    private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);



    private static final String _wl_block13 =
"\r\n";
    private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);



    private static final String _wl_block14 =
"\r\n";
    private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);



    /**
     * Ends in the middle of the href attribute of the stylesheet link. The next printed value
     * supplies the URL and block16 closes the quote, so a change to either block must keep the
     * quote balanced.
     */
    private static final String _wl_block15 =
"\r\n"+
"\r\n"+
"<!-- Include a language specific StyleSheet -->\r\n"+
"<link rel=\"stylesheet\" type=\"text/css\"\r\n"+
"\thref=\"";
    private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);



    /**
     * Closes the stylesheet link and opens a script tag whose src, the localized message catalog,
     * is printed next.
     */
    private static final String _wl_block16 ="\"></link>\r\n"+
"\t\r\n"+
"<!-- Including language specific js script this contains the language specific String -->\r\n"+
"<script src=\"";
    private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);



    /**
     * Closes the catalog script and opens the one for I18NFunctions.js, whose path is printed next
     * without localization.
     */
    private static final String _wl_block17 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"+
"<script src=\"";
    private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);



    private static final String _wl_block18 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);



    private static final String _wl_block19 ="\r\n"+
"\r\n";
    private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);



    private static final String _wl_block20 =
"\r\n"+
"\r\n";
    private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);







    private static final String _wl_block21 =
"\r\n";
    private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);



    private static final String _wl_block22 =
"\r\n";
    private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);



    private static final String _wl_block23 =
"\r\n";
    private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);



    private static final String _wl_block24 =
"\r\n";
    private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);



    private static final String _wl_block25 =
"\r\n";
    private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);


    private static final String _wl_block26 =
"\r\n";
    private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);


    private static final String _wl_block27 ="\r\n";
    private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);



    private static final String _wl_block28 ="\r\n";
    private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);



    /**
     * Opens the title element; the localized MSG_GATEWAYS text is printed between this block and
     * block30.
     */
    private static final String _wl_block29 ="\r\n<title>";
    private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);



    private static final String _wl_block30 ="</title>\r\n"+
"\r\n";
    private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);



    private static final String _wl_block31 ="\r\n";
    private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);



    private static final String _wl_block32 ="\r\n";
    private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);



    private static final String _wl_block33 ="\r\n";
    private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);



    /**
     * Includes ../../js/OpenWindowScript.js and closes head. The documentation links written later
     * call openBrWindow from their onClick handlers.
     */
    private static final String _wl_block34 ="\r\n"+
"\r\n"+
"<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"+
"</head>\r\n"+
"\r\n";
    private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);



    /**
     * Starts the body and the bordered frame table made of corner and edge images, and stops
     * inside the headline cell so the page title can be printed there.
     */
    private static final String _wl_block35 ="\r\n"+
"\r\n"+
"<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n"+
"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n"+
"  <tr>\r\n"+
"    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n"+
"    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n"+
"    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n"+
"  </tr>\r\n"+
"  <tr>\r\n"+
"    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n"+
"    <td valign=\"top\">\r\n"+
"      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"          <tr>\r\n"+
"          <td width=\"15\">&#x00A0;</td>\r\n"+
"          <td valign=\"top\">\r\n"+
"<!--Begin Table for Content Headline (Page Title)-->\r\n"+
"            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n"+
"              <tr>\r\n"+
"                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);



    private static final String _wl_block36 ="</td>\r\n"+
"              </tr>\r\n"+
"            </table>\r\n"+
"<!--End Table for Content Headline (Page Title)-->\r\n"+
"            ";
    private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);



    /**
     * Opens the message cell used only when the service has no current policy; block38 closes it.
     */
    private static final String _wl_block37 ="\r\n"+
"            <br/>\r\n"+
"            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n"+
"              <tr>\r\n"+
"                <td class=\"text_small_333333_bold\">\r\n"+
"\t\t\t\t";
    private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);



    private static final String _wl_block38 ="\r\n"+
"                </td>\r\n"+
"              </tr>\r\n"+
"            </table>\r\n"+
"            ";
    private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);



    /**
     * Opens the subtitle cell that receives the policy name line; block40 closes it and leaves the
     * position where pipeline tables start.
     */
    private static final String _wl_block39 ="\r\n"+
"<!--Begin Table for subtitle-->\r\n"+
"            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n"+
"              <tr>\r\n"+
"                <td class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);



    private static final String _wl_block40 ="</td>\r\n"+
"              </tr>\r\n"+
"            </table>\r\n"+
"           ";
    private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);



    /**
     * Opens the outer table for one pipeline and its header cell, which receives the localized
     * pipeline title.
     */
    private static final String _wl_block41 ="\r\n"+
"            <!--Begin table for pipeline-->\r\n"+
"            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n"+
"              <tr>\r\n"+
"                <td class=\"table_header\">";
    private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);



    private static final String _wl_block42 ="</td>\r\n"+
"              </tr>\r\n"+
"              <tr>\r\n"+
"                <td width=\"40%\" class=\"text_small_black\">\r\n"+
"                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n"+
"                    <tr>\r\n"+
"                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);



    /**
     * Ends the "steps" label and opens the centered column holding the start box, whose label is
     * printed between this block and block44.
     */
    private static final String _wl_block43 ="</span></td>\r\n"+
"                    </tr>\r\n"+
"                  </table>\r\n"+
"                  <!--Begin table for pipeline steps-->\r\n"+
"                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"                    <tr>\r\n"+
"                      <td align=\"center\">\r\n"+
"                        <!--Begin table for start pipeline-->\r\n"+
"                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n"+
"                          <tr>\r\n"+
"                            <td class=\"step_header\">\r\n"+
"                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"                                <tr>\r\n"+
"                                  <td class=\"step_header\">";
    private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);



    /**
     * Closes the start box and draws the first down arrow. The step loop then writes each step
     * right after this block.
     */
    private static final String _wl_block44 ="</td>\r\n"+
"                                </tr>\r\n"+
"                              </table>\r\n"+
"                            </td>\r\n"+
"                          </tr>\r\n"+
"                        </table>\r\n"+
"                        <!--End table for start pipeline-->\r\n"+
"                        <!--Arrow between steps-->\r\n"+
"                        <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"                          <tr>\r\n"+
"                            <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n"+
"                            <td>&#x00A0;</td>\r\n"+
"                          </tr>\r\n"+
"                        </table>\r\n"+
"\r\n"+
"                        <!--Start for each step -->\r\n"+
"                        ";
    private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);



    /**
     * Starts a named anchor of the form P_<pipeline type>_S_<step index>; block46 supplies the
     * separator between the two printed parts.
     */
    private static final String _wl_block45 ="\r\n"+
"<a name=\"P_";
    private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);



    private static final String _wl_block46 ="_S_";
    private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);



    /**
     * Closes the anchor and opens the collapsed step box, stopping inside a class attribute that
     * receives step_header or step_header_red.
     */
    private static final String _wl_block47 ="\"></a>\r\n"+
"                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n"+
"                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n"+
"                            <tr>\r\n"+
"                              <td class=\"";
    private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);



    private static final String _wl_block48 ="\">\r\n"+
"                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"                                  <tr>\r\n"+
"                                    <td class=\"";
    private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);



    private static final String _wl_block49 ="\" width=\"100\">\r\n"+
"                                    <NOBR>  ";
    private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);



    /**
     * Opens the question-mark link. The printed values go inside a JavaScript string within an
     * onClick attribute, which opens StepDescription.jsp with stepName and agentId parameters.
     */
    private static final String _wl_block50 ="</NOBR>\r\n"+
"                                    </td>\r\n"+
"                                    <td width=\"15\">\r\n"+
"                                      <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=";
    private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);



    private static final String _wl_block51 ="&amp;agentId=";
    private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);



    private static final String _wl_block52 ="','PipelineStepDescription','scrollbars=yes,width=400,height=500')\">\r\n"+
"                                        <img src=\"../../images/img_btn_question.gif\"\r\n"+
"                                             alt=\"";
    private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);



    /**
     * Opens the toggle link back to this page with jspAction=stepDetails; serviceId, pipeline and
     * stepName follow, joined by blocks 54 and 55.
     */
    private static final String _wl_block53 ="\"\r\n"+
"                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n"+
"                                      </a>\r\n"+
"                                    </td>\r\n"+
"                                    <td width=\"15\">&#x00A0;</td>\r\n"+
"                                    <td width=\"15\">\r\n"+
"                                      <a href=\"ReviewPolicy.jsp?jspAction=stepDetails&amp;serviceId=";
    private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);



    private static final String _wl_block54 ="&amp;pipeline=";
    private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);



    private static final String _wl_block55 ="&amp;stepName=";
    private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);



    /**
     * The random number printed after this makes each toggle URL differ from the one in the
     * previous render of the page.
     */
    private static final String _wl_block56 ="&rand=";
    private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);



    /**
     * The fragment points at the anchor written for this same step, so after the toggle request
     * the browser scrolls back to the step that was clicked.
     */
    private static final String _wl_block57 ="#P_";
    private static final byte[] _wl_block57Bytes = _getBytes(_wl_block57);



    private static final String _wl_block58 ="_S_";
    private static final byte[] _wl_block58Bytes = _getBytes(_wl_block58);



    /**
     * Closes the toggle href and opens the alt text of the toggle image, which receives the
     * localized hide/show tooltip.
     */
    private static final String _wl_block59 ="\">\r\n"+
"                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n"+
"                                             alt=\"";
    private static final byte[] _wl_block59Bytes = _getBytes(_wl_block59);



    /**
     * Finishes the collapsed step's header and draws the arrow below it; a collapsed step shows no
     * properties or faults.
     */
    private static final String _wl_block60 ="\"\r\n"+
"                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n"+
"                                      </a>\r\n"+
"                                    </td>\r\n"+
"                                    <td>&#x00A0;</td>\r\n"+
"                                  </tr>\r\n"+
"                                </table>\r\n"+
"                              </td>\r\n"+
"                            </tr>\r\n"+
"                          </table>\r\n"+
"                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"                            <tr>\r\n"+
"                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n"+
"                              <td>&#x00A0;</td>\r\n"+
"                            </tr>\r\n"+
"                          </table>\r\n"+
"                          ";
    private static final byte[] _wl_block60Bytes = _getBytes(_wl_block60);



    /**
     * Starts the anchor of an expanded step, with the same P_<type>_S_<index> naming as the
     * collapsed form, so toggle links match either form.
     */
    private static final String _wl_block61 ="\r\n"+
"                          <!--Start table for main step-->\r\n"+
"<a name=\"P_";
    private static final byte[] _wl_block61Bytes = _getBytes(_wl_block61);



    private static final String _wl_block62 ="_S_";
    private static final byte[] _wl_block62Bytes = _getBytes(_wl_block62);



    private static final String _wl_block63 ="\"></a>\r\n"+
"                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n"+
"                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n"+
"                            <tr>\r\n"+
"                              <td class=\"";
    private static final byte[] _wl_block63Bytes = _getBytes(_wl_block63);



    private static final String _wl_block64 ="\">\r\n"+
"                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"                                  <tr>\r\n"+
"                                    <td class=\"";
    private static final byte[] _wl_block64Bytes = _getBytes(_wl_block64);



    private static final String _wl_block65 ="\" width=\"100\">\r\n"+
"                                   <NOBR>   ";
    private static final byte[] _wl_block65Bytes = _getBytes(_wl_block65);



    private static final String _wl_block66 ="</NOBR>\r\n"+
"                                    </td>\r\n"+
"                                    <td width=\"15\">\r\n"+
"                                      <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=";
    private static final byte[] _wl_block66Bytes = _getBytes(_wl_block66);



    private static final String _wl_block67 ="&amp;agentId=";
    private static final byte[] _wl_block67Bytes = _getBytes(_wl_block67);



    private static final String _wl_block68 ="','PipelineStepDescription','scrollbars=yes,width=400,height=500')\">\r\n"+
"                                        <img src=\"../../images/img_btn_question.gif\"\r\n"+
"                                             alt=\"";
    private static final byte[] _wl_block68Bytes = _getBytes(_wl_block68);



    private static final String _wl_block69 ="\"\r\n"+
"                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n"+
"                                      </a>\r\n"+
"                                    </td>\r\n"+
"                                    <td width=\"15\">&#x00A0;</td>\r\n"+
"                                    <td width=\"15\">\r\n"+
"                                      <a href=\"ReviewPolicy.jsp?jspAction=stepDetails&amp;serviceId=";
    private static final byte[] _wl_block69Bytes = _getBytes(_wl_block69);



    private static final String _wl_block70 ="&amp;pipeline=";
    private static final byte[] _wl_block70Bytes = _getBytes(_wl_block70);



    private static final String _wl_block71 ="&amp;stepName=";
    private static final byte[] _wl_block71Bytes = _getBytes(_wl_block71);



    private static final String _wl_block72 ="&rand=";
    private static final byte[] _wl_block72Bytes = _getBytes(_wl_block72);



    private static final String _wl_block73 ="#P_";
    private static final byte[] _wl_block73Bytes = _getBytes(_wl_block73);



    private static final String _wl_block74 ="_S_";
    private static final byte[] _wl_block74Bytes = _getBytes(_wl_block74);



    private static final String _wl_block75 ="\">\r\n"+
"                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n"+
"                                             alt=\"";
    private static final byte[] _wl_block75Bytes = _getBytes(_wl_block75);



    /**
     * Finishes the expanded step's header row and opens the property table, stopping in the first
     * of four column headers: name, type, default and value.
     */
    private static final String _wl_block76 ="\"\r\n"+
"                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n"+
"                                      </a>\r\n"+
"                                    </td>\r\n"+
"                                    <td>&#x00A0;</td>\r\n"+
"                                  </tr>\r\n"+
"                                </table>\r\n"+
"                              </td>\r\n"+
"                            </tr>\r\n"+
"                            <tr>\r\n"+
"                              <td align=\"center\">\r\n"+
"                                <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n"+
"                                       bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n"+
"                                  <tr class=\"text_ex_small_333333_bold\">\r\n"+
"                                    <td width=\"30%\">";
    private static final byte[] _wl_block76Bytes = _getBytes(_wl_block76);



    private static final String _wl_block77 ="</td>\r\n"+
"                                    <td width=\"15%\">";
    private static final byte[] _wl_block77Bytes = _getBytes(_wl_block77);



    private static final String _wl_block78 ="</td>\r\n"+
"                                    <td width=\"25%\">";
    private static final byte[] _wl_block78Bytes = _getBytes(_wl_block78);



    private static final String _wl_block79 ="</td>\r\n"+
"                                    <td>";
    private static final byte[] _wl_block79Bytes = _getBytes(_wl_block79);



    private static final String _wl_block80 ="</td>\r\n"+
"                                  </tr>\r\n"+
"                                  ";
    private static final byte[] _wl_block80Bytes = _getBytes(_wl_block80);



    /**
     * Opens one property row; each value is printed between this block and blocks 82 to 85 in
     * turn.
     */
    private static final String _wl_block81 ="\r\n"+
"                                    <tr>\r\n"+
"                                      <td class=\"text_ex_small_black\">";
    private static final byte[] _wl_block81Bytes = _getBytes(_wl_block81);



    private static final String _wl_block82 ="</td>\r\n"+
"                                      <td class=\"text_ex_small_black\">";
    private static final byte[] _wl_block82Bytes = _getBytes(_wl_block82);



    private static final String _wl_block83 ="</td>\r\n"+
"                                      <td class=\"text_ex_small_black\">";
    private static final byte[] _wl_block83Bytes = _getBytes(_wl_block83);



    private static final String _wl_block84 ="</td>\r\n"+
"                                      <TD class=\"text_ex_small_black\" >";
    private static final byte[] _wl_block84Bytes = _getBytes(_wl_block84);



    private static final String _wl_block85 ="</TD>\r\n"+
"                                    </tr>\r\n"+
"                                  ";
    private static final byte[] _wl_block85Bytes = _getBytes(_wl_block85);



    /**
     * Closes the property table and the main step box; the fault section, if any, follows.
     */
    private static final String _wl_block86 ="\r\n"+
"                                </table>\r\n"+
"                              </td>\r\n"+
"                            </tr>\r\n"+
"                          </table>\r\n"+
"                          <!--End table for main step-->\r\n"+
"                          <!--Start table for faults-->\r\n"+
"                          ";
    private static final byte[] _wl_block86Bytes = _getBytes(_wl_block86);



    /**
     * Draws the split arrows leading to the step's fault column and opens its red header cell for
     * the faults title.
     */
    private static final String _wl_block87 ="\r\n"+
"                          <!--Arrows between step and fault handler-->\r\n"+
"                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"                            <tr>\r\n"+
"                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n"+
"                              <td align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n"+
"                            </tr>\r\n"+
"                          </table>\r\n"+
"                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n"+
"                            <tr>\r\n"+
"                              <td align=\"center\" width=\"50%\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n"+
"                              <td align=\"center\">\r\n"+
"                                <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n"+
"                                  <tr>\r\n"+
"                                    <td class=\"step_header_red\">\r\n"+
"                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"                                        <tr>\r\n"+
"                                          <td class=\"step_header_red\">";
    private static final byte[] _wl_block87Bytes = _getBytes(_wl_block87);



    private static final String _wl_block88 ="</td>\r\n"+
"                                        </tr>\r\n"+
"                                      </table>\r\n"+
"                                    </td>\r\n"+
"                                  </tr>\r\n"+
"                                  <tr>\r\n"+
"                                    <td align=\"center\">\r\n"+
"                                      <br/>\r\n"+
"                                      <!--start for each fault or handler within a step -->\r\n"+
"                                      ";
    private static final byte[] _wl_block88Bytes = _getBytes(_wl_block88);



    /**
     * Opens the box for one fault that has a handler, starting with the localized fault-code
     * label.
     */
    private static final String _wl_block89 ="\r\n"+
"                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n"+
"                                          <tr>\r\n"+
"                                            <td class=\"step_header_red_small\">\r\n"+
"                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"                                                <tr>\r\n"+
"                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n"+
"                                                    <p>";
    private static final byte[] _wl_block89Bytes = _getBytes(_wl_block89);



    private static final String _wl_block90 ="</p>\r\n"+
"                                                  </td>\r\n"+
"                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n"+
"                                                    ";
    private static final byte[] _wl_block90Bytes = _getBytes(_wl_block90);



    /**
     * Closes the fault-code row and opens the handler row, whose first cell receives the handler
     * name line.
     */
    private static final String _wl_block91 ="\r\n"+
"                                                  </td>\r\n"+
"                                                </tr>\r\n"+
"                                              </table>\r\n"+
"                                            </td>\r\n"+
"                                          </tr>\r\n"+
"                                          <tr>\r\n"+
"                                            <td class=\"step_header_red\">\r\n"+
"                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"                                                <tr>\r\n"+
"                                                  <td class=\"step_header_red_small\" width=\"110\">\r\n"+
"                                                    ";
    private static final byte[] _wl_block91Bytes = _getBytes(_wl_block91);



    /**
     * Opens the handler documentation link, built the same way as the step documentation link.
     */
    private static final String _wl_block92 ="\r\n"+
"                                                  </td>\r\n"+
"                                                  <td>\r\n"+
"                                                    <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=";
    private static final byte[] _wl_block92Bytes = _getBytes(_wl_block92);



    private static final String _wl_block93 ="&amp;agentId=";
    private static final byte[] _wl_block93Bytes = _getBytes(_wl_block93);



    private static final String _wl_block94 ="','PipelineStepDescription','scrollbars=yes,width=400,height=500')\">\r\n"+
"                                                        <img src=\"../../images/img_btn_question.gif\"\r\n"+
"                                                             alt=\"";
    private static final byte[] _wl_block94Bytes = _getBytes(_wl_block94);



    /**
     * Closes the documentation link and opens the handler's property table header, stopping in the
     * property-name column.
     */
    private static final String _wl_block95 ="\"\r\n"+
"                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n"+
"                                                    </a>\r\n"+
"                                                  </td>\r\n"+
"                                                  <td>&#x00A0;</td>\r\n"+
"                                                  <!--\r\n"+
"                                                  <td align=\"center\" width=\"15\">\r\n"+
"                                                    <a>\r\n"+
"                                                      <xsl:attribute name=\"href\">\r\n"+
"                                                        ReviewPipeline.jsp?step=8&amp;stepName=<xsl:value-of select=\"@name\"/>\r\n"+
"                                                      </xsl:attribute>\r\n"+
"                                                      <img src=\"../../images/img_btn_toggleview.gif\"\r\n"+
"                                                           alt=\"Hide/show fault handler details\"\r\n"+
"                                                           width=\"14\" height=\"14\" border=\"0\"/>\r\n"+
"                                                    </a>\r\n"+
"                                                  </td>\r\n"+
"                                                  -->\r\n"+
"                                                </tr>\r\n"+
"                                              </table>\r\n"+
"                                            </td>\r\n"+
"                                          </tr>\r\n"+
"                                          <tr>\r\n"+
"                                            <td align=\"center\">\r\n"+
"                                              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n"+
"\t\t\t\t\t\t\t\t\t\t\t  <tr class=\"text_ex_small_333333_bold\">\r\n"+
"                                                  <td width=\"35%\"> ";
    private static final byte[] _wl_block95Bytes = _getBytes(_wl_block95);



    private static final String _wl_block96 ="</td>\r\n"+
"                                                  <td width=\"20%\">";
    private static final byte[] _wl_block96Bytes = _getBytes(_wl_block96);



    private static final String _wl_block97 ="</td>\r\n"+
"                                                  <td width=\"20%\">";
    private static final byte[] _wl_block97Bytes = _getBytes(_wl_block97);



    private static final String _wl_block98 ="</td>\r\n"+
"                                                  <td>";
    private static final byte[] _wl_block98Bytes = _getBytes(_wl_block98);



    private static final String _wl_block99 ="</td>\r\n"+
"                                                </tr>\r\n"+
"                                                ";
    private static final byte[] _wl_block99Bytes = _getBytes(_wl_block99);



    /**
     * Opens one handler property row, mirroring block81 inside the nested handler table.
     */
    private static final String _wl_block100 ="\r\n"+
"                                                  <tr>\r\n"+
"                                                    <td class=\"text_ex_small_black\">";
    private static final byte[] _wl_block100Bytes = _getBytes(_wl_block100);



    private static final String _wl_block101 ="</td>\r\n"+
"                                                    <td class=\"text_ex_small_black\">";
    private static final byte[] _wl_block101Bytes = _getBytes(_wl_block101);



    private static final String _wl_block102 ="</td>\r\n"+
"                                                    <td class=\"text_ex_small_black\">";
    private static final byte[] _wl_block102Bytes = _getBytes(_wl_block102);



    private static final String _wl_block103 ="</td>\r\n"+
"                                                    <TD class=\"text_ex_small_black\" > ";
    private static final byte[] _wl_block103Bytes = _getBytes(_wl_block103);



    private static final String _wl_block104 ="</TD>\r\n"+
"                                                  </tr>\r\n"+
"                                                ";
    private static final byte[] _wl_block104Bytes = _getBytes(_wl_block104);



    /**
     * Closes the handler property table and the handler box.
     */
    private static final String _wl_block105 ="\r\n"+
"                                              </table>\r\n"+
"                                            </td>\r\n"+
"                                          </tr>\r\n"+
"                                        </table>\r\n"+
"                                        <br/>\r\n"+
"                                      ";
    private static final byte[] _wl_block105Bytes = _getBytes(_wl_block105);



    /**
     * Opens the box used for a fault code that has no handler, showing only the label and the
     * code.
     */
    private static final String _wl_block106 ="\r\n"+
"                                      <!--Start Fault without a handler -->\r\n"+
"                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n"+
"                                          <tr>\r\n"+
"                                            <td class=\"step_header_red_small\">\r\n"+
"                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"                                                <tr>\r\n"+
"                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n"+
"                                                    <p>";
    private static final byte[] _wl_block106Bytes = _getBytes(_wl_block106);



    private static final String _wl_block107 ="</p>\r\n"+
"                                                  </td>\r\n"+
"                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n"+
"                                                    ";
    private static final byte[] _wl_block107Bytes = _getBytes(_wl_block107);



    private static final String _wl_block108 ="\r\n"+
"                                                  </td>\r\n"+
"                                                </tr>\r\n"+
"                                              </table>\r\n"+
"                                            </td>\r\n"+
"                                          </tr>\r\n"+
"                                        </table>\r\n"+
"                                        <br/>\r\n"+
"                                    ";
    private static final byte[] _wl_block108Bytes = _getBytes(_wl_block108);



    /**
     * Closes the fault column and the row that holds it; this is written only when the step had at
     * least one fault code.
     */
    private static final String _wl_block109 ="\r\n"+
"                                      <!--End Fault without a handler -->\r\n"+
"                                      <!--end of for each fault handler within a step -->\r\n"+
"                                    </td>\r\n"+
"                                  </tr>\r\n"+
"                                </table>\r\n"+
"                              </td>\r\n"+
"                            </tr>\r\n"+
"                          </table>\r\n"+
"                          ";
    private static final byte[] _wl_block109Bytes = _getBytes(_wl_block109);



    /**
     * Draws the arrow below an expanded step; collapsed steps get their arrow from block60
     * instead.
     */
    private static final String _wl_block110 ="\r\n"+
"                          <!-- Arrow before next step -->\r\n"+
"                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"+
"                            <tr>\r\n"+
"                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n"+
"                              <td>&#x00A0;</td>\r\n"+
"                            </tr>\r\n"+
"                          </table>\r\n"+
"                          <!--End table for fault handler-->\r\n"+
"                        ";
    private static final byte[] _wl_block110Bytes = _getBytes(_wl_block110);



    /**
     * Opens the end-of-pipeline box whose label is printed before block112.
     */
    private static final String _wl_block111 ="\r\n"+
"                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n"+
"                          <tr>\r\n"+
"                            <td class=\"step_header\" align=\"left\">";
    private static final byte[] _wl_block111Bytes = _getBytes(_wl_block111);




    /**
     * Closes the end box and the whole pipeline table; the next visible pipeline, if any, starts
     * again with block41.
     */
    private static final String _wl_block112 ="</td>\r\n"+
"                          </tr>\r\n"+
"                        </table>\r\n"+
"                        <br/>\r\n"+
"                      </td>\r\n"+
"                    </tr>\r\n"+
"                  </table>\r\n"+
"                  <!--End table for pipeline steps-->\r\n"+
"                </td>\r\n"+
"              </tr>\r\n"+
"            </table>\r\n"+
"            <!--End table for pipeline-->\r\n"+
"            <br/>\r\n"+
"           ";
    private static final byte[] _wl_block112Bytes = _getBytes(_wl_block112);



    /**
     * Opens the OK form, which posts back to ListServices.jsp with step=2 and the service id
     * printed next.
     */
    private static final String _wl_block113 ="\r\n"+
"\r\n"+
"            <br/>\r\n"+
"            <!--Begin table for OK button-->\r\n"+
"            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n"+
"              <tr>\r\n"+
"                <td valign=\"bottom\">\r\n"+
"                  <form action=\"ListServices.jsp?step=2&amp;serviceId=";
    private static final byte[] _wl_block113Bytes = _getBytes(_wl_block113);



    /**
     * Closes the form and every remaining table, body and html element.
     */
    private static final String _wl_block114 ="\" method=\"POST\">\r\n"+
"                    <input type=\"submit\" class=\"input_button\" value=\" OK \"/>\r\n"+
"                  </form>\r\n"+
"                </td>\r\n"+
"              </tr>\r\n"+
"            </table>\r\n"+
"            <!--End table for OK button-->\r\n"+
"            <br/>\r\n"+
"          </td>\r\n"+
"          <td width=\"15\">&#x00A0;</td>\r\n"+
"        </tr>\r\n"+
"      </table>\r\n"+
"\r\n"+
"    </td>\r\n"+
"    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n"+
"  </tr>\r\n"+
"  <tr>\r\n"+
"    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n"+
"    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n"+
"    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n"+
"  </tr>\r\n"+
"</table>\r\n"+
"<!--End Content Border Work-->\r\n"+
"</body>\r\n"+
"\r\n"+
"</html>\r\n";
    private static final byte[] _wl_block114Bytes = _getBytes(_wl_block114);

    /**
     * Handles every request for the page. It prepares page context and output, runs the session
     * checks, resolves the session beans, applies an optional step toggle, and then writes the
     * page in one pass. Any Throwable thrown while rendering is passed to the container's page
     * exception handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;

        Object page = this;
        JspWriter out;
        PageContext pageContext;

        // The page context is created with no error page URL, with session support, an 8192-byte
        // buffer and automatic flushing. So output up to the buffer size can still be discarded
        // when an exception occurs.
        pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

        // Both this header and setContentType below name UTF-8, matching originalEncoding, which
        // keeps _writeText on its prepared-bytes path.
        response.setHeader("Content-Type","text/html; charset=UTF-8");

        out = pageContext.getOut();
        // Kept so the catch block can pop any nested body writers and get back to the page's own
        // writer.
        final JspWriter originalOut = out;

        // With create set to true a session always exists from here on, so the get-or-create
        // blocks below never see a null session.
        HttpSession session = request.getSession(true);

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

        





        _writeText(response, out, _wl_block9, _wl_block9Bytes);

        





        _writeText(response, out, _wl_block10, _wl_block10Bytes);

        





        _writeText(response, out, _wl_block11, _wl_block11Bytes);

        
                
        _writeText(response, out, _wl_block12, _wl_block12Bytes);

        




        _writeText(response, out, _wl_block13, _wl_block13Bytes);

        





        _writeText(response, out, _wl_block14, _wl_block14Bytes);

        
      // One localizer for this request supplies every message lookup below, so all text on the
      // page follows the same locale.
      Localizer I18NM =  ServletHelper.getLocalizerInstance(request);
                               




        _writeText(response, out, _wl_block15, _wl_block15Bytes);

        




        // Context path plus the localized stylesheet path. With context "/app" and a French locale
        // that has its own copy, this prints "/app/styles/fr/ccore_am.css".
        out.print(String.valueOf( new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request,
            application)).toString() ));

        



        _writeText(response, out, _wl_block16, _wl_block16Bytes);

        



        // Context path plus the localized catalog path, for example "/app/js/messageCatalog_fr.js"
        // when only a language-level catalog exists.
        out.print(String.valueOf( new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request,
            application)).toString() ));

        


        _writeText(response, out, _wl_block17, _wl_block17Bytes);

        


        out.print(String.valueOf( new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString() ));

        _writeText(response, out, _wl_block18, _wl_block18Bytes);

        






        _writeText(response, out, _wl_block19, _wl_block19Bytes);

        // Sets how request parameters are decoded. It must stay before the first getParameter call
        // below, because decoding is fixed once parameters are read.
        request.setCharacterEncoding("UTF-8");
        
                
        _writeText(response, out, _wl_block20, _wl_block20Bytes);

        
                
        _writeText(response, out, _wl_block21, _wl_block21Bytes);

        





        _writeText(response, out, _wl_block22, _wl_block22Bytes);

        

















        _writeText(response, out, _wl_block23, _wl_block23Bytes);

        



        _writeText(response, out, _wl_block24, _wl_block24Bytes);

                      
                     
                                                        
                              
        _writeText(response, out, _wl_block25, _wl_block25Bytes);

              
        _writeText(response, out, _wl_block26, _wl_block26Bytes);

                         

          // Get-or-create under the session lock, so two concurrent requests in one session end up
          // sharing one SessionUser instead of each storing its own. The same pattern is repeated
          // for each bean below.
          SessionUser sessionUser = null;
          synchronized (session) {
              sessionUser = (SessionUser) session.getAttribute("sessionUser");  
              if (sessionUser == null) {
                  sessionUser = new SessionUser();
                  session.setAttribute("sessionUser", sessionUser);
              }
          }
        
              
        _writeText(response, out, _wl_block27, _wl_block27Bytes);

        // Logger used only to record the reason before throwing from the login checks that follow.
        ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
        String sUser = sessionUser.getUserId();
    // Single sign-on is on only when the /jsso/enable value equals "true", ignoring case; any
    // other value leaves it off.
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    String authToken = (String)session.getAttribute("token");
    // The timeout is read in minutes. A value that is not an integer makes parseInt throw, and the
    // page ends in the catch handler.
    int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

    // With single sign-on, the container must report an authenticated principal in role
    // owsm_admin; otherwise the request fails before any session data is changed.
    if(useSSO && !(request.getUserPrincipal()!= null && request.isUserInRole("owsm_admin"))) {   
	iLOGGER.log(Level.INFO, "User not in role");
	throw new ServletException("No user is logged. Bad JSSO Configuration");
    }  
	// No user is recorded in the session yet. With single sign-on, a new token and access session
	// are created; without it, a session with no token is treated as timed out. A session that has
	// a token but no user goes on unchanged.
	if(sUser==null || sUser.equals("")) {
	    if(useSSO) {
		        //create new sso token
			authToken = LoginBean.createSSOSession();
			// A null token from createSSOSession stops the request, so the session is never left
			// marked as logged in without a token.
			if (authToken==null) {
			    iLOGGER.log(Level.INFO, "Error in SSO creation");
			    throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO, "New user session");
			session.setAttribute("token", authToken);
			// setMaxInactiveInterval takes seconds, so the configured minutes are multiplied by
			// 60; a value of 30 gives 1800 seconds.
			session.setMaxInactiveInterval(60* timeoutMin);
			// The user is reset before the new access session and user id are bound, so no state
			// from an earlier login stays attached.
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			// With single sign-on, the user id always comes from the container's remote user.
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
		else if(authToken==null) {
		    // Without single sign-on, an empty session user with no token means the login has
		    // expired.
		    throw new SessionTimeoutException();
		}		
	}
	else if(useSSO) {
	    // The session already has a user but has lost its token, so a new token is made and the
	    // timeout reapplied without touching the user.
	    if(authToken==null)	{
		authToken = LoginBean.createSSOSession();
		if (authToken==null) {
		    iLOGGER.log(Level.INFO, "error creating sso session");
		    throw new ServletException("Error creating SSO session");
		}
		session.setAttribute("token", authToken);
		session.setMaxInactiveInterval(60* timeoutMin);
	    }
	    // If the container now reports a different remote user than the one stored, for example
	    // "b" instead of "a", the session user is reset and bound again to the new name and token.
	    if(!sUser.equals(request.getRemoteUser())) {
		iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
		sessionUser.reset();
		AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(accessSession);
	    }	
	}

        
              
        _writeText(response, out, _wl_block28, _wl_block28Bytes);

        
                
        _writeText(response, out, _wl_block29, _wl_block29Bytes);

        






      // Localized page title; the same key fills the headline in block35's cell below.
      out.print(String.valueOf(I18NM.getMessage("MSG_GATEWAYS")));
                   
                                                        
                              
        _writeText(response, out, _wl_block30, _wl_block30Bytes);

                                                  

          // Holds the current policy and its pipelines; it is kept in the session and is not
          // rebuilt by this page.
          PolicySetBean policySetBean = null;
          synchronized (session) {
              policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
              if (policySetBean == null) {
                  policySetBean = new PolicySetBean();
                  session.setAttribute("policySetBean", policySetBean);
              }
          }

        
              
        _writeText(response, out, _wl_block31, _wl_block31Bytes);

                  

          // Supplies the selected service, whose id is used in links, messages and the OK form.
          ServicesBean servicesBean = null;
          synchronized (session) {
              servicesBean = (ServicesBean) session.getAttribute("servicesBean");
              if (servicesBean == null) {
                  servicesBean = new ServicesBean();
                  session.setAttribute("servicesBean", servicesBean);
              }
          }

        
              
        _writeText(response, out, _wl_block32, _wl_block32Bytes);

          // Supplies the agent id passed to every documentation link and to template creation.
          AgentBean agentBean = null; 
          synchronized (session) {
              agentBean = (AgentBean) session.getAttribute("agentBean");
              if (agentBean == null) {
                  agentBean = new AgentBean();
                  session.setAttribute("agentBean", agentBean);
              }
          }

        
              
        _writeText(response, out, _wl_block33, _wl_block33Bytes);

          // One Random per session supplies the rand values in the toggle links.
          Random rand = null; 
          synchronized (session) {
              rand = (Random) session.getAttribute("rand");
              if (rand == null) {
                  rand = new Random();
                  session.setAttribute("rand", rand);
              }
          }

        
              
        _writeText(response, out, _wl_block34, _wl_block34Bytes);

                               
                                                            
                     
                          
                             
                             
                           


                             
                             
                             
                             
                            
                                 // jspAction must be present. A request without it makes equals
                                 // throw here, and the page ends in the catch handler.
                                 String action = request.getParameter("jspAction");
                                 // Requires a service to be selected in servicesBean before this
                                 // page is shown.
                                 String serviceId = servicesBean.getService().getId();
                                 String policyName = null;
                                 // For "show", the policy name comes from the request; in every
                                 // other case it comes from the current policy, and it stays null
                                 // when there is none.
                                 if ( action.equals("show") ) {
                                     policyName = request.getParameter("policyName");
                                 } else if ( policySetBean.getCurrentPolicy() != null ) {
                                     policyName = policySetBean.getCurrentPolicy().getName();
                                 }

                                   // A stepDetails request flips the requested step between
                                   // collapsed and expanded before rendering, so the page shows
                                   // the new state right away.
                                   if ( action.equals("stepDetails") ) {
                                       String pipeline = request.getParameter("pipeline");
                                       String stepName = request.getParameter("stepName");
                                       // The named pipeline and step must exist in the current
                                       // policy; a stepDetails request without a current policy or
                                       // with an unknown name throws here.
                                       StepBean stepBean = ((PipelineBean)policySetBean.getCurrentPolicy().getPipeline(pipeline)).getStep(stepName);
                                       // Create bean only when contents are to be displayed
                                       if ( (stepBean.getTemplateBean() == null) && (stepBean.getTemplateRef() != null) ) {
                                         // The template bean is built once, on the first expansion
                                         // of a step that has a templateRef, and kept on the step,
                                         // so later toggles reuse it.
                                         StepTemplateBean templateBean = StepTemplateBean.createStepTemplate(stepBean.getTemplateRef(), agentBean.getId(), I18NM );
                                         stepBean.setTemplateBean(templateBean);
                                       }
                                          // A collapsed step becomes expanded and an expanded one
                                          // collapsed; the step loop below picks its branch from
                                          // this flag.
                                          stepBean.toggleHidden();
                                     }
                                 
          
              
        _writeText(response, out, _wl_block35, _wl_block35Bytes);

                              
                             
      out.print(String.valueOf(I18NM.getMessage("MSG_GATEWAYS")));
                 
                                                        
                              
        _writeText(response, out, _wl_block36, _wl_block36Bytes);

                             
                               
                                
                             
                               
                            
                               
            
            // With no current policy, only a message naming the service is shown and every
            // pipeline section is skipped.
            if ( policySetBean.getCurrentPolicy() == null ) {
          
              
        _writeText(response, out, _wl_block37, _wl_block37Bytes);

                             
                             
      // The service id fills {0}; apostrophes in the localized text survive because of the quote
      // swap in format.
      out.print(String.valueOf(format(I18NM.getMessage("MSG_SERVICE_DOES_NOT_HAVE_A_POLICY_DEFINED"),
                                       new Object[] { serviceId })));
                        
                                             
                              
        _writeText(response, out, _wl_block38, _wl_block38Bytes);

            } else {
          
              
        _writeText(response, out, _wl_block39, _wl_block39Bytes);

                              
                             
      // Unlike most printed values, the policy name is HTML-escaped before it fills {0}.
      out.print(String.valueOf(format(I18NM.getMessage("MSG_POLICY1"), 
                                                          new Object[] { escapeHtml(policyName) })));
                        
                                                          
                              
        _writeText(response, out, _wl_block40, _wl_block40Bytes);

                                 
                              
                                                            
                                 // Pipelines are shown in the order the policy returns them.
                                 Object[] pipelines = policySetBean.getCurrentPolicy().getPipelines();
                                 for ( int pi=0; pi<pipelines.length; pi++ ) {
                                     PipelineBean pipeline = (PipelineBean)pipelines[pi];
                                     // Pipelines marked hidden are skipped entirely, with no
                                     // header, start or end box.
                                     if ( !pipeline.isHidden() ) {
                                     
              
        _writeText(response, out, _wl_block41, _wl_block41Bytes);

                              
                             
      // The pipeline type fills the placeholder in the localized pipeline title.
      out.print(String.valueOf(format(I18NM.getMessage("MSG_PIPELINE1"), 
                                                      new Object[] { pipeline.getType() })));
                        
                                                        
                              
        _writeText(response, out, _wl_block42, _wl_block42Bytes);

                              
                             
                             
      out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_STEPS_")));
                 
                                                  
                              
        _writeText(response, out, _wl_block43, _wl_block43Bytes);

                              
                             
                        
                             
                             
      out.print(String.valueOf(I18NM.getMessage("MSG_START_PIPELINE")));
                 
                                         
                              
        _writeText(response, out, _wl_block44, _wl_block44Bytes);

                                             
                                 // si is the step's position in the pipeline and forms part of its
                                 // anchor name, so anchors stay unique within one pipeline type.
                                 Object[] steps = pipeline.getSteps();
                                 for ( int si=0; si<steps.length; si++ ) {
                                     StepBean step = (StepBean)steps[si];
                                     // A step flagged hidden is drawn collapsed, as a header with
                                     // links only; otherwise the else branch draws its properties
                                     // and faults.
                                     if ( step.isHidden() ) {
                                     
              
        _writeText(response, out, _wl_block45, _wl_block45Bytes);

                              
                             
      // Together with si this forms the anchor name, for example P_X_S_2 for pipeline type X and
      // step index 2.
      out.print(String.valueOf(pipeline.getType()));
                 
                                        
              
        _writeText(response, out, _wl_block46, _wl_block46Bytes);

                              
                             
      out.print(String.valueOf(si));
                 
                                        
              
        _writeText(response, out, _wl_block47, _wl_block47Bytes);

                              
                             
                             
      // Enabled steps use the normal header style and disabled ones the red style; the choice
      // depends on the session user.
      out.print(String.valueOf(step.isEnabled(sessionUser)?"step_header":"step_header_red"));
                 
                                                                  
              
        _writeText(response, out, _wl_block48, _wl_block48Bytes);

                              
                             
                             
      out.print(String.valueOf(step.isEnabled(sessionUser)?"step_header":"step_header_red"));
                 
                                                                  
              
        _writeText(response, out, _wl_block49, _wl_block49Bytes);

                              
                             
      out.print(String.valueOf(step.getName()));
                 
                                                                                  
              
        _writeText(response, out, _wl_block50, _wl_block50Bytes);

                              
                             
                             
      // The documentation link passes the step's templateRef under the stepName parameter, and an
      // empty string when the step has none.
      out.print(String.valueOf(step.getTemplateRef()==null?"":step.getTemplateRef()));
                 
                              
        _writeText(response, out, _wl_block51, _wl_block51Bytes);

                              
                             
                             
      out.print(String.valueOf(agentBean.getId()));
                 
                                                                                                               
              
        _writeText(response, out, _wl_block52, _wl_block52Bytes);

                              
                             
                             
      out.print(String.valueOf( I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION")));
                 
                                                                                  
              
        _writeText(response, out, _wl_block53, _wl_block53Bytes);

                              
                             
      out.print(String.valueOf(serviceId));
                 
                                                                                          
              
        _writeText(response, out, _wl_block54, _wl_block54Bytes);

                              
                             
      out.print(String.valueOf( pipeline.getType() ));
                 
                              
        _writeText(response, out, _wl_block55, _wl_block55Bytes);

                              
                             
      out.print(String.valueOf(step.getName()));
                 
                              
        _writeText(response, out, _wl_block56, _wl_block56Bytes);

                              
                             
                             
      // Each printed link draws a fresh random integer, which may be negative.
      out.print(String.valueOf(rand.nextInt()));
                 
                              
        _writeText(response, out, _wl_block57, _wl_block57Bytes);

                              
                             
      out.print(String.valueOf(pipeline.getType()));
                 
                              
        _writeText(response, out, _wl_block58, _wl_block58Bytes);

                              
                             
      out.print(String.valueOf(si));
                 
                                                                      
              
        _writeText(response, out, _wl_block59, _wl_block59Bytes);

                              
                             
                             
      out.print(String.valueOf( I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
                 
                                                                                                                               
              
        _writeText(response, out, _wl_block60, _wl_block60Bytes);

                              
                             
                        
                                             
                                     } else {
                                     
              
        // The expanded form repeats the collapsed header, with the same anchor, style and links,
        // and then adds the property table and fault section.
        _writeText(response, out, _wl_block61, _wl_block61Bytes);

                              
                             
      out.print(String.valueOf(pipeline.getType()));
                 
                              
        _writeText(response, out, _wl_block62, _wl_block62Bytes);

                              
                             
      out.print(String.valueOf(si));
                 
                                        
              
        _writeText(response, out, _wl_block63, _wl_block63Bytes);

                              
                             
                             
      out.print(String.valueOf(step.isEnabled(sessionUser)?"step_header":"step_header_red"));
                 
                                                                  
              
        _writeText(response, out, _wl_block64, _wl_block64Bytes);

                              
                             
                             
      out.print(String.valueOf(step.isEnabled(sessionUser)?"step_header":"step_header_red"));
                 
                                                                  
              
        _writeText(response, out, _wl_block65, _wl_block65Bytes);

                              
                             
      out.print(String.valueOf(step.getName()));
                 
                                                                                  
              
        _writeText(response, out, _wl_block66, _wl_block66Bytes);

                              
                             
                             
      out.print(String.valueOf(step.getTemplateRef()==null?"":step.getTemplateRef()));
                 
                              
        _writeText(response, out, _wl_block67, _wl_block67Bytes);

                              
                             
                             
      out.print(String.valueOf(agentBean.getId()));
                 
                                                                                                               
              
        _writeText(response, out, _wl_block68, _wl_block68Bytes);

                              
                             
                             
      out.print(String.valueOf( I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION")));
                 
                                                                                  
              
        _writeText(response, out, _wl_block69, _wl_block69Bytes);

                              
                             
      out.print(String.valueOf(serviceId));
                 
                                                                                          
              
        _writeText(response, out, _wl_block70, _wl_block70Bytes);

                              
                             
      out.print(String.valueOf( pipeline.getType() ));
                 
                              
        _writeText(response, out, _wl_block71, _wl_block71Bytes);

                              
                             
      out.print(String.valueOf(step.getName()));
                 
                              
        _writeText(response, out, _wl_block72, _wl_block72Bytes);

                              
                             
                             
      out.print(String.valueOf(rand.nextInt()));
                 
                              
        _writeText(response, out, _wl_block73, _wl_block73Bytes);

                              
                             
      out.print(String.valueOf(pipeline.getType()));
                 
                              
        _writeText(response, out, _wl_block74, _wl_block74Bytes);

                              
                             
      out.print(String.valueOf(si));
                 
                                                                      
              
        _writeText(response, out, _wl_block75, _wl_block75Bytes);

                              
                             
                             
      out.print(String.valueOf( I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
                 
                                                                                                                               
              
        _writeText(response, out, _wl_block76, _wl_block76Bytes);

                              
                             
                             
      out.print(String.valueOf( I18NM.getMessage("LABELS_PROPERTY_NAME")));
                 
                                                  
              
        _writeText(response, out, _wl_block77, _wl_block77Bytes);

                              
                             
      out.print(String.valueOf( I18NM.getMessage("LABELS_TYPE")));
                 
                                                
              
        _writeText(response, out, _wl_block78, _wl_block78Bytes);

                              
                             
      out.print(String.valueOf( I18NM.getMessage("LABELS_DEFAULT")));
                 
                                        
              
        _writeText(response, out, _wl_block79, _wl_block79Bytes);

                              
                             
      out.print(String.valueOf( I18NM.getMessage("LABELS_VALUE")));
                 
                                                
              
        _writeText(response, out, _wl_block80, _wl_block80Bytes);

                    




                                     // Property definitions are looked up in the step's template
                                     // bean, which the stepDetails branch attached before the
                                     // step's first expansion.
                                     StepTemplateBean templateBean = step.getTemplateBean();
                                     PropertyBean[] properties = step.getProperties();
                                   for ( int i=0; i<properties.length; i++ ) {
                                   PropertyBean property = properties[i];

                                     // Each property is matched by name to its template
                                     // definition; definitions marked hidden are not listed.
                                     PropertyDefinitionBean templateProperty = templateBean.getPropertyDefinition(property.getName());
                                     if (!templateProperty.isHidden()){
                                     
              
        _writeText(response, out, _wl_block81, _wl_block81Bytes);

                              
                             
      // Required properties get a bold asterisk in parentheses after the display name; others get
      // a single space.
      out.print(String.valueOf(new StringBuffer().append(templateProperty.getDisplayName()).append(templateProperty.isRequired()?" (<b>*</b>)" : " ").toString()));
                 
                              
        _writeText(response, out, _wl_block82, _wl_block82Bytes);

                              
                             
      out.print(String.valueOf(property.getType()));
                 
                              
        _writeText(response, out, _wl_block83, _wl_block83Bytes);

                              
                             
      // The template's default value and the property's current value are shown side by side in
      // the last two columns.
      out.print(String.valueOf(templateProperty.getValue()));
                 
                              
        _writeText(response, out, _wl_block84, _wl_block84Bytes);

                              
                             
      out.print(String.valueOf(property.getValue()));
                 
                                                                
              
        _writeText(response, out, _wl_block85, _wl_block85Bytes);

                                    }
                                   }
                                
              
        _writeText(response, out, _wl_block86, _wl_block86Bytes);

                                     // The fault section and its arrows are drawn only when the
                                     // step declares at least one fault code.
                                     String[] faultCodes = step.getFaultCodes();
                                     if ( faultCodes.length > 0 ) {
                                     
              
        _writeText(response, out, _wl_block87, _wl_block87Bytes);

                              
                             
                             
      out.print(String.valueOf(I18NM.getMessage("MSG_FAULTS_AND_FAULT_HANDLERS")));
                 
                                                  
              
        _writeText(response, out, _wl_block88, _wl_block88Bytes);

                                 
                                       
                                       
                                                                           
                                       // Fault codes are shown in the order returned; each becomes
                                       // either a handler box or a bare fault-code box.
                                       for ( int fi=0; fi<faultCodes.length; fi++ ) {
                                           String faultCode = faultCodes[fi];
                                           // A null handler means the fault code has no handler,
                                           // which selects the simpler box in the else branch.
                                           StepBean handler = (StepBean)step.getFaultHandler(faultCode);
                                           if ( handler != null ) {
                                      
              
        _writeText(response, out, _wl_block89, _wl_block89Bytes);

                              
                             
                             
      out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                                                                  
              
        _writeText(response, out, _wl_block90, _wl_block90Bytes);

                              
                             
      out.print(String.valueOf(faultCode));
                 
                                                                  
              
        _writeText(response, out, _wl_block91, _wl_block91Bytes);

                              
                             
      // The handler's name fills the placeholder of the localized handler label.
      out.print(String.valueOf( format(I18NM.getMessage("LABELS_HANDLER_"), 
                                                        new Object[] { handler.getName() })));
                
                              
        _writeText(response, out, _wl_block92, _wl_block92Bytes);

                              
                             
                             
      // The handler's documentation link is built from the enclosing step's templateRef, not from
      // the handler.
      out.print(String.valueOf(step.getTemplateRef()==null?"":step.getTemplateRef()));
                 
                              
        _writeText(response, out, _wl_block93, _wl_block93Bytes);

                              
                             
                             
      out.print(String.valueOf(agentBean.getId()));
                 
                                                                                                                               
              
        _writeText(response, out, _wl_block94, _wl_block94Bytes);

                              
                             
                             
      out.print(String.valueOf( I18NM.getMessage("MSG_SHOW_FAULT_HANDLER_DOCUMENTATION")));
                 
                                                                                  
              
        _writeText(response, out, _wl_block95, _wl_block95Bytes);

                              
                             
                             
      out.print(String.valueOf( I18NM.getMessage("LABELS_PROPERTY_NAME")));
                 
                                                  
              
        _writeText(response, out, _wl_block96, _wl_block96Bytes);

                              
                             
      out.print(String.valueOf( I18NM.getMessage("LABELS_TYPE")));
                 
                                                
              
        _writeText(response, out, _wl_block97, _wl_block97Bytes);

                              
                             
      out.print(String.valueOf( I18NM.getMessage("LABELS_DEFAULT")));
                 
                                        
              
        _writeText(response, out, _wl_block98, _wl_block98Bytes);

                              
                             
      out.print(String.valueOf( I18NM.getMessage("LABELS_VALUE")));
                 
                                                
              
        _writeText(response, out, _wl_block99, _wl_block99Bytes);

                                            




                                            // templateBean is set again from the enclosing step,
                                            // and the handler's properties are matched against
                                            // those definitions.
                                            templateBean = step.getTemplateBean();
                                            properties = handler.getProperties();
                                             for ( int i=0; i<properties.length; i++ ) {
                                            PropertyBean property = properties[i];

                                            PropertyDefinitionBean templateProperty = templateBean.getPropertyDefinition(property.getName());
                                            // As in the step table, hidden definitions produce no
                                            // row.
                                            if (!templateProperty.isHidden()){
                                     
              
        _writeText(response, out, _wl_block100, _wl_block100Bytes);

                              
                             
      out.print(String.valueOf(new StringBuffer().append(templateProperty.getDisplayName()).append(templateProperty.isRequired()?" (<b>*</b>)" : " ").toString()));
                 
                              
        _writeText(response, out, _wl_block101, _wl_block101Bytes);

                              
                             
      out.print(String.valueOf(property.getType()));
                 
                              
        _writeText(response, out, _wl_block102, _wl_block102Bytes);

                              
                             
      out.print(String.valueOf(templateProperty.getValue()));
                 
                              
        _writeText(response, out, _wl_block103, _wl_block103Bytes);

                              
                             
      out.print(String.valueOf(property.getValue()));
                 
                                                                
              
        _writeText(response, out, _wl_block104, _wl_block104Bytes);

                                            }
                                            }
                                         
                                            
                                         

                                                
                                                





                                               
              
        _writeText(response, out, _wl_block105, _wl_block105Bytes);

                                                } else {
                                      
              
        // A fault code without a handler shows only its label and code, with no property table.
        _writeText(response, out, _wl_block106, _wl_block106Bytes);

                              
                             
                             
      out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                                                                  
              
        _writeText(response, out, _wl_block107, _wl_block107Bytes);

                              
                             
      out.print(String.valueOf(faultCode));
                 
                                                                  
              
        _writeText(response, out, _wl_block108, _wl_block108Bytes);

                                    
                                               }
                                         
                                        }
                                
              
        // Closes the fault column that block87 opened, inside the same faultCodes check.
        _writeText(response, out, _wl_block109, _wl_block109Bytes);

     
                                     }
                                
              
        // Each expanded step ends with its own arrow, whether or not it had faults.
        _writeText(response, out, _wl_block110, _wl_block110Bytes);

     
                                            }
                                             
              
                                 }
        // Written once per visible pipeline after all its steps, closing that pipeline's column
        // with the end box.
        _writeText(response, out, _wl_block111, _wl_block111Bytes);

                                
                                               

                             
                             
      out.print(String.valueOf(I18NM.getMessage("MSG_END_PIPELINE")));
                  
                                               
              
        _writeText(response, out, _wl_block112, _wl_block112Bytes);

     
                                     }
                                 }
                              
                                     
                                 
                               }
              
        _writeText(response, out, _wl_block113, _wl_block113Bytes);

                                                                   
      // The OK form sends the current service id back to ListServices.jsp.
      out.print(String.valueOf(serviceId));
                 
                                     
              
        _writeText(response, out, _wl_block114, _wl_block114Bytes);

        }
        catch( Throwable t ) {
            // Pops any nested body writers until out is the page's own writer again, so the
            // exception handler writes to the real response and not to a buffer that would be
            // dropped.
            while (out != null && out != originalOut)
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(t);
        }

    }
}
