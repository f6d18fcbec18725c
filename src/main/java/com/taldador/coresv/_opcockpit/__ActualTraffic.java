/*
 * Renders an HTML page per request that shows a display-criteria form (component, service and
 * time-range dropdowns) and a summary of the chosen component, service, start and end times,
 * followed by markup supplied by ActualTrafficBean. _jspService writes fixed page text held in
 * static blockN strings through writeText, interleaved with request-locale messages from an
 * oracle.i18n Localizer. Before any data is rendered it checks the login and SSO state, then gets
 * or creates the session-scoped SessionUser and ActualTrafficBean and copies non-empty request
 * parameters into the bean. The page then reads everything back from that bean. rewriteURL and
 * getMsgCatalogURL pick locale-specific stylesheet and script paths, and _isStale and
 * _staticIsStale let the container ask whether the page or its included files changed.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.ActualTrafficBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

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

import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Extends the container's JspBase, so _jspService is the request entry point; implementing
 * StaleIndicator is what lets the container call _isStale on an instance.
 */
public final class __ActualTraffic extends JspBase implements StaleIndicator {
	

/**
 * @param dateTime
 * @param style
 * @param I18NM
 *            This method formats the given datetime with the passed style
 */
String format_DateTime(java.util.Date dateTime, int style,
		oracle.i18n.servlet.Localizer I18NM) {
	// The single style value is used for both the date part and the time part. The locale comes
	// from the localizer, not from the request, so output follows whatever locale the localizer
	// resolved.
	OraDateFormat format = OraSimpleDateFormat
			.getDateTimeInstance(style, I18NM.getLocale());
	// A null dateTime is not guarded here; _jspService only passes dates it has just parsed
	// successfully.
	return format.format(dateTime);
}

/**
 * @param globalizedMsg
 * @param arguments
 *            Formats the message with the given arguments; single quotes are
 *            masked so MessageFormat does not treat them as quoting.
 */
public String format(String globalizedMsg, Object[] arguments) {
	// Example: "It's {0}" with arguments ["x"] becomes "It&apos;s {0}", then "It&apos;s x" after
	// formatting, then "It's x". MessageFormat treats a bare single quote as the start of quoted
	// literal text, which would otherwise suppress the {0} substitution.
	globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
	String globalizedCompoundMessage = java.text.MessageFormat.format(
			globalizedMsg, arguments);
	// The placeholder is turned back into a quote after formatting. Because of that, an "&apos;"
	// already present in the message or in the arguments also comes back as a plain quote.
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll(
			"&apos;", "'");
	return globalizedCompoundMessage;
}


/**
 * @param input
 * @param request
 *            Returns the path of a locale specific copy of the resource
 *            (locale, language_country or language directory), or the input
 *            path if none exists.
 */
String rewriteURL(String input, HttpServletRequest request,
		ServletContext ctxt) {
	try {
		// The candidate directories come from the browser's preferred locale on the request, which
		// is not necessarily the localizer's locale.
		java.util.Locale locale = request.getLocale();
		File inputFile = new File(input);
		String fileName = inputFile.getName();
		// getParentFile returns null for a bare name with no slash, such as "x.css". The resulting
		// NullPointerException lands in the catch below and the input is returned unchanged.
		String dirName = inputFile.getParentFile().getPath();
		// Example: for "/styles/ccore_am.css" and locale fr_CA, the first candidate is
		// "/styles/fr_CA/ccore_am.css". The replace turns any backslash from File's separator into
		// '/', because getResource needs '/' paths. Locale.toString also appends a variant when
		// there is one, so only for such locales does this probe differ from the next one.
		String path_name = new String(new StringBuffer()
				.append(dirName).append("/").append(locale.toString())
				.append("/").append(fileName).toString()).replace(
				'\\', '/');
		// ServletContext.getResource returns null when nothing is deployed at that path. It throws
		// MalformedURLException for a path not starting with '/', which the catch turns into a
		// return of the input.
		if (ctxt.getResource(path_name) != null)
			return path_name;
		// Second candidate, language_country. For a locale with no country the path gets an empty
		// segment, for example "/styles/fr_/ccore_am.css", which is simply not found.
		String path_with_lang_country = new String(
				new StringBuffer().append(dirName).append("/")
						.append(locale.getLanguage()).append("_")
						.append(locale.getCountry()).append("/").append(
								fileName).toString()).replace('\\', '/');
		if (ctxt.getResource(path_with_lang_country) != null)
			return path_with_lang_country;
		// Last localized candidate, language only, for example "/styles/fr/ccore_am.css". After
		// this the unlocalized input is the fallback.
		String path_with_lang = new String(
				new StringBuffer().append(dirName).append("/").append(
						locale.getLanguage()).append("/")
						.append(fileName).toString()).replace('\\', '/');
		if (ctxt.getResource(path_with_lang) != null)
			return path_with_lang;
		return input;
	} catch (Exception ex) {
		// Any failure while building or probing paths falls back to the unlocalized path, so the
		// page still links some resource.
		return input;
	}
}

/**
 * @param input
 * @param request
 *            Returns the path of a locale suffixed copy of the file
 *            (name_locale, name_language_country or name_language), or the
 *            input path if none exists.
 */
String getMsgCatalogURL(String input, HttpServletRequest request,
		ServletContext ctxt) {
	try {
		java.util.Locale locale = request.getLocale();
		File inputFile = new File(input);
		String fileName = inputFile.getName();
		String dirName = inputFile.getParentFile().getPath();
		// The locale tag goes before the last dot, so only the final extension is kept apart.
		// Example: "/js/messageCatalog.js" with locale de_DE gives "/js/messageCatalog_de_DE.js",
		// then "/js/messageCatalog_de.js".
		int index = fileName.lastIndexOf('.');
		// With no dot, index is -1 and substring(0, -1) throws. The catch then returns the input
		// unchanged.
		String orgFileNameWithoutExt = fileName.substring(0, index);
		String fileExt = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
		String path_name = new String(new StringBuffer().append(dirName)
				.append("/").append(orgFileNameWithoutExt).append("_")
				.append(locale.toString()).append(".").append(fileExt).toString()).replace('\\', '/');
		// Probed in the same order as rewriteURL: full locale first, then language_country, then
		// language. The first match wins.
		if (ctxt.getResource(path_name) != null)
			return path_name;
		String path_with_lang_country = new String(
				new StringBuffer().append(dirName).append("/").append(
						orgFileNameWithoutExt).append("_").append(
						locale.getLanguage()).append("_").append(
						locale.getCountry()).append(".").append(fileExt).toString())
				.replace('\\', '/');
		if (ctxt.getResource(path_with_lang_country) != null)
			return path_with_lang_country;
		String path_with_lang = new String(new StringBuffer().append(
				dirName).append("/").append(orgFileNameWithoutExt).append(
				"_").append(locale.getLanguage()).append(".").append(fileExt).toString())
				.replace('\\', '/');
		if (ctxt.getResource(path_with_lang) != null)
			return path_with_lang;
		// No locale-suffixed copy exists, so the generic catalog is used.
		return input;
	} catch (Exception ex) {
		return input;
	}
}


/**
 * Convenience form that uses the "MSG_" key prefix.
 */
final String createGlobalizedMessage(String message,
		oracle.i18n.servlet.Localizer I18NM) {
	return createGlobalizedMessage(message, "MSG_", I18NM);
}

final String createGlobalizedMessage(String message, String prefix,
		oracle.i18n.servlet.Localizer I18NM) {
	try {
		// Builds the message key from the text itself. Example: "Service Name" with prefix "MSG_"
		// becomes "MSG_SERVICE_NAME", since spaces become underscores and the text is upper-cased.
		String key = new StringBuffer().append(prefix)
				.append(message.replace(' ', '_').toUpperCase())
				.toString();
		return I18NM.getMessage(key);
	} catch (Exception ex) {
		// If the lookup throws, the raw text is shown in place of a localized message. A null
		// message also ends up here, so null is returned.
		return message;
	}
}


/**
 * Splits a name into its text and a trailing run of digits, or returns null when there are no
 * trailing digits.
 */
final String[] splitStepName(String stepName) {
	// An empty name makes index -1 and charAt throws StringIndexOutOfBoundsException.
	// getGlobalizedStepName catches it and returns the name.
	int index = stepName.length() - 1;

	if (!Character.isDigit(stepName.charAt(index)))
		return null;

	// Walks left over the digit run. Example: "Step12" stops at index 3 ('p'), giving ["Step",
	// "12"]. The index >= 0 guard covers names made only of digits: "42" ends at -1 and gives ["",
	// "42"].
	while (index >= 0 && Character.isDigit(stepName.charAt(index)))
		index--;

	String[] result = new String[2];
	result[0] = stepName.substring(0, index + 1);
	result[1] = stepName.substring(index + 1);
	return result;
}

/**
 * Localizes only the text part of a step name and keeps its number. Example: "Step12" looks up
 * "MSG_STEP_NAME_STEP" and appends "12". A name without a trailing number is looked up whole.
 */
final String getGlobalizedStepName(String stepName,
		oracle.i18n.servlet.Localizer I18NM) {
	try {
		String[] result = splitStepName(stepName);
		if (result != null)
			return new StringBuffer().append(
					createGlobalizedMessage(result[0],
							"MSG_STEP_NAME_", I18NM)).append(
					result[1]).toString();
		else
			return createGlobalizedMessage(stepName,
					"MSG_STEP_NAME_", I18NM);
	} catch (Exception ex) {
		// Falls back to the unchanged step name, as in the empty-name case of splitStepName.
		return stepName;
	}
}


	/**
	 * Called on an instance. It needs the container's ServletContext to implement StaleChecker,
	 * because otherwise the cast throws ClassCastException.
	 */
	public boolean _isStale() {
		StaleChecker sci = (StaleChecker) 
		getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0; 
		
		// The page and its two included files are checked in turn, and the first one the checker
		// reports stale ends the check with true. Adding an include to the page means adding a
		// matching check here and in _staticIsStale.
		if (sci.isResourceStale("/opcockpit/ActualTraffic.jsp", 1181761691232l, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}

	/**
	 * Same three checks as _isStale, but the caller supplies the StaleChecker, so no instance or
	 * servlet config is needed.
	 */
	public static boolean _staticIsStale(StaleChecker sci) { 
		File f = null;
		long lastModWhenBuilt = 0; 
		
		if (sci.isResourceStale("/opcockpit/ActualTraffic.jsp", 1181761691232l, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}
  
		
	  /**
	   * Fast path: the block's UTF-8 bytes, encoded once at class load, are written directly,
	   * which needs out to be a weblogic ByteWriter. If encoding failed at load time or the
	   * response charset is no longer UTF-8, the string is printed so the writer encodes it in the
	   * current charset.
	   */
	  private static void writeText(ServletResponse rsp, JspWriter	out, String block, byte[] blockBytes) throws IOException {
		  if (encodedBytesOk && !hasEncodingChanged(rsp))
			  ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
		  else
			  out.print(block);
	  }
	 
	  /**
	   * Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null argument yields the
	   * four-letter string "null", not an empty string, and the caller prints that.
	   */
	  private static String escapeHtml(String text) {
		  if (text == null)
			  return String.valueOf(text);
		  StringBuffer buf = new StringBuffer(text.length());
		  for (int i = 0; i < text.length(); i++) {
			  char c = text.charAt(i);
			  switch (c) {
			  case '&': buf.append("&amp;"); break;
			  case '<': buf.append("&lt;"); break;
			  case '>': buf.append("&gt;"); break;
			  case '"': buf.append("&quot;"); break;
			  case '\'': buf.append("&#39;"); break;
			  default: buf.append(c);
			  }
		  }
		  return buf.toString();
	  }

	  private static boolean hasEncodingChanged(ServletResponse rsp) {
		  // The comparison is exact and case-sensitive. A charset reported in any other spelling,
		  // such as "utf-8", counts as changed and sends writeText down the slower print path.
		  return (! "UTF-8".equals(rsp.getCharacterEncoding()));
	  }
	  /**
	   * Must stay declared above the blockNBytes fields. Static initializers run in textual order,
	   * so a later declaration would reset it to true after getBytes had cleared it.
	   */
	  private static boolean encodedBytesOk = true;
	  /**
	   * Must match the charset set on the response in _jspService. Otherwise the cached bytes
	   * would be the wrong encoding for the page, and hasEncodingChanged would reject them on
	   * every write.
	   */
	  private static final String originalEncoding = "UTF-8";
	  /**
	   * Each block is encoded once when the class loads. An unsupported encoding clears
	   * encodedBytesOk for every block and leaves null byte arrays, which writeText then never
	   * touches.
	   */
	  private static final String block0 = "\r\n\r\n<HTML>\r\n<HEAD>\r\n"; private static byte[] getBytes(String block) { try { return block.getBytes(originalEncoding); } catch (UnsupportedEncodingException u) { encodedBytesOk = false; return null; }}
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
	  /**
	   * Opens the stylesheet link. _jspService writes the context path plus the rewriteURL result
	   * between this block and block10.
	   */
	  private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	  private static final byte[] block9Bytes = getBytes(block9);
	  /**
	   * Closes the stylesheet link and opens the message-catalog script tag, whose src is filled
	   * from getMsgCatalogURL.
	   */
	  private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	  private static final byte[] block10Bytes = getBytes(block10);
	  private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	  private static final byte[] block11Bytes = getBytes(block11);
	  private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	  private static final byte[] block12Bytes = getBytes(block12);
	  private static final String block13 = "\r\n\r\n";
	  private static final byte[] block13Bytes = getBytes(block13);
	  private static final String block14 = "\r\n\r\n";
	  private static final byte[] block14Bytes = getBytes(block14);
	  private static final String block15 = "\r\n";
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
	  /**
	   * Loads the window-opening script that the Help link in block43 calls through openBrWindow.
	   */
	  private static final String block23 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	  private static final byte[] block23Bytes = getBytes(block23);
	  private static final String block24 = "\r\n<!-- When the page first loads none of these properties will be called. -->\r\n\r\n<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n";
	  private static final byte[] block24Bytes = getBytes(block24);
	  private static final String block25 = "\r\n";
	  private static final byte[] block25Bytes = getBytes(block25);
	  private static final String block26 = "\r\n\r\n<!-- The following properties are updated when the URL contains these parameters -->\r\n";
	  private static final byte[] block26Bytes = getBytes(block26);
	  private static final String block27 = "\r\n";
	  private static final byte[] block27Bytes = getBytes(block27);
	  private static final String block28 = "\r\n";
	  private static final byte[] block28Bytes = getBytes(block28);
	  private static final String block29 = "\r\n";
	  private static final byte[] block29Bytes = getBytes(block29);
	  private static final String block30 = "\r\n";
	  private static final byte[] block30Bytes = getBytes(block30);
	  private static final String block31 = "\r\n";
	  private static final byte[] block31Bytes = getBytes(block31);
	  private static final String block32 = "\r\n";
	  private static final byte[] block32Bytes = getBytes(block32);
	  private static final String block33 = "\r\n";
	  private static final byte[] block33Bytes = getBytes(block33);
	  private static final String block34 = "\r\n\r\n\r\n<title>";
	  private static final byte[] block34Bytes = getBytes(block34);
	  /**
	   * Starts the bordered page layout. Every image path in this and the following border blocks
	   * is preceded by the request context path printed between the blocks.
	   */
	  private static final String block35 = "</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";
	  private static final byte[] block35Bytes = getBytes(block35);
	  private static final String block36 = "/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
	  private static final byte[] block36Bytes = getBytes(block36);
	  private static final String block37 = "/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"";
	  private static final byte[] block37Bytes = getBytes(block37);
	  private static final String block38 = "/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";
	  private static final byte[] block38Bytes = getBytes(block38);
	  /**
	   * Breadcrumb start. The link with all=reset feeds the "all" request parameter that
	   * _jspService copies into the bean on the next request.
	   */
	  private static final String block39 = "/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n              <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                <A href=\"Snapshot.jsp?all=reset\">";
	  private static final byte[] block39Bytes = getBytes(block39);
	  private static final String block40 = "</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp?all=reset\">";
	  private static final byte[] block40Bytes = getBytes(block40);
	  private static final String block41 = "</A>&nbsp;&gt;&nbsp;";
	  private static final byte[] block41Bytes = getBytes(block41);
	  private static final String block42 = "\r\n\t      </TD>\r\n            </TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
	  private static final byte[] block42Bytes = getBytes(block42);
	  private static final String block43 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
	  private static final byte[] block43Bytes = getBytes(block43);
	  private static final String block44 = "/help/OMHelp.jsp?cid=ActualTraffic','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
	  private static final byte[] block44Bytes = getBytes(block44);
	  private static final String block45 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for Snapshot Data-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">";
	  private static final byte[] block45Bytes = getBytes(block45);
	  /**
	   * The form posts back to this same page. The hidden updateTime field always sends "update",
	   * which _jspService stores through setUpdateTime.
	   */
	  private static final String block46 = "</td>\r\n              </tr>\r\n              <tr>\r\n                <form name=\"myform\" action=\"ActualTraffic.jsp\" method=\"POST\">\r\n                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">";
	  private static final byte[] block46Bytes = getBytes(block46);
	  private static final String block47 = "\r\n                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n                            ";
	  private static final byte[] block47Bytes = getBytes(block47);
	  private static final String block48 = "\r\n                            <option> ";
	  private static final byte[] block48Bytes = getBytes(block48);
	  private static final String block49 = " </option>\r\n                            ";
	  private static final byte[] block49Bytes = getBytes(block49);
	  private static final String block50 = "\r\n                            <option value=\"";
	  private static final byte[] block50Bytes = getBytes(block50);
	  private static final String block51 = "\" selected=\"\"> ";
	  private static final byte[] block51Bytes = getBytes(block51);
	  private static final String block52 = " </option>\r\n                            ";
	  private static final byte[] block52Bytes = getBytes(block52);
	  private static final String block53 = "\r\n                            <option value=\"";
	  private static final byte[] block53Bytes = getBytes(block53);
	  private static final String block54 = "\"> ";
	  private static final byte[] block54Bytes = getBytes(block54);
	  private static final String block55 = " </option>\r\n                            ";
	  private static final byte[] block55Bytes = getBytes(block55);
	  private static final String block56 = "\r\n                          </select>\r\n                          ";
	  private static final byte[] block56Bytes = getBytes(block56);
	  /**
	   * Blocks 57 to 61 emit two hidden inputs per component/service pair, written by the nested
	   * loop in _jspService.
	   */
	  private static final String block57 = "\r\n                                <input type=\"hidden\" name=\"";
	  private static final byte[] block57Bytes = getBytes(block57);
	  private static final String block58 = "\" value=\"";
	  private static final byte[] block58Bytes = getBytes(block58);
	  private static final String block59 = "\">\r\n                                <input type=\"hidden\" name=\"";
	  private static final byte[] block59Bytes = getBytes(block59);
	  private static final String block60 = "\" value=\"";
	  private static final byte[] block60Bytes = getBytes(block60);
	  private static final String block61 = "\">\r\n                              ";
	  private static final byte[] block61Bytes = getBytes(block61);
	  private static final String block62 = "\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">";
	  private static final byte[] block62Bytes = getBytes(block62);
	  private static final String block63 = "\r\n                          <select name=\"serviceId\">\r\n                            <option value=\"";
	  private static final byte[] block63Bytes = getBytes(block63);
	  private static final String block64 = "\">\r\n                              ";
	  private static final byte[] block64Bytes = getBytes(block64);
	  private static final String block65 = "\r\n                            </option>\r\n                            ";
	  private static final byte[] block65Bytes = getBytes(block65);
	  private static final String block66 = "\r\n                            <option value=\"";
	  private static final byte[] block66Bytes = getBytes(block66);
	  private static final String block67 = "\" selected=\"\"> ";
	  private static final byte[] block67Bytes = getBytes(block67);
	  private static final String block68 = " </option>\r\n                            ";
	  private static final byte[] block68Bytes = getBytes(block68);
	  private static final String block69 = "\r\n                            <option value=\"";
	  private static final byte[] block69Bytes = getBytes(block69);
	  private static final String block70 = "\"> ";
	  private static final byte[] block70Bytes = getBytes(block70);
	  private static final String block71 = " </option>\r\n                            ";
	  private static final byte[] block71Bytes = getBytes(block71);
	  private static final String block72 = "\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">";
	  private static final byte[] block72Bytes = getBytes(block72);
	  private static final String block73 = "\r\n                          <select name=\"interval\">\r\n                          ";
	  private static final byte[] block73Bytes = getBytes(block73);
	  private static final String block74 = "\r\n                            <option value=\"";
	  private static final byte[] block74Bytes = getBytes(block74);
	  private static final String block75 = "\" selected=\"\">\r\n                                ";
	  private static final byte[] block75Bytes = getBytes(block75);
	  /**
	   * Blocks 76 to 95 surround the label branches of a selected time-range option. Between them
	   * _jspService prints only the message that matches the range value.
	   */
	  private static final String block76 = "\r\n\t\t\t\t";
	  private static final byte[] block76Bytes = getBytes(block76);
	  private static final String block77 = "\r\n\t\t\t\t";
	  private static final byte[] block77Bytes = getBytes(block77);
	  private static final String block78 = "\r\n\t\t\t\t";
	  private static final byte[] block78Bytes = getBytes(block78);
	  private static final String block79 = "\r\n\t\t\t\t";
	  private static final byte[] block79Bytes = getBytes(block79);
	  private static final String block80 = "\r\n\t\t\t\t";
	  private static final byte[] block80Bytes = getBytes(block80);
	  private static final String block81 = "\r\n\t\t\t\t";
	  private static final byte[] block81Bytes = getBytes(block81);
	  private static final String block82 = "\r\n\t\t\t\t";
	  private static final byte[] block82Bytes = getBytes(block82);
	  private static final String block83 = "\r\n\t\t\t\t";
	  private static final byte[] block83Bytes = getBytes(block83);
	  private static final String block84 = "\r\n\t\t\t\t";
	  private static final byte[] block84Bytes = getBytes(block84);
	  private static final String block85 = "\r\n\t\t\t\t";
	  private static final byte[] block85Bytes = getBytes(block85);
	  private static final String block86 = "\r\n\t\t\t\t";
	  private static final byte[] block86Bytes = getBytes(block86);
	  private static final String block87 = "\r\n\t\t\t\t";
	  private static final byte[] block87Bytes = getBytes(block87);
	  private static final String block88 = "\r\n\t\t\t\t";
	  private static final byte[] block88Bytes = getBytes(block88);
	  private static final String block89 = "\r\n\t\t\t\t";
	  private static final byte[] block89Bytes = getBytes(block89);
	  private static final String block90 = "\r\n\t\t\t\t";
	  private static final byte[] block90Bytes = getBytes(block90);
	  private static final String block91 = "\r\n\t\t\t\t";
	  private static final byte[] block91Bytes = getBytes(block91);
	  private static final String block92 = "\r\n\t\t\t\t";
	  private static final byte[] block92Bytes = getBytes(block92);
	  private static final String block93 = "\r\n\t\t\t\t";
	  private static final byte[] block93Bytes = getBytes(block93);
	  private static final String block94 = "\r\n\t\t\t\t";
	  private static final byte[] block94Bytes = getBytes(block94);
	  private static final String block95 = "\r\n\t\t\t\t";
	  private static final byte[] block95Bytes = getBytes(block95);
	  private static final String block96 = "\r\n\r\n                            </option>\r\n                          ";
	  private static final byte[] block96Bytes = getBytes(block96);
	  private static final String block97 = "\r\n                            <option value=\"";
	  private static final byte[] block97Bytes = getBytes(block97);
	  private static final String block98 = "\">\r\n                               ";
	  private static final byte[] block98Bytes = getBytes(block98);
	  private static final String block99 = "\r\n\t\t\t\t     ";
	  private static final byte[] block99Bytes = getBytes(block99);
	  private static final String block100 = "\r\n\t\t\t\t";
	  private static final byte[] block100Bytes = getBytes(block100);
	  private static final String block101 = "\r\n\t\t\t\t";
	  private static final byte[] block101Bytes = getBytes(block101);
	  private static final String block102 = "\r\n\t\t\t\t     ";
	  private static final byte[] block102Bytes = getBytes(block102);
	  private static final String block103 = "\r\n\t\t\t\t";
	  private static final byte[] block103Bytes = getBytes(block103);
	  private static final String block104 = "\r\n\t\t\t\t";
	  private static final byte[] block104Bytes = getBytes(block104);
	  private static final String block105 = "\r\n\t\t\t\t     ";
	  private static final byte[] block105Bytes = getBytes(block105);
	  private static final String block106 = "\r\n\t\t\t\t";
	  private static final byte[] block106Bytes = getBytes(block106);
	  private static final String block107 = "\r\n\t\t\t\t";
	  private static final byte[] block107Bytes = getBytes(block107);
	  private static final String block108 = "\r\n\t\t\t\t     ";
	  private static final byte[] block108Bytes = getBytes(block108);
	  private static final String block109 = "\r\n\t\t\t\t";
	  private static final byte[] block109Bytes = getBytes(block109);
	  private static final String block110 = "\r\n\t\t\t\t";
	  private static final byte[] block110Bytes = getBytes(block110);
	  private static final String block111 = "\r\n\t\t\t\t     ";
	  private static final byte[] block111Bytes = getBytes(block111);
	  private static final String block112 = "\r\n\t\t\t\t";
	  private static final byte[] block112Bytes = getBytes(block112);
	  private static final String block113 = "\r\n\t\t\t\t";
	  private static final byte[] block113Bytes = getBytes(block113);
	  private static final String block114 = "\r\n\t\t\t\t     ";
	  private static final byte[] block114Bytes = getBytes(block114);
	  private static final String block115 = "\r\n\t\t\t\t";
	  private static final byte[] block115Bytes = getBytes(block115);
	  private static final String block116 = "\r\n\t\t\t\t";
	  private static final byte[] block116Bytes = getBytes(block116);
	  private static final String block117 = "\r\n\t\t\t\t     ";
	  private static final byte[] block117Bytes = getBytes(block117);
	  private static final String block118 = "\r\n\t\t\t\t";
	  private static final byte[] block118Bytes = getBytes(block118);
	  private static final String block119 = "\r\n\r\n                            </option>\r\n                          ";
	  private static final byte[] block119Bytes = getBytes(block119);
	  /**
	   * Closes the dropdown table and starts the submit button, whose label is the localized
	   * BTN_DISPLAY message.
	   */
	  private static final String block120 = "\r\n                          </select>\r\n                        </td>\r\n\r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Probe Control Dropdowns-->\r\n                    <br/>\r\n                    <input type=\"submit\" name=\"button1\" value=\"";
	  private static final byte[] block120Bytes = getBytes(block120);
	  private static final String block121 = "\" class=\"input_button\" />\r\n\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\" />\r\n                  </td>\r\n                </form>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Snapshot Data-->\r\n<!--Use this BR between the table above and Corda chart--><br>\r\n<!--Begin container for Corda chart-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                        <td class=\"table_header\">";
	  private static final byte[] block121Bytes = getBytes(block121);
	  /**
	   * The edit link carries componentId and serviceId as query parameters. _jspService
	   * HTML-escapes both values before printing them here.
	   */
	  private static final String block122 = "</td>\r\n                        <td class=\"text_small_black\" align=\"right\">\r\n                          <a href=\"EditSLA.jsp?componentId=";
	  private static final byte[] block122Bytes = getBytes(block122);
	  private static final String block123 = "&serviceId=";
	  private static final byte[] block123Bytes = getBytes(block123);
	  private static final String block124 = "\">\r\n                            ";
	  private static final byte[] block124Bytes = getBytes(block124);
	  private static final String block125 = "\r\n                          </a>\r\n                        </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
	  private static final byte[] block125Bytes = getBytes(block125);
	  private static final String block126 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";
	  private static final byte[] block126Bytes = getBytes(block126);
	  private static final String block127 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
	  private static final byte[] block127Bytes = getBytes(block127);
	  private static final String block128 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";
	  private static final byte[] block128Bytes = getBytes(block128);
	  private static final String block129 = "\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
	  private static final byte[] block129Bytes = getBytes(block129);
	  private static final String block130 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                        ";
	  private static final byte[] block130Bytes = getBytes(block130);
	  private static final String block131 = "\r\n                        ";
	  private static final byte[] block131Bytes = getBytes(block131);
	  private static final String block132 = "\r\n                          \r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
	  private static final byte[] block132Bytes = getBytes(block132);
	  private static final String block133 = "\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                        ";
	  private static final byte[] block133Bytes = getBytes(block133);
	  private static final String block134 = "\r\n                        ";
	  private static final byte[] block134Bytes = getBytes(block134);
	  /**
	   * The cell after this block receives the bean's embedded HTML, printed as is without
	   * escaping.
	   */
	  private static final String block135 = "\r\n                          \r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"312\" align=\"center\" class=\"text_small_black\">\r\n                  ";
	  private static final byte[] block135Bytes = getBytes(block135);
	  private static final String block136 = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"";
	  private static final byte[] block136Bytes = getBytes(block136);
	  private static final String block137 = "/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";
	  private static final byte[] block137Bytes = getBytes(block137);
	  private static final String block138 = "/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
	  private static final byte[] block138Bytes = getBytes(block138);
	  private static final String block139 = "/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"";
	  private static final byte[] block139Bytes = getBytes(block139);
	  /**
	   * Final block; it closes the border table, BODY and HTML.
	   */
	  private static final String block140 = "/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n";
	  private static final byte[] block140Bytes = getBytes(block140);


	

  public void _jspService(
        HttpServletRequest  request,
        HttpServletResponse   response)
    throws IOException, ServletException
  
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.Tag activeTag = null;
    Object page = this;
    JspFactory   _jspxFactory = JspFactory.getDefaultFactory();

	// Gets a page context with session support, an 8192-character buffer and auto-flush on. Its
	// writer is where all page text goes.
	PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);	
	response.setHeader("Content-Type" , "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    // Kept so the error handler can pop nested body writers back to this top-level one.
    JspWriter originalOut = out;

    // Passing true creates a session when the request has none, so the session-scoped beans below
    // always have somewhere to live.
    HttpSession session = request.getSession(true);

    try
    {

      // The charset set here must be the UTF-8 that the cached block bytes were encoded in, or
      // writeText falls back to printing strings.
      response.setContentType( "text/html; charset=UTF-8");

      writeText(response,out,block0,block0Bytes);

      writeText(response,out,block1,block1Bytes);

      writeText(response,out,block2,block2Bytes);
      writeText(response,out,block3,block3Bytes);
      writeText(response,out,block4,block4Bytes);
      writeText(response,out,block5,block5Bytes);
      writeText(response,out,block6,block6Bytes);
      writeText(response,out,block7,block7Bytes);
      writeText(response,out,block8,block8Bytes);
    
	  // One localizer per request. It supplies every message printed below and the locale used by
	  // format_DateTime.
	  final oracle.i18n.servlet.Localizer I18NM_bean = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

      writeText(response,out,block9,block9Bytes);
      // Example: context path "/app" and a found resource "/styles/fr/ccore_am.css" give the href
      // "/app/styles/fr/ccore_am.css". With no localized copy it is "/app/styles/ccore_am.css".
      out.print(new StringBuffer().append(request.getContextPath()).append(this.rewriteURL( "/styles/ccore_am.css", request, application)).toString());
      writeText(response,out,block10,block10Bytes);
      out.print(new StringBuffer().append(request.getContextPath()).append(this.getMsgCatalogURL( "/js/messageCatalog.js", request, application)).toString());
      writeText(response,out,block11,block11Bytes);
      out.print(new StringBuffer().append(request.getContextPath()).append( "/js/I18NFunctions.js" ).toString());
      writeText(response,out,block12,block12Bytes);

    
        writeText(response,out,block13,block13Bytes);
     
      // Must stay before the first getParameter call below. The servlet API ignores a request
      // encoding set after parameters have been parsed, so non-ASCII values would then be decoded
      // wrongly.
      request.setCharacterEncoding( 
		       "UTF-8");

      writeText(response,out,block14,block14Bytes);

      writeText(response,out,block15,block15Bytes);
      writeText(response,out,block16,block16Bytes);
      writeText(response,out,block17,block17Bytes);
      writeText(response,out,block18,block18Bytes);
      writeText(response,out,block19,block19Bytes);
      writeText(response,out,block20,block20Bytes);

        // Check, lock on the session, check again: two concurrent requests in one session then
        // share a single SessionUser instead of each storing its own.
        SessionUser sessionUser	= null;
        sessionUser	= (SessionUser)session.getAttribute("sessionUser");
        if (sessionUser == null) {
          synchronized(session){
            sessionUser	= (SessionUser)session.getAttribute("sessionUser");
            if (sessionUser == null) {
              sessionUser = new SessionUser();
              session.setAttribute("sessionUser", sessionUser);
            }
          }
        }

      writeText(response,out,block21,block21Bytes);
     final com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager
	.getLogger("com.taldador.JSPErrors");
// The user id checked below comes from the session bean, not from the container login. It is null
// or empty until a login or the SSO branch sets it.
final String sUser	= sessionUser.getUserId();
// Reads the SSO switch from server configuration; only the text "true", in any case, turns SSO
// handling on.
boolean useSSO	= com.taldador.ccore.util.config.ServerConfig.getInstance()
	.getConfig().getElementValue("/jsso/enable")
	.equalsIgnoreCase("true");
String authToken	= (String) session.getAttribute("token");
// The timeout is configured in minutes and multiplied by 60 below to get seconds; for example 30
// gives an inactivity interval of 1800. A non-numeric value throws NumberFormatException, which
// reaches the page exception handler.
int timeoutMin	= Integer.parseInt(com.taldador.ccore.util.config.ServerConfig
	.getInstance().getConfig().getElementValue("/session/timeout"));
// With SSO on, the container must already have authenticated a principal in the owsm_admin role.
// Otherwise the request fails before any session state is changed.
if (useSSO) {
	if (request.getUserPrincipal() == null
			|| !request.isUserInRole("owsm_admin")) {
		iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
				"User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");

	}
}
// A user is already bound to this session. Under SSO it gets a token if it has none, and it is
// rebound when the container's remote user is someone else. Without SSO the existing binding is
// accepted as is.
if (sUser != null && !sUser.equals("")) {
	if (useSSO) {
		if (authToken == null) {
			authToken = LoginBean.createSSOSession();
			if (authToken == null) {
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
						"error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			// The token is stored so that later requests in this session skip creating another SSO
			// session.
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60 * timeoutMin);
		}
		// A different SSO login in the same browser session replaces the stored user. The bean is
		// reset first so nothing from the previous user remains, then it is bound to the remote
		// user through an access session for the existing token.
		if (!sUser.equals(request.getRemoteUser())) {
			iLOGGER
					.log(com.taldador.ccore.util.logging.Level.INFO,
							"sso user different from session user, auth token available");
			sessionUser.reset();
			AccessSession accessSession	= AccessSessionFactory
					.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
	}
} else if (useSSO) {
	authToken = LoginBean.createSSOSession();
	if (authToken == null) {
		iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
				"Error in SSO creation");
		throw new ServletException("Error creating SSO session");
	}
	iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
			"New user session");
	session.setAttribute("token", authToken);
	session.setMaxInactiveInterval(60 * timeoutMin);
	sessionUser.reset();
	AccessSession accessSession	= AccessSessionFactory.getInstance()
			.getSession(authToken);
	sessionUser.setUserId(request.getRemoteUser());
	sessionUser.setAccessSession(accessSession);
} else {
	// Without SSO and without a bound user, a session that holds no token is treated as expired,
	// and the page is not rendered.
	if (authToken == null) {
		throw new com.taldador.webui.exception.SessionTimeoutException();
	}
}

      writeText(response,out,block22,block22Bytes);
      writeText(response,out,block23,block23Bytes);
     
        // Same check, lock and recheck as for SessionUser, so the traffic bean and the selections
        // it holds persist across requests in the session.
        ActualTrafficBean actualTrafficBean	= null;
        actualTrafficBean	= (ActualTrafficBean)session.getAttribute("actualTrafficBean");
        if (actualTrafficBean == null) {
          synchronized(session){
            actualTrafficBean	= (ActualTrafficBean)session.getAttribute("actualTrafficBean");
            if (actualTrafficBean == null) {
              actualTrafficBean = new ActualTrafficBean();
              session.setAttribute("actualTrafficBean", actualTrafficBean);
            }
          }
        }

      writeText(response,out,block24,block24Bytes);
      // set bean properties from the request parameters
			String propertyValue = request.getParameter("interval");
			// Each parameter is applied only when present and non-empty, so anything the request
			// omits keeps its value from earlier requests in the session.
			if ( propertyValue != null &&
					propertyValue.length() > 0 )
				actualTrafficBean.setInterval( 
						StringUtils.valueOf(propertyValue) );
			session.setAttribute("actualTrafficBean", actualTrafficBean);
		

      writeText(response,out,block25,block25Bytes);
			propertyValue = request.getParameter("updateTime");
			if ( propertyValue != null &&
					propertyValue.length() > 0 )
				actualTrafficBean.setUpdateTime( 
						StringUtils.valueOf(propertyValue) );
			session.setAttribute("actualTrafficBean", actualTrafficBean);
		

      writeText(response,out,block26,block26Bytes);
			// Long.valueOf throws NumberFormatException for a non-numeric value, which ends the
			// page through the exception handler; endTimeMillis behaves the same way.
			propertyValue = request.getParameter("startTimeMillis");
			if ( propertyValue != null &&
					propertyValue.length() > 0 )
				actualTrafficBean.setStartTimeMillis( 
						Long.valueOf(StringUtils.valueOf(propertyValue)) );
			session.setAttribute("actualTrafficBean", actualTrafficBean);
		

      writeText(response,out,block27,block27Bytes);
			propertyValue = request.getParameter("endTimeMillis");
			if ( propertyValue != null &&
					propertyValue.length() > 0 )
				actualTrafficBean.setEndTimeMillis( 
						Long.valueOf(StringUtils.valueOf(propertyValue)) );
			session.setAttribute("actualTrafficBean", actualTrafficBean);
		

      writeText(response,out,block28,block28Bytes);
			propertyValue = request.getParameter("op");
			if ( propertyValue != null &&
					propertyValue.length() > 0 )
				actualTrafficBean.setOp( 
						StringUtils.valueOf(propertyValue) );
			session.setAttribute("actualTrafficBean", actualTrafficBean);
		

      writeText(response,out,block29,block29Bytes);
			propertyValue = request.getParameter("currentIndex");
			if ( propertyValue != null &&
					propertyValue.length() > 0 )
				actualTrafficBean.setCurrentIndex( 
						StringUtils.valueOf(propertyValue) );
			session.setAttribute("actualTrafficBean", actualTrafficBean);
		

      writeText(response,out,block30,block30Bytes);
			propertyValue = request.getParameter("componentId");
			if ( propertyValue != null &&
					propertyValue.length() > 0 )
				actualTrafficBean.setComponentId( 
						StringUtils.valueOf(propertyValue) );
			session.setAttribute("actualTrafficBean", actualTrafficBean);
		

      writeText(response,out,block31,block31Bytes);
			propertyValue = request.getParameter("serviceId");
			if ( propertyValue != null &&
					propertyValue.length() > 0 )
				actualTrafficBean.setServiceId( 
						StringUtils.valueOf(propertyValue) );
			session.setAttribute("actualTrafficBean", actualTrafficBean);
		

      writeText(response,out,block32,block32Bytes);
			// The session user is attached to the bean only once. A user rebound above keeps the
			// same SessionUser object, so the bean sees the change.
			if (actualTrafficBean.getSessionUser() == null) {
				actualTrafficBean.setSessionUser(sessionUser);
			}
		

      writeText(response,out,block33,block33Bytes);
			// The "all" parameter is applied after every other property, for example all=reset
			// from the breadcrumb links.
			propertyValue = request.getParameter("all");
			if ( propertyValue != null &&
					propertyValue.length() > 0 )
				actualTrafficBean.setAll( 
						StringUtils.valueOf(propertyValue) );
			session.setAttribute("actualTrafficBean", actualTrafficBean);
		

      writeText(response,out,block34,block34Bytes);
      out.print(I18NM_bean.getMessage("MSG_CONFLUENT_CORE_MONITOR"));
      writeText(response,out,block35,block35Bytes);
      out.print(request.getContextPath());
      writeText(response,out,block36,block36Bytes);
      out.print(request.getContextPath());
      writeText(response,out,block37,block37Bytes);
      out.print(request.getContextPath());
      writeText(response,out,block38,block38Bytes);
      out.print(request.getContextPath());
      writeText(response,out,block39,block39Bytes);
      out.print(I18NM_bean.getMessage("LABELS_OM"));
      writeText(response,out,block40,block40Bytes);
      out.print(I18NM_bean.getMessage("LABELS_OVERALL_STATISTICS"));
      writeText(response,out,block41,block41Bytes);
      out.print(I18NM_bean.getMessage("LABELS_SLA_COMPLIANCE"));
      writeText(response,out,block42,block42Bytes);
      out.print(I18NM_bean.getMessage("LABELS_SLA_COMPLIANCE"));
      writeText(response,out,block43,block43Bytes);
      out.print(request.getContextPath());
      writeText(response,out,block44,block44Bytes);
      out.print(I18NM_bean.getMessage("MSG_HELP"));
      writeText(response,out,block45,block45Bytes);
      out.print(I18NM_bean.getMessage("LABELS_SLA_COMPLIANCE_DISP_CRITERIA"));
      writeText(response,out,block46,block46Bytes);
      out.print(I18NM_bean.getMessage("MSG_COMPONENT"));
      writeText(response,out,block47,block47Bytes);
       // The component list and the current selection both come from the bean, filled from earlier
       // requests or its own defaults.
       String[] componentIds	= actualTrafficBean.getComponentIds();
			 String selectedComponent	= actualTrafficBean.getComponentId();
			
			// With no stored selection the first component is used. With no components at all a
			// single "All" option is written and the loop below writes nothing.
			if (selectedComponent == null && componentIds.length > 0)
				selectedComponent	= componentIds[0];
			else if (componentIds.length == 0) {
				 writeText(response,out,block48,block48Bytes);
			out.print(I18NM_bean.getMessage("MSG_ALL"));
			 writeText(response,out,block49,block49Bytes);
			}
			 for (int i = 0; i < componentIds.length; i++) {
				 String option	= componentIds[i];
				 String componentName	= actualTrafficBean.getComponentName(option);
				// Only the option equal to the selection gets the selected attribute. If the
				// stored id is not in the list, no option is marked selected.
				if (selectedComponent.equals(option)) {
					 writeText(response,out,block50,block50Bytes);
					out.print( option );
					 writeText(response,out,block51,block51Bytes);
					out.print( componentName );
					 writeText(response,out,block52,block52Bytes);
				}
				else
				{
					 writeText(response,out,block53,block53Bytes);
					out.print( option );
					 writeText(response,out,block54,block54Bytes);
					out.print( componentName );
					 writeText(response,out,block55,block55Bytes);
				}
			}
			 writeText(response,out,block56,block56Bytes);
			// hidden fields listing the services of every component
			for (int i= 0; i < componentIds.length; i++) {
 				String componentId = componentIds[i];
 				String[] sids	= actualTrafficBean.getServiceIds(componentIds[i]);
		
				for (int z = 0; z < sids.length; z++) {
					String sid	= sids[z];
					 writeText(response,out,block57,block57Bytes);
					out.print( componentId );
					 writeText(response,out,block58,block58Bytes);
					out.print( sid );
					 writeText(response,out,block59,block59Bytes);
					out.print( componentId + sid );
					 writeText(response,out,block60,block60Bytes);
					out.print( actualTrafficBean.getServiceName(componentId ,sid ));
					 writeText(response,out,block61,block61Bytes);
				}
			}
		
      writeText(response,out,block62,block62Bytes);
      out.print(I18NM_bean.getMessage("LABELS_SERVICE"));
      writeText(response,out,block63,block63Bytes);
      // The fixed value "ALL SERVICES" is the submitted serviceId for the all-services choice;
      // only its label is localized.
      String allServiceAllComponents="ALL SERVICES";
			out.print( allServiceAllComponents );
			 writeText(response,out,block64,block64Bytes);
      out.print(I18NM_bean.getMessage("LABELS_ALL_SERVICES"));
      writeText(response,out,block65,block65Bytes);
 			String selectedService	= actualTrafficBean.getServiceId();
			 // Services are listed only when components exist, taken from the bean's cached ids
			 // for the selected component.
			 if (componentIds.length > 0) {
				String[] ids	= actualTrafficBean.getCachedServiceIds( selectedComponent );
				
				for (int i = 0; i < ids.length; i++) {
					String option	= ids[i];
					String name	= actualTrafficBean.getServiceName(
							selectedComponent, option);
					// The option whose id equals the bean's stored service id is marked selected.
					// The "ALL SERVICES" option never gets the selected attribute.
					if (selectedService.equals(option)) {
						 writeText(response,out,block66,block66Bytes);
						out.print( option );
						 writeText(response,out,block67,block67Bytes);
						out.print( name );
						 writeText(response,out,block68,block68Bytes);
					}
					else
					{
						 writeText(response,out,block69,block69Bytes);
						out.print( option );
						 writeText(response,out,block70,block70Bytes);
						out.print( name );
						 writeText(response,out,block71,block71Bytes);
					}
				}
			}
		
      writeText(response,out,block72,block72Bytes);
      out.print(I18NM_bean.getMessage("LABELS_TIME_RANGE"));
      writeText(response,out,block73,block73Bytes);
       // Each range value from the bean is both the submitted option value and the key for its
       // label. The stored interval picks which option is selected.
       String[] ranges	= actualTrafficBean.getTimeRanges();
			 String selected	= actualTrafficBean.getInterval();
			String value	= "";

			for (int rangeIndex = 0; rangeIndex < ranges.length; rangeIndex++) {
				value	= ranges[rangeIndex];
				// Both branches print the same labels; they differ only in the selected attribute.
				// At most one of the seven equals checks matches a value, so a value not among
				// them gets an empty label.
				if ( value.equals( selected ) ) {
					 writeText(response,out,block74,block74Bytes);
					out.print( value );
					 writeText(response,out,block75,block75Bytes);
					if (value.equals("LAST 10 MINUTES")) {
	 			 writeText(response,out,block76,block76Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_TEN_MINUTES"));
					 writeText(response,out,block77,block77Bytes);
					 }
				 writeText(response,out,block78,block78Bytes);
				if (value.equals("LAST HOUR")) {
 	 			 writeText(response,out,block79,block79Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_HOUR"));
	   			 writeText(response,out,block80,block80Bytes);
				 }
	  			 writeText(response,out,block81,block81Bytes);
					if (value.equals("LAST 2 HOURS")) {
  	 			 writeText(response,out,block82,block82Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_TWO_HOURS"));
	   			 writeText(response,out,block83,block83Bytes);
				 }
	  			 writeText(response,out,block84,block84Bytes);
					if (value.equals("LAST DAY")) {
 	 			 writeText(response,out,block85,block85Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_DAY"));
	   			 writeText(response,out,block86,block86Bytes);
				 }	
	  			 writeText(response,out,block87,block87Bytes);
					if (value.equals("LAST 15 DAYS")) {
 	 			 writeText(response,out,block88,block88Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_FIFTEEN_DAYS"));
	   			 writeText(response,out,block89,block89Bytes);
				 }
	  			 writeText(response,out,block90,block90Bytes);
					if (value.equals("LAST 30 DAYS")) {
 	 			 writeText(response,out,block91,block91Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_THIRTY_DAYS"));
	   			 writeText(response,out,block92,block92Bytes);
				 }	
	  			 writeText(response,out,block93,block93Bytes);
					if (value.equals("LAST 60 DAYS")) {
 	 			 writeText(response,out,block94,block94Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_SIXTY_DAYS"));
	   			 writeText(response,out,block95,block95Bytes);
				 }
			 writeText(response,out,block96,block96Bytes);
				}
				else {
					 writeText(response,out,block97,block97Bytes);
					out.print( value );
					 writeText(response,out,block98,block98Bytes);
					if (value.equals("LAST 10 MINUTES")) {
	 	 			 writeText(response,out,block99,block99Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_TEN_MINUTES"));
					 writeText(response,out,block100,block100Bytes);
					 }
				 writeText(response,out,block101,block101Bytes);
				if (value.equals("LAST HOUR")) {
 	 			 writeText(response,out,block102,block102Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_HOUR"));
	   			 writeText(response,out,block103,block103Bytes);
				 }
	  			 writeText(response,out,block104,block104Bytes);
					if (value.equals("LAST 2 HOURS")) {
  	 			 writeText(response,out,block105,block105Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_TWO_HOURS"));
					 writeText(response,out,block106,block106Bytes);
					}
	  			 writeText(response,out,block107,block107Bytes);
					if (value.equals("LAST DAY")) {
 	 			 writeText(response,out,block108,block108Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_DAY"));
	   			 writeText(response,out,block109,block109Bytes);
					}
	  			 writeText(response,out,block110,block110Bytes);
					if (value.equals("LAST 15 DAYS")) {
 	 			 writeText(response,out,block111,block111Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_FIFTEEN_DAYS"));
	   			 writeText(response,out,block112,block112Bytes);
					}	
	  			 writeText(response,out,block113,block113Bytes);
					if (value.equals("LAST 30 DAYS")) {
 	 			 writeText(response,out,block114,block114Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_THIRTY_DAYS"));
	   			 writeText(response,out,block115,block115Bytes);
					}
	  			 writeText(response,out,block116,block116Bytes);
					if (value.equals("LAST 60 DAYS")) {
 	  			 writeText(response,out,block117,block117Bytes);
					out.print(I18NM_bean.getMessage("MSG_LAST_SIXTY_DAYS"));
	  			 writeText(response,out,block118,block118Bytes);
					}
			
		 writeText(response,out,block119,block119Bytes);
				}
			}
		
      writeText(response,out,block120,block120Bytes);
      out.print(I18NM_bean.getMessage("BTN_DISPLAY"));
      writeText(response,out,block121,block121Bytes);
      out.print(I18NM_bean.getMessage("LABELS_SLA_COMPLIANCE"));
      writeText(response,out,block122,block122Bytes);
      // The ids go into a link URL inside HTML, so they are HTML-escaped. A null selection prints
      // the text "null", because escapeHtml returns that for null.
      out.print(escapeHtml(selectedComponent));
      writeText(response,out,block123,block123Bytes);
      out.print(escapeHtml(selectedService));
      writeText(response,out,block124,block124Bytes);
      out.print(I18NM_bean.getMessage("LABELS_SLA_VALUES"));
      writeText(response,out,block125,block125Bytes);
      out.print(I18NM_bean.getMessage("MSG_COMPONENT"));
      writeText(response,out,block126,block126Bytes);
      // With no selected component the cell stays empty; otherwise the component's name is escaped
      // and printed.
      out.print(selectedComponent == null ? "" :
			  escapeHtml(actualTrafficBean.getComponentName(selectedComponent)));
      writeText(response,out,block127,block127Bytes);
      out.print(I18NM_bean.getMessage("LABELS_SERVICE"));
      writeText(response,out,block128,block128Bytes);
      out.print(escapeHtml(actualTrafficBean.getServiceName()));
      writeText(response,out,block129,block129Bytes);
      out.print(I18NM_bean.getMessage("LABELS_START"));
      writeText(response,out,block130,block130Bytes);
      // The bean's start and end times are strings. They are parsed with the JVM's default
      // SimpleDateFormat pattern and locale, so the bean must produce text in that form, or
      // ParseException reaches the page exception handler.
      java.text.DateFormat dateFmt = new java.text.SimpleDateFormat();
	  java.util.Date date = dateFmt.parse(actualTrafficBean.getStartTime());
	  writeText(response,out,block131,block131Bytes);
      // Re-formats the parsed instant in LONG date and time style for the localizer's locale.
      out.print(format_DateTime(date,
	     		  java.text.DateFormat.LONG, I18NM_bean));
      writeText(response,out,block132,block132Bytes);
      out.print(I18NM_bean.getMessage("LABELS_END"));
      writeText(response,out,block133,block133Bytes);
      // The end time is parsed with the same formatter and must follow the same rule as the start
      // time.
      java.util.Date date1 = dateFmt.parse(actualTrafficBean.getEndTime());
	  writeText(response,out,block134,block134Bytes);
      out.print(format_DateTime(date1,
	     		  java.text.DateFormat.LONG, I18NM_bean));
      writeText(response,out,block135,block135Bytes);
      // Printed without escaping, so the bean's returned markup lands in the page as HTML.
      out.print(actualTrafficBean.getEmbeddedHtml(request));
      writeText(response,out,block136,block136Bytes);
      out.print(request.getContextPath());
      writeText(response,out,block137,block137Bytes);
      out.print(request.getContextPath());
      writeText(response,out,block138,block138Bytes);
      out.print(request.getContextPath());
      writeText(response,out,block139,block139Bytes);
      out.print(request.getContextPath());
      // Last fixed block; it closes the page. Any Throwable thrown above is sent to the
      // container's page exception handler after nested writers are popped back to the top-level
      // one.
      writeText(response,out,block140,block140Bytes);
      
    }
    catch( Throwable ex )
    {
      //find the top level page context
      for (;out != null &&
	     out != originalOut;
	   out = pageContext.popBody());
      
      ((PageContextImpl) pageContext).handlePageException(ex);
    }    
  }
}
