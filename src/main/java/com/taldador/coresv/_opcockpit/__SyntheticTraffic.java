/*
 * Renders the synthetic traffic page for the current HTTP session. It checks the session's login
 * or single sign-on state, copies non-empty request parameters into a session-scoped
 * SyntheticTrafficBean, and then writes three dropdowns for component, service and time range, a
 * summary of the current selection with start and end times, and the bean's embedded HTML.
 * _jspService drives the whole request. It writes each fixed piece of markup through writeText,
 * which sends bytes pre-encoded as UTF-8 while the response still declares UTF-8 and otherwise
 * prints the string. The remaining helpers resolve locale-specific resource paths, localized
 * messages and HTML escaping, and two staleness checks report whether any of three listed
 * resources has changed.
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
import com.taldador.webui.uibeans.opcockpit.SyntheticTrafficBean;

import java.io.File;
import java.io.InputStream;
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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.utils.StringUtils;

/**
 * One instance serves every request, so per-request state lives only in local variables of
 * _jspService. The static block strings, their byte arrays and the encodedBytesOk flag are set
 * once at class load and shared by all requests.
 */
public final class __SyntheticTraffic extends JspBase implements  weblogic.servlet.jsp.StaleIndicator{
  /**
   * Builds a date-time formatter for the Localizer's locale, not the JVM default, and formats one
   * date with it. The level argument goes straight through as the style for both the date and the
   * time part; the page passes 1 for both the start and the end time, so both columns use the same
   * style.
   */
  String format_DateTime(java.util.Date date, int level,Localizer I18NM)
  {
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(level, I18NM.getLocale());
    return (dateFormat.format(date));
  }
  /**
   * Turns each single quote into "&apos;" before MessageFormat sees the pattern, because
   * MessageFormat treats a single quote as the start of quoted literal text. For example, "it's
   * {0}" with argument "x" would come out as "its {0}" unescaped. Escaped, it becomes "it&apos;s
   * {0}", formats to "it&apos;s x", and the restore step below gives "it's x".
   */
  public String format(String obj,Object[] args) {
    obj = obj.replaceAll("'", "&apos;");
    String rv = java.text.MessageFormat.format(obj,args);
    // This runs on the whole result, so any literal "&apos;" in the pattern or in the arguments
    // also comes out as "'".
    rv = rv.replaceAll("&apos;","'");
    return rv;
  }
  /**
   * Returns null unchanged for null input and otherwise replaces the five HTML-special characters
   * with entities, so `a<b & "c"` becomes `a&lt;b &amp; &quot;c&quot;`. Every value the page takes
   * from the bean for option values, option labels, hidden inputs and the selection summary goes
   * through here. Calling it twice on the same text escapes the ampersands of the first pass
   * again, so call it once per value.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return s;
    }
    // The buffer is sized for the input and grows when entities make the output longer.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
  /**
   * Looks for a locale-specific copy of a resource in a subdirectory named after the request
   * locale. It tries three directory names in turn and returns the first path the ServletContext
   * reports as present, or the input path unchanged. For "/styles/ccore_am.css" and locale fr_CA
   * it tries "/styles/fr_CA/ccore_am.css", then the language_country form (the same path here,
   * different only when the locale has a variant), then "/styles/fr/ccore_am.css". A language-only
   * locale "fr" gives "fr", then "fr_", then "fr".
   */
  String rewriteURL(String filename, HttpServletRequest request, ServletContext context) {
    try {
      Locale l = request.getLocale();
      File f = new File(filename);
      String fname = f.getName();
      // getParentFile returns null for a name with no directory part, such as "x.css". The
      // NullPointerException from getPath is caught below and the input path is returned.
      String fpath = f.getParentFile().getPath();
      // java.io.File may rebuild the parent path with the platform separator, for example
      // backslashes on Windows. ServletContext.getResource expects '/'-separated context paths, so
      // backslashes are turned back into slashes before every lookup.
      String fn = new String(fpath+"/"+l.toString()+"/"+fname).replace('\\', '/');
      //check for language_country
      java.net.URL ip = context.getResource(fn);
     
      if(ip != null){
        return fn;
      }
      fn = new String(fpath+"/"+l.getLanguage ()+"_"+l.getCountry ()+"/"+fname).replace('\\', '/');
    
      ip = context.getResource(fn);
      if(ip != null){
        return fn;
      }

     
      fn = new String(fpath+"/"+l.getLanguage()+"/"+fname).replace('\\', '/');
      //check for only language
      ip = context.getResource(fn);
      if(ip != null){
        return fn;
      }
    } catch(Exception e) {
       return filename;
    }
    return filename;
  }
  /**
   * Uses the same three-step locale search as rewriteURL, but puts the locale in the file name
   * before the extension instead of in a directory. For "/js/messageCatalog.js" and locale de_DE
   * it tries "/js/messageCatalog_de_DE.js", then the language_country form, then
   * "/js/messageCatalog_de.js", and falls back to "/js/messageCatalog.js".
   */
  String getMsgCatalogURL(String filename,
    HttpServletRequest request, ServletContext context) {
    try {
       Locale l = request.getLocale();
       File f = new File(filename);
       String fname = f.getName();
       String fpath = f.getParentFile().getPath();
       // A name without a dot gives index -1, so the substring call below throws. The catch block
       // then returns the original name.
       int dotIndex = fname.lastIndexOf('.');
       String filenamePrefix = fname.substring(0,dotIndex);
       // The suffix is everything after the last dot, so "a.min.js" splits into prefix "a.min" and
       // suffix "js".
       String filenameSuffix = fname.substring(dotIndex+1, fname.length());
       String fn = new String(fpath+"/"+filenamePrefix+"_"+l.toString()+"."+filenameSuffix)
                .replace('\\', '/');
       //check for language_country
       java.net.URL ip = context.getResource(fn);
       if(ip != null){
          return fn;
       }
       fn = new String(fpath+"/"+filenamePrefix+"_"+l.getLanguage()+"_"+l.getCountry()+"."+filenameSuffix)
                      .replace('\\', '/');
       ip = context.getResource(fn);
       if( ip != null ){
          return fn;
       }
       fn = new String(fpath+"/"+filenamePrefix+"_"+l.getLanguage()+"."+filenameSuffix)
                       .replace('\\', '/');
       //check for only language
       ip = context.getResource(fn);
       if( ip  != null){
          return fn;
       }
    } catch(Exception e) {
       return filename;
    }
    return filename;
  }
  /**
   * Uses the "MSG_" key prefix, so "Ping Data" is looked up as "MSG_PING_DATA".
   */
  final String createGlobalizedMessage(String messageKey, Localizer localizer){
    return createGlobalizedMessage(messageKey, "MSG_", localizer);
  }

  /**
   * Builds a message key from the prefix and the upper-cased text with spaces turned into
   * underscores, and asks the Localizer for it. For prefix "MSG_STEP_NAME_" and text "Log in", the
   * key is "MSG_STEP_NAME_LOG_IN". If building the key or the lookup throws, the caller gets the
   * raw messageKey instead, and a null messageKey therefore yields null.
   */
  final String createGlobalizedMessage(String messageKey, String prefix, Localizer localizer ){
    String globalKey = null;
    String globalMsg = null;
    try{
      globalKey = new StringBuffer().append(prefix).append(messageKey.replace(' ', '_').toUpperCase()).toString();
      globalMsg = localizer.getMessage(globalKey);
    } catch(Exception e){
      globalMsg = messageKey;
    }
    return globalMsg;
  }

  /**
   * Splits a name into its text and its run of trailing digits, or returns null if the name does
   * not end in a digit. "Step12" gives {"Step", "12"}, "12" gives {"", "12"}, and "Step" gives
   * null. An empty string throws StringIndexOutOfBoundsException at the first charAt, and the one
   * caller shown catches it.
   */
  final String[] splitStepName(String stepName) {
     int i=stepName.length()-1;
     if(!Character.isDigit(stepName.charAt(i))){
         return null;
       }
     // Scans left while the characters are digits. The i >= 0 check stops the scan at -1 when the
     // whole name is digits, so i+1 is never negative.
     while( i >= 0 && Character.isDigit(stepName.charAt(i)) ){
        i--;
       }
     String[] retVal = new String[2];
     // Index i+1 is the first digit of the trailing run, so the two substrings together always
     // rebuild the input.
     retVal[0] = stepName.substring(0, i+1);
     retVal[1] = stepName.substring(i+1);

     return retVal;
  }
  /**
   * Localizes a step name while keeping any trailing number as it is. "Login3" splits into "Login"
   * and "3", looks up "MSG_STEP_NAME_LOGIN", and appends "3" to whatever that returns. A name
   * without a trailing number is looked up whole.
   */
  final String getGlobalizedStepName(String aKey, Localizer localizer){
        String gName = null;
    try {
      String[] sArr = splitStepName(aKey);
      if (sArr == null) { //No numbers appended to the teststepname.
         gName=createGlobalizedMessage(aKey, "MSG_STEP_NAME_", localizer);
         return gName;
       }
      gName = new StringBuffer().append(createGlobalizedMessage(sArr[0], "MSG_STEP_NAME_", localizer)).append(sArr[1]).toString();
      return gName;
    } catch(Exception e){
      gName = aKey;
     }
    return gName;
  }
  /**
   * Asks the servlet context, cast to StaleChecker, whether any of three resources differs from
   * the modification stamp recorded with it. It checks the page itself, then /I18N.inc, then
   * /CheckSession.inc, and stops at the first stale one. The cast requires the servlet context to
   * implement StaleChecker, and it fails with ClassCastException otherwise.
   */
  public boolean _isStale() {
    StaleChecker sci = (StaleChecker)this.getServletConfig().getServletContext();
    java.io.File f = null;
    long lastModWhenBuilt = 0;
    if (sci.isResourceStale("/opcockpit/SyntheticTraffic.jsp", 1181761691388L, "8.1.3.0", "GMT-08:00")) 
	    return true;
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) 
	    return true;
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) 
	    return true;
    return false;
  }
  /**
   * Runs the same three checks in the same order as _isStale, but takes the checker as a parameter
   * so it can be called without an instance or a servlet config.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
    java.io.File f = null;
    long lastModWhenBuilt = 0;
    if (sci.isResourceStale("/opcockpit/SyntheticTraffic.jsp", 1181761691388L, "8.1.3.0", "GMT-08:00")) 
	    return true;
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) 
	    return true;
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) 
	    return true;
    return false;
  }

  /**
   * The fast path writes the pre-encoded UTF-8 bytes of a block and needs the writer to be a
   * ByteWriter, because the cast fails otherwise. When the bytes could not be produced, or the
   * response no longer declares UTF-8, the block is printed as a string so the writer encodes it
   * in the response's own charset. This keeps the bytes on the wire matching the declared charset,
   * for example if something switched the response to ISO-8859-1.
   */
  private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws java.io.IOException {
    if (encodedBytesOk && !hasEncodingChanged(rsp)) {
      ((ByteWriter)(out)).write(blockBytes, block);
    } else {
      out.print(block);
    }
  } 
  /**
   * Compares against the exact name "UTF-8". A null encoding, or any other spelling such as
   * "utf-8", counts as changed and sends output through the slower print path.
   */
  private static boolean hasEncodingChanged(ServletResponse rsp) {
    if("UTF-8".equals(rsp.getCharacterEncoding())) {
      return false;
    } else {      
      return true;
    }
  } 
  /**
   * Declared before any blockNBytes field, so it is already true when those initializers run. A
   * false set by getBytes during class initialization therefore stays false and is not reset by a
   * later initializer.
   */
  private static boolean encodedBytesOk = true; 
  private static final String originalEncoding = "UTF-8";
  /**
   * Returns null and clears encodedBytesOk when the JVM lacks the encoding. writeText then always
   * takes the print path and never hands a null array to the ByteWriter.
   */
  private static byte[] getBytes(String block) { try { return block.getBytes("UTF-8");} catch( java.io.UnsupportedEncodingException u ) { encodedBytesOk = false; return null;}
}


  /**
   * Each blockN string and its blockNBytes array hold one fixed piece of page markup and its UTF-8
   * bytes, computed once at class load. _jspService passes the same literal together with the
   * matching array, so the two must stay identical. The fast path sends the bytes while the
   * fallback prints the string, and a mismatch would make the output depend on which path runs.
   */
  private static final String block0 = "\r\n\r\n<HTML>\r\n<HEAD>\r\n";
  private static final byte[] block0Bytes = getBytes("\r\n\r\n<HTML>\r\n<HEAD>\r\n");
  private static final String block1 = "\r\n";
  private static final byte[] block1Bytes = getBytes("\r\n");
  private static final String block2 = "\r\n";
  private static final byte[] block2Bytes = getBytes("\r\n");
  private static final String block3 = "\r\n";
  private static final byte[] block3Bytes = getBytes("\r\n");
  private static final String block4 = "\r\n";
  private static final byte[] block4Bytes = getBytes("\r\n");
  private static final String block5 = "\r\n";
  private static final byte[] block5Bytes = getBytes("\r\n");
  private static final String block6 = "\r\n";
  private static final byte[] block6Bytes = getBytes("\r\n");
  private static final String block7 = "\r\n";
  private static final byte[] block7Bytes = getBytes("\r\n");
  private static final String block8 = "\r\n";
  private static final byte[] block8Bytes = getBytes("\r\n");
  /**
   * Opens the stylesheet link. _jspService writes the context path plus the result of rewriteURL
   * between this block and block10.
   */
  private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] block9Bytes = getBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
  /**
   * Closes the stylesheet link and opens the script tag whose src is filled in with the
   * locale-specific message catalog path.
   */
  private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] block10Bytes = getBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
  private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] block11Bytes = getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
  private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] block12Bytes = getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
  private static final String block13 = "\r\n\r\n";
  private static final byte[] block13Bytes = getBytes("\r\n\r\n");
  private static final String block14 = "\r\n\r\n";
  private static final byte[] block14Bytes = getBytes("\r\n\r\n");
  private static final String block15 = "\r\n";
  private static final byte[] block15Bytes = getBytes("\r\n");
  private static final String block16 = "\r\n";
  private static final byte[] block16Bytes = getBytes("\r\n");
  private static final String block17 = "\r\n";
  private static final byte[] block17Bytes = getBytes("\r\n");
  private static final String block18 = "\r\n";
  private static final byte[] block18Bytes = getBytes("\r\n");
  private static final String block19 = "\r\n";
  private static final byte[] block19Bytes = getBytes("\r\n");
  private static final String block20 = "\r\n";
  private static final byte[] block20Bytes = getBytes("\r\n");
  private static final String block21 = "\r\n";
  private static final byte[] block21Bytes = getBytes("\r\n");
  private static final String block22 = "\r\n";
  private static final byte[] block22Bytes = getBytes("\r\n");
  /**
   * Unlike the other script and image references, this src is relative ("../js/...") rather than
   * prefixed with the context path, so it resolves against the directory of the requested page.
   */
  private static final String block23 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] block23Bytes = getBytes("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
  private static final String block24 = "\r\n<!-- When the page first loads none of these properties will be called -->\r\n\r\n<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n";
  private static final byte[] block24Bytes = getBytes("\r\n<!-- When the page first loads none of these properties will be called -->\r\n\r\n<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n");
  private static final String block25 = "\r\n";
  private static final byte[] block25Bytes = getBytes("\r\n");
  private static final String block26 = "\r\n\r\n<!-- The following properties are updated when the URL contains these parameters -->\r\n";
  private static final byte[] block26Bytes = getBytes("\r\n\r\n<!-- The following properties are updated when the URL contains these parameters -->\r\n");
  private static final String block27 = "\r\n";
  private static final byte[] block27Bytes = getBytes("\r\n");
  private static final String block28 = "\r\n";
  private static final byte[] block28Bytes = getBytes("\r\n");
  private static final String block29 = "\r\n";
  private static final byte[] block29Bytes = getBytes("\r\n");
  private static final String block30 = "\r\n";
  private static final byte[] block30Bytes = getBytes("\r\n");
  private static final String block31 = "\r\n";
  private static final byte[] block31Bytes = getBytes("\r\n");
  private static final String block32 = "\r\n";
  private static final byte[] block32Bytes = getBytes("\r\n");
  private static final String block33 = "\r\n";
  private static final byte[] block33Bytes = getBytes("\r\n");
  private static final String block34 = "\r\n\r\n<title>";
  private static final byte[] block34Bytes = getBytes("\r\n\r\n<title>");
  /**
   * Closes the head, opens the body and starts the outer border table. The image src is completed
   * with the context path, and the following blocks each end where the context path is printed
   * again.
   */
  private static final String block35 = "</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";
  private static final byte[] block35Bytes = getBytes("</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"");
  private static final String block36 = "/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
  private static final byte[] block36Bytes = getBytes("/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
  private static final String block37 = "/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"";
  private static final byte[] block37Bytes = getBytes("/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"");
  private static final String block38 = "/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";
  private static final byte[] block38Bytes = getBytes("/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"");
  /**
   * Contains a breadcrumb row wrapped in an HTML comment, so it is sent to the browser but not
   * rendered. The block ends inside the headline cell, where the localized page title is printed.
   */
  private static final String block39 = "/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <!--\r\n                <TR>\r\n\t          <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t            <A href=\"Snapshot.jsp?all=reset\">OM</A>&nbsp;&gt;&nbsp;<A href=\"SyntheticTraffic.jsp?all=reset\">SLA Compliance</A>&nbsp;&gt;&nbsp;Synthetic Traffic\r\n\t          </TD>\r\n        \t</TR>\r\n              -->\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] block39Bytes = getBytes("/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <!--\r\n                <TR>\r\n\t          <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t            <A href=\"Snapshot.jsp?all=reset\">OM</A>&nbsp;&gt;&nbsp;<A href=\"SyntheticTraffic.jsp?all=reset\">SLA Compliance</A>&nbsp;&gt;&nbsp;Synthetic Traffic\r\n\t          </TD>\r\n        \t</TR>\r\n              -->\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
  private static final String block40 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  private static final byte[] block40Bytes = getBytes("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
  /**
   * Finishes the help link, which opens THelp.jsp with cid=PingData in a 400 by 500 popup through
   * openBrWindow.
   */
  private static final String block41 = "/help/THelp.jsp?cid=PingData','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
  private static final byte[] block41Bytes = getBytes("/help/THelp.jsp?cid=PingData','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
  private static final String block42 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for Snapshot Data-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">";
  private static final byte[] block42Bytes = getBytes("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for Snapshot Data-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">");
  /**
   * Starts the form that posts back to this same page. Its hidden updateTime field always carries
   * "update", so every submit of this form sets the bean's update time property through the
   * parameter copying in _jspService.
   */
  private static final String block43 = "</td>\r\n              </tr>\r\n              <tr>\r\n                <form name=\"myform\" action=\"SyntheticTraffic.jsp\" method=\"POST\">\r\n\t\t  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">";
  private static final byte[] block43Bytes = getBytes("</td>\r\n              </tr>\r\n              <tr>\r\n                <form name=\"myform\" action=\"SyntheticTraffic.jsp\" method=\"POST\">\r\n\t\t  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">");
  /**
   * The component select posts its value as componentId and calls newSelection with itself on
   * every change.
   */
  private static final String block44 = "\r\n                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n                            ";
  private static final byte[] block44Bytes = getBytes("\r\n                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n                            ");
  /**
   * Used only when the bean has no component ids: a single option with a localized label and no
   * value attribute.
   */
  private static final String block45 = "\r\n                            <option> ";
  private static final byte[] block45Bytes = getBytes("\r\n                            <option> ");
  private static final String block46 = " </option>\r\n                            ";
  private static final byte[] block46Bytes = getBytes(" </option>\r\n                            ");
  private static final String block47 = "\r\n                            <option value=\"";
  private static final byte[] block47Bytes = getBytes("\r\n                            <option value=\"");
  private static final String block48 = "\" selected=\"\"> ";
  private static final byte[] block48Bytes = getBytes("\" selected=\"\"> ");
  private static final String block49 = " </option>\r\n                            ";
  private static final byte[] block49Bytes = getBytes(" </option>\r\n                            ");
  private static final String block50 = "\r\n                            <option value=\"";
  private static final byte[] block50Bytes = getBytes("\r\n                            <option value=\"");
  private static final String block51 = "\"> ";
  private static final byte[] block51Bytes = getBytes("\"> ");
  private static final String block52 = " </option>\r\n                            ";
  private static final byte[] block52Bytes = getBytes(" </option>\r\n                            ");
  private static final String block53 = "\r\n                          </select>\r\n                          ";
  private static final byte[] block53Bytes = getBytes("\r\n                          </select>\r\n                          ");
  /**
   * Blocks 54 to 58 form two hidden inputs per service of each component. The first is named after
   * the component id and holds the service id; the second is named component id plus service id
   * and holds the service name.
   */
  private static final String block54 = "\r\n                                <input type=\"hidden\" name=\"";
  private static final byte[] block54Bytes = getBytes("\r\n                                <input type=\"hidden\" name=\"");
  private static final String block55 = "\" value=\"";
  private static final byte[] block55Bytes = getBytes("\" value=\"");
  private static final String block56 = "\">\r\n                                <input type=\"hidden\" name=\"";
  private static final byte[] block56Bytes = getBytes("\">\r\n                                <input type=\"hidden\" name=\"");
  private static final String block57 = "\" value=\"";
  private static final byte[] block57Bytes = getBytes("\" value=\"");
  private static final String block58 = "\">\r\n                              ";
  private static final byte[] block58Bytes = getBytes("\">\r\n                              ");
  private static final String block59 = "\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">";
  private static final byte[] block59Bytes = getBytes("\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">");
  /**
   * Opens the service select with a first option whose value is filled in as the literal "ALL
   * SERVICES", independent of locale.
   */
  private static final String block60 = "\r\n                          <select name=\"serviceId\">\r\n                            <option value=\"";
  private static final byte[] block60Bytes = getBytes("\r\n                          <select name=\"serviceId\">\r\n                            <option value=\"");
  private static final String block61 = "\">\r\n                              ";
  private static final byte[] block61Bytes = getBytes("\">\r\n                              ");
  private static final String block62 = "\r\n                            </option>\r\n                            ";
  private static final byte[] block62Bytes = getBytes("\r\n                            </option>\r\n                            ");
  private static final String block63 = "\r\n                            <option value=\"";
  private static final byte[] block63Bytes = getBytes("\r\n                            <option value=\"");
  private static final String block64 = "\" selected=\"\"> ";
  private static final byte[] block64Bytes = getBytes("\" selected=\"\"> ");
  private static final String block65 = " </option>\r\n                            ";
  private static final byte[] block65Bytes = getBytes(" </option>\r\n                            ");
  private static final String block66 = "\r\n                            <option value=\"";
  private static final byte[] block66Bytes = getBytes("\r\n                            <option value=\"");
  private static final String block67 = "\"> ";
  private static final byte[] block67Bytes = getBytes("\"> ");
  private static final String block68 = " </option>\r\n                            ";
  private static final byte[] block68Bytes = getBytes(" </option>\r\n                            ");
  private static final String block69 = "\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">";
  private static final byte[] block69Bytes = getBytes("\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">");
  /**
   * Opens the interval select. Blocks 71 to 93 build the option marked selected, and blocks 94 to
   * 116 build an unselected option with the same label logic.
   */
  private static final String block70 = "\r\n                          <select name=\"interval\">\r\n                          ";
  private static final byte[] block70Bytes = getBytes("\r\n                          <select name=\"interval\">\r\n                          ");
  private static final String block71 = "\r\n                            <option value=\"";
  private static final byte[] block71Bytes = getBytes("\r\n                            <option value=\"");
  private static final String block72 = "\" selected=\"\">\r\n\t\t\t\t\t\t\t";
  private static final byte[] block72Bytes = getBytes("\" selected=\"\">\r\n\t\t\t\t\t\t\t");
  private static final String block73 = "\r\n                            ";
  private static final byte[] block73Bytes = getBytes("\r\n                            ");
  private static final String block74 = "\r\n                            ";
  private static final byte[] block74Bytes = getBytes("\r\n                            ");
  private static final String block75 = "\r\n                            ";
  private static final byte[] block75Bytes = getBytes("\r\n                            ");
  private static final String block76 = "\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] block76Bytes = getBytes("\r\n\t\t\t\t\t\t\t\t\t");
  private static final String block77 = "\r\n                            ";
  private static final byte[] block77Bytes = getBytes("\r\n                            ");
  private static final String block78 = "\r\n                            ";
  private static final byte[] block78Bytes = getBytes("\r\n                            ");
  private static final String block79 = "\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] block79Bytes = getBytes("\r\n\t\t\t\t\t\t\t\t\t");
  private static final String block80 = "\r\n                            ";
  private static final byte[] block80Bytes = getBytes("\r\n                            ");
  private static final String block81 = "\r\n                            ";
  private static final byte[] block81Bytes = getBytes("\r\n                            ");
  private static final String block82 = "\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] block82Bytes = getBytes("\r\n\t\t\t\t\t\t\t\t\t");
  private static final String block83 = "\r\n                            ";
  private static final byte[] block83Bytes = getBytes("\r\n                            ");
  private static final String block84 = "\r\n                            ";
  private static final byte[] block84Bytes = getBytes("\r\n                            ");
  private static final String block85 = "\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] block85Bytes = getBytes("\r\n\t\t\t\t\t\t\t\t\t");
  private static final String block86 = "\r\n                            ";
  private static final byte[] block86Bytes = getBytes("\r\n                            ");
  private static final String block87 = "\r\n                            ";
  private static final byte[] block87Bytes = getBytes("\r\n                            ");
  private static final String block88 = "\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] block88Bytes = getBytes("\r\n\t\t\t\t\t\t\t\t\t");
  private static final String block89 = "\r\n                            ";
  private static final byte[] block89Bytes = getBytes("\r\n                            ");
  private static final String block90 = "\r\n                            ";
  private static final byte[] block90Bytes = getBytes("\r\n                            ");
  private static final String block91 = "\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] block91Bytes = getBytes("\r\n\t\t\t\t\t\t\t\t\t");
  private static final String block92 = "\r\n                            ";
  private static final byte[] block92Bytes = getBytes("\r\n                            ");
  private static final String block93 = "\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ";
  private static final byte[] block93Bytes = getBytes("\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ");
  private static final String block94 = "\r\n                            <option value=\"";
  private static final byte[] block94Bytes = getBytes("\r\n                            <option value=\"");
  private static final String block95 = "\">\r\n\t\t\t\t\t\t\t";
  private static final byte[] block95Bytes = getBytes("\">\r\n\t\t\t\t\t\t\t");
  private static final String block96 = "\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] block96Bytes = getBytes("\r\n\t\t\t\t\t\t\t\t\t");
  private static final String block97 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block97Bytes = getBytes("\r\n\t\t\t\t\t\t\t");
  private static final String block98 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block98Bytes = getBytes("\r\n\t\t\t\t\t\t\t");
  private static final String block99 = "\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] block99Bytes = getBytes("\r\n\t\t\t\t\t\t\t\t\t");
  private static final String block100 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block100Bytes = getBytes("\r\n\t\t\t\t\t\t\t");
  private static final String block101 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block101Bytes = getBytes("\r\n\t\t\t\t\t\t\t");
  private static final String block102 = "\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] block102Bytes = getBytes("\r\n\t\t\t\t\t\t\t\t\t");
  private static final String block103 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block103Bytes = getBytes("\r\n\t\t\t\t\t\t\t");
  private static final String block104 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block104Bytes = getBytes("\r\n\t\t\t\t\t\t\t");
  private static final String block105 = "\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] block105Bytes = getBytes("\r\n\t\t\t\t\t\t\t\t\t");
  private static final String block106 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block106Bytes = getBytes("\r\n\t\t\t\t\t\t\t");
  private static final String block107 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block107Bytes = getBytes("\r\n\t\t\t\t\t\t\t");
  private static final String block108 = "\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] block108Bytes = getBytes("\r\n\t\t\t\t\t\t\t\t\t");
  private static final String block109 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block109Bytes = getBytes("\r\n\t\t\t\t\t\t\t");
  private static final String block110 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block110Bytes = getBytes("\r\n\t\t\t\t\t\t\t");
  private static final String block111 = "\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] block111Bytes = getBytes("\r\n\t\t\t\t\t\t\t\t\t");
  private static final String block112 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block112Bytes = getBytes("\r\n\t\t\t\t\t\t\t");
  private static final String block113 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block113Bytes = getBytes("\r\n\t\t\t\t\t\t\t");
  private static final String block114 = "\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] block114Bytes = getBytes("\r\n\t\t\t\t\t\t\t\t\t");
  private static final String block115 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block115Bytes = getBytes("\r\n\t\t\t\t\t\t\t");
  private static final String block116 = "\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ";
  private static final byte[] block116Bytes = getBytes("\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ");
  /**
   * Closes the dropdown table and starts the submit button, whose value is filled in with the
   * localized display label.
   */
  private static final String block117 = "\r\n                          </select>\r\n                        </td>\r\n\r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Probe Control Dropdowns-->\r\n                    <br/>\r\n                    <input type=\"submit\" name=\"button1\" value=\"";
  private static final byte[] block117Bytes = getBytes("\r\n                          </select>\r\n                        </td>\r\n\r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Probe Control Dropdowns-->\r\n                    <br/>\r\n                    <input type=\"submit\" name=\"button1\" value=\"");
  /**
   * Adds a hidden submit=Display field, closes the form and the criteria table, and opens the
   * table that holds the selection summary and the embedded content.
   */
  private static final String block118 = "\" class=\"input_button\" />\r\n\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\"/>\r\n                  </td>\r\n                </form>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Snapshot Data-->\r\n<!--Use this BR between the table above and Corda chart--><br>\r\n<!--Begin container for Corda chart-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                        <td class=\"table_header\">";
  private static final byte[] block118Bytes = getBytes("\" class=\"input_button\" />\r\n\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\"/>\r\n                  </td>\r\n                </form>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Snapshot Data-->\r\n<!--Use this BR between the table above and Corda chart--><br>\r\n<!--Begin container for Corda chart-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                        <td class=\"table_header\">");
  private static final String block119 = "</td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
  private static final byte[] block119Bytes = getBytes("</td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
  private static final String block120 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";
  private static final byte[] block120Bytes = getBytes("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ");
  private static final String block121 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
  private static final byte[] block121Bytes = getBytes("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
  private static final String block122 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";
  private static final byte[] block122Bytes = getBytes("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ");
  private static final String block123 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
  private static final byte[] block123Bytes = getBytes("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
  private static final String block124 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t";
  private static final byte[] block124Bytes = getBytes("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t");
  private static final String block125 = "\r\n                          ";
  private static final byte[] block125Bytes = getBytes("\r\n                          ");
  private static final String block126 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
  private static final byte[] block126Bytes = getBytes("\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ");
  private static final String block127 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t";
  private static final byte[] block127Bytes = getBytes("\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t");
  private static final String block128 = "\r\n                          ";
  private static final byte[] block128Bytes = getBytes("\r\n                          ");
  /**
   * Ends just inside the 312-pixel-high centered cell, where the bean's embedded HTML is printed.
   */
  private static final String block129 = "\r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"312\" align=\"center\" class=\"text_small_black\">\r\n                  ";
  private static final byte[] block129Bytes = getBytes("\r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"312\" align=\"center\" class=\"text_small_black\">\r\n                  ");
  /**
   * Closes the content cells and starts the right border cell. This and the next blocks each end
   * where the context path is printed for the border images.
   */
  private static final String block130 = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"";
  private static final byte[] block130Bytes = getBytes("\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"");
  private static final String block131 = "/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";
  private static final byte[] block131Bytes = getBytes("/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"");
  private static final String block132 = "/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
  private static final byte[] block132Bytes = getBytes("/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"");
  private static final String block133 = "/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"";
  private static final byte[] block133Bytes = getBytes("/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"");
  private static final String block134 = "/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] block134Bytes = getBytes("/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n");

  /**
   * Handles one request in a fixed order: it sets the UTF-8 response headers, writes the head with
   * locale-specific style and script links, checks the session user and SSO state, and copies
   * request parameters into the session bean. It then writes the form and the summary from the
   * bean's state. Any Throwable raised inside the try block, including the ServletExceptions from
   * the login checks, goes to the page context's exception handling at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();    

        javax.servlet.jsp.tagext.Tag activeTag = null;

    JspWriter original_out = null;
        Object page = this;
        JspWriter _jspx_out = null;

        // The arguments are the servlet, request, response, no error page URL, a session-bound
        // context, an 8192-byte output buffer and autoflush. The page's JspWriter therefore
        // buffers 8 KB and flushes when the buffer fills.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,
                request,
                response,
                (String)null,
                true,
                8192, true);
        // Set before any output so the header can still reach the client. It declares UTF-8, which
        // writeText's fast path relies on.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        _jspx_out = out;
        original_out = out;
  
    // Passing true creates a session when the request has none, so session is never null in the
    // code below.
    HttpSession session = request.getSession(true);
    try
    {
        // Sets the content type and charset again through the response API, so
        // getCharacterEncoding reports "UTF-8" and writeText keeps sending pre-encoded bytes.
        response.setContentType("text/html; charset=UTF-8");
          writeText(response, out, "\r\n\r\n<HTML>\r\n<HEAD>\r\n", block0Bytes);
          writeText(response, out, "\r\n", block1Bytes);
          writeText(response, out, "\r\n", block2Bytes);
          writeText(response, out, "\r\n", block3Bytes);
          writeText(response, out, "\r\n", block4Bytes);
          writeText(response, out, "\r\n", block5Bytes);
          writeText(response, out, "\r\n", block6Bytes);
          writeText(response, out, "\r\n", block7Bytes);
          writeText(response, out, "\r\n", block8Bytes);
        // The Localizer chosen for this request supplies every message printed below and the
        // locale that format_DateTime uses.
        Localizer I18NM =ServletHelper.getLocalizerInstance(request);
          writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", block9Bytes);
        // rewriteURL returns a context-relative path, so the context path is prefixed to make the
        // link absolute for the browser. For context "/app" and a French request this can print
        // "/app/styles/fr/ccore_am.css".
        out.print( request.getContextPath()+rewriteURL("/styles/ccore_am.css",request,application) );
          writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", block10Bytes);
        out.print( request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js",request, application));
          writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", block11Bytes);
        out.print( request.getContextPath()+"/js/I18NFunctions.js");
          writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", block12Bytes);
        
          writeText(response, out, "\r\n\r\n", block13Bytes);
         // Must run before the first getParameter call, because the request encoding only affects
         // parameters that have not yet been parsed. The copying below therefore decodes posted
         // values as UTF-8.
         request.setCharacterEncoding("UTF-8"); 
          writeText(response, out, "\r\n\r\n", block14Bytes);
          writeText(response, out, "\r\n", block15Bytes);
          writeText(response, out, "\r\n", block16Bytes);
          writeText(response, out, "\r\n", block17Bytes);
          writeText(response, out, "\r\n", block18Bytes);
          writeText(response, out, "\r\n", block19Bytes);
          writeText(response, out, "\r\n", block20Bytes);
        // The unsynchronized read covers the common case where the session already holds a
        // SessionUser.
        com.taldador.webui.uibeans.SessionUser sessionUser = null;
sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
if (sessionUser == null) {
// Reads the attribute again under the session lock, so two concurrent first requests of one
// session end up sharing a single SessionUser rather than each storing its own.
synchronized (session) {
  sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
  if (sessionUser == null)
  {
    sessionUser = new com.taldador.webui.uibeans.SessionUser();
    session.setAttribute("sessionUser", sessionUser);
  }
}
}
          writeText(response, out, "\r\n", block21Bytes);
ILogger iLOGGER =  LogManager.getLogger("com.taldador.JSPErrors");
String sUser = sessionUser.getUserId();
// SSO is on when the configured value equals "true", ignoring case, so "TRUE" also enables it.
boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
String authToken = (String) session.getAttribute("token");
// The configured timeout is in minutes and is multiplied by 60 below because
// setMaxInactiveInterval takes seconds: 30 gives 1800. A non-numeric value makes parseInt throw
// NumberFormatException, which reaches the page exception handler.
int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
// With SSO on, the request must carry a container principal in the owsm_admin role. Otherwise the
// request ends here with a ServletException before any session state is touched.
if (useSSO && ((request.getUserPrincipal() == null) || !request.isUserInRole("owsm_admin"))) {
	iLOGGER.log(Level.INFO,"User not in role");
	throw new ServletException("No user is logged. Bad JSSO Configuration");
}
// Three cases follow. A session user id is already set; no user id and SSO on; or no user id, SSO
// off and no token, which means the session has timed out.
if (sUser != null && !sUser.equals("")) {
	if (useSSO) {
		// The SSO session is created at most once per HTTP session. Later requests find the stored
		// token and skip creation and the timeout setting.
		if (authToken == null) {
			authToken = LoginBean.createSSOSession();
			if (authToken == null) {
				iLOGGER.log(Level.INFO,"error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(timeoutMin*60);
		}
		// When the container's remote user differs from the stored id, the existing SessionUser is
		// reset in place and rebound to the remote user with an access session built from the
		// token. Because it is the same object held in the session, the bean keeps seeing it.
		if(!sUser.equals(request.getRemoteUser()) ){
			iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
			sessionUser.reset();
			AccessSession accessSession=AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
	}
} else if (useSSO) {
	//when a new sessionuser object is created sUser will be blank
	if ((authToken = LoginBean.createSSOSession()) == null) {
		iLOGGER.log(Level.INFO,"Error in SSO creation");
		throw new ServletException("Error creating SSO session");
	}
	else 	{
		iLOGGER.log(Level.INFO,"New user session");
		session.setAttribute("token", authToken);
		session.setMaxInactiveInterval(timeoutMin*60);
		// Resets the SessionUser created earlier in this request, or left blank before, and fills
		// it with the remote user and the access session for the new token.
		sessionUser.reset();
		AccessSession accessSession=AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(accessSession);
	}
} else if (authToken == null)
	throw new SessionTimeoutException();

          writeText(response, out, "\r\n", block22Bytes);
          writeText(response, out, "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", block23Bytes);
        // Same double-checked lookup as for the SessionUser, so concurrent first requests share
        // one SyntheticTrafficBean per session.
        com.taldador.webui.uibeans.opcockpit.SyntheticTrafficBean syntheticTrafficBean = null;
syntheticTrafficBean = (com.taldador.webui.uibeans.opcockpit.SyntheticTrafficBean) session.getAttribute("syntheticTrafficBean");
if (syntheticTrafficBean == null) {
synchronized (session) {
  syntheticTrafficBean = (com.taldador.webui.uibeans.opcockpit.SyntheticTrafficBean) session.getAttribute("syntheticTrafficBean");
  if (syntheticTrafficBean == null)
  {
    syntheticTrafficBean = new com.taldador.webui.uibeans.opcockpit.SyntheticTrafficBean();
    session.setAttribute("syntheticTrafficBean", syntheticTrafficBean);
  }
}
}
          writeText(response, out, "\r\n<!-- When the page first loads none of these properties will be called -->\r\n\r\n<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n", block24Bytes);
        // Each parameter block below only overwrites the bean when the parameter is present and
        // non-empty. An absent or empty parameter keeps the previous value, so selections persist
        // across requests within the session. After each block the same bean object is stored
        // again under the same attribute name.
        String intervalParam = request.getParameter("interval");
        if (intervalParam != null && intervalParam.length() > 0) {
          syntheticTrafficBean.setInterval(StringUtils.valueOf(intervalParam));
        }
        session.setAttribute("syntheticTrafficBean", syntheticTrafficBean);
          writeText(response, out, "\r\n", block25Bytes);
        String updateTimeParam = request.getParameter("updateTime");
        if (updateTimeParam != null && updateTimeParam.length() > 0) {
          syntheticTrafficBean.setUpdateTime(StringUtils.valueOf(updateTimeParam));
        }
        session.setAttribute("syntheticTrafficBean", syntheticTrafficBean);
          writeText(response, out, "\r\n\r\n<!-- The following properties are updated when the URL contains these parameters -->\r\n", block26Bytes);
        String startTimeMillisParam = request.getParameter("startTimeMillis");
        if (startTimeMillisParam != null && startTimeMillisParam.length() > 0) {
          // Long.valueOf throws NumberFormatException for a non-numeric value such as "abc", and
          // the outer catch turns that into a page exception. The same holds for endTimeMillis
          // below.
          syntheticTrafficBean.setStartTimeMillis(Long.valueOf(StringUtils.valueOf(startTimeMillisParam)));
        }
        session.setAttribute("syntheticTrafficBean", syntheticTrafficBean);
          writeText(response, out, "\r\n", block27Bytes);
        String endTimeMillisParam = request.getParameter("endTimeMillis");
        if (endTimeMillisParam != null && endTimeMillisParam.length() > 0) {
          syntheticTrafficBean.setEndTimeMillis(Long.valueOf(StringUtils.valueOf(endTimeMillisParam)));
        }
        session.setAttribute("syntheticTrafficBean", syntheticTrafficBean);
          writeText(response, out, "\r\n", block28Bytes);
        String opParam = request.getParameter("op");
        if (opParam != null && opParam.length() > 0) {
          syntheticTrafficBean.setOp(StringUtils.valueOf(opParam));
        }
        session.setAttribute("syntheticTrafficBean", syntheticTrafficBean);
          writeText(response, out, "\r\n", block29Bytes);
        String currentIndexParam = request.getParameter("currentIndex");
        if (currentIndexParam != null && currentIndexParam.length() > 0) {
          syntheticTrafficBean.setCurrentIndex(StringUtils.valueOf(currentIndexParam));
        }
        session.setAttribute("syntheticTrafficBean", syntheticTrafficBean);
          writeText(response, out, "\r\n", block30Bytes);
        String componentIdParam = request.getParameter("componentId");
        if (componentIdParam != null && componentIdParam.length() > 0) {
          syntheticTrafficBean.setComponentId(StringUtils.valueOf(componentIdParam));
        }
        session.setAttribute("syntheticTrafficBean", syntheticTrafficBean);
          writeText(response, out, "\r\n", block31Bytes);
        String serviceIdParam = request.getParameter("serviceId");
        if (serviceIdParam != null && serviceIdParam.length() > 0) {
          syntheticTrafficBean.setServiceId(StringUtils.valueOf(serviceIdParam));
        }
        session.setAttribute("syntheticTrafficBean", syntheticTrafficBean);
          writeText(response, out, "\r\n", block32Bytes);
        
  // The bean is given the session user only once. Later rebinding of the user happens in place on
  // the same SessionUser object, so the bean does not need updating.
  if (syntheticTrafficBean.getSessionUser() == null)
    syntheticTrafficBean.setSessionUser(sessionUser);
  
          writeText(response, out, "\r\n", block33Bytes);
        String allParam = request.getParameter("all");
        if (allParam != null && allParam.length() > 0) {
          syntheticTrafficBean.setAll(StringUtils.valueOf(allParam));
        }
        session.setAttribute("syntheticTrafficBean", syntheticTrafficBean);
          writeText(response, out, "\r\n\r\n<title>", block34Bytes);
        out.print(I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR"));
          writeText(response, out, "</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"", block35Bytes);
        out.print( request.getContextPath());
          writeText(response, out, "/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"", block36Bytes);
        out.print( request.getContextPath());
          writeText(response, out, "/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"", block37Bytes);
        out.print( request.getContextPath());
          writeText(response, out, "/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"", block38Bytes);
        out.print( request.getContextPath());
          writeText(response, out, "/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <!--\r\n                <TR>\r\n\t          <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t            <A href=\"Snapshot.jsp?all=reset\">OM</A>&nbsp;&gt;&nbsp;<A href=\"SyntheticTraffic.jsp?all=reset\">SLA Compliance</A>&nbsp;&gt;&nbsp;Synthetic Traffic\r\n\t          </TD>\r\n        \t</TR>\r\n              -->\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">", block39Bytes);
        out.print(I18NM.getMessage("MENU_PING_DATA"));
          writeText(response, out, "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('", block40Bytes);
        out.print( request.getContextPath());
          writeText(response, out, "/help/THelp.jsp?cid=PingData','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ", block41Bytes);
        out.print(I18NM.getMessage("MSG_HELP"));
          writeText(response, out, "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for Snapshot Data-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">", block42Bytes);
        out.print(I18NM.getMessage("LABELS_PING_DATA_DISPLAY_CRITERIA"));
          writeText(response, out, "</td>\r\n              </tr>\r\n              <tr>\r\n                <form name=\"myform\" action=\"SyntheticTraffic.jsp\" method=\"POST\">\r\n\t\t  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">", block43Bytes);
        out.print(I18NM.getMessage("MSG_COMPONENT"));
          writeText(response, out, "\r\n                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n                            ", block44Bytes);
        
  // When the bean has no selected component, the first id becomes the selection. An empty list
  // instead shows a single localized "all" option. Inside the loop below selectedComponent is
  // never null, because a non-empty list either had a selection or was just given one.
  String[] componentIds = syntheticTrafficBean.getComponentIds();
  String selectedComponent = syntheticTrafficBean.getComponentId();
  
  if (selectedComponent == null && componentIds.length > 0)
    selectedComponent = componentIds[0];
  else if (componentIds.length == 0)
  {
          writeText(response, out, "\r\n                            <option> ", block45Bytes);
        out.print(I18NM.getMessage("MSG_ALL"));
          writeText(response, out, " </option>\r\n                            ", block46Bytes);
        
  }
  
  for (int i = 0; i < componentIds.length; ++i)
  {
    String option = componentIds[i];
    String componentName = syntheticTrafficBean.getComponentName(option);
    
    // A selected id that is no longer in the list matches no option, so no option is marked
    // selected.
    if (selectedComponent.equals(option))
    {
          writeText(response, out, "\r\n                            <option value=\"", block47Bytes);
        out.print(escapeHtml(option));
          writeText(response, out, "\" selected=\"\"> ", block48Bytes);
        out.print(escapeHtml(componentName));
          writeText(response, out, " </option>\r\n                            ", block49Bytes);
        
    }
    else
    {
          writeText(response, out, "\r\n                            <option value=\"", block50Bytes);
        out.print(escapeHtml(option));
          writeText(response, out, "\"> ", block51Bytes);
        out.print(escapeHtml(componentName));
          writeText(response, out, " </option>\r\n                            ", block52Bytes);
        
    }
  }
          writeText(response, out, "\r\n                          </select>\r\n                          ", block53Bytes);
        
  // Lists every service of every component, not just the selected one. Component "c1" with
  // services "s1" and "s2" gives hidden fields c1=s1, c1s1=<name of s1>, c1=s2 and c1s2=<name of
  // s2>. The page thus carries the full component-to-service mapping, and these fields are also
  // posted with the form.
  for (int i = 0; i < componentIds.length; ++i)
  {
    String componentId = componentIds[i];
    String[] sids = syntheticTrafficBean.getServiceIds(componentId);
    for (int z = 0; z < sids.length; ++z)
    {
      String sid = sids[z];
          writeText(response, out, "\r\n                                <input type=\"hidden\" name=\"", block54Bytes);
        out.print(escapeHtml(componentId));
          writeText(response, out, "\" value=\"", block55Bytes);
        out.print(escapeHtml(sid));
          writeText(response, out, "\">\r\n                                <input type=\"hidden\" name=\"", block56Bytes);
        // The second field's name is the plain concatenation of component id and service id, with
        // no separator.
        out.print(escapeHtml(componentId+sid));
          writeText(response, out, "\" value=\"", block57Bytes);
        out.print(escapeHtml(syntheticTrafficBean.getServiceName(componentId, sid)));
          writeText(response, out, "\">\r\n                              ", block58Bytes);
        
    }
  }
  
          writeText(response, out, "\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">", block59Bytes);
        out.print(I18NM.getMessage("MSG_SERVICE"));
          writeText(response, out, "\r\n                          <select name=\"serviceId\">\r\n                            <option value=\"", block60Bytes);
        SyntheticTrafficBean bean = syntheticTrafficBean;
        // The value of the first service option is a fixed string, and only its label is
        // localized.
        out.print("ALL SERVICES"); 
          writeText(response, out, "\">\r\n                              ", block61Bytes);
        out.print(I18NM.getMessage("LABELS_ALL_SERVICES"));
          writeText(response, out, "\r\n                            </option>\r\n                            ", block62Bytes);
        
  // Service options come from the cached list of the selected component only. With no components,
  // the select holds just the fixed first option.
  if (componentIds.length > 0)
  {
    String[] serviceIds = syntheticTrafficBean.getCachedServiceIds(selectedComponent);
    String selectedService = syntheticTrafficBean.getServiceId();
    
    for (int i = 0; i < serviceIds.length; ++i)
    {
      String option = serviceIds[i];
      String serviceName = syntheticTrafficBean.getServiceName(selectedComponent, option);
      
      // The option whose id equals the bean's current service id is marked selected. Every other
      // service is written as a plain option.
      if (selectedService.equals(option))
      {
          writeText(response, out, "\r\n                            <option value=\"", block63Bytes);
        out.print(escapeHtml(option));
          writeText(response, out, "\" selected=\"\"> ", block64Bytes);
        out.print(escapeHtml(serviceName));
          writeText(response, out, " </option>\r\n                            ", block65Bytes);
        
      }
      else
      {
          writeText(response, out, "\r\n                            <option value=\"", block66Bytes);
        out.print(escapeHtml(option));
          writeText(response, out, "\"> ", block67Bytes);
        out.print(escapeHtml(serviceName));
          writeText(response, out, " </option>\r\n                            ", block68Bytes);
        
      }
    }
  }
  
          writeText(response, out, "\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">", block69Bytes);
        out.print(I18NM.getMessage("LABELS_TIME_RANGE"));
          writeText(response, out, "\r\n                          <select name=\"interval\">\r\n                          ", block70Bytes);
        
  // Builds one option per time range from the bean. The label comes from comparing the value
  // against seven fixed strings, and at most one of those comparisons matches. A value matching
  // none of them still gets an option, but its label is only whitespace.
  String[] ranges = syntheticTrafficBean.getTimeRanges();
  String selected = syntheticTrafficBean.getInterval();
  String value;
  for (int i = 0; i < ranges.length; ++i)
  {
    value = ranges[i];

    // A null interval in the bean matches no value, so no option is marked selected and the
    // browser shows the first.
    if (value.equals(selected))
    {
          writeText(response, out, "\r\n                            <option value=\"", block71Bytes);
        out.print(escapeHtml(value));
          writeText(response, out, "\" selected=\"\">\r\n\t\t\t\t\t\t\t", block72Bytes);
        
	    // The seven checks are independent ifs, not else-ifs. The separator blocks between them
	    // are written for every value, and only the matching check adds a localized label.
	    if (value.equals("LAST 10 MINUTES")) {
          writeText(response, out, "\r\n                            ", block73Bytes);
        out.print(I18NM.getMessage("MSG_LAST_TEN_MINUTES"));
          writeText(response, out, "\r\n                            ", block74Bytes);
        
		}
          writeText(response, out, "\r\n                            ", block75Bytes);
        
		if (value.equals("LAST HOUR")) {
          writeText(response, out, "\r\n\t\t\t\t\t\t\t\t\t", block76Bytes);
        out.print(I18NM.getMessage("MSG_LAST_HOUR"));
          writeText(response, out, "\r\n                            ", block77Bytes);
        
		}
          writeText(response, out, "\r\n                            ", block78Bytes);
        
		if (value.equals("LAST 2 HOURS")) {
          writeText(response, out, "\r\n\t\t\t\t\t\t\t\t\t", block79Bytes);
        out.print(I18NM.getMessage("MSG_LAST_TWO_HOURS"));
          writeText(response, out, "\r\n                            ", block80Bytes);
        
		}
          writeText(response, out, "\r\n                            ", block81Bytes);
        
		if (value.equals("LAST DAY")) {
          writeText(response, out, "\r\n\t\t\t\t\t\t\t\t\t", block82Bytes);
        out.print(I18NM.getMessage("MSG_LAST_DAY"));
          writeText(response, out, "\r\n                            ", block83Bytes);
        
		}
          writeText(response, out, "\r\n                            ", block84Bytes);
        
		if (value.equals("LAST 15 DAYS")) {
          writeText(response, out, "\r\n\t\t\t\t\t\t\t\t\t", block85Bytes);
        out.print(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS"));
          writeText(response, out, "\r\n                            ", block86Bytes);
        
		}
          writeText(response, out, "\r\n                            ", block87Bytes);
        
		if (value.equals("LAST 30 DAYS")) {
          writeText(response, out, "\r\n\t\t\t\t\t\t\t\t\t", block88Bytes);
        out.print(I18NM.getMessage("MSG_LAST_THIRTY_DAYS"));
          writeText(response, out, "\r\n                            ", block89Bytes);
        
		}
          writeText(response, out, "\r\n                            ", block90Bytes);
        
		if (value.equals("LAST 60 DAYS")) {
          writeText(response, out, "\r\n\t\t\t\t\t\t\t\t\t", block91Bytes);
        out.print(I18NM.getMessage("MSG_LAST_SIXTY_DAYS"));
          writeText(response, out, "\r\n                            ", block92Bytes);
        
		}
          writeText(response, out, "\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ", block93Bytes);
        
    }	
    else
    {
          writeText(response, out, "\r\n                            <option value=\"", block94Bytes);
        out.print(escapeHtml(value));
          writeText(response, out, "\">\r\n\t\t\t\t\t\t\t", block95Bytes);
        
	    // Same seven label checks as the selected branch, differing only in the whitespace blocks
	    // written around each label.
	    if (value.equals("LAST 10 MINUTES")) {
          writeText(response, out, "\r\n\t\t\t\t\t\t\t\t\t", block96Bytes);
        out.print(I18NM.getMessage("MSG_LAST_TEN_MINUTES"));
          writeText(response, out, "\r\n\t\t\t\t\t\t\t", block97Bytes);
        
		}
          writeText(response, out, "\r\n\t\t\t\t\t\t\t", block98Bytes);
        
		if (value.equals("LAST HOUR")) {
          writeText(response, out, "\r\n\t\t\t\t\t\t\t\t\t", block99Bytes);
        out.print(I18NM.getMessage("MSG_LAST_HOUR"));
          writeText(response, out, "\r\n\t\t\t\t\t\t\t", block100Bytes);
        
		}
          writeText(response, out, "\r\n\t\t\t\t\t\t\t", block101Bytes);
        
		if (value.equals("LAST 2 HOURS")) {
          writeText(response, out, "\r\n\t\t\t\t\t\t\t\t\t", block102Bytes);
        out.print(I18NM.getMessage("MSG_LAST_TWO_HOURS"));
          writeText(response, out, "\r\n\t\t\t\t\t\t\t", block103Bytes);
        
		}
          writeText(response, out, "\r\n\t\t\t\t\t\t\t", block104Bytes);
        
		if (value.equals("LAST DAY")) {
          writeText(response, out, "\r\n\t\t\t\t\t\t\t\t\t", block105Bytes);
        out.print(I18NM.getMessage("MSG_LAST_DAY"));
          writeText(response, out, "\r\n\t\t\t\t\t\t\t", block106Bytes);
        
		}
          writeText(response, out, "\r\n\t\t\t\t\t\t\t", block107Bytes);
        
		if (value.equals("LAST 15 DAYS")) {
          writeText(response, out, "\r\n\t\t\t\t\t\t\t\t\t", block108Bytes);
        out.print(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS"));
          writeText(response, out, "\r\n\t\t\t\t\t\t\t", block109Bytes);
        
		}
          writeText(response, out, "\r\n\t\t\t\t\t\t\t", block110Bytes);
        
		if (value.equals("LAST 30 DAYS")) {
          writeText(response, out, "\r\n\t\t\t\t\t\t\t\t\t", block111Bytes);
        out.print(I18NM.getMessage("MSG_LAST_THIRTY_DAYS"));
          writeText(response, out, "\r\n\t\t\t\t\t\t\t", block112Bytes);
        
		}
          writeText(response, out, "\r\n\t\t\t\t\t\t\t", block113Bytes);
        
		if (value.equals("LAST 60 DAYS")) {
          writeText(response, out, "\r\n\t\t\t\t\t\t\t\t\t", block114Bytes);
        out.print(I18NM.getMessage("MSG_LAST_SIXTY_DAYS"));
          writeText(response, out, "\r\n\t\t\t\t\t\t\t", block115Bytes);
        
		}
          writeText(response, out, "\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ", block116Bytes);
        
    }
  }
          // Closes the interval select and the dropdown table. The button's value is the localized
          // display label.
          writeText(response, out, "\r\n                          </select>\r\n                        </td>\r\n\r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Probe Control Dropdowns-->\r\n                    <br/>\r\n                    <input type=\"submit\" name=\"button1\" value=\"", block117Bytes);
        out.print(I18NM.getMessage("BTN_DISPLAY"));
          writeText(response, out, "\" class=\"input_button\" />\r\n\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\"/>\r\n                  </td>\r\n                </form>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Snapshot Data-->\r\n<!--Use this BR between the table above and Corda chart--><br>\r\n<!--Begin container for Corda chart-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                        <td class=\"table_header\">", block118Bytes);
        out.print(I18NM.getMessage("MENU_PING_DATA"));
          writeText(response, out, "</td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ", block119Bytes);
        out.print(I18NM.getMessage("MSG_COMPONENT"));
          writeText(response, out, "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ", block120Bytes);
        // Without a selected component, which happens only when the bean has none and the list is
        // empty, an empty string is printed instead of a name.
        out.print(
	selectedComponent == null ? "" : escapeHtml(syntheticTrafficBean.getComponentName(selectedComponent)));
          writeText(response, out, "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ", block121Bytes);
        out.print(I18NM.getMessage("LABELS_SERVICE"));
          writeText(response, out, "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ", block122Bytes);
        // The service name comes from the bean's current selection, not from the parameters of
        // this request.
        out.print(escapeHtml(syntheticTrafficBean.getServiceName()));
          writeText(response, out, "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ", block123Bytes);
        out.print(I18NM.getMessage("LABELS_START"));
          writeText(response, out, "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t", block124Bytes);
        
	// A SimpleDateFormat built with no arguments uses the default pattern and symbols of the JVM's
	// default locale. The bean's start and end time strings must be in that form, and a
	// ParseException here reaches the page exception handler. The parsed dates are then formatted
	// again in the request's locale by format_DateTime.
	java.text.DateFormat dateFmt = new java.text.SimpleDateFormat();
	java.util.Date date = dateFmt.parse(syntheticTrafficBean.getStartTime());

          writeText(response, out, "\r\n                          ", block125Bytes);
        out.print(format_DateTime(date,1,I18NM));
          writeText(response, out, "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ", block126Bytes);
        out.print(I18NM.getMessage("LABELS_END"));
          writeText(response, out, "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t", block127Bytes);
        
	// Reuses the same parser for the end time, which has the same format requirement as the start
	// time.
	java.util.Date date1 = dateFmt.parse(syntheticTrafficBean.getEndTime());

          writeText(response, out, "\r\n                          ", block128Bytes);
        out.print(format_DateTime(date1,1,I18NM));
          writeText(response, out, "\r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"312\" align=\"center\" class=\"text_small_black\">\r\n                  ", block129Bytes);
        // The bean's embedded HTML is printed as-is, without escapeHtml, so its markup becomes
        // part of the page inside the content cell.
        out.print(syntheticTrafficBean.getEmbeddedHtml(request));
          writeText(response, out, "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"", block130Bytes);
        // These four context-path prints complete the image URLs of the right and bottom border
        // cells.
        out.print( request.getContextPath());
          writeText(response, out, "/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"", block131Bytes);
        out.print( request.getContextPath());
          writeText(response, out, "/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"", block132Bytes);
        out.print( request.getContextPath());
          writeText(response, out, "/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"", block133Bytes);
        out.print( request.getContextPath());
          writeText(response, out, "/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n", block134Bytes);
      }
      catch( Throwable t )
      {
        // Pops any nested body writers until the page's own writer is current again. The throwable
        // then goes to the page context's exception handling, which runs after any partial output
        // already written to the buffer.
        while( _jspx_out != null && _jspx_out != original_out )
          _jspx_out = pageContext.popBody();
        ((PageContextImpl)(Object) pageContext).handlePageException(t);
      }
      }

  }
