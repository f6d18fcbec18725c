/*
 * Renders an HTML page that can start rules on the "nerveReports" engine and then shows that
 * engine's status and per-rule record counts. _jspService first makes sure the session has a user,
 * either through SSO or a stored "token". It then copies request parameters into a page-scoped
 * TriggerBean and, when ruleAction is "trigger", fires the rules named in ruleName. After that it
 * writes a status table, a statistics table or an error table, plus a self-refreshing block while
 * the engine is busy. Fixed markup goes out through writeText using strings with UTF-8 bytes
 * prepared at class load, mixed with messages from a request Localizer and with locale-specific
 * resource paths from rewriteURL and getMsgCatalogURL.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.ResultStatistics;
import com.taldador.ccore.rules.exceptions.EngineAccessException;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
 * Page servlet; _isStale and _staticIsStale tell the container whether the page or its two
 * included files have changed, and _jspService produces the response.
 */
public final class __RuleProcessStatistics extends JspBase implements StaleIndicator
{


  /**
   * Formats dateValue with an OraSimpleDateFormat date-time instance in the Localizer's locale,
   * using the same format code for both the date and time style.
   */
  String format_DateTime(Date dateValue, int format, Localizer I18NM)
  {
          OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(format, I18NM.getLocale() );
          return df.format(dateValue);
  } 
/**
 * MessageFormat treats a single quote as the start of a quoted run, so an apostrophe in a
 * localized message would swallow the placeholders after it. Each ' is masked as &apos; before
 * formatting and restored after. Example: "Don't use {0}" becomes "Don&apos;t use {0}", formats to
 * "Don&apos;t use X" and comes back as "Don't use X"; unmasked it would print "Dont use {0}". Any
 * &apos; already in msg or in the args also comes out as '.
 */
public String format (String msg, Object [] args){
  
  msg = msg.replaceAll("'", "&apos;");
  String formattedMsg1 = java.text.MessageFormat.format(msg, args);
  formattedMsg1 = formattedMsg1.replaceAll("&apos;", "'");
  
  return formattedMsg1;
}

  /**
   * Tries up to three locale-specific folders under url's parent and returns the first one the
   * servlet context can find, otherwise url. Example for "/styles/ccore_am.css" and locale fr_CA:
   * "/styles/fr_CA/ccore_am.css", then the same language_country form (which differs from the
   * first only when the locale has a variant), then "/styles/fr/ccore_am.css". Any exception, such
   * as a url with no parent folder, also returns url.
   */
  String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
    try {
      Locale l = request.getLocale();
      File f = new File(url);
      String name = f.getName();
      // getParentFile is null for a bare name like "x.css", which throws here and falls through to
      // the catch.
      String path = f.getParentFile().getPath();
      // File.getPath uses the platform separator, so backslashes are turned into '/' to form a
      // context resource path.
      String fullLocalePath = (new String(
          path + "/" + l.toString() + "/" + name)).replace('\\', '/');
      // getResource returns null when no such resource exists in the web application, which moves
      // the search on to the next, less specific candidate.
      if (ctxt.getResource(fullLocalePath) != null) {
        return fullLocalePath;
      }

      String languageCountryPath = (new String(
          path + "/" + l.getLanguage() + "_" + l.getCountry() + "/" + name))
          .replace('\\', '/');
      if (ctxt.getResource(languageCountryPath) != null) {
        return languageCountryPath;
      }

      String languagePath = (new String(path + "/" + l.getLanguage() + "/"
          + name)).replace('\\', '/');
      if (ctxt.getResource(languagePath) != null) {
        return languagePath;
      }

      return url;
    } catch (Exception e) {
      return url;
    }

  }
  /**
   * Like rewriteURL, but the locale goes into the file name instead of a folder. Example for
   * "/js/messageCatalog.js" and fr_CA: "/js/messageCatalog_fr_CA.js", then
   * "/js/messageCatalog_fr_CA.js" again in language_country form, then "/js/messageCatalog_fr.js",
   * and finally the unchanged url. Any exception returns url.
   */
  String getMsgCatalogURL(String url, HttpServletRequest request,
      ServletContext ctxt) {
    try {
      Locale l = request.getLocale();
      File f = new File(url);
      String name = f.getName();
      String path = f.getParentFile().getPath();

      // A name with no '.' gives lastIndexOf -1, and substring(0, -1) throws, so such a url is
      // returned unchanged by the catch.
      String fileNameWithOutExt = name.substring(0, name.lastIndexOf('.'));
      // The extension is everything after the last dot, so "a.b.js" keeps "a.b" as the base and
      // "js" as the extension.
      String ext = name.substring(name.lastIndexOf('.') + 1, name.length());

      String fullLocalePath = (new String(path + "/" + fileNameWithOutExt
          + "_" + l.toString() + "." + ext)).replace('\\', '/');
      if (ctxt.getResource(fullLocalePath) != null) {
        return fullLocalePath;
      }

      String languageCountryPath = (new String(path + "/" + fileNameWithOutExt
          + "_" + l.getLanguage() + "_" + l.getCountry() + "." + ext)).replace(
          '\\', '/');
      if (ctxt.getResource(languageCountryPath) != null) {
        return languageCountryPath;
      }

      String languagePath = (new String(path + "/" + fileNameWithOutExt + "_"
          + l.getLanguage() + "." + ext)).replace('\\', '/');
      if (ctxt.getResource(languagePath) != null) {
        return languagePath;
      }

      return url;
    } catch (Exception e) {
      return url;
    }

  }
  /**
   * Uses the default "MSG_" prefix.
   */
  final String createGlobalizedMessage(String key, Localizer I18NM) {
    return createGlobalizedMessage(key, "MSG_", I18NM);
  }
  /**
   * Builds the message key from the prefix plus the key in upper case with spaces as underscores,
   * e.g. "rule name" becomes "MSG_RULE_NAME". If the lookup throws (or key is null), the raw key
   * is returned so the page still shows some text.
   */
  final String createGlobalizedMessage(String key, String prefix,
      Localizer I18NM) {
    try {
      String localeString = prefix
          + key.replace(' ', '_').toUpperCase();
      return I18NM.getMessage(localeString);
    } catch (Exception e) {
      return key;
    }
  }
  /**
   * Splits trailing digits from the rest. "Step12" gives ["Step", "12"], "42" gives ["", "42"],
   * and a key that does not end in a digit gives null. An empty key throws
   * StringIndexOutOfBoundsException from charAt(-1).
   */
  final String[] splitStepName(String key) {
    int i = key.length() - 1;
    if (!Character.isDigit(key.charAt(i))) {
      return null;
    }
    // The i >= 0 guard stops the scan at -1 for an all-digit key, so the substrings below stay in
    // range.
    while (i >= 0 && Character.isDigit(key.charAt(i)))
      i--;
    String[] res = new String[2];
    res[0] = key.substring(0, i + 1);
    res[1] = key.substring(i + 1);
    return res;
  }
  /**
   * Localizes only the text part of a numbered step and keeps the number. Example: "Load 3" splits
   * into "Load " and "3", looks up "MSG_STEP_NAME_LOAD_" and appends "3". Keys without a trailing
   * number are looked up whole. Any exception, including from an empty key, returns key.
   */
  final String getGlobalizedStepName(String key, Localizer I18NM) {
    try {
      String[] splitedStepName = splitStepName(key);
      if (splitedStepName != null) {
        return createGlobalizedMessage(splitedStepName[0], "MSG_STEP_NAME_",
            I18NM)
            + splitedStepName[1];
      } else {
        return createGlobalizedMessage(key, "MSG_STEP_NAME_", I18NM);
      }
    } catch (Exception e) {
      return key;
    }
  }

  /**
   * Asks the servlet context, which must implement StaleChecker, whether the page or either of its
   * two included files differs from the values recorded for it, and returns true at the first one
   * that does.
   */
  public boolean _isStale()
  {
    StaleChecker sci = (StaleChecker)this.getServletConfig().getServletContext();
    File f = null;
    long lastModWhenBuilt = 0L;

    if (sci.isResourceStale("/bizcockpit/RuleProcessStatistics.jsp", 1181761690685L, "8.1.3.0", "GMT-08:00")) {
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
   * The same three checks as _isStale, but against a checker passed in, so no instance is needed.
   */
  public static boolean _staticIsStale(StaleChecker sci ) {
    File f = null;
    long lastModWhenBuilt = 0L;

    if (sci.isResourceStale("/bizcockpit/RuleProcessStatistics.jsp", 1181761690685L, "8.1.3.0", "GMT-08:00")) {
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
     * The fast path hands the bytes encoded at class load straight to the ByteWriter. This is
     * correct only while those bytes exist and the response still uses UTF-8. Otherwise the text
     * is printed and the writer encodes it in the current charset. text and bytes must hold the
     * same content, or the two paths would send different output.
     */
    private static void writeText(ServletResponse rsp, JspWriter out,
        String text, byte[] bytes) throws IOException {
      if (encodedBytesOk && !hasEncodingChanged(rsp)) {
        // fast path
        ByteWriter bw = (ByteWriter) out;
        bw.write(bytes, text);
      } else {
        // slow path - but correct
        out.print(text);
      }
    }
  
    /**
     * The match is exact and case-sensitive against "UTF-8", so "utf-8" or a null encoding counts
     * as changed and takes the slow path.
     */
    private static boolean hasEncodingChanged(ServletResponse rsp) {
      String encoding = originalEncoding;
      if (encoding.equals(rsp.getCharacterEncoding()))
        return false;
  
      return true;
    }
  
    /**
     * Static flag shared by all requests, cleared by getBytes when encoding fails, after which
     * every writeText call uses the slow path. Its initializer sits before every getBytes call, so
     * static initialization cannot set it back to true after a failure.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";
    private static final String textBlock0 = "<!-- Changed due to build errors -->\r\n<HTML>\r\n<HEAD>\r\n<!--  modified : Pat Sample for i18n changes 6/6/2005-->\r\n\r\n";
    /**
     * Returns null when UTF-8 encoding is not supported; encodedBytesOk being false keeps
     * writeText from using that null.
     */
    private static byte[] getBytes(String text) {
      byte[] bytes = null;
      try {
        bytes = text.getBytes("UTF-8");
      } catch (UnsupportedEncodingException u) {
        encodedBytesOk = false;
      }
      return bytes;
    }
  /**
   * Each textBlockN string is paired with textBlockNBytes. _jspService passes the same literal
   * text to writeText along with these bytes, so a change to one must be made to the text, the
   * block and the call alike.
   */
  private static final byte [] textBlock0Bytes = getBytes(textBlock0);

  private static final String textBlock1 = "\r\n";
  private static final byte [] textBlock1Bytes = getBytes(textBlock1);
  private static final String textBlock2 = "\r\n";
  private static final byte [] textBlock2Bytes = getBytes(textBlock2);
  private static final String textBlock3 = "\r\n";
  private static final byte [] textBlock3Bytes = getBytes(textBlock3);
  private static final String textBlock4 = "\r\n";
  private static final byte [] textBlock4Bytes = getBytes(textBlock4);
  private static final String textBlock5 = "\r\n";
  private static final byte [] textBlock5Bytes = getBytes(textBlock5);
  private static final String textBlock6 = "\r\n";
  private static final byte [] textBlock6Bytes = getBytes(textBlock6);
  private static final String textBlock7 = "\r\n";
  private static final byte [] textBlock7Bytes = getBytes(textBlock7);
  private static final String textBlock8 = "\r\n";
  private static final byte [] textBlock8Bytes = getBytes(textBlock8);
  /**
   * Ends inside the href attribute; the stylesheet URL printed next fills it, and textBlock10
   * closes the quote.
   */
  private static final String textBlock9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte [] textBlock9Bytes = getBytes(textBlock9);
  private static final String textBlock10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte [] textBlock10Bytes = getBytes(textBlock10);
  private static final String textBlock11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte [] textBlock11Bytes = getBytes(textBlock11);
  private static final String textBlock12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte [] textBlock12Bytes = getBytes(textBlock12);
  private static final String textBlock13 = "\r\n\r\n";
  private static final byte [] textBlock13Bytes = getBytes(textBlock13);
  private static final String textBlock14 = "\r\n\r\n";
  private static final byte [] textBlock14Bytes = getBytes(textBlock14);
  private static final String textBlock15 = "\r\n";
  private static final byte [] textBlock15Bytes = getBytes(textBlock15);
  private static final String textBlock16 = "\r\n";
  private static final byte [] textBlock16Bytes = getBytes(textBlock16);
  private static final String textBlock17 = "\r\n";
  private static final byte [] textBlock17Bytes = getBytes(textBlock17);
  private static final String textBlock18 = "\r\n";
  private static final byte [] textBlock18Bytes = getBytes(textBlock18);
  private static final String textBlock19 = "\r\n";
  private static final byte [] textBlock19Bytes = getBytes(textBlock19);
  private static final String textBlock20 = "\r\n";
  private static final byte [] textBlock20Bytes = getBytes(textBlock20);
  private static final String textBlock21 = "\r\n";
  private static final byte [] textBlock21Bytes = getBytes(textBlock21);
  private static final String textBlock22 = "\r\n";
  private static final byte [] textBlock22Bytes = getBytes(textBlock22);
  private static final String textBlock23 = "\r\n";
  private static final byte [] textBlock23Bytes = getBytes(textBlock23);
  private static final String textBlock24 = "\r\n\r\n";
  private static final byte [] textBlock24Bytes = getBytes(textBlock24);
  private static final String textBlock25 = "\r\n\r\n";
  private static final byte [] textBlock25Bytes = getBytes(textBlock25);
  private static final String textBlock26 = "\r\n\r\n";
  private static final byte [] textBlock26Bytes = getBytes(textBlock26);
  private static final String textBlock27 = "\r\n\r\n<title>\r\n";
  private static final byte [] textBlock27Bytes = getBytes(textBlock27);
  /**
   * Ends inside the headline cell, which the localized page title printed next fills.
   */
  private static final String textBlock28 = "\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte [] textBlock28Bytes = getBytes(textBlock28);
  private static final String textBlock29 = "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
  private static final byte [] textBlock29Bytes = getBytes(textBlock29);
  private static final String textBlock30 = "</td>\r\n              </tr>\r\n            </table>\r\n    ";
  private static final byte [] textBlock30Bytes = getBytes(textBlock30);
  private static final String textBlock31 = "\r\n    <table width=\"275\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n        ";
  private static final byte [] textBlock31Bytes = getBytes(textBlock31);
  /**
   * Red row used while the engine is not idle; textBlock35 is the green counterpart for the done
   * state.
   */
  private static final String textBlock32 = "\r\n        <tr class=\"table_row_red\">\r\n          <td class=\"text_small_333333_bold\">";
  private static final byte [] textBlock32Bytes = getBytes(textBlock32);
  private static final String textBlock33 = "</td>\r\n          <td class=\"text_small_black\">";
  private static final byte [] textBlock33Bytes = getBytes(textBlock33);
  private static final String textBlock34 = "</td>\r\n        </tr>\r\n        ";
  private static final byte [] textBlock34Bytes = getBytes(textBlock34);
  private static final String textBlock35 = "\r\n        <tr class=\"table_row_green\">\r\n          <td class=\"text_small_333333_bold\">";
  private static final byte [] textBlock35Bytes = getBytes(textBlock35);
  private static final String textBlock36 = "</td>\r\n          <td class=\"text_small_black\">";
  private static final byte [] textBlock36Bytes = getBytes(textBlock36);
  private static final String textBlock37 = "</td>\r\n        </tr>\r\n        ";
  private static final byte [] textBlock37Bytes = getBytes(textBlock37);
  /**
   * Opens the statistics table and its five header cells, filled in turn by the labels printed
   * between textBlock38 and textBlock43.
   */
  private static final String textBlock38 = "\r\n    </table>\r\n    <BR>\r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                  <td class=\"table_header\">\r\n                     ";
  private static final byte [] textBlock38Bytes = getBytes(textBlock38);
  private static final String textBlock39 = " \r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ";
  private static final byte [] textBlock39Bytes = getBytes(textBlock39);
  private static final String textBlock40 = "\r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ";
  private static final byte [] textBlock40Bytes = getBytes(textBlock40);
  private static final String textBlock41 = "\r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ";
  private static final byte [] textBlock41Bytes = getBytes(textBlock41);
  private static final String textBlock42 = "\r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ";
  private static final byte [] textBlock42Bytes = getBytes(textBlock42);
  private static final String textBlock43 = "\r\n                  </td>\r\n              </tr>\r\n              ";
  private static final byte [] textBlock43Bytes = getBytes(textBlock43);
  /**
   * One data row per ResultStatistics entry, spread across textBlock44 to textBlock49.
   */
  private static final String textBlock44 = "\r\n              <tr>\r\n                  <td class=\"text_small_black\">\r\n                  ";
  private static final byte [] textBlock44Bytes = getBytes(textBlock44);
  private static final String textBlock45 = "\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ";
  private static final byte [] textBlock45Bytes = getBytes(textBlock45);
  private static final String textBlock46 = "\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ";
  private static final byte [] textBlock46Bytes = getBytes(textBlock46);
  private static final String textBlock47 = "\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ";
  private static final byte [] textBlock47Bytes = getBytes(textBlock47);
  private static final String textBlock48 = "\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ";
  private static final byte [] textBlock48Bytes = getBytes(textBlock48);
  private static final String textBlock49 = "\r\n                  </td>\r\n\r\n              </tr>\r\n              ";
  private static final byte [] textBlock49Bytes = getBytes(textBlock49);
  private static final String textBlock50 = "\r\n    ";
  private static final byte [] textBlock50Bytes = getBytes(textBlock50);
  private static final String textBlock51 = "\r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">";
  private static final byte [] textBlock51Bytes = getBytes(textBlock51);
  private static final String textBlock52 = "</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ";
  private static final byte [] textBlock52Bytes = getBytes(textBlock52);
  private static final String textBlock53 = "\r\n                  </td>\r\n              </tr>\r\n    ";
  private static final byte [] textBlock53Bytes = getBytes(textBlock53);
  private static final String textBlock54 = "\r\n    </table>\r\n    <BR>\r\n    <!-- if processing show \"Refresh\" button and add javascript for auto fresh -->\r\n    ";
  private static final byte [] textBlock54Bytes = getBytes(textBlock54);
  /**
   * Reloads the page by GET every 5000 ms and offers a Refresh button that posts back. Neither
   * carries ruleAction, so a reload only shows the status again and does not fire the rules a
   * second time.
   */
  private static final String textBlock55 = "\r\n    <script language=\"JavaScript\">\r\n    function refresh() {\r\n      window.location=\"RuleProcessStatistics.jsp\"\r\n    }\r\n    setTimeout(\"refresh()\", 5000)\r\n    </script>\r\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n      <tr>\r\n        <td width=\"163\">\r\n          <form action=\"RuleProcessStatistics.jsp\" method=\"POST\">\r\n          <input type=\"hidden\" name=\"submit\" value=\"Refresh\"/>\r\n          <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"";
  private static final byte [] textBlock55Bytes = getBytes(textBlock55);
  private static final String textBlock56 = "\"/>\r\n          </form>\r\n        </td>\r\n      </tr>\r\n    </table>\r\n    ";
  private static final byte [] textBlock56Bytes = getBytes(textBlock56);
  private static final String textBlock57 = "\r\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n     <tr>\r\n      <td class=\"text_small_black\" height=\"60\">\r\n\t\t\t";
  private static final byte [] textBlock57Bytes = getBytes(textBlock57);
  private static final String textBlock58 = "\r\n      </td>\r\n     </tr>\r\n    </table>\r\n    ";
  private static final byte [] textBlock58Bytes = getBytes(textBlock58);
  private static final String textBlock59 = "\r\n\r\n    <!-- end processing \"Refresh\" -->\r\n          <BR></td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte [] textBlock59Bytes = getBytes(textBlock59);


  /**
   * Order matters: the session check can throw before any body content depends on it, parameters
   * are bound before the trigger runs, and the trigger runs before the status and statistics are
   * read. Every Throwable ends up in handlePageException.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    Object page = this;
    // Page context with a session, an 8192-byte output buffer and autoflush on, and no error page
    // URL.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

    // The response charset is set to UTF-8 so hasEncodingChanged matches and writeText can use the
    // pre-encoded bytes.
    response.setHeader("Content-Type", "text/html; charset=UTF-8"); 
    JspWriter out = pageContext.getOut();
    // Kept so the catch block can unwind any nested body writers back to this one.
    JspWriter originalOut = out;
    HttpSession session = request.getSession(true);

    try {
         response.setContentType("text/html; charset=UTF-8");

      writeText(response, out, "<!-- Changed due to build errors -->\r\n<HTML>\r\n<HEAD>\r\n<!--  modified : Pat Sample for i18n changes 6/6/2005-->\r\n\r\n", textBlock0Bytes);

      writeText(response, out, "\r\n", textBlock1Bytes);
      writeText(response, out, "\r\n", textBlock2Bytes);
      writeText(response, out, "\r\n", textBlock3Bytes);
      writeText(response, out, "\r\n", textBlock4Bytes);
      writeText(response, out, "\r\n", textBlock5Bytes);
      writeText(response, out, "\r\n", textBlock6Bytes);
      writeText(response, out, "\r\n", textBlock7Bytes);
      writeText(response, out, "\r\n", textBlock8Bytes);
       
  // This Localizer supplies every message and label below, and is also passed to fireRules.
  Localizer I18NM = ServletHelper.getLocalizerInstance(request);
writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", textBlock9Bytes);

// Stylesheet URL is the context path plus the locale-specific path chosen by rewriteURL.
out.print( new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)) );
writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", textBlock10Bytes);

// Message catalog script resolved by locale-suffixed file name, e.g. messageCatalog_fr.js, falling
// back to messageCatalog.js.
out.print( new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)));
writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", textBlock11Bytes);
 out.print( new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js"));
writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", textBlock12Bytes);

      writeText(response, out, "\r\n\r\n", textBlock13Bytes);
  
  // Request encoding must be set before the first parameter is read for it to apply; the first
  // getParameter call comes further down.
  request.setCharacterEncoding("UTF-8");
       
      writeText(response, out, "\r\n\r\n", textBlock14Bytes);
      writeText(response, out, "\r\n", textBlock15Bytes);
      writeText(response, out, "\r\n", textBlock16Bytes);
      writeText(response, out, "\r\n", textBlock17Bytes);
      writeText(response, out, "\r\n", textBlock18Bytes);
      writeText(response, out, "\r\n", textBlock19Bytes);
      writeText(response, out, "\r\n", textBlock20Bytes);
      writeText(response, out, "\r\n", textBlock21Bytes);
       com.taldador.webui.uibeans.SessionUser sessionUser = null;
			// Locking the session stops two concurrent requests from each creating a SessionUser,
			// where one would overwrite the other.
			synchronized (session) {
				sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
				if (sessionUser == null) {
					sessionUser = new com.taldador.webui.uibeans.SessionUser();
					session.setAttribute("sessionUser", sessionUser);
				}
			}
      writeText(response, out, "\r\n", textBlock22Bytes);
   ILogger iLOGGER=LogManager.getLogger("com.taldador.JSPErrors");
	 String sUser = sessionUser.getUserId();	
	 // SSO is on only when the "/jsso/enable" setting equals "true", ignoring case.
	 boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	 String authToken = (String)session.getAttribute("token");
   // Session timeout setting in minutes, converted to seconds where it is applied, e.g. 30 gives
   // 1800.
   int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
                     	 
	 // With SSO on, a request with no principal, or whose principal lacks the "owsm_admin" role,
	 // is rejected before any session handling.
	 if(useSSO && (request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin"))){
		iLOGGER.log(Level.INFO,"User not in role");
   throw new ServletException("No user is logged. Bad JSSO Configuration");
  }
  // Three cases: a known session user, no user with SSO (a new SSO session is made), and no user
  // without SSO and no token, which throws SessionTimeoutException. A known user without SSO goes
  // on whether or not a token exists.
  if(sUser != null && !sUser.equals("")){
	 if(useSSO) {
           //SSO environment
     if(authToken == null){
	   // First SSO request for this session: create a token, store it and apply the configured
	   // timeout.
	   authToken = LoginBean.createSSOSession();
	  if (authToken == null){	
			 iLOGGER.log(Level.INFO,"error creating sso session");
		   throw new ServletException("Error creating SSO session");
	   }
       // set the security token in the session
       session.setAttribute("token", authToken);
       session.setMaxInactiveInterval(60*timeoutMin);
     }
     // If the SSO remote user is not the stored user, the session user is cleared and rebound to
     // the remote user with an access session for the current token.
     if(!sUser.equals(request.getRemoteUser())){
				iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
          // Reset the session
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				// set userid
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
   }
	}else if(useSSO){
			//Create SSO session.               
	   authToken = LoginBean.createSSOSession();
	  // A null token from createSSOSession stops the request with a ServletException, as in the
	  // known-user branch.
	  if (authToken == null){	
			 iLOGGER.log(Level.INFO,"Error in SSO creation");
		   throw new ServletException("Error creating SSO session");
	   }
		iLOGGER.log(Level.INFO,"New user session");
       // set the security token in the session
       session.setAttribute("token", authToken);
       session.setMaxInactiveInterval(60*timeoutMin);
				// The session user is cleared before being bound to the remote user and the new
				// token's access session.
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				// set userid
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
   }else if(authToken == null ){
   //Non SSO environment
       throw new SessionTimeoutException();
   }
       
      writeText(response, out, "\r\n", textBlock23Bytes);
      writeText(response, out, "\r\n\r\n", textBlock24Bytes);
       com.taldador.webui.uibeans.bizcockpit.TriggerBean ruleTriggerBean = null;
    // Looked up in page scope, so only an attribute set during this request can be found;
    // otherwise a new TriggerBean is stored.
    if ( (ruleTriggerBean=(com.taldador.webui.uibeans.bizcockpit.TriggerBean )pageContext.getAttribute("ruleTriggerBean")) == null ) {
    	if ( (ruleTriggerBean=(com.taldador.webui.uibeans.bizcockpit.TriggerBean )pageContext.getAttribute("ruleTriggerBean")) == null ) {
    		ruleTriggerBean = new com.taldador.webui.uibeans.bizcockpit.TriggerBean();
    		pageContext.setAttribute("ruleTriggerBean", ruleTriggerBean);
    	}
    }
      writeText(response, out, "\r\n\r\n", textBlock25Bytes);
    // Missing or empty parameters are skipped, so the bean keeps its own values for them.
    String propertyValue = request.getParameter("logDirectory");
    if ( propertyValue != null && ! propertyValue.equals("") ) {
        ruleTriggerBean.setLogDirectory(StringUtils.valueOf(propertyValue));
    }
    propertyValue = request.getParameter("scheduleInterval");
    if ( propertyValue != null && ! propertyValue.equals("") ) {
        ruleTriggerBean.setScheduleInterval(StringUtils.valueOf(propertyValue));
    }
      writeText(response, out, "\r\n\r\n", textBlock26Bytes);

  // Default to success and only check for the triggerList
  // if the action is "trigger"
  boolean success = true;

  String errorStr = "";

  // Track this variable to see we are done processing or not
  boolean processing = false;
  
  // Only ruleAction "trigger" does anything. Any other value, or none, leaves success true and the
  // page just shows status. A trigger with no ruleName values counts as a failure with the generic
  // message. An EngineAccessException shows its own message, and any other exception shows the
  // generic one.
  String action = request.getParameter("ruleAction");
  if (action != null) {
    if (action.equals("trigger")) {
      String[] triggerList = request.getParameterValues("ruleName");
      if (triggerList != null) {
        try {
          ruleTriggerBean.fireRules(triggerList, "nerveReports", I18NM);
          success = true;
        } catch (EngineAccessException eaexp) {
          success = false;
          errorStr = eaexp.getMessage();
        } catch (Exception exp) {
          success = false;
          errorStr = I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
        }
      } else {
        success = false;
        errorStr = I18NM.getMessage("MSG_AN_EXCEPTION_OCCURED");
      }
    }
  }
      writeText(response, out, "\r\n\r\n<title>\r\n", textBlock27Bytes);
out.print(String.valueOf( I18NM.getMessage("MSG_ADD_DOCUMENT_TYPE")) );
      writeText(response, out, "\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">", textBlock28Bytes);

out.print(String.valueOf(I18NM.getMessage("LABELS_TRIGGER_RULES")));
writeText(response, out, "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">", textBlock29Bytes);

out.print(String.valueOf(I18NM.getMessage("LABELS_TRIGGER_RULES_")));
writeText(response, out, "</td>\r\n              </tr>\r\n            </table>\r\n    ", textBlock30Bytes);

// On success, the status and statistics tables are written. On failure, only an error table is
// written and processing stays false, so no auto-refresh is added.
if (success) {
      writeText(response, out, "\r\n    <table width=\"275\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n        ", textBlock31Bytes);

  // Check to see if processing
    if (!ruleTriggerBean.getEngineStatus("nerveReports").equals("IDLE")) {
  // Any engine status other than exactly "IDLE" counts as processing, giving a red row and,
  // further down, the auto-refresh block.
  processing = true;
      writeText(response, out, "\r\n        <tr class=\"table_row_red\">\r\n          <td class=\"text_small_333333_bold\">", textBlock32Bytes);

out.print(String.valueOf(I18NM.getMessage("LABELS_RULE_EXECUTION_STATUS_")));
writeText(response, out, "</td>\r\n          <td class=\"text_small_black\">", textBlock33Bytes);

out.print(String.valueOf(I18NM.getMessage("LABELS_PROCESSING")));
writeText(response, out, "</td>\r\n        </tr>\r\n        ", textBlock34Bytes);

    } else {
  processing = false;
      writeText(response, out, "\r\n        <tr class=\"table_row_green\">\r\n          <td class=\"text_small_333333_bold\">", textBlock35Bytes);

out.print(String.valueOf(I18NM.getMessage("LABELS_RULE_EXECUTION_STATUS_")));
writeText(response, out, "</td>\r\n          <td class=\"text_small_black\">", textBlock36Bytes);

out.print(String.valueOf(I18NM.getMessage("LABELS_DONE_PROCESSING")));
writeText(response, out, "</td>\r\n        </tr>\r\n        ", textBlock37Bytes);

    }
      writeText(response, out, "\r\n    </table>\r\n    <BR>\r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                  <td class=\"table_header\">\r\n                     ", textBlock38Bytes);

out.print(String.valueOf(I18NM.getMessage("LABELS_RULE_NAME")));
writeText(response, out, " \r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ", textBlock39Bytes);

out.print(String.valueOf(I18NM.getMessage("LABELS_RECORD_READ")));
writeText(response, out, "\r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ", textBlock40Bytes);

out.print(String.valueOf(I18NM.getMessage("LABELS_RECORD_IGNORED")));
writeText(response, out, "\r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ", textBlock41Bytes);

out.print(String.valueOf(I18NM.getMessage("LABELS_RECORD_FILTERED")));
writeText(response, out, "\r\n                  </td>\r\n                  <td class=\"table_header\">\r\n                      ", textBlock42Bytes);

out.print(String.valueOf(I18NM.getMessage("LABELS_RECORD_PROCESSED")));
writeText(response, out, "\r\n                  </td>\r\n              </tr>\r\n              ", textBlock43Bytes);

    // One row per ResultStatistics, with ID and the read, ignored, filtered and processed counts.
    // An empty array leaves only the header row.
    ResultStatistics results[] = ruleTriggerBean.getRuleProcessStatistics("nerveReports");
    for (int i=0; i < results.length; i++) {
      writeText(response, out, "\r\n              <tr>\r\n                  <td class=\"text_small_black\">\r\n                  ", textBlock44Bytes);
out.print(String.valueOf(results[i].getID()));
      writeText(response, out, "\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ", textBlock45Bytes);
out.print(String.valueOf(results[i].getReadCount()));
      writeText(response, out, "\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ", textBlock46Bytes);
out.print(String.valueOf(results[i].getIgnoredCount()));
      writeText(response, out, "\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ", textBlock47Bytes);
out.print(String.valueOf(results[i].getFilteredCount()));
      writeText(response, out, "\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                  ", textBlock48Bytes);
out.print(String.valueOf(results[i].getProcessedCount()));
      writeText(response, out, "\r\n                  </td>\r\n\r\n              </tr>\r\n              ", textBlock49Bytes);

    }
      writeText(response, out, "\r\n    ", textBlock50Bytes);
} else {
      writeText(response, out, "\r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">", textBlock51Bytes);
out.print(String.valueOf(I18NM.getMessage("LABELS_OPERATION_FAILED")));
      writeText(response, out, "</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ", textBlock52Bytes);
// The error text is written into the page as it is.
out.print(String.valueOf(errorStr));
      writeText(response, out, "\r\n                  </td>\r\n              </tr>\r\n    ", textBlock53Bytes);

  }
      // This closing table tag ends whichever table the success or failure branch opened.
      writeText(response, out, "\r\n    </table>\r\n    <BR>\r\n    <!-- if processing show \"Refresh\" button and add javascript for auto fresh -->\r\n    ", textBlock54Bytes);
          
    // While processing, the page reloads itself; once idle it shows a link to the reports page
    // instead.
    if (processing) {
      writeText(response, out, "\r\n    <script language=\"JavaScript\">\r\n    function refresh() {\r\n      window.location=\"RuleProcessStatistics.jsp\"\r\n    }\r\n    setTimeout(\"refresh()\", 5000)\r\n    </script>\r\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n      <tr>\r\n        <td width=\"163\">\r\n          <form action=\"RuleProcessStatistics.jsp\" method=\"POST\">\r\n          <input type=\"hidden\" name=\"submit\" value=\"Refresh\"/>\r\n          <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"", textBlock55Bytes);
out.print(String.valueOf(I18NM.getMessage("LABELS_REFRESH")));
      writeText(response, out, "\"/>\r\n          </form>\r\n        </td>\r\n      </tr>\r\n    </table>\r\n    ", textBlock56Bytes);
} else {
      writeText(response, out, "\r\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n     <tr>\r\n      <td class=\"text_small_black\" height=\"60\">\r\n\t\t\t", textBlock57Bytes);
// format splices the anchor tags into the localized message as {0} and {1}, so the text between
// those placeholders becomes the link to listRuleResults.jsp.
out.print(String.valueOf(format(I18NM.getMessage("MSG_CLICK_HERE_TO_GO_TO_REPORTS_PAGE"), new Object[]{ "<a href=\"listRuleResults.jsp\">", "</a>"})));
      writeText(response, out, "\r\n      </td>\r\n     </tr>\r\n    </table>\r\n    ", textBlock58Bytes);
    }
      writeText(response, out, "\r\n\r\n    <!-- end processing \"Refresh\" -->\r\n          <BR></td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n", textBlock59Bytes);
    }
    catch (Throwable t) {
      // Pops nested body writers until the page's own writer is current again, so
      // handlePageException works with the writer the page started with. The ServletException and
      // SessionTimeoutException thrown by the session checks end up here too.
      while (out != null && out != originalOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) (Object) pageContext).handlePageException(t);
    }
  }

}
