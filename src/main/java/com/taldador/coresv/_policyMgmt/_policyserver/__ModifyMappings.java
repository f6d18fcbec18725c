/*
 * Renders and processes an HTML page for editing the ordered list of policy mappings of one agent,
 * where each mapping pairs a URL pattern with a policy reference. The agent and policy data live
 * in session-scoped beans ("sessionUser", "policySetBean", "agentBean"), which are created on
 * first use and shared by every request in that session. Each request first writes the page head,
 * then checks the login state, then applies the action named by the "jspAction" parameter, and
 * finally writes the mapping table, the add form and the Save and Cancel buttons. Save and Cancel
 * redirect away and drop "policySetBean", so the next visit starts from a fresh bean. Fixed markup
 * is held as string constants paired with UTF-8 byte arrays built at class load, and writeText
 * picks between them on each write.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.policy.PolicyAttachment;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PolicyBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;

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
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.taglibs.standard.tag.el.core.OutTag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.servlet.jsp.StandardTagLib;
import weblogic.utils.StringUtils;

public final class __ModifyMappings extends JspBase implements StaleIndicator
{
 
	/**
	 *  Releases the given tag and all of its parent tags.
	 */
	private static void releaseTags(Tag t) {
		// Climbs the parent chain from the innermost tag outward; a null tag, as passed from the
		// catch block when no tag is active, does nothing.
		while (t != null) {
			Tag tmp = t;
			
			// The parent is read before release(), because releasing a tag may clear its parent
			// link and stop the walk early.
			t = t.getParent();
			try {
				// A failing release is swallowed so the remaining ancestors are still released.
				tmp.release(); // errors should be ignored
 				}
			catch (Exception ignore) {}
 		}
 	}

 /**
  * Formats the date in the Localizer's locale with the given style; dateStyle is passed as the
  * only style argument.
  */
 String format_DateTime( Date date, int dateStyle, Localizer I18NM ){
    OraDateFormat oraDateFormat = OraSimpleDateFormat.
                            getDateTimeInstance( dateStyle, I18NM.getLocale() );
    return oraDateFormat.format( date );
 }

 public java.lang.String format(java.lang.String globalizedMsg,
							Object[] arguments) {
	// Single quotes are replaced by an HTML entity before formatting
	// and restored afterwards.
	globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
	// MessageFormat treats an apostrophe as the start of quoted literal text. For example, "Can't
	// delete {0}" with argument "P1" would give "Cant delete {0}" without the swap, and gives
	// "Can't delete P1" with it.
	String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,
			arguments);
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
	return globalizedCompoundMessage;
	 
}

 // Escapes text written into the HTML page.
 private static String escapeHtml( String text ){
    if( text == null )
       return null;
    return text.replaceAll( "&", "&amp;" ).replaceAll( "<", "&lt;" ).replaceAll( ">", "&gt;" ).replaceAll( "\"", "&quot;" );
 }

 /**
  * Looks for a locale-specific copy of a web resource in a subdirectory named after the request
  * locale and returns the first one the context can open. For a locale of fr_CA and
  * "/styles/ccore_am.css", it tries "/styles/fr_CA/ccore_am.css", then "/styles/fr_CA/..." again
  * (language_country is the same as toString when there is no variant), then
  * "/styles/fr/ccore_am.css", and falls back to the given URL.
  */
 String rewriteURL( String url, HttpServletRequest request, ServletContext ctxt ){
	try{
	      Locale locale = request.getLocale();
	      java.io.File file = new java.io.File( url );
	      String name = file.getName();
	      // A URL with no directory part has no parent file, so this throws and the catch below
	      // returns the URL unchanged.
	      String path = file.getParentFile().getPath();

	      String fullLocalePath = new String( 
		   (new StringBuffer(path).append("/").append(locale.toString()).append("/").append( name)).toString()).replace('\\','/');
	      if( ctxt.getResourceAsStream( fullLocalePath ) != null )
	         return fullLocalePath;

	      String languageCountryPath = new String( 
		   (new StringBuffer(path).append("/").append(locale.getLanguage()).append( "_" ).append( locale.getCountry() ).append( "/" ).append( name)).toString()).replace('\\','/');
	      if( ctxt.getResourceAsStream( languageCountryPath ) != null )
	         return languageCountryPath;

	      String languagePath = new String( 
		   (new StringBuffer(path).append("/").append(locale.getLanguage()).append("/").append( name)).toString()).replace('\\','/');
	      if( ctxt.getResourceAsStream( languagePath ) != null )
	         return languagePath;

	      return url;
	    }catch( Exception ex ){
	      return url;
	    }
 }


 /**
  * Like rewriteURL, but the locale is put before the file extension rather than into a directory.
  * For de_DE and "/js/messageCatalog.js", it tries "/js/messageCatalog_de_DE.js", then the same
  * name again as language_country, then "/js/messageCatalog_de.js", and otherwise returns the
  * given URL.
  */
 String getMsgCatalogURL( String url, HttpServletRequest request, ServletContext ctxt ){
	try{
	      Locale locale = request.getLocale();
	      java.io.File file = new java.io.File( url );
	      String name = file.getName();
	      String path = file.getParentFile().getPath();
	      // A file name without a '.' makes lastIndexOf return -1, so substring throws and the
	      // catch returns the URL as given.
	      String nameWithoutExtension = name.substring( 0, name.lastIndexOf('.'));
	      String extension = name.substring( name.lastIndexOf('.') + 1, name.length());


	      String fullLocalePath = new String( 
		   (new StringBuffer(path).append("/").append(nameWithoutExtension).append( "_" ).append(locale.toString()).append(".").append( extension)).toString()).replace('\\','/');
	      if( ctxt.getResourceAsStream( fullLocalePath ) != null )
	         return fullLocalePath;

	      String languageCountryPath = new String( 
		   (new StringBuffer(path).append("/").append(nameWithoutExtension).append( "_" ).append(locale.getLanguage()).append( "_" ).append( locale.getCountry() ).append( "." ).append( extension)).toString()).replace('\\','/');
	      if( ctxt.getResourceAsStream( languageCountryPath ) != null )
	         return languageCountryPath;

	      String languagePath = new String( 
		   (new StringBuffer(path).append("/").append(nameWithoutExtension).append( "_" ).append(locale.getLanguage()).append(".").append( extension)).toString()).replace('\\','/');
	      if( ctxt.getResourceAsStream( languagePath ) != null )
	         return languagePath;

	      return url;
	    }catch( Exception ex ){
	      return url;
	    }
 }

 final String createGlobalizedMessage( String message, Localizer I18NM ){
    // Uses the general "MSG_" prefix for keys.
    return createGlobalizedMessage( message, "MSG_", I18NM );
 }

 final String createGlobalizedMessage( String message, String prefix, Localizer I18NM ){
    try{
        // Builds the catalog key from the prefix and the upper-cased message with spaces turned
        // into underscores; for example, "Sign Request" becomes "MSG_SIGN_REQUEST". If the lookup
        // throws, the message text itself is returned.
        String key = new StringBuffer( prefix ).append( message.replace( ' ', '_' ).toUpperCase()).toString();
        return I18NM.getMessage( key );
    }catch( Exception e ){
       return message;
    }
 }

 /**
  * Splits a name into its text and its trailing run of digits: "Step12" gives {"Step", "12"},
  * "123" gives {"", "123"}, and "Step" with no trailing digit gives null. An empty name makes
  * charAt(-1) throw.
  */
 final String[] splitStepName( String name ){
    int index = name.length()-1;
    if (! Character.isDigit (name.charAt (index)) ) return null;
    while( index >= 0 && Character.isDigit (name.charAt (index))) index--;
    String split[] = new String[2];
    split[0] = name.substring(0,index+1);
    split[1] = name.substring(index+1);
    return split;
 }


 final String getGlobalizedStepName( String message, Localizer I18NM ){
    try{
       // Trailing digits are kept as they are; only the name before them
       // is localized.
       String split[] = splitStepName( message );
       if( split != null ){
          // For example, "Sign Message2" looks up "MSG_STEP_NAME_SIGN_MESSAGE" and then appends
          // "2" to the translated text.
          return new StringBuffer( createGlobalizedMessage( split[0], "MSG_STEP_NAME_", I18NM )).append( split[1] ).toString();
       }
       return createGlobalizedMessage( message, "MSG_STEP_NAME_", I18NM );
    }catch( Exception e ){
       return message;
    }
 }

 /**
  * Asks the container's StaleChecker about each resource in turn against its recorded timestamp
  * and returns true at the first one reported stale, so the container knows to reload this class.
  */
 public boolean _isStale() {
    StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();

	 java.io.File f = null;
	 long lastModWhenBuilt = 0L;

	 if (sci.isResourceStale("/policyMgmt/policyserver/ModifyMappings.jsp", 1181761691606L, "8.1.3.0", "GMT-08:00")) return true;
	 if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
	 if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
	 return false;
 }

 /**
  * The same three checks as _isStale, but against a checker passed in, so they can run without an
  * instance of this class.
  */
 public static boolean _staticIsStale(StaleChecker sci ) {
 	 java.io.File f = null;
	 long lastModWhenBuilt = 0L;

	 if (sci.isResourceStale("/policyMgmt/policyserver/ModifyMappings.jsp", 1181761691606L, "8.1.3.0", "GMT-08:00")) return true;
	 if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
	 if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
	 return false;
 }
 
  /**
   * The pre-encoded bytes are written only while every block encoded without error and the
   * response charset is still the one they were encoded in; otherwise the string is printed and
   * the writer encodes it. The bytes path relies on the page writer being a ByteWriter.
   */
  private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException 
  { 
    //don't ever use encoded block bytes if there is some problem with encoding
    if (encodedBytesOk && !hasEncodingChanged(rsp)) 
      ((ByteWriter)out).write(blockBytes,block); 
    else out.print(block); 
  } 
  
  
  /**
   * Checks whether the response encoding differs from the page encoding.
   * @param rsp - passed up from _jspService
   * @return boolean to indicate whether encoding has been changed
   */
  private static boolean hasEncodingChanged(ServletResponse rsp){
    // The comparison is exact and case-sensitive: "utf-8", or a null encoding, counts as changed
    // and sends every block through out.print.
    if(originalEncoding.equals(rsp.getCharacterEncoding()))
      return false;
    return true;
  }
  
  /**
   * Shared by every request. It is declared before the block fields so that its initializer runs
   * first; a false value set by getBytes during the later static initializers is therefore not
   * overwritten by this "true".
   */
  private static boolean encodedBytesOk = true;
  /**
   * Must name the same charset that getBytes encodes with and that _jspService sets on the
   * response, or the byte path is skipped.
   */
  private final static String originalEncoding = "UTF-8"; 
  private final static String block0 = "\r\n\r\n<html>\r\n<head>\r\n";
	private static byte[] getBytes(String block)
	{
		try 
		{ 
			// If this encoding were ever unavailable, the flag below would turn off the byte path
			// for all blocks, and the null return would never be read.
			return block.getBytes("UTF-8");
		} 
		catch (UnsupportedEncodingException u) 
		{ 
			encodedBytesOk = false;
			return null;

		}
	}
  
  /**
   * Each block is encoded once at class load and reused by every request.
   */
  private static final byte[] block0Bytes = getBytes(block0);
    
  private final static String block1 = "\r\n\r\n";
  private static final byte[] block1Bytes = getBytes(block1);
    
  private final static String block2 = "\r\n";
  private static final byte[] block2Bytes = getBytes(block2);
    
  private final static String block3 = "\r\n";
  private static final byte[] block3Bytes = getBytes(block3);
    
  private final static String block4 = "\r\n";
  private static final byte[] block4Bytes = getBytes(block4);
    
  private final static String block5 = "\r\n";
  private static final byte[] block5Bytes = getBytes(block5);
    
  private final static String block6 = "\r\n";
  private static final byte[] block6Bytes = getBytes(block6);
    
  private final static String block7 = "\r\n";
  private static final byte[] block7Bytes = getBytes(block7);
    
  private final static String block8 = "\r\n";
  private static final byte[] block8Bytes = getBytes(block8);
    
  private final static String block9 = "\r\n";
  private static final byte[] block9Bytes = getBytes(block9);
    
  private final static String block10 = "\r\n";
  private static final byte[] block10Bytes = getBytes(block10);
    
  private final static String block11 = "\r\n";
  private static final byte[] block11Bytes = getBytes(block11);
    
  /**
   * Ends inside the stylesheet href attribute, which is completed by the localized CSS path
   * printed next.
   */
  private final static String block12 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] block12Bytes = getBytes(block12);
    
  private final static String block13 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] block13Bytes = getBytes(block13);
    
  private final static String block14 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] block14Bytes = getBytes(block14);
    
  private final static String block15 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] block15Bytes = getBytes(block15);
    
  private final static String block16 = "\r\n\r\n";
  private static final byte[] block16Bytes = getBytes(block16);
    
  private final static String block17 = "\r\n\r\n";
  private static final byte[] block17Bytes = getBytes(block17);
    
  private final static String block18 = "\r\n";
  private static final byte[] block18Bytes = getBytes(block18);
    
  private final static String block19 = "\r\n";
  private static final byte[] block19Bytes = getBytes(block19);
    
  private final static String block20 = "\r\n";
  private static final byte[] block20Bytes = getBytes(block20);
    
  private final static String block21 = "\r\n";
  private static final byte[] block21Bytes = getBytes(block21);
    
  private final static String block22 = "\r\n";
  private static final byte[] block22Bytes = getBytes(block22);
    
  private final static String block23 = "\r\n";
  private static final byte[] block23Bytes = getBytes(block23);
    
  private final static String block24 = "\r\n";
  private static final byte[] block24Bytes = getBytes(block24);
    
  private final static String block25 = "\r\n";
  private static final byte[] block25Bytes = getBytes(block25);
    
  private final static String block26 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] block26Bytes = getBytes(block26);
    
  private final static String block27 = "\r\n";
  private static final byte[] block27Bytes = getBytes(block27);
    
  private final static String block28 = "\r\n\r\n";
  private static final byte[] block28Bytes = getBytes(block28);
    
  private final static String block29 = "\r\n\r\n\r\n<title>";
  private static final byte[] block29Bytes = getBytes(block29);
    
  /**
   * Carries the client-side check that blocks submitting the add form when the mapping URL is
   * empty or only whitespace. It alerts with the script variable MSG_MAPPING_URL_CANNOT_BE_NULL.
   */
  private final static String block30 = "</title>\r\n<SCRIPT language=\"JavaScript\">\r\nfunction validateForm(form) {\r\n\tif(trim(form.mappingUrl.value).length == 0){\r\n\t\talert(MSG_MAPPING_URL_CANNOT_BE_NULL);\r\n\t\tform.reset();\r\n\t\tform.mappingUrl.focus();\r\n\t\treturn false;\r\n\t}\r\n\treturn true;\r\n}\r\n\r\nfunction trim(input) {\r\n\tif(input == null || input.length <=0) return \"\";\r\n\tvar lre = /^\\s+/;\r\n\tinput = input.replace(lre, \"\");\r\n\tvar rre = /\\s+$/;\r\n\tinput = input.replace(rre, \"\");\r\n\treturn input;\r\n}\r\n</SCRIPT>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\r\n        <tr>\r\n          <td width=\"15\" height=\"530\">&#x00A0;</td>\r\n          <td valign=\"top\" height=\"530\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n        \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n        \t\t<A href=\"ListAgents.jsp\">";
  private static final byte[] block30Bytes = getBytes(block30);
    
  private final static String block31 = "</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">";
  private static final byte[] block31Bytes = getBytes(block31);
    
  /**
   * Ends inside an href query string, which the escaped agent id completes.
   */
  private final static String block32 = "</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\t\thref=\"ListPolicies.jsp?jspAction=show&amp;agentId=";
  private static final byte[] block32Bytes = getBytes(block32);
    
  private final static String block33 = "\">";
  private static final byte[] block33Bytes = getBytes(block33);
    
  private final static String block34 = "</A>&nbsp;&gt;&nbsp;";
  private static final byte[] block34Bytes = getBytes(block34);
    
  private final static String block35 = "\r\n        \t</TD>\r\n        \t</TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] block35Bytes = getBytes(block35);
    
  private final static String block36 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  private static final byte[] block36Bytes = getBytes(block36);
    
  /**
   * Follows the context path printed by the OutTag, giving an absolute help URL for this page.
   */
  private final static String block37 = "/help/PMHelp.jsp?cid=ModifyMappings',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";
  private static final byte[] block37Bytes = getBytes(block37);
    
  private final static String block38 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n\t    <!-- Begin policy update message box -->\r\n\r\n\t\t\t\t<TABLE width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"13\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" height=\"17\" width=\"65\">";
  private static final byte[] block38Bytes = getBytes(block38);
    
  private final static String block39 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"left\" height=\"17\" width=\"207\">";
  private static final byte[] block39Bytes = getBytes(block39);
    
  private final static String block40 = "</TD>\r\n\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" height=\"24\" width=\"65\">\r\n\t\t\t\t\t\t\t";
  private static final byte[] block40Bytes = getBytes(block40);
    
  private final static String block41 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"left\" height=\"24\" width=\"207\">";
  private static final byte[] block41Bytes = getBytes(block41);
    
  private final static String block42 = "</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" height=\"21\" width=\"65\">";
  private static final byte[] block42Bytes = getBytes(block42);
    
  private final static String block43 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"left\" height=\"21\" width=\"207\">";
  private static final byte[] block43Bytes = getBytes(block43);
    
  private final static String block44 = "</TD>\r\n\r\n\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t<!--Begin Table for Subtitle-->\r\n\t\t\t\t<BR>\r\n\t\t\t\t<table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t<TD class=\"text_small_333333_bold\" width=\"341\">\r\n\t\t\t\t\t\t";
  private static final byte[] block44Bytes = getBytes(block44);
    
  private final static String block45 = " \"";
  private static final byte[] block45Bytes = getBytes(block45);
    
  private final static String block46 = "\"</TD>\r\n\t\t\t\t\t</TR>\r\n\t\t\t\t\t\r\n\t\t\t\t</table>\r\n\t\t\t\t\r\n            \r\n            \r\n            <BR><TABLE width=\"700\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" width=\"269\">";
  private static final byte[] block46Bytes = getBytes(block46);
    
  private final static String block47 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" width=\"256\">";
  private static final byte[] block47Bytes = getBytes(block47);
    
  private final static String block48 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" width=\"84\">";
  private static final byte[] block48Bytes = getBytes(block48);
    
  private final static String block49 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"column_header\" width=\"100\">";
  private static final byte[] block49Bytes = getBytes(block49);
    
  private final static String block50 = "</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t";
  private static final byte[] block50Bytes = getBytes(block50);
    
  private final static String block51 = "\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"269\">\r\n\t\t\t\t\t\t\t";
  private static final byte[] block51Bytes = getBytes(block51);
    
  private final static String block52 = "\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t";
  private static final byte[] block52Bytes = getBytes(block52);
    
  private final static String block53 = "\r\n\t\t\t\t\t\t\t";
  private static final byte[] block53Bytes = getBytes(block53);
    
  private final static String block54 = "\r\n\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"256\">";
  private static final byte[] block54Bytes = getBytes(block54);
    
  private final static String block55 = "</TD>\r\n\t\t\t\t\t\t\t<TD align=\"center\">\r\n\t\t\t\t\t\t\t";
  private static final byte[] block55Bytes = getBytes(block55);
    
  private final static String block56 = "\r\n\t\t\t\t\t\t\t<IMG src=\"../../images/img_btn_cross_gray.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\t\talt=\"";
  private static final byte[] block56Bytes = getBytes(block56);
    
  private final static String block57 = "\" title=\"";
  private static final byte[] block57Bytes = getBytes(block57);
    
  private final static String block58 = "\" border=\"0\">\r\n\t\t\t\t\t\t\t";
  private static final byte[] block58Bytes = getBytes(block58);
    
  private final static String block59 = "\r\n\t\t\t\t\t\t\t<A\r\n\t\t\t\t\t\t\t\thref=\"";
  private static final byte[] block59Bytes = getBytes(block59);
    
  private final static String block60 = "\">\r\n\t\t\t\t\t\t\t<IMG src=\"../../images/img_btn_cross.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\t\talt=\"";
  private static final byte[] block60Bytes = getBytes(block60);
    
  private final static String block61 = "\" title=\"";
  private static final byte[] block61Bytes = getBytes(block61);
    
  private final static String block62 = "\" border=\"0\"> </A>\r\n\t\t\t\t\t\t\t";
  private static final byte[] block62Bytes = getBytes(block62);
    
  private final static String block63 = "\r\n\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"center\" width=\"100\">\r\n\t\t\t\t\t\t\t\t";
  private static final byte[] block63Bytes = getBytes(block63);
    
  /**
   * The move-up link sends the row index back to this page, where the moveUp branch reads it.
   */
  private final static String block64 = "<A\r\n\t\t\t\t\t\t\t\thref=\"ModifyMappings.jsp?jspAction=moveUp&index=";
  private static final byte[] block64Bytes = getBytes(block64);
    
  private final static String block65 = "\"> <IMG border=\"0\" src=\"../../images/upmapping.gif\"\r\n\t\t\t\t\t\t\t\twidth=\"15\" height=\"15\" alt=\"";
  private static final byte[] block65Bytes = getBytes(block65);
    
  private final static String block66 = "\" title=\"";
  private static final byte[] block66Bytes = getBytes(block66);
    
  private final static String block67 = "\"></A>";
  private static final byte[] block67Bytes = getBytes(block67);
    
  private final static String block68 = "\r\n\t\t\t\t\t\t\t\t";
  private static final byte[] block68Bytes = getBytes(block68);
    
  private final static String block69 = "<A\r\n\t\t\t\t\t\t\t\thref=\"ModifyMappings.jsp?jspAction=moveDown&index=";
  private static final byte[] block69Bytes = getBytes(block69);
    
  private final static String block70 = "\"><IMG border=\"0\" src=\"../../images/downmapping.gif\"\r\n\t\t\t\t\t\t\t\twidth=\"15\" height=\"15\" alt=\"";
  private static final byte[] block70Bytes = getBytes(block70);
    
  private final static String block71 = "\" title=\"";
  private static final byte[] block71Bytes = getBytes(block71);
    
  private final static String block72 = "\"></A>";
  private static final byte[] block72Bytes = getBytes(block72);
    
  private final static String block73 = "\r\n\t\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t";
  private static final byte[] block73Bytes = getBytes(block73);
    
  /**
   * The add form posts "mappingUrl" and "policyRefId" to this page with jspAction=addMappingDone,
   * which is the branch that reads those two parameters.
   */
  private final static String block74 = "\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE> \r\n            <!--End of table for Policy Mapping -->\r\n            <!-- Begin of table for adding new mapping -->\r\n            <TABLE width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t\t\t\t<FORM  name=\"addMapping\" action=\"ModifyMappings.jsp?jspAction=addMappingDone\" onSubmit=\"return validateForm(this);\" method=\"POST\">\r\n\t\t\t\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"254\">\r\n\t\t\t\t\t\t\t\t\t\t<INPUT type=\"text\" name=\"mappingUrl\" size=\"37\"></TD>\r\n\t\t\t\t\t\t\t\t\t\t<TD class=\"text_small_black\" width=\"250\">\r\n\t\t\t\t\t\t\t\t\t\t<SELECT name=\"policyRefId\">\r\n\t\t\t\t\t\t\t\t\t\t";
  private static final byte[] block74Bytes = getBytes(block74);
    
  private final static String block75 = "\t\t\r\n\t\t\t\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t\t\t\t\t<option value=\"";
  private static final byte[] block75Bytes = getBytes(block75);
    
  private final static String block76 = "\">\t";
  private static final byte[] block76Bytes = getBytes(block76);
    
  private final static String block77 = "\t\t\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t\t\t\t";
  private static final byte[] block77Bytes = getBytes(block77);
    
  private final static String block78 = "\r\n\t\t\t\t\t\t\t\t\t\t</SELECT>\r\n\t\t\t\t\t\t\t\t\t\t</TD>\r\n\t\t\t\t\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"center\" width=\"186\">\r\n\t\t\t\t\t\t\t\t\t\t\t<input type=\"submit\" class=\"input_button\"  value=\"";
  private static final byte[] block78Bytes = getBytes(block78);
    
  /**
   * Both buttons submit the same GET form; each onclick fills the hidden jspAction with "Save" or
   * "Cancel" before the submit.
   */
  private final static String block79 = "\"/>\r\n\t\t\t\t\t\t\t\t\t\t</TD>\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t\t\t</FORM>\t\t\t\t\t\t\t\r\n\t\t\t\t</TABLE> \r\n\t\t\t\t<!-- End of table for adding new mapping --><BR>\r\n\t\t\t\t<BR>\r\n\t\t\t\t<FORM  action=\"ModifyMappings.jsp\" method=\"GET\">\r\n\t\t\t\t\t<INPUT type=\"hidden\" name=\"jspAction\" />\r\n\t\t\t\t\t<INPUT type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
  private static final byte[] block79Bytes = getBytes(block79);
    
  private final static String block80 = "\" onclick=\"this.form.jspAction.value='Save'\"> &nbsp;\r\n\t\t\t\t\t<INPUT type=\"submit\"  class=\"input_button\" name=\"button1\" value=\"";
  private static final byte[] block80Bytes = getBytes(block80);
    
  private final static String block81 = "\" onclick=\"this.form.jspAction.value='Cancel'\"></td>\r\n\t\t\t\t</FORM>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n";
  private static final byte[] block81Bytes = getBytes(block81);
    

  /**
   * Writes the head, checks the login, applies the requested action, then writes the body. Any
   * Throwable is caught at the end and passed to the page exception handler.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException {

		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Tag activeTag = null;
		int tagResult = 0;
		OutTag outTag = null;

		Object page = this;
		JspWriter out;
		// The arguments ask for a session, an 8192-character buffer and autoflush. Because output
		// is buffered, the redirects further down can still reset the text written so far.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		out = pageContext.getOut(); 
		JspWriter _originalOut = out;
		HttpSession session = request.getSession(true); 

		try { 

		 // Sets the response charset to UTF-8, which hasEncodingChanged compares against for each
		 // block.
		 response.setContentType("text/html;  charset=UTF-8");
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
		writeText(response, out, block10, block10Bytes);
		writeText(response, out, block11, block11Bytes);

      	// One Localizer per request supplies every message lookup and the URL encoding used below.
      	Localizer I18NM = ServletHelper.getLocalizerInstance( request );

		writeText(response, out, block12, block12Bytes);
		// The stylesheet URL is the context path plus whichever locale-specific CSS file exists.
		out.print(String.valueOf(new StringBuffer(request.getContextPath())
				.append(rewriteURL("/" + "styles" + "/" + "ccore_am.css", request, application)).toString()));
		writeText(response, out, block13, block13Bytes);
		out.print(String.valueOf(new StringBuffer(request.getContextPath())
				.append(getMsgCatalogURL("/" + "js" + "/" + "messageCatalog.js", request, application)).toString()));
		writeText(response, out, block14, block14Bytes);
		out.print(String.valueOf(new StringBuffer(request.getContextPath()).append("/" + "js" + "/" + "I18NFunctions.js").toString()));
		writeText(response, out, block15, block15Bytes);
		writeText(response, out, block16, block16Bytes);
		// Takes effect only because no request parameter has been read yet; the first getParameter
		// call comes after the session checks.
		request.setCharacterEncoding("UTF-8");
		writeText(response, out, block17, block17Bytes);
		writeText(response, out, block18, block18Bytes);
		writeText(response, out, block19, block19Bytes);
		writeText(response, out, block20, block20Bytes);
		writeText(response, out, block21, block21Bytes);
		writeText(response, out, block22, block22Bytes);
		writeText(response, out, block23, block23Bytes);

SessionUser sessionUser = null;

		// The attribute is read again inside the session lock, so two concurrent requests in one
		// session cannot each create and store their own SessionUser.
		sessionUser = (SessionUser) session.getAttribute("sessionUser");
		if (sessionUser == null)
		{
			synchronized(session) 
			{
				sessionUser = (SessionUser) session.getAttribute("sessionUser");
				if (sessionUser == null)
				{
					sessionUser = new SessionUser();
					session.setAttribute("sessionUser", sessionUser);
				}
			}
		}
		writeText(response, out, block24, block24Bytes);
		


ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
String sUser = sessionUser.getUserId();
// Reads the SSO switch and the session timeout from server configuration on every request. A
// non-numeric timeout makes parseInt throw, and the outer catch then handles it.
boolean useSSO = ( ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true")) ;
String authToken = (String) session.getAttribute("token");
int timeoutMin = Integer.parseInt( ServerConfig.getInstance().getConfig().getElementValue("/session/timeout")) ;


// with jsso enabled the user must be logged in and have the admin role
if ( useSSO && ( request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin") ) ){
	// The ServletException thrown next is caught at the bottom of this method and handed to
	// handlePageException.
	iLOGGER.log( Level.INFO, "User not in role" );
	throw new ServletException( "No user is logged. Bad JSSO Configuration" );
}

// if session user is not set
if ( sUser == null || sUser.equals("")) {
	// With SSO, a new token is created and the session user is rebuilt from the remote user.
	// Without SSO and without a token, the request is treated as timed out. Without SSO but with a
	// token, processing simply continues.
	if ( useSSO ) {	
		authToken = LoginBean.createSSOSession();
		if ( authToken == null ) {
			iLOGGER.log( Level.INFO, "Error in SSO creation"  );
			throw new ServletException( "Error creating SSO session" );
		}
		else {
			iLOGGER.log( Level.INFO, "New user session"  );
			session.setAttribute("token",authToken);
		
			//set appropriate attributes
			session.setMaxInactiveInterval(60*timeoutMin);

			// Cleared before the new user id and access session are set, so nothing from a
			// previous user is kept.
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId( request.getRemoteUser() );			
			sessionUser.setAccessSession(accessSession);
		}
	}
	// else throw session timeout exception
	else if ( authToken == null ) {
		throw new SessionTimeoutException();
	}
}
// else ( user is valid )
else {
	// In SSO mode with a known user, a token is created only if the session has none. The user is
	// then replaced whenever the remote user differs, which includes the case where getRemoteUser
	// returns null.
	if ( useSSO ){
		// create auth token from SSO
		if ( authToken == null ) {	
			authToken = LoginBean.createSSOSession();
			if ( authToken == null ) {
				iLOGGER.log( Level.INFO, "error creating sso session" );
				throw new ServletException( "Error creating SSO session" );
			}
			else {
				// store the auth token in the session
				session.setAttribute("token",authToken);
		
				//set appropriate attributes
				session.setMaxInactiveInterval(60*timeoutMin);
			}
		}

		// if user is different update sessionUser 
		if (! sUser.equals (request.getRemoteUser()) ) {
			iLOGGER.log( Level.INFO, "sso user different from session user, auth token available" );
			// reset session user
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId( request.getRemoteUser() );			
			sessionUser.setAccessSession(accessSession);
		}
	 }
}

		writeText(response, out, block25, block25Bytes);
		writeText(response, out, block26, block26Bytes);

PolicySetBean policySetBean = null;

		// Uses the same lock-and-recheck pattern as sessionUser; this bean holds the policies and
		// the attachment set being edited.
		policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
		if (policySetBean == null)
		{
			synchronized(session) 
			{
				policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
				if (policySetBean == null)
				{
					policySetBean = new PolicySetBean();
					session.setAttribute("policySetBean", policySetBean);
				}
			}
		}
		writeText(response, out, block27, block27Bytes);


AgentBean agentBean = null;

		// Same pattern for the agent whose name, version and type are shown in the header.
		agentBean = (AgentBean) session.getAttribute("agentBean");
		if (agentBean == null)
		{
			synchronized(session) 
			{
				agentBean = (AgentBean) session.getAttribute("agentBean");
				if (agentBean == null)
				{
					agentBean = new AgentBean();
					session.setAttribute("agentBean", agentBean);
				}
			}
		}
		writeText(response, out, block28, block28Bytes);

  // A missing or unrecognized action changes nothing and the page is simply rendered.
  String action = request.getParameter("jspAction");

  // Captured before any action is applied; it feeds only the policy drop-down of the add form.
  Object[] policies = policySetBean.getPolicies();

  if( action != null) {
     if( action.equals("Save")) {
       // Saves the edited set, then redirects to the shared message page with a success message
       // and a link back to the agent's policy list.
       policySetBean.save(true, I18NM);

	       String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
		// The agent id fills {0} in the localized success message.
		String messageMsg1 = format(I18NM.getMessage("MSG_MAPPING_FOR_COMPONENT_IS_MODIFIED_SUCCESSFULLY"),  new Object[]{policySetBean.getAgent().getId()});

		String redirectURL = new StringBuffer(request.getContextPath()).append("/policyMgmt/CustomMessage.jsp?header=")
			.append(headerMsg).append("&message=").append(messageMsg1).append("&target=policyserver/ListPolicies.jsp&jspAction=show&agentId=")
			.append(policySetBean.getAgent().getId()).toString();
		response.sendRedirect(
			I18NM.encodeURL(redirectURL));

       
       // Remove policySetBean from session
       session.removeAttribute("policySetBean");
       // Returns so that no page body is written after the redirect.
       return;
     }else if( action.equals("Cancel")) {
       
	       String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
		// Cancel does not save: it only redirects with the cancelled message and discards the
		// edited bean.
		String messageMsg1 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");

		String redirectURL = new StringBuffer(request.getContextPath()).append("/policyMgmt/CustomMessage.jsp?header=")
			.append(headerMsg).append("&message=").append(messageMsg1).append("&target=policyserver/ListPolicies.jsp&jspAction=show&agentId=")
			.append(policySetBean.getAgent().getId()).toString();
		response.sendRedirect(
			I18NM.encodeURL(redirectURL));

       
       // Remove policySetBean from session
       session.removeAttribute("policySetBean");
       return;
     }else if( action.equals("addMappingDone")) {
	PolicyAttachmentSet pas = null;
	String mappingUrl = request.getParameter("mappingUrl");
	String policyId = request.getParameter("policyRefId");
	pas = policySetBean.getPolicyAttachmentSet();

	PolicyAttachment pa = new PolicyAttachment(policyId);	
	if (pas == null) {
		pas = new PolicyAttachmentSet();
		// The new set is attached to the bean before it is filled, so later requests see the same
		// set.
		policySetBean.setPolicyAttachmentSet(pas);
		pa.addEndpointPattern(mappingUrl,I18NM);
		pas.addPolicyAttachment(0,pa);
	} else {
		pa.addEndpointPattern(mappingUrl,I18NM);
		pas.addPolicyAttachment(pas.size(),pa);
	}
    }else if ( action.equals("delete")) {
       // Deletes only when a "confirm" parameter is present; the confirmation page's target URL
       // carries jspAction=delete and the row index.
       String confirm = request.getParameter("confirm");
       if( confirm != null) {
	  PolicyAttachmentSet pas = policySetBean.getPolicyAttachmentSet();
	  pas.removePolicyAttachment(Integer.parseInt(request.getParameter("index")));
       }
    }else if ( action.equals("moveUp")) {
		PolicyAttachmentSet pas = policySetBean.getPolicyAttachmentSet();
		int index  = Integer.parseInt(request.getParameter("index")) ;
		PolicyAttachment pa = pas.getPolicyAttachment(index);
		pas.removePolicyAttachment(index);
		pas.addPolicyAttachment(index-1,pa);
    }else if ( action.equals("moveDown")) {
		PolicyAttachmentSet pas = policySetBean.getPolicyAttachmentSet();
		int index  = Integer.parseInt(request.getParameter("index")) ;
		PolicyAttachment pa = pas.getPolicyAttachment(index);
		pas.removePolicyAttachment(index);
		pas.addPolicyAttachment(index+1,pa);
    }
  }
		writeText(response, out, block29, block29Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_POLICIES")));
		writeText(response, out, block30, block30Bytes);
		out.print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")));
		writeText(response, out, block31, block31Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_MANAGE_POLICIES")));
		writeText(response, out, block32, block32Bytes);
		// The agent id is escaped because it lands inside an href attribute.
		out.print(String.valueOf(escapeHtml(String.valueOf(agentBean.getId()))));
		writeText(response, out, block33, block33Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_POLICIES")));
		writeText(response, out, block34, block34Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_EDIT_MAPPINGS")));
		writeText(response, out, block35, block35Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_ENFORCEMENT_POINTS")));
		writeText(response, out, block36, block36Bytes);
		// Runs the standard out tag to write the evaluated ${pageContext.request.contextPath}.
		// activeTag records it so the catch block can release it if anything throws.
		if (outTag == null)
			outTag = new OutTag();
		// set current page context
		outTag.setPageContext(pageContext);
		outTag.setParent(null);
		activeTag = outTag;
		outTag.setValue(StringUtils.valueOf("${pageContext.request.contextPath}"));
		tagResult = outTag.doStartTag();
		// disable evaluation of the tag body
		StandardTagLib.fakeEmptyBodyTag(pageContext, outTag, tagResult, true);
		// If the tag asks to skip the rest of the page, it is released and rendering stops.
		if (outTag.doEndTag() == Tag.SKIP_PAGE) {
			activeTag = null;
			releaseTags(outTag);
			return;
		}
		// Resets activeTag to the tag's parent, which is null here, so the catch block does not
		// release this tag a second time.
		activeTag = outTag.getParent();
		outTag.release();
		writeText(response, out, block37, block37Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
		writeText(response, out, block38, block38Bytes);
		out.print(String.valueOf(I18NM.getMessage("LABELS_NAME")));
		writeText(response, out, block39, block39Bytes);
		out.print(String.valueOf(escapeHtml(String.valueOf(agentBean.getName()))));
		writeText(response, out, block40, block40Bytes);
		out.print(String.valueOf(I18NM.getMessage("LABELS_VERSION")));
		writeText(response, out, block41, block41Bytes);
		out.print(String.valueOf(escapeHtml(String.valueOf(agentBean.getVersion()))));
		writeText(response, out, block42, block42Bytes);
		out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
		writeText(response, out, block43, block43Bytes);
		out.print(String.valueOf(escapeHtml(String.valueOf(agentBean.getTypeAsString()))));
		writeText(response, out, block44, block44Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_MAPPING_FOR_COMPONENT_")));
		writeText(response, out, block45, block45Bytes);
		out.print(String.valueOf(escapeHtml(String.valueOf(agentBean.getId()))));
		writeText(response, out, block46, block46Bytes);
		out.print(String.valueOf(I18NM.getMessage("LABELS_URL_PATTERN")));
		writeText(response, out, block47, block47Bytes);
		out.print(String.valueOf(I18NM.getMessage("LABELS_POLICY_NAME")));
		writeText(response, out, block48, block48Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
		writeText(response, out, block49, block49Bytes);
		out.print(String.valueOf(I18NM.getMessage("LABELS_UP_OR_DOWN")));
		writeText(response, out, block50, block50Bytes);

 // Reads the attachment set after the action has been applied, so the rows reflect this request's
 // add, delete or move.
 PolicyAttachmentSet pas = policySetBean.getPolicyAttachmentSet();
 if( pas != null) {
	int size = pas.size();
	for( int l =0; l< size; l++) {
		PolicyAttachment pa = pas.getPolicyAttachment(l);
		String m_policyid = pa.getPolicyReference();
    		// Resolves the attachment's policy reference to a display name through the policy set
    		// bean.
    		String m_policyName = policySetBean.getPolicy(m_policyid).getName();
		String [] url = pa.getEndpointPatternList() ;
    
		writeText(response, out, block51, block51Bytes);
// Only the first endpoint pattern of each attachment is shown; an attachment with none leaves the
// URL cell empty.
if ( url.length > 0) {
		writeText(response, out, block52, block52Bytes);
		out.print(String.valueOf(escapeHtml( url[0] )));
		writeText(response, out, block53, block53Bytes);
}
		writeText(response, out, block54, block54Bytes);
		out.print(String.valueOf( escapeHtml( m_policyName ) ));
		writeText(response, out, block55, block55Bytes);
// A mapping whose first pattern is "*" after trimming gets a grey icon without a link, so it
// cannot be deleted from this page.
if ( url.length > 0 && ((url[0]!=null) && (url[0].trim().equals("*")))) {
		writeText(response, out, block56, block56Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_THIS_MAPPING_CANNOT_BE_DELETED")));
		writeText(response, out, block57, block57Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_THIS_MAPPING_CANNOT_BE_DELETED")));
		writeText(response, out, block58, block58Bytes);
} else {
	       String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS" );
		String messageMsg1 = format(I18NM.getMessage("MSG_YOU_REQUESTED_TO_DELETE_THE_POLICY") , new Object[]{m_policyName});

		// The confirm link names this page as the target, with jspAction=delete and the current
		// row index l.
		String hrefLink = I18NM.encodeURL(new StringBuffer("../CustomConfirm.jsp?header=")
				.append(headerMsg)
				.append("&message=")
				.append(messageMsg1)
				.append("&action=")
				.append(I18NM.getMessage("MSG_DELETE"))
				.append("&target=policyserver/ModifyMappings.jsp&jspAction=delete&index=")
				.append(l).toString());

		writeText(response, out, block59, block59Bytes);
		// Escaped because the link goes into an href attribute; for example, "&message=" becomes
		// "&amp;message=", which the browser reads back as "&".
		out.print(String.valueOf(escapeHtml(hrefLink)));
		writeText(response, out, block60, block60Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_DELETE_POLICY")));
		writeText(response, out, block61, block61Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_DELETE_POLICY")));
		writeText(response, out, block62, block62Bytes);
}
		writeText(response, out, block63, block63Bytes);
// The move-up link is written only for rows after the first.
if( l > 0 ){
		writeText(response, out, block64, block64Bytes);
		out.print(String.valueOf(l));
		writeText(response, out, block65, block65Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_MOVE_UP")));
		writeText(response, out, block66, block66Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_MOVE_UP")));
		writeText(response, out, block67, block67Bytes);
}
		writeText(response, out, block68, block68Bytes);
// The move-down link is written only for rows before the last.
if( l < size - 1 ){
		writeText(response, out, block69, block69Bytes);
		out.print(String.valueOf(l));
		writeText(response, out, block70, block70Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_MOVE_DOWN")));
		writeText(response, out, block71, block71Bytes);
		out.print(String.valueOf(I18NM.getMessage("MSG_MOVE_DOWN")));
		writeText(response, out, block72, block72Bytes);
}
		writeText(response, out, block73, block73Bytes);
	}
 }
		writeText(response, out, block74, block74Bytes);

 // Builds one drop-down option per policy, with the reference id as the submitted value and the
 // name as the visible text.
 for (int l_index = 0; l_index < policies.length; l_index ++)
 { 
    String l_policyName = ((PolicyBean)policies[l_index]).getName();
    String l_policyRefId = ((PolicyBean)policies[l_index]).getReferenceId();
		writeText(response, out, block75, block75Bytes);
		out.print(String.valueOf( escapeHtml( l_policyRefId ) )); 
		writeText(response, out, block76, block76Bytes);
		out.print(String.valueOf( escapeHtml( l_policyName ) )); 
		writeText(response, out, block77, block77Bytes);
 } 
		writeText(response, out, block78, block78Bytes);
		out.print(String.valueOf(I18NM.getMessage("BTN_SMALL_ADD")));
		writeText(response, out, block79, block79Bytes);
		out.print(String.valueOf(I18NM.getMessage("BTN_SAVE")));
		writeText(response, out, block80, block80Bytes);
		out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
		writeText(response, out, block81, block81Bytes);

	} catch( Throwable t) {
		// Pops any nested body writers until out is the page's own writer again, so the error
		// output goes to the response.
		while( out != null && out != _originalOut )
		{ 
			out = pageContext.popBody(); 
		} 
		// Releases the tag still active when the failure happened, and its parents; after the
		// normal path this is null.
		releaseTags (activeTag);
		PageContextImpl pcenh = (PageContextImpl) pageContext; 
		pcenh.handlePageException(t); 
	} 

  }

}
