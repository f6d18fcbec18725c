/*
 * Renders the page for viewing, deleting and adding conditions on one action parameter of the rule
 * being edited, and applies the requested change before it renders. _jspService first sets up the
 * session user and its single sign-on state. It then takes the rule from the session's RuleBean,
 * applies Add or Delete to the chosen action parameter, and writes the HTML by alternating fixed
 * text blocks through writeText with localized or escaped values. Each fixed block is kept both as
 * a string and as UTF-8 bytes, so it can be written pre-encoded while the response charset stays
 * UTF-8. The locale helpers choose per-locale stylesheet and message catalog paths by probing the
 * servlet context.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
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
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Servlet that answers requests for the rule parameter condition page; it declares no instance
 * fields, so all per-request data lives in locals of _jspService.
 */
public final class __ruleParamCondition extends weblogic.servlet.jsp.JspBase implements StaleIndicator {


 /**
  * Builds a new Oracle date formatter on every call from dateStyle and the Localizer's locale, and
  * formats the date with it, so no formatter is shared between calls.
  */
 String  format_DateTime(java.util.Date date, int dateStyle, oracle.i18n.servlet.Localizer I18NM) {
        oracle.i18n.text.OraDateFormat dateFormat = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());

        return dateFormat.format(date);
    }

    /**
     * Replaces the five characters &, <, >, double quote and single quote with HTML entities and
     * copies everything else, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null value
     * becomes the text null through String.valueOf. Already-escaped text is escaped again, so
     * &amp; becomes &amp;amp;.
     */
    private static String escapeHtml(Object value) {
        String s = String.valueOf(value);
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
     * Fills MessageFormat placeholders in a localized message while keeping literal apostrophes.
     * MessageFormat treats a single quote as the start of a quoted section and drops it, so quotes
     * are masked as &apos; first and restored after formatting. For example "l'état de {0}" with
     * {"X"} gives "l'état de X". Without the mask it would give "létat de {0}". A globalizedMsg of
     * null throws a NullPointerException.
     */
    public String format(String globalizedMsg, Object [] arguments){
        String globalizedCompoundMessage;
        //     Single quotes are replaced by &apos; before calling format, since
        //     format removes a single quote and makes the
        //     following characters behave like a raw string


        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

        globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);

        // Any "&apos;" that was already in the message or in an argument also becomes a plain
        // quote here.
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");

        return globalizedCompoundMessage;

    }

    String  rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Looks for a locale specific version of the resource in a
        // "locale", "language_COUNTRY" or "language" directory next to it,
        // e.g. with a given filename "/images/gifs/fname" a new filename "/images/gifs/fr_CA/fname" will be returned.
        // Falls back to the given url when none of them exists.


        try{
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            // getParentFile is null for a bare name such as x.css, so this line throws a
            // NullPointerException, the catch takes it, and url comes back unchanged.
            String path = file.getParentFile().getPath();

            //look for the full locale
            String specPath = new String(new StringBuffer()
                                         .append(path)
                                         .append("/")
                                         .append(locale.toString())
                                         .append("/")
                                         .append(name)
                                         .toString()).replace('\\', '/');

            // getResourceAsStream returns null when no resource exists at that path; only that
            // existence test decides the result.
            if(ctxt.getResourceAsStream(specPath) != null) {
                return specPath;
            }

            //look for specific language and country
            specPath = new String(new StringBuffer()
                                  .append(path)
                                  .append("/")
                                  .append(locale.getLanguage())
                                  .append("_")
                                  .append(locale.getCountry())
                                  .append("/")
                                  .append(name)
                                  .toString()).replace('\\', '/');

            if(ctxt.getResourceAsStream(specPath) != null) {
                return specPath;
            }

            //look for specific language only
            specPath = new String(new StringBuffer()
                                  .append(path)
                                  .append("/")
                                  .append(locale.getLanguage())
                                  .append("/")
                                  .append(name)
                                  .toString()).replace('\\', '/');

            if(ctxt.getResourceAsStream(specPath) != null) {
                return specPath;
            }

        }catch(Exception ex) {
            //just return the original url
        }
        // Reached both when no candidate exists and when any step above threw.
        return url;
    }

    String  getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Looks for a locale specific version of the message catalog,
        // e.g. with a given filename "/defs/messageCatalog.js" a new filename "/defs/messageCatalog_fr_CA.js" will be returned.
        // Falls back to the given url when none of them exists.


        try{
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();

            // A name without a dot gives index -1, so substring(0, -1) throws
            // StringIndexOutOfBoundsException and the catch returns url; for messageCatalog.js the
            // parts are messageCatalog and js.
            int index = name.lastIndexOf('.');
            String fileNoExt = name.substring(0, index);
            String fileExt = name.substring(index+1, name.length());

            //look for the full locale
            String specPath = new String(new StringBuffer()
                                         .append(path)
                                         .append("/")
                                         .append(fileNoExt)
                                         .append("_")
                                         .append(locale.toString())
                                         .append(".")
                                         .append(fileExt)
                                         .toString()).replace('\\', '/');

            if(ctxt.getResourceAsStream(specPath) != null) {
                return specPath;
            }

            //look for specific language and country
            specPath = new String(new StringBuffer()
                                  .append(path)
                                  .append("/")
                                  .append(fileNoExt)
                                  .append("_")
                                  .append(locale.getLanguage())
                                  .append("_")
                                  .append(locale.getCountry())
                                  .append(".")
                                  .append(fileExt)
                                  .toString()).replace('\\', '/');

            if(ctxt.getResourceAsStream(specPath) != null) {
                return specPath;
            }

            //look for specific language only
            specPath = new String(new StringBuffer()
                                  .append(path)
                                  .append("/")
                                  .append(fileNoExt)
                                  .append("_")
                                  .append(locale.getLanguage())
                                  .append(".")
                                  .append(fileExt)
                                  .toString()).replace('\\', '/');

            if(ctxt.getResourceAsStream(specPath) != null) {
                return specPath;
            }

        }catch(Exception ex) {
            //just return the original url
        }
        return url;
    }

    /**
     * Shorthand that uses the MSG_ prefix, so "save rule" looks up MSG_SAVE_RULE.
     */
    final String createGlobalizedMessage(String message, oracle.i18n.servlet.Localizer localizer) {
        return createGlobalizedMessage(message, "MSG_", localizer);
    }

    /**
     * Builds a resource key by replacing spaces with underscores, upper-casing with the default
     * locale and prepending prefix; "Approve step" with MSG_STEP_NAME_ gives
     * MSG_STEP_NAME_APPROVE_STEP. Any exception, including one from a null message, returns the
     * input unchanged.
     */
    final String createGlobalizedMessage(String message, String prefix, oracle.i18n.servlet.Localizer localizer) {
        try {

            // Only spaces are replaced; other punctuation stays in the key as it is.
            String messageKey = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();

            return localizer.getMessage(messageKey);
        }
        catch (Exception exception) {
            return message;
        }
    }

    /**
     * Splits a trailing run of digits from the rest. "Review12" gives {"Review", "12"}, and an
     * all-digit "42" gives {"", "42"} because the loop stops at position -1. A name that does not
     * end in a digit gives null. An empty string throws StringIndexOutOfBoundsException from
     * charAt(-1).
     */
    final String[] splitStepName(String message) {
        int length = message.length();
        int position = length - 1;

        if (!Character.isDigit(message.charAt(position))){
            return null;
        }
        // The position >= 0 test comes first, so charAt is never called with -1 once every
        // character has proved to be a digit.
        while((position >= 0) && (Character.isDigit(message.charAt(position)))){

           position--;
        }

        String[] summary = new String[2];
        summary[0] = message.substring(0,position+1);
        summary[1] = message.substring(position+1);
        return summary;


    }

    /**
     * Localizes a step name under the MSG_STEP_NAME_ prefix while keeping its trailing number.
     * "Approve 3" splits into "Approve " and "3", looks up MSG_STEP_NAME_APPROVE_, and appends 3
     * to the result. On any exception, such as the one an empty name causes, the original message
     * is returned.
     */
    final String  getGlobalizedStepName(String message, oracle.i18n.servlet.Localizer localizer) {

        try {
            String[] summary;
            if ((summary = this.splitStepName(message)) != null){
                String globalized = this.createGlobalizedMessage(summary[0], "MSG_STEP_NAME_", localizer);
                message = (new StringBuffer().append(globalized)).append(summary[1]).toString();
            }
            else {
                // Names with no trailing digits are looked up whole under the same prefix.
                message = this.createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
            }

            return message;
        } catch(java.lang.Exception e) {
            return message;
        }
    }

    /**
     * Hands the servlet context to the static check; the context must implement StaleChecker or
     * the cast throws ClassCastException.
     */
    public boolean _isStale() {
      return _staticIsStale((StaleChecker) getServletConfig().getServletContext());
    }

    /**
     * Returns true as soon as the checker reports one of three resources stale against the
     * recorded arguments, checking the page first and then its two included files; false only when
     * all three pass.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
      File  f = null;
      long  lastModWhenBuilt;

              lastModWhenBuilt = 0;
      if (sci.isResourceStale("/bizcockpit/ruleParamCondition.jsp", 1181761691169L, "8.1.3.0", "GMT-08:00")) {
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
  * Writes one fixed block. The pre-encoded UTF-8 bytes go straight to the ByteWriter when encoding
  * succeeded at class load and the response charset is still exactly UTF-8, which saves encoding
  * on each request. Otherwise the string is printed, so the writer encodes it in the current
  * charset. block and blockBytes must hold the same text, and on the byte path out must be a
  * ByteWriter or the cast throws.
  */
 private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws java.io.IOException {
    if (encodedBytesOk && !hasEncodingChanged(rsp)){
      ByteWriter w = (ByteWriter)out;
      w.write(blockBytes, block);
    }
    else {
      out.print(block);
    }
  }

  /**
   * Compares by exact string, so a charset reported as lower-case utf-8 or as null counts as
   * changed and sends writeText down the print path.
   */
  private static boolean hasEncodingChanged(ServletResponse rsp){
    if ("UTF-8".equals(rsp.getCharacterEncoding())){
      return false;
    }
    return true;
  }

  /**
   * getBytes clears this if UTF-8 encoding fails. It is declared before every blockNBytes
   * initializer, so static initialization sets it to true first, and a later failure leaves it
   * false for good.
   */
  private static boolean encodedBytesOk = true;
  private static final String originalEncoding  = "UTF-8";

  private static final String block0 =  "<HTML>\r\n<HEAD>\r\n<!--  modified : Dana Whitfield for i18n changes 6/6/2005-->\r\n\r\n";
  /**
   * Encodes a block as UTF-8. On failure it returns null and clears encodedBytesOk, so writeText
   * takes the print path and never passes the null array to the ByteWriter.
   */
  private static byte[] getBytes(String block) {
    try {
      return block.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException u) {
      encodedBytesOk = false;
      return null;
    }
  }
  /**
   * Each blockN string is paired with blockNBytes, which holds the same text in UTF-8; _jspService
   * passes the matching text and byte array together, in page order.
   */
  private static final byte[] block0Bytes =  getBytes("<HTML>\r\n<HEAD>\r\n<!--  modified : Dana Whitfield for i18n changes 6/6/2005-->\r\n\r\n");
  private static final String block1 =  "\r\n";
  private static final byte[] block1Bytes =  getBytes("\r\n");
  private static final String block2 =  "\r\n";
  private static final byte[] block2Bytes =  getBytes("\r\n");
  private static final String block3 =  "\r\n";
  private static final byte[] block3Bytes =  getBytes("\r\n");
  private static final String block4 =  "\r\n";
  private static final byte[] block4Bytes =  getBytes("\r\n");
  private static final String block5 =  "\r\n";
  private static final byte[] block5Bytes =  getBytes("\r\n");
  private static final String block6 =  "\r\n";
  private static final byte[] block6Bytes =  getBytes("\r\n");
  private static final String block7 =  "\r\n";
  private static final byte[] block7Bytes =  getBytes("\r\n");
  private static final String block8 =  "\r\n";
  private static final byte[] block8Bytes =  getBytes("\r\n");
  /**
   * Block 9 ends inside the stylesheet href attribute; the resolved URL is printed between it and
   * block 10, and blocks 10 to 12 close and open the two script src attributes the same way.
   */
  private static final String block9 =  "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] block9Bytes =  getBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
  private static final String block10 =  "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] block10Bytes =  getBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
  private static final String block11 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] block11Bytes =  getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
  private static final String block12 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] block12Bytes =  getBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
  private static final String block13 =  "\r\n\r\n";
  private static final byte[] block13Bytes =  getBytes("\r\n\r\n");
  private static final String block14 =  "\r\n\r\n";
  private static final byte[] block14Bytes =  getBytes("\r\n\r\n");
  private static final String block15 =  "\r\n";
  private static final byte[] block15Bytes =  getBytes("\r\n");
  private static final String block16 =  "\r\n";
  private static final byte[] block16Bytes =  getBytes("\r\n");
  private static final String block17 =  "\r\n";
  private static final byte[] block17Bytes =  getBytes("\r\n");
  private static final String block18 =  "\r\n";
  private static final byte[] block18Bytes =  getBytes("\r\n");
  private static final String block19 =  "\r\n";
  private static final byte[] block19Bytes =  getBytes("\r\n");
  private static final String block20 =  "\r\n";
  private static final byte[] block20Bytes =  getBytes("\r\n");
  private static final String block21 =  "\r\n";
  private static final byte[] block21Bytes =  getBytes("\r\n");
  private static final String block22 =  "\r\n";
  private static final byte[] block22Bytes =  getBytes("\r\n");
  private static final String block23 =  "\r\n";
  private static final byte[] block23Bytes =  getBytes("\r\n");
  private static final String block24 =  "\r\n\r\n</HEAD>\r\n\r\n";
  private static final byte[] block24Bytes =  getBytes("\r\n\r\n</HEAD>\r\n\r\n");
  /**
   * Block 25 opens the body and the layout tables and ends inside the heading span, which
   * _jspService fills with a localized message.
   */
  private static final String block25 =  "\r\n\r\n\r\n\r\n<BODY>\r\n\r\n  <table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"10\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n  </table>\r\n\r\n  <table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr>\r\n\r\n  <td height=\"10\"><spacer type=\"block\" width=\"5\"/></td>\r\n\r\n  <td>\r\n\r\n<!-- the main table -->\r\n\r\n<span class=\"bodylabel\">";
  private static final byte[] block25Bytes =  getBytes("\r\n\r\n\r\n\r\n<BODY>\r\n\r\n  <table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"10\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n  </table>\r\n\r\n  <table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr>\r\n\r\n  <td height=\"10\"><spacer type=\"block\" width=\"5\"/></td>\r\n\r\n  <td>\r\n\r\n<!-- the main table -->\r\n\r\n<span class=\"bodylabel\">");
  private static final String block26 =  "</span>\r\n\r\n  <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"5\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n  </table>\r\n\r\n\r\n\r\n<table border=\"0\" cellspacing=\"1\" cellpadding=\"1\" bgcolor=\"#000000\">\r\n\r\n<tr bgcolor=\"#FFFFFF\"><td>\r\n  <table border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n     <tr bgcolor=\"#CCCCEE\">\r\n\r\n      <td><span class=\"columnheader\">";
  private static final byte[] block26Bytes =  getBytes("</span>\r\n\r\n  <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"5\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n  </table>\r\n\r\n\r\n\r\n<table border=\"0\" cellspacing=\"1\" cellpadding=\"1\" bgcolor=\"#000000\">\r\n\r\n<tr bgcolor=\"#FFFFFF\"><td>\r\n  <table border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n     <tr bgcolor=\"#CCCCEE\">\r\n\r\n      <td><span class=\"columnheader\">");
  private static final String block27 =  "</span></td>\r\n\r\n      <td><span class=\"columnheader\">";
  private static final byte[] block27Bytes =  getBytes("</span></td>\r\n\r\n      <td><span class=\"columnheader\">");
  private static final String block28 =  "</span></td>\r\n\r\n      <td><span class=\"columnheader\">";
  private static final byte[] block28Bytes =  getBytes("</span></td>\r\n\r\n      <td><span class=\"columnheader\">");
  private static final String block29 =  "</span></td>\r\n\r\n     </tr>\r\n";
  private static final byte[] block29Bytes =  getBytes("</span></td>\r\n\r\n     </tr>\r\n");
  /**
   * Blocks 30 to 35 make one row per existing condition, each wrapped in its own form that posts
   * back to this page with action Delete.
   */
  private static final String block30 =  "\r\n<form method=\"POST\" action=\"ruleParamCondition.jsp\">\r\n             <TR>\r\n                <TD class=\"text_small_black\"> ";
  private static final byte[] block30Bytes =  getBytes("\r\n<form method=\"POST\" action=\"ruleParamCondition.jsp\">\r\n             <TR>\r\n                <TD class=\"text_small_black\"> ");
  private static final String block31 =  " </TD>\r\n                <TD class=\"text_small_black\"> ";
  private static final byte[] block31Bytes =  getBytes(" </TD>\r\n                <TD class=\"text_small_black\"> ");
  private static final String block32 =  " </TD>\r\n                <TD>\r\n                    <input type=\"hidden\" name=\"actionParam\" value=\"";
  private static final byte[] block32Bytes =  getBytes(" </TD>\r\n                <TD>\r\n                    <input type=\"hidden\" name=\"actionParam\" value=\"");
  private static final String block33 =  "\">\r\n                    <input type=\"hidden\" name=\"index\" value=\"";
  private static final byte[] block33Bytes =  getBytes("\">\r\n                    <input type=\"hidden\" name=\"index\" value=\"");
  private static final String block34 =  "\">\r\n\t\t\t\t\t<input type=\"hidden\" name=\"action\" value=\"Delete\">\r\n                    <input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"";
  private static final byte[] block34Bytes =  getBytes("\">\r\n\t\t\t\t\t<input type=\"hidden\" name=\"action\" value=\"Delete\">\r\n                    <input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"");
  private static final String block35 =  "\">\r\n                </TD>\r\n\r\n                </TR>\r\n</form>\r\n";
  private static final byte[] block35Bytes =  getBytes("\">\r\n                </TD>\r\n\r\n                </TR>\r\n</form>\r\n");
  /**
   * Blocks 36 to 46 make the entry row, whose form posts conditionParam, conditionClass and
   * actionParam with action Add, and then the Continue form that posts to ruleActionParam.jsp.
   */
  private static final String block36 =  "\r\n\r\n<!--   add one extra row for data entry -->\r\n<form method=\"POST\" action=\"ruleParamCondition.jsp\">\r\n             <TR>\r\n                <TD>\r\n                        <select  class=\"text_small_black\" name=\"conditionParam\">\r\n\r\n";
  private static final byte[] block36Bytes =  getBytes("\r\n\r\n<!--   add one extra row for data entry -->\r\n<form method=\"POST\" action=\"ruleParamCondition.jsp\">\r\n             <TR>\r\n                <TD>\r\n                        <select  class=\"text_small_black\" name=\"conditionParam\">\r\n\r\n");
  private static final String block37 =  "\r\n\r\n                            <option value=\"";
  private static final byte[] block37Bytes =  getBytes("\r\n\r\n                            <option value=\"");
  private static final String block38 =  "\" > ";
  private static final byte[] block38Bytes =  getBytes("\" > ");
  private static final String block39 =  " </option>\r\n";
  private static final byte[] block39Bytes =  getBytes(" </option>\r\n");
  private static final String block40 =  "\r\n                        </select>\r\n\r\n                </TD>\r\n<td>\r\n      <select  class=\"text_small_black\" name=\"conditionClass\">\r\n";
  private static final byte[] block40Bytes =  getBytes("\r\n                        </select>\r\n\r\n                </TD>\r\n<td>\r\n      <select  class=\"text_small_black\" name=\"conditionClass\">\r\n");
  private static final String block41 =  "\r\n        <option value=\"";
  private static final byte[] block41Bytes =  getBytes("\r\n        <option value=\"");
  private static final String block42 =  "\" > ";
  private static final byte[] block42Bytes =  getBytes("\" > ");
  private static final String block43 =  "</option>\r\n";
  private static final byte[] block43Bytes =  getBytes("</option>\r\n");
  private static final String block44 =  "\r\n      </select>\r\n</td>\r\n\r\n                <TD>\r\n                    <input type=\"hidden\" name=\"actionParam\" value=\"";
  private static final byte[] block44Bytes =  getBytes("\r\n      </select>\r\n</td>\r\n\r\n                <TD>\r\n                    <input type=\"hidden\" name=\"actionParam\" value=\"");
  private static final String block45 =  "\">\r\n                    <input type=\"hidden\" name=\"action\" value=\"Add\">\r\n                    <input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"";
  private static final byte[] block45Bytes =  getBytes("\">\r\n                    <input type=\"hidden\" name=\"action\" value=\"Add\">\r\n                    <input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"");
  private static final String block46 =  "\">\r\n                </TD>\r\n\r\n                </TR>\r\n\r\n</form>\r\n  </table>\r\n</td><tr>\r\n\r\n</table>\r\n\r\n\r\n\r\n<table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"10\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n</table>\r\n\r\n\r\n\r\n<form method=\"POST\" action=\"ruleActionParam.jsp\">\r\n\r\n        <table>\r\n\r\n        <tr>\r\n\r\n        <td>\r\n        <input type=\"hidden\" name=\"action\" value=\"Continue\">\r\n        <input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"";
  private static final byte[] block46Bytes =  getBytes("\">\r\n                </TD>\r\n\r\n                </TR>\r\n\r\n</form>\r\n  </table>\r\n</td><tr>\r\n\r\n</table>\r\n\r\n\r\n\r\n<table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"10\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n</table>\r\n\r\n\r\n\r\n<form method=\"POST\" action=\"ruleActionParam.jsp\">\r\n\r\n        <table>\r\n\r\n        <tr>\r\n\r\n        <td>\r\n        <input type=\"hidden\" name=\"action\" value=\"Continue\">\r\n        <input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"");
  /**
   * Blocks 47 to 49 fill the right-hand column with the step label and rule name and close the
   * document.
   */
  private static final String block47 =  "\">\r\n\r\n        </td>\r\n\r\n        </tr>\r\n\r\n        </table>\r\n\r\n</form>\r\n\r\n\r\n\r\n  </td>\r\n  <td class=\"text_small_black\" valign='top' nowrap>";
  private static final byte[] block47Bytes =  getBytes("\">\r\n\r\n        </td>\r\n\r\n        </tr>\r\n\r\n        </table>\r\n\r\n</form>\r\n\r\n\r\n\r\n  </td>\r\n  <td class=\"text_small_black\" valign='top' nowrap>");
  private static final String block48 =  "<br>";
  private static final byte[] block48Bytes =  getBytes("<br>");
  private static final String block49 =  "</td>\r\n  </tr>\r\n\r\n  </table>\r\n\r\n</BODY>\r\n\r\n</HTML>\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n";
  private static final byte[] block49Bytes =  getBytes("</td>\r\n  </tr>\r\n\r\n  </table>\r\n\r\n</BODY>\r\n\r\n</HTML>\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");


  /**
   * Handles one request. It prepares the page context, writes the head and settles the session
   * user and sign-on state. It redirects when there is no action or rule, and otherwise applies
   * Add or Delete before it renders the condition table, the entry form and the Continue form. Any
   * Throwable goes to the page's exception handler, including the ServletExceptions thrown for
   * sign-on failures.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag _activeTag = null;
    Object page = this;
    // Page context with session support, an 8192-byte buffer and autoflush; nothing is committed
    // until that buffer fills or is flushed, and the redirect further down depends on this.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request , response,     null, true, 8192, true);
    // Both this header and the later setContentType name UTF-8, so the response charset matches
    // the pre-encoded blocks and writeText takes its byte path.
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    // Kept so the catch block can pop any nested body writers back to this one before it handles
    // the error.
    JspWriter _originalOut = out;
    // getSession(true) creates a session when none exists, so session is never null below.
    HttpSession session = request.getSession(true);

    try {


      response.setContentType("text/html; charset=UTF-8");

  writeText(response, out, "<HTML>\r\n<HEAD>\r\n<!--  modified : Dana Whitfield for i18n changes 6/6/2005-->\r\n\r\n", block0Bytes);


  

  writeText(response, out, "\r\n", block1Bytes);
  writeText(response, out, "\r\n", block2Bytes);
  writeText(response, out, "\r\n", block3Bytes);
  writeText(response, out, "\r\n", block4Bytes);
  writeText(response, out, "\r\n", block5Bytes);
  writeText(response, out, "\r\n", block6Bytes);
  writeText(response, out, "\r\n", block7Bytes);
  writeText(response, out, "\r\n", block8Bytes);

    oracle.i18n.servlet.Localizer I18NM;
    // Localizer for this request; it supplies every label and button text and encodes the redirect
    // URL.
    I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

  writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", block9Bytes);
   // Context path plus the best locale match for the stylesheet, for example the context path
   // followed by /styles/fr/ccore_am.css for a French browser when only the language folder
   // exists.
   out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
  writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", block10Bytes);
   // The message catalog is resolved the same way, but by file-name suffix; I18NFunctions.js below
   // is always the same path.
   out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
  writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", block11Bytes);
   out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
  writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", block12Bytes);
  writeText(response, out, "\r\n\r\n", block13Bytes);
 
      

    // Set before the first getParameter call, so that posted form values decode as UTF-8; once
    // parameters have been read, the container ignores this setting.
    request.setCharacterEncoding("UTF-8");

        
  writeText(response, out, "\r\n\r\n", block14Bytes);
  writeText(response, out, "\r\n", block15Bytes);
 
      

    com.taldador.webui.uibeans.SessionUser sessionUser;

        
  writeText(response, out, "\r\n", block16Bytes);
  writeText(response, out, "\r\n", block17Bytes);
  writeText(response, out, "\r\n", block18Bytes);
  writeText(response, out, "\r\n", block19Bytes);
  writeText(response, out, "\r\n", block20Bytes);
  writeText(response, out, "\r\n", block21Bytes);
 

  sessionUser=null;
  // Double-checked lookup: the unlocked read serves the common case, and the second read under the
  // session lock makes the first requests of one session share a single SessionUser.
  sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");

  if (sessionUser == null) {
    synchronized(session) {
      sessionUser=(com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
      if (sessionUser == null) {
    sessionUser=new com.taldador.webui.uibeans.SessionUser();
    session.setAttribute("sessionUser",sessionUser);
      }
    }
  }

            
    writeText(response, out, "\r\n", block22Bytes);
 
      ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger(
        "com.taldador.JSPErrors");

  String sUser = sessionUser.getUserId();

  // Sign-on is on only when /jsso/enable equals true, ignoring case. /session/timeout is in
  // minutes and must parse as an int, so 30 becomes an inactive interval of 1800 seconds below.
  boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().
  getElementValue("/jsso/enable").equalsIgnoreCase("true");
  String authToken = (String)session.getAttribute("token");
  int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().
  getElementValue("/session/timeout"));
  // With sign-on on, the request must carry a principal in the owsm_admin role; otherwise a
  // ServletException ends the request before the body is written.
  if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole(
      "owsm_admin"))) {
    iLOGGER.log(Level.INFO, "User not in role");
    throw new ServletException("No user is logged. Bad JSSO Configuration");
  } else if (sUser == null || sUser.equals("")) {
    if (useSSO) {
      authToken = LoginBean.createSSOSession();
      if (authToken == null) {
        iLOGGER.log(Level.INFO, "Error in SSO creation");
        throw new ServletException("Error creating SSO session");
      }
      iLOGGER.log(Level.INFO, "New user session");
      session.setAttribute("token", authToken);
      session.setMaxInactiveInterval(timeoutMin * 60);
      // reset runs before the new user id and access session are set, so no state from the
      // previous session user is left in the bean.
      sessionUser.reset();
      com.taldador.access.AccessSession aSession = com.taldador.access.
      AccessSessionFactory.getInstance().getSession(authToken);
      sessionUser.setUserId(request.getRemoteUser());
      sessionUser.setAccessSession(aSession);
    } else if (authToken == null) {
      throw new SessionTimeoutException();
    }
  } else {
    // User id present. With sign-on, a token is made if none exists, and a fresh token and access
    // session replace the old ones when the remote user differs from the stored id. Without
    // sign-on nothing is checked here.
    if (useSSO) {
      if (authToken == null) {
        authToken = LoginBean.createSSOSession();
        if (authToken == null) {
          iLOGGER.log(Level.INFO, "error creating sso session");
          throw new ServletException("Error creating SSO session");
        }
        session.setAttribute("token", authToken);
        session.setMaxInactiveInterval(timeoutMin * 60);
      }

      // In this branch the token is replaced, but the inactive interval is only set in the branch
      // above, where no token existed.
      if (!sUser.equals(request.getRemoteUser())) {
        iLOGGER.log(Level.INFO,
                "sso user different from session user, auth token available");
        authToken = LoginBean.createSSOSession();
        if (authToken == null) {
          iLOGGER.log(Level.INFO, "error creating sso session");
          throw new ServletException("Error creating SSO session");
        }
        session.setAttribute("token", authToken);
        sessionUser.reset();
        com.taldador.access.AccessSession aSession = com.taldador.access.
        AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(aSession);
      }
    }
  }



 
            
    writeText(response, out, "\r\n", block23Bytes);
    writeText(response, out, "\r\n\r\n</HEAD>\r\n\r\n", block24Bytes);
   
      


// The rule being edited comes from the session's RuleBean; NewDocBean is also fetched from the
// session on every request.
com.taldador.webui.uibeans.bizcockpit.RuleBean ruleBean = com.taldador.webui.uibeans.bizcockpit.RuleBean.getSessionInstance(session);
com.taldador.webui.uibeans.bizcockpit.NewDocBean.getSessionInstance(session);





com.taldador.ccore.rules.data.Rule rule = ruleBean.getRule();

String action = request.getParameter("action");

// Without an action, or without a rule in progress, the user goes back to ruleMain.jsp. This works
// only while the head written so far still sits in the uncommitted buffer, and return stops any
// further output.
if ((action == null)||(rule == null))
{
      response.sendRedirect(I18NM.encodeURL(request.getContextPath()+"/bizcockpit/ruleMain.jsp"));
      return;
}



// The rule's parameter names fill the conditionParam dropdown; each list element must be a
// RuleParam or the cast throws ClassCastException.
List paramList =  rule.getParamList();
String[] params =  new String[paramList.size()];
for (int p = 0; p < paramList.size(); p++)
{
      params[p] = ((com.taldador.ccore.rules.data.RuleParam)paramList.get(p)).getName();
}


// actionParam is a position in the rule's action parameter list. A missing or non-numeric value
// makes parseInt throw NumberFormatException, and a position outside the list throws from get;
// both end in the exception handler.
com.taldador.ccore.rules.data.RuleActionParam actionParam = (com.taldador.ccore.rules.data.RuleActionParam)rule.getActionParams().get( Integer.parseInt(request.getParameter("actionParam")));


// Show only renders. Delete removes the condition at the posted index, and Add appends one with
// the posted class and parameter name. Any other value, such as Continue, renders with no change.
// The change is made before rendering, so the table below already shows it.
if (!action.equals("Show"))
{
        if (action.equals("Delete"))
        {
                actionParam.deleteCondition(Integer.parseInt(request.getParameter("index")));
        }
        else if (action.equals("Add"))
        {
                actionParam.addCondition(request.getParameter("conditionClass"),request.getParameter("conditionParam"));
        }
}


    // Maps condition class names to display labels. It both labels the existing conditions and
    // supplies the conditionClass options, so a condition type is offered only if it has a row
    // here.
    String[][] conditionMap =
{
        {
                "com.taldador.ccore.nerve.operations.Unique",
                "Unique"
        },

};

      
              
     
 
    writeText(response, out, "\r\n\r\n\r\n\r\n<BODY>\r\n\r\n  <table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"10\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n  </table>\r\n\r\n  <table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr>\r\n\r\n  <td height=\"10\"><spacer type=\"block\" width=\"5\"/></td>\r\n\r\n  <td>\r\n\r\n<!-- the main table -->\r\n\r\n<span class=\"bodylabel\">", block25Bytes);
   // Localized strings go out exactly as the Localizer returns them, without escapeHtml.
   out.print(String.valueOf(I18NM.getMessage("MSG_SPECIFY_CONDITION_FOR_ACTION_PARAM_")));
  writeText(response, out, "</span>\r\n\r\n  <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"5\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n  </table>\r\n\r\n\r\n\r\n<table border=\"0\" cellspacing=\"1\" cellpadding=\"1\" bgcolor=\"#000000\">\r\n\r\n<tr bgcolor=\"#FFFFFF\"><td>\r\n  <table border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n     <tr bgcolor=\"#CCCCEE\">\r\n\r\n      <td><span class=\"columnheader\">", block26Bytes);
   out.print(String.valueOf(I18NM.getMessage("LABELS_ELEMENT")));
  writeText(response, out, "</span></td>\r\n\r\n      <td><span class=\"columnheader\">", block27Bytes);
   out.print(String.valueOf(I18NM.getMessage("LABELS_CONDITION")));
  writeText(response, out, "</span></td>\r\n\r\n      <td><span class=\"columnheader\">", block28Bytes);
   out.print(String.valueOf(I18NM.getMessage("LABELS_ACTION")));
  writeText(response, out, "</span></td>\r\n\r\n     </tr>\r\n", block29Bytes);

        List conditionList = actionParam.getConditionList();

        // One table row and one form per condition, in list order; an empty list shows only the
        // header and the entry row.
        for (int k=0;k<conditionList.size();k++)
        {
                // Each element must be a ConditionData; its parameter and className fields are
                // read directly.
                com.taldador.ccore.rules.data.RuleActionParam.ConditionData conditionData = (com.taldador.ccore.rules.data.RuleActionParam.ConditionData)conditionList.get(k);

                String cParam = conditionData.parameter;

                String className = conditionData.className;
                // A class with no entry in conditionMap shows its full class name; the first
                // matching entry wins and ends the search.
                String displayName = className;     // default
                for (int i=0;i<conditionMap.length;i++)
                {
                        if ((conditionMap[i][0]).equals(className))
                        {
                                displayName = conditionMap[i][1];
                                break;
                        }
                }

      
              
     
 
    writeText(response, out, "\r\n<form method=\"POST\" action=\"ruleParamCondition.jsp\">\r\n             <TR>\r\n                <TD class=\"text_small_black\"> ", block30Bytes);
   // The parameter name and label come from the rule data, so both go through escapeHtml.
   out.print(escapeHtml(cParam));
  writeText(response, out, " </TD>\r\n                <TD class=\"text_small_black\"> ", block31Bytes);
   out.print(escapeHtml(displayName));
  writeText(response, out, " </TD>\r\n                <TD>\r\n                    <input type=\"hidden\" name=\"actionParam\" value=\"", block32Bytes);
   // Echoes actionParam as a parsed number, so this row's Delete post targets the same action
   // parameter.
   out.print(String.valueOf(Integer.parseInt(request.getParameter("actionParam"))));
  writeText(response, out, "\">\r\n                    <input type=\"hidden\" name=\"index\" value=\"", block33Bytes);
   // k is the row's position at render time, and Delete removes by position, so the post assumes
   // the list has not changed since this page was rendered.
   out.print(String.valueOf(k));
  writeText(response, out, "\">\r\n\t\t\t\t\t<input type=\"hidden\" name=\"action\" value=\"Delete\">\r\n                    <input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"", block34Bytes);
   out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
  writeText(response, out, "\">\r\n                </TD>\r\n\r\n                </TR>\r\n</form>\r\n", block35Bytes);
}

      
              
     
 
    writeText(response, out, "\r\n\r\n<!--   add one extra row for data entry -->\r\n<form method=\"POST\" action=\"ruleParamCondition.jsp\">\r\n             <TR>\r\n                <TD>\r\n                        <select  class=\"text_small_black\" name=\"conditionParam\">\r\n\r\n", block36Bytes);
// Option value and text are both the escaped parameter name, so the posted conditionParam equals
// the name.
for (int i=0;i<params.length;i++)
{

      
              
     
 
    writeText(response, out, "\r\n\r\n                            <option value=\"", block37Bytes);
   out.print(escapeHtml(params[i]));
  writeText(response, out, "\" > ", block38Bytes);
   out.print(escapeHtml(params[i]));
  writeText(response, out, " </option>\r\n", block39Bytes);

}

      
              
     
 
    writeText(response, out, "\r\n                        </select>\r\n\r\n                </TD>\r\n<td>\r\n      <select  class=\"text_small_black\" name=\"conditionClass\">\r\n", block40Bytes);
// The option value is the class name posted as conditionClass, and the text is its label; both
// come from the fixed conditionMap.
for (int i=0;i<conditionMap.length;i++)
{

      
              
     
 
    writeText(response, out, "\r\n        <option value=\"", block41Bytes);
   out.print(String.valueOf(conditionMap[i][0]));
  writeText(response, out, "\" > ", block42Bytes);
   out.print(String.valueOf(conditionMap[i][1]));
  writeText(response, out, "</option>\r\n", block43Bytes);

}

      
              
     
 
    writeText(response, out, "\r\n      </select>\r\n</td>\r\n\r\n                <TD>\r\n                    <input type=\"hidden\" name=\"actionParam\" value=\"", block44Bytes);
   // Same echoed action parameter, so an Add post updates the action parameter shown on this page.
   out.print(String.valueOf(Integer.parseInt(request.getParameter("actionParam"))));
  writeText(response, out, "\">\r\n                    <input type=\"hidden\" name=\"action\" value=\"Add\">\r\n                    <input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"", block45Bytes);
   out.print(String.valueOf(I18NM.getMessage("BTN_ADD")));
  writeText(response, out, "\">\r\n                </TD>\r\n\r\n                </TR>\r\n\r\n</form>\r\n  </table>\r\n</td><tr>\r\n\r\n</table>\r\n\r\n\r\n\r\n<table align=\"center\" width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n\r\n  <tr><td height=\"10\"><spacer type=\"block\" width=\"5\"/></td></tr>\r\n\r\n</table>\r\n\r\n\r\n\r\n<form method=\"POST\" action=\"ruleActionParam.jsp\">\r\n\r\n        <table>\r\n\r\n        <tr>\r\n\r\n        <td>\r\n        <input type=\"hidden\" name=\"action\" value=\"Continue\">\r\n        <input class=\"Button\" type=\"submit\" name=\"actionBtn\" value=\"", block46Bytes);
   out.print(String.valueOf(I18NM.getMessage("BTN_CONTINUE")));
  writeText(response, out, "\">\r\n\r\n        </td>\r\n\r\n        </tr>\r\n\r\n        </table>\r\n\r\n</form>\r\n\r\n\r\n\r\n  </td>\r\n  <td class=\"text_small_black\" valign='top' nowrap>", block47Bytes);
   // The right-hand column shows the localized step label, a line break, then the escaped rule
   // name.
   out.print(String.valueOf(I18NM.getMessage("MSG_STEP_5_OF_5_OF_EDITING_RULE")));
  writeText(response, out, "<br>", block48Bytes);
   out.print(escapeHtml(rule.getName()));
  writeText(response, out, "</td>\r\n  </tr>\r\n\r\n  </table>\r\n\r\n</BODY>\r\n\r\n</HTML>\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n", block49Bytes);
  



    } catch (Throwable t) {

      while (out != null && out != _originalOut) out = pageContext.popBody();

      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);

    }

  }

}
