/*
 * Renders the HTML details page for one test, chosen by the request's testId parameter and looked
 * up in a TestEngineBean kept in the HTTP session. _jspService checks the session and single
 * sign-on state, then writes the fixed markup blocks in order, with escaped test fields and
 * localized labels printed between them. A second table is added only for TestScriptSendSoap
 * tests. Stylesheet and script URLs are resolved to locale-specific resources through rewriteURL
 * and getMsgCatalogURL. _isStale and _staticIsStale report whether the page or either of its two
 * included files has changed since the recorded stamps.
 */
package com.taldador.coresv._testengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

import java.io.File;
import java.text.MessageFormat;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

import weblogic.servlet.jsp.PageContextImpl;

public final class __TestDetails extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{

    /**
     * Formats a date in the Localizer's locale, passing dateStyle to
     * OraSimpleDateFormat.getDateTimeInstance. A new formatter is built on each call, so no
     * formatter is shared between requests.
     */
    String format_DateTime(java.util.Date date, int dateStyle, oracle.i18n.servlet.Localizer I18NM)
    {
		oracle.i18n.text.OraDateFormat dateFormat = oracle.i18n.text.OraSimpleDateFormat
			.getDateTimeInstance (dateStyle, I18NM.getLocale());
				   
		return dateFormat.format (date);
		
	}
	
	/**
	 * Arguments fill the placeholders {0}, {1} and so on, in array order. A null globalizedMsg
	 * throws from replaceAll rather than returning.
	 */
	public String format(String globalizedMsg, Object[] arguments)
	{
		// In MessageFormat.format(), we don't expect single quote to be in the message 
		// which doesn't match paired MessageFormat character single quote (')
		// Return the string with all single quotes replacing with '&apos;', and then 
		// format the string with '&apos;' instead single quote.
		
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		// Example: "Don't run {0}" becomes "Don&apos;t run {0}", is formatted to "Don&apos;t run
		// T1", and the next line turns it back into "Don't run T1". With the lone quote left in,
		// the rest of the pattern would be quoted out and {0} would stay unfilled.
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		// Any "&apos;" already present in the message or in an argument also comes out as a plain
		// quote.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
		
		return globalizedCompoundMessage;
	}
	
	/**
	 * Returns the first resource that exists, looking in a locale subfolder next to url, and
	 * otherwise returns url unchanged. For url "/styles/ccore_am.css" and locale en_US it tries
	 * "/styles/en_US/ccore_am.css", then the same path built from language and country, then
	 * "/styles/en/ccore_am.css". Any exception also yields url, for example a url with no parent
	 * folder, where getParentFile() is null.
	 */
	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
	{
		try
		{
			// The locale comes from the client's request (for example Accept-Language), not from
			// the Localizer used for messages.
			Locale locale = request.getLocale();
	
			// Extract the basename of the file from input parameter.
			File file = new File(url);
	
			String name       = file.getName();
			// On a platform whose File separator is a backslash, this path may contain
			// backslashes, so each candidate below is normalized with replace('\\', '/').
			String path       = file.getParentFile().getPath();
	
			// locale.toString() includes any variant, so "en_US_WIN" gives a folder that the
			// language_country candidate below would not produce.
			String fullLocalePath = new String(new StringBuffer().append(path).append("/").append(locale.toString()).append("/").append(name).toString()).replace('\\', '/');
	
			// getResourceAsStream returns null for a missing resource. That null is the existence
			// test here, and the stream that is found is not read.
			if (ctxt.getResourceAsStream(fullLocalePath) != null)
			{
				return fullLocalePath;
			}
	
			// For a language-only locale the country is empty, so this candidate becomes
			// ".../en_/name". It then usually misses, and the language-only candidate is tried
			// next.
			String languageCountryPath = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name).toString()).replace('\\', '/');
	
			if (ctxt.getResourceAsStream(languageCountryPath) != null)
			{
				return languageCountryPath;
			}
			String languagePath = new String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("/").append(name).toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(languagePath) != null)
			{
				return languagePath;
			}
	
			// Falling back to the unlocalized url means the page always gets a usable href, even
			// when no localized copy exists.
			return url;
		}
		catch (Exception ex)  { return url; }
	}
	
	/**
	 * Works like rewriteURL but puts the locale into the file name instead of a folder. For
	 * "/js/messageCatalog.js" and en_US it tries "/js/messageCatalog_en_US.js", then the
	 * language_country form, then "/js/messageCatalog_en.js", and otherwise returns url. A name
	 * without a dot makes lastIndexOf return -1, so substring throws and the catch returns url.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
	{
		try
		{
			Locale locale = request.getLocale();
	
			// Extract the basename of the file from input parameter.
			File file = new File(url);
	
			String name       = file.getName();
			String path       = file.getParentFile().getPath();
			// The split uses the last dot, so "a.b.js" gives the base "a.b" and the extension
			// "js".
			String nameWithoutExtension 	= name.substring(0, name.lastIndexOf('.'));
			String extension 				= name.substring(name.lastIndexOf('.') + 1, name.length());
	
			String fullLocalePath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.toString()).append(".").append(extension).toString()).replace('\\', '/');
			
	
			if (ctxt.getResourceAsStream(fullLocalePath) != null)
			{
				return fullLocalePath;
			}
	
			String languageCountryPath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(extension).toString()).replace('\\', '/');
	
			if (ctxt.getResourceAsStream(languageCountryPath) != null)
			{
				return languageCountryPath;
			}
			String languagePath = new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension).append("_").append(locale.getLanguage()).append(".").append(extension).toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(languagePath) != null)
			{
				return languagePath;
			}
			return url;
		}
		catch (Exception ex)  { return url; }
	}
	
	/**
	 * Uses the "MSG_" prefix, so "Test Name" is looked up as the key "MSG_TEST_NAME".
	 */
	final String createGlobalizedMessage(String message, Localizer localizer)
	{
		return createGlobalizedMessage(message,"MSG_",localizer);
	}
	
	/**
	 * Builds the message key by replacing spaces with underscores, uppercasing, and putting the
	 * prefix in front. For example, prefix "MSG_STEP_NAME_" and "send soap" give
	 * "MSG_STEP_NAME_SEND_SOAP". If anything throws, such as a null message, the raw message is
	 * returned instead of a key.
	 */
	final String createGlobalizedMessage(String message, String prefix, Localizer localizer)
	{
		try
		{
			// toUpperCase() uses the JVM default locale, so the key's letters follow that locale's
			// case rules.
			String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
			return localizer.getMessage(key);
		}
		catch(Exception e) { return message; }
	}
	
	/**
	 * Splits a trailing run of digits off a name: "Step12" gives ["Step", "12"], and "Step" gives
	 * null. An all-digit name such as "42" gives ["", "42"] because index ends at -1. An empty
	 * name makes charAt(-1) throw, which getGlobalizedStepName catches.
	 */
	final String [] splitStepName(String name)
	{
		int index = name.length() - 1;
		
		// The early null return lets callers tell "no numeric suffix" apart from a split whose
		// number part is empty.
		if(!Character.isDigit(name.charAt(index)))
		{
			return null;
		}
		
		// The index >= 0 check stops the loop from reading before the start when every character
		// is a digit.
		while(index >= 0 && Character.isDigit(name.charAt(index)))
		{
			--index;
		}
		
		String[] split = new String[2];
		split[0] = name.substring(0,index +1);
		split[1] = name.substring(index + 1);
		
		return split;
	}
	
	/**
	 * Replaces the five characters that matter in HTML text and attribute values with entities, so
	 * test data cannot open tags or end quoted attributes. String.valueOf turns a null value into
	 * the text "null".
	 */
	private static String escapeHtml(Object value)
	{
		String s = String.valueOf(value);
		// The buffer starts at the input length. Each replaced character adds a few more
		// characters, and StringBuffer grows as needed.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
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
	
	/**
	 * Localizes the name part of a step name and keeps its numeric suffix as it is. For example,
	 * "Send Soap3" looks up "MSG_STEP_NAME_SEND_SOAP" and appends "3". Names without a trailing
	 * digit are looked up whole, and any exception returns the input unchanged.
	 */
	final String getGlobalizedStepName(String message, Localizer localizer)
	{
		try
		{
			String[] split = splitStepName(message);
			if(split != null)
			{
				return new StringBuffer().append( createGlobalizedMessage(split[0],"MSG_STEP_NAME_",localizer)).append(split[1]).toString();
			}
			else
			{
				return createGlobalizedMessage(message,"MSG_STEP_NAME_",localizer);
			}
		}
		catch(Exception e) { return message; }
	}

  /**
   * Returns true as soon as one of the three resources is reported stale against the stamp
   * recorded for it. The servlet context is cast to WebLogic's StaleChecker, so it must implement
   * that interface.
   */
  public boolean _isStale()
  {
		weblogic.servlet.jsp.StaleChecker f = null;
		long lastModWhenBuilt = 0L;

    f = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    if( f.isResourceStale("/testengine/TestDetails.jsp",
      1181761692059L, "8.1.3.0", "GMT-08:00") )
      return true;

    if( f.isResourceStale("/I18N.inc",
      1181761690482L, "8.1.3.0", "GMT-08:00") )
      return true;

    if( f.isResourceStale("/CheckSession.inc",
      1181761690466L, "8.1.3.0", "GMT-08:00") )
      return true;


	return false;
  }

	/**
	 * Same checks as _isStale, but against a checker the caller passes in, so staleness can be
	 * tested without a servlet instance.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker f)
	{
		long lastModWhenBuilt = 0L;

    if( f.isResourceStale("/testengine/TestDetails.jsp",
      1181761692059L, "8.1.3.0", "GMT-08:00") )
      return true;

    if( f.isResourceStale("/I18N.inc",
      1181761690482L, "8.1.3.0", "GMT-08:00") )
      return true;

    if( f.isResourceStale("/CheckSession.inc",
      1181761690466L, "8.1.3.0", "GMT-08:00") )
      return true;


		return false;
	}
  /**
   * Writes one static block. When its bytes were encoded and the response is still UTF-8, the
   * pre-encoded bytes go straight to the ByteWriter. Otherwise the string is printed and the
   * writer encodes it for the current charset. The cast assumes that out is a WebLogic ByteWriter
   * whenever the byte path is taken.
   */
  private static void writeText(javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out, String block, byte [] blockBytes) throws java.io.IOException {
	if (encodedBytesOk && !hasEncodingChanged(rsp)) {
		((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
	}
	else {
		out.print(block);
	}
  }
  /**
   * Returns true for any encoding other than exactly "UTF-8", including null. Only an exact match
   * allows the UTF-8 byte arrays to be reused.
   */
  private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) {
	String encoding = rsp.getCharacterEncoding();
	if ("UTF-8".equals(encoding)) {
		return false;
	}
	else {
		return true;
	}
  }
  /**
   * Shared by every block. It is declared before the blockNBytes initializers so that it is set to
   * true before getBytes runs. If it were declared after them, its initializer would overwrite a
   * false set by getBytes.
   */
  private static boolean encodedBytesOk = true;
  private static final String originalEncoding = "UTF-8";
  private static final String block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Avery for i18n changes 6/6/2005-->\r\n\r\n";
  /**
   * Encodes a block once at class load. If UTF-8 is unsupported it returns null and turns off the
   * byte path for all blocks, so writeText never writes a null array.
   */
  private static byte[] getBytes(String block)
  {
    try {
      return block.getBytes("UTF-8");
    }
    catch (java.io.UnsupportedEncodingException u) {
       encodedBytesOk = false;
       return null;
    }
  }
  /**
   * Each blockN string is paired with a blockNBytes array like this one. _jspService writes them
   * in numeric order and prints localized or escaped values between them. The blocks made only of
   * line breaks keep the page's whitespace.
   */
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

  private static final String block24 = "\r\n\r\n";
  private static final byte[] block24Bytes = getBytes(block24);

  private static final String block25 = "\r\n";
  private static final byte[] block25Bytes = getBytes(block25);

  private static final String block26 = "\r\n\r\n<title>\r\n";
  private static final byte[] block26Bytes = getBytes(block26);

  /**
   * Opens the page body and the form. The form posts to ListTests.jsp with a hidden formAction
   * field that the OK button fills in, and the block ends inside the headline cell.
   */
  private static final String block27 = "\r\n</title>\r\n\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n  <form action=\"ListTests.jsp\" method=\"POST\">\r\n\t<input type=\"hidden\" name=\"formAction\" />\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] block27Bytes = getBytes(block27);

  private static final String block28 = "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n\r\n                  <td class=\"text_small_333333_bold\">";
  private static final byte[] block28Bytes = getBytes(block28);

  private static final String block29 = "</td>\r\n\r\n                </tr>\r\n              </table>\r\n\r\n              <!--Begin Table for basic details -->\r\n              <!--Begin Table for TestScriptSendSoap details -->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">";
  private static final byte[] block29Bytes = getBytes(block29);

  private static final String block30 = "</td>\r\n                </tr>\r\n\t\t\t\t<tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
  private static final byte[] block30Bytes = getBytes(block30);

  private static final String block31 = "</td>\r\n                  <td class=\"text_small_black\">";
  private static final byte[] block31Bytes = getBytes(block31);

  private static final String block32 = "</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
  private static final byte[] block32Bytes = getBytes(block32);

  private static final String block33 = "</td>\r\n                  <td class=\"text_small_black\">";
  private static final byte[] block33Bytes = getBytes(block33);

  private static final String block34 = "</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
  private static final byte[] block34Bytes = getBytes(block34);

  private static final String block35 = "</td>\r\n                  <td class=\"text_small_black\">\r\n                    ";
  private static final byte[] block35Bytes = getBytes(block35);

  private static final String block36 = "\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n\r\n              </table>\r\n              <!--End Table for basic details -->\r\n\r\n\r\n";
  private static final byte[] block36Bytes = getBytes(block36);

  private static final String block37 = "\r\n              <br/>\r\n              <!--Begin Table for TestScriptSendSoap details -->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">";
  private static final byte[] block37Bytes = getBytes(block37);

  private static final String block38 = "</td>\r\n                </tr>\r\n";
  private static final byte[] block38Bytes = getBytes(block38);

  private static final String block39 = "\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
  private static final byte[] block39Bytes = getBytes(block39);

  private static final String block40 = "</td>\r\n                  <td class=\"text_small_black\">";
  private static final byte[] block40Bytes = getBytes(block40);

  private static final String block41 = "</td>\r\n                </tr>\r\n";
  private static final byte[] block41Bytes = getBytes(block41);

  private static final String block42 = "\r\n\t\t  <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
  private static final byte[] block42Bytes = getBytes(block42);

  private static final String block43 = "</td>\r\n                  <td class=\"text_small_black\">";
  private static final byte[] block43Bytes = getBytes(block43);

  private static final String block44 = "</td>\r\n                </tr>\r\n";
  private static final byte[] block44Bytes = getBytes(block44);

  private static final String block45 = "\r\n\t\t   <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
  private static final byte[] block45Bytes = getBytes(block45);

  private static final String block46 = "</td>\r\n                  <td class=\"text_small_black\">";
  private static final byte[] block46Bytes = getBytes(block46);

  private static final String block47 = "</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
  private static final byte[] block47Bytes = getBytes(block47);

  private static final String block48 = "</td>\r\n                  <td class=\"text_small_black\">";
  private static final byte[] block48Bytes = getBytes(block48);

  private static final String block49 = "</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
  private static final byte[] block49Bytes = getBytes(block49);

  private static final String block50 = "</td>\r\n                  <td class=\"text_small_black\">";
  private static final byte[] block50Bytes = getBytes(block50);

  private static final String block51 = "</td>\r\n                </tr>\r\n";
  private static final byte[] block51Bytes = getBytes(block51);

  private static final String block52 = "\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
  private static final byte[] block52Bytes = getBytes(block52);

  private static final String block53 = "</td>\r\n                  <td class=\"text_small_black\">";
  private static final byte[] block53Bytes = getBytes(block53);

  /**
   * The single space that separates the user name from the masked password text on the same row.
   */
  private static final String block54 = " ";
  private static final byte[] block54Bytes = getBytes(block54);

  private static final String block55 = "</td>\r\n                </tr>\r\n";
  private static final byte[] block55Bytes = getBytes(block55);

  private static final String block56 = "\r\n\t\t<tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
  private static final byte[] block56Bytes = getBytes(block56);

  private static final String block57 = "</td>\r\n                  <td class=\"text_small_black\">\r\n                    ";
  private static final byte[] block57Bytes = getBytes(block57);

  private static final String block58 = "\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n              </table>\r\n              <!--End Table for TestScriptSendSoap details -->\r\n";
  private static final byte[] block58Bytes = getBytes(block58);

  private static final String block59 = "\r\n\r\n<!--Begin Table for Finish and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input class=\"input_button\" name=\"formActionBtn\" type=\"submit\" value=\"";
  private static final byte[] block59Bytes = getBytes(block59);

  /**
   * The onclick sets formAction to "OK" before the form is submitted, so the receiving page gets
   * formAction=OK along with the button value. The block then closes the form, the content border
   * and the document.
   */
  private static final String block60 = "\" onclick=\"this.form.formAction.value='OK'\" >\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--End Table for Done and Cancel Buttons-->\r\n              <br>\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] block60Bytes = getBytes(block60);


  /**
   * Handles one request. It sets the UTF-8 content type, resolves localized stylesheet and script
   * URLs, ensures a SessionUser exists, and checks login or single sign-on state. It then loads
   * the test named by testId and writes its details, plus a SOAP section for TestScriptSendSoap
   * tests. Any Throwable goes to the page context's exception handler.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.Tag _activeTag = null;
    Object page = this;
		// The page context uses an 8192-character buffer with autoflush on and takes part in the
		// session. Output is therefore buffered until 8192 characters or the end of the request,
		// so an exception thrown early can still be turned into an error page.
		javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

    // The charset is set both as a raw header and through setContentType. writeText's byte path
    // depends on getCharacterEncoding() reporting UTF-8 afterwards.
    response.setHeader("Content-Type", "text/html; charset=UTF-8");

	javax.servlet.jsp.JspWriter out = pageContext.getOut();
	javax.servlet.jsp.JspWriter _originalOut = out;
	javax.servlet.http.HttpSession session = request.getSession(true);

    try { 

  response.setContentType("text/html; charset=UTF-8");
  writeText(response, out, block0,block0Bytes );

writeText(response, out, block1,block1Bytes );

writeText(response, out, block2,block2Bytes );

writeText(response, out, block3,block3Bytes );

writeText(response, out, block4,block4Bytes );

writeText(response, out, block5,block5Bytes );

writeText(response, out, block6,block6Bytes );

writeText(response, out, block7,block7Bytes );

writeText(response, out, block8,block8Bytes );

writeText(response, out, block9,block9Bytes );

    // The Localizer supplies every visible label below through getMessage keys such as
    // "MSG_TEST_ENGINE" and "LABELS_NAME".
    Localizer I18NM = ServletHelper.getLocalizerInstance(request);
  writeText(response, out, block10,block10Bytes );
// The context path is added in front because rewriteURL returns paths relative to the web
// application, such as "/styles/en/ccore_am.css".
out.print(String.valueOf((request.getContextPath()) + rewriteURL("/styles/ccore_am.css", request, application)));
  writeText(response, out, block11,block11Bytes );
out.print(String.valueOf((request.getContextPath()) + getMsgCatalogURL("/js/messageCatalog.js", request, application)));
  writeText(response, out, block12,block12Bytes );
out.print(String.valueOf((request.getContextPath()) + "/js/I18NFunctions.js"));
  writeText(response, out, block13,block13Bytes );

writeText(response, out, block14,block14Bytes );



	// Request parameters are decoded as UTF-8 only if the encoding is set before the first
	// parameter is read. That is why this call comes before request.getParameter("testId").
	request.setCharacterEncoding("UTF-8");

writeText(response, out, block15,block15Bytes );

writeText(response, out, block16,block16Bytes );

writeText(response, out, block17,block17Bytes );

writeText(response, out, block18,block18Bytes );

writeText(response, out, block19,block19Bytes );

writeText(response, out, block20,block20Bytes );

writeText(response, out, block21,block21Bytes );

    SessionUser sessionUser = null;
	sessionUser = (SessionUser)session.getAttribute("sessionUser");
	if (sessionUser == null) {
		// The attribute is read again under the session lock, so two concurrent requests cannot
		// each store their own new SessionUser and lose one of them.
		synchronized (session) {
			sessionUser = (SessionUser)session.getAttribute("sessionUser");
			if (sessionUser == null){
				sessionUser = new SessionUser();
				session.setAttribute("sessionUser", sessionUser);
			}
		}
	}

writeText(response, out, block22,block22Bytes );

	ILogger iLOGGER = null;
	iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	int timeoutMin;
	// An empty or null user id means the session has no logged-in user yet. The branches below
	// then either create one through single sign-on or end the request.
	String	sUser  = sessionUser.getUserId();

	// The SSO flag is true only when "/jsso/enable" equals "true", ignoring case. A non-numeric
	// "/session/timeout" makes parseInt throw, and the catch below hands that to the page
	// exception handler.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");

	timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With SSO on, every request must come from an authenticated principal in the "owsm_admin"
	// role, whether or not a session user already exists.
	if(useSSO){
		if(request.getUserPrincipal() == null
				|| !request.isUserInRole("owsm_admin"))
		{
			iLOGGER.log(Level.INFO, "User not in role");
			throw new ServletException("No user is logged. Bad JSSO Configuration");
		}
	}
	if(sUser==null || sUser.equals("")) {

		// First SSO request without a session user. It creates a token, stores it, and sets the
		// idle timeout in seconds, so a timeout of 30 minutes gives 1800. It then resets the user
		// and binds it to the container's remote user and an AccessSession for the token.
		if(useSSO)
		{
			authToken = LoginBean.createSSOSession();
			if(authToken == null){
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO, "New user session");
			session.setAttribute( "token", authToken );
			session.setMaxInactiveInterval(timeoutMin * 60);
			sessionUser.reset();
			AccessSession accessSession =
				AccessSessionFactory.
				getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
		else if(authToken == null)
		{
			// Without SSO, a missing user and a missing token together end the request with
			// SessionTimeoutException. If a token exists but the user id is empty, the page still
			// renders.
			throw new SessionTimeoutException();
		}
	}
	else { // session not timed out
		if(useSSO)
		{
			// The user is known, but this session has no token yet. A token is created and the
			// timeout set, just as for a new user.
			if (authToken == null) //first request with sso
			{
				authToken = LoginBean.createSSOSession();
				if(authToken == null){
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute( "token", authToken );
				session.setMaxInactiveInterval(timeoutMin * 60);
			}
			// If the container's remote user no longer matches the stored user id, the SessionUser
			// is reset and bound to the current remote user. The token stays the same, so details
			// from the earlier identity are not kept.
			if(!sUser.equals(request.getRemoteUser()))
			{
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession accessSession =
					AccessSessionFactory.
					getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		}
	}

writeText(response, out, block23,block23Bytes );

writeText(response, out, block24,block24Bytes );

    // The TestEngineBean is created once per session in the same locked way as SessionUser. It
    // holds the tests that getTest searches.
    TestEngineBean opTestEngineBean = null;
	opTestEngineBean = (TestEngineBean)session.getAttribute("opTestEngineBean");
	if (opTestEngineBean == null) {
		synchronized (session) {
			opTestEngineBean = (TestEngineBean)session.getAttribute("opTestEngineBean");
			if (opTestEngineBean == null){
				opTestEngineBean = new TestEngineBean();
				session.setAttribute("opTestEngineBean", opTestEngineBean);
			}
		}
	}

writeText(response, out, block25,block25Bytes );

	String testId = request.getParameter("testId");
	// testId is passed as it arrived and may be null. If getTest returns null, the first
	// test.getID() call below throws and the catch hands it to the page exception handler.
	BasicTest test = opTestEngineBean.getTest(testId);

writeText(response, out, block26,block26Bytes );
out.print(String.valueOf(I18NM.getMessage("MSG_TEST_BUILDER")));
  writeText(response, out, block27,block27Bytes );
out.print(String.valueOf(I18NM.getMessage("MSG_TEST_ENGINE")));
  writeText(response, out, block28,block28Bytes );
// {0} gets the escaped ID with an "&nbsp;" added after escaping, so the entity is kept as markup;
// {1} gets the escaped name.
out.print(String.valueOf(format(I18NM.getMessage("LABELS_DETAILS_TEST"), 
					new Object []{new StringBuffer().append(escapeHtml(test.getID())).append("&nbsp;").toString(), 
				escapeHtml(test.getName())}
			)));
  // Every value taken from test data goes through escapeHtml before it is printed. Localized
  // labels are printed as the Localizer returns them.
  writeText(response, out, block29,block29Bytes );
out.print(String.valueOf(I18NM.getMessage("LABELS_TEST_DETAILS")));
  writeText(response, out, block30,block30Bytes );
out.print(String.valueOf(I18NM.getMessage("MSG_ID_")));
  writeText(response, out, block31,block31Bytes );
out.print(String.valueOf(escapeHtml(test.getID())));
  writeText(response, out, block32,block32Bytes );
out.print(String.valueOf(I18NM.getMessage("LABELS_NAME")));
  writeText(response, out, block33,block33Bytes );
out.print(String.valueOf(escapeHtml(test.getName())));
  writeText(response, out, block34,block34Bytes );
out.print(String.valueOf(I18NM.getMessage("LABELS_DESCRIPTION_")));
  writeText(response, out, block35,block35Bytes );
out.print(String.valueOf(escapeHtml(test.getDescription())));
  writeText(response, out, block36,block36Bytes );
 

	// Only TestScriptSendSoap tests get the second table. For any other test the page goes
	// straight from the basic details to the OK button.
	if (test instanceof TestScriptSendSoap) {
		TestScriptSendSoap psTest = (TestScriptSendSoap) test; 

  writeText(response, out, block37,block37Bytes );
out.print(String.valueOf(I18NM.getMessage("LABELS_SOAP_DETAILS")));
  writeText(response, out, block38,block38Bytes );
 
			String serviceId = psTest.getSendSoapData().getServiceId();
			// A non-empty service ID replaces the WSDL URL row. The WSDL URL is shown only when
			// the service ID is null or empty.
			if (  serviceId != null && serviceId.length() > 0 ) {

  writeText(response, out, block39,block39Bytes );
out.print(String.valueOf(I18NM.getMessage("LABELS_SERVICE_ID_")));
  writeText(response, out, block40,block40Bytes );
out.print(String.valueOf(escapeHtml(serviceId)));
  writeText(response, out, block41,block41Bytes );
  
			}
			else {

		  writeText(response, out, block42,block42Bytes );
out.print(String.valueOf(I18NM.getMessage("LABELS_WSDL_URL_")));
  writeText(response, out, block43,block43Bytes );
out.print(String.valueOf(escapeHtml(psTest.getSendSoapData().getWsdlUrl())));
  writeText(response, out, block44,block44Bytes );
 
			}

  writeText(response, out, block45,block45Bytes );
out.print(String.valueOf(I18NM.getMessage("LABELS_END_POINT")));
  writeText(response, out, block46,block46Bytes );
out.print(String.valueOf(escapeHtml(psTest.getSendSoapData().getServiceUrl())));
  writeText(response, out, block47,block47Bytes );
out.print(String.valueOf(I18NM.getMessage("LABELS_OPERATION_TO_CALL")));
  writeText(response, out, block48,block48Bytes );
out.print(String.valueOf(escapeHtml(psTest.getSendSoapData().getMethod())));
  writeText(response, out, block49,block49Bytes );
out.print(String.valueOf(I18NM.getMessage("LABELS_SOAP_ACTION")));
  writeText(response, out, block50,block50Bytes );
out.print(String.valueOf(escapeHtml(psTest.getSendSoapData().getSoapAction())));
  writeText(response, out, block51,block51Bytes );
 
			// The user row appears only for a non-empty user name. Its password cell always shows
			// the fixed MSG_PASSWORD_STARS text, and no password value is read from the test.
			String user_name = psTest.getSendSoapData().getUser();
			if (  user_name != null && user_name.length() > 0 ) {

		   writeText(response, out, block52,block52Bytes );
out.print(String.valueOf(I18NM.getMessage("LABELS_USER_")));
  writeText(response, out, block53,block53Bytes );
out.print(String.valueOf(escapeHtml(user_name)));
  writeText(response, out, block54,block54Bytes );
out.print(String.valueOf(I18NM.getMessage("MSG_PASSWORD_STARS")));
  writeText(response, out, block55,block55Bytes );
  
			}

  writeText(response, out, block56,block56Bytes );
out.print(String.valueOf(I18NM.getMessage("LABELS_SOAP_MESSAGE")));
  writeText(response, out, block57,block57Bytes );
// The SOAP message goes through TestEngineBean.formatXML and is printed as that method returns it.
out.print(String.valueOf(TestEngineBean.formatXML(psTest.getSoapMessage())));
  writeText(response, out, block58,block58Bytes );
 
	} 

  // The OK button is written for every test type, after the optional SOAP section.
  writeText(response, out, block59,block59Bytes );
out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
  writeText(response, out, block60,block60Bytes );
  
    } catch (Throwable exc)
    {
		// Pops any body writers pushed above the page's own writer, so that handlePageException
		// works with the original output stream. It then hands over the Throwable to be rendered
		// or passed on.
		while (out != null && out != _originalOut)
			out = pageContext.popBody();
		((PageContextImpl) pageContext).handlePageException(exc);
    }
  }
}
