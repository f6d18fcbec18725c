/*
 * Renders an HTML page of drill-down search results, 25 rows per page, with a locale-specific
 * stylesheet, script catalog, labels and number formats. Each request first checks the session's
 * login state, with or without single sign-on. It then copies the selection, time range and paging
 * values from the session's main search bean and from request parameters into a second session
 * bean that holds the drill-down query. Finally it writes the page as fixed text blocks with
 * computed values printed between them. Each fixed block is kept both as a string and as bytes
 * encoded once at class load, and writeText picks which one to send from the response's current
 * encoding; any exception while rendering ends in the catch block at the bottom.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.coreman.sdk.measurement.MeasurementUtil;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.utils.StringUtils;

/**
 * Extends the container's JSP base class, so the container calls _jspService for each request;
 * implementing the stale indicator lets the container ask _isStale whether the page's sources have
 * changed.
 */
public final class __SearchResultsDD
  extends weblogic.servlet.jsp.JspBase
  implements weblogic.servlet.jsp.StaleIndicator
{
  /**
   * Formats value as date and time in the localizer's locale, using the given style constant for
   * the format.
   */
  String format_DateTime(Date value, int style, Localizer I18NM)
  {
    OraDateFormat formatter = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
    return formatter.format(value);
  }
  
  /**
   * Fills the {0}-style placeholders of msg with arguments through MessageFormat. For example
   * "Can't open {0}" with the argument "x.log" becomes "Can&apos;t open {0}", then "Can&apos;t
   * open x.log", and finally "Can't open x.log". Without the masking, MessageFormat would read the
   * quote as the start of a quoted section, drop it, and leave {0} unfilled.
   */
  public String format(String msg, Object[] arguments)
  {
    // Single quotes are masked so MessageFormat does not treat them as quoting characters.
    msg = msg.replaceAll("'", "&apos;");
    String str = MessageFormat.format(msg, arguments);
    // Any "&apos;" in the formatted result is turned back into a quote, including one that came
    // from an argument. Arguments passed through escapeHtml first keep theirs as "&amp;apos;",
    // which this replacement does not touch.
    str = str.replaceAll("&apos;", "'");
    return str;
  }
  
  /**
   * Escapes the five characters that matter in HTML text and in single- or double-quoted
   * attributes. The string is scanned one character at a time, so an existing "&amp;" is escaped
   * again rather than left as it is. A null value prints as "null".
   */
  private static String escapeHtml(Object value)
  {
    String s = String.valueOf(value);
    // The buffer starts at the input length and grows when escapes make the text longer, as when
    // "a<b" becomes "a&lt;b".
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        // The single quote becomes the numeric reference &#39;, so the "&apos;" replacement in
        // format never turns it back into a raw quote.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
  
  /**
   * Finds a locale-specific copy of a web resource by inserting a locale directory before the file
   * name. It tries three candidates in order and returns the first one the servlet context can
   * open. For the locale en_US and "/styles/ccore_am.css", the candidates are
   * "/styles/en_US/ccore_am.css" from the full locale string, the same path again from language
   * and country, and then "/styles/en/ccore_am.css". If none exists, or any step throws, theURL
   * comes back unchanged.
   */
  String rewriteURL(String theURL, HttpServletRequest req, ServletContext cntx)
  {
    try
    {
      Locale l = req.getLocale();
      File myFile = new File(theURL);
      String fileName = myFile.getName();
      // A path with no parent directory makes getParentFile return null, and the exception that
      // follows lands in the catch, so theURL is returned as given.
      String filePath = myFile.getParentFile().getPath();
      
      // File converts the separators to the platform's own, so backslashes are turned back into
      // forward slashes to give a context-relative resource path.
      String newFileName = new String(new StringBuffer().append(filePath).append("/").append(l.toString()).append("/").append(fileName).toString()).replace('\\', '/');
      if (cntx.getResourceAsStream(newFileName) != null) {
        return newFileName;
      }
      // For a language-only locale such as "fr" this candidate contains "fr_" with an empty
      // country part.
      newFileName = new String(new StringBuffer().append(filePath).append("/").append(l.getLanguage()).append("_").append(l.getCountry()).append("/").append(fileName).toString()).replace('\\', '/');
      if (cntx.getResourceAsStream(newFileName) != null) {
        return newFileName;
      }
      newFileName = new String(new StringBuffer().append(filePath).append("/").append(l.getLanguage()).append("/").append(fileName).toString()).replace('\\', '/');
      if (cntx.getResourceAsStream(newFileName) != null) {
        return newFileName;
      }
      // Reached when none of the three locale candidates can be opened.
      return theURL;
    }
    catch (Exception e) {}
    return theURL;
  }
  
  /**
   * Works like rewriteURL, but adds the locale to the file name as a suffix before the extension
   * instead of as a directory. For "/js/messageCatalog.js" and the locale de_DE it tries
   * "/js/messageCatalog_de_DE.js", then the language_country form of the same name, then
   * "/js/messageCatalog_de.js", and otherwise returns theURL.
   */
  String getMsgCatalogURL(String theURL, HttpServletRequest req, ServletContext cntx)
  {
    try
    {
      Locale l = req.getLocale();
      File myFile = new File(theURL);
      String fileName = myFile.getName();
      String filePath = myFile.getParentFile().getPath();
      String newFileName = null;
      
      // The split is at the last dot, so "a.min.js" gives the base "a.min" and the extension "js".
      // A file name with no dot makes substring throw, and the catch then returns theURL.
      String fileW = fileName.substring(0, fileName.lastIndexOf('.'));
      String fileX = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
      

      newFileName = new String(new StringBuffer().append(filePath).append("/").append(fileW).append("_").append(l.toString()).append(".").append(fileX).toString()).replace('\\', '/');
      if (cntx.getResourceAsStream(newFileName) != null) {
        return newFileName;
      }
      newFileName = new String(new StringBuffer().append(filePath).append("/").append(fileW).append("_").append(l.getLanguage()).append("_").append(l.getCountry()).append(".").append(fileX).toString()).replace('\\', '/');
      if (cntx.getResourceAsStream(newFileName) != null) {
        return newFileName;
      }
      newFileName = new String(new StringBuffer().append(filePath).append("/").append(fileW).append("_").append(l.getLanguage()).append(".").append(fileX).toString()).replace('\\', '/');
      if (cntx.getResourceAsStream(newFileName) != null) {
        return newFileName;
      }
      return theURL;
    }
    catch (Exception e) {}
    return theURL;
  }
  
  /**
   * Uses the general "MSG_" prefix; the three-argument form shows how the key is built.
   */
  final String createGlobalizedMessage(String s, Localizer I18NM)
  {
    return createGlobalizedMessage(s, "MSG_", I18NM);
  }
  
  /**
   * Builds a message key from prefix and s, with spaces turned into underscores and letters
   * upper-cased, and looks it up in the localizer. For the prefix "MSG_" and "Search results" the
   * key is "MSG_SEARCH_RESULTS". If the lookup throws, s itself is returned, so a failed lookup
   * shows the raw text instead of failing the page.
   */
  final String createGlobalizedMessage(String s, String prefix, Localizer I18NM)
  {
    try
    {
      // toUpperCase with no argument uses the JVM's default locale, not the localizer's, so the
      // letters of the key follow the server's setting.
      String key = new StringBuffer().append(prefix).append(s.replace(' ', '_').toUpperCase()).toString();
      String str = I18NM.getMessage(key);
      return str;
    }
    catch (Exception ex) {}
    return s;
  }
  
  /**
   * Splits a name that ends in digits into its text part and its trailing run of digits. It
   * returns null when the last character is not a digit. For "Step12", the scan moves x from index
   * 5 down past '2' and '1' and stops at 'p' at index 3, which gives "Step" and "12".
   */
  final String[] splitStepName(String stepName)
  {
    int x = stepName.length() - 1;
    if (!Character.isDigit(stepName.charAt(x))) {
      return null;
    }
    // The loop body is empty; the header alone moves x left while the character at x is a digit.
    for (; (Character.isDigit(stepName.charAt(x))) && (x >= 0); x--) {}
    String[] subStr = new String[2];
    // x points at the last non-digit character, so the digit run starts at x + 1.
    subStr[0] = stepName.substring(0, x + 1);
    subStr[1] = stepName.substring(x + 1);
    return subStr;
  }
  
  /**
   * Localizes a step name under the "MSG_STEP_NAME_" prefix and keeps any trailing number out of
   * the lookup. "Step12" looks up the key "MSG_STEP_NAME_STEP" and appends "12" to the result,
   * while "Receive" looks up "MSG_STEP_NAME_RECEIVE". Any exception from splitting or lookup
   * returns stepName unchanged.
   */
  final String getGlobalizedStepName(String stepName, Localizer I18NM)
  {
    try
    {
      String[] ss = splitStepName(stepName);
      if (ss != null) {
        return new StringBuffer().append(createGlobalizedMessage(ss[0], "MSG_STEP_NAME_", I18NM)).append(ss[1]).toString();
      }
      return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
    }
    catch (Exception ex) {}
    return stepName;
  }
  
  /**
   * Returns true as soon as the checker reports that any of three resources, the page itself or
   * one of its two included files, no longer matches the values recorded for it. The container
   * uses the answer to decide whether the loaded class still matches its sources.
   */
  public boolean _isStale()
  {
    // The servlet context is cast to the checker interface, so this relies on the container's
    // context implementing it.
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    


    java.io.File f = null;
    long lastModWhenBuilt = 0L;
    

    // The constants after each path are fixed in this class and repeated in _staticIsStale, which
    // checks the same three resources; the two methods must stay in step.
    if (sci.isResourceStale("/opcockpit/SearchResultsDD.jsp", 1181761691341L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    

    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    

    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
      return true;
    }
    
    return false; }
  
  /**
   * Performs the same three checks as _isStale but takes the checker as an argument, so it can run
   * without a servlet instance or its config.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    java.io.File f = null;
    long lastModWhenBuilt = 0L;
    

    if (sci.isResourceStale("/opcockpit/SearchResultsDD.jsp", 1181761691341L, "8.1.3.0", "GMT-08:00")) {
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
  
  // Writes the pre-encoded bytes while the response still uses the original encoding.
  private static void writeText(javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out, String block, byte[] blockBytes)
    throws IOException
  {
    // The byte path needs two things: bytesOk, which stays true only if every block encoded at
    // class load, and a response that still reports UTF-8, the encoding the bytes were made in. On
    // that path out is cast to the container's byte writer, which is given both the bytes and the
    // text. Otherwise the text is printed and the writer encodes it in whatever encoding the
    // response now uses.
    if ((bytesOk) && (!hasEncodingChanged(rsp))) {
      ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
    } else {
      out.print(block);
    }
  }
  
  /**
   * Compares the response's encoding with the exact string "UTF-8". The comparison is
   * case-sensitive, so a response that reports "utf-8" counts as changed and makes writeText fall
   * back to printing text.
   */
  private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) {
    if ("UTF-8".equals(rsp.getCharacterEncoding())) {
      return false;
    }
    return true;
  }
  
  /**
   * Shared by every instance and request. It is declared before the block fields because static
   * initializers run in textual order; an initializer placed after them would reset to true a
   * false already set by encodeBlock.
   */
  private static boolean bytesOk = true;
  
  private static final String originalEncoding = "UTF-8";
  
  /**
   * Each block holds a fixed stretch of the page's markup, paired with a bytes field that holds
   * the same text. _jspService writes the blocks in increasing number order, skipping those inside
   * branches not taken, with computed values printed between them.
   */
  private static final String block0 = "\r\n\r\n<html>\r\n<head>\r\n";
  
  /**
   * Encodes a block once, at class initialization, in the same encoding that writeText checks for.
   * If that encoding is unsupported it clears bytesOk and returns null; writeText then never takes
   * the byte path, so the null arrays are never written.
   */
  private static byte[] encodeBlock(String block) { try {
      return block.getBytes("UTF-8");
    } catch (java.io.UnsupportedEncodingException u) {
      bytesOk = false;
    }
    return null;
  }
  
  private static final byte[] block0Bytes = encodeBlock("\r\n\r\n<html>\r\n<head>\r\n");
  
  private static final String block1 = "\r\n";
  
  private static final byte[] block1Bytes = encodeBlock("\r\n");
  
  private static final String block2 = "\r\n";
  
  private static final byte[] block2Bytes = encodeBlock("\r\n");
  
  private static final String block3 = "\r\n";
  
  private static final byte[] block3Bytes = encodeBlock("\r\n");
  
  private static final String block4 = "\r\n";
  
  private static final byte[] block4Bytes = encodeBlock("\r\n");
  
  private static final String block5 = "\r\n";
  
  private static final byte[] block5Bytes = encodeBlock("\r\n");
  
  private static final String block6 = "\r\n";
  
  private static final byte[] block6Bytes = encodeBlock("\r\n");
  
  private static final String block7 = "\r\n";
  
  private static final byte[] block7Bytes = encodeBlock("\r\n");
  
  private static final String block8 = "\r\n";
  
  private static final byte[] block8Bytes = encodeBlock("\r\n");
  
  private static final String block9 = "\r\n";
  
  private static final byte[] block9Bytes = encodeBlock("\r\n");
  
  private static final String block10 = "\r\n";
  
  private static final byte[] block10Bytes = encodeBlock("\r\n");
  
  private static final String block11 = "\r\n";
  
  private static final byte[] block11Bytes = encodeBlock("\r\n");
  
  /**
   * Ends inside an open href attribute; the stylesheet URL is printed right after it, and block13
   * closes the attribute and opens the src of the message catalog script.
   */
  private static final String block12 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  
  private static final byte[] block12Bytes = encodeBlock("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
  
  private static final String block13 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  
  private static final byte[] block13Bytes = encodeBlock("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
  
  /**
   * Closes the catalog script tag and opens the src attribute for the functions script, whose URL
   * is printed between this block and block15.
   */
  private static final String block14 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  
  private static final byte[] block14Bytes = encodeBlock("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
  
  private static final String block15 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  
  private static final byte[] block15Bytes = encodeBlock("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
  
  private static final String block16 = "\r\n\r\n";
  
  private static final byte[] block16Bytes = encodeBlock("\r\n\r\n");
  
  private static final String block17 = "\r\n\r\n";
  
  private static final byte[] block17Bytes = encodeBlock("\r\n\r\n");
  
  private static final String block18 = "\r\n";
  
  private static final byte[] block18Bytes = encodeBlock("\r\n");
  
  private static final String block19 = "\r\n";
  
  private static final byte[] block19Bytes = encodeBlock("\r\n");
  
  private static final String block20 = "\r\n";
  
  private static final byte[] block20Bytes = encodeBlock("\r\n");
  
  private static final String block21 = "\r\n";
  
  private static final byte[] block21Bytes = encodeBlock("\r\n");
  
  private static final String block22 = "\r\n";
  
  private static final byte[] block22Bytes = encodeBlock("\r\n");
  
  private static final String block23 = "\r\n";
  
  private static final byte[] block23Bytes = encodeBlock("\r\n");
  
  private static final String block24 = "\r\n";
  
  private static final byte[] block24Bytes = encodeBlock("\r\n");
  
  private static final String block25 = "\r\n";
  
  private static final byte[] block25Bytes = encodeBlock("\r\n");
  
  /**
   * Loads the window-opening script by a path relative to the page, while the earlier scripts get
   * the context path as a prefix.
   */
  private static final String block26 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  
  private static final byte[] block26Bytes = encodeBlock("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
  
  private static final String block27 = "\r\n";
  
  private static final byte[] block27Bytes = encodeBlock("\r\n");
  
  private static final String block28 = "\r\n\r\n";
  
  private static final byte[] block28Bytes = encodeBlock("\r\n\r\n");
  
  private static final String block29 = "\r\n\r\n";
  
  private static final byte[] block29Bytes = encodeBlock("\r\n\r\n");
  
  private static final String block30 = "\r\n";
  
  private static final byte[] block30Bytes = encodeBlock("\r\n");
  
  private static final String block31 = "\r\n";
  
  private static final byte[] block31Bytes = encodeBlock("\r\n");
  
  private static final String block32 = "\r\n";
  
  private static final byte[] block32Bytes = encodeBlock("\r\n");
  
  private static final String block33 = "\r\n";
  
  private static final byte[] block33Bytes = encodeBlock("\r\n");
  
  private static final String block34 = "\r\n";
  
  private static final byte[] block34Bytes = encodeBlock("\r\n");
  
  private static final String block35 = "\r\n";
  
  private static final byte[] block35Bytes = encodeBlock("\r\n");
  
  private static final String block36 = "\r\n";
  
  private static final byte[] block36Bytes = encodeBlock("\r\n");
  
  private static final String block37 = "\r\n\r\n";
  
  private static final byte[] block37Bytes = encodeBlock("\r\n\r\n");
  
  /**
   * Opens the title; the "LABELS_MY_VIEWS" message is printed between this block and block39.
   */
  private static final String block38 = "\r\n\r\n<title>\r\n";
  
  private static final byte[] block38Bytes = encodeBlock("\r\n\r\n<title>\r\n");
  
  /**
   * Closes the head and starts the page's bordered layout table. It ends inside a link back to the
   * snapshot page, and the link text is printed next.
   */
  private static final String block39 = "\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                        <A href=\"Snapshot.jsp?all=reset\">";
  
  private static final byte[] block39Bytes = encodeBlock("\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                        <A href=\"Snapshot.jsp?all=reset\">");
  
  private static final String block40 = "</A>&nbsp;&gt;&nbsp;";
  
  private static final byte[] block40Bytes = encodeBlock("</A>&nbsp;&gt;&nbsp;");
  
  private static final String block41 = "\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  
  private static final byte[] block41Bytes = encodeBlock("\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
  
  /**
   * Ends inside a JavaScript string passed to openBrWindow, so the context path printed next
   * becomes the start of the help URL that block43 completes.
   */
  private static final String block42 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  
  private static final byte[] block42Bytes = encodeBlock("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
  
  private static final String block43 = "/help/OMHelp.jsp?cid=ListMyViews','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
  
  private static final byte[] block43Bytes = encodeBlock("/help/OMHelp.jsp?cid=ListMyViews','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
  
  private static final String block44 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"top\" width=\"110\" class=\"text_small_333333_bold\">";
  
  private static final byte[] block44Bytes = encodeBlock("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"top\" width=\"110\" class=\"text_small_333333_bold\">");
  
  private static final String block45 = "</td>\r\n                <td valign=\"top\" class=\"text_small_black\">\r\n";
  
  private static final byte[] block45Bytes = encodeBlock("</td>\r\n                <td valign=\"top\" class=\"text_small_black\">\r\n");
  
  private static final String block46 = "\r\n                    ";
  
  private static final byte[] block46Bytes = encodeBlock("\r\n                    ");
  
  private static final String block47 = "\r\n";
  
  private static final byte[] block47Bytes = encodeBlock("\r\n");
  
  private static final String block48 = "\r\n                    ";
  
  private static final byte[] block48Bytes = encodeBlock("\r\n                    ");
  
  private static final String block49 = "\r\n";
  
  private static final byte[] block49Bytes = encodeBlock("\r\n");
  
  private static final String block50 = "\r\n                    ";
  
  private static final byte[] block50Bytes = encodeBlock("\r\n                    ");
  
  private static final String block51 = "\r\n";
  
  private static final byte[] block51Bytes = encodeBlock("\r\n");
  
  private static final String block52 = "\r\n                    ";
  
  private static final byte[] block52Bytes = encodeBlock("\r\n                    ");
  
  private static final String block53 = "\r\n";
  
  private static final byte[] block53Bytes = encodeBlock("\r\n");
  
  private static final String block54 = "\r\n                </td>\r\n              </tr>\r\n              ";
  
  private static final byte[] block54Bytes = encodeBlock("\r\n                </td>\r\n              </tr>\r\n              ");
  
  /**
   * Written only when there are no results. It opens a form that posts the resume action to the
   * search results page, and the button label is printed between this block and block56.
   */
  private static final String block55 = "\r\n              <form method=\"POST\" action=\"SearchResults.jsp?theAction=resume\">\r\n              <tr>\r\n                <td height=\"50\">\r\n\t\t\t\t<input type=\"submit\" name=\"button1\" value=\"";
  
  private static final byte[] block55Bytes = encodeBlock("\r\n              <form method=\"POST\" action=\"SearchResults.jsp?theAction=resume\">\r\n              <tr>\r\n                <td height=\"50\">\r\n\t\t\t\t<input type=\"submit\" name=\"button1\" value=\"");
  
  private static final String block56 = "\" class=\"input_button\"/>\r\n\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"OK\" />\r\n\t\t\t\t</td>\r\n              </tr>\r\n              </form>\r\n              ";
  
  private static final byte[] block56Bytes = encodeBlock("\" class=\"input_button\"/>\r\n\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"OK\" />\r\n\t\t\t\t</td>\r\n              </tr>\r\n              </form>\r\n              ");
  
  private static final String block57 = "\r\n            </table>\r\n\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <form method=\"POST\" action=\"SearchResults.jsp?theAction=resume\">\r\n              <tr>\r\n              ";
  
  private static final byte[] block57Bytes = encodeBlock("\r\n            </table>\r\n\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <form method=\"POST\" action=\"SearchResults.jsp?theAction=resume\">\r\n              <tr>\r\n              ");
  
  private static final String block58 = "\r\n                <td width=\"75\" class=\"text_small_black\">\r\n                ";
  
  private static final byte[] block58Bytes = encodeBlock("\r\n                <td width=\"75\" class=\"text_small_black\">\r\n                ");
  
  /**
   * Starts a previous-page link; the target page number is printed inside the location.replace
   * string, and block60 closes it.
   */
  private static final String block59 = "\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResultsDD.jsp?pageNum=";
  
  private static final byte[] block59Bytes = encodeBlock("\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResultsDD.jsp?pageNum=");
  
  private static final String block60 = "');return false;\">\r\n                    ";
  
  private static final byte[] block60Bytes = encodeBlock("');return false;\">\r\n                    ");
  
  private static final String block61 = "\r\n                  </a>\r\n                ";
  
  private static final byte[] block61Bytes = encodeBlock("\r\n                  </a>\r\n                ");
  
  private static final String block62 = "\r\n                </td>\r\n                <td width=\"75\" class=\"text_small_black\">\r\n                ";
  
  private static final byte[] block62Bytes = encodeBlock("\r\n                </td>\r\n                <td width=\"75\" class=\"text_small_black\">\r\n                ");
  
  private static final String block63 = "\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResultsDD.jsp?pageNum=";
  
  private static final byte[] block63Bytes = encodeBlock("\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResultsDD.jsp?pageNum=");
  
  private static final String block64 = "');return false;\">\r\n                    ";
  
  private static final byte[] block64Bytes = encodeBlock("');return false;\">\r\n                    ");
  
  private static final String block65 = "\r\n                  </a>\r\n                ";
  
  private static final byte[] block65Bytes = encodeBlock("\r\n                  </a>\r\n                ");
  
  private static final String block66 = "\r\n                </td>\r\n                <td nowrap width=\"510\" class=\"text_small_black\">\r\n                ";
  
  private static final byte[] block66Bytes = encodeBlock("\r\n                </td>\r\n                <td nowrap width=\"510\" class=\"text_small_black\">\r\n                ");
  
  private static final String block67 = "\r\n                    ";
  
  private static final byte[] block67Bytes = encodeBlock("\r\n                    ");
  
  private static final String block68 = "\r\n                ";
  
  private static final byte[] block68Bytes = encodeBlock("\r\n                ");
  
  private static final String block69 = "\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResultsDD.jsp?pageNum=";
  
  private static final byte[] block69Bytes = encodeBlock("\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResultsDD.jsp?pageNum=");
  
  private static final String block70 = "');return false;\">\r\n                ";
  
  private static final byte[] block70Bytes = encodeBlock("');return false;\">\r\n                ");
  
  private static final String block71 = "\r\n\t\t\t\t";
  
  private static final byte[] block71Bytes = encodeBlock("\r\n\t\t\t\t");
  
  private static final String block72 = "\r\n                  </a>\r\n                  <img src=\"../images/blank.gif\" height=\"5\" width=\"3\"/>\r\n                ";
  
  private static final byte[] block72Bytes = encodeBlock("\r\n                  </a>\r\n                  <img src=\"../images/blank.gif\" height=\"5\" width=\"3\"/>\r\n                ");
  
  private static final String block73 = "\r\n                  ";
  
  private static final byte[] block73Bytes = encodeBlock("\r\n                  ");
  
  private static final String block74 = "\r\n                  <img src=\"../images/blank.gif\" height=\"5\" width=\"2\"/>\r\n                ";
  
  private static final byte[] block74Bytes = encodeBlock("\r\n                  <img src=\"../images/blank.gif\" height=\"5\" width=\"2\"/>\r\n                ");
  
  private static final String block75 = "\r\n                </td>\r\n              ";
  
  private static final byte[] block75Bytes = encodeBlock("\r\n                </td>\r\n              ");
  
  private static final String block76 = "\r\n              ";
  
  private static final byte[] block76Bytes = encodeBlock("\r\n              ");
  
  private static final String block77 = "\r\n                <td>\r\n\t\t\t\t<input type=\"submit\" name=\"button1\" value=\"";
  
  private static final byte[] block77Bytes = encodeBlock("\r\n                <td>\r\n\t\t\t\t<input type=\"submit\" name=\"button1\" value=\"");
  
  private static final String block78 = "\" class=\"input_button\"/>\r\n\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"OK\" />\r\n\t\t\t\t</td>\r\n              ";
  
  private static final byte[] block78Bytes = encodeBlock("\" class=\"input_button\"/>\r\n\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"OK\" />\r\n\t\t\t\t</td>\r\n              ");
  
  private static final String block79 = "\r\n              </tr>\r\n              </form>\r\n            </table>\r\n\r\n";
  
  private static final byte[] block79Bytes = encodeBlock("\r\n              </tr>\r\n              </form>\r\n            </table>\r\n\r\n");
  
  private static final String block80 = "\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">";
  
  private static final byte[] block80Bytes = encodeBlock("\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr bgcolor=\"#CCCCEE\">\r\n                  <td class=\"column_header\">");
  
  private static final String block81 = "</td>\r\n";
  
  private static final byte[] block81Bytes = encodeBlock("</td>\r\n");
  
  /**
   * Ends inside an onClick attribute. The sort handler printed next is HTML-escaped because it
   * sits inside a double-quoted attribute.
   */
  private static final String block82 = "\r\n                  <td class=\"column_header\">\r\n                    <a href=\"javascript:;\"\r\n                       onClick=\"";
  
  private static final byte[] block82Bytes = encodeBlock("\r\n                  <td class=\"column_header\">\r\n                    <a href=\"javascript:;\"\r\n                       onClick=\"");
  
  private static final String block83 = "\" >\r\n                      ";
  
  private static final byte[] block83Bytes = encodeBlock("\" >\r\n                      ");
  
  private static final String block84 = "\r\n                    </a>\r\n                  </td>\r\n";
  
  private static final byte[] block84Bytes = encodeBlock("\r\n                    </a>\r\n                  </td>\r\n");
  
  private static final String block85 = "\r\n                </tr>\r\n\r\n";
  
  private static final byte[] block85Bytes = encodeBlock("\r\n                </tr>\r\n\r\n");
  
  private static final String block86 = "\r\n                <tr  bgcolor=\"#FFFFFF\" align=\"center\">\r\n                  <td class=\"text_small_black\">\r\n                  ";
  
  private static final byte[] block86Bytes = encodeBlock("\r\n                <tr  bgcolor=\"#FFFFFF\" align=\"center\">\r\n                  <td class=\"text_small_black\">\r\n                  ");
  
  /**
   * Starts the row-number link to the message logs page; the component id and context id are
   * printed into its query string between this block, block88 and block89.
   */
  private static final String block87 = "\r\n                  <a href=\"MessageLogs.jsp?all=reset&componentId=";
  
  private static final byte[] block87Bytes = encodeBlock("\r\n                  <a href=\"MessageLogs.jsp?all=reset&componentId=");
  
  private static final String block88 = "&contextId=";
  
  private static final byte[] block88Bytes = encodeBlock("&contextId=");
  
  /**
   * The mouse-over handler assigns the script variable MSG_MESSAGE_LOGS to the status bar text.
   */
  private static final String block89 = "\"\r\n                  \ttarget=\"_self\"\r\n\t\t\t\t  \tonmouseover=\"window.status=MSG_MESSAGE_LOGS; return true\"\r\n\t\t\t\t  \tonmouseout=\"window.status=''\" onclick=\"window.status=''\">\r\n\t\t\t\t\t";
  
  private static final byte[] block89Bytes = encodeBlock("\"\r\n                  \ttarget=\"_self\"\r\n\t\t\t\t  \tonmouseover=\"window.status=MSG_MESSAGE_LOGS; return true\"\r\n\t\t\t\t  \tonmouseout=\"window.status=''\" onclick=\"window.status=''\">\r\n\t\t\t\t\t");
  
  private static final String block90 = "\r\n\t\t\t\t\t";
  
  private static final byte[] block90Bytes = encodeBlock("\r\n\t\t\t\t\t");
  
  private static final String block91 = "\r\n\t\t\t\t\t</a>\r\n\t\t\t\t  ";
  
  private static final byte[] block91Bytes = encodeBlock("\r\n\t\t\t\t\t</a>\r\n\t\t\t\t  ");
  
  private static final String block92 = "\r\n\t\t\t\t   \t";
  
  private static final byte[] block92Bytes = encodeBlock("\r\n\t\t\t\t   \t");
  
  private static final String block93 = "\r\n\t\t\t\t  ";
  
  private static final byte[] block93Bytes = encodeBlock("\r\n\t\t\t\t  ");
  
  private static final String block94 = "\r\n\t\t\t\t  \t\r\n\t\t\t\t  </td>\r\n";
  
  private static final byte[] block94Bytes = encodeBlock("\r\n\t\t\t\t  \t\r\n\t\t\t\t  </td>\r\n");
  
  private static final String block95 = "\r\n                  <td nowrap class=\"text_small_black\">";
  
  private static final byte[] block95Bytes = encodeBlock("\r\n                  <td nowrap class=\"text_small_black\">");
  
  private static final String block96 = "</td>\r\n";
  
  private static final byte[] block96Bytes = encodeBlock("</td>\r\n");
  
  private static final String block97 = "\r\n               </tr>\r\n";
  
  private static final byte[] block97Bytes = encodeBlock("\r\n               </tr>\r\n");
  
  private static final String block98 = "\r\n           </table>\r\n";
  
  private static final byte[] block98Bytes = encodeBlock("\r\n           </table>\r\n");
  
  /**
   * Starts the pager below the results table. Blocks 99 to 121 repeat the pager and button of
   * blocks 57 to 78, with small whitespace differences, so the controls appear both above and
   * below the rows.
   */
  private static final String block99 = "\r\n\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <form method=\"POST\" action=\"SearchResults.jsp?theAction=resume\">\r\n              <tr>\r\n              ";
  
  private static final byte[] block99Bytes = encodeBlock("\r\n\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <form method=\"POST\" action=\"SearchResults.jsp?theAction=resume\">\r\n              <tr>\r\n              ");
  
  private static final String block100 = "\r\n                <td width=\"75\" class=\"text_small_black\">\r\n                ";
  
  private static final byte[] block100Bytes = encodeBlock("\r\n                <td width=\"75\" class=\"text_small_black\">\r\n                ");
  
  private static final String block101 = "\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResultsDD.jsp?pageNum=";
  
  private static final byte[] block101Bytes = encodeBlock("\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResultsDD.jsp?pageNum=");
  
  private static final String block102 = "');return false;\">\r\n                    ";
  
  private static final byte[] block102Bytes = encodeBlock("');return false;\">\r\n                    ");
  
  private static final String block103 = "\r\n                  </a>\r\n                ";
  
  private static final byte[] block103Bytes = encodeBlock("\r\n                  </a>\r\n                ");
  
  private static final String block104 = "\r\n                </td>\r\n                <td width=\"75\" class=\"text_small_black\">\r\n                ";
  
  private static final byte[] block104Bytes = encodeBlock("\r\n                </td>\r\n                <td width=\"75\" class=\"text_small_black\">\r\n                ");
  
  private static final String block105 = "\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResultsDD.jsp?pageNum=";
  
  private static final byte[] block105Bytes = encodeBlock("\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResultsDD.jsp?pageNum=");
  
  private static final String block106 = "');return false;\">\r\n                    ";
  
  private static final byte[] block106Bytes = encodeBlock("');return false;\">\r\n                    ");
  
  private static final String block107 = "\r\n                  </a>\r\n                ";
  
  private static final byte[] block107Bytes = encodeBlock("\r\n                  </a>\r\n                ");
  
  private static final String block108 = "\r\n                </td>\r\n                <td nowrap width=\"510\" class=\"text_small_black\">\r\n                ";
  
  private static final byte[] block108Bytes = encodeBlock("\r\n                </td>\r\n                <td nowrap width=\"510\" class=\"text_small_black\">\r\n                ");
  
  private static final String block109 = "\r\n                    ";
  
  private static final byte[] block109Bytes = encodeBlock("\r\n                    ");
  
  private static final String block110 = "\r\n                ";
  
  private static final byte[] block110Bytes = encodeBlock("\r\n                ");
  
  private static final String block111 = "\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResultsDD.jsp?pageNum=";
  
  private static final byte[] block111Bytes = encodeBlock("\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"location.replace('SearchResultsDD.jsp?pageNum=");
  
  private static final String block112 = "');return false;\">\r\n                    ";
  
  private static final byte[] block112Bytes = encodeBlock("');return false;\">\r\n                    ");
  
  private static final String block113 = "\r\n\t\t\t\t\t ";
  
  private static final byte[] block113Bytes = encodeBlock("\r\n\t\t\t\t\t ");
  
  private static final String block114 = "\r\n                  </a>\r\n                  <img src=\"../images/blank.gif\" height=\"5\" width=\"3\"/>\r\n                ";
  
  private static final byte[] block114Bytes = encodeBlock("\r\n                  </a>\r\n                  <img src=\"../images/blank.gif\" height=\"5\" width=\"3\"/>\r\n                ");
  
  private static final String block115 = "\r\n                  ";
  
  private static final byte[] block115Bytes = encodeBlock("\r\n                  ");
  
  private static final String block116 = "\r\n\t\t\t\t\t ";
  
  private static final byte[] block116Bytes = encodeBlock("\r\n\t\t\t\t\t ");
  
  private static final String block117 = "\r\n                  <img src=\"../images/blank.gif\" height=\"5\" width=\"2\"/>\r\n                ";
  
  private static final byte[] block117Bytes = encodeBlock("\r\n                  <img src=\"../images/blank.gif\" height=\"5\" width=\"2\"/>\r\n                ");
  
  private static final String block118 = "\r\n                </td>\r\n              ";
  
  private static final byte[] block118Bytes = encodeBlock("\r\n                </td>\r\n              ");
  
  private static final String block119 = "\r\n              ";
  
  private static final byte[] block119Bytes = encodeBlock("\r\n              ");
  
  private static final String block120 = "\r\n                <td>\r\n\t\t\t\t<input type=\"submit\" name=\"button1\" value=\"";
  
  private static final byte[] block120Bytes = encodeBlock("\r\n                <td>\r\n\t\t\t\t<input type=\"submit\" name=\"button1\" value=\"");
  
  private static final String block121 = "\" class=\"input_button\"/>\r\n\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"OK\" />\r\n\t\t\t\t</td>\r\n              ";
  
  private static final byte[] block121Bytes = encodeBlock("\" class=\"input_button\"/>\r\n\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"OK\" />\r\n\t\t\t\t</td>\r\n              ");
  
  /**
   * Closes the results area, the layout table, the body and the document.
   */
  private static final String block122 = "\r\n              </tr>\r\n              </form>\r\n            </table>\r\n\r\n<!--End Table for Test Listing-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  
  private static final byte[] block122Bytes = encodeBlock("\r\n              </tr>\r\n              </form>\r\n            </table>\r\n\r\n<!--End Table for Test Listing-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
  
  /**
   * Steps run in a fixed order: page context and encodings, head links, login checks, loading the
   * two session beans, and copying query settings into the drill-down bean. The page is then
   * written as header, status message, top pager, result table and bottom pager. Every Throwable
   * raised on the way, the login failures included, goes to the catch at the end.
   */
  public void _jspService(HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws IOException, javax.servlet.ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.Tag activeTag = null;
    Object page = this;
    // Requests a page context that uses a session, an 8192-character output buffer and automatic
    // flushing, with no error page URL; it supplies the writer used for all output below.
    javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    // The content type is set to UTF-8 both as a raw header and again through setContentType. The
    // response's reported encoding then matches the one the byte blocks were encoded in, so
    // writeText can send them directly.
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    // Kept so the catch block can unwind any nested body writers back to this one.
    javax.servlet.jsp.JspWriter originalOut = out;
    // Creates a session when the request has none, so the session beans below can always be
    // stored.
    HttpSession session = request.getSession(true);
    try
    {
      response.setContentType("text/html; charset=UTF-8");
      writeText(response, out, "\r\n\r\n<html>\r\n<head>\r\n", block0Bytes);
      writeText(response, out, "\r\n", block1Bytes);
      writeText(response, out, "\r\n", block2Bytes);
      writeText(response, out, "\r\n", block3Bytes);
      writeText(response, out, "\r\n", block4Bytes);
      writeText(response, out, "\r\n", block5Bytes);
      writeText(response, out, "\r\n", block6Bytes);
      writeText(response, out, "\r\n", block7Bytes);
      writeText(response, out, "\r\n", block8Bytes);
      writeText(response, out, "\r\n", block9Bytes);
      writeText(response, out, "\r\n", block10Bytes);
      writeText(response, out, "\r\n", block11Bytes);
      
      // The localizer comes from the request and supplies every label, message and number format
      // used below.
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", block12Bytes);
      // The stylesheet link is the context path plus the locale-specific path chosen by
      // rewriteURL, or the default stylesheet when no locale copy exists.
      out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
      writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", block13Bytes);
      // The message catalog script is chosen by a locale suffix on its file name through
      // getMsgCatalogURL, again prefixed with the context path.
      out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
      writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", block14Bytes);
      out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
      writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", block15Bytes);
      writeText(response, out, "\r\n\r\n", block16Bytes);
      // The request encoding must be set before any parameter is read, and the first read comes
      // further down. Set after that, it would no longer affect how parameter values are decoded.
      request.setCharacterEncoding("UTF-8");
      writeText(response, out, "\r\n\r\n", block17Bytes);
      writeText(response, out, "\r\n", block18Bytes);
      writeText(response, out, "\r\n", block19Bytes);
      writeText(response, out, "\r\n", block20Bytes);
      writeText(response, out, "\r\n", block21Bytes);
      writeText(response, out, "\r\n", block22Bytes);
      writeText(response, out, "\r\n", block23Bytes);
      

      com.taldador.webui.uibeans.SessionUser sessionUser = null;
      
      // Looks up the session user and creates one only if it is absent. The second lookup, inside
      // a lock on the session object, keeps two concurrent requests of the same session from each
      // storing a separate new user.
      sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
      if (sessionUser == null) {
        synchronized (session) {
          sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
          if (sessionUser == null) {
            sessionUser = new com.taldador.webui.uibeans.SessionUser();
            session.setAttribute("sessionUser", sessionUser);
          }
        }
      }
      writeText(response, out, "\r\n", block24Bytes);
      // Logger for the messages written by the login checks below.
      com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
      // A null or empty user id means no one is recorded in this session yet; the branches below
      // treat the two alike.
      String sUser = sessionUser.getUserId();
      
      // Single sign-on is on only when the configured value equals "true" in any letter case.
      boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
      
      // The token stored by an earlier request of this session, or null.
      String authToken = (String)session.getAttribute("token");
      


      // The session timeout is configured in minutes. A non-numeric value makes parseInt throw,
      // and the exception reaches the catch below.
      int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
      // With single sign-on the container must already have authenticated an administrator.
      if (useSSO) {
        // This check runs before the session user is examined, so with single sign-on an
        // unauthenticated request, or one without the required role, fails even when the session
        // holds a user.
        if ((request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin"))) {
          iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
          throw new ServletException("No user is logged. Bad JSSO Configuration");
        }
      }
      

      // Three cases follow: a session user with single sign-on, no session user with single
      // sign-on, and no session user without it. Without single sign-on the page continues when
      // the session has either a user id or a token; a session with a user id and single sign-on
      // off passes with no further check here.
      if ((sUser != null) && (!sUser.equals(""))) {
        if (useSSO)
        {




          // A user with no token yet gets a new single sign-on session. Its token is stored and
          // the timeout is converted to seconds as 60 * timeoutMin, so 30 minutes gives 1800.
          if (authToken == null)
          {

            authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
            
            if (authToken == null) {
              iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
              throw new ServletException("Error creating SSO session");
            }
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60 * timeoutMin);
          }
          // When the authenticated remote user differs from the user recorded in the session, the
          // session user is reset and bound to the remote user and to an access session for the
          // current token.
          if (!sUser.equals(request.getRemoteUser())) {
            iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
            sessionUser.reset();
            com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
          }
          
        }
      }
      else if (useSSO) {
        // With no session user, a fresh token is always created, even if one is already stored,
        // and the session user is bound to the remote user.
        authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
        
        if (authToken == null) {
          iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
          throw new ServletException("Error creating SSO session");
        }
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
        session.setAttribute("token", authToken);
        session.setMaxInactiveInterval(60 * timeoutMin);
        sessionUser.reset();
        com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(accessSession);

      }
      else if (authToken == null) {
        // Without single sign-on, a session with neither a user id nor a token is treated as
        // expired; the exception goes to the catch below.
        throw new com.taldador.webui.exception.SessionTimeoutException();
      }
      writeText(response, out, "\r\n", block25Bytes);
      writeText(response, out, "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", block26Bytes);
      
      // The main search bean, stored under the session attribute "searchBean". When it is missing,
      // an empty one is created with the same locked double lookup used for the session user.
      com.taldador.webui.uibeans.opcockpit.SearchBean searchBean = null;
      
      searchBean = (com.taldador.webui.uibeans.opcockpit.SearchBean)session.getAttribute("searchBean");
      if (searchBean == null) {
        synchronized (session) {
          searchBean = (com.taldador.webui.uibeans.opcockpit.SearchBean)session.getAttribute("searchBean");
          if (searchBean == null) {
            searchBean = new com.taldador.webui.uibeans.opcockpit.SearchBean();
            session.setAttribute("searchBean", searchBean);
          }
        }
      }
      writeText(response, out, "\r\n", block27Bytes);
      
      // A second bean of the same type, stored under "searchDD", holds this page's drill-down
      // query. This page only reads the main bean and writes to this one.
      com.taldador.webui.uibeans.opcockpit.SearchBean searchDD = null;
      
      searchDD = (com.taldador.webui.uibeans.opcockpit.SearchBean)session.getAttribute("searchDD");
      if (searchDD == null) {
        synchronized (session) {
          searchDD = (com.taldador.webui.uibeans.opcockpit.SearchBean)session.getAttribute("searchDD");
          if (searchDD == null) {
            searchDD = new com.taldador.webui.uibeans.opcockpit.SearchBean();
            session.setAttribute("searchDD", searchDD);
          }
        }
      }
      writeText(response, out, "\r\n\r\n", block28Bytes);
      // Either bean may have been created just above, so each is given the session user only when
      // it has none.
      if (searchBean.getSessionUser() == null) {
        searchBean.setSessionUser(sessionUser);
      }
      if (searchDD.getSessionUser() == null) {
        searchDD.setSessionUser(sessionUser);
      }
      // A value passed on the request narrows the drill-down to that single entry.
      String[] componentIds = null;
      String componentId = null;
      componentId = request.getParameter("componentId");
      if ((componentId != null) && (componentId.length() != 0)) {
        String[] reqIds = { componentId };
        componentIds = reqIds;
      } else {
        componentIds = searchBean.getSelectedComponentIds();
      }
      String[] serviceIds = null;
      String serviceId = null;
      serviceId = request.getParameter("serviceId");
      if ((serviceId != null) && (serviceId.length() != 0)) {
        String[] reqIds = { serviceId };
        serviceIds = reqIds;
      } else {
        serviceIds = searchBean.getSelectedServiceIds();
      }
      String[] operations = null;
      String operation = null;
      operation = request.getParameter("operation");
      if ((operation != null) && (operation.length() != 0)) {
        String[] reqOperations = { operation };
        operations = reqOperations;
      } else {
        operations = searchBean.getOperations();
      }
      // These three are set on every request. The drill-down therefore uses either this request's
      // single value or the main search's current selection, never a value left over from an
      // earlier drill-down.
      searchDD.setComponentIds(componentIds);
      searchDD.setServiceIds(serviceIds);
      searchDD.setOperations(operations);
      writeText(response, out, "\r\n\r\n", block29Bytes);
      String drillDownValue = null;
      drillDownValue = request.getParameter("drillDown");
      // Unlike the ids above, drillDown, sortBy, pageNum and theAction are set only when a
      // non-empty parameter is given; otherwise the session bean keeps the value from earlier
      // requests.
      if ((drillDownValue != null) && (drillDownValue.length() > 0)) {
        searchDD.setDrillDown(StringUtils.valueOf(drillDownValue));
      }
      // The bean is stored again after each property step; it is the same object already held
      // under that name.
      session.setAttribute("searchDD", searchDD);
      writeText(response, out, "\r\n", block30Bytes);
      // The start time, end time and duration always come from the main search bean.
      searchDD.setStartTime(searchBean.getStartTime());
      session.setAttribute("searchDD", searchDD);
      writeText(response, out, "\r\n", block31Bytes);
      
      searchDD.setEndTime(searchBean.getEndTime());
      session.setAttribute("searchDD", searchDD);
      writeText(response, out, "\r\n", block32Bytes);
      
      searchDD.setDuration(searchBean.getDuration());
      session.setAttribute("searchDD", searchDD);
      writeText(response, out, "\r\n", block33Bytes);
      
      Object measurementTypeValue = null;
      
      // The measurement type is fixed to "invocation", so the non-empty check below always passes.
      measurementTypeValue = "invocation";
      if ((measurementTypeValue != null) && (!measurementTypeValue.equals(""))) {
        searchDD.setMeasurementType(StringUtils.valueOf(measurementTypeValue));
      }
      session.setAttribute("searchDD", searchDD);
      writeText(response, out, "\r\n", block34Bytes);
      
      String sortByValue = null;
      
      sortByValue = request.getParameter("sortBy");
      if ((sortByValue != null) && (sortByValue.length() > 0)) {
        searchDD.setSortBy(StringUtils.valueOf(sortByValue));
      }
      session.setAttribute("searchDD", searchDD);
      writeText(response, out, "\r\n", block35Bytes);
      
      String pageNumValue = null;
      
      pageNumValue = request.getParameter("pageNum");
      if ((pageNumValue != null) && (pageNumValue.length() > 0)) {
        // A non-numeric pageNum parameter makes Integer.valueOf throw, and the error reaches the
        // catch below; the stored page is not used as a fallback.
        searchDD.setPageNum(Integer.valueOf(StringUtils.valueOf(pageNumValue)).intValue());
      }
      session.setAttribute("searchDD", searchDD);
      writeText(response, out, "\r\n", block36Bytes);
      
      String theActionValue = null;
      
      theActionValue = request.getParameter("theAction");
      if ((theActionValue != null) && (theActionValue.length() > 0)) {
        searchDD.setTheAction(StringUtils.valueOf(theActionValue));
      }
      session.setAttribute("searchDD", searchDD);
      writeText(response, out, "\r\n\r\n", block37Bytes);
      
      // Results are shown 25 rows per page.
      int numResults = searchDD.getNumResults();
      // pageNum is zero-based; the page links print it as it is in URLs and one higher as the
      // visible label.
      int pageNum = searchDD.getPageNum();
      // The page count is rounded up by integer division: 25 results give 24 / 25 + 1 = 1 page, 26
      // give 2, and 51 give 3. Zero results give -1 / 25 + 1 = 1, because Java division truncates
      // toward zero.
      int maxPageNum = (numResults - 1) / 25 + 1;
      // A non-null exception from the drill-down bean takes precedence over the result count in
      // the status message and suppresses the results table.
      Exception exception = searchDD.getException();
      writeText(response, out, "\r\n\r\n<title>\r\n", block38Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_MY_VIEWS")));
      writeText(response, out, block39, block39Bytes);
      
      out.print(String.valueOf(I18NM.getMessage("LABELS_OM")));
      writeText(response, out, block40, block40Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_MY_VIEWS")));
      writeText(response, out, block41, block41Bytes);
      
      out.print(String.valueOf(I18NM.getMessage("LABELS_MY_VIEWS")));
      writeText(response, out, block42, block42Bytes);
      
      out.print(String.valueOf(request.getContextPath()));
      writeText(response, out, block43, block43Bytes);
      
      out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
      writeText(response, out, block44, block44Bytes);
      


      out.print(String.valueOf(I18NM.getMessage("LABELS_SEARCH_RESULTS")));
      writeText(response, out, block45, block45Bytes);
      
      if (exception != null) {
        writeText(response, out, block46, block46Bytes);
        
        // The exception text is HTML-escaped before it is placed after a literal line break, so
        // any markup in the message shows as text while the <br/> stays markup.
        out.print(String.valueOf(format(I18NM.getMessage("MSG_SEARCH_RESULTS_COULD_NOT_BE_RETRVED"), new Object[] { new StringBuffer().append("<br/>").append(escapeHtml(exception.getMessage())).toString() })));
        writeText(response, out, block47, block47Bytes);
      } else if (numResults == 0) {
        writeText(response, out, block48, block48Bytes);
        out.print(String.valueOf(I18NM.getMessage("MSG_NO_RESULT_FOUND")));
        writeText(response, out, block49, block49Bytes);
      } else if (numResults < 500) {
        // The count becomes a long by way of its decimal string so it can be passed to the
        // localizer's number formatter; 137 becomes the locale's rendering of 137.
        String str_numResults = String.valueOf(numResults);
        Long long_obj_numResults = new Long(str_numResults);
        long long_numResults = long_obj_numResults.longValue();
        writeText(response, out, block50, block50Bytes);
        // The count is formatted by the localizer before it is handed to format, so digit grouping
        // follows the request's locale.
        out.print(String.valueOf(format(I18NM.getMessage("MSG_RESULT_FOUND"), new Object[] { I18NM.formatNumber(long_numResults) })));
        writeText(response, out, block51, block51Bytes);
      } else {
        String str_numResults = String.valueOf(numResults);
        Long long_obj_numResults = new Long(str_numResults);
        long long_numResults = long_obj_numResults.longValue();
        writeText(response, out, block52, block52Bytes);
        out.print(String.valueOf(format(I18NM.getMessage("MSG_QUERY_HAS_A_LARGE_RESULT_SET"), new Object[] { I18NM.formatNumber(long_numResults) })));
        writeText(response, out, block53, block53Bytes);
      }
      writeText(response, out, block54, block54Bytes);
      
      // With no results, or a negative count, an OK button that posts the resume action appears in
      // the header area; with results, the button appears beside each pager further down.
      if (numResults <= 0) {
        writeText(response, out, block55, block55Bytes);
        
        out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
        writeText(response, out, block56, block56Bytes);
      }
      writeText(response, out, block57, block57Bytes);
      
      // Pager links appear only when there are results and more than one page. With 60 results and
      // pageNum 1 there are 3 pages: the previous link targets pageNum=0, the next link targets
      // pageNum=2, and the page list shows links labeled 1 and 3 around an unlinked 2.
      if ((numResults > 0) && (maxPageNum > 1)) {
        writeText(response, out, block58, block58Bytes);
        
        // The first page gets no previous link.
        if (pageNum > 0) {
          writeText(response, out, block59, block59Bytes);
          out.print(String.valueOf(pageNum - 1));
          writeText(response, out, block60, block60Bytes);
          out.print(String.valueOf(I18NM.getMessage("MSG_PREV")));
          writeText(response, out, block61, block61Bytes);
        }
        writeText(response, out, block62, block62Bytes);
        

        // The last page gets no next link, and neither does a pageNum beyond the last page.
        if (pageNum < maxPageNum - 1) {
          writeText(response, out, block63, block63Bytes);
          out.print(String.valueOf(pageNum + 1));
          writeText(response, out, block64, block64Bytes);
          out.print(String.valueOf(I18NM.getMessage("BTN_NEXT")));
          writeText(response, out, block65, block65Bytes);
        }
        writeText(response, out, block66, block66Bytes);
        
        if (maxPageNum > 1)
        {
          writeText(response, out, block67, block67Bytes);
          
          out.print(String.valueOf(I18NM.getMessage("MSG_GO_TO_PAGE")));
          writeText(response, out, block68, block68Bytes);
          
          // URLs carry the zero-based k while the visible label is k + 1 formatted for the locale;
          // the current page is printed without a link.
          for (int k = 0; k < maxPageNum; k++) {
            if (k != pageNum) {
              writeText(response, out, block69, block69Bytes);
              out.print(String.valueOf(k));
              writeText(response, out, block70, block70Bytes);
              String str_k = String.valueOf(k + 1);
              Long long_obj_k = new Long(str_k);
              long long_k = long_obj_k.longValue();
              writeText(response, out, block71, block71Bytes);
              out.print(String.valueOf(I18NM.formatNumber(long_k)));
              writeText(response, out, block72, block72Bytes);
            }
            else {
              String str_k = String.valueOf(k + 1);
              Long long_obj_k = new Long(str_k);
              long long_k = long_obj_k.longValue();
              writeText(response, out, block73, block73Bytes);
              out.print(String.valueOf(I18NM.formatNumber(long_k)));
              writeText(response, out, block74, block74Bytes);
            }
          }
        }
        writeText(response, out, block75, block75Bytes);
      }
      writeText(response, out, block76, block76Bytes);
      // This OK button's form posts the resume action to the search results page.
      if (numResults > 0) {
        writeText(response, out, block77, block77Bytes);
        
        out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
        writeText(response, out, block78, block78Bytes);
      }
      writeText(response, out, block79, block79Bytes);
      
      // The table is written only when the drill-down succeeded and found rows; its first column
      // holds the row number.
      if ((exception == null) && (numResults > 0))
      {
        writeText(response, out, block80, block80Bytes);
        

        // Header of the row-number column, ahead of the data column headers.
        out.print(String.valueOf(I18NM.getMessage("LABELS_INDEX")));
        writeText(response, out, block81, block81Bytes);
        

        // Each column name becomes a link that reloads this page sorted by that column.
        String[] headers = searchDD.getResultColumnNames();
        for (int i = 0; i < headers.length; i++) {
          // The column name is URL-encoded for the query string, so "Avg Time" becomes "Avg+Time".
          String url = new StringBuffer().append("SearchResultsDD.jsp?theAction=sort&sortBy=").append(java.net.URLEncoder.encode(String.valueOf(headers[i]), "UTF-8")).toString();
          writeText(response, out, block82, block82Bytes);
          // The whole handler is then HTML-escaped because it goes into a double-quoted attribute.
          // Its single quotes become &#39;, which the browser decodes back before running the
          // script.
          out.print(escapeHtml(new StringBuffer().append("location.replace('").append(url).append("');return false;").toString()));
          writeText(response, out, block83, block83Bytes);
          out.print(escapeHtml(headers[i]));
          writeText(response, out, block84, block84Bytes);
        }
        writeText(response, out, block85, block85Bytes);
        


        // Row numbers continue across pages, so the first row on pageNum 1 is number 26.
        int index = pageNum * 25 + 1;
        // getResults(pageNum) returns the string cells for that page, one array per row.
        String[][] results = searchDD.getResults(pageNum);
        for (int i = 0; i < results.length; i++) {
          String[] result = results[i];
          writeText(response, out, block86, block86Bytes);
          // For atomic queries the row number links to the message logs of the row's component and
          // context; other rows show just the number.
          if (searchDD.isAtomicQuery()) {
            // Entry i of the row objects is taken as the measurement for cell row i, so both lists
            // must be in the same order.
            Object[] row = searchDD.getRowResults(pageNum);
            com.taldador.coreman.sdk.measurement.AtomicMeasurement row_Result = (com.taldador.coreman.sdk.measurement.AtomicMeasurement)row[i];
            // Context id of this measurement, passed to the message logs link.
            String contextId = row_Result.getContext();
            String[] variableNames = com.taldador.webui.uibeans.opcockpit.SearchBean.ATOMIC_RESULT_VARIABLE_NAMES;
            // The component id is the value of the first atomic result variable, or "Unknown" when
            // the measurement lacks it.
            String compId = MeasurementUtil.getAtomicVariableValue(row_Result, variableNames[0], "Unknown").toString();
            writeText(response, out, block87, block87Bytes);
            // Values are URL-encoded for the query string and then HTML-escaped for the attribute,
            // in that order.
            out.print(escapeHtml(java.net.URLEncoder.encode(String.valueOf(compId), "UTF-8")));
            writeText(response, out, block88, block88Bytes);
            out.print(escapeHtml(java.net.URLEncoder.encode(String.valueOf(contextId), "UTF-8")));
            writeText(response, out, block89, block89Bytes);
            // index++ gives this row its number and moves on to the next.
            String str_index = String.valueOf(index++);
            Long long_obj_index = new Long(str_index);
            long long_index = long_obj_index.longValue();
            writeText(response, out, block90, block90Bytes);
            out.print(String.valueOf(I18NM.formatNumber(long_index)));
            writeText(response, out, block91, block91Bytes); } else {
            String str_index = String.valueOf(index++);
            Long long_obj_index = new Long(str_index);
            long long_index = long_obj_index.longValue();
            writeText(response, out, block92, block92Bytes);
            out.print(String.valueOf(I18NM.formatNumber(long_index)));
            writeText(response, out, block93, block93Bytes); }
          // Closes the row-number cell before the data cells.
          writeText(response, out, block94, block94Bytes);
          
          // Each cell is HTML-escaped, so result data shows as text.
          for (int j = 0; j < result.length; j++) {
            writeText(response, out, block95, block95Bytes);
            out.print(escapeHtml(result[j]));
            writeText(response, out, block96, block96Bytes);
          }
          writeText(response, out, block97, block97Bytes);
        }
        writeText(response, out, block98, block98Bytes);
      }
      // Second pager, below the table, with the same conditions and links as the first.
      writeText(response, out, block99, block99Bytes);
      
      if ((numResults > 0) && (maxPageNum > 1)) {
        writeText(response, out, block100, block100Bytes);
        
        if (pageNum > 0) {
          writeText(response, out, block101, block101Bytes);
          out.print(String.valueOf(pageNum - 1));
          writeText(response, out, block102, block102Bytes);
          out.print(String.valueOf(I18NM.getMessage("MSG_PREV")));
          writeText(response, out, block103, block103Bytes);
        }
        writeText(response, out, block104, block104Bytes);
        if (pageNum < maxPageNum - 1) {
          writeText(response, out, block105, block105Bytes);
          out.print(String.valueOf(pageNum + 1));
          writeText(response, out, block106, block106Bytes);
          out.print(String.valueOf(I18NM.getMessage("BTN_NEXT")));
          writeText(response, out, block107, block107Bytes);
        }
        writeText(response, out, block108, block108Bytes);
        
        if (maxPageNum > 1) {
          writeText(response, out, block109, block109Bytes);
          out.print(String.valueOf(I18NM.getMessage("MSG_GO_TO_PAGE")));
          writeText(response, out, block110, block110Bytes);
          for (int k = 0; k < maxPageNum; k++) {
            if (k != pageNum) {
              writeText(response, out, block111, block111Bytes);
              out.print(String.valueOf(k));
              writeText(response, out, block112, block112Bytes);
              String str_k = String.valueOf(k + 1);
              Long long_obj_k = new Long(str_k);
              long long_k = long_obj_k.longValue();
              writeText(response, out, block113, block113Bytes);
              out.print(String.valueOf(I18NM.formatNumber(long_k)));
              writeText(response, out, block114, block114Bytes);
            } else {
              writeText(response, out, block115, block115Bytes);
              String str_k = String.valueOf(k + 1);
              Long long_obj_k = new Long(str_k);
              long long_k = long_obj_k.longValue();
              writeText(response, out, block116, block116Bytes);
              out.print(String.valueOf(I18NM.formatNumber(long_k)));
              writeText(response, out, block117, block117Bytes);
            }
          }
        }
        writeText(response, out, block118, block118Bytes);
      }
      writeText(response, out, block119, block119Bytes);
      // The same OK button as above the table, shown only when there are results.
      if (numResults > 0) {
        writeText(response, out, block120, block120Bytes);
        
        out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
        writeText(response, out, block121, block121Bytes);
      }
      // Closes the page.
      writeText(response, out, block122, block122Bytes);
    }
    catch (Throwable caughtThrowable)
    {
      // Pops the nested body writers pushed during the page until out is the original writer
      // again, so the exception handler writes to the page's own output. Every Throwable, the
      // login and session exceptions thrown above included, is then passed to the page context's
      // exception handling.
      for (; (out != null) && (out != originalOut); 
          
          out = pageContext.popBody()) {}
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(caughtThrowable);
    }
  }
}
