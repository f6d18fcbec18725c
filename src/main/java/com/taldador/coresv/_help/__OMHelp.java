/*
 * Serves a localized HTML help popup. It reads the cid request parameter, finds the matching
 * HelpContent element in a locale-resolved OMHelp.xml, and writes that element's title and text
 * into a fixed bordered page whose OK button closes the window. Static page text is kept in string
 * chunks whose UTF-8 bytes are encoded once at class load; _writeText writes those bytes while the
 * response is still UTF-8 and otherwise prints the string. The stylesheet, help XML and
 * message-catalog script are found by probing the servlet context for locale-specific variants,
 * falling back to the plain path. Visible labels come from the request's Localizer, and _isStale
 * and _staticIsStale let the container check the listed resources for changes.
 */
package com.taldador.coresv._help;

import com.taldador.ccore.util.xml.DOMUtils;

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

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Per-request data lives in locals of _jspService; the static fields it reads are set during class
 * initialization and are not changed afterward.
 */
public final class __OMHelp extends JspBase implements StaleIndicator{ 

    /**
     * cid names the request parameter carrying the wanted help id; id and title are attributes
     * read from each HelpContent element, and NO_TITLE is used when no element matches.
     */
    final static String CONTENT_ID = "cid";
    final static String ID_ATTR = "id";
    final static String TITLE_ATTR = "title";
    final static String NO_TITLE = "";
    static NodeList allContents = null;

    /**
     * @param date date to format
     * @param style localized format style
     * @param I18NM localizer instance
     * @return formatted date for current locale
     */
    String 
        format_DateTime
        (Date   date, 
         int    style,
         Localizer I18NM)
    {
        // The locale comes from the Localizer rather than from the request, so the date follows
        // whatever locale the localizer resolved.
        OraDateFormat df = OraSimpleDateFormat.
            getDateTimeInstance(style, I18NM.getLocale());
        return df.format(date);
    }

    /**
     * Globalized formatting of a formattable string of arguments.
     *
     * @param globalizedMessage formattable string
     * @param arguments arguments to be used in the formattable string
     * @return formatted string
     */
    public String format(String globalizedMessage, Object[] arguments)
    {
      // Apostrophes are quote characters to MessageFormat and would otherwise suppress
      // placeholders; turning them into &apos; first, then back, keeps them literal. For example
      // "Can't open {0}" with {"x"} gives "Can't open x".
      globalizedMessage = globalizedMessage.replaceAll("\'", "&apos;");
      String globalizedCompoundMessage = 
                  MessageFormat.format(globalizedMessage, arguments);
      // This reverse pass also turns into an apostrophe any "&apos;" that was already in the
      // message or that came from an argument.
      globalizedCompoundMessage = globalizedCompoundMessage.
                  replaceAll("&apos;", "\'");
      return globalizedCompoundMessage;
    }

    /**
     * Probes for a locale subfolder beside the file and returns the first path the context can
     * serve, otherwise url unchanged. For a fr_CA request and "/styles/ccore_am.css" it tries
     * "/styles/fr_CA/ccore_am.css" (Locale.toString), then the language_country form, which is the
     * same path unless the locale has a variant, then "/styles/fr/ccore_am.css". A locale with no
     * country makes the second probe "/styles/fr_/ccore_am.css".
     */
    String
      rewriteURL(String url,
                 HttpServletRequest request,
                 ServletContext ctxt)
    {
      try
      {
        Locale locale = request.getLocale();                                        
        File file        = new File(url);                                                            
        String fileName  = file.getName();                                                           
        // A url with no parent directory gives a null parent and a NullPointerException here,
        // which the catch below turns into returning url unchanged.
        String urlPath   = file.getParentFile().getPath();                                           
                                                                                                     
        // File rebuilds paths with the platform separator, so on Windows the pieces contain
        // backslashes; replace turns them back into the forward slashes that
        // ServletContext.getResource expects.
        String newURL = new                                                                          
        String(urlPath + "/" + locale.toString() +                                               
                "/" + fileName).replace('\\', '/');                                              
                                                                                                     
        // getResource returns null when nothing is mapped at the path, and throws
        // MalformedURLException for a path not starting with "/", which the catch below absorbs.
        if (ctxt.getResource(newURL) != null)                                                     
          return newURL;                                                                             
                                                                                                     
        newURL = new
          String(urlPath + "/" + locale.getLanguage()
          + "_" +locale.getCountry() + "/" + fileName).replace('\\', '/');                                                                                                 
                                                                                                     
        if (ctxt.getResource(newURL) != null)                                                     
          return newURL;                                                                             
                                                                                                     
        newURL =new 
          String(urlPath + "/" + locale.getLanguage() +                                              
                "/" + fileName).replace('\\', '/');                                                

        if (ctxt.getResource(newURL) != null)
          return newURL;
      }
      catch (Exception e) {}

      // Any probe failure also lands here, falling back to the caller's path.
      return url;
    }
      
    /**
     * Uses the same probing order as rewriteURL, but appends the locale to the file's base name
     * instead of using it as a folder. For "/js/messageCatalog.js" and fr_CA it tries
     * "/js/messageCatalog_fr_CA.js", then the language_country form, then
     * "/js/messageCatalog_fr.js", and otherwise returns the original path.
     */
    String
      getMsgCatalogURL(String url,
                       HttpServletRequest request,
                       ServletContext ctxt)
    {
      try
      {
        Locale locale           = request.getLocale();
        File file             = new File(url);
        String jsFile             = file.getName();
        String jsPath         = file.getParentFile().getPath();
        // lastIndexOf splits at the final dot, so "a.b.js" gives lead "a.b" and extension "js". A
        // name with no dot gives substring(0, -1), which throws, and the catch returns url.
        String jsFileLead       = jsFile.substring(0, jsFile.lastIndexOf('.'));
        String jsFileExtension = jsFile.substring
                                     (jsFile.lastIndexOf('.') + 1, jsFile.length());                                             

        String newJSURL = new
          String(jsPath + "/" + jsFileLead + "_" + locale.toString() +
            "." + jsFileExtension).replace('\\', '/');

        if (ctxt.getResource(newJSURL) != null)
          return newJSURL;

        newJSURL = new String(jsPath + "/" + jsFileLead + "_" + 
                                 locale.getLanguage() + "_" + locale.getCountry() +                                                                                                                           
                                 "." + jsFileExtension).replace('\\', '/');

        if (ctxt.getResource(newJSURL) != null)
          return newJSURL;

        newJSURL = new String(jsPath + "/" + jsFileLead + "_" +
                     locale.getLanguage() +                                          
                     "." + jsFileExtension).replace('\\', '/');

        if (ctxt.getResource(newJSURL) != null)
          return newJSURL;
      }
      catch (Exception e) {}

      return url;
    }

  /**
   * @param message message text to globalize.
   * @param Localizer instance of the Localizer class.
   * @return globalized message.
   */
  final String createGlobalizedMessage(String message, 
                                       Localizer Localizer)
  {
    // Uses "MSG_" as the default key prefix.
    return this.createGlobalizedMessage(message, "MSG_", Localizer);
  }

  /**
   * @param message message text to globalize.
   * @param prefix prefix of the message key.
   * @param Localizer instance of the Localizer class.
   * @return globalized message.
   */
  final String createGlobalizedMessage(String message, 
                                       String prefix,
                                       Localizer Localizer)
  {
    try
    {
      // The key is the prefix plus the message with spaces turned into underscores, upper-cased
      // with the default locale. For example, "help topic" with MSG_ gives "MSG_HELP_TOPIC".
      String msgCode     = prefix + 
                           message.replace(' ', '_').toUpperCase();
      // If the lookup throws, message keeps the caller's text, so untranslated text is shown
      // instead of an error.
      message = Localizer.getMessage(msgCode);
    }
    catch(Exception e_l) {}
    return message;
  }

  /**
   * This method is used to parse the step name to get the step number
   * embeded inside a stepname.
   */
  final String[] splitStepName(String stepName)
  {
    // Needs a non-empty name: an empty one makes charAt(-1) throw, and getGlobalizedStepName
    // catches that.
    int i = stepName.length() - 1;
    // null means the name has no trailing number to split off.
    if (!Character.isDigit(stepName.charAt(i)))
      return null;

    // Walks left over the trailing digits; i ends on the last non-digit, or at -1 if the whole
    // name is digits. "Deploy12" stops at i = 5 and splits into "Deploy" and "12"; "123" splits
    // into "" and "123".
    for(; i >= 0 && Character.isDigit(stepName.charAt(i)); --i);

    String[] tokens = new String[2];
    tokens[0] = stepName.substring(0, i + 1);
    tokens[1] = stepName.substring(i + 1);

    return tokens;
  }

  /**
   * @param message step name to globalize.
   * @param Localizer instance of the Localizer class.
   * @return globalized message.
   */
  final String getGlobalizedStepName(String message, Localizer Localizer)
  {
    try
    {
      String[] tokens = splitStepName(message);

      String prefix = null;
      if(tokens != null)
      {
        prefix = "MSG_STEP_NAME_";
        // Only the text part is translated and the digits are appended unchanged. "Step 3" looks
        // up MSG_STEP_NAME_STEP_ (the trailing space becomes an underscore) and appends "3".
        return
          this.createGlobalizedMessage(tokens[0], prefix, Localizer)
              + tokens[1];
      }

      prefix = "MSG_STEP_NAME_";
      // A name without a trailing number is looked up whole under the same prefix.
      return this.createGlobalizedMessage(message, prefix, Localizer);
    }
    catch(Exception e_l) {}
    // Reached when splitStepName throws, for example on an empty or null name.
    return message;
  }
      
  /**
   * The container calls this to decide whether to reload; it reports stale as soon as either
   * listed resource is flagged by the StaleChecker. The servlet context must implement
   * StaleChecker, or the cast throws ClassCastException.
   */
  public boolean _isStale() {
    StaleChecker sci = (StaleChecker) this.getServletConfig().getServletContext();
    java.io.File f = null;
    long lastModWhenBuilt = 0;
    if (sci.isResourceStale("/help/OMHelp.jsp",1181761683783L,"8.1.3.0","GMT-08:00")) return true;
    if (sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) return true;

    return false;
  }

  /**
   * Static twin of _isStale for callers that hold a StaleChecker but no instance; both lists of
   * resources must stay identical.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
    java.io.File f = null;
    long lastModWhenBuilt = 0;
    if (sci.isResourceStale("/help/OMHelp.jsp",1181761683783L,"8.1.3.0","GMT-08:00")) return true;
    if (sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) return true;

    return false;
  }
      
  // Define UTF-8 Constants
  private static boolean encodedBytesOk = true;
  private static final String originalEncoding = "UTF-8";
  /**
   * Writes the pre-encoded bytes through ByteWriter only while they match the response: encoding
   * succeeded at class load and the response charset is still exactly "UTF-8". Otherwise it prints
   * the string so the writer encodes it. The byte path casts out to ByteWriter, so it relies on
   * the container's writer type.
   */
  private static void _writeText(ServletResponse rsp, JspWriter out, String s, byte[] bytes)
    throws IOException  {
    if (encodedBytesOk && !_hasEncodingChanged(rsp))
      ((ByteWriter)out).write(bytes, s);
    else
      out.print(s);
  }
  /**
   * The comparison is exact and case-sensitive, so a charset reported as "utf-8" or as null counts
   * as changed and takes the print path.
   */
  private static boolean _hasEncodingChanged(ServletResponse rsp){
    if (originalEncoding.equals(rsp.getCharacterEncoding()))
      return false;
    return true;
  }
  /**
   * Called from the static initializers of the block fields below. These run after encodedBytesOk
   * is set to true, because that field is declared earlier, so a false set here stays in effect.
   */
  private static byte[] _getBytes(String s) {
    try {
      return s.getBytes(originalEncoding);
    } catch(UnsupportedEncodingException u) {
      encodedBytesOk = false;
      return null;
    }
  }
  /**
   * Each chunk is the literal page text between two printed values, paired with its UTF-8 bytes so
   * _writeText can skip per-request encoding.
   */
  private static final String block0 = "\r\n\r\n<html>\r\n<head>\r\n";
  private static final byte[] block0Bytes = _getBytes(block0);


  private static final String block1 = "\r\n";
  private static final byte[] block1Bytes = _getBytes(block1);


  private static final String block2 = "\r\n";
  private static final byte[] block2Bytes = _getBytes(block2);


  private static final String block3 = "\r\n";
  private static final byte[] block3Bytes = _getBytes(block3);


  private static final String block4 = "\r\n";
  private static final byte[] block4Bytes = _getBytes(block4);


  private static final String block5 = "\r\n";
  private static final byte[] block5Bytes = _getBytes(block5);


  private static final String block6 = "\r\n";
  private static final byte[] block6Bytes = _getBytes(block6);


  private static final String block7 = "\r\n";
  private static final byte[] block7Bytes = _getBytes(block7);


  private static final String block8 = "\r\n";
  private static final byte[] block8Bytes = _getBytes(block8);


  private static final String block9 = "\r\n";
  private static final byte[] block9Bytes = _getBytes(block9);


  private static final String block10 = "\r\n";
  private static final byte[] block10Bytes = _getBytes(block10);


  private static final String block11 = "\r\n";
  private static final byte[] block11Bytes = _getBytes(block11);


  /**
   * Blocks 12 to 15 surround the stylesheet URL and the two script URLs that _jspService prints
   * between them.
   */
  private static final String block12 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] block12Bytes = _getBytes(block12);


  private static final String block13 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] block13Bytes = _getBytes(block13);


  private static final String block14 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] block14Bytes = _getBytes(block14);


  private static final String block15 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] block15Bytes = _getBytes(block15);


  private static final String block16 = "\r\n\r\n";
  private static final byte[] block16Bytes = _getBytes(block16);


  private static final String block17 = "\r\n\r\n";
  private static final byte[] block17Bytes = _getBytes(block17);


  private static final String block18 = "\r\n";
  private static final byte[] block18Bytes = _getBytes(block18);


  private static final String block19 = "\r\n";
  private static final byte[] block19Bytes = _getBytes(block19);


  private static final String block20 = "\r\n\r\n";
  private static final byte[] block20Bytes = _getBytes(block20);


  /**
   * Blocks 21 to 27 hold the title and body frame; each one ends where a value is printed: window
   * title, headline, help label, content, and OK-button label.
   */
  private static final String block21 = "\r\n</head>\r\n<!--Added for review purpose-->\r\n\r\n<title>";
  private static final byte[] block21Bytes = _getBytes(block21);


  private static final String block22 = " - ";
  private static final byte[] block22Bytes = _getBytes(block22);


  private static final String block23 = "</title>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">\r\n                  ";
  private static final byte[] block23Bytes = _getBytes(block23);


  private static final String block24 = "\r\n                  <span class=\"help_headline_02\">";
  private static final byte[] block24Bytes = _getBytes(block24);


  private static final String block25 = "</span>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--Begin Tables for help items-->\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\r\n              <tr>\r\n                <td class=\"text_small_black\">\r\n                  ";
  private static final byte[] block25Bytes = _getBytes(block25);


  private static final String block26 = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Tables for help items-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td align=\"right\">\r\n<!--Begin Table for OK button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"40\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"";
  private static final byte[] block26Bytes = _getBytes(block26);


  /**
   * Closes the OK button and the bordered layout tables.
   */
  private static final String block27 = "\" >\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for OK button-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</html>";
  private static final byte[] block27Bytes = _getBytes(block27);


  /**
   * Writes the head chunks, resolves the localized resources, looks up the requested help element,
   * then writes the frame with its values interleaved. Each chunk must be followed by exactly the
   * value its markup leaves open.
   */
  public void _jspService(HttpServletRequest  request, HttpServletResponse response)
    throws IOException, ServletException {

    ServletContext application = null;
    JspFactory factory = null;
    PageContext pageContext = null;

    ServletConfig config = this.getServletConfig();
    application = config.getServletContext();

    Tag activeTag = null;
    Object page = this;

    factory = JspFactory.getDefaultFactory();
    // The arguments mean no error-page URL, a session required, an 8192-character buffer, and
    // autoflush on.
    pageContext = factory.getPageContext(this, request, response, 
                                         null, true, 8192, true);
    // _writeText uses the stored bytes only if the response charset is UTF-8; it is declared here
    // and again through setContentType before the first chunk is written.
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    // Kept so the catch block can unwind back to the page's own writer.
    JspWriter originalOut = out;

    request.getSession(true);

    try {
      // Begin Main Body
      response.setContentType("text/html; charset=UTF-8");
      // Chunks 0 to 11 emit the opening html and head tags followed by line breaks.
      _writeText(response, out, block0, block0Bytes);
      _writeText(response, out, block1, block1Bytes);
      _writeText(response, out, block2, block2Bytes);
      _writeText(response, out, block3, block3Bytes);
      _writeText(response, out, block4, block4Bytes);
      _writeText(response, out, block5, block5Bytes);
      _writeText(response, out, block6, block6Bytes);
      _writeText(response, out, block7, block7Bytes);
      _writeText(response, out, block8, block8Bytes);
      _writeText(response, out, block9, block9Bytes);
      _writeText(response, out, block10, block10Bytes);
      _writeText(response, out, block11, block11Bytes);

        // I18N Support
        Localizer Localizer = ServletHelper.getLocalizerInstance(request);

/* BEGIN-Resolve translated file.*/
          _writeText(response, out,
           "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", block12Bytes);
           // Paths are resolved against the context root and then prefixed with the context path,
           // so the browser receives a path that includes the application root.
           out.print(String.valueOf(request.getContextPath() +
                     rewriteURL("/styles/ccore_am.css", request,
                                application)));
          _writeText(response, out,
           "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", block13Bytes);
           out.print(String.valueOf(request.getContextPath() +
                     getMsgCatalogURL("/js/messageCatalog.js", request, application)));
          _writeText(response, out,
           "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", block14Bytes);
           // This script path is the same for every locale; it is not probed.
           out.print(String.valueOf(request.getContextPath() +
                     "/js/I18NFunctions.js"));
          _writeText(response, out,
           "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", block15Bytes);
          _writeText(response, out,
           "\r\n\r\n", block16Bytes);
/* END-Resolve translated file.*/

        request.setCharacterEncoding("UTF-8");

      _writeText(response, out, block17, block17Bytes);
      _writeText(response, out, block18, block18Bytes);
 
        // Fallback text for the content cell when no HelpContent element matches cid.
        String NO_CONTENT = 
          Localizer.getMessage("MSG_NO_HELP_CONTENT_AVAILABLE");

      _writeText(response, out, block19, block19Bytes);
      _writeText(response, out, block20, block20Bytes);

  // Parsed again on every request into a local list, so each request reads only its own parse
  // result.
  NodeList allContents = 
    DOMUtils.parse( 
      application.getResourceAsStream
      (rewriteURL("/help/OMHelp.xml", request, application))).
        getDocumentElement().getElementsByTagName("HelpContent");
  // request.setCharacterEncoding above only affects parameter decoding if no parameter has been
  // read yet, so this read must stay after it.
  String targetContentId = request.getParameter(CONTENT_ID);
  String contentText = null;
  String contentTitle = null;

  // look for the help content whose id matches the requested one
  Element tmpativeNode = null;
  // Scans in document order; the break below makes the first element with a matching id win, so
  // later duplicates are ignored.
  for (int i = 0; i < allContents.getLength(); i++)
  {
    tmpativeNode = (Element) allContents.item(i);
    String cid = tmpativeNode.getAttribute(ID_ATTR);
    // getAttribute returns an empty string, not null, for a missing id, so cid.equals cannot throw
    // here. A missing cid parameter makes targetContentId null, and then no element matches.
    if (cid.equals(targetContentId))
    {
      // the content title
      contentTitle = tmpativeNode.getAttribute(TITLE_ATTR);
      // we found the target, so we are getting the text
      // present inside it.
      contentText = DOMUtils.toString(tmpativeNode);
      break;
    }
  }

  // With no match both values are still null; the empty title leaves the window title ending in "
  // - " with nothing after it.
  if (contentText == null)
    contentText = NO_CONTENT;
  if (contentTitle == null)
    contentTitle = NO_TITLE;

      // From here each chunk is followed by one printed value; the title appears both in the
      // window title and in the headline.
      _writeText(response, out, block21, block21Bytes);
      out.print(String.valueOf(Localizer.getMessage("MSG_OWSM_HELP")));
      _writeText(response, out, block22, block22Bytes);
      out.print(String.valueOf(contentTitle));
      _writeText(response, out, block23, block23Bytes);
      out.print(String.valueOf(contentTitle));
      _writeText(response, out, block24, block24Bytes);
      out.print(String.valueOf(Localizer.getMessage("MSG_HELP")));
      _writeText(response, out, block25, block25Bytes);
      // contentText is written into the cell as it is, so any markup inside the HelpContent
      // element renders as HTML.
      out.print(String.valueOf(contentText));
      _writeText(response, out, block26, block26Bytes);
      out.print(String.valueOf(Localizer.getMessage("BTN_OK")));
      _writeText(response, out, block27, block27Bytes);
    }
    catch(Throwable t) {
      // Any failure in the try block, including parsing the help XML, arrives here. Nested body
      // writers are popped until out is the original writer, then the page context handles the
      // exception.
      while ((out != null) && (out != originalOut))
        out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
