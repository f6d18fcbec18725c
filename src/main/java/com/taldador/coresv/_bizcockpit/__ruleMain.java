/*
 * Renders step one of a five-step rule form as an HTML page that posts to ruleParam.jsp. Each
 * request checks the session user, optionally against single sign-on, and then picks, resumes or
 * loads a rule held by a session-scoped RuleBean. It writes that rule's name, description and
 * owner, a document-type drop-down and a namespace list into the page. Fixed markup is kept as
 * paired String and UTF-8 byte constants and sent through writeText, interleaved with localized
 * labels from a per-request Localizer. Stylesheet and message-catalog links are resolved to
 * locale-specific variants when the servlet context holds them.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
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
 * Implements StaleIndicator through _isStale, which reports whether any of three listed resources
 * is stale.
 */
public final class __ruleMain  extends JspBase implements StaleIndicator {


/**
 * Builds a new formatter on each call from the style code dateFormat and the Localizer's locale,
 * so no formatter instance is shared between calls or threads.
 */
String format_DateTime(Date theDate, int dateFormat,Localizer theI18NM) {

OraDateFormat formatter = OraSimpleDateFormat.getDateTimeInstance(dateFormat, theI18NM.getLocale());

		String strDate = formatter.format(theDate);

		return(strDate);
	}


/**
 * Substitutes objs by index into {0}, {1} and so on; a null pattern fails at replaceAll with a
 * NullPointerException.
 */
public String format(String s, Object[] objs)
{
	// MessageFormat treats a single quote as the start of quoted literal text, so quotes are
	// masked as the entity before formatting and restored after; otherwise "it's {0}" would print
	// "its {0}" with no substitution. A literal "&apos;" already in the pattern also comes back as
	// a plain quote.
	s = s.replaceAll("'" , "&apos;");
    // For example, "Bob's {0}" with objs {"file"} becomes "Bob&apos;s {0}", then "Bob&apos;s
    // file", then "Bob's file".
    String s1 = MessageFormat.format(s, objs);
	s1 = s1.replaceAll("&apos;" , "'");
	return s1;
}

/**
 *	method to rewrite a resource url to point to its locale specific directory
 */

String rewriteURL(String src, HttpServletRequest request, ServletContext context)
{
	// Any failure returns src unchanged. For example, a bare "x.css" has no parent, so
	// getParentFile() is null and the resulting NullPointerException is caught below.
	try
	{
		// Get the Locale
		Locale locale = request.getLocale();
		// File is used only to split src into its directory and name. On Windows it turns "/" into
		// "\", which is why every candidate path is turned back to forward slashes.
		File file = new File(src);
		// get the file name and directory
		String fileName = file.getName();
		String part	 = file.getParentFile().getPath();

		// check for resource in a directory named like the full locale, e.g. en_US
		String fileWithLocale = new String(part + "/" + locale.toString() + "/" + fileName).replace('\\', '/');
		// ServletContext.getResource returns null when nothing exists at the path, which moves the
		// search on to the next candidate. A path it rejects throws instead and ends in the catch.
		java.net.URL is = context.getResource(fileWithLocale);
		if(is != null)
			return fileWithLocale;

		// check for resource in a directory named like language_country, e.g. en_US
		fileWithLocale = new String(part+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+fileName).replace('\\', '/');
		is = context.getResource(fileWithLocale);
		if(is != null)
			return fileWithLocale;

		// check for resource in a directory named like the language, e.g. en
		fileWithLocale = new String(part+"/"+locale.getLanguage()+"/"+fileName).replace('\\', '/');
		is = context.getResource(fileWithLocale);
		if(is != null)
			return fileWithLocale;
		// No localized copy exists, so the caller links the unlocalized resource.
		return src;
	}
	catch(Exception e)
	{
		return src;
	}
}

/**
 *	method to rewrite the message catalog url to point to correct location
 */

String getMsgCatalogURL(String src, HttpServletRequest request, ServletContext context)
{
	// Any failure returns src. This includes a file name with no dot, where lastIndexOf gives -1
	// and substring(0, -1) throws.
	try
	{
		// Get the Locale
		Locale locale = request.getLocale();
		File file = new File(src);
		// get the file name and directory
		String fileName = file.getName();
		String part	 = file.getParentFile().getPath();
		// The name is split at the last dot, so "messageCatalog.js" gives name "messageCatalog"
		// and extension "js". Only the last dot counts, so "a.b.js" gives "a.b" and "js".
		String name = fileName.substring(0, fileName.lastIndexOf('.'));
		String extn = fileName.substring(fileName.lastIndexOf('.')+1, fileName.length());

		// check for resource with names like messageCatalog_en_US.js
		String fileWithLocale = new String(part + "/"  + name + "_" + locale.toString() + "." + extn).replace('\\', '/');
		java.net.URL is = context.getResource(fileWithLocale);
		if(is != null)
			return fileWithLocale;

		// check for resource with name like messageCatalog_en_US.js
		fileWithLocale = new String(part+"/"+ name+"_"+locale.getLanguage()+"_"+locale.getCountry()+"." + extn).replace('\\', '/');
		is = context.getResource(fileWithLocale);
		if(is != null)
			return fileWithLocale;

		// check for resource with name like messageCatalog_en.js

		fileWithLocale = new String(part+"/" +name+"_"+locale.getLanguage()+"." +extn).replace('\\', '/');
		is = context.getResource(fileWithLocale);
		if(is != null)
			return fileWithLocale;

		// No localized catalog was found, so the base catalog path is used.
		return src;
	}

	catch(Exception e)
	{
		return src;
	}

}

/**
 * Uses "MSG_" as the key prefix.
 */
final	String	createGlobalizedMessage( String message, Localizer i18nml ) {
		return( createGlobalizedMessage( message, "MSG_", i18nml ) );
	}

	final	String	createGlobalizedMessage( String message, String category, Localizer i18nml ) {
		try {
			// Spaces become underscores and the text is upper-cased, so "step name" with "MSG_"
			// looks up "MSG_STEP_NAME". If the lookup throws, the untranslated message is
			// returned. A lookup that returns null without throwing passes null through.
			String		key		= category + message.replace( ' ', '_' ).toUpperCase();
			String		i18nml_key = i18nml.getMessage( key );

			return( i18nml_key );
		} catch (Exception e) {
			return( message );
		}
	}

	/**
	 * Splits off a run of trailing digits. "Step12" gives {"Step", "12"}, text without a final
	 * digit gives null, and an empty string throws at charAt(-1).
	 */
	final	String[]	splitStepName( String message ) {
		int	i	= message.length() - 1;

		if (!Character.isDigit( message.charAt( i ) ))
			return( null );

		// The i >= 0 test stops the scan at -1 for an all-digit string, so "42" gives {"", "42"}.
		while ((i >= 0) && Character.isDigit( message.charAt( i ) ))
			--i;

		String	result[]	= new String[2];

		result[0]	= message.substring( 0, i + 1 );
		result[1]	= message.substring( i + 1 );
		return( result );
	}

	/**
	 * Translates the part before any trailing number and re-appends the number. "Approval 2"
	 * splits into "Approval " and "2", looks up "MSG_STEP_NAME_APPROVAL_" and appends "2".
	 */
	final	String	getGlobalizedStepName( String message, Localizer i18nml ) {
		try {
			String[]	message_parts;

			if ((message_parts = splitStepName( message )) != null) {
				return( createGlobalizedMessage( message_parts[0], "MSG_STEP_NAME_", i18nml ) + message_parts[1] );
			} else {
				return( createGlobalizedMessage( message, "MSG_STEP_NAME_", i18nml ) );
			}
		} catch (Exception e) {
			// Catches the exceptions from a null or empty message, which splitStepName raises, and
			// returns the message untouched.
			return( message );
		}
	}

  /**
   * Asks the servlet context, cast to StaleChecker, about each resource in turn. The first stale
   * one returns true at once.
   */
  public boolean _isStale () {
    StaleChecker checker =
      (StaleChecker) getServletConfig().getServletContext();
    File f;
    long lastModifiedWhenBuilt;
if (checker.isResourceStale("/bizcockpit/ruleMain.jsp", 1181761691169L, "8.1.3.0", "GMT-08:00")) return true;
if (checker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
if (checker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
  }
  /**
   * Repeats the same three checks against a checker supplied by the caller, so this list must stay
   * identical to the one in _isStale.
   */
  public static boolean _staticIsStale (StaleChecker checker) {
    File f;
    long lastModifiedWhenBuilt;
if (checker.isResourceStale("/bizcockpit/ruleMain.jsp", 1181761691169L, "8.1.3.0", "GMT-08:00")) return true;
if (checker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
if (checker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
  }

  /**
   * Sends the pre-encoded bytes only while every constant encoded successfully and the response
   * charset is still UTF-8. Otherwise print lets the writer encode the text in whatever charset is
   * in force.
   */
  private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
    if (encodedBytesOk && ! hasEncodingChanged(rsp)) {
      ((ByteWriter) out).write(blockBytes, block);
    } else {
      out.print(block);
    }
  }

  /**
   * Escapes the five characters that can end element text or a single- or double-quoted attribute.
   * For example, a<b "c" becomes a&lt;b &quot;c&quot;. A null argument throws, so callers wrap
   * values in String.valueOf, which prints null as "null".
   */
  private static String escapeHtml(String s) {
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

  /**
   * The comparison is exact and case-sensitive, so a null charset or "utf-8" in lower case counts
   * as changed and routes output through print.
   */
  private static boolean hasEncodingChanged(ServletResponse rsp) {
    if ("UTF-8"
        .equals(rsp.getCharacterEncoding()))
      return false;
    return true;
  }

  /**
   * Declared before every blockNBytes field because static initializers run in textual order.
   * Placed later, its initializer would reset to true a false already stored by toBytes.
   */
  private static boolean encodedBytesOk    = true;
  private static final String originalEncoding = "UTF-8";


  /**
   * Each blockN string pairs with a blockNBytes array holding the same text. The two must be
   * edited together, since which one reaches the client depends on the response encoding.
   */
  private static final String block0 =  "<HTML>\r\n<HEAD>\r\n<!--  modified : Mara Quill for i18n changes 6/11/2005-->\r\n\r\n";

  /**
   * Returns null and clears encodedBytesOk when UTF-8 is unsupported, so writeText never writes a
   * null array.
   */
  private static byte [] toBytes(String block) {
    try {
      return block.getBytes("UTF-8");
    } catch(UnsupportedEncodingException u) {
      encodedBytesOk = false;
      return null;
    }
  }

  private static final byte [] block0Bytes = toBytes("<HTML>\r\n<HEAD>\r\n<!--  modified : Mara Quill for i18n changes 6/11/2005-->\r\n\r\n");

  private static final String block1 =  "\r\n";

  private static final byte [] block1Bytes = toBytes("\r\n");

  private static final String block2 =  "\r\n";

  private static final byte [] block2Bytes = toBytes("\r\n");

  private static final String block3 =  "\r\n";

  private static final byte [] block3Bytes = toBytes("\r\n");

  private static final String block4 =  "\r\n";

  private static final byte [] block4Bytes = toBytes("\r\n");

  private static final String block5 =  "\r\n";

  private static final byte [] block5Bytes = toBytes("\r\n");

  private static final String block6 =  "\r\n";

  private static final byte [] block6Bytes = toBytes("\r\n");

  private static final String block7 =  "\r\n";

  private static final byte [] block7Bytes = toBytes("\r\n");

  private static final String block8 =  "\r\n";

  private static final byte [] block8Bytes = toBytes("\r\n");

  /**
   * Ends inside the stylesheet href. The locale-resolved stylesheet URL printed next is closed by
   * block10.
   */
  private static final String block9 =  "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

  private static final byte [] block9Bytes = toBytes("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");

  /**
   * Ends inside a script src, which is filled with the resolved message-catalog URL.
   */
  private static final String block10 =  "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

  private static final byte [] block10Bytes = toBytes("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");

  private static final String block11 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

  private static final byte [] block11Bytes = toBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");

  private static final String block12 =  "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

  private static final byte [] block12Bytes = toBytes("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");

  private static final String block13 =  "\r\n\r\n";

  private static final byte [] block13Bytes = toBytes("\r\n\r\n");

  private static final String block14 =  "\r\n\r\n";

  private static final byte [] block14Bytes = toBytes("\r\n\r\n");

  private static final String block15 =  "\r\n";

  private static final byte [] block15Bytes = toBytes("\r\n");

  private static final String block16 =  "\r\n";

  private static final byte [] block16Bytes = toBytes("\r\n");

  private static final String block17 =  "\r\n";

  private static final byte [] block17Bytes = toBytes("\r\n");

  private static final String block18 =  "\r\n";

  private static final byte [] block18Bytes = toBytes("\r\n");

  private static final String block19 =  "\r\n";

  private static final byte [] block19Bytes = toBytes("\r\n");

  private static final String block20 =  "\r\n";

  private static final byte [] block20Bytes = toBytes("\r\n");

  private static final String block21 =  "\r\n";

  private static final byte [] block21Bytes = toBytes("\r\n");

  private static final String block22 =  "\r\n";

  private static final byte [] block22Bytes = toBytes("\r\n");

  private static final String block23 =  "\r\n";

  private static final byte [] block23Bytes = toBytes("\r\n");

  /**
   * This script path is relative to the page, unlike the earlier ones that are prefixed with the
   * context path.
   */
  private static final String block24 =  "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";

  private static final byte [] block24Bytes = toBytes("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

  private static final String block25 =  "\r\n\r\n<title>\r\n";

  private static final byte [] block25Bytes = toBytes("\r\n\r\n<title>\r\n");

  /**
   * Opens the form posting to ruleParam.jsp and leaves the headline cell open for the localized
   * rules title.
   */
  private static final String block26 =  "\r\n</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n  <form action=\"ruleParam.jsp\" method=\"POST\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

  private static final byte [] block26Bytes = toBytes("\r\n</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n  <form action=\"ruleParam.jsp\" method=\"POST\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");

  /**
   * The help link is split here so the context path can be printed between block27 and block28,
   * making it absolute within the application.
   */
  private static final String block27 =  "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";

  private static final byte [] block27Bytes = toBytes("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");

  private static final String block28 =  "/help/BAHelp.jsp?cid=AddNewRule1','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";

  private static final byte [] block28Bytes = toBytes("/help/BAHelp.jsp?cid=AddNewRule1','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");

  private static final String block29 =  "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n";

  private static final byte [] block29Bytes = toBytes("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n");

  private static final String block30 =  "\r\n                  <td  class=\"text_small_333333_bold\">";

  private static final byte [] block30Bytes = toBytes("\r\n                  <td  class=\"text_small_333333_bold\">");

  private static final String block31 =  "</td>\r\n";

  private static final byte [] block31Bytes = toBytes("</td>\r\n");

  private static final String block32 =  "\r\n                  <td class=\"text_small_333333_bold\">";

  private static final byte [] block32Bytes = toBytes("\r\n                  <td class=\"text_small_333333_bold\">");

  private static final String block33 =  "&nbsp;";

  private static final byte [] block33Bytes = toBytes("&nbsp;");

  private static final String block34 =  "</td>\r\n";

  private static final byte [] block34Bytes = toBytes("</td>\r\n");

  private static final String block35 =  "\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">";

  private static final byte [] block35Bytes = toBytes("\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">");

  private static final String block36 =  "</td>\r\n                </tr>\r\n              </table>\r\n\r\n              <!--Begin Table for Data Filters-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">";

  private static final byte [] block36Bytes = toBytes("</td>\r\n                </tr>\r\n              </table>\r\n\r\n              <!--Begin Table for Data Filters-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");

  private static final String block37 =  "</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">";

  private static final byte [] block37Bytes = toBytes("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">");

  /**
   * Ends inside a double-quoted value attribute, which is why the rule name printed next goes
   * through escapeHtml.
   */
  private static final String block38 =  "</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"name\" value=\"";

  private static final byte [] block38Bytes = toBytes("</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"name\" value=\"");

  private static final String block39 =  "\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_black\">";

  private static final byte [] block39Bytes = toBytes("\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_black\">");

  private static final String block40 =  "</td>\r\n                  <td>\r\n                    <textarea align=\"left\" name=\"description\" rows=\"3\" cols=\"50\" wrap=\"hard\" class=\"input_text\">";

  private static final byte [] block40Bytes = toBytes("</td>\r\n                  <td>\r\n                    <textarea align=\"left\" name=\"description\" rows=\"3\" cols=\"50\" wrap=\"hard\" class=\"input_text\">");

  private static final String block41 =  "</textarea>\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_black\">";

  private static final byte [] block41Bytes = toBytes("</textarea>\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_black\">");

  /**
   * The owner value is single-quoted, and escapeHtml turns an apostrophe into &#39; so a name
   * containing one cannot end the attribute.
   */
  private static final String block42 =  "</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"owner\" size=\"50\" value='";

  private static final byte [] block42Bytes = toBytes("</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"owner\" size=\"50\" value='");

  /**
   * Browsers do not submit disabled controls, so the owner field is shown but never posted.
   */
  private static final String block43 =  "' disabled >\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td class=\"text_small_black\">";

  private static final byte [] block43Bytes = toBytes("' disabled >\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td class=\"text_small_black\">");

  private static final String block44 =  "</td>\r\n                  <td>\r\n        ";

  private static final byte [] block44Bytes = toBytes("</td>\r\n                  <td>\r\n        ");

  private static final String block45 =  "\r\n                    <select class=\"input_text\" name=\"docType\" size=\"1\">\r\n        ";

  private static final byte [] block45Bytes = toBytes("\r\n                    <select class=\"input_text\" name=\"docType\" size=\"1\">\r\n        ");

  /**
   * Used only for the default document type. block49 to block51 render every other option.
   */
  private static final String block46 =  "\r\n                      <option selected value=\"";

  private static final byte [] block46Bytes = toBytes("\r\n                      <option selected value=\"");

  private static final String block47 =  "\"> ";

  private static final byte [] block47Bytes = toBytes("\"> ");

  private static final String block48 =  "\r\n                      </option>\r\n        ";

  private static final byte [] block48Bytes = toBytes("\r\n                      </option>\r\n        ");

  private static final String block49 =  "\r\n                      <option value=\"";

  private static final byte [] block49Bytes = toBytes("\r\n                      <option value=\"");

  private static final String block50 =  "\"> ";

  private static final byte [] block50Bytes = toBytes("\"> ");

  private static final String block51 =  " </option>\r\n        ";

  private static final byte [] block51Bytes = toBytes(" </option>\r\n        ");

  private static final String block52 =  "\r\n                    </select>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Data Filters-->\r\n              <!--Begin Table for Name Spaces-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n                <tr>\r\n                  <td height=\"25\" align=\"center\">\r\n                    <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                      <tr>\r\n                        <td width=\"25%\" class=\"text_small_333333_bold\">";

  private static final byte [] block52Bytes = toBytes("\r\n                    </select>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Data Filters-->\r\n              <!--Begin Table for Name Spaces-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n                <tr>\r\n                  <td height=\"25\" align=\"center\">\r\n                    <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                      <tr>\r\n                        <td width=\"25%\" class=\"text_small_333333_bold\">");

  private static final String block53 =  "</td>\r\n                      </tr>\r\n";

  private static final byte [] block53Bytes = toBytes("</td>\r\n                      </tr>\r\n");

  /**
   * Each namespace row prints the map value, then " : ", then the map key.
   */
  private static final String block54 =  "\r\n\r\n                      <tr>\r\n                        <td class=\"text_small_black\">";

  private static final byte [] block54Bytes = toBytes("\r\n\r\n                      <tr>\r\n                        <td class=\"text_small_black\">");

  private static final String block55 =  " : ";

  private static final byte [] block55Bytes = toBytes(" : ");

  private static final String block56 =  "</td>\r\n                      </tr>\r\n";

  private static final byte [] block56Bytes = toBytes("</td>\r\n                      </tr>\r\n");

  /**
   * Posts ruleAction=next alongside the rule fields.
   */
  private static final String block57 =  "\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Name Spaces-->\r\n              <!--Begin Table for Next and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"next\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"";

  private static final byte [] block57Bytes = toBytes("\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Name Spaces-->\r\n              <!--Begin Table for Next and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"next\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"");

  private static final String block58 =  "\">\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                </td>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Next and Cancel Buttons-->\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";

  private static final byte [] block58Bytes = toBytes("\">\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                </td>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Next and Cancel Buttons-->\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");




  /**
   * Writes the page top to bottom: the head and locale-specific links, then the session and SSO
   * checks, then rule selection, then the form body. Anything thrown on the way is passed to the
   * page context's exception handling at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag _activeTag = null;
    Object page = this;
    // Uses no error page, joins the session, and uses an 8192-character buffer with auto-flush.
    PageContext pageContext =
      JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    // Remembered so the catch block can pop any nested body writers back to this one.
    JspWriter originalOut = out;
    // Creates a session when none exists, so the session attribute lookups below always have a
    // session to work on.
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
      // Obtained before its first use, which is the page title and labels printed further down.
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      writeText(response, out, block9, block9Bytes);
      // Prefixing the context path turns the context-relative resource path into a URL the browser
      // can use.
      out.print( String.valueOf(request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application)));
      writeText(response, out, block10, block10Bytes);
      out.print( String.valueOf(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request,application)));
      writeText(response, out, block11, block11Bytes);
      out.print( String.valueOf(request.getContextPath() + "/js/I18NFunctions.js"));
      writeText(response, out, block12, block12Bytes);
      writeText(response, out, block13, block13Bytes);
      // Request parameters are first read at getParameter("ruleToEdit"), after this call, so they
      // are decoded as UTF-8.
      request.setCharacterEncoding("UTF-8");
      writeText(response, out, block14, block14Bytes);
      writeText(response, out, block15, block15Bytes);
      writeText(response, out, block16, block16Bytes);
      writeText(response, out, block17, block17Bytes);
      writeText(response, out, block18, block18Bytes);
      writeText(response, out, block19, block19Bytes);
      writeText(response, out, block20, block20Bytes);
	SessionUser sessionUser = null; 
	sessionUser = (SessionUser)session.getAttribute("sessionUser"); 
	if(sessionUser == null) { 
	    // Re-checks under the session lock so two concurrent requests on one session do not each
	    // store their own SessionUser.
	    synchronized(session) { 
		sessionUser = (SessionUser)session.getAttribute("sessionUser"); 
		if (sessionUser == null) 
		{ 
		    sessionUser = new SessionUser(); 
		    session.setAttribute("sessionUser", sessionUser); 
		} 
	    } 
	} 

      writeText(response, out, block21, block21Bytes);

ILogger LOGGER = LogManager.getLogger("com.taldador.JSPErrors");
String user = sessionUser.getUserId();
// SSO is on only when the configured value equals "true", ignoring case.
boolean jsso = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
String token = (String)session.getAttribute("token");
// Read as minutes and multiplied by 60 below, because setMaxInactiveInterval takes seconds; a
// value of 30 gives 1800. A non-numeric value throws NumberFormatException into the catch.
int timeout= Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

		// With SSO on, a request without a principal, or whose principal lacks the owsm_admin
		// role, is refused before any user binding.
		if(jsso && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
		{ 
			LOGGER.log(Level.INFO,"User not in role");
			throw  new ServletException("No user is logged. Bad JSSO Configuration");
		}
		// Four cases follow. With no user and SSO on, a new SSO session is created and bound to
		// the remote user. With no user and SSO off, a missing token raises
		// SessionTimeoutException. With a user and SSO on, a token is ensured and the session user
		// is switched if it differs. With a user and SSO off, nothing changes.
		if(user == null || user.equals(""))
		{
			if(jsso)
			{
				// No user in the session yet: create an SSO session for the remote user
				token = LoginBean.createSSOSession();
				if(token == null)
				{
					LOGGER.log(Level.INFO,"Error in SSO creation");
					throw  new ServletException("Error creating SSO session");
				}
				LOGGER.log(Level.INFO,"New user session");
				session.setAttribute("token",token);
				session.setMaxInactiveInterval(60*timeout);
				// Clears the previous state before binding the new id and access session, so
				// nothing from an earlier user carries over.
				sessionUser.reset();
				AccessSession access = AccessSessionFactory.getInstance().getSession(token);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(access);
			}
			else
			{
				//No session found take user to the login page
				 if(token == null)
					throw new SessionTimeoutException();
			}	
		}
		else {
			if(jsso)
			{
				// A session user can exist without a token, so one is created and the session
				// timeout set the same way as for a new user.
				if(token == null)
				{
					token = LoginBean.createSSOSession();
					if(token == null)
					{
						LOGGER.log(Level.INFO,"error creating sso session");
						throw  new ServletException("Error creating SSO session");
					}
					session.setAttribute("token",token);
					session.setMaxInactiveInterval(60*timeout);
				}
				// user is known to be non-null here, so equals cannot throw.
				if(!user.equals(request.getRemoteUser()))
				{
					LOGGER.log(Level.INFO,"sso user different from session user, auth token available");
					// the session still holds the previous user; switch it to the SSO user
					sessionUser.reset();
					AccessSession access = AccessSessionFactory.getInstance().getSession(token);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(access);
				}
			}
		}

      writeText(response, out, block22, block22Bytes);
      writeText(response, out, block23, block23Bytes);
      writeText(response, out, block24, block24Bytes);

        RuleBean ruleBean;
		Rule rule;
        NewDocBean docBean;
		Iterator itr;
		// Both beans come from the session, so a rule chosen or created here is the one later
		// steps see.
		ruleBean = RuleBean.getSessionInstance(session);
		docBean = NewDocBean.getSessionInstance(session);
		String owner = sessionUser.getUserId();

		// When ruleToEdit is absent, a fresh rule owned by the current user is created with type
		// 1. When it is blank, the rule already in the bean is resumed, or a new one created if
		// there is none. Any other value loads the rule by that name.
		String ruleName = request.getParameter("ruleToEdit");
		if(ruleName == null)
        {
			rule = ruleBean.newRule();

			rule.setOwner(owner);
			rule.setType(1);
        }
		else if(ruleName.trim().length() == 0)
		{
			rule = ruleBean.getRule();
			if(rule == null)
			{
				rule = ruleBean.newRule();

				rule.setOwner(owner);
				rule.setType(1);
			}
		}
		else
            rule = ruleBean.loadRule(ruleName);

      writeText(response, out, block25, block25Bytes);
      out.print( String.valueOf(I18NM.getMessage("MSG_BUSINESS_RULE_BUILDER")));
      writeText(response, out, block26, block26Bytes);
      out.print( String.valueOf(I18NM.getMessage("MSG_RULES")));
      writeText(response, out, block27, block27Bytes);
      out.print( String.valueOf(request.getContextPath()));
      writeText(response, out, block28, block28Bytes);
      out.print( String.valueOf(I18NM.getMessage("MSG_HELP")));
      writeText(response, out, block29, block29Bytes);
      // Only a missing parameter shows the new-rule heading. A blank ruleToEdit takes the edit
      // heading with an empty name.
      if(ruleName ==null ){ 
        writeText(response, out, block30, block30Bytes);
        out.print( String.valueOf(I18NM.getMessage("MSG_RULE_METADATA_FOR_NEW_RULE")));
        writeText(response, out, block31, block31Bytes);
      } else { 
        writeText(response, out, block32, block32Bytes);
        out.print( String.valueOf(I18NM.getMessage("MSG_RULE_METADATA_FOR_")));
        writeText(response, out, block33, block33Bytes);
        out.print( escapeHtml(String.valueOf(ruleName)));
        writeText(response, out, block34, block34Bytes);
      } 
      writeText(response, out, block35, block35Bytes);
      out.print( String.valueOf(I18NM.getMessage("MSG_STEP_1_OF_5")));
      writeText(response, out, block36, block36Bytes);
      out.print( String.valueOf(I18NM.getMessage("LABELS_RULE_METADATA")));
      writeText(response, out, block37, block37Bytes);
      out.print( String.valueOf(I18NM.getMessage("LABELS_RULE_NAME_")));
      writeText(response, out, block38, block38Bytes);
      // String.valueOf prints a null name as the text "null" in the field.
      out.print( escapeHtml(String.valueOf(rule.getName())));
      writeText(response, out, block39, block39Bytes);
      out.print( String.valueOf(I18NM.getMessage("LABELS_RULE_DESCRIPTION")));
      writeText(response, out, block40, block40Bytes);
      out.print( escapeHtml(String.valueOf(rule.getDescription())));
      writeText(response, out, block41, block41Bytes);
      out.print( String.valueOf(I18NM.getMessage("LABELS_RULE_OWNER")));
      writeText(response, out, block42, block42Bytes);
      out.print( escapeHtml(String.valueOf(rule.getOwner())));
      writeText(response, out, block43, block43Bytes);
      out.print( String.valueOf(I18NM.getMessage("LABELS_SELECT_DOCUMENT_TYPE_TO_EVALUATE_RULE_")));
      writeText(response, out, block44, block44Bytes);
                int defIndex;
                String [] names;
                int cnt;

                names = docBean.getDocTypes();
                // A null array from getDocTypes throws here into the catch. An empty array yields
                // a select with no options.
                cnt = names.length;

      writeText(response, out, block45, block45Bytes);
                defIndex = ruleBean.docTypeIndex(names);
                // An index of -1 marks the first entry as selected; for example, with names {"PO",
                // "Invoice"} and -1, "PO" is preselected.
                defIndex = (defIndex == -1 ? 0 : defIndex);
                for(int i = 0; i < cnt; i++) {
                    // Exactly one option is marked selected: the one at defIndex, provided
                    // defIndex is below cnt.
                    if(i == defIndex)
                    {
                        writeText(response, out, block46, block46Bytes);
                        out.print( String.valueOf(names[i]));
                        writeText(response, out, block47, block47Bytes);
                        out.print( String.valueOf(names[i]));
                        writeText(response, out, block48, block48Bytes);
                    }
                    else
                    {
                        writeText(response, out, block49, block49Bytes);
                        out.print( String.valueOf(names[i]));
                        writeText(response, out, block50, block50Bytes);
                        out.print( String.valueOf(names[i]));
                        writeText(response, out, block51, block51Bytes);
                    }
                }

      writeText(response, out, block52, block52Bytes);
      out.print( String.valueOf(I18NM.getMessage("LABELS_NAME_SPACE_REFERENCE")));
      writeText(response, out, block53, block53Bytes);
                Map nsMap;
                Map.Entry e;

                // Rows follow the map's own iteration order. Keys and values must be Strings, or
                // the casts below throw ClassCastException.
                nsMap = docBean.getNameSpaceMap();
                itr = nsMap.entrySet().iterator();
                while(itr.hasNext())
                {
                    e = (Map.Entry)itr.next();
                    String uri = (String)e.getKey();
                    String ref = (String)e.getValue();

                    writeText(response, out, block54, block54Bytes);
                    out.print( String.valueOf(ref));
                    writeText(response, out, block55, block55Bytes);
                    out.print( String.valueOf(uri));
                    writeText(response, out, block56, block56Bytes);
                }

      writeText(response, out, block57, block57Bytes);
      // The submit button label is localized, while the posted action stays the fixed "next" from
      // block57.
      out.print( String.valueOf(I18NM.getMessage("BTN_NEXT")));
      writeText(response, out, block58, block58Bytes);

    } catch (Throwable e) {
      // Any Throwable ends here, including SessionTimeoutException and the ServletExceptions
      // raised above. Body writers pushed by tags are popped until output is back at originalOut,
      // then the page context takes over handling.
      for (; out != null && out != originalOut; out = pageContext.popBody());
      ((PageContextImpl) pageContext).handlePageException(e);

    } 
  }
}
