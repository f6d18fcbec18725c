/*
 * Renders an HTML error page as a servlet. It writes fixed markup blocks in order, interleaved
 * with dynamic values: locale-specific stylesheet and script URLs, a localized title, and the
 * escaped request parameters "header", "action", each "message" and "status". Each markup block is
 * stored both as a String and as UTF-8 bytes. writeText sends the bytes directly while the
 * response encoding is still UTF-8, and prints the String otherwise. The helper methods resolve
 * locale-specific resource paths by probing the servlet context, and map text to resource-bundle
 * keys through a Localizer. Their failures fall back to the input value.
 */
package com.taldador.coresv._admin._common;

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

public final class __CustomError extends JspBase implements StaleIndicator
{

    /**
     * Formats the date with the given style constant in the Localizer's locale, so the same Date
     * renders differently per request locale.
     */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
        OraDateFormat sdf = OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
        return sdf.format(date);
    }

    /**
     * Returns the pattern with its {n} placeholders filled from args. For example, "Can't open
     * {0}" with {"x"} becomes "Can&apos;t open {0}", then "Can&apos;t open x", then "Can't open
     * x". Without the swap, MessageFormat would treat "'t open {0}" as quoted literal text and
     * leave {0} unfilled. Any "&apos;" already in the message also comes back as a plain
     * apostrophe.
     */
    public String format(String message, Object[] args) {
       // MessageFormat treats ' as a quoting character, so protect it as &apos;
       // while the message is formatted
       message = message.replaceAll("'","&apos;");
       String formattedMessage = MessageFormat.format(message,args);
       // Restore the ' characters
       formattedMessage = formattedMessage.replaceAll("&apos;","'");
       return formattedMessage;
    }

    /**
     * Finds a locale-specific copy of a resource by inserting a locale directory before the file
     * name. For "/styles/ccore_am.css" and locale fr_CA it tries "/styles/fr_CA/ccore_am.css",
     * then language_country (the same path unless the locale has a variant), then
     * "/styles/fr/ccore_am.css". The first path the servlet context can open is returned, else the
     * input unchanged.
     */
    String rewriteURL(String URL, HttpServletRequest request, ServletContext context) {
        try {
            Locale locale = request.getLocale();
            File file = new File(URL);
            String filename = file.getName();
            // A path with no parent directory makes getParentFile return null; the resulting
            // exception is caught below, and the original URL is returned.
            String path = file.getParentFile().getPath();
            // Backslashes from a Windows File path are turned into forward slashes, because
            // servlet context resource paths use '/'.
            String fullFilenameWithPath = new String(path + "/" + locale.toString() + "/" + filename).replace('\\','/');
            if (context.getResourceAsStream(fullFilenameWithPath) != null)
                return fullFilenameWithPath;
            fullFilenameWithPath = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + filename).replace('\\','/');
            if (context.getResourceAsStream(fullFilenameWithPath) != null)
                return fullFilenameWithPath;
            fullFilenameWithPath = new String(path + "/" + locale.getLanguage() + "/" + filename).replace('\\','/');
            if (context.getResourceAsStream(fullFilenameWithPath) != null)
                return fullFilenameWithPath;
            return URL;
        } catch(Exception e) {
            return URL;
        }
    }

    /**
     * Like rewriteURL, but adds the locale as a file-name suffix before the extension.
     * "/js/messageCatalog.js" with fr_CA tries "/js/messageCatalog_fr_CA.js", then
     * "/js/messageCatalog_fr.js", and falls back to the input URL.
     */
    String getMsgCatalogURL(String URL, HttpServletRequest request, ServletContext context) {
        try {
            Locale locale = request.getLocale();
            File file = new File(URL);
            String filename = file.getName();
            String path = file.getParentFile().getPath();
            // A file name without a '.' gives lastIndexOf -1, and substring(0, -1) throws. That is
            // caught, and the input URL is returned.
            String filenameWithoutExtension = filename.substring(0, filename.lastIndexOf('.'));
            String extension = filename.substring(filename.lastIndexOf('.')+1, filename.length());
            String fullFilenameWithPath = new String(path + "/" + filenameWithoutExtension + "_" + locale.toString() + "." + extension).replace('\\','/');
            if (context.getResourceAsStream(fullFilenameWithPath) != null)
                return fullFilenameWithPath;
            fullFilenameWithPath = new String(path + "/" + filenameWithoutExtension + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + extension).replace('\\','/');
            if (context.getResourceAsStream(fullFilenameWithPath) != null)
                return fullFilenameWithPath;
            fullFilenameWithPath = new String(path + "/" + filenameWithoutExtension + "_" + locale.getLanguage() + "." + extension).replace('\\','/');
            if (context.getResourceAsStream(fullFilenameWithPath) != null)
                return fullFilenameWithPath;
            return URL;
        } catch(Exception e) {
            return URL;
        }
    }

    /**
     * Uses the default "MSG_" key prefix.
     */
    final String createGlobalizedMessage(String message, Localizer I18NMObj)
    {
       return createGlobalizedMessage(message, "MSG_", I18NMObj);
    }

    /**
     * Builds the bundle key by upper-casing the text and replacing spaces with underscores, so
     * "Add User" looks up "MSG_ADD_USER". Any exception, including a null message, returns the
     * input text instead of failing the page.
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer I18NMObj)
    {
       String globalizedMessage;
       try
       {
          // construct resource key
          String resourceKey  =  prefix + message.replace(' ', '_').toUpperCase();
          // get the globalized message from resource bundle
          globalizedMessage = I18NMObj.getMessage(resourceKey);
       }  catch(Exception ex)  {
          // if some exception is thrown, return input message
          globalizedMessage = message;
       }  
       return globalizedMessage;
    }

    /**
     * Splits a name into its head and its trailing digits. "Step12" gives {"Step", "12"}, while a
     * name not ending in a digit gives null. An all-digit name leaves i at -1 and gives {"",
     * name}. An empty string throws at charAt(-1).
     */
    final String[] splitStepName(String globalizedMessage)
    {
       // identify tail part
       int len = globalizedMessage.length()-1;
        int i = len;
       if (!Character.isDigit(globalizedMessage.charAt(i)))
       {
          // if the last character is not a digit, there 
          // is no tail to the name
          return null;
       }
       else 
       {
          // there is a tail.
          // Need to find out where it starts.
          // Keep going until you get to something that is
          // not a digit.
          while(i >= 0  &&  Character.isDigit(globalizedMessage.charAt(i)))
          { 
              // When this loop ends, i is the index of the last non-digit (or -1), so i+1 is where
              // the numeric tail starts.
              --i;
          }
       }
          
       // split message into two parts
       String[] result = new String[2];
       result[0] = globalizedMessage.substring(0, i+1);
       result[1] = globalizedMessage.substring(i+1);
       return result;
    }

    /**
     * Localizes a step name while keeping any numeric suffix. "Copy Data2" looks up
     * "MSG_STEP_NAME_COPY_DATA" and appends "2", so numbered steps share one bundle entry. An
     * exception from splitStepName, such as on an empty name, falls back to the raw step name.
     */
    final String getGlobalizedStepName(String stepName, Localizer I18NMObj)
    {
       String globalizedMessage;
       try
       {
          // split step name into head and digits.
          String[] split = splitStepName(stepName);
          // construct resource key and get the 
          // globalized message from resource bundle
          if (split != null)
          {
             // there is some tail. Get globalized
             // value for the head and append tail
             // to it.
             globalizedMessage = createGlobalizedMessage(split[0], "MSG_STEP_NAME_", I18NMObj) 
                         + split[1]; 
          }
          else  
          {
             // no tail part. Obtain globalized value
             // for the whole name
             globalizedMessage = createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NMObj);
          }
       }  catch(Exception ex)  {
          // if some exception is thrown, return step name
          globalizedMessage = stepName;
       }
       return globalizedMessage;
    }

    // Escapes text so it can be written into HTML markup
    private static String escapeHtml(String text) {
        // String.valueOf turns a null parameter into the text "null", so a missing request
        // parameter prints "null" rather than throwing.
        String value = String.valueOf(text);
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Covers the five characters that are special in HTML text and in quoted attribute
            // values. Every other character passes through unchanged.
            switch (c) {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '&': escaped.append("&amp;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    
    /**
     * Reports true if either the page source or the included "/I18N.inc" has changed since the
     * recorded timestamp, as judged by the servlet context acting as a StaleChecker.
     */
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0;
        if (sci.isResourceStale("/admin/common/CustomError.jsp", 1181761690529l, "8.1.3.0", "GMT-08:00")) return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) return true;
        return false;
    }
    /**
     * Performs the same two resource checks as _isStale, but against a caller-supplied
     * StaleChecker, so no instance is needed.
     */
    static public boolean _staticIsStale(StaleChecker sci) {
        File f = null;
        long lastModWhenBuilt = 0;
        if (sci.isResourceStale("/admin/common/CustomError.jsp", 1181761690529l, "8.1.3.0", "GMT-08:00")) return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) return true;
        return false;
    }

    /**
     * The pre-encoded bytes are only valid while the response is still UTF-8. If getBytes failed
     * for any block or the encoding changed, the String is printed and encoded by the writer
     * instead.
     */
    private static void writeText(ServletResponse rsp,JspWriter out,String block,byte[] blockBytes) throws IOException {
        if (encodedBytesOk && !hasEncodingChanged(rsp)) {
            ((ByteWriter) out).write(blockBytes, block);
        } else {
            out.print(block);
        }
    }
   /**
    * Any encoding other than exactly "UTF-8" counts as changed, including null and differently
    * cased names such as "utf-8", so those fall back to printing text.
    */
   private static boolean hasEncodingChanged(ServletResponse rsp) {
        String responseEncoding = rsp.getCharacterEncoding();
        if ("UTF-8".equals(responseEncoding)) {
            return false;
        }
        return true;
    }

    /**
     * Declared before the block byte fields, so its initializer runs first. A getBytes failure
     * during later static initialization then sets it false, and the later initializers never
     * reset it.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";
    private static final String block0 = "\r\n\r\n\r\n<html>\r\n<head>\r\n";
    /**
     * Encodes a block with the page's UTF-8 encoding. On failure it clears encodedBytesOk and
     * returns null, so writeText will never use the null byte arrays.
     */
    private static byte[] getBytes(String block) {
        try {
            return block.getBytes(originalEncoding);
        } catch (UnsupportedEncodingException u) {
            encodedBytesOk = false;
            return null;
        }
    }
    private static final byte[] block0Bytes = getBytes(block0);
    private static final String block1 = "\r\n";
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

    /**
     * This block and the next three leave open attribute values that _jspService completes with
     * the stylesheet URL and two script URLs.
     */
    private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] block9Bytes = getBytes(block9);

    private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] block10Bytes = getBytes(block10);

    private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] block11Bytes = getBytes(block11);

    private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block12Bytes = getBytes(block12);

    private static final String block13 = "\r\n\r\n";
    private static final byte[] block13Bytes = getBytes(block13);

    private static final String block14 = "\r\n\r\n";
    private static final byte[] block14Bytes = getBytes(block14);

    private static final String block15 = "\r\n\r\n\r\n";
    private static final byte[] block15Bytes = getBytes(block15);

    private static final String block16 = "\r\n<title>";
    private static final byte[] block16Bytes = getBytes(block16);

    private static final String block17 = "</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_04.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_04.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] block17Bytes = getBytes(block17);

    /**
     * Opens the subtitle cell that receives the escaped "action" parameter.
     */
    private static final String block18 = "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n\t\t";
    private static final byte[] block18Bytes = getBytes(block18);

    private static final String block19 = "\r\n\t\t</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <ul>\r\n\t      ";
    private static final byte[] block19Bytes = getBytes(block19);

    /**
     * This block and the next one wrap each "message" value in one list item. They are written
     * once per value.
     */
    private static final String block20 = "\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  <li>";
    private static final byte[] block20Bytes = getBytes(block20);

    private static final String block21 = "</li>\r\n                </td>\r\n              </tr>\r\n\t      ";
    private static final byte[] block21Bytes = getBytes(block21);

    private static final String block22 = "\r\n              </ul>\r\n            </table>\r\n            <!--End Table for Subtitle-->\r\n            <!--Begin Table for Version Compatibility-->\r\n            <!--End Table for Version Compatibility-->\r\n            <!--Begin Table for save-cancel buttons-->\r\n            <br/>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n\t\t";
    private static final byte[] block22Bytes = getBytes(block22);

    private static final String block23 = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--Begin Table for save-cancel buttons-->\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_04.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_04.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n";
    private static final byte[] block23Bytes = getBytes(block23);


    public __CustomError() {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = (Object)this;
        // Gets a page context with a session, an 8192-byte buffer and auto-flush. The JspWriter
        // used for all output comes from it.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        // Both the header and setContentType declare UTF-8, which keeps hasEncodingChanged false
        // so writeText can send the pre-encoded bytes.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out=pageContext.getOut(); JspWriter originalOut = out; request.getSession(true);
        try { 
            response.setContentType("text/html; charset=UTF-8");
            writeText(response,out,block0,block0Bytes);
            writeText(response,out,block1,block1Bytes);
            writeText(response,out,block2,block2Bytes);
            writeText(response,out,block3,block3Bytes);
            writeText(response,out,block4,block4Bytes);
            writeText(response,out,block5,block5Bytes);
            writeText(response,out,block6,block6Bytes);
            writeText(response,out,block7,block7Bytes);
            writeText(response,out,block8,block8Bytes);
      

    // The Localizer is per request. It supplies the title message and is obtained before any
    // localized text is printed.
    oracle.i18n.servlet.Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      
            writeText(response,out,block9,block9Bytes);
            // The context path is prefixed because rewriteURL and getMsgCatalogURL return
            // context-relative paths.
            out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
            writeText(response,out,block10,block10Bytes);
            out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
            writeText(response,out,block11,block11Bytes);
            out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
            writeText(response,out,block12,block12Bytes);
            writeText(response,out,block13,block13Bytes);


       // Decode the request parameters as UTF-8
            request.setCharacterEncoding("UTF-8");	
			
			
            // The UTF-8 request encoding set just above must stay before the getParameter calls
            // below. Parameters decoded earlier would use the container's default encoding.
            writeText(response,out,block14,block14Bytes);
            writeText(response,out,block15,block15Bytes);


    String header   =   request.getParameter("header");
    String action   =   request.getParameter("action");
    // Null when no "message" parameter was sent. Repeated parameters each become a list item
    // below.
    String[] messages  =  request.getParameterValues("message");
	String status = request.getParameter("status");
	
      
            writeText(response,out,block16,block16Bytes);
            // The title comes from the bundle key "MSG_ERROR". Unlike the parameters, it is
            // printed without escaping.
            out.print(I18NM.getMessage("MSG_ERROR"));
            writeText(response,out,block17,block17Bytes);
            out.print(escapeHtml(header));
            writeText(response,out,block18,block18Bytes);
            out.print(escapeHtml(action));
            writeText(response,out,block19,block19Bytes);
  	// With no "message" parameter nothing is written between block19 and block22, leaving an empty
  	// list.
  	if(messages!=null)
	for(int i=0;i<messages.length;i++)
	{
      
            writeText(response,out,block20,block20Bytes);
            out.print(escapeHtml(messages[i]));
            writeText(response,out,block21,block21Bytes);
  	}
      
            writeText(response,out,block22,block22Bytes);
            out.print(escapeHtml(status));
            writeText(response,out,block23,block23Bytes);
       } catch (Throwable t) {
          // Unwinds any nested body writers back to the page's own writer before handing the
          // exception to the page context's error handling.
          while (out != null && out != originalOut) { out = pageContext.popBody(); }
          ((PageContextImpl)pageContext).handlePageException(t);
       } 
    }
}
