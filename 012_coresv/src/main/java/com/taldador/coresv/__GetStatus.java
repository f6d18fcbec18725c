/*
 * Serves a status page whose response is typed as UTF-8 HTML: fixed line breaks, then a stylesheet
 * link and two script tags, then an XML snippet saying the component is running. The link and
 * first script tag point at locale-specific files when the web application has them. rewriteURL
 * and getMsgCatalogURL find those files by probing the servlet context with the full locale, then
 * language_country, then language, and fall back to the given path. Each fixed text block is
 * encoded to UTF-8 bytes once at class load and written as bytes unless encoding failed or the
 * response charset changed. The staleness checks report whether the page source or its include has
 * changed.
 */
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
 * Compiled JSP page that reports the component's running status
 * as an XML document.
 *
 */
public final class __GetStatus extends JspBase
    implements StaleIndicator
{
    /**
     * Uses one style value for both the date and the time part, formatted with the localizer's
     * locale, so field order and month names follow that locale.
     */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM)
    {
    
        OraDateFormat dateFormat= OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        return dateFormat.format(date);
    }

    /**Method to perform the formatting of the Message
     */
    public String format (String globalizedMsg, Object[] arguments)
    {
        // Single quotes are swapped for &apos; before formatting, because MessageFormat treats a
        // quote as the start of literal text and would drop it and leave the {0} placeholders that
        // follow it unfilled. They are put back afterwards.
        globalizedMsg= globalizedMsg.replaceAll("'", "&apos;");
        // For example, "{0}'s status" with the argument "coreman" comes out as "coreman's status".
        // Any "&apos;" already in the message or in an argument also becomes a plain quote in the
        // next step.
        String globalizedCompoundMessage= MessageFormat.format(globalizedMsg, arguments);
        globalizedCompoundMessage= globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

    /**The method checks for the availability for the locale specific javascripts files and 
     * images under the relative directory "<caller>/<locale>/<callerFileName>"
     * For ex, image "somImage.gif" is queried under url "abc/js/en/sompImage.gif
     * If the locale specific files are not found then the given url
     * is returned.
     */
     
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
          
        try
        {
            // Example: for "/styles/ccore_am.css" and locale en_US, the probes are
            // "/styles/en_US/ccore_am.css" twice, then "/styles/en/ccore_am.css". The first two
            // probes differ only when the locale has a variant or no country.
            Locale locale= request.getLocale();
            File file= new File(url);
            String name= file.getName();
            // A url with no directory part has no parent, which throws here; the catch below then
            // returns the url unchanged.
            String path= file.getParentFile().getPath();
            // Backslashes become '/' because File may build the path with the platform separator,
            // and servlet context resource paths need forward slashes.
            String str= new String(path + "/" + locale.toString() + "/" + name).replace('\\', '/');         
            // A non-null stream means the resource exists inside the web application.
            if(ctxt.getResourceAsStream(str) != null)
               return str;
             str= new String(path + "/" +  locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\', '/'); 
            if(ctxt.getResourceAsStream(str) != null)
               return str;
             str= new String(path + "/" +  locale.getLanguage() + "/" + name).replace('\\', '/'); 
            if(ctxt.getResourceAsStream(str) != null)
               return str;
            else 
               return url;
        }
        catch(Exception ex)
        {
          // Any failure, such as a missing parent directory, gives back the original path, so the
          // page still links to the base file.
          return url;
        }
    }
    
    /**The method checks for the availability for the of the Message cataloge javascripts
     * file. For localized version the locale information is  embedded in the name of the 
     * message catalog file, the appropriate catalog file is searched for and either 
     * the localized or the currently working message catalog file name is return.
     * for example, for user with locale "en", search for file name messageCatalog_en.js
     * for a user with locale "en_US" serach for file name messageCatalog_en_US.js
     */
     
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
          
        try
        {
        
            Locale locale= request.getLocale();
            File file= new File(url);
            String name= file.getName();
            String path= file.getParentFile().getPath();
            // A name without a dot makes lastIndexOf return -1, and substring then throws, so the
            // catch returns the url unchanged.
            String fileName= name.substring(0, name.lastIndexOf('.')); // Filename without extention
            String fileExt= name.substring(name.lastIndexOf('.')+1, name.length());// Just the Extension
            // Example: "/js/messageCatalog.js" with locale en_US tries
            // "/js/messageCatalog_en_US.js" twice, then "/js/messageCatalog_en.js", then falls
            // back to the original name.
            String str= new String(path + "/" + fileName + "_" +  locale.toString() + "." + fileExt).replace('\\', '/');             
            if(ctxt.getResourceAsStream(str) != null)
               return str;
             str= new String(path + "/" + fileName + "_" +  locale.getLanguage() + "_" + locale.getCountry() + "." 
                + fileExt).replace('\\', '/');         
            if(ctxt.getResourceAsStream(str) != null)
               return str;
             str= new String(path + "/" + fileName + "_" +  locale.getLanguage() + "." + fileExt).replace('\\', '/');
             if(ctxt.getResourceAsStream(str) != null)
               return str;
            else 
               return url;
        }
        catch(Exception ex)
        {
          return url;
        }
    }

    /**For internal use only 
      */
    final String createGlobalizedMessage(String message, Localizer localizer) 
    {
     
       // Uses the general "MSG_" prefix; step names use "MSG_STEP_NAME_" instead.
       return createGlobalizedMessage(message, "MSG_", localizer);
    }
    
    /**For internal use only 
      */
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) 
    {
      try
      {
          // Example: "Copy files" with prefix "MSG_" becomes the key "MSG_COPY_FILES". toUpperCase
          // uses the default locale, so keys are built the same way whatever the user's locale. If
          // the lookup throws, the caller gets the untranslated text.
          String key= new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
          return localizer.getMessage(key);
      }
      catch(Exception e)
      {
          return message;
      }
    }

    /** For internal use only
      */
    final String[] splitStepName(String name)
    {
        // An empty name makes charAt(-1) throw; getGlobalizedStepName catches that and returns the
        // name as given. A name that does not end in a digit returns null.
        int index= name.length() - 1;
        if (!Character.isDigit(name.charAt(index)))
            return null;
        
        // Walks left over the trailing digits. Checking index >= 0 first stops charAt(-1) on an
        // all-digit name.
        for(;index >=0 && Character.isDigit(name.charAt(index)); index--);
        
        // Example: "Step12" stops at index 3, giving {"Step", "12"}. The all-digit name "123"
        // gives {"", "123"}.
        String[] split= new String[2];
        split[0]= name.substring(0, index+1);
        split[1]= name.substring(index+1);
        
        return split;
    }
    
    /** For internal use only
      */
    final String getGlobalizedStepName(String message, Localizer localizer)
    {
      try
      {
          String[] split= splitStepName(message);
          
          if (split != null)  
          {
              // Only the text part is translated and the number is appended as is. For example,
              // "Copy files2" looks up "MSG_STEP_NAME_COPY_FILES" and then adds "2".
              return  new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
          }
          else
          {
              return   createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
          }
      }
      catch(Exception e)
      {
          return message;
      }
    }
    
	public boolean _isStale() {
        // The cast requires the servlet context to implement StaleChecker. The page counts as
        // stale if either the page or its included file is reported stale.
        StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0;
        if (checker.isResourceStale("/GetStatus.jsp", 1181761683768l, "8.1.3.0", "GMT-08:00")) { return true; }
        if (checker.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) { return true; }
        return false;
    }

    /**
     * Same checks as _isStale, but takes the checker directly, so no page instance is needed.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
        File f = null;
        long lastModWhenBuilt = 0;
        if (checker.isResourceStale("/GetStatus.jsp", 1181761683768l, "8.1.3.0", "GMT-08:00")) { return true; }
        if (checker.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) { return true; }
        return false;
    }
    
    private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
        throws IOException {
        // Bytes are written only when every block was encoded and the response still uses UTF-8.
        // Otherwise the writer re-encodes the text in the current charset. The byte path needs out
        // to be a ByteWriter.
        if (encodedBytesOk && !hasEncodingChanged(rsp)) {
            ((ByteWriter) out).write(blockBytes, block);
        } else {
            out.print(block);
        }
    }

    private static boolean hasEncodingChanged(ServletResponse rsp) {
        // Never called if encodedBytesOk is false.
        if (originalEncoding.equals(rsp.getCharacterEncoding())) {
            return false;
        }
        return true;
    }

    /**
     * Must stay declared above the block fields. Static initializers run in textual order, so a
     * later true assignment would overwrite a false set by getBytes.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";

    /**
     * Returns null when UTF-8 is not supported and clears encodedBytesOk, which sends every write
     * through print.
     */
    private static byte[] getBytes(String block) {
        try {
            return block.getBytes(originalEncoding);
        } catch (UnsupportedEncodingException u) {
            encodedBytesOk = false;
            return null;
        }
    }

    /**
     * Each text block is paired with its encoded bytes, and writeText is always given a matching
     * pair. Editing a string without its bytes field would make the two paths write different
     * output.
     */
    private static final String block0           = "\r\n\r\n";

    private static final byte[] block0Bytes      = getBytes(block0);

    private static final String block1           = "\r\n";

    private static final byte[] block1Bytes      = getBytes(block1);

    private static final String block2           = "\r\n";

    private static final byte[] block2Bytes      = getBytes(block2);

    private static final String block3           = "\r\n";

    private static final byte[] block3Bytes      = getBytes(block3);

    private static final String block4           = "\r\n";

    private static final byte[] block4Bytes      = getBytes(block4);

    private static final String block5           = "\r\n";

    private static final byte[] block5Bytes      = getBytes(block5);

    private static final String block6           = "\r\n";

    private static final byte[] block6Bytes      = getBytes(block6);

    private static final String block7           = "\r\n";

    private static final byte[] block7Bytes      = getBytes(block7);

    private static final String block8           = "\r\n";

    private static final byte[] block8Bytes      = getBytes(block8);

    /**
     * Opens the stylesheet link. The href value is printed between this block and block10.
     */
    private static final String block9           = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

    private static final byte[] block9Bytes      = getBytes(block9);

    /**
     * Closes the link and opens the message-catalog script tag, whose src is printed next.
     */
    private static final String block10          = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

    private static final byte[] block10Bytes     = getBytes(block10);

    /**
     * Closes the first script tag and opens the one for the shared I18N functions.
     */
    private static final String block11          = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

    private static final byte[] block11Bytes     = getBytes(block11);

    private static final String block12          = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

    private static final byte[] block12Bytes     = getBytes(block12);

    private static final String block13          = "\r\n\r\n";

    private static final byte[] block13Bytes     = getBytes(block13);

    private static final String block14          = "\r\n\r\n";

    private static final byte[] block14Bytes     = getBytes(block14);

    private static final String block15          = "\r\n";

    private static final byte[] block15Bytes     = getBytes(block15);

    private static final String block16          = "\r\n";

    private static final byte[] block16Bytes     = getBytes(block16);

    public void _jspService(HttpServletRequest request, 
                            HttpServletResponse response)
        throws IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = this;
        JspWriter out = null;
        JspWriter _originalOut;
        // No error page is passed; the page joins the session, uses an 8192-character buffer and
        // flushes automatically.
        PageContext pageContext =
                JspFactory.getDefaultFactory().getPageContext(this, request,
                                                              response, null,
                                                              true, 8192,
                                                              true);
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        out = pageContext.getOut();
        _originalOut = out;
        // Creates a session if the request has none, as the page context was set up to use one.
        request.getSession(true);
        try {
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
        // The localizer is taken from the request and supplies the text for the status message
        // below.
        Localizer I18NM = ServletHelper.getLocalizerInstance(request);
    
    
    
        writeText(response, out, block9, block9Bytes);
        // The context path is prefixed because resolved paths start at the web application root,
        // for example "/app" plus "/styles/en/ccore_am.css".
        out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL(
                  "/styles/ccore_am.css", request, application)).toString()));
        writeText(response, out, block10, block10Bytes);
        out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL(
                  "/js/messageCatalog.js", request, application)).toString()));
        writeText(response, out, block11, block11Bytes);
        out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(
                  "/js/I18NFunctions.js").toString()));
        writeText(response, out, block12, block12Bytes);
        writeText(response, out, block13, block13Bytes);
    
	    // Under the servlet rules this takes effect only if no request parameter or reader was
	    // read before this point.
	    request.setCharacterEncoding("UTF-8");

        writeText(response, out, block14, block14Bytes);
        writeText(response, out, block15, block15Bytes);
        	
    String component = "coreman";    
    String message   = " is running.";

    // If the catalog text for MSG_COMPONENT_IS_RUNNING is "{0} is running.", the output is the XML
    // declaration followed by "<details>   <status> coreman is running.  </status></details>".
    String xmlMessage = new StringBuffer().append(
                          "<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(
                          "<details>   <status> ").append(
                          format(I18NM.getMessage("MSG_COMPONENT_IS_RUNNING"), 
                                 new Object[] { component })).append(
                          "  </status>").append("</details>").toString();
        out.print(String.valueOf(xmlMessage));
        writeText(response, out, block16, block16Bytes);
        } catch (Throwable t) {
            // Pops any body writers pushed by tags until the page's own writer is back, then hands
            // the exception to the page context for error handling.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(t);
        }

    }
}
