/*
 * Renders the step list page for one policy component as HTML and handles step deletion requests
 * for it. Each request runs through _jspService in a fixed order. It sets UTF-8 output and prints
 * localized stylesheet and script links chosen by rewriteURL and getMsgCatalogURL. It then checks
 * the session login, optionally through SSO, and checks that the requested agentId is among the
 * session's components. After that it either handles a delete action with a redirect or forward,
 * or prints a table of step templates with labels and step names from the request's Localizer.
 * Static markup is held as string constants with pre-encoded UTF-8 copies, and writeText picks
 * bytes or text depending on the response charset.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.Tag;

import com.taldador.access.AccessSessionConstants;
import com.taldador.access.ResourceRequest;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Extends JspBase so the container calls _jspService for each request, and implements
 * StaleIndicator to expose the _isStale check.
 */
public final class __Steps extends JspBase implements StaleIndicator
{
  //Support methods for JSP
  String format_DateTime( java.util.Date date, int kind, oracle.i18n.servlet.Localizer I18NM )
  {
	// Builds a date-time formatter of the given style kind for the Localizer's locale on each
	// call, so the output follows the current request's locale.
	oracle.i18n.text.OraDateFormat df = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance( 
									   kind, I18NM.getLocale() );
	return df.format(date);
  }

   /*
    * Apostrophes are escaped before formatting so MessageFormat does not treat them as quotes,
    * and restored afterwards.
    */
  public String format(String s, Object [] obj) {
		s = s.replaceAll("\'","&apos;");
		// Example: pattern "Step {0} deleted" with {"Log2"} gives "Step Log2 deleted", and a
		// literal apostrophe in s travels through as &apos; and comes back unchanged. A null s
		// throws NullPointerException at the replaceAll call above.
		String tmp = java.text.MessageFormat.format(s, obj);
		tmp = tmp.replaceAll("&apos;","\'");
		return tmp;
  }
  
  /**
   * Finds a locale-specific copy of a web resource by inserting a locale folder before the file
   * name and asking the servlet context whether it exists. It tries the full locale, then
   * language_country, then the language alone, and falls back to the given url. Example:
   * "/styles/ccore_am.css" with locale en_US tries "/styles/en_US/ccore_am.css" twice, because
   * toString and language_country agree for a locale without a variant, then tries
   * "/styles/en/ccore_am.css".
   */
  String rewriteURL( String url, HttpServletRequest request, ServletContext ctxt )
  {
	// Any failure lands in the catch and returns the url unchanged. Examples are a url with no
	// parent directory, where getParentFile() returns null, or a path getResource rejects.
	try
	{
  		java.util.Locale pLocale = request.getLocale();
		// File is used only to split the url into parent path and file name. On a platform whose
		// separator is a backslash, getPath() yields backslashes, which the replace calls turn
		// back into the forward slashes getResource expects.
		File aFile = new File( url );  
		String path = new String( aFile.getParentFile().getPath() );
		String name = aFile.getName();
		// First try uses the full Locale.toString(), which also carries a variant when the locale
		// has one.
		path = new String(path + "/" + pLocale.toString() + "/" + name).replace('\\','/');
		// getResource returns null when nothing is mapped at that path, so a non-null result means
		// the localized copy exists.
		if(ctxt.getResource(path) != null) return path;

		path = new String( aFile.getParentFile().getPath() );
		// Second try uses language and country only, which differs from the first only when the
		// locale carries a variant. For a language-only locale the country is empty, so the folder
		// ends in an underscore, e.g. "fr_".
		path = new String(path + "/" + pLocale.getLanguage() + "_" +
                                pLocale.getCountry() + "/" + name).replace('\\','/');
		if(ctxt.getResource(path) != null) return path;

		path = new String( aFile.getParentFile().getPath() );
		// Last try uses the language alone. When that copy is absent too, the unlocalized url is
		// returned rather than a path that does not exist.
		path = new String(path + "/" + pLocale.getLanguage() + "/" + name).replace('\\','/');
		if(ctxt.getResource(path) == null) return url;
		return path;
	}
	catch(Exception e)
	{
		return url;
	}
  }//End rewriteURL

  /**
   * Uses the same fallback order as rewriteURL, but the locale becomes a suffix on the file name
   * before its extension instead of a folder. Example: "/js/messageCatalog.js" with fr_CA tries
   * "/js/messageCatalog_fr_CA.js", then the same name again from language_country, then
   * "/js/messageCatalog_fr.js", and otherwise returns the original url.
   */
  String getMsgCatalogURL( String url, HttpServletRequest request, ServletContext ctxt )
  {
	try
	{
  		java.util.Locale pLocale = request.getLocale();
		File aFile = new File( url );  
		String path = new String( aFile.getParentFile().getPath() );
		String name = aFile.getName();
		// The split uses the last dot, so "a.b.js" gives base "a.b" and extension "js". A name
		// with no dot makes substring(0, -1) throw, and the catch then returns url.
		String nameExt = name.substring(0, name.lastIndexOf('.'));
		String fileExt = name.substring(name.lastIndexOf('.') + 1, name.length());
		path = new String(path + "/" + nameExt + "_" + pLocale.toString() + "."
									+ fileExt).replace('\\','/');
		if(ctxt.getResource(path) != null) return path;

		path = new String( aFile.getParentFile().getPath() );
		path = new String(path + "/" + nameExt + "_" + pLocale.getLanguage() + "_" +
            pLocale.getCountry() + "." + fileExt).replace('\\','/');
		if(ctxt.getResource(path) != null) return path;

		path = new String( aFile.getParentFile().getPath() );
		path = new String(path + "/" + nameExt + "_" + pLocale.getLanguage() +
                                "." + fileExt).replace('\\','/');
		if(ctxt.getResource(path) == null) return url;
		return path;
	}
	catch(Exception e)
	{
		return url;
	}
  }//End getMsgCatalogURL

  /**
   * Convenience overload that uses the default MSG_ prefix.
   */
  final String createGlobalizedMessage( String msgKey, oracle.i18n.servlet.Localizer I18NM )
  {
	return createGlobalizedMessage(msgKey, "MSG_", I18NM);
  }

  /**
   * Turns free text into a message-catalog key and looks it up. Example: msgKey "add header" with
   * prefix "MSG_STEP_NAME_" becomes the key "MSG_STEP_NAME_ADD_HEADER". The no-argument
   * toUpperCase() uses the JVM's default locale, not the request's.
   */
  final String createGlobalizedMessage( String msgKey, String prefix,  oracle.i18n.servlet.Localizer I18NM )
  {
	//Message key: prefix followed by the upper-cased text with spaces as underscores
	try{
		String key = new StringBuffer().append(prefix)
				 .append(msgKey.replace(' ', '_').toUpperCase()).toString();
		return I18NM.getMessage(key); 
	       }
        catch( Exception ex ) 
        {
           // Any exception falls back to the raw text, so the page still shows something. That
           // covers a null msgKey as well as an exception from getMessage.
           return msgKey;
        }

  }

  /**
   * Splits a trailing run of digits off a step name, so the text part can be localized and the
   * number re-appended. Example: for "Log12", index starts at 4 ('2'), steps past '2' and '1', and
   * stops at 2 ('g'), giving {"Log", "12"}. A name whose last character is not a digit returns
   * null. An empty name makes charAt(-1) throw StringIndexOutOfBoundsException.
   */
  final String[] splitStepName(String stepName)
  {
     int index = stepName.length()-1;
     if(Character.isDigit(stepName.charAt(index)))
     {
	while(Character.isDigit(stepName.charAt(index)) && index >= 0) index--;
     }
     else
	return null;

     // nameArray[0] is everything up to and including index, the last non-digit, and nameArray[1]
     // is the digit suffix.
     String[] nameArray = new String[2];
     nameArray[0] = stepName.substring(0, index+1);
     nameArray[1] = stepName.substring(index+1);
     return nameArray;
  }

  /**
   * Localizes a step name under the MSG_STEP_NAME_ prefix and keeps any numeric suffix as literal
   * text. Example: "Log12" looks up MSG_STEP_NAME_LOG and appends "12", while "Log" looks up
   * MSG_STEP_NAME_LOG directly. Exceptions from splitStepName, such as for an empty or null name,
   * are caught and the name is returned as given.
   */
  final String getGlobalizedStepName( String stepName, oracle.i18n.servlet.Localizer I18NM)
  {
     try
     {
        String name = stepName;
	String[] child = splitStepName(name);
        if(child != null)
        {
           name = new StringBuffer().append(createGlobalizedMessage(child[0], "MSG_STEP_NAME_", I18NM)).append(child[1]).toString();
           return name;
        }
        return createGlobalizedMessage(name, "MSG_STEP_NAME_", I18NM);
     }
     catch( Exception ex ) 
     {
        return stepName;
     }
  }

  /**
   * Releases a tag and then each ancestor reached through getParent(). The parent is read before
   * release(), so a release that resets the tag's state does not cut the walk short. A failing
   * release is ignored so the remaining ancestors still get released, and a null tag does nothing.
   */
  private static void releaseTags(Tag t)
  {
    while(t != null)
    {
      Tag tmp = t;
      t = t.getParent();
      try { tmp.release(); } catch(Exception ignore) {}
    }
  }

  /**
   * Reports whether the page source or any of its three .inc resources differs from the
   * modification time recorded for it, stopping at the first stale one. A true result tells the
   * container the page must be reloaded.
   */
  public boolean _isStale()
  {
	java.io.File f = null;
	long lastModWhenBuilt = 0L;
	// The servlet context is cast to the container's StaleChecker, which only works when the
	// context implements that interface.
	weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
	if(sci.isResourceStale("/policyMgmt/policyserver/Steps.jsp", 1181761691638L, "8.1.3.0", "GMT-08:00")) return true;
	if(sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
	if(sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
	if(sci.isResourceStale("/policyMgmt/policyserver/CheckRole.inc", 1181761691481L, "8.1.3.0", "GMT-08:00")) return true;
	return false;
  }

  /**
   * Static form of _isStale with the same four checks, for callers that have a StaleChecker but no
   * page instance. Both lists must be kept in step.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci)
  {
	java.io.File f = null;
	long lastModWhenBuilt = 0L;
	if(sci.isResourceStale("/policyMgmt/policyserver/Steps.jsp", 1181761691638L, "8.1.3.0", "GMT-08:00")) return true;
	if(sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
	if(sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
	if(sci.isResourceStale("/policyMgmt/policyserver/CheckRole.inc", 1181761691481L, "8.1.3.0", "GMT-08:00")) return true;
	return false;
  }

  /**
   * Writes one static markup block. When UTF-8 bytes were prepared at class load and the response
   * still uses UTF-8, the bytes go straight to the ByteWriter and skip per-request character
   * encoding. Otherwise the string is printed and the writer encodes it for the current charset.
   * block and blockBytes must hold the same text, since which of them is written depends on the
   * response.
   */
  private static void writeText( javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out, String block, byte[] blockBytes ) throws IOException
  {
    // The cast to ByteWriter relies on the container's JspWriter implementing it whenever this
    // branch is taken.
    if ( encodedBytesOk && !hasEncodingChanged( rsp ) )
      ((weblogic.servlet.jsp.ByteWriter) out ).write( blockBytes , block );
    else
      out.print( block );
  }

  /**
   * Compares the response's current charset name with "UTF-8" case-sensitively. A null encoding or
   * a different spelling such as "utf-8" counts as changed and sends output through the character
   * path.
   */
  private static boolean hasEncodingChanged( javax.servlet.ServletResponse rsp )
  {
    final String currentEnc = rsp.getCharacterEncoding();
    if ( originalEncoding.equals( currentEnc ) )
      return false;
    return true;
  }

  /**
   * Shared by every request; a failure to encode any block sets it to false and turns off the byte
   * path for all writes. It is declared above the text fields because static initializers run in
   * textual order. Declared below them, its own initializer would reset it to true after getBytes
   * had cleared it.
   */
  private static boolean encodedBytesOk = true;
  /**
   * The charset of the pre-encoded blocks, and the one the response must still report for them to
   * be written directly.
   */
  private final static String originalEncoding = "UTF-8"; 

  /**
   * Encodes a block once, at class load. UTF-8 is a charset every Java platform must support, so
   * the catch is only a guard. Its null return pairs with encodedBytesOk going false, so writeText
   * never reaches the null array.
   */
  private static byte[] getBytes( String block )
  {
    try
    {
      return block .getBytes( originalEncoding );
    }
    catch( java.io.UnsupportedEncodingException u )
    {
      encodedBytesOk = false;
      return null;
    }
  }

  /**
   * Static markup blocks in output order, each followed by its UTF-8 encoding computed when the
   * class loads. writeText receives both for each block.
   */
  private final static String text0 = "\r\n\r\n\r\n";
  private final static byte[] text0Bytes = getBytes( text0 );
  private final static String text1 = "\r\n";
  private final static byte[] text1Bytes = getBytes( text1 );
  private final static String text2 = "\r\n";
  private final static byte[] text2Bytes = getBytes( text2 );
  private final static String text3 = "\r\n";
  private final static byte[] text3Bytes = getBytes( text3 );
  private final static String text4 = "\r\n";
  private final static byte[] text4Bytes = getBytes( text4 );
  private final static String text5 = "\r\n";
  private final static byte[] text5Bytes = getBytes( text5 );
  private final static String text6 = "\r\n";
  private final static byte[] text6Bytes = getBytes( text6 );
  private final static String text7 = "\r\n";
  private final static byte[] text7Bytes = getBytes( text7 );
  private final static String text8 = "\r\n";
  private final static byte[] text8Bytes = getBytes( text8 );
  private final static String text9 = "\r\n";
  private final static byte[] text9Bytes = getBytes( text9 );
  private final static String text10 = "\r\n";
  private final static byte[] text10Bytes = getBytes( text10 );
  private final static String text11 = "\r\n";
  private final static byte[] text11Bytes = getBytes( text11 );
  /**
   * Blocks 12 to 15 surround the stylesheet and script URLs printed near the start of _jspService.
   */
  private final static String text12 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private final static byte[] text12Bytes = getBytes( text12 );
  private final static String text13 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private final static byte[] text13Bytes = getBytes( text13 );
  private final static String text14 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private final static byte[] text14Bytes = getBytes( text14 );
  private final static String text15 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private final static byte[] text15Bytes = getBytes( text15 );
  private final static String text16 = "\r\n\r\n";
  private final static byte[] text16Bytes = getBytes( text16 );
  private final static String text17 = "\r\n\r\n";
  private final static byte[] text17Bytes = getBytes( text17 );
  private final static String text18 = "\r\n";
  private final static byte[] text18Bytes = getBytes( text18 );
  private final static String text19 = "\r\n";
  private final static byte[] text19Bytes = getBytes( text19 );
  private final static String text20 = "\r\n";
  private final static byte[] text20Bytes = getBytes( text20 );
  private final static String text21 = "\r\n";
  private final static byte[] text21Bytes = getBytes( text21 );
  private final static String text22 = "\r\n";
  private final static byte[] text22Bytes = getBytes( text22 );
  private final static String text23 = "\r\n";
  private final static byte[] text23Bytes = getBytes( text23 );
  private final static String text24 = "\r\n";
  private final static byte[] text24Bytes = getBytes( text24 );
  private final static String text25 = "\r\n";
  private final static byte[] text25Bytes = getBytes( text25 );
  /**
   * Loads the script that defines openBrWindow, which the help link further down calls.
   */
  private final static String text26 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private final static byte[] text26Bytes = getBytes( text26 );
  private final static String text27 = "\t\r\n\r\n\t\r\n";
  private final static byte[] text27Bytes = getBytes( text27 );
  /**
   * Blocks 28 and 29 wrap the no-access message and are written by both access-denial paths.
   */
  private final static String text28 = "\r\n\t\t<HTML>\r\n\t\t\t<H1  align=\"center\" > ";
  private final static byte[] text28Bytes = getBytes( text28 );
  private final static String text29 = "</H1>\r\n\t\t</HTML>\r\n\t\t";
  private final static byte[] text29Bytes = getBytes( text29 );
  private final static String text30 = "\r\n";
  private final static byte[] text30Bytes = getBytes( text30 );
  private final static String text31 = "\r\n\r\n";
  private final static byte[] text31Bytes = getBytes( text31 );
  private final static String text32 = "\r\n";
  private final static byte[] text32Bytes = getBytes( text32 );
  private final static String text33 = "\r\n\t\r\n";
  private final static byte[] text33Bytes = getBytes( text33 );
  /**
   * Start of the page body: the border layout, then a breadcrumb whose labels are printed between
   * this block and the next two.
   */
  private final static String text34 = "\r\n\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n        <tr>\r\n          <td width=\"15\" height=\"416\">&#x00A0;\r\n\t\t\t\t\r\n\t\t\t\t</td>\r\n          <td valign=\"top\" height=\"416\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            \t<TR>\r\n        \t\t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n        \t\t\t<A href=\"ListAgents.jsp\">";
  private final static byte[] text34Bytes = getBytes( text34 );
  private final static String text35 = "</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">";
  private final static byte[] text35Bytes = getBytes( text35 );
  private final static String text36 = "</A>&nbsp;&gt;&nbsp;";
  private final static byte[] text36Bytes = getBytes( text36 );
  private final static String text37 = "\r\n        \t\t</TD>\r\n        \t</TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private final static byte[] text37Bytes = getBytes( text37 );
  /**
   * Help link that opens the help page in a popup; the context path from the out tag is printed
   * between this block and text39.
   */
  private final static String text38 = "</td>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\"><A\r\n\t\t\t\t\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\t\t\t\t\tonclick=\"openBrWindow('";
  private final static byte[] text38Bytes = getBytes( text38 );
  private final static String text39 = "/help/PMHelp.jsp?cid=Steps',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t\t\t\t";
  private final static byte[] text39Bytes = getBytes( text39 );
  private final static String text40 = "</A></TD>\r\n              </tr>\r\n            </table>\r\n            \r\n            \r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n              <form action=\"AddSteps.jsp?jspAction=show\" method=\"POST\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
  private final static byte[] text40Bytes = getBytes( text40 );
  private final static String text41 = "</td>\r\n                <td align=\"right\">&#x00A0;</td>                \r\n                <td align=\"right\" width=\"120\">\r\n\t\t\t\t   ";
  private final static byte[] text41Bytes = getBytes( text41 );
  /**
   * Add and upload buttons, written only when the user may add or delete steps; the agent id is
   * printed into the upload form action.
   */
  private final static String text42 = "\r\n\t\t\t\t\t<table>\r\n\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t<td>\r\n\t\t\t\t              <form action=\"AddSteps.jsp?jspAction=show\" method=\"POST\">\r\n\t\t\t\t\t\t\t\t  <input type=\"submit\" value=\"";
  private final static byte[] text42Bytes = getBytes( text42 );
  private final static String text43 = "\" class=\"input_button\"/>\r\n\t\t\t\t\t\t\t  </form>\r\n\t\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t\t<td>\r\n\t\t\t\t\t\t\t\t<form action=\"fileUpload.jsp?agentId=";
  private final static byte[] text43Bytes = getBytes( text43 );
  private final static String text44 = "\" method=\"POST\">\r\n\t\t\t\t\t\t\t\t  <input type=\"submit\" value=\"";
  private final static byte[] text44Bytes = getBytes( text44 );
  private final static String text45 = "\" class=\"input_button\"/>\r\n\t\t\t\t\t\t\t\t</form>\r\n\t\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t</table>\r\n\t\t\t\t\t  ";
  private final static byte[] text45Bytes = getBytes( text45 );
  /**
   * Step table header; the four column titles are printed between this block and text50.
   */
  private final static String text46 = "\r\n                </td>                \r\n              </tr>\r\n              </form>\r\n            </table><BR>\r\n\t\t\t\t<TABLE width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" align=\"center\" width=\"144\">";
  private final static byte[] text46Bytes = getBytes( text46 );
  private final static String text47 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" align=\"center\" width=\"396\">";
  private final static byte[] text47Bytes = getBytes( text47 );
  private final static String text48 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" align=\"center\" width=\"61\">";
  private final static byte[] text48Bytes = getBytes( text48 );
  private final static String text49 = "</TD>\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" align=\"center\" width=\"61\">";
  private final static byte[] text49Bytes = getBytes( text49 );
  private final static String text50 = "</TD>\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t";
  private final static byte[] text50Bytes = getBytes( text50 );
  /**
   * Blocks 51 to 65 render a step row that has a component id: name, description, and a details
   * link built from the step id and name. The row ends with either an active delete link (blocks
   * 58 to 61) or a greyed icon (blocks 62 to 64).
   */
  private final static String text51 = "\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"144\">";
  private final static byte[] text51Bytes = getBytes( text51 );
  private final static String text52 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"396\">";
  private final static byte[] text52Bytes = getBytes( text52 );
  private final static String text53 = "</TD>\r\n\t\t\t\t\t\t\t<td class=\"text_small_black\" align=\"center\" width=\"61\">\r\n                    \t<a href=\"StepDetail.jsp?jspAction=show&amp;stepId=";
  private final static byte[] text53Bytes = getBytes( text53 );
  private final static String text54 = "&amp;name=";
  private final static byte[] text54Bytes = getBytes( text54 );
  private final static String text55 = "\">\r\n                      <img src=\"../../images/img_btn_magnify.gif\"\r\n                           width=\"14\" height=\"14\" border=\"0\"\r\n                           alt=\"";
  private final static byte[] text55Bytes = getBytes( text55 );
  private final static String text56 = "\" title=\"";
  private final static byte[] text56Bytes = getBytes( text56 );
  private final static String text57 = "\"/>\r\n                    \t</a>\r\n                  \t\t</td>\t\t";
  private final static byte[] text57Bytes = getBytes( text57 );
  private final static String text58 = "\r\n\t\t\t\t\t\t\t<td class=\"text_small_black\" align=\"center\"><a\r\n\t\t\t\t\t\t\thref=\"";
  private final static byte[] text58Bytes = getBytes( text58 );
  private final static String text59 = "\">\r\n\t\t\t\t\t\t<img src=\"../../images/img_btn_cross.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\talt=\"";
  private final static byte[] text59Bytes = getBytes( text59 );
  private final static String text60 = "\" title=\"";
  private final static byte[] text60Bytes = getBytes( text60 );
  private final static String text61 = "\" border=\"0\" /> </a></td>\r\n\t\t\t\t\t\t\t";
  private final static byte[] text61Bytes = getBytes( text61 );
  private final static String text62 = "\r\n\t\t\t\t\t\t\t<td class=\"text_small_black\" align=\"center\">\r\n                  \r\n\t\t\t\t\t\t\t<IMG\r\n\t\t\t\t\t\t\t\tsrc=\"../../images/img_btn_cross_gray.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\t\talt=\"";
  private final static byte[] text62Bytes = getBytes( text62 );
  private final static String text63 = "\" title=\"";
  private final static byte[] text63Bytes = getBytes( text63 );
  private final static String text64 = "\" border=\"0\">\r\n\t\t\t\t\t\t </td>\r\n\t\t\t\t\t\t\t";
  private final static byte[] text64Bytes = getBytes( text64 );
  private final static String text65 = "\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t\t";
  private final static byte[] text65Bytes = getBytes( text65 );
  /**
   * Blocks 66 to 74 render a step row without a component id, which always gets the greyed delete
   * icon.
   */
  private final static String text66 = "\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"144\">";
  private final static byte[] text66Bytes = getBytes( text66 );
  private final static String text67 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"396\">";
  private final static byte[] text67Bytes = getBytes( text67 );
  private final static String text68 = "</TD>\r\n\t\t\t\t\t\t\t<td class=\"text_small_black\" align=\"center\" width=\"61\">\r\n                    <a href=\"StepDetail.jsp?jspAction=show&amp;stepId=";
  private final static byte[] text68Bytes = getBytes( text68 );
  private final static String text69 = "&amp;name=";
  private final static byte[] text69Bytes = getBytes( text69 );
  private final static String text70 = "\">\r\n                      <img src=\"../../images/img_btn_magnify.gif\"\r\n                           width=\"14\" height=\"14\" border=\"0\"\r\n                           alt=\"";
  private final static byte[] text70Bytes = getBytes( text70 );
  private final static String text71 = "\" title=\"";
  private final static byte[] text71Bytes = getBytes( text71 );
  private final static String text72 = "\"/>\r\n                    </a>\r\n                  </td>\t <td class=\"text_small_black\" align=\"center\">\r\n                  \r\n\t\t\t\t\t\t\t<IMG\r\n\t\t\t\t\t\t\t\tsrc=\"../../images/img_btn_cross_gray.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\t\talt=\"";
  private final static byte[] text72Bytes = getBytes( text72 );
  private final static String text73 = "\" title=\"";
  private final static byte[] text73Bytes = getBytes( text73 );
  private final static String text74 = "\" border=\"0\">\r\n\t\t\t\t\t\t </td>\r\n\t\t\t\t\t\t \r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t";
  private final static byte[] text74Bytes = getBytes( text74 );
  /**
   * Closing part: an OK button form posting to ListAgents.jsp, then the bottom of the border
   * layout.
   */
  private final static String text75 = "\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<form action=\"ListAgents.jsp\" method=\"POST\">\r\n\t\t\t\t<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\" width=\"141\">\r\n\t\t\t\t\t\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td valign=\"bottom\" width=\"42\">\r\n\r\n\t\t\t\t\t\t <input type=\"submit\" name=\"button1\" class=\"input_button\" value=\"";
  private final static byte[] text75Bytes = getBytes( text75 );
  private final static String text76 = "\"/>\r\n\t\t\t\t\t\t <input type=\"hidden\" name=\"action\" value=\" OK \"/>\r\n\t\t\t\t\t\t</td>\r\n\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t\r\n\t\t\t\t</table>\r\n\t\t\t\t</form>\r\n\t\t\t\t</tr>\r\n       \r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n";
  private final static byte[] text76Bytes = getBytes( text76 );

  /**
   * Serves one request, and the order of its steps matters. The response charset is set before the
   * writer is obtained, and request encoding is set before any parameter is read. The session
   * login check runs before any agent or step data is touched. The delete action is handled, and
   * the method returns, before the step list is printed. Every exception thrown inside the try is
   * handed to the page's error handling.
   */
  public void _jspService( javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response ) throws java.io.IOException, javax.servlet.ServletException
  {
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();

    Tag activeTag = null;
    int tagResult = 0;

    org.apache.taglibs.standard.tag.el.core.OutTag outTag = null;

    Object page = this;
    // Page context with no error page URL, a session, an 8192-byte buffer and autoflush on. It
    // supplies the writer and is used by the out tag and by error handling.
    javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext( this, request, response, null, true, 8192, true );

    javax.servlet.jsp.JspWriter out;
    {
      // The content type is set before getOut(), so the writer is created for UTF-8. That matches
      // originalEncoding and lets writeText use the prepared bytes.
      response.setHeader( "Content-Type", "text/html; charset=UTF-8" );
      out = pageContext.getOut();
    }

    // Kept so the catch block can unwind nested body writers back to the page's own writer.
    javax.servlet.jsp.JspWriter originalOut = out;
    // Creates a session if none exists, so the session attributes read below always have a session
    // to come from.
    javax.servlet.http.HttpSession session = request.getSession( true );
    try
    {
      response.setContentType( "text/html;  charset=UTF-8" );
      writeText( response, out, text0, text0Bytes );

      writeText( response, out, text1, text1Bytes );
    writeText( response, out, text2, text2Bytes );
    writeText( response, out, text3, text3Bytes );
    writeText( response, out, text4, text4Bytes );
    writeText( response, out, text5, text5Bytes );
    writeText( response, out, text6, text6Bytes );
    writeText( response, out, text7, text7Bytes );
    writeText( response, out, text8, text8Bytes );

    
writeText( response, out, text9, text9Bytes );
writeText( response, out, text10, text10Bytes );
writeText( response, out, text11, text11Bytes );

    
  //Getting the Localizer object for request
  oracle.i18n.servlet.Localizer I18NM = 
   oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

// Stylesheet link: the context path plus the best-matching localized copy of the stylesheet.
writeText( response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", text12Bytes );
out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL( "/styles/ccore_am.css", request, application )).toString()) );
writeText( response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", text13Bytes );
// The message catalog script is chosen by a file-name suffix rather than a folder, through
// getMsgCatalogURL.
out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL( "/js/messageCatalog.js", request, application )).toString()) );
writeText( response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", text14Bytes );
out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()) );
writeText( response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", text15Bytes );

writeText( response, out, "\r\n\r\n", text16Bytes );

// Sets UTF-8 for request parameters. This must happen before the first getParameter call below, or
// the parameters would already be decoded with the default encoding.
request.setCharacterEncoding("UTF-8");
    
writeText( response, out, "\r\n\r\n", text17Bytes );
writeText( response, out, "\r\n", text18Bytes );
writeText( response, out, "\r\n", text19Bytes );
writeText( response, out, "\r\n", text20Bytes );
writeText( response, out, "\r\n", text21Bytes );
writeText( response, out, "\r\n", text22Bytes );
writeText( response, out, "\r\n", text23Bytes );


	
	com.taldador.webui.uibeans.SessionUser sessionUser = null;
		// Gets or creates the session's SessionUser. The check is repeated inside a lock on the
		// session, so two concurrent requests in one session cannot each store their own new
		// instance.
		sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute( "sessionUser" );
		if (sessionUser == null)
		{
			synchronized(session)
			{
				sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute( "sessionUser" );
				if (sessionUser == null)
				{
					sessionUser = new com.taldador.webui.uibeans.SessionUser();
					session.setAttribute( "sessionUser", sessionUser );
				}
			}
		}
	
writeText( response, out, "\r\n", text24Bytes );

   
 //CheckSession.inc content beginning

 com.taldador.ccore.util.logging.ILogger logger = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
 // An empty or null user id means no one has logged in through this session yet. Without SSO and
 // without a session token, the chain below ends in SessionTimeoutException. A non-empty user
 // without SSO passes with no further check.
 String sUser = sessionUser.getUserId();
 
 // SSO mode comes from the server configuration, and any value other than "true", ignoring case,
 // leaves it off.
 boolean useSSO = (com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().
                                                                    getElementValue("/jsso/enable")
                                                                           ).equalsIgnoreCase("true");
 String authToken = (String) session.getAttribute("token");
 // The session timeout setting is in minutes and must parse as an integer. A NumberFormatException
 // here ends the request through the catch block.
 int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().
                                                                  getElementValue("/session/timeout"));
                                                                                                 
 // With SSO on, the container must have authenticated the request and the user must hold the
 // owsm_admin role. Otherwise the request fails before any session state is changed.
 if( useSSO && 
     (request.getUserPrincipal() == null || 
      !request.isUserInRole("owsm_admin")
     )
   )
 {
     logger.log(com.taldador.ccore.util.logging.Level.INFO,"User not in role");
	 throw new ServletException("No user is logged. Bad JSSO Configuration");
 }
 else if ( sUser != null && !sUser.equals("") )
 {
     // With SSO on and a known session user, a token is created on first use and the session's
     // inactivity limit is set in seconds. For example, a timeout of 30 minutes gives 1800.
     if (useSSO)
     {
         if ( authToken == null )
         {
             authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();

             if ( authToken == null )
	     {
	         logger.log(com.taldador.ccore.util.logging.Level.INFO,"error creating sso session");
		     throw new ServletException("Error creating SSO session" );
	     }
             session.setAttribute("token", authToken);
             session.setMaxInactiveInterval(60 * timeoutMin);
         }

         // If the container's authenticated user differs from the one stored in the session, the
         // session user is reset. It is then rebound to the container user with an access session
         // for the current token.
         if ( !sUser.equals(request.getRemoteUser()) )
         {
			logger.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
	         sessionUser.reset();
	         com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
	         sessionUser.setUserId(request.getRemoteUser());
	         sessionUser.setAccessSession(accessSession);
         }
     }
 }
 else if (useSSO)
 {
     // SSO is on but there is no session user yet: create a token, store it, and bind the session
     // user to the container's authenticated user.
     authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();

     if (authToken == null)
	 {
		 logger.log(com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
	     throw new ServletException("Error creating SSO session" );
	 }
     logger.log(com.taldador.ccore.util.logging.Level.INFO,"New user session");
     session.setAttribute("token", authToken);
     session.setMaxInactiveInterval(60 * timeoutMin);
     sessionUser.reset();


     com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
     sessionUser.setUserId(request.getRemoteUser());
     sessionUser.setAccessSession(accessSession);
 }
 else if (authToken == null)
     throw new com.taldador.webui.exception.SessionTimeoutException();


 //CheckSession.inc content end

writeText( response, out, "\r\n", text25Bytes );

    
writeText( response, out, "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", text26Bytes );
writeText( response, out, "\t\r\n\r\n\t\r\n", text27Bytes );

	    // When an agentId parameter is given, it must appear in the session's "components" array,
	    // and a missing or empty array denies access. On denial the no-access page is written and
	    // the method returns, so nothing else is printed. A request without agentId skips this
	    // check.
	    String agentBeanId = request.getParameter( "agentId" );
		if(agentBeanId != null)
		{
				String[] components = (String[])session.getAttribute("components");
				boolean denied = true;
				if(components != null && components.length > 0)
				{
					for(int i=0;i<components.length;i++)
					{
						if(agentBeanId.equals(components[i]))
						{
							denied = false;
							break;
						}
					}
				}

				if(denied)
				{
writeText( response, out, "\r\n\t\t<HTML>\r\n\t\t\t<H1  align=\"center\" > ", text28Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_NO_ACCESS_URL_PERMISSION") ) );
writeText( response, out, "</H1>\r\n\t\t</HTML>\r\n\t\t", text29Bytes );

					return;
				}
		}
	
writeText( response, out, "\r\n", text30Bytes );
writeText( response, out, "\r\n\r\n", text31Bytes );
    
	com.taldador.webui.uibeans.agent.AgentBean agentBean = null;
		// The agent bean lives in the session and keeps its state between requests. It is reloaded
		// for the current agent only further down, after the delete branch.
		agentBean = (com.taldador.webui.uibeans.agent.AgentBean) session.getAttribute( "agentBean" );
		if (agentBean == null)
		{
			synchronized(session)
			{
				agentBean = (com.taldador.webui.uibeans.agent.AgentBean) session.getAttribute( "agentBean" );
				if (agentBean == null)
				{
					agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
					session.setAttribute( "agentBean", agentBean );
				}
			}
		}
	
writeText( response, out, "\r\n", text32Bytes );
    
	com.taldador.webui.uibeans.policy.StepTemplateBean stepTemplateBean = null;
		// The step template bean is request-scoped, so each request gets a fresh one unless an
		// earlier handler of the same request already set the attribute.
		stepTemplateBean = (com.taldador.webui.uibeans.policy.StepTemplateBean) request.getAttribute( "stepTemplateBean" );
		if (stepTemplateBean == null)
		{
				stepTemplateBean = (com.taldador.webui.uibeans.policy.StepTemplateBean) request.getAttribute( "stepTemplateBean" );
				if (stepTemplateBean == null)
				{
					stepTemplateBean = new com.taldador.webui.uibeans.policy.StepTemplateBean();
					request.setAttribute( "stepTemplateBean", stepTemplateBean );
				}
		}
	
writeText( response, out, "\r\n\t\r\n", text33Bytes );
    

	    // Reads the same agentId parameter again. It is saved in the session, so the redirect
	    // targets below can return to this agent even when a later request omits it.
	    String agentId = request.getParameter("agentId");
        
	   	// Access session taken from the session's SSO token; every permission check on this page
	   	// uses it.
	   	com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession((String) session.getAttribute("token"));
		// One resource request is reused, and its resource and operation are set before each
		// isAuthorized call.
		com.taldador.access.ResourceRequest resRequest = new com.taldador.access.ResourceRequest();
		resRequest.setResourceType(ResourceRequest.COMPONENT_TYPE);
		if(agentId != null)
			session.setAttribute("agentId",agentId);

		String action = request.getParameter( "jspAction" );

		// Delete handling. With a confirm parameter, the step is either deleted or its policies
		// are listed; without one, the action is treated as cancelled. Each path ends with a
		// redirect or forward and then returns.
		if(action != null && action.equals("delete"))
		{
			if(request.getParameter("confirm") != null)
			{
				// Permission is checked against the agent bean as held in the session. At this
				// point it still describes the agent loaded on an earlier request, since
				// loadComponentDetails runs only after this branch.
				resRequest.setResource(agentBean);
				resRequest.setOperation(AccessSessionConstants.ADD_DELETE_STEP);
				if(!accessSession.isAuthorized(resRequest,I18NM))
				{
writeText( response, out, "\r\n\t\t<HTML>\r\n\t\t\t<H1  align=\"center\" > ", text28Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_NO_ACCESS_URL_PERMISSION") ) );
writeText( response, out, "</H1>\r\n\t\t</HTML>\r\n\t\t", text29Bytes );
					return;
				}
				String stepId = request.getParameter("stepId");
				String stepName = request.getParameter("stepName");

				// A step still used by policies is not deleted; instead the policies go to
				// StepPolicies.jsp under the request attribute "plist". When there are none, the
				// step is deleted and the user is redirected.
				List policyList = com.taldador.webui.uibeans.policy.StepTemplateBean.searchPolicies(agentBean,stepId);
				if(policyList.size() <= 0)
				{
					stepTemplateBean.deleteStep(stepId,agentBean.getId(),I18NM);
		            
					String headerMsg = I18NM.getMessage("LABELS_STEP_MANAGEMENT");
					// The success text includes the localized step name. For example, "Log12" is
					// shown as the MSG_STEP_NAME_LOG text followed by "12".
					String messageMsg1 = format(I18NM.getMessage("MSG_STEP_DELETED_SUCCESSFULLY"),new Object[] {getGlobalizedStepName(stepName, I18NM)});
		            
					// Tells the result page what to show and where to go back: this page with
					// jspAction=show and the agent id saved in the session.
					String redirectURL = 
								new StringBuffer().append(request.getContextPath()).
								   append("/policyMgmt/CustomMessage.jsp?header=").
								   append(headerMsg).
								   append("&message=").
								   append(messageMsg1).
								   append("&target=policyserver/Steps.jsp&jspAction=show&agentId=").
								   append(session.getAttribute("agentId")).
								   toString();
		            
		
		       		// The URL is passed through the Localizer's encodeURL before redirecting.
		       		// Returning right after keeps anything else from being written to the
		       		// response.
		       		response.sendRedirect( I18NM.encodeURL(redirectURL));
					return;
				}
				else
				{
					request.setAttribute("plist",policyList);
					request.getRequestDispatcher( "StepPolicies.jsp").forward( request, response );
					return;
				}	

			}
			else
			{
	
				// No confirm parameter: nothing is deleted, and the user is redirected with a
				// cancellation message to the same return target.
				String headerMsg = I18NM.getMessage("LABELS_STEP_MANAGEMENT");
				String messageMsg1 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
		    	String redirectURL   = 
								new StringBuffer().append(request.getContextPath()).
								   append("/policyMgmt/CustomMessage.jsp?header=").
								   append(headerMsg).
								   append("&message=").
								   append(messageMsg1).
								   append("&target=policyserver/Steps.jsp&jspAction=show&agentId=").
								   append(session.getAttribute("agentId")).
								   toString();
		
		       		response.sendRedirect( I18NM.encodeURL(redirectURL));
					return;
			}
		}
		// Loads the current agent's details into the session bean and makes it the resource for
		// the permission checks below.
		agentBean.loadComponentDetails(agentId);
		resRequest.setResource(agentBean);
    	
		com.taldador.webui.uibeans.policy.StepTemplateBean bean = stepTemplateBean;
	
        // Steps listed for this agent, selected by its id, type, version and container type.
        com.taldador.webui.uibeans.policy.StepTemplateBean[] templateBeanList = com.taldador.webui.uibeans.policy.StepTemplateBean.getStepTemplateList(agentId,agentBean.getType(),agentBean.getVersion(),agentBean.getContainerType());
	
writeText( response, out, "\r\n\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n        <tr>\r\n          <td width=\"15\" height=\"416\">&#x00A0;\r\n\t\t\t\t\r\n\t\t\t\t</td>\r\n          <td valign=\"top\" height=\"416\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            \t<TR>\r\n        \t\t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n        \t\t\t<A href=\"ListAgents.jsp\">", text34Bytes );
out.print( String.valueOf( I18NM.getMessage("MENU_POLICY_MANAGEMENT") ) );
writeText( response, out, "</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">", text35Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_MANAGE_POLICIES") ) );
writeText( response, out, "</A>&nbsp;&gt;&nbsp;", text36Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_STEPS") ) );
writeText( response, out, "\r\n        \t\t</TD>\r\n        \t</TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">", text37Bytes );
out.print( String.valueOf( I18NM.getMessage("LABELS_STEP_MANAGEMENT") ) );
writeText( response, out, "</td>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\"><A\r\n\t\t\t\t\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\t\t\t\t\tonclick=\"openBrWindow('", text38Bytes );
	      // The out tag evaluates ${pageContext.request.contextPath}. It is set up, run and
	      // released here, and activeTag records it so the catch block can release it if the tag
	      // throws.
	      if ( outTag == null )
		outTag = new org.apache.taglibs.standard.tag.el.core.OutTag();
	      outTag.setPageContext( pageContext );
	      outTag.setParent( null );
	      activeTag = outTag;
	      outTag.setValue( weblogic.utils.StringUtils.valueOf( "${pageContext.request.contextPath}" ) );
	      tagResult = outTag.doStartTag();
	      weblogic.servlet.jsp.StandardTagLib.fakeEmptyBodyTag( pageContext, outTag, tagResult, true );
	      //Stop processing the page if the tag asks to skip the rest of it
	      if ( outTag.doEndTag() == Tag.SKIP_PAGE )
	      {
		// activeTag is cleared before releasing, so the catch block does not release the tag a
		// second time if anything after this fails.
		activeTag = null;
		releaseTags( outTag );
		return;
	      }
	      // After a normal end, the parent (null here) becomes the active tag again and the tag is
	      // released.
	      activeTag = outTag.getParent();
	      outTag.release();
	      writeText( response, out, "/help/PMHelp.jsp?cid=Steps',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t\t\t\t", text39Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_HELP") ) );
writeText( response, out, "</A></TD>\r\n              </tr>\r\n            </table>\r\n            \r\n            \r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n              <form action=\"AddSteps.jsp?jspAction=show\" method=\"POST\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">", text40Bytes );
// The list title names the agent, and format keeps any apostrophes in the localized pattern.
out.print( String.valueOf( format(I18NM.getMessage("MSG_LIST_OF_STEPS_OF_COMPONENT"),new Object[] {agentBean.getName()}) ) );
writeText( response, out, "</td>\r\n                <td align=\"right\">&#x00A0;</td>                \r\n                <td align=\"right\" width=\"120\">\r\n\t\t\t\t   ", text41Bytes );
// The add and upload buttons appear only when the user may add or delete steps for this agent.
resRequest.setOperation(AccessSessionConstants.ADD_DELETE_STEP);
					if(accessSession.isAuthorized(resRequest,I18NM))
					{
writeText( response, out, "\r\n\t\t\t\t\t<table>\r\n\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t<td>\r\n\t\t\t\t              <form action=\"AddSteps.jsp?jspAction=show\" method=\"POST\">\r\n\t\t\t\t\t\t\t\t  <input type=\"submit\" value=\"", text42Bytes );
out.print( String.valueOf( I18NM.getMessage("BTN_ADD_NEW_STEP") ) );
writeText( response, out, "\" class=\"input_button\"/>\r\n\t\t\t\t\t\t\t  </form>\r\n\t\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t\t<td>\r\n\t\t\t\t\t\t\t\t<form action=\"fileUpload.jsp?agentId=", text43Bytes );
out.print( String.valueOf( agentBean.getId() ) );
writeText( response, out, "\" method=\"POST\">\r\n\t\t\t\t\t\t\t\t  <input type=\"submit\" value=\"", text44Bytes );
out.print( String.valueOf( I18NM.getMessage("BTN_UPLOAD_HELP") ) );
writeText( response, out, "\" class=\"input_button\"/>\r\n\t\t\t\t\t\t\t\t</form>\r\n\t\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t</table>\r\n\t\t\t\t\t  ", text45Bytes );
}
writeText( response, out, "\r\n                </td>                \r\n              </tr>\r\n              </form>\r\n            </table><BR>\r\n\t\t\t\t<TABLE width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" align=\"center\" width=\"144\">", text46Bytes );
out.print( String.valueOf( I18NM.getMessage("LABELS_NAME") ) );
writeText( response, out, "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" align=\"center\" width=\"396\">", text47Bytes );
out.print( String.valueOf( I18NM.getMessage("LABELS_DESCRIPTION") ) );
writeText( response, out, "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" align=\"center\" width=\"61\">", text48Bytes );
out.print( String.valueOf( I18NM.getMessage("LABELS_DETAILS") ) );
writeText( response, out, "</TD>\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" align=\"center\" width=\"61\">", text49Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_DELETE") ) );
writeText( response, out, "</TD>\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t", text50Bytes );
// One table row per step. A row whose component id is set can show an active delete link if the
// user has permission. A row without one always shows the greyed icon with the cannot-delete
// message.
for(int loop = 0; loop < templateBeanList.length; loop++)
				{
					if(templateBeanList[loop].getComponentId() != null)
					{
writeText( response, out, "\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"144\">", text51Bytes );
out.print( String.valueOf( getGlobalizedStepName(templateBeanList[loop].getName(), I18NM) ) );
writeText( response, out, "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"396\">", text52Bytes );
out.print( String.valueOf( templateBeanList[loop].getDescription() ) );
writeText( response, out, "</TD>\r\n\t\t\t\t\t\t\t<td class=\"text_small_black\" align=\"center\" width=\"61\">\r\n                    \t<a href=\"StepDetail.jsp?jspAction=show&amp;stepId=", text53Bytes );
out.print( String.valueOf( templateBeanList[loop].getId() ) );
writeText( response, out, "&amp;name=", text54Bytes );
// The raw step name goes into the details link, while the cell text shows its localized form.
out.print( String.valueOf( templateBeanList[loop].getName() ) );
writeText( response, out, "\">\r\n                      <img src=\"../../images/img_btn_magnify.gif\"\r\n                           width=\"14\" height=\"14\" border=\"0\"\r\n                           alt=\"", text55Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_VIEW_STEP_DETAILS") ) );
writeText( response, out, "\" title=\"", text56Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_VIEW_STEP_DETAILS") ) );
writeText( response, out, "\"/>\r\n                    \t</a>\r\n                  \t\t</td>\t\t", text57Bytes );
// The operation is set again before each check on the shared resource request.
resRequest.setOperation(AccessSessionConstants.ADD_DELETE_STEP);
							if(accessSession.isAuthorized(resRequest,I18NM))
							{                    
								String headerMsg = I18NM.getMessage("LABELS_STEP_MANAGEMENT");
								// The confirm page receives the header, the question text and the
								// action label. It also gets a target pointing back here with
								// jspAction=delete, the step id and the step name, which lead into
								// the delete branch above.
								String messageMsg1 = format(I18NM.getMessage("MSG_YOU_REQUESTING_TO_DELETE_THE_STEP"),new Object[] {getGlobalizedStepName(templateBeanList[loop].getName(), I18NM)});
                                String actionMsg = I18NM.getMessage("MSG_DELETE");
								// Parameters are joined with &amp; because the URL is printed
								// inside an HTML attribute, where the browser turns it back into
								// &.
								String hrefLink = 
                                   I18NM.encodeURL(new StringBuffer().append("../CustomConfirm.jsp?header=").
										   append(headerMsg).
										   append("&amp;message=").
										   append(messageMsg1).
                                                                                   append("&amp;action=").
										   append(actionMsg).
										   append("&amp;target=policyserver/Steps.jsp&amp;jspAction=delete&amp;stepId=").
										   append(templateBeanList[loop].getId()).
                                                                                   append("&amp;stepName=").
                                                                                   append(templateBeanList[loop].getName()).
										   toString());                				                
writeText( response, out, "\r\n\t\t\t\t\t\t\t<td class=\"text_small_black\" align=\"center\"><a\r\n\t\t\t\t\t\t\thref=\"", text58Bytes );
out.print( String.valueOf( hrefLink ) );
writeText( response, out, "\">\r\n\t\t\t\t\t\t<img src=\"../../images/img_btn_cross.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\talt=\"", text59Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_DELETE_STEP") ) );
writeText( response, out, "\" title=\"", text60Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_DELETE_STEP") ) );
writeText( response, out, "\" border=\"0\" /> </a></td>\r\n\t\t\t\t\t\t\t", text61Bytes );
}
							else
							{
// Without permission, a greyed cross with a tooltip replaces the delete link.
writeText( response, out, "\r\n\t\t\t\t\t\t\t<td class=\"text_small_black\" align=\"center\">\r\n                  \r\n\t\t\t\t\t\t\t<IMG\r\n\t\t\t\t\t\t\t\tsrc=\"../../images/img_btn_cross_gray.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\t\talt=\"", text62Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_YOU_CANNOT_DELETE_SYSTEM_STEP") ) );
writeText( response, out, "\" title=\"", text63Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_YOU_CANNOT_DELETE_SYSTEM_STEP") ) );
writeText( response, out, "\" border=\"0\">\r\n\t\t\t\t\t\t </td>\r\n\t\t\t\t\t\t\t", text64Bytes );
}						
writeText( response, out, "\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t\t", text65Bytes );
}
					else
					{
// Row for a step with no component id: the same name, description and details cells as above, then
// the greyed icon regardless of permission.
writeText( response, out, "\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"144\">", text66Bytes );
out.print( String.valueOf( getGlobalizedStepName(templateBeanList[loop].getName(), I18NM) ) );
writeText( response, out, "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"396\">", text67Bytes );
out.print( String.valueOf( templateBeanList[loop].getDescription() ) );
writeText( response, out, "</TD>\r\n\t\t\t\t\t\t\t<td class=\"text_small_black\" align=\"center\" width=\"61\">\r\n                    <a href=\"StepDetail.jsp?jspAction=show&amp;stepId=", text68Bytes );
out.print( String.valueOf( templateBeanList[loop].getId()) );
writeText( response, out, "&amp;name=", text69Bytes );
out.print( String.valueOf( templateBeanList[loop].getName()) );
writeText( response, out, "\">\r\n                      <img src=\"../../images/img_btn_magnify.gif\"\r\n                           width=\"14\" height=\"14\" border=\"0\"\r\n                           alt=\"", text70Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_VIEW_STEP_DETAILS") ) );
writeText( response, out, "\" title=\"", text71Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_VIEW_STEP_DETAILS") ) );
writeText( response, out, "\"/>\r\n                    </a>\r\n                  </td>\t <td class=\"text_small_black\" align=\"center\">\r\n                  \r\n\t\t\t\t\t\t\t<IMG\r\n\t\t\t\t\t\t\t\tsrc=\"../../images/img_btn_cross_gray.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\t\talt=\"", text72Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_YOU_CANNOT_DELETE_SYSTEM_STEP") ) );
writeText( response, out, "\" title=\"", text73Bytes );
out.print( String.valueOf( I18NM.getMessage("MSG_YOU_CANNOT_DELETE_SYSTEM_STEP") ) );
writeText( response, out, "\" border=\"0\">\r\n\t\t\t\t\t\t </td>\r\n\t\t\t\t\t\t \r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t", text74Bytes );
}
				}//end loop
// The closing markup is written only after the loop, so an exception inside the loop leaves the
// page unfinished and goes to the catch.
writeText( response, out, "\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<form action=\"ListAgents.jsp\" method=\"POST\">\r\n\t\t\t\t<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\" width=\"141\">\r\n\t\t\t\t\t\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td valign=\"bottom\" width=\"42\">\r\n\r\n\t\t\t\t\t\t <input type=\"submit\" name=\"button1\" class=\"input_button\" value=\"", text75Bytes );
out.print( String.valueOf( I18NM.getMessage("BTN_OK") ) );
writeText( response, out, "\"/>\r\n\t\t\t\t\t\t <input type=\"hidden\" name=\"action\" value=\" OK \"/>\r\n\t\t\t\t\t\t</td>\r\n\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t\r\n\t\t\t\t</table>\r\n\t\t\t\t</form>\r\n\t\t\t\t</tr>\r\n       \r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n", text76Bytes );
    }
    catch( Throwable ex )
    {
      // Pops any nested body writers until the page's own writer is current again, so error output
      // goes to the page itself.
      while ( out != null && out != originalOut )
      {
        out = pageContext.popBody();
      }

      // Releases the tag that was running when the failure happened, along with its ancestors,
      // before handlePageException deals with the exception.
      releaseTags( activeTag );
      ((weblogic.servlet.jsp.PageContextImpl) pageContext ).handlePageException( ex );
    }
  } //End of jspService
}//End of class
