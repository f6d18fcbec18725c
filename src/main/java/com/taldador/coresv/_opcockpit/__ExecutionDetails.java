/*
 * Renders the execution details page of the operations cockpit as a servlet: each request streams
 * fixed HTML fragments interleaved with localized labels, context paths and values taken from an
 * ExecutionDetailsBean held in the HTTP session. _jspService first writes the head, using a
 * stylesheet and message catalog chosen per locale by rewriteURL and getMsgCatalogURL. It then
 * finds or creates the session's SessionUser and checks it, with a separate single sign-on branch,
 * and copies non-empty request parameters into the bean. Last it renders the component, service
 * and time-range dropdowns, a summary line and a chart cell from that bean. Static text is kept as
 * paired String and UTF-8 byte fields, and writeText decides per block which form to send from the
 * response's current encoding. Any Throwable raised while rendering is passed to the page
 * context's exception handling.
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
import com.taldador.webui.uibeans.opcockpit.ExecutionDetailsBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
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

//
// Compiled form of the JSP /opcockpit/ExecutionDetails.jsp.
//

public final class __ExecutionDetails extends JspBase implements StaleIndicator
{
    
    /**
     * Formats DateTime with an OraSimpleDateFormat built for the given DateFormat style constant
     * and the Localizer's locale, so one Date reads differently for each user language. The page
     * passes DateFormat.LONG. A new formatter is created on every call, so no formatter state is
     * shared between concurrent requests.
     */
    String format_DateTime( Date DateTime, int dateStyle, Localizer I18NM) 
    {
        OraDateFormat sdf = OraSimpleDateFormat.getDateTimeInstance( dateStyle, I18NM.getLocale());
        return sdf.format( DateTime);
    }

    //
    // Helper methods
    //

    public String format( String globalizedMsg, Object[] arguments)
    {
        // MessageFormat treats a single quote as the start of a quoted literal, so in "Can't open
        // {0}" the quote would be dropped and {0} left unreplaced. Hiding quotes as &apos; while
        // formatting gives "Can't open x" for ["x"].
        globalizedMsg = globalizedMsg.replaceAll( "\'", "&apos;");
        // Placeholders are filled by index, so the message "{1} of {0}" with arguments ["a", "b"]
        // gives "b of a". A placeholder whose index is past the end of the array stays in the text
        // as {n}.
        String globalizedCompoundMessage = MessageFormat.format( globalizedMsg, arguments);
        // This turns back every "&apos;", including any that came in through the arguments or was
        // already in the message, so all of them leave here as plain quotes.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll( "&apos;", "\'");

        return globalizedCompoundMessage;
    }

    /**
     * Picks a locale-specific copy of a web resource by inserting a locale folder before the file
     * name and probing the servlet context, and falls back to url itself. For
     * "/styles/ccore_am.css" and locale de_DE it probes "/styles/de_DE/ccore_am.css", the same
     * path again because full locale and language_country match when there is no variant, and then
     * "/styles/de/ccore_am.css". For a language-only locale "de" the second probe becomes
     * "/styles/de_/ccore_am.css". The result is relative to the context, and the caller prefixes
     * the context path.
     */
    String rewriteURL( String url, HttpServletRequest request, ServletContext ctxt)
    {
        // create localized path string to test for existence
        try {
            Locale locale = request.getLocale();
            // File is used only to split url into a parent path and a file name. No file system
            // access happens here.
            File file = new File( url);
            String name = file.getName();
            // A url with no parent directory, such as "x.css", makes getParentFile return null.
            // The resulting NullPointerException is swallowed by the catch below, so url comes
            // back unchanged.
            String path = file.getParentFile().getPath();

            // 1st try mapping with the full locale
            String fullLocalePath = new String( path + "/" + locale.toString() +
                "/" + name).replace( '\\', '/');
            // getResourceAsStream is used as an existence test: it returns non-null only when the
            // context holds a resource at that path.
            if( ctxt.getResourceAsStream( fullLocalePath) != null)
                return fullLocalePath;

            // 2nd try mapping with language_country
            String languageCountryPath = new String( path + "/" + locale.getLanguage() +
                "_" + locale.getCountry() + "/" + name).replace( '\\', '/');
            if( ctxt.getResourceAsStream( languageCountryPath) != null)
                return languageCountryPath;

            // 3rd try mapping with language only
            String languagePath = new String( path + "/" + locale.getLanguage() + "/" + name).replace( '\\', '/');
            // This is the last probe. When none of the three localized paths exists, the caller
            // gets the default resource url, so a locale with no packaged translation still loads
            // a working stylesheet.
            return ((ctxt.getResourceAsStream( languagePath) != null) ? languagePath : url);
        }
        catch (Exception ex) {
        }
        // Reached only when a step above threw, for example on a url with no parent or a null
        // locale. Every such failure degrades to the unlocalized url instead of breaking the page.
        return url;
    }

    // e.g. getMsgCatalogURL("/foo/resources.js") => "/foo/resources_de_DE.js"
    String getMsgCatalogURL( String url, HttpServletRequest request, ServletContext ctxt)
    {
        // create localized path string to test for existence
        try {
            Locale locale = request.getLocale();
            File file = new File( url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            // Name and extension are split at the last dot, so "a.min.js" gives "a.min" and "js".
            // A name without any dot makes substring(0, -1) throw, and the catch below then
            // returns url unchanged.
            String nameWithoutExtension = name.substring( 0, name.lastIndexOf( '.'));
            String extension = name.substring( name.lastIndexOf( '.')+1, name.length());

            // 1st try mapping with the full locale for "resources.js" => resources_de_DE.js
            String fullLocalePath = new String( path + "/" + nameWithoutExtension + "_" + locale.toString() +
                "." + extension).replace( '\\', '/');
            // Unlike rewriteURL, the locale goes into the file name rather than into a folder. For
            // locale fr_CA the probes are "/js/messageCatalog_fr_CA.js", the same path again, and
            // then "/js/messageCatalog_fr.js".
            if( ctxt.getResourceAsStream( fullLocalePath) != null)
                return fullLocalePath;

            // 2nd try mapping with language_country
            String languageCountryPath = new String( path + "/" + nameWithoutExtension + "_" + locale.getLanguage() +
                "_" + locale.getCountry() + "." + extension).replace( '\\', '/');
            if( ctxt.getResourceAsStream( languageCountryPath) != null)
                return languageCountryPath;

            // 3rd try mapping with language only
            String languagePath = new String( path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "." +
                extension).replace( '\\', '/');
            // Falls back to the unsuffixed catalog, so default-language strings apply whenever no
            // catalog file exists for the user's locale.
            return ((ctxt.getResourceAsStream( languagePath) != null) ?  languagePath : url);
        }
        catch (Exception ex) {
        }
        return url;
    }

    /**
     * Shorthand for the general overload with the "MSG_" key prefix, so the message "Order
     * received" looks up the key "MSG_ORDER_RECEIVED".
     */
    final String createGlobalizedMessage( String message, Localizer localizer)
    {
        return createGlobalizedMessage( message, "MSG_", localizer);
    }

    /**
     * Builds a resource key by turning spaces into underscores, upper-casing, and putting the
     * prefix in front: prefix "LABELS_" and message "time range" give "LABELS_TIME_RANGE". If
     * anything in the try throws, including a null message or an exception from getMessage, the
     * raw message is returned, so callers get untranslated text rather than an error.
     */
    final String createGlobalizedMessage( String message, String prefix, Localizer localizer)
    {
        try 
        {           
            return localizer.getMessage( prefix + message.replace( ' ', '_').toUpperCase());
        }
        catch( Exception e) 
        {
            return message;
        }
    }

    // splits a trailing number off a step name, e.g. "Step12" => {"Step", "12"}
    final String[] splitStepName( String name)
    {
        // Starts at the last character. An empty name makes charAt(-1) throw
        // StringIndexOutOfBoundsException, which reaches the caller; getGlobalizedStepName catches
        // it.
        int index = name.length()-1;
        // A name that does not end in a digit returns null, which means there is no number to
        // split off.
        if( Character.isDigit( name.charAt( index)) == false)
            return null;
        // Walks left over the trailing digits. The index >= 0 guard covers an all-digit name such
        // as "42": the walk stops at -1 and the result is {"", "42"}.
        while( index >= 0 && Character.isDigit( name.charAt( index)) == true)
            index--;
        String[] split = new String[2];
        // index now points at the last non-digit, so index+1 is where the number starts. For
        // "Step12" the walk goes 5, 4, 3, stops on 'p', and the split falls at 4.
        split[0] = name.substring( 0, index+1);
        split[1] = name.substring( index+1);
        return split;
    }

    /**
     * Localizes a step name but keeps any trailing number as it is. "Step12" looks up
     * MSG_STEP_NAME_STEP and appends "12", while "Review" looks up MSG_STEP_NAME_REVIEW. If the
     * lookup throws, createGlobalizedMessage returns its input, so "Step12" still comes out as
     * "Step12".
     */
    final String getGlobalizedStepName( String message, Localizer localizer)
    {
        try 
        {           
            String[] split = splitStepName( message);
            if( split != null) {
                return (createGlobalizedMessage( split[0], "MSG_STEP_NAME_", localizer) + split[1]);
            }
            return createGlobalizedMessage( message, "MSG_STEP_NAME_", localizer);
        }
        catch( Exception e) 
        {
            // This outer catch covers failures of splitStepName itself, such as an empty name, and
            // returns the input unchanged.
            return message;
        }
    }


    // escapes a plain text value for output in HTML text or attribute values
    private static String escapeHtml( String text)
    {
        // Null passes through as null. The call sites wrap the result in String.valueOf, which
        // prints it as the text "null".
        if( text == null)
            return null;
        // The buffer starts at the input length, which is enough when nothing needs escaping. Each
        // escaped character grows it.
        StringBuffer sb = new StringBuffer( text.length());
        for( int i = 0; i < text.length(); i++)
        {
            char c = text.charAt( i);
            // For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Quotes are escaped as
            // well as angle brackets, so the result can sit inside the double-quoted value
            // attributes this page writes as well as in element text.
            switch( c)
            {
                case '<': sb.append( "&lt;"); break;
                case '>': sb.append( "&gt;"); break;
                case '&': sb.append( "&amp;"); break;
                case '"': sb.append( "&quot;"); break;
                case '\'': sb.append( "&#39;"); break;
                default: sb.append( c);
            }
        }
        return sb.toString();
    }


    //
    // JspBase lifecycle
    //

    public boolean _isStale() {
        // Reports whether this page or either of its two included files has changed since the
        // modification values recorded below, so the container can reload the page. The first
        // stale resource makes the method return true straight away.
        StaleChecker sci =
            (StaleChecker)getServletConfig().getServletContext();
        {
            File f = null;
            long lastModWhenBuilt = 0;
            // Each check passes a resource path, its recorded last-modified value, a release
            // string and a time zone to isResourceStale. These literals are fixed and are not
            // computed at run time.
            if (sci.isResourceStale("/opcockpit/ExecutionDetails.jsp", 1181761691263L, "8.1.3.0", "GMT-08:00")) return true;
            if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
            if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
        }
        return false;
    }

    /**
     * Runs the same three checks as _isStale, but with a checker supplied by the caller. No
     * instance or servlet config is needed to test staleness.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        {
            File f = null;
            long lastModWhenBuilt = 0;
            if (sci.isResourceStale("/opcockpit/ExecutionDetails.jsp", 1181761691263L, "8.1.3.0", "GMT-08:00")) return true;
            if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
            if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
        }
        return false;
    }

    /**
     * Sends one static block. The pre-encoded UTF-8 bytes go straight to the ByteWriter when they
     * exist and the response is still UTF-8; otherwise the String is printed and the writer
     * encodes it. The byte path casts out to ByteWriter, so it depends on the writer being of that
     * type.
     */
    private static void writeText(
		ServletResponse rsp,
		JspWriter out,
		String block,
		byte[] blockBytes)
	    throws IOException
    {
	// When encodedBytesOk is false, some blockNBytes fields may be null, so only the String path
	// may be used.
	if (!encodedBytesOk || hasEncodingChanged(rsp))
		out.print(block);
	else
		((ByteWriter)out).write(blockBytes,block);
    }

    /**
     * Any encoding other than exactly "UTF-8", including null or "utf-8" in lower case, counts as
     * changed. The stored bytes are UTF-8 and would be wrong under another charset.
     */
    private static boolean hasEncodingChanged(ServletResponse rsp)
    {
        if ("UTF-8".equals(rsp.getCharacterEncoding()))
                return false;
        return true;
    }


    /**
     * Declared before every block field, so its initializer runs first during static
     * initialization. A later getBytes failure sets it to false, and this true never runs again to
     * undo that.
     */
    static private boolean encodedBytesOk = true;
    /**
     * Must stay the same charset that hasEncodingChanged compares against, because the stored
     * bytes are sent only when the response uses exactly this charset.
     */
    private static final String originalEncoding = "UTF-8";
    /**
     * Returns null only on UnsupportedEncodingException. That failure also clears encodedBytesOk,
     * so writeText prints Strings for every block from then on.
     */
    private static byte[] getBytes(String s)
    {
        try   {    return s.getBytes(originalEncoding);  }
        catch (UnsupportedEncodingException u) {encodedBytesOk = false;}
        return null;
    }



    //
    // Static text of the page
    //

    private static final String block0 = "\r\n\r\n<HTML>\r\n<HEAD>\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    /**
     * Each blockN String is paired with its UTF-8 bytes, computed once when the class loads.
     * _jspService writes the blocks in numeric order, and most end exactly where a dynamic value
     * is spliced in.
     */
    private static final byte[] block0Bytes = getBytes(block0);
    private static final String block1 = "\r\n";
    /**
     * The many blocks holding only line breaks sit between server-side steps. They add whitespace
     * to the output and nothing else, but their order still matters to the page text.
     */
    private static final byte[] block1Bytes = getBytes(block1);
    private static final String block2 = "\r\n";
    private static final byte[] block2Bytes = getBytes(block2);
    private static final String block3 = "\r\n";
    private static final byte[] block3Bytes = getBytes(block3);
    private static final String block4 = "\r\n";
    private static final byte[] block4Bytes = getBytes(block4);
    private static final String block5 = "\r\n";
    private static final byte[] block5Bytes = getBytes(block5);
    private static final String block6 = "\r\n";
    private static final byte[] block6Bytes = getBytes(block6);
    private static final String block7 = "\r\n";
    private static final byte[] block7Bytes = getBytes(block7);
    private static final String block8 = "\r\n";
    private static final byte[] block8Bytes = getBytes(block8);
    private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    /**
     * block9 ends inside the stylesheet href attribute. _jspService fills it with the context path
     * plus the localized stylesheet path, and block10 then closes the quote.
     */
    private static final byte[] block9Bytes = getBytes(block9);
    private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    /**
     * block10 and block11 each end inside a script src attribute. The first receives the localized
     * message catalog URL, the second the I18NFunctions.js path.
     */
    private static final byte[] block10Bytes = getBytes(block10);
    private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] block11Bytes = getBytes(block11);
    private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block12Bytes = getBytes(block12);
    private static final String block13 = "\r\n\r\n";
    private static final byte[] block13Bytes = getBytes(block13);
    private static final String block14 = "\r\n\r\n";
    private static final byte[] block14Bytes = getBytes(block14);
    private static final String block15 = "\r\n";
    private static final byte[] block15Bytes = getBytes(block15);
    private static final String block16 = "\r\n";
    private static final byte[] block16Bytes = getBytes(block16);
    private static final String block17 = "\r\n";
    private static final byte[] block17Bytes = getBytes(block17);
    private static final String block18 = "\r\n";
    private static final byte[] block18Bytes = getBytes(block18);
    private static final String block19 = "\r\n";
    private static final byte[] block19Bytes = getBytes(block19);
    private static final String block20 = "\r\n";
    private static final byte[] block20Bytes = getBytes(block20);
    private static final String block21 = "\r\n";
    private static final byte[] block21Bytes = getBytes(block21);
    private static final String block22 = "\r\n";
    private static final byte[] block22Bytes = getBytes(block22);
    private static final String block23 = "\r\n\r\n";
    private static final byte[] block23Bytes = getBytes(block23);
    private static final String block24 = "\r\n<!-- When the page first loads none of these properties will be called. -->\r\n\r\n<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n";
    private static final byte[] block24Bytes = getBytes(block24);
    private static final String block25 = "\r\n";
    private static final byte[] block25Bytes = getBytes(block25);
    private static final String block26 = "\r\n\r\n<!-- The following properties are updated when the URL contains these parameters -->\r\n";
    private static final byte[] block26Bytes = getBytes(block26);
    private static final String block27 = "\r\n";
    private static final byte[] block27Bytes = getBytes(block27);
    private static final String block28 = "\r\n";
    private static final byte[] block28Bytes = getBytes(block28);
    private static final String block29 = "\r\n";
    private static final byte[] block29Bytes = getBytes(block29);
    private static final String block30 = "\r\n";
    private static final byte[] block30Bytes = getBytes(block30);
    private static final String block31 = "\r\n";
    private static final byte[] block31Bytes = getBytes(block31);
    private static final String block32 = "\r\n\r\n<title>";
    /**
     * block32 opens the title element, which receives the localized product title from
     * MSG_CONFLUENT_CORE_MONITOR.
     */
    private static final byte[] block32Bytes = getBytes(block32);
    private static final String block33 = "</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";
    /**
     * block33 through block36 each end inside an img src or td background attribute. Each is
     * followed by the context path, which every border image URL needs as its prefix.
     */
    private static final byte[] block33Bytes = getBytes(block33);
    private static final String block34 = "/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
    private static final byte[] block34Bytes = getBytes(block34);
    private static final String block35 = "/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"";
    private static final byte[] block35Bytes = getBytes(block35);
    private static final String block36 = "/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";
    private static final byte[] block36Bytes = getBytes(block36);
    private static final String block37 = "/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n              <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                       <A href=\"Snapshot.jsp?all=reset\">";
    /**
     * block37 ends inside the first breadcrumb link, whose target passes all=reset, and block38
     * opens the second one. Both links lead away from this page.
     */
    private static final byte[] block37Bytes = getBytes(block37);
    private static final String block38 = "</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp?all=reset\">";
    private static final byte[] block38Bytes = getBytes(block38);
    private static final String block39 = "</A>&nbsp;&gt;&nbsp;";
    private static final byte[] block39Bytes = getBytes(block39);
    private static final String block40 = "\r\n              </TD>\r\n            </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] block40Bytes = getBytes(block40);
    private static final String block41 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
    /**
     * block41 ends inside the onClick call, so the context path lands at the start of the help URL
     * that block42 completes.
     */
    private static final byte[] block41Bytes = getBytes(block41);
    private static final String block42 = "/help/OMHelp.jsp?cid=ExecutionDetails','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
    private static final byte[] block42Bytes = getBytes(block42);
    private static final String block43 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for Snapshot Data-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">";
    private static final byte[] block43Bytes = getBytes(block43);
    private static final String block44 = "</td>\r\n              </tr>\r\n              <tr>\r\n                <form name=\"myform\" action=\"ExecutionDetails.jsp\" method=\"POST\">\r\n                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">";
    /**
     * block44 opens the form that posts back to ExecutionDetails.jsp. Its hidden updateTime input
     * always sends "update", so every submit also sets the bean's update time property to that
     * text.
     */
    private static final byte[] block44Bytes = getBytes(block44);
    private static final String block45 = "\r\n                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n                            ";
    /**
     * block45 opens the componentId select, whose onChange handler passes the select element to
     * newSelection.
     */
    private static final byte[] block45Bytes = getBytes(block45);
    private static final String block46 = "\r\n                            <option> ";
    /**
     * block46 and block47 wrap a placeholder option with no value attribute, written only when the
     * bean reports no components.
     */
    private static final byte[] block46Bytes = getBytes(block46);
    private static final String block47 = " </option>\r\n                            ";
    private static final byte[] block47Bytes = getBytes(block47);
    private static final String block48 = "\r\n                            <option value=\"";
    /**
     * block48 to block50 form an option marked selected. block51 to block53 form the same option
     * without the selected attribute.
     */
    private static final byte[] block48Bytes = getBytes(block48);
    private static final String block49 = "\" selected=\"\"> ";
    private static final byte[] block49Bytes = getBytes(block49);
    private static final String block50 = " </option>\r\n                            ";
    private static final byte[] block50Bytes = getBytes(block50);
    private static final String block51 = "\r\n                            <option value=\"";
    private static final byte[] block51Bytes = getBytes(block51);
    private static final String block52 = "\"> ";
    private static final byte[] block52Bytes = getBytes(block52);
    private static final String block53 = " </option>\r\n                            ";
    private static final byte[] block53Bytes = getBytes(block53);
    private static final String block54 = "\r\n                          </select>\r\n                          ";
    private static final byte[] block54Bytes = getBytes(block54);
    private static final String block55 = "\r\n                                <input type=\"hidden\" name=\"";
    /**
     * block55 to block59 write two hidden inputs per service. One is named after the component id
     * and carries the service id; the other is named by the component id and service id joined
     * together and carries the service name.
     */
    private static final byte[] block55Bytes = getBytes(block55);
    private static final String block56 = "\" value=\"";
    private static final byte[] block56Bytes = getBytes(block56);
    private static final String block57 = "\">\r\n                                <input type=\"hidden\" name=\"";
    private static final byte[] block57Bytes = getBytes(block57);
    private static final String block58 = "\" value=\"";
    private static final byte[] block58Bytes = getBytes(block58);
    private static final String block59 = "\">\r\n                              ";
    private static final byte[] block59Bytes = getBytes(block59);
    private static final String block60 = "\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">";
    private static final byte[] block60Bytes = getBytes(block60);
    private static final String block61 = "\r\n                          <select name=\"serviceId\">\r\n                            <option value=\"";
    /**
     * block61 opens the serviceId select and its first option, whose value is written between
     * block61 and block62 and whose label follows block62.
     */
    private static final byte[] block61Bytes = getBytes(block61);
    private static final String block62 = "\">\r\n                              ";
    private static final byte[] block62Bytes = getBytes(block62);
    private static final String block63 = "\r\n                            </option>\r\n                            ";
    private static final byte[] block63Bytes = getBytes(block63);
    private static final String block64 = "\r\n                            <option value=\"";
    private static final byte[] block64Bytes = getBytes(block64);
    private static final String block65 = "\" selected=\"\"> ";
    private static final byte[] block65Bytes = getBytes(block65);
    private static final String block66 = " </option>\r\n                            ";
    private static final byte[] block66Bytes = getBytes(block66);
    private static final String block67 = "\r\n                            <option value=\"";
    private static final byte[] block67Bytes = getBytes(block67);
    private static final String block68 = "\"> ";
    private static final byte[] block68Bytes = getBytes(block68);
    private static final String block69 = " </option>\r\n                            ";
    private static final byte[] block69Bytes = getBytes(block69);
    private static final String block70 = "\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">";
    private static final byte[] block70Bytes = getBytes(block70);
    private static final String block71 = "\r\n                          <select name=\"interval\">\r\n                          ";
    private static final byte[] block71Bytes = getBytes(block71);
    private static final String block72 = "\r\n                            <option value=\"";
    /**
     * block72 and block73 open a selected time range option, and block95 and block96 open the
     * unselected form. The short blocks in between only separate the seven label checks.
     */
    private static final byte[] block72Bytes = getBytes(block72);
    private static final String block73 = "\" selected=\"\">\r\n\t\t\t\t\t\t\t";
    private static final byte[] block73Bytes = getBytes(block73);
    private static final String block74 = "\r\n                            ";
    private static final byte[] block74Bytes = getBytes(block74);
    private static final String block75 = "\r\n                            ";
    private static final byte[] block75Bytes = getBytes(block75);
    private static final String block76 = "\r\n                            ";
    private static final byte[] block76Bytes = getBytes(block76);
    private static final String block77 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block77Bytes = getBytes(block77);
    private static final String block78 = "\r\n                            ";
    private static final byte[] block78Bytes = getBytes(block78);
    private static final String block79 = "\r\n                            ";
    private static final byte[] block79Bytes = getBytes(block79);
    private static final String block80 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block80Bytes = getBytes(block80);
    private static final String block81 = "\r\n                            ";
    private static final byte[] block81Bytes = getBytes(block81);
    private static final String block82 = "\r\n                            ";
    private static final byte[] block82Bytes = getBytes(block82);
    private static final String block83 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block83Bytes = getBytes(block83);
    private static final String block84 = "\r\n                            ";
    private static final byte[] block84Bytes = getBytes(block84);
    private static final String block85 = "\r\n                            ";
    private static final byte[] block85Bytes = getBytes(block85);
    private static final String block86 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block86Bytes = getBytes(block86);
    private static final String block87 = "\r\n                            ";
    private static final byte[] block87Bytes = getBytes(block87);
    private static final String block88 = "\r\n                            ";
    private static final byte[] block88Bytes = getBytes(block88);
    private static final String block89 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block89Bytes = getBytes(block89);
    private static final String block90 = "\r\n                            ";
    private static final byte[] block90Bytes = getBytes(block90);
    private static final String block91 = "\r\n                            ";
    private static final byte[] block91Bytes = getBytes(block91);
    private static final String block92 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block92Bytes = getBytes(block92);
    private static final String block93 = "\r\n                            ";
    private static final byte[] block93Bytes = getBytes(block93);
    private static final String block94 = "\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ";
    /**
     * block94 and block117 close a time range option in the selected and unselected branches.
     */
    private static final byte[] block94Bytes = getBytes(block94);
    private static final String block95 = "\r\n                            <option value=\"";
    private static final byte[] block95Bytes = getBytes(block95);
    private static final String block96 = "\">\r\n\t\t\t\t\t\t\t";
    private static final byte[] block96Bytes = getBytes(block96);
    private static final String block97 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block97Bytes = getBytes(block97);
    private static final String block98 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block98Bytes = getBytes(block98);
    private static final String block99 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block99Bytes = getBytes(block99);
    private static final String block100 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block100Bytes = getBytes(block100);
    private static final String block101 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block101Bytes = getBytes(block101);
    private static final String block102 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block102Bytes = getBytes(block102);
    private static final String block103 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block103Bytes = getBytes(block103);
    private static final String block104 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block104Bytes = getBytes(block104);
    private static final String block105 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block105Bytes = getBytes(block105);
    private static final String block106 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block106Bytes = getBytes(block106);
    private static final String block107 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block107Bytes = getBytes(block107);
    private static final String block108 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block108Bytes = getBytes(block108);
    private static final String block109 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block109Bytes = getBytes(block109);
    private static final String block110 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block110Bytes = getBytes(block110);
    private static final String block111 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block111Bytes = getBytes(block111);
    private static final String block112 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block112Bytes = getBytes(block112);
    private static final String block113 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block113Bytes = getBytes(block113);
    private static final String block114 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block114Bytes = getBytes(block114);
    private static final String block115 = "\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block115Bytes = getBytes(block115);
    private static final String block116 = "\r\n\t\t\t\t\t\t\t";
    private static final byte[] block116Bytes = getBytes(block116);
    private static final String block117 = "\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ";
    private static final byte[] block117Bytes = getBytes(block117);
    private static final String block118 = "\r\n                          </select>\r\n                        </td>\r\n\r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Probe Control Dropdowns-->\r\n                    <br/>\r\n                    <input type=\"submit\" name=\"button1\" value=\"";
    /**
     * block118 closes the dropdown table and ends inside the submit button's value attribute,
     * which receives the localized Display label.
     */
    private static final byte[] block118Bytes = getBytes(block118);
    private static final String block119 = "\" class=\"input_button\"/>\r\n\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\"/>\r\n                  </td>\r\n                </form>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Snapshot Data-->\r\n<!--Use this BR between the table above and Corda chart--><br>\r\n<!--Begin container for Corda chart-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                        <td class=\"table_header\">";
    /**
     * block119 adds a hidden field submit=Display, closes the form and its table, and opens the
     * header of the chart container.
     */
    private static final byte[] block119Bytes = getBytes(block119);
    private static final String block120 = "</td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
    private static final byte[] block120Bytes = getBytes(block120);
    private static final String block121 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";
    private static final byte[] block121Bytes = getBytes(block121);
    private static final String block122 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                           ";
    private static final byte[] block122Bytes = getBytes(block122);
    private static final String block123 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";
    private static final byte[] block123Bytes = getBytes(block123);
    private static final String block124 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
    private static final byte[] block124Bytes = getBytes(block124);
    private static final String block125 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t";
    private static final byte[] block125Bytes = getBytes(block125);
    private static final String block126 = "\r\n\t\t\t";
    private static final byte[] block126Bytes = getBytes(block126);
    private static final String block127 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
    private static final byte[] block127Bytes = getBytes(block127);
    private static final String block128 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t";
    private static final byte[] block128Bytes = getBytes(block128);
    private static final String block129 = "\r\n\t\t\t\t\t\t";
    private static final byte[] block129Bytes = getBytes(block129);
    private static final String block130 = "\r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"312\" align=\"center\" class=\"text_small_black\">\r\n                  ";
    /**
     * block130 opens the 312-pixel-high cell that receives the bean's embedded HTML.
     */
    private static final byte[] block130Bytes = getBytes(block130);
    private static final String block131 = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"";
    private static final byte[] block131Bytes = getBytes(block131);
    private static final String block132 = "/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";
    private static final byte[] block132Bytes = getBytes(block132);
    private static final String block133 = "/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
    private static final byte[] block133Bytes = getBytes(block133);
    private static final String block134 = "/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"";
    private static final byte[] block134Bytes = getBytes(block134);
    private static final String block135 = "/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n";
    /**
     * block135 closes the border table, the body and the document.
     */
    private static final byte[] block135Bytes = getBytes(block135);


    // 
    // Code to implement the page
    //

    public void _jspService( HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException 
    {
        // Each request renders the whole page from top to bottom in one pass. Output order is the
        // order of these calls, so a new value has to be spliced in between the two blocks that
        // surround it.
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext(); 
        Tag activeTag = null;
        Object page = this;
        // Arguments are: no error page URL, a session required, an 8192-character buffer and
        // autoflush on. All output below goes through this page context's writer.
        PageContext pageContext = JspFactory.getDefaultFactory().
            getPageContext(this, request, response, null, true, 8192, true);

        //
        // Headers
        //
        response.setHeader("Content-Type","text/html; charset=UTF-8"); 

        // originalOut is kept so the catch block can unwind to it if a nested body writer was
        // pushed.
        JspWriter out = pageContext.getOut();
        JspWriter originalOut = out;
        // getSession(true) creates a session when there is none, so the attribute lookups below
        // always have a session to read from.
        HttpSession session = request.getSession(true); 
        try {
            // Sets the charset again through the content type. hasEncodingChanged reads
            // getCharacterEncoding, and while it reports "UTF-8" writeText can send the
            // pre-encoded bytes.
            response.setContentType( "text/html;  charset=UTF-8");
            
            // Static head text goes out first. The Localizer is only needed from block9 onward.
            writeText(response,out,block0,block0Bytes);
            writeText(response,out,block1,block1Bytes);
            writeText(response,out,block2,block2Bytes);
            writeText(response,out,block3,block3Bytes);
            writeText(response,out,block4,block4Bytes);
            writeText(response,out,block5,block5Bytes);
            writeText(response,out,block6,block6Bytes);
            writeText(response,out,block7,block7Bytes);
            writeText(response,out,block8,block8Bytes);
            // The Localizer for this request supplies every translated label and the locale used
            // when formatting dates.
            Localizer I18NM = ServletHelper.getLocalizerInstance( request);

            writeText(response,out,block9,block9Bytes);
            // The stylesheet and message catalog URLs are localized by probing the servlet
            // context. The I18NFunctions.js path below is not localized.
            out.print( String.valueOf( request.getContextPath() + rewriteURL( "/styles/ccore_am.css", request, application)));
            writeText(response,out,block10,block10Bytes);
            out.print( String.valueOf( request.getContextPath() + getMsgCatalogURL( "/js/messageCatalog.js", request, application)));
            writeText(response,out,block11,block11Bytes);
            out.print( String.valueOf( request.getContextPath() + "/js/I18NFunctions.js"));
            writeText(response,out,block12,block12Bytes);
            writeText(response,out,block13,block13Bytes);
		// set encoding of jsp/html to UTF-8
		request.setCharacterEncoding("UTF-8");
            // The request charset set just above must be in place before the first getParameter
            // call further down. Otherwise posted non-ASCII values would be decoded with the
            // container default.
            writeText(response,out,block14,block14Bytes);
            writeText(response,out,block15,block15Bytes);
            writeText(response,out,block16,block16Bytes);
            writeText(response,out,block17,block17Bytes);
            writeText(response,out,block18,block18Bytes);
            writeText(response,out,block19,block19Bytes);
            writeText(response,out,block20,block20Bytes);
	// Looks up the SessionUser in two steps: a quick unsynchronized read, then a second read while
	// holding the lock on the session. Concurrent requests that share this session object
	// therefore create at most one SessionUser.
	SessionUser sessionUser = null;
	sessionUser = ( SessionUser ) session.getAttribute("sessionUser");
	if (sessionUser == null)
	{
		synchronized (session)
		{
			// The repeated check inside the lock catches a SessionUser that another request stored
			// between the first read and the moment this request got the lock.
			sessionUser = (SessionUser) session.getAttribute("sessionUser");
			if (sessionUser == null)
			{
				sessionUser= new SessionUser();
				session.setAttribute("sessionUser", sessionUser);
			}
		}
	}
            writeText(response,out,block21,block21Bytes);

            // check the session user, creating an SSO session when single sign-on is enabled
            ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
            String sUser = sessionUser.getUserId();
            // SSO counts as on only when the configured value equals "true" ignoring case. Any
            // other text leaves it off.
            boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
            String authToken = (String) session.getAttribute("token");
            // The timeout is configured in minutes and parsed on every request. A non-numeric
            // value throws NumberFormatException, which the outer catch hands to
            // handlePageException.
            int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
            // This gate runs before sUser is examined. With SSO on, a request with no principal or
            // without the role fails even when the session already holds a user.
            if( useSSO && ( request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
            {
                iLOGGER.log( Level.INFO, "User not in role");
                throw new ServletException("No user is logged. Bad JSSO Configuration");
            }
            // A null or empty user id is treated as no user.
            if( sUser != null && !sUser.equals(""))
            {
                if( useSSO)
                {
                    // A token is created only when the session has none, so later requests in the
                    // same session reuse one SSO session.
                    if( authToken == null)
                    {
                        authToken = LoginBean.createSSOSession();
                        if( authToken == null)
                        {
                            iLOGGER.log( Level.INFO, "error creating sso session");
                            throw new ServletException("Error creating SSO session");
                        }
                        session.setAttribute("token", authToken);
                        // setMaxInactiveInterval takes seconds, hence the factor 60: a configured
                        // 30 becomes 1800 seconds.
                        session.setMaxInactiveInterval( 60 * timeoutMin);
                    }
                    // If the container's remote user differs from the stored id, the same
                    // SessionUser object is reset and given the remote user plus an access session
                    // for the token. Every holder of that object, including the bean, then sees
                    // the new user.
                    if( !sUser.equals( request.getRemoteUser()))
                    {
                        iLOGGER.log( Level.INFO, "sso user different from session user, auth token available");
                        sessionUser.reset();
                        AccessSession accessSession = AccessSessionFactory.getInstance().getSession( authToken);
                        sessionUser.setUserId( request.getRemoteUser());
                        sessionUser.setAccessSession( accessSession);
                    }
                }
            }
            else if( useSSO)
            {
                // With SSO on and no stored user, a new token is always created here, even if one
                // is already in the session, and it replaces the old one.
                authToken = LoginBean.createSSOSession();
                if( authToken == null)
                {
                    iLOGGER.log( Level.INFO, "Error in SSO creation");
                    throw new ServletException("Error creating SSO session");
                }
                iLOGGER.log( Level.INFO, "New user session");
                session.setAttribute("token", authToken);
                session.setMaxInactiveInterval( 60 * timeoutMin);
                sessionUser.reset();
                AccessSession accessSession = AccessSessionFactory.getInstance().getSession( authToken);
                sessionUser.setUserId( request.getRemoteUser());
                sessionUser.setAccessSession( accessSession);
            }
            else if( authToken == null)
            {
                // Without SSO, an empty user with no token is treated as an expired session. When
                // a token is present, the page still renders.
                throw new SessionTimeoutException();
            }

            writeText(response,out,block22,block22Bytes);
            writeText(response,out,block23,block23Bytes);
	// Uses the same double-checked lookup as for SessionUser, keeping one ExecutionDetailsBean per
	// session. The chosen component, service and range therefore persist from one request to the
	// next.
	ExecutionDetailsBean executionDetailsBean = null;
	executionDetailsBean = ( ExecutionDetailsBean ) session.getAttribute("executionDetailsBean");
	if (executionDetailsBean == null)
	{
		synchronized (session)
		{
			executionDetailsBean = (ExecutionDetailsBean) session.getAttribute("executionDetailsBean");
			if (executionDetailsBean == null)
			{
				executionDetailsBean = new ExecutionDetailsBean();
				session.setAttribute("executionDetailsBean", executionDetailsBean);
			}
		}
	}
            writeText(response,out,block24,block24Bytes);
	// Each parameter below overwrites the matching bean property only when it is present and
	// non-empty. An absent or empty parameter keeps the value set by an earlier request.
	String propertyValue = request.getParameter("interval");
	if (propertyValue != null && propertyValue.length() > 0)
	{
		executionDetailsBean.setInterval( StringUtils.valueOf(propertyValue));
	}
	// The bean is stored again after every parameter, whether or not it changed. It is the same
	// instance that is already in the session.
	session.setAttribute("executionDetailsBean", executionDetailsBean);
            writeText(response,out,block25,block25Bytes);
	String propertyValue1 = request.getParameter("updateTime");
	if (propertyValue1 != null && propertyValue1.length() > 0)
	{
		executionDetailsBean.setUpdateTime( StringUtils.valueOf(propertyValue1));
	}
	session.setAttribute("executionDetailsBean", executionDetailsBean);
            writeText(response,out,block26,block26Bytes);
	String propertyValue2 = request.getParameter("startTimeMillis");
	if (propertyValue2 != null && propertyValue2.length() > 0)
	{
		// startTimeMillis must be a decimal long: "1000" gives 1000L, while text such as "abc"
		// throws NumberFormatException and the page goes to the error handler.
		executionDetailsBean.setStartTimeMillis( Long.valueOf(StringUtils.valueOf(propertyValue2)));
	}
	session.setAttribute("executionDetailsBean", executionDetailsBean);
            writeText(response,out,block27,block27Bytes);
	String propertyValue3 = request.getParameter("endTimeMillis");
	if (propertyValue3 != null && propertyValue3.length() > 0)
	{
		// endTimeMillis follows the same rule as startTimeMillis, and both are stored
		// independently, so a request may set one without the other.
		executionDetailsBean.setEndTimeMillis( Long.valueOf(StringUtils.valueOf(propertyValue3)));
	}
	session.setAttribute("executionDetailsBean", executionDetailsBean);
            writeText(response,out,block28,block28Bytes);
	String propertyValue4 = request.getParameter("componentId");
	if (propertyValue4 != null && propertyValue4.length() > 0)
	{
		// A posted componentId replaces the stored selection, which the dropdown code below reads
		// back through getComponentId.
		executionDetailsBean.setComponentId( StringUtils.valueOf(propertyValue4));
	}
	session.setAttribute("executionDetailsBean", executionDetailsBean);
            writeText(response,out,block29,block29Bytes);
	String propertyValue5 = request.getParameter("serviceId");
	if (propertyValue5 != null && propertyValue5.length() > 0)
	{
		executionDetailsBean.setServiceId( StringUtils.valueOf(propertyValue5));
	}
	session.setAttribute("executionDetailsBean", executionDetailsBean);
            writeText(response,out,block30,block30Bytes);
	// The session user is attached to the bean only once. Later requests rely on that SessionUser
	// being updated in place rather than replaced.
	if (executionDetailsBean.getSessionUser() == null) executionDetailsBean.setSessionUser( sessionUser);
            writeText(response,out,block31,block31Bytes);
	String propertyValue6 = request.getParameter("all");
	if (propertyValue6 != null && propertyValue6.length() > 0)
	{
		// The breadcrumb links on this page send all=reset, and that value arrives here.
		executionDetailsBean.setAll( StringUtils.valueOf(propertyValue6));
	}
	session.setAttribute("executionDetailsBean", executionDetailsBean);
            writeText(response,out,block32,block32Bytes);
            // Each label below is looked up by key on every request, so a language change in the
            // request shows up on the next render.
            out.print( String.valueOf(I18NM.getMessage( "MSG_CONFLUENT_CORE_MONITOR")));
            writeText(response,out,block33,block33Bytes);
            out.print( String.valueOf(request.getContextPath()));
            writeText(response,out,block34,block34Bytes);
            out.print( String.valueOf(request.getContextPath()));
            writeText(response,out,block35,block35Bytes);
            out.print( String.valueOf(request.getContextPath()));
            writeText(response,out,block36,block36Bytes);
            out.print( String.valueOf(request.getContextPath()));
            writeText(response,out,block37,block37Bytes);
            out.print( String.valueOf(I18NM.getMessage( "LABELS_OM")));
            writeText(response,out,block38,block38Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_OVERALL_STATISTICS")));
            writeText(response,out,block39,block39Bytes);
            out.print( String.valueOf(I18NM.getMessage( "LABELS_EXECUTION_DETAILS")));
            writeText(response,out,block40,block40Bytes);
            out.print( String.valueOf(I18NM.getMessage( "LABELS_EXECUTION_DETAILS")));
            writeText(response,out,block41,block41Bytes);
            out.print( String.valueOf(request.getContextPath()));
            writeText(response,out,block42,block42Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_HELP")));
            writeText(response,out,block43,block43Bytes);
            out.print( String.valueOf(I18NM.getMessage( "LABELS_EXEC_DETAILS_DISP_CRITERIA")));
            writeText(response,out,block44,block44Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_COMPONENT")));
            writeText(response,out,block45,block45Bytes);
        
            // The component ids and the current selection drive both dropdowns. When nothing has
            // been chosen yet, the first id becomes the selection for this render only; it is not
            // written back to the bean.
            String componentIds[]         = executionDetailsBean.getComponentIds();
            String selectedComponent      = executionDetailsBean.getComponentId();
            
            // After this step selectedComponent is non-null whenever componentIds is non-empty,
            // which the equals call in the loop below depends on. An empty list writes the
            // placeholder option whether or not a selection is stored.
            if( selectedComponent == null && componentIds.length > 0) 
            {
                selectedComponent    = componentIds[0];
            }
            else if( componentIds.length == 0) 
            {
            writeText(response,out,block46,block46Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_ALL")));
            writeText(response,out,block47,block47Bytes);
            }

            // Writes one option per component and marks the current selection as selected. Ids and
            // names are escaped because they appear in attribute values and in element text.
            for( int i=0; i< componentIds.length; i++) 
            { 
                String option = componentIds[i];
                String componentName = executionDetailsBean.getComponentName( option);

                if( selectedComponent.equals( option)) 
                {
            writeText(response,out,block48,block48Bytes);
            out.print( String.valueOf(escapeHtml(option)));
            writeText(response,out,block49,block49Bytes);
            out.print( String.valueOf(escapeHtml(componentName)));
            writeText(response,out,block50,block50Bytes);
                }
                else
                {
            writeText(response,out,block51,block51Bytes);
            out.print( String.valueOf(escapeHtml(option)));
            writeText(response,out,block52,block52Bytes);
            out.print( String.valueOf(escapeHtml(componentName)));
            writeText(response,out,block53,block53Bytes);
                }
            }
            writeText(response,out,block54,block54Bytes);
     
            // Hidden fields are written for every component, not only the selected one, so the
            // page and the posted form carry each component's service ids and names. Three
            // components with two services each produce twelve inputs.
            for( int i=0; i< componentIds.length; i++) 
            {
                String componentId    = componentIds[i];
                String[] sids         = executionDetailsBean.getServiceIds( componentId);
                
                for( int z=0; z<sids.length; z++) 
                {
                    String sid = sids[z];
            writeText(response,out,block55,block55Bytes);
            out.print( String.valueOf(escapeHtml(componentId)));
            writeText(response,out,block56,block56Bytes);
            out.print( String.valueOf(escapeHtml(sid)));
            writeText(response,out,block57,block57Bytes);
            // The second input's name joins the component id and service id with no separator, so
            // "c1" and "s2" give "c1s2".
            out.print( String.valueOf( escapeHtml(new StringBuffer().append(componentId).append(sid).toString())));
            writeText(response,out,block58,block58Bytes);
            out.print( String.valueOf(escapeHtml(executionDetailsBean.getServiceName( componentId, sid))));
            writeText(response,out,block59,block59Bytes);
                }
            }
            writeText(response,out,block60,block60Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_SERVICE")));
            writeText(response,out,block61,block61Bytes);
            // The all-services option has a fixed, untranslated value, so what is posted for it
            // does not depend on the locale. Its visible label comes from LABELS_ALL_SERVICES.
            out.print( String.valueOf("ALL SERVICES"));
            writeText(response,out,block62,block62Bytes);
            out.print( String.valueOf(I18NM.getMessage( "LABELS_ALL_SERVICES")));
            writeText(response,out,block63,block63Bytes);
            // Service options are listed only when components exist, and only for
            // selectedComponent, using getCachedServiceIds rather than the getServiceIds used for
            // the hidden fields.
            if( componentIds.length > 0) 
            {
                String[] serviceIds             = executionDetailsBean.getCachedServiceIds( selectedComponent);
                String selectedService          = executionDetailsBean.getServiceId();
                
                for( int i=0; i<serviceIds.length; i++) 
                {
                    String option = serviceIds[i];
                    String serviceName = executionDetailsBean.getServiceName( selectedComponent, option);
                    
                    // The stored service id decides which option gets the selected attribute. No
                    // fallback to the first service is applied here, unlike for components.
                    if( selectedService.equals( option))   
                    {                 
            writeText(response,out,block64,block64Bytes);
            out.print( String.valueOf(escapeHtml(option)));
            writeText(response,out,block65,block65Bytes);
            out.print( String.valueOf(escapeHtml(serviceName)));
            writeText(response,out,block66,block66Bytes);
                    }
                    else
                    {
            writeText(response,out,block67,block67Bytes);
            out.print( String.valueOf(escapeHtml(option)));
            writeText(response,out,block68,block68Bytes);
            out.print( String.valueOf(escapeHtml(serviceName)));
            writeText(response,out,block69,block69Bytes);
                    }                                
                }
            }
            writeText(response,out,block70,block70Bytes);
            out.print( String.valueOf(I18NM.getMessage( "LABELS_TIME_RANGE")));
            writeText(response,out,block71,block71Bytes);
        
            // Each configured range becomes an option whose value is the raw range string. Its
            // label is the translation for whichever of the seven fixed strings it equals; a range
            // that matches none of them gets an empty label.
            String[] ranges  = executionDetailsBean.getTimeRanges(); 
            String selected  = executionDetailsBean.getInterval();
            String value = "";  
            for( int i=0; i<ranges.length; i++)
            {
               value = ranges[i];
               // The two branches below differ only in the selected attribute, and both run the
               // same seven label checks.
               if( value.equals( selected))
               {
            writeText(response,out,block72,block72Bytes);
            out.print( String.valueOf(escapeHtml(value)));
            writeText(response,out,block73,block73Bytes);
                // For "LAST HOUR" only the second check matches, so the option shows the text of
                // MSG_LAST_HOUR. The other checks emit only whitespace blocks.
                if( value.equals( "LAST 10 MINUTES"))
                {  
            writeText(response,out,block74,block74Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_TEN_MINUTES")));
            writeText(response,out,block75,block75Bytes);
                } 
            writeText(response,out,block76,block76Bytes);
                if( value.equals( "LAST HOUR"))
                {   
            writeText(response,out,block77,block77Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_HOUR")));
            writeText(response,out,block78,block78Bytes);
                } 
            writeText(response,out,block79,block79Bytes);
                if( value.equals( "LAST 2 HOURS"))
                {  
            writeText(response,out,block80,block80Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_TWO_HOURS")));
            writeText(response,out,block81,block81Bytes);
                } 
            writeText(response,out,block82,block82Bytes);
                if( value.equals( "LAST DAY"))
                {   
            writeText(response,out,block83,block83Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_DAY")));
            writeText(response,out,block84,block84Bytes);
                } 
            writeText(response,out,block85,block85Bytes);
                if( value.equals( "LAST 15 DAYS"))
                {  
            writeText(response,out,block86,block86Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_FIFTEEN_DAYS")));
            writeText(response,out,block87,block87Bytes);
                } 
            writeText(response,out,block88,block88Bytes);
                if( value.equals( "LAST 30 DAYS"))
                {  
            writeText(response,out,block89,block89Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_THIRTY_DAYS")));
            writeText(response,out,block90,block90Bytes);
                }
            writeText(response,out,block91,block91Bytes);
                if( value.equals( "LAST 60 DAYS"))
                {   
            writeText(response,out,block92,block92Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_SIXTY_DAYS")));
            writeText(response,out,block93,block93Bytes);
                }
            writeText(response,out,block94,block94Bytes);
               }
               else
               {
            // Unselected option: same value and label logic as the selected branch above, without
            // the selected attribute.
            writeText(response,out,block95,block95Bytes);
            out.print( String.valueOf(escapeHtml(value)));
            writeText(response,out,block96,block96Bytes);
                if( value.equals( "LAST 10 MINUTES"))
                {  
            writeText(response,out,block97,block97Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_TEN_MINUTES")));
            writeText(response,out,block98,block98Bytes);
                } 
            writeText(response,out,block99,block99Bytes);
                if( value.equals( "LAST HOUR"))
                {   
            writeText(response,out,block100,block100Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_HOUR")));
            writeText(response,out,block101,block101Bytes);
                } 
            writeText(response,out,block102,block102Bytes);
                if( value.equals( "LAST 2 HOURS"))
                {  
            writeText(response,out,block103,block103Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_TWO_HOURS")));
            writeText(response,out,block104,block104Bytes);
                } 
            writeText(response,out,block105,block105Bytes);
                if( value.equals( "LAST DAY"))
                {   
            writeText(response,out,block106,block106Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_DAY")));
            writeText(response,out,block107,block107Bytes);
                } 
            writeText(response,out,block108,block108Bytes);
                if( value.equals( "LAST 15 DAYS"))
                {  
            writeText(response,out,block109,block109Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_FIFTEEN_DAYS")));
            writeText(response,out,block110,block110Bytes);
                } 
            writeText(response,out,block111,block111Bytes);
                if( value.equals( "LAST 30 DAYS"))
                {  
            writeText(response,out,block112,block112Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_THIRTY_DAYS")));
            writeText(response,out,block113,block113Bytes);
                }
            writeText(response,out,block114,block114Bytes);
                if( value.equals( "LAST 60 DAYS"))
                {   
            writeText(response,out,block115,block115Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_LAST_SIXTY_DAYS")));
            writeText(response,out,block116,block116Bytes);
                }
            writeText(response,out,block117,block117Bytes);
               }
            } 
                
            writeText(response,out,block118,block118Bytes);
            // The button label is translated, but the hidden submit field that block119 writes
            // always posts the fixed text Display.
            out.print( String.valueOf(I18NM.getMessage( "BTN_DISPLAY")));
            writeText(response,out,block119,block119Bytes);
            out.print( String.valueOf(I18NM.getMessage( "LABELS_EXECUTION_DETAILS")));
            writeText(response,out,block120,block120Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_COMPONENT")));
            writeText(response,out,block121,block121Bytes);
            // The summary shows the selected component's name, or nothing when there is no
            // selection. That happens only when the bean holds neither components nor a stored
            // choice.
            out.print( String.valueOf(selectedComponent == null ? "" : escapeHtml(executionDetailsBean.getComponentName( selectedComponent))));
            writeText(response,out,block122,block122Bytes);
            out.print( String.valueOf(I18NM.getMessage( "MSG_SERVICE")));
            writeText(response,out,block123,block123Bytes);
            // The service name comes from the bean's own state, with no component or service
            // argument, unlike the dropdown lookups above.
            out.print( String.valueOf(escapeHtml(executionDetailsBean.getServiceName())));
            writeText(response,out,block124,block124Bytes);
            out.print( String.valueOf(I18NM.getMessage( "LABELS_START")));
            writeText(response,out,block125,block125Bytes);
		// The bean's start and end times are strings parsed with the default SimpleDateFormat
		// pattern for the server's default locale, then reformatted for the user's locale. A
		// string not in that pattern throws ParseException, which goes to the page error handler.
		DateFormat dfm = new SimpleDateFormat();
		Date date = dfm.parse(executionDetailsBean.getStartTime());
            writeText(response,out,block126,block126Bytes);
            // DateFormat.LONG selects the long date and time style, so the displayed form changes
            // with the user's locale while the parsed Date stays the same.
            out.print( String.valueOf(format_DateTime( date, DateFormat.LONG, I18NM)));
            writeText(response,out,block127,block127Bytes);
            out.print( String.valueOf(I18NM.getMessage( "LABELS_END")));
            writeText(response,out,block128,block128Bytes);
		// The end time reuses the same formatter, so both times must be stored in the same
		// pattern.
		Date date1 = dfm.parse(executionDetailsBean.getEndTime());
            writeText(response,out,block129,block129Bytes);
            out.print( String.valueOf(format_DateTime( date1, DateFormat.LONG, I18NM)));
            writeText(response,out,block130,block130Bytes);
            // The bean builds its chart markup from the request, and the result goes into the
            // chart cell as-is so that it renders as HTML rather than showing as text.
            out.print( String.valueOf(executionDetailsBean.getEmbeddedHtml( request)));
            writeText(response,out,block131,block131Bytes);
            // The closing border images need the context path as well, one print per image, in the
            // same order as the blocks.
            out.print( String.valueOf(request.getContextPath()));
            writeText(response,out,block132,block132Bytes);
            out.print( String.valueOf(request.getContextPath()));
            writeText(response,out,block133,block133Bytes);
            out.print( String.valueOf(request.getContextPath()));
            writeText(response,out,block134,block134Bytes);
            out.print( String.valueOf(request.getContextPath()));
            // Closes the document. If anything above throws, the catch below pops nested body
            // writers back to the original and passes the Throwable to handlePageException; output
            // beyond the 8192-character buffer may already have been flushed by then.
            writeText(response,out,block135,block135Bytes);
        } catch( Throwable t) {
            while ((out != null) && (out != originalOut)) out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
