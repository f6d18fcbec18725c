/*
 * Renders the policy-configuration page for one service as a JSP page servlet. Each request runs
 * through _jspService. It checks the session and single sign-on state, then applies the change
 * named by the jspAction parameter to the current policy held in the session's policySetBean.
 * Finally it writes that policy's pipelines, steps, property tables and fault handlers as HTML.
 * Fixed markup lives in paired _wl_block string and byte-array fields that _writeText emits, using
 * the pre-encoded UTF-8 bytes unless the response charset has moved away from UTF-8. rewriteURL
 * and getMsgCatalogURL pick locale-specific resource paths by probing the servlet context, and the
 * message helpers turn plain text into Localizer keys. Request-to-request state is kept in session
 * attributes, and every link and form on the page posts back here with a new jspAction, so each
 * click is one more pass through the same method.
 */
package com.taldador.coresv._policyMgmt._registry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import javax.servlet.ServletContext;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import oracle.i18n.servlet.ServletHelper;
import weblogic.servlet.jsp.PageContextImpl;

// Compiled page servlet for /policyMgmt/registry/ConfigurePolicy.jsp.
public final class __ConfigurePolicy extends JspBase implements StaleIndicator {

	/**
	 * Formats date for the Localizer's locale, passing type straight through as the formatter
	 * style. A new formatter is built on every call, so no formatter state is shared between
	 * requests running on this one servlet instance.
	 */
	String format_DateTime(Date date, int type, Localizer I18NM) {
		OraDateFormat dateF = 
		OraSimpleDateFormat.getDateTimeInstance(type, I18NM.getLocale());
		String s = dateF.format( date ); 
		return s;
	}

	/**
	 * Fills the numbered placeholders of a localized message from args by position. For example,
	 * "Policy for service {0} saved" with args {"S1"} gives "Policy for service S1 saved".
	 * globalizedMsg must not be null, because replaceAll is called on it before anything else. In
	 * this page only the save confirmation goes through here.
	 */
	public String format(String globalizedMsg, Object[] args) {

		// If the globalizedMessage contains a "'" character it is lost
		// in the substitution call to MessageFormat.format, so it is
		// escaped first and restored afterwards.
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		// MessageFormat reads a single quote as the start of quoted literal text. Without the
		// escape above, a message such as "can't open {0}" would drop the quote and print {0}
		// literally instead of substituting it. With the escape, the quote waits as "&apos;" while
		// {0} is filled in.
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, args);
		// Any literal "&apos;" in the message or in the substituted arguments also comes back as
		// "'", because the restore step cannot tell it apart from an escaped quote.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
		return globalizedCompoundMessage;
	}

	/**
	 * Returns a locale-specific variant of a resource path if the web application holds one,
	 * otherwise url as given. It splits url into directory and file name and probes three folders
	 * under the directory, in order: the full locale string, language_country, then language
	 * alone. For "/styles/ccore_am.css" and locale fr_CA the probes are
	 * /styles/fr_CA/ccore_am.css, the same path again, then /styles/fr/ccore_am.css. The first
	 * path that getResourceAsStream finds is returned.
	 */
	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try {
			// getLocale gives the client's preferred locale from the Accept-Language header, or
			// the server's default locale when the header is absent.
			Locale locale = request.getLocale();

			// File is used only to split the path string. Nothing is read from the file system;
			// every lookup below goes through the servlet context.
			File file = new File(url);
			
			String fileName = file.getName();
			
			// A url with no directory part, such as "a.css", makes getParentFile return null. The
			// resulting exception is caught at the bottom, and url comes back unchanged.
			String dirName = file.getParentFile().getPath();
			
			
			String warBasedLocalePath ;
			InputStream fileStream;

			// File.getPath joins parts with the platform separator, so on Windows the directory
			// comes back as "\styles". Replacing backslashes restores the "/" form that
			// servlet-context resource paths use.
			warBasedLocalePath = new String(dirName + "/" + locale.toString()
					+ "/" + fileName).replace('\\', '/');

			// A non-null stream means the resource exists in the web application. Only that
			// existence test is used; the stream's content is never read.
			fileStream = ctxt.getResourceAsStream(warBasedLocalePath);

			if (fileStream != null) {
				return warBasedLocalePath;
			} else {
				// Second probe joins language and country with "_". For a locale with both and no
				// variant, this is the same string toString() gave, so it repeats the first
				// lookup. With an empty country it names a folder such as "fr_".
				warBasedLocalePath = new String(dirName + "/"
					+ locale.getLanguage() + "_" + locale.getCountry() 
					+ "/" + fileName).replace('\\', '/');
				fileStream = ctxt.getResourceAsStream(warBasedLocalePath);

				if (fileStream != null) {
					return warBasedLocalePath;
				} else {
					// Last probe drops the country, so fr_CA falls back to the "fr" folder beside
					// the file.
					warBasedLocalePath = new String(dirName + "/"
							+ locale.getLanguage() + "/" + fileName).replace('\\', '/');
					fileStream = ctxt.getResourceAsStream(warBasedLocalePath);
					if (fileStream != null) {
						return warBasedLocalePath;
					} else {
						// None of the three variants exists, so the caller keeps the unlocalized
						// path.
						return url;
					}
				}
			}
		} catch (Exception e) {
		}
		// Reached only after an exception was caught. The path is returned as given, so a failed
		// lookup never stops the page head from being written.
		return url;
	} // end of rewriteURL

	// Looks for a locale-suffixed variant of the message catalog file,
	// keeping the file's own extension.
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
		// Same three-step fallback as rewriteURL, but the locale goes into the file name rather
		// than into a folder. "/js/messageCatalog.js" with fr_CA tries
		// /js/messageCatalog_fr_CA.js, the same name again, then /js/messageCatalog_fr.js, and
		// finally returns the path as given.
		try {
			Locale locale = request.getLocale();

			File file = new File(url);
			
			String fileName = file.getName();
			String dirName = file.getParentFile().getPath();
			
			// Splits at the last dot, so "a.b.js" gives name "a.b" and extension "js". A file name
			// with no dot makes lastIndexOf return -1 and substring(0, -1) throw; the catch below
			// then returns url unchanged.
			String nameOnly = fileName.substring(0,fileName.lastIndexOf('.'));
			String extension = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());
	
			
			// Full locale string after an underscore, for example messageCatalog_de_DE.js for
			// de_DE.
			String warBasedLocalePath = new String(dirName + "/" + nameOnly + 
								"_" + locale.toString() + "." + extension).replace('\\', '/');
			InputStream fileStream = ctxt.getResourceAsStream(warBasedLocalePath);

			if (fileStream != null) {
				return warBasedLocalePath;
			} else {
				// Language and country joined by "_". This matches the first candidate unless the
				// locale has a variant or no country.
				warBasedLocalePath = new String(dirName + "/" + nameOnly
						+ "_" + locale.getLanguage() + "_" + locale.getCountry() 
						+ "." + extension).replace('\\', '/');
				fileStream = ctxt.getResourceAsStream(warBasedLocalePath);

				if (fileStream != null) {
					return warBasedLocalePath;
				} else {
					// Language-only candidate, for example messageCatalog_de.js for de_DE.
					warBasedLocalePath = new String(dirName + "/" + nameOnly
							+ "_" + locale.getLanguage() + 
							"." + extension).replace('\\', '/');
					fileStream = ctxt.getResourceAsStream(warBasedLocalePath);
					if (fileStream != null) {
						return warBasedLocalePath;
					} else {
						return url;
					}
				}
			}
		} catch (Exception e) {
		}
		// Reached only after a caught exception; the unlocalized catalog path is returned.
		return url;
	} // end of getMsgCatalogURL

	/**
	 * Shorthand that uses the "MSG_" key prefix.
	 */
	final String createGlobalizedMessage(String message, Localizer I18NM ) {
		return createGlobalizedMessage(message, "MSG_", I18NM );
	}
	/**
	 * Builds a message key from prefix plus message, with spaces turned into underscores and
	 * letters upper-cased, then asks the Localizer for it. "Add step" with "MSG_" looks up
	 * MSG_ADD_STEP. If message is null or the lookup throws, the original message text is returned
	 * instead. Whatever getMessage returns without throwing is passed back as is.
	 */
	final String createGlobalizedMessage(String message, String prefix, Localizer I18NM ) {
		String newMessage;
		try {
			String globalizableMessage;
			String globalizedMessage;
			// StringBuffer keeps the prefix first. A message that already contains underscores
			// keeps them, so "add_step" and "add step" map to the same key.
			globalizableMessage = new StringBuffer(prefix).
										append(message.replace(' ','_').toUpperCase()).
										toString();
			globalizedMessage = I18NM.getMessage(globalizableMessage);
			return globalizedMessage;
		}
		catch (Exception e) {
			// The fallback keeps the caller's text, so the page still shows something readable
			// when a key is missing.
			newMessage = message;
		}
		return newMessage;
	} // end of createGlobalizedMessage

	// Splits a name ending in digits into its text part and its trailing number;
	// returns null when the name does not end in a digit.
	final String[] splitStepName(String origName ) {

		 // origName must be non-empty and non-null. For "" the charAt(-1) call throws
		 // StringIndexOutOfBoundsException, and null throws NullPointerException;
		 // getGlobalizedStepName catches both.
		 int ndx = origName.length()-1;
		 if (!Character.isDigit(origName.charAt(ndx))) {
		 	return null;
		 }
		 // 
		 // find ndx where digits stop 
		 //
		 while ( ndx >= 0 && Character.isDigit(origName.charAt(ndx))){ ndx--; }
		 // After the loop, ndx is the position of the last non-digit, or -1 when every character
		 // is a digit. "Log12" stops at index 2 and yields {"Log", "12"}. "42" runs down to -1 and
		 // yields {"", "42"}.
		 String[] result = new String[2];
		 result[0] = origName.substring(0,ndx+1);
		 result[1] = origName.substring(ndx+1);
	
		 return (result);
	}


	/**
	 * Localizes a step name while keeping any trailing number. "Log12" looks up MSG_STEP_NAME_LOG
	 * and appends "12"; "Log" looks up MSG_STEP_NAME_LOG alone. Any exception, including the one
	 * an empty name raises in splitStepName, returns origName unchanged.
	 */
	final String getGlobalizedStepName(String origName, Localizer I18NM ) {
		String newMessage;
		try {
			String[] splitName = splitStepName(origName);
			if (splitName != null) {
				// The digits are appended after the text part is translated, so they never become
				// part of the key. "Log3" and "Log12" therefore share one message entry.
				return new StringBuffer(createGlobalizedMessage(splitName[0],"MSG_STEP_NAME_",I18NM)).
										append(splitName[1]).toString();
			}
			return createGlobalizedMessage(origName,"MSG_STEP_NAME_", I18NM);
		}
		catch (Exception e) {
			newMessage = origName;
		}
		return newMessage;
	} // end of getGlobalizedStepName


    /**
     * Checks the page and its two included files, in that order, against the values fixed in each
     * call. It returns true as soon as one is reported stale, without checking the rest.
     */
    public boolean _isStale() {
        // The servlet context itself is cast to StaleChecker. This only works where the
        // container's context implements that interface; elsewhere the cast throws
        // ClassCastException.
        StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0;
        if (sci.isResourceStale("/policyMgmt/registry/ConfigurePolicy.jsp", 1181761691762L, "8.1.3.0", "GMT-08:00")) { return true; }
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) { return true; }
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) { return true; }
        return false;
    }

    /**
     * Static form of _isStale for callers that hold a StaleChecker but no page instance. Both
     * methods list the same three resources with the same arguments, so any new included file must
     * be added to both before a change to it is noticed.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        File f = null;
        long lastModWhenBuilt = 0;
        if (sci.isResourceStale("/policyMgmt/registry/ConfigurePolicy.jsp", 1181761691762L, "8.1.3.0", "GMT-08:00")) { return true; }
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) { return true; }
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) { return true; }
        return false;
    }

	/**
	 * Writes one fixed markup block. While the byte path is enabled and the response still reports
	 * UTF-8, it hands both the pre-encoded bytes and the string to the ByteWriter, which skips
	 * per-request character encoding. Otherwise print lets the JspWriter encode the string for
	 * whatever charset the response now uses. The cast assumes the page writer is a ByteWriter
	 * whenever the byte path is taken.
	 */
	private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
	  throws IOException {
	    if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) { ((ByteWriter) out).write(blockBytes, block); }
	    else { out.print(block); }
	}

	/**
	 * Exact, case-sensitive comparison with "UTF-8". A response reporting "utf-8", or null, counts
	 * as changed, which only sends output through the print path and still produces correct text.
	 */
	private static boolean _hasEncodingChanged(ServletResponse rsp) {
		if (_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding())) {
			return false;
		} else { return true; }
	}

	/**
	 * Class-wide switch shared by every request. It starts true and is set to false for good if
	 * any _getBytes call fails, after which every _writeText call prints strings. It must stay
	 * declared above the first _getBytes call, because static initializers run in text order and a
	 * later initializer would reset it to true after a failure.
	 */
	private static boolean _WL_ENCODED_BYTES_OK = true;

	/**
	 * Charset the byte arrays are encoded in. _jspService sets the same charset on the response,
	 * so the byte path is normally taken.
	 */
	private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

	/**
	 * Opens the document and its head. _jspService passes this same text inline together with the
	 * byte form below.
	 */
	private static final String _wl_block0 = "\r\n<html>\r\n<head>\r\n\r\n\r\n";
	/**
	 * Encodes a block as UTF-8 once, while the class is initialized. UTF-8 is a charset every Java
	 * platform must support, so the catch is not expected to run. If it did, it would return null
	 * and turn off the byte path through _WL_ENCODED_BYTES_OK, so a null array would never reach
	 * ByteWriter.
	 */
	private static byte[] _getBytes(String block) {
        try {
            return(block.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException u) {
            _WL_ENCODED_BYTES_OK = false; return null;
        }
    }

	/**
	 * Each ...Bytes array is the UTF-8 form of the string next to it. _writeText receives both, so
	 * either form can be sent depending on the response charset.
	 */
	private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);

	/**
	 * _wl_block1 through _wl_block14 are bare line breaks, written one after another before the
	 * Localizer is created for the request.
	 */
	private static final String _wl_block1 = "\r\n";

	private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);

	private static final String _wl_block2 = "\r\n";

	private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);

	private static final String _wl_block3 = "\r\n";

	private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);

	private static final String _wl_block4 = "\r\n";

	private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);

	private static final String _wl_block5 = "\r\n";

	private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);

	private static final String _wl_block6 = "\r\n";

	private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);

	private static final String _wl_block7 = "\r\n";

	private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);

	private static final String _wl_block8 = "\r\n";

	private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);

	private static final String _wl_block9 = "\r\n";

	private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);

	private static final String _wl_block10 = "\r\n";

	private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);

	private static final String _wl_block11 = "\r\n";

	private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);

	private static final String _wl_block12 = "\r\n";

	private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);

	private static final String _wl_block13 = "\r\n";

	private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);

	private static final String _wl_block14 = "\r\n";

	private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);

	/**
	 * Leaves the output inside the href attribute of the localized stylesheet link. _jspService
	 * fills it with the context path plus the rewriteURL result, for example
	 * "/app/styles/fr/ccore_am.css".
	 */
	private static final String _wl_block15 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

	private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);

	/**
	 * Closes that link and opens a script src attribute. The attribute receives the context path
	 * plus the getMsgCatalogURL result for /js/messageCatalog.js.
	 */
	private static final String _wl_block16 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

	private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);

	/**
	 * Closes the catalog script and opens one more src. It is filled with the context path and the
	 * fixed /js/I18NFunctions.js, which gets no locale lookup.
	 */
	private static final String _wl_block17 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

	private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);

	/**
	 * Closes the second script element. Both script tags carry a language and a type attribute.
	 */
	private static final String _wl_block18 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

	private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);

	/**
	 * _wl_block19 and _wl_block20 are written on either side of the request.setCharacterEncoding
	 * call. The blocks up to _wl_block28 around the session check hold only line breaks.
	 */
	private static final String _wl_block19 = "\r\n\r\n";

	private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);

	private static final String _wl_block20 = "\r\n\r\n";

	private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);

	private static final String _wl_block21 = "\r\n";

	private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);

	private static final String _wl_block22 = "\r\n";

	private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);

	private static final String _wl_block23 = "\r\n";

	private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);

	private static final String _wl_block24 = "\r\n";

	private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);

	private static final String _wl_block25 = "\r\n";

	private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);

	private static final String _wl_block26 = "\r\n";

	private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);

	private static final String _wl_block27 = "\r\n";

	private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);

	private static final String _wl_block28 = "\r\n";

	private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);

	/**
	 * Opens the title element, whose text is the MSG_AGENTS message.
	 */
	private static final String _wl_block29 = "\r\n<title>";

	private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);

	/**
	 * Together with _wl_block31, adds a second stylesheet link to the unlocalized
	 * /styles/ccore_am.css under the context path. It comes after the localized link written
	 * earlier.
	 */
	private static final String _wl_block30 = "</title>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"";

	private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);

	private static final String _wl_block31 = "/styles/ccore_am.css\">\r\n";

	private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);

	private static final String _wl_block32 = "\r\n";

	private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);

	private static final String _wl_block33 = "\r\n";

	private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);

	private static final String _wl_block34 = "\r\n";

	private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);

	/**
	 * Closes the head. The script path is relative: from a page under /policyMgmt/registry/, the
	 * two ".." steps reach the context root, so /js/OpenWindowScript.js is loaded from there.
	 */
	private static final String _wl_block35 = "\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n\r\n";

	private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);

	/**
	 * Starts the body and the table whose 18-pixel corner and edge images frame the page. It ends
	 * inside the headline cell that receives the MSG_GATEWAYS text.
	 */
	private static final String _wl_block36 = "\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n\t    <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

	private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);

	/**
	 * With _wl_block38, builds the help link; the context path is written between the two blocks.
	 * MSG_HELP inside the onClick call is unquoted, so the browser reads it as a script variable
	 * rather than as text.
	 */
	private static final String _wl_block37 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";

	private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);

	private static final String _wl_block38 = "/help/PMHelp.jsp?cid=ServicePolicy',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";

	private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);

	/**
	 * Ends after the literal Gateway label and an opening quote. The agent id from policySetBean
	 * follows, and _wl_block40 closes the quote and the subtitle table.
	 */
	private static final String _wl_block39 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for Content Headline (Page Title)-->\r\n\t    <!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">Gateway: \"";

	private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);

	private static final String _wl_block40 = "\"</td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for subtitle-->\r\n           ";

	private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);

	/**
	 * _wl_block41 to _wl_block48 are written only when policySetBean has no current policy. They
	 * show a subtitle with the escaped policyName and two forms, one posting addDefaultPolicy and
	 * one posting addNewPolicy, each carrying policyName in its action query.
	 */
	private static final String _wl_block41 = "\r\n\t   <!--Begin Table for subtitle-->\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">";

	private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);

	private static final String _wl_block42 = " \"";

	private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);

	/**
	 * Ends right after "policyName=" in the form action, so the escaped policyName is written
	 * next.
	 */
	private static final String _wl_block43 = "\"</td>\r\n               <td align=\"right\">&#x00A0;</td>\r\n               <td align=\"right\" width=\"120\">\r\n\t          <form action=\"ConfigurePolicy.jsp?jspAction=addDefaultPolicy&amp;policyName=";

	private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);

	private static final String _wl_block44 = "\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\"";

	private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);

	/**
	 * Closes the default-policy form and opens the blank-policy form, again ending at
	 * "policyName=".
	 */
	private static final String _wl_block45 = "\"/>\r\n\t\t  </form>\r\n               </td>\r\n               <td align=\"right\" width=\"120\">\r\n\t          <form action=\"ConfigurePolicy.jsp?jspAction=addNewPolicy&amp;policyName=";

	private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);

	private static final String _wl_block46 = "\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\"";

    /**
     * Generated JSP page class for the policy configuration page. It holds the static
     * HTML template blocks (as strings and as pre-encoded byte arrays) used to write
     * the page.
     */

    private static final byte[] _wl_block46Bytes = _getBytes(
            "\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\"");


    /**
     * Closes the second form and the subtitle table, then opens a cell that holds the
     * MSG_POLICY_DEFINITION_IS_EMPTY text.
     */
    private static final String _wl_block47 =
            "\" />\r\n\t\t  </form>\r\n               </td>\r\n             </tr>\r\n           </table>\r\n\t   <!--End Table for subtitle-->\r\n\t   <br/>\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">\r\n\t       ";
    private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);


    private static final String _wl_block48 =
            "\r\n\t       </td>\r\n             </tr>\r\n           </table>\r\n\t   ";
    private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);


    /**
     * _wl_block49 to _wl_block51 form the subtitle shown when a current policy exists: the
     * MSG_POLICY_DEFINITION_ label, then the escaped policyName in quotes.
     */
    private static final String _wl_block49 =
            "\r\n\t   <!--Begin Policy Definition--->\r\n\t   <!--Begin Table for subtitle-->\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);


    private static final String _wl_block50 =
            "  \"";
    private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);


    private static final String _wl_block51 =
            "\"</td>\r\n\t       \r\n             </tr>\r\n           </table>\r\n\t   <!--End Table for subtitle-->\r\n\t   ";
    private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);


    /**
     * Starts one pipeline section with an anchor named "P_" plus the pipeline type. The "#P_..."
     * fragments on this page's links name these anchors, so the browser scrolls back to the
     * pipeline after each round trip.
     */
    private static final String _wl_block52 =
            "\r\n            <!--Begin table for pipelines-->\r\n<a name=\"P_";
    private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);


    /**
     * Opens the pipeline table header cell, which is filled with MSG_PIPELINE_ and the quoted
     * pipeline type.
     */
    private static final String _wl_block53 =
            "\"></a>\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">";
    private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);


    private static final String _wl_block54 =
            " \"";
    private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);


    /**
     * Starts the link to ReplacePipeline.jsp. The pipeline type fills its pipeline parameter, and
     * _wl_block56 closes the href before the MSG_REPLACE_PIPELINE text.
     */
    private static final String _wl_block55 =
            "\"</td>\r\n                <td class=\"table_header\" align=\"right\">\r\n\t\t  <a href=\"ReplacePipeline.jsp?jspAction=show&amp;pipeline=";
    private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);


    private static final String _wl_block56 =
            "\" class=\"text_small_black\">\r\n\t\t    ";
    private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);


    /**
     * Opens the steps area with the MSG_PIPELINE_STEPS_ label. _wl_block58 then starts the box
     * that opens the pipeline, labeled with MSG_START_PIPELINE.
     */
    private static final String _wl_block57 =
            "\r\n\t\t  </a>\r\n\t\t</td>\r\n              </tr>\r\n              <tr>\r\n                <td colspan=2 width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">\r\n                      ";
    private static final byte[] _wl_block57Bytes = _getBytes(_wl_block57);


    private static final String _wl_block58 =
            "</span></td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\">";
    private static final byte[] _wl_block58Bytes = _getBytes(_wl_block58);


    /**
     * Closes the label cell of the opening box. The add-step cell from _wl_block60 to _wl_block64
     * follows only when pipeline.canEdit(sessionUser) is true.
     */
    private static final String _wl_block59 =
            " </td>\r\n\t\t\t\t  ";
    private static final byte[] _wl_block59Bytes = _getBytes(_wl_block59);


    private static final String _wl_block60 =
            "\r\n                                  <td align=\"right\" class=\"text_small_black\">\r\n                                    <a href=\"ConfigurePolicy.jsp?jspAction=addStep&amp;pipeline=";
    private static final byte[] _wl_block60Bytes = _getBytes(_wl_block60);


    /**
     * Fixes index=0, so this link asks for the new-step form above the first step. A value from
     * the session Random follows "rand=".
     */
    private static final String _wl_block61 =
            "&amp;index=0&rand=";
    private static final byte[] _wl_block61Bytes = _getBytes(_wl_block61);


    private static final String _wl_block62 =
            "#P_";
    private static final byte[] _wl_block62Bytes = _getBytes(_wl_block62);


    /**
     * Completes the fragment as P_<type>_S_NewStep, the anchor name the new-step box is written
     * under.
     */
    private static final String _wl_block63 =
            "_S_NewStep\" class=\"text_small_black\">\r\n                                      ";
    private static final byte[] _wl_block63Bytes = _getBytes(_wl_block63);


    private static final String _wl_block64 =
            "\r\n                                    </a>\r\n                                  </td>\r\n\t\t\t\t  ";
    private static final byte[] _wl_block64Bytes = _getBytes(_wl_block64);


    /**
     * Closes the opening box and draws the first down arrow. The index-0 new-step box may follow
     * it.
     */
    private static final String _wl_block65 =
            "\r\n                                </tr>\r\n                              </table>\r\n                            </td></tr>\r\n                        </table>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <tr>\r\n                            <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            <td>&#x00A0;</td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                        <!-- check if there's a step to be added -->\r\n\t\t\t";
    private static final byte[] _wl_block65Bytes = _getBytes(_wl_block65);


    /**
     * _wl_block66 to _wl_block79 form the new-step box shown above the first step. It appears when
     * jspAction is addStep for this pipeline with index 0.
     */
    private static final String _wl_block66 =
            "\r\n                          <!-- start table for add step -->\r\n<a name=\"P_";
    private static final byte[] _wl_block66Bytes = _getBytes(_wl_block66);


    /**
     * Ends inside a link whose jspAction, showPolicy, matches none of the actions _jspService
     * handles, so following it only redraws the page without the new-step box. The escaped
     * policyName, a rand value and the P_<type> fragment fill the link.
     */
    private static final String _wl_block67 =
            "_S_NewStep\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <tr>\r\n                              <td align=\"center\" width=\"50%\">\r\n                                <table width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <tr>\r\n                                    <td class=\"step_header_gray\">\r\n                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <tr>\r\n                                          <td class=\"step_header_gray\">New Step</td>\r\n                                          <td align=\"right\" class=\"text_small_black\">\r\n                                            <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=showPolicy&amp;policyName=";
    private static final byte[] _wl_block67Bytes = _getBytes(_wl_block67);


    private static final String _wl_block68 =
            "&rand=";
    private static final byte[] _wl_block68Bytes = _getBytes(_wl_block68);


    private static final String _wl_block69 =
            "#P_";
    private static final byte[] _wl_block69Bytes = _getBytes(_wl_block69);


    private static final String _wl_block70 =
            "\">\r\n\t\t\t\t\t    ";
    private static final byte[] _wl_block70Bytes = _getBytes(_wl_block70);


    /**
     * Opens the form that posts addStepDone for this pipeline. _wl_block72 fixes index=0 and
     * starts the fragment.
     */
    private static final String _wl_block71 =
            "\r\n\t\t\t\t\t    </a>\r\n                                          </td>\r\n                                        </tr>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                  <tr>\r\n                                    <td align=\"center\">\r\n                                      <table width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                        <form action=\"ConfigurePolicy.jsp?jspAction=addStepDone&amp;pipeline=";
    private static final byte[] _wl_block71Bytes = _getBytes(_wl_block71);


    private static final String _wl_block72 =
            "&amp;index=0#P_";
    private static final byte[] _wl_block72Bytes = _getBytes(_wl_block72);


    /**
     * Completes the fragment as P_<type>_S_0, the anchor the added step carries once it is
     * inserted at index 0. "Select" here is literal text placed before the MSG_STEP_TEMPLATE_
     * message.
     */
    private static final String _wl_block73 =
            "_S_0\" method=\"POST\">\r\n                                        <tr>\r\n                                          <td class=\"text_small_black\">Select\r\n                                            ";
    private static final byte[] _wl_block73Bytes = _getBytes(_wl_block73);


    /**
     * Opens the templateId select. _wl_block75 to _wl_block77 wrap each option, with the template
     * id as the value and the template name as the visible text.
     */
    private static final String _wl_block74 =
            "</td>\r\n                                        </tr>\r\n                                        <tr>\r\n                                          <td class=\"text_ex_small_black\">\r\n                                              <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t\t\t\t      ";
    private static final byte[] _wl_block74Bytes = _getBytes(_wl_block74);


    private static final String _wl_block75 =
            "\r\n                                                <option value=\"";
    private static final byte[] _wl_block75Bytes = _getBytes(_wl_block75);


    private static final String _wl_block76 =
            "\">\r\n\t\t\t\t\t\t  ";
    private static final byte[] _wl_block76Bytes = _getBytes(_wl_block76);


    private static final String _wl_block77 =
            "\r\n                                                </option>\r\n\t\t\t\t\t      ";
    private static final byte[] _wl_block77Bytes = _getBytes(_wl_block77);


    /**
     * Closes the select and starts a submit button named button1 showing BTN_OK. _wl_block79 adds
     * a hidden field named submit, closes the form and the box, and draws the next arrow.
     */
    private static final String _wl_block78 =
            "\r\n                                              </select>\r\n                                            <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
    private static final byte[] _wl_block78Bytes = _getBytes(_wl_block78);


    private static final String _wl_block79 =
            "\"/>\r\n                                            <input type=\"hidden\" name=\"submit\" value=\" OK \"/>\r\n                                          </td>\r\n                                        </tr>\r\n                                        </form>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                              <td align=\"center\">&#x00A0; </td>\r\n                            </tr>\r\n                          </table>\r\n                          <!-- end table for add step -->\r\n                          <!--Arrow between steps-->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t";
    private static final byte[] _wl_block79Bytes = _getBytes(_wl_block79);


    /**
     * Written once per pipeline, just before the loop over its steps.
     */
    private static final String _wl_block80 =
            "\r\n                        <!--Start for each step -->\r\n\t\t\t";
    private static final byte[] _wl_block80Bytes = _getBytes(_wl_block80);


    /**
     * _wl_block81 to _wl_block88 begin the compact header drawn for a step whose isHidden() is
     * true. It starts with an anchor P_<type>_S_<index>, then a header row styled step_header or
     * step_header_red.
     */
    private static final String _wl_block81 =
            "\r\n<a name=\"P_";
    private static final byte[] _wl_block81Bytes = _getBytes(_wl_block81);


    private static final String _wl_block82 =
            "_S_";
    private static final byte[] _wl_block82Bytes = _getBytes(_wl_block82);


    /**
     * Ends inside a class attribute. The class is step_header when the step is enabled for the
     * session user and step_header_red when it is not.
     */
    private static final String _wl_block83 =
            "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <td class=\"";
    private static final byte[] _wl_block83Bytes = _getBytes(_wl_block83);


    private static final String _wl_block84 =
            "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <td class=\"";
    private static final byte[] _wl_block84Bytes = _getBytes(_wl_block84);


    /**
     * Wraps the step name in a NOBR element so it stays on one line.
     */
    private static final String _wl_block85 =
            "\" width=\"100\">\r\n\t\t\t\t      \t\t\t\t\t<NOBR>";
    private static final byte[] _wl_block85Bytes = _getBytes(_wl_block85);


    /**
     * Ends at "stepName=" in the step description popup link. The step's template reference goes
     * there, or "" when it has none, followed by the agent id. So the stepName parameter carries
     * the template reference, not the step's own name.
     */
    private static final String _wl_block86 =
            "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=";
    private static final byte[] _wl_block86Bytes = _getBytes(_wl_block86);


    private static final String _wl_block87 =
            "&amp;agentId=";
    private static final byte[] _wl_block87Bytes = _getBytes(_wl_block87);


    /**
     * Closes the description popup link and starts the stepDetails link, which flips whether the
     * step shows its details. Its byte form is declared after _jspService.
     */
    private static final String _wl_block88 =
            "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"Show step documentation\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ConfigurePolicy.jsp?jspAction=stepDetails&amp;pipeline=";

    /**
     *  jsp servlet class
     */

  private static final String _wl_block150 = "</td>\r\n                                        </tr>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                  <tr>\r\n                                    <td align=\"center\">\r\n                                      <br/>\r\n                                      <!--start for each fault or handler within a step -->\r\n\t\t\t\t      ";
  /**
   * Closes the fault section heading and opens the cell that holds one box per fault code of the
   * step.
   */
  private static final byte[] _wl_block150Bytes = _getBytes(_wl_block150);


  /**
   * _wl_block151 to _wl_block153 build the anchor P_<type>_S_<index>_F_<faultCode> for a fault
   * code that has a handler, for example P_request_S_2_F_Timeout.
   */
  private static final String _wl_block151 = "\r\n<a name=\"P_";
  private static final byte[] _wl_block151Bytes = _getBytes(_wl_block151);


  private static final String _wl_block152 = "_S_";
  private static final byte[] _wl_block152Bytes = _getBytes(_wl_block152);


  private static final String _wl_block153 = "_F_";
  private static final byte[] _wl_block153Bytes = _getBytes(_wl_block153);


  /**
   * Opens that fault box with the MSG_FAULT_CODE_ label. _wl_block155 places the fault code beside
   * the label.
   */
  private static final String _wl_block154 = "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>";
  private static final byte[] _wl_block154Bytes = _getBytes(_wl_block154);


  private static final String _wl_block155 = "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n\t\t\t\t\t\t    ";
  private static final byte[] _wl_block155Bytes = _getBytes(_wl_block155);


  /**
   * Starts the handler row. MSG_HANDLER_ and the handler name are printed one after the other,
   * with nothing between them.
   */
  private static final String _wl_block156 = "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_red\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"110\">\r\n                                                    ";
  private static final byte[] _wl_block156Bytes = _getBytes(_wl_block156);


  /**
   * With _wl_block158, links to the description popup for the handler's template reference and the
   * agent id.
   */
  private static final String _wl_block157 = "\r\n                                                  </td>\r\n                                                  <td>\r\n                                                    <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=";
  private static final byte[] _wl_block157Bytes = _getBytes(_wl_block157);


  private static final String _wl_block158 = "&amp;agentId=";
  private static final byte[] _wl_block158Bytes = _getBytes(_wl_block158);


  private static final String _wl_block159 = "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"";
  private static final byte[] _wl_block159Bytes = _getBytes(_wl_block159);


  /**
   * Opens an HTML comment. The toggle cell inside it, including the
   * MSG_HIDE_OR_SHOW_FAULT_HANDLER_DETAILS alt text printed into it, is therefore not shown by the
   * browser.
   */
  private static final String _wl_block160 = "\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </a>\r\n                                                  </td>\r\n                                                  <!--\r\n                                                  <td align=\"center\" width=\"15\">\r\n                                                    <a>\r\n                                                      <xsl:attribute name=\"href\">\r\n                                                        ConfigurePipeline.jsp?step=8&amp;stepName=<xsl:value-of select=\"@name\"/>\r\n                                                      </xsl:attribute>\r\n                                                      <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                                           alt=\"";
  private static final byte[] _wl_block160Bytes = _getBytes(_wl_block160);


  /**
   * Closes that comment and starts the Configure link to ConfigureFaultHandlerStep.jsp. Its
   * pipeline, stepName and faultCode values follow this block, _wl_block162 and _wl_block163.
   */
  private static final String _wl_block161 = "\"\r\n                                                           width=\"14\" height=\"14\" border=\"0\"/>\r\n                                                    </a>\r\n                                                  </td>\r\n                                                  -->\r\n                                                  <td align=\"right\" nowrap=\"\">\r\n                                                    <a class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=";
  private static final byte[] _wl_block161Bytes = _getBytes(_wl_block161);


  private static final String _wl_block162 = "&amp;stepName=";
  private static final byte[] _wl_block162Bytes = _getBytes(_wl_block162);


  private static final String _wl_block163 = "&amp;faultCode=";
  private static final byte[] _wl_block163Bytes = _getBytes(_wl_block163);


  private static final String _wl_block164 = "\">\r\n                                                      ";
  private static final byte[] _wl_block164Bytes = _getBytes(_wl_block164);


  private static final String _wl_block165 = "\r\n                                                    </a>\r\n\t\t\t\t\t\t    ";
  /**
   * Closes the Configure link. The delete link from _wl_block166 follows only if
   * pipeline.canEdit(sessionUser) is true.
   */
  private static final byte[] _wl_block165Bytes = _getBytes(_wl_block165);


  /**
   * The "&amp;" in these href pieces is the attribute-escaped form of "&", so the browser sends
   * plain "&" separators for pipeline, stepName and faultCode.
   */
  private static final String _wl_block166 = "\r\n                                                    |\r\n                                                    <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=deleteFaultHandler&amp;pipeline=";
  private static final byte[] _wl_block166Bytes = _getBytes(_wl_block166);


  private static final String _wl_block167 = "&amp;stepName=";
  private static final byte[] _wl_block167Bytes = _getBytes(_wl_block167);


  private static final String _wl_block168 = "&amp;faultCode=";
  private static final byte[] _wl_block168Bytes = _getBytes(_wl_block168);


  /**
   * _wl_block169 to _wl_block172 end the delete link with a rand value and the fragment
   * P_<type>_S_<index>_F_<faultCode>. After the handler is removed, the slot for that code is
   * drawn under the same anchor name from _wl_block207 to _wl_block209, so the fragment still
   * finds its target.
   */
  private static final String _wl_block169 = "&rand=";
  private static final byte[] _wl_block169Bytes = _getBytes(_wl_block169);


  private static final String _wl_block170 = "#P_";
  private static final byte[] _wl_block170Bytes = _getBytes(_wl_block170);


  private static final String _wl_block171 = "_S_";
  private static final byte[] _wl_block171Bytes = _getBytes(_wl_block171);


  private static final String _wl_block172 = "_F_";
  private static final byte[] _wl_block172Bytes = _getBytes(_wl_block172);


  private static final String _wl_block173 = "\">\r\n                                                      ";
  private static final byte[] _wl_block173Bytes = _getBytes(_wl_block173);


  private static final String _wl_block174 = "\r\n                                                    </a>\r\n\t\t\t\t\t\t    ";
  private static final byte[] _wl_block174Bytes = _getBytes(_wl_block174);


  /**
   * _wl_block175 to _wl_block178 write the handler's property table header. The property name,
   * type and default columns use LABELS_ messages, followed by a literal "Value" heading.
   */
  private static final String _wl_block175 = "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td align=\"center\">\r\n                                              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                <tr class=\"text_ex_small_333333_bold\">\r\n                                                  <td width=\"35%\">";
  private static final byte[] _wl_block175Bytes = _getBytes(_wl_block175);


  private static final String _wl_block176 = "</td>\r\n                                                  <td width=\"20%\">";
  private static final byte[] _wl_block176Bytes = _getBytes(_wl_block176);


  private static final String _wl_block177 = "</td>\r\n                                                  <td width=\"20%\">";
  private static final byte[] _wl_block177Bytes = _getBytes(_wl_block177);


  private static final String _wl_block178 = "</td>\r\n                                                  <td>Value</td>\r\n                                                </tr>\r\n\t\t\t\t\t\t";
  private static final byte[] _wl_block178Bytes = _getBytes(_wl_block178);


  /**
   * _wl_block179 to _wl_block183 wrap one property row: display name with any required marker,
   * type, the default from the definition, and the current value.
   */
  private static final String _wl_block179 = "\r\n                                                  <tr>\r\n                                      \t\t    <td class=\"text_ex_small_black\">";
  private static final byte[] _wl_block179Bytes = _getBytes(_wl_block179);


  private static final String _wl_block180 = "</td>\r\n                                                    <td class=\"text_ex_small_black\">";
  private static final byte[] _wl_block180Bytes = _getBytes(_wl_block180);


  private static final String _wl_block181 = "</td>\r\n                                                    <td class=\"text_ex_small_black\">";
  private static final byte[] _wl_block181Bytes = _getBytes(_wl_block181);


  private static final String _wl_block182 = "</td>\r\n \t\t\t\t\t\t    <TD class=\"text_ex_small_black\" width=\"43%\">";
  private static final byte[] _wl_block182Bytes = _getBytes(_wl_block182);


  private static final String _wl_block183 = "</TD>\r\n                                                  </tr>\r\n\t\t\t\t\t\t";
  private static final byte[] _wl_block183Bytes = _getBytes(_wl_block183);


  /**
   * Closes the handler's property table and its box, then adds a line break before the next fault
   * code.
   */
  private static final String _wl_block184 = "\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n\t\t\t\t      ";
  private static final byte[] _wl_block184Bytes = _getBytes(_wl_block184);


  /**
   * _wl_block185 to _wl_block206 draw the new-handler box. It is shown when jspAction is
   * addFaultHandler, the fault code equals the faultCode parameter, and the step has no handler
   * for that code.
   */
  private static final String _wl_block185 = "\r\n<a name=\"P_";
  private static final byte[] _wl_block185Bytes = _getBytes(_wl_block185);


  private static final String _wl_block186 = "_S_";
  private static final byte[] _wl_block186Bytes = _getBytes(_wl_block186);


  private static final String _wl_block187 = "_F_";
  private static final byte[] _wl_block187Bytes = _getBytes(_wl_block187);


  private static final String _wl_block188 = "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>";
  private static final byte[] _wl_block188Bytes = _getBytes(_wl_block188);


  private static final String _wl_block189 = "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n\t\t\t\t\t\t    ";
  private static final byte[] _wl_block189Bytes = _getBytes(_wl_block189);


  private static final String _wl_block190 = "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_gray\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_gray\">";
  private static final byte[] _wl_block190Bytes = _getBytes(_wl_block190);


  /**
   * Starts a Delete link whose jspAction, review, is another action _jspService does not handle.
   * Following it redraws the page without the new-handler box. Its fragment ends at
   * P_<type>_S_<index>.
   */
  private static final String _wl_block191 = " </td>\r\n                                                  <td align=\"right\" nowrap=\"\">\r\n                                                    <a href=\"ConfigurePolicy.jsp?jspAction=review&rand=";
  private static final byte[] _wl_block191Bytes = _getBytes(_wl_block191);


  private static final String _wl_block192 = "#P_";
  private static final byte[] _wl_block192Bytes = _getBytes(_wl_block192);


  private static final String _wl_block193 = "_S_";
  private static final byte[] _wl_block193Bytes = _getBytes(_wl_block193);


  /**
   * Ends inside the action of a form posting addFaultHandlerDone. Its pipeline, stepName and
   * faultCode values fill the gaps after this block, _wl_block195 and _wl_block196.
   */
  private static final String _wl_block194 = "\" class=\"text_small_black\">Delete</a>\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_grey\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <form action=\"ConfigurePolicy.jsp?jspAction=addFaultHandlerDone&amp;pipeline=";
  private static final byte[] _wl_block194Bytes = _getBytes(_wl_block194);


  private static final String _wl_block195 = "&amp;stepName=";
  private static final byte[] _wl_block195Bytes = _getBytes(_wl_block195);


  private static final String _wl_block196 = "&amp;faultCode=";
  private static final byte[] _wl_block196Bytes = _getBytes(_wl_block196);


  /**
   * _wl_block197 to _wl_block199 give the form's fragment P_<type>_S_<index>_F_<faultCode>, where
   * the handler appears once it is added.
   */
  private static final String _wl_block197 = "#P_";
  private static final byte[] _wl_block197Bytes = _getBytes(_wl_block197);


  private static final String _wl_block198 = "_S_";
  private static final byte[] _wl_block198Bytes = _getBytes(_wl_block198);


  private static final String _wl_block199 = "_F_";
  private static final byte[] _wl_block199Bytes = _getBytes(_wl_block199);


  /**
   * Opens the prompt row filled with MSG_SELECT_TEMPLATE_. _wl_block201 then opens the templateId
   * select.
   */
  private static final String _wl_block200 = "\" method=\"POST\">\r\n                                                <tr>\r\n                                                  <td class=\"text_small_black\">\r\n                                                    ";
  private static final byte[] _wl_block200Bytes = _getBytes(_wl_block200);


  private static final String _wl_block201 = "\r\n                                                  </td>\r\n                                                </tr>\r\n                                                <tr>\r\n                                                  <td class=\"text_ex_small_black\">\r\n                                                    <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t\t\t\t\t    ";
  private static final byte[] _wl_block201Bytes = _getBytes(_wl_block201);


  /**
   * _wl_block202 to _wl_block204 wrap each handler template option, with the id as value and the
   * name as text.
   */
  private static final String _wl_block202 = "\r\n                                                      <option value=\"";
  private static final byte[] _wl_block202Bytes = _getBytes(_wl_block202);


  private static final String _wl_block203 = "\">\r\n\t\t\t\t\t\t        ";
  private static final byte[] _wl_block203Bytes = _getBytes(_wl_block203);


  private static final String _wl_block204 = "\r\n                                                      </option>\r\n\t\t\t\t\t\t    ";
  private static final byte[] _wl_block204Bytes = _getBytes(_wl_block204);


  /**
   * Closes the select and starts the OK button named button1.
   */
  private static final String _wl_block205 = "\r\n                                                    </select>\r\n                                                    <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
  private static final byte[] _wl_block205Bytes = _getBytes(_wl_block205);

    /*
     * Static text blocks of the page output, each kept as a string and as its
     * byte form made by _getBytes(String).
     */

  private static final String _wl_block206 = 
      "\" />\r\n                                                    <input type=\"hidden\" name=\"submit\" value=\" OK \"/>\r\n                                                  </td>\r\n                                                </tr>\r\n                                                </form>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n\t\t\t\t      ";
  /**
   * Adds a hidden field named submit, then closes the form and the new-handler box.
   */
  private static final byte[] _wl_block206Bytes = _getBytes(_wl_block206);
  /**
   * _wl_block207 to _wl_block212 draw the slot for a fault code that has no handler and no pending
   * add. Only the code is shown.
   */
  private static final String _wl_block207 = 
      "\r\n<a name=\"P_";
  private static final byte[] _wl_block207Bytes = _getBytes(_wl_block207);
  private static final String _wl_block208 = 
      "_S_";
  private static final byte[] _wl_block208Bytes = _getBytes(_wl_block208);
  private static final String _wl_block209 = 
      "_F_";
  private static final byte[] _wl_block209Bytes = _getBytes(_wl_block209);
  private static final String _wl_block210 = 
      "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>";
  private static final byte[] _wl_block210Bytes = _getBytes(_wl_block210);
  private static final String _wl_block211 = 
      "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n\t\t\t\t\t\t    ";
  private static final byte[] _wl_block211Bytes = _getBytes(_wl_block211);
  /**
   * Closes the code cell. The add-handler cell follows only when the pipeline can be edited.
   */
  private static final String _wl_block212 = 
      "\r\n                                                  </td>\r\n\t\t\t\t\t\t  ";
  private static final byte[] _wl_block212Bytes = _getBytes(_wl_block212);
  /**
   * Starts the Add Handler link, which sends addFaultHandler. Its pipeline, stepName and faultCode
   * values fill the gaps after this block, _wl_block214 and _wl_block215.
   */
  private static final String _wl_block213 = 
      "\r\n                                                  <td align=\"right\" nowrap=\"\">\r\n                                                    <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?3&amp;jspAction=addFaultHandler&amp;pipeline=";
  private static final byte[] _wl_block213Bytes = _getBytes(_wl_block213);
  private static final String _wl_block214 = 
      "&amp;stepName=";
  private static final byte[] _wl_block214Bytes = _getBytes(_wl_block214);
  private static final String _wl_block215 = 
      "&amp;faultCode=";
  private static final byte[] _wl_block215Bytes = _getBytes(_wl_block215);
  /**
   * This separator is a bare ampersand, while the separators before it are written as &amp;.
   */
  private static final String _wl_block216 = 
      "&rand=";
  private static final byte[] _wl_block216Bytes = _getBytes(_wl_block216);
  /**
   * _wl_block217 to _wl_block219 give the fragment for the new-handler box that the link opens. It
   * names the same P_<type>_S_<index>_F_<faultCode> anchor.
   */
  private static final String _wl_block217 = 
      "#P_";
  private static final byte[] _wl_block217Bytes = _getBytes(_wl_block217);
  private static final String _wl_block218 = 
      "_S_";
  private static final byte[] _wl_block218Bytes = _getBytes(_wl_block218);
  private static final String _wl_block219 = 
      "_F_";
  private static final byte[] _wl_block219Bytes = _getBytes(_wl_block219);
  private static final String _wl_block220 = 
      "\">\r\n                                                      ";
  private static final byte[] _wl_block220Bytes = _getBytes(_wl_block220);
  /**
   * Closes the add-handler cell. _wl_block222 then closes the slot box.
   */
  private static final String _wl_block221 = 
      "\r\n                                                    </a>\r\n                                                  </td>\r\n\t\t\t\t\t\t  ";
  private static final byte[] _wl_block221Bytes = _getBytes(_wl_block221);
  private static final String _wl_block222 = 
      "\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n\t\t\t\t    ";
  private static final byte[] _wl_block222Bytes = _getBytes(_wl_block222);
  /**
   * Closes the whole fault section opened by _wl_block149.
   */
  private static final String _wl_block223 = 
      "\r\n                                    <!--end of for each fault handler within a step -->\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t  ";
  private static final byte[] _wl_block223Bytes = _getBytes(_wl_block223);
  /**
   * Draws the arrow after a fully drawn step, whether or not it had faults.
   */
  private static final String _wl_block224 = 
      "\r\n                          <!-- Arrow before next step -->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for fault handler-->\r\n\t\t\t  ";
  private static final byte[] _wl_block224Bytes = _getBytes(_wl_block224);
  /**
   * Written after every step, compact or full, ahead of the check for an inline new-step box.
   */
  private static final String _wl_block225 = 
      "\r\n                          <!-- check if there's a step to be added -->\r\n\t\t\t  ";
  private static final byte[] _wl_block225Bytes = _getBytes(_wl_block225);
  /**
   * _wl_block226 to _wl_block241 draw the new-step box placed after step si. It appears when
   * jspAction is addStep for this pipeline and the index parameter minus one equals si.
   */
  private static final String _wl_block226 = 
      "\r\n                            <!-- start table for add step -->\r\n<a name=\"P_";
  private static final byte[] _wl_block226Bytes = _getBytes(_wl_block226);
  /**
   * Starts a Delete link with the review action, which redraws the page without the box. Its
   * fragment points back at the step above, P_<type>_S_<si>.
   */
  private static final String _wl_block227 = 
      "_S_NewStep\"></a>\r\n                            <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                              <tr>\r\n                                <td align=\"center\" width=\"50%\">\r\n                                  <table width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                    <tr>\r\n                                      <td class=\"step_header_gray\">\r\n                                        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_gray\">New Step</td>\r\n                                            <td align=\"right\" class=\"text_small_black\">\r\n                                              <a href=\"ConfigurePolicy.jsp?jspAction=review&rand=";
  private static final byte[] _wl_block227Bytes = _getBytes(_wl_block227);
  private static final String _wl_block228 = 
      "#P_";
  private static final byte[] _wl_block228Bytes = _getBytes(_wl_block228);
  private static final String _wl_block229 = 
      "_S_";
  private static final byte[] _wl_block229Bytes = _getBytes(_wl_block229);
  private static final String _wl_block230 = 
      "\" class=\"text_small_black\">\r\n\t\t\t\t\t      \t";
  private static final byte[] _wl_block230Bytes = _getBytes(_wl_block230);
  /**
   * Opens the addStepDone form. _wl_block232 takes index si + 1, and _wl_block233 and _wl_block234
   * the fragment P_<type>_S_<si + 1>, the position the added step takes.
   */
  private static final String _wl_block231 = 
      "\r\n\t\t\t\t\t      </a>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                      </td>\r\n                                    </tr>\r\n                                    <tr>\r\n                                      <td align=\"center\">\r\n                                        <table width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                          <form method=\"POST\" action=\"ConfigurePolicy.jsp?jspAction=addStepDone&amp;pipeline=";
  private static final byte[] _wl_block231Bytes = _getBytes(_wl_block231);
  private static final String _wl_block232 = 
      "&amp;index=";
  private static final byte[] _wl_block232Bytes = _getBytes(_wl_block232);
  private static final String _wl_block233 = 
      "#P_";
  private static final byte[] _wl_block233Bytes = _getBytes(_wl_block233);
  private static final String _wl_block234 = 
      "_S_";
  private static final byte[] _wl_block234Bytes = _getBytes(_wl_block234);
  private static final String _wl_block235 = 
      "\">\r\n                                              <tr>\r\n                                                <td class=\"text_small_black\">Select\r\n                                                  ";
  private static final byte[] _wl_block235Bytes = _getBytes(_wl_block235);
  /**
   * Opens the templateId select; each option is wrapped by _wl_block237 to _wl_block239.
   */
  private static final String _wl_block236 = 
      "</td>\r\n                                              </tr>\r\n                                              <tr>\r\n                                                <td class=\"text_ex_small_black\">\r\n                                                  <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t      \t\t\t\t  ";
  private static final byte[] _wl_block236Bytes = _getBytes(_wl_block236);
  private static final String _wl_block237 = 
      "\r\n                                                    <option value=\"";
  private static final byte[] _wl_block237Bytes = _getBytes(_wl_block237);
  private static final String _wl_block238 = 
      "\">\r\n\t\t\t\t\t\t      ";
  private static final byte[] _wl_block238Bytes = _getBytes(_wl_block238);
  private static final String _wl_block239 = 
      "\r\n                                                    </option>\r\n\t\t\t\t\t      \t  ";
  private static final byte[] _wl_block239Bytes = _getBytes(_wl_block239);
  /**
   * Names the button itself "submit", where the other two template forms use button1 plus a hidden
   * field named submit. Each of the three forms posts a parameter named submit.
   */
  private static final String _wl_block240 = 
      "\r\n                                                  </select>\r\n                                                  <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"";
  private static final byte[] _wl_block240Bytes = _getBytes(_wl_block240);
  /**
   * Closes the form and the box, and draws the next arrow.
   */
  private static final String _wl_block241 = 
      "\"/>\r\n                                                </td>\r\n                                              </tr>\r\n                                          </form>\r\n                                        </table>\r\n                                      </td>\r\n                                    </tr>\r\n                                  </table>\r\n                                </td>\r\n                                <td align=\"center\">&#x00A0; </td>\r\n                              </tr>\r\n                            </table>\r\n                            <!-- end table for add step -->\r\n                            <!--Arrow between steps-->\r\n                            <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                              <tr>\r\n                                <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                                <td>&#x00A0;</td>\r\n                              </tr>\r\n                            </table>\r\n\t\t\t";
  private static final byte[] _wl_block241Bytes = _getBytes(_wl_block241);
  /**
   * Writes the box that ends the pipeline, labeled with MSG_END_PIPELINE, after the last step.
   */
  private static final String _wl_block242 = 
      "\r\n                        <!--end of for each step -->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\" align=\"left\">";
  private static final byte[] _wl_block242Bytes = _getBytes(_wl_block242);
  /**
   * Closes the pipeline's step table and outer table.
   */
  private static final String _wl_block243 = 
      "</td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End table for pipeline steps-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n           <!--End table for pipelines-->\r\n\t   <br/>\r\n\t   ";
  private static final byte[] _wl_block243Bytes = _getBytes(_wl_block243);
  /**
   * Written on every rendered page, with or without a current policy. It starts the form posting
   * save, whose button shows BTN_SAVE.
   */
  private static final String _wl_block244 = 
      "\r\n           <!--End Policy Definition-->\r\n\t   <br/>\r\n            <!--Begin table for Save Pipeline and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <form action=\"ConfigurePolicy.jsp?jspAction=save\" method=\"POST\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"";
  private static final byte[] _wl_block244Bytes = _getBytes(_wl_block244);
  /**
   * The onclick sets the save button's text to a literal 'Save' as the form submits. The block
   * then opens the cancel form, whose button shows BTN_CANCEL.
   */
  private static final String _wl_block245 = 
      "\" onclick=\"this.value='Save'\"/>\r\n\t\t  </form>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <form action=\"ConfigurePolicy.jsp?jspAction=cancel\" method=\"POST\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"";
  private static final byte[] _wl_block245Bytes = _getBytes(_wl_block245);
  /**
   * Changes the cancel button's text the same way, then closes the outer layout table, the border
   * images, the body and the document.
   */
  private static final String _wl_block246 = 
      "\" onclick=\"this.value='Cancel'\"/>\r\n\t\t  </form>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n           <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n";
  private static final byte[] _wl_block246Bytes = _getBytes(_wl_block246);


    /**
     * Replaces the five characters that can break HTML text or a quoted attribute with entities.
     * For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;, and ' becomes &#39;. Callers pass
     * String.valueOf(policyName), so a null name prints as the text "null". A null s itself would
     * throw.
     */
    private static String escapeHtml(String s) {
        // Capacity s.length() fits the result when nothing is replaced; the buffer grows as
        // entities are added.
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
     * Serves one request in four phases. First it writes the head with localized stylesheet and
     * script paths. Next it checks the session and SSO state and gets or creates the session
     * beans. Then it applies the jspAction to the current policy, or redirects for save and
     * cancel. Last it draws every visible pipeline with its steps, properties, fault handlers and
     * any pending add form, followed by Save and Cancel. Any Throwable is passed to the page
     * context's exception handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = this;
        // Standard JspFactory call: no error page URL, session needed, an 8192-byte buffer, and
        // auto-flush on.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        // Both the header and setContentType name UTF-8, which matches _WL_ORIGINAL_ENCODING, so
        // _writeText takes the byte path. A different charset here would send every block through
        // print.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        // Kept so the catch block can unwind any nested body writers back to this one.
        JspWriter originalOut = out;
        // getSession(true) creates a session when there is none, so session is never null below.
        HttpSession session = request.getSession(true);
        try {
            response.setContentType("text/html; charset=UTF-8");
            _writeText(response, out, "\r\n<html>\r\n<head>\r\n\r\n\r\n", _wl_block0Bytes);
            _writeText(response, out, "\r\n", _wl_block1Bytes);
            _writeText(response, out, "\r\n", _wl_block2Bytes);
            _writeText(response, out, "\r\n", _wl_block3Bytes);
            _writeText(response, out, "\r\n", _wl_block4Bytes);
            _writeText(response, out, "\r\n", _wl_block5Bytes);
            _writeText(response, out, "\r\n", _wl_block6Bytes);
            _writeText(response, out, "\r\n", _wl_block7Bytes);
            _writeText(response, out, "\r\n", _wl_block8Bytes);
            _writeText(response, out, "\r\n", _wl_block9Bytes);
            _writeText(response, out, "\r\n", _wl_block10Bytes);
            _writeText(response, out, "\r\n", _wl_block11Bytes);
            _writeText(response, out, "\r\n", _wl_block12Bytes);
            _writeText(response, out, "\r\n", _wl_block13Bytes);
            _writeText(response, out, "\r\n", _wl_block14Bytes);
            // One Localizer per request. Every message lookup and the final redirect URL encoding
            // below go through it.
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);
            _writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", _wl_block15Bytes);
            // The context path is prefixed because rewriteURL returns a path relative to the web
            // application, for example "/app" + "/styles/fr/ccore_am.css".
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
            _writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", _wl_block16Bytes);
            // Same prefixing for the message catalog. A client locale with no matching catalog
            // gets /js/messageCatalog.js.
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", _wl_block17Bytes);
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", _wl_block18Bytes);
            _writeText(response, out, "\r\n\r\n", _wl_block19Bytes);
            // Request parameters are decoded with the charset set before the first one is read.
            // The first getParameter call comes later in this method, so moving a parameter read
            // above this line would decode it with the container default instead.
            request.setCharacterEncoding("UTF-8");
            _writeText(response, out, "\r\n\r\n", _wl_block20Bytes);
            _writeText(response, out, "\r\n", _wl_block21Bytes);
            _writeText(response, out, "\r\n", _wl_block22Bytes);
            _writeText(response, out, "\r\n", _wl_block23Bytes);
            _writeText(response, out, "\r\n", _wl_block24Bytes);
            _writeText(response, out, "\r\n", _wl_block25Bytes);
            _writeText(response, out, "\r\n", _wl_block26Bytes);
            // sessionUser is looked up, and created if absent, under the session attribute
            // "sessionUser".
            com.taldador.webui.uibeans.SessionUser sessionUser = null;
            sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
            if (sessionUser == null) {
                // Re-reads under the session lock, so a request that lost a race uses the bean
                // another request already stored instead of replacing it. The same pattern repeats
                // for every session bean below.
                synchronized (session) {
                    sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
                    if (sessionUser == null) {
                        sessionUser = new com.taldador.webui.uibeans.SessionUser();
                        session.setAttribute("sessionUser", sessionUser);
                    }
                }
            }
            _writeText(response, out, "\r\n", _wl_block27Bytes);
            // This logger records INFO lines just before each SSO failure and when a session is
            // rebound.
            com.taldador.ccore.util.logging.ILogger logger = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
            String userId = sessionUser.getUserId();
            // SSO is on only when the /jsso/enable value equals "true" in any letter case. Any
            // other value turns it off.
            boolean bSSOEnabled = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
            String strTokenID = (String) session.getAttribute("token");
            // Parsed on every request, even with SSO off. A non-numeric value throws
            // NumberFormatException, which the catch at the end hands on. The value is in minutes
            // and is later multiplied by 60; for example, 30 gives an 1800-second inactive
            // interval.
            int timeoutMinutes = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
            // With SSO on, a request needs an authenticated principal in the owsm_admin role.
            // Otherwise the page stops with a ServletException before any policy work.
            if (bSSOEnabled && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
                logger.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
                throw new ServletException("No user is logged. Bad JSSO Configuration");
            } else if (userId != null && !userId.equals("")) {
                // The session already has a user. With SSO off nothing more is checked, and the
                // page continues.
                if (bSSOEnabled) {
                    // First SSO pass for this session: a token is created, stored under "token",
                    // and the session's inactive interval is set from the configured minutes.
                    if (strTokenID == null) {
                        strTokenID = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                        if (strTokenID == null) {
                            logger.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
                            throw new ServletException("Error creating SSO session");
                        } else {
                            session.setAttribute("token", strTokenID);
                            session.setMaxInactiveInterval(60 * timeoutMinutes);
                        }
                    }
                    // When the container's remote user is not the user the session holds, the
                    // session user is reset and rebound to the remote user with an access session
                    // for the token. The rest of the page then acts as that user.
                    if (!userId.equals(request.getRemoteUser())) {
                        logger.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
                        com.taldador.access.AccessSession accessSession = null;
                        sessionUser.reset();
                        accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(strTokenID);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }
                }
            } else {
                // No user in the session and SSO on: a new token is always created here, even if
                // one is stored already, and the session user is bound to the remote user.
                if (bSSOEnabled) {
                    strTokenID = com.taldador.webui.uibeans.LoginBean.createSSOSession();
                    if (strTokenID == null) {
                        logger.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
                        throw new ServletException("Error creating SSO session");
                    } else {
                        logger.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
                        com.taldador.access.AccessSession accessSession = null;
                        session.setAttribute("token", strTokenID);
                        session.setMaxInactiveInterval(60 * timeoutMinutes);
                        sessionUser.reset();
                        accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(strTokenID);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }
                } else if (strTokenID == null) {
                    throw new com.taldador.webui.exception.SessionTimeoutException();
                }
            }
            _writeText(response, out, "\r\n", _wl_block28Bytes);
            _writeText(response, out, "\r\n<title>", _wl_block29Bytes);
            // MSG_AGENTS fills the title. String.valueOf prints "null" if the lookup yields null.
            out.print(String.valueOf(I18NM.getMessage("MSG_AGENTS")));
            _writeText(response, out, "</title>\r\n<link rel=\"stylesheet\" type=\"text/css\" href=\"", _wl_block30Bytes);
            out.print(String.valueOf(request.getContextPath()));
            _writeText(response, out, "/styles/ccore_am.css\">\r\n", _wl_block31Bytes);
            // servicesBean holds the service the page works on. Later branches read its id through
            // getService() when no serviceId parameter is given.
            com.taldador.webui.uibeans.registry.ServicesBean servicesBean = null;
            servicesBean = (com.taldador.webui.uibeans.registry.ServicesBean) session.getAttribute("servicesBean");
            if (servicesBean == null) {
                synchronized (session) {
                    servicesBean = (com.taldador.webui.uibeans.registry.ServicesBean) session.getAttribute("servicesBean");
                    if (servicesBean == null) {
                        servicesBean = new com.taldador.webui.uibeans.registry.ServicesBean();
                        session.setAttribute("servicesBean", servicesBean);
                    }
                }
            }
            _writeText(response, out, "\r\n", _wl_block32Bytes);
            // policySetBean holds the current policy and the agent. Every edit below acts on its
            // current policy, and save writes the set.
            com.taldador.webui.uibeans.policy.PolicySetBean policySetBean = null;
            policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean) session.getAttribute("policySetBean");
            if (policySetBean == null) {
                synchronized (session) {
                    policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean) session.getAttribute("policySetBean");
                    if (policySetBean == null) {
                        policySetBean = new com.taldador.webui.uibeans.policy.PolicySetBean();
                        session.setAttribute("policySetBean", policySetBean);
                    }
                }
            }
            _writeText(response, out, "\r\n", _wl_block33Bytes);
            // agentBean supplies the id, type, version and container type used to create and list
            // step templates.
            com.taldador.webui.uibeans.agent.AgentBean agentBean = null;
            agentBean = (com.taldador.webui.uibeans.agent.AgentBean) session.getAttribute("agentBean");
            if (agentBean == null) {
                synchronized (session) {
                    agentBean = (com.taldador.webui.uibeans.agent.AgentBean) session.getAttribute("agentBean");
                    if (agentBean == null) {
                        agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
                        session.setAttribute("agentBean", agentBean);
                    }
                }
            }
            _writeText(response, out, "\r\n", _wl_block34Bytes);
            // One Random per session. Its nextInt values are appended to links as rand, giving
            // each rendered link its own value. java.util.Random is safe to share between
            // concurrent requests in the same session.
            java.util.Random rand = null;
            rand = (java.util.Random) session.getAttribute("rand");
            if (rand == null) {
                synchronized (session) {
                    rand = (java.util.Random) session.getAttribute("rand");
                    if (rand == null) {
                        rand = new java.util.Random();
                        session.setAttribute("rand", rand);
                    }
                }
            }
            _writeText(response, out, "\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n\r\n", _wl_block35Bytes);
            // jspAction must be present: equals is called on it directly, so a request without it
            // throws NullPointerException, which reaches the catch at the end.
            String jspAction = request.getParameter("jspAction");
            String serviceId = null;
            String policyName = null;
            // This first chain decides serviceId and policyName, and for the two add actions it
            // builds and attaches a policy. The second chain, further down, applies edits to the
            // current policy.
            if (jspAction.equals("show")) {
                serviceId = request.getParameter("serviceId");
                if (serviceId != null) {
                    servicesBean.getServiceDetails(serviceId, sessionUser);
                    // the policy shown and edited is the service's own
                    policySetBean.setCurrentPolicy(serviceId, I18NM);
                } else {
                    // No serviceId parameter: the service last loaded into servicesBean by an
                    // earlier request is used.
                    serviceId = servicesBean.getService().getId();
                }
                // policyName may be null here. It is printed escaped, so a missing name shows as
                // "null".
                policyName = request.getParameter("policyName");
            } else if (jspAction.equals("addDefaultPolicy")) {
                // Both add actions work on the service last loaded into servicesBean.
                com.taldador.webui.uibeans.registry.Service service = servicesBean.getService();
                serviceId = service.getId();
                // The default policy is built from the agent's defaults, unlike addNewPolicy,
                // which starts from an empty PolicyBean.
                com.taldador.webui.uibeans.policy.PolicyBean policyBean = com.taldador.webui.uibeans.policy.PolicyBean.createDefaultServicePolicy(agentBean);
                policyBean.setReferenceId(serviceId, I18NM);
                policyBean.setName(service.getName());
                //Add the "Service Definition" pipeline
                policyBean.addPipeline(com.taldador.webui.uibeans.policy.PipelineTemplateBean.createServiceDefinitionPipeline(agentBean, service));
                //Add the "Service" pipeline
                policyBean.addPipeline(com.taldador.webui.uibeans.policy.PipelineTemplateBean.createServicePipeline(agentBean, service, "", I18NM));
                //Add new policy and attach it to this service
                policySetBean.addPolicy(policyBean, I18NM);
                // Once the policy is in the set, the service is attached, servicesBean's
                // attachments are refreshed from the set, and the current policy is switched to
                // this service. The drawing code below therefore sees the new policy on this same
                // request.
                policySetBean.addServicePolicyAttachment(service, I18NM);
                servicesBean.updatePolicyAttachments(policySetBean, sessionUser, I18NM);
                policySetBean.setCurrentPolicy(serviceId, I18NM);
                policyName = request.getParameter("policyName");
            } else if (jspAction.equals("addNewPolicy")) {
                com.taldador.webui.uibeans.registry.Service service = servicesBean.getService();
                serviceId = service.getId();
                // Blank policy keyed by the service id. There is no setName call, unlike the
                // default policy.
                com.taldador.webui.uibeans.policy.PolicyBean policyBean = new com.taldador.webui.uibeans.policy.PolicyBean(serviceId);
                policyBean.setReferenceId(serviceId, I18NM);
                //Add the "Service Definition" pipeline
                policyBean.addPipeline(com.taldador.webui.uibeans.policy.PipelineTemplateBean.createServiceDefinitionPipeline(agentBean, service));
                //Add the "Service" pipeline
                policyBean.addPipeline(com.taldador.webui.uibeans.policy.PipelineTemplateBean.createServicePipeline(agentBean, service, "", I18NM));
                //Add new policy and attach it to this service
                policySetBean.addPolicy(policyBean, I18NM);
                policySetBean.addServicePolicyAttachment(service, I18NM);
                servicesBean.updatePolicyAttachments(policySetBean, sessionUser, I18NM);
                policySetBean.setCurrentPolicy(serviceId, I18NM);
                policyName = request.getParameter("policyName");
            } else {
                // Every other action keeps the service already loaded in servicesBean.
                serviceId = servicesBean.getService().getId();
                policyName = request.getParameter("policyName");
                // Without a policyName parameter, the current policy's reference id is used as the
                // displayed name. It stays null if there is no current policy.
                if (policyName == null) {
                    if (policySetBean.getCurrentPolicy() != null) {
                        policyName = policySetBean.getCurrentPolicy().getReferenceId();
                    }
                }
            }
            // Edit actions. Each one assumes the current policy exists and has a pipeline whose
            // getType() equals the pipeline parameter; the page writes those values into its links
            // and forms.
            if (jspAction.equals("addStepDone")) {
                String pipelineType = request.getParameter("pipeline");
                // index is required for addStepDone. The index-0 form sends 0, and the form shown
                // after step si sends si + 1. A missing or non-numeric value throws
                // NumberFormatException.
                int index = Integer.parseInt(request.getParameter("index"));
                String templateId = request.getParameter("templateId");
                // Creates the chosen template for this agent. The new step is made from it and
                // inserted at index.
                StepTemplateBean template = StepTemplateBean.createStepTemplate(templateId, agentBean.getId(), I18NM);
                PipelineBean pipeline = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);
                pipeline.addStep(index, template.createStep());
            } else if (jspAction.equals("stepDetails")) {
                String pipelineType = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
                // Step is found by name within the named pipeline of the current policy.
                StepBean step = ((PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType)).getStep(stepName);
                // Loads the template only when it is missing and a reference exists. The full step
                // view calls getPropertyDefinition on this template, so it must be present before
                // the step is shown expanded.
                if (step.getTemplateBean() == null && step.getTemplateRef() != null) {
                    StepTemplateBean template = StepTemplateBean.createStepTemplate(step.getTemplateRef(), agentBean.getId(), I18NM);
                    step.setTemplateBean(template);
                }
                // Flips the step between the compact header (isHidden() true) and the full view
                // with properties and faults. One click on the toggle link therefore alternates
                // the two.
                step.toggleHidden();
                //Make sure all fault handlers templates are available
                StepBean fh;
                // The full view also draws each handler's properties through its template, so
                // every handler template is loaded here. Null entries in the array are skipped.
                Object[] fhArr = step.getFaultHandlers();
                for (int i = 0; i < fhArr.length; i++) {
                    fh = (StepBean) fhArr[i];
                    if (fh != null && fh.getTemplateBean() == null && fh.getTemplateRef() != null) {
                        StepTemplateBean ftemplate = StepTemplateBean.createStepTemplate(fh.getTemplateRef(), agentBean.getId(), I18NM);
                        fh.setTemplateBean(ftemplate);
                    }
                }
            } else if (jspAction.equals("editStep")) {
                String pipelineType = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
            } else if (jspAction.equals("deleteStep")) {
                String pipelineType = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
                PipelineBean pipeline = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);
                // Removes the step by name from the named pipeline.
                pipeline.removeStep(stepName, I18NM);
            } else if (jspAction.equals("addFaultHandler")) {
                // No model change for addFaultHandler. Its effect is in the drawing loop, where
                // the fault code equal to the faultCode parameter gets a template form in place of
                // its empty slot.
                String pipelineType = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
                String faultCode = request.getParameter("faultCode");
            } else if (jspAction.equals("addFaultHandlerDone")) {
                String pipelineType = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
                String faultCode = request.getParameter("faultCode");
                String templateId = request.getParameter("templateId");
                // The handler template is created for this agent, and the new handler step is
                // stored under faultCode on the named step.
                StepTemplateBean template = StepTemplateBean.createStepTemplate(templateId, agentBean.getId(), I18NM);
                StepBean step = ((PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType)).getStep(stepName);
                step.addFaultHandler(faultCode, template.createStep());
            } else if (jspAction.equals("deleteFaultHandler")) {
                String pipelineType = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
                String faultCode = request.getParameter("faultCode");
                StepBean step = ((PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType)).getStep(stepName);
                // Removes the handler stored under faultCode. The slot is then drawn empty, under
                // the same anchor.
                step.removeFaultHandler(faultCode);
            } else if (jspAction.equals("save")) {
                // Saves the whole set held in the session, then redirects. Returning after the
                // redirect means the page body is never written for save.
                policySetBean.save(true, I18NM);
                String message1 = I18NM.getMessage("MSG_SERVICES");
                // Fills the service id into the confirmation message; for example, a message
                // containing {0} with serviceId "S1" reads with S1 in that place.
                String message2 = format(I18NM.getMessage("MSG_POLICY_FOR_SERVICE_SERVICEID_IS_MODIFIED_SUCCESSFULLY"), new Object[]{serviceId});
                // The redirect goes to CustomMessage.jsp under /policyMgmt with header, message
                // and target parameters. The target, registry/ListServices.jsp, is a path relative
                // to /policyMgmt.
                String msgUrl = new StringBuffer().append(request.getContextPath()).append("/policyMgmt/CustomMessage.jsp?header=").append(message1).append("&message=").append(message2).append("&target=registry/ListServices.jsp").toString();
                response.sendRedirect(I18NM.encodeURL(msgUrl));
                // sendRedirect needs an uncommitted response. The head written so far is still
                // held in the page buffer opened with 8192 bytes.
                return;
            } else if (jspAction.equals("cancel")) {
                // Cancel makes no save call and redirects with MSG_OPERATION_WAS_CANCELLED. The
                // edited policySetBean stays in the session as it is.
                String message1 = I18NM.getMessage("MSG_SERVICES");
                String message2 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
                String msgUrl = new StringBuffer().append(request.getContextPath()).append("/policyMgmt/CustomMessage.jsp?header=").append(message1).append("&message=").append(message2).append("&target=registry/ListServices.jsp").toString();
                response.sendRedirect(I18NM.encodeURL(msgUrl));
                return;
            }
            // The body is written only for actions that did not redirect.
            _writeText(response, out, "\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n\t    <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">", _wl_block36Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_GATEWAYS")));
            _writeText(response, out, "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('", _wl_block37Bytes);
            out.print(String.valueOf(request.getContextPath()));
            _writeText(response, out, "/help/PMHelp.jsp?cid=ServicePolicy',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ", _wl_block38Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
            _writeText(response, out, "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for Content Headline (Page Title)-->\r\n\t    <!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">Gateway: \"", _wl_block39Bytes);
            // policySetBean must have an agent here; its id is shown as the gateway name.
            out.print(String.valueOf(policySetBean.getAgent().getId()));
            _writeText(response, out, "\"</td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for subtitle-->\r\n           ", _wl_block40Bytes);
            // With no current policy, only the two create-policy forms and the empty-definition
            // message are drawn, and no pipelines.
            if (policySetBean.getCurrentPolicy() == null) {
                _writeText(response, out, "\r\n\t   <!--Begin Table for subtitle-->\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">", _wl_block41Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICY_DEFINITION_")));
                _writeText(response, out, " \"", _wl_block42Bytes);
                // policyName comes from the request or from the policy's reference id and is
                // escaped before it goes into the page. It is escaped again each time it appears
                // in an attribute below.
                out.print(escapeHtml(String.valueOf(policyName)));
                _writeText(response, out, "\"</td>\r\n               <td align=\"right\">&#x00A0;</td>\r\n               <td align=\"right\" width=\"120\">\r\n\t          <form action=\"ConfigurePolicy.jsp?jspAction=addDefaultPolicy&amp;policyName=", _wl_block43Bytes);
                out.print(escapeHtml(String.valueOf(policyName)));
                _writeText(response, out, "\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\"", _wl_block44Bytes);
                out.print(String.valueOf(I18NM.getMessage("BTN_ADD_DEFAULT_POLICY")));
                _writeText(response, out, "\"/>\r\n\t\t  </form>\r\n               </td>\r\n               <td align=\"right\" width=\"120\">\r\n\t          <form action=\"ConfigurePolicy.jsp?jspAction=addNewPolicy&amp;policyName=", _wl_block45Bytes);
                out.print(escapeHtml(String.valueOf(policyName)));
                _writeText(response, out, "\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\"", _wl_block46Bytes);
                out.print(String.valueOf(I18NM.getMessage("BTN_ADD_BLANK_POLICY")));
                _writeText(response, out, "\" />\r\n\t\t  </form>\r\n               </td>\r\n             </tr>\r\n           </table>\r\n\t   <!--End Table for subtitle-->\r\n\t   <br/>\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">\r\n\t       ", _wl_block47Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICY_DEFINITION_IS_EMPTY")));
                _writeText(response, out, "\r\n\t       </td>\r\n             </tr>\r\n           </table>\r\n\t   ", _wl_block48Bytes);
            } else {
                _writeText(response, out, "\r\n\t   <!--Begin Policy Definition--->\r\n\t   <!--Begin Table for subtitle-->\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">", _wl_block49Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICY_DEFINITION_")));
                _writeText(response, out, "  \"", _wl_block50Bytes);
                out.print(escapeHtml(String.valueOf(policyName)));
                _writeText(response, out, "\"</td>\r\n\t       \r\n             </tr>\r\n           </table>\r\n\t   <!--End Table for subtitle-->\r\n\t   ", _wl_block51Bytes);
                // Pipelines are drawn in the order getPipelines returns them.
                Object[] pipelineArray = policySetBean.getCurrentPolicy().getPipelines();
                for (int pi = 0; pi < pipelineArray.length; pi++) {
                    PipelineBean pipeline = (PipelineBean) pipelineArray[pi];
                    // A hidden pipeline produces no output at all: no anchor, no table and no add
                    // links.
                    if (!pipeline.isHidden()) {
                        _writeText(response, out, "\r\n            <!--Begin table for pipelines-->\r\n<a name=\"P_", _wl_block52Bytes);
                        out.print(String.valueOf(pipeline.getType()));
                        _writeText(response, out, "\"></a>\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">", _wl_block53Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_")));
                        _writeText(response, out, " \"", _wl_block54Bytes);
                        out.print(String.valueOf(pipeline.getType()));
                        _writeText(response, out, "\"</td>\r\n                <td class=\"table_header\" align=\"right\">\r\n\t\t  <a href=\"ReplacePipeline.jsp?jspAction=show&amp;pipeline=", _wl_block55Bytes);
                        out.print(String.valueOf(pipeline.getType()));
                        _writeText(response, out, "\" class=\"text_small_black\">\r\n\t\t    ", _wl_block56Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_REPLACE_PIPELINE")));
                        _writeText(response, out, "\r\n\t\t  </a>\r\n\t\t</td>\r\n              </tr>\r\n              <tr>\r\n                <td colspan=2 width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">\r\n                      ", _wl_block57Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_STEPS_")));
                        _writeText(response, out, "</span></td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\">", _wl_block58Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_START_PIPELINE")));
                        _writeText(response, out, " </td>\r\n\t\t\t\t  ", _wl_block59Bytes);
                        // Without edit rights the opening box shows only its label, and no
                        // add-step link.
                        if (pipeline.canEdit(sessionUser)) {
                            _writeText(response, out, "\r\n                                  <td align=\"right\" class=\"text_small_black\">\r\n                                    <a href=\"ConfigurePolicy.jsp?jspAction=addStep&amp;pipeline=", _wl_block60Bytes);
                            out.print(String.valueOf(pipeline.getType()));
                            _writeText(response, out, "&amp;index=0&rand=", _wl_block61Bytes);
                            // Each nextInt call yields a new value, so every link gets its own
                            // rand.
                            out.print(String.valueOf(rand.nextInt()));
                            _writeText(response, out, "#P_", _wl_block62Bytes);
                            out.print(String.valueOf(pipeline.getType()));
                            _writeText(response, out, "_S_NewStep\" class=\"text_small_black\">\r\n                                      ", _wl_block63Bytes);
                            out.print(String.valueOf(I18NM.getMessage("MSG_ADD_STEP_BELOW")));
                            _writeText(response, out, "\r\n                                    </a>\r\n                                  </td>\r\n\t\t\t\t  ", _wl_block64Bytes);
                        }
                        _writeText(response, out, "\r\n                                </tr>\r\n                              </table>\r\n                            </td></tr>\r\n                        </table>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <tr>\r\n                            <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            <td>&#x00A0;</td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                        <!-- check if there's a step to be added -->\r\n\t\t\t", _wl_block65Bytes);
                        // The && operators mean the index parameter is parsed only for an addStep
                        // request naming this pipeline. Other actions never reach parseInt, but an
                        // addStep for this pipeline without index throws.
                        if (jspAction.equals("addStep") && pipeline.getType().equals(request.getParameter("pipeline")) && Integer.parseInt(request.getParameter("index")) == 0) {
                            // Template list for this agent's id, type, version and container type.
                            // The same call feeds the inline form after any step.
                            StepTemplateBean[] templateArray = StepTemplateBean.getStepTemplateList(
                                    agentBean.getId(), agentBean.getType(), agentBean.getVersion(), agentBean.getContainerType());
                            _writeText(response, out, "\r\n                          <!-- start table for add step -->\r\n<a name=\"P_", _wl_block66Bytes);
                            out.print(String.valueOf(pipeline.getType()));
                            // The "delete" link in the new-step box uses showPolicy, which no
                            // branch handles, so following it only redraws the page.
                            _writeText(response, out, "_S_NewStep\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <tr>\r\n                              <td align=\"center\" width=\"50%\">\r\n                                <table width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <tr>\r\n                                    <td class=\"step_header_gray\">\r\n                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <tr>\r\n                                          <td class=\"step_header_gray\">New Step</td>\r\n                                          <td align=\"right\" class=\"text_small_black\">\r\n                                            <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=showPolicy&amp;policyName=", _wl_block67Bytes);
                            out.print(escapeHtml(String.valueOf(policyName)));
                            _writeText(response, out, "&rand=", _wl_block68Bytes);
                            out.print(String.valueOf(rand.nextInt()));
                            _writeText(response, out, "#P_", _wl_block69Bytes);
                            out.print(String.valueOf(pipeline.getType()));
                            _writeText(response, out, "\">\r\n\t\t\t\t\t    ", _wl_block70Bytes);
                            out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
                            _writeText(response, out, "\r\n\t\t\t\t\t    </a>\r\n                                          </td>\r\n                                        </tr>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                  <tr>\r\n                                    <td align=\"center\">\r\n                                      <table width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                        <form action=\"ConfigurePolicy.jsp?jspAction=addStepDone&amp;pipeline=", _wl_block71Bytes);
                            out.print(String.valueOf(pipeline.getType()));
                            // The form posts index 0, so the step chosen here is inserted first in
                            // the pipeline.
                            _writeText(response, out, "&amp;index=0#P_", _wl_block72Bytes);
                            out.print(String.valueOf(pipeline.getType()));
                            _writeText(response, out, "_S_0\" method=\"POST\">\r\n                                        <tr>\r\n                                          <td class=\"text_small_black\">Select\r\n                                            ", _wl_block73Bytes);
                            out.print(String.valueOf(I18NM.getMessage("MSG_STEP_TEMPLATE_")));
                            _writeText(response, out, "</td>\r\n                                        </tr>\r\n                                        <tr>\r\n                                          <td class=\"text_ex_small_black\">\r\n                                              <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t\t\t\t      ", _wl_block74Bytes);
                            // One option per template. An empty list leaves the select with no
                            // choices.
                            for (int ti = 0; ti < templateArray.length; ti++) {
                                _writeText(response, out, "\r\n                                                <option value=\"", _wl_block75Bytes);
                                out.print(String.valueOf(templateArray[ti].getId()));
                                _writeText(response, out, "\">\r\n\t\t\t\t\t\t  ", _wl_block76Bytes);
                                out.print(String.valueOf(templateArray[ti].getName()));
                                _writeText(response, out, "\r\n                                                </option>\r\n\t\t\t\t\t      ", _wl_block77Bytes);
                            }
                            _writeText(response, out, "\r\n                                              </select>\r\n                                            <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"", _wl_block78Bytes);
                            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
                            _writeText(response, out, "\"/>\r\n                                            <input type=\"hidden\" name=\"submit\" value=\" OK \"/>\r\n                                          </td>\r\n                                        </tr>\r\n                                        </form>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                              <td align=\"center\">&#x00A0; </td>\r\n                            </tr>\r\n                          </table>\r\n                          <!-- end table for add step -->\r\n                          <!--Arrow between steps-->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t", _wl_block79Bytes);
                        }
                        _writeText(response, out, "\r\n                        <!--Start for each step -->\r\n\t\t\t", _wl_block80Bytes);
                        // si is the step's position in the pipeline. It forms the _S_<si> part of
                        // anchors and the base of add and delete positions.
                        Object[] stepArray = pipeline.getSteps();
                        for (int si = 0; si < stepArray.length; si++) {
                            StepBean step = (StepBean) stepArray[si];
                            // isHidden() true draws the compact header only; false draws the full
                            // step with its property table and fault section.
                            if (step.isHidden()) {
                                _writeText(response, out, "\r\n<a name=\"P_", _wl_block81Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_", _wl_block82Bytes);
                                out.print(String.valueOf(si));
                                _writeText(response, out, "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <td class=\"", _wl_block83Bytes);
                                // isEnabled is asked twice with the same user, so both header
                                // cells always share one class.
                                out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                                _writeText(response, out, "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <td class=\"", _wl_block84Bytes);
                                out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                                _writeText(response, out, "\" width=\"100\">\r\n\t\t\t\t      \t\t\t\t\t<NOBR>", _wl_block85Bytes);
                                out.print(String.valueOf(step.getName()));
                                _writeText(response, out, "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=", _wl_block86Bytes);
                                // The popup receives the template reference. A step with none
                                // sends an empty stepName value.
                                out.print(String.valueOf((step.getTemplateRef() == null ? "" : step.getTemplateRef())));
                                _writeText(response, out, "&amp;agentId=", _wl_block87Bytes);
                                out.print(String.valueOf(agentBean.getId()));
                                _writeText(response, out, "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"Show step documentation\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ConfigurePolicy.jsp?jspAction=stepDetails&amp;pipeline=", _wl_block88Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "&amp;stepName=", _wl_block89Bytes);
                                out.print(String.valueOf(step.getName()));
                                _writeText(response, out, "&rand=", _wl_block90Bytes);
                                out.print(String.valueOf(rand.nextInt()));
                                _writeText(response, out, "#P_", _wl_block91Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_", _wl_block92Bytes);
                                out.print(String.valueOf(si));
                                _writeText(response, out, "\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"", _wl_block93Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
                                _writeText(response, out, "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td align=\"right\">\r\n                                      <a class=\"text_small_black\"href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=", _wl_block94Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "&amp;stepName=", _wl_block95Bytes);
                                out.print(String.valueOf(step.getName()));
                                _writeText(response, out, "\">\r\n                                        ", _wl_block96Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE")));
                                _writeText(response, out, "\r\n                                      </a>\r\n\t\t\t\t      ", _wl_block97Bytes);
                                // Add-step and delete links appear only for users who can edit the
                                // pipeline.
                                if (pipeline.canEdit(sessionUser)) {
                                    _writeText(response, out, "\r\n                                      |\r\n                                      <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=addStep&amp;pipeline=", _wl_block98Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    _writeText(response, out, "&amp;index=", _wl_block99Bytes);
                                    // index is si + 1. The link on step 2 asks for index 3, and
                                    // the box then appears right after step 2 through the si ==
                                    // index - 1 check further down.
                                    out.print(String.valueOf(si + 1));
                                    _writeText(response, out, "&rand=", _wl_block100Bytes);
                                    out.print(String.valueOf(rand.nextInt()));
                                    _writeText(response, out, "#P_", _wl_block101Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    _writeText(response, out, "_S_NewStep\"/>\r\n                                        ", _wl_block102Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("MSG_ADD_STEP_BELOW")));
                                    _writeText(response, out, "\r\n                                      </a>\r\n                                      |\r\n                                      <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=deleteStep&amp;pipeline=", _wl_block103Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    _writeText(response, out, "&amp;stepName=", _wl_block104Bytes);
                                    out.print(String.valueOf(step.getName()));
                                    _writeText(response, out, "&rand=", _wl_block105Bytes);
                                    out.print(String.valueOf(rand.nextInt()));
                                    _writeText(response, out, "#P_", _wl_block106Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    // After a delete, the page scrolls to the step above: si 3
                                    // gives #P_<type>_S_2. The first step gives #P_<type>, the
                                    // pipeline's own anchor.
                                    out.print(String.valueOf((si == 0 ? "" : new StringBuffer().append("_S_").append(si - 1).toString())));
                                    _writeText(response, out, "\">\r\n                                        ", _wl_block107Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
                                    _writeText(response, out, "\r\n                                      </a>\r\n\t\t\t\t      ", _wl_block108Bytes);
                                }
                                _writeText(response, out, "\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t  ", _wl_block109Bytes);
                            } else {
                                // Full step view: the same header as the compact one, followed by
                                // the property table and fault section.
                                _writeText(response, out, "\r\n                          <!--Start table for main step-->\r\n<a name=\"P_", _wl_block110Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_", _wl_block111Bytes);
                                out.print(String.valueOf(si));
                                _writeText(response, out, "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <td class=\"", _wl_block112Bytes);
                                out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                                _writeText(response, out, "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <td class=\"", _wl_block113Bytes);
                                out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                                _writeText(response, out, "\" width=\"100\">\r\n\t\t\t\t    \t\t\t\t<NOBR> ", _wl_block114Bytes);
                                out.print(String.valueOf(step.getName()));
                                _writeText(response, out, "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=", _wl_block115Bytes);
                                out.print(String.valueOf((step.getTemplateRef() == null ? "" : step.getTemplateRef())));
                                _writeText(response, out, "&amp;agentId=", _wl_block116Bytes);
                                out.print(String.valueOf(agentBean.getId()));
                                _writeText(response, out, "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"", _wl_block117Bytes);
                                // Unlike the compact header, the documentation icon's alt text
                                // comes from MSG_SHOW_STEP_DOCUMENTATION.
                                out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION")));
                                _writeText(response, out, "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ConfigurePolicy.jsp?jspAction=stepDetails&amp;pipeline=", _wl_block118Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "&amp;stepName=", _wl_block119Bytes);
                                out.print(String.valueOf(step.getName()));
                                _writeText(response, out, "&rand=", _wl_block120Bytes);
                                out.print(String.valueOf(rand.nextInt()));
                                _writeText(response, out, "#P_", _wl_block121Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_", _wl_block122Bytes);
                                out.print(String.valueOf(si));
                                _writeText(response, out, "\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"", _wl_block123Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
                                _writeText(response, out, "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td align=\"right\">\r\n                                      <a class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=", _wl_block124Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "&amp;stepName=", _wl_block125Bytes);
                                out.print(String.valueOf(step.getName()));
                                _writeText(response, out, "\">\r\n                                        ", _wl_block126Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE")));
                                _writeText(response, out, "\r\n                                      </a>\r\n\t\t\t\t      ", _wl_block127Bytes);
                                if (pipeline.canEdit(sessionUser)) {
                                    _writeText(response, out, "\r\n                                      |\r\n                                      <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=addStep&amp;pipeline=", _wl_block128Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    _writeText(response, out, "&amp;index=", _wl_block129Bytes);
                                    // Same si + 1 rule as the compact header, so the new-step box
                                    // lands right after this step.
                                    out.print(String.valueOf(si + 1));
                                    _writeText(response, out, "&rand=", _wl_block130Bytes);
                                    out.print(String.valueOf(rand.nextInt()));
                                    _writeText(response, out, "#P_", _wl_block131Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    _writeText(response, out, "_S_NewStep\">\r\n                                        ", _wl_block132Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("MSG_ADD_STEP_BELOW")));
                                    _writeText(response, out, "\r\n                                      </a>\r\n                                      |\r\n                                      <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=deleteStep&amp;pipeline=", _wl_block133Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    _writeText(response, out, "&amp;stepName=", _wl_block134Bytes);
                                    out.print(String.valueOf(step.getName()));
                                    _writeText(response, out, "&rand=", _wl_block135Bytes);
                                    out.print(String.valueOf(rand.nextInt()));
                                    _writeText(response, out, "#P_", _wl_block136Bytes);
                                    out.print(String.valueOf(pipeline.getType()));
                                    // Same fragment rule as the compact header: the step above, or
                                    // the pipeline anchor for the first step.
                                    out.print(String.valueOf((si == 0 ? "" : new StringBuffer().append("_S_").append(si - 1).toString())));
                                    _writeText(response, out, "\">\r\n                                        ", _wl_block137Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
                                    _writeText(response, out, "\r\n                                      </a>\r\n\t\t\t\t      ", _wl_block138Bytes);
                                }
                                _writeText(response, out, "\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                            <tr>\r\n                              <td align=\"center\">\r\n                                <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                       bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                  <tr class=\"text_ex_small_333333_bold\">\r\n                                    <td width=\"30%\">", _wl_block139Bytes);
                                out.print(String.valueOf(I18NM.getMessage("LABELS_PROPERTY_NAME")));
                                _writeText(response, out, "</td>\r\n                                    <td width=\"15%\">", _wl_block140Bytes);
                                out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
                                _writeText(response, out, "</td>\r\n                                    <td width=\"25%\">", _wl_block141Bytes);
                                out.print(String.valueOf(I18NM.getMessage("LABELS_DEFAULT")));
                                _writeText(response, out, "</td>\r\n                                    <td>Value</td>\r\n                                  </tr>\r\n\t\t\t\t  ", _wl_block142Bytes);
                                // The step's template must be loaded, as stepDetails does, because
                                // each property's definition is looked up from it.
                                StepTemplateBean stepTemplate = step.getTemplateBean();
                                PropertyBean property;
                                PropertyBean[] propertyArray = step.getProperties();
                                // Properties are drawn in the order getProperties returns them.
                                for (int pt = 0; pt < propertyArray.length; pt++) {
                                    property = propertyArray[pt];
                                    // Definition found by property name. Each property must have
                                    // one, since isHidden is called on it at once.
                                    PropertyDefinitionBean pdef = stepTemplate.getPropertyDefinition(property.getName());
                                    // Properties whose definition is hidden get no row, though
                                    // they stay in the step.
                                    if (!pdef.isHidden()) {
                                        _writeText(response, out, "\r\n                                    <tr>\r\n                                      <td class=\"text_ex_small_black\">", _wl_block143Bytes);
                                        // Required properties get a bold star: "Timeout" becomes
                                        // "Timeout (<b>*</b>)", otherwise "Timeout " with a
                                        // trailing space.
                                        out.print(String.valueOf((pdef.getDisplayName() + (pdef.isRequired() ? " (<b>*</b>)" : " "))));
                                        _writeText(response, out, "</td>\r\n                                      <td class=\"text_ex_small_black\">", _wl_block144Bytes);
                                        out.print(String.valueOf(property.getType()));
                                        _writeText(response, out, "</td>\r\n                                      <td class=\"text_ex_small_black\">", _wl_block145Bytes);
                                        // The default column shows the definition's value, and the
                                        // last column the step's own value.
                                        out.print(String.valueOf(pdef.getValue()));
                                        _writeText(response, out, "</td>\r\n                                      <TD class=\"text_ex_small_black\" width=\"43%\">", _wl_block146Bytes);
                                        out.print(String.valueOf(property.getValue()));
                                        _writeText(response, out, "</TD>\r\n                                    </tr>\r\n\t\t\t\t  ", _wl_block147Bytes);
                                    }
                                }
                                _writeText(response, out, "\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n\t\t\t  ", _wl_block148Bytes);
                                // An empty fault-code array skips the whole fault section, leaving
                                // just the arrow to the next step.
                                String[] fcodeArray = step.getFaultCodes();
                                if (fcodeArray.length > 0) {
                                    _writeText(response, out, "\r\n                          <!--Arrows between step and fault handler-->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <tr>\r\n                              <td align=\"center\" width=\"50%\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\">\r\n                                <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <tr>\r\n                                    <td class=\"step_header_red\">\r\n                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <tr>\r\n                                          <td class=\"step_header_red\">", _wl_block149Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("MSG_FAULTS_AND_FAULT_HANDLERS")));
                                    _writeText(response, out, "</td>\r\n                                        </tr>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                  <tr>\r\n                                    <td align=\"center\">\r\n                                      <br/>\r\n                                      <!--start for each fault or handler within a step -->\r\n\t\t\t\t      ", _wl_block150Bytes);
                                    // Each fault code takes one of three forms: an existing
                                    // handler with its properties, the new-handler form when this
                                    // code is being added, or an empty slot with an Add Handler
                                    // link.
                                    for (int fi = 0; fi < fcodeArray.length; fi++) {
                                        String fcode = fcodeArray[fi];
                                        // getFaultHandler returns null when no handler is stored
                                        // for the code, which selects one of the other two forms.
                                        StepBean fhandler = (StepBean) step.getFaultHandler(fcode);
                                        if (fhandler != null) {
                                            _writeText(response, out, "\r\n<a name=\"P_", _wl_block151Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "_S_", _wl_block152Bytes);
                                            out.print(String.valueOf(si));
                                            _writeText(response, out, "_F_", _wl_block153Bytes);
                                            // The fault code is written into the anchor as is, so
                                            // the fragments on links use the same text.
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>", _wl_block154Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                                            _writeText(response, out, "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n\t\t\t\t\t\t    ", _wl_block155Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_red\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"110\">\r\n                                                    ", _wl_block156Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_HANDLER_")));
                                            // The handler name is printed right after the
                                            // MSG_HANDLER_ label, with no separator.
                                            out.print(String.valueOf(fhandler.getName()));
                                            _writeText(response, out, "\r\n                                                  </td>\r\n                                                  <td>\r\n                                                    <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=", _wl_block157Bytes);
                                            out.print(String.valueOf((fhandler.getTemplateRef() == null ? "" : fhandler.getTemplateRef())));
                                            _writeText(response, out, "&amp;agentId=", _wl_block158Bytes);
                                            out.print(String.valueOf(agentBean.getId()));
                                            _writeText(response, out, "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"", _wl_block159Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_FAULT_HANDLER_DOCUMENTATION")));
                                            _writeText(response, out, "\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </a>\r\n                                                  </td>\r\n                                                  <!--\r\n                                                  <td align=\"center\" width=\"15\">\r\n                                                    <a>\r\n                                                      <xsl:attribute name=\"href\">\r\n                                                        ConfigurePipeline.jsp?step=8&amp;stepName=<xsl:value-of select=\"@name\"/>\r\n                                                      </xsl:attribute>\r\n                                                      <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                                           alt=\"", _wl_block160Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_HIDE_OR_SHOW_FAULT_HANDLER_DETAILS")));
                                            _writeText(response, out, "\"\r\n                                                           width=\"14\" height=\"14\" border=\"0\"/>\r\n                                                    </a>\r\n                                                  </td>\r\n                                                  -->\r\n                                                  <td align=\"right\" nowrap=\"\">\r\n                                                    <a class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=", _wl_block161Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "&amp;stepName=", _wl_block162Bytes);
                                            out.print(String.valueOf(step.getName()));
                                            _writeText(response, out, "&amp;faultCode=", _wl_block163Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\">\r\n                                                      ", _wl_block164Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE")));
                                            _writeText(response, out, "\r\n                                                    </a>\r\n\t\t\t\t\t\t    ", _wl_block165Bytes);
                                            // Delete for a handler needs edit rights on the
                                            // pipeline; Configure is shown to everyone.
                                            if (pipeline.canEdit(sessionUser)) {
                                                _writeText(response, out, "\r\n                                                    |\r\n                                                    <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=deleteFaultHandler&amp;pipeline=", _wl_block166Bytes);
                                                out.print(String.valueOf(pipeline.getType()));
                                                _writeText(response, out, "&amp;stepName=", _wl_block167Bytes);
                                                out.print(String.valueOf(step.getName()));
                                                _writeText(response, out, "&amp;faultCode=", _wl_block168Bytes);
                                                out.print(String.valueOf(fcode));
                                                _writeText(response, out, "&rand=", _wl_block169Bytes);
                                                // A fresh rand value per delete link.
                                                out.print(String.valueOf(rand.nextInt()));
                                                _writeText(response, out, "#P_", _wl_block170Bytes);
                                                out.print(String.valueOf(pipeline.getType()));
                                                _writeText(response, out, "_S_", _wl_block171Bytes);
                                                out.print(String.valueOf(si));
                                                _writeText(response, out, "_F_", _wl_block172Bytes);
                                                out.print(String.valueOf(fcode));
                                                _writeText(response, out, "\">\r\n                                                      ", _wl_block173Bytes);
                                                out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
                                                _writeText(response, out, "\r\n                                                    </a>\r\n\t\t\t\t\t\t    ", _wl_block174Bytes);
                                            }
                                            // The handler's table uses column widths of 35, 20 and
                                            // 20 percent, wider than the step table's 30, 15 and
                                            // 25.
                                            _writeText(response, out, "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td align=\"center\">\r\n                                              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                <tr class=\"text_ex_small_333333_bold\">\r\n                                                  <td width=\"35%\">", _wl_block175Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("LABELS_PROPERTY_NAME")));
                                            _writeText(response, out, "</td>\r\n                                                  <td width=\"20%\">", _wl_block176Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
                                            _writeText(response, out, "</td>\r\n                                                  <td width=\"20%\">", _wl_block177Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("LABELS_DEFAULT")));
                                            _writeText(response, out, "</td>\r\n                                                  <td>Value</td>\r\n                                                </tr>\r\n\t\t\t\t\t\t", _wl_block178Bytes);
                                            // The step's template and property variables are
                                            // reused for the handler. Nothing after this loop
                                            // reads the step's values again, and the handler's
                                            // template must already be loaded, as stepDetails
                                            // does.
                                            stepTemplate = fhandler.getTemplateBean();
                                            propertyArray = fhandler.getProperties();
                                            for (int pt = 0; pt < propertyArray.length; pt++) {
                                                property = propertyArray[pt];
                                                // As for steps, a handler property must have a
                                                // definition in its template.
                                                PropertyDefinitionBean pdef = stepTemplate.getPropertyDefinition(property.getName());
                                                if (!pdef.isHidden()) {
                                                    _writeText(response, out, "\r\n                                                  <tr>\r\n                                      \t\t    <td class=\"text_ex_small_black\">", _wl_block179Bytes);
                                                    out.print(String.valueOf((pdef.getDisplayName() + (pdef.isRequired() ? " (<b>*</b>)" : " "))));
                                                    _writeText(response, out, "</td>\r\n                                                    <td class=\"text_ex_small_black\">", _wl_block180Bytes);
                                                    out.print(String.valueOf(property.getType()));
                                                    _writeText(response, out, "</td>\r\n                                                    <td class=\"text_ex_small_black\">", _wl_block181Bytes);
                                                    out.print(String.valueOf(pdef.getValue()));
                                                    _writeText(response, out, "</td>\r\n \t\t\t\t\t\t    <TD class=\"text_ex_small_black\" width=\"43%\">", _wl_block182Bytes);
                                                    out.print(String.valueOf(property.getValue()));
                                                    _writeText(response, out, "</TD>\r\n                                                  </tr>\r\n\t\t\t\t\t\t", _wl_block183Bytes);
                                                }
                                            }
                                            _writeText(response, out, "\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n\t\t\t\t      ", _wl_block184Bytes);
                                            // Add a new fault handler
                                        } else if (jspAction.equals("addFaultHandler") && fcode.equals(request.getParameter("faultCode"))) {
                                            // Handlers are chosen from the same template list as
                                            // steps, for this agent's id, type, version and
                                            // container type.
                                            StepTemplateBean[] fhTemplateArray = StepTemplateBean.getStepTemplateList(
                                                    agentBean.getId(), agentBean.getType(), agentBean.getVersion(), agentBean.getContainerType());
                                            _writeText(response, out, "\r\n<a name=\"P_", _wl_block185Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "_S_", _wl_block186Bytes);
                                            out.print(String.valueOf(si));
                                            _writeText(response, out, "_F_", _wl_block187Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>", _wl_block188Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                                            _writeText(response, out, "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n\t\t\t\t\t\t    ", _wl_block189Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_gray\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_gray\">", _wl_block190Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_NEW_FAULT_HANDLER")));
                                            // The review action is handled by no branch, so this
                                            // Delete link only redraws the page and drops the
                                            // pending form.
                                            _writeText(response, out, " </td>\r\n                                                  <td align=\"right\" nowrap=\"\">\r\n                                                    <a href=\"ConfigurePolicy.jsp?jspAction=review&rand=", _wl_block191Bytes);
                                            out.print(String.valueOf(rand.nextInt()));
                                            _writeText(response, out, "#P_", _wl_block192Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "_S_", _wl_block193Bytes);
                                            out.print(String.valueOf(si));
                                            // The "Delete" label here is literal text, not a
                                            // Localizer message.
                                            _writeText(response, out, "\" class=\"text_small_black\">Delete</a>\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_grey\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <form action=\"ConfigurePolicy.jsp?jspAction=addFaultHandlerDone&amp;pipeline=", _wl_block194Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "&amp;stepName=", _wl_block195Bytes);
                                            out.print(String.valueOf(step.getName()));
                                            _writeText(response, out, "&amp;faultCode=", _wl_block196Bytes);
                                            out.print(String.valueOf(fcode));
                                            // The form's fragment names this fault slot's anchor,
                                            // where the new handler will be drawn.
                                            _writeText(response, out, "#P_", _wl_block197Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "_S_", _wl_block198Bytes);
                                            out.print(String.valueOf(si));
                                            _writeText(response, out, "_F_", _wl_block199Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\" method=\"POST\">\r\n                                                <tr>\r\n                                                  <td class=\"text_small_black\">\r\n                                                    ", _wl_block200Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_SELECT_TEMPLATE_")));
                                            _writeText(response, out, "\r\n                                                  </td>\r\n                                                </tr>\r\n                                                <tr>\r\n                                                  <td class=\"text_ex_small_black\">\r\n                                                    <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t\t\t\t\t    ", _wl_block201Bytes);
                                            // One option per template; an empty list gives an
                                            // empty select.
                                            for (int ii = 0; ii < fhTemplateArray.length; ii++) {
                                                _writeText(response, out, "\r\n                                                      <option value=\"", _wl_block202Bytes);
                                                out.print(String.valueOf(fhTemplateArray[ii].getId()));
                                                _writeText(response, out, "\">\r\n\t\t\t\t\t\t        ", _wl_block203Bytes);
                                                out.print(String.valueOf(fhTemplateArray[ii].getName()));
                                                _writeText(response, out, "\r\n                                                      </option>\r\n\t\t\t\t\t\t    ", _wl_block204Bytes);
                                            }
                                            _writeText(response, out, "\r\n                                                    </select>\r\n                                                    <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"", _wl_block205Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
                                            _writeText(response, out, "\" />\r\n                                                    <input type=\"hidden\" name=\"submit\" value=\" OK \"/>\r\n                                                  </td>\r\n                                                </tr>\r\n                                                </form>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n\t\t\t\t      ", _wl_block206Bytes);

                                        } else {
                                            // Empty slot: the code is shown, with an Add Handler
                                            // link for editors.
                                            _writeText(response, out, "\r\n<a name=\"P_", _wl_block207Bytes);
                                            out.print(String.valueOf(pipeline.getType()));
                                            _writeText(response, out, "_S_", _wl_block208Bytes);
                                            out.print(String.valueOf(si));
                                            _writeText(response, out, "_F_", _wl_block209Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>", _wl_block210Bytes);
                                            out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                                            _writeText(response, out, "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n\t\t\t\t\t\t    ", _wl_block211Bytes);
                                            out.print(String.valueOf(fcode));
                                            _writeText(response, out, "\r\n                                                  </td>\r\n\t\t\t\t\t\t  ", _wl_block212Bytes);
                                            // The Add Handler link appears only when the session
                                            // user can edit the pipeline.
                                            if (pipeline.canEdit(sessionUser)) {
                                                _writeText(response, out, "\r\n                                                  <td align=\"right\" nowrap=\"\">\r\n                                                    <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?3&amp;jspAction=addFaultHandler&amp;pipeline=", _wl_block213Bytes);
                                                out.print(String.valueOf(pipeline.getType()));
                                                _writeText(response, out, "&amp;stepName=", _wl_block214Bytes);
                                                out.print(String.valueOf(step.getName()));
                                                _writeText(response, out, "&amp;faultCode=", _wl_block215Bytes);
                                                out.print(String.valueOf(fcode));
                                                // rand gives this link its own value, like the
                                                // others.
                                                _writeText(response, out, "&rand=", _wl_block216Bytes);
                                                out.print(String.valueOf(rand.nextInt()));
                                                _writeText(response, out, "#P_", _wl_block217Bytes);
                                                out.print(String.valueOf(pipeline.getType()));
                                                _writeText(response, out, "_S_", _wl_block218Bytes);
                                                out.print(String.valueOf(si));
                                                _writeText(response, out, "_F_", _wl_block219Bytes);
                                                out.print(String.valueOf(fcode));
                                                _writeText(response, out, "\">\r\n                                                      ", _wl_block220Bytes);
                                                out.print(String.valueOf(I18NM.getMessage("MSG_ADD_HANDLER")));
                                                _writeText(response, out, "\r\n                                                    </a>\r\n                                                  </td>\r\n\t\t\t\t\t\t  ", _wl_block221Bytes);
                                            }
                                            _writeText(response, out, "\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n\t\t\t\t    ", _wl_block222Bytes);
                                        }
                                    }
                                    // Closes the fault section; it runs only when the step had
                                    // fault codes.
                                    _writeText(response, out, "\r\n                                    <!--end of for each fault handler within a step -->\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t  ", _wl_block223Bytes);
                                }
                                // Arrow after a full step. Compact steps draw their own arrow
                                // inside _wl_block109.
                                _writeText(response, out, "\r\n                          <!-- Arrow before next step -->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for fault handler-->\r\n\t\t\t  ", _wl_block224Bytes);
                            }
                            // The inline new-step check below runs after every step, compact or
                            // full.
                            _writeText(response, out, "\r\n                          <!-- check if there's a step to be added -->\r\n\t\t\t  ", _wl_block225Bytes);
                            // As at the top, index is parsed only for an addStep naming this
                            // pipeline. An index of 3 matches si 2, so the box follows the third
                            // step. An index of 0 never matches here, since si starts at 0; that
                            // case is handled by the box above the first step.
                            if (jspAction.equals("addStep") && pipeline.getType().equals(request.getParameter("pipeline")) && si == Integer.parseInt(request.getParameter("index")) - 1) {
                                StepTemplateBean[] templateArray = StepTemplateBean.getStepTemplateList(
                                        agentBean.getId(), agentBean.getType(), agentBean.getVersion(), agentBean.getContainerType());
                                _writeText(response, out, "\r\n                            <!-- start table for add step -->\r\n<a name=\"P_", _wl_block226Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_NewStep\"></a>\r\n                            <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                              <tr>\r\n                                <td align=\"center\" width=\"50%\">\r\n                                  <table width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                    <tr>\r\n                                      <td class=\"step_header_gray\">\r\n                                        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_gray\">New Step</td>\r\n                                            <td align=\"right\" class=\"text_small_black\">\r\n                                              <a href=\"ConfigurePolicy.jsp?jspAction=review&rand=", _wl_block227Bytes);
                                out.print(String.valueOf(rand.nextInt()));
                                _writeText(response, out, "#P_", _wl_block228Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_", _wl_block229Bytes);
                                // Cancel fragment points at the step the box follows.
                                out.print(String.valueOf(si));
                                _writeText(response, out, "\" class=\"text_small_black\">\r\n\t\t\t\t\t      \t", _wl_block230Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
                                _writeText(response, out, "\r\n\t\t\t\t\t      </a>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                      </td>\r\n                                    </tr>\r\n                                    <tr>\r\n                                      <td align=\"center\">\r\n                                        <table width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                          <form method=\"POST\" action=\"ConfigurePolicy.jsp?jspAction=addStepDone&amp;pipeline=", _wl_block231Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "&amp;index=", _wl_block232Bytes);
                                // The form posts si + 1, so the chosen template is inserted just
                                // after step si.
                                out.print(String.valueOf(si + 1));
                                _writeText(response, out, "#P_", _wl_block233Bytes);
                                out.print(String.valueOf(pipeline.getType()));
                                _writeText(response, out, "_S_", _wl_block234Bytes);
                                // The fragment names the anchor the new step will carry at
                                // position si + 1.
                                out.print(String.valueOf(si + 1));
                                _writeText(response, out, "\">\r\n                                              <tr>\r\n                                                <td class=\"text_small_black\">Select\r\n                                                  ", _wl_block235Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_STEP_TEMPLATE_")));
                                _writeText(response, out, "</td>\r\n                                              </tr>\r\n                                              <tr>\r\n                                                <td class=\"text_ex_small_black\">\r\n                                                  <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t      \t\t\t\t  ", _wl_block236Bytes);
                                // Same template list as the top box, drawn the same way.
                                for (int ti = 0; ti < templateArray.length; ti++) {
                                    _writeText(response, out, "\r\n                                                    <option value=\"", _wl_block237Bytes);
                                    out.print(String.valueOf(templateArray[ti].getId()));
                                    _writeText(response, out, "\">\r\n\t\t\t\t\t\t      ", _wl_block238Bytes);
                                    out.print(String.valueOf(templateArray[ti].getName()));
                                    _writeText(response, out, "\r\n                                                    </option>\r\n\t\t\t\t\t      \t  ", _wl_block239Bytes);
                                }
                                _writeText(response, out, "\r\n                                                  </select>\r\n                                                  <input type=\"submit\" class=\"input_button\" name=\"submit\" value=\"", _wl_block240Bytes);
                                out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
                                _writeText(response, out, "\"/>\r\n                                                </td>\r\n                                              </tr>\r\n                                          </form>\r\n                                        </table>\r\n                                      </td>\r\n                                    </tr>\r\n                                  </table>\r\n                                </td>\r\n                                <td align=\"center\">&#x00A0; </td>\r\n                              </tr>\r\n                            </table>\r\n                            <!-- end table for add step -->\r\n                            <!--Arrow between steps-->\r\n                            <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                              <tr>\r\n                                <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                                <td>&#x00A0;</td>\r\n                              </tr>\r\n                            </table>\r\n\t\t\t", _wl_block241Bytes);
                            }
                        }
                        // Ends this pipeline's step list with the closing box.
                        _writeText(response, out, "\r\n                        <!--end of for each step -->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\" align=\"left\">", _wl_block242Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_END_PIPELINE")));
                        _writeText(response, out, "</td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End table for pipeline steps-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n           <!--End table for pipelines-->\r\n\t   <br/>\r\n\t   ", _wl_block243Bytes);
                    }
                }
            }
            // Save and Cancel forms are drawn on every rendered page, even when no policy exists
            // yet.
            _writeText(response, out, "\r\n           <!--End Policy Definition-->\r\n\t   <br/>\r\n            <!--Begin table for Save Pipeline and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <form action=\"ConfigurePolicy.jsp?jspAction=save\" method=\"POST\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"", _wl_block244Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_SAVE")));
            _writeText(response, out, "\" onclick=\"this.value='Save'\"/>\r\n\t\t  </form>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <form action=\"ConfigurePolicy.jsp?jspAction=cancel\" method=\"POST\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"", _wl_block245Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
            _writeText(response, out, "\" onclick=\"this.value='Cancel'\"/>\r\n\t\t  </form>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n           <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n", _wl_block246Bytes);
        } catch (Throwable t) {
            // Pops any pushed body writers until out is the writer the page started with, so the
            // exception is handled against the page's own output.
            while (out != null && out != originalOut) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }

    // Byte forms of the text blocks that _jspService writes with their text inline.
    private static final byte[] _wl_block88Bytes = _getBytes(_wl_block88);
    /**
     * _wl_block89Bytes to _wl_block108Bytes belong to the compact step header: the stepDetails
     * link parameters, the Configure link, and the add-step and delete links written only for
     * editors.
     */
    private static final byte[] _wl_block89Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block90Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block91Bytes = _getBytes("#P_");
    private static final byte[] _wl_block92Bytes = _getBytes("_S_");
    private static final byte[] _wl_block93Bytes = _getBytes("\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"");
    private static final byte[] _wl_block94Bytes = _getBytes("\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td align=\"right\">\r\n                                      <a class=\"text_small_black\"href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=");
    private static final byte[] _wl_block95Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block96Bytes = _getBytes("\">\r\n                                        ");
    private static final byte[] _wl_block97Bytes = _getBytes("\r\n                                      </a>\r\n\t\t\t\t      ");
    private static final byte[] _wl_block98Bytes = _getBytes("\r\n                                      |\r\n                                      <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=addStep&amp;pipeline=");
    /**
     * Precedes si + 1 in the compact header's add-step link.
     */
    private static final byte[] _wl_block99Bytes = _getBytes("&amp;index=");
    private static final byte[] _wl_block100Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block101Bytes = _getBytes("#P_");
    private static final byte[] _wl_block102Bytes = _getBytes("_S_NewStep\"/>\r\n                                        ");
    private static final byte[] _wl_block103Bytes = _getBytes("\r\n                                      </a>\r\n                                      |\r\n                                      <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=deleteStep&amp;pipeline=");
    private static final byte[] _wl_block104Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block105Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block106Bytes = _getBytes("#P_");
    private static final byte[] _wl_block107Bytes = _getBytes("\">\r\n                                        ");
    private static final byte[] _wl_block108Bytes = _getBytes("\r\n                                      </a>\r\n\t\t\t\t      ");
    /**
     * Closes the compact header and draws its arrow. A compact step never shows properties or
     * faults.
     */
    private static final byte[] _wl_block109Bytes = _getBytes("\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n\t\t\t  ");
    /**
     * _wl_block110Bytes to _wl_block138Bytes form the full step header. It mirrors the compact one
     * but with localized alt text for the documentation icon.
     */
    private static final byte[] _wl_block110Bytes = _getBytes("\r\n                          <!--Start table for main step-->\r\n<a name=\"P_");
    private static final byte[] _wl_block111Bytes = _getBytes("_S_");
    private static final byte[] _wl_block112Bytes = _getBytes("\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <td class=\"");
    private static final byte[] _wl_block113Bytes = _getBytes("\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <td class=\"");
    private static final byte[] _wl_block114Bytes = _getBytes("\" width=\"100\">\r\n\t\t\t\t    \t\t\t\t<NOBR> ");
    private static final byte[] _wl_block115Bytes = _getBytes("</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('../policyserver/StepDescription.jsp?stepName=");
    private static final byte[] _wl_block116Bytes = _getBytes("&amp;agentId=");
    private static final byte[] _wl_block117Bytes = _getBytes("',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"");
    private static final byte[] _wl_block118Bytes = _getBytes("\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ConfigurePolicy.jsp?jspAction=stepDetails&amp;pipeline=");
    private static final byte[] _wl_block119Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block120Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block121Bytes = _getBytes("#P_");
    private static final byte[] _wl_block122Bytes = _getBytes("_S_");
    private static final byte[] _wl_block123Bytes = _getBytes("\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"");
    private static final byte[] _wl_block124Bytes = _getBytes("\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td align=\"right\">\r\n                                      <a class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=");
    private static final byte[] _wl_block125Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block126Bytes = _getBytes("\">\r\n                                        ");
    private static final byte[] _wl_block127Bytes = _getBytes("\r\n                                      </a>\r\n\t\t\t\t      ");
    private static final byte[] _wl_block128Bytes = _getBytes("\r\n                                      |\r\n                                      <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=addStep&amp;pipeline=");
    private static final byte[] _wl_block129Bytes = _getBytes("&amp;index=");
    private static final byte[] _wl_block130Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block131Bytes = _getBytes("#P_");
    private static final byte[] _wl_block132Bytes = _getBytes("_S_NewStep\">\r\n                                        ");
    private static final byte[] _wl_block133Bytes = _getBytes("\r\n                                      </a>\r\n                                      |\r\n                                      <a class=\"text_small_black\" href=\"ConfigurePolicy.jsp?jspAction=deleteStep&amp;pipeline=");
    private static final byte[] _wl_block134Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block135Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block136Bytes = _getBytes("#P_");
    private static final byte[] _wl_block137Bytes = _getBytes("\">\r\n                                        ");
    private static final byte[] _wl_block138Bytes = _getBytes("\r\n                                      </a>\r\n\t\t\t\t      ");
    /**
     * _wl_block139Bytes to _wl_block142Bytes open the step's property table with name, type and
     * default headings and a literal "Value" heading.
     */
    private static final byte[] _wl_block139Bytes = _getBytes("\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                            <tr>\r\n                              <td align=\"center\">\r\n                                <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                       bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                  <tr class=\"text_ex_small_333333_bold\">\r\n                                    <td width=\"30%\">");
    private static final byte[] _wl_block140Bytes = _getBytes("</td>\r\n                                    <td width=\"15%\">");
    private static final byte[] _wl_block141Bytes = _getBytes("</td>\r\n                                    <td width=\"25%\">");
    private static final byte[] _wl_block142Bytes = _getBytes("</td>\r\n                                    <td>Value</td>\r\n                                  </tr>\r\n\t\t\t\t  ");
    /**
     * _wl_block143Bytes to _wl_block147Bytes wrap one visible property row of the step.
     */
    private static final byte[] _wl_block143Bytes = _getBytes("\r\n                                    <tr>\r\n                                      <td class=\"text_ex_small_black\">");
    private static final byte[] _wl_block144Bytes = _getBytes("</td>\r\n                                      <td class=\"text_ex_small_black\">");
    private static final byte[] _wl_block145Bytes = _getBytes("</td>\r\n                                      <td class=\"text_ex_small_black\">");
    private static final byte[] _wl_block146Bytes = _getBytes("</td>\r\n                                      <TD class=\"text_ex_small_black\" width=\"43%\">");
    private static final byte[] _wl_block147Bytes = _getBytes("</TD>\r\n                                    </tr>\r\n\t\t\t\t  ");
    /**
     * Closes the step's property table and the full step box.
     */
    private static final byte[] _wl_block148Bytes = _getBytes("\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n\t\t\t  ");
    /**
     * Opens the fault section with two side-by-side arrows and the heading cell that receives
     * MSG_FAULTS_AND_FAULT_HANDLERS. It is written only when the step has fault codes.
     */
    private static final byte[] _wl_block149Bytes = _getBytes("\r\n                          <!--Arrows between step and fault handler-->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <tr>\r\n                              <td align=\"center\" width=\"50%\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\">\r\n                                <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <tr>\r\n                                    <td class=\"step_header_red\">\r\n                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <tr>\r\n                                          <td class=\"step_header_red\">");
}
