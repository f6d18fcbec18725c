package com.taldador.coresv;

import com.taldador.webui.uibeans.SessionUser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Renders the top bar frame: head links to a locale-specific stylesheet and message catalog, then
 * the logo and a logout link with the current user id. The page is rebuilt when top.jsp or
 * I18N.inc change.
 */
public final class __top extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

// Formats a date and time in the localizer's locale
   String format_DateTime(java.util.Date date, int dateType, oracle.i18n.servlet.Localizer I18NM) {
      oracle.i18n.text.OraDateFormat formatter = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateType, I18NM.getLocale());
      return formatter.format(date);
   }
   
   // Apostrophes are masked so MessageFormat does not treat them as quotes
   public java.lang.String format(String str, Object args[]) {
        // MessageFormat treats a single quote as the start of quoted text, so "it's {0}" would
        // lose the apostrophe and leave {0} unexpanded. Masking first keeps the placeholder live.
        // A literal "&apos;" already in the input also comes out as "'".
        str = str.replaceAll("'", "&apos;");
        String fmtStr = MessageFormat.format( str, args );
        fmtStr = fmtStr.replaceAll("&apos;", "'");
	return ( fmtStr );
   }
   /**
    * This method takes an input url and the request object to get the locale 
    * to rewrite the url parameter to provide a locale specific url. 
    * @param url - the url to be rewritten.
    * @param request - the request used to get the locale.
    * @return the modified url or the input url
    */
   String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
      try {
         Locale locale   = request.getLocale();
         File f          = new File(url);
         String filename     = f.getName();
         // A url with no parent folder makes getParentFile return null. The exception is swallowed
         // below and the input url is returned unchanged.
         String pathname     = f.getParentFile().getPath();

         // Candidates are tried from most to least specific. For locale en_US and
         // "/styles/ccore_am.css" this tries "/styles/en_US/ccore_am.css" first. The third try is
         // "/styles/en/ccore_am.css", and the original url is returned when none exists.
         String locAugIncl   = new String(pathname + "/" + locale.toString() + "/" + filename).replace('\\','/');
         if (ctxt.getResource(locAugIncl) != null)
            return(locAugIncl);

         // This path differs from the previous one only when the locale has a variant, or when it
         // has no country, which gives a folder like "en_".
         locAugIncl       = new String(pathname + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + filename).replace('\\','/');
         if (ctxt.getResource(locAugIncl) != null)
            return(locAugIncl);

         locAugIncl = new String(pathname + "/" + locale.getLanguage() + "/" + filename).replace('\\','/');
         if (ctxt.getResource(locAugIncl) != null)
            return(locAugIncl);

         return(url);
      } catch (Exception e) {

      }
      return(url);
   }

   /**
    * This method takes an input url and the request object to get the locale 
    * to rewrite the url parameter to provide a locale specific url. 
    * @param url - the url to be rewritten.
    * @param request - the request used to get the locale.
    * @return the modified url or the input url
    */
   String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
      try {
         Locale locale   = request.getLocale();
         File f          = new File(url);
         String filename     = f.getName();
         String pathname     = f.getParentFile().getPath();
         // A filename without a dot makes lastIndexOf return -1 and substring throw. The catch
         // then returns the input url.
         String name         = filename.substring(0, filename.lastIndexOf('.'));
         String ext          = filename.substring(filename.lastIndexOf('.') + 1, filename.length());

         // The locale is added to the file name, not a folder. For fr_FR, "/js/messageCatalog.js"
         // is first tried as "/js/messageCatalog_fr_FR.js".
         String fileWithPath = new String(pathname + "/" + name + "_" + locale.toString() + "." + ext).replace('\\','/');
         if (ctxt.getResource(fileWithPath) != null)
            return(fileWithPath);

         fileWithPath = new String(pathname + "/" + name + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + ext).replace('\\','/');
         if (ctxt.getResource(fileWithPath) != null)
            return(fileWithPath);

         fileWithPath = new String(pathname + "/" + name + "_" + locale.getLanguage() + "." + ext).replace('\\','/');
         if (ctxt.getResource(fileWithPath) != null)
            return(fileWithPath);

         return(url);
      } catch (Exception e) {

      }
      return(url);
   }

    /**
    * Looks up the localized message whose key is the prefix followed by the
    * text upper-cased with spaces replaced by underscores.
    * @param messageKey - the text to localize.
    * @param I18NM - the localizer used for the lookup.
    * @return the localized message, or the input text if the lookup fails
    */
   final String createGlobalizedMessage(String messageKey, oracle.i18n.servlet.Localizer I18NM) {
      return createGlobalizedMessage(messageKey,"MSG_",I18NM);
   }
   
   final String createGlobalizedMessage(String messageKey, String prefix, oracle.i18n.servlet.Localizer I18NM) {
      try {      
        // The key is built from the text, so "Run Job" with the default prefix looks up
        // "MSG_RUN_JOB". Upper-casing uses the default locale. Any lookup failure falls back to
        // the unlocalized text.
        String msgKey = new StringBuffer().append(prefix).append(messageKey.replace(' ','_').toUpperCase()).toString();
        return I18NM.getMessage(msgKey);   
      } catch (Exception e) {

      }
      return messageKey;
   }
   
    // Splits a trailing number off a step name; null if the name does not end in a digit
    final String[] splitStepName(String stepName) {
        // An empty name makes charAt throw. Through getGlobalizedStepName that is caught, and the
        // raw name is returned.
        int endpos = stepName.length()-1;
        if(!Character.isDigit(stepName.charAt(endpos))) {
            return null;
        }
        while(Character.isDigit(stepName.charAt(endpos)) && endpos >=0) {
            endpos--;
        }
        String [] msgparams = new String[2]; 
        // For "Step12" the parts are "Step" and "12".
        msgparams[0] = stepName.substring(0,endpos+1);
        msgparams[1] = stepName.substring(endpos+1);
        return msgparams;
    }
    
    final String getGlobalizedStepName(String stepName, oracle.i18n.servlet.Localizer I18NM) {
      try {      
        String [] msgparams = splitStepName(stepName);
        if(msgparams == null) {
            return createGlobalizedMessage(stepName,"MSG_STEP_NAME_",I18NM);            
        }
        // Only the text part is localized, so "Step12" becomes the message for
        // "MSG_STEP_NAME_STEP" followed by the digits "12".
        return new StringBuffer().append(
            createGlobalizedMessage(msgparams[0],"MSG_STEP_NAME_",I18NM)).append(msgparams[1]).toString();
      } catch (Exception e) {

      }
      return stepName;
    }
    
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        java.io.File f = null;
        long lastModWhenBuilt = 0;
        // The page counts as stale if either source is newer than its recorded build time.
        // I18N.inc is checked too because its content is part of this page.
        if (sci.isResourceStale("/top.jsp", 1181761692184L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        return false;
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.io.File f = null;
        long lastModWhenBuilt = 0;
        // Same checks as _isStale, but usable without an instance.
        if (sci.isResourceStale("/top.jsp", 1181761692184L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
            return true;
        }
        return false;
    }

/**
 * Text blocks are written as pre-encoded UTF-8 bytes while the response
 * encoding is still UTF-8.
 */

private static boolean encodedBytesOk = true;
private static final String ORIGINAL_ENCODING = "UTF-8";

/**
 * This method is used to initialize block and block bytes 
 *
 */

private static byte[] getBytes(String str) {
    try {
        return str.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
        // The flag is static, so one failure makes every later write from this class fall back to
        // character output.
        encodedBytesOk = false;
        return null;
    }
}
/**
 * Check if the response encoding is no longer UTF-8, so that the encoded
 * bytes of the jsp are no longer valid for byte output.
 * @param rsp The servlet response
 * @return  True if the response's encoding is not UTF-8.
 */
private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) {
    String newEnc = rsp.getCharacterEncoding();
    if ("UTF-8".equals(newEnc)) {
        return false;
    }
    return true;
}
/**
 * write the text using the correct writer.  if the encoded bytes are not
 * available OR the encoding of the response has changed, write characters.
 * Otherwise, write bytes.
 * @param rsp The Servlet Response
 * @param out The JSP writer
 * @param block  The text to write
 * @param blockBytes  The text to write in byte form to a ByteWriter
 * @throws java.io.IOException
 */

private static void writeText(javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out, String block, byte[] blockBytes) throws java.io.IOException {
    // Pre-encoded bytes are valid only while the response is still UTF-8. Otherwise the text is
    // printed as characters so the writer encodes it. The byte path expects out to be a
    // ByteWriter.
    if (encodedBytesOk && !hasEncodingChanged(rsp)) {
        (((weblogic.servlet.jsp.ByteWriter)out)).write(blockBytes, block);
    } else {
        out.print(block);
    }
}

    private static final String block0 = "\r\n\r\n<HTML>\r\n<HEAD>\r\n";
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

    private static final String block15 = "\r\n";
    private static final byte[] block15Bytes = getBytes(block15);

    private static final String block16 = "\r\n</HEAD>\r\n\r\n<BODY CLASS=\"topbar\" link=\"black\" vlink=\"black\">\r\n<table width=\"100%\" height=\"60\"       \r\n       cellpadding=\"0\" cellspacing=\"0\">\r\n  <tr>\r\n    <td background=\"";
    private static final byte[] block16Bytes = getBytes(block16);

    private static final String block17 = "/images/img_bg_toplogo.gif\" >\r\n      <table cellpadding=\"0\" cellspacing=\"0\">\r\n        <tr>         \r\n          <td valign=\"middle\"><img src=\"";
    private static final byte[] block17Bytes = getBytes(block17);

    private static final String block18 = "/images/asControl-Logo.gif\" width=\"335\" height=\"51\"/></td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td align=\"right\" background=\"";
    private static final byte[] block18Bytes = getBytes(block18);

    private static final String block19 = "/images/img_bg_toplogo.gif\">\r\n      <table height=\"100%\" cellpadding=\"0\" cellspacing=\"0\">\r\n         <tr>\r\n          <td align=\"right\" valign=\"middle\"> <!--<img src=\"";
    private static final byte[] block19Bytes = getBytes(block19);

    private static final String block20 = "/images/img_bullet_top.gif\"/> -->\r\n            <a href=\"";
    private static final byte[] block20Bytes = getBytes(block20);

    private static final String block21 = "/Login.jsp?submit=Logout\"\r\n               target=\"_top\" class=\"topbar\">\r\n               <font color=\"#31659C\">  ";
    private static final byte[] block21Bytes = getBytes(block21);

    private static final String block22 = " ";
    private static final byte[] block22Bytes = getBytes(block22);

    private static final String block23 = "</font>\r\n            </a>\r\n          <td/>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n";
    private static final byte[] block23Bytes = getBytes(block23);

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
                    throws java.io.IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();

        javax.servlet.jsp.tagext.Tag _activeTag = null;
        Object page = this;
        // Session use is on, with an 8192-byte buffer that flushes automatically when full.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
            this, request, response,
		null, true, 8192, true);
        // Both the header and the content type must be set before any text is written. They also
        // keep hasEncodingChanged false, so the byte path is used.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        HttpSession session = request.getSession(true);
        try {	// error page try block.

                response.setContentType("text/html; charset=UTF-8");
            
            
                writeText(response, out,block0, block0Bytes);
            
            
                writeText(response, out,block1, block1Bytes);
            
            
                writeText(response, out,block2, block2Bytes);
            
            
                writeText(response, out,block3, block3Bytes);
            
            
                writeText(response, out,block4, block4Bytes);
            
            
                writeText(response, out,block5, block5Bytes);
            
            
                writeText(response, out,block6, block6Bytes);
            
            
                writeText(response, out,block7, block7Bytes);
            
            
                writeText(response, out,block8, block8Bytes);
            
            
                // Obtained per request, so messages follow this request's locale.
                oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
            
            
                writeText(response, out,block9, block9Bytes);
            
            // The rewritten path is relative to the web application, so the context path is put in
            // front of it.
            out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application));
            
            
                writeText(response, out,block10, block10Bytes);
            
            // Resolves to a locale-suffixed catalog when one exists, otherwise to the default
            // messageCatalog.js.
            out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request, application));
            
            
                writeText(response, out,block11, block11Bytes);
            
            out.print(request.getContextPath() + "/js/I18NFunctions.js");
            
            
                writeText(response, out,block12, block12Bytes);
            
            
                writeText(response, out,block13, block13Bytes);
            
	// This affects only request parameters read after this point.
	request.setCharacterEncoding("UTF-8");

            
                writeText(response, out,block14, block14Bytes);
            
            
                writeText(response, out,block15, block15Bytes);
            
	SessionUser sessionUser = null;
             // The same SessionUser object is shared by every page in the session. It is created
             // empty if absent, and its user id fills the logout link below.
             sessionUser = (SessionUser) session.getAttribute("sessionUser");
             if (sessionUser == null) {
		 // Checked again under the session lock so two concurrent requests in the same session
		 // create and store only one SessionUser. The first, unlocked read skips the lock once the
		 // attribute exists.
		 synchronized(session) {
		     sessionUser = (SessionUser) session.getAttribute("sessionUser");
		     if (sessionUser == null) {
			 sessionUser = new SessionUser();
			 session.setAttribute("sessionUser", sessionUser);
		     }
		 }
             }
	
            
                writeText(response, out,block16, block16Bytes);
            // Each image and link path in the markup is prefixed with the context path, so the
            // page works under any deployment root.
            out.print( request.getContextPath() );
            
                writeText(response, out,block17, block17Bytes);
            out.print( request.getContextPath() );
            
                writeText(response, out,block18, block18Bytes);
            out.print( request.getContextPath() );
            
                writeText(response, out,block19, block19Bytes);
            out.print( request.getContextPath() );
            
                writeText(response, out,block20, block20Bytes);
            out.print( request.getContextPath() );
            
                writeText(response, out,block21, block21Bytes);
            // The label comes from the localizer, not from a fixed string in the markup.
            out.print( I18NM.getMessage("LABELS_LOGOUT") );
            
                writeText(response, out,block22, block22Bytes);
            out.print(sessionUser.getUserId() );
            
                writeText(response, out,block23, block23Bytes);
            
        } catch (Throwable t) {  // error page block
            // Any body writers pushed by tags are popped first, so the exception handler writes to
            // the page's own writer.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
                    }   // endwhile
            (((PageContextImpl)pageContext)).handlePageException(t);
        }
    }
}
