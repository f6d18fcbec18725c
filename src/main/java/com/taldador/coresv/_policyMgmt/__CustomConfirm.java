/*
 * Serves a confirmation page that shows a header, a message and a prompt naming an action,
 * followed by two POST buttons that both go to the same target URL. The Continue form adds
 * confirm=true to that URL, and the Cancel form sends submit=Cancel. In _jspService the request
 * parameters header, message, action, target and decodeFlag are read, and every other parameter is
 * URL-encoded and appended to the target's query string. Only the angle brackets in the header,
 * message and action are escaped before they are printed. The Localizer supplies the page strings,
 * and rewriteURL and getMsgCatalogURL choose a locale-specific stylesheet and message catalog.
 * Fixed markup is written through writeText, which uses pre-encoded UTF-8 bytes unless the static
 * encodedBytesOk flag or the response encoding rules that out. Any Throwable during rendering,
 * such as a missing parameter, unwinds pushed body writers and is passed to the page context's
 * handlePageException.
 */
package com.taldador.coresv._policyMgmt;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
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

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/* 
 * 
 * Name:<BR>
 *      CustomConfirm.jsp<BR>
 * <B><u>Description</u></B><BR>
 *      This page presents a Continue/Cancel option to the end user <BR>
 *      The option selected (Continue) submits the user to another page. <BR>
 *      
 */
public final class __CustomConfirm extends JspBase implements StaleIndicator {

  
    // format for Date/Time for a specific user.
    String format_DateTime(Date date, int dateStyle, Localizer I18NM)
    {
	// these are for formatting the dates per the given user locale
        OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        // Each call builds a new formatter from the Localizer's locale, so no formatter state is
        // shared between requests or users.
        return(df.format(date));
    }



 // format strings (e.g. MSG_*) with MessageFormat
    public String format(String globalizedMsg, Object[] arguments) {

	// preformat special chars that have special formatting meanings
	// to MessageFormat
	globalizedMsg = globalizedMsg.replaceAll ("'", "&apos;");

	// MessageFormat treats a single quote as the start of quoted literal text. For example, "Don't
	// press {0}" would leave {0} unsubstituted. Swapping quotes for &apos; beforehand keeps
	// placeholders live, and the replaceAll below turns them back into plain quotes.
	String globalizedCompoundMessage = MessageFormat.format (globalizedMsg, arguments);

	// now reverse the special formatting
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll ("&apos;", "'");
	return globalizedCompoundMessage;
    }

    /*
     * This method is intended to rewrite url based on language value 
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
      try {              
        // The locale comes from the request's Accept-Language handling, so different browsers can
        // get different resource paths for the same url.
        Locale locale = request.getLocale();
        // split the url into file name and parent path
        File file = new File(url);
        String filename = file.getName();
        // A url with no directory part makes getParentFile return null, so this line throws and
        // the catch returns url unchanged.
        String parentPath = file.getParentFile().getPath();
        
        // check the name exists with locale value
        String newPath = new String(parentPath+"/"+
                                    locale.toString()+"/"+filename).replace('\\','/');
        // getResourceAsStream returns null when the resource is absent. For example,
        // "/styles/ccore_am.css" with locale en_US first tries "/styles/en_US/ccore_am.css".
        if (ctxt.getResourceAsStream(newPath)!=null) return newPath;
        else
        {
              // check if the name exists with language and country value
              newPath = new String(parentPath+"/"+
                                   locale.getLanguage()+"_"+
                                   locale.getCountry()+"/"+filename).replace('\\','/');
              // Without a locale variant, language_country is the same string as toString, so this
              // probe normally repeats the first one.
              if (ctxt.getResourceAsStream(newPath)!=null) return newPath;
              else
              {
                    // check if the name exists with language value
                    newPath = new String(parentPath+"/"+locale.getLanguage()+"/"+filename
                                         ).replace('\\','/');
                    // The last probe uses the language alone, e.g. "/styles/en/ccore_am.css".
                    // Failing that, the unlocalised url is returned.
                    if (ctxt.getResourceAsStream(newPath)!=null) return newPath;
              }
        }
        return url;
      }
      catch (Exception e) { return url; }
    }
    
    /*
     * This Method is intended to rewrite message catalog url based on language value 
     */
    String getMsgCatalogURL (String url, HttpServletRequest request, ServletContext ctxt)
    {
        try {
              Locale locale = request.getLocale();
              // split the url into file name and parent path
              File file = new File(url);
              String filename = file.getName();
              String parentPath = file.getParentFile().getPath();
              // A filename without a dot gives lastIndexOf of -1 and substring(0, -1) throws, so
              // the catch returns the original url.
              String shortName = filename.substring(0, filename.lastIndexOf('.'));
              String extName = filename.substring(filename.lastIndexOf('.')+1,
                                                 filename.length());
              // check the name exists with locale value
              String newPath = new String(parentPath+"/"+
                                          shortName+"_"+
                                          locale.toString()+"."+extName).replace('\\', '/');
              // The locale is inserted before the extension rather than as a folder. For example,
              // "/js/messageCatalog.js" with fr_CA tries "/js/messageCatalog_fr_CA.js", and the
              // language-only probe below tries "/js/messageCatalog_fr.js".
              if (ctxt.getResourceAsStream(newPath)!=null) return newPath;
              else
              {
                  // check if the name exists with language and country value
                  newPath = new String(parentPath+"/"+
                                       shortName+"_"+
                                       locale.getLanguage()+"_"+locale.getCountry()+"."+
                                       extName).replace('\\','/');
                  if (ctxt.getResourceAsStream(newPath)!=null) return newPath;
                  else
                  {
                      // check if the name exists with language value
                      newPath = new String(parentPath+"/"+
                                           shortName+"_"+locale.getLanguage()+"."+extName
                                           ).replace('\\','/');
                      if (ctxt.getResourceAsStream(newPath)!=null) return newPath;
                  }
              }
              // No localised catalog was found, so the caller links the base catalog.
              return url;
        }
        catch (Exception e) { return url; }
    }

    /*
     * If a proper global message is found, use it. Otherwise, use the original passed in
     */
    final String createGlobalizedMessage (final String message, final Localizer I18NM) {
	// Uses the default key prefix "MSG_".
	return createGlobalizedMessage (message, "MSG_", I18NM);
    }
    final String createGlobalizedMessage (final String message, 
					  String prefix, 
					  final Localizer I18NM) {
	try {
	    // The key is the prefix plus the message with spaces turned to underscores and
	    // upper-cased, e.g. "Save Policy" becomes "MSG_SAVE_POLICY".
	    final String lookup = prefix + message.replace(' ','_').toUpperCase ();
	    // Whatever the Localizer returns is used as is. Only an exception from the lookup (or a
	    // null message) falls through to returning the original text.
	    return I18NM.getMessage (lookup);
	}
	catch (Exception ignore) {}

	// if we didn't find a global message, then use the pass in message
	return message;
    }
    
    /*
     * split the name (used for step names)
     * into an array where the first element is the root-name and the
     * second is the "step-number"
     */
    final String [] splitStepName (final String name) {
	// Scanning starts at the last character. An empty name makes charAt(-1) throw, which
	// getGlobalizedStepName catches.
	int i = name.length() - 1;
	// null means the step name doesn't have a step#
	if (Character.isDigit(name.charAt(i)) == false)
	    return null;

	// move back over the trailing digits of "NAME_######"
	while (Character.isDigit(name.charAt(i)) 
	       && i >= 0)
	    i--;

	String [] split = new String[2];
	// For "FILTER12" the loop stops at i = 5 on 'R', so split[0] is "FILTER".
	split[0] = name.substring(0, i+1);
	// The trailing digits, "12" in the same example, are kept as a string, so leading zeros
	// survive.
	split[1] = name.substring(i+1);
	return split;
    }

    /*
     * If a proper global name is found, use it. Otherwise, use the original passed in
     */
    final String getGlobalizedStepName (final String name, 
					final Localizer I18NM) {
	try {
	    // need to check for any number associated with the step-name
	    // IE: FILTER12
	    // so we can get the canned name from the bundle and append
	    // on the digit
	    final String [] split = splitStepName(name);

	    // A numbered step is looked up by its root only, so "FILTER12" uses key
	    // MSG_STEP_NAME_FILTER and gets "12" appended to the result.
	    if (split != null) {
		final String canned = createGlobalizedMessage(split[0], "MSG_STEP_NAME_", I18NM);
		return (canned) + split[1];
	    }

	    // if we didn't find a global message, then use the pass in message
	    return createGlobalizedMessage(name, "MSG_STEP_NAME_", I18NM);

	}
	catch (Exception e) {}

	// if we didn't find a global message, then use the pass in message
	return name;
    }

  public boolean _isStale() {
    // Requires the servlet context to implement StaleChecker, otherwise this cast throws
    // ClassCastException.
    StaleChecker sc = (StaleChecker)getServletConfig().getServletContext();
    File f = null;
    long lastModWhenBuilt = 0;
    // The page is stale if its own resource no longer matches the recorded timestamp and build
    // details.
    if(sc.isResourceStale("/policyMgmt/CustomConfirm.jsp", 1181761691419L,
      "8.1.3.0", "GMT-08:00"))
      return true;
    // The included I18N.inc file is checked the same way, because a change to it also makes the
    // page stale.
    if(sc.isResourceStale("/I18N.inc", 1181761690482L,
      "8.1.3.0", "GMT-08:00"))
      return true;
    return false;
  }

  /**
   * Performs the same two checks as _isStale, but takes the checker as an argument so no servlet
   * instance is needed.
   */
  public static boolean _staticIsStale(StaleChecker sc) {
    File f = null;
    long lastModWhenBuilt = 0;
    if(sc.isResourceStale("/policyMgmt/CustomConfirm.jsp", 1181761691419L,
      "8.1.3.0", "GMT-08:00"))
      return true;
    if(sc.isResourceStale("/I18N.inc", 1181761690482L,
      "8.1.3.0", "GMT-08:00"))
      return true;
    return false;
  }
  
  private static void writeText(ServletResponse response, JspWriter out,
    String block, byte[] blockBytes)
	  throws IOException
  {
    
    // Pre-encoded bytes are only valid when every block encoded without error and the response is
    // still UTF-8. In any other case the writer encodes the string itself.
    if (encodedBytesOk && !hasEncodingChanged(response))
    {
      ((ByteWriter)out).write(blockBytes, block);
    }
    else 
    {
      out.print(block);
    }
  } 

  // a link target may be relative or use the http/https scheme
  private static boolean isWebTarget(String url) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < url.length(); i++) {
      char c = url.charAt(i);
      if (c > ' ') sb.append(c);
    }
    String s = sb.toString();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // A path, query or fragment character seen before any colon means there is no scheme. For
      // example, "Save.jsp?id=7" is accepted here.
      if (c == '/' || c == '\\' || c == '?' || c == '#') return true;
      if (c == ':') {
        String scheme = s.substring(0, i);
        return scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https");
      }
    }
    // Text with none of these characters, such as "Save.jsp" or an empty string, is treated as
    // relative and accepted.
    return true;
  }

  private static boolean hasEncodingChanged(ServletResponse response) {
    // The comparison is exact and case-sensitive, so a null encoding or "utf-8" in lower case
    // counts as changed and forces the print path.
    if ("UTF-8".equals(response.getCharacterEncoding()))
      return false;
    else 
      return true;
  }


  /**
   * Shared by all requests. It is declared before the block fields so that its true initialiser
   * runs before any getBytes call can set it to false.
   */
  private static boolean encodedBytesOk = true;
  // This is the encoding of the original page.
  private static final String originalEncoding = "UTF-8";

  //---- BLOCK BEGIN ----
  private static final String block0 = "\r\n<html>\r\n<head>\r\n\r\n";
  /**
   * Runs during static initialisation once per block. It encodes each block as UTF-8, the page's
   * original encoding.
   */
  private static byte[] getBytes(String block)
  {
    try 
    {
      return block.getBytes(originalEncoding);
    }
    catch (UnsupportedEncodingException e) 
    {
      // One failure switches every later writeText call to the string path. The null bytes are
      // never passed to ByteWriter in that case.
      encodedBytesOk = false;
      return null;
    }
  }
  /**
   * Each blockN string is paired with a blockNBytes array holding the same text in UTF-8, and
   * writeText picks one of the two.
   */
  private static final byte[] block0Bytes = getBytes(block0);

  //---- BLOCK END ----

  //---- BLOCK BEGIN ----
  private static final String block1 = "\r\n";
  private static final byte[] block1Bytes = getBytes(block1);

  private static final String block2 = "\r\n";
  private static final byte[] block2Bytes = getBytes(block2);

  private static final String block3 = "\r\n";
  private static final byte[] block3Bytes = getBytes(block3);

  private static final String block4 = "\r\n";
  private static final byte[] block4Bytes = getBytes(block4);

  private static final String block5 = "\r\n";
  private static final byte[] block5Bytes = getBytes(block5);

  private static final String block6 = "\r\n";
  private static final byte[] block6Bytes = getBytes(block6);

  private static final String block7 = "\r\n";
  private static final byte[] block7Bytes = getBytes(block7);

  private static final String block8 = "\r\n";
  private static final byte[] block8Bytes = getBytes(block8);

  private static final String block9 = "\r\n";
  private static final byte[] block9Bytes = getBytes(block9);

  /**
   * Ends inside the stylesheet href attribute. The service then prints the context path plus the
   * localised stylesheet path before block11 closes the link tag.
   */
  private static final String block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] block10Bytes = getBytes(block10);

  /**
   * Closes the stylesheet link and opens the message catalog script's src attribute.
   */
  private static final String block11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] block11Bytes = getBytes(block11);

  /**
   * Closes the catalog script and opens the src of the I18NFunctions script.
   */
  private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] block12Bytes = getBytes(block12);

  private static final String block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] block13Bytes = getBytes(block13);

  private static final String block14 = "\r\n\r\n";
  private static final byte[] block14Bytes = getBytes(block14);

  //---- BLOCK END ----

  //---- BLOCK BEGIN ----
  private static final String block15 = "\r\n\r\n";
  private static final byte[] block15Bytes = getBytes(block15);

  private static final String block16 = "\r\n\r\n\r\n\r\n";
  private static final byte[] block16Bytes = getBytes(block16);

  private static final String block17 = "\r\n<title>";
  private static final byte[] block17Bytes = getBytes(block17);

  /**
   * Ends inside the content_headline cell, where the escaped header is printed.
   */
  private static final String block18 = "</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] block18Bytes = getBytes(block18);

    //---- BLOCK END ----

  //---- BLOCK BEGIN ----
  private static final String block19 = "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"50\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n"
  +"                <!-- This decodeFlag was added while fixing BUG# 5244923 \r\n"
  +"                \tIt was required to send encoded messages from some JSP files (the list of which has been added in the \r\n"
  +"                \tdescription for this bug in bug DB.\r\n"
  +"                \tAs CustomConfirm.jsp is used from n number of places it was difficult to estimate whether each message\r\n"
  +"                \tit received would be encoded or not. Hence, added this attribute depending upon the value of which \r\n"
  +"                \tthe message should be decoded\r\n"
  +"                -->\r\n"
  +"                ";
  /**
   * Ends inside the subtitle cell, where the decoded or raw message is printed depending on
   * decodeFlag.
   */
  private static final byte[] block19Bytes = getBytes(block19);

  private static final String block20 = "\r\n\t\t\t";
  private static final byte[] block20Bytes = getBytes(block20);

  private static final String block21 = "\r\n\t\t";
  private static final byte[] block21Bytes = getBytes(block21);

  private static final String block22 = "\r\n\t\t\t";
  private static final byte[] block22Bytes = getBytes(block22);

  private static final String block23 = "\r\n\t\t";
  private static final byte[] block23Bytes = getBytes(block23);

  /**
   * Closes the message cell and opens the cell that receives the localised prompt naming the
   * action.
   */
  private static final String block24 = "\r\n\t\t\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n            ";
  private static final byte[] block24Bytes = getBytes(block24);

   //---- BLOCK END ----

  //---- BLOCK BEGIN ----
  private static final String block25 = "\r\n\r\n\t\t</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle-->\r\n            <!--Begin Table for save-cancel buttons-->\r\n            <br/>\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <form action=\"";
  private static final byte[] block25Bytes = getBytes(block25);

  /**
   * Appends confirm=true to the target. Because the target ends with "?" or a trailing "&",
   * "Save.jsp" with no forwarded parameters prints as "Save.jsp?&amp;confirm=true".
   */
  private static final String block26 = "&amp;confirm=true\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"";
  private static final byte[] block26Bytes = getBytes(block26);

  /**
   * The Continue button is named submit and carries the action text as its value. This block then
   * opens the Cancel form's action attribute, where the same target is printed.
   */
  private static final String block27 = "\"/>\r\n                  </form>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <form action=\"";
  private static final byte[] block27Bytes = getBytes(block27);

  /**
   * Cancel has its own visible button, named button1, whose label is BTN_CANCEL.
   */
  private static final String block28 = "\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
  private static final byte[] block28Bytes = getBytes(block28);

  /**
   * The hidden submit=Cancel field is what separates Cancel from Continue on the target page,
   * along with the missing confirm=true.
   */
  private static final String block29 = "\" />\r\n                  <input type=\"hidden\" name=\"submit\" value=\"Cancel\"/>\r\n                  </form>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--Begin Table for save-cancel buttons-->\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n";
  private static final byte[] block29Bytes = getBytes(block29);

   //---- BLOCK END ----


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	  throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag __oracleJspTag = null;
    Object page = this;

   // The page context is created with session support, an 8192-byte buffer and auto-flush turned
   // on.
   PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

    // The UTF-8 charset is set here and again below, so hasEncodingChanged sees UTF-8 and
    // writeText can use the pre-encoded bytes.
    response.setHeader ("Content-Type","text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    JspWriter originalOut = out;
    // Creates a session if the request has none.
    request.getSession(true);

    try
    {

      // The content type is set again before any output is written.
      response.setContentType("text/html;  charset=UTF-8");

      //---- DELIMITER ----
      writeText(response, out, block0, block0Bytes);
      //---- DELIMITER ----
      writeText(response, out, block1, block1Bytes);
      //---- DELIMITER ----
      writeText(response, out, block2, block2Bytes);
      //---- DELIMITER ----
      writeText(response, out, block3, block3Bytes);
      //---- DELIMITER ----
      writeText(response, out, block4, block4Bytes);
      //---- DELIMITER ----
      writeText(response, out, block5, block5Bytes);
      //---- DELIMITER ----
      writeText(response, out, block6, block6Bytes);
      //---- DELIMITER ----
      writeText(response, out, block7, block7Bytes);
      //---- DELIMITER ----
      writeText(response, out, block8, block8Bytes);
      //---- DELIMITER ----
      writeText(response, out, block9, block9Bytes);

      //---- #5 JSP EXPRESSION START ----

            
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      //---- #5 JSP EXPRESSION STOP ----

      //---- DELIMITER ----
      writeText(response, out, block10, block10Bytes);

      // Prefixes the context path so the href resolves inside this web application.
      out.print(String.valueOf(
      
            (request.getContextPath() + 
                       rewriteURL("/styles/ccore_am.css",request,application)) 
         ));

      //---- DELIMITER ----
      writeText(response, out, block11, block11Bytes);

      // Links the most specific message catalog found for the request locale.
      out.print(String.valueOf(
      
            (request.getContextPath() + 
	             getMsgCatalogURL("/js/messageCatalog.js",request,application)) 
         ));

      //---- DELIMITER ----
      writeText(response, out, block12, block12Bytes);

     // This script is never localised and always comes from the fixed path.
     out.print(String.valueOf(
    	
        (request.getContextPath() + "/js/I18NFunctions.js") 
         ));

      //---- DELIMITER ----
      writeText(response, out, block13, block13Bytes);

      //---- DELIMITER ----
      writeText(response, out, block14, block14Bytes);

      // Called before the first parameter read at getParameterNames below, so parameter values are
      // decoded as UTF-8.
      request.setCharacterEncoding("UTF-8");

      //---- DELIMITER ----
      writeText(response, out, block15, block15Bytes);

      //---- DELIMITER ----
      writeText(response, out, block16, block16Bytes);

      //---- #6 JSP EXPRESSION START ----

            String header = null;
            // A missing header, message, action or target parameter leaves its variable null, and
            // the first method call on it throws into the catch block.
            String message = null;
            String action = null;
            String target = null;
            // Collects every parameter not handled by name as name=value&. For example, id=7 and
            // note="a b" give "id=7&note=a+b&".
            StringBuffer paramBuf = new StringBuffer();

            // collect the parameters
            Enumeration each = request.getParameterNames();
            // Set only when decodeFlag equals "true" in any letter case. Any other value leaves
            // the message printed raw.
            boolean decodeFlag = false;
            while (each.hasMoreElements())
            {
                String name = (String) each.nextElement();
                // getParameter returns only the first value of a multi-valued parameter.
                if (name.equals("header"))
                {
                    header = request.getParameter(name);
                }
                else if (name.equals("message"))
                {
                    message = request.getParameter(name);
                }
                else if (name.equals("action"))
                {
                    action = request.getParameter(name);
                }
                else if (name.equals("target"))
                {
                    target = request.getParameter(name);
                }
                else if (name.equals("decodeFlag"))
                {
                  if(request.getParameter(name).equalsIgnoreCase("true"))
                  {
                    decodeFlag = true;
                  }
                }
                else
                    paramBuf.append(name + "=" + URLEncoder.encode(request.getParameter(name), "UTF-8") +
                        "&");
            }
            // The check runs on the target as sent, before any forwarded parameters are appended
            // to it.
            if (!isWebTarget(target))
                throw new ServletException("Invalid target");
            // Chooses the separator by whether a query already exists. For example,
            // "Edit.jsp?mode=x" becomes "Edit.jsp?mode=x&id=7&".
            if(target.indexOf("?")==-1)
                target += "?" + paramBuf.toString();
            else
                target += "&" + paramBuf.toString();

      //---- #6 JSP EXPRESSION STOP ----

      //---- DELIMITER ----
      writeText(response, out, block17, block17Bytes);

      //---- #7 JSP EXPRESSION START ----
 out.print(String.valueOf(I18NM.getMessage ("MSG_ERROR"))); 
      //---- #7 JSP EXPRESSION STOP ----

      //---- DELIMITER ----
      writeText(response, out, block18, block18Bytes);

    {

      //---- #8 JSP EXPRESSION START ----
	// escape angle brackets in the header
	String encoded = header.replaceAll("<", "&lt;");
	// Only < and > become entities, so tags in the header print as text. Other characters,
	// including & and quotes, pass through unchanged.
	encoded = encoded.replaceAll(">", "&gt;");
	out.print(encoded);

      //---- #8 JSP EXPRESSION STOP ----

    }

      //---- DELIMITER ----
      writeText(response, out, block19, block19Bytes);

// Selects which message branch runs. Both branches escape the same way and differ only in
// URL-decoding the message first.
if(decodeFlag) {
      //---- DELIMITER ----
      writeText(response, out, block20, block20Bytes);

      //---- #9 JSP EXPRESSION START ----
	String decodedMessage = URLDecoder.decode(message,"UTF-8");
	// escape angle brackets in the decoded message
	String encoded = decodedMessage.replaceAll("<", "&lt;");
	// URLDecoder also turns '+' into a space. For example, "Delete+%3Cx%3E" decodes to "Delete
	// <x>" and prints as "Delete &lt;x&gt;".
	encoded = encoded.replaceAll(">", "&gt;");
	out.print(encoded);

      //---- #9 JSP EXPRESSION STOP ----

      //---- DELIMITER ----
      writeText(response, out, block21, block21Bytes);

} else {
      //---- DELIMITER ----
      writeText(response, out, block22, block22Bytes);

      //---- #10 JSP EXPRESSION START ----

	String encoded = message.replaceAll("<", "&lt;");
	// The message is used as received. The action is escaped in the same way when it is placed
	// into the prompt below.
	encoded = encoded.replaceAll(">", "&gt;");
	out.print(encoded);

      //---- #10 JSP EXPRESSION STOP ----

      //---- DELIMITER ----
      writeText(response, out, block23, block23Bytes);

}
      //---- DELIMITER ----
      writeText(response, out, block24, block24Bytes);

      //---- #11 JSP EXPRESSION START ----

out.print(
    format(
		    I18NM.getMessage ("MSG_CLICK_ON_BTN_TO_PROCEED"),
			new Object[] {
				"<I>"+action.replaceAll("<", "&lt;").replaceAll(">", "&gt;")+"</I>"
					}
        ));
      //---- #11 JSP EXPRESSION STOP ----

      //---- DELIMITER ----
      writeText(response, out, block25, block25Bytes);

      //---- #12 JSP EXPRESSION START ----
 out.print(
      target.replaceAll("&","&amp;").replaceAll("\"","%22") 
   ); 
      //---- #12 JSP EXPRESSION STOP ----

      //---- DELIMITER ----
      writeText(response, out, block26, block26Bytes);

      //---- #13 JSP EXPRESSION START ----
         out.print(
             action.replaceAll("\"","%22") 
             );
      //---- #13 JSP EXPRESSION STOP ----

      //---- DELIMITER ----
      writeText(response, out, block27, block27Bytes);

      //---- #14 JSP EXPRESSION START ----
 out.print(
       target.replaceAll("&","&amp;").replaceAll("\"","%22") 
    ); 
      //---- #14 JSP EXPRESSION STOP ----

      //---- DELIMITER ----
      writeText(response, out, block28, block28Bytes);

      //---- #15 JSP EXPRESSION START ----
out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL"))); 
      //---- #15 JSP EXPRESSION STOP ----

      //---- DELIMITER ----
      writeText(response, out, block29, block29Bytes);

    }
    catch (Throwable ee)
    {
      // unwind any pushed body writers before reporting the error
      while (out != null && out != originalOut)
        out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(ee);
    }

  }
}
