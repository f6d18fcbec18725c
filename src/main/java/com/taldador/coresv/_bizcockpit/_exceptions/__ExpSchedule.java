/*
 * Renders the rule-scheduling page: an HTML form that posts to ExpTriggerResult.jsp with a start
 * time, an interval field preset to 24, and one checked checkbox for each existing rule name.
 * _jspService writes fixed HTML blocks in a set order and fills the gaps between them with
 * localized messages from the request's Localizer and with stylesheet and message-catalog URLs
 * resolved for the locale by rewriteURL and getMsgCatalogURL. Before the page body it makes sure
 * the session holds a SessionUser. Depending on the /jsso/enable setting it then creates or checks
 * an SSO token, or throws a session timeout. Each text block is encoded to UTF-8 once when the
 * class loads and is written as bytes while the response encoding is still UTF-8, otherwise as
 * text. _isStale and _staticIsStale report whether the page source or its two include files have
 * changed.
 */
package com.taldador.coresv._bizcockpit._exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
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
 * All fields are static: pairs of text blocks and their UTF-8 bytes, plus one flag. Only the flag
 * changes, and only during class initialization, so instances keep no per-request state.
 */
public final class __ExpSchedule extends JspBase implements StaleIndicator{

/**
 * Builds a new formatter for the Localizer's locale on every call, so concurrent requests never
 * share a formatter; the style argument is passed through unchanged.
 */
String format_DateTime(Date date, int dateFormat, Localizer I18NM) {
		OraDateFormat dateInstance = OraSimpleDateFormat.getDateTimeInstance(dateFormat, I18NM.getLocale());
		return dateInstance.format(date);				
}

	/**
	 * Apostrophes become &apos; before MessageFormat sees them, because MessageFormat treats a
	 * single quote as the start of a quoted literal: it would drop the quote and leave any {n}
	 * after it unreplaced. Example: "Rule '{0}' saved" with argument "A" becomes "Rule
	 * &apos;{0}&apos; saved", then "Rule &apos;A&apos; saved", then "Rule 'A' saved".
	 */
	public String format(String globalizedMsg, Object[] arguments) {
			globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
			String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
			// This also turns any "&apos;" already present in the message or in the arguments into
			// a plain apostrophe.
			globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
			return globalizedCompoundMessage;
	}

 /**
  * Looks for a copy of url in a locale subdirectory beside it, trying the full locale string, then
  * language_country, then the language alone; the first path the servlet context reports as a
  * resource wins. Example: "/styles/ccore_am.css" for fr_CA tries "/styles/fr_CA/ccore_am.css"
  * twice, then "/styles/fr/ccore_am.css", and otherwise returns the url unchanged.
  */
 String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try	{
			Locale locale = request.getLocale(); 
			File file = new File(url);
			String name = file.getName();
			// For a url with no parent directory getParentFile returns null; the
			// NullPointerException lands in the catch, which returns url.
			String path = file.getParentFile().getPath();		
		
			String fullLocaleName = new StringBuffer().append(path).append("/").append(locale.toString()).append("/").append(name).toString();
			// File.getPath uses the platform separator, so on Windows the parent path comes back
			// with backslashes, but getResource expects paths separated by '/'.
			String fullLocalePath = new String(fullLocaleName).replace('\\','/');
			if (ctxt.getResource(fullLocalePath) != null)
			  return fullLocalePath;
			
			// This matches the first candidate unless the locale has a variant, e.g. en_US_POSIX
			// falls back here to en_US. For a locale with a language and no country this produces
			// "/styles/en_/ccore_am.css".
			String ctryPath = new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name).toString();
			String ctryPathReplaced = new String(ctryPath).replace('\\','/');
			if (ctxt.getResource(ctryPathReplaced) != null)
				return ctryPathReplaced;
				
			String languagePath = new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("/").append(name).toString();
			String languagePathReplaced = new String(languagePath).replace('\\','/');
			// When no localized candidate exists the original url is kept, so the page still links
			// to the default file.
			if (ctxt.getResource(languagePathReplaced) == null)
				return url;
			else
				return languagePathReplaced;
		}
		catch (Exception e) 
		{
			// Any failure, including a resource lookup that throws, degrades to the unlocalized
			// url and never breaks the page.
			return url;
		}
	}
	
	 /**
	  * Uses the same three-step search as rewriteURL, but the locale becomes a suffix in the file
	  * name instead of a directory. Example: "/js/messageCatalog.js" for de_DE tries
	  * "/js/messageCatalog_de_DE.js" twice, then "/js/messageCatalog_de.js", and otherwise returns
	  * the original url.
	  */
	 String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try	{
			Locale locale = request.getLocale(); 
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();		
		
			// A name without a dot gives lastIndexOf -1, so substring(0, -1) throws and the catch
			// returns url.
			String baseMessageName = name.substring(0, name.lastIndexOf('.'));
			// Only the part after the last dot counts as the extension, so "a.min.js" keeps
			// "a.min" as the base name.
			String extension = name.substring(name.lastIndexOf('.')+1, name.length());
			String catalogName = new StringBuffer().append(path).append("/").append(baseMessageName).append("_").append(locale.toString()).append(".").append(extension).toString();
			String fullLocalePath = new String(catalogName).replace('\\','/');
			if (ctxt.getResource(fullLocalePath) != null)
			  return fullLocalePath;
			
			String ctryPath = new StringBuffer().append(path).append("/").append(baseMessageName).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(extension).toString();
			String ctryPathReplaced = new String(ctryPath).replace('\\','/');
			if (ctxt.getResource(ctryPathReplaced) != null)
				return ctryPathReplaced;
			
			String languagePath = new StringBuffer().append(path).append("/").append(baseMessageName).append("_").append(locale.getLanguage()).append(".").append(extension).toString();
			String languagePathReplaced = new String(languagePath).replace('\\','/');
			if (ctxt.getResource(languagePathReplaced) == null)
				return url;
			else
				return languagePathReplaced;
		}
		catch (Exception e) 
		{
			return url;
		}
	}

/**
 * Uses the general "MSG_" key prefix; step names use their own prefix through the three-argument
 * form.
 */
final String createGlobalizedMessage(String message, Localizer localizer) {
		return createGlobalizedMessage(message, "MSG_", localizer);
}

/**
 * The key is the prefix plus the message in upper case with spaces turned into underscores: "Start
 * time" becomes "MSG_START_TIME". toUpperCase uses the JVM default locale, not the Localizer's.
 */
final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
		try
		{
			String key = new StringBuffer().append(prefix).append(message.replace(' ','_').toUpperCase()).toString();
			return localizer.getMessage(key);
		}
		catch(Exception e)
		{
			// Any exception, such as a null message or one thrown by the lookup, returns the input
			// unchanged as the displayed text.
			return message;
		}
}	

/**
 * Splits a name into its text and its trailing run of digits: "Step12" gives ["Step", "12"], "12"
 * gives ["", "12"], and "Step" gives null. An empty name throws StringIndexOutOfBoundsException at
 * the first charAt, and a null name throws NullPointerException.
 */
final String[] splitStepName(String name) {		
		int index = name.length() - 1;
		if(!Character.isDigit(name.charAt(index))) {
			return null;
		}
		else
		{
			// The index >= 0 test stops the scan before charAt(-1) when the whole name is digits.
			while(index >= 0 && Character.isDigit(name.charAt(index)))
			{
				index--;
			}
			
			String[] split = new String[2];
			// index ends one before the first trailing digit, so index+1 is the split point in
			// both substrings.
			split[0] = name.substring(0, index+1);
			split[1] = name.substring(index+1);
			return split;
		}
}

/**
 * Localizes only the text part and appends the digits unchanged. Example: "Load 3" splits into
 * "Load " and "3", looks up key "MSG_STEP_NAME_LOAD_" (the trailing space becomes an underscore)
 * and appends "3". Names without trailing digits are looked up whole.
 */
final String getGlobalizedStepName(String message, Localizer localizer) {
		try
		{
			String[] split = splitStepName(message);
			if(split != null)
				return new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
			else
				return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
		}
		catch(Exception e)
		{
			return message;
		}
}
	
	/**
	 * Cleared by _getBytes if UTF-8 encoding fails; after that _writeText always takes the text
	 * path and never touches the null byte arrays.
	 */
	private static boolean _WL_ENCODED_BYTES_OK=true;
	/**
	 * _hasEncodingChanged compares the response encoding to this value to decide whether the
	 * pre-encoded bytes still match.
	 */
	private static final String _WL_ORIGINAL_ENCODING = "UTF-8";
	/**
	 * The page text is cut into numbered blocks at each point where dynamic output goes in;
	 * _jspService writes them strictly in number order.
	 */
	private static final String _wl_block0 ="<HTML>\r\n<HEAD>\r\n<!--  modified : Robin Ashby for i18n changes 6/6/2005-->\r\n<!-- REVISIT THIS JSP TO CHECK IF THE BEAN OUTPUT NEEDS INTERNATIONALIZATION -->\r\n\r\n";
	/**
	 * Returns null on failure and clears the flag, so a null byte array is never written.
	 */
	private static byte[] _getBytes(String block) { 
		try { return block.getBytes("UTF-8"); } 
		catch (UnsupportedEncodingException u) { _WL_ENCODED_BYTES_OK=false;} 
		return null;
	}
	private static final byte[] _wl_block0Bytes=_getBytes(_wl_block0);

	/**
	 * Blocks that hold only line breaks are still written, so the page keeps the whitespace
	 * between its sections.
	 */
	private static final String _wl_block1 ="\r\n";
	private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);

	private static final String _wl_block2 ="\r\n";
	private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);

	private static final String _wl_block3 ="\r\n";
	private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);

	private static final String _wl_block4 ="\r\n";
	private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);

	private static final String _wl_block5 ="\r\n";
	private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);

	private static final String _wl_block6 ="\r\n";
	private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);

	private static final String _wl_block7 ="\r\n";
	private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);

	private static final String _wl_block8 ="\r\n";
	private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);

	/**
	 * Ends inside the href attribute; the stylesheet URL from rewriteURL is printed right after
	 * it.
	 */
	private static final String _wl_block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);

	/**
	 * Closes the link tag and opens the script src for the message catalog resolved by
	 * getMsgCatalogURL.
	 */
	private static final String _wl_block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);

	/**
	 * Opens a second script src, filled with the context path plus the fixed I18NFunctions.js
	 * path, which is not localized.
	 */
	private static final String _wl_block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);

	private static final String _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);

	private static final String _wl_block13 ="\r\n\r\n";
	private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);

	private static final String _wl_block14 ="\r\n\r\n";
	private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);

	private static final String _wl_block15 ="\r\n";
	private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);

	private static final String _wl_block16 ="\r\n";
	private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);

	private static final String _wl_block17 ="\r\n";
	private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);

	private static final String _wl_block18 ="\r\n";
	private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);

	private static final String _wl_block19 ="\r\n";
	private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);

	private static final String _wl_block20 ="\r\n";
	private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);

	private static final String _wl_block21 ="\r\n";
	private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);

	private static final String _wl_block22 ="\r\n";
	private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);

	private static final String _wl_block23 ="\r\n";
	private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);

	/**
	 * The relative "../../" paths here and in the border images resolve against the page's own
	 * URL, so moving the page changes what they point to.
	 */
	private static final String _wl_block24 ="\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
	private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);

	private static final String _wl_block25 ="\r\n\r\n\r\n<title>\r\n";
	private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);

	/**
	 * Defines checkAll and uncheckAll and opens the form named ruleSchedule; the buttons in blocks
	 * 40 and 41 refer to document.ruleSchedule.ruleName, so renaming the form or the checkboxes
	 * needs both sides changed.
	 */
	private static final String _wl_block26 ="\r\n</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nfunction checkAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++){\r\n        field[i].checked = true ;\r\n   }\r\n}\r\n\r\nfunction uncheckAll(field)\r\n{\r\n   for (i = 0; i < field.length; i++) {\r\n        field[i].checked = false ;\r\n   }\r\n}\r\n</SCRIPT>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form name=\"ruleSchedule\" action=\"ExpTriggerResult.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
	private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);

	private static final String _wl_block27 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
	private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);

	/**
	 * The help link uses cid ScheduleAlertRules; the context path is printed just before this
	 * block.
	 */
	private static final String _wl_block28 ="/help/BAHelp.jsp?cid=ScheduleAlertRules','Help','scrollbars=yes,width=400,height=500')\">\r\n                     ";
	private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);

	private static final String _wl_block29 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">";
	private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);

	private static final String _wl_block30 ="</DIV></BR>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                <td width=\"35%\" class=\"table_header\">";
	private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);

	private static final String _wl_block31 ="</td>\r\n                </tr>\r\n                <tr bgcolor=\"#FFFFFF\">\r\n                  <td class=\"text_small_black\">\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">";
	private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);

	/**
	 * The scheduleStartTime value is filled with the current time, formatted for the user's
	 * locale.
	 */
	private static final String _wl_block32 ="</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"scheduleStartTime\" size=35 value=\"";
	private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);

	private static final String _wl_block33 ="\" >\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_black\">";
	private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);

	/**
	 * The interval default of 24 is fixed in the markup; it does not come from the handler bean.
	 */
	private static final String _wl_block34 ="</td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"scheduleInterval\" size=35 value=\"24\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td></td>\r\n                        <td></td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td colspan=\"2\" class=\"text_small_black\">";
	private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);

	private static final String _wl_block35 ="</td>\r\n                      </tr>\r\n                      <tr>\r\n                      <td colspan=\"2\">\r\n                      <!-- begine table for rule names -->\r\n                      <table>\r\n       ";
	private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);

	private static final String _wl_block36 ="\r\n                      <tr>\r\n                        <td class=\"text_small_black\">\r\n                          <input type=CHECKBOX name=\"ruleName\" value=\"";
	private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);

	/**
	 * After the CHECKED checkbox this opens a literal double quote, so the visible rule name shows
	 * in quotes; block 38 closes the quote.
	 */
	private static final String _wl_block37 ="\" CHECKED>\r\n                          \"";
	private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);

	private static final String _wl_block38 ="\"\r\n                        </td>\r\n                        <td></td>\r\n                      </tr>\r\n       ";
	private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);

	private static final String _wl_block39 ="\r\n                      </table>\r\n                      <!-- end table for rule names -->\r\n                      </td>\r\n                      </tr>\r\n\r\n                      <tr>\r\n                        <td></td>\r\n                        <td/>\r\n                      </tr>\r\n                    </table>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\" width=\"90\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"CheckAll\" value=\"";
	private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);

	private static final String _wl_block40 ="\" onClick=\"checkAll(document.ruleSchedule.ruleName)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"button\" class=\"input_button\" name=\"UnCheckAll\" value=\"";
	private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);

	/**
	 * The hidden field ruleAction=schedule goes with every submit and tells the target page which
	 * action to run.
	 */
	private static final String _wl_block41 ="\" onClick=\"uncheckAll(document.ruleSchedule.ruleName)\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"50\">\r\n                <tr>\r\n                  <td width=\"163\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"schedule\"/>\r\n                    <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"";
	private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);

	private static final String _wl_block42 ="\" />\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for reports-->\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
	private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);

	/**
	 * Writes the page top to bottom. Any Throwable, including the ServletException or
	 * SessionTimeoutException from the session checks, is caught at the end and handed to the page
	 * exception handler.
	 */
	public void  _jspService(HttpServletRequest request, HttpServletResponse response)
	  throws IOException, ServletException
	{
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();		
		Tag _activeTag = null;
		Object page = this;
		// Asks for a page context with no error page URL, a session, an 8192-byte buffer and
		// autoflush.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		// Both the header and setContentType set UTF-8; _writeText sends pre-encoded bytes only
		// while the response encoding stays UTF-8.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		JspWriter out = pageContext.getOut();
		JspWriter _originalOut = out;
		HttpSession session = request.getSession(true);
		try {
			response.setContentType("text/html; charset=UTF-8");
			_writeText(response, out, _wl_block0, _wl_block0Bytes);
			_writeText(response, out,  _wl_block1, _wl_block1Bytes);
			_writeText(response, out,  _wl_block2, _wl_block2Bytes);
			_writeText(response, out,  _wl_block3, _wl_block3Bytes);
			_writeText(response, out,  _wl_block4, _wl_block4Bytes);
			_writeText(response, out,  _wl_block5, _wl_block5Bytes);
			_writeText(response, out,  _wl_block6, _wl_block6Bytes);
			_writeText(response, out,  _wl_block7, _wl_block7Bytes);
			_writeText(response, out,  _wl_block8, _wl_block8Bytes);

			// Every localized message and date on the page comes from this one Localizer chosen
			// for the request.
			Localizer I18NM = ServletHelper.getLocalizerInstance(request);

			_writeText(response, out,  _wl_block9, _wl_block9Bytes);
					// rewriteURL returns paths from the web application root, so the context path
					// is put in front of them to form browser URLs.
					out.print( String.valueOf( new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()) );
			_writeText(response, out,  _wl_block10, _wl_block10Bytes);
					out.print( String.valueOf( new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()) );
			_writeText(response, out,  _wl_block11, _wl_block11Bytes);
					out.print( String.valueOf( new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()) );
			_writeText(response, out,  _wl_block12, _wl_block12Bytes);
			_writeText(response, out,  _wl_block13, _wl_block13Bytes);

			// This only affects how request parameters are decoded; this page reads none.
			request.setCharacterEncoding("UTF-8");

			_writeText(response, out,  _wl_block14, _wl_block14Bytes);
			_writeText(response, out,  _wl_block15, _wl_block15Bytes);
			_writeText(response, out,  _wl_block16, _wl_block16Bytes);
			_writeText(response, out,  _wl_block17, _wl_block17Bytes);
			_writeText(response, out,  _wl_block18, _wl_block18Bytes);
			_writeText(response, out,  _wl_block19, _wl_block19Bytes);
			_writeText(response, out,  _wl_block20, _wl_block20Bytes);
			_writeText(response, out,  _wl_block21, _wl_block21Bytes);

			SessionUser sessionUser = null;
			sessionUser = (SessionUser) session.getAttribute("sessionUser");
			if (sessionUser == null) {
				// The second check under the session lock keeps two concurrent requests in one
				// session from each creating and storing a different SessionUser.
				synchronized (session) {
					sessionUser = (SessionUser) session.getAttribute("sessionUser");
					if (sessionUser == null) {
						sessionUser = new SessionUser();
						session.setAttribute("sessionUser", sessionUser);
					}
				}
			}

			_writeText(response, out,  _wl_block22, _wl_block22Bytes);

 ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
 String sUser 					                    = sessionUser.getUserId();
 // SSO counts as enabled only when /jsso/enable equals "true", ignoring case.
 boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue ("/jsso/enable").equalsIgnoreCase("true");
 String authToken 												    = (String)session.getAttribute ("token");
 // The configured timeout is in minutes; it is multiplied by 60 below because
 // setMaxInactiveInterval takes seconds, so 30 becomes 1800.
 int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue ("/session/timeout"));
 // With SSO enabled the caller must be authenticated and hold the admin role
 if(useSSO)
 {
	 if(request.getUserPrincipal() != null && request.isUserInRole("owsm_admin"))
	 {
	 }
	 else
	 {
		   iLOGGER.log(Level.INFO, "User not in role");
		   throw new ServletException("No user is logged. Bad JSSO Configuration");
	 }

}
				 // A session that already has a user id passes without SSO whether or not it holds
				 // a token; with SSO the token is created if missing and the user is checked
				 // against the SSO identity.
				 if(sUser != null && !sUser.equals(""))
				 {
					 if(useSSO)
					 {
						 //There is not authToken gotta create it and cache it into a session
						 if(authToken == null)
						 {
							 authToken = LoginBean.createSSOSession();
							 if(authToken == null)
							 {
								 iLOGGER.log(Level.INFO, "error creating sso session");
			   					 throw new ServletException("Error creating SSO session");
							 }
							 session.setAttribute("token", authToken);
							 int min = 60 * timeoutMin;
				   			 session.setMaxInactiveInterval(min);
						 }
						 // When the SSO layer reports a different remote user than the one stored
						 // in the session, the session user is reset and bound to the remote user
						 // with an access session built from the token.
						 if(!sUser.equals(request.getRemoteUser()))
						 {
							 iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
			   				 sessionUser.reset();
			   				 AccessSession accessSession = AccessSessionFactory.getInstance().getSession (authToken);
			   				 sessionUser.setUserId(request.getRemoteUser());
			   				 sessionUser.setAccessSession(accessSession);
						 }
					 }
				 }
				 else
				 {
					 // A session with no user id under SSO gets a new token, the configured
					 // timeout, and a SessionUser bound to the remote user.
					 if(useSSO)
					 {
						 authToken = LoginBean.createSSOSession();
						 if(authToken == null)
						 {
							 iLOGGER.log(Level.INFO, "Error in SSO creation");
		   					 throw new ServletException("Error creating SSO session");
						 }
						 iLOGGER.log(Level.INFO, "New user session");
	   					 session.setAttribute("token", authToken);
	   					 int min = 60 * timeoutMin;
	    				 session.setMaxInactiveInterval(min);
	   					 sessionUser.reset();
	   					 AccessSession accessSession = AccessSessionFactory.getInstance().getSession (authToken);
	   					 sessionUser.setUserId(request.getRemoteUser());
	   					 sessionUser.setAccessSession(accessSession);
					 }
				 else
				 {
					 // Without SSO, a session with no user id and no token ends the request with
					 // SessionTimeoutException, which the catch at the end passes to the page
					 // exception handler.
					 if (authToken == null)
					 {
						 throw new SessionTimeoutException();
					 }
				 }
				 }

			_writeText(response, out,  _wl_block23, _wl_block23Bytes);
			_writeText(response, out,  _wl_block24, _wl_block24Bytes);

	// The session's handler bean supplies the rule names listed in the form.
	ExceptionHandlerBean handlerBean 	  = ExceptionHandlerBean.getSessionInstance(session);
	DateFormat formatter  				  = DateFormat.getDateTimeInstance();
	Calendar scheduleTimeCal      		  = java.util.Calendar.getInstance();
	Date   currentDate  				  = new java.util.Date();
	scheduleTimeCal.setTime(currentDate);
	scheduleTimeCal.add(Calendar.DAY_OF_MONTH, -1); 

			_writeText(response, out,  _wl_block25, _wl_block25Bytes);
				out.print( String.valueOf( I18NM.getMessage("MSG_SCHEDULE_RULES")) );
			_writeText(response, out,  _wl_block26, _wl_block26Bytes);
					out.print( String.valueOf( I18NM.getMessage("MSG_SCHEDULE_RULES")) );
				_writeText(response, out,  _wl_block27, _wl_block27Bytes);
					out.print( String.valueOf( request.getContextPath()) );
						_writeText(response, out,  _wl_block28, _wl_block28Bytes);
					out.print( String.valueOf( I18NM.getMessage("MSG_HELP")) );
				_writeText(response, out,  _wl_block29, _wl_block29Bytes);
					out.print( String.valueOf( I18NM.getMessage("MSG_FOR_EVALUATION_ONLY")) );
			_writeText(response, out,  _wl_block30, _wl_block30Bytes);
					out.print( String.valueOf( I18NM.getMessage("LABELS_SCHEDULE_RULES_")) );
				_writeText(response, out,  _wl_block31, _wl_block31Bytes);
					out.print( String.valueOf( I18NM.getMessage("LABELS_SCHEDULE_START_TIMES_")) );
				_writeText(response, out,  _wl_block32, _wl_block32Bytes);
					// The current date is formatted with the request Localizer; the style constant
					// is passed through as it stands.
					out.print( String.valueOf( format_DateTime(currentDate, 127, I18NM)) );
									_writeText(response, out,  _wl_block33, _wl_block33Bytes);
					out.print( String.valueOf( I18NM.getMessage("LABELS_SCHEDULE_INTERVAL_IN_HOURS")) );
				_writeText(response, out,  _wl_block34, _wl_block34Bytes);
					out.print( String.valueOf( I18NM.getMessage("LABELS_SELECT_ALERT_RULE_TO_BE_SCHEDULED_")) );
				_writeText(response, out,  _wl_block35, _wl_block35Bytes);

								 // Each existing rule name becomes a checked checkbox. The name is
								 // printed HTML-escaped, both into the value attribute
								 // and as visible text. A null array from the bean would throw
								 // here.
								 String [] ruleNames = handlerBean.getExistingRuleNames();
								 // With an empty array the table is left empty and the check-all
								 // buttons are still written.
								 for(int i=0; i<ruleNames.length; i++)
								 {
								_writeText(response, out,  _wl_block36, _wl_block36Bytes);
					out.print( com.taldador.ccore.util.xml.DOMUtils.escape(String.valueOf( ruleNames[i])) );
				_writeText(response, out,  _wl_block37, _wl_block37Bytes);
					out.print( com.taldador.ccore.util.xml.DOMUtils.escape(String.valueOf( ruleNames[i])) );
				_writeText(response, out,  _wl_block38, _wl_block38Bytes);
								
								 }
								
				_writeText(response, out,  _wl_block39, _wl_block39Bytes);
					out.print( String.valueOf( I18NM.getMessage("LABELS_CHECK_ALL")) );
				_writeText(response, out,  _wl_block40, _wl_block40Bytes);
					out.print( String.valueOf( I18NM.getMessage("LABELS_UNCHECK_ALL")) );
				_writeText(response, out,  _wl_block41, _wl_block41Bytes);
					out.print( String.valueOf( I18NM.getMessage("MSG_SCHEDULE_RULES")) );
				_writeText(response, out,  _wl_block42, _wl_block42Bytes);
			} catch (Throwable __ee) {
				// Custom tags may have pushed body writers; popping back to the page's own writer
				// before handling the exception sends error output to the top-level response.
				while (out != null && out != _originalOut) 
				{
				  out = pageContext.popBody();
				}
				((PageContextImpl) pageContext).handlePageException(__ee);
		}
	}
	
	 /**
	  * Returns true as soon as any one of the page source and its two include files is reported
	  * changed against its recorded timestamp. It runs the same checks as _staticIsStale, using
	  * the servlet context as the checker.
	  */
	 public boolean _isStale() {
        StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
		
		/*Check static dependencies*/
		if (sci.isResourceStale(
"/bizcockpit/exceptions/ExpSchedule.jsp",1181761691138L, "8.1.3.0", "GMT-08:00")) return true;
		if (sci.isResourceStale(
"/I18N.inc",1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
		if (sci.isResourceStale(
"/CheckSession.inc",1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
		
		return false;
		
    }
	
	
	/**
	 * Takes the checker as an argument, so the same dependency check can be made without an
	 * instance of the page.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {
		
		/*Check static dependencies*/
		if (sci.isResourceStale(
"/bizcockpit/exceptions/ExpSchedule.jsp",1181761691138L, "8.1.3.0", "GMT-08:00")) return true;
		if (sci.isResourceStale(
"/I18N.inc",1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
		if (sci.isResourceStale(
"/CheckSession.inc",1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
		
		return false;
	}
	
	/**
	 * The byte path needs successful UTF-8 encoding at class load and a response still set to
	 * UTF-8. It also relies on the page writer being a ByteWriter, since the cast would fail
	 * otherwise. In every other case the text is printed and the writer encodes it.
	 */
	private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
		if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
					((ByteWriter)out).write(blockBytes, block);
		} else {
					out.print(block);
		}
	}
	
	private static boolean _hasEncodingChanged(ServletResponse rsp) {
		// A null response encoding counts as changed, because equals(null) is false, so the text
		// path is used.
		if (_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding()))
					return false;
		return true;
	}
}
