/*
 * Renders an HTML page that contacts the UDDI registry named by the "uddiRegistryUrl" request
 * parameter and lists the services it returns, at most 100, as checkbox rows in a form that posts
 * to ImportUDDI4.jsp; each row also links to ImportUDDI3.jsp with its service key. _jspService
 * drives the whole page: it writes fixed text blocks in numbered order through writeText, and
 * between them it writes localized strings from the request's Localizer and stylesheet and script
 * URLs chosen by rewriteURL and getMsgCatalogURL. Before it queries the registry, it validates or
 * builds the session user, with single sign-on when configured, and it requires a "LoggerBean"
 * application attribute. The UddiClient it creates is kept in the session under
 * "registry.uddiProxy". Each text block is encoded to UTF-8 bytes when the class loads, and
 * writeText sends those bytes only while the response charset is still UTF-8.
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
import com.taldador.webui.uibeans.agent.AgentBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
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
import oracle.uddi.client.OracleSoapHttpTransportLiaison;
import oracle.uddi.client.UddiClient;
import oracle.uddi.message.response.ServiceInfo;
import oracle.uddi.message.response.ServiceList;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

@SuppressWarnings({"unchecked", "unused"})
public final class __ImportUDDI2 extends JspBase implements StaleIndicator {
	// Formats date and time with the given date style and the Localizer's locale through
	// OraSimpleDateFormat. Nothing in this page calls it.
	String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
		// Get a DateFormat instance with oracle.i18n.text.OraSimpleDateFormat class
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(
			dateStyle, I18NM.getLocale());

		// Format the date for the user's locale
		return dateFormat.format(date);
	}
	// MessageFormat treats a single quote as the start of quoted literal text, so "Can't open {0}"
	// would come out with the quote dropped and {0} left unsubstituted. Quotes are therefore
	// swapped for "&apos;" before formatting and swapped back after. The swap-back also turns any
	// "&apos;" inside the arguments into a quote. escapeHtml writes quotes as "&#39;", so
	// arguments escaped by it pass through unchanged.
	public String format(String globalizedMsg, java.lang.Object[] arguments)	{
		//escape any single quote chars as MessageFormat will remove the single quote chars
		//so escape them out before using them.
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg, arguments);
		globalizedCompoundMessage =	globalizedCompoundMessage.replaceAll("&apos;","'");
		return globalizedCompoundMessage;
	}

	/*
	** Translates url into an appropriate locale sensitive URL.
	*/
	String rewriteURL(String url, HttpServletRequest request,
			ServletContext ctxt) {
		// Tries three candidate paths in order and returns the first one that
		// ServletContext.getResource finds: a directory named after locale.toString(), then one
		// named language_country, then one named after the language alone. If none exists, or
		// anything throws, the original url is returned. For example, "/styles/ccore_am.css" with
		// locale en_US tries "/styles/en_US/ccore_am.css" twice (the first two forms coincide
		// unless the locale has a variant) and then "/styles/en/ccore_am.css".
		try {
			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			// A url with no directory part makes getParentFile return null. The
			// NullPointerException that follows is caught below and the url comes back unchanged.
			// On Windows, File gives back-slashed paths, which is why each candidate is rewritten
			// to forward slashes before lookup.
			String path = file.getParentFile().getPath();
			// Full locale path: [DRIVE:][path/]locale.toString()/name
			// e.g. jsp_servlet/configMgr/en_US/UserProperties.jsp
			String fullLocalePath = new String(new StringBuffer()
				.append(path).append("/").append(locale.toString()).append("/")
				.append(name).toString()).replace('\\', '/');

			// look for a locale & country matching file to exist
			if (ctxt.getResource(fullLocalePath) != null)
				return fullLocalePath;

			// Language-country path: [DRIVE:][path/]language_country/name
			// e.g. jsp_servlet/configMgr/en_US/UserProperties.jsp
			String languageCountryPath = new String(
				new StringBuffer().append(path).append("/")
				.append(locale.getLanguage()).append("_")
				.append(locale.getCountry()).append("/").append(name).toString())
				.replace('\\', '/');

			// look for a locale & country matching file to exist
			if (ctxt.getResource(languageCountryPath) != null)
				return languageCountryPath;

			// Language path: [DRIVE:][path/]language/name
			// e.g. jsp_servlet/configMgr/en/UserProperties.jsp
			String languagePath = new String(new StringBuffer()
				.append(path).append("/").append(locale.getLanguage()).append("/")
				.append(name).toString()).replace('\\', '/');

			// look for a language matching file to exist
			if (ctxt.getResource(languagePath) == null)
				return url;	// return original if nothing exists
			else
				return languagePath;

		} catch (Exception ex) {
			// ignore
		}
		// Reached only when an exception was caught above; the caller then links to the
		// unlocalized resource.
		return url;
    }


	// Uses the same three-step fallback as rewriteURL, but puts the locale in the file name
	// instead of in a directory. For example, "/js/messageCatalog.js" with en_US tries
	// "/js/messageCatalog_en_US.js" twice and then "/js/messageCatalog_en.js", and falls back to
	// the original.
	String getMsgCatalogURL(String url, HttpServletRequest request,
			ServletContext ctxt) {
		try {
			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// A name without a dot makes lastIndexOf return -1 and substring throw. The catch
			// below then returns the url as given.
			String nameWithoutExtension =
				name.substring(0, name.lastIndexOf('.'));
			// The extension is whatever follows the last dot; for example, "a.b.js" gives base
			// "a.b" and extension "js".
			String extension = name.substring(name.lastIndexOf('.')+1,
				name.length());
			// Full locale path: [DRIVE:][path/]name_locale.toString().extension
			// e.g. jsp_servlet/configMgr/messageCatalog_en_US.js
			String fullLocalePath = new String(new StringBuffer()
				.append(path).append("/").append(nameWithoutExtension)
				.append("_").append(locale.toString()).append(".")
				.append(extension).toString()).replace('\\', '/');

			// look for a locale & country matching file to exist
			if (ctxt.getResource(fullLocalePath) != null)
				return fullLocalePath;

			// Language-country path: [DRIVE:][path/]name_language_country.extension
			// e.g. jsp_servlet/configMgr/messageCatalog_en_US.js
			String languageCountryPath = new String(
				new StringBuffer().append(path).append("/")
				.append(nameWithoutExtension).append("_")
				.append(locale.getLanguage()).append("_")
				.append(locale.getCountry()).append(".").append(extension).toString())
				.replace('\\', '/');

			// look for a locale & country matching file to exist
			if (ctxt.getResource(languageCountryPath) != null)
				return languageCountryPath;

			// Language path: [DRIVE:][path/]name_language.extension
			// e.g. jsp_servlet/configMgr/messageCatalog_en.js
			String languagePath = new String(new StringBuffer()
				.append(path).append("/").append(nameWithoutExtension)
				.append("_").append(locale.getLanguage()).append(".")
				.append(extension).toString()).replace('\\', '/');

			// look for a language matching file to exist
			if (ctxt.getResource(languagePath) == null)
				return url;		// return original if nothing exists
			else
				return languagePath;
		} catch (Exception ex) {
			// ignore
		}
		// Reached only after a caught exception.
		return url;
    }

	/*****************************************************/

	final String createGlobalizedMessage(String message, 
													Localizer localizer) {
		// Uses "MSG_" as the default key prefix.
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	final String createGlobalizedMessage(String message, String prefix, 
													Localizer localizer) {
		try
		{
			// Builds the key by replacing spaces with underscores and upper-casing, then
			// prepending the prefix; for example, "Service Name" with "MSG_" gives
			// "MSG_SERVICE_NAME".
			String key = new StringBuffer().append(prefix).append(
						 message.replace(' ', '_').toUpperCase()).toString();
			// What the Localizer returns for an unknown key is decided by the Localizer; only an
			// exception leads to the fallback below.
			return localizer.getMessage(key);
		}
		catch (Exception e)
		{
			// Any exception, including a null message, yields the message unchanged so that the
			// page still shows readable text.
			return message;
		}
	}	

	// Splits a name into its text and its trailing digit run, or returns null when the last
	// character is not a digit. For example, "Service12" gives ["Service", "12"].
	final String[] splitStepName(String name)
	{
		// An empty name makes charAt(-1) throw here; getGlobalizedStepName catches that and
		// returns the name as given.
		int index = name.length() - 1;

		if (!Character.isDigit(name.charAt(index)))
		{
			return null;
		}
		// Moves left over the trailing digits. For "Service12", index starts at 8 and stops at 6
		// (the "e"), so index+1 = 7 marks where the digits begin.
		while ((Character.isDigit(name.charAt(index))) && (index >= 0))
		{
			--index;
		}

		String[] split = new String[2];
		// Everything up to and including the last non-digit character goes in slot 0; the digit
		// run goes in slot 1.
		split[0] = name.substring(0,index+1);
		split[1] = name.substring(index+1);
		return split;

	}

	//This will properly format Step Name "Service1" in this case it will
	// look up MSG_STEP_NAME_SERVICE and add on the digit off of the end
	// of the name. This way the step names are globalized.
	final String getGlobalizedStepName(String message,
														Localizer localizer) {

		try
		{
			String[] split = splitStepName(message);
			if (split != null)
			{
				// The localized text comes first and the original digits are appended unchanged,
				// so the numbering survives translation.
				return new StringBuffer().append(createGlobalizedMessage(split[0],
								"MSG_STEP_NAME_",localizer)).append(split[1]).toString();
			}
			else
			{
				// A name without trailing digits is looked up whole; for example, "Log Step"
				// becomes key "MSG_STEP_NAME_LOG_STEP".
				return createGlobalizedMessage(message,"MSG_STEP_NAME_", localizer);
			}
		}
		catch (Exception e)
		{
			// Covers exceptions from splitStepName, such as an empty name, and a null message;
			// both return the input as given.
			return message;
		}
	}

	// Escapes text for output inside HTML content or attribute values
	private static String escapeHtml(String text) {
		// A null input returns null; JspWriter.print then writes the text "null" for it.
		if (text == null)
			return null;
		// "&" is replaced first, so the ampersands in entities added by the later replacements are
		// not escaped a second time. For example, "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;").replace("'", "&#39;");
	}

   /*************************************************************************/

  public boolean _isStale() {
    // Asks the container's StaleChecker about the page and its two included files, in that order,
    // and reports stale as soon as one check says so.
    final StaleChecker sci =
      (StaleChecker) getServletConfig().getServletContext();
    java.io.File f = null;
    long lastModWhenBuilt = 0L;
    // The remaining arguments are passed to the checker exactly as recorded and are compared by
    // it, not here.
    if (sci.isResourceStale("/policyMgmt/registry/ImportUDDI2.jsp", 1181761691841L, "8.1.3.0", "GMT-08:00"))
	return true;
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
	return true;
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
	return true;
	return false;
  }

  // Runs the same three checks as _isStale, but from a checker supplied by the caller, so no
  // servlet instance is needed.
  public static boolean _staticIsStale(final StaleChecker sci) {
    java.io.File f = null;
    long lastModWhenBuilt = 0L;
    if (sci.isResourceStale("/policyMgmt/registry/ImportUDDI2.jsp", 1181761691841L, "8.1.3.0", "GMT-08:00"))
	return true;
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
	return true;
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
	return true;
	return false;
  }

  // Prints the String through the writer's own encoding when encoding at class load failed or the
  // response charset is no longer UTF-8. Otherwise it hands the pre-encoded bytes to the writer,
  // which must then be a ByteWriter for the cast to succeed.
  private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
    if (!encodedBytesOk || _hasEncodingChanged(rsp)) {
      out.print(block);
    } else {
      ((ByteWriter)out).write(blockBytes, block);
    }
  }

  // Compares case-sensitively, so a charset reported as "utf-8", or a null charset, counts as
  // changed and forces the String path.
  private static boolean _hasEncodingChanged(ServletResponse rsp) {
    if ("UTF-8".equals(rsp.getCharacterEncoding()))
      return false;
    else
      return true;
  }

  // This field must be declared before the byte-array fields. Static initializers run in textual
  // order, so if it came later, its "true" initializer would overwrite a false set by a failing
  // toBytes call.
  private static boolean encodedBytesOk = true;

  // Must match the charset that _jspService sets on the response, or writeText never uses the byte
  // path.
  private static final String originalEncoding = "UTF-8";
  private static final String textBlock0 = "\r\n\r\n<html>\r\n<head>\r\n\r\n";
  // Returns null and clears encodedBytesOk when UTF-8 is unsupported. Once the flag is false,
  // writeText never touches the null arrays.
  private static byte[] toBytes(String block) {
    byte[] convertedBlock = null;

    try {
      convertedBlock = block.getBytes(originalEncoding);
    } catch (java.io.UnsupportedEncodingException u) {
      encodedBytesOk = false;
    }
    return convertedBlock;
  }
  // Each String block is paired with its UTF-8 bytes. _jspService writes the pairs in ascending
  // number order, and the page markup depends on that order.
  private static final byte[] textBlock0Bytes = toBytes(textBlock0);
  private static final String textBlock1 = "\r\n";
  // Blocks 1 to 14, like several later ones, are bare line breaks kept between the page's setup
  // steps.
  private static final byte[] textBlock1Bytes = toBytes(textBlock1);
  private static final String textBlock2 = "\r\n";
  private static final byte[] textBlock2Bytes = toBytes(textBlock2);
  private static final String textBlock3 = "\r\n";
  private static final byte[] textBlock3Bytes = toBytes(textBlock3);
  private static final String textBlock4 = "\r\n";
  private static final byte[] textBlock4Bytes = toBytes(textBlock4);
  private static final String textBlock5 = "\r\n";
  private static final byte[] textBlock5Bytes = toBytes(textBlock5);
  private static final String textBlock6 = "\r\n";
  private static final byte[] textBlock6Bytes = toBytes(textBlock6);
  private static final String textBlock7 = "\r\n";
  private static final byte[] textBlock7Bytes = toBytes(textBlock7);
  private static final String textBlock8 = "\r\n";
  private static final byte[] textBlock8Bytes = toBytes(textBlock8);
  private static final String textBlock9 = "\r\n";
  private static final byte[] textBlock9Bytes = toBytes(textBlock9);
  private static final String textBlock10 = "\r\n";
  private static final byte[] textBlock10Bytes = toBytes(textBlock10);
  private static final String textBlock11 = "\r\n";
  private static final byte[] textBlock11Bytes = toBytes(textBlock11);
  private static final String textBlock12 = "\r\n";
  private static final byte[] textBlock12Bytes = toBytes(textBlock12);
  private static final String textBlock13 = "\r\n";
  private static final byte[] textBlock13Bytes = toBytes(textBlock13);
  private static final String textBlock14 = "\r\n";
  private static final byte[] textBlock14Bytes = toBytes(textBlock14);
  // Opens the stylesheet link; _jspService fills the href with the context path plus rewriteURL's
  // choice.
  private static final String textBlock15 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] textBlock15Bytes = toBytes(textBlock15);
  // Closes the link and opens the script tag for the message catalog chosen by getMsgCatalogURL.
  private static final String textBlock16 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] textBlock16Bytes = toBytes(textBlock16);
  // Opens a second script tag, whose src is the fixed I18NFunctions.js under the context path.
  private static final String textBlock17 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] textBlock17Bytes = toBytes(textBlock17);
  private static final String textBlock18 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] textBlock18Bytes = toBytes(textBlock18);
  private static final String textBlock19 = "\r\n\r\n";
  private static final byte[] textBlock19Bytes = toBytes(textBlock19);
  private static final String textBlock20 = "\r\n\r\n";
  private static final byte[] textBlock20Bytes = toBytes(textBlock20);
  private static final String textBlock21 = "\r\n";
  private static final byte[] textBlock21Bytes = toBytes(textBlock21);
  private static final String textBlock22 = "\r\n";
  private static final byte[] textBlock22Bytes = toBytes(textBlock22);
  private static final String textBlock23 = "\r\n";
  private static final byte[] textBlock23Bytes = toBytes(textBlock23);
  private static final String textBlock24 = "\r\n";
  private static final byte[] textBlock24Bytes = toBytes(textBlock24);
  private static final String textBlock25 = "\r\n";
  private static final byte[] textBlock25Bytes = toBytes(textBlock25);
  private static final String textBlock26 = "\r\n";
  private static final byte[] textBlock26Bytes = toBytes(textBlock26);
  private static final String textBlock27 = "\r\n";
  private static final byte[] textBlock27Bytes = toBytes(textBlock27);
  private static final String textBlock28 = "\r\n";
  private static final byte[] textBlock28Bytes = toBytes(textBlock28);
  private static final String textBlock29 = "\r\n";
  private static final byte[] textBlock29Bytes = toBytes(textBlock29);
  private static final String textBlock30 = "\r\n";
  private static final byte[] textBlock30Bytes = toBytes(textBlock30);
  private static final String textBlock31 = "\r\n\r\n";
  private static final byte[] textBlock31Bytes = toBytes(textBlock31);
  private static final String textBlock32 = "\r\n\r\n\r\n<title>";
  private static final byte[] textBlock32Bytes = toBytes(textBlock32);
  // Closes the title, then defines the check and uncheck JavaScript helpers. It then opens the
  // bordered layout table and the breadcrumb trail, with each link's label printed after its
  // block.
  private static final String textBlock33 = "</title>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\n<!-- Begin\r\nfunction check(field) {\r\n  for (i=0; i<field.length; i++) {\r\n    field[i].checked = true;\r\n  }\r\n}\r\nfunction uncheck(field) {\r\n  for (i=0; i<field.length; i++) {\r\n    field[i].checked = false;\r\n  }\r\n}\r\n//  End -->\r\n</script>\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n\t\t\t\t\t<TD class=\"text_small_black\"  valign=\"top\"  xml:space=\"preserve\">\r\n\t\t\t\t\t\t<A href=\"../policyserver/ListAgents.jsp\">";
  private static final byte[] textBlock33Bytes = toBytes(textBlock33);
  private static final String textBlock34 = "</A>&nbsp;&gt;&nbsp;<A href=\"../policyserver/ListGateways.jsp\">";
  private static final byte[] textBlock34Bytes = toBytes(textBlock34);
  // Ends inside a query string; agentBean.getId() is printed next as the agentId value.
  private static final String textBlock35 = "</A >&nbsp;&gt;&nbsp;<A href=\"ListServices.jsp?agentId=";
  private static final byte[] textBlock35Bytes = toBytes(textBlock35);
  private static final String textBlock36 = "\">";
  private static final byte[] textBlock36Bytes = toBytes(textBlock36);
  private static final String textBlock37 = "</A>&nbsp;&gt;&nbsp;<A href=\"ImportServices.jsp\"> ";
  private static final byte[] textBlock37Bytes = toBytes(textBlock37);
  private static final String textBlock38 = "</A>&nbsp;&gt;&nbsp;";
  private static final byte[] textBlock38Bytes = toBytes(textBlock38);
  private static final String textBlock39 = "\r\n\t\t\t\t\t</TD>\r\n\t\t\t\t</TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] textBlock39Bytes = toBytes(textBlock39);
  private static final String textBlock40 = "</td>\r\n              </tr>\r\n            </table>\r\n";
  private static final byte[] textBlock40Bytes = toBytes(textBlock40);
  private static final String textBlock41 = "\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_black\">\r\n                  ";
  private static final byte[] textBlock41Bytes = toBytes(textBlock41);
  private static final String textBlock42 = " ";
  private static final byte[] textBlock42Bytes = toBytes(textBlock42);
  private static final String textBlock43 = ".\r\n                </td>\r\n              </tr>\r\n            </table>\r\n";
  private static final byte[] textBlock43Bytes = toBytes(textBlock43);
  // Ends inside the form action; the registry URL, HTML-escaped, is printed next as the uddiRegUrl
  // value.
  private static final String textBlock44 = "\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <form action=\"ImportUDDI4.jsp?uddiRegUrl=";
  private static final byte[] textBlock44Bytes = toBytes(textBlock44);
  private static final String textBlock45 = "\" method=\"POST\">\r\n              <tr>\r\n                <td class=\"text_small_black\">";
  private static final byte[] textBlock45Bytes = toBytes(textBlock45);
  private static final String textBlock46 = "</td>\r\n              </tr>\r\n            </table>\r\n            <br>\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input class=\"input_button\" type=\"submit\" name=\"submit\" value=\"";
  private static final byte[] textBlock46Bytes = toBytes(textBlock46);
  private static final String textBlock47 = "\">\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\"\r\n                   bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr >\r\n                <td class=\"column_header\">\r\n                </td>\r\n                <td class=\"column_header\">";
  private static final byte[] textBlock47Bytes = toBytes(textBlock47);
  private static final String textBlock48 = "</td>\r\n                <td class=\"column_header\">";
  private static final byte[] textBlock48Bytes = toBytes(textBlock48);
  private static final String textBlock49 = "</td>\r\n                <td class=\"column_header\">";
  private static final byte[] textBlock49Bytes = toBytes(textBlock49);
  private static final String textBlock50 = "</td>\r\n              </tr>\r\n              ";
  private static final byte[] textBlock50Bytes = toBytes(textBlock50);
  // Ends inside an open tr tag, so the row's class attribute (or nothing) can be printed before
  // the tag closes.
  private static final String textBlock51 = "\r\n                <tr ";
  private static final byte[] textBlock51Bytes = toBytes(textBlock51);
  // Every row's checkbox shares the name "serviceKey", so submitting the form sends one serviceKey
  // value per checked row.
  private static final String textBlock52 = ">\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    <input type=\"checkbox\" name=\"serviceKey\" value=\"";
  private static final byte[] textBlock52Bytes = toBytes(textBlock52);
  private static final String textBlock53 = "\">\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                    ";
  private static final byte[] textBlock53Bytes = toBytes(textBlock53);
  private static final String textBlock54 = "\r\n                  </td>\r\n                  <td class=\"text_small_black\">\r\n                    ";
  private static final byte[] textBlock54Bytes = toBytes(textBlock54);
  // Ends inside an href; the ImportUDDI3.jsp link for the row is printed next, followed by the
  // magnifier image whose alt text comes after block 56.
  private static final String textBlock55 = "\r\n                  </td>\r\n                  <td class=\"text_small_black\" align=\"center\">\r\n                    <a href=\"";
  private static final byte[] textBlock55Bytes = toBytes(textBlock55);
  private static final String textBlock56 = "\">\r\n                      <img src=\"../../images/img_btn_magnify.gif\"\r\n                           width=\"14\" height=\"14\" border=\"0\"\r\n                           alt=\"";
  private static final byte[] textBlock56Bytes = toBytes(textBlock56);
  private static final String textBlock57 = "\"/>\r\n                    </a>\r\n                  </td>\r\n                </tr>\r\n              ";
  private static final byte[] textBlock57Bytes = toBytes(textBlock57);
  private static final String textBlock58 = "\r\n            </table>\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"";
  private static final byte[] textBlock58Bytes = toBytes(textBlock58);
  // The Select All and Deselect All buttons sit inside an HTML comment, so browsers do not render
  // them; the block then closes the form.
  private static final String textBlock59 = "\"/>\r\n                </td>\r\n\t\t<!--\r\n                <td valign=\"bottom\">\r\n                  <input class=\"input_button\" type=\"button\" value=\"Select All\" onclick=\"check(this.form.serviceKey)\">\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <input class=\"input_button\" type=\"button\" value=\"Deselect All\" onclick=\"uncheck(this.form.serviceKey)\">\r\n                </td>\r\n\t\t-->\r\n              </tr>\r\n              </form>\r\n            </table>\r\n";
  private static final byte[] textBlock59Bytes = toBytes(textBlock59);
  // Closes the layout table and the document. It is written in both the error and the list branch.
  private static final String textBlock60 = "\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n\r\n";
  private static final byte[] textBlock60Bytes = toBytes(textBlock60);

  // Sets up the page context and UTF-8 output, then writes the header, the styles and the scripts.
  // Next it validates the session user, loads the logger and the agent bean, queries the registry,
  // and writes either a connection error or the service form. Any Throwable is routed to the
  // container's page-exception handling.
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException {
	ServletConfig config = getServletConfig();
	ServletContext application = config.getServletContext();
	Object page = this;
	JspWriter out = null;
	HttpSession session = null;
	JspWriter _originalOut = null;
	javax.servlet.jsp.tagext.Tag _activeTag = null;
	// Passes no error page, requests a session, and uses an 8192-character buffer with auto-flush.
	PageContext pageContext =
	  JspFactory.getDefaultFactory().getPageContext(this, request, response,
	  null, true, 8192, true);
	// The charset here is UTF-8, the same as originalEncoding, which lets writeText send the
	// pre-encoded bytes.
	response.setHeader("Content-Type",
		"text/html; " + "charset=" + "UTF-8");
	out = pageContext.getOut();
	// Remembers the top-level writer, so the catch block can pop any pushed body writers back to
	// it.
	_originalOut = out;
	// Creates a session when none exists, because the user and agent beans and the UDDI client are
	// all stored there.
	session = request.getSession(true);

	try {
	  response.setContentType("text/html; " + "charset=" + "UTF-8");
	  writeText(response, out, textBlock0, textBlock0Bytes);
	  writeText(response, out, textBlock1, textBlock1Bytes);
	  writeText(response, out, textBlock2, textBlock2Bytes);
	  writeText(response, out, textBlock3, textBlock3Bytes);
	  writeText(response, out, textBlock4, textBlock4Bytes);
	  writeText(response, out, textBlock5, textBlock5Bytes);
	  writeText(response, out, textBlock6, textBlock6Bytes);
	  writeText(response, out, textBlock7, textBlock7Bytes);
	  writeText(response, out, textBlock8, textBlock8Bytes);
	  writeText(response, out, textBlock9, textBlock9Bytes);
	  writeText(response, out, textBlock10, textBlock10Bytes);
	  writeText(response, out, textBlock11, textBlock11Bytes);
	  writeText(response, out, textBlock12, textBlock12Bytes);
	  writeText(response, out, textBlock13, textBlock13Bytes);
	  writeText(response, out, textBlock14, textBlock14Bytes);

	// All localized labels on the page come from this request-scoped Localizer.
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);

	  writeText(response, out, textBlock15, textBlock15Bytes);
	  // The href is the context path plus the most specific localized stylesheet that exists, or
	  // the default one.
	  out.print( request.getContextPath() + 
		rewriteURL("/styles/ccore_am.css", request, application)
 );
	  writeText(response, out, textBlock16, textBlock16Bytes);
	  out.print( request.getContextPath() + 
		getMsgCatalogURL("/js/messageCatalog.js", request, application)
 );
	  writeText(response, out, textBlock17, textBlock17Bytes);
	  out.print( request.getContextPath() + 
		"/js/I18NFunctions.js"
 );
	  writeText(response, out, textBlock18, textBlock18Bytes);
	  writeText(response, out, textBlock19, textBlock19Bytes);
// This must run before the first getParameter call, which reads "uddiRegistryUrl" below; otherwise
// the parameter is not decoded as UTF-8.
request.setCharacterEncoding("UTF-8");

	  writeText(response, out, textBlock20, textBlock20Bytes);
	  writeText(response, out, textBlock21, textBlock21Bytes);
	  writeText(response, out, textBlock22, textBlock22Bytes);
	  writeText(response, out, textBlock23, textBlock23Bytes);
	  writeText(response, out, textBlock24, textBlock24Bytes);
	  writeText(response, out, textBlock25, textBlock25Bytes);
	  writeText(response, out, textBlock26, textBlock26Bytes);
	
	SessionUser sessionUser = null;
	
	// Double-checked creation under the session lock, so concurrent requests in one session end up
	// sharing a single SessionUser.
	sessionUser = (SessionUser)session.getAttribute("sessionUser");
	if(sessionUser == null)
	{
		synchronized(session)
		{
			sessionUser = (SessionUser)session.getAttribute("sessionUser");
			if(sessionUser == null){
		sessionUser = new SessionUser();
	 session.setAttribute("sessionUser",sessionUser); }
		}
	}

	  writeText(response, out, textBlock27, textBlock27Bytes);
	
//check for valid session
ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
          String sUser = sessionUser.getUserId();
          // SSO is on only when the "/jsso/enable" setting equals "true", ignoring case.
          boolean useSSO =
          ServerConfig.getInstance().getConfig().
           getElementValue("/jsso/enable").equalsIgnoreCase("true");
          String authToken  = (String) session.getAttribute("token");
        // The configured timeout is in minutes. A non-numeric value makes parseInt throw, which
        // ends up in the page-exception handler.
        int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
          // With SSO on, the request must carry an authenticated principal in role "owsm_admin";
          // otherwise the page fails with a ServletException.
          if(useSSO && ((request.getUserPrincipal() == null)
                || (!request.isUserInRole("owsm_admin"))))
            {
                iLOGGER.log(Level.INFO, "User not in role");
                 throw new javax.servlet.ServletException(
                    "No user is logged. Bad JSSO Configuration");            
            }
            // No user in the session yet. With SSO, a token is created and the session user is
            // bound to the remote user; without SSO, a missing token means the session has timed
            // out.
            if((sUser == null) || (sUser.equals("")))
            {
                if(useSSO)
                {
                    authToken = LoginBean.createSSOSession();
                    if(authToken == null)
                    {
                        iLOGGER.log(Level.INFO, "Error in SSO creation");
                        throw new javax.servlet.ServletException(
                            "Error creating SSO session");
                    }
                        iLOGGER.log(Level.INFO, "New user session");
                        session.setAttribute("token", authToken);
                        // setMaxInactiveInterval takes seconds; for example, a configured 30
                        // minutes becomes 1800.
                        session.setMaxInactiveInterval(60 * timeoutMin);
                        // The session user is reset before it receives the remote user's id and an
                        // AccessSession looked up by the new token.
                        sessionUser.reset();
                        AccessSession accessSession =
                 AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                }
            
                else
                {
                    // Without SSO, a session that has a token but no user id is let through
                    // unchanged.
                    if(authToken == null)
                        throw new SessionTimeoutException();
                }
            }
            else
            if(useSSO)
            {
                // A known user under SSO still gets a token when the session lacks one, together
                // with the same timeout.
                if(authToken == null)
                {
                    authToken = LoginBean.createSSOSession();
                    if(authToken == null)
                    {
                        iLOGGER.log(Level.INFO, "error creating sso session");
                        throw new javax.servlet.ServletException(
                            "Error creating SSO session");
                    }
                    session.setAttribute("token", authToken);
                    session.setMaxInactiveInterval(60 * timeoutMin);
                }
                // When the SSO identity differs from the stored user id, the session user is
                // rebound to the SSO identity using the current token.
                if(!sUser.equals(request.getRemoteUser()))
                {
                    iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                    sessionUser.reset();
                    AccessSession accessSession =
                 AccessSessionFactory.getInstance().getSession(authToken);
                    sessionUser.setUserId(request.getRemoteUser());
                    sessionUser.setAccessSession(accessSession);
                }
            }
   
	  writeText(response, out, textBlock28, textBlock28Bytes);
	  writeText(response, out, textBlock29, textBlock29Bytes);
	
	ILogger LoggerBean = null;
	
	// The logger must already be an application attribute. When it is missing, the page fails with
	// an InstantiationException, which the outer catch hands to the page-exception handler.
	LoggerBean = (ILogger)application.getAttribute("LoggerBean");
	if(LoggerBean == null)
	{
		synchronized(application)
		{
			LoggerBean = (ILogger)application.getAttribute("LoggerBean");
			if(LoggerBean == null)
			{
				throw new InstantiationException("Could instantiate bean 'LoggerBean', neither 'class' nor 'beanName' were specified");
			}
		}
	}

	  writeText(response, out, textBlock30, textBlock30Bytes);
	
	AgentBean agentBean = null;
	
	// Created on first use and kept in the session; its id appears in the breadcrumb link to
	// ListServices.jsp.
	agentBean = (AgentBean)session.getAttribute("agentBean");
	if(agentBean == null)
	{
		synchronized(session)
		{
			agentBean = (AgentBean)session.getAttribute("agentBean");
			if(agentBean == null){
		agentBean = new AgentBean();
	 session.setAttribute("agentBean",agentBean); }
		}
	}

	  writeText(response, out, textBlock31, textBlock31Bytes);

    // A missing "uddiRegistryUrl" parameter makes trim throw a NullPointerException before any
    // registry work, and the whole page goes to the exception handler.
    String uddiRegUrl = request.getParameter("uddiRegistryUrl").trim();
    URL uddiUrl = null;
    UddiClient uddiProxy = null;
    List serviceInfos = null;
    int size = 0;
    try {
      // Parsing as a URL rejects malformed input early; the resulting exception skips the query
      // and leaves serviceInfos null.
      uddiUrl = new URL(uddiRegUrl);
      uddiProxy =
        new UddiClient(uddiRegUrl, null, new OracleSoapHttpTransportLiaison());
      // The client is stored before the query runs, so it stays in the session even when
      // findService fails, replacing any client from an earlier request.
      session.setAttribute("registry.uddiProxy", uddiProxy);

      ServiceList serviceList =
        uddiProxy.findService("", "%", null, new Integer(100));
      // If 250 infos come back, size becomes 100 and rows 0 to 99 are shown. An empty list gives
      // size 0 and a table with headers only.
      serviceInfos = serviceList.getServiceInfos().getUddiElementList();
      // limit the number of services listed on a page to 100
      size = (serviceInfos.size() > 100) ? 100 : serviceInfos.size();
    }
    catch (Exception ex) {
		// A failure at any step in this block is logged at INFO. serviceInfos then stays null, and
		// the page shows the connection error instead of the list.
		LoggerBean.log(Level.INFO, "Exception in UDDI import", ex);
    }

	  writeText(response, out, textBlock32, textBlock32Bytes);
	  out.print( I18NM.getMessage("MSG_IMPORT_UDDI_REGISTRY") );
	  writeText(response, out, textBlock33, textBlock33Bytes);
	  out.print( I18NM.getMessage("MENU_POLICY_MANAGEMENT") );
	  writeText(response, out, textBlock34, textBlock34Bytes);
	  out.print( I18NM.getMessage("MSG_REGISTER_SERVICES") );
	  writeText(response, out, textBlock35, textBlock35Bytes);
	  // The agent id fills the agentId query value of the ListServices.jsp breadcrumb link.
	  out.print( agentBean.getId() );
	  writeText(response, out, textBlock36, textBlock36Bytes);
	  out.print( I18NM.getMessage("MSG_LIST_OF_SERVICES") );
	  writeText(response, out, textBlock37, textBlock37Bytes);
	  out.print( I18NM.getMessage("MSG_SERVICES") );
	  writeText(response, out, textBlock38, textBlock38Bytes);
	  out.print( I18NM.getMessage("MSG_IMPORT_SERVICES") );
	  writeText(response, out, textBlock39, textBlock39Bytes);
	  out.print( I18NM.getMessage("MSG_SERVICES") );
	  writeText(response, out, textBlock40, textBlock40Bytes);

      // A null list marks a failed connection or query; a successful query that finds nothing
      // still takes the else branch.
      if (serviceInfos == null) {

	  writeText(response, out, textBlock41, textBlock41Bytes);
	  out.print( I18NM.getMessage("MSG_COULD_NOT_ESTABLISH_A_CONNECTION_TO_THE_URL_") );
	  writeText(response, out, textBlock42, textBlock42Bytes);
	  // The URL comes from the request, so it is HTML-escaped before being echoed into the page.
	  out.print( escapeHtml(uddiRegUrl) );
	  writeText(response, out, textBlock43, textBlock43Bytes);
      } else {

	  writeText(response, out, textBlock44, textBlock44Bytes);
	  out.print( escapeHtml(uddiRegUrl) );
	  writeText(response, out, textBlock45, textBlock45Bytes);
	  // format protects apostrophes in the localized pattern, and the escaped URL fills its {0}
	  // placeholder.
	  out.print( format(I18NM.getMessage("MSG_SERVICES_PROVIDED_AT_UDDI_REGISTRY_URL"), new Object[] {escapeHtml(uddiRegUrl)}) );
	  writeText(response, out, textBlock46, textBlock46Bytes);
	  out.print( I18NM.getMessage("BTN_IMPORT") );
	  writeText(response, out, textBlock47, textBlock47Bytes);
	  out.print( I18NM.getMessage("LABELS_SERVICE_NAME") );
	  writeText(response, out, textBlock48, textBlock48Bytes);
	  out.print( I18NM.getMessage("LABELS_SERVICE_KEY") );
	  writeText(response, out, textBlock49, textBlock49Bytes);
	  out.print( I18NM.getMessage("LABELS_VIEW_DETAILS") );
	  writeText(response, out, textBlock50, textBlock50Bytes);

        for (int i = 0; i < size; i++) {
          ServiceInfo serviceInfo = (ServiceInfo) serviceInfos.get(i);
          String serviceName = serviceInfo.getName();
          String serviceKey = serviceInfo.getServiceKey();
          // Alternates row shading: even indexes such as 0 and 2 get no class, odd ones get
          // "table_row".
          String trclass = (i % 2 == 0) ? "" : " class=\"table_row\"";

	  writeText(response, out, textBlock51, textBlock51Bytes);
	  out.print( trclass );
	  writeText(response, out, textBlock52, textBlock52Bytes);
	  // The key is HTML-escaped both as the checkbox value and as visible text; a null key prints
	  // "null".
	  out.print( escapeHtml(serviceKey) );
	  writeText(response, out, textBlock53, textBlock53Bytes);
	  out.print( escapeHtml(serviceName) );
	  writeText(response, out, textBlock54, textBlock54Bytes);
	  out.print( escapeHtml(serviceKey) );
	  writeText(response, out, textBlock55, textBlock55Bytes);
	  // The details link passes the row's service key, HTML-escaped, as the serviceKey query
	  // value.
	  out.print( "ImportUDDI3.jsp?serviceKey=" + escapeHtml(serviceKey) );
	  writeText(response, out, textBlock56, textBlock56Bytes);
	  out.print( I18NM.getMessage("LABELS_VIEW_DETAILS_OF_SERVICE") );
	  writeText(response, out, textBlock57, textBlock57Bytes);

        }

	  // A second Import button below the list submits the same form, so long lists need no
	  // scrolling back up.
	  writeText(response, out, textBlock58, textBlock58Bytes);
	  out.print( I18NM.getMessage("BTN_IMPORT") );
	  writeText(response, out, textBlock59, textBlock59Bytes);
      }

	  // Closing markup is written whichever branch ran above.
	  writeText(response, out, textBlock60, textBlock60Bytes);
    } catch (Throwable ex) {
      // pop body tags off
      while (out != null && out != _originalOut) {
	// Unwinds any body writers pushed during the page back to the original writer, so that
	// handlePageException writes to the real response.
	out = pageContext.popBody();
      }

      ((PageContextImpl)pageContext).handlePageException(ex);
    }
  }
}
