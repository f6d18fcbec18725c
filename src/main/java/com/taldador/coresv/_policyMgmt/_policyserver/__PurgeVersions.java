/*
 * Serves the page for purging old policy-set versions. Each request checks or sets up the user's
 * sign-in state in the HTTP session and may carry out a purge. It then writes the HTML form and
 * one result message. _jspService does all of this in a single pass, interleaving fixed markup
 * sent through writeText with values from session beans, request parameters and Localizer
 * messages. Shared state lives in the session: the sessionUser, agentBean and policySetBean
 * objects, the SSO token, and a per-session purgeToken that must come back with a POST before any
 * purge runs. Helper methods resolve locale-specific resource paths and build localized strings,
 * and the two staleness methods report whether the page's source files changed.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.base.VersionInfo;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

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

import org.apache.taglibs.standard.tag.el.core.OutTag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.servlet.jsp.StandardTagLib;
import weblogic.utils.StringUtils;

/**
 * The class declares no instance fields. Per-request state lives in locals of _jspService and in
 * the HTTP session, and the only class-level state is the static text blocks with their encoded
 * bytes.
 */
public final class __PurgeVersions extends JspBase implements StaleIndicator {
	/**
	 * Walks from the given tag up through its parents and releases each one. An exception from one
	 * release is swallowed so the walk still reaches the remaining ancestors. A null tag does
	 * nothing.
	 */
	private static void releaseTags(Tag t) {
		while (t != null) {
			Tag tmp = t;
			t = t.getParent();
			try {
				tmp.release();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Formats the date in the given style using the locale taken from the Localizer, so the same
	 * date renders differently per request locale.
	 */
	String format_DateTime(java.util.Date date, int style,
			oracle.i18n.servlet.Localizer I18NM) {
		// Set desired date format
		oracle.i18n.text.OraDateFormat dateFormat = oracle.i18n.text.OraSimpleDateFormat
				.getDateTimeInstance(style, I18NM.getLocale());
		return dateFormat.format(date);
	}

	/*
	 * This method formats a string with dynamic content using the the
	 * java.text.MessageFormat Class. Note: The string to be formated must be
	 * passed as 1st parameter globalizedMsg and the arguments to be used during
	 * formatting should be stored in Object array arguments.
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		// protect single quotes from being treated as quoting by MessageFormat
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		// Example: with the quote escaping above, "Can't purge {0}" and arguments {"3"} become
		// "Can&apos;t purge 3" and then "Can't purge 3", so the apostrophe survives instead of
		// starting a quoted section.
		String globalizedCompoundMessage = java.text.MessageFormat.format(
				globalizedMsg, arguments);
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll(
				"&apos;", "'");

		return globalizedCompoundMessage;
	}

	/**
	 * Returns the most specific localized copy of a web resource that exists in the servlet
	 * context, else the given url. Example: for "/styles/ccore_am.css" and locale fr_CA it tries
	 * "/styles/fr_CA/ccore_am.css", then "/styles/fr_CA/ccore_am.css" again from language and
	 * country, then "/styles/fr/ccore_am.css". The first and second candidates differ only when
	 * the locale has a variant or script.
	 */
	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try {			
			java.util.Locale locale = request.getLocale();
			
			java.io.File file = new java.io.File(url);
			String name = file.getName();
			// A url with no parent directory gives a null parent, so getPath throws; the catch
			// below then returns the url unchanged.
			String path = file.getParentFile().getPath();		
			
			// first test /str/<loc>/name
			String fullLocalePath = 
				new String(
						new StringBuffer().append(path)
							.append("/")
							.append(locale.toString())
							.append("/")
							.append(name).toString()
				).replace('\\', '/');
			// Candidates are tried from most to least specific. A null stream from
			// getResourceAsStream means the resource is absent, so the next candidate is tried.
			// Backslashes from File paths on Windows were already turned into forward slashes.
			if(ctxt.getResourceAsStream(fullLocalePath) != null)
				return fullLocalePath; 

			// then test /str/<lang>_<country>/name
			String languageCountryPath = 
				new String(
						new StringBuffer().append(path)
							.append("/")
							.append(locale.getLanguage())
							.append("_")
							.append(locale.getCountry())
							.append("/")
							.append(name).toString()
				).replace('\\', '/');
			if(ctxt.getResourceAsStream(languageCountryPath) != null)
				return languageCountryPath; 
			
			// then test /str/<lang>/name
			String languagePath = 
				new String(
						new StringBuffer().append(path)
							.append("/")
							.append(locale.getLanguage())
							.append("/")
							.append(name).toString()
				).replace('\\', '/');
			if(ctxt.getResourceAsStream(languagePath) != null)
				return languagePath;
			
			// fall back to the unlocalized resource
			return url;
		} catch(Exception ex) {
			// Any failure, including a missing parent or a null locale, falls back to the
			// unlocalized url.
			return url;
		}
	}

	/**
	 * Like rewriteURL, but puts the locale into the file name rather than a directory. Example:
	 * "/js/messageCatalog.js" with locale fr_CA tries "/js/messageCatalog_fr_CA.js", then the same
	 * name from language and country, then "/js/messageCatalog_fr.js", and finally returns the
	 * original path.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try {			
			java.util.Locale locale = request.getLocale();
			
			java.io.File file = new java.io.File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();		
			// A name without a dot makes lastIndexOf return -1, so substring(0, -1) throws and the
			// catch returns the url as given.
			String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
			String extension = name.substring(name.lastIndexOf('.')+1, name.length());
			
			// first test /str/name_<loc>.ext
			String fullLocalePath = 
				new String(
						new StringBuffer().append(path)
							.append("/")
							.append(nameWithoutExtension)
							.append("_")
							.append(locale.toString())
							.append(".")
							.append(extension)
							.toString()
				).replace('\\', '/');
			if(ctxt.getResourceAsStream(fullLocalePath) != null)
				return fullLocalePath; 

			// then test /str/name_<lang>_<country>.ext
			String languageCountryPath = 
				new String(
						new StringBuffer().append(path)
							.append("/")
							.append(nameWithoutExtension)
							.append("_")
							.append(locale.getLanguage())
							.append("_")
							.append(locale.getCountry())
							.append(".")
							.append(extension)
							.toString()
				).replace('\\', '/');
			if(ctxt.getResourceAsStream(languageCountryPath) != null)
				return languageCountryPath; 
			
			// then test /str/name_<lang>.ext
			String languagePath = 
				new String(
						new StringBuffer().append(path)
							.append("/")
							.append(nameWithoutExtension)
							.append("_")
							.append(locale.getLanguage())
							.append(".")
							.append(extension)
							.toString()
				).replace('\\', '/');
			if(ctxt.getResourceAsStream(languagePath) != null)
				return languagePath;
			
			// fall back to the unlocalized catalog
			return url;
		} catch(Exception ex) {
			return url;
		}
	}

	/**
	 * Uses the default "MSG_" prefix, so callers only pass the English text.
	 */
	final String createGlobalizedMessage(String message,
			oracle.i18n.servlet.Localizer localizer) {
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	final String createGlobalizedMessage(String message, String prefix,
			oracle.i18n.servlet.Localizer localizer) {
		try {
			// The key is the prefix plus the text with spaces turned into underscores and
			// upper-cased. Example: "Purge versions" with prefix "MSG_" becomes the key
			// "MSG_PURGE_VERSIONS".
			String key = prefix
					+ message.replace(' ', '_').toUpperCase();
			return localizer.getMessage(key);
		} catch (Exception e) {
			// If the lookup fails for any reason, such as a missing key or a null argument, the
			// untranslated text is shown instead.
			return message;
		}

	}

	/**
	 * Splits a name into its text part and its trailing digits, or returns null when the name does
	 * not end in a digit. Example: "Step12" gives {"Step", "12"}. An empty name throws, because
	 * charAt(-1) is out of range.
	 */
	final String[] splitStepName(String name) {

		int index = name.length() - 1;

		// Return null if the last character is not a digit
		if (!Character.isDigit(name.charAt(index)))
			return null;

		// The index >= 0 check stops the scan for an all-digit name. For "123", index ends at -1,
		// giving {"", "123"}.
		while ((index >= 0) && Character.isDigit(name.charAt(index))) {
			index--;
		}
		String[] split = new String[2];
		split[0] = name.substring(0, index + 1);
		split[1] = name.substring(index + 1);
		return split;

	}

	/**
	 * Translates a step name while keeping any trailing number as is. Example: "Step2" looks up
	 * "MSG_STEP_NAME_STEP" and appends "2". "Init" looks up "MSG_STEP_NAME_INIT". Any failure
	 * returns the name unchanged.
	 */
	final String getGlobalizedStepName(String message,
			oracle.i18n.servlet.Localizer localizer) {
		try {
			String globalizedStepName;

			String[] split = splitStepName(message);
			if (split != null) {
				globalizedStepName = createGlobalizedMessage(split[0],
						"MSG_STEP_NAME_", localizer)
						+ split[1];
			} else {
				globalizedStepName = createGlobalizedMessage(message,
						"MSG_STEP_NAME_", localizer);

			}

			return globalizedStepName;

		} catch (Exception e) {
			return message;
		}
	}

	/**
	 * Asks the servlet context, which the container provides as a StaleChecker, whether the page
	 * or either of its two included files has changed since the recorded build time. Any one stale
	 * resource makes the result true.
	 */
	public boolean _isStale() {
		StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0;
		// The three checks run in order and the first stale resource returns immediately. Adding
		// an include to the page needs a matching check here and in _staticIsStale.
		if (sci.isResourceStale("/policyMgmt/policyserver/PurgeVersions.jsp", 1181761691622L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}
		
		return false;
	}

	/**
	 * Same three checks as _isStale, but takes the checker directly, so the container can test
	 * staleness without an instance of the page.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {
		File f = null;
		long lastModWhenBuilt = 0;
		if (sci.isResourceStale("/policyMgmt/policyserver/PurgeVersions.jsp", 1181761691622L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}
		return false;
	}

	/**
	 * Writes one fixed markup block. When the pre-encoded UTF-8 bytes are valid and the response
	 * still uses UTF-8, the bytes go straight to the ByteWriter, skipping character encoding.
	 * Otherwise the string is printed and the writer encodes it for the current charset.
	 */
	static private void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
    	if (encodedBytesOk && !hasEncodingChanged(rsp)) {
    		((ByteWriter) out).write(blockBytes, block);
    	} else {
    		out.print(block);
    	}
    }

	/**
	 * Only an exact "UTF-8" response encoding counts as unchanged. Any other value, including null
	 * or a different spelling, sends writeText down the print path.
	 */
	static private boolean hasEncodingChanged(ServletResponse rsp) {
        if ("UTF-8".equals(rsp.getCharacterEncoding())) {
            return false;
        }
          return true;
    }
    
    /**
     * Declared before every textNBytes field so that its true initializer runs first in static
     * initialization. If bytesOf later sets it to false, that value is kept instead of being
     * overwritten.
     */
    static private boolean  encodedBytesOk = true;
	static private final String originalEncoding = "UTF-8";

    static private final String text0 = "\r\n\r\n\r\n<HTML>\r\n<HEAD>\r\n\r\n";
    /**
     * Encodes a block as UTF-8 once at class load. If the encoding were unsupported, it returns
     * null and switches every writeText call to the string path, so the null arrays are never
     * written.
     */
    static private byte[] bytesOf(String block) {
		try {
    		return block.getBytes(originalEncoding);
    	} catch (UnsupportedEncodingException u) {
    		encodedBytesOk = false;
			return null;
    	}
    }
    /**
     * Each textN string is paired with textNBytes, and _jspService passes the same literal
     * together with the bytes. The literal and the bytes must stay identical, because which one
     * reaches the client depends on the response encoding.
     */
    static private final byte[] text0Bytes = bytesOf(text0);

    static private final String text1 = "\r\n\r\n\r\n";
    static private final byte[] text1Bytes = bytesOf(text1);

    static private final String text2 = "\r\n";
    static private final byte[] text2Bytes = bytesOf(text2);

    static private final String text3 = "\r\n";
    static private final byte[] text3Bytes = bytesOf(text3);

    static private final String text4 = "\r\n";
    static private final byte[] text4Bytes = bytesOf(text4);

    static private final String text5 = "\r\n";
    static private final byte[] text5Bytes = bytesOf(text5);

    static private final String text6 = "\r\n";
    static private final byte[] text6Bytes = bytesOf(text6);

    static private final String text7 = "\r\n";
    static private final byte[] text7Bytes = bytesOf(text7);

    static private final String text8 = "\r\n";
    static private final byte[] text8Bytes = bytesOf(text8);

    static private final String text9 = "\r\n";
    static private final byte[] text9Bytes = bytesOf(text9);

    static private final String text10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    static private final byte[] text10Bytes = bytesOf(text10);

    static private final String text11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    static private final byte[] text11Bytes = bytesOf(text11);

    static private final String text12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    static private final byte[] text12Bytes = bytesOf(text12);

    static private final String text13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    static private final byte[] text13Bytes = bytesOf(text13);

    static private final String text14 = "\r\n\r\n";
    static private final byte[] text14Bytes = bytesOf(text14);

    static private final String text15 = "\r\n\r\n";
    static private final byte[] text15Bytes = bytesOf(text15);

    static private final String text16 = "\r\n";
    static private final byte[] text16Bytes = bytesOf(text16);

    static private final String text17 = "\r\n";
    static private final byte[] text17Bytes = bytesOf(text17);

    static private final String text18 = "\r\n";
    static private final byte[] text18Bytes = bytesOf(text18);

    static private final String text19 = "\r\n";
    static private final byte[] text19Bytes = bytesOf(text19);

    static private final String text20 = "\r\n";
    static private final byte[] text20Bytes = bytesOf(text20);

    static private final String text21 = "\r\n";
    static private final byte[] text21Bytes = bytesOf(text21);

    static private final String text22 = "\r\n";
    static private final byte[] text22Bytes = bytesOf(text22);

    static private final String text23 = "\r\n";
    static private final byte[] text23Bytes = bytesOf(text23);

    static private final String text24 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../../js/I18NFunctions.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    static private final byte[] text24Bytes = bytesOf(text24);

    static private final String text25 = "\r\n";
    static private final byte[] text25Bytes = bytesOf(text25);

    /**
     * The browser-side check trims the entered version and accepts only digits or
     * digits-dot-digits. For example, " 3.2 " becomes "3.2" and passes, while "3.2.1" fails and
     * shows an alert. After the user confirms, jspAction is set to "purgeVersions", which the
     * server checks before purging.
     */
    static private final String text26 = "\r\n\r\n<SCRIPT language=\"JavaScript\">\r\n\r\nfunction submitPurgeVersion()\r\n{\r\n\tvar arguments = new Array(1);\r\n\r\n\tvar x=document.purgeform.versionId.value\r\n\t\r\n\tvar d = x.toString()\r\n\td=d.replace(/^\\s*/, \"\").replace(/\\s*$/, \"\");\r\n\tvar y=d\r\n\targuments[0] = d\r\n\r\n\tvar anum=/(^\\d+$)|(^\\d+\\.\\d+$)/\r\n\tif (anum.test(y))\r\n\t{\r\n\t\tvar agree=confirm(formatMessage(MSG_DO_YOU_WANT_TO_PURGE,arguments,0));\r\n\t  \tif(agree)\r\n  \t\t{\r\n  \t   \t\tdocument.purgeform.jspAction.value=\"purgeVersions\";\r\n  \t   \t\tdocument.purgeform.versionId.value=y;\r\n\t\t}\r\n\t}\r\n\telse\r\n\t{\r\n\t\talert(formatMessage(MSG_NOT_VALID_POLICY_SET))\r\n\t}\r\n    \r\n}\r\n\r\n</SCRIPT>\r\n";
    static private final byte[] text26Bytes = bytesOf(text26);

    static private final String text27 = "\r\n\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG\r\nsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\"\r\nwidth=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n      <TABLE width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n        <TR>\r\n          <TD width=\"15\" height=\"416\">&#x00A0;</TD>\r\n          <TD valign=\"top\" height=\"416\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n        \t<TR>\r\n        \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t\t\t\t\t        \t\t<A href=\"ListAgents.jsp\">";
    static private final byte[] text27Bytes = bytesOf(text27);

    static private final String text28 = "</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">";
    static private final byte[] text28Bytes = bytesOf(text28);

    static private final String text29 = "</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\t\t\thref=\"ListPolicies.jsp?jspAction=show&amp;agentId=";
    static private final byte[] text29Bytes = bytesOf(text29);

    static private final String text30 = "\">";
    static private final byte[] text30Bytes = bytesOf(text30);

    static private final String text31 = "</A>&nbsp;&gt;&nbsp;<A href=\"ViewVersions.jsp?jspAction=show&amp;agentId=";
    static private final byte[] text31Bytes = bytesOf(text31);

    static private final String text32 = "\">\r\n\t\t\t\t\t\t\t\t\t";
    static private final byte[] text32Bytes = bytesOf(text32);

    static private final String text33 = "</A>&nbsp;&gt;&nbsp;";
    static private final byte[] text33Bytes = bytesOf(text33);

    static private final String text34 = "\r\n\t        \t</TD>\r\n        \t</TR>\r\n              <TR>\r\n                <TD class=\"content_headline\" valign=\"top\">";
    static private final byte[] text34Bytes = bytesOf(text34);

    static private final String text35 = "</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                \t<A href=\"javascript:;\" onclick=\"openBrWindow('";
    static private final byte[] text35Bytes = bytesOf(text35);

    static private final String text36 = "/help/PMHelp.jsp?cid=PurgeVersions',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t";
    static private final byte[] text36Bytes = bytesOf(text36);

    static private final String text37 = " </A></TD>\r\n              </TR>\r\n            </TABLE>\r\n            <BR/>\r\n            \r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"4\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">";
    static private final byte[] text37Bytes = bytesOf(text37);

    /**
     * The firstVersionIdVal value attribute is left unquoted here. _jspService fills it with the
     * version number and then closes the tag through the purgeToken input and the start of text39.
     */
    static private final String text38 = "</td>\r\n              </tr>\r\n              <tr>          \r\n            \r\n\t\t\t\t <FORM name=\"purgeform\" action=\"PurgeVersions.jsp\"  method=\"POST\"  onSubmit=\"javascript:submitPurgeVersion()\"> \r\n   \t\t\t\t <input type=\"hidden\" name=\"jspAction\">  \r\n   \t\t\t\t <input type=\"hidden\" name=\"firstVersionIdVal\" value=";
    static private final byte[] text38Bytes = bytesOf(text38);

    static private final String text39 = ">  \r\n   \t\t\t\t <input type=\"hidden\" name=\"lastVersionIdVal\" value=";
    static private final byte[] text39Bytes = bytesOf(text39);

    static private final String text40 = ">  \r\n                  <td class=\"text_small_black\" height=\"35\">\r\n                  \r\n               \t\t<!--Begin Table for Version Number Control Dropdowns-->\t\t\t\t\t\t\t\r\n             \t\t\r\n             \t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n             \t\t\r\n             \t\t <tr>\r\n             \t\t <td class=\"text_small_333333_bold\">";
    static private final byte[] text40Bytes = bytesOf(text40);

    static private final String text41 = "&nbsp;\r\n             \t\t  </td>\r\n             \t\t </tr>\r\n             \t\t  <tr>\r\n             \t\t   <td> <HR>&nbsp;</HR></td>\r\n             \t\t  </tr> \r\n             \t\t  <tr>\r\n             \t\t   <td &nbsp;</td>\r\n             \t\t  </tr> \r\n             \t\t  <tr>\r\n             \t\t   <td &nbsp;</td>\r\n             \t\t  </tr> \r\n             \t\t \r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">";
    static private final byte[] text41Bytes = bytesOf(text41);

    /**
     * The versionId text field is the value posted back and parsed as the purge limit.
     */
    static private final String text42 = "&nbsp;&nbsp;\r\n                        <input type=\"Text\" name=\"versionId\">  \r\n                       </td>\r\n                        \r\n                       </tr>\r\n                     </table> \r\n\t   \t\t\t    \r\n\t   \t\t\t   <br/>\r\n\t\t\t\t\t<INPUT type=\"submit\" value=\"";
    static private final byte[] text42Bytes = bytesOf(text42);

    static private final String text43 = "\" class=\"input_button\">\r\n\t\t\t\t\t  </tr>\r\n            </table>\r\n            </form>\r\n            <br/>\r\n           \r\n\t\t\t\t\t";
    static private final byte[] text43Bytes = bytesOf(text43);

    static private final String text44 = "\r\n\t\t\t\t\t <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t\t\t";
    static private final byte[] text44Bytes = bytesOf(text44);

    static private final String text45 = "</TD>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t</table>\r\n\t\t\t\t\t ";
    static private final byte[] text45Bytes = bytesOf(text45);

    static private final String text46 = "\r\n\t\t\t\t\t  \t\t \t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t\t";
    static private final byte[] text46Bytes = bytesOf(text46);

    static private final String text47 = "</TD>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t\t</table>\r\n\t\t\t\t\t \t\r\n\t\t\t\t\t ";
    static private final byte[] text47Bytes = bytesOf(text47);

    static private final String text48 = "\t\t\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t\t <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t\t\t";
    static private final byte[] text48Bytes = bytesOf(text48);

    static private final String text49 = "</TD>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t</table>\t\t\t\t\r\n\r\n\t\t\t\t\t ";
    static private final byte[] text49Bytes = bytesOf(text49);

    static private final String text50 = "\r\n\t\t\t\t\t   \r\n\t\t\t\t\t     <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">&nbsp;</td>\r\n\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t</table>\t\t\t\t\r\n\t\t\t\t\t\t   \r\n\t\t\t\t\t  ";
    static private final byte[] text50Bytes = bytesOf(text50);

    static private final String text51 = "\r\n\t\t\t\t\r\n\t\t\t</TR>\r\n      </TABLE>\r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\"\r\nwidth=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <td><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\nheight=\"18\"/></TD>\r\n  </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</body>\r\n</HTML>";
    static private final byte[] text51Bytes = bytesOf(text51);

    /**
     * Runs the whole page per request in this order: set up the page context and output, send the
     * head markup with localized stylesheet and scripts, settle sign-in state, load the session
     * beans, handle a purge POST, read the current version range, then render breadcrumbs, form
     * and one result message. Any Throwable goes to the catch at the end.
     */
    public void _jspService(HttpServletRequest request,
            HttpServletResponse response)
    throws java.io.IOException, ServletException
    {
	ServletConfig config = getServletConfig();
	ServletContext application = config.getServletContext();
	Tag activeTag = null;
	int startTagResult = 0;
	OutTag outTag = null;
	Object page   = this;

	// Arguments give no error page, session participation, an 8192-character output buffer and
	// autoflush. Because output is buffered, headers set just below still take effect.
	PageContext pageContext =               JspFactory.getDefaultFactory().getPageContext(              this, request, response,              /* errorPageURL */null, true,              8192, true);

	response.setHeader("Content-Type", "text/html; charset=UTF-8");
	JspWriter out         = pageContext.getOut();
	JspWriter originalOut = out;

        // Creates a session if none exists, so every later session.getAttribute and setAttribute
        // call has a session to work on.
        HttpSession session = request.getSession(true);
	try {
          	response.setContentType("text/html;  charset=UTF-8");
   writeText(response,out, "\r\n\r\n\r\n<HTML>\r\n<HEAD>\r\n\r\n", text0Bytes);
   writeText(response,out, "\r\n\r\n\r\n", text1Bytes);
   writeText(response,out, "\r\n", text2Bytes);
   writeText(response,out, "\r\n", text3Bytes);
   writeText(response,out, "\r\n", text4Bytes);
   writeText(response,out, "\r\n", text5Bytes);
   writeText(response,out, "\r\n", text6Bytes);
   writeText(response,out, "\r\n", text7Bytes);
   writeText(response,out, "\r\n", text8Bytes);
   writeText(response,out, "\r\n", text9Bytes);

	 // 	Strings handled globally for I18N 

 	oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

	 // 	End of Globalization code 


   writeText(response,out,
"\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",
text10Bytes);

   // The stylesheet href is the context path plus the localized resource path. For example,
   // context "/app" with a French locale and a "/styles/fr" copy present gives
   // "/app/styles/fr/ccore_am.css".
   out.print(String.valueOf(
   new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application))
   				.toString()));

   writeText(response,out,
"\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",
text11Bytes);

   // The script source uses the locale-specific message catalog file, which defines the MSG_
   // strings the page's JavaScript passes to formatMessage.
   out.print(String.valueOf(
   new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString()));

   writeText(response,out,
"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"",
text12Bytes);

   out.print(String.valueOf(
   new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));

   writeText(response,out,
"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
text13Bytes);

   writeText(response,out, "\r\n\r\n", text14Bytes);

//Setting request parameter encoding values to UTF-8
request.setCharacterEncoding("UTF-8");


   writeText(response,out, "\r\n\r\n", text15Bytes);
   writeText(response,out, "\r\n", text16Bytes);
   writeText(response,out, "\r\n", text17Bytes);
   writeText(response,out, "\r\n", text18Bytes);
   writeText(response,out, "\r\n", text19Bytes);
   writeText(response,out, "\r\n", text20Bytes);
   writeText(response,out, "\r\n", text21Bytes);

 // Looks up the session's user object and creates it only when missing. The second read inside the
 // synchronized block stops two concurrent requests in one session from each storing a different
 // object.
 SessionUser sessionUser = null;
 sessionUser = (SessionUser) session.getAttribute("sessionUser");
 if (sessionUser == null) {
      synchronized (session) {
           sessionUser = (SessionUser) session
                .getAttribute("sessionUser");
           if (sessionUser == null) {
               sessionUser = new SessionUser();
               session.setAttribute("sessionUser", sessionUser);
           }
      }
 }

   writeText(response,out, "\r\n", text22Bytes);

    // SSO is on only when the configured value equals "true", ignoring case. Any other value
    // leaves it off.
    boolean useSSO = ServerConfig.getInstance().getConfig().
                                getElementValue("/jsso/enable").equalsIgnoreCase("true");                                        
    String authToken = (String)session.getAttribute("token");
    // The configured timeout is in minutes, and setMaxInactiveInterval below takes seconds. For
    // example, 30 becomes 1800.
    int timeoutMin = Integer.parseInt
			(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    
    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    String sUser =sessionUser.getUserId();
    
        // check if user in role as well
    if( useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) )
    {
                // With SSO on, a request with no authenticated principal, or whose principal lacks
                // the required role, is rejected before any other sign-in handling.
                iLOGGER.log(Level.INFO,"User not in role");
                throw new javax.servlet.ServletException("No user is logged. Bad JSSO Configuration");                
    }
    // A session that already has a user id keeps it unless SSO is on. In that case a missing token
    // is created, and the user is rebound if the container's remote user differs.
    if(( sUser != null) && (!sUser.equals(""))) {
        if( useSSO) {
            if( authToken == null) {
                // initiate automatic creation of SSO session
                authToken = LoginBean.createSSOSession();
                // A null token from createSSOSession means the SSO session could not be made, so
                // the request fails rather than continuing without a token.
                if( authToken == null) {
                    iLOGGER.log(Level.INFO,"error creating sso session");
                    throw new javax.servlet.ServletException("Error creating SSO session"); 
                }
                session.setAttribute("token",authToken);
                // set timeout for this session object
        		session.setMaxInactiveInterval(60*timeoutMin);
            }
            // if session user is different from the remote user of the request
            if(!sUser.equals(request.getRemoteUser())) {
                // Switches the session to the request's remote user. The user object is reset and
                // given an access session built from the existing token, so data from the previous
                // user is not kept.
                iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
                //set the user id to this new user
                sessionUser.reset();
                AccessSession accessSession = AccessSessionFactory.getInstance()
                                .getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser()); 
                sessionUser.setAccessSession(accessSession);
            }
        }
    } else if( useSSO) {
            // initiate automatic creation of SSO session
            authToken = LoginBean.createSSOSession(); 
            // With SSO on and no user id yet, a new SSO session is created and the remote user
            // becomes the session user. A null token fails the request.
            if( authToken == null) {
                    iLOGGER.log(Level.INFO,"Error in SSO creation");
                    throw new javax.servlet.ServletException("Error creating SSO session"); 
            }
            else {
              iLOGGER.log(Level.INFO,"New user session");
               // store new authToken in session attribute
              session.setAttribute("token",authToken);
              // set timeout for this session object
        	  session.setMaxInactiveInterval(60*timeoutMin);
              //set the user id to this new user
              sessionUser.reset();
              // The access session comes from the token just stored, which ties the new user id to
              // that SSO session.
              AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
              sessionUser.setUserId(request.getRemoteUser());
              sessionUser.setAccessSession(accessSession);
            }
    }
    else
    {        
        // session object exists but with no sso and no user id; time out
         if( authToken == null) {
                // With neither SSO nor a user id, the session is treated as timed out unless a
                // token is already stored. If a token exists, the page renders with an empty user.
                throw new SessionTimeoutException(); 
         }
    }

   writeText(response,out, "\r\n", text23Bytes);
   writeText(response,out,
"\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../../js/I18NFunctions.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
text24Bytes);

 // Same create-once-per-session pattern as sessionUser. The agent bean supplies the agent id used
 // in the breadcrumb links.
 com.taldador.webui.uibeans.agent.AgentBean agentBean = null;
 agentBean = (com.taldador.webui.uibeans.agent.AgentBean) session.getAttribute("agentBean");
 if (agentBean == null) {
      synchronized (session) {
           agentBean = (com.taldador.webui.uibeans.agent.AgentBean) session
                .getAttribute("agentBean");
           if (agentBean == null) {
               agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
               session.setAttribute("agentBean", agentBean);
           }
      }
 }

   writeText(response,out, "\r\n", text25Bytes);


 // The policy set bean performs the purge and supplies the version list. It is shared with other
 // pages through the "policySetBean" session attribute.
 com.taldador.webui.uibeans.policy.PolicySetBean policySetBean = null;
 policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean) session.getAttribute("policySetBean");
 if (policySetBean == null) {
   synchronized (session) {
     policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean) session
        .getAttribute("policySetBean");
     if (policySetBean == null) {
       policySetBean = new com.taldador.webui.uibeans.policy.PolicySetBean();
       session.setAttribute("policySetBean", policySetBean);
     }
   }
 }

   writeText(response,out,
"\r\n\r\n<SCRIPT language=\"JavaScript\">\r\n\r\nfunction submitPurgeVersion()\r\n{\r\n\tvar arguments = new Array(1);\r\n\r\n\tvar x=document.purgeform.versionId.value\r\n\t\r\n\tvar d = x.toString()\r\n\td=d.replace(/^\\s*/, \"\").replace(/\\s*$/, \"\");\r\n\tvar y=d\r\n\targuments[0] = d\r\n\r\n\tvar anum=/(^\\d+$)|(^\\d+\\.\\d+$)/\r\n\tif (anum.test(y))\r\n\t{\r\n\t\tvar agree=confirm(formatMessage(MSG_DO_YOU_WANT_TO_PURGE,arguments,0));\r\n\t  \tif(agree)\r\n  \t\t{\r\n  \t   \t\tdocument.purgeform.jspAction.value=\"purgeVersions\";\r\n  \t   \t\tdocument.purgeform.versionId.value=y;\r\n\t\t}\r\n\t}\r\n\telse\r\n\t{\r\n\t\talert(formatMessage(MSG_NOT_VALID_POLICY_SET))\r\n\t}\r\n    \r\n}\r\n\r\n</SCRIPT>\r\n",
text26Bytes);

 policySetBean.getAgent().getId();



         	String action_hist ;
         	boolean isPurged = false;
		String policySetVersion= "";
		String lastVersionId="";
		String firstVersionId="";
		int INVALID_VERSION_NUMBER = -1;
		int VERSION_NOT_AVAILABLE = 0;
		String status ="";
		int stat = 0;

	
	
		// Parameters are read only after the request encoding was set to UTF-8 above. Calling
		// setCharacterEncoding after the first getParameter would have no effect on decoding.
		action_hist = request.getParameter("jspAction");
	       
	        // A random 64-bit value in hex is created once per session and reused afterwards. It
	        // is written into the form as a hidden field and must be posted back for a purge to
	        // run.
	        String purgeToken = (String) session.getAttribute("purgeToken");
	        if (purgeToken == null) {
	        	purgeToken = Long.toHexString(new java.security.SecureRandom().nextLong());
	        	session.setAttribute("purgeToken", purgeToken);
	        }
	        // A purge is attempted only when all three conditions hold: jspAction is
	        // "purgeVersions", the method is POST, and the posted purgeToken matches the
	        // session's. Any other request just renders the form.
	        if(action_hist != null && action_hist.equals("purgeVersions")
	        	&& "POST".equalsIgnoreCase(request.getMethod())
	        	&& purgeToken.equals(request.getParameter("purgeToken")))
	        {
	        	policySetVersion = request.getParameter("versionId");
	        	firstVersionId = request.getParameter("firstVersionIdVal");
	        	lastVersionId = request.getParameter("lastVersionIdVal");
	        	
	        	
	        	// The entered version must lie within the posted range. Example: with first "1.0"
	        	// and last "5.0", an entry of "7" sets stat to -1. A missing or non-numeric value
	        	// throws, and the exception goes to the page's exception handling.
	        	if((Float.parseFloat(policySetVersion) < Float.parseFloat(firstVersionId)) ||
	        	(Float.parseFloat(policySetVersion) > Float.parseFloat(lastVersionId)))
	        	{
	        		stat = INVALID_VERSION_NUMBER;
	        	}
	        	else
	        	{
	        	  	isPurged = true;
	        		// Example: entering "1.0" when the first version is "1.0" purges nothing. stat
	        		// stays 0 with isPurged true, which shows the not-available message.
	        		if(Float.parseFloat(firstVersionId) == Float.parseFloat(policySetVersion))
	      			stat = VERSION_NOT_AVAILABLE;
	        		else
	        		{
	        			// The bean returns its result as a string that is parsed as an int. A
	        			// positive value shows the confirmation, -1 the invalid message, and other
	        			// values the not-available message.
	        			status = policySetBean.purgePolicySetVersions(policySetVersion);
	        			stat = Integer.parseInt(status);
	        		}
	        		
	        	}
	        		
	        }
	        	

	        
	       // The version list is read after any purge, so the range shown reflects the purge. The
	       // code takes element 0 as the last version and the final element as the first. An empty
	       // list throws at get(0).
	       List lstVersions = policySetBean.getPolicySetVersions();
	       
	       VersionInfo info = (VersionInfo)lstVersions.get(0);
	       lastVersionId = info.getVersion().toString();
	       
	       
                VersionInfo info1 = (VersionInfo)lstVersions.get(lstVersions.size() - 1);
	       firstVersionId = info1.getVersion().toString();
	       
	       
   writeText(response,out,
"\r\n\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG\r\nsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\"\r\nwidth=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n      <TABLE width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n        <TR>\r\n          <TD width=\"15\" height=\"416\">&#x00A0;</TD>\r\n          <TD valign=\"top\" height=\"416\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n        \t<TR>\r\n        \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t\t\t\t\t        \t\t<A href=\"ListAgents.jsp\">",
text27Bytes);

   // The breadcrumb trail and headings are localized message keys looked up for each request.
   out.print(String.valueOf(
 I18NM.getMessage("MENU_POLICY_MANAGEMENT")
   ));

   writeText(response,out,
"</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">",
text28Bytes);

   out.print(String.valueOf(
 I18NM.getMessage("MSG_MANAGE_POLICIES")
   ));

   writeText(response,out,
"</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\t\t\thref=\"ListPolicies.jsp?jspAction=show&amp;agentId=",
text29Bytes);

   // The agent id goes into both breadcrumb query strings so the earlier pages reopen for the same
   // agent.
   out.print(String.valueOf(agentBean.getId()));

   writeText(response,out,
"\">",
text30Bytes);

   out.print(String.valueOf(
 I18NM.getMessage("MSG_POLICIES")
   ));

   writeText(response,out,
"</A>&nbsp;&gt;&nbsp;<A href=\"ViewVersions.jsp?jspAction=show&amp;agentId=",
text31Bytes);

   out.print(String.valueOf(agentBean.getId()));

   writeText(response,out,
"\">\r\n\t\t\t\t\t\t\t\t\t",
text32Bytes);

   out.print(String.valueOf(
 I18NM.getMessage("MSG_POLICY_VERSIONS")
   ));

   writeText(response,out,
"</A>&nbsp;&gt;&nbsp;",
text33Bytes);

   out.print(String.valueOf(
 I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS")
   ));

   writeText(response,out,
"\r\n\t        \t</TD>\r\n        \t</TR>\r\n              <TR>\r\n                <TD class=\"content_headline\" valign=\"top\">",
text34Bytes);

   out.print(String.valueOf(
 I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS")
   ));

   writeText(response,out,
"</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                \t<A href=\"javascript:;\" onclick=\"openBrWindow('",
text35Bytes);

  // Renders the request's context path through the standard out tag. activeTag records the tag so
  // the catch block can release it if rendering fails.
  if (outTag == null) {
     outTag = new OutTag();
  }
  outTag.setPageContext(pageContext);
  outTag.setParent((Tag)null);
  activeTag = outTag;

  // The value is an expression-language string that the tag evaluates against the page context,
  // giving the context path prefix for the help window URL.
  outTag.setValue(StringUtils.valueOf("${pageContext.request.contextPath}"));

  startTagResult = outTag.doStartTag();

  StandardTagLib.fakeEmptyBodyTag(pageContext,outTag, startTagResult, true);
  // If the tag asks to skip the rest of the page, rendering stops here and the tag is released
  // first.
  if (outTag.doEndTag() == Tag.SKIP_PAGE) {
    activeTag = null;
    releaseTags(outTag);
    return;
  }
  // On normal completion, activeTag goes back to the parent, which is null here, and the tag is
  // released before the next markup.
  activeTag = outTag.getParent();
  outTag.release();

   writeText(response,out,
"/help/PMHelp.jsp?cid=PurgeVersions',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t",
text36Bytes);

   out.print(String.valueOf(
 I18NM.getMessage("MSG_HELP")
   ));

   writeText(response,out,
" </A></TD>\r\n              </TR>\r\n            </TABLE>\r\n            <BR/>\r\n            \r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"4\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">",
text37Bytes);

   out.print(String.valueOf(
 I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS")
   ));

   writeText(response,out,
"</td>\r\n              </tr>\r\n              <tr>          \r\n            \r\n\t\t\t\t <FORM name=\"purgeform\" action=\"PurgeVersions.jsp\"  method=\"POST\"  onSubmit=\"javascript:submitPurgeVersion()\"> \r\n   \t\t\t\t <input type=\"hidden\" name=\"jspAction\">  \r\n   \t\t\t\t <input type=\"hidden\" name=\"firstVersionIdVal\" value=",
text38Bytes);

   out.print(String.valueOf(firstVersionId));
   // Fills the hidden purgeToken field. Traced output: text38 ends with value=, then the first
   // version, then "> <input type="hidden" name="purgeToken" value="TOKEN"". The ">" at the start
   // of text39 closes that input.
   out.print("> <input type=\"hidden\" name=\"purgeToken\" value=\"" + purgeToken + "\"");

   writeText(response,out,
">  \r\n   \t\t\t\t <input type=\"hidden\" name=\"lastVersionIdVal\" value=",
text39Bytes);

   out.print(String.valueOf(lastVersionId));

   writeText(response,out,
">  \r\n                  <td class=\"text_small_black\" height=\"35\">\r\n                  \r\n               \t\t<!--Begin Table for Version Number Control Dropdowns-->\t\t\t\t\t\t\t\r\n             \t\t\r\n             \t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n             \t\t\r\n             \t\t <tr>\r\n             \t\t <td class=\"text_small_333333_bold\">",
text40Bytes);

   // Example: a message "Versions {0} to {1}" with first "1.0" and last "5.0" shows "Versions 1.0
   // to 5.0".
   out.print(String.valueOf(
 format(I18NM.getMessage("MSG_POLICY_VERSION_RANGE"), new Object[]{firstVersionId,lastVersionId})
   ));

   writeText(response,out,
"&nbsp;\r\n             \t\t  </td>\r\n             \t\t </tr>\r\n             \t\t  <tr>\r\n             \t\t   <td> <HR>&nbsp;</HR></td>\r\n             \t\t  </tr> \r\n             \t\t  <tr>\r\n             \t\t   <td &nbsp;</td>\r\n             \t\t  </tr> \r\n             \t\t  <tr>\r\n             \t\t   <td &nbsp;</td>\r\n             \t\t  </tr> \r\n             \t\t \r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">",
text41Bytes);

   out.print(String.valueOf(
 I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS_UPTO")
   ));

   writeText(response,out,
"&nbsp;&nbsp;\r\n                        <input type=\"Text\" name=\"versionId\">  \r\n                       </td>\r\n                        \r\n                       </tr>\r\n                     </table> \r\n\t   \t\t\t    \r\n\t   \t\t\t   <br/>\r\n\t\t\t\t\t<INPUT type=\"submit\" value=\"",
text42Bytes);

   out.print(String.valueOf(
 I18NM.getMessage("BTN_PURGE")
   ));

   writeText(response,out,
"\" class=\"input_button\">\r\n\t\t\t\t\t  </tr>\r\n            </table>\r\n            </form>\r\n            <br/>\r\n           \r\n\t\t\t\t\t",
text43Bytes);

		 // Exactly one result block is written. -1 shows the invalid-version message, a positive
		 // stat the confirmation, an attempted purge that returned neither shows not available,
		 // and otherwise an empty row appears.
		 if(stat == -1)
		 {

   writeText(response,out,
"\r\n\t\t\t\t\t <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t\t\t",
text44Bytes);

   out.print(String.valueOf(
 format(I18NM.getMessage("MSG_PURGE_POLICY_VERSION_NOT_VALID"),new Object[]{policySetVersion})
   ));

   writeText(response,out,
"</TD>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t</table>\r\n\t\t\t\t\t ",
text45Bytes);

		}		 
		 else if (stat > 0)
		 {

   // A positive status from the purge shows the confirmation with the version entered.
   writeText(response,out,
"\r\n\t\t\t\t\t  \t\t \t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t\t",
text46Bytes);

   out.print(String.valueOf(
 format(I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS_CONFIRMATION"),new Object[]{policySetVersion})
   ));

   writeText(response,out,
"</TD>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t\t</table>\r\n\t\t\t\t\t \t\r\n\t\t\t\t\t ",
text47Bytes);

		}	
		else if (isPurged)
		 {

   // Reached when a purge was attempted but stat is neither -1 nor positive, for example when the
   // entry equals the first version.
   writeText(response,out,
"\t\t\r\n\t\t\t\t\t\t\r\n\t\t\t\t\t\t <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t\t\t",
text48Bytes);

   out.print(String.valueOf(
 format(I18NM.getMessage("MSG_PURGE_POLICY_VERSIONS_NOT_AVAILABLE"),new Object[]{policySetVersion})
   ));

   writeText(response,out,
"</TD>\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t</table>\t\t\t\t\r\n\r\n\t\t\t\t\t ",
text49Bytes);

		//reset the flag
		isPurged = false;
	
		}	
		else
		{

   // Plain page loads, and posts that fail the token or method check, show an empty message row.
   writeText(response,out,
"\r\n\t\t\t\t\t   \r\n\t\t\t\t\t     <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">&nbsp;</td>\r\n\r\n\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t</tbody>\r\n\t\t\t\t\t\t</table>\t\t\t\t\r\n\t\t\t\t\t\t   \r\n\t\t\t\t\t  ",
text50Bytes);

		}

   writeText(response,out,
"\r\n\t\t\t\t\r\n\t\t\t</TR>\r\n      </TABLE>\r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\"\r\nwidth=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <td><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\nheight=\"18\"/></TD>\r\n  </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</body>\r\n</HTML>",
text51Bytes);

       } catch (Throwable pageException) {
	   // Reset output buffer by popping up to the top buffer.
	   while (out != null && out != originalOut) {
	       // Any nested body writers are popped until the page's own writer is current again, so
	       // the exception handler writes to the right output.
	       out = pageContext.popBody();
	   }

	   // Release any tags that are currently active
	   releaseTags(activeTag);

	   ((PageContextImpl) pageContext).handlePageException(pageException);
       }
    }
}
