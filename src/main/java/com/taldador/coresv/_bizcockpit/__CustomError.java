/*
 * Renders an HTML error page that shows a headline, an action, a list of messages and a status,
 * all taken from request parameters and escaped before output. It also sets a localized title,
 * stylesheet and message-catalogue script. _jspService writes fixed markup blocks through
 * writeText. writeText sends each block's pre-encoded UTF-8 bytes while the response encoding is
 * still UTF-8, and prints the block as text otherwise. Between blocks it inserts values from
 * rewriteURL and getMsgCatalogURL, which probe the servlet context for locale-specific files, and
 * from the request's Localizer.
 */
package com.taldador.coresv._bizcockpit;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

/**
 * Servlet for the error page; its StaleIndicator methods let the container check whether the
 * page's source resources have changed.
 */
public final class __CustomError extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator {
  /**
   * <p> This function formats a datetime date according to the given format according
   * to the Locale present in the Localizer object.</p>
   * @param date the date to be formatted.
   * @param dtFormat the date time format. You can choose any number of the DateFormat.styles
   * @param I18NM the Localizer object with a loaded catalogue.
   * @return String the formatted date.
   * @see oracle.i18n.text.OraDateFormat
   * @see oracle.i18n.text.OraSimpleDateFormat
   * @see oracle.i18n.servlet.Localizer
   */
  String format_DateTime( java.util.Date date, int dtFormat, Localizer I18NM) {
    // A new formatter is built for the Localizer's locale on every call.
    OraDateFormat dateFormat = OraSimpleDateFormat.
        getDateTimeInstance(dtFormat,I18NM.getLocale());
    return dateFormat.format(date);
  }
  /**
   * Fills the {0}, {1} placeholders of a catalogue message with messageArgs while keeping literal
   * apostrophes: "Can't open {0}" with argument x.txt is masked to "Can&apos;t open {0}",
   * formatted, then restored to "Can't open x.txt". Plain MessageFormat would take the apostrophe
   * as the start of a quoted section and drop the placeholder.
   */
  public String format( String globalizedMsg, Object messageArgs[] ) {
	  
	   // Apostrophes are masked so MessageFormat does not treat them as quote characters
       globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
	   String globalizedCompoundMessage = MessageFormat.format( globalizedMsg,messageArgs);
       // Restores the apostrophes masked above. An argument that itself contains the text &apos;
       // is also turned into a plain apostrophe here.
       globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
	   return globalizedCompoundMessage;
  }
  //get the rewrite URL of a file that has a language specific version
  String rewriteURL( String index , javax.servlet.http.HttpServletRequest request,javax.servlet.ServletContext ctxt) {
    try {
      Locale locale = request.getLocale();
      File fl = new File(index);
      String fileName = fl.getName();
      // Throws when index has no parent directory; the catch below then returns index.
      String st = fl.getParentFile().getPath();
      // Check For the full locale
      String localeName = new String( st + "/" + locale.toString() + "/" + fileName ).replace('\\','/');
      java.net.URL ip = ctxt.getResource(localeName);
      if ( ip != null )
        return localeName;
      // Check For Language_Country
      localeName = new String( st + "/" + locale.getLanguage()+"_"+locale.getCountry() + "/" + fileName)
                   .replace('\\','/');
      ip = ctxt.getResource(localeName);
      if ( ip != null )
        return localeName;
      // Check For Language
      localeName = new String( st + "/" + locale.getLanguage() + "/" + fileName).replace('\\','/');
      ip = ctxt.getResource(localeName);
      if ( ip != null )
        return localeName;
      return index;
    } catch ( Exception e) {
      // fall back to the unlocalized path
    }
    return index;
  }

  /**
   * Like rewriteURL, but puts the locale into the file name before the extension instead of into a
   * directory. For fr_CA, /js/messageCatalog.js is tried as /js/messageCatalog_fr_CA.js, then the
   * language_country form, then /js/messageCatalog_fr.js, falling back to index.
   */
  String getMsgCatalogURL( String index , javax.servlet.http.HttpServletRequest request,javax.servlet.ServletContext ctxt) {
    try {
      Locale locale = request.getLocale();
      File fl = new File(index);
      String fileName = fl.getName();
      String st = fl.getParentFile().getPath();
      // A file name without a dot gives -1 here, so the substring below throws and the method
      // returns index unchanged.
      int indx = fileName.lastIndexOf('.');
      String temp = fileName.substring(0,indx);
      String ext = fileName.substring(indx+1,fileName.length());
      // Check For the full locale
      String localeName = new String( st + "/" +temp + "_" +
                                      locale.toString() + "." + ext).replace('\\','/');
      java.net.URL ip = ctxt.getResource(localeName);
      if ( ip != null )
        return localeName;
      // Check For Language_Country
      localeName = new String( st + "/" +temp+ "_"+
                               locale.getLanguage()+"_"+locale.getCountry() + "." + ext)
                   .replace('\\','/');
      ip = ctxt.getResource(localeName);
      if ( ip != null )
        return localeName;
      // Check For Language
      localeName = new String( st + "/" + temp + "_" +
                               locale.getLanguage() + "." +  ext).replace('\\','/');
      ip = ctxt.getResource(localeName);
      if ( ip != null )
        return localeName;
      return index;
    } catch ( Exception e) {
      // fall back to the unlocalized path
    }
    return index;
  }
  /**
   * Uses the default MSG_ key prefix.
   */
  final String createGlobalizedMessage(String msg,Localizer I18NM) {
    return createGlobalizedMessage(msg,"MSG_",I18NM);
  }

  /**
   * Turns display text into a catalogue key by replacing spaces with underscores and upper-casing
   * it, then looks the key up: "step one" with prefix MSG_ gives MSG_STEP_ONE. If building the key
   * or the lookup throws, including for a null msg, msg is returned as given.
   */
  final String createGlobalizedMessage(String msg, String prefix, Localizer I18NM) {
    try {
      String key  = prefix + msg.replace(' ','_').toUpperCase();
      return I18NM.getMessage(key);
    } catch (Exception e ) {
      // no catalogue entry, use the message as it is
    }
    return msg;
  }
  /**
   * Splits a name that ends in digits into its head and its trailing digits: "Approve12" gives
   * {"Approve", "12"} and "42" gives {"", "42"}. Returns null when the last character is not a
   * digit; an empty name throws StringIndexOutOfBoundsException.
   */
  final String[] splitStepName(String stepName) {
    int i = stepName.length() -1;
    if ( ! Character.isDigit(stepName.charAt(i)))
      return null;
    // Walks left while characters are digits; i ends on the last non-digit, or at -1 when the
    // whole name is digits.
    for(;i >=0 && Character.isDigit(stepName.charAt(i));i--);
    String[] stepNm = new String[2];
    String prefix = stepName.substring(0,i+1);
    String suffix = stepName.substring(i+1);
    stepNm[0] = prefix;
    stepNm[1] = suffix;
    return stepNm;
  }
  /**
   * Localizes only the non-numeric part of a step name and reattaches the number, so "Approve12"
   * looks up MSG_STEP_NAME_APPROVE and appends 12. Names without a trailing number are looked up
   * whole, and on any exception the name is returned unchanged.
   */
  final String getGlobalizedStepName(String stepName , Localizer I18NM) {
    try {
      String[] stepNm = splitStepName(stepName);
      if ( stepNm != null ) {
        stepName = createGlobalizedMessage(stepNm[0],"MSG_STEP_NAME_",I18NM)+stepNm[1];
      } else {
        stepName = createGlobalizedMessage(stepName,"MSG_STEP_NAME_",I18NM);
      }
    } catch ( Exception e ) {
      // keep the step name as it is
    }
    return stepName;
  }

  // escapes request-supplied text before it is written into the page
  private static String escapeHtml(String text) {
    // Replaces the five HTML-significant characters with entities, so a<b"c becomes a&lt;b&quot;c.
    // A null text throws; callers pass String.valueOf, so a missing parameter prints as the text
    // null.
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
   * Reports the page stale when the checker finds that either the page source or the included
   * I18N.inc differs from the values recorded with its path.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker staleChecker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();

    java.io.File f = null;
    long lastModWhenBuilt = 0;

    if(staleChecker.isResourceStale("/bizcockpit/CustomError.jsp", 1181761690669L, "8.1.3.0", "GMT-08:00")) return true;
    if(staleChecker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
  }

  /**
   * Runs the same two checks as _isStale, but is static and takes the checker as an argument, so
   * it needs no servlet instance or config.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker staleChecker) {
    java.io.File f = null;
    long lastModWhenBuilt = 0;

    if(staleChecker.isResourceStale("/bizcockpit/CustomError.jsp", 1181761690669L, "8.1.3.0", "GMT-08:00")) return true;
    if(staleChecker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
  }

  
  /**
   * Cleared by toBytes if UTF-8 encoding fails, after which writeText prints every block as text.
   * It must be declared before the block byte arrays: static initializers run in textual order, so
   * a later declaration would reset it to true after a failure.
   */
  private static boolean encodedBytesOk = true;
  /**
   * The charset the block byte arrays were encoded in; hasEncodingChanged compares the response
   * encoding against it.
   */
  private static final String originalEncoding = "UTF-8";
  
  /**
   * Writes the pre-encoded bytes directly only while they match the response charset; otherwise it
   * prints the string so the writer encodes it with the current charset. The byte path casts out
   * to ByteWriter.
   */
  private static void writeText(javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out, String block, byte[] blockBytes) throws IOException {
	    if(encodedBytesOk && !hasEncodingChanged(rsp)) {
	      ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
	    }
	    else {
	      out.print(block);
	    }
	  }
	  
  private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) {
	    // A null encoding also counts as changed, since equals(null) is false.
	    String currentEncoding = rsp.getCharacterEncoding();
	    
	    if(originalEncoding.equals(currentEncoding)) {
	      return false;
	    }
	    else {
	      return true;
	    }
	  }


  private static final String block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Sample for i18n changes 6/11/2005-->\r\n\r\n";

	  /**
	   * Encodes a markup block as UTF-8 at class load. On failure it returns null and clears
	   * encodedBytesOk, so writeText never takes the byte path with that null array.
	   */
	  private static byte[] toBytes(String block) {
	    try {
	      return block.getBytes("UTF-8");
	    }
	    catch(java.io.UnsupportedEncodingException e) {
	      encodedBytesOk = false;
	      return null;
	    }
	  }
	  
	/**
	 * Each blockN holds literal page markup and blockNBytes holds its UTF-8 form; _jspService
	 * writes them in order and inserts dynamic values between them.
	 */
	private static final byte[] block0Bytes = toBytes(block0);  
  private static final String  block1 = "\r\n";private static final byte[]  block1Bytes =  toBytes(
 block1);
  private static final String  block2 = "\r\n";private static final byte[]  block2Bytes =  toBytes(
 block2);
  private static final String  block3 = "\r\n";private static final byte[]  block3Bytes =  toBytes(
 block3);
  private static final String  block4 = "\r\n";private static final byte[]  block4Bytes =  toBytes(
 block4);
  private static final String  block5 = "\r\n";private static final byte[]  block5Bytes =  toBytes(
 block5);
  private static final String  block6 = "\r\n";private static final byte[]  block6Bytes =  toBytes(
 block6);
  private static final String  block7 = "\r\n";private static final byte[]  block7Bytes =  toBytes(
 block7);
  private static final String  block8 = "\r\n";private static final byte[]  block8Bytes =  toBytes(
 block8);
  /**
   * Ends inside the href attribute; the stylesheet URL printed next completes it, and block10
   * closes the quote.
   */
  private static final String  block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";private static final byte[]  block9Bytes =  toBytes(
 block9);
  private static final String  block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";private static final byte[]  block10Bytes =  toBytes(
 block10);
  private static final String  block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";private static final byte[]  block11Bytes =  toBytes(
 block11);
  private static final String  block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";private static final byte[]  block12Bytes =  toBytes(
 block12);
  private static final String  block13 = "\r\n\r\n";private static final byte[]  block13Bytes =  toBytes(
 block13);
  private static final String  block14 = "\r\n\r\n";private static final byte[]  block14Bytes =  toBytes(
 block14);
  private static final String  block15 = "\r\n\r\n";private static final byte[]  block15Bytes =  toBytes(
 block15);
  /**
   * Opens the title element; the localized MSG_ERROR text is printed before block17 closes it.
   */
  private static final String  block16 = "\r\n<title>";private static final byte[]  block16Bytes =  toBytes(
 block16);
  private static final String  block17 = "</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";private static final byte[]  block17Bytes =  toBytes(
 block17);
  private static final String  block18 = "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n\t\t";private static final byte[]  block18Bytes =  toBytes(
 block18);
  private static final String  block19 = "\r\n\t\t</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <ul>\r\n\t      ";private static final byte[]  block19Bytes =  toBytes(
 block19);
  /**
   * block20 and block21 wrap one message as a list item and are written once for each message
   * value.
   */
  private static final String  block20 = "\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  <li>";private static final byte[]  block20Bytes =  toBytes(
 block20);
  private static final String  block21 = "</li>\r\n                </td>\r\n              </tr>\r\n\t      ";private static final byte[]  block21Bytes =  toBytes(
 block21);
  private static final String  block22 = "\r\n              </ul>\r\n            </table>\r\n            <!--End Table for Subtitle-->\r\n            <!--Begin Table for Version Compatibility-->\r\n            <!--End Table for Version Compatibility-->\r\n            <!--Begin Table for save-cancel buttons-->\r\n            <br/>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n\t\t";private static final byte[]  block22Bytes =  toBytes(
 block22);
  private static final String  block23 = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--Begin Table for save-cancel buttons-->\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n";private static final byte[]  block23Bytes =  toBytes(
 block23);
 


  /**
   * Blocks and dynamic values alternate in a fixed order, so moving a write changes where a value
   * lands in the markup.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.Tag activeTag = null;
    Object page = this;

    // Requests a session, an 8192-character output buffer with autoflush, and no error page.
    javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(
      this, request, response,
      null, true, 8192, true
    );

    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter originalOut = out;

      // Creates a session if the request has none.
      request.getSession(true);

    try { response.setContentType("text/html; charset=UTF-8");
writeText(response,out,block0,block0Bytes);
writeText(response,out,block1,block1Bytes);
writeText(response,out,block2,block2Bytes);
writeText(response,out,block3,block3Bytes);
writeText(response,out,block4,block4Bytes);
writeText(response,out,block5,block5Bytes);
writeText(response,out,block6,block6Bytes);
writeText(response,out,block7,block7Bytes);
writeText(response,out,block8,block8Bytes);


 																
// Localizer for this request, used below for the page title.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);
																							

    writeText(response,out,block9,block9Bytes);
// Context path plus the locale-specific stylesheet found by rewriteURL, or the default path.
out.print( request.getContextPath() +rewriteURL("/styles/ccore_am.css",request,application) );
writeText(response,out,block10,block10Bytes);
// Context path plus the locale-specific message catalogue script, or the default one.
out.print( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request,application) );
writeText(response,out,block11,block11Bytes);
out.print( request.getContextPath() +"/js/I18NFunctions.js" );
writeText(response,out,block12,block12Bytes);
writeText(response,out,block13,block13Bytes);
 // Must run before any parameter is read below, because request parameters are decoded with the
 // encoding in effect when they are first accessed.
 request.setCharacterEncoding("UTF-8");
writeText(response,out,block14,block14Bytes);
writeText(response,out,block15,block15Bytes);


															 
// Each parameter is null when absent, which the output below shows as the text null; message may
// repeat, so it is read as an array.
String header = request.getParameter("header");
String action = request.getParameter("action");
String[] messages = request.getParameterValues("message");
String status = request.getParameter("status");
															 

    writeText(response,out,block16,block16Bytes);
// Printed without escaping because it comes from the message catalogue, not from the request.
out.print( I18NM.getMessage("MSG_ERROR") );
writeText(response,out,block17,block17Bytes);
out.print( escapeHtml(String.valueOf(header)) );
writeText(response,out,block18,block18Bytes);
out.print( escapeHtml(String.valueOf(action)) );
writeText(response,out,block19,block19Bytes);

     // A request with no message parameter leaves the list empty.
     if(messages != null) {
	   for(int i=0;i <messages.length;i++) {

    writeText(response,out,block20,block20Bytes);
out.print( escapeHtml(String.valueOf(messages[i])) );
writeText(response,out,block21,block21Bytes);
}}
writeText(response,out,block22,block22Bytes);
out.print( escapeHtml(String.valueOf(status)) );
writeText(response,out,block23,block23Bytes);
}
		catch (Throwable e) {
			while (out != null && out != originalOut)	out = pageContext.popBody();
			((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(e);
		} 
	} 

}
