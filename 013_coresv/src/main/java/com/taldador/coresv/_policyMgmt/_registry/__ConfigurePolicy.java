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

// Compiled page servlet for /policyMgmt/registry/ConfigurePolicy.jsp.
public final class __ConfigurePolicy extends JspBase implements StaleIndicator {

	String format_DateTime(Date date, int type, Localizer I18NM) {
		// Formats with the localizer's locale rather than the JVM default.
		OraDateFormat dateF = 
		OraSimpleDateFormat.getDateTimeInstance(type, I18NM.getLocale());
		String s = dateF.format( date ); 
		return s;
	}

	public String format(String globalizedMsg, Object[] args) {

		// If the globalizedMessage contains a "'" character it is lost
		// in the substitution call to MessageFormat.format, so it is
		// escaped first and restored afterwards.
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, args);
		// Any literal "&apos;" in the message or in the substituted arguments also comes back as
		// "'", because the restore step cannot tell it apart from an escaped quote.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
		return globalizedCompoundMessage;
	}

	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try {
			Locale locale = request.getLocale();

			File file = new File(url);
			
			String fileName = file.getName();
			
			// A URL with no directory part has no parent, so this throws. The catch below then
			// returns the URL unchanged.
			String dirName = file.getParentFile().getPath();
			
			
			String warBasedLocalePath ;
			InputStream fileStream;

			// Probes run from most to least specific. For example, "/css/main.css" with locale
			// en_US tries "/css/en_US/main.css", then "/css/en_US/main.css", then
			// "/css/en/main.css". The first two differ only when the locale carries a variant or
			// script.
			warBasedLocalePath = new String(dirName + "/" + locale.toString()
					+ "/" + fileName).replace('\\', '/');

			fileStream = ctxt.getResourceAsStream(warBasedLocalePath);

			if (fileStream != null) {
				return warBasedLocalePath;
			} else {
				// For a locale without a country, this probes a folder such as "fr_".
				warBasedLocalePath = new String(dirName + "/"
					+ locale.getLanguage() + "_" + locale.getCountry() 
					+ "/" + fileName).replace('\\', '/');
				fileStream = ctxt.getResourceAsStream(warBasedLocalePath);

				if (fileStream != null) {
					return warBasedLocalePath;
				} else {
					warBasedLocalePath = new String(dirName + "/"
							+ locale.getLanguage() + "/" + fileName).replace('\\', '/');
					fileStream = ctxt.getResourceAsStream(warBasedLocalePath);
					if (fileStream != null) {
						return warBasedLocalePath;
					} else {
						// When no localized copy exists in the web application, the caller gets
						// the original URL back.
						return url;
					}
				}
			}
		} catch (Exception e) {
		}
		return url;
	} // end of rewriteURL

	// Looks for a locale-suffixed variant of the message catalog file,
	// keeping the file's own extension.
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try {
			Locale locale = request.getLocale();

			File file = new File(url);
			
			String fileName = file.getName();
			String dirName = file.getParentFile().getPath();
			
			// A file name without a '.' makes substring(0, -1) throw, so such URLs come back
			// unchanged.
			String nameOnly = fileName.substring(0,fileName.lastIndexOf('.'));
			String extension = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());
	
			
			// For example, "/js/Messages.js" with locale fr_CA tries "/js/Messages_fr_CA.js", then
			// the same again, then "/js/Messages_fr.js".
			String warBasedLocalePath = new String(dirName + "/" + nameOnly + 
								"_" + locale.toString() + "." + extension).replace('\\', '/');
			InputStream fileStream = ctxt.getResourceAsStream(warBasedLocalePath);

			if (fileStream != null) {
				return warBasedLocalePath;
			} else {
				warBasedLocalePath = new String(dirName + "/" + nameOnly
						+ "_" + locale.getLanguage() + "_" + locale.getCountry() 
						+ "." + extension).replace('\\', '/');
				fileStream = ctxt.getResourceAsStream(warBasedLocalePath);

				if (fileStream != null) {
					return warBasedLocalePath;
				} else {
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
		return url;
	} // end of getMsgCatalogURL

	final String createGlobalizedMessage(String message, Localizer I18NM ) {
		return createGlobalizedMessage(message, "MSG_", I18NM );
	}
	final String createGlobalizedMessage(String message, String prefix, Localizer I18NM ) {
		String newMessage;
		try {
			String globalizableMessage;
			String globalizedMessage;
			// For example, "Add Policy" with the default prefix becomes the key "MSG_ADD_POLICY".
			globalizableMessage = new StringBuffer(prefix).
										append(message.replace(' ','_').toUpperCase()).
										toString();
			globalizedMessage = I18NM.getMessage(globalizableMessage);
			return globalizedMessage;
		}
		catch (Exception e) {
			// If the lookup throws, or the message is null, the untranslated text is shown instead
			// of failing the page.
			newMessage = message;
		}
		return newMessage;
	} // end of createGlobalizedMessage

	// Splits a name ending in digits into its text part and its trailing number;
	// returns null when the name does not end in a digit.
	final String[] splitStepName(String origName ) {

		 // An empty name makes charAt(-1) throw, and a null name throws too. getGlobalizedStepName
		 // relies on its catch to fall back to the original name.
		 int ndx = origName.length()-1;
		 if (!Character.isDigit(origName.charAt(ndx))) {
		 	return null;
		 }
		 // 
		 // find ndx where digits stop 
		 //
		 while ( ndx >= 0 && Character.isDigit(origName.charAt(ndx))){ ndx--; }
		 String[] result = new String[2];
		 // For example, "Step12" gives {"Step", "12"}. An all-digit name like "42" runs the loop
		 // down to -1 and gives {"", "42"}.
		 result[0] = origName.substring(0,ndx+1);
		 result[1] = origName.substring(ndx+1);
	
		 return (result);
	}


	final String getGlobalizedStepName(String origName, Localizer I18NM ) {
		String newMessage;
		try {
			String[] splitName = splitStepName(origName);
			if (splitName != null) {
				// Only the text part is looked up; the number is appended untranslated. For
				// example, "Log Message2" looks up MSG_STEP_NAME_LOG_MESSAGE and appends "2".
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


    public boolean _isStale() {
        StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0;
        // Returns true if the page or either included file differs from its recorded build
        // timestamp. This list must match _staticIsStale.
        if (sci.isResourceStale("/policyMgmt/registry/ConfigurePolicy.jsp", 1181761691762L, "8.1.3.0", "GMT-08:00")) { return true; }
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) { return true; }
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) { return true; }
        return false;
    }

    public static boolean _staticIsStale(StaleChecker sci) {
        File f = null;
        long lastModWhenBuilt = 0;
        // Same resource list and timestamps as _isStale; change both together.
        if (sci.isResourceStale("/policyMgmt/registry/ConfigurePolicy.jsp", 1181761691762L, "8.1.3.0", "GMT-08:00")) { return true; }
        if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) { return true; }
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) { return true; }
        return false;
    }

	private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
	  throws IOException {
	    // The pre-encoded bytes are only valid while the response still uses the encoding they
	    // were built with. After a change of content type or charset, the writer must encode the
	    // String itself.
	    if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) { ((ByteWriter) out).write(blockBytes, block); }
	    else { out.print(block); }
	}

	private static boolean _hasEncodingChanged(ServletResponse rsp) {
		// Comparing from the constant side avoids a NullPointerException; a null response encoding
		// counts as changed.
		if (_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding())) {
			return false;
		} else { return true; }
	}

	/**
	 * This must stay declared above the byte-array fields. Static initializers run in textual
	 * order, so if it came later, its "= true" would overwrite a false set by _getBytes.
	 */
	private static boolean _WL_ENCODED_BYTES_OK = true;

	private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

	private static final String _wl_block0 = "\r\n<html>\r\n<head>\r\n\r\n\r\n";
	private static byte[] _getBytes(String block) {
        try {
            return(block.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException u) {
            // With UTF-8 unavailable, every byte array is null and _writeText falls back to
            // out.print for all blocks.
            _WL_ENCODED_BYTES_OK = false; return null;
        }
    }

	private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);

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
	 * Ends inside an href attribute; the stylesheet URL written next is closed by the quote at the
	 * start of _wl_block16.
	 */
	private static final String _wl_block15 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

	private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);

	/**
	 * The script src attributes here and in _wl_block17 are each left open for a URL written
	 * between the blocks.
	 */
	private static final String _wl_block16 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

	private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);

	private static final String _wl_block17 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

	private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);

	private static final String _wl_block18 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

	private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);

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

	private static final String _wl_block29 = "\r\n<title>";

	private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);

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

	private static final String _wl_block35 = "\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n\r\n";

	private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);

	private static final String _wl_block36 = "\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n\t    <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

	private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);

	private static final String _wl_block37 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";

	private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);

	private static final String _wl_block38 = "/help/PMHelp.jsp?cid=ServicePolicy',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";

	private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);

	private static final String _wl_block39 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for Content Headline (Page Title)-->\r\n\t    <!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">Gateway: \"";

	private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);

	private static final String _wl_block40 = "\"</td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for subtitle-->\r\n           ";

	private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);

	private static final String _wl_block41 = "\r\n\t   <!--Begin Table for subtitle-->\r\n           <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <tr>\r\n               <td class=\"text_small_333333_bold\">";

	private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);

	private static final String _wl_block42 = " \"";

	private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);

	/**
	 * The policy name written after this becomes part of the form's action query string, closed by
	 * the quote starting _wl_block44.
	 */
	private static final String _wl_block43 = "\"</td>\r\n               <td align=\"right\">&#x00A0;</td>\r\n               <td align=\"right\" width=\"120\">\r\n\t          <form action=\"ConfigurePolicy.jsp?jspAction=addDefaultPolicy&amp;policyName=";

	private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);

	private static final String _wl_block44 = "\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\"";

	private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);

	/**
	 * Same pattern as _wl_block43, for the addNewPolicy action.
	 */
	private static final String _wl_block45 = "\"/>\r\n\t\t  </form>\r\n               </td>\r\n               <td align=\"right\" width=\"120\">\r\n\t          <form action=\"ConfigurePolicy.jsp?jspAction=addNewPolicy&amp;policyName=";

	private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);

	private static final String _wl_block46 = "\" method=\"POST\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\"";

}
