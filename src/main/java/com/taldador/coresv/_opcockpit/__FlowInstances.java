/*
 * Renders the operations-cockpit page that lists flow instances as HTML, using the servlet and JSP
 * APIs. _jspService runs the whole request in a fixed order. It writes the head with
 * locale-specific stylesheet and script paths, then checks the session user and optional single
 * sign-on. Next it copies the interval, updateTime, flowType and all parameters onto a per-session
 * FlowsBean, and writes a search form. Last it writes a table of AggregatedMeasurement rows
 * fetched from that bean, with a Next link when a full page came back. Static markup lives in
 * numbered string constants paired with pre-encoded UTF-8 byte arrays, and _writeText chooses
 * which of the two to send. The two staleness methods compare three page resources against
 * recorded modification stamps so the container can tell when the page must be rebuilt.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.FlowEventBean;
import com.taldador.webui.uibeans.opcockpit.FlowsBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

/**
 * Extends the WebLogic JspBase and implements StaleIndicator, so the container can ask _isStale or
 * _staticIsStale whether the page's sources changed. All request work happens in _jspService, and
 * the helpers only read their arguments. The single piece of shared mutable state is the static
 * _WL_ENCODED_BYTES_OK flag.
 */
public final class __FlowInstances extends JspBase implements StaleIndicator {

  /**
   * Formats a Date with the Oracle date-time formatter for the Localizer's locale, so the user's
   * locale decides the output and the server's default locale does not. The row loop in
   * _jspService calls it with DateFormat.LONG for the execution-time column.
   */
  String format_DateTime(Date date, int dateStyle, Localizer I18NM ) {
    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
    return dateFormat.format(date); 
  }

  /**
   * Escapes the five HTML-special characters so a value cannot end a tag or an attribute quoted
   * with either quote. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. s must be
   * non-null; callers pass String.valueOf, so a null value prints as "null".
   */
  private static String escapeHtml(String s) {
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
   * MessageFormat treats a single quote as the start of quoted text, so quotes are hidden as
   * &apos; during formatting and restored afterwards. Example: "Can't find {0}" with "x" gives
   * "Can't find x" rather than "Cant find {0}". Any "&apos;" already in the message or in an
   * argument also comes out as a plain quote.
   */
  public String format( String globalizedMsg, Object [] arguments ) {	   
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    String globalizedCompoundMessage =  MessageFormat.format( globalizedMsg , arguments);
    globalizedCompoundMessage     = globalizedCompoundMessage.replaceAll( "&apos;", "'");

    return globalizedCompoundMessage;
  }

  /**
   * Looks for a locale-specific copy of a web resource in a subdirectory named after the request
   * locale. It returns the first path the servlet context can open, else the original url. For
   * "/styles/ccore_am.css" and locale fr_CA it tries "/styles/fr_CA/ccore_am.css", then the
   * language_country form (the same path here, because the locale has no variant), then
   * "/styles/fr/ccore_am.css". Any exception on the way also yields the original url.
   */
  String rewriteURL (String url, HttpServletRequest request, ServletContext ctxt ){
    try{
      Locale locale = request.getLocale();
      File f = new File( url );
      String fileName = f.getName();
      // For "/styles/x.css" the parent is "/styles". A bare name has no parent, so getParentFile
      // is null and the resulting exception lands in the catch, which returns url unchanged.
      String dirPath = (f.getParentFile()).getPath();
      // File.getPath uses the platform separator, so on Windows the directory comes back with
      // backslashes. Servlet resource paths need forward slashes, hence the replace on every
      // candidate.
      String url_locale = (new String(dirPath + "/" + locale.toString() + "/" + fileName)).replace('\\','/');
      // getResourceAsStream returns null for a path the web application does not contain. A
      // non-null result is what selects this candidate.
      if (ctxt.getResourceAsStream(url_locale) != null) {
        return url_locale;
      }
      String url_language_country = (new String(dirPath + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + fileName)).replace('\\','/');
      if (ctxt.getResourceAsStream(url_language_country) != null) {
        return url_language_country;
      }
      // The last candidate uses only the language, so a request in fr_BE still finds a "/fr/" copy
      // when no "fr_BE" folder exists.
      String url_language = (new String(dirPath + "/" + locale.getLanguage() + "/" + fileName)).replace('\\','/');
      if (ctxt.getResourceAsStream(url_language) != null) {
        return url_language;
      }
      else {
        return url;
      }
    } catch (Exception e) {
      return url;
    }
  }

  /**
   * Works like rewriteURL, but puts the locale into the file name as a suffix rather than a
   * folder. For "/js/messageCatalog.js" and locale de_DE it tries "/js/messageCatalog_de_DE.js",
   * then the language_country form, then "/js/messageCatalog_de.js", and finally returns the url
   * unchanged.
   */
  String getMsgCatalogURL( String url, HttpServletRequest request, ServletContext ctxt ) {
    try {
      Locale locale = request.getLocale();
      File f = new File( url );
      String fileName=f.getName();
      String dirPath =(f.getParentFile()).getPath();
      // Splits at the last dot, so "a.b.js" gives base "a.b" and extension "js". A name with no
      // dot makes lastIndexOf return -1, substring(0, -1) throws, and the catch returns the
      // original url.
      String fileNameWithoutExt = fileName.substring(0,fileName.lastIndexOf('.'));
      String fileNameExt        = fileName.substring((fileName.lastIndexOf('.')+1),fileName.length());

      String url_locale = ( new String(dirPath + "/" + fileNameWithoutExt + "_" + locale.toString() + "." + fileNameExt) ).replace('\\','/');

      if (ctxt.getResourceAsStream( url_locale ) != null) {
        return url_locale;
      }

      String url_language_country = ( new String(dirPath + "/" + fileNameWithoutExt + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + fileNameExt) ).replace('\\','/');
      if (ctxt.getResourceAsStream( url_language_country ) != null) {
        return url_language_country;
      }

      String url_language = ( new String(dirPath + "/" + fileNameWithoutExt + "_" + locale.getLanguage()+ "." + fileNameExt))  .replace('\\','/');
      if (ctxt.getResourceAsStream( url_language ) != null) {
        return url_language;
      }
      else {
        return url;
      }
    } catch (Exception e) {
      return url;
    }
  }

  /**
   * Uses the default key prefix "MSG_". For example, "Order Received" is looked up as
   * "MSG_ORDER_RECEIVED".
   */
  final String createGlobalizedMessage(String message, Localizer localizer) {
       return createGlobalizedMessage(message,"MSG_", localizer);
  }
  /**
   * Builds a catalog key by replacing only spaces with underscores and upper-casing the text.
   * Other punctuation is kept, so "re-try now" becomes "MSG_RE-TRY_NOW". toUpperCase uses the
   * JVM's default locale.
   */
  final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
    try {
      String msg = prefix + message.replace(' ', '_').toUpperCase();
      String result = localizer.getMessage(msg);
      return result;
    }
    catch (Exception e) { // in case message has no assoc. MSG_
      // If the localizer throws for the key, the caller gets the raw text back, so a missing
      // translation shows the source wording rather than failing the page.
      return message;
    }
  }

  /**
   * Splits a name into its text and its trailing run of digits. "Step12" gives {"Step", "12"},
   * "123" gives {"", "123"}, and a name not ending in a digit gives null. An empty name makes
   * charAt(-1) throw, which getGlobalizedStepName catches.
   */
  final String[] splitStepName(String name) {
    int stepIdx = name.length()-1;

    if (!Character.isDigit(name.charAt(stepIdx)))
      return null;

    // The loop body is empty on purpose: the condition alone walks stepIdx left past the digits.
    // It stops on the last non-digit, or at -1 when every character is a digit.
    for ( stepIdx = name.length()-1; stepIdx >= 0 && Character.isDigit( name.charAt(stepIdx) ); stepIdx-- ) { }
    String[] stepNameComponents = new String[2];
    // stepIdx + 1 is the first digit's position, so the two substrings meet exactly there and
    // together rebuild the whole name.
    stepNameComponents[0] = name.substring( 0, stepIdx+1);
    stepNameComponents[1] = name.substring( stepIdx+1);
    return stepNameComponents;
  }

  /**
   * Translates the text part of a step name under the "MSG_STEP_NAME_" prefix and appends the
   * numeric suffix untranslated. For example, "Receive Order2" becomes the message for
   * "MSG_STEP_NAME_RECEIVE_ORDER" followed by "2". A name without trailing digits is translated
   * whole.
   */
  final String getGlobalizedStepName(String message, Localizer localizer) {
    try {
      String[] stepNameComponents = splitStepName(message);
      if (stepNameComponents != null) {
        return new StringBuffer().
          append(createGlobalizedMessage(stepNameComponents[0],"MSG_STEP_NAME_", localizer)).
          append(stepNameComponents[1]).
          toString();
      }
      return createGlobalizedMessage(message,"MSG_STEP_NAME_", localizer);
    }
    catch (Exception e) { // in case message has no assoc. MSG_
      // Reached when splitStepName throws, for instance on an empty name, so the caller still gets
      // the name back.
      return message;
    }
  }

  /**
   * Gets the container's StaleChecker by casting the servlet context, then checks the page and its
   * two included files in order. It returns true at the first stale one. Each check passes the
   * resource path, the modification time recorded for it, an application version string and a time
   * zone string.
   */
  public boolean _isStale() {
    StaleChecker staleChecker = (StaleChecker) this.getServletConfig().getServletContext();
    String resource = null;
    long lastModWhenBuilt;
    String application_version =  null;
    String deployemnt_timezone =  null;


    resource = "/opcockpit/FlowInstances.jsp";
    lastModWhenBuilt =1181761691263L;
    application_version =  "8.1.3.0";
    deployemnt_timezone =  "GMT-08:00";
    if (staleChecker.isResourceStale (resource, lastModWhenBuilt, application_version, deployemnt_timezone))
      return true;

    resource = "/I18N.inc";
    lastModWhenBuilt =1181761690482L;
    application_version =  "8.1.3.0";
    deployemnt_timezone =  "GMT-08:00";
    if (staleChecker.isResourceStale (resource, lastModWhenBuilt, application_version, deployemnt_timezone))
      return true;

    resource = "/CheckSession.inc";
    lastModWhenBuilt =1181761690466L;
    application_version =  "8.1.3.0";
    deployemnt_timezone =  "GMT-08:00";
    if (staleChecker.isResourceStale (resource, lastModWhenBuilt, application_version, deployemnt_timezone))
      return true;

    return false;
  }
  /**
   * Repeats the checks in _isStale as a static method that takes the checker as an argument, so no
   * servlet instance or servlet config is needed. The resource lists and stamps in the two methods
   * must be kept identical, or the two answers can disagree.
   */
  public static boolean _staticIsStale(StaleChecker staleChecker) {
    String resource = null;
    long lastModWhenBuilt;
    String application_version =  null;
    String deployemnt_timezone =  null;

    resource = "/opcockpit/FlowInstances.jsp";
    lastModWhenBuilt =1181761691263L;
    application_version =  "8.1.3.0";
    deployemnt_timezone =  "GMT-08:00";
    if (staleChecker.isResourceStale (resource, lastModWhenBuilt, application_version, deployemnt_timezone))
      return true;

    resource = "/I18N.inc";
    lastModWhenBuilt =1181761690482L;
    application_version =  "8.1.3.0";
    deployemnt_timezone =  "GMT-08:00";
    if (staleChecker.isResourceStale (resource, lastModWhenBuilt, application_version, deployemnt_timezone))
      return true;

    resource = "/CheckSession.inc";
    lastModWhenBuilt =1181761690466L;
    application_version =  "8.1.3.0";
    deployemnt_timezone =  "GMT-08:00";
    if (staleChecker.isResourceStale (resource, lastModWhenBuilt, application_version, deployemnt_timezone))
      return true;

    return false;
  }
  

  /**
   * Sends one static block either as its pre-encoded bytes through the WebLogic ByteWriter or as a
   * String through print. The String path lets the writer encode the text for whatever charset the
   * response now has. For example, after a switch to ISO-8859-1 the cached UTF-8 bytes would be
   * wrong, so print is used.
   */
  private static void _writeText(ServletResponse response, JspWriter out, String block, byte[] blockBytes) throws IOException {
    // bytes may be cached only if the block and response encoding do not change 
    if ( _WL_ENCODED_BYTES_OK && !_hasEncodingChanged(response) )
      ((ByteWriter)out).write(blockBytes,block);
    else
      out.print(block);
  }
  /**
   * Any encoding other than the exact string "UTF-8" counts as changed, including "utf-8" in lower
   * case, and sends the text through print. That path is correct for every charset, only without
   * the cached bytes.
   */
  private static boolean _hasEncodingChanged(ServletResponse response) {
    if ("UTF-8".equals(response.getCharacterEncoding()) )
      return false;
    else
      return true;
  }
  /**
   * Static fields are initialised in textual order, so this true is set before any _getBytes call
   * below. If it were moved after the byte arrays, the false written by a failing _getBytes would
   * be overwritten. Once false, _writeText prints strings for every request.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true;
  /**
   * Names the encoding the byte arrays are built in. _hasEncodingChanged compares the response
   * against the same literal.
   */
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8";
  private static final String _wl_block0 ="\r\n\r\n<html>\r\n<head>\r\n";

  /**
   * Encodes a block once, at class initialisation. If UTF-8 were unsupported it clears the shared
   * flag and returns null, and _writeText then never touches the null arrays because it checks the
   * flag first.
   */
  private static byte[] _getBytes(String block) {
    try {
      return block.getBytes(_WL_ORIGINAL_ENCODING);
    } catch (UnsupportedEncodingException e) {
      _WL_ENCODED_BYTES_OK = false;
      return null;
    }
  }

  /**
   * Each _wl_blockN string is a piece of fixed markup, written by _jspService in numeric order
   * between the dynamic values. The matching Bytes field holds its UTF-8 encoding. Editing a block
   * string is enough, since its bytes are derived from it at class load.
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

  private static final String _wl_block7 ="\r\n";
  private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);

  private static final String _wl_block8 ="\r\n";
  private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);

  private static final String _wl_block9 ="\r\n";
  private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);

  private static final String _wl_block10 ="\r\n";
  private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);

  private static final String _wl_block11 ="\r\n";
  private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);

  /**
   * Ends inside an open href attribute. _jspService prints the context path plus the localized
   * stylesheet path next, and block13 closes the quote.
   */
  private static final String _wl_block12 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);

  /**
   * Also ends inside an attribute: the message catalog script path is printed between this block
   * and block14, and the I18NFunctions script path between block14 and block15.
   */
  private static final String _wl_block13 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);

  private static final String _wl_block14 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);

  private static final String _wl_block15 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);

  private static final String _wl_block16 ="\r\n\r\n";
  private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);

  private static final String _wl_block17 ="\r\n\r\n";
  private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);

  private static final String _wl_block18 ="\r\n";
  private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);

  private static final String _wl_block19 ="\r\n";
  private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);

  private static final String _wl_block20 ="\r\n";
  private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);

  private static final String _wl_block21 ="\r\n";
  private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);

  private static final String _wl_block22 ="\r\n";
  private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);

  private static final String _wl_block23 ="\r\n";
  private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);

  private static final String _wl_block24 ="\r\n";
  private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);

  private static final String _wl_block25 ="\r\n";
  private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);

  /**
   * The page's popup help link calls openBrWindow, which this fixed script path supplies.
   */
  private static final String _wl_block26 ="\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);

  private static final String _wl_block27 ="\r\n<!-- When the page first loads none of these properties will be called. -->\r\n";
  private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);

  private static final String _wl_block28 ="\r\n";
  private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);

  private static final String _wl_block29 ="\r\n";
  private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);

  private static final String _wl_block30 ="\r\n";
  private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);

  private static final String _wl_block31 ="\r\n";
  private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);

  private static final String _wl_block32 ="\r\n\t<title>";
  private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);

  /**
   * Every border image below follows one pattern: a block ending in src=" or background=", then
   * the context path, then a block starting with "/images/...". For example, "/app" plus
   * "/images/img_contentborder_TL_02.gif".
   */
  private static final String _wl_block33 ="</title>\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";
  private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);

  private static final String _wl_block34 ="/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
  private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);

  private static final String _wl_block35 ="/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"";
  private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);

  private static final String _wl_block36 ="/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";
  private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);

  /**
   * Ends inside the first breadcrumb link. The label printed after it is the LABELS_OM message,
   * and block38 adds the second breadcrumb link.
   */
  private static final String _wl_block37 ="/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                       <A href=\"Snapshot.jsp?all=reset\">";
  private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);

  private static final String _wl_block38 ="</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp?all=reset\">";
  private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);

  private static final String _wl_block39 ="</A>&nbsp;&gt;&nbsp;";
  private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);

  private static final String _wl_block40 ="\r\n                </TD>\r\n              </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);

  /**
   * Opens an openBrWindow call inside an onClick. The context path is printed next, and block42
   * finishes the help URL and the window options, so the help page opens in a 400 by 500 window.
   */
  private static final String _wl_block41 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);

  private static final String _wl_block42 ="/help/OMHelp.jsp?cid=FlowExecution','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
  private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);

  private static final String _wl_block43 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"4\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">";
  private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);

  /**
   * The search form posts back to this page with a hidden updateTime of "update", so every submit
   * sets updateTime on the bean along with the two selects.
   */
  private static final String _wl_block44 ="</td>\r\n              </tr>\r\n              <tr>\r\n               <form method=\"post\" action=\"FlowInstances.jsp\">\r\n                <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Search Pending Message Options-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" width=\"13%\" nowrap>\r\n                          ";
  private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);

  private static final String _wl_block45 ="</td>\r\n                        <td>\r\n                          <select name=\"flowType\">\r\n                            <option value=\"ALL\">";
  private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);

  private static final String _wl_block46 ="</option>\r\n                            ";
  private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);

  /**
   * Flow type options come in two variants: blocks 47 to 49 add selected="", and blocks 50 to 52
   * do not. Both print the escaped value twice, once as the value attribute and once as the
   * visible text.
   */
  private static final String _wl_block47 ="\r\n                            <option value=\"";
  private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);

  private static final String _wl_block48 ="\" selected=\"\"> ";
  private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);

  private static final String _wl_block49 =" </option>\r\n                            ";
  private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);

  private static final String _wl_block50 ="\r\n                            <option value=\"";
  private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);

  private static final String _wl_block51 ="\"> ";
  private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);

  private static final String _wl_block52 =" </option>\r\n                            ";
  private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);

  private static final String _wl_block53 ="\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\" width=\"13%\" nowrap>\r\n                          ";
  private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);

  private static final String _wl_block54 ="</td>\r\n                        <td>\r\n                          <select name=\"interval\">\r\n                          ";
  private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);

  /**
   * Time range options use the same two-variant scheme. Blocks 55 to 77 build the selected option
   * and blocks 78 to 100 the unselected one, with a label slot for each of the seven known ranges.
   */
  private static final String _wl_block55 ="\r\n                            <option value=\"";
  private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);

  private static final String _wl_block56 ="\" selected=\"\">\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);

  private static final String _wl_block57 ="\r\n                            ";
  private static final byte[] _wl_block57Bytes = _getBytes(_wl_block57);

  private static final String _wl_block58 ="\r\n                            ";
  private static final byte[] _wl_block58Bytes = _getBytes(_wl_block58);

  private static final String _wl_block59 ="\r\n                            ";
  private static final byte[] _wl_block59Bytes = _getBytes(_wl_block59);

  private static final String _wl_block60 ="\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] _wl_block60Bytes = _getBytes(_wl_block60);

  private static final String _wl_block61 ="\r\n                            ";
  private static final byte[] _wl_block61Bytes = _getBytes(_wl_block61);

  private static final String _wl_block62 ="\r\n                            ";
  private static final byte[] _wl_block62Bytes = _getBytes(_wl_block62);

  private static final String _wl_block63 ="\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] _wl_block63Bytes = _getBytes(_wl_block63);

  private static final String _wl_block64 ="\r\n                            ";
  private static final byte[] _wl_block64Bytes = _getBytes(_wl_block64);

  private static final String _wl_block65 ="\r\n                            ";
  private static final byte[] _wl_block65Bytes = _getBytes(_wl_block65);

  private static final String _wl_block66 ="\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] _wl_block66Bytes = _getBytes(_wl_block66);

  private static final String _wl_block67 ="\r\n                            ";
  private static final byte[] _wl_block67Bytes = _getBytes(_wl_block67);

  private static final String _wl_block68 ="\r\n                            ";
  private static final byte[] _wl_block68Bytes = _getBytes(_wl_block68);

  private static final String _wl_block69 ="\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] _wl_block69Bytes = _getBytes(_wl_block69);

  private static final String _wl_block70 ="\r\n                            ";
  private static final byte[] _wl_block70Bytes = _getBytes(_wl_block70);

  private static final String _wl_block71 ="\r\n                            ";
  private static final byte[] _wl_block71Bytes = _getBytes(_wl_block71);

  private static final String _wl_block72 ="\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] _wl_block72Bytes = _getBytes(_wl_block72);

  private static final String _wl_block73 ="\r\n                            ";
  private static final byte[] _wl_block73Bytes = _getBytes(_wl_block73);

  private static final String _wl_block74 ="\r\n                            ";
  private static final byte[] _wl_block74Bytes = _getBytes(_wl_block74);

  private static final String _wl_block75 ="\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] _wl_block75Bytes = _getBytes(_wl_block75);

  private static final String _wl_block76 ="\r\n                            ";
  private static final byte[] _wl_block76Bytes = _getBytes(_wl_block76);

  private static final String _wl_block77 ="\r\n\t\t\t\t\t\t\t</option>\r\n                          ";
  private static final byte[] _wl_block77Bytes = _getBytes(_wl_block77);

  private static final String _wl_block78 ="\r\n                            <option value=\"";
  private static final byte[] _wl_block78Bytes = _getBytes(_wl_block78);

  private static final String _wl_block79 ="\">\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block79Bytes = _getBytes(_wl_block79);

  private static final String _wl_block80 ="\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] _wl_block80Bytes = _getBytes(_wl_block80);

  private static final String _wl_block81 ="\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block81Bytes = _getBytes(_wl_block81);

  private static final String _wl_block82 ="\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block82Bytes = _getBytes(_wl_block82);

  private static final String _wl_block83 ="\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] _wl_block83Bytes = _getBytes(_wl_block83);

  private static final String _wl_block84 ="\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block84Bytes = _getBytes(_wl_block84);

  private static final String _wl_block85 ="\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block85Bytes = _getBytes(_wl_block85);

  private static final String _wl_block86 ="\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] _wl_block86Bytes = _getBytes(_wl_block86);

  private static final String _wl_block87 ="\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block87Bytes = _getBytes(_wl_block87);

  private static final String _wl_block88 ="\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block88Bytes = _getBytes(_wl_block88);

  private static final String _wl_block89 ="\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] _wl_block89Bytes = _getBytes(_wl_block89);

  private static final String _wl_block90 ="\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block90Bytes = _getBytes(_wl_block90);

  private static final String _wl_block91 ="\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block91Bytes = _getBytes(_wl_block91);

  private static final String _wl_block92 ="\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] _wl_block92Bytes = _getBytes(_wl_block92);

  private static final String _wl_block93 ="\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block93Bytes = _getBytes(_wl_block93);

  private static final String _wl_block94 ="\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block94Bytes = _getBytes(_wl_block94);

  private static final String _wl_block95 ="\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] _wl_block95Bytes = _getBytes(_wl_block95);

  private static final String _wl_block96 ="\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block96Bytes = _getBytes(_wl_block96);

  private static final String _wl_block97 ="\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block97Bytes = _getBytes(_wl_block97);

  private static final String _wl_block98 ="\r\n\t\t\t\t\t\t\t\t\t";
  private static final byte[] _wl_block98Bytes = _getBytes(_wl_block98);

  private static final String _wl_block99 ="\r\n\t\t\t\t\t\t\t";
  private static final byte[] _wl_block99Bytes = _getBytes(_wl_block99);

  private static final String _wl_block100 ="\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ";
  private static final byte[] _wl_block100Bytes = _getBytes(_wl_block100);

  /**
   * Ends inside the submit button's value attribute, where the localized BTN_SEARCH text is
   * printed.
   */
  private static final String _wl_block101 ="\r\n                          </select>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Search Pending Message Options-->\r\n                  <input class=\"input_button\" type=\"submit\" name=\"button1\" value=\"";
  private static final byte[] _wl_block101Bytes = _getBytes(_wl_block101);

  private static final String _wl_block102 ="\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"SearchFlows\" value=\"Search\"/>\r\n                </td>\r\n               </form>\r\n              </tr>\r\n            </table>\r\n            <br>\r\n\r\n";
  private static final byte[] _wl_block102Bytes = _getBytes(_wl_block102);

  private static final String _wl_block103 ="\r\n            <span class=\"text_small_black\">";
  private static final byte[] _wl_block103Bytes = _getBytes(_wl_block103);

  private static final String _wl_block104 ="</span>\r\n";
  private static final byte[] _wl_block104Bytes = _getBytes(_wl_block104);

  private static final String _wl_block105 ="\r\n            <span class=\"text_small_black\">";
  private static final byte[] _wl_block105Bytes = _getBytes(_wl_block105);

  private static final String _wl_block106 ="</span>\r\n";
  private static final byte[] _wl_block106Bytes = _getBytes(_wl_block106);

  private static final String _wl_block107 ="\r\n            <span class=\"text_small_black\">";
  private static final byte[] _wl_block107Bytes = _getBytes(_wl_block107);

  private static final String _wl_block108 ="</span>\r\n";
  private static final byte[] _wl_block108Bytes = _getBytes(_wl_block108);

  private static final String _wl_block109 ="\r\n            <br>\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\"\r\n                   bordercolorlight=\"#999999\" frame=\"border\">\r\n";
  private static final byte[] _wl_block109Bytes = _getBytes(_wl_block109);

  private static final String _wl_block110 ="\r\n              <tr>\r\n                <td class=\"column_header\" width=\"5\">";
  private static final byte[] _wl_block110Bytes = _getBytes(_wl_block110);

  private static final String _wl_block111 ="</td>\r\n                <td class=\"column_header\">";
  private static final byte[] _wl_block111Bytes = _getBytes(_wl_block111);

  private static final String _wl_block112 ="</td>\r\n                <td class=\"column_header\">";
  private static final byte[] _wl_block112Bytes = _getBytes(_wl_block112);

  private static final String _wl_block113 ="</td>\r\n                <td class=\"column_header\">";
  private static final byte[] _wl_block113Bytes = _getBytes(_wl_block113);

  private static final String _wl_block114 ="</td>\r\n                <td class=\"column_header\">";
  private static final byte[] _wl_block114Bytes = _getBytes(_wl_block114);

  private static final String _wl_block115 ="</td>\r\n                <td class=\"column_header\">";
  private static final byte[] _wl_block115Bytes = _getBytes(_wl_block115);

  private static final String _wl_block116 ="</td>\r\n              </tr>\r\n\r\n";
  private static final byte[] _wl_block116Bytes = _getBytes(_wl_block116);

  /**
   * The row's class attribute text, or nothing for even rows, is printed between this block and
   * block118's closing ">".
   */
  private static final String _wl_block117 ="\r\n\r\n              <tr height=\"19\" ";
  private static final byte[] _wl_block117Bytes = _getBytes(_wl_block117);

  private static final String _wl_block118 =">\r\n                <td nowrap class=\"text_small_black\" align=\"center\"> ";
  private static final byte[] _wl_block118Bytes = _getBytes(_wl_block118);

  /**
   * Ends in href=" so the escaped Flow.jsp link is printed as the link target, and block120 then
   * opens the visible link text.
   */
  private static final String _wl_block119 =" </td>\r\n                <td nowrap class=\"text_small_black\" align=\"center\">\r\n                  <a href=\"";
  private static final byte[] _wl_block119Bytes = _getBytes(_wl_block119);

  private static final String _wl_block120 ="\"> ";
  private static final byte[] _wl_block120Bytes = _getBytes(_wl_block120);

  private static final String _wl_block121 =" </a>\r\n                </td>\r\n                <td nowrap class=\"text_small_black\" align=\"center\"> ";
  private static final byte[] _wl_block121Bytes = _getBytes(_wl_block121);

  private static final String _wl_block122 =" </td>\r\n                <td nowrap class=\"text_small_black\" align=\"center\"> ";
  private static final byte[] _wl_block122Bytes = _getBytes(_wl_block122);

  private static final String _wl_block123 =" </td>\r\n\t\t\t\t";
  private static final byte[] _wl_block123Bytes = _getBytes(_wl_block123);

  private static final String _wl_block124 ="\r\n                <td nowrap class=\"text_small_black\" align=\"center\"> ";
  private static final byte[] _wl_block124Bytes = _getBytes(_wl_block124);

  private static final String _wl_block125 =" </td>\r\n                <td nowrap class=\"text_small_black\" align=\"center\"> ";
  private static final byte[] _wl_block125Bytes = _getBytes(_wl_block125);

  private static final String _wl_block126 =" </td>\r\n              </tr>\r\n  ";
  private static final byte[] _wl_block126Bytes = _getBytes(_wl_block126);

  private static final String _wl_block127 ="\r\n            </table>\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\r\n              <tr>\r\n                <td align=\"right\">\r\n                ";
  private static final byte[] _wl_block127Bytes = _getBytes(_wl_block127);

  /**
   * The Next link always sends next with an empty value. getParameter then returns "" rather than
   * null, which is what selects the follow-on fetch.
   */
  private static final String _wl_block128 ="\r\n                  <a href=\"FlowInstances.jsp?next=\" class=\"text_small_333333_bold\">\r\n                    ";
  private static final byte[] _wl_block128Bytes = _getBytes(_wl_block128);

  private static final String _wl_block129 ="\r\n                  </a>\r\n                ";
  private static final byte[] _wl_block129Bytes = _getBytes(_wl_block129);

  private static final String _wl_block130 ="\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"";
  private static final byte[] _wl_block130Bytes = _getBytes(_wl_block130);

  private static final String _wl_block131 ="/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";
  private static final byte[] _wl_block131Bytes = _getBytes(_wl_block131);

  private static final String _wl_block132 ="/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
  private static final byte[] _wl_block132Bytes = _getBytes(_wl_block132);

  private static final String _wl_block133 ="/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"";
  private static final byte[] _wl_block133Bytes = _getBytes(_wl_block133);

  private static final String _wl_block134 ="/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] _wl_block134Bytes = _getBytes(_wl_block134);


  /**
   * Produces the whole page in one pass. It sets up the page context and the UTF-8 response,
   * writes the head, then checks the session user and sign-on before any data is read. Next it
   * applies request parameters to the session FlowsBean, then writes the breadcrumbs, the search
   * form, the result message, the table and the footer. Any Throwable, including the checks'
   * ServletException and SessionTimeoutException, goes to the page's exception handling.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag _activeTag = null;
    Object page = this;
    JspWriter _originalOut;
    JspWriter out;
    // The arguments are: no error page URL, a session is needed, an 8192-character buffer, and
    // autoflush on. Until 8192 characters are written, the headers and content type set below can
    // still change.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext( this, request, response, null, true, 8192, true );

    // The content type is set both as a raw header and through setContentType. Both happen before
    // any block is written, so the response charset is UTF-8 when _hasEncodingChanged first checks
    // it.
    response.setHeader("Content-Type","text/html; charset=UTF-8");
 
    out = pageContext.getOut();
    _originalOut = out;
    // getSession(true) creates a session when none exists, so session is never null in the lookups
    // below.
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


      /* I18N Support
      */


      _writeText(response, out, _wl_block10, _wl_block10Bytes);


      /* Initialize Localizer 
      */


      _writeText(response, out, _wl_block11, _wl_block11Bytes);


      // One Localizer per request, built from the request, serves every message lookup and the
      // date formatting in the row loop.
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);


      _writeText(response, out, _wl_block12, _wl_block12Bytes);


        // The printed URL is the context path followed by the localized resource path. For
        // example, "/app" plus "/styles/fr/ccore_am.css", or "/app/styles/ccore_am.css" when no
        // localized copy exists.
        out.print( String.valueOf(request.getContextPath()+rewriteURL("/styles/ccore_am.css", request, application)));


      _writeText(response, out, _wl_block13, _wl_block13Bytes);


        out.print( String.valueOf(request.getContextPath()+this.getMsgCatalogURL( "/js/messageCatalog.js",request, application)));


      _writeText(response, out, _wl_block14, _wl_block14Bytes);


        out.print( String.valueOf(request.getContextPath()+"/js/I18NFunctions.js"));


      _writeText(response, out, _wl_block15, _wl_block15Bytes);

      _writeText(response, out, _wl_block16, _wl_block16Bytes);


      // Under the servlet rules this only affects parameters read afterwards. No getParameter call
      // comes before it in this method, so interval, flowType and the other parameters below are
      // decoded as UTF-8.
      request.setCharacterEncoding("UTF-8");


      _writeText(response, out, _wl_block17, _wl_block17Bytes);

      _writeText(response, out, _wl_block18, _wl_block18Bytes);

      _writeText(response, out, _wl_block19, _wl_block19Bytes);

      _writeText(response, out, _wl_block20, _wl_block20Bytes);

      _writeText(response, out, _wl_block21, _wl_block21Bytes);

      _writeText(response, out, _wl_block22, _wl_block22Bytes);

      _writeText(response, out, _wl_block23, _wl_block23Bytes);


      SessionUser sessionUser = null;
      // Reads without a lock first and locks only when the attribute is missing. The recheck
      // inside the lock stops two first requests on the same session from each storing a new
      // SessionUser, where the second would replace the first.
      sessionUser = (SessionUser) session.getAttribute(
    		  "sessionUser");
      if (null == sessionUser) {
		
		 // lock and recheck
		       synchronized (session) {
	     sessionUser = (SessionUser) session.getAttribute(
    		"sessionUser");
			if (null == sessionUser) {
				sessionUser = new SessionUser();
			    session.setAttribute("sessionUser", 
    				sessionUser);
			}
		   }
	 }


      _writeText(response, out, _wl_block24, _wl_block24Bytes);


      ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId();
    // SSO is on only when the configured "/jsso/enable" value equals "true" ignoring case. Any
    // other value takes the non-SSO paths below.
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    String authToken = (String) session.getAttribute("token");
    // The configured timeout is in minutes, while setMaxInactiveInterval takes seconds, hence 60 *
    // timeoutMin below. For example, 30 gives 1800 seconds. A non-numeric value throws
    // NumberFormatException into the page exception handler.
    int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    // With SSO, the container must have authenticated the request and placed the user in the
    // "owsm_admin" role. Otherwise the page stops here before any session state is touched.
    if( useSSO && (((request.getUserPrincipal() == null) ) || (!request.isUserInRole("owsm_admin") )))
    {
        iLOGGER.log(Level.INFO, "User not in role");
    	throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
    
    // Splits on whether the session bean already holds a user id. Null and "" both count as no
    // user.
    if (!(sUser == null || sUser.equals(""))) 
    {
        if (useSSO)
        {
         	 // A known user without a token gets a new SSO session. The token is stored on the
         	 // HTTP session, which now expires after the configured idle time.
         	 if(authToken == null)
    		 {
    			 authToken = LoginBean.createSSOSession();
    			 if (authToken == null)
    			 {
    				 iLOGGER.log(Level.INFO, "error creating sso session");
    				 throw new ServletException("Error creating SSO session");
    			 }
    				session.setAttribute("token", authToken);
    				session.setMaxInactiveInterval(60*timeoutMin);
    		 }
      		//if there was a timeout, and sUser is not null, the user is not
    		//authenticated, but the session bean has the user. Check if its the
    		//same user.
    			
    		 if (!sUser.equals(request.getRemoteUser()))
    		 {
    				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
    				//relogin
    				sessionUser.reset();
				AccessSession currentSession = AccessSessionFactory.getInstance()
           	    												.getSession(authToken);
			
    				sessionUser.setUserId(request.getRemoteUser());
    				sessionUser.setAccessSession(currentSession);
     		}
    	  }

    } else {

         // With SSO and no user id, a new SSO session is created even if a token is already
         // stored, and the new token replaces it. The bean is then reset and tied to the remote
         // user.
         if (useSSO) {
			 authToken = LoginBean.createSSOSession();
			 if (authToken == null)
				{
					iLOGGER.log(Level.INFO, "Error in SSO creation");
    				throw new ServletException("Error creating SSO session");
				}
			iLOGGER.log(Level.INFO, "New user session");
    		session.setAttribute("token", authToken);
    		session.setMaxInactiveInterval(60*timeoutMin);
    		//create new session bean
			sessionUser.reset();
			AccessSession currentSession = AccessSessionFactory.getInstance()
           	    												.getSession(authToken);
    		sessionUser.setUserId(request.getRemoteUser());
    		sessionUser.setAccessSession(currentSession);

         } else {
	        // Without SSO, a missing user id with no token means the session has expired. With a
	        // token present, the page goes on even though the user id is empty.
	        if(authToken == null)
      	 	{
        	        throw new SessionTimeoutException();
      	 	}
         }

    }


      _writeText(response, out, _wl_block25, _wl_block25Bytes);

      _writeText(response, out, _wl_block26, _wl_block26Bytes);


      //Create the bean at the beginning of the session
      FlowsBean flowsBean = null;
      // Same lock-and-recheck creation as for sessionUser. It makes one FlowsBean per session,
      // which keeps search choices and paging state between requests.
      flowsBean = (FlowsBean) session.getAttribute(
    		  "flowsBean");
      if (null == flowsBean) {
		
		 // lock and recheck
		       synchronized (session) {
	     flowsBean = (FlowsBean) session.getAttribute(
    		"flowsBean");
			if (null == flowsBean) {
				flowsBean = new FlowsBean();
			    session.setAttribute("flowsBean", 
    				flowsBean);
			}
		   }
	 }


      _writeText(response, out, _wl_block27, _wl_block27Bytes);


      // store the value for this param if specified
      String _propertyValue = null;
      // Only a present, non-empty parameter overwrites the bean. An absent or empty interval keeps
      // the value from the last request, so the chosen range persists across page loads.
      _propertyValue = request.getParameter("interval");
      if (_propertyValue != null && _propertyValue.length() > 0) {

	      flowsBean.setInterval(StringUtils.valueOf(_propertyValue));
      }


      session.setAttribute("flowsBean", flowsBean);


      _writeText(response, out, _wl_block28, _wl_block28Bytes);


      // store the value for this param if specified
      String _propertyValue1 = null;
      // The form always submits updateTime as "update", while links such as Next do not send it,
      // so the bean's update time changes only on a form submit.
      _propertyValue1 = request.getParameter("updateTime");
      if (_propertyValue1 != null && _propertyValue1.length() > 0) {

	      flowsBean.setUpdateTime(StringUtils.valueOf(_propertyValue1));
      }


      session.setAttribute("flowsBean", flowsBean);


      _writeText(response, out, _wl_block29, _wl_block29Bytes);


      // store the value for this param if specified
      String _propertyValue2 = null;
      // Same keep-if-absent rule for the selected flow type. The form's "ALL" option submits the
      // literal "ALL".
      _propertyValue2 = request.getParameter("flowType");
      if (_propertyValue2 != null && _propertyValue2.length() > 0) {

	      flowsBean.setFlowType(StringUtils.valueOf(_propertyValue2));
      }


      session.setAttribute("flowsBean", flowsBean);


      _writeText(response, out, _wl_block30, _wl_block30Bytes);


        // The bean is given the session user only once. The sign-on block above changes that same
        // SessionUser object in place through reset and the setters, so the bean sees those
        // changes.
        if(flowsBean.getSessionUser()== null){
                flowsBean.setSessionUser(sessionUser);
          }


      _writeText(response, out, _wl_block31, _wl_block31Bytes);


   // store the value for this param if specified
 String _propertyValue3 = null;

   // Passed to setAll only when present and non-empty, under the same rule as the other
   // parameters.
   _propertyValue3 = request.getParameter("all");

 if (_propertyValue3 != null && _propertyValue3.length() > 0) {

        flowsBean.setAll(StringUtils.valueOf(_propertyValue3));
}


      session.setAttribute("flowsBean", flowsBean);


      _writeText(response, out, _wl_block32, _wl_block32Bytes);


        // The title, and every label below, comes from the Localizer by a fixed key. Only flow
        // types, context ids and the flow type column are escaped.
        out.print( String.valueOf(I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR")));


      _writeText(response, out, _wl_block33, _wl_block33Bytes);


        out.print( String.valueOf(request.getContextPath()));


      _writeText(response, out, _wl_block34, _wl_block34Bytes);


        out.print( String.valueOf(request.getContextPath()));


      _writeText(response, out, _wl_block35, _wl_block35Bytes);


        out.print( String.valueOf(request.getContextPath()));


      _writeText(response, out, _wl_block36, _wl_block36Bytes);


        out.print( String.valueOf(request.getContextPath()));


      _writeText(response, out, _wl_block37, _wl_block37Bytes);


        out.print( String.valueOf(I18NM.getMessage("LABELS_OM")));


      _writeText(response, out, _wl_block38, _wl_block38Bytes);


        out.print( String.valueOf(I18NM.getMessage("MSG_OVERALL_STATISTICS")));


      _writeText(response, out, _wl_block39, _wl_block39Bytes);


        out.print( String.valueOf(I18NM.getMessage("LABELS_FLOWS")));


      _writeText(response, out, _wl_block40, _wl_block40Bytes);


        out.print( String.valueOf(I18NM.getMessage("LABELS_FLOWS")));


      _writeText(response, out, _wl_block41, _wl_block41Bytes);


        out.print( String.valueOf(request.getContextPath()));


      _writeText(response, out, _wl_block42, _wl_block42Bytes);


        out.print( String.valueOf(I18NM.getMessage("MSG_HELP")));


      _writeText(response, out, _wl_block43, _wl_block43Bytes);


        out.print( String.valueOf(I18NM.getMessage("LABELS_FLOWS_SEARCH_CRITERIA")));


      _writeText(response, out, _wl_block44, _wl_block44Bytes);


        out.print( String.valueOf(I18NM.getMessage("LABELS_FLOW_TYPE")));


      _writeText(response, out, _wl_block45, _wl_block45Bytes);


        out.print( String.valueOf(I18NM.getMessage("MSG_ALL")));


      _writeText(response, out, _wl_block46, _wl_block46Bytes);


	// The bean supplies the option list and the current choice. An option is marked selected only
	// when its value equals the stored flow type exactly. If none match, no option is marked, and
	// a browser shows the first one, "ALL".
	String[] flowTypes = flowsBean.getFlowTypes();
        String selectedFlow = flowsBean.getFlowType();
	for (int i = 0; i < flowTypes.length; i++) 
	{
		String value = flowTypes[i];
		if (value.equals(selectedFlow)) 
		{


      _writeText(response, out, _wl_block47, _wl_block47Bytes);


        // Flow type names are escaped, so a name containing a quote cannot end the value attribute
        // early.
        out.print( escapeHtml(String.valueOf(value)));


      _writeText(response, out, _wl_block48, _wl_block48Bytes);


        out.print( escapeHtml(String.valueOf(value)));


      _writeText(response, out, _wl_block49, _wl_block49Bytes);


		} else {


      _writeText(response, out, _wl_block50, _wl_block50Bytes);


        out.print( escapeHtml(String.valueOf(value)));


      _writeText(response, out, _wl_block51, _wl_block51Bytes);


        out.print( escapeHtml(String.valueOf(value)));


      _writeText(response, out, _wl_block52, _wl_block52Bytes);


		}
	}


      _writeText(response, out, _wl_block53, _wl_block53Bytes);


        out.print( String.valueOf(I18NM.getMessage("LABELS_TIME_RANGE")));


      _writeText(response, out, _wl_block54, _wl_block54Bytes);


	// value is declared outside the loop and reassigned on each pass. Each range string is both
	// the submitted option value and the key that picks its label below.
	String[] ranges = flowsBean.getTimeRanges();
        String selectedRange = flowsBean.getInterval();
	String value = "";
	for (int i = 0; i < ranges.length; i++) 
	{
		value = ranges[i];
		if (value.equals(selectedRange)) 
		{


      _writeText(response, out, _wl_block55, _wl_block55Bytes);


        out.print( String.valueOf(value));


      _writeText(response, out, _wl_block56, _wl_block56Bytes);

				// The seven tests are separate ifs, but the strings are distinct, so at most one
				// label is printed per option. A range added to the bean needs a matching test in
				// both the selected and the unselected arm, or its option shows no text.
				if (value.equals("LAST 10 MINUTES"))
					{

      _writeText(response, out, _wl_block57, _wl_block57Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_TEN_MINUTES")));
      _writeText(response, out, _wl_block58, _wl_block58Bytes);

					}

      _writeText(response, out, _wl_block59, _wl_block59Bytes);

				if (value.equals("LAST HOUR"))
					{

      _writeText(response, out, _wl_block60, _wl_block60Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_HOUR")));
      _writeText(response, out, _wl_block61, _wl_block61Bytes);

					}

      _writeText(response, out, _wl_block62, _wl_block62Bytes);

				if (value.equals("LAST 2 HOURS"))
					{

      _writeText(response, out, _wl_block63, _wl_block63Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_TWO_HOURS")));
      _writeText(response, out, _wl_block64, _wl_block64Bytes);

					}

      _writeText(response, out, _wl_block65, _wl_block65Bytes);

				if (value.equals("LAST DAY"))
					{

      _writeText(response, out, _wl_block66, _wl_block66Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_DAY")));
      _writeText(response, out, _wl_block67, _wl_block67Bytes);

					}

      _writeText(response, out, _wl_block68, _wl_block68Bytes);

				if (value.equals("LAST 15 DAYS"))
					{

      _writeText(response, out, _wl_block69, _wl_block69Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS")));
      _writeText(response, out, _wl_block70, _wl_block70Bytes);

					}

      _writeText(response, out, _wl_block71, _wl_block71Bytes);

				if (value.equals("LAST 30 DAYS"))
					{

      _writeText(response, out, _wl_block72, _wl_block72Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_THIRTY_DAYS")));
      _writeText(response, out, _wl_block73, _wl_block73Bytes);

					}

      _writeText(response, out, _wl_block74, _wl_block74Bytes);

				if (value.equals("LAST 60 DAYS"))
					{

      _writeText(response, out, _wl_block75, _wl_block75Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_SIXTY_DAYS")));
      _writeText(response, out, _wl_block76, _wl_block76Bytes);

					}


      _writeText(response, out, _wl_block77, _wl_block77Bytes);


		} else {


      // The unselected arm mirrors the selected one, with the same seven range tests. Only the
      // option's opening tag differs.
      _writeText(response, out, _wl_block78, _wl_block78Bytes);


        out.print( String.valueOf(value));


      _writeText(response, out, _wl_block79, _wl_block79Bytes);

				if (value.equals("LAST 10 MINUTES"))
					{

      _writeText(response, out, _wl_block80, _wl_block80Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_TEN_MINUTES")));
      _writeText(response, out, _wl_block81, _wl_block81Bytes);

					}

      _writeText(response, out, _wl_block82, _wl_block82Bytes);

				if (value.equals("LAST HOUR"))
					{

      _writeText(response, out, _wl_block83, _wl_block83Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_HOUR")));
      _writeText(response, out, _wl_block84, _wl_block84Bytes);

					}

      _writeText(response, out, _wl_block85, _wl_block85Bytes);

				if (value.equals("LAST 2 HOURS"))
					{

      _writeText(response, out, _wl_block86, _wl_block86Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_TWO_HOURS")));
      _writeText(response, out, _wl_block87, _wl_block87Bytes);

					}

      _writeText(response, out, _wl_block88, _wl_block88Bytes);

				if (value.equals("LAST DAY"))
					{

      _writeText(response, out, _wl_block89, _wl_block89Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_DAY")));
      _writeText(response, out, _wl_block90, _wl_block90Bytes);

					}

      _writeText(response, out, _wl_block91, _wl_block91Bytes);

				if (value.equals("LAST 15 DAYS"))
					{

      _writeText(response, out, _wl_block92, _wl_block92Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS")));
      _writeText(response, out, _wl_block93, _wl_block93Bytes);

					}

      _writeText(response, out, _wl_block94, _wl_block94Bytes);

				if (value.equals("LAST 30 DAYS"))
					{

      _writeText(response, out, _wl_block95, _wl_block95Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_THIRTY_DAYS")));
      _writeText(response, out, _wl_block96, _wl_block96Bytes);

					}

      _writeText(response, out, _wl_block97, _wl_block97Bytes);

				if (value.equals("LAST 60 DAYS"))
					{

      _writeText(response, out, _wl_block98, _wl_block98Bytes);

 	out.print( String.valueOf(I18NM.getMessage("MSG_LAST_SIXTY_DAYS")));
      _writeText(response, out, _wl_block99, _wl_block99Bytes);

					}


      _writeText(response, out, _wl_block100, _wl_block100Bytes);


		}
	}


      _writeText(response, out, _wl_block101, _wl_block101Bytes);


        out.print( String.valueOf(I18NM.getMessage("BTN_SEARCH")));


      _writeText(response, out, _wl_block102, _wl_block102Bytes);



        // The first fetch flag is true when the request has no next parameter, as on a form submit
        // or a first visit, and false when it comes from the Next link.
        AggregatedMeasurement flowInstances[] = null;
        String next = request.getParameter("next");
        try {
          if (next == null) {
            flowInstances =  flowsBean.getFlowInstances(true);
          }
          else {
            flowInstances =  flowsBean.getFlowInstances(false);
          }
        } catch (Exception ignored) {
          // a failed lookup leaves flowInstances null and is reported below
        }
        // Three outcomes get three messages. A null result becomes an empty array showing
        // MSG_UNABLE_TO_PROCESS_REQ, an empty array shows MSG_NO_RESULT_FOUND, and any rows show
        // LABELS_SEARCH_RESULTS. Later code can then rely on a non-null array.
        if (flowInstances == null) {
          flowInstances = new AggregatedMeasurement[0];

      _writeText(response, out, _wl_block103, _wl_block103Bytes);


        out.print( String.valueOf(I18NM.getMessage("MSG_UNABLE_TO_PROCESS_REQ")));


      _writeText(response, out, _wl_block104, _wl_block104Bytes);


        }
        else if (flowInstances.length == 0) {

      _writeText(response, out, _wl_block105, _wl_block105Bytes);


        out.print( String.valueOf(I18NM.getMessage("MSG_NO_RESULT_FOUND")));


      _writeText(response, out, _wl_block106, _wl_block106Bytes);


        }
        else {

      _writeText(response, out, _wl_block107, _wl_block107Bytes);


        out.print( String.valueOf(I18NM.getMessage("LABELS_SEARCH_RESULTS")));


      _writeText(response, out, _wl_block108, _wl_block108Bytes);


        }


      _writeText(response, out, _wl_block109, _wl_block109Bytes);


        // The header row is written only when there are rows, but the surrounding table from
        // block109 is always written, so an empty result leaves an empty table.
        if (flowInstances.length > 0) {


      _writeText(response, out, _wl_block110, _wl_block110Bytes);


        out.print( String.valueOf(I18NM.getMessage("LABELS_INDEX")));


      _writeText(response, out, _wl_block111, _wl_block111Bytes);


        out.print( String.valueOf(I18NM.getMessage("LABELS_CONTEXT_ID1")));


      _writeText(response, out, _wl_block112, _wl_block112Bytes);


        out.print( String.valueOf(I18NM.getMessage("LABELS_PARENT_CONTEXT_ID1")));


      _writeText(response, out, _wl_block113, _wl_block113Bytes);


        out.print( String.valueOf(I18NM.getMessage("LABELS_FLOW_TYPE1")));


      _writeText(response, out, _wl_block114, _wl_block114Bytes);


        out.print( String.valueOf(I18NM.getMessage("LABELS_EXECUTION_TIME1")));


      _writeText(response, out, _wl_block115, _wl_block115Bytes);


        out.print( String.valueOf(I18NM.getMessage("LABELS_CURRENT_STATUS1")));


      _writeText(response, out, _wl_block116, _wl_block116Bytes);


        }
        
        // The bean's current index offsets the displayed numbering, so rows on a later page
        // continue from the previous page's count.
        int currIdx = flowsBean.getCurrentIndex();
        for (int i = 0; i < flowInstances.length; i++) {
          final AggregatedMeasurement agg = flowInstances[i];
          String context = FlowEventBean.getContextId(agg);
          // Ids longer than 28 characters are cut to "..." plus their last 25 characters, 28 in
          // total. A 40-character id shows characters 15 to 39. Ids of 28 or fewer characters are
          // shown whole, and the parent id gets the same rule.
          String _context = (context.length() > 28)?"..."+context.substring(context.length()-25):context;
          String parentContext = FlowEventBean.getParentContextId(agg);
          String _parentContext = (parentContext.length() > 28)?"..."+parentContext.substring(parentContext.length()-25):parentContext;
          String flowType = FlowEventBean.getFlowType(agg);
          long orig_stime = FlowEventBean.getTimestamp(agg);
          // new SimpleDateFormat() uses the default locale's short date and time pattern. The
          // string made here is parsed back into d2 below, so the Date shown keeps only what that
          // pattern carries.
          SimpleDateFormat sdf = new SimpleDateFormat();
          String stime = sdf.format(new Date(orig_stime));
          int tmpstatus=FlowEventBean.getStatus(agg);
          String status = FlowEventBean.getFlowStatusString(tmpstatus);
          // Example: with a current index of 20, the first row (i = 0) is numbered 21.
          int idx = i + currIdx + 1;
          // Rows alternate starting with the first. Even i gets no class and odd i gets
          // class="table_row", giving striped rows.
          String cls = (i % 2 == 0)?"":"class=\"table_row\"";

          // The link keeps the full context id, and only the displayed text is shortened. The id
          // is URL-encoded for the query string here and HTML-escaped when printed, and the
          // browser turns &amp; back into & before following the link.
          String contextLink = "Flow.jsp?tabularView=true&contextId=" + URLEncoder.encode(context, "UTF-8");

          _writeText(response, out, _wl_block117, _wl_block117Bytes);


        // cls is one of two fixed strings built above, so it is printed as is, and its quotes are
        // part of the attribute text.
        out.print( String.valueOf(cls));


      _writeText(response, out, _wl_block118, _wl_block118Bytes);


        out.print( String.valueOf(idx));


      _writeText(response, out, _wl_block119, _wl_block119Bytes);


        out.print( escapeHtml(String.valueOf(contextLink)));


      _writeText(response, out, _wl_block120, _wl_block120Bytes);


        out.print( escapeHtml(String.valueOf(_context)));


      _writeText(response, out, _wl_block121, _wl_block121Bytes);


        out.print( escapeHtml(String.valueOf(_parentContext)));


      _writeText(response, out, _wl_block122, _wl_block122Bytes);


        out.print( escapeHtml(String.valueOf(flowType)));


      _writeText(response, out, _wl_block123, _wl_block123Bytes);


	DateFormat df = new SimpleDateFormat();
	// This parses with the same default pattern used to format stime, so the round trip matches. A
	// ParseException would go to the page exception handler.
	Date d2 = df.parse(stime);


      _writeText(response, out, _wl_block124, _wl_block124Bytes);


        // The LONG style is applied in the Localizer's locale, so the same instant reads
        // differently for each user's language.
        out.print( String.valueOf(format_DateTime(d2, DateFormat.LONG, I18NM)));


      _writeText(response, out, _wl_block125, _wl_block125Bytes);


        out.print( String.valueOf(status));


      _writeText(response, out, _wl_block126, _wl_block126Bytes);


        }


      _writeText(response, out, _wl_block127, _wl_block127Bytes);


        // Next appears only when the fetch returned exactly the bean's fetch size, meaning a full
        // page. If the total is an exact multiple of that size, the final Next leads to a page
        // with no results.
        if (flowInstances.length == flowsBean.getFetchSize()) {

      _writeText(response, out, _wl_block128, _wl_block128Bytes);


        out.print( String.valueOf(I18NM.getMessage("BTN_NEXT")));


      _writeText(response, out, _wl_block129, _wl_block129Bytes);


        }


      // The closing border images follow the same pattern as the top ones: context path, then a
      // fixed "/images/..." path opened by the next block.
      _writeText(response, out, _wl_block130, _wl_block130Bytes);


        out.print( String.valueOf(request.getContextPath()));


      _writeText(response, out, _wl_block131, _wl_block131Bytes);


        out.print( String.valueOf(request.getContextPath()));


      _writeText(response, out, _wl_block132, _wl_block132Bytes);


        out.print( String.valueOf(request.getContextPath()));


      _writeText(response, out, _wl_block133, _wl_block133Bytes);


        out.print( String.valueOf(request.getContextPath()));


      // Last static block. It closes the outer border table, the body and the document.
      _writeText(response, out, _wl_block134, _wl_block134Bytes);


    } catch( Throwable t ) {

      while( out != null && out != _originalOut ) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException( t );
    }
  }
}
