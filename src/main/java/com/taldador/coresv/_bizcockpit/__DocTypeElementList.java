/*
 * Serves an HTML page that lists the nodes a NewDocBean finds for the docType request parameter,
 * then the bean's namespace map as reference : URI rows, then an OK form posting to
 * DocTypeList.jsp. _jspService writes fixed markup blocks in order through writeText, which sends
 * each block's UTF-8 bytes directly when it can. Between blocks it prints localized text from an
 * oracle Localizer, locale-specific stylesheet and script paths from rewriteURL and
 * getMsgCatalogURL, and request or bean values passed through escapeHtml. Before the bean is read,
 * a session check makes sure a SessionUser exists and, depending on the /jsso/enable setting,
 * either binds an SSO token and AccessSession to it or requires a stored token. The container
 * polls _isStale to learn whether the page or its two included files changed.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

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

import weblogic.servlet.jsp.PageContextImpl;

/**
 * One instance serves concurrent requests, so all per-request data lives in locals of _jspService;
 * the only mutable static field is encodedBytesOk.
 */
final public class __DocTypeElementList extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Formats the date in the locale the given Localizer reports, with the style constant passed to
   * getDateTimeInstance; a new formatter is built on each call, so no formatter is shared between
   * threads.
   */
  String format_DateTime(java.util.Date date, int dateStyle, Localizer I18NM) {
    oracle.i18n.text.OraDateFormat dateFormat =
            oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(
            dateStyle, I18NM.getLocale());
    return dateFormat.format(date);
  }

  /**
   * Fills {n} placeholders while keeping literal apostrophes. Example: "Can't find {0}" with
   * {"x.xml"} becomes "Can&apos;t find {0}", is formatted to "Can&apos;t find x.xml", and is
   * returned as "Can't find x.xml".
   */
  public String format(String globalizedMsg, Object[] arguments) {

    // Since MessageFormat will strip one quote character when encountering 
    // a singular quote in a message, the user must either put two quotes
    // or use the quote character entity. Replace the apostrophes with their
    // entity so that the extra quotes are not taken off by 'MessageFormat'.

    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
 
    // An unbalanced brace or malformed pattern makes MessageFormat throw IllegalArgumentException,
    // which this method passes on to its caller.
    String globalizedCompoundMessage =
        java.text.MessageFormat.format(globalizedMsg, arguments);

    // Every &apos; in the formatted text turns back into an apostrophe, including any that came
    // from the arguments.
    globalizedCompoundMessage =
         globalizedCompoundMessage.replaceAll("&apos;", "'");
    return globalizedCompoundMessage;
  }

  /**
   * Picks the most specific locale folder holding the resource, beside the file's own folder. For
   * /styles/ccore_am.css and a request locale with language fr it tries /styles/<full
   * locale>/ccore_am.css, then /styles/fr_<country>/ccore_am.css, then /styles/fr/ccore_am.css,
   * and otherwise returns the path as given.
   */
  String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {

    try {
      // Per the servlet API this is the client's preferred locale from Accept-Language, or the
      // server default when that header is absent.
      Locale locale = request.getLocale();
 
      File file = new File(url);
      String name = file.getName();
      // A bare file name has no parent, so getParentFile returns null; the NullPointerException
      // lands in the catch below and the url is returned unchanged. The later backslash replace
      // keeps the path in servlet-context form where java.io.File uses backslashes.
      String path = file.getParentFile().getPath();
      
      // Check full locale specific directory
      String fullLocalePath = new String(new StringBuffer().append(path)
             .append("/").append(locale.toString()).append("/").append(name).toString()).replace('\\', '/');
      // A non-null stream from the servlet context is the only test of whether the candidate
      // resource exists in the web application.
      InputStream is = ctxt.getResourceAsStream(fullLocalePath);
      if (is != null) {
         return fullLocalePath;
      }
 
      // Check language and country specific directory
      String languageCountryPath = new String(new StringBuffer().append(path)
             .append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name).toString()).replace('\\', '/');
      is = ctxt.getResourceAsStream(languageCountryPath);
      if (is != null) {
         return languageCountryPath;
      }
      
      // Check language specific directory
      String languagePath = new String(new StringBuffer().append(path)
             .append("/").append(locale.getLanguage()).append("/").append(name).toString()).replace('\\', '/');
      is = ctxt.getResourceAsStream(languagePath);
      if (is != null) {
         return languagePath;
      } else {
         return url;
      }
       
    } catch (Exception ex) {
      // Any failure leaves the link pointing at the unlocalized resource.
      return url;
    }
  } 
    
  /**
   * Looks for a locale-suffixed copy of a file in the same folder rather than a locale folder. For
   * /js/messageCatalog.js and language fr it tries messageCatalog_<full locale>.js, then
   * messageCatalog_fr_<country>.js, then messageCatalog_fr.js under /js, and otherwise returns
   * /js/messageCatalog.js.
   */
  String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {

    try {
      Locale locale = request.getLocale();
       
      File file = new File(url);
      String name = file.getName();
      String path = file.getParentFile().getPath();
      // A name without a dot gives lastIndexOf of -1, so substring(0, -1) throws and the catch
      // returns the url as given.
      String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
      // Only the text after the last dot is the extension: app.min.js splits into app.min and js,
      // and the suffix goes between them.
      String extension = name.substring(name.lastIndexOf('.') + 1, name.length());
      
      
      // Check full locale specific file
      String fullLocalePath = new String(new StringBuffer().append(path)
             .append("/").append(nameWithoutExtension).append("_").append(locale.toString())
             .append(".").append(extension).toString()).replace('\\', '/');
      InputStream is = ctxt.getResourceAsStream(fullLocalePath);
      if (is != null) {
         return fullLocalePath;
      }
      
      // Check language-country specific file
      String languageCountryPath = new String(new StringBuffer().append(path)
             .append("/").append(nameWithoutExtension).append("_")
             .append(locale.getLanguage()).append("_").append(locale.getCountry())
             .append(".").append(extension).toString()).replace('\\', '/');
      is = ctxt.getResourceAsStream(languageCountryPath);
      if (is != null) {
         return languageCountryPath;
      }
      
      // Check language specific file
      String languagePath = new String(new StringBuffer().append(path)
             .append("/").append(nameWithoutExtension).append("_")
             .append(locale.getLanguage())
             .append(".").append(extension).toString()).replace('\\', '/');
      is = ctxt.getResourceAsStream(languagePath);
      if (is != null) {
         return languagePath;
      } else {
         return url;
      }
       
    } catch (Exception ex) {
      // Falls back to the base catalog when any step fails.
      return url;
    }
  }
    
  /**
   * Uses the MSG_ prefix; for example "Doc Type" is looked up under MSG_DOC_TYPE.
   */
  final String createGlobalizedMessage(String message, oracle.i18n.servlet.Localizer localizer) {
    return createGlobalizedMessage(message, "MSG_", localizer);
  }
    
  /**
   * The key is the prefix plus the message with spaces turned into underscores and upper-cased in
   * the default locale. If building the key or the Localizer lookup throws, the message is
   * returned as given, so a null message yields null.
   */
  final String createGlobalizedMessage(String message, String prefix, oracle.i18n.servlet.Localizer localizer) {

    try {
      String key = new StringBuffer().append(prefix).
        append(message.replace(' ', '_').toUpperCase()).toString();
        return localizer.getMessage(key);
    } catch (Exception e) {
        return message; 
    }
  }

  /**
   * Splits a name ending in digits into its text and trailing digit run: Step37 gives {"Step",
   * "37"}, while Step or Step3a gives null because the last character is not a digit. The name
   * must be non-empty, since charAt on index -1 throws.
   */
  final String[] splitStepName(String name) {

    // The format is StepName<^digits repeated @least ones>
    // Step37 is a valid name but Step is not a valid name
    String[] split;
    
    int index = name.length()-1;
    // Null tells getGlobalizedStepName to localize the whole name instead.
    if (!Character.isDigit(name.charAt(index))) return null;
    while (Character.isDigit(name.charAt(index)) && index >= 0) index--;
    split = new String[2];
    // index+1 is the first digit's position, so split[0] is Step and split[1] is 37.
    split[0] = name.substring(0, index+1);
    split[1] = name.substring(index+1);
    return split;      
  }

  /**
   * Localizes a step name under the MSG_STEP_NAME_ prefix while keeping a numeric suffix: Step37
   * looks up MSG_STEP_NAME_STEP and appends 37, and a name without trailing digits is looked up
   * whole. Any exception, such as from an empty or null name, returns the name unchanged.
   */
  final String getGlobalizedStepName(String message, oracle.i18n.servlet.Localizer localizer) { 
    try {
    String[] split = splitStepName(message);
    if (split != null)
      return new StringBuffer().append(createGlobalizedMessage(split[0], 
                             "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
    return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
    } catch (Exception e) {

       return message; 

    }
  }
    public boolean _isStale() {
        // The servlet context is cast to the container's StaleChecker, which compares the page,
        // I18N.inc and CheckSession.inc against recorded timestamps; the first stale one returns
        // true.
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0l;
        if (sci.isResourceStale("/bizcockpit/DocTypeElementList.jsp", 1181761690685l, "8.1.3.0","GMT-08:00"))
           return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0","GMT-08:00"))
           return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0","GMT-08:00"))
           return true;
        return false;
    }
    /**
     * Runs the same three checks as _isStale against a checker passed in, so no servlet instance
     * is needed; both lists of resources and timestamps must stay identical.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        File f = null;
        long lastModWhenBuilt = 0l;
        if (sci.isResourceStale("/bizcockpit/DocTypeElementList.jsp", 1181761690685l, "8.1.3.0","GMT-08:00"))
           return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0","GMT-08:00"))
           return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0","GMT-08:00"))
           return true;
        return false;
    }
    /**
     * Writes one fixed markup block. The pre-encoded bytes are used only when encoding succeeded
     * at class load and the response still reports UTF-8; otherwise the string is printed and the
     * writer encodes it, so a response with another charset never gets UTF-8 bytes.
     */
    private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
            throws IOException {
        if (encodedBytesOk && !hasEncodingChanged(rsp))
            ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
        else
            out.print(block);
    }

    /**
     * Compares case-sensitively with "UTF-8", so "utf-8" or a null encoding counts as changed and
     * sends writeText to the print path.
     */
    private static boolean hasEncodingChanged(ServletResponse rsp) {
        if (("UTF-8").equals(rsp.getCharacterEncoding()))
            return false;
        else
            return true;
    }

    // Escapes plain text before it is written into the page
    private static String escapeHtml(String text) {
        // Replaces the five characters special in HTML text and attribute values; for example a<b
        // & "c" becomes a&lt;b &amp; &quot;c&quot;. A null text throws, so callers wrap values in
        // String.valueOf, which turns null into the text null.
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Starts true and is cleared by getBytes if UTF-8 is unsupported, after which every block is
     * printed. It is declared before the byte arrays because static fields initialize in text
     * order; placed after them, its initializer would set it back to true.
     */
    private static boolean  encodedBytesOk = true;
    /**
     * Charset of every pre-encoded block; the literal in hasEncodingChanged must stay equal to it
     * for the byte path to be taken.
     */
    private final static String originalEncoding = "UTF-8";
  /**
   * Opening html and head tags that start every response.
   */
  private final static String  block0 =
    "<HTML>\r\n<HEAD>\r\n"
    + "<!--  modified : Rowan for i18n changes 6/6/2005-->\r\n"
    + "\r\n";

  /**
   * Encodes a block once when the class loads; on an unsupported charset it returns null and
   * clears encodedBytesOk, and writeText then never reads that null array.
   */
  private static byte[] getBytes(String block) {
        byte[] blockBytes = null;
        try {
            blockBytes = block.getBytes(originalEncoding);
        } catch (java.io.UnsupportedEncodingException u) {
            encodedBytesOk = false;
        }
        return blockBytes;
  }

  private final static byte[]
    block0Bytes = getBytes(block0);


  private final static String  block1 =
    "\r\n";

  private final static byte[]
    block1Bytes = getBytes(block1);


  private final static String  block2 =
    "\r\n";

  private final static byte[]
    block2Bytes = getBytes(block2);


  private final static String  block3 =
    "\r\n";

  private final static byte[]
    block3Bytes = getBytes(block3);


  private final static String  block4 =
    "\r\n";

  private final static byte[]
    block4Bytes = getBytes(block4);


  private final static String  block5 =
    "\r\n";

  private final static byte[]
    block5Bytes = getBytes(block5);


  private final static String  block6 =
    "\r\n";

  private final static byte[]
    block6Bytes = getBytes(block6);


  private final static String  block7 =
    "\r\n";

  private final static byte[]
    block7Bytes = getBytes(block7);


  private final static String  block8 =
    "\r\n";

  private final static byte[]
    block8Bytes = getBytes(block8);


  /**
   * Ends inside the href attribute; _jspService prints the stylesheet path next and block10 closes
   * the attribute.
   */
  private final static String  block9 =
    "\r\n\r\n"
    + "<!-- Include a language specific StyleSheet -->\r\n"
    + "<link rel=\"stylesheet\" type=\"text/css\"\r\n"
    + "\thref=\"";

  private final static byte[]
    block9Bytes = getBytes(block9);


  /**
   * Closes the stylesheet link and opens the src of the message catalog script.
   */
  private final static String  block10 =
    "\"></link>\r\n"
    + "\t\r\n"
    + "<!-- Including language specific js script this contains the language specific String -->\r\n"
    + "<script src=\"";

  private final static byte[]
    block10Bytes = getBytes(block10);


  /**
   * Closes the catalog script and opens the src of the I18NFunctions script.
   */
  private final static String  block11 =
    "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
    + "<script src=\"";

  private final static byte[]
    block11Bytes = getBytes(block11);


  private final static String  block12 =
    "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

  private final static byte[]
    block12Bytes = getBytes(block12);


  private final static String  block13 =
    "\r\n\r\n";

  private final static byte[]
    block13Bytes = getBytes(block13);


  private final static String  block14 =
    "\r\n\r\n";

  private final static byte[]
    block14Bytes = getBytes(block14);


  private final static String  block15 =
    "\r\n";

  private final static byte[]
    block15Bytes = getBytes(block15);


  private final static String  block16 =
    "\r\n";

  private final static byte[]
    block16Bytes = getBytes(block16);


  private final static String  block17 =
    "\r\n";

  private final static byte[]
    block17Bytes = getBytes(block17);


  private final static String  block18 =
    "\r\n";

  private final static byte[]
    block18Bytes = getBytes(block18);


  private final static String  block19 =
    "\r\n";

  private final static byte[]
    block19Bytes = getBytes(block19);


  private final static String  block20 =
    "\r\n";

  private final static byte[]
    block20Bytes = getBytes(block20);


  private final static String  block21 =
    "\r\n";

  private final static byte[]
    block21Bytes = getBytes(block21);


  private final static String  block22 =
    "\r\n";

  private final static byte[]
    block22Bytes = getBytes(block22);


  private final static String  block23 =
    "\r\n";

  private final static byte[]
    block23Bytes = getBytes(block23);


  private final static String  block24 =
    "\r\n\r\n";

  private final static byte[]
    block24Bytes = getBytes(block24);


  /**
   * Opens the title, whose text is the localized MSG_LIST_DOCUMENT_TYPE_ELEMENTS message.
   */
  private final static String  block25 =
    "\r\n<title>\r\n ";

  private final static byte[]
    block25Bytes = getBytes(block25);


  /**
   * Closes the head, opens the body and the bordered layout table, and stops inside the headline
   * cell that receives MSG_DOCUMENT_TYPES.
   */
  private final static String  block26 =
    "\r\n</title>\r\n"
    + "</head>\r\n"
    + "<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n"
    + "<!--Begin Content Border Work-->\r\n"
    + "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n"
    + "  <tr>\r\n"
    + "    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
    + "    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n"
    + "    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
    + "  </tr>\r\n"
    + "  <tr>\r\n"
    + "    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n"
    + "    <td valign=\"top\">\r\n"
    + "      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n"
    + "        <tr>\r\n"
    + "          <td width=\"15\">&nbsp;</td>\r\n"
    + "          <td valign=\"top\">\r\n"
    + "<!--Begin Table for Content Headline (Page Title)-->\r\n"
    + "            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n"
    + "              <tr>\r\n"
    + "                <td class=\"content_headline\" valign=\"top\">";

  private final static byte[]
    block26Bytes = getBytes(block26);


  /**
   * Opens the bold cell that holds the details label, the non-breaking space of block28 and the
   * escaped docType.
   */
  private final static String  block27 =
    "</td>\r\n"
    + "              </tr>\r\n"
    + "            </table>\r\n"
    + "<!--End Table for Content Headline (Page Title)-->\r\n"
    + "<br>\r\n"
    + "            <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n"
    + "              <tr>\r\n"
    + "                <td class=\"text_small_333333_bold\">";

  private final static byte[]
    block27Bytes = getBytes(block27);


  private final static String  block28 =
    "&nbsp;";

  private final static byte[]
    block28Bytes = getBytes(block28);


  /**
   * Starts the element table and its header cell, which receives MSG_DOCUMENT_ELEMENT.
   */
  private final static String  block29 =
    "</td>\r\n"
    + "              </tr>\r\n"
    + "            </table>\r\n"
    + "<!--Begin Table for Doc Elem Listing-->\r\n"
    + "              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n"
    + "                <tr bgcolor=\"#CCCCEE\">\r\n"
    + "                  <td class=\"column_header\">";

  private final static byte[]
    block29Bytes = getBytes(block29);


  /**
   * Closes the header row; each element then adds a row made of block31, the escaped element and
   * block32.
   */
  private final static String  block30 =
    "</td>\r\n"
    + "                </tr>\r\n"
    + "                ";

  private final static byte[]
    block30Bytes = getBytes(block30);


  private final static String  block31 =
    "\r\n"
    + "                <tr  bgcolor=\"#FFFFFF\">\r\n"
    + "                  <td class=\"text_small_black\">";

  private final static byte[]
    block31Bytes = getBytes(block31);


  private final static String  block32 =
    "</td>\r\n"
    + "                </tr>\r\n"
    + "                ";

  private final static byte[]
    block32Bytes = getBytes(block32);


  /**
   * Closes the element table and opens the nested namespace table up to its heading cell, filled
   * with LABELS_NAME_SPACE_REFERENCE.
   */
  private final static String  block33 =
    "\r\n"
    + "              </table>\r\n"
    + "<!--End Table for Doc Listing-->\r\n"
    + "            <BR>\r\n"
    + "              <!--Begin Table for Name Spaces-->\r\n"
    + "              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n"
    + "                <tr>\r\n"
    + "                  <td height=\"25\" align=\"center\">\r\n"
    + "                    <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n"
    + "                      <tr>\r\n"
    + "                        <td width=\"25%\" class=\"text_small_333333_bold\">";

  private final static byte[]
    block33Bytes = getBytes(block33);


  private final static String  block34 =
    "</td>\r\n"
    + "                      </tr>\r\n";

  private final static byte[]
    block34Bytes = getBytes(block34);


  /**
   * Opens one namespace row: reference, the separator of block36, URI, then block37 closes the
   * row.
   */
  private final static String  block35 =
    "\r\n"
    + "\r\n"
    + "                      <tr>\r\n"
    + "                        <td class=\"text_small_black\">";

  private final static byte[]
    block35Bytes = getBytes(block35);


  private final static String  block36 =
    " : ";

  private final static byte[]
    block36Bytes = getBytes(block36);


  private final static String  block37 =
    "</td>\r\n"
    + "                      </tr>\r\n";

  private final static byte[]
    block37Bytes = getBytes(block37);


  /**
   * Closes the namespace table, adds a form whose OK button posts to DocTypeList.jsp, and closes
   * the layout, body and html.
   */
  private final static String  block38 =
    "\r\n"
    + "                    </table>\r\n"
    + "                  </td>\r\n"
    + "                </tr>\r\n"
    + "              </table>\r\n"
    + "              <!--End Table for Name Spaces-->\r\n"
    + "          <BR>\r\n"
    + "              <!--Begin Table for OK button-->\r\n"
    + "              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n"
    + "                <tr>\r\n"
    + "                  <td valign=\"bottom\">\r\n"
    + "                  <form action=\"DocTypeList.jsp\" method=\"POST\">\r\n"
    + "                    <input class=\"Button\" type=\"submit\" value=\"&nbsp;OK&nbsp;\">\r\n"
    + "                  </form>\r\n"
    + "                  </td>\r\n"
    + "              </table>\r\n"
    + "              <!--End Table for OK button-->\r\n"
    + "          </td>\r\n"
    + "          <td width=\"15\">&nbsp;</td>\r\n"
    + "        </tr>\r\n"
    + "      </table>\r\n"
    + "</td>\r\n"
    + "    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n"
    + "  </tr>\r\n"
    + "  <tr>\r\n"
    + "    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
    + "    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n"
    + "    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n"
    + "  </tr>\r\n"
    + "</table>\r\n"
    + "<!--End Content Border Work-->\r\n"
    + "</BODY>\r\n"
    + "</HTML>\r\n";

  private final static byte[]
    block38Bytes = getBytes(block38);


/**
 * Handles one request in a fixed order: page context, head with localized resources, session
 * check, then the element and namespace listings. Since the check comes before the bean is read, a
 * failed check stops the page before NewDocBean is fetched.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
  throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.Tag activeTag = null;
    Object page = (Object) this;
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    _jspxFactory = JspFactory.getDefaultFactory();
    // Asks for a session, an 8192-character output buffer and autoflush.
    pageContext = _jspxFactory.getPageContext(this, request, response,
                             null, true, 8192, true);
    // UTF-8 is set both as a header and through setContentType, so getCharacterEncoding reports
    // UTF-8 and writeText can keep the byte path.
    response.setHeader("Content-Type","text/html; charset=UTF-8");
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    // Kept so the catch block can pop nested body writers back to this one.
    javax.servlet.jsp.JspWriter originalOut = out;
    // Creates a session when none exists, so the SessionUser lookup below always has one.
    HttpSession session = request.getSession( true );
    try {

    response.setContentType("text/html; charset=UTF-8");
    writeText(response, out,  block0, block0Bytes);

    writeText(response, out,  block1, block1Bytes);

    writeText(response, out,  block2, block2Bytes);

    writeText(response, out,  block3, block3Bytes);

    writeText(response, out,  block4, block4Bytes);

    writeText(response, out,  block5, block5Bytes);

    writeText(response, out,  block6, block6Bytes);

    writeText(response, out,  block7, block7Bytes);

    writeText(response, out,  block8, block8Bytes);

    // Localizer for this request, used for every message key printed on the page.
    Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

    writeText(response, out,  block9, block9Bytes);

    // The context path prefix makes the chosen stylesheet, and below the catalog and I18NFunctions
    // scripts, resolve under the web application's root.
    out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application) );

    writeText(response, out,  block10, block10Bytes);

    out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application) );

    writeText(response, out,  block11, block11Bytes);

    out.print(request.getContextPath() + "/js/" + "I18NFunctions.js");

    writeText(response, out,  block12, block12Bytes);

    writeText(response, out,  block13, block13Bytes);

    // Per the servlet API this only affects parameters read afterwards; it comes before
    // getParameter("docType"), so docType is decoded as UTF-8.
    request.setCharacterEncoding("UTF-8");

    writeText(response, out,  block14, block14Bytes);

    writeText(response, out,  block15, block15Bytes);

    writeText(response, out,  block16, block16Bytes);

    writeText(response, out,  block17, block17Bytes);

    writeText(response, out,  block18, block18Bytes);

    writeText(response, out,  block19, block19Bytes);

    writeText(response, out,  block20, block20Bytes);

    writeText(response, out,  block21, block21Bytes);

      // check session start
      SessionUser                 sessionUser = null;

      // The unlocked read serves the usual case; the second read under the session lock keeps two
      // concurrent requests of one session from each storing a new SessionUser.
      sessionUser = (SessionUser)session.getAttribute("sessionUser");

      if ( sessionUser == null ) {
        synchronized (session) {
          sessionUser = (SessionUser)session.getAttribute("sessionUser");
          if ( sessionUser == null ) {
            sessionUser = new SessionUser();
            session.setAttribute("sessionUser", sessionUser);
          }
        }
      }

      writeText(response, out,  block22, block22Bytes);

      ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
      // A null or empty id counts as no user in the branches below.
      String sUser = sessionUser.getUserId();

      // Any value other than true, ignoring case, turns SSO off. The timeout below is in minutes,
      // and a non-numeric value makes parseInt throw into the page's error handling.
      boolean useSSO = ServerConfig.getInstance().getConfig()
        .getElementValue("/jsso/enable").equalsIgnoreCase("true");
      String authToken = (String)session.getAttribute("token");

      // if sso then validate user in session with remote user
      int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig()
        .getElementValue("/session/timeout"));

      // With SSO on, the container must have authenticated the request and put the user in
      // owsm_admin; otherwise a ServletException ends the page before any session state changes.
      if (useSSO) {
	    if (( request.getUserPrincipal() == null ) ||
	    		 ! request.isUserInRole("owsm_admin")) {
    	  iLOGGER.log(Level.INFO,"User not in role");
    	  throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");
	    }
      }

      // Three cases follow: a known user with SSO keeps or creates the token and rebinds to the
      // container's remote user if it differs; no user with SSO always creates a token and binds
      // the remote user; without SSO, a known user passes and an unknown one needs a stored token
      // or gets a SessionTimeoutException.
      if ( (sUser != null && !sUser.equals("")) ) {
          if (useSSO) {
            // The token is created once per web session; with a server timeout of 30 it is stored
            // and the inactive interval becomes 30 * 60 = 1800 seconds.
            if (authToken == null) {
              // no auth token in session so create new session
              authToken = LoginBean.createSSOSession();
              if (authToken == null) {
                // Fail to create sso session
                iLOGGER.log(Level.INFO,"error creating sso session");
                throw new javax.servlet.ServletException("Error creating SSO session");
              }
              // save authToken in session since it is validated now.
              session.setAttribute("token", authToken);
              // set webtier session with server session timeout
              session.setMaxInactiveInterval(timeoutMin * 60);
            }
            
            
	        // if not the same as remoteUser then clear session bean
            // and get new session from auth token
            if (!sUser.equals(request.getRemoteUser())) {
              // reset clears the previous user's state before the AccessSession for the stored
              // token is attached under the remote user's id.
              iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
              sessionUser.reset();
              AccessSession accessSession =
                AccessSessionFactory.getInstance().getSession(authToken);
              sessionUser.setUserId(request.getRemoteUser());
              sessionUser.setAccessSession(accessSession);
            }
          }
      }
      // no user in session but sso - create a new AccessSession
      // reuse session bean
      else if (useSSO) {
         // A new token is made even when one is already stored, and it replaces the stored one.
         authToken = LoginBean.createSSOSession();
         if (authToken == null) {
           iLOGGER.log(Level.INFO,"Error in SSO creation");
           throw new javax.servlet.ServletException("Error creating SSO session");
         }
         iLOGGER.log(Level.INFO,"New user session");
         session.setAttribute("token", authToken);
         // set webtier session with server session timeout
         session.setMaxInactiveInterval(timeoutMin * 60);
         sessionUser.reset();
         AccessSession accessSession =
           AccessSessionFactory.getInstance().getSession(authToken);
         sessionUser.setUserId(request.getRemoteUser());
         sessionUser.setAccessSession(accessSession);
      }
      else {
        // Without SSO and without a user, only a stored token lets the page continue.
        if (authToken == null) {
          throw new SessionTimeoutException();
        }
      }

    writeText(response, out,  block23, block23Bytes);

    writeText(response, out,  block24, block24Bytes);

// docType is the raw request parameter and may be null; it goes to findNodesForDocType as is.
NewDocBean docBean = com.taldador.webui.uibeans.bizcockpit.NewDocBean.getSessionInstance( session);
  String docType = request.getParameter("docType");
  // elms is looped over without a null check, so the bean must return an array; an empty one gives
  // the header row and no element rows.
  String[] elms = docBean.findNodesForDocType(docType);
        
    writeText(response, out,  block25, block25Bytes);

out.print(I18NM.getMessage("MSG_LIST_DOCUMENT_TYPE_ELEMENTS"));

    writeText(response, out,  block26, block26Bytes);

out.print(I18NM.getMessage("MSG_DOCUMENT_TYPES"));

    writeText(response, out,  block27, block27Bytes);

out.print(I18NM.getMessage("MSG_DETAILS_FOR_DOCUMENT_"));

    writeText(response, out,  block28, block28Bytes);

// String.valueOf prints the text null when the parameter is absent, and escaping keeps markup in
// the parameter from being emitted as tags.
out.print(escapeHtml(String.valueOf(docType)));

    writeText(response, out,  block29, block29Bytes);

out.print(I18NM.getMessage("MSG_DOCUMENT_ELEMENT"));

    writeText(response, out,  block30, block30Bytes);

  for (int i=0;i<elms.length;i++) {
    
    writeText(response, out,  block31, block31Bytes);

out.print(escapeHtml(String.valueOf(elms[i])));

    writeText(response, out,  block32, block32Bytes);

    } // for loop
    
    writeText(response, out,  block33, block33Bytes);

out.print(I18NM.getMessage("LABELS_NAME_SPACE_REFERENCE"));

    writeText(response, out,  block34, block34Bytes);

// Each entry maps a URI key to a reference value; rows follow the map's iteration order, and the
// casts require both to be Strings.
Map nsMap = docBean.getNameSpaceMap();
  String uri;
  String ref; 
  for (Iterator nsItr=nsMap.entrySet().iterator();nsItr.hasNext();) {
    Map.Entry entry = (Map.Entry)nsItr.next(); 
    uri = (String)entry.getKey();
    ref = (String)entry.getValue();
            
    writeText(response, out,  block35, block35Bytes);

// The reference comes first: reference tns with URI urn:x shows as tns : urn:x.
out.print(escapeHtml(String.valueOf(ref)));

    writeText(response, out,  block36, block36Bytes);

out.print(escapeHtml(String.valueOf(uri)));

    writeText(response, out,  block37, block37Bytes);

    } // for loop

    // The closing markup is written only when every earlier step succeeded; on an exception the
    // catch below hands the error to the page context instead.
    writeText(response, out,  block38, block38Bytes);
    
    } catch (Throwable ee) {
      while (out != null && out != originalOut) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(ee);
    }
  }
}
