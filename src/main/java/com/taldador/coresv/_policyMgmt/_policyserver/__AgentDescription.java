/*
 * Renders an HTML popup listing the name and description of each property in one property set of
 * the agent kept in the session, with localized labels, stylesheet and script links. _jspService
 * writes fixed markup blocks in order and resolves locale-specific resource paths. It then makes
 * sure the session holds a SessionUser and, under single sign-on, a token bound to the container's
 * remote user, and picks the property set given by the index request parameter from a
 * PolicySetBean loaded from the session's AgentBean. JSTL tag handlers emit a header row, one row
 * per property and a close button. Markup blocks are UTF-8 encoded once at class load and shared
 * by all requests, and any throwable during rendering is handed to the page context's error
 * handling.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;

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
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.servlet.jsp.StandardTagLib;
import weblogic.utils.StringUtils;

/**
 * Servlet for the agent-description page; implements StaleIndicator so the container can ask,
 * through _isStale, whether the page or its includes changed and must be rebuilt.
 */
public final class __AgentDescription extends JspBase implements StaleIndicator {
	
	/**
	 * Releases a tag and then each ancestor reached through getParent, stopping when the parent is
	 * null. An exception from one release is swallowed so the rest of the chain is still released.
	 * The SKIP_PAGE exits and the final catch in _jspService call it with the innermost active
	 * tag.
	 */
	private static void releaseTags( Tag t ) {
		while( t != null ) {
			Tag tmp = t;
			t = t.getParent();
			try {
				tmp.release();
			} catch( Exception ignore ) {
			}
		}
	}
	
	//Takes date and formatting information and returns the formatted date	
	 String formatDateTime(Date date, int dateStyle, Localizer I18NM){
		// The style constant picks the length of both the date and the time parts, and the locale
		// comes from the per-request localizer, so the same Date renders differently for each
		// client language.
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
	}

	/**
	 * Single quotes are swapped out because MessageFormat treats a quote as the start of quoted
	 * literal text. For example, "Can't open {0}" with argument "x" becomes "Can&apos;t open {0}",
	 * then "Can&apos;t open x", then "Can't open x"; unescaped, the quote would hide the
	 * placeholder and the quote itself.
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		String globalizedCompoundMessage = "";
		// replace ' with &apos; because MessageFormat removes ' characters from
		// the string otherwise
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		globalizedCompoundMessage = MessageFormat.format(globalizedMsg,
				arguments);
		// finally bring the formatted ' back in.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll(
				"&apos;", "'");
		return globalizedCompoundMessage;
	}
	
	/**
	 * Looks for a locale-specific copy of a web resource by inserting a locale directory before
	 * the file name, trying the most specific name first. For "/styles/ccore_am.css" and locale
	 * fr_CA it tries "/styles/fr_CA/ccore_am.css", then the language_country form (which differs
	 * only when the locale has a variant), then "/styles/fr/ccore_am.css". If none exists, or
	 * anything throws, the input URL is returned unchanged.
	 */
	String rewriteURL(String url, HttpServletRequest request, javax.servlet.ServletContext ctxt) {
		try {
			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			// getParentFile returns null for a bare file name, so a URL without a directory throws
			// here, lands in the catch, and falls back to the original URL.
			String path = file.getParentFile().getPath();
			// File may build the path with backslashes on some platforms, so they are turned into
			// forward slashes to form a valid servlet-context resource path.
			String fullLocalePath = new String(new StringBuffer().append(path).append(
					"/").append(locale.toString()).append("/").append(name).toString()).replace('\\', '/');
			// A non-null stream means the resource is present in the web application, which is the
			// only existence test used.
			if (ctxt.getResourceAsStream(fullLocalePath) != null) { 
				return fullLocalePath;
			}
			String languageCountryPath = new String(new StringBuffer().append(path).append(
					"/").append(locale.getLanguage()).append("_").append(
					locale.getCountry()).append("/").append(name).toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(languageCountryPath) != null) {
				return languageCountryPath;
			}
			String languagePath = new String(new StringBuffer().append(path).append(
					"/").append(locale.getLanguage()).append("/").append(name)
					.toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(languagePath) != null) {
				return languagePath;
			}
		} catch (Exception ex) {
		}
		return url;
	}

	/**
	 * Same fallback order as rewriteURL, but the locale becomes a file-name suffix. For
	 * "/js/messageCatalog.js" and fr_CA it tries "/js/messageCatalog_fr_CA.js", the
	 * language_country form, then "/js/messageCatalog_fr.js", and otherwise returns the input.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, javax.servlet.ServletContext ctxt) {
		try {
			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// A name without a dot gives lastIndexOf of -1, so substring(0, -1) throws and the
			// catch returns the original URL.
			String nameWithoutExtension = name.substring(0, name
					.lastIndexOf('.'));
			String extension = name.substring(name.lastIndexOf('.') + 1, name
					.length());
			String fullLocalePath = new String(new StringBuffer().append(path)
					.append("/").append(nameWithoutExtension).append("_")
					.append(locale.toString()).append(".").append(extension)
					.toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(fullLocalePath) != null) {
				return fullLocalePath;
			}
			String languageCountryPath = new String(new StringBuffer().append(
					path).append("/").append(nameWithoutExtension).append("_")
					.append(locale.getLanguage()).append("_").append(
							locale.getCountry()).append(".").append(extension)
					.toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(languageCountryPath) != null) {
				return languageCountryPath;
			}
			String languagePath = new String(new StringBuffer().append(path)
					.append("/").append(nameWithoutExtension).append("_")
					.append(locale.getLanguage()).append(".").append(extension)
					.toString()).replace('\\', '/');
			if (ctxt.getResourceAsStream(languagePath) != null) {
				return languagePath;
			}
		} catch (Exception ex) {
		}
		return url;
	}

	/**
	 * Looks up the localized text for the message using the "MSG_" key prefix.
	 */
	final String createGlobalizedMessage(String message, Localizer localizer) {
		return createGlobalizedMessage(message, "MSG_", localizer);
	}

	/**
	 * Builds the lookup key by replacing spaces with underscores and upper-casing the message
	 * after the prefix. For example, "Agent Name" with "MSG_" becomes "MSG_AGENT_NAME". If
	 * building the key or the localizer lookup throws, the message text itself is returned.
	 */
	final String createGlobalizedMessage(String message, String prefix,
			Localizer localizer) {
		try {
			String key = new StringBuffer().append(prefix).append(
					message.replace(' ', '_').toUpperCase()).toString();
			return localizer.getMessage(key);
		} catch (Exception e) {
		}
		return message;
	}

	/**
	 * Splits a name into its text and its trailing run of digits: "Step12" gives ["Step", "12"],
	 * "Step" gives null, and "123" gives ["", "123"]. An empty name makes charAt(-1) throw, which
	 * callers have to handle.
	 */
	final String[] splitStepName(String name) {
		int index = name.length() - 1;
		if (!Character.isDigit(name.charAt(index))) {
			return null;
		}
		// The index >= 0 guard stops the scan at the start of an all-digit name so charAt is never
		// called with -1.
		while ((index >= 0) && Character.isDigit(name.charAt(index))){
			index--;
		}
		
		String[] split = new String[2];
		split[0] = name.substring(0, index + 1);
		split[1] = name.substring(index + 1);
		
		return split;
	}
	
	/**
	 * Localizes only the text part of a numbered step name and appends the number unchanged. "Sign
	 * 2" splits into "Sign " and "2"; the space becomes an underscore, so the key is
	 * "MSG_STEP_NAME_SIGN_" and the result is its text followed by "2". Names with no trailing
	 * digits are looked up whole, and any exception yields the input.
	 */
	final String getGlobalizedStepName(String message, Localizer localizer) {
		try {
			String[] split = splitStepName(message);
			
			if (split != null) {
				return new StringBuffer().append(
						createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
			}
			
			return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
		} catch (Exception e) {
		}
		return message;
	}

	/**
	 * Returns true as soon as the page source or either included file is reported stale against
	 * its recorded build timestamp. The servlet context is cast to StaleChecker, so this depends
	 * on the container's context implementing that interface.
	 */
	public boolean _isStale() {
		StaleChecker sci = (StaleChecker) getServletConfig()
				.getServletContext();
		java.io.File f = null;
		long lastModWhenBuilt = 0;

		if (sci
				.isResourceStale(
						"/policyMgmt/policyserver/AgentDescription.jsp",
						lastModWhenBuilt = 1181761691481L, "8.1.3.0",
						"GMT-08:00")) {
			return true;
		}

		if (sci.isResourceStale("/I18N.inc",
				lastModWhenBuilt = 1181761690482L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}

		if (sci.isResourceStale("/CheckSession.inc",
				lastModWhenBuilt = 1181761690466L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}

		return false;

	}

	/**
	 * Runs the same three checks with a supplied checker, so the container can test staleness
	 * without an instance of the page.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {
		java.io.File f = null;
		long lastModWhenBuilt = 0;

		if (sci
				.isResourceStale(
						"/policyMgmt/policyserver/AgentDescription.jsp",
						lastModWhenBuilt = 1181761691481L, "8.1.3.0",
						"GMT-08:00")) {
			return true;
		}

		if (sci.isResourceStale("/I18N.inc",
				lastModWhenBuilt = 1181761690482L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}

		if (sci.isResourceStale("/CheckSession.inc",
				lastModWhenBuilt = 1181761690466L, "8.1.3.0", "GMT-08:00")) {
			return true;
		}

		return false;

	}
	
	/**
	 * Uses the pre-encoded UTF-8 bytes only when every block encoded at class load and the
	 * response still uses UTF-8. Otherwise it prints the string, so the writer encodes it with the
	 * response's current charset. The byte path casts out to ByteWriter, so it relies on the
	 * container's JSP writer.
	 */
	private static void writeText( ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
		if (encodedBytesOk && !hasEncodingChanged( rsp ) ) {
			((ByteWriter)out).write( blockBytes, block);
		} else {
			out.print(block);
		}
	}

	private static boolean hasEncodingChanged( ServletResponse rsp ) {
		// The comparison is exact and case-sensitive, so "utf-8" in lower case counts as a change
		// and only moves writing to the slower print path.
		if ( originalEncoding.equals(rsp.getCharacterEncoding()) ) {
			return false; // hasn't changed
		}
		return true; // changed!
	}

	/**
	 * Shared by all blocks: one failed encoding turns it false, and it stays false, which sends
	 * every later write through print.
	 */
	private static boolean encodedBytesOk = true;
	/**
	 * Must match the charset in the Content-Type set in _jspService, since the cached bytes are
	 * sent as they are when the two agree.
	 */
	private static final String originalEncoding = "UTF-8";

	/**
	 * Called from the static initializers of the block fields. Those run after encodedBytesOk is
	 * set to true because that field is declared first. Declaring the blocks above it would let
	 * its initializer reset a false back to true.
	 */
	private static byte[] getBlockBytes( String block) {
		try {
			byte[] blockBytes = block.getBytes( originalEncoding );
			return blockBytes;

		} catch (UnsupportedEncodingException u) {
			// Eat the exception; encodedBytesOk will prevent the results from being
			// used
			encodedBytesOk = false;
			return null;
		}
	}


	/**
	 * Each blockN string is a fixed piece of page markup, written in ascending order by
	 * _jspService, with dynamic values printed between some of them; blockNBytes holds its UTF-8
	 * form.
	 */
	private static final String block0 = "\r\n<HTML>\r\n<HEAD>\r\n\r\n\r\n";
	private static final byte[] block0Bytes = getBlockBytes(block0);


	private static final String block1 = "\r\n\r\n";
	private static final byte[] block1Bytes = getBlockBytes(block1);


	private static final String block2 = "\r\n";
	private static final byte[] block2Bytes = getBlockBytes(block2);


	private static final String block3 = "\r\n";
	private static final byte[] block3Bytes = getBlockBytes(block3);


	private static final String block4 = "\r\n";
	private static final byte[] block4Bytes = getBlockBytes(block4);


	private static final String block5 = "\r\n";
	private static final byte[] block5Bytes = getBlockBytes(block5);


	private static final String block6 = "\r\n";
	private static final byte[] block6Bytes = getBlockBytes(block6);


	private static final String block7 = "\r\n";
	private static final byte[] block7Bytes = getBlockBytes(block7);


	private static final String block8 = "\r\n";
	private static final byte[] block8Bytes = getBlockBytes(block8);


	private static final String block9 = "\r\n";
	private static final byte[] block9Bytes = getBlockBytes(block9);


	/**
	 * Ends inside the href attribute; the localized stylesheet URL printed next and the opening
	 * quote of block11 complete the link tag.
	 */
	private static final String block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] block10Bytes = getBlockBytes(block10);


	private static final String block11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] block11Bytes = getBlockBytes(block11);


	private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] block12Bytes = getBlockBytes(block12);


	private static final String block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] block13Bytes = getBlockBytes(block13);


	private static final String block14 = "\r\n\r\n";
	private static final byte[] block14Bytes = getBlockBytes(block14);


	private static final String block15 = "\r\n\r\n";
	private static final byte[] block15Bytes = getBlockBytes(block15);


	private static final String block16 = "\r\n";
	private static final byte[] block16Bytes = getBlockBytes(block16);


	private static final String block17 = "\r\n";
	private static final byte[] block17Bytes = getBlockBytes(block17);


	private static final String block18 = "\r\n";
	private static final byte[] block18Bytes = getBlockBytes(block18);


	private static final String block19 = "\r\n";
	private static final byte[] block19Bytes = getBlockBytes(block19);


	private static final String block20 = "\r\n";
	private static final byte[] block20Bytes = getBlockBytes(block20);


	private static final String block21 = "\r\n";
	private static final byte[] block21Bytes = getBlockBytes(block21);


	private static final String block22 = "\r\n";
	private static final byte[] block22Bytes = getBlockBytes(block22);


	private static final String block23 = "\r\n";
	private static final byte[] block23Bytes = getBlockBytes(block23);


	private static final String block24 = "\r\n";
	private static final byte[] block24Bytes = getBlockBytes(block24);


	private static final String block25 = "\r\n";
	private static final byte[] block25Bytes = getBlockBytes(block25);


	private static final String block26 = "\r\n";
	private static final byte[] block26Bytes = getBlockBytes(block26);


	/**
	 * Ends inside the headline cell, so the next print supplies the page title text.
	 */
	private static final String block27 = "\r\n\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n   \r\n      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n      \r\n        <TR>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n          <TD valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <TR>\r\n                <TD class=\"content_headline\" valign=\"top\">";
	private static final byte[] block27Bytes = getBlockBytes(block27);


	private static final String block28 = "</TD>\r\n              </TR>\r\n            </TABLE>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            \r\n            <!--Begin Table for Subtitle and Submission button-->\r\n            \r\n            <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <TR>\r\n                <TD class=\"text_small_black\"><span class=\"text_small_333333_bold\"> ";
	private static final byte[] block28Bytes = getBlockBytes(block28);


	private static final String block29 = "_</span>\r\n\t\t  ";
	private static final byte[] block29Bytes = getBlockBytes(block29);


	private static final String block30 = "\r\n              </TR>\r\n            </TABLE>\r\n            <!--End Table for Subtitle and Submission button-->\r\n            \r\n            <!--Begin Table for Subtitle and Submission button-->\r\n            <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <TR>\r\n                <TD class=\"text_small_333333_bold\">";
	private static final byte[] block30Bytes = getBlockBytes(block30);


	private static final String block31 = "</TD>\r\n              </TR>\r\n            </TABLE>\r\n           \t";
	private static final byte[] block31Bytes = getBlockBytes(block31);


	private static final String block32 = "\r\n            <!--End Table for Subtitle and Submission button-->\r\n            <!--Begin Table for Role List-->\r\n\t\t\t\t<TABLE width=\"100%\" cellspacing=\"0\" cellpadding=\"3\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<TBODY>\r\n\t\t\t\t\t\t<TR align=\"center\">\r\n\t\t\t\t\t\t\t<TD class=\"step_header\" width=\"100\">";
	private static final byte[] block32Bytes = getBlockBytes(block32);


	private static final String block33 = "</TD>\r\n\t\t\t\t\t\t\t<TD class=\"step_header\">";
	private static final byte[] block33Bytes = getBlockBytes(block33);


	private static final String block34 = "</TD>\r\n\t\t\t\t\t\t</TR>\r\n\t\t\t\t\t\t";
	private static final byte[] block34Bytes = getBlockBytes(block34);


	private static final String block35 = "\r\n\t\t\t\t\t\t<TR>\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\" align=\"center\">";
	private static final byte[] block35Bytes = getBlockBytes(block35);


	private static final String block36 = "</TD>\r\n\t\t\t\t\t\t\t";
	private static final byte[] block36Bytes = getBlockBytes(block36);


	private static final String block37 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block37Bytes = getBlockBytes(block37);


	private static final String block38 = "\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\">&nbsp;</TD>\r\n\t\t\t\t\t\t\t";
	private static final byte[] block38Bytes = getBlockBytes(block38);


	private static final String block39 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block39Bytes = getBlockBytes(block39);


	private static final String block40 = "\r\n\t\t\t\t\t\t\t<TD class=\"text_small_black\">";
	private static final byte[] block40Bytes = getBlockBytes(block40);


	private static final String block41 = "</TD>\r\n\t\t\t\t\t\t\t";
	private static final byte[] block41Bytes = getBlockBytes(block41);


	private static final String block42 = "\r\n\t\t\t\t\t\t\t";
	private static final byte[] block42Bytes = getBlockBytes(block42);


	private static final String block43 = "\r\n\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t</TR>\t\t\t\t\t\t\r\n\t\t\t\t\t\t";
	private static final byte[] block43Bytes = getBlockBytes(block43);


	private static final String block44 = "\r\n\t\t\t\t\t</TBODY>\r\n\t\t\t\t</TABLE>\r\n\t\t\t\t";
	private static final byte[] block44Bytes = getBlockBytes(block44);


	/**
	 * Ends inside the value attribute of the close button, which is filled by the localized
	 * BTN_CLOSE_WINDOW text.
	 */
	private static final String block45 = "\r\n\t\t\t\t<!--End Table for Role List-->\r\n\t\t\r\n          </TD>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n        </TR>\r\n        \r\n        <TR>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n          <TD align=\"right\" >\r\n            <TABLE cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"40\">\r\n              <TR>\r\n\t\t\t\t\t\t<TD valign=\"bottom\">\r\n                  <INPUT type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"";
	private static final byte[] block45Bytes = getBlockBytes(block45);


	private static final String block46 = "\"/>\r\n                </TD>\r\n              </TR>\r\n            </TABLE>\r\n          </TD>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n        </TR>\r\n      </TABLE>\r\n      \r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <TD><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n\r\n</HTML>";
	private static final byte[] block46Bytes = getBlockBytes(block46);


	 /**
	  * Renders one request in a fixed order: head markup and localized links, session and sign-on
	  * checks, bean setup, then the tag-driven property table and the footer. The whole body sits
	  * in one try so that any failure, including the ServletExceptions thrown on a failed sign-on
	  * check, goes to the page's exception handling.
	  */
	 public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, javax.servlet.ServletException {

		JspFactory _jspxFactory = null;
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		JspWriter out = null;
		Object page = this;
		Localizer I18NM = null;
		JspWriter _originalOut = null;
		PageContext pageContext = null;
		int _jspx_eval_cto = Tag.SKIP_BODY;
		int _jspx_eval_fmt_if = Tag.SKIP_BODY;
		int _jspx_eval_c_forEach = Tag.SKIP_BODY;
		WhenTag _jspx_th_c_when1 = null;
		ForEachTag _jspx_th_c_forEach1 = null;
		OtherwiseTag _jspx_th_c_otherwise1 = null;
		IfTag _jspx_th_c_if2 = null;
		OutTag _jspx_th_c_out2 = null;
		ChooseTag _jspx_th_cto_choose2 = null;
		Tag _jspx_currentTag = null;
		_jspxFactory = JspFactory.getDefaultFactory();
		// The page context is created with no error page, session participation on, an 8192-byte
		// buffer and auto-flush, which gives the out writer used for all output.
		pageContext = _jspxFactory.getPageContext(this, request, response,
				null, true, 8192, true);
		// The charset is set before any block is written so the response encoding equals the UTF-8
		// that writeText compares against.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		out = pageContext.getOut();
		_originalOut = out;
		// Passing true creates a session when none exists, because the user, token and agent bean
		// below are kept as session attributes.
		HttpSession session = request.getSession(true);
		
		try {
			response.setContentType("text/html;  charset=UTF-8");
		
			writeText(response, out, block0, __AgentDescription.block0Bytes);
			writeText(response, out, block1, __AgentDescription.block1Bytes);
			writeText(response, out, block2, __AgentDescription.block2Bytes);
			writeText(response, out, block3, __AgentDescription.block3Bytes);
			writeText(response, out, block4, __AgentDescription.block4Bytes);
			writeText(response, out, block5, __AgentDescription.block5Bytes);
			writeText(response, out, block6, __AgentDescription.block6Bytes);
			writeText(response, out, block7, __AgentDescription.block7Bytes);
			writeText(response, out, block8, __AgentDescription.block8Bytes);
			writeText(response, out, block9, __AgentDescription.block9Bytes);
	
			// The localizer is taken from the request and used for every label lookup below.
			I18NM = ServletHelper.getLocalizerInstance(request);
			writeText(response, out, block10, __AgentDescription.block10Bytes);
			// Prefixes the context path so the locale-specific stylesheet path resolves from the
			// browser.
			out.print(String.valueOf(new StringBuffer().append(request.getContextPath())
					.append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
			writeText(response, out, block11, __AgentDescription.block11Bytes);
			// The message catalog script is chosen by locale suffix, while I18NFunctions.js on the
			// next print has a single fixed path.
			out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(
					getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
			writeText(response, out, block12, __AgentDescription.block12Bytes);
			out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(
					"/js/I18NFunctions.js").toString()));
			writeText(response, out, block13, __AgentDescription.block13Bytes);
	
			writeText(response, out, block14, __AgentDescription.block14Bytes);
			
			//decode request parameters as UTF-8
			request.setCharacterEncoding("UTF-8");
			
			writeText(response, out, block15, __AgentDescription.block15Bytes);
			writeText(response, out, block16, __AgentDescription.block16Bytes);
			writeText(response, out, block17, __AgentDescription.block17Bytes);
			writeText(response, out, block18, __AgentDescription.block18Bytes);
			writeText(response, out, block19, __AgentDescription.block19Bytes);
			writeText(response, out, block20, __AgentDescription.block20Bytes);
			writeText(response, out, block21, __AgentDescription.block21Bytes);
			
			SessionUser sessionUser = null;
			// Checks the attribute again inside a lock on the session, so that two concurrent
			// requests of one session end up sharing a single SessionUser and never store two.
			sessionUser = (SessionUser) session.getAttribute("sessionUser");
			if (sessionUser == null) {
				synchronized (session) {
					sessionUser = (SessionUser) session.getAttribute(
							"sessionUser");
					if (sessionUser == null) {
						sessionUser = new SessionUser();
						session.setAttribute("sessionUser", sessionUser);
					}
				}
			}
		
			writeText(response, out, block22, __AgentDescription.block22Bytes);
			ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
			String sUser = sessionUser.getUserId();
			// Single sign-on is on only when the configured value equals "true", ignoring case.
			boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true")? true:false;
			String authToken = (String) session.getAttribute("token");
			// The configured timeout is in minutes; for example, 30 becomes a 1800-second
			// inactivity interval where it is applied below.
			int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
			if(useSSO){
				// With single sign-on on, the request must carry an authenticated principal in the
				// owsm_admin role, or rendering stops with a ServletException.
				if(request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")){
					iLOGGER.log(Level.INFO, "User not in role");
					throw new ServletException("No user is logged. Bad JSSO Configuration");
				}
			}
			// The session user has no id yet, so the session is new or not yet bound to a user.
			if(sUser == null || sUser.equals("")){
				if(useSSO){
					// A new sign-on token is created and stored, the session timeout is applied,
					// and the session user is cleared and rebound to the container's remote user
					// and to an access session for that token.
					authToken = LoginBean.createSSOSession();
					if(authToken == null){
						iLOGGER.log(Level.INFO, "Error in SSO creation");
						throw new ServletException("Error creating SSO session");
					}
					iLOGGER.log(Level.INFO, "New user session");
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(timeoutMin * 60);	//NOTE: the runtime parameter is received in minutes and 60 converts it into seconds
					sessionUser.reset();
					AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(accessSession);
				}
				else{
					// Without single sign-on, a session with neither a user id nor a token is
					// treated as timed out; if a token is present, rendering goes on with the user
					// id still empty.
					if(authToken == null){
						throw new SessionTimeoutException();
					}
				}
			}
			else{
				// A user is already bound here. Under single sign-on the token is created if it is
				// missing, and the user is rebound when the container's remote user no longer
				// matches the stored id.
				if(useSSO){
					if(authToken == null){
						authToken = LoginBean.createSSOSession();
						if(authToken == null){
							iLOGGER.log(Level.INFO, "error creating sso session");
							throw new ServletException("Error creating SSO session");
						}
						session.setAttribute("token", authToken);
						session.setMaxInactiveInterval(timeoutMin * 60);	//NOTE: the runtime parameter is received in minutes and 60 converts it into seconds
					}
					if(!sUser.equals(request.getRemoteUser())){
						iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
						sessionUser.reset();
						AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(accessSession);
					}
				}
			}
					
			writeText(response, out, block23, __AgentDescription.block23Bytes);
				
			writeText(response, out, block24, __AgentDescription.block24Bytes);
			AgentBean agentBean = null;
			// Same locked double lookup as for the session user; the AgentBean is shared by all
			// pages of the session and supplies the agent loaded below.
			agentBean = (AgentBean) session.getAttribute("agentBean");
			if (agentBean == null) {
				synchronized (session) {
					agentBean = (AgentBean) session.getAttribute("agentBean");
					if (agentBean == null) {
						agentBean = new AgentBean();
						session.setAttribute("agentBean", agentBean);
					}
				}
			}
		
			writeText(response, out, block25, __AgentDescription.block25Bytes);
			PolicySetBean policySetBean = null;
			// Page scope lasts for this request only, so a PolicySetBean is normally created
			// afresh each time and then filled by load.
			policySetBean = (PolicySetBean) pageContext.getAttribute(
					"policySetBean");
			if (policySetBean == null) {
				policySetBean = new PolicySetBean();
				pageContext.setAttribute("policySetBean",
						policySetBean);
			}
			
			writeText(response, out, block26, __AgentDescription.block26Bytes);
			
			// Loads the policy set of the session's agent with localized text before the property
			// set is picked from it.
			policySetBean.load(agentBean, I18NM);
			AgentProperties agentProperties = policySetBean.getAgentProperties();
			// The index parameter is read after the request encoding was set to UTF-8, which must
			// happen before the first parameter read to take effect. A missing or non-numeric
			// index makes parseInt throw, and the outer catch handles it as a page exception.
			PropertySet propertySet = agentProperties.getPropertySet( Integer.parseInt( request.getParameter("index") ));
			// The attribute is stored only when a set was found, and the c:if below tests this
			// attribute, so without it the table is left out entirely.
			if( propertySet != null ) {
				pageContext.setAttribute( "propertySet", propertySet, PageContext.PAGE_SCOPE );
			}
		
			writeText(response, out, block27, __AgentDescription.block27Bytes);
			out.print(String.valueOf(I18NM.getMessage(
								"MSG_ENFORCEMENT_POINTS" )));
			writeText(response, out, block28, __AgentDescription.block28Bytes);
			out.print(String.valueOf(I18NM.getMessage(
								"LABELS_COMPONENT_PROPERTY" )));
			writeText(response, out, block29, __AgentDescription.block29Bytes);
			// One OutTag instance serves all three c:out uses on the page. Its page context and
			// parent are set again before each use and it is released afterwards, so no state
			// carries over from one use to the next.
			if (_jspx_th_c_out2 == null) {
				_jspx_th_c_out2 = new OutTag();
			}
			_jspx_th_c_out2.setPageContext(pageContext);
			_jspx_th_c_out2.setParent(null);
	
			_jspx_currentTag = _jspx_th_c_out2;
			// Writes the propertyName request parameter through c:out as the page subtitle.
			_jspx_th_c_out2
					.setValue(StringUtils
							.valueOf(
									"${param.propertyName}"));
			_jspx_eval_cto = _jspx_th_c_out2.doStartTag();
			StandardTagLib.fakeEmptyBodyTag(pageContext, _jspx_th_c_out2,
					_jspx_eval_cto, true);
			// A SKIP_PAGE result ends the response at once, after the tag and its ancestors are
			// released.
			if (_jspx_th_c_out2.doEndTag() == Tag.SKIP_PAGE) {
				_jspx_currentTag = null;
				releaseTags(_jspx_th_c_out2);
				return;
			}
			// Moving the current tag back to the parent keeps the final catch releasing only tags
			// that are still open.
			_jspx_currentTag = _jspx_th_c_out2.getParent();
			_jspx_th_c_out2.release();
			writeText(response, out, block30, __AgentDescription.block30Bytes);
			out.print(String.valueOf(I18NM.getMessage(
								"LABELS_DESCRIPTION_OF_PROPERTIES_" )));
			writeText(response, out, block31, __AgentDescription.block31Bytes);
			if (_jspx_th_c_if2 == null) {
				_jspx_th_c_if2 = new IfTag();
			}
			_jspx_th_c_if2.setPageContext(pageContext);
			_jspx_th_c_if2.setParent(null);
	
			_jspx_currentTag = _jspx_th_c_if2;
			_jspx_th_c_if2
					.setTest(StringUtils
							.valueOf(
									"${pageScope.propertySet != null}"));
			_jspx_eval_fmt_if = _jspx_th_c_if2.doStartTag();
			// IfTag is not a BodyTag, so no body buffer was prepared; a buffered result is
			// rejected instead of being written with no buffer.
			if (_jspx_eval_fmt_if == BodyTag.EVAL_BODY_BUFFERED) {
				throw new JspTagException("Since tag class org.apache.taglibs.standard.tag.el.core.IfTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
			}
			// The body, which is the whole property table, is written only when the test is true;
			// the do/while repeats it while doAfterBody asks for another pass.
			if (_jspx_eval_fmt_if != Tag.SKIP_BODY) {
				do {
					writeText(response, out, block32, __AgentDescription.block32Bytes);
					out.print(String.valueOf(I18NM.getMessage(
													"LABELS_PROPERTY_NAME" )));
					writeText(response, out, block33, __AgentDescription.block33Bytes);
					out.print(String.valueOf(I18NM.getMessage(
													"LABELS_DESCRIPTION" )));
					writeText(response, out, block34, __AgentDescription.block34Bytes);
					if (_jspx_th_c_forEach1 == null) {
						_jspx_th_c_forEach1 = new ForEachTag();
					}
					_jspx_th_c_forEach1.setPageContext(pageContext);
					// Nested under the if tag, the loop puts each element of the set's properties
					// collection in the page variable property for the expressions below.
					_jspx_th_c_forEach1.setParent(_jspx_th_c_if2);
	
					_jspx_currentTag = _jspx_th_c_forEach1;
					_jspx_th_c_forEach1.setVar(StringUtils.valueOf("property"));
					_jspx_th_c_forEach1
							.setItems(StringUtils
									.valueOf(
											"${pageScope.propertySet.properties}"));
					// The loop handler gets any throwable through doCatch and always gets
					// doFinally, so its iteration state is reset even when a row fails.
					try {
						_jspx_eval_c_forEach = _jspx_th_c_forEach1
								.doStartTag();
						if (_jspx_eval_c_forEach == BodyTag.EVAL_BODY_BUFFERED) {
							throw new JspTagException("Since tag class org.apache.taglibs.standard.tag.el.core.ForEachTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
						}
						if (_jspx_eval_c_forEach != Tag.SKIP_BODY) {
							do {
								// Each iteration writes one table row: the property name, then a
								// description cell chosen by the c:choose block.
								writeText(response, out, block35, __AgentDescription.block35Bytes);
								if (_jspx_th_c_out2 == null) {
									_jspx_th_c_out2 = new OutTag();
								}
								_jspx_th_c_out2.setPageContext(pageContext);
								_jspx_th_c_out2
										.setParent(_jspx_th_c_forEach1);
	
								_jspx_currentTag = _jspx_th_c_out2;
								_jspx_th_c_out2
										.setValue(StringUtils
												.valueOf(
														"${property.name}"));
								int _jspx_eval_cto_ = _jspx_th_c_out2
										.doStartTag();
								StandardTagLib.fakeEmptyBodyTag(pageContext,
										_jspx_th_c_out2, _jspx_eval_cto_,
										true);
								if (_jspx_th_c_out2.doEndTag() == Tag.SKIP_PAGE) {
									_jspx_currentTag = null;
									releaseTags(_jspx_th_c_out2);
									return;
								}
								_jspx_currentTag = _jspx_th_c_out2.getParent();
								_jspx_th_c_out2.release();
								writeText(response, out, block36, __AgentDescription.block36Bytes);
								// The choose block gives exactly one of its branches a chance to
								// render: when the description is null a blank cell is written,
								// otherwise the description is written.
								if (_jspx_th_cto_choose2 == null) {
									_jspx_th_cto_choose2 = new ChooseTag();
								}
								_jspx_th_cto_choose2
										.setPageContext(pageContext);
								_jspx_th_cto_choose2
										.setParent(_jspx_th_c_forEach1);
	
								_jspx_currentTag = _jspx_th_cto_choose2;
								int _jspx_eval_cto_choose2 = _jspx_th_cto_choose2
										.doStartTag();
								if (_jspx_eval_cto_choose2 == BodyTag.EVAL_BODY_BUFFERED) {
									throw new JspTagException("Since tag class org.apache.taglibs.standard.tag.common.core.ChooseTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
								}
								if (_jspx_eval_cto_choose2 != Tag.SKIP_BODY) {
									do {
										writeText(response, out, block37, __AgentDescription.block37Bytes);
										if (_jspx_th_c_when1 == null) {
											_jspx_th_c_when1 = new WhenTag();
										}
										_jspx_th_c_when1.setPageContext(pageContext);
										_jspx_th_c_when1.setParent(_jspx_th_cto_choose2);
	
										_jspx_currentTag = _jspx_th_c_when1;
										_jspx_th_c_when1
												.setTest(StringUtils
														.valueOf(
																"${property.description == null}"));
										// Evaluated once per row, so a property with a null
										// description gets the non-breaking-space cell of block38.
										int _jspx_eval_c_when1 = _jspx_th_c_when1
												.doStartTag();
										if (_jspx_eval_c_when1 == BodyTag.EVAL_BODY_BUFFERED) {
											throw new JspTagException("Since tag class org.apache.taglibs.standard.tag.el.core.WhenTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
										}
										if (_jspx_eval_c_when1 != Tag.SKIP_BODY) {
											do {
												writeText(response, out, block38, __AgentDescription.block38Bytes);
											} while (_jspx_th_c_when1
													.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
										}
										if (_jspx_th_c_when1.doEndTag() == Tag.SKIP_PAGE) {
											_jspx_currentTag = null;
											releaseTags(_jspx_th_c_when1);
											return;
										}
										_jspx_currentTag = _jspx_th_c_when1.getParent();
										_jspx_th_c_when1.release();
										writeText(response, out, block39, __AgentDescription.block39Bytes);
										if (_jspx_th_c_otherwise1 == null) {
											_jspx_th_c_otherwise1 = new OtherwiseTag();
										}
										_jspx_th_c_otherwise1.setPageContext(pageContext);
										_jspx_th_c_otherwise1
												.setParent(_jspx_th_cto_choose2);
	
										_jspx_currentTag = _jspx_th_c_otherwise1;
										// The otherwise branch writes its body only when the
										// preceding when test was false, as the parent choose tag
										// coordinates.
										int _jspx_eval_c_otherwise1 = _jspx_th_c_otherwise1
												.doStartTag();
										if (_jspx_eval_c_otherwise1 == BodyTag.EVAL_BODY_BUFFERED) {
											throw new JspTagException("Since tag class org.apache.taglibs.standard.tag.common.core.OtherwiseTag does not implement BodyTag, it cannot return BodyTag.EVAL_BODY_BUFFERED");
										}
										if (_jspx_eval_c_otherwise1 != Tag.SKIP_BODY) {
											do {
												writeText(response, out, block40, __AgentDescription.block40Bytes);
												if (_jspx_th_c_out2 == null) {
													_jspx_th_c_out2 = new OutTag();
												}
												_jspx_th_c_out2
														.setPageContext(pageContext);
												_jspx_th_c_out2
														.setParent(_jspx_th_c_otherwise1);
	
												_jspx_currentTag = _jspx_th_c_out2;
												// Reuses the shared OutTag, now parented to the
												// otherwise tag, to write the description of the
												// current property.
												_jspx_th_c_out2
														.setValue(StringUtils
																.valueOf(
																		"${property.description}"));
												int _jspx_eval_cto__ = _jspx_th_c_out2
														.doStartTag();
												StandardTagLib
														.fakeEmptyBodyTag(
																pageContext,
																_jspx_th_c_out2,
																_jspx_eval_cto__,
																true);
												if (_jspx_th_c_out2
														.doEndTag() == Tag.SKIP_PAGE) {
													_jspx_currentTag = null;
													releaseTags(_jspx_th_c_out2);
													return;
												}
												_jspx_currentTag = _jspx_th_c_out2
														.getParent();
												_jspx_th_c_out2.release();
												writeText(response, out, block41, __AgentDescription.block41Bytes);
											} while (_jspx_th_c_otherwise1
													.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
										}
										if (_jspx_th_c_otherwise1
												.doEndTag() == Tag.SKIP_PAGE) {
											_jspx_currentTag = null;
											releaseTags(_jspx_th_c_otherwise1);
											return;
										}
										_jspx_currentTag = _jspx_th_c_otherwise1
												.getParent();
										_jspx_th_c_otherwise1.release();
										writeText(response, out, block42, __AgentDescription.block42Bytes);
									} while (_jspx_th_cto_choose2
											.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
								}
								if (_jspx_th_cto_choose2.doEndTag() == Tag.SKIP_PAGE) {
									_jspx_currentTag = null;
									releaseTags(_jspx_th_cto_choose2);
									return;
								}
								_jspx_currentTag = _jspx_th_cto_choose2
										.getParent();
								_jspx_th_cto_choose2.release();
								writeText(response, out, block43, __AgentDescription.block43Bytes);
							} while (_jspx_th_c_forEach1.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
						}
						// Ending the loop with SKIP_PAGE releases the loop and the if tag above it
						// before returning.
						if (_jspx_th_c_forEach1.doEndTag() == Tag.SKIP_PAGE) {
							_jspx_currentTag = null;
							releaseTags(_jspx_th_c_forEach1);
							return;
						}
						_jspx_currentTag = _jspx_th_c_forEach1.getParent();
						_jspx_th_c_forEach1.release();
					} catch (Throwable caught) {
						_jspx_th_c_forEach1.doCatch(caught);
					} finally {
						_jspx_th_c_forEach1.doFinally();
					}
					writeText(response, out, block44, __AgentDescription.block44Bytes);
				} while (_jspx_th_c_if2.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
			}
			if (_jspx_th_c_if2.doEndTag() == Tag.SKIP_PAGE) {
				_jspx_currentTag = null;
				releaseTags(_jspx_th_c_if2);
				return;
			}
			_jspx_currentTag = _jspx_th_c_if2.getParent();
			_jspx_th_c_if2.release();
			// After the table, the footer holds the localized close-button label and the closing
			// border markup.
			writeText(response, out, block45, __AgentDescription.block45Bytes);
			out.print(String.valueOf(I18NM.getMessage(
								"BTN_CLOSE_WINDOW" )));
			writeText(response, out, block46, __AgentDescription.block46Bytes);
		
		} catch (Throwable caughtException) {
			// Pops any nested body writers until the page's own writer is current again, so the
			// error output is not lost in a tag buffer; the still-open tags are released before
			// the exception is handed to the page context.
			while ((out != null) && (out != _originalOut))
				out = pageContext.popBody();
			releaseTags( _jspx_currentTag );// release all active tags
			((PageContextImpl) pageContext).handlePageException(caughtException);
		}
	}
}
