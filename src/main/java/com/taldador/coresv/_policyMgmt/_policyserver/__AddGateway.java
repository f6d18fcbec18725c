/*
 * Serves a page for registering a new gateway, and handles that page's Register and Cancel posts.
 * Each request runs through _jspService, which writes the page head with locale-specific
 * stylesheet and script paths, sets up the session user, logger and agent beans, and applies the
 * login and SSO checks. A Register post builds a fresh AgentBean from the form fields and saves
 * it, then redirects to a message page or an error page. Cancel redirects to a cancellation
 * message, and any other request gets the empty form. Fixed markup goes out through writeText,
 * using byte arrays encoded once when the class loads.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.webui.exception.SessionTimeoutException;

import java.io.File;
import java.io.IOException;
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
import javax.servlet.jsp.tagext.Tag;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Implementing StaleIndicator lets the container call _isStale, or the static _staticIsStale, to
 * learn whether any resource this page depends on has changed since the recorded timestamps.
 */
public final class __AddGateway extends JspBase implements StaleIndicator {

  /**
   * Formats both the date and the time of date using dateStyle and the locale held by I18NM,
   * through the Oracle date format rather than java.text.
   */
  String format_DateTime(java.util.Date date,
                         int            dateStyle,
                         oracle.i18n.servlet.Localizer I18NM) {
    oracle.i18n.text.OraDateFormat dateFormat = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
    return dateFormat.format(date);
  }

  /**
   * MessageFormat treats single quotes as quoting characters and drops them. So "Gateway '{0}'
   * added" with argument 7 would become "Gateway {0} added". Masking the quotes as &apos; first
   * gives "Gateway '7' added", keeping both the apostrophes and the substitution.
   */
  public String format(String globalizedMsg, Object [] arguments) {
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
    // Unmasking also turns any literal "&apos;" already in the message into a plain quote, because
    // the two cannot be told apart at this point.
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
    return globalizedCompoundMessage;
  }

  /*
   * To support localized images, checks if image exists in subdirectory
   * of locale, and if so changes image path that corresponds to locale
   *
   * rewriteURL("../../images/img.gif")
   * checks whether ../../images/en_US/img.gif can be read
   * if readable then returns "../../images/en_US/img.gif" else
   * checks  for ../../images/en/img.gif else
   * returns original URL "../../images/img.gif"
   */
  String rewriteURL(String url,
                    HttpServletRequest request,
                    ServletContext ctxt) {
    // Three candidate paths are tried in turn, and the first one the servlet context can open
    // wins. For "/styles/ccore_am.css" with locale en_US_POSIX they are
    // /styles/en_US_POSIX/ccore_am.css, then /styles/en_US/ccore_am.css, then
    // /styles/en/ccore_am.css. For a plain en_US locale the first two candidates are identical.
    // Any exception returns url unchanged, for example the NullPointerException raised when url
    // has no parent directory.
    try {
      Locale locale = request.getLocale();

      // File is used only to split the string into a parent path and a file name. Existence is
      // checked through ServletContext resources, never the file system.
      File file = new File(url);
      String name = file.getName();
      String path = file.getParentFile().getPath();

      // On Windows, File.getPath returns backslashes, so they are turned into forward slashes to
      // form a valid resource path.
      String fullLocalePath = new String(path + "/" +
                                         locale.toString() + "/" +
                                         name).replace('\\', '/');
      if (ctxt.getResourceAsStream(fullLocalePath) != null)
        return fullLocalePath;

      String languageCountryPath = new String(path + "/" +
                                              locale.getLanguage() + "_" +
                                              locale.getCountry() + "/" +
                                              name).replace('\\', '/');

      if (ctxt.getResourceAsStream(languageCountryPath) != null)
        return languageCountryPath;

      String languagePath = new String(path + "/" +
                                       locale.getLanguage() + "/" +
                                       name).replace('\\', '/');

      if (ctxt.getResourceAsStream(languagePath) != null)
        return languagePath;

      return url;
    } catch (Exception ex) {
      return url;
    }
  }

  /*
   * to support localized stylesheets, checks if stylesheets exist
   * for a specific locale, returns appropriate path
   *
   * getMsgCatalogURL("../../css/screen.css")
   * checks whether ../../css/screen_en_US.css can be read,
   * if not checks whether ../../css/screen_en.css can be read
   * if neither are readable returns the original url
   */

  String getMsgCatalogURL(String url,
                          HttpServletRequest request,
                          ServletContext ctxt) {
    // The locale goes before the extension rather than into a subfolder. For
    // "/js/messageCatalog.js" with locale de_DE the candidates are /js/messageCatalog_de_DE.js,
    // the same path again, then /js/messageCatalog_de.js, and finally the original url.
    try {
      Locale locale = request.getLocale();

      File file = new File(url);
      String name = file.getName();
      String path = file.getParentFile().getPath();

      // strip off the extension
      String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
      // A name without a dot makes lastIndexOf return -1. The substring call above then throws,
      // and the catch below returns url unchanged.
      String extension = name.substring(name.lastIndexOf('.')+1, name.length());

      String fullLocalePath = new String(path + "/" +
                                         nameWithoutExtension + "_" +
                                         locale.toString() + "." +
                                         extension).replace('\\', '/');

      if (ctxt.getResourceAsStream(fullLocalePath) != null)
        return fullLocalePath;

      String languageCountryPath = new String(path + "/" +
                                              nameWithoutExtension + "_" +
                                              locale.getLanguage() + "_" +
                                              locale.getCountry() + "." +
                                              extension).replace('\\', '/');
      if (ctxt.getResourceAsStream(languageCountryPath) != null)
        return languageCountryPath;

      String languagePath = new String(path + "/" +
                                       nameWithoutExtension + "_" +
                                       locale.getLanguage() + "." +
                                       extension).replace('\\', '/');

      if (ctxt.getResourceAsStream(languagePath) != null)
        return languagePath;

      return url;
    } catch (Exception ex) {
      return url;
    }
  }

  /**
   * @return Globalized version of message or the message itself if there is
   * no globalized version found.
   */
  final String createGlobalizedMessage(String message, oracle.i18n.servlet.Localizer localizer) {
    // Uses the "MSG_" prefix, so a message such as "Basic Parameters" is looked up under the key
    // MSG_BASIC_PARAMETERS.
    return createGlobalizedMessage(message, "MSG_", localizer);
  }

  /**
   * @return Globalized version of message using the ID specified by
   * messageIDPrefix and the message itself, if there is no globalized
   * version found.
   */
  final String createGlobalizedMessage(String message, String messageIDPrefix, oracle.i18n.servlet.Localizer localizer) {
    // The key is the prefix plus the message with spaces turned into underscores and upper-cased,
    // so "Log step" with prefix "MSG_STEP_NAME_" gives MSG_STEP_NAME_LOG_STEP. The message itself
    // comes back only when building the key or the lookup throws.
    try {
      // Create globalized message tag
      String key = new StringBuffer().append(messageIDPrefix).append(message.replace(' ', '_').toUpperCase())
                                        .toString();

      return localizer.getMessage(key);
    } catch (Exception e) {
      return message;
    }
  }

    /**
     * @return two-element array holding the step name without its trailing
     * digits (index 0) and the trailing digits (index 1), or null if the
     * name does not end with a digit.
     */
    final String [] splitStepName(String name) {
        // The scan walks back from the last character over the run of trailing digits. "Log5"
        // gives ["Log", "5"], "Step12" gives ["Step", "12"], and an all-digit "123" stops at i =
        // -1 and gives ["", "123"]. An empty name makes charAt(-1) throw instead of returning
        // null.
        int i = name.length() - 1;

        if (!Character.isDigit(name.charAt(i))) {
            // The last characters in step names must be digits
            return null;
        }

        while ((i >= 0) && (Character.isDigit(name.charAt(i)))) {
            i--;
        }

        String [] split = new String[2];
        split[0] = name.substring(0, i+1);
        split[1] = name.substring(i+1);

        return split;
    }

  /**
   * @return Globalized version of step name or the step name itself if there
   * is no globalized version found.
   * The predefined step names include a step number
   */
  final String getGlobalizedStepName(String message,
                                     oracle.i18n.servlet.Localizer localizer)  {
    // The word part and the number are handled separately so the number survives translation.
    // "Log5" is looked up as MSG_STEP_NAME_LOG and then "5" is appended. A name with no trailing
    // digits is looked up whole, and any exception, such as from a null or empty name, returns the
    // name unchanged.
    try {
      String [] split = splitStepName(message);

      if (split != null) {
        return new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer))
            .append(split[1])
            .toString();
      } else {
        return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
      }
    } catch (Exception e) {
      return message;
    }
  }

/**
 * The servlet context is cast to StaleChecker, so this only works in a container whose context
 * implements that interface.
 */
public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().
                                                                      getServletContext();
        java.io.File f = null;
        long lastModWhenBuilt = 0l;
  		
  		// The checks stop at the first stale resource. They cover the page itself and the two
  		// include files, each compared against its recorded timestamp.
  		if (sci.isResourceStale("/policyMgmt/policyserver/AddGateway.jsp", 1181761691466l, "8.1.3.0", "GMT-08:00")) return true;
  		if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) return true;
  		if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00")) return true;
 
    return false;
  }

/**
 * Repeats the three checks in _isStale against a caller-supplied checker, so staleness can be
 * tested without a servlet instance.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.io.File f = null;
        long lastModWhenBuilt = 0l;
  		
  		if (sci.isResourceStale("/policyMgmt/policyserver/AddGateway.jsp", 1181761691466l, "8.1.3.0", "GMT-08:00")) return true;
  		if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00")) return true;
  		if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00")) return true;
 
    return false;
  }



/**
 * String.valueOf turns a null value into the text "null" before encoding, so a missing message is
 * passed on as that text instead of throwing. URLEncoder encodes spaces as '+', so "Basic data"
 * becomes "Basic+data".
 */
private static String urlParam(String value) throws java.io.UnsupportedEncodingException {
    return java.net.URLEncoder.encode(String.valueOf(value), "UTF-8");
}

/**
 * The pre-encoded UTF-8 bytes are written straight through the ByteWriter only while they exist
 * and the response charset is still UTF-8. Otherwise the string is printed so the writer encodes
 * it in whatever charset the response now uses.
 */
private static void writeText(javax.servlet.ServletResponse rsp, JspWriter out,String block,byte[] blockBytes) throws IOException{
    if (encodedBytesOk && !hasEncodingChanged(rsp)) {
        ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
    } else {
        out.print(block);
    }
}

/**
 * The comparison is exact and case-sensitive, so a null charset or "utf-8" in lower case also
 * counts as changed and sends writeText down the print path.
 */
private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) {
   if("UTF-8".equals(rsp.getCharacterEncoding())){
        return false;
   }
   return true;
}   

/**
 * Shared by every block below. It must be declared before the first toBytes call: static
 * initializers run in textual order, and a later "= true" would overwrite a false set by a failed
 * encoding.
 */
private static boolean encodedBytesOk = true;
private static final String originalEncoding = "UTF-8";
/**
 * Returns null when UTF-8 is unavailable and clears encodedBytesOk, so writeText never reaches for
 * the missing bytes.
 */
private static byte[] toBytes(String block) {
   try {
       return block.getBytes(originalEncoding);
   }catch(java.io.UnsupportedEncodingException u){
       encodedBytesOk= false;
   }
   return null; 
}

  /**
   * Each markup string is paired with its UTF-8 bytes, and _jspService writes the blocks in
   * numeric order. Several blocks end partway through an attribute, such as href=" or src=", so
   * the value printed right after them completes that attribute.
   */
  private static final String     block0        = "\r\n<html>\r\n<head>\r\n\r\n\r\n";
private static final byte[]     block0Bytes        = toBytes(block0);
  private static final String     block1        = "\r\n";
private static final byte[]     block1Bytes        = toBytes(block1);
  private static final String     block2        = "\r\n";
private static final byte[]     block2Bytes        = toBytes(block2);
  private static final String     block3        = "\r\n";
private static final byte[]     block3Bytes        = toBytes(block3);
  private static final String     block4        = "\r\n";
private static final byte[]     block4Bytes        = toBytes(block4);
  private static final String     block5        = "\r\n";
private static final byte[]     block5Bytes        = toBytes(block5);
  private static final String     block6        = "\r\n";
private static final byte[]     block6Bytes        = toBytes(block6);
  private static final String     block7        = "\r\n";
private static final byte[]     block7Bytes        = toBytes(block7);
  private static final String     block8        = "\r\n";
private static final byte[]     block8Bytes        = toBytes(block8);
  private static final String     block9        = "\r\n";
private static final byte[]     block9Bytes        = toBytes(block9);
  private static final String     block10        = "\r\n";
private static final byte[]     block10Bytes        = toBytes(block10);
  /**
   * Ends inside the href attribute, which _jspService fills with the context path plus the result
   * of rewriteURL.
   */
  private static final String     block11        = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
private static final byte[]     block11Bytes        = toBytes(block11);
  private static final String     block12        = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
private static final byte[]     block12Bytes        = toBytes(block12);
  private static final String     block13        = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
private static final byte[]     block13Bytes        = toBytes(block13);
  private static final String     block14        = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[]     block14Bytes        = toBytes(block14);
  private static final String     block15        = "\r\n\r\n";
private static final byte[]     block15Bytes        = toBytes(block15);
  private static final String     block16        = "\r\n\r\n";
private static final byte[]     block16Bytes        = toBytes(block16);
  private static final String     block17        = "\r\n";
private static final byte[]     block17Bytes        = toBytes(block17);
  private static final String     block18        = "\r\n";
private static final byte[]     block18Bytes        = toBytes(block18);
  private static final String     block19        = "\r\n";
private static final byte[]     block19Bytes        = toBytes(block19);
  private static final String     block20        = "\r\n";
private static final byte[]     block20Bytes        = toBytes(block20);
  private static final String     block21        = "\r\n";
private static final byte[]     block21Bytes        = toBytes(block21);
  private static final String     block22        = "\r\n";
private static final byte[]     block22Bytes        = toBytes(block22);
  private static final String     block23        = "\r\n";
private static final byte[]     block23Bytes        = toBytes(block23);
  private static final String     block24        = "\r\n";
private static final byte[]     block24Bytes        = toBytes(block24);
  private static final String     block25        = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../../js/I18NFunction.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[]     block25Bytes        = toBytes(block25);
  private static final String     block26        = "\r\n";
private static final byte[]     block26Bytes        = toBytes(block26);
  private static final String     block27        = "\r\n\r\n";
private static final byte[]     block27Bytes        = toBytes(block27);
  private static final String     block28        = "\r\n<title>";
private static final byte[]     block28Bytes        = toBytes(block28);
  /**
   * The form posts back to this same page, so the Register and Cancel submissions are handled by
   * the action check in _jspService.
   */
  private static final String     block29        = "</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n\t  <form action=\"AddGateway.jsp\" method=\"POST\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
private static final byte[]     block29Bytes        = toBytes(block29);
  /**
   * The help link is split across this block and the next, with the context path printed between
   * them so the help page resolves under the application root.
   */
  private static final String     block30        = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
private static final byte[]     block30Bytes        = toBytes(block30);
  private static final String     block31        = "/help/PMHelp.jsp?cid=AddNewGateway',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";
private static final byte[]     block31Bytes        = toBytes(block31);
  private static final String     block32        = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  ";
private static final byte[]     block32Bytes        = toBytes(block32);
  private static final String     block33        = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\t    <!--Begin table for gateway information-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\" colspan=\"2\">";
private static final byte[]     block33Bytes        = toBytes(block33);
  private static final String     block34        = "</td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">";
private static final byte[]     block34Bytes        = toBytes(block34);
  private static final String     block35        = "</td>\r\n\t\t<td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"name\" size=\"30\">\r\n                </td>\r\n              </tr>\r\n              <tr class=\"table_row\">\r\n                <td height=\"24\" class=\"text_small_333333_bold\"><span class=\"text_small_333333_bold\">";
private static final byte[]     block35Bytes        = toBytes(block35);
  private static final String     block36        = "</span></td>\r\n\t\t<td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"version\" size=\"10\">\r\n                </td>\r\n              </tr>\r\n\t      \r\n              <tr>\r\n                <td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">";
private static final byte[]     block36Bytes        = toBytes(block36);
  /**
   * The management URL field is pre-filled with a placeholder text that the user is expected to
   * replace. If it is left as is, it is passed to setMgmtUrl like any other input.
   */
  private static final String     block37        = "</td>\r\n\t\t<td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"managementUrl\" size=\"55\"\r\n\t\t     value=\"http://[Host Name]:[Port Number]/gateway/admin/AgentController\">\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"24\" width=\"40%\" class=\"text_small_333333_bold\">";
private static final byte[]     block37Bytes        = toBytes(block37);
  /**
   * The hidden jspAction field starts empty, and each button's onclick sets it before submitting.
   * The server reads jspAction, not the shared button name button1.
   */
  private static final String     block37a       = "</td>\r\n\t\t<td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"url\" size=\"55\">\r\n                </td>\r\n              </tr>\r\n\t      \r\n            </table>\r\n\t<!--End table for gateway information-->\r\n\t<br/>\r\n\t<!-- Begin table for Register button -->\r\n         <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"hidden\" name=\"jspAction\" >\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
private static final byte[]     block37aBytes       = toBytes(block37a);
  /**
   * Register sets jspAction to 'Register' and returns the result of checkAscii on the management
   * URL. A false return cancels the submission in the browser.
   */
  private static final String     block38        = "\" onclick=\"this.form.jspAction.value='Register';return checkAscii(this.form.managementUrl.value)\">\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
private static final byte[]     block38Bytes        = toBytes(block38);
  private static final String     block39        = "\" onclick=\"this.form.jspAction.value='Cancel'\"/>\r\n                </td>\r\n\t      </tr>\r\n         </table>\r\n\t<!-- End table for Register button -->\r\n        <br/>\r\n\t</form>\r\n        </td>\r\n        <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n";
private static final byte[]     block39Bytes        = toBytes(block39);

  /**
   * The steps run in this order: write the page head, set up the beans and session checks, then
   * act on jspAction. The form body is written only when there is no Register or Cancel action.
   * Any Throwable, including the ServletExceptions thrown by the login checks, is passed to
   * handlePageException at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
    ServletConfig config       = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag tag = null;


    Object page = this;
    JspWriter out = null;

    // The page context is created with a session, an 8192-character buffer and autoflush. The head
    // written before the action check stays buffered and uncommitted, which the later sendRedirect
    // calls depend on.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
         this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    out = pageContext.getOut();
    JspWriter __originalOut = out;

    // Passing true creates a session when the request has none, so the session lookups below
    // always have one to use.
    HttpSession session= request.getSession(true);

    try
    {
    // Setting the charset to UTF-8 here makes hasEncodingChanged return false, so writeText can
    // use the pre-encoded bytes.
    response.setContentType("text/html;  charset=UTF-8");
    writeText(response,out,block0,block0Bytes);
    writeText(response,out,block1,block1Bytes);
    writeText(response,out,block2,block2Bytes);
    writeText(response,out,block3,block3Bytes);
    writeText(response,out,block4,block4Bytes);
    writeText(response,out,block5,block5Bytes);
    writeText(response,out,block6,block6Bytes);
    writeText(response,out,block7,block7Bytes);
    writeText(response,out,block8,block8Bytes);
    writeText(response,out,block9,block9Bytes);
    writeText(response,out,block10,block10Bytes);
// Every message lookup and every redirect URL encoding on this page goes through this Localizer,
// which is built from the request.
oracle.i18n.servlet.Localizer I18NM=
                                                   oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request); 
writeText(response,out,block11,block11Bytes);
    // The stylesheet is served from a locale subfolder when one exists. With context "/pm" and a
    // French request that has a /styles/fr copy, the result is /pm/styles/fr/ccore_am.css.
    out.print(String.valueOf(request.getContextPath()+ rewriteURL("/styles/ccore_am.css", request, application)
    ));
    writeText(response,out,block12,block12Bytes);
    // The message catalog script gets a locale suffix when a matching file exists, such as
    // /pm/js/messageCatalog_fr.js.
    out.print(String.valueOf(request.getContextPath()+ getMsgCatalogURL("/js/messageCatalog.js", request, application)
    ));
    writeText(response,out,block13,block13Bytes);
    out.print(String.valueOf(request.getContextPath() + "/js/I18NFunctions.js"
    ));
    writeText(response,out,block14,block14Bytes);
    writeText(response,out,block15,block15Bytes);




































































































// The request encoding is set before the first getParameter call further down, so posted form
// values are decoded as UTF-8. The Servlet API ignores this setting once parameters have been
// read.
request.setCharacterEncoding("UTF-8")
;
    writeText(response,out,block16,block16Bytes);
    writeText(response,out,block17,block17Bytes);
    writeText(response,out,block18,block18Bytes);
    writeText(response,out,block19,block19Bytes);
    writeText(response,out,block20,block20Bytes);
    writeText(response,out,block21,block21Bytes);
    writeText(response,out,block22,block22Bytes);


  com.taldador.webui.uibeans.SessionUser sessionUser = null
;




  // The lookup is repeated inside synchronized(session), so two simultaneous requests in one
  // session cannot each create and store their own SessionUser.
  sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
  if( sessionUser == null) {
    synchronized(session) {
    sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
    if( sessionUser == null){
      sessionUser = new com.taldador.webui.uibeans.SessionUser();
      session.setAttribute("sessionUser",sessionUser);
    }
    }
  }

    writeText(response,out,block23,block23Bytes);


    com.taldador.ccore.util.logging.ILogger  iLOGGER 
        = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId();
    // The JSSO switch and the session timeout come from server configuration. A non-numeric
    // "/session/timeout" makes parseInt throw, and the page fails through the outer catch.
    boolean _use_JSSO = com.taldador.ccore.util.config.ServerConfig.
        getInstance().getConfig().getElementValue("/jsso/enable").
            equalsIgnoreCase("true");
    String authToken = (String)session.getAttribute("token"); 
    int timeoutMin = 
        Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().
                                               getElementValue("/session/timeout"));
    // With JSSO on, every request must carry a principal in the owsm_admin role. Otherwise it
    // fails before any session state is touched.
    if (_use_JSSO&&(request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin"))) {
        iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
    // A known session user under JSSO gets an SSO token if the session has none yet, with the
    // timeout in seconds: 30 minutes becomes 1800. If the SSO remote user no longer matches the
    // stored user, the SessionUser is rebound to the remote user's access session.
    if (sUser!=null && !sUser.equals("")) {
      if (_use_JSSO) {
        if (authToken == null) {
            authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
            if ( authToken == null){
                iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"error creating sso session");
                throw new ServletException("Error creating SSO session");
            }
            session.setAttribute("token",authToken);
            session.setMaxInactiveInterval(60*timeoutMin);
        }
        //we still check if session user is equal to sso user, in case it changes
        if (!sUser.equals(request.getRemoteUser())){
            iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
            //first reset session user
            sessionUser.reset();
            com.taldador.access.AccessSession accessSession = 
                com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
        }
      }
    } else {
        // Without a session user, JSSO starts a new SSO session and binds the remote user to it.
        // Without JSSO, a missing token raises SessionTimeoutException, while a present token lets
        // the page continue with an empty user.
        if (_use_JSSO) {
            authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
            if ( authToken == null){
                iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
                throw new ServletException("Error creating SSO session");
            }
            iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"New user session");
            session.setAttribute("token",authToken);
            session.setMaxInactiveInterval(60*timeoutMin);
            sessionUser.reset();
            com.taldador.access.AccessSession accessSession = 
                com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
        } else {
            if (authToken == null) {
                throw new SessionTimeoutException();
            }
        }
    }

    writeText(response,out,block24,block24Bytes);
    writeText(response,out,block25,block25Bytes);
ILogger LoggerBean = null
;


  // This page never creates the logger. It must already be stored in application scope, and its
  // absence raises InstantiationException, which ends in handlePageException.
  LoggerBean = (com.taldador.ccore.util.logging.ILogger) application.getAttribute("LoggerBean");
  if( LoggerBean == null) {
    synchronized(application) {
    LoggerBean = (com.taldador.ccore.util.logging.ILogger) application.getAttribute("LoggerBean");
    if( LoggerBean == null){
      throw new InstantiationException("Could instantiate bean 'LoggerBean', " +
      "neither 'class' nor 'beanName' were specified");
    }
    }
  }

    writeText(response,out,block26,block26Bytes);
com.taldador.webui.uibeans.agent.AgentBean agentBean = null
;


  // Uses the same double-checked pattern as for sessionUser. On a Register post, though, this bean
  // is replaced by a fresh one below.
  agentBean = (com.taldador.webui.uibeans.agent.AgentBean) session.getAttribute("agentBean");
  if( agentBean == null) {
    synchronized(session) {
    agentBean = (com.taldador.webui.uibeans.agent.AgentBean) session.getAttribute("agentBean");
    if( agentBean == null){
      agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
      session.setAttribute("agentBean",agentBean);
    }
    }
  }

    writeText(response,out,block27,block27Bytes);


  // jspAction is null on a first visit, which falls through both branches and writes the empty
  // form.
  String action = request.getParameter("jspAction") 
;
  if ("Register".equals(action)) {
    // a new bean: reset() keeps the id of the component the session showed last, and saving
    // would update that component instead of registering a new one
    agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
    session.setAttribute("agentBean", agentBean);
    // Form values are trimmed before storing. If a field is missing from the post entirely, trim
    // throws NullPointerException, which goes to the outer catch rather than to the custom error
    // page.
    agentBean.setName(request.getParameter("name").trim());
    
    agentBean.setVersion(request.getParameter("version").trim());
    
    
     com.taldador.webui.uibeans.agent.AgentBean  bean = agentBean;
     agentBean.setType(33);

    
    
    agentBean.setManageable(true);
    
     com.taldador.webui.uibeans.agent.AgentBean  bean1 = agentBean;
     agentBean.setContainerType("CONFLUENT");

    // A MalformedURLException from either setter leads to the same malformed-management-URL
    // message, whichever field caused it.
    try {
    agentBean.setMgmtUrl(request.getParameter("managementUrl").trim());
    agentBean.setUrl(request.getParameter("url").trim());
    
    }catch(java.net.MalformedURLException exp){ 
      String headerMsg = I18NM.getMessage("MSG_GATEWAYS") 
;
      String actionMsg = 
          I18NM.getMessage("MSG_FAILED_TO_ADD_NEW_GATEWAY") 
;
      String messageMsg = 
          I18NM.getMessage("MSG_MALFORMED_MANAGEMENT_URL") 
;
      String statusMsg = 
          I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_") 
;


      // All four texts are URL-encoded into the query string of the error page, and the whole URL
      // passes through I18NM.encodeURL before the redirect. The return stops the form from being
      // written after the redirect.
      String redirectURL = request.getContextPath()+ "/policyMgmt/CustomError.jsp?header=" +
                       urlParam(headerMsg) + "&action=" + urlParam(actionMsg) + "&message=" + 
                       urlParam(messageMsg) + "&status=" + urlParam(statusMsg);
      response.sendRedirect(I18NM.encodeURL(redirectURL));
      return ;
    }

    try {
    // Saving is attempted only after both URLs have been accepted. Any failure here is logged at
    // WARNING through the application-scoped logger before redirecting.
    agentBean.save(I18NM);
    
    }catch(Exception exp){ 
    LoggerBean.log(com.taldador.ccore.util.logging.Level.WARNING, "Failed to add new gateway", exp);
      String headerMsg = I18NM.getMessage("MSG_GATEWAYS") 
;
      String actionMsg = 
          I18NM.getMessage("MSG_FAILED_TO_ADD_NEW_GATEWAY") 
;
      String messageMsg = exp.getMessage() 
;
	try {
	// The text after the last colon, skipping one more character, is used as a message key. "Save
	// failed: MSG_NAME_EXISTS" is looked up as MSG_NAME_EXISTS. Without a colon, lastIndexOf gives
	// -1 and only the first character is dropped.
	messageMsg = I18NM.getMessage(
            messageMsg.substring(messageMsg.lastIndexOf(":") + 
                                 2));
	} catch (Exception e) {} // not a message key: the text itself is shown

      String statusMsg = 
          I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_") 
;


      String redirectURL = request.getContextPath()+ "/policyMgmt/CustomError.jsp?header=" +
                       urlParam(headerMsg) + "&action=" + urlParam(actionMsg) + "&message=" + 
                       urlParam(messageMsg) + "&status=" + urlParam(statusMsg);
      response.sendRedirect(I18NM.encodeURL(redirectURL));
      return ;
    }

    String headerMsg = I18NM.getMessage("MSG_GATEWAYS") 
;
    // The success text is filled with the new gateway's ID through format, so apostrophes in the
    // translation survive.
    String messageMsg = 
    format(I18NM.getMessage("MSG_GATEWAY_IS_ADDED_SUCCESSFULLY") 
,new Object [] {agentBean.getId()}) 
;



    // Both success and cancel redirect to the shared message page and name the gateway list page
    // as the target, with jspAction=show.
    String redirectURL = request.getContextPath()+ "/policyMgmt/CustomMessage.jsp?header=" +
                     urlParam(headerMsg) + "&message=" + urlParam(messageMsg) + 
                     "&target=policyserver/ListGateways.jsp&jspAction=show";
    response.sendRedirect(I18NM.encodeURL(redirectURL));
    return ;
  } else if ("Cancel".equals(action)) {
    String headerMsg = I18NM.getMessage("MSG_GATEWAYS") 
;
    String messageMsg = 
        I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED") 
;


    String redirectURL = request.getContextPath()+ "/policyMgmt/CustomMessage.jsp?header=" +
                     urlParam(headerMsg) + "&message=" + urlParam(messageMsg) + 
                     "&target=policyserver/ListGateways.jsp&jspAction=show";
    response.sendRedirect(I18NM.encodeURL(redirectURL));
    return ;
  }

    // This point is reached only without a Register or Cancel action. The rest writes the form,
    // with each label taken from the Localizer between the fixed blocks.
    writeText(response,out,block28,block28Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_REGISTER_GATEWAY")
));
    writeText(response,out,block29,block29Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_GATEWAYS")
));
    writeText(response,out,block30,block30Bytes);
// Prints the context path inside the openBrWindow call, where blocks 30 and 31 surround it.
out.print(String.valueOf(request.getContextPath()
));
    writeText(response,out,block31,block31Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_HELP")
));
    writeText(response,out,block32,block32Bytes);
out.print(String.valueOf(I18NM.getMessage("LABELS_ADD_NEW_GATEWAY_")
));
    writeText(response,out,block33,block33Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_BASIC_PARAMETERS")
));
    writeText(response,out,block34,block34Bytes);
out.print(String.valueOf(I18NM.getMessage("LABELS_GATEWAY_NAME_")
));
    writeText(response,out,block35,block35Bytes);
out.print(String.valueOf(I18NM.getMessage("LABELS_GATEWAY_VERSION_")
));
    writeText(response,out,block36,block36Bytes);
out.print(String.valueOf(I18NM.getMessage("LABELS_MANAGEMENT_URL_")
));
    writeText(response,out,block37,block37Bytes);
out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENT_URL_1")
));
    writeText(response,out,block37a,block37aBytes);
out.print(String.valueOf(I18NM.getMessage("BTN_REGISTER")
));
    writeText(response,out,block38,block38Bytes);
out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")
));
    writeText(response,out,block39,block39Bytes);
  }
  catch (Throwable t) {
    // Any nested body writers are popped until the page's own writer is back in place, so
    // handlePageException writes its error output to the top-level stream.
    while (out != null && out != __originalOut) {
      out = pageContext.popBody();
    }
    ((PageContextImpl) pageContext).handlePageException(t);
  }
  }

}
