/*
 * Renders one page of a rule-editing flow and handles its form posts. The page lists the
 * data-filter conditions of the rule held in the session's ExceptionHandlerBean, and the Delete,
 * Add More and Next actions change that list. _jspService does the work in order. It writes the
 * fixed HTML blocks through writeText and resolves locale-specific stylesheet and message-catalog
 * paths with rewriteURL and getMsgCatalogURL. It then makes sure the session has a SessionUser and
 * a valid login, applies the posted action, and draws the condition table and entry row with
 * localized labels. The block strings and their UTF-8 byte copies are static and shared by every
 * request. _isStale and _staticIsStale report whether the page or its two included files have
 * changed.
 */
package com.taldador.coresv._bizcockpit._exceptions;

import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * All per-request state is held in local variables of _jspService. The only mutable field is the
 * static encodedBytesOk, so one instance can serve concurrent requests.
 */
public final class __ExpHandlerFilter extends JspBase implements StaleIndicator  {

	/**
	 * Builds a new OraDateFormat for the Localizer's locale on every call, so no formatter is
	 * shared between threads, and formats the given date with the requested style.
	 */
	String format_DateTime(Date date, int dateStyle, Localizer  I18NM  )
{
	OraDateFormat dateFormat =
	OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());

	return ( dateFormat.format(date) );

}

/**
 * Fills the {n} placeholders of a localized message with arguments. It returns the message text
 * with the arguments substituted and plain apostrophes kept.
 */
public String format(String globalizedMsg, Object[ ]arguments)
{
	// MessageFormat treats a single quote as a quoting character, so an apostrophe in the message
	// text would swallow the placeholders after it. Swapping each quote for &apos; first keeps the
	// text literal.
	globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
	String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
	// Turns the protected apostrophes back into plain quotes after substitution. Any &apos; that
	// came in through the arguments also becomes a quote. escapeHtml writes &#39; instead, so
	// quotes it escaped are left alone here.
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
	return( globalizedCompoundMessage);
}

/**
 * Replaces the five HTML-special characters with entities and passes every other character
 * through. A null input returns null. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
 */
private static String escapeHtml(String s)
{
	if (s == null) {
		return null;
	}
	// Sized to the input length as a starting capacity. The buffer grows when entities make the
	// output longer.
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

// rewrites a resource path of the type .../foo.css to .../<localename>/foo.css
// (or .../<language>_<country>/foo.css, .../<language>/foo.css) if such a resource exists on the context.

String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
{
	// Tries three candidate paths, most specific first, and returns the first one the servlet
	// context can find. For "/styles/ccore_am.css" and locale fr_CA it tries
	// "/styles/fr_CA/ccore_am.css", then "/styles/fr_CA/ccore_am.css" again built from language
	// and country, then "/styles/fr/ccore_am.css".
	String fullLocalePath = null;
	String languageCountryPath = null;
	String languagePath = null;
	String fileName = null;
	String pathName = null;
	// getLocale gives the client's preferred locale from the request, or the server default when
	// the client states none. Every candidate path below is built from it.
	java.util.Locale locale = request.getLocale();

	// Any exception inside this block falls through to returning url unchanged. This includes a
	// null parent for a bare file name and a malformed path passed to getResource.
	try {
	File f = new File(url);
	fileName = f.getName();
	// getParentFile is null when url has no directory part, for example "ccore_am.css". The
	// NullPointerException that follows is caught, and the original url is returned.
	pathName = f.getParentFile().getPath();

	// File.getPath uses the platform separator, so backslashes are turned into '/' to give a path
	// the servlet context can look up.
	fullLocalePath = (new String(pathName + "/"+ locale.toString() + "/"+ fileName)).replace('\\','/');
	if(ctxt.getResource(fullLocalePath) != null) {
			return fullLocalePath;
	}

	languageCountryPath  = (new String( pathName+ "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + fileName)).replace('\\','/');

	if(ctxt.getResource(languageCountryPath) != null) {
		return languageCountryPath;
	}
	languagePath  = (new String( pathName + "/" + locale.getLanguage() + "/" + fileName)).replace('\\','/');

	if(ctxt.getResource(languagePath) != null) {
		return languagePath;
	}
	} catch (Exception e) {	}
	//if no localized resource is found, just return the url itself
	return url;
}



//  the method to get the appropriate resource catalog based on the locale
// rewrites the file of the type foo.js to foo_<localename/language>.js by checking for the name of the file on the context.
// .../foo_<localename/language>.js

String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
{
	// Tries the same three locale candidates as rewriteURL, but puts the locale into the file name
	// instead of a directory. If none exists on the context, url is returned unchanged.
	String fullLocalePath = null;
	String languageCountryPath = null;
	String languagePath = null;
	String fileName = null;
	String pathName = null;
	String baseName = null;
	String extension = null;
	int  extensionStartpos = 0;
	java.util.Locale locale = request.getLocale();

	try {
	File f = new File(url);
	fileName = f.getName();
	pathName = f.getParentFile().getPath();

	// A file name with no dot gives -1 here, and substring(0, -1) then throws. The exception is
	// caught, and url is returned as it was.
	extensionStartpos = fileName.lastIndexOf('.');
	// For "messageCatalog.js" this gives baseName "messageCatalog" and extension "js". Only the
	// last dot counts, so "a.b.js" splits into "a.b" and "js".
	baseName  = fileName.substring(0, extensionStartpos);
	extension  = fileName.substring((extensionStartpos + 1) , fileName.length());

	// For locale de_DE and "/js/messageCatalog.js" the candidates are
	// "/js/messageCatalog_de_DE.js" twice, then "/js/messageCatalog_de.js". For a locale with no
	// country, toString gives "de", so the second candidate becomes "messageCatalog_de_.js".
	fullLocalePath = (new String(pathName + "/" + baseName + "_" + locale.toString() + "."+ extension )).replace('\\','/');
	if(ctxt.getResource(fullLocalePath) != null)  {
	   return fullLocalePath;
	}

	languageCountryPath  = (new String( pathName + "/" + baseName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." +extension)).replace('\\','/');

	if(ctxt.getResource(languageCountryPath) != null) {
		return languageCountryPath;
	}
	languagePath  = (new String( pathName + "/" + baseName + "_" + locale.getLanguage() + "." + extension )).replace('\\','/');

	if(ctxt.getResource(languagePath) != null)   {

	return languagePath;
	}
	} catch (Exception e) {	}
	//if  we could not find the message ctlg, just return the filename itself
	return url ;
}

//  method to return the localized text for a message key built from the text
final  String createGlobalizedMessage(String s, Localizer  I18NM)
{
   // assume  the prefix is "MSG_"
  return (createGlobalizedMessage (s,"MSG_", I18NM));
}

/**
 * Looks up a message whose key is the prefix plus the text with spaces turned into underscores and
 * uppercased. If building the key or the lookup throws, the text itself is returned.
 */
final String createGlobalizedMessage(String s, String prefix, Localizer  I18NM)
{
   String  keyString = null;
   String  globalizedText = s;

   try {
	// For example, with prefix "MSG_" and text "Order Entry" the key is "MSG_ORDER_ENTRY". A null
	// s throws here and ends in the catch below.
	keyString = new StringBuffer(prefix).append(s.replace(' ','_').toUpperCase()).toString();
	globalizedText = I18NM.getMessage(keyString );
}
catch(Exception e) {
	// Any failure returns the original text, so callers can print the result without their own
	// error handling.
	return (s);
	 }
	return ( globalizedText );
     }

// splits a name ending in digits into the name part and the trailing number; null if it does not end in a digit
final String  [] splitStepName(String stepName)
{
  // Starts at the last character and walks left over the trailing digits. For "Approve12",
  // position 8 is '2' and position 7 is '1'. The loop stops at position 6, 'e'.
  int stripOffStartPos = stepName.length() -1;
  if (!Character.isDigit(stepName.charAt(stripOffStartPos))) {
		return ( null);
  }
  // The loop ends at the first non-digit from the right, so only the trailing run of digits is
  // split off. Digits in the middle of the name stay in the name part.
  while ( (Character.isDigit(stepName.charAt(stripOffStartPos)))
	  && (stripOffStartPos >= 0))
  {
	stripOffStartPos--;
  }

   String  []splitNamePair= new String[2];
   // With stripOffStartPos at 6 for "Approve12", the pair is "Approve" from substring(0, 7) and
   // "12" from substring(7).
   splitNamePair[0] = new String(stepName.substring(0,stripOffStartPos+1));
   /* add 1 to the startposition so that the substring gives me the
	* rest of the name
	*/
   splitNamePair[1] = new String(stepName.substring(1+stripOffStartPos));
   return ( splitNamePair);
}

/**
 * Localizes a step name but keeps a trailing number as it is. "Approve12" looks up
 * MSG_STEP_NAME_APPROVE and appends "12". A name with no trailing digits is looked up whole. Any
 * exception returns stepName unchanged.
 */
final String getGlobalizedStepName(String stepName, Localizer  I18NM)
{
   try {
	// A null result means the name does not end in a digit. That case is handled by the else
	// branch with the full name as the key text.
	String []splitNamePair =  splitStepName(stepName);
	if (splitNamePair != null)
	{
  // globalize only the name portion of the split pair
	  // assume  that the keypattern used is MSG_STEP_NAME_

	  return (new StringBuffer(createGlobalizedMessage ( splitNamePair[0], "MSG_STEP_NAME_", I18NM))
		  .append(splitNamePair[1]).toString());
  }
  else {
	  return(createGlobalizedMessage (stepName,"MSG_STEP_NAME_", I18NM));
	}
}
catch (Exception e) { return (stepName); }
}

   
  /**
   * Casts the servlet context to StaleChecker. Returns true as soon as the page or either included
   * file reports a change, and false only when all three are current.
   */
  public					boolean		_isStale()			{		
    StaleChecker sc = (StaleChecker)getServletConfig().getServletContext();
  
    File f = null;
    long lastModWhenBuilt = 0L;
  
    if(sc.isResourceStale("/bizcockpit/exceptions/ExpHandlerFilter.jsp",1181761691122L,"8.1.3.0","GMT-08:00"))return true;
    if(sc.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00"))return true;
    if(sc.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00"))return true;
    return false;
  }
  
  /**
   * Does the same three checks as _isStale but takes the checker as an argument. It can therefore
   * be called without an instance or servlet config.
   */
  public static boolean _staticIsStale(StaleChecker sc) {
    File f = null;
    long lastModWhenBuilt = 0L;
  
    if(sc.isResourceStale("/bizcockpit/exceptions/ExpHandlerFilter.jsp",1181761691122L,"8.1.3.0","GMT-08:00"))return true;
    if(sc.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00"))return true;
    if(sc.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00"))return true;
    return false;
  }

  /**
   * Writes one fixed HTML block. The pre-encoded UTF-8 bytes are used only when every block
   * encoded at class load and the response still uses UTF-8. Otherwise the string is printed so
   * the writer encodes it in the current charset.
   */
  private static void writeText(ServletResponse rsp, JspWriter out, String block, byte blockBytes[]) throws IOException {
    // The byte path casts out to ByteWriter. It is only taken while the encoding matches, because
    // the bytes are valid only for UTF-8.
    if (encodedBytesOk && !hasEncodingChanged(rsp)) {
      ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
    }
    else {
      out.print(block);
    }
  }
  /**
   * Compares case-sensitively with "UTF-8". A response reporting "utf-8", or a null encoding,
   * counts as changed and sends output through the string path.
   */
  private static boolean hasEncodingChanged(ServletResponse rsp) {
    if (originalEncoding.equals(rsp.getCharacterEncoding())) {
      return false;
    }
    return true;
  }
  /**
   * Declared before the blockNBytes fields because static initializers run in text order. If this
   * line came after them, a failed getBytes would set it to false and then this initializer would
   * reset it to true.
   */
  private static boolean encodedBytesOk = true;
  private static final String originalEncoding = "UTF-8";
  /**
   * Fixed HTML fragments that _jspService writes in numeric order, with dynamic values printed
   * between them. Each blockN has a matching blockNBytes holding its UTF-8 encoding, made once
   * when the class loads.
   */
  private static final String block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Morgan for i18n changes 6/10/2005-->\r\n<!-- REVISIT THIS JSP TO CHECK IF THE BEAN OUTPUT NEEDS INTERNATIONALIZATION -->\r\n\r\n"; 
  /**
   * Returns null on failure and switches off the byte path for every block through encodedBytesOk.
   * writeText then never touches the null array.
   */
  private static byte[] getBytes(String block) {
    try {
      return block.getBytes("UTF-8");
    }
    catch (java.io.UnsupportedEncodingException e) {
      encodedBytesOk = false;
      return null;
    }
  }
  private static final byte[] block0Bytes = getBytes(block0);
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
   * Ends inside the stylesheet href attribute. _jspService prints the context path and the
   * localized stylesheet path next, and block11 closes the quote.
   */
  private static final String block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\""; 
  private static final byte[] block10Bytes = getBytes(block10);
  private static final String block11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\""; 
  private static final byte[] block11Bytes = getBytes(block11);
  private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\""; 
  private static final byte[] block12Bytes = getBytes(block12);
  private static final String block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"; 
  private static final byte[] block13Bytes = getBytes(block13);
  private static final String block14 = "\r\n\r\n"; 
  private static final byte[] block14Bytes = getBytes(block14);
  private static final String block15 = "\r\n\r\n"; 
  private static final byte[] block15Bytes = getBytes(block15);
  private static final String block16 = "\r\n"; 
  private static final byte[] block16Bytes = getBytes(block16);
  private static final String block17 = "\r\n"; 
  private static final byte[] block17Bytes = getBytes(block17);
  private static final String block18 = "\r\n"; 
  private static final byte[] block18Bytes = getBytes(block18);
  private static final String block19 = "\r\n"; 
  private static final byte[] block19Bytes = getBytes(block19);
  private static final String block20 = "\r\n"; 
  private static final byte[] block20Bytes = getBytes(block20);
  private static final String block21 = "\r\n"; 
  private static final byte[] block21Bytes = getBytes(block21);
  private static final String block22 = "\r\n"; 
  private static final byte[] block22Bytes = getBytes(block22);
  private static final String block23 = "\r\n"; 
  private static final byte[] block23Bytes = getBytes(block23);
  private static final String block24 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n"; 
  private static final byte[] block24Bytes = getBytes(block24);
  private static final String block25 = "\r\n\r\n\r\n<title>\r\n"; 
  private static final byte[] block25Bytes = getBytes(block25);
  private static final String block26 = "\r\n</title>\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">"; 
  private static final byte[] block26Bytes = getBytes(block26);
  /**
   * Ends inside the openBrWindow argument. The context path is printed next, and block28 continues
   * it with the help page path.
   */
  private static final String block27 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('"; 
  private static final byte[] block27Bytes = getBytes(block27);
  private static final String block28 = "/help/BAHelp.jsp?cid=AddNewAlertRule3','Help','scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t"; 
  private static final byte[] block28Bytes = getBytes(block28);
  private static final String block29 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\">"; 
  private static final byte[] block29Bytes = getBytes(block29);
  private static final String block30 = "</td>\r\n                  <td align=\"right\" width=\"100\">\r\n                  </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">"; 
  private static final byte[] block30Bytes = getBytes(block30);
  private static final String block31 = "</td>\r\n              </tr>\r\n            </table>\r\n\r\n            <!--Begin Table for Data Filters-->\r\n            <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"column_header\">"; 
  private static final byte[] block31Bytes = getBytes(block31);
  private static final String block32 = "</td>\r\n                <td class=\"column_header\">"; 
  private static final byte[] block32Bytes = getBytes(block32);
  private static final String block33 = "</td>\r\n                <td class=\"column_header\">"; 
  private static final byte[] block33Bytes = getBytes(block33);
  private static final String block34 = "</td>\r\n                <td class=\"column_header\"></td>\r\n                <td class=\"column_header\">"; 
  private static final byte[] block34Bytes = getBytes(block34);
  private static final String block35 = "</td>\r\n              </tr>\r\n              "; 
  private static final byte[] block35Bytes = getBytes(block35);
  /**
   * Opens a separate form for each existing condition. Its Delete button therefore posts only that
   * row's hidden index and action fields.
   */
  private static final String block36 = "\r\n<form method=\"POST\" action=\"ExpHandlerFilter.jsp\">\r\n                <tr align=\"center\">\r\n                  <td class=\"text_small_black\"> "; 
  private static final byte[] block36Bytes = getBytes(block36);
  private static final String block37 = " </td>\r\n                  <td class=\"text_small_black\"> "; 
  private static final byte[] block37Bytes = getBytes(block37);
  private static final String block38 = " </td>\r\n                  <td class=\"text_small_black\"> "; 
  private static final byte[] block38Bytes = getBytes(block38);
  private static final String block39 = " </td>\r\n                  <td class=\"text_small_black\"> "; 
  private static final byte[] block39Bytes = getBytes(block39);
  /**
   * Ends right after value= with no quote. _jspService prints the row index hc there, and block41
   * closes the tag.
   */
  private static final String block40 = " </td>\r\n                  <td>\r\n                    <input type=\"hidden\" name=\"index\" value= "; 
  private static final byte[] block40Bytes = getBytes(block40);
  private static final String block41 = ">\r\n\t\t\t\t\t<input type=\"hidden\" name=\"action\" value=\"Delete\">\r\n\t\t\t\t\t<input class=\"input_button\" type=\"submit\" name=\"actionBtn\" value=\""; 
  private static final byte[] block41Bytes = getBytes(block41);
  private static final String block42 = "\"  />\r\n                  </td>\r\n                </tr>\r\n</form>\r\n"; 
  private static final byte[] block42Bytes = getBytes(block42);
  /**
   * Opens the form for the entry row and the buttons. Its hidden action field starts empty and is
   * filled by the onclick handlers of the Add More and Next buttons in block57 and block58.
   */
  private static final String block43 = "\r\n<form method=\"POST\" action=\"ExpHandlerFilter.jsp\">\r\n<input type=\"hidden\" name=\"action\" />\r\n<!--   add one extra row for data entry -->\r\n"; 
  private static final byte[] block43Bytes = getBytes(block43);
  private static final String block44 = "\r\n                <tr align=\"center\" class=\"table_row\">\r\n                  <td>\r\n                    <select  class=\"input_text\" name=\"element\">\r\n                      <option value=\"\" selected>"; 
  private static final byte[] block44Bytes = getBytes(block44);
  private static final String block45 = "</option>\r\n                      "; 
  private static final byte[] block45Bytes = getBytes(block45);
  private static final String block46 = "\r\n                      "; 
  private static final byte[] block46Bytes = getBytes(block46);
  private static final String block47 = "</option>\r\n                      "; 
  private static final byte[] block47Bytes = getBytes(block47);
  private static final String block48 = "\r\n                    </select>\r\n                  </td>\r\n                  <td>\r\n                    <select  class=\"input_text\" name=\"comparator\">\r\n                      "; 
  private static final byte[] block48Bytes = getBytes(block48);
  private static final String block49 = "\r\n                      <option value=\""; 
  private static final byte[] block49Bytes = getBytes(block49);
  private static final String block50 = "\" > "; 
  private static final byte[] block50Bytes = getBytes(block50);
  private static final String block51 = "\r\n                      </option>\r\n                      "; 
  private static final byte[] block51Bytes = getBytes(block51);
  private static final String block52 = "\r\n                    </select>\r\n                  </td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=text name=\"value\" size=10>\r\n                  </td>\r\n                  <td>\r\n                    <select class=\"input_text\" name=\"join\">\r\n                      "; 
  private static final byte[] block52Bytes = getBytes(block52);
  private static final String block53 = "\r\n                      <option value=\""; 
  private static final byte[] block53Bytes = getBytes(block53);
  private static final String block54 = "\" > "; 
  private static final byte[] block54Bytes = getBytes(block54);
  private static final String block55 = " </option>\r\n                      "; 
  private static final byte[] block55Bytes = getBytes(block55);
  /**
   * The hidden addNew field is only part of the page when the entry row is drawn. _jspService
   * reads element, comparator and value only when addNew was posted.
   */
  private static final String block56 = "\r\n                    </select>\r\n                  </td>\r\n                  <td>\r\n                    <input type=\"hidden\" name=\"addNew\" value=\"true\">\r\n                  </td>\r\n                </tr>\r\n                "; 
  private static final byte[] block56Bytes = getBytes(block56);
  private static final String block57 = "\r\n\r\n            </table>\r\n            <!--End Table for Data Filters-->\r\n            <!--Begin Table for Next and Cancel Buttons-->\r\n<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n        <tr>\r\n        <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"actionBtn\" value=\""; 
  private static final byte[] block57Bytes = getBytes(block57);
  private static final String block58 = "\" onclick=\"this.form.action.value='Add More'\">\r\n                </td>\r\n        <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"actionBtn\" value="; 
  private static final byte[] block58Bytes = getBytes(block58);
  /**
   * The Next button's value is printed between block58 and block59 without quotes around it.
   */
  private static final String block59 = " onclick=\"this.form.action.value='Next'\">\r\n                </td>\r\n</table>\r\n              <!--End Table for Done and Cancel Buttons-->\r\n              <!--Begin Table for \"Go Back\"-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ExpHandlerParam.jsp\" class=\"text_small_333333_bold\">\r\n                    "; 
  private static final byte[] block59Bytes = getBytes(block59);
  private static final String block60 = "</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Next\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for \"Go Back\"-->\r\n              </form>\r\n<br>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n"; 
  private static final byte[] block60Bytes = getBytes(block60);
  

  /**
   * Handles each request from top to bottom. It writes the page head and stylesheet and script
   * links, sets up the SessionUser and checks the login. It then loads the rule, applies the
   * posted action, and either redirects or draws the rest of the page. Every Throwable, including
   * the ServletException and SessionTimeoutException thrown below, goes to handlePageException.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    Object page = this;
    // Requests a page context with no error page and a session. Output goes through an 8192-byte
    // buffer that flushes itself when full.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,request,response,null,true,8192,true );
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    JspWriter originalOut = out;
    // The true argument creates a session when none exists. The session user, token and
    // ExceptionHandlerBean below are therefore always read from a real session.
    HttpSession session = request.getSession(true);
    try {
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
      writeText(response, out, block9, block9Bytes);
      // Provides the localized messages and the URL encoding used for redirects, all for this
      // request's locale.
      Localizer  I18NM  = ServletHelper.getLocalizerInstance(request);
writeText(response, out, block10, block10Bytes);
// Prefixes the context path to the localized stylesheet path. With context "/app" and a French
// stylesheet present, the link becomes "/app/styles/fr/ccore_am.css".
out.print(String.valueOf(new StringBuffer(request.getContextPath()).append( ( rewriteURL("/styles/ccore_am.css",request,application)) ).toString()));
writeText(response, out, block11, block11Bytes);
out.print(String.valueOf(new StringBuffer(request.getContextPath()).append( ( getMsgCatalogURL("/js/messageCatalog.js",request,application)) ).toString()));
writeText(response, out, block12, block12Bytes);
out.print(String.valueOf(new StringBuffer(request.getContextPath()).append(  ( "/js/I18NFunctions.js" ) ).toString()));
writeText(response, out, block13, block13Bytes);
writeText(response, out, block14, block14Bytes);
			// Must run before the first getParameter call, which happens further down. After
			// parameters have been read, the servlet API ignores this setting.
			request.setCharacterEncoding("UTF-8");
	writeText(response, out, block15, block15Bytes);
			writeText(response, out, block16, block16Bytes);
			writeText(response, out, block17, block17Bytes);
			writeText(response, out, block18, block18Bytes);
			writeText(response, out, block19, block19Bytes);
			writeText(response, out, block20, block20Bytes);
			writeText(response, out, block21, block21Bytes);
/*** makes sure there is a sessionuser object in the session */
	com.taldador.webui.uibeans.SessionUser sessionUser = null;
	sessionUser = (com.taldador.webui.uibeans.SessionUser)
							session.getAttribute("sessionUser");
	
	// Double-checked creation: the attribute is read again under the session lock, so two
	// concurrent requests in one session cannot each store their own SessionUser.
	if (sessionUser==null){
		synchronized (session){
			sessionUser = (com.taldador.webui.uibeans.SessionUser)
									session.getAttribute("sessionUser");
			if (sessionUser == null) {
				sessionUser = new com.taldador.webui.uibeans.SessionUser();
				session.setAttribute("sessionUser", sessionUser);
			}
		}
	}
	
		writeText(response, out, block22, block22Bytes);
	/** 
		* sets up the session user from the SSO login or checks for a valid session
		*/
	
	com.taldador.ccore.util.logging.ILogger iLOGGER=com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
	
	String sUser=sessionUser.getUserId();
	com.taldador.ccore.util.config.ServerConfig config1 = com.taldador.ccore.util.config.ServerConfig.getInstance();
	// SSO is on only when the configured value is "true", ignoring case. Any other value takes the
	// non-SSO branch below.
	boolean useSSO= config1.getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken=session.getAttribute("token")!=null?(String)session.getAttribute("token"): null;
	// Read in minutes and parsed even when SSO is off. A value that is not a number throws
	// NumberFormatException, which ends in handlePageException.
	int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	// With SSO on, the request must carry an authenticated principal in the owsm_admin role.
	// Otherwise it fails with a ServletException before any session state is changed.
	if(useSSO){
	// * With SSO the user must be logged in and in the admin role.
		if(request.getUserPrincipal()==null || 
				(!(request.isUserInRole("owsm_admin")))) {
			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"User not in role");
			throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");
		}
		// * Check whether the SSO user is the same user that owns this session.
		if(sUser!=null && (!(sUser.equals("")))){
			
			if(useSSO){
				if(authToken==null){
					authToken=com.taldador.webui.uibeans.LoginBean.createSSOSession();
					if(authToken==null){
						iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"error creating sso session");
						throw new javax.servlet.ServletException("Error creating SSO session");
					}
					
					session.setAttribute("token",authToken);
					// Converts minutes to the seconds that setMaxInactiveInterval expects. A
					// timeout of 30 gives 1800 seconds.
					session.setMaxInactiveInterval(60*timeoutMin);
				}
				// If the SSO login differs from the user stored in the session, the SessionUser is
				// reset and rebuilt for the remote user. Its access session is built from the
				// current token.
				if(!(sUser.equals(request.getRemoteUser()))){
					iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
					//the user must be changed, so reset the session user and use the current authToken
					sessionUser.reset();
					com.taldador.access.AccessSession accessSession= com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(accessSession);
				}
				
			}
		}else{
		// * No user in this session yet.
			// * Create a new SSO session.
			authToken=com.taldador.webui.uibeans.LoginBean.createSSOSession();
			// A null token from createSSOSession aborts the request, so a SessionUser is never
			// left without an access session.
			if(authToken==null){
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
				throw new javax.servlet.ServletException("Error creating SSO session");
			}
			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"New user session");
			session.setAttribute("token",authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
			// Resets and fills the SessionUser for the remote user only after the token is stored
			// and the session timeout is set.
			sessionUser.reset();
			com.taldador.access.AccessSession accessSession= com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
	}else if((sUser==null || sUser.equals("")) && authToken==null){
		// Without SSO, the request fails only when there is no user id and no token. A session
		// holding either one continues.
		throw new com.taldador.webui.exception.SessionTimeoutException();
	}
			writeText(response, out, block23, block23Bytes);
			writeText(response, out, block24, block24Bytes);
		
	ExceptionHandlerBean   handlerBean = ExceptionHandlerBean.getSessionInstance(
				session);
	
	// The rule comes from an earlier page of the flow. Without it this page has nothing to edit.
	com.taldador.ccore.rules.data.Rule rule = handlerBean.getRule();
	// The redirect URL goes through the Localizer's encodeURL before it is sent.
	if(rule == null) {
		response.sendRedirect( I18NM   .encodeURL (
			new StringBuffer(request.getContextPath()).
			append("/bizcockpit/ExpHandlerMain.jsp").toString()));
		// Returning here keeps any more of the page from being written after the redirect.
		return;
	}
	
	// * show the data entry row only if there are no conditions yet
	boolean showInput = handlerBean.getConditionList() == null;
	
	
	// Set by the row Delete forms or by the onclick of the Add More and Next buttons. A first
	// visit sends no action and only draws the page.
	String action = request.getParameter("action");
	
	if(action != null) {
		 // The index is passed on as the posted string. It is the row position hc that was printed
		 // into that row's form.
		 if(action.equals("Delete")) {
			handlerBean.deleteAction(request.getParameter("index"));
			// Recomputed after deletion, so removing the last condition brings the entry row back.
			showInput = handlerBean.getConditionList() == null;
		}
		else if(action.equals("Add More")) {
			// Add More always shows the entry row again, whether or not a condition was added.
			showInput = true;
			if(request.getParameter("addNew") != null) {
				//Create the condition and add it through handlerBean.addAction
				String element = request.getParameter("element");
				// A blank "Select one" choice adds nothing, so an empty entry row can be submitted
				// without creating a condition.
				if(element.trim().length() != 0) {
					com.taldador.ccore.rules.expression.BooleanExpression  condition = new com.taldador.ccore.rules.expression.BooleanExpression();
					condition.setLHSExpression(element);
					condition.setComparatorAsString(request.getParameter
						 ("comparator"));
					 condition.setRHSExpression(request.getParameter("value"));
					handlerBean.addAction(condition);
				}
				
			}
		}
		else if(action.equals("Next")){
			// Next saves a filled entry row in the same way as Add More, then leaves the page.
			if(request.getParameter("addNew") != null) {
				//Create the condition and add it through handlerBean.addAction
				String element = request.getParameter("element");
				if(element.trim().length() != 0) {
					com.taldador.ccore.rules.expression.BooleanExpression condition = new com.taldador.ccore.rules.expression.BooleanExpression();
					condition.setLHSExpression(element);
					condition.setComparatorAsString
						(request.getParameter("comparator"));
					condition.setRHSExpression(request.getParameter("value"));
					handlerBean.addAction(condition);
				}
				
			}
			//  go to the next step
			response.sendRedirect( I18NM   .encodeURL ( new StringBuffer(
				request.getContextPath()).append(
				"/bizcockpit/exceptions/ExpHandlerAction.jsp").toString()));
			// Ends the request after the redirect to the action step.
			return;
		}
	}
	
	rule.getConditionTree();
	
	// Collects the rule's parameter names. These become the choices in the entry row's element
	// list.
	java.util.List paramList = rule.getParamList();
	String [] params = new String[paramList.size()];
	for(int i=0; i < paramList.size(); i++){
		params[i]= ((com.taldador.ccore.rules.data.RuleParam)paramList.get(i)).getName() ;
	}
	
	
	writeText(response, out, block25, block25Bytes);
	out.print(String.valueOf(  I18NM  .getMessage ("MSG_ALERT_RULE_BUILDER")));
	writeText(response, out, block26, block26Bytes);
	out.print(String.valueOf(  I18NM  .getMessage ("MSG_ALERT_RULES")));
	writeText(response, out, block27, block27Bytes);
	out.print(String.valueOf(request.getContextPath()));
	writeText(response, out, block28, block28Bytes);
	out.print(String.valueOf(  I18NM  .getMessage ("MSG_HELP")));
	writeText(response, out, block29, block29Bytes);
	// The rule name is HTML-escaped and preceded by a non-breaking space, then placed into the
	// localized message through format.
	out.print(String.valueOf( format
(
(  I18NM  .getMessage ("MSG_SPECIFY_DATA_FILTER")),new Object[]{ new StringBuffer("&nbsp;").append( escapeHtml(rule.getName()) ).toString()}
 )));
	writeText(response, out, block30, block30Bytes);
	out.print(String.valueOf(  I18NM  .getMessage ("MSG_STEP_3_OF_5")));
	writeText(response, out, block31, block31Bytes);
	out.print(String.valueOf(  I18NM  .getMessage ("LABELS_DATA_ITEM")));
	writeText(response, out, block32, block32Bytes);
	out.print(String.valueOf(  I18NM  .getMessage ("LABELS_CONDITION")));
	writeText(response, out, block33, block33Bytes);
	out.print(String.valueOf(  I18NM  .getMessage ("LABELS_VALUE")));
	writeText(response, out, block34, block34Bytes);
	out.print(String.valueOf(  I18NM  .getMessage ("LABELS_ACTION")));
	writeText(response, out, block35, block35Bytes);
	// The supported comparators and joins fill the entry row's drop-down lists. joins is also used
	// for the join column of the existing rows.
	String  [] comparators  = com.taldador.ccore.rules.expression.BooleanExpression.getSupportedComparators();
	String  [] joins        = com.taldador.ccore.rules.expression.JoinOperator.getSupportedOperators();
	// A null list means no conditions yet, so the table shows no condition rows.
	java.util.List condnList  = handlerBean.getConditionList();
	if(condnList != null){
	for(int hc=0; hc < condnList.size(); hc++){
		com.taldador.ccore.rules.expression.BooleanExpression condition = (com.taldador.ccore.rules.expression.BooleanExpression)condnList.get(hc);
		String var = condition.getLHSExpression();
		writeText(response, out, block36, block36Bytes);
		// Strips the first two characters and the last one from the left-hand expression.
		// "${amount}" is shown as "amount", matching the option values written for the element
		// list.
		out.print(String.valueOf(escapeHtml(var.substring(2, var.length()-1)) ));
		writeText(response, out, block37, block37Bytes);
		out.print(String.valueOf(escapeHtml(condition.getComparatorAsString())));
		writeText(response, out, block38, block38Bytes);
		out.print(String.valueOf(escapeHtml(condition.getRHSExpression())));
		writeText(response, out, block39, block39Bytes);
		// Every existing row shows the first supported join operator.
		out.print(String.valueOf(joins[0]));
		writeText(response, out, block40, block40Bytes);
		out.print(String.valueOf(hc));
		writeText(response, out, block41, block41Bytes);
		out.print(String.valueOf(  I18NM  .getMessage ("MSG_DELETE")));
		writeText(response, out, block42, block42Bytes);
	}
	}
	
	writeText(response, out, block43, block43Bytes);
	// When showInput is false, only the buttons follow the table, and a post without addNew adds
	// no condition.
	if (showInput) {
	writeText(response, out, block44, block44Bytes);
	out.print(String.valueOf(  I18NM  .getMessage ("MSG_SELECT_ONE")));
	writeText(response, out, block45, block45Bytes);
	
	for(int i=0; i < params.length; i++){
		writeText(response, out, block46, block46Bytes);
		// no default selection is set for the parameter options
		out.println("<option value='${" +  escapeHtml(params[i]) + "}'>");
		out.print(String.valueOf( escapeHtml(params[i])));
		writeText(response, out, block47, block47Bytes);
	}
	writeText(response, out, block48, block48Bytes);
	for(int i=0; i < comparators.length; i++){
		writeText(response, out, block49, block49Bytes);
		out.print(String.valueOf( comparators[i] ));
		writeText(response, out, block50, block50Bytes);
		out.print(String.valueOf( comparators[i]  ));
		writeText(response, out, block51, block51Bytes);
	}
	writeText(response, out, block52, block52Bytes);
	for(int i=0; i < joins.length; i++){
		writeText(response, out, block53, block53Bytes);
		out.print(String.valueOf(joins[i]));
		writeText(response, out, block54, block54Bytes);
		out.print(String.valueOf(joins[i]  ));
		writeText(response, out, block55, block55Bytes);
	}
	writeText(response, out, block56, block56Bytes);
	}
	// The Add More and Next buttons are drawn whether or not the entry row is shown.
	writeText(response, out, block57, block57Bytes);
	out.print(String.valueOf(  I18NM  .getMessage ("BTN_ADD_MORE")));
	writeText(response, out, block58, block58Bytes);
	out.print(String.valueOf(  I18NM  .getMessage ("BTN_NEXT")));
	writeText(response, out, block59, block59Bytes);
	out.print(String.valueOf(  I18NM  .getMessage ("MSG_GO_BACK_TO_PREV_STEP")));
	writeText(response, out, block60, block60Bytes);
    } catch (Throwable t) {
      // Pops any nested body writers back to the original writer before the error is handled, so
      // the error output goes to the real response.
      while (out != null && out != originalOut) { out = pageContext.popBody(); }
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
