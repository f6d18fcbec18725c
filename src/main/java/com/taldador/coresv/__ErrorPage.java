/*
 * Renders the application's HTML error page for a failed request, taking the thrown exception from
 * the request attributes. _jspService writes fixed markup blocks in order, filling in the context
 * path, localized stylesheet and script URLs from rewriteURL and getMsgCatalogURL, and messages
 * from a Localizer. Then it writes either a session-timeout notice with a re-login link or a
 * general error notice with the exception text and a contact address. Each block is held both as
 * text and as UTF-8 bytes built once at class load, and writeText picks which form to send
 * depending on the response encoding at write time.
 */
package com.taldador.coresv;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;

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

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * This JSP provides the common error handling for all of the JSP pages within
 * the application.
 */
public final class __ErrorPage extends JspBase
 implements StaleIndicator {

/**
 * Formats the date and time with the same style constant for both parts, using the Localizer's
 * locale rather than the request or JVM default.
 */
String format_DateTime(Date dt, int style, Localizer I18NM)
{
  OraDateFormat dtf = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
  return dtf.format(dt);
}

/**
 * Fills numbered placeholders in the mask from args by index, so for mask "{1} of {0}" and args
 * {"5", "2"} the result is "2 of 5". Because of the swap back to quotes, a literal "&apos;"
 * already in the mask also comes out as a plain quote.
 */
public String format(String mask, Object[] args)
{
    // MessageFormat treats a single quote as a quoting character, so "Don't {0}" would lose the
    // apostrophe and leave {0} unfilled. Each quote is swapped for &apos; before formatting and
    // swapped back afterwards, so translated text may contain plain apostrophes.
    mask = mask.replaceAll("'", "&apos;");
    String s = MessageFormat.format(mask, args);
    s = s.replaceAll("&apos;", "'");
    return s;
}

/**
 * This method checks whether an alternative language localized version of the
 * resourceName exists in the current context and if so changes the
 * resourceName accordingly. It then returns the resourceName.
 * 
 * @param resourceName
 * The resource name to be chcked for alternative localized version on this context.
 * 
 * @param request
 * The request parameter passed in by the calling JSP.
 * 
 * @param ctxt
 * The ServletContext passed in by the calling JSP.
 * 
 * @return
 * Either resource name with a locale specific prefix or the original resourceName. 
 */
String rewriteURL(String resourceName, HttpServletRequest request, ServletContext ctxt)
{
    // Looks for a locale-specific copy of the resource in a subfolder of its own folder, trying
    // the most specific name first. For "/styles/ccore_am.css" and locale fr_CA it checks
    // "/styles/fr_CA/ccore_am.css", then "/styles/fr_CA/ccore_am.css" again via language_country,
    // then "/styles/fr/ccore_am.css". It returns the first one the context can open, or else the
    // unchanged name.
    try
    {
	Locale locale = request.getLocale();
	File base = new File(resourceName);
	String simpleName = base.getName();
	// A name with no folder part has no parent, so getParentFile returns null and the call throws;
	// the catch below then returns the name unchanged.
	String parent = base.getParentFile().getPath();
	// File may build the path with the platform separator, so backslashes are turned into slashes
	// to give a valid context resource path.
	String newResourceName = new String(parent + "/" + locale.toString() + "/" + simpleName).replace('\\', '/');
    
	if (ctxt.getResourceAsStream(newResourceName) != null)
	    return newResourceName;
    
	// This differs from the first try only when the locale has a variant, for example "ja_JP_JP"
	// against "ja_JP". A locale with no country gives a folder such as "fr_", which is unlikely to
	// exist.
	newResourceName = new String(parent + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + simpleName).replace('\\', '/');
    
	if (ctxt.getResourceAsStream(newResourceName) != null)
	    return newResourceName;
    
	newResourceName = new String(parent + "/" + locale.getLanguage() + "/" + simpleName).replace('\\', '/');
    
	if (ctxt.getResourceAsStream(newResourceName) != null)
	    return newResourceName;
    }
    catch(Exception e)
    {
	// Any failure while building or probing the names falls back to the original resource, so the
	// page still links a stylesheet.
	return resourceName;
    }
    
    return resourceName;
}

/**
 * This method adds a locale specific suffix to the file name or returns the
 * file name with a language specific suffix if it exists in the webapp
 * current context.
 * 
 * @param resourceName
 * The resource name to be chcked for alternative localized version on this context.
 * 
 * @param request
 * The request parameter passed in by the calling JSP.
 * 
 * @param ctxt
 * The ServletContext passed in by the calling JSP.
 * 
 * @return
 * Either resource name with a locale specific suffix or the original resourceName. 
 */
String getMsgCatalogURL(String resourceName, HttpServletRequest request, ServletContext ctxt)
{
    // Looks for a locale-suffixed copy of the file in the same folder, most specific first. For
    // "/js/messageCatalog.js" and locale fr_CA it tries "/js/messageCatalog_fr_CA.js" twice (full
    // locale, then language_country), then "/js/messageCatalog_fr.js". It returns the first that
    // exists, or the original name.
    try
    {
	Locale locale = request.getLocale();
	File base = new File(resourceName);
	String simpleName = base.getName();
	String parent = base.getParentFile().getPath();
	// Splits at the last dot, so "a.b.js" gives base "a.b" and suffix "js". A name with no dot
	// gives index -1, substring throws, and the catch returns the original name.
	String baseName = simpleName.substring(0, simpleName.lastIndexOf('.'));
	String suffix = simpleName.substring(simpleName.lastIndexOf('.') + 1, simpleName.length());
    
	String newResourceName = new String(parent + "/" + baseName + "_" + locale.toString() + "." + suffix).replace('\\', '/');
    
	if (ctxt.getResourceAsStream(newResourceName) != null)
	    return newResourceName;
    
	newResourceName = new String(parent + "/" + baseName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + suffix).replace('\\', '/');
    
	if (ctxt.getResourceAsStream(newResourceName) != null)
	    return newResourceName;
    
	newResourceName = new String(parent + "/" + baseName + "_" + locale.getLanguage() + "." + suffix).replace('\\', '/');
    
	if (ctxt.getResourceAsStream(newResourceName) != null)
	    return newResourceName;
    }
    catch(Exception e)
    {
	return resourceName;
    }
    
    return resourceName;
}

/**
 * Convert a given String into an internationalized String. Converts the
 * string into Upper case, replaces all spaces by '_' and appends the string
 * passed to a predefined internationalized String retrieved from the
 * resource bundle and returns the string, otherwise the given string is
 * returned.
 */
final String createGlobalizedMessage(String msg, Localizer I18NM)
{
    // Uses "MSG_" as the default key prefix, so "not found" looks up "MSG_NOT_FOUND".
    return createGlobalizedMessage(msg, "MSG_", I18NM);
}

/**
 * Convert a given String into an internationalized String. Converts the
 * string into Upper case, replaces all spaces by '_' and prefixes the string
 * with the prefix parameter, then retrieves the string of this name from the
 * resource bundle and returns the string, otherwise the given string is
 * returned.
 */
final String createGlobalizedMessage(String msg, String prefix, Localizer I18NM)
{
    try {
      // Builds the key by replacing spaces with underscores and upper-casing, for example prefix
      // "MSG_STEP_NAME_" and "Send mail" give "MSG_STEP_NAME_SEND_MAIL".
      String msgName = prefix + msg.replace(' ', '_').toUpperCase();
      return I18NM.getMessage(msgName);
    } catch (Exception e) {
      // A null msg or a lookup that throws ends here and returns the input text as it is.
      return msg;
    }
}

/*
 * Split the Step Name and Step Number; only if the last characters of the
 * step name contains Numbers
 */
final String[] splitStepName(String step_name_seq)
{
    // Scans from the last character backwards; an empty string makes charAt(-1) throw, so callers
    // must pass at least one character or catch the exception.
    int startIndex = step_name_seq.length()-1;
	
    if(!Character.isDigit((step_name_seq.charAt(startIndex))))
	return null;
    
    // The index bound stops the scan when the whole string is digits, for example "123" gives name
    // "" and sequence "123".
    while (startIndex >= 0 && Character.isDigit((step_name_seq.charAt(startIndex))))
    {
        startIndex--;
    }

    // For "Approve12" the scan stops at index 6 ('e'), so the name is "Approve" and the sequence
    // is "12". A string that doesn't end in a digit already returned null above.
    String step_name = step_name_seq.substring(0, startIndex+1);
    String step_seq = step_name_seq.substring(startIndex+1);

    String arg[] = new String[2];
    arg[0] = step_name;
    arg[1] = step_seq;
    
    return arg;
}

/**
 *  Gets the gloablized name for the Step name/Sequence. 
 */
final String getGlobalizedStepName(String stepName, Localizer I18NM)
{
  // Only the text part is translated and the trailing number is appended as it is. "Approve12"
  // becomes the message for key "MSG_STEP_NAME_APPROVE" followed by "12"; a name without trailing
  // digits is looked up whole.
  try {
    String[] strArr = splitStepName(stepName);
    if (strArr != null) 
      return (createGlobalizedMessage(strArr[0], 
                                      "MSG_STEP_NAME_", 
                                      I18NM) + strArr[1]);
    else
      return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
  } catch (Exception e) {
    // Reached when splitStepName throws, for example on an empty name, so the raw step name is
    // returned.
    return stepName;
  }
}

  /**
   * One logger shared by all instances and requests, used below to record each exception that
   * reaches this page.
   */
  private static ILogger LOGGER = LogManager.getLogger("com.taldador.JSPErrors");
  
  /**
   * Reports whether the page source or its include has changed since the recorded timestamps,
   * asking the servlet context, which must implement StaleChecker or the cast fails. It returns
   * true as soon as either resource is stale.
   */
  public boolean _isStale() {
    StaleChecker sci = (StaleChecker)this.getServletConfig().getServletContext();
    java.io.File f = null;
    long lastModWhenBuilt = 0;

			if (sci.isResourceStale("/ErrorPage.jsp", 1181761690466L, "8.1.3.0", "GMT-08:00"))
				return true;
			if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
				return true;
		
    return false;
  }


  /**
   * Performs the same two staleness checks as _isStale but with a checker passed in, so no
   * instance or servlet config is needed.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
    java.io.File f = null;
    long lastModWhenBuilt = 0;

			if (sci.isResourceStale("/ErrorPage.jsp", 1181761690466L, "8.1.3.0", "GMT-08:00"))
				return true;
			if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
				return true;
		
    return false;
  }


	/**
	 * Writes one fixed block, sending the pre-encoded UTF-8 bytes through the ByteWriter when they
	 * are valid and the response still uses UTF-8. Otherwise it prints the text so the writer
	 * encodes it. The fast path assumes out is a ByteWriter.
	 */
	private static void writeText (ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
		throws IOException
	{
		// The encoding is checked on every write because it can change during the request; bytes
		// encoded as UTF-8 would be wrong under another charset.
		if (encodedBytesOk && !hasEncodingChanged(rsp))
			((ByteWriter) out).write(blockBytes, block);
		else
			out.print(block);
	}
	
	private static boolean hasEncodingChanged(ServletResponse rsp)
	{
		// The comparison is exact and case-sensitive, so a charset reported as "utf-8" counts as
		// changed and only takes the slower print path.
		if ("UTF-8".equals(rsp.getCharacterEncoding()))
			return false;
		else
			return true;
	}
	
	/**
	 * Shared flag that getBytes clears if encoding fails. It must stay declared above the
	 * byte-array fields, because static initializers run in textual order and an initializer
	 * placed later would reset it to true after those arrays were built.
	 */
	private static boolean encodedBytesOk = true;
	private static final String originalEncoding = "UTF-8";
	private static final String textBlock0 = "\r\n\r\n<html>\r\n";
	/**
	 * Encodes a block once during class initialization. On failure it clears encodedBytesOk and
	 * returns null, and writeText then never uses any of the byte arrays, so the null is never
	 * written.
	 */
	private static byte[] getBytes(String block)
	{
		try
		{
			return block.getBytes(originalEncoding);
		}
		catch(UnsupportedEncodingException e)
		{
			encodedBytesOk = false;
		}
		
		return null;
	}
	/**
	 * Every text block has a matching byte array built at class load. Blocks 1 to 13 and 18 to 21
	 * hold only line breaks, which keeps the page's layout whitespace in the output.
	 */
	private static final byte[] textBlock0Bytes = getBytes(textBlock0);
	private static final String textBlock1 = "\r\n";
	private static final byte[] textBlock1Bytes = getBytes(textBlock1);
	private static final String textBlock2 = "\r\n";
	private static final byte[] textBlock2Bytes = getBytes(textBlock2);
	private static final String textBlock3 = "\r\n";
	private static final byte[] textBlock3Bytes = getBytes(textBlock3);
	private static final String textBlock4 = "\r\n";
	private static final byte[] textBlock4Bytes = getBytes(textBlock4);
	private static final String textBlock5 = "\r\n";
	private static final byte[] textBlock5Bytes = getBytes(textBlock5);
	private static final String textBlock6 = "\r\n";
	private static final byte[] textBlock6Bytes = getBytes(textBlock6);
	private static final String textBlock7 = "\r\n";
	private static final byte[] textBlock7Bytes = getBytes(textBlock7);
	private static final String textBlock8 = "\r\n";
	private static final byte[] textBlock8Bytes = getBytes(textBlock8);
	private static final String textBlock9 = "\r\n";
	private static final byte[] textBlock9Bytes = getBytes(textBlock9);
	private static final String textBlock10 = "\r\n";
	private static final byte[] textBlock10Bytes = getBytes(textBlock10);
	private static final String textBlock11 = "\r\n";
	private static final byte[] textBlock11Bytes = getBytes(textBlock11);
	private static final String textBlock12 = "\r\n";
	private static final byte[] textBlock12Bytes = getBytes(textBlock12);
	private static final String textBlock13 = "\r\n";
	private static final byte[] textBlock13Bytes = getBytes(textBlock13);
	/**
	 * Ends inside the href attribute; the caller prints the stylesheet URL next, and block 15
	 * closes the attribute and opens the first script tag.
	 */
	private static final String textBlock14 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] textBlock14Bytes = getBytes(textBlock14);
	private static final String textBlock15 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] textBlock15Bytes = getBytes(textBlock15);
	private static final String textBlock16 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] textBlock16Bytes = getBytes(textBlock16);
	private static final String textBlock17 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] textBlock17Bytes = getBytes(textBlock17);
	private static final String textBlock18 = "\r\n\r\n";
	private static final byte[] textBlock18Bytes = getBytes(textBlock18);
	private static final String textBlock19 = "\r\n\r\n";
	private static final byte[] textBlock19Bytes = getBytes(textBlock19);
	private static final String textBlock20 = "\r\n\r\n\r\n";
	private static final byte[] textBlock20Bytes = getBytes(textBlock20);
	private static final String textBlock21 = "\r\n";
	private static final byte[] textBlock21Bytes = getBytes(textBlock21);
	/**
	 * Opens the body and a three-by-three border table whose cells use corner and edge images.
	 * Blocks 22 to 25 each end just before an image path, so the context path printed between them
	 * prefixes each path.
	 */
	private static final String textBlock22 = "\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";
	private static final byte[] textBlock22Bytes = getBytes(textBlock22);
	private static final String textBlock23 = "/images/img_contentborder_TL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"";
	private static final byte[] textBlock23Bytes = getBytes(textBlock23);
	private static final String textBlock24 = "/images/img_contentborder_T_04.gif\"></td>\r\n    <td width=\"18\"><img src=\"";
	private static final byte[] textBlock24Bytes = getBytes(textBlock24);
	private static final String textBlock25 = "/images/img_contentborder_TR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";
	private static final byte[] textBlock25Bytes = getBytes(textBlock25);
	private static final String textBlock26 = "/images/img_contentborder_L_04.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n";
	private static final byte[] textBlock26Bytes = getBytes(textBlock26);
	/**
	 * Blocks 27 to 31 form the session-timeout notice: a headline, an explanation, and a row that
	 * gets the re-login sentence.
	 */
	private static final String textBlock27 = "\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
	private static final byte[] textBlock27Bytes = getBytes(textBlock27);
	private static final String textBlock28 = "</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"180\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] textBlock28Bytes = getBytes(textBlock28);
	private static final String textBlock29 = "</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"180\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n\t\t\t  ";
	private static final byte[] textBlock29Bytes = getBytes(textBlock29);
	private static final String textBlock30 = "\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] textBlock30Bytes = getBytes(textBlock30);
	private static final String textBlock31 = "</td>\r\n              </tr>\r\n            </table>\r\n";
	private static final byte[] textBlock31Bytes = getBytes(textBlock31);
	/**
	 * Blocks 32 to 38 form the general error notice: a headline, an intro line, the exception
	 * text, advice to go back, and a contact link.
	 */
	private static final String textBlock32 = "\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
	private static final byte[] textBlock32Bytes = getBytes(textBlock32);
	private static final String textBlock33 = "</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] textBlock33Bytes = getBytes(textBlock33);
	private static final String textBlock34 = "</td>\r\n              </tr>\r\n            </table>\r\n            <BR/>\r\n            <DIV class=\"text_small_333333_bold\">";
	private static final byte[] textBlock34Bytes = getBytes(textBlock34);
	private static final String textBlock35 = "</DIV>\r\n            <BR/>\r\n            <DIV class=\"text_small_333333_bold\">";
	private static final byte[] textBlock35Bytes = getBytes(textBlock35);
	/**
	 * The href value is printed straight after "href=" without quotes, and block 37 adds the
	 * target and class attributes after it.
	 */
	private static final String textBlock36 = "</DIV>\r\n            <BR/>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td>\r\n                  <a href=";
	private static final byte[] textBlock36Bytes = getBytes(textBlock36);
	private static final String textBlock37 = " target=\"_blank\" class=\"text_small_black\">\r\n                    ";
	private static final byte[] textBlock37Bytes = getBytes(textBlock37);
	private static final String textBlock38 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n";
	private static final byte[] textBlock38Bytes = getBytes(textBlock38);
	/**
	 * Closes the content cell and draws the right edge and bottom row; blocks 39 to 42 again each
	 * end before an image path that gets the context path.
	 */
	private static final String textBlock39 = "\r\n            <br/>\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"";
	private static final byte[] textBlock39Bytes = getBytes(textBlock39);
	private static final String textBlock40 = "/images/img_contentborder_R_04.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";
	private static final byte[] textBlock40Bytes = getBytes(textBlock40);
	private static final String textBlock41 = "/images/img_contentborder_BL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"";
	private static final byte[] textBlock41Bytes = getBytes(textBlock41);
	private static final String textBlock42 = "/images/img_contentborder_B_04.gif\"></td>\r\n    <td><img src=\"";
	private static final byte[] textBlock42Bytes = getBytes(textBlock42);
	private static final String textBlock43 = "/images/img_contentborder_BR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n<html>\r\n";
	private static final byte[] textBlock43Bytes = getBytes(textBlock43);

  /**
   * Handles every request for the error page, writing a complete HTML document to the response.
   * Any Throwable raised while writing is passed to the page context's exception handling rather
   * than thrown to the caller.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {

    ServletConfig config = this.getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    Object page = this;
    // Asks for a page context with a session, an 8192-character buffer and autoflush, so output is
    // buffered until full or flushed.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    
		// The charset is set both as a raw header and through setContentType below so the response
		// reports UTF-8, which writeText checks before sending pre-encoded bytes.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
    
		
		JspWriter out = pageContext.getOut();
    JspWriter originalOut = out;

   
    // Creates a session if none exists, which the page's session handling and the Localizer lookup
    // may rely on.
    request.getSession(true);
    // A page's forward stores the thrown exception under the first attribute, the host's error-page
    // dispatch under the second. If the page is requested directly, the value is null.
    Throwable exception = (Throwable)request.getAttribute("javax.servlet.jsp.jspException");
    if (exception == null) exception = (Throwable)request.getAttribute("javax.servlet.error.exception");
    
    try {
    		
			response.setContentType("text/html; charset=UTF-8");
			// The fixed blocks must be written in numeric order, since each one ends where the
			// next dynamic value or block continues the markup.
			writeText (response,out, textBlock0, textBlock0Bytes);
			writeText (response,out, textBlock1, textBlock1Bytes);
			writeText (response,out, textBlock2, textBlock2Bytes);
			writeText (response,out, textBlock3, textBlock3Bytes);
			writeText (response,out, textBlock4, textBlock4Bytes);
			writeText (response,out, textBlock5, textBlock5Bytes);
			writeText (response,out, textBlock6, textBlock6Bytes);
			writeText (response,out, textBlock7, textBlock7Bytes);
			writeText (response,out, textBlock8, textBlock8Bytes);
			writeText (response,out, textBlock9, textBlock9Bytes);
			writeText (response,out, textBlock10, textBlock10Bytes);
			writeText (response,out, textBlock11, textBlock11Bytes);
			writeText (response,out, textBlock12, textBlock12Bytes);
			writeText (response,out, textBlock13, textBlock13Bytes);

	// I18N.inc
	// This Include file does the generation of JavaScript( and CSS if required ) 
  // and Initializes the Localizer to be used by the JSPs which includes this
	// This is to be included only by those JSPs which require localization.
  
	// Get the Localizer Instance to be used for the JSP/Required Localiztion
    Localizer I18NM = ServletHelper.getLocalizerInstance(request);
  
	// Generate the Language Specific CSS 
			writeText (response,out, textBlock14, textBlock14Bytes);
			// Links the stylesheet from a locale folder when one exists, for example
			// "/styles/fr/ccore_am.css", else the default path, always prefixed with the context
			// path.
			out.print(String.valueOf(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application)));
			writeText (response,out, textBlock15, textBlock15Bytes);
			// Links the message catalog script, choosing a locale-suffixed file such as
			// "messageCatalog_fr.js" when the context has one.
			out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
			writeText (response,out, textBlock16, textBlock16Bytes);
			out.print(request.getContextPath() + "/js/I18NFunctions.js");
			writeText (response,out, textBlock17, textBlock17Bytes);
			writeText (response,out, textBlock18, textBlock18Bytes);
			// Sets the request body encoding to UTF-8 for any later reads of request parameters;
			// by this point part of the page has already been written.
			request.setCharacterEncoding("UTF-8");
			writeText (response,out, textBlock19, textBlock19Bytes);
			writeText (response,out, textBlock20, textBlock20Bytes);
			writeText (response,out, textBlock21, textBlock21Bytes);

    // Chooses the branch below: true only when the exception itself is a SessionTimeoutException.
    boolean timedout = false;    
    
    // A ServletException is unwrapped to its root cause for both logging and display. Because of
    // the else-if, a timeout wrapped in a ServletException is shown as a general error.
    if (exception instanceof ServletException) {
      // getRootCause can return null, in which case the page later shows the fallback "unable to
      // display" message instead of exception text.
      exception = ((ServletException)exception).getRootCause();
	    LOGGER.log(Level.SEVERE, "The error in JSP " , exception);
	} else if (exception instanceof SessionTimeoutException) {
		// Timeouts are expected, so only a short INFO line is logged and the stack trace goes to
		// FINEST; every other case, including a null exception, logs at SEVERE.
		timedout = true;
		LOGGER.log(Level.INFO, "The error in JSP -- session is timed out");
		LOGGER.log(Level.FINEST, "The error in JSP " , exception);
	} else {
	    LOGGER.log(Level.SEVERE, "The error in JSP " , exception);
	}

				// Writes the top border row and the left edge, inserting the context path before
				// each image path.
				writeText (response,out, textBlock22, textBlock22Bytes);
				out.print(request.getContextPath());
				writeText (response,out, textBlock23, textBlock23Bytes);
				out.print(request.getContextPath());
				writeText (response,out, textBlock24, textBlock24Bytes);
				out.print(request.getContextPath());
				writeText (response,out, textBlock25, textBlock25Bytes);
				out.print(request.getContextPath());
				writeText (response,out, textBlock26, textBlock26Bytes);
				// Exactly one of the two notices is written, and both end before block 39 so the
				// closing border is shared.
				if (timedout){
				writeText (response,out, textBlock27, textBlock27Bytes);
				out.print(I18NM.getMessage("MSG_SESSION_TIMEOUT"));
				writeText (response,out, textBlock28, textBlock28Bytes);
				out.print(I18NM.getMessage("MSG_USER_SESSION_TIME_OUT"));
				writeText (response,out, textBlock29, textBlock29Bytes);
		// Builds the opening anchor to the login page with target _top so the link replaces the
		// whole window, not just a frame.
		String msg1 = "<a href=" + request.getContextPath() + "/Login.jsp " + "target='_top'>"; 
				writeText (response,out, textBlock30, textBlock30Bytes);
				// Passes the anchor as {0} and "</a>" as {1}, so a translated sentence such as
				// "Please {0}click here{1} to log in" wraps its own link text.
				out.print(format(I18NM.getMessage("MSG_PLS_CLK_HERE_TO_RELOGIN"), new Object[] {msg1, "</a>"}));
				writeText (response,out, textBlock31, textBlock31Bytes);
				} else {
				writeText (response,out, textBlock32, textBlock32Bytes);
				out.print(I18NM.getMessage("MSG_ERROR"));
				writeText (response,out, textBlock33, textBlock33Bytes);
				out.print(I18NM.getMessage("MSG_EXC_OCCUR_PROCESS_JSP"));
				writeText (response,out, textBlock34, textBlock34Bytes);
				// Angle brackets in the exception message are replaced with entities so the text
				// is shown rather than parsed as tags. A null exception or message gives the
				// localized fallback text.
				out.print(exception != null && exception.getMessage() != null ? exception.getMessage().replaceAll("<", "&lt;").replaceAll(">", "&gt;") : I18NM.getMessage("MSG_UNABLE_TO_DISP_ERR_MSG"));
				writeText (response,out, textBlock35, textBlock35Bytes);
				out.print(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"));
				writeText (response,out, textBlock36, textBlock36Bytes);
				// Reads the contact address from the server configuration on each request and
				// writes it as the link's href value.
				out.print(ServerConfig.getInstance().getConfig().getElementValue("/contact/email"));
				writeText (response,out, textBlock37, textBlock37Bytes);
				out.print(I18NM.getMessage("MSG_CONTACT_OWSM_ADMIN"));
				writeText (response,out, textBlock38, textBlock38Bytes);
				}
				writeText (response,out, textBlock39, textBlock39Bytes);
				out.print(request.getContextPath());
				writeText (response,out, textBlock40, textBlock40Bytes);
				out.print(request.getContextPath());
				writeText (response,out, textBlock41, textBlock41Bytes);
				out.print(request.getContextPath());
				writeText (response,out, textBlock42, textBlock42Bytes);
				out.print(request.getContextPath());
				writeText (response,out, textBlock43, textBlock43Bytes);
			
    
    }
    catch (Throwable throwable)
    {
      // Unwinds any nested body writers back to the page's own writer before handing the exception
      // to the page context, so the handler writes to the real response stream.
      while (out != null && out != originalOut)
        out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(throwable);
    }
  }
}
