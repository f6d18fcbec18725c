/*
 * Renders an HTML page that shows one step's name and description and a table of its property
 * definitions, styled and scripted for the request's locale. `_jspService` writes fixed HTML
 * blocks in order and fills in dynamic values between them: localized stylesheet and
 * message-catalog paths from `rewriteURL` and `getMsgCatalogURL`, then a session and SSO check
 * that may create or rebind the session user, then the step template looked up from request
 * parameters. Each static block is kept as a string and as UTF-8 bytes built once at class load,
 * and `writeText` sends whichever form still matches the response encoding. The two staleness
 * methods report whether this page or its two included files have changed on the server.
 */
package com.taldador.coresv._policyMgmt._registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;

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

public final class __StepDescription extends JspBase implements StaleIndicator {
  /**
   * Formats with the Localizer's locale rather than the request's, so the result follows whatever
   * locale `ServletHelper` chose; `dateStyle` goes straight to `OraSimpleDateFormat`.
   */
  String format_DateTime(Date date,
		int dateStyle,
		Localizer I18NM)
	{
	    OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(
			dateStyle, I18NM.getLocale());
	    return dateFormat.format(date);
	}
  public String format(String globalizedMsg, Object[] arguments) {
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;") ;
		String globalizedCompoundMessage = MessageFormat.format(
			globalizedMsg, arguments);
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
		return globalizedCompoundMessage;
	}
  /**
   * Looks for a locale-specific copy of `url` in three directories in turn and returns the first
   * one the servlet context can find, else `url` itself. For "/styles/ccore_am.css" and locale
   * fr_CA it tries "/styles/fr_CA/ccore_am.css", then the same path again (language_country equals
   * the full locale here), then "/styles/fr/ccore_am.css".
   */
  String rewriteURL(
		String url,
		HttpServletRequest request,
		ServletContext ctxt)
	{
		try
		{
			// Get Locale object from the request
			Locale locale = request.getLocale();

			// break URL into path and filename parts
			File file = new File(url);
			String name = file.getName();
			// A url with no directory part, such as "a.css", has no parent file, so this throws a
			// `NullPointerException`; the catch below absorbs it and the original url is returned.
			String path = file.getParentFile().getPath();

			// Try a directory named after the full locale
			String fullLocalePath =
				(new String( new StringBuffer().append( path ).append("/").
				append(locale.toString()).append("/").append(name)
						.toString())).replace('\\', '/');

			// The backslash replacement above matters where `File` uses backslash separators,
			// since servlet context resource paths need "/". A null stream means the resource is
			// absent, so the search moves on.
			if (ctxt.getResourceAsStream(fullLocalePath) != null)
			{
				// found path
				return fullLocalePath;
			}

			// Check to see if we have a language and country directory
			String languageCountryPath = (new String(new StringBuffer().append(path).
				append("/").append(locale.getLanguage()).append("_").append(locale.getCountry())
				.append("/").append(name).toString())).replace('\\', '/');
			// Differs from the full-locale path only when the locale has a variant, or when it has
			// no country, in which case this path ends in "en_" style with an empty country.
			if (ctxt.getResourceAsStream(languageCountryPath) != null)
			{
				return languageCountryPath;
			}

			// Check to see if we just have a language with no country
			String languagePath =
				(new String(new StringBuffer().append(path).append("/")
				.append(locale.getLanguage()).append("/").append(name).toString()))
				.replace('\\', '/');
			if (ctxt.getResourceAsStream(languagePath) != null)
			{
				return languagePath;
			}
		}
		catch (Exception error)
		{
			// just drop through all errors
		}

		// Return original URL if any errors or no resource found
		return url;
	}
  /**
   * Same three-step search as `rewriteURL`, but the locale goes into the file name instead of a
   * directory. For "/js/messageCatalog.js" and fr_CA it tries "/js/messageCatalog_fr_CA.js" twice,
   * then "/js/messageCatalog_fr.js", and falls back to the unlocalized url.
   */
  String getMsgCatalogURL(
		String url,
		HttpServletRequest request,
		ServletContext ctxt)
	{
		try
		{
			// Get Locale object from the request
			Locale locale = request.getLocale();

			// break URL into path and filename parts
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();

			// A name without a dot makes `lastIndexOf` return -1, so `substring` throws and the
			// catch returns the url unchanged.
			String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
			String extension = name.substring(name.lastIndexOf('.') + 1, name.length());

			// Add underscore followed by the full locale
			String fullLocalePath =
				(new String(new StringBuffer().append(path).append("/")
				.append(nameWithoutExtension).append("_").append(locale.toString()).append(".")
				.append(extension).toString())).replace('\\', '/');

			if (ctxt.getResourceAsStream(fullLocalePath) != null)
			{
				// found path
				return fullLocalePath;
			}

			String languageCountryPath = (new String(new StringBuffer().append(path)
				.append("/").append(nameWithoutExtension).append("_").append(locale.getLanguage())
				.append("_").append(locale.getCountry()).append(".").append(extension).toString())).replace('\\', '/');
			if (ctxt.getResourceAsStream(languageCountryPath) != null)
			{
				return languageCountryPath;
			}

			String languagePath =
				(new String(new StringBuffer().append(path).append("/").append(nameWithoutExtension)
				.append("_").append(locale.getLanguage()).append(".").append(extension).toString()))
				.replace('\\', '/');
			if (ctxt.getResourceAsStream(languagePath) != null)
			{
				return languagePath;
			}
		}
		catch (Exception error)
		{
			// just drop through all errors
		}

		// Return original URL if any errors or no resource found
		return url;
	}
  /**
   * Uses the "MSG_" key prefix.
   */
  final String createGlobalizedMessage(
		String message,
		Localizer localizer)
	{
		return createGlobalizedMessage(message, "MSG_", localizer);
	}
  final String createGlobalizedMessage(
		String message,
		String prefix,
		Localizer localizer)
	{
		try
		{
			// Builds the catalog key by uppercasing and replacing spaces with underscores, so "Log
			// Message" with prefix "MSG_" becomes "MSG_LOG_MESSAGE".
			String key = (new StringBuffer().append(prefix)
				.append(message.replace(' ', '_').toUpperCase())).toString();
			return localizer.getMessage(key);
		}
		catch (Exception ex)
		{
		}
		// Reached when building the key or the lookup throws, so the caller gets the untranslated
		// text; a null message also lands here and comes back as null.
		return message;
	}
  /**
   * Splits off trailing digits: "Step10" gives ["Step", "10"], "Log" gives null because it does
   * not end in a digit, and "123" gives ["", "123"]. An empty name makes `charAt(-1)` throw, and a
   * null name throws as well.
   */
  final String[] splitStepName(String name)
	{
		int index = name.length() - 1;
		if (Character.isDigit(name.charAt(index)) == false) // not ending with number
		{
			return null;
		}

		// The `index >= 0` check stops the scan for all-digit names, which would otherwise read
		// past the start of the string.
		while (index >= 0 && Character.isDigit(name.charAt(index)))
		{
			index--;
		}

		// now we find the name portion that does not end with digit
		String[] tokens = new String[2];
		tokens[0] = name.substring(0, index + 1);
		tokens[1] = name.substring(index + 1);
		return tokens;
	}
  /**
   * Translates only the text part of a numbered step name and puts the number back after it. "Log
   * Step2" looks up "MSG_STEP_NAME_LOG_STEP" and appends "2", while "Log Step" looks up the whole
   * name. Any exception, such as from an empty name, returns the input unchanged.
   */
  final String getGlobalizedStepName(
		String message,
		Localizer localizer)
	{
		try
		{
			String[] tokens = splitStepName(message);
			if (tokens != null)
			{
				return (new StringBuffer().append(createGlobalizedMessage(
					tokens[0], "MSG_STEP_NAME_", localizer))).append(tokens[1]).toString();
			}
			else
			{
				return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
			}
		}
		catch (Exception ex)
		{
			return message;
		}
	}
	// Begin _isStale()
	public boolean _isStale() {
		// The servlet context is cast to `StaleChecker` to get at the container's staleness test.
		// The page and both included files are checked against their recorded modification values,
		// and the first stale one returns true.
		StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0;
		if (sci.isResourceStale("/policyMgmt/registry/StepDescription.jsp", 1181761691919L, "8.1.3.0", "GMT-08:00")) return true;
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
		return false;
	}
  /**
   * Runs the same three checks as `_isStale` with a checker the caller supplies, so it needs no
   * servlet instance.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
		File f = null;
		long lastModWhenBuilt = 0;
		if (sci.isResourceStale("/policyMgmt/registry/StepDescription.jsp", 1181761691919L, "8.1.3.0", "GMT-08:00")) return true;
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
		return false;
	}

	/**
	 * The pre-encoded bytes are valid only if every block encoded successfully at class load and
	 * the response charset is still exactly `originalEncoding`. Otherwise the string is printed
	 * and the writer encodes it with the current charset. The byte path casts `out` to the
	 * container's `ByteWriter`.
	 */
	private static void writeText(
			ServletResponse rsp, JspWriter out, String block, byte bytesBlock[])
		throws IOException {
		if ( (encodedBytesOk) &&
			(! hasEncodingChanged(rsp)) )
		{
			((ByteWriter)out).write(bytesBlock,block);
		}
		else {
			out.print(block);
		}
	}

	/**
	 * Replaces the five HTML-significant characters and returns null for null, so `a<b & "c"`
	 * becomes `a&lt;b &amp; &quot;c&quot;`.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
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

	private static boolean hasEncodingChanged(ServletResponse rsp) {
		// The comparison is case-sensitive, so a reported "utf-8" counts as changed and sends
		// output through the string path; the output is still correct.
		if (__StepDescription.originalEncoding.equals(rsp.getCharacterEncoding())) {
			return false;
		}
		else
			return true;
	}

	/**
	 * Static initializers run in declaration order, so this must be declared above the first
	 * `getBytes` call. If it came later, its `true` initializer would overwrite a `false` set by a
	 * failed encoding. Once false it stays false, and every block goes through `out.print`.
	 */
	private static boolean encodedBytesOk = true;
	/**
	 * Must match the charset the page sets on the response for the byte path in `writeText` to be
	 * used.
	 */
	private static final String originalEncoding = "UTF-8";
	private static final String block0 = "<!-- Changed due to build errors -->\r\n\r\n\r\n<html>\r\n<head>\r\n\r\n\r\n";
	/**
	 * On an unsupported charset it records the failure in `encodedBytesOk` and returns null; the
	 * null array is never written because `writeText` checks the flag first.
	 */
	private static byte[] getBytes(String block) {
		try {
			return block.getBytes(originalEncoding);
		} catch(UnsupportedEncodingException u) {
			encodedBytesOk = false;
			return null;
		}
	}
	/**
	 * Each blockN string has a matching blockNBytes array encoded once here. `_jspService` always
	 * passes them as a pair, so a block's text and bytes must be edited together.
	 */
	private static final byte block0Bytes[] = getBytes(block0);
	private static final String block1 = "\r\n";
	private static final byte block1Bytes[] = getBytes(block1);
	private static final String block2 = "\r\n";
	private static final byte block2Bytes[] = getBytes(block2);
	private static final String block3 = "\r\n";
	private static final byte block3Bytes[] = getBytes(block3);
	private static final String block4 = "\r\n";
	private static final byte block4Bytes[] = getBytes(block4);
	private static final String block5 = "\r\n";
	private static final byte block5Bytes[] = getBytes(block5);
	private static final String block6 = "\r\n";
	private static final byte block6Bytes[] = getBytes(block6);
	private static final String block7 = "\r\n";
	private static final byte block7Bytes[] = getBytes(block7);
	private static final String block8 = "\r\n";
	private static final byte block8Bytes[] = getBytes(block8);
	private static final String block9 = "\r\n";
	private static final byte block9Bytes[] = getBytes(block9);
	private static final String block10 = "\r\n";
	private static final byte block10Bytes[] = getBytes(block10);
	/**
	 * Ends inside the stylesheet link's href attribute, so the stylesheet path printed next
	 * becomes the attribute value, and block12 closes the quote.
	 */
	private static final String block11 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte block11Bytes[] = getBytes(block11);
	/**
	 * Closes the stylesheet link and opens the src attribute of the message-catalog script, which
	 * `_jspService` fills next.
	 */
	private static final String block12 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte block12Bytes[] = getBytes(block12);
	/**
	 * Closes the catalog script tag and opens the src attribute for the I18NFunctions script.
	 */
	private static final String block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte block13Bytes[] = getBytes(block13);
	private static final String block14 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte block14Bytes[] = getBytes(block14);
	private static final String block15 = "\r\n\r\n";
	private static final byte block15Bytes[] = getBytes(block15);
	private static final String block16 = "\r\n\r\n";
	private static final byte block16Bytes[] = getBytes(block16);
	private static final String block17 = "\r\n";
	private static final byte block17Bytes[] = getBytes(block17);
	private static final String block18 = "\r\n";
	private static final byte block18Bytes[] = getBytes(block18);
	private static final String block19 = "\r\n";
	private static final byte block19Bytes[] = getBytes(block19);
	private static final String block20 = "\r\n";
	private static final byte block20Bytes[] = getBytes(block20);
	private static final String block21 = "\r\n";
	private static final byte block21Bytes[] = getBytes(block21);
	private static final String block22 = "\r\n";
	private static final byte block22Bytes[] = getBytes(block22);
	private static final String block23 = "\r\n";
	private static final byte block23Bytes[] = getBytes(block23);
	private static final String block24 = "\r\n";
	private static final byte block24Bytes[] = getBytes(block24);
	private static final String block25 = "\r\n\r\n";
	private static final byte block25Bytes[] = getBytes(block25);
	/**
	 * Opens the body, border table and page title, and stops right after the "Step: " label, where
	 * the escaped step name is printed.
	 */
	private static final String block26 = "\r\n\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">Services</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle and Submission button-->\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_black\"><span class=\"text_small_333333_bold\">Step: </span>\r\n\t\t  ";
	private static final byte block26Bytes[] = getBytes(block26);
	/**
	 * Opens the step table and stops inside its first cell, which receives the step name again.
	 */
	private static final String block27 = "\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle and Submission button-->\r\n            <!--Begin Table for Role List-->\r\n            <table width=\"100%\" cellspacing=\"0\" cellpadding=\"3\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr align=\"center\">\r\n                <td class=\"step_header\" width=\"100\">Step Name</td>\r\n                <td class=\"step_header\" width=\"100\">Description</td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_black\" align=\"center\">";
	private static final byte block27Bytes[] = getBytes(block27);
	/**
	 * Separates the step-name cell from the description cell.
	 */
	private static final String block28 = "</td>\r\n                <td class=\"text_small_black\">";
	private static final byte block28Bytes[] = getBytes(block28);
	/**
	 * Closes the step table and opens the property table with its header row; the per-property
	 * rows follow.
	 */
	private static final String block29 = "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle and Submission button-->\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">Description of Properties for\r\n                  this Step:</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Subtitle and Submission button-->\r\n            <!--Begin Table for Role List-->\r\n            <table width=\"100%\" cellspacing=\"0\" cellpadding=\"3\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr align=\"center\">\r\n                <td class=\"step_header\" width=\"100\">Property Name</td>\r\n                <td class=\"step_header\">Description</td>\r\n              </tr>\r\n\t      ";
	private static final byte block29Bytes[] = getBytes(block29);
	/**
	 * Blocks 30 to 32 form one property row and are written once per property definition.
	 */
	private static final String block30 = "\r\n              <tr>\r\n                <td class=\"text_small_black\" align=\"center\">";
	private static final byte block30Bytes[] = getBytes(block30);
	private static final String block31 = "</td>\r\n                <td class=\"text_small_black\">";
	private static final byte block31Bytes[] = getBytes(block31);
	private static final String block32 = "</td>\r\n              </tr>\r\n\t      ";
	private static final byte block32Bytes[] = getBytes(block32);
	/**
	 * Closes the property table and the border layout, and adds a button that closes the browser
	 * window via `self.close()`.
	 */
	private static final String block33 = "\r\n            </table>\r\n            <!--End Table for Role List-->\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td align=\"right\">\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"40\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"Close Window\"/>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n\r\n";
	private static final byte block33Bytes[] = getBytes(block33);


	/**
	 * Static text and dynamic values are written in strict sequence, so moving a `writeText` or
	 * `print` call moves that content in the page. The page context is obtained with a session, an
	 * 8192-character buffer and autoflush. Every `Throwable` raised in the try block, including
	 * the `ServletException` and `SessionTimeoutException` thrown here, ends up in
	 * `handlePageException`.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Tag activeTag = null;
		Object page = this;
		JspWriter  out=null, originalOut;
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
			this, request, response, null, true, 8192, true);
		// This charset has to agree with `originalEncoding`, or `writeText` falls back to printing
		// strings.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		out = pageContext.getOut();
		originalOut = out;
		// Passing true always gives a session, creating one if needed, so the attribute reads
		// below have one to work on.
		HttpSession session = request.getSession(true);

		try {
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
/* I18N CODE BLOCK - START */

		Localizer I18NM = ServletHelper.getLocalizerInstance(request);

/* I18N CODE BLOCK - END */

			writeText(response, out, block11, block11Bytes); 
			// Prints the context path plus the resolved stylesheet, for example
			// "/app/styles/fr/ccore_am.css" for context "/app" when only a French directory
			// exists. `I18NM` above is the Localizer later handed to the step template lookup.
			out.print(new StringBuffer().append(request.getContextPath()).
		append(this.rewriteURL("/styles/ccore_am.css",request, application)).toString()); 
			writeText(response, out, block12, block12Bytes); 
			// Gives, for example, "/app/js/messageCatalog_fr.js", or the unlocalized catalog if no
			// locale variant exists.
			out.print(new StringBuffer().append(request.getContextPath()).
		append(this.getMsgCatalogURL("/js/messageCatalog.js",request, application)).toString()); 
			writeText(response, out, block13, block13Bytes); 
			out.print(new StringBuffer().append(request.getContextPath()).
		append("/js/I18NFunctions.js").toString()); 
			writeText(response, out, block14, block14Bytes); 
			writeText(response, out, block15, block15Bytes); 
			// Must run before the first `getParameter` call below so that parameter values are
			// decoded as UTF-8; the servlet API ignores it after parameters have been read.
			request.setCharacterEncoding("UTF-8");
			writeText(response, out, block16, block16Bytes); 
			writeText(response, out, block17, block17Bytes); 
			writeText(response, out, block18, block18Bytes); 
			writeText(response, out, block19, block19Bytes); 
			writeText(response, out, block20, block20Bytes); 
			writeText(response, out, block21, block21Bytes); 
			writeText(response, out, block22, block22Bytes); 

		SessionUser sessionUser = null;
		sessionUser = (SessionUser) session.getAttribute("sessionUser");
		// Double-checked under the session lock so that two concurrent requests on one session end
		// up sharing a single `SessionUser` instead of each storing its own.
		if (sessionUser == null) {
			synchronized (session) {
				sessionUser = (SessionUser) session.getAttribute("sessionUser");
				if (sessionUser == null){
					sessionUser = new SessionUser();
					session.setAttribute("sessionUser", sessionUser );

				}
			}
		}

			writeText(response, out, block23, block23Bytes); 


				ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
				String sUser= sessionUser.getUserId();
				boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
				String authToken = (String)session.getAttribute("token");
				// The configured timeout is in minutes while `setMaxInactiveInterval` takes
				// seconds, hence `60*timeoutMin` below; 30 becomes 1800. A non-numeric value
				// throws `NumberFormatException`, which reaches the page exception handler.
				int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

				if(useSSO){
					// With SSO on, the request must carry an authenticated principal in the
					// "owsm_admin" role, or the page stops here.
					if ((request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin"))){
					iLOGGER.log(Level.INFO,"User not in role");
					throw new ServletException("No user is logged. Bad JSSO Configuration");
					}
				}

				// A user id is already stored: under SSO a token is created if the session lacks
				// one, and the session user is rebound if the container's user differs.
				if ((sUser != null)&& (!sUser.equals(""))) {
					if (useSSO){
						if(authToken==null) {
							authToken = LoginBean.createSSOSession();
							if(authToken==null) {
								iLOGGER.log(Level.INFO,"error creating sso session");
								throw new ServletException("Error creating SSO session");
							}
							session.setAttribute("token",authToken);
							session.setMaxInactiveInterval(60*timeoutMin);
						}

						// For example, if the session holds "alice" but the request is
						// authenticated as "bob", the session user is reset and given userId "bob"
						// and an access session for the current token.
						if(!sUser.equals(request.getRemoteUser())) {
							iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
							sessionUser.reset();
							AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
							sessionUser.setUserId(request.getRemoteUser());
							sessionUser.setAccessSession(accessSession);
						}
					}//end of if(useSSO)
				}//end of if((sUser != null)&& (!sUser.equals("")))
				else {

					// No stored user: under SSO a new token and access session are always created
					// and bound to the container's remote user.
					if(useSSO) {
						authToken = LoginBean.createSSOSession();
						if(authToken==null) {
							iLOGGER.log(Level.INFO,"Error in SSO creation");
							throw new ServletException("Error creating SSO session");
						}

						iLOGGER.log(Level.INFO,"New user session");
						session.setAttribute("token",authToken);
						session.setMaxInactiveInterval(60*timeoutMin);
						sessionUser.reset();
						AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(accessSession);
					}
					else if (authToken==null) {
						// Without SSO, an empty user id with no token means the session has
						// expired. An empty user id with an existing token passes through.
						throw new SessionTimeoutException();
					}

				}

			writeText(response, out, block24, block24Bytes); 
			writeText(response, out, block25, block25Bytes); 

			String stepName = request.getParameter("stepName");
			StepTemplateBean stepBean = null;
			String componentId = request.getParameter("agentId");
			// Two lookups: with agentId, the template is found by step name and component id;
			// otherwise by agentType, agentVersion and containerType. `Integer.parseInt` throws
			// `NumberFormatException` if agentType is missing or not numeric.
			if(componentId == null){
				String componentType= request.getParameter("agentType");
				String componentVersion= request.getParameter("agentVersion");
				String containerType= request.getParameter("containerType");
				// Only a non-blank stepName triggers a lookup.
				if(stepName != null && stepName.trim().length()>0){
					
					  stepBean = StepTemplateBean.createStepTemplate(stepName,Integer.parseInt(componentType),componentVersion,containerType,I18NM);
				}

			}else{
				if(stepName != null && stepName.trim().length()>0)
					stepBean = StepTemplateBean.createStepTemplate(stepName,componentId,I18NM);
					}

			writeText(response, out, block26, block26Bytes); 
			// The name appears twice, after the "Step: " label and in the first cell of the step
			// table; `escapeHtml` keeps characters such as `<` in it from being read as markup.
			out.print(escapeHtml(stepBean.getName())); 
			writeText(response, out, block27, block27Bytes); 
			out.print(escapeHtml(stepBean.getName())); 
			writeText(response, out, block28, block28Bytes); 
			out.print(stepBean.getDescription()); 
			writeText(response, out, block29, block29Bytes); 

			PropertyDefinitionBean[] properties = stepBean.getPropertyDefinitions();

// Writes one table row per property definition using blocks 30 to 32; with zero properties only
// the header row appears.
for(int pi=0; pi<properties.length; pi++){
			writeText(response, out, block30, block30Bytes); 
			out.print(properties[pi].getName()); 
			writeText(response, out, block31, block31Bytes); 
			out.print(properties[pi].getDescription()); 
			writeText(response, out, block32, block32Bytes); 
}

			// Written only when every step above succeeded, so on an exception the page's closing
			// markup is not sent from here.
			writeText(response, out, block33, block33Bytes); 
		} catch (Throwable t) {

			// Pops any nested body writers back to the page's original writer before the exception
			// is handed over, so error output goes to the real response stream.
			while (out != null && out != originalOut) { out = pageContext.popBody(); }
			((PageContextImpl) pageContext).handlePageException(t);

		}

	}
}
