/*
 * Serves a status page. Each request makes sure a session exists and writes fixed text blocks. It
 * then writes links to a stylesheet and a message-catalog script chosen for the request's locale,
 * and prints an XML fragment whose status text comes from the request's Localizer. rewriteURL and
 * getMsgCatalogURL probe the servlet context for locale variants, from most to least specific, and
 * fall back to the path given. Text blocks go out as bytes pre-encoded in UTF-8 while the response
 * still uses that charset, otherwise as strings. The two staleness checks report whether the
 * page's source resources have changed.
 */
package com.taldador.coresv;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public final class __GetStatus extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Formats the date in the Localizer's locale, using style_code to pick how much detail the
     * date-time text carries.
     */
    String format_DateTime( java.util.Date date, int style_code, oracle.i18n.servlet.Localizer localizer ){
        oracle.i18n.text.OraDateFormat oraDateFormat    =   //It is extended from java.text.DateFormat
            oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(
                style_code,
                //style_code =short, medium, long, full
                localizer.getLocale());

        return oraDateFormat.format(date);
    }

    /**
     * Formats a string using java.text.MessageFormat, keeping single quotes intact
     * @param string the string to format
     * @param argument an array of substitution arguments
     * @return a formated string
     */
    public String format( String string, java.lang.Object argument[] )
    {
        // Single quotes are MessageFormat's quoting character, so an apostrophe such as "can't"
        // would swallow the text after it. Masking them as &apos; first and restoring them
        // afterwards keeps them literal while {0} still gets substituted.
        string = string.replaceAll("\'","&apos;");
        // For the text "can't stop {0}" with argument "gateway", this step yields "can&apos;t stop
        // gateway", and the next line restores it to "can't stop gateway".
        String s = java.text.MessageFormat.format( string, argument );
        // This also turns any &apos; that was in the input or the arguments into a plain quote, so
        // callers cannot pass that entity through unchanged.
        s = s.replaceAll("&apos;","\'");
        return s;
    }


    String rewriteURL(String uri,
                      HttpServletRequest request,
                      ServletContext context){
        try
        {
            // The request's preferred locale drives all three candidate paths tried below, in
            // order.
            Locale locale = request.getLocale();

            java.io.File file = new java.io.File(uri);
            String fileName = file.getName();
            // A uri with no parent directory makes getParentFile return null; the resulting
            // exception is caught below and the uri is returned unchanged.
            String path = file.getParentFile().getPath();
            // The first candidate inserts the whole locale string as a directory, so for en_US
            // "/styles/ccore_am.css" becomes "/styles/en_US/ccore_am.css". Backslashes from the
            // platform's File separator are turned into slashes so the path suits
            // getResourceAsStream.
            String newURI1= (new String(new StringBuffer().append(path).append("/").append(locale.toString()).append("/").append(fileName).toString())).replace('\\', '/');
            java.io.InputStream in = context.getResourceAsStream(newURI1);
            // The stream is opened only to test that the resource exists, so it is closed at once
            // and the path returned.
            if (in != null)
            {
                in.close();
                return newURI1;
            }

            // This candidate is built from language and country only, so it differs from the first
            // when the locale string has more parts. For a locale with no country it yields a
            // directory such as "fr_".
            String newURI2=(new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(fileName).toString())).replace('\\', '/');
             in = context.getResourceAsStream(newURI2);
            if (in != null)
            {
                in.close();
                return newURI2;
            }

            String newURI3=(new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("/").append(fileName).toString())).replace('\\', '/');
            in = context.getResourceAsStream(newURI3);
            // If not even the language-only directory (e.g. "/styles/en/ccore_am.css") exists, the
            // unlocalized uri is used.
            if (in == null)
            {
                return uri;
            }
            in.close();
            return newURI3;
        }
        catch(Exception e){
           // Any failure while building or probing a path falls back to the original uri, so the
           // page still links to the default resource.
           return uri;
        }
    }

    String getMsgCatalogURL(String uri,
                      HttpServletRequest request,
                      ServletContext context){
        try
        {
            Locale locale = request.getLocale();

            java.io.File file = new java.io.File(uri);
            String fileName = file.getName();
            String path = file.getParentFile().getPath();
            // The name is split at its last dot. A name with no dot makes substring throw, which
            // the catch turns into returning uri.
            String mainName=fileName.substring(0, fileName.lastIndexOf('.'));
            String subName=fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());

            // Here the locale goes into the file name rather than a directory: for en_US,
            // "/js/messageCatalog.js" becomes "/js/messageCatalog_en_US.js", and the language-only
            // fallback below becomes "/js/messageCatalog_en.js".
            String newURI1= (new String(new StringBuffer().append(path).append("/").append(mainName).append("_").append(locale.toString()).append(".").append(subName).toString())).replace('\\', '/');
            java.io.InputStream in = context.getResourceAsStream(newURI1);
            if (in != null)
            {
                in.close();
                return newURI1;
            }

            String newURI2=(new String(new StringBuffer().append(path).append("/").append(mainName).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(subName).toString())).replace('\\', '/');
             in = context.getResourceAsStream(newURI2);
            if (in != null)
            {
                in.close();
                return newURI2;
            }

            String newURI3=(new String(new StringBuffer().append(path).append("/").append(mainName).append("_").append(locale.getLanguage()).append(".").append(subName).toString())).replace('\\', '/');
            in = context.getResourceAsStream(newURI3);
            if (in == null)
            {
                return uri;
            }
            in.close();
            return newURI3;
        }
        catch(Exception e){
           return uri;
        }
    }

    final String createGlobalizedMessage( String s, oracle.i18n.servlet.Localizer localizer )
    {
        // Uses "MSG_" as the default key prefix.
        return createGlobalizedMessage( s, "MSG_", localizer );
    }

    final String createGlobalizedMessage( String s, String prefix, oracle.i18n.servlet.Localizer localizer )
    {
        try
        {
            // The key is the prefix plus the text with spaces turned into underscores and
            // upper-cased, so "Load data" becomes "MSG_LOAD_DATA".
            String s1 = prefix + s.replace( ' ', '_' ).toUpperCase();
            return localizer.getMessage( s1 );
        }
        catch( Exception exception )
        {
            // If any exception occurs, including one from getMessage, the raw text is shown
            // instead of a translation.
            return s;
        }
    }

    final String[] splitStepName( String s )
    {
        int i;
        // Walks i back from the last character past any trailing digits. For "Step12" it stops at
        // index 3, the 'p'.
        for( i = s.length() - 1; Character.isDigit( s.charAt( i ) ) && i>=0; i-- );
        // When nothing was skipped, i is still the last index and there is no numeric suffix, so
        // "Step" gives null.
        if( i<0 || i+1 >= s.length() )
            return null;
        String as[] =
            {
            s.substring( 0, i + 1 ), s.substring( i + 1 )
            };
        return as;
    }

    final String getGlobalizedStepName( String s, oracle.i18n.servlet.Localizer localizer )
    {
        try
        {
            String as[] = splitStepName( s );
            // Only the text part is translated and the number is appended as is: "Load2" looks up
            // "MSG_STEP_NAME_LOAD" and then adds "2".
            if( as != null )
                return createGlobalizedMessage( as[ 0 ], "MSG_STEP_NAME_", localizer ) + as[ 1 ];
            else
                return createGlobalizedMessage( s, "MSG_STEP_NAME_", localizer );
        }
        catch( Exception exception )
        {
            return s;
        }
    }


    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();

        java.io.File f = null;
        long lastModWhenBuilt = 0L;

        // The page counts as stale when either the page resource or the included I18N.inc reports
        // a change; the checks run in order and the first hit returns.
        if (sci.isResourceStale("/GetStatus.jsp", 1181761683768L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }


        return false;
    }



    /**
     * Runs the same two checks as _isStale, but through a checker passed in by the caller, so no
     * page instance is needed.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.io.File f = null;
        long lastModWhenBuilt = 0L;

        if (sci.isResourceStale("/GetStatus.jsp", 1181761683768L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }


        return false;
    }


    /**
     * Pre-encoded bytes are used only when UTF-8 encoding worked at class load and the response
     * still uses UTF-8; otherwise out.print encodes the string with the response's current
     * charset.
     */
    private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException
    {
        if (encodedBytesOk && !hasEncodingChanged(rsp))
        {
            ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
        }
        else
        {
            out.print(block);
        }
    }

    private static boolean hasEncodingChanged( ServletResponse rsp )
    {
        // Has the encoding been changed dynamically.
	String encoding = rsp.getCharacterEncoding();
	// Only an exact "UTF-8" counts as unchanged, so a null or differently spelled charset name
	// forces the string path.
	if ("UTF-8".equals(encoding))
		return false;
	return true;
    }


    /**
     * Declared before the text blocks because static initializers run in source order: the
     * getBytes calls below can set it to false, and an initializer placed after them would reset
     * it to true.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";

    private static byte[] getBytes(String block)
    {
        try
        {
            return block.getBytes(originalEncoding);
        }
        catch(UnsupportedEncodingException e)
        {
            // Clearing the flag makes writeText always use print, so the null byte arrays returned
            // here never reach the byte writer.
            encodedBytesOk = false;
            return null;
        }
    }
    //start ordinary text block 0
    private static final String textBlock0 = "\r\n\r\n";
    /**
     * Each block's UTF-8 bytes are computed once, when the class loads, and reused on every
     * request.
     */
    private static final byte[] textBlock0Bytes = getBytes(textBlock0);

    //start ordinary text block 1
    private static final String textBlock1 = "\r\n";
    private static final byte[] textBlock1Bytes = getBytes(textBlock1);

    //start ordinary text block 2
    private static final String textBlock2 = "\r\n";
    private static final byte[] textBlock2Bytes = getBytes(textBlock2);

    //start ordinary text block 3
    private static final String textBlock3 = "\r\n";
    private static final byte[] textBlock3Bytes = getBytes(textBlock3);

    //start ordinary text block 4
    private static final String textBlock4 = "\r\n";
    private static final byte[] textBlock4Bytes = getBytes(textBlock4);

    //start ordinary text block 5
    private static final String textBlock5 = "\r\n";
    private static final byte[] textBlock5Bytes = getBytes(textBlock5);

    //start ordinary text block 6
    private static final String textBlock6 = "\r\n";
    private static final byte[] textBlock6Bytes = getBytes(textBlock6);

    //start ordinary text block 7
    private static final String textBlock7 = "\r\n";
    private static final byte[] textBlock7Bytes = getBytes(textBlock7);

    //start ordinary text block 8
    private static final String textBlock8 = "\r\n";
    private static final byte[] textBlock8Bytes = getBytes(textBlock8);

    //start ordinary text block 9
    private static final String textBlock9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    /**
     * The block ends inside the href attribute; _jspService prints the localized stylesheet URL
     * between this block and the next.
     */
    private static final byte[] textBlock9Bytes = getBytes(textBlock9);

    //start ordinary text block 10
    private static final String textBlock10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] textBlock10Bytes = getBytes(textBlock10);

    //start ordinary text block 11
    private static final String textBlock11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] textBlock11Bytes = getBytes(textBlock11);

    //start ordinary text block 12
    private static final String textBlock12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] textBlock12Bytes = getBytes(textBlock12);

    //start ordinary text block 13
    private static final String textBlock13 = "\r\n\r\n";
    private static final byte[] textBlock13Bytes = getBytes(textBlock13);

    //start ordinary text block 14
    private static final String textBlock14 = "\r\n\r\n";
    private static final byte[] textBlock14Bytes = getBytes(textBlock14);

    //start ordinary text block 15
    private static final String textBlock15 = "\r\n";
    private static final byte[] textBlock15Bytes = getBytes(textBlock15);

    //start ordinary text block 16
    private static final String textBlock16 = "\r\n";
    private static final byte[] textBlock16Bytes = getBytes(textBlock16);


//_jspService writes out the HTML for what is viewed in the browser.
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = this;

       // No error page URL, a session is required, and output uses an 8192-byte buffer with
       // auto-flush.
       PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,
            request, response, null, true, 8192, true);

        response.setHeader("Content-Type", "text/html; charset=UTF-8");

        JspWriter out = pageContext.getOut();
        JspWriter originalOut = out;

        // Creates the session if the request has none; the returned session is not used here.
        request.getSession(true);


        try {
            response.setContentType("text/html; charset=UTF-8");

            writeText(response, out, textBlock0, textBlock0Bytes);

            writeText(response, out, textBlock1, textBlock1Bytes);

            writeText(response, out, textBlock2, textBlock2Bytes);

            writeText(response, out, textBlock3, textBlock3Bytes);

            writeText(response, out, textBlock4, textBlock4Bytes);

            writeText(response, out, textBlock5, textBlock5Bytes);

            writeText(response, out, textBlock6, textBlock6Bytes);

            writeText(response, out, textBlock7, textBlock7Bytes);

            writeText(response, out, textBlock8, textBlock8Bytes);

    // The Localizer, taken from the request, supplies the translated status message printed below.
    oracle.i18n.servlet.Localizer localizer = oracle.i18n.servlet.ServletHelper.getLocalizerInstance( request );

// This include a language specific Style-Sheet  (CSS)
            writeText(response, out, textBlock9, textBlock9Bytes);
            // rewriteURL returns a context-relative path, so the context path is prefixed to make
            // a URL the browser can resolve.
            out.print( (request.getContextPath()) + (rewriteURL("/styles/ccore_am.css", request, application)) );
// This include a language specific javascript (js) script this contains the language specific STRINGS

            writeText(response, out, textBlock10, textBlock10Bytes);
           out.print( (request.getContextPath()) + (getMsgCatalogURL("/js/messageCatalog.js", request, application)) );
// This includes the I18N functions script

            writeText(response, out, textBlock11, textBlock11Bytes);
           out.print( (request.getContextPath()) + ("/js/I18NFunctions.js") );
            writeText(response, out, textBlock12, textBlock12Bytes);

            writeText(response, out, textBlock13, textBlock13Bytes);

		request.setCharacterEncoding("UTF-8");

            writeText(response, out, textBlock14, textBlock14Bytes);

            writeText(response, out, textBlock15, textBlock15Bytes);
            String nameComponent = "gateway";
            String outMsg =" is running.";
            // The message for MSG_COMPONENT_IS_RUNNING has its {0} replaced by "gateway" through
            // format, which keeps apostrophes in the translation literal.
            outMsg =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+"<details>"+"   "+"<status> "+format(localizer.getMessage("MSG_COMPONENT_IS_RUNNING"),new Object[] {nameComponent})+"  "+"</status>"+"</details>";
        out.print(outMsg);


            writeText(response, out, textBlock16, textBlock16Bytes);
        } catch (Throwable ex) {
            // Pops any body writers pushed during the page so that out is the page's own writer
            // again before the exception is handed to the page context's handler.
            while (out != null && out != originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(ex);
        }
    }

}
