/*
 * Renders an HTML page, inside a bordered table layout, that shows one failure message kept in the
 * HTTP session under "failure." plus the request's index parameter, with localized title, labels
 * and a close-window button. _jspService writes fixed UTF-8 text blocks in a set order,
 * interleaving text from a Localizer, locale-specific stylesheet and script URLs found by
 * rewriteURL and getMsgCatalogURL, and a session check that can create or rebind an SSO token
 * before the message is read. Each text block's UTF-8 bytes are built once at class load, and
 * _writeText sends those bytes only while the response encoding is still UTF-8. The two stale
 * checks let the container tell whether the page or either of its two included files has changed.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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

/**
 * Page servlet for the message log view; all state besides the static text blocks lives in the
 * request, the session and the page context of a single call.
 */
public final class __MessageLog extends JspBase implements StaleIndicator {



  /**
   * The Localizer supplies only the locale here; dateStyle is passed straight to the date-time
   * factory, so its accepted values are whatever OraSimpleDateFormat takes.
   */
  String format_DateTime(Date d, int dateStyle, Localizer  I18NM) {
    
      java.util.Locale locale = I18NM.getLocale();
      OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, locale);
      String message = dateFormat.format(d);
      return message;
    }// End of format_DateTime


  /**
   * Fills the {n} placeholders of a localized pattern. globalizedMsg must not be null, because
   * replaceAll is called on it before anything else, and argument values go through the same quote
   * round trip as the pattern.
   */
  public String format(String globalizedMsg, Object[] arguments) {

  // Single quotes are turned into &apos; before MessageFormat sees them, because MessageFormat
  // treats ' as a quoting character and would drop it or swallow the placeholders after it.
  // Example: "Don't {0}" with ["stop"] becomes "Don't stop" rather than "Dont {0}".
  globalizedMsg=globalizedMsg.replaceAll("'","&apos;");
  // MessageFormat leaves a placeholder such as "{1}" as literal text when arguments has fewer
  // entries than the pattern refers to.
  String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
  // This reverses the escape above, so a literal "&apos;" already present in the pattern or in an
  // argument also comes out as a plain quote.
  globalizedCompoundMessage=globalizedCompoundMessage.replaceAll("&apos;","'");
  
  
  return (globalizedCompoundMessage); 
  }



    /**
     * Trying to rewrite URL
   *
     * If a localized html/jsp file exists return the localized url else return the url sent.
     * @param url the url of the page.
     * @return the localized url of the page sent.
     */
    String rewriteURL(String url,HttpServletRequest request,ServletContext ctx) 
    { 
      // Checks three locale-specific folders in turn and returns the first that the servlet
      // context can open. For url "/styles/ccore_am.css" and locale en_US it tries
      // "/styles/en_US/ccore_am.css", then the same path again (toString and language_country
      // match when the locale has no variant), then "/styles/en/ccore_am.css", and finally returns
      // the url unchanged.
      try{	    
	      Locale locale = request.getLocale();            
	      
	     
	      // File is used only to split the path. On a platform whose separator is a backslash the
	      // parent path comes back with backslashes, which is why every candidate is passed
	      // through replace('\\','/') to form a context resource path.
	      File f           = new File(url);
	      String fileName  = f.getName();                         // Get the name of the file
	      // A url with no directory part, such as "ccore_am.css", has no parent file, so getPath
	      // throws a NullPointerException; the catch below then returns the url as given.
	      String fileDir   = f.getParentFile().getPath();         // Get the directory
	      
	      // Try get the file name with complete locale(Language and territory)
      	String stfull = new String(fileDir+
		                             "/"+locale.toString()+
		                             "/"+fileName).replace('\\','/');
	      
	      // A null stream means the resource is absent; a non-null one is taken as proof that the
	      // localized file exists.
	      InputStream is =  ctx.getResourceAsStream(stfull);                
	
	      if(is != null)   
		      return stfull;
	
	      // Try get the file name with Language and Country
	      stfull = new String(fileDir+
		                       "/"+locale.getLanguage()+
		                       "_"+locale.getCountry()+
		                       "/"+fileName).replace('\\','/');
	      is =  ctx.getResourceAsStream(stfull);                
	      
	      if(is != null)   
        	return stfull;
	      // Try get the file name with only Language
	      stfull = new String(fileDir+
			                    "/"+locale.getLanguage()+
			                    "/"+fileName).replace('\\','/');
	      is =  ctx.getResourceAsStream(stfull);                
	      
	      // Language only is the last localized try; after it the caller gets its own url back.
	      if(is != null)   
        	return stfull;
	      else
	        return url;
      }
      catch(Exception ex){
	      // Any failure while building or probing a candidate falls back to the unlocalized url,
	      // so the page can still link its default stylesheet.
	      return url;
      }
    } // End of rewriteURL

    /**
     * Trying to get the message catalog URL
   *
     * If a localized message catalog file exists return the localized url else return the url sent.
     * @param url the url of the message catalog.
     * @return the localized url of the message catalog.
     */
    String getMsgCatalogURL(String url,HttpServletRequest request,ServletContext ctx) 
    { 
      // Same three-step search as rewriteURL, but the locale is put into the file name before its
      // extension instead of into a folder. For "/js/messageCatalog.js" and en_US it tries
      // "/js/messageCatalog_en_US.js", that path again, then "/js/messageCatalog_en.js", and
      // otherwise returns the url.
      try{	    
	      Locale locale = request.getLocale();            	 
	     
	      File f = new File(url);
	      String fileName           = f.getName();               // Get the name of the file
	      String fileDir            = f.getParentFile().getPath();    // Get the directory
	      // A file name with no dot makes lastIndexOf return -1, so substring(0,-1) throws and the
	      // catch returns the url unchanged.
	      String fileNameWithoutExt = fileName.substring(0,fileName.lastIndexOf('.'));
	      // Only the text after the last dot counts as the extension, so "a.min.js" keeps "a.min"
	      // as the base name.
	      String extension          = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());
		      				
	      // Try get the file name with complete locale(Language and territory)
      	String stfile = new String(fileDir+
		                             "/"+fileNameWithoutExt+
		                             "_"+locale.toString()+
		                             "."+extension).replace('\\','/');	     	
	      InputStream is =  ctx.getResourceAsStream(stfile);                
	
	      if(is != null)   
		      return stfile;
	
	      // Try get the file name with Language and Country
	      stfile = new String(fileDir  +
		                       "/"+fileNameWithoutExt +
		                       "_"+locale.getLanguage()+
		                       "_"+locale.getCountry()+
		                       "."+extension          ).replace('\\','/');
        is =  ctx.getResourceAsStream(stfile);                
	      
	      if(is != null)   
        	return stfile;
	
	      // someWords_en_US.properties does not exist, and try someWords_en.properties
	      stfile = new String(fileDir  +
			                    "/"+fileNameWithoutExt +
			                    "_"+locale.getLanguage()+
			                    "."+extension          ).replace('\\','/');	      
	      is =  ctx.getResourceAsStream(stfile);                
	      
	      if(is != null)   
        	return stfile;
	      else
	        return url;
      }
      catch(Exception ex){
	      return url;
      }
     
    } // End of getMsgCatalogURL
   
    /**
     * Shortcut that looks the message up under the plain "MSG_" prefix.
     */
    final String createGlobalizedMessage(String message, Localizer localizer) {
	String key = "MSG_";
	return createGlobalizedMessage(message,key,  localizer);
    }
   
    /**
     *Creates a dynamic language specific key ,looks up for the message in resource bundle
     *if corresponding key was available returns the value otherwise returns the same message.
     *@param messsage :The original message to be displayed (Source string)
     *@param prefix : The prefix to be added,for forming the resourcebundle key eg: MSG_,MSG_STEP_NAME.,TXT_DESC  
     *@param localizer :Other locale information,like country ,language etc
     */
    final String createGlobalizedMessage(String message,String prefix, Localizer localizer) {
        try {

            // Spaces become underscores and the text is upper-cased in the default locale, so
            // "Step one" with prefix "MSG_" becomes the key "MSG_STEP_ONE". A null message throws
            // here and the catch returns null.
            String messageKey = prefix + message.replace(' ', '_').toUpperCase();
            return localizer.getMessage(messageKey);
        } catch (Exception e) {
            // this is possible that the message doesn't exist in the resource bundle in this case, use a default value
            return message;
        }
    }
    
    /**
    * Splits the step name into non numeric and numeric parts returns the contents in an array at [0] string part [1] the numeric part
    */
    
    final String[] splitStepName(String name) {
        // Works from the last character backwards. "Transform12" gives ["Transform","12"], "Step"
        // gives null because it does not end in a digit, and an empty name throws from charAt(-1).
        int i = name.length() - 1;
        if (!Character.isDigit(name.charAt(i))) {
            return null;
        }
        // The i >= 0 guard stops the loop on all-digit names, so "123" ends with i at -1 and
        // splits into ["", "123"].
        while ((i >= 0) && Character.isDigit(name.charAt(i))) {
            i--;
        }
          String[]   arr=new String[2];
        // Everything up to and including the last non-digit stays in the text part, so a trailing
        // space is kept: "Step 2" splits into "Step " and "2".
        arr[0] = name.substring(0, i + 1);
        arr[1] = name.substring(i + 1);
        return (arr);

    }
    
     
    /**
     * Localizes only the text part of a step name and appends the trailing number unchanged.
     * "Transform12" looks up "MSG_STEP_NAME_TRANSFORM" and adds "12", while "Step 2" looks up
     * "MSG_STEP_NAME_STEP_" because the trailing space is turned into an underscore.
     */
    final String getGlobalizedStepName(String name, Localizer localizer) {
        try {

            // splitStepName throws on an empty name; the catch below then returns the name as
            // given.
            String[] stepNameContent = splitStepName(name);
            if (stepNameContent != null) {
                return createGlobalizedMessage(stepNameContent[0],"MSG_STEP_NAME_",localizer)+stepNameContent[1];
            }
            
            else {
                // Names with no trailing digits are looked up whole under the step-name prefix.
                return createGlobalizedMessage(name,"MSG_STEP_NAME_",localizer);
             }

        } catch (Exception e) {
            // this is possible that the message doesn't exist in the resource bundle in this case, use a default value
            return name;
        }
    }//end of getGlobalizedStepName

    /**
     * Asks the container's stale checker about the page itself and the two files it includes, in
     * that order; the first changed one makes the page stale, and false is returned only when none
     * has changed.
     */
    public boolean _isStale() {
	StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
	File f = null;
	long lastModWhenBuilt = 0L;
	// The numeric and string arguments are recorded values handed to the checker as they stand;
	// all three calls must be kept in step with the copy in _staticIsStale.
	if (sci.isResourceStale("/opcockpit/MessageLog.jsp", 1181761691310L, "8.1.3.0", "GMT-08:00")) {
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
     * Runs the same three resource checks as _isStale but with a checker passed in, so it can be
     * called without an instance of the page.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
	File f = null;
	long lastModWhenBuilt = 0L;
	if (sci.isResourceStale("/opcockpit/MessageLog.jsp", 1181761691310L, "8.1.3.0", "GMT-08:00")) {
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

    // ---------------------------------------------------------------
    // The following methods are to support writing Strings in
    // the proper encoding.
    //
  private  static void _writeText(ServletResponse response, JspWriter out,
				  String block, byte[] blockBytes) throws IOException {
	// The precomputed bytes are written directly only when every block encoded at class load and
	// the response still reports UTF-8. Otherwise the string is printed and the writer encodes it,
	// so a null blockBytes from a failed encoding never reaches the byte path.
	if (encodedBytesOk && !_hasEncodingChanged(response)) {
	    ((ByteWriter)out).write(blockBytes, block);
	}
	else {
	    out.print(block);
	}
    }

    /**
     * Replaces the five characters that carry meaning in HTML text and attribute values. For
     * example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;, and an apostrophe becomes &#39;. text
     * must not be null.
     */
    private static String escapeHtml(String text) {
	StringBuffer sb = new StringBuffer(text.length());
	for (int i = 0; i < text.length(); i++) {
	    char c = text.charAt(i);
	    switch (c) {
		case '<': sb.append("&lt;"); break;
		case '>': sb.append("&gt;"); break;
		case '&': sb.append("&amp;"); break;
		case '"': sb.append("&quot;"); break;
		case '\'': sb.append("&#39;"); break;
		default: sb.append(c);
	    }
	}
	return sb.toString();
    }

    private static boolean _hasEncodingChanged(ServletResponse response) {
	// The comparison is exact and case-sensitive, so an encoding reported as "utf-8" counts as
	// changed and sends every block through the slower print path, with the same output text.
	if ("UTF-8".equals(response.getCharacterEncoding())) {
	    return false;
	}
	return true;
    }

    /**
     * Shared by all text blocks and set to false by any failed encoding. It is declared above the
     * text block fields so its initializer runs before theirs; placed after them, it would reset a
     * false set during their initialization back to true.
     */
    private static boolean encodedBytesOk = true;
    private final static String originalEncoding = "UTF-8";

    /**
     * Encodes a text block once at class load. On failure it returns null and turns off the byte
     * path for every block through encodedBytesOk.
     */
    private static byte[] _getBytes (java.lang.String block) {
	try {
	    return block.getBytes("UTF-8");
	}
	catch (java.io.UnsupportedEncodingException u) {
	    encodedBytesOk = false;
	    return null;
	}
    }

  // ---------------------------------------------------------------

    private final static String  textBlock0   = "\r\n\r\n<html>\r\n<head>\r\n";
    /**
     * Each text block is written in its numeric order by _jspService, with its bytes built once
     * here; changing a block's text changes its bytes along with it.
     */
    private final static byte[]  textBlock0Bytes = _getBytes(textBlock0);

    private final static String  textBlock1   = "\r\n";
    private final static byte[]  textBlock1Bytes = _getBytes(textBlock1);

    private final static String  textBlock2   = "\r\n";
    private final static byte[]  textBlock2Bytes = _getBytes(textBlock2);

    private final static String  textBlock3   = "\r\n";
    private final static byte[]  textBlock3Bytes = _getBytes(textBlock3);

    private final static String  textBlock4   = "\r\n";
    private final static byte[]  textBlock4Bytes = _getBytes(textBlock4);

    private final static String  textBlock5   = "\r\n";
    private final static byte[]  textBlock5Bytes = _getBytes(textBlock5);

    private final static String  textBlock6   = "\r\n";
    private final static byte[]  textBlock6Bytes = _getBytes(textBlock6);

    private final static String  textBlock7   = "\r\n";
    private final static byte[]  textBlock7Bytes = _getBytes(textBlock7);

    private final static String  textBlock8   = "\r\n";
    private final static byte[]  textBlock8Bytes = _getBytes(textBlock8);

    /**
     * Ends inside the stylesheet href attribute; _jspService prints the localized stylesheet URL
     * next, and the following block closes the quote.
     */
    private final static String  textBlock9   = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private final static byte[]  textBlock9Bytes = _getBytes(textBlock9);

    private final static String  textBlock10   = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private final static byte[]  textBlock10Bytes = _getBytes(textBlock10);

    private final static String  textBlock11   = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private final static byte[]  textBlock11Bytes = _getBytes(textBlock11);

    private final static String  textBlock12   = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private final static byte[]  textBlock12Bytes = _getBytes(textBlock12);

    private final static String  textBlock13   = "\r\n\r\n";
    private final static byte[]  textBlock13Bytes = _getBytes(textBlock13);

    private final static String  textBlock14   = "\r\n\r\n";
    private final static byte[]  textBlock14Bytes = _getBytes(textBlock14);

    private final static String  textBlock15   = "\r\n";
    private final static byte[]  textBlock15Bytes = _getBytes(textBlock15);

    private final static String  textBlock16   = "\r\n";
    private final static byte[]  textBlock16Bytes = _getBytes(textBlock16);

    private final static String  textBlock17   = "\r\n";
    private final static byte[]  textBlock17Bytes = _getBytes(textBlock17);

    private final static String  textBlock18   = "\r\n";
    private final static byte[]  textBlock18Bytes = _getBytes(textBlock18);

    private final static String  textBlock19   = "\r\n";
    private final static byte[]  textBlock19Bytes = _getBytes(textBlock19);

    private final static String  textBlock20   = "\r\n";
    private final static byte[]  textBlock20Bytes = _getBytes(textBlock20);

    private final static String  textBlock21   = "\r\n";
    private final static byte[]  textBlock21Bytes = _getBytes(textBlock21);

    private final static String  textBlock22   = "\r\n";
    private final static byte[]  textBlock22Bytes = _getBytes(textBlock22);

    private final static String  textBlock23   = "\r\n\r\n";
    private final static byte[]  textBlock23Bytes = _getBytes(textBlock23);

    private final static String  textBlock24   = "\r\n  <title>";
    private final static byte[]  textBlock24Bytes = _getBytes(textBlock24);

    /**
     * Closes the title and head, opens the bordered page layout, and ends inside the headline
     * cell, which _jspService fills with the localized message-log heading.
     */
    private final static String  textBlock25   = "</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private final static byte[]  textBlock25Bytes = _getBytes(textBlock25);

    private final static String  textBlock26   = "</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n\t\t\t  ";
    private final static byte[]  textBlock26Bytes = _getBytes(textBlock26);

    /**
     * Opens the table header cell that holds the failure label followed by "(", the index label,
     * ": " and the formatted index.
     */
    private final static String  textBlock27   = "\r\n                <td class=\"table_header\" colspan=\"2\">";
    private final static byte[]  textBlock27Bytes = _getBytes(textBlock27);

    private final static String  textBlock28   = " (";
    private final static byte[]  textBlock28Bytes = _getBytes(textBlock28);

    private final static String  textBlock29   = ": ";
    private final static byte[]  textBlock29Bytes = _getBytes(textBlock29);

    private final static String  textBlock30   = ")</td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"24\" class=\"text_small_333333_bold\">";
    private final static byte[]  textBlock30Bytes = _getBytes(textBlock30);

    private final static String  textBlock31   = "</td>\r\n                <td class=\"text_small_black\">";
    private final static byte[]  textBlock31Bytes = _getBytes(textBlock31);

    /**
     * Ends inside the close button's value attribute, which is filled with the localized close
     * label; its onClick closes the browser window.
     */
    private final static String  textBlock32   = "</td>\r\n              </tr>\r\n            </table>\r\n            \r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td align=\"right\">\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"40\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"";
    private final static byte[]  textBlock32Bytes = _getBytes(textBlock32);

    private final static String  textBlock33   = "\"/>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n</body>\r\n\r\n</html>\r\n";
    private final static byte[]  textBlock33Bytes = _getBytes(textBlock33);

    /**
     * Writes the page in a fixed order: head text with localized stylesheet and script links, then
     * the session and SSO check, then the title, headline, failure header and the escaped session
     * message. Any Throwable, including a session timeout or a bad index, goes to the page
     * context's exception handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException {

	ServletConfig config = getServletConfig();
	ServletContext application = config.getServletContext();

	JspFactory factory = JspFactory.getDefaultFactory();
	Tag _activeTag = null;
        Object page = (Object)this;;
	// The page context is set up with session support, an 8192-character buffer and auto-flush, so
	// output reaches the client in pieces as the buffer fills.
	PageContext pageContext = factory.getPageContext(this, request, response,
				null, true, 8192, true);
	// The header and setContentType both declare UTF-8, which keeps _hasEncodingChanged false and
	// lets _writeText use the precomputed bytes.
	response.setHeader("Content-Type","text/html; charset=UTF-8");

	JspWriter out = pageContext.getOut();
	JspWriter _originalOut = out;
	// Passing true creates a session when none exists, so the session attributes read below always
	// have a session to come from.
	HttpSession session = request.getSession(true);

	try {
	    response.setContentType("text/html; charset=UTF-8");

		_writeText(response, out,textBlock0,textBlock0Bytes);
		_writeText(response, out,textBlock1,textBlock1Bytes);
		_writeText(response, out,textBlock2,textBlock2Bytes);
		_writeText(response, out,textBlock3,textBlock3Bytes);
		_writeText(response, out,textBlock4,textBlock4Bytes);
		_writeText(response, out,textBlock5,textBlock5Bytes);
		_writeText(response, out,textBlock6,textBlock6Bytes);
		_writeText(response, out,textBlock7,textBlock7Bytes);
		_writeText(response, out,textBlock8,textBlock8Bytes);
  // The Localizer is taken from the request and used for every label and for the number format
  // printed later.
  Localizer I18NM = ServletHelper.getLocalizerInstance(request);
		_writeText(response, out,textBlock9,textBlock9Bytes);
		// The href is the context path followed by the localized path, for example a context path
		// "/app" with an "en" folder gives "/app/styles/en/ccore_am.css".
		out.print( String.valueOf( new StringBuffer().append( request.getContextPath() ).append( rewriteURL("/styles/ccore_am.css",request,application) ).toString()) );
		_writeText(response, out,textBlock10,textBlock10Bytes);
		out.print( String.valueOf( new StringBuffer().append( request.getContextPath() ).append( getMsgCatalogURL("/js/messageCatalog.js",request,application) ).toString()) );
		_writeText(response, out,textBlock11,textBlock11Bytes);
		out.print( String.valueOf( new StringBuffer().append( request.getContextPath() ).append("/js/I18NFunctions.js").toString()) );
		_writeText(response, out,textBlock12,textBlock12Bytes);
		_writeText(response, out,textBlock13,textBlock13Bytes);
		// Set before any request parameter is read at the index and f lookups, so parameter values
		// are decoded as UTF-8; it has no effect once the request body has been read.
		request.setCharacterEncoding("UTF-8");
		_writeText(response, out,textBlock14,textBlock14Bytes);
		_writeText(response, out,textBlock15,textBlock15Bytes);
		_writeText(response, out,textBlock16,textBlock16Bytes);
		_writeText(response, out,textBlock17,textBlock17Bytes);
		_writeText(response, out,textBlock18,textBlock18Bytes);
		_writeText(response, out,textBlock19,textBlock19Bytes);
		_writeText(response, out,textBlock20,textBlock20Bytes);
				// Looked up again inside a lock on the session, so two concurrent requests in one
				// session that both find no user still end up sharing a single SessionUser.
				SessionUser sessionUser = null;
				sessionUser = (SessionUser) session.getAttribute("sessionUser");
				if ( sessionUser == null ) {
					synchronized( session ) {
						sessionUser = (SessionUser) session.getAttribute("sessionUser");
						if ( sessionUser == null ) {
							sessionUser = new SessionUser();
							session.setAttribute("sessionUser", sessionUser);
						}
					}
				}
		_writeText(response, out,textBlock21,textBlock21Bytes);
				ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
				String sUser = sessionUser.getUserId();
				boolean useSSO = ServerConfig.getInstance()
								.getConfig()
								.getElementValue("/jsso/enable")
								.equalsIgnoreCase("true");
				String authToken = (String) session.getAttribute("token");
				// The timeout setting is in minutes and is multiplied by 60 where it is applied; a
				// non-numeric value throws here and the request ends in the page exception
				// handler.
				int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

				// With SSO on, the request must carry an authenticated principal in the
				// "owsm_admin" role, otherwise the page stops before any user state is touched.
				if(useSSO) {
					if(request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) {
						iLOGGER.log(Level.INFO, "User not in role");
						throw new ServletException("No user is logged. Bad JSSO Configuration");
					}
				}
				// A known user id keeps the current session; with SSO it gets a token if it has
				// none and is rebound to the SSO user when the remote user name differs from it.
				if(sUser != null && !sUser.equals("")) {
					// attach to existing session
					if(useSSO) {
						// create a token if none exists yet
						if(authToken == null) {
							// A new token also restarts the session's inactivity limit, converted
							// from minutes to seconds.
							authToken = LoginBean.createSSOSession();
							if (authToken == null) {
								iLOGGER.log(Level.INFO, "error creating sso session");
								throw new ServletException("Error creating SSO session");
							}
							session.setAttribute("token", authToken);
							session.setMaxInactiveInterval(60* timeoutMin);
						}
						if(!sUser.equals(request.getRemoteUser())) {
							iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
							// The old user's state is reset before the new id and access session
							// are set, so nothing from the previous user carries over to the SSO
							// user.
							sessionUser.reset();
							AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
							sessionUser.setUserId(request.getRemoteUser());
							sessionUser.setAccessSession(accessSession);
						}
					}
				} else if(useSSO) { //new user session
					// No user yet but SSO on: a new token is created, stored and used to bind the
					// SSO user to this session.
					authToken = LoginBean.createSSOSession();
					if (authToken == null) {
						iLOGGER.log(Level.INFO, "Error in SSO creation");
						throw new ServletException("Error creating SSO session");
					}
					//add token to session
					iLOGGER.log(Level.INFO, "New user session");
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60* timeoutMin);
					sessionUser.reset();
					AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(accessSession);
				} else if(authToken == null) {
					// No user, no SSO and no token means the session has expired; a session
					// without a user but with a token goes on to render.
					throw new SessionTimeoutException();
				}
		_writeText(response, out,textBlock22,textBlock22Bytes);
		_writeText(response, out,textBlock23,textBlock23Bytes);
	  // index picks the session attribute "failure.<index>" and is also shown on the page. Any
	  // non-null f parameter switches the label from message index to context ID.
	  String index = request.getParameter("index");
  boolean useMsgInd = request.getParameter("f") == null;
  String msg = (String)session.getAttribute("failure." + index);
		_writeText(response, out,textBlock24,textBlock24Bytes);
		out.print( String.valueOf( I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR") ) );
		_writeText(response, out,textBlock25,textBlock25Bytes);
		out.print( String.valueOf( I18NM.getMessage("MSG_MESSAGE_LOGS") ) );
		_writeText(response, out,textBlock26,textBlock26Bytes);
 // A missing or non-numeric index makes the Long constructor throw NumberFormatException, which
 // ends the page through the exception handler after the head and headline are already written.
 Long long_obj_index = new Long(index); long long_index = long_obj_index;
		_writeText(response, out,textBlock27,textBlock27Bytes);
		out.print( String.valueOf( I18NM.getMessage("LABELS_FAILURE") ) );
		_writeText(response, out,textBlock28,textBlock28Bytes);
		out.print( String.valueOf( useMsgInd ? I18NM.getMessage("LABELS_MESSAGE_INDEX") : I18NM.getMessage("LABELS_CONTEXT_ID1") ) );
		_writeText(response, out,textBlock29,textBlock29Bytes);
		// The index is shown with the Localizer's number formatting for the request locale rather
		// than as plain digits.
		out.print( String.valueOf( I18NM.formatNumber(long_index) ) );
		_writeText(response, out,textBlock30,textBlock30Bytes);
		out.print( String.valueOf( I18NM.getMessage("LABELS_ERROR_MESSAGE") ) );
		_writeText(response, out,textBlock31,textBlock31Bytes);
		// The stored failure text is escaped before it is written, so markup inside it shows as
		// text in the page instead of being rendered.
		out.print( escapeHtml( String.valueOf( msg ) ) );
		_writeText(response, out,textBlock32,textBlock32Bytes);
		out.print( String.valueOf( I18NM.getMessage("BTN_CLOSE_WINDOW") ) );
		_writeText(response, out,textBlock33,textBlock33Bytes);
	} catch (Throwable _ex) {
	    while (out != null && out != _originalOut) out = pageContext.popBody();
	    ((PageContextImpl)pageContext).handlePageException(_ex);
	}
    }
}
