/*
 * Renders the access control statistics page: a form with component, service and time range
 * dropdowns, then a summary of the current selection and a block of chart markup supplied by a
 * session-scoped AccessControlBean. Each request first makes sure the session holds a SessionUser
 * and applies the single sign-on rules, which may create an auth token or rebind the user. It then
 * copies any non-empty request parameters into the bean and reads the bean's lists back to build
 * the page. Fixed markup sits in paired static string and UTF-8 byte fields that writeText emits
 * in ascending order, mixed with localized messages and escaped bean values. rewriteURL and
 * getMsgCatalogURL pick the most specific locale variant of the stylesheet and message catalog,
 * and any failure while rendering goes to the page context's exception handling.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.uibeans.opcockpit.AccessControlBean;

import java.io.File;

import javax.servlet.ServletException;

/**
 * No instance field holds request data: per-request values live in locals and session attributes,
 * so one instance can serve concurrent requests. The only mutable static is encodedBytesOk, and it
 * is written only while the class initializes. _isStale and _staticIsStale answer the
 * StaleIndicator contract by reporting whether the page or its included files have changed.
 */
public final class __AccessControl extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator  {

  //
  //To Get the Globalized Date Format
  String
  format_DateTime(java.util.Date date, int dateStyle, oracle.i18n.servlet.Localizer I18NM)
  {
    // The formatter uses the locale that the Localizer resolved for the request rather than the
    // server default, so start and end times appear in the user's conventions; _jspService passes
    // DateFormat.LONG for both.
    oracle.i18n.text.OraDateFormat dateFormat = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
    return dateFormat.format(date);
  }

  //
  public String format(String globalizedMsg, Object[] arguments) {
    // MessageFormat treats a single quote as the start of quoted literal text, so an apostrophe in
    // a translated message would swallow the placeholders after it. Example: "Can't open {0}" with
    // {"x"} would lose the x. Masked first, it formats to "Can&apos;t open x" and is then restored
    // to "Can't open x".
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    // Placeholders are filled by position, so {0} takes arguments[0] and {1} takes arguments[1]; a
    // placeholder whose index is past the end of the array is left as the literal text {n}.
    String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg, arguments);
    // Any &apos; already present in the message or in an argument also comes out as a plain quote.
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
    return globalizedCompoundMessage;
  }

  // Escapes text for use in HTML content and attribute values.
  private static String escapeHtml(String s) {
    // A null input passes straight through, and JspWriter.print then writes the text "null". Each
    // of the five characters that can end a quoted attribute or open a tag is replaced by an
    // entity, so a quote in a component name becomes &quot; inside value="..." instead of closing
    // the attribute early.
    if (s == null) return null;
    // Sized to the input; the buffer grows when entities lengthen the text, e.g. "a<b" (3 chars)
    // becomes "a&lt;b" (6).
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        // Ampersand has its own case so text that already looks like an entity is shown literally:
        // "&lt;" in the input comes out as "&amp;lt;", and the browser displays "&lt;" rather than
        // "<".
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

  // Language Specific URL rewriting calls
  String
  rewriteURL(String url, javax.servlet.http.HttpServletRequest req,
             javax.servlet.ServletContext ctxt)  {
    // Tries up to three locale directories beside the file and returns the first one the web
    // application contains. Example: url "/styles/ccore_am.css" with locale ja_JP tries
    // "/styles/ja_JP/ccore_am.css", then the language_country form, then
    // "/styles/ja/ccore_am.css", and returns the url unchanged if none exists.
    try {
      java.util.Locale l = req.getLocale();
      // java.io.File only splits the path here and nothing is read from disk. On Windows getPath
      // gives back-slashed paths such as "\styles", which is why every candidate gets
      // replace('\\', '/') before getResource sees it.
      java.io.File render_file = new java.io.File(url);
      String render_file_name = render_file.getName(); // Name of the file
      String render_file_path =
        render_file.getParentFile().getPath(); // path of the file

      // First try to get the filename for the exact locale. ex,
      // ORACLE/styles/en_US/ccore.css
      String locale_render_file =
        new String(new StringBuffer().append(render_file_path).append("/").append(l.toString()).append("/").append(render_file_name).toString()).replace('\\',
                                                                                                                                                         '/');
      // The URL serves only as an existence test: non-null means the web application holds that
      // resource.
      java.net.URL is =
        ctxt.getResource(locale_render_file);
      // The first two candidates differ only for some locales. With en_US_POSIX, toString adds the
      // variant, so the first try is ".../en_US_POSIX/..." and the second is ".../en_US/...". With
      // a locale that has no country the second becomes ".../en_/..." and the third repeats the
      // first.
      if (is != null) return locale_render_file;

      // Next try to get file for the language and country.
      String lang_path =
        render_file_path + "/" + l.getLanguage() + "_" + l.getCountry() + "/" +
        render_file_name;
      // Built from getLanguage and getCountry rather than toString, so a locale that carries a
      // variant still finds a directory named only by language and country.
      lang_path = lang_path.replace('\\', '/');
      is = ctxt.getResource(lang_path);
      if (is != null) return lang_path;


      // Next try to get file for just the language. ex.
      // ORACLE/styles/en/ccore.css
      String lang_only_path =
        render_file_path + "/" + l.getLanguage() + "/" + render_file_name;
      lang_only_path = lang_only_path.replace('\\', '/');
      is = ctxt.getResource(lang_only_path);
      if (is != null) return lang_only_path;

    } catch (Exception ex) {
    }
    // Reached when all three lookups miss, or when any step throws. One case is a bare name such
    // as "ccore_am.css": getParentFile returns null and the next call throws. Either way the page
    // still links the default stylesheet.
    return url; // The default style remains at ORACLE/styles.
  }

  // Language - see if a locale specific message catalog exists.
  // If yes return the url of that message catalog else return the default.
  String
  getMsgCatalogURL(String name, javax.servlet.http.HttpServletRequest req,
                   javax.servlet.ServletContext ctxt)  {
    // Same three-step fallback as rewriteURL, except that the locale becomes a suffix before the
    // file extension rather than a directory name.
    try {

      java.util.Locale l = req.getLocale();

      /* Put appropriate locale stuff on the filename and then check to
                  see if that exists. If that exists then return the appropriate
                  MessageCatalog to the client. */
      java.io.File js_file = new java.io.File(name);
      String file_name = js_file.getName(); // Name of the file
      String parent_path = js_file.getParentFile().getPath(); // path of the file
      // Example: "/js/messageCatalog.js" with ja_JP gives just_file "messageCatalog" and just_ext
      // "js", so the first candidate is "/js/messageCatalog_ja_JP.js". A name with no dot makes
      // lastIndexOf return -1; substring(0, -1) then throws and the catch returns name unchanged.
      String just_file =
        file_name.substring(0, file_name.lastIndexOf('.')); // Name of the file without extension
      String just_ext =
        file_name.substring(file_name.lastIndexOf('.') + 1, file_name.length()); // extension

      // First try to get the filename for the exact locale. ex. ja_JP
      String file =
        new String(new StringBuffer().append(parent_path).append("/").append(just_file).append("_").append(l.toString()).append(".").append(just_ext).toString()).replace('\\',
                                                                                                                                                                          '/');

      // Only whether the URL is null matters; the resource is never opened, so a non-null result
      // simply means the catalog file is packaged in the application.
      java.net.URL is =
        ctxt.getResource(file);
      if (is != null) return file;

      // try for the Language & country
      file =
        new String(new StringBuffer().append(parent_path).append("/").append(just_file).append("_").append(l.getLanguage()).append("_").append(l.getCountry()).append(".").append(just_ext).toString()).replace('\\',
                                                                                                                                                                                                              '/');
      is = ctxt.getResource(file);
      if (is != null) return file;

      // Finally try for just the language
      file =
        new String(new StringBuffer().append(parent_path).append("/").append(just_file).append("_").append(l.getLanguage()).append(".").append(just_ext).toString()).replace('\\',
                                                                                                                                                                          '/');
      is = ctxt.getResource(file);
      // Last chance, language only: for ja_JP this is "/js/messageCatalog_ja.js", which covers
      // every Japanese country variant with a single file.
      if (is != null) return file;

    } catch (Exception ex) {
    }
    // The caller prefixes the context path to whatever comes back, whether that is a localized
    // catalog or the original name.
    return name;
  }

  //
  //Method needed to parse Globalized Name of Component & Service Name
  //
  final String createGlobalizedMessage(String sServiceName,  oracle.i18n.servlet.Localizer I18NM) {
    // Delegates with the default "MSG_" prefix, so "Order Service" is looked up under the key
    // "MSG_ORDER_SERVICE".
    return createGlobalizedMessage(sServiceName, "MSG_", I18NM);
  }

  //
  //Method needed to parse Globalized Name of Component & Service Name
  //
  final String createGlobalizedMessage(String sServiceName, String msgPrefix,  oracle.i18n.servlet.Localizer I18NM) {
    String temp_servicename = null;
    String finalClass = null;
      try {
        // Spaces become underscores and the whole key is upper-cased before the lookup. A null
        // sServiceName throws here, and the catch then returns that same null.
        temp_servicename = msgPrefix + sServiceName.replace(' ', '_').toUpperCase();
        finalClass = I18NM.getMessage(temp_servicename);
      }
      // Don't fail this method if the specified
      // message does not exist.  This can be called with
      // the intent of converting the message and just want
      // the original message back if the message is not in
      // the catalog.
      catch (Exception e) {
        // Any lookup failure returns the caller's text unchanged, so a missing catalog entry shows
        // the raw name rather than breaking the page.
        finalClass = sServiceName;
      }
      return finalClass;
  }

  //
  //Method needed to parse Globalized Name of Component & Service Name
  //Splits the step name into the prefix and numbers portion
  //If it matches a pattern that is convertible to a global label
  //it returns an array with two elements.  The first is the
  //characters prior to the numeric parts and the second is the
  //numeric part itself.  If the string does not match the
  //right format it returns null.
  //Return null if the pattern does not match.
  //Return the pattern split in two strings of format[A] [N] in all others.
  final String[] splitStepName(String stepName) {
      String[] nameParts = null;                // The output is an empty array
      // An empty stepName makes numOffset -1, so the charAt below throws
      // StringIndexOutOfBoundsException; getGlobalizedStepName catches that and returns the name
      // as given.
      int numOffset = stepName.length()-1;      // Start at end of name

      // If the last character is not a number then cant match the
      // 'AAAA1' rule and so we just return null.
      if (!Character.isDigit(stepName.charAt(numOffset)))
          return null;

      // Start at the end and head to the first character that
      // is not a digit. If we end up outta room before we find
      // one, we just throw the offset at the first (0th) char.
      while(numOffset >= 0 && Character.isDigit(stepName.charAt(numOffset))) {
          // Walks left over the trailing digits. For "Step12" it starts at index 5 ('2'), passes
          // index 4 ('1') and stops at index 3 ('p').
          --numOffset;
      }

      // Allocated only after a trailing digit has been confirmed, so every non-null result has
      // exactly two entries and the second is never empty.
      nameParts = new String[2];

      // Back up a character then create the two strings.
      numOffset += 1;

      // The offset is moved back onto the first digit, index 4 for "Step12", giving "Step" and
      // "12". An all-digit name such as "123" runs the loop down to -1, which becomes 0, giving ""
      // and "123".
      nameParts[0] = stepName.substring( 0, numOffset );
      nameParts[1] = stepName.substring( numOffset );

      return nameParts;
  }

  //
  //Method needed to parse Globalized Name of Component & Service Name
  //Splits the step name into the prefix and numbers portion
  //If it matches a pattern that is convertible to a global label
  //it returns the step name.
  final String getGlobalizedStepName(String stepName,  oracle.i18n.servlet.Localizer LOCLMGR) {
    try {
      // Use a prebuilt function to crack the string.
      String[] stepNumberParts = splitStepName( stepName );

      String rt = null;

      // If the parse succeeded then create a step name string
      // If we can match that (pattern A1) then we convert it and
      // use it for the global name otherwise we just use the
      // name provided.
      if (stepNumberParts != null) {
        // Only the text part is localized and the digits are appended unchanged. "Step12" looks up
        // "MSG_STEP_NAME_STEP" and adds "12"; if that key is missing, createGlobalizedMessage
        // falls back to "Step", so the result is still "Step12".
        rt = createGlobalizedMessage(stepNumberParts[0], "MSG_STEP_NAME_", LOCLMGR ) +
                     stepNumberParts[1];
      } else {
        // Names without trailing digits are looked up whole; for example "Setup" is looked up
        // under "MSG_STEP_NAME_SETUP".
        rt = createGlobalizedMessage(stepName, "MSG_STEP_NAME_", LOCLMGR);
      }

      // Pass the full name back.
      return rt;
    }
    // globalize as above but fall back to passed in string
    // if an error of any sort occurs.
    catch (Exception e) {
      // Covers anything splitStepName or the lookups throw, such as the empty-name case, so a
      // caller always gets a displayable string.
      return stepName;
    }

  }

  /**
   * Checks whether the page or one of its included files has changed
   * since the page was built.
   */
  public boolean _isStale() {
    // The servlet context is cast to StaleChecker to reach isResourceStale. The page and its two
    // included files are checked in turn, and the first stale one returns true without checking
    // the rest.
    weblogic.servlet.jsp.StaleChecker sci =
      (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    File f = null;
    long lastModWhenBuilt = 0;
    if(sci.isResourceStale("/opcockpit/AccessControl.jsp", 1181761691216L, "8.1.3.0", "GMT-08:00"))
      return true;
    else if(sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
      return true;
    else if(sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
      return true;
    return false;
  }

  /**
   * Runs the same three checks as _isStale but takes the checker as an argument, so the answer is
   * available without an instance or its servlet config.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    File f = null;
    long lastModWhenBuilt = 0;
    if(sci.isResourceStale("/opcockpit/AccessControl.jsp", 1181761691216L, "8.1.3.0", "GMT-08:00"))
      return true;
    else if(sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
      return true;
    else if(sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
      return true;
    return false;
  }

  /**
   * Emits one fixed markup block. The precomputed UTF-8 bytes go straight to the WebLogic
   * ByteWriter only while every block encoded at class load and the response still uses UTF-8.
   * Otherwise the string is printed and the writer encodes it in whatever charset is in force, so
   * both paths produce the same text.
   */
  private static void writeText(
    javax.servlet.ServletResponse response,
    javax.servlet.jsp.JspWriter out,
    String block,
    byte[] blockBytes)
    throws java.io.IOException 
  {
    // The cast assumes the page writer is a ByteWriter whenever this branch runs; the print branch
    // has no such requirement.
    if (encodedBytesOk &&
      !hasEncodingChanged(response)) {
      ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);

    } else
      out.print(block);
  }

  private static boolean hasEncodingChanged(
    javax.servlet.ServletResponse response)
  {
    // Example: if the response charset has become "ISO-8859-1", this returns true and writeText
    // prints the string, because UTF-8 bytes would garble non-ASCII text. A null charset also
    // counts as changed, since equals(null) is false.
    return !originalEncoding.equals(response.getCharacterEncoding()) ;
  }

  /**
   * Declared above every block byte field because static initializers run top to bottom: it is
   * already true when a toBytes call might set it to false. If it were declared after those
   * fields, its initializer would reset it to true. Nothing sets it back, so one failed block
   * makes every later writeText call print.
   */
  private static boolean encodedBytesOk = true;

  /**
   * Must name the same charset that toBytes encodes with and that _jspService sets on the
   * response; otherwise the byte path is never taken.
   */
  private static final String originalEncoding = 
      "UTF-8";

  
  /**
   * Each blockN holds the fixed markup between two dynamic values and is paired with blockNBytes.
   * _jspService writes them in ascending order, some inside conditions or loops. To change the
   * page, edit a string together with its byte field and keep the print calls between blocks in
   * place.
   */
  private static final String block0 =
    "\r\n\r\n<HTML>\r\n<HEAD>\r\n";
  private static byte[]
  toBytes(String s)
  {
    byte[] result = null;
    try {
      // On failure this returns null and clears encodedBytesOk, which keeps writeText from ever
      // handing a null array to the ByteWriter.
      result = s.getBytes("UTF-8");
    } catch (java.io.UnsupportedEncodingException ex) {
      // String.getBytes(String) throws 
      // java.io.UnsupportedEncodingException
      encodedBytesOk = false;
    }
    return result;
  }

  private static final byte[]
  block0Bytes = toBytes(block0);
  private static final String block1 =
    "\r\n";

  private static final byte[]
  block1Bytes = toBytes(block1);
  private static final String block2 =
    "\r\n";

  private static final byte[]
  block2Bytes = toBytes(block2);
  private static final String block3 =
    "\r\n";

  private static final byte[]
  block3Bytes = toBytes(block3);
  private static final String block4 =
    "\r\n";

  private static final byte[]
  block4Bytes = toBytes(block4);
  private static final String block5 =
    "\r\n";

  private static final byte[]
  block5Bytes = toBytes(block5);
  private static final String block6 =
    "\r\n";

  private static final byte[]
  block6Bytes = toBytes(block6);
  private static final String block7 =
    "\r\n";

  private static final byte[]
  block7Bytes = toBytes(block7);
  private static final String block8 =
    "\r\n";

  private static final byte[]
  block8Bytes = toBytes(block8);
  /**
   * Ends inside the stylesheet href. _jspService prints the context path plus the localized
   * stylesheet path next, and block10 closes the attribute.
   */
  private static final String block9 =
    "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

  private static final byte[]
  block9Bytes = toBytes(block9);
  /**
   * Ends inside the first script src, which receives the localized message catalog path; block11
   * then opens the src for I18NFunctions.js.
   */
  private static final String block10 =
    "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

  private static final byte[]
  block10Bytes = toBytes(block10);
  private static final String block11 =
    "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

  private static final byte[]
  block11Bytes = toBytes(block11);
  private static final String block12 =
    "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

  private static final byte[]
  block12Bytes = toBytes(block12);
  private static final String block13 =
    "\r\n\r\n";

  private static final byte[]
  block13Bytes = toBytes(block13);
  private static final String block14 =
    "\r\n\r\n";

  private static final byte[]
  block14Bytes = toBytes(block14);
  private static final String block15 =
    "\r\n";

  private static final byte[]
  block15Bytes = toBytes(block15);
  private static final String block16 =
    "\r\n";

  private static final byte[]
  block16Bytes = toBytes(block16);
  private static final String block17 =
    "\r\n";

  private static final byte[]
  block17Bytes = toBytes(block17);
  private static final String block18 =
    "\r\n";

  private static final byte[]
  block18Bytes = toBytes(block18);
  private static final String block19 =
    "\r\n";

  private static final byte[]
  block19Bytes = toBytes(block19);
  private static final String block20 =
    "\r\n";

  private static final byte[]
  block20Bytes = toBytes(block20);
  private static final String block21 =
    "\r\n";

  private static final byte[]
  block21Bytes = toBytes(block21);
  private static final String block22 =
    "\r\n";

  private static final byte[]
  block22Bytes = toBytes(block22);
  /**
   * Uses a relative path, "../js/OpenWindowScript.js", resolved against the page's own URL, unlike
   * the earlier scripts, which get the context path. The help link later calls openBrWindow.
   */
  private static final String block23 =
    "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

  private static final byte[]
  block23Bytes = toBytes(block23);
  private static final String block24 =
    "\r\n<!-- When the page first loads none of these properties will be called. -->\r\n\r\n<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n";

  private static final byte[]
  block24Bytes = toBytes(block24);
  private static final String block25 =
    "\r\n";

  private static final byte[]
  block25Bytes = toBytes(block25);
  private static final String block26 =
    "\r\n\r\n<!-- The following properties are updated when the URL contains these parameters -->\r\n";

  private static final byte[]
  block26Bytes = toBytes(block26);
  private static final String block27 =
    "\r\n";

  private static final byte[]
  block27Bytes = toBytes(block27);
  private static final String block28 =
    "\r\n";

  private static final byte[]
  block28Bytes = toBytes(block28);
  private static final String block29 =
    "\r\n";

  private static final byte[]
  block29Bytes = toBytes(block29);
  private static final String block30 =
    "\r\n";

  private static final byte[]
  block30Bytes = toBytes(block30);
  private static final String block31 =
    "\r\n";

  private static final byte[]
  block31Bytes = toBytes(block31);
  private static final String block32 =
    "\r\n";

  private static final byte[]
  block32Bytes = toBytes(block32);
  private static final String block33 =
    "\r\n";

  private static final byte[]
  block33Bytes = toBytes(block33);
  private static final String block34 =
    "\r\n\r\n<title>";

  private static final byte[]
  block34Bytes = toBytes(block34);
  /**
   * Ends inside an img src. The four top border blocks each start with "/images/..." and rely on
   * the context path printed just before them.
   */
  private static final String block35 =
    "</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";

  private static final byte[]
  block35Bytes = toBytes(block35);
  private static final String block36 =
    "/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";

  private static final byte[]
  block36Bytes = toBytes(block36);
  private static final String block37 =
    "/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"";

  private static final byte[]
  block37Bytes = toBytes(block37);
  private static final String block38 =
    "/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";

  private static final byte[]
  block38Bytes = toBytes(block38);
  private static final String block39 =
    "/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n              <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                <A href=\"Snapshot.jsp?all=reset\">";

  private static final byte[]
  block39Bytes = toBytes(block39);
  /**
   * The breadcrumb links add all=reset to Snapshot.jsp and to this page; on this page that value
   * reaches accessControlBean.setAll.
   */
  private static final String block40 =
    "</A>&nbsp;&gt;&nbsp;<A href=\"AccessControl.jsp?all=reset\">";

  private static final byte[]
  block40Bytes = toBytes(block40);
  private static final String block41 =
    "</A>&nbsp;&gt;&nbsp;";

  private static final byte[]
  block41Bytes = toBytes(block41);
  private static final String block42 =
    "\r\n              </TD>\r\n            </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

  private static final byte[]
  block42Bytes = toBytes(block42);
  private static final String block43 =
    "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";

  private static final byte[]
  block43Bytes = toBytes(block43);
  private static final String block44 =
    "/help/OMHelp.jsp?cid=AccessControl','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";

  private static final byte[]
  block44Bytes = toBytes(block44);
  private static final String block45 =
    "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for Snapshot Data-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">";

  private static final byte[]
  block45Bytes = toBytes(block45);
  /**
   * The form posts back to AccessControl.jsp and always carries updateTime=update, so every submit
   * passes that value to setUpdateTime through the parameter-copy step.
   */
  private static final String block46 =
    "</td>\r\n              </tr>\r\n              <tr>\r\n                <form name=\"myform\" action=\"AccessControl.jsp\" method=\"POST\">\r\n                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">";

  private static final byte[]
  block46Bytes = toBytes(block46);
  /**
   * The select's option values are component ids and are posted under the name componentId;
   * changing the selection calls newSelection(this).
   */
  private static final String block47 =
    "\r\n                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n                            ";

  private static final byte[]
  block47Bytes = toBytes(block47);
  private static final String block48 =
    "\r\n                            <option> ";

  private static final byte[]
  block48Bytes = toBytes(block48);
  private static final String block49 =
    " </option>\r\n                            ";

  private static final byte[]
  block49Bytes = toBytes(block49);
  private static final String block50 =
    "\r\n                            <option value=\"";

  private static final byte[]
  block50Bytes = toBytes(block50);
  private static final String block51 =
    "\" selected=\"\"> ";

  private static final byte[]
  block51Bytes = toBytes(block51);
  private static final String block52 =
    " </option>\r\n                            ";

  private static final byte[]
  block52Bytes = toBytes(block52);
  private static final String block53 =
    "\r\n                            <option value=\"";

  private static final byte[]
  block53Bytes = toBytes(block53);
  private static final String block54 =
    "\"> ";

  private static final byte[]
  block54Bytes = toBytes(block54);
  private static final String block55 =
    " </option>\r\n                            ";

  private static final byte[]
  block55Bytes = toBytes(block55);
  private static final String block56 =
    "\r\n                          </select>\r\n                          ";

  private static final byte[]
  block56Bytes = toBytes(block56);
  /**
   * Opens one pair of hidden inputs per component and service; the names and values are filled in
   * by the nested loop in _jspService.
   */
  private static final String block57 =
    "\r\n                                <input type=\"hidden\" name=\"";

  private static final byte[]
  block57Bytes = toBytes(block57);
  private static final String block58 =
    "\" value=\"";

  private static final byte[]
  block58Bytes = toBytes(block58);
  private static final String block59 =
    "\">\r\n                                <input type=\"hidden\" name=\"";

  private static final byte[]
  block59Bytes = toBytes(block59);
  private static final String block60 =
    "\" value=\"";

  private static final byte[]
  block60Bytes = toBytes(block60);
  private static final String block61 =
    "\">\r\n                              ";

  private static final byte[]
  block61Bytes = toBytes(block61);
  private static final String block62 =
    "\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">";

  private static final byte[]
  block62Bytes = toBytes(block62);
  /**
   * The first service option's value is printed separately as the literal "ALL SERVICES", so its
   * value stays fixed while its label is localized.
   */
  private static final String block63 =
    "\r\n                          <select name=\"serviceId\">\r\n                            <option value=\"";

  private static final byte[]
  block63Bytes = toBytes(block63);
  private static final String block64 =
    "\">\r\n                              ";

  private static final byte[]
  block64Bytes = toBytes(block64);
  private static final String block65 =
    "\r\n                            </option>\r\n                            ";

  private static final byte[]
  block65Bytes = toBytes(block65);
  private static final String block66 =
    "\r\n                            <option value=\"";

  private static final byte[]
  block66Bytes = toBytes(block66);
  private static final String block67 =
    "\" selected=\"\"> ";

  private static final byte[]
  block67Bytes = toBytes(block67);
  private static final String block68 =
    " </option>\r\n                            ";

  private static final byte[]
  block68Bytes = toBytes(block68);
  private static final String block69 =
    "\r\n                            <option value=\"";

  private static final byte[]
  block69Bytes = toBytes(block69);
  private static final String block70 =
    "\"> ";

  private static final byte[]
  block70Bytes = toBytes(block70);
  private static final String block71 =
    " </option>\r\n                            ";

  private static final byte[]
  block71Bytes = toBytes(block71);
  private static final String block72 =
    "\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">";

  private static final byte[]
  block72Bytes = toBytes(block72);
  private static final String block73 =
    "\r\n                          <select name=\"interval\">\r\n                          ";

  private static final byte[]
  block73Bytes = toBytes(block73);
  /**
   * Opens one interval option whose value attribute receives the escaped range string; block75
   * then adds selected="".
   */
  private static final String block74 =
    "\r\n                            <option value=\"";

  private static final byte[]
  block74Bytes = toBytes(block74);
  private static final String block75 =
    "\" selected=\"\">\r\n                            ";

  private static final byte[]
  block75Bytes = toBytes(block75);
  private static final String block76 =
    "\r\n                            ";

  private static final byte[]
  block76Bytes = toBytes(block76);
  private static final String block77 =
    "\r\n                            ";

  private static final byte[]
  block77Bytes = toBytes(block77);
  private static final String block78 =
    "\r\n                            ";

  private static final byte[]
  block78Bytes = toBytes(block78);
  private static final String block79 =
    "\r\n\t\t\t\t\t\t\t\t\t";

  private static final byte[]
  block79Bytes = toBytes(block79);
  private static final String block80 =
    "\r\n                            ";

  private static final byte[]
  block80Bytes = toBytes(block80);
  private static final String block81 =
    "\r\n                            ";

  private static final byte[]
  block81Bytes = toBytes(block81);
  private static final String block82 =
    "\r\n\t\t\t\t\t\t\t\t\t";

  private static final byte[]
  block82Bytes = toBytes(block82);
  private static final String block83 =
    "\r\n                            ";

  private static final byte[]
  block83Bytes = toBytes(block83);
  private static final String block84 =
    "\r\n                            ";

  private static final byte[]
  block84Bytes = toBytes(block84);
  private static final String block85 =
    "\r\n\t\t\t\t\t\t\t\t\t";

  private static final byte[]
  block85Bytes = toBytes(block85);
  private static final String block86 =
    "\r\n                            ";

  private static final byte[]
  block86Bytes = toBytes(block86);
  private static final String block87 =
    "\r\n                            ";

  private static final byte[]
  block87Bytes = toBytes(block87);
  private static final String block88 =
    "\r\n\t\t\t\t\t\t\t\t\t";

  private static final byte[]
  block88Bytes = toBytes(block88);
  private static final String block89 =
    "\r\n                            ";

  private static final byte[]
  block89Bytes = toBytes(block89);
  private static final String block90 =
    "\r\n                            ";

  private static final byte[]
  block90Bytes = toBytes(block90);
  private static final String block91 =
    "\r\n\t\t\t\t\t\t\t\t\t";

  private static final byte[]
  block91Bytes = toBytes(block91);
  private static final String block92 =
    "\r\n                            ";

  private static final byte[]
  block92Bytes = toBytes(block92);
  private static final String block93 =
    "\r\n                            ";

  private static final byte[]
  block93Bytes = toBytes(block93);
  private static final String block94 =
    "\r\n\t\t\t\t\t\t\t\t\t";

  private static final byte[]
  block94Bytes = toBytes(block94);
  private static final String block95 =
    "\r\n                            ";

  private static final byte[]
  block95Bytes = toBytes(block95);
  /**
   * Closes the option for the selected range; block119 does the same for unselected ranges, so the
   * two branches emit matching tags.
   */
  private static final String block96 =
    "\r\n                            </option>\r\n                          ";

  private static final byte[]
  block96Bytes = toBytes(block96);
  private static final String block97 =
    "\r\n                          \t<option value=\"";

  private static final byte[]
  block97Bytes = toBytes(block97);
  private static final String block98 =
    "\">\r\n                          \t";

  private static final byte[]
  block98Bytes = toBytes(block98);
  private static final String block99 =
    "\r\n\t\t\t\t\t\t\t\t\t";

  private static final byte[]
  block99Bytes = toBytes(block99);
  private static final String block100 =
    "\r\n\t\t\t\t\t\t\t";

  private static final byte[]
  block100Bytes = toBytes(block100);
  private static final String block101 =
    "\r\n\t\t\t\t\t\t\t";

  private static final byte[]
  block101Bytes = toBytes(block101);
  private static final String block102 =
    "\r\n\t\t\t\t\t\t\t\t\t";

  private static final byte[]
  block102Bytes = toBytes(block102);
  private static final String block103 =
    "\r\n\t\t\t\t\t\t\t";

  private static final byte[]
  block103Bytes = toBytes(block103);
  private static final String block104 =
    "\r\n\t\t\t\t\t\t\t";

  private static final byte[]
  block104Bytes = toBytes(block104);
  private static final String block105 =
    "\r\n\t\t\t\t\t\t\t\t\t";

  private static final byte[]
  block105Bytes = toBytes(block105);
  private static final String block106 =
    "\r\n\t\t\t\t\t\t\t";

  private static final byte[]
  block106Bytes = toBytes(block106);
  private static final String block107 =
    "\r\n\t\t\t\t\t\t\t";

  private static final byte[]
  block107Bytes = toBytes(block107);
  private static final String block108 =
    "\r\n\t\t\t\t\t\t\t\t\t";

  private static final byte[]
  block108Bytes = toBytes(block108);
  private static final String block109 =
    "\r\n\t\t\t\t\t\t\t";

  private static final byte[]
  block109Bytes = toBytes(block109);
  private static final String block110 =
    "\r\n\t\t\t\t\t\t\t";

  private static final byte[]
  block110Bytes = toBytes(block110);
  private static final String block111 =
    "\r\n\t\t\t\t\t\t\t\t\t";

  private static final byte[]
  block111Bytes = toBytes(block111);
  private static final String block112 =
    "\r\n\t\t\t\t\t\t\t";

  private static final byte[]
  block112Bytes = toBytes(block112);
  private static final String block113 =
    "\r\n\t\t\t\t\t\t\t";

  private static final byte[]
  block113Bytes = toBytes(block113);
  private static final String block114 =
    "\r\n\t\t\t\t\t\t\t\t\t";

  private static final byte[]
  block114Bytes = toBytes(block114);
  private static final String block115 =
    "\r\n\t\t\t\t\t\t\t";

  private static final byte[]
  block115Bytes = toBytes(block115);
  private static final String block116 =
    "\r\n\t\t\t\t\t\t\t";

  private static final byte[]
  block116Bytes = toBytes(block116);
  private static final String block117 =
    "\r\n\t\t\t\t\t\t\t\t\t";

  private static final byte[]
  block117Bytes = toBytes(block117);
  private static final String block118 =
    "\r\n\t\t\t\t\t\t\t";

  private static final byte[]
  block118Bytes = toBytes(block118);
  private static final String block119 =
    "\r\n                            </option>\r\n                          ";

  private static final byte[]
  block119Bytes = toBytes(block119);
  /**
   * Closes the dropdown table and opens the submit button's value attribute, which receives the
   * localized BTN_DISPLAY label.
   */
  private static final String block120 =
    "\r\n                          </select>\r\n                        </td>\r\n\r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Probe Control Dropdowns-->\r\n                    <br/>\r\n                    <input type=\"submit\" name=\"button1\" value=\"";

  private static final byte[]
  block120Bytes = toBytes(block120);
  /**
   * Adds the hidden submit=Display field, closes the form and opens the chart container's header
   * cell for the localized title.
   */
  private static final String block121 =
    "\" class=\"input_button\" />\r\n\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\"/>\r\n                  </td>\r\n                </form>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Snapshot Data-->\r\n<!--Use this BR between the table above and Corda chart--><br>\r\n<!--Begin container for Corda chart-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                        <td class=\"table_header\">";

  private static final byte[]
  block121Bytes = toBytes(block121);
  private static final String block122 =
    "</td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";

  private static final byte[]
  block122Bytes = toBytes(block122);
  private static final String block123 =
    "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";

  private static final byte[]
  block123Bytes = toBytes(block123);
  private static final String block124 =
    "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";

  private static final byte[]
  block124Bytes = toBytes(block124);
  private static final String block125 =
    "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";

  private static final byte[]
  block125Bytes = toBytes(block125);
  private static final String block126 =
    "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";

  private static final byte[]
  block126Bytes = toBytes(block126);
  private static final String block127 =
    "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";

  private static final byte[]
  block127Bytes = toBytes(block127);
  private static final String block128 =
    "\r\n                          ";

  private static final byte[]
  block128Bytes = toBytes(block128);
  private static final String block129 =
    "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";

  private static final byte[]
  block129Bytes = toBytes(block129);
  private static final String block130 =
    "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";

  private static final byte[]
  block130Bytes = toBytes(block130);
  private static final String block131 =
    "\r\n                          ";

  private static final byte[]
  block131Bytes = toBytes(block131);
  /**
   * Opens the cell that holds the bean's embedded chart HTML, which is printed right after this
   * block.
   */
  private static final String block132 =
    "\r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"312\" align=\"center\" class=\"text_small_black\">\r\n                  ";

  private static final byte[]
  block132Bytes = toBytes(block132);
  private static final String block133 =
    "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"";

  private static final byte[]
  block133Bytes = toBytes(block133);
  private static final String block134 =
    "/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";

  private static final byte[]
  block134Bytes = toBytes(block134);
  private static final String block135 =
    "/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";

  private static final byte[]
  block135Bytes = toBytes(block135);
  private static final String block136 =
    "/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"";

  private static final byte[]
  block136Bytes = toBytes(block136);
  /**
   * The last block closes the body and the document; the four border image paths before it each
   * follow a printed context path.
   */
  private static final String block137 =
    "/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n";

  private static final byte[]
  block137Bytes = toBytes(block137);


  /**
   * Runs the whole request in fixed order: set up the page context and writer, emit the head,
   * resolve the session user and SSO state, copy parameters into the bean, then render the form
   * and summary. Everything after the writer is obtained sits inside one try, so any exception,
   * including parse errors, goes to handlePageException.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request,
                          javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.Tag _activeTag = null;
    java.lang.Object page = this;
    javax.servlet.jsp.PageContext pageContext = null;

    // The arguments request no error page URL, require a session, use an 8192-character buffer and
    // turn autoflush on. Headers and early markup stay uncommitted until the buffer first fills.
    pageContext =
        javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this,
                                                                        request,
                                                                        response,
                                                                        null,
                                                                        true,
                                                                        8192,
                                                                        true);
    // Sets the content type before any output; setContentType repeats the value below, inside the
    // try.
    response.setHeader("Content-Type","text/html; charset=UTF-8");
    // The page writer is kept in _originalOut so the catch block can unwind any nested body
    // writers back to it.
    javax.servlet.jsp.JspWriter out =  pageContext.getOut();
    javax.servlet.jsp.JspWriter _originalOut = out;
    // getSession(true) creates a session when none exists, so the session attributes used below
    // always have somewhere to live.
    javax.servlet.http.HttpSession session = request.getSession(true);
    try {
      // Setting the charset here makes response.getCharacterEncoding report UTF-8, matching
      // originalEncoding, which lets writeText use the precomputed bytes.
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
 // Used for Msg Catalog Extraction
oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
      // I18NM, the request's Localizer, supplies every getMessage label below and the locale that
      // format_DateTime uses.
      writeText(response, out, block9, block9Bytes);
      // rewriteURL returns a path relative to the application root, so the context path is
      // prepended. Under context "/app" the link might become "/app/styles/ja/ccore_am.css".
      out.print( request.getContextPath() + rewriteURL( "/styles/ccore_am.css" , request, application ) );
      writeText(response, out, block10, block10Bytes);
      out.print( request.getContextPath() + getMsgCatalogURL( "/js/messageCatalog.js" , request, application ) );
      writeText(response, out, block11, block11Bytes);
      // I18NFunctions.js has no localized variants, so its path is built directly.
      out.print( request.getContextPath()+ "/js/I18NFunctions.js" );
      writeText(response, out, block12, block12Bytes);
      writeText(response, out, block13, block13Bytes);
      
      // Has to run before the first getParameter call, for interval further down. Once parameters
      // have been read, the servlet API ignores a later encoding change and non-ASCII values would
      // decode wrongly.
      request.setCharacterEncoding("UTF-8");
      
      writeText(response, out, block14, block14Bytes);
      writeText(response, out, block15, block15Bytes);
      writeText(response, out, block16, block16Bytes);
      writeText(response, out, block17, block17Bytes);
      writeText(response, out, block18, block18Bytes);
      writeText(response, out, block19, block19Bytes);
      writeText(response, out, block20, block20Bytes);
 //<SSO>
         com.taldador.webui.uibeans.SessionUser sessionUser = null;
         // Check, lock, check again: the common case reads the attribute without locking.
         // Rechecking under the session lock means two concurrent requests in one session cannot
         // each install their own SessionUser.
         sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
     
         if (sessionUser == null)
           {
                  synchronized (session) {
                 	  // try again - someone else could have sneaked in
                 sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
                 if (sessionUser == null) 
                 {
                // Stored before the SSO logic runs, so the branches below always act on the object
                // that the session holds.
                sessionUser= new com.taldador.webui.uibeans.SessionUser();
                session.setAttribute("sessionUser", sessionUser);
                   }
                  }  
             
           }
         //</SSO>
      writeText(response, out, block21, block21Bytes);
 ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
  // sessionUser cannot be null here after the block above. A fresh SessionUser may have a null or
  // empty user id, which sends control to the no-user branch below.
  String sUser = sessionUser.getUserId();
         // The "/jsso/enable" value is compared case-insensitively, so "TRUE" or "True" also turn
         // single sign-on on.
         boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
         String authToken = (String)session.getAttribute("token");
         // Read in minutes and multiplied by 60 for setMaxInactiveInterval, so 30 gives 1800
         // seconds. A non-numeric value throws NumberFormatException here, before any SSO branch,
         // and the outer catch handles it.
         int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
         // With SSO on, a request with no principal, or whose user lacks the role owsm_admin,
         // stops here before any bean is touched. Without SSO this check is skipped.
         if(useSSO && ((request.getUserPrincipal()==null) || !request.isUserInRole("owsm_admin") ))
         {
                 iLOGGER.log(Level.INFO,"User not in role");
                                 throw new ServletException("No user is logged. Bad JSSO Configuration");
         }
         
         
         // Splits on whether the session already knows a user id; null and empty are treated the
         // same.
         if(sUser!=null && !sUser.equals(""))
         {
                 if(useSSO)
                 {
                         // User has previously logged in - try to get existing session
                         if(authToken==null)
                         {
                                 // recreate the auth token (cookie)
								 authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
								 // Without a token nothing below can build an AccessSession, so
								 // the request fails with a ServletException.
								 if(authToken==null)
								 {
									 iLOGGER.log(Level.INFO,"error creating sso session");
                                     throw new ServletException("Error creating SSO session");
								 }
                                 session.setAttribute("token", authToken);
								 // Each time a token is created the session expiry is set again
								 // from the configured minutes, keeping session lifetime in line
								 // with the new token.
								 session.setMaxInactiveInterval(60 * timeoutMin);
                         }
                         
                         // check if the request user and session user is the same
                         if(!sUser.equals(request.getRemoteUser()))
                         {
                                 // The container's remote user is authoritative: if it no longer
                                 // matches the stored id, the session user is reset and rebound to
                                 // the current token.
                                 iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
                                 // re-initialize session user and create new AccessSession
                                 sessionUser.reset();
								 // Obtained after reset, and setUserId follows reset, so the reset
								 // cannot wipe the new id or the new access session.
								 com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
								 sessionUser.setUserId(request.getRemoteUser());
                                 sessionUser.setAccessSession(accessSession);
                         }
                 }                 
         }else{
                 // First visit in this session: with SSO a new token and user binding are created;
                 // without it the token decides whether the page may render.
                 if (useSSO){
					// Create new session
                   	authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                	 if(authToken==null)
					 {
						 iLOGGER.log(Level.INFO,"Error in SSO creation");
								                        throw new ServletException("Error creating SSO session");
					 }else{
						 iLOGGER.log(Level.INFO,"New user session");
						 session.setAttribute("token", authToken);
						 session.setMaxInactiveInterval(60 * timeoutMin);
						 // Initialize sessionUser
						 sessionUser.reset();
						 // Same rebinding as the mismatch case above, except that the token is
						 // brand new. The user id comes from getRemoteUser, which the role check
						 // above has already tied to a principal.
						 com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
						 sessionUser.setUserId(request.getRemoteUser());
						 sessionUser.setAccessSession(accessSession);
					 }
                 }else{
                 	// Without SSO, a session that has neither a user id nor a token is treated as
                 	// timed out. If a token exists, the page renders with the empty user.
                 	if(authToken==null)
				        {
                    		throw new com.taldador.webui.exception.SessionTimeoutException();
                    	}
                 }
		 }      // End of else
      writeText(response, out, block22, block22Bytes);
      writeText(response, out, block23, block23Bytes);
      com.taldador.webui.uibeans.opcockpit.AccessControlBean accessControlBean = null;
      // Same check, lock, check pattern as for the session user, giving exactly one
      // AccessControlBean per session.
      accessControlBean = (com.taldador.webui.uibeans.opcockpit.AccessControlBean)session.getAttribute("accessControlBean");
    
        if (accessControlBean == null)
        {
          synchronized (session) {
            // try again - someone else could have sneaked in
              accessControlBean= (com.taldador.webui.uibeans.opcockpit.AccessControlBean)session.getAttribute("accessControlBean");
              if (accessControlBean == null)
              {
                accessControlBean = new com.taldador.webui.uibeans.opcockpit.AccessControlBean();
                session.setAttribute("accessControlBean", accessControlBean);
              }
           } 
        }
      writeText(response, out, block24, block24Bytes);
      // Each parameter below follows one rule: absent or empty leaves the bean's value as it was,
      // so choices persist in the session between requests. A GET carrying only all=reset keeps
      // the earlier interval, component and service.
      String tempValue = null;
      tempValue =  request.getParameter("interval");
      if (tempValue != null) {
        if ( tempValue.length() > 0 )             
        accessControlBean.setInterval(weblogic.utils.StringUtils.valueOf(tempValue));
      };
      // Stores the same bean object again after each setter; the attribute always refers to this
      // one instance.
      session.setAttribute("accessControlBean", accessControlBean);
      writeText(response, out, block25, block25Bytes);
      tempValue = null;
      tempValue =  request.getParameter("updateTime");
      if (tempValue != null) {
        if ( tempValue.length() > 0 )             
        accessControlBean.setUpdateTime(weblogic.utils.StringUtils.valueOf(tempValue));
      };
      session.setAttribute("accessControlBean", accessControlBean);
      writeText(response, out, block26, block26Bytes);
      tempValue = null;
      tempValue =  request.getParameter("startTimeMillis");
      if (tempValue != null) {
        // A non-numeric value makes Long.valueOf throw NumberFormatException, which ends the
        // request in the outer catch; endTimeMillis behaves the same way.
        if ( tempValue.length() > 0 )             
        accessControlBean.setStartTimeMillis(Long.valueOf(weblogic.utils.StringUtils.valueOf(tempValue)));
      };
      session.setAttribute("accessControlBean", accessControlBean);
      writeText(response, out, block27, block27Bytes);
      tempValue = null;
      tempValue =  request.getParameter("endTimeMillis");
      if (tempValue != null) {
        if ( tempValue.length() > 0 )             
        accessControlBean.setEndTimeMillis(Long.valueOf(weblogic.utils.StringUtils.valueOf(tempValue)));
      };
      session.setAttribute("accessControlBean", accessControlBean);
      writeText(response, out, block28, block28Bytes);
      tempValue = null;
      // The op and currentIndex values are passed to the bean without being used elsewhere on this
      // page.
      tempValue =  request.getParameter("op");
      if (tempValue != null) {
        if ( tempValue.length() > 0 )             
        accessControlBean.setOp(weblogic.utils.StringUtils.valueOf(tempValue));
      };
      session.setAttribute("accessControlBean", accessControlBean);
      writeText(response, out, block29, block29Bytes);
      tempValue = null;
      tempValue =  request.getParameter("currentIndex");
      if (tempValue != null) {
        if ( tempValue.length() > 0 )             
        accessControlBean.setCurrentIndex(weblogic.utils.StringUtils.valueOf(tempValue));
      };
      session.setAttribute("accessControlBean", accessControlBean);
      writeText(response, out, block30, block30Bytes);
      tempValue = null;
      // The componentId posted from the dropdown becomes the selection that the component and
      // service lists below are built from.
      tempValue =  request.getParameter("componentId");
      if (tempValue != null) {
        if ( tempValue.length() > 0 )             
        accessControlBean.setComponentId(weblogic.utils.StringUtils.valueOf(tempValue));
      };
      session.setAttribute("accessControlBean", accessControlBean);
      writeText(response, out, block31, block31Bytes);
      tempValue = null;
      tempValue =  request.getParameter("serviceId");
      if (tempValue != null) {
        if ( tempValue.length() > 0 )             
        accessControlBean.setServiceId(weblogic.utils.StringUtils.valueOf(tempValue));
      };
      session.setAttribute("accessControlBean", accessControlBean);
      writeText(response, out, block32, block32Bytes);
 // set the session user
            if (accessControlBean.getSessionUser() == null)
            {
               // Set only the first time the bean is seen without one. The SSO branches above
               // reset and refill the existing SessionUser rather than replacing it, so the bean's
               // reference stays current.
               accessControlBean.setSessionUser(sessionUser);
            }
      writeText(response, out, block33, block33Bytes);
      tempValue = null;
      // Applied after the session user is attached, so setAll runs on a bean that already has its
      // user.
      tempValue =  request.getParameter("all");
      if (tempValue != null) {
        if ( tempValue.length() > 0 )             
        accessControlBean.setAll(weblogic.utils.StringUtils.valueOf(tempValue));
      };
      session.setAttribute("accessControlBean", accessControlBean);
      writeText(response, out, block34, block34Bytes);
      // The page title comes from the catalog, as every visible label below does, except the
      // literal "ALL SERVICES" option value.
      out.print( I18NM.getMessage( "MSG_CONFLUENT_MONITOR" ) );
      writeText(response, out, block35, block35Bytes);
      out.print( request.getContextPath() );
      writeText(response, out, block36, block36Bytes);
      out.print( request.getContextPath() );
      writeText(response, out, block37, block37Bytes);
      out.print( request.getContextPath() );
      writeText(response, out, block38, block38Bytes);
      out.print( request.getContextPath() );
      writeText(response, out, block39, block39Bytes);
      out.print( I18NM.getMessage( "LABELS_OM" ) );
      writeText(response, out, block40, block40Bytes);
      out.print( I18NM.getMessage( "LABELS_SECURITY_STATISTICS" ) );
      writeText(response, out, block41, block41Bytes);
      out.print( I18NM.getMessage( "LABELS_ACCESS_CONTROL" ) );
      writeText(response, out, block42, block42Bytes);
      out.print( I18NM.getMessage( "LABELS_ACCESS_CONTROL" ) );
      writeText(response, out, block43, block43Bytes);
      out.print( request.getContextPath() );
      writeText(response, out, block44, block44Bytes);
      out.print( I18NM.getMessage( "MSG_HELP" ) );
      writeText(response, out, block45, block45Bytes);
      out.print( I18NM.getMessage( "LABELS_ACCESS_CONTROL_DISP_CRITERIA" ) );
      writeText(response, out, block46, block46Bytes);
      out.print( I18NM.getMessage( "MSG_COMPONENT" ) );
      writeText(response, out, block47, block47Bytes);
      String[] componentIds = 
	accessControlBean.getComponentIds();
      String selectedComponent = 
	accessControlBean.getComponentId();
      // Three cases. No stored selection and at least one component: the first id is chosen, so
      // ids {"A","B"} select "A". No components: only the "All" entry is written. Otherwise the
      // stored selection is kept. The loop below therefore calls equals only when
      // selectedComponent is non-null.
      if (selectedComponent == null && componentIds.length > 0)
	{
	  selectedComponent = componentIds[0];
	}
      else if (componentIds.length == 0)
	{
      writeText(response, out, block48, block48Bytes);
      out.print( I18NM.getMessage( "MSG_ALL" ) );
      writeText(response, out, block49, block49Bytes);
	}
      for (int i = 0; i < componentIds.length; i++)
	{
	  String option = componentIds[i];
	  String componentName = accessControlBean.getComponentName(option);
	  // At most one option gets selected="". A stored id that is no longer in the list marks none,
	  // and the browser then shows the first option.
	  if (selectedComponent.equals(option))
	    {
      writeText(response, out, block50, block50Bytes);
      // Both the value and the display name are escaped, because both come from the bean and land
      // inside markup.
      out.print( escapeHtml( option ) );
      writeText(response, out, block51, block51Bytes);
      out.print( escapeHtml( componentName ) );
      writeText(response, out, block52, block52Bytes);
	    }
	  else
	    {
      writeText(response, out, block53, block53Bytes);
      out.print( escapeHtml( option ) );
      writeText(response, out, block54, block54Bytes);
      out.print( escapeHtml( componentName ) );
      writeText(response, out, block55, block55Bytes);
	    }
	}
      writeText(response, out, block56, block56Bytes);
      // Writes hidden inputs for every component, not just the selected one, so the page carries
      // the full component-to-service map. Component "A" with service "1" gives name "A" with
      // value "1" and name "A1" with the service's display name.
      for (int i = 0; i < componentIds.length; i++)
	{
	  String componentId = componentIds[i];
	  String[] sids = accessControlBean.getServiceIds(componentId);
	  for (int z = 0; z < sids.length; z++)
	    {
	      String sid = sids[z];
      writeText(response, out, block57, block57Bytes);
      out.print( escapeHtml( componentId ) );
      writeText(response, out, block58, block58Bytes);
      out.print( escapeHtml( sid ) );
      writeText(response, out, block59, block59Bytes);
      out.print( escapeHtml( componentId + sid ) );
      writeText(response, out, block60, block60Bytes);
      // The two-argument getServiceName resolves the display name for a given component; the
      // no-argument form used in the summary reports the bean's current service.
      out.print( escapeHtml( accessControlBean.getServiceName(componentId, sid) ) );
      writeText(response, out, block61, block61Bytes);
	    }
	}
      writeText(response, out, block62, block62Bytes);
      out.print( I18NM.getMessage( "LABELS_SERVICE" ) );
      writeText(response, out, block63, block63Bytes);
      AccessControlBean bean = accessControlBean;
      // The "all services" option always comes first with the literal value "ALL SERVICES",
      // whatever the component, and the bean may receive that value back as serviceId.
      out.print( "ALL SERVICES" );
      writeText(response, out, block64, block64Bytes);
      out.print( I18NM.getMessage( "LABELS_ALL_SERVICES" ) );
      writeText(response, out, block65, block65Bytes);
      if (componentIds.length > 0)
	{
	  // Only the selected component's services are listed, taken from the bean's cached lookup.
	  // The list is skipped when there are no components, because selectedComponent could be null.
	  String[] serviceIds = accessControlBean.getCachedServiceIds(selectedComponent);
	  String selectedService = accessControlBean.getServiceId();
	  for (int i = 0; i < serviceIds.length; i++)
	    {
	      String option = serviceIds[i];
	      String serviceName = accessControlBean.getServiceName(selectedComponent, option);
	      // The service matching the bean's stored serviceId gets selected=""; if "ALL SERVICES"
	      // is stored, none of these match and the first option stays in effect.
	      if (selectedService.equals(option))
		{
      writeText(response, out, block66, block66Bytes);
      out.print( escapeHtml( option ) );
      writeText(response, out, block67, block67Bytes);
      out.print( escapeHtml( serviceName ) );
      writeText(response, out, block68, block68Bytes);
		}
	      else
		{
      writeText(response, out, block69, block69Bytes);
      out.print( escapeHtml( option ) );
      writeText(response, out, block70, block70Bytes);
      out.print( escapeHtml( serviceName ) );
      writeText(response, out, block71, block71Bytes);
		}
	    }
	}
      writeText(response, out, block72, block72Bytes);
      out.print( I18NM.getMessage( "LABELS_TIME_RANGE" ) );
      writeText(response, out, block73, block73Bytes);
      String[] ranges = 
	accessControlBean.getTimeRanges();
      // The bean's interval decides which range is marked selected; it holds whatever the interval
      // parameter last set, or the bean's own starting value.
      String selected = 
	accessControlBean.getInterval();
      String value = "";
      for (int rangeIndex = 0; rangeIndex < ranges.length; rangeIndex++)
	{
	  value = ranges[rangeIndex];
	  // The selected and unselected branches write the same label logic and differ only in the
	  // selected attribute and their whitespace blocks.
	  if (value.equals(selected))
	    {
      writeText(response, out, block74, block74Bytes);
      out.print( escapeHtml( value ) );
      writeText(response, out, block75, block75Bytes);
	      // The label is chosen by matching the value against seven fixed strings, and at most one
	      // of these ifs can match; "LAST 2 HOURS" gets MSG_LAST_TWO_HOURS. A range outside the
	      // seven gets an option with a value but no visible text.
	      if (value.equals("LAST 10 MINUTES"))
	      {
      writeText(response, out, block76, block76Bytes);
  out.print( I18NM.getMessage( "MSG_LAST_TEN_MINUTES" ) );
      writeText(response, out, block77, block77Bytes);
	      }
      writeText(response, out, block78, block78Bytes);
	      if (value.equals("LAST HOUR"))
	      {
      writeText(response, out, block79, block79Bytes);
        out.print( I18NM.getMessage( "MSG_LAST_HOUR" ) );
      writeText(response, out, block80, block80Bytes);
	      }
      writeText(response, out, block81, block81Bytes);
	      if (value.equals("LAST 2 HOURS"))
	      {
      writeText(response, out, block82, block82Bytes);
  out.print( I18NM.getMessage( "MSG_LAST_TWO_HOURS" ) );
      writeText(response, out, block83, block83Bytes);
	      }
      writeText(response, out, block84, block84Bytes);
	      if (value.equals("LAST DAY"))
	      {
      writeText(response, out, block85, block85Bytes);
        out.print( I18NM.getMessage( "MSG_LAST_DAY" ) );
      writeText(response, out, block86, block86Bytes);
	      }
      writeText(response, out, block87, block87Bytes);
	      if (value.equals("LAST 15 DAYS"))
	      {
      writeText(response, out, block88, block88Bytes);
        out.print( I18NM.getMessage( "MSG_LAST_FIFTEEN_DAYS" ) );
      writeText(response, out, block89, block89Bytes);
	      }
      writeText(response, out, block90, block90Bytes);
	      if (value.equals("LAST 30 DAYS"))
	      {
      writeText(response, out, block91, block91Bytes);
        out.print( I18NM.getMessage( "MSG_LAST_THIRTY_DAYS" ) );
      writeText(response, out, block92, block92Bytes);
	      }
      writeText(response, out, block93, block93Bytes);
	      if (value.equals("LAST 60 DAYS"))
	      {
      writeText(response, out, block94, block94Bytes);
        out.print( I18NM.getMessage( "MSG_LAST_SIXTY_DAYS" ) );
      writeText(response, out, block95, block95Bytes);
	      }
      writeText(response, out, block96, block96Bytes);
	    }
	  else
	    {
      // Unselected ranges are written here with the same seven label checks, so adding a range
      // means adding its if in both branches.
      writeText(response, out, block97, block97Bytes);
      out.print( escapeHtml( value ) );
      writeText(response, out, block98, block98Bytes);
	      if (value.equals("LAST 10 MINUTES"))
	      {
      writeText(response, out, block99, block99Bytes);
        out.print( I18NM.getMessage( "MSG_LAST_TEN_MINUTES" ) );
      writeText(response, out, block100, block100Bytes);
	      }
      writeText(response, out, block101, block101Bytes);
	      if (value.equals("LAST HOUR"))
	      {
      writeText(response, out, block102, block102Bytes);
        out.print( I18NM.getMessage( "MSG_LAST_HOUR" ) );
      writeText(response, out, block103, block103Bytes);
	      }
      writeText(response, out, block104, block104Bytes);
	      if (value.equals("LAST 2 HOURS"))
	      {
      writeText(response, out, block105, block105Bytes);
        out.print( I18NM.getMessage( "MSG_LAST_TWO_HOURS" ) );
      writeText(response, out, block106, block106Bytes);
	      }
      writeText(response, out, block107, block107Bytes);
	      if (value.equals("LAST DAY"))
	      {
      writeText(response, out, block108, block108Bytes);
        out.print( I18NM.getMessage( "MSG_LAST_DAY" ) );
      writeText(response, out, block109, block109Bytes);
	      }
      writeText(response, out, block110, block110Bytes);
	      if (value.equals("LAST 15 DAYS"))
	      {
      writeText(response, out, block111, block111Bytes);
        out.print( I18NM.getMessage( "MSG_LAST_FIFTEEN_DAYS" ) );
      writeText(response, out, block112, block112Bytes);
	      }
      writeText(response, out, block113, block113Bytes);
	      if (value.equals("LAST 30 DAYS"))
	      {
      writeText(response, out, block114, block114Bytes);
        out.print( I18NM.getMessage( "MSG_LAST_THIRTY_DAYS" ) );
      writeText(response, out, block115, block115Bytes);
	      }
      writeText(response, out, block116, block116Bytes);
	      if (value.equals("LAST 60 DAYS"))
	      {
      writeText(response, out, block117, block117Bytes);
        out.print( I18NM.getMessage( "MSG_LAST_SIXTY_DAYS" ) );
      writeText(response, out, block118, block118Bytes);
	      }
      writeText(response, out, block119, block119Bytes);
	    }
	}
      writeText(response, out, block120, block120Bytes);
      out.print( I18NM.getMessage( "BTN_DISPLAY" ) );
      // The summary below repeats the current selection: component and service names, then the
      // start and end times.
      writeText(response, out, block121, block121Bytes);
      out.print( I18NM.getMessage( "LABELS_ACCESS_CONTROL" ) );
      writeText(response, out, block122, block122Bytes);
      out.print( I18NM.getMessage( "MSG_COMPONENT" ) );
      writeText(response, out, block123, block123Bytes);
      // selectedComponent is null only when the bean lists no components, and then the component
      // line is left empty.
      out.print( selectedComponent == null ? "" 
	      : escapeHtml( accessControlBean.getComponentName(selectedComponent) ) );
      writeText(response, out, block124, block124Bytes);
      out.print( I18NM.getMessage( "LABELS_SERVICE" ) );
      writeText(response, out, block125, block125Bytes);
      // Printed through escapeHtml, so a null name appears as the text "null".
      out.print( escapeHtml( accessControlBean.getServiceName() ) );
      writeText(response, out, block126, block126Bytes);
      out.print( I18NM.getMessage( "LABELS_START" ) );
      writeText(response, out, block127, block127Bytes);
      // SimpleDateFormat() uses the default pattern of the JVM's default locale, so getStartTime
      // and getEndTime must return strings in that pattern. A mismatch throws ParseException,
      // which the outer catch handles. The parsed Date is then shown in the request's locale with
      // the LONG style.
      java.text.DateFormat dateFmt = new java.text.SimpleDateFormat();
      java.util.Date date = 
	dateFmt.parse(accessControlBean.getStartTime());
      writeText(response, out, block128, block128Bytes);
	  out.print( format_DateTime( date, java.text.DateFormat.LONG, I18NM ) );
      writeText(response, out, block129, block129Bytes);
      out.print( I18NM.getMessage( "LABELS_END" ) );
      writeText(response, out, block130, block130Bytes);
      // Reuses the same default-pattern parser for the end time; the two parses share one
      // DateFormat within this request only.
      java.util.Date date1 = dateFmt.parse(accessControlBean.getEndTime());
      writeText(response, out, block131, block131Bytes);
	  out.print( format_DateTime( date1, java.text.DateFormat.LONG, I18NM ) );
      writeText(response, out, block132, block132Bytes);
      // Printed without escapeHtml, so the bean's string is inserted as markup into the chart
      // cell.
      out.print( accessControlBean.getEmbeddedHtml(request) );
      writeText(response, out, block133, block133Bytes);
      out.print( request.getContextPath() );
      writeText(response, out, block134, block134Bytes);
      out.print( request.getContextPath() );
      writeText(response, out, block135, block135Bytes);
      out.print( request.getContextPath() );
      writeText(response, out, block136, block136Bytes);
      out.print( request.getContextPath() );
      writeText(response, out, block137, block137Bytes);
        
    } catch( Throwable e ) {
      // Pops any nested body writers until the page's own writer is current, so
      // handlePageException works with the top-level output rather than a leftover buffer.
      while ((out != null) && (out != _originalOut))
        out = pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(e); 
    } 
  }

}
