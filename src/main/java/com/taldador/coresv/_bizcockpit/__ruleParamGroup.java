/*
 * Renders and processes a page for editing the grouping criteria of one action parameter of the
 * rule held in the session's RuleBean; the page posts back to itself. Each request links localized
 * style and script files, makes sure a SessionUser exists and reconciles it with single sign-on
 * when that is enabled, then reads the "actionParam" index and the "action" button value. "Delete"
 * removes a group by index, "More Groups" and "Done" add a group built from the submitted element,
 * comparator and value, and "Done" also resets the uniqueness condition and writes a script that
 * closes the window. Otherwise the page lists the existing groups, an optional input row and a
 * uniqueness selector. Static markup comes from the _wl_block constants, each paired with a UTF-8
 * byte copy that writeText uses while the response encoding stays UTF-8.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.rules.expression.BooleanExpression;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Rule parameter groups page.
 */
public final class __ruleParamGroup extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Formats a date with an Oracle date-time formatter built for the localizer's locale, with
     * formatStyle passed through as the style argument.
     */
    String format_DateTime(java.util.Date date, int formatStyle, Localizer lc)
	{
		OraDateFormat oDateFormat = OraSimpleDateFormat.getDateTimeInstance(formatStyle, lc.getLocale());
		return oDateFormat.format(date);
	}

	/**
	 * Fills the {n} placeholders of a localized message. MessageFormat treats a single quote as
	 * the start of a quoted literal and drops it, which would also switch off any placeholders
	 * after it, so quotes are swapped out before formatting and put back afterwards.
	 */
	public String format(String globalizedMsg, 
			Object[] arguments) {
		// Example: "Can't open {0}" becomes "Can&apos;t open {0}", formats with "a.txt" to
		// "Can&apos;t open a.txt", and is restored to "Can't open a.txt".
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		// This restores the quotes swapped out above. An argument value that itself contains
		// "&apos;" is turned into a quote as well.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
		return globalizedCompoundMessage;
	}
	
    /*
     *	Method rewriteURL,This method returns back the rewritten URL for the specified msgCatalog
     */
    String rewriteURL(String msgCatalogURL, HttpServletRequest request, 
			    	ServletContext application)
    {
    	// Tries three candidate paths, each with a locale directory placed between the parent
    	// directory and the file name: the full locale string, language_country, and the language
    	// alone. It returns the first candidate that the servlet context can open as a resource,
    	// otherwise the given URL. Example: "/styles/ccore_am.css" with locale fr_CA tries
    	// "/styles/fr_CA/ccore_am.css" twice and then "/styles/fr/ccore_am.css".
    	try {
    		Locale currentLocale = request.getLocale();
    		File file = new File(msgCatalogURL);
    		String fileName = file.getName();
    		// getParentFile returns null for a name with no directory part; the resulting
    		// NullPointerException is caught below and the input URL is returned.
    		String filePath = file.getParentFile().getPath();

    		/* Complete Locale spec  usecase */
    		String actualMsgCatalogURL1 = new String(new StringBuffer(filePath)
    								.append("/")
    								.append(currentLocale.toString())
    								.append("/")
    								.append(fileName)
    								.toString()).replace('\\','/');

    		// File.getPath uses the platform separator, which is why every candidate has
    		// backslashes turned into forward slashes before this resource lookup.
    		if (application.getResourceAsStream(actualMsgCatalogURL1) != null) {
    			return actualMsgCatalogURL1;
    		}
    		/* Language and country */
    		String actualMsgCatalogURL2 = new String(new StringBuffer(filePath).append("/")
    								.append(currentLocale.getLanguage())
    								.append("_")
    								.append(currentLocale.getCountry())
    								.append("/")
    								.append(fileName).toString()).replace('\\','/');
    		if(application.getResourceAsStream(actualMsgCatalogURL2) != null)  {
    			return actualMsgCatalogURL2;
    		}
    		/* Only Language */
    		String actualMsgCatalogURL3 = 
    								new String(new StringBuffer(filePath).append("/")    								
    								.append(currentLocale.getLanguage())
    								.append("/")
    								.append(fileName).toString()).replace('\\','/');
	
    		if(application.getResourceAsStream(actualMsgCatalogURL3) != null) {
    			
    			return actualMsgCatalogURL3;
    		}
    	} catch(Exception e) {
    		// Any exception during candidate building or lookup falls back to the unlocalized URL,
    		// so the page still links some resource.
    		return msgCatalogURL;
    	}
    	return msgCatalogURL;
    }
    /*
     *	Method getMsgCatalogURL, returns the locale specific variant of the
     *	given message catalog file if one exists, else the given URL.
     */
    String getMsgCatalogURL(String msgCatalogURL, HttpServletRequest request, 
			    	ServletContext application)
    {
    	// Same three-step fallback as rewriteURL, except the locale is inserted as a suffix before
    	// the file extension. Example: "/js/messageCatalog.js" with locale fr_CA tries
    	// "/js/messageCatalog_fr_CA.js" twice and then "/js/messageCatalog_fr.js".
    	try {
    		Locale currentLocale = request.getLocale();
    		File file = new File(msgCatalogURL);
    		String fileName = file.getName();
    		String filePath = file.getParentFile().getPath();
    	
    		// A file name without a dot gives lastIndexOf -1, so substring(0, -1) throws and the
    		// catch below returns the input URL.
    		String tempFileName = fileName.substring(0,fileName.lastIndexOf('.'));
    		String fileType = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());

    		/* Complete Locale spec  usecase */

    		String actualMsgCatalogURL1 = new String(new StringBuffer(filePath)
    								.append("/")
    								.append(tempFileName)
    								.append("_")
    								.append(currentLocale.toString())
    								.append(".")
    								.append(fileType)
    								.toString()).replace('\\','/');

    		if (application.getResourceAsStream(actualMsgCatalogURL1) != null) {
    			
    			return actualMsgCatalogURL1;
    		}
    		/* Language and country */
    		String actualMsgCatalogURL2 = new String(new StringBuffer(filePath).append("/")
    								.append(tempFileName)
    								.append("_")
    								.append(currentLocale.getLanguage())
    								.append("_")
    								.append(currentLocale.getCountry())
    								.append(".")
    								.append(fileType).toString()).replace('\\','/');
    		if(application.getResourceAsStream(actualMsgCatalogURL2) != null) {
    			
    			return actualMsgCatalogURL2;
    		}
    		/* Only Language */
    		String actualMsgCatalogURL3 = 
    								new String(new StringBuffer(filePath).append("/")
    								.append(tempFileName)
    								.append("_") 
    								.append(currentLocale.getLanguage())
    								.append(".")
    								.append(fileType).toString()).replace('\\','/');
    		if(application.getResourceAsStream(actualMsgCatalogURL3) != null) {
    			return actualMsgCatalogURL3;
    		}
    	} catch(Exception e) {
    		return msgCatalogURL;
    	}
    	return msgCatalogURL;
    }
    /**
     * Uses "MSG_" as the key prefix.
     */
    final String createGlobalizedMessage(String msg, Localizer lc) {
      return createGlobalizedMessage(msg, "MSG_", lc);
    }

    /**
     * Builds a message key and looks it up in the localizer's catalog. Any exception from the
     * lookup yields msg itself, so an untranslated text still shows.
     */
    final String createGlobalizedMessage(String msg, String prefix, Localizer lc) {
      try {
        // Example: prefix "MSG_" and msg "Group Name" give the key "MSG_GROUP_NAME".
        String msgKey = new StringBuffer().append(prefix)
                               .append(msg.replace(' ', '_').toUpperCase())
                               .toString();
        return lc.getMessage(msgKey);
      }
      catch (Exception ex1) {
        // We will return the default passed in as an argment.
        return msg;
      }
    }

    /**
     * Splits a name into its text and its trailing run of digits. "Step12" starts with i at '2',
     * walks back past '1' to i = 3, and returns {"Step", "12"}. A name not ending in a digit gives
     * null, an all-digit "42" gives {"", "42"}, and an empty string makes charAt(-1) throw.
     */
    final String[] splitStepName(String stepName) {
      int i = stepName.length()-1;
      char stepChar = stepName.charAt(i);
      if (!Character.isDigit(stepChar)) {
        return null;
      }
      else {
        while (i>=0 && Character.isDigit(stepName.charAt(i))) {
          i--;
        }
        // Split the String and return 2 parts.
        String[] args = new String[2];
        args[0] = stepName.substring(0, i+1);
        args[1] = stepName.substring(i+1);
        return args;
      }
    }

    /**
     * Localizes only the text part of a step name and keeps its number. "Step12" looks up
     * "MSG_STEP_NAME_STEP" and appends "12"; a name without trailing digits is looked up whole. An
     * exception, such as the one an empty name causes in splitStepName, returns the name
     * unchanged.
     */
    final String getGlobalizedStepName(String stepName, Localizer lc) {
      try {
        String[] stepArgs = splitStepName(stepName);
        if (stepArgs != null) {
          StringBuffer result = new StringBuffer();
          result.append(createGlobalizedMessage(stepArgs[0], "MSG_STEP_NAME_", lc));
          result.append(stepArgs[1]);
          return result.toString();
        }
        else {
          // Use the default behavior..
          return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", lc);
        }
      }
      catch (Exception ex) {
        // We will return the original way of doing things.
        return stepName;
      }
    }
  /**
   * Asks the servlet context whether the page or either of its two included resources is stale
   * against the values recorded with each path. It returns true at the first one reported stale.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker =
      (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();

    java.io.File f = null;
    long lastModWhenBuilt = 0L;

    //For the file /bizcockpit/ruleParamGroup.jsp
    if ( checker.isResourceStale("/bizcockpit/ruleParamGroup.jsp",1181761691185L,"8.1.3.0","GMT-08:00") ) return true;
    //For the file /I18N.inc
    if ( checker.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00") ) return true;
    //For the file /CheckSession.inc
    if ( checker.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00") ) return true;
    return false;
  }

  /**
   * Runs the same three checks as _isStale against a checker supplied by the caller, so no
   * instance is needed. The two path lists must be kept in step.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    java.io.File f = null;
    long lastModWhenBuilt = 0L;

    //For the file /bizcockpit/ruleParamGroup.jsp
    if ( checker.isResourceStale("/bizcockpit/ruleParamGroup.jsp",1181761691185L,"8.1.3.0","GMT-08:00") ) return true;
    //For the file /I18N.inc
    if ( checker.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00") ) return true;
    //For the file /CheckSession.inc
    if ( checker.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00") ) return true;
    return false;
  }

	/**
	 * Writes one static block. The pre-encoded UTF-8 bytes are sent through the ByteWriter only
	 * while encoding succeeded at class load and the response still reports UTF-8; otherwise the
	 * text is printed and encoded by the writer. The cast assumes the container's JspWriter is a
	 * ByteWriter.
	 */
	private static void writeText(javax.servlet.ServletResponse response,
			javax.servlet.jsp.JspWriter out, String text, byte[] bytes)
			throws java.io.IOException {

		if (encodedBytesOk && !hasEncodingChanged(response)) {
			((weblogic.servlet.jsp.ByteWriter) out).write(bytes, text);
		} else {

			out.print(text);
		}

	}

	/**
	 * Compares with String.equals, which is case-sensitive, so a response reporting "utf-8" counts
	 * as changed and takes the print path.
	 */
	private static boolean hasEncodingChanged(
			javax.servlet.ServletResponse response) {
		if (originalEncoding.equals(response.getCharacterEncoding())) {
			return false;
		}
		return true;
	}

	// Escapes the HTML special characters of text written into the page.
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '&': escaped.append("&amp;"); break;
			case '"': escaped.append("&quot;"); break;
			case '\'': escaped.append("&#39;"); break;
			default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Shared by every block. It is declared before the byte fields, so its initializer runs first;
	 * getBytes can then clear it without a later initializer setting it back to true.
	 */
	private static boolean encodedBytesOk = true;

	/**
	 * The charset the byte copies are encoded in; writeText compares the response encoding against
	 * it.
	 */
	private static final String originalEncoding = "UTF-8";

	/**
	 * The blocks are written in numeric order by _jspService, with dynamic values printed between
	 * them. Each _BytesN field holds the UTF-8 encoding of the matching block.
	 */
	private static final java.lang.String _wl_block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan for i18n changes 6/6/2005-->\r\n\r\n";

	/**
	 * On failure it clears encodedBytesOk and returns null, so writeText never passes the null
	 * arrays to the ByteWriter.
	 */
	private static byte[] getBytes(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException u) {
			encodedBytesOk = false;
			return null;
		}

	}

	private static final byte[] _wl_block0Bytes = getBytes(_wl_block0);

	/**
	 * Several of the following blocks hold only line breaks; they are still written in sequence to
	 * keep the page's spacing.
	 */
	private static final java.lang.String _wl_block1 = "\r\n";

	private static final byte[] _wl_block1Bytes = getBytes(_wl_block1);

	private static final java.lang.String _wl_block2 = "\r\n";

	private static final byte[] _wl_block2Bytes = getBytes(_wl_block2);

	private static final java.lang.String _wl_block3 = "\r\n";

	private static final byte[] _wl_block3Bytes = getBytes(_wl_block3);

	private static final java.lang.String _wl_block4 = "\r\n";

	private static final byte[] _wl_block4Bytes = getBytes(_wl_block4);

	private static final java.lang.String _wl_block5 = "\r\n";

	private static final byte[] _wl_block5Bytes = getBytes(_wl_block5);

	private static final java.lang.String _wl_block6 = "\r\n";

	private static final byte[] _wl_block6Bytes = getBytes(_wl_block6);

	private static final java.lang.String _wl_block7 = "\r\n";

	private static final byte[] _wl_block7Bytes = getBytes(_wl_block7);

	private static final java.lang.String _wl_block8 = "\r\n";

	private static final byte[] _wl_block8Bytes = getBytes(_wl_block8);

	/**
	 * Ends inside the stylesheet href; the localized stylesheet URL printed next completes the
	 * attribute.
	 */
	private static final java.lang.String _wl_block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

	private static final byte[] _wl_block9Bytes = getBytes(_wl_block9);

	/**
	 * Ends inside a script src; the localized message catalog URL fills it, and the next block
	 * opens a second script for the I18N functions.
	 */
	private static final java.lang.String _wl_block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

	private static final byte[] _wl_block10Bytes = getBytes(_wl_block10);

	private static final java.lang.String _wl_block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

	private static final byte[] _wl_block11Bytes = getBytes(_wl_block11);

	private static final java.lang.String _wl_block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

	private static final byte[] _wl_block12Bytes = getBytes(_wl_block12);

	private static final java.lang.String _wl_block13 = "\r\n\r\n";

	private static final byte[] _wl_block13Bytes = getBytes(_wl_block13);

	private static final java.lang.String _wl_block14 = "\r\n\r\n";

	private static final byte[] _wl_block14Bytes = getBytes(_wl_block14);

	private static final java.lang.String _wl_block15 = "\r\n";

	private static final byte[] _wl_block15Bytes = getBytes(_wl_block15);

	private static final java.lang.String _wl_block16 = "\r\n";

	private static final byte[] _wl_block16Bytes = getBytes(_wl_block16);

	private static final java.lang.String _wl_block17 = "\r\n";

	private static final byte[] _wl_block17Bytes = getBytes(_wl_block17);

	private static final java.lang.String _wl_block18 = "\r\n";

	private static final byte[] _wl_block18Bytes = getBytes(_wl_block18);

	private static final java.lang.String _wl_block19 = "\r\n";

	private static final byte[] _wl_block19Bytes = getBytes(_wl_block19);

	private static final java.lang.String _wl_block20 = "\r\n";

	private static final byte[] _wl_block20Bytes = getBytes(_wl_block20);

	private static final java.lang.String _wl_block21 = "\r\n";

	private static final byte[] _wl_block21Bytes = getBytes(_wl_block21);

	private static final java.lang.String _wl_block22 = "\r\n";

	private static final byte[] _wl_block22Bytes = getBytes(_wl_block22);

	private static final java.lang.String _wl_block23 = "\r\n";

	private static final byte[] _wl_block23Bytes = getBytes(_wl_block23);

	private static final java.lang.String _wl_block24 = "\r\n\r\n";

	private static final byte[] _wl_block24Bytes = getBytes(_wl_block24);

	/**
	 * Written only after "Done" is processed; it closes the browser window, and the rest of the
	 * page is skipped.
	 */
	private static final java.lang.String _wl_block25 = "\r\n    <script> self.close() </script>\r\n";

	private static final byte[] _wl_block25Bytes = getBytes(_wl_block25);

	/**
	 * Opens the title; the localized page title is printed between this block and the next.
	 */
	private static final java.lang.String _wl_block26 = "\r\n\r\n\r\n<TITLE> ";

	private static final byte[] _wl_block26Bytes = getBytes(_wl_block26);

	/**
	 * Opens the bordered layout tables and the subtitle cell that receives the localized subtitle
	 * and then the rule name.
	 */
	private static final java.lang.String _wl_block27 = " </TITLE>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n            <td valign=\"top\">\r\n              <!--Begin Table for sibtitle and progress indicator-->\r\n              <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">";

	private static final byte[] _wl_block27Bytes = getBytes(_wl_block27);

	private static final java.lang.String _wl_block28 = "&nbsp;";

	private static final byte[] _wl_block28Bytes = getBytes(_wl_block28);

	private static final java.lang.String _wl_block29 = "<BR>\r\n                  </td>\r\n                  <td align=\"right\">&nbsp; </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">";

	private static final byte[] _wl_block29Bytes = getBytes(_wl_block29);

	private static final java.lang.String _wl_block30 = "</td>\r\n                </tr>\r\n              </table>\r\n<!--Begin Table for Group data-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                  <td  class=\"table_header\">";

	private static final byte[] _wl_block30Bytes = getBytes(_wl_block30);

	private static final java.lang.String _wl_block31 = "</td>\r\n                </tr>\r\n                <tr>\r\n                  <td align=\"center\"><BR>\r\n                    <!--Nested table for data elements-->\r\n                    <table cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\" width=\"96%\">\r\n                      <tr>\r\n                        <td class=\"column_header_large\">";

	private static final byte[] _wl_block31Bytes = getBytes(_wl_block31);

	private static final java.lang.String _wl_block32 = "</td>\r\n                        <td class=\"column_header_large\">";

	private static final byte[] _wl_block32Bytes = getBytes(_wl_block32);

	private static final java.lang.String _wl_block33 = "</td>\r\n                        <td class=\"column_header_large\">";

	private static final byte[] _wl_block33Bytes = getBytes(_wl_block33);

	private static final java.lang.String _wl_block34 = "</td>\r\n                        <td class=\"column_header_large\">";

	private static final byte[] _wl_block34Bytes = getBytes(_wl_block34);

	private static final java.lang.String _wl_block35 = "</td>\r\n                        <td class=\"column_header_large\">";

	private static final byte[] _wl_block35Bytes = getBytes(_wl_block35);

	private static final java.lang.String _wl_block36 = "</td>\r\n                      </tr>\r\n                      ";

	private static final byte[] _wl_block36Bytes = getBytes(_wl_block36);

	/**
	 * Each existing group gets its own form posting to this page, carrying hidden actionParam and
	 * index values and a Delete button.
	 */
	private static final java.lang.String _wl_block37 = "\r\n              <form method=\"POST\" action=\"ruleParamGroup.jsp\">\r\n                      <tr class=\"text_small_black\" align=\"center\">\r\n                        <td class=\"text_small_black\"> ";

	private static final byte[] _wl_block37Bytes = getBytes(_wl_block37);

	private static final java.lang.String _wl_block38 = " </td>\r\n                        <td class=\"text_small_black\"> ";

	private static final byte[] _wl_block38Bytes = getBytes(_wl_block38);

	private static final java.lang.String _wl_block39 = " </td>\r\n                        <td class=\"text_small_black\"> ";

	private static final byte[] _wl_block39Bytes = getBytes(_wl_block39);

	private static final java.lang.String _wl_block40 = " </td>\r\n                        <td class=\"text_small_black\"> ";

	private static final byte[] _wl_block40Bytes = getBytes(_wl_block40);

	private static final java.lang.String _wl_block41 = " </td>\r\n                        <td>\r\n                          <input type=\"hidden\" name=\"actionParam\" value=\"";

	private static final byte[] _wl_block41Bytes = getBytes(_wl_block41);

	private static final java.lang.String _wl_block42 = "\">\r\n                          <input type=\"hidden\" name=\"index\" value=\"";

	private static final byte[] _wl_block42Bytes = getBytes(_wl_block42);

	private static final java.lang.String _wl_block43 = "\">\r\n                          <input class=\"input_button\" type=\"submit\" name=\"action\" value=\"Delete\">\r\n                        </td>\r\n                      </tr>\r\n              </form>\r\n                      ";

	private static final byte[] _wl_block43Bytes = getBytes(_wl_block43);

	/**
	 * Opens the form that covers the rest of the page: the optional input row, the More Groups and
	 * Done buttons, the unique checkbox and the hidden state fields closed off in the last block.
	 */
	private static final java.lang.String _wl_block44 = "\r\n                      <!--   add one extra row for data entry -->\r\n<form method=\"POST\" action=\"ruleParamGroup.jsp\">\r\n";

	private static final byte[] _wl_block44Bytes = getBytes(_wl_block44);

	/**
	 * Starts the input row with the group name field and a hidden element field whose value is
	 * printed next.
	 */
	private static final java.lang.String _wl_block45 = "\r\n                      <tr class=\"text_small_black\" align=\"center\">\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"groupName\"  size=10>\r\n                        </td>\r\n                        <td>\r\n                          <input type=\"hidden\" name=\"element\" value=\"";

	private static final byte[] _wl_block45Bytes = getBytes(_wl_block45);

	private static final java.lang.String _wl_block46 = "\">\r\n                          ";

	private static final byte[] _wl_block46Bytes = getBytes(_wl_block46);

	private static final java.lang.String _wl_block47 = " </td>\r\n                        <td>\r\n                          <select  class=\"input_text\" name=\"comparator\">\r\n                            ";

	private static final byte[] _wl_block47Bytes = getBytes(_wl_block47);

	private static final java.lang.String _wl_block48 = "\r\n                            <option value=\"";

	private static final byte[] _wl_block48Bytes = getBytes(_wl_block48);

	private static final java.lang.String _wl_block49 = "\" > ";

	private static final byte[] _wl_block49Bytes = getBytes(_wl_block49);

	private static final java.lang.String _wl_block50 = "\r\n                            </option>\r\n                            ";

	private static final byte[] _wl_block50Bytes = getBytes(_wl_block50);

	/**
	 * The hidden addNew field tells the server on the next post that the input row was present and
	 * should be read.
	 */
	private static final java.lang.String _wl_block51 = "\r\n                          </select>\r\n                        </td>\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"value\" size=10>\r\n                        </td>\r\n                        <td>\r\n                          <input type=\"hidden\" name=\"addNew\" value=\"true\">\r\n                        </td>\r\n                      </tr>\r\n                      ";

	private static final byte[] _wl_block51Bytes = getBytes(_wl_block51);

	/**
	 * The More Groups and Done buttons submit the form opened in _wl_block44, so both send the
	 * input row and the unique settings.
	 */
	private static final java.lang.String _wl_block52 = "\r\n                    </table>\r\n                    <!--End nested table-->\r\n                    <table width=\"96%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                      <tr>\r\n                        <td>\r\n                          <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                            <tr>\r\n                              <td valign=\"bottom\">\r\n                                <input class=\"input_button\" type=\"submit\" name=\"action\" value=\"More Groups\">\r\n                              </td>\r\n                              <td valign=\"bottom\">\r\n                                <input class=\"input_button\" type=\"submit\" name=\"action\" value=\"Done\">\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n      </td>\r\n                      </tr>\r\n                    </table>\r\n                    <table width=\"96%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                      <tr>\r\n                        <td>\r\n                          <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"40\">\r\n                            <tr>\r\n                              <td class=\"text_small_black\">\r\n                                ";

	private static final byte[] _wl_block52Bytes = getBytes(_wl_block52);

	/**
	 * Used when no uniqueness condition is set; _wl_block54 is the checked variant.
	 */
	private static final java.lang.String _wl_block53 = "\r\n                                <input type=\"checkbox\" name=\"unique\">\r\n                                ";

	private static final byte[] _wl_block53Bytes = getBytes(_wl_block53);

	private static final java.lang.String _wl_block54 = "\r\n                                <input checked type=\"checkbox\" name=\"unique\">\r\n                                ";

	private static final byte[] _wl_block54Bytes = getBytes(_wl_block54);

	private static final java.lang.String _wl_block55 = "\r\n                              </td>\r\n                              <td class=\"text_small_black\"> ";

	private static final byte[] _wl_block55Bytes = getBytes(_wl_block55);

	private static final java.lang.String _wl_block56 = " </td>\r\n                              <td>\r\n                                <select  class=\"input_text\" name=\"conditionParam\">\r\n                                  ";

	private static final byte[] _wl_block56Bytes = getBytes(_wl_block56);

	/**
	 * Option variant used for the parameter that matches the current uniqueness condition.
	 */
	private static final java.lang.String _wl_block57 = "\r\n                                  <option selected value=\"";

	private static final byte[] _wl_block57Bytes = getBytes(_wl_block57);

	private static final java.lang.String _wl_block58 = "\" >\r\n                                  ";

	private static final byte[] _wl_block58Bytes = getBytes(_wl_block58);

	private static final java.lang.String _wl_block59 = " </option>\r\n                                  ";

	private static final byte[] _wl_block59Bytes = getBytes(_wl_block59);

	private static final java.lang.String _wl_block60 = "\r\n                                  <option value=\"";

	private static final byte[] _wl_block60Bytes = getBytes(_wl_block60);

	private static final java.lang.String _wl_block61 = "\" > ";

	private static final byte[] _wl_block61Bytes = getBytes(_wl_block61);

	private static final java.lang.String _wl_block62 = "\r\n                                  </option>\r\n                                  ";

	private static final byte[] _wl_block62Bytes = getBytes(_wl_block62);

	/**
	 * Hidden actionParam and paramName carry the edited parameter across submissions of this form.
	 */
	private static final java.lang.String _wl_block63 = "\r\n                                </select>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n      <input type=\"hidden\" name=\"actionParam\" value=\"";

	private static final byte[] _wl_block63Bytes = getBytes(_wl_block63);

	private static final java.lang.String _wl_block64 = "\">\r\n      <input type=\"hidden\" name=\"paramName\" value=\"";

	private static final byte[] _wl_block64Bytes = getBytes(_wl_block64);

	private static final java.lang.String _wl_block65 = "\">\r\n                  </td>\r\n                </tr>\r\n</form>\r\n              </table>\r\n              <BR>\r\n            </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";

	private static final byte[] _wl_block65Bytes = getBytes(_wl_block65);

/**
 * Request flow: header links, session and SSO checks, rule lookup, processing of the submitted
 * action, then rendering of the groups and inputs.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
	ServletConfig config = getServletConfig();
	ServletContext application = config.getServletContext();
	javax.servlet.jsp.tagext.Tag _activeTag = null;
	Object page = this;
	JspFactory _jspxFactory = JspFactory.getDefaultFactory();
	// Gets a page context with a session, an 8192-character buffer and autoflush; no error page
	// URL is given.
	PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
	response.setHeader("Content-Type", "text/html; charset=UTF-8");
	JspWriter out = pageContext.getOut();
	JspWriter _originalOut = out;
	// Creates a session if none exists, so the attribute reads below always have one.
	HttpSession session = request.getSession(true);


	// Any Throwable from here on, including the ServletExceptions raised for SSO problems and
	// number parsing failures, is handed to the page context's exception handler after any pushed
	// bodies are popped.
	try {
		response.setContentType("text/html; charset=UTF-8");
		writeText(response, out, _wl_block0, _wl_block0Bytes);
		writeText(response, out, _wl_block1, _wl_block1Bytes);
		writeText(response, out, _wl_block2, _wl_block2Bytes);
		writeText(response, out, _wl_block3, _wl_block3Bytes);
		writeText(response, out, _wl_block4, _wl_block4Bytes);
		writeText(response, out, _wl_block5, _wl_block5Bytes);
		writeText(response, out, _wl_block6, _wl_block6Bytes);
		writeText(response, out, _wl_block7, _wl_block7Bytes);
		writeText(response, out, _wl_block8, _wl_block8Bytes);

		// The localizer supplies the page's messages and encodes the redirect URL.
		Localizer localizer=ServletHelper.getLocalizerInstance(request);

		writeText(response, out, _wl_block9, _wl_block9Bytes);
		// rewriteURL returns a path inside the web application, so the context path is prepended
		// to make it a usable link.
		out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request, application)).toString()));
		writeText(response, out, _wl_block10, _wl_block10Bytes);
		out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
		writeText(response, out, _wl_block11, _wl_block11Bytes);
		out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
		writeText(response, out, _wl_block12, _wl_block12Bytes);
		writeText(response, out, _wl_block13, _wl_block13Bytes);
		// Set before any request parameter is read so that posted form values are decoded as
		// UTF-8.
		request.setCharacterEncoding("UTF-8");
		writeText(response, out, _wl_block14, _wl_block14Bytes);
		writeText(response, out, _wl_block15, _wl_block15Bytes);
		writeText(response, out, _wl_block16, _wl_block16Bytes);
		writeText(response, out, _wl_block17, _wl_block17Bytes);
		writeText(response, out, _wl_block18, _wl_block18Bytes);
		writeText(response, out, _wl_block19, _wl_block19Bytes);
		writeText(response, out, _wl_block20, _wl_block20Bytes);
		writeText(response, out, _wl_block21, _wl_block21Bytes);
// get or create the session user
	    
	    com.taldador.webui.uibeans.SessionUser sessionUser = null;
	    // The second lookup inside the session lock keeps two concurrent requests in one session
	    // from each creating and storing their own SessionUser.
	    sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
	    if (sessionUser == null)
	    {
	      synchronized (session)
	      {
	        sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
	        if (sessionUser == null)
	        {
	          sessionUser = new com.taldador.webui.uibeans.SessionUser();
	          session.setAttribute("sessionUser", sessionUser);
	        }
	      }
	    }

		writeText(response, out, _wl_block22, _wl_block22Bytes);
ILogger logger =  LogManager.getLogger(
		                                         "com.taldador.JSPErrors");
// do a comparison of userids from sso vs session
String localUser = sessionUser.getUserId();
// SSO mode is on only when the configured value equals "true", ignoring case.
boolean useSSO = ServerConfig.getInstance()
                                       .getConfig()
                                       .getElementValue("/jsso/enable").equalsIgnoreCase("true");
String authToken = (String) session.getAttribute("token");
// The configured timeout is multiplied by 60 for setMaxInactiveInterval, which takes seconds; a
// value of 30 gives 1800 seconds. A non-numeric value throws NumberFormatException.
int sessionInterval = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
// check if user in SSO mode but not part of role
if ( useSSO && ((request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin"))) )
{
	logger.log(Level.INFO, "User not in role");
	throw new ServletException("No user is logged. Bad JSSO Configuration");
}
// A user id already in the session means an earlier request logged in.
if (localUser != null && !localUser.equals("")) // session created with this user
{
	// valid local session, check if in JSSO mode
	if (useSSO)
	{
		// The SSO token is created once per session and stored, and the session timeout is set at
		// the same time.
		if (authToken == null)
		{
			// create one
	  	authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			// store token in session
			if (authToken == null)
			{
				logger.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			session.setAttribute("token", authToken);
  		session.setMaxInactiveInterval(60 * sessionInterval);
		}
		// When the SSO login differs from the session's user, the bean is reset and rebound to the
		// remote user and an access session for the token.
		if (!localUser.equals(request.getRemoteUser()))
		{
			logger.log(Level.INFO, "sso user different from session user, auth token available");
			// switch the session user to the sso user
			sessionUser.reset();
	    com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
	    sessionUser.setUserId(request.getRemoteUser());
	    sessionUser.setAccessSession(accessSession);
		}
	}
}
else // new session
{
	// A new session in SSO mode gets a token, the timeout and a SessionUser bound to the remote
	// user.
	if (useSSO)
	{
		// create an SSO session
		authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
		if (authToken == null)
		{
			logger.log(Level.INFO, "Error in SSO creation");
			throw new ServletException("Error creating SSO session");
		}
	  logger.log(Level.INFO, "New user session");
	  session.setAttribute("token", authToken);
	  session.setMaxInactiveInterval(60 * sessionInterval);
	  // store into session bean
	  sessionUser.reset();
	  com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
	  sessionUser.setUserId(request.getRemoteUser());
	  sessionUser.setAccessSession(accessSession);
	}
	else // local login without a token: the session has timed out
	{
		// Without SSO and without a user id, only a missing token is treated as a timeout; if a
		// token is present the request continues.
		if (authToken == null)
		{
			throw new com.taldador.webui.exception.SessionTimeoutException();
		}
	}
}
		writeText(response, out, _wl_block23, _wl_block23Bytes);
		writeText(response, out, _wl_block24, _wl_block24Bytes);

	// The rule being built is kept in the session bean, so group edits made below persist across
	// requests.
	RuleBean ruleBean = RuleBean.getSessionInstance(session);
    Rule rule = ruleBean.getRule();
    // Without a rule there is nothing to edit, so the request is redirected and nothing further is
    // written.
    if (rule == null) {
       // No rule in the session: redirect back to ruleMain.jsp
       response.sendRedirect(localizer.encodeURL(request.getContextPath() + "/bizcockpit/ruleMain.jsp"));
       return;
    }

    //The action param that we need to process.
	RuleActionParam actionParam =
		(RuleActionParam) rule
			.getActionParams()
			.get(Integer.parseInt(request.getParameter("actionParam")));

	// The actionParam request value parsed above indexes rule.getActionParams(); a missing or
	// non-numeric value, or an index out of range, throws and reaches the page exception handler.
	// The class name here is what addCondition receives when the unique box is checked on Done.
	String         conditionClass = "com.taldador.ccore.nerve.operations.Unique";

    boolean addNewToken = false;
	// An empty group list shows the input row even when no More Groups request was made.
	if (actionParam.getGroupingList().size() == 0)
	{
	   //If there are no groups for this param, we will show the the input fields
	   addNewToken = true;
	}

	//Retrieve what this submission wants to do.
	String action = request.getParameter("action");

    // No action means a first display; "Show" falls through the same way.
    if (action != null) {
		if (action.equals("Show")) {
        	//Noop
		} else if (action.equals("Delete")) {

        	//Delete the selected group.
        	int delIndex = Integer.parseInt(request.getParameter("index"));
        	// Deleting shifts the later groups down by one; the page is re-rendered from the
        	// updated list, so the index values in the new forms match again.
        	actionParam.deleteGrouping(delIndex);

      	} else if (action.equals("More Groups")) {

        	// We should present the input row to the user.
			addNewToken = true;
        	// addNew arrives only if the input row was rendered and posted in the same form.
        	if (request.getParameter("addNew") != null) {
          		// The input row was submitted; add the group if it has a name.
          		String groupName = request.getParameter("groupName");
          		// A blank or whitespace-only group name adds nothing, though the input row is
          		// still shown again.
          		if(groupName.trim().length() != 0)
          		{
	          		// The left side is the hidden element value, "${name}" as rendered by the
	          		// input row; comparator and value are taken as typed or chosen.
	          		BooleanExpression condition = new BooleanExpression();
	          		condition.setLHSExpression(request.getParameter("element"));
	          		condition.setComparatorAsString(request.getParameter("comparator"));
	          		condition.setRHSExpression(request.getParameter("value"));

	          		actionParam.addGrouping(groupName, condition);
	          	}
        	}
      } else if (action.equals("Done")) {

        	// check if there is anything to be added.
        	if (request.getParameter("addNew") != null) {
          		// The input row was submitted; add the group if it has a name.
          		String groupName = request.getParameter("groupName");
          		// Same rule as for More Groups: only a non-blank name adds a group.
          		if(groupName.trim().length() != 0)
          		{
	          		BooleanExpression condition = new BooleanExpression();
	          		condition.setLHSExpression(request.getParameter("element"));
	          		condition.setComparatorAsString(request.getParameter("comparator"));
	          		condition.setRHSExpression(request.getParameter("value"));

	          		actionParam.addGrouping(groupName, condition);
	          	}
        	}
        	// Check and clear conditions, then add again.
        	if ( actionParam.getConditionList().size() == 1 )
        	{
        		//Only condition present is the unique condition.
        		//We will remove this.
        		actionParam.deleteCondition(0);
        	}

        	// A checkbox is sent only when checked, so an unchecked box leaves the uniqueness
        	// condition removed. Example: unique was set on "amount", so one condition existed and
        	// was deleted; if the box is now unchecked nothing is re-added.
        	if (request.getParameter("unique") != null) {
          		actionParam.addCondition(conditionClass,request.getParameter("conditionParam"));
        	}
 
	        // This is the end of this - we have to close the window.
	        writeText(response, out, _wl_block25, _wl_block25Bytes);
        	// Returning here skips the rest of the page after the window-closing script.
        	return;
      }
    }

	//if we reach here, we have not yet seen Done.

	//Collect the names of the rule parameters.
	List params = rule.getParamList();
	// Parameter names fill the uniqueness select, in the rule's list order.
	String paramNames[] = new String[params.size()];
	for(int index=0; index <params.size(); ++index)
	{
		paramNames[index] = ((RuleParam)params.get(index)).getName();
	}
	
	String conditionParam, paramName;
	// After the first display paramName comes back through the hidden field; the first time it is
	// the action parameter's operation parameter.
	if (request.getParameter("paramName") != null) {
	    paramName = request.getParameter("paramName");
	}
	else {
	    String elementString = actionParam.getOperationParam();
	    paramName = elementString;
	}

	//The comparators offered for a new group
	String[] comparators = BooleanExpression.getSupportedComparators();

	List conditionParams = actionParam.getConditionList();
	// The first condition's parameter drives both whether the unique box is checked and which
	// option is selected; with no conditions it is empty.
	conditionParam = (conditionParams.size() == 0) ? "" : ((RuleActionParam.ConditionData)conditionParams.get(0)).parameter;


	writeText(response, out, _wl_block26, _wl_block26Bytes);
	// Headings and labels come from the localizer's catalog by fixed keys.
	out.print(String.valueOf(localizer.getMessage("MSG_OWSM_CORE_BUSINESS_METRIC_RULE_BUILDER")));
	writeText(response, out, _wl_block27, _wl_block27Bytes);
	out.print(String.valueOf(localizer.getMessage("MSG_SPECIFY_ADVANCED_DATA_FOR_RULE")));
	writeText(response, out, _wl_block28, _wl_block28Bytes);
	out.print(String.valueOf(rule.getName()));
	writeText(response, out, _wl_block29, _wl_block29Bytes);
	out.print(String.valueOf(localizer.getMessage("MSG_STEP_5_OF_5")));
	writeText(response, out, _wl_block30, _wl_block30Bytes);
	out.print(String.valueOf(localizer.getMessage("LABELS_GROUPING_CRITERIA_")));
	writeText(response, out, _wl_block31, _wl_block31Bytes);
	out.print(String.valueOf(localizer.getMessage("LABELS_GROUP_NAME")));
	writeText(response, out, _wl_block32, _wl_block32Bytes);
	out.print(String.valueOf(localizer.getMessage("LABELS_VARIABLE")));
	writeText(response, out, _wl_block33, _wl_block33Bytes);
	out.print(String.valueOf(localizer.getMessage("LABELS_COMPARATOR")));
	writeText(response, out, _wl_block34, _wl_block34Bytes);
	out.print(String.valueOf(localizer.getMessage("LABELS_VALUE")));
	writeText(response, out, _wl_block35, _wl_block35Bytes);
	out.print(String.valueOf(localizer.getMessage("LABELS_ACTION")));
	writeText(response, out, _wl_block36, _wl_block36Bytes);
 
	// Each group becomes one table row with its own Delete form, whose index is this loop
	// position.
	List groupList = actionParam.getGroupingList();
 	for(int i=0;i < groupList.size(); ++i)
	{
		RuleActionParam.GroupingData groupInfo = (RuleActionParam.GroupingData)(groupList.get(i)); 
		String groupName = groupInfo.groupLabel;
		BooleanExpression condition = (BooleanExpression)(groupInfo.condition);

		// The name of the element.
		String param = condition.getLHSExpression();
		
	
		writeText(response, out, _wl_block37, _wl_block37Bytes);
		// A null group name prints as the text "null".
		out.print(String.valueOf(escapeHtml(groupName)));
		writeText(response, out, _wl_block38, _wl_block38Bytes);
		// Strip the ${} off the name
		out.print(String.valueOf(escapeHtml(param.substring(2,param.length()-1))));
		writeText(response, out, _wl_block39, _wl_block39Bytes);
		out.print(String.valueOf(condition.getComparatorAsString()));
		writeText(response, out, _wl_block40, _wl_block40Bytes);
		// String.valueOf turns a null right-hand side into "null" before it is escaped.
		out.print(String.valueOf(escapeHtml(String.valueOf(condition.getRHSExpression()))));
		writeText(response, out, _wl_block41, _wl_block41Bytes);
		// Echoes the incoming index so that Delete acts on the same action parameter.
		out.print(String.valueOf(request.getParameter("actionParam")));
		writeText(response, out, _wl_block42, _wl_block42Bytes);
		out.print(String.valueOf(i));
		writeText(response, out, _wl_block43, _wl_block43Bytes);
	}
	writeText(response, out, _wl_block44, _wl_block44Bytes);

	if (addNewToken)
	{	
	writeText(response, out, _wl_block45, _wl_block45Bytes);
	// The hidden element value wraps the name in ${}, which is how it becomes the left side of a
	// new group's condition.
	out.print(String.valueOf(escapeHtml("${"+paramName+"}")));
	writeText(response, out, _wl_block46, _wl_block46Bytes);
	out.print(String.valueOf(escapeHtml(paramName)));
	writeText(response, out, _wl_block47, _wl_block47Bytes);
		 
	// Each comparator is used both as the submitted value and as the shown label.
	for(int index=0; index < comparators.length ; ++index)
	{
		writeText(response, out, _wl_block48, _wl_block48Bytes);
		out.print(String.valueOf(comparators[index]));
		writeText(response, out, _wl_block49, _wl_block49Bytes);
		out.print(String.valueOf(comparators[index]));
		writeText(response, out, _wl_block50, _wl_block50Bytes);
	}
	writeText(response, out, _wl_block51, _wl_block51Bytes);
	}
	writeText(response, out, _wl_block52, _wl_block52Bytes);
	// The box is checked whenever a uniqueness condition exists.
	if (conditionParam.length() == 0) {
	writeText(response, out, _wl_block53, _wl_block53Bytes);
	} else {
	writeText(response, out, _wl_block54, _wl_block54Bytes);
	}
	writeText(response, out, _wl_block55, _wl_block55Bytes);
	out.print(String.valueOf(localizer.getMessage("MSG_UNIQUE")));
	writeText(response, out, _wl_block56, _wl_block56Bytes);
		 
	for(int index=0; index < paramNames.length ; ++index)
	{
		// Only the parameter equal to the current condition's parameter is marked selected; if
		// none matches, no option carries the selected attribute.
		if (paramNames[index].equals(conditionParam)) {
	writeText(response, out, _wl_block57, _wl_block57Bytes);
	out.print(String.valueOf(paramNames[index]));
	writeText(response, out, _wl_block58, _wl_block58Bytes);
	out.print(String.valueOf(paramNames[index]));
	writeText(response, out, _wl_block59, _wl_block59Bytes);
		} else {
	writeText(response, out, _wl_block60, _wl_block60Bytes);
	out.print(String.valueOf(paramNames[index]));
	writeText(response, out, _wl_block61, _wl_block61Bytes);
	out.print(String.valueOf(paramNames[index]));
	writeText(response, out, _wl_block62, _wl_block62Bytes);
		}
	}
	writeText(response, out, _wl_block63, _wl_block63Bytes);
	// Both hidden values are sent back so the next post edits the same action parameter and keeps
	// the same element name.
	out.print(String.valueOf(request.getParameter("actionParam")));
	writeText(response, out, _wl_block64, _wl_block64Bytes);
	out.print(String.valueOf(escapeHtml(paramName)));
	writeText(response, out, _wl_block65, _wl_block65Bytes);
	} catch( Throwable t )  {
		/* Release out, in case pageContext.pushBody() was called */
		while( (out != null) && (out != _originalOut) )
			out = pageContext.popBody();
		((PageContextImpl)pageContext).handlePageException(t);
	}
}
    
}
